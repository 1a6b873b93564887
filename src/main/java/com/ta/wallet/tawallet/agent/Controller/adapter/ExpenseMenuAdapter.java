/*
 * Lists expense menu entries, each an icon and a label, and reports the tapped entry's class name
 * to the hosting context. The context must implement OnItemClickListener, or the constructor
 * throws. Its application context must be a GlobalClass for the cast to succeed. Row views are
 * bound through ButterKnife in the holder.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Model.ExpenseMenuItems;

import java.util.ArrayList;

public class ExpenseMenuAdapter extends RecyclerView.Adapter<ExpenseMenuAdapter.ViewHolder> {
    GlobalClass globalClass;
    Context context;
    /**
     * This empty list is replaced by the constructor argument, which the adapter keeps by
     * reference.
     */
    ArrayList<ExpenseMenuItems> items = new ArrayList<>();
    OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(String cItem);
    }

    public ExpenseMenuAdapter(Context context, ArrayList<ExpenseMenuItems> items) {
        this.context = context;
        globalClass= (GlobalClass) context.getApplicationContext();
        this.items = items;
        if (context instanceof OnItemClickListener) {
            listener = (OnItemClickListener) context;
        }else {
            // Failing at construction makes a missing listener show up at once rather than on the
            // first tap.
            throw new RuntimeException(context+"must implement MainMenuAdapter.onItemClickListener");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.imageView.setImageResource(items.get(position).getResources());
        holder.textView.setText(items.get(position).getNames());
        // The click uses the position given to this bind, so after the list changes the adapter
        // must be notified for taps to report the right entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(items.get(position).getClass_names());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expense_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.imageView4)
        ImageView imageView;
        @BindView(R.id.textView3)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the fields marked with BindView from this row view through the generated
            // binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
