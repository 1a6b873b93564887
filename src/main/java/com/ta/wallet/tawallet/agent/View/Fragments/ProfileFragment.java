/*
 * Drives the wallet profile screen inside MainActivity: it labels and shows or hides a set of
 * account-action buttons, then routes each tap either straight to another activity or through a
 * server request whose reply picks the next screen. Labels come from WalletDialogHelper.getLabel,
 * and visibility follows KYC, email and screen-lock flags read from the GlobalClass application
 * object, which is also where replies and screen-lock settings are written back. The usage-cap,
 * auto-pay and VCIP requests all fill MainActivity's shared rootElement and getFullyFormedDoc,
 * turn it into a request string with formNormalRequest and formFinalRequest, and handle the reply
 * in a FinalResponseListener. Screen lock is toggled by a device-credential confirmation whose
 * result comes back through onActivityResult. onCreateView must run before onResume or any click
 * handler, because it assigns every view field and globalApp.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.UserPreferences;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.Standinginstruction;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.AutopayRequests;
import com.ta.wallet.tawallet.agent.View.Activities.ChangeCurrentAddressActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ChangePassword;
import com.ta.wallet.tawallet.agent.View.Activities.EditProfile;
import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;
import com.ta.wallet.tawallet.agent.View.Activities.IncomeVerification;
import com.ta.wallet.tawallet.agent.View.Activities.LedgerStatementActivityNew;
import com.ta.wallet.tawallet.agent.View.Activities.QRCodeGenerationActivity;
import com.ta.wallet.tawallet.agent.View.Activities.TPINCreate;
import com.ta.wallet.tawallet.agent.View.Activities.TPINUtility;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateBankDetails;
import com.ta.wallet.tawallet.agent.View.Activities.UsageCapUtility;
import com.ta.wallet.tawallet.agent.View.Activities.UserInfo;
import com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess.VCIPScheduleActivity;
import com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess.VCIPStatusPage;
import com.ta.wallet.tawallet.agent.View.Activities.VerifyPAN;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.AccountClosureActivity;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.FullKycRequestSubmission;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.KycUpgradeSelectionActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Profile fragment; it keeps no saved-instance state, so everything shown is rebuilt from
 * GlobalClass on each onCreateView and partly refreshed in onResume.
 */
public class ProfileFragment extends Fragment {


    /**
     * Shared helper for localized labels and for the alert, error, status, confirm and language
     * dialogs this screen shows.
     */
    WalletDialogHelper commonUtils = new WalletDialogHelper();

    /**
     * Text views next to the buttons; onCreateView sets their localized text, and the full-KYC one
     * also gets its own click handler and visibility rule.
     */
    CustomTextView
            tvUserInfo,
            tvVerifyEmail,
            tvEditProfile,
            tvChangePassword,
            tvTpin,
            tvUpgradeWallet,
            tvUsageCap,
            tvUpdateBankDetails,
            closureText,
            tvFullKyc,
            tvLinkPan,
            tvDisableSi,
            tvChangeAddress,
            tvScreenLock,
            tvIncomeVerification,
            qrCodeText,
            ledgerText;

    ImageView editImage,profileImage;
    /**
     * Request codes for the device-credential screen; onActivityResult switches on the literals 0
     * and 1, so these values and those case labels must change together.
     */
    int enableRequestCode = 0, disableRequestCode = 1;
    /**
     * Chooses what a tap on the screen-lock button does: true runs disableScreenLock, false runs
     * enableScreenLock; set in onCreateView and flipped in onActivityResult.
     */
    boolean screenLockEnabled = false;
    /**
     * Set by the auto-pay reply handler to say whether any returned entry has auto-pay or a
     * reminder turned on.
     */
    boolean autoPayFound = false;
    /**
     * Public button fields, all assigned by findViewById in onCreateView; they stay null until
     * that has run.
     */
    public AppCompatButton userInfoButton,verifyEmailButton,editProfileButton,changePasswordButton,upgradeWalletButton,updateBankDetailsButton,linkPanButton,disableSiButton,closureButton,tpinButton,usageCapButton,qrCodeButton
            ,ledgerButton,screenLockButton,incomeVerificationButton,changeAddressButton,logoutButton;
    public CustomTextViewBold profileNameText,profileMobileText,profileEmailText;
    public CustomTextView tvAccount,emailText,tvLogout,mobileText,selectLanguageText;
    /**
     * Replaced wholesale with the Gson-parsed list on each auto-pay reply.
     */
    ArrayList<AutopayRequests> autoPayRequests = new ArrayList<>();
    /**
     * Application object holding session, profile, KYC and screen-lock state; assigned in
     * onCreateView, and getAppData assigns it if it is still null.
     */
    GlobalClass globalApp;
    UserPreferences helper;

    static {
        // Lets vector drawables be loaded from resources on older platform versions
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Returns the static data held by GlobalClass, fetching the application object from the host
     * activity first when globalApp has not been set, so checkPanAndVerify can run before or after
     * onCreateView.
     */
    private StaticDataBase getAppData() {
        if (globalApp != null) {
            return globalApp.getStaticData();
        } else {
            globalApp = (GlobalClass) getActivity().getApplicationContext();
            return globalApp.getStaticData();
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Opens the full-KYC request form; wired to tvFullKyc, which onCreateView hides once the KYC
     * status is "1".
     */
    private void openFullKycRequest(View view) {
        startActivity(new Intent(getActivity(), FullKycRequestSubmission.class));
    }

    /**
     * Decides whether to show "already linked" or open the PAN screen; getAppData is called again
     * for each field rather than cached in a local.
     */
    private void checkPanAndVerify() {
        /*If pan, verified flag and form60 flag all exist*/
        if (getAppData().getPAN() != null && getAppData().getIsPanVerified() != null && getAppData().getForm60() != null) {
            // Only this exact combination shows the message: a PAN of 10 characters, verified flag
            // "1" and form60 flag "0". For example PAN verified "1" with form60 "1" falls to the
            // next branch and opens VerifyPAN, as does any other mix.
            if (getAppData().getPAN().length() == 10 && getAppData().getIsPanVerified().equalsIgnoreCase("1") && getAppData().getForm60().equalsIgnoreCase("0"))/*user already verified his pan*/ {
                commonUtils.showMessage(getActivity(), commonUtils.getLabel("panNumAlreadyLinkedWithWallet", getActivity()));
            } else if (getAppData().getIsPanVerified().equalsIgnoreCase("1") && getAppData().getForm60().equalsIgnoreCase("1")) {
                openVerifyPan();
            } else {
                openVerifyPan();
            }

        } else {
            // Any of PAN, verified flag or form60 missing goes straight to the PAN screen.
            openVerifyPan();
        }
    }

    /**
     * Shared by every branch of checkPanAndVerify that does not show the already-linked message.
     */
    private void openVerifyPan() {
        startActivity(new Intent(getActivity(), VerifyPAN.class));
    }

    /**
     * Click target of the update-bank-details button.
     */
    private void openBankDetails(View view) {
        startActivity(new Intent(getActivity(), UpdateBankDetails.class));
    }

    /**
     * Click target of the ledger (passbook) button.
     */
    private void openLedgerStatement(View view) {
        startActivity(new Intent(getActivity(), LedgerStatementActivityNew.class));
    }

    /**
     * Click target of the account-closure button.
     */
    private void openAccountClosure(View view) {
        startActivity(new Intent(getActivity(), AccountClosureActivity.class));
    }

    /**
     * Hands navigation to ActivityNavigator with the fixed value 6 and the host activity.
     */
    public void onVerifyEmailClick(View view) {
        new ActivityNavigator().navigate(6, getActivity());
    }

    /**
     * Reads the VCIP reply that requestVcipProcess stored in globalApp just before calling here,
     * so that call order is required.
     */
    public void openVcipStatus() {
        try {
            String responseString = globalApp.getVcipResponse();
            // Expects a top-level "Data" array; a missing key or a non-array value throws and is
            // caught below, so no screen opens.
            JSONArray dataArray = (JSONArray) new JSONObject(responseString).get("Data");
            // Only the part of the current timestamp before the first space is compared.
            String vcipDateTime = globalApp.getCurrentTimestamp();
            String vcipdate = vcipDateTime.split(" ")[0];
            String selectedDate = null;
            // Each pass overwrites selectedDate, so only the last entry's VCIPDate counts; for a
            // value shaped like yyyy-MM-ddTHH:mm:ss the split keeps the part before "T".
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject sitObject = dataArray.getJSONObject(i);
                selectedDate = sitObject.getString("VCIPDate").split("T")[0];
            }
            // With an empty Data array selectedDate is still null here, the call throws, the catch
            // logs it and no activity starts; both branches otherwise open VCIPStatusPage.
            if (selectedDate.equalsIgnoreCase(vcipdate)) {
                startActivity(new Intent(getActivity(), VCIPStatusPage.class));
            } else {
                startActivity(new Intent(getActivity(), VCIPStatusPage.class));
            }

        } catch (Exception e) {
            // Any parse or lookup failure is only logged; the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * TPIN status "1" opens the TPIN utility screen; every other value opens TPIN creation.
     */
    public void openTpin(View view) {
        if(globalApp.getTpinStatus().equalsIgnoreCase("1"))
        startActivity(new Intent(getActivity(), TPINUtility.class));
        else
            startActivity(new Intent(getActivity(), TPINCreate.class));

    }
    /**
     * Reached only after the QR button's handler has checked the KYC status.
     */
    public void openQrCode(View view) {
        startActivity(new Intent(getActivity(), QRCodeGenerationActivity.class));


    }
    /**
     * Receives the device-credential result started by enableScreenLock or disableScreenLock and
     * updates both the global flag and this screen's button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The case labels are literals that have to match disableRequestCode (1) and
        // enableRequestCode (0).
        switch (requestCode) {
            case 1:
                // Repeats the request-code match against the field, so the branch runs only while
                // disableRequestCode is 1.
                if (requestCode == disableRequestCode) {
                    // A cancelled or failed confirmation leaves everything as it was.
                    if (resultCode == getActivity().RESULT_OK) {
                        // Clears the global flag, then points the button back to "enable" and sets
                        // the local flag so the next tap calls enableScreenLock.
                        globalApp.setScreenLockEnabled(false);
                        screenLockButton.setText(commonUtils.getLabel("enablescreenlock", getActivity()));
                        screenLockButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_enablescreenlock, 0, R.color.transparent, 0);
                        screenLockEnabled = false;
                        commonUtils.showStatusMessage(getActivity(), commonUtils.getLabel("screenlockdisabled", getActivity()), "");

                    }
                }
                break;
            case 0:
                // Runs only while enableRequestCode is 0; a result other than RESULT_OK changes
                // nothing.
                if (requestCode == enableRequestCode) {
                    if (resultCode == getActivity().RESULT_OK) {
                        // Besides setting the flag, saves the current mobile number and login
                        // credential as the screen-lock copies; onCreateView later shows the lock
                        // as on only when the saved number equals the logged-in number.
                        globalApp.setScreenLockEnabled(true);
                        String pin = globalApp.getMobileNumber();
                        String max = globalApp.getLoginCredential();
                        globalApp.setScreenLockMobileNumber(pin);
                        globalApp.setScreenLockCredential(max);
                        // Switches the button to "disable" and sets the local flag so the next tap
                        // calls disableScreenLock.
                        screenLockButton.setText(commonUtils.getLabel("disablescreenlock", getActivity()));
                        screenLockButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_disable_screen_lock_authentication, 0, R.color.transparent, 0);
                        screenLockEnabled = true;
                        commonUtils.showStatusMessage(getActivity(), commonUtils.getLabel("screenlockenabled", getActivity()), "");

                    }
                    break;
                }
        }
    }

    /*Inflates the layout and initializes all views in the fragment*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // view.
        View view = inflater.inflate(R.layout.fragment_profile_new, container, false);
        // Needed for onCreateOptionsMenu to be called, which adds the help/FAQ item.
        setHasOptionsMenu(true);
        /*Initializing all buttons*/
        helper = new UserPreferences(getActivity());
        // Every button lookup must succeed for the setText and listener calls further down; a
        // missing id gives null and those calls would throw.
        userInfoButton = (AppCompatButton) view.findViewById(R.id.newbtnUserInfo);
        verifyEmailButton = (AppCompatButton) view.findViewById(R.id.newbtnVerifyEmail);
        editProfileButton = (AppCompatButton) view.findViewById(R.id.newbtnEditProfile);
        changePasswordButton = (AppCompatButton) view.findViewById(R.id.newbtnChangepassword);
        upgradeWalletButton = (AppCompatButton) view.findViewById(R.id.btnUpgradeWallet); 
        updateBankDetailsButton = (AppCompatButton) view.findViewById(R.id.newbtnUpdateBankDetails);
        linkPanButton = (AppCompatButton) view.findViewById(R.id.newbtnLinkPan);
        disableSiButton = (AppCompatButton) view.findViewById(R.id.btnDisableSI);
        closureButton = (AppCompatButton) view.findViewById(R.id.newClosureAcc);
        tpinButton = (AppCompatButton) view.findViewById(R.id.newbtnTPIN);
        usageCapButton = (AppCompatButton) view.findViewById(R.id.newbtnUsageCap);
        qrCodeButton = (AppCompatButton) view.findViewById(R.id.btnUserQRCode);
        ledgerButton = (AppCompatButton) view.findViewById(R.id.btnledgerStatement);
        screenLockButton = (AppCompatButton) view.findViewById(R.id.btnScreenlock);
        incomeVerificationButton = (AppCompatButton) view.findViewById(R.id.btnIncomeverification);
        changeAddressButton = (AppCompatButton) view.findViewById(R.id.btnchangecurrentaddress);
        logoutButton = (AppCompatButton) view.findViewById(R.id.btnLogout);

        /*Initializing all TextViews*/

        profileNameText = view.findViewById(R.id.new_tvprofile_name);
        // Text views are looked up in the same pass, before any label is applied.
        tvLogout = view.findViewById(R.id.tvLogout);
        tvScreenLock = view.findViewById(R.id.tvScreenlock);
        mobileText = view.findViewById(R.id.tv_mobile);
        profileMobileText = view.findViewById(R.id.new_tvprofile_mobile);
        emailText = view.findViewById(R.id.tv_email);
        profileEmailText = view.findViewById(R.id.new_tvprofile_email);
        tvUserInfo = view.findViewById(R.id.btnUserInfo);
        tvDisableSi = view.findViewById(R.id.tvDisableSI);
        selectLanguageText = view.findViewById(R.id.tvselectlanguage);
        tvAccount = view.findViewById(R.id.tv_account);
        tvUpgradeWallet = view.findViewById(R.id.tvUpgradeWallet);
        tvUsageCap = view.findViewById(R.id.btnUsageCap);
        tvUpdateBankDetails = view.findViewById(R.id.btnUpdateBankDetails);
        closureText = view.findViewById(R.id.btnClosureAcc);
        tvLinkPan = view.findViewById(R.id.btnLinkPan);
        tvFullKyc = view.findViewById(R.id.btnRequestForFullKyc);
        tvChangeAddress=view.findViewById(R.id.tvchangecurrentaddress);
        ledgerText=view.findViewById(R.id.ledgerStatement);
        tvIncomeVerification=view.findViewById(R.id.tvIncomeverification);
        profileImage=view.findViewById(R.id.profilecircularimage);
        qrCodeText=view.findViewById(R.id.UserQRCode);

        editImage = view.findViewById(R.id.ivEdit);
        // Assigned here before first use; onResume and the click handlers depend on this
        // assignment.
        globalApp = (GlobalClass) getActivity().getApplicationContext();
        // Header name, mobile and email are filled from the application object; onResume refreshes
        // name and email but not mobile.
        profileNameText.setText(globalApp.getProfileName());
        profileMobileText.setText(globalApp.getMobileNumber());
        profileEmailText.setText(globalApp.getEmail());
        tvVerifyEmail = view.findViewById(R.id.btnVerifyEmail);
        // Email verified "1" hides the verify-email button; any other value, including "0", shows
        // it.
        if (globalApp.getEmailVerified().equalsIgnoreCase("1"))
            verifyEmailButton.setVisibility(View.GONE);
        else
            verifyEmailButton.setVisibility(View.VISIBLE);

        tvEditProfile = view.findViewById(R.id.btnEditProfile);
        tvChangePassword = view.findViewById(R.id.btnChangepassword);
        tvTpin = view.findViewById(R.id.btnTPIN);

        // Button captions come from WalletDialogHelper.getLabel by key, so text follows the chosen
        // app language.
        userInfoButton.setText(commonUtils.getLabel("userInfo",getActivity()));
        verifyEmailButton.setText(commonUtils.getLabel("verifyEmail",getActivity()));
        upgradeWalletButton.setText(commonUtils.getLabel("upgradeWallet",getActivity()));
        updateBankDetailsButton.setText(commonUtils.getLabel("updateDetails",getActivity()));
        linkPanButton.setText(commonUtils.getLabel("linkPan",getActivity()));
        disableSiButton.setText(commonUtils.getLabel("disablesi",getActivity()));
        closureButton.setText(commonUtils.getLabel("accountClosureRequest",getActivity()));
        tpinButton.setText(commonUtils.getLabel("tpin",getActivity()));
        usageCapButton.setText(commonUtils.getLabel("setUsageCap",getActivity()));
        qrCodeButton.setText(commonUtils.getLabel("myqrcode",getActivity()));
        ledgerButton.setText(commonUtils.getLabel("activity_m_passbook",getActivity()));
        incomeVerificationButton.setText(commonUtils.getLabel("incomeVerification",getActivity()));
        changeAddressButton.setText(commonUtils.getLabel("changeaddress",getActivity()));
        logoutButton.setText(commonUtils.getLabel("logOut",getActivity()));

        // Matching labels on the text views; several keys repeat those used for the buttons above.
        tvVerifyEmail.setText(commonUtils.getLabel("verifyEmail",getActivity()));
        tvUpgradeWallet.setText(commonUtils.getLabel("upgradeWallet",getActivity()));
        tvUserInfo.setText(commonUtils.getLabel("userInfo",getActivity()));
        // Uses the older Resources.getDrawable call, while the next drawable uses ContextCompat;
        // both set a left-hand icon only.
        tvVerifyEmail.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.email_round), null, null, null);
        selectLanguageText.setText(commonUtils.getLabel("selectlanguage",getActivity()));
        tvEditProfile.setText(commonUtils.getLabel("edit_profile",getActivity()));
        tvEditProfile.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.user__4_), null, null, null);
        changePasswordButton.setText(commonUtils.getLabel("changepwd",getActivity()));
        tvTpin.setText(commonUtils.getLabel("tpin",getActivity()));
        qrCodeText.setText(commonUtils.getLabel("myqrcode",getActivity()));
        tvUsageCap.setText(commonUtils.getLabel("setUsageCap",getActivity()));
        tvUpdateBankDetails.setText(commonUtils.getLabel("updateDetails",getActivity()));
        tvDisableSi.setText(commonUtils.getLabel("disablesi",getActivity()));
        // Starts with the "enable" label; the screen-lock branches below set the real text.
        tvScreenLock.setText(commonUtils.getLabel("enablescreenlock",getActivity()));
        tvChangeAddress.setText(commonUtils.getLabel("changeaddress",getActivity()));
        tvIncomeVerification.setText(commonUtils.getLabel("incomeVerification",getActivity()));
        closureText.setText(commonUtils.getLabel("accountClosureRequest",getActivity()));
        tvLinkPan.setText(commonUtils.getLabel("linkPan",getActivity()));
        tvFullKyc.setText(commonUtils.getLabel("iwantFullKyc",getActivity()));
        tvLogout.setText(commonUtils.getLabel("logOut",getActivity()));
        ledgerText.setText(commonUtils.getLabel("activity_m_passbook",getActivity()));



        // KYC status "1" hides the full-KYC request prompt; any other value shows it.
        if (globalApp.getKycStatus().equalsIgnoreCase("1"))
            tvFullKyc.setVisibility(View.GONE);
        else
            tvFullKyc.setVisibility(View.VISIBLE);

        // Hides the screen-lock button when the device has no secure lock screen, since
        // createConfirmDeviceCredentialIntent needs one; a failure getting the service is only
        // logged.
        try {
            KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
            if (!keyguardManager.isKeyguardSecure()) {
                screenLockButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*If Screenlock feature enable for this user */
        if (globalApp.getScreenLockEnabled().equals(true))
            try {
                // Reached only when the global screen-lock flag is true. The lock counts as on
                // only if both numbers exist and match ignoring case, and only that path sets
                // screenLockEnabled to true; a lock saved under another mobile number shows
                // "enable", so tapping it re-enables for the current number.
                if (globalApp.getScreenLockMobileNumber() != null && globalApp.getMobileNumber() != null)/*Screen-lock enabled*/ {
                    if (globalApp.getScreenLockMobileNumber().equalsIgnoreCase(globalApp.getMobileNumber())) {/*Mobile number matched*/
                        screenLockButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_disable_screen_lock_authentication, 0, R.color.transparent, 0);
                        screenLockButton.setText(commonUtils.getLabel("disablescreenlock", getActivity()));
                        screenLockEnabled = true;
                    } else/*Mobile number not matched*/ {
                        screenLockButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_enablescreenlock, 0, R.color.transparent, 0);
                        screenLockButton.setText(commonUtils.getLabel("enablescreenlock", getActivity()));
                    }
                } else
                    /*Screenlock not yet enabled*/ {
                    // Flag true but a number missing: shown as not enabled.
                    screenLockButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_enablescreenlock, 0, R.color.transparent, 0);
                    screenLockButton.setText(commonUtils.getLabel("enablescreenlock", getActivity()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        else
        /*Don't have screen lock*/
        {
            // Global flag not true: shown as not enabled and screenLockEnabled keeps its default
            // false.
            screenLockButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_enablescreenlock, 0, R.color.transparent, 0);
            screenLockButton.setText(commonUtils.getLabel("enablescreenlock", getActivity()));
        }
        // Income verification opens its own activity without any check in this handler.
        incomeVerificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), IncomeVerification.class);
                startActivity(intent);
            }
        });
        // KYC status "0" hides income verification; every other status shows it.
        if (globalApp.getKycStatus().equalsIgnoreCase("0"))
            incomeVerificationButton.setVisibility(View.GONE);
        else
            incomeVerificationButton.setVisibility(View.VISIBLE);

        // Toggles according to screenLockEnabled; neither path changes anything until
        // onActivityResult sees RESULT_OK.
        screenLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (screenLockEnabled)
                    disableScreenLock();
                else
                    enableScreenLock();
            }
        });
        // Opens the change-current-address screen.
        changeAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ChangeCurrentAddressActivity.class);
                startActivity(intent);
            }
        });
        // Opens the user info screen.
        userInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserInfo.class);
                startActivity(intent);
            }
        });
        // Already full-KYC users (status "1") get an alert; everyone else starts the VCIP lookup,
        // whose reply decides which KYC screen opens.
        upgradeWalletButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (globalApp.getKycStatus().equalsIgnoreCase("1")) {
                        commonUtils.showAlertDialog(getActivity(), commonUtils.getLabel("oops", getActivity()), commonUtils.getLabel("alreadyFullKYC", getActivity()));
                    } else {
                        // "GetExistingData" is sent as the Statement of the VCIP request.
                        requestVcipProcess("GetExistingData");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ORs in the underline flag so existing paint flags are kept.
        selectLanguageText.setPaintFlags(selectLanguageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // The disable-SI button first fetches auto-pay entries; the SI screen opens only if one
        // has auto-pay or a reminder on.
        disableSiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAutoPayClick(view);

            }
        });
        // Edit profile is reached through the pencil image, not a button.
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditProfile(v);
            }
        });
        // Visibility of this button is set above and refreshed in onResume.
        verifyEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVerifyEmailClick(view);
            }
        });
        // Opens change password.
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangePassword(v);
            }
        });
        // openTpin chooses create or utility from the stored TPIN status.
        tpinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTpin(v);
            }
        });

        // Opens bank-details update.
        updateBankDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBankDetails(v);
            }
        });

        // Listener sits on the text view tvFullKyc, not on a button.
        tvFullKyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFullKycRequest(view);
            }
        });


        // Opens the account closure request.
        closureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccountClosure(v);
            }
        });

        // The QR code opens only for KYC statuses other than "0" and "2".
        qrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    String userStatus = globalApp.getKycStatus();
                    // Statuses "0" and "2" show the same upgrade-to-full-KYC alert; a null status
                    // throws and is caught below, so nothing opens.
                    if(userStatus.equalsIgnoreCase("0")){

                        commonUtils.showAlertDialog(getActivity(), commonUtils.getLabel("oops", getActivity()),commonUtils.getLabel("upgradetofullkyc",getActivity()));
                    }else  if(userStatus.equalsIgnoreCase("2")){
                        commonUtils.showAlertDialog(getActivity(), commonUtils.getLabel("oops", getActivity()),commonUtils.getLabel("upgradetofullkyc",getActivity()));
                    }else {
                        // Any other status, such as "1", opens QR generation.
                        openQrCode(v);
                    }

                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }
        });

        // Logout only shows a confirm dialog with the fixed value 9; what happens on confirm is
        // handled inside WalletDialogHelper.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonUtils.showConfirmDialog(getActivity(),commonUtils.getLabel("wantToLogout",getActivity()), 9);
            }
        });

        // Opens the ledger statement.
        ledgerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLedgerStatement(v);
            }
        });


        // Language selection is a dialog, not an activity.
        selectLanguageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLanguage(v);
            }
        });

        // Usage cap first asks the server for the current settings and opens UsageCapUtility with
        // them.
        usageCapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUsageCap();
            }
        });
        // Link PAN runs the checks in checkPanAndVerify before any screen opens.
        linkPanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPanAndVerify();
            }
        });
        // All labels, visibility and listeners are in place before the view is returned.
        return view;
    }
    /**
     * Adds the help menu and routes taps on the item's action view to onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
        inflater.inflate(R.menu.profile_help_menu,menu);
        super.onCreateOptionsMenu(menu, inflater);
        // With a custom action view, tapping it does not reach onOptionsItemSelected by itself, so
        // a click listener forwards it.
        MenuItem item = menu.findItem(R.id.helpfaq);
        View actionView = MenuItemCompat.getActionView(item);
        // If the item has no action view, actionView is null; the resulting exception is caught
        // and the item keeps normal menu handling.
        try {
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(item);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Overrides Fragment.onOptionsItemSelected; only the help/FAQ item is consumed, and other
     * items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem){
        if(menuItem.getItemId() == R.id.helpfaq){
            Intent intent = new Intent(getActivity(), HelpFAQActivity.class);
            startActivity(intent);
            return true;
        }
        else
            return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /*Navigates to request for Change password Activity*/
    public void openChangePassword(View view) {
        // Opens change password; called from the button's listener.
        startActivity(new Intent(getActivity(), ChangePassword.class));
    }
    /*Navigates to request for Edit profile Activity*/
    public void openEditProfile(View view) {
        startActivity(new Intent(getActivity(), EditProfile.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Refreshes name, email and email-verified state on return from other screens such as edit
     * profile or email verification.
     */
    @Override
    public void onResume() {
        super.onResume();
        profileNameText.setText(globalApp.getProfileName());
        profileEmailText.setText(globalApp.getEmail());
        // Shows the button only for "0" and hides it for everything else, whereas onCreateView
        // shows it for anything but "1"; a value such as "2" is shown at creation and hidden after
        // resume.
        if (globalApp.getEmailVerified().equalsIgnoreCase("0"))
            verifyEmailButton.setVisibility(View.VISIBLE);
        else
            verifyEmailButton.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Asks the server for the current daily usage cap and opens UsageCapUtility with the reply.
     * The host activity must be MainActivity, or the casts throw ClassCastException.
     */
    public void requestUsageCap() {
        // The document and rootElement belong to MainActivity; this method writes onto them before
        // building the request string.
        Document doc = ((MainActivity) getActivity()).getFullyFormedDoc();
        Element rootElement = ((MainActivity) getActivity()).rootElement;
        // The type attribute on the shared root selects the request kind; each request method sets
        // its own before adding children.
        rootElement.setAttribute("type", "Set_Account_Holder_UsageCap");
        //Root Elements starts here
        {
            // Children are appended in a fixed order: machine id, mobile number, statement, the
            // three cap fields and date.
            Element machineId = doc.createElement("Machine_Id");
            machineId.appendChild(doc.createTextNode(globalApp.getMachineId()));
            ((MainActivity) getActivity()).rootElement.appendChild(machineId);

            Element mobileNumber = doc.createElement("Mobile_num");
            mobileNumber.appendChild(doc.createTextNode(globalApp.getMobileNumber()));
            ((MainActivity) getActivity()).rootElement.appendChild(mobileNumber);

            // "GetUsageCap" asks for the current settings; the three cap fields below are sent
            // empty.
            Element statement = doc.createElement("Statement");
            statement.appendChild(doc.createTextNode("GetUsageCap"));
            ((MainActivity) getActivity()).rootElement.appendChild(statement);

            Element usageCapEnabeld = doc.createElement("IsUsageCapEnable");
            usageCapEnabeld.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(usageCapEnabeld);

            Element usageCount = doc.createElement("DailyUsageCapCount");
            usageCount.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(usageCount);

            Element usageAmount = doc.createElement("DailyUsageCapAmount");
            usageAmount.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(usageAmount);


            // Timestamp taken from GlobalClass at build time.
            Element date = doc.createElement("Date");
            date.appendChild(doc.createTextNode(globalApp.getCurrentTimestamp()));
            ((MainActivity) getActivity()).rootElement.appendChild(date);
        }
        // Builds the request text from the filled document; formFinalRequest is then applied to
        // that text.
        String request = ((MainActivity) getActivity()).formNormalRequest(doc);

        String finalRequest = ((MainActivity) getActivity()).formFinalRequest(request);

        // Both the final and the plain request strings are handed over; the reply arrives through
        // the listener set next.
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, request, getActivity());
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    // processType 0 reads the three cap values; any other value reads "Message"
                    // and shows it as an error.
                    if (processType == 0) {
                        // Each field is read with getString, so a missing key throws and lands in
                        // the generic service-unavailable dialog below.
                        String usageCapEnabled = object.getString("UsageCapEnabled");
                        String usageCapAmount = object.getString("UsageCapAmount");
                        String usageCapCount = object.getString("UsageCapCount");
                        Intent intent = new Intent(getActivity(), UsageCapUtility.class);
                        intent.putExtra("UsageCapEnabled", usageCapEnabled);
                        intent.putExtra("UsageCapCount", usageCapCount);
                        intent.putExtra("UsageCapAmount", usageCapAmount);
                        startActivity(intent);
                    }else {
                        // Server text is shown as it arrives, under the "oops" title.
                        String message = object.getString("Message");
                        commonUtils.showErrorDialog(getActivity(),commonUtils.getLabel("oops",getActivity()),message);
                    }
                } catch (Exception e) {
                    // Any parse failure, including a non-JSON body, shows the generic
                    // temporarily-unavailable message.
                    commonUtils.showErrorDialog(getActivity(),commonUtils.getLabel("oops",getActivity()),commonUtils.getLabel("temporatilyServiceNotAvailable",getActivity()));
                }
            }
        });

    }

    /**
     * Starts the device-credential screen with request code 1; the lock is turned off only when
     * onActivityResult gets RESULT_OK.
     */
    public void disableScreenLock(){
        KeyguardManager km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        // Without a secure keyguard createConfirmDeviceCredentialIntent returns null, so nothing
        // starts and the tap does nothing.
        if (km.isKeyguardSecure()) {

            // Title and description strings come from app string resources, not from getLabel.
            Intent i = km.createConfirmDeviceCredentialIntent(getString(R.string.fingerprintlogindisable), getString(R.string.unlockbiometrictitle));
            startActivityForResult(i, disableRequestCode);
        }
    }
    /**
     * Same credential check as disableScreenLock but with request code 0, which makes
     * onActivityResult save the current mobile number and credential.
     */
    public void enableScreenLock(){
        KeyguardManager km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        if (km.isKeyguardSecure()) {

            // Uses the enable-specific title resource.
            Intent i = km.createConfirmDeviceCredentialIntent(getString(R.string.fingerprintlogin), getString(R.string.unlockbiometrictitle));
            startActivityForResult(i, enableRequestCode);
        }
    }
    /**
     * Click entry point for the disable-SI button.
     */
    public void onAutoPayClick(View v){
        requestAutoPayReminders();
    }
    /**
     * Fetches the user's auto-pay and reminder entries and opens the standing-instruction screen
     * only if at least one is active. Requires MainActivity as host, like requestUsageCap.
     */
    public void requestAutoPayReminders() {

        Document doc = ((MainActivity) getActivity()).getFullyFormedDoc();
        Element rootElement = ((MainActivity) getActivity()).rootElement;
        // Sets the auto-pay reminder request type on MainActivity's shared root.
        rootElement.setAttribute("type", "AutoPay_Reminders_Request");
        //Root Elements starts here
        {
            // Only machine id, mobile number, session id, statement "Get", email and date carry
            // values; every other child is sent as an empty string.
            Element machineId = doc.createElement("Machine_Id");
            machineId.appendChild(doc.createTextNode(globalApp.getMachineId()));
            ((MainActivity) getActivity()).rootElement.appendChild(machineId);

            Element mobileNumber = doc.createElement("Mobile_num");
            mobileNumber.appendChild(doc.createTextNode(globalApp.getMobileNumber()));
            ((MainActivity) getActivity()).rootElement.appendChild(mobileNumber);

            // The session id from GlobalClass is sent with this request.
            Element sessionId = doc.createElement("Session_Id");
            sessionId.appendChild(doc.createTextNode(globalApp.getSessionId()));
            ((MainActivity) getActivity()).rootElement.appendChild(sessionId);

            // "Get" asks for the list; the remaining fields describe a single entry and stay empty
            // here.
            Element statement = doc.createElement("Statement");
            statement.appendChild(doc.createTextNode("Get"));
            ((MainActivity) getActivity()).rootElement.appendChild(statement);

            Element requestId = doc.createElement("RequestID");
            requestId.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(requestId);

            Element transactionType = doc.createElement("TransactionType");
            transactionType.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(transactionType);


            Element toMobileNumber = doc.createElement("TO_MOBILE_NUMBER");
            toMobileNumber.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(toMobileNumber);

            Element description = doc.createElement("Description");
            description.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(description);

            Element optional1 = doc.createElement("IPOptional1");
            optional1.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(optional1);

            Element optional2 = doc.createElement("IPOptional2");
            optional2.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(optional2);


            Element optional3 = doc.createElement("IPOptional3");
            optional3.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(optional3);


            Element optional4 = doc.createElement("IPOptional4");
            optional4.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(optional4);


            Element optional5 = doc.createElement("IPOptional5");
            optional5.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(optional5);

            Element optional6 = doc.createElement("IPOptional6");
            optional6.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(optional6);


            Element optional7 = doc.createElement("IPOptional7");
            optional7.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(optional7);

            Element scno = doc.createElement("SCNO");
            scno.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(scno);

            Element ero = doc.createElement("ERO");
            ero.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(ero);

            Element district = doc.createElement("DISTRICT");
            district.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(district);

            Element spkey = doc.createElement("SPKEY");
            spkey.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(spkey);

            Element type = doc.createElement("Type");
            type.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(type);

            Element prePaid = doc.createElement("Prepaid");
            prePaid.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(prePaid);


            Element consent = doc.createElement("Consent");
            consent.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(consent);

            Element transactionAmount = doc.createElement("TransactionAmountlimit");
            transactionAmount.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(transactionAmount);

            Element isActive = doc.createElement("IsActive");
            isActive.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(isActive);

            Element reminder = doc.createElement("Reminder");
            reminder.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(reminder);

            Element autoPay = doc.createElement("AutoPay");
            autoPay.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(autoPay);

            // The user's email is the only profile field besides mobile number sent with this
            // request.
            Element email = doc.createElement("Email");
            email.appendChild(doc.createTextNode(globalApp.getEmail()));
            ((MainActivity) getActivity()).rootElement.appendChild(email);


            Element sp = doc.createElement("ServiceProvider");
            sp.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(sp);


            // Timestamp is the last child.
            Element date = doc.createElement("Date");
            date.appendChild(doc.createTextNode(globalApp.getCurrentTimestamp()));
            ((MainActivity) getActivity()).rootElement.appendChild(date);


        }

        // Same build sequence as requestUsageCap: normal request first, then the final form of it.
        String request = ((MainActivity) getActivity()).formNormalRequest(doc);
        String finalRequest = ((MainActivity) getActivity()).formFinalRequest(request);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, request, getActivity());
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Gson turns the "Data" array into AutopayRequests objects.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    JSONObject settlementData = new JSONObject(response);
                    // A missing "Data" key throws and is only logged by the outer catch, so the
                    // user sees no dialog.
                    JSONArray dataArray = settlementData.getJSONArray("Data");
                    // An empty array shows the no-SI-found error dialog instead of parsing.
                    if (dataArray != null && dataArray.length() > 0) {
                        try {
                            // The anonymous TypeToken subclass keeps the generic list type so Gson
                            // builds AutopayRequests elements.
                            Type type = new TypeToken<ArrayList<AutopayRequests>>() {
                            }.getType();
                            // Field names in the JSON must match AutopayRequests for its values to
                            // be filled.
                            autoPayRequests = gson.fromJson(dataArray.toString(), type);
                            for (int i = 0; i < autoPayRequests.size(); i++) {
                                // Stops at the first entry with auto-pay or reminder true. For
                                // entries [both false], [auto-pay true]: the first pass sets
                                // false, the second sets true and breaks, so the SI screen opens.
                                if (autoPayRequests.get(i).getAutoPay() || autoPayRequests.get(i).getReminder()) {
                                    autoPayFound = true;
                                    break;
                                } else
                                    autoPayFound = false;
                            }
                            // The Data array is non-empty at this point, so the loop has run at
                            // least once and set autoPayFound for this reply.
                            if(autoPayFound){
                                Intent intent = new Intent(getActivity(), Standinginstruction.class);
                                startActivity(intent);
                            }else{
                                // No active entry: an alert, not the error dialog used for an
                                // empty array.
                                commonUtils.showAlertDialog(getActivity(), commonUtils.getLabel("oops", getActivity()),commonUtils.getLabel("nosilistfound",getActivity()));
                            }
                        } catch (Exception e) {
                            // A Gson mapping failure is only logged; no dialog is shown.
                            try {
                                e.printStackTrace();
                            } catch (Exception eh) {
                                eh.printStackTrace();
                            }
                        }
                    }else{
                        commonUtils.showErrorDialog(getActivity(), commonUtils.getLabel("oops", getActivity()),commonUtils.getLabel("nosilistfound",getActivity()));
                    }
                } catch (Exception e) {
                    // Outer failures, such as a non-JSON reply, are only logged.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends a VCIP request with the given statement and opens a KYC screen picked by the response
     * code. Requires MainActivity as host; the upgrade-wallet button calls it with
     * "GetExistingData".
     */
    public void requestVcipProcess(String service) {

        Document doc = ((MainActivity) getActivity()).getFullyFormedDoc();
        Element rootElement = ((MainActivity) getActivity()).rootElement;
        // Sets the VCIP request type on the shared root.
        rootElement.setAttribute("type", "GetVCIPProcess");
        //Root Elements starts here
        {
            Element machineId = doc.createElement("Machine_Id");
            machineId.appendChild(doc.createTextNode(globalApp.getMachineId()));
            ((MainActivity) getActivity()).rootElement.appendChild(machineId);

            Element mobileNumber = doc.createElement("Mobile_num");
            mobileNumber.appendChild(doc.createTextNode(globalApp.getMobileNumber()));
            ((MainActivity) getActivity()).rootElement.appendChild(mobileNumber);

            Element sessionId = doc.createElement("Session_Id");
            sessionId.appendChild(doc.createTextNode(globalApp.getSessionId()));
            ((MainActivity) getActivity()).rootElement.appendChild(sessionId);

            // Only machine id, mobile number, session id, the service statement, Platform and Date
            // carry values; the other children are empty strings.
            Element statement = doc.createElement("Statement");
            statement.appendChild(doc.createTextNode(service));
            ((MainActivity) getActivity()).rootElement.appendChild(statement);

            Element name = doc.createElement("Name");
            name.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(name);

            Element dob = doc.createElement("DOB");
            dob.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(dob);

            Element gender = doc.createElement("Gender");
            gender.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(gender);

            Element email = doc.createElement("Email_Id");
            email.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(email);

            Element address = doc.createElement("Address");
            address.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(address);

            Element doorNumber = doc.createElement("DooreNumber");
            doorNumber.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(doorNumber);

            Element street = doc.createElement("street");
            street.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(street);

            Element area = doc.createElement("area");
            area.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(area);

            Element locality = doc.createElement("Locality");
            locality.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(locality);

            Element village = doc.createElement("Village");
            village.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(village);

            Element district = doc.createElement("District");
            district.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(district);

            Element state = doc.createElement("State");
            state.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(state);

            Element pinCode = doc.createElement("Pincode");
            pinCode.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(pinCode);

            Element aadhaar = doc.createElement("AADHAAR");
            aadhaar.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(aadhaar);

            Element pan = doc.createElement("PanCard");
            pan.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(pan);

            // Platform is sent as the fixed value "2".
            Element platform = doc.createElement("Platform");
            platform.appendChild(doc.createTextNode("2"));
            ((MainActivity) getActivity()).rootElement.appendChild(platform);


            Element poiType = doc.createElement("POIType");
            poiType.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(poiType);

            Element poi = doc.createElement("POI");
            poi.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(poi);

            Element poaType = doc.createElement("POAType");
            poaType.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(poaType);

            Element poa = doc.createElement("POA");
            poa.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(poa);

            Element kycStatus = doc.createElement("KYCStatus");
            kycStatus.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(kycStatus);

            Element skypeId = doc.createElement("SkypeID");
            skypeId.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(skypeId);

            Element vcipCallId = doc.createElement("VCIPCallID");
            vcipCallId.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(vcipCallId);

            Element vcipDate = doc.createElement("VCIPDate");
            vcipDate.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(vcipDate);

            Element vcipSlot = doc.createElement("VCIPSlot");
            vcipSlot.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(vcipSlot);


            Element rescheduledDate = doc.createElement("RescheduledOldDate");
            rescheduledDate.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(rescheduledDate);


            Element videoReference = doc.createElement("VideoReference");
            videoReference.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(videoReference);

            Element authorizedBy = doc.createElement("Authorizedby");
            authorizedBy.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(authorizedBy);

            Element blockedBy = doc.createElement("BlockedBy");
            blockedBy.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(blockedBy);

            Element AuthorizationStatus = doc.createElement("AuthorizationStatus");
            AuthorizationStatus.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(AuthorizationStatus);

            Element AadhaarandMobileMatch = doc.createElement("AadhaarMobileMatch");
            AadhaarandMobileMatch.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(AadhaarandMobileMatch);

            Element pht = doc.createElement("PHT");
            pht.appendChild(doc.createTextNode(""));
            ((MainActivity) getActivity()).rootElement.appendChild(pht);


            // Date is the last child.
            Element date = doc.createElement("Date");
            date.appendChild(doc.createTextNode(globalApp.getCurrentTimestamp()));
            ((MainActivity) getActivity()).rootElement.appendChild(date);
        }
        // Same normal-then-final request build as the other request methods.
        String request = ((MainActivity) getActivity()).formNormalRequest(doc);
        String finalRequest = ((MainActivity) getActivity()).formFinalRequest(request);
        // The reply is handled by the listener below.
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, request, getActivity());
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A non-JSON reply throws and is only logged; no screen opens.
                    JSONObject vcipObject = new JSONObject(response);
                    // Read before anything is stored, so a reply without "Message" throws here and
                    // the VCIP reply is not saved.
                    String message = vcipObject.getString("Message");

                    // Stored before branching so openVcipStatus can read it from globalApp.
                    globalApp.setVcipResponse(response);
                    // The length of the response code picks the group: four characters, or more
                    // than four. Codes shorter than four characters, or of any other length, match
                    // no branch and nothing happens.
                    if (responseCode.length() == 4) {
                        // "1111" opens scheduling with IsSchedule true; the Data array is read but
                        // the intent carries nothing from it.
                        if (responseCode.equalsIgnoreCase("1111")) {
                            JSONArray vcipArray = (JSONArray) vcipObject.get("Data");
                            Intent intent = new Intent(getActivity(), VCIPScheduleActivity.class);
                            intent.putExtra("IsSchedule", true);
                            startActivity(intent);
                        } else if (responseCode.equalsIgnoreCase("2222")) {
                            // "2222" opens the VCIP status path, which compares the stored reply's
                            // date with today before starting VCIPStatusPage.
                            globalApp.setVcipResponse(response);
                            openVcipStatus();
                        } else {
                            // Any other four-character code opens KYC upgrade selection with
                            // service available and the server message.
                            Intent intent = new Intent(getActivity(), KycUpgradeSelectionActivity.class);
                            intent.putExtra("IsserviceAvailable", true);
                            intent.putExtra("Message", message);
                            startActivity(intent);
                        }
                    } else if (responseCode.length() > 4) {
                        // "55555" is the only code that opens the selection screen with
                        // IsserviceAvailable false; other long codes pass true.
                        if (responseCode.equalsIgnoreCase("55555")) {
                            Intent intent = new Intent(getActivity(), KycUpgradeSelectionActivity.class);
                            intent.putExtra("IsserviceAvailable", false);
                            intent.putExtra("Message", message);
                            startActivity(intent);
                        } else {
                            // Every other code longer than four characters is treated as service
                            // available.
                            Intent intent = new Intent(getActivity(), KycUpgradeSelectionActivity.class);
                            intent.putExtra("IsserviceAvailable", true);
                            intent.putExtra("Message", message);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // Failures here are only logged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the language dialog using the tapped view's context.
     */
    public void changeLanguage(View inf) {
        // Labels already set on this screen are not refreshed here; a language change is picked up
        // when onCreateView runs again.
        commonUtils.showLanguageDialog(inf.getContext());
    }

}
