/*
 * Connects a Standinginstruction screen to four views of its layout through ButterKnife. The
 * constructor looks up a recycler view, two card views and a text view in source and writes them
 * into the target's fields. unbind clears those fields again. Each binding serves one target and
 * can be unbound only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class Standinginstruction_ViewBinding implements Unbinder {
  private Standinginstruction target;

  public Standinginstruction_ViewBinding(Standinginstruction target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different class, and the
    // quoted field name goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.lla = Utils.findRequiredViewAsType(source, R.id.lla, "field 'lla'", CardView.class);
    target.tvlla = Utils.findRequiredViewAsType(source, R.id.tvlla, "field 'tvlla'", CardView.class);
    target.tvnodata = Utils.findRequiredViewAsType(source, R.id.tvnodata, "field 'tvnodata'", TextView.class);
  }

  @Override
  public void unbind() {
    Standinginstruction target = this.target;
    // A second unbind finds target already null and throws. The reference is cleared before the
    // fields so the binding no longer holds the screen.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.lla = null;
    target.tvlla = null;
    target.tvnodata = null;
  }
}
