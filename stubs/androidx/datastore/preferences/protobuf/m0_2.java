// Stand-in for the library's obfuscated log helper, written for this project: the log lines the
// camera and recorder code writes, sent to android.util.Log.
package androidx.datastore.preferences.protobuf;

import android.util.Log;

public final class m0_2 {
    /** Debug line. */
    public static void h(String tag, String message) {
        Log.d(tag, message);
    }

    /** Error line. */
    public static void o(String tag, String message) {
        Log.e(tag, message);
    }

    /** Warning line with its cause. */
    public static void p(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }
}
