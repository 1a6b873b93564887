/*
 * Fetches an electricity bill for a service number, shows it, and pays it from the agent's wallet
 * balance, optionally as an advance payment. Next validates the number and calls fetchBill, whose
 * response Gson turns into billModel for populateBillDetails. Pay goes through setButtonPayBill,
 * then confirmPayment (balance check, TPIN or yes/no dialog), then submitPayment. A successful
 * payment runs balanceEnquiry, then emailDetails, then sendEmailReceipt. That chain reads the
 * receipt fields filled in during payment. Each request is built as XML on the host
 * AgentBaseActivity's document and TA element.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.APCPDCLBillModel;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link APCPDCLFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class APCPDCLFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "title";
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use these same
     * constants or the values come back null.
     */
    private static final String ARG_PARAM2 = "serviceProvider";
    private static final String ARG_PARAM3 = "acc_no";

    private String title;
    /**
     * Read from the arguments in onCreate; onActivityCreated uses its text as the action bar
     * title, so the fragment must be created through newInstance with a non-null provider.
     */
    private ServiceProviderDetails serviceProvider;
    private String accountNumber;

    /**
     * Null until a bill fetch succeeds. confirmPayment and submitPayment read it, and
     * submitPayment overwrites its total and current demand in place for an advance payment, so
     * later reads on the same bill see the new values.
     */
    private APCPDCLBillModel billModel;

    /**
     * Saved in onAttach. Every request, dialog and helper call casts it to AgentBaseActivity, so
     * this fragment only works inside that activity.
     */
    private Context hostContext;

    /**
     * Its visibility doubles as a state flag: GONE means no bill is shown. buttonNext hides it
     * before each fetch, and populateBillDetails fills the views only while it is GONE.
     */
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.buttonNext)
    Button buttonNext;

    @BindView(R.id.textViewAccountNumber)
    TextView textViewAccountNumber;
    @BindView(R.id.textViewCustomername)
    TextView textViewCustomername;
    @BindView(R.id.textViewCustomerAddress)
    TextView textViewCustomerAddress;
    @BindView(R.id.textViewBill_date)
    TextView textViewBill_date;
    @BindView(R.id.textViewBillDueDate)
    TextView textViewBillDueDate;
    @BindView(R.id.textViewAcdAmount)
    TextView textViewAcdAmount;
    @BindView(R.id.textViewBillArrears)
    TextView textViewBillArrears;
    @BindView(R.id.textViewBillCurrentDemand)
    TextView textViewBillCurrentDemand;
    @BindView(R.id.textViewCharges)
    TextView textViewCharges;
    @BindView(R.id.textViewEROCode)
    TextView textViewEROCode;
    @BindView(R.id.textViewTOTALAMT)
    TextView textViewTOTALAMT;
    @BindView(R.id.textViewStax)
    TextView textViewStax;
    @BindView(R.id.textViewPayable)
    TextView textViewPayable;

    /**
     * Bound with its click handler setButtonPayBill by ButterKnife in onCreateView.
     */
    @BindView(R.id.buttonPayBill)
    Button buttonPayBill;

    @BindView(R.id.editTextAdvance)
    EditText editTextAdvance;

    /**
     * Visible only when the fetched total is the text "0". setButtonPayBill reads this visibility
     * to decide whether the payment is an advance.
     */
    @BindView(R.id.textInputLayoutAdavance)
    TextInputLayout textInputLayoutAdavance;

    /**
     * 0 for a normal bill payment, 1 for an advance. setButtonPayBill sets it from the advance
     * field's visibility. submitPayment sends it as AdvancePayment and, when it is 1, writes the
     * amount into billModel.
     */
    int advancePaymentFlag = 0;

    @BindView(R.id.input_layout_uniqueservicenumber)
    CustomTextInputLayout input_layout_uniqueservicenumber;
    /**
     * The letter/digit filter and the 13-character length cap are installed by
     * setupServiceNumberFilter. validateServiceNumber then rejects trimmed text shorter than 13,
     * so only 13-character numbers reach fetchBill.
     */
    @BindView(R.id.etFEuniqueservicenumber)
    CustomEditTextPaste etFEuniqueservicenumber;

    /**
     * Formats amounts with exactly two decimals and no grouping, for example 1250.5 becomes
     * "1250.50" and 80 becomes "80.00".
     */
    private final DecimalFormat amountFormat = new DecimalFormat("0.00");


    //Email Data
    String trxnCategory = "";
    /**
     * Receipt data. confirmPayment fills most of these, setButtonPayBill sets advancementPayment
     * and submitPayment sets orderId. emailDetails later joins them into the receipt text, so they
     * describe the last payment started from this fragment.
     */
    String providerName = "";
    String spareText = "";
    String serviceNumber = "";
    String consumerName = "";
    String emptyText = "";
    String advancementPayment = "";
    String billDate = "";
    String dueDate = "";
    String billAmount = "";
    String gstnCharges = "";
    /**
     * The bill total plus any advance, stored as a Double. emailDetails appends it by string
     * concatenation, so the receipt shows Double's own form, such as 1250.0, not the two-decimal
     * format.
     */
    Double totalAmount = 0.0;
    /**
     * No method here changes it. The receipt is only built from the success dialog of
     * submitPayment.
     */
    String transactionStatus = "Success";

    String trxnSubject = "";
    /**
     * Set by submitPayment to the generated order id. Locals named orderId in submitPayment and
     * sendEmailReceipt shadow it, which is why those methods reach the field through this or
     * APCPDCLFragment.this.
     */
    String orderId = "";

    String achDetails = "";
    /**
     * Both hold Base64 text written by emailDetails and read by sendEmailReceipt. emailDetails
     * assigns them just before calling sendEmailReceipt, so the receipt never goes out with stale
     * values.
     */
    String trxnDetails = "";

    WalletDialogHelper commonHelper = new WalletDialogHelper();


    /**
     * Requests the wallet balance after a successful payment and then hands over to emailDetails.
     * On success the new balance is stored in gv and passed on as text. On an error code or any
     * parse failure it passes an empty string, and emailDetails then uses the balance already held
     * in gv. Every path through the callback ends in emailDetails, so the receipt is sent either
     * way.
     */
    private void balanceEnquiry() {

        // Each request method takes the document from the activity, sets the type attribute on the
        // activity's TA element and appends its fields as TA's children. The type attribute names
        // the operation for the server.
        Document doc = ((AgentBaseActivity)hostContext).getFullyFormedDoc();

        ((AgentBaseActivity)hostContext).TA.setAttribute("type", "Balance_Enquiry");

        Element machineId= doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getMachineId()));
        ((AgentBaseActivity)hostContext).TA.appendChild(machineId);

        Element mobileNumber= doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getMobileNumber()));
        ((AgentBaseActivity)hostContext).TA.appendChild(mobileNumber);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getSessionId()));
        ((AgentBaseActivity)hostContext).TA.appendChild(sessionId);

        //Date
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getCurrentDate()));
        ((AgentBaseActivity)hostContext).TA.appendChild(date);


        String payLoad = ((AgentBaseActivity)hostContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity)hostContext).formFinalRequest(payLoad);

        // The listener is attached after construction. processFinalResponse receives the raw
        // response text, the response code and processType, which this callback treats as success
        // when it is 0.
        ServerRequest serverRequest = new ServerRequest(finalRequest,payLoad,hostContext,false);
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,  int processType) {
                try {

                    // A missing Message or Balance key makes getString or getDouble throw, which
                    // lands in the catch and still sends the receipt with an empty balance.
                    JSONObject jsonResponse = new JSONObject(response);


                    String message = jsonResponse.getString("Message");
                    // The receipt's status keeps the payment's status; the enquiry's Message does
                    // not replace it.

                    if(processType == 0){
                        //Success Case
                        Double newBalance = jsonResponse.getDouble("Balance");
                        ((AgentBaseActivity)hostContext).gv.setBalance(newBalance);

                        // Concatenating with "" turns the double into Java's decimal text, for
                        // example 1520.5 becomes "1520.5".
                        emailDetails(""+newBalance);
                    }else{
                        //Error case
                        emailDetails("");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    emailDetails("");
                }
            }
        });

    }

    /**
     * Sends the email receipt for the last payment. It puts the order id, category, status, the
     * Base64 balance and detail texts, the subject and the user's email under TA, with Statement
     * "Insert", three empty Option fields and the date. emailDetails must have filled achDetails
     * and trxnDetails first. The response is only parsed; nothing is shown to the user and
     * failures are just logged.
     */
    private void sendEmailReceipt() {

        Document doc = ((AgentBaseActivity)hostContext).getFullyFormedDoc();

        ((AgentBaseActivity)hostContext).TA.setAttribute("type", "eMail_API");


        Element machineId= doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getMachineId()));
        ((AgentBaseActivity)hostContext).TA.appendChild(machineId);

        Element mobileNumber= doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getMobileNumber()));
        ((AgentBaseActivity)hostContext).TA.appendChild(mobileNumber);

        // Each local Element here shares its name with a receipt field, so the field values are
        // read through APCPDCLFragment.this.
        Element orderId= doc.createElement("OrderID");
        orderId.appendChild(doc.createTextNode(APCPDCLFragment.this.orderId));
        ((AgentBaseActivity)hostContext).TA.appendChild(orderId);

        Element trxnCategory= doc.createElement("Trxn_category");
        trxnCategory.appendChild(doc.createTextNode(APCPDCLFragment.this.trxnCategory));
        ((AgentBaseActivity)hostContext).TA.appendChild(trxnCategory);

        Element trxnStatus= doc.createElement("Trxn_Status");
        trxnStatus.appendChild(doc.createTextNode(transactionStatus));
        ((AgentBaseActivity)hostContext).TA.appendChild(trxnStatus);

        Element achDetails= doc.createElement("Ach_Details");
        achDetails.appendChild(doc.createTextNode(APCPDCLFragment.this.achDetails));
        ((AgentBaseActivity)hostContext).TA.appendChild(achDetails);

        Element trxnDetails= doc.createElement("Trxn_Details");
        trxnDetails.appendChild(doc.createTextNode(APCPDCLFragment.this.trxnDetails));
        ((AgentBaseActivity)hostContext).TA.appendChild(trxnDetails);

        Element trxnSubject= doc.createElement("Trxn_Subject");
        trxnSubject.appendChild(doc.createTextNode(APCPDCLFragment.this.trxnSubject));
        ((AgentBaseActivity)hostContext).TA.appendChild(trxnSubject);

        Element emailId= doc.createElement("email_ID");
        emailId.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getEmailId()));
        ((AgentBaseActivity)hostContext).TA.appendChild(emailId);

        Element statement= doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("Insert"));
        ((AgentBaseActivity)hostContext).TA.appendChild(statement);

        // The three option fields are always sent, each with an empty text node.
        Element op1= doc.createElement("Option1");
        op1.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)hostContext).TA.appendChild(op1);

        Element op2= doc.createElement("Option2");
        op2.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)hostContext).TA.appendChild(op2);

        Element op3= doc.createElement("Option3");
        op3.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)hostContext).TA.appendChild(op3);

        //Date
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getCurrentDate()));
        ((AgentBaseActivity)hostContext).TA.appendChild(date);


        // The final request is derived from the finished payload. Every element must therefore be
        // appended before formNormalRequest, and the same order holds in every request method
        // here.
        String payLoad = ((AgentBaseActivity)hostContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity)hostContext).formFinalRequest(payLoad);

        ServerRequest serverRequest = new ServerRequest(finalRequest,payLoad,hostContext,false);
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,  int processType) {
                try {

                    // Only parses the response. A missing Message key or non-JSON text throws and
                    // is logged, with no effect on the screen.
                    JSONObject jsonResponse = new JSONObject(response);


                    String message = jsonResponse.getString("Message");


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds both receipt texts and sends the receipt. The balance text is the localized user-name
     * label and name, a separator, then the balance label and balance. The detail text joins
     * label/value pairs with the localized separator. Both are UTF-8 encoded into Base64 before
     * they are stored in the fields that sendEmailReceipt reads. It is only called from
     * balanceEnquiry, always with a non-null string.
     */
    private void emailDetails(String newBalance) {

        //Ach Details
        String achDetails = "";
        // An empty argument means the enquiry gave no balance, so gv's stored value is used
        // instead. For example, after a failed enquiry a stored 980.0 is shown as "980.0".
        if(newBalance.equalsIgnoreCase("")){
            achDetails = ((AgentBaseActivity)hostContext).getAppropriateLangText( "nameOfUser")+ ((AgentBaseActivity)hostContext).gv.getUserName()+((AgentBaseActivity)hostContext).getAppropriateLangText("separator")+((AgentBaseActivity)hostContext).getAppropriateLangText("balanceOfUser") +((AgentBaseActivity)hostContext).gv.getBalance();
        }else{
            achDetails = ((AgentBaseActivity)hostContext).getAppropriateLangText( "nameOfUser")+ ((AgentBaseActivity)hostContext).gv.getUserName()+((AgentBaseActivity)hostContext).getAppropriateLangText("separator")+((AgentBaseActivity)hostContext).getAppropriateLangText("balanceOfUser")+newBalance;
        }

        // Android's Base64.DEFAULT wraps the output into lines and ends it with a newline. That
        // encoded text is what goes into the Ach_Details element.
        achDetails = Base64.encodeToString(achDetails.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        APCPDCLFragment.this.achDetails = achDetails;

        String trxnDetails = "";
        // The field order is category, provider, service number, order id, consumer name, advance
        // Yes/No, bill date, due date, bill amount, charges, total and status. gstnCharges holds
        // the bill's RCFEES value set in confirmPayment.
        trxnDetails = ((AgentBaseActivity)hostContext).getAppropriateLangText("category")+trxnCategory+ ((AgentBaseActivity)hostContext).getAppropriateLangText("separator") + ((AgentBaseActivity)hostContext).getAppropriateLangText("serviceprovidereMailApi")+ providerName + ((AgentBaseActivity)hostContext).getAppropriateLangText("separator") + ((AgentBaseActivity)hostContext).getAppropriateLangText("serviceno") +
                serviceNumber + ((AgentBaseActivity)hostContext).getAppropriateLangText("separator") +
                ((AgentBaseActivity)hostContext).getAppropriateLangText("orderid") + orderId +
                ((AgentBaseActivity)hostContext).getAppropriateLangText("separator")+((AgentBaseActivity)hostContext).getAppropriateLangText("consumername") + consumerName +
                ((AgentBaseActivity)hostContext).getAppropriateLangText("separator")+((AgentBaseActivity)hostContext).getAppropriateLangText("isadvancementpayment") + advancementPayment+
                ((AgentBaseActivity)hostContext).getAppropriateLangText("separator")+((AgentBaseActivity)hostContext).getAppropriateLangText("billdate")+billDate+
                ((AgentBaseActivity)hostContext).getAppropriateLangText("separator")+((AgentBaseActivity)hostContext).getAppropriateLangText("duedate") + dueDate+
                ((AgentBaseActivity)hostContext).getAppropriateLangText("separator")+((AgentBaseActivity)hostContext).getAppropriateLangText("billamount")+ billAmount+
                ((AgentBaseActivity)hostContext).getAppropriateLangText("separator")+((AgentBaseActivity)hostContext).getAppropriateLangText("gstncharges")+gstnCharges+
                ((AgentBaseActivity)hostContext).getAppropriateLangText("separator")+((AgentBaseActivity)hostContext).getAppropriateLangText("totalamount")+totalAmount+
                ((AgentBaseActivity)hostContext).getAppropriateLangText("separator")+((AgentBaseActivity)hostContext).getAppropriateLangText("transactionstatus")+ transactionStatus;

        trxnDetails = Base64.encodeToString(trxnDetails.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        APCPDCLFragment.this.trxnDetails = trxnDetails;
        // Runs only after both encoded fields are assigned, because sendEmailReceipt reads them
        // straight from the fields.
        sendEmailReceipt();
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all inputs must
     * travel in the arguments Bundle rather than constructor parameters.
     */
    public APCPDCLFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title Parameter 1.
     * @return A new instance of fragment APCPDCLFragment.
     */
    public static APCPDCLFragment newInstance(String title, ServiceProviderDetails serviceProviderDetails, String accNo) {
        // Stores the title, the provider as a Parcelable and the account number in the arguments,
        // under the keys onCreate reads back.
        APCPDCLFragment fragment = new APCPDCLFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, title);
        args.putParcelable(ARG_PARAM2,serviceProviderDetails);
        args.putString(ARG_PARAM3,accNo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a fetched bill. It only acts while the bill view is GONE, so a response arriving while
     * a bill is shown is ignored. Amount strings are parsed as doubles and reformatted, for
     * example "1250.5" becomes "1250.50". A non-numeric or missing amount throws into fetchBill's
     * catch, which only logs it, after the view is already visible.
     */
    private void populateBillDetails(APCPDCLBillModel obj){
        if (scrollView.getVisibility() == View.GONE) {

            scrollView.setVisibility(View.VISIBLE);

            textViewAccountNumber.setText(obj.getSCNO());
            textViewCustomername.setText(obj.getCONSUMERNAME());

            textViewBill_date.setText(obj.getDISCDATE());
            textViewBillDueDate.setText(obj.getDUEDATE());
            textViewAcdAmount.setText(amountFormat.format(Double.parseDouble(obj.getACDAMT())));
            textViewBillArrears.setText(amountFormat.format(Double.parseDouble(obj.getARREARS())));
            textViewBillCurrentDemand.setText(amountFormat.format(Double.parseDouble(obj.getCURRENTDEMAND())));
            textViewCharges.setText(amountFormat.format(Double.parseDouble(obj.getRCFEES())));
            textViewEROCode.setText(obj.getERONAME());
            textViewTOTALAMT.setText(amountFormat.format(Double.parseDouble(obj.getTOTAMOUNT())));
            // The tax row is fixed at "0.00", and the payable row repeats the total, so the
            // payable amount equals TOTAMOUNT.
            textViewStax.setText("0.00");
            double finalAmount = Double.parseDouble(obj.getTOTAMOUNT());
            textViewPayable.setText(amountFormat.format(finalAmount));

            // This is a string comparison, so only the exact text "0" reveals the advance field. A
            // total of "0.00" keeps it hidden.
            if(obj.getTOTAMOUNT().equals("0")){
                textInputLayoutAdavance.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the keyboard and stops on an invalid service number. Otherwise it hides any shown bill
     * and the advance field so the next response repopulates the screen, then fetches with the
     * field's untrimmed text.
     */
    @OnClick(R.id.buttonNext)
    public void buttonNext() {
        commonHelper.hideKeyboard(hostContext,getView());

        if (!validateServiceNumber()) {
            return;
        }

        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
        }

        if (textInputLayoutAdavance.getVisibility() == View.VISIBLE) {
            textInputLayoutAdavance.setVisibility(View.GONE);
        }

        fetchBill(etFEuniqueservicenumber.getText().toString());
    }

    /**
     * Sends the payment request and shows its result. confirmPayment passes a double's text, so
     * "1250.0" is sent as "1250" while "1250.5" stays as is. A ".00" ending is also cut, so
     * "300.00" becomes "300". The success dialog's confirm button starts balanceEnquiry, which
     * leads to the email receipt.
     */
    public void submitPayment(String amount) {

        // strip a trailing ".0" / ".00" only
        if (amount.endsWith(".0")) {
            amount = amount.substring(0, amount.length() - 2);
        } else if (amount.endsWith(".00")) {
            amount = amount.substring(0, amount.length() - 3);
        }


        // For an advance the fetched total was "0", so the amount passed in is the advance alone.
        // Writing it into billModel makes CHECKOUTAMOUNT and CURRENTDEMAND carry the advance
        // instead of the zero bill.
        if(advancePaymentFlag == 1){
            //Payable set the same advance payable amount here
            billModel.setTOTAMOUNT(amount);
            billModel.setCURRENTDEMAND(amount);
        }

        Document doc = ((AgentBaseActivity)hostContext).getFullyFormedDoc();

        ((AgentBaseActivity)hostContext).TA.setAttribute("type", "APCPDCL_Paybill");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getMachineId()));
        ((AgentBaseActivity)hostContext).TA.appendChild(machineId);

        Element mobileNumber = doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getMobileNumber()));
        ((AgentBaseActivity)hostContext).TA.appendChild(mobileNumber);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getSessionId()));
        ((AgentBaseActivity)hostContext).TA.appendChild(sessionId);

        Element orderId = doc.createElement("Order_Id");
        // The generated id goes both into the request and into this.orderId, so the receipt names
        // the same order the server received.
        String orderIdGenerated = ((AgentBaseActivity)hostContext).pop.generateTransactionId(hostContext);
        orderId.appendChild(doc.createTextNode(orderIdGenerated));
        ((AgentBaseActivity)hostContext).TA.appendChild(orderId);


        this.orderId = orderIdGenerated;

        Element SCNO = doc.createElement("SCNO");
        SCNO.appendChild(doc.createTextNode(billModel.getSCNO()));
        ((AgentBaseActivity)hostContext).TA.appendChild(SCNO);

        Element Circle = doc.createElement("Circle");
        Circle.appendChild(doc.createTextNode(billModel.getCIRCLENAME()));
        ((AgentBaseActivity)hostContext).TA.appendChild(Circle);

        Element ERO = doc.createElement("ERO");
        ERO.appendChild(doc.createTextNode(billModel.getEROCODE()));
        ((AgentBaseActivity)hostContext).TA.appendChild(ERO);

        // PAYMODE and PAYCHANNEL are fixed constants, not taken from user input.
        Element PAYMODE = doc.createElement("PAYMODE");
        PAYMODE.appendChild(doc.createTextNode("DEBIT"));
        ((AgentBaseActivity)hostContext).TA.appendChild(PAYMODE);

        Element PAYCHANNEL = doc.createElement("PAYCHANNEL");
        PAYCHANNEL.appendChild(doc.createTextNode("PGW"));
        ((AgentBaseActivity)hostContext).TA.appendChild(PAYCHANNEL);

        Element CHECKOUTAMOUNT = doc.createElement("CHECKOUTAMOUNT");
        CHECKOUTAMOUNT.appendChild(doc.createTextNode(billModel.getTOTAMOUNT()));
        ((AgentBaseActivity)hostContext).TA.appendChild(CHECKOUTAMOUNT);

        Element SCTYPE = doc.createElement("SCTYPE");
        SCTYPE.appendChild(doc.createTextNode(billModel.getSCTYPE()));
        ((AgentBaseActivity)hostContext).TA.appendChild(SCTYPE);

        Element CONSUMERNAME = doc.createElement("CONSUMERNAME");
        CONSUMERNAME.appendChild(doc.createTextNode(billModel.getCONSUMERNAME()));
        ((AgentBaseActivity)hostContext).TA.appendChild(CONSUMERNAME);

        Element ARREARS = doc.createElement("ARREARS");
        ARREARS.appendChild(doc.createTextNode(billModel.getARREARS()));
        ((AgentBaseActivity)hostContext).TA.appendChild(ARREARS);

        Element CURRENTDEMAND = doc.createElement("CURRENTDEMAND");
        CURRENTDEMAND.appendChild(doc.createTextNode(billModel.getCURRENTDEMAND()));
        ((AgentBaseActivity)hostContext).TA.appendChild(CURRENTDEMAND);

        Element ACDAMT = doc.createElement("ACDAMT");
        ACDAMT.appendChild(doc.createTextNode(billModel.getACDAMT()));
        ((AgentBaseActivity)hostContext).TA.appendChild(ACDAMT);

        Element RCFEES = doc.createElement("RCFEES");
        RCFEES.appendChild(doc.createTextNode(billModel.getRCFEES()));
        ((AgentBaseActivity)hostContext).TA.appendChild(RCFEES);

        // Amount is the stripped total of bill plus advance. CHECKOUTAMOUNT comes from billModel,
        // which for an advance was just set to this same amount. Example without advance: total
        // "1250.5" gives both "1250.5".
        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(amount));
        ((AgentBaseActivity)hostContext).TA.appendChild(Amount);

        Element RDGDATE = doc.createElement("RDGDATE");
        RDGDATE.appendChild(doc.createTextNode(billModel.getRDGDATE()));
        ((AgentBaseActivity)hostContext).TA.appendChild(RDGDATE);

        Element CHECKSUM = doc.createElement("CHECKSUM");
        CHECKSUM.appendChild(doc.createTextNode(billModel.getCHECKSUM()));
        ((AgentBaseActivity)hostContext).TA.appendChild(CHECKSUM);

        // Reads the TPIN from gv. On the TPIN path confirmPayment stores the entered TPIN there
        // before calling this method. Otherwise the element carries whatever gv already holds.
        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getTpin()));
        ((AgentBaseActivity)hostContext).TA.appendChild(TPIN);

        Element platformElement = doc.createElement("Platform");
        platformElement.appendChild(doc.createTextNode("2"));
        ((AgentBaseActivity)hostContext).TA.appendChild(platformElement);

        // "0" or "1", the text form of advancePaymentFlag.
        Element AdvancePayment = doc.createElement("AdvancePayment");
        AdvancePayment.appendChild(doc.createTextNode(String.valueOf(advancePaymentFlag)));
        ((AgentBaseActivity)hostContext).TA.appendChild(AdvancePayment);

        Element DUEDATE = doc.createElement("DUEDATE");
        DUEDATE.appendChild(doc.createTextNode(billModel.getDUEDATE()));
        ((AgentBaseActivity)hostContext).TA.appendChild(DUEDATE);

        Element DISCDATE = doc.createElement("DISCDATE");
        DISCDATE.appendChild(doc.createTextNode(billModel.getDISCDATE()));
        ((AgentBaseActivity)hostContext).TA.appendChild(DISCDATE);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getCurrentDate()));
        ((AgentBaseActivity)hostContext).TA.appendChild(date);


        String payLoad = ((AgentBaseActivity)hostContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity)hostContext).formFinalRequest(payLoad);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, payLoad, hostContext);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A four-character response code is treated as success here. Any other code
                    // shows an error dialog with the server's Message and TRANSACTIONID. A missing
                    // key throws into the catch, which shows the raw response instead.
                    if (responseCode.length() == 4) {

                        new SweetAlertDialog(hostContext, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(jsonObject.getString("Message"))
                                .setContentText("TRANSACTIONID: " + jsonObject.getString("TRANSACTIONID"))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    // The enquiry request is started first, then the dialog is
                                    // dismissed and the screen is popped with onBackPressed. The
                                    // enquiry and receipt callbacks still use hostContext
                                    // afterwards.
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        //Do AUTO Balance enquiry

                                        balanceEnquiry();
                                        sDialog.dismiss();
                                        ((AgentBaseActivity) hostContext).onBackPressed();
                                    }
                                })
                                .show();

                    } else {
                        // Errors also leave the screen on confirm, so a retry means opening the
                        // bill screen again.
                        new SweetAlertDialog(hostContext, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(jsonObject.getString("Message"))
                                .setContentText("TRANSACTIONID: " + jsonObject.getString("TRANSACTIONID"))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                                ((AgentBaseActivity) hostContext).onBackPressed();
                                            }
                                        })
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commonHelper.showErrorDialog(hostContext, hostContext.getString(R.string.oops), response);
                }
            }
        });
    }

    /**
     * Works out the total due as bill total plus advance, for example "0" plus "100" gives 100.0,
     * and "1250.5" plus "0.00" gives 1250.5. It then saves the receipt data and checks the
     * balance. When the balance covers the total, it asks for a TPIN or a yes/no confirmation
     * before calling submitPayment. Otherwise it shows the shortfall.
     */
    public void confirmPayment(String enteredAdvAmount){

        double amountToBePaid = Double.parseDouble(billModel.getTOTAMOUNT()) + Double.parseDouble(enteredAdvAmount);

        //Email data
        trxnCategory = ((AgentBaseActivity)hostContext).getAppropriateLangText("electricity");
        providerName = "APCPDCL";

        serviceNumber = billModel.getSCNO();
        consumerName = billModel.getCONSUMERNAME();
        emptyText = "";
        billDate = billModel.getDISCDATE();
        dueDate = billModel.getDUEDATE();
        billAmount = billModel.getTOTAMOUNT();
        gstnCharges = billModel.getRCFEES();
        // totalAmount takes the sum computed above, while billAmount keeps the fetched total text,
        // so for an advance the receipt shows bill "0" and total 100.0.
        totalAmount = amountToBePaid;

        trxnSubject = ((AgentBaseActivity)hostContext).getAppropriateLangText("app_name") + ((AgentBaseActivity)hostContext).getAppropriateLangText("electricitybillpayment") + " " + providerName;

        // A threshold that does not parse falls back to 0.0, so every positive amount then needs a
        // TPIN when TPIN mode is on.
        Double tpinThreshold;
        try {
            tpinThreshold = Double.parseDouble(((AgentBaseActivity)hostContext).gv.getTpinThreshold());
        } catch (NumberFormatException e){
            tpinThreshold = 0.0;
        }

        double currentBalance = ((AgentBaseActivity)hostContext).gv.getBalance();

        // An amount equal to the balance is allowed. For example, a balance of 500.0 covers a
        // total of 500.0.
        if(amountToBePaid <= currentBalance) {

            // A TPIN is asked for only when both settings hold: TPIN mode "1" and TPIN required
            // "true", both compared without regard to case.
            if (((AgentBaseActivity)hostContext).gv.getTpinMode().equalsIgnoreCase("1") && ((AgentBaseActivity)hostContext).gv.isTpinRequired().equalsIgnoreCase("true")) {
                // Strictly greater, so an amount exactly at the threshold gets the plain yes/no
                // dialog instead.
                if (amountToBePaid > tpinThreshold) {

                    // The dialog and its buttons belong to the activity. Setting new click
                    // listeners here replaces any listeners set by an earlier payment.
                    AlertDialog tpinDialog = ((AgentBaseActivity) hostContext).getTPINFromUser( hostContext,((AgentBaseActivity) hostContext).getAppropriateLangText("MNPayConfirmation" , "" + amountFormat.format(amountToBePaid)));
                    ((AgentBaseActivity) hostContext).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The TPIN must be exactly four characters after trimming. Otherwise
                            // an error is shown and the dialog stays open for another try.
                            if (((AgentBaseActivity) hostContext).pop.getTrimmedEditText(((AgentBaseActivity) hostContext).et_tpin_utility_confirmTpin).length() != 4) {

                                ((AgentBaseActivity) hostContext).input_layout_tpin_utility_confirmTpin.setError(((AgentBaseActivity) hostContext).getAppropriateLangText("enterValidTPIN"));
                                ((AgentBaseActivity) hostContext).et_tpin_utility_confirmTpin.requestFocus();
                                return;
                            }

                            tpinDialog.dismiss();
                            // The TPIN is saved to gv before submitPayment runs, because
                            // submitPayment reads it from gv for the TPIN element.
                            String tpin = ((AgentBaseActivity) hostContext).pop.getTrimmedEditText(((AgentBaseActivity) hostContext).et_tpin_utility_confirmTpin);
                            ((AgentBaseActivity)hostContext).gv.setTpin(tpin);
                            submitPayment("" + amountToBePaid);
                        }
                    });
                    ((AgentBaseActivity)hostContext).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tpinDialog.dismiss();
                        }
                    });
                    tpinDialog.show();
                } else {
                    // Below or at the threshold a plain confirmation replaces the TPIN. Only the
                    // confirm button submits the payment.
                    new SweetAlertDialog(hostContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(((AgentBaseActivity)hostContext).getAppropriateLangText("areYouSure"))
                            .setContentText(((AgentBaseActivity)hostContext).getAppropriateLangText("MNPayConfirmation", "" + amountFormat.format(amountToBePaid)))
                            .setCancelText(((AgentBaseActivity)hostContext).getAppropriateLangText("noCancel"))
                            .setConfirmText(((AgentBaseActivity)hostContext).getAppropriateLangText("yesDoIt"))
                            .showCancelButton(true)
                            .setCancelClickListener(null)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    submitPayment("" + amountToBePaid);
                                }
                            })
                            .show();
                }
            } else {
                // The same confirmation is used when TPIN is switched off.
                new SweetAlertDialog(hostContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(((AgentBaseActivity)hostContext).getAppropriateLangText("areYouSure"))
                        .setContentText(((AgentBaseActivity)hostContext).getAppropriateLangText("MNPayConfirmation", "" + amountFormat.format(amountToBePaid)))
                        .setCancelText(((AgentBaseActivity)hostContext).getAppropriateLangText("noCancel"))
                        .setConfirmText(((AgentBaseActivity)hostContext).getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                submitPayment("" + amountToBePaid);
                            }
                        })
                        .show();
            }
        } else {
            // The shortfall is rounded up to a whole number, for example a total of 1250.5 against
            // a balance of 1000.0 gives 250.5, which becomes 251.
            int amountToGenerateDeficit = (int) Math.ceil(amountToBePaid - currentBalance);
            ((AgentBaseActivity)hostContext).pop.showInsufficientBalanceDialog(hostContext , ((AgentBaseActivity)hostContext).getAppropriateLangText("oops") + "\n" + ((AgentBaseActivity)hostContext).getAppropriateLangText( "insufficientBalance"), ((AgentBaseActivity)hostContext).gv.getAvailableBalanceText(), amountToGenerateDeficit);

        }
    }

    /**
     * Runs after the view is bound. It turns on the action bar's back arrow and shows the
     * provider's name as the title, installs the service-number filters and clears the field's
     * error as soon as its text changes.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            if (getActivity() instanceof AgentBaseActivity) {
                ActionBar ab = ((AgentBaseActivity)
                        getActivity()).getSupportActionBar();
                ActionBar actionBar = ab;
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(serviceProvider.getText());
            }
        }

        setupServiceNumberFilter();

        etFEuniqueservicenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the error that validateServiceNumber set, so the message disappears on
                // the next edit.
                input_layout_uniqueservicenumber.setErrorEnabled(false);
            }

        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before any view or click callback can run, since every request and dialog needs
        // it.
        hostContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null, which onActivityCreated's use of
        // serviceProvider does not allow for.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_PARAM1);
            serviceProvider = getArguments().getParcelable(ARG_PARAM2);
            accountNumber = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_apcpdcl, container, false);
        // Binds every @BindView field and @OnClick handler to this view, so none of them may be
        // used before onCreateView returns.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Requests the bill for the given service number. A four-character response code means
     * BillFetchData holds the bill, which is mapped into billModel and shown. Any other code shows
     * the server's Message in an error dialog. Parse failures on either path are only logged,
     * leaving the screen unchanged.
     */
    public void fetchBill(String accountNumber) {

        String serviceNumber = etFEuniqueservicenumber.getText().toString();

        Document doc = ((AgentBaseActivity)hostContext).getFullyFormedDoc();

        ((AgentBaseActivity)hostContext).TA.setAttribute("type", "APCPDCL_Billfecth");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getMachineId()));
        ((AgentBaseActivity)hostContext).TA.appendChild(machineId);

        Element mobileNumber = doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getMobileNumber()));
        ((AgentBaseActivity)hostContext).TA.appendChild(mobileNumber);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getSessionId()));
        ((AgentBaseActivity)hostContext).TA.appendChild(sessionId);

        Element SCNO = doc.createElement("SCNO");
        SCNO.appendChild(doc.createTextNode(accountNumber));
        ((AgentBaseActivity)hostContext).TA.appendChild(SCNO);


        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(((AgentBaseActivity)hostContext).gv.getCurrentDate()));
        ((AgentBaseActivity)hostContext).TA.appendChild(date);


        String payLoad = ((AgentBaseActivity)hostContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity)hostContext).formFinalRequest(payLoad);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, payLoad, hostContext);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                if (responseCode.length() == 4) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject billData = jsonObject.getJSONObject("BillFetchData");

                        // Gson maps the BillFetchData keys onto the model's fields by name. The
                        // anonymous TypeToken subclass supplies the target Type.
                        Type receiptModelType = new TypeToken<APCPDCLBillModel>() {
                        }.getType();
                        Gson gson = new Gson();
                        billModel = gson.fromJson(billData.toString(), receiptModelType);

                        populateBillDetails(billModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        commonHelper.showErrorDialog(hostContext, getString(R.string.oops), jsonObject.getString("Message"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Decides between an advance and a normal payment from the advance field's visibility. An
     * advance must be present, non-zero and at least 50, so "49.99" is rejected while "50" passes,
     * because the check is "< 50". A normal payment passes "0.00", which adds nothing to the bill
     * total in confirmPayment.
     */
    @OnClick(R.id.buttonPayBill)
    public void setButtonPayBill() {


        String enteredAmount;
        if (textInputLayoutAdavance.getVisibility() == View.VISIBLE) {

            // The flag is set before validation, so it is already 1 even if an invalid advance
            // stops the payment here.
            advancePaymentFlag = 1;

            if (editTextAdvance.getText().toString().isEmpty()) {
                textInputLayoutAdavance.setError(hostContext.getString(R.string.enterAdvAmount));
                return;
            }

            if (!editTextAdvance.getText().toString().isEmpty()) {
                if (Double.parseDouble(editTextAdvance.getText().toString()) == 0) {
                    textInputLayoutAdavance.setError(hostContext.getString(R.string.enterValidAmount));
                    return;
                } else if (Double.parseDouble(editTextAdvance.getText().toString()) < 50) {
                    textInputLayoutAdavance.setError("Advance Payment Amount Should be More than Rs.50.00");
                    return;
                }
            }

            //ADV Details
            advancementPayment = "Yes";

            enteredAmount = editTextAdvance.getText().toString();
        } else {

            advancePaymentFlag = 0;

            //ADV Details
            advancementPayment = "No";
            enteredAmount = "0.00";
        }

        // Every accepted path reaches this call with advancementPayment and advancePaymentFlag
        // already set for the receipt and the request.
        confirmPayment(enteredAmount);
    }

    /**
     * Installs two filters on the service-number field. The first drops a whole insertion if any
     * character in it is not an ASCII letter or digit, so pasting "AB-12" inserts nothing.
     * Returning null keeps the insertion unchanged. The length filter then caps the text at 13
     * characters.
     */
    public void setupServiceNumberFilter() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        };
        etFEuniqueservicenumber.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(13)});
    }

    /**
     * Checks the trimmed service number. Empty and shorter-than-13 inputs get the same error text
     * and focus. Together with the 13-character cap, only numbers of exactly 13 characters pass.
     */
    public boolean validateServiceNumber() {
        if (((AgentBaseActivity)hostContext).pop.getTrimmedPasteText(etFEuniqueservicenumber).length() == 0) {
            input_layout_uniqueservicenumber.setError(((AgentBaseActivity)hostContext).getAppropriateLangText("enterValidServiceNo"));
            etFEuniqueservicenumber.requestFocus();
            return false;
        } else if (((AgentBaseActivity)hostContext).pop.getTrimmedPasteText(etFEuniqueservicenumber).length() < 13) {
            input_layout_uniqueservicenumber.setError(((AgentBaseActivity)hostContext).getAppropriateLangText("enterValidServiceNo"));
            etFEuniqueservicenumber.requestFocus();
            return false;
        }
        return true;
    }

}
