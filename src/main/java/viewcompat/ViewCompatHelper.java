package viewcompat;

import android.view.View;

import listeners.ViewCallback;

/** View helpers. */
public final class ViewCompatHelper {
    /** Attaches the callback to the view, as its tag. */
    public static void setCallback(View view, ViewCallback callback) {
        view.setTag(callback);
    }
}
