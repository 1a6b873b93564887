/*
 * Shows split-bill requests in a RecyclerView and lets the user pay or decline the pending ones.
 * Pay runs confirmPayment, then verifyBalanceThenProceed, then requestTpinThenPay. That step
 * either collects a four-digit TPIN and checks it through validateTpinThenPay, or goes straight to
 * sendPaymentRequest. Reject runs confirmDecline, then sendRejectRequest. Every request and dialog
 * goes through the Context cast to AgentBaseActivity, whose shared TA element and gv values build
 * each XML request, so the adapter only works when it is created with such an activity.
 */
package com.ta.wallet.tawallet.agent.View.Activities.SplitBill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SentSplitRequestAdapter extends RecyclerView.Adapter<SentSplitRequestAdapter.SentSplitRequestViewHolder> {
    /**
     * Rows keyed by server field names, held by reference. The click handlers read this list again
     * at click time, so it must still match what is on screen.
     */
    ArrayList<HashMap<String, String>> requests;
    Context context;
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * splitAmount and orderId are written by every bind and every button click, so they hold
     * whichever row was touched last. The confirmation methods get their own parameters instead of
     * reading these fields.
     */
    double splitAmount = 0;
    double totalAmount = 0;
    Date date = new Date();
    String StringDate = "";
    public String orderId;

    public SentSplitRequestAdapter(Context context, ArrayList<HashMap<String, String>> requests) {
        this.context = context;
        this.requests = requests;
    }

    @Override
    public SentSplitRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_sent_split_request_adapter, parent, false);
        return new SentSplitRequestViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SentSplitRequestViewHolder holder, int position) {
        // Every key read here must be present: a missing key returns null, and trim then throws a
        // NullPointerException.
        String requestedBy = requests.get(position).get("Requestedby").trim();
        String totalAmount = requests.get(position).get("Billamount").trim();
        String SplitAmount = requests.get(position).get("Shareamount").trim();
        String Date = requests.get(position).get("Date").trim();
        String Time = requests.get(position).get("Time").trim();
        String authStatus = requests.get(position).get("Authorizationstatus").trim();
        orderId = requests.get(position).get("OrderID").trim();
        // The amounts must parse as doubles. For example "150.5" becomes 150.5 and is shown as
        // ₹150.50 through the 0.00 pattern.
        this.splitAmount = Double.parseDouble(SplitAmount);
        this.totalAmount = Double.parseDouble(totalAmount);

        // Converts year-month-day to day-month-year. If parsing fails, the exception is only
        // printed and the previously held date is shown.
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = curFormater.parse(Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy");
        StringDate = postFormater.format(date);

        holder.authStatusText.setText(authStatus);
        holder.requestedByText.setText(requestedBy);
        holder.billAmountText.setText("₹" + String.format(df.format(this.totalAmount)));
        holder.shareAmountText.setText("₹" + String.format(df.format(splitAmount)));
        holder.dateText.setText(StringDate);
        holder.timeText.setText(Time);

        // Both branches hide the buttons, so Success and Declined (compared ignoring case) are end
        // states. The else branch is needed because rows are recycled: a holder that last showed a
        // finished request would otherwise keep its buttons hidden for a pending one.
        if (authStatus.equalsIgnoreCase("Success")) {
            holder.payButton.setVisibility(View.GONE);
            holder.rejectButton.setVisibility(View.GONE);
        } else if (authStatus.equalsIgnoreCase("Declined")) {
            holder.payButton.setVisibility(View.GONE);
            holder.rejectButton.setVisibility(View.GONE);
        } else {
            holder.payButton.setVisibility(View.VISIBLE);
            holder.rejectButton.setVisibility(View.VISIBLE);
        }


        // Listeners are set on every bind, replacing the ones left from the holder's previous row.
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so inserts or
                // removals after binding still point to the row the user tapped.
                int position = holder.getAdapterPosition();
                splitAmount = Double.parseDouble(requests.get(position).get("Shareamount"));
                orderId = requests.get(position).get("OrderID");
                confirmPayment(orderId, splitAmount);
            }
        });
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                splitAmount = Double.parseDouble(requests.get(position).get("Shareamount"));
                orderId = requests.get(position).get("OrderID");
                confirmDecline(orderId, splitAmount);
            }
        });
    }


    @Override
    public int getItemCount() {
        return (null == requests) ? 0 : requests.size();
    }


    class SentSplitRequestViewHolder extends RecyclerView.ViewHolder {
        CustomAppCompatButton payButton, rejectButton;
        public View detailsView;
        public CustomTextView requestedByText, authStatusText, billAmountText,
                shareAmountText, dateText, timeText;

        public SentSplitRequestViewHolder(View itemView) {
            super(itemView);
            payButton = (CustomAppCompatButton) itemView.findViewById(R.id.pay);
            rejectButton = (CustomAppCompatButton) itemView.findViewById(R.id.reject);
            detailsView = (View) itemView.findViewById(R.id.viewrecyclerview);
            requestedByText = (CustomTextView) itemView.findViewById(R.id.tv_req_by);
            authStatusText = (CustomTextView) itemView.findViewById(R.id.tv_Auth_status);
            billAmountText = (CustomTextView) itemView.findViewById(R.id.tv_bill_amount);
            shareAmountText = (CustomTextView) itemView.findViewById(R.id.tv_share_amt);
            dateText = (CustomTextView) itemView.findViewById(R.id.tv_date);
            timeText = (CustomTextView) itemView.findViewById(R.id.tv_time);
            detailsView = (View) itemView.findViewById(R.id.viewrecyclerview);
        }
    }

    /**
     * Shows a yes/no dialog with the order ID and the share to two decimals. Only confirming goes
     * on to the balance check; cancelling just dismisses the dialog.
     */
    public void confirmPayment(final String orderId, final double share) {
        new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Are You Sure?")
                .setContentText("\nDo you want to pay this transaction ?" +
                        "\nOrder ID: " + orderId + "\nRs: ₹" + String.format(df.format(share))
                )
                .setCancelText("No,cancel")
                .setConfirmText("Yes,do it").showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The dialog is dismissed first; the balance check then decides whether a
                        // TPIN step or an insufficient-balance dialog follows.
                        sDialog.dismiss();
                        verifyBalanceThenProceed(orderId, share);
                    }

                })
                .show();
    }

    /**
     * Same confirmation as confirmPayment, but for declining. Confirming sends the reject request
     * at once, with no balance or TPIN step, and the share is only displayed.
     */
    public void confirmDecline(final String orderId, double share) {
        new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Are You Sure?")
                .setContentText("\nDo you want to decline this payment ?" +
                        "\nOrder ID: " + orderId + "\nRs: ₹" + String.format(df.format(share))
                )
                .setCancelText("No,cancel")
                .setConfirmText("Yes,do it").showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        sendRejectRequest(orderId);
                    }

                })
                .show();
    }

    /**
     * Builds and sends the SplitBillPayment XML request for one order. The document comes from the
     * activity and the fields are appended to the activity's shared TA element. The type attribute
     * and all child elements must therefore be set before formNormalRequest is called on the
     * document.
     */
    public void sendPaymentRequest(String orderId)
    {
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        Element TypeElement;

        ((AgentBaseActivity) context).TA.setAttribute("type", "SplitBillPayment");

        // Element order: machine ID, mobile number, session ID, order ID, then the current date.
        // Every value except the order ID comes from the activity's gv.
        TypeElement = doc.createElement("Machine_Id");
        TypeElement.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        TypeElement = doc.createElement("Mobile_num");
        TypeElement.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        TypeElement = doc.createElement("Session_Id");
        TypeElement.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        TypeElement = doc.createElement("Order_Id");
        TypeElement.appendChild(doc.createTextNode(orderId));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        TypeElement = doc.createElement("Date");
        TypeElement.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getCurrentDate()));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        // The normal request is built from the document and then passed through formFinalRequest.
        // Both strings go to VolleyCallBackRequest, whose listener handles the reply.
        String normalRequest = ((AgentBaseActivity) context).formNormalRequest(doc),
                finalRequest = ((AgentBaseActivity) context).formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, context)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            // processType 1 is treated as a failure: the response is parsed as
                            // JSON and its Message is shown in an error dialog. Any other value
                            // shows the localized payment success text. A JSON error is caught and
                            // only printed, so no dialog appears.
                            if (processType == 1) {
                                JSONObject msgObject = new JSONObject(response);
                                String CRMsg = msgObject.getString("Message");
                                ((AgentBaseActivity) context).pop.showErrorDialog(context,
                                        "Oops!!", CRMsg, false);
                            } else {
                                ((AgentBaseActivity) context).pop.showSuccessDialog(context,
                                        ((AgentBaseActivity) context).getAppropriateLangText("success") ,
                                        ((AgentBaseActivity) context).getAppropriateLangText("splitPaysuccess"),
                                        false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the same five elements in the same order as sendPaymentRequest, but with type
     * SplitBillPayment_Reject. On success it shows the reject text instead of the payment text.
     */
    public void sendRejectRequest(String orderId)
    {
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        Element TypeElement;

        ((AgentBaseActivity) context).TA.setAttribute("type", "SplitBillPayment_Reject");

        TypeElement = doc.createElement("Machine_Id");
        TypeElement.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        TypeElement = doc.createElement("Mobile_num");
        TypeElement.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        TypeElement = doc.createElement("Session_Id");
        TypeElement.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        TypeElement = doc.createElement("Order_Id");
        TypeElement.appendChild(doc.createTextNode(orderId));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        TypeElement = doc.createElement("Date");
        TypeElement.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getCurrentDate()));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        String normalRequest = ((AgentBaseActivity) context).formNormalRequest(doc),
                finalRequest = ((AgentBaseActivity) context).formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, context)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            if (processType == 1) {
                                JSONObject msgObject = new JSONObject(response);
                                String CRMsg = msgObject.getString("Message");
                                ((AgentBaseActivity) context).pop.showErrorDialog(context, "Oops!!", CRMsg ,  false);
                            }
                            else
                                ((AgentBaseActivity) context).pop.showSuccessDialog(context,
                                        ((AgentBaseActivity) context).getAppropriateLangText("success") ,
                                        ((AgentBaseActivity) context).getAppropriateLangText("splitPayreject"), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends a Validate_TPIN request that carries the entered TPIN in place of an order ID. The
     * order ID stays in the callback: processType 1 shows the server message and stops, and any
     * other value goes on to sendPaymentRequest.
     */
    public void validateTpinThenPay(final String orderId, String tpin)
    {
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        Element TypeElement;

        ((AgentBaseActivity) context).TA.setAttribute("type", "Validate_TPIN");

        TypeElement = doc.createElement("Machine_Id");
        TypeElement.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        TypeElement = doc.createElement("Mobile_num");
        TypeElement.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        TypeElement = doc.createElement("Session_Id");
        TypeElement.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        TypeElement = doc.createElement("TPIN");
        TypeElement.appendChild(doc.createTextNode(tpin));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        TypeElement = doc.createElement("Date");
        TypeElement.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getCurrentDate()));
        ((AgentBaseActivity) context).TA.appendChild(TypeElement);

        String normalRequest = ((AgentBaseActivity) context).formNormalRequest(doc),
                finalRequest = ((AgentBaseActivity) context).formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, context)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            if (processType == 1) {
                                JSONObject msgObject = new JSONObject(response);
                                ((AgentBaseActivity) context).pop.showErrorDialog(context, "Oops!!", msgObject.getString("Message"), false);
                            }
                            else
                                sendPaymentRequest(orderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Checks the payment against the agent balance held in gv. A share no larger than the balance
     * goes on to the TPIN step; a larger one opens the insufficient-balance dialog with the top-up
     * details.
     */
    private void verifyBalanceThenProceed(final String orderId, final double share)
    {
        // navigate(12, context) runs on every call, before the balance is read and whichever
        // branch follows.
        new ActivityNavigator().navigate(12, context);
        double agentBalance = ((AgentBaseActivity)context).gv.getBalance();
        if (share <= agentBalance) {
            requestTpinThenPay(orderId, share);
        }
        else {
            // The shortfall is rounded up to a whole number before the int cast. For example, a
            // share of 250.40 with a balance of 100.00 leaves 150.40, ceil gives 151.0, and 151 is
            // passed.
            double required = (double) Math.ceil(share - agentBalance);
            ((AgentBaseActivity) context).pop.showInsufficientBalanceDialog(context,
                    ((AgentBaseActivity) context).getAppropriateLangText("oops") + "\n" +
                            ((AgentBaseActivity) context).getAppropriateLangText("insufficientBalance"),
                    ((AgentBaseActivity) context).gv.getTopUpDetails(),
                                (int) required);
        }
    }

    /**
     * A TPIN is needed only when TPIN status is "1", TPIN-on-payment is "true" (both compared
     * ignoring case) and the amount is greater than the TPIN limit. Otherwise the payment request
     * is sent straight away.
     */
    public void requestTpinThenPay(final String orderId, double amount)
    {
        // The amount goes to a string and back to a Double with the same value; the string form is
        // used again below for the confirmation text.
        String amountStrPay = String.valueOf(amount);
        Double amountStr = Double.parseDouble(amountStrPay);
        Double balanceStr;

        // A TPIN limit that is not numeric counts as 0.0, so with TPIN on, every positive amount
        // needs the TPIN. For example, with a limit of "500", an amount of 750 needs it and 500
        // does not, because the comparison is strictly greater.
        try {
            balanceStr = Double.parseDouble(((AgentBaseActivity) context).gv.getTpinLimit());
        } catch (NumberFormatException n) {
            balanceStr = 0.0;
        }
        // With TPIN enabled, amounts above the limit need the user's TPIN first
        if (((AgentBaseActivity) context).gv.getTpinStatus().equalsIgnoreCase("1")
                && ((AgentBaseActivity) context).gv.getTpinOnPayment().equalsIgnoreCase("true")
                && amountStr > balanceStr)
        {
            // The activity builds the TPIN dialog and owns its field, buttons and error layout.
            // This method only attaches listeners to those shared views, so each call replaces the
            // listeners set by the previous one.
            final androidx.appcompat.app.AlertDialog dialog = ((AgentBaseActivity) context).getTPINFromUser(context,
                    ((AgentBaseActivity) context).getAppropriateLangText("PayConfirmation",
                            "" + df.format(Double.parseDouble(amountStrPay)))
            );
            ((AgentBaseActivity) context).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a four-character entry is accepted: the dialog closes and the TPIN is
                    // sent for checking. Any other length shows the invalid-TPIN error and keeps
                    // the dialog open, with focus on the field.
                    if (((AgentBaseActivity) context).pop.getEditTextValue(((AgentBaseActivity) context).et_tpin_utility_confirmTpin).length() == 4)
                    {
                        dialog.dismiss();
                        validateTpinThenPay(orderId, ((AgentBaseActivity) context).pop.getEditTextValue(((AgentBaseActivity) context).et_tpin_utility_confirmTpin));
                    }
                    else {
                        ((AgentBaseActivity) context).input_layout_tpin_utility_confirmTpin.setError(((AgentBaseActivity) context).getAppropriateLangText("enterValidTPIN"));
                        ((AgentBaseActivity) context).et_tpin_utility_confirmTpin.requestFocus();
                    }

                }
            });

            ((AgentBaseActivity) context).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                // Cancelling only closes the dialog; no request is sent for this order.
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        else
            sendPaymentRequest(orderId);
    }
}
