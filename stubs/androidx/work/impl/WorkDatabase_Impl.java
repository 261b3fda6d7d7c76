// Stand-in for androidx.work.impl.WorkDatabase_Impl, written for this project: the work database as
// a real SQLite database holding the workspec, workname, worktag and workprogress tables.
// b, c, h and f keep the obfuscated names the callers use.
package androidx.work.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

public class WorkDatabase_Impl {
    public final SQLiteOpenHelper openHelper;

    /** A null name keeps the database in memory. */
    public WorkDatabase_Impl(Context context, String name) {
        openHelper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE workspec (id TEXT NOT NULL PRIMARY KEY, state INTEGER NOT NULL,"
                        + " worker_class_name TEXT, output BLOB, run_attempt_count INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE workname (name TEXT NOT NULL, work_spec_id TEXT NOT NULL, PRIMARY KEY(name, work_spec_id))");
                db.execSQL("CREATE TABLE worktag (tag TEXT NOT NULL, work_spec_id TEXT NOT NULL, PRIMARY KEY(tag, work_spec_id))");
                db.execSQL("CREATE TABLE workprogress (work_spec_id TEXT NOT NULL PRIMARY KEY, progress BLOB NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public daos.WorkSpecQueries workSpecDao() {
        return new daos.WorkSpecQueries(this);
    }

    /** Queries may not run on the main thread. */
    public void b() {
        if (Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public void c() {
        openHelper.getWritableDatabase().beginTransaction();
    }

    public void h() {
        openHelper.getWritableDatabase().setTransactionSuccessful();
    }

    public void f() {
        openHelper.getWritableDatabase().endTransaction();
    }
}
