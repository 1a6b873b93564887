/*
 * Binds a list of GuestModel objects to passenger_details_item rows showing full name, age and
 * gender. The gender cell doubles as a prompt: when its value is the literal "Click Here" it is
 * drawn underlined in the accent color, otherwise as plain black text. The adapter keeps the
 * caller's list reference, so changes to that list show after the caller notifies the adapter.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.Hotel.GuestModel;

import java.util.ArrayList;

public class GuestAdapter extends RecyclerView.Adapter<GuestAdapter.GuestViewHolder> {
    ArrayList<GuestModel> guests;
    Context context;

    public GuestAdapter(ArrayList<GuestModel> guestList, Context context) {
        this.guests = guestList;
        this.context = context;
    }

    class GuestViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, ageText, genderText;

        public GuestViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.textViewNames);
            ageText = itemView.findViewById(R.id.textViewAge);
            genderText = itemView.findViewById(R.id.textViewGender);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GuestAdapter.GuestViewHolder holder, int position) {
        GuestModel guest = guests.get(position);
        // The four name parts are joined with single spaces, so an empty middle name leaves a
        // double space: "Mr", "First", "" and "Last" give "Mr First  Last". A null part appears as
        // the text "null" through string concatenation.
        holder.nameText.setText(guest.getSalutation() + " " + guest.getFirstName() + " " + guest.getMiddleName() + " " + guest.getLastName());
        holder.ageText.setText(guest.getAge());
        // A missing gender is shown as an underlined, highlighted prompt
        if (guest.getGender().equals("Click Here")) {
            holder.genderText.setText(guest.getGender());
            holder.genderText.setPaintFlags(holder.genderText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.genderText.setTextColor(context.getResources().getColor(R.color.accent));
        } else {
            holder.genderText.setText(guest.getGender());
            // Both branches set text, paint flags and color because rows are recycled; clearing
            // the bit with & ~ removes an underline left by an earlier "Click Here" row while
            // keeping the other paint flags.
            holder.genderText.setPaintFlags(holder.genderText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            holder.genderText.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @NonNull
    @Override
    public GuestAdapter.GuestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.passenger_details_item, parent, false);

        return new GuestAdapter.GuestViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return guests.size();
    }
}
