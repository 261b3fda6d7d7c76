/*
 * Static slot for a Context, null until some code assigns it.
 */
package messaging;

import android.content.Context;

public final class AppHolder {
    public static Context context;
}
