/*
 * Shows one image per URL in the given array, and the array's length sets the row count. Each
 * bound row loads its URL into the row's image through Glide.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ta.wallet.tawallet.R;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolder> {
    private final Context context;
    private final String[] photoUrls;

    public PhotosAdapter(Context context, String[] photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;
    }

    @Override
    public PhotosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_item_view, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotosAdapter.ViewHolder holder, int position) {
        String url = photoUrls[position];
        // Glide shows the placeholder while loading and center-crops the result to fill the view.
        // Loading into a recycled ImageView replaces that view's earlier request, so a slow image
        // cannot land in the wrong row.
        Glide.with(this.context).load(url).placeholder(R.drawable.no_image_placeholder).centerCrop().into(holder.imageViewDescr);
    }

    @Override
    public int getItemCount() {
        return photoUrls.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.imageViewDescr)
        ImageView imageViewDescr;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
