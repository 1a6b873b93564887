package com.ta.wallet.tawallet.agent.Controller.interfaces;

import android.view.View;

import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;

/**
 * Receives a tap on a row of the city list.
 */
public interface OnCityClickListener {
    void onCityClick(View view, int position, Cities city);
}
