/*
 * Connects SPDCLTelangana's three bound fields to its layout and undoes that, following
 * ButterKnife's Unbinder contract. The constructor looks up the service-number field, its input
 * layout and buttonNext, and it sends button clicks to the fragment's buttonNext method. unbind
 * nulls the fields, removes that listener and refuses a second call.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

public class SPDCLTelangana_ViewBinding implements Unbinder {
  private SPDCLTelangana target;

  private View buttonNextView;

  public SPDCLTelangana_ViewBinding(final SPDCLTelangana target, View source) {
    this.target = target;

    View view;
    target.etFEuniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.etFEuniqueservicenumber, "field 'etFEuniqueservicenumber'", CustomEditText.class);
    target.input_layout_uniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.input_layout_uniqueservicenumber, "field 'input_layout_uniqueservicenumber'", CustomTextInputLayout.class);
    // One lookup serves both the field and the click binding, so a missing buttonNext fails the
    // bind with a message naming both.
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonNext'");
    target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", Button.class);
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonNext();
      }
    });
  }

  @Override
  public void unbind() {
    SPDCLTelangana target = this.target;
    // Nulling target before clearing anything is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFEuniqueservicenumber = null;
    target.input_layout_uniqueservicenumber = null;
    target.buttonNext = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
  }
}
