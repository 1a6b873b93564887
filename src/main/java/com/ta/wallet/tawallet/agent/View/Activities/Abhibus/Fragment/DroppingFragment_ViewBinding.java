/*
 * Connects a DroppingFragment to its inflated layout: the constructor fills the fragment's
 * recyclerView field from the source view, and unbind later clears that field again.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class DroppingFragment_ViewBinding implements Unbinder {
  private DroppingFragment target;

  public DroppingFragment_ViewBinding(DroppingFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DroppingFragment target = this.target;
    // Nulling the stored target before clearing makes unbind one-shot, so a second call throws
    // rather than quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
