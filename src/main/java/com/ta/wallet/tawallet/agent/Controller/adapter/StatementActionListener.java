package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.view.View;

/**
 * Callbacks for share, print, item, remove and edit taps on a statement row, each given the tapped
 * view and position.
 */
public interface StatementActionListener {

	void onShareClick(View v, int position);

	void onPrintClick(View v, int position);

	void onItemClick(View v, int position);

	void onRemoveClick(View v, int position);

	void onEditClick(View v, int position);

}
