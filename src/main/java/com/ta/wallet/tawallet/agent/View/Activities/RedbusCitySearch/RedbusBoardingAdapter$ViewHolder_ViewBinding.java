/*
 * Fills the six view fields of a RedbusBoardingAdapter row holder from the inflated row view and
 * clears them again on unbind. Each lookup is required, so a row layout that lacks any of these
 * ids makes findRequiredViewAsType throw instead of leaving a null field. The string argument
 * names the field in that error.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class RedbusBoardingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RedbusBoardingAdapter.ViewHolder target;

  public RedbusBoardingAdapter$ViewHolder_ViewBinding(RedbusBoardingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each view is checked against the class argument, so a view of another type under the same id
    // also fails.
    target.mTextViewPlace = Utils.findRequiredViewAsType(source, R.id.textViewPlace, "field 'mTextViewPlace'", TextView.class);
    target.mtextViewPlacelocation = Utils.findRequiredViewAsType(source, R.id.textViewPlacelocation, "field 'mtextViewPlacelocation'", TextView.class);
    target.mTextViewBoardingTime = Utils.findRequiredViewAsType(source, R.id.textViewBoardingTime, "field 'mTextViewBoardingTime'", TextView.class);
    target.mllboardingpoint = Utils.findRequiredViewAsType(source, R.id.llboardingpoint, "field 'mllboardingpoint'", LinearLayout.class);
    target.micon_profile = Utils.findRequiredViewAsType(source, R.id.icon_profile, "field 'micon_profile'", ImageView.class);
    target.micon_text = Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'micon_text'", TextView.class);
  }

  @Override
  public void unbind() {
    RedbusBoardingAdapter.ViewHolder target = this.target;
    // Clearing target first means a repeated unbind throws here rather than nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewPlace = null;
    target.mtextViewPlacelocation = null;
    target.mTextViewBoardingTime = null;
    target.mllboardingpoint = null;
    target.micon_profile = null;
    target.micon_text = null;
  }
}
