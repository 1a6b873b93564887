/*
 * Lists recent recharge transactions and reports taps to the hosting screen. The constructor
 * requires the context to implement MnpItemClickListener. When filterBa is true, onBindViewHolder
 * fills only rows whose integration is "BA" (number, last amount and date, optional name, operator
 * logo chosen from the description) and collapses all other rows to zero size. A tap converts the
 * transaction date, counts days to today with daysBetween, and passes the transaction plus whether
 * that count is 56 or more to onItemClick2. Each holder keeps its inflated layout params so a
 * collapsed row can be restored when it is reused.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.ContactsModel;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MnpRecentAdapter extends RecyclerView.Adapter<MnpRecentAdapter.MnpViewHolder> {
    ArrayList<RechargeTransactions> transactions;
    Context context;
    MnpItemClickListener itemClickListener;
    com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper dateConverter = new com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper();
    String label;
    /**
     * The pattern "0" prints no decimal digits, so an amount of 239.0 is shown as "239".
     */
    DecimalFormat integerFormat=new DecimalFormat("0");

    /**
     * When true, bind shows only transactions whose integration is "BA" and hides the rest.
     */
    Boolean filterBa;
    ArrayList<ContactsModel> contacts;

    /**
     * The context is kept both for Glide and as the click listener, so it must be an object that
     * implements MnpItemClickListener. Otherwise the constructor throws before the adapter can be
     * used.
     */
    public MnpRecentAdapter(ArrayList<RechargeTransactions> transactions, Context context,String label,Boolean filterBa,ArrayList<ContactsModel> contacts) {
        this.context = context;

        this.transactions = transactions;
        this.label=label;
        this.filterBa=filterBa;
        this.contacts=contacts;

        if(context instanceof MnpItemClickListener){
            itemClickListener=(MnpItemClickListener)context;
        }
        else{
            throw new RuntimeException(context.toString()+" must implement mnpOnItemClick");
        }
    }

    /**
     * Parses both strings with the dd-MM-yyyy pattern and subtracts their epoch milliseconds. The
     * result is positive when d2 is later, so a d2 that falls 57 days after d1 returns 57.
     */
    public int daysBetween(String d1, String d2) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date date1 = null;
        Date date2=null;
        try {
            date1 = sdf.parse(d1);
            date2 = sdf.parse(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = date2.getTime() - date1.getTime();
        System.out.print(diff / (24 * 60 * 60 * 1000) + " days, ");

        // Integer division by 86,400,000 ms truncates partial days, so a gap of 23 hours gives 0.
        long daysDiff=diff / (24 * 60 * 60 * 1000);
        return (int) daysDiff;
    }



    public interface MnpItemClickListener{
        void onItemClick2(RechargeTransactions rechargeTransactions, boolean selectBoolean);
    }


    @Override
    public void onBindViewHolder(final MnpViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            try {

                if(filterBa){

                    // The null check comes first because equalsIgnoreCase is called on the value.
                    // The comparison ignores case, so "ba" also matches.
                    if (transactions.get(position).getIntegration()!=null && transactions.get(position).getIntegration().equalsIgnoreCase("BA")){

                        // A recycled holder may have been collapsed by the non-BA branch, so
                        // visibility and the saved layout params are restored before the row is
                        // filled.
                        holder.layoutContainer.setVisibility(View.VISIBLE);
                        holder.itemView.setVisibility(View.VISIBLE);
                        holder.itemView.setLayoutParams(holder.originalParams);

                        holder.mobileText.setText(transactions.get(position).getMobile());
                        // Builds a string such as "Last Recharge: ₹239 on 05 Mar 2024".
                        // dateConverter reformats the transaction timestamp from
                        // yyyy-MM-dd'T'HH:mm:ss to dd MMM yyyy.
                        holder.providerText.setText("Last Recharge: "+"\u20B9"+integerFormat.format(transactions.get(position).getAmount())+" on "+ dateConverter.reformatDate(transactions.get(position).getTrxnDate(),"yyyy-MM-dd'T'HH:mm:ss","dd MMM yyyy"));
                        // The name view is hidden when there is no name, so a reused row never
                        // shows the name of an earlier transaction.
                        if (transactions.get(position).getName()!=null){

                            holder.nameText.setVisibility(View.VISIBLE);
                            holder.nameText.setText(transactions.get(position).getName());
                        }
                        else {
                            holder.nameText.setVisibility(View.GONE);
                        }

                        // The description is compared, ignoring case, against five operator codes
                        // to pick a logo address. For any other description s stays null and no
                        // remote logo is requested.
                        String s=null;

                        if (transactions.get(position).getDescription().equalsIgnoreCase("AIRTEL")){
                            s="https://cdn.payments.example/billerimages/mobilerecharge/airtel.png";

                        }
                        else if (transactions.get(position).getDescription().equalsIgnoreCase("JIO")){
                            s="https://cdn.payments.example/billerimages/mobilerecharge/jio.png";

                        }

                        else if (transactions.get(position).getDescription().equalsIgnoreCase("VI")){

                            s="https://cdn.payments.example/billerimages/mobilerecharge/vi.png";

                        }

                        else if (transactions.get(position).getDescription().equalsIgnoreCase("BSNL")){
                            s="https://cdn.payments.example/billerimages/mobilerecharge/bsnl.png";


                        }
                        else if (transactions.get(position).getDescription().equalsIgnoreCase("MTNL")){

                            s="https://cdn.payments.example/billerimages/mobilerecharge/mtnl.png";
                        }

                        Glide.with(context)
                                .load(s)
                                .thumbnail(0.5f)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.pay_bill_3)
                                .into(holder.logoImage);


                        // Setting a listener on every bind replaces the one left by an earlier
                        // position on a recycled view.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String dateStr = transactions.get(position).getTrxnDate();
                                String dateTimeInputPattern = "yyyy-MM-dd'T'HH:mm:ss";
                                String settlementDateOuputPattern = "dd-MM-yyyy";
                                // The transaction date and today's date are both brought to
                                // dd-MM-yyyy, the one pattern daysBetween parses. Dropping the
                                // time of day makes the count whole calendar days.
                                String formatedTransfer=dateConverter.reformatDate(dateStr,dateTimeInputPattern,settlementDateOuputPattern);
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                String currentDate = sdf.format(new Date());

                                // For example, a recharge made 56 calendar days ago gives 56 and
                                // passes true, while 55 days gives 55 and passes false.
                                int days=daysBetween(formatedTransfer,currentDate);

                                // tell the listener whether the last recharge is at least 56 days old
                                if (days>=56){

                                    itemClickListener.onItemClick2(transactions.get(position),true);

                                }

                                else {
                                    itemClickListener.onItemClick2(transactions.get(position),false);

                                }



                            }
                        });

                    }
                    else {
                            // GONE alone does not reliably stop the row from taking space in the
                            // list, so zero-size layout params are also set. The params saved in
                            // the holder undo this when the holder is reused for a BA row.
                            holder.layoutContainer.setVisibility(View.GONE);
                            holder.itemView.setVisibility(View.GONE);
                            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    }


                }

            } catch (Exception e) {

                // A failure while binding one row is printed and swallowed, so the list keeps
                // drawing the other rows.
                e.printStackTrace();
                "Exception--".concat(e.toString());
            }




    }


    @Override
    public MnpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the row the parent's layout params,
        // which the holder then saves.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mnp_ba_recent_adapter, parent, false);
        return new MnpViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    class MnpViewHolder extends RecyclerView.ViewHolder {
        CustomTextView mobileText;
        CustomTextView providerText;
        CustomTextViewBold nameText;

        ImageView logoImage;
        CoordinatorLayout layoutContainer;
        /**
         * These are the params from inflation, captured before any bind can replace them with
         * zero-size ones.
         */
        ViewGroup.LayoutParams originalParams;

        public MnpViewHolder(View itemView) {
            super(itemView);
            mobileText = (CustomTextView) itemView.findViewById(R.id.recent_mobilenumber);
            providerText = (CustomTextView) itemView.findViewById(R.id.recent_serviceprovider);
            nameText = (CustomTextViewBold) itemView.findViewById(R.id.recent_name);

            logoImage=itemView.findViewById(R.id.url_image);

            layoutContainer=itemView.findViewById(R.id.coordinatorlayout);
            // Read in the constructor, before any collapse, so bind always has the full-size
            // params to restore.
            originalParams=itemView.getLayoutParams();
        }

    }
}
