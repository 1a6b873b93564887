/*
 * Asks the user to tick a guidelines checkbox before going on to RupayActivity. Proceed starts
 * that activity when the box is ticked and otherwise shows a long toast with the guidelines alert.
 * This screen is not finished when moving on, so back from RupayActivity returns to it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class RupayGuideLinesCheck extends AgentBaseActivity {

    AppCompatCheckBox RupayGuideLinesCheck;
    AppCompatButton buttonProceed;
    @Override
    public void findViews() {
        RupayGuideLinesCheck = findViewById(R.id.RupayGuideLinesCheck);
        buttonProceed = findViewById(R.id.buttonProceed);
    }

    @Override
    public void activityLoaded() {
     RupayGuideLinesCheck.setText(getAppropriateLangText("rupayguidelinescheck"));
    }

    @Override
    public void intializeEditableFields() {
        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckRuPayGuidlines();
            }
        });
    }

    /**
     * The navigation or the alert is done inside validatecheckBox; the returned value does not
     * change what happens here.
     */
    private void CheckRuPayGuidlines() {
        if (!validatecheckBox()) {
            return;
        }
    }
    private boolean validatecheckBox() {
        if (RupayGuideLinesCheck.isChecked()) {
            RedirecttoRupayactivity();
        } else {
            Toast.makeText(this, getAppropriateLangText("rupayguidelinesalert"), Toast.LENGTH_LONG).show();
        }
        return true;
    }
    /**
     * Starts RupayActivity without calling finish, so this screen stays on the back stack.
     */
    private void RedirecttoRupayactivity() {
        Intent intent = new Intent(RupayGuideLinesCheck.this, RupayActivity.class);
        startActivity(intent);

    }

    @Override
    public int getView() {
        return R.layout.activity_rupay_guide_lines_check;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("rupay_guidelines");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * view_paused runs before the superclass pause, and sa is dismissed if it is non-null.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null)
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
        if (sa != null)
            sa.dismiss();
    }
}
