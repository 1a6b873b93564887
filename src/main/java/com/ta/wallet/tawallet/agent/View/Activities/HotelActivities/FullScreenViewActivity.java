/*
 * Shows a list of hotel images full screen in a swipeable pager, opening at the index passed by
 * the launching screen. onCreate first checks the application object for login details. If there
 * are none, it sets the login status to "no" and restarts the main screen as a fresh task,
 * skipping the layout. Otherwise it sets the layout, findViews reads the intent extras and wires
 * the adapter, and then two empty hooks run.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Model.Hotel.HotelImage;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;

public class FullScreenViewActivity extends AppCompatActivity {
	public GlobalClass globalClass;
	private ImagePagerAdapter imageAdapter;
	ArrayList<HotelImage> images;
	private ViewPager viewPager;
	private ContextHolder imageLoader;

	public void findViews() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		imageLoader = new ContextHolder(getApplicationContext());

		Intent i = getIntent();
		// Falls back to the first image when the launcher passed no "position" extra.
		int position = i.getIntExtra("position", 0);
		this.images = i.getParcelableArrayListExtra("images");

		// The pager pages through this same list, so each index in the pager matches an index in
		// images.
		this.imageAdapter = new ImagePagerAdapter(this, this.images);

		this.viewPager.setAdapter(this.imageAdapter);

		// This runs after setAdapter because the pager can only move to an index the adapter
		// already reports.
		this.viewPager.setCurrentItem(position);
	}

	protected void launchAsRootActivity(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		// Together these flags wipe the current task, so the main screen becomes the only activity
		// and Back cannot return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.globalClass = (GlobalClass) getApplicationContext();

		if (this.globalClass.getLoginDetails() == null) {
			this.globalClass.setLoginStatus("no");
			gotoDashBoard();
			// Returning here keeps setContentView and findViews from running for a user who is not
			// logged in.
			return;
		}
		setContentView(getView());

		findViews();
		intializeEditableFields();

		activityLoaded();
	}

	public void activityLoaded() {
	}

	public int getView() {
		return R.layout.activity_full_screen_view;
	}

	public void gotoDashBoard() {
		launchAsRootActivity(MainActivity.class);
	}

	public void intializeEditableFields() {
	}
}
