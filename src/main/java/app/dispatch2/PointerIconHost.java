/*
 * Single-method callback that receives the PointerIcon its implementor should show.
 */
package app.dispatch2;

import android.view.PointerIcon;

public interface PointerIconHost {
    void setPointerIcon(PointerIcon pointerIcon);
}
