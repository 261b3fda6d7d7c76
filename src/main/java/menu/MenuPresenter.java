/*
 * Callbacks a presenter receives when a MenuBuilder closes or opens a submenu.
 */
package menu;

public interface MenuPresenter {
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuBuilder menu);
}
