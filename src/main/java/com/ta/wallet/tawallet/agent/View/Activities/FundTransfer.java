/*
 * Shows the wallet balance and two tabbed pages, send money and request money, and fills the phone
 * number field of the page on screen with a contact the user picks. activityLoaded builds the
 * swipe detector and briefly shows a progress bar in place of the balance. It then wires
 * FragmentTabAdapter into the ViewPager and the TabLayout. Contact picking runs in two rounds
 * through onActivityResult: request code 2 opens the system picker, and its reply comes back under
 * request code 1. The current pager position decides which fragment's mobileInput gets the number,
 * and returnTopLayout maps the same position to a layout for permission handling.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.SwipeGestureDetector;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Fragments.RequestMoneyFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.SendMoneyFragment;

import java.util.ArrayList;
import java.util.List;

public class FundTransfer extends BaseActivity implements SwipeGestureDetector.SwipeListener{
	private TabLayout tabLayout;
	/**
	 * Assigned in activityLoaded, so onPageSelected, onActivityResult and returnTopLayout expect
	 * it to be set by the time they run.
	 */
	public ViewPager viewPager;
	CustomTextView balanceText,impsText;
	ProgressBar progressBar;
	CardView walletStatementCard;
	CountDownTimer countDownTimer;

	private SwipeGestureDetector touchDispatcher;

	/**
	 * Shared progress value: it starts the bar at 0 and each timer tick adds one to it.
	 */
	int progress = 0;
	/**
	 * Pages are added in order, so position 0 is SendMoneyFragment and position 1 is
	 * RequestMoneyFragment. The casts in onActivityResult depend on this order, so reordering
	 * these lines breaks them.
	 */
	private void setupViewPager(final ViewPager pager) {
		FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
		adapter.addFragment(new SendMoneyFragment(), getAppropriateLangText("sendMoney"));
		adapter.addFragment(new RequestMoneyFragment(), getAppropriateLangText("requestMoney"));
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				try
				{
					// On a page change this clears validation errors in the layout looked up for
					// the new position: topLayoutFRM for position 0 and topLayoutFSM for position
					// 1. Any exception is swallowed, so a page change never fails on this step.
					if (pager.getCurrentItem() == 0) {
						ViewGroup topLayoutFRM=(ViewGroup)findViewById(R.id.topLayoutFRM);

						utils.clearFieldErrors(topLayoutFRM);

					} else if (pager.getCurrentItem() == 1) {
						ViewGroup topLayoutFSM=(ViewGroup)findViewById(R.id.topLayoutFSM);

						utils.clearFieldErrors(topLayoutFSM);
					}
				}
				catch (Exception e)
				{

				}

			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});

	}


	@Override
	public void activityLoaded() {


		// Built before anything else here because dispatchTouchEvent forwards every touch to this
		// detector.
		touchDispatcher = new SwipeGestureDetector(this, this);



		// The balance stays hidden behind the progress bar until the countdown below finishes.
		balanceText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		ActivityNavigator navigator = new ActivityNavigator();

							navigator.navigate(12, this);


		// The text is the localized label followed by the formatted wallet balance held in
		// globalValues.
		balanceText.setText(getAppropriateLangText("walletBallance") + utils.formatAmount(globalValues.getWalletBalance()));


		progressBar.setProgress(progress);



		 // The timer runs 500 ms in total, and onFinish then hides the progress bar and shows the
		 // balance text. It is kept in countDownTimer.
		 countDownTimer=  new CountDownTimer(500,1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				progressBar.setProgress(++progress);

			}

			@Override
			public void onFinish() {
				progressBar.setVisibility(View.GONE);
				balanceText.setVisibility(View.VISIBLE);
			}
		}.start();

		// setupWithViewPager takes each tab title from the adapter's getPageTitle, so the pager
		// must have its adapter before the tabs are linked.
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		setupViewPager(viewPager);

		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * The public void method taking a View matches the form Android requires for an onClick
	 * handler named in a layout. It navigates with code 11.
	 */
	public void btnWalletStatement(View v) {
		ActivityNavigator navigator = new ActivityNavigator();
        navigator.navigate(11, this);
	}
	/**
	 * Holds fragments and titles in two parallel lists that only addFragment fills, so index i in
	 * each list belongs to the same page. getCount uses the size of the fragment list.
	 */
	class FragmentTabAdapter extends androidx.fragment.app.FragmentPagerAdapter {
		private final List<Fragment> fragments = new ArrayList<>();
		private final List<String> titles = new ArrayList<>();

		public FragmentTabAdapter(FragmentManager fm) {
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
	}

	@Override
	public int getView() {
		return R.layout.fund_transfer;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the swipe detector first and then to normal dispatch, and the result
		// of the normal dispatch is what gets returned.
		touchDispatcher.handleTouch(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onSwipe(int direction) {

	}

	@Override
	public void findViews() {
		walletStatementCard=(CardView)findViewById(R.id.cvWalletStatement);
		balanceText=(CustomTextView) findViewById(R.id.cdValueWalletBal);
		impsText=(CustomTextView)findViewById(R.id.tvImps);
		progressBar=(ProgressBar)findViewById(R.id.pbfundstransfer);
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
		// Sets the balance label on its own, with no amount; activityLoaded writes the label plus
		// the amount.
		balanceText.setText(getAppropriateLangText("walletBallance"));
		impsText.setText(getAppropriateLangText("imps"));
	}
	
	@Override
	public void onDoubleTapped() {
	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reply from the contact picker. A phone number of "0" from getContactPhoneNumber means
		// there is no usable number: an alert is shown and the current page's mobileInput is
		// cleared. Otherwise the number is written into that field. instantiateItem returns the
		// fragment already held for the position, or creates it through getItem, and each cast
		// follows the page order set in setupViewPager.
		case 1:
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				Cursor c = managedQuery(contactData, null, null, null, null);

				// If the cursor has no row, neither page is changed.
				if (c.moveToFirst()) {
					String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
					String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String phoneNo = utils.getContactPhoneNumber(id, FundTransfer.this);
					if (phoneNo.equalsIgnoreCase("0")) {
						if (viewPager.getCurrentItem() == 0) {
							PagerAdapter adapter = viewPager.getAdapter();
							SendMoneyFragment frag = (SendMoneyFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
							utils.showAlert(this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
							frag.mobileInput.setText("");
						} else if (viewPager.getCurrentItem() == 1) {
							PagerAdapter adapter = viewPager.getAdapter();
							RequestMoneyFragment frag = (RequestMoneyFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
							utils.showAlert(this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
							frag.mobileInput.setText("");
						}
					} else {
						if (viewPager.getCurrentItem() == 0) {
							PagerAdapter adapter = viewPager.getAdapter();
							SendMoneyFragment frag = (SendMoneyFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
							frag.mobileInput.setText(phoneNo);
						} else if (viewPager.getCurrentItem() == 1) {
							PagerAdapter adapter = viewPager.getAdapter();
							RequestMoneyFragment frag = (RequestMoneyFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
							frag.mobileInput.setText(phoneNo);
						}
					}
				}
			}
			break;
		case 2:
			// Launches the picker under request code 1, so the chosen contact is handled by the
			// case above.
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);// Show user only contacts w/ phone numbers
			startActivityForResult(contactPickerIntent, 1);
			break;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// The permission request made under code 2 is handed to PermissionHelper along with the
		// current page's top layout and the "CONTACTS" tag.
		case 2:
			PermissionHelper permissionHelper = new PermissionHelper(this);
			permissionHelper.handlePermissionResult(this, permissions, grantResults, returnTopLayout(), "CONTACTS");
			break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	public View returnTopLayout() {
		// Maps the pager position to a root layout: 0 gives topLayoutFSM, 1 gives topLayoutFRM and
		// 2 gives topLayoutFAM. Any other position returns null.
		switch (viewPager.getCurrentItem()) {
		case 0:
			return findViewById(R.id.topLayoutFSM);
		case 1:
			return findViewById(R.id.topLayoutFRM);
		case 2:
			return findViewById(R.id.topLayoutFAM);
		}
		return null;
	}

}
