/*
 * Collects a consumer number for a gas bill provider, validates it, and sends a bill-fetch request
 * through the hosting AgentBaseActivity, then hands the reply to the host through
 * OniPayFragmentInteractionListener. The lifecycle sets things up in order: onAttach stores the
 * context and listener, onCreate reads the arguments that newInstance packed, onCreateView
 * inflates the layout and binds the views, and onActivityCreated applies the title, the
 * per-provider input rules, the listeners and the prefilled number. A Next click or the keyboard's
 * Done key runs buttonClick, which calls sendBillRequest to build an XML document. That document
 * is sent asynchronously, and processFinalResponse reports the outcome through onBillResult and
 * error dialogs.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Assumes its host is an AgentBaseActivity that also implements OniPayFragmentInteractionListener;
 * the code casts context to that activity for dialogs, the keyboard and request building.
 */
public class IpayGasFragment extends Fragment {
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    WalletDialogHelper formHelper = new WalletDialogHelper();
    /**
     * Elapsed-realtime milliseconds of the last accepted bill-fetch click, used to drop a second
     * click within one second.
     */
    public long lastClickTime = 0;
    /**
     * Set in onAttach and used as both the Context and the AgentBaseActivity host.
     */
    Context context;
    /**
     * The bound views are null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.buttonNext)
    Button buttonNext;
    @BindView(R.id.etFEuniqueservicenumber)
    CustomEditTextPaste etFEuniqueservicenumber;
    @BindView(R.id.editTextOptional1)
    CustomEditTextPaste editTextOptional1;
    @BindView(R.id.editTextOptional2)
    CustomEditTextPaste editTextOptional2;
    @BindView(R.id.editTextOptional3)
    CustomEditTextPaste editTextOptional3;
    @BindView(R.id.editTextOptional4)
    CustomEditTextPaste editTextOptional4;
    @BindView(R.id.input_layout_uniqueservicenumber)
    CustomTextInputLayout input_layout_uniqueservicenumber;
    @BindView(R.id.input_layout_optional1)
    CustomTextInputLayout input_layout_optional1;
    @BindView(R.id.input_layout_optional2)
    CustomTextInputLayout input_layout_optional2;
    @BindView(R.id.input_layout_optional3)
    CustomTextInputLayout input_layout_optional3;
    @BindView(R.id.input_layout_optional4)
    CustomTextInputLayout input_layout_optional4;
    @BindView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;
    @BindView(R.id.spinner_hint1)
    TextView spinner_hint1;
    @BindView(R.id.bill_note)
    TextView bill_note;
    @BindView(R.id.spinner_hint2)
    TextView spinner_hint2;
    @BindView(R.id.spinner1)
    Spinner spinner1;
    @BindView(R.id.spinner2)
    Spinner spinner2;
    String defaultText = "";
    private String title;
    private ServiceProviderDetails serviceProvider;
    private String hintText;
    /**
     * When false, buttonClick validates the field but sends nothing.
     */
    private boolean billFetch;
    private String accountNumber;
    /**
     * Non-null from onAttach until onDetach clears it.
     */
    private OniPayFragmentInteractionListener listener;

    /**
     * The framework recreates fragments through this no-argument constructor, so the setup values
     * travel in the arguments Bundle from newInstance instead.
     */
    public IpayGasFragment() {
    }

    /**
     * The Bundle keys here must match the ones onCreate reads; the arguments survive recreation of
     * the fragment, unlike constructor parameters.
     */
    public static IpayGasFragment newInstance(String title, ServiceProviderDetails serviceProvider,
                                              String hintText, boolean billFetch, String accno) {
        IpayGasFragment fragment = new IpayGasFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("serviceProvider", serviceProvider);
        args.putString("text_hint", hintText);
        args.putBoolean("isBillFetch", billFetch);
        args.putString("acc_no", accno);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early on an empty number, on a non-bill-fetch fragment, or on a repeat click, so at
     * most one request leaves per second.
     */
    @OnClick(R.id.buttonNext)
    public void buttonClick() {
        formHelper.hideKeyboard(context, getView());
        // The empty check comes before the debounce, so a rejected click does not update
        // lastClickTime.
        if (etFEuniqueservicenumber.getText().toString().isEmpty()) {
            input_layout_uniqueservicenumber.setError(context.getString(R.string.enterConsumerNo));
            return;
        }
        if (billFetch) {
            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            // Example: an accepted click at 5000 ms sets this value, so a click at 5600 ms gives
            // 600 < 1000 and is dropped, while one at 6100 ms passes.
            lastClickTime = SystemClock.elapsedRealtime();
            ((AgentBaseActivity)context).disableResourceAndEnableAfterFiveSec(buttonNext);

            // The integration decides what goes into Optional1. For IPAY_BBPS the number is
            // wrapped as a one-element JSON array string, so 12345 becomes ["12345"]. For FSS it
            // is sent as typed, and for any other value Optional1 is empty. In all three cases the
            // number is also sent in Account_num.
            if (serviceProvider.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                String input =
                        "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                sendBillRequest("Ipay_BBPS_Billfetch", serviceProvider.getChargesType(),
                        "", input, "", "", "", "", "", "");
            } else if(serviceProvider.getIntegration().equalsIgnoreCase("FSS")) {
                String input =
                        etFEuniqueservicenumber.getText().toString();
                sendBillRequest("fss_Billfetch", serviceProvider.getChargesType(),
                        "", input, "", "", "", "", "", "");
            } else {
                sendBillRequest("Billfetch", serviceProvider.getChargesType(),
                        "", "", "", "", "", "", "", "");
            }
        }
    }

    /**
     * Appends the request elements in a fixed order: identifiers from the host, then the request
     * type, payment fields, account, provider key, amount, location and Optional1 to Optional7 in
     * parameter order. It serialises the document and sends it asynchronously. Every call from
     * buttonClick passes an empty amount.
     */
    public void sendBillRequest(String requestType, String chargesType, String amount, String optional1,
                                String optional2, String optional3, String optional4, String optional5,
                                String optional6, String optional7) {
        // Read once here, so the number reported in the callback is the one that was sent, even if
        // the field changes meanwhile.
        String accountNo = etFEuniqueservicenumber.getText().toString();

        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "Ipay_Payment_New");
        Element machineidtag = doc.createElement("Machine_Id");
        machineidtag.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(machineidtag);

        Element mobiletag = doc.createElement("Mobile_num");
        mobiletag.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(mobiletag);

        Element sessiontag = doc.createElement("Session_Id");
        sessiontag.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(sessiontag);

        Element ordertag = doc.createElement("Order_Id");
        ordertag.appendChild(doc.createTextNode(((AgentBaseActivity) context).pop.getOrderId(context)));
        ((AgentBaseActivity) context).TA.appendChild(ordertag);

        Element datetag = doc.createElement("Date");
        datetag.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getCurrentDate()));
        ((AgentBaseActivity) context).TA.appendChild(datetag);

        Element tpintag = doc.createElement("TPIN");
        tpintag.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getTpin()));
        ((AgentBaseActivity) context).TA.appendChild(tpintag);

        Element Typetag = doc.createElement("RequestType");
        Typetag.appendChild(doc.createTextNode(requestType));
        ((AgentBaseActivity) context).TA.appendChild(Typetag);

        Element paytypetag = doc.createElement("Paytype");
        paytypetag.appendChild(doc.createTextNode("Wallet"));
        ((AgentBaseActivity) context).TA.appendChild(paytypetag);

        // RewardPoints and Narration are always sent with empty text.
        Element RewardPointstag = doc.createElement("RewardPoints");
        RewardPointstag.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(RewardPointstag);

        Element narrationtag = doc.createElement("Narration");
        narrationtag.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(narrationtag);

        Element accountnumbertag = doc.createElement("Account_num");
        accountnumbertag.appendChild(doc.createTextNode(accountNo));
        ((AgentBaseActivity) context).TA.appendChild(accountnumbertag);

        // Carries the provider code that configureInputType also switches on.
        Element SpKeyTag = doc.createElement("SpKey");
        SpKeyTag.appendChild(doc.createTextNode(serviceProvider.getValue()));
        ((AgentBaseActivity) context).TA.appendChild(SpKeyTag);

        Element amounttag = doc.createElement("Amount");
        amounttag.appendChild(doc.createTextNode(amount));
        ((AgentBaseActivity) context).TA.appendChild(amounttag);

        Element locationtag = doc.createElement("Location");
        locationtag.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getLocation()));
        ((AgentBaseActivity) context).TA.appendChild(locationtag);

        Element o1Tag = doc.createElement("Optional1");
        o1Tag.appendChild(doc.createTextNode(optional1));
        ((AgentBaseActivity) context).TA.appendChild(o1Tag);

        Element o2Tag = doc.createElement("Optional2");
        o2Tag.appendChild(doc.createTextNode(optional2));
        ((AgentBaseActivity) context).TA.appendChild(o2Tag);

        Element o3Tag = doc.createElement("Optional3");
        o3Tag.appendChild(doc.createTextNode(optional3));
        ((AgentBaseActivity) context).TA.appendChild(o3Tag);

        Element o4Tag = doc.createElement("Optional4");
        o4Tag.appendChild(doc.createTextNode(optional4));
        ((AgentBaseActivity) context).TA.appendChild(o4Tag);

        Element o5Tag = doc.createElement("Optional5");
        o5Tag.appendChild(doc.createTextNode(optional5));
        ((AgentBaseActivity) context).TA.appendChild(o5Tag);

        Element o6Tag = doc.createElement("Optional6");
        o6Tag.appendChild(doc.createTextNode(optional6));
        ((AgentBaseActivity) context).TA.appendChild(o6Tag);

        Element o7Tag = doc.createElement("Optional7");
        o7Tag.appendChild(doc.createTextNode(optional7));
        ((AgentBaseActivity) context).TA.appendChild(o7Tag);

        // Both strings go to the request: formFinalRequest derives the second from the first, so
        // the document must be complete before this point.
        String inputStringrequest = ((AgentBaseActivity) context).formNormalRequest(doc);
        String inputStringhashrequest = ((AgentBaseActivity) context).formFinalRequest(inputStringrequest);

        new VolleyCallBackRequest(inputStringhashrequest, inputStringrequest, context).execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // If the response is not valid JSON, or Message or RequestID is missing,
                    // control lands in the catch. While the fragment is attached, that path
                    // reports an all-null result to the listener and shows an error dialog.
                    if (billFetch) {
                        // The reply is parsed before the code is checked, so a non-JSON reply goes
                        // to the catch even when the code signals success.
                        JSONObject jsonObject = new JSONObject(response);
                        // Success is judged only by the code having four characters. A
                        // two-character code such as E1 is treated as failure, and the Message
                        // text from the reply is shown.
                        if (responseCode.length() == 4) {
                            listener.onBillResult(response, accountNo, serviceProvider);
                        } else {
                            listener.onBillResult(null, null, null);
                            ((AgentBaseActivity) context).pop.showErrorDialog(context, context.getString(R.string.oops), jsonObject.getString("Message"));
                        }
                    } else if (!billFetch) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (responseCode.length() == 4) {
                            ((AgentBaseActivity) context).pop.showResponseDialog(context, jsonObject.getString("Message"), jsonObject.getString("RequestID"),
                                    0, 32);
                        } else {
                            listener.onBillResult(null, null, null);
                            ((AgentBaseActivity) context).pop.showErrorDialog(context, context.getString(R.string.oops), jsonObject.getString("Message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After onDetach the listener is null. A late reply then fails inside the try
                    // when it calls the listener and ends here, where only the stack trace is
                    // printed and no dialog is shown.
                    if (listener != null) {
                        listener.onBillResult(null, null, null);
                        ((AgentBaseActivity) context).pop.showErrorDialog(context, context.getString(R.string.oops),
                                "Unable to process the response. Please try again.");
                    }
                }
            }
        });
    }

    /**
     * Replaces every filter on the field with a single length limit, which discards any character
     * filter that applyInputFilter set.
     */
    public void setMaxInputLength(int length) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        etFEuniqueservicenumber.setFilters(filterArray);
    }

    /**
     * Inserted text is accepted only if every character is an ASCII letter or digit. Otherwise the
     * whole insertion is replaced by an empty string: pasting AB-12 inserts nothing, while AB12
     * passes because null keeps the source. The second filter caps the field at 20 characters.
     */
    public void applyInputFilter() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern blockCharacterSet = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*");
                for (int i = start; i < end; i++) {
                    if (!blockCharacterSet.matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        };
        InputFilter maxLengthFilter = new InputFilter.LengthFilter(20);
        etFEuniqueservicenumber.setFilters(new InputFilter[]{filter, maxLengthFilter});
    }

    /**
     * Known provider codes get a numeric keyboard and a fixed maximum length; for example, UCG
     * allows 8 digits. Any other code falls to the default case, which allows letters and digits
     * up to 20 characters.
     */
    public void configureInputType(ServiceProviderDetails serviceProvider) {
        switch (serviceProvider.getValue()) {
            case "AHG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setMaxInputLength(10);
                break;
            case "GJG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setMaxInputLength(15);
                break;
            case "MMG":
            case "SGG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setMaxInputLength(12);
                break;
            case "HCG":
            case "MNG":
            case "IPG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setMaxInputLength(10);
                break;
            case "ADG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setMaxInputLength(10);
                break;
            case "UCG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setMaxInputLength(8);
                break;
            case "VGG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setMaxInputLength(7);
                break;
            case "SUG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setMaxInputLength(9);
                break;
            case "TNG":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setMaxInputLength(20);
                break;
            default:
                applyInputFilter();
        }
    }

    /**
     * Needs serviceProvider from the arguments, and needs the bound views, which onCreateView has
     * already set up by this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof AgentBaseActivity) {
            ActionBar actionBar = ((AgentBaseActivity) getActivity()).getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(serviceProvider.getText());
        }

        configureInputType(serviceProvider);

        etFEuniqueservicenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears the error that buttonClick sets on an empty submit as soon as the text
                // changes.
                input_layout_uniqueservicenumber.setErrorEnabled(false);
            }
        });
        etFEuniqueservicenumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done runs the same path as the Next button. Returning false leaves the event
                // unconsumed, so the default editor handling still happens.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    buttonClick();
                }
                return false;
            }
        });
        input_layout_uniqueservicenumber.setHint(hintText);
        // setText passes through the filters installed above, so a prefilled number longer than
        // the provider's limit is cut to that limit; a null value shows an empty field.
        etFEuniqueservicenumber.setText(accountNumber);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OniPayFragmentInteractionListener) {
            listener = (OniPayFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OniPayFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            serviceProvider = getArguments().getParcelable("serviceProvider");
            hintText = getArguments().getString("text_hint");
            billFetch = getArguments().getBoolean("isBillFetch");
            accountNumber = getArguments().getString("acc_no");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ipay_electricity, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The host receives the raw reply, the number sent and the provider on success. An all-null
     * call signals a failed or unreadable reply.
     */
    public interface OniPayFragmentInteractionListener {
        void onBillResult(String s, String uniqueServiceNumber, ServiceProviderDetails serviceProvider);
    }
}
