/*
 * Renders one editable row per Rooms entry, labelled "Room 1", "Room 2" and so on, with adult and
 * child counts and plus and minus buttons. The adapter only displays the counts; each button and
 * the remove link forwards the view and row position to a StatementActionListener set through
 * setListener. The host then changes the list and notifies the adapter. Children add calls
 * onEditClick, children minus calls onItemClick, adult add calls onShareClick, adult minus calls
 * onPrintClick, and remove calls onRemoveClick.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.Hotel.Rooms;

import java.util.ArrayList;

public class RoomsAdapter extends RecyclerView.Adapter<RoomsAdapter.RoomsViewHolder> {
    /**
     * setListener must be called before the rows can be tapped, because the click handlers call
     * this listener without a null check.
     */
    private StatementActionListener listener;
    private final ArrayList<Rooms> rooms;
    private final Context context;

    public RoomsAdapter(ArrayList<Rooms> roomsList, Context context) {
        this.rooms = roomsList;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RoomsViewHolder holder, final int position) {
        // Positions are zero-based, so position 0 is labelled "Room 1".
        holder.roomLabel.setText("Room " + (position + 1));
        holder.adultCountText.setText(String.valueOf(rooms.get(position).getAdults()));
        holder.childrenCountText.setText(String.valueOf(rooms.get(position).getChildGuests()));
        // Each handler keeps the position passed to this bind, so after rooms are added or removed
        // the adapter must be notified for the rows to rebind and report the new index.
        holder.childrenAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditClick(v, position);
            }
        });
        holder.childrenMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        holder.adultAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClick(v, position);
            }
        });
        holder.adultMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPrintClick(v, position);
            }
        });
        holder.removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemoveClick(v, position);
            }
        });
    }

    @NonNull
    @Override
    public RoomsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.room_items_layout, parent, false);

        return new RoomsViewHolder(view);
    }

    public void setListener(StatementActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public class RoomsViewHolder extends RecyclerView.ViewHolder {
        TextView roomLabel, childrenCountText, adultCountText, removeText;
        ImageButton adultMinusButton, adultAddButton, childrenMinusButton, childrenAddButton;

        public RoomsViewHolder(View itemView) {
            super(itemView);
            roomLabel = itemView.findViewById(R.id.textViewRoomCount);
            childrenCountText = itemView.findViewById(R.id.childrenCount);
            adultCountText = itemView.findViewById(R.id.adultCount);
            removeText = itemView.findViewById(R.id.textViewRemove);
            adultMinusButton = itemView.findViewById(R.id.adultMinus);
            adultAddButton = itemView.findViewById(R.id.adultAdd);
            childrenMinusButton = itemView.findViewById(R.id.childrenMinus);
            childrenAddButton = itemView.findViewById(R.id.childrenAdd);
        }
    }
}
