/*
 * Shows merchants in a RecyclerView; each row has a name and a logo decoded from a Base64 string.
 * getFilter builds a MerchantFilter once, over the list held at that time. That filter assigns its
 * result directly to this adapter's merchants field and calls notifyDataSetChanged, so the rows
 * shown follow whatever list it last published.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.MerchantTable;

import java.util.ArrayList;

public class MerchantAdapter extends RecyclerView.Adapter<MerchantAdapter.MerchantViewHolder> implements Filterable {
    Context context;
    ArrayList<MerchantTable> merchants;
    MerchantFilter filter;

    public MerchantAdapter(ArrayList<MerchantTable> merchants, Context context){
        this.merchants = merchants;
        this.context = context;
    }

    @NonNull
    @Override
    public MerchantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.institution_list, parent, false);
        MerchantViewHolder mHolder = new MerchantViewHolder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MerchantViewHolder holder, int position) {
        MerchantTable merchant = merchants.get(position);
        holder.nameText.setText(merchant.getName());
        // When the logo is null, the image view is cleared, as in a new row.
        if(merchant.getLogo() != null){
            try{
                // The logo is decoded to bytes and loaded by Glide, center-cropped and sized to 96
                // by 96 pixels, with blank_3 shown until the image is ready. Invalid Base64
                // throws, and the exception is swallowed, leaving the row as it was.
                byte[] imgS = Base64.decode(merchant.getLogo(), Base64.DEFAULT);
                com.bumptech.glide.Glide
                        .with(context)
                        .load(imgS)
                        .centerCrop()
                        .override(96,96)
                        .placeholder(R.drawable.blank_3)
                        .into(holder.logoImage);
            } catch (Exception e){
                //no image
            }
        } else {
            // Clearing cancels any Glide load still pending for this view, so a late image meant
            // for a recycled row cannot land on it.
            com.bumptech.glide.Glide.with(context).clear(holder.logoImage);
            holder.logoImage.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // merchants is read without a null check, so both the constructor and the filter must
        // supply a list.
        return merchants.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is created on the first request and reused for every later one.
        if(filter == null){
            filter = new MerchantFilter(this, merchants);
        }

        return filter;
    }

    public class MerchantViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView logoImage;

        public MerchantViewHolder(@NonNull View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.imageView3);
            nameText = itemView.findViewById(R.id.institute_name);
        }
    }
}
