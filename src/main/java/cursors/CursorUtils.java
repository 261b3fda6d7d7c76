package cursors;

import android.database.Cursor;

/** Cursor helpers. */
public final class CursorUtils {
    /** The column's index, also under its quoted name; a missing column throws. */
    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        if (index < 0) {
            index = cursor.getColumnIndex("`" + name + "`");
        }
        return index >= 0 ? index : cursor.getColumnIndexOrThrow(name);
    }
}
