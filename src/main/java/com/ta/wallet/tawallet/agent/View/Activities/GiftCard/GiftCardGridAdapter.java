/*
 * Feeds a grid of tiles built from two parallel arrays, one name and one drawable resource per
 * position. getView keeps each tile's views in a holder stored as the view's tag, so findViewById
 * runs only when a tile is first inflated and recycled tiles are simply refilled.
 */
package com.ta.wallet.tawallet.agent.View.Activities.GiftCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;

public class GiftCardGridAdapter extends BaseAdapter {

    Context context;
    /**
     * The names array sets the tile count, so images needs at least as many entries or getView
     * fails on the extra positions.
     */
    String[] names;
    int[] images;
    LayoutInflater inflater = null;


    public GiftCardGridAdapter(Context context, String[] EgiftArray, int[] DrawableArray) {
        this.context = context;
        names = EgiftArray;
        this.images = DrawableArray;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the name or image, so callers of getItem get an
        // index back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GiftCardGridViewHolder holder;
        if (view == null) {
            // Inflated with a null root, so the grid supplies the layout params instead of the
            // layout's root attributes.
            view = inflater.inflate(R.layout.gift_card_gridview, null);
            holder = new GiftCardGridViewHolder();
            holder.title = (CustomTextViewBold) view.findViewById(R.id.gridTxt);
            holder.layout = (LinearLayout) view.findViewById(R.id.lin);
            holder.image = (ImageView) view.findViewById(R.id.gridImg);
            // Storing the holder as the tag lets the else branch recover it from a recycled view
            // without another lookup.
            view.setTag(holder);
        } else {
            holder = (GiftCardGridViewHolder) view.getTag();
        }
        // Both title and image are set on every call, so a recycled tile never shows the previous
        // position's content.
        holder.title.setText(names[position]);
        holder.image.setImageResource(images[position]);
        return view;
    }

    public class GiftCardGridViewHolder {
        ImageView image;
        CustomTextViewBold title;
        LinearLayout layout;
    }
}
