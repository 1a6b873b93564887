package com.ta.wallet.tawallet.agent.View.navigation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.calbedor.upi.transport.model.sdk.SDKHandshake;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.UserPreferences;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.XmlPayloadEncryptor;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused.BillAvenuePayBills;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused.BillAvenuePrepaidScreenOne;
import com.ta.wallet.tawallet.agent.Controller.core.ScanFragment;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.RedbusSourcemodel;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarEnabledPaymentSystem;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarUtility;
import com.ta.wallet.tawallet.agent.View.Activities.AgentAadhaarUpdate;
import com.ta.wallet.tawallet.agent.View.Activities.Registration;
import com.ta.wallet.tawallet.agent.View.Activities.UpgradeWallet;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateKYCListsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.AgentIMPSActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.FeesActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.GHMCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.CBSMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.ClaimExpensesHome;
import com.ta.wallet.tawallet.agent.View.Activities.FASTag.FASTagActivity;
import com.ta.wallet.tawallet.agent.View.Activities.FPUtility;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarUserRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarBasicRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.Feedback;
import com.ta.wallet.tawallet.agent.View.Activities.FlightsBooking;
import com.ta.wallet.tawallet.agent.View.Activities.FundTransferNew;
import com.ta.wallet.tawallet.agent.View.Activities.GiftCard.GiftCardMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AbhiBusMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.GiftVoucherRecentTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.ExpenseClaim;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.PassBookActivity;
import com.ta.wallet.tawallet.agent.View.Activities.LoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantPay;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantShowCode;
import com.ta.wallet.tawallet.agent.View.Activities.NewFundTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NewMerchantPay;
import com.ta.wallet.tawallet.agent.View.Activities.NewPaybills;
import com.ta.wallet.tawallet.agent.View.Activities.NewWalletTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.OffersActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Purchase.CryptoHelper;
import com.ta.wallet.tawallet.agent.View.Activities.Purchase.PurchaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Purchase.ServerRequest;
import com.ta.wallet.tawallet.agent.View.Activities.Recharge;
import com.ta.wallet.tawallet.agent.View.Activities.RedbusNewMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Reports;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayConsent;
import com.ta.wallet.tawallet.agent.View.Activities.SplitBill.SplitbillMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.TACActivities.TACReferNEarn;
import com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.TACActivities.TACReferersList;
import com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.TACActivities.TACRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.TAConnectActivity;
import com.ta.wallet.tawallet.agent.View.Activities.TPINCreate;
import com.ta.wallet.tawallet.agent.View.Activities.TPINForgot;
import com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.Utils.UpiPpaUtils;
import com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities.BHIMUPIPPAActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities.ScanQrUPIPPA;
import com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities.UPIPPASIMSelection;
import com.ta.wallet.tawallet.agent.View.Activities.UtilityCards.UtilityActivity;
import com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess.VCIPScheduleActivity;
import com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess.VCIPStatusPage;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.GiftVoucherCategory;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.Mealcard.TAMealCard;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.KycUpgradeSelectionActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UPICheckSumGeneration;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UtilClass;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.BHIMUPIActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.ShowingUPIIdActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPISIMSelection;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.VpaSendMoneyUsingVpa;
import com.ta.wallet.tawallet.agent.View.Fragments.MenuMainFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.OffersFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.ProfileFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.WalletStatementFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.MainMenuAdapter;
import com.ta.wallet.tawallet.agent.View.coop_banks.activities.CoOpMainActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.FundTransferActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BeneficiariesData;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.MMID_BeneficiariesData;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.KadambaMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements two callback contracts: the main-menu adapter's click listener (onMainMenuItemClick,
 * onUtilityCardClick) and the UPI SDK's event listener (onSuccessResponse, onFailureResponse).
 * Many instance fields are scratch state shared between methods, so two requests whose building
 * was interleaved would overwrite each other's document.
 */
public class MainActivity extends AppCompatActivity implements MainMenuAdapter.OnItemClickListener, OliveUpiEventListener {

    /**
     * Set by disconnectTimerTask to the current inBackground value when the inactivity timer
     * fires. It is read and cleared by checkSessionOnResume, which then shows the session-expired
     * dialog. It is static, so the value outlives this activity instance.
     */
    private static boolean sessionExpired = false;
    /**
     * True after view_stopped found no foreground process for this package, false after it found
     * one. The timer copies it into sessionExpired, so an expiry counts as pending only when it
     * happened while the app was in the background.
     */
    private static boolean inBackground = false;
    /**
     * Starts true and is cleared at the end of each checkSessionOnResume. view_stopped sets it
     * again only when the last lifecycle event was a pause. It selects which branch of
     * checkSessionOnResume decides whether to show the expiry dialog.
     */
    private static boolean pausedFlag = true;
    /**
     * Loader used only by the purchase redirect. It is static so that dismissStaticProgressDialog
     * can reach whichever instance showStaticProgressDialog created last.
     */
    private static ProgressDialog staticProgressDialog;
    /**
     * Linked UPI accounts. Request code 54 clears this list and refills it in place. The same list
     * object is then assigned to static fields of the UPI screens, so those screens share the
     * object rather than holding a copy.
     */
    protected static ArrayList<Account> accountList = new ArrayList();
    /**
     * Bank list from request code 21. Each response replaces it wholesale, and it is also stored
     * in appState. It is passed by reference to the UPI screens.
     */
    protected static ArrayList<Bank> bankList = new ArrayList();

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables
        // referenced from resources inflate through AppCompat. onCreate sets the same flag again.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    Toolbar toolbar;
    public GlobalClass appState;
    /**
     * Custom bottom bar. navListener handles its selections, and onBackPressed compares its
     * selected item with navigation_home to decide how back behaves.
     */
    BottomNavigationViewNew bottomNav;
    /**
     * Holds getIntent() while onCreate passes it to handleIncomingIntent. getUPIToken later reuses
     * the field for the SIM-selection intent it starts.
     */
    Intent launchIntent;
    ImageView logoImage;
    CardView cardInfo;
    private ProgressDialog progressDialog;
    /**
     * Request code passed to startActivityForResult for the device-credential screen.
     * onActivityResult first checks for 101 and then matches results against this value.
     */
    int keyguardRequestCode = 0;
    /**
     * Rebuilt by every doSDKHandShake call, so each handshake carries a new transaction id.
     */
    SDKHandshake handshake = null;
    /**
     * Set by startUpiHandshake. It is true when the UPI SDK already reports a registered number,
     * which routes the flow to the SDK handshake instead of SIM selection.
     */
    boolean upiLinked = false;
    boolean upiFlag = false;
    /**
     * When true, a completed account fetch opens send-money with the pending fields below instead
     * of the UPI home screen. An empty account list then shows a toast rather than the UPI id
     * screen. The handshake retry clears it.
     */
    boolean returnToUpi = false;
    /**
     * Result of the SDK's key listing (request code 12). It is true only after a "00" code.
     */
    boolean keysListed = false;
    /**
     * Pending payment details replayed by openSendMoneyWithVpa when returnToUpi is set. Apart from
     * the VPA itself, empty strings are not added as extras.
     */
    String pendingVpa = "";
    String pendingAmount = "";
    String pendingRemarks = "";
    String pendingMerchantCode = "";
    /**
     * Beneficiary lists that Gson fills from the IMPS_GetBeneficiaries responses (IFSC and MMID)
     * before they are copied into appState.
     */
    private ArrayList<BeneficiariesData> beneficiaries = new ArrayList();
    private ArrayList<MMID_BeneficiariesData> mmidBeneficiaries = new ArrayList();
    /**
     * Source cities parsed from the bus source response. The bus screen itself opens regardless of
     * the parse result.
     */
    private ArrayList<RedbusSourcemodel> busSources = new ArrayList();
    private SharedPreferences prefs;
    @SuppressLint("HandlerLeak")
    private final Handler timerHandler = new Handler();
    /**
     * TPIN dialog views, reassigned by every getTPINFromUser call. They are public fields rather
     * than locals so that callers can replace the dialog's default button listeners right after
     * the call returns.
     */
    public CustomTextInputLayout tpinInputLayout;
    public CustomEditText tpinEditText;
    public CustomAppCompatButton cancelButton;

    public CustomTextView forgotTpinText;
    public CustomAppCompatButton confirmButton;
    CustomTextView titleText;
    /**
     * Dismissed in both onPause and onStop whenever it is non-null.
     */
    SweetAlertDialog alertDialog = null;
    /**
     * Set in onCreate. Request code 100 handling reads indexes 0 to 2 and result code 101 reads
     * index 0, so the array must keep at least three entries.
     */
    String[] permissions;

    PermissionHelper permissionHelper;

    /**
     * Set to "paused" by view_paused and to "resumed" by checkSessionOnResume. view_stopped calls
     * equals on it. It is non-null there because the platform runs onPause, and so view_paused,
     * before onStop.
     */
    private static String lifecycleState;

    CustomTextViewBold toolbarSubtitle;
    CoordinatorLayout mainLayout;


    /**
     * Login-preferences wrapper. onCreate saves the mobile number and session id into it, onStart
     * marks the main activity as shown, and onCreate or onDestroy clear the session when required.
     */
    UserPreferences sessionHelper;
    public WalletDialogHelper appUtils = new WalletDialogHelper();
    public DecimalFormat amountFormat = new DecimalFormat("0.00");
    /**
     * Root <Request> element of the document currently being built. Every getFullyFormedDoc call
     * replaces it, so a request must be serialised before the next one is started.
     */
    public Element rootElement = null;
    public Element deviceInfoElement = null;
    DocumentBuilderFactory docFactory = null;
    DocumentBuilder docBuilder = null;
    /**
     * Document in which getElementFromDoc creates nodes. getFullyFormedDoc replaces it together
     * with rootElement.
     */
    Document document = null;
    Transformer transformer = null;
    StringWriter stringWriter = null;
    /**
     * Encryptor recreated on each formFinalRequest call.
     */
    XmlPayloadEncryptor requestBuilder;
    /**
     * Tab number last chosen through onClick: 1 home, 2 offers, 3 scan, 4 account, 5 statement.
     * onBackPressed treats anything other than 1 as being off the home tab.
     */
    int selectedTab = 1;
    /**
     * True for 2000 ms after a back press on the home tab. A second press within that window asks
     * whether to log out.
     */
    boolean exitPending = false;
    String kycStatus = "";
    /**
     * Refreshed from appState right before each check in openScreenByName that uses it.
     */
    String aadhaarKycStatus = "";
    /**
     * JSON string form of the device details, sent as the DeviceInfo element of the device-binding
     * request.
     */
    String serializedDeviceInfo = "";

    String purchaseStatus;

    /**
     * Starts the SDK bank-list fetch behind a non-cancelable loader. The answer comes back through
     * onSuccessResponse with request code 21, which hides the loader, stores the list and then
     * calls fetchLinkedBankAccounts. The listener set in doSDKHandShake must therefore still point
     * at this activity.
     */
    private void fetchBankList() {
        showProgressDialog(appUtils.getLocalizedString("fetchingLinkedBankAccDetails", this));
        OliveUpiManager.getInstance(this).fetchListBanks();
    }

    /**
     * Asks the SDK for the customer's linked accounts. Request code 54 returns them either to
     * onSuccessResponse, which routes to the UPI home, send-money or UPI id screen, or to
     * onFailureResponse, which opens the UPI id screen.
     */
    private void fetchLinkedBankAccounts() {
        showProgressDialog(appUtils.getLocalizedString("fetchingLinkedBankAccDetails", this));
        OliveUpiManager.getInstance(this).fetchMyAccounts();
    }

    @SuppressLint({"HardwareIds"})
    private void getDeviceDetails() {
        String emptyValue = "";
        int androidVersion = Build.VERSION.SDK_INT;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Both callers reach this method after a grant, but the permission is checked again here
        // before any identifier is read.
        if (telephonyManager != null && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            JSONObject deviceDetails;
            // From API 29 ordinary apps cannot read the telephony device id, so the
            // Settings.Secure ANDROID_ID is sent as DeviceID instead. Apart from the software
            // version and the fixed network type, all other fields are sent empty.
            if (androidVersion >= 29) {
                String androidId = Settings.Secure.getString(getContentResolver(), "android_id");
                deviceDetails = new JSONObject();
                try {
                    deviceDetails.put("DeviceID", androidId);
                    deviceDetails.put("SimOperator", emptyValue);
                    deviceDetails.put("SimSerialNumber", emptyValue);
                    deviceDetails.put("NetworkOperator", emptyValue);
                    deviceDetails.put("NetworkName", emptyValue);
                    deviceDetails.put("DeviceSoftware", telephonyManager.getDeviceSoftwareVersion());
                    deviceDetails.put("DataNetworkType", "13");
                    deviceDetails.put("DeviceIMEI", emptyValue);
                    deviceDetails.put("DeviceSerial", emptyValue);
                    deviceDetails.put("DeviceMake", emptyValue);
                    deviceDetails.put("DeviceModel", emptyValue);
                    deviceDetails.put("DeviceOSName", emptyValue);
                    deviceDetails.put("DeviceOSVersion", emptyValue);
                    deviceDetails.put("DeviceTimeZone", "Asia/Kolkat");
                    deviceDetails.put("DevicePublicIP", emptyValue);
                    deviceDetails.put("DevicePrivateIP", emptyValue);
                    // Called inside the try, so a JSONException from any put above skips the
                    // request altogether and is only logged.
                    submitDeviceBinding(deviceDetails);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else if (androidVersion >= 26) {
                deviceDetails = new JSONObject();
                try {
                    deviceDetails.put("DeviceID", telephonyManager.getDeviceId());
                    deviceDetails.put("SimOperator", emptyValue);
                    deviceDetails.put("SimSerialNumber", emptyValue);
                    deviceDetails.put("NetworkOperator", emptyValue);
                    deviceDetails.put("NetworkName", emptyValue);
                    deviceDetails.put("DeviceSoftware", telephonyManager.getDeviceSoftwareVersion());
                    deviceDetails.put("DataNetworkType", "13");
                    deviceDetails.put("DeviceIMEI", emptyValue);
                    deviceDetails.put("DeviceSerial", emptyValue);
                    deviceDetails.put("DeviceMake", emptyValue);
                    deviceDetails.put("DeviceModel", emptyValue);
                    deviceDetails.put("DeviceOSName", emptyValue);
                    deviceDetails.put("DeviceOSVersion", emptyValue);
                    deviceDetails.put("DeviceTimeZone", "Asia/Kolkat");
                    deviceDetails.put("DevicePublicIP", emptyValue);
                    deviceDetails.put("DevicePrivateIP", emptyValue);
                    submitDeviceBinding(deviceDetails);
                } catch (JSONException ex2) {
                    ex2.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the static accountList and picks the default UPI account only for a non-empty list.
     * An empty list changes nothing, and a null list throws inside the try and is only logged.
     */
    private void handleBankAccountList(ArrayList<Account> getBankAccountList) {
        try {
            if (getBankAccountList.size() > 0) {
                accountList = getBankAccountList;
                setUpiDefaultAccount(getBankAccountList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the send-money screen for a scanned or pending VPA. The VPA extra is always set;
     * amount, remarks and merchant code are added only when non-empty, so the target sees them as
     * absent rather than blank. The static lists are assigned before startActivity so the new
     * screen can read them at creation. handleBankAccountList then reruns the default-account
     * choice over the current accountList.
     */
    private void openSendMoneyWithVpa(String vpa, String vpaAmount, String vpaRems, String mcc) {
        Intent sendIntent = new Intent(this, VpaSendMoneyUsingVpa.class);
        sendIntent.putExtra("scannedVpa", vpa);
        if (vpaAmount != null && vpaAmount.length() > 0) {
            sendIntent.putExtra("scannedAmount", vpaAmount);
        }
        if (vpaRems != null && vpaRems.length() > 0) {
            sendIntent.putExtra("scannedRemarks", vpaRems);
        }
        if (mcc != null && mcc.length() > 0) {
            sendIntent.putExtra("scannedMc", mcc);
        }
        VpaSendMoneyUsingVpa.banksList = bankList;
        VpaSendMoneyUsingVpa.mBankModel = accountList;
        handleBankAccountList(accountList);
        startActivity(sendIntent);
    }

    /**
     * Reports true unless some running process at foreground importance (IMPORTANCE_FOREGROUND)
     * lists this package. A missing ActivityManager or an empty process list counts as
     * background. An exception while scanning returns false.
     */
    private boolean isAppIsInBackground(Context context) {
        boolean isInBackground = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
            if (activityManager != null) {
                runningProcesses = activityManager.getRunningAppProcesses();
            }
            boolean notInForeground = true;
            if (runningProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : processInfo.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                notInForeground = false;
                            }
                        }
                    }
                }
            }
            isInBackground = notInForeground;
        } catch (Exception ex) {
        }
        return isInBackground;
    }

    /**
     * Asks the framework to rebuild the options menu on the next display.
     */
    private void invalidateMenu() {
        invalidateOptionsMenu();
    }

    /**
     * Wrapper called by onCreate and onResume.
     */
    private void refreshOptionsMenu() {
        invalidateMenu();
    }

    /**
     * Static, so it runs without an instance. It records that a pause happened, which view_stopped
     * uses to set pausedFlag.
     */
    public static void view_paused() {
        lifecycleState = "paused";
    }

    /**
     * Builds <elementName>textContent</elementName> in the given document. The caller still has to
     * append the element.
     */
    private Element createTextElement(Document doc, String elementName, String textContent) {
        Element element = doc.createElement(elementName);
        element.appendChild(doc.createTextNode(textContent));
        return element;
    }

    /**
     * Adapter callback for a utility card tap. The provider name selects the card in
     * openUtilityCard.
     */
    @Override
    public void onUtilityCardClick(String serviceProvider) {
        openUtilityCard(serviceProvider);
    }

    /**
     * Adapter callback. RedirectScreenName is the string key matched by the switch in
     * openScreenByName.
     */
    @Override
    public void onMainMenuItemClick(String RedirectScreenName) {
        openScreenByName(RedirectScreenName);
    }

    /**
     * Static data cached in the application object. It holds the JSON strings for service lists
     * such as prepaid, landline and utility cards.
     */
    public StaticDataBase getStaticDataBaseContent() {
        return this.appState.getStaticData();
    }

    /**
     * Gate for the device-binding flow. With READ_PHONE_STATE already granted it goes straight to
     * getDeviceDetails. Otherwise it requests the permission with code 1, and
     * onRequestPermissionsResult calls getDeviceDetails on a grant.
     */
    private void checkPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            getDeviceDetails();
        }
    }

    /**
     * Stores the first account whose VPA is non-empty as the default UPI account. With accounts [A
     * with an empty VPA, B with a VPA, C with a VPA], B is chosen. If no account has a VPA, a
     * blank new Account is stored. An exception while iterating keeps whatever had been chosen so
     * far.
     */
    private void setUpiDefaultAccount(ArrayList<Account> getBankAccountList) {
        Account defaultAccount = new Account();
        try {
            Iterator it = getBankAccountList.iterator();
            while (it.hasNext()) {
                Account serviceMode = (Account) it.next();
                if (serviceMode.getVpa() != null && serviceMode.getVpa().length() > 0) {
                    defaultAccount = serviceMode;
                    break;
                }
            }
        } catch (Exception ex) {
        }
        this.appState.setDefaultUpiAccount(defaultAccount);
    }

    /**
     * Maps a menu key to an action. A case either assigns intent, which is started at the end, or
     * shows a dialog or starts a request whose callback opens the screen. Those cases and unknown
     * keys leave intent null, so nothing is started here. The recurring gate is: a subscription
     * status of "0" shows the upgrade-wallet dialog, otherwise a KYC level of "4" shows the
     * full-KYC warning, otherwise the screen opens.
     */
    public void openScreenByName(String displayName) {
        Intent intent = null;
        ActivityNavigator navigator = new ActivityNavigator();

        switch (displayName) {
            case "WalletTransfer":
                // A null subscription status skips the upgrade dialog and falls through to the KYC
                // level check.
                if (this.appState.getSubscriptionStatus() != null && this.appState.getSubscriptionStatus().equalsIgnoreCase("0")) {
                    this.appUtils.showUpgradeWalletDialog(this);
                } else if (this.appState.getKycLevel().equalsIgnoreCase("4")) {
                    this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                } else {
                    intent = new Intent(this, NewWalletTransferActivity.class);
                }
                break;
            case "FundTransferActivity":
                if (this.appState.getSubscriptionStatus() != null && this.appState.getSubscriptionStatus().equalsIgnoreCase("0")) {
                    this.appUtils.showUpgradeWalletDialog(this);
                } else if (this.appState.getKycLevel().equalsIgnoreCase("4")) {
                    this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                } else {
                    intent = new Intent(this, FundTransferActivity.class);
                }
                break;
            // Navigation handled by ActivityNavigator with its own screen code.
            case "Favourites":
                navigator.navigate(33, this);
                break;
            case "UpgradeWallet":
                try {
                    // An Aadhaar KYC status of "1" shows the already-full-KYC warning. Any other
                    // value asks the server for the VCIP process state, and requestVcipProcess
                    // picks the screen. A null status throws and is only logged.
                    this.aadhaarKycStatus = this.appState.getAadhaarKycStatus();
                    if (this.aadhaarKycStatus.equalsIgnoreCase("1")) {
                        this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("alreadyFullKYC", this));
                    } else {
                        requestVcipProcess("GetExistingData");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "FlightsBooking":
                intent = new Intent(this, FlightsBooking.class);
                break;
            case "Recharge":
                // Without cached static data, the default recharge screen opens. Otherwise the
                // first entry of the prepaid list decides: an Integration of "BA" in any case
                // opens the alternate prepaid screen. Any other value, a parse error, or a list
                // string of one character or less falls back to Recharge. For "[]" the length test
                // passes but get(0) throws, so Recharge opens too.
                if (appState.getCachedStaticData() == null) {
                    intent = new Intent(this, Recharge.class);
                    break;
                } else {
                    try {
                        String servicesArrayStr = getStaticDataBaseContent().getPrepaid();
                        if (servicesArrayStr.length() > 1) {
                            JSONArray serviceArray = new JSONArray(servicesArrayStr);
                            try {
                                JSONObject serviceObject = (JSONObject) serviceArray.get(0);
                                String sourceType = (String) serviceObject.get("Integration");
                                if (sourceType.equalsIgnoreCase("BA")) {
                                    intent = new Intent(this, BillAvenuePrepaidScreenOne.class);
                                } else {
                                    intent = new Intent(this, Recharge.class);
                                }
                            } catch (Exception e) {
                                intent = new Intent(this, Recharge.class);
                            }
                        } else {
                            intent = new Intent(this, Recharge.class);
                        }
                    } catch (Exception e) {
                        intent = new Intent(this, Recharge.class);
                    }
                    break;
                }
            case "NewPaybills":
                // Same selection as Recharge, using the landline list. "BA" opens the alternate
                // bill screen, and every other outcome opens NewPaybills.
                if (appState.getCachedStaticData() == null) {
                    intent = new Intent(this, NewPaybills.class);
                    break;
                } else {
                    try {
                        String servicesArrayStr = getStaticDataBaseContent().getLandline();
                        if (servicesArrayStr.length() > 1) {
                            JSONArray serviceArray = new JSONArray(servicesArrayStr);
                            try {
                                JSONObject serviceObject = (JSONObject) serviceArray.get(0);
                                String sourceType = (String) serviceObject.get("Integration");
                                if (sourceType.equalsIgnoreCase("BA")) {
                                    intent = new Intent(this, BillAvenuePayBills.class);
                                } else {
                                    intent = new Intent(this, NewPaybills.class);
                                }
                            } catch (Exception e) {
                                intent = new Intent(this, NewPaybills.class);
                            }
                        } else {
                            intent = new Intent(this, NewPaybills.class);
                        }
                    } catch (Exception e) {
                        intent = new Intent(this, NewPaybills.class);
                    }
                    break;
                }
            case "Feedback":
                intent = new Intent(this, Feedback.class);
                break;
            case "LoadMoney":
                // Only two combinations block: account category "5" with KYC level "0" and Aadhaar
                // status "2" or "0". The category "3" and "1" branches open LoadMoney just as the
                // final else does. For example, category "5", level "0", status "1" matches none
                // of the first four tests and opens LoadMoney.
                if (this.appState.getAccountCategory().equalsIgnoreCase("5") && this.appState.getKycLevel().equalsIgnoreCase("0") && this.appState.getAadhaarKycStatus().equalsIgnoreCase("2")) {
                    this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                } else if (this.appState.getAccountCategory().equalsIgnoreCase("5") && this.appState.getKycLevel().equalsIgnoreCase("0") && this.appState.getAadhaarKycStatus().equalsIgnoreCase("0")) {
                    this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                } else if (this.appState.getAccountCategory().equalsIgnoreCase("3") && this.appState.getKycLevel().equalsIgnoreCase("0") && this.appState.getAadhaarKycStatus().equalsIgnoreCase("2")) {
                    intent = new Intent(this, LoadMoney.class);
                } else if (this.appState.getAccountCategory().equalsIgnoreCase("1") && this.appState.getKycLevel().equalsIgnoreCase("4") && this.appState.getAadhaarKycStatus().equalsIgnoreCase("2")) {
                    intent = new Intent(this, LoadMoney.class);
                } else {
                    intent = new Intent(this, LoadMoney.class);
                }
                break;
            case "KadambaMainActivity":
                intent = new Intent(this, KadambaMainActivity.class);
                break;
            case "PassBookActivity":
                intent = new Intent(this, PassBookActivity.class);
                break;
            case "MiniStatement":
                // Handled by ActivityNavigator with its own screen code, like Favourites.
                navigator.navigate(11, this);
                break;
            case "ClaimExpensesHome":
                intent = new Intent(this, ClaimExpensesHome.class);
                break;
            case "ExpenseClaim":
                intent = new Intent(this, ExpenseClaim.class);
                break;
            case "BusTicketsActivity":
                // The bus screen opens from the callback of requestRedBusSource after the source
                // cities are loaded.
                requestRedBusSource();
                break;
            case "HotelMainActivity":
                intent = new Intent(this, HotelMainActivity.class);
                break;
            case "AbhiBusMainActivity":
                intent = new Intent(this, AbhiBusMainActivity.class);
                break;
            case "GiftVoucherRecentTransactions":
                intent = new Intent(this, GiftVoucherRecentTransactions.class);
                break;
            case "CoOpMainActivity": {
                intent = new Intent(this, CoOpMainActivity.class);
                break;
            }

            case "GiftCardMainActivity": {
                // Same subscription and KYC gate as WalletTransfer. Past the gate,
                // requestRupayGiftVouchers stores the voucher settings and then opens the gift
                // card screen itself.
                if (this.appState.getSubscriptionStatus() != null && this.appState.getSubscriptionStatus().equalsIgnoreCase("0")) {
                    this.appUtils.showUpgradeWalletDialog(this);
                } else if (this.appState.getKycLevel().equalsIgnoreCase("4")) {
                    this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                } else {
                    requestRupayGiftVouchers();
                }
                break;
            }
            case "GiftVoucherCategory": {
                if (this.appState.getSubscriptionStatus() != null && this.appState.getSubscriptionStatus().equalsIgnoreCase("0")) {
                    this.appUtils.showUpgradeWalletDialog(this);
                } else if (this.appState.getKycLevel().equalsIgnoreCase("4")) {
                    this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                } else {
                    intent = new Intent(this, GiftVoucherCategory.class);
                }
                break;
            }
            case "TAMealCard": {
                if (this.appState.getSubscriptionStatus() != null && this.appState.getSubscriptionStatus().equalsIgnoreCase("0")) {
                    this.appUtils.showUpgradeWalletDialog(this);
                } else if (this.appState.getKycLevel().equalsIgnoreCase("4")) {
                    this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                } else {
                    intent = new Intent(this, TAMealCard.class);
                }
                break;
            }

            case "NewMerchantPay":
                intent = new Intent(this, NewMerchantPay.class);
                break;

            case "MerchantPay":
                intent = new Intent(this, MerchantPay.class);
                break;
            case "GHMCActivity":
                intent = new Intent(this, GHMCActivity.class);
                break;

            case "FASTagActivity":
                try {
                    // An Aadhaar KYC status of "0" or "2" blocks with the full-KYC warning; any
                    // other value opens FASTag. A null status throws and is caught, so nothing
                    // opens.
                    String kycStatus = this.appState.getAadhaarKycStatus();
                    if (kycStatus.equalsIgnoreCase("0")) {
                        this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                    } else if (kycStatus.equalsIgnoreCase("2")) {
                        this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                    } else {
                        intent = new Intent(this, FASTagActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "BHIMUPIActivity":
                // Does not open a screen directly. The permission check leads to getDeviceDetails
                // and submitDeviceBinding, whose response picks between the UPI home and SIM
                // selection.
                try {
                    checkPhoneStatePermission();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The in-app BHIM UPI profile: SIM selection and onboarding for a new device, else its home.
            case "UPISIMSelection":
                // Begins the chain of token, SDK handshake, bank list and accounts. The callbacks
                // decide the screen.
                startUpiHandshake();
                break;
            case "MerchantShowCode":
                intent = new Intent(this, MerchantShowCode.class);
                break;

            case "SplitbillMainActivity":
                try {
                    // Same Aadhaar KYC gate as FASTag, here stored in the aadhaarKycStatus field.
                    this.aadhaarKycStatus = this.appState.getAadhaarKycStatus();
                    if (this.aadhaarKycStatus.equalsIgnoreCase("0")) {
                        this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                    } else if (this.aadhaarKycStatus.equalsIgnoreCase("2")) {
                        this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                    } else {
                        intent = new Intent(this, SplitbillMainActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "TACReferNEarn":
                // Same Aadhaar KYC gate, but outside any try, so a null status throws out of
                // openScreenByName. Past the gate, a TAC id longer than six characters counts as
                // registered and goes to requestMyReferrals, which chains to the cashback report.
                // A shorter id, such as an empty one, goes to requestReferralDetails.
                this.aadhaarKycStatus = this.appState.getAadhaarKycStatus();
                if (this.aadhaarKycStatus.equalsIgnoreCase("0")) {
                    this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                } else if (this.aadhaarKycStatus.equalsIgnoreCase("2")) {
                    this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                } else if (this.appState.getTacId().length() > 6) {
                    requestMyReferrals();
                } else {
                    requestReferralDetails();
                }
                break;

            case "TAConnectActivity":
                intent = new Intent(this, TAConnectActivity.class);
                break;

            case "Reports":
                intent = new Intent(this, Reports.class);
                break;

            case "BankTransfer":
                // Same gate. Past it, the IFSC beneficiaries are loaded, then the MMID ones, and
                // only then does the new fund transfer screen open.
                if (this.appState.getSubscriptionStatus() != null && this.appState.getSubscriptionStatus().equalsIgnoreCase("0")) {
                    this.appUtils.showUpgradeWalletDialog(this);
                } else if (this.appState.getKycLevel().equalsIgnoreCase("4")) {
                    this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                } else {
                    requestCbsBeneficiaries();
                }
                break;
            case "FundTransferNew":
                // Unlike the other gated keys, a null subscription status opens FundTransferNew
                // without the KYC level check.
                if (this.appState.getSubscriptionStatus() != null) {
                    if (this.appState.getSubscriptionStatus().equalsIgnoreCase("0")) {
                        this.appUtils.showUpgradeWalletDialog(this);
                    } else if (this.appState.getKycLevel().equalsIgnoreCase("4")) {
                        this.appUtils.showWarningAlert(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("upgradetofullkyc", this));
                    } else {
                        intent = new Intent(this, FundTransferNew.class);
                    }
                } else {
                    intent = new Intent(this, FundTransferNew.class);
                }
                break;
            case "AgentIMPSActivity":
                intent = new Intent(this, AgentIMPSActivity.class);
                break;

            case "RupayActivity":
                try {

                    // Saved cards lead to the card screen. A null or empty card list leads to the
                    // consent screen first.
                    if (this.appState.getRupayCards() != null && !this.appState.getRupayCards().isEmpty()) {
                        intent = new Intent(this, RupayActivity.class);
                    } else {
                        intent = new Intent(this, RupayConsent.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "CBSMainActivity":
                intent = new Intent(this, CBSMainActivity.class);
                break;

            case "FPUtility":
                intent = new Intent(this, FPUtility.class);
                break;

            case "AadhaarUserRegistration":
                intent = new Intent(this, AadhaarUserRegistration.class);
                break;

            case "AadhaarBasicRegistration":
                intent = new Intent(this, AadhaarBasicRegistration.class);
                break;

            case "Purchase":
                // A purchase flag of "0" shows the disclaimer first; proceeding records consent
                // "1" and sends the redirect request with entity "68". Any other flag sends the
                // request straight away.
                purchaseStatus = this.appState.getPurchaseFlag();
                if (purchaseStatus.equalsIgnoreCase("0")) {
                    new SweetAlertDialog(MainActivity.this, 3)
                            .setTitleText(getString(R.string.desclaimer))
                            .setContentText(getString(R.string.xoxoday_desclaimer))
                            .setCancelText(getString(R.string.dialog_cancel))
                            .setConfirmText(getString(R.string.proceed))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    appState.setPurchaseConsent("1");
                                    sDialog.dismiss();
                                    requestPurchaseRedirect("68");
                                }
                            })
                            .show();
                } else {
                    requestPurchaseRedirect("68");
                }
                break;

            case "FeesActivity":
                try {
                    // The fee screens need the institute and fee-type maps, so the list request
                    // runs first and its callback opens FeesActivity.
                    requestSchoolFeeList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "AadhaarEnabledPaymentSystem":
                intent = new Intent(this, AadhaarEnabledPaymentSystem.class);
                break;
            case "AadhaarUtility":
                intent = new Intent(this, AadhaarUtility.class);
                break;
            case "AgentAadhaarUpdate":
                intent = new Intent(this, AgentAadhaarUpdate.class);
                break;
            case "Registration":
                intent = new Intent(this, Registration.class);
                break;
            case "UpdateKYCListsActivity":
                intent = new Intent(this, UpdateKYCListsActivity.class);
                break;
            // The Aadhaar-OTP upgrade screen (its class name is already the video-KYC upgrade's key).
            case "AadhaarOtpUpgradeWallet":
                intent = new Intent(this, UpgradeWallet.class);
                break;
        }
        // Only cases that assigned an intent start anything here.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Finds the first utility card whose service_provider equals serviceProvider, ignoring case,
     * copies its fields into extras and opens UtilityActivity. With no match the loop ends and
     * nothing opens. A key absent from the matching entry throws JSONException, which is logged,
     * and nothing opens.
     */
    public void openUtilityCard(String serviceProvider) {
        try {
            String utilityCards = this.appState.getStaticData().getUtilityCards();
            JSONArray servicesArray = new JSONArray(utilityCards);
            int count = 0;
            while (count < servicesArray.length()) {
                JSONObject serviceObjects = (JSONObject) servicesArray.get(count);
                // Concatenating with "" turns each value into a string, so a JSON null arrives as
                // the text "null".
                String service_provider = "" + serviceObjects.get("service_provider");
                if (service_provider.equalsIgnoreCase(serviceProvider)) {
                    String InsertDatetime;
                    String Flag;
                    String URL;
                    String PurchaserName;
                    Intent intent;
                    String service_type = "" + serviceObjects.get("service_type");
                    String Service_Desc = "" + serviceObjects.get("Service_Desc");
                    String Provider_key = "" + serviceObjects.get("Provider_key");
                    String MerchantsUnderthisCategory = "" + serviceObjects.get("MerchantsUnderthisCategory");
                    String CardNo = "" + serviceObjects.get("CardNo");
                    String CardAccountNo = "" + serviceObjects.get("CardAccountNo");
                    String ReceiverName = "" + serviceObjects.get("ReceiverName");
                    String ReceiverMobile = "" + serviceObjects.get("ReceiverMobile");
                    String ReceiverEmail = "" + serviceObjects.get("ReceiverEmail");
                    String Amount = "" + serviceObjects.get("Amount");
                    String GiftCardBalance = "" + serviceObjects.get("GiftCardBalance");
                    InsertDatetime = "" + serviceObjects.get("InsertDatetime");
                    // InsertDatetime is split at "T". A value shaped like yyyy-MM-ddTHH:mm:ss.fff
                    // gives a date part yyyy-MM-dd, and the first eight characters of the rest
                    // give HH:mm:ss. A value without "T", or with a shorter time part, throws and
                    // the card does not open.
                    String[] separated = InsertDatetime.split("T");
                    String date = separated[0];
                    // hh:mm:ss part of the timestamp
                    String firstfivetime = separated[1].substring(0, 8);
                    Flag = "" + serviceObjects.get("Flag");
                    URL = "" + serviceObjects.get("URL");
                    PurchaserName = "" + serviceObjects.get("PurchaserName");

                    intent = new Intent(MainActivity.this, UtilityActivity.class);
                    intent.putExtra("service_type", service_type);
                    intent.putExtra("service_provider", service_provider);
                    intent.putExtra("Service_Desc", Service_Desc);
                    intent.putExtra("Provider_key", Provider_key);
                    intent.putExtra("MerchantsUnderthisCategory", MerchantsUnderthisCategory);
                    intent.putExtra("CardNo", CardNo);
                    intent.putExtra("CardAccountNo", CardAccountNo);
                    intent.putExtra("ReceiverName", ReceiverName);
                    intent.putExtra("ReceiverMobile", ReceiverMobile);
                    intent.putExtra("ReceiverEmail", ReceiverEmail);
                    intent.putExtra("Amount", Amount);
                    intent.putExtra("GiftCardBalance", GiftCardBalance);
                    intent.putExtra("InsertDatetime", InsertDatetime);
                    intent.putExtra("date", date);
                    intent.putExtra("firstfivetime", firstfivetime);
                    intent.putExtra("Flag", Flag);
                    intent.putExtra("URL", URL);
                    intent.putExtra("PurchaserName", PurchaserName);
                    startActivity(intent);

                    // Stops at the first matching card, so only that card opens even when provider
                    // names repeat.
                    break;
                } else {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a toast built from custom_toast_layout with the given text colour, icon, icon
     * background, duration and gravity, offset 100 pixels on the y axis. length is passed to
     * Toast.setDuration, which expects Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    @SuppressLint("ResourceAsColor")
    public void CustomToast(String messageToshow, int img, int length, int bgColor, int alighnment, int textcolor) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast_layout, (ViewGroup) findViewById(R.id.custom_toast_layout));
        CustomTextViewBold text = (CustomTextViewBold) layout.findViewById(R.id.txtvw);
        ImageView image = (ImageView) layout.findViewById(R.id.Imageview);
        text.setTextColor(textcolor);
        image.setImageResource(img);
        image.setBackgroundColor(bgColor);
        text.setText(messageToshow);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(alighnment, 0, 100);
        toast.setDuration(length);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Returns true, after showing the session-expired dialog, when the response signals code
     * "401". A UPI SDK Result is checked through getCode. Anything else fails the cast and is
     * compared through toString, so a plain "401" string also counts. A null response, or any
     * other failure in the fallback, returns false.
     */
    public boolean checkSessionTimeOut(Object response, Context context) {
        try {
            Result result = new Result();
            if (((Result) response).getCode().equalsIgnoreCase("401")) {
                this.appUtils.showSessionDialog(context, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
                return true;
            }
            return false;
        } catch (Exception ex) {
            try {
                if (response.toString().equalsIgnoreCase("401")) {
                    this.appUtils.showSessionDialog(context, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
                    return true;
                }
                return false;
            } catch (Exception ignored) {
                return false;
            }
        }
    }

    /**
     * Decides on resume whether an expiry that happened in the meantime must be reported. After a
     * pause and a stop (pausedFlag true), a pending expiry is shown only if inBackground is still
     * true; otherwise the timer restarts. Without that pause-and-stop sequence, a pending expiry
     * is shown at once. For example, if the timer fires while the app is in the background,
     * sessionExpired becomes true; on return the first branch sees inBackground true and shows the
     * dialog.
     */
    public void checkSessionOnResume() {
        if (pausedFlag) {
            if (sessionExpired) {
                sessionExpired = inBackground;
                if (sessionExpired) {
                    sessionExpired = false;
                    this.appUtils.showSessionDialog(this, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
                } else {
                    resetDisconnectTimer();
                }
            } else {
                resetDisconnectTimer();
            }
        } else if (sessionExpired) {
            sessionExpired = false;
            this.appUtils.showSessionDialog(this, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
        } else {
            resetDisconnectTimer();
        }
        // Cleared so that the next resume without a stop in between takes the second branch.
        pausedFlag = false;
        lifecycleState = "resumed";
    }

    /**
     * Shown after a failed mobile verification. Retry clears returnToUpi and restarts from
     * startUpiHandshake, so the checksum, transaction id and token are all regenerated. Cancel
     * just closes the dialog.
     */
    public void HandshakeRetryAlert() {

        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Oops..!")
                .setContentText("Mobile verification failure")
                .setCancelText("Cancel")
                .setConfirmText("Retry")
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        returnToUpi = false;
                        startUpiHandshake();
                    }
                })
                .show();
    }

    /**
     * Sends the device-binding request. A four-character response code means a VPA already exists:
     * its VPAID is stored and the UPI home opens. A five-character code stores the Token and VMN
     * from Info.Table[0], when present, and opens SIM selection. Codes of other lengths do
     * nothing, and an unparsable response is only logged.
     */
    public void submitDeviceBinding(JSONObject deviceInfo) {
        // Must come first, because it resets document and rootElement, which getElementFromDoc and
        // the appends below use.
        Document document = getFullyFormedDoc();

        try {
            // Keeps a serialised copy of the device JSON on the activity; DeviceInfo below sends it.
            this.serializedDeviceInfo = UpiPpaUtils.serialize(deviceInfo);
            JSONObject jsonResObj = new JSONObject(deviceInfo.toString());
            Iterator<?> keys = jsonResObj.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();

                this.deviceInfoElement = createTextElement(document, key, jsonResObj.getString(key));

            }


        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The request type and child elements are added after the device JSON has been serialised,
        // so DeviceInfo carries its string form.
        this.rootElement.setAttribute("type", "TAWallet_DeviceBinding");
        this.rootElement.appendChild(getElementFromDoc("Statement", "BindingVerification"));
        this.rootElement.appendChild(getElementFromDoc("Mobile_num", this.appState.getMobileNumber()));
        this.rootElement.appendChild(getElementFromDoc("Machine_Id", this.appState.getMachineId()));
        this.rootElement.appendChild(getElementFromDoc("DeviceInfo", this.serializedDeviceInfo));
        this.rootElement.appendChild(getElementFromDoc("Platform", "2"));
        this.rootElement.appendChild(getElementFromDoc("ApplicationType", "1"));
        this.rootElement.appendChild(getElementFromDoc("GeoLocation", this.appState.getGeoLocation()));
        String normalRequest = formNormalRequest(document);
        String encryptXml = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(encryptXml, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String result, String responseCode, int processType) {
                try {
                    JSONObject response = new JSONObject(result);
                    if (responseCode.length() == 4) {
                        String upiid = response.getString("VPAID");
                        appState.setVpaId(upiid);
                        Intent intent = new Intent(MainActivity.this, BHIMUPIPPAActivity.class);
                        startActivity(intent);
                    } else if (responseCode.length() == 5) {
                        JSONArray mainArray = null;
                        try {
                            // Kept in its own try so that a response without Info.Table still
                            // opens SIM selection, leaving the earlier token and VMN in place.
                            mainArray = response.getJSONObject("Info").getJSONArray("Table");
                            if (mainArray.length() > 0) {
                                JSONObject mainObject = mainArray.getJSONObject(0);
                                String token = mainObject.getString("Token");
                                String vmn = mainObject.getString("VMN");
                                appState.setVpaToken(token);
                                appState.setVmn(vmn);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(MainActivity.this, UPIPPASIMSelection.class);
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads IFSC beneficiaries. On a four-character code they are parsed into beneficiaries and
     * stored; on any other code the server Message is stored as the beneficiary error. Both paths
     * then call requestMmidBeneficiaries, so the transfer screen opens from the MMID callback. A
     * parse failure here stops the chain and is only logged.
     */
    public void requestCbsBeneficiaries() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        // TypeToken captures the generic list type for Gson, which a plain class literal cannot
        // express.
        final Type BeneficiariesDataArrayList = new TypeToken<ArrayList<BeneficiariesData>>() {
        }.getType();
        Document document = getFullyFormedDoc();
        this.rootElement.setAttribute("type", "IMPS_GetBeneficiaries");
        Element machineIdElement = document.createElement("Machine_Id");
        machineIdElement.appendChild(document.createTextNode(this.appState.getMachineId()));
        this.rootElement.appendChild(machineIdElement);
        Element mobileNumElement = document.createElement("Mobile_num");
        mobileNumElement.appendChild(document.createTextNode(this.appState.getMobileNumber()));
        this.rootElement.appendChild(mobileNumElement);
        Element sessionIdElement = document.createElement("Session_Id");
        sessionIdElement.appendChild(document.createTextNode(this.appState.getSessionId()));
        this.rootElement.appendChild(sessionIdElement);
        Element statementTypeElement = document.createElement("Statement_Type");
        statementTypeElement.appendChild(document.createTextNode("IFSC"));
        this.rootElement.appendChild(statementTypeElement);
        String requestXml = formNormalRequest(document);
        String finalRequest = formFinalRequest(requestXml);
        new VolleyCallBackRequest(finalRequest, requestXml, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String result, String responseCode, int processType) {
                try {
                    JSONObject response = new JSONObject(result);
                    if (responseCode.length() == 4) {
                        JSONArray jsonArray = new JSONObject(result).getJSONArray("BeneficiariesData");
                        // Gson builds BeneficiariesData objects from the array, and the same list
                        // is then stored in appState.
                        beneficiaries = (ArrayList) gson.fromJson(jsonArray.toString(), BeneficiariesDataArrayList);
                        appState.setBeneficiaries(beneficiaries);
                        requestMmidBeneficiaries();
                    } else {
                        appState.setBeneficiaryError(response.getString("Message"));
                        requestMmidBeneficiaries();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Second step of the bank-transfer chain, with Statement_Type "MMID". Either outcome opens
     * NewFundTransferActivity, with the MMID list or the server message left in appState for that
     * screen.
     */
    public void requestMmidBeneficiaries() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        final Type BeneficiariesDataArrayList = new TypeToken<ArrayList<MMID_BeneficiariesData>>() {
        }.getType();
        Document document = getFullyFormedDoc();
        this.rootElement.setAttribute("type", "IMPS_GetBeneficiaries");
        Element machineIdElement = document.createElement("Machine_Id");
        machineIdElement.appendChild(document.createTextNode(this.appState.getMachineId()));
        this.rootElement.appendChild(machineIdElement);
        Element mobileNumElement = document.createElement("Mobile_num");
        mobileNumElement.appendChild(document.createTextNode(this.appState.getMobileNumber()));
        this.rootElement.appendChild(mobileNumElement);
        Element sessionIdElement = document.createElement("Session_Id");
        sessionIdElement.appendChild(document.createTextNode(this.appState.getSessionId()));
        this.rootElement.appendChild(sessionIdElement);
        Element statementTypeElement = document.createElement("Statement_Type");
        statementTypeElement.appendChild(document.createTextNode("MMID"));
        this.rootElement.appendChild(statementTypeElement);
        String requestXml = formNormalRequest(document);
        String finalRequest = formFinalRequest(requestXml);
        new VolleyCallBackRequest(finalRequest, requestXml, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resObj = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("BeneficiariesData");
                        mmidBeneficiaries = (ArrayList) gson.fromJson(jsonArray.toString(), BeneficiariesDataArrayList);
                        appState.setMmidBeneficiaries(mmidBeneficiaries);
                        Intent intent = new Intent(MainActivity.this, NewFundTransferActivity.class);
                        startActivity(intent);
                    } else {
                        appState.setMmidError(resObj.getString("Message"));
                        Intent intent = new Intent(MainActivity.this, NewFundTransferActivity.class);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the purchase loader only when one exists and is visible, so a second call does
     * nothing.
     */
    public void dismissStaticProgressDialog() {
        if (staticProgressDialog != null && staticProgressDialog.isShowing()) {
            staticProgressDialog.dismiss();
        }
    }

    /**
     * Builds the SDK handshake from appState (email, registered mobile, machine id, customer name,
     * merchant token) with a fresh random transaction id, then starts the SDK. The listener is set
     * before initiateSDK so that the answer, request code 43, reaches onSuccessResponse or
     * onFailureResponse here. Those callbacks also hide the loader shown below.
     */
    public void doSDKHandShake(boolean keysAvailable) {
        this.handshake = new SDKHandshake();
        String transactionId = UPICheckSumGeneration.generate35digitRandomString();
        this.handshake.setEmailId(this.appState.getEmailAddress());
        this.handshake.setMerchId("YOUR_MERCHANT_ID");
        this.handshake.setMerchChanId("YOUR_MERCHANT_ID");
        this.handshake.setSubmerchantid("YOUR_MERCHANT_ID");
        this.handshake.setMcccode("1520");
        this.handshake.setUnqCustId(this.appState.getRegisteredMobile());
        this.handshake.setMobileNumber(this.appState.getRegisteredMobile());
        this.handshake.setDeviceid(this.appState.getMachineId());
        this.handshake.setAppid("YOUR_APP_ID");
        this.handshake.setCustName(this.appState.getCustomerName());
        this.handshake.setMerchanttoken(this.appState.getMerchantToken());
        this.handshake.setUnqTxnId(transactionId);
        OliveUpiManager.getInstance(this).setListener(this);
        showProgressDialog(this.appUtils.getLocalizedString("LOADING", this));
        OliveUpiManager.getInstance(this).initiateSDK(this.handshake);
    }

    /**
     * Sends the purchase redirect as encrypted JSON through ServerRequest instead of the XML path.
     * The order id is a fixed prefix plus a generated transaction id. A processType of 0 counts as
     * success: the first object of AgencyDetails is stored and, after a two-second loader,
     * PurchaseActivity opens. Any other processType shows StatusDesc in an error dialog.
     */
    public void requestPurchaseRedirect(String entityId) {
        String txnRefNumber = "XOXO" + appUtils.generateTransactionId(this);
        JSONObject purchaseDetails = this.appState.getPurchaseDetails();
        // optString returns "" when ID is absent, so an empty purchase id is stored instead of an
        // exception being thrown. getPurchaseDetails itself must be non-null.
        String productId = purchaseDetails.optString("ID");
        this.appState.setPurchaseId(productId);
        JSONObject redirectObj = new JSONObject();
        try {
            redirectObj.put("Statement", "Redirection");
            redirectObj.put("AgencyID", this.appState.getAgencyId());
            redirectObj.put("Mobilenumber", this.appState.getMobileNumber());
            redirectObj.put("EntityID", "77");
            redirectObj.put("OrderID", txnRefNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CryptoHelper cryptoHelper = new CryptoHelper(this);
        String finalRequestString = null;
        try {
            finalRequestString = CryptoHelper.encrypt(redirectObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        new ServerRequest(finalRequestString, redirectObj, entityId, this).setResponseHandler(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) throws JSONException {
                JSONObject resObj = new JSONObject(response);
                if (processType == 0) {
                    // AgencyDetails arrives as a JSON string holding an array, so it is parsed a
                    // second time before index 0 is taken.
                    String agencyDetailsStr = resObj.getString("AgencyDetails");
                    JSONArray jsonArrayAgencyDetails = new JSONArray(agencyDetailsStr);
                    JSONObject agencyDetails = jsonArrayAgencyDetails.getJSONObject(0);
                    appState.setAgencyDetails(agencyDetails);
                    showStaticProgressDialog();
                    // The loader stays up for 2000 ms. The runnable dismisses it before starting
                    // the purchase screen.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissStaticProgressDialog();
                            Intent intent = new Intent(MainActivity.this, PurchaseActivity.class);
                            startActivity(intent);
                        }
                    }, 2000L);

                } else {
                    String errorMessage = resObj.getString("StatusDesc");
                    appUtils.showErrorDialog(MainActivity.this,
                            "Oops",
                            errorMessage
                    );
                }
            }
        });
    }

    /**
     * Creates a new non-cancelable spinner with the purchase loader text on each call and keeps it
     * in the static field for dismissStaticProgressDialog.
     */
    public void showStaticProgressDialog() {
        staticProgressDialog = new ProgressDialog(this);
        staticProgressDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        staticProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        staticProgressDialog.setMessage(getString(R.string.xoxoday_loader));
        staticProgressDialog.setCancelable(false);
        staticProgressDialog.show();
    }

    /**
     * Wraps the serialised XML through XmlPayloadEncryptor. Callers send both this encrypted
     * string and the plain XML to VolleyCallBackRequest.
     */
    public String formFinalRequest(String inputXml) {
        this.requestBuilder = new XmlPayloadEncryptor(this);
        String encryptXml = this.requestBuilder.buildEncryptedXml(inputXml);
        return encryptXml;
    }

    /**
     * Serialises the DOM through an identity Transformer into a byte stream and decodes it with
     * the platform default charset. Configuration or transform failures are logged and return "",
     * which callers still encrypt and send.
     */
    public String formNormalRequest(Document doc) {
        StreamResult streamResult;
        try {
            this.transformer = TransformerFactory.newInstance().newTransformer();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            this.stringWriter = new StringWriter();
            streamResult = new StreamResult(outputStream);
            this.transformer.transform(new DOMSource(doc), streamResult);
            return outputStream.toString();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
            return "";
        } catch (TransformerException e2) {
            e2.printStackTrace();
            return "";
        }
    }

    /**
     * Checks the TPIN held in appState with the server. On a four-character code it swaps
     * ProfileFragment into the content area, sets the profile subtitle and marks tab "1" active.
     * Otherwise the server Message is shown.
     */
    public void requestTpinValidation() {
        Document document = getFullyFormedDoc();
        this.rootElement.setAttribute("type", "Validate_TPIN");
        Element machineIdElement = document.createElement("Machine_Id");
        machineIdElement.appendChild(document.createTextNode(this.appState.getMachineId()));
        this.rootElement.appendChild(machineIdElement);
        Element mobileNumElement = document.createElement("Mobile_num");
        mobileNumElement.appendChild(document.createTextNode(this.appState.getMobileNumber()));
        this.rootElement.appendChild(mobileNumElement);
        Element sessionIdElement = document.createElement("Session_Id");
        sessionIdElement.appendChild(document.createTextNode(this.appState.getSessionId()));
        this.rootElement.appendChild(sessionIdElement);
        Element tpinElement = document.createElement("TPIN");
        tpinElement.appendChild(document.createTextNode(this.appState.getTpin()));
        this.rootElement.appendChild(tpinElement);
        Element dateElement = document.createElement("Date");
        dateElement.appendChild(document.createTextNode(this.appState.getCurrentTimestamp()));
        this.rootElement.appendChild(dateElement);
        String normalRequest = formNormalRequest(document);
        String encryptXml = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(encryptXml, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String result, String responseCode, int processType) {
                try {
                    JSONObject response = new JSONObject(result);
                    if (responseCode.length() == 4) {
                        ProfileFragment profileFragment = new ProfileFragment();
                        MainActivity.this.toolbarSubtitle.setText(MainActivity.this.getResources().getString(R.string.profile));
                        FragmentTransaction transaction = MainActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content, profileFragment, "myFragment");
                        transaction.commit();
                        appState.setActiveTab("1");
                        // Returns here so that the error dialog below runs only for other codes.
                        return;
                    }
                    new WalletDialogHelper().showErrorDialog(MainActivity.this, MainActivity.this.getString(R.string.oops), response.getString("Message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates a text element in the document built by the latest getFullyFormedDoc call. Appending
     * it to a root from another document would raise a DOM WRONG_DOCUMENT_ERR, so
     * getFullyFormedDoc must run first in every request builder.
     */
    public Element getElementFromDoc(String elementName, String value) {
        Element element = this.document.createElement(elementName);
        element.appendChild(this.document.createTextNode(value));
        return element;
    }

    /**
     * Starts a new request document with <Request Terminal_Number="77" Terminal_Name="TA"> as the
     * root, stored in the document and rootElement fields. If building fails, the exception is
     * logged and the previous document is returned unchanged.
     */
    public Document getFullyFormedDoc() {
        try {
            this.docFactory = DocumentBuilderFactory.newInstance();
            this.docBuilder = this.docFactory.newDocumentBuilder();
            this.document = this.docBuilder.newDocument();
            this.rootElement = this.document.createElement("Request");
            this.document.appendChild(this.rootElement);
            this.rootElement.setAttribute("Terminal_Number", "77");
            this.rootElement.setAttribute("Terminal_Name", "TA");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.document;
    }

    /**
     * Inflates the TPIN layout into a non-cancelable dialog, shows it and returns it. The views go
     * into public fields and get default listeners: confirm dismisses only when the trimmed input
     * has four characters, and forgot and cancel just dismiss. Callers replace these listeners
     * after the call to add their own actions.
     */
    public AlertDialog getTPINFromUser(Context context, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        final View dialogLayout = inflater.inflate(R.layout.tpin_utility_alert, null);
        builder.setCancelable(false);
        builder.setView(dialogLayout);


        tpinEditText = (CustomEditText) dialogLayout.findViewById(R.id.et_tpin_utility_confirmTpin);
        tpinInputLayout = (CustomTextInputLayout) dialogLayout.findViewById(R.id.input_layout_tpin_utility_confirmTpin);
        titleText = (CustomTextView) dialogLayout.findViewById(R.id.title_text);
        CustomTextView contentText = (CustomTextView) dialogLayout.findViewById(R.id.content_text);
        cancelButton = (CustomAppCompatButton) dialogLayout.findViewById(R.id.btn_tpin_utility_cancel_button);
        confirmButton = (CustomAppCompatButton) dialogLayout.findViewById(R.id.btn_tpin_utility_confirm_button);
        forgotTpinText = (CustomTextView) dialogLayout.findViewById(R.id.forgotTpinText);
        titleText.setText("Confirm your TPIN");
        contentText.setText("Enter your 4 digit PIN for verification");
        // The title argument becomes the content text.
        contentText.setText(title);
        cancelButton.setText(appUtils.getLocalizedString("dialog_cancel", this));
        confirmButton.setText(appUtils.getLocalizedString("confirm", this));
        tpinInputLayout.setHint("Enter your PIN");
        tpinEditText.setTransformationMethod(new DotPasswordTransformation());
        tpinEditText.addTextChangedListener(new TpinTextWatcher(tpinEditText, context));

        final AlertDialog dialog = builder.create();

        forgotTpinText.setText("Forgot PIN? Click here to Reset");
        forgotTpinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, "123" sets the length error and keeps the dialog open, while "1234"
                // dismisses it.
                int redeemNum = appUtils.getTrimmedEditText(tpinEditText).length();
                if (redeemNum != 4) {
                    tpinInputLayout.setError("PIN length should be 4 digits");
                    tpinEditText.requestFocus();
                } else {
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Fetches the merchant auth token. Here success is processType 0, not a 4-character responseCode. "Response"
     * is Base64 of a JSON object whose "data" field is itself a JSON string holding
     * merchantauthtoken. The token is stored before branching, because doSDKHandShake reads it
     * from app state. Any parse failure shows the generic fetch error.
     */
    public void getUPIToken(String timestamp, String txnId, String emailId, String mobileNumber, String merChecksum, boolean upiFlag) {
        String transactionId = txnId;
        Document document = getFullyFormedDoc();
        // The same timestamp, transaction id, email and mobile that startUpiHandshake fed into
        // merChecksum are sent alongside it.
        this.rootElement.setAttribute("type", "UPIPSP2O_servertoken");
        this.rootElement.appendChild(getElementFromDoc("Machine_Id", this.appState.getMachineId()));
        this.rootElement.appendChild(getElementFromDoc("Mobile_num", this.appState.getMobileNumber()));
        this.rootElement.appendChild(getElementFromDoc("Session_Id", this.appState.getSessionId()));
        this.rootElement.appendChild(getElementFromDoc("Statement", ""));
        this.rootElement.appendChild(getElementFromDoc("emailId", emailId));
        this.rootElement.appendChild(getElementFromDoc("merchId", "YOUR_MERCHANT_ID"));
        this.rootElement.appendChild(getElementFromDoc("merchChanId", "YOUR_MERCHANT_ID"));
        this.rootElement.appendChild(getElementFromDoc("submerchantid", "YOUR_MERCHANT_ID"));
        this.rootElement.appendChild(getElementFromDoc("mcccode", "1520"));
        this.rootElement.appendChild(getElementFromDoc("unqCustId", mobileNumber));
        this.rootElement.appendChild(getElementFromDoc("timestamp", timestamp));
        this.rootElement.appendChild(getElementFromDoc("mobilenumber", mobileNumber));
        this.rootElement.appendChild(getElementFromDoc("unqTxnId", transactionId));
        this.rootElement.appendChild(getElementFromDoc("merchChecksum", merChecksum));
        String normalRequest = formNormalRequest(document);
        String encryptXml = formFinalRequest(normalRequest);
        boolean finalUpiFlag = upiFlag;
        new VolleyCallBackRequest(encryptXml, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resObj = new JSONObject(response);
                    if (processType == 0) {
                        String res = resObj.getString("Response");
                        byte[] data = Base64.decode(res, Base64.DEFAULT);
                        String jsonStr = new String(data, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String status = jsonObject.getString("code");
                        String msg = jsonObject.getString("result");
                        JSONObject datamsg = new JSONObject(jsonObject.getString("data"));
                        String merchauthtoken = datamsg.getString("merchantauthtoken");
                        appState.setMerchantAuthToken(merchauthtoken);

                        // A linked SDK number continues to the SDK handshake. Otherwise the user
                        // goes to SIM selection, or sees a toast when returnToUpi is set.
                        if (finalUpiFlag) {
                            doSDKHandShake(finalUpiFlag);
                        } else {
                            if (returnToUpi) {
                                Toast.makeText(MainActivity.this, "UPI Accounts are not linked to wallet", Toast.LENGTH_LONG).show();
                            } else {
                                launchIntent = new Intent(MainActivity.this, UPISIMSelection.class);
                                startActivity(launchIntent);
                            }
                        }
                    } else {
                        appUtils.showErrorDialog(
                                MainActivity.this,
                                appUtils.getLocalizedString("oops", MainActivity.this),
                                appUtils.getLocalizedString("failedToFetchDetailsTryLater", MainActivity.this)
                        );
                    }
                } catch (Exception e) {
                    appUtils.showErrorDialog(
                            MainActivity.this,
                            appUtils.getLocalizedString("oops", MainActivity.this),
                            appUtils.getLocalizedString("failedToFetchDetailsTryLater", MainActivity.this)
                    );
                }
            }
        });
    }

    /**
     * Loads gift voucher settings. With a four-character code and a non-empty Data array, each
     * DIGITALVOUCHER and PHYSICALVOUCHER entry (in any case) writes its provider, charges, GST and
     * events into the matching appState group, and then the gift card screen opens. Other service
     * types are ignored, and a later entry of the same type overwrites an earlier one. An empty
     * Data array shows a technical error; other codes show the server Message.
     */
    public void requestRupayGiftVouchers() {
        Document document = getFullyFormedDoc();
        this.rootElement.setAttribute("type", "TARupayGiftVouchers");
        this.rootElement.appendChild(getElementFromDoc("Machine_Id", this.appState.getMachineId()));
        this.rootElement.appendChild(getElementFromDoc("Mobile_num", this.appState.getMobileNumber()));
        this.rootElement.appendChild(getElementFromDoc("Session_Id", this.appState.getSessionId()));
        this.rootElement.appendChild(getElementFromDoc("Date", this.appState.getCurrentTimestamp()));
        String normalRequest = formNormalRequest(document);
        String encryptXml = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(encryptXml, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String result, String responseCode, int processType) {
                try {
                    JSONObject response = new JSONObject(result);
                    // One variable serves the whole loop, so an entry without EventList keeps the
                    // value read from an earlier entry, or "" if no earlier entry had one.
                    String EventList = "";
                    if (responseCode.length() == 4) {
                        JSONArray giftVouchersArray = response.getJSONArray("Data");
                        if (giftVouchersArray.length() > 0) {
                            for (int i = 0; i < giftVouchersArray.length(); i++) {
                                JSONObject resObj = giftVouchersArray.getJSONObject(i);
                                String service_type = resObj.getString("service_type");
                                if (service_type.equalsIgnoreCase("DIGITALVOUCHER")) {
                                    String provider_key = resObj.getString("provider_key");
                                    String service_provider = resObj.getString("service_provider");
                                    String Charges = resObj.getString("Charges");
                                    String GST = resObj.getString("GST");
                                    try {
                                        EventList = resObj.getString("EventList");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // An empty Charges or GST is stored as "0.00".
                                    if (Charges != null && Charges.length() != 0) {
                                        appState.setDigitalCharges(Charges);
                                    } else {
                                        appState.setDigitalCharges("0.00");
                                    }
                                    if (GST != null && GST.length() != 0) {
                                        appState.setDigitalGst(GST);
                                    } else {
                                        appState.setDigitalGst("0.00");
                                    }
                                    appState.setDigitalProviderKey(provider_key);
                                    appState.setDigitalProviderName(service_provider);
                                    appState.setDigitalType("0");
                                    appState.setDigitalEvents(EventList);
                                } else if (service_type.equalsIgnoreCase("PHYSICALVOUCHER")) {
                                    String provider_key = resObj.getString("provider_key");
                                    String service_provider = resObj.getString("service_provider");
                                    String Charges = resObj.getString("Charges");
                                    String GST = resObj.getString("GST");
                                    try {
                                        EventList = resObj.getString("EventList");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    if (Charges != null && Charges.length() != 0) {
                                        appState.setPhysicalCharges(Charges);
                                    } else {
                                        appState.setPhysicalCharges("0.00");
                                    }
                                    if (GST != null && GST.length() != 0) {
                                        appState.setPhysicalGst(GST);
                                    } else {
                                        appState.setPhysicalGst("0.00");
                                    }
                                    appState.setPhysicalProviderKey(provider_key);
                                    appState.setPhysicalProviderName(service_provider);
                                    appState.setPhysicalType("1");
                                    appState.setPhysicalEvents(EventList);
                                }
                            }
                            Intent intent = new Intent(MainActivity.this, GiftCardMainActivity.class);
                            startActivity(intent);
                        } else {
                            appUtils.showErrorDialog(MainActivity.this,
                                    appUtils.getLocalizedString("oops", MainActivity.this),
                                    appUtils.getLocalizedString("technerrorcontent", MainActivity.this)
                            );
                        }
                    } else {
                        String Message = response.getString("Message");
                        appUtils.showErrorDialog(MainActivity.this,
                                appUtils.getLocalizedString("oops", MainActivity.this),
                                Message
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the loader from showProgressDialog only when it is visible. The SDK callbacks call
     * this on most result paths.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the offer title and message, and first marks the prompt as seen, which is what the
     * mode "2" check in onCreate reads. Literal backslash-n sequences in the message, with one
     * adjoining space, become real line breaks, and single quotes are removed. For example,
     * Offer\n 'today' with a literal backslash becomes "Offer", a line break and "today". If the
     * cleanup throws, for instance on a null message, the raw message is used.
     */
    public void showOffersPrompt() {
        this.appState.setOffersPromptSeen(true);
        String offerMessage = "";
        try {
            offerMessage = this.appState.getOfferMessage().replace(" \\n", "\n").replace("\\n ", "\n").replace("\\n", "\n").replace("'", "");
        } catch (Exception ex) {
            offerMessage = this.appState.getOfferMessage();
        }
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(this.appState.getOfferTitle())
                .setContentText(offerMessage)
                .setCancelText("Later")
                .setConfirmText("Know more")
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Both buttons record the offer as shown. Only Know more opens the offers
                        // list.
                        appState.setOfferShown(true);
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        appState.setOfferShown(true);
                        Intent intent = new Intent(MainActivity.this, OffersActivity.class);
                        intent.putExtra("isOfferShown", false);
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Marks the prompt as shown, then offers to turn on screen-lock login. Proceed hands over to
     * launchDeviceCredentialAuth.
     */
    public void showFingerprintPrompt() {
        this.appState.setFingerprintPromptShown(true);
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(this.appUtils.getLocalizedString("fingerprintlogin", this))
                .setContentText(this.appUtils.getLocalizedString("fingerlocktext", this))
                .setCancelText("Later")
                .setConfirmText(this.appUtils.getLocalizedString("proceed", this))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        launchDeviceCredentialAuth();
                    }
                })
                .show();
    }

    /**
     * Offers TPIN creation. Confirming opens TPINCreate; cancelling only closes the dialog.
     */
    public void showCreateTpinDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(this.appUtils.getLocalizedString("createTPIN", this))
                .setContentText(this.appUtils.getLocalizedString("tpincreatedialog", this))
                .setCancelText(this.appUtils.getLocalizedString("dialog_cancel", this))
                .setConfirmText(this.appUtils.getLocalizedString("createTPIN", this))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Intent tpinCreateActivity = new Intent(MainActivity.this, TPINCreate.class);
                        startActivity(tpinCreateActivity);
                    }
                })
                .show();
    }

    /**
     * Starts the system confirm-credential screen only when the device has a secure lock;
     * otherwise nothing happens and nothing is recorded. A successful result returns through
     * onActivityResult with keyguardRequestCode.
     */
    public void launchDeviceCredentialAuth() {
        KeyguardManager keyguardMgr = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardMgr.isKeyguardSecure()) {
            startActivityForResult(keyguardMgr.createConfirmDeviceCredentialIntent(getString(R.string.fingerprintlogin), getString(R.string.unlockbiometrictitle)), this.keyguardRequestCode);
        }
    }

    /**
     * Asks the server for the video-KYC (VCIP) state with the given statement, and stores the
     * whole response in appState before branching. Among four-character codes, "1111" opens
     * scheduling, "2222" runs checkVcipStatus on the stored JSON, and any other code opens KYC
     * upgrade selection with the service available. Longer codes open the same selection, marked
     * unavailable only for "55555". Shorter codes, or a response without Message, open nothing.
     */
    public void requestVcipProcess(final String statement) {
        Document document = getFullyFormedDoc();
        this.rootElement.setAttribute("type", "GetVCIPProcess");
        Element machineIdElement = document.createElement("Machine_Id");
        machineIdElement.appendChild(document.createTextNode(this.appState.getMachineId()));
        this.rootElement.appendChild(machineIdElement);
        Element mobileNumElement = document.createElement("Mobile_num");
        mobileNumElement.appendChild(document.createTextNode(this.appState.getMobileNumber()));
        this.rootElement.appendChild(mobileNumElement);
        Element sessionIdElement = document.createElement("Session_Id");
        sessionIdElement.appendChild(document.createTextNode(this.appState.getSessionId()));
        this.rootElement.appendChild(sessionIdElement);
        Element statementElement = document.createElement("Statement");
        statementElement.appendChild(document.createTextNode(statement));
        this.rootElement.appendChild(statementElement);
        // All profile fields from here on go out empty. Besides the identity fields, only
        // Statement, Platform "2" and Date carry values.
        Element nameElement = document.createElement("Name");
        nameElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(nameElement);
        Element dobElement = document.createElement("DOB");
        dobElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(dobElement);
        Element genderElement = document.createElement("Gender");
        genderElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(genderElement);
        Element emailIdElement = document.createElement("Email_Id");
        emailIdElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(emailIdElement);
        Element addressElement = document.createElement("Address");
        addressElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(addressElement);
        Element dooreNumberElement = document.createElement("DooreNumber");
        dooreNumberElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(dooreNumberElement);
        Element streetElement = document.createElement("street");
        streetElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(streetElement);
        Element areaElement = document.createElement("area");
        areaElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(areaElement);
        Element localityElement = document.createElement("Locality");
        localityElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(localityElement);
        Element villageElement = document.createElement("Village");
        villageElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(villageElement);
        Element districtElement = document.createElement("District");
        districtElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(districtElement);
        Element stateElement = document.createElement("State");
        stateElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(stateElement);
        Element pincodeElement = document.createElement("Pincode");
        pincodeElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(pincodeElement);
        Element aadhaarElement = document.createElement("AADHAAR");
        aadhaarElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(aadhaarElement);
        Element PanCardElement = document.createElement("PanCard");
        PanCardElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(PanCardElement);
        Element PlatformElement = document.createElement("Platform");
        PlatformElement.appendChild(document.createTextNode("2"));
        this.rootElement.appendChild(PlatformElement);
        Element POITypeElement = document.createElement("POIType");
        POITypeElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(POITypeElement);
        Element POIElement = document.createElement("POI");
        POIElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(POIElement);
        Element POATypeElement = document.createElement("POAType");
        POATypeElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(POATypeElement);
        Element POAElement = document.createElement("POA");
        POAElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(POAElement);
        Element kycStatusElement = document.createElement("KYCStatus");
        kycStatusElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(kycStatusElement);
        Element skypeIdElement = document.createElement("SkypeID");
        skypeIdElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(skypeIdElement);
        Element vcipCallIdElement = document.createElement("VCIPCallID");
        vcipCallIdElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(vcipCallIdElement);
        Element vcipDateElement = document.createElement("VCIPDate");
        vcipDateElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(vcipDateElement);
        Element vcipSlotElement = document.createElement("VCIPSlot");
        vcipSlotElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(vcipSlotElement);
        Element rescheduledOldDateElement = document.createElement("RescheduledOldDate");
        rescheduledOldDateElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(rescheduledOldDateElement);
        Element videoReferenceElement = document.createElement("VideoReference");
        videoReferenceElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(videoReferenceElement);
        Element authorizedbyElement = document.createElement("Authorizedby");
        authorizedbyElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(authorizedbyElement);
        Element blockedbyElement = document.createElement("BlockedBy");
        blockedbyElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(blockedbyElement);
        Element AuthorizationStatusElement = document.createElement("AuthorizationStatus");
        AuthorizationStatusElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(AuthorizationStatusElement);
        Element aadhaarMobileMatchElement = document.createElement("AadhaarMobileMatch");
        aadhaarMobileMatchElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(aadhaarMobileMatchElement);
        Element phtElement = document.createElement("PHT");
        phtElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(phtElement);
        Element dateElement = document.createElement("Date");
        dateElement.appendChild(document.createTextNode(this.appState.getCurrentTimestamp()));
        this.rootElement.appendChild(dateElement);
        String normalRequest = formNormalRequest(document);
        String encryptXml = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(encryptXml, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String result, String responseCode, int processType) {
                try {
                    JSONObject response = new JSONObject(result);
                    String Message = response.getString("Message");
                    appState.setVcipStatusJson(result);
                    if (responseCode.length() == 4) {
                        if (responseCode.equalsIgnoreCase("1111")) {
                            JSONArray vcipAvailableArray = (JSONArray) response.get("Data");
                            Intent intent = new Intent(MainActivity.this, VCIPScheduleActivity.class);
                            intent.putExtra("IsSchedule", true);
                            startActivity(intent);
                            return;
                        } else if (responseCode.equalsIgnoreCase("2222")) {
                            appState.setVcipStatusJson(result);
                            checkVcipStatus();
                        } else {
                            Intent intent = new Intent(MainActivity.this, KycUpgradeSelectionActivity.class);
                            intent.putExtra("IsserviceAvailable", true);
                            intent.putExtra("Message", Message);
                            startActivity(intent);
                            return;
                        }
                    } else if (responseCode.length() > 4) {
                        if (responseCode.equalsIgnoreCase("55555")) {
                            Intent intent = new Intent(MainActivity.this, KycUpgradeSelectionActivity.class);
                            intent.putExtra("IsserviceAvailable", false);
                            intent.putExtra("Message", Message);
                            startActivity(intent);
                            return;
                        } else {
                            Intent intent = new Intent(MainActivity.this, KycUpgradeSelectionActivity.class);
                            intent.putExtra("IsserviceAvailable", true);
                            intent.putExtra("Message", Message);
                            startActivity(intent);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Result code 101 shows the scan fragment once the camera permission is granted. A successful
     * device-credential confirmation turns screen-lock login on, copies the mobile number and lock
     * device id into the screen-lock settings, and confirms with an alert. A cancelled
     * confirmation changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (ContextCompat.checkSelfPermission(this, this.permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                showScanFragment();
                this.toolbarSubtitle.setText(getResources().getString(R.string.scan));
            }
        } else if (requestCode == this.keyguardRequestCode && resultCode == RESULT_OK) {
            this.appState.setScreenLockEnabled(true);
            String mobile = this.appState.getMobileNumber();
            String machineId = this.appState.getScreenLockDeviceId();
            this.appState.setScreenLockMobile(mobile);
            this.appState.setScreenLockMachineId(machineId);
            this.appUtils.showAlertMessage(this, this.appUtils.getLocalizedString("screenlockenabled", this), "");
        }
    }

    /**
     * Does not call super, so a back press does not close the activity directly. Off the home item
     * it returns home. On the home item with another tab chosen through onClick, it restores the
     * home fragment. On home it needs two presses within 2000 ms, and the second shows the logout
     * confirmation. For example, a press, a three-second wait and another press show the toast
     * twice and no dialog.
     */
    @Override
    public void onBackPressed() {
        if (this.bottomNav.getSelectedItemId() != R.id.navigation_home) {
            returnToHome();
        } else if (this.selectedTab != 1) {
            this.selectedTab = 1;
            MenuMainFragment homeFragment = MenuMainFragment.newInstance();
            this.toolbar.setVisibility(View.VISIBLE);
            this.cardInfo.setVisibility(View.GONE);
            this.toolbarSubtitle.setText(getResources().getString(R.string.app_name));
            this.appState.setActiveTab("0");
            FragmentTransaction homeTransaction = getSupportFragmentManager().beginTransaction();
            if (homeFragment != null) {
                homeTransaction.replace(R.id.content, homeFragment, "myFragment");
                homeTransaction.commit();
            }
        } else if (this.exitPending) {
            this.appUtils.showConfirmActionDialog(this, this.appUtils.getLocalizedString("wantToLogout", this), 9);
        } else {
            // The flag resets after two seconds, so only a quick second press reaches the logout
            // dialog.
            this.exitPending = true;
            Toast.makeText(this, getString(R.string.clickAgainToExit), Toast.LENGTH_SHORT).show();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000L);
        }
    }

    /**
     * Click handler mirroring the bottom-bar tabs for views wired to it. It sets selectedTab,
     * shows the toolbar, hides the card info and swaps the chosen fragment in. The account tab is
     * gated by profile status and UPI flags. The scan tab opens the UPI scanner, or first requests
     * the camera with code 20001, and swaps no fragment.
     */
    public void onClick(View view) {
        int id = view.getId();
        Fragment fragment = null;
        switch (id) {
            case R.id.account:
                this.selectedTab = 4;
                try {
                    this.toolbar.setVisibility(View.VISIBLE);
                    this.cardInfo.setVisibility(View.GONE);
                    // Profile status "0" with UPI VPA flag "1" and link flag "true" needs the TPIN
                    // first. VPA flag "0" offers TPIN creation, and link flag "false" opens the
                    // profile. Any other combination does nothing. A profile status other than "0"
                    // opens the profile directly.
                    if (this.appState.getProfileStatus().equalsIgnoreCase("0")) {
                        if (this.appState.getUpiVpaFlag().equalsIgnoreCase("1") && this.appState.getUpiLinkFlag().equalsIgnoreCase("true")) {
                            // getTPINFromUser has already shown the dialog with default listeners,
                            // and the listeners set next replace them.
                            final AlertDialog tpinDialog = getTPINFromUser(this, "Enter your 4 digit TPIN to proceed");

                            confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickedView) {
                                    int redeemNum = appUtils.getTrimmedEditText(tpinEditText).length();
                                    if (redeemNum != 4) {
                                        tpinInputLayout.setError(appUtils.getLocalizedString("enterValidTPIN", MainActivity.this));
                                        tpinEditText.requestFocus();
                                    } else {
                                        tpinDialog.dismiss();
                                        // The trimmed PIN is stored and validated, and the
                                        // callback of requestTpinValidation opens the profile.
                                        String tpin = appUtils.getTrimmedEditText(tpinEditText);
                                        appState.setTpinValue(tpin);
                                        requestTpinValidation();
                                    }
                                }
                            });
                            forgotTpinText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickedView) {
                                    tpinDialog.dismiss();
                                    startActivity(new Intent(MainActivity.this, TPINForgot.class));
                                }
                            });
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickedView) {
                                    tpinDialog.dismiss();
                                }
                            });
                            tpinDialog.show();
                        } else if (this.appState.getUpiVpaFlag().equalsIgnoreCase("0")) {
                            showCreateTpinDialog();
                        } else if (this.appState.getUpiLinkFlag().equalsIgnoreCase("false")) {
                            fragment = new ProfileFragment();
                            this.toolbarSubtitle.setText(getResources().getString(R.string.profile));
                            this.appState.setActiveTab("1");
                        }
                    } else {
                        fragment = new ProfileFragment();
                        this.toolbarSubtitle.setText(getResources().getString(R.string.profile));
                        this.appState.setActiveTab("1");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.ministmt:
                this.selectedTab = 5;
                this.toolbar.setVisibility(View.VISIBLE);
                this.cardInfo.setVisibility(View.GONE);
                fragment = new WalletStatementFragment();
                this.toolbarSubtitle.setText(getResources().getString(R.string.miniStmt));
                this.appState.setActiveTab("0");
                break;
            case R.id.navigation_home:
                this.selectedTab = 1;
                fragment = MenuMainFragment.newInstance();
                this.toolbar.setVisibility(View.VISIBLE);
                this.cardInfo.setVisibility(View.GONE);
                this.toolbarSubtitle.setText(getResources().getString(R.string.app_name));
                this.appState.setActiveTab("0");
                break;
            case R.id.offers:
                this.selectedTab = 2;
                fragment = OffersFragment.newInstance();
                this.toolbar.setVisibility(View.VISIBLE);
                this.cardInfo.setVisibility(View.GONE);
                this.toolbarSubtitle.setText(getResources().getString(R.string.offers));
                this.appState.setActiveTab("0");
                break;
            case R.id.scanpay:
                this.selectedTab = 3;
                this.toolbar.setVisibility(View.VISIBLE);
                this.cardInfo.setVisibility(View.GONE);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 20001);
                } else {
                    startActivity(new Intent(this, ScanQrUPIPPA.class));
                }
                this.appState.setActiveTab("0");
                break;
            default:
                break;
        }
        // Nothing is replaced when no fragment was chosen, for example for the scan tab or a
        // TPIN-gated profile.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            transaction.replace(R.id.content, fragment, "myFragment");
            transaction.commit();
        }
    }

    /**
     * Bottom-bar listener. Returning true marks the tapped item selected, which happens only when
     * a fragment was swapped in. Scan and the TPIN-gated account return false, so the previous
     * item stays highlighted. Titles go to the action bar, and selectedTab is left unchanged.
     */
    private final BottomNavigationViewNew.OnNavigationItemSelectedListener navListener = new BottomNavigationViewNew.OnNavigationItemSelectedListener() {
        // Reset at the start of each selection, so a value from a previous tap does not carry over
        // to the next.
        Fragment selectedFragment = null;

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            selectedFragment = null;
            switch (menuItem.getItemId()) {
                case R.id.navigation_home:
                    selectedFragment = MenuMainFragment.newInstance();
                    getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                    appState.setActiveTab("0");
                    break;

                case R.id.ministmt:
                    selectedFragment = new WalletStatementFragment();
                    getSupportActionBar().setTitle(getString(R.string.miniStmt));
                    appState.setActiveTab("0");
                    break;
                case R.id.scanpay:
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 20001);
                    } else {
                        Intent upiIntent = new Intent(MainActivity.this, ScanQrUPIPPA.class);
                        startActivity(upiIntent);
                    }
                    appState.setActiveTab("0");
                    break;
                case R.id.offers:
                    selectedFragment = OffersFragment.newInstance();
                    getSupportActionBar().setTitle(getString(R.string.offers));
                    appState.setActiveTab("0");
                    break;
                case R.id.account:
                    try {
                        if (appState.getProfileStatus().equalsIgnoreCase("0")) {
                            // Same account gating as onClick. getTPINFromUser has already shown
                            // the dialog, and the listeners below replace its defaults.
                            if (appState.getUpiVpaFlag().equalsIgnoreCase("1") && appState.getUpiLinkFlag().equalsIgnoreCase("true")) {
                                final AlertDialog tpinDialog = getTPINFromUser(MainActivity.this, "Enter your 4 digit TPIN to proceed");

                                confirmButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int redeemNum = appUtils.getTrimmedEditText(tpinEditText).length();
                                        if (redeemNum != 4) {
                                            tpinInputLayout.setError(appUtils.getLocalizedString("enterValidTPIN", MainActivity.this));
                                            tpinEditText.requestFocus();
                                        } else {
                                            tpinDialog.dismiss();
                                            String tpin = appUtils.getTrimmedEditText(tpinEditText);
                                            appState.setTpinValue(tpin);
                                            requestTpinValidation();
                                        }
                                    }
                                });
                                forgotTpinText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tpinDialog.dismiss();
                                        startActivity(new Intent(MainActivity.this, TPINForgot.class));
                                    }
                                });
                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tpinDialog.dismiss();
                                    }
                                });
                                tpinDialog.show();
                            } else if (appState.getUpiVpaFlag().equalsIgnoreCase("0")) {
                                showCreateTpinDialog();
                            } else if (appState.getUpiLinkFlag().equalsIgnoreCase("false")) {
                                selectedFragment = new ProfileFragment();
                                getSupportActionBar().setTitle(getString(R.string.profile));
                                appState.setActiveTab("1");
                            }
                        } else {
                            selectedFragment = new ProfileFragment();
                            getSupportActionBar().setTitle(getString(R.string.profile));
                            appState.setActiveTab("1");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (selectedFragment != null) {
                transaction.replace(R.id.content, selectedFragment, "myFragment");
                transaction.commit();
                return true;
            }
            return false;
        }
    };

    /**
     * UPI SDK failure callback. A session timeout takes priority. A handshake failure (43) clears
     * the SDK and offers a retry. 54 still opens the UPI id screen. 12 marks the keys as not
     * listed and hides the dialog; the next handshake asks for the payload key again. Anything
     * else only hides the progress dialog.
     */
    @Override
    public void onFailureResponse(int requestCode, Object response) {
        String msg = "Hello" + requestCode;
        // A session timeout is reported through the dialog from checkSessionTimeOut, and handling
        // ends here.
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }

        if (requestCode == 43) {
            hideProgressDialog();
            msg = "onFailureResponse: reqType data  " + response.toString();
            Toast.makeText(MainActivity.this, "Mobile Verification Failure..Try again", Toast.LENGTH_SHORT).show();
            // The listener is set again before clearSDK, as in the "01" branch of
            // onSuccessResponse.
            OliveUpiManager.getInstance(this).setListener(this);
            OliveUpiManager.getInstance(MainActivity.this).clearSDK();
            HandshakeRetryAlert();
        } else if (requestCode == 54) {
            hideProgressDialog();
            Intent intent = new Intent(MainActivity.this, ShowingUPIIdActivity.class);
            startActivity(intent);
        } else if (requestCode == 12) {
            keysListed = false;
            hideProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Records the pause before super.onPause so that view_stopped can later tell a stop followed a
     * pause.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
        }
    }

    /**
     * Code 100: every result must be granted (an empty array counts as not granted) before the
     * scan fragment shows. A denial with a rationale offers to ask again, and a denial without one
     * does nothing. Code 1: a granted phone-state permission continues device binding. Code 20001:
     * a granted camera opens the UPI scanner, and a denial shows the permission dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allgranted;

        if (requestCode == 100) {
            allgranted = false;

            // For example, [GRANTED, DENIED, GRANTED] sets true, then false at index 1, and stops.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted) {
                showScanFragment();
                this.toolbarSubtitle.setText(getResources().getString(R.string.scan));
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[2])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Storage permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Asks again for the full permissions array with code 100, so the result
                        // returns to this method.
                        ActivityCompat.requestPermissions(MainActivity.this, MainActivity.this.permissions, 100);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        } else if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getDeviceDetails();
            }
        } else if (requestCode == 20001) {
            allgranted = false;
            if (grantResults.length > 0)
                allgranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (allgranted) {
                Intent upiIntent = new Intent(MainActivity.this, ScanQrUPIPPA.class);
                startActivity(upiIntent);

            } else {
                String neededPermission = this.getResources().getString(R.string.app_name) + " needs \"CAMERA\" permission to access the Camera. Scanner will not work without this permission. Are you sure you want to deny this permission?";
                this.appUtils.showPhonePermissionDialog(this, neededPermission);
            }
        }
    }

    /**
     * Checks for a pending session expiry before super.onResume, then rebuilds the options menu.
     */
    @Override
    public void onResume() {
        checkSessionOnResume();
        super.onResume();
        refreshOptionsMenu();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records in the login preferences that the main activity is showing.
        this.sessionHelper.setMainActivity(true);
    }

    @Override
    protected void onStop() {
        // Updates the background and pause flags and the inactivity timer before super.onStop.
        view_stopped(this);
        super.onStop();
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
        }
    }

    /**
     * UPI SDK success callback. A session timeout is checked first, then the request code. For 43,
     * the handshake, "00" fetches the payload key and, when the SDK's registered number equals the
     * wallet's registered mobile, the bank list; a mismatch shows a closing dialog. "01" clears
     * the SDK and offers a retry, and other codes show the SDK message. 21 stores the bank list
     * and fetches accounts. 54 flattens the accounts and picks the next screen. Other codes only
     * hide the loader.
     */
    @Override
    public void onSuccessResponse(int requestCode, Object response) {
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }
        if (requestCode == 43) {
            hideProgressDialog();
            try {
                Result result = new Result();
                result = (Result) response;
                String code = result.getCode();
                String message = result.getResult();

                if (code.equalsIgnoreCase("00")) {
                    // The payload key is requested before the number check, so it is fetched even
                    // when the numbers then turn out to differ.
                    OliveUpiManager.getInstance(MainActivity.this).fetchPayloadKey();

                    String upiRegisteredNumber = OliveUpiManager.getInstance(MainActivity.this).getRegisteredNumber();
                    // equalsIgnoreCase on two numbers behaves like equals. A null registered
                    // number from the SDK throws and shows the service-unavailable dialog.
                    if (upiRegisteredNumber.equalsIgnoreCase(this.appState.getRegisteredMobile())) {
                        fetchBankList();
                    } else {
                        this.appUtils.showFinishDialog(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("walletAndSIMNotSame", this), false);
                    }

                } else if (code.equalsIgnoreCase("01")) {

                    OliveUpiManager.getInstance(this).setListener(this);
                    OliveUpiManager.getInstance(MainActivity.this).clearSDK();
                    HandshakeRetryAlert();

                } else {
                    this.appUtils.showErrorDialog(this, this.appUtils.getLocalizedString("oops", this), message);
                }
            } catch (Exception ex) {
                this.appUtils.showErrorDialog(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("temporatilyServiceNotAvailable", this));
            }
        } else if (requestCode == 21) {
            hideProgressDialog();
            Result result = new Result();
            result = (Result) response;
            String code = result.getCode();
            // Replaces the static list and the appState copy, then continues to the linked-account
            // fetch.
            bankList = (ArrayList) result.getData();
            appState.setBankList(bankList);

            fetchLinkedBankAccounts();

        } else if (requestCode == 54) {
            hideProgressDialog();
            try {
                ArrayList<CustomerBankAccounts> fetchedBankAccountsList = (ArrayList) response;
                // Cleared in place and refilled from every CustomerBankAccounts group, so two
                // groups of two accounts give four entries.
                accountList.clear();
                for (CustomerBankAccounts bankAccount : fetchedBankAccountsList) {
                    accountList.addAll(bankAccount.getAccounts());
                }
                if (accountList.size() > 0) {
                    // With accounts, returnToUpi replays the pending payment; otherwise the UPI
                    // home opens with the static lists set. Without accounts, returnToUpi only
                    // shows a toast; otherwise the UPI id screen opens with the bank list.
                    if (returnToUpi) {
                        openSendMoneyWithVpa(pendingVpa, pendingAmount, pendingRemarks, pendingMerchantCode);
                    } else {
                        Intent intent = new Intent(MainActivity.this, BHIMUPIActivity.class);
                        for (int bankAccIterator = 0; bankAccIterator < accountList.size(); bankAccIterator++) {
                            Account getBankAccount = new Account();
                            getBankAccount = accountList.get(bankAccIterator);
                        }
                        BHIMUPIActivity.mBankModel = accountList;
                        BHIMUPIActivity.banksList = bankList;
                        startActivity(intent);
                    }
                } else {
                    if (returnToUpi) {
                        Toast.makeText(MainActivity.this, "UPI Accounts are not linked to wallet", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(MainActivity.this, ShowingUPIIdActivity.class);
                        ShowingUPIIdActivity.bankList = bankList;
                        startActivity(intent);
                    }
                }
            } catch (Exception ex) {
                this.appUtils.showErrorDialog(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("oopsSomethingWentWrong", this));
            }
        } else if (requestCode == 12) {
            // Unlike the other codes, this branch leaves the loader as it is.
            try {
                Result result = new Result();
                result = (Result) response;
                String code = result.getCode();
                String data = (String) result.getData();
                String message = result.getResult();

                // keysListed records whether the payload keys were listed. Any other code, or a
                // result that is not a Result with string data, leaves them not listed; the next
                // handshake asks for the payload key again.
                if (code.equalsIgnoreCase("00")) {
                    String s = "List Keys Success ->" + data;
                    keysListed = true;
                } else {
                    String s = "Keys Data " + data;
                    s = "List Keys failure in Main Activity->" + data;
                    keysListed = false;
                }
            } catch (Exception ex) {
                keysListed = false;
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Any touch or key event restarts the inactivity countdown.
     */
    @Override
    public void onUserInteraction() {
        resetDisconnectTimer();
    }

    /**
     * Watches the TPIN field of the latest dialog. As an inner class it reads the activity's
     * tpinInputLayout and tpinEditText, which getTPINFromUser overwrote for the current dialog.
     */
    private class TpinTextWatcher implements TextWatcher {
        private final View view;
        private final Context context;

        public TpinTextWatcher(View view, Context context) {
            this.view = view;
            this.context = context;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Acts only for the TPIN field. Each change clears the error, and reaching four
            // characters hides the keyboard.
            if (this.view.getId() == R.id.et_tpin_utility_confirmTpin) {
                tpinInputLayout.setErrorEnabled(false);
                if (tpinEditText.getText().length() == 4) {
                    appUtils.hideKeyboard(this.context, this.view);
                }
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle paramBundle) {
        super.onPostCreate(paramBundle);
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
    }

    /**
     * Sets up state before the layout: the permissions array, appState and the login preferences.
     * With no mobile number in appState, it logs out, clears the TPIN popup status and starts the
     * login screen in a cleared task; finish() does not return, so the rest of onCreate still
     * runs. Then the layout, toolbar and bottom bar are bound, the home fragment is shown,
     * incoming extras are handled and the first prompt is chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);

        this.permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        prefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        permissionHelper = new PermissionHelper(this);
        this.appState = (GlobalClass) getApplicationContext();
        this.appState.setNoValue(getString(R.string.no));
        this.sessionHelper = new UserPreferences(this);
        this.sessionHelper.saveLogin(this.appState.getMobileNumber(), this.appState.getSessionId());
        refreshOptionsMenu();
        if (this.appState.getMobileNumber() == null || this.appState.getMobileNumber().equalsIgnoreCase("")) {
            this.sessionHelper.logout();
            this.sessionHelper.setTpinPopupStatus("");
            Intent logoutIntent = new Intent(this, LoginScreen.class);
            // NEW_TASK with CLEAR_TASK clears the existing task before the login screen starts.
            logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(logoutIntent);
            finish();
        }
        setContentView(R.layout.ta_activity_main);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.cardInfo = (CardView) findViewById(R.id.cvCardinfo);
        this.logoImage = (ImageView) findViewById(R.id.imageViewLogo);
        this.logoImage.setImageResource(R.drawable.tawallet3);

        setSupportActionBar(this.toolbar);
        setTitle(getResources().getString(R.string.app_name));
        this.toolbarSubtitle = (CustomTextViewBold) findViewById(R.id.toolbar_subtitle);
        this.mainLayout = (CoordinatorLayout) findViewById(R.id.mainLayout);
        this.bottomNav = (BottomNavigationViewNew) findViewById(R.id.navigation);
        this.bottomNav.setOnNavigationItemSelectedListener(this.navListener);
        // The home menu fragment is the first content under the tag myFragment, which every later
        // swap reuses.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, MenuMainFragment.newInstance(), "myFragment");
        transaction.commit();
        this.launchIntent = getIntent();
        if (this.launchIntent != null) {
            handleIncomingIntent();
        }
        try {
            Date time = Calendar.getInstance().getTime();
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
            format.format(time);
            format.parse("15-Sep-2018");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fingerprint prompt takes precedence while fingerprint login is off. Otherwise offers
        // prompt mode "1" shows the offers prompt, mode "2" shows it only while it has not been
        // seen, and any other mode shows nothing.
        try {
            if (!this.appState.isFingerprintEnabled()) {
                showFingerprintPrompt();
            } else if (this.appState.getOffersPromptMode().equalsIgnoreCase("1")) {
                showOffersPrompt();
            } else if (this.appState.getOffersPromptMode().equalsIgnoreCase("2")) {
                if (!this.appState.isOffersPromptSeen()) {
                    showOffersPrompt();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            // Copied once here. openScreenByName reads the KYC level from appState directly.
            this.kycStatus = this.appState.getKycLevel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When no foreground process of this package remains, the stored session and the TPIN popup
     * status are cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isAppIsInBackground(this)) {
            UserPreferences session = new UserPreferences(this);
            session.clearSession();
            session.setTpinPopupStatus("");
        }
    }

    /**
     * Reports results passed in the launch extras. Each check is independent, so several dialogs
     * can stack. Feedback and issue messages show confirmations. For each of the two
     * payment-gateway pairs, a non-null status text first navigates with ActivityNavigator code
     * 12; then status 0 shows a failure dialog, 1 shows a success alert, and any other value,
     * including the default -1, shows no dialog. A beacon name shows the nearby-merchant prompt
     * with the trimmed name.
     */
    @SuppressLint("StringFormatInvalid")
    public void handleIncomingIntent() {
        String CCAvenueTransStatusText;
        String PayUTransStatusText;
        int CCAvenueTransStatus = this.launchIntent.getIntExtra("CCAvenueTransStatus", -1);
        CCAvenueTransStatusText = this.launchIntent.getStringExtra("CCAvenueTransStatusText");
        int PayUTransStatus = this.launchIntent.getIntExtra("PayUTransStatus", -1);
        PayUTransStatusText = this.launchIntent.getStringExtra("PayUTransStatusText");
        String feedbackMessage = this.launchIntent.getStringExtra("feedbackmsg");
        String msg = this.launchIntent.getStringExtra("issuemsg");
        String beaconName = this.launchIntent.getStringExtra("beaconIntent");
        if (feedbackMessage != null) {
            this.appUtils.showAlertMessage(this, getString(R.string.feedbackSubmittedSuccess), "");
        }
        if (msg != null) {
            this.appUtils.showAlertMessage(this, getString(R.string.issueSubmittedSuccess), "");
        }
        if (CCAvenueTransStatusText != null) {
            new ActivityNavigator().navigate(12, this);
            switch (CCAvenueTransStatus) {
                case 0:
                    this.appUtils.showErrorDialog(this, getString(R.string.failure), CCAvenueTransStatusText);
                    break;
                case 1:
                    this.appUtils.showAlertMessage(this, getString(R.string.success), CCAvenueTransStatusText);
                    break;
            }
        }
        if (PayUTransStatusText != null) {
            new ActivityNavigator().navigate(12, this);
            switch (PayUTransStatus) {
                case 0:
                    this.appUtils.showErrorDialog(this, getString(R.string.failure), PayUTransStatusText);
                    break;
                case 1:
                    this.appUtils.showAlertMessage(this, getString(R.string.success), PayUTransStatusText);
                    break;
            }
        }
        if (beaconName != null) {
            this.appUtils.showWarningDialog(this, getString(R.string.beaconNearBy, beaconName.trim()), getString(R.string.shopAndPayText, getString(R.string.app_name)), R.drawable.merchantpayicon72);
        }
    }

    /**
     * Called from onStop. With the app still in the foreground it stops the inactivity timer.
     * Otherwise it marks inBackground and restarts the full timeout, so expiry is counted from
     * when the app left the screen. pausedFlag is set only when a pause preceded this stop.
     */
    public void view_stopped(Activity activity) {
        if (!isAppIsInBackground(activity)) {
            inBackground = false;
            stopDisconnectTimer();
        } else {
            inBackground = true;
            resetDisconnectTimer();
        }
        if (lifecycleState.equals("paused")) {
            pausedFlag = true;
        }
    }

    /**
     * Loads the school list and builds three maps for the fee screens: ID to institute_name,
     * Merchant ID to institute_name, and Fee_ID to Fee_Type. Duplicate keys keep the last entry.
     * Message is read before branching, so a response without it fails even on success. A
     * four-character code stores the maps and opens FeesActivity; any other code shows Message.
     */
    public void requestSchoolFeeList() {
        Document document = getFullyFormedDoc();
        this.rootElement.setAttribute("type", "Get_SchoolList");
        Element machineIdElement = document.createElement("Machine_Id");
        machineIdElement.appendChild(document.createTextNode(this.appState.getMachineId()));
        this.rootElement.appendChild(machineIdElement);
        Element mobileNumElement = document.createElement("Mobile_num");
        mobileNumElement.appendChild(document.createTextNode(this.appState.getMobileNumber()));
        this.rootElement.appendChild(mobileNumElement);
        Element sessionIdElement = document.createElement("Session_Id");
        sessionIdElement.appendChild(document.createTextNode(this.appState.getSessionId()));
        this.rootElement.appendChild(sessionIdElement);
        Element dateElemnt = document.createElement("Date");
        dateElemnt.appendChild(document.createTextNode(this.appState.getCurrentTimestamp()));
        this.rootElement.appendChild(dateElemnt);
        String requestXml = formNormalRequest(document);
        String finalRequest = formFinalRequest(requestXml);
        new VolleyCallBackRequest(finalRequest, requestXml, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String result, String responseCode, int processType) {
                try {
                    JSONObject response = new JSONObject(result);
                    String Message = response.getString("Message");
                    if (responseCode.length() == 4) {
                        JSONArray institutesArray = (JSONArray) response.get("Institute");
                        // The key contains a space: "Fee Type".
                        JSONArray fee_typeArray = (JSONArray) response.get("Fee Type");
                        int instituteSize = institutesArray.length();
                        int fee_typeSize = fee_typeArray.length();
                        JSONObject instituteNameObject = null;
                        HashMap<String, String> instituteMap = new HashMap();
                        for (int i = 0; i < instituteSize; i++) {
                            try {
                                instituteNameObject = institutesArray.getJSONObject(i);
                            } catch (Exception ex) {
                            }
                            instituteMap.put(instituteNameObject.getString("ID"), instituteNameObject.getString("institute_name"));
                        }
                        appState.setInstituteMap(instituteMap);
                        HashMap<String, String> getInstituteNameMap = new HashMap();
                        for (int j = 0; j < instituteSize; j++) {
                            try {
                                instituteNameObject = institutesArray.getJSONObject(j);
                            } catch (Exception ex2) {
                            }
                            getInstituteNameMap.put(instituteNameObject.getString("Merchant ID"), instituteNameObject.getString("institute_name"));
                        }
                        appState.setMerchantInstituteMap(getInstituteNameMap);
                        JSONObject fee_typeNameObject = null;
                        HashMap<String, String> feeTypeMap = new HashMap();
                        for (int k = 0; k < fee_typeSize; k++) {
                            fee_typeNameObject = fee_typeArray.getJSONObject(k);
                            feeTypeMap.put(fee_typeNameObject.getString("Fee_ID"), fee_typeNameObject.getString("Fee_Type"));
                        }
                        appState.setFeeTypeMap(feeTypeMap);
                        Intent intent = new Intent(MainActivity.this, FeesActivity.class);
                        startActivity(intent);
                        return;
                    }
                    appUtils.showErrorDialog(MainActivity.this, getString(R.string.oops), Message);
                } catch (Exception ex22) {
                    ex22.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels any pending countdown before posting a new one, so only one runs. The delay is
     * inactiviyTimeOut parsed as milliseconds; for example, "300000" fires after five minutes. If
     * parsing fails, the old countdown has already been removed and no new one is posted.
     */
    public void resetDisconnectTimer() {
        try {
            this.timerHandler.removeCallbacks(this.disconnectTimerTask);
            this.timerHandler.postDelayed(this.disconnectTimerTask, Long.parseLong(getString(R.string.inactiviyTimeOut)));
        } catch (Exception e) {
        }
    }

    /**
     * Removes a pending countdown without scheduling another. view_stopped uses it while the app
     * stays in the foreground.
     */
    public void stopDisconnectTimer() {
        try {
            this.timerHandler.removeCallbacks(this.disconnectTimerTask);
        } catch (Exception e) {
        }
    }

    /**
     * Runs when the countdown ends. On a live activity it copies inBackground into sessionExpired
     * and shows the session dialog; a finishing activity only clears sessionExpired.
     */
    private final Runnable disconnectTimerTask = new Runnable() {
        @Override
        public void run() {
            try {
                int seconds = (int) ((System.currentTimeMillis() - 0) / 1000);
                int minutes = seconds / 60;
                seconds %= 60;
                if (!MainActivity.this.isFinishing()) {
                    MainActivity.sessionExpired = inBackground;
                    appUtils.showSessionDialog(MainActivity.this, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
                } else {
                    MainActivity.sessionExpired = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Loads the TAC cashback report. Data is a JSON string whose Table and Table1 arrays are
     * stored in appState before TACReferNEarn opens. The success path and the other path parse and
     * store the same way, so a response without Data or either table fails and is only logged.
     */
    public void requestTacCashbackReport() {
        Document document = getFullyFormedDoc();
        this.rootElement.setAttribute("type", "TAconnectRefer");
        Element machineIdElement = document.createElement("Machine_Id");
        machineIdElement.appendChild(document.createTextNode(this.appState.getMachineId()));
        this.rootElement.appendChild(machineIdElement);
        Element mobileNumElement = document.createElement("Mobile_num");
        mobileNumElement.appendChild(document.createTextNode(this.appState.getMobileNumber()));
        this.rootElement.appendChild(mobileNumElement);
        Element sessionIdElement = document.createElement("Session_Id");
        sessionIdElement.appendChild(document.createTextNode(this.appState.getSessionId()));
        this.rootElement.appendChild(sessionIdElement);
        Element statementElement = document.createElement("Statement");
        statementElement.appendChild(document.createTextNode("GetTACCashbackReport"));
        this.rootElement.appendChild(statementElement);
        Element referralMobileNumberElement = document.createElement("ReferralMobileNumber");
        referralMobileNumberElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(referralMobileNumberElement);
        Element tacIdElement = document.createElement("TACID");
        tacIdElement.appendChild(document.createTextNode(this.appState.getTacId()));
        this.rootElement.appendChild(tacIdElement);
        Element referenceTacidElement = document.createElement("ReferenceTACID");
        referenceTacidElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(referenceTacidElement);
        Element dateElement = document.createElement("Date");
        dateElement.appendChild(document.createTextNode(this.appState.getCurrentTimestamp()));
        this.rootElement.appendChild(dateElement);
        String requestXml = formNormalRequest(document);
        String finalRequest = formFinalRequest(requestXml);
        new VolleyCallBackRequest(finalRequest, requestXml, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        String dataStr = responseObject.getString("Data");
                        JSONObject dataObject = new JSONObject(dataStr);
                        JSONArray tableArray = dataObject.getJSONArray("Table");
                        JSONArray table1Array = dataObject.getJSONArray("Table1");
                        appState.setReferNEarnTable(tableArray);
                        appState.setReferNEarnDetails(table1Array);
                        Intent CBIntent = new Intent(MainActivity.this, TACReferNEarn.class);
                        startActivity(CBIntent);
                        return;
                    }
                    String dataStr2 = responseObject.getString("Data");
                    JSONObject dataObject2 = new JSONObject(dataStr2);
                    JSONArray tableArray2 = dataObject2.getJSONArray("Table");
                    JSONArray table1Array2 = dataObject2.getJSONArray("Table1");
                    appState.setReferNEarnTable(tableArray2);
                    appState.setReferNEarnDetails(table1Array2);
                    Intent CBIntent2 = new Intent(MainActivity.this, TACReferNEarn.class);
                    startActivity(CBIntent2);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps one loader. A visible loader is hidden and cancelled first, then a new non-cancelable
     * spinner with the given message replaces it.
     */
    public void showProgressDialog(String message) {
        if (!(this.progressDialog == null || !this.progressDialog.isShowing() || this.progressDialog == null)) {
            this.progressDialog.hide();
            this.progressDialog.cancel();
            this.progressDialog = null;
        }
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(message);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * Loads the user's referrals (Data.Table) into appState, then requests the cashback report,
     * which opens the refer-and-earn screen. Both code paths do the same.
     */
    public void requestMyReferrals() {
        Document document = getFullyFormedDoc();
        this.rootElement.setAttribute("type", "TAconnectRefer");
        Element machineIdElement = document.createElement("Machine_Id");
        machineIdElement.appendChild(document.createTextNode(this.appState.getMachineId()));
        this.rootElement.appendChild(machineIdElement);
        Element mobileNumElement = document.createElement("Mobile_num");
        mobileNumElement.appendChild(document.createTextNode(this.appState.getMobileNumber()));
        this.rootElement.appendChild(mobileNumElement);
        Element sessionIdElement = document.createElement("Session_Id");
        sessionIdElement.appendChild(document.createTextNode(this.appState.getSessionId()));
        this.rootElement.appendChild(sessionIdElement);
        Element statementElement = document.createElement("Statement");
        statementElement.appendChild(document.createTextNode("MyReferrals"));
        this.rootElement.appendChild(statementElement);
        Element referralMobileNumberElement = document.createElement("ReferralMobileNumber");
        referralMobileNumberElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(referralMobileNumberElement);
        Element tacIdElement = document.createElement("TACID");
        tacIdElement.appendChild(document.createTextNode(this.appState.getTacId()));
        this.rootElement.appendChild(tacIdElement);
        Element referenceTacidElement = document.createElement("ReferenceTACID");
        referenceTacidElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(referenceTacidElement);
        Element dateElement = document.createElement("Date");
        dateElement.appendChild(document.createTextNode(this.appState.getCurrentTimestamp()));
        this.rootElement.appendChild(dateElement);
        String requestXml = formNormalRequest(document);
        String finalRequest = formFinalRequest(requestXml);
        new VolleyCallBackRequest(finalRequest, requestXml, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        String dataStr = responseObject.getString("Data");
                        JSONArray myRferralsArray = new JSONObject(dataStr).getJSONArray("Table");
                        appState.setMyReferrals(myRferralsArray);
                        requestTacCashbackReport();
                        return;
                    }
                    String dataStr2 = responseObject.getString("Data");
                    JSONArray myRferralsArray2 = new JSONObject(dataStr2).getJSONArray("Table");
                    appState.setMyReferrals(myRferralsArray2);
                    requestTacCashbackReport();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Referral lookup without a TAC id. A four-character code with rows in Data.Table opens the
     * referrers list; with no rows, or with any other code, registration opens. Message must be
     * present, or nothing opens.
     */
    public void requestReferralDetails() {
        Document document = getFullyFormedDoc();
        this.rootElement.setAttribute("type", "TAconnectRefer");
        Element machineIdElement = document.createElement("Machine_Id");
        machineIdElement.appendChild(document.createTextNode(this.appState.getMachineId()));
        this.rootElement.appendChild(machineIdElement);
        Element mobileNumElement = document.createElement("Mobile_num");
        mobileNumElement.appendChild(document.createTextNode(this.appState.getMobileNumber()));
        this.rootElement.appendChild(mobileNumElement);
        Element sessionIdElement = document.createElement("Session_Id");
        sessionIdElement.appendChild(document.createTextNode(this.appState.getSessionId()));
        this.rootElement.appendChild(sessionIdElement);
        Element statementElement = document.createElement("Statement");
        statementElement.appendChild(document.createTextNode("GetReferralDetails"));
        this.rootElement.appendChild(statementElement);
        Element referralMobileNumberElement = document.createElement("ReferralMobileNumber");
        referralMobileNumberElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(referralMobileNumberElement);
        Element tacIdElement = document.createElement("TACID");
        tacIdElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(tacIdElement);
        Element referenceTacidElement = document.createElement("ReferenceTACID");
        referenceTacidElement.appendChild(document.createTextNode(""));
        this.rootElement.appendChild(referenceTacidElement);
        Element dateElement = document.createElement("Date");
        dateElement.appendChild(document.createTextNode(this.appState.getCurrentTimestamp()));
        this.rootElement.appendChild(dateElement);
        String requestXml = formNormalRequest(document);
        String finalRequest = formFinalRequest(requestXml);
        new VolleyCallBackRequest(finalRequest, requestXml, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    String message = responseObject.getString("Message");
                    if (responseCode.length() == 4) {
                        String dataStr = responseObject.getString("Data");
                        if (new JSONObject(dataStr).getJSONArray("Table").length() > 0) {
                            Intent tacReferersIntent = new Intent(MainActivity.this, TACReferersList.class);
                            startActivity(tacReferersIntent);
                            return;
                        }
                        Intent tacRegisterIntent = new Intent(MainActivity.this, TACRegistration.class);
                        startActivity(tacRegisterIntent);
                        return;
                    }
                    Intent tacRegisterIntent2 = new Intent(MainActivity.this, TACRegistration.class);
                    startActivity(tacRegisterIntent2);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the VCIP response stored by requestVcipProcess. It takes the date part before "T" of
     * the last Data entry's VCIPDate and the date part before the space of the current timestamp,
     * then opens the VCIP status page.
     */
    public void checkVcipStatus() {
        try {
            String vcipStatusData = this.appState.getVcipStatusJson();
            String vcipDate = null;
            JSONObject responseObject = new JSONObject(vcipStatusData);
            JSONArray tableArray = (JSONArray) responseObject.get("Data");
            String currentDate = this.appState.getCurrentTimestamp().split(" ")[0];
            for (int vcipSize = 0; vcipSize < tableArray.length(); vcipSize++) {
                JSONObject vcipObject = tableArray.getJSONObject(vcipSize);
                vcipDate = vcipObject.getString("VCIPDate").split("T")[0];
            }
            if (vcipDate.equalsIgnoreCase(currentDate)) {
                Intent intent = new Intent(MainActivity.this, VCIPStatusPage.class);
                startActivity(intent);
                return;
            }
            Intent statusIntent = new Intent(MainActivity.this, VCIPStatusPage.class);
            startActivity(statusIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the content with a new ScanFragment under the shared tag.
     */
    public void showScanFragment() {
        ScanFragment scanfrag = new ScanFragment();
        FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
        transaction2.replace(R.id.content, scanfrag, "myFragment");
        transaction2.commit();
    }

    /**
     * Selects the home item on the bottom bar and swaps in a new home fragment directly, resetting
     * selectedTab, the subtitle and the active tab.
     */
    public void returnToHome() {
        this.bottomNav.setSelectedItemId(R.id.navigation_home);
        MenuMainFragment homeFragment = MenuMainFragment.newInstance();
        this.toolbar.setVisibility(View.VISIBLE);
        this.cardInfo.setVisibility(View.GONE);
        this.selectedTab = 1;
        this.toolbarSubtitle.setText(getResources().getString(R.string.app_name));
        this.appState.setActiveTab("0");
        FragmentTransaction homeTransaction = getSupportFragmentManager().beginTransaction();
        if (homeFragment != null) {
            homeTransaction.replace(R.id.content, homeFragment, "myFragment");
            homeTransaction.commit();
        }
    }

    /**
     * First step of the UPI chain. A merchant checksum is built over the timestamp, a new
     * transaction id, the email and the registered mobile. If the SDK reports a registered number,
     * it is stored and must equal the wallet's registered mobile before getUPIToken runs with the
     * linked flag; a different number shows an error and stops. Without a registered number,
     * getUPIToken runs unlinked, which leads to SIM selection.
     */
    public void startUpiHandshake() {
        UtilClass utils = new UtilClass();
        String timestamp = this.appState.getCurrentTimestamp();
        String transactionId = UPICheckSumGeneration.generate35digitRandomString();
        String emailId = this.appState.getEmailAddress();
        String mobileNumber = this.appState.getRegisteredMobile();
        String merchChecksum = utils.getCheckSumValue(this, timestamp, transactionId, emailId, mobileNumber);
        String upiPpaLinked = OliveUpiManager.getInstance(this).getRegisteredNumber();
        if (upiPpaLinked == null || upiPpaLinked.isEmpty()) {
            this.upiLinked = false;
        } else {
            this.upiLinked = true;
            this.appState.setUpiRegisteredNumber(upiPpaLinked);
        }
        boolean usingwalletBalance = this.upiLinked;
        if (usingwalletBalance) {
            // For example, SDK number A with wallet number A continues, while A with B stops with
            // the mismatch error.
            if (mobileNumber.equalsIgnoreCase(upiPpaLinked)) {
                getUPIToken(timestamp, transactionId, emailId, mobileNumber, merchChecksum, usingwalletBalance);
            } else {
                this.appUtils.showErrorDialog(this, this.appUtils.getLocalizedString("oops", this), this.appUtils.getLocalizedString("walletNumberUpiNumberNotSame", this));
            }
        } else {
            getUPIToken(timestamp, transactionId, emailId, mobileNumber, merchChecksum, usingwalletBalance);
        }
    }

    /**
     * Loads bus source cities. A four-character code stores Response.cities in appState and parses
     * them into busSources. Either code opens the bus booking screen, but a parse failure on
     * success is logged and nothing opens.
     */
    public void requestRedBusSource() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        final Type BeneficiariesDataArrayList = new TypeToken<ArrayList<RedbusSourcemodel>>() {
        }.getType();
        Document document = getFullyFormedDoc();
        this.rootElement.setAttribute("type", "RedBus_Source");
        Element machineIdElement = document.createElement("Machine_Id");
        machineIdElement.appendChild(document.createTextNode(this.appState.getMachineId()));
        this.rootElement.appendChild(machineIdElement);
        Element mobileNumElement = document.createElement("Mobile_num");
        mobileNumElement.appendChild(document.createTextNode(this.appState.getMobileNumber()));
        this.rootElement.appendChild(mobileNumElement);
        Element sessionIdElement = document.createElement("Session_Id");
        sessionIdElement.appendChild(document.createTextNode(this.appState.getSessionId()));
        this.rootElement.appendChild(sessionIdElement);
        Element dateElemnt = document.createElement("Date");
        dateElemnt.appendChild(document.createTextNode(this.appState.getCurrentTimestamp()));
        this.rootElement.appendChild(dateElemnt);
        String requestXml = formNormalRequest(document);
        String finalRequest = formFinalRequest(requestXml);
        new VolleyCallBackRequest(finalRequest, requestXml, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    if (responseCode.length() == 4) {
                        JSONArray jsonArray = (JSONArray) new JSONObject(response).getJSONObject("Response").get("cities");
                        appState.setRedbusCities(jsonArray);
                        busSources = (ArrayList) gson.fromJson(jsonArray.toString(), BeneficiariesDataArrayList);
                        Intent intent = new Intent(MainActivity.this, RedbusNewMainActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainActivity.this, RedbusNewMainActivity.class);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
