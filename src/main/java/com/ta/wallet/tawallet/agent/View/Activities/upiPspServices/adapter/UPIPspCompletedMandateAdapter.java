/*
 * Binds a list of mandates to card rows and reports a tapped mandate to the hosting context, which
 * the constructor requires to implement UPIPspCompletedMandateListener. Each bind labels the row
 * from the payer status code. It then hides the card when the mandate was initiated by PAYER or
 * PAYEE and its payer status is S, P or U. Any other mandate shows its amount, payee details and
 * validity dates, with no check against the stored mobile number.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calbedor.upi.transport.model.MandatesVo;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UPIPspCompletedMandateAdapter extends RecyclerView.Adapter<UPIPspCompletedMandateAdapter.ViewHolder> {

    public DecimalFormat formater = new DecimalFormat("0.00");
    AppUtils appUtils = new AppUtils();

    /**
     * The constructor's context itself; told about each tapped mandate.
     */
    private final UPIPspCompletedMandateListener mListener;
    private final Context mContext;

    private final ArrayList<MandatesVo> mMandatesVo;
    GlobalClass AppGlobals;
    public UPIPspCompletedMandateAdapter(Context context, ArrayList<MandatesVo> mMandatesVo) {
        this.mContext = context;
        this.mMandatesVo = mMandatesVo;
        // The application object must be a GlobalClass or this cast throws.
        AppGlobals = (GlobalClass) context.getApplicationContext();

        // A context without the listener fails here with a RuntimeException.
        if (context instanceof UPIPspCompletedMandateListener) {
            mListener = (UPIPspCompletedMandateListener) context;
        } else {
            throw new RuntimeException(context + "must implement Listener");
        }
    }

    @Override
    public UPIPspCompletedMandateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_u_p_i_psp_completed_mandate_adapter, parent, false);
        // ButterKnife binds with the adapter as target, while the holder finds its own views with
        // findViewById.
        ButterKnife.bind(this, view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( UPIPspCompletedMandateAdapter.ViewHolder holder, int position ) {
        // Any exception while binding shows a long Toast with the exception text and prints the
        // stack trace.
        try {
        final MandatesVo mMandatesVoModels = mMandatesVo.get(position);
            // Case-insensitive match on the payer status; null or any other code gives "NA".
            if ("S".equalsIgnoreCase(mMandatesVoModels.getPayerStatus())) {
                holder.getStatusView().setText("Success");
            }else if ("P".equalsIgnoreCase(mMandatesVoModels.getPayerStatus())) {
                holder.getStatusView().setText("Pending");
            }else if ("F".equalsIgnoreCase(mMandatesVoModels.getPayerStatus())) {
                holder.getStatusView().setText("Failed");
            }else if ("R".equalsIgnoreCase(mMandatesVoModels.getPayerStatus())) {
                holder.getStatusView().setText("Rejected");
            }else if ("D".equalsIgnoreCase(mMandatesVoModels.getPayerStatus())) {
                holder.getStatusView().setText("Timed Out");
            }else if ("E".equalsIgnoreCase(mMandatesVoModels.getPayerStatus())) {
                holder.getStatusView().setText("Expired");
            }else if ("U".equalsIgnoreCase(mMandatesVoModels.getPayerStatus())) {
                holder.getStatusView().setText("Updated");
            }else if ("C".equalsIgnoreCase(mMandatesVoModels.getPayerStatus())) {
                holder.getStatusView().setText("Completed");
            }else {
                holder.getStatusView().setText("NA");
            }

            // Mandates still active or pending are hidden from the completed list
            if ("PAYER".equalsIgnoreCase(mMandatesVoModels.getInitiatedBy()) && "S".equalsIgnoreCase(mMandatesVoModels.getPayerStatus()) ||
                    "PAYER".equalsIgnoreCase(mMandatesVoModels.getInitiatedBy()) && "P".equalsIgnoreCase(mMandatesVoModels.getPayerStatus()) ||
                    "PAYER".equalsIgnoreCase(mMandatesVoModels.getInitiatedBy()) && "U".equalsIgnoreCase(mMandatesVoModels.getPayerStatus()) ||

                    "PAYEE".equalsIgnoreCase(mMandatesVoModels.getInitiatedBy()) && "P".equalsIgnoreCase(mMandatesVoModels.getPayerStatus()) ||
                    "PAYEE".equalsIgnoreCase(mMandatesVoModels.getInitiatedBy()) && "S".equalsIgnoreCase(mMandatesVoModels.getPayerStatus()) ||
                    "PAYEE".equalsIgnoreCase(mMandatesVoModels.getInitiatedBy()) && "U".equalsIgnoreCase(mMandatesVoModels.getPayerStatus())) {
                // The condition reads as six AND pairs joined by OR, since && binds tighter than
                // ||, and the PAYEE pairs also test payer status, not payee status. Example: PAYEE
                // with payer status S is hidden, PAYER with F is shown, and a null initiator is
                // always shown.
                holder.getCardView().setVisibility(View.GONE);
            }else {
                    // Each field is rewritten on every visible bind because holders are recycled
                    // and may carry text from another mandate.
                    holder.getCardView().setVisibility(View.VISIBLE);
                    holder.getAmountView().setText("₹ " + mMandatesVoModels.getAmount());
                    holder.getSentToView().setText("Payee Account Name : " + mMandatesVoModels.getPayeeAccountName());
                    holder.getPayeeUpiView().setText("Payee VPA : " + mMandatesVoModels.getPayeeVpa());
                    // Dates go from ddMMyyyy to dd-MM-yyyy through AppUtils.reformatDate.
                    holder.getValidityDateView().setText("Valid from " + appUtils.reformatDate(mMandatesVoModels.getValidity_start(), "ddMMyyyy", "dd-MM-yyyy") +
                            " to " + appUtils.reformatDate(mMandatesVoModels.getValidity_end(), "ddMMyyyy", "dd-MM-yyyy"));
                }

            // Attached to hidden and visible rows alike, replacing the holder's empty listener;
            // the final local keeps this bind's mandate for the tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    mListener.completedlistListener(mMandatesVoModels);
                }
            });
        } catch (Exception e) {
            // The toast shows the exception's toString after the "Exception>>>" prefix; the rest
            // of the row is left as the recycled views held it.
            Toast.makeText(mContext, "Exception>>>" + e, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mMandatesVo == null ? 0 : mMandatesVo.size();
    }


    /**
     * Caches the row's views per inflated layout; its empty click listener is replaced on each
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CardView cvWalletStatement;
        private final CustomTextViewBold tvTrxnStatus;
        private final CustomTextViewBold cdAmount;
        private final View viewrecyclerview;
        private final CustomTextView tvSentTo;

        private final CustomTextView tvpayeeUpi;
        private final CustomTextView cdValidityDate;

        public ViewHolder(View itemView) {
            super(itemView);
            cvWalletStatement = itemView.findViewById(R.id.cvWalletStatement);
            tvTrxnStatus = itemView.findViewById(R.id.tvTrxnStatus);
            cdAmount = itemView.findViewById(R.id.cdAmount);
            viewrecyclerview = itemView.findViewById(R.id.viewrecyclerview);
            tvSentTo = itemView.findViewById(R.id.tvSentTo);
            tvpayeeUpi = itemView.findViewById(R.id.tvpayeeUpi);
            cdValidityDate = itemView.findViewById(R.id.cdValidityDate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        public CustomTextViewBold getAmountView() {
            return cdAmount;
        }
        public CustomTextView getValidityDateView() {
            return cdValidityDate;
        }
        public CardView getCardView() {
            return cvWalletStatement;
        }

        public CustomTextView getSentToView() {
            return tvSentTo;
        }

        public CustomTextViewBold getStatusView() {
            return tvTrxnStatus;
        }

        public CustomTextView getPayeeUpiView() {
            return tvpayeeUpi;
        }

    }

    /**
     * Implemented by the hosting context and called with the tapped row's mandate.
     */
    public interface UPIPspCompletedMandateListener {
        void completedlistListener(MandatesVo mandate);
    }
}
