/*
 * Wallet-to-wallet transfer hub that shows the wallet balance and hosts WalletFirstFragment.
 * intializeEditableFields shows the balance cached in gv, then refreshBalance spins the refresh
 * button and sends a Balance_Enquiry request. A successful reply updates both gv and the label. As
 * a listener for the fragment and its adapter, the activity opens NewWalletAddBenfFragment to add
 * a beneficiary. For a transfer, it stores the chosen beneficiary in
 * NewWalletBenfTransferFragment's static field and then starts that screen. onResume calls
 * showWalletFirstFragment on every resume, so the list reloads after returning from either screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.gson.GsonBuilder;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.fundtransfer.adapter.WalletBeneficiaryAdapter;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.WalletFirstFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.WalletBeneficiaryData;

import java.text.MessageFormat;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NewWalletTransferActivity extends BaseActivity implements WalletBeneficiaryAdapter.OnWalletBeneficiarySelectedListener, WalletFirstFragment.WalletFragmentInteraction {

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    Fragment currentFragment = null;
    @BindView(R.id.textViewBalance)
    TextView mTextViewWalletbalance;
    @BindView(R.id.buttonRefreshBalance)
    AppCompatImageButton mButtonRefreshBalance;

    private Animation fadeAnimation;
    /**
     * Holds the last balance parsed from a successful reply. It starts at 0.0 and is only read
     * right after it is assigned.
     */
    private double balance = 0.0;

    @Override
    public int getView() {
        return R.layout.activity_new_wallet_transfer;
    }

    @Override
    public void intializeEditableFields() {
        // The cached balance is shown at once, so the label has a value before the network reply.
        // The "{0} {1}" pattern puts the currency string before the formatted amount.
        mTextViewWalletbalance.setText(MessageFormat.format("{0} {1}", getString(R.string.payrupee), formater.format(gv.getWalletBalance()) ));
        refreshBalance();
    }


    @Override
    public void findViews() {

    }

    private void fetchBalance() {
        new GsonBuilder().serializeNulls();
        Document requestDocument = getFullyFormedDoc();
        TA.setAttribute("type", "Balance_Enquiry");

        // Four child elements are appended in this order, each holding a value from gv: machine
        // id, mobile number, session id and date.
        Element machineId = requestDocument.createElement("Machine_Id");
        machineId.appendChild(requestDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNumber = requestDocument.createElement("Mobile_num");
        mobileNumber.appendChild(requestDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumber);

        Element sessionId = requestDocument.createElement("Session_Id");
        sessionId.appendChild(requestDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element date = requestDocument.createElement("Date");
        date.appendChild(requestDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // Both the plain xml and the string produced by formFinalRequest are passed to
        // VolleyCallBackRequest, which delivers its reply to the listener below.
        String xml = formNormalRequest(requestDocument);
        String encXml = formFinalRequest(xml);
        new com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest(encXml, xml, this).setResponseListener(new com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject baljsnobj = new JSONObject(response);
                    // A response code of exactly four characters counts as success. A code of
                    // length 3 or 5, for example, shows the server's Message in a finish dialog
                    // instead.
                    if (responseCode.length() == 4) {
                        // If Balance is missing or not a number, the JSONException is caught
                        // below, and the label and gv keep their previous values.
                        balance = baljsnobj.getDouble("Balance");
                        gv.setWalletBalance(balance);
                        mTextViewWalletbalance.setText(MessageFormat.format("{0} {1}", getString(R.string.payrupee) ,formater.format(balance)));
                        // The fade-in replays on the label after each successful refresh.
                        fadeAnimation = AnimationUtils.loadAnimation(NewWalletTransferActivity.this, R.anim.fade_in);
                        mTextViewWalletbalance.startAnimation(fadeAnimation);
                    } else {
                        pop.showFinishDialog(NewWalletTransferActivity.this, getString(R.string.oops), baljsnobj.getString("Message"), false);
                    }
                } catch (Exception ex) {
                    // Any failure here, including a reply with no Message, is only printed and
                    // gives no on-screen feedback.
                    ex.printStackTrace();
                }
            }
        });
    }

    private void refreshBalance() {
        // The rotation starts on the button just before the request is sent and is not cleared in
        // this class when the reply arrives.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotatenew);
        mButtonRefreshBalance.startAnimation(anim);
        fetchBalance();
    }

    @Override
    public void onAddBeneficiaryRequested2() {
        // Opens the add-beneficiary screen. When the user returns, onResume reloads the
        // beneficiary list in the existing fragment.
        Intent intent = new Intent(NewWalletTransferActivity.this, NewWalletAddBenfFragment.class);
        startActivity(intent);
    }

    @Override
    public void activityLoaded() {
        // The fragment is shown in onResume.
        mButtonRefreshBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request, so repeated taps can leave several requests in
                // flight, each of which updates the label when it answers.
                refreshBalance();
            }
        });


    }

    @Override
    public void onWalletBeneficiarySelected(WalletBeneficiaryData beneficiary) {
        // The static field is set before startActivity, so the value is in place when the new
        // activity's activityLoaded reads it.
        Intent intent = new Intent(NewWalletTransferActivity.this, NewWalletBenfTransferFragment.class);
        NewWalletBenfTransferFragment.beneficiary = beneficiary;
        startActivity(intent);

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("send_money_to_wallet");
    }


    /**
     * Puts a new WalletFirstFragment in container_fragment with a back stack entry; one already
     * shown there is kept and reloads its beneficiaries.
     */
    public void showWalletFirstFragment() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        if (shown instanceof WalletFirstFragment) {
            ((WalletFirstFragment) shown).loadBeneficiaries();
            return;
        }
        WalletFirstFragment walletFirstFragment = WalletFirstFragment.newInstance();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.container_fragment, walletFirstFragment).addToBackStack(null).commit();
    }


    @Override
    public void onBackPressed() {
        // The default handling pops the WalletFirstFragment back stack entry, and finish then
        // closes the activity in the same press.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the existing WalletFirstFragment is kept when returning from
        // the add or transfer screens, and its list is reloaded.
        showWalletFirstFragment();
        // The base resume hook runs only after the fragment has been shown or reloaded.
        view_resumed(this);
    }

}
