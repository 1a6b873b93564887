/*
 * Lists AvailableHotels as cards with the first hotel image, a star rating, the name, the address
 * and the net total of the first room detail. The constructor requires the context to implement
 * OnRoomBookClickListener and throws otherwise, so only such a host can create this adapter.
 * Tapping a card passes the row's current adapter position to that listener. getFilter gives a
 * HotelFilter the list held at first call; the filter replaces the hotels field with its results
 * and notifies the adapter.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.Hotel.AvailableHotels;
import com.ta.wallet.tawallet.agent.Model.Hotel.HotelImage;
import com.ta.wallet.tawallet.agent.Model.Hotel.RoomDetail;

import java.util.ArrayList;

public class HotelAdapter extends RecyclerView.Adapter<HotelAdapter.HotelViewHolder> implements Filterable {
    /**
     * HotelFilter.publishResults replaces this list with the filtered one, so positions, including
     * the one sent to the listener, refer to the subset currently shown.
     */
    ArrayList<AvailableHotels> hotels;
    HotelFilter hotelFilter;
    Context context;
    private final OnRoomBookClickListener listener;

    public interface OnRoomBookClickListener {
        void onRoomBookClick(int position);
    }

    public HotelAdapter(ArrayList<AvailableHotels> hotelList, Context context) {
        this.hotels = hotelList;
        this.context = context;
        if (context instanceof OnRoomBookClickListener)
            this.listener = (OnRoomBookClickListener) context;
        else throw new RuntimeException(context.toString() + " must implement onRoomBookClickListener");
    }

    public class HotelViewHolder extends RecyclerView.ViewHolder {
        ImageView hotelImage;
        TextView titleText, addressText, priceText, ratingText;
        RatingBar ratingBar;
        Button bookButton;

        public HotelViewHolder(View itemView) {
            super(itemView);
            hotelImage = itemView.findViewById(R.id.imageView2);
            titleText = itemView.findViewById(R.id.textViewTitle);
            addressText = itemView.findViewById(R.id.textViewAddress);
            priceText = itemView.findViewById(R.id.textViewPrice);
            ratingText = itemView.findViewById(R.id.textViewrating);
            bookButton = itemView.findViewById(R.id.buttonBookRoomList);
            ratingBar = itemView.findViewById(R.id.ratingBar2);
        }
    }

    @Override
    public void onBindViewHolder(HotelAdapter.HotelViewHolder holder, int position) {
        // Only the first entry of getHotelImages and of getRoomDetails is read, so each hotel
        // needs at least one of each; the casts are needed because those lists are not typed with
        // HotelImage and RoomDetail.
        String image = ((HotelImage) hotels.get(position).getHotelImages().get(0)).getImagepath();
        // An empty path shows the placeholder directly instead of handing it to Picasso; for real
        // paths Picasso shows the same placeholder while loading and crops the image to fit the
        // view.
        if (image.isEmpty())
            holder.hotelImage.setImageResource(R.drawable.no_image_placeholder);
        else
            com.squareup.picasso.Picasso.with(context).load(((HotelImage) hotels.get(position).getHotelImages().get(0)).getImagepath())
                    .placeholder(R.drawable.no_image_placeholder).fit().centerCrop().into(holder.hotelImage);

        // The rating string is parsed twice, as a float for the bar and as a double for the label,
        // so "4" fills four stars and shows the text "4.0"; a non-numeric rating throws
        // NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(hotels.get(position).getStarRating()));
        holder.titleText.setText(hotels.get(position).getHotelName());
        holder.ratingText.setText("" + Double.parseDouble(hotels.get(position).getStarRating()));
        holder.addressText.setText(hotels.get(position).getHotelAddress());
        // The int cast truncates rather than rounds, so a net total of 2499.9 is shown as 2499
        // after the payrupee string.
        holder.priceText.setText(context.getString(R.string.payrupee) + (int) ((RoomDetail) hotels.get(position).getRoomDetails().get(0)).getRoomNetTotal());

        // A new listener is set on each bind; it reads getAdapterPosition at click time rather
        // than the bound position, so the index stays current after rows move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRoomBookClick(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public HotelAdapter.HotelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hotel_main_layout, parent, false);

        return new HotelAdapter.HotelViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }

    @Override
    public Filter getFilter() {
        if (hotelFilter == null) {
            hotelFilter = new HotelFilter(this, hotels);
        }
        return hotelFilter;
    }


}
