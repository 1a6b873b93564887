/*
 * Shows the agent's linked core-banking accounts and loads the balance of a row when it is tapped.
 * fetchLinkedAccounts builds an XML request on TA with type Get_Linked_BankAccountCBS and sends it
 * through VolleyCallBackRequest. On code 1000 it replaces savedBanks and the adapter with the
 * parsed rows; on any other code it reveals the add button and shows the server message. A row tap
 * goes through onItemClick to fetchBalance, which writes the returned balance into that row and
 * refreshes the adapter. The list is fetched on load and again on every resume, with the add
 * button hidden first.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.CBSAddAcActivity;
import com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.adapter.LinkedBankListAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.model.BankSavedListModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CBSMainActivity extends AgentBaseActivity implements LinkedBankListAdapter.LinkedBankItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.buttonAddAccount)
    Button buttonAddAccount;
    /**
     * Created only when a list fetch returns rows, so the refresh in fetchBalance depends on
     * clicks coming from this adapter.
     */
    LinkedBankListAdapter adapter;
    /**
     * Starts empty and is swapped for the parsed rows on each successful list fetch; click
     * positions index into whichever list is current.
     */
    ArrayList<BankSavedListModel> savedBanks = new ArrayList<>();

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_cbsmain");
    }

    @Override
    public int getView() {
        return R.layout.activity_cbsmain;
    }

    @Override
    public void findViews() {
        ButterKnife.bind(this);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // Stays hidden until a fetch finds nothing linked or the server answers with a code other
        // than 1000.
        buttonAddAccount.setVisibility(View.GONE);

        fetchLinkedAccounts();
    }

    @OnClick(R.id.buttonAddAccount)
    public void add_account() {
        // Linking happens in CBSAddAcActivity; onResume refetches the list when this screen comes
        // back to the front.
        Intent intent = new Intent(CBSMainActivity.this, CBSAddAcActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
        // The position is passed on so that the response can update the same row once it arrives.
        fetchBalance(savedBanks.get(position), position);
    }

    public void fetchBalance(BankSavedListModel model, int position) {
        // The request carries Machine_Id, Mobile_num, Session_Id, the row's account number under
        // To_Mob_num, and Date, appended to TA in that order before the document is serialised.
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Get_BalanceEnquiry_CBS");

        Element Pin = doc.createElement("Machine_Id");
        Pin.appendChild(doc.createTextNode(gv.getMachineId()));

        TA.appendChild(Pin);

        Element imei = doc.createElement("Mobile_num");
        imei.appendChild(doc.createTextNode(gv.getMobileNumber()));

        TA.appendChild(imei);

        Element session_id = doc.createElement("Session_Id");
        session_id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        Element pinpad = doc.createElement("To_Mob_num");
        pinpad.appendChild(doc.createTextNode(model.getBankCBS_AccountNumber()));
        TA.appendChild(pinpad);

        Element to_mob_num = doc.createElement("Date");
        to_mob_num.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(to_mob_num);

        // formFinalRequest derives the second string from the serialised document, and
        // VolleyCallBackRequest receives both.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest vh = new VolleyCallBackRequest(finalRequest, normalRequest, this);

        vh.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {


                try {
                    // Only code 3012 carries a balance. Other codes are picked by length: three
                    // characters, or more than four, show the Message field in a dialog, while a
                    // four-character code other than 3012 shows nothing.
                    if (responseCode.equalsIgnoreCase("3012")) {
                        JSONObject j = new JSONObject(response);

                        String balance = j.getString("Balance");

                        // For a response {"Balance":"250.00"} the row's balance becomes "₹
                        // 250.00"; notifyDataSetChanged redraws every row, not just this one.
                        savedBanks.get(position).setBalance("₹ " + balance);
                        adapter.notifyDataSetChanged();

                    } else if (responseCode.length() == 3) {
                        JSONObject j = new JSONObject(response);
                        pop.showMessageDialog(com.ta.wallet.tawallet.agent.View.Activities.CBSMainActivity.this,
                                getAppropriateLangText("oops"), j.get("Message").toString()
                        );
                    } else if (responseCode.length() > 4) {
                        JSONObject j = new JSONObject(response);
                        pop.showMessageDialog(com.ta.wallet.tawallet.agent.View.Activities.CBSMainActivity.this,
                                getAppropriateLangText("oops"), j.get("Message").toString()
                        );
                    }
                } catch (Exception e) {
                    // A missing key or malformed JSON ends here and leaves the row's balance
                    // unchanged.
                    e.printStackTrace();
                }
            }


        });

    }

    public void fetchLinkedAccounts() {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Get_Linked_BankAccountCBS");

        Element Pin = doc.createElement("Machine_Id");
        Pin.appendChild(doc.createTextNode(gv.getMachineId()));

        TA.appendChild(Pin);

        Element imei = doc.createElement("Mobile_num");
        imei.appendChild(doc.createTextNode(gv.getMobileNumber()));

        TA.appendChild(imei);

        Element session_id = doc.createElement("Session_Id");
        session_id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest vh = new VolleyCallBackRequest(finalRequest, normalRequest, this);

        vh.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {


                try {
                    if (responseCode.equalsIgnoreCase("1000")) {
                        JSONObject j = new JSONObject(response);

                        // List arrives as a string that contains JSON, so it needs a second parse
                        // before its Table array can be read.
                        String listString = j.getString("List");
                        JSONObject j2 = new JSONObject(listString);

                        JSONArray array = j2.getJSONArray("Table");
                        // TypeToken keeps the generic element type, so Gson builds
                        // BankSavedListModel objects rather than plain maps.
                        Type type = new TypeToken<ArrayList<BankSavedListModel>>() {
                        }.getType();
                        Gson gson = new Gson();
                        ArrayList<BankSavedListModel> rows = gson.fromJson(array.toString(), type);

                        // If the first row has no account number, nothing is linked: the list is
                        // left as it was and the add button is shown. An empty Table is treated
                        // the same way.
                        if (rows.isEmpty() || rows.get(0).getBankCBS_AccountNumber() == null) {
                            if (buttonAddAccount.getVisibility() == View.GONE) {
                                buttonAddAccount.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The list is replaced and a new adapter is built each time, so later
                            // click positions and balance updates refer to these rows.
                            savedBanks = rows;
                            adapter = new LinkedBankListAdapter(savedBanks, CBSMainActivity.this);
                            recyclerView.setLayoutManager(new LinearLayoutManager(CBSMainActivity.this));
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        // The button is shown before the body is parsed, so it appears even when
                        // the body is not JSON.
                        if (buttonAddAccount.getVisibility() == View.GONE) {
                            buttonAddAccount.setVisibility(View.VISIBLE);
                        }
                        JSONObject j = new JSONObject(response);
                        pop.showMessageDialog(CBSMainActivity.this,
                                getString(R.string.oops), j.getString("Message"));
                    }
                } catch (Exception e) {
                    // Parse failures are only printed; on the success path the previous list stays
                    // on screen.
                    e.printStackTrace();
                }
            }


        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hiding first means a refetch that finds accounts leaves the button hidden, even if an
        // earlier fetch had shown it.
        if (buttonAddAccount.getVisibility() == View.VISIBLE) {
            buttonAddAccount.setVisibility(View.GONE);
        }

        fetchLinkedAccounts();

    }
}
