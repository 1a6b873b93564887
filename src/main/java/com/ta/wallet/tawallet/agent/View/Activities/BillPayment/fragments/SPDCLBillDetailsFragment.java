/*
 * Shows the enquiry result for one electricity bill, works out the amount to pay, and carries a
 * payment from the pay button through to the server and then to an email record. onCreate reads
 * the arguments from newInstance. onActivityCreated fills the views and computes totalAmount, and
 * pay_Bill then dispatches on the provider value: "TSE" goes through processSpdclPayment and
 * submitPayBill, "AEE" through processEpdclPayment and payEpdclBill. Each path checks the wallet
 * balance, asks for a TPIN or a plain confirmation, then posts an XML request built on the host's
 * TA element. A reply taken as success leads to fetchBalance, prepareEmailDetails and sendEmail in
 * that order, which read the fields filled along the way; every step casts hostActivity to
 * AgentBaseActivity, so the fragment must be attached to one.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.EPDCLBillDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.SPDCLBillEnquiryResponse;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds the model for whichever bill type it was created with: onCreate sets enquiryResponse or
 * epdclBillDetails when newInstance got a matching type, and neither when it got anything else.
 */
public class SPDCLBillDetailsFragment extends Fragment {

    /**
     * Set in onCreate only when the argument is an SPDCLBillEnquiryResponse; the TSE payment path
     * and submitPayBill read it directly, so that path needs this model to be present.
     */
    private SPDCLBillEnquiryResponse enquiryResponse;
    /**
     * Fee and tax as strings from the caller; onActivityCreated parses both with
     * Double.parseDouble, so each must be a numeric string such as "10.00".
     */
    private String charges, gst;
    /**
     * Provider descriptor whose getValue() chooses the flow in pay_Bill and onActivityCreated:
     * "TSE" or "AEE", compared ignoring case.
     */
    private ServiceProviderDetails serviceProvider;
    /**
     * Set in onCreate only when the argument is an EPDCLBillDetails; a non-null value makes
     * onActivityCreated and prepareEmailDetails take the EPDCL form.
     */
    EPDCLBillDetails epdclBillDetails;

    @BindView(R.id.textViewAccountNumber)
    TextView textViewAccountNumber;
    @BindView(R.id.textViewCustomername)
    TextView textViewCustomername;
    @BindView(R.id.textViewBill_date)
    TextView textViewBill_date;
    @BindView(R.id.textViewBillDueDate)
    TextView textViewBillDueDate;
    @BindView(R.id.textViewBillDueAmount)
    TextView textViewBillDueAmount;
    @BindView(R.id.textViewAcdAMountTXNNo)
    TextView textViewAcdAMountTXNNo;
    @BindView(R.id.textViewAcdAmount)
    TextView textViewAcdAmount;
    @BindView(R.id.textViewCustomerAddress)
    TextView textViewCustomerAddress;
    @BindView(R.id.textViewEROCode)
    TextView textViewEROCode;
    @BindView(R.id.textViewCharges)
    TextView textViewCharges;
    @BindView(R.id.textViewStax)
    TextView textViewStax;
    @BindView(R.id.textViewTOTALAMT)
    TextView textViewTOTALAMT;
    @BindView(R.id.editTextAdvance)
    EditText editTextAdvance;
    @BindView(R.id.textViewadvance_note)
    TextView textViewadvance_note;
    @BindView(R.id.textViewPayable)
    TextView textViewPayable;
    @BindView(R.id.buttonPayBill)
    Button buttonPayBill;
    @BindView(R.id.textInputLayoutAdavance)
    TextInputLayout textInputLayoutAdavance;


    /**
     * True only when the provider is TSE and totalAmount is exactly 0, set in onActivityCreated;
     * the advance field is then shown, checked in pay_Bill and its value is added to the payment.
     */
    boolean advancePayment = false;
    /**
     * Sum of gst, charges and the bill's TOTALAMT, set in onActivityCreated; it stays 0 when
     * neither model is present.
     */
    double totalAmount = 0.00;
    /**
     * Pattern "0.00" always gives two decimals, so 511.8 is shown as "511.80"; used for labels,
     * dialogs, the sent total and the email figures.
     */
    DecimalFormat amountFormat = new DecimalFormat("0.00");
    /**
     * Fields from here to trxnDetails are filled by the payment methods and read later by
     * prepareEmailDetails and sendEmail; each keeps its empty default if the step that fills it is
     * skipped or throws.
     */
    String category = "";
    String providerName = "";
    String uniqueServiceNo = "";
    String serviceNo = "";
    String consumerName = "";
    String paymentType = "";
    /**
     * "Yes" or "No", copied from advancePayment in processSpdclPayment; only the SPDCL email
     * layout prints it.
     */
    String isAdvancementPayment = "";
    String billDate = "";
    String dueDate = "";
    /**
     * Email bill figure: the enquiry TOTALAMT, or for an SPDCL advance the payAmount as a string;
     * prepareEmailDetails parses it back with Double.parseDouble.
     */
    String billAmount = "";
    /**
     * gst plus charges only, without the bill amount; it is printed as the GST and charges line of
     * the email.
     */
    Double gstCharges = 0.00;
    /**
     * Email total: payAmount on the SPDCL path, totalAmount on the EPDCL path.
     */
    Double totalPayable = 0.00;
    /**
     * Starts as "Success" and is replaced by the server's Message once a pay reply reaches the
     * step that reads it; sendEmail sends whichever value is current.
     */
    String transactionStatus = "Success";
    String transactionSubject = "";
    /**
     * Order id generated by the last pay request; the email request sends the same id so both
     * records refer to one payment.
     */
    String orderId = "";
    /**
     * Base64 texts built in prepareEmailDetails and sent by sendEmail as Ach_Details and
     * Trxn_Details.
     */
    String achDetails = "";
    String trxnDetails = "";

    /**
     * Set in onAttach and cast to AgentBaseActivity for dialogs, translated text, session values
     * held in gv and request building.
     */
    Context hostActivity;

    public SPDCLBillDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SPDCLBillDetailsFragment.
     */
    public static SPDCLBillDetailsFragment newInstance(Object enquiryResponse,
                                                       String charges,
                                                       String gstCharges, ServiceProviderDetails requestID) {
        // Only the two known model types are stored under "EnquiryResponse"; any other object,
        // including null, leaves the key out, and onCreate then sets neither model.
        SPDCLBillDetailsFragment fragment = new SPDCLBillDetailsFragment();
        Bundle args = new Bundle();
        if (enquiryResponse instanceof SPDCLBillEnquiryResponse) {
            args.putParcelable("EnquiryResponse", (SPDCLBillEnquiryResponse) enquiryResponse);
        } else if (enquiryResponse instanceof EPDCLBillDetails) {
            args.putParcelable("EnquiryResponse", (EPDCLBillDetails) enquiryResponse);
        }
        // The keys written here must match those read in onCreate; the provider goes under
        // "RequestID", the key onCreate reads it back from.
        args.putString("charges", charges);
        args.putString("gst", gstCharges);
        args.putParcelable("RequestID", requestID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The stored model's runtime type decides which field is set, mirroring the instanceof
            // checks in newInstance.
            Parcelable response = getArguments().getParcelable("EnquiryResponse");
            if (response instanceof SPDCLBillEnquiryResponse) {
                enquiryResponse = (SPDCLBillEnquiryResponse) response;
            } else if (response instanceof EPDCLBillDetails) {
                epdclBillDetails = (EPDCLBillDetails) response;
            }

            // Both strings are parsed as numbers in onActivityCreated, so callers must supply them
            // through newInstance.
            charges = getArguments().getString("charges");
            gst = getArguments().getString("gst");
            serviceProvider = getArguments().getParcelable("RequestID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_spdclbill_details, container, false);
        // Binds the @BindView fields and the @OnClick handler to this view; until it runs the view
        // fields are null, and onActivityCreated depends on them being bound.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Bound by ButterKnife to the pay button and also called from the keyboard Done action set up
     * in onActivityCreated.
     */
    @OnClick(R.id.buttonPayBill)
    public void pay_Bill() {
        // TSE branch: in advance mode the advance text must be non-empty and must not parse to
        // zero; outside advance mode "0" is passed, so payAmount equals totalAmount.
        if (serviceProvider.getValue().equalsIgnoreCase("TSE")) {
            if (advancePayment) {
                if (editTextAdvance.getText().toString().isEmpty()) {
                    // The error stays until the TextWatcher in onActivityCreated disables it on
                    // the next edit.
                    textInputLayoutAdavance.setError(hostActivity.getString(R.string.enterAdvAmount));
                    return;
                } else if (!editTextAdvance.getText().toString().isEmpty() && Double.parseDouble(editTextAdvance.getText().toString()) == 0) {
                    textInputLayoutAdavance.setError(hostActivity.getString(R.string.enterValidAmount));
                    return;
                }
            }
            // For an advance of "250" with totalAmount 0, processSpdclPayment works with payAmount
            // 250.0.
            processSpdclPayment(advancePayment ? editTextAdvance.getText().toString() : "0");
        }

        // AEE branch: a zero total means nothing is owed, so an error dialog replaces the payment.
        // The two provider checks are separate ifs but cannot both match, and any other value does
        // nothing.
        if (serviceProvider.getValue().equalsIgnoreCase("AEE")) {
            if (totalAmount == 0) {
                ((AgentBaseActivity) hostActivity).pop.showErrorDialog(getActivity(), ((AgentBaseActivity) hostActivity).getAppropriateLangText("oops"), ((AgentBaseActivity) hostActivity).getAppropriateLangText("noDues"));
            } else {
                processEpdclPayment();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so hostActivity is available to every later lifecycle
        // method and handler.
        hostActivity = context;
    }

    /**
     * Runs after onCreateView, so the bound views exist; it wires the advance field, fills the
     * views from whichever model was set and computes totalAmount.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any edit disables the error on the advance field, so a message set by pay_Bill clears as
        // soon as the user types.
        editTextAdvance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textInputLayoutAdavance.setErrorEnabled(false);
            }
        });

        // EPDCL display: the advance note is hidden and the row that shows the ACD amount for
        // SPDCL is relabelled "Transaction No." and shows TXNNO instead.
        if (epdclBillDetails != null) {
            textViewadvance_note.setVisibility(View.GONE);
            textViewAccountNumber.setText(epdclBillDetails.getSERVICENO());
            textViewCustomername.setText(epdclBillDetails.getCUSTOMERNAME());
            textViewBill_date.setText(epdclBillDetails.getBILLDATE());
            textViewBillDueDate.setText(epdclBillDetails.getDUEDATE());
            textViewBillDueAmount.setText(epdclBillDetails.getTOTALAMT());
            textViewAcdAMountTXNNo.setText("Transaction No.");
            textViewAcdAmount.setText(epdclBillDetails.getTXNNO());
            textViewCustomerAddress.setText(epdclBillDetails.getCUSTOMERADD());
            textViewEROCode.setText(epdclBillDetails.getEROCODE());
            textViewCharges.setText(charges);
            textViewStax.setText(gst);
            textViewTOTALAMT.setText(epdclBillDetails.getTOTALAMT());
            // Worked total: gst "1.80" plus charges "10.00" gives gstCharges 11.80, and TOTALAMT
            // "500" raises totalAmount to 511.80. A non-numeric string throws
            // NumberFormatException here.
            double d1 = Double.parseDouble(gst);
            double d2 = Double.parseDouble(charges);
            double d3 = Double.parseDouble(epdclBillDetails.getTOTALAMT());
            double d5 = d1 + d2;
            double d6 = d5 + d3;
            totalAmount = d6;
            gstCharges = d5;
            // billAmount and totalPayable for the email are set here and again in
            // processEpdclPayment; the SPDCL branch leaves them to processSpdclPayment.
            billAmount = epdclBillDetails.getTOTALAMT();
            totalPayable = totalAmount;
        } else if (enquiryResponse != null) {
            textViewAccountNumber.setText(enquiryResponse.getSERVICENO());
            textViewCustomername.setText(enquiryResponse.getCUSTOMERNAME());
            textViewBill_date.setText(enquiryResponse.getBILLDATE());
            textViewBillDueDate.setText(enquiryResponse.getDUEDATE());
            textViewBillDueAmount.setText(enquiryResponse.getAMOUNTPAYABLE());
            textViewAcdAmount.setText(enquiryResponse.getACDAMT());
            textViewCustomerAddress.setText(enquiryResponse.getCUSTOMERADD());
            textViewEROCode.setText(enquiryResponse.getEROCODE());
            textViewCharges.setText(charges);
            textViewStax.setText(gst);
            textViewTOTALAMT.setText(enquiryResponse.getTOTALAMT());
            // Same arithmetic as the EPDCL branch: gstCharges = gst + charges, totalAmount =
            // gstCharges + TOTALAMT.
            double d1 = Double.parseDouble(gst);
            double d2 = Double.parseDouble(charges);
            double d3 = Double.parseDouble(enquiryResponse.getTOTALAMT());
            double d5 = d1 + d2;
            double d6 = d5 + d3;
            totalAmount = d6;
            gstCharges = d5;
        }
        // Shows the payrupee text followed by the two-decimal total, e.g. "511.80"; with neither
        // model present it shows "0.00".
        textViewPayable.setText(hostActivity.getString(R.string.payrupee) + amountFormat.format(totalAmount));

        // Advance mode is switched on only for TSE with a total of exactly 0, that is, nothing
        // currently due; the field and its note become visible and the field takes focus.
        if (totalAmount == 0 && serviceProvider.getValue().equalsIgnoreCase("TSE")) {
            advancePayment = true;
            textInputLayoutAdavance.setVisibility(View.VISIBLE);
            textViewadvance_note.setVisibility(View.VISIBLE);
            editTextAdvance.requestFocus();
        }
        // Pressing Done on the keyboard runs the same checks as the pay button; returning false
        // leaves the action unconsumed, so the keyboard's default handling still runs.
        editTextAdvance.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                pay_Bill();
            }
            return false;
        });
    }

    public void processSpdclPayment(String advance) {
        // Worked amounts: totalAmount 511.80 with advance "0" gives 511.80; totalAmount 0 with
        // advance "250" gives 250.0. This figure is checked against the balance and sent as the
        // total.
        double payAmount = totalAmount + Double.parseDouble(advance);
        // Fills the email fields; any exception here is caught and dropped, so the payment flow
        // continues with whatever had been set before it.
        try {
            category = ((AgentBaseActivity) hostActivity).getAppropriateLangText("electricity");
            providerName = "SPDCL-TELANGANA";
            transactionSubject = ((AgentBaseActivity) hostActivity).getAppropriateLangText("app_name") + ((AgentBaseActivity) hostActivity).getAppropriateLangText("electricitybillpayment") + " " + providerName;
            uniqueServiceNo = enquiryResponse.getUKSCNO();
            serviceNo = enquiryResponse.getSERVICENO();
            consumerName = enquiryResponse.getCUSTOMERNAME();
            paymentType = "Postpaid";
            if (advancePayment)
                isAdvancementPayment = "Yes";
            else
                isAdvancementPayment = "No";
            billDate = enquiryResponse.getBILLDATE();
            dueDate = enquiryResponse.getDUEDATE();
            if (advancePayment) {
                // String concatenation turns an advance of 250 into "250.0"; prepareEmailDetails
                // reformats it to "250.00".
                billAmount = payAmount + "";
                totalPayable = payAmount;
            } else {
                billAmount = enquiryResponse.getTOTALAMT();
                totalPayable = payAmount;
            }
        } catch (Exception e) {
        }

        // An unparsable TPIN limit leaves limit at 0.00, so every positive amount then counts as
        // over the limit.
        Double limit = 0.00;
        try {
            limit = Double.parseDouble(((AgentBaseActivity) hostActivity).gv.getTpinLimit());
        } catch (NumberFormatException e) {

        }
        double balance = ((AgentBaseActivity) hostActivity).gv.getBalance();
        // Equal amounts pass: a balance of 511.80 covers a payAmount of 511.80.
        if (payAmount <= balance) {
            //User Has Enough Balance

            if (((AgentBaseActivity) hostActivity).gv.getTpinStatus().equalsIgnoreCase("1") && ((AgentBaseActivity) hostActivity).gv.getTpinEnabled().equalsIgnoreCase("true")) {
                // A TPIN is asked only when TPIN status is "1", TPIN is enabled, and an amount
                // exceeds the limit; with limit 1000, a payAmount of 1200 asks for a TPIN and 800
                // gets the plain confirmation.
                if (totalAmount > limit || payAmount > limit) {
                    //Ask For TPIN
                    androidx.appcompat.app.AlertDialog tPinDial = ((AgentBaseActivity) hostActivity).getTPINFromUser(hostActivity,
                            ((AgentBaseActivity) hostActivity).getAppropriateLangText("MNPayConfirmation", "" + amountFormat.format(payAmount)));
                    ((AgentBaseActivity) hostActivity).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The host's shared confirm button gets a fresh listener for this
                            // payment; a TPIN that is not exactly 4 characters keeps the dialog
                            // open with an error and refocuses the field.
                            if (((AgentBaseActivity) hostActivity).pop.getEditTextValue(((AgentBaseActivity) hostActivity).et_tpin_utility_confirmTpin).length() != 4) {
                                ((AgentBaseActivity) hostActivity).input_layout_tpin_utility_confirmTpin.setError(((AgentBaseActivity) hostActivity).getAppropriateLangText("enterValidTPIN"));
                                ((AgentBaseActivity) hostActivity).et_tpin_utility_confirmTpin.requestFocus();
                            } else {
                                tPinDial.dismiss();
                                // The TPIN is stored in gv before submitPayBill runs, because
                                // submitPayBill reads it back with gv.getTpin() for the TPIN
                                // element.
                                String Tpin = ((AgentBaseActivity) hostActivity).pop.getEditTextValue(((AgentBaseActivity) hostActivity).et_tpin_utility_confirmTpin);
                                ((AgentBaseActivity) hostActivity).gv.setTpin(Tpin);
                                // Sends the formatted payAmount as the total and the raw advance
                                // string; every call on this path passes "TSE" as the operator.
                                submitPayBill(enquiryResponse.getEROCODE(), charges, "", amountFormat.format(payAmount), enquiryResponse.getSERVICENO(), enquiryResponse.getUKSCNO(), enquiryResponse.getACDAMT(), "TSE", advance);
                            }
                        }
                    });
                    ((AgentBaseActivity) hostActivity).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tPinDial.dismiss();
                        }
                    });
                    tPinDial.show();
                } else {

                    // Under the limit no TPIN is asked, and submitPayBill sends whatever
                    // gv.getTpin() currently holds.
                    new SweetAlertDialog(hostActivity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(((AgentBaseActivity) hostActivity).getAppropriateLangText("areYouSure"))
                            .setContentText(((AgentBaseActivity) hostActivity).getAppropriateLangText("MNPayConfirmation", "" + amountFormat.format(payAmount)))
                            .setCancelText(((AgentBaseActivity) hostActivity).getAppropriateLangText("noCancel"))
                            .setConfirmText(((AgentBaseActivity) hostActivity).getAppropriateLangText("yesDoIt"))
                            .showCancelButton(true)
                            .setCancelClickListener(null)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    submitPayBill(enquiryResponse.getEROCODE(), charges, "", amountFormat.format(payAmount), enquiryResponse.getSERVICENO(), enquiryResponse.getUKSCNO(), enquiryResponse.getACDAMT(), "TSE", advance);
                                }
                            })
                            .show();
                }

            } else {
                // With TPIN status not "1" or TPIN not enabled, every payment gets only this
                // confirmation dialog before submitPayBill.
                new SweetAlertDialog(hostActivity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(((AgentBaseActivity) hostActivity).getAppropriateLangText("areYouSure"))
                        .setContentText(((AgentBaseActivity) hostActivity).getAppropriateLangText("MNPayConfirmation", "" + amountFormat.format(payAmount)))
                        .setCancelText(((AgentBaseActivity) hostActivity).getAppropriateLangText("noCancel"))
                        .setConfirmText(((AgentBaseActivity) hostActivity).getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                submitPayBill(enquiryResponse.getEROCODE(), charges, "", amountFormat.format(payAmount), enquiryResponse.getSERVICENO(), enquiryResponse.getUKSCNO(), enquiryResponse.getACDAMT(), "TSE", advance);

                            }
                        })
                        .show();
            }

        } else {
            // The shortfall is rounded up to a whole unit: payAmount 511.80 against a balance of
            // 500.25 leaves 11.55, passed as 12.
            int shortfall = (int) Math.ceil((payAmount - balance));
            ((AgentBaseActivity) hostActivity).pop.showInsufficientBalanceDialog(hostActivity,
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("oops") + "\n" + ((AgentBaseActivity) hostActivity).getAppropriateLangText("insufficientBalance"),
                    ((AgentBaseActivity) hostActivity).gv.getTopUpOption(), shortfall);
        }
    }

    public void submitPayBill(String eroCode, String charges, String amountPayable,
                              String totalAmount, String serviceNo, String uscNo, String accDueAmount,
                              String operator, String advance) {
        // Each request starts from getFullyFormedDoc; child elements are appended to the host's TA
        // element, whose type attribute names the operation, and the document is then turned into
        // the request strings.
        Document doc = ((AgentBaseActivity) hostActivity).getFullyFormedDoc();
        ((AgentBaseActivity) hostActivity).TA.setAttribute("type", "PayBill");

        Element MID = doc.createElement("Machine_Id");
        MID.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getMachineId()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(MID);

        Element phnNo = doc.createElement("Mobile_num");
        phnNo.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getMobileNumber()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(phnNo);

        Element sessionID = doc.createElement("Session_Id");
        sessionID.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getSessionId()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(sessionID);

        Element orderID = doc.createElement("Order_Id");
        String orderId = ((AgentBaseActivity) hostActivity).pop.generateOrderId(hostActivity);
        orderID.appendChild(doc.createTextNode(orderId));
        ((AgentBaseActivity) hostActivity).TA.appendChild(orderID);
        // Kept in the field so the later email request carries the same order id as this payment.
        this.orderId = orderId;

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getCurrentDate()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Date);

        // Circle is sent as empty text on this path; the EPDCL request fills it from the model.
        Element Circle = doc.createElement("Circle");
        Circle.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Circle);

        Element ERO = doc.createElement("ERO");
        ERO.appendChild(doc.createTextNode(eroCode));
        ((AgentBaseActivity) hostActivity).TA.appendChild(ERO);

        Element TPIN = doc.createElement("TPIN");
        // Reads the TPIN stored by the confirm handler, or the earlier gv value when no TPIN was
        // asked.
        TPIN.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getTpin()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(TPIN);

        Element SCNO = doc.createElement("SCNO");
        SCNO.appendChild(doc.createTextNode(serviceNo));
        ((AgentBaseActivity) hostActivity).TA.appendChild(SCNO);

        Element UKSCNO = doc.createElement("USCNO");
        UKSCNO.appendChild(doc.createTextNode(uscNo));
        ((AgentBaseActivity) hostActivity).TA.appendChild(UKSCNO);

        // In advance mode Amount carries the formatted payAmount; otherwise it is the enquiry's
        // AMOUNTPAYABLE, which does not include charges or gst.
        if (advancePayment) {
            Element AmountPayable = doc.createElement("Amount");
            AmountPayable.appendChild(doc.createTextNode(totalAmount));
            ((AgentBaseActivity) hostActivity).TA.appendChild(AmountPayable);
        } else {
            Element AmountPayable = doc.createElement("Amount");
            AmountPayable.appendChild(doc.createTextNode(enquiryResponse.getAMOUNTPAYABLE()));
            ((AgentBaseActivity) hostActivity).TA.appendChild(AmountPayable);
        }

        Element ACDAmount = doc.createElement("ACDAmount");
        ACDAmount.appendChild(doc.createTextNode(accDueAmount));
        ((AgentBaseActivity) hostActivity).TA.appendChild(ACDAmount);

        // TotalAmount follows the same rule: the formatted payAmount in advance mode, otherwise
        // the enquiry's TOTALAMT.
        if (advancePayment) {
            Element Totalamount = doc.createElement("TotalAmount");
            Totalamount.appendChild(doc.createTextNode(totalAmount));
            ((AgentBaseActivity) hostActivity).TA.appendChild(Totalamount);
        } else {
            Element Totalamount = doc.createElement("TotalAmount");
            Totalamount.appendChild(doc.createTextNode(enquiryResponse.getTOTALAMT()));
            ((AgentBaseActivity) hostActivity).TA.appendChild(Totalamount);
        }

        Element Serviceprovider = doc.createElement("Serviceprovider");
        Serviceprovider.appendChild(doc.createTextNode(operator));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Serviceprovider);

        // AdvancePayment carries the raw text from pay_Bill, which is "0" outside advance mode.
        Element AdvPayment = doc.createElement("AdvancePayment");
        AdvPayment.appendChild(doc.createTextNode(advance));
        ((AgentBaseActivity) hostActivity).TA.appendChild(AdvPayment);

        // normalRequest is the plain request and finalRequest is the final form built from it.
        // Both are handed to the request object.
        String normalRequest, finalRequest;
        normalRequest = ((AgentBaseActivity) hostActivity).formNormalRequest(doc);
        finalRequest = ((AgentBaseActivity) hostActivity).formFinalRequest(normalRequest);

        // The listener runs when the reply arrives; only a Response_Code of "7600" is treated as
        // success here.
        new VolleyCallBackRequest(finalRequest, normalRequest, hostActivity).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resp = new JSONObject(response);
                    if (resp.get("Response_Code").toString().equals("7600")) {
                        // Navigation happens first; if RequestID or PAYMENT.TSPRNO is then
                        // missing, the JSONException goes to the catch, which shows the raw
                        // response in an error dialog.
                        new ActivityNavigator().navigate(12, getActivity());
                        String message = resp.getString("Message");
                        // The server's Message replaces "Success", so the email records the
                        // server's wording.
                        transactionStatus = message;
                        String requestID_String = "Request ID: " + resp.getString("RequestID");
                        JSONObject payment = resp.getJSONObject("PAYMENT");
                        String transactionID_String = "Reference No.: " + payment.getString("TSPRNO");
                        ((AgentBaseActivity) hostActivity).pop.showSuccessDialog(hostActivity, message, requestID_String + "\n" + transactionID_String, false);
                        // Starts the balance fetch, email text and email request chain; it runs
                        // only on this success path.
                        fetchBalance();
                    } else {
                        // The error message is shown only when responseCode is longer than 4
                        // characters; otherwise a failure passes silently.
                        if (responseCode.length() > 4) {
                            ((AgentBaseActivity) hostActivity).pop.showErrorMessage(hostActivity, resp.getString("Message"));
                        }
                    }

                } catch (Exception e) {
                    // Any parse failure, including a reply that is not JSON, shows the raw
                    // response text in the error dialog.
                    e.printStackTrace();
                    ((AgentBaseActivity) hostActivity).pop.showErrorDialog(hostActivity, hostActivity.getString(R.string.oops), response);
                }
            }
        });
    }

    /**
     * Builds the APEPDCL_PayBill request from the epdclBillDetails field, with Circle, SECTION and
     * DeptTransno taken from the enquiry. Amount is the bill's TOTALAMT alone, not totalAmount
     * with charges and gst added.
     */
    public void payEpdclBill(EPDCLBillDetails details) {
        Document doc = ((AgentBaseActivity) hostActivity).getFullyFormedDoc();
        ((AgentBaseActivity) hostActivity).TA.setAttribute("type", "APEPDCL_PayBill");

        Element Mobile_Number = doc.createElement("Machine_Id");
        Mobile_Number.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getMachineId()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Mobile_Number);

        Element phoneNumberElement = doc.createElement("Mobile_num");
        phoneNumberElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getMobileNumber()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(phoneNumberElement);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getSessionId()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Session_Id);

        Element Order_Id = doc.createElement("Order_Id");
        String orderId = ((AgentBaseActivity) hostActivity).pop.generateOrderId(hostActivity);
        Order_Id.appendChild(doc.createTextNode(orderId));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Order_Id);
        // Stored for sendEmail so the email refers to this payment's order id.
        this.orderId = orderId;

        Element DateElement = doc.createElement("Date");
        DateElement.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getCurrentDate()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(DateElement);

        Element Circle = doc.createElement("Circle");
        Circle.appendChild(doc.createTextNode(epdclBillDetails.getCIRCLE()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Circle);

        Element SECTION = doc.createElement("SECTION");
        SECTION.appendChild(doc.createTextNode(epdclBillDetails.getSECTION()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(SECTION);

        Element DeptTransno = doc.createElement("DeptTransno");
        DeptTransno.appendChild(doc.createTextNode(epdclBillDetails.getTXNNO()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(DeptTransno);

        Element ERO = doc.createElement("ERO");
        ERO.appendChild(doc.createTextNode(epdclBillDetails.getEROCODE()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(ERO);

        Element SCNO = doc.createElement("SCNO");
        SCNO.appendChild(doc.createTextNode(epdclBillDetails.getSERVICENO()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(SCNO);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(epdclBillDetails.getTOTALAMT()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Amount);

        Element CUSTOMER_NAME = doc.createElement("CUSTOMERNAME");
        CUSTOMER_NAME.appendChild(doc.createTextNode(epdclBillDetails.getCUSTOMERNAME()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(CUSTOMER_NAME);

        Element TPIN = doc.createElement("TPIN");
        // The TPIN element is appended last here, after the customer fields, unlike the SPDCL
        // request.
        TPIN.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getTpin()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(TPIN);

        String normalRequest, finalRequest;
        normalRequest = ((AgentBaseActivity) hostActivity).formNormalRequest(doc);
        finalRequest = ((AgentBaseActivity) hostActivity).formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, hostActivity).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resp = new JSONObject(response);
                    // For this request transactionStatus is set and the navigation runs for every
                    // response. The outcome is then chosen by the length of responseCode, not by its
                    // value. Exactly 4 characters shows the receipt and refreshes the
                    // balance, more than 4 shows an error, and anything shorter shows nothing.
                    String message = resp.getString("Message");
                    transactionStatus = message;
                    new ActivityNavigator().navigate(12, getActivity());
                    if (responseCode.length() == 4) {
                        ((AgentBaseActivity) hostActivity).pop.showTransactionReceipt(hostActivity, resp.getString("Message"), resp.getString("RequestID"), 0, 32);
                        fetchBalance();
                    } else if (responseCode.length() > 4) {
                        ((AgentBaseActivity) hostActivity).pop.showErrorDialog(hostActivity, hostActivity.getString(R.string.oops), resp.getString("Message"));

                    }
                } catch (Exception e) {
                    // A reply that is not JSON or lacks Message ends here with the raw response
                    // shown in an error dialog.
                    e.printStackTrace();
                    ((AgentBaseActivity) hostActivity).pop.showErrorDialog(hostActivity, hostActivity.getString(R.string.oops), response);
                }
            }
        });
    }

    /**
     * Fills the email fields from the EPDCL model and checks totalAmount, which already includes
     * charges and gst, against the balance; any exception while filling the fields is dropped.
     */
    public void processEpdclPayment() {
        try {
            category = ((AgentBaseActivity) hostActivity).getAppropriateLangText("electricity");
            providerName = "EPDCL";
            transactionSubject = ((AgentBaseActivity) hostActivity).getAppropriateLangText("app_name") + ((AgentBaseActivity) hostActivity).getAppropriateLangText("electricitybillpayment") + " " + providerName;
            serviceNo = epdclBillDetails.getSERVICENO();
            consumerName = epdclBillDetails.getCUSTOMERNAME();
            billDate = epdclBillDetails.getBILLDATE();
            dueDate = epdclBillDetails.getDUEDATE();
            billAmount = epdclBillDetails.getTOTALAMT();
            totalPayable = totalAmount;
        } catch (Exception e) {
        }

        // As on the SPDCL path, an unparsable limit leaves 0.00, so any positive total is over it.
        Double limit = 0.00;
        try {
            limit = Double.parseDouble(((AgentBaseActivity) hostActivity).gv.getTpinLimit());
        } catch (NumberFormatException e) {

        }

        double balance = ((AgentBaseActivity) hostActivity).gv.getBalance();
        // No advance amount exists here, so totalAmount is both the figure checked against the
        // balance and the one shown for confirmation.
        if (totalAmount <= balance) {
            //User Has Enough Balance

            if (((AgentBaseActivity) hostActivity).gv.getTpinStatus().equalsIgnoreCase("1") && ((AgentBaseActivity) hostActivity).gv.getTpinEnabled().equalsIgnoreCase("true")) {
                // Same TPIN rule as the SPDCL path, but compared on totalAmount alone.
                if (totalAmount > limit) {
                    //Ask For TPIN
                    androidx.appcompat.app.AlertDialog tPinDial = ((AgentBaseActivity) hostActivity).getTPINFromUser(hostActivity,
                            ((AgentBaseActivity) hostActivity).getAppropriateLangText("MNPayConfirmation", amountFormat.format(totalAmount) + ""));
                    ((AgentBaseActivity) hostActivity).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A TPIN that is not exactly 4 characters keeps the dialog open with
                            // an error on the shared host field.
                            if (((AgentBaseActivity) hostActivity).pop.getEditTextValue(((AgentBaseActivity) hostActivity).et_tpin_utility_confirmTpin).length() != 4) {
                                ((AgentBaseActivity) hostActivity).input_layout_tpin_utility_confirmTpin.setError(((AgentBaseActivity) hostActivity).getAppropriateLangText("enterValidTPIN"));
                                ((AgentBaseActivity) hostActivity).et_tpin_utility_confirmTpin.requestFocus();
                            } else {
                                tPinDial.dismiss();
                                // The TPIN is stored in gv first because payEpdclBill reads it
                                // with gv.getTpin() when building the request.
                                String Tpin = ((AgentBaseActivity) hostActivity).pop.getEditTextValue(((AgentBaseActivity) hostActivity).et_tpin_utility_confirmTpin);
                                ((AgentBaseActivity) hostActivity).gv.setTpin(Tpin);
                                payEpdclBill(epdclBillDetails);
                            }
                        }
                    });
                    ((AgentBaseActivity) hostActivity).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tPinDial.dismiss();
                        }
                    });
                    tPinDial.show();
                } else {

                    new SweetAlertDialog(hostActivity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(((AgentBaseActivity) hostActivity).getAppropriateLangText("areYouSure"))
                            .setContentText(((AgentBaseActivity) hostActivity).getAppropriateLangText("MNPayConfirmation", amountFormat.format(totalAmount) + ""))
                            .setCancelText(((AgentBaseActivity) hostActivity).getAppropriateLangText("noCancel"))
                            .setConfirmText(((AgentBaseActivity) hostActivity).getAppropriateLangText("yesDoIt"))
                            .showCancelButton(true)
                            .setCancelClickListener(null)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    payEpdclBill(epdclBillDetails);
                                }
                            })
                            .show();
                }

            } else {
                new SweetAlertDialog(hostActivity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(((AgentBaseActivity) hostActivity).getAppropriateLangText("areYouSure"))
                        .setContentText(((AgentBaseActivity) hostActivity).getAppropriateLangText("MNPayConfirmation", amountFormat.format(totalAmount) + ""))
                        .setCancelText(((AgentBaseActivity) hostActivity).getAppropriateLangText("noCancel"))
                        .setConfirmText(((AgentBaseActivity) hostActivity).getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                payEpdclBill(epdclBillDetails);

                            }
                        })
                        .show();
            }


        } else {
            // Shortfall rounds up: totalAmount 120.40 against a balance of 100 leaves 20.40,
            // passed as 21.
            int shortfall = (int) Math.ceil((totalAmount - balance));
            ((AgentBaseActivity) hostActivity).pop.showInsufficientBalanceDialog(hostActivity,
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("oops") + "\n" + ((AgentBaseActivity) hostActivity).getAppropriateLangText("insufficientBalance"),
                    ((AgentBaseActivity) hostActivity).gv.getTopUpOption(), shortfall);
        }
    }

    /**
     * Fetches the balance after a successful payment and always ends in prepareEmailDetails. A
     * processType of 0 stores the new balance and emails it. Any other value, or a parse error, passes
     * "", so the locally held balance is reported instead.
     */
    private void fetchBalance() {
        // The balance request carries only the identity fields and the date; no order id is
        // generated, so orderId still holds the payment's id for the email.
        Document doc = ((AgentBaseActivity) hostActivity).getFullyFormedDoc();
        ((AgentBaseActivity) hostActivity).TA.setAttribute("type", "Balance_Enquiry");

        Element MID = doc.createElement("Machine_Id");
        MID.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getMachineId()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(MID);

        Element phnNo = doc.createElement("Mobile_num");
        phnNo.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getMobileNumber()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(phnNo);

        Element sessionID = doc.createElement("Session_Id");
        sessionID.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getSessionId()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(sessionID);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getCurrentDate()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Date);

        String normalRequest, finalRequest;
        normalRequest = ((AgentBaseActivity) hostActivity).formNormalRequest(doc);
        finalRequest = ((AgentBaseActivity) hostActivity).formFinalRequest(normalRequest);

        new ServerRequest(finalRequest, normalRequest, hostActivity, false).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resp = new JSONObject(response);
                    // A reply without Message throws before processType is checked and lands in
                    // the catch, which also passes "".
                    String msg = resp.getString("Message");
                    if (processType == 0) {
                        // The fetched value is stored in gv and also passed on as a string, e.g.
                        // 1234.5 becomes "1234.5".
                        double bal = resp.getDouble("Balance");
                        ((AgentBaseActivity) hostActivity).gv.setBalance(bal);
                        //Call Email with Balance
                        prepareEmailDetails("" + bal);
                    } else {
                        prepareEmailDetails("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    prepareEmailDetails("");
                }
            }
        });
    }

    /**
     * Builds two texts, Base64-encodes them into achDetails and trxnDetails, then calls sendEmail;
     * it relies on the fields filled by the payment methods and the pay reply.
     */
    private void prepareEmailDetails(String balance) {
        String text = "";
        // An empty string means the fetch gave no value, so the balance held in gv is printed
        // instead.
        if (balance.equalsIgnoreCase("")) {
            text = ((AgentBaseActivity) hostActivity).getAppropriateLangText("nameOfUser") + ((AgentBaseActivity) hostActivity).gv.getUserName() + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("balanceOfUser") + ((AgentBaseActivity) hostActivity).gv.getBalance();
        } else {
            text = ((AgentBaseActivity) hostActivity).getAppropriateLangText("nameOfUser") + ((AgentBaseActivity) hostActivity).gv.getUserName() + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("balanceOfUser") + balance;
        }

        // android.util.Base64 with DEFAULT wraps its output with line breaks; the encoded text is
        // what sendEmail sends as Ach_Details.
        achDetails = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        String text2 = "";
        // The EPDCL layout leaves out the unique service number, payment type and advance flag,
        // which only the SPDCL path fills.
        if (epdclBillDetails != null) {
            text2 = ((AgentBaseActivity) hostActivity).getAppropriateLangText("category") + category + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("serviceprovidereMailApi") + providerName + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("serviceno") + serviceNo + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("orderid") + orderId + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("consumername") + consumerName + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("billdate") + billDate + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("duedate") + dueDate + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("billamount") + amountFormat.format(Double.parseDouble(billAmount)) + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("gstncharges") + amountFormat.format(gstCharges) + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("totalamount") + amountFormat.format(totalPayable) + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("transactionstatus") + transactionStatus;
        } else {
            // billAmount is parsed and reformatted in both layouts: "500" becomes "500.00" and an
            // advance string "250.0" becomes "250.00", so it must hold a number by this point.
            text2 = ((AgentBaseActivity) hostActivity).getAppropriateLangText("category") + category + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("serviceprovidereMailApi") + providerName + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("uniqueserviceno") + uniqueServiceNo + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("serviceno") + serviceNo + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("paymenttype") + paymentType + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("orderid") + orderId + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("consumername") + consumerName + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("isadvancementpayment") + isAdvancementPayment + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("billdate") + billDate + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("duedate") + dueDate + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("billamount") + amountFormat.format(Double.parseDouble(billAmount)) + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("gstncharges") + amountFormat.format(gstCharges) + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("totalamount") + amountFormat.format(totalPayable) + ((AgentBaseActivity) hostActivity).getAppropriateLangText("separator") +
                    ((AgentBaseActivity) hostActivity).getAppropriateLangText("transactionstatus") + transactionStatus;
        }

        // trxnDetails is set before sendEmail, which reads both encoded fields from this object.
        trxnDetails = Base64.encodeToString(text2.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        sendEmail();
    }

    private void sendEmail() {
        // The email request reuses orderId, category, transactionStatus and transactionSubject
        // from the payment; Statement is the fixed text "Insert" and the three option elements are
        // sent empty.
        Document doc = ((AgentBaseActivity) hostActivity).getFullyFormedDoc();
        ((AgentBaseActivity) hostActivity).TA.setAttribute("type", "eMail_API");

        Element MID = doc.createElement("Machine_Id");
        MID.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getMachineId()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(MID);

        Element phnNo = doc.createElement("Mobile_num");
        phnNo.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getMobileNumber()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(phnNo);

        Element OrderId = doc.createElement("OrderID");
        OrderId.appendChild(doc.createTextNode(orderId));
        ((AgentBaseActivity) hostActivity).TA.appendChild(OrderId);

        Element Trxn_category = doc.createElement("Trxn_category");
        Trxn_category.appendChild(doc.createTextNode(category));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Trxn_category);

        Element TrxnStatus = doc.createElement("Trxn_Status");
        TrxnStatus.appendChild(doc.createTextNode(transactionStatus));
        ((AgentBaseActivity) hostActivity).TA.appendChild(TrxnStatus);

        Element AchDetails = doc.createElement("Ach_Details");
        AchDetails.appendChild(doc.createTextNode(achDetails));
        ((AgentBaseActivity) hostActivity).TA.appendChild(AchDetails);

        Element TrxnDetails = doc.createElement("Trxn_Details");
        TrxnDetails.appendChild(doc.createTextNode(trxnDetails));
        ((AgentBaseActivity) hostActivity).TA.appendChild(TrxnDetails);

        Element TrxnSubject = doc.createElement("Trxn_Subject");
        TrxnSubject.appendChild(doc.createTextNode(transactionSubject));
        ((AgentBaseActivity) hostActivity).TA.appendChild(TrxnSubject);

        Element Email_ID = doc.createElement("email_ID");
        // The recipient comes from gv, not from anything in the bill models.
        Email_ID.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getEmailId()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Email_ID);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("Insert"));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Statement);

        Element Option1 = doc.createElement("Option1");
        Option1.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Option1);

        Element Option2 = doc.createElement("Option2");
        Option2.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Option2);

        Element Option3 = doc.createElement("Option3");
        Option3.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Option3);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((AgentBaseActivity) hostActivity).gv.getCurrentDate()));
        ((AgentBaseActivity) hostActivity).TA.appendChild(Date);

        String normalRequest, finalRequest;
        normalRequest = ((AgentBaseActivity) hostActivity).formNormalRequest(doc);
        finalRequest = ((AgentBaseActivity) hostActivity).formFinalRequest(normalRequest);

        // The reply changes nothing on screen, and a parse failure is only printed.
        new ServerRequest(finalRequest, normalRequest, hostActivity, false).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resp = new JSONObject(response);
                    String msg = resp.getString("Message");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
