/*
 * Turns a list of tab titles into payment-method pages for a ViewPager. Each title's exact text
 * picks which fragment getItem builds, and only the saved-cards page gets the stored card list.
 * Every fragment built is recorded by position in a map, so the host can later reach a tab's page
 * through getFragment. The page count follows the title list.
 */
package com.ta.wallet.tawallet.agent.View.Activities.razorpay.Adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.payu.india.Model.PayuResponse;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Model.CardStoreDetails;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment.CreditDebitCardsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment.NetBankingFragment;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment.SavedCardsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment.UpiInfoFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentTabsAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<String> tabTitles;
    private final HashMap<Integer, Fragment> fragments = new HashMap<>();
    private final PayuResponse payuResponse;
    private final HashMap<String, String> cardTokens;
    private final ArrayList<CardStoreDetails> storedCards;
    private final PayuResponse payuCardResponse;

    public PaymentTabsAdapter(FragmentManager fragmentManager,
                              ArrayList<String> titles,
                              PayuResponse response,
                              PayuResponse cardResponse,
                              HashMap<String, String> t,
                              ArrayList<CardStoreDetails> storedCards) {
        super(fragmentManager);
        this.tabTitles = titles;
        this.payuResponse = response;
        this.payuCardResponse = cardResponse;
        this.cardTokens = t;
        this.storedCards = storedCards;
        new StaticDataBase();
    }

    @Override
    public int getCount() {
        // A null title list yields zero pages rather than an exception.
        return tabTitles != null ? tabTitles.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        Fragment fragment;
        // Titles must match one of the four strings exactly, or getItem returns null for that
        // position. For example, with titles ["UPI", "Saved Cards"], position 1 builds a
        // SavedCardsFragment that carries the stored cards, and position 0 builds a
        // UpiInfoFragment with an empty bundle.
        switch (tabTitles.get(position)) {

            case "Credit/Debit Cards":
                fragment = new CreditDebitCardsFragment();
                // Only the card tab is told its own position, under the key "Position".
                bundle.putInt("Position", position);
                fragment.setArguments(bundle);
                // Putting at the same position replaces any earlier entry, so the map keeps the
                // fragment most recently built by getItem for that tab.
                fragments.put(position, fragment);
                break;


            case "Net Banking":
                fragment = new NetBankingFragment();
                fragment.setArguments(bundle);
                fragments.put(position, fragment);
                break;


            case "Saved Cards":
                fragment = new SavedCardsFragment();
                // The whole stored card list goes in under "MyStoredCards", so the saved-cards
                // page can list every card. This relies on CardStoreDetails being Parcelable.
                bundle.putParcelableArrayList("MyStoredCards", storedCards);
                fragment.setArguments(bundle);
                fragments.put(position, fragment);
                break;


            case "UPI":
                fragment = new UpiInfoFragment();
                fragment.setArguments(bundle);
                fragments.put(position, fragment);


                break;

            default:
                return null;
        }

        return fragment;
    }

    /**
     * Returns null when no fragment has been built for that position yet, or when its title
     * matched no case.
     */
    public Fragment getFragment(int tabPosition) {
        return fragments.get(tabPosition);
    }
}
