/*
 * Lays out a MenuBuilder's items as equal-width cells in a horizontal row and keeps each cell's
 * icon and text colours in step with its item's checked state. initialize must supply the menu and
 * setPresenter the presenter before rebuildMenuView runs. rebuildMenuView recreates every cell and
 * ensures one item is checked. refreshMenuView then recolours the cells by index and records the
 * checked item's id in selectedItemId. A tap checks the item directly only when the menu's
 * performItemAction reports that nothing handled it.
 */
package com.ta.wallet.tawallet.agent.View.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuView;

/**
 * Draws the items of a BottomNavigationMenu side by side, an icon over a title each, and tints the
 * checked one. Taps go through the menu, so the selection listener of BottomNavigationViewNew runs.
 */
public class BottomNavMenuView extends LinearLayout implements MenuView {

    /**
     * State sets passed to ColorStateList.getColorForState: checked and enabled for the selected
     * item, enabled only for the others.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked, android.R.attr.state_enabled};
    private static final int[] EMPTY_STATE_SET = {android.R.attr.state_enabled};

    private MenuBuilder menu;
    private BottomNavigationPresenter presenter;
    private ColorStateList iconTintList;
    private ColorStateList itemTextColor;
    private int itemBackgroundRes;
    /**
     * Id of the checked item. It starts at 0 and is replaced by the first item's id when no menu
     * item has the stored id.
     */
    private int selectedItemId = 0;

    public BottomNavMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is forced to EXACTLY the offered size. Even under WRAP_CONTENT the row then
        // spans the full width, and the weight-1 cells share it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    public void initialize(MenuBuilder menu) {
        this.menu = menu;
    }

    @Override
    public int getWindowAnimations() {
        return 0;
    }

    public void setPresenter(BottomNavigationPresenter presenter) {
        this.presenter = presenter;
    }

    public void rebuildMenuView() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // Updates are suppressed on the presenter while the item is made checkable. This keeps
            // the presenter from acting on the change notice the menu may raise while the cells
            // are being built.
            presenter.setUpdateSuppressed(true);
            item.setCheckable(true);
            presenter.setUpdateSuppressed(false);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // 0 means no background resource, so the cells get none. setItemBackgroundRes does not
            // rebuild, so a new value applies only from the next rebuildMenuView.
            if (itemBackgroundRes != 0) {
                cell.setBackgroundResource(itemBackgroundRes);
            }
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setTextSize(11);
            // A 24 dp icon converted to pixels: at density 2.0 it is 48 by 48 px. The int cast
            // truncates, so density 1.33 gives 31 px.
            cell.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
            cell.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performItemAction returns false when nothing handled the item, and the item
                    // is then checked here. When it returns true, checking is left to whatever
                    // handled it.
                    if (!menu.performItemAction(item, presenter, 0)) {
                        item.setChecked(true);
                    }
                }
            });
            // Width 0 with weight 1 gives each cell an equal share: four items on a 1080 px row
            // get 270 px each.
            addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // If the stored id matches no item, as the initial 0 may not, the first item becomes
        // selected. An empty menu leaves the id unchanged.
        if (menu.size() > 0 && menu.findItem(selectedItemId) == null) {
            selectedItemId = menu.getItem(0).getItemId();
            menu.getItem(0).setChecked(true);
        }
        refreshMenuView();
    }

    public void refreshMenuView() {
        // Cells and menu items are matched by index and bounded by both counts. Before the first
        // rebuild there are no children, so a refresh does nothing.
        for (int i = 0; i < getChildCount() && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // If several items are checked, the last one in menu order becomes selectedItemId.
            if (item.isChecked()) {
                selectedItemId = item.getItemId();
            }
            int[] state = item.isChecked() ? CHECKED_STATE_SET : EMPTY_STATE_SET;
            ViewGroup cell = (ViewGroup) getChildAt(i);
            // A null tint leaves whatever colour filter the icon already has. The tint's default
            // colour is used when neither state set matches.
            if (iconTintList != null) {
                ((ImageView) cell.getChildAt(0)).setColorFilter(iconTintList.getColorForState(state, iconTintList.getDefaultColor()));
            }
            if (itemTextColor != null) {
                ((TextView) cell.getChildAt(1)).setTextColor(itemTextColor.getColorForState(state, itemTextColor.getDefaultColor()));
            }
        }
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    /**
     * Ids not in the menu are ignored. This method does not call refreshMenuView itself.
     */
    public void restoreSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            selectedItemId = itemId;
            item.setChecked(true);
        }
    }

    public ColorStateList getIconTintList() {
        return iconTintList;
    }

    public void setIconTintList(ColorStateList tint) {
        // Setting a tint recolours the existing cells at once.
        iconTintList = tint;
        refreshMenuView();
    }

    public ColorStateList getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(ColorStateList color) {
        // Like the icon tint, a new text colour is applied to the existing cells immediately.
        itemTextColor = color;
        refreshMenuView();
    }

    public int getItemBackgroundRes() {
        return itemBackgroundRes;
    }

    public void setItemBackgroundRes(int background) {
        itemBackgroundRes = background;
    }
}
