/*
 * Collects string or null bindings for a SQL statement and copies them into an SQLiteProgram.
 * Indexes are 1-based, as in SQLite, so bindString(1, ...) fills slot 0.
 */
package roomquery

import android.database.sqlite.SQLiteProgram

class Query private constructor(@JvmField val sql: String, count: Int) {
    private val args = arrayOfNulls<String>(count)

    fun bindNull(index: Int) { args[index - 1] = null }
    fun bindString(index: Int, value: String) { args[index - 1] = value }
    /**
     * Every slot is bound, and a slot never set is bound as NULL.
     */
    fun bindTo(program: SQLiteProgram) = args.forEachIndexed { i, a -> if (a == null) program.bindNull(i + 1) else program.bindString(i + 1, a) }
    fun release() = args.fill(null)

    companion object {
        @JvmStatic fun acquire(count: Int, sql: String) = Query(sql, count)
    }
}
