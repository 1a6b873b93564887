/*
 * Binds a list of referral records to RecyclerView rows, each showing the referrer mobile number,
 * TAC ID and registration status beside localized labels. onCreateViewHolder inflates the row
 * layout, and ReferralViewHolder looks up its six text views once. onBindViewHolder then fills
 * those views from the record at the given position. The adapter keeps the caller's list by
 * reference, so the caller must notify the adapter after changing it. The hosting context must
 * implement ReferralListener, which the constructor checks.
 */
package com.ta.wallet.tawallet.agent.View.Fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.TACReferrallistModel;

import java.util.ArrayList;

public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ReferralViewHolder> {

    /**
     * Held by reference from the constructor, not copied; getItemCount reads its size on each
     * call.
     */
    public ArrayList<TACReferrallistModel> referrals;
    private final Context context;
    GlobalClass globalClass;
    /**
     * Used on every bind to fetch label text by key for the given context.
     */
    WalletDialogHelper localizer = new WalletDialogHelper();
    ReferralAdapter.ReferralListener listener;

    /**
     * Throws a RuntimeException unless ctx implements ReferralListener; the application context is
     * cast to GlobalClass, so the app must run with that Application subclass.
     */
    public ReferralAdapter(Context ctx, ArrayList<TACReferrallistModel> data) {
        this.context = ctx;
        this.referrals = data;
        globalClass = (GlobalClass) ctx.getApplicationContext();
        if (ctx instanceof ReferralAdapter.ReferralListener) {
            listener = (ReferralAdapter.ReferralListener) ctx;
        } else {
            throw new RuntimeException(ctx + "must implement Listener");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ReferralViewHolder holder, final int position) {
        // Any exception during binding is printed and swallowed, so a row that fails part way
        // keeps whatever text it already had, possibly from a recycled item.
        try {
            final TACReferrallistModel data = referrals.get(position);

            // Setting label values
            holder.referrerMobileLabel.setText(localizer.getLocalizedString("tacRefmob", context));
            holder.tacIdLabel.setText(localizer.getLocalizedString("tacrefrrID", context));
            holder.regStatusLabel.setText(localizer.getLocalizedString("tacRefrrRegStatus", context));

            // Setting data values with checks
            if (data.getMobileNumber() != null && !data.getMobileNumber().isEmpty()) {
                holder.referrerMobileValue.setText(data.getMobileNumber());
            } else {
                holder.referrerMobileValue.setText("NA");
            }

            if (data.getTACID() != null && !data.getTACID().isEmpty()) {
                holder.tacIdValue.setText(data.getTACID());
            } else {
                holder.tacIdValue.setText("NA");
            }

            if (data.getTACResitrationStatus() != null && !data.getTACResitrationStatus().isEmpty()) {
                holder.regStatusValue.setText(data.getTACResitrationStatus());
            } else {
                holder.regStatusValue.setText("NA");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ReferralViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_tac_referlist, parent, false);
        return new ReferralViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return referrals != null ? referrals.size() : 0;
    }

    public class ReferralViewHolder extends RecyclerView.ViewHolder {
        CustomTextViewBold referrerMobileLabel, tacIdLabel, regStatusLabel;
        CustomTextView referrerMobileValue, tacIdValue, regStatusValue;

        public ReferralViewHolder(@NonNull View view) {
            super(view);
            // Label views are bold text views and value views are plain ones; all ids come from
            // the adapter_my_tac_referlist layout.
            referrerMobileLabel = view.findViewById(R.id.tv_Referr_mob);
            referrerMobileValue = view.findViewById(R.id.refMob);

            tacIdLabel = view.findViewById(R.id.tv_tac_id);
            tacIdValue = view.findViewById(R.id.tacid);

            regStatusLabel = view.findViewById(R.id.tv_reg_status);
            regStatusValue = view.findViewById(R.id.reg_status);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    public interface ReferralListener {
    }
}
