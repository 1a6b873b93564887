/*
 * Binds a list of StatementData records into statement cards and turns a tap on a card into a
 * server lookup for that transaction. onBindViewHolder formats the amount, colors it by type and
 * status, and wires the card to forwardMainEmail or forwardWalletEmail depending on which activity
 * hosts the adapter. Those build an "eMail_API" XML request through the host activity and send it
 * with VolleyCallBackRequest. A usable response opens TransactionStatusNew; any other outcome goes
 * through forwardSearch to openStatementSearch, which stores the row's fields in GlobalClass and
 * navigates to screen 37. Filtering is handed to StatementFilter.
 */
package com.ta.wallet.tawallet.agent.Controller;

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
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.StatementData;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.StatementFilter;
import com.ta.wallet.tawallet.agent.View.Activities.TransactionStatusNew;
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

    GlobalClass app;
    Context context;
    public ArrayList<StatementData> statements;
    /**
     * When this is non-null, getItemCount uses its size instead of the size of statements; no code
     * in this class assigns it.
     */
    ArrayList<HashMap<String, String>> filteredList;
    StatementFilter filter;
    WalletDialogHelper helper = new WalletDialogHelper();
    /**
     * Renders parsed amounts with exactly two decimals, e.g. "150" becomes 150.00.
     */
    DecimalFormat amountFormat = new DecimalFormat("0.00");
    WalletStatement statementActivity = null;
    boolean isFiltered = false;

    /**
     * createStatements decides whether statements is kept. When it is false the list stays null,
     * so getItemCount falls into its catch and reports 0 rows. A failure here, such as the
     * application context not being a GlobalClass, is shown as a long Toast instead of being
     * thrown.
     */
    public StatementAdapter(Context context, ArrayList<StatementData> statements, ArrayList<?> filtered, boolean createStatements) {
        if (createStatements) {
            try {
                this.context = context;
                this.app = (GlobalClass) context.getApplicationContext();
                this.statements = statements;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Exception at Array List is" + e, Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                this.context = context;
                this.app = (GlobalClass) context.getApplicationContext();
                new ArrayList<HashMap<String, String>>();
                this.app.getTransactionList();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Exception at Array List is" + e, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Looks up each card's views once at creation, so later binds only set text and colors.
     */
    class StatementViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView typeView, amountView, descriptionView,statusView, dateView,idView;
        public ColorStateList defaultAmountColors;
        public View divider;
        public RelativeLayout cardLayout;

        public StatementViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            statusView = (CustomTextView) itemView.findViewById(R.id.tvTrxnStatus);
            typeView = (CustomTextView) itemView.findViewById(R.id.cdValueType);
            descriptionView = (CustomTextView) itemView.findViewById(R.id.tvTrxnDesc);
            idView = (CustomTextView) itemView.findViewById(R.id.tvTransID);
            dateView = (CustomTextView) itemView.findViewById(R.id.cdValueDate);
            amountView = (CustomTextView) itemView.findViewById(R.id.tvValueAmount);
            // The layout's own amount colors are captured once, so a recycled row that was turned
            // red, primary or gray can get them back in the unsigned-amount case.
            defaultAmountColors = amountView.getTextColors();
            divider = (View) itemView.findViewById(R.id.viewrecyclerview);
            cardLayout = (RelativeLayout) itemView.findViewById(R.id.cvWalletStatement);
        }
    }

    @Override
    public StatementViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_walletstatement_new, viewGroup, false);
        return new StatementViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Any exception here, such as a null statements list, yields zero rows instead of a crash.
        try {
            if (filteredList == null) {
                return statements.size();
            } else {
                return filteredList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final StatementViewHolder holder, int position) {
        StatementData data = statements.get(position);

        // type and status must be non-null: both are compared with equalsIgnoreCase below, outside
        // any try, so a null would throw during binding.
        final String type = data.getTrxnType();
        final String status = data.getTrxnStatus();
        final String orderId = data.getTransactionID();
        final String desc = data.getDescription();
        final String date = data.getDateTime();
        final String chargebackFlag = data.getChargebackFlag();
        // This runs on every bind, so the global flag holds the flag of whichever row was bound
        // last, not the one that was tapped.
        app.setChargebackFlag(chargebackFlag);
        final String amountStr = data.getAmount();
        final String trxnOrderId = data.getOrderID();
        final String trxnStatus = data.getIntegration();
        final String trxnDate = data.getComplaintId();
        final String category = data.getTransactionRefID();

        holder.statusView.setText(status);
        holder.typeView.setText(type);
        holder.descriptionView.setText(desc);

        // The localized label is prepended directly, with no separator added here.
        holder.idView.setText(helper.getLocalizedString("orderId", context) + orderId);
        holder.dateView.setText(helper.getLocalizedString("date", context) + date);

        double amount = 0.00;
        String amountText = amountStr;
        // A non-numeric amount keeps its raw text. "150" shows as 150.00, while "N/A" stays N/A
        // because parseDouble throws and amountText is left unchanged.
        try {
            amount = Double.parseDouble(amountStr);
            amountText = amountFormat.format(amount);
        } catch (Exception e) {
        }

        // A type other than Debit or Credit shows the amount unsigned in the layout's own color.
        if (type.equalsIgnoreCase("Debit")) {
            holder.amountView.setText("- " + "\u20B9" + amountText);
            holder.amountView.setTextColor(Color.RED);

        } else if (type.equalsIgnoreCase("Credit")) {
            holder.amountView.setText("+ " + "\u20B9" + amountText);
            holder.amountView.setTextColor(context.getResources().getColor(R.color.primary));
        } else {
            holder.amountView.setText("\u20B9" + amountText);
            holder.amountView.setTextColor(holder.defaultAmountColors);
        }

        // Status coloring runs after the amount coloring. PENDING, PROCESSED and failed rows
        // therefore override the Debit or Credit color with light gray, while SUCCESS and unknown
        // statuses keep it.
        if (status.equalsIgnoreCase("PROCESSED") || status.equalsIgnoreCase("PENDING")) {
            holder.statusView.setTextColor(Color.rgb(255, 153, 0));
            holder.amountView.setTextColor(Color.LTGRAY);
        } else if (status.equalsIgnoreCase("FAILURE") || status.equalsIgnoreCase("FAILED") || status.equalsIgnoreCase("ABORTED") || status.toUpperCase().contains("FAIL")) {
            holder.statusView.setTextColor(Color.RED);
            holder.amountView.setTextColor(Color.LTGRAY);
        } else if (status.equalsIgnoreCase("SUCCESS")) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.primary));
        } else {
            // Any unrecognized status gets the same orange as pending.
            holder.statusView.setTextColor(Color.rgb(255, 153, 0));
        }

        // The listener captures this row's values when it is bound. A rebind installs a new
        // listener, so a tap always sends the data currently shown.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Arguments are positional, and the downstream parameter names do not match
                    // their contents. In order they are getOrderID, getTransactionID, status,
                    // date, description, type, amount, integration, complaint id and transaction
                    // ref id. A host that is neither activity makes the tap do nothing.
                    if (context instanceof MainActivity) {
                        forwardMainEmail(StatementAdapter.this, trxnOrderId, orderId, status, date, desc, type, amountStr, trxnStatus, trxnDate, category);
                    } else if (context instanceof WalletStatement) {
                        // sendEmailFromWallet casts the context to AgentBaseActivity. If that cast
                        // fails, the exception is caught below and no request is sent.
                        forwardWalletEmail(StatementAdapter.this, trxnOrderId, orderId, status, date, desc, type, amountStr, trxnStatus, trxnDate, category);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public Filter getFilter() {
        // The filter is created once and reused, and it keeps the statements reference taken on
        // the first call.
        if (filter == null) {
            filter = new StatementFilter(this,statements);
        }
        return filter;
    }

    /**
     * Builds the request on a MainActivity host. Every element is created from reqDoc and appended
     * to rootElement, so rootElement must belong to reqDoc, or DOM appendChild rejects the nodes.
     * Only orderId (the row's getOrderID) and trxnStatus go into the request; the remaining
     * arguments are captured for the response handler.
     */
    private void sendEmailFromMain(String orderId, String trxnOrderId, String trxnStatus, String transDate, String trxnCatagory, String chargebackFlag, String trxnDate, String category, String trnxState,String chargebackFlag_main) {
        String Req_type = "eMail_API";
        Document reqDoc = ((MainActivity) context).getFullyFormedDoc();
        ((MainActivity) context).rootElement.setAttribute("type", Req_type);

        Element machineID = reqDoc.createElement("Machine_Id");
        machineID.appendChild(reqDoc.createTextNode(((MainActivity) context).appState.getMachineId()));
        ((MainActivity) context).rootElement.appendChild(machineID);

        Element mobileNum = reqDoc.createElement("Mobile_num");
        mobileNum.appendChild(reqDoc.createTextNode(((MainActivity) context).appState.getMobileNumber()));
        ((MainActivity) context).rootElement.appendChild(mobileNum);

        Element OrderID = reqDoc.createElement("OrderID");
        OrderID.appendChild(reqDoc.createTextNode(orderId));
        ((MainActivity) context).rootElement.appendChild(OrderID);

        // Trxn_category, Ach_Details, Trxn_Details, Trxn_Subject and Option1 to Option3 are sent
        // as empty text, and Statement is fixed to "Search".
        Element trxn_category = reqDoc.createElement("Trxn_category");
        trxn_category.appendChild(reqDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(trxn_category);

        Element trxn_status = reqDoc.createElement("Trxn_Status");
        trxn_status.appendChild(reqDoc.createTextNode(trxnStatus));
        ((MainActivity) context).rootElement.appendChild(trxn_status);

        Element ach_details = reqDoc.createElement("Ach_Details");
        ach_details.appendChild(reqDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(ach_details);

        Element trxn_details = reqDoc.createElement("Trxn_Details");
        trxn_details.appendChild(reqDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(trxn_details);

        Element subject = reqDoc.createElement("Trxn_Subject");
        subject.appendChild(reqDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(subject);

        Element eMail_ID = reqDoc.createElement("email_ID");
        eMail_ID.appendChild(reqDoc.createTextNode(((MainActivity) context).appState.getEmailId()));
        ((MainActivity) context).rootElement.appendChild(eMail_ID);

        Element statement = reqDoc.createElement("Statement");
        statement.appendChild(reqDoc.createTextNode("Search"));
        ((MainActivity) context).rootElement.appendChild(statement);

        Element Option1 = reqDoc.createElement("Option1");
        Option1.appendChild(reqDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(Option1);

        Element Option2 = reqDoc.createElement("Option2");
        Option2.appendChild(reqDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(Option2);

        Element Option3 = reqDoc.createElement("Option3");
        Option3.appendChild(reqDoc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(Option3);

        Element Date = reqDoc.createElement("Date");
        Date.appendChild(reqDoc.createTextNode(((MainActivity) context).appState.getCurrentTimestamp()));
        ((MainActivity) context).rootElement.appendChild(Date);

        // The request is built in two steps: the document becomes a string through
        // formNormalRequest, and formFinalRequest derives the sent form from it.
        // VolleyCallBackRequest receives both strings.
        String normalReq = ((MainActivity)context).formNormalRequest(reqDoc);
        String finalRequest = ((MainActivity) context).formFinalRequest(normalReq);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalReq, context);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The value is discarded, but getString throws when Message is missing, which
                    // sends the response down the fallback path.
                    object.getString("Message");
                    if (processType == 0) {
                        // Data is read as text and parsed again as a JSON array. A missing Data,
                        // or one that is not an array, throws into the catch below.
                        JSONArray arrayData = new JSONArray(object.getString("Data"));
                        // These setters run before the branch, so GlobalClass holds the row's
                        // details on both outcomes. Each one receives the matching row field
                        // despite the parameter names: trxnOrderId is the transaction id,
                        // chargebackFlag the type, trxnDate the amount, category the integration,
                        // trnxState the complaint id and chargebackFlag_main the ref id.
                        app.setTrxnOrderId(trxnOrderId);
                        app.setTransDateTime(transDate);
                        app.setTrxnDescription(trxnCatagory);
                        app.setTrxnStatus(trxnStatus);
                        app.setTrxnType(chargebackFlag);
                        app.setTrxnAmount(trxnDate);
                        app.setTrxnIntegration(category);
                        app.setComplaintId(trnxState);
                        app.setTransactionRefId(chargebackFlag_main);
                        // Only a non-empty Data array opens TransactionStatusNew. An empty one, a
                        // non-zero processType or any exception all fall back to forwardSearch.
                        if (arrayData.length() > 0) {
                            Intent intent = new Intent(context, TransactionStatusNew.class);
                            // The whole raw response, not just Data, travels in this extra,
                            // together with the transaction id and date-time.
                            intent.putExtra("data", response);
                            intent.putExtra("trxnOrderId", trxnOrderId);
                            intent.putExtra("transDateTime", transDate);
                            context.startActivity(intent);
                        } else {
                            forwardSearch(StatementAdapter.this, trxnOrderId, transDate, trxnCatagory, trxnStatus, chargebackFlag, trxnDate, category, trnxState, chargebackFlag_main);
                        }
                    } else {
                        forwardSearch(StatementAdapter.this, trxnOrderId, transDate, trxnCatagory, trxnStatus, chargebackFlag, trxnDate, category, trnxState, chargebackFlag_main);
                    }
                } catch (Exception e) {
                    forwardSearch(StatementAdapter.this, trxnOrderId, transDate, trxnCatagory, trxnStatus, chargebackFlag, trxnDate, category, trnxState, chargebackFlag_main);
                }
            }
            });
    }

    /**
     * Builds the same request as sendEmailFromMain, but on an AgentBaseActivity host. Its TA
     * element is the root that the children are appended to, and gv supplies the machine id,
     * mobile number, email and timestamp.
     */
    private void sendEmailFromWallet(String orderId, String trxnOrderId, String trxnStatus, String transDate, String trxnCatagory, String chargebackFlag, String trxnDate, String category, String trnxState,String chargebackFlag_main) {
        String Req_type = "eMail_API";
        Document reqDoc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", Req_type);

        Element machineID = reqDoc.createElement("Machine_Id");
        machineID.appendChild(reqDoc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(machineID);

        Element mobileNum = reqDoc.createElement("Mobile_num");
        mobileNum.appendChild(reqDoc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(mobileNum);

        Element OrderID = reqDoc.createElement("OrderID");
        OrderID.appendChild(reqDoc.createTextNode(orderId));
        ((AgentBaseActivity) context).TA.appendChild(OrderID);

        Element trxn_category = reqDoc.createElement("Trxn_category");
        trxn_category.appendChild(reqDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(trxn_category);

        Element trxn_status = reqDoc.createElement("Trxn_Status");
        trxn_status.appendChild(reqDoc.createTextNode(trxnStatus));
        ((AgentBaseActivity) context).TA.appendChild(trxn_status);

        Element ach_details = reqDoc.createElement("Ach_Details");
        ach_details.appendChild(reqDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(ach_details);

        Element trxn_details = reqDoc.createElement("Trxn_Details");
        trxn_details.appendChild(reqDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(trxn_details);

        Element subject = reqDoc.createElement("Trxn_Subject");
        subject.appendChild(reqDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(subject);

        Element eMail_ID = reqDoc.createElement("email_ID");
        eMail_ID.appendChild(reqDoc.createTextNode(((AgentBaseActivity) context).gv.getEmailId()));
        ((AgentBaseActivity) context).TA.appendChild(eMail_ID);

        Element statement = reqDoc.createElement("Statement");
        statement.appendChild(reqDoc.createTextNode("Search"));
        ((AgentBaseActivity) context).TA.appendChild(statement);

        Element Option1 = reqDoc.createElement("Option1");
        Option1.appendChild(reqDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(Option1);

        Element Option2 = reqDoc.createElement("Option2");
        Option2.appendChild(reqDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(Option2);

        Element Option3 = reqDoc.createElement("Option3");
        Option3.appendChild(reqDoc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(Option3);

        Element Date = reqDoc.createElement("Date");
        Date.appendChild(reqDoc.createTextNode(((AgentBaseActivity) context).gv.getCurrentTimestamp()));
        ((AgentBaseActivity) context).TA.appendChild(Date);

        String normalReq = ((AgentBaseActivity)context).formNormalRequest(reqDoc);
        String finalRequest = ((AgentBaseActivity) context).formFinalRequest(normalReq);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalReq, context);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    // As in the main-host handler, a response without Message throws here and
                    // falls back to forwardSearch.
                    object.getString("Message");
                    if (processType == 0) {
                        JSONArray arrayData = new JSONArray(object.getString("Data"));
                        // Same positional mapping as the main-host handler: each setter gets the
                        // matching row field before the branch runs.
                        app.setTrxnOrderId(trxnOrderId);
                        app.setTransDateTime(transDate);
                        app.setTrxnDescription(trxnCatagory);
                        app.setTrxnStatus(trxnStatus);
                        app.setTrxnType(chargebackFlag);
                        app.setTrxnAmount(trxnDate);
                        app.setTrxnIntegration(category);
                        app.setComplaintId(trnxState);
                        app.setTransactionRefId(chargebackFlag_main);
                        if (arrayData.length() > 0) {
                            Intent intent = new Intent(context, TransactionStatusNew.class);
                            intent.putExtra("data", response);
                            intent.putExtra("trxnOrderId", trxnOrderId);
                            intent.putExtra("transDateTime", transDate);
                            context.startActivity(intent);
                        } else {
                            forwardSearch(StatementAdapter.this, trxnOrderId, transDate, trxnCatagory, trxnStatus, chargebackFlag, trxnDate, category, trnxState, chargebackFlag_main);
                        }
                    } else {
                        forwardSearch(StatementAdapter.this, trxnOrderId, transDate, trxnCatagory, trxnStatus, chargebackFlag, trxnDate, category, trnxState, chargebackFlag_main);
                    }
                } catch (Exception e) {
                    forwardSearch(StatementAdapter.this, trxnOrderId, transDate, trxnCatagory, trxnStatus, chargebackFlag, trxnDate, category, trnxState, chargebackFlag_main);
                }
            }
        });
    }

    // Stores the selected transaction's details and opens screen 37
    private void openStatementSearch(String orderId, String trxnOrderId, String trxnStatus, String transDate, String trxnCatagory, String chargebackFlag, String trxnDate, String category, String trnxState) {
        // The parameters are shifted from their names. orderId holds the transaction id,
        // trxnOrderId the date-time, trxnStatus the description, transDate the status,
        // trxnCatagory the type, chargebackFlag the amount, trxnDate the integration, category the
        // complaint id and trnxState the ref id. Each setter therefore stores the same row field
        // as the success path does.
        ActivityNavigator navigator = new ActivityNavigator();
        app.setTrxnOrderId(orderId);
        app.setTransDateTime(trxnOrderId);
        app.setTrxnDescription(trxnStatus);
        app.setTrxnStatus(transDate);
        app.setTrxnType(trxnCatagory);
        app.setTrxnAmount(chargebackFlag);
        app.setTrxnIntegration(trxnDate);
        app.setComplaintId(category);
        app.setTransactionRefId(trnxState);
        // All nine fields are stored before navigating, so GlobalClass already holds this row when
        // screen 37 is started.
        navigator.navigate(37, context);
    }

    /**
     * Passes all ten values through in the same order, so the positional mapping set up in
     * onBindViewHolder is kept.
     */
    static void forwardMainEmail(StatementAdapter adapter, String orderId, String trxnOrderId, String trxnStatus, String transDate, String trxnCatagory, String chargebackFlag, String trxnDate, String category, String trnxState,String chargebackFlag_main) {
        adapter.sendEmailFromMain(orderId, trxnOrderId, trxnStatus, transDate, trxnCatagory, chargebackFlag, trxnDate, category, trnxState, chargebackFlag_main);
    }

    static void forwardWalletEmail(StatementAdapter adapter, String orderId, String trxnOrderId, String trxnStatus, String transDate, String trxnCatagory, String chargebackFlag, String trxnDate, String category, String trnxState,String chargebackFlag_main) {
        adapter.sendEmailFromWallet(orderId, trxnOrderId, trxnStatus, transDate, trxnCatagory, chargebackFlag, trxnDate, category, trnxState, chargebackFlag_main);
    }

    /**
     * Receives nine values in this order: transaction id, date-time, description, status, type,
     * amount, integration, complaint id and ref id. The row's getOrderID is not passed on.
     */
    static void forwardSearch(StatementAdapter adapter, String orderId, String trxnOrderId, String trxnStatus, String transDate, String trxnCatagory, String chargebackFlag, String trxnDate, String category, String trnxState) {
        adapter.openStatementSearch(orderId, trxnOrderId, trxnStatus, transDate, trxnCatagory, chargebackFlag, trxnDate, category, trnxState);
    }
}
