package com.ta.wallet.tawallet.agent.View.navigation;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

/**
 * Connects the bottom navigation menu to its BottomNavMenuView. It handles redraws and saves only
 * the selected item id across state restoration.
 */
public class BottomNavigationPresenter implements MenuPresenter {

    private MenuBuilder menu;
    private BottomNavMenuView menuView;
    private boolean updateSuppressed = false;
    private int selectedId;

    @Override
    public boolean flagActionItems() {
        // Items are never flagged as action items.
        return false;
    }

    @Override
    public void onCloseMenu (MenuBuilder menu, boolean allMenusAreClosing) {
        //noop
    }

    @Override
    public boolean collapseItemActionView (MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean expandItemActionView (MenuBuilder menu, MenuItemImpl item) {

        return false;
    }

    @Override
    public MenuView getMenuView (ViewGroup root) {
        return menuView;
    }

    @Override
    public void setCallback (Callback cb) {
    }

    @Override
    public boolean onSubMenuSelected (SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public void updateMenuView (boolean cleared) {
        // While suppressed, menu changes are not drawn. The caller must call updateMenuView itself
        // after lifting suppression, as inflateMenu does.
        if (updateSuppressed) {
            return;
        }
        // A cleared menu needs the item views rebuilt; otherwise the existing ones are only
        // refreshed.
        if (cleared) {
            menuView.rebuildMenuView();
        } else {
            menuView.refreshMenuView();
        }
    }

    @Override
    public void initForMenu (Context context, MenuBuilder menu) {
        // menuView must already be set through setMenuView, otherwise this throws
        // NullPointerException.
        this.menu = menu;
        this.menuView.initialize(this.menu);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        BottomNavigationPresenter.SavedState savedState = new BottomNavigationPresenter.SavedState();
        // Only the selected item id is saved. Other view state is not restored from here.
        savedState.selectedItemId = this.menuView.getSelectedItemId();
        return savedState;
    }
    @Override
    public void onRestoreInstanceState (Parcelable state) {
        // Anything other than this presenter's SavedState is ignored.
        if (state instanceof BottomNavigationPresenter.SavedState) {
            BottomNavigationPresenter.SavedState savedState = (BottomNavigationPresenter.SavedState)state;
            this.menuView.restoreSelectedItemId(savedState.selectedItemId);
        }
    }

    static class SavedState implements Parcelable {
        int selectedItemId;

        SavedState() {
        }

        /**
         * Reads the single int in the same order writeToParcel writes it. Both must change
         * together.
         */
        SavedState(Parcel in) {
            this.selectedItemId = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.selectedItemId);
        }

        public static final Parcelable.Creator<BottomNavigationPresenter.SavedState> CREATOR =
                new Parcelable.Creator<BottomNavigationPresenter.SavedState>() {
                    @Override
                    public BottomNavigationPresenter.SavedState createFromParcel(Parcel in) {
                        return new BottomNavigationPresenter.SavedState(in);
                    }

                    @Override
                    public BottomNavigationPresenter.SavedState[] newArray(int size) {
                        return new BottomNavigationPresenter.SavedState[size];
                    }
                };
    }

    /**
     * Sets the {@link BottomNavMenuView} which is managed by this presenter.
     *
     * @param menuView The navigation view for which this presenter manages behavior.
     */
    public void setMenuView(BottomNavMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * Sets the ID for this presenter.
     *
     * @param id The ID.
     */
    public void setId(int id) {
        this.selectedId = id;
    }

    /**
     * @return The ID of this presenter.
     */
    @Override
    public int getId() {
        return selectedId;
    }

    /**
     * Set whether updates to the menu views should be suppressed. The menu views will not be updated
     * for changes to the underlying data until this is set to false. Use this if making multiple
     * changes to the data, then call {@link #updateMenuView(boolean)} to update.
     *
     * @param suppressUpdate {@code true} to suppress updates, false to re-enable them.
     */
    public void setUpdateSuppressed(boolean suppressUpdate) {
        // Takes effect on the next updateMenuView call only.
        updateSuppressed = suppressUpdate;
    }


}
