/*
 * Shows language names as rows, each with a circle icon that carries the name's first letter and a
 * check mark on the chosen row. A row click stores its position and rebinds every row so only that
 * one shows the mark. The position is then reported to the listener taken from the context.
 */
package com.ta.wallet.tawallet.agent.View.language_utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    Context context;
    ArrayList<String> languages;
    /**
     * -1 matches no row, so no check mark is shown until the first click.
     */
    int selectedPosition = -1;

    OnLanguageItemClickListener listener;

    public LanguageAdapter(Context context, ArrayList<String> languages) {
        this.context = context;
        this.languages = languages;

        // The context doubles as the click listener; a context that does not implement
        // OnLanguageItemClickListener is rejected here with a RuntimeException.
        if (context instanceof OnLanguageItemClickListener) {
            listener = (OnLanguageItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " Must implement OnLanguageItemClickListener");
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (selectedPosition == position) {
            holder.imageViewRightMark.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewRightMark.setVisibility(View.GONE);
        }

        holder.icon_profile.setImageResource(R.drawable.bg_circle);
        // Each name must be non-empty, because substring(0, 1) throws on an empty string; a name
        // "Abc" puts "A" in the icon.
        holder.icon_text.setText(languages.get(position).substring(0, 1));
        holder.icon_text.setVisibility(View.VISIBLE);

        holder.language_name.setText(languages.get(position));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;

    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public interface OnLanguageItemClickListener {
        public void onLanguageSelected(int position);
    }

    /**
     * A non-static inner class, so its click handler can write the adapter's selectedPosition and
     * call notifyDataSetChanged directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.language_name)
        TextView language_name;
        @BindView(R.id.icon_text)
        TextView icon_text;


        @BindView(R.id.icon_profile)
        ImageView icon_profile;

        @BindView(R.id.imageViewRightMark)
        ImageView imageViewRightMark;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    // A full rebind is needed because the row that was checked before must also
                    // hide its mark; the listener is told only after that.
                    notifyDataSetChanged();
                    listener.onLanguageSelected(selectedPosition);
                }
            });
        }

    }
}
