package com.ta.wallet.tawallet.agent.View.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;
import androidx.core.view.ViewCompat;
import androidx.customview.view.AbsSavedState;

import com.ta.wallet.tawallet.R;

/**
 * Bottom navigation bar that owns a BottomNavigationMenu limited to five items. It draws that menu
 * through BottomNavMenuView and routes taps to the selection and reselection listeners.
 */
public class BottomNavigationViewNew extends FrameLayout {

    /**
     * Used by createColorStateList.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    /**
     * The minus sign means "not enabled", so this matches disabled items.
     */
    private static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};

    private final MenuBuilder menu;
    private final BottomNavMenuView navigationView;
    private final BottomNavigationPresenter presenter = new BottomNavigationPresenter();
    private MenuInflater menuInflater;
    private OnNavigationItemSelectedListener selectedListener;
    private OnNavigationItemReselectedListener reselectedListener;

    /**
     * Listener for handling selection events on bottom navigation items.
     */
    public interface OnNavigationItemSelectedListener {

        /**
         * Called when an item in the bottom navigation menu is selected.
         *
         * @param item The selected item
         * @return true to display the item as the selected item and false if the item should not be
         * selected.
         */
        public boolean onNavigationItemSelected (MenuItem item);
    }

    /**
     * Listener for handling reselection events on bottom navigation items.
     */
    public interface OnNavigationItemReselectedListener {

        /**
         * Called when the currently selected item in the bottom navigation menu is selected again.
         *
         * @param item The selected item
         */
        public void onNavigationItemReselected (MenuItem item);
    }

    public BottomNavigationViewNew (Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BottomNavigationViewNew (
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ThemeCheck.check(context);

        // Create the menu
        menu = new BottomNavigationMenu(context);
        navigationView = new BottomNavMenuView(context);
        LayoutParams params =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        navigationView.setLayoutParams(params);
        // The presenter needs its menu view before initForMenu below, which calls into it.
        presenter.setMenuView(navigationView);
        // Fixed id used to identify this presenter.
        presenter.setId(1);

        navigationView.setPresenter(presenter);
        menu.addMenuPresenter(presenter);
        presenter.initForMenu(getContext(), menu);

        // Custom attributes

        TintTypedArray attributes = TintTypedArray
                .obtainStyledAttributes(context, attrs, com.google.android.material.R.styleable.NavigationBarView, defStyleAttr, R.style.Widget_Design_BottomNavigationView);
        // Without a tint attribute, icons fall back to the theme's secondary text color, with
        // colorPrimary for the checked item.
        if (attributes.hasValue(com.google.android.material.R.styleable.NavigationBarView_itemIconTint)) {
            navigationView
                    .setIconTintList(attributes.getColorStateList(com.google.android.material.R.styleable.NavigationBarView_itemIconTint));
        } else {
            navigationView
                    .setIconTintList(
                            createColorStateList(android.R.attr.textColorSecondary));
        }
        if (attributes.hasValue(com.google.android.material.R.styleable.NavigationBarView_itemTextColor)) {
            navigationView.setItemTextColor(attributes.getColorStateList(com.google.android.material.R.styleable.NavigationBarView_itemTextColor));
        } else {
            navigationView.setItemTextColor(
                    createColorStateList(android.R.attr.textColorSecondary));
        }

        if (attributes.hasValue(com.google.android.material.R.styleable.NavigationBarView_elevation)) {
            ViewCompat.setElevation(this, attributes.getDimensionPixelSize(com.google.android.material.R.styleable.NavigationBarView_elevation, 0));
        }


        navigationView.setItemBackgroundRes(
                attributes.getResourceId(com.google.android.material.R.styleable.NavigationBarView_itemBackground, 0));


        // inflateMenu is run after the menu and presenter are connected, so the inflated items are
        // drawn.
        if (attributes.hasValue(com.google.android.material.R.styleable.NavigationBarView_menu)) {
            inflateMenu(attributes.getResourceId(com.google.android.material.R.styleable.NavigationBarView_menu, 0));
        }
        attributes.recycle();

        // The same params object sets up the child and is used when adding it, keeping it centered
        // in this layout.
        addView(navigationView, params);

        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected (MenuBuilder menu, MenuItem item) {
                // Tapping the already selected item goes only to the reselection listener, when
                // one is set, and is consumed.
                if (reselectedListener != null
                        && item.getItemId() == getSelectedItemId()) {
                    reselectedListener.onNavigationItemReselected(item);
                    return true;
                }
                // Returning true consumes the tap, which stops setSelectedItemId from checking the
                // item. So a listener that returns false blocks the selection, and with no
                // listener the item is selected.
                return selectedListener != null
                        && !selectedListener.onNavigationItemSelected(item);
            }

            @Override
            public void onMenuModeChange (MenuBuilder menu) {
            }
        });
    }

    /**
     * Sets a listener that will be notified when a bottom navigation item is selected.
     *
     * @param listener The listener to notify when a bottom navigation item is selected.
     * @see OnNavigationItemSelectedListener
     */
    public void setOnNavigationItemSelectedListener (
            OnNavigationItemSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Set a listener that will be notified when the current bottom navigation item is reselected.
     *
     * @param listener The listener to notify when a bottom navigation item is reselected.
     * @see OnNavigationItemReselectedListener
     */
    public void setOnNavigationItemReselectedListener (
            OnNavigationItemReselectedListener listener) {
        reselectedListener = listener;
    }

    /**
     * Returns the Menu being displayed in this view.
     *
     * @return the current Menu
     */
    public Menu getMenu () {
        return menu;
    }

    /**
     * Inflate a menu resource into this navigation view.
     *
     * @param resId ID of a menu resource to inflate
     */
    public void inflateMenu (int resId) {
        // Suppression keeps each item added during inflation from redrawing. One full rebuild
        // follows once inflation ends.
        presenter.setUpdateSuppressed(true);
        getMenuInflater().inflate(resId, menu);
        presenter.setUpdateSuppressed(false);
        presenter.updateMenuView(true);
    }

    private MenuInflater getMenuInflater () {
        // Created lazily and reused.
        if (menuInflater == null) {
            menuInflater = new SupportMenuInflater(getContext());
        }
        return menuInflater;
    }

    /**
     * Returns the maximum number of items that can be shown in BottomNavigationView.
     *
     * @return the maximum number of items that are supported.
     */
    public int getMaxItemCount () {
        // Five, enforced by BottomNavigationMenu when items are added.
        return BottomNavigationMenu.MAX_ITEM_COUNT;
    }

    @Override
    protected Parcelable onSaveInstanceState () {
        Parcelable superState = super.onSaveInstanceState();
        BottomNavigationViewNew.SavedState savedState = new BottomNavigationViewNew.SavedState(superState);
        // Menu state is stored in a bundle inside this view's SavedState, wrapped around the
        // superclass state.
        savedState.bundle = new Bundle();
        menu.savePresenterStates(savedState.bundle);
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState (Parcelable state) {
        // Foreign state goes to the superclass unchanged, and menu state is left as it is.
        if (!(state instanceof BottomNavigationViewNew.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        BottomNavigationViewNew.SavedState savedState = (BottomNavigationViewNew.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        menu.restorePresenterStates(savedState.bundle);
    }

    public ColorStateList getItemIconTintList () {
        return navigationView.getIconTintList();
    }

    /**
     * Set the tint which is applied to our item's icons.
     *
     * @param tint the tint to apply.
     */
    public void setItemIconTintList (ColorStateList tint) {
        navigationView.setIconTintList(tint);
    }

    public ColorStateList getItemTextColor () {
        return navigationView.getItemTextColor();
    }

    /**
     * Set the text color to be used on our item's title.
     *
     * @param color the color to apply.
     */
    public void setItemTextColor (ColorStateList color) {
        navigationView.setItemTextColor(color);
    }

    /**
     * Set a drawable resource to be used as the background for the menu items.
     *
     * @param background the drawable to used as the background.
     */
    public void setItemBackgroundResource (int background) {
        navigationView.setItemBackgroundRes(background);
    }

    public int getItemBackgroundResource () {
        return navigationView.getItemBackgroundRes();
    }

    /**
     * Set the id of the currently selected menu item.
     *
     * @param itemId the item id of the menu item to be selected.
     */
    public void setSelectedItemId (int itemId) {
        MenuItem item = menu.findItem(itemId);
        // Unknown ids are ignored.
        if (item != null) {
            // The item is checked only when the menu callback does not consume the action; see the
            // callback set in the constructor.
            if (!menu.performItemAction(item, presenter, 0)) {
                item.setChecked(true);
            }
        }
    }

    /**
     * @return Returns the item id of the currently selected menu item.
     */
    public int getSelectedItemId () {
        return navigationView.getSelectedItemId();
    }

    /**
     * User interface state that is stored by this view for savedInstanceState.
     */
    static class SavedState extends AbsSavedState {

        Bundle bundle;

        public SavedState (Parcelable superState) {
            super(superState);
        }

        /**
         * The super state is read before the bundle, matching the write order in writeToParcel.
         */
        public SavedState (Parcel in, ClassLoader loader) {
            super(in, loader);
            readFromParcel(in, loader);
        }

        private void readFromParcel (Parcel in, ClassLoader loader) {
            bundle = in.readBundle(loader);
        }

        @Override
        public void writeToParcel (Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeBundle(bundle);
        }

        public static final Parcelable.Creator<BottomNavigationViewNew.SavedState> CREATOR =
                ParcelableCompat.newCreator(
                        new ParcelableCompatCreatorCallbacks<BottomNavigationViewNew.SavedState>() {
                            @Override
                            public BottomNavigationViewNew.SavedState createFromParcel (
                                    Parcel in, ClassLoader loader) {
                                return new BottomNavigationViewNew.SavedState(in, loader);
                            }

                            @Override
                            public BottomNavigationViewNew.SavedState[] newArray (int size) {
                                return new BottomNavigationViewNew.SavedState[size];
                            }
                        });
    }

    /**
     * Derives a three-state list from a theme color attribute. It returns null if that attribute
     * or colorPrimary does not resolve in the theme.
     */
    private ColorStateList createColorStateList (int baseColorThemeAttr) {
        final TypedValue value = new TypedValue();
        if (!getContext().getTheme().resolveAttribute(baseColorThemeAttr, value, true)) {
            return null;
        }

        // Load the ColorStateList from the base color.
        ColorStateList baseColor =
                AppCompatResources.getColorStateList(getContext(), value.resourceId);
        if (!getContext().getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
            return null;
        }
        int colorPrimary = value.data;
        int defaultColor = baseColor.getDefaultColor();
        // The first matching state set wins, so disabled is tested before checked, and
        // EMPTY_STATE_SET, last, matches everything. For example, a disabled checked item gets the
        // base disabled color, not colorPrimary.
        return new ColorStateList(
                new int[][]{
                        DISABLED_STATE_SET, CHECKED_STATE_SET, EMPTY_STATE_SET
                },
                new int[]{
                        baseColor.getColorForState(DISABLED_STATE_SET, defaultColor),
                        colorPrimary,
                        defaultColor
                });
    }
}
