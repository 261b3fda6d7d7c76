package messaging;

import android.content.Context;

/** The application context, set when the messaging plugin is attached. */
public final class AppHolder {
    public static Context context;
}
