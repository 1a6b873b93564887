/*
 * Runs a registration screen that makes the user accept terms before a registration request is
 * sent. findViews wires three listeners: the arrow image toggles the terms panel, the checkbox
 * updates termsAccepted, and the register button calls checkTermsandCond. That check shows a toast
 * and stops while the terms are unaccepted; otherwise a confirmation dialog appears. Confirming
 * builds an XML request from getFullyFormedDoc plus values from gv, wraps it with formFinalRequest
 * and hands both forms to VolleyCallBackRequest. The response listener parses JSON, stores the
 * returned RegTACID on success and shows a success or failure alert.
 */
package com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.TACActivities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TACRegistration extends AgentBaseActivity {
    private LinearLayout mainLayout;
    private AppCompatCheckBox referNearnCheckBox;
    private ImageView limitsImageView;
    private LinearLayout termsLayout;
    private CustomTextViewBold titleText;
    private CustomTextView termsDesc;
    private CustomAppCompatButton registerButton;

    /**
     * Flips on each arrow tap; false means the panel was never opened or was last hidden, matching
     * the collapsed arrow set in intializeEditableFields.
     */
    boolean termsExpanded = false;
    /**
     * Mirrors the checkbox and gates registration; it starts false, so the register button only
     * shows a toast until the box is checked.
     */
    boolean termsAccepted = false;

    @Override
    public int getView() {
        return R.layout.activity_t_a_c_registration;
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

    /**
     * The view argument is not read, so every caller gets the same check-then-confirm flow.
     */
    public void checkTermsandCond(View view){

        if(!validateTermsConsent()){
            return;
        }
        showRegisterConfirmation();
    }

    @Override
    public void findViews() {
        mainLayout = (LinearLayout)findViewById(R.id.llreferMainlayout);
        referNearnCheckBox = (AppCompatCheckBox) findViewById(R.id.tv_refernearn);
        limitsImageView = (ImageView)findViewById(R.id.imglimitsView);
        termsLayout = (LinearLayout)findViewById(R.id.lltcLayout);
        titleText=(CustomTextViewBold)findViewById(R.id.titleTCText);
        termsDesc=(CustomTextView)findViewById(R.id.tacTCDesc);
        registerButton=(CustomAppCompatButton)findViewById(R.id.tacRegistration);
        // Each tap swaps the icon and the panel visibility together, so after any tap the arrow
        // direction matches whether lltcLayout is showing.
        limitsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!termsExpanded) {
                    termsExpanded = true;
                    limitsImageView.setImageResource(R.drawable.arrowdowncircle);
                    termsLayout.setVisibility(View.VISIBLE);
                }
                else {
                    termsExpanded = false;
                    limitsImageView.setImageResource(R.drawable.arrowrightcircle);
                    termsLayout.setVisibility(View.GONE);
                }

            }
        });

        // Forwards every change, so termsAccepted follows the box both when it is checked and when
        // it is cleared.
        referNearnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckTermsconditions(buttonView);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkTermsandCond(v);
            }
        });
    }

    /**
     * Nothing is built or sent unless the confirm button of this dialog is tapped.
     */
    public void showRegisterConfirmation(){

        new SweetAlertDialog(TACRegistration.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText("Do you want to Register ?")
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismiss();
                        sendRegistrationRequest();
                    }
                })
                .show();
    }

    /**
     * Appends children to TA in a fixed order: machine id, mobile number, session id, the
     * RegisterTACMember statement, the referral number, TACID and ReferenceTACID fields, then the
     * current date.
     */
    public void sendRegistrationRequest(){
        Document mainDoc = getFullyFormedDoc();
        // The type attribute is set on TA before any child element is added.
        TA.setAttribute("type","TAconnectRefer");
        Element machineId = mainDoc.createElement("Machine_Id");
        machineId.appendChild(mainDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);
        Element mobileNumberId = mainDoc.createElement("Mobile_num");
        mobileNumberId.appendChild(mainDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumberId);
        Element SessionId = mainDoc.createElement("Session_Id");
        SessionId.appendChild(mainDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionId);
        Element Statement = mainDoc.createElement("Statement");
        Statement.appendChild(mainDoc.createTextNode("RegisterTACMember"));
        TA.appendChild(Statement);
        Element ReferralMobileNumber = mainDoc.createElement("ReferralMobileNumber");
        ReferralMobileNumber.appendChild(mainDoc.createTextNode(""));
        TA.appendChild(ReferralMobileNumber);
        Element TACIDElement = mainDoc.createElement("TACID");
        TACIDElement.appendChild(mainDoc.createTextNode(""));
        TA.appendChild(TACIDElement);
        Element ReferenceTACIDElement = mainDoc.createElement("ReferenceTACID");
        ReferenceTACIDElement.appendChild(mainDoc.createTextNode(""));
        TA.appendChild(ReferenceTACIDElement);
        Element date = mainDoc.createElement("Date");
        date.appendChild(mainDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // The plain XML is kept alongside the formFinalRequest output, and both are passed to
        // VolleyCallBackRequest.
        final String normalRequest = formNormalRequest(mainDoc);
        final String encryptedToSend = formFinalRequest(normalRequest);

        final VolleyCallBackRequest requestObj = new VolleyCallBackRequest(encryptedToSend , normalRequest, TACRegistration.this);

        // The result arrives through processFinalResponse, which holds the only success and
        // failure handling for this request.
        requestObj.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Message is read before the code check, so a reply without a Message key goes
                    // to the catch even when the code marks success.
                    JSONObject resultObj = new JSONObject(response);
                    String message=resultObj.getString("Message");
                    // a four-character response code marks success
                    if(responseCode.length()==4){
                        // RegTACID is saved on gv and also filled into the localized tacregsuccess
                        // text shown to the user.
                        String regTacId=resultObj.getString("RegTACID");
                        gv.setRegTacId(regTacId);
                        pop.showSuccessAlert(TACRegistration.this,getAppropriateLangText("success"),getAppropriateLangText("tacregsuccess",regTacId),false);
                    }else{
                        pop.showFailureAlert(TACRegistration.this,getAppropriateLangText("oops"),message,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pop.showFailureAlert(TACRegistration.this,getAppropriateLangText("oops"),getAppropriateLangText("requestNotProcessedTryAgain"),false);
                }

            }
        });
    }

    /**
     * Returns termsAccepted; when it is false, it also shows a long toast with the localized
     * quickotpCheckConsent text.
     */
    public boolean validateTermsConsent()
    {
        if(termsAccepted)
            return true;
        else
        {
            Toast.makeText(TACRegistration.this, getAppropriateLangText("quickotpCheckConsent"), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Sets the localized labels and the right-arrow icon, which matches termsExpanded starting
     * false.
     */
    @Override
    public void intializeEditableFields() {
        registerButton.setText(getAppropriateLangText("register"));
        titleText.setText(getAppropriateLangText("title_terms_conditions"));
        termsDesc.setText(getAppropriateLangText("tactermsandconditions"));
        limitsImageView.setImageResource(R.drawable.arrowrightcircle);
        referNearnCheckBox.setText(getAppropriateLangText("tacregcbText"));
    }

    /**
     * Copies the checkbox state into termsAccepted only when the view id is tv_refernearn; other
     * ids leave it unchanged.
     */
    public void onCheckTermsconditions(View view)
    {
        boolean checked = ((AppCompatCheckBox) view).isChecked();
        switch(view.getId()) {
            case R.id.tv_refernearn:
                if (checked) {
                    termsAccepted = checked;
                }else{
                    termsAccepted = checked;
                }
                break;
        }
    }

    /**
     * Both pause and stop dismiss sa when it is set, so it is closed on whichever of them runs.
     */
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
        view_resumed(TACRegistration.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(TACRegistration.this);
        if (sa != null) {
            sa.dismiss();
        }
    }
}
