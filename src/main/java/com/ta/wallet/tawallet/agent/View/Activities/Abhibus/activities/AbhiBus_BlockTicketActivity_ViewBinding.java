/*
 * Binds the block-ticket screen's widgets into fields of an AbhiBus_BlockTicketActivity and later
 * clears them, through ButterKnife's Unbinder contract. The constructor looks up every view by its
 * resource id in the given source view and stores it on the target. unbind() reverses this by
 * nulling the same fields. It must be called at most once per binding, because the second call
 * finds the target already cleared and throws.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;

/**
 * One instance serves one target activity; the held reference is what lets unbind() reach the same
 * fields later and detect a repeated call.
 */
public class AbhiBus_BlockTicketActivity_ViewBinding implements Unbinder {
  private AbhiBus_BlockTicketActivity target;

  /**
   * Each lookup is required: ButterKnife's findRequiredViewAsType throws if the id is absent from
   * source or the view is not of the given class, and the quoted field name appears in that error.
   * So a layout missing any of these fifteen ids fails here rather than later with a null field.
   */
  public AbhiBus_BlockTicketActivity_ViewBinding(AbhiBus_BlockTicketActivity target, View source) {
    this.target = target;

    target.textInputLayoutMobile = Utils.findRequiredViewAsType(source, R.id.textInputLayoutMobile, "field 'textInputLayoutMobile'", TextInputLayout.class);
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.textInputLayoutEmail, "field 'textInputLayoutEmail'", TextInputLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", TextInputEditText.class);
    target.editTextMobile = Utils.findRequiredViewAsType(source, R.id.editTextMobile, "field 'editTextMobile'", TextInputEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mtextViewTotalFare = Utils.findRequiredViewAsType(source, R.id.textViewTotalFare, "field 'mtextViewTotalFare'", TextView.class);
    target.mtextViewDroppingPoint = Utils.findRequiredViewAsType(source, R.id.textViewDroppingPoint, "field 'mtextViewDroppingPoint'", TextView.class);
    target.mtextViewBoardingPoint = Utils.findRequiredViewAsType(source, R.id.textViewBoardingPoint, "field 'mtextViewBoardingPoint'", TextView.class);
    target.mtextViewBusType = Utils.findRequiredViewAsType(source, R.id.textViewBusType, "field 'mtextViewBusType'", TextView.class);
    target.mtextViewSeats = Utils.findRequiredViewAsType(source, R.id.textViewSeats, "field 'mtextViewSeats'", TextView.class);
    target.mtextViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'mtextViewDate'", TextView.class);
    target.mtextViewBusOperator = Utils.findRequiredViewAsType(source, R.id.textViewBusOperator, "field 'mtextViewBusOperator'", TextView.class);
    target.mtextViewTax = Utils.findRequiredViewAsType(source, R.id.textViewTax, "field 'mtextViewTax'", TextView.class);
    target.mtextViewFinalfare = Utils.findRequiredViewAsType(source, R.id.textViewFinalfare, "field 'mtextViewFinalfare'", TextView.class);
    target.buttonBook = Utils.findRequiredViewAsType(source, R.id.buttonBook, "field 'buttonBook'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // second unbind() sees null and throws instead of repeating the work.
    AbhiBus_BlockTicketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the old view tree, so nothing
    // is kept alive through them after unbinding.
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
    target.mtextViewTax = null;
    target.mtextViewFinalfare = null;
    target.buttonBook = null;
  }
}
