/*
 * Shows two kinds of mandate records in one RecyclerView. The constructor stores the mandate list
 * at index 0 of mergedList and the pending-request list at index 1. Positions below the mandate
 * count bind a MandatesVo, and later positions bind a PendingMandateReqVo after that count is
 * subtracted. Each row turns a one-letter status into a label, fills amount, VPAs and validity
 * only when the row passes a check, and hides the card otherwise. A tap hands the row's record to
 * the hosting Context, which must implement UPIPspPendingMandateListener.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calbedor.upi.transport.model.MandatesVo;
import com.calbedor.upi.transport.model.PendingMandateReqVo;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UPIPspPendingMandateAdapter extends RecyclerView.Adapter<UPIPspPendingMandateAdapter.ViewHolder> {

    private final Context mContext;
    private final UPIPspPendingMandateAdapter.UPIPspPendingMandateListener mListener;
    public DecimalFormat formater = new DecimalFormat("0.00");
    WalletDialogHelper dialogHelper = new WalletDialogHelper();
    GlobalClass AppGlobals;
    /**
     * Holds exactly two raw entries in fixed order, the mandate ArrayList and then the
     * pending-request ArrayList. Every method casts index 0 back as mandates and index 1 as
     * pending requests, so swapping the order breaks binding and counting.
     */
    List<Object> mergedList = new ArrayList<>();

    public UPIPspPendingMandateAdapter(Context context, ArrayList<MandatesVo> list, ArrayList<PendingMandateReqVo> pendingMandateReqVoArrayList) {

        mContext = context;
        mergedList.add(list);//mandates
        mergedList.add(pendingMandateReqVoArrayList);//pending list
        // The application object must be a GlobalClass or this cast throws. Binding later compares
        // payer mobiles against its mobile number.
        AppGlobals = (GlobalClass) context.getApplicationContext();
        // The Context itself is used as the click callback. A Context that does not implement the
        // interface makes construction throw, so the adapter must be built from the implementing
        // screen.
        if (context instanceof UPIPspPendingMandateAdapter.UPIPspPendingMandateListener) {
            mListener = (UPIPspPendingMandateAdapter.UPIPspPendingMandateListener) mContext;
        } else {
            throw new RuntimeException(context + "must implement Listener");
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. The recycled-view pool
        // therefore only hands back a holder that was created for that same position.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_u_p_i_psp_pending_mandate_adapter, parent, false);
        ButterKnife.bind(this, view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UPIPspPendingMandateAdapter.ViewHolder holder, int position) {

        // A wrong list type throws inside this block. The rest of this row's
        // mandate binding is then skipped with no message.
        try {
            // Positions from zero up to the mandate count bind from the first list. For example, 3
            // mandates and 2 pending requests put positions 0–2 here and positions 3–4 in the
            // second block.
            if (position < ((ArrayList<MandatesVo>) mergedList.get(0)).size()) {
                final MandatesVo finalMMandatesVoModels = ((ArrayList<MandatesVo>) mergedList.get(0)).get(position);

                //getting status based on payee status
                if ("S".equalsIgnoreCase(finalMMandatesVoModels.getPayeeStatus())) {
                    holder.tvTrxnStatus.setText("Success");
                } else if ("P".equalsIgnoreCase(finalMMandatesVoModels.getPayeeStatus())) {
                    holder.tvTrxnStatus.setText("Pending");
                } else if ("F".equalsIgnoreCase(finalMMandatesVoModels.getPayeeStatus())) {
                    holder.tvTrxnStatus.setText("Failed");
                } else if ("R".equalsIgnoreCase(finalMMandatesVoModels.getPayeeStatus())) {
                    holder.tvTrxnStatus.setText("Rejected");
                } else if ("D".equalsIgnoreCase(finalMMandatesVoModels.getPayeeStatus())) {
                    holder.tvTrxnStatus.setText("Timed Out");
                } else if ("E".equalsIgnoreCase(finalMMandatesVoModels.getPayeeStatus())) {
                    holder.tvTrxnStatus.setText("Expired");
                } else if ("U".equalsIgnoreCase(finalMMandatesVoModels.getPayeeStatus())) {
                    holder.tvTrxnStatus.setText("Updated");
                } else if ("C".equalsIgnoreCase(finalMMandatesVoModels.getPayeeStatus())) {
                    holder.tvTrxnStatus.setText("Completed");
                } else {
                    holder.tvTrxnStatus.setText("NA");
                }

                // Full details show in two cases. In the first, the payer mobile differs from the
                // user's number, the payer initiated the mandate, and the payer status is S. In
                // the second, the payer mobile is the user's number, the payee initiated it, and
                // the payee status is P. String.valueOf turns a null mobile into "null", so the
                // comparison never throws. Every other mandate row has its card hidden.
                if ((!String.valueOf(finalMMandatesVoModels.getPayerMobile()).equalsIgnoreCase(AppGlobals.getMobileNumber()) && "PAYER".equalsIgnoreCase(finalMMandatesVoModels.getInitiatedBy())
                        && "S".equalsIgnoreCase(finalMMandatesVoModels.getPayerStatus())) || (String.valueOf(finalMMandatesVoModels.getPayerMobile()).equalsIgnoreCase(AppGlobals.getMobileNumber()) && "P".equalsIgnoreCase(finalMMandatesVoModels.getPayeeStatus())
                        && "PAYEE".equalsIgnoreCase(finalMMandatesVoModels.getInitiatedBy()))) {

                    //Mandate Details
                    holder.cdAmount.setText("₹ " + finalMMandatesVoModels.getAmount());
                    holder.tvSentTo.setText("Payer VPA: " + finalMMandatesVoModels.getPayerVpa());
                    holder.tvpayeeUpi.setText("Payee VPA: " + finalMMandatesVoModels.getPayeeVpa());
                    // reformatDate converts both dates from ddMMyyyy into dd-MM-yyyy before they
                    // are joined into one range sentence.
                    holder.cdValidityDate.setText("Valid from " + dialogHelper.reformatDate(finalMMandatesVoModels.getValidity_start(), "ddMMyyyy", "dd-MM-yyyy") + " to " + dialogHelper.reformatDate(finalMMandatesVoModels.getValidity_end(), "ddMMyyyy", "dd-MM-yyyy"));

                } else {
                    holder.cvWalletStatement.setVisibility(View.GONE);
                }

                // The listener is attached whether or not the card was hidden. A tap reports this
                // row's MandatesVo through pendinglistListener.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.pendinglistListener(finalMMandatesVoModels);
                    }
                });
            }


        } catch (Exception ex) {

        }

        //Populating data || Users payee ||Approving and Rejection based on status
        try {
            // The offset into the second list is the position minus the mandate count. With 3
            // mandates, position 4 gives nextvalue 1, the second pending request. A position past
            // both lists makes get throw, and the catch below swallows it silently.
            if (position >= ((ArrayList<MandatesVo>) mergedList.get(0)).size()) {
                int nextvalue = position - ((ArrayList<MandatesVo>) mergedList.get(0)).size();

                final PendingMandateReqVo finalPendingMandateReq = ((ArrayList<PendingMandateReqVo>) mergedList.get(1)).get(nextvalue);
                //Status
                if ("S".equalsIgnoreCase(finalPendingMandateReq.getStatus())) {
                    holder.tvTrxnStatus.setText("Success");
                } else if ("P".equalsIgnoreCase(finalPendingMandateReq.getStatus())) {
                    holder.tvTrxnStatus.setText("Pending");
                } else if ("F".equalsIgnoreCase(finalPendingMandateReq.getStatus())) {
                    holder.tvTrxnStatus.setText("Failed");
                } else if ("R".equalsIgnoreCase(finalPendingMandateReq.getStatus())) {
                    holder.tvTrxnStatus.setText("Rejected");
                } else if ("D".equalsIgnoreCase(finalPendingMandateReq.getStatus())) {
                    holder.tvTrxnStatus.setText("Timed Out");
                } else if ("E".equalsIgnoreCase(finalPendingMandateReq.getStatus())) {
                    holder.tvTrxnStatus.setText("Expired");
                } else if ("U".equalsIgnoreCase(finalPendingMandateReq.getStatus())) {
                    holder.tvTrxnStatus.setText("Updated");
                } else if ("C".equalsIgnoreCase(finalPendingMandateReq.getStatus())) {
                    holder.tvTrxnStatus.setText("Completed");
                } else {
                    holder.tvTrxnStatus.setText("NA");
                }

                // Only status P shows details for these rows. Unlike mandate rows, the VPAs are
                // set without labels and the dates are joined with " To ".
                if ("P".equalsIgnoreCase(finalPendingMandateReq.getStatus())) {
                    holder.cdAmount.setText("₹ " + finalPendingMandateReq.getAmount());
                    holder.tvSentTo.setText(finalPendingMandateReq.getPayerVpa());
                    holder.tvpayeeUpi.setText(finalPendingMandateReq.getPayeeVpa());
                    holder.cdValidityDate.setText(dialogHelper.reformatDate(finalPendingMandateReq.getValidity_start(), "ddMMyyyy", "dd-MM-yyyy") + " To " + dialogHelper.reformatDate(finalPendingMandateReq.getValidity_end(), "ddMMyyyy", "dd-MM-yyyy"));
                } else {
                    holder.cvWalletStatement.setVisibility(View.GONE);
                }

                // A tap reports this row's PendingMandateReqVo through pendingpayeelistListener,
                // the second callback of the interface.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.pendingpayeelistListener(finalPendingMandateReq);
                    }
                });

            }

        } catch (Exception exp) {

        }


    }

    @Override
    public int getItemCount() {
        // If either list is null, size throws and the catch leaves the count at 0, so the view
        // shows no rows at all.
        int count = 0;

        try {
            count = ((ArrayList<MandatesVo>) mergedList.get(0)).size() + ((ArrayList<PendingMandateReqVo>) mergedList.get(1)).size();
        } catch (Exception exp) {

        }
        return count;
    }

    /**
     * One callback per list, implemented by the hosting Context: mandate rows call the first and
     * pending-request rows call the second.
     */
    public interface UPIPspPendingMandateListener {
        void pendinglistListener(MandatesVo mandatesVo);

        void pendingpayeelistListener(PendingMandateReqVo pendingMandateReqVo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View viewrecyclerview;
        private final CustomTextView tvSentTo;
        private final CustomTextView tvpayeeUpi;
        private final CustomTextView cdValidityDate;
        private final CardView cvWalletStatement;
        private final CustomTextViewBold tvTrxnStatus;
        private final CustomTextViewBold cdAmount;

        public ViewHolder(View view) {
            super(view);

            cvWalletStatement = (CardView) view.findViewById(R.id.cvWalletStatement);
            tvTrxnStatus = (CustomTextViewBold) view.findViewById(R.id.tvTrxnStatus);
            cdAmount = (CustomTextViewBold) view.findViewById(R.id.cdAmount);

            viewrecyclerview = (View) view.findViewById(R.id.viewrecyclerview);
            tvSentTo = (CustomTextView) view.findViewById(R.id.tvSentTo);
            tvpayeeUpi = (CustomTextView) view.findViewById(R.id.tvpayeeUpi);
            cdValidityDate = (CustomTextView) view.findViewById(R.id.cdValidityDate);
            // This empty listener sits on the same itemView that onBindViewHolder later gives a
            // new listener. The bind-time listener replaces it for every row that binds without an
            // exception.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }

}
