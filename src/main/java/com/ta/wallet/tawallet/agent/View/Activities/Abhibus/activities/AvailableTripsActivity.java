/*
 * Shows the bus trips for a source, destination and date taken from the launching Intent, in a
 * three-page ViewPager whose pages (time, duration, price) are each backed by a fragment that
 * exposes sortServices and applyFilter. The TabLayout is bound to the pager. Selecting a tab
 * resets the filter flags and unchecks the bottom bar. Reselecting the same tab goes through
 * processTabs, which flips that page's sort flag, relabels the tab and asks the fragment to
 * re-sort. The bottom navigation bar applies or removes an AC, NON-AC, SEATER or SLEEPER filter on
 * the current page's fragment, with one boolean per filter recording whether the next press should
 * remove it. Choosing a service opens the seat layout screen for it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.BusFilterFragment.AbhiDurationFilterFragment;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.BusFilterFragment.AbhiPriceFilterFragment;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.BusFilterFragment.AbhiTimeFilterFragment;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter.BusServiceAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BusServicesModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements BusServiceAdapter.BusServiceListener so the adapter can hand a tapped service back
 * through onServiceSelected.
 */
public class AvailableTripsActivity extends AgentBaseActivity implements BusServiceAdapter.BusServiceListener {

    /**
     * Pages 0, 1 and 2 hold the time, duration and price fragments in the order setupViewPager
     * adds them. Every switch on getCurrentItem or on a tab position below depends on that order,
     * and so does each cast of instantiateItem's result.
     */
    public ViewPager pager;
    private CustomTextView dateText;
    private String source = "", destination = "", date = "";

    private TabLayout tabLayout;
    /**
     * One sort flag per page. Selecting a tab sets its own flag to true, and each reselect flips
     * it. processTabs reads the flag before flipping it to choose both the label and the
     * sortServices argument. The bottom-bar handlers also flip timeAscending while the time page
     * is showing.
     */
    boolean timeAscending = false, durationAscending = false, priceAscending = false;
    private final int[] sortIcons = {R.drawable.ascending, R.drawable.descending};

    /**
     * Each flag is true while its own bottom-bar filter has been applied and not yet removed, so
     * the next press of that item takes the removal branch. Tab selection and the All item clear
     * all four together, but applying one filter leaves the other three flags as they were.
     */
    boolean acFilterOn = false, nonAcFilterOn = false, seaterFilterOn = false, sleeperFilterOn = false;

    BottomNavigationView bottomNav;
    /**
     * Built once in setupViewPager and kept for the activity's lifetime, together with the three
     * fragment instances it holds.
     */
    AvailableTripsActivity.FilterPagerAdapter pagerAdapter;

    /**
     * Looks up the views and attaches navListener. That listener is set by its field initializer
     * during construction, so it already exists when this runs.
     */
    @Override
    public void findViews() {
        pager = (ViewPager) findViewById(R.id.viewpager_search_bus);
        tabLayout = (TabLayout) findViewById(R.id.tabs_search_bus);
        dateText = (CustomTextView) findViewById(R.id.tvSearchBusDate);
        bottomNav = (BottomNavigationView) findViewById(R.id.nav_view);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
    }

    /**
     * Walks the menu recursively. Items that own a submenu are descended into rather than
     * unchecked, and every leaf item has its checked state cleared, so afterwards no leaf in the
     * tree is drawn as checked.
     */
    private void uncheckMenuItems(Menu menu) {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                uncheckMenuItems(item.getSubMenu());
            } else {
                item.setChecked(false);
            }
        }
    }

    Calendar calendar = Calendar.getInstance();


    /**
     * Starts with no bottom-bar item checked, which matches the four filter flags, all of which
     * start out false.
     */
    @Override
    public void activityLoaded() {
        uncheckMenuItems(bottomNav.getMenu());
    }

    int tabIndex = 0;

    @Override
    public int getView() {
        return R.layout.activity_available_trips;
    }



    /**
     * Reads the route extras, shows the date, builds the pager and wires the tab listeners. The
     * order matters because the tabs are built from the adapter.
     */
    @Override
    public void intializeEditableFields() {

        // getStringExtra returns null for a missing key. An absent extra therefore leaves the
        // field null, replacing the empty string it was initialised with.
        Intent intent = getIntent();
        if(intent != null){
            try {
                source = intent.getStringExtra("mSource");
                destination = intent.getStringExtra("mDestination");
                date = intent.getStringExtra("mDate");
            } catch (Exception e) {
                e.printStackTrace();
                source = String.valueOf(e);
                destination = String.valueOf(e);
            }
        }

        dateText.setText(date);
        // The adapter must be attached before setupWithViewPager, because that call creates one
        // tab per page from the adapter's getPageTitle.
        setupViewPager(pager);
        tabLayout.setupWithViewPager(pager);
        // Selecting a different tab clears all four filter flags and sets only the new page's sort
        // flag to true, so the first reselect of that tab takes the true branch in processTabs.
        // The other pages' sort flags keep their values.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                acFilterOn = nonAcFilterOn = seaterFilterOn = sleeperFilterOn = false;
                switch (position){
                    case 0:
                        timeAscending = true;

                        // Moving the pager here keeps the page in step with the chosen tab, so the
                        // later casts of the current item match that tab's fragment type.
                        pager.setCurrentItem(0);
                        // Switching pages clears the bottom-nav checks. The filter flags
                        // are reset with them.
                        uncheckMenuItems(bottomNav.getMenu());
                        break;
                    case 1:
                        durationAscending = true;

                        pager.setCurrentItem(1);
                        uncheckMenuItems(bottomNav.getMenu());
                        break;
                    case 2:
                        priceAscending= true;

                        pager.setCurrentItem(2);
                        uncheckMenuItems(bottomNav.getMenu());
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                processTabs(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    /**
     * Reads the extras again instead of using the fields, so the title is the same whether or not
     * intializeEditableFields has already run. Example: extras X and Y give "X - Y". A missing
     * extra is concatenated as the text null.
     */
    @Override
    public String pageTitle() {
        Intent intent = getIntent();
        if(intent != null){
            try {
                source = intent.getStringExtra("mSource");
                destination = intent.getStringExtra("mDestination");
                date = intent.getStringExtra("mDate");
            } catch (Exception e) {
                e.printStackTrace();
                source = String.valueOf(e);
                destination = String.valueOf(e);
            }
        }
        return source + " - " + destination;
    }

    /**
     * Keeps fragments and titles in two parallel lists that only addFragment fills, so index i of
     * one always pairs with index i of the other, and getCount is the number of addFragment calls.
     */
    class FilterPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FilterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * POSITION_NONE makes the pager treat every page as removed whenever notifyDataSetChanged
         * is called, so all pages are rebuilt through instantiateItem and getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * The order of calls fixes each page's position. Pages added after the adapter is attached
         * are not seen until notifyDataSetChanged is called.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Returns the stored instance for that index, not a new fragment, so the pager reuses the
         * fragments created in setupViewPager.
         */
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }
    }

    /**
     * Adds the time, duration and price pages in that order, labelled with the down-arrow texts.
     * Those are the same labels processTabs sets when it takes its true branch.
     */
    private void setupViewPager(ViewPager pager) {
        pagerAdapter = new AvailableTripsActivity.FilterPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new AbhiTimeFilterFragment(), getAppropriateLangText("downarrowtime"));
        pagerAdapter.addFragment(new AbhiDurationFilterFragment(), getAppropriateLangText("downarrowduration"));
        pagerAdapter.addFragment(new AbhiPriceFilterFragment(), getAppropriateLangText("downarrowprice"));
        pager.setAdapter(pagerAdapter);
    }

    // Toggles the sort order of the reselected tab and updates its title.
    public void processTabs(TabLayout.Tab tab) {

        // tabPosition ends up equal to position in every case. It starts at 0, which serves the
        // time case without reassignment.
        int position = tab.getPosition();
        int tabPosition = 0;
        switch (position) {
            case 0:
                // instantiateItem on the current item returns the fragment the pager already holds
                // for that page, and creates one through getItem only if it has none. The cast
                // holds because a reselected tab is the page on show, and position 0 holds the
                // time fragment.
                AbhiTimeFilterFragment timeFragment = (AbhiTimeFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

                // Example: after the time tab is selected, timeAscending is true. The first
                // reselect shows downarrowtime, calls sortServices(0) and clears the flag. The
                // next reselect shows uparrowtime, calls sortServices(1) and sets the flag again.
                if (timeAscending) {
                    tabLayout.getTabAt(tabPosition).setText(getAppropriateLangText("downarrowtime"));

                    timeFragment.sortServices(0);
                    timeAscending = false;
                } else {
                    tabLayout.getTabAt(tabPosition).setText(getAppropriateLangText("uparrowtime"));

                    timeFragment.sortServices(1);
                    timeAscending = true;
                }
                break;

            case 1:
                tabPosition = 1;
                // Same toggle as the time case, using the duration labels and durationAscending.
                // Because selecting this tab set the flag to true, the first reselect calls
                // sortServices(0).
                AbhiDurationFilterFragment durationFragment = (AbhiDurationFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

                if (durationAscending) {
                    tabLayout.getTabAt(tabPosition).setText(getAppropriateLangText("downarrowduration"));

                    durationFragment.sortServices(0);
                    durationAscending = false;
                } else {
                    tabLayout.getTabAt(tabPosition).setText(getAppropriateLangText("uparrowduration"));

                    durationFragment.sortServices(1);
                    durationAscending = true;
                }
                break;

            case 2:
                tabPosition = 2;
                // Same toggle again, using the price labels and priceAscending, on the fragment at
                // page 2.
                AbhiPriceFilterFragment priceFragment = (AbhiPriceFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

                if (priceAscending) {
                    tabLayout.getTabAt(tabPosition).setText(getAppropriateLangText("downarrowprice"));

                    priceFragment.sortServices(0);
                    priceAscending = false;
                } else {
                    tabLayout.getTabAt(tabPosition).setText(getAppropriateLangText("uparrowprice"));

                    priceFragment.sortServices(1);
                    priceAscending = true;
                }
                break;
        }
    }

    /**
     * Called by BusServiceAdapter with the chosen service. The model travels in the Intent under
     * mBusServicesModel, so it must be Parcelable or Serializable for this putExtra overload to
     * compile.
     */
    @Override
    public void onServiceSelected(BusServicesModel service) {
        Intent intent = new Intent(this, AbhiBusSeatLayoutActivity.class);
        intent.putExtra("mBusServicesModel", service);
        startActivity(intent);
    }

    private final String label = "";

    /**
     * Handles bottom-bar presses and acts only on the fragment for the page currently shown.
     * Returning true lets BottomNavigationView draw the pressed item as selected. Every removal
     * path returns false and unchecks the whole menu, so nothing stays highlighted once a filter
     * is removed.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {

                final Fragment fallbackFragment = null;

                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        // All clears every filter flag and asks the current page's fragment to
                        // apply the empty filter with true as the second argument, which is the
                        // same call every removal path makes.
                        case R.id.navigation_all:
                            acFilterOn = nonAcFilterOn = seaterFilterOn = sleeperFilterOn = false;
                            if (pager.getCurrentItem() == 0) {

                                AbhiTimeFilterFragment timeFragment = (AbhiTimeFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

                                // On the time page, All also flips timeAscending without
                                // relabelling or re-sorting. Example: with the flag true, All sets
                                // it false, so the next reselect of the time tab takes
                                // processTabs' uparrowtime branch.
                                if (timeAscending) {
                                    timeFragment.applyFilter("", true);
                                    timeAscending = false;
                                } else {
                                    timeFragment.applyFilter("", true);
                                    timeAscending = true;
                                }
                                return true;

                            } else if (pager.getCurrentItem() == 1) {
                                AbhiDurationFilterFragment durationFragment = (AbhiDurationFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                durationFragment.applyFilter("", true);
                                return true;

                            } else if (pager.getCurrentItem() == 2) {
                                AbhiPriceFilterFragment priceFragment = (AbhiPriceFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                priceFragment.applyFilter("", true);
                                return true;
                            }

                            // Reached only when the current page is not 0, 1 or 2. Control then
                            // leaves the switch and goes to the end of the method.
                            break;


                        case R.id.navigation_ac:
                            // First press: applies AC with true as the second argument on the
                            // current page and records acFilterOn, so the next AC press removes
                            // the filter.
                            if (!acFilterOn) {

                                if (pager.getCurrentItem() == 0) {

                                    AbhiTimeFilterFragment timeFragment = (AbhiTimeFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

                                    // On the time page, the tab label is set exactly as
                                    // processTabs would set it for the current flag, and the flag
                                    // is flipped, but sortServices is not called. Example: with
                                    // timeAscending true, the tab shows downarrowtime and the flag
                                    // becomes false.
                                    if (timeAscending) {
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("downarrowtime"));
                                        timeFragment.applyFilter("AC", true);
                                        timeAscending = false;
                                        acFilterOn = true;
                                    } else {
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("uparrowtime"));
                                        timeFragment.applyFilter("AC", true);
                                        timeAscending = true;
                                        acFilterOn = true;
                                    }
                                    return true;

                                } else if (pager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFragment = (AbhiDurationFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    durationFragment.applyFilter("AC", true);

                                    acFilterOn = true;
                                    return true;

                                } else if (pager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFragment = (AbhiPriceFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    priceFragment.applyFilter("AC", true);

                                    acFilterOn = true;
                                    return true;
                                }

                            } else {
                                // Second press: shows a toast, clears the filter by applying the
                                // empty filter, resets acFilterOn and unchecks the menu. Returning
                                // false keeps AC from being drawn as selected.
                                Toast.makeText(AvailableTripsActivity.this, "Filter Removed", Toast.LENGTH_SHORT).show();
                                if (pager.getCurrentItem() == 0) {

                                    AbhiTimeFilterFragment timeFragment = (AbhiTimeFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

                                    // On the time page the removal also flips timeAscending but
                                    // leaves the tab label unchanged, so the label and the flag
                                    // can point different ways until the next reselect.
                                    if (timeAscending) {
                                        timeFragment.applyFilter("", true);
                                        timeAscending = false;
                                        acFilterOn = false;
                                        uncheckMenuItems(bottomNav.getMenu());
                                    } else {
                                        timeFragment.applyFilter("", true);
                                        timeAscending = true;
                                        acFilterOn = false;
                                        uncheckMenuItems(bottomNav.getMenu());
                                    }
                                    return false;

                                } else if (pager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFragment = (AbhiDurationFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    durationFragment.applyFilter("", true);
                                    acFilterOn = false;
                                    uncheckMenuItems(bottomNav.getMenu());
                                    return false;

                                } else if (pager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFragment = (AbhiPriceFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    priceFragment.applyFilter("", true);

                                    acFilterOn = false;
                                    uncheckMenuItems(bottomNav.getMenu());
                                    return false;
                                }
                            }
                            break;


                        case R.id.navigation_nonac:
                            // Same shape as the AC case, with the NON-AC value and nonAcFilterOn.
                            // It only checks its own flag, so an AC filter recorded earlier is not
                            // cleared here.
                            if (!nonAcFilterOn) {

                                if (pager.getCurrentItem() == 0) {

                                    AbhiTimeFilterFragment timeFragment = (AbhiTimeFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

                                    if (timeAscending) {
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("downarrowtime"));
                                        timeFragment.applyFilter("NON-AC", true);
                                        timeAscending = false;
                                        nonAcFilterOn = true;
                                    } else {
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("uparrowtime"));
                                        timeFragment.applyFilter("NON-AC", true);
                                        timeAscending = true;
                                        nonAcFilterOn = true;
                                    }
                                    return true;

                                } else if (pager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFragment = (AbhiDurationFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    durationFragment.applyFilter("NON-AC", true);
                                    nonAcFilterOn = true;
                                    return true;

                                } else if (pager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFragment = (AbhiPriceFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    priceFragment.applyFilter("NON-AC", true);
                                    nonAcFilterOn = true;
                                    return true;
                                }


                            } else {
                                Toast.makeText(AvailableTripsActivity.this, "Filter Removed", Toast.LENGTH_SHORT).show();
                                if (pager.getCurrentItem() == 0) {

                                    AbhiTimeFilterFragment timeFragment = (AbhiTimeFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

                                    if (timeAscending) {
                                        timeFragment.applyFilter("", true);
                                        timeAscending = false;
                                        nonAcFilterOn = false;
                                        uncheckMenuItems(bottomNav.getMenu());
                                    } else {
                                        timeFragment.applyFilter("", true);
                                        timeAscending = true;
                                        nonAcFilterOn = false;
                                        uncheckMenuItems(bottomNav.getMenu());
                                    }
                                    return false;

                                } else if (pager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFragment = (AbhiDurationFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    durationFragment.applyFilter("", true);
                                    nonAcFilterOn = false;
                                    uncheckMenuItems(bottomNav.getMenu());
                                    return false;

                                } else if (pager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFragment = (AbhiPriceFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    priceFragment.applyFilter("", true);

                                    nonAcFilterOn = false;
                                    uncheckMenuItems(bottomNav.getMenu());
                                    return false;
                                }
                            }
                            break;


                        case R.id.navigation_seater:
                            // Same shape again, but SEATER is applied with false as the second
                            // argument, as SLEEPER is below. Removal still uses the empty filter
                            // with true.
                            if (!seaterFilterOn) {

                                if (pager.getCurrentItem() == 0) {

                                    AbhiTimeFilterFragment timeFragment = (AbhiTimeFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

                                    if (timeAscending) {
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("downarrowtime"));
                                        timeFragment.applyFilter("SEATER", false);
                                        timeAscending = false;
                                        seaterFilterOn = true;
                                    } else {
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("uparrowtime"));
                                        timeFragment.applyFilter("SEATER", false);
                                        timeAscending = true;
                                        seaterFilterOn = true;
                                    }
                                    return true;

                                } else if (pager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFragment = (AbhiDurationFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    durationFragment.applyFilter("SEATER", false);
                                    seaterFilterOn = true;
                                    return true;

                                } else if (pager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFragment = (AbhiPriceFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    priceFragment.applyFilter("SEATER", false);
                                    seaterFilterOn = true;
                                    return true;
                                }

                            } else {
                                Toast.makeText(AvailableTripsActivity.this, "Filter Removed", Toast.LENGTH_SHORT).show();
                                if (pager.getCurrentItem() == 0) {

                                    AbhiTimeFilterFragment timeFragment = (AbhiTimeFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

                                    if (timeAscending) {
                                        timeFragment.applyFilter("", true);
                                        timeAscending = false;
                                        seaterFilterOn = false;
                                        uncheckMenuItems(bottomNav.getMenu());
                                    } else {
                                        timeFragment.applyFilter("", true);
                                        timeAscending = true;
                                        seaterFilterOn = false;
                                        uncheckMenuItems(bottomNav.getMenu());
                                    }
                                    return false;

                                } else if (pager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFragment = (AbhiDurationFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    durationFragment.applyFilter("", true);
                                    seaterFilterOn = false;
                                    uncheckMenuItems(bottomNav.getMenu());
                                    return false;

                                } else if (pager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFragment = (AbhiPriceFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    priceFragment.applyFilter("", true);

                                    seaterFilterOn = false;
                                    uncheckMenuItems(bottomNav.getMenu());
                                    return false;
                                }
                            }
                            break;

                        case R.id.navigation_sleeper:
                            // Here sleeperFilterOn is set once after the time-page branch rather
                            // than inside each branch, which has the same effect.
                            if (!sleeperFilterOn) {

                                if (pager.getCurrentItem() == 0) {

                                    AbhiTimeFilterFragment timeFragment = (AbhiTimeFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

                                    if (timeAscending) {
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("downarrowtime"));
                                        timeFragment.applyFilter("SLEEPER", false);
                                        timeAscending = false;
                                    } else {
                                        tabLayout.getTabAt(0).setText(getAppropriateLangText("uparrowtime"));
                                        timeFragment.applyFilter("SLEEPER", false);
                                        timeAscending = true;
                                    }
                                    sleeperFilterOn = true;
                                    return true;

                                } else if (pager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFragment = (AbhiDurationFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    durationFragment.applyFilter("SLEEPER", false);
                                    sleeperFilterOn = true;
                                    return true;

                                } else if (pager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFragment = (AbhiPriceFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    priceFragment.applyFilter("SLEEPER", false);
                                    sleeperFilterOn = true;
                                    return true;
                                }

                            } else {
                                // Removal mirrors the other filters: toast, empty filter with
                                // true, flag cleared, menu unchecked and false returned.
                                Toast.makeText(AvailableTripsActivity.this, "Filter Removed", Toast.LENGTH_SHORT).show();
                                if (pager.getCurrentItem() == 0) {

                                    AbhiTimeFilterFragment timeFragment = (AbhiTimeFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());

                                    if (timeAscending) {
                                        timeFragment.applyFilter("", true);
                                        timeAscending = false;
                                        sleeperFilterOn = false;
                                        uncheckMenuItems(bottomNav.getMenu());
                                    } else {
                                        timeFragment.applyFilter("", true);
                                        timeAscending = true;
                                        sleeperFilterOn = false;
                                        uncheckMenuItems(bottomNav.getMenu());
                                    }
                                    return false;

                                } else if (pager.getCurrentItem() == 1) {
                                    AbhiDurationFilterFragment durationFragment = (AbhiDurationFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    durationFragment.applyFilter("", true);
                                    sleeperFilterOn = false;
                                    uncheckMenuItems(bottomNav.getMenu());
                                    return false;

                                } else if (pager.getCurrentItem() == 2) {
                                    AbhiPriceFilterFragment priceFragment = (AbhiPriceFilterFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                                    priceFragment.applyFilter("", true);

                                    sleeperFilterOn = false;
                                    uncheckMenuItems(bottomNav.getMenu());
                                    return false;
                                }
                            }
                            break;
                    }

                    // Only reached when no case above returned, that is, for an unhandled item id
                    // or a page outside 0 to 2. The transaction commits only if fallbackFragment
                    // is set; otherwise false is returned and the press is not drawn as selected.
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    if (fallbackFragment != null) {
                        fragmentTransaction.replace(R.id.container, fallbackFragment, "myFragment");
                        fragmentTransaction.commit();
                        return true;
                    } else {
                        return false;
                    }
                }
            };

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
}
