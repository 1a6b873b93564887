/*
 * Collects a reason and sends a block or unblock request for one VPA. The "vpa" and "block" intent
 * extras pick the target and the mode: "B" selects blocking, any other value unblocking, and the
 * button text, hint, label, page title and request type follow that choice. Submit checks that the
 * reason is not empty, then triggerBlockORUnblockUser registers this activity as the
 * OliveUpiManager listener and calls collectBlock with the VPA, "B" or "U", and the reason.
 * Replies with id 59 in either callback show a success dialog for code "00" and an error dialog
 * otherwise, both carrying the server's result text.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class UPIPspblockNunblockuser extends AgentBaseActivity implements OliveUpiEventListener {

    CustomEditText txtReason;
    Button btnSubmit;
    /**
     * Start empty and are filled from the intent; if the "block" extra is missing, getStringExtra
     * returns null and the equalsIgnoreCase calls throw NullPointerException, which activityLoaded
     * catches and logs.
     */
    String reasontxt="",vpa="",block="";
    TextView tv_block_reason;
    /**
     * Stays "" when there is no intent, so the toolbar then gets an empty title.
     */
    String pageTitle = "";
    @Override
    public int getView() {
        return R.layout.activity_u_p_i_pspblock_nunblockuser;
    }

    @Override
    public void findViews() {
        txtReason=findViewById(R.id.txtReason);
        btnSubmit=findViewById(R.id.btnSubmit);
        tv_block_reason= findViewById(R.id.tv_block_reason);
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
            if (getIntent() != null) {
                vpa = getIntent().getStringExtra("vpa");
                block = getIntent().getStringExtra("block");

                // Comparison ignores case, so "b" also selects blocking; "U", "" or any other
                // value selects unblocking.
                if (block.equalsIgnoreCase("B")) {
                    btnSubmit.setText(getAppropriateLangText("upiblockuser"));
                    txtReason.setHint("Reason for blocking");
                    tv_block_reason.setText(getAppropriateLangText("upiblockreason"));
                } else {
                    btnSubmit.setText(getAppropriateLangText("upiunblockuser"));
                    txtReason.setHint("Reason for Unblocking");
                    tv_block_reason.setText(getAppropriateLangText("upiunblockreason"));
                }

            } else {
                // Without an intent there is no VPA to act on, so the screen closes after a toast.
                Toast.makeText(this, "Oops..! Something went wrong, please try again", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached outside the try, so the button responds even if the mode setup above threw.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                blockORUnblockUser(v);
            }
        });
    }

    /**
     * Maps the mode to the request type: block "b" sends "B", block "X" sends "U". Nothing is sent
     * when validateReason fails.
     */
    private void blockORUnblockUser(View v) {
        if (!validateReason()) {
            return;
        }
        reasontxt=pop.getEditTextValue(txtReason);
        if (block.equalsIgnoreCase("B")) {
            triggerBlockORUnblockUser(reasontxt,"B");
        } else {
            triggerBlockORUnblockUser(reasontxt,"U");
        }
    }

    /**
     * Only id 59 is parsed; every other id just hides the progress dialog.
     */
    @Override public void onSuccessResponse(int transaction_id, Object callback) {
        if (checkSessionTimeOut(callback,this)) {
            hideProgressDialog();
        } else {
            switch (transaction_id) {
                case 59:
                    hideProgressDialog();
                    try {
                        Result itemlist = new Result();
                        itemlist = (Result) callback;
                        String code = itemlist.getCode();
                        // The server's result text is the body of whichever dialog is shown; it is
                        // not translated.
                        String msg = itemlist.getResult();

                        if (code.equalsIgnoreCase("00")) {
                            pop.showSuccessDialog(this, getAppropriateLangText("success"), msg, false);
                        } else {
                            pop.showErrorDialog(this, getAppropriateLangText("oops"), msg, false);
                        }
                    } catch (Exception e) {
                        // A non-Result callback or a null code ends here with the translated
                        // generic message.
                        pop.showErrorDialog(this, getAppropriateLangText("oops"),
                                getAppropriateLangText("temporatilyServiceNotAvailable"), false);
                    }
                    break;
                default:
                    hideProgressDialog();
                    break;
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }
    /**
     * Mirrors onSuccessResponse, so a failure callback with code "00" still shows the success
     * dialog; keep both in step.
     */
    @Override
    public void onFailureResponse(int transation_id, Object callback) {

        if (checkSessionTimeOut(callback, this)) {
            hideProgressDialog();
        } else {
            switch (transation_id) {
                case 59:
                    hideProgressDialog();
                    try {
                        Result itemlist = new Result();
                        itemlist = (Result) callback;
                        String code = itemlist.getCode();
                        String msg = itemlist.getResult();

                        if (code.equalsIgnoreCase("00")) {
                            pop.showSuccessDialog(this, getAppropriateLangText("success"), msg, false);
                        } else {
                            pop.showErrorDialog(this, getAppropriateLangText("oops"), msg, false);
                        }
                    } catch (Exception e) {
                        pop.showErrorDialog(this, getAppropriateLangText("oops"),
                                getAppropriateLangText("temporatilyServiceNotAvailable"), false);
                    }
                    break;
                default:
                    hideProgressDialog();
                    break;
            }

        }

    }

    /**
     * Returns false for an empty reason after showing an alert and moving focus to the field; the
     * alert reuses the "upiblockreason" text in both modes.
     */
    private boolean validateReason() {
        if (pop.getEditTextValue(txtReason).isEmpty()) {
            pop.showAlertDialog(this, getAppropriateLangText("oops"),
                    getAppropriateLangText("upiblockreason"));
            txtReason.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Reads the extra itself instead of relying on activityLoaded having set block, so the title
     * is correct whatever order the base class calls the two in.
     */
    @Override public String pageTitle() {

        if (getIntent() != null) {
            block = getIntent().getStringExtra("block");
            if (block.equalsIgnoreCase("B")) {
                pageTitle = getAppropriateLangText("upiblockuser");
            } else {
                pageTitle = getAppropriateLangText("upiunblockuser");
            }
        }
        return pageTitle;
    }

    /**
     * Uses the vpa field, so activityLoaded must have read the extra first; the listener is
     * registered on the shared singleton just before collectBlock so the reply reaches this
     * screen.
     */
    public void triggerBlockORUnblockUser(String reason, String blockType) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).collectBlock(vpa,blockType,reason);

    }
}
