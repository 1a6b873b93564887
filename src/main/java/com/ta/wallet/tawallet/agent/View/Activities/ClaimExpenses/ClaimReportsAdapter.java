/*
 * Binds a list of expense claim reports into RecyclerView cards and reports a tapped card back to
 * the hosting screen. The constructor requires the context to implement ClaimSelectListener, and
 * binding and clicks also cast it to ClaimReports to reach its language text, its date formatter
 * and its number formatter. Each row maps the claim's final status string through three parallel
 * switches to an icon, a text colour and, for pending-type statuses, a blinking animation.
 * Filtering is handed to an ExpenseReportFilter built over the same claims list.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.ExpenseClaimReportsModel;
import com.ta.wallet.tawallet.agent.Model.ExpenseReportFilter;

import java.util.ArrayList;

public class ClaimReportsAdapter extends RecyclerView.Adapter<ClaimReportsAdapter.ClaimViewHolder>
        implements Filterable {


    /**
     * Set only in the constructor, from the context itself; it receives the click callback for
     * every row.
     */
    ClaimSelectListener listener;
    /**
     * Backing list read by position in binding, counting and clicks; the filter is given this same
     * list reference when it is first created.
     */
    public ArrayList<ExpenseClaimReportsModel> claims;
    private final Context context;
    /**
     * Created lazily by getFilter and then reused.
     */
    ExpenseReportFilter filter;

    public interface ClaimSelectListener {
        /**
         * Called with the tapped claim's fields; as the click handler fills them, the two dates
         * arrive in yyyy-MM-dd form and totalAmount carries the claim's actual amount.
         */
        void onClaimSelected(String orderID, String claimType, String reqStatus, boolean advanceAmount, String totalAmount, String durationfrom, String durationTo);
    }

    /**
     * Maps a final status to its circle icon: red for Rejected, green for Success, orange for the
     * four pending-type statuses. Any other text returns null, which clears the image, and a null
     * status throws NullPointerException, as any switch on a null String does.
     */
    public Drawable getStatusDrawable(String status)
    {
        Drawable drawable = null;

        switch (status) {
            case "Rejected":
                drawable = context.getResources().getDrawable(R.drawable.redcircle);
                break;
            case "Success":
                drawable = context.getResources().getDrawable(R.drawable.greencircle);
                break;
            case "Manager Approval Pending":
                drawable = context.getResources().getDrawable(R.drawable.orangecircle);
                break;
            case "HR Approval Pending":
                drawable = context.getResources().getDrawable(R.drawable.orangecircle);
                break;
            case "Resubmit Details":
                drawable = context.getResources().getDrawable(R.drawable.orangecircle);
                break;
            case "Pending":
                drawable = context.getResources().getDrawable(R.drawable.orangecircle);
                break;


        }
        return drawable;

    }

    /**
     * Same status mapping as getStatusDrawable but to a colour int; unmatched statuses return 0,
     * which Android treats as fully transparent.
     */
    public int getStatusColor(String status)
    {
        int drawable = 0;

        switch (status) {
            case "Rejected":
                drawable = context.getResources().getColor(R.color.red);
                break;
            case "Success":
                drawable = context.getResources().getColor(R.color.primary);
                break;
            case "Manager Approval Pending":
                drawable = context.getResources().getColor(R.color.saffron);
                break;
            case "HR Approval Pending":
                drawable = context.getResources().getColor(R.color.saffron);
                break;
            case "Resubmit Details":
                drawable = context.getResources().getColor(R.color.saffron);
                break;
            case "Pending":
                drawable = context.getResources().getColor(R.color.saffron);
                break;


        }
        return drawable;

    }

    /**
     * Starts the blink only for the four statuses still awaiting action; Rejected, Success and
     * unknown statuses get no animation.
     */
    private void blinkStatus(ClaimViewHolder imageView,String status) {
        switch (status)
        {
            case "HR Approval Pending":
            case "Pending":
            case "Resubmit Details":
            case "Manager Approval Pending":
                Animation animation = AnimationUtils.loadAnimation(context,R.anim.blink);
                // Overrides the duration from the anim resource so each blink cycle lasts 2000 ms.
                animation.setDuration(2000);
                imageView.getStatusImage().startAnimation(animation);
                break;
        }

    }

    public ClaimReportsAdapter(Context context, ArrayList<ExpenseClaimReportsModel> claims) {
        this.context = context;
        this.claims = claims;
        // Fails at construction rather than at the first click if the host cannot receive
        // selections.
        if (context instanceof ClaimSelectListener) {
            listener = (ClaimSelectListener) context;
        } else {
            throw new RuntimeException(context + " must implement ItemOnCLickListener");
        }
    }

    @Override
    public void onBindViewHolder(ClaimViewHolder holder, int position) {
        // Keeps this holder out of the recycle pool, so views made VISIBLE below for one claim are
        // not reused for a claim whose value is null.
        holder.setIsRecyclable(false);
        ExpenseClaimReportsModel ExpenseClaimReportsModel = claims.get(position);
        String claimType = ExpenseClaimReportsModel.getClaimType();
        String claimTitle = ExpenseClaimReportsModel.getClaimTitle();

        // Labels come from the activity's language lookup, so they follow the selected language,
        // while the rest of the row text is fixed English.
        String fromLabelText = ((ClaimReports)context).getAppropriateLangText("from");
        String toLabelText = ((ClaimReports)context).getAppropriateLangText("to");

        // Server timestamps in yyyy-MM-dd'T'hh:mm:ss form are shown as dd-MM-yyyy on the card.
        String claimPeriodFrom = ((ClaimReports)context).pop.formatDate(ExpenseClaimReportsModel.getDurationFrom(),"yyyy-MM-dd'T'hh:mm:ss","dd-MM-yyyy");
        String claimPeriodTo = ((ClaimReports)context).pop.formatDate(ExpenseClaimReportsModel.getDurationTo(),"yyyy-MM-dd'T'hh:mm:ss","dd-MM-yyyy");
        String actualAmount =ExpenseClaimReportsModel.getActualAmount();
        ExpenseClaimReportsModel.getTotalClaimAmount();
        String requestFinalStatus =ExpenseClaimReportsModel.getRequestFinalStatus();
        String approvalAmount =ExpenseClaimReportsModel.getApprovalAmount();
        String authorizedAmount =ExpenseClaimReportsModel.getAuthorizedAmount();
        String authorizedOn =ExpenseClaimReportsModel.getAuthorizedOn();
        ExpenseClaimReportsModel.isAdvanceReleased();


        // Case-insensitive match: only Claim Expense rows get cranberry text, and every other type
        // uses the blue button colour.
        if(claimType.equalsIgnoreCase("Claim Expense")) {
            holder.getClaimTypeText().setText(claimType);
            holder.getClaimTypeText().setTextColor(context.getResources().getColor(R.color.colorCranberry));
        } else {
            holder.getClaimTypeText().setText(claimType);
            holder.getClaimTypeText().setTextColor(context.getResources().getColor(R.color.blue_btn_bg_color));
        }
        holder.getClaimTitleText().setText("Claim Details: " + claimTitle);
        holder.getFromLabel().setText(fromLabelText);
        holder.getToLabel().setText(toLabelText);
        holder.getFromDateText().setText(claimPeriodFrom);
        holder.getToDateText().setText(claimPeriodTo);
        // Each amount line is shown only when its value is present. The string goes through
        // Double.parseDouble, so non-numeric text throws NumberFormatException, and the activity's
        // formater renders the number after the rupee sign.
        if(actualAmount!=null) {
            holder.getActualAmountText().setVisibility(View.VISIBLE);
            holder.getActualAmountText().setText("Actual amount: \u20b9" + ((ClaimReports) context).formater.format(Double.parseDouble(actualAmount)));
        }
        if(authorizedAmount!=null) {
            holder.getTotalAmountText().setVisibility(View.VISIBLE);
            holder.getTotalAmountText().setText("Authorized amount: \u20b9" + ((ClaimReports) context).formater.format(Double.parseDouble(authorizedAmount)));
        }
        if(approvalAmount!=null) {
            // The approval amount text is filled, but its view is set to GONE, so it takes no
            // space on the card.
            holder.getApprovalAmountText().setVisibility(View.GONE);
            holder.getApprovalAmountText().setText("Approval amount: \u20b9" + ((ClaimReports) context).formater.format(Double.parseDouble(approvalAmount)));
        }
        if(authorizedOn!=null) {
            holder.getAuthorizedOnText().setVisibility(View.VISIBLE);
            // Authorized-on keeps the year-first yyyy-MM-dd order, unlike the dd-MM-yyyy period
            // dates.
            holder.getAuthorizedOnText().setText("Authorized On: " + ((ClaimReports) context).pop.formatDate(authorizedOn,"yyyy-MM-dd'T'hh:mm:ss","yyyy-MM-dd"));
        }

        // Icon, blink and text colour all derive from the same status string, so a new status has
        // to be added to all three switches to stay consistent.
        holder.getStatusImage().setImageDrawable(getStatusDrawable(requestFinalStatus));
        blinkStatus(holder,requestFinalStatus);
        holder.getStatusText().setTextColor(getStatusColor(requestFinalStatus));
        holder.getStatusText().setText(requestFinalStatus);


    }



    @Override
    public ClaimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.expense_claim_report_adapter, parent, false);
        return new ClaimViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        // Built once over the claims reference held at the first call; later calls return the same
        // filter.
        if (filter == null) {
            filter = new ExpenseReportFilter(this, claims);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return claims.size();
    }

    /**
     * Looks up each row view once per holder and wires the row click; it is an inner class so the
     * handler can read the adapter's claims, context and listener.
     */
    public class ClaimViewHolder extends RecyclerView.ViewHolder  {
        private final CustomTextViewBold claimTypeText;

        private final CustomTextView claimTitleText;
        private final CustomTextView fromLabel;
        private final CustomTextView fromDateText;

        private final CustomTextView toLabel;
        private final CustomTextView toArrow;
        private final CustomTextView toDateText;

        private final CustomTextView actualAmountText;
        private final CustomTextView totalAmountText;

        private final CustomTextView approvalAmountText;
        private final CustomTextView authorizedOnText;
        private final CustomTextViewBold statusText;

        private final CardView cardView;

        public ImageView getStatusImage() {
            return statusImage;
        }

        private final ImageView statusImage;

        public ClaimViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cvclaimreports);
            claimTypeText = (CustomTextViewBold)itemView.findViewById(R.id.claimtype);
            claimTitleText = (CustomTextView)itemView.findViewById(R.id.claimtitle);
            fromLabel = (CustomTextView)itemView.findViewById(R.id.tvfrom);
            fromDateText = (CustomTextView)itemView.findViewById(R.id.fromdate);
            toArrow = (CustomTextView)itemView.findViewById(R.id.toarrow);
            toLabel = (CustomTextView)itemView.findViewById(R.id.tvto);
            toDateText = (CustomTextView)itemView.findViewById(R.id.todate);
            actualAmountText = (CustomTextView)itemView.findViewById(R.id.actualamount);
            totalAmountText = (CustomTextView)itemView.findViewById(R.id.totalamount);
            statusText = (CustomTextViewBold) itemView.findViewById(R.id.claimstatus);
            approvalAmountText = (CustomTextView) itemView.findViewById(R.id.approvalamount);
            statusImage = (ImageView) itemView.findViewById(R.id.statusimg);
            authorizedOnText = (CustomTextView) itemView.findViewById(R.id.authorizedon);



            // The handler reads the claim by adapter position at click time, not from a value
            // captured at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION is returned while the item is being removed or an adapter update
                    // is pending; claims.get with it would throw.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // Dates are passed on in yyyy-MM-dd form, not the dd-MM-yyyy shown on the
                    // card.
                    String claimPeriodFrom = ((ClaimReports)context).pop.formatDate(claims.get(position).getDurationFrom(),"yyyy-MM-dd'T'hh:mm:ss","yyyy-MM-dd");
                    String claimPeriodTo = ((ClaimReports)context).pop.formatDate(claims.get(position).getDurationTo(),"yyyy-MM-dd'T'hh:mm:ss","yyyy-MM-dd");

                    // getActualAmount fills the totalAmount argument of the callback.
                    listener.onClaimSelected(claims.get(position).getOrderID(),claims.get(position).getClaimType(),claims.get(position).getRequestFinalStatus(),claims.get(position).isAdvanceReleased(),claims.get(position).getActualAmount(),claimPeriodFrom,claimPeriodTo);
                }
            });
        }


        CustomTextViewBold getClaimTypeText() {
            return claimTypeText;
        }

        CustomTextView getClaimTitleText() {
            return claimTitleText;
        }

        CustomTextView getFromDateText() {
            return fromDateText;
        }

        CustomTextViewBold getStatusText() {
            return statusText;
        }



        CustomTextView getActualAmountText() {
            return actualAmountText;
        }

        CustomTextView getTotalAmountText() {
            return totalAmountText;
        }

        CustomTextView getToDateText() {
            return toDateText;
        }

        CustomTextView getFromLabel() {
            return fromLabel;
        }

        CustomTextView getToLabel() {
            return toLabel;
        }

        CustomTextView getApprovalAmountText() {
            return approvalAmountText;
        }

        CustomTextView getAuthorizedOnText() {
            return authorizedOnText;
        }
    }


}
