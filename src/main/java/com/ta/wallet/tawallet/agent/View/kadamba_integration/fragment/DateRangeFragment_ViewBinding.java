/*
 * Connects DateRangeFragment's annotated fields and click handlers to the views of its inflated
 * layout. The constructor looks up each view by id, fails if a view is missing or has the wrong
 * type, and stores it in the fragment's field. It wires the statement, from-date and to-date
 * buttons to their handlers through debouncing listeners. unbind clears every field and listener
 * it set and can run only once per binding.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class DateRangeFragment_ViewBinding implements Unbinder {
  private DateRangeFragment target;

  /**
   * The three button views are kept so that unbind can remove their listeners.
   */
  private View buttonStatementView;

  private View buttonFromDateView;

  private View buttonToDateView;

  public DateRangeFragment_ViewBinding(final DateRangeFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id; findRequiredView uses
    // it in its error when the view is missing.
    view = Utils.findRequiredView(source, R.id.buttonStatement, "field 'mButton' and method 'onButtonPressed'");
    target.mButton = Utils.castView(view, R.id.buttonStatement, "field 'mButton'", Button.class);
    buttonStatementView = view;
    // Rapid repeated taps on the statement button reach onButtonPressed once, because the
    // debouncing listener drops clicks while one is being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPressed();
      }
    });
    // The two date labels are only stored and have no click handling.
    target.mTextViewFromdate = Utils.findRequiredViewAsType(source, R.id.textViewFromdate, "field 'mTextViewFromdate'", AppCompatTextView.class);
    target.mTextViewTodate = Utils.findRequiredViewAsType(source, R.id.textViewTodate, "field 'mTextViewTodate'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.buttonFromDate, "field 'mButtonFromDate' and method 'setmButtonFromDateClick'");
    target.mButtonFromDate = Utils.castView(view, R.id.buttonFromDate, "field 'mButtonFromDate'", AppCompatImageButton.class);
    buttonFromDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setmButtonFromDateClick();
      }
    });
    // The to-date button is wired the same way as the from-date button, and both handlers open the
    // same picker.
    view = Utils.findRequiredView(source, R.id.buttonToDate, "field 'mButtonToDate' and method 'setmButtonToDateClick'");
    target.mButtonToDate = Utils.castView(view, R.id.buttonToDate, "field 'mButtonToDate'", AppCompatImageButton.class);
    buttonToDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setmButtonToDateClick();
      }
    });
  }

  @Override
  public void unbind() {
    DateRangeFragment target = this.target;
    // A repeated unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
    target.mTextViewFromdate = null;
    target.mTextViewTodate = null;
    target.mButtonFromDate = null;
    target.mButtonToDate = null;

    // Clearing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    buttonStatementView.setOnClickListener(null);
    buttonStatementView = null;
    buttonFromDateView.setOnClickListener(null);
    buttonFromDateView = null;
    buttonToDateView.setOnClickListener(null);
    buttonToDateView = null;
  }
}
