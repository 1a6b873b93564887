/*
 * Shows open grievance records as RecyclerView rows and offers a Filter over them. A created row
 * is cached by the holder. Binding writes four localized labels plus the logged date, reference
 * number, status value and description of the record at that position. getFilter creates one
 * OpenGrievanceFilter over this adapter and its current list on first use. The constructor needs
 * the context to implement OpenGrievanceListener.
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
import com.ta.wallet.tawallet.agent.Model.OpenGrievanceFilter;
import com.ta.wallet.tawallet.agent.Model.OpenGrievanceModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OpenGrievanceAdapter extends RecyclerView.Adapter<OpenGrievanceAdapter.OpenGrievanceViewHolder> implements Filterable {


    /**
     * Held by reference; the filter created in getFilter gets this same list object.
     */
    public ArrayList<OpenGrievanceModel> items;
    GlobalClass app;
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    WalletDialogHelper utils = new WalletDialogHelper();
    boolean filtering = false;
    protected String searchQuery = "";
    /**
     * Null until the first getFilter call, then reused.
     */
    OpenGrievanceFilter filter;
    private final Context context;
    private final OpenGrievanceListener listener;

    public interface OpenGrievanceListener {
    }


    /**
     * Throws RuntimeException unless the context implements OpenGrievanceListener; the application
     * must be a GlobalClass for the cast to pass.
     */
    public OpenGrievanceAdapter(Context context, ArrayList<OpenGrievanceModel> items) {
        this.context = context;
        this.items = items;
        app = (GlobalClass) context.getApplicationContext();
        if (context instanceof OpenGrievanceListener) {
            this.listener = (OpenGrievanceListener) context;
        } else {
            throw new RuntimeException(context + "must implement Listener");
        }
    }

    @Override
    public void onBindViewHolder(OpenGrievanceViewHolder holder, int position) {
        try {
            // An out-of-range position throws here and lands in the catch below.
            final OpenGrievanceModel item = items.get(position);

            /*
             * Localization
             * */
            holder.issueDateLabel.setText(utils.getLocalizedString("grievanceissuedate", context));
            holder.refNumberLabel.setText(utils.getLocalizedString("grievancerefnum", context));
            holder.latestStatusLabel.setText(utils.getLocalizedString("grievancelateststatus", context));
            holder.commentLabel.setText(utils.getLocalizedString("grievancecomment", context));

            // Reformats from a pattern with 'T' and milliseconds to day-month-year with a numeric
            // month and 24-hour time; there is no "NA" fallback, unlike the cashback rows.
            holder.issueDateValue.setText(utils.reformatDate(item.getComplaintLoggedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd-MM-yyyy HH:mm:ss"));
            holder.refNumberValue.setText(item.getComplaintNumber());
            // The status text comes from getCompliantValue, the same getter the closed list uses
            // for its final status.
            holder.latestStatusValue.setText(item.getCompliantValue());
            holder.commentValue.setText(item.getCompleteDescription());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } catch (Exception e) {
            // An exception leaves fields after the failing step showing the text of the item this
            // holder displayed before.
            e.printStackTrace();
        }
    }

    @Override
    public OpenGrievanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the list itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_open_grievance_adapter, parent, false);
        ButterKnife.bind(this, v);
        return new OpenGrievanceAdapter.OpenGrievanceViewHolder(v);
    }


    /**
     * View references are final and looked up once per inflated row.
     */
    public class OpenGrievanceViewHolder extends RecyclerView.ViewHolder {

        private final CardView cardView;
        private final LinearLayout mainLayout;
        private final CustomTextViewBold issueDateLabel;
        private final CustomTextView issueDateValue;
        private final CustomTextViewBold refNumberLabel;
        private final CustomTextView refNumberValue;
        private final CustomTextViewBold latestStatusLabel;
        private final CustomTextView latestStatusValue;
        private final CustomTextViewBold commentLabel;
        private final CustomTextView commentValue;

        public OpenGrievanceViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cvWalletStatement);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainlayout);

            issueDateLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_issue_date);
            issueDateValue = (CustomTextView) itemView.findViewById(R.id.issue_date);
            refNumberLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_ref_no);
            refNumberValue = (CustomTextView) itemView.findViewById(R.id.ref_no);
            latestStatusLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_latest_status);
            latestStatusValue = (CustomTextView) itemView.findViewById(R.id.latest_status);
            // The comment label and value use the tv_comment and comment ids.
            commentLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_comment);
            commentValue = (CustomTextView) itemView.findViewById(R.id.comment);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    @Override
    public Filter getFilter() {
        // Only the first call builds the filter; every caller shares that instance and the list
        // captured then.
        if (filter == null) {
            filter = new OpenGrievanceFilter(OpenGrievanceAdapter.this, items);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is null.
        return (items == null) ? 0 : items.size();
    }
}
