/*
 * Hosts the flight sort, flight filter and airline filter screens as three swipeable pages with
 * matching tabs. findViews looks up the scroll view, tab strip and pager. intializeEditableFields
 * then builds the pager adapter and binds the tabs, so the views must be found before that step
 * runs. Tab titles are the localized strings from getAppropriateLangText. Reselecting a tab
 * fetches the fragment behind the current page through processTabs.
 */
package com.ta.wallet.tawallet.agent.View.Activities.FlightBooking;

import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FlightsFilterActivity extends AgentBaseActivity {
        public ViewPager viewPager;
        private ScrollView scrollView;
        private TabLayout tabLayout;
        FilterPagerAdapter pagerAdapter;

        @Override
        public boolean isToolBarBackButton() {
            return true;
        }
        @Override
        public String pageTitle() {
            return getAppropriateLangText("filter");
        }


        @Override
        public void activityLoaded() {

        }
        /**
         * The order of the addFragment calls fixes the page indexes: 0 is sort, 1 is flight filter
         * and 2 is airline. The switch cases in processTabs and in the tab listener depend on this
         * order.
         */
        private void setupViewPager(ViewPager viewPager) {
            pagerAdapter =new FilterPagerAdapter(getSupportFragmentManager());
            pagerAdapter.addFragment(new FlightSortFragment(), getAppropriateLangText("sort"));
            pagerAdapter.addFragment(new FlightsFilterFragment(),getAppropriateLangText("flightfilter"));
            pagerAdapter.addFragment(new FlightsAirlineFilterFragment(),getAppropriateLangText("airline"));

            viewPager.setAdapter(pagerAdapter);
        }



        /**
         * Keeps fragments and titles in two parallel lists. addFragment appends to both together,
         * so index i in one always matches index i in the other.
         */
        class FilterPagerAdapter extends FragmentStatePagerAdapter
        {
            private final List<Fragment> fragments = new ArrayList<>();
            private final List<String> titles = new ArrayList<>();

            public FilterPagerAdapter(FragmentManager fm)
            {
                super(fm);
            }
            public void addFragment(Fragment fragment,String title)
            {
                fragments.add(fragment);
                titles.add(title);
            }
            @Override
            public Fragment getItem(int position)
            {
                // Returns the stored instance instead of creating a new one; a position outside 0
                // to count minus 1 throws IndexOutOfBoundsException.
                return fragments.get(position);
            }
            @Override
            public int getItemPosition(Object object)
            {
                //causes adapter to reload all Fragments when
                //notifyDataSetChanged is called
                return POSITION_NONE;
            }
            @Override
            public int getCount()
            {
                return fragments.size();
            }
            @Override
            public CharSequence getPageTitle(int position)
            {
                return titles.get(position);
            }
        }

    @Override
    public int getView() {
        return R.layout.activity_flight_booking_main;
    }

    /**
     * The null check keeps pause from failing when sa was never assigned; onStop repeats the same
     * check.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();

        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
        public void findViews() {
            scrollView = (ScrollView) findViewById(R.id.mainScrollview);
            tabLayout = (TabLayout) findViewById(R.id.tabs_flights);
            viewPager = (ViewPager) findViewById(R.id.viewpager_flights);

        }

    @Override
    public void intializeEditableFields() {
        setUplayoutdata();
    }



    /**
     * instantiateItem returns the adapter's fragment for the pager's current page, and the cast
     * assumes that page matches the tab index. For example, reselecting tab 1 while page 1 is
     * showing yields the FlightsFilterFragment.
     */
    public void processTabs(TabLayout.Tab tab){
        switch (tab.getPosition()) {
                case 0:
                    FlightSortFragment fragment = (FlightSortFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                    break;
                case 1:
                    FlightsFilterFragment flightsFilterFragment = (FlightsFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                    break;
                case 2:
                    FlightsAirlineFilterFragment flightsAirlineFilterFragment = (FlightsAirlineFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                    break;
            }
        }


        /**
         * Must run after findViews, because it dereferences viewPager and tabLayout. The adapter
         * is set first because setupWithViewPager reads the tab titles from the adapter's
         * getPageTitle.
         */
        public void setUplayoutdata() {
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab positions map one to one onto pager pages; any position past 2 leaves
                    // the page unchanged.
                    switch (tab.getPosition()) {
                        case 0:
                            viewPager.setCurrentItem(0);
                            break;
                        case 1:
                            viewPager.setCurrentItem(1);
                            break;
                        case 2:
                            viewPager.setCurrentItem(2);
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Only reselection reaches processTabs; a first selection just switches the
                    // page.
                    processTabs(tab);
                }
            });
        }


}
