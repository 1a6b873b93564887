/*
 * Shows a screen for registering with a referral on top of AgentBaseActivity. It supplies the
 * layout, turns on the toolbar back button and takes its title from the localized "tacregister"
 * text. Its load, view-lookup and field-setup hooks do nothing. The lifecycle overrides report
 * pause, resume and stop through the base helpers, and pause and stop also dismiss sa when it is
 * set.
 */
package com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.TACActivities;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class TACRegisterWithReferral extends AgentBaseActivity {
    @Override
    public int getView() {
        return R.layout.activity_t_a_c_register_with_referral;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("tacregister");
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {

    }

    @Override
    public void intializeEditableFields() {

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
        view_resumed(TACRegisterWithReferral.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(TACRegisterWithReferral.this);
        if (sa != null) {
            sa.dismiss();
        }
    }
}
