/*
 * Builds one tab page of the YES Bank browse-plans screen. It inflates a RecyclerView layout and
 * passes the plan map and category name from its arguments to
 * YesBankBrowsePlansRecyclerAdapterView. The arguments are read only in onCreateView, so the
 * caller must set them before the view is created.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YBFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankAdapters.YesBankBrowsePlansRecyclerAdapterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One browse-plans tab: the plans of the category named by the "planName" argument, taken from
 * the "HashMap" argument.
 */
public class YesBankFragmentView extends Fragment {

    /**
     * Returns a fragment with no arguments. Unless setArguments is called afterwards, onCreateView
     * passes a null plan map and an empty name to the adapter.
     */
    public static Fragment newInstance() {
        return new YesBankFragmentView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recyclerview, container, false);
        HashMap<String, ArrayList<HashMap<String, String>>> plans = null;
        String planName = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast. The value stored under "HashMap" must have this exact shape, or a
            // ClassCastException appears later when it is read.
            plans = (HashMap<String, ArrayList<HashMap<String, String>>>) bundle.getSerializable("HashMap");
            planName = bundle.getString("planName");
        }
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view_for_bp);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new YesBankBrowsePlansRecyclerAdapterView(getActivity(), plans, planName));
        return v;
    }
}
