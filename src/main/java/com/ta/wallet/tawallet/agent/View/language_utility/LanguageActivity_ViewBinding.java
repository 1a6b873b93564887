/*
 * Connects LanguageActivity to its layout. The constructor finds the two required views, stores
 * them in the activity's fields and routes button clicks to changeLanguage; unbind undoes all of
 * it.
 */
package com.ta.wallet.tawallet.agent.View.language_utility;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  private View viewChangeLanguage;

  public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buttonChangeLanguage, "field 'mButtonChangeLanguage' and method 'changeLanguage'");
    target.mButtonChangeLanguage = Utils.castView(view, R.id.buttonChangeLanguage, "field 'mButtonChangeLanguage'", Button.class);
    viewChangeLanguage = view;
    // The debouncing listener ignores repeat clicks in quick succession, so one tap cannot start
    // two language requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLanguage();
      }
    });
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    // A second unbind fails here, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mButtonChangeLanguage = null;

    viewChangeLanguage.setOnClickListener(null);
    viewChangeLanguage = null;
  }
}
