/*
 * A FrameLayout that also declares itself a PointerIconHost and adds no behaviour beyond its
 * context constructor.
 */
package embedding;

import android.content.Context;
import android.widget.FrameLayout;

import app.dispatch2.PointerIconHost;

public class HostView extends FrameLayout implements PointerIconHost {
    public HostView(Context context) {
        super(context);
    }
}
