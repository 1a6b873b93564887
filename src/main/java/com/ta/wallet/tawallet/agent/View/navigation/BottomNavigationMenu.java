/*
 * A menu that accepts at most five items and no submenus. It makes added items exclusively
 * checkable, so checking one unchecks the others in its group.
 */
package com.ta.wallet.tawallet.agent.View.navigation;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public class BottomNavigationMenu extends MenuBuilder {


    static final int MAX_ITEM_COUNT = 5;

    public BottomNavigationMenu(Context context) {
        super(context);
    }

    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        throw new UnsupportedOperationException(
                "BottomNavigationView does not support submenus");
    }

    @Override
    protected MenuItem addInternal(int group, int id, int categoryOrder, CharSequence title) {

        // With four items, size() + 1 is 5 and the add goes ahead; a sixth add makes it 6 and
        // throws.
        if (size() + 1 > BottomNavigationMenu.MAX_ITEM_COUNT) {
            throw new IllegalArgumentException(
                    "Maximum number of items supported by BottomNavigationView is "
                            + BottomNavigationMenu.MAX_ITEM_COUNT
                            + ". Limit can be checked with BottomNavigationView#getMaxItemCount()");
        }
        // Dispatch stays paused while the item is added and marked, so presenters get one change
        // notice after both steps rather than one in between.
        stopDispatchingItemsChanged();
        final MenuItem item = super.addInternal(group, id, categoryOrder, title);
        if (item instanceof MenuItemImpl) {

            ((MenuItemImpl) item).setExclusiveCheckable(true);
        }
        startDispatchingItemsChanged();
        return item;
    }
}
