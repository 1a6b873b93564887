/*
 * Pages through a list of stored cards, one StoredCardFragment per card. Each fragment gets its
 * card, its position and the one-click token map as arguments. fragmentCache maps each position to
 * its fragment and is refreshed in getItem and again in instantiateItem. The second refresh keeps
 * it on the fragment the pager actually shows, which may be one restored rather than newly built.
 * getItemPosition forces every page to be rebuilt on a data change.
 */
package com.ta.wallet.tawallet.agent.View.Activities.razorpay.Adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.payu.india.Model.CardStatus;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Model.CardStoreDetails;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment.StoredCardFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class StoredCardsAdapter extends FragmentStatePagerAdapter {

    /**
     * Each adapter instance has its own map, keyed by position, which lives no longer than it.
     */
    private final HashMap<Integer, StoredCardFragment> fragmentCache = new HashMap<>();
    ArrayList<CardStoreDetails> storedCards;
    StoredCardFragment currentFragment;
    FragmentManager fragmentManager;
    HashMap<String, String> cardTokens;
    String bankStatus = "";
    HashMap<String, CardStatus> cardStatuses;
    Bundle args;

    public StoredCardsAdapter(FragmentManager fm, ArrayList<CardStoreDetails> storedCards, HashMap<String, CardStatus> statusHashMap, HashMap<String, String> cardTokens) {
        super(fm);
        fragmentManager = fm;
        this.storedCards = storedCards;
        this.cardStatuses = statusHashMap;
        this.cardTokens = cardTokens;
    }

    @Override
    public Fragment getItem(int position) {

        args = new Bundle();
        // The position must lie in the card list; getCount bounds it to the list size.
        args.putParcelable("MyStoredCards", storedCards.get(position));

        bankStatus = "";
        // The issuing-bank status is always passed as an empty string, and the bankStatus field is
        // reset to match.
        args.putString("Issuing Bank Status", "");
        args.putInt("Position", position);
        // HashMap is Serializable, so the whole token map travels with each card page.
        args.putSerializable("one_click_card_tokens", cardTokens);

        currentFragment = new StoredCardFragment();
        currentFragment.setArguments(args);

        if (fragmentCache.get(position) != null)
            fragmentCache.remove(position);

        fragmentCache.put(position, currentFragment);

        return currentFragment;
    }

    @Override
    public int getCount() {
        return storedCards != null ? storedCards.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment already held by the FragmentManager instead of
        // calling getItem, so caching here keeps the map on the attached instance. The cast holds
        // because getItem builds only StoredCardFragment.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        if (fragmentCache.get(position) != null)
            fragmentCache.remove(position);
        fragmentCache.put(position, (StoredCardFragment) fragment);
        return fragment;
    }

    /**
     * Returns null for a position whose page has not been created yet.
     */
    public StoredCardFragment getFragment(int key) {
        return fragmentCache.get(key);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every page makes notifyDataSetChanged destroy and rebuild
        // all pages. For example, after a card is removed, pages come back from getItem with the
        // new positions and cards.
        return POSITION_NONE;
    }

}
