/*
 * Callback contract for list rows: the clicked view, its adapter position and the row's model
 * object go to the method that matches the row's type.
 */
package com.ta.wallet.tawallet.agent.Controller.interfaces;

import android.view.View;

import com.ta.wallet.tawallet.agent.Model.AirportsList;
import com.ta.wallet.tawallet.agent.Model.BankBranchList;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;

public interface OnListItemClickListener {
    void onCityClick(View view, int position, Cities object);
    void onBankBranchClick(View view, int position, BankBranchList object);
    void onAirportClick(View view, int position, AirportsList object);
}
