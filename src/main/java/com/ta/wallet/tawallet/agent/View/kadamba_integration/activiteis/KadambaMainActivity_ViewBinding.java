/*
 * Binds KadambaMainActivity's fields to views in its layout and routes clicks on three of those
 * views to the activity's handler methods. The constructor looks up each view by id and casts it
 * to the field's type. For the clickable views it also keeps a reference, so unbind can remove
 * their listeners. unbind clears every field and listener and may be called only once.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ta.wallet.tawallet.R;

public class KadambaMainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind finds it null and throws.
     */
    private KadambaMainActivity target;

    /**
     * Kept only so unbind can detach the click listener from this view.
     */
    private View buttonAddAccountView;

    private View buttonRequestbalanceView;

    private View appBarlayoutView;

    public KadambaMainActivity_ViewBinding(final KadambaMainActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, and goes into the error Butter
        // Knife raises when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.buttonAddAccount, "field 'buttonAddAccount' and method 'add_acnt'");
        target.buttonAddAccount = Utils.castView(view, R.id.buttonAddAccount, "field 'buttonAddAccount'", TextView.class);
        buttonAddAccountView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a burst of taps opens the add-account screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.add_acnt();
            }
        });
        target.readioSelected = Utils.findRequiredViewAsType(source, R.id.readioSelected, "field 'readioSelected'", ImageView.class);
        target.imageView6 = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'imageView6'", ImageView.class);
        target.imageView_blank = Utils.findRequiredViewAsType(source, R.id.imageView_blank, "field 'imageView_blank'", ImageView.class);
        target.textViewCustomerID = Utils.findRequiredViewAsType(source, R.id.textViewCustomerID, "field 'textViewCustomerID'", TextView.class);
        target.textViewAccountNo = Utils.findRequiredViewAsType(source, R.id.textViewAccountNo, "field 'textViewAccountNo'", TextView.class);
        target.textViewBlank = Utils.findRequiredViewAsType(source, R.id.textViewBlank, "field 'textViewBlank'", TextView.class);
        target.textViewBalance = Utils.findRequiredViewAsType(source, R.id.textViewBalance, "field 'textViewBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.buttonRequestbalance, "field 'buttonRequestbalance' and method 'getBalance'");
        target.buttonRequestbalance = Utils.castView(view, R.id.buttonRequestbalance, "field 'buttonRequestbalance'", Button.class);
        buttonRequestbalanceView = view;
        // Each accepted tap on the balance button calls getBalance, which builds a new balance
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getBalance();
            }
        });
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
        view = Utils.findRequiredView(source, R.id.appBarlayout, "field 'appBarlayout' and method 'add_acnt1'");
        target.appBarlayout = Utils.castView(view, R.id.appBarlayout, "field 'appBarlayout'", AppBarLayout.class);
        appBarlayoutView = view;
        // Taps on the app bar go to add_acnt1, which opens the same add-account screen as the
        // button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.add_acnt1();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.coopBankName = Utils.findRequiredViewAsType(source, R.id.coopBankName, "field 'coopBankName'", TextView.class);
    }

    @Override
    public void unbind() {
        KadambaMainActivity target = this.target;
        // target is cleared first, so a second call fails at once instead of working on fields
        // that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonAddAccount = null;
        target.readioSelected = null;
        target.imageView6 = null;
        target.imageView_blank = null;
        target.textViewCustomerID = null;
        target.textViewAccountNo = null;
        target.textViewBlank = null;
        target.textViewBalance = null;
        target.buttonRequestbalance = null;
        target.cardView = null;
        target.appBarlayout = null;
        target.recyclerView = null;
        target.coopBankName = null;

        // The listeners are removed from the kept views as well as the fields being nulled, so
        // those views no longer call into the activity.
        buttonAddAccountView.setOnClickListener(null);
        buttonAddAccountView = null;
        buttonRequestbalanceView.setOnClickListener(null);
        buttonRequestbalanceView = null;
        appBarlayoutView.setOnClickListener(null);
        appBarlayoutView = null;
    }
}
