/*
 * Shows one hotel's details within a booking flow and lets the user pick a room type before
 * booking. findViews reads the search context (dates, city, hotel, rooms, guest strings, room
 * count) from the launching intent and wires the map and amenities buttons. On the first resume,
 * onResume builds a Hotel_Details XML request, and its response listener replaces availableHotel
 * and rebuilds the image slider and room list. Room clicks come back through onRoomSelected, which
 * stores the position and reprices the total. The book button forwards the shared state to
 * BLockRoomActivity and re-arms firstResume, so coming back fetches the details again.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.RoomTypeAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.Hotel.AvailableHotels;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;
import com.ta.wallet.tawallet.agent.Model.Hotel.HotelImage;
import com.ta.wallet.tawallet.agent.Model.Hotel.RoomDetail;
import com.ta.wallet.tawallet.agent.Model.Hotel.Rooms;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.bannerslider.banners.Banner;
import com.ta.wallet.tawallet.agent.View.bannerslider.banners.RemoteBanner;
import com.ta.wallet.tawallet.agent.View.bannerslider.events.BannerClickListener;
import com.ta.wallet.tawallet.agent.View.bannerslider.views.BannerSlider;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HotelDetailsActivity extends AgentBaseActivity implements RoomTypeAdapter.OnRoomSelectedListener {

    RecyclerView recyclerView;
    CustomTextView addressView, amenitiesView;
    Button bookRoomButton;

    List<Date> dates;
    Cities cities;
    AvailableHotels availableHotel;
    TextView totalPriceView;


    RoomTypeAdapter roomAdapter;
    private BannerSlider bannerSlider;

    /**
     * These tilde-separated defaults are replaced by intent extras in findViews; a key missing
     * from the extras yields null there rather than keeping the default.
     */
    String childrenInfo = "0~0~0~0", adultsInfo = "1~0~0~0", roomCount = "";
    ImageButton mapsButton;
    /**
     * Index into availableHotel.getRoomDetails(); it is reset to 0 on each details refresh and
     * passed on as room_position when booking.
     */
    int selectedRoomPosition = 0;
    private ArrayList<Rooms> rooms;

    /**
     * Gates the details request in onResume; the book handler sets it back to true, so returning
     * from the block-room screen triggers a fresh request and resets the selection.
     */
    boolean firstResume = true;


    /**
     * Runs on each successful details response, so a new adapter is built every time with this
     * activity as its selection listener.
     */
    private void setupRoomList(ArrayList<RoomDetail> roomList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        roomAdapter = new RoomTypeAdapter(roomList, this);
        // Without this check, every refresh would add another divider decoration and the lines
        // would stack up.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
        recyclerView.setAdapter(roomAdapter);
    }

    /**
     * An empty image list hides the slider, and so does any exception thrown while reading the
     * images or loading banners.
     */
    private void setupBannerSlider() {
        try {

            if (availableHotel.getHotelImages().isEmpty()) {
                bannerSlider.setVisibility(View.GONE);
            } else {
                loadBannerImages();
                bannerSlider.setOnBannerClickListener(new BannerClickListener() {
                    @Override
                    public void onBannerClick(int i) {
                        // Opens the full-screen viewer with the whole image list and the tapped
                        // index, which matches the banner order built in loadBannerImages.
                        Intent intent = new Intent(HotelDetailsActivity.this, FullScreenViewActivity.class);
                        intent.putParcelableArrayListExtra("images", availableHotel.getHotelImages());
                        intent.putExtra("position", i);
                        startActivity(intent);

                    }
                });
            }


        } catch (Exception exception) {
            bannerSlider.setVisibility(View.GONE);
        }


    }

    // Title-cases the first letter of every space-separated word.
    public static String capitalizeWords(String str) {
        StringBuilder ret = new StringBuilder();
        boolean capitalizeNext = true;
        // Only the first non-space character after a space separator changes, and the remaining
        // letters keep their case: "free wi-fi  pool" becomes "Free Wi-fi  Pool". Tabs are not
        // space separators for isSpaceChar, so they do not trigger capitalization.
        for (char c : str.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                capitalizeNext = true;
            } else if (capitalizeNext) {
                c = Character.toTitleCase(c);
                capitalizeNext = false;
            }
            ret.append(c);
        }
        return ret.toString();
    }

    /**
     * Builds one RemoteBanner per image path in list order, so banner index i refers to
     * getHotelImages().get(i).
     */
    private void loadBannerImages() {

        List<Banner> bannerArray = new ArrayList<>();

        for (int i = 0; i < availableHotel.getHotelImages().size(); i++) {
            bannerArray.add(new RemoteBanner(((HotelImage) availableHotel.getHotelImages().get(i)).getImagepath()));
        }

        bannerSlider.setBanners(bannerArray);
    }

    @Override
    public int getView() {
        return R.layout.activity_hotel_details;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_hotel_details");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Extras are read inside one try block, so if a read throws, fields read before it keep their
     * new values and the later ones keep their defaults.
     */
    @Override
    public void findViews() {

        try {
            Intent intentData = getIntent();
            // The date list travels inside a nested bundle under "bundle"; the request uses its
            // first element as arrival and its last as departure.
            dates = (List<Date>) intentData.getBundleExtra("bundle").getSerializable("dateList");
            cities = intentData.getParcelableExtra("cities");
            availableHotel = intentData.getParcelableExtra("availableHotel");
            rooms = intentData.getParcelableArrayListExtra("roomsArrayList");
            adultsInfo = intentData.getExtras().getString("adults");
            childrenInfo = intentData.getExtras().getString("child");
            roomCount = intentData.getExtras().getString("room_count");
        } catch (Exception e) {
            e.printStackTrace();
        }

        bannerSlider = findViewById(R.id.banner_slider1);
        bookRoomButton = findViewById(R.id.buttonBookRoom);
        addressView = findViewById(R.id.tvAddress);
        amenitiesView = findViewById(R.id.tvAmenities);
        totalPriceView = findViewById(R.id.totalPrice);
        recyclerView = findViewById(R.id.recyclerView);
        mapsButton = findViewById(R.id.maps);

        mapsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The geo URI with 0,0 plus a query of "lat,long(name address)" centres on the
                // coordinates and labels the pin; setPackage sends the intent only to the Google
                // Maps app.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + availableHotel.getLatitude() + "," + availableHotel.getLongitude() + "(" + availableHotel.getHotelName() + " " + availableHotel.getHotelAddress() + ")");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });


        setTitle(availableHotel.getHotelName());


        addressView.setText(availableHotel.getHotelAddress());
        amenitiesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String amenities[];

                    // Both a null and an empty facilities string give the same toast as any
                    // exception further down.
                    if (availableHotel.getFacilities() == null) {
                        Toast.makeText(HotelDetailsActivity.this, "No Amenities provided for the selected Hotel", Toast.LENGTH_LONG).show();
                    } else if (availableHotel.getFacilities().equalsIgnoreCase("")) {
                        Toast.makeText(HotelDetailsActivity.this, "No Amenities provided for the selected Hotel", Toast.LENGTH_LONG).show();
                    } else {

                        // Example: "pool,free wifi, Pool" splits to three entries, becomes "Pool",
                        // "Free Wifi", "Pool" after capitalizing and trimming, and the TreeSet
                        // then keeps the sorted unique pair "Free Wifi", "Pool". The comparison is
                        // case-sensitive, so "Wifi" and "WiFi" would both remain.
                        amenities = availableHotel.getFacilities().split(",");

                        for (int j = 0; j < amenities.length; j++) {
                            amenities[j] = capitalizeWords(amenities[j]).trim();
                        }

                        Arrays.sort(amenities);

                        TreeSet<String> amenitiesSet = new TreeSet<String>(Arrays.asList(amenities));
                        String[] amenitiesArray = amenitiesSet.toArray(new String[0]);
                        Dialog dialog = createAmenitiesDialog(amenitiesArray);
                        dialog.show();
                    }

                } catch (Exception e) {
                    Toast.makeText(HotelDetailsActivity.this, "No Amenities provided for the selected Hotel", Toast.LENGTH_LONG).show();
                }

            }
        });


    }

    @Override
    public void activityLoaded() {

    }

    /**
     * A plain list dialog; tapping any item only dismisses it.
     */
    public Dialog createAmenitiesDialog(String[] amenitiesArray) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getAppropriateLangText("amenities")).setItems(amenitiesArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                dialog.dismiss();
            }
        });
        return builder.create();

    }

    /**
     * Expects the text produced by Date.toString(), such as "Fri Mar 08 ...", and outputs
     * day-month-year with no leading zero on the day. Any parse failure returns an empty string
     * instead of throwing.
     */
    public String formatDate(String strDt) {
        try {
            Date date = null;

            date = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.US).parse(strDt);

            SimpleDateFormat df2 = new SimpleDateFormat("d-MM-yyyy", Locale.ENGLISH);

            return df2.format(date);
        } catch (Exception e) {

            e.printStackTrace();
            return "";
        }

    }


    /**
     * Builds the Hotel_Details request as XML elements appended in a fixed order, serializes it
     * with formNormalRequest and then formFinalRequest, and gives both strings to
     * VolleyCallBackRequest. The listener installed below handles the reply. Any exception while
     * building the request is only printed.
     */
    private void sendHotelDetailsRequest() {
        Element e1;
        try {
            Document doc1 = getFullyFormedDoc();
            TA.setAttribute("type", "Hotel_Details");
            e1 = doc1.createElement("Machine_Id");
            e1.appendChild(doc1.createTextNode(gv.getMachineId()));
            TA.appendChild(e1);
            e1 = doc1.createElement("Mobile_num");
            e1.appendChild(doc1.createTextNode(gv.getMobileNumber()));
            TA.appendChild(e1);
            e1 = doc1.createElement("Session_Id");
            e1.appendChild(doc1.createTextNode(gv.getSessionId()));
            TA.appendChild(e1);
            e1 = doc1.createElement("hotelId");
            e1.appendChild(doc1.createTextNode(String.valueOf(availableHotel.getHotelId())));
            TA.appendChild(e1);
            e1 = doc1.createElement("webService");
            e1.appendChild(doc1.createTextNode(availableHotel.getWebService()));
            TA.appendChild(e1);
            e1 = doc1.createElement("cityId");
            e1.appendChild(doc1.createTextNode(String.valueOf(cities.getCityId())));
            TA.appendChild(e1);
            e1 = doc1.createElement("provider");
            e1.appendChild(doc1.createTextNode(availableHotel.getProvider()));
            TA.appendChild(e1);
            e1 = doc1.createElement("adults");
            e1.appendChild(doc1.createTextNode(String.valueOf(adultsInfo)));
            TA.appendChild(e1);
            e1 = doc1.createElement("children");
            e1.appendChild(doc1.createTextNode(String.valueOf(childrenInfo)));
            TA.appendChild(e1);
            e1 = doc1.createElement("arrivalDate");
            e1.appendChild(doc1.createTextNode(formatDate(dates.get(0).toString())));
            TA.appendChild(e1);
            e1 = doc1.createElement("departureDate");
            // With a single-date list, the arrival and departure dates are the same value.
            e1.appendChild(doc1.createTextNode(formatDate(dates.get(dates.size() - 1).toString())));

            TA.appendChild(e1);

            e1 = doc1.createElement("noOfDays");
            // Both dates go through formatDate first and are then compared using the "dd-MM-yyyy"
            // pattern; the result is appended to an empty string to make it text.
            e1.appendChild(doc1.createTextNode(pop.daysBetween(formatDate(dates.get(0).toString()), formatDate(dates.get(dates.size() - 1).toString()), "dd-MM-yyyy") + ""));
            TA.appendChild(e1);

            e1 = doc1.createElement("childrenAges");
            // A fixed string of eight -1 entries is sent whatever childrenInfo holds.
            e1.appendChild(doc1.createTextNode("-1~-1~-1~-1~-1~-1~-1~-1"));
            TA.appendChild(e1);

            e1 = doc1.createElement("roomscount");
            e1.appendChild(doc1.createTextNode(roomCount));
            TA.appendChild(e1);

            e1 = doc1.createElement("userType");
            e1.appendChild(doc1.createTextNode(String.valueOf(5)));
            TA.appendChild(e1);

            e1 = doc1.createElement("hoteltype");
            e1.appendChild(doc1.createTextNode(String.valueOf(1)));
            TA.appendChild(e1);


            String reqString = formNormalRequest(doc1);

            String finalRequest = formFinalRequest(reqString);


            VolleyCallBackRequest volleyRequest = new VolleyCallBackRequest(finalRequest, reqString, this);
            volleyRequest.setResponseListener(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String response, String responseCode, int processType) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // A four-character response code is handled as success and a code of five
                        // or more characters as an error; any other length leaves the screen
                        // unchanged.
                        if (responseCode.length() == 4) {
                            GsonBuilder builder = new GsonBuilder();
                            builder.serializeNulls();
                            Gson gson = builder.create();
                            Type collectionType = new TypeToken<AvailableHotels>() {
                            }.getType();
                            // The "Response" object replaces the hotel received through the
                            // intent, so the slider, room list, prices and the booking intent all
                            // use the server's copy from here on.
                            availableHotel = gson.fromJson((jsonObject.get("Response").toString()), collectionType);
                            setupBannerSlider();
                            ArrayList<RoomDetail> roomList = availableHotel.getRoomDetails();
                            try {
                                if (roomList != null) {
                                    setupRoomList(roomList);
                                } else {
                                    // With no room list, the user is shown a finish dialog instead
                                    // of an empty list.
                                    pop.showFinishDialog(HotelDetailsActivity.this, pop.getLocalizedString("oops", HotelDetailsActivity.this), "Room details not found", false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (responseCode.length() >= 5) {

                            // Shows the server's Message field and closes the screen.
                            Toast.makeText(HotelDetailsActivity.this, "" + jsonObject.get("Message"), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // An unparsable response or a missing field closes the screen after a
                        // generic message.
                        Toast.makeText(HotelDetailsActivity.this, getAppropriateLangText("unexpected_response"), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void intializeEditableFields() {

        // Packs the same extra keys that findViews reads, adding room_position, and wraps the
        // dates in a bundle under "dateList" to match the nested read at startup.
        bookRoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HotelDetailsActivity.this, BLockRoomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dateList", (Serializable) dates);
                intent.putExtra("availableHotel", availableHotel);
                intent.putExtra("cities", cities);
                intent.putExtra("adults", adultsInfo);
                intent.putExtra("child", childrenInfo);
                intent.putExtra("room_count", roomCount);
                intent.putExtra("room_position", selectedRoomPosition);
                intent.putParcelableArrayListExtra("roomsArrayList", rooms);
                intent.putExtra("bundle", bundle);
                // Re-armed before leaving so that the next onResume requests fresh details.
                firstResume = true;
                startActivity(intent);

            }
        });

    }

    /**
     * Total = the chosen room's net total times roomCount. For example, 2500.0 with roomCount "2"
     * gives 5000.0, shown with the rupee sign through formater. roomCount must be an integer
     * string, because parseInt throws on its empty default or on null.
     */
    @Override
    public void onRoomSelected(int position) {

        double totalPrice = availableHotel.getRoomDetails().get(position).getRoomNetTotal();
        double totalPriceAllRoom = totalPrice * Integer.parseInt(roomCount);
        totalPriceView.setText("\u20b9" + formater.format(totalPriceAllRoom));
        selectedRoomPosition = position;
        // Rebinds every row so the adapter can show the new selection.
        roomAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume (and after returning from booking), sends the details request,
        // resets the selection to the first room and prices it from whatever availableHotel holds
        // at that moment. On the initial launch that is the hotel received through the intent.
        // This needs at least one room detail, and roomCount must parse as an integer.
        if (firstResume) {
            sendHotelDetailsRequest();
            selectedRoomPosition = 0;
            double totalPrice = availableHotel.getRoomDetails().get(0).getRoomNetTotal();
            double totalPriceAllRoom = totalPrice * Integer.parseInt(roomCount);
            totalPriceView.setText("\u20b9" + formater.format(totalPriceAllRoom));
            firstResume = false;
        }

        // Runs on every resume, whether or not a request was sent.
        view_resumed(this);
    }
}
