/*
 * Collects hotel search criteria and forwards them to the availability screen. findViews fills in
 * the defaults: check-in today, check-out tomorrow, and a single room. It also wires the fields to
 * pickers, each started for a result: the city list (101), the calendar (102) and the rooms editor
 * (103). onActivityResult writes each answer back into selectedCity, dates or rooms and refreshes
 * the visible fields. On search, the rooms list is encoded into tilde-separated adult and child
 * strings, and these are sent with the dates, city and room list to the next screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;
import com.ta.wallet.tawallet.agent.Model.Hotel.Rooms;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.HotelAvailableActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.HotelBookingListsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.HotelCityListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.RoomsActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HotelMainActivity extends AgentBaseActivity {

    /**
     * Only the first and last entries are shown, as check-in and check-out.
     */
    List<Date> dates;
    Cities selectedCity;
    EditText cityEditText, checkInEditText, checkOutEditText, childEditText,
            adultsEditText, roomEditText;
    LinearLayout roomsLayout, guestsLayout;

    CardView guestsCard;
    RelativeLayout roomDetailsLayout;

    Button searchButton, bookingsButton;

    /**
     * Sent to the rooms editor and replaced wholesale by the list it returns under request 103.
     */
    private ArrayList<Rooms> rooms;
    /**
     * Four slots separated by '~', one digit per room in list order. Unused slots stay 0.
     */
    String childGuestsCode = "0~0~0~0";
    String adultsCode = "1~0~0~0";

    @Override
    public int getView() {
        return R.layout.activity_hotel_main;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_hotel_main");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {

        dates = new ArrayList<>();
        Calendar.getInstance().add(Calendar.YEAR, 1);

        Calendar.getInstance().add(Calendar.YEAR, -1);
        // now starts at the current date and time, then moves forward one day, so the list holds
        // today followed by tomorrow.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, 0);
        dates.add(now.getTime());
         now.add(Calendar.DATE, 1);
        dates.add(now.getTime());


        // The guard keeps an existing list rather than overwriting it.
        if (rooms == null) {
            rooms = new ArrayList<>();
        }


        // The search starts with one room built from Rooms(1, 0) when the list has none.
        if (rooms.isEmpty())
            rooms.add(new Rooms(1, 0));


        searchButton = (Button) findViewById(R.id.buttonSearchHotel);
        cityEditText = (EditText) findViewById(R.id.editTextCity);
        checkInEditText = (EditText) findViewById(R.id.editTextCheckIn);
        checkOutEditText = (EditText) findViewById(R.id.editTextCheckOut);
        adultsEditText = (EditText) findViewById(R.id.editTextAdult);
        childEditText = (EditText) findViewById(R.id.editTextChild);
        roomEditText = (EditText) findViewById(R.id.editTextRoom);
        // updateRoomCounts writes into the room, adult and child fields, so it must run after
        // those three are found and after rooms is filled.
        updateRoomCounts();
        roomsLayout = (LinearLayout) findViewById(R.id.LinearLayoutRooms);
        bookingsButton = (Button) findViewById(R.id.buttonbookings);

        // The Date objects are formatted by turning them into text with toString and parsing that
        // back with parseTime.
        checkInEditText.setText(parseTime(dates.get(0).toString()));
        checkOutEditText.setText(parseTime(dates.get(dates.size() - 1).toString()));

        guestsCard = (CardView) findViewById(R.id.cardviewGuests);
        roomDetailsLayout = (RelativeLayout) findViewById(R.id.relativeRoomDetails);
        guestsLayout = (LinearLayout) findViewById(R.id.guestsLayout);

        guestsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HotelMainActivity.this, RoomsActivity.class);
                intent.putParcelableArrayListExtra("roomsArrayList", rooms);
                startActivityForResult(intent, 103);
            }
        });

        cityEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HotelMainActivity.this, HotelCityListActivity.class);
                startActivityForResult(intent, 101);
            }
        });

        checkInEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HotelMainActivity.this, CalendarPickerActivity.class);
                // Check-in and check-out open the same picker with the same request code, and its
                // result replaces both dates at once.
                startActivityForResult(intent, 102);
            }
        });
        checkOutEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HotelMainActivity.this, CalendarPickerActivity.class);
                startActivityForResult(intent, 102);

            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The only check before searching is that a city name is shown. The name is set
                // together with selectedCity in the 101 result.
                if (cityEditText.getText().toString().isEmpty()) {
                    Toast.makeText(HotelMainActivity.this, "Please Select your City", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Both builders store their results in adultsCode and childGuestsCode, which the
                // extras below read, so they must run first.
                buildAdultsCode();
                buildChildGuestsCode();

                Intent intent = new Intent(HotelMainActivity.this, HotelAvailableActivity.class);
                Bundle bundle = new Bundle();
                // The date list goes inside a nested Bundle under "bundle", and the rest travel as
                // direct extras.
                bundle.putSerializable("dateList", (Serializable) dates);

                intent.putParcelableArrayListExtra("roomsArrayList", rooms);
                intent.putExtra("adults", adultsCode);
                intent.putExtra("child", childGuestsCode);
                intent.putExtra("cities", selectedCity);
                intent.putExtra("room_count", roomEditText.getText().toString());
                intent.putExtra("bundle", bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        bookingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HotelMainActivity.this, HotelBookingListsActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Starts from "1~0~0~0" on every call and writes room i's adult count as one character at
     * index 2*i. Only the first four rooms are encoded. For example, rooms with 2 and 3 adults
     * give "2~3~0~0". With an empty list the loop never runs and the field keeps its previous
     * value.
     */
    private String buildAdultsCode() {
        char[] this_adult_Code;
        this_adult_Code = "1~0~0~0".toCharArray();
        for (int i = 0; i < rooms.size(); i++) {
            int as_str_adult = rooms.get(i).getAdults(); //getting adults
            if (i == 0) {
                // Character.forDigit with radix 10 maps counts 0 to 9 to the characters '0' to
                // '9'.
                this_adult_Code[0] = Character.forDigit(as_str_adult, 10); //replacing at 0th position
            } else if (i == 1) {
                this_adult_Code[2] = Character.forDigit(as_str_adult, 10); //replacing at 2th position
            } else if (i == 2) {
                this_adult_Code[4] = Character.forDigit(as_str_adult, 10); //replacing at 4th position
            } else if (i == 3) {
                this_adult_Code[6] = Character.forDigit(as_str_adult, 10); //replacing at 6th position
            }

            adultsCode = String.valueOf(this_adult_Code); //1~0~0~0
        }
        return adultsCode;
    }

    /**
     * Same layout as buildAdultsCode but for child counts, starting from all zeros. Children of 1
     * and 0 in two rooms give "1~0~0~0".
     */
    private String buildChildGuestsCode() {
        char[] this_child_Code = "0~0~0~0".toCharArray(); //starting from the default child code

        for (int i = 0; i < rooms.size(); i++) {
            int as_str_child = rooms.get(i).getChildGuests();
            if (i == 0) {
                this_child_Code[0] = Character.forDigit(as_str_child, 10); //replace at 0th position
            } else if (i == 1) {
                this_child_Code[2] = Character.forDigit(as_str_child, 10);
            } else if (i == 2) {
                this_child_Code[4] = Character.forDigit(as_str_child, 10);
            } else if (i == 3) {
                this_child_Code[6] = Character.forDigit(as_str_child, 10);
            }

            childGuestsCode = String.valueOf(this_child_Code);
        }
        return childGuestsCode;
    }

    /**
     * Sums over every room. For example, rooms with (2 adults, 1 child) and (1 adult, 0 children)
     * show 2 rooms, 3 adults and 1 child.
     */
    public void updateRoomCounts() {
        int roomCount = rooms.size();
        int childCount = 0;
        int guestCount = 0;
        for (Rooms eachRom : rooms) {
            childCount = childCount + eachRom.getChildGuests();
            guestCount = guestCount + eachRom.getAdults();
        }

        roomEditText.setText(String.valueOf(roomCount));
        adultsEditText.setText(String.valueOf(guestCount));
        childEditText.setText(String.valueOf(childCount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers return other result codes and leave all state as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // The city picker must return a Cities parcelable under "cities", and it becomes
                // the city passed on search.
                Cities cities = data.getParcelableExtra("cities");
                selectedCity = cities;
                cityEditText.setText(cities.getCityName());
            } else if (requestCode == 102) {
                try {
                    // The calendar returns its dates in a Bundle under "DATA" with key "Dates".
                    // Any exception while reading them is logged, and the shown text stays
                    // unchanged.
                    Bundle bundle = data.getBundleExtra("DATA");
                    if (bundle != null) {
                        dates = (List<Date>) bundle.getSerializable("Dates");
                        checkInEditText.setText(parseTime(dates.get(0).toString()));
                        checkOutEditText.setText(parseTime(dates.get(dates.size() - 1).toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 103) {
                // The edited room list replaces the old one, and the summary fields are recomputed
                // from it.
                rooms = data.getParcelableArrayListExtra("roomsArrayList");
                updateRoomCounts();
            }
        }
    }

    @Override
    public void activityLoaded() {

    }

    /**
     * Expects the text form that Date.toString produces, parsed with US names. It returns the day
     * of month without a leading zero followed by the short English month name, or "" if parsing
     * fails.
     */
    public String parseTime(String tg) {
        Date d = null;
        String f = "d MMM";
        try {

            d = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.US).parse(tg);
            SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.ENGLISH);
            System.out.println(sdf.format(d));
            return sdf.format(d);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    @Override
    public void intializeEditableFields() {

    }

    /**
     * The rooms layout and the adult and child fields all open the rooms editor with the current
     * list, the same as the guests layout listener.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.LinearLayoutRooms: //rooms
            case R.id.editTextAdult: //adults
            case R.id.editTextChild: //child
                Intent intent = new Intent(HotelMainActivity.this, RoomsActivity.class);
                intent.putParcelableArrayListExtra("roomsArrayList", rooms);
                startActivityForResult(intent, 103);
                break;
        }
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        // activeDialog is dismissed on pause and stop so that no dialog is left over the screen
        // when it goes to the background.
        if (activeDialog != null) {
            activeDialog.dismiss();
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
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
    }
}
