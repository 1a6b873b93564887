/*
 * Runs the UPI fund-transfer hub screen. It loads the user's linked bank accounts and saved payee
 * VPAs through the OliveUpiManager instance and shows the first account that carries a VPA. Taps
 * are routed to sibling activities for the VPA, account/IFSC, Aadhaar, self-pay and QR-scan flows,
 * and the balance check runs here. Each SDK call first registers this activity as listener, and
 * replies come back through onSuccessResponse or onFailureResponse keyed by an integer method
 * code. The account and bank lists live in static fields and are handed to the next screen by
 * assigning its static fields before startActivity. isAnyActionTriggered and shouldExecuteOnResume
 * together decide what onResume reloads.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.BeneVpa;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.calbedor.upi.transport.model.PayerInfo;
import com.calbedor.upi.transport.model.sdk.SDKHandshake;
import com.squareup.picasso.Picasso;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.ScanStuff.SimpleScannerActivity;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UPICheckSumGeneration;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UtilClass;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspBankPrimaryAccSelectionListAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspRecentandSavedVPAsAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment.SelectUPIPrimaryFragment;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Hub activity that listens for OliveUpiManager events, receives primary-account changes from the
 * bottom sheet and account choices from the list adapter. It keeps the selected payee between a
 * VPA check and its reply.
 */
public class UPIPSPFundTransfer extends AgentBaseActivity implements OliveUpiEventListener,
        SelectUPIPrimaryFragment.OnPrimaryAccountChangeInteraction, UpiPspBankPrimaryAccSelectionListAdapter.PrimaryAccountFilter {


    private ImageView tvDownArrowIcon;
    private CustomTextView tvSendMoneyToBankAc;
    private CustomTextViewBold tvBhimLinkedPrimaryAcc;
    private LinearLayout llLinkedPrimaryAccount;
    private LinearLayout llSendMoneyVpa;
    private LinearLayout llSendMoneyToBank;
    private LinearLayout llSelfPay;
    private LinearLayout llSendMoneyToAadhaar;
    private CustomTextView buttonCheckBalance;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout llScanUpiQr;
    UpiPspRecentandSavedVPAsAdapter savedVPAsAdapter;
    private ImageView sendMoneySelfAc;
    private ImageView sendMoneyVpa;
    private CustomTextView tvSendMVpa;
    private ImageView sendMoneyToBankAc;
    CustomTextView tvnostmts;
    private ImageView send_money_to_aadhaar;
    private CustomTextView tv_send_money_to_aadhaar;
    private CustomTextView tvScanUpiQR;
    private ImageView bankIcon;
    private TextView header;
    private CustomTextView tvSendMoneySelfAc;
    private ImageView scanUpiQR;
    private ConstraintLayout topLayoutFundTransfer;
    /**
     * Reused by every doSDKHandShake call; each call overwrites all of its fields, including a
     * fresh unique transaction id.
     */
    SDKHandshake sdkHandshake = new SDKHandshake();
    /**
     * False until the first onResume after activityLoaded, so that first resume does not repeat
     * the loads activityLoaded already started.
     */
    boolean shouldExecuteOnResume;
    /**
     * Null until the primary-account row is tapped or handleBankAccountList rebuilds a visible
     * sheet; the sheet callbacks dismiss whatever instance is held here.
     */
    SelectUPIPrimaryFragment bottomSheetFragment;
    /**
     * Static account list shared with the sibling screens, which receive this same reference
     * before they start. The account-list reply clears and refills it.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<>();
    /**
     * Static bank list passed by reference to every sibling screen this activity opens.
     */
    public static ArrayList<Bank> banksList = new ArrayList<>();
    /**
     * Set by callVerifyVpa and read when the verification reply arrives, because the SDK reply
     * carries only a code and text, not the payee.
     */
    String receiverVpa;
    String receiverName;
    /**
     * True after a balance check, a QR scan or a VPA-list load. The next onResume then skips the
     * account refetch and resets the flag to false.
     */
    boolean isAnyActionTriggered = false;

    @Override
    public int getView() {
        // Layout inflated by the base activity for this screen.
        return R.layout.content_psp_fundtransfer;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // Toolbar title looked up by localisation key.
        return getAppropriateLangText("upipspfundtransfer");
    }

    @Override
    public void findViews() {

        topLayoutFundTransfer = findViewById(R.id.topLayoutFundTransfer);
        bankIcon = findViewById(R.id.bank_icon);
        tvnostmts = findViewById(R.id.tvnostmts);
        llLinkedPrimaryAccount = findViewById(R.id.llLinkedPrimaryAccount);
        tvBhimLinkedPrimaryAcc = findViewById(R.id.tvBhimLinkedPrimaryAcc);
        tvDownArrowIcon = findViewById(R.id.tvDownArrowIcon);
        buttonCheckBalance = findViewById(R.id.buttonCheckBalance);
        llSendMoneyVpa = findViewById(R.id.llSendMoneyVpa);
        sendMoneyVpa = findViewById(R.id.send_money_vpa);
        tvSendMVpa = findViewById(R.id.tv_send_m_vpa);
        llSendMoneyToBank = findViewById(R.id.llSendMoneyToBank);
        sendMoneyToBankAc = findViewById(R.id.send_money_to_bank_ac);
        tvDownArrowIcon = findViewById(R.id.tvDownArrowIcon);
        tvSendMoneyToBankAc = findViewById(R.id.tv_send_money_to_bank_ac);
        llScanUpiQr = findViewById(R.id.llScanUpiQr);
        llSendMoneyToAadhaar = findViewById(R.id.llSendMoneyToAadhaar);
        scanUpiQR = findViewById(R.id.scan_upi_QR);
        send_money_to_aadhaar = findViewById(R.id.send_money_to_aadhaar);
        tvScanUpiQR = findViewById(R.id.tv_scan_upi_QR);
        tv_send_money_to_aadhaar = findViewById(R.id.tv_send_money_to_aadhaar);
        llSelfPay = findViewById(R.id.llSelfPay);
        sendMoneySelfAc = findViewById(R.id.send_money_self_ac);
        tvSendMoneySelfAc = findViewById(R.id.tv_send_money_self_ac);
        header = findViewById(R.id.header);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);

    }

    @Override
    public void intializeEditableFields() {
        // Vertical list with dividers that shows the saved VPAs once the VPA-list reply sets an
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onSuccessResponse(int methodName, Object response) {

        // The session check runs first, so an expired-session reply never reaches the code
        // branches.
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }
        // Code 54 carries a list of CustomerBankAccounts, each holding its own accounts.
        if (methodName == 54) {
            hideProgressDialog();
            ArrayList<CustomerBankAccounts> success = (ArrayList<CustomerBankAccounts>) response;
            // Cleared before refilling so repeated fetches do not stack duplicates. For example,
            // two groups holding 2 and 1 accounts give exactly 3 entries each time.
            UPIPSPFundTransfer.mBankModel.clear();

            for (CustomerBankAccounts customerBankAccounts : success) {
                mBankModel.addAll(customerBankAccounts.getAccounts());
            }
            handleBankAccountList(mBankModel);

        } else if (methodName == 73) {
            hideProgressDialog();
            try {
                Result<String> success = new Result<>();
                success = (Result<String>) response;
                if (success.getCode().equalsIgnoreCase("00")) {
                    Toast.makeText(this, "Account linked to vpa", Toast.LENGTH_SHORT).show();
                    fetchAllAccounts();
                } else {
                    String result = success.getResult();
                    pop.showWarningAlert(this, pop.getLocalizedString("oops", this), result);
                }

            } catch (Exception e) {
                pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (methodName == 19) {
            hideProgressDialog();
            try {

                Result<String> result = new Result<>();
                result = (Result<String>) response;
                String code = result.getCode();
                String data = (String) result.getData();
                handleUPIResponseByCode(this, code, getAppropriateLangText("bankBalance"), getAppropriateLangText("availableBal", data), getAppropriateLangText("oops"), data, false, false);

            } catch (Exception e) {
                pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }


        } else if (methodName == 10) {
            hideProgressDialog();
            try {

                Result<String> result = new Result<>();
                result = (Result<String>) response;
                String code = result.getCode();
                String data = (String) result.getData();
                String result1 = result.getResult();
                handleUPIResponseByCode(this, code, getAppropriateLangText("success"), getAppropriateLangText("upiFundTransSuccess"), getAppropriateLangText("oops"), result1, false, false);

            } catch (Exception e) {
                pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (methodName == 51) {
            hideProgressDialog();
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            try {
                Result<ArrayList<BeneVpa>> result = new Result<>();
                result = (Result<ArrayList<BeneVpa>>) response;
                if (result.getCode().equalsIgnoreCase("00")) {
                    ArrayList<BeneVpa> data = (ArrayList<BeneVpa>) result.getData();
                    // A null or empty list shows the tvnostmts placeholder in place of the list; a
                    // non-empty one replaces the adapter.
                    if (data != null && data.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvnostmts.setVisibility(View.GONE);
                        callAdapterForSavedVpas(data);
                    } else {
                        tvnostmts.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }


            } catch (Exception e) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        } else if (methodName == 63) {
            hideProgressDialog();
            try {

                Result<String> result = new Result<>();
                result = (Result<String>) response;
                String code = result.getCode();
                String data = (String) result.getData();
                String result1 = result.getResult();
                if (code.equalsIgnoreCase("00")) {
                    triggerMoneyTransferPage(receiverVpa, receiverName);
                } else {
                    pop.showErrorDialog(this, getAppropriateLangText("oops"), result1);
                }

            } catch (Exception e) {
                pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (methodName == 49 || methodName == 39) {
            hideProgressDialog();
            pop.showBackDialog(this, getAppropriateLangText("success"), getAppropriateLangText("deregisterOfUPIProfileSuccess"), false);
        } else if (methodName != 12) {
            hideProgressDialog();
        }
    }

    @Override
    public void onFailureResponse(int methodName, Object response) {
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }
        if (methodName == 73) {
            hideProgressDialog();
            try {
                Result<String> success = new Result<>();
                success = (Result<String>) response;
                if (success.getCode().equalsIgnoreCase("00")) {
                    Toast.makeText(this, "Account linked to vpa", Toast.LENGTH_SHORT).show();
                    fetchAllAccounts();
                } else {
                    String result = success.getResult();
                    pop.showWarningAlert(this, pop.getLocalizedString("oops", this), result);
                }

            } catch (Exception e) {
                pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        } else if (methodName == 19) {
            hideProgressDialog();
            try {

                Result<String> result = new Result<>();
                result = (Result<String>) response;
                String code = result.getCode();
                String data = (String) result.getData();
                handleUPIResponseByCode(this, code, getAppropriateLangText("bankBalance"), getAppropriateLangText("availableBal", data), getAppropriateLangText("oops"), data, false, false);

            } catch (Exception e) {
                pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        } else if (methodName == 51) {
            hideProgressDialog();
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            try {
                Result<ArrayList<BeneVpa>> result = new Result<>();
                result = (Result<ArrayList<BeneVpa>>) response;
                // Unlike the success path, a "00" list here is handed straight to a new adapter
                // without toggling the placeholder or the list's visibility.
                if (result.getCode().equalsIgnoreCase("00")) {
                    ArrayList<BeneVpa> data = (ArrayList<BeneVpa>) result.getData();
                    callAdapterForSavedVpas(data);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }


            } catch (Exception e) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        } else if (methodName == 49 || methodName == 39) {
            hideProgressDialog();
            Toast.makeText(this, "Deregistration Failure..Please try after some time", Toast.LENGTH_SHORT).show();
        } else if (methodName == 63) {
            hideProgressDialog();
            try {
                Result<String> result = new Result<String>();
                result = (Result<String>) response;
                String code = result.getCode();
                String data = (String) result.getData();
                String result1 = result.getResult();
                if (code.equalsIgnoreCase("00")) {
                    triggerMoneyTransferPage(receiverVpa, receiverName);
                } else {
                    pop.showErrorDialog(this, getAppropriateLangText("oops"), result1);
                }
            } catch (Exception e) {
                pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (methodName == 10) {
            hideProgressDialog();
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        } else if (methodName != 12) {
            hideProgressDialog();
        }
    }

    // Verifies the receiver VPA before opening the transfer page.
    public void callVerifyVpa(String vpa, String name) {
        // Stored first, because the verification reply branch reads these fields to open the
        // transfer page.
        this.receiverName = name;
        this.receiverVpa = vpa;
        // Payer details come from the global default account and VPA, which setUpiDefaultAccount
        // and setValuesInScreen fill when the account list loads.
        PayerInfo payerInfo = new PayerInfo();
        payerInfo.setMcc("1520");
        payerInfo.setPayervpa(gv.getUpiVpa());
        payerInfo.setAccountnumber(gv.getDefaultUpiAccount().getAccRefNumber());
        payerInfo.setName(gv.getCustomerName());
        showProgressDialog(getAppropriateLangText("LOADING"));
        // The manager is a shared instance; setting the listener just before each call routes its
        // replies to this activity.
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).checkvpa(vpa, payerInfo);
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause; the dismiss below runs after it.
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        boolean isSimAvail = pop.hasSimCard(this);
        if (isSimAvail) {
            if (shouldExecuteOnResume) {
                // Accounts are refetched only while isAnyActionTriggered is false; callListVpa and
                // the balance and scan actions set it to true, and each resume clears it after this check.
                if (isAnyActionTriggered) {
                    // callListVpa sets the flag to true again, but the reset below runs after it,
                    // so the next resume starts from false.
                    callListVpa(false);
                } else {
                    fetchAllAccounts();
                    callListVpa(false);
                }
            } else {
                shouldExecuteOnResume = true;
            }
            isAnyActionTriggered = false;
        } else {
            // Without a SIM nothing is loaded and the flag is not reset; the finish dialog is
            // shown instead.
            pop.showFinishDialog(this, pop.getLocalizedString("oops", this), pop.getLocalizedString("noSImDetected", this), false);
        }
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    public void activityLoaded() {

        OliveUpiManager.getInstance(this).fetchPayloadKey();
        shouldExecuteOnResume = false;
        handleBankAccountList(mBankModel);
        callListVpa(true);
        llLinkedPrimaryAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is built from the account list as it stands at tap time, so a refetch
                // between taps is reflected.
                bottomSheetFragment = SelectUPIPrimaryFragment.newInstance(mBankModel);
                bottomSheetFragment.show(UPIPSPFundTransfer.this.getSupportFragmentManager(), bottomSheetFragment.getTag());

            }
        });
        buttonCheckBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks an action so the resume that follows the balance dialog does not refetch
                // accounts; checkBalanceTapped sets it as well.
                isAnyActionTriggered = true;
                checkBalanceTapped(gv.getDefaultUpiAccount());
            }
        });
        llSendMoneyVpa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UPIPSPFundTransfer.this, VpaSendMoneyUsingVpa.class);
                // The target screen reads its lists from static fields, so they must be assigned
                // before startActivity.
                VpaSendMoneyUsingVpa.banksList = banksList;
                VpaSendMoneyUsingVpa.mBankModel = mBankModel;
                startActivity(intent);
            }
        });
        llSendMoneyToBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UPIPSPFundTransfer.this, UpiPspInstantFTUsingAccountIfsc.class);
                UpiPspInstantFTUsingAccountIfsc.banksList = banksList;
                UpiPspInstantFTUsingAccountIfsc.mBankModel = mBankModel;
                startActivity(intent);
            }
        });
        llSendMoneyToAadhaar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UPIPSPFundTransfer.this, UpiPspInstantFTUsingAadhaarIfsc.class);
                UpiPspInstantFTUsingAadhaarIfsc.banksList = banksList;
                UpiPspInstantFTUsingAadhaarIfsc.mBankModel = mBankModel;
                startActivity(intent);
            }
        });
        llScanUpiQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning leaves this activity, so the flag keeps the return from refetching
                // accounts.
                isAnyActionTriggered = true;
                checkPermissions();
            }
        });
        llSelfPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UPIPSPFundTransfer.this, SelfPaySelectAccounts.class);
                SelfPaySelectAccounts.mBankModel = mBankModel;
                SelfPaySelectAccounts.banksList = banksList;
                startActivity(intent);
            }
        });

    }

    /**
     * Opens the amount-entry page for an already verified payee, sharing the static lists. It
     * marks the payment as not self-pay and asks that the VPA not be saved.
     */
    public void triggerMoneyTransferPage(String vpa, String name) {
        Intent intent = new Intent(UPIPSPFundTransfer.this, UpiPspMoneyTransferPage.class);
        UpiPspMoneyTransferPage.banksList = banksList;
        UpiPspMoneyTransferPage.mBankModel = mBankModel;
        intent.putExtra("receiverVpa", vpa);
        intent.putExtra("receiverName", name);
        intent.putExtra("isSelfPay", false);
        intent.putExtra("isSaveVpaNeeded", false);
        startActivity(intent);
    }


    /**
     * A new adapter is built for every reply rather than updating the old one.
     */
    private void callAdapterForSavedVpas(ArrayList<BeneVpa> data) {
        savedVPAsAdapter = new UpiPspRecentandSavedVPAsAdapter(this, data);
        recyclerView.setAdapter(savedVPAsAdapter);
    }


    @Override
    public void onBalanceCheckFilter(Account account) {
    }

    @Override
    public void onSetDefaultAccountFilter(Account account) {
        setDefaultAccount(account);
        bottomSheetFragment.dismiss();
    }

    @Override
    public void onNeedToCloseSheet() {
        bottomSheetFragment.dismiss();
    }

    /**
     * Request codes 3 and 4 are camera and location. PermissionHelper handles both and receives
     * the root layout as the view to report through. Other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3:
                PermissionHelper permissionHelper = new PermissionHelper(this);
                permissionHelper.handlePermissionResult(this, permissions, grantResults, topLayoutFundTransfer, "CAMERA");
                break;

            case 4:
                permissionHelper = new PermissionHelper(this);
                permissionHelper.handlePermissionResult(this, permissions, grantResults, topLayoutFundTransfer, "LOCATION");
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Used by handleBankAccountList when no account has a VPA yet; it makes the first account the
     * default.
     */
    private void setVpaForIndexZeroAccount(Account success) {
        setDefaultAccount(success);
    }

    /**
     * The same global VPA is passed in both VPA positions, with the "Y" flag. The reply arrives
     * asynchronously through the listener callbacks.
     */
    public void setDefaultAccount(Account success) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).defaultAccount(success.getAccRefNumber(), success.getIfsc(), gv.getUpiVpa(), gv.getUpiVpa(), "Y");
    }


    @Override
    public void onPrimaryAccountChanged() {
    }

    /**
     * Opens bank selection with the Bank list. It is assigned to the target's field named
     * mBankModel, and the target is asked to finish when done.
     */
    public void callAddBankAccountFunction() {
        Intent intent = new Intent(this, UpiPSPSelectBankList.class);
        UpiPSPSelectBankList.mBankModel = banksList;
        intent.putExtra("isFinishNeeded", true);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.deletevpalist, menu);
        return true;
    }

    /**
     * Handles the three menu items: delete saved VPAs, block a user and clear the SDK. Any other
     * item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.deleteVpa:
                Intent intent = new Intent(this, DeleteSavedVPA.class);
                startActivity(intent);
                return true;
            case R.id.blockUser:
                Intent intent1 = new Intent(this, UPIPSPblockuser.class);
                startActivity(intent1);
                return true;
            case R.id.clearSdk:
                callClearSDK();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    ///Scanner.

    public void processEditTextRequest() {
        Intent intent = new Intent(UPIPSPFundTransfer.this, SimpleScannerActivity.class);
        UPIPSPFundTransfer.this.startActivityForResult(intent, 2);
    }


    /**
     * Only the camera permission is checked here; the scanner itself is launched from
     * onActivityResult on request code 3, or by processEditTextRequest.
     */
    public void checkPermissions() {
        PermissionHelper permissionHelper = new PermissionHelper(this);
        permissionHelper.checkPermission(Manifest.permission.CAMERA, this, topLayoutFundTransfer, "CAMERA");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 3:
                Intent intent = new Intent(UPIPSPFundTransfer.this, SimpleScannerActivity.class);
                UPIPSPFundTransfer.this.startActivityForResult(intent, 2);
                break;

            case 2:
                ValidateScannedData(data);

        }
    }

    /**
     * Reads a scanned UPI payment URI and opens the VPA send screen prefilled with its payee (pa),
     * amount (am), note (tn) and mc values. Empty optional values are not passed on. A scan
     * without a pa value shows a toast.
     */
    public void ValidateScannedData(Intent response) {
        if (response != null) {
            String content = response.getStringExtra("Content");
            String f = response.getStringExtra("Format");
            Uri intentUri = Uri.parse(content);
            if (intentUri.isOpaque()) {
                intentUri = Uri.parse(intentUri.getScheme() + "://" + intentUri.getEncodedSchemeSpecificPart());
            }
            String vpa = intentUri.getQueryParameter("pa");
            String amt = intentUri.getQueryParameter("am");
            String note = intentUri.getQueryParameter("tn");
            String mc = intentUri.getQueryParameter("mc");
            if (vpa != null) {
                Intent intent = new Intent(UPIPSPFundTransfer.this, VpaSendMoneyUsingVpa.class);
                intent.putExtra("scannedVpa", vpa);
                if (amt != null && amt.length() > 0) {
                    intent.putExtra("scannedAmount", amt);
                }
                if (note != null && note.length() > 0) {
                    intent.putExtra("scannedRemarks", note);
                }
                if (mc != null && mc.length() > 0) {
                    intent.putExtra("scannedMc", mc);
                }
                VpaSendMoneyUsingVpa.banksList = banksList;
                VpaSendMoneyUsingVpa.mBankModel = mBankModel;
                startActivity(intent);
            } else {
                Toast.makeText(UPIPSPFundTransfer.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Sets the flag itself so that callers other than the button also skip the account refetch on
     * the next resume. The result comes back through the balance reply branch.
     */
    public void checkBalanceTapped(Account account) {
        isAnyActionTriggered = true;
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).checkBalance(account);
    }


    /**
     * Draws the account list on screen. An empty list, or any exception while drawing, shows a
     * toast and finishes the activity, so the screen never stays open without accounts. A
     * non-empty list becomes the static list, sets the global default and VPA, and refreshes an
     * open bottom sheet.
     */
    private void handleBankAccountList(ArrayList<Account> pspAccountModels) {
        try {
            if (pspAccountModels.size() > 0) {
                UPIPSPFundTransfer.mBankModel = pspAccountModels;
                // If no account has a VPA yet, the first account is asked to become the default.
                // That request is asynchronous, so the lines below still run with the current
                // data.
                if (!isVpaAvailForAtleastOneAcc(pspAccountModels)) {
                    setVpaForIndexZeroAccount(pspAccountModels.get(0));
                }
                // Example: for accounts [A without VPA, B with "x@y"], no default request is sent,
                // B becomes the global default and B's details fill the header.
                setUpiDefaultAccount(pspAccountModels);
                setValuesInScreen();
                // A visible sheet still shows the old list, so it is closed and a new one built
                // from the fresh list is shown.
                if (bottomSheetFragment != null && bottomSheetFragment.isVisible()) {
                    bottomSheetFragment.dismiss();
                    bottomSheetFragment = SelectUPIPrimaryFragment.newInstance(mBankModel);
                    bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                }
            } else {
                Toast.makeText(this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * A null list throws inside the loop; the catch swallows it and the method returns false.
     */
    private boolean isVpaAvailForAtleastOneAcc(ArrayList<Account> success) {
        try {
            for (Account account : success) {
                if (account.getVpa() != null && account.getVpa().length() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Stores the first account with a non-empty VPA as the global default. If none has one, a
     * blank new Account is stored, so the global value is never left null by this method.
     */
    private void setUpiDefaultAccount(ArrayList<Account> success) {
        Account account = new Account();
        try {
            for (Account account1 : success) {
                if (account1.getVpa() != null && account1.getVpa().length() > 0) {
                    account = account1;
                    break;
                }
            }
        } catch (Exception e) {

        }
        gv.setDefaultUpiAccount(account);
    }


    /**
     * Takes the first account with a non-empty VPA and shows its bank logo and masked number; that
     * VPA becomes the global UPI VPA. An empty or null logo URL falls back to the built-in bank
     * drawable. If no account qualifies, the header is left as it was.
     */
    private void setValuesInScreen() {
        String bankLogo;
        for (Account account : mBankModel) {
            if (account.getVpa() != null && account.getVpa().length() > 0) {
                gv.setUpiVpa(account.getVpa());
                bankLogo = fetchBankLogoUsingIIN(account.getIin());
                if (bankLogo != null && bankLogo.isEmpty()) {
                    bankIcon.setImageResource(R.drawable.ic_banks_icon);
                } else if (bankLogo != null) {
                    Picasso.with(this).load(bankLogo).placeholder(R.drawable.ic_banks_icon).fit().centerInside().into(bankIcon);
                } else {
                    bankIcon.setImageResource(R.drawable.ic_banks_icon);
                }
                tvBhimLinkedPrimaryAcc.setText(account.getMaskedAccnumber());
                break;
            }
        }
    }

    /**
     * Fills the reused handshake with customer, device and merchant details and a fresh
     * 35-character transaction id. The mobile number serves as both the unique customer id and the
     * phone number. The payload key is requested before the SDK is initiated, in that order, and
     * the listener is set first so both replies reach this activity.
     */
    public void doSDKHandShake(boolean isMobileNumFetched) {
        String transactionRefNo = UPICheckSumGeneration.generate35digitRandomString();
        sdkHandshake.setEmailId(gv.getEmailId());
        sdkHandshake.setMerchId("YOUR_MERCHANT_ID");
        sdkHandshake.setMerchChanId("YOUR_MERCHANT_ID");
        sdkHandshake.setSubmerchantid("YOUR_MERCHANT_ID");
        sdkHandshake.setMcccode("1520");
        sdkHandshake.setUnqCustId(gv.getCustomerMobileNumber());
        sdkHandshake.setMobileNumber(gv.getCustomerMobileNumber());
        sdkHandshake.setDeviceid(gv.getMachineId());
        sdkHandshake.setAppid("YOUR_APP_ID");
        sdkHandshake.setCustName(gv.getCustomerName());
        sdkHandshake.setMerchanttoken(gv.getMerchantToken());// merchant token
        sdkHandshake.setUnqTxnId(transactionRefNo);
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).fetchPayloadKey();
        OliveUpiManager.getInstance(this).initiateSDK(sdkHandshake);


    }

    /**
     * Always sets isAnyActionTriggered; onResume clears it again after its own check.
     */
    private void callListVpa(boolean isOnCreateCall) {
        // The progress bar shown here is hidden again by the VPA-list reply branch, on success or
        // on failure.
        isAnyActionTriggered = true;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).fetchVPAList();
    }

    /**
     * Prepares a token request: a timestamp, a random 35-character reference, the email, and the
     * customer mobile number used as the merchant id, all combined into a checksum. The SDK's
     * registered number decides whether the handshake runs once the token arrives. For example, an
     * empty registered number still fetches and stores the token but skips the handshake.
     */
    private void callSDKHandshake() {
        UtilClass utilClass = new UtilClass();
        String timeStamp = gv.getTimeStamp();
        String transactionRefNo = UPICheckSumGeneration.generate35digitRandomString();
        String custEmailId = gv.getEmailId();
        String merchantId = gv.getCustomerMobileNumber();
        String checkSumValue = utilClass.getCheckSumValue(this, timeStamp, transactionRefNo, custEmailId, merchantId);
        String mobileNumber = OliveUpiManager.getInstance(this).getRegisteredNumber();
        boolean isMobileNumFetched;
        if (mobileNumber == null || mobileNumber.isEmpty()) {
            isMobileNumFetched = false;
        } else {
            isMobileNumFetched = true;
        }
        getUPIToken(timeStamp, transactionRefNo, custEmailId, merchantId,
                checkSumValue, isMobileNumFetched);


    }

    // Fetches the merchant auth token from the app server, then starts the SDK handshake
    public void getUPIToken(String timeStamp, String transactionRefNo,
                            String custEmailId, final String merchantId, String checkSumValue, final boolean isMobileNumFetched) {
        // Builds the token request as an XML document, serialises it through formNormalRequest,
        // wraps it through formFinalRequest and sends it with ServerRequest. Only a reply with
        // transport code 0 is parsed.
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "UPIPSP2O_servertoken");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", ""));
        TA.appendChild(getElementFromDoc("emailId", custEmailId));
        TA.appendChild(getElementFromDoc("merchId", "YOUR_MERCHANT_ID"));
        TA.appendChild(getElementFromDoc("merchChanId", "YOUR_MERCHANT_ID"));
        TA.appendChild(getElementFromDoc("submerchantid", "YOUR_MERCHANT_ID"));
        TA.appendChild(getElementFromDoc("mcccode", "1520"));
        TA.appendChild(getElementFromDoc("unqCustId", merchantId));
        TA.appendChild(getElementFromDoc("timestamp", timeStamp));
        TA.appendChild(getElementFromDoc("mobilenumber", merchantId));
        TA.appendChild(getElementFromDoc("unqTxnId", transactionRefNo));
        TA.appendChild(getElementFromDoc("merchChecksum", checkSumValue));

        String normalRequests = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequests);

        ServerRequest srq = new ServerRequest(finalRequest, normalRequests, this, false);
        srq.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(final String res, String req, int code) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (code == 0) {
                        // The reply's "Response" field is Base64. It decodes as UTF-8 to a JSON
                        // object with code, result and data, and data is itself a JSON string that
                        // holds merchantauthtoken.
                        final byte[] encodedArr = Base64.decode(jsonObject.getString("Response"), Base64.DEFAULT);
                        String singleString = new String(encodedArr, StandardCharsets.UTF_8);
                        JSONObject upiData = new JSONObject(singleString);
                        String responseCode = upiData.getString("code");
                        String responseResult = upiData.getString("result");
                        JSONObject singleJsonResponseObject = new JSONObject(upiData.getString("data"));
                        String merchauthtoken = singleJsonResponseObject.getString("merchantauthtoken");
                        // The token is stored globally before the handshake, which sends the
                        // merchant token from the same global store.
                        gv.setMerchantAuthToken(merchauthtoken);
                        if (isMobileNumFetched) {
                            doSDKHandShake(isMobileNumFetched);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * The listener is set before the request so the account-list reply, which carries
     * CustomerBankAccounts, reaches onSuccessResponse and goes through handleBankAccountList.
     */
    public void fetchAllAccounts() {
        OliveUpiManager.getInstance(this).setListener(this);
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).fetchMyAccounts();


    }

    /**
     * The progress dialog is closed and the success alert is shown right after clearSDK returns,
     * not from a listener reply; the alert then leads to MainActivity.
     */
    private void callClearSDK() {
        showProgressDialog(getAppropriateLangText("deregistering"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).clearSDK();
        hideProgressDialog();
        pop.showNavigateAlert(this, getAppropriateLangText("success"), getAppropriateLangText("deregisterOfUPIProfileSuccess"), MainActivity.class, false);
    }


}
