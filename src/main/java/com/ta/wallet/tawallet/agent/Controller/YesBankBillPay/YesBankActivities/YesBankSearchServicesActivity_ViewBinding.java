/*
 * Butter Knife binder for YesBankSearchServicesActivity. It looks up R.id.searchView in a source
 * view, which defaults to the window's decor view, and stores it in the activity's searchView
 * field. unbind clears that field and nulls its own target, so a second unbind throws
 * IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class YesBankSearchServicesActivity_ViewBinding implements Unbinder {
    private YesBankSearchServicesActivity target;

    public YesBankSearchServicesActivity_ViewBinding(YesBankSearchServicesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public YesBankSearchServicesActivity_ViewBinding(YesBankSearchServicesActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or has the wrong type, so binding
        // fails immediately.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    }

    @Override
    public void unbind() {
        YesBankSearchServicesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
    }
}
