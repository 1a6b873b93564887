/*
 * Shows saved IMPS beneficiaries in a RecyclerView. A row tap is reported to the hosting context,
 * and a delete tap goes to whichever of two fragments built the adapter. The context passed in
 * must implement OnBeneficiarySelectedListener, which is checked at construction. Binding and both
 * click handlers read the beneficiaries field at the moment they run, so a list assigned to that
 * field decides both what the rows show and which entry a tap resolves to.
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
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.IMPS_Fragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BeneficiariesData;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment.ImpsBeneficiaryFragment;

import java.util.ArrayList;

public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.ViewHolder> implements Filterable {

    /**
     * Created on the first getFilter call and reused after that.
     */
    BeneficiaryFilter filter;
    private final Context context;
    IMPS_Fragment impsFragment = null;
    /**
     * Public so the list can be replaced from outside the adapter. Adapter positions index
     * straight into it, and getItemCount reports its size.
     */
    public ArrayList<BeneficiariesData> beneficiaries;
    private final OnBeneficiarySelectedListener listener;
    ImpsBeneficiaryFragment impsBeneficiaryFragment = null;

    /**
     * Constructor for IMPS_Fragment. Only impsFragment is set, so impsBeneficiaryFragment stays
     * null and delete requests go to IMPS_Fragment.
     */
    public BeneficiaryAdapter(Context context, ArrayList<BeneficiariesData> beneficiaries, IMPS_Fragment impsFragment) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.impsFragment = impsFragment;
        // A context without the listener makes construction fail with a RuntimeException, rather
        // than failing later at the first row tap.
        if (context instanceof OnBeneficiarySelectedListener) {
            listener = (OnBeneficiarySelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBeneficiarySelectedListener");
        }
    }

    /**
     * Same as the first constructor, but for ImpsBeneficiaryFragment, which then receives the
     * delete requests.
     */
    public BeneficiaryAdapter(Context context, ArrayList<BeneficiariesData> beneficiaries, ImpsBeneficiaryFragment impsBeneficiaryFragment) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.impsBeneficiaryFragment = impsBeneficiaryFragment;
        if (context instanceof OnBeneficiarySelectedListener) {
            listener = (OnBeneficiarySelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBeneficiarySelectedListener");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imps_benefeciary_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BeneficiariesData beneficiary = beneficiaries.get(position);
        // The name is shown in title case, and the account number is inserted into the ac_no_
        // format string.
        String name = MaterialColors.toTitleCase(beneficiary.getBeneficiaryName());
        holder.textViewName.setText(name);
        holder.textViewAccountNo.setText(String.format(context.getString(R.string.ac_no_), beneficiary.getBeneficiaryAccountNumber()));
        holder.textViewBankName.setText(beneficiary.getBeneficiaryBank());
        holder.textViewIFSC.setText(beneficiary.getBeneficiaryIFSC());
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The filter receives the list held at this moment, and the same filter instance is
            // returned on every later call.
            filter = new BeneficiaryFilter(this, beneficiaries);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return beneficiaries.size();
    }

    public interface OnBeneficiarySelectedListener {
        void onBeneficiarySelected(BeneficiariesData beneficiary);
    }

    /**
     * Non-static, so the click handlers can reach the adapter's listener, list and fragment
     * fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewName)
        TextView textViewName;
        @BindView(R.id.textViewAccountNo)
        TextView textViewAccountNo;
        @BindView(R.id.textViewBankName)
        TextView textViewBankName;
        @BindView(R.id.textViewIFSC)
        TextView textViewIFSC;
        @BindView(R.id.buttonDelete)
        ImageView buttonDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while a row is being removed, or
                    // after the data changed but before the next layout. Returning here avoids
                    // calling get with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onBeneficiarySelected(beneficiaries.get(getAdapterPosition()));
                }
            });
            buttonDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Only a fragment handed to a constructor is non-null. IMPS_Fragment is
                    // checked first, and when neither fragment is set the tap does nothing.
                    if (impsFragment != null)
                        getOuter().impsFragment.confirmRemoveBeneficiary(beneficiaries.get
                                (getAdapterPosition()));
                    else if (impsBeneficiaryFragment != null)
                        getOuter().impsBeneficiaryFragment.confirmRemoval(beneficiaries.get
                                (getAdapterPosition()));
                }
            });
        }

        private BeneficiaryAdapter getOuter() {
            return BeneficiaryAdapter.this;
        }
    }
}
