/*
 * Shows a placeholder screen that reuses the profile layout, with a "comingSoon" title and a
 * toolbar back button. Its view hooks are empty. The lifecycle overrides only report to
 * BaseActivity and dismiss any Dialog held in sa.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Dialog;

import com.ta.wallet.tawallet.R;

public class ComingSoon extends BaseActivity {
    public int getView() {
        return R.layout.fragment_profile;
    }

    public void findViews() {
    }

    public void activityLoaded() {
    }

    public void intializeEditableFields() {
    }

    public String pageTitle() {
        return getAppropriateLangText("comingSoon");
    }

    public boolean isToolBarBackButton() {
        return true;
    }


    /**
     * Same order as the other screens: view_paused, then super.onPause, then the dialog is
     * dismissed. onStop dismisses it again after view_stopped.
     */
    protected void onPause() {
        BaseActivity.view_paused();
        super.onPause();
        Dialog dialog = this.sa;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    protected void onStop() {
        super.onStop();
        view_stopped(this);
        Dialog dialog = this.sa;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
