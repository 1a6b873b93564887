/*
 * Binds SeatLayoutAdapterViewHolder in Butterknife style. The constructor looks up the required
 * ImageView with id imageView1 in source and then throws, and unbind always throws
 * IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class SeatLayoutAdapterViewHolder_ViewBinding implements Unbinder{
    public SeatLayoutAdapterViewHolder_ViewBinding(SeatLayoutAdapterViewHolder target, View source){
        ImageView imageView = Utils.findRequiredViewAsType(source, R.id.imageView1,"field 'imageView1'", ImageView.class);
        // The holder has no field to receive the bound view.
        throw null;
    }
    @Override
    public void unbind(){throw new IllegalStateException("Bindings already cleared.");}
}
