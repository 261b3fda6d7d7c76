package roomquery;

import android.database.sqlite.SQLiteProgram;

/** SQL with its bound arguments, numbered from 1. */
public final class Query {
    public final String sql;
    private Object[] args;

    private Query(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    public static Query acquire(int argCount, String sql) {
        return new Query(sql, argCount);
    }

    public void bindNull(int index) {
        args[index - 1] = null;
    }

    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    public void bindTo(SQLiteProgram program) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, (String) args[i]);
            }
        }
    }

    /** Drops the bound arguments. */
    public void release() {
        args = new Object[args.length];
    }
}
