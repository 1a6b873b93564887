/*
 * Shows registered bill-payment complaints as RecyclerView rows and lets the user ask for the
 * status of one. onBindViewHolder fills a row only when the model's integration is "YesBank" (in
 * any case) and wires that row's track button to TrackComplaint with its complaint ID.
 * TrackComplaint builds an XML request through the hosting AgentBaseActivity, which supplies the
 * document, the TA element, the session values and the popup helper. It then turns the reply into
 * a status dialog or an error dialog, so the context passed in must be an AgentBaseActivity.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankAdapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel.YBComplaintRegisterModel;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class YesBankComplaintHistoryAdapter extends RecyclerView.Adapter<YesBankComplaintHistoryAdapter.ViewHolder> {

    Context context;
    /**
     * Backing list read by index on every bind and click; the adapter keeps the caller's list
     * reference rather than a copy of its own.
     */
    ArrayList<YBComplaintRegisterModel> mYBComplaintRegisterModel;

    public YesBankComplaintHistoryAdapter(ArrayList<YBComplaintRegisterModel> mYBComplaintRegisterModel, Context context) {
        this.context = context;
        this.mYBComplaintRegisterModel = mYBComplaintRegisterModel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yb_bbps_reg_complaints, parent, false);
        return new YesBankComplaintHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // Rows from any other integration are blanked rather than filled; equalsIgnoreCase
            // lets "yesbank" or "YESBANK" match too, and a null integration throws into the catch
            // below.
            if (mYBComplaintRegisterModel.get(position).getIntegration().equalsIgnoreCase("YesBank")) {
                holder.service_name_reg_com.setText(mYBComplaintRegisterModel.get(position).getServiceName());
                holder.complain_id.setText("Complain ID : ");
                holder.complain_id_text.setText(mYBComplaintRegisterModel.get(position).getComplaintId());
                holder.complain_status.setText("Complain Status : ");
                holder.complain_status_text.setText(mYBComplaintRegisterModel.get(position).getComplaintStatus());
                // Reformats the insert time from the "yyyy-MM-dd'T'HH:mm:ss" pattern to
                // "dd-MM-yyyy HH:mm:ss", with the day first.
                holder.comregdatetime.setText(((AgentBaseActivity) context).pop.convertDateFormat(mYBComplaintRegisterModel.get(position).getInsertDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss"));

                holder.ctvbtrackcomplaint.setText("Track Complaint ");
                holder.date_head.setText("Date : ");
                holder.ctvbtrackcomplaint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured when the row was bound, not the holder's
                        // current adapter position.
                        TrackComplaint(mYBComplaintRegisterModel.get(position).getComplaintId());
                    }
                });
            } else {
                // A recycled holder may still carry an earlier YesBank row's text and click
                // handler, so every field is cleared and the listener is removed.
                holder.service_name_reg_com.setText("");
                holder.complain_id.setText("");
                holder.complain_id_text.setText("");
                holder.complain_status.setText("");
                holder.complain_status_text.setText("");
                holder.comregdatetime.setText("");
                holder.ctvbtrackcomplaint.setText("");
                holder.date_head.setText("");
                holder.ctvbtrackcomplaint.setOnClickListener(null);
            }
        } catch (Exception e) {
            // Any failure while binding, such as a context that is not an AgentBaseActivity, is
            // only printed, and the row keeps whatever it had been set to so far.
            e.printStackTrace();
        }
    }

    /**
     * Builds a complaint-tracking request for one complaint ID and passes it to
     * VolleyCallBackRequest with a listener for the reply; the fields that tracking does not use
     * are sent as empty elements, and complaintType is fixed to "Transaction".
     */
    public void TrackComplaint(final String complaintId) {
        // doc is obtained before any field is appended to TA, and this same doc is what
        // formNormalRequest serializes afterwards.
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "YB_complaintRegistrationReq");
        ((AgentBaseActivity) context).TA.appendChild(((AgentBaseActivity) context).getElementFromDoc("Machine_Id", ((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(((AgentBaseActivity) context).getElementFromDoc("Mobile_num", ((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(((AgentBaseActivity) context).getElementFromDoc("Session_Id", ((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(((AgentBaseActivity) context).getElementFromDoc("billerId", ""));
        ((AgentBaseActivity) context).TA.appendChild(((AgentBaseActivity) context).getElementFromDoc("category", ""));
        ((AgentBaseActivity) context).TA.appendChild(((AgentBaseActivity) context).getElementFromDoc("complaintType", "Transaction"));
        ((AgentBaseActivity) context).TA.appendChild(((AgentBaseActivity) context).getElementFromDoc("Statement", "ComplaintTracking"));
        ((AgentBaseActivity) context).TA.appendChild(((AgentBaseActivity) context).getElementFromDoc("complaintDisposition", ""));
        ((AgentBaseActivity) context).TA.appendChild(((AgentBaseActivity) context).getElementFromDoc("complaintDesc", ""));
        ((AgentBaseActivity) context).TA.appendChild(((AgentBaseActivity) context).getElementFromDoc("txnRefId", ""));
        ((AgentBaseActivity) context).TA.appendChild(((AgentBaseActivity) context).getElementFromDoc("complaintId", complaintId));
        String normalRequest = ((AgentBaseActivity) context).formNormalRequest(doc);
        // The final request is derived from the plain one, and both are handed to
        // VolleyCallBackRequest.
        String finalRequest = ((AgentBaseActivity) context).formFinalRequest(normalRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, context);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A response code of exactly four characters is treated as success; for
                    // example, "0000" shows the assignee and status, while any other length shows
                    // the reply's Message as an error.
                    if (responseCode.length() == 4) {
                        String complaintAssigned = json.getString("complaintAssigned");
                        // complaintId is read but not used, so a reply without that key throws to
                        // the catch and no dialog appears.
                        json.getString("complaintId");
                        String complaintStatuss = json.getString("complaintStatus");
                        ((AgentBaseActivity) context).pop.showMessageDialog(context, complaintStatuss, "Your complaint is assigned to " + complaintAssigned + " and its status is " + complaintStatuss);
                    } else if (responseCode.length() != 4) {
                        String message = json.getString("Message");
                        ((AgentBaseActivity) context).pop.showErrorDialog(context, "Oops", message);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key is printed, and the user sees no dialog.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts every model, including the non-YesBank ones that bind as blank rows.
        return mYBComplaintRegisterModel.size();
    }

    /**
     * Looks up each row's views once per holder, so that binding only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextViewBold service_name_reg_com, complain_id, complain_status, ctvbtrackcomplaint;
        CustomTextView complain_id_text, complain_status_text, comregdatetime;
        CustomTextViewBold date_head;


        public ViewHolder(View itemView) {
            super(itemView);
            service_name_reg_com = (CustomTextViewBold) itemView.findViewById(R.id.service_name_reg_com);
            complain_id = (CustomTextViewBold) itemView.findViewById(R.id.complain_id);
            complain_status = (CustomTextViewBold) itemView.findViewById(R.id.complain_status);
            ctvbtrackcomplaint = (CustomTextViewBold) itemView.findViewById(R.id.ctvbtrackcomplaint);
            complain_id_text = (CustomTextView) itemView.findViewById(R.id.complain_id_text);
            complain_status_text = (CustomTextView) itemView.findViewById(R.id.complain_status_text);
            comregdatetime = (CustomTextView) itemView.findViewById(R.id.comregdatetime);
            date_head = (CustomTextViewBold) itemView.findViewById(R.id.date_head);


        }
    }
}
