/*
 * Collects guest details, a contact mobile number and an email for one chosen hotel room, shows
 * its fare breakdown, and sends a room-block request. That request may be followed by an
 * update-fare request. findViews builds a list that mixes one String header per room with
 * placeholder PassengerModel rows. Tapping a guest row opens PassengerEditActivity, and
 * onActivityResult writes the edited model back into the list. The book button checks that every
 * guest row is complete and that the contact fields are valid. confirmBooking then checks balance
 * and TPIN before blockRoom sends the request. When the fare has changed, BookingResponseHandler
 * returns through payAndBookFor and payAndBook to updateFare. The tpin and totalFare fields carry
 * state across these steps.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.adapter.MixedItemAdapter;
import com.ta.wallet.tawallet.agent.Model.Hotel.AvailableHotels;
import com.ta.wallet.tawallet.agent.Model.Hotel.AvailableHotelsRequest;
import com.ta.wallet.tawallet.agent.Model.Hotel.BlockHotelRoom;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;
import com.ta.wallet.tawallet.agent.Model.Hotel.HotelImage;
import com.ta.wallet.tawallet.agent.Model.Hotel.RoomDetail;
import com.ta.wallet.tawallet.agent.Model.Hotel.Rooms;
import com.ta.wallet.tawallet.agent.Model.availableFlights.PassengerModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.PassengerEditActivity;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BLockRoomActivity extends AgentBaseActivity {

    ArrayList<HotelImage> hotelImages;
    /**
     * The chosen room's details, taken from availableHotels at roomPosition. blockRoom serializes
     * it as RoomDetails and reads its cancellation policy from it.
     */
    RoomDetail roomDetail;
    MixedItemAdapter adapter;
    RecyclerView recyclerView;
    PassengerModel lastPassenger;
    TextInputLayout mobileLayout, emailLayout;
    TextInputEditText mobileEditText, emailEditText;
    TextView totalFareText, taxFareText, roomFareText,discountText,roomCountText,extraChargesText;
    /**
     * Stay dates from the launching intent. The first and last entries become the arrival and
     * departure dates, and the list size is sent as the number of days.
     */
    List<Date> dateList;
    Cities cities;
    AvailableHotels availableHotels;
    /**
     * Index into availableHotels.getRoomDetails() of the chosen room, read from the room_position
     * extra.
     */
    int roomPosition;
    Button bookButton;
    /**
     * Amount checked against the wallet balance and sent as Fare. It stays 0 until
     * intializeEditableFields computes it.
     */
    double totalFare = 0;
    /**
     * Rows shown by the adapter: a String header for each room, followed by that room's
     * PassengerModel rows. The build methods rely on this order to place their room separators.
     */
    ArrayList<Object> passengerItems = new ArrayList<>();
    /**
     * Tilde-separated counts used only as defaults. findViews replaces them with the adults and
     * child extras, and they are sent unchanged as Adults and Children.
     */
    String childCount = "0~0~0~0";
    String adultCount = "1~0~0~0";
    /**
     * Number of rooms as text. It must parse as a number, because it multiplies the fare and is
     * subtracted from the row count in the book check.
     */
    String roomCount = "";
    /**
     * TPIN entered by the user. It stays empty until a TPIN dialog is confirmed, and payAndBook
     * asks again only while it is empty.
     */
    String tpin = "";
    /**
     * One Rooms entry per room, each giving the adult and child counts used to build that room's
     * guest rows.
     */
    private ArrayList<Rooms> rooms;

    @Override
    public int getView() {
        return R.layout.activity_block_room;
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_block_room");
    }

    @Override
    public void findViews() {
        // All extras must be present. A missing bundle or extras object makes these reads throw
        // before any view is set up.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        dateList = (List<Date>) bundle.getSerializable("dateList");
        cities = intent.getParcelableExtra("cities");
        availableHotels = intent.getParcelableExtra("availableHotel");
        rooms = intent.getParcelableArrayListExtra("roomsArrayList");
        roomPosition = intent.getExtras().getInt("room_position");
        adultCount = intent.getExtras().getString("adults");
        childCount = intent.getExtras().getString("child");
        roomCount = intent.getExtras().getString("room_count");
        hotelImages = availableHotels.getHotelImages();
        roomDetail = availableHotels.getRoomDetails().get(roomPosition);
        mobileLayout = (TextInputLayout) findViewById(R.id.textInputLayoutMobile);
        emailLayout = (TextInputLayout) findViewById(R.id.textInputLayoutEmail);
        mobileEditText = (TextInputEditText) findViewById(R.id.editTextMobile);
        // The watcher clears the mobile layout's error on each edit, so an error set by
        // validateMobile disappears as soon as the user types.
        mobileEditText.addTextChangedListener(new ErrorClearingWatcher(mobileEditText));
        mobileEditText.setText(gv.getMobileNumber());
        emailEditText = (TextInputEditText) findViewById(R.id.editTextEmail);
        emailEditText.addTextChangedListener(new ErrorClearingWatcher(emailEditText));
        emailEditText.setText(gv.getEmail());
        taxFareText = (TextView) findViewById(R.id.textViewTaxFare);
        roomFareText = (TextView) findViewById(R.id.textViewRoomeFare);
        discountText = (TextView) findViewById(R.id.textViewDiscountFare);
        totalFareText = (TextView) findViewById(R.id.textViewTotalFare);
        roomCountText = (TextView) findViewById(R.id.textViewRoomCount);
        extraChargesText = (TextView) findViewById(R.id.textViewExtraCharges);
        bookButton = (Button) findViewById(R.id.buttonBookRoom);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        // For two rooms with (2 adults, 1 child) and (1 adult, 0 children) this yields six rows:
        // header 1, adult 1, adult 2, child 1, header 2, adult 1.
        for (int room = 0; room < rooms.size(); room++) {
            passengerItems.add(getAppropriateLangText("rooms") + " " + (room + 1));

            int noOfAdults = rooms.get(room).getAdults();
            int noOfChildren = rooms.get(room).getChildGuests();

            //Modify add Adults Layout
            for (int i = 1; i <= noOfAdults; i++) {
                // Placeholder row for adult i, shown until the user replaces it with a filled
                // model through PassengerEditActivity. lastPassenger ends up holding the last
                // placeholder created across all rooms.
                PassengerModel passengerModel = new PassengerModel("", getAppropriateLangText("add_adults_details_1", i + ""), "", "", "Click Here", "", "", false, "adt");
                lastPassenger = passengerModel;
                passengerItems.add(passengerModel);
            }

            //Modify add Child Layout
            if (noOfChildren > 0) {
                for (int i = 1; i <= noOfChildren; i++) {
                    PassengerModel passengerModel = new PassengerModel("", getAppropriateLangText("add_child_details_1", i + ""), "", "", "Click Here", "", "", false, "chd");
                    lastPassenger = passengerModel;
                    passengerItems.add(passengerModel);
                }
            }
        }

        adapter = new MixedItemAdapter(passengerItems, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Header rows are Strings and are ignored, so only guest rows open the editor.
                if (passengerItems.get(position) instanceof PassengerModel) {
                    PassengerModel passengerModel = (PassengerModel) passengerItems.get(position);
                    String type;
                    // The guest type is inferred from the row. A first name containing the adults
                    // label, or an adult salutation, gives adult. The child label, Mstr. or Miss.
                    // gives child, and anything else gives an empty type. For example, an edited
                    // row with salutation Miss. yields child.
                    if (passengerModel.getFirstName().contains(getString(R.string.adults)) || passengerModel.getSalutation().equals("Mr.") || passengerModel.getSalutation().equals("Mrs.") || passengerModel.getSalutation().equals("Ms.")) {
                        type = "adult";
                    } else if (passengerModel.getFirstName().contains(getString(R.string.child)) || passengerModel.getSalutation().equals("Mstr.") || passengerModel.getSalutation().equals("Miss.")) {
                        type = "child";
                    } else {
                        type = "";
                    }
                    Intent intent = new Intent(BLockRoomActivity.this, PassengerEditActivity.class);
                    intent.putExtra("Model", passengerModel);
                    intent.putExtra("position", position);
                    intent.putExtra("type", type);
                    intent.putExtra("title", "guest_details");
                    // Request code 100 is matched in onActivityResult, and the position extra
                    // tells it which row to replace.
                    startActivityForResult(intent, 100);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


    }

    @Override
    public void intializeEditableFields() {
        // Multiplier for the per-room charges. If the first and last dates fall on the same day of
        // the month, the charges are multiplied by the number of dates; otherwise they are counted
        // once.
        int j = 1;
        if (dateList.get(0).getDate() == dateList.get(dateList.size() - 1).getDate()) {
            j = dateList.size();
        } else j = 1;

        // Example: room total 1000, extra guest total 200, service tax 100, multiplier 1 and
        // roomCount 2 give (1000 + 200) * 1 + 100 = 1300 per room, so totalFare is 2600. Tax is
        // added once per room and is not scaled by the multiplier.
        double basefare = ((availableHotels.getRoomDetails().get(roomPosition).getRoomTotal() + availableHotels.
                getRoomDetails().get(roomPosition).getExtGuestTotal()) * j) + availableHotels.getRoomDetails().get(roomPosition).getServicetaxTotal();
        totalFare = basefare*Float.parseFloat(roomCount);
        // The room, tax, discount and extra-charge labels show the single room's figures. Only the
        // total includes the multiplier and the room count, and the discount is displayed but not
        // subtracted.
        roomFareText.setText("₹" + formater.format(availableHotels.getRoomDetails().get(roomPosition).getRoomTotal()));
        taxFareText.setText("₹" + formater.format(availableHotels.getRoomDetails().get(roomPosition).getServicetaxTotal()));
        discountText.setText("₹" + formater.format(availableHotels.getRoomDetails().get(roomPosition).getDiscount()));
        totalFareText.setText("₹" + formater.format(totalFare));
        roomCountText.setText(String.valueOf(roomCount));
        extraChargesText.setText("₹" + formater.format(availableHotels.getRoomDetails().get(roomPosition).getExtGuestTotal()));
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every guest row (all items minus one header per room) must be filled in
                if (((passengerItems.size()-Integer.parseInt(roomCount)) != countCompletedPassengers(passengerItems))) {
                    Toast.makeText(BLockRoomActivity.this, getAppropriateLangText("error_add_guest_details"), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!validateMobile()) {
                    return;
                } else if (!validateEmail()) {
                    return;
                }

                confirmBooking();
            }
        });

    }

    /**
     * Counts only PassengerModel rows whose isFlag() is true; String headers are skipped. The book
     * button compares this count with the number of guest rows.
     */
    public int countCompletedPassengers(ArrayList<Object> passengerItems) {
        int count = 0;
        try {
            for (int i = 0; i < passengerItems.size(); i++) {
                if (passengerItems.get(i) instanceof PassengerModel) {
                    PassengerModel model = (PassengerModel) passengerItems.get(i);
                    if (model.isFlag()) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Joins guest ages with ~ inside a room and - between rooms. Rows header, 30, 28, header, 5
     * give 30~28-5. The first header adds nothing to the empty builder and the second adds -. A ~
     * is added only when the builder is non-empty and does not end in -. A room with no guest rows
     * leaves two dashes in a row.
     */
    public String buildAges() {
        StringBuilder builder = new StringBuilder();
        for (Object object : passengerItems) {
            if (object instanceof String) {
                if (!builder.toString().equals("")) {
                    builder.append("-");
                }
            } else if (object instanceof PassengerModel) {
                PassengerModel model = (PassengerModel) object;
                if (!(builder.toString().endsWith("-") || builder.toString().isEmpty())) {
                    builder.append("~");
                }
                builder.append(model.getAge());

            }
        }
        return builder.toString();
    }

    /**
     * Same room and guest separators as buildAges, applied to each guest's gender.
     */
    public String buildGenders() {
        StringBuilder builder = new StringBuilder();
        for (Object object : passengerItems) {
            if (object instanceof String) {
                if (!builder.toString().equals("")) {
                    builder.append("-");
                }
            } else if (object instanceof PassengerModel) {
                PassengerModel model = (PassengerModel) object;
                if (!(builder.toString().endsWith("-") || builder.toString().isEmpty())) {
                    builder.append("~");
                }
                builder.append(model.getGender());

            }
        }
        return builder.toString();
    }

    /**
     * Same separators as buildAges. Each guest becomes salutation|first middle|last|type, and the
     * first and middle names are joined by a space even when the middle name is empty.
     */
    public String buildNames() {
        StringBuilder builder = new StringBuilder();
        for (Object object : passengerItems) {
            if (object instanceof String) {
                if (!builder.toString().equals("")) {
                    builder.append("-");
                }
            } else if (object instanceof PassengerModel) {
                PassengerModel model = (PassengerModel) object;
                if (!(builder.toString().endsWith("-") || builder.toString().isEmpty())) {
                    builder.append("~");
                }
                builder.append(model.getSalutation());
                builder.append("|");
                builder.append(model.getFirstName() + " " + model.getMiddleName());
                builder.append("|");
                builder.append(model.getLastName());
                builder.append("|");
                builder.append(model.getType());
            }
        }

        return builder.toString();
    }

    public void confirmBooking() {
        new ActivityNavigator().navigate(12, BLockRoomActivity.this);

        // The balance is checked first. The shortfall is rounded up to a whole number, so a fare
        // of 2600.40 against a balance of 2000 gives 601.
        double finalFare = totalFare;
        double currentBalance = gv.getBalance();
        if (!(finalFare <= currentBalance)) {
            int diff = (int) Math.ceil(finalFare - currentBalance);
            pop.showInsufficientBalanceDialog(BLockRoomActivity.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getInsufficientBalanceInfo(), diff);

        } else {
            double transaction_tpin_limit = 0;
            try {
                // If the limit does not parse it stays 0. Any positive fare then needs a TPIN
                // whenever the TPIN flag and setting are on.
                transaction_tpin_limit = Double.parseDouble(gv.getTpinLimit());
            } catch (NumberFormatException ex) {
                // Ignore exception
            }
            // A TPIN is asked for only when the flag is 1, TPIN is enabled and the fare is above
            // the limit. Otherwise a plain confirmation dialog leads to blockRoom.
            if (gv.getTpinFlag().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && finalFare > transaction_tpin_limit) {
                androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(BLockRoomActivity.this,
                        getAppropriateLangText("payToBookroom",formater.format(finalFare)));
                // Listeners go on the shared TPIN dialog button fields after getTPINFromUser
                // builds the dialog and before it is shown.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the length is checked. Anything other than exactly four characters
                        // keeps the dialog open with an error and refocuses the field.
                        if ((pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4)) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }
                        tpinDialog.dismiss();
                        // The TPIN is kept in the field so that blockRoom sends it and payAndBook
                        // can skip asking again.
                        tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                        blockRoom();
                    }
                });

                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tpinDialog.dismiss();
                    }
                });

                tpinDialog.show();

            } else {
                new SweetAlertDialog(BLockRoomActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText(getAppropriateLangText("payToBookroom",formater.format(finalFare)))
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();

                                // The dialog is dismissed before the request is built, so the
                                // block request starts with no dialog of its own on screen.
                                blockRoom();

                            }
                        })
                        .show();
            }
        }
    }

    public void blockRoom() {
        try {
            // serializeNulls writes null fields as explicit JSON nulls in every string sent below.
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type hotelImageType = new TypeToken<ArrayList<HotelImage>>() {
            }.getType();
            // The local strings shadow the fields of the same name, so this. is needed to reach
            // the models being serialized.
            String hotelImages = gson.toJson(this.hotelImages, hotelImageType);
            Type roomDetailType = new TypeToken<RoomDetail>() {
            }.getType();
            String roomDetail = gson.toJson(this.roomDetail, roomDetailType);
            Type availableHotelType = new TypeToken<AvailableHotels>() {
            }.getType();
            String availaleHotel = gson.toJson(availableHotels, availableHotelType);
            Type availableHotelReqType = new TypeToken<AvailableHotelsRequest>() {
            }.getType();
            // Round-trips the hotel through JSON into AvailableHotelsRequest. Only the fields that
            // type declares and Gson can match by name end up in hotelDetails.
            AvailableHotelsRequest availableHotelRequest = gson.fromJson(availaleHotel, availableHotelReqType);
            String hotelDetails = gson.toJson(availableHotelRequest, availableHotelReqType);


            // Every element below is appended to TA, which carries the request type attribute. The
            // order of the appends is the order in which the fields appear in the request.
            Document document = getFullyFormedDoc();
            TA.setAttribute("type", "Block_HotelRoom");
            Element requestNode = document.createElement("Machine_Id");
            requestNode.appendChild(document.createTextNode(gv.getMachineId()));
            TA.appendChild(requestNode);
            //Start of Element MobileNo Node
            Element mobileNumber = document.createElement("Mobile_num");
            mobileNumber.appendChild(document.createTextNode(gv.getMobileNumber()));
            TA.appendChild(mobileNumber);
            Element session = document.createElement("Session_Id");
            session.appendChild(document.createTextNode(gv.getSessionId()));
            TA.appendChild(session);

            Element isOffline = document.createElement("IsOfflineBooking");
            isOffline.appendChild(document.createTextNode("false"));
            TA.appendChild(isOffline);

            Element hotelId = document.createElement("HotelId");
            hotelId.appendChild(document.createTextNode(String.valueOf(availableHotels.getHotelId())));
            TA.appendChild(hotelId);

            // Sends the locally computed totalFare, the same amount that confirmBooking checked
            // against the balance.
            Element fare = document.createElement("Fare");
            fare.appendChild(document.createTextNode(String.valueOf(totalFare)));
            TA.appendChild(fare);

            // Fields with no value are sent as a single space rather than as empty text.
            Element titleshotels = document.createElement("Titles");
            titleshotels.appendChild(document.createTextNode(" "));
            TA.appendChild(titleshotels);

            Element names = document.createElement("Names");
            names.appendChild(document.createTextNode(buildNames()));
            TA.appendChild(names);

            Element ages = document.createElement("Ages");
            ages.appendChild(document.createTextNode(buildAges()));
            TA.appendChild(ages);

            Element genders = document.createElement("Genders");
            genders.appendChild(document.createTextNode(buildGenders()));
            TA.appendChild(genders);


            // Address, state, pin code and country are fixed text and are not taken from the user.
            Element address = document.createElement("Address");
            address.appendChild(document.createTextNode("Bangalore"));
            TA.appendChild(address);


            Element idCardType = document.createElement("IdCardType");
            idCardType.appendChild(document.createTextNode(" "));
            TA.appendChild(idCardType);

            Element idCardNo = document.createElement("IdCardNo");
            idCardNo.appendChild(document.createTextNode(" "));
            TA.appendChild(idCardNo);

            Element idCardIssuedBy = document.createElement("IdCardIssuedBy");
            idCardIssuedBy.appendChild(document.createTextNode(" "));
            TA.appendChild(idCardIssuedBy);

            // The contact mobile and email come from the edit fields validated before booking, not
            // from the profile value used for Mobile_num.
            Element mobileNo = document.createElement("MobileNo");
            mobileNo.appendChild(document.createTextNode(mobileEditText.getText().toString()));
            TA.appendChild(mobileNo);

            Element emergencyMobileNo = document.createElement("EmergencyMobileNo");
            emergencyMobileNo.appendChild(document.createTextNode(" "));
            TA.appendChild(emergencyMobileNo);

            Element emailId = document.createElement("EmailId");
            emailId.appendChild(document.createTextNode(emailEditText.getText().toString()));
            TA.appendChild(emailId);

            Element provider = document.createElement("Provider");
            provider.appendChild(document.createTextNode(String.valueOf(availableHotels.getProvider())));
            TA.appendChild(provider);

            Element state = document.createElement("State");
            state.appendChild(document.createTextNode("Karnataka"));
            TA.appendChild(state);

            Element pincode = document.createElement("PinCode");
            pincode.appendChild(document.createTextNode("522019"));
            TA.appendChild(pincode);

            Element paymentId = document.createElement("PaymentId");
            paymentId.appendChild(document.createTextNode(" "));
            TA.appendChild(paymentId);

            Element bookingRefNo = document.createElement("BookingRefNo");
            bookingRefNo.appendChild(document.createTextNode(" "));
            TA.appendChild(bookingRefNo);

            Element country = document.createElement("Country");
            country.appendChild(document.createTextNode("India"));
            TA.appendChild(country);

            Element allocavail = document.createElement("Allocavail");
            allocavail.appendChild(document.createTextNode(" "));
            TA.appendChild(allocavail);

            Element allocid = document.createElement("Allocid");
            allocid.appendChild(document.createTextNode(" "));
            TA.appendChild(allocid);

            Element city = document.createElement("City");
            city.appendChild(document.createTextNode(cities.getCityName()));
            TA.appendChild(city);

            Element apirefno = document.createElement("APIRefNo");
            apirefno.appendChild(document.createTextNode(" "));
            TA.appendChild(apirefno);

            Element promoCode = document.createElement("PromoCode");
            promoCode.appendChild(document.createTextNode(" "));
            TA.appendChild(promoCode);

            Element promoCodeAmount = document.createElement("PromoCodeAmount");
            promoCodeAmount.appendChild(document.createTextNode(" "));
            TA.appendChild(promoCodeAmount);

            Element status = document.createElement("Status");
            status.appendChild(document.createTextNode("1"));
            TA.appendChild(status);

            Element rooms = document.createElement("RoomDetails");
            // roomDetail here is the local JSON string, and the brackets turn it into a
            // one-element JSON array.
            rooms.appendChild(document.createTextNode("[" + roomDetail + "]"));
            TA.appendChild(rooms);

            Element hotelDetailsNode = document.createElement("HotelDetails");
            hotelDetailsNode.appendChild(document.createTextNode(hotelDetails));
            TA.appendChild(hotelDetailsNode);


            Element hotelIm = document.createElement("HotelImages");
            hotelIm.appendChild(document.createTextNode(hotelImages));
            TA.appendChild(hotelIm);


            Element postMarkup = document.createElement("HotelPolicy");
            // The HotelPolicy element carries the room's cancellation policy text, while the
            // PostMarkup element below is sent blank.
            postMarkup.appendChild(document.createTextNode(this.roomDetail.getRoomCancellationPolicy()));
            TA.appendChild(postMarkup);

            Element hotelPolicy = document.createElement("PostMarkup");
            hotelPolicy.appendChild(document.createTextNode(" "));
            TA.appendChild(hotelPolicy);

            //DestinationId
            Element destinationId = document.createElement("DestinationId");
            destinationId.appendChild(document.createTextNode(String.valueOf(cities.getCityId())));
            TA.appendChild(destinationId);

            Element cityName = document.createElement("CityName");
            cityName.appendChild(document.createTextNode(cities.getCityName()));
            TA.appendChild(cityName);


            Element arrivalDate = document.createElement("ArrivalDate");
            // Arrival and departure are the first and last stay dates reformatted by parseTime. A
            // parse failure sends an empty value.
            arrivalDate.appendChild(document.createTextNode(parseTime(dateList.get(0).toString())));
            TA.appendChild(arrivalDate);

            Element departureDate = document.createElement("DepartureDate");
            departureDate.appendChild(document.createTextNode(parseTime(dateList.get(dateList.size() - 1).toString())));
            TA.appendChild(departureDate);

            Element room = document.createElement("Rooms");
            room.appendChild(document.createTextNode(roomCount));
            TA.appendChild(room);

            Element adult = document.createElement("Adults");
            adult.appendChild(document.createTextNode(adultCount));
            TA.appendChild(adult);

            Element children = document.createElement("Children");
            children.appendChild(document.createTextNode(childCount));
            TA.appendChild(children);

            Element childAges = document.createElement("ChildrenAges");
            childAges.appendChild(document.createTextNode("-1~-1~-1~-1~-1~-1~-1~-1"));
            TA.appendChild(childAges);

            Element userName = document.createElement("User");
            userName.appendChild(document.createTextNode(" "));
            TA.appendChild(userName);

            Element userType = document.createElement("UserType");
            userType.appendChild(document.createTextNode("5"));
            TA.appendChild(userType);

            Element days = document.createElement("NoOfDays");
            // The number of days is the count of dates in the list, not the difference between the
            // first and last date.
            days.appendChild(document.createTextNode(String.valueOf(dateList.size())));
            TA.appendChild(days);

            Element hType = document.createElement("HotelType");
            hType.appendChild(document.createTextNode("1"));
            TA.appendChild(hType);

            Element noAdt = document.createElement("NoOfAdults");
            noAdt.appendChild(document.createTextNode("1"));
            TA.appendChild(noAdt);

            Element noChd = document.createElement("NoOfChildren");
            noChd.appendChild(document.createTextNode("0"));
            TA.appendChild(noChd);

            Element tpinNode = document.createElement("TPIN");
            // Empty when no TPIN was required or asked for.
            tpinNode.appendChild(document.createTextNode(tpin));
            TA.appendChild(tpinNode);

            // The plain request is encoded into its final form, and both go to
            // VolleyCallBackRequest. The hotelDetails JSON is handed to the handler so that a
            // later update-fare request can resend it.
            String normalRequest = formNormalRequest(document);
            String finalRequestEncoded = formFinalRequest(normalRequest);
            VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequestEncoded, normalRequest, this);
            volleyCallBackRequest.setResponseListener(new BookingResponseHandler(this, hotelDetails));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Lets the booking response handler reach the private fare check
    static void payAndBookFor(BLockRoomActivity activity, BlockHotelRoom blockHotelRoom, String hotelDetails, Float finalFare) {
        activity.payAndBook(blockHotelRoom, hotelDetails, finalFare);
    }

    /**
     * Second balance and TPIN check, run after the user accepts a changed fare. It uses the
     * updated fare from the block response instead of totalFare.
     */
    private void payAndBook(BlockHotelRoom blockHotelRoom, String hotelDetails, Float finalFare) {
        double currentBalance = gv.getBalance();
        if (!(finalFare <= currentBalance)) {
            // The shortfall is rounded up the same way as in confirmBooking.
            int diff = (int) Math.ceil(finalFare - currentBalance);
            pop.showInsufficientBalanceDialog(BLockRoomActivity.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getInsufficientBalanceInfo(), diff);

        } else {
            double transaction_tpin_limit = 0;
            try {
                transaction_tpin_limit = Double.parseDouble(gv.getTpinLimit());
            } catch (NumberFormatException ex) {
                // Ignore exception
            }
            if (gv.getTpinFlag().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true")) {
                if (finalFare > transaction_tpin_limit) {
                    // A TPIN already entered in confirmBooking is reused, so this dialog appears
                    // only when none was collected.
                    if (tpin.isEmpty() || tpin.equalsIgnoreCase("")) {
                        androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(BLockRoomActivity.this,
                                getAppropriateLangText("payToBookroom",	formater.format(finalFare)));
                        btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ((pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4)) {
                                    input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                    et_tpin_utility_confirmTpin.requestFocus();
                                    return;
                                }
                                tpinDialog.dismiss();
                                tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                                updateFare(blockHotelRoom, hotelDetails);
                            }
                        });

                        btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tpinDialog.dismiss();
                            }
                        });

                        tpinDialog.show();
                    } else {
                        updateFare(blockHotelRoom, hotelDetails);
                    }

                } else {
                    // When the fare is at or below the limit, or TPIN is off, the update-fare
                    // request goes out directly.
                    updateFare(blockHotelRoom, hotelDetails);
                }
            } else {
                updateFare(blockHotelRoom, hotelDetails);
            }
        }
    }


    /**
     * Sends Hotel_UpdateFare with the block response's reference number, previous fare, updated
     * fare and booking status, plus the hotel JSON string built in blockRoom. It also resends the
     * stay, contact and guest fields.
     */
    public void updateFare(BlockHotelRoom blockHotelRoom, String hotelDetail) {
        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "Hotel_UpdateFare");
        Element requestNode = document.createElement("Machine_Id");
        requestNode.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(requestNode);
        //Start of Element MobileNo Node
        Element mobileNumber = document.createElement("Mobile_num");
        mobileNumber.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumber);
        Element session = document.createElement("Session_Id");
        session.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(session);

        Element referenceNo = document.createElement("ReferenceNo");
        referenceNo.appendChild(document.createTextNode(blockHotelRoom.getReferenceNo()));
        TA.appendChild(referenceNo);

        Element previousFare = document.createElement("PreviousFare");
        previousFare.appendChild(document.createTextNode(blockHotelRoom.getPreviousFare() + ""));
        TA.appendChild(previousFare);

        Element updatedFare = document.createElement("UpdatedFare");
        updatedFare.appendChild(document.createTextNode(blockHotelRoom.getUpdatedFare() + ""));
        TA.appendChild(updatedFare);

        Element bookingStatus = document.createElement("BookingStatus");
        bookingStatus.appendChild(document.createTextNode(blockHotelRoom.getBookingStatus() + ""));
        TA.appendChild(bookingStatus);


        Element hotelDetailsNode = document.createElement("HotelDetails");
        hotelDetailsNode.appendChild(document.createTextNode(hotelDetail));
        TA.appendChild(hotelDetailsNode);

        Element hotelId = document.createElement("HotelId");
        hotelId.appendChild(document.createTextNode(String.valueOf(availableHotels.getHotelId())));
        TA.appendChild(hotelId);

        Element arrivalDate = document.createElement("ArrivalDate");
        arrivalDate.appendChild(document.createTextNode(parseTime(dateList.get(0).toString())));
        TA.appendChild(arrivalDate);

        Element departureDate = document.createElement("DepartureDate");
        departureDate.appendChild(document.createTextNode(parseTime(dateList.get(dateList.size() - 1).toString())));
        TA.appendChild(departureDate);

        Element provider = document.createElement("Provider");
        provider.appendChild(document.createTextNode(String.valueOf(availableHotels.getProvider())));
        TA.appendChild(provider);

        Element roomCountNode = document.createElement("Rooms");
        roomCountNode.appendChild(document.createTextNode(roomCount));
        TA.appendChild(roomCountNode);

        Element noofDays = document.createElement("NoofDays");
        noofDays.appendChild(document.createTextNode(String.valueOf(dateList.size())));
        TA.appendChild(noofDays);

        Element mob = document.createElement("MobileNo");
        mob.appendChild(document.createTextNode(mobileEditText.getText().toString()));
        TA.appendChild(mob);

        Element email = document.createElement("EmailId");
        email.appendChild(document.createTextNode(emailEditText.getText().toString()));
        TA.appendChild(email);

        // NoOfAdults and NoOfChildren are fixed values, while the per-room tilde strings go out as
        // Adults and Children.
        Element adult = document.createElement("NoOfAdults");
        adult.appendChild(document.createTextNode("1"));
        TA.appendChild(adult);

        Element children = document.createElement("NoOfChildren");
        children.appendChild(document.createTextNode("0"));
        TA.appendChild(children);

        Element names = document.createElement("Names");
        names.appendChild(document.createTextNode(buildNames()));
        TA.appendChild(names);

        Element adults = document.createElement("Adults");
        adults.appendChild(document.createTextNode(adultCount));
        TA.appendChild(adults);

        Element childrenNode = document.createElement("Children");
        childrenNode.appendChild(document.createTextNode(childCount));
        TA.appendChild(childrenNode);

        Element tpinNode = document.createElement("TPIN");
        tpinNode.appendChild(document.createTextNode(tpin));
        TA.appendChild(tpinNode);

        String normalRequest = formNormalRequest(document);
        String finalRequestEncoded = formFinalRequest(normalRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequestEncoded, normalRequest, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    // A responseCode value of exactly four characters is the success path, both here
                    // and in BookingResponseHandler.
                    if (responseCode.length() == 4) {
                        // Both keys must be present, or getString throws and the catch only prints
                        // it, leaving no dialog. The dialog text itself comes from blockHotelRoom,
                        // not from this response.
                        String breezeId = jsonobject.getString("Message");
                        String message = jsonobject.getString("ReferenceNumber");
                        SweetAlertDialog dialog = new SweetAlertDialog(BLockRoomActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                        dialog.setTitleText(blockHotelRoom.getMessage());
                        dialog.setContentText("Reference No: " + blockHotelRoom.getReferenceNo());
                        dialog.setDismissible(false);
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                Intent intent = new Intent(BLockRoomActivity.this, HotelBookingListsActivity.class);
                                // Clears the task so the booking list becomes the only screen,
                                // then finishes this activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                dialog.dismiss();
                                finish();

                            }
                        });
                        dialog.show();
                    } else {
                        // On a non-success code the server's Message is shown as the error.
                        String message = jsonobject.getString("Message");
                        pop.showErrorDialog(BLockRoomActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


    }

    /**
     * Requires exactly 10 characters first, then the pattern: a leading 6, 7, 8 or 9 followed by
     * nine digits. 9876543210 passes, 5876543210 gets the invalid-number error, and a 9-character
     * entry gets the enter-number error.
     */
    private boolean validateMobile() {
        if (mobileEditText.getText().toString().length() == 10) {
            String mobilePattern = "^[6789]\\d{9}$";
            if (!mobileEditText.getText().toString().matches(mobilePattern)) {
                mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileEditText.requestFocus();
                return false;
            } else {
                mobileLayout.setErrorEnabled(false);
            }

        } else {
            mobileLayout.setError(getAppropriateLangText("entermobileNumber"));
            mobileEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * An empty entry, or one that does not match Patterns.EMAIL_ADDRESS, shows the error and
     * focuses the field. A valid entry clears the error.
     */
    private boolean validateEmail() {
        String email = emailEditText.getText().toString();
        if (email.isEmpty() || !isValidEmail(email)) {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailEditText.requestFocus();
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results from the guest editor (request code 100) with RESULT_OK replace a row. The
        // returned position must be the one sent from the click handler.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                int p = data.getExtras().getInt("position");
                PassengerModel model = (PassengerModel) data.getExtras().getParcelable("Model");
                // The edited model takes the placeholder's place, so countCompletedPassengers
                // counts it once its isFlag() is true.
                passengerItems.set(p, model);
                adapter.notifyDataSetChanged();
        }
        }

        }



    /**
     * Callback that RecyclerTouchListener uses to report taps and long presses by adapter
     * position.
     */
    public interface RecyclerItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // Any open dialog held in sa is dismissed when the screen pauses, and again when it stops.
        if (sa != null)
            sa.dismiss();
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
        if (sa != null)
            sa.dismiss();
    }

    /**
     * Parses the text that Date.toString() produces and reformats it as dd-MM-yyyy.
     * Date.toString() uses fixed English day and month names, hence the US locale. Any parse
     * failure returns an empty string.
     */
    public String parseTime(String time) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.US);
            Date date = dateFormat.parse(time);
            DateFormat shortenedDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            System.out.println(shortenedDateFormat.format(date));
            return shortenedDateFormat.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Turns touches into item callbacks without consuming them. onInterceptTouchEvent always
     * returns false, so scrolling and child views still receive every event.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private RecyclerItemClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecyclerItemClickListener listener) {
            this.listener = listener;

            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is resolved to the row under the finger and reported through
                    // onItemLongClick.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }


        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * After every change, clears the error on the layout that owns the edited field, matched by
     * view id. Other ids are ignored.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        private final View view;

        public ErrorClearingWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            int id = view.getId();
            if (id == R.id.editTextEmail) {
                emailLayout.setErrorEnabled(false);
            } else if (id == R.id.editTextMobile) {
                mobileLayout.setErrorEnabled(false);
            }
        }
    }
}
