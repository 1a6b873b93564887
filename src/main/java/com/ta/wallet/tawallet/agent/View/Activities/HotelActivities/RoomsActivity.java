/*
 * Edits the room and guest counts for a hotel booking and returns them to the caller. The list
 * arrives in the "roomsArrayList" extra and goes back under the same key with RESULT_OK from
 * returnResult. The toolbar home button, the back button and the Done button all call
 * returnResult. The adapter's StatementActionListener callbacks serve as counter buttons: children
 * down and up, adults up and down, and remove room. Each one checks its bound before it changes
 * the list and notifies the adapter.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.adapter.RoomsAdapter;
import com.ta.wallet.tawallet.agent.Controller.adapter.StatementActionListener;
import com.ta.wallet.tawallet.agent.Model.Hotel.Rooms;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;

public class RoomsActivity extends AgentBaseActivity implements StatementActionListener
{

	
	private RecyclerView recyclerView;
	private Button doneButton;
	private Button addRoomButton;
	private RoomsAdapter adapter;
	/**
	 * Replaced in findViews by the list from the intent. The callbacks stop adults at 1 and 4,
	 * children at 0 and 2, and the room count at 1 and 4.
	 */
	private ArrayList<Rooms> rooms=new ArrayList<Rooms>();

	@Override
	public int getView()
	{
		return R.layout.activity_rooms;
	}

	@Override
	public  boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if(id== android.R.id.home)
		{
			returnResult();
		}
		// Returns true for every item, but only the home item returns the result; any other item
		// is consumed without action.
		return true;
	}

	@Override
	public boolean isToolBarBackButton()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		returnResult();
	}

	@Override
	public String pageTitle()
	{
		return getAppropriateLangText("title_activity_rooms");
	}

	@Override
	public void findViews()
	{
		rooms = getIntent().getParcelableArrayListExtra("roomsArrayList");
		recyclerView = findViewById(R.id.recyclerView);
		doneButton = findViewById(R.id.buttonDone);
		addRoomButton = findViewById(R.id.buttonAddRoom);


	}

	/**
	 * Home, back and Done all finish here with RESULT_OK, so the caller gets the current list
	 * whether or not it was edited.
	 */
	public void returnResult()
	{
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("roomsArrayList", rooms);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void activityLoaded()
	{
		// An empty list gets one default Rooms(1,0) entry, so the screen starts with a room to
		// edit. This needs findViews to have set rooms and recyclerView first.
		if(rooms.isEmpty())
		{
			rooms.add(new Rooms(1,0));
		}
		adapter = new RoomsAdapter(this.rooms,this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		adapter.setListener(this);
	}

	@Override
	public void intializeEditableFields()
	{

		addRoomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding stops at four rooms; a tap with four rooms already present shows a toast
				// instead.
				if(rooms.size()<4)
				{
					rooms.add(new Rooms(1,0));
					adapter.notifyDataSetChanged();
				}
				else
				{
					Toast.makeText(RoomsActivity.this,"Maximumm 4 Rooms Allowed per booking",Toast.LENGTH_SHORT).show();
				}
			}
		});

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnResult();
			}
		});

	}

	@Override
	public void onItemClick(View v, int position)
	{
		int childGuests = rooms.get(position).getChildGuests();
		if(childGuests !=0)
		{
			// Decrements and stores the child count; for example, 2 children become 1, and at 0
			// nothing changes.
			rooms.get(position).setChildGuests(--childGuests);
			runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					adapter.notifyItemChanged(position);
					adapter.notifyDataSetChanged();
				}
			});

		}

	}

	@Override
	public void onShareClick(View v, int position)
	{

		int adults = rooms.get(position).getAdults();
		if(adults !=4)
		{
			// Increments the adult count; at 4 nothing changes.
			rooms.get(position).setAdults(++adults);
			runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					adapter.notifyItemChanged(position);
					adapter.notifyDataSetChanged();
				}
			});
		}




	}

	@Override
	public void onPrintClick(View v, int position)
	{
		int adults = rooms.get(position).getAdults();
		if(adults !=1)
		{
			rooms.get(position).setAdults(--adults);

			runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					adapter.notifyItemChanged(position);
					adapter.notifyDataSetChanged();
				}
			});
		}



	}

	@Override
	public void onRemoveClick(View v, int position)
	{
		// The last remaining room cannot be removed, so the list never drops below one entry.
		if(rooms.size()!=1)
		{
			rooms.remove(position);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.notifyItemRemoved(position);
					adapter.notifyDataSetChanged();
				}
			});

		}

	}

	@Override
	public void onEditClick(View v, int position)
	{

		int childGuests = rooms.get(position).getChildGuests();
		if(childGuests !=2)
		{
			rooms.get(position).setChildGuests(++childGuests);
			runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					adapter.notifyItemChanged(position);
					adapter.notifyDataSetChanged();
				}
			});
		}


	}
}
