/*
 * Shows an electricity bill fetched by an earlier enquiry, adds the passed-in charges and tax to
 * get the amount to pay, and carries out the payment. The flow runs: the button, then startPayment
 * (checks for dues and balance, then asks for a TPIN or a plain confirmation), then
 * submitBillPayment (XML pay request). On success it continues to refreshBalance,
 * sendBalanceEnquiry, buildEmailPayload and finally sendEmailRequest. Each request is built
 * through the host activity, which must be an AgentBaseActivity. Plain string fields act as a
 * hand-off: startPayment and submitBillPayment fill them, and the email step reads them later, so
 * that call order must hold.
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

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.NPDCLBillEnquiryResponse;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NpdclBillDetailsFragment extends Fragment  {


    private TextView scnoText, uscnoText, nameText, custCategoryText, circleCodeText,
            eroCodeText, eroNameText, sectionCodeText, sectionNameText, areaCodeText, billingAgencyCodeText,
            billDateText, currentMonthDemandText, arrearAmountText, acdAmountDueText, paymentDoneText,
            billTotalAmountText, transactionChargesText, netPayableText, gstaxText;

    private Button payBillButton;

    /**
     * Filled in onCreate from the arguments written by newInstance; serviceTax and charges stay
     * strings and are parsed as numbers both when the view is built and when payment starts.
     */
    private NPDCLBillEnquiryResponse billResponse;
    private ServiceProviderDetails providerDetails;
    private String serviceTax, charges;


    private DetailsListener listener;

    /**
     * Packs the four inputs under the keys "bill_response", "sp_model", "service_tax" and
     * "charges"; onCreate reads back the same keys, so a renamed key on one side leaves that field
     * null.
     */
    public static NpdclBillDetailsFragment newInstance(NPDCLBillEnquiryResponse billResponse, ServiceProviderDetails serviceProviderDetailsModel, String serviceTax, String charges) {
        NpdclBillDetailsFragment fragment = new NpdclBillDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("bill_response", billResponse);
        args.putParcelable("sp_model", serviceProviderDetailsModel);
        args.putString("service_tax", serviceTax);
        args.putString("charges", charges);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, and onCreateView then fails on its first use
        // of billResponse, so the fragment must be created through newInstance.
        if (getArguments() != null) {
            billResponse = getArguments().getParcelable("bill_response");
            providerDetails = getArguments().getParcelable("sp_model");
            serviceTax = getArguments().getString("service_tax");
            charges = getArguments().getString("charges");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_npdclbill_details, container, false);


        scnoText = view.findViewById(R.id.textViewconfServiceNum);
        uscnoText = view.findViewById(R.id.textViewconfUniqueServiceNum);
        nameText = view.findViewById(R.id.textViewconfName);
        custCategoryText = view.findViewById(R.id.textViewconfCustCategory);
        circleCodeText = view.findViewById(R.id.textViewconfCircleCode);
        eroCodeText = view.findViewById(R.id.textViewconfEroCode);
        eroNameText = view.findViewById(R.id.textViewconfEroName);
        sectionCodeText = view.findViewById(R.id.textViewconfSectionCode);
        sectionNameText = view.findViewById(R.id.textViewconfSectionName);
        areaCodeText = view.findViewById(R.id.textViewconfAreaCode);
        billingAgencyCodeText = view.findViewById(R.id.textViewconfBillingAgenyCode);
        billDateText = view.findViewById(R.id.textViewconfBillDate);
        currentMonthDemandText = view.findViewById(R.id.textViewconfCurrentMonthDemand);
        arrearAmountText = view.findViewById(R.id.textViewconfArrearAmount);
        acdAmountDueText = view.findViewById(R.id.textViewconfAcdAmountDue);
        paymentDoneText = view.findViewById(R.id.textViewconfPaymentDone);
        billTotalAmountText = view.findViewById(R.id.textViewconfBillTotalAmount);
        transactionChargesText = view.findViewById(R.id.textViewconfTransactionCharges);
        gstaxText = view.findViewById(R.id.textViewgstax);
        netPayableText=view.findViewById(R.id.textViewconfNetPaybleAmount);


        payBillButton = view.findViewById(R.id.buttonPayBill);


        // Each bill field is shown as the raw string from the response, with no formatting; only
        // the net payable line below is formatted.
        scnoText.setText(billResponse.getScno());
        uscnoText.setText(billResponse.getUscno());
        nameText.setText(billResponse.getName());
        custCategoryText.setText(billResponse.getCustomerCatetogy());
        circleCodeText.setText(billResponse.getCircleCode());
        eroCodeText.setText(billResponse.getEroCode());
        eroNameText.setText(billResponse.getEroName());
        sectionCodeText.setText(billResponse.getSectionCode());
        sectionNameText.setText(billResponse.getSectionName());
        areaCodeText.setText(billResponse.getAreaCode());
        billingAgencyCodeText.setText(billResponse.getBillingAgencyCode());
        billDateText.setText(billResponse.getBillDate());
        currentMonthDemandText.setText(billResponse.getCurrentMonthDemand());
        arrearAmountText.setText(billResponse.getArrearAmount());
        acdAmountDueText.setText(billResponse.getAcdAmountDue());
        paymentDoneText.setText(billResponse.getPaymentDone());
        billTotalAmountText.setText(billResponse.getBillTotalAmount());
        transactionChargesText.setText(charges);
        gstaxText.setText(serviceTax);
        // The bill total, charges and tax must all be numeric strings: Double.parseDouble throws
        // NumberFormatException on text and NullPointerException on null, which would fail the
        // whole view creation.
        Double billamount=Double.parseDouble(billResponse.getBillTotalAmount());
        Double providerchrages=Double.parseDouble(charges);
        Double tax=Double.parseDouble(serviceTax);
        // Example: a bill total of "1200.50", charges of "10" and tax of "1.80" give 1212.30,
        // shown as "1212.30".
        final Double netPayable = billamount +  providerchrages + tax;
        netPayableText.setText("" + amountFormat.format(netPayable));




        // netPayable is final so the click listener can capture it; the amount charged is fixed
        // when the view is built and is not recomputed on later clicks.
        payBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFlag = "No";
                startPayment(netPayable);
            }
        });
        return view;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every later request and dialog casts this stored context to AgentBaseActivity, so
        // hosting the fragment in any other activity causes a ClassCastException on first use.
        activity = context;
    }

    Context activity;

    WalletDialogHelper utils = new WalletDialogHelper();

    /**
     * These fields collect the values used by the email payload. trxnStatus stays "Success",
     * since the email is sent only after a successful payment.
     */
    String
            trxnCategory = "",
            serviceProviderCode = "",
            uniqueServiceNo = "",
            serviceNo = "",
            consumerName = "",
            unusedField = "",
            confirmFlag = "",
            billDate = "",
            dueDate = "",
            billAmount = "",
            trxnStatus = "Success",
            trxnSubject = "",
            orderId = "",
            achDetails = "",
            trxnDetails = "";
    /**
     * gstnCharges (tax plus charges) and totalAmount (net payable) are set by startPayment and are
     * read only when the email details are built.
     */
    Double
            gstnCharges = 0.00,
            totalAmount = 0.00;

    /**
     * "0.00" always gives two decimals and at least one integer digit, so 5 becomes "5.00" and 0.5
     * becomes "0.50".
     */
    DecimalFormat amountFormat = new DecimalFormat("0.00");

    public interface DetailsListener {
    }

    /**
     * Entry point for a payment, reached from the pay button with the precomputed net payable. It
     * either stops on zero dues, shows an insufficient balance dialog, or opens a confirmation
     * that leads to submitBillPayment.
     */
    public void startPayment(Double totalAmount) {


        // A net payable of zero or less, which can happen when charges and tax are zero and the
        // bill total is zero or negative, ends with a "no dues" error and sends nothing.
        if (totalAmount <= 0.00) {

            utils.showErrorDialog(getActivity(),

                    utils.getLocalizedString("oops", activity),

                    utils.getLocalizedString("noDues", activity));

            return;

        } else {
            // These assignments record the bill for the email sent after a successful payment;
            // they must happen here, before submitBillPayment, because the email step reads them
            // without re-reading the bill.
            trxnCategory = ((AgentBaseActivity) activity).getAppropriateLangText("electricity");
            // This code is what the subject line and email text show; the pay request itself sends
            // a separate provider value, "TNE", in its Serviceprovider element.
            serviceProviderCode = "TSNPDCL";
            uniqueServiceNo = billResponse.getUscno();
            serviceNo = billResponse.getScno();
            consumerName = billResponse.getName();
            unusedField = "";
            billDate = billResponse.getBillDate();
            dueDate = billResponse.getBillDueDate();
            billAmount = billResponse.getBillTotalAmount();
            // The GST and charges are the service tax and charges added to the net payable.
            gstnCharges = Double.parseDouble(serviceTax) + Double.parseDouble(charges);
            // The parameter shadows the field, so this.totalAmount is needed to store it for the
            // email.
            this.totalAmount = totalAmount;
            // The three texts are joined as they are, with a space only before the provider code.
            trxnSubject = ((AgentBaseActivity) activity).getAppropriateLangText("app_name") + ((AgentBaseActivity) activity).getAppropriateLangText("electricitybillpayment") + " " + serviceProviderCode;
            // If the stored limit is not a number, transLimit stays 0.00, so any positive amount
            // counts as over the limit and the TPIN is asked for whenever both TPIN flags are on.
            Double transLimit = 0.00;
            try {
                transLimit = Double.parseDouble(((AgentBaseActivity) activity).gv.getTransactionLimit());
            } catch (NumberFormatException nfe) {
                //Do nothing
            }

            final Double balance = ((AgentBaseActivity) activity).gv.getBalance();
            // An amount equal to the balance is allowed; only a strictly larger amount reaches the
            // insufficient balance branch.
            if (totalAmount <= balance) {
                // Above the transaction limit the TPIN is asked for, otherwise a plain confirmation is shown
                if (((AgentBaseActivity) activity).gv.getTpinFlag().equalsIgnoreCase("1") && ((AgentBaseActivity) activity).gv.getTpinEnabled().equalsIgnoreCase("true") && (totalAmount > transLimit)) {

                    // The dialog's confirm and cancel buttons are fields of the activity, so
                    // setOnClickListener here replaces whatever listener an earlier payment screen
                    // attached to them.
                    final androidx.appcompat.app.AlertDialog dialog = ((AgentBaseActivity) activity).getTPINFromUser(activity,

                            ((AgentBaseActivity) activity).getAppropriateLangText("MNPayConfirmation", "" + amountFormat.format(totalAmount)));

                    ((AgentBaseActivity) activity).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Only an entry of exactly four characters is accepted; three or five
                            // characters leave the dialog open with an error and focus back on the
                            // field.
                            if (((AgentBaseActivity) activity).pop.getEditTextValue(((AgentBaseActivity) activity).et_tpin_utility_confirmTpin).length() != 4) {

                                ((AgentBaseActivity) activity).input_layout_tpin_utility_confirmTpin.setError(((AgentBaseActivity) activity).getAppropriateLangText("enterValidTPIN"));

                                ((AgentBaseActivity) activity).et_tpin_utility_confirmTpin.requestFocus();

                            } else {

                                dialog.dismiss();

                                //To get tPin Value
                                final String tPinValue = ((AgentBaseActivity) activity).pop.getEditTextValue(((AgentBaseActivity) activity).et_tpin_utility_confirmTpin);
                                //To store TPIN Value to globalVar
                                ((AgentBaseActivity) activity).gv.setTpin(tPinValue);

                                submitBillPayment(tPinValue);

                            }
                        }

                    });

                    ((AgentBaseActivity) activity).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                        }
                    });

                    dialog.show();
                } else {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)

                            .setTitleText(((AgentBaseActivity) activity).getAppropriateLangText("areYouSure"))

                            .setContentText(((AgentBaseActivity) activity).getAppropriateLangText("MNPayConfirmation", "" + amountFormat.format(totalAmount)))

                            .setCancelText(((AgentBaseActivity) activity).getAppropriateLangText("noCancel"))

                            .setConfirmText(((AgentBaseActivity) activity).getAppropriateLangText("yesDoIt")).showCancelButton(true).setCancelClickListener(null)

                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override

                                public void onClick(SweetAlertDialog sDialog) {

                                    sDialog.dismiss();
                                    // Without a TPIN step the request is still built, with an
                                    // empty TPIN element.
                                    submitBillPayment("");

                                }
                            })

                            .show();

                }

            } else {

                // The shortfall is rounded up to a whole unit: with a total of 1212.30 and a
                // balance of 1000.00, the difference of 212.30 becomes 213.
                int shortfall = (int) Math.ceil(totalAmount - balance);

                ((AgentBaseActivity) activity).pop

                        .showInsufficientBalanceDialog(activity, ((AgentBaseActivity) activity).getAppropriateLangText("oops") + "\n" + ((AgentBaseActivity) activity).getAppropriateLangText("insufficientBalance"), ((AgentBaseActivity) activity).gv.getInsufficientBalanceInfo(), shortfall);

            }
        }

    }

    /**
     * Builds the pay request as XML on the activity's document, gives the request type as an
     * attribute of the activity's TA element, and sends it with a callback that handles success,
     * failure and unreadable replies. The elements are created from the returned document and
     * appended to TA, so TA must belong to that document, because DOM rejects appending a node
     * from another document.
     */
    public void submitBillPayment(String mPin){


        Document document = ((AgentBaseActivity) activity).getFullyFormedDoc();
        ((AgentBaseActivity) activity).TA.setAttribute("type", "TSNPDCLPayBill");


        Element machineID = document.createElement("Machine_Id");
        machineID.appendChild(document.createTextNode(((AgentBaseActivity) activity).gv.getMachineId()));
        ((AgentBaseActivity) activity).TA.appendChild(machineID);

        Element mobileNumber = document.createElement("Mobile_num");
        mobileNumber.appendChild(document.createTextNode(((AgentBaseActivity) activity).gv.getMobileNumber()));
        ((AgentBaseActivity) activity).TA.appendChild(mobileNumber);

        Element sessionId = document.createElement("Session_Id");
        sessionId.appendChild(document.createTextNode(((AgentBaseActivity) activity).gv.getSessionId()));
        ((AgentBaseActivity) activity).TA.appendChild(sessionId);


        Element order_Id = document.createElement("Order_Id");

        // The generated id is kept in orderId so the email sent later names the same order as this
        // request.
        String ran = utils.generateTransactionId((AgentBaseActivity) activity);
        order_Id.appendChild(document.createTextNode(ran));
        ((AgentBaseActivity) activity).TA.appendChild(order_Id);
        orderId = ran;

        Element ero = document.createElement("ERO");
        ero.appendChild(document.createTextNode(billResponse.getEroCode()));
        ((AgentBaseActivity) activity).TA.appendChild(ero);

        Element scano = document.createElement("SCNO");
        scano.appendChild(document.createTextNode( billResponse.getScno()));
        ((AgentBaseActivity) activity).TA.appendChild(scano);

        Element amount = document.createElement("Amount");
        // The Amount element carries the bill total from the enquiry response, not the net payable
        // that includes charges and tax.
        amount.appendChild(document.createTextNode(billResponse.getBillTotalAmount()));
        ((AgentBaseActivity) activity).TA.appendChild(amount);



        Element mpin = document.createElement("TPIN");
        // Holds the four-character TPIN from the dialog, or an empty string when the plain
        // confirmation path was used.
        mpin.appendChild(document.createTextNode(mPin));
        ((AgentBaseActivity) activity).TA.appendChild(mpin);

        Element providerCode = document.createElement("Serviceprovider");
        providerCode.appendChild(document.createTextNode("TNE"));
        ((AgentBaseActivity) activity).TA.appendChild(providerCode);



        // The activity turns the document into a plain request string, then derives the final
        // request from it; both strings are given to the request object.
        String normalRequest = ((AgentBaseActivity) activity).formNormalRequest(document);
        String finalRequest = ((AgentBaseActivity) activity).formFinalRequest(normalRequest);

        VolleyCallBackRequest mVolleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, activity);
        mVolleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response,
                                             String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");

                    // Any four-character response code counts as success; other lengths show the
                    // server's Message in a failure dialog.
                    if (responseCode.length() == 4){
                        ((AgentBaseActivity) activity).callBalanceEnquiry(activity);

                        String receipt_no = "";
                        String trxn_id = "";

                        // If receiptNo is missing, both lines stay empty. If only transactionID is
                        // missing, the receipt line is kept. A missing statusSummary throws after
                        // both are set, so its value is read only as a check and then discarded.
                        try {
                            JSONObject InsertPayresponse= jsonObject.getJSONObject("InsertPayresponse");
                            receipt_no = "Receipt No. : " + InsertPayresponse.getString("receiptNo");
                            trxn_id = "Transaction ID : " + InsertPayresponse.getString("transactionID");
                            InsertPayresponse.getString("statusSummary");
                        }catch (Exception e){

                        }


                        ((AgentBaseActivity) activity).pop.showSuccessDialog(
                                activity,
                                message,
                                receipt_no +"\n"+trxn_id,
                                false);

                        // Starts the chain that ends in the email request; it runs after
                        // callBalanceEnquiry above, so a successful payment sends two balance
                        // requests.
                        refreshBalance();
                    }

                    else {
                        ((AgentBaseActivity) activity).pop

                                .showFailureDialog(activity, jsonObject.getString("Message"));
                    }

                }catch (Exception e) {
                    // A reply that is not JSON, or that lacks Message, reaches this branch, and
                    // the raw response text is shown to the user.
                    e.printStackTrace();
                    ((AgentBaseActivity) activity).pop.showErrorDialog(activity, activity.getString(R.string.oops), response);
                }
            }
        });
    }


    /**
     * Requests the current balance so the email can report it; every outcome of the reply,
     * including a failed parse, still calls sendEmailPayload, so the email is always attempted.
     */
    private void sendBalanceEnquiry() {
        Document document = ((AgentBaseActivity) activity).getFullyFormedDoc();
        ((AgentBaseActivity) activity).TA.setAttribute("type", "Balance_Enquiry");

        Element machineID = document.createElement("Machine_Id");
        machineID.appendChild(document.createTextNode(((AgentBaseActivity) activity).gv.getMachineId()));
        ((AgentBaseActivity) activity).TA.appendChild(machineID);

        Element mobileNumber = document.createElement("Mobile_num");
        mobileNumber.appendChild(document.createTextNode(((AgentBaseActivity) activity).gv.getMobileNumber()));
        ((AgentBaseActivity) activity).TA.appendChild(mobileNumber);

        Element sessionId = document.createElement("Session_Id");
        sessionId.appendChild(document.createTextNode(((AgentBaseActivity) activity).gv.getSessionId()));
        ((AgentBaseActivity) activity).TA.appendChild(sessionId);

        Element date = document.createElement("Date");
        date.appendChild(document.createTextNode(((AgentBaseActivity) activity).gv.getCurrentDate()));
        ((AgentBaseActivity) activity).TA.appendChild(date);

        String balEnqNormal = ((AgentBaseActivity) activity).formNormalRequest(document);

        String balEnqFinal = ((AgentBaseActivity) activity).formFinalRequest(balEnqNormal);

        ServerRequest balEnqRequest = new ServerRequest(balEnqFinal, balEnqNormal, activity, false);

        balEnqRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // trxnStatus keeps the payment's status for the email built next; the balance
                    // enquiry's Message does not replace it.

                    if (processType == 0) {
                        // getDouble throws when Balance is missing or not numeric, which falls
                        // through to the catch and sends the email with an empty status.
                        Double balance = jsonObject.getDouble("Balance");
                        ((AgentBaseActivity) activity).gv.setBalance(balance);

                        // The balance is turned into text with Double's own formatting, so 987.5
                        // appears as "987.5" rather than the two-decimal form used elsewhere.
                        sendEmailPayload(balance + "");
                    } else {
                        sendEmailPayload("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendEmailPayload("");
                }
            }
        });
    }

    public void refreshBalance() {
        sendBalanceEnquiry();
    }
    /**
     * Sends the notification request. It relies on orderId from submitBillPayment, the bill fields
     * from startPayment, and achDetails and trxnDetails from buildEmailPayload, so it must run
     * only after all three.
     */
    private void sendEmailRequest() {
        Document document = ((AgentBaseActivity) activity).getFullyFormedDoc();
        ((AgentBaseActivity) activity).TA.setAttribute("type", "eMail_API");

        Element machineID = document.createElement("Machine_Id");
        machineID.appendChild(document.createTextNode(((AgentBaseActivity) activity).gv.getMachineId()));
        ((AgentBaseActivity) activity).TA.appendChild(machineID);

        Element mobileNumber = document.createElement("Mobile_num");
        mobileNumber.appendChild(document.createTextNode(((AgentBaseActivity) activity).gv.getMobileNumber()));
        ((AgentBaseActivity) activity).TA.appendChild(mobileNumber);

        Element order_id = document.createElement("OrderID");
        order_id.appendChild(document.createTextNode(orderId));
        ((AgentBaseActivity) activity).TA.appendChild(order_id);

        Element trxnCategory2 = document.createElement("Trxn_category");
        trxnCategory2.appendChild(document.createTextNode(trxnCategory));
        ((AgentBaseActivity) activity).TA.appendChild(trxnCategory2);

        Element trxnStatus1 = document.createElement("Trxn_Status");
        trxnStatus1.appendChild(document.createTextNode(trxnStatus));
        ((AgentBaseActivity) activity).TA.appendChild(trxnStatus1);

        Element achDetails1 = document.createElement("Ach_Details");
        achDetails1.appendChild(document.createTextNode(achDetails));
        ((AgentBaseActivity) activity).TA.appendChild(achDetails1);

        Element trxnDetails1 = document.createElement("Trxn_Details");
        trxnDetails1.appendChild(document.createTextNode(trxnDetails));
        ((AgentBaseActivity) activity).TA.appendChild(trxnDetails1);

        Element trxnSubject1 = document.createElement("Trxn_Subject");
        trxnSubject1.appendChild(document.createTextNode(trxnSubject));
        ((AgentBaseActivity) activity).TA.appendChild(trxnSubject1);

        Element emailId = document.createElement("email_ID");
        emailId.appendChild(document.createTextNode(((AgentBaseActivity) activity).gv.getEmailId()));
        ((AgentBaseActivity) activity).TA.appendChild(emailId);

        // Statement is always "Insert", and Option1 to Option3 are always sent empty.
        Element statement = document.createElement("Statement");
        statement.appendChild(document.createTextNode("Insert"));
        ((AgentBaseActivity) activity).TA.appendChild(statement);

        Element option1 = document.createElement("Option1");
        option1.appendChild(document.createTextNode(""));
        ((AgentBaseActivity) activity).TA.appendChild(option1);

        Element option2 = document.createElement("Option2");
        option2.appendChild(document.createTextNode(""));
        ((AgentBaseActivity) activity).TA.appendChild(option2);

        Element option3 = document.createElement("Option3");
        option3.appendChild(document.createTextNode(""));
        ((AgentBaseActivity) activity).TA.appendChild(option3);

        Element date = document.createElement("Date");
        date.appendChild(document.createTextNode(((AgentBaseActivity) activity).gv.getCurrentDate()));
        ((AgentBaseActivity) activity).TA.appendChild(date);

        String emailNormal = ((AgentBaseActivity) activity).formNormalRequest(document);

        String emailFinal = ((AgentBaseActivity) activity).formFinalRequest(emailNormal);

        ServerRequest emailRequest = new ServerRequest(emailFinal, emailNormal, activity, false);

        emailRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The reply's Message is read and discarded; a missing Message or a non-JSON
                    // reply is only logged, and the user is shown nothing.
                    new JSONObject(response).getString("Message");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the two Base64 texts that the email request carries, then sends it. An empty
     * balanceStatus means no fresh balance was read, so the balance stored on the activity is used
     * instead.
     */
    private void buildEmailPayload(String balanceStatus) {
        byte[] bytes = null;
        String payload = "";
        // equalsIgnoreCase("") matches only the empty string, so any non-empty text, even one that
        // is not a number, is put into the message as it is.
        if (balanceStatus.equalsIgnoreCase("")) {
            payload = ((AgentBaseActivity) activity).getAppropriateLangText("nameOfUser") +
                    ((AgentBaseActivity) activity).gv.getUserName() +
                    ((AgentBaseActivity) activity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) activity).getAppropriateLangText("balanceOfUser") +
                    ((AgentBaseActivity) activity).gv.getBalance();
        } else {
            payload = ((AgentBaseActivity) activity).getAppropriateLangText("nameOfUser") +
                    ((AgentBaseActivity) activity).gv.getUserName() +
                    ((AgentBaseActivity) activity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) activity).getAppropriateLangText("balanceOfUser") +
                    balanceStatus;
        }

        bytes = payload.getBytes(StandardCharsets.UTF_8);
        // Base64.DEFAULT breaks the output into lines of 76 characters and ends it with a newline,
        // so achDetails can contain line breaks.
        achDetails = Base64.encodeToString(bytes, Base64.DEFAULT);


        // Joins localized labels and stored values with the "separator" text. The bill amount is
        // re-parsed and formatted to two decimals, so "1200.5" becomes "1200.50". The trxnStatus
        // value stays "Success" because nothing in this class changes it.
        String payload1 = ((AgentBaseActivity) activity).getAppropriateLangText("category") +
                trxnCategory +
                ((AgentBaseActivity) activity).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activity).getAppropriateLangText("serviceprovidereMailApi") +
                serviceProviderCode +
                ((AgentBaseActivity) activity).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activity).getAppropriateLangText("uniqueserviceno") +
                uniqueServiceNo +
                ((AgentBaseActivity) activity).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activity).getAppropriateLangText("serviceno") +
                serviceNo +
                ((AgentBaseActivity) activity).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activity).getAppropriateLangText("orderid") +
                orderId +
                ((AgentBaseActivity) activity).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activity).getAppropriateLangText("consumername") +
                consumerName +
                ((AgentBaseActivity) activity).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activity).getAppropriateLangText("billdate") +
                billDate +
                ((AgentBaseActivity) activity).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activity).getAppropriateLangText("duedate") +
                dueDate +
                ((AgentBaseActivity) activity).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activity).getAppropriateLangText("billamount") +
                amountFormat.format(Double.parseDouble(billAmount)) +
                ((AgentBaseActivity) activity).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activity).getAppropriateLangText("gstncharges") +
                amountFormat.format(gstnCharges) +
                ((AgentBaseActivity) activity).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activity).getAppropriateLangText("totalamount") +
                amountFormat.format(totalAmount) +
                ((AgentBaseActivity) activity).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activity).getAppropriateLangText("transactionstatus") +
                trxnStatus;

        byte[] byteArray = payload1.getBytes(StandardCharsets.UTF_8);
        // Encoded the same way as achDetails; sendEmailRequest must follow these assignments,
        // because it reads the fields when it builds its document.
        trxnDetails = Base64.encodeToString(byteArray, Base64.DEFAULT);

        sendEmailRequest();
    }
    /**
     * Called from each outcome of the balance enquiry reply; it only hands the status on to
     * buildEmailPayload.
     */
    private void sendEmailPayload(String balanceStatus) {
        buildEmailPayload(balanceStatus);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
