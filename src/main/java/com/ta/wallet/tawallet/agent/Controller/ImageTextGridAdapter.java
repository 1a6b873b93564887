/*
 * Feeds a grid whose cells each show one label and one image, taking cell i's text from labels[i]
 * and its picture from images[i]. getView reuses cell views through a holder kept in each view's
 * tag.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class ImageTextGridAdapter extends BaseAdapter
{

    String[] labels;
    int[] images;
    Context context;

    LayoutInflater
            inflater = null;


    /**
     * labels and images are parallel arrays. images must be at least as long as labels, because
     * the cell count comes from labels alone and getView reads images[i] for every position.
     */
    public ImageTextGridAdapter(Context context, String[] labels, int[] images) {
        this.context = context;
        this.labels = labels;
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public class GridViewHolder {
        CustomTextView text;
        LinearLayout layout;
        ImageView image;

    }


    @Override
    public int getCount()
    {
        return labels.length;
    }

    @Override
    public Object getItem(int i)
    {
        // Returns the position itself, not the label or image.
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup)
    {
        GridViewHolder
                holder = new GridViewHolder();

        // A new cell is inflated and its views are looked up once; a reused cell carries its
        // holder in its tag, so those lookups are skipped.
        if(view == null) {
            view = inflater.inflate(R.layout.gridview_layout, null);
            holder.text = view.findViewById(R.id.gridTxt);
            holder.layout = view.findViewById(R.id.lin);
            holder.image = view.findViewById(R.id.gridImg);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder)view.getTag();
        }

        holder.text.setText(labels[i]);
        holder.image.setImageResource(images[i]);

        return view;
    }

}
