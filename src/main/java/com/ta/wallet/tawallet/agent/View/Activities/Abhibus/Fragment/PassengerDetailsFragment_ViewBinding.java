/*
 * Connects a PassengerDetailsFragment to its inflated layout by finding each view by id in the
 * source view and assigning it to the matching field on the fragment. The constructor needs a
 * layout that contains all twelve ids, because every lookup is required and throws if a view is
 * missing or has another type. unbind reverses this by nulling the same twelve fields and dropping
 * the stored target, after which any further call throws IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;

public class PassengerDetailsFragment_ViewBinding implements Unbinder {
  private PassengerDetailsFragment target;

  public PassengerDetailsFragment_ViewBinding(PassengerDetailsFragment target, View source) {
    this.target = target;

    target.textInputLayoutMobile = Utils.findRequiredViewAsType(source, R.id.textInputLayoutMobile, "field 'textInputLayoutMobile'", TextInputLayout.class);
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.textInputLayoutEmail, "field 'textInputLayoutEmail'", TextInputLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", TextInputEditText.class);
    target.editTextMobile = Utils.findRequiredViewAsType(source, R.id.editTextMobile, "field 'editTextMobile'", TextInputEditText.class);
    // The layout id recyclerView goes to the field named mRecyclerView; the quoted text names the
    // field in any lookup error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mtextViewTotalFare = Utils.findRequiredViewAsType(source, R.id.textViewTotalFare, "field 'mtextViewTotalFare'", TextView.class);
    target.mtextViewDroppingPoint = Utils.findRequiredViewAsType(source, R.id.textViewDroppingPoint, "field 'mtextViewDroppingPoint'", TextView.class);
    target.mtextViewBoardingPoint = Utils.findRequiredViewAsType(source, R.id.textViewBoardingPoint, "field 'mtextViewBoardingPoint'", TextView.class);
    target.mtextViewBusType = Utils.findRequiredViewAsType(source, R.id.textViewBusType, "field 'mtextViewBusType'", TextView.class);
    target.mtextViewSeats = Utils.findRequiredViewAsType(source, R.id.textViewSeats, "field 'mtextViewSeats'", TextView.class);
    target.mtextViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'mtextViewDate'", TextView.class);
    target.mtextViewBusOperator = Utils.findRequiredViewAsType(source, R.id.textViewBusOperator, "field 'mtextViewBusOperator'", TextView.class);
  }

  @Override
  public void unbind() {
    PassengerDetailsFragment target = this.target;
    // Checking and clearing target first makes a second unbind fail at once instead of touching
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound view means the fragment keeps no reference to the old view tree after
    // unbinding.
    target.textInputLayoutMobile = null;
    target.textInputLayoutEmail = null;
    target.editTextEmail = null;
    target.editTextMobile = null;
    target.mRecyclerView = null;
    target.mtextViewTotalFare = null;
    target.mtextViewDroppingPoint = null;
    target.mtextViewBoardingPoint = null;
    target.mtextViewBusType = null;
    target.mtextViewSeats = null;
    target.mtextViewDate = null;
    target.mtextViewBusOperator = null;
  }
}
