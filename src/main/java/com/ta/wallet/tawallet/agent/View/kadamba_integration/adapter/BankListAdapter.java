/*
 * Lists bank accounts as selectable rows for a host activity that must implement
 * AccountSelectionListener. Each bind compares the row's account number, ignoring case, with the
 * session's BankCBS_AccountNumber, and that account gets a static mark instead of the radio
 * button. Tapping the radio or the row does one of two things. For the linked account, it shows a
 * toast and clears the selection. Otherwise it stores the position in selectedPosition and reports
 * it to the host. The context must also be an AgentBaseActivity, because the session values and
 * bank name come from its AppGlobals.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.model.KadambaAccountsModels;

import java.util.ArrayList;
import java.util.HashMap;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> {
    ArrayList<KadambaAccountsModels> accounts;
    Context context;
    AccountSelectionListener listener;
    /**
     * -1 means no row is selected; onBindViewHolder checks a row's radio only when its position
     * equals this value.
     */
    public int selectedPosition = -1;

    /**
     * Fetched once in the constructor and read on every bind and click to get the linked account
     * number.
     */
    HashMap<String, String> sessionValues;

    public interface AccountSelectionListener {
        void onAccountSelected(int position);
    }

    public BankListAdapter(ArrayList<KadambaAccountsModels> accounts, Context context) {
        this.accounts = accounts;
        this.context = context;
        // The cast throws ClassCastException for a context that is not an AgentBaseActivity,
        // before the listener check below is reached.
        sessionValues = ((AgentBaseActivity) context).AppGlobals.getSessionValues();

        // Fails at construction, so the click handlers never run with a null listener.
        if (context instanceof AccountSelectionListener) {
            this.listener = (AccountSelectionListener) context;
        } else {
            throw new RuntimeException(context + " must implement SetSelctedItemListener");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kadamba_bank_list_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KadambaAccountsModels account = accounts.get(position);
        // Rows are recycled, so the checked state is reset from selectedPosition on every bind and
        // not carried over from a previous row.
        holder.readioSelected.setChecked(selectedPosition == position);
        String linkedAccount = sessionValues.get("BankCBS_AccountNumber");
        // The already linked account shows a mark instead of a selectable radio button
        if (account.getAccountNumber().equalsIgnoreCase(linkedAccount)) {
            holder.readioSelected.setVisibility(View.GONE);
            holder.readioSelected1.setVisibility(View.VISIBLE);
        } else {
            holder.readioSelected.setVisibility(View.VISIBLE);
            holder.readioSelected1.setVisibility(View.GONE);
        }

        // Every row shows the same bank name, read from the host's AppGlobals.
        holder.titleBank.setText(((AgentBaseActivity) context).AppGlobals.getBankName());
        holder.textViewCustomerName.setText(account.getCustomerName());
        holder.textViewAccountNo.setText(account.getAccountNumber());
        holder.textViewCustomerID.setText(account.getCustomerID());
        // The currency string resource is put in front of the raw balance text; the amount itself
        // is not formatted.
        holder.textViewBalance.setText(context.getString(R.string.payrupee) + account.getBalanceAmount());
        // setSelected changes the view's selected state, which is separate from the checked state
        // set above from selectedPosition.
        holder.readioSelected.setSelected(account.isChecked());
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @BindView(R.id.readioSelected)
        AppCompatRadioButton readioSelected;

        @BindView(R.id.readioSelected1)
        ImageView readioSelected1;

        @BindView(R.id.textViewCustomerID)
        TextView textViewCustomerID;
        @BindView(R.id.textViewAccountNo)
        TextView textViewAccountNo;
        @BindView(R.id.textViewBalance)
        TextView textViewBalance;
        @BindView(R.id.textViewCustomerName)
        TextView textViewCustomerName;
        @BindView(R.id.titleBank)
        TextView titleBank;
        @BindView(R.id.buttonRequestbalance)
        Button buttonRequestbalance;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // All three views share this holder as their listener; onClick tells them apart by
            // view id.
            readioSelected.setOnClickListener(this);
            itemView.setOnClickListener(this);
            buttonRequestbalance.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (v.getId() == readioSelected.getId()) {

                String linkedAccount = sessionValues.get("BankCBS_AccountNumber");

                if (accounts.get(getAdapterPosition()).getAccountNumber().equalsIgnoreCase(linkedAccount)) {
                    // Resetting to -1 and rebinding all rows leaves no radio checked after the
                    // linked account is rejected.
                    selectedPosition = -1;
                    notifyDataSetChanged();
                    showAlreadyLinkedMessage();
                } else {
                    // Only the field changes here. The host's onAccountSelected rebinds every row,
                    // so only the new selection stays checked.
                    selectedPosition = getAdapterPosition();
                    listener.onAccountSelected(getAdapterPosition());

                }
            } else if (v.getId() == itemView.getId()) {
                // A tap anywhere on the row follows the same rules as a tap on the radio button.
                String linkedAccount = sessionValues.get("BankCBS_AccountNumber");

                if (accounts.get(getAdapterPosition()).getAccountNumber().equalsIgnoreCase(linkedAccount)) {
                    selectedPosition = -1;
                    notifyDataSetChanged();
                    showAlreadyLinkedMessage();
                } else {
                    selectedPosition = getAdapterPosition();
                    listener.onAccountSelected(getAdapterPosition());

                }
            } else if (v.getId() == buttonRequestbalance.getId()) {

            }
        }
    }

    /**
     * Shown when the user picks the account that matches the session's linked account number.
     */
    public void showAlreadyLinkedMessage() {
        Toast.makeText(context, "This Account is Already Linked\nPlease Select Another Account", Toast.LENGTH_SHORT).show();
    }
}
