/*
 * Connects the four views of a transaction row holder to views found in the row: the description
 * text, the two action buttons and the linear layout. It nulls them again on unbind. All lookups
 * happen once, in the constructor. Unbind clears target first, so a repeat call throws.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class ElectricityTransactionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ElectricityTransactionsAdapter.ViewHolder target;

  public ElectricityTransactionsAdapter$ViewHolder_ViewBinding(
      ElectricityTransactionsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'textViewDescription'", TextView.class);
    target.AddbuttonSI = Utils.findRequiredViewAsType(source, R.id.AddbuttonSI, "field 'AddbuttonSI'", AppCompatButton.class);
    target.Reminder = Utils.findRequiredViewAsType(source, R.id.Reminder, "field 'Reminder'", AppCompatButton.class);
    // The row layout must contain all four ids, because a missing one makes its lookup fail when
    // the holder is created.
    target.llenableSI = Utils.findRequiredViewAsType(source, R.id.llenableSI, "field 'llenableSI'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ElectricityTransactionsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDescription = null;
    target.AddbuttonSI = null;
    target.Reminder = null;
    target.llenableSI = null;
  }
}
