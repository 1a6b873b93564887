/*
 * Lists cash-withdrawal report rows in a RecyclerView and lets the agent settle a row that has no
 * unique id. Each row is a map of string fields. Binding fills the card, picks a status colour and
 * wires the Settle button to a ConfirmPayClickListener that holds that row's amount, RRN, date and
 * time. That listener writes consentText on this adapter and opens a TPIN dialog, whose confirm
 * listener then calls submitCashWithdrawalSettlement, so consentText is set before the request is
 * built. The request is an XML document sent through ServerRequest, and its reply is shown as a
 * redirecting dialog or an alert.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CashWithdrawalReportAdapter extends RecyclerView.Adapter<CashWithdrawalReportAdapter.CashWithdrawalViewHolder> {

    /**
     * Row data, held by reference; each map is read by the keys AADHAAR, RRN, Amount, TrxnDate,
     * Trxntime, Status and, optionally, UniqueID.
     */
    ArrayList<HashMap<String,String>> items;
    /**
     * Cast to AgentBaseActivity wherever the adapter builds a request or shows a dialog, so it
     * must be one for those paths; the listeners in this package also read it directly.
     */
    Context activity;
    /**
     * Consent sentence for the pending settlement; ConfirmPayClickListener overwrites it on each
     * Settle click, and submitCashWithdrawalSettlement sends whatever it holds at that moment.
     */
    String consentText="";

    public CashWithdrawalReportAdapter(Context activity, ArrayList<HashMap<String,String>> items){
        this.activity=activity;
        this.items=items;
    }


    /**
     * Builds and sends the settlement request for one transaction, where refNo is the row's RRN
     * and tpin is the four-character PIN already checked by TpinConfirmClickListener.
     */
    public void submitCashWithdrawalSettlement(final String refNo, String tpin){
        final Document doc=((AgentBaseActivity)activity).getFullyFormedDoc();
        ((AgentBaseActivity)activity).TA.setAttribute("type", "Get_AEPS_UpdateCWTransaction");
        Element Machine_Id= doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(((AgentBaseActivity)activity).gv.getMachineId()));
        ((AgentBaseActivity)activity).TA.appendChild(Machine_Id);

        Element Mobile_num= doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(((AgentBaseActivity)activity).gv.getMobileNumber()));
        ((AgentBaseActivity)activity).TA.appendChild(Mobile_num);

        Element Session_Id= doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(((AgentBaseActivity)activity).gv.getSessionId()));
        ((AgentBaseActivity)activity).TA.appendChild(Session_Id);

        Element RRN= doc.createElement("RRN");
        RRN.appendChild(doc.createTextNode(refNo));
        ((AgentBaseActivity)activity).TA.appendChild(RRN);

        Element txtTPIN= doc.createElement("TPIN");
        txtTPIN.appendChild(doc.createTextNode(tpin));
        ((AgentBaseActivity)activity).TA.appendChild(txtTPIN);

        // Carries the consent sentence last stored by ConfirmPayClickListener; if no click has set
        // it, an empty string is sent.
        Element Consent= doc.createElement("Consent");
        Consent.appendChild(doc.createTextNode(consentText));
        ((AgentBaseActivity)activity).TA.appendChild(Consent);

        Element Statement= doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(""+"CashWithdrawalPerTransactionSettlement"));
        ((AgentBaseActivity)activity).TA.appendChild(Statement);

        Element Date= doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((AgentBaseActivity)activity).gv.getCurrentDate()));
        ((AgentBaseActivity)activity).TA.appendChild(Date);

        // The plain request is built first and then passed into formFinalRequest; ServerRequest
        // receives both forms.
        final String normalRequest= ((AgentBaseActivity)activity).formNormalRequest(doc);
        final String finalRequest= ((AgentBaseActivity)activity).formFinalRequest(normalRequest);

        ServerRequest serverRequest= new ServerRequest(finalRequest, normalRequest, activity,false);
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                String responseText="";
                // If the reply is not JSON or has no Message, the exception is only printed and no
                // dialog appears; a code shorter than four characters matches neither branch and
                // also shows nothing.
                try{
                    JSONObject object=new JSONObject(response);
                    // a four-character status code is treated as success, longer codes as errors
                    if(responseCode.length()==4){
                        responseText=(object.getString("Message"));
                        ((AgentBaseActivity)activity).pop.showDialogWithRedirect(activity,((AgentBaseActivity)activity).getAppropriateLangText(""),
                                responseText, MainActivity.class,false);
                    }else if(responseCode.length()>4){
                        responseText=(object.getString("Message"));
                        ((AgentBaseActivity)activity).pop.showAlertDialog(activity,
                                ((AgentBaseActivity)activity).getAppropriateLangText("oops"), responseText);
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });
    }

    @NonNull
    @Override
    public CashWithdrawalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_aeps_cashwithdrawal_report_card_view_adapter,parent,false);
        CashWithdrawalViewHolder holder=new CashWithdrawalViewHolder(itemview);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CashWithdrawalViewHolder holder, final int position) {
        holder.tvAadhaar.setText(items.get(position).get("AADHAAR").trim());
        holder.tvRrn.setText(items.get(position).get("RRN").trim());
        holder.tvAmount.setText(items.get(position).get("Amount").trim());
        holder.tvDate.setText(items.get(position).get("TrxnDate").trim());
        holder.tvTime.setText(items.get(position).get("Trxntime").trim());
        holder.tvStatus.setText(items.get(position).get("Status").trim());
        // A missing UniqueID key makes get return null and trim throw; the empty catch leaves
        // UniqueID as an empty string, so such a row shows the Settle button.
        String UniqueID="";
        try{
            UniqueID=items.get(position).get("UniqueID").trim();}catch (Exception e){}
        // Status picks the colour bar: Processed or Pending give amber, Aborted or anything
        // containing FAIL in any case gives red, Success gives green, and any other text gives
        // amber. For example, Partially Failed turns red and Reversed stays amber.
        String txtStatus=items.get(position).get("Status").trim();
        if(txtStatus.equalsIgnoreCase("Processed") || txtStatus.equalsIgnoreCase("Pending")){

            holder.statusColorView.setBackgroundColor(Color.rgb(255,153,0));
        }
        else if(txtStatus.equalsIgnoreCase("Failure")|| txtStatus.equalsIgnoreCase("Failed") || txtStatus.equalsIgnoreCase("Aborted") || txtStatus.toUpperCase().contains("FAIL")){
            holder.statusColorView.setBackgroundColor(Color.RED);
        }
        else if(txtStatus.equalsIgnoreCase("Success")){
            holder.statusColorView.setBackgroundColor(Color.GREEN);
        }
        else{
            holder.statusColorView.setBackgroundColor(Color.rgb(255,153,0));
        }
        // only transactions without a unique id can still be settled
        if(UniqueID.equalsIgnoreCase("")){
            holder.btnSettle.setVisibility(View.VISIBLE);
        }else{
            holder.btnSettle.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind with this row's values copied in, so a recycled
        // holder settles the row it now shows and not an earlier one.
        holder.btnSettle.setOnClickListener(new ConfirmPayClickListener(this, items.get(position).get("Amount").trim(),
                items.get(position).get("RRN").trim(),items.get(position).get("TrxnDate").trim(),
                items.get(position).get("Trxntime").trim()));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the card's views once per inflated item, so binding only sets text, colour and
     * visibility.
     */
    class CashWithdrawalViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView tvAadhaar;
        public CustomTextView tvRrn,tvAmount,tvDate,tvTime,tvStatus;
        public View statusColorView;
        LinearLayout statusLayout;
        public CustomAppCompatButton btnSettle;
        public CashWithdrawalViewHolder(@NonNull View itemView) {
            super(itemView);
            // The Aadhaar value is shown in the view with id tv_voucher_name.
            tvAadhaar=(CustomTextView)itemView.findViewById(R.id.tv_voucher_name);
            statusColorView=(View)itemView.findViewById(R.id.viewrecyclerview);
            statusLayout=(LinearLayout) itemView.findViewById(R.id.l_status);
            tvRrn=(CustomTextView)itemView.findViewById(R.id.tv_rrn_no);
            tvAmount=(CustomTextView)itemView.findViewById(R.id.tv_trxnamt);
            tvDate=(CustomTextView)itemView.findViewById(R.id.tv_date);
            tvTime=(CustomTextView)itemView.findViewById(R.id.tv_time);
            tvStatus=(CustomTextView)itemView.findViewById(R.id.tv_status_trxn);
            btnSettle=(CustomAppCompatButton)itemView.findViewById(R.id.CWsettlebutton);
        }
    }
}
