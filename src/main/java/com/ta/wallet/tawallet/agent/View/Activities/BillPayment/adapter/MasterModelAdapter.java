/*
 * Displays service providers as rows, each with a tinted circular badge holding the first letter
 * of the name, and reports a tapped provider to the hosting Context. Searching goes through
 * getFilter. Its MasterModelFilter replaces the providers field with the matching subset and
 * refreshes the list. Rendering and click handling both read that same field, so positions refer
 * to the list currently shown.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.util.ArrayList;

public class MasterModelAdapter extends RecyclerView.Adapter<MasterModelAdapter.ViewHolder> implements Filterable {
    ArrayList<ServiceProviderDetails> providers;
    MasterModelFilter filter;
    Context context;
    MasterModelAdapter.OnProviderSelectedListener listener;

    public MasterModelAdapter(ArrayList<ServiceProviderDetails> providers, Context context) {
        this.providers = providers;
        this.context = context;
        // Construction fails with a RuntimeException unless the Context implements
        // OnProviderSelectedListener. If it does, the Context is stored to receive clicks.
        if (!(context instanceof MasterModelAdapter.OnProviderSelectedListener)) {
            throw new RuntimeException(context.toString() + " must implement OnSPDCLFragmentInteractionListener");
        } else {
            listener = (MasterModelAdapter.OnProviderSelectedListener) context;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The badge is rebuilt on each bind from the circle drawable, a MaterialColors tint for
        // shade "400" and the first character of the provider text. For example, "North Grid"
        // shows "N". An empty text makes substring(0, 1) throw.
        holder.icon_profile.setImageResource(R.drawable.bg_circle);
        holder.icon_profile.setColorFilter(MaterialColors.getMaterialColor("400", context));
        holder.icon_text.setText(providers.get(position).getText().substring(0, 1));
        holder.icon_text.setVisibility(View.VISIBLE);
        // Hyphens are removed from the full name.
        holder.institute_name.setText(providers.get(position).getText().replace("-", ""));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.institution_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        // The filter is built once, on the first call, over the providers list held at that
        // moment. Later searches reuse it and filter that same base list, not a narrowed one.
        if (filter == null) {
            filter = new MasterModelFilter(this, providers);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return providers.size();
    }

    public interface OnProviderSelectedListener {
        void onProviderSelected(int position, ServiceProviderDetails provider);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.institute_name)
        TextView institute_name;
        @BindView(R.id.icon_text)
        TextView icon_text;
        @BindView(R.id.imageView3)
        ImageView imageView3;
        @BindView(R.id.icon_profile)
        ImageView icon_profile;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The handler is set once per holder and looks up the position on each tap, so it
            // stays correct after the holder is reused for another row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is not currently tied to an adapter row, so the
                    // tap is ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    // This indexes the current, possibly filtered list, so the provider reported
                    // is the one shown in the tapped row.
                    listener.onProviderSelected(position, providers.get(getAdapterPosition()));
                }
            });
        }
    }
}
