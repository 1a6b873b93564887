/*
 * Empty RecyclerView holder whose protected constructor passes a null item view.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter;

import androidx.recyclerview.widget.RecyclerView;

class SeatLayoutAdapterViewHolder extends RecyclerView.ViewHolder{

    protected SeatLayoutAdapterViewHolder() {
        super(null);
    }

}
