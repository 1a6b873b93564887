/*
 * Lists wallet beneficiaries in a RecyclerView. A row tap goes to the hosting context, which must
 * implement OnWalletBeneficiarySelectedListener or construction fails. A delete tap goes to
 * WalletFirstFragment. Binding and both click handlers read the beneficiaries field at the time
 * they run, so a list assigned to it decides what the rows display and which entry a tap hands on.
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
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.WalletFirstFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.WalletBeneficiaryData;

import java.util.ArrayList;

public class WalletBeneficiaryAdapter extends RecyclerView.Adapter<WalletBeneficiaryAdapter.ViewHolder> implements Filterable {

    private final Context context;
    WalletFirstFragment walletFragment;
    /**
     * Public so the list can be replaced from outside. Adapter positions index straight into it.
     */
    public ArrayList<WalletBeneficiaryData> beneficiaries;
    private final OnWalletBeneficiarySelectedListener listener;
    /**
     * Created on the first getFilter call and kept for later calls.
     */
    WalletBeneficiaryFilter filter;

    public WalletBeneficiaryAdapter(Context context, ArrayList<WalletBeneficiaryData> beneficiaries, WalletFirstFragment walletFragment) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.walletFragment = walletFragment;
        // A context lacking the listener makes the constructor throw a RuntimeException
        // immediately, instead of failing at the first tap.
        if (context instanceof OnWalletBeneficiarySelectedListener) {
            listener = (OnWalletBeneficiarySelectedListener) context;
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
        WalletBeneficiaryData beneficiary = beneficiaries.get(position);
        holder.textViewBeneficiaryName.setText(beneficiary.getBeneficiaryName());
        holder.textViewBeneficiaryMobileNumber.setText(beneficiary.getBeneficiaryMobileNumber());
        // The type view shows the beneficiary's bank name.
        holder.textViewBeneficiaryType.setText(beneficiary.getBeneficiaryBank());
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The filter is given the list held at this first call, and the same instance is
            // returned after that.
            filter = new WalletBeneficiaryFilter(this, beneficiaries);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return beneficiaries.size();
    }

    public interface OnWalletBeneficiarySelectedListener {
        void onWalletBeneficiarySelected(WalletBeneficiaryData beneficiary);
    }

    /**
     * Non-static, so the handlers can reach the adapter's listener, list and walletFragment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewBeneficiaryName)
        TextView textViewBeneficiaryName;
        @BindView(R.id.textViewBeneficiaryMobileNumber)
        TextView textViewBeneficiaryMobileNumber;
        @BindView(R.id.textViewBeneficiaryType)
        TextView textViewBeneficiaryType;
        @BindView(R.id.buttonDelete)
        ImageView buttonDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION occurs while the row is being removed or before layout reflects
                    // a data change. Returning here keeps get from receiving -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onWalletBeneficiarySelected(beneficiaries.get(getAdapterPosition()));
                }
            });
            buttonDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // When no fragment was supplied, the delete tap is ignored.
                    if (walletFragment != null)
                        getOuter().walletFragment.confirmRemoveBeneficiary(beneficiaries.get
                                (getAdapterPosition()));
                }
            });
        }

        private WalletBeneficiaryAdapter getOuter() {
            return WalletBeneficiaryAdapter.this;
        }
    }
}
