/*
 * Inflates the airline filter layout as this fragment's view and, when that view is built, keeps
 * the host's application object as a GlobalClass; no listeners, state changes or data handling
 * happen here.
 */
package com.ta.wallet.tawallet.agent.View.Activities.FlightBooking;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

public class FlightsAirlineFilterFragment extends Fragment {
    GlobalClass globalClass;
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_flights_filter_airline, container, false);
        // The cast works only if the app's application class is GlobalClass; getActivity() returns
        // the host here because onCreateView runs after onAttach.
        this.globalClass = (GlobalClass) getActivity().getApplicationContext();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
