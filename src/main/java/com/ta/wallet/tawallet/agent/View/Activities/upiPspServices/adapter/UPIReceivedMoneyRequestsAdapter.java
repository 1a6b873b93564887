/*
 * Lists money requests the user has received, one card per PendingReqVo, showing the requester
 * name, amount, payee VPA, expiry and notes. Approve and reject controls appear only for requests
 * whose status is P. Taps on them pass the row's request to the hosting Context as a
 * ReceivedMoneyRequestListener. The adapter keeps the caller's list reference as given rather than
 * copying it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calbedor.upi.transport.model.PendingReqVo;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UPIReceivedMoneyRequestsAdapter extends RecyclerView.Adapter<UPIReceivedMoneyRequestsAdapter.ViewHolder> {

    public DecimalFormat formater = new DecimalFormat("0.00");
    WalletDialogHelper dialogHelper = new WalletDialogHelper();
    private final Context mContext;
    private final ReceivedMoneyRequestListener mListener;
    /**
     * May be null; getItemCount then reports zero rows, so a null list shows an empty view instead
     * of crashing.
     */
    private final ArrayList<PendingReqVo> mUpipspReceivedRequestsModel;

    public UPIReceivedMoneyRequestsAdapter(Context context, ArrayList<PendingReqVo> mUpipspReceivedRequestsModels) {
        mContext = context;
        mUpipspReceivedRequestsModel = mUpipspReceivedRequestsModels;
        // The Context doubles as the callback target. Construction throws when it does not
        // implement the listener, so the adapter must be created from the implementing screen.
        if (context instanceof ReceivedMoneyRequestListener) {
            mListener = (ReceivedMoneyRequestListener) mContext;
        } else {
            throw new RuntimeException(context.toString() + "must implement UPI SentMoneyRequestListener");
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // Any exception during binding stops the remaining steps for this row, which stays
            // partly filled. The catch below shows a long Toast with the exception text and prints
            // the stack trace.
            final PendingReqVo mUpipspReceivedRequestModels = mUpipspReceivedRequestsModel.get(position);
            holder.tv_sender_name.setText(mUpipspReceivedRequestModels.getBeneName());
            holder.tv_requested_amount.setText("₹ " + mUpipspReceivedRequestModels.getAmount());
            holder.tv_receiver_upi_id.setText(mUpipspReceivedRequestModels.getPayeeVpa());

            String validDate = "";
            // The expiry is converted from "dd-MM-yyyy HH:mm:ss" to "dd MMM yyyy HH:mm:ss". If
            // reformatDate throws, the raw server string is shown instead, so a bad date never
            // aborts the row.
            try {
                validDate = dialogHelper.reformatDate(mUpipspReceivedRequestModels.getExpdate(), "dd-MM-yyyy HH:mm:ss", "dd MMM yyyy HH:mm:ss");
            } catch (Exception exp) {
                validDate = mUpipspReceivedRequestModels.getExpdate();
            }
            holder.tv_sender_expiry.setText("Valid Upto : " + validDate);
            holder.tvRemarksLbl.setText("Remarks : " + mUpipspReceivedRequestModels.getNotes());

            // Only pending requests get approve and reject buttons. Both branches set visibility,
            // so a reused holder never keeps the previous row's buttons. A null status counts as
            // not pending.
            if ("P".equalsIgnoreCase(mUpipspReceivedRequestModels.getStatus())) {
                holder.buttonslayout.setVisibility(View.VISIBLE);
            } else {
                holder.buttonslayout.setVisibility(View.GONE);
            }

            // Listeners are set on every bind and capture this row's request. A recycled holder
            // therefore always reports the request it currently shows, never an earlier one.
            holder.tv_reject_request.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.rejectedrequestlistener(mUpipspReceivedRequestModels);
                }
            });

            holder.tv_approve_request.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.approverequestlistener(mUpipspReceivedRequestModels);
                }
            });


        } catch (Exception exp) {
            Toast.makeText(mContext, "Exception>>>" + exp, Toast.LENGTH_LONG).show();
            exp.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_u_p_i_received_money_requests_adapter, parent, false);
        ButterKnife.bind(this, view);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Null is treated as an empty list, so the row count is never negative and never throws.
        return mUpipspReceivedRequestsModel == null ? 0 : mUpipspReceivedRequestsModel.size();
    }

    /**
     * Approve and reject each hand over the full PendingReqVo. The hosting screen decides what to
     * send for it.
     */
    public interface ReceivedMoneyRequestListener {
        void approverequestlistener(PendingReqVo model);

        void rejectedrequestlistener(PendingReqVo model);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView tv_sender_name;
        public CustomTextView tvRemarksLbl;
        public CustomTextView tv_requested_amount;
        public CustomTextView tv_receiver_upi_id;
        public CustomTextView tv_sender_expiry;
        public CustomTextView tv_reject_request;
        public CustomTextView tv_approve_request;
        public CustomTextView tv_no_data;
        public View divider_buttons;

        public LinearLayout buttonslayout;
        public LinearLayout mainlayout;

        public CardView cvWalletStatement;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_sender_name = itemView.findViewById(R.id.tv_sender_name);
            tvRemarksLbl = itemView.findViewById(R.id.tvRemarksLbl);
            tv_requested_amount = itemView.findViewById(R.id.tv_requested_amount);
            tv_receiver_upi_id = itemView.findViewById(R.id.tv_receiver_upi_id);
            tv_sender_expiry = itemView.findViewById(R.id.tv_sender_expiry);
            tv_reject_request = itemView.findViewById(R.id.tv_reject_request);
            tv_approve_request = itemView.findViewById(R.id.tv_approve_request);
            buttonslayout = itemView.findViewById(R.id.buttonslayout);
            mainlayout = itemView.findViewById(R.id.mainlayout);
            cvWalletStatement = itemView.findViewById(R.id.cvWalletStatement);
            divider_buttons = itemView.findViewById(R.id.divider_buttons);

            // The listener is empty and bind never replaces it, so tapping the card body does
            // nothing. Only the approve and reject views report to the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }
}
