/*
 * Fills a map from work-spec ids to lists with rows from the worktag or workprogress table. Both
 * loaders go through load, which builds an IN clause with one placeholder per key and binds the
 * keys as arguments. Each row's first column is then appended to the list stored under that row's
 * work_spec_id.
 */
package daos

import androidx.work.impl.WorkDatabase_Impl
import collection.IdMap
import workcore.Data

class WorkSpecQueries(@JvmField val database: WorkDatabase_Impl) {
    fun loadTags(ids: IdMap) = load(ids, "SELECT tag, work_spec_id FROM worktag WHERE work_spec_id IN (", false)

    fun loadProgress(ids: IdMap) = load(ids, "SELECT progress, work_spec_id FROM workprogress WHERE work_spec_id IN (", true)

    @Suppress("UNCHECKED_CAST")
    private fun load(ids: IdMap, select: String, progress: Boolean) {
        // An empty map returns before any query runs.
        if (ids.isEmpty()) return
        // For three keys the statement ends with IN (?,?,?), matching the bound arguments one for
        // one.
        val sql = select + ids.keys.joinToString(",") { "?" } + ")"
        // Rows whose id has no list, or a null one, in the map are skipped. Progress blobs are
        // decoded with Data.fromByteArray and tags are added as strings; the map's lists must be
        // mutable.
        database.openHelper.readableDatabase.rawQuery(sql, ids.keys.toTypedArray()).use { c ->
            while (c.moveToNext()) (ids[c.getString(1)] as MutableList<Any?>?)?.add(if (progress) Data.fromByteArray(c.getBlob(0)) else c.getString(0))
        }
    }
}
