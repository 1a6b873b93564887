/*
 * RecyclerView adapter listing the plans stored under one key of a map of plan lists. Each card
 * shows talktime, description, validity and amount read from string-keyed maps. Talktime is shown
 * only when gc.isTalkTimeVisible() returns true. Tapping a card casts the context to
 * YesBankBrowsePlans and calls finishBrowsePlansDataWithResult with that plan's amount and
 * "planName" entry.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities.YesBankBrowsePlans;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class YesBankBrowsePlansRecyclerAdapterView extends  RecyclerView.Adapter<YesBankBrowsePlansRecyclerAdapterView.ViewHolder> {

    Context cntx;
    GlobalClass gc;
    HashMap<String, ArrayList<HashMap<String, String>>> hashMapArrayList;
    String planName = "";
    ArrayList<HashMap<String, String>> browsePlansList;
    WalletDialogHelper popup = new WalletDialogHelper();


    public YesBankBrowsePlansRecyclerAdapterView(Context context, HashMap<String, ArrayList<HashMap<String, String>>> hashmaplist,
                                                 String planName) {
        cntx = context;
        this.hashMapArrayList = hashmaplist;
        this.planName = planName;
        gc = (GlobalClass)cntx.getApplicationContext();
        // When planName is not a key in the map, this list is null and getItemCount throws
        // NullPointerException.
        browsePlansList = hashmaplist.get(planName);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int posit) {
        // A final copy of the position, used by the click listener.
        final int posit1 = posit;

        // Prefixing "" turns a missing entry into the text "null" instead of throwing. For
        // example, a plan with no "Validity" key shows the validity label followed by "null".
        String TalkTime = "" + browsePlansList.get(posit).get("Talktime");
        String Description = "" + browsePlansList.get(posit).get("Description");
        String Validity = "" + browsePlansList.get(posit).get("Validity");
        final String bpAmount = "" + browsePlansList.get(posit).get("Amount");

        // Visibility is set on every bind because recycled holders keep the state from their
        // previous row.
        if(gc.isTalkTimeVisible()){
            holder.tvValueTalkTime.setVisibility(View.VISIBLE);
        }
        else {
            holder.tvValueTalkTime.setVisibility(View.GONE);
        }

        holder.tvValueTalkTime.setText(popup.getLocalizedString("talktime", cntx) + TalkTime);
        holder.tvBPDescription.setText(Description);
        holder.tvBPValidity.setText(popup.getLocalizedString("validity", cntx) + Validity);
        holder.tvBPAmount.setText("₹" + bpAmount);
        holder.cvBrowsePlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((YesBankBrowsePlans) cntx).finishBrowsePlansDataWithResult(bpAmount, browsePlansList.get(posit1).get("planName"));

            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_browseplans_yb, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The count comes from the single list chosen in the constructor, not from every list in
        // the map.
        return browsePlansList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        CardView cvBrowsePlans;
        public CustomTextView tvValueTalkTime, tvBPDescription, tvBPValidity, tvBPAmount;

        public ViewHolder(View v) {
            super(v);
            cvBrowsePlans = (CardView) v.findViewById(R.id.cvBrowsePlans);
            tvValueTalkTime = (CustomTextView) v.findViewById(R.id.tvValueTalkTime);
            tvBPDescription = (CustomTextView) v.findViewById(R.id.tvBPDescription);
            tvBPValidity = (CustomTextView) v.findViewById(R.id.tvBPValidity);
            tvBPAmount = (CustomTextView) v.findViewById(R.id.tvBPAmount);
        }
    }
}
