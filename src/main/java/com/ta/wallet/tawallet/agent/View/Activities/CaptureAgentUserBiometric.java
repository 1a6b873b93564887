/*
 * Collects two biometric captures, one from the agent and one from the resident, and turns each
 * into an encrypted payload for a mobile-number update request. A capture button sets which of the
 * two capture modes is active and then starts the capture. The result comes back through
 * onActivityResult, which passes it to onBiometricCaptured or onBiometricDataCaptured, and the
 * active mode decides whose button, label and payload field are updated. The submit button only
 * moves on once both payloads are non-empty, and it records the transaction type in the shared gv
 * state. showConfirmationDialog shows the charges and checks the balance before
 * sendAadhaarUpdateRequest sends both payloads.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestHelper;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CaptureAgentUserBiometric extends AgentBaseActivity{

    ImageButton agentBiometricButton,residentBiometricButton;
    CustomTextView agentBiometricText, residentBiometricText,titleText;
    CustomAppCompatButton mobileUpdateButton, confirmButton, cancelButton;
    LinearLayout bioLayout;
    /**
     * Loaded from the walletusages.properties asset in activityLoaded; it supplies the userId
     * value and the "lov" key type passed to every payload builder call below.
     */
    Properties walletUsages;
    AadhaarRequestHelper authHelper = new AadhaarRequestHelper();
    /**
     * Encrypted payloads built from each capture; both must be non-empty after trimming before the
     * submit button proceeds, and they are the two biometric arguments of the update request.
     */
    String residentBiometricData = "",agentBiometricData = "";
    String userId = "", appId = "";
    /**
     * Each capture button sets one of these true and the other false, so a returning result is
     * applied to whoever was tapped last; while both are false, as before any tap, results fall
     * through both branches and are dropped.
     */
    boolean agentCaptureMode = false, residentCaptureMode = false;
    /**
     * Raw capture text with spaces and newlines removed; only onBiometricCaptured sets these.
     */
    String agentPidData = "", residentPidData = "";
    AlertDialog.Builder dialogBuilder;
    TouchyWebView chargesWebView;
    @Override
    public void activityLoaded() {
        AssetManager assetManager= getResources().getAssets();
        // try-with-resources closes the asset stream whether or not loading succeeds.
        try (InputStream inputStream = assetManager.open("walletusages.properties")) {
            walletUsages = new Properties();
            walletUsages.load(inputStream);

        }catch(IOException ioException){
        }
        // The user id is trimmed once here and then sent unchanged with every update request.
        userId = walletUsages.getProperty("userId").trim();
        appId = "YOUR_APP_ID";
        agentPidData = ""; residentPidData = "";
        agentBiometricButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the mode before the capture starts is what routes the later result to
                // the agent's fields.
                agentCaptureMode = true; residentCaptureMode = false;
                // This device model uses its own capture flow
                String wh_deviceName = WalletDialogHelper.getDeviceName();
                // The device name picks the capture path: the one model named here goes straight
                // to iris capture, and every other device gets the chooser of biometric devices.
                if(wh_deviceName.equalsIgnoreCase("Samsung SM-T116IR"))
                    pop.startIrisAuthentication(CaptureAgentUserBiometric.this);
                else
                    pop.showBiometricDeviceChooser(CaptureAgentUserBiometric.this);
            }
        });

        residentBiometricButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the agent button, but it marks the resident as the target of the
                // next result.
                agentCaptureMode = false; residentCaptureMode = true;
                String wh_deviceName = WalletDialogHelper.getDeviceName();
                if(wh_deviceName.equalsIgnoreCase("Samsung SM-T116IR"))
                    pop.startIrisAuthentication(CaptureAgentUserBiometric.this);
                else
                    pop.showBiometricDeviceChooser(CaptureAgentUserBiometric.this);
            }
        });

        mobileUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The encrypted payloads are tested, not the raw PID text, so a capture whose
                // payload builder returned an empty string also blocks submission.
                if((agentBiometricData.trim().length()==0) || (residentBiometricData.trim().length()==0))
                {
                    pop.showErrorDialog(CaptureAgentUserBiometric.this, getAppropriateLangText("oops"), getAppropriateLangText("captureAgentResidentBio"));
                }
                else {

                    ActivityNavigator navigator = new ActivityNavigator();
                    // The "UMU" type is what the confirmation dialog checks before it does the
                    // balance check and sends the request; the capture timeout is stored as text.
                    gv.setTransactionType("UMU");
                    gv.setCaptureTimeout("15");
                    pop.hideKeyboard(CaptureAgentUserBiometric.this,view);
                    navigator.openActivity(51, CaptureAgentUserBiometric.this);
                }
            }
        });

    }

    /**
     * Handles the single-string result of request 90. All spaces and newline characters are
     * removed before the emptiness test, e.g. " <Pid>\n</Pid> " becomes "<Pid></Pid>". A non-empty
     * result shows the success icon and green label and disables that button so it can't be
     * captured again; an empty one shows the retry label in red and re-enables the button.
     */
    public void onBiometricCaptured(String capturedResult) {
        if (agentCaptureMode) {
            agentPidData = capturedResult.replaceAll(" ", "").replace("\n", "").trim();
            if (agentPidData.trim().length() != 0) {
                agentBiometricButton.setImageResource(R.drawable.fingerprintsuccess1);
                agentBiometricButton.setEnabled(false);
                agentBiometricText.setText(R.string.agentbiometriccaptured);
                agentBiometricText.setTextColor(getResources().getColor(R.color.greenModCyan));
                String physicalKeyType = walletUsages.getProperty("lov");
                // The "lov" property chooses the key type used to encrypt the cleaned PID text
                // into the agent payload.
                agentBiometricData = authHelper.buildEncryptedPidBase64(agentPidData,this,physicalKeyType,"auth");
            } else {
                agentBiometricText.setText(R.string.Recatureagentbiometric);
                agentBiometricText.setTextColor(Color.RED);
                agentBiometricButton.setEnabled(true);
            }
        }
        else if (residentCaptureMode) {
            // Same cleaning and emptiness test as the agent branch, written into the resident's
            // fields.
            residentPidData = capturedResult.replaceAll(" ", "").replace("\n","").trim();
            if(residentPidData.trim().length()!=0) {
                residentBiometricButton.setImageResource(R.drawable.fingerprintsuccess1);
                residentBiometricButton.setEnabled(false);
                residentBiometricText.setText(R.string.residentbiometriccaptured);
                residentBiometricText.setTextColor(getResources().getColor(R.color.greenModCyan));
                String physicalKeyType = walletUsages.getProperty("lov");
                residentBiometricData = authHelper.buildEncryptedPidBase64(residentPidData,this,physicalKeyType,"auth");
            }
            else {
                residentBiometricText.setText(R.string.Recatureresidentbiometric);
                residentBiometricText.setTextColor(Color.RED);
                residentBiometricButton.setEnabled(true);
            }
        }

    }

    /**
     * Handles the three-part result of request 100: the PID, HMAC and session key go unchanged to
     * buildBase64AuthXml, with no whitespace stripping as in onBiometricCaptured. Only the PID
     * part is tested for emptiness, and the button and label handling per mode matches
     * onBiometricCaptured.
     */
    public void onBiometricDataCaptured(String capturedPIDdata, String capturedHMACdata, String capturedSKEYdata) {
        if (agentCaptureMode) {
            if (capturedPIDdata.trim().length() != 0) {
                agentBiometricButton.setImageResource(R.drawable.fingerprintsuccess1);
                agentBiometricButton.setEnabled(false);
                agentBiometricText.setText(R.string.agentbiometriccaptured);
                agentBiometricText.setTextColor(getResources().getColor(R.color.greenModCyan));
                String physicalKeyType = walletUsages.getProperty("lov");
                agentBiometricData = authHelper.buildBase64AuthXml(capturedPIDdata,capturedHMACdata,capturedSKEYdata,physicalKeyType,this);
            } else {
                agentBiometricText.setText(R.string.Recatureagentbiometric);
                agentBiometricText.setTextColor(Color.RED);
                agentBiometricButton.setEnabled(true);
            }
        }
        else if (residentCaptureMode) {
            if(capturedPIDdata.trim().length()!=0) {
                residentBiometricButton.setImageResource(R.drawable.fingerprintsuccess1);
                residentBiometricButton.setEnabled(false);
                residentBiometricText.setText(R.string.residentbiometriccaptured);
                residentBiometricText.setTextColor(getResources().getColor(R.color.greenModCyan));
                String physicalKeyType = walletUsages.getProperty("lov");
                residentBiometricData = authHelper.buildBase64AuthXml(capturedPIDdata,capturedHMACdata,capturedSKEYdata,physicalKeyType,this);
            }
            else {
                residentBiometricText.setText(R.string.Recatureresidentbiometric);
                residentBiometricText.setTextColor(Color.RED);
                residentBiometricButton.setEnabled(true);
            }
        }
    }
    @Override
    public int getView()
    {
        return R.layout.capture_biometric;
    }

    @Override
    public void findViews()
    {
        // Only the main layout's views are looked up here; the dialog's title, buttons and web
        // view are looked up in showConfirmationDialog because they belong to the popup layout.
        findViewByIds();
    }
    public void findViewByIds()
    {
        bioLayout = findViewById(R.id.LLCaptureBiometric);
        agentBiometricButton = findViewById(R.id.btnAgentBiometric);
        agentBiometricText = findViewById(R.id.text_captureagentbiometric);
        residentBiometricButton = findViewById(R.id.btnResidentBiometric);
        residentBiometricText = findViewById(R.id.text_captureresidentbiometric);
        mobileUpdateButton = findViewById(R.id.btnMobileUpdate);


    }
    /**
     * Puts both capture buttons back into the not-captured state and empties both payloads, so the
     * submit check fails until both people capture again; the raw PID strings and the capture
     * modes are left as they are.
     */
    public void resetBiometricFields()
    {
        agentBiometricButton.setImageResource(R.drawable.fingerprint1);
        agentBiometricText.setText(R.string.Recatureagentbiometric);
        agentBiometricText.setTextColor(Color.RED);
        agentBiometricButton.setEnabled(true);
        residentBiometricButton.setImageResource(R.drawable.fingerprint1);
        residentBiometricText.setText(R.string.Recatureresidentbiometric);
        residentBiometricText.setTextColor(Color.RED);
        residentBiometricButton.setEnabled(true);
        agentBiometricData = "";
        residentBiometricData = "";
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public String pageTitle() {
        return getAppropriateLangText("captureBiometric");
    }

    /**
     * Builds and shows the charges confirmation. The net amount is 0.0 + charges + tax, e.g. 20.0
     * + 3.6 = 23.6, and it is stored in gv as the text "23.6" before the dialog appears.
     */
    public void showConfirmationDialog(double trans_charges, double service_tax) {
        Double netAmount = 0.0 + trans_charges + service_tax;
        gv.setNetPayableAmount(netAmount + "");
        dialogBuilder = new AlertDialog.Builder(this);
        View alertPopup = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup,null);
        dialogBuilder.setView(alertPopup);
        dialogBuilder.setCancelable(true);


        chargesWebView = alertPopup.findViewById(R.id.imps_charges_details);
        // The web view only renders the inline HTML built below, so it is set to skip the cache
        // and runs without DOM storage.
        chargesWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        chargesWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        chargesWebView.getSettings().setDomStorageEnabled(false);
        titleText = alertPopup.findViewById(R.id.title_text);
        cancelButton = alertPopup.findViewById(R.id.custom_popup_cancel_button);
        confirmButton = alertPopup.findViewById(R.id.custom_popup_confirm_button);
        titleText.setText(getAppropriateLangText("confirmation"));
        cancelButton.setText(getAppropriateLangText("dialog_cancel"));

        chargesWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Three tables show the resident's identity number and new mobile number, then the charges
        // and tax, then the net amount, each amount preceded by the rupee sign. Amounts are joined
        // in as double text, so a charge of 20 shows as 20.0.
        String data = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confResidentAadhaarNum") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + gv.getAadhaarNumber() + "</td>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confResidentMobileNum") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + gv.getNewMobileNumber() + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n"+
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + trans_charges + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n"+
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + service_tax + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n"+
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + netAmount + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";

        // The view is blanked before the HTML is loaded; the null encoding argument means the
        // string is read as plain text, not base64.
        chargesWebView.loadUrl("about:blank");
        chargesWebView.loadData(data, "text/html; charset=UTF-8", null);

        final AlertDialog dialog = dialogBuilder.create();
        confirmButton.setText(getAppropriateLangText("proceed"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { dialog.dismiss();

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The balance check and request only run for the "UMU" type set by the submit
                // button; for any other type the confirm button just closes the dialog.
                if(gv.getTransactionType().equalsIgnoreCase("UMU")) {
                    Double availableBal = gv.getBalance();
                    if (netAmount <= availableBal)
                        sendAadhaarUpdateRequest(view);
                    else {
                        // The shortfall is rounded up to whole units, e.g. a net of 23.6 against a
                        // balance of 20.0 gives ceil(3.6) = 4.
                        int shortAmt = (int) ((Math.ceil(netAmount - availableBal)));
                        pop.showInsufficientBalanceDialog(CaptureAgentUserBiometric.this,
                                getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                                (gv.getBalanceText()), shortAmt);
                    }
                }
            }
        });
        dialog.show();

    }
    @Override
    public void intializeEditableFields() {
        agentBiometricText.setText(getAppropriateLangText("capture_agent_biometric"));
        residentBiometricText.setText(getAppropriateLangText("capture_resident_biometric"));
        mobileUpdateButton.setText(getAppropriateLangText("submit"));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);

        // 90: single capture result, 100: PID data with HMAC and session key
        if(requestCode==90){
            // A cancelled capture is reported to the user as a timeout.
            if(resultCode==RESULT_OK)
            {
                onBiometricCaptured(datas.getExtras().getString("param_result"));
            }
            // Result codes other than OK and CANCELED produce neither a capture update nor a
            // message.
            if (resultCode == RESULT_CANCELED) {
                pop.showErrorDialog(this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));
            }
        }
        else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The three extras carry the PID block, its HMAC and the session key, in the order
                // onBiometricDataCaptured expects them.
                Bundle extras = datas.getExtras();
                String capturedPIDdata = extras.getString("pid_result");
                String capturedHMACdata = extras.getString("hmac_result");
                String capturedSKEYdata = extras.getString("skey_result");
                onBiometricDataCaptured(capturedPIDdata,capturedHMACdata,capturedSKEYdata);
            }
            if (resultCode == RESULT_CANCELED) {
                pop.showErrorDialog(this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Toolbar home asks for confirmation with action code 2343 instead of leaving, and
            // true is returned for every item.
            pop.showConfirmActionDialog(CaptureAgentUserBiometric.this, getAppropriateLangText("cancelMobileUpdateProcess"), 2343);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen here; it shows the same
        // confirmation, code 2343, as toolbar home.
        pop.showConfirmActionDialog(this, getAppropriateLangText("cancelMobileUpdateProcess"), 2343);
    }

    /**
     * Sends the resident's number, the agent, user and app ids, both payloads with the resident's
     * first, and the machine id. The device name that selects iris capture in the buttons here
     * selects the alternate device info; every other device sends the normal device info.
     */
    public void sendAadhaarUpdateRequest(View view) {
        String wh_deviceName = WalletDialogHelper.getDeviceName();
        if (wh_deviceName.equalsIgnoreCase("Samsung SM-T116IR"))
            authHelper.sendMobileUpdateRequest(this, gv.getAadhaarNumber(), gv.getAgentId(),
                    userId, appId, residentBiometricData, agentBiometricData, gv.getMachineId(), gv.getAlternateDeviceInfo());
        else
            authHelper.sendMobileUpdateRequest(this, gv.getAadhaarNumber(), gv.getAgentId(),
                userId, appId, residentBiometricData, agentBiometricData, gv.getMachineId(), gv.getDeviceInfo());
    }

}
