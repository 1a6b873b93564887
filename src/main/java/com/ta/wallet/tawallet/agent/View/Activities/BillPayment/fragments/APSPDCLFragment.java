/*
 * Fetches an electricity bill for a 13-character service number, shows its details, and pays it
 * from the agent's wallet balance. When the fetched total is exactly "0", the payment becomes an
 * advance payment. buttonNext validates the number and calls fetchBill, whose response Gson parses
 * into billModel for populateBillDetails. The pay button's handler, setButtonPayBill, picks the
 * amount and calls confirmPayment, which checks the balance and the TPIN limit before
 * submitBillPayment sends the pay request. Confirming the success dialog runs
 * requestBalanceEnquiry, then prepareEmailReceipt and sendEmailReceipt, which read receipt fields
 * that earlier steps stored on the fragment. Each request sets a type attribute on the host
 * activity's TA element and appends children to it, so the host must be an AgentBaseActivity.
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

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.APSPDCLBillModel;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class APSPDCLFragment extends Fragment {
    private String title;
    private ServiceProviderDetails serviceProvider;
    private String accountNumber;
    /**
     * Host context stored in onAttach. Every request and dialog casts it to AgentBaseActivity, so
     * it is null until the fragment is attached.
     */
    private Context activityContext;
    @BindView(R.id.buttonNext)
    Button buttonNext;
    @BindView(R.id.input_layout_uniqueservicenumber)
    CustomTextInputLayout input_layout_uniqueservicenumber;
    @BindView(R.id.etFEuniqueservicenumber)
    CustomEditTextPaste etFEuniqueservicenumber;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.textViewAccountNumber)
    TextView textViewAccountNumber;
    @BindView(R.id.textViewCustomername)
    TextView textViewCustomername;
    @BindView(R.id.textViewBillDueDate)
    TextView textViewBillDueDate;
    @BindView(R.id.textViewBill_date)
    TextView textViewBill_date;
    @BindView(R.id.textViewBillCurrentDemand)
    TextView textViewBillCurrentDemand;
    @BindView(R.id.textViewBillArrears)
    TextView textViewBillArrears;
    @BindView(R.id.textViewAcdAmount)
    TextView textViewAcdAmount;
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
    @BindView(R.id.textViewCustomerAddress)
    TextView textViewCustomerAddress;
    @BindView(R.id.buttonPayBill)
    Button buttonPayBill;
    @BindView(R.id.textInputLayoutAdavance)
    TextInputLayout textInputLayoutAdavance;
    @BindView(R.id.editTextAdvance)
    EditText editTextAdvance;
    /**
     * Set to 1 when the advance field is visible at pay time and to 0 otherwise. submitBillPayment
     * sends it as AdvancePayment and uses it to decide whether to overwrite the bill's TOTAMOUNT
     * and CURRENTDEMAND.
     */
    int advanceFlag = 0;
    /**
     * Assigned only by a successful bill fetch. confirmPayment and submitBillPayment dereference
     * it, and submitBillPayment may change its TOTAMOUNT and CURRENTDEMAND in advance mode.
     */
    private APSPDCLBillModel billModel;
    /**
     * Shows amounts with exactly two decimals, so a parsed 1234.5 appears as "1234.50" and 80
     * appears as "80.00".
     */
    private final DecimalFormat amountFormat = new DecimalFormat("0.00");
    WalletDialogHelper keyboardHelper = new WalletDialogHelper();
    /**
     * Receipt fields. confirmPayment fills most of them, submitBillPayment sets orderId, and
     * prepareEmailReceipt sets achDetails and transactionDetails. sendEmailReceipt then reads them
     * all, so they keep the last payment's values until the next one.
     */
    String transactionCategory = "", providerName = "", billRemark = "", serviceNumber = "", consumerName = "", extraDetail = "";
    String advanceOption = "", billDate = "", dueDate = "", billAmount = "", gstCharges = "";
    Double totalAmount = 0.0;
    /**
     * transactionStatus is assigned only here, so every receipt reports "Success".
     */
    String transactionStatus = "Success", transactionSubject = "", orderId = "", achDetails = "", transactionDetails = "";

    public APSPDCLFragment() {
    }

    /**
     * Sends a balance enquiry and passes the result to prepareEmailReceipt. Every callback path
     * ends in prepareEmailReceipt, including a missing Message key or a response that is not JSON,
     * so a receipt is sent whether or not the balance could be read.
     */
    private void requestBalanceEnquiry() {
        // The fields are created from balanceReqDoc but appended to the activity's TA element. The
        // request is serialized from balanceReqDoc, so it carries them only if TA belongs to the
        // document getFullyFormedDoc just returned.
        Document balanceReqDoc = ((AgentBaseActivity) activityContext).getFullyFormedDoc();
        ((AgentBaseActivity) activityContext).TA.setAttribute("type", "Balance_Enquiry");
        Element machine_id = balanceReqDoc.createElement("Machine_Id");
        machine_id.appendChild(balanceReqDoc.createTextNode((((AgentBaseActivity) activityContext).gv.getMachineId())));
        ((AgentBaseActivity) activityContext).TA.appendChild(machine_id);
        Element Mobile_num = balanceReqDoc.createElement("Mobile_num");
        Mobile_num.appendChild(balanceReqDoc.createTextNode((((AgentBaseActivity) activityContext).gv.getMobileNumber())));
        ((AgentBaseActivity) activityContext).TA.appendChild(Mobile_num);
        Element Session_Id = balanceReqDoc.createElement("Session_Id");
        Session_Id.appendChild(balanceReqDoc.createTextNode((((AgentBaseActivity) activityContext).gv.getSessionId())));
        ((AgentBaseActivity) activityContext).TA.appendChild(Session_Id);
        Element date = balanceReqDoc.createElement("Date");
        date.appendChild(balanceReqDoc.createTextNode((((AgentBaseActivity) activityContext).gv.getCurrentDate())));
        ((AgentBaseActivity) activityContext).TA.appendChild(date);
        // The serialized document is passed through formFinalRequest, and ServerRequest receives
        // both the wrapped and the plain text.
        String normalBalanceReqData = ((AgentBaseActivity) activityContext).formNormalRequest(balanceReqDoc);
        String finalBalanceReqData = ((AgentBaseActivity) activityContext).formFinalRequest(normalBalanceReqData);
        new ServerRequest(finalBalanceReqData, normalBalanceReqData, activityContext, false).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseJsonObj = new JSONObject(response);
                    String resultMsg = responseJsonObj.getString("Message");
                    // The receipt's status keeps the payment's status; the Message of this balance
                    // response does not replace it.
                    // Only processType 0 reads and stores the new balance. Any other value, or a
                    // parse error, passes an empty string, and the receipt then falls back to
                    // gv.getBalance().
                    if (processType == 0) {
                        // getDouble throws when Balance is missing or not numeric. The catch block
                        // then sends the receipt with an empty balance.
                        Double balance = responseJsonObj.getDouble("Balance");

                        ((AgentBaseActivity) activityContext).gv.setBalance(balance);
                        // String concatenation uses the Double's default text, so 1520.5 becomes
                        // "1520.5" rather than two decimals.
                        prepareEmailReceipt("" + balance);
                    } else {
                        prepareEmailReceipt("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    prepareEmailReceipt("");
                }
            }
        });
    }

    /**
     * Sends the receipt request built from the stored receipt fields. It runs only at the end of
     * prepareEmailReceipt, after achDetails and transactionDetails have been encoded. The response
     * is parsed only for its Message and changes nothing on screen, and failures are only printed.
     */
    private void sendEmailReceipt() {
        Document mail = ((AgentBaseActivity) activityContext).getFullyFormedDoc();
        ((AgentBaseActivity) activityContext).TA.setAttribute("type", "eMail_API");
        Element machine_id = mail.createElement("Machine_Id");
        machine_id.appendChild(mail.createTextNode((((AgentBaseActivity) activityContext).gv.getMachineId())));
        ((AgentBaseActivity) activityContext).TA.appendChild(machine_id);
        Element Mobile_num = mail.createElement("Mobile_num");
        Mobile_num.appendChild(mail.createTextNode((((AgentBaseActivity) activityContext).gv.getMobileNumber())));
        ((AgentBaseActivity) activityContext).TA.appendChild(Mobile_num);
        // orderId is the id generated for the last submitBillPayment call, so the receipt refers
        // to that request.
        Element order_id = mail.createElement("OrderID");
        order_id.appendChild(mail.createTextNode(orderId));
        ((AgentBaseActivity) activityContext).TA.appendChild(order_id);
        Element category = mail.createElement("Trxn_category");
        category.appendChild(mail.createTextNode(transactionCategory));
        ((AgentBaseActivity) activityContext).TA.appendChild(category);
        Element trx_status = mail.createElement("Trxn_Status");
        trx_status.appendChild(mail.createTextNode(transactionStatus));
        ((AgentBaseActivity) activityContext).TA.appendChild(trx_status);
        Element ach_splits = mail.createElement("Ach_Details");
        ach_splits.appendChild(mail.createTextNode(achDetails));
        ((AgentBaseActivity) activityContext).TA.appendChild(ach_splits);
        Element trxnDetails = mail.createElement("Trxn_Details");
        trxnDetails.appendChild(mail.createTextNode(transactionDetails));
        ((AgentBaseActivity) activityContext).TA.appendChild(trxnDetails);
        Element trxnSubject = mail.createElement("Trxn_Subject");
        trxnSubject.appendChild(mail.createTextNode(transactionSubject));
        ((AgentBaseActivity) activityContext).TA.appendChild(trxnSubject);
        Element emial = mail.createElement("email_ID");
        emial.appendChild(mail.createTextNode((((AgentBaseActivity) activityContext).gv.getEmail())));
        ((AgentBaseActivity) activityContext).TA.appendChild(emial);
        Element statement = mail.createElement("Statement");
        statement.appendChild(mail.createTextNode("Insert"));
        ((AgentBaseActivity) activityContext).TA.appendChild(statement);
        // Option1 to Option3 are always sent as empty text nodes.
        Element header1 = mail.createElement("Option1");
        header1.appendChild(mail.createTextNode(""));
        ((AgentBaseActivity) activityContext).TA.appendChild(header1);
        Element header2 = mail.createElement("Option2");
        header2.appendChild(mail.createTextNode(""));
        ((AgentBaseActivity) activityContext).TA.appendChild(header2);
        Element header3 = mail.createElement("Option3");
        header3.appendChild(mail.createTextNode(""));
        ((AgentBaseActivity) activityContext).TA.appendChild(header3);
        Element deviceDate = mail.createElement("Date");
        deviceDate.appendChild(mail.createTextNode((((AgentBaseActivity) activityContext).gv.getCurrentDate())));
        ((AgentBaseActivity) activityContext).TA.appendChild(deviceDate);
        String normalBalanceReqData = ((AgentBaseActivity) activityContext).formNormalRequest(mail);
        String finalBalanceReqData = ((AgentBaseActivity) activityContext).formFinalRequest(normalBalanceReqData);
        new ServerRequest(finalBalanceReqData, normalBalanceReqData, activityContext, false).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseJsonObj = new JSONObject(response);
                    // A response without Message or one that is not JSON throws here, and the
                    // catch only prints the stack trace.
                    String resultMsg = responseJsonObj.getString("Message");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Builds the two receipt bodies from fields set in confirmPayment, submitBillPayment and the
     * balance enquiry, so it must run after those. An empty balance means the value from gv.getBalance() is
     * written instead. Both bodies are UTF-8 text encoded with Base64.DEFAULT, which inserts line
     * breaks.
     */
    private void prepareEmailReceipt(String balance) {
        // Each part is a localized label from getAppropriateLangText followed by its value, and
        // parts are joined by the localized "separator" text. The encoded result is the
        // Ach_Details node.
        achDetails = Base64.encodeToString((balance.equalsIgnoreCase("") ?
                ((AgentBaseActivity) activityContext).getAppropriateLangText("nameOfUser") + ((AgentBaseActivity) activityContext).gv.getCustomerName() + ((AgentBaseActivity) activityContext).getAppropriateLangText("separator") + ((AgentBaseActivity) activityContext).getAppropriateLangText("balanceOfUser") + ((AgentBaseActivity) activityContext).gv.getBalance() :
                ((AgentBaseActivity) activityContext).getAppropriateLangText("nameOfUser") + ((AgentBaseActivity) activityContext).gv.getCustomerName() + ((AgentBaseActivity) activityContext).getAppropriateLangText("separator") + ((AgentBaseActivity) activityContext).getAppropriateLangText("balanceOfUser") + balance)
                .getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        // Labels and values are joined in a fixed order: category, provider, service number, order
        // id, consumer name, advance flag, bill date, due date, bill amount, charges, total and
        // status. totalAmount is a Double, so 1250.0 is written as "1250.0".
        transactionDetails = Base64.encodeToString((((AgentBaseActivity) activityContext).getAppropriateLangText("category") + transactionCategory
                + ((AgentBaseActivity) activityContext).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("serviceprovidereMailApi") + providerName +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("serviceno") + serviceNumber +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("orderid") + orderId +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("consumername") + consumerName +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("isadvancementpayment") + advanceOption +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("billdate") + billDate +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("duedate") + dueDate +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("billamount") + billAmount +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("gstncharges") + gstCharges +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("totalamount") + totalAmount +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("separator") +
                ((AgentBaseActivity) activityContext).getAppropriateLangText("transactionstatus") + transactionStatus
                ).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        // The receipt is sent as soon as both bodies are encoded, so prepareEmailReceipt sets off
        // exactly one eMail request per call.
        sendEmailReceipt();
    }

    /**
     * The bundle keys must match the ones onCreate reads. serviceProvider must not be null,
     * because onActivityCreated calls getText on it when the host is an AgentBaseActivity.
     */
    public static APSPDCLFragment newInstance(String title, ServiceProviderDetails sp, String accNo) {
        APSPDCLFragment fragment = new APSPDCLFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("serviceProvider", sp);
        args.putString("acc_no", accNo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the bill card only while the scroll view is hidden. buttonNext hides it before each
     * fetch, so every new bill is written in full. Double.parseDouble throws on a null or
     * non-numeric amount, and the exception reaches fetchBill's catch, leaving the fields filled
     * up to that point.
     */
    private void populateBillDetails(APSPDCLBillModel billModel) {
        if (scrollView.getVisibility() == View.GONE) {
            scrollView.setVisibility(View.VISIBLE);
            textViewAccountNumber.setText(billModel.getSCNO());
            textViewCustomername.setText(billModel.getCONSUMERNAME());
            textViewBill_date.setText(billModel.getDISCDATE());
            textViewBillDueDate.setText(billModel.getDUEDATE());
            textViewAcdAmount.setText(amountFormat.format(Double.parseDouble(billModel.getACDAMT())));
            textViewBillArrears.setText(amountFormat.format(Double.parseDouble(billModel.getARREARS())));
            textViewBillCurrentDemand.setText(amountFormat.format(Double.parseDouble(billModel.getCURRENTDEMAND())));
            textViewCharges.setText(amountFormat.format(Double.parseDouble(billModel.getRCFEES())));
            textViewEROCode.setText(billModel.getERONAME());
            textViewTOTALAMT.setText(amountFormat.format(Double.parseDouble(billModel.getTOTAMOUNT())));
            // The service tax row is always shown as zero.
            textViewStax.setText("0.00");
            // The payable amount is the fetched total reformatted, so "1234.5" shows as "1234.50".
            double tempAmount = Double.parseDouble(billModel.getTOTAMOUNT());
            textViewPayable.setText(amountFormat.format(tempAmount));
            // This is a text comparison, so only a total of exactly "0" shows the advance field;
            // "0.00" or "0.0" do not. Once shown, the field's visibility switches setButtonPayBill
            // into advance mode.
            if (billModel.getTOTAMOUNT().equals("0")) {
                textInputLayoutAdavance.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the keyboard and stops on an invalid number. It then hides the previous bill and the
     * advance field before fetching, so a failed fetch leaves no stale bill or advance input on
     * screen.
     */
    @OnClick(R.id.buttonNext)
    public void buttonNext() {
        keyboardHelper.hideKeyboard(activityContext, getView());
        if (!validateServiceNumber()) {
            return;
        }
        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
        }
        // setButtonPayBill reads this visibility to choose advance mode, so hiding it here resets
        // that choice for the new bill.
        if (textInputLayoutAdavance.getVisibility() == View.VISIBLE) {
            textInputLayoutAdavance.setVisibility(View.GONE);
        }
        // The raw field text is sent, while validation measured the text returned by
        // getTrimmedPasteText.
        fetchBill(etFEuniqueservicenumber.getText().toString());
    }

    /**
     * Titles the action bar with the provider text. It then installs the input filter and a
     * watcher that clears the field's error on every edit.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof AgentBaseActivity) {
            ActionBar ab = ((AgentBaseActivity) getActivity()).getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(serviceProvider.getText());
        }
        applyServiceNumberFilter();
        etFEuniqueservicenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removes the error that validateServiceNumber set, as soon as the user changes
                // the number.
                input_layout_uniqueservicenumber.setErrorEnabled(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for later casts to AgentBaseActivity; every request and dialog in this class goes
        // through it.
        activityContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the keys written by newInstance. Without arguments the fields stay null, and
        // onActivityCreated would then fail on serviceProvider.getText.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            serviceProvider = getArguments().getParcelable("serviceProvider");
            accountNumber = getArguments().getString("acc_no");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_apspdcl, container, false);
        // Binding must happen before any @BindView field is used, and all view access in this
        // class occurs in later callbacks.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Sends a bill fetch request whose SCNO node holds sci_no. The response either fills billModel
     * and the bill card or shows the server's Message in an error dialog.
     */
    public void fetchBill(String sci_no) {
        etFEuniqueservicenumber.getText().toString();
        Document RefiilReq = ((AgentBaseActivity) activityContext).getFullyFormedDoc();
        ((AgentBaseActivity) activityContext).TA.setAttribute("type", "APSPDCL_Billfecth");
        Element Machine_Id = RefiilReq.createElement("Machine_Id");
        Machine_Id.appendChild(RefiilReq.createTextNode(((AgentBaseActivity) activityContext).gv.getMachineId()));
        ((AgentBaseActivity) activityContext).TA.appendChild(Machine_Id);
        Element Mobile_num = RefiilReq.createElement("Mobile_num");
        Mobile_num.appendChild(RefiilReq.createTextNode(((AgentBaseActivity) activityContext).gv.getMobileNumber()));
        ((AgentBaseActivity) activityContext).TA.appendChild(Mobile_num);
        Element Session_Id = RefiilReq.createElement("Session_Id");
        Session_Id.appendChild(RefiilReq.createTextNode(((AgentBaseActivity) activityContext).gv.getSessionId()));
        ((AgentBaseActivity) activityContext).TA.appendChild(Session_Id);
        Element SCNO = RefiilReq.createElement("SCNO");
        SCNO.appendChild(RefiilReq.createTextNode(sci_no));
        ((AgentBaseActivity) activityContext).TA.appendChild(SCNO);
        Element date = RefiilReq.createElement("Date");
        date.appendChild(RefiilReq.createTextNode(((AgentBaseActivity) activityContext).gv.getCurrentDate()));
        ((AgentBaseActivity) activityContext).TA.appendChild(date);
        String normalReqData = ((AgentBaseActivity) activityContext).formNormalRequest(RefiilReq);
        String finalReqData = ((AgentBaseActivity) activityContext).formFinalRequest(normalReqData);
        new VolleyCallBackRequest(finalReqData, normalReqData, activityContext).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                // Only a four-character response code is parsed as a bill. Any other code goes to
                // the error dialog.
                if (responseCode.length() == 4) {
                    try {
                        JSONObject responseJsonObj = new JSONObject(response);
                        JSONObject aadhaarai = responseJsonObj.getJSONObject("BillFetchData");
                        // The TypeToken wraps a non-generic class, so it resolves to the same type
                        // as APSPDCLBillModel.class.
                        Type listType = new TypeToken<APSPDCLBillModel>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Gson fills the model's fields from matching keys in BillFetchData. Keys
                        // that are absent leave their fields null, which populateBillDetails
                        // cannot parse as amounts.
                        billModel = gson.fromJson(aadhaarai.toString(), listType);
                        populateBillDetails(billModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When the response is not JSON or lacks Message, nothing is shown and the
                    // exception is only printed.
                    try {
                        JSONObject responseJsonObj = new JSONObject(response);
                        keyboardHelper.showErrorDialog(activityContext, getString(R.string.oops), responseJsonObj.getString("Message"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Sends the payment with the fetched bill's fields and paymentAmount as Amount, then reports
     * the outcome in a dialog. Callers pass the text of a double that already includes any
     * advance.
     */
    public void submitBillPayment(String paymentAmount) {
        // Drop a trailing zero fraction from the amount
        if (paymentAmount.endsWith(".00")) {
            paymentAmount = paymentAmount.substring(0, paymentAmount.length() - 3);
        } else if (paymentAmount.endsWith(".0")) {
            // Whole doubles turn into text with one trailing zero, so confirmPayment's 1250.0
            // arrives as "1250.0", takes this branch and leaves "1250". A value such as "1250.75"
            // is left unchanged.
            paymentAmount = paymentAmount.substring(0, paymentAmount.length() - 2);
        }
        // In advance mode, TOTAMOUNT and CURRENTDEMAND take the trimmed amount. For example, a
        // fetched total of "0" plus an advance of "500" gives 500.0, which becomes "500" and then
        // CHECKOUTAMOUNT "500", CURRENTDEMAND "500" and Amount "500".
        if (advanceFlag == 1) {
            billModel.setTOTAMOUNT(paymentAmount);
            billModel.setCURRENTDEMAND(paymentAmount);
        }
        Document RefiilReq = ((AgentBaseActivity) activityContext).getFullyFormedDoc();
        ((AgentBaseActivity) activityContext).TA.setAttribute("type", "APSPDCL_Paybill");
        Element Machine_Id = RefiilReq.createElement("Machine_Id");
        Machine_Id.appendChild(RefiilReq.createTextNode(((AgentBaseActivity) activityContext).gv.getMachineId()));
        ((AgentBaseActivity) activityContext).TA.appendChild(Machine_Id);
        Element Mobile_num = RefiilReq.createElement("Mobile_num");
        Mobile_num.appendChild(RefiilReq.createTextNode(((AgentBaseActivity) activityContext).gv.getMobileNumber()));
        ((AgentBaseActivity) activityContext).TA.appendChild(Mobile_num);
        Element Session_Id = RefiilReq.createElement("Session_Id");
        Session_Id.appendChild(RefiilReq.createTextNode(((AgentBaseActivity) activityContext).gv.getSessionId()));
        ((AgentBaseActivity) activityContext).TA.appendChild(Session_Id);
        Element Order_Id = RefiilReq.createElement("Order_Id");
        // A fresh order id is generated on each call and kept in orderId, so the receipt refers to
        // the request just sent.
        orderId = ((AgentBaseActivity) activityContext).pop.generateOrderId(activityContext);
        Order_Id.appendChild(RefiilReq.createTextNode(orderId));
        ((AgentBaseActivity) activityContext).TA.appendChild(Order_Id);
        Element SCNO = RefiilReq.createElement("SCNO");
        SCNO.appendChild(RefiilReq.createTextNode(billModel.getSCNO()));
        ((AgentBaseActivity) activityContext).TA.appendChild(SCNO);
        Element Circle = RefiilReq.createElement("Circle");
        Circle.appendChild(RefiilReq.createTextNode(billModel.getCIRCLENAME()));
        ((AgentBaseActivity) activityContext).TA.appendChild(Circle);
        Element ero = RefiilReq.createElement("ERO");
        ero.appendChild(RefiilReq.createTextNode(billModel.getEROCODE()));
        ((AgentBaseActivity) activityContext).TA.appendChild(ero);
        Element paymode = RefiilReq.createElement("PAYMODE");
        paymode.appendChild(RefiilReq.createTextNode("DEBIT"));
        ((AgentBaseActivity) activityContext).TA.appendChild(paymode);
        Element paychanne = RefiilReq.createElement("PAYCHANNEL");
        paychanne.appendChild(RefiilReq.createTextNode("PGW"));
        ((AgentBaseActivity) activityContext).TA.appendChild(paychanne);
        Element checkoutamount = RefiilReq.createElement("CHECKOUTAMOUNT");
        // CHECKOUTAMOUNT comes from the model, while Amount further down is paymentAmount. The two
        // match when there is no advance, for example "1250.75" for both.
        checkoutamount.appendChild(RefiilReq.createTextNode(billModel.getTOTAMOUNT()));
        ((AgentBaseActivity) activityContext).TA.appendChild(checkoutamount);
        Element sctype = RefiilReq.createElement("SCTYPE");
        sctype.appendChild(RefiilReq.createTextNode(billModel.getSCTYPE()));
        ((AgentBaseActivity) activityContext).TA.appendChild(sctype);
        Element consumername = RefiilReq.createElement("CONSUMERNAME");
        consumername.appendChild(RefiilReq.createTextNode(billModel.getCONSUMERNAME()));
        ((AgentBaseActivity) activityContext).TA.appendChild(consumername);
        Element arrears = RefiilReq.createElement("ARREARS");
        arrears.appendChild(RefiilReq.createTextNode(billModel.getARREARS()));
        ((AgentBaseActivity) activityContext).TA.appendChild(arrears);
        Element currentdemand = RefiilReq.createElement("CURRENTDEMAND");
        currentdemand.appendChild(RefiilReq.createTextNode(billModel.getCURRENTDEMAND()));
        ((AgentBaseActivity) activityContext).TA.appendChild(currentdemand);
        Element ACDAMT = RefiilReq.createElement("ACDAMT");
        ACDAMT.appendChild(RefiilReq.createTextNode(billModel.getACDAMT()));
        ((AgentBaseActivity) activityContext).TA.appendChild(ACDAMT);
        Element RCFEES = RefiilReq.createElement("RCFEES");
        RCFEES.appendChild(RefiilReq.createTextNode(billModel.getRCFEES()));
        ((AgentBaseActivity) activityContext).TA.appendChild(RCFEES);
        Element Amount = RefiilReq.createElement("Amount");
        Amount.appendChild(RefiilReq.createTextNode(paymentAmount));
        ((AgentBaseActivity) activityContext).TA.appendChild(Amount);
        Element RDGDATE = RefiilReq.createElement("RDGDATE");
        RDGDATE.appendChild(RefiilReq.createTextNode(billModel.getRDGDATE()));
        ((AgentBaseActivity) activityContext).TA.appendChild(RDGDATE);
        Element CHECKSUM = RefiilReq.createElement("CHECKSUM");
        CHECKSUM.appendChild(RefiilReq.createTextNode(billModel.getCHECKSUM()));
        ((AgentBaseActivity) activityContext).TA.appendChild(CHECKSUM);
        // gv holds the TPIN that confirmPayment stored when its TPIN dialog was used. On the plain
        // confirmation path, whatever gv already held is sent.
        Element TPIN = RefiilReq.createElement("TPIN");
        TPIN.appendChild(RefiilReq.createTextNode(((AgentBaseActivity) activityContext).gv.getTpin()));
        ((AgentBaseActivity) activityContext).TA.appendChild(TPIN);
        Element Platform = RefiilReq.createElement("Platform");
        Platform.appendChild(RefiilReq.createTextNode("2"));
        ((AgentBaseActivity) activityContext).TA.appendChild(Platform);
        Element AdvancePayment = RefiilReq.createElement("AdvancePayment");
        AdvancePayment.appendChild(RefiilReq.createTextNode(String.valueOf(advanceFlag)));
        ((AgentBaseActivity) activityContext).TA.appendChild(AdvancePayment);
        Element date = RefiilReq.createElement("Date");
        date.appendChild(RefiilReq.createTextNode(((AgentBaseActivity) activityContext).gv.getCurrentDate()));
        ((AgentBaseActivity) activityContext).TA.appendChild(date);
        String normalReqData = ((AgentBaseActivity) activityContext).formNormalRequest(RefiilReq);
        String finalReqData = ((AgentBaseActivity) activityContext).formFinalRequest(normalReqData);
        new VolleyCallBackRequest(finalReqData, normalReqData, activityContext).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseJsonObj = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        // Type 2 is shown for a four-character response code and type 1 otherwise,
                        // and both read Message and TRANSACTIONID. A missing key shows as empty
                        // text, and a response that is not JSON shows an error dialog.
                        new SweetAlertDialog(activityContext, SweetAlertDialog.SUCCESS_TYPE).setTitleText(responseJsonObj.optString("Message")).setContentText("TRANSACTIONID: " + responseJsonObj.optString("TRANSACTIONID")).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The receipt chain starts only on the success branch, so a failed
                                // payment sends no balance enquiry and no email. The enquiry is
                                // started before the screen is popped, and its callback still uses
                                // activityContext and the fields stored on this fragment.
                                requestBalanceEnquiry();
                                sweetAlertDialog.dismiss();
                                ((AgentBaseActivity) activityContext).onBackPressed();
                            }
                        }).show();
                    } else {
                        new SweetAlertDialog(activityContext, SweetAlertDialog.ERROR_TYPE).setTitleText(responseJsonObj.optString("Message")).setContentText("TRANSACTIONID: " + responseJsonObj.optString("TRANSACTIONID")).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                ((AgentBaseActivity) activityContext).onBackPressed();
                            }
                        }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that is not JSON is shown raw in the error dialog, and a null
                    // response shows as "null".
                    keyboardHelper.showErrorDialog(activityContext, getString(R.string.oops), String.valueOf(response));
                }
            }
        });
    }

    /**
     * The advance field's visibility decides the mode. In advance mode, an empty entry, zero, or
     * anything below 50 is rejected with a field error; for example "49.99" is refused and "50" is
     * accepted. Without an advance, "0.00" is passed so that confirmPayment adds nothing to the
     * bill total.
     */
    @OnClick(R.id.buttonPayBill)
    public void setButtonPayBill() {
        String paymentAmount = "";
        if (textInputLayoutAdavance.getVisibility() == View.VISIBLE) {
            // The flag is set before the checks, so a rejected entry still leaves it at 1 until
            // the next tap.
            advanceFlag = 1;
            if (editTextAdvance.getText().toString().isEmpty()) {
                textInputLayoutAdavance.setError(activityContext.getString(R.string.enterAdvAmount));
                return;
            } else if (!editTextAdvance.getText().toString().isEmpty()) {
                if (Double.parseDouble(editTextAdvance.getText().toString()) == 0) {
                    textInputLayoutAdavance.setError(activityContext.getString(R.string.enterValidAmount));
                    return;
                } else if (Double.parseDouble(editTextAdvance.getText().toString()) < 50) {
                    textInputLayoutAdavance.setError("Advance Payment Amount Should be More than Rs.50.00");
                    return;
                }
            }
            // The advance text is passed as typed. confirmPayment parses it again and adds it to
            // the fetched total.
            advanceOption = "Yes";
            paymentAmount = editTextAdvance.getText().toString();
        } else {
            advanceFlag = 0;
            advanceOption = "No";
            paymentAmount = "0.00";
        }
        confirmPayment(paymentAmount);
    }

    /**
     * Adds the advance amount to the fetched total, stores the receipt fields, and compares the
     * sum with the wallet balance. It then asks for a TPIN, asks for a plain confirmation, or
     * shows the shortfall. Both confirmation paths call submitBillPayment with the same sum.
     */
    public void confirmPayment(String paymentAmount) {

        // For example, a total of "1250.75" plus "0.00" gives 1250.75, and a total of "0" plus
        // "500" gives 500.0.
        double totalWithAdvAmount = Double.parseDouble(billModel.getTOTAMOUNT()) + Double.parseDouble(paymentAmount);

        transactionCategory = ((AgentBaseActivity) activityContext).getAppropriateLangText("electricity");
        providerName = "APSPDCL";
        serviceNumber = billModel.getSCNO();
        consumerName = billModel.getCONSUMERNAME();
        extraDetail = "";

        billDate = billModel.getDISCDATE();
        dueDate = billModel.getDUEDATE();
        billAmount = billModel.getTOTAMOUNT();
        gstCharges = billModel.getRCFEES();
        totalAmount = totalWithAdvAmount;
        transactionSubject = ((AgentBaseActivity) activityContext).getAppropriateLangText("app_name") + ((AgentBaseActivity) activityContext).getAppropriateLangText("electricitybillpayment") + " " + providerName;

        // A limit that is not a number becomes 0.0, so any positive amount exceeds it and needs a
        // TPIN when TPIN is enabled.
        Double txn_ver_l;
        try {
            txn_ver_l = Double.parseDouble(((AgentBaseActivity) activityContext).gv.getTpinTransactionLimit());
        } catch (NumberFormatException nfe) {
            txn_ver_l = 0.0;
        }
        double userBal = ((AgentBaseActivity) activityContext).gv.getBalance();
        double finalBalance = userBal;
        // A sum equal to the balance is allowed. For example, a balance of 1250.75 covers a bill
        // of 1250.75.
        if (totalWithAdvAmount <= finalBalance) {

            // A TPIN is needed only when TPIN is enabled ("1"), a TPIN exists ("true"), and the
            // amount is strictly above the limit. With a limit of 2000, paying 2000 gets the plain
            // confirmation and 2000.01 asks for the TPIN.
            if (((AgentBaseActivity) activityContext).gv.getTpinEnabled().equalsIgnoreCase("1")
                    && ((AgentBaseActivity) activityContext).gv.getTpinExists().equalsIgnoreCase("true")
                    && totalWithAdvAmount > txn_ver_l) {
                final androidx.appcompat.app.AlertDialog dialog = ((AgentBaseActivity) activityContext).getTPINFromUser(activityContext,
                        ((AgentBaseActivity) activityContext).getAppropriateLangText("MNPayConfirmation", "" + amountFormat.format(totalWithAdvAmount)));

                ((AgentBaseActivity) activityContext).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The TPIN must be exactly four characters as returned by
                        // getTrimmedEditText. Otherwise an error is shown and the dialog stays
                        // open for another try.
                        if (((AgentBaseActivity) activityContext).pop.getTrimmedEditText(((AgentBaseActivity) activityContext).et_tpin_utility_confirmTpin).length() != 4) {
                            ((AgentBaseActivity) activityContext).input_layout_tpin_utility_confirmTpin.setError(((AgentBaseActivity) activityContext).getAppropriateLangText("enterValidTPIN"));
                            ((AgentBaseActivity) activityContext).et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            dialog.dismiss();
                            String tPinFromUser = ((AgentBaseActivity) activityContext).pop.getTrimmedEditText(((AgentBaseActivity) activityContext).et_tpin_utility_confirmTpin);
                            ((AgentBaseActivity) activityContext).gv.setTpin(tPinFromUser);
                            submitBillPayment("" + totalWithAdvAmount);
                        }
                    }
                });
                ((AgentBaseActivity) activityContext).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                new SweetAlertDialog(activityContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(((AgentBaseActivity) activityContext).getAppropriateLangText("areYouSure"))
                        .setContentText(((AgentBaseActivity) activityContext).getAppropriateLangText("MNPayConfirmation", "" + amountFormat.format(totalWithAdvAmount)))
                        .setCancelText(((AgentBaseActivity) activityContext).getAppropriateLangText("noCancel"))
                        .setConfirmText(((AgentBaseActivity) activityContext).getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                submitBillPayment("" + totalWithAdvAmount);
                            }
                        })
                        .show();
            }
        } else {
            // The shortfall is rounded up to a whole number. For example, a balance of 1000 and a
            // total of 1250.40 give 250.40, which is passed as 251.
            int balanceNeededForPay = (int) Math.ceil(totalWithAdvAmount - finalBalance);
            ((AgentBaseActivity) activityContext).pop.showInsufficientBalanceDialog(activityContext,
                    ((AgentBaseActivity) activityContext).getAppropriateLangText("oops") + "\n" + ((AgentBaseActivity) activityContext).getAppropriateLangText("insufficientBalance"),
                    ((AgentBaseActivity) activityContext).gv.getAddMoneyInfo(),
                    balanceNeededForPay
            );
        }
    }

    /**
     * Restricts the service number field to ASCII letters and digits, at most 13 characters.
     * Returning "" discards the whole inserted chunk and returning null keeps it, so pasting
     * "AB12-34" inserts nothing at all.
     */
    public void applyServiceNumberFilter() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                for (int k = i; k < i1; k++) {
                    // Each inserted character is matched on its own, so one character outside the
                    // set rejects the whole insertion.
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(charSequence.charAt(k))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        };
        // The character filter runs before the 13-character cap. Together with
        // validateServiceNumber's minimum, a fetch can only go ahead with exactly 13 characters.
        etFEuniqueservicenumber.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(13)});
    }

    /**
     * Lengths are measured on the text from getTrimmedPasteText. Empty and short input show the
     * same message and move focus back to the field. Because the input filter caps the field at
     * 13, only a length of exactly 13 returns true.
     */
    public boolean validateServiceNumber() {
        if (((AgentBaseActivity) activityContext).pop.getTrimmedPasteText(etFEuniqueservicenumber).length() == 0) {
            input_layout_uniqueservicenumber.setError(((AgentBaseActivity) activityContext).getAppropriateLangText("enterValidServiceNo"));
            etFEuniqueservicenumber.requestFocus();
            return false;
        } else if (((AgentBaseActivity) activityContext).pop.getTrimmedPasteText(etFEuniqueservicenumber).length() < 13) {
            input_layout_uniqueservicenumber.setError(((AgentBaseActivity) activityContext).getAppropriateLangText("enterValidServiceNo"));
            etFEuniqueservicenumber.requestFocus();
            return false;
        } else {
            return true;
        }
    }
}
