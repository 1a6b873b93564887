/*
 * Displays gift-voucher providers as cards, each built from a string map with service_provider,
 * provider_key and url entries. onBindViewHolder trims these values, loads the url image into the
 * card with Glide, and shows the provider name and key. A tap hands the key and image url to the
 * GiftVouchers activity, so the adapter must be created with that activity as its Context.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.GiftVouchers;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftVoucherAdapter extends RecyclerView.Adapter<GiftVoucherAdapter.GiftVoucherViewHolder> {
    Context context;
    ArrayList<HashMap<String, String>> items;
    String voucherCategory;

    public GiftVoucherAdapter(Context context, ArrayList<HashMap<String, String>> items, String voucherCategory) {
        this.context = context;
        this.items = items;
        this.voucherCategory = voucherCategory;
    }

    class GiftVoucherViewHolder extends RecyclerView.ViewHolder {
        public ImageView couponImage;
        public CustomTextView nameView;
        public CustomTextView keyView;
        public CardView cardView;

        public GiftVoucherViewHolder(final View view) {
            super(view);

            nameView = (CustomTextView) view.findViewById(R.id.tvVoucherName);
            keyView = (CustomTextView) view.findViewById(R.id.providerKey);
            cardView = (CardView) view.findViewById(R.id.cvWalletStatement);
            couponImage = (ImageView) view.findViewById(R.id.giftCouponImg);
        }

    }

    @Override
    public void onBindViewHolder(GiftVoucherViewHolder holder, int position) {
        // All three keys must be present in every map, since each value is trimmed without a null
        // check.
        final String serviceProvider = this.items.get(position).get("service_provider").trim();
        final String providerKey = this.items.get(position).get("provider_key").trim();
        final String url = this.items.get(position).get("url").trim();

        // Glide shows the placeholder and then a half-size thumbnail, cross-fades to the full
        // image, and caches both the original and the transformed image on disk, so rebinding a
        // recycled card is quick.
        Glide.with(context).load(url).thumbnail(0.5f).transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.giftvoucher).into(holder.couponImage);

        holder.nameView.setText(serviceProvider);
        holder.keyView.setText(providerKey);

        // Each bind sets a fresh listener over the final locals, so a recycled card always reports
        // the item it currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((GiftVouchers) context).openVoucherSenderDetails(providerKey, url);
            }
        });
    }

    @Override
    public GiftVoucherViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_voucher_card_view_adapter, parent, false);
        GiftVoucherViewHolder vh = new GiftVoucherViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
