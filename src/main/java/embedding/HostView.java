package embedding;

import android.content.Context;
import android.widget.FrameLayout;

import app.dispatch2.PointerIconHost;

/** The view that hosts the embedded UI; View.setPointerIcon shows the pointer icon it is given. */
public class HostView extends FrameLayout implements PointerIconHost {
    public HostView(Context context) {
        super(context);
    }
}
