/*
 * Connects ConsentFragment's annotated fields and click handlers to the views of an inflated
 * layout. The constructor looks up each view by id, fails if a view is missing or has the wrong
 * type, and stores it in the fragment. It also wires the two buttons to ButtonCancel and
 * buttonProceed through debouncing listeners. unbind reverses all of this and may run only once.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class ConsentFragment_ViewBinding implements Unbinder {
  private ConsentFragment target;

  /**
   * The button views are kept so that unbind can remove their listeners.
   */
  private View buttonCanceleView;

  private View buttonProceedView;

  public ConsentFragment_ViewBinding(final ConsentFragment target, View source) {
    this.target = target;

    View view;
    target.textViewNote = Utils.findRequiredViewAsType(source, R.id.textViewNote, "field 'textViewNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonCancele, "field 'buttonCancele' and method 'ButtonCancel'");
    target.buttonCancele = Utils.castView(view, R.id.buttonCancele, "field 'buttonCancele'", Button.class);
    buttonCanceleView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ButtonCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonProceed, "field 'buttonProceed' and method 'buttonProceed'");
    target.buttonProceed = Utils.castView(view, R.id.buttonProceed, "field 'buttonProceed'", Button.class);
    buttonProceedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonProceed();
      }
    });
    target.consentForm = Utils.findRequiredViewAsType(source, R.id.consentForm, "field 'consentForm'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ConsentFragment target = this.target;
    // A second call to unbind throws here instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewNote = null;
    target.buttonCancele = null;
    target.buttonProceed = null;
    target.consentForm = null;

    // Removing the listeners drops the references they hold to the fragment.
    buttonCanceleView.setOnClickListener(null);
    buttonCanceleView = null;
    buttonProceedView.setOnClickListener(null);
    buttonProceedView = null;
  }
}
