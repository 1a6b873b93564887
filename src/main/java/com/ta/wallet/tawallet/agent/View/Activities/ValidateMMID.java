/*
 * Takes an MMID from a text field and, when the button is pressed, checks that the trimmed text is
 * not empty. Empty input shows an error on the input layout. Otherwise the value is stored with
 * gv.setMmidToValidate and ActivityNavigator navigates with code 54. findViews must assign the
 * three views before intializeEditableFields sets their localized text and activityLoaded attaches
 * the listener.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

public class ValidateMMID extends AgentBaseActivity {
    CustomEditText mmidEditText;
    CustomAppCompatButton validateButton;
    CustomTextInputLayout mmidInputLayout;



    /**
     * The ids must exist in the validatemmid layout returned by getView, or the fields stay null.
     */
    private void findViewByIds() {

        mmidInputLayout = findViewById(R.id.tilverifymmid);
        mmidEditText = findViewById(R.id.etvalidatemmid);
        validateButton = findViewById(R.id.acbValidateMMMID);
    }

    @Override
    public void intializeEditableFields() {

        mmidInputLayout.setHint(getAppropriateLangText("enter_mmid_to_validate"));

        validateButton.setText(getAppropriateLangText("validate"));
    }

    @Override
    public void findViews() {

        findViewByIds();
    }

    @Override
    protected void onPause() {

        AgentBaseActivity.view_paused();
        super.onPause();

        if(sa != null) {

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

        if(sa != null) {

            sa.dismiss();
        }

    }

    @Override
    public void activityLoaded() {


        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateMMIDMethod(v);

            }
        });

    }



    public void validateMMIDMethod(View view) {

        // Whitespace-only input such as "   " trims to length 0 and is rejected just like empty
        // input.
        if (mmidEditText.getText().toString().trim().length() == 0) {
            mmidInputLayout.setError(getAppropriateLangText("MMIDShouldNotBeEmpty"));
            return;
        }

        // The trimmed text is stored, so " 1234567 " is saved as "1234567" before navigation
        // starts.
        gv.setMmidToValidate(mmidEditText.getText().toString().trim());
        ActivityNavigator act = new ActivityNavigator();
        act.navigate(54, this);

    }

    @Override
    public String pageTitle() {

        return  getAppropriateLangText("validateMmid");

    }

    @Override
    public int getView() {

        return R.layout.validatemmid;
    }

    @Override
    public boolean isToolBarBackButton() {

        return true;
    }
}
