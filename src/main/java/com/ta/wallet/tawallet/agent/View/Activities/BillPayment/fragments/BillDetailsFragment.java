/*
 * Shows one fetched bill, works out the payable amount from the provider's charge rule, and, when
 * the pay button is tapped, takes the user through a balance check and confirmation before
 * building and sending a payment request. onAttach must run first because it stores the host as
 * context, and almost every step casts that context to AgentBaseActivity. onCreate reads the
 * arguments from newInstance, onCreateView binds the views, and onActivityCreated fills them and
 * sets the amount fields. A successful payment reply starts a chain: requestBalance, then
 * prepareEmailDetails, then sendEmail. The fields filled along the way supply the email text.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.BillDetailsIpay;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A simple {@link Fragment} subclass.
 */
public class BillDetailsFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; the interface it holds declares no methods.
     */
    private BillDetailsFragment.FragmentInteractionListener listener;
    /**
     * Read from the "BillDetailsIpay" argument in onCreate; onActivityCreated and the payment
     * calls read it without a null check.
     */
    BillDetailsIpay billDetails;
    private String serviceNumber;
    /**
     * Read from the "providerDetails" argument; supplies the charge type and rate, the integration
     * name, the SpKey value and the BBPS JSON.
     */
    private ServiceProviderDetails providerDetails;
    @BindView(R.id.buttonPayBill)
    Button buttonPayBill;
    @BindView(R.id.textViewCharges)
    TextView textViewCharges ;
    @BindView(R.id.textViewPayable)
    TextView textViewPayable ;
    @BindView(R.id.textViewBillDueAmount)
    TextView textViewBillDueAmount ;
    @BindView(R.id.textViewAccountNumber)
    TextView textViewAccountNumber ;
    @BindView(R.id.textViewCustomername)
    TextView textViewCustomername ;
    @BindView(R.id.textViewBillid_Number)
    TextView textViewBillid_Number ;
    @BindView(R.id.textViewBill_date)
    TextView textViewBill_date ;
    @BindView(R.id.textViewBillDueDate)
    TextView textViewBillDueDate ;
    /**
     * Due amount plus charges, set in onActivityCreated; pay_Bill compares it with the balance and
     * shows it in the confirmation, while the amount actually sent is the plain due amount.
     */
    double payableAmount = 0.0 ;
    /**
     * Gives exactly two decimals, so 12.5 is shown as "12.50" and 1234.567 as "1234.57".
     */
    DecimalFormat amountFormat = new DecimalFormat("0.00");

    WalletDialogHelper commonUtils = new WalletDialogHelper() ;

    /**
     * The host from onAttach; each cast to AgentBaseActivity fails if the host is some other
     * activity.
     */
    Context context ;

    String serviceType  = "" ;

    String serviceProvider  = "" ;

    String paymentType  = "" ;

    /**
     * Copy of serviceNumber made in onActivityCreated, used only in the email text.
     */
    String serviceNo  = "" ;

    String customerName  = "" ;

    String customerAddress  = "" ;

    String consumerName  = "" ;

    String billDate  = "" ;

    String dueDate  = "" ;

    /**
     * Built by string concatenation of a double, so a due amount of 500 becomes "500.0", not the
     * two-decimal form.
     */
    String billAmountText   = "" ;

    /**
     * Holds the provider's charge figure formatted to two decimals; in the "Per" case this is the
     * rate, so 1.5 percent gives "1.50", not the rupee charge.
     */
    String gstCharges   = "" ;

    /**
     * Stays 0.0 when the charge type is neither "Rs" nor "Per", and the email then reports 0.0 as
     * the total.
     */
    Double totalAmount = 0.0 ;

    /**
     * Starts as "Success" but is replaced by the server's Message in the payment reply before the
     * email is built.
     */
    String transactionStatus = "Success" ;

    String transactionSubject = "" ;

    /**
     * Filled by submitPayment with a newly generated id so the email request and text can quote
     * the same order.
     */
    String orderId = "" ;

    /**
     * Base64 text with the user's name and balance, built in prepareEmailDetails and sent by
     * sendEmail.
     */
    String achDetails = "";

    String trxnDetails = "";

    /**
     * Length of the first BBPS entry's "params" array; stays 0 if parsing in onCreate fails.
     */
    int paramCount  = 0 ;


    /**
     * Builds a Balance_Enquiry request with machine id, mobile number, session id and date, then
     * continues the email step in its reply handler whatever the outcome.
     */
    private void requestBalance() {
        Document MRequest = ((AgentBaseActivity)context).getFullyFormedDoc();
        ((AgentBaseActivity)context).TA.setAttribute("type", "Balance_Enquiry");

        Element Machine_Id=MRequest.createElement("Machine_Id");
        Node Machine_IdText = MRequest.createTextNode(((AgentBaseActivity)context).gv.getMachineId());
        Machine_Id.appendChild(Machine_IdText);
        ((AgentBaseActivity)context).TA.appendChild(Machine_Id);

        Element Mobile_num=MRequest.createElement("Mobile_num");
        Node Mobile_numText = MRequest.createTextNode(((AgentBaseActivity)context).gv.getMobileNumber());
        Mobile_num.appendChild(Mobile_numText);
        ((AgentBaseActivity)context).TA.appendChild(Mobile_num);

        Element Session_Id=MRequest.createElement("Session_Id");
        Node Session_IdText = MRequest.createTextNode(((AgentBaseActivity)context).gv.getSessionId());
        Session_Id.appendChild(Session_IdText);
        ((AgentBaseActivity)context).TA.appendChild(Session_Id);

        Element Date=MRequest.createElement("Date");
        Node DateText = MRequest.createTextNode(((AgentBaseActivity)context).gv.getCurrentDate());
        Date.appendChild(DateText);
        ((AgentBaseActivity)context).TA.appendChild(Date);

        // The plain XML string and the value formFinalRequest derives from it are both handed to
        // ServerRequest.
        String newRequest = ((AgentBaseActivity)context).formNormalRequest(MRequest);
        String RSA_Request = ((AgentBaseActivity)context).formFinalRequest(newRequest);
        ServerRequest request = new ServerRequest(RSA_Request, newRequest,context, false);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try{
                    JSONObject mainObject = new JSONObject(response);
                    String responseMessage=mainObject.getString("Message");
                    // A processType of 0 means the reply carried a fresh balance. It is cached
                    // and used in the email. Any other code, a missing Message or Balance, or
                    // unparsable JSON falls back to the cached balance through the empty-string
                    // path.
                    if(processType==0){
                        Double availBal=mainObject.getDouble("Balance");
                        ((AgentBaseActivity)context).gv.setBalance(availBal);
                        // The fresh balance is passed as text, so a non-empty argument tells
                        // prepareEmailDetails to use it instead of the cached value.
                        prepareEmailDetails(""+availBal);
                    }else{
                        prepareEmailDetails("");
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    prepareEmailDetails("");
                }
            }
        });
    }


    /**
     * Sends the eMail_API request carrying the order id, category, status, the two Base64 blocks,
     * subject and the user's email id; it must run after prepareEmailDetails has filled achDetails
     * and trxnDetails.
     */
    private void sendEmail() {
        Document MRequest = ((AgentBaseActivity)context).getFullyFormedDoc();
        ((AgentBaseActivity)context).TA.setAttribute("type", "eMail_API");

        Element Machine_Id = MRequest.createElement("Machine_Id");
        Node Machine_IdText = MRequest.createTextNode(((AgentBaseActivity)context).gv.getMachineId());
        Machine_Id.appendChild(Machine_IdText);
        ((AgentBaseActivity)context).TA.appendChild(Machine_Id);

        Element Mobile_num = MRequest.createElement("Mobile_num");
        Node Mobile_numText = MRequest.createTextNode(((AgentBaseActivity)context).gv.getMobileNumber());
        Mobile_num.appendChild(Mobile_numText);
        ((AgentBaseActivity)context).TA.appendChild(Mobile_num);

        Element OrderID = MRequest.createElement("OrderID");
        Node OrderIDText = MRequest.createTextNode(orderId);
        OrderID.appendChild(OrderIDText);
        ((AgentBaseActivity)context).TA.appendChild(OrderID);

        Element Trxn_category = MRequest.createElement("Trxn_category");
        Node Trxn_categoryText = MRequest.createTextNode(serviceType);
        Trxn_category.appendChild(Trxn_categoryText);
        ((AgentBaseActivity)context).TA.appendChild(Trxn_category);

        Element Trxn_Status = MRequest.createElement("Trxn_Status");
        Node Trxn_StatusText = MRequest.createTextNode(transactionStatus);
        Trxn_Status.appendChild(Trxn_StatusText);
        ((AgentBaseActivity)context).TA.appendChild(Trxn_Status);

        Element Ach_Details = MRequest.createElement("Ach_Details");
        Node Ach_DetailsText = MRequest.createTextNode(achDetails);
        Ach_Details.appendChild(Ach_DetailsText);
        ((AgentBaseActivity)context).TA.appendChild(Ach_Details);

        Element Trxn_Details = MRequest.createElement("Trxn_Details");
        Node Trxn_DetailsText = MRequest.createTextNode(trxnDetails);
        Trxn_Details.appendChild(Trxn_DetailsText);
        ((AgentBaseActivity)context).TA.appendChild(Trxn_Details);

        Element Trxn_Subject = MRequest.createElement("Trxn_Subject");
        Node Trxn_SubjectText = MRequest.createTextNode(transactionSubject);
        Trxn_Subject.appendChild(Trxn_SubjectText);
        ((AgentBaseActivity)context).TA.appendChild(Trxn_Subject);

        Element email_ID = MRequest.createElement("email_ID");
        Node email_IDText = MRequest.createTextNode(((AgentBaseActivity)context).gv.getEmailId());
        email_ID.appendChild(email_IDText);
        ((AgentBaseActivity)context).TA.appendChild(email_ID);

        // Statement is always the literal "Insert"; the three Option elements below are sent
        // empty.
        Element Statement = MRequest.createElement("Statement");
        Node StatementText = MRequest.createTextNode("Insert");
        Statement.appendChild(StatementText);
        ((AgentBaseActivity)context).TA.appendChild(Statement);

        Element Option1 = MRequest.createElement("Option1");
        Node Option1Text = MRequest.createTextNode("");
        Option1.appendChild(Option1Text);
        ((AgentBaseActivity)context).TA.appendChild(Option1);

        Element Option2 = MRequest.createElement("Option2");
        Node Option2Text = MRequest.createTextNode("");
        Option2.appendChild(Option2Text);
        ((AgentBaseActivity)context).TA.appendChild(Option2);

        Element Option3 = MRequest.createElement("Option3");
        Node Option3Text = MRequest.createTextNode("");
        Option3.appendChild(Option3Text);
        ((AgentBaseActivity)context).TA.appendChild(Option3);

        Element Date = MRequest.createElement("Date");
        Node DateText = MRequest.createTextNode(((AgentBaseActivity)context).gv.getCurrentDate());
        Date.appendChild(DateText);
        ((AgentBaseActivity)context).TA.appendChild(Date);

        String newRequest = ((AgentBaseActivity)context).formNormalRequest(MRequest);
        String RSA_Request = ((AgentBaseActivity)context).formFinalRequest(newRequest);
        ServerRequest request = new ServerRequest(RSA_Request, newRequest,context, false);
        // The reply is parsed and a missing Message only logs a stack trace; nothing is shown to
        // the user.
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try{
                    JSONObject mainObject = new JSONObject(response);
                    String responseMessage=mainObject.getString("Message");
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty availBal means "use the cached balance"; otherwise the given text is used. Both
     * blocks are built as label-plus-value pairs joined by the localized separator, then Base64
     * encoded before sendEmail runs.
     */
    private void prepareEmailDetails(String availBal) {
        // The test is equalsIgnoreCase(""), so only an exact empty string selects the cached
        // balance; a null argument would throw here.
        if(availBal.equalsIgnoreCase("")){
            achDetails = ((AgentBaseActivity)context).getAppropriateLangText("nameOfUser") + ((AgentBaseActivity)context).gv.getUserName()+ (((AgentBaseActivity)context).getAppropriateLangText("separator") + ((AgentBaseActivity)context).getAppropriateLangText("balanceOfUser") +((AgentBaseActivity)context).gv.getBalance()) ;
        }else{
            achDetails = ((AgentBaseActivity)context).getAppropriateLangText("nameOfUser") + ((AgentBaseActivity)context).gv.getUserName()+ (((AgentBaseActivity)context).getAppropriateLangText("separator") + ((AgentBaseActivity)context).getAppropriateLangText("balanceOfUser") +availBal) ;
        }
        // Encodes the UTF-8 bytes with the DEFAULT flag, which wraps long output with newlines.
        achDetails = Base64.encodeToString(achDetails.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT);
        // Order of pairs: category, provider, service number, order id, consumer name, bill date,
        // due date, bill amount, charges, total, status. customerName supplies the consumer name
        // value.
        trxnDetails = ((AgentBaseActivity)context).getAppropriateLangText("category") + serviceType + (((AgentBaseActivity)context).getAppropriateLangText("separator") + ((AgentBaseActivity)context).getAppropriateLangText("serviceprovidereMailApi") + serviceProvider +
                ((AgentBaseActivity)context).getAppropriateLangText("separator") + ((AgentBaseActivity)context).getAppropriateLangText("serviceno") + serviceNo +
                ((AgentBaseActivity)context).getAppropriateLangText("separator") + ((AgentBaseActivity)context).getAppropriateLangText("orderid") + orderId +
                ((AgentBaseActivity)context).getAppropriateLangText("separator") + ((AgentBaseActivity)context).getAppropriateLangText("consumername") + customerName +
                ((AgentBaseActivity)context).getAppropriateLangText("separator") + ((AgentBaseActivity)context).getAppropriateLangText("billdate") + billDate +
                ((AgentBaseActivity)context).getAppropriateLangText("separator") + ((AgentBaseActivity)context).getAppropriateLangText("duedate") + dueDate +
                ((AgentBaseActivity)context).getAppropriateLangText("separator") + ((AgentBaseActivity)context).getAppropriateLangText("billamount") + billAmountText +
                ((AgentBaseActivity)context).getAppropriateLangText("separator") + ((AgentBaseActivity)context).getAppropriateLangText("gstncharges") + gstCharges +
                ((AgentBaseActivity)context).getAppropriateLangText("separator") + ((AgentBaseActivity)context).getAppropriateLangText("totalamount") + totalAmount +
                ((AgentBaseActivity)context).getAppropriateLangText("separator") + ((AgentBaseActivity)context).getAppropriateLangText("transactionstatus") + transactionStatus
        );

        // Encoded the same way as achDetails so the server receives both blocks in one format.
        trxnDetails = Base64.encodeToString(trxnDetails.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT);

        // Runs last so both Base64 fields are set before the request reads them.
        sendEmail() ;
    }

    /**
     * Packs the bill, service number and provider into the argument Bundle under the keys that
     * onCreate reads back.
     */
    public static BillDetailsFragment newInstance(BillDetailsIpay bill_details,String serviceNumber,ServiceProviderDetails providerDetails) {

        BillDetailsFragment fragment = new BillDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("BillDetailsIpay", bill_details);
        args.putString("service_num",serviceNumber) ;
        args.putParcelable("providerDetails",providerDetails) ;
        fragment.setArguments(args);
        return fragment;
    }

    public BillDetailsFragment() {
        // Required empty public constructor
    }
    /**
     * Runs after onCreateView, so the ButterKnife-bound views exist. It fills the text views and
     * sets payableAmount, billAmountText, gstCharges and totalAmount from the charge rule; a null
     * billDetails or providerDetails throws here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        textViewAccountNumber.setText(serviceNumber);
        textViewCustomername.setText(billDetails.getCustomername());
        textViewBillid_Number.setText(billDetails.getBillnumber());
        textViewBill_date.setText(billDetails.getBilldate());
        textViewBillDueDate.setText(billDetails.getDuedate());
        // The due amount is shown with the payrupee prefix and two decimals, e.g. 500 shows as the
        // prefix plus "500.00".
        textViewBillDueAmount.setText(context.getString(R.string.payrupee)+amountFormat.format(billDetails.getDueamount()));

        // These copies feed only the email text built after a payment.
        serviceNo = serviceNumber ;

        customerName = billDetails.getCustomername() ;

        billDate = billDetails.getBilldate() ;
        dueDate = billDetails.getDuedate() ;

        // The charge type is compared case-insensitively. Any value other than "Rs" or "Per"
        // adds no charge, so payableAmount is the due amount; billAmountText and gstCharges stay
        // "", and the charges and payable views unset.
        if (providerDetails.getChargesType().equalsIgnoreCase("Rs"))
        {
            payableAmount = billDetails.getDueamount() + providerDetails.getCharges();
            textViewCharges.setText(context.getString(R.string.payrupee)+amountFormat.format(providerDetails.getCharges()));
            textViewPayable.setText(context.getString(R.string.payrupee)+amountFormat.format(payableAmount));

            // For a due amount of 500 and a flat charge of 10, payable is 510, the charges view
            // shows the prefix plus "10.00" and billAmountText is "500.0".
            billAmountText = "" + billDetails.getDueamount() ;

            gstCharges = amountFormat.format(providerDetails.getCharges());

            // totalAmount is rounded to two decimals the same way as the two-decimal text, so it
            // carries the rounded value. For example, 1234.567 becomes 1234.57.
            totalAmount = new BigDecimal(payableAmount).setScale(2, RoundingMode.HALF_EVEN).doubleValue() ;
        }
        else if (providerDetails.getChargesType().equalsIgnoreCase("Per"))
        {
            // Stays 0.0 when the rate is zero or negative, or when the calculation throws, so
            // payable then equals the due amount.
            double per_charges = 0.0;

            if (providerDetails.getCharges()> 0)
            {
                try {

                    // Percentage of the due amount passed to WalletDialogHelper.roundTo with 2; a
                    // due amount of 1000 at 1.5 gives 1000 × 1.5 / 100 = 15, so payable is 1015.
                    per_charges = WalletDialogHelper.roundTo((Double.valueOf(billDetails.getDueamount()) * providerDetails.getCharges())/100,2) ;

                }
                catch (Exception ex)
                {

                }
            }

            payableAmount = billDetails.getDueamount() + per_charges;
            // Shows the rate with a percent sign, e.g. "1.50%", rather than the rupee charge.
            textViewCharges.setText(amountFormat.format(providerDetails.getCharges())+"%");
            textViewPayable.setText(context.getString(R.string.payrupee)+amountFormat.format(payableAmount));
            billAmountText = "" + billDetails.getDueamount() ;

            // The rate, not the computed charge, goes into the email's charges field.
            gstCharges = amountFormat.format(providerDetails.getCharges());

            totalAmount = new BigDecimal(payableAmount).setScale(2, RoundingMode.HALF_EVEN).doubleValue() ;
        }
        else
        {
            // Leaves billAmountText and gstCharges at "" and totalAmount at 0.0.
            payableAmount = billDetails.getDueamount();
        }

    }

    /**
     * Stores the host before onCreate runs, since onCreate already casts context for localized
     * text.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context  =  context;
        if (context instanceof BillDetailsFragment.FragmentInteractionListener) {
            listener = (BillDetailsFragment.FragmentInteractionListener) context;
        } else {
            // The host must implement FragmentInteractionListener or attaching fails at once.
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Only reads arguments when they exist; without them billDetails and providerDetails stay
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
           billDetails = getArguments().getParcelable("BillDetailsIpay");
            serviceNumber = getArguments().getString("service_num");
            providerDetails = getArguments().getParcelable("providerDetails") ;

            try
            {
                // Any failure from here on, such as a null or malformed BBPS string or a missing
                // key, skips the remaining steps and leaves serviceType, serviceProvider,
                // transactionSubject and paramCount at their defaults.
                JSONArray bbps_data = new JSONArray(providerDetails.getBBPSData()) ;

                // Only the first entry of the BBPS array is read.
                JSONObject mainObject = (JSONObject) bbps_data.get(0);

                serviceType = mainObject.getString("service_type") ;

                serviceProvider = mainObject.getString("service_provider") ;

                // Subject is app name, the electricity bill text, a space and the provider, all
                // localized except the provider.
                transactionSubject =((AgentBaseActivity)context).getAppropriateLangText("app_name")+((AgentBaseActivity)context).getAppropriateLangText("electricitybillpayment")+" "+serviceProvider;

                // Reads the params array only for its length.
                paramCount = mainObject.getJSONArray("params").length() ;
            }catch (Exception ex){}

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_details, container, false);
        ButterKnife.bind(this,view);
        return view;
    }


    /**
     * Drops the listener reference once the host is gone.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * If the balance covers payableAmount the user confirms, either with a 4-character TPIN or
     * with a yes/no dialog, before submitPayment runs; otherwise the insufficient-balance popup is
     * shown.
     */
    @OnClick(R.id.buttonPayBill)
    public void pay_Bill()
    {

        double available_bal = ((AgentBaseActivity)context).gv.getBalance();

        // An equal balance is enough; for example, a payable 510 with a balance of 510 proceeds.
        if (payableAmount <= available_bal)
        {
            Double mpin_limit;
            try {
                // An unparsable limit becomes 0.0, so any positive payable amount then exceeds it.
                mpin_limit = Double.parseDouble(((AgentBaseActivity)context).gv.getTpinLimit());

            }catch (NumberFormatException e) {
                mpin_limit = 0.0;
            }

            // TPIN is asked for only when the required flag is "1", activation is "true" (both
            // case-insensitive) and payableAmount is strictly above the limit; otherwise the
            // confirmation dialog is used.
            if(((AgentBaseActivity)context).gv.getTpinRequired().equalsIgnoreCase("1") && ((AgentBaseActivity)context).gv.getTpinActivated().equalsIgnoreCase("true") && payableAmount > mpin_limit) {

                // The confirmation text quotes payableAmount with two decimals, while the request
                // that follows sends the due amount.
                final AlertDialog tpin_Dialog = ((AgentBaseActivity)context).getTPINFromUser(context,((AgentBaseActivity)context).getAppropriateLangText("MNPayConfirmation",""+ amountFormat.format(payableAmount)));

                ((AgentBaseActivity)context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any length other than 4 keeps the dialog open and shows the error on the
                        // input layout.
                        if (((AgentBaseActivity)context).pop.getEditTextValue(((AgentBaseActivity)context).et_tpin_utility_confirmTpin).length() != 4) {
                            ((AgentBaseActivity)context).input_layout_tpin_utility_confirmTpin.setError(((AgentBaseActivity)context).getAppropriateLangText("enterValidTPIN"));
                            ((AgentBaseActivity)context).et_tpin_utility_confirmTpin.requestFocus() ;
                        }else{
                            tpin_Dialog.dismiss();
                            String tpin = ((AgentBaseActivity)context).pop.getEditTextValue(((AgentBaseActivity)context).et_tpin_utility_confirmTpin);
                            ((AgentBaseActivity)context).gv.setTpin(tpin);

                            if(providerDetails.getIntegration().equalsIgnoreCase("IPAY_BBPS"))
                            {
                                // BBPS expects a JSON array text, so service number 12345 becomes
                                // ["12345"], sent with the bill's reference id.
                                String parameters = "[\"" +serviceNumber +"\"]" ;

                                submitPayment("Ipay_BBPS_BillPayment",serviceNumber,"Wallet",""+amountFormat.format(billDetails.getDueamount()),parameters,billDetails.getReference_id(),"","","","","");
                            }
                            else if(providerDetails.getIntegration().equalsIgnoreCase("FSS"))
                            {
                                // FSS receives the bare service number with no reference id.
                                String parameters = serviceNumber ;

                                submitPayment("FSS_PAYMENT",serviceNumber,"Wallet",""+amountFormat.format(billDetails.getDueamount()),parameters,"","","","","","");
                            }
                            else
                            {
                                // Any other integration sends the generic "Payment" type with all
                                // optional fields empty.
                                submitPayment("Payment",serviceNumber,"Wallet",""+amountFormat.format(billDetails.getDueamount()),"","","","","","","");
                            }
                        }
                    }
                });

                ((AgentBaseActivity)context).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tpin_Dialog.dismiss();
                    }
                });

                tpin_Dialog.show();
            }
            else
            {

                // Path without TPIN entry; the TPIN element in the request is filled from
                // gv.getTpin() without a new prompt.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(((AgentBaseActivity)context).getAppropriateLangText("areYouSure"))
                        .setContentText(((AgentBaseActivity)context).getAppropriateLangText("MNPayConfirmation",""+ amountFormat.format(payableAmount)))
                        .setCancelText(((AgentBaseActivity)context).getAppropriateLangText("noCancel"))
                        .setConfirmText(((AgentBaseActivity)context).getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();

                                // Provider value "UKE" is checked case-insensitively; both
                                // branches then dispatch on the integration name as the TPIN path
                                // does.
                                if(providerDetails.getValue().equalsIgnoreCase("UKE")) {

                                    if (providerDetails.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {

                                        String parameters = "[\"" + serviceNumber + "\"]";

                                        submitPayment("Ipay_BBPS_BillPayment", serviceNumber, "Wallet", "" + amountFormat.format(billDetails.getDueamount()), parameters, billDetails.getReference_id(), "", "", "", "", "");
                                    } else if (providerDetails.getIntegration().equalsIgnoreCase("FSS")) {

                                        String parameters = serviceNumber;

                                        submitPayment("FSS_PAYMENT", serviceNumber, "Wallet", "" + amountFormat.format(billDetails.getDueamount()), parameters, "", "", "", "", "", "");
                                    } else {

                                        submitPayment("Payment", serviceNumber, "Wallet", "" + amountFormat.format(billDetails.getDueamount()), "", "", "", "", "", "", "");
                                    }
                                }else {

                                    if (providerDetails.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {

                                        String parameters = "[\"" + serviceNumber + "\"]";

                                        submitPayment("Ipay_BBPS_BillPayment", serviceNumber, "Wallet", "" + amountFormat.format(billDetails.getDueamount()), parameters, billDetails.getReference_id(), "", "", "", "", "");
                                    } else if (providerDetails.getIntegration().equalsIgnoreCase("FSS")) {

                                        String parameters = serviceNumber;

                                        submitPayment("FSS_PAYMENT", serviceNumber, "Wallet", "" + amountFormat.format(billDetails.getDueamount()), parameters, "", "", "", "", "", "");
                                    } else {

                                        submitPayment("Payment", serviceNumber, "Wallet", "" + amountFormat.format(billDetails.getDueamount()), "", "", "", "", "", "", "");
                                    }
                                }

                            }
                        })
                        .show();

            }
        }
        else
        {
            // The shortfall is rounded up to a whole number, e.g. payable 250.40 with balance 100
            // gives ceil(150.40) = 151.
            int reqBalance = (int) Math.ceil(payableAmount - available_bal);

            ((AgentBaseActivity)context).pop.showInsufficientBalance(context, ((AgentBaseActivity)context).getAppropriateLangText("oops")+"\n"+((AgentBaseActivity)context).getAppropriateLangText("insufficientBalance"),((AgentBaseActivity)context).gv.getTopUpOption(),reqBalance);
        }

    }

    /**
     * Declares no methods; onAttach requires the host to implement it.
     */
    public interface FragmentInteractionListener {
    }
    /**
     * Builds an Ipay_Payment_New request. reqType goes to RequestType, service_num to Account_num,
     * pay_amount to Amount, and IPAYRequest, referenceId and op7 to op11 to Optional1 to
     * Optional7. Paytype is fixed to "Wallet" whatever pay_type holds.
     */
    public void submitPayment(String reqType, String service_num, String pay_type, String pay_amount, String IPAYRequest, String referenceId, String op7, String op8, String op9, String op10, String op11) {

        Document MRequest1 = ((AgentBaseActivity)context).getFullyFormedDoc();

        ((AgentBaseActivity)context).TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = MRequest1.createElement("Machine_Id");
        Node Machine_IdText = MRequest1.createTextNode(((AgentBaseActivity)context).gv.getMachineId());
        Machine_Id.appendChild(Machine_IdText);
        ((AgentBaseActivity)context).TA.appendChild(Machine_Id);

        Element Mobile_num = MRequest1.createElement("Mobile_num");
        Node Mobile_numText = MRequest1.createTextNode(((AgentBaseActivity)context).gv.getMobileNumber());
        Mobile_num.appendChild(Mobile_numText);
        ((AgentBaseActivity)context).TA.appendChild(Mobile_num);

        Element Session_Id = MRequest1.createElement("Session_Id");
        Node Session_IdText = MRequest1.createTextNode(((AgentBaseActivity)context).gv.getSessionId());
        Session_Id.appendChild(Session_IdText);
        ((AgentBaseActivity)context).TA.appendChild(Session_Id);

        Element Order_Id=MRequest1.createElement("Order_Id");
        // A new order id is made for each call and kept in the field so the later email can quote
        // it.
        orderId = ((AgentBaseActivity)context).pop.generateOrderId(context) ;

        Node Order_IdText = MRequest1.createTextNode(orderId);
        Order_Id.appendChild(Order_IdText);
        ((AgentBaseActivity)context).TA.appendChild(Order_Id);

        Element Date = MRequest1.createElement("Date");
        Node DateText = MRequest1.createTextNode(((AgentBaseActivity)context).gv.getCurrentDate());
        Date.appendChild(DateText);
        ((AgentBaseActivity)context).TA.appendChild(Date);

        // Filled from gv.getTpin(), so the TPIN path must set it first.
        Element TPIN = MRequest1.createElement("TPIN");
        Node TPINText = MRequest1.createTextNode(((AgentBaseActivity)context).gv.getTpin());
        TPIN.appendChild(TPINText);
        ((AgentBaseActivity)context).TA.appendChild(TPIN);

        Element RequestType = MRequest1.createElement("RequestType");
        Node RequestTypeText = MRequest1.createTextNode(reqType);
        RequestType.appendChild(RequestTypeText);
        ((AgentBaseActivity)context).TA.appendChild(RequestType);

        Element Paytype = MRequest1.createElement("Paytype");
        Node PaytypeText = MRequest1.createTextNode("Wallet");
        Paytype.appendChild(PaytypeText);
        ((AgentBaseActivity)context).TA.appendChild(Paytype);

        Element RewardPoints = MRequest1.createElement("RewardPoints");
        Node RewardPointsText = MRequest1.createTextNode("");
        RewardPoints.appendChild(RewardPointsText);
        ((AgentBaseActivity)context).TA.appendChild(RewardPoints);

        Element Narration = MRequest1.createElement("Narration");
        Node NarrationText = MRequest1.createTextNode("");
        Narration.appendChild(NarrationText);
        ((AgentBaseActivity)context).TA.appendChild(Narration);

        Element Account_num=MRequest1.createElement("Account_num");
        Node Account_numText = MRequest1.createTextNode(service_num);
        Account_num.appendChild(Account_numText);
        ((AgentBaseActivity)context).TA.appendChild(Account_num);

        Element SpKey=MRequest1.createElement("SpKey");
        // The provider's value identifies the operator in SpKey.
        Node SpKeyText = MRequest1.createTextNode(providerDetails.getValue());
        SpKey.appendChild(SpKeyText);
        ((AgentBaseActivity)context).TA.appendChild(SpKey);

        // Callers pass the due amount formatted to two decimals, without the added charges.
        Element Amount=MRequest1.createElement("Amount");
        Node AmountText = MRequest1.createTextNode(pay_amount);
        Amount.appendChild(AmountText);
        ((AgentBaseActivity)context).TA.appendChild(Amount);

        Element Location = MRequest1.createElement("Location");
        Node LocationText = MRequest1.createTextNode(((AgentBaseActivity)context).gv.getLocation());
        Location.appendChild(LocationText);
        ((AgentBaseActivity)context).TA.appendChild(Location);

        // For BBPS this carries the JSON array text and the reference id follows in Optional2;
        // other types pass the service number or "".
        Element Optional1=MRequest1.createElement("Optional1");
        Node Optional1Text = MRequest1.createTextNode(IPAYRequest);
        Optional1.appendChild(Optional1Text);
        ((AgentBaseActivity)context).TA.appendChild(Optional1);

        Element Optional2=MRequest1.createElement("Optional2");
        Node Optional2Text = MRequest1.createTextNode(referenceId);
        Optional2.appendChild(Optional2Text);
        ((AgentBaseActivity)context).TA.appendChild(Optional2);

        Element Optional3=MRequest1.createElement("Optional3");
        Node Optional3Text = MRequest1.createTextNode(op7);
        Optional3.appendChild(Optional3Text);
        ((AgentBaseActivity)context).TA.appendChild(Optional3);

        Element Optional4=MRequest1.createElement("Optional4");
        Node Optional4Text = MRequest1.createTextNode(op8);
        Optional4.appendChild(Optional4Text);
        ((AgentBaseActivity)context).TA.appendChild(Optional4);

        Element Optional5=MRequest1.createElement("Optional5");
        Node Optional5Text = MRequest1.createTextNode(op9);
        Optional5.appendChild(Optional5Text);
        ((AgentBaseActivity)context).TA.appendChild(Optional5);

        Element Optional6=MRequest1.createElement("Optional6");
        Node Optional6Text = MRequest1.createTextNode(op10);
        Optional6.appendChild(Optional6Text);
        ((AgentBaseActivity)context).TA.appendChild(Optional6);

        Element Optional7=MRequest1.createElement("Optional7");
        Node Optional7Text = MRequest1.createTextNode(op11);
        Optional7.appendChild(Optional7Text);
        ((AgentBaseActivity)context).TA.appendChild(Optional7);

        // The plain request is built first because formFinalRequest works from that string.
        String newRequest = ((AgentBaseActivity)context).formNormalRequest(MRequest1);
        String RSA_Request = ((AgentBaseActivity)context).formFinalRequest(newRequest);

        // Unlike the balance and email calls, this one goes through VolleyCallBackRequest.
        VolleyCallBackRequest volleyCall = new VolleyCallBackRequest(RSA_Request, newRequest, context);
        volleyCall.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try{
                    JSONObject mainObject = new JSONObject(response);
                    String rStatus = mainObject.getString("Message");
                    // Set before the length check so the email, when sent, reports the server's
                    // wording.
                    transactionStatus = rStatus ;
                    // The branch depends only on the length of responseCode. Exactly 4 characters
                    // takes the success path. More than 4 shows the server Message as an error.
                    // Fewer than 4 does nothing visible.
                    if(responseCode.length()==4){
                        ActivityNavigator activityNavigator = new ActivityNavigator();
                        // Uses getActivity(), so the fragment must still be attached when the
                        // reply arrives.
                        activityNavigator.launch(12,getActivity());
                        String rTxnId = mainObject.getString("RequestID");

                        ((AgentBaseActivity)context).pop.showTransactionResult(context,mainObject.getString("Message"),rTxnId,0,32);
                        // Starts the balance, email-details and email chain only after a
                        // successful reply.
                        requestBalance();
                    }else if(responseCode.length()>4){
                        ((AgentBaseActivity)context).pop.showErrorMessage(context,mainObject.getString("Message"));
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }


}
