/*
 * Runs the UPI home screen. It shows the user's VPA and primary linked account and sends each tap
 * either to an OliveUpiManager call or to another UPI screen. Every SDK call first sets this
 * activity as the manager's listener. Results come back through onSuccessResponse or
 * onFailureResponse, keyed by an integer code; each branch hides the progress dialog, reads the
 * Result code and stores data in GlobalClass or in static fields of the next screen before opening
 * it. Some branches start the next request themselves (callPendingCollect, callPendingMandates).
 * The static account list is reloaded by fetchAllAccounts and passed through
 * handleBankAccountList, which picks the primary account and redraws the labels.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.BeneVpa;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.calbedor.upi.transport.model.sdk.SDKHandshake;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UPICheckSumGeneration;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UtilClass;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspBankPrimaryAccSelectionListAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment.SelectUPIPrimaryFragment;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Besides the SDK event listener, it implements the primary-account sheet and adapter callbacks,
 * so the selection sheet can ask this activity to set a default account or to close the sheet.
 */
public class BHIMUPIActivity extends AgentBaseActivity implements OliveUpiEventListener, SelectUPIPrimaryFragment.OnPrimaryAccountChangeInteraction, UpiPspBankPrimaryAccSelectionListAdapter.PrimaryAccountFilter {

    private ImageView headerCoverImage;
    private RelativeLayout profileLayout;
    private ImageView profilecircularimage;
    private CustomTextView tvUpiUserName;
    private LinearLayout llBhimUPIId;
    private CustomTextViewBold tvBhimUpiIDTitle;
    private CustomTextView tvBhimUpiID;
    private LinearLayout llLinkedPrimaryAccount;
    private CustomTextView tvBhimLinkedPrimaryAcc;
    private ImageView tvDownArrowIcon;
    private CustomTextView tvEditUPIId;
    private CustomTextView tvUpiLinkedBankAccounts;
    private CustomTextView tvshowUPIQrCode;
    private CustomTextView tvrecentUPIPayments;
    private CustomTextView tvReceivedRequests;
    private CustomTextView tvUpiMandate;
    private CustomTextView tvDeregisterUpiProfile;
    private LinearLayout llBtnSection;
    private CustomAppCompatButton btnCheckBalance;
    private CustomAppCompatButton btnSendMoney;
    private CustomTextView tvRequestMoney;
    /**
     * Static, so every screen whose static field is assigned from it below holds this same list by
     * reference. Clearing it when a new account list arrives also empties what those screens hold.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<>();
    /**
     * Only read and passed on in this class: to the linked-accounts, fund-transfer and
     * bank-selection screens through their static fields.
     */
    public static ArrayList<Bank> banksList = new ArrayList<>();
    /**
     * Cleared in activityLoaded. The first onResume after that only sets it, and from then on each
     * resume may refetch the accounts.
     */
    boolean shouldExecuteOnResume;
    /**
     * One handshake object is reused; doSDKHandShake overwrites each field it uses before calling
     * initiateSDK.
     */
    SDKHandshake sdkHandshake = new SDKHandshake();
    /**
     * Set by checkBalanceTapped and callFTUsingVpa. While it is true, onResume skips
     * fetchAllAccounts, so coming back from the SDK flow does not reload the account list.
     */
    boolean isAnyActionTriggered = false;
    /**
     * The last selection sheet shown. handleBankAccountList replaces it and the sheet callbacks
     * dismiss it, so those callbacks need it to be set already.
     */
    SelectUPIPrimaryFragment bottomSheetFragment;
    /**
     * Picks where a history result goes: true opens UPITransactionHistory; false stores the data
     * in GlobalClass and goes on to callPendingCollect.
     */
    boolean isTransactionHistoryCalled = false;

    @Override
    public int getView() {
        return R.layout.activity_bhimupi;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("bhimupi");
    }


    /**
     * Binds each widget field to the layout given by getView. findViewById returns null for an id
     * that is not in that layout, and the cast keeps the null.
     */
    @Override
    public void findViews() {
        headerCoverImage = (ImageView) findViewById(R.id.header_cover_image);
        profileLayout = (RelativeLayout) findViewById(R.id.profile_layout);
        profilecircularimage = (ImageView) findViewById(R.id.profilecircularimage);
        tvUpiUserName = (CustomTextView) findViewById(R.id.tvUpiUserName);
        llBhimUPIId = (LinearLayout) findViewById(R.id.llBhimUPIId);
        tvBhimUpiIDTitle = (CustomTextViewBold) findViewById(R.id.tvBhimUpiIDTitle);
        tvBhimUpiID = (CustomTextView) findViewById(R.id.tvBhimUpiID);
        llLinkedPrimaryAccount = (LinearLayout) findViewById(R.id.llLinkedPrimaryAccount);
        tvBhimLinkedPrimaryAcc = (CustomTextView) findViewById(R.id.tvBhimLinkedPrimaryAcc);
        tvDownArrowIcon = (ImageView) findViewById(R.id.tvDownArrowIcon);
        tvEditUPIId = (CustomTextView) findViewById(R.id.tvEditUPIId);
        tvUpiLinkedBankAccounts = (CustomTextView) findViewById(R.id.tvUpiLinkedBankAccounts);
        tvshowUPIQrCode = (CustomTextView) findViewById(R.id.tvshowUPIQrCode);
        tvrecentUPIPayments = (CustomTextView) findViewById(R.id.tvrecentUPIPayments);
        tvReceivedRequests = (CustomTextView) findViewById(R.id.tvReceivedRequests);
        tvUpiMandate = (CustomTextView) findViewById(R.id.tvUpiMandate);
        tvDeregisterUpiProfile = (CustomTextView) findViewById(R.id.tvDeregisterUpiProfile);
        llBtnSection = (LinearLayout) findViewById(R.id.llBtnSection);
        btnCheckBalance = (CustomAppCompatButton) findViewById(R.id.btnCheckBalance);
        btnSendMoney = (CustomAppCompatButton) findViewById(R.id.btnSendMoney);
        tvRequestMoney = (CustomTextView) findViewById(R.id.tvRequestMoney);
    }

    /**
     * Only these five links get localized text here; the balance, send and request controls keep
     * whatever the layout gives them.
     */
    @Override
    public void intializeEditableFields() {
        tvEditUPIId.setText(getAppropriateLangText("editUpiId"));
        tvUpiLinkedBankAccounts.setText(getAppropriateLangText("upiLinkedBankAccounts"));
        tvshowUPIQrCode.setText(getAppropriateLangText("showUPIQrCode"));
        tvrecentUPIPayments.setText(getAppropriateLangText("recentUPIPayments"));
        tvDeregisterUpiProfile.setText(getAppropriateLangText("deregisterUpiProfile"));
    }

    /**
     * Draws the screen from whatever mBankModel already holds (the list is static, so it may hold
     * an earlier load), requests the SDK payload key and wires the taps. Each listener except
     * deregistration first checks for a SIM card; without one it shows the finish dialog and does
     * nothing else.
     */
    @Override
    public void activityLoaded() {
        shouldExecuteOnResume = false;
        tvUpiUserName.setText(gv.getUserName());
        setValuesInScreen();
        OliveUpiManager.getInstance(this).fetchPayloadKey();

        btnCheckBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.hasSimCard(BHIMUPIActivity.this)) {
                    // Uses the primary account that setValuesInScreen or setUpiDefaultAccount last
                    // stored in gv.
                    checkBalanceTapped(gv.getUpiPrimaryAccount());
                } else {
                    pop.showFinishDialog(BHIMUPIActivity.this, pop.getLocalizedString("oops", BHIMUPIActivity.this), pop.getLocalizedString("noSImDetected", BHIMUPIActivity.this), false);
                }
            }
        });
        tvUpiLinkedBankAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.hasSimCard(BHIMUPIActivity.this)) {
                    Intent intent = new Intent(BHIMUPIActivity.this, ShowUPILinkedBankAccounts.class);
                    // The target screen reads these static fields, so they must be assigned before
                    // startActivity. They share the list objects held here.
                    ShowUPILinkedBankAccounts.mBankModel = mBankModel;
                    ShowUPILinkedBankAccounts.banksList = banksList;
                    // Passes the activity's toString text, not a reference to the activity.
                    intent.putExtra("activity", BHIMUPIActivity.this + "");
                    startActivity(intent);
                } else {
                    pop.showFinishDialog(BHIMUPIActivity.this, pop.getLocalizedString("oops", BHIMUPIActivity.this), pop.getLocalizedString("noSImDetected", BHIMUPIActivity.this), false);
                }
            }
        });

        tvRequestMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.hasSimCard(BHIMUPIActivity.this)) {
                    Intent intent = new Intent(BHIMUPIActivity.this, UPIPSPRequestMoney.class);
                    UPIPSPRequestMoney.mBankModel = mBankModel;
                    startActivity(intent);
                } else {
                    pop.showFinishDialog(BHIMUPIActivity.this, pop.getLocalizedString("oops", BHIMUPIActivity.this), pop.getLocalizedString("noSImDetected", BHIMUPIActivity.this), false);
                }
            }
        });
        tvUpiMandate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.hasSimCard(BHIMUPIActivity.this)) {
                    try {
                        // An exception while starting the mandate history request is only printed,
                        // and the screen stays as it is.
                        startMandateHistory(BHIMUPIActivity.this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    pop.showFinishDialog(BHIMUPIActivity.this, pop.getLocalizedString("oops", BHIMUPIActivity.this), pop.getLocalizedString("noSImDetected", BHIMUPIActivity.this), false);
                }
            }
        });
        tvEditUPIId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.hasSimCard(BHIMUPIActivity.this)) {
                    Intent intent = new Intent(BHIMUPIActivity.this, EditUpiId.class);
                    startActivity(intent);
                } else {
                    pop.showFinishDialog(BHIMUPIActivity.this, pop.getLocalizedString("oops", BHIMUPIActivity.this), pop.getLocalizedString("noSImDetected", BHIMUPIActivity.this), false);
                }
            }
        });
        tvReceivedRequests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.hasSimCard(BHIMUPIActivity.this)) {
                    startReceivedSentRequests(BHIMUPIActivity.this);
                } else {
                    pop.showFinishDialog(BHIMUPIActivity.this, pop.getLocalizedString("oops", BHIMUPIActivity.this), pop.getLocalizedString("noSImDetected", BHIMUPIActivity.this), false);
                }
            }
        });
        tvDeregisterUpiProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs without the SIM check. Deregistration starts only when the confirm button
                // of the dialog is tapped.
                showDeregisterConfirmation(BHIMUPIActivity.this, BHIMUPIActivity.this);

            }
        });
        tvshowUPIQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.hasSimCard(BHIMUPIActivity.this)) {
                    // Builds a UPI pay URI from the stored VPA and user name. Only spaces in the
                    // name are escaped, so a name "A B" becomes "A%20B". The remaining query
                    // parameters are fixed text.
                    String qrCodeData = "upi://pay?pa=" + gv.getUpiVpa() + "&pn=" + gv.getUserName().replaceAll(" ", "%20") + "&ver=01&mode=01&cu=INR&mc=0000&qrMedium=02";
                    // NO_WRAP keeps the Base64 text on one line with no trailing newline. The
                    // signed data that comes back is decoded with the same flag in
                    // onSuccessResponse before the QR screen opens.
                    String qrCodeDataEncoded = Base64.encodeToString(qrCodeData.getBytes(), Base64.NO_WRAP);
                    startSignedQrGeneration(BHIMUPIActivity.this, qrCodeDataEncoded);
                } else {
                    pop.showFinishDialog(BHIMUPIActivity.this, pop.getLocalizedString("oops", BHIMUPIActivity.this), pop.getLocalizedString("noSImDetected", BHIMUPIActivity.this), false);
                }

            }
        });
        llLinkedPrimaryAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.hasSimCard(BHIMUPIActivity.this)) {
                    // A new sheet is built from the current mBankModel on each tap, so it lists
                    // the latest loaded accounts.
                    bottomSheetFragment = SelectUPIPrimaryFragment.newInstance(mBankModel);
                    bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                } else {
                    pop.showFinishDialog(BHIMUPIActivity.this, pop.getLocalizedString("oops", BHIMUPIActivity.this), pop.getLocalizedString("noSImDetected", BHIMUPIActivity.this), false);
                }
            }
        });
        tvrecentUPIPayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.hasSimCard(BHIMUPIActivity.this)) {
                    startTransactionHistory(BHIMUPIActivity.this);
                } else {
                    pop.showFinishDialog(BHIMUPIActivity.this, pop.getLocalizedString("oops", BHIMUPIActivity.this), pop.getLocalizedString("noSImDetected", BHIMUPIActivity.this), false);
                }
            }
        });
        btnSendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop.hasSimCard(BHIMUPIActivity.this)) {
                    Intent intent = new Intent(BHIMUPIActivity.this, UPIPSPFundTransfer.class);
                    // Static fields are set before the start, so UPIPSPFundTransfer sees the bank
                    // list and the accounts held here.
                    UPIPSPFundTransfer.banksList = banksList;
                    UPIPSPFundTransfer.mBankModel = mBankModel;
                    startActivity(intent);
                } else {
                    pop.showFinishDialog(BHIMUPIActivity.this, pop.getLocalizedString("oops", BHIMUPIActivity.this), pop.getLocalizedString("noSImDetected", BHIMUPIActivity.this), false);
                }
            }
        });
    }

    /**
     * Shows the first account with a non-empty VPA and stores its VPA and the account itself in
     * gv. With no such account, the screen fields and globals stay unchanged.
     */
    private void setValuesInScreen() {
        for (Account model : mBankModel) {
            if (model.getVpa() != null && model.getVpa().length() > 0) {
                tvBhimUpiID.setText(model.getVpa());
                gv.setUpiVpa(model.getVpa());
                gv.setUpiPrimaryAccount(model);//saved for balance checks and payments.
                // The label is the bank name looked up by the account's IIN, then a space, then
                // the masked account number.
                tvBhimLinkedPrimaryAcc.setText(fetchBankNameUsingIIN(model.getIin()) + " " + model.getMaskedAccnumber());
                break;
            }
        }
    }

    /**
     * Only calls setDefaultAccount for the given account, which sends the VPA already stored in
     * gv. handleBankAccountList calls it when no loaded account has a VPA.
     */
    private void setVpaForIndexZeroAccount(Account mAccountModel) {
        setDefaultAccount(mAccountModel);
    }

    /**
     * Returns true at the first account with a non-empty VPA. An empty list gives false; a null
     * list throws inside the try, which is swallowed, and also gives false.
     */
    private boolean isVpaAvailForAtleastOneAcc(ArrayList<Account> mAccountModel) {
        try {
            for (Account model : mAccountModel) {
                if (model.getVpa() != null && model.getVpa().length() > 0)
                    return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Stores the first account with a non-empty VPA as the primary account in gv. If there is
     * none, or the list is null, a new empty Account is stored instead, so the primary account is
     * replaced in every case.
     */
    private void setUpiDefaultAccount(ArrayList<Account> mAccountModel) {
        Account acc = new Account();
        try {
            for (Account model : mAccountModel) {
                if (model.getVpa() != null && model.getVpa().length() > 0) {
                    acc = model;
                    break;

                }
            }
        } catch (Exception ex) {
        }
        gv.setUpiPrimaryAccount(acc);
    }

    /**
     * The confirm handler dismisses the dialog before starting deregistration through
     * startDeregister. The cancel button is given no listener of its own.
     */
    private void showConfirmationDialog(Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("deregister"))
                .setContentText(getAppropriateLangText("deregistercontent"))
                .setCancelText(getAppropriateLangText("Cancel"))
                .setConfirmText(getAppropriateLangText("confirm"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        startDeregister(BHIMUPIActivity.this);
                    }
                })
                .show();
    }


    /**
     * A session timeout is checked first; when it is found, progress is hidden and nothing else
     * runs. Most branches hide progress, cast the result to Result, and treat the code "00", in
     * any letter case, as success.
     */
    @Override
    public void onSuccessResponse(int methodto, Object result) {
        if (checkSessionTimeOut(result, BHIMUPIActivity.this)) {
            hideProgressDialog();
            return;
        }
        switch (methodto) {
            case 43:
                // Only shows a toast; this branch leaves any progress dialog on screen.
                Toast.makeText(BHIMUPIActivity.this, "Hand shake invoked ", Toast.LENGTH_LONG).show();
                break;
            case 19:
                hideProgressDialog();
                try {
                    Result<String> mCustomResult = new Result<String>();
                    // The new Result above is replaced at once by this cast. An object of another
                    // type throws here, and the catch shows the generic "temporarily not
                    // available" dialog.
                    mCustomResult = (Result<String>) result;
                    String txnMasterCode = mCustomResult.getCode();
                    String data = mCustomResult.getData();
                    // Hands handleUPIResponseByCode the code together with the balance title, the
                    // "availableBal" text built from data, an "oops" title and the raw data.
                    handleUPIResponseByCode(BHIMUPIActivity.this, txnMasterCode, getAppropriateLangText("bankBalance"), getAppropriateLangText("availableBal", data), getAppropriateLangText("oops"), data, false, false);
                } catch (Exception ex) {
                    pop.showErrorDialog(BHIMUPIActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
                break;
            case 70:
                hideProgressDialog();
                try {
                    Result<ArrayList> mCustomResult = new Result<ArrayList>();
                    mCustomResult = (Result<ArrayList>) result;
                    String txnMasterCode = mCustomResult.getCode();
                    // callPendingMandates runs whatever the code is, and also after an exception.
                    // Only on "00" is the stored pending-collect list replaced; otherwise
                    // GlobalClass keeps what it held before.
                    if (txnMasterCode.equalsIgnoreCase("00")) {
                        GlobalClass.setPendingCollectRequests(mCustomResult.getData());
                        callPendingMandates();
                    } else {
                        callPendingMandates();
                    }
                } catch (Exception ex) {
                    callPendingMandates();
                }
                break;
            case 66:
                hideProgressDialog();
                try {
                    Result<ArrayList> mCustomResult = new Result<ArrayList>();
                    mCustomResult = (Result<ArrayList>) result;
                    String txnMasterCode = mCustomResult.getCode();
                    // UPIPspMandateRequests opens in every outcome. Only a "00" reply updates the
                    // pending mandate list in GlobalClass first.
                    if (txnMasterCode.equalsIgnoreCase("00")) {
                        GlobalClass.setPendingMandateRequests(mCustomResult.getData());
                        startActivity(new Intent(BHIMUPIActivity.this, UPIPspMandateRequests.class));
                    } else {
                        startActivity(new Intent(BHIMUPIActivity.this, UPIPspMandateRequests.class));
                    }
                } catch (Exception ex) {
                    startActivity(new Intent(BHIMUPIActivity.this, UPIPspMandateRequests.class));
                }
                break;
            case 12:
                // This branch does not hide progress. It reacts only when the code is "504": the
                // user is sent to MainActivity with the result message. Other codes and exceptions
                // do nothing.
                try {
                    Result<String> mCustomResult = new Result<String>();
                    mCustomResult = (Result<String>) result;
                    String txnMasterCode = mCustomResult.getCode();
                    String data = mCustomResult.getData();
                    String txnmMessage = mCustomResult.getResult();
                    // The first test always holds when the second does, so the check comes down to
                    // the code being "504" in any letter case.
                    if (!txnMasterCode.equalsIgnoreCase("00") && txnMasterCode.equalsIgnoreCase("504")) {
                        pop.showRedirectDialog(BHIMUPIActivity.this, pop.getLocalizedString("oops", this), txnmMessage, MainActivity.class, false);
                    }
                } catch (Exception ex) {
                }
                break;
            case 49:
            case 39:
                hideProgressDialog();
                try {
                    Result<Object> mCustomResult = new Result<Object>();
                    mCustomResult = (Result<Object>) result;
                    String txnMasterCode = mCustomResult.getCode();
                    // On "00" the listener is set again before clearSDK, and then the back dialog
                    // reports success. A failed cast or a null code is only printed; progress was
                    // already hidden.
                    if (txnMasterCode.equalsIgnoreCase("00")) {
                        OliveUpiManager.getInstance(this).setListener(this);
                        OliveUpiManager.getInstance(BHIMUPIActivity.this).clearSDK();
                        pop.showBackDialog(BHIMUPIActivity.this, getAppropriateLangText("success"), getAppropriateLangText("deregisterOfUPIProfileSuccess"), false);
                    } else {
                        String txnmMessage = mCustomResult.getResult();
                        pop.showWarningAlert(BHIMUPIActivity.this, getAppropriateLangText("oops"), txnmMessage);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 54:
                hideProgressDialog();
                // Has no try, so the result must be a list of CustomerBankAccounts. The list is
                // cleared first so accounts from an earlier fetch do not repeat. Each entry's
                // accounts are appended in order; for example, entries with 2 and 1 accounts give
                // a list of 3.
                ArrayList<CustomerBankAccounts> arrayUPIBanks = (ArrayList<CustomerBankAccounts>) result;
                mBankModel.clear();
                for (CustomerBankAccounts customerBankAccounts : arrayUPIBanks) {
                    mBankModel.addAll(customerBankAccounts.getAccounts());
                }
                // mBankModel itself is passed, so the assignment inside handleBankAccountList
                // keeps the same list object.
                handleBankAccountList(mBankModel);
                break;
            case 73:
                hideProgressDialog();
                try {
                    Result<String> mCustomResult = new Result<String>();
                    mCustomResult = (Result<String>) result;
                    String txnMasterCode = mCustomResult.getCode();
                    if (txnMasterCode.equalsIgnoreCase("00")) {
                        Toast.makeText(BHIMUPIActivity.this, "Account linked to vpa", Toast.LENGTH_SHORT).show();
                        // Refetching runs handleBankAccountList again, so the labels and the
                        // primary account in gv reflect the new link.
                        fetchAllAccounts();// when linking the account is successful
                    } else {
                        String txnmMessage = mCustomResult.getResult();
                        pop.showWarningAlert(BHIMUPIActivity.this, pop.getLocalizedString("oops", this), txnmMessage);
                    }
                } catch (Exception ex) {
                    pop.showErrorDialog(BHIMUPIActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
                break;
            case 10:
                hideProgressDialog();
                try {
                    Result<String> mCustomResult = new Result<String>();
                    mCustomResult = (Result<String>) result;
                    String txnMasterCode = mCustomResult.getCode();
                    String data = mCustomResult.getData();
                    String txnmMessage = mCustomResult.getResult();
                    // Passes the fixed success and fund-transfer texts, plus the result message,
                    // to handleUPIResponseByCode.
                    handleUPIResponseByCode(BHIMUPIActivity.this, txnMasterCode, getAppropriateLangText("success"), getAppropriateLangText("upiFundTransSuccess"), getAppropriateLangText("oops"), txnmMessage, false, false);
                } catch (Exception ex) {
                    pop.showErrorDialog(BHIMUPIActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
                break;
            case 45:
            case 26:
                hideProgressDialog();
                try {
                    Result<ArrayList> mCustomResult = new Result<ArrayList>();
                    mCustomResult = (Result<ArrayList>) result;
                    String txnMasterCode = mCustomResult.getCode();
                    if (txnMasterCode.equalsIgnoreCase("00")) {
                        ArrayList transactionHistoryModels = mCustomResult.getData();
                        // Reads the flag set by callTransactionHistoryMethod (true) or
                        // callReceivedSentRequestMethod (false).
                        if (isTransactionHistoryCalled) {
                            Intent gotoTranHistActivity = new Intent(BHIMUPIActivity.this, UPITransactionHistory.class);
                            // The history is handed over through a static field assigned before
                            // startActivity.
                            UPITransactionHistory.mUpiTransactionHistoryModel = transactionHistoryModels;
                            startActivity(gotoTranHistActivity);
                        } else {
                            // Stores the loaded accounts and the short history for later screens,
                            // then starts the pending-collect request, whose reply carries the
                            // chain on.
                            GlobalClass.setUpiBankAccounts(mBankModel);
                            GlobalClass.setUpiTransactionHistory(transactionHistoryModels);
                            callPendingCollect();
                        }
                    } else {
                        pop.showErrorDialog(BHIMUPIActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                } catch (Exception ex) {
                    pop.showErrorDialog(BHIMUPIActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
                break;
            case 61:
                hideProgressDialog();
                try {
                    Result<String> mCustomResult = new Result<String>();
                    mCustomResult = (Result<String>) result;
                    String txnMasterCode = mCustomResult.getCode();
                    String data = mCustomResult.getData();
                    String txnmMessage = mCustomResult.getResult();
                    // Decoding happens before the code is checked, so Base64 data that cannot be
                    // decoded ends in the generic error dialog even when the call failed.
                    byte[] valueDecoded = Base64.decode(data, Base64.NO_WRAP);
                    String qrString = new String(valueDecoded, StandardCharsets.UTF_8);
                    if (txnMasterCode.equalsIgnoreCase("00")) {
                        Intent intent = new Intent(BHIMUPIActivity.this, GenerateUPIQRCodeActivity.class);
                        intent.putExtra("qrCodeString", qrString);
                        startActivity(intent);
                    } else {
                        // On failure the raw data text is shown, not the decoded one.
                        pop.showErrorDialog(BHIMUPIActivity.this, getAppropriateLangText("oops"), data);
                    }
                } catch (Exception ex) {
                    pop.showErrorDialog(BHIMUPIActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
                break;
            case 46:
            case 27:
                hideProgressDialog();
                try {
                    Result<ArrayList> mCustomResult = new Result<ArrayList>();
                    mCustomResult = (Result<ArrayList>) result;

                    String txnMasterCode = mCustomResult.getCode();
                    ArrayList data = mCustomResult.getData();

                    // On "00" the requests are stored in GlobalClass and the received-and-sent
                    // screen opens. Exceptions are only printed, with progress already hidden.
                    if (txnMasterCode.equalsIgnoreCase("00")) {
                        GlobalClass.setReceivedSentRequests(data);
                        startActivity(new Intent(BHIMUPIActivity.this, UPIPSPReceivedandSentRequests.class));
                    } else {
                        pop.showErrorDialog(BHIMUPIActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                // Any code without its own branch only hides progress.
                hideProgressDialog();
        }
    }

    /**
     * Works like onSuccessResponse for failure callbacks. Codes 70, 66, 49/39 and 73 are handled
     * exactly as on success, including their "00" paths. The first session timeout check again
     * ends handling early.
     */
    @Override
    public void onFailureResponse(int methodto, Object result) {
        if (checkSessionTimeOut(result, BHIMUPIActivity.this)) {
            hideProgressDialog();
            return;
        }
        if (methodto == 19) {
            hideProgressDialog();
            try {
                Result<String> mCustomResult = new Result<String>();
                mCustomResult = (Result<String>) result;
                String txnMasterCode = mCustomResult.getCode();
                String data = mCustomResult.getData();
                handleUPIResponseByCode(BHIMUPIActivity.this, txnMasterCode, getAppropriateLangText("bankBalance"), getAppropriateLangText("availableBal", data), getAppropriateLangText("oops"), data, false, false);
            } catch (Exception ex) {
                pop.showErrorDialog(BHIMUPIActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (methodto == 45 || methodto == 26) {
            hideProgressDialog();
            try {
                Result<String> mCustomResult = new Result<String>();
                mCustomResult = (Result<String>) result;
                String txnMasterCode = mCustomResult.getCode();
                String data = mCustomResult.getData();
                String txnmMessage = mCustomResult.getResult();
                if (txnMasterCode.equalsIgnoreCase("00")) {
                    ArrayList transactionHistoryModels = (ArrayList) result;
                } else {
                    // Shows the message from the failure Result when its code is not "00".
                    pop.showErrorDialog(BHIMUPIActivity.this, getAppropriateLangText("oops"), txnmMessage);
                }
            } catch (Exception ex) {
                pop.showErrorDialog(BHIMUPIActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (methodto == 70) {
            hideProgressDialog();
            try {
                Result<ArrayList> mCustomResult = new Result<ArrayList>();
                mCustomResult = (Result<ArrayList>) result;
                String txnMasterCode = mCustomResult.getCode();
                if (txnMasterCode.equalsIgnoreCase("00")) {
                    GlobalClass.setPendingCollectRequests(mCustomResult.getData());
                    callPendingMandates();
                } else {
                    callPendingMandates();
                }
            } catch (Exception ex) {
                callPendingMandates();
            }
        } else if (methodto == 66) {
            hideProgressDialog();
            try {
                Result<ArrayList> mCustomResult = new Result<ArrayList>();
                mCustomResult = (Result<ArrayList>) result;
                String txnMasterCode = mCustomResult.getCode();
                if (txnMasterCode.equalsIgnoreCase("00")) {
                    GlobalClass.setPendingMandateRequests(mCustomResult.getData());
                    startActivity(new Intent(BHIMUPIActivity.this, UPIPspMandateRequests.class));
                } else {
                    startActivity(new Intent(BHIMUPIActivity.this, UPIPspMandateRequests.class));
                }
            } catch (Exception ex) {
                startActivity(new Intent(BHIMUPIActivity.this, UPIPspMandateRequests.class));
            }
        } else if (methodto == 49 || methodto == 39) {
            hideProgressDialog();
            try {
                Result<Object> mCustomResult = new Result<Object>();
                mCustomResult = (Result<Object>) result;
                String txnMasterCode = mCustomResult.getCode();
                if (txnMasterCode.equalsIgnoreCase("00")) {
                    OliveUpiManager.getInstance(this).setListener(this);
                    OliveUpiManager.getInstance(BHIMUPIActivity.this).clearSDK();
                    pop.showBackDialog(BHIMUPIActivity.this, getAppropriateLangText("success"), getAppropriateLangText("deregisterOfUPIProfileSuccess"), false);
                } else {
                    String txnmMessage = mCustomResult.getResult();
                    pop.showWarningAlert(BHIMUPIActivity.this, getAppropriateLangText("oops"), txnmMessage);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (methodto == 54) {
            // Only hides progress, so the screen keeps the accounts from the previous load.
            hideProgressDialog();
        } else if (methodto == 73) {
            hideProgressDialog();
            try {
                Result<String> mCustomResult = new Result<String>();
                mCustomResult = (Result<String>) result;
                String txnMasterCode = mCustomResult.getCode();
                if (txnMasterCode.equalsIgnoreCase("00")) {
                    Toast.makeText(BHIMUPIActivity.this, "Account linked to vpa", Toast.LENGTH_SHORT).show();
                    fetchAllAccounts();// when linking the account is successful
                } else {
                    String txnmMessage = mCustomResult.getResult();
                    pop.showWarningAlert(BHIMUPIActivity.this, pop.getLocalizedString("oops", this), txnmMessage);
                }
            } catch (Exception ex) {
                pop.showErrorDialog(BHIMUPIActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (methodto == 10) {
            hideProgressDialog();
            // This code always shows the generic error without reading the result.
            pop.showErrorDialog(BHIMUPIActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        } else if (methodto != 12) {
            hideProgressDialog();
        }
    }

    /**
     * Sets the listener, shows progress and asks the SDK for the user's accounts. The reply comes
     * back through onSuccessResponse or onFailureResponse.
     */
    public void fetchAllAccounts() {
        OliveUpiManager.getInstance(BHIMUPIActivity.this).setListener(this);
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(BHIMUPIActivity.this).fetchMyAccounts();
    }

    /**
     * Returns true for every item, so no menu item falls through to default handling; only Home
     * does anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Back always relaunches MainActivity through launchAsRootActivity instead of returning to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        launchAsRootActivity(MainActivity.class);
    }

    /**
     * Notifies the base class before super.onPause and closes any open alertDialog.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * The first resume after activityLoaded only sets shouldExecuteOnResume. Later resumes, for
     * example after returning from EditUpiId, refetch the accounts unless isAnyActionTriggered is
     * set. Without a SIM card the finish dialog is shown instead. view_resumed runs in every case.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pop.hasSimCard(BHIMUPIActivity.this)) {
            if (shouldExecuteOnResume) {
                if (!isAnyActionTriggered)
                    fetchAllAccounts();
            } else {
                shouldExecuteOnResume = true;
            }
        } else {
            pop.showFinishDialog(BHIMUPIActivity.this, pop.getLocalizedString("oops", this), pop.getLocalizedString("noSImDetected", this), false);
        }
        view_resumed(this);
    }

    /**
     * Closes any alertDialog still open after view_stopped, just as onPause does.
     */
    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Sets isAnyActionTriggered first, so the resume after the SDK balance flow does not refetch
     * the accounts. The listener is set before checkBalance so the result reaches this activity.
     */
    public void checkBalanceTapped(Account account) {
        isAnyActionTriggered = true;
        showProgressDialog(getAppropriateLangText("LOADING"), true);
        OliveUpiManager.getInstance(BHIMUPIActivity.this).setListener(this);
        OliveUpiManager.getInstance(BHIMUPIActivity.this).checkBalance(account);
    }

    /**
     * Fills the reused handshake from values stored in gv, including the merchant token, so
     * getUPIToken must have stored a token first. The payload key is requested before initiateSDK.
     * Each handshake gets a new random transaction id.
     */
    public void doSDKHandShake(boolean mobileNumberFetched) {
        String finalUntxnID = UPICheckSumGeneration.generate35digitRandomString();
        sdkHandshake.setEmailId(gv.getEmailId());
        sdkHandshake.setMerchId("YOUR_MERCHANT_ID");
        sdkHandshake.setMerchChanId("YOUR_MERCHANT_ID");
        sdkHandshake.setSubmerchantid("YOUR_MERCHANT_ID");
        sdkHandshake.setMcccode("1520");
        sdkHandshake.setUnqCustId(gv.getRegisteredMobileNumber());
        sdkHandshake.setMobileNumber(gv.getRegisteredMobileNumber());
        sdkHandshake.setDeviceid(gv.getMachineId());
        sdkHandshake.setAppid("YOUR_APP_ID");
        sdkHandshake.setCustName(gv.getUserName());
        sdkHandshake.setMerchanttoken(gv.getMerchantToken());
        sdkHandshake.setUnqTxnId(finalUntxnID);
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(BHIMUPIActivity.this).fetchPayloadKey();
        OliveUpiManager.getInstance(BHIMUPIActivity.this).initiateSDK(sdkHandshake);
    }

    // Requests a merchant token and starts the SDK handshake once a registered number exists
    private void callSDKHandshake() {
        UtilClass utilClass = new UtilClass();
        String timeStamp = gv.getTimeStamp();
        String untxnID = UPICheckSumGeneration.generate35digitRandomString();
        String email = gv.getEmailId();
        String mobNumber = gv.getRegisteredMobileNumber();
        String checkSumValue = utilClass.getCheckSumValue(this, timeStamp, untxnID, email, mobNumber);
        String registeredNumber = OliveUpiManager.getInstance(this).getRegisteredNumber();
        getUPIToken(timeStamp, untxnID, email, mobNumber, checkSumValue, registeredNumber != null && !registeredNumber.isEmpty());
    }

    /**
     * Adds the request fields to TA, forms the plain and final request strings from the document,
     * and sends them through ServerRequest. The listener below decodes the reply and stores the
     * merchant token.
     */
    public void getUPIToken(String timeStamp, String untxnID, String email, String mobNumber, String finalChecksumStr, boolean fetchedPhNum) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "UPIPSP2O_servertoken");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", ""));
        TA.appendChild(getElementFromDoc("emailId", email));
        TA.appendChild(getElementFromDoc("merchId", "YOUR_MERCHANT_ID"));
        TA.appendChild(getElementFromDoc("merchChanId", "YOUR_MERCHANT_ID"));
        TA.appendChild(getElementFromDoc("submerchantid", "YOUR_MERCHANT_ID"));
        TA.appendChild(getElementFromDoc("mcccode", "1520"));
        TA.appendChild(getElementFromDoc("unqCustId", mobNumber));
        TA.appendChild(getElementFromDoc("timestamp", timeStamp));
        TA.appendChild(getElementFromDoc("mobilenumber", mobNumber));
        TA.appendChild(getElementFromDoc("unqTxnId", untxnID));
        TA.appendChild(getElementFromDoc("merchChecksum", finalChecksumStr));

        String normalOneTxnRequest = formNormalRequest(doc);
        String finalOneTxnRequest = formFinalRequest(normalOneTxnRequest);
        ServerRequest mServerRequest = new ServerRequest(finalOneTxnRequest, normalOneTxnRequest, BHIMUPIActivity.this, false);
        mServerRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    String MainResponse = null;
                    JSONObject mainResObj = new JSONObject(response);
                    // Only processType 0 is handled. Any other code, and any parse error below,
                    // is ignored silently and leaves the stored merchant token unchanged.
                    switch (processType) {
                        case 0:
                            // The "Response" field holds Base64 text. Decoded, it is a JSON object
                            // whose "data" field is itself a JSON string holding
                            // "merchantauthtoken".
                            MainResponse = mainResObj.getString("Response");
                            byte[] valueDecoded = Base64.decode(MainResponse, Base64.DEFAULT);
                            String strTokenResponse = new String(valueDecoded, StandardCharsets.UTF_8);
                            JSONObject tokenResponseObj = new JSONObject(strTokenResponse);
                            String code = tokenResponseObj.getString("code");
                            String result = tokenResponseObj.getString("result");
                            String data = tokenResponseObj.getString("data");
                            JSONObject dataObj = new JSONObject(data);
                            String token = dataObj.getString("merchantauthtoken");
                            gv.setMerchantToken(token);
                            // The handshake starts only when the caller reported a registered
                            // number; otherwise only the token is stored.
                            if (fetchedPhNum) {
                                doSDKHandShake(fetchedPhNum);
                            }
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * This static wrapper and the ones below let the click listeners and the dialog call the
     * private request methods on a given activity instance.
     */
    static void startDeregister(BHIMUPIActivity bhimupiActivity) {
        bhimupiActivity.callDeregister();
    }

    static void startSignedQrGeneration(BHIMUPIActivity bhimupiActivity, String qrCodeDataEncoded) {
        bhimupiActivity.callGenerateSignQRMethod(qrCodeDataEncoded);
    }

    /**
     * Sends the Base64 pay URI to the SDK for signing. The listener is set before the call so the
     * signed reply reaches onSuccessResponse.
     */
    private void callGenerateSignQRMethod(String qrCodeDataEncoded) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(BHIMUPIActivity.this).setListener(this);
        OliveUpiManager.getInstance(BHIMUPIActivity.this).generateSignedQR(qrCodeDataEncoded);
    }

    static void startMandateHistory(BHIMUPIActivity mContext) {
        mContext.callMandateHistory();
    }

    /**
     * Sets the listener and shows progress before asking the SDK for mandate history.
     */
    private void callMandateHistory() {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(BHIMUPIActivity.this).setListener(this);
        OliveUpiManager.getInstance(BHIMUPIActivity.this).mandatehistory();
    }

    private void callVerifySignQRMethod(String qrCodeDataEncoded) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(BHIMUPIActivity.this).setListener(this);
        OliveUpiManager.getInstance(BHIMUPIActivity.this).verifySignedQR(qrCodeDataEncoded);
    }

    static void showDeregisterConfirmation(BHIMUPIActivity mContext, Context context) {
        mContext.showConfirmationDialog(context);
    }

    /**
     * Sets the listener before showing the "deregistering" progress and calling deRegister. A "00"
     * reply clears the SDK and shows the back dialog.
     */
    private void callDeregister() {
        OliveUpiManager.getInstance(this).setListener(this);
        showProgressDialog(getAppropriateLangText("deregistering"));
        OliveUpiManager.getInstance(BHIMUPIActivity.this).deRegister();
    }

    static void startReceivedSentRequests(BHIMUPIActivity mContext) {
        mContext.callReceivedSentRequestMethod();
    }

    /**
     * Asks for the last five days of history, with isTransactionHistoryCalled false, so the result
     * is stored and followed by callPendingCollect instead of opening the history screen.
     */
    private void callReceivedSentRequestMethod() {
        isTransactionHistoryCalled = false;
        // End date is today (count 0) and start date is five days back; both are dd/MM/yyyy
        // strings from getDateByCount.
        String endDate = getDateByCount(0);
        String startDate = getDateByCount(5);
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(BHIMUPIActivity.this).setListener(this);
        OliveUpiManager.getInstance(BHIMUPIActivity.this).tranHistory(startDate, endDate);
    }

    static void startTransactionHistory(BHIMUPIActivity mContext) {
        mContext.callTransactionHistoryMethod();
    }

    /**
     * Asks for the last 365 days of history, with the flag true, so a "00" result opens
     * UPITransactionHistory.
     */
    private void callTransactionHistoryMethod() {
        isTransactionHistoryCalled = true;
        String endDate = getDateByCount(0);
        String startDate = getDateByCount(365);
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(BHIMUPIActivity.this).setListener(this);
        OliveUpiManager.getInstance(BHIMUPIActivity.this).tranHistory(startDate, endDate);
    }

    /**
     * Shows progress and sets the listener before asking the SDK for pending notifications.
     */
    private void callPendingCollect() {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(BHIMUPIActivity.this).setListener(this);
        OliveUpiManager.getInstance(BHIMUPIActivity.this).pendingNotifications();
    }

    /**
     * Shows progress and sets the listener before asking for pending mandate requests; a reply in
     * either callback opens the mandate screen.
     */
    private void callPendingMandates() {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(BHIMUPIActivity.this).setListener(this);
        OliveUpiManager.getInstance(BHIMUPIActivity.this).getPendingMandateReq();
    }

    /**
     * Gives the bank selection screen banksList through its static field and sets its
     * "isFinishNeeded" extra to true before starting it.
     */
    public void callAddBankAccountFunction() {
        Intent intent = new Intent(BHIMUPIActivity.this, UpiPSPSelectBankList.class);
        UpiPSPSelectBankList.mBankModel = banksList;
        intent.putExtra("isFinishNeeded", true);
        startActivity(intent);
    }

    /**
     * For a non-empty list: if no account has a VPA, the first account is sent as default; then
     * the primary account is chosen and the labels redrawn. An open selection sheet is replaced by
     * one built from the new list. An empty list, or any exception, shows a toast and finishes the
     * activity.
     */
    private void handleBankAccountList(ArrayList<Account> accountArrayList) {
        try {
            if (accountArrayList.size() > 0) {
                mBankModel = accountArrayList;

                if (!isVpaAvailForAtleastOneAcc(accountArrayList)) {
                    // Example: with accounts [A, B], neither having a VPA, A goes to
                    // setDefaultAccount, setUpiDefaultAccount stores an empty Account, and
                    // setValuesInScreen leaves the labels as they were.
                    setVpaForIndexZeroAccount(accountArrayList.get(0));
                }
                setUpiDefaultAccount(accountArrayList);
                setValuesInScreen();
                // isVisible keeps a sheet that is dismissed or was never shown from being
                // reopened.
                if (bottomSheetFragment != null && bottomSheetFragment.isVisible()) {
                    bottomSheetFragment.dismiss();
                    bottomSheetFragment = SelectUPIPrimaryFragment.newInstance(mBankModel);
                    bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                }
            } else {
                Toast.makeText(this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Called by the account list adapter. It sets the chosen account as default and closes the
     * sheet, which must already have been shown.
     */
    @Override
    public void onSetDefaultAccountFilter(Account item) {
        setDefaultAccount(item);
        bottomSheetFragment.dismiss();
    }

    @Override
    public void onBalanceCheckFilter(Account item) {

    }

    /**
     * Sends the account's reference number and IFSC with the VPA stored in gv, twice, and "Y". The
     * listener is set first so the reply reaches this activity.
     */
    public void setDefaultAccount(Account item) {
        showProgressDialog(getAppropriateLangText("LOADING"));

        OliveUpiManager.getInstance(BHIMUPIActivity.this).setListener(this);

        OliveUpiManager.getInstance(BHIMUPIActivity.this).defaultAccount(item.getAccRefNumber(), item.getIfsc(), gv.getUpiVpa(), gv.getUpiVpa(), "Y");
    }

    private void callFTUsingVpa(BeneVpa mSelectedVpa, String amountEd, String mastType, String refId, String note, String reqId, String mcc, String mSubMerchId, String terminalId, String url, String bankdata, String dvc, String tokenData, String amount, String actCode) {
        // Also stops the account refetch on resume. The payment is made from the primary account
        // stored in gv.
        isAnyActionTriggered = true;
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(BHIMUPIActivity.this).setListener(this);
        OliveUpiManager.getInstance(BHIMUPIActivity.this).initiatePay(gv.getUpiPrimaryAccount(), mSelectedVpa
                , amountEd, mastType, refId, note, reqId, mcc, mSubMerchId, terminalId, url, bankdata, dvc, tokenData, amount, actCode);

    }

    /**
     * Needs bottomSheetFragment to be set; it is assigned whenever the sheet is shown from this
     * activity.
     */
    @Override
    public void onNeedToCloseSheet() {
        bottomSheetFragment.dismiss();
    }

    @Override
    public void onPrimaryAccountChanged() {
    }

    /**
     * Returns today's date minus count days as dd/MM/yyyy. Calendar.add carries across month and
     * year ends, so count 0 gives today and count 5 gives the date five days earlier, even when
     * that falls in the previous month.
     */
    private String getDateByCount(int count) {

        // A new formatter is created on each call and uses the device's default locale and time
        // zone.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -count);
        return dateFormat.format(calendar.getTime());
    }
}
