/*
 * Binds a list of mandates to card rows and reports a tapped mandate to the hosting context, which
 * the constructor requires to implement ActiveMandateRequestListene. Each bind maps the payer
 * status code to a label. It then shows the card only when the payer mobile equals the app's
 * stored mobile number and the mandate is in state S or U for the side that started it: payer
 * status when initiated by PAYER, payee status when initiated by PAYEE. Every other row keeps its
 * item view but hides the card.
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
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UPIPspActiveMandateAdapter extends RecyclerView.Adapter<UPIPspActiveMandateAdapter.ViewHolder> {

    public DecimalFormat formater = new DecimalFormat("0.00");
    AppUtils appUtils = new AppUtils();
    boolean Validity_end = false;
    protected String date = "";

    /**
     * Same object as the context passed to the constructor; receives the mandate of each tapped
     * row.
     */
    private final ActiveMandateRequestListene mListener;
    private final Context mContext;

    private final ArrayList<MandatesVo> mMandatesVo;
    GlobalClass AppGlobals;
    public UPIPspActiveMandateAdapter(Context context, ArrayList<MandatesVo> mMandatesVo) {
        this.mContext = context;
        this.mMandatesVo = mMandatesVo;
        // The application object must be a GlobalClass or this cast throws; its mobile number
        // decides which rows show a card.
        AppGlobals = (GlobalClass) context.getApplicationContext();

        // Any context not implementing the listener fails here with a RuntimeException, so the
        // adapter can't be built without a click target.
        if (context instanceof ActiveMandateRequestListene) {
            mListener = (ActiveMandateRequestListene) context;
        } else {
            throw new RuntimeException(context + "must implement UPI SentMoneyRequestListener");
        }
    }

    @Override
    public UPIPspActiveMandateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_u_p_i_psp_active_mandate_adapter, parent, false);
        ButterKnife.bind(this, view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( UPIPspActiveMandateAdapter.ViewHolder holder, int position ) {
        // Any exception while binding is only printed, so that row keeps whatever its recycled
        // views already showed.
        try {
        final MandatesVo mMandatesVoModels = mMandatesVo.get(position);
            // Codes are matched ignoring case; a null or unrecognised payer status gives "NA",
            // because equalsIgnoreCase returns false for null.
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

            // String.valueOf turns a null payer mobile into the text "null", so such a mandate
            // matches only if the stored number is that same text.
            if ((String.valueOf(mMandatesVoModels.getPayerMobile()).equalsIgnoreCase(AppGlobals.getMobileNumber()))) {

                // The status checked follows the initiator: once the mobile matches, a PAYER
                // mandate with payer status "u" shows, while a PAYEE mandate with payer status S
                // but payee status P is hidden.
                if ("PAYER".equalsIgnoreCase(mMandatesVoModels.getInitiatedBy()) && (("S".equalsIgnoreCase(mMandatesVoModels.getPayerStatus()) || ("U".equalsIgnoreCase(mMandatesVoModels.getPayerStatus()))))) {
                    holder.getCardView().setVisibility(View.VISIBLE);
                    // The amount is appended after a rupee sign exactly as the model returns it.
                    holder.getAmountView().setText("₹ " + mMandatesVoModels.getAmount());
                    holder.getSentToView().setText("Payee Account Name : " + mMandatesVoModels.getPayeeAccountName());
                    holder.getPayeeUpiView().setText("Payee VPA : " +  mMandatesVoModels.getPayeeVpa());
                    // Both validity dates go from ddMMyyyy digits to dd-MM-yyyy through
                    // AppUtils.reformatDate.
                    holder.getValidityDateView().setText("Valid from " + appUtils.reformatDate(mMandatesVoModels.getValidity_start(), "ddMMyyyy", "dd-MM-yyyy") +
                            " to " + appUtils.reformatDate(mMandatesVoModels.getValidity_end(), "ddMMyyyy", "dd-MM-yyyy"));
                } else if ("PAYEE".equalsIgnoreCase(mMandatesVoModels.getInitiatedBy()) && (("S".equalsIgnoreCase(mMandatesVoModels.getPayeeStatus()) || ("U".equalsIgnoreCase(mMandatesVoModels.getPayeeStatus()))))) {
                    holder.getCardView().setVisibility(View.VISIBLE);
                    holder.getAmountView().setText("₹ " + mMandatesVoModels.getAmount());
                    holder.getSentToView().setText("Payee Account Name : " + mMandatesVoModels.getPayeeAccountName());
                    holder.getPayeeUpiView().setText("Payee VPA : " +  mMandatesVoModels.getPayeeVpa());
                    holder.getValidityDateView().setText("Valid from " + appUtils.reformatDate(mMandatesVoModels.getValidity_start(), "ddMMyyyy", "dd-MM-yyyy") +
                            " to " + appUtils.reformatDate(mMandatesVoModels.getValidity_end(), "ddMMyyyy", "dd-MM-yyyy"));
                } else {
                    // Visibility is set on every branch because holders are recycled; without
                    // this, a hidden row could reuse a card left visible by an earlier bind.
                    holder.getCardView().setVisibility(View.GONE);

                }
            } else {
                holder.getCardView().setVisibility(View.GONE);
            }

            // Set on every row, hidden or not, and replaces the empty listener the holder
            // installed; the final local ties the tap to this bind's mandate.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    mListener.activelistListener(mMandatesVoModels);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mMandatesVo == null ? 0 : mMandatesVo.size();
    }


    /**
     * Looks up the row's views once per inflated layout, so binding only sets text and visibility.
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
     * Implemented by the hosting context; called with the mandate of the tapped row.
     */
    public interface ActiveMandateRequestListene {
        void activelistListener(MandatesVo mandate);
    }
}
