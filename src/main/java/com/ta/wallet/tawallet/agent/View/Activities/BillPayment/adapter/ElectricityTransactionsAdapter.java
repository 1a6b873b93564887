/*
 * Lists recent electricity transactions, each with buttons to add a standing instruction and to
 * set a reminder. It reports taps on the row and on each button to the hosting Context through
 * three listener interfaces, which the constructor requires the Context to implement. transactions
 * and providers are read at the same position on each bind. A bind sets the description, chooses
 * which buttons to show from the row's SPKEY and its isActive, reminder and autoPay flags, and
 * then attaches handlers that pass the bound position back to the host.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.AutopayRequests;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ElectrictyRecentTrans;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.util.ArrayList;

public class ElectricityTransactionsAdapter extends RecyclerView.Adapter<ElectricityTransactionsAdapter.ViewHolder> {
    OnRepeatClickListener repeatListener;
    /**
     * selectedTransaction, selectedProvider, spKey, scNo and providerValue are overwritten on
     * every bind. They hold the values of the row bound last, not of the row the user tapped.
     */
    ServiceProviderDetails selectedProvider;
    ElectrictyRecentTrans selectedTransaction;
    OnAddSIClickListener addSIListener;
    boolean isEnabled = false;
    String spKeyInput = "";
    String spKey = "";
    String scNo = "";
    String providerValue = "";
    OnReminderClickListener reminderListener;
    ArrayList<ElectrictyRecentTrans> transactions;
    ArrayList<ServiceProviderDetails> providers;
    Context context;
    ArrayList<AutopayRequests> autopayRequests;

    public ElectricityTransactionsAdapter(ArrayList<ElectrictyRecentTrans> transactions,
                                          ArrayList<ServiceProviderDetails> providers, ArrayList<AutopayRequests> autopayRequests, Context context) {
        this.transactions = transactions;
        this.providers = providers;
        this.context = context;
        this.autopayRequests = autopayRequests;
        // Each check throws if the Context lacks that interface. Because they run in this order,
        // the first missing interface decides the message.
        if (!(context instanceof OnRepeatClickListener)) {
            throw new RuntimeException(context.toString() + "must implement onRepeatButtonClickedListener");
        } else {
            repeatListener = (OnRepeatClickListener) context;
        }
        if (!(context instanceof OnAddSIClickListener)) {
            throw new RuntimeException(context + "must implement onAddSIButtonClickedListener");
        } else {
            addSIListener = (OnAddSIClickListener) context;
        }
        if (!(context instanceof OnReminderClickListener)) {
            throw new RuntimeException(context + "must implement onReminderButtonClickedListener");
        } else {
            reminderListener = (OnReminderClickListener) context;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Any exception in this block, for example from a position past the end of providers, is
        // printed. The method still goes on to attach the three click handlers below.
        try {
            selectedTransaction = transactions.get(position);
            selectedProvider = providers.get(position);
            spKey = selectedTransaction.getSPKEY();
            scNo = selectedTransaction.getSCNO();
            providerValue = selectedProvider.getValue();

            // Hyphens are stripped from the displayed description.
            holder.textViewDescription.setText(selectedTransaction.getDescription().replace("-", ""));


            // The loop scans every transaction, but the visibility it sets always comes from the
            // row at position. The same work repeats once for each matching row. If no row in the
            // list has one of the four keys, the buttons keep whatever visibility they already
            // had, from the layout or from an earlier row that used this holder.
            for (int i = 0; i < transactions.size(); i++) {
                String spkey = transactions.get(i).getSPKEY();
                // The comparison ignores case, so "tse" matches "TSE". A null SPKEY on any row
                // throws here, and the outer handler catches it.
                if (spkey.equalsIgnoreCase("TSE")
                        || spkey.equalsIgnoreCase("AEE")
                        || spkey.equalsIgnoreCase("TNE")
                        || spkey.equalsIgnoreCase("ASE")) {

                    String spkey1 = transactions.get(position).getSPKEY();
                    boolean isActive = transactions.get(position).getIsActive();
                    boolean reminder = transactions.get(position).getReminder();
                    boolean autoPay = transactions.get(position).getAutoPay();

                    // Only these four keys get flag-driven buttons. Any other key on the bound row
                    // hides both buttons.
                    if (spkey1.equalsIgnoreCase("TSE")
                            || spkey1.equalsIgnoreCase("AEE")
                            || spkey1.equalsIgnoreCase("TNE")
                            || spkey1.equalsIgnoreCase("ASE")
                    ) {
                        try {
                            // For active rows, AddbuttonSI shows when autoPay is off and Reminder
                            // shows when reminder is off. An inactive row follows the same rule,
                            // so both buttons show when all three flags are false.
                            if (isActive && reminder && autoPay) {
                                holder.AddbuttonSI.setVisibility(View.GONE);
                                holder.Reminder.setVisibility(View.GONE);

                            } else if (!isActive && !reminder && !autoPay) {
                                holder.AddbuttonSI.setVisibility(View.VISIBLE);
                                holder.Reminder.setVisibility(View.VISIBLE);

                            }
                            else if (isActive && !reminder && autoPay) {
                                holder.AddbuttonSI.setVisibility(View.GONE);
                                holder.Reminder.setVisibility(View.VISIBLE);
                            } else if (isActive && reminder && !autoPay) {
                                holder.AddbuttonSI.setVisibility(View.VISIBLE);
                                holder.Reminder.setVisibility(View.GONE);
                            }
                            else if (isActive && !reminder && !autoPay) {
                                holder.AddbuttonSI.setVisibility(View.VISIBLE);
                                holder.Reminder.setVisibility(View.VISIBLE);
                            } else {
                                // This branch is reached only for inactive rows where reminder or
                                // autoPay is set. For example, isActive false, reminder true and
                                // autoPay false gives AddbuttonSI VISIBLE and Reminder GONE.
                                holder.AddbuttonSI.setVisibility(autoPay ? View.GONE : View.VISIBLE);
                                holder.Reminder.setVisibility(reminder ? View.GONE : View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // This runs when some row in the list has one of the listed keys but the
                        // bound row does not.
                        holder.AddbuttonSI.setVisibility(View.GONE);
                        holder.Reminder.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three handlers are set on every bind, replacing those of the holder's previous row.
        // Each reports the position captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatListener.onItemClick(position);
            }
        });

        holder.AddbuttonSI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSIListener.onAddSIClick(position);
            }
        });

        holder.Reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reminderListener.onReminderClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent but not attached, so the parent's layout params
        // apply and RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recent_transaction_item_land, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * The hosting Context implements this and receives the position of the row whose Reminder
     * button was tapped.
     */
    public interface OnReminderClickListener {

        void onReminderClick(int position);

    }

    /**
     * Receives the position of a tapped row.
     */
    public interface OnRepeatClickListener {

        void onItemClick(int position);

    }

    /**
     * Receives the position of the row whose AddbuttonSI was tapped.
     */
    public interface OnAddSIClickListener {

        void onAddSIClick(int position);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewDescription)
        TextView textViewDescription;
        @BindView(R.id.AddbuttonSI)
        AppCompatButton AddbuttonSI;
        @BindView(R.id.Reminder)
        AppCompatButton Reminder;

        @BindView(R.id.llenableSI)
        LinearLayout llenableSI;

        public ViewHolder(View itemView) {
            super(itemView);
            // Assigns the four bound view fields from the row layout, so all four ids must exist
            // in it.
            ButterKnife.bind(this, itemView);
        }
    }

}
