/*
 * Shows a grid of fund transfer options and opens the activity for the tile the user taps.
 * activityLoaded chooses icons, class names and labels according to the agent flag, then passes
 * the labels and icons to ImageTextGridAdapter. The click listener uses the tapped position as an
 * index into classNames, so all three arrays must keep the same order. Names are resolved by
 * reflection to classes in this package, and DepositActivity and RemoveBeneficiaryIMPS are handled
 * as special cases.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.ImageTextGridAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.deposit_module.DepositActivity;

public class FundTransferNew extends BaseActivity{


	GridView gridView;
	
	/**
	 * These are only defaults; activityLoaded replaces classNames in both of its branches.
	 */
	String[] labels, classNames = {"SendMoney", "RequestMoney","Imps_new","AddBenefeciaryIMPS","RemoveBeneficiaryIMPS", ""};
	int[] icons;
	

	@Override
	public void findViews() {
		findViewByIds();
		
	}
	@Override
	public void activityLoaded() {
		labels=new String[0];

		// When the agent flag is "1", the sixth tile opens DepositActivity with the agent label
		// array. Otherwise the sixth tile gets a blank icon and an empty class name.
		if(globalValues.getAgentFlag().equalsIgnoreCase("1")) {
			icons = new int[]{R.drawable.sendmoney, R.drawable.requestmoney,R.drawable.imps_3,R.drawable.addbenf,R.drawable.removbenf, R.drawable.loadmoney};
			classNames = new String[]{"SendMoney", "RequestMoney","Imps_new","AddBenefeciaryIMPS","RemoveBeneficiaryIMPS", "DepositActivity"};


			Resources res = getResources();
			labels = res.getStringArray(R.array.fundarrayagent);

		}
			else
			{
				icons = new int[]{R.drawable.sendmoney, R.drawable.requestmoney,R.drawable.imps_3,R.drawable.addbenf,R.drawable.removbenf, R.drawable.blank_3};
				classNames = new String[]{"SendMoney", "RequestMoney","Imps_new","AddBenefeciaryIMPS","RemoveBeneficiaryIMPS", ""};


				Resources res = getResources();
				labels = res.getStringArray(R.array.fundarray);
			}


		gridView.setAdapter(new ImageTextGridAdapter(FundTransferNew.this, labels, icons));

		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String className = classNames[position];

				// DepositActivity sits in a subpackage, so it is started directly instead of being
				// looked up by name in this package.
				if(className.equalsIgnoreCase("DepositActivity"))
				{
					Intent myintent = new Intent(FundTransferNew.this, DepositActivity.class);
					startActivity(myintent);
				}
				else {

					try {
						// The empty sixth name in non-agent mode makes this look up the bare
						// package name, which throws ClassNotFoundException; the catch block then
						// leaves the tap with no effect.
						Class<?> activityClass = Class.forName("com.ta.wallet.tawallet.agent.View.Activities."+className);

						// Removing a beneficiary goes through the navigator with code 86, after
						// the transaction mode is set to "ALL", instead of through a plain intent.
						if(activityClass.equals(RemoveBeneficiaryIMPS.class)) {
							ActivityNavigator navigator = new ActivityNavigator();
							globalValues.setTransactionMode("ALL");
							navigator.navigate(86, FundTransferNew.this);
						}
						else {

							Intent activityPage = new Intent(FundTransferNew.this, activityClass);
							startActivity(activityPage);
						}

					} catch (ClassNotFoundException e) {

					}


				}
			}
		});
	}
	
	private void findViewByIds() {
		
		gridView =  (GridView)findViewById(R.id.imps_grid);


	
	}

	@Override
	public String pageTitle() {
		return getAppropriateLangText("fundTransfer");
	}

	@Override
	public boolean isToolBarBackButton() {
		return true;
	}
	
	@Override
	public void intializeEditableFields() {
	
	}
	
	@Override
	public int getView() {
		return R.layout.imps_page;
	}
}
