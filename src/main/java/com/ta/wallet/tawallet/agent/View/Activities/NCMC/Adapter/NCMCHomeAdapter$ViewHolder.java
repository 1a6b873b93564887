/*
 * Holds one NCMCHomeAdapter row's ImageView; the constructor leaves imageView unset and the
 * matching ViewBinding class assigns it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

class NCMCHomeAdapter$ViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;

    protected NCMCHomeAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
