/*
 * Shows one row per RuPay issuer token, with the merchant name, a status label with a switch, and
 * a delete button. Rows are read from the list the host activity passes in. The switch and delete
 * clicks go to the host Context, which must implement OnTokenSelectedListener, or construction
 * throws. The adapter never edits the list or a token's state itself; each row only mirrors the
 * model's state at bind time.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.RupayIssuerTokensModel;

import java.util.ArrayList;
import java.util.Objects;

public class RupayIssuerTokenAdapter extends RecyclerView.Adapter<RupayIssuerTokenAdapter.ViewHolder> {

    private final Context cntx;
    /**
     * Shared with the host activity. Both getItemCount and the click handlers read it at call
     * time, so it must stay in step with what is drawn.
     */
    public ArrayList<RupayIssuerTokensModel> rupayIssuerTokensModels;
    OnTokenSelectedListener listner;

    /**
     * The Context doubles as the callback target. An activity that implements
     * OnTokenSelectedListener passes the check; any other Context fails fast here instead of
     * failing later on the first click.
     */
    public RupayIssuerTokenAdapter(Context ctx, ArrayList<RupayIssuerTokensModel> rupayIssuerTokensModel){
        this.cntx = ctx;
        this.rupayIssuerTokensModels = rupayIssuerTokensModel;
        if(ctx instanceof OnTokenSelectedListener){
            listner = (OnTokenSelectedListener) ctx;
        }
        else{
            throw new RuntimeException(ctx + "must implement ItemOnClickListener");
        }

    }

    @NonNull
    @Override
    public RupayIssuerTokenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params from the XML apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rupay_issuer_token_adapter, parent, false);
        return new RupayIssuerTokenAdapter.ViewHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull final RupayIssuerTokenAdapter.ViewHolder holder, final int position) {

        // If reading the model throws, the exception is only printed, and a recycled holder keeps
        // the name, status and switch of whatever row it showed before.
        try {

            String merchantName = rupayIssuerTokensModels.get(position).getMerchantName();
            String state = rupayIssuerTokensModels.get(position).getTokenState();

            holder.merchant_name_rita.setText(merchantName);

            // Objects.equals accepts a null state. A null state, or any state other than ACTIVE
            // and SUSPENDED, clears the switch and the status text.
            if (Objects.equals(state, "ACTIVE")) {
                holder.activate_token_btn.setChecked(true);
                holder.merchant_status.setText("Active");
                holder.merchant_status.setTextColor(cntx.getResources().getColor(R.color.green));

            } else if (Objects.equals(state, "SUSPENDED")) {
                holder.activate_token_btn.setChecked(false);
                holder.merchant_status.setText("Inactive");
                holder.merchant_status.setTextColor(cntx.getResources().getColor(R.color.error_stroke_color));

            } else {
                // Holders are reused, so this branch must clear both views, or a row with an
                // unknown state would show a previous row's status.
                holder.activate_token_btn.setChecked(false);
                holder.merchant_status.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

}

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list; the activity swaps in a new adapter after
        // each refresh, not a notify call.
        return rupayIssuerTokensModels.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        CustomTextView merchant_name_rita,merchant_status;
        SwitchCompat activate_token_btn;
        AppCompatImageView delete_token_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            merchant_name_rita = itemView.findViewById(R.id.merchant_name_rita);
            activate_token_btn = itemView.findViewById(R.id.activate_token_btn);
            delete_token_btn = itemView.findViewById(R.id.delete_token_btn);
            merchant_status = itemView.findViewById(R.id.merchant_status);

            delete_token_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time, not captured at bind time, so it
                    // stays right after rows move. NO_POSITION during a pending layout change
                    // drops the click.
                    int pos=getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    listner.onTokenDeleteSelected(rupayIssuerTokensModels.get(pos));
                }
            });

            // The switch is reset here; the real state changes only after the confirmed request
            activate_token_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // By the time onClick runs, the switch has already toggled. For example, an
                    // ACTIVE row is shown checked; a tap unchecks it, the else branch sends the
                    // model to the listener, then rechecks it.
                    if (activate_token_btn.isChecked()) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION)
                            listner.onTokenStateChange(rupayIssuerTokensModels.get(pos));
                        activate_token_btn.setChecked(false);

                    } else {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION)
                            listner.onTokenStateChange(rupayIssuerTokensModels.get(pos));
                        activate_token_btn.setChecked(true);
                    }
                }
            });
        }
    }

    /**
     * Implemented by the host activity; both methods get the model of the row that was clicked.
     */
    public interface  OnTokenSelectedListener{
        public void onTokenStateChange(RupayIssuerTokensModel rupayIssuerTokensModel);
        public void onTokenDeleteSelected(RupayIssuerTokensModel rupayIssuerTokensModel);
    }

}
