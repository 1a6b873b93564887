/*
 * onCreateView builds a new StoredCardsAdapter on each view creation and gives it the child
 * fragment manager, so the card pages are child fragments of this tab.
 */
package com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Model.CardStoreDetails;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Adapter.StoredCardsAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saved-cards tab: pages through the wallet's stored cards ("MyStoredCards"), one
 * StoredCardFragment each.
 */
public class SavedCardsFragment extends Fragment {

    public SavedCardsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_razorpay_saved_cards, container, false);
        // Without arguments the adapter gets null instead of a list.
        ArrayList<CardStoreDetails> storedCards = getArguments() != null
                ? getArguments().<CardStoreDetails>getParcelableArrayList("MyStoredCards") : null;
        ViewPager viewPager = rootView.findViewById(R.id.pager_saved_card);
        // Two fresh empty maps go with each adapter, so nothing in them outlives the view.
        viewPager.setAdapter(new StoredCardsAdapter(getChildFragmentManager(), storedCards, new HashMap<>(), new HashMap<String, String>()));
        return rootView;
    }
}
