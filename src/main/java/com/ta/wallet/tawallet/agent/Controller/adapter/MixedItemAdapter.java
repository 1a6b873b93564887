/*
 * Shows one list that mixes passenger entries and plain text lines, choosing a layout per item by
 * its runtime type. getItemViewType maps each item to a type code, and onCreateViewHolder inflates
 * the matching layout and holder. onBindViewHolder then casts both the item and the holder back
 * according to that code. Passenger rows use the same name, age and gender display as the guest
 * list, including the underlined "Click Here" prompt; string rows just show the text.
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
import com.ta.wallet.tawallet.agent.Model.availableFlights.PassengerModel;

import java.util.ArrayList;

public class MixedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<Object> items;
    Context context;
    public MixedItemAdapter(ArrayList<Object> list, Context context) {
        this.items = list;
        this.context = context;
    }

    // 1 = passenger row, 2 = plain text row, 0 = anything else
    @Override
    public int getItemViewType(int position) {
        // The list is expected to hold only PassengerModel and String items, the two types that
        // both switches below handle.
        if (items.get(position) instanceof PassengerModel)
            return 1;
        else if (items.get(position) instanceof String)
            return 2;
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read from the holder rather than recomputed from the item, so the cast below
        // always matches the holder that was actually created.
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case 1:
                PassengerModel guest = (PassengerModel) items.get(position);
                PassengerViewHolder passengerViewHolder = (PassengerViewHolder) holder;

                // The name parts are joined with single spaces, so an empty middle name leaves a
                // double space between first and last name.
                passengerViewHolder.nameText.setText(guest.getSalutation() + " " + guest.getFirstName() + " " + guest.getMiddleName() + " " + guest.getLastName());
                passengerViewHolder.ageText.setText(guest.getAge());
                if (guest.getGender().equals("Click Here")) {
                    passengerViewHolder.genderText.setText(guest.getGender());
                    passengerViewHolder.genderText.setPaintFlags(passengerViewHolder.genderText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    passengerViewHolder.genderText.setTextColor(context.getResources().getColor(R.color.accent));
                } else {
                    passengerViewHolder.genderText.setText(guest.getGender());
                    // Underline and color are set in both branches because a recycled passenger
                    // row may still carry the "Click Here" prompt style.
                    passengerViewHolder.genderText.setPaintFlags(passengerViewHolder.genderText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    passengerViewHolder.genderText.setTextColor(context.getResources().getColor(R.color.black));
                }
                break;
            case 2:
                // For a String item, toString returns the same text unchanged.
                String text = items.get(position).toString();
                TextItemViewHolder textItemViewHolder = (TextItemViewHolder) holder;
                textItemViewHolder.textView.setText(text);
                break;

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // It is only assigned for view types 1 and 2.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.passenger_details_item, parent, false);

                viewHolder = new PassengerViewHolder(view, viewType);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.textview_layout, parent, false);

                viewHolder = new TextItemViewHolder(view, viewType);
                break;

        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PassengerViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, ageText, genderText;

        public PassengerViewHolder(View itemView, int holderType) {
            super(itemView);
            nameText = itemView.findViewById(R.id.textViewNames);
            ageText = itemView.findViewById(R.id.textViewAge);
            genderText = itemView.findViewById(R.id.textViewGender);
        }
    }

    public class TextItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextItemViewHolder(View itemView, int holdeType) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

}
