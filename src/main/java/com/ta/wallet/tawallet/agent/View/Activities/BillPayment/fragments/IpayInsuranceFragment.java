/*
 * Shows an insurance bill-payment form for one provider, checks the policy number and, for some
 * codes, a date of birth, then sends a bill-fetch request whose result goes back to the host.
 * newInstance packs the arguments that onCreate reads; onCreateView binds the views and adds the
 * date field; onActivityCreated applies the provider's input rules and prefills the number.
 * buttonClick validates and picks a request type from the provider's integration, sendBillRequest
 * appends the fields to the host activity's XML document and posts it, and the response reaches
 * the IpayFragmentListener taken from the host in onAttach.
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

public class IpayInsuranceFragment extends Fragment {
    Context context;
    DecimalFormat amountFormat = new DecimalFormat("0.00");
    /**
     * utils hides the soft keyboard at the start of each buttonClick.
     */
    WalletDialogHelper utils = new WalletDialogHelper();
    @BindView(R.id.editTextOptional1)
    CustomEditTextPaste editTextOptional1;
    @BindView(R.id.editTextOptional2)
    CustomEditTextPaste editTextOptional2;
    @BindView(R.id.editTextOptional3)
    CustomEditTextPaste editTextOptional3;
    @BindView(R.id.editTextOptional4)
    CustomEditTextPaste editTextOptional4;

    @BindView(R.id.buttonNext)
    Button buttonNext;
    @BindView(R.id.etFEuniqueservicenumber)
    CustomEditTextPaste etFEuniqueservicenumber;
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


    /**
     * serviceCode comes from the "title" argument and drives validation and the date-of-birth
     * field, while the input filters key on serviceProvider.getValue(), a separate value.
     */
    private String serviceCode,textHint,accountNumber;
    // Creates the fragment with its arguments
    public static IpayInsuranceFragment newInstance(String service_code, ServiceProviderDetails provider,
                                                    String v, boolean isBillFetch, String accNo) {
        // Arguments survive fragment re-creation, so onCreate rebuilds all state from these keys;
        // the keys written here must match the ones read there.
        IpayInsuranceFragment fragmentFirst = new IpayInsuranceFragment();
        Bundle args = new Bundle();
        args.putString("title", service_code);
        args.putParcelable("serviceProvider",provider);
        args.putString("text_hint", v);
        args.putBoolean("isBillFetch", isBillFetch);
        args.putString("acc_no", accNo);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView and onActivityCreated dereference serviceCode and serviceProvider without
        // null checks, so the fragment needs these arguments.
        if (getArguments() != null) {
            serviceCode = getArguments().getString("title");
            serviceProvider = getArguments().getParcelable("serviceProvider");
            textHint = getArguments().getString("text_hint");
            isBillFetch = getArguments().getBoolean("isBillFetch");
            accountNumber = getArguments().getString("acc_no");
        }
    }


    @OnClick(R.id.buttonNext)
    public void buttonClick() {
        utils.hideKeyboard(context, getView());
        // Checks run in order and stop at the first failure, each setting an error on its layout:
        // the number must be non-empty, at least 8 characters for IPI and at least 10 for TAI and
        // TGI, e.g. an IPI number "1234567" is rejected.
        if (etFEuniqueservicenumber.getText().toString().isEmpty()) {
            input_layout_uniqueservicenumber.setError(context.getString(R.string.enterConsumerNo));
        } else if (serviceCode.equalsIgnoreCase("IPI") &&
      etFEuniqueservicenumber.getText().toString().length() < 8) {
            input_layout_uniqueservicenumber.setError(getString(R.string.valid_consumer_num));
        } else if ((serviceCode.equalsIgnoreCase("TAI") || serviceCode.equalsIgnoreCase("TGI")) &&  etFEuniqueservicenumber.getText().toString().length() < 10) {
            input_layout_uniqueservicenumber.setError(getString(R.string.valid_consumer_num));
        } else {
           // TAI and IPI also need a full date of birth: empty shows one message, fewer than 10
           // characters another, e.g. "15/08/199" has 9 and is rejected. TGI is not in this check,
           // so it goes to the else branch without a date.
           if (serviceCode.equalsIgnoreCase("TAI") || serviceCode.equalsIgnoreCase("IPI")){
                if (editTextOptional1.getText().toString().isEmpty()) {
                    input_layout_optional1.setError(getString(R.string.conf_date_of_birth));
                } else if (editTextOptional1.getText().toString().length() < 10) {
                    input_layout_optional1.setError(getString(R.string.valid_date_of_birth));
                } else {
                    input_layout_optional1.setErrorEnabled(false);
                    // Nothing is sent when isBillFetch is false; the form only validates.
                    if (isBillFetch) {
                        // Taps within 1000 ms of the last accepted one are dropped, e.g. a second
                        // tap 600 ms later returns here; only an accepted tap moves lastClickTime
                        // forward.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        ((AgentBaseActivity) context).disableResourceAndEnableAfterFiveSec(buttonNext);
                        // The date of birth is sent as the reference
                        String references = editTextOptional1.getText().toString();

                        // The reference sent as Optional1 depends on the integration: IPAY_BBPS
                        // wraps the number as a one-element JSON-style array string, e.g. 12345678
                        // becomes ["12345678"], FSS sends the number as is, and any other
                        // integration sends the date of birth.
                        if (serviceProvider.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                            String ref = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                            sendBillRequest("Ipay_BBPS_Billfetch", serviceProvider.getChargesType(), "", ref, "", "", "", "", "", "");
                        } else if (serviceProvider.getIntegration().equalsIgnoreCase("FSS")) {
                            String ref = etFEuniqueservicenumber.getText().toString();
                            sendBillRequest("fss_Billfetch", serviceProvider.getChargesType(), "", ref, "", "", "", "", "", "");
                        } else {
                            sendBillRequest("Billfetch", serviceProvider.getChargesType(), "", references, "", "", "", "", "", "");
                        }
                    }

                }
            }
            else {
               // Codes without a date use the same debounce and reference rules, except that the
               // fallback integration sends an empty reference.
               if (isBillFetch) {
                   if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                       return;
                   }
                   lastClickTime = SystemClock.elapsedRealtime();
                   ((AgentBaseActivity) context).disableResourceAndEnableAfterFiveSec(buttonNext);
                   String references = "";

                   if (serviceProvider.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                       String ref = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                       sendBillRequest("Ipay_BBPS_Billfetch", serviceProvider.getChargesType(), "", ref, "", "", "", "", "", "");
                   } else if (serviceProvider.getIntegration().equalsIgnoreCase("FSS")) {
                       String ref = etFEuniqueservicenumber.getText().toString();
                       sendBillRequest("fss_Billfetch", serviceProvider.getChargesType(), "", ref, "", "", "", "", "", "");
                   } else {
                       sendBillRequest("Billfetch", serviceProvider.getChargesType(), "", references, "", "", "", "", "", "");
                   }
               }
           }
        }
    }

    /**
     * Appends each field under the activity's TA element in a fixed order, turns the document into
     * normal and final request strings and posts both through VolleyCallBackRequest. type becomes
     * RequestType while TA's type attribute is always Ipay_Payment_New; Paytype is always Wallet,
     * and RewardPoints and Narration are empty. option1 to option7 map to Optional1 to Optional7;
     * buttonClick fills only option1 and leaves the amount empty.
     */
    public void sendBillRequest(String type, String chargesType, String amount, String option1, String option2,
                                String option3, String option4, String option5, String option6, String option7) {

        // The account number is read once and captured by the response callback, so edits made
        // while the request is in flight do not change what is reported.
        String acc_num = etFEuniqueservicenumber.getText().toString();

        // Elements are created from finalDoc but appended to the activity's TA element; the append
        // order below is the element order in the request.
        Document finalDoc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "Ipay_Payment_New");
        Element machineId = finalDoc.createElement("Machine_Id");
        machineId.appendChild(finalDoc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(machineId);
        Element mobNum = finalDoc.createElement("Mobile_num");
        mobNum.appendChild(finalDoc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(mobNum);
        Element session = finalDoc.createElement("Session_Id");
        session.appendChild(finalDoc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(session);
        Element orderId = finalDoc.createElement("Order_Id");
        // A new order id is generated through the activity's pop helper on every call, bill
        // fetches included.
        orderId.appendChild(finalDoc.createTextNode(((AgentBaseActivity) context).pop.generateTransactionId(context)));
        ((AgentBaseActivity) context).TA.appendChild(orderId);
        Element date = finalDoc.createElement("Date");
        date.appendChild(finalDoc.createTextNode(((AgentBaseActivity) context).gv.getDate()));
        ((AgentBaseActivity) context).TA.appendChild(date);
        Element tpin = finalDoc.createElement("TPIN");
        tpin.appendChild(finalDoc.createTextNode(((AgentBaseActivity) context).gv.getTpin()));
        ((AgentBaseActivity) context).TA.appendChild(tpin);
        Element typeEle = finalDoc.createElement("RequestType");
        typeEle.appendChild(finalDoc.createTextNode(type));
        ((AgentBaseActivity) context).TA.appendChild(typeEle);
        Element paytype = finalDoc.createElement("Paytype");
        paytype.appendChild(finalDoc.createTextNode("Wallet"));
        ((AgentBaseActivity) context).TA.appendChild(paytype);
        Element points = finalDoc.createElement("RewardPoints");
        points.appendChild(finalDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(points);
        Element narration = finalDoc.createElement("Narration");
        narration.appendChild(finalDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(narration);
        Element accNum = finalDoc.createElement("Account_num");
        accNum.appendChild(finalDoc.createTextNode(acc_num));
        ((AgentBaseActivity) context).TA.appendChild(accNum);
        Element provider = finalDoc.createElement("SpKey");
        provider.appendChild(finalDoc.createTextNode(serviceProvider.getValue()));
        ((AgentBaseActivity) context).TA.appendChild(provider);
        Element amt = finalDoc.createElement("Amount");
        amt.appendChild(finalDoc.createTextNode(amount));
        ((AgentBaseActivity) context).TA.appendChild(amt);
        Element location = finalDoc.createElement("Location");
        location.appendChild(finalDoc.createTextNode(((AgentBaseActivity) context).gv.getLocation()));
        ((AgentBaseActivity) context).TA.appendChild(location);

        Element option1e = finalDoc.createElement("Optional1");
        option1e.appendChild(finalDoc.createTextNode(option1));
        ((AgentBaseActivity) context).TA.appendChild(option1e);
        Element option2e = finalDoc.createElement("Optional2");
        option2e.appendChild(finalDoc.createTextNode(option2));
        ((AgentBaseActivity) context).TA.appendChild(option2e);
        Element option3e = finalDoc.createElement("Optional3");
        option3e.appendChild(finalDoc.createTextNode(option3));
        ((AgentBaseActivity) context).TA.appendChild(option3e);
        Element option4e = finalDoc.createElement("Optional4");
        option4e.appendChild(finalDoc.createTextNode(option4));
        ((AgentBaseActivity) context).TA.appendChild(option4e);
        Element option5e = finalDoc.createElement("Optional5");
        option5e.appendChild(finalDoc.createTextNode(option5));
        ((AgentBaseActivity) context).TA.appendChild(option5e);
        Element option6e = finalDoc.createElement("Optional6");
        option6e.appendChild(finalDoc.createTextNode(option6));
        ((AgentBaseActivity) context).TA.appendChild(option6e);
        Element option7e = finalDoc.createElement("Optional7");
        option7e.appendChild(finalDoc.createTextNode(option7));
        ((AgentBaseActivity) context).TA.appendChild(option7e);

        // formFinalRequest works on the serialized normal request, and VolleyCallBackRequest
        // receives both strings.
        String normal_request = ((AgentBaseActivity) context).formNormalRequest(finalDoc);
        String final_request = ((AgentBaseActivity) context).formFinalRequest(normal_request);
        new VolleyCallBackRequest(final_request, normal_request, context).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, final String responseCode, int processType) {
                try {
                    // For a bill fetch, success hands the raw response, the captured account
                    // number and the provider to the host; failure reports nulls and shows the
                    // response's Message.
                    if (isBillFetch) {
                        // The response is parsed as JSON that must hold Message, and RequestID
                        // in the second branch.
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a responseCode of length 4 counts as success. Any other length
                        // shows the JSON Message.
                        if (responseCode.length() == 4) {
                            listener.onResult(response, acc_num, serviceProvider);
                        } else {
                            listener.onResult(null,null,null);
                            ((AgentBaseActivity) context).pop.showErrorDialog(context, context.getString(R.string.oops),
                                    jsonObject.getString("Message"));
                        }
                    } else if (!isBillFetch) {
                        // Without bill fetch, success shows the favourite dialog with the
                        // response's Message and RequestID, and failure behaves as in the
                        // bill-fetch branch.
                        JSONObject jsonObject = new JSONObject(response);
                        if (responseCode.length() == 4) {
                            ((AgentBaseActivity) context).pop.showFavouriteDialog(context, jsonObject.getString("Message"), jsonObject.getString("RequestID"), 0, 32);
                        } else {
                            listener.onResult(null,null,null);
                            ((AgentBaseActivity) context).pop.showErrorDialog(context, context.getString(R.string.oops),
                                    jsonObject.getString("Message"));
                        }
                    }
                } catch (Exception e) {
                    // A missing JSON key or a response that is not JSON reports an all-null result
                    // and shows an error dialog; a response arriving after onDetach, when listener
                    // is null, is only printed.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onResult(null, null, null);
                        ((AgentBaseActivity) context).pop.showErrorDialog(context, context.getString(R.string.oops),
                                "Unable to process the response. Please try again.");
                    }
                }
            }
        });
    }

    /**
     * Set in onAttach and cleared in onDetach; onResult gets the raw response, account number and
     * provider on success, or three nulls on failure.
     */
    private IpayFragmentListener listener;
    public interface IpayFragmentListener {
        void onResult(String response, String acc_num, ServiceProviderDetails serviceProvider);
    }

    @BindView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;

    @BindView(R.id.spinner_hint1)
    TextView spinner_hint1;
    @BindView(R.id.spinner_hint2)
    TextView spinner_hint2;
    @BindView(R.id.bill_note)
    TextView bill_note;
    @BindView(R.id.spinner1)
    Spinner spinner1;
    @BindView(R.id.spinner2)
    Spinner spinner2;

    /**
     * isBillFetch and serviceProvider are filled from arguments in onCreate; lastClickTime starts
     * at 0 so the first tap passes the 1000 ms check.
     */
    private boolean isBillFetch;
    private ServiceProviderDetails serviceProvider;
    public long lastClickTime = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement IpayFragmentListener; any other context fails attachment with a
        // RuntimeException.
        if (context instanceof IpayFragmentListener) {
            listener = (IpayFragmentListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OniPayFragmentInteractionListener");
        }
    }
  @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void setMaxLength(int maxLength){
        // setFilters replaces every existing filter, so this leaves only the length limit on the
        // number field.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        etFEuniqueservicenumber.setFilters(filterArray);
    }

    public void setAlphanumericFilter(){
        InputFilter alph_numFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each inserted character is tested against ASCII letters and digits; one bad
                // character rejects the whole insertion by returning "", e.g. pasting "AB-12"
                // inserts nothing, while null keeps the input as typed.
                for (int i = start; i < end; i++) {
                    if (!Pattern.compile("[" + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" + "1234567890" + "]*").
                            matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        };
        // The 20-character limit applies alongside the character check.
        etFEuniqueservicenumber.setFilters(new InputFilter[]{alph_numFilter, new InputFilter.LengthFilter(20)});
    }

    public void setInputTypeFor(final ServiceProviderDetails serviceProvider){
        // Each case overwrites earlier filters: TAI takes text up to 10 characters, TGI text up to
        // 10 forced to upper case, IPI digits up to 8, and any other value letters and digits up
        // to 20. When serviceCode is the same code, these limits equal the minimums in
        // buttonClick, so a valid number is exactly that long.
        switch (serviceProvider.getValue()) {
            case "TAI":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_TEXT);
                setMaxLength(10);
                break;
            case "TGI":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter[] filterArray = new InputFilter[2];
                filterArray[0] = new InputFilter.LengthFilter(10);
                filterArray[1] = new InputFilter.AllCaps();
                etFEuniqueservicenumber.setFilters(filterArray);
                break;
            case "IPI":
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                setMaxLength(8);
                break;
            default:
                setAlphanumericFilter();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set only when hosted by an AgentBaseActivity; the rest runs for any host.
        if (getActivity() != null && getActivity() instanceof AgentBaseActivity) {
            ActionBar actionBar = (((AgentBaseActivity) getActivity()).getSupportActionBar());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(serviceProvider.getText());
        }

        // Filters are set before the prefill below, so setText passes the account number through
        // them, e.g. an IPI number longer than 8 digits is cut to 8.
        setInputTypeFor(serviceProvider);
        etFEuniqueservicenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the number's error, including the prefill setText at the end of
                // this method, since the watcher is added first.
                input_layout_uniqueservicenumber.setErrorEnabled(false);
            }
        });

        etFEuniqueservicenumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key runs the same validation as the button; returning false lets the
                // default IME handling continue.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    buttonClick();
                }
                return false;
            }
        });



        input_layout_uniqueservicenumber.setHint(textHint);
        etFEuniqueservicenumber.setText(accountNumber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here before onActivityCreated touches them; the layout is shared, and
        // the date-of-birth setup below applies only to TAI and IPI.
        View view = inflater.inflate(R.layout.fragment_ipay_electricity, container, false);
        ButterKnife.bind(this, view);

        if (serviceCode.equalsIgnoreCase("TAI")|| serviceCode.equalsIgnoreCase("IPI")) {
            input_layout_optional1.setVisibility(View.VISIBLE);
            input_layout_optional1.setHint(getString(R.string.birthDate) + "(DD/MM/YYYY)");
            // A date keyboard plus a 10-character limit fits DD/MM/YYYY; DateTextWatcher inserts
            // the slashes.
            editTextOptional1.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(10);
            editTextOptional1.setFilters(filterArray);
            editTextOptional1.addTextChangedListener(new DateTextWatcher());
        }
        return view;
    }

    /**
     * Reformats the date field as the user types: digits are extracted and slashes inserted after
     * the day and the month.
     */
    public class DateTextWatcher implements TextWatcher {

        private boolean isFormatting;
        private String formattedText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // isFormatting marks the watcher's own clear and insert, which fire these callbacks
            // again; skipping them stops the rewrite from looping.
            if (s.toString().equals(formattedText) || isFormatting) {
                return;
            }

            String unformattedText = s.toString().replaceAll("\\D", ""); // Remove non-digits
            int digitCount = unformattedText.length();

            // 3 or 4 digits get one slash and 5 to 8 get two, e.g. "150" becomes "15/0" and
            // "15081990" becomes "15/08/1990"; any other count stays bare digits, e.g. "15".
            if (digitCount >= 3 && digitCount <= 8) {
                if (digitCount <= 4) {
                    unformattedText = unformattedText.substring(0, 2) + "/" + unformattedText.substring(2);
                } else {
                    unformattedText = unformattedText.substring(0, 2) + "/" + unformattedText.substring(2, 4) +
                            "/" + unformattedText.substring(4);
                }
                formattedText = unformattedText;
            } else {
                formattedText = unformattedText;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isFormatting) {
                return;
            }

            // The whole text is replaced by formattedText; the flag is raised first because clear
            // and insert each call back into this watcher.
            isFormatting = true;
            s.clear();
            s.insert(0, formattedText);
            isFormatting = false;
        }
    }
}
