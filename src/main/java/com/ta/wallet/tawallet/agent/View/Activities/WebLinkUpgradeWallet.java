/*
 * Displays a message passed in the launching intent, with any web addresses in it turned into
 * tappable links.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Dialog;
import android.text.util.Linkify;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class WebLinkUpgradeWallet
extends BaseActivity {
    public CustomTextView linkTextView;

    @Override
    public void activityLoaded() {
        String message = this.getIntent().getStringExtra("Message");
        this.linkTextView.setText(message);
        // Only web addresses become links, not email addresses or phone numbers.
        Linkify.addLinks(this.linkTextView, Linkify.WEB_URLS);
    }

    @Override
    protected void onPause() {
        BaseActivity.view_paused();
        super.onPause();
        Dialog dialog = this.sa;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.view_stopped(this);
        Dialog dialog = this.sa;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void findViews() {
        this.linkTextView = (CustomTextView)this.findViewById(R.id.linkupgradewallet2);
    }

    @Override
    public int getView() {
        return R.layout.link_upgrade_wallet;
    }

    @Override
    public void intializeEditableFields() {
        this.linkTextView.setText(this.getAppropriateLangText("txtCredits"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "WebLinkUpgradeWallet";
    }
}
