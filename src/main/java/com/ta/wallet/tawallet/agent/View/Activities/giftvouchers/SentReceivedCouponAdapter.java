/*
 * Fills RecyclerView card rows from a list of string maps, one map per coupon. onCreateViewHolder
 * inflates the row layout, and the holder looks up its views once and saves the divider's original
 * background. onBindViewHolder reads the row's map and loads the coupon image with Glide. It marks
 * the row received or sent by comparing ReceiverMobile with the signed-in number from the
 * GlobalClass application object, formats amounts to two decimals, rewrites the date and wires the
 * two buttons. The statement button casts the context to AgentBaseActivity, so the adapter is
 * meant to be built with such an activity.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.other.TextDrawable;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SentReceivedCouponAdapter extends RecyclerView.Adapter<SentReceivedCouponAdapter.CouponViewHolder>{

    /**
     * Held by reference and indexed by row position. Every map must carry the thirteen keys read
     * in onBindViewHolder with non-null values, because each value is trimmed.
     */
    ArrayList<HashMap<String,String>> items;
    Context context;
    GlobalClass globalClass;
    /**
     * Used only by openServiceDetails to show a coupon's description.
     */
    WalletDialogHelper couponActions = new WalletDialogHelper();
    /**
     * The pattern always gives two decimals, e.g. 150 becomes 150.00 and 99.5 becomes 99.50.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    public SentReceivedCouponAdapter(Context context, ArrayList<HashMap<String,String>> items){


        this.context = context;
        // The cast throws ClassCastException unless the application object is a GlobalClass. That
        // object supplies the signed-in mobile number that decides each row's direction.
        globalClass  =(GlobalClass)context.getApplicationContext();
        this.items = items;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {

        // A missing key or null value throws NullPointerException here. The keys match those
        // SentReceivedGiftCoupons.showCoupons puts into each map, including the derived date and
        // firstfivetime.
        String provider = items.get(position).get("service_provider").trim();
        String to_number = items.get(position).get("ReceiverMobile").trim();
        String toname = items.get(position).get("ReceiverName").trim();
        String cardNo = items.get(position).get("CardNo").trim();
        String date = items.get(position).get("InsertDatetime").trim();
        String amt = items.get(position).get("Amount").trim();
        String balance = items.get(position).get("GiftCardBalance").trim();
        String Description = items.get(position).get("Service_Desc").trim();
        String flag = items.get(position).get("Flag").trim();
        String cvtype = items.get(position).get("service_type").trim();
        String URL = items.get(position).get("URL").trim();
        String date_mod = items.get(position).get("date").trim();
        String time_mod = items.get(position).get("firstfivetime").trim();

        // The giftvoucher drawable shows while the URL loads. thumbnail(0.5f) asks for a half-size
        // preview first, and DiskCacheStrategy.ALL keeps both the fetched data and the decoded
        // result on disk.
        Glide.with(context)
             .load(URL)
             .thumbnail(0.5f)
             .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .placeholder(R.drawable.giftvoucher)
             .into(holder.couponImage);

        // A coupon whose receiver is the signed-in user was received, otherwise it was sent
        if(to_number.equalsIgnoreCase(globalClass.getMobileNumber())){

            // A received row shows only the Flag text, a grey down-arrow icon and green arrow
            // text.
            holder.fromText.setText(flag);
            String downArrow = context.getString(R.string.downArrow);
            TextDrawable drawable = TextDrawable.builder().build(downArrow, context.getResources().getColor(R.color.cb_grey));
            holder.directionIcon.setImageDrawable(drawable);
            holder.arrowText.setText(R.string.downArrow);
            holder.arrowText.setTextColor(Color.GREEN);
        }else{

            // A sent row appends the receiver after a blank line, giving Flag, then "To:
            // name(number)", plus a saffron up-arrow icon and red arrow text.
            holder.fromText.setText(flag+"\n\nTo: "+toname+"("+to_number+")");
            String upArrow = context.getString(R.string.upArrow);
            TextDrawable drawable = TextDrawable.builder().build(upArrow, context.getResources().getColor(R.color.saffron));
            holder.directionIcon.setImageDrawable(drawable);
            holder.arrowText.setText(R.string.upArrow);
            holder.arrowText.setTextColor(Color.RED);
        }

        // If Amount is not numeric, parsing throws and the trimmed raw text is shown unchanged;
        // "250" becomes "250.00".
        try{
            Double am = Double.parseDouble(amt);
            amt = df.format(am);
        }catch (Exception e){

        }

        // Same handling as the amount: a non-numeric balance is shown as received.
        try{
            Double bal = Double.parseDouble(balance);
            balance = df.format(bal);
        }catch (Exception e){

        }

        // Starts as the current moment, so if date_mod fails to parse, the row shows today's date
        // instead.
        Date date_mod_for_design=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

        try {
            date_mod_for_design=sdf.parse(date_mod);
        }catch(ParseException ex){

            ex.printStackTrace();
        }

        // Turns the year-month-day value from the map into day-month-year with dashes for display.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String strDate = dateFormat.format(date_mod_for_design);

        holder.amountText.setText("Amount: ₹" + amt);
        holder.balanceText.setText("Available Coupon Balance: ₹" + balance);
        holder.statusText.setText(provider);
        holder.transIdText.setText("Card No : "+cardNo);
        holder.dateText.setText("Date : "+strDate);
        holder.timeText.setText("Time : "+time_mod);

        // Opens WalletDialogHelper's dialog with this row's Service_Desc text.
        holder.knowMoreButton.setOnClickListener(view ->
                openServiceDetails(Description,view));

        holder.statementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    // Sends the row's card number under the extra key "CardNo". If the context is
                    // not an AgentBaseActivity, the cast throws and the exception is only printed.
                    Intent i=new Intent(context,GiftCouponTransactionStatement.class);
                    i.putExtra("CardNo",cardNo);
                    ((AgentBaseActivity)context).startActivity(i);

                }catch (Exception ae){

                    ae.printStackTrace();
                }
            }
        });

        // Only Food Coupon recolours the divider. Other types get the layout's divider background back.
        if(cvtype.equalsIgnoreCase("Food Coupon")){

            holder.divider.setBackground(new ColorDrawable(Color.rgb(255, 153, 0)));
        }else{

            // Holders are recycled, so this reset is needed. Without it, a row reused from a Food
            // Coupon would keep the orange divider.
            holder.divider.setBackground(holder.dividerBackground);
        }
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_sentreceivedgiftitems, parent, false);

        return new CouponViewHolder(view);
    }

    /**
     * The view argument is not read; only the text reaches the dialog.
     */
    private void openServiceDetails(String text,View view) {

        couponActions.showLoadingDialog(context,text);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each row view once, so binds only set values.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder{

        private final CardView cardView;
        private final CustomTextView statusText;
        private final View divider;
        private final Drawable dividerBackground;
        private final LinearLayout receivedSentLayout;
        private final ImageView directionIcon;
        private final CustomTextView fromText;
        private final CustomTextView transIdText;
        private final CustomTextView dateText;
        private final CustomTextView timeText;
        private final CustomTextView amountText;
        private final CustomTextView balanceText;
        private final Button knowMoreButton;
        private final Button statementButton;
        private final TextView arrowText;
        private final ImageView couponImage;

        public CouponViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cvWalletStatement);
            statusText = itemView.findViewById(R.id.tvTrxnStatus);
            divider = itemView.findViewById(R.id.viewrecyclerview);
            // Captured when the holder is created, before any bind can recolour the divider, so
            // later binds can restore it.
            dividerBackground = divider.getBackground();
            receivedSentLayout = itemView.findViewById(R.id.llreceivedsent);
            directionIcon = itemView.findViewById(R.id.sentRecIcon);
            fromText = itemView.findViewById(R.id.tvTrxnRecSentFrom);
            transIdText = itemView.findViewById(R.id.tvTransID);
            dateText = itemView.findViewById(R.id.cdValueDate);
            timeText = itemView.findViewById(R.id.cdValueTime);
            amountText = itemView.findViewById(R.id.tvValueAmount);
            balanceText = itemView.findViewById(R.id.tvAvlValueAmount);
            knowMoreButton = itemView.findViewById(R.id.tvKnowMore);
            statementButton =itemView.findViewById(R.id.tvCouponStatement);
            arrowText = itemView.findViewById(R.id.tvsentRecarrows);
            couponImage = itemView.findViewById(R.id.giftCouponImg);
        }
    }
}
