/*
 * Shows BankInfoModel entries by their BANK field in a RecyclerView and, on a tap, passes the
 * entry's ID and BANK to the hosting Context. The constructor requires that Context to implement
 * OnBankClickListener. BankNameFilter swaps the public bankList between filtered results and the
 * original, and binding, clicks and the item count all read that current list. A
 * WalletDialogHelper provides the localized toast text for entries whose BANK is null.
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
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BankInfoModel;

import java.util.ArrayList;

public class BankNameAdapter extends RecyclerView.Adapter<BankNameAdapter.BankNameViewHolder> implements Filterable {
    /**
     * Current rows. BankNameFilter.publishResults replaces this list, so it may hold only matches.
     */
    public ArrayList<BankInfoModel> bankList;
    OnBankClickListener listener;
    private final Context context;
    /**
     * Built on the first getFilter call and reused afterwards.
     */
    BankNameFilter filter;
    WalletDialogHelper dialogHelper = new WalletDialogHelper();

    public interface OnBankClickListener {
        void ItemOnClickedBankName(String name, String code);
    }

    /**
     * Throws a RuntimeException unless context implements OnBankClickListener. After the cast,
     * that context gets every tap.
     */
    public BankNameAdapter(Context context, ArrayList<BankInfoModel> bankList) {
        this.context = context;
        this.bankList = bankList;
        if (!(context instanceof OnBankClickListener)) {
            throw new RuntimeException(context
                    + " must implement ItemOnCLickListener");
        } else {
            listener = (OnBankClickListener) context;
        }
    }

    public class BankNameViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView profileIcon;
        TextView iconText;
        public BankNameViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.bankName);
            iconText = itemView.findViewById(R.id.icon_text);
            profileIcon = itemView.findViewById(R.id.icon_profile);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION appears while the row is being removed or before a data change
                    // is laid out, so the tap is dropped.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // getID() goes into the name parameter and getBANK() into the code parameter.
                    // Both are read from the current, possibly filtered, list, and a null list
                    // shows a short toast instead.
                    if(bankList != null) {
                        listener.ItemOnClickedBankName(bankList.get(pos).getID(), bankList.get(pos).getBANK());
                    }else {
                        Toast.makeText(context,"No Data Found", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    @Override
    public void onBindViewHolder(BankNameViewHolder bankNameViewHolder, int i) {
        bankNameViewHolder.profileIcon.setImageResource(R.drawable.bg_circle);
        bankNameViewHolder.profileIcon.setColorFilter(MaterialColors.getMaterialColor("400",context));

        if (bankList.get(i).getBANK() != null){

            // The icon shows BANK's first character and the label shows BANK in title case.
            bankNameViewHolder.iconText.setText(bankList.get(i).getBANK().substring(0,1));
            bankNameViewHolder.nameText.setText( MaterialColors.toTitleCase(bankList.get(i).getBANK()));

        }else {
            // With a null BANK the row's texts are cleared so no recycled text remains. A long
            // toast appears each time such a row is bound.
            bankNameViewHolder.iconText.setText("");
            bankNameViewHolder.nameText.setText("");
            Toast.makeText(this.context, this.dialogHelper.getLocalizedString("failedToFetchDetailsTryLater", this.context), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public BankNameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_bank_name_adapter,viewGroup,false);
        return new BankNameViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {
        // The filter is built from the list held at this first call and keeps it as its search
        // base.
        if(filter == null){
            filter = new BankNameFilter(this,bankList);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // Size of the current list, so it equals the match count while a search is active.
        return bankList.size();
    }
}
