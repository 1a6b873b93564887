/*
 * Fills the holder's imageView with the ImageView whose id is imageView4 in the row view; Butter
 * Knife's findRequiredViewAsType throws when that view is absent or is not an ImageView.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class NCMCHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
    public NCMCHomeAdapter$ViewHolder_ViewBinding(NCMCHomeAdapter$ViewHolder holder, View source) {
        ImageView imageView = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView'", ImageView.class);
        holder.imageView = imageView;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
