/*
 * Shows closed grievance records as RecyclerView rows and offers a Filter over them. A created row
 * is cached by the holder. Binding sets six localized labels and six values, reformatting the
 * logged and fixed dates and writing the other fields as they come. getFilter builds a
 * ClosedGrievanceFilter once, handing it this adapter and the current list. The constructor needs
 * the context to implement ClosedGrievanceListener and casts the application to GlobalClass.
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
import com.ta.wallet.tawallet.agent.Model.ClosedGrievanceFilter;
import com.ta.wallet.tawallet.agent.Model.ClosedGrievanceModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ClosedGrievanceAdapter extends RecyclerView.Adapter<ClosedGrievanceAdapter.ClosedGrievanceViewHolder> implements Filterable {


    /**
     * The filter receives this same list object on its first creation; if this field is later
     * pointed at a new list, the existing filter still holds the old one.
     */
    public ArrayList<ClosedGrievanceModel> items;
    GlobalClass app;
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    WalletDialogHelper utils = new WalletDialogHelper();
    boolean filtering = false;
    protected String searchQuery = "";
    /**
     * Created lazily in getFilter and reused on every later call.
     */
    ClosedGrievanceFilter filter;
    private final Context context;
    private final ClosedGrievanceListener listener;

    public interface ClosedGrievanceListener {
    }


    /**
     * Throws RuntimeException if the context does not implement ClosedGrievanceListener, so only
     * such a host can create this adapter.
     */
    public ClosedGrievanceAdapter(Context context, ArrayList<ClosedGrievanceModel> items) {
        this.context = context;
        this.items = items;
        app = (GlobalClass) context.getApplicationContext();
        if (context instanceof ClosedGrievanceListener) {
            this.listener = (ClosedGrievanceListener) context;
        } else {
            throw new RuntimeException(context + "must implement Listener");
        }
    }

    @Override
    public void onBindViewHolder(ClosedGrievanceViewHolder holder, int position) {
        try {
            // An out-of-range position throws here and is caught below, so nothing in the row is
            // updated.
            final ClosedGrievanceModel item = items.get(position);

            /*
             * Localization
             * */
            holder.issueDateLabel.setText(utils.getLocalizedString("grievanceissuedate", context));
            holder.refNumberLabel.setText(utils.getLocalizedString("grievancerefnum", context));
            holder.finalStatusLabel.setText(utils.getLocalizedString("grievancefinalstatus", context));
            holder.closingDateLabel.setText(utils.getLocalizedString("grievanceclosingdate", context));
            holder.openCommentLabel.setText(utils.getLocalizedString("grievanceopencomment", context));
            holder.closingCommentLabel.setText(utils.getLocalizedString("grievanceclosingcomment", context));

            // Both dates go from a pattern with 'T' and milliseconds to day-month-year with a
            // numeric month and 24-hour time; unlike the cashback rows there is no empty check or
            // "NA" fallback here.
            holder.issueDateValue.setText(utils.reformatDate(item.getComplaintLoggedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd-MM-yyyy HH:mm:ss"));
            holder.refNumberValue.setText(item.getComplaintNumber());
            holder.finalStatusValue.setText(item.getCompliantValue());
            holder.openCommentValue.setText(item.getCompleteDescription());
            // The fixed description is shown under the closing-comment label, since both use the
            // tv_comment/comment pair in the layout.
            holder.fixedDescriptionValue.setText(item.getFixedDescription());
            holder.closingDateValue.setText(utils.reformatDate(item.getComplaintFixedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd-MM-yyyy HH:mm:ss"));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } catch (Exception e) {
            // An exception stops binding midway, so later fields keep the text of the item this
            // holder showed before.
            e.printStackTrace();
        }
    }

    @Override
    public ClosedGrievanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView attaches the returned row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_closed_grievance_adapter, parent, false);
        ButterKnife.bind(this, v);
        return new ClosedGrievanceAdapter.ClosedGrievanceViewHolder(v);
    }


    /**
     * Fields are final and resolved once per inflated row, so binding never repeats the view
     * lookups.
     */
    public class ClosedGrievanceViewHolder extends RecyclerView.ViewHolder {

        private final CardView cardView;
        private final LinearLayout mainLayout;
        private final CustomTextViewBold issueDateLabel;
        private final CustomTextView issueDateValue;
        private final CustomTextViewBold refNumberLabel;
        private final CustomTextView refNumberValue;
        private final CustomTextViewBold finalStatusLabel;
        private final CustomTextView finalStatusValue;
        private final CustomTextViewBold closingCommentLabel;
        private final CustomTextView fixedDescriptionValue;
        private final CustomTextViewBold closingDateLabel;
        private final CustomTextView closingDateValue;
        private final CustomTextViewBold openCommentLabel;
        private final CustomTextView openCommentValue;

        public ClosedGrievanceViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cvWalletStatement);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainlayout);

            issueDateLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_issue_date);
            issueDateValue = (CustomTextView) itemView.findViewById(R.id.issue_date);
            refNumberLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_ref_no);
            refNumberValue = (CustomTextView) itemView.findViewById(R.id.ref_no);
            finalStatusLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_final_status);
            finalStatusValue = (CustomTextView) itemView.findViewById(R.id.final_status);
            // Layout ids and field names differ here: tv_comment and comment hold the closing
            // comment, and tv_open_comment and opencomment hold the opening one.
            closingCommentLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_comment);
            fixedDescriptionValue = (CustomTextView) itemView.findViewById(R.id.comment);
            openCommentLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_open_comment);
            openCommentValue = (CustomTextView) itemView.findViewById(R.id.opencomment);
            closingDateLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_closed_date);
            closingDateValue = (CustomTextView) itemView.findViewById(R.id.closed_date);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    @Override
    public Filter getFilter() {
        // Only the first call creates the filter, so every caller shares one instance built over
        // the list present at that moment.
        if (filter == null) {
            filter = new ClosedGrievanceFilter(ClosedGrievanceAdapter.this, items);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is null.
        return (items == null) ? 0 : items.size();
    }
}
