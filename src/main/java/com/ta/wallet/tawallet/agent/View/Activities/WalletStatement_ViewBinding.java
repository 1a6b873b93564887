/*
 * Looks up the search view and search card under the given root and assigns them to a
 * WalletStatement, failing if either is missing or of the wrong type; unbind clears them.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class WalletStatement_ViewBinding
implements Unbinder {
    private WalletStatement target;

    public WalletStatement_ViewBinding(WalletStatement target, View view) {
        this.target = target;
        target.searchView = Utils.findRequiredViewAsType(view, R.id.searchView, "field 'searchView'", SearchView.class);
        target.searchCardView = Utils.findRequiredViewAsType(view, R.id.searchCardView, "field 'searchCardView'", CardView.class);
    }

    @Override
    public void unbind() {
        WalletStatement walletStatement = this.target;
        if (walletStatement == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        walletStatement.searchView = null;
        walletStatement.searchCardView = null;
    }
}
