/*
 * Menu for a bottom navigation bar that caps items at five and makes every added item exclusively
 * checkable. It also refuses submenus.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public final class BottomNavigationMenu extends MenuBuilder {

    public BottomNavigationMenu(Context context) {
        super(context);
    }

    @Override
    public MenuItem addInternal(int groupId, int itemId, int order, CharSequence title) {
        // The check runs before adding, so the sixth add throws and the menu keeps its five items.
        if (size() + 1 > 5) {
            throw new IllegalArgumentException(
                    "Maximum number of items supported by BottomNavigationView is "
                            +  5
                            + ". Limit can be checked with BottomNavigationView#getMaxItemCount()");
        }
        // Pausing item-change dispatch makes the add and the checkable change reach listeners as
        // one update. Start must follow, or later changes would stay unsent.
        stopDispatchingItemsChanged();
        MenuItem item = super.addInternal(groupId, itemId, order, title);
        if (item instanceof MenuItemImpl) {
            ((MenuItemImpl) item).setExclusiveCheckable(true);
        }
        startDispatchingItemsChanged();
        return item;
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        throw new UnsupportedOperationException(
                "BottomNavigationView does not support submenus");
    }
}
