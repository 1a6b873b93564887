/*
 * Shows the user's saved IMPS beneficiaries in a searchable list and lets the user remove one or
 * ask the host to add one. onCreateView first fills the list from the cached beneficiaries held by
 * the application object, without a network call. fetchBeneficiaries and removeBeneficiary each
 * build an XML request on the hosting BaseActivity, send it through VolleyCallBackRequest and
 * handle the JSON reply in a callback. A successful removal calls fetchBeneficiaries, which
 * rebuilds the adapter from the server's list. Both list paths install the same search listener,
 * which filters whatever adapter the field holds at that moment.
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
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.adapter.BeneficiaryAdapter;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BeneficiariesData;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Must be hosted by a BaseActivity that implements IMPSFragmentInteraction, since context is cast
 * to BaseActivity for the title, request building and sending.
 */
public class IMPS_Fragment extends Fragment {

    /**
     * Host activity, saved in onAttach; every request method casts it to BaseActivity, and the
     * callbacks read it through getFragmentContext.
     */
    private Context context;
    /**
     * Set only in onAttach, which throws when the host lacks the interface, so it is non-null once
     * the fragment is attached.
     */
    private IMPSFragmentInteraction interaction;

    @BindView(R.id.textViewMessage)
    TextView mTextViewMessage;

    @BindView(R.id.buttonAddBeneficiary)
    Button buttonAddBeneficiary;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Replaced each time a list is shown; the search listeners read this field at each keystroke,
     * so they filter the most recently installed adapter.
     */
    BeneficiaryAdapter adapter;

    @BindView(R.id.searchView)
    SearchView searchView;

    @BindView(R.id.searchCardView)
    CardView searchCardView;

    /**
     * Used only to warn when a search query passes 20 characters.
     */
    WalletDialogHelper appMessageHelper = new WalletDialogHelper();
    /**
     * Application object holding the cached beneficiaries list and the message for an empty list;
     * assigned in onCreateView before showBeneficiaries reads it.
     */
    GlobalClass globalClass;

    /**
     * Static accessor used by the anonymous callbacks below to reach the stored context of the
     * enclosing fragment.
     */
    static Context getFragmentContext(IMPS_Fragment imps_fragment) {
        return imps_fragment.context;
    }

    public IMPS_Fragment() {

    }

    /**
     * Takes no arguments; the fragment reads what it needs from the host activity and the
     * application object.
     */
    public static IMPS_Fragment newInstance() {
        IMPS_Fragment fragment = new IMPS_Fragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A host lacking the interface fails here at attach time, rather than later when the add
        // button is tapped.
        if (context instanceof IMPSFragmentInteraction) {
            this.interaction = (IMPSFragmentInteraction) context;
        } else {
            throw new RuntimeException(this.context + " must implement IMPSFragmentInteraction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imps_, container, false);
        // Views must be bound here before the search card is hidden and showBeneficiaries touches
        // them.
        ButterKnife.bind(this, view);
        ((BaseActivity) context).setTitle(getString(R.string.fundTransfer));
        // Must be set before showBeneficiaries, which reads the cached list from it.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        // The search card stays hidden unless showBeneficiaries finds a non-empty cached list.
        searchCardView.setVisibility(View.GONE);
        showBeneficiaries();
        return view;
    }

    /**
     * Asks the server for the beneficiary list and, on success, replaces the adapter with the
     * returned entries. Unlike showBeneficiaries, it neither reads nor updates the cached list in
     * the application object.
     */
    public void fetchBeneficiaries() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        final Gson gson = gsonBuilder.create();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<BeneficiariesData>,
        // which erasure would otherwise lose, so Gson builds BeneficiariesData objects rather than
        // maps.
        final Type listType = new TypeToken<ArrayList<BeneficiariesData>>() {
        }.getType();

        // The children below are appended in order to the activity's TA element of this document,
        // so the XML carries Machine_Id, Mobile_num, Session_Id and Statement_Type in that
        // sequence.
        Document request_doc = ((BaseActivity) context).getFullyFormedDoc();

        // Adding Type
        ((BaseActivity) context).TA.setAttribute("type", "IMPS_GetBeneficiaries");

        //Machine-Id
        Element machine_id = request_doc.createElement("Machine_Id");
        machine_id.appendChild(request_doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(machine_id);

        // Mobile Number
        Element Mobile_num = request_doc.createElement("Mobile_num");
        Mobile_num.appendChild(request_doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(Mobile_num);

        // Session_Id
        Element Session_Id = request_doc.createElement("Session_Id");
        Session_Id.appendChild(request_doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(Session_Id);

        // Adding Statement_Type
        Element Statement_Type = request_doc.createElement("Statement_Type");
        // The list request always asks for Statement_Type IFSC.
        Statement_Type.appendChild(request_doc.createTextNode("IFSC"));
        ((BaseActivity) context).TA.appendChild(Statement_Type);

        // The plain XML string is formed first and then wrapped into the final request; both are
        // handed to the sender.
        String normalrequest = ((BaseActivity) context).formNormalRequest(request_doc);
        String finalRequest = ((BaseActivity) context).formFinalRequest(normalrequest);

        VolleyCallBackRequest cbr = new VolleyCallBackRequest(finalRequest, normalrequest, context);
        cbr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Parsed before the switch so the failure branch can read Message; a reply
                    // that is not JSON goes straight to the catch.
                    JSONObject jObj = new JSONObject(response);

                    // Success means responseCode is exactly four characters long. Any other length is
                    // treated as failure, and the reply's Message is shown instead.
                    switch (responseCode.length()) {
                        case 4:
                            mRecyclerView.setVisibility(View.VISIBLE);
                            jObj = new JSONObject(response);
                            JSONArray beneficiariesDataJsonArray = jObj.getJSONArray("BeneficiariesData");
                            // A missing BeneficiariesData key throws and falls into the catch,
                            // which shows a generic error message.
                            final ArrayList<BeneficiariesData> callbackListKeyValue = gson.fromJson(beneficiariesDataJsonArray.toString(), listType);
                            searchCardView.setVisibility(View.VISIBLE);
                            // Clears the query without submitting it and collapses the search view
                            // to its icon, so a reload starts with an empty search box.
                            searchView.setQuery("", false);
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

                                    // Queries are capped at 20 characters: typing a 23-character
                                    // string shows a toast, rewrites the box to its first 20
                                    // characters and filters on those 20.
                                    if (newText.length() > 20) {
                                        appMessageHelper.showToast("Search characters are more than 20", getActivity());
                                        searchView.setQuery(newText.substring(0, 20), false);
                                        adapter.getFilter().filter(newText.substring(0, 20));
                                    } else {
                                        adapter.getFilter().filter(newText);
                                    }
                                    // Returning false leaves the search view's own default
                                    // handling in place.
                                    return false;
                                }

                            });
                            // Tapping anywhere on the card focuses and expands the search view,
                            // not just tapping its icon.
                            searchCardView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    searchView.requestFocusFromTouch();
                                    searchView.setFocusable(true);
                                    searchView.setIconified(false);
                                }
                            });
                            // A fresh adapter over the server's list is built on every successful
                            // fetch; the search listener above picks it up through the adapter
                            // field.
                            adapter = new BeneficiaryAdapter(getFragmentContext(IMPS_Fragment.this), callbackListKeyValue, IMPS_Fragment.this);
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getFragmentContext(IMPS_Fragment.this)));
                            mRecyclerView.setAdapter(adapter);


                            break;

                        default:
                            mRecyclerView.setVisibility(View.GONE);
                            searchCardView.setVisibility(View.GONE);
                            mTextViewMessage.setVisibility(View.VISIBLE);
                            // A failure reply without a Message key throws here and ends in the
                            // catch's generic message.
                            mTextViewMessage.setText(jObj.getString("Message"));
                            break;
                    }

                } catch (Exception e) {
                    // Errors are logged and a generic error message is shown.
                    e.printStackTrace();
                    mRecyclerView.setVisibility(View.GONE);
                    searchCardView.setVisibility(View.GONE);
                    mTextViewMessage.setVisibility(View.VISIBLE);
                    mTextViewMessage.setText(R.string.something_wentwrong);
                }
            }
        });
    }

    /**
     * Sends a removal request that identifies the beneficiary by type, account number and IFSC,
     * with empty receiver mobile and MMID fields and the current timestamp. The method does not
     * change the list itself; only a successful reply triggers a reload.
     */
    public void removeBeneficiary(BeneficiariesData beneficiariesData) {
        Document request_doc = ((BaseActivity) context).getFullyFormedDoc();

        // Adding Type
        ((BaseActivity) context).TA.setAttribute("type", "IMPS_RemoveBeneficiary");

        //Machine-Id
        Element machine_id = request_doc.createElement("Machine_Id");
        machine_id.appendChild(request_doc.createTextNode(((BaseActivity) context).gv.getMachineId()));
        ((BaseActivity) context).TA.appendChild(machine_id);

        // Mobile Number
        Element Mobile_num = request_doc.createElement("Mobile_num");
        Mobile_num.appendChild(request_doc.createTextNode(((BaseActivity) context).gv.getMobileNumber()));
        ((BaseActivity) context).TA.appendChild(Mobile_num);

        // Session_Id
        Element Session_Id = request_doc.createElement("Session_Id");
        Session_Id.appendChild(request_doc.createTextNode(((BaseActivity) context).gv.getSessionId()));
        ((BaseActivity) context).TA.appendChild(Session_Id);

        // Adding Statement_Type
        Element Statement_Type = request_doc.createElement("Statement_Type");
        // Unlike the list request, Statement_Type here is the beneficiary's own type rather than
        // the fixed IFSC.
        Statement_Type.appendChild(request_doc.createTextNode(beneficiariesData.getBeneficiaryType()));
        ((BaseActivity) context).TA.appendChild(Statement_Type);

        // Adding AccountNumber
        Element AccountNumber = request_doc.createElement("AccountNumber");
        AccountNumber.appendChild(request_doc.createTextNode(beneficiariesData.getBeneficiaryAccountNumber()));
        ((BaseActivity) context).TA.appendChild(AccountNumber);

        // Adding IFSCCode
        Element IFSCCode = request_doc.createElement("IFSCCode");
        IFSCCode.appendChild(request_doc.createTextNode(beneficiariesData.getBeneficiaryIFSC()));
        ((BaseActivity) context).TA.appendChild(IFSCCode);

        // Adding Rec_Mobile_Num
        Element Rec_Mobile_Num = request_doc.createElement("Rec_Mobile_Num");
        // Sent with an empty text node, so the element is present but blank; the same holds for
        // Rec_MMID below.
        Rec_Mobile_Num.appendChild(request_doc.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(Rec_Mobile_Num);

        // Adding Rec_MMID
        Element Rec_MMID = request_doc.createElement("Rec_MMID");
        Rec_MMID.appendChild(request_doc.createTextNode(""));
        ((BaseActivity) context).TA.appendChild(Rec_MMID);

        // Adding Date
        Element Date = request_doc.createElement("Date");
        // Stamps the request with the time it was built, as returned by gv.
        Date.appendChild(request_doc.createTextNode(((BaseActivity) context).gv.getCurrentTimestamp()));
        ((BaseActivity) context).TA.appendChild(Date);

        String normalrequest = ((BaseActivity) context).formNormalRequest(request_doc);
        String finalRequest = ((BaseActivity) context).formFinalRequest(normalrequest);

        VolleyCallBackRequest cbr = new VolleyCallBackRequest(finalRequest, normalrequest, context);
        cbr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jObj = new JSONObject(response);

                    // Both branches show the server's Message, but only the four-character success
                    // code reloads the list, so on failure the entry stays on screen.
                    switch (responseCode.length()) {
                        case 4:
                            Toast.makeText(getFragmentContext(IMPS_Fragment.this), jObj.getString("Message"), Toast.LENGTH_LONG).show();
                            fetchBeneficiaries();
                            break;
                        default:

                            Toast.makeText(getFragmentContext(IMPS_Fragment.this), jObj.getString("Message"), Toast.LENGTH_LONG).show();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or that lacks Message, shows the generic error
                    // toast instead.
                    Toast.makeText(getFragmentContext(IMPS_Fragment.this), getFragmentContext(IMPS_Fragment.this).getString(R.string.something_wentwrong), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Asks for confirmation in a warning dialog; only the confirm button goes on to
     * removeBeneficiary, after dismissing the dialog, while cancel just dismisses it.
     */
    public void confirmRemoveBeneficiary(final BeneficiariesData beneficiariesData) {

        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.areYouSure))
                .setContentText(context.getString(R.string.confirmRemoveBeneficiary))
                .setCancelText(context.getString(R.string.noCancel))
                .setConfirmText(context.getString(R.string.yesDoIt))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        removeBeneficiary(beneficiariesData);
                    }
                })
                .show();
    }

    /**
     * Bound to the add button by the view binding; adding a beneficiary is left entirely to the
     * host activity.
     */
    @OnClick(R.id.buttonAddBeneficiary)
    public void AddBeneficiary() {
        interaction.onAddBeneficiary();
    }

    /**
     * Fills the list from the application's cached beneficiaries, with no network call. A null or
     * empty cache hides the list and search card and shows the cached message instead; any
     * exception is printed and leaves the views as they were at that point.
     */
    public void showBeneficiaries() {
        try {
            if (globalClass.getBeneficiariesList() != null && globalClass.getBeneficiariesList().size() != 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                searchCardView.setVisibility(View.VISIBLE);
                searchView.setQuery("", false);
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

                        if (newText.length() > 20) {
                            appMessageHelper.showToast("Search characters are more than 20", getActivity());
                            searchView.setQuery(newText.substring(0, 20), false);
                            adapter.getFilter().filter(newText.substring(0, 20));
                        } else {
                            adapter.getFilter().filter(newText);
                        }
                        return false;
                    }

                });
                searchCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchView.requestFocusFromTouch();
                        searchView.setFocusable(true);
                        searchView.setIconified(false);
                    }
                });

                // The adapter receives the application object's list here, not a server reply.
                adapter = new BeneficiaryAdapter(context, globalClass.getBeneficiariesList(), this);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                mRecyclerView.setAdapter(adapter);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                searchCardView.setVisibility(View.GONE);
                mTextViewMessage.setVisibility(View.VISIBLE);
                mTextViewMessage.setText(globalClass.getBeneficiariesMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The host activity must implement this; onAddBeneficiary is invoked when the add button is
     * tapped.
     */
    public interface IMPSFragmentInteraction {
        void onAddBeneficiary();
    }

}
