/*
 * Binds Feedback's three contact cards in ButterKnife style. Each view is found by id, cast into
 * the matching Feedback field, and given a debouncing click listener that forwards to call_us,
 * mail_us or openWhatsApp. The views are kept so unbind can detach the listeners. unbind then
 * nulls the target's fields, and a second unbind throws IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class Feedback_ViewBinding implements Unbinder {
  private Feedback target;

  private View phoneCardContainer;

  private View phoneCardContainer1;

  private View whatsappCardContainer;

  public Feedback_ViewBinding(Feedback target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.phone_cardView, "field 'phone_cardView' and method 'call_us'");
    target.phone_cardView = Utils.castView(view, R.id.phone_cardView, "field 'phone_cardView'", CardView.class);
    phoneCardContainer = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start the action
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call_us();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_cardView1, "field 'phone_cardView1' and method 'mail_us'");
    target.phone_cardView1 = Utils.castView(view, R.id.phone_cardView1, "field 'phone_cardView1'", CardView.class);
    phoneCardContainer1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mail_us();
      }
    });
    view = Utils.findRequiredView(source, R.id.whatsapp_cardView2, "field 'whatsapp_cardView2' and method 'openWhatsApp'");
    target.whatsapp_cardView2 = Utils.castView(view, R.id.whatsapp_cardView2, "field 'whatsapp_cardView2'", CardView.class);
    whatsappCardContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWhatsApp();
      }
    });
  }

  @Override
  public void unbind() {
    Feedback target = this.target;
    // target is nulled on the first unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_cardView = null;
    target.phone_cardView1 = null;
    target.whatsapp_cardView2 = null;

    phoneCardContainer.setOnClickListener(null);
    phoneCardContainer = null;
    phoneCardContainer1.setOnClickListener(null);
    phoneCardContainer1 = null;
    whatsappCardContainer.setOnClickListener(null);
    whatsappCardContainer = null;
  }
}
