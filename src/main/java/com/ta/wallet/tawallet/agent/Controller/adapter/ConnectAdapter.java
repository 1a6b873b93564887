/*
 * Shows a list of Table entries as rows, each with a remote logo and the entry's name.
 * onCreateViewHolder inflates ta_connect_items, and ConnectViewHolder finds its image and text
 * views once per inflated row. onBindViewHolder then fills those views for a position, and
 * getItemCount reports the list size, so the RecyclerView only asks for positions inside the list.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.Table;

import java.util.ArrayList;

public class ConnectAdapter extends RecyclerView.Adapter<ConnectAdapter.ConnectViewHolder> {
    ArrayList<Table> tables;
    Context context;

    public ConnectAdapter(Context context,ArrayList<Table> tables) {
        this.context = context;

        this.tables = tables;
    }



    @Override
    public void onBindViewHolder(final ConnectViewHolder holder, int position) {




        // Glide loads the 192 image URL off the main thread: a half-resolution thumbnail appears
        // first, the full image cross-fades in, the placeholder shows until then, and all versions
        // are cached on disk so scrolling back avoids refetching.
        Glide.with(context)
                .load(tables.get(position).getImageUrl192())
                .thumbnail(0.5f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.taconnect)
                .into(holder.logoImage);

        holder.titleText.setText(tables.get(position).getName());



    }



    @Override
    public ConnectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ta_connect_items, parent, false);
        return new ConnectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tables.size();
    }

    public class ConnectViewHolder extends RecyclerView.ViewHolder {

        ImageView logoImage;
        TextView titleText;

        public ConnectViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in ta_connect_items, or the fields stay null and binding fails.
            logoImage = (ImageView) itemView.findViewById(R.id.imageView2);
            titleText = (TextView) itemView.findViewById(R.id.textView);



        }

    }
}
