/*
 * Assigns WebViewActivity's WebView field from the inflated layout, failing at once if the id is
 * missing or is not a WebView. unbind nulls the field and throws if it is called a second time.
 */
package com.ta.wallet.tawallet.agent.View.Activities.deposit_module;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mWebView = null;
  }
}
