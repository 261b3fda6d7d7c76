/*
 * A window panel's feature id, its menu, and whether it is open, which starts false.
 */
package appcompat;

import menu.MenuBuilder;

public final class PanelState {
    public final int featureId;
    public final MenuBuilder menu;
    public boolean isOpen;

    public PanelState(int featureId, MenuBuilder menu) {
        this.featureId = featureId;
        this.menu = menu;
    }
}
