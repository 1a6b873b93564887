/*
 * Shows statement rows in a RecyclerView and, when a row's card is tapped, sends a search request
 * for that transaction and opens a detail screen from the reply. The constructor picks the row
 * list, either the caller's or GlobalClass's. onBindViewHolder fills each recycled row and sets a
 * click listener that captures that row's values. sendMainSearch and sendStatementSearch build the
 * same XML through the host activity and share one way of handling the response: a non-empty Data
 * array starts TransactionStatusNew, and every other outcome goes through navigateOnFailure. Both
 * paths write the tapped transaction into GlobalClass before leaving the screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.StatementData;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.StatementFilter;
import com.ta.wallet.tawallet.agent.View.Activities.TransactionStatusNew;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCStatementActivity;
import com.ta.wallet.tawallet.agent.View.Activities.WalletStatement;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class StatementAdapter extends RecyclerView.Adapter<StatementAdapter.StatementViewHolder> implements Filterable {

    Context context;
    StatementFilter filter;
    /**
     * Backing list for binding and counting, held by reference as received rather than rebuilt
     * here.
     */
    public ArrayList<StatementData> statements;
    /**
     * Supplies the localized labels that are prefixed to the order id and date text.
     */
    WalletDialogHelper prefs = new WalletDialogHelper();
    GlobalClass appState;
    /**
     * When non-null, getItemCount counts this list instead of statements; the constructor does not
     * store its filteredData argument, so the field starts out null.
     */
    ArrayList<HashMap<String, String>> filteredData;
    /**
     * Always prints two decimals, without grouping: 1234.5 becomes "1234.50" and 0.5 becomes
     * "0.50".
     */
    DecimalFormat amountFormat = new DecimalFormat("0.00");
    WalletStatement statementActivity = null;

    boolean filterActive = false;

    /**
     * If activeFilter is true, the adapter binds the caller's scrollItems; if false, it binds
     * GlobalClass's statement list. In both cases the application context must be a GlobalClass.
     * Otherwise the cast throws, the exception appears in a toast, statements stays null, and
     * getItemCount turns that into a count of 0.
     */
    public StatementAdapter(Context context, ArrayList<StatementData> scrollItems, ArrayList<HashMap<String, String>> filteredData, boolean activeFilter) {
        if (activeFilter) {
            try {
                this.context = context;
                this.appState = (GlobalClass) context.getApplicationContext();
                this.statements = scrollItems;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Exception at Array List is" + e, Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                this.context = context;
                this.appState = (GlobalClass) context.getApplicationContext();
                this.statements = appState.getStatementDataList();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Exception at Array List is" + e, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Every field of row i is read up front into final locals, so the click listener below
     * captures this row's values and not whatever the recycled holder shows later. The type and
     * status must be non-null, because both are compared with equalsIgnoreCase without a null
     * check.
     */
    public void onBindViewHolder(final StatementAdapter.StatementViewHolder statementViewHolder, final int i) {

        final StatementData data = statements.get(i);
        final String transactionType = data.getTrxnType();
        final String trxnStatus = data.getTrxnStatus();
        final String transactionID = data.getTransactionID();
        final String description = data.getDescription();
        final String dateTime = data.getDateTime();
        final String chargebackSendFlag = data.getChargebackFlag();
        // Shared app state is overwritten on every bind, so it holds the flag of the most recently
        // bound row.
        appState.setChargebackFlag(chargebackSendFlag);
        final String amount = data.getAmount();
        final String orderID = data.getOrderID();
        final String IntegrationMode = data.getIntegration();
        final String complaintId = data.getComplaintId();
        final String refID = data.getTransactionRefID();

        statementViewHolder.status.setText(trxnStatus);
        statementViewHolder.type.setText(transactionType);
        statementViewHolder.description.setText(description);
        // The row shows transactionID after the localized orderId label; the separate orderID is
        // used only as the OrderID element of the search request.
        statementViewHolder.transactionId.setText(prefs.getLocalizedString("orderId", context) + transactionID);
        statementViewHolder.date.setText(prefs.getLocalizedString("date", context) + dateTime);

        // setting all the amount to two decimal
        // places by using the DecimalFormat

        String displayAmount;
        // "7.5" parses to 7.5 and is shown as "7.50"; a value that does not parse, such as "N/A",
        // is shown unchanged.
        try {
            double temp1 = Double.parseDouble(amount);
            displayAmount = amountFormat.format(temp1);
        } catch (Exception e) {
            displayAmount = amount;
        }


        // Debit shows a minus and red, Credit shows a plus and the primary colour. Any other type
        // shows the amount unsigned in the layout's own colour.
        if (transactionType.equalsIgnoreCase("Debit")) {
            statementViewHolder.amount.setText("- " + "\u20B9" + displayAmount);
            statementViewHolder.amount.setTextColor(Color.RED);
        } else if (transactionType.equalsIgnoreCase("Credit")) {
            statementViewHolder.amount.setText("+ " + "\u20B9" + displayAmount);
            statementViewHolder.amount.setTextColor(context.getResources().getColor(R.color.primary));
        } else {
            statementViewHolder.amount.setText("\u20B9" + displayAmount);
            // Holders are recycled, so this reset to the colours captured at holder creation keeps
            // a row from inheriting the red or primary colour of an earlier row.
            statementViewHolder.amount.setTextColor(statementViewHolder.defaultAmountColors);
        }


        // This block runs after the amount colouring and overrides it. For example, a Debit row
        // with status FAILED shows "- ₹..." in light grey with red status text. SUCCESS and
        // unknown statuses keep the type-based amount colour.
        if (trxnStatus.equalsIgnoreCase("PROCESSED") || trxnStatus.equalsIgnoreCase("PENDING")) {
            statementViewHolder.status.setTextColor(Color.rgb(255, 153, 0));
            statementViewHolder.amount.setTextColor(Color.LTGRAY);
        } else if (trxnStatus.equalsIgnoreCase("FAILURE") ||
                trxnStatus.equalsIgnoreCase("FAILED") ||
                trxnStatus.equalsIgnoreCase("ABORTED") || trxnStatus.toUpperCase().contains("FAIL")) {
            // The contains("FAIL") test also catches compound statuses such as "PAYMENT_FAILED".
            statementViewHolder.status.setTextColor(Color.RED);
            statementViewHolder.amount.setTextColor(Color.LTGRAY);
        } else if (trxnStatus.equalsIgnoreCase("SUCCESS")) {
            statementViewHolder.status.setTextColor(context.getResources().getColor(R.color.primary));
        } else {
            // Unknown statuses get the same orange as PROCESSED and PENDING.
            statementViewHolder.status.setTextColor(Color.rgb(255, 153, 0));
        }

        // The listener sits on cardLayout, not the row root. MainActivity and the statement screens
        // (WalletStatement, NCMCStatementActivity) build the same request through different members;
        // any other context ignores the tap.
        // Errors are only logged.
        statementViewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
            // A new listener replaces the previous one on each bind, so a recycled card always
            // acts on the row it currently shows.
            @Override
            public void onClick(View v) {

                try {

                    // The casts inside sendMainSearch and sendStatementSearch are valid only
                    // because of these instanceof checks.
                    if (context instanceof MainActivity) {

                        sendMainSearch(orderID, transactionID, trxnStatus, dateTime, description, transactionType, amount,
                                IntegrationMode, complaintId, refID);

                    } else if (context instanceof WalletStatement || context instanceof NCMCStatementActivity) {

                        sendStatementSearch(orderID, transactionID, trxnStatus, dateTime, description, transactionType, amount,
                                IntegrationMode, complaintId, refID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the search request on MainActivity's document and rootElement. It tags the root with
     * type eMail_API and appends fourteen child elements in a fixed order. The seven blank ones
     * (Trxn_category, Ach_Details, Trxn_Details, Trxn_Subject and Option1 to Option3) are still
     * appended, with empty text. finalAmount is the raw amount string, not the two-decimal display
     * text, so "7.5" is stored as "7.5".
     */
    private void sendMainSearch(final String orderID, final String transactionID, final String trxnStatus, final String dateTime, final String description, final String transactionType, String finalAmount, final String IntegrationMode, String complaintId, String refID) {

        Document xmlDoc = ((MainActivity) context).getFullyFormedDoc();
        ((MainActivity) context).rootElement.setAttribute("type", "eMail_API");
        Element macId = xmlDoc.createElement("Machine_Id");
        // Machine id, mobile number and email come from the activity's app state at the moment of
        // the tap, not from the row.
        macId.appendChild(xmlDoc.createTextNode(((MainActivity) context).appState.getMachineId()));
        ((MainActivity) context).rootElement.appendChild(macId);

        Element mobileNum = xmlDoc.createElement("Mobile_num");
        mobileNum.appendChild(xmlDoc.createTextNode(((MainActivity) context).appState.getMobileNumber()));
        ((MainActivity) context).rootElement.appendChild(mobileNum);

        Element orderId = xmlDoc.createElement("OrderID");
        orderId.appendChild(xmlDoc.createTextNode(orderID));
        ((MainActivity) context).rootElement.appendChild(orderId);

        Element transCategory = xmlDoc.createElement("Trxn_category");
        transCategory.appendChild(xmlDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(transCategory);

        Element oTC = xmlDoc.createElement("Trxn_Status");
        oTC.appendChild(xmlDoc.createTextNode(trxnStatus));
        ((MainActivity) context).rootElement.appendChild(oTC);

        Element achDetails = xmlDoc.createElement("Ach_Details");
        achDetails.appendChild(xmlDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(achDetails);

        Element trxnDetails = xmlDoc.createElement("Trxn_Details");
        trxnDetails.appendChild(xmlDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(trxnDetails);

        Element trxnSubj = xmlDoc.createElement("Trxn_Subject");
        trxnSubj.appendChild(xmlDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(trxnSubj);

        Element emailId = xmlDoc.createElement("email_ID");
        emailId.appendChild(xmlDoc.createTextNode(((MainActivity) context).appState.getEmailId()));
        ((MainActivity) context).rootElement.appendChild(emailId);

        Element smsType = xmlDoc.createElement("Statement");
        smsType.appendChild(xmlDoc.createTextNode("Search"));
        ((MainActivity) context).rootElement.appendChild(smsType);

        Element option1 = xmlDoc.createElement("Option1");
        option1.appendChild(xmlDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(option1);

        Element option2 = xmlDoc.createElement("Option2");
        option2.appendChild(xmlDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(option2);

        Element option3 = xmlDoc.createElement("Option3");
        option3.appendChild(xmlDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(option3);

        Element date = xmlDoc.createElement("Date");
        // Date is the current timestamp when the request is built, not the row's dateTime.
        date.appendChild(xmlDoc.createTextNode(((MainActivity) context).appState.getCurrentTimestamp()));
        ((MainActivity) context).rootElement.appendChild(date);

        // formFinalRequest works from the normal request string, so the document must be complete
        // before formNormalRequest runs; both strings go to VolleyCallBackRequest.
        String normalRequest = ((MainActivity) context).formNormalRequest(xmlDoc);

        String finalRequest = ((MainActivity) context).formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyCallBackRequest1 = new VolleyCallBackRequest(finalRequest, normalRequest, context);

        volleyCallBackRequest1.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // The value is discarded, but getString throws when Message is absent, which
                    // sends the reply to navigateOnFailure through the catch.
                    jsonObject.getString("Message");

                    // Only processType 0 with a non-empty Data array opens TransactionStatusNew. A
                    // non-zero status, an empty array or any JSON error falls back to
                    // navigateOnFailure.
                    if (processType == 0) {

                        String data = jsonObject.getString("Data");
                        // Data must hold a JSON array string; anything else throws and also ends
                        // in navigateOnFailure.
                        JSONArray jsonArray = new JSONArray(data);
                        // These are stored before the length check. With Data "[]" they stay set,
                        // and navigateOnFailure then writes its own set as well.
                        appState.setTransactionId(transactionID);
                        appState.setTransactionDateTime(dateTime);
                        appState.setTransactionDescription(description);
                        appState.setTransactionStatus(trxnStatus);
                        appState.setTransactionType(transactionType);
                        appState.setTransactionAmount(finalAmount);
                        appState.setIntegrationMode(IntegrationMode);
                        appState.setComplaintId(complaintId);
                        appState.setTransactionRefId(refID);

                        if (jsonArray.length() > 0) {

                            Intent intent = new Intent(context, TransactionStatusNew.class);
                            // The whole response string is passed as data, and trxnOrderId carries
                            // transactionID rather than orderID.
                            intent.putExtra("data", response);
                            intent.putExtra("trxnOrderId", transactionID);
                            intent.putExtra("transDateTime", dateTime);
                            context.startActivity(intent);
                        } else {

                            navigateOnFailure(transactionID, dateTime, description, trxnStatus, transactionType, finalAmount, IntegrationMode,
                                    complaintId, refID);
                        }
                    } else {

                        navigateOnFailure(transactionID, dateTime, description, trxnStatus, transactionType, finalAmount, IntegrationMode,
                                complaintId, refID);
                    }
                } catch (Exception e) {

                    navigateOnFailure(transactionID, dateTime, description, trxnStatus, transactionType, finalAmount, IntegrationMode, complaintId, refID);
                }
            }
        });
    }

    /**
     * Mirrors sendMainSearch through AgentBaseActivity's TA element and gv. It is reached only
     * when context is a WalletStatement or an NCMCStatementActivity, both AgentBaseActivity. Keep
     * the element order and response handling in step with sendMainSearch.
     */
    private void sendStatementSearch(final String orderID, final String transactionID, final String trxnStatus, final String dateTime, final String description, final String transactionType,
                                     String finalAmount, final String IntegrationMode, String complaintId, String refID) {

        Document xmlDoc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "eMail_API");
        Element macId = xmlDoc.createElement("Machine_Id");
        macId.appendChild(xmlDoc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(macId);

        Element mobileNum = xmlDoc.createElement("Mobile_num");
        mobileNum.appendChild(xmlDoc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(mobileNum);

        Element orderId = xmlDoc.createElement("OrderID");
        orderId.appendChild(xmlDoc.createTextNode(orderID));
        ((AgentBaseActivity) context).TA.appendChild(orderId);

        Element transCategory = xmlDoc.createElement("Trxn_category");
        transCategory.appendChild(xmlDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(transCategory);

        Element oTC = xmlDoc.createElement("Trxn_Status");
        oTC.appendChild(xmlDoc.createTextNode(trxnStatus));
        ((AgentBaseActivity) context).TA.appendChild(oTC);

        Element achDetails = xmlDoc.createElement("Ach_Details");
        achDetails.appendChild(xmlDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(achDetails);

        Element trxnDetails = xmlDoc.createElement("Trxn_Details");
        trxnDetails.appendChild(xmlDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(trxnDetails);

        Element trxnSubj = xmlDoc.createElement("Trxn_Subject");
        trxnSubj.appendChild(xmlDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(trxnSubj);

        Element emailId = xmlDoc.createElement("email_ID");
        emailId.appendChild(xmlDoc.createTextNode(((AgentBaseActivity) context).gv.getEmailId()));
        ((AgentBaseActivity) context).TA.appendChild(emailId);

        Element smsType = xmlDoc.createElement("Statement");
        smsType.appendChild(xmlDoc.createTextNode("Search"));
        ((AgentBaseActivity) context).TA.appendChild(smsType);

        Element option1 = xmlDoc.createElement("Option1");
        option1.appendChild(xmlDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(option1);

        Element option2 = xmlDoc.createElement("Option2");
        option2.appendChild(xmlDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(option2);

        Element option3 = xmlDoc.createElement("Option3");
        option3.appendChild(xmlDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(option3);

        Element date = xmlDoc.createElement("Date");
        date.appendChild(xmlDoc.createTextNode(((AgentBaseActivity) context).gv.getCurrentTimestamp()));
        ((AgentBaseActivity) context).TA.appendChild(date);

        String normalRequest = ((AgentBaseActivity) context).formNormalRequest(xmlDoc);

        String finalRequest = ((AgentBaseActivity) context).formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyCallBackRequest1 = new VolleyCallBackRequest(finalRequest, normalRequest, context);

        volleyCallBackRequest1.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // As on the main path, a reply without Message throws here and is handled in
                    // the catch.
                    jsonObject.getString("Message");

                    if (processType == 0) {
                        String data = jsonObject.getString("Data");
                        JSONArray jsonArray = new JSONArray(data);
                        // Stored before the length check, exactly as in sendMainSearch, so both
                        // methods leave the same app state behind for any reply.
                        appState.setTransactionId(transactionID);
                        appState.setTransactionDateTime(dateTime);
                        appState.setTransactionDescription(description);
                        appState.setTransactionStatus(trxnStatus);
                        appState.setTransactionType(transactionType);
                        appState.setTransactionAmount(finalAmount);
                        appState.setIntegrationMode(IntegrationMode);
                        appState.setComplaintId(complaintId);
                        appState.setTransactionRefId(refID);
                        if (jsonArray.length() > 0) {
                            Intent intent = new Intent(context, TransactionStatusNew.class);
                            intent.putExtra("data", response);
                            intent.putExtra("trxnOrderId", transactionID);
                            intent.putExtra("transDateTime", dateTime);
                            context.startActivity(intent);
                        } else {
                            navigateOnFailure(transactionID, dateTime, description, trxnStatus, transactionType, finalAmount, IntegrationMode,
                                    complaintId, refID);
                        }

                    } else {
                        navigateOnFailure(transactionID, dateTime, description, trxnStatus, transactionType, finalAmount, IntegrationMode,
                                complaintId, refID);
                    }
                } catch (Exception e) {
                    navigateOnFailure(transactionID, dateTime, description, trxnStatus, transactionType, finalAmount, IntegrationMode,
                            complaintId, refID);
                }
            }
        });
    }

    /**
     * Stores the row under the names TransactionStatus reads, then hands off to ActivityNavigator
     * with code 37.
     */
    private void navigateOnFailure(String transactionID, String dateTime, String description, String trxnStatus, String transactionType,
                                   String finalAmount, String IntegrationMode, String complaintId, String refID) {

        ActivityNavigator navigator = new ActivityNavigator();
        appState.setTrxnOrderId(transactionID);
        appState.setTransDateTime(dateTime);
        appState.setTrxnDescription(description);
        appState.setTrxnStatus(trxnStatus);
        appState.setTrxnType(transactionType);
        appState.setTrxnAmount(finalAmount);
        appState.setTrxnIntegration(IntegrationMode);
        // complaintId and refID reuse the setters of the success path, while the other fields go
        // to the Trxn-prefixed setters. After an empty-Data reply, both sets therefore hold this
        // row.
        appState.setComplaintId(complaintId);
        appState.setTransactionRefId(refID);
        navigator.navigateTo(37, context);
    }

    /**
     * The filter is built once, on the first call, with the statements list held at that moment;
     * later calls return the same filter.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new StatementFilter(this, statements);
        }
        return filter;
    }

    /**
     * For example, with filteredData null and three statements this returns 3; a null statements
     * list throws inside the try and yields 0.
     */
    public int getItemCount() {
        try {
            return (filteredData == null) ? statements.size() : filteredData.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Every row uses ncmc_statement_card_items, and the view type n is ignored. Inflating against
     * the parent with attachToRoot false lets the layout params resolve while RecyclerView does
     * the attaching.
     */
    public StatementAdapter.StatementViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ncmc_statement_card_items, viewGroup, false);
        StatementViewHolder viewHolder = new StatementViewHolder(view);
        return viewHolder;
    }

    /**
     * Looks up the row's views once, so onBindViewHolder can set them without searching again; a
     * layout without tvValueAmount makes getTextColors throw.
     */
    class StatementViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView status;
        public CustomTextView type;
        public CustomTextView description;
        public CustomTextView transactionId;
        public CustomTextView date;
        public CustomTextView amount;
        public ColorStateList defaultAmountColors;
        public View divider;
        public RelativeLayout cardLayout;

        public StatementViewHolder(View view) {
            super(view);
            // The empty listener makes the root view clickable without acting on taps; the working
            // listener is the one onBindViewHolder sets on cardLayout.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            status = (CustomTextView) view.findViewById(R.id.tvTrxnStatus);
            type = (CustomTextView) view.findViewById(R.id.cdValueType);
            description = (CustomTextView) view.findViewById(R.id.tvTrxnDesc);
            transactionId = (CustomTextView) view.findViewById(R.id.tvTransID);
            date = (CustomTextView) view.findViewById(R.id.cdValueDate);
            amount = (CustomTextView) view.findViewById(R.id.tvValueAmount);
            // Captured before any bind changes the colour, so it keeps the layout's original
            // colours for the reset in onBindViewHolder.
            defaultAmountColors = amount.getTextColors();
            divider = view.findViewById(R.id.viewrecyclerview);
            cardLayout = view.findViewById(R.id.cvWalletStatement);
        }
    }
}
