/*
 * Collects an electricity service number plus provider-specific extra fields, then either fetches
 * a bill or pays an entered amount from the wallet, depending on the isBillFetch argument.
 * newInstance packs the arguments, and onCreate reads them back. onCreateView binds the views and
 * shows extra fields by provider code. onActivityCreated sets input rules and listeners, and
 * auto-validates a prefilled number. A tap or the keyboard Done action runs validateAndProceed,
 * which calls submitBillFetch or pay_Bill. Both end in sendPaymentRequest, which appends elements
 * to the host activity's shared TA element, sends the request and routes the reply to the host's
 * IpayInteractionListener or to dialogs. The host must implement that interface, and
 * activityContext is cast to AgentBaseActivity throughout.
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
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The provider code is read from two places: billType comes from the "title" argument, while
 * serviceProvider.getValue() comes from the parcelled provider. Optional1Fetch_Validation and
 * onCreateView branch on billType for REE, MDE and TPE. The UKE checks, submitBillFetch and
 * configureInputForProvider use serviceProvider.getValue().
 */
public class IpayElectricityFragment extends Fragment {

    // Declaration of variables.
    private String billType;
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever a network reply arrives
     * after the fragment has been detached.
     */
    private IpayInteractionListener listener;
    /**
     * Supplies the provider code (getValue), the integration kind (IPAY_BBPS, FSS or other), the
     * charges type and amount, and the BBPS data string parsed in onCreate.
     */
    private ServiceProviderDetails serviceProvider;

    /**
     * The four optional layouts and their edit texts are bound in onCreateView and are null before
     * it. Their meaning depends on the provider: UKE uses all four, as address, bill year, bill
     * month and transaction. REE, TPE and MDE use only the first, as cycle number, city name and
     * billing unit. In pay mode onActivityCreated turns the first one into the amount field.
     */
    @BindView(R.id.input_layout_optional1)
    CustomTextInputLayout input_layout_optional1;
    @BindView(R.id.input_layout_optional2)
    CustomTextInputLayout input_layout_optional2;
    @BindView(R.id.input_layout_optional3)
    CustomTextInputLayout input_layout_optional3;
    @BindView(R.id.input_layout_optional4)
    CustomTextInputLayout input_layout_optional4;


    @BindView(R.id.editTextOptional1)
    CustomEditTextPaste editTextOptional1;
    @BindView(R.id.editTextOptional2)
    CustomEditTextPaste editTextOptional2;
    @BindView(R.id.editTextOptional3)
    CustomEditTextPaste editTextOptional3;
    @BindView(R.id.editTextOptional4)
    CustomEditTextPaste editTextOptional4;



    @BindView(R.id.spinner1)
    Spinner spinner1;
    @BindView(R.id.spinner2)
    Spinner spinner2;
    @BindView(R.id.spinner_hint1)
    TextView spinner_hint1;
    @BindView(R.id.spinner_hint2)
    TextView spinner_hint2;
    @BindView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;
    @BindView(R.id.bill_note)
    TextView bill_note;
    /**
     * Holds the service or connection number. Its text becomes Account_num in every request, and
     * it is prefilled from the acc_no argument.
     */
    @BindView(R.id.etFEuniqueservicenumber)
    CustomEditTextPaste etFEuniqueservicenumber;
    @BindView(R.id.input_layout_uniqueservicenumber)
    CustomTextInputLayout input_layout_uniqueservicenumber;
    @BindView(R.id.buttonNext)
    Button buttonNext;

    /**
     * Assigned in onAttach. Every host call in this class goes through it, so these methods must
     * not run before attachment.
     */
    Context activityContext;
    /**
     * Renders amounts with exactly two decimals, so 260 becomes "260.00" and 253.75 stays
     * "253.75".
     */
    DecimalFormat amountFormat = new DecimalFormat("0.00");
    /**
     * Used here to hide the soft keyboard before validation.
     */
    WalletDialogHelper utility = new WalletDialogHelper();

    // Variables for input.
    private boolean billFetch;
    private String textHint;
    /**
     * Prefill value for the service number. When it is non-empty, onActivityCreated runs
     * validation at once without a tap.
     */
    private String accountNumber;
    /**
     * Time of the last accepted submission, from SystemClock.elapsedRealtime in milliseconds.
     * Fetch and pay share it, so a second submission within 1000 ms is dropped. For example, after
     * an accepted tap at 5000, a tap at 5600 is ignored and one at 6100 goes through.
     */
    public  long lastClickTime = 0;
    /**
     * Count of entries in the "params" array of the first object in the provider's BBPS data. It
     * stays 0 when that data is missing or fails to parse.
     */
    int paramCount = 0;

    /**
     * Picks the fetch request type from the integration. IPAY_BBPS sends "Ipay_BBPS_Billfetch"
     * with the number wrapped as a one-element JSON array string, so 12345 becomes ["12345"]. FSS
     * sends "fss_Billfetch" with the plain number, and any other integration sends "Billfetch".
     * The service number travels in Optional1, and Amount is empty for every fetch.
     */
    private void submitBillFetch() {

        // UKE is the one provider whose fetch also carries the bill year, month and transaction
        // fields, as Optional2 to Optional4.
        if (serviceProvider.getValue().equalsIgnoreCase("UKE")){
            if (serviceProvider.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                String serviceno = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                String optional2 = editTextOptional2.getText().toString() ;
                String optional3 = editTextOptional3.getText().toString() ;
                String optional4 = editTextOptional4.getText().toString() ;
                sendPaymentRequest("Ipay_BBPS_Billfetch", serviceProvider.getChargesType(), "", serviceno, optional2, optional3, optional4, "", "", "");
            }
            else if (serviceProvider.getIntegration().equalsIgnoreCase("FSS")) {
                String serviceno = etFEuniqueservicenumber.getText().toString();
                String optional2 = editTextOptional2.getText().toString() ;
                String optional3 = editTextOptional3.getText().toString() ;
                String optional4 = editTextOptional4.getText().toString() ;
                sendPaymentRequest("fss_Billfetch", serviceProvider.getChargesType(), "", serviceno, optional2, optional3, optional4, "", "", "");
            }
            else {
                String serviceno = etFEuniqueservicenumber.getText().toString();
                String optional2 = editTextOptional2.getText().toString() ;
                String optional3 = editTextOptional3.getText().toString() ;
                String optional4 = editTextOptional4.getText().toString() ;
                sendPaymentRequest("Billfetch", serviceProvider.getChargesType(), "", serviceno,optional2, optional3, optional4,  "", "", "");
            }
        }

        else if (serviceProvider.getValue().equalsIgnoreCase("MDE")){
            if (serviceProvider.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                String serviceno = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                sendPaymentRequest("Ipay_BBPS_Billfetch", serviceProvider.getChargesType(), "", serviceno, "", "", "",  "", "", "");
            }
            else if (serviceProvider.getIntegration().equalsIgnoreCase("FSS")) {
                String serviceno = etFEuniqueservicenumber.getText().toString();
                sendPaymentRequest("fss_Billfetch", serviceProvider.getChargesType(), "", serviceno, "", "", "",  "", "", "");
            }
            else {
                String serviceno = etFEuniqueservicenumber.getText().toString();
                sendPaymentRequest("Billfetch", serviceProvider.getChargesType(), "", serviceno, "", "", "",  "", "", "");
            }
        }

        else if (serviceProvider.getValue().equalsIgnoreCase("TPE")){
            if (serviceProvider.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                String serviceno = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                sendPaymentRequest("Ipay_BBPS_Billfetch", serviceProvider.getChargesType(), "", serviceno, "", "", "",  "", "", "");
            }
            else if (serviceProvider.getIntegration().equalsIgnoreCase("FSS")) {
                String serviceno = etFEuniqueservicenumber.getText().toString();
                sendPaymentRequest("fss_Billfetch", serviceProvider.getChargesType(), "", serviceno, "", "", "",  "", "", "");
            }
            else {
                String serviceno = etFEuniqueservicenumber.getText().toString();
                sendPaymentRequest("Billfetch", serviceProvider.getChargesType(), "", serviceno, "", "", "",  "", "", "");
            }
        }

        else if (serviceProvider.getValue().equalsIgnoreCase("REE")){
            if (serviceProvider.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                String serviceno = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                sendPaymentRequest("Ipay_BBPS_Billfetch", serviceProvider.getChargesType(), "", serviceno, "", "", "",  "", "", "");
            }
            else if (serviceProvider.getIntegration().equalsIgnoreCase("FSS")) {
                String serviceno = etFEuniqueservicenumber.getText().toString();
                sendPaymentRequest("fss_Billfetch", serviceProvider.getChargesType(), "", serviceno, "", "", "",  "", "", "");
            }
            else {
                String serviceno = etFEuniqueservicenumber.getText().toString();
                sendPaymentRequest("Billfetch", serviceProvider.getChargesType(), "", serviceno, "", "", "",  "", "", "");
            }
        }

        else {
            // Providers outside the four named codes differ from them in one case: with an
            // integration that is neither IPAY_BBPS nor FSS, "Billfetch" goes out with an empty
            // Optional1 rather than the service number.
            if (serviceProvider.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                String serviceno = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                sendPaymentRequest("Ipay_BBPS_Billfetch", serviceProvider.getChargesType(), "", serviceno, "", "", "",  "", "", "");
            }
            else if (serviceProvider.getIntegration().equalsIgnoreCase("FSS")) {
                String serviceno = etFEuniqueservicenumber.getText().toString();
                sendPaymentRequest("fss_Billfetch", serviceProvider.getChargesType(), "", serviceno, "", "", "",  "", "", "");
            }
            else
                sendPaymentRequest("Billfetch", serviceProvider.getChargesType(), "", "", "", "", "",  "", "", "");
        }

    }

    //function to validate the necessary fields before calling function to process the payment
    private void validateAndProceed() {
        // The checks run in a fixed order: service number, first optional field, then the UKE
        // year, month and transaction fields, then the mode-specific step. The first failure sets
        // an error, moves focus and returns, so at most one new error appears per attempt.
        if (etFEuniqueservicenumber.getText().toString().isEmpty()) {
            input_layout_uniqueservicenumber.setError(activityContext.getString(R.string.pleaseServiceConnectionNumber));
            return;
        }
        // Both helpers return true to mean "stop". In pay mode the first optional field is the
        // amount field, so for REE, MDE, TPE and UKE an empty amount is reported with the
        // provider's field message before the amount check below is reached.
        if(Optional1Fetch_Validation()) {
            return;
        }
        if(Optional2Fetch_Validation()) {
            return;
        }

        else {
            if (billFetch) {

                // Debounce: a repeat within one second of the last accepted submission is ignored
                // before the button is disabled and the fetch is sent.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                ((AgentBaseActivity) activityContext).disableResourceAndEnableAfterFiveSec(buttonNext);
                submitBillFetch();
            } else if (!billFetch) {
                // In pay mode editTextOptional1 holds the amount. pay_Bill parses it as a number,
                // so it must not reach there empty.
                if (editTextOptional1.getText().toString().isEmpty()) {
                    input_layout_optional1.setError(activityContext.getString(R.string.enterValidAmount));
                    editTextOptional1.requestFocus();
                    return;
                }

                // The same one-second debounce as the fetch branch, using the shared
                // lastClickTime.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                ((AgentBaseActivity) activityContext).disableResourceAndEnableAfterFiveSec(buttonNext);
                pay_Bill();
            }
        }





    }

    /**
     * Applies only when the provider value is UKE, and checks bill year, month and transaction in
     * that order. It returns true at the first empty field, after setting that field's error and
     * focus. Every other provider passes with false.
     */
    private boolean Optional2Fetch_Validation() {
        if (serviceProvider.getValue().equalsIgnoreCase("UKE")){
            if (editTextOptional2.getText().toString().isEmpty()) {
                input_layout_optional2.setError(activityContext.getString(R.string.billyear));
                editTextOptional2.requestFocus();
                return true;
            }
            if (editTextOptional3.getText().toString().isEmpty()) {
                input_layout_optional3.setError(activityContext.getString(R.string.billMonth));
                editTextOptional3.requestFocus();
                return true;
            }
            if (editTextOptional4.getText().toString().isEmpty()) {
                input_layout_optional4.setError(activityContext.getString(R.string.billTransaction));
                editTextOptional4.requestFocus();
                return true;
            }
        }

        return false;
    }

    /**
     * Each provider code has its own message for an empty first field. REE, MDE and TPE are
     * matched against billType, while UKE is matched against serviceProvider.getValue(). The first
     * match with an empty field returns true; no match returns false.
     */
    private boolean Optional1Fetch_Validation() {
        if (billType.equalsIgnoreCase("REE")){
            if (editTextOptional1.getText().toString().isEmpty()) {
                input_layout_optional1.setError(activityContext.getString(R.string.enterCycleNum));
                editTextOptional1.requestFocus();
                return true;
            }
        }

        if (billType.equalsIgnoreCase("MDE")){
            if (editTextOptional1.getText().toString().isEmpty()) {
                input_layout_optional1.setError(activityContext.getString(R.string.billingUnit));
                editTextOptional1.requestFocus();
                return true;
            }
        }

        if (billType.equalsIgnoreCase("TPE")){
            if (editTextOptional1.getText().toString().isEmpty()) {
                input_layout_optional1.setError(activityContext.getString(R.string.cityName));
                editTextOptional1.requestFocus();
                return true;
            }
        }

        if (serviceProvider.getValue().equalsIgnoreCase("UKE")){
            if (editTextOptional1.getText().toString().isEmpty()) {
                input_layout_optional1.setError(activityContext.getString(R.string.addressUpcl));
                editTextOptional1.requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * Packs the arguments that onCreate reads back under the same keys. "title" becomes billType,
     * the provider code used by validation and layout; the action bar title comes from the
     * provider's getText() instead. isFetch picks between the fetch and pay flows.
     */
    public static IpayElectricityFragment newInstance(String title, ServiceProviderDetails details, String hint, boolean isFetch, String accNo) {
        IpayElectricityFragment fragment = new IpayElectricityFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("serviceProvider", details);
        args.putString("text_hint", hint);
        args.putBoolean("isBillFetch", isFetch);
        args.putString("acc_no", accNo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bound by ButterKnife to the Next button. The keyboard Done action on the service number also
     * calls it.
     */
    @OnClick(R.id.buttonNext)
    public void buttonClick() {
        utility.hideKeyboard(activityContext, getView());
        validateAndProceed();
    }

    /**
     * Builds one request by setting the type attribute on the host's TA element and appending
     * child elements created from the host's document. The children follow a fixed order:
     * Machine_Id, Mobile_num, Session_Id, Order_Id, Date, TPIN, RequestType, Paytype,
     * RewardPoints, Narration, Account_num, SpKey, Amount, Location, then Optional1 to Optional7.
     * The document is then turned into a normal and a final request string and sent. The reply
     * handler reads billFetch, so the same method serves both flows.
     */
    public void sendPaymentRequest(String RequestType, String ChargesType, String Amount, String optional1, String optional2, String optional3, String optional4, String optional5, String optional6, String optional7) {
        // Captured at send time and handed to the listener on a successful fetch, so edits made
        // while the request is in flight do not change the reported number.
        String AccNo = etFEuniqueservicenumber.getText().toString();
        Document  doc = ((AgentBaseActivity)activityContext).getFullyFormedDoc();

        ((AgentBaseActivity)activityContext).TA.setAttribute("type", "Ipay_Payment_New");

        // append child elements to root element
        Element mobile_num_Element = doc.createElement("Machine_Id");
        mobile_num_Element.appendChild(doc.createTextNode(((AgentBaseActivity)activityContext).gv.getMachineId()));
        ((AgentBaseActivity)activityContext).TA.appendChild(mobile_num_Element);

        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(((AgentBaseActivity)activityContext).gv.getMobileNumber()));
        ((AgentBaseActivity)activityContext).TA.appendChild(mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(((AgentBaseActivity)activityContext).gv.getSessionId()));
        ((AgentBaseActivity)activityContext).TA.appendChild(Session_Id);


        Element Order_Id = doc.createElement("Order_Id");
        // A new order id is generated for each call, so a retried fetch or payment goes out under
        // a different Order_Id.
        Order_Id.appendChild(doc.createTextNode(((AgentBaseActivity)activityContext).pop.generateTransactionId(activityContext)));
        ((AgentBaseActivity)activityContext).TA.appendChild(Order_Id);


        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((AgentBaseActivity)activityContext).gv.getCurrentDate()));
        ((AgentBaseActivity)activityContext).TA.appendChild(Date);

        Element TPIN = doc.createElement("TPIN");
        // Read from the shared gv at build time. The TPIN dialog in pay_Bill stores the entered
        // TPIN there before calling this method, so that order must be kept.
        TPIN.appendChild(doc.createTextNode(((AgentBaseActivity)activityContext).gv.getTpin()));
        ((AgentBaseActivity)activityContext).TA.appendChild(TPIN);

        Element Request_Type = doc.createElement("RequestType");
        Request_Type.appendChild(doc.createTextNode(RequestType));
        ((AgentBaseActivity)activityContext).TA.appendChild(Request_Type);

        Element paytype = doc.createElement("Paytype");
        // The payment source is fixed to the wallet; RewardPoints and Narration are always sent
        // empty.
        paytype.appendChild(doc.createTextNode("Wallet"));
        ((AgentBaseActivity)activityContext).TA.appendChild(paytype);


        Element rewardPoints = doc.createElement("RewardPoints");
        rewardPoints.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)activityContext).TA.appendChild(rewardPoints);

        Element narration = doc.createElement("Narration");
        narration.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)activityContext).TA.appendChild(narration);

        Element AccountNum = doc.createElement("Account_num");
        AccountNum.appendChild(doc.createTextNode(AccNo));
        ((AgentBaseActivity)activityContext).TA.appendChild(AccountNum);

        Element SpKey = doc.createElement("SpKey");
        // The provider code, the same value that drives the branches in submitBillFetch and
        // configureInputForProvider.
        SpKey.appendChild(doc.createTextNode(serviceProvider.getValue()));
        ((AgentBaseActivity)activityContext).TA.appendChild(SpKey);

        Element amount = doc.createElement("Amount");
        // Empty for fetches. For payments it is the typed amount without convenience charges, not
        // the total computed in pay_Bill.
        amount.appendChild(doc.createTextNode(Amount));
        ((AgentBaseActivity)activityContext).TA.appendChild(amount);


        Element location1 = doc.createElement("Location");
        location1.appendChild(doc.createTextNode(((AgentBaseActivity)activityContext).gv.getLocation()));
        ((AgentBaseActivity)activityContext).TA.appendChild(location1);


        Element optional1Element = doc.createElement("Optional1");
        optional1Element.appendChild(doc.createTextNode(optional1));
        ((AgentBaseActivity)activityContext).TA.appendChild(optional1Element);

        Element optional2Element = doc.createElement("Optional2");
        optional2Element.appendChild(doc.createTextNode(optional2));
        ((AgentBaseActivity)activityContext).TA.appendChild(optional2Element);

        Element optional3Element = doc.createElement("Optional3");
        optional3Element.appendChild(doc.createTextNode(optional3));
        ((AgentBaseActivity)activityContext).TA.appendChild(optional3Element);

        Element optional4Element = doc.createElement("Optional4");
        optional4Element.appendChild(doc.createTextNode(optional4));
        ((AgentBaseActivity)activityContext).TA.appendChild(optional4Element);

        Element optional5Element = doc.createElement("Optional5");
        optional5Element.appendChild(doc.createTextNode(optional5));
        ((AgentBaseActivity)activityContext).TA.appendChild(optional5Element);


        Element optional6Element = doc.createElement("Optional6");
        optional6Element.appendChild(doc.createTextNode(optional6));
        ((AgentBaseActivity)activityContext).TA.appendChild(optional6Element);

        Element optional7Element = doc.createElement("Optional7");
        optional7Element.appendChild(doc.createTextNode(optional7));
        ((AgentBaseActivity)activityContext).TA.appendChild(optional7Element);


        // The normal request is made first because the final request is derived from it. Both
        // strings are passed to VolleyCallBackRequest.
        String normalRequest = ((AgentBaseActivity)activityContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity)activityContext).formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, activityContext).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Success is tested only by the response code being exactly four characters
                    // long; its content is not examined. The result is parsed as JSON before that
                    // check. So a result that is not JSON, or a failure without a "Message" key,
                    // ends in the catch below. While the fragment is attached, that path reports
                    // an all-null result to the listener and shows an error dialog.
                    if (billFetch) {
                        JSONObject initialJobject = new JSONObject(response);
                        if (responseCode.length() == 4) {
                            // A successful fetch hands the raw JSON, the captured number and the
                            // provider to the host. The host's listener handles it, not this
                            // fragment. If the fragment has been detached, listener is null here
                            // and the call throws into the catch below.
                            listener.onBillResponse(response, AccNo, serviceProvider);
                        } else {
                            // On a failed fetch the host is first told with an all-null result;
                            // the error dialog then shows the server's "Message" text.
                            listener.onBillResponse(null, null, null);
                            ((AgentBaseActivity) activityContext).pop.showErrorDialog(activityContext, activityContext.getString(R.string.oops), initialJobject.getString("Message"));
                        }
                    } else if (!billFetch) {
                        JSONObject initialJobject = new JSONObject(response);
                        // On a successful payment the favourite dialog needs "RequestID" in the
                        // response; a missing key throws and ends in the catch below.
                        if (responseCode.length() == 4) {
                            ((AgentBaseActivity) activityContext).pop.showFavouriteDialog(activityContext, initialJobject.getString("Message"), initialJobject.getString("RequestID"), 0, 32);
                        } else {
                            listener.onBillResponse(null, null, null);
                            ((AgentBaseActivity) activityContext).pop.showErrorDialog(activityContext, activityContext.getString(R.string.oops), initialJobject.getString("Message"));
                        }
                    }
                } catch (Exception ex) {
                    // The catch handles JSON errors and missing keys. It also handles a null
                    // listener after detach, and in that case it only prints the trace.
                    ex.printStackTrace();
                    if (listener != null) {
                        listener.onBillResponse(null, null, null);
                        ((AgentBaseActivity) activityContext).pop.showErrorDialog(activityContext, activityContext.getString(R.string.oops),
                                "Unable to process the response. Please try again.");
                    }
                }
            }
        });

    }

    /**
     * Replaces every filter on the service number with a single length filter, so the alphanumeric
     * filter is not in effect on fields configured this way. For example, a value of 10 stops
     * input at ten characters.
     */
    public void setMaxLength(int mobileNumberLength)
    {
        InputFilter[] inputFilter = new InputFilter[1];
        inputFilter[0] = new InputFilter.LengthFilter(mobileNumberLength);
        etFEuniqueservicenumber.setFilters(inputFilter);
    }

    /**
     * Installs two filters on the service number, a per-character check and a 20-character limit,
     * replacing any filters set before.
     */
    public void setAlphanumericFilter(){
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The check covers the whole inserted range, so a paste is judged as one chunk.
                for (int i = start; i < end; i++) {
                    // Accepts only letters (a-z, A-Z) and digits (0-9)
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                        // Returning an empty string drops the entire inserted chunk. Pasting
                        // "AB-12" therefore inserts nothing, not "AB12".
                        return "";
                    }
                }
                // Returning null keeps the source text unchanged.
                return null;
            }
        };
        etFEuniqueservicenumber.setFilters(new InputFilter[] {
                filter, new InputFilter.LengthFilter(20)
        });
    }

    //function to set the views in activity for different selections
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views are already bound. The action bar is set only when
        // the host is an AgentBaseActivity.
        if (getActivity() != null && getActivity() instanceof AgentBaseActivity) {
            ActionBar actionBar = ((AgentBaseActivity) getActivity()).getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(serviceProvider.getText());
        }

        // Must run after binding because it sets filters and input types on the bound service
        // number field.
        configureInputForProvider(serviceProvider);

        // Any edit to the service number clears the error that validateAndProceed set on it.
        etFEuniqueservicenumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                input_layout_uniqueservicenumber.setErrorEnabled(false);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        // Done runs the same path as the Next button. Returning false in every case leaves the
        // event unconsumed, so the keyboard's default handling still happens.
        etFEuniqueservicenumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        buttonClick();
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });

        input_layout_uniqueservicenumber.setHint(textHint);
        // In pay mode the first optional field is repurposed as the amount field. This overrides
        // the provider hint and input type that onCreateView may have set, and replaces that
        // field's filters with the decimal key filter.
        if (!billFetch) {
            bill_note.setVisibility(View.VISIBLE);
            bill_note.setText(getString(R.string.note_exact_billing_amount_for_payment));
            buttonNext.setText(getString(R.string.payBill));
            input_layout_optional1.setVisibility(View.VISIBLE);
            input_layout_optional1.setHint(getString(R.string.enterAmount));
            editTextOptional1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editTextOptional1.setFilters(new InputFilter[] { new DecimalDigitsKeyListener(6, 2) });

            editTextOptional1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Editing the amount clears any error left by the amount or first-field
                    // checks.
                    input_layout_optional1.setErrorEnabled(false);
                }
            });
        }

        // Setting the prefilled number after the filters and listeners are in place means a
        // non-empty value goes straight into validateAndProceed. In fetch mode with no extra
        // required fields, that sends the fetch without a tap.
        etFEuniqueservicenumber.setText(accountNumber);
        if(!etFEuniqueservicenumber.getText().toString().isEmpty())
            validateAndProceed();
    }

    @Override
    public void onAttach(Context context) {
        // The host must implement IpayInteractionListener, or attachment fails with a
        // RuntimeException. The context is stored first because everything else in the class goes
        // through it.
        super.onAttach(context);
        this.activityContext = context;
        if (context instanceof IpayInteractionListener) {
            listener = (IpayInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OniPayFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default and serviceProvider stays null, which
        // the later calls on serviceProvider do not allow for.
        if (getArguments() != null) {
            billType = getArguments().getString("title");
            serviceProvider = getArguments().getParcelable("serviceProvider");
            textHint = getArguments().getString("text_hint");
            billFetch = getArguments().getBoolean("isBillFetch");
            accountNumber = getArguments().getString("acc_no");
        }
        // Any exception here, from missing data, a non-array string or a missing "params" key, is
        // swallowed, and paramCount stays 0.
        try{
            JSONArray bbpsData = new JSONArray(serviceProvider.getBBPSData());
            JSONObject jsonObject = (JSONObject) bbpsData.get(0);
            JSONArray paramArray = jsonObject.getJSONArray("params");
            paramCount = paramArray.length();
        }
        catch (Exception ex) { }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds the layout. Extra fields are then shown according to billType; codes
        // other than the four handled here keep the visibility the layout gives them.
        View view = inflater.inflate(R.layout.fragment_ipay_electricity, container, false);
        ButterKnife.bind(this, view);


            // For UKE the service number keyboard shifts to capitals, and all four optional fields
            // appear with their hints and plain text input.
            if (billType.equalsIgnoreCase("UKE")) {
                etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                input_layout_optional1.setVisibility(View.VISIBLE);
                input_layout_optional1.setHint(getString(R.string.addressUpcl));
                editTextOptional1.setInputType(InputType.TYPE_CLASS_TEXT);

                input_layout_optional2.setVisibility(View.VISIBLE);
                input_layout_optional2.setHint(getString(R.string.billyear));
                editTextOptional2.setInputType(InputType.TYPE_CLASS_TEXT);
                input_layout_optional3.setVisibility(View.VISIBLE);
                input_layout_optional3.setHint(getString(R.string.billMonth));
                editTextOptional3.setInputType(InputType.TYPE_CLASS_TEXT);
                input_layout_optional4.setVisibility(View.VISIBLE);
                input_layout_optional4.setHint(getString(R.string.billTransaction));
                editTextOptional4.setInputType(InputType.TYPE_CLASS_TEXT);


            } else if (billType.equalsIgnoreCase("REE")) {
                input_layout_optional1.setVisibility(View.VISIBLE);
                input_layout_optional1.setHint(getString(R.string.enterCycleNum));
                editTextOptional1.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (billType.equalsIgnoreCase("TPE")) {
                input_layout_optional1.setVisibility(View.VISIBLE);
                input_layout_optional1.setHint(getString(R.string.cityName));
                editTextOptional1.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (billType.equalsIgnoreCase("MDE")) {
                input_layout_optional1.setVisibility(View.VISIBLE);
                input_layout_optional1.setHint(getString(R.string.billingUnit));
                editTextOptional1.setInputType(InputType.TYPE_CLASS_TEXT);
            }


        return view;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener means replies that arrive later reach the null checks in the
        // response handler.
        listener = null;
    }

    // Interface for listener events.
    public interface IpayInteractionListener {
        /**
         * Called with the raw response, service number and provider after a successful fetch, and
         * with all three null after any failure. A successful payment does not call it; it opens
         * the favourite dialog instead.
         */
        void onBillResponse(String response, String serviceNo, ServiceProviderDetails serviceProvider);
    }

    /**
     * Chooses input rules for the service number from the provider code. AEE, BBE, CCE and KRE get
     * a numeric keyboard and a pure length limit of 16, 10, 10 and 12 characters respectively.
     * Every other listed code, and the default, gets the letters-and-digits filter with a
     * 20-character limit.
     */
    public void configureInputForProvider(ServiceProviderDetails serviceProvider) {
        String uid = serviceProvider.getValue();

            switch (uid) {
                case "AAE":
                    setAlphanumericFilter();
                    break;

                // Numeric codes skip setAlphanumericFilter and rely on the number input type
                // alone; setMaxLength replaces the filter list.
                case "AEE":
                    etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                    setMaxLength(16);
                    break;

                case "AJE":
                    setAlphanumericFilter();
                    break;
                case "ARE":
                    setAlphanumericFilter();
                    break;

                case "ASE":
                    setAlphanumericFilter();
                    break;

                case "BBE":
                    etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                    setMaxLength(10);
                    break;
                case "BKE":
                    setAlphanumericFilter();
                    break;
                case "BME":
                    setAlphanumericFilter();
                    break;

                case "BPE":
                    setAlphanumericFilter();
                    break;

                case "BRE":
                    setAlphanumericFilter();
                    break;
                case "BYE":
                    setAlphanumericFilter();
                    break;

                case "CCE":
                    etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                    setMaxLength(10);
                    break;
                case "CWE":
                    setAlphanumericFilter();
                    break;
                case "DDE":
                    setAlphanumericFilter();
                    break;

                case "DGE":
                    setAlphanumericFilter();
                    break;

                case "DHE":
                    setAlphanumericFilter();
                    break;
                case "DNE":
                    setAlphanumericFilter();
                    break;
                case "DRE":
                    setAlphanumericFilter();
                    break;

                case "E-NG":
                    setAlphanumericFilter();
                    break;
                case "E-MUZ":
                    setAlphanumericFilter();
                    break;

                case "GKE":
                    setAlphanumericFilter();
                    break;

                case "IBE":
                    setAlphanumericFilter();
                    break;
                case "IPE":
                    setAlphanumericFilter();
                    break;
                case "JRE":
                    setAlphanumericFilter();
                    break;

                case "JUE":
                    setAlphanumericFilter();
                    break;

                case "KRE":
                    etFEuniqueservicenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                    setMaxLength(12);
                    break;

                case "MDE":
                    setAlphanumericFilter();
                    break;
                case "MEE":
                    setAlphanumericFilter();
                    break;

                case "NBE":
                    setAlphanumericFilter();
                    break;

                case "MGE":
                    setAlphanumericFilter();
                    break;

                case "MME":
                    setAlphanumericFilter();
                    break;

                case "MPE":
                    setAlphanumericFilter();
                    break;

                case "NUE":
                    setAlphanumericFilter();
                    break;

                case "NOE":
                    setAlphanumericFilter();
                    break;

                case "PGE":
                    setAlphanumericFilter();
                    break;

                case "REE":
                    setAlphanumericFilter();
                    break;

                case "SBE":
                    setAlphanumericFilter();
                    break;

                case "SNE":
                    setAlphanumericFilter();
                    break;

                case "SOE":
                    setAlphanumericFilter();
                    break;

                case "TME":
                    setAlphanumericFilter();
                    break;

                case "TPE":
                    setAlphanumericFilter();
                    break;

                case "TTE":
                    setAlphanumericFilter();
                    break;

                case "TOE":
                    setAlphanumericFilter();
                    break;

                case "TSE":
                    setAlphanumericFilter();
                    break;

                case "UGE":
                    setAlphanumericFilter();
                    break;
                case "UHE":
                    setAlphanumericFilter();
                    break;

                case "UKE":
                    setAlphanumericFilter();
                    break;

                case "UPE":
                    setAlphanumericFilter();
                    break;

                case "URE":
                    setAlphanumericFilter();
                    break;

                case "WOE":
                    setAlphanumericFilter();
                    break;

                // The default applies the same rule as the listed alphanumeric cases, so an
                // unlisted code behaves like them.
                default:
                    setAlphanumericFilter();
                    break;
            }
    }

    // function to send request for payment
    public void pay_Bill() {
        // Total is the amount plus charges. "Rs" adds a flat charge, so 250 + 10 = 260. "Per" adds
        // a percentage rounded to two places, so 1.5 on 250 gives 3.75 and a total of 253.75. Any
        // other charges type adds no charge, so the total is the amount.
        String amount = editTextOptional1.getText().toString();
        // The charge is computed per charges type. The amount field is non-empty here because
        // validateAndProceed checked it, but its text is parsed directly.
        double convenienceCharges = 0;
        Double totalAmount = 0.0;
        if (serviceProvider.getChargesType().equalsIgnoreCase("Rs")) {
            convenienceCharges = serviceProvider.getCharges();
            totalAmount = Double.parseDouble(amount) + convenienceCharges;
        } else if (serviceProvider.getChargesType().equalsIgnoreCase("Per")) {
            Double percentCharges = 0.0;
            // A percentage charge is computed only for a positive rate; a failed parse or rounding
            // falls back to no charge.
            if (serviceProvider.getCharges() > 0) {
                try {
                    percentCharges = WalletDialogHelper.roundTo((Double.valueOf(amount) * serviceProvider.getCharges()) / 100, 2);
                } catch (Exception ex) {
                    percentCharges = 0.0;
                }
            }
            totalAmount = Double.parseDouble(amount) + percentCharges;
        } else {
            totalAmount = Double.parseDouble(amount);
        }
        // The charge-inclusive total is compared with the wallet balance, not the typed amount.
        double balance = ((AgentBaseActivity)activityContext).gv.getWalletBalance();
        if (totalAmount > balance) {
            // The shortfall is rounded up to whole units. A total of 253.75 against a balance of
            // 200 leaves 53.75, which is shown as 54.
            int needToadd = (int) Math.ceil(totalAmount - balance);
            ((AgentBaseActivity) activityContext).pop.showInsufficientBalanceDialog(activityContext, ((AgentBaseActivity) activityContext).getAppropriateLangText("oops") + "\n" + ((AgentBaseActivity) activityContext).getAppropriateLangText("insufficientBalance"), ((AgentBaseActivity)activityContext).gv.getTopUpDetails(), needToadd);

        } else {
            final String amountPaid = amount;
            // A threshold that is not a number becomes 0, so any positive total then exceeds it.
            double threshold = 0.0;
            try {
                threshold = Double.parseDouble(((AgentBaseActivity)activityContext).gv.getTpinThresholdAmount());
            } catch (NumberFormatException nfe) {
                threshold = 0.0;
            }

            // The TPIN dialog is used only when the enabled flag is "1", the prompt flag is "true"
            // and the total exceeds the threshold. Otherwise a yes/no dialog confirms the payment.
            // With a threshold of 500, a 253.75 total takes the yes/no path.
            if (((AgentBaseActivity)activityContext).gv.getTpinEnabledFlag().equalsIgnoreCase("1")
                    && ((AgentBaseActivity)activityContext).gv.getTpinPromptFlag().equalsIgnoreCase("true") && totalAmount > threshold) {
                // The message shows the typed amount, the provider's raw charge value and the
                // two-decimal total.
                final androidx.appcompat.app.AlertDialog tpinDialog = ((AgentBaseActivity)activityContext).getTPINFromUser(activityContext, activityContext.getString(R.string.amountToPay) + " " + (activityContext.getString(R.string.payrupee) + amountPaid + "\n" + activityContext.getString(R.string.confTransactionCharges) + ": " + activityContext.getString(R.string.payrupee) + serviceProvider.getCharges()) + "\n" + ((AgentBaseActivity)activityContext).getAppropriateLangText("MNPayConfirmation", amountFormat.format(totalAmount) + ""));
                // The amount is captured when the dialog opens, so this path pays that value even
                // if the field changes while the dialog is shown.
                final String confirmedAmount = amount;
                ((AgentBaseActivity)activityContext).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trimmed TPIN must be exactly four characters. Anything else keeps
                        // the dialog open with an error.
                        if (((AgentBaseActivity)activityContext).pop.getTrimmedEditText(((AgentBaseActivity)activityContext).et_tpin_utility_confirmTpin).length() != 4) {
                            ((AgentBaseActivity)activityContext).input_layout_tpin_utility_confirmTpin.setError(((AgentBaseActivity)activityContext).getAppropriateLangText("enterValidTPIN"));
                            ((AgentBaseActivity)activityContext).et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        } else {
                            // The TPIN is stored in gv before the request is built, because
                            // sendPaymentRequest reads the TPIN element from gv.
                            tpinDialog.dismiss();
                            String tpin = ((AgentBaseActivity)activityContext).pop.getTrimmedEditText(((AgentBaseActivity)activityContext).et_tpin_utility_confirmTpin);
                            ((AgentBaseActivity)activityContext).gv.setTpin(tpin);
                            // Payment request types mirror the fetch ones. IPAY_BBPS sends
                            // "Ipay_BBPS_BillPayment" with the number as a JSON array string, FSS
                            // sends "FSS_PAYMENT" with the plain number, and other integrations
                            // send "Payment" with an empty Optional1.
                            if (serviceProvider.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                                String serviceno = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                                sendPaymentRequest("Ipay_BBPS_BillPayment", serviceProvider.getChargesType(), confirmedAmount, serviceno, "", "", "","", "", "");}
                            else if (serviceProvider.getIntegration().equalsIgnoreCase("FSS")) {
                                String serviceno = etFEuniqueservicenumber.getText().toString();
                                sendPaymentRequest("FSS_PAYMENT", serviceProvider.getChargesType(), confirmedAmount, serviceno, "", "", "","", "", "");
                            }else
                                sendPaymentRequest("Payment", serviceProvider.getChargesType(), confirmedAmount, "", "", "", "","", "", "");
                        }
                    }
                });
                ((AgentBaseActivity)activityContext).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tpinDialog.dismiss();
                    }
                });
                tpinDialog.show();
            } else {
                // Amount and charge are shown with two decimals; if parsing fails, the raw texts
                // are shown instead.
                String amt = "";
                String charges = "";
                try {
                    Double parsedAmount = Double.parseDouble(amount);
                    Double parsedCharges = Double.parseDouble(serviceProvider.getCharges() + "");
                    amt = amountFormat.format(parsedAmount);
                    charges = amountFormat.format(parsedCharges);
                } catch (Exception ex) {
                    amt = amount;
                    charges = serviceProvider.getCharges() + "";
                }
                // A warning-style yes/no dialog. The cancel listener is null, so cancelling sends
                // nothing.
                SweetAlertDialog dialog = new SweetAlertDialog(activityContext, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(((AgentBaseActivity)activityContext).getAppropriateLangText("areYouSure"))
                        .setContentText(activityContext.getString(R.string.amountToPay) + " " + (activityContext.getString(R.string.payrupee) + amt + "\n" + activityContext.getString(R.string.confTransactionCharges) + ": " + activityContext.getString(R.string.payrupee) + charges) + "\n" + ((AgentBaseActivity)activityContext).getAppropriateLangText("MNPayConfirmation", amountFormat.format(totalAmount) + ""))
                        .setCancelText(((AgentBaseActivity)activityContext).getAppropriateLangText("noCancel"))
                        .setConfirmText(((AgentBaseActivity)activityContext).getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Unlike the TPIN path, this one re-reads the amount from the
                                // field at confirm time.
                                String amount  = editTextOptional1.getText().toString();
                                if (serviceProvider.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                                    String serviceno = "[\"" + etFEuniqueservicenumber.getText().toString() + "\"]";
                                    sendPaymentRequest("Ipay_BBPS_BillPayment", serviceProvider.getChargesType(), amount, serviceno, "", "", "","", "", "");}
                                else if (serviceProvider.getIntegration().equalsIgnoreCase("FSS")) {
                                    String serviceno = etFEuniqueservicenumber.getText().toString();
                                    sendPaymentRequest("FSS_PAYMENT", serviceProvider.getChargesType(), amount, serviceno, "", "", "","", "", "");
                                }else
                                    sendPaymentRequest("Payment", serviceProvider.getChargesType(), amount, "", "", "", "","", "", "");
                            }
                        })
                        .show();
            }
        }
    }
}
