/*
 * Shows the agent's IMPS beneficiaries in a searchable list and lets them be removed. onCreateView
 * binds the views, hides the search card and calls loadBeneficiaries. That method builds an XML
 * request through the host AgentBaseActivity and wraps it with formNormalRequest and
 * formFinalRequest. On a successful reply it parses BeneficiariesData into a BeneficiaryAdapter
 * and wires up search. confirmRemoval asks for confirmation before calling removeBeneficiary,
 * whose success handler calls loadBeneficiaries again, so the list and search state are rebuilt
 * after each removal. The add button only forwards to the host through Interaction.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment;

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
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.adapter.BeneficiaryAdapter;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BeneficiariesData;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The host must be an AgentBaseActivity that also implements Interaction, because the context
 * saved in onAttach is cast to that activity for every request and used for every toast.
 */
public class ImpsBeneficiaryFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Set in onAttach and used only by AddBeneficiary to hand the tap to the host.
     */
    private Interaction listener;
    private Context context;

    @BindView(R.id.textViewMessage)
    TextView mTextViewMessage;

    @BindView(R.id.buttonAddBeneficiary)
    Button buttonAddBeneficiary;
    /**
     * Replaced on every successful load. The search listener reads this field at each text change,
     * so it filters the newest list rather than the one that existed when the listener was made.
     */
    BeneficiaryAdapter adapter;

    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.searchCardView)
    CardView searchCardView;
    /**
     * Used here only to show the toast when a search query is longer than 20 characters.
     */
    WalletDialogHelper controller = new WalletDialogHelper();

    /**
     * The list is filled in processFinalResponse of the listener registered on the request, not by
     * this method itself. It is called from onCreateView and again after a successful removal.
     */
    public void loadBeneficiaries(){
        GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
        Gson gson = gsonBuilder.create();
        // The TypeToken keeps the generic element type, so Gson builds BeneficiariesData objects
        // rather than plain maps.
        Type listType = new TypeToken<ArrayList<BeneficiariesData>>() {
        }.getType();

        // Each request starts from getFullyFormedDoc. The type attribute and every child element
        // below are placed on the activity's TA, and formNormalRequest then reads doc1.
        Document doc1 = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type",
                "IMPS_GetBeneficiaries");
        Element ele_op = doc1.createElement("Machine_Id");
        ele_op.appendChild(doc1
                .createTextNode(((AgentBaseActivity) context).gv
                        .getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(ele_op);

        Element ele_op1 = doc1.createElement("Mobile_num");
        ele_op1.appendChild(doc1
                .createTextNode(((AgentBaseActivity) context).gv
                        .getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(ele_op1);

        Element ele_op2 = doc1.createElement("Session_Id");
        ele_op2.appendChild(doc1
                .createTextNode(((AgentBaseActivity) context).gv
                        .getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(ele_op2);

        // Statement_Type is fixed to IFSC for the list request, whereas removeBeneficiary sends
        // the beneficiary's own type in this element.
        Element ele_op3 = doc1
                .createElement("Statement_Type");
        ele_op3.appendChild(doc1.createTextNode("IFSC"));
        ((AgentBaseActivity) context).TA.appendChild(ele_op3);

        // Both forms are kept, because the request object is given normalRequest alongside
        // finalRequest.
        String normalRequest = ((AgentBaseActivity) context).formNormalRequest(doc1);
        String finalRequest = ((AgentBaseActivity) context)
                .formFinalRequest(normalRequest);

        FinalResponseListener finalResponseListener = new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                          // Fails early on a malformed response
                          new JSONObject(response);
                        // Only a responseCode exactly four characters long counts as success. Any other
                        // code hides the list and shows the message view.
                        if (responseCode.length() == 4) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            JSONObject myJson = new JSONObject(response);
                            // getJSONArray throws when the key is absent. That falls into the
                            // catch, which shows the generic error toast.
                            JSONArray jsonArray = myJson.getJSONArray("BeneficiariesData");
                            ArrayList<BeneficiariesData> myModelList = gson.fromJson(jsonArray.toString(), listType);
                            // The search card appears only after a successful load; onCreateView
                            // hides it before the first request.
                            searchCardView.setVisibility(View.VISIBLE);

                            // Clearing the query and collapsing the view resets any earlier search
                            // when the list is reloaded after a removal.
                            searchView.setQuery("",false);
                            searchView.setFocusable(false);
                            searchView.setIconified(true);

                           searchView.requestFocusFromTouch();
                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // Queries are capped at 20 characters. For example, a
                                    // 25-character entry shows the toast, puts back only its first
                                    // 20 characters, and filters on those 20.
                                    if(newText.length() > 20){
                                        controller.showToast("Search characters are more than 20",getActivity());
                                        searchView.setQuery(newText.substring(0,20),false);
                                        adapter.getFilter().filter(newText.substring(0,20));
                                    }else
                                        adapter.getFilter().filter(newText);
                                    return false;
                                }
                            });

                            // Tapping anywhere on the card expands the search view and gives it
                            // focus, not just tapping the icon.
                            searchCardView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    searchView.requestFocusFromTouch();
                                    searchView.setFocusable(true);
                                    searchView.setIconified(false);
                                }
                            });


                            // The adapter receives the fragment itself along with the saved
                            // context and the parsed list.
                            adapter = new BeneficiaryAdapter(getFragmentContext(ImpsBeneficiaryFragment.this), myModelList,
                                  ImpsBeneficiaryFragment.this);

                                // A new layout manager and adapter are set on each successful
                                // load, replacing those from the previous load.
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getFragmentContext(ImpsBeneficiaryFragment.this)));
                                mRecyclerView.setAdapter(adapter);

                        }else{
                            // On failure the list is hidden and the message view is shown, while
                            // the search card keeps whatever visibility it had before.
                            mRecyclerView.setVisibility(View.GONE);
                            mTextViewMessage.setVisibility(View.VISIBLE);
                        }

                } catch (Exception ex) {
                    // Parse failures are logged and reported with the generic error toast.
                    ex.printStackTrace();
                    Toast.makeText(getFragmentContext(ImpsBeneficiaryFragment.this), getFragmentContext(ImpsBeneficiaryFragment.this).getString(R.string.something_wentwrong), Toast.LENGTH_LONG).show();
                }
            }

        };
        // The listener is registered right after the request object is built from both request
        // strings; its handler is the only place this method changes the screen.
        VolleyCallBackRequest VolleyCallBackRequest = new VolleyCallBackRequest(finalRequest,
                normalRequest, context);
        VolleyCallBackRequest.setResponseListener(finalResponseListener);
    }
    /**
     * Called only from confirmRemoval in this code. It sends the beneficiary's type, account
     * number and IFSC, blank text for Rec_Mobile_Num and Rec_MMID, and the date from gv.
     */
    public void removeBeneficiary(BeneficiariesData data){
       Document doc1 = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type",
                "IMPS_RemoveBeneficiary");
        Element ele_op = doc1.createElement("Machine_Id");
        ele_op.appendChild(doc1
                .createTextNode(((AgentBaseActivity) context).gv
                        .getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(ele_op);

        Element ele_op1 = doc1.createElement("Mobile_num");
        ele_op1.appendChild(doc1
                .createTextNode(((AgentBaseActivity) context).gv
                        .getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(ele_op1);

        Element ele_op2 = doc1.createElement("Session_Id");
        ele_op2.appendChild(doc1
                .createTextNode(((AgentBaseActivity) context).gv
                        .getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(ele_op2);

        Element ele_op3 = doc1
                .createElement("Statement_Type");
        ele_op3.appendChild(doc1.createTextNode(data.getBeneficiaryType()));
        ((AgentBaseActivity) context).TA.appendChild(ele_op3);
        Element accountNumber = doc1.createElement("AccountNumber");
        accountNumber.appendChild(doc1.createTextNode(data.getBeneficiaryAccountNumber()));
        ((AgentBaseActivity) context).TA.appendChild(accountNumber);
        Element ifsc = doc1
                .createElement("IFSCCode");
        ifsc.appendChild(doc1.createTextNode(data.getBeneficiaryIFSC()));
        ((AgentBaseActivity) context).TA.appendChild(ifsc);

        Element rec_mobile_num = doc1
                .createElement("Rec_Mobile_Num");
        rec_mobile_num.appendChild(doc1.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(rec_mobile_num);

        Element rec_MMID = doc1
                .createElement("Rec_MMID");
        rec_MMID.appendChild(doc1.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(rec_MMID);

        Element ele_op6 = doc1.createElement("Date");
        ele_op6.appendChild(doc1
                .createTextNode(((AgentBaseActivity) context).gv
                        .getCurrentDate()));
        ((AgentBaseActivity) context).TA.appendChild(ele_op6);


        String normalRequest = ((AgentBaseActivity) context).formNormalRequest(doc1);
        String  finalRequest = ((AgentBaseActivity) context)
                .formFinalRequest(normalRequest);

        FinalResponseListener finalResponseListener = new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both branches toast the server's Message, but only success also reloads the
                    // list so the removed entry disappears. A reply without Message throws and
                    // ends in the generic error toast.
                    if (responseCode.length() == 4) {
                       Toast.makeText(getFragmentContext(ImpsBeneficiaryFragment.this),jsonObject.getString("Message"),Toast.LENGTH_LONG).show();
                        loadBeneficiaries();
                    }else{
                        Toast.makeText(getFragmentContext(ImpsBeneficiaryFragment.this),jsonObject.getString("Message"),Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getFragmentContext(ImpsBeneficiaryFragment.this), getFragmentContext(ImpsBeneficiaryFragment.this).getString(R.string.something_wentwrong), Toast.LENGTH_LONG).show();
                }
            }

        };
        VolleyCallBackRequest VolleyCallBackRequest = new VolleyCallBackRequest(finalRequest,
                normalRequest, context);
        VolleyCallBackRequest.setResponseListener(finalResponseListener);

    }

    /**
     * Removal goes through a warning dialog. Cancel only dismisses it; confirm dismisses it first
     * and then sends the removal request.
     */
    public void confirmRemoval(BeneficiariesData beneficiary) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.areYouSure))
                .setContentText(context.getString(R.string.confirmRemoveBeneficiary))
                .setCancelText(context.getString(R.string.noCancel))
                .setConfirmText(context.getString(R.string.yesDoIt))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        removeBeneficiary(beneficiary);
                    }
                })
                .show();
    }

    public ImpsBeneficiaryFragment() {
    }
    @Override
    public void onAttach(Context context) {
        // The context is stored before the check. If the host does not implement Interaction,
        // attaching fails with a RuntimeException.
        super.onAttach(context);
        this.context = context;
        if (context instanceof Interaction) {
            listener = (Interaction) context;
        } else {
            throw new RuntimeException(context + " must implement IMPSFragmentInteraction");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imps_beneficiary, container, false);
        // The bound fields, searchCardView included, are null until bind runs, so it must come
        // before the next two lines. Loading starts here, so each new view sends a fresh request.
        ButterKnife.bind(this, view);
        searchCardView.setVisibility(View.GONE);
        loadBeneficiaries();
        return view;
    }

    /**
     * Static accessor that lets the anonymous listeners reach the context saved in onAttach.
     */
    static Context getFragmentContext(ImpsBeneficiaryFragment impsBeneficiaryFragment) {
        return impsBeneficiaryFragment.context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Wired through the generated ButterKnife binding. It forwards the tap to the host, which
     * decides how a beneficiary is added.
     */
    @OnClick(R.id.buttonAddBeneficiary)
    public void AddBeneficiary(){
         listener.onAddBeneficiary();
    }

    public interface Interaction {
        void onAddBeneficiary();
    }

    /**
     * Takes no arguments; all request data comes from the host activity when the list loads.
     */
    public static ImpsBeneficiaryFragment newInstance() {
    return new ImpsBeneficiaryFragment();
    }
}
