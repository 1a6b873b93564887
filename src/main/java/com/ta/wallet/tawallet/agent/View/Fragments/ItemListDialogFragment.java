/*
 * Shows a bottom sheet with a list of strings and reports the tapped row to a listener.
 * newInstance stores the row count and labels in the arguments; onCreateView reads them into a
 * RecyclerView adapter. onAttach finds the listener, first the parent fragment and otherwise the
 * host context, and onDetach clears it. A tap passes the row position to the listener and
 * dismisses the sheet.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;

public class ItemListDialogFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    /**
     * itemCount is stored apart from the array, so it must not exceed travelClass.length or
     * binding throws ArrayIndexOutOfBoundsException.
     */
    public static ItemListDialogFragment newInstance(int itemCount, String[] travelClass) {
        final ItemListDialogFragment fragment = new ItemListDialogFragment();
        final Bundle args = new Bundle();
        args.putInt("item_count", itemCount);
        args.putStringArray("travel_class", travelClass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_item_list_dialog, container, false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getArguments() is non-null only when the sheet was built through newInstance.
        recyclerView.setAdapter(new ItemAdapter(getArguments().getInt("item_count"),
                getArguments().getStringArray("travel_class")));
        return view;
    }


    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private final int itemCount;
        private final String[] items;

        ItemAdapter(int itemCount, String[] items) {
            this.itemCount = itemCount;
            this.items = items;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.label.setText(items[position]);
        }

        @Override
        public int getItemCount() {
            // The row count comes from the item_count argument, not from items.length.
            return itemCount;
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        final TextView label;

        ItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_item_list_dialog_item, parent, false));
            label = (TextView) itemView.findViewById(R.id.text);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener attached the tap does nothing and the sheet stays open.
                    if (getListener() != null) {
                        getListener().onItemChosen(getAdapterPosition());
                        dismiss();
                    }
                }
            });
        }


    }

    //Interface to implement within other fragments and activities.
    public interface OnItemChosenListener {
        void onItemChosen(int position);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

    }

    private OnItemChosenListener listener;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The parent fragment wins over the activity; whichever is used must implement
        // OnItemChosenListener or this cast throws ClassCastException.
        Fragment parent = getParentFragment();
        if (parent != null) {
            listener = (OnItemChosenListener) parent;
        } else {
            listener = (OnItemChosenListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    private OnItemChosenListener getListener() {
        return listener;
    }
}
