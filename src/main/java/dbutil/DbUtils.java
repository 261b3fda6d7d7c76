package dbutil;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;

import androidx.work.impl.WorkDatabase_Impl;

import roomquery.Query;

/** Runs queries on the work database. */
public final class DbUtils {
    /** Binds the query's arguments, null ones as SQL NULL, and runs it. */
    public static Cursor query(WorkDatabase_Impl database, Query query) {
        return database.openHelper.getWritableDatabase().rawQueryWithFactory((db, driver, table, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, table, program);
        }, query.sql, null, null);
    }
}
