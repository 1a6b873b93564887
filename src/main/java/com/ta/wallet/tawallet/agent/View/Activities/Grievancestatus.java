/*
 * Shows grievances in two tabs, open and closed, each a fragment in a ViewPager linked to a
 * TabLayout. findViews looks up both views. Setup then happens in intializeEditableFields through
 * setUplayoutdata, not in the empty activityLoaded, so it relies on findViews having already
 * assigned tabLayout and viewPager. Reselecting a tab calls processTabs, which fetches the
 * fragment for the current page.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.ClosedGrievanceModel;
import com.ta.wallet.tawallet.agent.Model.OpenGrievanceModel;
import com.ta.wallet.tawallet.agent.View.Fragments.GrievanceClosed;
import com.ta.wallet.tawallet.agent.View.Fragments.Grievanceopen;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.ClosedGrievanceAdapter;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.OpenGrievanceAdapter;

import java.util.ArrayList;
import java.util.List;

public class Grievancestatus extends BaseActivity implements OpenGrievanceAdapter.OpenGrievanceListener, ClosedGrievanceAdapter.ClosedGrievanceListener {
	private TabLayout tabLayout;
	public ViewPager viewPager;
	GrievanceTabAdapter pagerAdapter;
	private ArrayList<OpenGrievanceModel> openGrievances = new ArrayList<>();
	private ArrayList<ClosedGrievanceModel> closedGrievances = new ArrayList<>();
	
	
	
	/**
	 * Page order is fixed here: position 0 is Grievanceopen and position 1 is GrievanceClosed.
	 * processTabs casts by these positions.
	 */
	private void setupViewPager(ViewPager viewPager) {
		
		
		pagerAdapter = new GrievanceTabAdapter(getSupportFragmentManager());
		
		pagerAdapter.addFragment(new Grievanceopen(), getAppropriateLangText("grievanceopen"));
		pagerAdapter.addFragment(new GrievanceClosed(), getAppropriateLangText("grievanceclosed"));
		viewPager.setAdapter(pagerAdapter);
		
					
	
	}
	
	@Override
	public void activityLoaded() {
		
	}
	
	@Override
	public void findViews() {
		
		tabLayout = (TabLayout) findViewById(R.id.tabs_grievance);
		viewPager = (ViewPager) findViewById(R.id.viewpager_grievance_status);
	}
	
	/**
	 * instantiateItem returns the fragment the adapter already holds for the current page, or
	 * creates it. Each cast follows the tab position, which is the current page when this is
	 * called from onTabReselected.
	 */
	public void processTabs(TabLayout.Tab tab) {
		int tabPosition = tab.getPosition();
		
		switch (tabPosition) {
			case 0:
				PagerAdapter adapter = viewPager.getAdapter();
				Grievanceopen f = (Grievanceopen) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
				break;
			case 1:
				adapter = viewPager.getAdapter();
				GrievanceClosed f1 = (GrievanceClosed) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
				break;
		}
	}
	
	
	public void setUplayoutdata() {
		
		
		setupViewPager(viewPager);
		// Tabs take their titles from getPageTitle, and the listener added next moves the pager to
		// the position of the tapped tab.
		tabLayout.setupWithViewPager(viewPager);
		
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				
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
				processTabs(tab);
			
			}
		});
		
		
	}
	
	//fragment holder class
	class GrievanceTabAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
		/**
		 * Parallel lists: addFragment appends a fragment and its title together, so index i in
		 * each list belongs to the same tab.
		 */
		private final List<Fragment> fragments = new ArrayList<>();
		private final List<String> titles = new ArrayList<>();
		
		public GrievanceTabAdapter(FragmentManager fm) {
			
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
		public Fragment getItem(int i) {
			return fragments.get(i);
		}
		
		/**
		 * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
		 * all pages are removed and built again through getItem.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}
	
	@Override
	public String pageTitle() {
		return getAppropriateLangText("grievancestatus");
	}
	
	@Override
	public boolean isToolBarBackButton() {
		return true;
	}
	
	@Override
	public void intializeEditableFields() {
		// Tab and pager setup runs here instead of in activityLoaded, which is left empty.
		setUplayoutdata();
	}
	
	@Override
	public int getView() {
		return R.layout.activity_grievancestatus;
	}
}
