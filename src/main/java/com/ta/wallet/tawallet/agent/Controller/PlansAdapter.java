/*
 * Lists the plans of one category, taken from a map of category name to plan rows. Each row is a
 * string map with Talktime, Description, Validity and Amount. Each card shows localized talktime
 * and validity labels, falling back to "NA" when a value is absent, plus the amount after the
 * rupee sign. Tapping a card passes the amount string to the BrowsePlans activity's
 * onPlanSelected. A GlobalClass flag decides whether talktime is visible at all.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BrowsePlans;

import java.util.ArrayList;
import java.util.HashMap;

public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.PlanViewHolder>
{
    class PlanViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        public CustomTextView talktimeView, descriptionView, validityView, amountView;

        public PlanViewHolder(final View view)
        {
            super(view);

            cardView = view.findViewById(R.id.cvBrowsePlans);

            talktimeView= view.findViewById(R.id.tvValueTalkTime);
            descriptionView = view.findViewById(R.id.tvBPDescription);
            validityView= view.findViewById(R.id.tvBPValidity);
            amountView = view.findViewById(R.id.tvBPAmount);
        }
    }

    String category = "";
    /**
     * Each adapter creates its own helper, used here only for localized label prefixes.
     */
    WalletDialogHelper languageHelper = new WalletDialogHelper();

    ArrayList<HashMap<String, String>> plans;
    /**
     * The whole map is kept, but only the list for the constructor's category is ever read.
     */
    HashMap<String,ArrayList<HashMap<String,String>>> plansByCategory;

    Context context;
    GlobalClass app;

    public PlansAdapter(Context context, HashMap<String,ArrayList<HashMap<String,String>>> plansByCategory, String category)
    {

        this.context = context;
        this.plansByCategory = plansByCategory;
        this.category = category;

        // The application object must be a GlobalClass, otherwise this cast throws
        // ClassCastException.
        app = (GlobalClass) context.getApplicationContext();

        // Looked up once. If category is not a key, plans is null and getItemCount throws
        // NullPointerException. The list object is the one held in the map, so changes made to it
        // there are seen here.
        plans = plansByCategory.get(category);
    }

    @Override
    public void onBindViewHolder(final PlanViewHolder holder, final int position)
    {
        // Concatenating with "" turns a missing value into the text "null" instead of throwing.
        // Talktime and validity are read without it, so their null checks below matter.
        String strTalktime = plans.get(position).get("Talktime");
        String description = "" + plans.get(position).get("Description");
        String validity = plans.get(position).get("Validity");
        final String amount = "" + plans.get(position).get("Amount");

        // Only visibility follows the flag; the talktime text below is set either way.
        if (app.isTalktimeEnabled())
        {
            holder.talktimeView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.talktimeView.setVisibility(View.GONE);
        }

        // Example: "50" gives the "talktime" label followed by 50. A missing value, "" or "-"
        // gives the "talktimeNa" label followed by NA.
        if (strTalktime != null && strTalktime.length() > 0 && !strTalktime.equalsIgnoreCase("-"))
        {
            holder.talktimeView.setText(languageHelper.getLocalizedString("talktime", context) + strTalktime);
        }
        else
        {
            holder.talktimeView.setText(languageHelper.getLocalizedString("talktimeNa", context) + "NA");
        }

        holder.descriptionView.setText(description);

        // Unlike talktime, "-" is not treated as absent: it shows as the "validity" label followed
        // by "-". Only a missing or empty value becomes NA.
        if (validity != null && validity.length() > 0)
        {
            holder.validityView.setText(languageHelper.getLocalizedString("validity", context) + validity);
        }
        else
        {
            holder.validityView.setText(languageHelper.getLocalizedString("validity", context) + "NA");
        }

        // For example, Amount "199" shows as ₹199 and is the same string later passed to
        // onPlanSelected.
        holder.amountView.setText("\u20B9" + amount);

        // The context must be a BrowsePlans activity, otherwise the cast inside onClick throws
        // ClassCastException when the card is tapped.
        holder.cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ((BrowsePlans) context).onPlanSelected(amount);
            }
        });
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_browseplans, parent, false);

        return new PlanViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }
}
