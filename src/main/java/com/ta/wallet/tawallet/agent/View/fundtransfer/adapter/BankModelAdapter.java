/*
 * Lists BankModel entries by their text in a RecyclerView and, on a tap, passes the entry's text
 * and value to the hosting Context. The constructor requires that Context to implement
 * OnBankModelClickListener. BankModelFilter replaces the public bankList with either a filtered
 * list or the original, and binding, clicks and the item count all read that current list. A
 * WalletDialogHelper supplies the localized message shown when an entry has no text.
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
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BankModel;

import java.util.ArrayList;

public class BankModelAdapter extends RecyclerView.Adapter<BankModelAdapter.BankModelViewHolder> implements Filterable {
    /**
     * Current rows. BankModelFilter.publishResults swaps this list, so it may hold only matching
     * entries.
     */
    public ArrayList<BankModel> bankList;
    OnBankModelClickListener listener;
    /**
     * Used only to look up the localized "failedToFetchDetailsTryLater" text for the toast in
     * onBindViewHolder.
     */
    WalletDialogHelper dialogHelper = new WalletDialogHelper();
    public interface OnBankModelClickListener{
        void ItemOnClickedBankName(String name, String code);
    }

    private final Context context;
    BankModelFilter filter;

    /**
     * Throws a RuntimeException unless context implements OnBankModelClickListener. After the
     * cast, that context receives each tap.
     */
    public BankModelAdapter(Context context, ArrayList<BankModel> bankList) {
        this.context = context;
        this.bankList = bankList;
        if(!(context instanceof OnBankModelClickListener)){
            throw  new RuntimeException(context
            + " must implement ItemOnCLickListener");
        }
        else {
            listener = (OnBankModelClickListener) context;
        }
    }

    public class BankModelViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView profileIcon;
        TextView initialText;
        public BankModelViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.bankName);
            initialText = itemView.findViewById(R.id.icon_text);
            profileIcon = itemView.findViewById(R.id.icon_profile);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row is being removed or the data changed before
                    // layout, so the tap is ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // Passes getText() as the name and getValue() as the code of the entry at pos
                    // in the current, possibly filtered, list. A null list shows a short toast
                    // instead.
                    if(bankList != null) {
                        listener.ItemOnClickedBankName(bankList.get(pos).getText(), bankList.get(pos).getValue());
                    }
                    else {
                        Toast.makeText(context,"No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(BankModelAdapter.BankModelViewHolder bankNameViewHolder, int i) {
        bankNameViewHolder.profileIcon.setImageResource(R.drawable.bg_circle);
        bankNameViewHolder.profileIcon.setColorFilter(MaterialColors.getMaterialColor("400",context));

        // When text is present, the icon shows its first character and the label shows its
        // title-cased form. When text is null, the views keep their earlier content and a long
        // localized toast appears each time such a row is bound.
        if (bankList.get(i).getText()!= null) {
            bankNameViewHolder.initialText.setText(bankList.get(i).getText().substring(0,1));
            bankNameViewHolder.nameText.setText( MaterialColors.toTitleCase(bankList.get(i).getText()) );
        }else {
            Toast.makeText(this.context, this.dialogHelper.getLocalizedString("failedToFetchDetailsTryLater", this.context), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public BankModelAdapter.BankModelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_bank_name_adapter,viewGroup,false);
        return new BankModelAdapter.BankModelViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {
        // Lazy and cached. The filter keeps the list held at its creation as the base for all
        // later searches.
        if(filter == null){
            filter = new BankModelFilter(this,bankList);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // Size of the current list, which shrinks to the match count after filtering.
        return bankList.size();
    }
}
