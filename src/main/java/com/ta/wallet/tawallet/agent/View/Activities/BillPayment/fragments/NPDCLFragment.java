/*
 * Collects an NPDCL service number plus a circle and an ERO, sends a bill enquiry, and hands the
 * parsed result to the hosting activity. After the activity is created, the circle spinner is
 * filled, either from cached static data when present or from a server request. Choosing a circle
 * fills the ERO spinner the same way, and each choice is recorded as the selected item's value,
 * not its display text. The next button validates the number and both selections, then builds an
 * XML request on the activity's shared document. Every request goes through AgentBaseActivity
 * helpers, so the fragment must be attached to an AgentBaseActivity that also implements
 * OnNPDCLFragmentInteractionListener.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.MasterModel;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.NPDCLBillEnquiryResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A simple {@link Fragment} subclass.
 * Activities that create an instance of this fragment must implement
 * the {@link NPDCLFragment.OnNPDCLFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link NPDCLFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NPDCLFragment extends Fragment {
    /**
     * Bundle keys for the newInstance arguments. The value under ARG_PARAM2 becomes the action bar
     * title in onActivityCreated.
     */
    private static final String ARG_PARAM1 = "title";
    private static final String ARG_PARAM2 = "param2";

    private String title;
    private String subtitle;

    @BindView(R.id.etFENservicenumber)
    CustomEditTextPaste etFENservicenumber;
    @BindView(R.id.input_layout_nservicenumber)
    CustomTextInputLayout input_layout_nservicenumber;
    @BindView(R.id.buttonNext)
    Button buttonNext;
    @BindView(R.id.spinner_hint)
    TextView spinner_hint;
    @BindView(R.id.spinner_hint1)
    TextView spinner_hint1;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.spinner2)
    Spinner spinner2;
    @BindView(R.id.pb_circle)
    ProgressBar pb_circle;
    @BindView(R.id.pb_ero)
    ProgressBar pb_ero;
    @BindView(R.id.textNpdclNote)
    CustomTextView textNpdclNote;

    /**
     * Prefilled service number from the acc_no argument, written into the input field in
     * onActivityCreated.
     */
    private String accountNumber;




    WalletDialogHelper helper = new WalletDialogHelper();
    /**
     * elapsedRealtime of the last accepted next tap, used by the one-second guard in buttonNext.
     */
    public long lastClickTime = 0;

    private OnNPDCLFragmentInteractionListener listener;
    /**
     * Value of the chosen ERO item, sent as the ERO element of the enquiry.
     */
    private String selectedEro;
    /**
     * Value of the chosen circle item, used to look up that circle's ERO list.
     */
    private String selectedCircle;
    /**
     * Set in onAttach and cast to AgentBaseActivity by every request and lookup, so none of these
     * methods work before attach.
     */
    Context context;

    public NPDCLFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Title.
     * @param param2 Action bar title.
     * @param acc_num Prefilled service number.
     * @return A new instance of fragment NPDCLFragment.
     */
    public static NPDCLFragment newInstance(String param1, String param2, String acc_num) {
        NPDCLFragment fragment = new NPDCLFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // onCreate reads this back under the same literal acc_no key, so the two strings must
        // match.
        args.putString("acc_no", acc_num);

        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.buttonNext)
    public void buttonNext() {
        helper.hideKeyboard(context, getView());
        // The checks run in order and stop at the first failure: service number length, then
        // circle, then ERO, each with its own message.
        if (!validateServiceNumber()) {
            return;
        }
        // getSelectedItem is null when the spinner's adapter is empty or unset, for example before
        // the circle list arrives or after an ERO lookup returned no rows.
        if(spinner.getSelectedItem() == null){
            Toast.makeText(context, context.getString(R.string.select_circle_please), Toast.LENGTH_SHORT).show();
            return;
        }
        if(spinner2.getSelectedItem() == null){
            Toast.makeText(context, context.getString(R.string.select_ero_please), Toast.LENGTH_SHORT).show();
            return;
        }
        // Placed after validation so rejected taps do not restart the timer. Example: after an
        // accepted tap at 5000 ms, a tap at 5600 ms gives 600 < 1000 and is ignored, while one at
        // 6000 ms passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        ((AgentBaseActivity) context).disableResourceAndEnableAfterFiveSec(buttonNext);
        // Sends selectedEro, the value recorded by the ERO spinner's listener, not the spinner's
        // display text.
        submitBillEnquiry(etFENservicenumber.getText().toString(), selectedEro);
    }

    public void submitBillEnquiry(String serviceNo, String ero){
        // The type attribute and every field are appended to the activity's TA element under doc,
        // not to a node built here.
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "TSNPDCLBillEnquiry");
        Element machine_Id= doc.createElement("Machine_Id");
        machine_Id.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(machine_Id);
        Element mobileNumber= doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(mobileNumber);
        Element session_Id= doc.createElement("Session_Id");
        session_Id.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(session_Id);

        Element eroElement = doc.createElement("ERO");
        eroElement.appendChild(doc.createTextNode(ero));
        ((AgentBaseActivity) context).TA.appendChild(eroElement);
        Element scno = doc.createElement("SCNO");
        scno.appendChild(doc.createTextNode(serviceNo));
        ((AgentBaseActivity) context).TA.appendChild(scno);

        // The plain request string is built first and then wrapped by formFinalRequest, and both
        // strings are passed to the request object.
        String formedData = ((AgentBaseActivity) context).formNormalRequest(doc);
        String finalData = ((AgentBaseActivity) context).formFinalRequest(formedData);

        // The response listener is attached after the request object is constructed, and it
        // reports the outcome through listener.
        VolleyCallBackRequest request = new VolleyCallBackRequest(finalData, formedData, context);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Only a four-character responseCode takes the success path and reads GetBillresponse,
                    // Servicetax and Charges. If any of those keys is missing, the outer catch
                    // swallows the error and the listener is not called at all.
                    if (responseCode.length() == 4) {
                        JSONObject resObj = new JSONObject(response);
                        Type type = new TypeToken<NPDCLBillEnquiryResponse>(){}.getType();
                        NPDCLBillEnquiryResponse enquiryResponse = new Gson().fromJson(resObj.get("GetBillresponse").toString(), type);
                        String serviceTax = resObj.getString("Servicetax");
                        String charges = resObj.getString("Charges");
                        listener.onBillEnquiryResponse(enquiryResponse, serviceTax, charges);
                    } else {
                        // On a non-success code, the listener receives all nulls before the error
                        // dialog appears. If response is not JSON, the constructor throws first
                        // and the listener is never called. If Message is missing, the listener
                        // has already been called but no dialog appears.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            listener.onBillEnquiryResponse(null, null ,null);
                            ((AgentBaseActivity)context).pop.showErrorDialog(context, context.getString(R.string.oops), jsonObject.getString("Message"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }



    // Uses the cached circle list when available, otherwise requests it from the server.
    public void fetchCircleList(String staticKey, int loadingMessageResId, String requestedFor) {
        try {
            String circleStr = ((AgentBaseActivity) context)
                    .getStaticDataBaseContent().getNPDCL_Circle_List();
            // A length above 1 counts as cached data, so an empty or one-character string falls
            // through to a server request. A null string throws and is handled by the catch.
            if (circleStr.length() > 1) {
                parseCircleList(new JSONArray(circleStr));
            } else {
                requestCircleList(staticKey, loadingMessageResId, requestedFor);
            }
        } catch (Exception e) {
            // Only failures in reading the cache or building the JSONArray reach here. Gson errors
            // inside parseCircleList are caught there and do not trigger a request.
            requestCircleList(staticKey, loadingMessageResId, requestedFor);
        }
    }

    /**
     * Converts the array into MasterModel items and fills the circle spinner. On a conversion
     * error it logs and leaves the spinner as it was.
     */
    private void parseCircleList(JSONArray circleArray) {
        try {
            Type listType = new TypeToken<ArrayList<MasterModel>>() {}.getType();
            populateCircleSpinner((ArrayList<MasterModel>) new Gson().fromJson(circleArray.toString(), listType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Get_ERO_List
    public void fetchEroList(String circleValue, int loadingMessageResId, String requestedFor) {
        try {
            String eroStr = ((AgentBaseActivity) context)
                    .getStaticDataBaseContent().getGet_ERO_List();
            // Uses the same threshold as the circle cache. The cached ERO list covers all circles
            // and is filtered here, while a server request sends the circle and uses the reply
            // unfiltered.
            if (eroStr.length() > 1) {
                parseEroListForCircle(new JSONArray(eroStr), circleValue);
            } else {
                requestEroList(circleValue, loadingMessageResId, requestedFor);
            }
        } catch (Exception e) {
            requestEroList(circleValue, loadingMessageResId, requestedFor);
        }
    }

    /**
     * Keeps entries whose Circle equals circleValue, ignoring case; for example, circleValue "ab"
     * keeps an entry whose Circle is "AB". Elements that are not objects or lack Circle are
     * skipped silently. No match gives an empty spinner, which buttonNext then rejects as no ERO
     * chosen.
     */
    private void parseEroListForCircle(JSONArray eroFullArray, String circleValue) {
        JSONArray filteredEroArray = new JSONArray();
        for (int i = 0; i < eroFullArray.length(); i++) {
            try {
                JSONObject eroObj = eroFullArray.getJSONObject(i);
                if (eroObj.getString("Circle").equalsIgnoreCase(circleValue)) {
                    filteredEroArray.put(eroObj);
                }
            } catch (Exception ex){

            }
        }
        try {
            Type listType = new TypeToken<ArrayList<MasterModel>>() {}.getType();
            populateEroSpinner((ArrayList<MasterModel>) new Gson().fromJson(filteredEroArray.toString(), listType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a Get_ERO_List request with the circle and the date from gv. loadingMessageResId and
     * tag go to VolleyCallBackRequestNew, and the caller shown passes the pb_ero progress bar id.
     */
    public void requestEroList(String circleValue, int loadingMessageResId, String tag) {
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "Get_ERO_List");
        Element element = doc.createElement("Machine_Id");
        element.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(element);
        Element element1 = doc.createElement("Mobile_num");
        element1.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(element1);
        Element element2 = doc.createElement("Session_Id");
        element2.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(element2);
        Element element3 = doc.createElement("Circle");
        element3.appendChild(doc.createTextNode(circleValue));
        ((AgentBaseActivity) context).TA.appendChild(element3);
        Element element4 = doc.createElement("Date");
        element4.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getDate()));
        ((AgentBaseActivity) context).TA.appendChild(element4);
        String normalRequest = ((AgentBaseActivity) context).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) context).formFinalRequest(normalRequest);
        VolleyCallBackRequestNew callback = new VolleyCallBackRequestNew(finalRequest, normalRequest, context, loadingMessageResId, tag);
        callback.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The server's ERO List is used as returned, without the circle filter applied
                    // to cached data. A value that is not an array throws ClassCastException,
                    // which is caught below and empties the spinner.
                    JSONArray eroArray = (JSONArray) new JSONObject(response).get("ERO List");
                    Type listType = new TypeToken<ArrayList<MasterModel>>() {}.getType();
                    ArrayList<MasterModel> eroList = new Gson().fromJson(eroArray.toString(), listType);
                    populateEroSpinner(eroList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Cleared along with the spinner, so no ERO from an earlier circle stays
                    // recorded.
                    selectedEro = null;
                    populateEroSpinner(new ArrayList<MasterModel>());
                }
            }
        });
    }

    /**
     * Requests the master table named by staticKey (NPDCL_Circle_List from onActivityCreated) with
     * the date, and reads the ServiceProviderDetails array from the reply.
     */
    public void requestCircleList(String staticKey, int loadingMessageResId, String tag) {
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "Get_MasterTableData");
        Element element = doc.createElement("Machine_Id");
        element.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(element);
        Element element1 = doc.createElement("Mobile_num");
        element1.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(element1);
        Element element2 = doc.createElement("Session_Id");
        element2.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(element2);
        Element element3 = doc.createElement("Statement");
        element3.appendChild(doc.createTextNode(staticKey));
        ((AgentBaseActivity) context).TA.appendChild(element3);
        Element element4 = doc.createElement("Date");
        element4.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getDate()));
        ((AgentBaseActivity) context).TA.appendChild(element4);
        String normalRequest = ((AgentBaseActivity) context).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) context).formFinalRequest(normalRequest);
        VolleyCallBackRequestNew callback = new VolleyCallBackRequestNew(finalRequest, normalRequest, context, loadingMessageResId, tag);

        callback.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONArray circleArray = (JSONArray) new JSONObject(response).get("ServiceProviderDetails");
                    Type listType = new TypeToken<ArrayList<MasterModel>>() {}.getType();
                    ArrayList<MasterModel> circleList = (ArrayList<MasterModel>) new Gson().fromJson(circleArray.toString(), listType);
                    populateCircleSpinner(circleList);
                } catch (Exception e) {
                    // Unlike the ERO path, a failed circle response only logs, so the spinner's
                    // previous contents and selection stay in place.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the up arrow and sets the action bar title from the param2 argument.
        if (getActivity() != null && getActivity() instanceof AgentBaseActivity) {
            ActionBar actionBar = ((AgentBaseActivity) getActivity()).getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(subtitle);
        }
        textNpdclNote.setText(R.string.npdclnote);
        input_layout_nservicenumber.setHint(((AgentBaseActivity) context).getAppropriateLangText("enterServiceNo"));
        // Runs here because it needs both the bound views from onCreateView and the context from
        // onAttach. It starts the circle-then-ERO loading chain.
        fetchCircleList("NPDCL_Circle_List", R.id.pb_circle, "tag_circle");
        etFENservicenumber.setText(accountNumber);
    }

    @Override
    public void onAttach(Context _context) {
        super.onAttach(_context);
        context = _context;
        // The host must implement the listener. Otherwise attaching fails at once with a
        // RuntimeException, rather than later when a result arrives.
        if (context instanceof NPDCLFragment.OnNPDCLFragmentInteractionListener) {
            listener = (OnNPDCLFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnNPDCLFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM1);
            subtitle = getArguments().getString(ARG_PARAM2);
            accountNumber = getArguments().getString("acc_no");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_npdcl, container, false);
        // Fills the @BindView fields from view and wires buttonNext to the @OnClick method. The
        // fields stay null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached host, and a response arriving
        // later finds no listener.
        listener = null;
    }

    public void populateCircleSpinner(final ArrayList<MasterModel> items) {
        spinner_hint1.setText(R.string.select_circle);
        // Display texts go into an array in the same order as items, so a spinner position indexes
        // both. For example, with items {text A, value 10} and {text B, value 20}, choosing B
        // gives position 1, sets selectedCircle to "20" and starts an ERO lookup for "20".
        String[] arr = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            arr[i] = items.get(i).getText();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, arr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Android calls onItemSelected for the initial selection once a non-empty adapter is set.
        // Filling the circles therefore loads the ERO list for the first circle without a tap.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCircle = items.get(position).getValue();
                fetchEroList(selectedCircle, R.id.pb_ero, "req_ero");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    public void populateEroSpinner(final ArrayList<MasterModel> items) {
        spinner_hint.setText(R.string.selectERO);
        // Uses the same parallel-array mapping as the circle spinner, and the chosen position's
        // value becomes selectedEro, the ERO that submitBillEnquiry sends.
        String[] arr = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            arr[i] = items.get(i).getText();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, arr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedEro = items.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }



    public boolean validateServiceNumber() {
        // Only the length is checked: 7 characters fail, and 8 or more pass whatever the
        // characters are.
        if (etFENservicenumber.getText().toString().length() < 8) {
            input_layout_nservicenumber.setError(((AgentBaseActivity) context).getAppropriateLangText("enterUniqueServiceNo"));
            etFENservicenumber.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to receive the bill enquiry result.
     */
    public interface OnNPDCLFragmentInteractionListener {
        /**
         * enquiryResponse, serviceTax and charges are all null when the server answered with a
         * non-success code.
         */
        void onBillEnquiryResponse(NPDCLBillEnquiryResponse enquiryResponse, String serviceTax, String charges);
    }
}
