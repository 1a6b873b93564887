/*
 * Hosts the fund-transfer screens: a two-tab pager (IFSC and MMID) plus transfer and
 * add-beneficiary fragments swapped into container_fragment. Balance and beneficiary lists are
 * fetched with XML requests sent through VolleyCallBackRequest, and each reply is handled later in
 * a listener that updates fields and the screen. Callbacks from the fragments and adapters drive
 * the flow: picking a beneficiary opens a transfer fragment, charges open IMPSChargesFragment, and
 * proceeding stores the transfer details and checks the balance before the TPIN dialog.
 * currentScreen records whether a pushed fragment is showing, so Back pops it or finishes the
 * activity.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.RecentTransactionsAdapter2;
import com.ta.wallet.tawallet.agent.Model.RecentTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.AgentIMPSActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.FundTransferRecentTransactions;
import com.ta.wallet.tawallet.agent.View.fundtransfer.adapter.BeneficiaryAdapter;
import com.ta.wallet.tawallet.agent.View.fundtransfer.adapter.MMID_BeneficiaryAdapter;
import com.ta.wallet.tawallet.agent.View.fundtransfer.adapter.WalletBeneficiaryAdapter;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.AddBeneficiaryIMPSFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.AddBeneficiaryMMIDFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.AddBeneficiaryWalletFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.FundTransferMainFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.IMPSChargesFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.IMPS_Fragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.IMPS_TransferFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.MMID_TransferFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.SelectionDialogFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.ToMMIDFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.WalletFirstFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.Wallet_TransferFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BeneficiariesData;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.MMID_BeneficiariesData;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.WalletBeneficiaryData;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each implemented listener interface is one callback that a fragment or adapter makes into this
 * activity; most of them either replace the fragment in container_fragment or show a dialog
 * fragment.
 */
public class NewFundTransferActivity extends BaseActivity implements RecentTransactionsAdapter2.RepeatButtonClickListener, FundTransferMainFragment.OnSendMoneyListener, IMPS_Fragment.IMPSFragmentInteraction, BeneficiaryAdapter.OnBeneficiarySelectedListener, IMPS_TransferFragment.ChargesListener, IMPSChargesFragment.OnProceedListener, WalletBeneficiaryAdapter.OnWalletBeneficiarySelectedListener, WalletFirstFragment.WalletFragmentInteraction, ToMMIDFragment.AddBeneficiaryListener, MMID_BeneficiaryAdapter.OnMMIDBeneficiarySelectedListener, MMID_TransferFragment.OnMMIDTransferInteractionListener {

    /**
     * Public so that code outside this class can reach the pager; processTabs reads its adapter
     * and current item.
     */
    public ViewPager viewPager;
    /**
     * Replaced by a new adapter, with new fragment instances, each time setupViewPager runs.
     */
    FundTransferPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Assigned by NewFundTransferActivity_ViewBinding and null until that binding has run, like
     * the button below.
     */
    @BindView(R.id.textViewBalance)
    TextView mTextViewWalletbalance;
    @BindView(R.id.buttonRefreshBalance)
    AppCompatImageButton mButtonRefreshBalance;
    /**
     * Set to a fresh fade_in animation after each successful balance reply and played on the
     * balance text.
     */
    private Animation balanceAnimation;
    /**
     * Stays 0 until the first balance reply with a four-character code carries a Balance value.
     */
    private double walletBalance = 0d;
    /**
     * Each successful IMPS beneficiary reply replaces this whole list rather than adding to it.
     */
    private ArrayList<BeneficiariesData> beneficiaries = new ArrayList<>();
    /**
     * Replaced whole by each successful MMID beneficiary reply, as with the IMPS list.
     */
    private ArrayList<MMID_BeneficiariesData> mmidBeneficiaries = new ArrayList<>();
    /**
     * This class sets currentScreen to 0 for the tab view, 1 for an IMPS transfer, 2 for an MMID
     * transfer, 3 for adding an IMPS beneficiary, 4 for adding an MMID beneficiary, 5 for adding a
     * wallet beneficiary and 6 for a wallet transfer.
     * onBackPressed only tests it against 0.
     */
    int currentScreen;

    /**
     * Starting at 0 makes the first Back press finish the activity unless a fragment has been
     * pushed.
     */
    public NewFundTransferActivity() {
        currentScreen = 0;
    }

    /**
     * Builds a Balance_Enquiry request by appending Machine_Id, Mobile_num, Session_Id and Date
     * elements to TA, then sends it. The method returns before any reply arrives; the listener
     * below updates walletBalance and the balance text afterwards.
     */
    private void fetchBalance() {
        new GsonBuilder().serializeNulls();
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Balance_Enquiry");
        Element eleMachineId = doc.createElement("Machine_Id");
        eleMachineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(eleMachineId);
        Element eleMobileNumber = doc.createElement("Mobile_num");
        eleMobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(eleMobileNumber);
        Element eleSessionID = doc.createElement("Session_Id");
        eleSessionID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(eleSessionID);
        Element eleDate = doc.createElement("Date");
        eleDate.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(eleDate);
        // The serialized request normalRequest and the form derived from it, finalRequest, are both
        // passed to VolleyCallBackRequest.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest volleyCallBackRequest;
        volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        // Runs only when the reply arrives, so code right after fetchBalance cannot rely on
        // walletBalance being updated.
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject o = null;
                try {
                    o = new JSONObject(response);
                    // A four-character response code takes the success path; a code of any other
                    // length shows the reply's Message field in a dialog, and the balance is left
                    // as it was.
                    if (responseCode.length() == 4) {
                        // getDouble throws if Balance is missing or is not a number; the catch
                        // below then skips the text update and the animation.
                        walletBalance = o.getDouble("Balance");
                        gv.setBalance(getWalletBalance(NewFundTransferActivity.this));
                        // MessageFormat joins the currency string and the formatted balance with
                        // one space, so the label reads the rupee text, a space, then the amount.
                        mTextViewWalletbalance.setText(MessageFormat.format("{0} {1}", getString(R.string.payrupee),
                                formater.format(getWalletBalance(NewFundTransferActivity.this))));
                        // A new animation is loaded for every successful reply, so the fade-in
                        // plays again on each refresh.
                        setBalanceAnimation(NewFundTransferActivity.this, AnimationUtils.loadAnimation(NewFundTransferActivity.this, R.anim.fade_in));
                        mTextViewWalletbalance.startAnimation(getBalanceAnimation(NewFundTransferActivity.this));
                    } else {
                        pop.showMessageDialog(NewFundTransferActivity.this, getString(R.string.oops), o.getString("Message"), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Layout resource handed to BaseActivity for this screen.
     */
    @Override
    public int getView() {
        return R.layout.activity_new_fund_transfer;
    }

    @Override
    public void activityLoaded() {
        fetchBalance();
        mButtonRefreshBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshBalance2();
            }
        });
    }

    /**
     * Repeat taps from the recent-transactions adapter have no effect on this screen.
     */
    @Override
    public void onRepeatClick(RecentTransactions item) {

    }

    @Override
    public void findViews() {
        tabLayout = findViewById(R.id.tabs_fundtransfer);
        viewPager = findViewById(R.id.viewpager_fund_transfer);
    }

    @Override
    public String pageTitle() {
        return getString(R.string.fundTransfer);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * The tabs are built here, and they are rebuilt after every beneficiary reply.
     */
    @Override
    public void intializeEditableFields() {
        setUplayoutdata();
    }

    /**
     * Adds exactly two pages, IMPS_Fragment at position 0 and ToMMIDFragment at position 1. Their
     * titles come from the language keys "toifsc" and "tommid".
     */
    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new FundTransferPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new IMPS_Fragment(), getAppropriateLangText("toifsc"));
        pagerAdapter.addFragment(new ToMMIDFragment(), getAppropriateLangText("tommid"));
        viewPager.setAdapter(pagerAdapter);
    }


    /**
     * An agent IMPS flag equal to "1", compared without case, opens AgentIMPSActivity; any other
     * value shows the SelectionDialogFragment instead.
     */
    @Override
    public void onSendToBank() {
        if (gv.getAgentImpsEnabled().equalsIgnoreCase("1")) {
            startActivity(new Intent(this, AgentIMPSActivity.class));
        } else {
            SelectionDialogFragment dialog = new SelectionDialogFragment();
            dialog.show(getSupportFragmentManager(), "missiles");
        }
    }

    /**
     * Sending to a wallet has no handling on this screen.
     */
    @Override
    public void onSendToWallet() {

    }


    /**
     * Pushes the transfer fragment onto the back stack and marks currentScreen 1, so Back pops it
     * and returns to the tabs.
     */
    @Override
    public void onBeneficiarySelected(BeneficiariesData beneficiary) {
        currentScreen = 1;
        IMPS_TransferFragment transferFragment = IMPS_TransferFragment.newInstance(beneficiary);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, transferFragment).addToBackStack(null).commit();
    }

    /**
     * Opens the same charges dialog as onImpsChargesReady, but passes empty strings for guidelines
     * charges and service tax because this callback does not supply them.
     */
    @Override
    public void onChargesCalculated(String beneficiaryId, String bankCode, double amount, double impsCharges, String bankName, String accountNo, String ifsc) {
        IMPSChargesFragment fragment = IMPSChargesFragment.newInstance(beneficiaryId, bankCode, amount, impsCharges, bankName, accountNo, ifsc, "", "");
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    @Override
    public void onImpsChargesReady(String beneficiaryId, String bankCode, double amount, double impsCharges, String bankName, String accountNo, String ifsc, String guidelinesCharges, String serviceTax) {
        IMPSChargesFragment fragment = IMPSChargesFragment.newInstance(beneficiaryId, bankCode, amount, impsCharges, bankName, accountNo, ifsc, guidelinesCharges, serviceTax);
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * Records the transfer details and a new reference id before the balance check, so they are
     * already stored when the TPIN dialog opens. The amount is stored as text, so 500.0 becomes
     * "500.0".
     */
    @Override
    public void onProceed(String beneficiaryId, String bankCode, double amount, double impsCharges, String bankName, String accountNo, String ifsc, String guidelinesCharges, String serviceTax, boolean balanceSet) {
        gv.setTransactionType("IMPS");
        gv.setTransferBankName(bankName);
        gv.setTransferDestination("To Bank");
        gv.setAccountNumber(accountNo);
        gv.setIfscCode(ifsc);
        gv.setTransferAmount("" + amount);
        gv.setServiceTax(serviceTax);
        gv.setGuidelinesCharges(guidelinesCharges);
        String refID = pop.generateReferenceId(this);
        gv.setReferenceId(refID);
        proceedWithTransfer(balanceSet, impsCharges, ifsc, accountNo);
    }

    /**
     * With balanceSet, the pay amount, debit amount and request type are set and the TPIN dialog
     * opens at once. Otherwise impsCharges is compared with the current balance. If charges exceed
     * the balance, the shortfall is rounded up and shown in the insufficient-balance dialog. Equal
     * or smaller charges go straight to the TPIN dialog.
     */
    public void proceedWithTransfer(boolean balanceSet, double impsCharges, String ifsc, String accountNo) {
        double baln = gv.getBalance();
        if (balanceSet) {
            gv.setPayAmount("" + impsCharges);
            gv.setDebitAmount("" + impsCharges);
            gv.setRequestType("IMPS_Transfer");
            pop.showTpinDialog(this, "Enter your 4 digit TPIN to proceed", 10, impsCharges, balanceSet, true);
        } else {
            if (impsCharges > baln) {
                // Example: a balance of 100.0 and charges of 250.5 leave a shortfall of 150.5,
                // which Math.ceil rounds up to 151. The cast to int keeps whole rupees only.
                int amt = (int) Math.ceil(impsCharges - baln);
                pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getLoadMoneyInfo(), amt);
            } else {
                pop.showTpinDialog(this, "Enter your 4 digit TPIN to proceed", 10, impsCharges, true, false);
            }
        }
    }

    /**
     * currentScreen is set to 5 here and to 6 in onWalletBeneficiarySelected, so Back from these
     * screens pops them and returns to the tab view.
     */
    @Override
    public void onAddBeneficiaryRequested2() {
        currentScreen = 5;
        AddBeneficiaryWalletFragment addBeneficiaryWalletFragment = AddBeneficiaryWalletFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, addBeneficiaryWalletFragment).addToBackStack(null).commit();
    }

    @Override
    public void onWalletBeneficiarySelected(WalletBeneficiaryData walletBeneficiaryData) {
        currentScreen = 6;
        Wallet_TransferFragment transferFragment = Wallet_TransferFragment.newInstance(walletBeneficiaryData);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, transferFragment).addToBackStack(null).commit();
    }

    /**
     * currentScreen 3 makes Back pop the IMPS add-beneficiary fragment.
     */
    @Override
    public void onAddBeneficiary() {
        currentScreen = 3;
        AddBeneficiaryIMPSFragment fragment = AddBeneficiaryIMPSFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).addToBackStack(null).commit();
    }

    /**
     * Marks the MMID transfer screen as 2 and pushes it onto the back stack, the same way as the
     * IMPS path.
     */
    @Override
    public void onMMIDBeneficiarySelected(MMID_BeneficiariesData mmid_beneficiariesData) {
        currentScreen = 2;
        MMID_TransferFragment transferFragment = MMID_TransferFragment.newInstance(mmid_beneficiariesData);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, transferFragment).addToBackStack(null).commit();
    }

    /**
     * currentScreen 4 makes Back pop the MMID add-beneficiary fragment.
     */
    @Override
    public void onAddBeneficiaryRequested() {
        currentScreen = 4;
        AddBeneficiaryMMIDFragment addBeneficiaryMMIDFragment = AddBeneficiaryMMIDFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment, addBeneficiaryMMIDFragment).addToBackStack(null).commit();
    }


    /**
     * Sends IMPS_GetBeneficiaries with Statement_Type IFSC. On success, the BeneficiariesData
     * array is parsed with Gson and stored, and then the tabs are rebuilt and the balance
     * refreshed. On failure, the reply's Message is stored instead, but the tabs are still rebuilt
     * and the balance refreshed.
     */
    public void loadIMPSBeneficiaries() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        final Gson gson = gsonBuilder.create();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // BeneficiariesData objects rather than generic maps.
        final Type type = new TypeToken<ArrayList<BeneficiariesData>>() {
        }.getType();
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "IMPS_GetBeneficiaries");
        Element eleMachineId = doc.createElement("Machine_Id");
        eleMachineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(eleMachineId);
        Element eleMobileNumber = doc.createElement("Mobile_num");
        eleMobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(eleMobileNumber);
        Element eleSessionID = doc.createElement("Session_Id");
        eleSessionID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(eleSessionID);
        Element eleStatementType = doc.createElement("Statement_Type");
        // The same request type serves both lists; only this IFSC value differs from the one in
        // loadMMIDBeneficiaries.
        eleStatementType.appendChild(doc.createTextNode("IFSC"));
        TA.appendChild(eleStatementType);
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest volleyCallBackRequest;

        volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject o = null;
                try {
                    o = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        // getJSONArray throws if BeneficiariesData is absent, so a success code
                        // without the array rebuilds nothing and refreshes nothing.
                        final JSONArray rechargeDenomiantionData = new JSONObject(response).getJSONArray("BeneficiariesData");

                        beneficiaries = gson.fromJson(rechargeDenomiantionData.toString(), type);
                        gv.setImpsBeneficiaries(beneficiaries);
                        // Rebuilding gives the pager new IMPS_Fragment and ToMMIDFragment
                        // instances, created after the list has been stored.
                        setUplayoutdata();
                        // Each beneficiary reply, on success or failure, triggers another balance
                        // request.
                        refreshBalance2();
                    } else {
                        gv.setImpsBeneficiariesMessage(o.getString("Message"));
                        setUplayoutdata();
                        refreshBalance2();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Mirrors loadIMPSBeneficiaries with Statement_Type MMID, parsing into MMID_BeneficiariesData
     * and storing the result in mmidBeneficiaries.
     */
    public void loadMMIDBeneficiaries() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        final Gson gson = gsonBuilder.create();
        final Type type = new TypeToken<ArrayList<MMID_BeneficiariesData>>() {
        }.getType();
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "IMPS_GetBeneficiaries");
        Element eleMachineId = doc.createElement("Machine_Id");
        eleMachineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(eleMachineId);
        Element eleMobileNumber = doc.createElement("Mobile_num");
        eleMobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(eleMobileNumber);
        Element eleSessionID = doc.createElement("Session_Id");
        eleSessionID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(eleSessionID);
        Element eleStatementType = doc.createElement("Statement_Type");
        eleStatementType.appendChild(doc.createTextNode("MMID"));
        TA.appendChild(eleStatementType);
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest volleyCallBackRequest;
        volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject o = null;
                try {
                    o = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        final JSONArray rechargeDenomiantionData = new JSONObject(response).getJSONArray("BeneficiariesData");

                        mmidBeneficiaries = gson.fromJson(rechargeDenomiantionData.toString(), type);
                        gv.setMmidBeneficiaries(mmidBeneficiaries);
                        setUplayoutdata();
                        refreshBalance2();
                    } else {
                        gv.setMmidBeneficiariesMessage(o.getString("Message"));
                        setUplayoutdata();
                        refreshBalance2();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Handles only request code 110 with RESULT_OK; other results are left to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == RESULT_OK) {
            String result1 = null;
            String result2 = null;
            Bundle dataBundle = data.getExtras();
            if (dataBundle != null) {
                result1 = dataBundle.getString("param_result1");
                result2 = dataBundle.getString("param_result2");
            }
            // A five-character result reports an error, a four-character one continues to the TPIN screen
            if (result1 != null) {
                if (result1.trim().length() == 5) {
                    pop.showAlertDialog(NewFundTransferActivity.this, getAppropriateLangText("oops"), result2);
                } else if (result1.trim().length() == 4) {
                    launchTpinScreen();
                }
            }
        }
    }

    /**
     * Passes the code 10 to ActivityNavigator with this activity as the context.
     */
    public void launchTpinScreen() {
        ActivityNavigator obj = new ActivityNavigator();
        obj.navigate(10, NewFundTransferActivity.this);
    }


    /**
     * The toolbar home arrow goes through onBackPressed, so it pops a pushed fragment exactly as
     * the Back key does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.recentTrxns:
                startActivity(new Intent(NewFundTransferActivity.this, FundTransferRecentTransactions.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Inflates the menu that holds the recentTrxns item handled above.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fundtransferrecenttrxns, menu);
        return true;
    }

    /**
     * A non-zero currentScreen means a fragment was pushed with addToBackStack; one entry is
     * popped and the state returns to 0. At 0 the activity finishes without touching the back
     * stack.
     */
    @Override
    public void onBackPressed() {
        if (currentScreen != 0) {
            currentScreen = 0;
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }

    }

    /**
     * Both onPause and onStop dismiss sa when it is non-null, so whichever of the two runs first
     * dismisses it.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * Keeps two parallel lists in which titles at index i belongs to fragments at index i;
     * addFragment appends to both, which keeps them the same length.
     */
    class FundTransferPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FundTransferPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * Positions run from 0 to getCount() - 1; any larger position throws from List.get.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Returning POSITION_NONE makes ViewPager treat every page as changed, so pages are
         * recreated when the adapter reports a data change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Starts the rotate animation and then fetchBalance. Because the fetch is asynchronous, the
     * animation is not tied to the reply, and nothing here stops it early.
     */
    public void refreshBalance2() {
        Animation rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotatenew);
        mButtonRefreshBalance.startAnimation(rotationAnimation);
        fetchBalance();
    }

    /**
     * Each call installs a fresh adapter, reattaches the tabs to the pager and sets a new tab
     * listener. Selecting a tab moves the pager to the page at the same position. Reselecting a
     * tab calls processTabs.
     */
    public void setUplayoutdata() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        break;
                    case 2:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                processTabs(tab);
            }
        });
    }

    /**
     * instantiateItem returns the fragment for the current page, and the cast relies on that page
     * matching the reselected tab's position, which holds when the tab is reselected.
     */
    public void processTabs(TabLayout.Tab tab) {
        PagerAdapter pagerAdapter;
        switch (tab.getPosition()) {
            case 0:
                pagerAdapter = viewPager.getAdapter();
                IMPS_Fragment imps_fragment = (IMPS_Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                break;
            case 1:
                pagerAdapter = viewPager.getAdapter();
                ToMMIDFragment toMMIDFragment = (ToMMIDFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                break;
        }
    }

    /**
     * These static accessors take the activity explicitly, which is how the reply listener in
     * fetchBalance reads walletBalance and sets balanceAnimation.
     */
    static double getWalletBalance(NewFundTransferActivity newFundTransferActivity) {
        return newFundTransferActivity.walletBalance;
    }

    static Animation getBalanceAnimation(NewFundTransferActivity newFundTransferActivity) {
        return newFundTransferActivity.balanceAnimation;
    }

    static void setBalanceAnimation(NewFundTransferActivity newFundTransferActivity, Animation balanceAnimation) {
        newFundTransferActivity.balanceAnimation = balanceAnimation;
    }

    static void setWalletBalance(NewFundTransferActivity newFundTransferActivity, double walletBalance) {
        newFundTransferActivity.walletBalance = walletBalance;
    }

    /**
     * Returns the raw list type, so callers must cast its elements to BeneficiariesData.
     */
    static ArrayList getIMPSBeneficiaries(NewFundTransferActivity newFundTransferActivity) {
        return newFundTransferActivity.beneficiaries;
    }

    /**
     * Raw list as well; its elements are MMID_BeneficiariesData.
     */
    static ArrayList getMMIDBeneficiaries(NewFundTransferActivity newFundTransferActivity) {
        return newFundTransferActivity.mmidBeneficiaries;
    }

    static void setIMPSBeneficiaries(NewFundTransferActivity newFundTransferActivity, ArrayList<BeneficiariesData> arrayList) {
        newFundTransferActivity.beneficiaries = arrayList;
    }

    static void setMMIDBeneficiaries(NewFundTransferActivity newFundTransferActivity, ArrayList<MMID_BeneficiariesData> arrayList) {
        newFundTransferActivity.mmidBeneficiaries = arrayList;
    }
}
