/*
 * Connects the two views of UpiPSPSelectBankList to its fields and clears them again.
 * findRequiredViewAsType throws if a view id is missing or the view has another type. unbind sets
 * both fields to null.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class UpiPSPSelectBankList_ViewBinding implements Unbinder {
	private UpiPSPSelectBankList target;

	public UpiPSPSelectBankList_ViewBinding(UpiPSPSelectBankList target) {
		// With no source given, the views are looked up from the window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	public UpiPSPSelectBankList_ViewBinding(UpiPSPSelectBankList target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
	}

	@Override
	public void unbind() {
		UpiPSPSelectBankList target = this.target;
		// target is cleared before the fields, so a second unbind sees null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.searchView = null;
	}
}
