/*
 * Shows a gift card's description and terms, which arrive as the Intent extras "Description" and
 * "TncMobile". findViews binds the two text views, and activityLoaded reads the extras and writes
 * them into those views, so activityLoaded depends on findViews having run first. The lifecycle
 * overrides pass pause, resume and stop on to the base activity's hooks.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class GiftCardDetails extends AgentBaseActivity {

    CustomTextView cardDetailsView,cardConditionsView;
    String description,tncMobile;
    @Override
    public void activityLoaded() {
        description = getIntent().getStringExtra("Description");
        tncMobile = getIntent().getStringExtra("TncMobile");

        // When an extra is absent, getStringExtra returns null, and that null goes straight to
        // setText.
        cardConditionsView.setText(tncMobile);

        cardDetailsView.setText(description);
    }

    @Override
    public void findViews() {
        cardDetailsView = (CustomTextView) findViewById(R.id.tv_card_details);
        cardConditionsView = (CustomTextView) findViewById(R.id.tv_card_conditions);
    }

    @Override
    public int getView() {
        return R.layout.activity_gift_card_details;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("carddetails");
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa!=null)
            sa.dismiss();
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
        if (sa!=null)
            sa.dismiss();
    }
}
