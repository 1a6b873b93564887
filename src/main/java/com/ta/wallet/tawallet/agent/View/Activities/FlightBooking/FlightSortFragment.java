/*
 * Inflates the flight sort layout and binds its four icon and label pairs, for price, duration,
 * departure and arrival, to fields. The attaching context is cached in onAttach, and the
 * application object is cast to GlobalClass in onCreateView. Neither is used further within this
 * class.
 */
package com.ta.wallet.tawallet.agent.View.Activities.FlightBooking;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class FlightSortFragment extends Fragment {

    private Context context;
    GlobalClass app;
    private ImageView downArrow,durationIcon,departureIcon,arrivalIcon;
    private CustomTextView priceText,durationText,departureText,arrivalText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept from attach onward, so it is available before the view is created.
        this.context =context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_flights_sort, container, false);
        // Each lookup expects these ids to exist in activity_flights_sort; a missing id leaves
        // that field null.
        downArrow = view.findViewById(R.id.iv_down_arrow);
        priceText = view.findViewById(R.id.tv_price);
        durationIcon = view.findViewById(R.id.iv_duration);
        durationText = view.findViewById(R.id.tv_duration);
        departureIcon = view.findViewById(R.id.iv_departure);
        departureText = view.findViewById(R.id.tv_departure);
        arrivalIcon = view.findViewById(R.id.iv_arrival);
        arrivalText = view.findViewById(R.id.tv_arrival);
        // getActivity() is non-null while the view is being created. The cast succeeds only if the
        // manifest's application class is GlobalClass.
        app = (GlobalClass) getActivity().getApplicationContext();
        return view;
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
