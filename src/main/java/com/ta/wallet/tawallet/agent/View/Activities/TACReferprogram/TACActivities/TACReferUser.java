/*
 * Lets the user refer a customer by mobile number. The refer button runs validateMobile, then asks
 * for confirmation, and only a confirmed number is sent as a ReferCustomer request by referUser.
 * The response shows either a success dialog or an error dialog that carries the server's Message
 * text. A text watcher clears the field error as soon as the number is edited. Pause and stop
 * dismiss the inherited sa dialog when one exists.
 */
package com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.TACActivities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TACReferUser extends AgentBaseActivity {

   private CustomTextInputLayout input_layout_mobile;
   private CustomEditText mobile;
   private CustomAppCompatButton referbutton;

   /**
    * Checks the trimmed input in two stages, and each stage has its own error text. "98765" fails
    * on length, "5876543210" has ten characters but fails the pattern, and "9876543210" passes and
    * clears the error.
    */
   private boolean validateMobile() {
      String mobile1 = pop.getTrimmedEditText(mobile);
      if (mobile1.length() == 10) {
         // The pattern requires a first digit of 6, 7, 8 or 9 followed by exactly nine more
         // digits.
         if (!mobile1.matches("^[6789]\\d{9}$")) {
            input_layout_mobile.setError(getAppropriateLangText("enterValidRegisteredMobileNumber"));
            mobile.requestFocus();
            return false;
         } else {
            input_layout_mobile.setErrorEnabled(false);
         }
      } else {
         input_layout_mobile.setError(getAppropriateLangText("valid_mobile_text"));
         mobile.requestFocus();
         return false;
      }

      return true;
   }

   /**
    * Reads the trimmed number again after it passes validation. Nothing is sent at this point,
    * only the confirmation dialog is shown.
    */
   public void Validatefield(View view) {

      if (!validateMobile()) {
         return;
      }
      String mobile1 = pop.getTrimmedEditText(mobile);
      showConfirmDialog(mobile1);

   }

   /**
    * Sends Statement "ReferCustomer" with the same base fields used by the report requests in
    * TACReferNEarn.
    */
   public void referUser(String mobile) {
      Document dom = this.getFullyFormedDoc();
      this.TA.setAttribute("type", "TAconnectRefer");
      Element unjumbledSMSElement = dom.createElement("Machine_Id");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getMachineId()));
      this.TA.appendChild(unjumbledSMSElement);
      unjumbledSMSElement = dom.createElement("Mobile_num");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getMobileNumber()));
      this.TA.appendChild(unjumbledSMSElement);
      unjumbledSMSElement = dom.createElement("Session_Id");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getSessionId()));
      this.TA.appendChild(unjumbledSMSElement);

      unjumbledSMSElement = dom.createElement("Statement");
      unjumbledSMSElement.appendChild(dom.createTextNode("ReferCustomer"));
      this.TA.appendChild(unjumbledSMSElement);

      // Unlike the report requests, this one carries the referred number and sends the user's own
      // TACID as ReferenceTACID.
      unjumbledSMSElement = dom.createElement("ReferralMobileNumber");
      unjumbledSMSElement.appendChild(dom.createTextNode(mobile));
      this.TA.appendChild(unjumbledSMSElement);

      unjumbledSMSElement = dom.createElement("TACID");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getTacId()));
      this.TA.appendChild(unjumbledSMSElement);

      unjumbledSMSElement = dom.createElement("ReferenceTACID");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getTacId()));
      this.TA.appendChild(unjumbledSMSElement);

      unjumbledSMSElement = dom.createElement("Date");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getCurrentDate()));
      this.TA.appendChild(unjumbledSMSElement);

      String normalRequest = formNormalRequest(dom);
      String finalRequest = formFinalRequest(normalRequest);
      VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, this);
      volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
         @Override
         public void processFinalResponse(String response, String responseCode, int processType) {
            String message = "";
            try {
               JSONObject jsonObject = new JSONObject(response);
               // Message is read before the code is checked. A response that is not JSON or has
               // no Message leaves it empty, and a dialog is still shown below.
               message = jsonObject.optString("Message");
            } catch (JSONException e) {
               e.printStackTrace();
            }

            // A four-character response code is the success case. Any other length shows the error
            // dialog with whatever Message was parsed, which may be empty.
            if (responseCode.length() == 4) {
               pop.showFinishDialog(TACReferUser.this, getAppropriateLangText("success"), getAppropriateLangText("tacreferredsuccess"), false);
            } else {
               pop.showErrorDialog(TACReferUser.this, getAppropriateLangText("tacreferredfailed"), message);
               return;
            }
         }
      });
   }

   @Override
   public void activityLoaded() {
      // The watcher needs the mobile field that findViews has already assigned.
      mobile.addTextChangedListener(new MobileTextWatcher(mobile));

   }

   @Override
   public int getView() {
      return R.layout.activity_t_a_c_refer_user;
   }

   @Override
   public String pageTitle() {
      return getAppropriateLangText("referearn");
   }

   @Override
   public boolean isToolBarBackButton() {
      return true;
   }

   @Override
   public void findViews() {
      input_layout_mobile = findViewById(R.id.input_layout_mobile);
      mobile = findViewById(R.id.mobile);
      referbutton = findViewById(R.id.referbutton);
      // A click only starts validation. The request itself waits for the confirm button in
      // showConfirmDialog.
      referbutton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Validatefield(v);
         }
      });
   }

   @Override
   public void intializeEditableFields() {
      input_layout_mobile.setHint(getAppropriateLangText("entertacreferralmob"));
      referbutton.setText(getAppropriateLangText("tacrefer"));
   }

   @Override
   protected void onPause() {
      view_paused();
      super.onPause();
      // Dismissing sa here keeps a dialog from staying attached to a paused screen. onStop does
      // the same.
      if (this.sa != null)
         this.sa.dismiss();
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
      if (this.sa != null)
         this.sa.dismiss();
   }

   /**
    * The only caller of referUser. Cancel has no listener, so it never sends the request.
    */
   public void showConfirmDialog(String mobile) {
      final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);


      pDialog.setTitleText(getAppropriateLangText("areYouSure"))
              .setContentText("Do you want to Refer the User " + mobile + " ?")
              .setCancelText(getAppropriateLangText("noCancel"))
              .setConfirmText(getAppropriateLangText("yesDoIt"))
              .showCancelButton(true)
              .setCancelClickListener(null)
              .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                 @Override
                 public void onClick(SweetAlertDialog sw) {
                    // The confirmation dialog is closed before the request starts, so the result
                    // dialog from referUser is not shown behind it.
                    sw.dismiss();
                    referUser(mobile);
                 }

              }).show();
   }

   private class MobileTextWatcher implements TextWatcher {
      private final View view;

      private MobileTextWatcher(View view) {
         this.view = view;
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
         // The id check limits the reset to the mobile field. Any edit clears the error that
         // validateMobile set.
         if (view.getId() == R.id.mobile) {
            input_layout_mobile.setErrorEnabled(false);
         }
      }
   }
}
