/*
 * Asks the server for hotels available in a chosen city and date range, lists them, lets the user
 * sort the list, and opens HotelDetailsActivity for the chosen hotel. findViews reads the search
 * values from the intent and calls fetchAvailableHotels. That method builds an XML request, and
 * its response listener either shows the server message and closes the screen, or parses the
 * hotels with Gson and shows them. The hotels field holds the parsed list. The sort methods and
 * onRoomBookClick read it, and the sort dialog does nothing while it is still null.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.HotelAdapter;
import com.ta.wallet.tawallet.agent.Model.Hotel.AvailableHotels;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;
import com.ta.wallet.tawallet.agent.Model.Hotel.RoomDetail;
import com.ta.wallet.tawallet.agent.Model.Hotel.Rooms;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HotelAvailableActivity extends AgentBaseActivity implements HotelAdapter.OnRoomBookClickListener
{
	ArrayList<AvailableHotels> hotels;
	HotelAdapter hotelAdapter;
	RecyclerView hotelList;
	List<Date> dates;
	Cities city;
	private ArrayList<Rooms> rooms;
	/**
	 * These defaults hold four tilde-separated values, but findViews overwrites them with the
	 * extras. A Bundle returns null for a missing key, so an absent extra leaves them null.
	 */
	String childCount = "0~0~0~0";
	String adultCount = "1~0~0~0";
	String roomCount = "";
	/**
	 * -1 tells setSingleChoiceItems to show no option checked until the user picks one.
	 */
	int sortOption = -1;

	public void findViews() {
		Intent i = getIntent();
		Bundle args = i.getBundleExtra("bundle");
		// Only the first and last dates are used later, as arrival and departure.
		dates = (List<Date>) args.getSerializable("dateList");
		city = i.getParcelableExtra("cities");
		rooms = i.getParcelableArrayListExtra("roomsArrayList");
		adultCount = i.getExtras().getString("adults");
		childCount = i.getExtras().getString("child");
		roomCount = i.getExtras().getString("room_count");
		hotelList = (RecyclerView)findViewById(R.id.recyclerView);
		hotelList.setLayoutManager(new LinearLayoutManager(this));
		fetchAvailableHotels();
	}

	public void fetchAvailableHotels() {
		try {

			// Every element below is created from mydoc, so getFullyFormedDoc must run before any
			// of them.
			Document mydoc = getFullyFormedDoc();
			TA.setAttribute("type", "Available_Hotels");

			Element machine_Id = mydoc.createElement("Machine_Id");
			machine_Id.appendChild(mydoc.createTextNode(gv.getMachineId()));
			TA.appendChild(machine_Id);

			Element mobile_num = mydoc.createElement("Mobile_num");
			mobile_num.appendChild(mydoc.createTextNode(gv.getMobileNumber()));
			TA.appendChild(mobile_num);

			Element session_id = mydoc.createElement("Session_Id");
			session_id.appendChild(mydoc.createTextNode(gv.getSessionId()));
			TA.appendChild(session_id);

			Element destinationId = mydoc.createElement("destinationId");
			destinationId.appendChild(mydoc.createTextNode(String.valueOf(city.getCityId())));
			TA.appendChild(destinationId);

			Element arrivalDate = mydoc.createElement("arrivalDate");
			// Date.toString text is fed back through formatDate, which parses it with the matching
			// pattern.
			arrivalDate.appendChild(mydoc.createTextNode(formatDate(dates.get(0).toString())));
			TA.appendChild(arrivalDate);

			Element departureDate = mydoc.createElement("departureDate");
			departureDate.appendChild(mydoc.createTextNode(formatDate(dates.get(dates.size() - 1).toString())));
			TA.appendChild(departureDate);

			Element rooms_ = mydoc.createElement("rooms");
			rooms_.appendChild(mydoc.createTextNode(roomCount));
			TA.appendChild(rooms_);

			Element adults = mydoc.createElement("adults");
			adults.appendChild(mydoc.createTextNode(adultCount));
			TA.appendChild(adults);

			Element children = mydoc.createElement("children");
			children.appendChild(mydoc.createTextNode(childCount));
			TA.appendChild(children);

			Element childrenAges = mydoc.createElement("childrenAges");
			// This is a fixed string and is not derived from childCount.
			childrenAges.appendChild(mydoc.createTextNode("-1~-1~-1~-1~-1~-1~-1~-1"));
			TA.appendChild(childrenAges);

			Element NoOfDays = mydoc.createElement("NoOfDays");
			// The night count is taken from the same first and last formatted dates, and is parsed
			// with the pattern dd-MM-yyyy.
			NoOfDays.appendChild(mydoc.createTextNode(pop.daysBetween(formatDate(dates.get(0).toString()), formatDate(dates.get(dates.size() - 1).toString()), "dd-MM-yyyy") + ""));
			TA.appendChild(NoOfDays);

			Element userType = mydoc.createElement("userType");
			userType.appendChild(mydoc.createTextNode(String.valueOf(5)));
			TA.appendChild(userType);

			Element hoteltype = mydoc.createElement("hoteltype");
			hoteltype.appendChild(mydoc.createTextNode(String.valueOf(1)));
			TA.appendChild(hoteltype);

			Element user = mydoc.createElement("user");
			user.appendChild(mydoc.createTextNode(""));
			TA.appendChild(user);


			String normalReq = formNormalRequest(mydoc);
			System.out.println(normalReq);
			String finalReq = formFinalRequest(normalReq);

			// The listener is attached after the request object is built, and it handles the
			// reply.
			VolleyCallBackRequest pcall = new VolleyCallBackRequest(finalReq, normalReq, this);
			pcall.setResponseListener(new FinalResponseListener() {


				public void processFinalResponse(String response, String responseCode, int processType) {
					try {
						JSONObject obj = new JSONObject(response);
						// The length of the response code chooses the path. Five characters shows
						// the server's "Message" and closes the screen. Four characters parses
						// "Response.AvailableHotels". Any other length does nothing.
						if (responseCode.length() == 5) {

							Toast.makeText(HotelAvailableActivity.this, obj.get("Message") + "", Toast.LENGTH_SHORT).show();
							finish();
						} else if (responseCode.length() == 4) {
							JSONObject respJSON = obj.getJSONObject("Response");
							GsonBuilder builder = new GsonBuilder();
							builder.serializeNulls();
							Gson gson = builder.create();

							java.lang.reflect.Type hotelsListType = new TypeToken<ArrayList<AvailableHotels>>() {
							}.getType();
							ArrayList<AvailableHotels> hotelsArrayList = gson.fromJson(respJSON.get("AvailableHotels").toString(), hotelsListType);
							hotels = hotelsArrayList;
							// An empty result closes the screen, so the sort dialog and
							// onRoomBookClick never work on an empty list.
							if (hotels.size() == 0) {
								Toast.makeText(HotelAvailableActivity.this, "No Hotels available for the given search. Please try after " +
										"sometime. ", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								hotelAdapter = new HotelAdapter(hotels, HotelAvailableActivity.this);
								hotelList.setAdapter(hotelAdapter);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						// A JSON or Gson failure while handling the reply also ends the screen,
						// after a toast.
						Toast.makeText(HotelAvailableActivity.this, "Unexpected Error! Try Again", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			});

		} catch (Exception e) {
			// A failure while building the request is only printed, so the screen stays up with an
			// empty list.
			e.printStackTrace();
		}
	}

	@Override
	public void activityLoaded() {

	}

	/**
	 * Each tap in the list only stores its index in sortOption; the sort runs when OK is pressed.
	 * Indexes 0 to 3 map to name, rating, price high to low, and price low to high, so the order
	 * of R.array.sort_array must match. sortOption lives on the activity, so the dialog reopens
	 * with the last choice checked.
	 */
	public Dialog createSortDialog()
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		return dialogBuilder.setTitle("Sort")
		.setSingleChoiceItems(R.array.sort_array, this.sortOption, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
				sortOption = paramAnonymousInt;
			}
		})
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
				// hotels is null until a successful response arrives, so OK does nothing before
				// then.
				if (hotels == null) {
					return;
				}
				switch (sortOption) {
					case 0:
					HotelAvailableActivity.applySortByName(HotelAvailableActivity.this);
					return;
					case 1:
					HotelAvailableActivity.applySortByRating(HotelAvailableActivity.this);
					return;

					case 2: HotelAvailableActivity.applySortByPriceDesc(HotelAvailableActivity.this);
					return;
					case 3:

					HotelAvailableActivity.applySortByPriceAsc(HotelAvailableActivity.this);
					return;
				}
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
				paramAnonymousDialogInterface.dismiss();
			}
		}).create();
	}

	/**
	 * Parses the English Date.toString form (weekday, month, day, time, zone, year) and returns
	 * day-month-year with an unpadded day, for example "4-03-" followed by the year. If parsing
	 * fails it returns an empty string.
	 */
	public String formatDate(String date) {
		try {

			Date d2 = null;


			d2 = (new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.US)).parse(date);

			SimpleDateFormat fmt = new SimpleDateFormat("d-MM-yyyy", Locale.ENGLISH);

			return fmt.format(d2);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public int getView() {
		return R.layout.activity_hotel_available;
	}

	public void intializeEditableFields() {
	}

	public boolean isToolBarBackButton() {
		return true;
	}

	@Override
	public void onRoomBookClick(int i) {
		// i is an index into hotels. The index stays valid after sorting because each sort
		// rebuilds the adapter from this same list.
		AvailableHotels availableHotel = (AvailableHotels) hotels.get(i);

		Intent in = new Intent(this,HotelDetailsActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Bundle args = new Bundle();
		// The extra keys are the same ones findViews reads, and the dates again travel inside a
		// Bundle under "dateList".
		args.putSerializable("dateList",(Serializable)dates);
		in.putExtra("availableHotel",availableHotel);
		in.putExtra("cities",city);
		in.putExtra("adults",adultCount);
		in.putExtra("child",childCount);
		in.putExtra("room_count",roomCount);
		in.putExtra("bundle",args);
		in.putParcelableArrayListExtra("roomsArrayList",rooms);
		startActivity(in);


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hotel_sort_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();


		if (id == R.id.sort) {
			createSortDialog().show();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Orders hotels by the net total of their first room detail, highest first. For example,
	 * totals of 80.0 and 120.0 end up as 120.0 then 80.0. The adapter is rebuilt so the list
	 * redraws in the new order.
	 */
	private void sortByPriceDesc()
	{
	Collections.sort(hotels,new Comparator<AvailableHotels>() {
	@Override
	public int compare(AvailableHotels o1, AvailableHotels o2) {
	Double p1 = o1.getRoomDetails().get(0).getRoomNetTotal();
	Double p2 = o2.getRoomDetails().get(0).getRoomNetTotal();
	return p2.compareTo(p1);
	}


	});
	this.hotelAdapter = new HotelAdapter(hotels, this);
	this.hotelList.setAdapter(this.hotelAdapter);
}

	private void sortByPriceAsc()
	{
	// This uses the same key as sortByPriceDesc with the comparison reversed, so the cheapest
	// first room comes first.
	Collections.sort(hotels,new Comparator<AvailableHotels>() {
	@Override
	public int compare(AvailableHotels o1, AvailableHotels o2) {
	Double p1 = o1.getRoomDetails().get(0).getRoomNetTotal();
	Double p2 = o2.getRoomDetails().get(0).getRoomNetTotal();
	return p1.compareTo(p2);
	}
	});
	this.hotelAdapter = new HotelAdapter(hotels, this);
	this.hotelList.setAdapter(this.hotelAdapter);
}

	private void sortByName()
	{
	// String.compareTo compares character codes, so uppercase names sort before lowercase ones;
	// for example, "Zeta" comes before "alpha".
	Collections.sort(hotels,new Comparator<AvailableHotels>() {
	@Override
	public int compare(AvailableHotels o1, AvailableHotels o2) {
	return o1.getHotelName().compareTo(o2.getHotelName());
	}});
	this.hotelAdapter = new HotelAdapter(hotels, this);
	this.hotelList.setAdapter(this.hotelAdapter);
}

	private void sortByRating()
	{
	Collections.sort(hotels,new Comparator<AvailableHotels>() {
	@Override
	public int compare(AvailableHotels o1, AvailableHotels o2) {
	// Star ratings arrive as text and are parsed as doubles, so "4.5" sorts above "4" in this
	// descending order.
	Double p1 = Double.parseDouble(o1.getStarRating());
	Double p2 = Double.parseDouble(o2.getStarRating());
	return p2.compareTo(p1);
	}});
	this.hotelAdapter = new HotelAdapter(hotels, this);
	this.hotelList.setAdapter(this.hotelAdapter);
}

	public String pageTitle() {
		return getAppropriateLangText("title_activity_hotel_available");
	}

	/**
	 * These static helpers let the sort dialog's anonymous listener call the private sort methods
	 * on a given activity.
	 */
	static void applySortByRating(HotelAvailableActivity hotelAvailableActivity)
	{hotelAvailableActivity.sortByRating();
	}

	static void applySortByName(HotelAvailableActivity hotelAvailableActivity)
{hotelAvailableActivity.sortByName();
	}

	static void applySortByPriceAsc(HotelAvailableActivity hotelAvailableActivity)
{hotelAvailableActivity.sortByPriceAsc();
	}

	static void applySortByPriceDesc(HotelAvailableActivity hotelAvailableActivity)
{hotelAvailableActivity.sortByPriceDesc();
	}
}
