/*
 * Connects the three support cards of ReportUPITransactionIssue to its call_us, mail_us and
 * openWhatsApp methods and detaches them again. The constructor finds each card under the given
 * root view, keeps it in a field and sets a debouncing click listener. unbind clears those
 * listeners and fields, and it can be called only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class ReportUPITransactionIssue_ViewBinding implements Unbinder {
  private ReportUPITransactionIssue target;

  private View phoneCardView;

  private View phoneCardView1;

  private View whatsappCardView2;

  public ReportUPITransactionIssue_ViewBinding(ReportUPITransactionIssue target) {
    // Uses the activity window's decor view as the root, so all three cards must be in the
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public ReportUPITransactionIssue_ViewBinding(final ReportUPITransactionIssue target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and its message names the bound method, so
    // binding stops at the first missing card.
    view = Utils.findRequiredView(source, R.id.phone_cardView, "method 'call_us'");
    phoneCardView = view;
    // The debouncing listener ignores repeated taps that follow too closely, so one tap opens only
    // one dialer, mail app or chat.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.call_us();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_cardView1, "method 'mail_us'");
    phoneCardView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mail_us();
      }
    });
    view = Utils.findRequiredView(source, R.id.whatsapp_cardView2, "method 'openWhatsApp'");
    whatsappCardView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openWhatsApp();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    phoneCardView.setOnClickListener(null);
    phoneCardView = null;
    phoneCardView1.setOnClickListener(null);
    phoneCardView1 = null;
    whatsappCardView2.setOnClickListener(null);
    whatsappCardView2 = null;
  }
}
