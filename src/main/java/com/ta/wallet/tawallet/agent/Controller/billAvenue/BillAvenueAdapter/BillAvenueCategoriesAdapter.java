/*
 * Fills a RecyclerView with one card per bill category, each showing the category's image and
 * name. The list is held by reference, so getItemCount and binding read its current contents, and
 * the owner must notify the adapter after changing it. onCreateViewHolder inflates the item layout
 * and the holder looks up the icon and label once, so onBindViewHolder only sets data.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueCategories;

import java.util.ArrayList;

public class BillAvenueCategoriesAdapter extends RecyclerView.Adapter<BillAvenueCategoriesAdapter.CategoryViewHolder> {

    Context context;
    ArrayList<BillAvenueCategories> categories;

    public BillAvenueCategoriesAdapter(Context context, ArrayList<BillAvenueCategories> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {

        // Glide first shows a half-size thumbnail of the getImage192 source and crops the result
        // to fill the icon. It caches both the original and the resized image on disk, and shows
        // the taconnect drawable until loading finishes.
        Glide.with(context).load(categories.get(position).getImage192())
                .thumbnail(0.5f)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.taconnect)
                .into(holder.icon);

        holder.label.setText(categories.get(position).getCategory());
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_bill_avenue_home_adapter, parent, false);

        return new CategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView label;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.imageView2);

            label = (TextView) itemView.findViewById(R.id.textView);

        }
    }
}
