/*
 * Assigns FareRulesViewActivity.webView from the inflated layout when constructed, and clears that
 * field again on unbind.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class FareRulesViewActivity_ViewBinding implements Unbinder {
  private FareRulesViewActivity target;

  public FareRulesViewActivity_ViewBinding(FareRulesViewActivity target, View source) {
    this.target = target;

    // Throws if the layout has no simpleWebView or that view is not a WebView. The field name is
    // included in the message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.simpleWebView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    FareRulesViewActivity target = this.target;
    // A second call to unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
