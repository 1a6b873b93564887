/*
 * Feeds the merchant-category list into a RecyclerView: each row shows a tinted circle with the
 * description's first letter and the title-cased description, and a tap passes the row's MCC_ID
 * and description to the host activity through ItemOnCLickListener. The same list is handed to a
 * lazily created MCCListFilter, which the activity drives from its search box. The mcctype flag
 * fixes the click listener once per holder, when the holder is created.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Model.MCCListModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;

public class MCCListAdapter extends RecyclerView.Adapter<MCCListAdapter.ViewHolder> implements Filterable {
    /**
     * Interface to pass data to the activity.
     */
    ItemOnCLickListener mListener;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    MCCListFilter filter;
    /**
     * Read by position when binding and clicking, and its size is the item count.
     */
    public ArrayList<MCCListModel> mMCCListModels;
    private final Context mContext;
    /**
     * Chooses which click listener each new holder gets.
     */
    private final boolean MCCTypes;

    public MCCListAdapter(Context context, ArrayList<MCCListModel> mccListModels, boolean mcctype) {
        mContext = context;
        mMCCListModels = mccListModels;
        MCCTypes = mcctype;

        // Check that the activity is using the interface
        if (context instanceof ItemOnCLickListener) {
            this.mListener = (ItemOnCLickListener) context;
        } else {
            // A context that does not implement the interface fails at construction rather than at
            // the first tap.
            throw new RuntimeException(context + " must implement ItemOnCLickListener");
        }
    }

    @Override
    public Filter getFilter() {
        if(filter==null)
        {
            // Built once, with the list as it is at that moment.
            filter=new MCCListFilter(this, mMCCListModels);
        }

        return filter;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.icon_profile.setImageResource(R.drawable.bg_circle);
        // The shade "400" is passed to MaterialColors for the circle's tint.
        holder.icon_profile.setColorFilter(MaterialColors.getMaterialColor("400", mContext));
        // Only the first character is shown, e.g. "grocery stores" gives "g"; the full text is
        // title-cased on the next line.
        holder.icon_text.setText(mMCCListModels.get(position).getMCC_Description().substring(0,1));
        holder.cityName.setText(MaterialColors.toTitleCase(mMCCListModels.get(position).getMCC_Description() ));
    }

    @NonNull

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mcclist_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mMCCListModels.size();
    }

    public interface ItemOnCLickListener {
        void ItemOnClicked(String MCC_ID, String mMccDescription);
    }

    /**
     * An inner, non-static class, so click handlers can read the adapter's list, listener and
     * MCCTypes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView cityName, cityCountry,icon_text;
        ImageView icon_profile;


        public ViewHolder(View view) {
            super(view);

            cityName = view.findViewById(R.id.city_name);
            cityCountry = view.findViewById(R.id.airportCodeName);
            icon_text = view.findViewById(R.id.icon_text);
            icon_profile = view.findViewById(R.id.icon_profile);

            // The choice is made once per holder, since MCCTypes is final; both branches report
            // the same ID and description to the listener.
            if (!MCCTypes) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int position = getAdapterPosition();
                        // NO_POSITION means the holder is no longer tied to an item, for example
                        // during removal, so the tap is ignored.
                        if (position == RecyclerView.NO_POSITION) return;
                        mListener.ItemOnClicked(mMCCListModels.get(position).getMCC_ID(),mMCCListModels.get(position).getMCC_Description() );
                        String Mccid=mMCCListModels.get(position).getMCC_ID();
                        String orderId=((AgentBaseActivity)mContext).gv.getOrderId();
                        String refNumber=((AgentBaseActivity)mContext).gv.getReferenceNumber();

                    }
                });
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        mListener.ItemOnClicked(mMCCListModels.get(position).getMCC_ID(),mMCCListModels.get(position).getMCC_Description() );

                    }
                });
            }

        }
    }
}
