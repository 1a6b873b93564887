/*
 * Lists the saved beneficiaries passed in by the caller, lets the user filter them with a search
 * box, and returns the chosen one as an activity result. activityLoaded reads the list from the
 * intent extras and hands it to showBeneficiaries. That method either shows the empty-state layout
 * or builds BeneficiaryAdapter2 and attaches it to the RecyclerView. Search text filters through
 * that adapter, and returnBankBeneficiary or returnWalletBeneficiary ends the screen with
 * RESULT_OK and the chosen fields. The add button opens AddBenefeciaryIMPS in a cleared task.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.BeneficiaryAdapter2;
import com.ta.wallet.tawallet.agent.Controller.other.DividerItemDecoration;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class GetBeneficiaryIMPS extends BaseActivity {

	RecyclerView recyclerView;
	RecyclerView.LayoutManager layoutManager;
	BeneficiaryAdapter2 adapter;
	ImageView addButton;
	LinearLayout noBeneficiaryLayout;
	SearchView searchView;

	CardView searchCard;
	private CustomTextView noBeneficiaryText;

	/**
	 * Replaced in findViews and again in activityLoaded; showBeneficiaries stores a list here only
	 * when it is not empty.
	 */
	ArrayList<HashMap<String, String>> beneficiaries = new ArrayList<HashMap<String, String>>();

	@Override
	public void findViews() {

		searchCard=(CardView)findViewById(R.id.searchCardView);
		noBeneficiaryText=(CustomTextView)findViewById(R.id.tvnoBenfadded);
		recyclerView = (RecyclerView) findViewById(R.id.recycleBeneficiary);
		searchView = (SearchView) findViewById(R.id.searchView);
		noBeneficiaryLayout = (LinearLayout) findViewById(R.id.llnobenf);
		addButton = (ImageView) findViewById(R.id.ivAddBenf);


		beneficiaries = new ArrayList<>();
	}
	
	@Override
	public void activityLoaded() {

		// With no extras, the empty list set in findViews stays in place and showBeneficiaries
		// shows the empty state. The unchecked cast expects an ArrayList of string maps stored
		// under the key "HashMap".
		Bundle Bean=getIntent().getExtras();
		if(Bean!=null)
		{
			//To retrieve hashMap from serialized list
			beneficiaries=(ArrayList<HashMap<String, String>>) Bean.getSerializable("HashMap");
		}


		showBeneficiaries(beneficiaries);


		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GetBeneficiaryIMPS.this, AddBenefeciaryIMPS.class);
				// NEW_TASK together with CLEAR_TASK clears the task this screen belongs to before
				// the add screen starts, so this screen does not stay behind it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		searchView.requestFocusFromTouch();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {

				// When the list was empty no adapter was built, so typing filters nothing.
				if (adapter == null) {
					return false;
				}
				// Queries are capped at 20 characters. Typing a 25-character string shows a toast,
				// resets the box to its first 20 characters and filters on those 20.
				if (s.length() > 20) {
					utils.showToast("Search characters are more than 20", GetBeneficiaryIMPS.this);
					searchView.setQuery(s.substring(0, 20), false);
					adapter.getFilter().filter(s.substring(0, 20));
				} else
					adapter.getFilter().filter(s);
				return false;
			}
		});
		searchCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Tapping anywhere on the card focuses and expands the search view, so the whole
				// card acts as the search field.
				searchView.requestFocusFromTouch();
			 	searchView.setFocusable(true);
				searchView.setIconified(false);
			}
		});
	}

	/**
	 * Shows the localized "BeneficiaryNotAdded" message and hides the list.
	 */
	public void showNoBeneficiary() {

		noBeneficiaryLayout.setVisibility(View.VISIBLE);
        noBeneficiaryText.setText(utils.getLangText("BeneficiaryNotAdded",GetBeneficiaryIMPS.this));
		recyclerView.setVisibility(View.GONE);
	}

	/**
	 * Ends the screen with RESULT_OK and a bank beneficiary. The name and bank keys are shared
	 * with returnWalletBeneficiary, and IFSC and account number are added; the caller must read
	 * these exact keys.
	 */
	public void returnBankBeneficiary(String beneficiaryName, String bankName, String IFSC, String AccNumber) {
		Bundle returnBundle = new Bundle();
		returnBundle.putString("BeneficiaryName", beneficiaryName);
		returnBundle.putString("BeneficiaryBank", bankName);
		returnBundle.putString("BeneficiaryIFSC", IFSC);
		returnBundle.putString("BeneficiaryAccountNumber", AccNumber);
		Intent returnIntent = new Intent();
		returnIntent.putExtras(returnBundle);
		setResult(RESULT_OK, returnIntent);
		finish();
	}



	/**
	 * Wallet variant of the same result: it uses the same name and bank keys, with MMID and mobile
	 * number in place of IFSC and account number.
	 */
	public void returnWalletBeneficiary(String beneficiaryName, String bankName, String mmid, String mobileNumber) {
		Bundle returnBundle = new Bundle();
		returnBundle.putString("BeneficiaryName", beneficiaryName);
		returnBundle.putString("BeneficiaryBank", bankName);
		returnBundle.putString("BeneficiaryMMID", mmid);
		returnBundle.putString("BeneficiaryMobileNumber", mobileNumber);
		Intent returnIntent = new Intent();
		returnIntent.putExtras(returnBundle);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	public void showBeneficiaries(ArrayList<HashMap<String, String>> beneficiaries) {

		// An empty list returns early and leaves adapter null, and onQueryTextChange checks for
		// that null before filtering.
		if (beneficiaries.size() == 0) {
			showNoBeneficiary();
			return;
		}
		this.beneficiaries = beneficiaries;
		noBeneficiaryLayout.setVisibility(View.GONE);
		adapter = new BeneficiaryAdapter2(GetBeneficiaryIMPS.this, beneficiaries, utils,globalValues);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(this,
				1));
		recyclerView.setAdapter(adapter);

	}
	@Override
	public void intializeEditableFields() {

	}
	@Override
	protected void onPause() {
		// view_paused runs before the superclass pause. Any open dialog is dismissed here and
		// dismissed again in onStop.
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
	public int getView() {
		return R.layout.activity_get_beneficiary_imps;
	}
	@Override
	public String pageTitle() {
		return getAppropriateLangText("selectBeneficiary");
	}
	
	@Override
	public boolean isToolBarBackButton() {
		return true;
	}
}
