package com.ta.wallet.tawallet.agent.View.Activities.NewCustomerOnboarding;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects and checks the fields for full KYC onboarding. Each validate method sets its own error
 * and moves focus to the first failing field, so callers should stop at the first false.
 */
public class NewFullKYCOnboarding extends BaseActivity implements SearchableListDialog.OnTextSelectedListener, ActivityCallbacks {

    SmsRetrieverReceiver smsReceiver2;
    private PinEntryEditText otpEditText;

    boolean flag_otp_verified = false;
    String beneficiary_reference_num = "";

    private CustomEditText aadhaarEdit;
    private LinearLayout poiLayout;

    private CustomTextInputLayout landmarkInput;
    private ImageView deleteIcon;
    private CustomEditText beneficiaryNameEdit;
    private CustomTextInputLayout beneficiaryLayout;
    private CustomEditText accountHolderEditText;
    private ImageView iconOne;
    private ImageView iconTwo;

    private CustomEditText bankAccountEditText;

    private CustomEditText dobEdit;
    private CustomEditText emailInput;
    private CustomTextInputLayout accountNumberLayout;
    private CustomTextInputLayout confirmAccountNumberLayout;

    private CustomTextInputLayout aadhaarLayout2;

    private CustomEditText addressLineOneInput;
    private CustomTextInputLayout bankLayout;

    private CustomEditText tpinEditText;
    private CustomTextInputLayout confirmTpinLayout;

    private CustomEditText confirmNewTpinEdit;
    private CustomEditText panEditText;
    private CustomEditText confirmPasswordEdit;
    private CustomTextInputLayout passwordLayout;
    private CustomEditText emailEditText;
    private CustomTextInputLayout confirmPasswordLayout;
    private CustomTextInputLayout birthDateLayout;
    private CustomTextInputLayout emailLayout;

    private View contentView;


    /**
     * The values are the bank names that validateBankName accepts.
     */
    HashMap<String,String> banks_map = new HashMap<>();

    private boolean validateBankAccNum() {

        String accNum = pop.getTrimmedEditText(accountHolderEditText);
        String confirmAccNum = pop.getTrimmedEditText(bankAccountEditText);

        // Both fields empty passes, so the bank account is optional. Once either field has text,
        // both must be non-empty and equal.
        if (accNum.isEmpty() && confirmAccNum.isEmpty()) {
            return true;
        }else if(!isAccNumValid(accNum)){
            accountNumberLayout.setError(getAppropriateLangText("enterValidAccNo"));
            accountHolderEditText.requestFocus();
            return false;
        } else if(!isAccNumValid(confirmAccNum)){
            confirmAccountNumberLayout.setError(getAppropriateLangText("conf_bank_account_number"));
            bankAccountEditText.requestFocus();
            return false;
        }else if (!accNum.equals(confirmAccNum)) {
            confirmAccountNumberLayout.setError(getAppropriateLangText("acc_num_mismatch"));
            bankAccountEditText.requestFocus();
            return false;
        } else {
            accountNumberLayout.setErrorEnabled(false);
            confirmAccountNumberLayout.setErrorEnabled(false);
        }

        return true;

    }

    private boolean validateConfirmTpin() {

        // Both values are trimmed before comparing, so leading or trailing spaces do not cause a
        // mismatch.
        if (pop.getTrimmedEditText(confirmNewTpinEdit).isEmpty()) {
            confirmTpinLayout.setError(getAppropriateLangText("plEnterconfirmTPIN"));
            confirmNewTpinEdit.requestFocus();
            return false;
        } else if (!pop.getTrimmedEditText(tpinEditText).equals(pop.getTrimmedEditText(confirmNewTpinEdit))) {
            confirmTpinLayout.setError(getAppropriateLangText("TPINMismatch"));
            confirmNewTpinEdit.requestFocus();
            return false;
        }

        return true;
    }

    boolean flag_consent_requested = false;


    String aadhaar_reference_txt = "";


    private boolean validateEmail() {
        String emailText = pop.getTrimmedEditText(emailInput);
        // The text comes from emailInput, not emailEditText, which holds the password.
        if (emailText.isEmpty() || !isValidEmail(emailText)) {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailInput.requestFocus();
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
            return true;
        }
    }


    private boolean isAccNumValid(String accNum){
        if(accNum.isEmpty()){
            return false;
        }else if(accNum.length()<1){
            return false;
        }else {
            return true;
        }
    }

    /**
     * The first password is read from emailEditText and its errors go to passwordLayout. Each
     * branch clears the other layout's error so only one message shows at a time.
     */
    private boolean validateConfirmPasswords() {
        if (pop.getTrimmedEditText(emailEditText).isEmpty()) {
            passwordLayout.setError(getAppropriateLangText("enterPassword"));
            confirmPasswordLayout.setErrorEnabled(false);
            emailEditText.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(emailEditText).length() < 8) {
            passwordLayout.setError(getAppropriateLangText("pwdToBe8DigitLong"));
            confirmPasswordLayout.setErrorEnabled(false);
            emailEditText.requestFocus();
            return false;
        } else if (!pop.isStrongPassword(pop.getTrimmedEditText(emailEditText))) {
            passwordLayout.setError(getAppropriateLangText("pwdShouldBeAlphaNumeric"));
            confirmPasswordLayout.setErrorEnabled(false);
            emailEditText.requestFocus();
            return false;
        } else {
            passwordLayout.setErrorEnabled(false);
        }

        // The confirm field is checked for presence and length only after the first field has
        // fully passed.
        if (pop.getTrimmedEditText(
                confirmPasswordEdit).length() == 0) {
            confirmPasswordLayout.setError(getAppropriateLangText("enterPassword"));
            passwordLayout.setErrorEnabled(false);
            confirmPasswordLayout.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(
                confirmPasswordEdit).length() < 8) {
            confirmPasswordLayout.setError(getAppropriateLangText("pwdToBe8DigitLong"));
            passwordLayout.setErrorEnabled(false);
            confirmPasswordLayout.requestFocus();
            return false;
        } else {
            confirmPasswordLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateRequiredField() {

        // Only non-emptiness of the date text is checked here, not its format.
        if (pop.getTrimmedEditText(dobEdit).isEmpty()) {
            birthDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            dobEdit.requestFocus();
            return false;
        } else {
            birthDateLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePan() {
        // String.matches needs the whole text to match. The text is not trimmed, so spaces around
        // it fail. The fourth character must be an upper-case 'P', and lower case is never
        // accepted. For example, "ABCPE1234F" passes and "ABCDE1234F" fails. The error is set on
        // landmarkInput, not on a layout wrapping panEditText.
        if (!panEditText.getText().toString().matches("[A-Z]{3}[P]{1}" +
                "[A-Z]{1}\\d{4}[A-Z]{1}")) {
            landmarkInput.setError(getAppropriateLangText("invalidPanCard"));
            panEditText.requestFocus();
            return false;
        } else {
            landmarkInput.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateBankName() {

        boolean flag_bank_name_valid = false;

        String bankName = pop.getTrimmedEditText(addressLineOneInput);



        if (pop.getTrimmedEditText(addressLineOneInput).isEmpty()) {
            bankLayout.setError(getAppropriateLangText("plCorrectBankName"));
            addressLineOneInput.requestFocus();
            return false;
        }

        // Matches the bank name case-insensitively against the values of banks_map, not its keys.
        // With an empty map, every non-empty name fails.
        for (Map.Entry<String,String> entry : banks_map.entrySet()) {
            if (bankName.equalsIgnoreCase(entry.getValue())) {
                flag_bank_name_valid = true;
            }
        }

        if(!flag_bank_name_valid){
            bankLayout.setError(getAppropriateLangText("plCorrectBankName"));
            addressLineOneInput.requestFocus();
            return false;
        }

        bankLayout.setErrorEnabled(false);

        return true;
    }

    private void getOtpFromMessage(String message) {
        // The empty alternative in the group can match anywhere, so this finds the first run of
        // six digits at any position in the message. For "Code 123456 is valid", group(0) is
        // "123456". In a longer run such as "12345678", it takes the first six digits, "123456".
        Pattern otpPattern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find()) {
            otpEditText.setText(matcher.group(0));
            otpEditText.setSelection(otpEditText.getText().length());
        }
    }

    /**
     * Returns true when the input has any character that is neither a letter nor a Unicode space
     * separator, which is the opposite of what the name suggests. "Abc Def" gives false and "Abc2"
     * gives true. An empty string gives false. Tabs and newlines are not space separators, so they
     * count as invalid.
     */
    private boolean getStringOfLettersOnly(String inputText) {
        for (int i = 0; i < inputText.length(); i++) {
            if (!Character.isLetter(inputText.charAt(i)) && !Character.isSpaceChar(inputText.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean validateName() {
        if (pop.getTrimmedEditText(beneficiaryNameEdit).isEmpty()) {
            beneficiaryLayout.setError(getAppropriateLangText("enterValidName"));
            beneficiaryNameEdit.requestFocus();
            return false;
        } else {
            String text = pop.getTrimmedEditText(beneficiaryNameEdit);
            if (getStringOfLettersOnly(text)) {
                beneficiaryLayout.setError(getAppropriateLangText("enterValidName"));
                beneficiaryNameEdit.requestFocus();
                return false;
            }
            beneficiaryLayout.setErrorEnabled(false);
        }
        return true;
    }

    private void registerBroadcastReceiver() {
        // Each call registers a new receiver. The caller must unregister it, or it stays
        // registered past the activity.
        smsReceiver2 = new SmsRetrieverReceiver();
        SmsRetrieverReceiver.SmsRetrieverListener se = new SmsRetrieverReceiver.SmsRetrieverListener() {
            @Override
            public void onSuccess(Intent intent) {
                // Request code 200 is what the activity result handler must check to read the
                // consented SMS.
                startActivityForResult(intent, 200);
            }

            @Override
            public void onFailure() {

            }
        };
        smsReceiver2.listener = se;
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // From Android 13, a receiver registered at runtime must state whether it is exported. It
        // is exported because the broadcast comes from Google Play services. SEND_PERMISSION
        // limits delivery to senders that hold that permission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(smsReceiver2, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else
            this.registerReceiver(smsReceiver2, filter, SmsRetriever.SEND_PERMISSION, null);
    }

    private void saveCustomerDetails(JSONObject jsonObject){
        try {
            StaticDataBase sdb = new StaticDataBase();

            // Only the first element of CustomerDetails is read. A missing or empty array jumps to
            // the outer catch, so gv keeps its previous StaticDataBase.
            JSONArray data2 = jsonObject.getJSONArray("CustomerDetails");
            JSONObject jsonObject2=null;
            jsonObject2 = data2.getJSONObject(0);
            sdb.setCustomerDetails(jsonObject2);

            String security_questions_txt = "";
            String customer_occupation_txt="";
            String customer_income_txt="";
            String adds_list_txt="";
            String electricity_board_names_txt="";
            String NPDCL_Circle_List_txt="";
            String TSSPDCL_Circle_List_txt="";

            String landline_txt = "";
            String DTH_txt = "";
            String Prepaid_txt = "";
            String Postpaid_txt = "";
            String Datacard_txt = "";
            String Internet_txt = "";
            String municipal_services_txt = "";
            String Credit_card_payment_txt = "";
            String Hospital_txt = "";
            String LPG_gas_txt = "";
            String municipal_taxes_txt = "";
            String housing_society_txt = "";
            String Health_insurance_txt = "";
            String Cable_TV_txt = "";
            String Life_insurance_txt = "";
            String Subscription_txt = "";
            String auto_pay_requests_txt = "";
            String vehicle_class_txt = "";
            String DIGITALVOUCHERS_txt = "";
            String TADigitalVouchers_txt = "";
            String TADigitalVouchers_Merchant_List_txt = "";

            String IMPSBankIFSC_List_txt="";
            String IMPSBankNBIN_List_txt="";
            String GetERO_List_txt="";
            String Indentity_Types_txt="";
            String PayUSeamlessBankCodes_txt="";
            String IMPS2Account_txt="";
            String IMPS2Mobile_txt="";
            String Wallet2Wallet_txt="";
            String Gas_txt="";
            String Insurance_utility_txt="";
            String LoanRepayment_txt="";
            String Water_txt="";
            String AccountClosure_txt="";
            String OfflineLoadMoneyBankList_txt="";
            String AEPSIINList_txt="";
            String AccountClosureReason_txt="";

            String GetMappedCards_txt = "";




            // Each key is read in its own try so that a missing key leaves its value at "" and
            // does not stop the keys that follow. getString also turns a nested array or object
            // into its JSON text, which the setters store as a string.
            try {
                landline_txt = jsonObject2.getString("Landline");
            }catch (Exception e){

            }
            try {
                DTH_txt = jsonObject2.getString("DTH");
            }catch (Exception e){

            }
            try {
                Prepaid_txt = jsonObject2.getString("Prepaid");
            }catch (Exception e){

            }
            try {
                Postpaid_txt = jsonObject2.getString("Postpaid");
            }catch (Exception e){

            }
            try {
                Datacard_txt = jsonObject2.getString("Datacard");
            }catch (Exception e){

            }
            try {
                Internet_txt = jsonObject2.getString("Internet");
            }catch (Exception e){

            }
            try {
                municipal_services_txt = jsonObject2.getString("MunicipalServices");
            }catch (Exception e){

            }
            try {
                Credit_card_payment_txt = jsonObject2.getString("CreditCard");
            }catch (Exception e){

            }
            try {
                Hospital_txt = jsonObject2.getString("Hospital");
            }catch (Exception e){

            }
            try {
                Subscription_txt = jsonObject2.getString("Subscription");
            }catch (Exception e){

            }
            try {
                security_questions_txt = jsonObject2.getString("SecurityquestionsList");
            }catch (Exception e){

            }
            try {
                LoanRepayment_txt = jsonObject2.getString("LoanRepayment");
            }catch (Exception e){

            }
            try {
                Water_txt = jsonObject2.getString("Water");
            }catch (Exception e){

            }
            try {
                electricity_board_names_txt = jsonObject2.getString("ElectricityBoards");
            }catch (Exception e){

            }
            try {
                auto_pay_requests_txt = jsonObject2.getString("AutoPayRequests");
            }catch (Exception e){

            }



            try {
                NPDCL_Circle_List_txt = jsonObject2.getString("NPDCL_Circle_List");
            }catch (Exception e){

            }
            try {
                TSSPDCL_Circle_List_txt = jsonObject2.getString("TSSPDCL_Circle_List");
            }catch (Exception e){

            }
            try {
                IMPSBankIFSC_List_txt = jsonObject2.getString("IMPSBankIFSCList");
            }catch (Exception e){

            }
            try {
                IMPSBankNBIN_List_txt = jsonObject2.getString("IMPSBankNBINList");
            }catch (Exception e){

            }
            try {
                GetERO_List_txt = jsonObject2.getString("Get_ERO_List");
            }catch (Exception e){

            }
            try {
                Indentity_Types_txt = jsonObject2.getString("Indentity_Types");
            }catch (Exception e){

            }
            try {
                PayUSeamlessBankCodes_txt = jsonObject2.getString("PayU_Seamless_BankCodes");
            }catch (Exception e){

            }
            try {
                IMPS2Account_txt = jsonObject2.getString("IMPS2Account");
            }catch (Exception e){

            }
            try {
                IMPS2Mobile_txt = jsonObject2.getString("IMPS2Mobile");
            }catch (Exception e){

            }
            try {
                Wallet2Wallet_txt = jsonObject2.getString("Wallet2Wallet");
            }catch (Exception e){

            }
            try {
                Gas_txt = jsonObject2.getString("GAS");
            }catch (Exception e){

            }
            try {
                Insurance_utility_txt = jsonObject2.getString("INSURANCE");
            }catch (Exception e){

            }
            try {
                AccountClosure_txt = jsonObject2.getString("AccountClosure");
            }catch (Exception e){

            }
            try {
                OfflineLoadMoneyBankList_txt = jsonObject2.getString("OfflineLoadMoneyBankList");
            }catch (Exception e){

            }
            try {
                AEPSIINList_txt = jsonObject2.getString("AEPSIINList");
            }catch (Exception e){
            }
            try {
                AccountClosureReason_txt = jsonObject2.getString("AccountClosureReason");
            }catch (Exception e){
            }


            try {
                adds_list_txt = jsonObject2.getString("AddsList");
            }catch (Exception e){
            }

            try {
                vehicle_class_txt = jsonObject2.getString("VehicleClass");
            }catch (Exception e){
            }

            try {
                DIGITALVOUCHERS_txt = jsonObject2.getString("DIGITALVOUCHERS");
            }catch (Exception e){
            }

            try {
                TADigitalVouchers_txt = jsonObject2.getString("TADigitalVouchers");
            }catch (Exception e){
            }

            try {
                TADigitalVouchers_Merchant_List_txt = jsonObject2.getString("TADigitalVouchersMerchantList");
            }catch (Exception e){
            }

            try {
                customer_income_txt = jsonObject2.getString("CustomerIncomelist");
            }catch (Exception e){
            }

            try {
                customer_occupation_txt = jsonObject2.getString("CustomerOccupation");
            }catch (Exception e){
            }


            try {
                Life_insurance_txt = jsonObject2.getString("LifeInsurance");
            }catch (Exception e){

            }
            try {
                LPG_gas_txt = jsonObject2.getString("LPGGas");
            }catch (Exception e){

            }
            try {
                municipal_taxes_txt = jsonObject2.getString("MunicipalTaxes");
            }catch (Exception e){

            }
            try {
                housing_society_txt = jsonObject2.getString("HousingSociety");
            }catch (Exception e){

            }
            try {
                Health_insurance_txt = jsonObject2.getString("HealthInsurance");
            }catch (Exception e){

            }
            try {
                Cable_TV_txt = jsonObject2.getString("CableTV");
            }catch (Exception e){

            }

            try {
                GetMappedCards_txt = jsonObject2.getString("GetMappedCards");
            }catch (Exception e){

            }

            // Entries read before a parse error are kept
            ArrayList<HashMap<String,String>> list = new ArrayList<>();

            try {

                JSONArray array = new JSONArray(jsonObject2.getString("Billavenues_CircleList"));

                for(int i = 0; i<array.length(); i++){
                    JSONObject object = (JSONObject) array.get(i);
                    String text = object.getString("Text");
                    String value = object.getString("Value");

                    HashMap<String,String> hm = new HashMap<>();
                    // Each map holds one entry, keyed by Value and mapped to Text, so lookups go
                    // by Value.
                    hm.put(value,text);

                    list.add(hm);
                }

            }catch (Exception e){
                e.printStackTrace();
            }


            sdb.setUtilityCards(GetMappedCards_txt);

            sdb.setAddsList(adds_list_txt);
            sdb.setCustomerIncomelist(customer_income_txt);
            sdb.setCustomerOccupation(customer_occupation_txt);
            sdb.setVehicleClass(vehicle_class_txt);

            sdb.setAutoPayRequests(auto_pay_requests_txt);

            sdb.setLandline(landline_txt);
            sdb.setDTH(DTH_txt);
            sdb.setPrepaid(Prepaid_txt);
            sdb.setPostpaid(Postpaid_txt);
            sdb.setDatacard(Datacard_txt);
            sdb.setInternet(Internet_txt);
            sdb.setMunicipalServices(municipal_services_txt);
            sdb.setCreditCard(Credit_card_payment_txt);
            sdb.setHospital(Hospital_txt);
            sdb.setLPGGas(LPG_gas_txt);
            sdb.setMunicipalTaxes(municipal_taxes_txt);
            sdb.setHousingSociety(housing_society_txt);
            sdb.setHealthInsurance(Health_insurance_txt);
            sdb.setCableTV(Cable_TV_txt);
            sdb.setLifeInsurance(Life_insurance_txt);
            sdb.setSubscription(Subscription_txt);
            sdb.setSecurityquestionsList(security_questions_txt);
            sdb.setElectricityBoards(electricity_board_names_txt);

            sdb.setNPDCL_Circle_List(NPDCL_Circle_List_txt);
            sdb.setTSSPDCL_Circle_List(TSSPDCL_Circle_List_txt);

            sdb.setIMPSBankIFSCList(IMPSBankIFSC_List_txt);
            sdb.setIMPSBankNBINList(IMPSBankNBIN_List_txt);
            sdb.setGet_ERO_List(GetERO_List_txt);
            sdb.setIndentity_Types(Indentity_Types_txt);
            sdb.setPayU_Seamless_BankCodes(PayUSeamlessBankCodes_txt);
            sdb.setIMPS2Account(IMPS2Account_txt);
            sdb.setIMPS2Mobile(IMPS2Mobile_txt);
            sdb.setWallet2Wallet(Wallet2Wallet_txt);
            sdb.setGas(Gas_txt);
            sdb.setInsurance(Insurance_utility_txt);
            sdb.setLoanRepayment(LoanRepayment_txt);
            sdb.setWater(Water_txt);
            sdb.setAccountClosure(AccountClosure_txt);
            sdb.setOfflineLoadMoneyBankList(OfflineLoadMoneyBankList_txt);
            sdb.setAEPSIINList(AEPSIINList_txt);
            sdb.setAccountClosureReason(AccountClosureReason_txt);

            sdb.setDIGITALVOUCHERS(DIGITALVOUCHERS_txt);
            sdb.setTADigitalVouchers(TADigitalVouchers_txt);
            sdb.setTADigitalVouchersMerchantList(TADigitalVouchers_Merchant_List_txt);

            sdb.setBillavenues_CircleList(list);


            // This is reached only if nothing above escaped to the outer catch. Before that point
            // the new sdb is not visible to the rest of the app.
            gv.setStaticDataBase(sdb);


        }catch (Exception e){
            System.out.println(e);
        }
    }

    /**
     * Returns true on success without clearing the layout error.
     */
    private boolean validateAadhaarNumber() {
        if (pop.getTrimmedEditText(aadhaarEdit).isEmpty()) {
            aadhaarLayout2.setError(getAppropriateLangText("enter_aadhar_num"));
            aadhaarEdit.requestFocus();
            return false;
        } else if (AadhaarValidator.isValid(pop.getTrimmedEditText(aadhaarEdit))
                && !pop.getTrimmedEditText(aadhaarEdit).equalsIgnoreCase("999999999999")) {
            return true;
        } else {
            aadhaarLayout2.setError(getAppropriateLangText("valid_aadhaar_text"));
            aadhaarEdit.requestFocus();
            return false;
        }
    }

    private boolean validateAadhaar() {
        if (pop.getTrimmedEditText(aadhaarEdit).isEmpty()) {
            aadhaarLayout2.setError(getAppropriateLangText("enter_aadhar_num"));
            aadhaarEdit.requestFocus();
            return false;
        } else if (!AadhaarValidator.isValid(pop.getTrimmedEditText(aadhaarEdit))) {
            aadhaarLayout2.setError(getAppropriateLangText("valid_aadhaar_text"));
            aadhaarEdit.requestFocus();
            return false;
        } else {
            // AadhaarValidator alone accepts this all-nines value, so it is rejected separately.
            if(pop.getTrimmedEditText(aadhaarEdit).equalsIgnoreCase("999999999999")){
                aadhaarLayout2.setError(getAppropriateLangText("valid_aadhaar_text"));
                aadhaarEdit.requestFocus();
                return false;
            }else {
                // With no reference stored, only the format and the all-nines check apply.
                if(aadhaar_reference_txt==null || aadhaar_reference_txt.isEmpty()){
                    aadhaarLayout2.setErrorEnabled(false);
                    return true;
                }else{
                    // The last four digits must match the start of the reference
                    String num = String.valueOf(pop.getTrimmedEditText(aadhaarEdit));

                    String a="";
                    String b="";

                    if(num.length()>8){
                        // For the entered number "123456789012", b is "9012", so the check passes
                        // only when aadhaar_reference_txt starts with "9012". Comparison ignores
                        // case.
                        a = aadhaar_reference_txt.substring(0,4);
                        b = num.substring(8,12);
                    }

                    if(a.equalsIgnoreCase(b)){
                        return true;
                    }else{
                        aadhaarLayout2.setError(getAppropriateLangText("valid_aadhaar_text"));
                        aadhaarEdit.requestFocus();
                        return false;
                    }

                }
            }
        }
    }

    private void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        // A null sender means any sender's message may trigger the consent prompt. Both listeners
        // are empty, so the message arrives only through the receiver registered in
        // registerBroadcastReceiver.
        client.startSmsUserConsent(null).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }
}
