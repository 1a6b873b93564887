/*
 * Builds a list of mandates from the GlobalClass mandate list, which is read when the view is
 * created. The whole list is passed in, so which rows appear is decided by
 * UPIPspActiveMandateAdapter.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UPIPspActiveMandateAdapter;

import java.util.ArrayList;

/**
 * Active mandates of the fetched mandate history; the hosting activity receives the row taps.
 */
public class ActiveUPIMandateFragment extends Fragment {
    /**
     * Set in onCreateView. It is null before the view exists and replaced each time the view is
     * recreated.
     */
    public UPIPspActiveMandateAdapter reAdapter;

    /**
     * The framework needs the empty public constructor to recreate the fragment.
     */
    public ActiveUPIMandateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upi_request_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rvRequests);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The global list is read only here, so a list replaced in GlobalClass later appears only
        // when the view is rebuilt.
        reAdapter = new UPIPspActiveMandateAdapter(getActivity(), orEmpty(GlobalClass.getMandates()));
        recyclerView.setAdapter(reAdapter);
        return view;
    }

    private static <T> ArrayList<T> orEmpty(ArrayList<T> list) {
        // null becomes a new empty list, so the adapter is never given null.
        return list != null ? list : new ArrayList<T>();
    }
}
