/*
 * Renders boarding points as rows and, on a tap, copies that point's details into the
 * application-wide GlobalClass before moving the booking flow on. onCreateViewHolder inflates a
 * row whose views ButterKnife binds in ViewHolder, and onBindViewHolder fills them from
 * boardingPoints and attaches the click handler. What happens after a tap depends on the host
 * context: seat selection and RedbusBoardingActivityNew open BusTicketPersonalDetails, while
 * BusTicketConfirmation is told through onBoardingPointChanged. The host must also implement
 * BoardingPointListener, and the application object must be a GlobalClass.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Model.RedbusBoardingPointsmodel;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketConfirmation;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketPersonalDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketSeatSelection;

import java.util.ArrayList;

public class RedbusBoardingAdapter extends RecyclerView.Adapter<RedbusBoardingAdapter.ViewHolder> {
    private final Context context;
    public ArrayList<RedbusBoardingPointsmodel> boardingPoints;
    BoardingPointListener listener;
    /**
     * -1 means no row is chosen; only the ViewHolder's own listener changes it.
     */
    public int selectedPosition =-1;
    /**
     * Scratch copies of the tapped point's fields, overwritten on each click before being pushed
     * into globalClass.
     */
    String bpId,bpName,address,contactNumber;
    String location,prime,boardingTime,landmark;
    GlobalClass globalClass;
    /**
     * Holds the position of the most recent bind, not of any particular row.
     */
    int position;
    public interface BoardingPointListener
    {
        void onBoardingPointSelected(RedbusBoardingPointsmodel boardingpointsModel);
    }
    public RedbusBoardingAdapter(Context context, ArrayList<RedbusBoardingPointsmodel> boardingPoints) {
        this.context = context;
        this.boardingPoints = boardingPoints;
        // The cast requires the application object to be a GlobalClass; otherwise construction
        // fails with ClassCastException.
        globalClass = (GlobalClass) this.context.getApplicationContext();

        // Any host that does not implement BoardingPointListener is rejected at construction, so
        // listener is never null afterwards.
        if (context instanceof BoardingPointListener){
            this.listener = (BoardingPointListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onnBoardingPointInteraction");
        }
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
         this.position = position;
        // For a point named Others in any case, the address takes the name's place in both the
        // title and the icon letter. For example, bpName "OTHERS" with address "Bus Stand" shows
        // "Bus Stand" and "B". The chosen string must be non-empty, since substring(0, 1) throws
        // on an empty one.
        if (boardingPoints.get(position).getBpName().equalsIgnoreCase("Others")){
            holder.mTextViewPlace.setText(boardingPoints.get(position).getAddress());
            holder.micon_text.setText(boardingPoints.get(position).getAddress().substring(0, 1));
        }
        else {
            holder.mTextViewPlace.setText(boardingPoints.get(position).getBpName());
            holder.micon_text.setText(boardingPoints.get(position).getBpName().substring(0, 1));
        }

        holder.mtextViewPlacelocation.setText(boardingPoints.get(position).getLandmark());
        // getTime is a numeric string that is parsed to an int, e.g. "540" becomes 540, and then
        // formatted by WalletDialogHelper, so a non-numeric value throws NumberFormatException.
        holder.mTextViewBoardingTime.setText(WalletDialogHelper.formatMinutesAsTime(Integer.parseInt(boardingPoints.get(position).getTime())));

        holder.micon_profile.setImageResource(R.drawable.bg_circle);
        holder.micon_profile.setColorFilter(MaterialColors.getMaterialColor("400", context));

        holder.mllboardingpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.mTextViewPlace.getText().toString().trim();

                // The handler reads the list at the position captured when the row was bound, not
                // at the holder's current adapter position.
                location = boardingPoints.get(position).getLocation();
                bpId = boardingPoints.get(position).getBpId();
                boardingTime = boardingPoints.get(position).getTime();
                boardingTime=WalletDialogHelper.formatMinutesAsTime(Integer.parseInt(boardingPoints.get(position).getTime()));
                bpName = boardingPoints.get(position).getBpName();
                address = boardingPoints.get(position).getAddress();
                contactNumber = boardingPoints.get(position).getContactNumber();
                landmark = boardingPoints.get(position).getLandmark();
                prime = boardingPoints.get(position).getPrime();

                // All eight values are written before the navigation below, so whichever screen
                // opens or is notified already sees the new boarding point. The stored time is the
                // formatted string, not the raw value from getTime.
                globalClass.setBoardingPointName(bpName);
                globalClass.setBoardingTime(boardingTime);
                globalClass.setBoardingPointId(bpId);
                globalClass.setBoardingLandmark(landmark);
                globalClass.setBoardingContactNumber(contactNumber);
                globalClass.setBoardingLocation(location);
                globalClass.setBoardingAddress(address);
                globalClass.setBoardingPrime(prime);

                // A host of any other type gets the saved values but no navigation.
                if (context instanceof BusTicketSeatSelection){
                    context.startActivity(new Intent(context,BusTicketPersonalDetails.class));
                }
                else if(context instanceof BusTicketConfirmation){
                    ((BusTicketConfirmation)context).onBoardingPointChanged();
                }
                else if(context instanceof RedbusBoardingActivityNew){
                    ((RedbusBoardingActivityNew)context).startActivity(new Intent(context,BusTicketPersonalDetails.class));
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.redbus_boarding_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return boardingPoints.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewPlace)
        TextView mTextViewPlace;
        @BindView(R.id.textViewPlacelocation)
        TextView mtextViewPlacelocation;
        @BindView(R.id.textViewBoardingTime)
        TextView mTextViewBoardingTime;
        @BindView(R.id.llboardingpoint)
        LinearLayout mllboardingpoint;
        @BindView(R.id.icon_profile)
        ImageView micon_profile;
        @BindView(R.id.icon_text)
        TextView micon_text;

        public ViewHolder(View itemView) {
            super(itemView);
            // Populates the @BindView fields above from itemView; until this runs they are null.
            ButterKnife.bind(this, itemView);
            // This listener is created but never attached to a view.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the tapped row, refreshes every row, then reports that row's model
                    // to the host listener.
                    outerAdapter().selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    listener.onBoardingPointSelected(boardingPoints.get(selectedPosition));
                }
            };
        }

        private RedbusBoardingAdapter outerAdapter() {
            return RedbusBoardingAdapter.this;
        }
    }


}
