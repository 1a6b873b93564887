/*
 * Builds a bus search results screen with three tabbed lists (by departure time, duration and
 * fare), a footer of bus-type toggles and a fare range dialog. activityLoaded turns the service
 * maps from gv into RedbusServicesModel objects, works out the lowest and highest fare, then
 * attaches the ViewPager and tabs. Footer clicks keep the chosen bus types as a comma-separated
 * string in selectedFilters and push it to whichever tab fragment is on screen. The More section
 * instead clears every type toggle and opens a dialog that pushes a fare range. Reselecting a tab
 * flips that tab's sort direction and asks the shown fragment to resort. findViews must run before
 * activityLoaded, because activityLoaded uses the views it looks up.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.RedbusServicesModel;
import com.ta.wallet.tawallet.agent.View.Fragments.BusDurationFilterFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.BusPriceFilterFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.BusTimeFilterFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class SearchBuses extends AgentBaseActivity {

    private ImageView moreIcon, acIcon, nonAcIcon, seaterIcon, sleeperIcon;
    public ViewPager viewPager;
    SearchTabsAdapter pagerAdapter;
    private TabLayout tabLayout;
    private CustomTextView dateText;
    private LinearLayout footerLayout, acSection, nonAcSection, seaterSection, sleeperSection, moreSection;
    int tabIndex = 0;
    ArrayList<HashMap<String, String>> serviceMaps;
    /**
     * Sort direction flags for the three tabs. Each one is set to true when its tab is selected
     * and flipped on every reselection in processTabs.
     */
    boolean timeSortUp = false, durationSortUp=false, priceSortUp=false;
    private final int[] sortIconIds = new int[]{
            R.drawable.ascending,
            R.drawable.descending
    };

    private ArrayList<RedbusServicesModel> services;

    boolean acChecked = false, nonAcChecked = false, seaterChecked = false, sleeperChecked = false;
    /**
     * On/off state of each footer toggle. True means the type is active and its icon is tinted
     * primary_dark; false means it is tinted divider.
     */
    Boolean acFilter = false, nonAcFilter=false, seaterFilter=false, sleeperFilter=false, moreFilter=false;
    /**
     * Comma-separated labels of the active bus types, for example "AC,SLEEPER". The non-AC label
     * stored here is "NON-AC", while setFilterState is keyed by "NONAC".
     */
    String   selectedFilters="";
    /**
     * Bounds of the fare range bar. Each stays 0.0 if loading fails before it is computed.
     */
    Double minFare=0.0, maxFare=0.0;
    List<JSONObject> serviceJsonList = new ArrayList<JSONObject>();

    @Override
    public void activityLoaded() {
        try{
            // Each HashMap becomes a JSONObject, and together they are stored through
            // gv.setBusServicesJson. The array is then read back from gv and parsed by Gson into
            // the services list.
            serviceMaps = gv.getBusServiceMaps();
            for (HashMap<String, String> map : serviceMaps) {

                JSONObject obj = new JSONObject(map);
                serviceJsonList.add(obj);
            }
            JSONArray servicesJson = new JSONArray(serviceJsonList);
            gv.setBusServicesJson(servicesJson);
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            Type servicesType = new TypeToken<ArrayList<RedbusServicesModel>>(){}.getType();
            services = gson.fromJson(gv.getBusServicesJson().toString(), servicesType);
            // Both fare methods sort services in place, so after these two calls the list is in
            // highest-fare-first order. Example: fares "450", "300", "820" give minFare 300.0 and
            // then maxFare 820.0.
            computeMinFare();
            computeMaxFare();
        }catch(Exception e){
            e.printStackTrace();
        }

        // The adapter must be attached before setupWithViewPager, which builds one tab per page
        // from getPageTitle.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        dateText.setText(gv.getJourneyDate());

        // Selecting a tab sets its sort flag to true and moves the pager to the matching page. So
        // the first reselection of that tab takes the true branch in processTabs: down-arrow label
        // and sort argument 0.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        timeSortUp = true;
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        durationSortUp = true;
                        viewPager.setCurrentItem(1);
                        break;
                    case 2:
                        priceSortUp = true;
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
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        // The title text is formatted with the source and destination cities.
        return getAppropriateLangText("busSourceToDest", gv.getSourceCity(), gv.getDestinationCity());
    }

    @Override
    public boolean isToolBarBackButton() {

        return true;
    }

    @Override
    public void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_search_bus);
        tabLayout = (TabLayout) findViewById(R.id.tabs_search_bus);
        dateText = (CustomTextView) findViewById(R.id.tvSearchBusDate);
        footerLayout = (LinearLayout) findViewById(R.id.footer);
        acSection = (LinearLayout) findViewById(R.id.llAcSection);
        nonAcSection = (LinearLayout) findViewById(R.id.llNonAcSection);
        seaterSection = (LinearLayout) findViewById(R.id.llSeaterSection);
        sleeperSection = (LinearLayout) findViewById(R.id.llSleeperSection);
        moreSection = (LinearLayout) findViewById(R.id.llMoreSection);
        acIcon = (ImageView) findViewById(R.id.ivAcImg);
        nonAcIcon = (ImageView) findViewById(R.id.ivNonAcImg);
        seaterIcon = (ImageView) findViewById(R.id.ivSeaterImg);
        sleeperIcon = (ImageView) findViewById(R.id.ivSleeperImg);
        moreIcon = (ImageView) findViewById(R.id.ivMoreImg);
        // Listeners are attached only after the section and icon views above have been found.
        setupClickListeners();






    }

    /**
     * Each of the four type sections toggles its own flag, resets the More toggle, adds or removes
     * its label in selectedFilters, then re-filters with a fixed index: 0 AC, 1 NON-AC, 2 SEATER,
     * 3 SLEEPER.
     */
    private void setupClickListeners() {
        acSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passing the current flag makes setFilterState invert it, so the check below
                // reads the new value. Example: acFilter false becomes true, and "AC" is appended.
                setFilterState("AC", acFilter);
                clearMoreFilter();
                if(acFilter){
                    selectedFilters= pop.appendCsv("AC", selectedFilters);
                }else{
                    selectedFilters = WalletDialogHelper.removeFromCsv("AC", selectedFilters);
                }
                applyFiltersToFragment(0);

            }
        });

        nonAcSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearMoreFilter();
                setFilterState("NONAC", nonAcFilter);
                if(nonAcFilter){
                    selectedFilters=pop.appendCsv("NON-AC", selectedFilters);
                }else{
                    selectedFilters = WalletDialogHelper.removeFromCsv("NON-AC", selectedFilters);
                }

                applyFiltersToFragment(1);
            }
        });



        seaterSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearMoreFilter();
                setFilterState("SEATER", seaterFilter);
                if(seaterFilter){
                    selectedFilters= pop.appendCsv("SEATER", selectedFilters);
                }else {
                    selectedFilters = WalletDialogHelper.removeFromCsv("SEATER", selectedFilters);
                }

                applyFiltersToFragment(2);


            }
        });

        sleeperSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearMoreFilter();
                setFilterState("SLEEPER", sleeperFilter);
                if(sleeperFilter){
                    selectedFilters= pop.appendCsv("SLEEPER", selectedFilters);
                }else{
                    selectedFilters = WalletDialogHelper.removeFromCsv("SLEEPER", selectedFilters);
                }

                applyFiltersToFragment(3);

            }
        });

        moreSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before the dialog opens, every type toggle is forced off and its label removed,
                // and each of these steps re-filters the shown fragment. The More toggle then
                // flips from its current state.
                selectAcFilter();
                selectNonAcFilter();
                selectSeaterFilter();
                selectSleeperFilter();
                setFilterState("MORE", moreFilter);
                showMoreFiltersDialog(SearchBuses.this);

            }
        });
    }

    /**
     * For a FragmentPagerAdapter, instantiateItem returns the fragment already attached at the
     * current page, so filtering acts on the visible list. Each cast relies on the page order set
     * in setupViewPager. When selectedFilters is empty, split yields one empty string, not an
     * empty array.
     */
    private void applyFiltersToFragment(int index) {
        String filterStr[] = selectedFilters.split(",");
        if (viewPager.getCurrentItem() == 0) {

            BusTimeFilterFragment fragment = (BusTimeFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            fragment.filterByBusType(filterStr, true, index);
        } else if (viewPager.getCurrentItem() == 1) {
            BusDurationFilterFragment fragment = (BusDurationFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            fragment.filterByBusType(filterStr, true, index);
        } else if (viewPager.getCurrentItem() == 2) {
            BusPriceFilterFragment fragment = (BusPriceFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            fragment.filterByBusType(filterStr, true, index);
        }

    }

    /**
     * Uses the same current-page lookup as applyFiltersToFragment, passing the bounds as strings,
     * for example "300.0" and "820.0" for Double values.
     */
    private void applyPriceRange(String minRange, String maxRange) {
        if (viewPager.getCurrentItem() == 0) {
            BusTimeFilterFragment fragment = (BusTimeFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            fragment.filterByFare(minRange, maxRange);
        } else if (viewPager.getCurrentItem() == 1) {
            BusDurationFilterFragment fragment = (BusDurationFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            fragment.filterByFare(minRange, maxRange);
        } else if (viewPager.getCurrentItem() == 2) {
            BusPriceFilterFragment fragment = (BusPriceFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            fragment.filterByFare(minRange, maxRange);
        }

    }

    /**
     * This method and its three siblings below pass true whatever the current state, so each one
     * always switches its type off, greys the icon and removes the label, then re-filters with its
     * index.
     */
    public void selectAcFilter() {
        setFilterState("AC", true);
        if(acFilter){
            selectedFilters=pop.appendCsv("AC", selectedFilters);
        }else{
            selectedFilters = WalletDialogHelper.removeFromCsv("AC", selectedFilters);
        }
        applyFiltersToFragment(0);

    }

    public void selectNonAcFilter() {
        setFilterState("NONAC", true);
        if(nonAcFilter){
            selectedFilters=pop.appendCsv("NON-AC", selectedFilters);
        }else{
            selectedFilters = WalletDialogHelper.removeFromCsv("NON-AC", selectedFilters);
        }
        applyFiltersToFragment(1);




    }

    public void selectSeaterFilter() {
        setFilterState("SEATER", true);
        if(seaterFilter){
            selectedFilters=pop.appendCsv("SEATER", selectedFilters);
        }else{
            selectedFilters = WalletDialogHelper.removeFromCsv("SEATER", selectedFilters);
        }
        applyFiltersToFragment(2);

    }

    public void selectSleeperFilter() {
        setFilterState("SLEEPER", true);
        if(sleeperFilter){
            selectedFilters=pop.appendCsv("SLEEPER", selectedFilters);
        }else{
            selectedFilters = WalletDialogHelper.removeFromCsv("SLEEPER", selectedFilters );
        }
        applyFiltersToFragment(3);

    }

    /**
     * Inverts the given state. True stores false and tints the icon with divider; false stores
     * true and tints it primary_dark. Keys are compared ignoring case, and an unmatched key
     * changes nothing.
     */
    private void setFilterState(String filter, Boolean state) {
        if (filter.equalsIgnoreCase("AC")) {

            if(state){
                acFilter = false;
                acIcon.setColorFilter(ContextCompat.getColor(this, R.color.divider), PorterDuff.Mode.SRC_IN);
            }else{
                acFilter=true;
                acIcon.setColorFilter(ContextCompat.getColor(this, R.color.primary_dark), PorterDuff.Mode.SRC_IN);
            }
        } else if (filter.equalsIgnoreCase("NONAC")) {
            if(state){
                nonAcFilter=false;
                nonAcIcon.setColorFilter(ContextCompat.getColor(this, R.color.divider), PorterDuff.Mode.SRC_IN);
            }else{
                 nonAcFilter=true;
                nonAcIcon.setColorFilter(ContextCompat.getColor(this, R.color.primary_dark), PorterDuff.Mode.SRC_IN);
            }
        } else if (filter.equalsIgnoreCase("SEATER")) {
            if(state ){
                seaterFilter=false;
                seaterIcon.setColorFilter(ContextCompat.getColor(this, R.color.divider), PorterDuff.Mode.SRC_IN);
            }else{
                seaterFilter=true;
                seaterIcon.setColorFilter(ContextCompat.getColor(this, R.color.primary_dark), PorterDuff.Mode.SRC_IN);
            }

        } else if (filter.equalsIgnoreCase("SLEEPER")) {
            if(state){
                sleeperFilter=false;
                sleeperIcon.setColorFilter(ContextCompat.getColor(this, R.color.divider), PorterDuff.Mode.SRC_IN);
            }else{
                sleeperFilter=true;
                sleeperIcon.setColorFilter(ContextCompat.getColor(this, R.color.primary_dark), PorterDuff.Mode.SRC_IN);
            }

        }else if (filter.equalsIgnoreCase("MORE")) {
            if(state){
                moreFilter=false;
                moreIcon.setColorFilter(ContextCompat.getColor(this, R.color.divider), PorterDuff.Mode.SRC_IN);
            }else{
                moreFilter=true;
                moreIcon.setColorFilter(ContextCompat.getColor(this, R.color.primary_dark), PorterDuff.Mode.SRC_IN);
            }

        }
    }

    /**
     * Forces the More toggle off and greys its icon. It runs on every type toggle and after a fare
     * range is applied.
     */
    public void clearMoreFilter() {
        setFilterState("MORE", true);

    }

    /**
     * This page order fixes the casts in applyFiltersToFragment, applyPriceRange and processTabs:
     * 0 time, 1 duration, 2 price. Titles start with the down-arrow labels.
     */
    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new SearchTabsAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new BusTimeFilterFragment(), getAppropriateLangText("downarrowtime"));
        pagerAdapter.addFragment(new BusDurationFilterFragment(), getAppropriateLangText("downarrowduration"));
        pagerAdapter.addFragment(new BusPriceFilterFragment(), getAppropriateLangText("downarrowprice"));
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Sorts services ascending by fare, parsed with Double.valueOf, and takes the first element.
     * It throws on an empty list or an unparsable fare.
     */
    public Double computeMinFare() {

        for (int i = 0; i < services.size(); i++) {
        }
        Collections.sort(services, new Comparator<RedbusServicesModel>() {
            public int compare(RedbusServicesModel obj1, RedbusServicesModel obj2) {
                // ## Ascending order
                return Double.valueOf(obj1.getFares()).compareTo(Double.valueOf(obj2.getFares()));
            }
        });
        minFare = Double.valueOf(services.get(0).getFares());

        return minFare;
    }

    /**
     * Sorts descending by comparing the second fare against the first, then takes the first
     * element, which is the highest fare.
     */
    public Double computeMaxFare() {
        Collections.sort(services, new Comparator<RedbusServicesModel>() {
            public int compare(RedbusServicesModel obj1, RedbusServicesModel obj2) {
                // ## Descending order
                Double price1 = Double.valueOf(obj1.getFares());
                return Double.valueOf(obj2.getFares()).compareTo(price1);
            }
        });

        maxFare = Double.valueOf(services.get(0).getFares());

        return maxFare;
    }


    /**
     * Keeps fragments and their titles in two parallel lists indexed by page. Every addFragment
     * call must happen before setAdapter so that getCount is right.
     */
    class SearchTabsAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SearchTabsAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Returning POSITION_NONE tells the ViewPager that every item's position changed. So on
         * notifyDataSetChanged it removes and recreates its pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * The dialog field is inherited and is dismissed here if set. The More dialog is held only in
     * a local variable in showMoreFiltersDialog, not in this field.
     */
    @Override
    protected void onPause() {
        view_paused();


        super.onPause();
        if (dialog != null)
            dialog.dismiss();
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

        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public int getView() {
        return R.layout.search_buses;
    }


    /**
     * When the flag is true, the label becomes the down arrow, the fragment sorts with 0 and the
     * flag turns false; otherwise the up arrow, 1 and true. Example: select the time tab (flag
     * true), reselect gives 0, reselect again gives 1. The fragment comes from the current page,
     * which matches the tab position.
     */
    public void processTabs(TabLayout.Tab tab) {
        BusTimeFilterFragment busTimeFilterFragment;
        BusDurationFilterFragment busDurationFilterFragment;
        BusPriceFilterFragment busPriceFilterFragment;
        switch (tab.getPosition()) {
            case 0:
                busTimeFilterFragment = (BusTimeFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                if (timeSortUp) {
                    tabLayout.getTabAt(0).setText(getAppropriateLangText("downarrowtime"));
                    busTimeFilterFragment.sortByDepartureTime(0);
                    timeSortUp = false;
                } else {
                    tabLayout.getTabAt(0).setText(getAppropriateLangText("uparrowtime"));
                    busTimeFilterFragment.sortByDepartureTime(1);
                    timeSortUp = true;
                }

                break;
            case 1:
                busDurationFilterFragment = (BusDurationFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                if (durationSortUp) {
                    tabLayout.getTabAt(1).setText(getAppropriateLangText("downarrowduration"));
                    busDurationFilterFragment.sortByDuration(0);
                    durationSortUp = false;
                } else {
                    tabLayout.getTabAt(1).setText( getAppropriateLangText("uparrowduration"));
                    busDurationFilterFragment.sortByDuration(1);
                    durationSortUp = true;
                }
                break;

            case 2:
                busPriceFilterFragment = (BusPriceFilterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                if(priceSortUp) {
                    tabLayout.getTabAt(2).setText( getAppropriateLangText("downarrowprice"));
                    busPriceFilterFragment.sortByFare(0);
                    priceSortUp = false;

                }else{
                    tabLayout.getTabAt(2).setText( getAppropriateLangText("uparrowprice"));
                    busPriceFilterFragment.sortByFare(1);
                    priceSortUp = true;
                }

                break;
        }

    }

    /**
     * Builds a dialog that the back key and outside taps cannot close. Its range bar spans minFare
     * to maxFare. The btnConfirm view is fetched as both applyBtn and resetBtn and gets the reset
     * label and handler. The btnCancel view gets the apply label and applies the range.
     */
    public void showMoreFiltersDialog(Context context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false);
        LayoutInflater li = ((Activity) context).getLayoutInflater();
        View dialogView = li.inflate(R.layout.show_more_filters, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        final Button closeBtn = (CustomAppCompatButton) dialogView.findViewById(R.id.btnCancel);
        final CustomAppCompatButton applyBtn = (CustomAppCompatButton) dialogView.findViewById(R.id.btnConfirm);
        final ImageButton cancelDialog = (ImageButton) dialogView.findViewById(R.id.btnCanceldialog);
        final TextView lowprice = (TextView) dialogView.findViewById(R.id.tvlowprice);
        final TextView highprice = (TextView) dialogView.findViewById(R.id.tvhighprice);
        final TextView selectedLowPrice = (TextView) dialogView.findViewById(R.id.selectedlowprice);
        final TextView selectedHighPrice = (TextView) dialogView.findViewById(R.id.selectedhighprice);
        final Button resetBtn = (CustomAppCompatButton) dialogView.findViewById(R.id.btnConfirm);

        final RangeSeekBar rangeSeekBar = (RangeSeekBar) dialogView.findViewById(R.id.seekbarDouble);

        // If loading failed, both bounds are 0.0.
        rangeSeekBar.setRangeValues(minFare, maxFare);
        rangeSeekBar.setTextAboveThumbsColor(ContextCompat.getColor(context, R.color.primary));
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {

                // Live labels track the thumbs, prefixed with the rupee sign.
                selectedLowPrice.setText("₹" + minValue);
                selectedHighPrice.setText("₹" + maxValue);

            }
        });


        selectedLowPrice.setText("₹" + minFare);
        selectedHighPrice.setText("₹" + maxFare);
        lowprice.setText("₹" + minFare);
        highprice.setText("₹" + maxFare);

        resetBtn.setText(getAppropriateLangText("reset"));
        closeBtn.setText(getAppropriateLangText("apply"));
        AlertDialog dialog = alertDialogBuilder.create();


        cancelDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedLowPrice.setText("₹" + minFare);
                selectedHighPrice.setText("₹" +  maxFare);
                // The close icon restores the full range on the labels and the bar, then dismisses
                // without filtering.
                rangeSeekBar.resetSelectedValues();
                dialog.dismiss();

            }

        });

        // Reset restores the full range but keeps the dialog open.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedLowPrice.setText("₹" + minFare);
                selectedHighPrice.setText("₹" + maxFare);
                rangeSeekBar.resetSelectedValues();

            }

        });



        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The selected values are read before dismissal. The More toggle is then cleared
                // and the current page is filtered by fare.
                String minVal = String.valueOf(rangeSeekBar.getSelectedMinValue());
                String maxVal = String.valueOf(rangeSeekBar.getSelectedMaxValue());
                dialog.dismiss();
                clearMoreFilter();
                applyPriceRange(minVal, maxVal);

            }
        });


        dialog.show();


    }

}
