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

public class NewFullKYCOnboarding extends BaseActivity implements SearchableListDialog.OnTextSelectedListener,
    ActivityCallbacks {
  private LinearLayout progressLayout;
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
  private PinEntryEditText otpPinEntry;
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
  ArrayList<NewFullKYCOnboardingModel> customerDetailsList = new ArrayList<>();
  HashMap<String, String> valueMap = new HashMap<>();
  String textValue32 = "";

  // Counts down the OTP resend wait and re-enables resending when it ends.
  CountDownTimer otpTimer = new CountDownTimer(70000L, 1000L) {
    @Override
    public void onFinish() {
      NewFullKYCOnboarding.accessTimerText(NewFullKYCOnboarding.this).setText("");
      NewFullKYCOnboarding.accessTimerText(NewFullKYCOnboarding.this).setEnabled(true);
      NewFullKYCOnboarding.accessResendText(NewFullKYCOnboarding.this).setEnabled(true);
      NewFullKYCOnboarding.accessResendText(NewFullKYCOnboarding.this)
          .setTextColor(ContextCompat.getColor(NewFullKYCOnboarding.this,
              com.ta.wallet.tawallet.R.color.accent));
    }

    @Override
    public void onTick(long millisUntilFinished) {
      TextView view = NewFullKYCOnboarding.accessTimerText(NewFullKYCOnboarding.this);
      Object[] os = new Object[2];
      TimeUnit unit = TimeUnit.MILLISECONDS;
      os[0] = unit.toMinutes(millisUntilFinished);
      // Seconds left over after whole minutes. For 65000 ms, minutes is 1 and seconds is 65 - 60 =
      // 5, shown as "01:05". The first tick of the 70-second wait shows about "01:09".
      os[1] = unit.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millisUntilFinished));
      view.setText("" + String.format("%02d:%02d", os));
    }
  }.start();

  // Reads the OTP out of an incoming SMS from the wallet's sender id.
  private final BroadcastReceiver otpSmsReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle extras = intent.getExtras();
      Toast.makeText(NewFullKYCOnboarding.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();
      // With no extras, the PDU loop is skipped, though the toast has already been shown.
      if (extras != null) {
        Object[] os = (Object[]) extras.get("pdus");
        int length = os.length;
        SmsMessage[] messages = new SmsMessage[length];
        for (int index = 0; index < length; index++) {
          messages[index] = SmsMessage.createFromPdu((byte[]) os[index]);
          String originatingAddress = messages[index].getOriginatingAddress();
          // The sender must contain "TAWLET" in all upper or all lower case. A mixed-case sender
          // is ignored.
          if (originatingAddress.contains("TAWLET") || originatingAddress.contains("tawlet")) {
            String messageBody = messages[index].getMessageBody();
            try {
              String otp = NewFullKYCOnboarding.this.extractOtp(messageBody);
              // The receiver is unregistered only once an OTP has been filled in. Until then,
              // later messages are still read. Any exception from parsing or unregistering is
              // swallowed.
              if (otp != null) {
                NewFullKYCOnboarding.accessOtpEntry(NewFullKYCOnboarding.this).setText(otp);
                NewFullKYCOnboarding onboarding = NewFullKYCOnboarding.this;
                onboarding.unregisterReceiver(NewFullKYCOnboarding.accessSmsReceiver(onboarding));
              }
            } catch (Exception ignored) {}
          }
        }
      }
    }
  };

  /**
   * Every customer field comes from the last entry of customerDetailsList, so the list must be
   * non-empty or get() throws. PanCard is the only customer value passed in by the caller.
   */
  private void submitVcipRequest(String panNumber) {
    // The document is built first. The tags below are appended to TA in the order the request
    // carries them.
    Document fullyFormedDoc = getFullyFormedDoc();
    TA.setAttribute("type", "GetVCIPProcess");
    TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
    TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
    TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
    TA.appendChild(getElementFromDoc("Statement", "Insert"));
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
    stateElement.appendChild(getElementFromDoc("State", stateList.get(stateList.size() - 1).getStreet()));
    Element pincodeElement = TA;
    ArrayList<NewFullKYCOnboardingModel> pincodeList = customerDetailsList;
    pincodeElement.appendChild(getElementFromDoc("Pincode", pincodeList.get(pincodeList.size() - 1).getPostalcode()));
    Element aadhaarElement = TA;
    ArrayList<NewFullKYCOnboardingModel> aadhaarList = customerDetailsList;
    aadhaarElement.appendChild(getElementFromDoc("AADHAAR", aadhaarList.get(aadhaarList.size() - 1).getPOAValue()));
    TA.appendChild(getElementFromDoc("PanCard", panNumber));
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
    TA.appendChild(getElementFromDoc("KYCStatus", "2"));
    // The VCIP and authorization fields are sent as empty strings at insert time.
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
    photoElement.appendChild(getElementFromDoc("PHT", photoList.get(photoList.size() - 1).getPhotoImage()));
    TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
    // The normal request is built from the document, and the final request wraps it. Both are
    // handed to VolleyCallBackRequest.
    String normalRequest = formNormalRequest(fullyFormedDoc);
    String finalRequest = formFinalRequest(normalRequest);
    new VolleyCallBackRequest(finalRequest, normalRequest, this)
        .sendRequest(new FinalResponseListener() {
          @Override
          public void processFinalResponse(String response, String responseCode, int status) {
            try {
              JSONObject object = new JSONObject(response);
              // A 4-character response code is the success path and opens slot scheduling. A
              // longer code shows the server message. A shorter code does nothing and leaves the
              // loader visible.
              if (responseCode.length() == 4) {
                object.getString("Message");
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                builder.create();
                JSONArray array = (JSONArray) object.get("Data");
                NewFullKYCOnboarding.this.gv.setVcipData(array);
                // The VCIP data is stored before the next screen starts, so the schedule activity
                // can read it.
                NewFullKYCOnboarding.this.loaderLayout.setVisibility(View.GONE);
                Intent intent = new Intent(NewFullKYCOnboarding.this, VCIPScheduleActivity.class);
                intent.setFlags(335577088);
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
   * Compares the two fields exactly, so case and whitespace count. The password field's error is
   * cleared only on a match.
   */
  private boolean isPasswordConfirmed() {
    if (pop.getInputText(passwordEditText).equals(pop.getInputText(confirmPasswordEditText))) {
      passwordLayout.setErrorEnabled(false);
      confirmPasswordLayout.setErrorEnabled(false);
      return true;
    }
    // On a mismatch, only the confirm field gets the error and the focus.
    confirmPasswordLayout.setError(getAppropriateLangText("pwdMismatch"));
    confirmPasswordEditText.requestFocus();
    return false;
  }

  /**
   * Sends the PAN details held in gv, not values read from this screen's fields.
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
          public void processFinalResponse(String response, String responseCode, int status) {
            try {
              JSONObject object = new JSONObject(response);
              // Only status 0 counts as verified. Any other status shows the server's "Message".
              if (status == 0) {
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
    try {
      if (zipFile.isEncrypted()) {
        zipFile.setPassword(password);
      }
      String outputDir = file.getParent();
      // Every entry name is checked before anything is extracted, so one bad name stops the whole
      // archive and nothing is written. When the file has no parent, this check is skipped.
      if (outputDir != null) {
        File outputFolder = new File(outputDir);
        for (Object header : zipFile.getFileHeaders()) {
          String entryName = ((FileHeader) header).getFileName();
          if (!isInsideFolder(outputFolder, entryName)) {
            throw new ZipException("Invalid entry name: " + entryName);
          }
        }
      }
      zipFile.extractAll(outputDir);
      // The XML is looked up under the zip's own path with ".zip" replaced by ".xml", for example
      // /x/kyc.zip becomes /x/kyc.xml. If that file is missing, nothing is parsed and no message
      // is shown.
      File xmlFile = new File(file.getAbsolutePath().replaceAll(".zip", ".xml"));
      if (xmlFile.exists()) {
        byte[] xmlBytes = BaseActivity.toByteArray(new FileInputStream(xmlFile));
        parseAadhaarXml(new String(xmlBytes));
      }
    } catch (ZipException zipException) {
      // A ZipException whose message contains "Wrong" is reported as a bad password. Every other
      // failure gets the generic toast. Both paths hide the progress layout.
      if (zipException.getMessage().contains("Wrong")) {
        progressLayout.setVisibility(View.GONE);
        Toast.makeText(this, "Incorrect password..Please try again", Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(this, "Something went wrong..Please try again", Toast.LENGTH_LONG).show();
        progressLayout.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      Toast.makeText(this, "Something went wrong..Please try again", Toast.LENGTH_LONG).show();
      progressLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Rejects an entry whose resolved path leaves the folder. For folder /data/kyc, the entry
   * "../x.xml" resolves to /data/x.xml, which does not start with "/data/kyc/", so it is refused.
   * The separator is appended so that a sibling such as /data/kyc2/a is not taken as inside
   * /data/kyc. Canonical paths also resolve "." and "..", and can throw IOException.
   */
  private static boolean isInsideFolder(File folder, String entryName) throws IOException {
    String base = folder.getCanonicalPath() + File.separator;
    return new File(folder, entryName).getCanonicalPath().startsWith(base);
  }
}
