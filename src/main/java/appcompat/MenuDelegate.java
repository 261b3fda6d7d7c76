/*
 * Closes window panels and reports each closing to the window's callback.
 */
package appcompat;

import android.view.Menu;
import android.view.Window;

public class MenuDelegate {
    public final Window window;
    public PanelState[] panels;
    public boolean hasActionBar;
    public boolean destroyed;

    public MenuDelegate(Window window) {
        this.window = window;
    }

    public void closePanel(PanelState panel, boolean doCallback) {
        if (doCallback && panel.isOpen) {
            closePanelAt(panel.featureId, panel, null);
        }
        // Cleared after the call because closePanelAt returns early for a panel that is already
        // marked closed.
        panel.isOpen = false;
    }

    public void closePanelAt(int featureId, PanelState panel, Menu menu) {
        if (panel != null && !panel.isOpen) {
            return;
        }
        // When no menu is given, the panel's own menu is reported.
        if (menu == null && panel != null) {
            menu = panel.menu;
        }
        Window.Callback callback = window.getCallback();
        // Nothing is reported once the delegate is destroyed or when the window has no callback.
        if (!destroyed && callback != null) {
            callback.onPanelClosed(featureId, menu);
        }
    }
}
