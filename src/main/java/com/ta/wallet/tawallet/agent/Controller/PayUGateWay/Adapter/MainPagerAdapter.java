/*
 * Supplies one payment-option page per entry in the titles list. The title text at each position
 * chooses the fragment type, and the data for that fragment is copied from the two PayuResponse
 * objects, the one-click tokens and the stored cards into its argument bundle. Each fragment that
 * getItem builds is also recorded by position, so the host can reach it later through
 * getCachedFragment.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.payu.india.Model.PayuResponse;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment.CreditDebitCardsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment.NetBankingFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Fragment.SavedCardsFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Fragment.UpiFragment;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Model.CardStoreDetails;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View pager adapter which maps the pay options and display of fragment.
 */

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<String> titles;
    private final PayuResponse payuResponse;
    private final PayuResponse vasResponse;
    private final HashMap<String, String> oneClickTokens;
    private final ArrayList<CardStoreDetails> storedCards;
    /**
     * Filled only by getItem. The pager base class can restore fragments from saved state without
     * calling getItem, and such positions then have no entry here.
     */
    private final HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    /**
     * @param fragmentManager   fragment manager instance.
     * @param titles            pay option titles list.
     * @param payuResponse      response holding the cards and banks.
     * @param vasResponse       response holding the value added services.
     * @param oneClickTokens    one click card tokens.
     * @param storedCardDetails stored cards list.
     */
    public MainPagerAdapter(FragmentManager fragmentManager, ArrayList<String> titles, PayuResponse payuResponse, PayuResponse vasResponse,
                            HashMap<String, String> oneClickTokens, ArrayList<CardStoreDetails> storedCardDetails) {
        super(fragmentManager);
        this.titles = titles;
        this.payuResponse = payuResponse;
        this.vasResponse = vasResponse;
        this.oneClickTokens = oneClickTokens;
        this.storedCards = storedCardDetails;
    }

    @Override
    public int getCount() {
        // A null titles list yields an empty pager rather than an exception.
        return titles != null ? titles.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Assumes titles is non-null; the pager only asks for positions below getCount.
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {

        // A single bundle is shared by every case that falls through. Keys put by a case that then
        // failed stay in it, so the next fragment may receive them too.
        Bundle bundle = new Bundle();
        // A failing option other than Saved Cards falls through to the next one.
        switch (titles.get(position)) {

            case "Saved Cards":
                try {
                    Fragment fragment = new SavedCardsFragment();
                    bundle.putParcelableArrayList("MyStoredCards", storedCards);
                    bundle.putParcelableArrayList("store_card", payuResponse.getStoredCards());
                    // A null vasResponse or payuResponse throws here or above. The catch then
                    // returns a Saved Cards fragment holding Position plus any keys already put.
                    bundle.putSerializable("Value Added Services", vasResponse.getIssuingBankStatus());
                    bundle.putInt("Position", position);
                    bundle.putSerializable("one_click_card_tokens", oneClickTokens);
                    fragment.setArguments(bundle);
                    fragmentCache.put(position, fragment);
                    return fragment;
                } catch (Exception e) {
                    e.printStackTrace();
                    Fragment fragment = new SavedCardsFragment();
                    bundle.putInt("Position", position);
                    fragment.setArguments(bundle);
                    fragmentCache.put(position, fragment);
                    return fragment;
                }
            case "Credit/Debit Cards":
                try {
                    Fragment fragment = new CreditDebitCardsFragment();
                    // If vasResponse is null, this case throws at the VAS line, Net Banking throws
                    // at the same call, and so does UPI. getItem then returns null for a
                    // "Credit/Debit Cards" title.
                    bundle.putParcelableArrayList("creditcard", payuResponse.getCreditCard());
                    bundle.putParcelableArrayList("debitcard", payuResponse.getDebitCard());
                    bundle.putSerializable("Value Added Services", vasResponse.getIssuingBankStatus());
                    bundle.putInt("Position", position);
                    fragment.setArguments(bundle);
                    fragmentCache.put(position, fragment);
                    return fragment;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case "Net Banking":
                try {
                    Fragment fragment = new NetBankingFragment();
                    bundle.putParcelableArrayList("netbanking", payuResponse.getNetBanks());
                    bundle.putSerializable("Value Added Services", vasResponse.getNetBankingDownStatus());
                    fragment.setArguments(bundle);
                    fragmentCache.put(position, fragment);
                    return fragment;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case "UPI":
                try {
                    Fragment fragment = new UpiFragment();
                    // The UPI page gets the same net banking list and down-status keys as the Net
                    // Banking page.
                    bundle.putParcelableArrayList("netbanking", payuResponse.getNetBanks());
                    bundle.putSerializable("Value Added Services", vasResponse.getNetBankingDownStatus());
                    fragment.setArguments(bundle);
                    fragmentCache.put(position, fragment);
                    return fragment;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        // Reached for a title that matches no case, or when every case it falls into has thrown.
        return null;
    }

    public Fragment getCachedFragment(int position) {
        // Returns null for positions that getItem has not built.
        return fragmentCache.get(position);
    }
}
