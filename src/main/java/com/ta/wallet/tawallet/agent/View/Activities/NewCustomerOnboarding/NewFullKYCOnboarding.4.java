package com.ta.wallet.tawallet.agent.View.Activities.NewCustomerOnboarding;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.NewFullKYCOnboardingModel;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class NewFullKYCOnboarding extends BaseActivity implements SearchableListDialog.OnTextSelectedListener, ActivityCallbacks {

    String addressOneText = "";
    private LinearLayout detailsLayout, bankSection, poiLayout;

    private CustomAppCompatButton fillForm60Button, cancelButton;
    boolean otpVerified = false, isPanSelected = false, consentRequested=false, isMobileChecked = false;

    private ImageView stepIcon1, stepIcon2, stepIcon3;

    private View dividerThree;
    private Spinner securityQuestionSpinner;

    SearchableListDialog controllerHelper;
    SmsRetrieverReceiver smsReceiver2;

    private View contentView;


    private RadioButton maleRadio, femaleRadio, otherGenderRadio;
    private CustomEditText panEditText;

    /**
     * customerJsonArray grows through addCustomerDetailsToArray and is never cleared in this
     * class.
     */
    JSONArray customerJsonArray = new JSONArray();
    JSONObject customerDetailsJson = new JSONObject();

    ArrayList<NewFullKYCOnboardingModel> customerList = new ArrayList<>();
    HashMap<String, String> bankNameMap = new HashMap<>();

    private CustomTextViewBold genderTextview;


    // Locks the PAN input once verified and moves on to the details step.
    public void onPanVerified(){
        cancelButton.setText("VERIFIED");
        cancelButton.setEnabled(false);
        panEditText.setEnabled(false);
        // The PAN text is read into addressOneText and stored as the POI value. The PAN is
        // recorded with POITypeVerified "1".
        addressOneText = pop.getEditTextValue(panEditText);
        putCustomerDetail("POIType", "PAN");
        putCustomerDetail("POIValue", addressOneText);
        putCustomerDetail("POITypeVerified", "1");
        // These flags record that PAN verification is done for the later steps in this flow.
        otpVerified = true;
        isPanSelected = false;
        isMobileChecked = true;

        // Step 1 turns to the primary colour and step 2 to the accent colour, marking the details
        // step as the current one.
        stepIcon1.setColorFilter(getResources().getColor(R.color.primary), android.graphics.PorterDuff.Mode.SRC_IN);
        stepIcon2.setColorFilter(getResources().getColor(R.color.accent), android.graphics.PorterDuff.Mode.SRC_IN);
        dividerThree.setBackgroundColor(getResources().getColor(R.color.primary));
        // The bank section is hidden and the details section is shown, so only the details form
        // can be filled next.
        bankSection.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false and shows a toast when none of the three gender options is checked.
     */
    public boolean validateGender(){
        if(!(maleRadio.isChecked() || femaleRadio.isChecked() || otherGenderRadio.isChecked())){
            Toast.makeText(this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Builds a Get_MasterTableData request from the session values held in gv and sends it. The
     * request strings are formed only after every element has been appended, so anything appended
     * later would not be sent.
     */
    public void getMasterTableData(){
        Document finalDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", gv.getStatement()));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentTimestamp()));
        String requestString = formNormalRequest(finalDoc);
        String finalString = formFinalRequest(requestString);

        VolleyCallBackRequest b = new VolleyCallBackRequest(finalString, requestString, this);
        b.setResponseListener((parameters, currentRequest, apiID) -> {
            try {
                JSONObject job = new JSONObject(parameters);
                JSONArray deatilsJSONArray = (JSONArray) job.get("ServiceProviderDetails");
                HashMap<String, String> rechargeOperatorHashMap = new HashMap<>();
                // An apiID of 0 means the list can be shown; any other apiID shows the server's
                // Message in an alert. Exceptions from parsing are only printed, so the user sees
                // no dialog and no alert.
                if (apiID == 0) {
                    for (int i = 0; i < deatilsJSONArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) deatilsJSONArray.get(i);
                        // The "" + concatenation turns a numeric Value into a String key. If two
                        // entries share a Value, the later one replaces the earlier. A Text that
                        // is not a String throws a ClassCastException, and the dialog is then not
                        // shown.
                        rechargeOperatorHashMap.put("" + jsonObject.get("Value"), (String) jsonObject.get("Text"));
                    }
                    showMasterDataDialog(rechargeOperatorHashMap);
                } else {
                    pop.showAlertDialog(NewFullKYCOnboarding.this, getAppropriateLangText("oops"), job.getString("Message"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Each call appends customerDetailsJson to the field array once more, so repeated calls add
     * repeated entries. The returned array is the field itself, not a new array.
     */
    public JSONArray addCustomerDetailsToArray(){
        try {
            customerJsonArray.put(customerDetailsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customerJsonArray;
    }

    /**
     * The same map is kept in bankNameMap and passed to the dialog as the RechargeHashMap
     * argument. HashMap is Serializable, which putSerializable requires.
     */
    public void showMasterDataDialog(HashMap<String, String> deatilsHashMap) {
        bankNameMap = deatilsHashMap;
        controllerHelper = new SearchableListDialog(4);
        Bundle bb = new Bundle();
        bb.putSerializable("RechargeHashMap", deatilsHashMap);
        controllerHelper.setArguments(bb);
        controllerHelper.show(getSupportFragmentManager(), "fragment");
    }

    // Stores the customer profile from the response in the global state, then submits the last entered POI value.
    public void saveCustomerDetails(JSONObject job, JSONArray jsonArray){
        // Each key is read in its own try block, so one missing or mistyped field does not stop
        // the remaining fields from being stored.
        String strTACID = "";
        try {
            strTACID  = job.getString("TACID");
            gv.setTacId(strTACID);
        }catch (Exception e){
            e.printStackTrace();
        }
        String strDob = "";
        try {
            strDob  = job.getString("Dob");
            gv.setDob(strDob);
        }catch (Exception e){
            e.printStackTrace();
        }
        String str = "";
        try {
            str  = job.getString("POA");
            gv.setPoa(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("POAType");
            gv.setPoaType(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("LastDebitdate");
            gv.setLastDebitDate(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("LastCreditDate");
            gv.setLastCreditDate(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("IsActiveWallet");
            gv.setIsActiveWallet(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("Address");
            gv.setAddress(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("Poahouse");
            gv.setPoaHouse(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("Poastreet");
            gv.setPoaStreet(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("Poaloc");
            gv.setPoaLocality(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("Poalm");
            gv.setPoaLandmark(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("Poavtc");
            gv.setPoaVtc(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("Poadist");
            gv.setPoaDistrict(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("Poastate");
            gv.setPoaState(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("Poapc");
            gv.setPoaPincode(str);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            str  = job.getString("CurrAddDoorNo");
            gv.setCurrAddDoorNo(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("CurrAddStreet");
            gv.setCurrAddStreet(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("CurrAddLocality");
            gv.setCurrAddLocality(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("CurrAddLandmark");
            gv.setCurrAddLandmark(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("CurrAddVTC");
            gv.setCurrAddVtc(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("CurrAddPincode");
            gv.setCurrAddPincode(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("CurrAddDistrict");
            gv.setCurrAddDistrict(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("CurrAddState");
            gv.setCurrAddState(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("CurrAddCountry");
            gv.setCurrAddCountry(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("CurrAddIsApproved");
            gv.setCurrAddIsApproved(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            str  = job.getString("CurrentAddress");
            gv.setCurrentAddress(str);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            str  = job.getString("RupaySecurityQuestions");
            gv.setRupaySecurityQuestions(str);
        }catch (Exception e){
            e.printStackTrace();
        }

        String strSessionID = "";
        try {
            strSessionID  = job.getString("SessionID");
        }catch (Exception e){}
        String strCustomerName = "";
        try {
            strCustomerName  = job.getString("CustomerName");
        }catch (Exception e){}
        String strCustomerLocation = "";
        try {
            strCustomerLocation  = job.getString("CustomerLocation");
        }catch (Exception e){}

        // Unlike most fields above, a missing ScrollingTextToShow clears the stored value to ""
        // instead of leaving it unchanged.
        try {
            str = job.getString("ScrollingTextToShow");
            gv.setScrollingTextToShow(str);
        }   catch (Exception ex) {
            gv.setScrollingTextToShow("");
        }

        String strMobileNumber = "";
        try {
            strMobileNumber  = job.getString("MobileNumber");
        }catch (Exception e){}
        String strEmail = "";
        try {
            strEmail  = job.getString("Email");
        }catch (Exception e){}
        String strVirtualAccountNumber = "";
        try {
            strVirtualAccountNumber  = job.getString("VirtualAccountNumber");
        }catch (Exception e){}
        String strVBIFSCCode = "";
        try {
            strVBIFSCCode  = job.getString("VBIFSCCode");
        }catch (Exception e){}
        String strWalletTypeID = "";
        try {
            strWalletTypeID  = job.getString("WalletTypeID");
        }catch (Exception e){}
        String strMMID = "";
        try {
            strMMID  = job.getString("MMID");
        }catch (Exception e){}
        String strRBIStatus = "";
        try {
            strRBIStatus  = job.getString("RBIStatus");
        }catch (Exception e){}
        // An empty LangCode falls back to 1. A missing or non-numeric LangCode throws inside the
        // try block and also ends up as 1.
        try {

            String langCode = job.getString("LangCode");
            if(langCode.length() == 0){
                langCode = "1";
            }
            gv.setLangCode(Integer.parseInt(langCode));
        }catch (Exception e){
            gv.setLangCode(Integer.parseInt("1"));
        }
        try {
            String PGCharges  = job.getString("PGCharges");
            gv.setPgCharges(PGCharges);
        }catch (Exception e){}

        String strNotification;
        try {
            strNotification  = job.getString("Notification");
        }catch (Exception e){
            strNotification = "0";
        }
        String strRupayCardStatus = "";
        try {
            strRupayCardStatus  = job.getString("RupayCardStatus");
        }catch (Exception e){}
        String strRupayReferenceNo = "";
        try {
            strRupayReferenceNo  = job.getString("RupayReferenceNo");
        }catch (Exception e){}
        String strRupayMaskedCardNumber = "";
        try {
            strRupayMaskedCardNumber  = job.getString("RupayMaskedCardNumber");
        }catch (Exception e){}

        // These setters share one try block, so the first missing key skips every setter after it.
        // For example, a missing CustGroupName leaves CustomerGroupID, the IFSC and CustomerOf
        // unchanged. CustomerOf is taken only from the first row of UserInfo.Table.
        try {

            gv.setBankCbsAccountNumber(job.getString("BankCBS_AccountNumber"));
            gv.setBankCbsCustomerId(job.getString("BankCBS_CustomerID"));
            gv.setCustGroupName(job.getString("CustGroupName"));
            gv.setCustomerGroupId(job.getString("CustomerGroupID"));
            gv.setBankCbsIfsc(job.getString("BankCBS_IFSC"));
            JSONObject jsonObject=job.getJSONObject("UserInfo");
            JSONArray jsonArray1=jsonObject.getJSONArray("Table");
            String income = jsonArray1.getJSONObject(0).getString("Customerof");
            gv.setCustomerOf(income);
        } catch (Exception e) {
        }
        String strTPINEnabled = "";
        try {
            strTPINEnabled = job.getString("TPIN");
        } catch (Exception e) {
        }
        // A missing or empty TPIN is stored as "0".
        String strTPIN = "";
        if(strTPINEnabled.length() > 0){
            strTPIN = strTPINEnabled;
        }else{
            strTPIN = "0";
        }

        String Str = "";
        try {
            Str  = job.getString("IsTPINEnabled");
        }catch (Exception e){}
        // Only an IsTPINEnabled value equal to "1" gives "true". Any other value, an empty value
        // or a missing key gives "false".
        boolean bTPIN = false;
        String is = "false";
        if(Str.length() > 0) {
            bTPIN = Str.equalsIgnoreCase("1");
            if(bTPIN){
                is = "true";
            }else{
                is = "false";
            }
        }
        String STNumber = "";
        try {
            STNumber  = job.getString("TPintrxnLimit");
        }catch (Exception e){}
        // A missing or empty TPintrxnLimit is stored as "0".
        String strTPINTransactionLmt = "";
        if(STNumber == null || STNumber.length() <= 0){
            strTPINTransactionLmt = "0";
        } else {
            strTPINTransactionLmt = STNumber;
        }
        String strAadhaar_No = "";
        try { strAadhaar_No = job.getString("Aadhaar");
        }catch (Exception e){ }

        String strNomineeDetails = "";
        try {
            strNomineeDetails  = job.getString("NomineeDetails");
        }catch (Exception e){}
        String strRegistrationDate = "";
        try {
            strRegistrationDate  = job.getString("RegistrationDate");
        }catch (Exception e){}
        String strLastSuccessfulLogin = "";
        try {
            strLastSuccessfulLogin  = job.getString("LastSuccessfulLogin");
        }catch (Exception e){}
        String strLastLoginFailureAttempts = "";
        try {
            strLastLoginFailureAttempts  = job.getString("LastLoginFailureAttempts");
        }catch (Exception e){}

        gv.setRupayCardStatus(strRupayCardStatus);
        gv.setRupayReferenceNo(strRupayReferenceNo);

        gv.setRupayMaskedCardNumber(strRupayMaskedCardNumber);


        gv.setNomineeDetails(strNomineeDetails);
        gv.setRegistrationDate(strRegistrationDate);
        gv.setLastSuccessfulLogin(strLastSuccessfulLogin);
        gv.setLastLoginFailureAttempts(strLastLoginFailureAttempts);

        gv.setTpinTransactionLimit(strTPINTransactionLmt);
        gv.setAadhaar(strAadhaar_No);

        gv.setTpinEnabled(is);
        gv.setTpin(strTPIN);


        String s = "";
        try {
            s  = job.getString("RewardPoints").trim();
        }catch (Exception e){}
        String strWallegtypeId = strWalletTypeID;
        if(strWallegtypeId == null){
            strWallegtypeId = "0";
        }
        gv.setWalletTypeId(strWallegtypeId);

        // s is trimmed and is parsed only when it is non-blank. A present but non-numeric
        // RewardPoints value throws from parseDouble, because this parse sits outside a try block.
        double dubRewardPoints = 0.0;
        if(s.length() > 0){
            dubRewardPoints = Double.parseDouble(s);
        }

        String strEmailVerification = "";
        try {
            strEmailVerification  = job.getString("EMailStatus");
        }catch (Exception e){}
        String strMobileVerification = "";
        try {
            strMobileVerification  = job.getString("PhoneStatus");
        }catch (Exception e){}
        // Balance stays 0 when the key is missing, blank or not a number. The value is trimmed
        // before parsing, so " 12.5 " gives 12.5.
        String stBalance = "";
        double dBalance = 0;
        try {
            stBalance  = job.getString("Balance");
            if (stBalance.trim().length() > 0)
                dBalance = Double.parseDouble(stBalance.trim());
        } catch (Exception e) {
        }

        String strKYCStatus = "";
        try {
            strKYCStatus  = job.getString("EKYCStatus");
        }catch (Exception e){}

        // OneRewardPointValueforRedeem stays 0.0 when it is missing, blank or not a number.
        double dubOneRewardPoint = 0.0;
        try {
            String oneRewardPoint  = job.getString("OneRewardPointValueforRedeem").trim();
            if(oneRewardPoint.length() > 0) {
                dubOneRewardPoint = Double.parseDouble(oneRewardPoint);
            }
        } catch (Exception e) {
        }
        // A missing PaymentGateway is stored as "2".
        try {

            String strPaymentGateway = job.getString("PaymentGateway");
            gv.setPaymentGateway(strPaymentGateway);
        } catch (Exception e) {
            gv.setPaymentGateway("2");
        }
        String strMigratedtoNewRBIGuidelines = "";
        try {
            strMigratedtoNewRBIGuidelines  = job.getString(" ");
        }catch (Exception e){}
        try {
            strMigratedtoNewRBIGuidelines  = job.getString("MigratedtoNewRBIGuidelines");
        }catch (Exception e){}

        // OfferPopUpEnable defaults to "0" when the key is absent. The other offer fields default
        // to "".
        String iOfferPopUpEnable = "0";
        try {
            iOfferPopUpEnable  = job.getString("OfferPopUpEnable");
        }catch (Exception e){}
        String strOfferTitle = "";
        try {
            strOfferTitle  = job.getString("OfferTitle");
        }catch (Exception e){}
        String strOfferDesc = "";
        try {
            strOfferDesc  = job.getString("OfferDesc");
        }catch (Exception e){}
        String strOfferPageLink = "";
        try {
            strOfferPageLink  = job.getString("OfferPageLink");
        }catch (Exception e){}
        String strAddImageUri = "";
        try {
            strAddImageUri  = job.getString("AddImageUri");
        }catch (Exception e){}
        String strAgentConsent = "";
        try {
            strAgentConsent  = job.getString(" ");
        }catch (Exception e){}
        try {
            strAgentConsent  = job.getString("AgentConsent");
        }catch (Exception e){}

        try {
            String strLastPasswordSetOn  = job.getString("LastPasswordSetOn");
        }catch (Exception e){}

        int iPasswordResetInterval = 0;
        try {
            iPasswordResetInterval  = Integer.parseInt(job.getString("PasswordResetInterval"));
        }catch (Exception e){}

        // PAN, IsPanVerified and Form60 go to the static data only when present; a missing key
        // leaves the previous value there.
        try {
            String strPAN = job.getString("PAN");
            gv.getStaticData().setPAN(strPAN);
        }catch (Exception e){}
        try {
            String strIsPanVerified  = job.getString("IsPanVerified");
            gv.getStaticData().setIsPanVerified(strIsPanVerified);
        }catch (Exception e){}

        try {
            String strForm60  = job.getString("Form60");
            gv.getStaticData().setForm60(strForm60);
        }catch (Exception e){}

        // Fields gathered into locals are written here every time, so a key missing from the
        // response overwrites the stored value with its default ("" or 0). Fields set inside their
        // own try blocks above behave differently: a missing key leaves the earlier global value
        // in place.
        gv.setOfferPopUpEnable(iOfferPopUpEnable);
        gv.setOfferTitle(strOfferTitle);
        gv.setOfferDesc(strOfferDesc);
        gv.setOfferPageLink(strOfferPageLink);
        gv.setAddImageUri(strAddImageUri);
        gv.setSessionId(strSessionID);
        gv.setCustomerName(strCustomerName);
        gv.setCustomerLocation(strCustomerLocation);
        gv.setMobileNumber(strMobileNumber);
        gv.setEmail(strEmail);
        gv.setBalance(dBalance);
        gv.setEmailStatus(strEmailVerification);
        gv.setPhoneStatus(strMobileVerification);
        gv.setVirtualAccountNumber(strVirtualAccountNumber);
        gv.setVbIfscCode(strVBIFSCCode);
        gv.setEkycStatus(strKYCStatus);
        gv.setRewardPoints(dubRewardPoints);
        gv.setOneRewardPointValue(dubOneRewardPoint);
        gv.setMmid(strMMID);
        // strNotification must hold an integer at this point. The default is "0", but a
        // non-numeric value from the response makes parseInt throw here, outside any try block.
        gv.setNotification(Integer.parseInt(strNotification));
        gv.setMigratedToNewRbiGuidelines(strMigratedtoNewRBIGuidelines);
        gv.setRbiStatus(strRBIStatus);
        gv.setAgentConsent(strAgentConsent);


        // customerList must not be empty; an empty list throws IndexOutOfBoundsException here. The
        // POI value of the last entry in the list is the one submitted.
        if (customerList.get(customerList.size() - 1).getPOIType().equalsIgnoreCase("Form60")) {
            submitCustomerDetails(customerList.get(customerList.size() - 1).getPOIValue());
        } else {
            submitCustomerDetails(customerList.get(customerList.size() - 1).getPOIValue());
        }
    }
}
