/*
 * Shows and changes the account holder's daily usage cap. The state passed in as intent extras
 * drives a switch, a details panel and an update button, and each change goes to the server as an
 * XML request. Turning the switch on, or pressing update, opens a dialog whose validated count and
 * amount are sent with flag "1". Turning it off while enabled asks for confirmation and sends flag
 * "0" with the current values. The switch listener, the dialog's cancel button and applyCapState
 * all read capEnabled, so switch changes made in code re-enter handleSwitchToggle.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UsageCapUtility extends BaseActivity {

    /**
     * These point into the most recently shown cap dialog. showUsageCapDialog reassigns them each
     * time, and the validators and CapTextWatcher read them.
     */
    CustomTextInputLayout countLayout, amountLayout;
    CustomEditText countEdit, amountEdit;
    CardView usageCapCard;
    CustomAppCompatButton updateButton;
    Switch usageCapSwitch;
    LinearLayout capDetailsLayout;
    Intent intent;
    CustomTextView capCountText, capAmountText, noteText;
    /**
     * Cap state as strings from the launching intent. The "0" defaults leave the screen in its
     * disabled layout when no extras arrive. applyCapState reacts to "0", "" or "1".
     */
    String capEnabled = "0", capAmount= "0" , capCount = "0";
    CompoundButton.OnCheckedChangeListener checkedChangeListener;

    @Override
    public int getView() {
        return R.layout.usagecap_utility;
    }

    @Override
    public void intializeEditableFields() {
        updateButton.setText(getAppropriateLangText("updateusagecap"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("setUsageCap");
    }

    @Override
    public void findViews() {
        usageCapCard = findViewById(R.id.cvUsageCapStmt);
        usageCapSwitch = findViewById(R.id.switch1);
        capDetailsLayout = findViewById(R.id.llCapDetails);
        capCountText = findViewById(R.id.tvCapCount);
        capAmountText = findViewById(R.id.tvCapAmount);
        noteText = findViewById(R.id.noteToUser);
        updateButton = findViewById(R.id.btnUpdateUsageCap);

        intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Extras replace the defaults only when a bundle exists. A key missing from the bundle
        // makes getString return null.
        if(bundle!=null){
            capEnabled = bundle.getString("UsageCapEnabled");
            capAmount = bundle.getString("UsageCapAmount");
            capCount = bundle.getString("UsageCapCount");
        }

        applyCapState(capEnabled);
    }

    /**
     * Puts the screen into the disabled layout for "0" or empty, or the enabled layout for "1";
     * any other value leaves the views unchanged. The enabled branch appends each value after its
     * localized label with a space, e.g. capCount "5" shows the count label followed by " 5".
     */
    private void applyCapState(String capEnabled) {
        if(capEnabled.equalsIgnoreCase("0") || capEnabled.equalsIgnoreCase("")){
            usageCapSwitch.setChecked(false);
            usageCapSwitch.setText(getAppropriateLangText("enableUsageCap"));
            capDetailsLayout.setVisibility(View.GONE);
            noteText.setText(getAppropriateLangText("usageCapNote"));
            noteText.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
        }else if(capEnabled.equalsIgnoreCase("1")){
            usageCapSwitch.setChecked(true);
            usageCapSwitch.setText(getAppropriateLangText("disableUsageCap"));
            capDetailsLayout.setVisibility(View.VISIBLE);
            capCountText.setText(getAppropriateLangText("currentUsageCapCount") +" "+ capCount);
            capAmountText.setText(getAppropriateLangText("currentUsageCapAmount") +" "+ capAmount);
            noteText.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void activityLoaded() {
        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                handleSwitchToggle(isChecked);
            }
        };

        usageCapSwitch.setOnCheckedChangeListener(checkedChangeListener);

        // This reapplies the state now that the listener is attached. setChecked notifies the
        // listener only when the checked state actually changes, so a switch that already matches
        // capEnabled opens no dialog here.
        applyCapState(capEnabled);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog in update mode, so cancelling it leaves the switch as it is.
                showUsageCapDialog(Boolean.TRUE);
            }
        });
    }

    /**
     * Checking the switch opens the entry dialog unless the cap is already "1"; that also makes
     * the re-check done by the confirmation's cancel button do nothing. Unchecking while
     * capEnabled is "0" only restores the label, as after the entry dialog is cancelled.
     * Unchecking while it is "1" asks for confirmation. With capEnabled "" an uncheck changes
     * nothing.
     */
    private void handleSwitchToggle(boolean isChecked){

        if(isChecked){
            if(!capEnabled.equalsIgnoreCase("1"))
                showUsageCapDialog(Boolean.FALSE);
        }else{
            if(capEnabled.equalsIgnoreCase("0"))
                usageCapSwitch.setText(getAppropriateLangText("enableUsageCap"));
            else if(capEnabled.equalsIgnoreCase("1")){

                // The dialog is kept in sa so the pause, resume and stop handlers can hide and
                // reshow it. Both buttons clear sa before dismissing, so an answered dialog does
                // not come back on the next resume.
                sa = new SweetAlertDialog(UsageCapUtility.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText(getAppropriateLangText("doUWantToDisableUsageCap"))
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Disabling resends the current count and amount; only the flag
                                // becomes "0".
                                sendUsageCapRequest("0", capCount, capAmount);
                                sa = null;
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                usageCapSwitch.setText(getAppropriateLangText("disableUsageCap"));
                                // Re-checking fires handleSwitchToggle(true), which does nothing
                                // because capEnabled is still "1".
                                usageCapSwitch.setChecked(true);
                                sa = null;
                                sweetAlertDialog.dismiss();
                            }
                        });
                sa.show();
            }
        }
    }

    /**
     * Sets the request type on TA and appends children in the order Machine_Id, Mobile_num,
     * Statement, IsUsageCapEnable, DailyUsageCapCount, DailyUsageCapAmount, Date. It then forms
     * the plain and final request strings and hands both to VolleyCallBackRequest with a listener
     * for the reply. isEnableFlag is "1" from the entry dialog and "0" from the disable
     * confirmation.
     */
    public void sendUsageCapRequest(String isEnableFlag, String usageCount, String usageAmount) {
        Document doc = getFullyFormedDoc();

        // TA is used but not created in this method; the type attribute and every element below go
        // onto it.
        TA.setAttribute("type", "Set_Account_Holder_UsageCap");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("SetUsageCap"));
        TA.appendChild(Statement);

        Element IsUsageCapEnable = doc.createElement("IsUsageCapEnable");
        IsUsageCapEnable.appendChild(doc.createTextNode(isEnableFlag));
        TA.appendChild(IsUsageCapEnable);

        Element DailyUsageCapCount = doc.createElement("DailyUsageCapCount");
        DailyUsageCapCount.appendChild(doc.createTextNode(usageCount));
        TA.appendChild(DailyUsageCapCount);

        Element DailyUsageCapAmount = doc.createElement("DailyUsageCapAmount");
        DailyUsageCapAmount.appendChild(doc.createTextNode(usageAmount));
        TA.appendChild(DailyUsageCapAmount);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(doc);
        String theRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest wallet = new VolleyCallBackRequest(theRequest, normalRequest, UsageCapUtility.this);
        wallet.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                // processType 0 is treated as success, and the three cap fields must then be
                // present. getString throws on a missing key, so a success reply without them
                // lands in the catch and shows the generic service error instead. Other process
                // types show the server's Message text.
                try {
                    JSONObject resp_json = new JSONObject(response);
                    if (processType == 0) {
                        String isUsageCapEnabled = resp_json.getString("UsageCapEnabled");
                        String amount = resp_json.getString("UsageCapAmount");
                        String count = resp_json.getString("UsageCapCount");

                        // The success text depends on the flag that was sent, not on the values
                        // returned.
                        if(isEnableFlag.equalsIgnoreCase("1")){
                            UsageCapUtility.this.pop.showFinishDialog(UsageCapUtility.this, getAppropriateLangText("success"), getAppropriateLangText("usageCapSetSuccess"),
                                    false);
                        }else if(isEnableFlag.equalsIgnoreCase("0")){
                            UsageCapUtility.this.pop.showFinishDialog(UsageCapUtility.this, getAppropriateLangText("success"), getAppropriateLangText("usageCapDisableSuccess"),
                                    false);
                        }

                    } else {
                        String message = resp_json.getString("Message");
                        UsageCapUtility.this.pop.showErrorDialog(UsageCapUtility.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception jx) {
                    // Any JSON failure, including a non-JSON response or a missing Message, falls
                    // back to this generic message.
                    UsageCapUtility.this.pop.showErrorDialog(UsageCapUtility.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

        }

        /**
         * Clears the validation error on a field's layout once its text changes, so an error set
         * by isCountValid or isAmountValid disappears as the user types.
         */
        private class CapTextWatcher implements TextWatcher{

            private View view;

            private CapTextWatcher(View view) {
                this.view = view;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watched view's id picks the layout to clear; other ids are ignored.
                switch (view.getId()){
                    case R.id.edittext1: countLayout.setErrorEnabled(false);
                        break;

                    case R.id.edittext2: amountLayout.setErrorEnabled(false);
                        break;

                }
            }
        }

    /**
     * Builds the entry dialog as non-cancelable, so back presses and outside taps do not close it
     * and its two buttons decide. isUpdateUsageCap is TRUE from the update button and FALSE from
     * the switch. Only in the second case does cancel uncheck the switch. That re-enters
     * handleSwitchToggle(false), which restores the enable label when capEnabled is "0".
     */
    public void showUsageCapDialog(Boolean isUpdateUsageCap){

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.usagecap_utility_alert, null);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(view);

        final TextView title = view.findViewById(R.id.title_text);
        // Overwriting these fields on every call makes validation and error clearing target the
        // dialog currently shown.
        countLayout = view.findViewById(R.id.input_layout1);
        amountLayout = view.findViewById(R.id.input_layout2);
        countEdit = view.findViewById(R.id.edittext1);
        amountEdit = view.findViewById(R.id.edittext2);
        final TextView content = view.findViewById(R.id.content_text);
        final Button cancelButton = view.findViewById(R.id.btn_cancel_button);
        final Button saveButton = view.findViewById(R.id.btn_confirm_button);

        title.setText(getAppropriateLangText("setUsageCap"));
        countLayout.setHint(getAppropriateLangText("dailyUsageCapCount"));
        amountLayout.setHint(getAppropriateLangText("dailyUsageCapAmount"));
        cancelButton.setText(getAppropriateLangText("dialog_cancel"));
        saveButton.setText(getAppropriateLangText("update"));

        countEdit.addTextChangedListener(new CapTextWatcher(countEdit));
        amountEdit.addTextChangedListener(new CapTextWatcher(amountEdit));

        // The amount field takes numeric and decimal input, and the DecimalDigitsKeyListener built
        // from 6 and 2 limits what can be typed.
        amountEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEdit.setFilters(new InputFilter[] {new DecimalDigitsKeyListener(6,2) });

        final AlertDialog alertDialog = alertDialogBuilder.create();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Count is checked before amount, and the first failure returns. At most one field
                // shows a new error per press, and the dialog stays open until both pass.
                if(!isCountValid())
                    return;
                if(!isAmountValid())
                    return;

                // Only a valid entry sends flag "1" with the trimmed texts and closes the dialog.
                sendUsageCapRequest("1", pop.getTrimmedEditText(countEdit), pop.getTrimmedEditText(amountEdit));
                alertDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isUpdateUsageCap)
                    usageCapSwitch.setChecked(false);

                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Rejects an empty count and any count that parses to zero or less, e.g. "0" or "-3". Because
     * the value is parsed as a double, "2.5" passes. On failure the error shows on countLayout and
     * focus moves to the field.
     */
    private boolean isCountValid() {
        if(pop.getTrimmedEditText(countEdit).isEmpty()){
            countLayout.setError(getAppropriateLangText("validDailyUsageCapCount"));
            countEdit.requestFocus();
            return false;
        }

        if(!pop.getTrimmedEditText(countEdit).isEmpty()) {
            try {
                Double count = Double.valueOf(Double.parseDouble(pop.getTrimmedEditText(countEdit)));
                if (count <= 0) {
                    countLayout.setError(getAppropriateLangText("validDailyUsageCapCount"));
                    countEdit.requestFocus();
                    return false;
                }
            } catch (Exception ex){}
        }

        return true;
    }

    /**
     * Only checks that the amount is not empty; the hint's text key is reused as the error
     * message.
     */
    private boolean isAmountValid() {
        if(pop.getTrimmedEditText(amountEdit).isEmpty()){
            amountLayout.setError(getAppropriateLangText("dailyUsageCapAmount"));
            amountEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The tracked confirmation is hidden while paused. sa stays set until one of its buttons is
     * pressed.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();

        if(sa != null)
            sa.dismiss();
    }

    @Override
    protected void onResume() {
        // A confirmation that was hidden on pause and not yet answered is shown again.
        super.onResume();
        view_resumed(this);

        if(sa != null)
            sa.show();
    }

    /**
     * Stopping also dismisses the tracked dialog but keeps sa, so the next resume can reshow it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);

        if(sa != null)
            sa.dismiss();
    }
}
