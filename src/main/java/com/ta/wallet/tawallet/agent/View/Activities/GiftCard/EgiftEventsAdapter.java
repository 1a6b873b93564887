/*
 * Shows up to ten e-gift occasions as selectable tiles and remembers a single selected position. A
 * tap stores that position, rebinds every row so only the chosen tile gets the thick green border
 * and colored bold title, then reports the occasion's ID, name, description and image URL to the
 * hosting Context. The Context must implement OccasionSelectListener or construction fails.
 * Unselected rows show the plain rounded shape with a grey, normal-weight title.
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

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Model.EgiftEventsModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EgiftEventsAdapter extends RecyclerView.Adapter<EgiftEventsAdapter.EgiftEventViewHolder> {

    public DecimalFormat priceFormat = new DecimalFormat("0.00");
    public final Context context;
    public ArrayList<EgiftEventsModel> events;
    WalletDialogHelper controller = new WalletDialogHelper();
    OccasionSelectListener listener;
    /**
     * Index of the highlighted tile; -1 matches no row, so nothing is highlighted until the first
     * tap.
     */
    int selectedPosition = -1;

    public EgiftEventsAdapter(Context context, ArrayList<EgiftEventsModel> events) {
        this.context = context;
        this.events = events;
        // The context must implement OccasionSelectListener to receive selections.
        if (context instanceof OccasionSelectListener) {
            this.listener = (OccasionSelectListener) context;
        } else {
            throw new RuntimeException(context + " must implement ItemOnCLickListener");
        }
    }

    @Override
    public void onBindViewHolder(final EgiftEventViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Marks the holder as not recyclable, so RecyclerView will not hand it to a different
        // position while the flag stays false.
        holder.setIsRecyclable(false);
        holder.title.setText(events.get(position).getOccasionName());
        // Same Glide chain as the card adapters: placeholder, half-size thumbnail, cross-fade, and
        // full disk caching.
        com.bumptech.glide.Glide.with(context).load(events.get(position).getImageURL()).thumbnail(0.5f).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.diwaligiftcard).into(holder.image);
        // selecting an item highlights it and notifies the listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing the index before notifyDataSetChanged lets the rebind see it: tapping
                // row 2 after row 5 rebinds row 5 with the plain style and row 2 with the
                // highlight.
                selectedPosition = position;
                notifyDataSetChanged();
                // Runs after the refresh is queued; the occasion ID goes into the first parameter,
                // named occasion.
                listener.onOccasionSelected(events.get(position).getOccassionID(), events.get(position).getOccasionName(), events.get(position).getDescription(), events.get(position).getImageURL());
            }
        });


        // highlight the selected item
        if (selectedPosition == position) {
            // Both branches set the same three properties, border, title color and weight, so a
            // rebound row always drops any earlier highlight.
            holder.wholeLayout.setBackground(context.getResources().getDrawable(R.drawable.round_thick_border_green));
            holder.title.setTextColor(MaterialColors.getMaterialColor("400", context));
            holder.title.setTypeface(null, Typeface.BOLD);
        } else {
            // Resets the background, color and typeface because notifyDataSetChanged rebinds
            // holders that may still show the previous selection.
            holder.wholeLayout.setBackground(context.getResources().getDrawable(R.drawable.round_rect_shape));
            holder.title.setTextColor(context.getResources().getColor(R.color.grey_dark));
            holder.title.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public EgiftEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_for_e_giftevents, parent, false);
        return new EgiftEventViewHolder(v);
    }

    @Override
    public int getItemCount() {

        // Caps the row count at ten: 15 events show 10, 4 show 4, and an empty list shows none, so
        // events past index 9 can never be displayed or selected.
        if (events.size() >= 10) {
            return 10;
        } else {
            return events.size();
        }

    }

    public interface OccasionSelectListener {

        void onOccasionSelected(String occasion, String occasionsName, String description, String imageURL);
    }

    public class EgiftEventViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public LinearLayout wholeLayout;

        public EgiftEventViewHolder(View convertView) {
            super(convertView);


            image = convertView.findViewById(R.id.imageView2);
            title = convertView.findViewById(R.id.textView);
            wholeLayout = convertView.findViewById(R.id.llWholelayout);

        }

    }
}
