/*
 * Lists bank branches in a RecyclerView and reports a tapped branch's branch name, IFSC, address
 * and city to the hosting Context. The constructor requires that Context to implement
 * OnIfscClickListener. Binding, clicks and the item count all read the public bankList.
 * BankIfscFilter swaps that list for a filtered one and back, so rows always follow whatever list
 * the filter last published. The filter is built lazily from the list held at the first getFilter
 * call.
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

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.ModelBank;

import java.util.ArrayList;

public class BankIfscAdapter extends RecyclerView.Adapter<BankIfscAdapter.IfscViewHolder> implements Filterable {
    /**
     * Rows currently shown. BankIfscFilter.publishResults replaces this list, so it may hold only
     * the entries that match the search text.
     */
    public ArrayList<ModelBank> bankList;
    BankIfscAdapter.OnIfscClickListener listener;
    private final Context context;
    BankIfscFilter filter;

    public interface OnIfscClickListener {
        void onIfscSelected(String branch, String ifsc, String address, String city);
    }

    /**
     * Fails at once with a RuntimeException unless context implements OnIfscClickListener. After
     * the cast, that context receives every row tap.
     */
    public BankIfscAdapter(Context context, ArrayList<ModelBank> bankList) {
        this.context = context;
        this.bankList = bankList;
        if (!(context instanceof BankIfscAdapter.OnIfscClickListener)) {
            throw new RuntimeException(context
                    + " must implement ItemOnCLickListener");
        } else {
            listener = (BankIfscAdapter.OnIfscClickListener) context;
        }
    }

    public class IfscViewHolder extends RecyclerView.ViewHolder {
        TextView cityText;
        TextView codeText;
        ImageView profileIcon;
        TextView iconText;

        public IfscViewHolder(View itemView) {
            super(itemView);
            cityText = itemView.findViewById(R.id.city_name);
            codeText = itemView.findViewById(R.id.airportCodeName);
            iconText = itemView.findViewById(R.id.icon_text);
            profileIcon = itemView.findViewById(R.id.icon_profile);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION occurs while the row is being removed or right after a data
                    // change that has not been laid out yet. Indexing the list with it would fail.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // pos indexes the current, possibly filtered, bankList, so the reported branch
                    // is the one shown in the tapped row.
                    if (bankList != null) {
                        listener.onIfscSelected(bankList.get(pos).getBranch(),
                                bankList.get(pos).getIfsc(),
                                bankList.get(pos).getAddress(),
                                bankList.get(pos).getCity()
                        );
                    }
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(BankIfscAdapter.IfscViewHolder ifscViewHolder, int i) {
        // Every row gets the same circle drawable, tinted by MaterialColors with shade "400".
        ifscViewHolder.profileIcon.setImageResource(R.drawable.bg_circle);
        ifscViewHolder.profileIcon.setColorFilter(MaterialColors.getMaterialColor("400", context));

        if (bankList.get(i) != null) {
            // The icon letter is the first character of the IFSC, so an IFSC starting with S shows
            // S. A null entry leaves the row's views as they were last bound.
            ifscViewHolder.iconText.setText(bankList.get(i).getIfsc().substring(0, 1));
            ifscViewHolder.cityText.setText(MaterialColors.toTitleCase(bankList.get(i).getBranch()));
            ifscViewHolder.codeText.setText(MaterialColors.toTitleCase(bankList.get(i).getIfsc()));
        }
    }

    @Override
    public BankIfscAdapter.IfscViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_ifsc_adapter, viewGroup, false);
        return new BankIfscAdapter.IfscViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so after a search the count drops to the number of matches.
        return bankList.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and cached. Its search base is the bankList at that moment, so later
        // searches start from that list even after bankList has been swapped for filtered results.
        if (filter == null) {
            filter = new BankIfscFilter(this,bankList);
        }
        return filter;
    }
}
