/*
 * Connects a RatingDialogFragment's view fields to the views in its layout, sends submit-button
 * clicks to its onSubmitClick, and undoes both in unbind. The constructor looks up each view by id
 * inside the source view and casts it to the field's type. It keeps its own reference to the
 * submit button so that unbind can detach the listener later. unbind may run only once: a second
 * call finds the target already cleared and throws.
 */
package com.ta.wallet.tawallet.agent.View.Activities.feedaback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class RatingDialogFragment_ViewBinding implements Unbinder {
  private RatingDialogFragment target;

  /**
   * Kept only so unbind can remove the click listener, because the fragment's own btnSubmit field
   * is set to null before that step.
   */
  private View submitButtonView;

  public RatingDialogFragment_ViewBinding(final RatingDialogFragment target, View source) {
    this.target = target;

    View view;
    target.lblHowHappy = Utils.findRequiredViewAsType(source, R.id.lblHowHappy, "field 'lblHowHappy'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.lblWeHearFeedback = Utils.findRequiredViewAsType(source, R.id.lblWeHearFeedback, "field 'lblWeHearFeedback'", TextView.class);
    target.txtComments = Utils.findRequiredViewAsType(source, R.id.txtComments, "field 'txtComments'", EditText.class);
    // The button is looked up untyped so the same view can be cast into btnSubmit and also given
    // the click listener; the description string names both uses for the lookup's error message.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    submitButtonView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // calls onSubmitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmitClick();
      }
    });
    target.layoutForm = Utils.findRequiredViewAsType(source, R.id.layoutForm, "field 'layoutForm'", LinearLayout.class);
    target.txtThanks = Utils.findRequiredViewAsType(source, R.id.lblThanksFeedback, "field 'txtThanks'", TextView.class);
  }

  @Override
  public void unbind() {
    RatingDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are, so a repeated call stops at the exception above.
    this.target = null;

    target.lblHowHappy = null;
    target.ratingBar = null;
    target.lblWeHearFeedback = null;
    target.txtComments = null;
    target.btnSubmit = null;
    target.layoutForm = null;
    target.txtThanks = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
