/*
 * Collects an agent Aadhaar number, a resident Aadhaar number, a resident mobile number and an
 * optional email, checks them, and stores them before a request goes out. btnAAURecharge runs the
 * checks in a fixed order and stops at the first failure, which puts an error on that field's
 * layout and focuses it. If all checks pass, it hides the keyboard and opens a confirmation
 * dialog. saveFormValues copies the four inputs into shared state and calls startUpdateRequest,
 * which sends an OTP request with the userId read from the walletusages.properties asset in
 * activityLoaded. onUpdateResult and showIntentMessage turn a result code or the launch message
 * into the next screen or an alert.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestHelper;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AgentAadhaarUpdate extends AgentBaseActivity
{
    CustomTextInputLayout aadhaarLayout, mobileLayout, agentAadhaarLayout, emailLayout;
    CustomEditText aadhaarInput, mobileInput, agentAadhaarInput, emailInput;
    CustomAppCompatButton proceedButton;
    Intent launchIntent;
    /**
     * Loaded once in activityLoaded; its "userId" entry is the only property this class reads.
     */
    Properties userProperties;

    @Override
    public int getView()
    {
        return R.layout.agent_aadhaar_update;
    }

    @Override
    public String pageTitle()
    {
        return getAppropriateLangText("mobileupdate");
    }

    @Override
    public boolean isToolBarBackButton()
    {
        return true;
    }

    @Override
    public void findViews()
    {
        findViewByIds();
    }

    @Override
    public void intializeEditableFields()
    {
        agentAadhaarLayout.setHint(getAppropriateLangText("enteragentaadhaarNumber"));
        aadhaarLayout.setHint(getAppropriateLangText("enterresidentaadhaarNumber"));
        mobileLayout.setHint(getAppropriateLangText("enterresidentmobileNumber"));
        emailLayout.setHint(getAppropriateLangText("enterresidentemail"));
        proceedButton.setText(getAppropriateLangText("submit"));
    }

    @Override
    public void activityLoaded()
    {
        AssetManager manager = getResources().getAssets();
        InputStream file = null;
        try
        {
            // The finally block closes the stream whether or not loading succeeded, and exceptions
            // from open, load and close are all swallowed.
            file = manager.open("walletusages.properties");
            userProperties = new Properties();
            userProperties.load(file);
        }
        catch (IOException e)
        {
        }
        finally
        {
            if(file != null)
            {
                try
                {
                    file.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        // One watcher class serves all four fields and tells them apart by the view passed to its
        // constructor.
        mobileInput.addTextChangedListener(new AadhaarTextWatcher(mobileInput));
        aadhaarInput.addTextChangedListener(new AadhaarTextWatcher(aadhaarInput));
        agentAadhaarInput.addTextChangedListener(new AadhaarTextWatcher(agentAadhaarInput));
        emailInput.addTextChangedListener(new AadhaarTextWatcher(emailInput));

        launchIntent = getIntent();
        if(launchIntent != null)
        {
            showIntentMessage();
        }

        proceedButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                btnAAURecharge(view);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // When this screen is alone in its task, going back would leave the app, so AadhaarUtility
        // is started as root instead; otherwise the screen just closes.
        if(isTaskRoot()){
            launchAsRootActivity(AadhaarUtility.class);
        }
        else
        {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                if(isTaskRoot()){
                    launchAsRootActivity(AadhaarUtility.class);
                }
                else
                {
                    finish();
                }
                break;
        }
        // Returns true for every item, so nothing falls through to default handling, and the home
        // arrow follows the same rule as the back key.
        return true;
    }

    public void btnAAURecharge(View view)
    {
        // Checks run in this order and stop at the first failure, so only the first failing field
        // gets a new error and focus. The order is both Aadhaar lengths, then each number through
        // AadhaarValidator, then mobile, then email.
        if(!validateAadhaar())
        {
            return;
        }
        if(!validateAgentAadhaar(pop.getInputText(agentAadhaarInput)))
        {
            return;
        }
        if(!validateAadhaarNumber(pop.getInputText(aadhaarInput)))
        {
            return;
        }
        if(!validateMobile())
        {
            return;
        }
        // Email is optional: an empty field skips validateEmail, but any text at all must pass it.
        if(emailInput.getText().length() != 0)
        {
            if(!validateEmail())
            {
                return;
            }
        }

        pop.hideKeyboard(this, view);
        pop.showConfirmationDialog(this);
    }

    public void onUpdateResult(int aadhaarResponse)
    {
        // 0 opens the OTP screen and 1 shows a retry alert; any other value does nothing.
        if(aadhaarResponse == 0)
        {
            Intent otpIntent = new Intent(this, MobileUpdateOTP.class);
            startActivity(otpIntent);
        }
        else if(aadhaarResponse == 1)
        {
            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("plTryAgain"));
        }
    }

    public void showIntentMessage() {
        String messageStr = launchIntent.getStringExtra("mobileupdate");
        if(messageStr != null)
        {
            // The prefix picks the dialog: "$" means a processed request, "#" a failure, and any
            // other text shows nothing. replace strips every "$" or "#" in the string, not only
            // the leading one, so "$Done" becomes "Done" followed by the requestProcessedIn72hrs
            // text.
            if(messageStr.startsWith("$"))
            {
                pop.showResultDialog(this, messageStr.replace("$", "") + getAppropriateLangText("requestProcessedIn72hrs"), "0",0,0);
            }
            else if(messageStr.startsWith("#"))
            {
                // A bare "#", or "#" followed only by spaces, carries no server text, so the
                // biometricMismatch text is shown instead.
                if(messageStr.replace("#", "").trim().length() == 0)
                {
                    pop.showAlertDialog(this, getAppropriateLangText("plTryAgain"), getAppropriateLangText("biometricMismatch"));
                }
                else
                {
                    pop.showAlertDialog(this, getAppropriateLangText("plTryAgain"), messageStr.replace("#", ""));
                }

            }

        }
    }

    public void findViewByIds()
    {
        aadhaarLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_AAU_Aadhaar);
        mobileLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_AAU_Mobile);
        agentAadhaarLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_AGU_Aadhaar);
        emailLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_AAU_Email);

        mobileInput = (CustomEditText) findViewById(R.id.et_AAU_Mobile);
        emailInput = (CustomEditText) findViewById(R.id.et_AAU_Email);
        aadhaarInput = (CustomEditText) findViewById(R.id.et_AAU_Aadhaar);
        agentAadhaarInput = (CustomEditText) findViewById(R.id.et_AGU_Aadhaar);

        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnAAUProceed);
    }

    public boolean validateAadhaar()
    {
        // Only length is checked here, so 11 or 13 characters fail; the content check comes later
        // through AadhaarValidator.
        if(pop.getInputText(agentAadhaarInput).length() != 12)
        {
            agentAadhaarLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            agentAadhaarInput.requestFocus();
            return false;
        }
        else
        {
            // Clears any error left from an earlier attempt once the field passes.
            agentAadhaarLayout.setErrorEnabled(false);
        }
        if(pop.getInputText(aadhaarInput).length() != 12 )
        {
            aadhaarLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            aadhaarInput.requestFocus();
            return false;
        }
        else
        {
            aadhaarLayout.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateAgentAadhaar(String aadhaarNo)
    {
        if (!AadhaarValidator.isValidAadhaar(aadhaarNo))
        {
            agentAadhaarLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            agentAadhaarInput.requestFocus();
            return false;
        }
        else
        {
            agentAadhaarLayout.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateAadhaarNumber(String aadhaarNo)
    {
        if (!AadhaarValidator.isValidAadhaar(aadhaarNo))
        {
            aadhaarLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            aadhaarInput.requestFocus();
            return false;
        }
        else
        {
            aadhaarLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateMobile()
    {
        String mobile = pop.getInputText(mobileInput);
        // Needs exactly ten characters, the first 6 to 9 and the rest digits. "9876543210" passes,
        // "5876543210" fails the pattern, and "987654321" fails on length before the pattern runs.
        if(mobile.length() == 10)
        {
            if(!mobile.matches("^[6789]\\d{9}$"))
            {
                mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileInput.requestFocus();
                return false;
            }
            else
            {
                mobileLayout.setErrorEnabled(false);
            }
        }
        else
        {
            mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mobileInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Each change clears the field's error, and a complete entry moves focus on. Agent Aadhaar at
     * 12 characters moves to resident Aadhaar, resident Aadhaar at 12 moves to mobile, and mobile
     * at 10 moves to email.
     */
    public class AadhaarTextWatcher implements TextWatcher
    {
        View watchedView;
        public AadhaarTextWatcher(View aadhaarEdit)
        {
            watchedView = aadhaarEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Switches on the id of the view given at construction, not on the Editable, so each
            // watcher must be attached to the view it was built with.
            switch (watchedView.getId())
            {
                case R.id.et_AAU_Mobile:
                    mobileLayout.setErrorEnabled(false);
                    if(pop.getInputText(mobileInput).length() == 10)
                    {
                        emailInput.requestFocus();
                    }
                    break;
                case R.id.et_AAU_Aadhaar:
                    aadhaarLayout.setErrorEnabled(false);
                    if(pop.getInputText(aadhaarInput).length() == 12)
                    {
                        mobileInput.requestFocus();
                    }
                    break;
                case R.id.et_AAU_Email:
                    // Email has no length target, so its case only clears the error.
                    emailLayout.setErrorEnabled(false);
                    break;
                case R.id.et_AGU_Aadhaar:
                    agentAadhaarLayout.setErrorEnabled(false);
                    if(pop.getInputText(agentAadhaarInput).length() == 12)
                    {
                        aadhaarInput.requestFocus();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the inputs again rather than reusing values checked in btnAAURecharge, so whatever the
     * fields hold at this call is what gets stored and sent.
     */
    public void saveFormValues() {
        String agentAadhaarNumber = pop.getInputText(agentAadhaarInput);
        String aadhaarNumber = pop.getInputText(aadhaarInput);
        String aadhaarMobile = pop.getInputText(mobileInput);
        String aadhaarEmail = pop.getInputText(emailInput);

        gv.setAgentAadhaarNumber(agentAadhaarNumber);
        gv.setAadhaarNumber(aadhaarNumber);
        gv.setAadhaarMobile(aadhaarMobile);
        gv.setAadhaarEmail(aadhaarEmail);

        // The same mobile number is both stored and passed as the OTP target.
        startUpdateRequest(aadhaarMobile);
    }

    public void startUpdateRequest(String aadhaarMobile)
    {
        // Sends the mobile number, the fixed "SP_ID_PLACEHOLDER" string and the userId property,
        // with this activity as context, to sendOtpRequest.
        new AadhaarRequestHelper().sendOtpRequest(this, aadhaarMobile, "SP_ID_PLACEHOLDER", userProperties.getProperty("userId"));
    }

    private boolean validateEmail()
    {
        String email = pop.getInputText(emailInput);

        // isValidEmail repeats the empty test; either way an empty string gets the enterValidEmail
        // error.
        if (email.isEmpty() || !isValidEmail(email))
        {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailInput.requestFocus();
            return false;
        } else
        {
            emailLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean isValidEmail(String email)
    {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
