/*
 * Lists the boarding points held in the application-wide GlobalClass, showing each point's name
 * and its departure time, which is stored as a minute count and formatted for display. Tapping a
 * row copies every field of that point into GlobalClass, where later booking screens read them. It
 * then either opens the personal-details screen, when the host is the seat-selection activity, or
 * calls onBoardingPointChanged on the host, when the host is the confirmation activity. The list
 * reference is taken from GlobalClass once, in the constructor.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketConfirmation;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketPersonalDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketSeatSelection;

import java.util.ArrayList;
import java.util.HashMap;

public class BoardingPointAdapter extends RecyclerView.Adapter<BoardingPointAdapter.BoardingPointViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> items;
    GlobalClass globalClass;
    AppUtils utils = new AppUtils();
    /**
     * Scratch fields shared by binding and the click handler; each click overwrites them with the
     * tapped row's values just before they are copied into GlobalClass.
     */
    String location, bpId, time, bpName, prime, landmark, address, contactNumber;
    int position;

    public BoardingPointAdapter(Context context) {
        this.context = context;
        globalClass = ((GlobalClass) context.getApplicationContext());
        items = new ArrayList<>();
        // Replaces the empty list made above with GlobalClass's list; getItemCount calls size() on
        // it, so GlobalClass must return a non-null list.
        items = globalClass.getBoardingPoints();
    }

    @Override
    public void onBindViewHolder(final BoardingPointViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        this.position = position;

        time = items.get(position).get("time");
        bpName = items.get(this.position).get("bpName");

        // The raw "time" value must be an integer minute count; a missing or non-numeric value
        // makes parseInt throw during binding.
        time = AppUtils.formatMinutesAsTime(Integer.parseInt(time));
        holder.boardingPointName.setText(bpName);
        holder.boardingTime.setText(time);

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String BoardingPointName = holder.boardingPointName.getText().toString().trim();

                // Reads from the final position parameter captured when this row was bound, not
                // from the shared position field, which holds whichever row was bound last.
                location = items.get(position).get("location");
                bpId = items.get(position).get("bpId");
                time = items.get(position).get("time");
                // Formatted again here so that GlobalClass receives the display form of the time,
                // not the raw minute count.
                time = AppUtils.formatMinutesAsTime(Integer.parseInt(time));
                bpName = items.get(position).get("bpName");
                address = items.get(position).get("address");
                contactNumber = items.get(position).get("contactNumber");
                landmark = items.get(position).get("landmark");
                prime = items.get(position).get("prime");

                globalClass.setBoardingPointName(bpName);
                globalClass.setBoardingTime(time);
                globalClass.setBpId(bpId);
                globalClass.setLandmark(landmark);
                globalClass.setContactNumber(contactNumber);
                globalClass.setLocation(location);
                globalClass.setAddress(address);
                globalClass.setPrime(prime);

                // With any other host context the selection is still stored in GlobalClass, but no
                // screen is opened and no callback runs.
                if (context instanceof BusTicketSeatSelection) {
                    context.startActivity(new Intent(context, BusTicketPersonalDetails.class));
                } else if (context instanceof BusTicketConfirmation) {
                    ((BusTicketConfirmation) context).onBoardingPointChanged();
                }

            }
        });
    }

    @Override
    public BoardingPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_row_item_for_boardingpoints, parent, false);
        return new BoardingPointViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BoardingPointViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView boardingPointName, boardingTime;
        public RelativeLayout rowLayout;

        public BoardingPointViewHolder(View v) {
            super(v);
            boardingPointName = (CustomTextView) v.findViewById(R.id.textItemBoardingPoint);
            boardingTime = (CustomTextView) v.findViewById(R.id.textViewBoardingTime);
            rowLayout = (RelativeLayout) v.findViewById(R.id.rlboardingpoint);
        }
    }
}
