/*
 * Shows the insurance providers and the user's recent insurance payments, and opens
 * InsuranceServiceProviderActivity when either one is tapped. intializeEditableFields hides the
 * search box and the recent-payments card, loads the providers, then requests recent transactions.
 * Providers come from static database content when it parses, and otherwise from a
 * Get_MasterTableData server request. The sorted list feeds a MasterModelAdapter that the search
 * box filters. Recent transactions appear in a horizontal list, and tapping one finds its provider
 * by matching SPKEY, so providers must already be in serviceProviders by then. Both lists are
 * fields that the response callbacks replace.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter.ElectricityNewTransactionAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter.MasterModelAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.AutopayRequests;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ElectrictyRecentTrans;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * MasterModelAdapter calls onProviderSelected when a provider row is tapped. The recent-payments
 * adapter calls onItemClick with a position in recentTransactions.
 */
public class InsuranceBillPaymentActivity extends AgentBaseActivity implements MasterModelAdapter.OnProviderSelectedListener, ElectricityNewTransactionAdapter.OnItemClickListener {

    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.recyclerViewElectricty)
    RecyclerView recyclerViewElectricty;

    @BindView(R.id.relativeElectricity)
    RelativeLayout relativeElectricity;
    @BindView(R.id.header)
    TextView textViewHeader;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.searchCardView)
    CardView searchCardView;

    /**
     * Replaced as a whole on each successful recent-transactions response. onItemClick indexes
     * into it, and the search listener checks its size to decide whether the recent card may be
     * shown again.
     */
    ArrayList<ElectrictyRecentTrans> recentTransactions = new ArrayList<>();
    ArrayList<AutopayRequests> autopayRequests = new ArrayList<>();
    /**
     * Sorted with ServiceProviderDetails.comparator before display. onItemClick searches it by
     * provider value, so it stays empty until one of the two loading paths succeeds.
     */
    ArrayList<ServiceProviderDetails> serviceProviders = new ArrayList<>();
    /**
     * Created only once providers have loaded. The search listeners that call getFilter on it are
     * installed after it is assigned.
     */
    MasterModelAdapter masterAdapter;

    /**
     * Card holding the recent-payments list. It starts hidden and is shown only after a "2920"
     * response, or when the search query is cleared while recent transactions exist.
     */
    @BindView(R.id.lla)
    CardView lla;

    @Override
    public void activityLoaded() {

    }


    @Override
    public void findViews() {


    }


    @Override
    public int getView() {
        return R.layout.activity_electricity_new;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getString(R.string.insurance_provider_);
    }

    @Override
    public void onProviderSelected(int providerName, ServiceProviderDetails serviceProviderDetails) {
        Intent intent = new Intent(this, InsuranceServiceProviderActivity.class);
        intent.putExtra("title", providerName);
        intent.putExtra("serviceProviderDetails", serviceProviderDetails);
        startActivity(intent);

    }

    @Override
    public void onItemClick(int position) {
        ServiceProviderDetails serviceProviderDetails = null;
        // If no provider matches, a short message is shown and nothing is opened.
        try {
            // An out-of-range position or a transaction with a null SPKEY throws here or in the
            // comparison; the catch below only logs it.
            ElectrictyRecentTrans recentTransaction = recentTransactions.get(position);
            for (ServiceProviderDetails ser : serviceProviders) {
                // The match ignores case, so an SPKEY of "ipi" finds a provider whose value is
                // "IPI". The first match wins.
                if (recentTransaction.getSPKEY().equalsIgnoreCase(ser.getValue())) {
                    serviceProviderDetails = ser;
                    break;
                }
            }
            if (serviceProviderDetails == null) {
                Toast.makeText(this, "Service provider not available", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, InsuranceServiceProviderActivity.class);
            intent.putExtra("title", serviceProviderDetails.getText());
            // The recent payment's number is sent as "acc_no", so the provider screen can prefill
            // it.
            intent.putExtra("acc_no", recentTransaction.getTO_MOBILE_NUMBER());
            intent.putExtra("serviceProviderDetails", serviceProviderDetails);
            startActivity(intent);
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void intializeEditableFields() {

        // Both views are hidden first and are shown again only by the loaders. The provider load
        // runs before the recent-transactions request is sent, and that request answers
        // asynchronously.
        try {
            searchView.setVisibility(View.GONE);
            lla.setVisibility(View.GONE);
            getServiceProvider("Insurance");
            getRecentStatements("Insurance");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a GetRecentTransactions request carrying the machine id, mobile number, session id and
     * the statement type. The response callback fills the recent-payments list or hides it.
     */
    public void getRecentStatements(String serviceTypeTitle) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetRecentTransactions");
        Element machineEle = doc.createElement("Machine_Id");
        machineEle.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineEle);

        Element mobNumEle = doc.createElement("Mobile_num");
        mobNumEle.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobNumEle);

        Element sessEle = doc.createElement("Session_Id");
        sessEle.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessEle);

        Element statementEle = doc.createElement("Statement");
        statementEle.appendChild(doc.createTextNode(serviceTypeTitle));
        TA.appendChild(statementEle);

        // The formatted XML and the final request derived from it are both handed to
        // ServerRequest.
        String normalRequest = formNormalRequest(doc);
        String finalrequest = formFinalRequest(normalRequest);
        ServerRequest vrh = new ServerRequest(finalrequest, normalRequest, InsuranceBillPaymentActivity.this, false);
        vrh.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // "2920" means recent data came back. Any other code of five or more
                    // characters, such as "12345", hides the section. Shorter codes, such as "99",
                    // leave the views unchanged.
                    if (responseCode.equals("2920")) {
                        textViewHeader.setVisibility(View.VISIBLE);
                        lla.setVisibility(View.VISIBLE);
                        textViewHeader.setText("RECENT PAYMENTS");
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(response);
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        // A missing "GetRecentTRXNs" key throws, so the header and card stay
                        // visible but nothing is set on the list.
                        JSONArray recentTrans = (JSONArray) jsonObject.get("GetRecentTRXNs");
                        Type listType = new TypeToken<ArrayList<ElectrictyRecentTrans>>() {
                        }.getType();
                        // Assigning the field, not a local, lets onItemClick and the search
                        // listener see the new list.
                        recentTransactions = gson.fromJson(recentTrans.toString(), listType);
                        ElectricityNewTransactionAdapter electricityNewTransactionAdapter = new ElectricityNewTransactionAdapter(recentTransactions, InsuranceBillPaymentActivity.this);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(InsuranceBillPaymentActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setAdapter(electricityNewTransactionAdapter);
                        // Starts the horizontal list at its first item.
                        recyclerView.getLayoutManager().scrollToPosition(0);

                    } else if (responseCode.length() >= 5) {
                        textViewHeader.setVisibility(View.GONE);
                        textViewHeader.setText(getString(R.string.no_recent_transactions));
                        recyclerView.setVisibility(View.GONE);
                        lla.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }


    /**
     * serviceType is used only for the server fallback; the static path always reads the insurance
     * content. The fallback is reached from three places: content of one character or less ("" or
     * "["), a failure while parsing or setting up the views, or an outer failure such as a null
     * string or invalid JSON.
     */
    public void getServiceProvider(String serviceType) {
        try {
            String serviceProviderJsonString = getStaticDataBaseContent().getInsurance();
            if (serviceProviderJsonString.length() > 1) {
                // Parsing into a JSONArray first rejects content that is not a JSON array. The
                // array is then serialized again for Gson.
                JSONArray serviceProviderDetailsJSONArray = new JSONArray(serviceProviderJsonString);
                try {
                    Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                    }.getType();
                    serviceProviders = new Gson().fromJson(serviceProviderDetailsJSONArray.toString(), listType);
                    Collections.sort(serviceProviders, ServiceProviderDetails.comparator);
                    masterAdapter = new MasterModelAdapter(serviceProviders, this);
                    recyclerViewElectricty.setLayoutManager(new LinearLayoutManager(InsuranceBillPaymentActivity.this));
                    recyclerViewElectricty.setAdapter(masterAdapter);
                    searchView.setVisibility(View.VISIBLE);
                    searchView.setQueryHint(getString(R.string.search_));
                    // Focus goes to the search box and is cleared from the surrounding layout.
                    searchView.requestFocusFromTouch();
                    relativeElectricity.clearFocus();

                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String newText) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Any query text hides the recent card. Clearing the query shows it
                            // only when recentTransactions has items, so an empty history never
                            // shows an empty card.
                            if (newText.length() > 0) {
                                lla.setVisibility(View.GONE);
                            } else {
                                if (recentTransactions.size() > 0) {
                                    lla.setVisibility(View.VISIBLE);
                                } else {
                                    lla.setVisibility(View.GONE);
                                }
                            }
                            // The adapter filters asynchronously by the query. Returning false
                            // leaves the default SearchView handling in place.
                            masterAdapter.getFilter().filter(newText);
                            return false;
                        }
                    });
                    searchCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            searchView.setQueryHint(getString(R.string.search_));
                            searchView.setFocusable(true);
                            // setIconified(false) expands the search box, so tapping anywhere on
                            // the card opens it.
                            searchView.setIconified(false);
                        }
                    });
                } catch (Exception e) {
                    // Errors thrown during view setup also land here, so a server request can
                    // follow a partly built list.
                    handleServiceRequestHandling(serviceType);
                }
            } else {
                handleServiceRequestHandling(serviceType);
            }
        } catch (Exception e) {
            handleServiceRequestHandling(serviceType);
        }
    }

    /**
     * Server fallback for the provider list. It sends Get_MasterTableData with the statement type
     * and date and shows R.id.progressBar while the request is pending. On success it builds the
     * same sorted list, adapter and search handling as the static path, but takes the search hint
     * from getAppropriateLangText.
     */
    public void handleServiceRequestHandling(String serviceType) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machineEle = doc.createElement("Machine_Id");
        machineEle.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineEle);

        Element mobNumEle = doc.createElement("Mobile_num");
        mobNumEle.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobNumEle);

        Element sessEle = doc.createElement("Session_Id");
        sessEle.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessEle);

        Element statementEle = doc.createElement("Statement");
        statementEle.appendChild(doc.createTextNode(serviceType));
        TA.appendChild(statementEle);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String finalrequest = formFinalRequest(normalRequest);
        VolleyCallBackRequestNew vrh = new VolleyCallBackRequestNew(finalrequest, normalRequest, this, R.id.progressBar, "service_provider");
        vrh.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The responseCode is not checked here. A response without a ServiceProviderDetails
                    // array throws and is only logged, leaving the list empty and search hidden.
                    JSONArray serviceProviderDetailsJSONArray = (JSONArray) jsonObject.get("ServiceProviderDetails");
                    Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Replacing the field lets onItemClick match recent payments against the
                    // server-provided providers.
                    serviceProviders = gson.fromJson(serviceProviderDetailsJSONArray.toString(), listType);
                    Collections.sort(serviceProviders, ServiceProviderDetails.comparator);
                    masterAdapter = new MasterModelAdapter(serviceProviders, InsuranceBillPaymentActivity.this);
                    recyclerViewElectricty.setLayoutManager(new LinearLayoutManager(InsuranceBillPaymentActivity.this));
                    recyclerViewElectricty.setAdapter(masterAdapter);
                    searchView.setVisibility(View.VISIBLE);
                    searchView.setQueryHint(getAppropriateLangText("serachElectricty"));
                    searchView.requestFocusFromTouch();
                    relativeElectricity.clearFocus();

                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String newText) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Same rule as the static path: the recent card returns on an empty
                            // query only when there are recent transactions.
                            if (newText.length() > 0) {
                                lla.setVisibility(View.GONE);
                            } else {
                                if (recentTransactions.size() > 0) {
                                    lla.setVisibility(View.VISIBLE);
                                } else {
                                    lla.setVisibility(View.GONE);
                                }
                            }
                            masterAdapter.getFilter().filter(newText);
                            return false;
                        }
                    });
                    searchCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            searchView.setQueryHint(getAppropriateLangText("serachElectricty"));
                            searchView.setFocusable(true);
                            searchView.setIconified(false);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    @Override
    protected void onPause() {
        // The base class is told of the pause before super.onPause runs. The same sa check runs
        // again in onStop, since onStop can follow onPause.
        AgentBaseActivity.view_paused();
        super.onPause();

        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(InsuranceBillPaymentActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(InsuranceBillPaymentActivity.this);
        if (sa != null)
            sa.dismiss();
    }


}
