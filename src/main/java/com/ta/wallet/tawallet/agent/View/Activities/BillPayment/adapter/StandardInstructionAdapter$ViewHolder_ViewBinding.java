/*
 * Assigns the description text and the two disable buttons of a standing-instruction row holder
 * from the inflated row, and nulls them when unbind is called. All lookups run in the constructor,
 * so a missing id fails as soon as the holder is created. Unbind clears target first, so only the
 * first call succeeds.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class StandardInstructionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StandardInstructionAdapter.ViewHolder target;

  public StandardInstructionAdapter$ViewHolder_ViewBinding(StandardInstructionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'textViewDescription'", TextView.class);
    target.DisablebuttonSI = Utils.findRequiredViewAsType(source, R.id.DisablebuttonSI, "field 'DisablebuttonSI'", AppCompatButton.class);
    target.DisableReminder = Utils.findRequiredViewAsType(source, R.id.DisableReminder, "field 'DisableReminder'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    StandardInstructionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDescription = null;
    target.DisablebuttonSI = null;
    target.DisableReminder = null;
  }
}
