/*
 * Finds a column index by trying the plain name, then the name wrapped in backticks. If both miss,
 * it falls back to Cursor.getColumnIndexOrThrow, which throws.
 */
package cursors

import android.database.Cursor

object CursorUtils {
    @JvmStatic
    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int {
        val index = cursor.getColumnIndex(name).takeIf { it >= 0 } ?: cursor.getColumnIndex("`$name`")
        return if (index >= 0) index else cursor.getColumnIndexOrThrow(name)
    }
}
