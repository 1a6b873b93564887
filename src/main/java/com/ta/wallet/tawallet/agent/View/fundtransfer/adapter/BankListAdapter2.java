/*
 * Lists either the distinct bank states or the distinct districts of one chosen state, both taken
 * from a list of ModelBank records, as clickable RecyclerView rows. The constructor and
 * getItemCount both rebuild the visible list from banks, and getItemCount does it on every call,
 * so rows follow whatever banks holds when the RecyclerView next asks for a count.
 * onBindViewHolder shows each name in title case beside its first letter on a tinted circle. Row
 * clicks go to the Context, which must implement ItemClickListener; a state click also becomes
 * selectedState, and a district click reports the current selectedState with the district.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.ModelBank;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class BankListAdapter2 extends RecyclerView.Adapter<BankListAdapter2.BankViewHolder> implements Filterable {
    private final Context context;
    /**
     * Source records for both modes; read again on each getItemCount, so a new list assigned here
     * shows up on the next layout pass.
     */
    public ArrayList<ModelBank> banks;
    /**
     * Distinct states of banks in first-seen order; used only when showDistricts is false.
     */
    ArrayList<String> states = new ArrayList<String>();
    /**
     * Distinct districts whose record's state matches selectedState, in first-seen order; used
     * only when showDistricts is true.
     */
    ArrayList<String> districts = new ArrayList<String>();
    Boolean showDistricts = false;
    String selectedState = "";
    ItemClickListener listener;
    BankFilter filter;
    WalletDialogHelper translator =  new WalletDialogHelper();
    public BankListAdapter2(Context context, ArrayList<ModelBank> modelBanks, Boolean showDistricts, String selectedState) {
        this.context = context;
        this.banks = modelBanks;
        this.showDistricts = showDistricts;
        this.selectedState = selectedState;
        if(showDistricts) {
            for (int i = 0; i < banks.size(); i++){
                // The match ignores case, so a selectedState of "kerala" picks records whose state
                // is "KERALA".
                if(selectedState.equalsIgnoreCase(banks.get(i).getState()))
                    districts.add(banks.get(i).getDistrict());
            }
            if(districts!=null){
                districts = removeDuplicates(districts);
            }
        } else {
            if (banks != null) {
                for (int i = 0; i < banks.size(); i++) {
                    states.add(banks.get(i).getState());
                }
                states = removeDuplicates(states);
            }
        }
        // The listener must be the Context itself; any other Context makes construction fail with
        // a RuntimeException.
        if (context instanceof ItemClickListener) {
            listener = (ItemClickListener) context;
        } else {
            throw new RuntimeException(context + " must implement ItemOnCLickListener");
        }
    }

    // Removes duplicates in place, keeping the first-seen order
    public static <T> ArrayList<T> removeDuplicates(ArrayList<T> list) {
        // LinkedHashSet drops repeats by equals while keeping insertion order, so [A, B, A, C]
        // becomes [A, B, C] in the same list object that was passed in.
        Set<T> set = new LinkedHashSet<T>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, final int position) {

        holder.iconView.setImageResource(R.drawable.bg_circle);


        // Every row gets the same shade-"400" tint from MaterialColors over the circle drawable.
        holder.iconView.setColorFilter(MaterialColors.getMaterialColor("400", context));

        if (showDistricts) {
            // A null name leaves this recycled row showing whatever it last held and raises a
            // localized toast instead.
            if(districts.get(position)!=null) {
                holder.nameText.setText(MaterialColors.toTitleCase(districts.get(position)));
                // The icon letter is the name's first character, so the name must not be empty.
                holder.iconText.setText(districts.get(position).substring(0, 1));
            } else{
                Toast.makeText(context, translator.getLocalizedString("failedToFetchDetailsTryLater",context),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            if(states.get(position)!=null) {
                holder.nameText.setText(MaterialColors.toTitleCase(states.get(position)));
                holder.iconText.setText(states.get(position).substring(0, 1));
            } else{
                Toast.makeText(context, translator.getLocalizedString("failedToFetchDetailsTryLater",context),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_bank_adapter, parent, false);
        return new BankViewHolder(v);
    }

    @Override
    public Filter getFilter() {
        // Created on first request with the current banks, mode and state; every later call
        // returns that same instance.
        if (filter == null) {
            filter = new BankFilter(this, banks, showDistricts, selectedState);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // Rebuilding here keeps the count and the lists that onBindViewHolder and the click
        // handler index into in step with banks.
        if(showDistricts){
            // Clearing first drops entries left from an earlier banks list, which the dedupe step
            // alone would keep.
            districts.clear();
            for (int i = 0; i < banks.size(); i++){
                if(selectedState.equalsIgnoreCase(banks.get(i).getState()))
                    districts.add(banks.get(i).getDistrict());
            }
            if(districts!=null){
                districts = removeDuplicates(districts);
            }
        } else {
            if (banks != null) {
                states.clear();
                for (int i = 0; i < banks.size(); i++) {
                    states.add(banks.get(i).getState());
                }
                states = removeDuplicates(states);
            }
        }
        // The count comes from the list of the active mode.
        return (showDistricts) ? districts.size() : states.size();
    }

    /**
     * Implemented by the hosting Context: onStateClicked receives a state row's name,
     * ItemOnClicked receives the selected state and a district.
     */
    public interface ItemClickListener {
        void onStateClicked(String state);
        void ItemOnClicked(String state, String city);
    }

    public class BankViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView iconText;
        ImageView iconView;
        public BankViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.stateDistrictName);
            iconText = (TextView) itemView.findViewById(R.id.icon_text);
            iconView = (ImageView) itemView.findViewById(R.id.icon_profile);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // NO_POSITION means the row is no longer bound to adapter data, so the click
                    // is ignored rather than indexing the lists with -1.
                    if (pos == RecyclerView.NO_POSITION) return;
                    if(showDistricts) {
                        listener.ItemOnClicked(selectedState, districts.get(pos));
                    } else {
                        // Storing the clicked state here means later district clicks, in this
                        // adapter instance, report it as their state.
                        selectedState = states.get(pos);
                        listener.onStateClicked(selectedState);
                    }
                }
            });
        }
    }
}
