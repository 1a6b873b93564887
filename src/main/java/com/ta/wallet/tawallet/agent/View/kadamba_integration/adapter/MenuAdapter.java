/*
 * Shows main menu entries as icon-and-label rows; the host context must implement
 * OnMenuItemClickListener. Each MainMenuItems entry supplies an image resource, a name and a class
 * name string. Tapping a row passes that class name string to the host's onMenuItemSelected.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.adapter;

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
import com.ta.wallet.tawallet.agent.View.Fragments.model.MainMenuItems;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    Context context;
    ArrayList<MainMenuItems> menuItems;
    OnMenuItemClickListener listener;

    public MenuAdapter(Context context, ArrayList<MainMenuItems> menuItems) {
        this.context = context;
        this.menuItems = menuItems;

        // Checked at construction, so a context without the listener fails at once rather than on
        // the first tap.
        if (context instanceof OnMenuItemClickListener) {
            this.listener = (OnMenuItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + "must implement MainMenuAdapter.onItemClickListener");
        }
    }

    public interface OnMenuItemClickListener {

        void onMenuItemSelected(String item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView4)
        ImageView imageView;
        @BindView(R.id.textView3)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_mneu_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.imageView.setImageResource(menuItems.get(position).getResources());
        holder.textView.setText(menuItems.get(position).getNames());
        // The click listener is replaced on every bind, so a recycled row reports the entry it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when the row was bound, and it is used to look up
                // the entry when the tap happens.
                listener.onMenuItemSelected(menuItems.get(position).getClass_names());
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }
}
