/*
 * Shows the user's bus trips on three swipeable pages: upcoming, completed and cancelled.
 * findViews adds three tabs. activityLoaded then links the TabLayout to the ViewPager and installs
 * an adapter whose page order matches those tab positions. Selecting a tab moves the pager to it.
 * Reselecting the current tab goes to processTabs, which flips that tab's arrow label and, for
 * upcoming only, refetches trips. All three tabs share the single arrowToggled flag, so the label
 * state carries over from one tab to another.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.CancelledTripsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.CompletedTripsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.UpcomingTripsFragment;

import java.util.ArrayList;
import java.util.List;

public class AbhiBusMyTrips extends AgentBaseActivity {
    private TabLayout tabLayout;
    public ViewPager viewPager;
    TripsPagerAdapter pagerAdapter;
    int selectedTab=0;
    /**
     * arrowToggled is true when the next reselect should show the down-arrow label. It starts
     * false, so a first reselect without a prior selection of tab 0 shows the up-arrow label.
     */
    boolean arrowToggled=false,completedSelected=false,cancelledSelected=false;

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public int getView() {
        return R.layout.activity_abhi_bus_my_trips;
    }

    @Override
    public void activityLoaded() {
        // Linking happens before the adapter exists, so the tab layout picks up the adapter once
        // setupViewPager sets it. The tabs then follow the adapter's page count and titles.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos= tab.getPosition();
                switch(pos){
                    case 0:
                        // Selecting the upcoming tab primes the flag, so the first reselect
                        // afterwards shows the down-arrow label.
                        arrowToggled=true;
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        completedSelected=true;
                        viewPager.setCurrentItem(1);
                        break;
                    case 2:
                        cancelledSelected=true;
                        viewPager.setCurrentItem(2);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                processTabs(tab);
            }
        });
    }


    @Override
    public void findViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText("Upcoming"));
        tabLayout.addTab(tabLayout.newTab().setText("Completed"));
        tabLayout.addTab(tabLayout.newTab().setText("Cancelled"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() { return getAppropriateLangText("upcomingtrips"); }

    private void setupViewPager(ViewPager viewPager) {
        // The order of the addFragment calls fixes the page positions 0, 1 and 2. The switch
        // statements cast by those positions, so reordering here breaks those casts.
        pagerAdapter = new TripsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new UpcomingTripsFragment(),getAppropriateLangText("upcoming"));
        pagerAdapter.addFragment(new CompletedTripsFragment(),getAppropriateLangText("completed"));
        pagerAdapter.addFragment(new CancelledTripsFragment(),getAppropriateLangText("cancelled"));
        viewPager.setAdapter(pagerAdapter);
    }

    class TripsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        /**
         * fragments and titles are parallel lists kept in step by addFragment, so index i in one
         * matches index i in the other.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        public TripsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
        // -2 marks every page as changed so it is rebuilt on refresh.
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }
    }

    // Reselecting a tab flips its sort arrow label.
    public void  processTabs(TabLayout.Tab tab){
        int pos=tab.getPosition();
        switch(pos){
            case 0:
                // instantiateItem for the current page returns the fragment the adapter already
                // manages there. The cast holds because onTabSelected has already moved the pager
                // to this tab's position.
                UpcomingTripsFragment upcomingTripsFragment = (UpcomingTripsFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                // Trace: select tab 0, and the flag becomes true. The first reselect shows
                // "downarrowtime" and sets it false. The next reselect shows "uparrowtime" and
                // sets it true. Both branches refetch upcoming trips.
                if (arrowToggled) {
                    tabLayout.getTabAt(0).setText(getAppropriateLangText("downarrowtime"));
                    upcomingTripsFragment.fetchUpcomingTrips();
                    arrowToggled = false;
                } else {
                    tabLayout.getTabAt(0).setText(getAppropriateLangText("uparrowtime"));
                    upcomingTripsFragment.fetchUpcomingTrips();
                    arrowToggled = true;
                }
                break;
            case 1:
                // For the completed and cancelled pages only the label flips; the fragment is
                // obtained but not asked to reload.
                CompletedTripsFragment completedTripsFragment = (CompletedTripsFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                if (arrowToggled) {
                    tabLayout.getTabAt(1).setText(getAppropriateLangText("downarrowtime"));
                    arrowToggled = false;
                } else {
                    tabLayout.getTabAt(1).setText(getAppropriateLangText("uparrowtime"));
                    arrowToggled = true;
                }
                break;
            case 2:
                CancelledTripsFragment cancelledTripsFragment = (CancelledTripsFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                if (arrowToggled) {
                    tabLayout.getTabAt(2).setText(getAppropriateLangText("downarrowtime"));
                    arrowToggled = false;
                } else {
                    tabLayout.getTabAt(2).setText(getAppropriateLangText("uparrowtime"));
                    arrowToggled = true;
                }
                break;
        }
    }
}
