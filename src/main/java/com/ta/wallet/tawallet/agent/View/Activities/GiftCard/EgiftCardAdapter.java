/*
 * Shows e-gift occasions in a RecyclerView, each row with the occasion name, a colored separator
 * line and an image loaded by Glide. The hosting Context doubles as the click listener, so a
 * tapped row sends that occasion's ID, name, description and image URL straight back to it.
 * Filtering is handed to an EgiftCardFilter built over this adapter and its events list.
 */
package com.ta.wallet.tawallet.agent.View.Activities.GiftCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.EgiftCardFilter;
import com.ta.wallet.tawallet.agent.Model.EgiftEventsModel;

import java.util.ArrayList;

public class EgiftCardAdapter extends RecyclerView.Adapter<EgiftCardAdapter.EgiftCardViewHolder> implements Filterable {

    private final Context context;
    public ArrayList<EgiftEventsModel> events;
    EgiftCardClickListener listener;
    EgiftCardFilter filter;

    /**
     * Throws a RuntimeException at construction unless the context implements
     * EgiftCardClickListener, so the row click handler can call the listener without a null check.
     */
    public EgiftCardAdapter(Context context, ArrayList<EgiftEventsModel> events) {
        this.context = context;
        this.events = events;
        if (context instanceof EgiftCardClickListener) {
            this.listener = (EgiftCardClickListener) context;
        } else {
            throw new RuntimeException(context + " must implement ItemOnCLickListener");
        }
    }

    @Override
    public void onBindViewHolder(EgiftCardViewHolder holder, int position) {
        holder.title.setText(events.get(position).getOccasionName());
        // Title text and separator take the same MaterialColors value, so the two stay matched on
        // every row.
        holder.title.setTextColor(MaterialColors.getMaterialColor("400", context));
        holder.separator.setBackgroundColor(MaterialColors.getMaterialColor("400", context));
        // Glide shows the drawable placeholder first, then a half-size thumbnail, and cross-fades
        // into the full image; DiskCacheStrategy.ALL keeps both the original and resized images on
        // disk.
        com.bumptech.glide.Glide.with(context).load(events.get(position).getImageURL()).thumbnail(0.5f).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.diwaligiftcard).into(holder.image);
    }

    @Override
    public EgiftCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.egift_adapter_view, parent, false);
        return new EgiftCardViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        // Built on first request and then reused, so the filter keeps the events list reference
        // passed at that moment even if the events field is later replaced.
        if (filter == null)
            filter = new EgiftCardFilter(this, events);
        return filter;
    }

    @Override
    public int getItemCount() {
        // Returns the full list size with no cap, unlike the ten-row limit in EgiftEventsAdapter.
        return events.size();
    }

    public interface EgiftCardClickListener {

        void onCardClick(String occasionID, String occasionsName, String description, String imageURL);
    }

    class EgiftCardViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CustomTextViewBold title;
        LinearLayout layout;
        View separator;

        public EgiftCardViewHolder(View itemView) {
            super(itemView);

            title = (CustomTextViewBold) itemView.findViewById(R.id.card_view_image_title);
            image = (ImageView) itemView.findViewById(R.id.card_view_image);
            layout = (LinearLayout) itemView.findViewById(R.id.llwhole_layout);
            separator = (View) itemView.findViewById(R.id.viewrecyclerview);


            // Set once per holder rather than per bind, so the handler reads the current adapter
            // position at tap time instead of a position captured at binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // getAdapterPosition reports NO_POSITION when the row was removed or a layout
                    // is pending; returning then keeps events.get from receiving -1.
                    if (pos == RecyclerView.NO_POSITION) return;
                    listener.onCardClick(events.get(pos).getOccassionID(), events.get(pos).getOccasionName(), events.get(pos).getDescription(), events.get(pos).getImageURL());
                }
            });

        }
    }
}
