/*
 * Two parallel name tables, where the same index means the same event, and a lookup that maps a
 * name from one table to the other.
 */
package measurement;

public final class EventNames {
    public static final String[] fromNames = {"_cmp", "_s", "_e", "_f"};
    public static final String[] toNames = {"campaign_details", "session_start", "user_engagement", "first_open"};

    public static String translate(String name, String[] from, String[] to) {
        // Only the shorter table's length is scanned; a null name or a name that is not found
        // returns null.
        for (int i = 0; i < Math.min(from.length, to.length); i++) {
            if (from[i].equals(name)) return to[i];
        }
        return null;
    }
}
