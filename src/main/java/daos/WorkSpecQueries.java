package daos;

import android.database.Cursor;

import androidx.work.impl.WorkDatabase_Impl;

import collection.IdMap;

import java.util.List;

import workcore.Data;

/** Reads work rows from the work database. */
public class WorkSpecQueries {
    public final WorkDatabase_Impl database;

    public WorkSpecQueries(WorkDatabase_Impl database) {
        this.database = database;
    }

    /** Adds each work id's tags to its list in the map. */
    public void loadTags(IdMap ids) {
        load(ids, "SELECT tag, work_spec_id FROM worktag WHERE work_spec_id IN (", false);
    }

    /** Adds each work id's progress data to its list in the map. */
    public void loadProgress(IdMap ids) {
        load(ids, "SELECT progress, work_spec_id FROM workprogress WHERE work_spec_id IN (", true);
    }

    @SuppressWarnings("unchecked")
    private void load(IdMap ids, String select, boolean progress) {
        if (ids.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder(select);
        for (int i = 0; i < ids.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(")");
        try (Cursor c = database.openHelper.getReadableDatabase().rawQuery(sql.toString(), ids.keySet().toArray(new String[0]))) {
            while (c.moveToNext()) {
                List<Object> list = (List<Object>) ids.get(c.getString(1));
                if (list != null) {
                    list.add(progress ? Data.fromByteArray(c.getBlob(0)) : c.getString(0));
                }
            }
        }
    }
}
