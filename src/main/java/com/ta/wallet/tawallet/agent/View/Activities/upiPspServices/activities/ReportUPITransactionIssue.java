/*
 * Shows one UPI transaction, held in the static selectedTrans, and lets the user raise a query
 * about it or reach support by phone, e-mail or a messaging app. activityLoaded fills the
 * transaction card and wires the submit button and text watcher. btnFeedbackSubmit checks the
 * message, adds device and user details, and passes it to createReportUPITransactionissueRequest,
 * which makes this activity the UPI manager's listener and sends the query. The reply comes back
 * through onSuccessResponse or onFailureResponse, which close the progress dialog and show the
 * outcome. selectedTrans must hold a transaction before the screen loads, because the display and
 * the request both read it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.TranHistory;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.MyObjectAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.net.URLEncoder;

public class ReportUPITransactionIssue extends AgentBaseActivity implements OliveUpiEventListener {
    private LinearLayout llReport;
    private CardView cvCardinfo;
    private CustomTextView titleText;
    private View dividerButtons;
    private CustomTextViewBold tvtxnId;
    private CustomTextViewBold settxnId;
    private CustomTextViewBold tvRefid;
    private CustomTextViewBold tvinsertdate;
    private CustomTextViewBold tvAmount;
    private CustomTextViewBold setAmount;
    private CustomTextViewBold currentStatus;
    private CustomTextViewBold tvstatus;
    private CustomTextInputLayout inputLayoutIssuemessage;
    private TextInputEditText etissuemessage;
    private Button btnReportsubmit;
    private CardView phoneCardView;
    private CardView phoneCardView1;
    private CardView whatsappCardView2;

    String transactionOrderId = "";
    String transactionStatus = "";
    String transactiondate = "";

    /**
     * Static, so it is shared by every instance and outlives the activity; activityLoaded reads
     * its id, amount, date and status, and the query request reads its id, reference id and
     * amount.
     */
    public static TranHistory selectedTrans = new TranHistory();

    /**
     * Set in activityLoaded; isTelephonyEnabled treats a null manager as a device without
     * telephony.
     */
    TelephonyManager mTelephonyManager;

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("reportUPItransactionIssue");
    }

    @Override
    public int getView() {
        return R.layout.report_upi_transaction_issue;
    }

    @Override
    public void intializeEditableFields() {
        btnReportsubmit.setText(getAppropriateLangText("submit"));
    }

    @Override
    public void findViews() {
        this.llReport = (LinearLayout) findViewById(R.id.llReport);
        this.cvCardinfo = (CardView) findViewById(R.id.cvCardinfo);
        this.titleText = (CustomTextView) findViewById(R.id.title_text);
        this.dividerButtons = findViewById(R.id.divider_buttons);
        this.tvtxnId = (CustomTextViewBold) findViewById(R.id.tvtxn_id);
        this.settxnId = (CustomTextViewBold) findViewById(R.id.settxn_id);
        this.tvRefid = (CustomTextViewBold) findViewById(R.id.tv_refid);
        this.tvinsertdate = (CustomTextViewBold) findViewById(R.id.tvinsertdate);
        this.tvAmount = (CustomTextViewBold) findViewById(R.id.tv_amount);
        this.setAmount = (CustomTextViewBold) findViewById(R.id.set_amount);
        this.currentStatus = (CustomTextViewBold) findViewById(R.id.currentStatus);
        this.tvstatus = (CustomTextViewBold) findViewById(R.id.tvstatus);
        this.inputLayoutIssuemessage = (CustomTextInputLayout) findViewById(R.id.input_layout_issuemessage);
        this.etissuemessage = (TextInputEditText) findViewById(R.id.etissuemessage);
        this.btnReportsubmit = (Button) findViewById(R.id.btnReportsubmit);
        this.phoneCardView = (CardView) findViewById(R.id.phone_cardView);
        this.phoneCardView1 = (CardView) findViewById(R.id.phone_cardView1);
        this.whatsappCardView2 = (CardView) findViewById(R.id.whatsapp_cardView2);
    }

    @Override
    public void activityLoaded() {
        mTelephonyManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        settxnId.setText(selectedTrans.getTranid());
        setAmount.setText("\u20b9" + selectedTrans.getAmount());
        String stringValue = selectedTrans.getDateTime();
        // Turns the stored "dd/MM/yyyy HH:mm:ss" timestamp into a day, short month and year,
        // dropping the time of day.
        String dt = pop.formatDate(stringValue, "dd/MM/yyyy HH:mm:ss", "dd MMM yyyy");
        tvinsertdate.setText(dt);
        // Matches the one-letter status code without regard to case, so "c" and "C" both give
        // Success; any code other than C, F, R, D or P shows Unknown, and a null status throws at
        // this first call.
        if (selectedTrans.getStatus().equalsIgnoreCase("C"))
            stringValue = "Success";
        else if (selectedTrans.getStatus().equalsIgnoreCase("F"))
            stringValue = "Failed";
        else if (selectedTrans.getStatus().equalsIgnoreCase("R"))
            stringValue = "Rejected";
        else if (selectedTrans.getStatus().equalsIgnoreCase("D"))
            stringValue = "Declined";
        else if (selectedTrans.getStatus().equalsIgnoreCase("P"))
            stringValue = "Pending";
        else
            stringValue = "Unknown";
        tvstatus.setText(stringValue);

        // Puts the cursor after any existing text before focusing, so typing continues at the end.
        etissuemessage.setSelection(etissuemessage.getText().length());
        etissuemessage.requestFocus();

        btnReportsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFeedbackSubmit(v);
            }
        });
        // The watcher removes the length error once the message is long enough, so the user sees
        // it go away while typing.
        etissuemessage.addTextChangedListener(new MyTextWatcher(etissuemessage));
    }

    /**
     * The empty check runs before the length check so each case gets its own error text; only a
     * message of at least 30 characters reaches the request.
     */
    public void btnFeedbackSubmit(View view) {
        if (etissuemessage.getText().toString().length() == 0) {
            inputLayoutIssuemessage.setError(getString(R.string.feedback_validate));
            return;
        }
        if (etissuemessage.getText().toString().length() < 30) {
            inputLayoutIssuemessage.setError(getString(R.string.feedback_validate_length));
            return;
        }
        // Example: a 40-character message plus the device, OS, app version, name and mobile lines
        // may exceed 250 characters; if so, only the 40 typed characters are sent.
        String mssg = etissuemessage.getText().toString()
                + "\nDevice Model: " + Build.MANUFACTURER + Build.MODEL
                + "\nOS Version: " + Build.VERSION.SDK_INT
                + "\nApp Version: " + gv.getAppVersion()
                + "\nName: " + gv.getName()
                + "\nMobile No. " + gv.getMobileNo();
        // fall back to the bare message when the device details make it too long
        if (mssg.length() > 250)
            mssg = etissuemessage.getText().toString();
        // Stores the text actually sent, either the full version or the bare one, in the shared
        // global state before the request goes out.
        gv.setIssueMessage(mssg);
        // Hides the keyboard from the tapped button's window so the progress dialog and the result
        // alert are not covered.
        pop.hideKeyboard(this, view);
        createReportUPITransactionissueRequest(mssg);
    }

    private boolean isTelephonyEnabled() {
        // A device counts as able to call only when a SIM is present and ready; a missing or
        // locked SIM gives false.
        return mTelephonyManager != null && mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Opens a prefilled chat with the given number; the text ends in "Issue: " so the user types
     * the problem after the details.
     */
    private void whatsAppSendingMethod1(String num) {
        try {
            PackageManager packageManager = getPackageManager();
            String url = "https://api.whatsapp.com/send?phone=" + num + "&text=" + URLEncoder.encode("== Hello PayNest Team ==\n"
                    + "Device Model: " + Build.MANUFACTURER + Build.MODEL
                    + "\nOS Version: " + Build.VERSION.SDK_INT
                    + "\nApp Version: " + gv.getAppVersion()
                    + "\nName: " + gv.getName()
                    + "\nMobile No.: " + gv.getMobileNo()
                    + "\nIssue: ", "UTF-8");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse(url));
            // A null result means no installed activity in that package accepts the intent, so the
            // smsto fallback runs instead of startActivity throwing.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            } else {
                whatsAppSendingMethod2(num);
            }
        } catch (Exception e) {
            // Any exception here, including the checked encoding exception that URLEncoder.encode
            // declares, also leads to the fallback.
            whatsAppSendingMethod2(num);
        }
    }

    /**
     * Fallback that opens a chat with the number through an smsto URI limited to the messaging
     * app's package; if that fails, a toast is shown.
     */
    private void whatsAppSendingMethod2(String num) {
        try {
            Uri uri = Uri.parse("smsto:" + num);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.setPackage("com.whatsapp");
            // The chooser has an empty title and lists only handlers from that package.
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong or WhatsApp not Installed on your device", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @OnClick(R.id.phone_cardView)
    public void call_us() {
        if (isTelephonyEnabled()) {
            // Gives "tel: " followed by the localized help number; ACTION_DIAL fills in the dialer
            // without placing the call.
            String mobile_us = String.format("tel: %s", getAppropriateLangText("tawalletHelpNumber"));
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(mobile_us));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "Telephone feature not found in this device", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "Telephone feature not found in this device", Toast.LENGTH_LONG).show();

        }
    }

    @OnClick(R.id.phone_cardView1)
    public void mail_us() {
        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
        selectorIntent.setData(Uri.parse("mailto:"));
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"care@paynest.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " | Mobile No. " + gv.getMobileNo());
        emailIntent.putExtra(Intent.EXTRA_TEXT, "== Hello PayNest Team ==\n"
                + "Device Model: " + Build.MANUFACTURER + Build.MODEL
                + "\nOS Version: " + Build.VERSION.SDK_INT
                + "\nApp Version: " + gv.getAppVersion()
                + "\nName: " + gv.getName()
                + "\nMobile No. " + gv.getMobileNo()
                + "\nIssue: ");
        // restrict the chooser to e-mail apps
        emailIntent.setSelector(selectorIntent);

        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();
        } catch (Exception exg) {
            Toast.makeText(this, getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.whatsapp_cardView2)
    public void openWhatsApp() {
        // Reads the support number from the localized text table under this key.
        String type = "twalletWhatsAppNum";
        String whatsAppNum = getAppropriateLangText(type);
        try {
            whatsAppSendingMethod1(whatsAppNum);
        } catch (Exception e) {
            whatsAppSendingMethod2(whatsAppNum);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSuccessResponse(int callbackId, Object result) {
        // The session timeout check runs first, so an expired session closes the dialog and skips
        // the normal handling.
        if (checkSessionTimeOut(result, this)) {
            hideProgressDialog();
            return;
        }
        switch (callbackId) {
            case 33:
            case 47:
                hideProgressDialog();
                try {
                    Result responseObj = new Result();
                    responseObj = (Result) result;
                    String code = responseObj.getCode();
                    // The payload's data must be a String query id; a failed cast is caught below
                    // and shows the service-unavailable alert.
                    String queryID = (String) responseObj.getData();
                    String msgText  = responseObj.getResult();
                    handleUPIResponseByCode(this, code, getAppropriateLangText("success"),
                            getAppropriateLangText("issueSubmittedSuccess") + "\nQuery ID: " + queryID,
                            getAppropriateLangText("oops"),msgText,true,true);
                } catch (Exception e) {
                    pop.showAlert(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
                break;
            default:
                hideProgressDialog();
        }
    }

    @Override
    public void onFailureResponse(int callbackId, Object result) {
        if (checkSessionTimeOut(result, this)) {
            hideProgressDialog();
            return;
        }
        switch (callbackId) {
            case 33:
            case 47:
                hideProgressDialog();
                try {
                    Result responseObj = new Result();
                    responseObj = (Result) result;
                    String code = responseObj.getCode();
                    String msgText = responseObj.getResult();
                    handleUPIResponseByCode(this, code, getAppropriateLangText("success"),
                            getAppropriateLangText("issueSubmittedSuccess") + "Query ID: " + msgText,
                            getAppropriateLangText("oops"),msgText,false,false);
                } catch (Exception e) {
                    pop.showAlert(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
                break;
            default:
                hideProgressDialog();
        }
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (dialog != null)
            dialog.dismiss();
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
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * The progress dialog is shown and this activity is registered as listener before raiseQuery,
     * so the reply reaches this screen and can close the dialog.
     */
    private void createReportUPITransactionissueRequest(String issueMsgBody) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        // The amount string must parse as a double, for example "150.00" becomes 150.0; a
        // non-numeric amount throws NumberFormatException.
        OliveUpiManager.getInstance(this).raiseQuery(selectedTrans.getTranid(), selectedTrans.getRefid(),
                Double.parseDouble(selectedTrans.getAmount()), issueMsgBody);
    }

    /**
     * Clears the message error as the user types; it holds the view it watches so it can tell
     * which field changed.
     */
    private class MyTextWatcher implements TextWatcher {
        MyObjectAdapter adapter;
        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // clear the error once the message reaches the minimum length
            if (view.getId() == R.id.etissuemessage && etissuemessage.length() >= 30) {
                inputLayoutIssuemessage.setErrorEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    }
}
