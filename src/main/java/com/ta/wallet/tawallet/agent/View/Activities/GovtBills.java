/*
 * Shows a two-tile grid for government bill payments, electricity and water, and opens the
 * matching bill activity on a tap. icons, labels and classNames are parallel arrays indexed by
 * grid position. labels is built in activityLoaded before init passes it to ImageTextGridAdapter.
 * Both back and the toolbar home button go to MainActivity when this screen is the root of its
 * task.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ImageTextGridAdapter;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

public class GovtBills extends BaseActivity {
	
	GridView gridView;
	int[] icons = {R.drawable.electricityicon, R.drawable.watericon};
	String[] labels;
	/**
	 * Names are resolved in the BillPayment subpackage, and their order must match icons and
	 * labels.
	 */
	String[] classNames = {"ElectricityActivity", "WaterBillActivity"};
	
	@Override
	public void findViews() {
		findViewByIds();
	}
	
	@Override
	public void activityLoaded() {
		// Labels come from getAppropriateLangText, and init must run after this line because it
		// passes them to the adapter.
		labels = new String[] {getAppropriateLangText("electricity"), getAppropriateLangText("waterBill")};
		init();
	}
	
	private void init() {
		gridView.setAdapter(new ImageTextGridAdapter(GovtBills.this, labels, icons));
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String className = classNames[position];
				Class<?> activityClass = null;
				try {
					activityClass = Class.forName("com.ta.wallet.tawallet.agent.View.Activities.BillPayment."+className);
				} catch (ClassNotFoundException e) {
					
				}
				Intent activityPage = new Intent(GovtBills.this, activityClass);
				startActivity(activityPage);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// When this activity is the root of its task, back launches MainActivity as the root
		// instead of just finishing. Otherwise it finishes.
		if (isTaskRoot()) {
			launchAsRootActivity(MainActivity.class);
		} else {
			finish();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button follows the same rule as back. True is returned for every item,
		// so any other menu item is reported as handled here too.
		if (item.getItemId() == android.R.id.home) {
			if (isTaskRoot()) {
				launchAsRootActivity(MainActivity.class);
			} else {
				finish();
			}
		}
		return true;
	}
	
	@Override
	public String pageTitle() {
		return getAppropriateLangText("govtbills");
	}
	
	@Override
	public boolean isToolBarBackButton() {
		return true;
	}
	
	private void findViewByIds() {
		gridView =  (GridView)findViewById(R.id.paybill_utility_grid);
	}
	
	

	
	@Override
	protected void onPause() {
		view_paused();
		super.onPause();
		if (dialog != null) {
			dialog.dismiss();
		}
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
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void intializeEditableFields() {
	
	}
	
	@Override
	public int getView() {
		return R.layout.paybill_utility_page;
	}}
