/*
 * Runs a prepared query through a cursor factory that binds the query's arguments to the compiled
 * program before building the SQLiteCursor.
 */
package dbutil

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import androidx.work.impl.WorkDatabase_Impl
import roomquery.Query

object DbUtils {
    /**
     * Selection arguments are passed as null because binding happens inside the factory; the final
     * argument is the edit table name.
     */
    @JvmStatic
    fun query(database: WorkDatabase_Impl, query: Query): Cursor =
        database.openHelper.writableDatabase.rawQueryWithFactory({ _, driver, table, program ->
            query.bindTo(program)
            SQLiteCursor(driver, table, program)
        }, query.sql, null, "")
}
