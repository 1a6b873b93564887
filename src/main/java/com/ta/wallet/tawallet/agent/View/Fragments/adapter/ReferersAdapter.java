/*
 * Lists referral records as RecyclerView rows, each with decline and accept controls. Binding
 * fills three localized labels and the name, mobile number and referral id, writing "NA" for null
 * or empty text. The two buttons forward the bound record to the host through ReferersListener's
 * rejectRequest and approveRequest. The constructor demands that host as the context, and
 * getFilter lazily builds one TACReferersFilter over the current list.
 */
package com.ta.wallet.tawallet.agent.View.Fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.TACMyReferersListModel;
import com.ta.wallet.tawallet.agent.Model.TACReferersFilter;

import java.util.ArrayList;

public class ReferersAdapter extends RecyclerView.Adapter<ReferersAdapter.ReferersViewHolder> implements Filterable {


    /**
     * Held by reference; the filter gets this same list object when it is first created.
     */
    public ArrayList<TACMyReferersListModel> items;
    WalletDialogHelper utils = new WalletDialogHelper();
    /**
     * Public and lazily created in getFilter; reused on later calls.
     */
    public TACReferersFilter filter;
    GlobalClass app;
    private final Context context;
    private final ReferersListener listener;

    /**
     * The host context must implement this; the buttons call it with the record shown in that row.
     */
    public interface ReferersListener {
        void rejectRequest(TACMyReferersListModel item);
        void approveRequest(TACMyReferersListModel item);
    }


    /**
     * Throws RuntimeException unless the context implements ReferersListener, so the callbacks
     * below always have a target.
     */
    public ReferersAdapter(Context context, ArrayList<TACMyReferersListModel> items) {
        this.context = context;
        this.items = items;
        app = (GlobalClass) context.getApplicationContext();
        if (context instanceof ReferersListener) {
            this.listener = (ReferersListener) context;
        } else {
            throw new RuntimeException(context + "must implement Listener");
        }

    }

    @Override
    public void onBindViewHolder(ReferersViewHolder holder, int position) {
        try {
            // Captured as final so the button listeners created below can refer to it.
            final TACMyReferersListModel item = items.get(position);

            /*
             * Localization
             * */
            holder.nameLabel.setText(utils.getLocalizedString("name", context));
            holder.mobileLabel.setText(utils.getLocalizedString("mobile_number", context));
            holder.idLabel.setText(utils.getLocalizedString("tacreferralnum", context));
            // The reject control takes the "mandateDecline" text and the approve control takes
            // "accept".
            holder.rejectButton.setText(utils.getLocalizedString("mandateDecline", context));
            holder.approveButton.setText(utils.getLocalizedString("accept", context));


            // Each value falls back to "NA" when null or empty, so a recycled row never keeps the
            // previous item's text for that field.
            if (item.getName() != null && !item.getName().isEmpty()) {
                holder.nameValue.setText(item.getName());
            } else {
                holder.nameValue.setText("NA");
            }

            if (item.getMobilenumber() != null && !item.getMobilenumber().isEmpty()) {
                holder.mobileValue.setText(item.getMobilenumber());
            } else {
                holder.mobileValue.setText("NA");
            }

            if (item.getTACID() != null && !item.getTACID().isEmpty()) {
                holder.idValue.setText(item.getTACID());
            } else {
                holder.idValue.setText("NA");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }

            });

            // Both listeners are replaced on each bind, so after recycling a tap reports the item
            // now shown rather than the one first bound to the holder.
            holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.rejectRequest(item);
                }
            });
            holder.approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.approveRequest(item);
                }
            });

        } catch (Exception ex) {
            // An exception stops binding, so buttons not yet rebound keep listeners that point at
            // the holder's previous item.
            ex.printStackTrace();
        }

    }

    @Override
    public ReferersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false; RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_my_tac_referers, viewGroup, false);
        ButterKnife.bind(this, v);
        return new ReferersAdapter.ReferersViewHolder(v);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Built once; every later call returns that instance with the list captured at
            // creation.
            filter = new TACReferersFilter(ReferersAdapter.this, items);
        }
        return filter;
    }

    public class ReferersViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        LinearLayout mainLayout;
        CustomTextViewBold nameLabel;
        CustomTextView nameValue;
        CustomTextViewBold mobileLabel;
        CustomTextView mobileValue;
        CustomTextViewBold idLabel;
        CustomTextView idValue;
        CustomTextView rejectButton;
        CustomTextView approveButton;

        public ReferersViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cvWalletStatement);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainlayout);
            nameLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_referer_name);
            nameValue = (CustomTextView) itemView.findViewById(R.id.referername);
            mobileLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_referer_mob_no);
            mobileValue = (CustomTextView) itemView.findViewById(R.id.referermobno);
            idLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_referer_id);
            idValue = (CustomTextView) itemView.findViewById(R.id.referer_id);
            // The reject and approve controls are text views whose click listeners are set in
            // onBindViewHolder.
            rejectButton = (CustomTextView) itemView.findViewById(R.id.tv_reject_request);
            approveButton = (CustomTextView) itemView.findViewById(R.id.tv_approve_request);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }


}
