/*
 * Lists autopay requests as standing-instruction rows, each with buttons to disable autopay and to
 * disable the reminder. Taps on the row or on either button go to the hosting Context by position,
 * and the constructor requires the Context to implement all three listener interfaces. Each bind
 * first restores the row's normal size and visibility and then shows buttons from the isActive,
 * reminder and autoPay flags. Rows with neither reminder nor autoPay set are collapsed to zero
 * size, so they take no space but are still counted by getItemCount.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.AutopayRequests;

import java.util.ArrayList;

public class StandardInstructionAdapter extends RecyclerView.Adapter<StandardInstructionAdapter.ViewHolder> {
    OnRepeatClickListener repeatListener;
    OnDisableSIClickListener disableSIListener;
    OnDisableReminderClickListener disableReminderListener;
    ArrayList<AutopayRequests> instructions;
    Context context;

    public StandardInstructionAdapter(ArrayList<AutopayRequests> instructions, Context context) {
        this.instructions = instructions;
        this.context = context;
        // Each missing interface throws. The checks run in this order, so the first missing one
        // decides the message.
        if(!(context instanceof OnRepeatClickListener)){
            throw new RuntimeException(context.toString() +"must implement onRepeatButtonClickedListener");
        }
        else {
            repeatListener = (OnRepeatClickListener) context;
        }
        if (!(context instanceof OnDisableSIClickListener)){
            throw new RuntimeException(context + " must implement onDisableSIButtonClickedListener");
        }
        else{
            disableSIListener = (OnDisableSIClickListener) context;
        }
        if (!(context instanceof OnDisableReminderClickListener)){
            throw new RuntimeException(context + " must implement onDisableSIButtonClickedListener");
        }
        else{
            disableReminderListener = (OnDisableReminderClickListener) context;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AutopayRequests instruction = instructions.get(position);
        // Hyphens are stripped before display. This line runs outside both try blocks, so an
        // exception here leaves onBindViewHolder before any handler is set.
        holder.textViewDescription.setText(instruction.getDescription().replace("-", ""));

        try {
            // An exception while reading the flags or adjusting views is printed, and binding
            // continues so the handlers below are still attached.
            boolean isActive = instruction.getIsActive();
            boolean reminder = instruction.getReminder();
            boolean autoPay = instruction.getAutoPay();

            try {
                // A recycled holder may have been collapsed for an earlier row: show it again.
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setLayoutParams(holder.originalParams);
                // For active rows, DisablebuttonSI shows while autoPay is on and DisableReminder
                // shows while reminder is on. For example, isActive true, reminder false and
                // autoPay true shows only DisablebuttonSI. Inactive rows with reminder or autoPay
                // set match no branch, so their buttons keep the visibility left by the layout or
                // by an earlier row.
                if(isActive && reminder && autoPay) {
                    holder.DisablebuttonSI.setVisibility(View.VISIBLE);
                    holder.DisableReminder.setVisibility(View.VISIBLE);
                }
                else if(isActive && !reminder && autoPay) {
                        holder.DisablebuttonSI.setVisibility(View.VISIBLE);
                        holder.DisableReminder.setVisibility(View.GONE);
                    }
                 else if (isActive && reminder && !autoPay) {
                    holder.DisablebuttonSI.setVisibility(View.GONE);
                    holder.DisableReminder.setVisibility(View.VISIBLE);
                } else if (!isActive && !reminder && !autoPay) {
                    holder.DisablebuttonSI.setVisibility(View.GONE);
                    holder.DisableReminder.setVisibility(View.GONE);
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                } else if (isActive && !reminder && !autoPay) {
                    holder.DisablebuttonSI.setVisibility(View.GONE);
                    holder.DisableReminder.setVisibility(View.GONE);
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
            } catch (Exception e){
                    e.printStackTrace();
                }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Handlers are reattached on every bind and report the position captured here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatListener.onItemClick(position);
            }
        });

        holder.DisablebuttonSI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableSIListener.onDisableSIClick(position);
            }
        });

        holder.DisableReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableReminderListener.onDisableReminderClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.activity_standard_instruction_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return instructions.size();
    }

    /**
     * The host implements this and receives the position of a tapped row.
     */
    public interface OnRepeatClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the position of the row whose DisablebuttonSI was tapped.
     */
    public interface OnDisableSIClickListener {
        void onDisableSIClick(int position);

    }

    /**
     * Receives the position of the row whose DisableReminder was tapped.
     */
    public interface OnDisableReminderClickListener {
        void onDisableReminderClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewDescription)
        TextView textViewDescription;
        @BindView(R.id.DisablebuttonSI)
        AppCompatButton DisablebuttonSI;
        @BindView(R.id.DisableReminder)
        AppCompatButton DisableReminder;
        /**
         * Holds the layout params of the freshly inflated row. onBindViewHolder uses them to
         * restore a row that was collapsed to 0 by 0 when the holder is reused.
         */
        ViewGroup.LayoutParams originalParams;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The row was inflated with its parent as root, so these are the params from the row
            // layout.
            originalParams = itemView.getLayoutParams();
        }
    }
}
