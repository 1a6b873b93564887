/*
 * Shows the plans of one category as cards with talktime, description, validity and an amount, and
 * sends the tapped plan back through the hosting BAvenueBrowsePlans. The constructor looks up the
 * category's list in the full map once and keeps it. Each plan is a string map read by the keys
 * Talktime, Description, Validity, Amount and planName. The context must be a BAvenueBrowsePlans,
 * because the click handler casts to it. selectedCategory must be a key in the map, because
 * getItemCount calls size() on the looked-up list.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BAvenueBrowsePlans;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowsePlansAdapter extends RecyclerView.Adapter<BrowsePlansAdapter.BrowsePlansViewHolder> {

    Context context;
    String selectedCategory = "";
    HashMap<String, ArrayList<HashMap<String, String>>> plansByCategory;
    ArrayList<HashMap<String, String>> currentPlans;
    GlobalClass globalClass;
    WalletDialogHelper languageManager = new WalletDialogHelper();


    public BrowsePlansAdapter(Context context, HashMap<String, ArrayList<HashMap<String, String>>> plansByCategory, String selectedCategory) {
        this.context = context;
        this.plansByCategory = plansByCategory;
        this.selectedCategory = selectedCategory;
        // The application object must be a GlobalClass, which supplies the flag that shows or
        // hides talktime.
        globalClass = (GlobalClass) (context.getApplicationContext());
        currentPlans = plansByCategory.get(selectedCategory);
    }


    @Override
    public void onBindViewHolder(BrowsePlansViewHolder holder, final int position) {
        // Prefixing with "" turns a missing value into the text "null" rather than a null
        // reference. Validity gets the same result through the concatenation further down.
        final String talkTime = "" + currentPlans.get(position).get("Talktime");
        final String description = "" + currentPlans.get(position).get("Description");
        final String validity = currentPlans.get(position).get("Validity");
        final String amount = "" + currentPlans.get(position).get("Amount");


        // Both branches set visibility because holders are recycled and may still carry the
        // previous row's state.
        if (globalClass.isTalktimeVisible())
        {
            holder.talkTimeView.setVisibility(View.VISIBLE);
        } else {
            holder.talkTimeView.setVisibility(View.GONE);
        }

        holder.talkTimeView.setText(languageManager.getLocalizedString("talktime", context) + talkTime);
        holder.descriptionView.setText(description);
        holder.validityView.setText(languageManager.getLocalizedString("validity", context) + validity);
        // The amount follows the Indian rupee sign, so an Amount of "199" is shown as the rupee
        // sign followed by 199.
        holder.amountView.setText("\u20B9" + amount);

        // The listener uses the position captured at bind time. It returns the same amount string
        // shown on the card, together with that plan's planName value.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BAvenueBrowsePlans) context).finishBrowsePlansDataWithResult(amount, currentPlans.get(position).get("planName"));
            }
        });
    }

    @Override
    public BrowsePlansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_browseplans, parent, false);

        return new BrowsePlansViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return currentPlans.size();
    }


    class BrowsePlansViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        public CustomTextView talkTimeView;
        public CustomTextView descriptionView;
        public CustomTextView validityView;
        public CustomTextView amountView;


        public BrowsePlansViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cvBrowsePlans);
            talkTimeView = itemView.findViewById(R.id.tvValueTalkTime);
            descriptionView = itemView.findViewById(R.id.tvBPDescription);
            validityView = itemView.findViewById(R.id.tvBPValidity);
            amountView = itemView.findViewById(R.id.tvBPAmount);

        }
    }
}
