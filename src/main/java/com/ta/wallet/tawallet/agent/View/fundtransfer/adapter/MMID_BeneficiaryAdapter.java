/*
 * Lists MMID beneficiaries in a RecyclerView using the wallet_beneficiary_item row. A row tap is
 * reported to the hosting context and a delete tap to ToMMIDFragment. The context must implement
 * OnMMIDBeneficiarySelectedListener or construction fails. Binding and both click handlers read
 * the beneficiaries field when they run, so a list assigned to it decides what rows show and which
 * entry a tap refers to.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.ToMMIDFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.MMID_BeneficiariesData;

import java.util.ArrayList;

public class MMID_BeneficiaryAdapter extends RecyclerView.Adapter<MMID_BeneficiaryAdapter.ViewHolder> implements Filterable {

    private final Context context;
    ToMMIDFragment toMMIDFragment;
    /**
     * Public so the list can be replaced from outside. Adapter positions index directly into it.
     */
    public ArrayList<MMID_BeneficiariesData> beneficiaries;
    private final OnMMIDBeneficiarySelectedListener listener;
    /**
     * Built lazily by getFilter and then reused.
     */
    MMIDBeneficiaryFilter filter;

    public MMID_BeneficiaryAdapter(Context context, ArrayList<MMID_BeneficiariesData> beneficiaries, ToMMIDFragment toMMIDFragment) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.toMMIDFragment = toMMIDFragment;
        // A context that does not implement the listener makes construction throw, rather than
        // failing at the first tap.
        if (context instanceof OnMMIDBeneficiarySelectedListener) {
            listener = (OnMMIDBeneficiarySelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnWalletBeneficiarySelectedListener");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_beneficiary_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MMID_BeneficiariesData beneficiary = beneficiaries.get(position);
        holder.textViewBeneficiaryName.setText(beneficiary.getBeneficiaryName());
        holder.textViewBeneficiaryMobileNumber.setText(beneficiary.getBeneficiaryMobileNumber());
        // The type view shows the beneficiary's bank name.
        holder.textViewBeneficiaryType.setText(beneficiary.getBeneficiaryBank());
        holder.textViewMMID.setText(beneficiary.getBeneficiaryMMID());
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The filter receives the list held at the first call, and the same instance is
            // returned afterwards.
            filter = new MMIDBeneficiaryFilter(this, beneficiaries);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return beneficiaries.size();
    }

    public interface OnMMIDBeneficiarySelectedListener {
        void onMMIDBeneficiarySelected(MMID_BeneficiariesData beneficiary);
    }

    /**
     * Non-static, so the handlers can read the adapter's listener, list and toMMIDFragment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewBeneficiaryName)
        TextView textViewBeneficiaryName;
        @BindView(R.id.textViewBeneficiaryMobileNumber)
        TextView textViewBeneficiaryMobileNumber;
        @BindView(R.id.textViewBeneficiaryType)
        TextView textViewBeneficiaryType;
        @BindView(R.id.textViewMMID)
        TextView textViewMMID;
        @BindView(R.id.buttonDelete)
        ImageView buttonDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION appears while a row is being removed or before layout catches up
                    // with a data change. Returning here avoids get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onMMIDBeneficiarySelected(beneficiaries.get(getAdapterPosition()));
                }
            });
            buttonDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // With no fragment supplied, a delete tap is ignored.
                    if (toMMIDFragment != null)
                        getOuter().toMMIDFragment.confirmRemoveBeneficiary(beneficiaries.get
                                (getAdapterPosition()));
                }
            });
        }

        private MMID_BeneficiaryAdapter getOuter() {
            return MMID_BeneficiaryAdapter.this;
        }
    }
}
