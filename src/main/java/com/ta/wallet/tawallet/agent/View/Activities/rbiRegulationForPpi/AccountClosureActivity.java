/*
 * Handles a user's request to close their account. On load, activityLoaded fills the reason
 * spinner from the local static database and asks the server for account details to prefill the
 * bank form. It also sets pendingMode from any closure request stored locally. Users at account
 * level 1 or higher fill in a bank form that is validated field by field, accepted in a consent
 * dialog, checked through an IMPS validation request and then sent as an "Insert" closure request,
 * whose reply can lead to an OTP dialog; lower levels skip the bank form, send "ZeroBal_Insert"
 * and then verify an OTP. Captured field values, the IMPS result (achName, verifyResponseJson,
 * impsValidated) and the consent and reason text live in activity fields shared by click handlers,
 * request builders and response callbacks. Replies are judged by the length of the response code:
 * four characters mean success, more mean failure.
 */
package com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Also receives bank selections from SearchableListDialog through onFinishText. Its String fields
 * start as empty strings, so each has a defined value before any server reply or user input
 * replaces it.
 */
public class AccountClosureActivity extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener{
    //  main scroll view
    private ScrollView scrollView;
    //    UI declarations
    /**
     * Layouts
     */
    private LinearLayout  ifscLayout, ptoaLayout;
    /**
     * TextInput Layout Ids
     */
    private CustomTextInputLayout  emailLayout, accountNumberLayout, accountNumberConfLayout, ifscInputLayout, beneficiaryNameLayout, bankListLayout, reasonLayout;
    /**
     * Edit Text Ids
     */
    private CustomEditText beneficiaryNameField, emailField,bankListField, accountNumberField, accountNumberConfField, ifscField;
    private Spinner reasonSpinner;
    private CustomTextView noteText;
    TextInputEditText reasonMessageField;
    private CustomAppCompatButton submitButton;
    SearchableListDialog bankListDialog;
    /**
     * Key of the bankMap entry last matched in onFinishText; the same key is copied into the IFSC
     * field.
     */
    String selectedBankKey = "";
    /**
     * Bank names keyed by the value that onFinishText writes into the IFSC field.
     * showBankListDialog replaces the whole map, and validateBankName and onFinishText read it; it
     * stays empty until that dialog has been shown.
     */
    HashMap<String, String> bankMap = new HashMap<>();
    /**
     * Filled from the GetUserAccountDetails reply. accountStatus, kycStatus and walletBalance pass
     * unchanged into both closure requests. The four bank values are overwritten on each valid
     * full-form submit and are the baseline that decides whether the IMPS validation must run
     * again.
     */
    String accountStatus = "", kycStatus = "", customerName = "", walletBalance = "",
            bankName = "", accountHolderName ="", bankAccountNumber ="",bankIfscCode ="";
    /**
     * Set to the localized consent text at submit and sent as the Consent element of both closure
     * requests.
     */
    String consentText = "";
    /**
     * Set by updateReasonFromSpinner at submit to either the chosen spinner entry or, for
     * "Others", the typed description; sent as Reasonforclosing.
     */
    String selectedReason = "";
    String emailAddress = "";
    String mobileNumber = "";
    String statusMessage = "";
    String orderId = "";

    String reasonText = "";
    String authorizationStatus = "";
    Boolean consentGiven = false;
    /**
     * True when the first locally stored closure request has a pending status; both submit paths
     * then show a message instead of the consent dialog.
     */
    boolean pendingMode = false;
    /**
     * Ach_Name from the last IMPS validation reply; sent as BankAccountName in the full-form
     * closure request.
     */
    String achName ="";
    /**
     * The whole IMPS validation reply serialized back to JSON. It is sent as IMPSValidateResponse,
     * so the closure request carries exactly what the validation returned.
     */
    String verifyResponseJson ="";
    /**
     * Cleared at submit when the account number or IFSC differs from the last captured values.
     */
    boolean impsValidated =false;

    //    ---------------------------------------- Data Fetch Methods -----------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * 1: Fetch user complete wallet details
     */
    private void loadAccountDetails(String type) {
        // Builds the GetUserAccountDetails request. The type argument becomes the Statement
        // element, and activityLoaded passes "GetAccountDetails".
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","GetUserAccountDetails");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(type));
        TA.appendChild(Statement);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // The request is formed twice, the second form derived from the first, and both go to
        // VolleyCallBackRequest; the reply comes back through the listener registered below.
        String normalReqString = formNormalRequest(doc);
        String finalReqString = formFinalRequest(normalReqString);

        VolleyCallBackRequest reqResp = new VolleyCallBackRequest(finalReqString, normalReqString, AccountClosureActivity.this);
        reqResp.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String msg = responseObj.getString("Message");

                    // A four-character code prefills the form from the first object of the Data
                    // array, a longer code shows the server Message, and a shorter code matches
                    // neither branch and changes nothing.
                    if (responseCode.length() == 4) {
                       JSONObject dataObj = responseObj.getJSONArray("Data").getJSONObject(0);

                        bankAccountNumber = dataObj.getString("PDBankAccountNo");
                        accountHolderName = dataObj.getString("PDBankAccountHolderName");
                        bankName = dataObj.getString("PDBankName");
                        bankIfscCode = dataObj.getString("PDBankIFSC");
                        customerName = dataObj.getString("Name");
                        kycStatus = dataObj.getString("KycStatus");
                        accountStatus = dataObj.getString("AccountStatus");
                        walletBalance = dataObj.getString("WalletBalance");

                        // Class fields are all assigned before any view is touched, so the values
                        // kept for the IMPS comparison at submit match what the form shows.
                        getBankListField().setText(bankName);
                        getBeneficiaryNameField().setText(accountHolderName);
                        getAccountNumberField().setText(bankAccountNumber);
                        // Both account number fields get the stored number, so validateBankAccNum
                        // passes its equality check unless the user edits one of them.
                        getAccountNumberConfField().setText(bankAccountNumber);
                        getIfscField().setText(bankIfscCode);

                    } else if (responseCode.length() > 4) {
                        pop.showErrorDialog(AccountClosureActivity.this, getAppropriateLangText("oops"), msg, false);
                    }
                } catch (Exception e) {
                    // A missing key stops at that getString: class fields read before it keep
                    // their new values, but no form field is filled and no dialog appears.
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * 2: check if user request account closure already
     */
    private void checkPendingClosure() {
        // Reset first so that an empty read or a parse failure leaves the flag false.
        AccountClosureActivity.this.pendingMode = false;
        // check account closure status in local database

        try {
            String closureDetails = getStaticDataBaseContent().getAccountClosure();
            // Content of one character or less counts as no stored request. Other content must be
            // a JSON array whose first object has AuthorizationStatus; any parse error is
            // swallowed and the flag stays false.
            if (closureDetails.length() > 1) {
                JSONArray array = new JSONArray(closureDetails);
                JSONObject jsonObject = (JSONObject) array.get(0);
                String checkStatus = "" + jsonObject.get("AuthorizationStatus");
                // Compared ignoring case, e.g. "pending" and "PENDING" both set the flag. Any
                // other status leaves it false, and a missing key makes get throw, which the catch
                // swallows. Only the first array element is checked.
                if (checkStatus.equalsIgnoreCase("Pending")) {
                    AccountClosureActivity.this.pendingMode = true;
                }
            }
        } catch (Exception e) {

        }
        // Shown once on load; the submit handlers show the same message on every tap while the
        // flag holds.
        if (AccountClosureActivity.this.pendingMode) {
            pop.showMessageDialog(AccountClosureActivity.this, "Your Account Closure request is under pending mode...");
        }
    }

    /**
     * 3A: load the reasons for account closure dropdown
     */
    private void loadReasonOptions() {
        List<String> reasons = new ArrayList<>();
        // The first entry is a localized prompt. validateReasonSelection treats that exact text as
        // no selection, so it must stay first and differ from every real reason.
        reasons.add(getAppropriateLangText("selectReasonForClosingAcc"));

        String closureReasons;
        try {
            closureReasons = getStaticDataBaseContent().getAccountClosureReason();
            // Reasons come from the local static database as a JSON array of objects with a Value
            // key, e.g. [{"Value":"Others"}] adds "Others". A failure midway keeps the reasons
            // read so far; a failure before the loop leaves only the prompt, which
            // validateReasonSelection rejects.
            if (closureReasons.length() > 1) {
                JSONArray array = new JSONArray(closureReasons);
                for (int i = 0; i < array.length(); i++) {
                    String reason = array.getJSONObject(i).getString("Value");
                    reasons.add(reason);
                }
            }
        } catch (Exception e) {
            // do nothing
        }

        //creating an array adapter to add items to the spinner.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, reasons);
        // simple_spinner_item is a single TextView layout, which validateReasonSelection relies on
        // when it casts the selected view.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reasonSpinner.setAdapter(adapter);
    }

    /**
     * 3B: for UI change
     * for visiblity of bank related items
     *
     * @param type
     */
    private void setFieldsVisibility(int type) {
        // Applies one visibility value, such as View.VISIBLE or View.GONE, to every bank input and
        // the note. The email field and the reason controls are not touched, so both account
        // levels keep them.
        beneficiaryNameLayout.setVisibility(type);
        bankListLayout.setVisibility(type);
        accountNumberLayout.setVisibility(type);
        accountNumberConfLayout.setVisibility(type);
        ifscInputLayout.setVisibility(type);
        noteText.setVisibility(type);
    }

    /**
     * 5:
     * Reason for closing the account
     */
    private void updateReasonFromSpinner() {
        // Both submit handlers call this only after validateReasonSelection has passed, so an
        // "Others" choice arrives here with a non-empty description.
        String selectedItem = reasonSpinner.getSelectedItem().toString();
        // if 'Others' is selected
        // then use the typed description as the reason
        if (selectedItem.equalsIgnoreCase("Others")) {
            // The typed description replaces the literal "Others", so the server gets the user's
            // own reason text.
            selectedReason = reasonMessageField.getText().toString();
        } else {
            selectedReason = reasonSpinner.getSelectedItem().toString();
        }
    }


    //    -------------------Validation Methods---------------------------------------------------------------------------------------

    /**
     * Bank name Check
     *
     * @return true only when Bank name exists in List of Bank name
     */
    private boolean validateBankName() {
        // Final result by case: text containing "Other Banks" or "Major Banks" fails; any other
        // non-empty text passes; empty text passes only when the loop below finds a bankMap value
        // equal to it, ignoring case. E.g. "Major Banks" fails and "Some Bank" passes.
        int state = 0;
        String strBKName = pop.getFieldText(bankListField);
        // Matching ignores case and checks every entry; a match only sets state and does not
        // change the field text.
        for (Map.Entry<String, String> entry : bankMap.entrySet()) {
            if (strBKName.equalsIgnoreCase(entry.getValue())) {
                state = 1;
            }
        }
        if (strBKName != null) {
            if (strBKName.length() > 0 && (strBKName.contains("Other Banks") || strBKName.contains("Major Banks"))) {
                state = 0;
            } else if (strBKName.length() > 0 && (!strBKName.contains("Other Banks") || !strBKName.contains("Major Banks"))) {
                state = 1;
            }
        }
        // On failure the bank field gets focus and its error stays until the field is tapped,
        // because the text watcher has no case for it.
        if (state == 0) {
            bankListLayout.setError(getAppropriateLangText("plCorrectBankName"));
            bankListField.requestFocus();
            return false;
        } else {
            bankListLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Two failure cases: "Others" with an empty description, and the prompt entry still selected.
     * The "Others" test comes first, and any other entry passes without touching error state.
     */
    private boolean validateReasonSelection() {
        if (reasonSpinner.getSelectedItem().toString().equalsIgnoreCase("Others")) {
            if (reasonMessageField.getText().toString().isEmpty()) {
                reasonLayout.setError(getAppropriateLangText("enterDescription"));
                reasonMessageField.requestFocus();
                return false;
            } else {
                reasonLayout.setErrorEnabled(false);
            }
        } else if (reasonSpinner.getSelectedItem().toString().equalsIgnoreCase(getAppropriateLangText("selectReasonForClosingAcc"))) {
            // The prompt case has no input layout to hold an error, so it shows a long toast and
            // recolours the spinner's own displayed text red.
            Toast.makeText(this, getAppropriateLangText("selectReasonForClosingAcc"), Toast.LENGTH_LONG).show();
            TextView errorText = (TextView) reasonSpinner.getSelectedView();
            errorText.setText(getAppropriateLangText("selectReasonForClosingAcc"));
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            return false;
        }
        return true;
    }

    /**
     * Returns true when str holds any character that is neither a letter nor a space; callers
     * treat true as invalid. E.g. "AB C" gives false while "AB-C" or "AB1" gives true, and empty
     * input gives false.
     */
    private boolean getStringOfLettersOnly(String str) {
        boolean flag = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLetter(str.charAt(i)) || Character.isSpaceChar(str.charAt(i))) {
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Net result: true for any non-empty string, e.g. "1" passes and "" fails; no digit or length
     * rule is applied.
     */
    private boolean isAccNumValid(String a) {
        if (a.isEmpty()) return false;
        if (a.length() < 1) return false;
        if (a.length() >= 1) return true;
        return false;
    }

    /**
     * Checks the number, then the confirmation, then their equality, and stops at the first
     * failure. E.g. "1234" and "1243" each pass the first two checks and fail the third, which
     * puts the error on the confirmation field. The comparison is exact.
     */
    private boolean validateBankAccNum() {
        String a = pop.getFieldText(accountNumberField);
        String b = pop.getFieldText(accountNumberConfField);

        if (!isAccNumValid(a)) {
            accountNumberLayout.setError(getAppropriateLangText("enterValidAccNo"));
            accountNumberField.requestFocus();
            return false;
        } else if (!isAccNumValid(b)) {
            accountNumberConfLayout.setError(getAppropriateLangText("conf_bank_account_number") );
            accountNumberConfField.requestFocus();
            return false;
        } else if (!a.equals(b)) {
            // The mismatch error is placed on the confirmation field, so focus goes there rather
            // than to the first field.
            accountNumberConfLayout.setError(getAppropriateLangText("acc_num_mismatch"));
            accountNumberConfField.requestFocus();
            return false;
        } else {
            accountNumberLayout.setErrorEnabled(false);
            accountNumberConfLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Email is optional. Empty text passes without touching any error state; other text must match
     * Patterns.EMAIL_ADDRESS through isValidEmail.
     */
    private boolean validateEmail() {
        String emailTxt = emailField.getText().toString();
        if (emailTxt.isEmpty()) {
            return true;
        }
        // extra email validation
        if (!isValidEmail(emailTxt)) {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailField.requestFocus();
            return false;
        } else
            emailLayout.setErrorEnabled(false);
        return true;
    }

    private boolean validateIFSC() {
        String IFSC = pop.getFieldText(ifscField);
        // Requires four letters, a literal zero, then six letters or digits, 11 characters in all.
        // E.g. "ABCD0123456" passes and "ABCD1234567" fails on the fifth character. Lower case
        // also matches here, though the input filter set in activityLoaded upper-cases typed text.
        if (!IFSC.matches("[a-zA-Z]{4}[0][a-zA-Z0-9]{6}$")) {
            ifscInputLayout.setError(getAppropriateLangText("enterValidIFSCNo"));
            ifscField.requestFocus();
            return false;
        } else {
            ifscInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Fails on empty text and on any character other than letters and spaces, with the same
     * message for both; getStringOfLettersOnly returns true when it finds such a character.
     */
    private boolean validateName() {
        if (pop.getFieldText(beneficiaryNameField).isEmpty()) {
            beneficiaryNameLayout.setError(getAppropriateLangText("enterValidName") );
            beneficiaryNameField.requestFocus();
            return false;
        } else if (getStringOfLettersOnly(pop.getFieldText(beneficiaryNameField))) {
            // Reached only for non-empty text, so a name like "AB1" gets the same message as an
            // empty field.
            beneficiaryNameLayout.setError(getAppropriateLangText("enterValidName") );
            beneficiaryNameField.requestFocus();
            return false;
        } else {
            beneficiaryNameLayout.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * D: Xml creation of the IMPS account validation request
     */
    private void submitImpsValidation(final String paramIFSC, final String paramAccountNumber, final String accountHolderName, final String bankName, final String bankAccount, final String ifscCode, final String emailId, final String accountStatus, final String kycStatus, final String walletBalance, final String emailAddress, final String statement, final String otp){
        // Builds the IMPS_Account_Validation request from the captured IFSC and account number.
        // The reply callback hands accountStatus, kycStatus, walletBalance, emailAddress and
        // statement on to the confirmation dialog together with the reply itself.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "IMPS_Account_Validation");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element IFSC = doc.createElement("IFSC_Code");
        IFSC.appendChild(doc.createTextNode(paramIFSC));
        TA.appendChild(IFSC);


        Element Account_Number = doc.createElement("Account_Number");
        Account_Number.appendChild(doc.createTextNode(paramAccountNumber));
        TA.appendChild(Account_Number);

        Element Rec_Mobile_Num = doc.createElement("Rec_Mobile_Num");
        Rec_Mobile_Num.appendChild(doc.createTextNode(gv.getReceiverMobileNumber()));
        TA.appendChild(Rec_Mobile_Num);

        Element Rec_MMID = doc.createElement("Rec_MMID");
        Rec_MMID.appendChild(doc.createTextNode(gv.getReceiverMmid()));
        TA.appendChild(Rec_MMID);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);
          //amount
        Element Amount_Item = doc.createElement("Amount");
        // Amount and Narration are fixed for every validation request and do not depend on the
        // wallet balance.
        Amount_Item.appendChild(doc.createTextNode("1"));
        TA.appendChild(Amount_Item);
         //Narration
        Element Narration_line = doc.createElement("Narration");
        Narration_line.appendChild(doc.createTextNode("IMPSAccountValidation"));
        TA.appendChild(Narration_line);

         //Order-Id
        Element OrderId_item = doc.createElement("Order_Id");
        // A fresh order id for each validation; the same id is sent in Order_Id and passed to
        // setOrderId.
        String apicallid= pop.generateOrderId(this);
        OrderId_item.appendChild(doc.createTextNode(apicallid));
        gv.setOrderId(apicallid);
        TA.appendChild(OrderId_item);

        // The PAN element is always present. It carries the PAN only when it is exactly 10
        // characters, e.g. a 9-character value is sent as an empty element.
        if (gv.getUserDetails().getPAN() != null && gv.getUserDetails().getPAN().length()==10) {
            Element PAN = doc.createElement("PAN");
            PAN.appendChild(doc.createTextNode(gv.getUserDetails().getPAN()));
            TA.appendChild(PAN);
        } else {
            Element PAN = doc.createElement("PAN");
            PAN.appendChild(doc.createTextNode(""));
            TA.appendChild(PAN);
        }

        Element AccountVerification = doc.createElement("AccountVerification");
        AccountVerification.appendChild(doc.createTextNode("1"));
        TA.appendChild(AccountVerification);

        String normalReqString = formNormalRequest(doc);
        String finalReqString = formFinalRequest(normalReqString);

        VolleyCallBackRequest reqResp = new VolleyCallBackRequest(finalReqString, normalReqString, AccountClosureActivity.this);
        reqResp.setResponseListener(new FinalResponseListener()  {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType)

           {
               try {
                    JSONObject responseObj = new JSONObject(response);
                    String msg = responseObj.getString("Message");
                    // Set in either branch once Ach_Name has been read, so a failed validation also
                    // counts as done. Later confirm taps then skip this request and reuse
                    // verifyResponseJson and achName.
                    // Both branches open the confirmation dialog. If Ach_Name is absent, getString
                    // throws, the inner catch swallows it, the flag stays unset and no dialog appears.
                    if (responseCode.length() == 4) {
                        // success
                       try {
                           AccountClosureActivity.this.achName = responseObj.getString("Ach_Name");
                           verifyResponseJson=responseObj.toString();
                           impsValidated =true;
                           showConfirmClosureDialog(AccountClosureActivity.this.accountHolderName,AccountClosureActivity.this.bankName, paramAccountNumber, paramIFSC,"",accountStatus,
                                   kycStatus,walletBalance, emailAddress,statement,"",verifyResponseJson, achName);
                       } catch (Exception e) {

                       }
                    } else if (responseCode.length() > 4) {
                        try {
                            AccountClosureActivity.this.achName = responseObj.getString("Ach_Name");
                            verifyResponseJson=responseObj.toString();
                            impsValidated =true;
                            showConfirmClosureDialog(AccountClosureActivity.this.accountHolderName,AccountClosureActivity.this.bankName, paramAccountNumber, paramIFSC,"",accountStatus,
                                    kycStatus,walletBalance,emailAddress ,statement,"",verifyResponseJson, achName);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * D: Xml creation of account channel closure request
     */
    public void submitClosureRequest(final String accountNumber, final String bankName, final String bankAccount, final String ifscCode, final String emailId, final String accountStatus, final String kycStatus, final String walletBalance,final String emailAddress, final String statement,final String otp, final String verifyResponse, final  String achName){
        // Sends a SemiC3_AccountClosure_Requests request for the below-level-1 path:
        // "ZeroBal_Insert" from its confirm dialog and "VerifyEmailOTP" from showZeroBalOtpDialog.
        // Bank, OTP and status values come from the parameters, while Consent and Reasonforclosing
        // come from the consentText and selectedReason fields captured at submit.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "SemiC3_AccountClosure_Requests");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Statement = doc.createElement("Statement");
        // Statement selects the server action and also picks the reply branch in the callback
        // below.
        Statement.appendChild(doc.createTextNode(statement));
        TA.appendChild(Statement);

        Element AccountHolderStatus = doc.createElement("AccountHolderStatus");
        AccountHolderStatus.appendChild(doc.createTextNode(accountStatus));
        TA.appendChild(AccountHolderStatus);

        Element KYCStatus = doc.createElement("KYCStatus");
        KYCStatus.appendChild(doc.createTextNode(kycStatus));
        TA.appendChild(KYCStatus);
        Element WalletBalance = doc.createElement("WalletBalance");
        WalletBalance.appendChild(doc.createTextNode(walletBalance));
        TA.appendChild(WalletBalance);
        Element EmailID = doc.createElement("EmailID");
        EmailID.appendChild(doc.createTextNode(emailAddress));
        TA.appendChild(EmailID);
        Element EmailVerified = doc.createElement("EmailVerified");
        EmailVerified.appendChild(doc.createTextNode(""));
        TA.appendChild(EmailVerified);
        Element BankName = doc.createElement("BankName");
        BankName.appendChild(doc.createTextNode(bankName));
        TA.appendChild(BankName);
        Element BankAccountNumber = doc.createElement("BankAccountNumber");
        BankAccountNumber.appendChild(doc.createTextNode(bankAccount));
        TA.appendChild(BankAccountNumber);
        Element BankIFSC = doc.createElement("BankIFSC");
        BankIFSC.appendChild(doc.createTextNode(ifscCode));
        TA.appendChild(BankIFSC);
        Element AuthorizationStatus = doc.createElement("AuthorizationStatus");
        AuthorizationStatus.appendChild(doc.createTextNode(""));
        TA.appendChild(AuthorizationStatus);
        Element AuthorizedBy = doc.createElement("AuthorizedBy");
        AuthorizedBy.appendChild(doc.createTextNode(""));
        TA.appendChild(AuthorizedBy);

        Element OrderID = doc.createElement("OrderID");
        // A new order id is generated on every call, so a verify request carries a different id
        // from the insert that came before it.
        OrderID.appendChild(doc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(OrderID);
        Element OTP = doc.createElement("OTP");
        OTP.appendChild(doc.createTextNode(otp));
        TA.appendChild(OTP);

        Element BankAccountName = doc.createElement("BankAccountName");
        BankAccountName.appendChild(doc.createTextNode(achName));
        TA.appendChild(BankAccountName);
        Element IMPSValidateResponse = doc.createElement("IMPSValidateResponse");
        IMPSValidateResponse.appendChild(doc.createTextNode(verifyResponse));
        TA.appendChild(IMPSValidateResponse);

        Element Consent = doc.createElement("Consent");
        Consent.appendChild(doc.createTextNode(consentText));
        TA.appendChild(Consent);

        Element Reasonforclosing = doc.createElement("Reasonforclosing");
        Reasonforclosing.appendChild(doc.createTextNode(selectedReason));
        TA.appendChild(Reasonforclosing);

        Element  Date= doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String normalReqString = formNormalRequest(doc);
        String finalReqString = formFinalRequest(normalReqString);

        VolleyCallBackRequest reqResp = new VolleyCallBackRequest(finalReqString, normalReqString, AccountClosureActivity.this);
        reqResp.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // The value is discarded, but getString throws when Response_Code is absent,
                    // so such a reply lands in the catch and shows nothing.
                    responseObj.getString("Response_Code");
                    String msg = responseObj.getString("Message");

                    // Success is decided by code length alone: "ZeroBal_Insert" opens the OTP
                    // dialog, "ResendEmailOTP" shows a toast, "VerifyEmailOTP" shows success and
                    // moves to LoginScreen, and any other statement gets a plain success dialog.
                    if (responseCode.length() == 4) {

                      // The server Message is shown as a toast before the OTP dialog so the user
                      // sees where the code was sent.
                      if(statement.equalsIgnoreCase("ZeroBal_Insert")){
                          Toast.makeText(AccountClosureActivity.this, msg, Toast.LENGTH_LONG).show();
                          showZeroBalOtpDialog(getAppropriateLangText("verifyOTP"), getAppropriateLangText("otpSentToMobileEmail") );
                      }
                      else if(statement.equalsIgnoreCase("ResendEmailOTP")){
                              Toast.makeText(AccountClosureActivity.this, "Resend OTP Successful..", Toast.LENGTH_LONG).show();
                      }
                      else if(statement.equalsIgnoreCase("VerifyEmailOTP")){
                          // All three branches show the same toast and move to LoginScreen,
                          // whatever the reqFrom extra holds.
                          if(getIntent().getStringExtra("reqFrom")!=null){
                              if(!getIntent().getStringExtra("reqFrom").isEmpty() && getIntent().getStringExtra("reqFrom").length()>0){
                                  Toast.makeText(AccountClosureActivity.this, "Account Closure Request submitted successfully!!", Toast.LENGTH_LONG).show();
                                  pop.showSuccessAndNavigate(AccountClosureActivity.this, getAppropriateLangText("success"), msg , LoginScreen.class, false);
                              }
                          else{
                              Toast.makeText(AccountClosureActivity.this, "Account Closure Request submitted successfully!!", Toast.LENGTH_LONG).show();
                              pop.showSuccessAndNavigate(AccountClosureActivity.this, getAppropriateLangText("success"), msg , LoginScreen.class, false);
                          }
                          }
                          else{
                              Toast.makeText(AccountClosureActivity.this, "Account Closure Request submitted successfully!!", Toast.LENGTH_LONG).show();
                              pop.showSuccessAndNavigate(AccountClosureActivity.this, getAppropriateLangText("success"), msg , LoginScreen.class, false);
                          }

                      }
                      else
                    pop.showSuccessDialog(AccountClosureActivity.this, getAppropriateLangText("success"), msg, false);
                    } else if (responseCode.length() > 4) {

                        // Failure shows the server Message; codes shorter than four characters
                        // reach neither branch and show nothing.
                        pop.showFailureDialog(AccountClosureActivity.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * D: Xml creation of account channel closure request
     */
    public void submitClosureForm(final String accountNumber, final String bankName, final String bankAccount, final String ifscCode, final String emailId, final String accountStatus, final String kycStatus, final String walletBalance, final String emailAddress,final String statement, final String otp, final String verifyResponse, final  String achName){
        // Builds the same request as submitClosureRequest for the full bank form: "Insert" from
        // showConfirmClosureDialog, then "ResendEmailOTP" and "VerifyEmailOTP" from both OTP
        // dialogs. Its reply handling differs in checking the body's Response_Code value as well
        // as the code length.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "SemiC3_AccountClosure_Requests");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(statement));
        TA.appendChild(Statement);

        Element AccountHolderStatus = doc.createElement("AccountHolderStatus");
        AccountHolderStatus.appendChild(doc.createTextNode(accountStatus));
        TA.appendChild(AccountHolderStatus);

        Element KYCStatus = doc.createElement("KYCStatus");
        KYCStatus.appendChild(doc.createTextNode(kycStatus));
        TA.appendChild(KYCStatus);
        Element WalletBalance = doc.createElement("WalletBalance");
        WalletBalance.appendChild(doc.createTextNode(walletBalance));
        TA.appendChild(WalletBalance);
        Element EmailID = doc.createElement("EmailID");
        EmailID.appendChild(doc.createTextNode(emailAddress));
        TA.appendChild(EmailID);
        Element EmailVerified = doc.createElement("EmailVerified");
        EmailVerified.appendChild(doc.createTextNode(""));
        TA.appendChild(EmailVerified);
        Element BankName = doc.createElement("BankName");
        BankName.appendChild(doc.createTextNode(bankName));
        TA.appendChild(BankName);
        Element BankAccountNumber = doc.createElement("BankAccountNumber");
        BankAccountNumber.appendChild(doc.createTextNode(bankAccount));
        TA.appendChild(BankAccountNumber);
        Element BankIFSC = doc.createElement("BankIFSC");
        BankIFSC.appendChild(doc.createTextNode(ifscCode));
        TA.appendChild(BankIFSC);
        Element AuthorizationStatus = doc.createElement("AuthorizationStatus");
        AuthorizationStatus.appendChild(doc.createTextNode(""));
        TA.appendChild(AuthorizationStatus);
        Element AuthorizedBy = doc.createElement("AuthorizedBy");
        AuthorizedBy.appendChild(doc.createTextNode(""));
        TA.appendChild(AuthorizedBy);

        Element OrderID = doc.createElement("OrderID");
        OrderID.appendChild(doc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(OrderID);
        Element OTP = doc.createElement("OTP");
        OTP.appendChild(doc.createTextNode(otp));
        TA.appendChild(OTP);

        Element BankAccountName = doc.createElement("BankAccountName");
        BankAccountName.appendChild(doc.createTextNode(achName));
        TA.appendChild(BankAccountName);
        Element IMPSValidateResponse = doc.createElement("IMPSValidateResponse");
        IMPSValidateResponse.appendChild(doc.createTextNode(verifyResponse));
        TA.appendChild(IMPSValidateResponse);

        Element Consent = doc.createElement("Consent");
        Consent.appendChild(doc.createTextNode(consentText));
        TA.appendChild(Consent);

        Element Reasonforclosing = doc.createElement("Reasonforclosing");
        Reasonforclosing.appendChild(doc.createTextNode(selectedReason));
        TA.appendChild(Reasonforclosing);

        Element  Date= doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String normalReqString = formNormalRequest(doc);
        String finalReqString = formFinalRequest(normalReqString);

        VolleyCallBackRequest reqResp = new VolleyCallBackRequest(finalReqString, normalReqString, AccountClosureActivity.this);
        reqResp.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String resultCode, int processType) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // resultCode comes from the request handler and decides success or failure by
                    // length. responseCode is the body's own Response_Code and, for "Insert",
                    // decides whether OTP verification is still needed.
                    String responseCode = responseObj.getString("Response_Code");
                    String msg = responseObj.getString("Message");
                    if (resultCode.length() == 4) {
                      // Only "Insert" reads responseCode; the other statements behave as in
                      // submitClosureRequest.
                      if(statement.equalsIgnoreCase("Insert")){
                            // On "1001" the closure is accepted at once and the user moves to
                            // LoginScreen; any other value shows the server Message and opens
                            // showResendOtpDialog.
                            if (responseCode.equalsIgnoreCase("1001")) {
                                // success
                                if(getIntent().getStringExtra("reqFrom")!=null){
                                              if(!getIntent().getStringExtra("reqFrom").isEmpty() && getIntent().getStringExtra("reqFrom").length()>0){
                                                  Toast.makeText(AccountClosureActivity.this, "Account Closure Request submitted successfully!!", Toast.LENGTH_LONG).show();
                                                  pop.showSuccessAndNavigate(AccountClosureActivity.this, getAppropriateLangText("success"), msg , LoginScreen.class, false);
                                              }
                                              else{
                                                  Toast.makeText(AccountClosureActivity.this, "Account Closure Request submitted successfully!!", Toast.LENGTH_LONG).show();
                                                  pop.showSuccessAndNavigate(AccountClosureActivity.this, getAppropriateLangText("success"), msg , LoginScreen.class, false);
                                              }
                                          }
                                          else{
                                              Toast.makeText(AccountClosureActivity.this, "Account Closure Request submitted successfully!!", Toast.LENGTH_LONG).show();
                                              pop.showSuccessAndNavigate(AccountClosureActivity.this, getAppropriateLangText("success"), msg , LoginScreen.class, false);
                                          }

                               } else {
                                  // The server Message is shown first, then the OTP dialog, whose
                                  // verify step sends "VerifyEmailOTP" back through this method.
                                  Toast.makeText(AccountClosureActivity.this, msg, Toast.LENGTH_LONG).show();
                                  showResendOtpDialog(getAppropriateLangText("verifyOTP"), getAppropriateLangText("otpSentToMobileEmail") );
                            }
                        }
                      else if(statement.equalsIgnoreCase("ResendEmailOTP")){
                          Toast.makeText(AccountClosureActivity.this, "Resend OTP Successful..", Toast.LENGTH_LONG).show();
                      }
                      else if(statement.equalsIgnoreCase("VerifyEmailOTP")){
                          // As with "Insert" success, every branch shows the same toast and moves
                          // to LoginScreen, whatever the reqFrom extra holds.
                          if(getIntent().getStringExtra("reqFrom")!=null){
                              if(!getIntent().getStringExtra("reqFrom").isEmpty() && getIntent().getStringExtra("reqFrom").length()>0){
                                  Toast.makeText(AccountClosureActivity.this, "Account Closure Request submitted successfully!!", Toast.LENGTH_LONG).show();
                                  pop.showSuccessAndNavigate(AccountClosureActivity.this, getAppropriateLangText("success"), msg , LoginScreen.class, false);
                              }
                              else{
                                  Toast.makeText(AccountClosureActivity.this, "Account Closure Request submitted successfully!!", Toast.LENGTH_LONG).show();
                                  pop.showSuccessAndNavigate(AccountClosureActivity.this, getAppropriateLangText("success"), msg , LoginScreen.class, false);
                              }
                          }
                          else{
                              Toast.makeText(AccountClosureActivity.this, "Account Closure Request submitted successfully!!", Toast.LENGTH_LONG).show();
                              pop.showSuccessAndNavigate(AccountClosureActivity.this, getAppropriateLangText("success"), msg , LoginScreen.class, false);
                          }

                      }
                      else
                    pop.showSuccessDialog(AccountClosureActivity.this, getAppropriateLangText("success"), msg, false);
                    } else if (resultCode.length() > 4) {
                        pop.showFailureDialog(AccountClosureActivity.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * B: Dialog to show bank details list
     *
     * @param objBreList
     */
    public void showBankListDialog(HashMap<String, String> objBreList) {
        // Replaces bankMap before showing, so validateBankName and onFinishText see the same names
        // the dialog lists. The dialog is built with 4, the same flag onFinishText acts on.
        bankMap = objBreList;
        bankListDialog = new SearchableListDialog(4);
        Bundle args = new Bundle();
        // The map is passed under the "RechargeHashMap" key; putSerializable accepts it because
        // HashMap implements Serializable.
        args.putSerializable("RechargeHashMap", objBreList);
        bankListDialog.setArguments(args);
        bankListDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * D: UI for consent dialog
     *
     * @return the shown dialog
     */
    public AlertDialog showConsentDialog(Context context) {
        // Inflates the consent layout into a dialog, shows it and returns it. It also replaces the
        // shared cancelButton and confirmButton fields with this dialog's buttons, so callers
        // attach their listeners right after it returns.
        GlobalClass app = (GlobalClass) context.getApplicationContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog closes only through the buttons whose listeners the caller
        // sets.
        builder.setCancelable(false);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.consentform, null);
        CustomTextView consentTitle = view.findViewById(R.id.consentText);
        CustomTextView consentDetail = view.findViewById(R.id.consentApprovalText);
        // The text shown here is the same localized string the submit handlers store in
        // consentText and send as Consent.
        consentDetail.setText(getAppropriateLangText("accountClosureConsent"));
        builder.setView(view);

        cancelButton = view.findViewById(R.id.btnCancelButton);
        confirmButton = view.findViewById(R.id.btnConfirmButton);

        cancelButton.setText(getAppropriateLangText("deny") );
        confirmButton.setText(getAppropriateLangText("agree") );

        // create and show run here, so the returned dialog is already visible when the caller
        // wires the buttons.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Always point at the buttons of the most recent consent dialog.
     */
    CustomAppCompatButton cancelButton;
    CustomAppCompatButton confirmButton;

    /**
     *
     * C: Before account closure request, show Alert Dialog
     */
    public void showConfirmClosureDialog(String username, String bankName, String bankAccount, String ifscCode, String emailId, String accountStatus, String kycStatus, String walletBalance,  String Order_Id,final String statement,final String otp, final String verifyResponse, final String achName){

        // Last confirmation before the full-form closure; its confirm handler reads the form
        // fields at tap time and always sends statement "Insert" with the given IMPS reply and
        // achName.
        new SweetAlertDialog(AccountClosureActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("strongCloseAccConfirm"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The bank values come from the form fields, while the status values and
                        // the IMPS reply come from this method's parameters.
                        AccountClosureActivity.this.submitClosureForm(pop.getFieldText(beneficiaryNameField),pop.getFieldText(bankListField), pop.getFieldText(accountNumberField),
                                pop.getFieldText(ifscField), "", accountStatus, kycStatus, walletBalance, pop.getFieldText(emailField), "Insert", "", verifyResponse, achName);
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     *
     * C: OTP dialog for the closure request
     */
    public void showResendOtpDialog(String title, String subtitle){
        // OTP dialog for the full-form path. The cancel button is relabeled as resend and sends
        // "ResendEmailOTP"; submit checks the input and sends "VerifyEmailOTP" through
        // submitClosureForm.
        final SweetAlertDialog SDalert= new SweetAlertDialog(AccountClosureActivity.this, SweetAlertDialog.WARNING_TYPE);
        SDalert.setTitleText(title);
        SDalert.setContentText(subtitle);
        SDalert.setCancelText(getAppropriateLangText("resend_otp"));
        SDalert.setConfirmText(getAppropriateLangText("submit"));
        SDalert.showCancelButton(true);
        SDalert.showInputField("", getAppropriateLangText("enterOTP") );
        // Resend sends empty values for everything except the statement, plus Consent and
        // Reasonforclosing from the fields captured at submit.
        SDalert.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog SDalert) {
                // perform otp resend functionality
                submitClosureForm( "", "", "","", "", "", "", "","", "ResendEmailOTP" , "", "", "");
            }
        });
        // The OTP must be exactly 8 characters with no dot. E.g. "12345678" is sent, while
        // "1234567" or "1234.567" gets an input error and is not sent.
        SDalert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog SDalert) {
                // verify the TP
                if(SDalert.getInputLength() != 8 || SDalert.getInputText().contains(".")){
                    SDalert.setInputError(getAppropriateLangText("enterValidTP") );
                }else{
                    // The input text is read only after the checks pass and is sent as the OTP
                    // element.
                    String localOTP = SDalert.getInputText();
                    submitClosureForm( "", "", "","", "", "", "", "","", "VerifyEmailOTP" , localOTP, "", "");
                    SDalert.dismiss();
                }
            }
        });
        SDalert.setDismissible(true);
        SDalert.show();
    }

    /**
     *
     * C: OTP dialog for the zero balance closure request
     */
    public void showZeroBalOtpDialog(String title, String subtitle){
        // Same dialog as showResendOtpDialog for the below-level-1 path. Resend still goes through
        // submitClosureForm, while verify goes through submitClosureRequest.
        final SweetAlertDialog SDalert= new SweetAlertDialog(AccountClosureActivity.this, SweetAlertDialog.WARNING_TYPE);
        SDalert.setTitleText(title);
        SDalert.setContentText(subtitle);
        SDalert.setCancelText(getAppropriateLangText("resend_otp"));
        SDalert.setConfirmText(getAppropriateLangText("submit"));
        SDalert.showCancelButton(true);
        SDalert.showInputField("", getAppropriateLangText("enterOTP"));
        // Both resend routes handle a "ResendEmailOTP" reply the same way, with a toast on success
        // and the Message on failure.
        SDalert.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog SDalert) {
                // perform otp resend functionality
                submitClosureForm( "", "", "","", "", "", "", "","", "ResendEmailOTP" , "", "", "");
            }
        });
        SDalert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog SDalert) {
                // verify the TP
                if(SDalert.getInputLength() != 8 || SDalert.getInputText().contains(".")){
                    SDalert.setInputError(getAppropriateLangText("enterValidTP"));
                }else{
                    String localOTP = SDalert.getInputText();
                    // Among the closure fields only Statement, OTP, Consent and Reasonforclosing
                    // carry content here; the last two come from the fields captured at submit.
                    submitClosureRequest( "", "", "","", "", "", "", "","", "VerifyEmailOTP" , localOTP, "", "");
                    SDalert.dismiss();
                }
            }
        });
        SDalert.setDismissible(true);
        SDalert.show();
    }

    //    ---------------------------------------- Other Methods ---------------------------------------------------------------------------------------------------------------------

    @Override
    public int getView() {
        // Layout resource for the screen; every id resolved in findViews must exist in it.
        return R.layout.account_closure;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("accountClosureRequest");
    }

    @Override
    public void activityLoaded() {
        // checkPendingClosure sets pendingMode here, before any submit tap can read it.
        loadReasonOptions();
        // Spinner element
        Spinner spinner = reasonSpinner;
        // Spinner click listener
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the spinner's current selection rather than the position argument, so it
                // sees the same item that the submit checks read.
                String selectedItem = getReasonSpinner().getSelectedItem().toString();
                // if 'Others' is selected
                // then show the 'enter description' message box
                if (selectedItem.equalsIgnoreCase("Others")) {
                    // The description box appears only for the literal "Others" entry, the text
                    // validateReasonSelection and updateReasonFromSpinner also test.
                    getReasonLayout().setVisibility(View.VISIBLE);
                    reasonMessageField.requestFocus();
                } else {
                    getReasonLayout().setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // check user details availability
        loadAccountDetails("GetAccountDetails");
        // Perform task based on whether pending flag is set or not

        checkPendingClosure();
        // Account level 1 and above gets the bank form and the IMPS path; lower levels hide the
        // bank form and submit only the reason and email.
        if (gv.getAccountLevel() >= 1) {
            setFieldsVisibility(View.VISIBLE);
            submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                pop.hideKeyboard(AccountClosureActivity.this, view);
                // Checks run in on-screen order and stop at the first failure, so at most one new
                // error appears per tap.
                if (!validateName()) {
                    return;
                } else if (!validateBankName()) {
                    return;
                } else if (!validateBankAccNum()) {
                    return;
                } else if (!validateIFSC()) {
                    return;
                } else if (!validateReasonSelection()) {
                    return;
                } else if (!validateEmail()) {
                    return;
                } else {
                    // Values are captured before any dialog, so the IMPS request and the
                    // confirmation receive what was just validated.
                    // A changed account number or IFSC needs a fresh IMPS validation.
                    if (!pop.getFieldText(getAccountNumberField()).equals(bankAccountNumber)
                            || !pop.getFieldText(getIfscField()).equals(bankIfscCode)) {
                        impsValidated = false;
                    }
                    // These overwrites must come after the comparison above; done first, the
                    // comparison would always see equal values and impsValidated would never be
                    // cleared.
                    accountHolderName = pop.getFieldText(getBeneficiaryNameField());
                    bankName= pop.getFieldText(getBankListField());
                    bankAccountNumber = pop.getFieldText(getAccountNumberField());
                    bankIfscCode = pop.getFieldText(getIfscField());
                    emailAddress = pop.getFieldText(getEmailField());
                    // Consent text is captured now, so the request later sends the same localized
                    // string the consent dialog shows.
                    consentText = getAppropriateLangText("accountClosureConsent");
                    updateReasonFromSpinner();
                    pop.hideKeyboard(AccountClosureActivity.this, view);
                    // The pending check comes after capture, so the captured values stay in the
                    // fields even when submission is refused.
                    if (AccountClosureActivity.this.pendingMode) {
                        pop.showMessageDialog(AccountClosureActivity.this, "Your Account Closure request is under pending mode...");
                    } else {
                        // The listeners below attach to the buttons that showConsentDialog has
                        // just stored, so they must follow this call.
                        final AlertDialog dialog = showConsentDialog(AccountClosureActivity.this);
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After an earlier validation with unchanged account number and
                                // IFSC, the stored reply and achName are reused; otherwise the
                                // IMPS request runs and its callback opens the same confirmation.
                                dialog.dismiss();
                                // the bank account is validated over IMPS once before confirming the closure
                               if(AccountClosureActivity.this.impsValidated){
                                   showConfirmClosureDialog(accountHolderName, bankName, bankAccountNumber, bankIfscCode, "", accountStatus,
                                           kycStatus,walletBalance,emailAddress,"Insert","",
                                           verifyResponseJson, achName);
                               }else{
                                   // Uses the captured class fields, so the values just validated,
                                   // not later edits, go to IMPS validation.
                                   submitImpsValidation(bankIfscCode, bankAccountNumber, accountHolderName, bankName, bankAccountNumber, bankIfscCode, "",  accountStatus, kycStatus, walletBalance, emailAddress, "Insert","");
                               }

                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }

                }
            }

        });
        // upon bank list field hit
        bankListField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bank field clears its error, which the text watcher leaves alone,
                // and then opens the bank list.
                getBankListLayout().setErrorEnabled(false);
                btnSelectBankList(v);
            }
        });
        try {
            // Upper-cases IFSC input and caps it at 11 characters, the length validateIFSC
            // requires; a failure here is ignored and the field stays unfiltered.
            ifscField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        } catch (Exception e) {

                }
        } else {
            // The bank inputs are hidden and their validators are not run on this path.
            setFieldsVisibility(View.GONE);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    pop.hideKeyboard(AccountClosureActivity.this, view);
                    // Only the reason and email are validated, in that order, and the first
                    // failure stops the tap.
                    if (!validateReasonSelection()) {
                        return;
                    } else if (!validateEmail()) {
                        return;
                    } else {
                        // Only email, consent and reason are captured; the closure request gets
                        // empty bank values.
                        emailAddress = pop.getFieldText(getEmailField());
                        consentText = getAppropriateLangText("accountClosureConsent");
                        updateReasonFromSpinner();
                        if(AccountClosureActivity.this.pendingMode){
                            pop.showMessageDialog(AccountClosureActivity.this, "Your Account Closure request is under pending mode...");
                        }else{
                            // bring consent dialog
                            final AlertDialog dialog = showConsentDialog(AccountClosureActivity.this);
                            confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    // Same confirmation as showConfirmClosureDialog, but it sends
                                    // "ZeroBal_Insert" through submitClosureRequest, whose success
                                    // reply opens the zero-balance OTP dialog.
                                    new SweetAlertDialog(AccountClosureActivity.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText(getAppropriateLangText("areYouSure"))
                                            .setContentText(getAppropriateLangText("strongCloseAccConfirm"))
                                            .setCancelText(getAppropriateLangText("noCancel"))
                                            .setConfirmText(getAppropriateLangText("yesDoIt"))
                                            .showCancelButton(true)
                                            .setCancelClickListener(null)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                       // No IMPS reply or achName exists on this path, so
                                                       // both are sent empty along with the bank values.
                                                       submitClosureRequest( "", "", "", "", "", accountStatus, kycStatus, walletBalance, emailAddress, "ZeroBal_Insert", "", "", "");
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();

                                }
                            });
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    }

                }
            });
        }

    }

    @Override
    public void findViews() {
        // Binds every view the other methods use; those fields stay null until this runs.
        scrollView = findViewById(R.id.scrollView);
        reasonSpinner = findViewById(R.id.spinnerReasonForClosing);
        reasonMessageField = findViewById(R.id.etReasonMessage);
        ifscLayout = findViewById(R.id.layoutIFSC);
        beneficiaryNameLayout = findViewById(R.id.input_layout_BeneficiaryName);
        reasonLayout = findViewById(R.id.ilReasonMessage);
        emailLayout = findViewById(R.id.input_layout_email);
        emailField = findViewById(R.id.etEmailToVerify);
        beneficiaryNameField = findViewById(R.id.etBeneficiaryName);
        ptoaLayout = findViewById(R.id.llptoa);
        bankListLayout = findViewById(R.id.input_layout_BankList);
        bankListField = findViewById(R.id.etBankList);
        accountNumberLayout = findViewById(R.id.input_layout_PtoABankAccNo);
        accountNumberField = findViewById(R.id.etPtoABankAccNo);
        accountNumberConfLayout = findViewById(R.id.il_PtoABankAccNoConf);
        accountNumberConfField = findViewById(R.id.etPtoABankAccNoConf);
        ifscInputLayout = findViewById(R.id.input_layout_PtoAIFSC);
        ifscField = findViewById(R.id.etPtoAIFSC);
        // note text
        noteText = findViewById(R.id.closureNoteToUser);
        // buttonSubmit elements
        submitButton= findViewById(R.id.buttonSubmit);


    }

    @Override
    public void intializeEditableFields() {
        // Sets the localized hints and note text, then attaches error-clearing watchers to the
        // editable fields.
        accountNumberLayout.setHint(getAppropriateLangText("bank_account_number") );
        accountNumberConfLayout.setHint(getAppropriateLangText("conf_bank_account_number") );
        ifscInputLayout.setHint(getAppropriateLangText("ifsc_number"));
        beneficiaryNameLayout.setHint(getAppropriateLangText("BeneficiaryName"));
        bankListLayout.setHint(getAppropriateLangText("select_your_bank") );
        emailLayout.setHint(getAppropriateLangText("emailAddressOptional") );
        noteText.setText(getAppropriateLangText("accClosureNoteToUser") );
        reasonLayout.setHint(getAppropriateLangText("enterDescription"));


        beneficiaryNameField.addTextChangedListener(new ErrorClearingWatcher(beneficiaryNameField));
        accountNumberField.addTextChangedListener(new ErrorClearingWatcher(accountNumberField));
        ifscField.addTextChangedListener(new ErrorClearingWatcher(ifscField));
        bankListField.addTextChangedListener(new ErrorClearingWatcher(bankListField));
        accountNumberConfField.addTextChangedListener(new ErrorClearingWatcher(accountNumberConfField));
        emailField.addTextChangedListener(new ErrorClearingWatcher(emailField));
        // The account number shows masked through DotPasswordTransformation, so the confirmation
        // field is the one the user can read back while typing.
        accountNumberField.setTransformationMethod(new DotPasswordTransformation());
    }

    /**
     * Clears a field's layout error as soon as its text changes, choosing the layout by the
     * watched view's id.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        private final View watchedView;

        private ErrorClearingWatcher(View view) {
            this.watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only four ids have a case. Changes in the IFSC and bank list fields fall through, so
            // their errors stay until the next validation pass or, for the bank field, the next
            // tap.
            switch (watchedView.getId()) {
                case R.id.etBeneficiaryName:
                    getBeneficiaryNameLayout().setErrorEnabled(false);
                    break;
                case R.id.etPtoABankAccNo:
                    getAccountNumberLayout().setErrorEnabled(false);
                    break;
                case R.id.etEmailToVerify:
                    getEmailLayout().setErrorEnabled(false);
                    break;
                case R.id.etPtoABankAccNoConf:
                    getAccountNumberConfLayout().setErrorEnabled(false);
                    break;
            }
        }
    }
    /**
     * BANK LIST button listener
     *
     * @param v
     */
    public void btnSelectBankList(View v) {
        // Sets the list type to "IMPSBankIFSCList", hides the keyboard, then launches through
        // ActivityLauncher with the value 79.
        ActivityLauncher ac = new ActivityLauncher();
        gv.setListType("IMPSBankIFSCList");
        pop.hideKeyboard(AccountClosureActivity.this, v);
        ac.launch(79, AccountClosureActivity.this);
    }

    // listener for bank list Dialog
    @Override
    public void onFinishText(String variableValue, int flagID, int position) {
        // Acts only on flag 4, the value showBankListDialog builds its dialog with.
        if (flagID == 4) {
            bankListField.setText(variableValue);
            // Looks up the chosen name among bankMap values and writes that entry's key into the
            // IFSC field. With duplicate names the last entry in HashMap iteration order wins; an
            // unmatched name leaves the IFSC field unchanged.
            for (Map.Entry<String, String> entry : bankMap.entrySet()) {
                if (variableValue.equals(entry.getValue())) {
                    if(entry.getKey()!=null){
                        selectedBankKey = entry.getKey();
                        ifscField.setText(selectedBankKey);
                    }

                }
            }
            // Focus moves to the account number, the next field to fill after the bank and IFSC.
            accountNumberField.requestFocus();
        }
    }

    //-->  On Pause /Resume/Stop --------------------------->
    @Override
    protected void onPause() {
        // view_paused runs before super.onPause; the dismiss below runs after it.
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onResume() {
        // super.onResume runs before view_resumed, the reverse of the onPause order.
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

    private CustomEditText getBankListField(){
        return bankListField;
    }

    private CustomEditText getBeneficiaryNameField(){
        return beneficiaryNameField;
    }

    private CustomEditText getEmailField(){
        return emailField;
    }

    private  CustomEditText getAccountNumberField(){
        return accountNumberField;
    }

    private  CustomEditText getAccountNumberConfField(){
        return accountNumberConfField;
    }

    /**
     * TextUtils.isEmpty handles null and empty text before Patterns.EMAIL_ADDRESS is matched.
     */
    private boolean isValidEmail(String str) {
        return (!TextUtils.isEmpty(str) && Patterns.EMAIL_ADDRESS.matcher(str).matches());
    }


    private  CustomEditText getIfscField(){
        return ifscField;
    }

    private  CustomTextInputLayout getAccountNumberConfLayout(){
        return accountNumberConfLayout;
    }
    private  CustomTextInputLayout getReasonLayout(){
        return reasonLayout;
    }
    private  CustomTextInputLayout getBankListLayout(){
        return bankListLayout;
    }
    private  CustomTextInputLayout getBeneficiaryNameLayout(){
        return beneficiaryNameLayout;
    }
    private  CustomTextInputLayout getAccountNumberLayout(){
        return accountNumberLayout;
    }
    private  CustomTextInputLayout getEmailLayout(){
        return emailLayout;
    }

    private Spinner getReasonSpinner(){
        return reasonSpinner;
    }

}
