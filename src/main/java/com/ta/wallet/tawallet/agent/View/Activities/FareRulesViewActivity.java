/*
 * Shows the onward and return fare rules, taken from the shared gv holder, as one HTML page in a
 * WebView that the generated binding class assigns. intializeEditableFields builds and loads the
 * page. The lifecycle overrides report pause, resume and stop to the base class and dismiss the sa
 * dialog if one exists.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.webkit.WebView;

import butterknife.BindView;

import com.ta.wallet.tawallet.R;

public class FareRulesViewActivity extends AgentBaseActivity{

    @BindView(R.id.simpleWebView)
    WebView webView;

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "Fare Rules";
    }

    @Override
    public void findViews() {
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public int getView() {
        return R.layout.activity_fare_rules_view;
    }

    @Override
    public void intializeEditableFields() {
        // Each section gets an h2 heading. The rule strings are inserted unchanged, so any markup
        // they contain is rendered as HTML.
        String data = "<h2>Onwards Journey Fare Rules</h2>\n"
                + gv.getOnwardFareRules() +
                "\n<h2>Return Journey Fare Rules</h2>\n"+gv.getReturnFareRules();

        // Loads the string directly as the page content instead of requesting a URL. The "utf-8"
        // argument declares the encoding of the data.
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }
}
