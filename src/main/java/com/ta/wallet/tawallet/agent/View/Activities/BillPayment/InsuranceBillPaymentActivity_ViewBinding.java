/*
 * ButterKnife's generated binder for InsuranceBillPaymentActivity. The constructor looks up seven
 * views by id in the given root and assigns them to the activity's fields. unbind sets all seven
 * fields back to null and can run only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class InsuranceBillPaymentActivity_ViewBinding implements Unbinder {
  private InsuranceBillPaymentActivity target;

  /**
   * findRequiredViewAsType fails when an id is missing from the layout or the view has a different
   * type, and names the field in the error.
   */
  public InsuranceBillPaymentActivity_ViewBinding(InsuranceBillPaymentActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'textViewHeader'", TextView.class);
    target.relativeElectricity = Utils.findRequiredViewAsType(source, R.id.relativeElectricity, "field 'relativeElectricity'", RelativeLayout.class);
    target.recyclerViewElectricty = Utils.findRequiredViewAsType(source, R.id.recyclerViewElectricty, "field 'recyclerViewElectricty'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.lla = Utils.findRequiredViewAsType(source, R.id.lla, "field 'lla'", CardView.class);
    target.searchCardView = Utils.findRequiredViewAsType(source, R.id.searchCardView, "field 'searchCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    InsuranceBillPaymentActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textViewHeader = null;
    target.relativeElectricity = null;
    target.recyclerViewElectricty = null;
    target.searchView = null;
    target.lla = null;
    target.searchCardView = null;
  }
}
