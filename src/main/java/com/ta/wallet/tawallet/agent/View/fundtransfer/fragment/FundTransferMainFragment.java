/*
 * Shows the agent's wallet balance and a list of recent transactions, and offers cards for sending
 * money to a wallet, sending to a bank, or adding money. Both loads build an XML request on the
 * host activity's shared document. Each load adds a type attribute and child elements to the
 * activity's TA element, turns the document into request text in two steps, and hands it to a
 * Volley request wrapper whose listener updates the views. The host must be an AgentBaseActivity
 * that also implements OnSendMoneyListener. Both loads run from onCreateView and run again from
 * onResume, so the first display sends each request twice.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.adapter.RecentTransactionsAdapter2;
import com.ta.wallet.tawallet.agent.Model.RecentTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.LoadMoney;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FundTransferMainFragment extends Fragment {

    /**
     * Host activity saved in onAttach; every request-building and display step casts it to
     * AgentBaseActivity, so a host of another type fails with ClassCastException on first use.
     */
    private Context context;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.header)
    TextView textViewHeader;
    @BindView(R.id.cardViewSendMoneyWallet)
    CardView cardViewSendMoneyWallet;
    @BindView(R.id.cardViewSendMoneyBank)
    CardView cardViewSendMoneyBank;
    @BindView(R.id.cardViewAddMoney)
    CardView cardViewAddMoney;
    @BindView(R.id.textViewBalance)
    TextView mTextViewWalletbalance;
    @BindView(R.id.buttonRefreshBalance)
    AppCompatImageButton mButtonRefreshBalance;
    /**
     * Host callback for the two send cards; set in onAttach and cleared in onDetach, so the send
     * handlers work only while the fragment is attached.
     */
    private OnSendMoneyListener listener;
    /**
     * Replaced as a whole by each successful recent-transactions reply; it is not merged with
     * earlier results.
     */
    private ArrayList<RecentTransactions> recentTransactions = new ArrayList<>();
    /**
     * Last balance parsed from a successful reply; stays 0 until the first one arrives.
     */
    private double balance = 0;
    private Animation balanceAnimation;

    public FundTransferMainFragment() {
    }

    /**
     * Sends a Balance_Enquiry request with machine id, mobile number, session id and current date,
     * all read from the activity's gv. On a reply it updates the balance label or shows the
     * server's message.
     */
    private void loadBalance() {
        new GsonBuilder().serializeNulls();
        // Keep this order: get the document, edit TA, then call formNormalRequest(doc), so the
        // request text is formed only after the elements are added.
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "Balance_Enquiry");
        Element newChild = doc.createElement("Machine_Id");
        newChild.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(newChild);
        Element newChild1 = doc.createElement("Mobile_num");
        newChild1.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(newChild1);
        Element newChild2 = doc.createElement("Session_Id");
        newChild2.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(newChild2);
        newChild2 = doc.createElement("Date");
        newChild2.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getCurrentDate()));
        ((AgentBaseActivity) context).TA.appendChild(newChild2);

        // The normal request text is passed on both through formFinalRequest and on its own to the
        // request wrapper.
        String vv = ((AgentBaseActivity) context).formNormalRequest(doc);

        String nas1 = ((AgentBaseActivity) context).formFinalRequest(vv);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(nas1, vv, context);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A four-character response code marks a successful reply
                    if (responseCode.length() == 4) {
                        // Success path: the balance is stored in gv as well as in this field, so
                        // other screens can read the same value.
                        balance = jsonObject.getDouble("Balance");
                        ((AgentBaseActivity) context).gv.setWalletBalance(balance);
                        // MessageFormat joins the two parts with one space. A Balance of 1250.5
                        // shows as the payrupee string, a space, then the activity formatter's
                        // output for 1250.5.
                        mTextViewWalletbalance.setText(MessageFormat.format("{0} {1}", getString(R.string.payrupee), ((AgentBaseActivity) context).formater.format(balance)));
                        balanceAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                        mTextViewWalletbalance.startAnimation(balanceAnimation);
                    } else {
                        ((AgentBaseActivity) context).pop.showAlert(context, getString(R.string.oops), jsonObject.getString("Message"), false);
                    }

                } catch (Exception e) {
                    // A reply that is not JSON, or lacks Balance or Message, ends here; the label
                    // keeps its old text and no alert is shown.
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * No arguments are attached; all the data this screen shows comes from the two network loads.
     */
    public static FundTransferMainFragment newInstance() {
        FundTransferMainFragment fragment = new FundTransferMainFragment();
        Bundle args = new Bundle();
        return fragment;
    }

    @OnClick(R.id.cardViewAddMoney)
    public void add_money() {
        startActivity(new Intent(context, LoadMoney.class));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OnSendMoneyListener) {
            listener = (OnSendMoneyListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before the loads start, because the response listeners write to the
        // bound label and list.
        View view = inflater.inflate(R.layout.fragment_fund_transfer_main, container, false);
        ButterKnife.bind(this, view);

        ((AgentBaseActivity) context).setTitle(getString(R.string.fundTransfer));
        // First load of both sections; onResume repeats them through refreshAll.
        loadBalance();
        loadRecentTransactions();
        return view;
    }

    @OnClick(R.id.buttonRefreshBalance)
    public void refreshBalance() {
        refreshAll();
    }

    /**
     * Spins the refresh button and reloads both sections; shared by the refresh button and
     * onResume.
     */
    private void refreshAll() {
        {
            Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotatenew);
            mButtonRefreshBalance.startAnimation(rotation);
            loadBalance();
            loadRecentTransactions();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the send handlers have no listener to call.
        listener = null;
    }

    @Override
    public void onResume() {
        // Reloads on every return to the screen, so the balance and list show changes made on
        // other screens.
        super.onResume();
        refreshAll();
    }

    /**
     * Sends a GetRecentTransactions request with the same identity fields as the balance load plus
     * a Statement element. This request type names a progress bar and a tag for the wrapper.
     */
    public void loadRecentTransactions() {

        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "GetRecentTransactions");
        Element newChild = doc.createElement("Machine_Id");
        newChild.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(newChild);
        Element newChild1 = doc.createElement("Mobile_num");
        newChild1.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(newChild1);
        Element newChild2 = doc.createElement("Session_Id");
        newChild2.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(newChild2);
        newChild2 = doc.createElement("Statement");
        // Fixed statement value sent with every request for this list.
        newChild2.appendChild(doc.createTextNode("IMPS_IFSC"));
        ((AgentBaseActivity) context).TA.appendChild(newChild2);
        String vv = ((AgentBaseActivity) context).formNormalRequest(doc);

        String nas1 = ((AgentBaseActivity) context).formFinalRequest(vv);
        // R.id.progressBar and "recent_imps" are passed to the wrapper, which the balance
        // request's wrapper does not take.
        VolleyCallBackRequestNew volleyCallBackRequestNew = new VolleyCallBackRequestNew(nas1, vv, context, R.id.progressBar, "recent_imps");
        volleyCallBackRequestNew.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // Same four-character success test as the balance reply; any other code hides
                    // the list.
                    if (responseCode.length() == 4) {
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonObj = new JSONObject(response);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        Gson gson = gsonBuilder.create();

                        // Throws, and so lands in the catch below, when GetRecentTRXNs is missing
                        // or is not an array; the list then keeps its earlier contents.
                        JSONArray jsonarray = (JSONArray) jsonObj.get("GetRecentTRXNs");

                        Type type2 = new TypeToken<ArrayList<RecentTransactions>>() {
                        }.getType();
                        // Gson maps each array item to a RecentTransactions object; an empty array
                        // gives an empty, still visible list.
                        recentTransactions = gson.fromJson(jsonarray.toString(), type2);
                        RecentTransactionsAdapter2 adapter = new RecentTransactionsAdapter2(recentTransactions, context);
                        // A new layout manager and adapter are set on every successful reply
                        // instead of the old adapter being updated.
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        recyclerView.setAdapter(adapter);
                    } else {
                        // Hidden rather than emptied; the old adapter stays attached until a later
                        // success replaces it.
                        recyclerView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @OnClick(R.id.cardViewSendMoneyWallet)
    public void send_to_wallet() {
        // Forwards to the host; the fragment does no navigation itself.
        listener.onSendToWallet();
    }

    @OnClick(R.id.cardViewSendMoneyBank)
    public void send_to_bank() {
        listener.onSendToBank();
    }

    /**
     * Host-side actions for the two send cards; onAttach checks for it.
     */
    public interface OnSendMoneyListener {
        void onSendToWallet();

        void onSendToBank();
    }

}
