/*
 * Runs the app's launch screen: it plays the logo animations, stops on a rooted device, and
 * otherwise requests language keywords and leads the user through the contacts, location and phone
 * permissions before sending a version check. Control moves through chained callbacks:
 * connectGoogleApi builds a GoogleApiClient, onConnected calls checkLocationSettings, whose
 * success calls fetchLocation, which stores latitude and longitude in the shared GlobalClass and
 * then either asks for the phone permission or calls scheduleVersionCheck. Permission and
 * resolution results re-enter the chain through onRequestPermissionsResult and onActivityResult,
 * keyed by the request codes 1, 2, 3, 21, 22 and 1000. JSON replies given to handleResponse are
 * switched on Response_Code to fill GlobalClass and open LoginScreen or MainActivity. The XML
 * builder fields, rootElement above all, are shared state, so createRequestDocument must run
 * before rootElement is filled.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.RequestTask;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.UserPreferences;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.XmlPayloadEncryptor;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The activity is its own GoogleApiClient connection callback, connection-failure listener and
 * fused LocationListener, so onConnected, onConnectionSuspended, onConnectionFailed and
 * onLocationChanged below are all driven by the client built in this class.
 */
public class SplashScreen extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    ActivityNavigator activityNavigator = new ActivityNavigator();
    /**
     * Assigned only in the non-rooted branch of onCreate from getApplicationContext, so it is
     * still null while the rooted-device dialog is showing; every later step reads and writes
     * shared values through it.
     */
    GlobalClass globalClass;
    UserPreferences sessionManager;
    WalletDialogHelper dialogHelper = new WalletDialogHelper();
    /**
     * Created in onCreate, then replaced by a new instance on each encryptRequest call;
     * scheduleVersionCheck and onActivityResult cases 2 and 3 use whichever instance is current.
     */
    XmlPayloadEncryptor xmlEncryptor;
    /**
     * Rebuilt in connectGoogleApi, onActivityResult case 22 and onRequestPermissionsResult cases
     * 21 and 22, and disconnected in onStop. fetchLocation and checkLocationSettings use it
     * without a null check, so one of those builders must have run first.
     */
    GoogleApiClient googleApiClient;
    /**
     * Set only by checkLocationSettings; fetchLocation passes it to requestLocationUpdates, so the
     * settings check has to come before a location request.
     */
    LocationRequest locationRequest;
    Location lastLocation;
    ImageView logoView;

    public String lastMessage = null;
    boolean loggedIn = false;

    /**
     * requestXml holds the plain XML of the last version-check or customer-details request;
     * mobileNumber and sessionId are copied from the stored credentials in scheduleVersionCheck.
     */
    String requestXml = "", mobileNumber, sessionId, pendingXml = "";
    String encryptedXml;
    String deviceId;

    boolean isFirstLaunch = true;
    TelephonyManager telephonyManager;
    /**
     * Builder state written by createRequestDocument; each call makes a new document and points
     * rootElement at that document's Request element, replacing the previous one.
     */
    DocumentBuilderFactory documentBuilderFactory = null;
    DocumentBuilder documentBuilder = null;
    Document document = null;
    public Element rootElement = null;
    Transformer transformer = null;
    StringWriter stringWriter = null;

    /**
     * Loads the alpha animation for the lin_lay layout and the translate animation for the logo.
     * reset and clearAnimation make each start from its beginning even if the view was already
     * animating.
     */
    private void startAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        LinearLayout l = (LinearLayout) findViewById(R.id.lin_lay);
        l.clearAnimation();
        l.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim.reset();
        ImageView iv = (ImageView) findViewById(R.id.logo);
        iv.clearAnimation();
        iv.startAnimation(anim);
    }

    /**
     * Builds a MobileApp_LanguageDetails request for languageCode, encrypts it and hands the
     * encrypted and plain forms to ServerRequest; the listener turns the reply's Data array into a
     * keyword map stored in globalClass.
     */
    private void loadLanguageKeywords(final String languageCode) {
        // createRequestDocument has to come first: it sets the rootElement field that the lines
        // below fill and returns the document that element belongs to, so the local document and
        // the field are the same object.
        Document document = createRequestDocument();

        rootElement.setAttribute("type", "MobileApp_LanguageDetails");

        Element machineId = document.createElement("Machine_Id");
        machineId.appendChild(document.createTextNode(globalClass.getMachineId()));

        rootElement.appendChild(machineId);

        Element mobileNumber = document.createElement("Mobile_num");
        // Mobile_num and Session_Id both get the same fixed literal, not the stored credentials.
        mobileNumber.appendChild(document.createTextNode("9999999999"));
        rootElement.appendChild(mobileNumber);

        Element sessionIdElem = document.createElement("Session_Id");
        sessionIdElem.appendChild(document.createTextNode("9999999999"));
        rootElement.appendChild(sessionIdElem);

        Element languageElement = document.createElement("LanguageCode");
        languageElement.appendChild(document.createTextNode(languageCode));
        rootElement.appendChild(languageElement);

        String plainXml = documentToString(document);
        // If encryption throws, encryptRequest returns plainXml unchanged, so the request is then
        // sent in plain form.
        String encryptedRequest = encryptRequest(plainXml);

        ServerRequest serverRequest = new ServerRequest(encryptedRequest, plainXml, this, false);
        serverRequest.setResponseListener(new FinalResponseListener() {
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject mainObject = new JSONObject(response);

                    // Only a four-character response code leads to parsing the Data array; for
                    // example "2220" is parsed, while a five-character code such as "13005" skips
                    // the block and leaves the keywords untouched.
                    if (responseCode.length() == 4) {
                        try {
                            String keywordName, keywordValue;

                            JSONArray array = (JSONArray) mainObject.get("Data");

                            int length = array.length();

                            HashMap<String, String> hashMap = new HashMap<String, String>();

                            for (int i = 0; i < length; i++) {
                                JSONObject data = (JSONObject) array.get(i);
                                try {
                                    // A missing or non-string KeywordName or KeywordValue becomes
                                    // an empty string, so every entry that lacks a name is stored
                                    // under the "" key and the last such entry wins.
                                    keywordName = (String) data.get("KeywordName");
                                } catch (Exception e) {
                                    keywordName = "";
                                }try {
                                    keywordValue = (String) data.get("KeywordValue");
                                } catch (Exception e) {
                                    keywordValue = "";
                                }
                                hashMap.put(keywordName, keywordValue);
                            }
                            // Runs only after the loop completes; an exception on any array
                            // element jumps to the catch and skips this call, so no partial map is
                            // passed on.
                            globalClass.setKeywordValues(hashMap);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Parses a JSON reply that must contain both Response_Code and Message; if either key is
     * missing or the text is not JSON, the JSONException is swallowed and nothing happens. The
     * code then chooses one action: logout, LoginScreen, the update dialog, filling GlobalClass
     * and opening the dashboard, or a generic message dialog.
     */
    public void handleResponse(final String responseMessage) {
        String statusCode, message;
        try {
            JSONObject mainObject = new JSONObject(responseMessage);
            statusCode = mainObject.getString("Response_Code");
            message = mainObject.getString("Message");
            // These eight codes only call sessionManager.logout; no screen is started from this
            // branch.
            switch (statusCode) {
                case "13005":
                case "13008":
                case "13001":
                case "13006":
                case "13007":
                case "13002":
                case "13004":
                case "13000":
                    sessionManager.logout();
                    message = mainObject.getString("Message");
                    break;
                case "13003":
                case "22009":
                case "22003":
                case "23005":
                case "24003":
                case "25007":
                case "26012":
                case "26020":
                case "28003":
                case "28009":
                case "29003":
                case "30004":
                case "38003":
                case "38010":
                case "61008":
                case "67008":
                case "23016":
                case "16004":
                case "16007":
                case "15003":
                case "18004":
                case "18013":

                    // Opens LoginScreen as a new task with the invalidsession extra; NEW_TASK with
                    // CLEAR_TASK removes the existing activities of that task, including this one,
                    // without calling finish.
                    Intent intent = new Intent(SplashScreen.this, LoginScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("invalidsession", "invalidsession");
                    startActivity(intent);
                    break;

                // Same target as above but without the extra, and it also adds CLEAR_TOP and calls
                // finish explicitly.
                case "3400":
                    intent = new Intent(SplashScreen.this, LoginScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    break;
                case "25003":

                    intent = new Intent(SplashScreen.this, LoginScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    break;

                // Stores VersionName and shows the update dialog with it; for example VersionName
                // "2.1" produces "A new version(v2.1) is available.". The last argument passed to
                // showUpdateDialog is 0.
                case "34005":
                    String version = mainObject.getString("VersionName");
                    globalClass.setLatestVersionName(version);
                    intent = new Intent(SplashScreen.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("update", 1);
                    dialogHelper.showUpdateDialog(SplashScreen.this, "A new version(v" + globalClass.getLatestVersionName() + ") is available. \nPlease download and install to continue.", 0);
                    break;
                // Optional fields default to "" (wallettype to null) when their key is missing;
                // the required block further down ends the whole method if any of its keys is
                // missing.
                case "1300":
                    String user = "", mobile = "", mail = "", vnumber = "", vbcode = "", wallettype = null;

                    try {
                        user = mainObject.getString("Customer Name");
                    } catch (Exception e) {
                    }

                    try {
                        mobile = mainObject.getString("Mobile Number");
                    } catch (Exception e) {
                    }

                    try {
                        mail = mainObject.getString("Email");
                    } catch (Exception e) {
                    }

                    try {
                        vnumber = mainObject.getString("Virtual Account Number");
                    } catch (Exception e) {
                    }

                    try {
                        vbcode = mainObject.getString("VBIFSC Code");
                    } catch (Exception e) {
                    }

                    try {
                        wallettype = mainObject.getString("WalletType");
                    } catch (Exception e) {
                    }


                    String mmid = "";

                    try {
                        mmid = mainObject.getString("MMID");
                    } catch (Exception e) {
                    }

                    // level is fixed at "1", so this branch always sets the language value to 1,
                    // replacing the value onCreate read from sessionManager.
                    String level = "1";
                    try {
                        globalClass.setLanguageValue(Integer.parseInt(level));
                    } catch (Exception e) {
                        level = "1";
                        globalClass.setLanguageValue(Integer.parseInt(level));
                    }

                    try {
                        globalClass.setPgCharges(mainObject.getString("PGCharges"));
                    } catch (Exception e) {
                    }

                    //getting notification count
                    String notificationcount = "0"; // default notification count
                    try {
                        notificationcount = mainObject.getString("Notificationcount");
                    } catch (Exception e) {
                    }

                    Double walletbalnce;
                    Double rpvalue;
                    Double rewardpoint;
                    String kyc, phstatus, emailstatus;
                    // Every getString in this block is required: if a key such as IsTPINEnabled,
                    // Reward Points, Balance or KYC_Status is absent, the method returns before
                    // MainActivity opens, and any values already given to globalClass earlier in
                    // the block stay set. A non-numeric amount throws NumberFormatException, which
                    // neither catch handles, so it leaves handleResponse.
                    try {
                        String IsTpinEnabled = "false";
                        String temp = mainObject.getString("IsTPINEnabled");
                        // "1" maps to "true"; any other value, including an empty one, leaves
                        // "false".
                        if (temp.length() > 0) {
                            if (temp.equalsIgnoreCase("1")) {
                                IsTpinEnabled = "true";
                            } else {
                                IsTpinEnabled = "false";
                            }
                        }

                        // TPINExists and TPINTrxnLimit are copied as given when non-empty and
                        // default to "0" when empty.
                        String IsTPINExisting = "0"; // false
                        temp = mainObject.getString("TPINExists");
                        if (temp.length() > 0) {
                            IsTPINExisting = temp;
                        }

                        String tpintrxlimit = "0"; // false
                        temp = mainObject.getString("TPINTrxnLimit");
                        if (temp != null && temp.length() > 0) {
                            tpintrxlimit = temp;
                        }

                        globalClass.setTpinTransactionLimit(tpintrxlimit);
                        globalClass.setTpinEnabled(IsTpinEnabled);
                        globalClass.setTpinExists(IsTPINExisting);

                        String rewardPointText = mainObject.getString("Reward Points").trim();

                        // A missing WalletType, left null above, is stored as "0".
                        if (wallettype == null) {
                            wallettype = "0";
                        }
                        globalClass.setWalletType(wallettype);

                        // Reward Points, Balance and Redeem_OneRewardPointValue are each trimmed
                        // and parsed as doubles, and blank text gives 0; for example " 150.50 "
                        // becomes 150.5.
                        rewardpoint = Double.valueOf(0);
                        if (rewardPointText.length() > 0) {
                            rewardpoint = Double.parseDouble(rewardPointText);
                        }

                        emailstatus = mainObject.getString("Email_Status");
                        phstatus = mainObject.getString("Phone_Status");

                        String balance = mainObject.getString("Balance");
                        balance = balance.trim();
                        walletbalnce = Double.valueOf(0);//default amount
                        if (balance.length() > 0) {
                            walletbalnce = Double.parseDouble(balance);
                        }

                        kyc = mainObject.getString("KYC_Status");

                        String RPValue = mainObject.getString("Redeem_OneRewardPointValue");
                        RPValue = RPValue.trim();
                        rpvalue = Double.valueOf(0);
                        if (RPValue.length() > 0) {
                            rpvalue = Double.parseDouble(RPValue);
                        }
                    } catch (JSONException e) {
                        return;
                    }

                    try {
                        // A missing PG_Type falls back to "1".
                        String pg_type = mainObject.getString("PG_Type");
                        globalClass.setPgType(pg_type);
                    } catch (Exception e) {
                        String pg_type = "1";
                        globalClass.setPgType(pg_type);
                    }

                    globalClass.setCustomerName(user);
                    globalClass.setMobileNumber(mobile);
                    globalClass.setEmail(mail);
                    globalClass.setWalletBalance(walletbalnce);
                    globalClass.setEmailStatus(emailstatus);
                    globalClass.setPhoneStatus(phstatus);
                    globalClass.setVirtualAccountNumber(vnumber);
                    globalClass.setVirtualIfscCode(vbcode);
                    globalClass.setKycStatus(kyc);
                    globalClass.setRewardPoints(rewardpoint);
                    globalClass.setRewardPointValue(rpvalue);
                    globalClass.setMmid(mmid);
                    // Notificationcount goes through parseInt; a value that is not an integer
                    // string counts as 0. Example: "3" becomes 3.
                    try {
                        globalClass.setNotificationCount(Integer.parseInt(notificationcount));
                    } catch (NumberFormatException e) {
                        globalClass.setNotificationCount(0);
                    }

                    // Show the navigation screen.
                    intent = new Intent(this, MainActivity.class);
                    // MainActivity replaces this task and gets update=0, while the 34005 branch
                    // passes 1 to the update dialog path instead.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("update", 0);
                    startActivity(intent);

                    break;

                // Same keyword parsing as in loadLanguageKeywords, but a failure shows a localized
                // error dialog instead of only printing, and success opens MainActivity with
                // CLEAR_TOP and CLEAR_TASK.
                case "2220":
                    try {
                        JSONArray jArray = (JSONArray) mainObject.get("Data");

                        int len = jArray.length();

                        HashMap<String, String> keyWordValues = new HashMap<String, String>();

                        // Entries with no KeywordName are stored under the "" key, so duplicates
                        // overwrite each other and the last one is kept.
                        for (int i = 0; i < len; i++) {
                            JSONObject data = (JSONObject) jArray.get(i);
                            String keywordName = "";
                            try {
                                keywordName = (String) data.get("KeywordName");
                            } catch (Exception e) {
                            }
                            String keywordValue = "";
                            try {
                                keywordValue = (String) data.get("KeywordValue");
                            } catch (Exception e) {
                            }
                            keyWordValues.put(keywordName, keywordValue);
                        }
                        globalClass.setKeywordValues(keyWordValues);

                        Intent dashboard = new Intent(SplashScreen.this, MainActivity.class);
                        dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(dashboard);
                    } catch (Exception e) {
                        dialogHelper.showErrorDialog(this,dialogHelper.getLocalizedString("oops",this),dialogHelper.getLocalizedString("requestNotProcessedTryAgain",this));
                    }
                    break;
                // Any other code is passed with its Message to dialogHelper.showResponseMessage;
                // an exception there is only printed.
                default:
                    try {
                        dialogHelper.showResponseMessage(this, statusCode, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (JSONException e) {

        }
    }

    /**
     * If READ_PHONE_STATE is missing, it shows an explanation dialog or requests the permission
     * with code 1, answered in onRequestPermissionsResult. If it is granted, it reads the device
     * id only when no machine id is stored, and otherwise goes straight to scheduleVersionCheck.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void ensurePhonePermission() {
        // Need to check the current SDK version and ensure that the permission is granted
        // with runtime permission check in M and above.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {

                dialogHelper.showPhonePermissionDialog(SplashScreen.this, getResources().getString(R.string.app_name) + " needs \"PHONE\" permission to get the Android device ID. Please enable this permission to access " + getResources().getString(R.string.app_name) + ".");
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            }
        } else {
            if (sessionManager.getMachineId() == null) {
                loadDeviceId();
            } else {
                scheduleVersionCheck();
            }
        }
    }

    /**
     * Cancel ends this activity; Enable runs checkLocationSettings again, which may show the
     * resolution dialog again and report back through onActivityResult with code 1000.
     */
    public void showGpsDisabledAlert() {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Enable GPS")
                .setContentText("Please Enable GPS to proceed further")
                .setCancelText("Cancel")
                .setConfirmText("Enable").showCancelButton(true).setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        finish();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        checkLocationSettings();
                    }
                })
                .show();
    }

    /**
     * Creates a new XmlPayloadEncryptor, replacing the field, on every call; any exception returns
     * the input unchanged, so callers always get a non-exception result.
     */
    public String encryptRequest(String originalString) {
        try {
            xmlEncryptor = new XmlPayloadEncryptor(this);
            return xmlEncryptor.buildEncryptedXml(originalString);
        } catch (Exception e) {

        }
        return originalString;
    }

    /**
     * Serializes the DOM with a default Transformer into a byte buffer; bos.toString decodes with
     * the platform default charset. Any failure prints the trace and returns "".
     */
    public String documentToString(Document document) {
        try {
            transformer = TransformerFactory.newInstance().newTransformer();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            stringWriter = new StringWriter();
            StreamResult xmlDOC = new StreamResult(bos);
            DOMSource dOMSource = new DOMSource(document);
            transformer.transform(dOMSource, xmlDOC);
            return bos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * On API 25 and above the id comes from Settings.Secure.ANDROID_ID; below that
     * TelephonyManager.getDeviceId is used, which needs READ_PHONE_STATE, the permission
     * ensurePhonePermission asks for before calling here.
     */
    public void loadDeviceId() {
        //Get deviceId
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= 25) {
            deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            deviceId = telephonyManager.getDeviceId();
        }
        // A null or empty id is replaced by a random UUID, which is also passed to globalClass.
        if (deviceId != null && !deviceId.equalsIgnoreCase("")) {
            globalClass.setDeviceId(deviceId);
        } else {
            deviceId = UUID.randomUUID().toString();
            globalClass.setDeviceId(deviceId);
        }
        // scheduleVersionCheck then sets deviceId and globalClass's device id again, from
        // sessionManager.getMachineId.
        scheduleVersionCheck();
    }

    /**
     * Builds a new document whose root Request element carries Terminal_Number "77" and
     * Terminal_Name "TA", and stores both in the fields. If the factory fails before assignment,
     * the old document field, which may be null, is returned.
     */
    public Document createRequestDocument() {
        try {
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.newDocument();
            rootElement = document.createElement("Request");
            document.appendChild(rootElement);
            rootElement.setAttribute("Terminal_Number", "77");
            rootElement.setAttribute("Terminal_Name", "TA");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * Does nothing when neither fine nor coarse location is granted. With a cached fix, the
     * coordinates are stored as strings in globalClass, for example latitude 12.97 becomes
     * "12.97", and the chain goes on to the phone permission or the version check.
     */
    public void fetchLocation() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
        } else {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (lastLocation != null) {

                double latitude = lastLocation.getLatitude();
                globalClass.setLatitude("" + latitude);

                double longitude = lastLocation.getLongitude();
                globalClass.setLongitude("" + longitude);

                if (sessionManager.getMachineId() == null) {
                    ensurePhonePermission();
                } else {
                    scheduleVersionCheck();
                }
            } else {
                // No cached fix is available. The client is connected and location updates are
                // requested. When a fix is delivered to onLocationChanged, it is stored in
                // lastLocation, updates stop and the method runs again.
                if (!googleApiClient.isConnected()) {
                    googleApiClient.connect();
                }
                googleApiClient.connect();
                // Uses locationRequest from checkLocationSettings; updates arrive at
                // onLocationChanged on this activity.
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        googleApiClient, locationRequest, this);
            }
        }
    }

    /**
     * A resolvable failure starts the resolution with request code 90000, which onActivityResult
     * handles only through its default case; an unresolvable one ends after the toast.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Connection Failed!", Toast.LENGTH_SHORT).show();
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(SplashScreen.this, 90000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            int errorCode = connectionResult.getErrorCode();
            new StringBuilder().append("Location services connection failed with code ").append(errorCode);
        }
    }

    /**
     * Location is only pursued once READ_CONTACTS is granted; without it, showUserPermissionDialog
     * explains, and its Proceed button requests contacts with code 22. With contacts granted but
     * no location permission, it requests fine location with code 21; otherwise it builds the
     * client and connects, and onConnected continues the chain.
     */
    public void connectGoogleApi() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(SplashScreen.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 21);

            } else {
                googleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
                if (googleApiClient != null) {
                    googleApiClient.connect();
                }
            }
        } else {
            showUserPermissionDialog(SplashScreen.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 1 repeats the phone-permission path, or goes to the version check if a machine
            // id is already stored.
            case 1: {
                if (sessionManager.getMachineId() == null) {
                    ensurePhonePermission();
                } else {
                    scheduleVersionCheck();
                }
                break;
            }
            case 2:
                // Codes 2 and 3 send a Version_Check or a Customer_Details_Get request built by
                // string concatenation from globalClass values, encrypted through the current
                // xmlEncryptor.
                requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Request type=\"Version_Check\" Terminal_Number=\"" + 77 + "\" Terminal_Name=\"" + "TA" + "\"><Machine_Id>" + globalClass.getMachineId() + "</Machine_Id><Mobile_num>" + globalClass.getMobileNumber() + "</Mobile_num><Platform>Android</Platform><Date>" + globalClass.getCurrentDate() + "</Date><Version_No>" + globalClass.getVersionNumber() + "</Version_No></Request>";
                encryptedXml = xmlEncryptor.buildEncryptedXml(requestXml);
                new RequestTask(encryptedXml, requestXml, SplashScreen.this);
                break;
            case 3:
                requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Request type=\"Customer_Details_Get\" Terminal_Number=\"" + 77 + "\" Terminal_Name=\"" + "TA" + "\"><Machine_Id>" + globalClass.getMachineId() + "</Machine_Id><Mobile_num>" + globalClass.getMobileNumber() + "</Mobile_num><Session_Id>" + globalClass.getSessionId() + "</Session_Id><Email_Id/>" + "<Date>" + globalClass.getCurrentDate() + "</Date></Request>";
                encryptedXml = xmlEncryptor.buildEncryptedXml(requestXml);
                new RequestTask(encryptedXml, requestXml, SplashScreen.this);

                break;

            // Code 1000 is the location-settings resolution started in checkLocationSettings: OK
            // fetches the location, and cancel shows the GPS alert, which lets the user retry or
            // quit.
            case 1000:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        fetchLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        showGpsDisabledAlert();
                        break;
                }
                break;

            // Code 22 repeats the location-permission check from connectGoogleApi, requesting fine
            // location with code 21 or building and connecting the client.
            case 22:
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(SplashScreen.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 21);
                } else {
                    googleApiClient = new GoogleApiClient.Builder(this)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .addApi(LocationServices.API)
                            .build();
                    if (googleApiClient != null) {
                        googleApiClient.connect();
                    }
                }
                break;
            default: {
                break;
            }
        }
    }

    /**
     * Layout and animations run first so the logo shows even on a rooted device, where only the
     * quit dialog follows and nothing else is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        logoView = (ImageView) findViewById(R.id.logo);
        logoView.setBackgroundResource(R.drawable.talogonew);
        startAnimations();
        xmlEncryptor = new XmlPayloadEncryptor(this);
        if (WalletDialogHelper.isDeviceRooted()) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Rooted Device Alert")
                    .setContentText("Your Device is rooted. This app is not supported on your device")
                    .setConfirmText("Quit")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        } else {
            globalClass = (GlobalClass) getApplicationContext();
            globalClass.setNoText(getString(R.string.no));
            sessionManager = new UserPreferences(this);
            globalClass.setLanguageValue(sessionManager.getLanguageValue());

            // Clears the dialog-shown and status-bar flags in preferences at each launch.
            sessionManager.setDialogShown(false);
            sessionManager.setStatusBarVisible(false);
            // The reply to this screen's request that NoInternetActivity resent: go on from it.
            if (getIntent().hasExtra("response")) {
                handleResponse(getIntent().getStringExtra("response"));
                return;
            }


            // Any exception from the language request is ignored so that connectGoogleApi still
            // runs and the permission chain starts.
            try {
                loadLanguageKeywords("" + globalClass.getLanguageCode());
            } catch (Exception e) {
            }
            connectGoogleApi();
        }
    }

    /**
     * Stores the first delivered fix, then removes updates so only one fix is taken. fetchLocation
     * reads getLastLocation again instead of using this argument, and moves on once that returns
     * non-null.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;

        double latitude = lastLocation.getLatitude();
        globalClass.setLatitude("" + latitude);

        double longitude = lastLocation.getLongitude();
        globalClass.setLongitude("" + longitude);

        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        fetchLocation();
    }

    /**
     * Code 21 is fine location, code 1 is phone state and code 22 is contacts; other codes go to
     * the superclass. A grant continues the chain, and a denial shows either an explanation dialog
     * that can ask again or a dialog pointing to settings.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 21:
                try {
                    // Location granted: build and connect the client so that onConnected runs
                    // checkLocationSettings.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        googleApiClient = new GoogleApiClient.Builder(this)
                                .addConnectionCallbacks(this)
                                .addOnConnectionFailedListener(this)
                                .addApi(LocationServices.API)
                                .build();
                        if (googleApiClient != null) {
                            googleApiClient.connect();
                        }
                    } else {
                        // permission was denied,
                        // show alert to explain permission
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            dialogHelper.showLocationPermissionDialog(SplashScreen.this, getResources().getString(R.string.app_name) + " needs \"LOCATION\" permission to proceed further", 21);

                        } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            dialogHelper.showLocationPermissionDialog(SplashScreen.this, getResources().getString(R.string.app_name) + " needs \"LOCATION\" permission to proceed further", 21);

                        } else {
                            dialogHelper.showPermissionSettingsDialog(SplashScreen.this, getResources().getString(R.string.app_name) + " needs \"LOCATION\" permission to proceed further" + getResources().getString(R.string.app_name) + ". ");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (sessionManager.getMachineId() == null) {
                        loadDeviceId();
                    } else {
                        scheduleVersionCheck();
                    }
                } else {
                    // permission was denied,
                    //show alert to explain permission
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                        dialogHelper.showPhonePermissionDialog(SplashScreen.this, getResources().getString(R.string.app_name) + " needs \"PHONE\" permission to access the Android device ID. Application will not run without this permission. Are you sure you want to deny this permission?");
                    } else {
                        dialogHelper.showPermissionDeniedDialog(SplashScreen.this, getResources().getString(R.string.app_name) + " needs \"PHONE\" permission to access the Android device ID. Application will not run without this permission. Please enable this permission to access " + getResources().getString(R.string.app_name) + ". ");
                    }
                }
                break;
            }
            case 22:
                // Contacts granted: continue to the location permission check, as connectGoogleApi
                // does.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        ActivityCompat.requestPermissions(SplashScreen.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 21);
                    } else {
                        googleApiClient = new GoogleApiClient.Builder(this)
                                .addConnectionCallbacks(this)
                                .addOnConnectionFailedListener(this)
                                .addApi(LocationServices.API)
                                .build();
                        if (googleApiClient != null) {
                            googleApiClient.connect();
                        }
                    }

                } else {
                    // permission was denied,
                    //show alert to explain permission
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                        dialogHelper.showLocationPermissionDialog(SplashScreen.this, getResources().getString(R.string.app_name) + " needs \"CONTACTS\" permission to proceed further", 22);
                    } else {
                        dialogHelper.showPermissionSettingsDialog(SplashScreen.this, getResources().getString(R.string.app_name) + " needs \"CONTACTS\" permission to proceed further" + getResources().getString(R.string.app_name) + ". ");
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Disconnects the client on stop; this also ends any location updates requested through it.
     */
    protected void onStop() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Reads the stored machine id and builds device details as manufacturer, model and id; for
     * example "Maker", "M1" and "abc" give "Maker M1||abc|". It also loads the stored credentials
     * and the login flag.
     */
    public void scheduleVersionCheck() {
        deviceId = sessionManager.getMachineId();
        String devicedetails = globalClass.getDeviceManufacturer() + " " + globalClass.getDeviceModel() + "||" + deviceId + "|";
        globalClass.setDeviceDetails(devicedetails);
        globalClass.setDeviceId(deviceId);
        final HashMap<String, String> user = sessionManager.getCredentials();
        loggedIn = sessionManager.isLoggedIn();
        mobileNumber = user.get("mobile");
        sessionId = user.get("session");
        // The Handler belongs to the calling thread's looper; after 3000 ms it sends
        // Version_Check. The Mobile_num inside comes from globalClass.getMobileNumber, not from
        // the mobileNumber field read just above.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Request type=\"Version_Check\" Terminal_Number=\"" + 77 + "\" Terminal_Name=\"" + "TA" + "\"><Machine_Id>" + globalClass.getMachineId() + "</Machine_Id><Mobile_num>" + globalClass.getMobileNumber() + "</Mobile_num><Platform>Android</Platform><Date>" + globalClass.getCurrentDate() + "</Date><Version_No>" + globalClass.getVersionNumber() + "</Version_No></Request>";
                encryptedXml = xmlEncryptor.buildEncryptedXml(requestXml);
                new RequestTask(encryptedXml, requestXml, SplashScreen.this);
            }
        }, 3000);
    }

    /**
     * Requests READ_CONTACTS with code 22 only when it is missing; if it is already granted,
     * nothing is requested and no callback follows.
     */
    protected void requestContactsPermission() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SplashScreen.this, new String[]{Manifest.permission.READ_CONTACTS}, 22);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a high-accuracy request with a 10000 ms interval and 1000 ms fastest interval and
     * asks the settings API whether the device meets it. SUCCESS fetches the location;
     * RESOLUTION_REQUIRED shows the system dialog, whose answer comes back to onActivityResult as
     * 1000. Any other status code ends the chain silently.
     */
    public void checkLocationSettings() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                final LocationSettingsStates state = locationSettingsResult.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        fetchLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // A failure to start the resolution is ignored, leaving the screen
                            // waiting without a further step.
                            status.startResolutionForResult(SplashScreen.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows a non-cancelable permissions explanation built from user_permissions; context must be
     * an Activity because of the cast. Some texts come from dialogHelper.getLocalizedString and
     * others are fixed English.
     */
    public void showUserPermissionDialog(final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.user_permissions, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        ImageView llogo = (ImageView) dialogView.findViewById(R.id.img_view);
        TextView ltitle = (CustomTextView) dialogView.findViewById(R.id.userpermission_title);
        TextView llocation = (CustomTextViewBold) dialogView.findViewById(R.id.location);
        TextView loc_desc = (CustomTextView) dialogView.findViewById(R.id.location_desc);
        TextView privacy_url = (CustomTextView) dialogView.findViewById(R.id.privacy_policyurl);
        TextView ltel = (CustomTextViewBold) dialogView.findViewById(R.id.phone);
        TextView lcontacts = (CustomTextViewBold) dialogView.findViewById(R.id.contacts);
        TextView lprivacypolicy = (CustomTextViewBold) dialogView.findViewById(R.id.privacypolicy);
        TextView ltel_desc = (CustomTextView) dialogView.findViewById(R.id.phone_desc);
        TextView lcontacts_desc = (CustomTextView) dialogView.findViewById(R.id.contacts_desc);
        TextView ldesc = (CustomTextView) dialogView.findViewById(R.id.app_desc);
        Button exit = (AppCompatButton) dialogView.findViewById(R.id.exit_userpermission);
        Button submit = (AppCompatButton) dialogView.findViewById(R.id.accept_userpermission);

        lcontacts.setText(dialogHelper.getLocalizedString("access_to_your_contacts",this));
        lcontacts_desc.setText(dialogHelper.getLocalizedString("userpermission_contactsdesc",this));
        ltitle.setText("Permissions");
        ldesc.setText(getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.userpermission_appdesc));
        llocation.setText("Location");
        loc_desc.setText(dialogHelper.getLocalizedString("userpermission_locationdesc",this));
        ltel.setText("Phone");
        ltel_desc.setText(dialogHelper.getLocalizedString("userpermission_phonedesc",this));
        lprivacypolicy.setText("Privacy policy");
        privacy_url.setText(Html.fromHtml(getString(R.string.walletpolicyurl)));
        // LinkMovementMethod makes the links in the HTML privacy-policy text clickable.
        privacy_url.setMovementMethod(LinkMovementMethod.getInstance());
        exit.setText("Exit App");
        submit.setText("Proceed");

        final AlertDialog d = builder.create();
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                // Exit dismisses the dialog and finishes this activity and all below it with the
                // same affinity.
                finishAffinity();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                // Proceed asks for READ_CONTACTS; the answer arrives in onRequestPermissionsResult
                // with code 22.
                requestContactsPermission();
            }
        });

        d.show();
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Only shows a toast; no reconnect is attempted here.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(SplashScreen.this, "Connection Suspended!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Every successful connect, from any of the paths that build the client, runs the location
     * settings check again.
     */
    @Override
    public void onConnected(Bundle bundle) {
        checkLocationSettings();
    }
}
