/*
 * Shows a list of strings, one per row, in the default typeface. onCreateViewHolder inflates
 * textview_layout, the holder keeps its single TextView, and onBindViewHolder sets that row's
 * text.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;

import java.util.ArrayList;

public class StringAdapter extends RecyclerView.Adapter<StringAdapter.StringViewHolder> {

    ArrayList<String> items;
    Context context;

    public StringAdapter(ArrayList<String> items,Context context) {
        this.items = items;
        this.context=context;
    }

    @Override
    public void onBindViewHolder(final StringViewHolder holder, int position) {

        holder.textView.setText(items.get(position));
        // Forcing the default typeface on every bind overrides any font the layout declares, so
        // each row looks the same.
        holder.textView.setTypeface(Typeface.DEFAULT);

    }



    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_layout, parent, false);
        return new StringViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and the list is read live on every call, so later changes
        // to it count too.
        return items.size();
    }

    class StringViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public StringViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);


        }

    }
}
