/*
 * Sets up a screen with a back button, a title from the rupaytranshistory text, and the horizontal
 * calendar layout. Lifecycle calls are forwarded to view_paused, view_resumed and view_stopped,
 * and sa is dismissed on pause and on stop whenever it is set.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import com.ta.wallet.tawallet.R;

import java.util.Calendar;

public class CalendarHorizontalScroll extends AgentBaseActivity {
    @Override
    public String pageTitle() {
        return getAppropriateLangText("rupaytranshistory");
    }

    @Override
    public int getView() {
        return R.layout.activity_horizontal_calendar_scroll;
    }

    @Override
    public void findViews() {


    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        try {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, 1);
            Calendar prevYear = Calendar.getInstance();
            prevYear.add(Calendar.MONTH, -1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * view_paused runs before super.onPause, whereas onResume and onStop call their helpers after
     * the superclass method.
     */
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();

    }

    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    protected void onStop() {
        super.onStop();
        view_stopped(this);

        if (sa != null)
            sa.dismiss();
    }


}
