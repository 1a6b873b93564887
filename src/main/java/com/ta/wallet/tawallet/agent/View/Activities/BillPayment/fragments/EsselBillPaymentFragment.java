/*
 * Lets an agent look up one consumer's bill and pay it from the wallet balance. Arguments stored
 * by newInstance are read back in onCreate, and onActivityCreated fills in the consumer-number
 * field. The verify button runs bill_fetch, which checks the number and sends a bill-details
 * request; a found bill fills the details panel through showBillDetails and arms the pay button.
 * That button runs confirmPayment, which checks dues, balance and the TPIN rule before
 * uploadPayment sends the payment. Every request is built as XML on the host activity's shared TA
 * element, so each method assumes the fragment is attached to an AgentBaseActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EsselBillPaymentFragment extends Fragment {
    /**
     * Host set in onAttach; every request, dialog and text lookup casts it to AgentBaseActivity,
     * so the fragment only works inside one.
     */
    Context context;

    /**
     * Bundle key shared by newInstance and onCreate; ARG_PARAM2 and ARG_PARAM3 are declared
     * further down the class.
     */
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.il_mnscnumber)
    CustomTextInputLayout ilMnscnumber;
    @BindView(R.id.etMNscnumber)
    CustomEditTextPaste etMNscnumber;

    @BindView(R.id.btnMNVerifyBill)
    CustomAppCompatButton btnMNVerifyBill;

    private String param1Value;
    /**
     * Read from the arguments in onCreate; supplies the action-bar title and the ERO value sent in
     * both requests.
     */
    private ServiceProviderDetails serviceProvider;
    /**
     * Passed to newInstance and used once, to pre-fill the consumer-number field in
     * onActivityCreated.
     */
    private String accountNumber;

    public EsselBillPaymentFragment() {
        // Required empty public constructor
    }


    /**
     * Packs the provider details and an account number into the arguments bundle, so onCreate can
     * read them back even after the system recreates the fragment; param2 must be Parcelable to go
     * through putParcelable.
     */
    public static EsselBillPaymentFragment newInstance(String param1, ServiceProviderDetails param2, String acc_no) {
        EsselBillPaymentFragment fragment = new EsselBillPaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putParcelable(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, acc_no);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs when the verify button is tapped, through the ButterKnife binding. The keyboard is
     * hidden first, and a consumer number that is too short stops the call before any request is
     * built.
     */
    @OnClick(R.id.btnMNVerifyBill)
    public void bill_fetch() {

        ((AgentBaseActivity) context).pop.hideKeyboard(context, btnMNVerifyBill);

        if (!isConsumerNumberValid()) {
            return;
        }

        // The provider's value is sent as the ERO field of the lookup.
        fetchBillDetails(serviceProvider.getValue());
    }

    /**
     * Builds and sends the bill-details request for provider value ero. getFullyFormedDoc is
     * called first, then the type attribute is set on TA before the children are appended in a
     * fixed order.
     */
    public void fetchBillDetails(String ero) {
        Document requestDoc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "ESSELGetBillDetails");
        Element element52 = requestDoc.createElement("Machine_Id");
        element52.appendChild(requestDoc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(element52);

        Element element5 = requestDoc.createElement("Mobile_num");
        element5.appendChild(requestDoc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(element5);

        Element element1 = requestDoc.createElement("ERO");
        element1.appendChild(requestDoc.createTextNode(ero));
        ((AgentBaseActivity) context).TA.appendChild(element1);

        Element element3 = requestDoc.createElement("SCNO");
        // SCNO is read from the input field at send time rather than from a stored copy.
        element3.appendChild(requestDoc.createTextNode(((AgentBaseActivity) context).pop.getPasteEditTextValue(etMNscnumber)));
        ((AgentBaseActivity) context).TA.appendChild(element3);

        Element element4 = requestDoc.createElement("Date");
        element4.appendChild(requestDoc.createTextNode(((AgentBaseActivity) context).gv.getCurrentDate()));
        ((AgentBaseActivity) context).TA.appendChild(element4);

        // The document becomes two strings, and both go into VolleyCallBackRequest; the reply
        // comes back in processFinalResponse below.
        String normalReq = ((AgentBaseActivity) context).formNormalRequest(requestDoc);

        final String finalReq = ((AgentBaseActivity) context).formFinalRequest(normalReq);

        VolleyCallBackRequest obj = new VolleyCallBackRequest(finalReq, normalReq, context);
        obj.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jObj = null;
                    jObj = new JSONObject(response);

                    // A processType of 0 means a bill was found: Message holds an array, and only
                    // its first entry is read. Any other value treats Message as plain error text.
                    if (processType == 0) {
                        JSONArray jsonArray = jObj.getJSONArray("Message");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String customerID = jsonObject.getString("CustomerID");
                        String consumerNumber = jsonObject.getString("CosumerNumber");
                        String consumerName = jsonObject.getString("ConsumerName");
                        String consumerAddress = jsonObject.getString("ConsumerAddress");
                        String meterNo = jsonObject.getString("MeterNo");
                        String CIS_DIVISION = jsonObject.getString("CIS_DIVISION");
                        String billID = jsonObject.getString("BillID");
                        String billDate = jsonObject.getString("BillDate");
                        String dueDate = jsonObject.getString("DueDate");
                        String billDueAmount = jsonObject.getString("BillAmount");
                        String charges = jsonObject.getString("Charges");
                        // GST is read as a number, so a non-numeric value throws and falls to the
                        // catch.
                        Double GST = jsonObject.getDouble("GST");

                        showBillDetails(customerID, consumerNumber, consumerName, consumerAddress, meterNo, CIS_DIVISION, billID, billDate, dueDate, billDueAmount, charges, GST);
                    } else {
                        // Hides the panel so details from an earlier lookup are not left showing
                        // beside the error.
                        if (linearLayout.getVisibility() == View.VISIBLE) {
                            linearLayout.setVisibility(View.GONE);
                        }
                        String returnMessage = jObj.getString("Message");
                        ((AgentBaseActivity) context).pop.showErrorDialog(context, ((AgentBaseActivity) context).getAppropriateLangText("oops"), returnMessage);
                    }
                } catch (Exception w) {
                    // Any parse failure, such as a missing key or an empty Message array, hides
                    // the panel and shows a generic service-unavailable text instead of the
                    // server's message.
                    if (linearLayout.getVisibility() == View.VISIBLE) {
                        linearLayout.setVisibility(View.GONE);
                    }
                    ((AgentBaseActivity) context).pop.showErrorDialog(context, ((AgentBaseActivity) context).getAppropriateLangText("oops"), ((AgentBaseActivity) context).getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Parses billDueAmount and picks one of four outcomes. Zero or less shows a no-dues error, and
     * more than the available balance shows the shortfall. Otherwise the user confirms through
     * either a TPIN dialog or a yes/no dialog, and only then is uploadPayment called. A
     * non-numeric amount throws NumberFormatException out of this method.
     */
    public void confirmPayment(final String customerID, final String consumer, final String consumerName, String consumerAddress, String meterNo, String CIS_DIVISION, String billID, String billDate, String dueDate, final String billDueAmount, String charges, Double GST) {
        Double availableBal = ((AgentBaseActivity) context).gv.getAvailableBalance();
        final Double billDueAmountD = Double.parseDouble(billDueAmount);
        if (billDueAmountD <= 0) {
            ((AgentBaseActivity) context).pop.showErrorDialog(context, ((AgentBaseActivity) context).getAppropriateLangText("oops"), (((AgentBaseActivity) context).getAppropriateLangText("noDues")));
        } else {
            // An amount exactly equal to the balance is allowed.
            if (billDueAmountD <= availableBal) {
                Double availableTPinLimit;
                try {
                    // A TPIN limit that is not a number becomes 0.0, so any positive amount is
                    // above it.
                    availableTPinLimit = Double.parseDouble(((AgentBaseActivity) context).gv.getTpinLimit());
                } catch (NumberFormatException e) {
                    availableTPinLimit = 0.0;
                }
                // A TPIN is asked for only when the status is "1", enabled is "true" (case
                // ignored) and the amount is above the limit. For example, with a limit of 500, an
                // amount of 500.00 gets the yes/no dialog and 500.01 needs a TPIN.
                if (((AgentBaseActivity) context).gv.getTpinStatus().equalsIgnoreCase("1") && ((AgentBaseActivity) context).gv.getTpinEnabled().equalsIgnoreCase("true") && (billDueAmountD > availableTPinLimit)) {

                    // The TPIN prompt shows the amount with two decimals. The buttons belong to
                    // the activity, so the listeners set here replace any set earlier.
                    final AlertDialog dialog = ((AgentBaseActivity) context).getTPINFromUser(context, ((AgentBaseActivity) context).getAppropriateLangText("MNPayConfirmation", "" + decimalFormat.format(billDueAmountD)));
                    ((AgentBaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Exactly four characters are required; otherwise the field shows an
                            // error and keeps focus, and the dialog stays open.
                            if (((AgentBaseActivity) context).pop.getEditTextValue(((AgentBaseActivity) context).et_tpin_utility_confirmTpin).length() != 4) {
                                ((AgentBaseActivity) context).input_layout_tpin_utility_confirmTpin.setError(((AgentBaseActivity) context).getAppropriateLangText("enterValidTPIN"));
                                ((AgentBaseActivity) context).et_tpin_utility_confirmTpin.requestFocus();
                                return;
                            } else {
                                dialog.dismiss();
                                String tpin = ((AgentBaseActivity) context).pop.getEditTextValue(((AgentBaseActivity) context).et_tpin_utility_confirmTpin);
                                // The original amount string is sent, not the parsed double, and
                                // ERO is read again from serviceProvider.
                                uploadPayment(customerID, billDueAmount, consumer, serviceProvider.getValue(), consumerName, tpin);
                            }
                        }
                    });

                    ((AgentBaseActivity) context).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // This prompt shows the amount as a raw double, e.g. 250.0, not in the
                    // two-decimal form used by the TPIN prompt.
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(((AgentBaseActivity) context).getAppropriateLangText("areYouSure"))
                            .setContentText(((AgentBaseActivity) context).getAppropriateLangText("MNPayConfirmation", "" + billDueAmountD))
                            .setCancelText(((AgentBaseActivity) context).getAppropriateLangText("noCancel"))
                            .setConfirmText(((AgentBaseActivity) context).getAppropriateLangText("yesDoIt")).showCancelButton(true).setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // An empty TPIN is sent when none was needed.
                            uploadPayment(customerID, billDueAmount, consumer, serviceProvider.getValue(), consumerName, "");
                        }
                    })
                            .show();
                }

            } else {
                // The shortfall is rounded up to a whole unit: an amount of 120.50 against a
                // balance of 100 gives ceil(20.5) = 21.
                int difference = (int) Math.ceil(billDueAmountD - availableBal);
                ((AgentBaseActivity) context).pop.showInsufficientBalanceDialog(context, ((AgentBaseActivity) context).getAppropriateLangText("oops") + "\n" + ((AgentBaseActivity) context).getAppropriateLangText("insufficientBalance"), ((AgentBaseActivity) context).gv.getCurrency(), difference);
            }
        }
    }

    /**
     * Builds and sends the payment request the same way as fetchBillDetails, but adds a new order
     * id, the session id, the bill fields, the TPIN and a fixed Platform value of "2".
     */
    public void uploadPayment(String customerID, final String billDueAmount, String consumer, String ERO, String consumerName, String TPIN) {
        Document requestDoc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "ESSELUploadPayment");

        Element element52 = requestDoc.createElement("Machine_Id");
        element52.appendChild(requestDoc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(element52);

        Element element5 = requestDoc.createElement("Mobile_num");
        element5.appendChild(requestDoc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(element5);

        Element element1 = requestDoc.createElement("Order_Id");
        element1.appendChild(requestDoc.createTextNode(((AgentBaseActivity) context).pop.generateOrderId(context)));
        ((AgentBaseActivity) context).TA.appendChild(element1);

        Element element13 = requestDoc.createElement("Session_Id");
        element13.appendChild(requestDoc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(element13);

        Element element4 = requestDoc.createElement("Date");
        element4.appendChild(requestDoc.createTextNode(((AgentBaseActivity) context).gv.getCurrentDate()));
        ((AgentBaseActivity) context).TA.appendChild(element4);

        Element element2 = requestDoc.createElement("CustomerID");
        element2.appendChild(requestDoc.createTextNode(customerID));
        ((AgentBaseActivity) context).TA.appendChild(element2);

        Element element3 = requestDoc.createElement("Amount");
        element3.appendChild(requestDoc.createTextNode(billDueAmount));
        ((AgentBaseActivity) context).TA.appendChild(element3);

        Element element6 = requestDoc.createElement("SCNO");
        element6.appendChild(requestDoc.createTextNode(consumer));
        ((AgentBaseActivity) context).TA.appendChild(element6);

        Element element7 = requestDoc.createElement("ERO");
        element7.appendChild(requestDoc.createTextNode(ERO));
        ((AgentBaseActivity) context).TA.appendChild(element7);

        Element element8 = requestDoc.createElement("consumername");
        element8.appendChild(requestDoc.createTextNode(consumerName));
        ((AgentBaseActivity) context).TA.appendChild(element8);

        Element tpinElement = requestDoc.createElement("TPIN");
        tpinElement.appendChild(requestDoc.createTextNode(TPIN));
        ((AgentBaseActivity) context).TA.appendChild(tpinElement);


        Element element25 = requestDoc.createElement("Platform");
        element25.appendChild(requestDoc.createTextNode("2"));
        ((AgentBaseActivity) context).TA.appendChild(element25);

        String normalReq = ((AgentBaseActivity) context).formNormalRequest(requestDoc);

        final String finalReq = ((AgentBaseActivity) context).formFinalRequest(normalReq);

        VolleyCallBackRequest obj = new VolleyCallBackRequest(finalReq, normalReq, context);
        obj.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    String message = jObj.getString("Message");

                    // A responseCode of exactly four characters counts as success. Any other
                    // length shows the server's Message as an error.
                    if (responseCode.length() == 4) {
                        // Navigation to target 12 happens before the success dialog reads
                        // RequestID, so a missing RequestID throws into the catch after the screen
                        // has already changed.
                        ActivityNavigator activityNavigator = new ActivityNavigator();
                        activityNavigator.navigate(12, getActivity());
                        ((AgentBaseActivity) context).pop.showTransactionSuccessDialog(context, jObj.getString("Message"),jObj.getString("RequestID"), 0, 32);
                    } else {
                        ((AgentBaseActivity) context).pop.showErrorDialog(context, ((AgentBaseActivity) context).getAppropriateLangText("oops"), jObj.getString("Message"));
                    }
                } catch (Exception w) {
                    ((AgentBaseActivity) context).pop.showErrorDialog(context, ((AgentBaseActivity) context).getAppropriateLangText("oops"), ((AgentBaseActivity) context).getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Relies on onCreate having read serviceProvider from the arguments; the title line needs it
     * to be non-null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof AgentBaseActivity) {
            ActionBar myActionBar = ((AgentBaseActivity) getActivity()).getSupportActionBar();
            myActionBar.setDisplayHomeAsUpEnabled(true);
            myActionBar.setTitle(serviceProvider.getText());
        }
        // The button text and hint come from the activity's language lookup, not from layout
        // strings.
        btnMNVerifyBill.setText(((AgentBaseActivity) context).getAppropriateLangText("requestBillAmount"));
        ilMnscnumber.setHint(((AgentBaseActivity) context).getAppropriateLangText("enterConsumerNumOrAcc"));
        // Returning false leaves every editor action to the default handling.
        etMNscnumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        etMNscnumber.setText(accountNumber);
    }

    /**
     * Saves the host for all later casts and requires it to implement
     * OnFragmentInteractionListener, throwing otherwise so that a wrong host fails as soon as it
     * attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three fields stay null.
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            serviceProvider = getArguments().getParcelable(ARG_PARAM2);
            accountNumber = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_essel_bill_payment, container, false);
        // Fills every @BindView field from this view and wires the verify-button click.
        ButterKnife.bind(this, view);
        return view;
    }


    private OnFragmentInteractionListener listener;

    /**
     * Drops the listener reference; context keeps the value set in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Always gives two decimals, e.g. 1234.5 becomes 1234.50; used for the shown due amount and
     * for the TPIN prompt.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    @BindView(R.id.textViewCustomerID)
    TextView textViewCustomerID;
    @BindView(R.id.textViewCosumerNumber)
    TextView textViewCosumerNumber;
    @BindView(R.id.textViewConsumerName)
    TextView textViewConsumerName;
    @BindView(R.id.textViewCustomerAddress)
    TextView textViewCustomerAddress;
    @BindView(R.id.textViewMeterNo)
    TextView textViewMeterNo;
    @BindView(R.id.textViewCIS_DIVISION)
    TextView textViewCIS_DIVISION;
    @BindView(R.id.textViewBillID)
    TextView textViewBillID;
    @BindView(R.id.textViewBillDate)
    TextView textViewBillDate;
    @BindView(R.id.textViewDueDate)
    TextView textViewDueDate;
    @BindView(R.id.textViewBillDueAmount)
    TextView textViewBillDueAmount;
    @BindView(R.id.textViewCharges)
    TextView textViewCharges;
    @BindView(R.id.textViewGST)
    TextView textViewGST;

    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "acc_no";

    /**
     * Bill-details panel; showBillDetails makes it visible, and a failed lookup hides it.
     */
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    @BindView(R.id.buttonPayBill)
    Button buttonPayBill;

    /**
     * Shows a fetched bill and arms the pay button. The new listener captures this call's values
     * and replaces the earlier one, so a payment always uses the bill shown most recently.
     */
    void showBillDetails(final String customerID, final String consumerNumber, final String consumerName, String consumerAddress, String meterNo, final String CIS_DIVISION, final String billID, final String billDate, final String dueDate, final String billDueAmount, final String charges, final Double GST) {

        if (linearLayout.getVisibility() == View.GONE) {
            linearLayout.setVisibility(View.VISIBLE);
        }

        textViewCustomerID.setText(customerID);
        textViewCosumerNumber.setText(consumerNumber);
        textViewConsumerName.setText(consumerName);
        textViewCustomerAddress.setText(consumerAddress);
        textViewMeterNo.setText(meterNo);
        textViewCIS_DIVISION.setText(CIS_DIVISION);
        textViewBillID.setText(billID);
        textViewBillDate.setText(billDate);
        textViewDueDate.setText(dueDate);
        // The amount is parsed again for display, e.g. "99.5" becomes 99.50; a non-numeric value
        // throws into the catch of the response handler.
        textViewBillDueAmount.setText(decimalFormat.format(Double.parseDouble(billDueAmount)));
        textViewCharges.setText(charges);
        // GST is shown in Double's string form, e.g. 18.0.
        textViewGST.setText("" + GST);

        buttonPayBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmPayment(customerID, consumerNumber, consumerName, consumerAddress, meterNo, CIS_DIVISION, billID, billDate, dueDate, billDueAmount, charges, GST);
            }
        });

    }

    /**
     * Empty interface that the host must implement to get past onAttach.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Checks length only. Fewer than 12 characters sets an error on the layout and focuses the
     * field; 12 or more passes, whatever the characters are.
     */
    public boolean isConsumerNumberValid() {
        String mnSCNumber = ((AgentBaseActivity) context).pop.getPasteEditTextValue(etMNscnumber);
        if (mnSCNumber.length() < 12) {
            ilMnscnumber.setError(((AgentBaseActivity) context).getAppropriateLangText("enterValidConsumerNo"));
            etMNscnumber.requestFocus();
            return false;
        }
        return true;
    }
}
