/*
 * Connects the activity's view fields and click handler to the inflated layout, and undoes this in
 * unbind. The constructor looks up the list, the add button and the top layout by id, failing if
 * any is missing or of the wrong type, and routes debounced clicks on the button to
 * button_add_account.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis;

import android.view.View;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class KadambaAddAccountActivity_ViewBinding implements Unbinder {
    private KadambaAddAccountActivity target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View addAccountView;

    public KadambaAddAccountActivity_ViewBinding(final KadambaAddAccountActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.addAccount, "field 'addAccount' and method 'button_add_account'");
        target.addAccount = Utils.castView(view, R.id.addAccount, "field 'addAccount'", Button.class);
        addAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.button_add_account();
            }
        });
        target.mTopLayoutRegistration = Utils.findRequiredViewAsType(source, R.id.topLayoutRegistration, "field 'mTopLayoutRegistration'", CoordinatorLayout.class);
    }

    /**
     * Can run only once, because a second call finds target already cleared and throws. It nulls
     * the activity's bound fields and detaches the button listener.
     */
    @Override
    public void unbind() {
        KadambaAddAccountActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.addAccount = null;
        target.mTopLayoutRegistration = null;


        addAccountView.setOnClickListener(null);
        addAccountView = null;
    }
}
