/*
 * Shows the gas bill providers as a searchable list and the user's recent gas payments as a
 * horizontal strip. Tapping either opens GasServiceProviderActivity with the chosen provider.
 * intializeEditableFields hides the search box and recent card, then starts the provider load and
 * the recent-payment request, and each reveals its views when data arrives. Providers come from
 * the locally stored gas content, falling back to a Get_MasterTableData server request when that
 * content is too short or fails to parse. serviceProviders is shared with onItemClick, which
 * matches a tapped payment to a provider, and recentTransactions is shared with the search
 * listeners, which use its size to decide whether the recent card comes back.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter.ElectricityNewTransactionAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter.MasterModelAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.AutopayRequests;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ElectrictyRecentTrans;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Acts as the click listener for both adapters: MasterModelAdapter reports provider taps and
 * ElectricityNewTransactionAdapter reports recent-payment taps.
 */
public class GasBillPaymentActivity extends AgentBaseActivity implements MasterModelAdapter.OnProviderSelectedListener, ElectricityNewTransactionAdapter.OnItemClickListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.header)
    TextView textViewHeader;

    @BindView(R.id.relativeElectricity)
    RelativeLayout relativeElectricity;
    @BindView(R.id.recyclerViewElectricty)
    RecyclerView recyclerViewElectricty;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.lla)
    CardView lla;
    @BindView(R.id.searchCardView)
    CardView searchCardView;

    /**
     * Replaced as a whole when a "2920" response arrives, and the same list object is handed to
     * the adapter, so adapter positions index straight into it in onItemClick.
     */
    ArrayList<ElectrictyRecentTrans> recentTransactions = new ArrayList<>();
    ArrayList<AutopayRequests> autopayRequests = new ArrayList<>();
    /**
     * Kept in ServiceProviderDetails.comparator order. Until a provider load finishes it is empty,
     * so a recent-payment tap made before then finds no provider and only shows the toast.
     */
    ArrayList<ServiceProviderDetails> serviceProviders = new ArrayList<>();
    /**
     * Recreated by each provider load, whether local or from the server; the search listeners
     * filter whichever instance was assigned last.
     */
    MasterModelAdapter adapter;

    /**
     * Hiding the search box and the recent card first means they only show once their callbacks
     * succeed. A failed or empty response leaves them hidden.
     */
    @Override
    public void intializeEditableFields() {
        try {
            searchView.setVisibility(View.GONE);
            lla.setVisibility(View.GONE);

            // "Gas" is only used as the Statement value if the server fallback runs; local content
            // is read from getGas regardless.
            getServiceProvider("Gas");


            getRecentStatements("Gas");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }




    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("gas_provider_");

    }

    @Override
    public int getView() {
        return R.layout.activity_electricity_new;
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {
    }

    /**
     * The provider details travel as the parcelable "serviceProviderDetails" extra, which
     * GasServiceProviderActivity.findViews reads. No "acc_no" extra is set here, so the account
     * number there ends up null.
     */
    @Override
    public void onProviderSelected(int count, ServiceProviderDetails serviceProviderDetails) {
        Intent intent = new Intent(this, GasServiceProviderActivity.class);
        intent.putExtra("title",count);
        intent.putExtra("serviceProviderDetails",serviceProviderDetails);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
        try {
            // A position past the end of the list throws here; the catch below only logs it, so
            // nothing opens.
            ElectrictyRecentTrans recent = recentTransactions.get(position);
            // find the provider whose key matches the clicked transaction
            ServiceProviderDetails serviceProviderDetails= null;
            // SPKEY is compared case-insensitively with each provider value, and the first match
            // in sorted order wins. With no match a short message is shown and nothing is opened.
            for (ServiceProviderDetails accs : serviceProviders) {
                if (recent.getSPKEY().equalsIgnoreCase(accs.getValue())) {
                    serviceProviderDetails= accs;
                    break;
                }
            }
            if (serviceProviderDetails == null) {
                pop.showToast("Service provider not available", this);
                return;
            }

            Intent intent = new Intent(this, GasServiceProviderActivity.class);
            // The title here is the provider's display text, whereas onProviderSelected puts an
            // int count under the same key.
            intent.putExtra("title", serviceProviderDetails.getText());
            // The recent payment's destination number becomes the "acc_no" extra, which
            // GasServiceProviderActivity passes into IpayGasFragment.
            intent.putExtra("acc_no", recent.getTO_MOBILE_NUMBER());
            intent.putExtra("serviceProviderDetails",serviceProviderDetails);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds an XML request carrying the machine id, mobile number, session id and the category as
     * Statement. It sends the request asynchronously, so the recent strip is filled later in the
     * listener and may arrive before or after the providers.
     */
    public void getRecentStatements(String category) {
        Document dm = getFullyFormedDoc();
        // The type attribute names the server operation; handleServiceRequestHandling uses the
        // same fields with "Get_MasterTableData" instead.
        TA.setAttribute("type", "GetRecentTransactions");
        Element elem;
        Element elem0 = dm.createElement("Machine_Id");
        elem0.appendChild(dm.createTextNode(gv.getMachineId()));
        TA.appendChild(elem0);

        Element elem1 = dm.createElement("Mobile_num");
        elem1.appendChild(dm.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elem1);

        Element elem2 = dm.createElement("Session_Id");
        elem2.appendChild(dm.createTextNode(gv.getSessionId()));
        TA.appendChild(elem2);

        elem = dm.createElement("Statement");
        elem.appendChild(dm.createTextNode(category));
        TA.appendChild(elem);

        // Both the plain and the wrapped request strings are passed on, because ServerRequest
        // takes each as its own argument.
        String request = formNormalRequest(dm);
        String finalRequest = formFinalRequest(request);
        new ServerRequest(finalRequest, request, this, false).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Only the code "2920" fills the strip. A code of five or more characters,
                    // such as "12345", hides the section. Any other code of four characters or
                    // fewer leaves the views as intializeEditableFields set them, which is hidden.
                    if (responseCode.equals("2920")) {

                        textViewHeader.setVisibility(View.VISIBLE);
                        lla.setVisibility(View.VISIBLE);
                        textViewHeader.setText("RECENT PAYMENTS");


                        recyclerView.setVisibility(View.VISIBLE);

                        JSONObject obj = new JSONObject(response);
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();

                        // The cast throws if GetRecentTRXNs is not an array. The catch then logs
                        // the error, and because recentTransactions is assigned later, the old
                        // list stays in place.
                        JSONArray jsonArray = (JSONArray) obj.get("GetRecentTRXNs");

                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds ElectrictyRecentTrans objects rather than maps.
                        Type type = new TypeToken<ArrayList<ElectrictyRecentTrans>>() {
                        }.getType();
                        recentTransactions = gson.fromJson(jsonArray.toString(), type);


                        ElectricityNewTransactionAdapter electricityNewTransactionAdapter = new ElectricityNewTransactionAdapter(recentTransactions, GasBillPaymentActivity.this);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A horizontal layout makes the recent payments a sideways strip, and
                        // scrolling to 0 starts it at the first returned item.
                        recyclerView.setLayoutManager(new LinearLayoutManager(GasBillPaymentActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setAdapter(electricityNewTransactionAdapter);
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
     * Uses locally stored provider JSON when possible. A string of one character or less, a parse
     * failure, or a null from getGas all go to handleServiceRequestHandling. A null fails at
     * length() and reaches the outer catch.
     */
    public void getServiceProvider(String master) {
        try {
            String localData = getStaticDataBaseContent().getGas();
            // The threshold is length greater than 1, so a cached value of exactly one character
            // is treated as absent.
            if (localData.length() > 1) {
                JSONArray jsonArray = new JSONArray(localData);
                try {
                    Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                    }.getType();
                    Gson gson = new Gson();
                    serviceProviders = gson.fromJson(jsonArray.toString(), type);
                    // Sorting happens before the adapter is built, so the displayed order and the
                    // order onItemClick scans are the same.
                    Collections.sort(serviceProviders, ServiceProviderDetails.comparator);

                    adapter = new MasterModelAdapter(serviceProviders, GasBillPaymentActivity.this);
                    recyclerViewElectricty.setLayoutManager(new LinearLayoutManager(GasBillPaymentActivity.this));
                    recyclerViewElectricty.setAdapter(adapter);
                    searchView.setVisibility(View.VISIBLE);
                    searchView.setQueryHint(getString(R.string.search_));
                    searchView.requestFocusFromTouch();
                    relativeElectricity.clearFocus();

                    // Typing any text hides the recent card. Clearing the query brings the card
                    // back only when recentTransactions is non-empty, so a screen with no recent
                    // payments stays clean. Every change is passed to the adapter's filter.
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // Returning false leaves submit handling to SearchView's own default.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() > 0) {
                                lla.setVisibility(View.GONE);
                            } else {
                                if (recentTransactions.size() > 0)
                                    lla.setVisibility(View.VISIBLE);
                                else
                                    lla.setVisibility(View.GONE);
                            }
                            adapter.getFilter().filter(newText);
                            return false;
                        }
                    });
                    // Tapping the card around the search box expands the SearchView via
                    // setIconified(false), so the whole card acts as the search entry point.
                    searchCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchView.setQueryHint(getString(R.string.search_));
                            searchView.setFocusable(true);
                            searchView.setIconified(false);
                        }
                    });

                } catch (Exception e) {
                    // Any failure while building the list from local data, including UI setup
                    // after a good parse, falls back to the server request.
                    handleServiceRequestHandling(master);
                }
            } else {
                handleServiceRequestHandling(master);
            }


        } catch (Exception e) {
            handleServiceRequestHandling(master);
        }


    }

    /**
     * Server fallback for the provider list. It sends the same fields as getRecentStatements plus
     * Statement set to the master name and the current Date. VolleyCallBackRequestNew is given the
     * progress bar id and the "service_provider" tag.
     */
    public void handleServiceRequestHandling(String master) {
        Document dm = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element elem;
        Element elem0 = dm.createElement("Machine_Id");
        elem0.appendChild(dm.createTextNode(gv.getMachineId()));
        TA.appendChild(elem0);

        Element elem1 = dm.createElement("Mobile_num");
        elem1.appendChild(dm.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elem1);

        Element elem2 = dm.createElement("Session_Id");
        elem2.appendChild(dm.createTextNode(gv.getSessionId()));
        TA.appendChild(elem2);

        elem = dm.createElement("Statement");
        elem.appendChild(dm.createTextNode(master));
        TA.appendChild(elem);


        Element elem3 = dm.createElement("Date");
        elem3.appendChild(dm.createTextNode(gv.getDate()));
        TA.appendChild(elem3);

        String request = formNormalRequest(dm);
        String finalRequest = formFinalRequest(request);

        new VolleyCallBackRequestNew(finalRequest, request, GasBillPaymentActivity.this, R.id.progressBar, "service_provider").setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject objResponse = new JSONObject(response);
                    // The response must hold a ServiceProviderDetails array. It is parsed, sorted
                    // and bound exactly as in getServiceProvider, except that the search hint
                    // comes from language text rather than a string resource.
                    JSONArray jsonArray = (JSONArray) objResponse.get("ServiceProviderDetails");
                    Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                    }.getType();
                    Gson gson = new Gson();
                    serviceProviders = gson.fromJson(jsonArray.toString(), type);
                    Collections.sort(serviceProviders, ServiceProviderDetails.comparator);

                    adapter = new MasterModelAdapter(serviceProviders, GasBillPaymentActivity.this);
                    recyclerViewElectricty.setLayoutManager(new LinearLayoutManager(GasBillPaymentActivity.this));
                    recyclerViewElectricty.setAdapter(adapter);
                    searchView.setVisibility(View.VISIBLE);
                    searchView.setQueryHint(getAppropriateLangText("serachElectricty"));
                    searchView.requestFocusFromTouch();
                    relativeElectricity.clearFocus();

                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() > 0) {
                                lla.setVisibility(View.GONE);
                            } else {
                                if (recentTransactions.size() > 0)
                                    lla.setVisibility(View.VISIBLE);
                                else
                                    lla.setVisibility(View.GONE);
                            }
                            adapter.getFilter().filter(newText);
                            return false;
                        }
                    });
                    searchCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchView.setQueryHint(getAppropriateLangText("serachElectricty"));
                            searchView.setFocusable(true);
                            searchView.setIconified(false);
                        }
                    });

                } catch (Exception e) {
                    // Failures are only logged. serviceProviders and the search box then stay as
                    // they were, which is empty and hidden if nothing loaded earlier.
                    e.printStackTrace();
                }
            }
        });
    }


}
