/*
 * Shows each passenger as a row with full name, age and gender. onCreateViewHolder inflates
 * passenger_details_item, PassengerViewHolder looks up the three text views, and onBindViewHolder
 * fills them from the PassengerModel at that position. The context is used only to look up colors.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.availableFlights.PassengerModel;

import java.util.ArrayList;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {
    ArrayList<PassengerModel> passengers;
    Context context;

    public PassengerAdapter(ArrayList<PassengerModel> passengers, Context context) {
        this.passengers = passengers;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final PassengerViewHolder holder, int position) {
        PassengerModel passengerModel = passengers.get(position);

        // Salutation, first, middle and last names are joined in that order with single spaces.
        String names = passengerModel.getSalutation() + " " + passengerModel.getFirstName() + " " + passengerModel.getMiddleName() + " " + passengerModel.getLastName();
        holder.namesText.setText(names);
        holder.ageText.setText(passengerModel.getAge());

        // A gender of "Click Here" is shown as an underlined accent-colored prompt, and any other
        // value is shown as plain black text. Both branches set the paint flags and color
        // explicitly because a recycled view may still carry the other style.
        if (passengerModel.getGender().equals("Click Here")) {
            holder.genderText.setText(passengerModel.getGender());
            // OR-ing the flag adds underline while keeping the view's other paint flags.
            holder.genderText.setPaintFlags(holder.genderText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.genderText.setTextColor(context.getResources().getColor(R.color.accent));
        } else {
            holder.genderText.setText(passengerModel.getGender());
            // AND-ing with the complement clears only the underline bit.
            holder.genderText.setPaintFlags(holder.genderText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            holder.genderText.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.passenger_details_item, parent, false);
        return new PassengerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    class PassengerViewHolder extends RecyclerView.ViewHolder {
        TextView ageText;
        TextView namesText;
        TextView genderText;

        public PassengerViewHolder(View itemView) {
            super(itemView);
            namesText = itemView.findViewById(R.id.textViewNames);
            ageText = itemView.findViewById(R.id.textViewAge);
            genderText = itemView.findViewById(R.id.textViewGender);
        }
    }
}
