/*
 * Binds a list of vehicle records, each a map of string fields, to RecyclerView cards inflated
 * from cvmyfastags. Each card shows the vehicle registration. Tapping the card opens
 * MyFASTagFullDetails with the registration, status, class, barcode and tag id passed as intent
 * extras. The list is held by reference, so the row count follows whatever the caller's list
 * holds.
 */
package com.ta.wallet.tawallet.agent.View.Activities.FASTag.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.FASTag.MyFASTagFullDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class FASTagVehicleAdapter extends RecyclerView.Adapter<FASTagVehicleAdapter.VehicleViewHolder> {
    Context context;
    ArrayList<HashMap<String,String>> vehicles;

    /**
     * The context is also the activity that launches the details screen, so it must be an
     * AgentBaseActivity or the cast in the tap handler fails with a ClassCastException.
     */
    public  FASTagVehicleAdapter(Context context, ArrayList<HashMap<String,String>> champions){
        this.context=context;
        this.vehicles = champions;

    }
    @Override
    public void onBindViewHolder(VehicleViewHolder holder, final int position) {
        // Every map needs all seven keys with non-null values; a missing key makes get return
        // null, and trim then throws a NullPointerException while the row binds.
        final String vehicleReg=vehicles.get(position).get("VehicleReg").trim();
        final String vehicleClass=vehicles.get(position).get("VehicleClass").trim();
        final String mobileNo=vehicles.get(position).get("Mobilenumber").trim();
        final String status=vehicles.get(position).get("Status").trim();
        final String orderid=vehicles.get(position).get("OrderID").trim();
        final String barcode=vehicles.get(position).get("Barcode").trim();
        final String fastagid=vehicles.get(position).get("FASTAGID").trim();


        holder.voucherName.setText(vehicleReg);

        // The listener captures this row's trimmed values. A recycled holder gets a new listener
        // on each bind, so a tap never launches with an earlier row's data.
        holder.statusCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              // The extra keys differ from the map keys: Status travels as trxnstatus, Barcode as
              // barcodestring and FASTAGID as fastagidstring.
              Intent i = new Intent(context,MyFASTagFullDetails.class);
              i.putExtra("vehicleReg",vehicleReg);
              i.putExtra("trxnstatus",status);
                i.putExtra("vehicleClass",vehicleClass);
                i.putExtra("barcodestring",barcode);
                i.putExtra("fastagidstring",fastagid);
              ((AgentBaseActivity) context).startActivity(i);
            }
        });
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cvmyfastags, parent, false);
          FASTagVehicleAdapter.VehicleViewHolder mh=new FASTagVehicleAdapter.VehicleViewHolder(view);

        return mh;
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    /**
     * Looks up the card's views once when the holder is created; onBindViewHolder then only sets
     * the registration text and the card's click listener.
     */
    class VehicleViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView voucherName,providerKeyView;
        public ImageView couponImage;
        public CardView statusCard;
        public View rootView;

        public VehicleViewHolder(View v){
            super(v);
            rootView = (View)v.findViewById(R.id.viewrecyclerview);
            voucherName=(CustomTextView)v.findViewById(R.id.tvVoucherName);
            providerKeyView=(CustomTextView)v.findViewById(R.id.providerKey);
            statusCard = (CardView)v.findViewById(R.id.cvWalletStatement);
            couponImage = (ImageView)v.findViewById(R.id.giftCouponImg);

        }


}
}
