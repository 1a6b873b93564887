/*
 * Runs a full-KYC wallet sign-up as a chain of screen sections: mobile OTP, an Aadhaar request
 * followed by an offline KYC zip whose XML fills personal details, PAN or Form 60 proof, bank
 * details, password, TPIN and a preview. Step handlers validate input, add values to the shared
 * customerDetailsJson through putCustomerDetail, then hide their section, show the next and
 * recolour the step icons. Server calls build XML on the TA element and send it through
 * VolleyCallBackRequest. After enrolment succeeds, a login reply is stored in gv, a VCIP request
 * follows and the schedule screen opens.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NewCustomerOnboarding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.GsonBuilder;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.Model.NewFullKYCOnboardingModel;
import com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess.VCIPScheduleActivity;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import androidx.appcompat.app.AlertDialog;
import com.ta.wallet.tawallet.agent.Controller.DateDialog;
import com.ta.wallet.tawallet.agent.Controller.DateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.OnboardingCallback;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;
import org.xml.sax.InputSource;
import com.ta.wallet.tawallet.R;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.View.Activities.Form60.Form60webviewActivity;
import java.lang.reflect.Type;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Build;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import androidx.annotation.NonNull;
import java.util.Calendar;
import java.util.Date;
import android.text.TextUtils;
import android.util.Patterns;

public class NewFullKYCOnboarding extends BaseActivity implements SearchableListDialog.OnTextSelectedListener,
    ActivityCallbacks,
    DateDialog.dateSetListener,
    OnboardingCallback {
  private LinearLayout personalDetailsContainer;
  private CustomTextView infoTextView1;
  private LinearLayout containerLayout1;
  private CustomTextView infoTextView2;
  private LinearLayout containerLayout2;
  private CustomTextView infoTextView3;
  private CustomTextView infoTextView4;
  private LinearLayout containerLayout3;
  private CustomTextViewBold boldTextView1;
  private FrameLayout frameLayout;
  private CustomTextViewBold boldTextView2;
  private CustomTextInputLayout inputLayout1;
  private CustomTextViewBold boldTextView3;
  private CustomTextInputLayout inputLayout2;
  private CustomTextViewBold boldTextView4;
  private CustomTextViewBold boldTextView5;
  private CustomTextViewBold boldTextView6;
  private CustomTextInputLayout inputLayout3;
  private CustomTextViewBold boldTextView7;
  private CustomTextInputLayout inputLayout4;
  private CustomTextViewBold boldTextView8;
  private CustomTextViewBold boldTextView9;
  private Button formButton;
  private CustomTextInputLayout inputLayout5;
  private Spinner dropdownSpinner1;
  private CustomTextInputLayout passwordLayout;
  private Spinner dropdownSpinner2;
  private CustomTextInputLayout confirmPasswordLayout;
  private RadioGroup optionRadioGroup;
  private CustomTextInputLayout inputLayout6;
  private RadioButton optionRadioButton1;
  private RadioButton optionRadioButton2;
  private CustomTextInputLayout inputLayout7;
  private RadioButton optionRadioButton3;
  private CustomAppCompatButton customButton1;
  private CustomTextInputLayout inputLayout8;
  private CustomAppCompatButton customButton2;
  private CustomTextInputLayout inputLayout9;
  private CustomAppCompatButton customButton3;
  private CustomTextInputLayout inputLayout10;
  private CustomAppCompatButton customButton4;
  SearchableListDialog searchableListDialog;
  private CustomTextInputLayout inputLayout11;
  private CustomAppCompatButton customButton5;
  RelativeLayout loaderLayout;
  private CustomTextInputLayout inputLayout12;
  private CustomAppCompatButton customButton6;
  private ImageView imageView1;
  private CustomTextInputLayout inputLayout13;
  private CustomAppCompatButton customButton7;
  TextInputEditText textInputEditText;
  private ImageView imageView2;
  private CustomTextInputLayout inputLayout14;
  private CustomAppCompatButton customButton8;
  private ImageView imageView3;
  private CustomTextInputLayout inputLayout15;
  private CustomAppCompatButton customButton9;
  private ImageView imageView4;
  private CustomTextInputLayout inputLayout16;
  private CheckBox checkBox;
  private ImageView imageView5;
  private CustomTextInputLayout inputLayout17;
  SmsRetrieverReceiver smsRetrieverReceiver;
  private ImageView imageView6;
  private CustomTextInputLayout inputLayout18;
  IntentFilter smsIntentFilter;
  private ImageView imageView7;
  private CustomEditText editText1;
  private View panelView1;
  private CustomEditText editText2;
  private CustomEditText editText3;
  private View panelView2;
  private CustomEditText editText4;
  private View panelView3;
  private CustomEditText editText5;
  private View panelView4;
  private CustomEditText passwordEditText;
  private View panelView5;
  private CustomEditText confirmPasswordEditText;
  private View panelView6;
  private CustomEditText editText6;
  private CustomEditText editText7;
  private LinearLayout containerLayout4;
  private CustomEditText editText8;
  private LinearLayout containerLayout5;
  private CustomEditText editText9;
  private CustomEditText editText10;
  private CustomEditText editText11;
  private LinearLayout containerLayout6;
  private CustomEditText editText12;
  private CustomEditText editText13;
  private CustomEditText editText14;
  private LinearLayout containerLayout7;
  private CustomEditText editText15;
  private LinearLayout containerLayout8;
  private CustomEditText editText16;
  private LinearLayout containerLayout9;
  private CustomEditText editText17;
  private LinearLayout containerLayout10;
  private CustomAppCompatButton offlineFileUploadButton;
  boolean stateFlag1 = false;
  boolean stateFlag2 = false;
  boolean stateFlag3 = false;
  boolean stateFlag4 = false;
  boolean stateFlag5 = false;
  boolean stateFlag6 = false;
  boolean stateFlag7 = false;
  boolean stateFlag8 = false;
  String textValue1 = "";
  String textValue2 = "";
  String textValue3 = "";
  String textValue4 = "";
  String textValue5 = "";
  String textValue6 = "";
  String textValue7 = "";
  String textValue8 = "";
  String textValue9 = "";
  String textValue10 = "";
  String textValue11 = "";
  String textValue12 = "";
  String textValue13 = "";
  String textValue14 = "";
  String textValue15 = "";
  String textValue16 = "";
  String textValue17 = "";
  String textValue18 = "";
  String textValue19 = "";
  String textValue20 = "";
  String textValue21 = "";
  String textValue22 = "";
  String textValue23 = "";
  String textValue24 = "";
  String textValue25 = "";
  String textValue26 = "";
  String textValue27 = "";
  String textValue28 = "";
  String textValue29 = "";
  String textValue30 = "";
  String textValue31 = "";
  JSONArray dataArray = new JSONArray();
  JSONObject dataObject = new JSONObject();
  /**
   * Holds the models that submitVcipRequest reads, taking every field from the last element.
   * submitCustomerDetails points this at customerList just before that call, so the list must not
   * be empty by then.
   */
  ArrayList<NewFullKYCOnboardingModel> customerDetailsList = new ArrayList<>();
  HashMap<String, String> valueMap = new HashMap<>();
  String textValue32 = "";

  // Counts down the OTP resend wait and re-enables resending when it ends.
  CountDownTimer otpTimer = new CountDownTimer(70000L, 1000L) {
    // Runs once the 70-second countdown ends. It clears the countdown text and re-enables both the
    // countdown view and the resend link, replacing the viewfinder_mask colour that smsSuccess
    // gave the link with the accent colour.
    @Override
    public void onFinish() {
      NewFullKYCOnboarding.accessTimerText(NewFullKYCOnboarding.this).setText("");
      NewFullKYCOnboarding.accessTimerText(NewFullKYCOnboarding.this).setEnabled(true);
      NewFullKYCOnboarding.accessResendText(NewFullKYCOnboarding.this).setEnabled(true);
      NewFullKYCOnboarding.accessResendText(NewFullKYCOnboarding.this)
          .setTextColor(ContextCompat.getColor(NewFullKYCOnboarding.this,
              com.ta.wallet.tawallet.R.color.accent));
    }

    // Called about once a second, following the 1,000 ms interval, with the time left. It renders
    // that time as minutes and seconds in the countdown view returned by accessTimerText.
    @Override
    public void onTick(long millisUntilFinished) {
      TextView view = NewFullKYCOnboarding.accessTimerText(NewFullKYCOnboarding.this);
      Object[] os = new Object[2];
      TimeUnit unit = TimeUnit.MILLISECONDS;
      os[0] = unit.toMinutes(millisUntilFinished);
      // The seconds part is the total seconds minus the whole minutes. With 65,000 ms left,
      // toMinutes gives 1, toSeconds gives 65, and 65 - 60 = 5.
      os[1] = unit.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millisUntilFinished));
      // %02d pads each part to two digits, so the 65,000 ms case shows "01:05" and 9,000 ms shows
      // "00:09".
      view.setText("" + String.format("%02d:%02d", os));
    }
  };

  // Reads the OTP out of an incoming SMS from the wallet's sender id.
  private final BroadcastReceiver otpSmsReceiver = new BroadcastReceiver() {
    // Receives the SMS_RECEIVED broadcasts that sendOTP registers this object for, under the
    // smsReceiver alias. The toast appears for every delivery, before the extras are examined.
    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle extras = intent.getExtras();
      Toast.makeText(NewFullKYCOnboarding.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();
      if (extras != null) {
        // The platform puts the raw PDUs under "pdus". Each element is one byte array turned into
        // an SmsMessage, so a message split into parts is handled part by part.
        Object[] os = (Object[]) extras.get("pdus");
        int length = os.length;
        SmsMessage[] messages = new SmsMessage[length];
        for (int index = 0; index < length; index++) {
          messages[index] = SmsMessage.createFromPdu((byte[]) os[index]);
          String originatingAddress = messages[index].getOriginatingAddress();
          // Only parts whose originating address contains the expected sender tag, written wholly
          // in upper case or wholly in lower case, are read. A mixed-case address or any other
          // sender is passed over.
          if (originatingAddress.contains("TAWLET") || originatingAddress.contains("tawlet")) {
            String messageBody = messages[index].getMessageBody();
            try {
              // extractOtp returns the first run of six digits in the body, or null when there is
              // none. In that case the receiver stays registered and waits for the next SMS.
              String otp = NewFullKYCOnboarding.this.extractOtp(messageBody);
              if (otp != null) {
                // Setting the text fires the watcher added in activityLoaded, which calls
                // verifyOTP. With six digits present, that sends ValidateOTP at once, so the user
                // needs no button press.
                NewFullKYCOnboarding.accessOtpEntry(NewFullKYCOnboarding.this).setText(otp);
                NewFullKYCOnboarding onboarding = NewFullKYCOnboarding.this;
                // After the first OTP is found, the receiver unregisters itself, so later SMS no
                // longer arrive here. OTPverifiedSuccess and onDestroy unregister the same object
                // again inside try blocks, because unregistering a receiver that is not registered
                // throws IllegalArgumentException.
                onboarding.unregisterReceiver(NewFullKYCOnboarding.accessSmsReceiver(onboarding));
              }
            } catch (Exception ignored) {}
          }
        }
      }
    }
  };

  /**
   * Sends the GetVCIPProcess insert with the customer's KYC data. On a four-character response
   * code it stores the returned Data array in gv and opens VCIPScheduleActivity. Every customer
   * field comes from the last entry of customerDetailsList, and panNumber is written as PanCard as
   * given. Its only caller in this class is submitCustomerDetails, which runs at the end of the
   * login-response handling.
   */
  private void submitVcipRequest(String panNumber) {
    // As in the other request builders here, getFullyFormedDoc is called before anything is
    // appended to TA, and the same document is later handed to formNormalRequest.
    Document fullyFormedDoc = getFullyFormedDoc();
    TA.setAttribute("type", "GetVCIPProcess");
    TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
    TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
    TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
    TA.appendChild(getElementFromDoc("Statement", "Insert"));
    // The local aliases below all point at TA and at customerDetailsList. Each pair appends one
    // element read from the list's last entry.
    Element nameElement = TA;
    ArrayList<NewFullKYCOnboardingModel> nameList = customerDetailsList;
    nameElement.appendChild(getElementFromDoc("Name", nameList.get(nameList.size() - 1).getCustomerName()));
    Element dobElement = TA;
    ArrayList<NewFullKYCOnboardingModel> dobList = customerDetailsList;
    dobElement.appendChild(getElementFromDoc("DOB", dobList.get(dobList.size() - 1).getDOB()));
    Element genderElement = TA;
    ArrayList<NewFullKYCOnboardingModel> genderList = customerDetailsList;
    genderElement.appendChild(getElementFromDoc("Gender", genderList.get(genderList.size() - 1).getGender()));
    Element emailElement = TA;
    ArrayList<NewFullKYCOnboardingModel> emailList = customerDetailsList;
    emailElement.appendChild(getElementFromDoc("Email_Id", emailList.get(emailList.size() - 1).getEmail()));
    Element addressElement = TA;
    ArrayList<NewFullKYCOnboardingModel> addressList = customerDetailsList;
    addressElement.appendChild(getElementFromDoc("Address", addressList.get(addressList.size() - 1).getAddress()));
    Element houseNoElement = TA;
    ArrayList<NewFullKYCOnboardingModel> houseNoList = customerDetailsList;
    houseNoElement.appendChild(getElementFromDoc("DooreNumber", houseNoList.get(houseNoList.size() - 1).getHouseNo()));
    Element streetElement = TA;
    ArrayList<NewFullKYCOnboardingModel> streetList = customerDetailsList;
    streetElement.appendChild(getElementFromDoc("street", streetList.get(streetList.size() - 1).getStreet()));
    Element areaElement = TA;
    ArrayList<NewFullKYCOnboardingModel> areaList = customerDetailsList;
    areaElement.appendChild(getElementFromDoc("area", areaList.get(areaList.size() - 1).getLandMark()));
    Element localityElement = TA;
    ArrayList<NewFullKYCOnboardingModel> localityList = customerDetailsList;
    localityElement.appendChild(getElementFromDoc("Locality", localityList.get(localityList.size() - 1).getLocality()));
    Element villageElement = TA;
    ArrayList<NewFullKYCOnboardingModel> villageList = customerDetailsList;
    villageElement.appendChild(getElementFromDoc("Village", villageList.get(villageList.size() - 1).getVillage()));
    Element districtElement = TA;
    ArrayList<NewFullKYCOnboardingModel> districtList = customerDetailsList;
    districtElement.appendChild(getElementFromDoc("District", districtList.get(districtList.size() - 1).getDistrict()));
    Element stateElement = TA;
    ArrayList<NewFullKYCOnboardingModel> stateList = customerDetailsList;
    stateElement.appendChild(getElementFromDoc("State", stateList.get(stateList.size() - 1).getState()));
    Element pincodeElement = TA;
    ArrayList<NewFullKYCOnboardingModel> pincodeList = customerDetailsList;
    pincodeElement.appendChild(getElementFromDoc("Pincode", pincodeList.get(pincodeList.size() - 1).getPostalcode()));
    Element aadhaarElement = TA;
    ArrayList<NewFullKYCOnboardingModel> aadhaarList = customerDetailsList;
    // The AADHAAR element carries getPOAValue(), the same value sent below as POA. That value is
    // the RefNo that submitAadhaar stored after the Aadhaar request.
    aadhaarElement.appendChild(getElementFromDoc("AADHAAR", aadhaarList.get(aadhaarList.size() - 1).getPOAValue()));
    TA.appendChild(getElementFromDoc("PanCard", panNumber));
    // Platform is sent as the literal "2", as in the login and enrolment requests, and KYCStatus
    // below is "2" as in the enrolment request.
    TA.appendChild(getElementFromDoc("Platform", "2"));
    Element poiTypeElement = TA;
    ArrayList<NewFullKYCOnboardingModel> poiTypeList = customerDetailsList;
    poiTypeElement.appendChild(getElementFromDoc("POIType", poiTypeList.get(poiTypeList.size() - 1).getPOIType()));
    Element poiElement = TA;
    ArrayList<NewFullKYCOnboardingModel> poiList = customerDetailsList;
    poiElement.appendChild(getElementFromDoc("POI", poiList.get(poiList.size() - 1).getPOIValue()));
    Element poaTypeElement = TA;
    ArrayList<NewFullKYCOnboardingModel> poaTypeList = customerDetailsList;
    poaTypeElement.appendChild(getElementFromDoc("POAType", poaTypeList.get(poaTypeList.size() - 1).getPOAType()));
    Element poaElement = TA;
    ArrayList<NewFullKYCOnboardingModel> poaList = customerDetailsList;
    poaElement.appendChild(getElementFromDoc("POA", poaList.get(poaList.size() - 1).getPOAValue()));
    // The scheduling and authorisation fields are sent empty in this insert, and
    // AadhaarMobileMatch is the literal "1".
    TA.appendChild(getElementFromDoc("KYCStatus", "2"));
    TA.appendChild(getElementFromDoc("SkypeID", ""));
    TA.appendChild(getElementFromDoc("VCIPCallID", ""));
    TA.appendChild(getElementFromDoc("VCIPDate", ""));
    TA.appendChild(getElementFromDoc("VCIPSlot", ""));
    TA.appendChild(getElementFromDoc("RescheduledOldDate", ""));
    TA.appendChild(getElementFromDoc("VideoReference", ""));
    TA.appendChild(getElementFromDoc("Authorizedby", ""));
    TA.appendChild(getElementFromDoc("BlockedBy", ""));
    TA.appendChild(getElementFromDoc("AuthorizationStatus", ""));
    TA.appendChild(getElementFromDoc("AadhaarMobileMatch", "1"));
    Element photoElement = TA;
    ArrayList<NewFullKYCOnboardingModel> photoList = customerDetailsList;
    // PHT is the PhotoImage value that parseKycResponse saved from the XML's Pht element.
    photoElement.appendChild(getElementFromDoc("PHT", photoList.get(photoList.size() - 1).getPhotoImage()));
    TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
    // The plain request string is built first, and formFinalRequest derives the string that is
    // sent from it. VolleyCallBackRequest receives both.
    String normalRequest = formNormalRequest(fullyFormedDoc);
    String finalRequest = formFinalRequest(normalRequest);
    new VolleyCallBackRequest(finalRequest, normalRequest, this)
        .sendRequest(new FinalResponseListener() {
          @Override
          public void processFinalResponse(String response, String responseCode, int processType) {
            try {
              JSONObject object = new JSONObject(response);
              // The outcome depends on the length of responseCode. Four characters takes the
              // success branch and a longer code shows the server Message. A shorter code matches
              // neither branch and leaves the loader showing.
              if (responseCode.length() == 4) {
                // The value is discarded, but getString still throws when Message is absent.
                // Control then goes to the catch, which skips the navigation below.
                object.getString("Message");
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                builder.create();
                // Data must be a JSON array. Any other type throws ClassCastException, which the
                // catch handles by printing it and hiding the loader.
                JSONArray array = (JSONArray) object.get("Data");
                NewFullKYCOnboarding.this.gv.setVcipData(array);
                // loaderLayout is bound to the same loadingPanel view as progressOverlay, so this
                // hides the overlay that submitWalletEnrolment showed.
                NewFullKYCOnboarding.this.loaderLayout.setVisibility(View.GONE);
                Intent intent = new Intent(NewFullKYCOnboarding.this, VCIPScheduleActivity.class);
                // CLEAR_TASK together with NEW_TASK makes the schedule screen the root of a fresh
                // task, so Back there does not return to this registration flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Isselectslot", true);
                intent.putExtra("IsFromRegistration", true);
                NewFullKYCOnboarding.this.startActivity(intent);
              } else if (responseCode.length() > 4) {
                String message = object.getString("Message");
                BaseActivity activity = NewFullKYCOnboarding.this;
                activity.pop.showAlertDialog(activity, activity.getAppropriateLangText("oops"), message);
                NewFullKYCOnboarding.this.loaderLayout.setVisibility(View.GONE);
              }
            } catch (Exception e) {
              e.printStackTrace();
              NewFullKYCOnboarding.this.loaderLayout.setVisibility(View.GONE);
            }
          }
        });
  }

  /**
   * Checks only that the password and its confirmation are identical, compared case-sensitively.
   * The password rules are checked earlier by validateConfirmPasswords, which setPasswordButton
   * runs first.
   */
  private boolean isPasswordConfirmed() {
    if (pop.getInputText(passwordEditText).equals(pop.getInputText(confirmPasswordEditText))) {
      passwordLayout.setErrorEnabled(false);
      confirmPasswordLayout.setErrorEnabled(false);
      return true;
    }
    // The mismatch is reported on the confirmation field. passwordLayout's error, if any, is left
    // unchanged on this path.
    confirmPasswordLayout.setError(getAppropriateLangText("pwdMismatch"));
    confirmPasswordEditText.requestFocus();
    return false;
  }

  /**
   * Sends Panverification_V2 with the PAN number, name, father's name and date of birth held in
   * gv. verifyPAN sets the number, the PAN dialog sets the two names, and populateSetDate sets the
   * date, so all of them must have run first. Success goes to onPanVerified, and any other
   * processType shows the server's Message.
   */
  private void verifyPan() {
    Document fullyFormedDoc = getFullyFormedDoc();
    TA.setAttribute("type", "Panverification_V2");
    TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
    TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
    TA.appendChild(getElementFromDoc("PanCard", gv.getPanNumber()));
    TA.appendChild(getElementFromDoc("Name", gv.getPanName()));
    TA.appendChild(getElementFromDoc("Fathername", gv.getPanFatherName()));
    TA.appendChild(getElementFromDoc("Dob", gv.getPanDob()));
    String normalRequest = formNormalRequest(fullyFormedDoc);
    String finalRequest = formFinalRequest(normalRequest);
    new VolleyCallBackRequest(finalRequest, normalRequest, this)
        .sendRequest(new FinalResponseListener() {
          @Override
          public void processFinalResponse(String response, String responseCode, int processType) {
            try {
              // Because parsing comes first, a body that is not JSON throws straight into the
              // catch. There it is only printed, and the user sees nothing.
              JSONObject object = new JSONObject(response);
              // Only processType 0 counts as verified. Any other value shows the server's "Message".
              if (processType == 0) {
                NewFullKYCOnboarding.this.onPanVerified();
              } else {
                BaseActivity activity = NewFullKYCOnboarding.this;
                activity.pop.showErrorDialog(activity, activity.getAppropriateLangText("oops"), object.getString("Message"));
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  // Unpacks the (optionally password-protected) zip next to itself and hands the XML inside on.
  private void extractAadhaarZip(ZipFile zipFile, File file, String password) {
    // Checks every entry name before extracting anything, so one bad name aborts the whole
    // archive. Failures end in a toast and hide the personal-details section.
    try {
      // The password is applied only to encrypted archives. For a plain zip the share code passed
      // in, "" from onActivityResult, is not used.
      if (zipFile.isEncrypted()) {
        zipFile.setPassword(password);
      }
      // Entries are extracted into the folder that holds the zip itself. For content URIs, that is
      // the app's external files directory, where onActivityResult copied the file.
      String outputDir = file.getParent();
      if (outputDir != null) {
        File outputFolder = new File(outputDir);
        for (Object header : zipFile.getFileHeaders()) {
          String entryName = ((FileHeader) header).getFileName();
          // isInsideFolder resolves each entry against that folder. A name such as "../x.xml"
          // lands outside it and raises a ZipException, which the first catch reports with the
          // generic message.
          if (!isInsideFolder(outputFolder, entryName)) {
            throw new ZipException("Invalid entry name: " + entryName);
          }
        }
      }
      // extractAll runs only after every header has passed the check above.
      zipFile.extractAll(outputDir);
      // The XML is looked for beside the zip under the same base name, e.g. ".../kyc.zip" becomes
      // ".../kyc.xml". If no file with that name was extracted, nothing is parsed and no message
      // is shown.
      File xmlFile = new File(file.getAbsolutePath().replaceAll(".zip", ".xml"));
      if (xmlFile.exists()) {
        // The whole file is read into memory and decoded with the platform default charset before
        // parsing.
        byte[] xmlBytes = BaseActivity.toByteArray(new FileInputStream(xmlFile));
        parseAadhaarXml(new String(xmlBytes));
      }
    } catch (ZipException zipException) {
      // A ZipException whose message contains "Wrong" is reported as an incorrect password. Any
      // other ZipException, including an entry that fails the path check, gets the generic
      // message.
      if (zipException.getMessage().contains("Wrong")) {
        personalDetailsContainer.setVisibility(View.GONE);
        Toast.makeText(this, "Incorrect password..Please try again", Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(this, "Something went wrong..Please try again", Toast.LENGTH_LONG).show();
        personalDetailsContainer.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      Toast.makeText(this, "Something went wrong..Please try again", Toast.LENGTH_LONG).show();
      personalDetailsContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Returns true when the entry, resolved against folder, stays inside it. With folder /data/x and
   * entry "a/b.xml", the path /data/x/a/b.xml starts with "/data/x/". The entry "../b.xml" gives
   * /data/b.xml and fails. The appended separator also rejects a sibling such as /data/x2/b.xml.
   */
  private static boolean isInsideFolder(File folder, String entryName) throws IOException {
    String base = folder.getCanonicalPath() + File.separator;
    return new File(folder, entryName).getCanonicalPath().startsWith(base);
  }

    /**
     * Holds the SMS Retriever receiver created in registerBroadcastReceiver. onDestroy unregisters
     * it when it is not null.
     */
    SmsRetrieverReceiver smsReceiver2;
    private PinEntryEditText otpEditText;

    boolean flag_otp_verified = false;
    String beneficiary_reference_num = "";

    private CustomEditText aadhaarEdit;
    private LinearLayout panVerifySection;

    private CustomTextInputLayout updatePoiLayout;
    private ImageView stepSevenIcon;
    private CustomEditText beneficiaryNameEdit;
    private CustomTextInputLayout beneficiaryLayout;
    private CustomEditText accountNumberEdit;
    private ImageView iconOne;
    private ImageView stepSixIcon;

    private CustomEditText confirmAccountNumberEdit;

    private CustomEditText dobEdit;
    private CustomEditText emailInput;
    private CustomTextInputLayout accountNumberLayout;
    private CustomTextInputLayout confirmAccountNumberLayout;

    private CustomTextInputLayout aadhaarNumberLayout;

    private CustomEditText bankListInput;
    private CustomTextInputLayout bankLayout;

    private CustomEditText tpinEditText;
    private CustomTextInputLayout confirmTpinLayout;

    private CustomEditText confirmNewTpinEdit;
    private CustomEditText panEditText;
    private CustomEditText confirmPasswordEdit;
    private CustomEditText emailEditText;
    private CustomTextInputLayout birthDateLayout;
    private CustomTextInputLayout emailLayout;

    private View stepFourLine;


    /**
     * Maps each bank entry's Value to its Text. showMasterDataDialog replaces it with every list
     * it shows, and validateBankName accepts only names found among its values.
     */
    HashMap<String,String> banks_map = new HashMap<>();

    /**
     * Treats the account number as optional: two empty fields pass. Otherwise both must be
     * non-empty and then equal after trimming, checked in that order. For example, "123" with an
     * empty confirmation fails on the confirmation field.
     */
    private boolean validateBankAccNum() {

        String accNum = pop.getTrimmedEditText(accountNumberEdit);
        String confirmAccNum = pop.getTrimmedEditText(confirmAccountNumberEdit);

        if (accNum.isEmpty() && confirmAccNum.isEmpty()) {
            return true;
        }else if(!isAccNumValid(accNum)){
            accountNumberLayout.setError(getAppropriateLangText("enterValidAccNo"));
            accountNumberEdit.requestFocus();
            return false;
        } else if(!isAccNumValid(confirmAccNum)){
            confirmAccountNumberLayout.setError(getAppropriateLangText("conf_bank_account_number"));
            confirmAccountNumberEdit.requestFocus();
            return false;
        }else if (!accNum.equals(confirmAccNum)) {
            confirmAccountNumberLayout.setError(getAppropriateLangText("acc_num_mismatch"));
            confirmAccountNumberEdit.requestFocus();
            return false;
        } else {
            // Only the all-valid path clears both errors. The empty-and-empty path returns before
            // reaching it and leaves any earlier error until the fields are edited.
            accountNumberLayout.setErrorEnabled(false);
            confirmAccountNumberLayout.setErrorEnabled(false);
        }

        return true;

    }

    /**
     * Requires a non-empty confirmation identical to the TPIN after trimming. Nothing here clears
     * confirmTpinLayout's error; the ErrorClearingWatcher on the field clears it on the next edit.
     */
    private boolean validateConfirmTpin() {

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


    /**
     * Set by parseOfflineKycXml to the XML's referenceId. validateAadhaar checks the typed number
     * against it once it is not empty.
     */
    String aadhaar_reference_txt = "";


    /**
     * Reads the field bound to R.id.regEmail, the same view as emailEditText, whose text the
     * personal-details step stores as Email.
     */
    private boolean validateEmail() {
        String emailText = pop.getTrimmedEditText(emailInput);
        if (emailText.isEmpty() || !isValidEmail(emailText)) {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailInput.requestFocus();
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
            return true;
        }
    }


    /**
     * Returns false only for an empty string. Any non-empty text, letters included, counts as
     * valid here.
     */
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
     * The first password's errors go to passwordLayout. Each branch clears the other layout's error
     * so only one message shows at a time.
     */
    private boolean validateConfirmPasswords() {
        // Checks stop at the first failure, in this order: empty, shorter than eight characters
        // after trimming, then pop.isStrongPassword. For example, "abc" fails on length before
        // strength is examined.
        if (pop.getTrimmedEditText(passwordEditText).isEmpty()) {
            passwordLayout.setError(getAppropriateLangText("enterPassword"));
            confirmPasswordLayout.setErrorEnabled(false);
            passwordEditText.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(passwordEditText).length() < 8) {
            passwordLayout.setError(getAppropriateLangText("pwdToBe8DigitLong"));
            confirmPasswordLayout.setErrorEnabled(false);
            passwordEditText.requestFocus();
            return false;
        } else if (!pop.isStrongPassword(pop.getTrimmedEditText(passwordEditText))) {
            passwordLayout.setError(getAppropriateLangText("pwdShouldBeAlphaNumeric"));
            confirmPasswordLayout.setErrorEnabled(false);
            passwordEditText.requestFocus();
            return false;
        } else {
            passwordLayout.setErrorEnabled(false);
        }

        // confirmPasswordEdit and confirmPasswordEditText are both bound to R.id.confirmPassword,
        // so this reads the same text that isPasswordConfirmed later compares. Only emptiness and
        // length are checked for it here.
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

    /**
     * Only requires the date-of-birth field to be non-empty; no date format is checked. dobEdit is
     * the same view as dobEditText, whose text the personal-details step stores as DOB.
     */
    private boolean validateRequiredField() {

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
        // accepted. For example, "ABCPE1234F" passes and "ABCDE1234F" fails.
        if (!panEditText.getText().toString().matches("[A-Z]{3}[P]{1}" +
                "[A-Z]{1}\\d{4}[A-Z]{1}")) {
            // updatePoiLayout wraps etupdatePOI, the same field as panEditText. The error
            // therefore shows under the POI input on the main form, even when verifyPAN was
            // started from the PAN dialog.
            updatePoiLayout.setError(getAppropriateLangText("invalidPanCard"));
            panEditText.requestFocus();
            return false;
        } else {
            updatePoiLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Accepts only a name equal, ignoring case, to a value in banks_map. The map is filled when
     * the bank list is shown, so before that it holds nothing and every typed name fails.
     */
    private boolean validateBankName() {

        boolean flag_bank_name_valid = false;

        String bankName = pop.getTrimmedEditText(bankListInput);



        if (pop.getTrimmedEditText(bankListInput).isEmpty()) {
            bankLayout.setError(getAppropriateLangText("plCorrectBankName"));
            bankListInput.requestFocus();
            return false;
        }

        // The loop keeps going after a match; the flag only has to be set once.
        for (Map.Entry<String,String> entry : banks_map.entrySet()) {
            if (bankName.equalsIgnoreCase(entry.getValue())) {
                flag_bank_name_valid = true;
            }
        }

        if(!flag_bank_name_valid){
            bankLayout.setError(getAppropriateLangText("plCorrectBankName"));
            bankListInput.requestFocus();
            return false;
        }

        bankLayout.setErrorEnabled(false);

        return true;
    }

    /**
     * Used on the SMS User Consent path, request 200 in onActivityResult. The empty alternative in
     * the group lets the pattern match any six consecutive digits. "Code 482913 valid" gives
     * "482913", and "12345678" gives "123456".
     */
    private void getOtpFromMessage(String message) {
        Pattern otpPattern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find()) {
            // Setting the text triggers the OTP field's watcher, which calls verifyOTP. The
            // selection then puts the cursor after the last digit.
            otpEditText.setText(matcher.group(0));
            otpEditText.setSelection(otpEditText.getText().length());
        }
    }

    /**
     * Returns true when the text holds any character that is neither a letter nor a space
     * character, so true means rejected: "abc def" gives false and "abc1" gives true.
     * Character.isLetter also accepts letters outside the Latin alphabet.
     */
    private boolean getStringOfLettersOnly(String inputText) {
        for (int i = 0; i < inputText.length(); i++) {
            if (!Character.isLetter(inputText.charAt(i)) && !Character.isSpaceChar(inputText.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a non-empty beneficiary name made of letters and spaces only. The name is trimmed
     * first, so leading and trailing spaces are never tested.
     */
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

    /**
     * Creates an SmsRetrieverReceiver for the SMS Retriever broadcast. Its listener's onSuccess
     * hands over an intent, which is launched with request code 200 so that onActivityResult
     * receives the consented message. The failure callback does nothing.
     */
    private void registerBroadcastReceiver() {
        // Each call registers a new receiver; onDestroy unregisters it.
        smsReceiver2 = new SmsRetrieverReceiver();
        SmsRetrieverReceiver.SmsRetrieverListener se = new SmsRetrieverReceiver.SmsRetrieverListener() {
            @Override
            public void onSuccess(Intent intent) {
                startActivityForResult(intent, 200);
            }

            @Override
            public void onFailure() {

            }
        };
        smsReceiver2.listener = se;
        // Passing SmsRetriever.SEND_PERMISSION means only broadcasters holding that permission can
        // deliver to this receiver.
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // On API 33 and above the receiver is registered as exported, so the broadcast from Google
        // Play services, which runs outside this app, can reach it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(smsReceiver2, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else
            this.registerReceiver(smsReceiver2, filter, SmsRetriever.SEND_PERMISSION, null);
    }

    /**
     * Builds a StaticDataBase from the login reply and stores it in gv. The first element of the
     * CustomerDetails array is saved whole, then many keys are read from it, each in its own try,
     * so an absent key leaves that value as "". If CustomerDetails itself is absent or not an
     * array, the outer catch prints the error and gv is not updated.
     */
    private void saveCustomerDetails(JSONObject jsonObject){
        try {
            StaticDataBase sdb = new StaticDataBase();

            JSONArray data2 = jsonObject.getJSONArray("CustomerDetails");
            JSONObject jsonObject2=null;
            // getJSONObject(0) throws on an empty array, which ends the method through the outer
            // catch before anything is stored.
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




            // Every key from here down to GetMappedCards follows the same pattern: a failed lookup
            // is swallowed and the default "" is kept.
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

                // Billavenues_CircleList holds the text of a JSON array rather than an array, so
                // it is parsed a second time here.
                JSONArray array = new JSONArray(jsonObject2.getString("Billavenues_CircleList"));

                for(int i = 0; i<array.length(); i++){
                    JSONObject object = (JSONObject) array.get(i);
                    String text = object.getString("Text");
                    String value = object.getString("Value");

                    HashMap<String,String> hm = new HashMap<>();
                    // Each entry becomes a one-entry map keyed by Value. For example,
                    // {"Text":"North","Value":"7"} gives {"7":"North"}.
                    hm.put(value,text);

                    list.add(hm);
                }

            }catch (Exception e){
                e.printStackTrace();
            }


            // All setters run after every read, so a key absent from the reply sets "" on the new
            // StaticDataBase.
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


            // The new object replaces whatever StaticDataBase gv held; it is a fresh instance
            // built in this call.
            gv.setStaticDataBase(sdb);


        }catch (Exception e){
            System.out.println(e);
        }
    }

    /**
     * Used by the offline-file upload button through canSubmit. Unlike validateAadhaar, it does
     * not compare the number with the XML reference. On success it leaves any earlier error
     * showing until the watcher clears it on the next edit.
     */
    private boolean validateAadhaarNumber() {
        if (pop.getTrimmedEditText(aadhaarEdit).isEmpty()) {
            aadhaarNumberLayout.setError(getAppropriateLangText("enter_aadhar_num"));
            aadhaarEdit.requestFocus();
            return false;
        } else if (AadhaarValidator.isValid(pop.getTrimmedEditText(aadhaarEdit))
                && !pop.getTrimmedEditText(aadhaarEdit).equalsIgnoreCase("999999999999")) {
            // The literal 999999999999 is rejected even if AadhaarValidator.isValid accepts it.
            return true;
        } else {
            aadhaarNumberLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            aadhaarEdit.requestFocus();
            return false;
        }
    }

    /**
     * Called from parseOfflineKycXml after an offline KYC XML has been read. It repeats the empty,
     * validator and 999999999999 checks of validateAadhaarNumber. When a reference is known, it
     * then compares the reference with the number's last four digits.
     */
    private boolean validateAadhaar() {
        if (pop.getTrimmedEditText(aadhaarEdit).isEmpty()) {
            aadhaarNumberLayout.setError(getAppropriateLangText("enter_aadhar_num"));
            aadhaarEdit.requestFocus();
            return false;
        } else if (!AadhaarValidator.isValid(pop.getTrimmedEditText(aadhaarEdit))) {
            aadhaarNumberLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            aadhaarEdit.requestFocus();
            return false;
        } else {
            if(pop.getTrimmedEditText(aadhaarEdit).equalsIgnoreCase("999999999999")){
                aadhaarNumberLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
                aadhaarEdit.requestFocus();
                return false;
            }else {
                // With no reference from the XML, e.g. when the referenceId attribute was absent
                // and XPath returned "", the format checks alone decide.
                if(aadhaar_reference_txt==null || aadhaar_reference_txt.isEmpty()){
                    aadhaarNumberLayout.setErrorEnabled(false);
                    return true;
                }else{
                    // The last four digits must match the start of the reference
                    String num = String.valueOf(pop.getTrimmedEditText(aadhaarEdit));

                    String a="";
                    String b="";

                    // For a twelve-digit entry, b is the last four digits and a is the reference's
                    // first four characters. An entry ending in 5678 passes with a reference that
                    // starts with 5678 and fails with one that starts with 1234.
                    if(num.length()>8){
                        a = aadhaar_reference_txt.substring(0,4);
                        b = num.substring(8,12);
                    }

                    if(a.equalsIgnoreCase(b)){
                        return true;
                    }else{
                        aadhaarNumberLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
                        aadhaarEdit.requestFocus();
                        return false;
                    }

                }
            }
        }
    }

    /**
     * Starts the SMS User Consent API with a null sender, so an OTP message from any number can
     * trigger the consent prompt. Both result listeners are empty, and the message itself arrives
     * through the receiver set up in registerBroadcastReceiver.
     */
    private void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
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

    private LinearLayout personalDetailsSection;
    private CustomTextView resendOtpText;
    private LinearLayout verifyPanSection;
    private CustomTextView otpCountdownView;
    private LinearLayout aadhaarLayout;
    private CustomTextView headerTextView;
    private CustomTextInputLayout mobileInputLayout;
    private CustomTextInputLayout securityAnswerInputLayout;
    private Button verifyButton;
    private Spinner securityQuestionSpinner;
    private CustomTextInputLayout tpinInputLayout;
    private CustomTextInputLayout otpInputLayout;
    RelativeLayout progressOverlay;
    private ImageView stepOneIcon;
    TextInputEditText birthDateEditText;
    private ImageView stepTwoIcon;
    private CustomAppCompatButton fillForm60Button;
    private ImageView documentIconFive;
    private CustomAppCompatButton continueButton;
    private ImageView documentIconSix;
    private ImageView documentIconSeven;
    /**
     * Field initialisers run in textual order and otpSmsReceiver is declared earlier, so this
     * alias refers to that same receiver. sendOTP registers it, and OTPverifiedSuccess and
     * onDestroy unregister it through this name.
     */
    BroadcastReceiver smsReceiver = otpSmsReceiver;
    private CustomTextInputLayout ifscInputLayout;
    private CustomEditText mobileEditText;
    private View stepOneLine;
    private CustomEditText securityAnswerEditText;
    private View secondDivider;
    private LinearLayout timerContainer;
    private LinearLayout offlineFileSection;
    private LinearLayout otpContainer;
    private CustomEditText ifscEditText;
    private LinearLayout createPasswordSection;

    // Variables
    boolean mobileVerified = false;
    boolean detailsVerified = false;
    /**
     * otpRefId holds the RefID from GenerateOTP and is sent with ResendOTP and ValidateOTP.
     * aadhaarReference is the XML referenceId and must be non-empty for the personal-details step.
     * bankIfscCode is the Value key of the bank picked from the list, and validateIFSC expects the
     * entered code to start with its first four characters.
     */
    String otpRefId = "", aadhaarReference = "", aadhaarNumber = "", bankIfscCode = "";

    /**
     * Filled asynchronously with the Firebase instance-id token requested in activityLoaded, then
     * sent as DeviceID in the login request. It stays "" if the token has not arrived by then.
     */
    String deviceId = "";

    /**
     * Collects every value entered or parsed across the steps. The TPIN step converts it with Gson
     * into NewFullKYCOnboardingModel objects, and later steps read those objects' getters.
     */
    JSONObject customerDetailsJson = new JSONObject();
    /**
     * Set to "1" when the PAN dialog's date field is touched, and back to "0" in populateSetDate.
     */
    String dateSetFlag = "";

    /**
     * Validates the security-question step. Spinner position 0 is treated as no choice, and the
     * answer must be at least three characters as returned by getFieldText.
     */
    private boolean validateFields() {
        if (securityQuestionSpinner.getSelectedItemPosition() == 0) {
            // The error is written in red into the spinner's currently shown item view rather than
            // into an input layout.
            TextView errorText = (TextView) securityQuestionSpinner.getSelectedView();
            errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            return false;
        }
        if (pop.getFieldText(securityAnswerEditText).length() < 3) {
            securityAnswerInputLayout.setError(getAppropriateLangText("securityAnsValidation"));
            securityAnswerEditText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * An empty IFSC passes, matching validateBankAccNum's optional account number. The IFSC field
     * has AllCaps and an 11-character limit from activityLoaded, so typed letters arrive in upper
     * case.
     */
    private boolean validateIFSC() {
        String bankIfsc = pop.getFieldText(ifscEditText);
        if (bankIfsc.isEmpty()) {
            return true;
        }
        String ifsc = bankIfscCode;
        // The prefix is the first four characters of bankIfscCode, or all of it when shorter. The
        // entered code must then begin with that prefix, compared case-sensitively.
        ifsc = ifsc.length() >= 4 ? ifsc.substring(0, 4) : ifsc;
        // The pattern wants four letters, a zero, then six letters or digits, eleven characters in
        // all. With bankIfscCode "ABCD0001234", "ABCD0567890" passes and "ABCE0567890" fails the
        // prefix test.
        if (bankIfsc.matches("[a-zA-Z]{4}[0][a-zA-Z0-9]{6}$") && bankIfsc.startsWith(ifsc)) {
            ifscInputLayout.setErrorEnabled(false);
            return true;
        } else {
            ifscInputLayout.setError(getAppropriateLangText("enterValidIFSCNo"));
            ifscEditText.requestFocus();
            return false;
        }
    }

    /**
     * Requires exactly ten characters that start with 6, 7, 8 or 9 and are all digits.
     * "9876543210" passes, "5876543210" gets valid_mobile_text, and nine digits get
     * entermobileNumber.
     */
    private boolean validateMobile() {
        String mobile = pop.getFieldText(mobileEditText);
        // mobileEditText.length() is the text length of the field, checked before the digit
        // pattern.
        if (mobileEditText.length() == 10) {
            if (!mobile.matches("^[6789]\\d{9}$")) {
                mobileInputLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileEditText.requestFocus();
                return false;
            }
            mobileInputLayout.setErrorEnabled(false);
            return true;
        } else {
            mobileInputLayout.setError(getAppropriateLangText("entermobileNumber"));
            mobileEditText.requestFocus();
            return false;
        }
    }

    /**
     * Requires a TPIN of at least four characters. No upper bound or digit check is applied here,
     * and a valid entry leaves the layout's error for the watcher to clear.
     */
    private boolean validateNewTpin() {
        if (pop.getFieldText(tpinEditText).isEmpty()) {
            tpinInputLayout.setError(getAppropriateLangText("plEnternewTPIN"));
            tpinEditText.requestFocus();
            return false;
        } else if (pop.getFieldText(tpinEditText).length() < 4) {
            tpinInputLayout.setError(getAppropriateLangText("TPINLengthValidation"));
            tpinEditText.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Only the confirm button ends the registration: it dismisses the dialog and then calls
     * finish() on this activity.
     */
    public void showCancelRegistrationDialog() {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(getAppropriateLangText("areYouSure")).setContentText(getAppropriateLangText("stringCancelRegistartion")).setCancelText(getAppropriateLangText("noCancel")).setConfirmText(getAppropriateLangText("yesDoIt")).showCancelButton(true).setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                NewFullKYCOnboarding.this.finish();
            }
        }).show();
    }

    /**
     * Sends InsertAADHAAR for the typed number, with appName as Application. On a four-character
     * code with a non-empty RefNo, it stores that reference in gv and as the proof-of-address
     * fields, then opens the file chooser for the offline KYC zip. Longer codes show the server
     * Message, and a shorter code does nothing.
     */
    public void submitAadhaar(String aadhaar, final String appName) {
        Document finalDoc = getFullyFormedDoc();

        TA.setAttribute("type", "InsertAADHAAR");

        // This method builds its elements with createElement and createTextNode on finalDoc
        // instead of getElementFromDoc; the elements still go on TA.
        Element machineId = finalDoc.createElement("Machine_Id");
        machineId.appendChild(finalDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNumber = finalDoc.createElement("Mobile_num");
        mobileNumber.appendChild(finalDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumber);

        Element sessionId = finalDoc.createElement("Session_Id");
        sessionId.appendChild(finalDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element purpose = finalDoc.createElement("Purpose");
        purpose.appendChild(finalDoc.createTextNode("Video KYC"));
        TA.appendChild(purpose);

        Element aadhaarNumber = finalDoc.createElement("AadhaarNumber");
        aadhaarNumber.appendChild(finalDoc.createTextNode(aadhaar));
        TA.appendChild(aadhaarNumber);

        Element application = finalDoc.createElement("Application");
        application.appendChild(finalDoc.createTextNode(appName));
        TA.appendChild(application);

        // UID_Token and RefNumber are sent empty, and the reply supplies the reference used
        // afterwards.
        Element token = finalDoc.createElement("UID_Token");
        token.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(token);

        Element refNumber = finalDoc.createElement("RefNumber");
        refNumber.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(refNumber);

        String normalRequest = formNormalRequest(finalDoc);
        String encryptedRequest = formFinalRequest(normalRequest);

        final VolleyCallBackRequest request = new VolleyCallBackRequest(encryptedRequest, normalRequest, this);

        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Message is read before the code is checked, so a reply without it ends in
                    // the catch even on success.
                    String message = jsonObject.getString("Message");
                    if (responseCode.length() == 4) {
                        // Both RefNo and UID_Token must be present. A missing one throws, and the
                        // file chooser is not opened; the token is not read again here.
                        String refNumber = jsonObject.getString("RefNo");
                        String UID_Token = jsonObject.getString("UID_Token");
                        if (refNumber != null && !refNumber.isEmpty()) {
                            gv.setAadhaarReference(refNumber);
                            // POAValue holds the returned reference, not the typed number.
                            // submitVcipRequest later sends it both as AADHAAR and as POA.
                            putCustomerDetail("POAType", "Aadhaar");
                            putCustomerDetail("POAValue", refNumber);
                            putCustomerDetail("POATypeVerified", "1");
                            // The chosen file returns in onActivityResult with request code 0,
                            // which extracts the zip and reads its XML.
                            openFileChooser();
                        }
                    } else if (responseCode.length() > 4) {
                        pop.showErrorDialog(NewFullKYCOnboarding.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the XML text of an unpacked zip; null gives a toast and no parsing.
     */
    public void onZipFileRead(String xml) {
        if (xml != null) {
            parseOfflineKycXml(xml);
        } else {
            Toast.makeText(this, "Exception: Unable to read zip file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a dialog that collects the PAN number, name, father's name and date of birth, with the
     * number pre-filled from the main form. On a complete form it stores the names in gv, copies
     * the number back into panEditText and runs verifyPAN against the main form.
     */
    public void showPanVerificationDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                this);

        LayoutInflater inflater = getLayoutInflater();
        int layout = com.ta.wallet.tawallet.R.layout.pan_verification;
        View dialogView = inflater.inflate(layout, null);

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        final AlertDialog alertDialog = dialogBuilder.create();

        Button btnPanVerify = (Button) dialogView.findViewById(com.ta.wallet.tawallet.R.id.btnPanVerify);
        TextInputEditText etPannumber = (TextInputEditText) dialogView.findViewById(com.ta.wallet.tawallet.R.id.etPannumber);
        final TextInputEditText etPanName = (TextInputEditText) dialogView.findViewById(com.ta.wallet.tawallet.R.id.etPanName);
        TextInputEditText etPanFatherName = (TextInputEditText) dialogView.findViewById(com.ta.wallet.tawallet.R.id.etPanFatherName);
        // birthDateEditText is reassigned to the field of each newly shown dialog, so
        // populateSetDate writes into the most recent one.
        birthDateEditText = (TextInputEditText) dialogView.findViewById(com.ta.wallet.tawallet.R.id.etPanPanDOB);

        etPannumber.setText(panEditText.getEditableText().toString());

        // Returning true consumes every touch on this field, so the keyboard does not open for it.
        // The picker is shown only on ACTION_DOWN, once per tap.
        birthDateEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dateSetFlag = "1";

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Bundle args = new Bundle();
                    DateRangePickerFragment sfd = new DateRangePickerFragment();
                    // The chosen date comes back through populateSetDate, which formats it and
                    // stores it with gv.setPanDob.
                    args.putString("fromOrTo", "0");
                    sfd = new DateRangePickerFragment();
                    sfd.setArguments(args);
                    sfd.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }

        });


        btnPanVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strPanNumber = etPannumber.getText().toString().trim();
                String strPanName = etPanName.getText().toString().trim();
                String strPanFatherName = etPanFatherName.getText().toString().trim();
                String strPanDob = birthDateEditText.getText().toString().trim();

                // Fields are checked in screen order, and only the first empty one gets an error.
                // The date can be filled only through the picker.
                if (strPanNumber.isEmpty()) {
                    etPannumber.setError("Please enter PAN Number");
                    etPannumber.requestFocus();
                    return;
                }
                if (strPanName.isEmpty()) {
                    etPanName.setError("Please enter PAN Name");
                    etPanName.requestFocus();
                    return;
                }
                if (strPanFatherName.isEmpty()) {
                    etPanFatherName.setError("Please enter Father's Name");
                    etPanFatherName.requestFocus();
                    return;
                }
                if (strPanDob.isEmpty()) {
                    birthDateEditText.setError("Please enter Date of Birth");
                    birthDateEditText.requestFocus();
                    return;
                }

                // The name and father's name are stored here, and the PAN number goes back to the
                // main form for verifyPAN. The date of birth is not stored here.
                gv.setPanName(strPanName);
                gv.setPanFatherName(strPanFatherName);

                // The dialog closes before verification. A PAN that fails validatePan's format
                // check therefore shows its error on the main form's POI field.
                alertDialog.dismiss();
                panEditText.setText(strPanNumber);
                verifyPAN(view);
            }
        });


        alertDialog.show();
        // The window background is made transparent after show(), when the dialog's window exists.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * JSONObject.put replaces an earlier value for the same name, so a later step overrides it.
     * For example, POIType is "PAN" after onPanVerified and becomes "Form60" when the Form 60
     * result arrives.
     */
    public void putCustomerDetail(String fieldName, String fieldValue) {
        try {
            customerDetailsJson.put(fieldName, fieldValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user pick a file of any type through a chooser. Request code 0 routes the result to
     * the zip handling in onActivityResult. When no activity can handle the intent, the exception
     * is only printed.
     */
    public void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 0);
        } catch (Exception ex) {
            System.out.println("browseClick :" + ex);
        }
    }

    /**
     * Opens the offline KYC download page with ACTION_VIEW, to be handled by an installed browser.
     */
    public void openOfflineKycSite() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://resident.uidai.gov.in/offline-kyc")));
    }

    /**
     * Reads the referenceId attribute from the offline KYC XML and keeps it in both reference
     * fields. It then checks the typed Aadhaar number against it with validateAadhaar, locks the
     * number field, and hands the same XML to parseKycResponse, which parses it again for the
     * personal details.
     */
    public void parseOfflineKycXml(String xml) {
        String exp = "/OfflinePaperlessKyc/@referenceId";

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations where the parser supports it, to keep external entities out
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignored) {
        }
        DocumentBuilder builder;
        InputSource inputSource;
        try {
            builder = factory.newDocumentBuilder();
            inputSource = new InputSource(new StringReader(xml));
            Document document = builder.parse(inputSource);

            // XPath.evaluate with a string result returns "" when the attribute is absent, and
            // validateAadhaar treats that as no reference.
            XPath xPath = XPathFactory.newInstance().newXPath();
            String singleString = xPath.evaluate(exp,
                    document);

            aadhaarReference = singleString;
            aadhaar_reference_txt = singleString;

        } catch (Exception e) {
            // After a parse error the section is hidden and the number field is re-enabled, but
            // execution continues. validateAadhaar still runs against the reference held before,
            // and if that passes, parseKycResponse gets the same text and reports its own failure.
            e.printStackTrace();
            personalDetailsSection.setVisibility(View.GONE);
            aadhaarEdit.setEnabled(true);
        }

        if (!validateAadhaar())
            return;

        // The number is locked only after it has matched, so it cannot be changed to one that
        // differs from the XML.
        aadhaarEdit.setEnabled(false);


        parseKycResponse(xml);
    }


    // Statement is one of GenerateOTP, ResendOTP or ValidateOTP
    public void sendOtpRequest(final String statement, String SMSType, String RefID, String MobileOTP) {
        // The OTP goes to the number stored in gv, which sendOTP sets from the mobile field.
        // MobileOTP and OTP_RefID are "" for GenerateOTP.
        Document finalDoc = getFullyFormedDoc();

        TA.setAttribute("type", "Generic_Mobile_OTP");

        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", statement));
        TA.appendChild(getElementFromDoc("To_MobileNo", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("SMSType", SMSType));
        TA.appendChild(getElementFromDoc("MobileOTP", MobileOTP));
        TA.appendChild(getElementFromDoc("OTP_RefID", RefID));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        TA.appendChild(getElementFromDoc("IsWalletCustomer", "1"));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalReq = formNormalRequest(finalDoc);
        String finalReq = formFinalRequest(normalReq);

        VolleyCallBackRequest voleyRequest = new VolleyCallBackRequest(finalReq, normalReq, this);

        voleyRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // processType 0 means success, and any other code shows the server Message. A
                    // statement outside the three handled names does nothing on success.
                    if (processType == 0) {
                        if (statement.equalsIgnoreCase("GenerateOTP")) {
                            // RefID must be present on a successful GenerateOTP. Without it, the
                            // catch shows the service-unavailable dialog and the OTP field is not
                            // revealed.
                            otpRefId = jsonObject.getString("RefID");
                            // smsSuccess reveals the OTP field and starts the 70-second resend
                            // timer, but only when the OTP container is hidden.
                            smsSuccess();
                            // getMobileNumberInput returns mobileNumberInput, which is bound to
                            // the same R.id.mobile view as mobileEditText.
                            getMobileNumberInput(NewFullKYCOnboarding.this).setEnabled(false);
                            Toast.makeText(NewFullKYCOnboarding.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();

                        } else if (statement.equalsIgnoreCase("ResendOTP")) {
                            getMobileNumberInput(NewFullKYCOnboarding.this).setEnabled(false);
                            Toast.makeText(NewFullKYCOnboarding.this, getAppropriateLangText("otpResentSuccessfully"), Toast.LENGTH_LONG).show();

                        } else if (statement.equalsIgnoreCase("ValidateOTP")) {
                            getMobileNumberInput(NewFullKYCOnboarding.this).setEnabled(false);
                            // OTPverifiedSuccess acts only while the OTP container is visible, so
                            // a repeated ValidateOTP success after the container is hidden changes
                            // nothing.
                            OTPverifiedSuccess();
                        }
                    } else {
                        String message = jsonObject.getString("Message");
                        pop.showErrorDialog(NewFullKYCOnboarding.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // Any parsing problem, including an absent Message on failure, shows the
                    // generic service-unavailable text instead of the server's own message.
                    pop.showErrorDialog(NewFullKYCOnboarding.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    /**
     * Logs the new customer in right after enrolment, with the password and email of the last
     * customerList entry. On success it records the registered mobile and password and stores the
     * optional lists in gv. It then passes the inner customer record to
     * saveCustomerDetails(JSONObject, JSONArray), which ends by sending the VCIP request.
     */
    public void sendLoginRequest(final String password, final String email) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Login_Request");

        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Password", password));
        TA.appendChild(getElementFromDoc("DeviceID", deviceId));
        TA.appendChild(getElementFromDoc("Platform", "2"));
        TA.appendChild(getElementFromDoc("Email_Id", email));
        TA.appendChild(getElementFromDoc("TPIN", ""));
        TA.appendChild(getElementFromDoc("CurrentVersionName", gv.getCurrentVersionName()));
        TA.appendChild(getElementFromDoc("CurrentVersionCode", "" + gv.getCurrentVersionCode()));
        TA.appendChild(getElementFromDoc("AdditionParam", ""));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalReq = formNormalRequest(doc);
        String finalReq = formFinalRequest(normalReq);

        VolleyCallBackRequest voleyRequest = new VolleyCallBackRequest(finalReq, normalReq, this);

        voleyRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The login response is saved before processType is checked, so it is stored on
                    // failures too.
                    saveLoginResponse(NewFullKYCOnboarding.this, jsonObject);
                    // Any processType other than 0 shows the server Message and hides the overlay,
                    // even though the reply was already saved above.
                    if (processType == 0) {
                        gv.setRegisteredMobile(gv.getMobileNumber());
                        gv.setPassword(password);

                        // The reply nests JSON inside strings. CustomerDetails is an array whose
                        // first object has a CustomerDetails field holding array text, and the
                        // first object of that parsed array is the customer record.
                        JSONArray jsonArray = jsonObject.getJSONArray("CustomerDetails");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        String customerDetailsString = jsonObject1.getString("CustomerDetails");
                        JSONArray customerDetailsArray = new JSONArray(customerDetailsString);
                        JSONObject customerDetails = customerDetailsArray.getJSONObject(0);

                        // LanguageKeyWords is required in the same way. If it is absent or is not
                        // array text, the outer catch hides the overlay and the flow stops.
                        String languageArrayString = jsonObject1.getString("LanguageKeyWords");
                        JSONArray languageArray = new JSONArray(languageArrayString);

                        try {
                            String billArrayString = jsonObject1.getString("BillAvenueCategoryList");
                            JSONArray billArray = new JSONArray(billArrayString);
                            gv.setBillAvenueCategoryList(billArray);
                        } catch (Exception e) {
                            // BillAvenueCategoryList is optional: when it is absent or cannot be
                            // parsed, gv gets null instead of an array.
                            gv.setBillAvenueCategoryList(null);
                            e.printStackTrace();
                        }

                        try {
                            String bankCoasperativeServicesString = jsonObject1.getString("CooperativeSocietyBanks");
                            JSONArray bankCoasperativeServicesArray = new JSONArray(bankCoasperativeServicesString);
                            gv.setCooperativeSocietyBanks(bankCoasperativeServicesArray);
                        } catch (Exception e) {
                            // the cooperative bank list is optional
                        }


                        // onLoginDetailsReceived calls saveCustomerDetails(JSONObject, JSONArray).
                        // progressOverlay stays up until the VCIP reply hides it through
                        // loaderLayout.
                        onLoginDetailsReceived(customerDetails, languageArray);

                    } else {
                        String message = jsonObject.getString("Message");
                        pop.showErrorDialog(NewFullKYCOnboarding.this, getAppropriateLangText("oops"), message);
                        progressOverlay.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressOverlay.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns the first run of six digits in message, or null. "OTP 123456 valid" gives "123456",
     * "12345" gives null, and a longer run yields its first six digits.
     */
    public String extractOtp(String message) {
        Pattern otpPattern = Pattern.compile("(\\d{6})");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find())
            return matcher.group(0);
        else
            return null;
    }

    /**
     * Completes the mobile step after ValidateOTP succeeds. Guarded by the OTP container's
     * visibility, it runs once per shown OTP field. It stops listening for SMS, stops the timer,
     * locks the mobile number, shows the offline file section and records CustomerMobile.
     */
    public void OTPverifiedSuccess(){
        if (otpContainer.getVisibility() == View.VISIBLE) {
            try{
                // smsReceiver may already have unregistered itself after reading the SMS, so the
                // exception from a second unregister is caught and printed.
                unregisterReceiver(smsReceiver);
            }catch (Exception e) {
                e.printStackTrace();
            }
            otpContainer.setVisibility(View.GONE);
            otpInputLayout.setErrorEnabled(false);
            otpCountdownView.setEnabled(false);
            resendOtpText.setEnabled(false);

            otpTimer.cancel();
            verifyButton.setText("VERIFIED");
            verifyButton.setEnabled(false);
            // Focus and long-press are turned off so the verified number cannot be edited or
            // pasted over.
            mobileEditText.setFocusable(false);
            mobileEditText.setFocusableInTouchMode(false);
            mobileEditText.setLongClickable(false);

            timerContainer.setVisibility(View.GONE);
            offlineFileSection.setVisibility(View.VISIBLE);

            stepOneIcon.setColorFilter(getResources().getColor(com.ta.wallet.tawallet.R.color.primary), PorterDuff.Mode.SRC_IN);
            stepOneLine.setBackgroundColor(getResources().getColor(com.ta.wallet.tawallet.R.color.primary));
            stepTwoIcon.setColorFilter(getResources().getColor(com.ta.wallet.tawallet.R.color.accent), PorterDuff.Mode.SRC_IN);
            mobileVerified = true;
            // CustomerMobile is read back at registration as customermobileNumber and passed into
            // the enrolment call in the referenceMobile position.
            putCustomerDetail("CustomerMobile", mobileEditText.getEditableText().toString());
        }
    }

    /**
     * Receives the PAN text in onPanVerified.
     */
    String addressOneText = "";
    private LinearLayout bankDetailsSection;

    private CustomAppCompatButton panVerifyButton;
    /**
     * onBackPressed reads these flags. otpVerified becomes true in onPanVerified and false when
     * Form 60 is chosen or accepted. isPanSelected becomes true when a Form 60 result is accepted.
     */
    boolean otpVerified = false, isPanSelected = false, consentRequested=false, isMobileChecked = false;

    private ImageView stepIcon1, stepIcon2, stepIcon3;

    private View stepSixLine;

    SearchableListDialog controllerHelper;


    private RadioButton maleRadio, femaleRadio, otherGenderRadio;

    /**
     * addCustomerDetailsToArray appends customerDetailsJson here, and the TPIN step converts the
     * whole array into customerList.
     */
    JSONArray customerJsonArray = new JSONArray();

    /**
     * Replaced at the TPIN step by the Gson conversion; every later reader takes its last element.
     */
    ArrayList<NewFullKYCOnboardingModel> customerList = new ArrayList<>();
    /**
     * After showMasterDataDialog this is the same map as banks_map. onFinishText searches it for
     * the picked bank's key.
     */
    HashMap<String, String> bankNameMap = new HashMap<>();

    private CustomTextViewBold genderTextview;


    // Locks the PAN input once verified and moves on to the details step.
    public void onPanVerified(){
        // Runs from verifyPan on a successful reply. It locks the PAN input and records POIType
        // "PAN", the PAN text as POIValue and POITypeVerified "1". It also sets the flags that
        // onBackPressed reads and moves from the PAN section to the bank details section.
        panVerifyButton.setText("VERIFIED");
        panVerifyButton.setEnabled(false);
        panEditText.setEnabled(false);
        addressOneText = pop.getEditTextValue(panEditText);
        putCustomerDetail("POIType", "PAN");
        putCustomerDetail("POIValue", addressOneText);
        putCustomerDetail("POITypeVerified", "1");
        otpVerified = true;
        isPanSelected = false;
        isMobileChecked = true;

        stepIcon1.setColorFilter(getResources().getColor(R.color.primary), android.graphics.PorterDuff.Mode.SRC_IN);
        stepIcon2.setColorFilter(getResources().getColor(R.color.accent), android.graphics.PorterDuff.Mode.SRC_IN);
        stepSixLine.setBackgroundColor(getResources().getColor(R.color.primary));
        verifyPanSection.setVisibility(View.GONE);
        bankDetailsSection.setVisibility(View.VISIBLE);
    }

    /**
     * Passes when any of the three gender buttons is checked; parseKycResponse checks one of them
     * from the XML.
     */
    public boolean validateGender(){
        if(!(maleRadio.isChecked() || femaleRadio.isChecked() || otherGenderRadio.isChecked())){
            Toast.makeText(this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Requests a master-table list for the statement stored in gv and shows it in a searchable
     * dialog. It is called by loadBankList when the bank field is tapped.
     */
    public void getMasterTableData(){
        Document finalDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", gv.getStatement()));
        // This request is dated with gv.getCurrentTimestamp(), where the other requests here use
        // getCurrentDate().
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentTimestamp()));
        String requestString = formNormalRequest(finalDoc);
        String finalString = formFinalRequest(requestString);

        VolleyCallBackRequest b = new VolleyCallBackRequest(finalString, requestString, this);
        b.setResponseListener((response, responseCode, processType) -> {
            try {
                JSONObject job = new JSONObject(response);
                // ServiceProviderDetails is read before processType is checked. A failure reply
                // without that key therefore throws, and its Message alert is not shown.
                JSONArray deatilsJSONArray = (JSONArray) job.get("ServiceProviderDetails");
                HashMap<String, String> rechargeOperatorHashMap = new HashMap<>();
                // A processType of 0 means the list can be shown; any other value shows the server's
                // Message in an alert. Exceptions from parsing are only printed, so the user sees
                // no dialog and no alert.
                if (processType == 0) {
                    for (int i = 0; i < deatilsJSONArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) deatilsJSONArray.get(i);
                        // Each entry maps its Value, turned into a String, to its Text. Entries
                        // sharing a Value keep the last Text seen.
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
     * Appends customerDetailsJson to customerJsonArray and returns the array. Calling it twice
     * leaves two entries, and readers of the converted list take the last one.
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
     * Keeps the shown map in both bankNameMap and banks_map, then opens a SearchableListDialog
     * created with 4. onFinishText handles picks for page 4.
     */
    public void showMasterDataDialog(HashMap<String, String> deatilsHashMap) {
        bankNameMap = deatilsHashMap;
        banks_map = deatilsHashMap;
        controllerHelper = new SearchableListDialog(4);
        Bundle bb = new Bundle();
        bb.putSerializable("RechargeHashMap", deatilsHashMap);
        controllerHelper.setArguments(bb);
        controllerHelper.show(getSupportFragmentManager(), "fragment");
    }

    // Stores the customer profile from the response in the global state, then submits the last entered POI value.
    public void saveCustomerDetails(JSONObject job, JSONArray jsonArray){
        // Each key is read separately, so an absent key is skipped without stopping the rest. Some
        // values go straight to gv inside their try; others are collected and stored further down.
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

        // The values read from here on are collected first and stored together near the end. An
        // absent key keeps its default, usually "".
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
        try {

            // LangCode falls back to 1 when it is empty or not a number: "" gives 1, and "abc"
            // makes parseInt throw, which also sets 1.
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
            // An absent Notification becomes "0", and a non-numeric one is stored as 0 further
            // down.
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

        // These reads share one try, so the first absent key stops the rest. Without
        // CustGroupName, for example, CustomerGroupID, BankCBS_IFSC and the UserInfo Customerof
        // value are not stored either.
        try {

            gv.setBankCbsAccountNumber(job.getString("BankCBS_AccountNumber"));
            gv.setBankCbsCustomerId(job.getString("BankCBS_CustomerID"));
            gv.setCustGroupName(job.getString("CustGroupName"));
            gv.setCustomerGroupId(job.getString("CustomerGroupID"));
            gv.setBankCbsIfsc(job.getString("BankCBS_IFSC"));
            // Customerof comes from the first row of UserInfo's Table array.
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
        String strTPIN = "";
        // An empty or absent TPIN is stored as "0".
        if(strTPINEnabled.length() > 0){
            strTPIN = strTPINEnabled;
        }else{
            strTPIN = "0";
        }

        String Str = "";
        try {
            Str  = job.getString("IsTPINEnabled");
        }catch (Exception e){}
        boolean bTPIN = false;
        String is = "false";
        // IsTPINEnabled "1", in any case, is stored as "true"; any other value, or an absent key,
        // is stored as "false".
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
        String strTPINTransactionLmt = "";
        // An empty or absent TPintrxnLimit is stored as "0".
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

        // s is trimmed and is parsed only when it is non-blank. A non-numeric value gives 0.0.
        double dubRewardPoints = 0.0;
        if(s.length() > 0){
            try {
                dubRewardPoints = Double.parseDouble(s);
            } catch (Exception e) {}
        }

        String strEmailVerification = "";
        try {
            strEmailVerification  = job.getString("EMailStatus");
        }catch (Exception e){}
        String strMobileVerification = "";
        try {
            strMobileVerification  = job.getString("PhoneStatus");
        }catch (Exception e){}
        String stBalance = "";
        double dBalance = 0;
        // Balance is trimmed and parsed when non-blank: "12.50" gives 12.5, and an unparseable
        // value leaves 0.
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

        double dubOneRewardPoint = 0.0;
        try {
            String oneRewardPoint  = job.getString("OneRewardPointValueforRedeem").trim();
            if(oneRewardPoint.length() > 0) {
                dubOneRewardPoint = Double.parseDouble(oneRewardPoint);
            }
        } catch (Exception e) {
        }
        try {

            String strPaymentGateway = job.getString("PaymentGateway");
            gv.setPaymentGateway(strPaymentGateway);
        } catch (Exception e) {
            // PaymentGateway defaults to "2" when absent.
            gv.setPaymentGateway("2");
        }
        String strMigratedtoNewRBIGuidelines = "";
        try {
            // A key consisting of a single space is read first, and a present
            // MigratedtoNewRBIGuidelines value then replaces it.
            strMigratedtoNewRBIGuidelines  = job.getString(" ");
        }catch (Exception e){}
        try {
            strMigratedtoNewRBIGuidelines  = job.getString("MigratedtoNewRBIGuidelines");
        }catch (Exception e){}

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
            // As above, a single-space key is tried first and a present AgentConsent value
            // replaces it.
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

        try {
            String strPAN = job.getString("PAN");
            // PAN, IsPanVerified and Form60 go to the object returned by gv.getStaticData(); each
            // is skipped on its own if absent.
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

        gv.setOfferPopUpEnable(iOfferPopUpEnable);
        gv.setOfferTitle(strOfferTitle);
        gv.setOfferDesc(strOfferDesc);
        gv.setOfferPageLink(strOfferPageLink);
        gv.setAddImageUri(strAddImageUri);
        // These gv values are set before submitCustomerDetails runs below, so the VCIP request
        // uses the session id and mobile number from this login reply. An absent SessionID or
        // MobileNumber is stored as "".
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
        // strNotification defaults to "0" when missing or not an integer.
        try {
            gv.setNotification(Integer.parseInt(strNotification));
        } catch (Exception e) {
            gv.setNotification(0);
        }
        gv.setMigratedToNewRbiGuidelines(strMigratedtoNewRBIGuidelines);
        gv.setRbiStatus(strRBIStatus);
        gv.setAgentConsent(strAgentConsent);


        // customerList must hold at least one entry here. The POI value of its last entry is
        // passed to submitCustomerDetails and becomes PanCard in the VCIP request.
        if (customerList.get(customerList.size() - 1).getPOIType().equalsIgnoreCase("Form60")) {
            submitCustomerDetails(customerList.get(customerList.size() - 1).getPOIValue());
        } else {
            submitCustomerDetails(customerList.get(customerList.size() - 1).getPOIValue());
        }
    }
    private CustomTextView xmlNoteLabel;
    private CustomTextViewBold labelName;
    private Spinner poiSpinner;
    private CustomTextInputLayout regNameLayout;
    private CustomEditText dobEditText;
    private View dividerA;
    private CustomEditText careOfEditText;
    private CustomEditText addressLine1Input;
    private CustomEditText addressLine2Input;
    private LinearLayout createTpinSection;
    private LinearLayout previewDetailsSection;
    private CustomEditText bankNameEditText;
    boolean isBankStep = false;
    String mobileNumber = "";
    String dateOfBirth = "";
    String emailText2 = "";
    String fullName = "";
    String aadhaarValue3 = "";
    String confirmPasswordText = "";
    String bankAccNoText = "";
    String aadhaarNumberText = "";
    String address2Text = "";
    String address1Text = "";
    String beneficiaryNameText = "";
    String confirmBankAccNoText = "";
    String bankListText = "";
    String district = "";
    String bankAccNoFieldText = "";
    String birthDateValue = "";
    String nomineeNameValue = "";

    // Fills the form from an offline paperless KYC XML document.
    public void parseKycResponse(String xmlResponse) {

        // Does nothing for null. Otherwise it shows the personal details section and hides the
        // bank details section. It then fills the name, care-of, date of birth, address lines and
        // gender from the XML and saves the address parts and photo into customerDetailsJson.
        if (xmlResponse != null) {
            personalDetailsSection.setVisibility(View.VISIBLE);
            bankDetailsSection.setVisibility(View.GONE);

            Document document;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // The same DOCTYPE refusal as in parseOfflineKycXml; a parser without the feature just
            // skips it.
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
            }
            try {
                document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xmlResponse)));
                XPath xPath = XPathFactory.newInstance().newXPath();
                // aadhaarReference is set again from the same attribute; aadhaar_reference_txt
                // keeps the value parseOfflineKycXml gave it.
                aadhaarReference =
                        xPath.evaluate("/OfflinePaperlessKyc/@referenceId", document);
                xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@m", document);
                // The Pht element's text is kept as PhotoImage. It is later sent as PHT in the
                // VCIP request and as Photo_Image at enrolment.
                String photoBase64 =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Pht", document);
                String name3 =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@name", document);
                String gender3 =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@gender", document);
                xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@e", document);
                String dob2 =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@dob", document);
                String place =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@vtc", document);
                String careOf =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@careof", document);
                String street =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@street", document);
                String state =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@state", document);
                String pagno =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@po", document);
                String pincode =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@pc", document);
                String locality =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@loc", document);
                String landmark =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@landmark", document);
                String house =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@house", document);
                String district =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@dist", document);
                String country =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@country", document);
                xPath.evaluate("/OfflinePaperlessKyc/UidData/Signature", document);

                try {
                    // nameEditText, careOfEditText and dobEdit are the fields whose text the
                    // personal-details step reads and stores as CustomerName, CareOf and DOB.
                    nameEditText.setText(name3);
                    careOfEditText.setText(careOf);
                    dobEdit.setText(dob2);
                    addressLine1Input.setText(street + "," + locality);
                    addressLine2Input.setText(pagno + "," + state + "," + pincode);

                    // gv gets a space-separated address. The Address key below uses commas and
                    // also includes the house, landmark, village and district.
                    String address = street + " " + locality + " " + pagno + " " + state + " " + pincode;
                    gv.setAddress(address);
                    gv.setCustomerName(name3);

                    saveKycField("HouseNo", house);
                    saveKycField("Street", street);
                    saveKycField("LandMark", landmark);
                    saveKycField("Locality", locality);
                    saveKycField("Village", place);
                    saveKycField("Postalcode", pincode);
                    // The po attribute is stored both as SubDistrict and, below, as Place.
                    saveKycField("SubDistrict", pagno);
                    saveKycField("District", district);
                    saveKycField("State", state);
                    saveKycField("Place", pagno);
                    saveKycField("PhotoImage", photoBase64);
                    saveKycField("Address", house + "," + street + "," + landmark + "," + locality + "," + place + "," + pagno + "," + district + "," + state + "," + pincode);

                    // Only "M" and "F", in any case, select a specific button; any other value,
                    // including "", checks Other. The raw letter is stored as Gender, and the
                    // preview turns it into a word.
                    if (gender3.equalsIgnoreCase("M")) {
                        maleRadio.setChecked(true);
                        confirmPasswordText = gender3;
                    } else if (gender3.equalsIgnoreCase("F")) {
                        femaleRadio.setChecked(true);
                        confirmPasswordText = gender3;
                    } else {
                        otherGenderRadio.setChecked(true);
                        confirmPasswordText = gender3;
                    }

                    saveKycField("Gender", confirmPasswordText);

                    fullName = name3;
                    aadhaarValue3 = dob2;
                    bankAccNoText = "";
                    aadhaarNumberText = country;
                    address2Text = house;
                    address1Text = street;
                    beneficiaryNameText = landmark;
                    confirmBankAccNoText = locality;
                    bankListText = place;
                    this.district = district;
                    bankAccNoFieldText = state;
                    birthDateValue = pincode;
                    nomineeNameValue = photoBase64;

                } catch (Exception e) {
                    // A failure partway through leaves the fields already set and the keys already
                    // saved in place.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // A parse failure shows the exception text, hides the section again and unlocks
                // the Aadhaar field so another number can be tried.
                Toast.makeText(this, "Exception" + e, Toast.LENGTH_LONG).show();
                personalDetailsSection.setVisibility(View.GONE);
                aadhaarEdit.setEnabled(true);
            }
        }
    }

    /**
     * Sets up listeners and the starting screen. The SMS consent, receiver and Firebase token
     * calls share one try, so a failure in the first skips the others without stopping the rest of
     * the setup.
     */
    @Override
    public void activityLoaded() {


        try {
            startSmsUserConsent();
            registerBroadcastReceiver();
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    // The token arrives later on success. Until then deviceId stays "", and a
                    // login sent earlier carries that value.
                    deviceId = instanceIdResult.getToken();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each watcher clears the error of the layout matched by its view's id. Several fields
        // here are the same view under two names, e.g. dobEdit and dobEditText, so such a view
        // gets two watchers.
        aadhaarEdit.addTextChangedListener(new ErrorClearingWatcher(aadhaarEdit));
        panEditText.addTextChangedListener(new ErrorClearingWatcher(panEditText));
        beneficiaryNameEdit.addTextChangedListener(new ErrorClearingWatcher(beneficiaryNameEdit));
        bankListInput.addTextChangedListener(new ErrorClearingWatcher(bankListInput));
        accountNumberEdit.addTextChangedListener(new ErrorClearingWatcher(accountNumberEdit));
        confirmAccountNumberEdit.addTextChangedListener(new ErrorClearingWatcher(confirmAccountNumberEdit));
        bankNameEditText.addTextChangedListener(new ErrorClearingWatcher(bankNameEditText));
        mobileEditText.addTextChangedListener(new ErrorClearingWatcher(mobileEditText));
        dobEditText.addTextChangedListener(new ErrorClearingWatcher(dobEditText));
        careOfEditText.addTextChangedListener(new ErrorClearingWatcher(careOfEditText));
        emailInput.addTextChangedListener(new ErrorClearingWatcher(emailInput));
        dobEdit.addTextChangedListener(new ErrorClearingWatcher(dobEdit));
        emailEditText.addTextChangedListener(new ErrorClearingWatcher(emailEditText));
        confirmPasswordEdit.addTextChangedListener(new ErrorClearingWatcher(confirmPasswordEdit));
        tpinEditText.addTextChangedListener(new ErrorClearingWatcher(tpinEditText));
        confirmNewTpinEdit.addTextChangedListener(new ErrorClearingWatcher(confirmNewTpinEdit));
        confirmPasswordEditText.addTextChangedListener(new ErrorClearingWatcher(confirmPasswordEditText));
        try {
            // Upper-cases typed letters and limits the IFSC to 11 characters, the length that
            // validateIFSC's pattern needs.
            ifscEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(),new InputFilter.LengthFilter(11)});
        } catch (Exception e) {
        }
        bankListInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSelectBankList(view);
            }
        });


        // Reconfigures the POI area from the selected text. getBeneficiaryInput returns
        // updatePoiEditText, getStateLayout returns updatePoiInputLayout, getSaveButton returns
        // verifyPanButton and getPickFileButton returns fillForm60Button.
        poiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selection = NewFullKYCOnboarding.getPoiSpinner(NewFullKYCOnboarding.this)
                        .getItemAtPosition(NewFullKYCOnboarding.getPoiSpinner(NewFullKYCOnboarding.this).getSelectedItemPosition())
                        .toString();
                // Matches the item text ignoring case. An item whose text is neither "PAN card"
                // nor "Form 60" hides both buttons and disables the input.
                if (selection.equalsIgnoreCase("PAN card")) {
                    isPanSelected = false;
                    NewFullKYCOnboarding.getBeneficiaryInput(NewFullKYCOnboarding.this).setText("");
                    NewFullKYCOnboarding.getStateLayout(NewFullKYCOnboarding.this).setErrorEnabled(false);
                    NewFullKYCOnboarding.getStateLayout(NewFullKYCOnboarding.this).setHint("PAN card");
                    NewFullKYCOnboarding.getPickFileButton(NewFullKYCOnboarding.this).setVisibility(View.GONE);
                    NewFullKYCOnboarding.getSaveButton(NewFullKYCOnboarding.this).setVisibility(View.VISIBLE);
                    NewFullKYCOnboarding.getSaveButton(NewFullKYCOnboarding.this).setText("VERIFY");
                    NewFullKYCOnboarding.getSaveButton(NewFullKYCOnboarding.this).setEnabled(true);
                    NewFullKYCOnboarding.getBeneficiaryInput(NewFullKYCOnboarding.this).setEnabled(true);
                } else if (selection.equalsIgnoreCase("Form 60")) {
                    // Choosing Form 60 clears otpVerified; on the PAN path it stays as it is until
                    // onPanVerified sets it.
                    otpVerified = false;
                    NewFullKYCOnboarding.getBeneficiaryInput(NewFullKYCOnboarding.this).setText("");
                    NewFullKYCOnboarding.getStateLayout(NewFullKYCOnboarding.this).setErrorEnabled(false);
                    NewFullKYCOnboarding.getStateLayout(NewFullKYCOnboarding.this).setHint("Form 60");
                    NewFullKYCOnboarding.getSaveButton(NewFullKYCOnboarding.this).setVisibility(View.GONE);
                    NewFullKYCOnboarding.getPickFileButton(NewFullKYCOnboarding.this).setVisibility(View.VISIBLE);
                    NewFullKYCOnboarding.getPickFileButton(NewFullKYCOnboarding.this).setText("Form-60");
                    NewFullKYCOnboarding.getPickFileButton(NewFullKYCOnboarding.this).setEnabled(true);
                    NewFullKYCOnboarding.getBeneficiaryInput(NewFullKYCOnboarding.this).setEnabled(false);
                } else {
                    NewFullKYCOnboarding.getStateLayout(NewFullKYCOnboarding.this).setHint("Select POI");
                    NewFullKYCOnboarding.getSaveButton(NewFullKYCOnboarding.this).setVisibility(View.GONE);
                    NewFullKYCOnboarding.getPickFileButton(NewFullKYCOnboarding.this).setVisibility(View.GONE);
                    NewFullKYCOnboarding.getBeneficiaryInput(NewFullKYCOnboarding.this).setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        xmlNoteLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOfflineKycSite();
            }
        });
        offlineFileUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canSubmit runs validateAadhaarNumber, and the request is sent only for a number
                // that passes it.
                if (!NewFullKYCOnboarding.canSubmit(NewFullKYCOnboarding.this)) return;

                String aadhaar = pop.getEditTextValue(NewFullKYCOnboarding.getAadhaarNumberInput(NewFullKYCOnboarding.this));
                String accSrtingId = getAppropriateLangText("app_name");
                // retryWithCredentials passes the number and the localised app name straight to
                // submitAadhaar.
                retryWithCredentials(aadhaar, accSrtingId);
            }
        });

        ArrayAdapter<CharSequence> securityAdapter =
                ArrayAdapter.createFromResource(this, com.ta.wallet.tawallet.R.array.security_questions, com.ta.wallet.tawallet.R.layout.spinner_layout);
        securityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter reads R.array.security_questions, and validateFields treats its position 0
        // as no choice.
        securityQuestionSpinner.setAdapter(securityAdapter);
        securityQuestionSpinner.setPrompt(getAppropriateLangText("chooseSecurityQuestion"));


        // Hides the later sections and highlights step one, so the flow starts at the mobile OTP
        // step.
        offlineFileSection.setVisibility(View.GONE);
        personalDetailsSection.setVisibility(View.GONE);
        verifyPanSection.setVisibility(View.GONE);
        panVerifySection.setVisibility(View.GONE);
        createPasswordSection.setVisibility(View.GONE);
        createTpinSection.setVisibility(View.GONE);
        previewDetailsSection.setVisibility(View.GONE);
        stepOneIcon.setColorFilter(getResources().getColor(com.ta.wallet.tawallet.R.color.accent), PorterDuff.Mode.SRC_IN);

        // Every change to the OTP field calls verifyOTP, which sends ValidateOTP only when the
        // text is exactly six characters. The code is therefore checked as soon as the sixth digit
        // is typed or an SMS fills it.
        otpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                verifyOTP(NewFullKYCOnboarding.getSecurityPinInput(NewFullKYCOnboarding.this));
            }
        });
        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend reuses the RefID saved from GenerateOTP. Its success only disables the
                // mobile field and shows a toast; it does not restart the timer.
                sendOtpRequest("ResendOTP", "Registration", otpRefId, "");
            }
        });

    }

    /**
     * Records IMPSBankIFSCList as the selected list name in gv, hides the keyboard and requests
     * the master-table list through loadBankList.
     */
    public void btnSelectBankList(View view) {
        gv.setSelectedListName("IMPSBankIFSCList");
        pop.hideKeyboard(this, view);
        loadBankList();
    }


    /**
     * Builds and sends the Wallet_Enrolment request. All 36 parameters are Strings passed by
     * position, so a swapped argument still compiles. The caller supplies the POI value as
     * accountHolderPan and the customer's mobile as referenceMobile. Success leads to login
     * through onEnrolmentSuccess, and failure shows the server Message and hides the overlay.
     */
    public void submitWalletEnrolment(String mobileNumber,
                                      String bankAccNo,
                                      String ifscCode,
                                      String bankName,
                                      String accountHolderName,
                                      String photoBase64,
                                      String place,
                                      String pincode,
                                      String state,
                                      String district,
                                      String sub_dist,
                                      String postalCode,
                                      String village,
                                      String locality,
                                      String landmark,
                                      String street,
                                      String house,
                                      String careOf,
                                      String form60Base64,
                                      String address,
                                      String accountHolderPan,
                                      String referenceMobile,
                                      String name,
                                      String dob,
                                      String email,
                                      String gender,
                                      String password,
                                      String poaType,
                                      String poaNo,
                                      String poaTypeVerifiedText,
                                      String poaType2,
                                      String poaNo2,
                                      String poaTypeVerified2,
                                      String securityQuestionOne,
                                      String securityQuestionAnswer,
                                      String tpin) {
        String normalRequest = "";
        Document doc = getFullyFormedDoc();

        // On success the overlay shown here stays visible through the login and VCIP calls that
        // follow. It is hidden on failure or by the VCIP reply.
        progressOverlay.setVisibility(View.VISIBLE);
        TA.setAttribute("type", "Wallet_Enrolment");

        // Mobile_num is the mobile number held in gv, which sendOTP stored, not the mobileNumber
        // parameter.
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", "0000"));
        TA.appendChild(getElementFromDoc("Statement_Type", "Enrol"));
        TA.appendChild(getElementFromDoc("Platform", "2"));
        TA.appendChild(getElementFromDoc("RegistrationType", "1"));
        TA.appendChild(getElementFromDoc("Name", name));
        TA.appendChild(getElementFromDoc("DOB", dob));
        TA.appendChild(getElementFromDoc("email", email));
        TA.appendChild(getElementFromDoc("Gender", gender));
        TA.appendChild(getElementFromDoc("Password", password));
        TA.appendChild(getElementFromDoc("POAType", poaType));
        TA.appendChild(getElementFromDoc("POANo", poaNo));
        TA.appendChild(getElementFromDoc("POAType_Verified", poaTypeVerifiedText));
        // The POI values arrive through the parameters named poaType2, poaNo2 and
        // poaTypeVerified2.
        TA.appendChild(getElementFromDoc("POIType", poaType2));
        TA.appendChild(getElementFromDoc("POINo", poaNo2));
        TA.appendChild(getElementFromDoc("POIType_Verified", poaTypeVerified2));
        TA.appendChild(getElementFromDoc("SQ1", securityQuestionOne));
        TA.appendChild(getElementFromDoc("SQ1A", securityQuestionAnswer));
        TA.appendChild(getElementFromDoc("TPIN", tpin));
        TA.appendChild(getElementFromDoc("WalletType", "4"));
        TA.appendChild(getElementFromDoc("KYCStatus", "2"));
        TA.appendChild(getElementFromDoc("NewLowKYC", "1"));
        TA.appendChild(getElementFromDoc("AccountHolderPAN", accountHolderPan));
        // form60Base64 is the Form 60 reference when the POI type is Form60 and "" otherwise, as
        // decided by the register button.
        TA.appendChild(getElementFromDoc("Form60", form60Base64));
        TA.appendChild(getElementFromDoc("CareOf", careOf));
        TA.appendChild(getElementFromDoc("House", house));
        TA.appendChild(getElementFromDoc("street", street));
        TA.appendChild(getElementFromDoc("landmark", landmark));
        TA.appendChild(getElementFromDoc("Locality", locality));
        TA.appendChild(getElementFromDoc("Village", village));
        TA.appendChild(getElementFromDoc("PostalCode", postalCode));
        TA.appendChild(getElementFromDoc("sub_Dist", sub_dist));
        TA.appendChild(getElementFromDoc("District", district));
        TA.appendChild(getElementFromDoc("state", state));
        TA.appendChild(getElementFromDoc("PinCode", pincode));
        TA.appendChild(getElementFromDoc("RegisteredbyMobile", ""));
        TA.appendChild(getElementFromDoc("Address", address));
        TA.appendChild(getElementFromDoc("place", place));
        TA.appendChild(getElementFromDoc("Photo_Image", photoBase64));
        TA.appendChild(getElementFromDoc("BankAccountHolderName", accountHolderName));
        TA.appendChild(getElementFromDoc("Bank_Name", bankName));
        TA.appendChild(getElementFromDoc("IFSCCode", ifscCode));
        TA.appendChild(getElementFromDoc("AccountNumber", bankAccNo));
        // ReferenceMobile and RegisteredbyMobile are sent empty here.
        TA.appendChild(getElementFromDoc("ReferenceMobile", ""));


        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        TA.appendChild(getElementFromDoc("CurrentVersionName", gv.getVersionName()));
        TA.appendChild(getElementFromDoc("CurrentVersionCode", "" + gv.getVersionCode()));

        normalRequest = formNormalRequest(doc);

        String enc_data = formFinalRequest(normalRequest);
        // This request is started with execute. The OTP and login calls set a response listener
        // instead, and submitVcipRequest uses sendRequest.
        new VolleyCallBackRequest(enc_data, normalRequest, this).execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    JSONObject jo = new JSONObject(response);


                    if (processType == 0) {

                        onEnrolmentSuccess();

                    } else {

                        pop.showAlertDialog(NewFullKYCOnboarding.this, getAppropriateLangText("oops"), jo.getString("Message"), false);
                        progressOverlay.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressOverlay.setVisibility(View.GONE);
                }
            }
        });
    }

    private LinearLayout offlinePersonalDetailsLayout;
    private LinearLayout verifyPanLayout;
    private CustomTextView otpCountdownText;
    private LinearLayout panVerifyContainer;
    private CustomTextView xmlNoteText;
    private CustomTextView form60Text;
    private LinearLayout bankDetailsLayout;
    private CustomTextViewBold nameText;
    private FrameLayout contentLayout;
    private CustomTextViewBold dobText;
    private CustomTextViewBold genderText;
    private CustomTextInputLayout nameInputLayout;
    private CustomTextViewBold identityText;
    private CustomTextViewBold identityValueText;
    private CustomTextViewBold emailText;
    private CustomTextViewBold addressProofText;
    private CustomTextViewBold addressProofValueText;
    private CustomTextViewBold addressDetailsText;
    private RadioGroup genderGroup;
    private CustomTextInputLayout newTpinLayout;
    private CustomAppCompatButton submitButton;
    private CustomTextInputLayout mobileOtpInputLayout;
    private CustomAppCompatButton setPasswordButton;
    private CustomTextInputLayout aadhaarInputLayout;
    private CustomAppCompatButton setTpinButton;
    private CustomTextInputLayout careOfInputLayout;
    private CustomAppCompatButton registerDetailsButton;
    private CustomTextInputLayout address1InputLayout;
    private CustomAppCompatButton editPersonalDetailsButton;
    private CustomTextInputLayout address2InputLayout;
    private CustomAppCompatButton uploadOfflineFileButton;
    private CustomTextInputLayout updatePoiInputLayout;
    private CustomAppCompatButton verifyPanButton;
    private CustomAppCompatButton submitBankDetailsButton;
    private ImageView stepIcon4;
    private CheckBox declarationCheckBox;
    private ImageView stepIcon5;
    private ImageView stepIcon6;
    private ImageView stepIcon7;
    private View stepLine1;
    private CustomEditText nameEditText;
    private View stepLine2;
    private View stepLine3;
    private View stepLine4;
    private View stepLine5;
    private View stepLine6;
    private LinearLayout mobileOtpLayout;
    private LinearLayout personalDetailsLayout;
    private CustomEditText address1EditText;
    private CustomEditText address2EditText;
    private LinearLayout createPasswordLayout;
    private CustomEditText updatePoiEditText;
    private LinearLayout createTpinLayout;
    private CustomEditText accountNumberEditText;
    private LinearLayout timerLayout;
    private CustomEditText confirmAccountNumberEditText;
    private LinearLayout previewDetailsLayout;
    private LinearLayout offlineFileLayout;
    /**
     * personalDetailsSubmitted, passwordCreated and tpinCreated let their buttons act once.
     * bankDetailsSubmitted is set by the bank step and cleared by onBackPressed, which also reads
     * declarationAccepted.
     */
    boolean declarationAccepted = false;
    boolean personalDetailsSubmitted = false;
    boolean bankDetailsSubmitted = false;
    boolean passwordCreated = false;
    boolean tpinCreated = false;
    String aadhaarNumberValue = "";
    String aadhaarValue3Text = "";
    String confirmPasswordTextValue = "";
    String panDescription = "";
    String panCode = "";
    String addressText = "";
    String panStatus = "";

    /**
     * Binds the views and wires the step buttons. Several fields point at the same view id, so a
     * change through one name is visible through the other. Examples are progressOverlay and
     * loaderLayout, stepIcon1 and stepOneIcon, panEditText and updatePoiEditText, bankListInput
     * and bankNameEditText, and mobileEditText and mobileNumberInput.
     */
    @Override
    public void findViews() {
        progressOverlay = (RelativeLayout) findViewById(R.id.loadingPanel);
        stepIcon1 = (ImageView) findViewById(R.id.ivlow1);
        stepLine1 = findViewById(R.id.vlow1);
        stepIcon2 = (ImageView) findViewById(R.id.ivlow2);
        stepLine2 = findViewById(R.id.vlow2);
        stepIcon3 = (ImageView) findViewById(R.id.ivlow3);
        stepLine3 = findViewById(R.id.vlow3);
        stepIcon4 = (ImageView) findViewById(R.id.ivlow4);
        stepLine4 = findViewById(R.id.vlow4);
        stepLine5 = findViewById(R.id.vlow5);
        stepLine6 = findViewById(R.id.vlow6);
        stepIcon5 = (ImageView) findViewById(R.id.ivlow5);
        stepIcon6 = (ImageView) findViewById(R.id.ivlow6);
        stepIcon7 = (ImageView) findViewById(R.id.ivlow7);
        mobileOtpLayout = (LinearLayout) findViewById(R.id.llMobOtp);
        personalDetailsLayout = (LinearLayout) findViewById(R.id.llPerDetails);
        offlineFileLayout = (LinearLayout) findViewById(R.id.llofflinefile);
        offlinePersonalDetailsLayout = (LinearLayout) findViewById(R.id.llofflinepdetails);
        createPasswordLayout = (LinearLayout) findViewById(R.id.llcreatepassword);
        createTpinLayout = (LinearLayout) findViewById(R.id.llcreateTPIN);
        previewDetailsLayout = (LinearLayout) findViewById(R.id.llpreviewDetails);
        verifyPanLayout = (LinearLayout) findViewById(R.id.llverifypan);
        bankDetailsLayout = (LinearLayout) findViewById(R.id.llnomineebankdetails);
        contentLayout = (FrameLayout) findViewById(R.id.layout);
        panVerifyContainer = (LinearLayout) findViewById(R.id.panverifylayout);
        mobileInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_mobile);
        updatePoiInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_updatePOI);
        careOfEditText = (CustomEditText) findViewById(R.id.Poaco);
        mobileEditText = (CustomEditText) findViewById(R.id.mobile);
        aadhaarEdit = (CustomEditText) findViewById(R.id.aadhaarNumber);
        address1EditText = (CustomEditText) findViewById(R.id.address1);
        address2EditText = (CustomEditText) findViewById(R.id.address2);
        beneficiaryNameEdit = (CustomEditText) findViewById(R.id.etBeneficiaryName);
        bankNameEditText = (CustomEditText) findViewById(R.id.etBankList);
        accountNumberEditText = (CustomEditText) findViewById(R.id.etPtoABankAccNo);
        confirmAccountNumberEditText = (CustomEditText) findViewById(R.id.etPtoABankAccNoConf);
        ifscEditText = (CustomEditText) findViewById(R.id.etPtoAIFSC);
        timerLayout = (LinearLayout) findViewById(R.id.timerLayout);
        careOfInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Poaco);
        mobileOtpInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_mob_otp);
        aadhaarInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Aadhaar);
        address1InputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_address1);
        address2InputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Address2);
        beneficiaryLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_BeneficiaryName);
        bankLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_BankList);
        accountNumberLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoABankAccNo);
        confirmAccountNumberLayout = (CustomTextInputLayout) findViewById(R.id.il_PtoABankAccNoConf);
        ifscInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoAIFSC);
        otpEditText = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        resendOtpText = (CustomTextView) findViewById(R.id.mob_otp_resend_otp_text);
        otpCountdownText = (CustomTextView) findViewById(R.id.mob_otp_countdown_text);
        form60Text = (CustomTextView) findViewById(R.id.txtFORM60);
        xmlNoteText = (CustomTextView) findViewById(R.id.textViewXMLNote);
        nameText = (CustomTextViewBold) findViewById(R.id.tvUsername);
        dobText = (CustomTextViewBold) findViewById(R.id.dob);
        genderText = (CustomTextViewBold) findViewById(R.id.gender);
        identityText = (CustomTextViewBold) findViewById(R.id.identity);
        identityValueText = (CustomTextViewBold) findViewById(R.id.identityValue);
        addressProofText = (CustomTextViewBold) findViewById(R.id.addressproof);
        addressProofValueText = (CustomTextViewBold) findViewById(R.id.addressproofvalue);
        addressDetailsText = (CustomTextViewBold) findViewById(R.id.addressdetails);
        emailText = (CustomTextViewBold) findViewById(R.id.email);
        verifyButton = (Button) findViewById(R.id.buttonVerify);
        nameInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_RegName);
        nameEditText = (CustomEditText) findViewById(R.id.Regname);
        updatePoiEditText = (CustomEditText) findViewById(R.id.etupdatePOI);
        securityQuestionSpinner = (Spinner) findViewById(R.id.spincreateTpinChooseSecurityQuestion);
        poiSpinner = (Spinner) findViewById(R.id.updatePOI);
        securityAnswerEditText = (CustomEditText) findViewById(R.id.et_tpin_create_security_answer);
        emailLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_regEmail);
        securityAnswerInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_tpin_create_security_answer);
        emailEditText = (CustomEditText) findViewById(R.id.regEmail);
        birthDateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_dateofbirth);
        dobEditText = (CustomEditText) findViewById(R.id.etdateofbirth);
        genderGroup = (RadioGroup) findViewById(R.id.genderGroup);
        maleRadio = (RadioButton) findViewById(R.id.radioMale);
        femaleRadio = (RadioButton) findViewById(R.id.radioFemale);
        otherGenderRadio = (RadioButton) findViewById(R.id.radioOther);
        submitButton = (CustomAppCompatButton) findViewById(R.id.buttonSubmit);
        uploadOfflineFileButton = (CustomAppCompatButton) findViewById(R.id.uploadofflineFile);
        passwordLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Password);
        passwordEditText = (CustomEditText) findViewById(R.id.password);
        confirmPasswordLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Confirm_Password);
        confirmPasswordEditText = (CustomEditText) findViewById(R.id.confirmPassword);
        setPasswordButton = (CustomAppCompatButton) findViewById(R.id.buttonSetpassword);
        newTpinLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_tpin_create_newTpin);
        tpinEditText = (CustomEditText) findViewById(R.id.et_tpin_create_newTpin);
        confirmTpinLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_tpin_create_ConfirmNewTpin);
        confirmNewTpinEdit = (CustomEditText) findViewById(R.id.et_tpin_create_ConfirmNewTpin);
        declarationCheckBox = (CheckBox) findViewById(R.id.decalarationString);
        setTpinButton = (CustomAppCompatButton) findViewById(R.id.buttonSetTPIN);
        registerDetailsButton = (CustomAppCompatButton) findViewById(R.id.registerdetails);
        editPersonalDetailsButton = (CustomAppCompatButton) findViewById(R.id.editpdetails);
        verifyPanButton = (CustomAppCompatButton) findViewById(R.id.panverify);
        fillForm60Button = (CustomAppCompatButton) findViewById(R.id.fillform60);
        submitBankDetailsButton = (CustomAppCompatButton) findViewById(R.id.buttonSubmitbankdetails);
        loaderLayout = (RelativeLayout) findViewById(R.id.loadingPanel);
        stepOneIcon = (ImageView) findViewById(R.id.ivlow1);
        stepTwoIcon = (ImageView) findViewById(R.id.ivlow2);
        stepSixIcon = (ImageView) findViewById(R.id.ivlow6);
        stepSevenIcon = (ImageView) findViewById(R.id.ivlow7);
        stepOneLine = findViewById(R.id.vlow1);
        stepThreeLine = findViewById(R.id.vlow3);
        stepFourLine = findViewById(R.id.vlow4);
        stepFiveLine = findViewById(R.id.vlow5);
        stepSixLine = findViewById(R.id.vlow6);
        otpContainer = (LinearLayout) findViewById(R.id.llMobOtp);
        timerContainer = (LinearLayout) findViewById(R.id.timerLayout);
        offlineFileSection = (LinearLayout) findViewById(R.id.llofflinefile);
        personalDetailsSection = (LinearLayout) findViewById(R.id.llPerDetails);
        // llPerDetails is bound three times, as personalDetailsLayout, personalDetailsSection and
        // personalDetailsContainer.
        personalDetailsContainer = (LinearLayout) findViewById(R.id.llPerDetails);
        verifyPanSection = (LinearLayout) findViewById(R.id.llverifypan);
        bankDetailsSection = (LinearLayout) findViewById(R.id.llnomineebankdetails);
        createPasswordSection = (LinearLayout) findViewById(R.id.llcreatepassword);
        createTpinSection = (LinearLayout) findViewById(R.id.llcreateTPIN);
        previewDetailsSection = (LinearLayout) findViewById(R.id.llpreviewDetails);
        panVerifySection = (LinearLayout) findViewById(R.id.panverifylayout);
        mobileNumberInput = (CustomEditText) findViewById(R.id.mobile);
        otpInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_mob_otp);
        otpCountdownView = (CustomTextView) findViewById(R.id.mob_otp_countdown_text);
        aadhaarNumberInput = (CustomEditText) findViewById(R.id.aadhaarNumber);
        aadhaarNumberLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Aadhaar);
        offlineFileUploadButton = (CustomAppCompatButton) findViewById(R.id.uploadofflineFile);
        xmlNoteLabel = (CustomTextView) findViewById(R.id.textViewXMLNote);
        regNameLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_RegName);
        careOfLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Poaco);
        dobEdit = (CustomEditText) findViewById(R.id.etdateofbirth);
        emailInput = (CustomEditText) findViewById(R.id.regEmail);
        addressLine1Input = (CustomEditText) findViewById(R.id.address1);
        addressLine2Input = (CustomEditText) findViewById(R.id.address2);
        updatePoiLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_updatePOI);
        panEditText = (CustomEditText) findViewById(R.id.etupdatePOI);
        panVerifyButton = (CustomAppCompatButton) findViewById(R.id.panverify);
        bankListInput = (CustomEditText) findViewById(R.id.etBankList);
        ifscInputLayout2 = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoAIFSC);
        accountNumberEdit = (CustomEditText) findViewById(R.id.etPtoABankAccNo);
        confirmAccountNumberEdit = (CustomEditText) findViewById(R.id.etPtoABankAccNoConf);
        confirmPasswordEdit = (CustomEditText) findViewById(R.id.confirmPassword);
        tpinLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_tpin_create_newTpin);
        tpinInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_tpin_create_newTpin);
        submitButton2 = (CustomAppCompatButton) findViewById(R.id.buttonSetTPIN);
        completeRegistrationButton = (CustomAppCompatButton) findViewById(R.id.registerdetails);
        // pageTitle returns "", and the visible title text is set here from pop.getLocalizedText.
        mTitle.setText(pop.getLocalizedText("fullkycTitle", NewFullKYCOnboarding.this));

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOTP(v);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag makes the step run once, and later taps do nothing.
                if (!personalDetailsSubmitted) {
                    // Checks stop at the first failure: a POI type chosen, an Aadhaar reference
                    // read from the XML, then date of birth, email and gender.
                    if (!isPoiSelectionValid()) return;
                    if (!isPoaSelectionValid()) return;
                    if (!isFormValid()) return;
                    // The values are stored as shown in the fields, without trimming, while the
                    // validators looked at trimmed text.
                    putCustomerDetail("CustomerName", nameEditText.getEditableText().toString());
                    putCustomerDetail("CareOf", careOfEditText.getEditableText().toString());
                    putCustomerDetail("Email", emailEditText.getEditableText().toString());
                    putCustomerDetail("DOB", dobEditText.getEditableText().toString());
                    putCustomerDetail("ADDRESS1", address1EditText.getEditableText().toString());
                    putCustomerDetail("ADDRESS2", address2EditText.getEditableText().toString());
                    // Mark this step as done and highlight the next one
                    stepIcon2.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
                    stepIcon3.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
                    stepLine2.setBackgroundColor(getResources().getColor(R.color.primary));
                    personalDetailsLayout.setVisibility(View.GONE);
                    // verifyPanLayout and verifyPanSection are the same llverifypan view, which
                    // onPanVerified and the Form 60 result hide again.
                    verifyPanLayout.setVisibility(View.VISIBLE);
                    personalDetailsSubmitted = true;
                }

            }
        });
        verifyPanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanVerificationDialog();
            }
        });
        // Opens the Form 60 web flow with request code 1890, and onActivityResult handles its
        // result.
        fillForm60Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewFullKYCOnboarding.this, Form60webviewActivity.class);
                intent.putExtra("isFromRegistration", true);
                startActivityForResult(intent,1890);
            }
        });
        submitBankDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bank checks stop at the first failure: beneficiary name, IFSC, account numbers,
                // then the bank name against the loaded list.
                if (!isBeneficiaryNameValid()) return;
                if (!isIFSCValid()) return;
                if (!isAccountNumberValid()) return;
                if (!isBankSelectionValid()) return;

                stepIcon4.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
                stepIcon5.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
                stepLine3.setBackgroundColor(getResources().getColor(R.color.primary));
                bankDetailsLayout.setVisibility(View.GONE);
                bankDetailsSubmitted = true;
                // bankNameEditText and accountNumberEditText are the same views that
                // validateBankName and validateBankAccNum read as bankListInput and
                // accountNumberEdit.
                putCustomerDetail("BankAccountHolderName", beneficiaryNameEdit.getText().toString());
                putCustomerDetail("BankName", bankNameEditText.getText().toString());
                putCustomerDetail("IFSCCode", ifscEditText.getText().toString());
                putCustomerDetail("AccountNumber", accountNumberEditText.getText().toString());
                createPasswordLayout.setVisibility(View.VISIBLE);
            }
        });
        // Password rules are checked before equality, so a short password reports its length even
        // when the two entries differ.
        setPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!passwordCreated) {
                    //Setting Password Validation
                    if (!isConfirmPasswordValid()) return;
                    if (!isSignUpPasswardValid()) return;

                    // The confirmation text is stored as Password; it has just matched the first
                    // entry in isPasswordConfirmed.
                    putCustomerDetail("Password", confirmPasswordEditText.getEditableText().toString());
                    stepIcon5.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
                    stepIcon6.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
                    stepLine4.setBackgroundColor(getResources().getColor(R.color.primary));
                    createPasswordLayout.setVisibility(View.GONE);
                    createTpinLayout.setVisibility(View.VISIBLE);
                    passwordCreated = true;

                }
            }
        });
        // Stores the TPIN and security answer, converts customerDetailsJson into customerList, and
        // fills the preview from the last entry.
        setTpinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tpinCreated) {
                    // Checks run in this order: TPIN length, then the confirmation match, then the
                    // security question and answer.
                    if (!isTPinValid()) return;
                    if (!isConfirmTPinValid()) return;
                    if (!isSecurityValid()) return;
                    putCustomerDetail("TPIN", tpinEditText.getEditableText().toString());
                    // The security question is stored as the text of the selected spinner item.
                    putCustomerDetail("SecureQuestion", securityQuestionSpinner.getSelectedItem().toString());
                    putCustomerDetail("SecureAnswer", securityAnswerEditText.getEditableText().toString());

                    //Setting data into Model
                    try {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        Type type = new TypeToken<ArrayList<NewFullKYCOnboardingModel>>() {
                        }.getType();
                        // buildKycJson appends customerDetailsJson to the array. Gson then maps
                        // every JSON object in it to a NewFullKYCOnboardingModel and keeps nulls.
                        customerList = gson.fromJson(buildKycJson().toString(), type);
                        StringBuilder builder = new StringBuilder();
                        builder.append("KYC Info").append(customerJsonArray.toString());

                        ArrayList<NewFullKYCOnboardingModel> customerListtest = customerList;
                        final String customerName = customerListtest.get(customerListtest.size() - 1).getCustomerName();
                        final String DOB = customerListtest.get(customerListtest.size() - 1).getDOB();
                        final String email = customerListtest.get(customerListtest.size() - 1).getEmail();
                        final String gender = customerListtest.get(customerListtest.size() - 1).getGender();
                        final String POAType = customerListtest.get(customerListtest.size() - 1).getPOAType();
                        customerListtest.get(customerListtest.size() - 1).getPOAValue();
                        final String POIType = customerListtest.get(customerListtest.size() - 1).getPOIType();
                        final String POIValue = customerListtest.get(customerListtest.size() - 1).getPOIValue();
                        final String address = customerListtest.get(customerListtest.size() - 1).getAddress();
                        // tpinCreated is set only after the conversion succeeds, so a Gson failure
                        // lets the step run again. A repeat appends the JSON again, and the last
                        // entry still reflects the current values.
                        tpinCreated = true;
                        stepIcon6.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
                        stepIcon7.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
                        stepLine5.setBackgroundColor(getResources().getColor(R.color.primary));
                        createTpinLayout.setVisibility(View.GONE);
                        previewDetailsLayout.setVisibility(View.VISIBLE);
                        nameText.setText("Name: " + customerName);
                        dobText.setText("Date of Birth: " + DOB);
                        // Gender "M" or "F", ignoring case, shows Male or Female; anything else
                        // shows Other.
                        if (gender.equalsIgnoreCase("M")) {
                            genderText.setText("Gender: Male");
                        } else if (gender.equalsIgnoreCase("F")) {
                            genderText.setText("Gender: Female");
                        } else {
                            genderText.setText("Gender: Other");
                        }
                        identityText.setText("Proof of Identity: " + POIType);
                        identityValueText.setText(POIType + ": " + POIValue);
                        addressProofText.setText("Proof of Address: " + POAType);
                        addressProofValueText.setText(POAType + ": " + updatePoiEditText.getEditableText().toString());
                        addressDetailsText.setText("Address: " + address);
                        emailText.setText("Email: " + email);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Requires the declaration checkbox, then reads every value from the last customerList
        // entry and passes them to submitKycRequest in its positional order.
        registerDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!declarationCheckBox.isChecked()) {
                    Toast.makeText(NewFullKYCOnboarding.this, "Please Accept Declaration", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<NewFullKYCOnboardingModel> customerListtest = customerList;
                    final String customermobileNumber = customerListtest.get(customerListtest.size() - 1).getCustomerMobile();
                    final String customerName = customerListtest.get(customerListtest.size() - 1).getCustomerName();
                    final String DOB = customerListtest.get(customerListtest.size() - 1).getDOB();
                    final String email = customerListtest.get(customerListtest.size() - 1).getEmail();
                    final String gender = customerListtest.get(customerListtest.size() - 1).getGender();
                    final String password = customerListtest.get(customerListtest.size() - 1).getPassword();
                    final String POAType = customerListtest.get(customerListtest.size() - 1).getPOAType();
                    final String POAValue = customerListtest.get(customerListtest.size() - 1).getPOAValue();
                    final String POATypeVerified = customerListtest.get(customerListtest.size() - 1).getPOATypeVerified();
                    final String POIType = customerListtest.get(customerListtest.size() - 1).getPOIType();
                    final String POIValue = customerListtest.get(customerListtest.size() - 1).getPOIValue();
                    final String POITypeVerified = customerListtest.get(customerListtest.size() - 1).getPOITypeVerified();
                    final String SecureQuestion = customerListtest.get(customerListtest.size() - 1).getSecureQuestion();
                    final String SecureAnswer = customerListtest.get(customerListtest.size() - 1).getSecureAnswer();
                    final String TPIN = customerListtest.get(customerListtest.size() - 1).getTPIN();
                    // aadhaarnumber reads getPOIValue(), the PAN or Form 60 value, and is passed
                    // in the accountHolderPan position.
                    final String aadhaarnumber = customerListtest.get(customerListtest.size() - 1).getPOIValue();
                    final String address = customerListtest.get(customerListtest.size() - 1).getAddress();
                    String form60Value = "";
                    // form60Value carries the POI value only when the POI type is "Form60", which
                    // the Form 60 result sets; for PAN it is "".
                    if (customerListtest.get(customerListtest.size() - 1).getPOIType().equalsIgnoreCase("Form60")) {
                        form60Value = POIValue;
                    } else {
                        form60Value = "";
                    }
                    final String careOf = customerListtest.get(customerListtest.size() - 1).getCareOf();
                    final String houseNo = customerListtest.get(customerListtest.size() - 1).getHouseNo();
                    final String street = customerListtest.get(customerListtest.size() - 1).getStreet();
                    final String landmark = customerListtest.get(customerListtest.size() - 1).getLandMark();
                    final String locality = customerListtest.get(customerListtest.size() - 1).getLocality();
                    final String village = customerListtest.get(customerListtest.size() - 1).getVillage();
                    final String postalCode = customerListtest.get(customerListtest.size() - 1).getPostalcode();
                    final String SubDistrict = customerListtest.get(customerListtest.size() - 1).getSubDistrict();
                    final String District = customerListtest.get(customerListtest.size() - 1).getDistrict();
                    final String State = customerListtest.get(customerListtest.size() - 1).getState();
                    // pincode and postalCode both come from getPostalcode(), so PinCode and
                    // PostalCode are sent with the same value.
                    final String pincode = customerListtest.get(customerListtest.size() - 1).getPostalcode();
                    final String Place = customerListtest.get(customerListtest.size() - 1).getPlace();
                    final String image = customerListtest.get(customerListtest.size() - 1).getPhotoImage();
                    final String BankAccountHolderName = customerListtest.get(customerListtest.size() - 1).getBankAccountHolderName();
                    final String BankName = customerListtest.get(customerListtest.size() - 1).getBankName();
                    final String IFSCCode = customerListtest.get(customerListtest.size() - 1).getIFSCCode();
                    final String AccountNumber = customerListtest.get(customerListtest.size() - 1).getAccountNumber();
                    final String referenceMobileNumber = customerListtest.get(customerListtest.size() - 1).getReferenceMobile();

                    submitKycRequest(referenceMobileNumber,AccountNumber,IFSCCode,BankName,BankAccountHolderName,image,Place,pincode,State,District,SubDistrict,postalCode,village,locality,landmark,street,houseNo,careOf,form60Value,address,aadhaarnumber,customermobileNumber,customerName,DOB,email,gender,password,POAType,POAValue,POATypeVerified,POIType,POIValue,POITypeVerified,SecureQuestion,SecureAnswer,TPIN);


                }
            }
        });
    }
    boolean isAddressVerified = false;

    /**
     * Runs after enrolment succeeds. It shows a toast and logs in with the password and email
     * stored in the last customerList entry.
     */
    public void showRegistrationSuccess() {
        Toast.makeText(this, "Registration Successful", Toast.LENGTH_LONG).show();
        sendLoginRequest(customerList.get(customerList.size()-1).getPassword(),customerList.get(customerList.size()-1).getEmail());
    }

    private CustomTextView
            emailLabel;

    private ImageView
            headerIcon;

    private View
            stepThreeLine, stepFiveLine;

    private CustomAppCompatButton
            submitButton2, completeRegistrationButton;

    private CustomTextInputLayout
            tpinLayout, careOfLayout, additionalInputLayout, ifscInputLayout2;

    /**
     * Sets localised hints and labels through getAppropriateLangText. It also gives the XML note
     * the blue_btn_bg_color colour and an underline.
     */
    @Override
    public void intializeEditableFields() {
        /* Buttuons */
        verifyButton.setText(getAppropriateLangText("stringVerify"));
        submitButton.setText(getAppropriateLangText("submitdetails"));
        setPasswordButton.setText(getAppropriateLangText("submitpassword"));
        submitButton2.setText(getAppropriateLangText("submit"));

        /* Input Fields*/
        mobileInputLayout.setHint(getAppropriateLangText("entermobileNumber"));
        regNameLayout.setHint(getAppropriateLangText("enterYourName"));
        emailLayout.setHint(getAppropriateLangText("enter_email_address"));
        birthDateLayout.setHint(getAppropriateLangText("birthDate"));
        passwordLayout.setHint(getAppropriateLangText("plEnterPassword"));
        confirmPasswordLayout.setHint(getAppropriateLangText("confirm_your_password"));
        tpinLayout.setHint(getAppropriateLangText("enter_your_tpin"));
        confirmTpinLayout.setHint(getAppropriateLangText("confirm_your_tpin"));
        securityAnswerInputLayout.setHint(getAppropriateLangText("enter_answer"));
        aadhaarNumberLayout.setHint(getAppropriateLangText("aadhaar"));
        careOfLayout.setHint(getAppropriateLangText("stringCo"));
        address1InputLayout.setHint(getAppropriateLangText("stringaddress1hint"));
        address2InputLayout.setHint(getAppropriateLangText("stringaddress2hint"));

        completeRegistrationButton.setText(getAppropriateLangText("completeregistration"));

        xmlNoteLabel.setText(getAppropriateLangText("offlinexmlnote"));

        beneficiaryLayout.setHint(getAppropriateLangText("nomineeName"));
        bankLayout.setHint(getAppropriateLangText("select_your_bank"));
        accountNumberLayout.setHint(getAppropriateLangText("bank_account_number"));
        ifscInputLayout2.setHint(getAppropriateLangText("ifsc_number"));
        confirmAccountNumberLayout.setHint(getAppropriateLangText("conf_bank_account_number"));

        xmlNoteLabel.setTextColor(getResources().getColor(R.color.blue_btn_bg_color));
        xmlNoteLabel.setPaintFlags(xmlNoteLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        editPersonalDetailsButton.setText(getAppropriateLangText("editpersonaldetails"));
    }

    /**
     * Handles four request codes: 1890 from the Form 60 screen, 2 for the account email, 200 from
     * SMS User Consent, and 0 from the file chooser for the offline KYC zip. Only code 0 checks
     * resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {

            case 1890:

                try {
                    // A Form 60 screen closed without a result gives a null intent. The resulting
                    // exception is caught and printed, and nothing changes.
                    confirmPasswordValue = intent.getExtras().getString("PANRefid");
                    panDescription = intent.getExtras().getString("Desc");
                    panCode = intent.getExtras().getString("Code");
                    // A four-character Code is taken as success; any other length shows the
                    // returned Desc.
                    if (panCode.length() == 4) {
                        // The returned PANRefid becomes the POI input's text and the POIValue;
                        // confirmPasswordValue only holds it in between.
                        panEditText.setText(confirmPasswordValue);
                        panEditText.setEnabled(false);
                        fillForm60Button.setText("VERIFIED");
                        isPanSelected = true;
                        otpVerified = false;
                        verifyPanSection.setVisibility(View.GONE);
                        bankDetailsSection.setVisibility(View.VISIBLE);
                        stepIcon1.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
                        stepSixLine.setBackgroundColor(getResources().getColor(R.color.primary));
                        stepIcon2.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
                        // These calls replace any POIType, POIValue and POITypeVerified set
                        // earlier.
                        putCustomerDetail("POIType", "Form60");
                        putCustomerDetail("POIValue", confirmPasswordValue);
                        putCustomerDetail("POITypeVerified", "1");
                    } else {
                        // On a failed Code, the PAN input and flags stay as they were, so Form 60
                        // can be tried again.
                        pop.showAlertDialog(this, getAppropriateLangText("oops"), panDescription);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:

                // Get the access to AccountManager
                AccountManager accountManager = AccountManager.get(this);
                // Reads the Google accounts on the device. When there are several, each overwrites
                // the email field, so the last one wins.
                Account[] accounts = accountManager.getAccountsByType("com.google");
                for (Account ac : accounts) {

                    String acname = ac.name;
                    emailInput.setText(acname);
                }

                break;

            case 200:
                if (intent != null) {
                    // EXTRA_SMS_MESSAGE holds the full SMS text the user agreed to share. It is
                    // shown in a toast before the OTP is pulled from it.
                    String message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    getOtpFromMessage(message);
                }
                break;
            case 0:

                // Offline KYC zip picked; an encrypted zip first needs the share code
                if (resultCode == RESULT_OK) {

                    // A chooser closed without a pick fails the RESULT_OK test above, so this
                    // branch runs only with a returned intent.
                    String filename = "";

                    try {

                        Uri uri = intent.getData();
                        if (uri.getScheme().equals("content")) {

                            // Without a MIME type, the path from the _data column is tried first
                            // and then the display name. With a type, the display name comes from
                            // the provider's cursor.
                            if (getContentResolver().getType(uri) == null) {
                                String path = getPath(this, uri);
                                if (path == null) {
                                    filename = getFileName(uri);
                                } else {
                                    File matchingFile = new File(path);
                                    filename = matchingFile.getName();
                                }
                            } else {

                                Uri returnUri = intent.getData();
                                try (Cursor returnCursor =
                                        getContentResolver().query(returnUri, null, null, null, null)) {
                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                returnCursor.moveToFirst();
                                // The display name becomes the local file name, so the copy keeps
                                // the picked zip's name, which extractAadhaarZip reuses to find
                                // the XML.
                                filename = returnCursor.getString(nameIndex);
                                Long.toString(returnCursor.getLong(sizeIndex));
                                }


                            }

                            getExternalFilesDir(null);
                            // The picked file is copied into the app's external files directory
                            // before zip4j opens it, because zip4j's ZipFile is built from a File
                            // rather than a content URI.
                            final String destinationPath = getExternalFilesDir(null).toString();
                            try {
                                final File file = new File(destinationPath + "/" + filename);
                                String destinationDir = new File(destinationPath).getCanonicalPath();
                                // The resolved path must stay inside that directory. A display
                                // name such as "../x.zip" escapes it and throws, and the catch
                                // below only prints that.
                                if (!file.getCanonicalPath().startsWith(destinationDir + File.separator)) {
                                    throw new IllegalArgumentException("Invalid file name: " + filename);
                                }

                                // copyFileStream writes the whole stream before the ZipFile is
                                // created, so encryption is detected on the copy.
                                this.copyFileStream(file, uri, this);

                                final ZipFile zipFile = new ZipFile(file);

                                if (zipFile.isEncrypted()) {

                                    // The share-code dialog works with the btn_tpin_utility_*
                                    // buttons and the et_tpin_utility_confirmTpin field, and is
                                    // shown only for encrypted zips.
                                    final AlertDialog dialog = getzippinFromUser(this, getAppropriateLangText("enterzipfliesharecode"));
                                    btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // The share code must be exactly four characters;
                                            // "12345" or "123" keeps the dialog open with an
                                            // error.
                                            if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                                                input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("entervalidsharecode"));
                                                et_tpin_utility_confirmTpin.requestFocus();
                                            } else {

                                                dialog.dismiss();
                                                String tpin = pop.getTextValue(et_tpin_utility_confirmTpin);


                                                // extractXmlFromZip forwards to extractAadhaarZip,
                                                // which applies the code as the password and parses
                                                // the XML.
                                                extractXmlFromZip(zipFile, file, tpin);
                                            }
                                        }
                                    });

                                    btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.show();
                                } else {

                                    extractXmlFromZip(zipFile, file,"");

                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }


                        } else {

                            // For a file URI the zip is opened in place from its path, with no
                            // copy and no directory check.
                            File file = new File(uri.getPath());
                            final ZipFile zipFile = new ZipFile(file);

                            if (zipFile.isEncrypted()) {

                                final AlertDialog dialog = getzippinFromUser(this, getAppropriateLangText(""));
                                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("entervalidsharecode"));
                                            et_tpin_utility_confirmTpin.requestFocus();
                                        } else {



                                            dialog.dismiss();
                                            String tpin = pop.getTextValue(et_tpin_utility_confirmTpin);

                                            extractXmlFromZip(zipFile, file, tpin);

                                        }
                                    }
                                });

                                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            } else {
                                extractXmlFromZip(zipFile, file,"");
                            }

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                break;
        }
    }


    @Override
    public void onBackPressed() {

        // The first true flag decides, in the order shown, and each step-back clears its own flag,
        // so another press falls through to the next test. When none of the three is set, every
        // remaining branch opens the cancel dialog.
        if (isBankStep){
            //bank step
            isBankStep = false;
            previewDetailsSection.setVisibility(View.GONE);
            createTpinSection.setVisibility(View.VISIBLE);
            stepFiveLine.setBackgroundColor(getResources().getColor(R.color.secondary_text));
            stepSixIcon.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
            stepSevenIcon.setColorFilter(getResources().getColor(R.color.secondary_text), PorterDuff.Mode.SRC_IN);
        }
        else if (consentRequested){
            //aadhaar step
            consentRequested = false;
            createPasswordSection.setVisibility(View.VISIBLE);
            createTpinSection.setVisibility(View.GONE);
            stepFourLine.setBackgroundColor(getResources().getColor(R.color.secondary_text));
            stepIcon3.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
            stepSixIcon.setColorFilter(getResources().getColor(R.color.secondary_text), PorterDuff.Mode.SRC_IN);
        }
        else if (bankDetailsSubmitted){
            //email password step
            bankDetailsSubmitted = false;
            // Steps back from the password section to the bank details section; passwordCreated is
            // left as it is.
            createPasswordSection.setVisibility(View.GONE);
            bankDetailsSection.setVisibility(View.VISIBLE);
            stepThreeLine.setBackgroundColor(getResources().getColor(R.color.secondary_text));
            stepIcon2.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
            stepIcon3.setColorFilter(getResources().getColor(R.color.secondary_text), PorterDuff.Mode.SRC_IN);
        }
        else if (otpVerified || isPanSelected){
            showCancelRegistrationDialog();
        }
        else if (isAddressVerified){
            showCancelRegistrationDialog();
        }
        else if (declarationAccepted){
            showCancelRegistrationDialog();
        }
        else{
            showCancelRegistrationDialog();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (smsReceiver2 != null) {
                unregisterReceiver(smsReceiver2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Receives the item picked in a SearchableListDialog. Page 4 matches the
     * SearchableListDialog(4) opened in showMasterDataDialog.
     */
    @Override
    public void onFinishText(String string, int page, int tag) {
        if (page == 4) {
            bankListInput.setText(string);
            // The key whose value equals the name exactly becomes bankIfscCode and fills the IFSC
            // field. This comparison is case-sensitive, while validateBankName ignores case. If
            // two keys share a name, the one seen last in HashMap iteration order wins.
            for (Map.Entry<String,String> entry : bankNameMap.entrySet()) {
                if (string.equals(entry.getValue())) {
                    if(entry.getKey() != null) {
                        addressText = entry.getKey();
                        bankIfscCode = addressText;
                        ifscEditText.setText(addressText);
                    }
                }

            }

        }
    }

    /**
     * Home is passed to onBackPressed. true is returned for every item, so no item falls through
     * to the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    /**
     * Called when a gender radio button has been toggled.
     * Responds to changes in the user's selection.
     *
     * @param view
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            // Each checked button records its letter in dateOfBirth: "M", "F" or "O".
            case R.id.radioMale:
                if (checked) {
                    dateOfBirth = "M";
                }
                break;
            case R.id.radioFemale:
                if (checked) {
                    dateOfBirth = "F";
                }
                break;
            case R.id.radioOther:
                if (checked) {
                    dateOfBirth = "O";
                }
                break;

        }
    }

    /**
     * Receives the date picked in the PAN dialog, with month counted from 1, as the month - 1
     * passed to Date shows. It formats day/month/year and stores the result both in the dialog
     * field and as gv's PAN date of birth.
     */
    @Override
    public void populateSetDate(int year, int month, int day) {

        final Calendar c = Calendar.getInstance();
        int cyear = c.get(Calendar.YEAR);
        int cday = c.get(Calendar.DAY_OF_MONTH);
        int cmonth = c.get(Calendar.MONTH);


        Date currentDate = new Date(cyear - 1900, cmonth, cday, 0, 0);

        Date selectedDate = new Date(year - 1900, month - 1, day, 0, 0);


        final String MY_FORMAT = "%02d/%02d/%04d";
        // %02d/%02d/%04d with day 7, month 3 and year 2001 gives "07/03/2001".
        String newString = String.format(MY_FORMAT, day, month, year);
        dateSetFlag = "0";

        birthDateEditText.setText(newString);
        gv.setPanDob(newString);

    }

    /**
     * Starts the mobile step. It resets any open OTP field, validates the number, listens for the
     * OTP SMS, stores the number in gv and sends GenerateOTP.
     */
    public void sendOTP(View view) {


        // Hiding the OTP container lets smsSuccess show it again and restart the timer once the
        // new OTP is sent.
        if (otpContainer.getVisibility() == View.VISIBLE){
            otpContainer.setVisibility(View.GONE);
            otpTimer.cancel();
        }


        if (!validateMobile()) {
            return;
        }

        try {

            //Set the Sms Receiver
            smsIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            smsIntentFilter.setPriority(9999);
            // On API 33 and above the receiver is registered with RECEIVER_EXPORTED so the
            // system's SMS broadcast reaches it. Registration failures are swallowed by the empty
            // catch.
            if (Build.VERSION.SDK_INT >= 33) {
                NewFullKYCOnboarding.this.registerReceiver(smsReceiver, smsIntentFilter, RECEIVER_EXPORTED);
            } else {
                NewFullKYCOnboarding.this.registerReceiver(smsReceiver, smsIntentFilter);
            }
        } catch (Exception e) {

        }

        otpEditText.setText("");
        String mobileNumber = pop.getTextValue(mobileEditText);
        // The mobile number stored in gv is what the OTP request sends as Mobile_num and
        // To_MobileNo.
        gv.setMobileNumber(mobileNumber);

        sendOtpRequest("GenerateOTP", "Registration","","");
    }

    /**
     * Runs after GenerateOTP succeeds, and only while the OTP container is hidden. It disables the
     * verify button, shows the OTP field, disables and greys the resend link, and starts the
     * 70-second timer whose onFinish enables the link again.
     */
    public void smsSuccess(){

        if (otpContainer.getVisibility() == View.GONE){
            verifyButton.setEnabled(false);
            verifyButton.setText("OTP Sent");
            Toast.makeText(NewFullKYCOnboarding.this, pop.getLocalizedString("dop_otp_reg_text", NewFullKYCOnboarding.this), Toast.LENGTH_SHORT).show();
            otpContainer.setVisibility(View.VISIBLE);
            ifscInputLayout.setErrorEnabled(false);
            otpCountdownView.setEnabled(false);
            resendOtpText.setTextColor(ContextCompat.getColor(this, R.color.viewfinder_mask));
            resendOtpText.setEnabled(false);

            otpTimer.start();
        }

    }

    /**
     * Sends ValidateOTP with the saved RefID only when the OTP text is exactly six characters;
     * shorter input does nothing.
     */
    public void verifyOTP(View view) {

        String otp = otpEditText.getText().toString();
        if (otp.length() == 6){
            sendOtpRequest("ValidateOTP", "Registration", otpRefId, otp);
        }
    }

    /**
     * Checks the PAN format, stores the PAN in gv and starts verifyPan through verifyPanCard. An
     * invalid format stops before any request is made.
     */
    public void verifyPAN(View view) {
        if (!validatePan()) {
            return;
        }

        String PAN = panEditText.getEditableText().toString();
        gv.setPanNumber(PAN);
        verifyPanCard();
    }

    private CustomTextView infoText;
    private LinearLayout stepFiveLayout;
    private CustomTextView statusText;
    private LinearLayout stepSixLayout;
    private CustomTextViewBold stepOneTitle;
    private CustomTextViewBold stepTwoTitle;
    private CustomTextViewBold stepThreeTitle;
    private CustomTextViewBold stepFourTitle;
    private CustomTextViewBold stepFiveTitle;
    private CustomTextViewBold stepSixTitle;
    private CustomTextViewBold stepSevenTitle;
    private CustomTextViewBold stepEightTitle;
    private CustomTextViewBold stepNineTitle;
    private Spinner poiTypeSpinner;
    private CustomTextInputLayout otpLayout;
    private CustomAppCompatButton nextButton;
    private CustomAppCompatButton verifyOtpButton;
    RelativeLayout rootLayout;
    private CustomAppCompatButton resendOtpButton;
    TextInputEditText searchInput;
    private ImageView headerImage;
    private CustomEditText mobileNumberInput;
    private CustomEditText companyInput;
    private View firstStepLine;
    private CustomEditText dateOfBirthInput;
    private CustomEditText address1Input;
    private View secondStepLine;
    private View thirdStepLine;
    private CustomEditText address2Input;
    private View fourthStepLine;
    private CustomEditText passwordInput;
    private CustomEditText confirmPasswordInput;
    private CustomEditText securityAnswerInput;
    private CustomEditText poiInput;
    private CustomEditText accountNumberInput;
    private LinearLayout stepOneLayout;
    private CustomEditText confirmAccountNumberInput;
    private CustomEditText ifscInput;
    private CustomEditText aadhaarNumberInput;
    private LinearLayout stepTwoLayout;
    private CustomEditText beneficiaryNameInput;
    private LinearLayout stepThreeLayout;
    private CustomEditText mobileInput;
    private LinearLayout stepFourLayout;
    String customerName = "", companyName = "", addressLine1 = "", addressLine2 = "", password = "", confirmPassword = "";
    String securityQuestion = "", securityAnswer = "", poiNumber = "", accountNumber = "", ifscCode = "", bankName = "";
    String beneficiaryName = "", tpin = "", confirmTpin = "", stateName = "", districtName = "", cityName = "", pinCode = "", gender = "";

    String selectedBankCode = "";

    /**
     * Static accessors like this one hand a private field to code that receives the activity as an
     * argument. They return the field as it stands, so a field that findViews does not assign
     * comes back null.
     */
    static LinearLayout getStepTwoLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.stepTwoLayout;
    }

    static CustomEditText getSecurityAnswerInput(NewFullKYCOnboarding onboarding) {
        return onboarding.securityAnswerInput;
    }

    static LinearLayout getStepOneLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.stepOneLayout;
    }

    static CustomEditText getEmailInput(NewFullKYCOnboarding onboarding) {
        return onboarding.emailInput;
    }

    static LinearLayout getStepSixLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.stepSixLayout;
    }

    static Spinner getSecurityQuestionSpinner(NewFullKYCOnboarding onboarding) {
        return onboarding.securityQuestionSpinner;
    }

    static LinearLayout getStepThreeLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.stepThreeLayout;
    }

    static CustomEditText getConfirmPasswordInput(NewFullKYCOnboarding onboarding) {
        return onboarding.confirmPasswordInput;
    }

    static LinearLayout getStepFiveLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.stepFiveLayout;
    }

    static CustomEditText getPoiInput(NewFullKYCOnboarding onboarding) {
        return onboarding.poiInput;
    }

    static CustomTextView getStatusText(NewFullKYCOnboarding onboarding) {
        return onboarding.statusText;
    }

    static CustomEditText getAccountNumberInput(NewFullKYCOnboarding onboarding) {
        return onboarding.accountNumberInput;
    }

    static CustomTextView getInfoText(NewFullKYCOnboarding onboarding) {
        return onboarding.infoText;
    }

    static CustomTextViewBold getStepNineTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepNineTitle;
    }

    static CustomEditText getMobileNumberInput(NewFullKYCOnboarding onboarding) {
        return onboarding.mobileNumberInput;
    }

    static CustomTextViewBold getStepSevenTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepSevenTitle;
    }

    static CustomAppCompatButton getSubmitButton(NewFullKYCOnboarding onboarding) {
        return onboarding.submitButton;
    }

    static CustomTextViewBold getStepEightTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepEightTitle;
    }

    static CustomEditText getDateOfBirthInput(NewFullKYCOnboarding onboarding) {
        return onboarding.dateOfBirthInput;
    }

    static CustomEditText getAddress2Input(NewFullKYCOnboarding onboarding) {
        return onboarding.address2Input;
    }

    static BroadcastReceiver getSmsBroadcastReceiver(NewFullKYCOnboarding onboarding) {
        return onboarding.smsReceiver;
    }

    static CheckBox getDeclarationCheckBox(NewFullKYCOnboarding onboarding) {
        return onboarding.declarationCheckBox;
    }

    static CustomTextViewBold getStepOneTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepOneTitle;
    }

    static CustomTextViewBold getStepTwoTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepTwoTitle;
    }

    static PinEntryEditText getOtpEditText(NewFullKYCOnboarding onboarding) {
        return onboarding.otpEditText;
    }

    static CustomTextViewBold getStepSixTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepSixTitle;
    }

    static Spinner getPoiTypeSpinner(NewFullKYCOnboarding onboarding) {
        return onboarding.poiTypeSpinner;
    }

    /**
     * Empty or null text fails before the pattern is tried; otherwise the whole string must match
     * Patterns.EMAIL_ADDRESS.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    static CustomEditText getAadhaarNumberInput(NewFullKYCOnboarding onboarding) {
        return onboarding.aadhaarNumberInput;
    }

    static View getFirstStepLine(NewFullKYCOnboarding onboarding) {
        return onboarding.firstStepLine;
    }

    static CustomEditText getIfscInput(NewFullKYCOnboarding onboarding) {
        return onboarding.ifscInput;
    }

    static View getSecondStepLine(NewFullKYCOnboarding onboarding) {
        return onboarding.secondStepLine;
    }

    static CustomEditText getBeneficiaryNameInput(NewFullKYCOnboarding onboarding) {
        return onboarding.beneficiaryNameInput;
    }

    static View getThirdStepLine(NewFullKYCOnboarding onboarding) {
        return onboarding.thirdStepLine;
    }

    static CustomEditText getMobileInput(NewFullKYCOnboarding onboarding) {
        return onboarding.mobileInput;
    }

    static View getFourthStepLine(NewFullKYCOnboarding onboarding) {
        return onboarding.fourthStepLine;
    }

    static CustomEditText getPasswordInput(NewFullKYCOnboarding onboarding) {
        return onboarding.passwordInput;
    }

    /**
     * Reports whether READ_EXTERNAL_STORAGE is granted; it does not request the permission.
     */
    static boolean accessHasRequiredPermissions(NewFullKYCOnboarding onboarding) {
        return onboarding.hasRequiredPermissions();
    }

    static CustomEditText getCompanyInput(NewFullKYCOnboarding onboarding) {
        return onboarding.companyInput;
    }

    /**
     * Forwards to processZipFile, which extracts through extractAadhaarZip just as
     * extractXmlFromZip does.
     */
    static void accessProcessZipFile(NewFullKYCOnboarding onboarding, ZipFile zipFile, File file, String value) {
        onboarding.processZipFile(zipFile, file, value);
    }

    static CustomEditText getAddress1Input(NewFullKYCOnboarding onboarding) {
        return onboarding.address1Input;
    }

    static void accessHandleResponse(NewFullKYCOnboarding onboarding, JSONObject object) {
        onboarding.handleResponse(object);
    }

    static CustomEditText getConfirmAccountNumberInput(NewFullKYCOnboarding onboarding) {
        return onboarding.confirmAccountNumberInput;
    }

    static boolean accessValidatePersonalDetails(NewFullKYCOnboarding onboarding) {
        return onboarding.validatePersonalDetails();
    }

    static Button getVerifyButton(NewFullKYCOnboarding onboarding) {
        return onboarding.verifyButton;
    }

    static boolean accessValidateBankAccNum(NewFullKYCOnboarding onboarding) {
        return onboarding.validateBankAccNum();
    }

    static CustomTextViewBold getStepThreeTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepThreeTitle;
    }

    static boolean accessValidateAddress(NewFullKYCOnboarding onboarding) {
        return onboarding.validateAddress();
    }

    static CustomTextViewBold getStepFourTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepFourTitle;
    }

    static boolean accessValidateBankDetails(NewFullKYCOnboarding onboarding) {
        return onboarding.validateBankDetails();
    }

    static CustomTextViewBold getStepFiveTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepFiveTitle;
    }

    static boolean accessValidateConfirmTpin(NewFullKYCOnboarding onboarding) {
        return onboarding.validateConfirmTpin();
    }

    static CustomTextInputLayout getConfirmAccountNumberLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.confirmAccountNumberLayout;
    }

    static boolean accessValidateSecurityAnswer(NewFullKYCOnboarding onboarding) {
        return onboarding.validateSecurityAnswer();
    }

    static CustomTextInputLayout getAadhaarNumberLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.aadhaarNumberLayout;
    }

    static boolean accessValidateEmail(NewFullKYCOnboarding onboarding) {
        return onboarding.validateEmail();
    }

    static CustomTextInputLayout getAddress2InputLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.address2InputLayout;
    }

    static boolean accessValidateFields(NewFullKYCOnboarding onboarding) {
        return onboarding.validateFields();
    }

    static CustomTextInputLayout getBankLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.bankLayout;
    }

    static boolean accessValidateIFSC(NewFullKYCOnboarding onboarding) {
        return onboarding.validateIFSC();
    }

    static CustomTextInputLayout getBeneficiaryLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.beneficiaryLayout;
    }

    static boolean accessValidateNewTpin(NewFullKYCOnboarding onboarding) {
        return onboarding.validateNewTpin();
    }

    /**
     * The second argument reaches submitAadhaar as appName; the offline-file button passes the
     * localised app name.
     */
    public void retryWithCredentials(String refNo, String otp) {
        submitAadhaar(refNo, otp);
    }

    @Override
    public int getView() {
        return R.layout.activity_new_full_kyconboarding;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * The page title is empty, and findViews sets the visible title text itself.
     */
    @Override
    public String pageTitle() {
        return "";
    }

    // Clears the error state of the matching input layout once its field is edited.
    private class ErrorClearingWatcher implements TextWatcher {

        /**
         * The view whose id decides which input layout's error is cleared.
         */
        private final View watchedView;

        private ErrorClearingWatcher(View v) {
            this.watchedView = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clears the error of the layout that belongs to the edited field's id, and ids not
            // listed do nothing. Because several fields share ids, one case covers every name
            // bound to that view.
            switch (watchedView.getId()) {

                case R.id.Regname: getNameLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.regEmail: getEmailLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.Poaco: getCompanyLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.etdateofbirth:     getBirthDateLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.address1:   getAddress1Layout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.address2:   address2InputLayout.setErrorEnabled(false); break;
                case R.id.password:    getPasswordLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.confirmPassword:    getConfirmPasswordLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.et_tpin_create_security_answer:    getAnswerLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                // etupdatePOI is the POI input, and getStateLayout returns its layout,
                // updatePoiInputLayout.
                case R.id.etupdatePOI:    getStateLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.etPtoABankAccNo:    getAccountNumberLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.etPtoABankAccNoConf:    confirmAccountNumberLayout.setErrorEnabled(false); break;
                case R.id.etPtoAIFSC:    getIfscLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.etBankList:    bankLayout.setErrorEnabled(false); break;
                case R.id.etBeneficiaryName:    beneficiaryLayout.setErrorEnabled(false); break;
                case R.id.mobile: getMobileNumberLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.aadhaarNumber: aadhaarNumberLayout.setErrorEnabled(false); break;
                case R.id.et_tpin_create_newTpin: getTpinLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.et_tpin_create_ConfirmNewTpin: getTpinConfirmLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                default: break;
            }
        }
    }

    String confirmPasswordValue = "";

    /**
     * Returns otpCountdownText, the same mob_otp_countdown_text view as otpCountdownView.
     */
    static TextView accessTimerText(NewFullKYCOnboarding onboarding) {
        return onboarding.otpCountdownText;
    }

    static CustomTextView accessResendText(NewFullKYCOnboarding onboarding) {
        return onboarding.resendOtpText;
    }

    static PinEntryEditText accessOtpEntry(NewFullKYCOnboarding onboarding) {
        return onboarding.otpEditText;
    }

    static BroadcastReceiver accessSmsReceiver(NewFullKYCOnboarding onboarding) {
        return onboarding.smsReceiver;
    }

    static Spinner getPoiSpinner(NewFullKYCOnboarding onboarding) {
        return onboarding.poiSpinner;
    }

    /**
     * Returns updatePoiEditText, the POI input under the POI spinner.
     */
    static CustomEditText getBeneficiaryInput(NewFullKYCOnboarding onboarding) {
        return onboarding.updatePoiEditText;
    }

    static CustomTextInputLayout getStateLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.updatePoiInputLayout;
    }

    static CustomAppCompatButton getSaveButton(NewFullKYCOnboarding onboarding) {
        return onboarding.verifyPanButton;
    }

    static CustomAppCompatButton getPickFileButton(NewFullKYCOnboarding onboarding) {
        return onboarding.fillForm60Button;
    }

    /**
     * Returns the OTP field as a plain View; verifyOTP ignores its argument and reads otpEditText
     * itself.
     */
    static View getSecurityPinInput(NewFullKYCOnboarding onboarding) {
        return onboarding.otpEditText;
    }

    static boolean canSubmit(NewFullKYCOnboarding onboarding) {
        return onboarding.validateAadhaarNumber();
    }

    static CustomTextInputLayout getNameLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.nameInputLayout;
    }

    static CustomTextInputLayout getEmailLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.emailLayout;
    }

    static CustomTextInputLayout getCompanyLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.careOfInputLayout;
    }

    static CustomTextInputLayout getBirthDateLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.birthDateLayout;
    }

    static CustomTextInputLayout getAddress1Layout(NewFullKYCOnboarding onboarding) {
        return onboarding.address1InputLayout;
    }

    static CustomTextInputLayout getPasswordLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.passwordLayout;
    }

    static CustomTextInputLayout getConfirmPasswordLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.confirmPasswordLayout;
    }

    static CustomTextInputLayout getAnswerLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.securityAnswerInputLayout;
    }

    static CustomTextInputLayout getAccountNumberLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.accountNumberLayout;
    }

    static CustomTextInputLayout getIfscLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.ifscInputLayout;
    }

    static CustomTextInputLayout getMobileNumberLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.mobileInputLayout;
    }

    static CustomTextInputLayout getTpinLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.newTpinLayout;
    }

    static CustomTextInputLayout getTpinConfirmLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.confirmTpinLayout;
    }

    /**
     * saveKycField and the short wrappers after it forward to another method and link the flow.
     * Enrolment success leads to login, the login details lead to saveCustomerDetails, and that
     * leads to submitVcipRequest through submitCustomerDetails.
     */
    private void saveKycField(String fieldName, String fieldValue) {
        putCustomerDetail(fieldName, fieldValue);
    }

    private JSONArray buildKycJson() {
        return addCustomerDetailsToArray();
    }

    private void saveLoginResponse(NewFullKYCOnboarding onboarding, JSONObject response) {
        onboarding.saveCustomerDetails(response);
    }

    private void onLoginDetailsReceived(JSONObject customerDetails, JSONArray languageArray) {
        saveCustomerDetails(customerDetails, languageArray);
    }

    /**
     * Points customerDetailsList at customerList, so submitVcipRequest reads the same models the
     * enrolment used. It then sends the request with the given POI value as PanCard.
     */
    private void submitCustomerDetails(String poiValue) {
        customerDetailsList = customerList;
        submitVcipRequest(poiValue);
    }

    private void submitKycRequest(String mobileNumber, String bankAccNo, String ifscCode, String bankName,
                                  String accountHolderName, String photoBase64, String place, String pincode,
                                  String state, String district, String sub_dist, String postalCode, String village,
                                  String locality, String landmark, String street, String house, String careOf,
                                  String form60Base64, String address, String accountHolderPan, String referenceMobile,
                                  String name, String dob, String email, String gender, String password, String poaType,
                                  String poaNo, String poaTypeVerifiedText, String poaType2, String poaNo2,
                                  String poaTypeVerified2, String securityQuestionOne, String securityQuestionAnswer,
                                  String tpin) {
        submitWalletEnrolment(mobileNumber, bankAccNo, ifscCode, bankName, accountHolderName, photoBase64, place,
                pincode, state, district, sub_dist, postalCode, village, locality, landmark, street, house, careOf,
                form60Base64, address, accountHolderPan, referenceMobile, name, dob, email, gender, password, poaType,
                poaNo, poaTypeVerifiedText, poaType2, poaNo2, poaTypeVerified2, securityQuestionOne,
                securityQuestionAnswer, tpin);
    }

    private void onEnrolmentSuccess() {
        showRegistrationSuccess();
    }

    private void loadBankList() {
        getMasterTableData();
    }

    private void verifyPanCard() {
        verifyPan();
    }

    private void parseAadhaarXml(String xml) {
        parseOfflineKycXml(xml);
    }

    private void extractXmlFromZip(ZipFile zipFile, File file, String password) {
        extractAadhaarZip(zipFile, file, password);
    }

    private void processZipFile(ZipFile zipFile, File file, String password) {
        extractAadhaarZip(zipFile, file, password);
    }

    private boolean hasRequiredPermissions() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /**
     * optString returns "" for an absent Message, so only a non-empty message opens the alert.
     */
    private void handleResponse(JSONObject response) {
        String message = response.optString("Message");
        if (!message.isEmpty()) {
            pop.showAlertDialog(this, getAppropriateLangText("oops"), message);
        }
    }

    /**
     * Position 0 of the POI spinner counts as no choice.
     */
    private boolean isPoiSelectionValid() {
        if (poiSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getAppropriateLangText("selectPOI"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * aadhaarReference is set only from an offline KYC XML, so the personal details cannot be
     * submitted before a zip has been read.
     */
    private boolean isPoaSelectionValid() {
        if (aadhaarReference.isEmpty()) {
            Toast.makeText(this, getAppropriateLangText("selectPOA"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean isFormValid() {
        return validatePersonalDetails();
    }

    /**
     * Checks the date of birth, then the email, then the gender. && stops at the first failure, so
     * only one error appears at a time.
     */
    private boolean validatePersonalDetails() {
        return validateRequiredField() && validateEmail() && validateGender();
    }

    private boolean validateAddress() {
        if (pop.getTrimmedEditText(address1EditText).isEmpty()) {
            address1InputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            address1EditText.requestFocus();
            return false;
        }
        address1InputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Runs the bank validators in the same order as the bank button: name, IFSC, account numbers,
     * bank name.
     */
    private boolean validateBankDetails() {
        return validateName() && validateIFSC() && validateBankAccNum() && validateBankName();
    }

    private boolean validateSecurityAnswer() {
        return validateFields();
    }

    private boolean isBeneficiaryNameValid() {
        return validateName();
    }

    private boolean isIFSCValid() {
        return validateIFSC();
    }

    private boolean isAccountNumberValid() {
        return validateBankAccNum();
    }

    private boolean isBankSelectionValid() {
        return validateBankName();
    }

    private boolean isConfirmPasswordValid() {
        return validateConfirmPasswords();
    }

    private boolean isSignUpPasswardValid() {
        return isPasswordConfirmed();
    }

    private boolean isTPinValid() {
        return validateNewTpin();
    }

    private boolean isConfirmTPinValid() {
        return validateConfirmTpin();
    }

    private boolean isSecurityValid() {
        return validateFields();
    }

    /**
     * Returns a file path for uri. A file URI gives its own path; otherwise the provider is asked
     * for the _data column. Any failure or absent column gives null, and the caller then falls
     * back to getFileName.
     */
    private String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers the provider's display name, and falls back to the URI's last path segment when the
     * cursor is null or empty.
     */
    private String getFileName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * Copies the content behind uri into dest in chunks of up to 4,096 bytes. A 10,000-byte file
     * can take reads of 4,096, 4,096 and 1,808 bytes before read returns -1. Both streams are
     * closed by the try-with-resources, also when a write fails.
     */
    private void copyFileStream(File dest, Uri uri, Context context) throws IOException {
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
             java.io.OutputStream out = new java.io.FileOutputStream(dest)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
