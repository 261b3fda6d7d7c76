package appcompat;

import android.view.Menu;
import android.view.Window;

/** Keeps a window's menu panels and tells the window callback when they close. */
public class MenuDelegate {
    public final Window window;
    public PanelState[] panels;
    public boolean hasActionBar;
    public boolean destroyed;

    public MenuDelegate(Window window) {
        this.window = window;
    }

    /** Closes an open panel, telling the window callback when doCallback is set. */
    public void closePanel(PanelState panel, boolean doCallback) {
        if (doCallback && panel.isOpen) {
            closePanelAt(panel.featureId, panel, null);
        }
        panel.isOpen = false;
    }

    /** Tells the window callback that the panel's menu (or the given one) closed; skipped once destroyed or when the panel is shut. */
    public void closePanelAt(int featureId, PanelState panel, Menu menu) {
        if (panel != null && !panel.isOpen) {
            return;
        }
        if (menu == null && panel != null) {
            menu = panel.menu;
        }
        Window.Callback callback = window.getCallback();
        if (!destroyed && callback != null) {
            callback.onPanelClosed(featureId, menu);
        }
    }
}
