/*
 * Shows hotel room bookings, one card per MyRoomBookings entry with hotel name, reference, day
 * count, formatted check-in date and rupee amount. The hosting context must implement
 * BookingActionListener; each card's View button reports its adapter position to it and leaves the
 * action itself to the host.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.Hotel.MyRoomBookings;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RoomBookingsAdapter extends RecyclerView.Adapter<RoomBookingsAdapter.RoomBookingViewHolder> {

    ArrayList<MyRoomBookings> bookings;
    Context context;

    /**
     * Set once in the constructor from the context, and never null afterwards because construction
     * fails otherwise.
     */
    BookingActionListener listener;

    public interface BookingActionListener {
        void onBookingAction(int position);
    }

    public RoomBookingsAdapter(ArrayList<MyRoomBookings> bookings, Context context) {
        this.bookings = bookings;
        this.context = context;

        // Construction fails at once with a RuntimeException if the context cannot receive booking
        // actions.
        if(context instanceof BookingActionListener){
            listener = (BookingActionListener)context;
        }else{
            throw new RuntimeException(context.toString()
                    + " must implement OnClickButtonListener");
        }
    }

    @NonNull
    @Override
    public RoomBookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview= LayoutInflater.from(parent.getContext()).inflate(R.layout.rooms_booking_layout,parent,false);
        RoomBookingViewHolder holder=new RoomBookingViewHolder(itemview);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RoomBookingViewHolder holder, final int position) {
        holder.tvHotelName.setText(bookings.get(position).getHotelName());
        holder.tvRefNo.setText("Ref: "+bookings.get(position).getReferrenceNo());
        holder.tvNoOfDays.setText(bookings.get(position).getNoOfDays()+" Days");
        // The check-in date goes through formatDate, so an unparseable value shows as blank text
        // instead of failing the bind.
        holder.tvCheckinDate.setText(formatDate(bookings.get(position).getDate()));

        // The amount is formatted by the activity's formater and prefixed with the rupee sign,
        // which requires the context to also be an AgentBaseActivity.
        holder.tvAmount.setText("\u20B9"+((AgentBaseActivity)context).formater.format(bookings.get(position).getAmount()));


        // The position passed on is the one captured when this card was bound.
        holder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBookingAction(position);
            }
        });

    }

    /**
     * Turns a string that starts with yyyy-MM-dd into dd MMM yyyy text. SimpleDateFormat.parse
     * reads from the start and ignores what follows the day, so a value shaped like
     * yyyy-MM-ddTHH:mm:ss works once T becomes a space. Month names follow the default locale.
     * Null or unparseable input has its stack trace printed and returns an empty string.
     */
    public String formatDate(String inputDate){
        SimpleDateFormat desiredDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try
        {
            date = desiredDateFormat.parse(inputDate.replace("T"," "));
            desiredDateFormat = new SimpleDateFormat("dd MMM yyyy");
            return desiredDateFormat.format(date);

        }
        catch (Exception  e){
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    /**
     * Holds the card's text views and View button, found once per inflated item.
     */
    public class RoomBookingViewHolder extends RecyclerView.ViewHolder {
        TextView tvHotelName;
        TextView tvRefNo,tvNoOfDays,tvAmount,tvCheckinDate;
        Button btnView;
        public RoomBookingViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHotelName=(TextView) itemView.findViewById(R.id.textViewHotelName);
            tvRefNo=(TextView)itemView.findViewById(R.id.textViewRefNo);
            tvNoOfDays=(TextView) itemView.findViewById(R.id.textViewNoDays);
            tvAmount=(TextView)itemView.findViewById(R.id.textViewAmount);
            tvCheckinDate=(TextView)itemView.findViewById(R.id.textViewCheckinDate);
            btnView=(Button)itemView.findViewById(R.id.buttonView);
        }
    }
}
