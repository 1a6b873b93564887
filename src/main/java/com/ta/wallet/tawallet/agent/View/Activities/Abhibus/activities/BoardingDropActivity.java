/*
 * Lets the user pick a boarding point and then a dropping point for a bus booking, then hands the
 * booking on to AbhiBus_BlockTicketActivity. activityLoaded reads the trip data from the launching
 * intent and builds a pager. Its first page lists boarding points, and a second page listing
 * dropping points is added only when dropping points exist. As the BoardingAdapter and
 * DroppingAdapter listener, the activity gets onPointSelected, which stores the boarding point and
 * moves to the next page. It also gets onDropSelected, which checks that a boarding point was
 * chosen and starts the next screen with the seats, layout, fares and service passed on unchanged.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.BoardingFragment;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.DroppingFragment;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter.BoardingAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter.DroppingAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BoardingDroppingPointsModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BoardingInfo;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BusServicesModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.DroppingInfo;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.LowerdeckSeatsModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.Seatlayout;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.SelectedSeatsModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.UpperdeckSeatsModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BoardingDropActivity extends AgentBaseActivity
    implements DroppingAdapter.DroppingPointListener, BoardingAdapter.BoardingPointListener {

  /**
   * Set by the selection callbacks. boardingPoint stays null until onPointSelected runs, and
   * onDropSelected checks for that before going on.
   */
  BoardingDroppingPointsModel droppingPoint;
  BoardingDroppingPointsModel boardingPoint;

  private ViewPager viewPager;
  private TabLayout tabLayout;

  private BoardingInfo boardingInfo;
  private DroppingInfo droppingInfo;
  private Seatlayout seatLayout;
  private BusServicesModel busServicesModel;
  private ArrayList<SelectedSeatsModel> selectedSeats = new ArrayList<>();
  private final ArrayList<String> pendingNames = new ArrayList<>();
  private final ArrayList<String> selectedNames = new ArrayList<>();
  private final ArrayList<String> tagNames = new ArrayList<>();
  private double totalFare = 0;
  private double serviceTax = 0;
  private final ArrayList<LowerdeckSeatsModel> lowerDeckSeats = new ArrayList<>();
  private final ArrayList<UpperdeckSeatsModel> upperDeckSeats = new ArrayList<>();

  @Override
  public void intializeEditableFields() {}

  @Override
  public void activityLoaded() {
    Intent intent = getIntent();

    try {
      boardingInfo = intent.getParcelableExtra("boarding_info");
      droppingInfo = intent.getParcelableExtra("droppingInfo");

      // Replaces the empty list the field started with. If the extra is absent the field becomes
      // null, and that null is passed on as mSeats.
      selectedSeats = intent.getParcelableArrayListExtra("mSeats");
      seatLayout = intent.getParcelableExtra("seatLayout");
      totalFare = intent.getDoubleExtra("mTotalFare", 0);
      serviceTax = intent.getDoubleExtra("mServiceTax", 0);
      busServicesModel = intent.getParcelableExtra("mBusServicesModel");

    } catch (Exception e) {
      // A failure part way leaves the later fields at their defaults (zero fares, null models),
      // and setupViewPager still runs afterwards.
      e.printStackTrace();
    }

    setupViewPager();
  }

  @Override
  public void findViews() {
    tabLayout = findViewById(R.id.sliding_tabs);
    viewPager = findViewById(R.id.vpPager);
    tabLayout.setVisibility(View.GONE);
  }

  @Override
  public String pageTitle() {
    return "Dropping/Boarding Points";
  }

  @Override
  public int getView() {
    return R.layout.activity_boarding_drop;
  }

  @Override
  public boolean isToolBarBackButton() {
    return true;
  }

  private void setupViewPager() {
    // Shown here, then hidden again below when only the boarding page exists, so a single page
    // shows no tabs.
    tabLayout.setVisibility(View.VISIBLE);
    final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

    // Page order matters: boarding is position 0 and dropping is position 1, which the +1 and -1
    // page moves in the callbacks rely on.
    adapter.addFragment(BoardingFragment.newInstance(boardingInfo), "Boarding Point");

    if (!droppingInfo.getDroppingPoints().isEmpty()) {
      adapter.addFragment(DroppingFragment.newInstance(droppingInfo), "Dropping Point");
    } else {
      tabLayout.setVisibility(View.GONE);
    }

    // All pages are added before the adapter is attached, so the pager sees the final count from
    // getCount.
    viewPager.setAdapter(adapter);
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  public void onPointSelected(BoardingDroppingPointsModel model) {
    boardingPoint = model;

    // This moves from the boarding page to the dropping page. With no dropping points there is no
    // such page, so the booking goes on with an empty dropping point.
    if (droppingInfo.getDroppingPoints().isEmpty()) {
      onDropSelected(new BoardingDroppingPointsModel("", "", "", ""));
    } else {
      viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }
  }

  @Override
  public void onDropSelected(BoardingDroppingPointsModel model) {

    // A boarding point counts as chosen only when it is non-null and its location is not empty.
    // Otherwise the pager steps back one page, from dropping (1) to boarding (0), and nothing is
    // started.
    if (boardingPoint == null || boardingPoint.getLocation().equalsIgnoreCase("")) {
      Toast.makeText(this, "Please Select a Boarding Point", Toast.LENGTH_LONG).show();
      viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    } else {
      droppingPoint = model;

      // The extras reuse the incoming keys, but boarding_info and droppingInfo now carry the
      // single chosen BoardingDroppingPointsModel instead of the BoardingInfo and DroppingInfo
      // read in activityLoaded.
      Intent intent = new Intent(this, AbhiBus_BlockTicketActivity.class);

      intent.putExtra("boarding_info", boardingPoint);
      intent.putExtra("droppingInfo", droppingPoint);
      intent.putExtra("mSeats", selectedSeats);
      intent.putExtra("seatLayout", seatLayout);
      intent.putExtra("mTotalFare", totalFare);
      intent.putExtra("mServiceTax", serviceTax);
      intent.putExtra("mBusServicesModel", busServicesModel);

      startActivity(intent);
    }
  }

  /**
   * Fixed-order pager adapter backed by two parallel lists. The fragment and the title at the same
   * index form one page, and addFragment keeps the two lists aligned so getItem and getPageTitle
   * match by position.
   */
  class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> pageTitles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
      fragments.add(fragment);
      pageTitles.add(title);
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
      return pageTitles.get(position);
    }
  }
}
