/*
 * Presents a hotel's room types as a single-choice list with price, refund rule and title-cased
 * bed type, and taps on a row's text open dialogs for inclusions and the cancellation policy. The
 * constructor requires the context to implement OnRoomSelectedListener and throws otherwise;
 * binding also casts the same context to AgentBaseActivity to format prices. selectedPosition
 * decides which radio button is checked when rows bind, and a radio tap stores the tapped position
 * there and reports it to the listener. The dialog methods return Dialogs that are not yet shown;
 * the click handlers call show on them.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.Hotel.RoomDetail;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;

public class RoomTypeAdapter extends RecyclerView.Adapter<RoomTypeAdapter.RoomTypeViewHolder> {
    private final ArrayList<RoomDetail> rooms;
    /**
     * Starts at 0, so the first room is shown as checked until the user picks another.
     */
    private int selectedPosition = 0;
    private final OnRoomSelectedListener listener;
    Context context;

    public interface OnRoomSelectedListener {
        void onRoomSelected(int position);
    }

    public RoomTypeAdapter(ArrayList<RoomDetail> roomDetails, Context context) {
        this.rooms = roomDetails;
        this.context = context;
        if (context instanceof OnRoomSelectedListener)
            this.listener = (OnRoomSelectedListener) context;
        else throw new RuntimeException(context.toString() + " must implement onCheckedRoomListener");

    }

    // Capitalizes the first letter of every space-separated word
    public static String toTitleCase(String str) {

        StringBuilder ret = new StringBuilder();
        boolean capitalize = true;
        // Every space character sets the flag, so the next non-space character is title-cased:
        // "king bed" becomes "King Bed". Later letters in a word are left as they are, so "KING"
        // stays "KING".
        for (char c : str.toCharArray()) {
            if (Character.isSpaceChar(c))
                capitalize = true;
            else if (capitalize) {
                c = Character.toTitleCase(c);
                capitalize = false;
            }
            ret.append(c);
        }

        return ret.toString();
    }

    @Override
    public void onBindViewHolder(RoomTypeViewHolder holder, int position) {
        // Any failure while binding, such as a context that is not an
        // AgentBaseActivity, is logged and the row keeps what was already set.
        try {
            holder.radioButton.setText(rooms.get(position).getRoomType());
            // The room's net total is formatted by the host activity's formater and prefixed with
            // a currency sign.
            holder.priceText.setText("\u20B9" + ((AgentBaseActivity) context).formater.format(rooms.get(position).getRoomNetTotal()));
            // This is set on every bind so a recycled row does not keep the checked state of the
            // room it showed before.
            holder.radioButton.setChecked(selectedPosition == position);
            holder.noteText.setText(rooms.get(position).getRefundRule());
            // A null bed type shows as empty text instead of being passed to toTitleCase.
            holder.bedTypeText.setText(rooms.get(position).getBedType() != null ? toTitleCase(rooms.get(position).getBedType()) : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class RoomTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RadioButton radioButton;
        TextView priceText, policiesText, amenitiesText, noteText, bedTypeText;

        public RoomTypeViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioRoomType);
            priceText = itemView.findViewById(R.id.TextViewPrice);
            policiesText = itemView.findViewById(R.id.TextViewPolicies);
            amenitiesText = itemView.findViewById(R.id.TextViewAmenities);
            noteText = itemView.findViewById(R.id.TextViewNote);
            bedTypeText = itemView.findViewById(R.id.TextViewBedType);
            radioButton.setOnClickListener(this);
            amenitiesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the inclusions belong to the row as it
                    // is currently placed.
                    String inclusions = rooms.get(getAdapterPosition()).getInclusions();
                    String[] inclusion;
                    if (!inclusions.isEmpty()) {
                        // Each comma-separated part becomes one dialog entry, so "WiFi,Breakfast"
                        // lists two items; spaces after the commas are kept in the entries.
                        inclusion = inclusions.split(",");
                        showInclusions(inclusion).show();
                    } else {
                        // An empty string is replaced by a single "Not Available" entry, so the
                        // dialog always has at least one item.
                        inclusions = "Not Available";
                        inclusion = inclusions.split(",");
                        showInclusions(inclusion).show();
                    }

                }
            });
            policiesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String policy = rooms.get(getAdapterPosition()).getRoomCancellationPolicy();
                    // An empty policy shows a toast instead of an empty dialog.
                    if (!policy.isEmpty())
                        showCancellationPolicy(policy).show();
                    else
                        Toast.makeText(context, "Cancellation policy not provided by the operator", Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == radioButton.getId()) {
                // The choice is stored so later binds check this row, and the same position is
                // passed to the host.
                selectedPosition = getAdapterPosition();
                listener.onRoomSelected(getAdapterPosition());
            }
        }
    }

    public Dialog showCancellationPolicy(String stringBuilder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Cancellation Policy");
        builder.setMessage(stringBuilder);
        return builder.create();
    }

    public Dialog showInclusions(String[] inclusions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Tapping an entry closes the dialog, which is the default for AlertDialog list items; the
        // handler itself does nothing else.
        builder.setTitle("Inclusions").setItems(inclusions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        return builder.create();

    }

    @Override
    public RoomTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_type_item, parent, false);
        return new RoomTypeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }
}
