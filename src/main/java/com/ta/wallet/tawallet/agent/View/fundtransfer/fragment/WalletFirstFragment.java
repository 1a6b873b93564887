/*
 * Shows the agent's saved wallet beneficiaries in a searchable list, lets the agent remove one,
 * and passes add requests to the host. The host must implement WalletFragmentInteraction and is
 * also cast to AgentBaseActivity, whose request document, TA element and gv values build each XML
 * request. onCreateView binds the views and calls loadBeneficiaries, whose reply listener fills
 * the adapter and sets up the search box. confirmRemoveBeneficiary asks first, then
 * removeBeneficiary sends a removal request and, on success, calls loadBeneficiaries again so the
 * list is rebuilt.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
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
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.NewWalletTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.adapter.WalletBeneficiaryAdapter;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.WalletBeneficiaryData;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WalletFirstFragment extends Fragment {

    /**
     * Callback the host activity must implement; onAttach rejects any other host, and the
     * add-beneficiary button forwards to it.
     */
    public interface WalletFragmentInteraction{
        public void onAddBeneficiaryRequested2();
    }

    /**
     * The host activity, kept from onAttach; every request builder casts it to AgentBaseActivity,
     * and the reply listeners reach it through contextOf.
     */
    private Context context;

    private WalletFragmentInteraction interaction;

    /**
     * Null until the first successful load, which is why the search listener checks it. Each later
     * reload replaces it with a new adapter.
     */
    WalletBeneficiaryAdapter adapter;

    WalletDialogHelper messageHelper = new WalletDialogHelper();

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.textViewMessage)
    TextView mTextViewMessage;
    @BindView(R.id.buttonAddBeneficiary)
    Button buttonAddBeneficiary;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.searchCardView)
    CardView searchCardView;

    public WalletFirstFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        // Failing at attach time means setButtonAddBeneficiary can call interaction without a null
        // check.
        if (context instanceof WalletFragmentInteraction){
            interaction = (WalletFragmentInteraction) context;
        }else{
            throw new RuntimeException(context+" must implement WalletFragmentIneraction");
        }
    }

    public static WalletFirstFragment newInstance() {
        return new WalletFirstFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_wallet_first, container, false);
        // Binding must happen before loadBeneficiaries, because its reply listener writes to the
        // bound views.
        ButterKnife.bind(this,view);

        ((AgentBaseActivity)context).setTitle(getString(R.string.to_wallet));

        // The search box stays hidden until a successful reply has data to filter; both failure
        // paths hide it again.
        searchCardView.setVisibility(View.GONE);
        loadBeneficiaries();
        return view;
    }

    /**
     * Sends an IMPS_GetBeneficiaries request with the machine id, mobile number and session id
     * from the host's gv and a Statement_Type of Wallet, then builds the list from the reply. The
     * listener runs later, so the bound views must still exist when it does.
     */
    public void loadBeneficiaries(){
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Gson gson = builder.create();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // WalletBeneficiaryData objects rather than untyped maps.
        final Type listType = new TypeToken<ArrayList<WalletBeneficiaryData>>(){}.getType();

        // The new elements are created on this document but appended to the host's TA element, so
        // TA must belong to the same document, or DOM appendChild throws. The type attribute
        // selects the server operation.
        Document dd = ((AgentBaseActivity)context).getFullyFormedDoc();
        ((AgentBaseActivity)context).TA.setAttribute("type","IMPS_GetBeneficiaries");
        Element machine_ID = dd.createElement("Machine_Id");
        machine_ID.appendChild(dd.createTextNode(((AgentBaseActivity)context).gv.getMachineId()));
        ((AgentBaseActivity)context).TA.appendChild(machine_ID);
        Element mobile_num = dd.createElement("Mobile_num");
        mobile_num.appendChild(dd.createTextNode(((AgentBaseActivity)context).gv.getMobileNumber()));
        ((AgentBaseActivity)context).TA.appendChild(mobile_num);
        Element session_id = dd.createElement("Session_Id");
        session_id.appendChild(dd.createTextNode(((AgentBaseActivity)context).gv.getSessionId()));
        ((AgentBaseActivity)context).TA.appendChild(session_id);
        Element account_number =dd.createElement("Statement_Type");
        account_number.appendChild(dd.createTextNode("Wallet"));
        ((AgentBaseActivity)context).TA.appendChild(account_number);

        // formNormalRequest turns the document into a string, and formFinalRequest turns that
        // string into the final request; VolleyCallBackRequest receives both.
        String concat = ((AgentBaseActivity)context).formNormalRequest(dd);
        final String request = ((AgentBaseActivity)context).formFinalRequest(concat);

        VolleyCallBackRequest req = new VolleyCallBackRequest(request,concat,context);
        req.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(final String response, String responseCode, int processType) {
                try{
                    // A response that is not JSON, or lacks Message or BeneficiariesData, throws
                    // here or below; the catch logs it and shows a generic error message.
                    JSONObject jObject = new JSONObject(response);
                    // Only the length of responseCode is checked: any four-character code counts as
                    // success.
                    if (responseCode.length()==4) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        searchCardView.setVisibility(View.VISIBLE);

                        // Each successful load resets the search box to empty, collapsed and
                        // unfocused, so a query typed against the old list is cleared.
                        searchView.setQuery("", false);
                        searchView.setFocusable(false);
                        searchView.setIconified(true);
                        searchView.requestFocusFromTouch();

                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String s) {
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String s) {
                                if (adapter == null) {
                                    return false;
                                }
                                // Queries are capped at 20 characters. For example, typing a
                                // 25-character string shows a toast, puts back its first 20
                                // characters and filters on those 20.
                                if(s.length()>20){
                                    messageHelper.showToast("Search characters are more than 20",getActivity());
                                    searchView.setQuery(s.substring(0,20),false);
                                    adapter.getFilter().filter(s.substring(0,20));
                                } else{
                                    adapter.getFilter().filter(s);
                                }

                                // Returning false leaves SearchView free to do its own default
                                // handling as well.
                                return false;
                            }
                        });

                        // Tapping the card expands the search view and focuses it, which undoes
                        // the collapsed state set above.
                        searchCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchView.requestFocusFromTouch();
                                searchView.setFocusable(true);
                                searchView.setIconified(false);
                            }
                        });

                        // BeneficiariesData is turned back into text and given to Gson with
                        // listType, which yields one WalletBeneficiaryData per array entry; an
                        // empty array gives an empty list.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("BeneficiariesData");
                        ArrayList<WalletBeneficiaryData> data = gson.fromJson(jsonArray.toString(),listType);

                        // The adapter receives this fragment along with the list. The RecyclerView
                        // gets a fresh layout manager and adapter on every successful load.
                        adapter = new WalletBeneficiaryAdapter(contextOf(WalletFirstFragment.this), data, WalletFirstFragment.this);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(contextOf(WalletFirstFragment.this)));
                        mRecyclerView.setAdapter(adapter);
                    }else {
                        // For any other code, the list and search box are hidden and the server's
                        // Message text is shown in their place.
                        mRecyclerView.setVisibility(View.GONE);
                        searchCardView.setVisibility(View.GONE);
                        mTextViewMessage.setVisibility(View.VISIBLE);
                        mTextViewMessage.setText(jObject.getString("Message"));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    // Hides the list and search box just as the failure branch does, so stale rows
                    // never sit beside the error text.
                    mRecyclerView.setVisibility(View.GONE);
                    searchCardView.setVisibility(View.GONE);
                    mTextViewMessage.setVisibility(View.VISIBLE);
                    mTextViewMessage.setText(R.string.something_wentwrong);
                }
            }
        });
    }

    /**
     * Bound to the add-beneficiary button; the host decides what adding involves.
     */
    @OnClick(R.id.buttonAddBeneficiary)
    public void setButtonAddBeneficiary(){
        interaction.onAddBeneficiaryRequested2();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Puts back the fundTransfer title, which onCreateView replaced with to_wallet, but only
        // for that host; other hosts keep their current title.
        if(context instanceof NewWalletTransferActivity){
            ((NewWalletTransferActivity)getActivity()).setTitle(getString(R.string.fundTransfer));
        }
    }

    /**
     * Sends an IMPS_RemoveBeneficiary request with the same three gv values as the load request.
     * Statement_Type is the beneficiary's own type, and the request adds the receiver's mobile
     * number, the date from gv, and empty AccountNumber, IFSCCode and Rec_MMID elements.
     */
    public void removeBeneficiary(WalletBeneficiaryData beneficiaryData){
        Document dd = ((AgentBaseActivity)context).getFullyFormedDoc();
        ((AgentBaseActivity)context).TA.setAttribute("type","IMPS_RemoveBeneficiary");
        Element machine_ID = dd.createElement("Machine_Id");
        machine_ID.appendChild(dd.createTextNode(((AgentBaseActivity)context).gv.getMachineId()));
        ((AgentBaseActivity)context).TA.appendChild(machine_ID);
        Element mobile_num = dd.createElement("Mobile_num");
        mobile_num.appendChild(dd.createTextNode(((AgentBaseActivity)context).gv.getMobileNumber()));
        ((AgentBaseActivity)context).TA.appendChild(mobile_num);
        Element session_id = dd.createElement("Session_Id");
        session_id.appendChild(dd.createTextNode(((AgentBaseActivity)context).gv.getSessionId()));
        ((AgentBaseActivity)context).TA.appendChild(session_id);
        Element account_number =dd.createElement("Statement_Type");
        account_number.appendChild(dd.createTextNode(beneficiaryData.getBeneficiaryType()));
        ((AgentBaseActivity)context).TA.appendChild(account_number);
        Element account =dd.createElement("AccountNumber");
        account.appendChild(dd.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(account);
        Element ifscCode =dd.createElement("IFSCCode");
        ifscCode.appendChild(dd.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(ifscCode);
        Element rec_mobile_num =dd.createElement("Rec_Mobile_Num");
        rec_mobile_num.appendChild(dd.createTextNode(beneficiaryData.getBeneficiaryMobileNumber()));
        ((AgentBaseActivity)context).TA.appendChild(rec_mobile_num);
        Element rec_mmid =dd.createElement("Rec_MMID");
        rec_mmid.appendChild(dd.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(rec_mmid);
        Element date =dd.createElement("Date");
        date.appendChild(dd.createTextNode(((AgentBaseActivity)context).gv.getDate()));
        ((AgentBaseActivity)context).TA.appendChild(date);

        String concat = ((AgentBaseActivity)context).formNormalRequest(dd);
        final String request = ((AgentBaseActivity)context).formFinalRequest(concat);

        VolleyCallBackRequest req = new VolleyCallBackRequest(request,concat,context);
        req.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(final String response, String responseCode, int processType) {
                try{
                    JSONObject jObject = new JSONObject(response);
                    // Both outcomes toast the server's Message, but only a four-character code
                    // reloads the list, so the removed entry disappears.
                    if (responseCode.length()==4) {
                        Toast.makeText(contextOf(WalletFirstFragment.this), jObject.getString("Message"), Toast.LENGTH_LONG).show();
                        loadBeneficiaries();
                    } else {
                        Toast.makeText(contextOf(WalletFirstFragment.this),jObject.getString("Message"),Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    // A reply that cannot be parsed, or that has no Message, gets a generic toast,
                    // and the list is left unchanged.
                    Toast.makeText(contextOf(WalletFirstFragment.this),(getString(R.string.something_wentwrong)),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Asks before removing. Cancel only closes the dialog; only the confirm button calls
     * removeBeneficiary, after dismissing the dialog.
     */
    public void confirmRemoveBeneficiary(final WalletBeneficiaryData beneficiaryData) {

        // 3 is the warning dialog type
        final SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(getString(R.string.areYouSure))
                .setContentText(getString(R.string.confirmRemoveBeneficiary))
                .setCancelText(getString(R.string.noCancel))
                .setConfirmText(getString(R.string.yesDoIt))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        removeBeneficiary(beneficiaryData);
                    }
                }).show();

    }

    /**
     * Gives the anonymous listeners the context stored by onAttach; it returns null if the
     * fragment has never been attached.
     */
    static Context contextOf(WalletFirstFragment fastFeatureFragment) {
        return fastFeatureFragment.context;
    }

}
