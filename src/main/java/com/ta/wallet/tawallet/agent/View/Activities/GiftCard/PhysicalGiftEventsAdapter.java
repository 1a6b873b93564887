/*
 * Shows up to ten gift events as tappable cards, each with the event name and an image loaded by
 * Glide. A tap records the tapped position and redraws every row, so only that card gets the thick
 * green border and bold title. It then passes the event's id, name, description and image URL to
 * the context, which serves as the ItemClickListener.
 */
package com.ta.wallet.tawallet.agent.View.Activities.GiftCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Model.PhysicalGiftEventsModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PhysicalGiftEventsAdapter extends RecyclerView.Adapter<PhysicalGiftEventsAdapter.EventViewHolder> {
    ItemClickListener listener;
    public ArrayList<PhysicalGiftEventsModel> events;
    public final Context context;
    AppUtils helper = new AppUtils();
    public DecimalFormat amountFormat = new DecimalFormat("0.00");
    /**
     * Position of the highlighted card; -1 means no card is highlighted until the first tap.
     */
    int selectedPosition = -1;
    public interface ItemClickListener {
        void onEventClick(String mOccassionID,String mOccasionName,String mDescription,String mImageUrl);
    }

    /**
     * The context must implement ItemClickListener, or construction fails with a RuntimeException.
     * The list is kept by reference, so later changes to it show up in the rows.
     */
    public PhysicalGiftEventsAdapter(Context context, ArrayList<PhysicalGiftEventsModel> events) {
        this.context = context;
        this.events = events;
        if (context instanceof ItemClickListener) {
            listener = (ItemClickListener) context;
        } else {
            throw new RuntimeException(context + " must implement ItemOnCLickListener");
        }
    }

    public class EventViewHolder extends RecyclerView.ViewHolder{
        public TextView  title;
        public LinearLayout container;
        public ImageView image;

        public EventViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView2);
            title = itemView.findViewById(R.id.textView);
            container = itemView.findViewById(R.id.llWholelayout);
        }
    }

    /**
     * Binds the name, the image and the click handler, then styles the row as selected or
     * unselected by comparing its position with selectedPosition.
     */
    @Override
    public void onBindViewHolder(final EventViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Holders are excluded from recycling, so each bound row keeps the position captured by
        // its click listener.
        holder.setIsRecyclable(false);
        holder.title.setText(events.get(position).getOccasionName());
        Glide.with(context).load(events.get(position).getImageURL()).thumbnail(0.5f).
                transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.diwaligiftcard).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Redrawing all rows moves the highlight off the previously selected card before
                // the listener is told about the new choice.
                notifyDataSetChanged();
                listener.onEventClick(events.get(position).getOccassionID(),events.get(position).getOccasionName(),events.get(position).getDescription(),events.get(position).getImageURL());
            }
        });
        if (selectedPosition == position) {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.round_thick_border_green));
            holder.title.setTextColor(MaterialColors.getMaterialColor("400",context));
            holder.title.setTypeface(null, Typeface.BOLD);

        } else {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.round_rect_shape));
            holder.title.setTextColor(context.getResources().getColor(R.color.grey_dark));
            holder.title.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
        public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_adapter_for_physical_gift_events, parent, false);
            return new EventViewHolder(view);
        }



    @Override
    public int getItemCount() {
        // Caps the list at ten rows: 15 events show 10 rows, 3 events show 3, and events after the
        // tenth are never bound.
        if (events.size() >= 10) {
            return 10;
        } else {
            return events.size();
        }
    }
}
