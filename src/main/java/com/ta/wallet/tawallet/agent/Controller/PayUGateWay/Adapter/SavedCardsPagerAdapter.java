/*
 * Shows one saved-card page per stored card. getItem builds a SavedCardFragment whose arguments
 * hold that card, its position and the one-click tokens. instantiateItem records the fragment the
 * base class actually attaches, which may be one restored from state instead of one from getItem,
 * so getCachedFragment hands back the attached instance.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.payu.india.Model.CardStatus;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Fragment.SavedCardFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Model.CardStoreDetails;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A PagerAdapter that handles the Stored Cards view  display. This
 * adapter manages  stored cards and fills data into the pager and returns
 * the instance of SavedCardFragment when each stored card is needed.
 */

public class SavedCardsPagerAdapter extends FragmentStatePagerAdapter {

    FragmentManager fragmentManager;
    ArrayList<CardStoreDetails> storedCards;
    HashMap<String, CardStatus> cardStatuses;
    SavedCardFragment currentFragment;
    Bundle arguments;
    HashMap<String, String> oneClickTokens;
    /**
     * Reset to an empty string on every getItem call, so each fragment receives an empty issuing
     * bank status.
     */
    String issuingBankStatus = "";
    /**
     * Each instance of this adapter has its own cache, which lives no longer than the adapter.
     * An entry holds whichever fragment was stored last for that position.
     */
    private final HashMap<Integer, SavedCardFragment> fragmentCache = new HashMap<>();

    public SavedCardsPagerAdapter(FragmentManager fragmentManager, ArrayList<CardStoreDetails> storedCardDetailses, HashMap<String, CardStatus> cardStatuses, HashMap<String, String> oneClickToken) {
        super(fragmentManager);
        try {
            this.fragmentManager = fragmentManager;
            this.storedCards = storedCardDetailses;
            this.cardStatuses = cardStatuses;
            this.oneClickTokens = oneClickToken;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Fragment getItem(int position) {
        try {
            arguments = new Bundle();
            // Throws when storedCards is null or the position is out of range. The catch then
            // leaves currentFragment as it was after the last successful call, or null before any.
            arguments.putParcelable("MyStoredCards", storedCards.get(position));
            issuingBankStatus =  "";
            arguments.putString("Issuing Bank Status", issuingBankStatus);
            arguments.putInt("Position", position);
            arguments.putSerializable("one_click_card_tokens", oneClickTokens);
            currentFragment = new SavedCardFragment();
            currentFragment.setArguments(arguments);
            if (fragmentCache.get(position) != null) {
                fragmentCache.remove(position);
            }
            fragmentCache.put(position, currentFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentFragment;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class reuses a fragment already known for this position when it has one, so
        // this entry can replace the one getItem just stored.
        SavedCardFragment createdFragment = (SavedCardFragment) super.instantiateItem(container, position);
        // save the appropriate reference depending on position
        if (fragmentCache.get(position) != null) {
            fragmentCache.remove(position);
        }
        fragmentCache.put(position, createdFragment);
        return createdFragment;
    }

    public SavedCardFragment getCachedFragment(int position) {
        return fragmentCache.get(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates; the cache entry for the position is kept after the page is destroyed.
        super.destroyItem(container, position, object);
    }


    @Override
    public int getCount() {
        // A null card list gives zero pages.
        return (storedCards != null) ? storedCards.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {

        // Reporting every item as changed makes notifyDataSetChanged destroy and rebuild all
        // pages. Each rebuild goes through getItem and instantiateItem again, and both refresh the
        // cache.
        return POSITION_NONE;
    }

}
