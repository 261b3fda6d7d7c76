// Stand-in for androidx.work.impl.WorkDatabase_Impl, written for this project: the work database in real SQLite (b, c, h, f keep the callers' obfuscated names).
package androidx.work.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

public class WorkDatabase_Impl {
    public final SQLiteOpenHelper openHelper;

    public WorkDatabase_Impl(Context context, String name) {
        openHelper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // This stub creates only five workspec columns, while the real WorkManager schema
                // also keeps input, timing, backoff and constraint columns there.
                db.execSQL("CREATE TABLE workspec (id TEXT PRIMARY KEY, state INTEGER NOT NULL, worker_class_name TEXT, output BLOB, run_attempt_count INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE workname (name TEXT, work_spec_id TEXT, PRIMARY KEY(name, work_spec_id))");
                db.execSQL("CREATE TABLE worktag (tag TEXT, work_spec_id TEXT, PRIMARY KEY(tag, work_spec_id))");
                db.execSQL("CREATE TABLE workprogress (work_spec_id TEXT PRIMARY KEY, progress BLOB NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public daos.WorkSpecQueries workSpecDao() {
        return new daos.WorkSpecQueries(this);
    }

    public void b() {
        if (Looper.getMainLooper().isCurrentThread()) throw new IllegalStateException("Cannot access database on the main thread");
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
