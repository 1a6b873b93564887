/*
 * Lists one placeholder row per adult and per child, with the counts taken from the FlightSearch
 * extra, and opens PassengerEditActivity when a row is tapped. findViews reads the extra, builds
 * both lists through buildGuestList, and attaches an adapter and a touch listener to each
 * RecyclerView. The edit screen is started with request code 100 for adults or 200 for children,
 * together with the row's position. onActivityResult uses that code and position to put the edited
 * model back into the same slot of the matching list, then redraws that list.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.adapter.GuestAdapter;
import com.ta.wallet.tawallet.agent.Model.FlightSearch;
import com.ta.wallet.tawallet.agent.Model.Hotel.GuestModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.PassengerEditActivity;

import java.util.ArrayList;

public class GuestDetailsActivity extends  AgentBaseActivity
{
	FlightSearch flightSearch;
	ArrayList<GuestModel> adults = new ArrayList<>();
	ArrayList<GuestModel> children = new ArrayList<>();
	TextView adultsLabel;
	TextView childLabel;
	TextView infantLabel;
	RecyclerView adultsRecycler;
	RecyclerView childRecycler;
	RecyclerView infantRecycler;
	GuestAdapter adultAdapter, childAdapter;
	/**
	 * These are written on each pass of buildGuestList, so afterwards they hold the last row built
	 * for each group.
	 */
	GuestModel lastAdult, lastChild;

	@Override
	public void activityLoaded() {

		ActivityNavigator activityNavigator = new ActivityNavigator();
		activityNavigator.navigate(12,this);

	}

	/**
	 * This must run after the views are found, because it hides the child views. For example, with
	 * 2 adults and 0 children it builds the rows "Add Adult 1 Details" and "Add Adult 2 Details",
	 * and hides the child list and its label.
	 */
	public void buildGuestList(){
		for(int i=1; i<=flightSearch.getAdults();i++){
			lastAdult = new GuestModel("","Add Adult "+i +" Details","","","Click Here","","",false,"adt");
			adults.add(lastAdult);
		}
		if(flightSearch.getChildrens()>0){
			// The labels count from 1, but the list index counts from 0, so "Add Child 1 Details"
			// sits at position 0.
			for(int i=1; i<=flightSearch.getChildrens();i++){
				lastChild = new GuestModel("","Add Child "+i +" Details","","","Click Here","","",false,"chd");
				children.add(lastChild);
			}
		}else{
			childRecycler.setVisibility(View.GONE);
			childLabel.setVisibility(View.GONE);
		}
	}

	@Override
	public void findViews() {

		// Any failure here is only printed, including missing extras or a missing "flightsearch"
		// value. The screen is then left wired only up to the failing step.
		try{
			flightSearch = getIntent().getExtras().getParcelable("flightsearch");

			adultsLabel =(TextView) findViewById(R.id.textViewAdult);
			childLabel =(TextView) findViewById(R.id.textViewChild);
			infantLabel =(TextView) findViewById(R.id.textViewInfant);

			adultsRecycler = (RecyclerView) findViewById(R.id.recyclerView);
			childRecycler = (RecyclerView) findViewById(R.id.recyclerView1);
			infantRecycler = (RecyclerView) findViewById(R.id.recyclerView2);

			buildGuestList();

			adultAdapter = new GuestAdapter(adults,this);
			adultsRecycler.setLayoutManager(new LinearLayoutManager(this));
			adultsRecycler.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
			adultsRecycler.setAdapter(adultAdapter);
			adultsRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, adultsRecycler, new OnRecyclerItemClickListener() {
				@Override
				public void onItemClick(View view, int position){
					Toast.makeText(GuestDetailsActivity.this, "press on position :"+position, Toast.LENGTH_LONG).show();
					Intent intent = new Intent(GuestDetailsActivity.this,PassengerEditActivity.class);
					// The row's list index travels with the model so the result can replace that
					// exact entry.
					intent.putExtra("model",adults.get(position));
					intent.putExtra("position",position);
					intent.putExtra("type","adult");
					// Request code 100 tells onActivityResult to write the result into adults.
					startActivityForResult(intent,100);
				}

				@Override
				public void onItemLongClick(View view, int position) {
					Toast.makeText(GuestDetailsActivity.this, "Long press on position :"+position, Toast.LENGTH_LONG).show();
				}
			}));

			childAdapter = new GuestAdapter(children,this);
			childRecycler.setLayoutManager(new LinearLayoutManager(this));
			childRecycler.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
			childRecycler.setAdapter(childAdapter);
			childRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, childRecycler, new OnRecyclerItemClickListener() {
				@Override
				public void onItemClick(View view, int position){
					Toast.makeText(GuestDetailsActivity.this, "press on position :"+position, Toast.LENGTH_LONG).show();
					Intent intent = new Intent(GuestDetailsActivity.this,PassengerEditActivity.class);
					intent.putExtra("model",children.get(position));
					intent.putExtra("position",position);
					intent.putExtra("type","child");
					// Request code 200 sends the result into children instead of adults.
					startActivityForResult(intent,200);
				}

				@Override
				public void onItemLongClick(View view, int position) {
					Toast.makeText(GuestDetailsActivity.this, "Long press on position :"+position, Toast.LENGTH_LONG).show();
				}
			}));

	}catch(Exception ex){
			ex.printStackTrace();
	}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply changes anything, and it must carry "position" and "model". set
		// replaces the entry at that index, so the list keeps its size and order.
		if (requestCode == 100) {
			 if(resultCode == RESULT_OK){
				 int pos = data.getExtras().getInt("position");
				GuestModel model = (GuestModel)data.getExtras().getParcelable("model");
				adults.set(pos,model);
				// notifyDataSetChanged rebinds every row of the list, not only the edited one.
				adultAdapter.notifyDataSetChanged();
			}
		}else if(requestCode ==200){
				 if(resultCode == RESULT_OK){
					 int pos = data.getExtras().getInt("position");
					 GuestModel model = (GuestModel)data.getExtras().getParcelable("model");
					 children.set(pos,model);
					childAdapter.notifyDataSetChanged();
					}

		}

	}

	@Override
	public int getView() {
		return R.layout.activity_guest_details;
	}

	@Override
	public void intializeEditableFields() {

	}

	@Override
	public boolean isToolBarBackButton() {
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// view_paused runs before the superclass pause.
		view_paused();
		super.onPause();
		if (this.sa != null) {
			this.sa.dismiss();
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
		if (this.sa != null) {
			this.sa.dismiss();
		}
	}

	@Override
	public String pageTitle() {
		return "Book Flight";
	}

	// Turns taps and long presses on list rows into item click callbacks.
	class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
	{
		private GuestDetailsActivity.OnRecyclerItemClickListener listener;
		private GestureDetector gestureDetector;

		public RecyclerTouchListener(Context context, final RecyclerView recyclerView, GuestDetailsActivity.OnRecyclerItemClickListener listener) {
			this.listener = listener;
			this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				// Returning true makes the detector's onTouchEvent report true on the lift of a
				// single tap. That result is what fires onItemClick in onInterceptTouchEvent.
				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}

				public void onLongPress(MotionEvent e) {
					// A long press is reported from inside the detector, so it looks up the row
					// under the press point itself.
					View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
					if ((child != null) && (RecyclerTouchListener.this.listener != null)) {
						RecyclerTouchListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
					}
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			// Every event goes through the detector, but a click fires only for the event it
			// reports as a completed single tap over a row.
			if ((child != null) && (this.listener != null) && (this.gestureDetector.onTouchEvent(e))) {
				this.listener.onItemClick(child, rv.getChildAdapterPosition(child));
			}
			// Returning false never claims the gesture, so the RecyclerView still scrolls
			// normally.
			return false;
		}


		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
	}
	/**
	 * Callbacks that receive the tapped row view and its adapter position.
	 */
	public interface OnRecyclerItemClickListener {
		void onItemClick(View paramView, int paramInt);
		void onItemLongClick(View paramView, int paramInt);
	}

}
