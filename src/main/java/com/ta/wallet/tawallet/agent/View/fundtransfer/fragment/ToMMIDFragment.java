/*
 * Lists the user's saved MMID beneficiaries with a search box, and sends requests to reload the
 * list or remove an entry. onCreateView binds the views and shows the list cached on the
 * GlobalClass application object through updateBeneficiaryList. fetchBeneficiaries reloads the
 * list from the server, and both paths install the same search handling and build a new
 * MMID_BeneficiaryAdapter. Each request is an XML document from the host BaseActivity, filled
 * through its shared TA element, turned into strings by formNormalRequest and formFinalRequest,
 * and sent with a RequestHandler whose listener updates the views. The host must be both a
 * BaseActivity and an AddBeneficiaryListener.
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
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.RequestHandler;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ResponseListener;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.AlertDialogBox;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.adapter.MMID_BeneficiaryAdapter;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.MMID_BeneficiariesData;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class ToMMIDFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.textViewMessage)
    TextView mTextViewMessage;
    @BindView(R.id.buttonAddBeneficiary)
    Button buttonAddBeneficiary;
    /**
     * Replaced on every list load and null until the first list is shown; the search listeners
     * filter through it.
     */
    MMID_BeneficiaryAdapter adapter;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.searchCardView)
    CardView searchCardView;

    private Context context;
    /**
     * Host callback for the add-beneficiary button; it is set in onAttach.
     */
    private AddBeneficiaryListener listener;
/**
 * Application object that holds the cached beneficiary list and message; it is assigned in
 * onCreateView before updateBeneficiaryList reads it.
 */
GlobalClass globalState;
    /**
     * Shows the warning when a search query is cut to 20 characters.
     */
    WalletDialogHelper toastHelper = new WalletDialogHelper();
    public ToMMIDFragment() {

    }

    /**
     * Takes no arguments; all data comes from the application object and from server responses.
     */
    public static ToMMIDFragment newInstance() {
        return new ToMMIDFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws at attach time if the host cannot handle add requests.
        if (context instanceof AddBeneficiaryListener)
            this.listener = (AddBeneficiaryListener) context;
        else
            throw new RuntimeException(this.context + " must implement WalletFragmentIneraction");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is cast to BaseActivity here for the title and in every request method, so
        // the host must extend BaseActivity.
        View rootView = inflater.inflate(R.layout.fragment_to_wallet, container, false);
        ButterKnife.bind(this, rootView);
        ((BaseActivity) context).setTitle(getString(R.string.fundTransfer));

        // The search card stays hidden until a non-empty list is shown.
        searchCardView.setVisibility(View.GONE);
        // Must be assigned before updateBeneficiaryList(), which reads the cached list from this
        // object.
        globalState =(GlobalClass) getActivity().getApplicationContext();

        updateBeneficiaryList();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick(R.id.buttonAddBeneficiary)
    public void setButtonAddBeneficiary() {
        // Only forwards the tap; the host decides what adding a beneficiary involves.
        listener.onAddBeneficiaryRequested();
    }

    /**
     * Requests the MMID beneficiary list (type IMPS_GetBeneficiaries, Statement_Type MMID). On
     * reply it either shows the list with search enabled, or shows the server's message or a
     * generic one; the views change only inside the response listener.
     */
    public void fetchBeneficiaries() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        final Gson gson = gsonBuilder.create();
        // Gson reads the BeneficiariesData array into this list type; serializeNulls affects only
        // writing, not this read.
        final Type list = new TypeToken<ArrayList<MMID_BeneficiariesData>>() {}.getType();
        // The request fields are appended to the activity's TA element, whose type attribute names
        // the operation; each element is created from dd, in the order machine ID, mobile number,
        // session ID, statement type.
        org.w3c.dom.Document dd = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "IMPS_GetBeneficiaries");


        Element machineIdElement = dd.createElement("Machine_Id");
        machineIdElement.appendChild(dd.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(machineIdElement);

        Element mobileNumberElement = dd.createElement("Mobile_num");
        mobileNumberElement.appendChild(dd.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mobileNumberElement);

        Element sessionIdElement = dd.createElement("Session_Id");
        sessionIdElement.appendChild(dd.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(sessionIdElement);

        Element statementTypeElement = dd.createElement("Statement_Type");
        statementTypeElement.appendChild(dd.createTextNode("MMID"));
        ((BaseActivity) context).TA.appendChild(statementTypeElement);

        // The plain request string is passed through formFinalRequest, and RequestHandler receives
        // both forms.
        String normalReq =  ((BaseActivity) context).formNormalRequest(dd);
        String encRequest = ((BaseActivity) context).formFinalRequest(normalReq);
        RequestHandler crH = new RequestHandler(encRequest, normalReq, context);
        crH.setResponseListener(new ResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Parsed before the branch, so a reply that is not JSON goes straight to the
                    // catch block.
                    JSONObject jsonResponse = new JSONObject(response);
                    // Only a response code of exactly four characters counts as success: a code
                    // like "1234" loads the list, while "12" takes the else branch and shows the
                    // server's Message.
                    if(responseCode.length()== 4){
                        mRecyclerView.setVisibility(View.VISIBLE);
                        searchCardView.setVisibility(View.VISIBLE);
                        // The search box is reset to an empty, collapsed state each time a fresh
                        // list arrives.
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
                                // Typing before any adapter exists is ignored.
                                if (adapter == null) {
                                    return false;
                                }

                                // Queries over 20 characters are cut: a 25-character entry shows
                                // the toast, sets the box to its first 20 characters and filters
                                // by those 20. Setting the query fires this listener again with 20
                                // characters, which then takes the else branch.
                                if(newText.length()>20)
                                {
                                    toastHelper.showToast("Search characters are more than 20",getActivity());
                                    searchView.setQuery(newText.substring(0,20),false);
                                    adapter.getFilter().filter(newText.substring(0,20));
                                }
                                else {
                                    adapter.getFilter().filter(newText);
                                }

                                // Returning false leaves the SearchView's default handling in
                                // place.
                                return false;
                            }
                        });

                        // Tapping anywhere on the card expands the search box and gives it focus.
                        searchCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchView.requestFocusFromTouch();
                                searchView.setFocusable(true);
                                searchView.setIconified(false);
                            }
                        });
                        JSONObject respJsonObject = new JSONObject(response);
                        // A missing BeneficiariesData array throws and lands in the catch block
                        // with the generic message.
                        JSONArray array = respJsonObject.getJSONArray("BeneficiariesData");
                        ArrayList<MMID_BeneficiariesData> beneficiariesList = gson.fromJson(array.toString(), list);
                        // The adapter receives this fragment as well as the list.
                        adapter = new MMID_BeneficiaryAdapter(context, beneficiariesList, ToMMIDFragment.this);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                        mRecyclerView.setAdapter(adapter);
                    }
                    else {
                        mRecyclerView.setVisibility(View.GONE);
                        searchCardView.setVisibility(View.GONE);
                        mTextViewMessage.setVisibility(View.VISIBLE);
                        // The reply must contain Message; if it is absent, getString throws and
                        // the generic text is shown instead.
                        mTextViewMessage.setText(jsonResponse.getString("Message"));
                    }




                }catch (Exception e) {
                    // Parse failures are logged and a generic error message is shown.
                    e.printStackTrace();
                    // List and search are hidden on every failure, so no stale results stay on
                    // screen.
                    mRecyclerView.setVisibility(View.GONE);
                    searchCardView.setVisibility(View.GONE);
                    mTextViewMessage.setVisibility(View.VISIBLE);
                    mTextViewMessage.setText(R.string.something_wentwrong);
                }
            }
        });
    }
    /**
     * Asks the server to delete one beneficiary (type IMPS_RemoveBeneficiary), identified by its
     * type, mobile number and MMID plus the current date; AccountNumber and IFSCCode are sent with
     * no text. The views are not changed directly here; on success the list is fetched again.
     */
    public void removeBeneficiary(MMID_BeneficiariesData beneficiary) {
        org.w3c.dom.Document dd = ((BaseActivity) context).getFullyFormedDoc();
        ((BaseActivity) context).TA.setAttribute("type", "IMPS_RemoveBeneficiary");


        Element machineIdElement = dd.createElement("Machine_Id");
        machineIdElement.appendChild(dd.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(machineIdElement);

        Element mobileNumberElement = dd.createElement("Mobile_num");
        mobileNumberElement.appendChild(dd.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(mobileNumberElement);

        Element sessionIdElement = dd.createElement("Session_Id");
        sessionIdElement.appendChild(dd.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(sessionIdElement);

        Element statementTypeElement = dd.createElement("Statement_Type");
        // Unlike the fetch, Statement_Type here comes from the beneficiary rather than the fixed
        // MMID value.
        statementTypeElement.appendChild(dd.createTextNode(beneficiary.getBeneficiaryType()));
        ((BaseActivity) context).TA.appendChild(statementTypeElement);

        Element accountNumberElement = dd.createElement("AccountNumber");
        accountNumberElement.appendChild(dd.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(accountNumberElement);

        Element IFSCCodeElement = dd.createElement("IFSCCode");
        IFSCCodeElement.appendChild(dd.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(IFSCCodeElement);

        Element recMobNumElement = dd.createElement("Rec_Mobile_Num");
        recMobNumElement.appendChild(dd.createTextNode(beneficiary.getBeneficiaryMobileNumber()));
        ((BaseActivity) context).TA.appendChild(recMobNumElement);

        Element MMIDElement = dd.createElement("Rec_MMID");
        MMIDElement.appendChild(dd.createTextNode(beneficiary.getBeneficiaryMMID()));
        ((BaseActivity) context).TA.appendChild(MMIDElement);

        Element dateElement = dd.createElement("Date");
        dateElement.appendChild(dd.createTextNode(((BaseActivity) context).gv.getCurrentDate()));
        ((BaseActivity) context).TA.appendChild(dateElement);


        String nor = ((BaseActivity) context).formNormalRequest(dd);
        String fReq = ((BaseActivity) context).formFinalRequest(nor);


        RequestHandler crh = new RequestHandler(fReq, nor, context);
        crh.setResponseListener(new ResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // Both branches toast the server's Message, but only the success branch (a
                    // four-character code) reloads the list through fetchBeneficiaries.
                    if (responseCode.length() == 4) {
                        Toast.makeText(context, jsonResponse.getString("Message"), Toast.LENGTH_LONG).show();
                        fetchBeneficiaries();
                    } else {
                        Toast.makeText(context, jsonResponse.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Reached when the reply is not JSON or lacks Message.
                    e.printStackTrace();
                    Toast.makeText(context, getString(R.string.something_wentwrong), Toast.LENGTH_LONG).show();
                }
            }
        });


    }
    /**
     * Shows a yes/no dialog: removeBeneficiary runs only from the confirm button, after the dialog
     * is dismissed, and cancel only closes the dialog.
     */
    public void confirmRemoveBeneficiary(final MMID_BeneficiariesData beneficiary) {
        new AlertDialogBox(context, 3)
                .setTitleText(getString(R.string.areYouSure))
                .setContentText(getString(R.string.confirmRemoveBeneficiary))
                .setCancelText(getString(R.string.noCancel))
                .setConfirmText(getString(R.string.yesDoIt))
                .setCancelClickListener(new AlertDialogBox.OnButtonClickListener() {
                    @Override
                    public void onClick(AlertDialogBox sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new AlertDialogBox.OnButtonClickListener() {
                    @Override
                    public void onClick(AlertDialogBox sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        removeBeneficiary(beneficiary);
                    }
                }).show();
    }
    /**
     * Shows the beneficiary list cached on the application object without any server request. A
     * null or empty list shows the cached message instead, and any exception is only printed.
     */
    public void updateBeneficiaryList(){
        try {
            if (globalState.getMmidBeneficiaries()!=null&&globalState.getMmidBeneficiaries().size()!=0){
                mRecyclerView.setVisibility(View.VISIBLE);
                searchCardView.setVisibility(View.VISIBLE);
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

                        // Same 20-character cap as in fetchBeneficiaries; adapter is assigned
                        // later in this same call, before the user can type into the box.
                        if(newText.length()>20)
                        {
                            toastHelper.showToast("Search characters are more than 20",getActivity());
                            searchView.setQuery(newText.substring(0,20),false);
                            adapter.getFilter().filter(newText.substring(0,20));
                        }
                        else {
                            adapter.getFilter().filter(newText);
                        }

                        return false;
                    }
                });

                searchCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchView.requestFocusFromTouch();
                        searchView.setFocusable(true);
                        searchView.setIconified(false);
                    }
                });

                // The adapter is built over the cached list read from the application object.
                adapter = new MMID_BeneficiaryAdapter(context, globalState.getMmidBeneficiaries(), ToMMIDFragment.this);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                mRecyclerView.setAdapter(adapter);

            }
            else {
                mRecyclerView.setVisibility(View.GONE);
                searchCardView.setVisibility(View.GONE);
                mTextViewMessage.setVisibility(View.VISIBLE);
                mTextViewMessage.setText(globalState.getMmidBeneficiaryMessage());

            }}
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Implemented by the host activity; it is called when the add button is tapped.
     */
    public interface AddBeneficiaryListener {
        void onAddBeneficiaryRequested();
    }
}
