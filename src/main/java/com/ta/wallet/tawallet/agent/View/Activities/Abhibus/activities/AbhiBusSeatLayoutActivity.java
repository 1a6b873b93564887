/*
 * Shows a bus service's seat map split into deck pages, tracks the seats the user picks with
 * running fare and tax totals, then fetches boarding and dropping points before handing everything
 * to BoardingDropActivity. Control starts in activityLoaded, which reads the service from the
 * intent and sends the seat layout request; its response is split into seat strings, turned into
 * typed seat lists and shown through a DeckPagerAdapter with one or two fragment pages. Seat taps
 * go to the fragment on the current page, which reports back through onSeatChanged or
 * onSeatChanged2; both edit the same selection and totals. Booking sends the boarding request and,
 * only after it succeeds, the dropping request, whose reply opens the next screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.SleeperLowerBirthFragment;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.UpperBirthFragment;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BoardingInfo;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BusServicesModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.DroppingInfo;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.LowerdeckSeatsModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.Seatlayout;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.SelectedSeatsModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.TotalSeatList;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.UpperdeckSeatsModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements both deck listener interfaces so the lower and upper fragments report seat changes
 * into one shared selection held by this activity.
 */
public class AbhiBusSeatLayoutActivity extends AgentBaseActivity implements SleeperLowerBirthFragment.SeatSelectionListener,UpperBirthFragment.OnSeatChangeListener {

    private BusServicesModel busServices;
    @BindView(R.id.buttonBook)
    Button buttonBook;
    @BindView(R.id.textViewSeats)
    TextView textViewSeats;
    @BindView(R.id.textViewTotalFare)
    TextView textViewTotalFare;
    @BindView(R.id.textViewTotalTax)
    TextView textViewTotalTax;
    public ViewPager searchBusPager;
    private CustomTextView searchDateView;
    /**
     * Written in onCreate and cleared in onDestroy, so other code can reach the live screen
     * without holding a reference to it.
     */
    public static AbhiBusSeatLayoutActivity currentInstance;
    public int deckIndex = 0;
    /**
     * Set from the seat layout response; stays 0 until that response has been parsed.
     */
    public int seatCount=0;
    WalletDialogHelper helper = new WalletDialogHelper();

    private Seatlayout seatLayout;
    private TotalSeatList totalSeatList;
    private BoardingInfo boardingInfo;
    private DroppingInfo droppingInfo;
    private TabLayout deckTabs;
    private ViewPager deckPager;
    /**
     * Raw comma-separated seat strings taken from the available-seats list of the layout response.
     */
    private ArrayList<String> seatRows = new ArrayList<String>();
    /**
     * Parsed seat maps for the first deck page; the list is final and never cleared, so each call
     * of populateSeatLists appends to what earlier calls left.
     */
    private final ArrayList<HashMap<String, String>> lowerSeatMaps = new ArrayList<HashMap<String, String>>();
    private final ArrayList<HashMap<String, String>> upperSeatMaps = new ArrayList<HashMap<String, String>>();
    private final ArrayList<HashMap<String, String>> seatMaps = new ArrayList<HashMap<String, String>>();
    private ArrayList<String> upperSeatRows = new ArrayList<String>();
    /**
     * Running sums of the selected seats' fare and service tax; each select adds the seat's values
     * and each deselect subtracts them, so they stay in step with selectedSeats.
     */
    private double totalFare = 0;
    private double totalTax = 0;
    /**
     * Seats the user currently holds, in the order they were picked; this order is the order shown
     * in the seats label and passed to the next screen.
     */
    private final ArrayList<SelectedSeatsModel> selectedSeats = new ArrayList<>();
    private final ArrayList<String> seatNumbers = new ArrayList<>();
    private final ArrayList<String> seatFares = new ArrayList<>();
    private final ArrayList<String> seatTypes = new ArrayList<>();
    String seatText="";

    /**
     * Typed seat lists given to the deck fragments; they stay empty when the matching seat list in
     * the response is empty.
     */
    ArrayList<LowerdeckSeatsModel> lowerSeats=new ArrayList<>();
    ArrayList<UpperdeckSeatsModel> upperSeats=new ArrayList<>();


    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    Fragment currentFragment=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static field points to the most recently created instance until it is destroyed.
        currentInstance=this;
    }

    /**
     * The reference is cleared only if it still points at this instance, so destroying an older
     * screen cannot wipe the pointer to a newer one created after it.
     */
    @Override
    protected void onDestroy() {
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public int getView() {
        return R.layout.activity_abhi_bus_seat_layout;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return getString(R.string.title_activity_abhi_bus_seat_layout);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Deck tabs start hidden and are shown only once setupDeckPager has built the pages.
     */
    @Override
    public void findViews() {
        searchBusPager = findViewById(R.id.viewpager_search_bus);
        searchDateView = findViewById(R.id.tvSearchBusDate);
        deckTabs = findViewById(R.id.sliding_tabs);
        deckPager = findViewById(R.id.vpPager);
        deckTabs.setVisibility(View.GONE);
    }

    @Override
    public void activityLoaded() {
        try {
            Intent intent=getIntent();
            // The seat layout is requested only when the launching intent carries extras; without
            // them the screen stays empty and nothing else loads.
            if (intent.getExtras()!=null){
                busServices = intent.getParcelableExtra("mBusServicesModel");
                requestSeatLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a seat view's click to the fragment on the visible page; page 0 is always the lower
     * deck because setupDeckPager adds it first. instantiateItem returns the fragment the adapter
     * already holds for that page rather than a fresh one.
     */
    public void onClickSeat(View v){
        if (deckPager.getCurrentItem() == 0) {
            ((SleeperLowerBirthFragment) deckPager.getAdapter().instantiateItem(deckPager, deckPager.getCurrentItem())).onSeatClick(v);
        } else {
            ((UpperBirthFragment) deckPager.getAdapter().instantiateItem(deckPager, deckPager.getCurrentItem())).onSeatClick(v);
        }
    }


    /**
     * Adds or removes one seat and then redraws all three labels. Example: picking fare "500" tax
     * "25" and then fare "450" tax "22.5" gives totals 950 and 47.5 and label "Seats: 1A,2B";
     * deselecting 1A leaves 450 and 22.5. Fare and tax strings must parse as doubles or
     * parseDouble throws.
     */
    @Override
    public void onSeatChanged(String seatNumber, String seatFare, String seatType, String seatGender, int seatSizeIncrement, String seatTypeId,String ServiceTax) {

        if (seatSizeIncrement == 1) {
            SelectedSeatsModel selectedSeatsModel=new SelectedSeatsModel(seatNumber,seatFare,seatType,seatGender,seatTypeId,ServiceTax);
            totalFare += Double.parseDouble(seatFare);
            totalTax += Double.parseDouble(ServiceTax);
            selectedSeats.add(selectedSeatsModel);
        } else if (seatSizeIncrement == -1) {
            totalFare -= Double.parseDouble(seatFare);
            totalTax -= Double.parseDouble(ServiceTax);
            for (int i = 0; i < selectedSeats.size(); i++) {
                if (selectedSeats.get(i).getSeatNumber().equalsIgnoreCase(seatNumber)) {
                    selectedSeats.remove(i);
                    break;
                }
            }
        }
        textViewTotalFare.setText("Total Fare: " + getString(R.string.payrupee) + formater.format(totalFare));
        textViewTotalTax.setText("Total Tax: " + getString(R.string.payrupee) + formater.format(totalTax));
        if (selectedSeats.isEmpty()) {
            textViewSeats.setText("");
        } else {
            // Builds a comma list with no trailing comma by putting the separator before every
            // seat except the first.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < selectedSeats.size(); i++) {
                if (i == 0) {
                    builder.append(selectedSeats.get(i).getSeatNumber());
                } else {
                    builder.append(",");
                    builder.append(selectedSeats.get(i).getSeatNumber());
                }
            }
            textViewSeats.setText("Seats: " + builder);
        }
    }

    /**
     * Booking needs at least one selected seat; otherwise it starts the boarding then dropping
     * request chain.
     */
    @OnClick(R.id.buttonBook)
    public void setButtonBook() {
        if (selectedSeats.isEmpty()){
            Toast.makeText(this, "Please Select Seat", Toast.LENGTH_LONG).show();
        }else{
            requestBoardingPoints();
        }
    }

    /**
     * Sends the boarding point request built from the chosen service; the dropping request is sent
     * only from this request's success path, so boardingInfo is already set when the next screen
     * is opened.
     */
    private void requestBoardingPoints() {
        // Each id is read from the BusServicesModel getter named here and turned into text by
        // string concatenation, so a null value becomes the text "null".
        String mSource_Id = "" + busServices.getDiscount();
        String mDestination_Id = "" + busServices.getRating();
        String mOperatorId = "" + busServices.getId();
        String mServiceId = "" + busServices.getBusType();
        String mDoj = "" + busServices.getBoardingPoint();
        busServices.getPrice();
        busServices.getFare();

        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Gson gson = builder.create();

        // The request is built as an XML document whose elements carry the session, phone, route,
        // operator, service and journey values.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "AbhiBus_BoardingPoint");

        Element machineElement = doc.createElement("Machine_Id");
        machineElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineElement);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element session_Id = doc.createElement("Session_Id");
        session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_Id);

        Element source_Id = doc.createElement("Source_Id");
        source_Id.appendChild(doc.createTextNode(mSource_Id));
        TA.appendChild(source_Id);

        Element destination_Id = doc.createElement("Destination_Id");
        destination_Id.appendChild(doc.createTextNode(mDestination_Id));
        TA.appendChild(destination_Id);

        Element operatorId = doc.createElement("operatorId");
        operatorId.appendChild(doc.createTextNode(mOperatorId));
        TA.appendChild(operatorId);

        Element serviceId = doc.createElement("serviceId");
        serviceId.appendChild(doc.createTextNode(mServiceId));
        TA.appendChild(serviceId);

        Element doj = doc.createElement("DoJ");
        doj.appendChild(doc.createTextNode(mDoj));
        TA.appendChild(doj);


        Element boardingdate = doc.createElement("Date");
        boardingdate.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(boardingdate);

        // The document text is formed first and then turned into the final request;
        // VolleyCallBackRequest receives both strings.
        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest call = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        // The listener runs when the reply arrives; any parsing error is caught and printed, so a
        // failed reply leaves the user on this screen with no message.
        call.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The response is processed only when responseCode is exactly four characters long.
                    // Any other reply is ignored silently, and the booking flow stops here.
                    if (responseCode.length() == 4) {
                        JSONObject jsonObject = new JSONObject(response);

                        // Only the boarding_info object of the reply is mapped into BoardingInfo;
                        // a missing key throws and ends the flow in the catch below.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("boarding_info");
                        Type type = new TypeToken<BoardingInfo>() {
                        }.getType();

                        boardingInfo = gson.fromJson(jsonObject1.toString(), type);
                        // Chains the next request so boarding and dropping points are fetched one
                        // after the other, never at once.
                        requestDroppingPoints();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the same request fields as the boarding request under a different type attribute, and
     * on success opens BoardingDropActivity.
     */
    private void requestDroppingPoints() {
        String mSource_Id = "" + busServices.getDiscount();
        String mDestination_Id = "" + busServices.getRating();
        String mOperatorId = "" + busServices.getId();
        String mServiceId = "" + busServices.getBusType();
        String mDoj = "" + busServices.getBoardingPoint();
        busServices.getPrice();
        busServices.getFare();

        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Gson gson = builder.create();

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "AbhiBus_DropingPoint");

        Element machineElement = doc.createElement("Machine_Id");
        machineElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineElement);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element session_Id = doc.createElement("Session_Id");
        session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_Id);

        Element source_Id = doc.createElement("Source_Id");
        source_Id.appendChild(doc.createTextNode(mSource_Id));
        TA.appendChild(source_Id);

        Element destination_Id = doc.createElement("Destination_Id");
        destination_Id.appendChild(doc.createTextNode(mDestination_Id));
        TA.appendChild(destination_Id);

        Element operatorId = doc.createElement("operatorId");
        operatorId.appendChild(doc.createTextNode(mOperatorId));
        TA.appendChild(operatorId);

        Element serviceId = doc.createElement("serviceId");
        serviceId.appendChild(doc.createTextNode(mServiceId));
        TA.appendChild(serviceId);

        Element doj = doc.createElement("DoJ");
        doj.appendChild(doc.createTextNode(mDoj));
        TA.appendChild(doj);

        Element boardingdate = doc.createElement("Date");
        boardingdate.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(boardingdate);

        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest call = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        call.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // As with the boarding request, only a four-character response code is
                    // processed; other replies are ignored.
                    if (responseCode.length() == 4) {
                        JSONObject jsonObject = new JSONObject(response);

                        JSONObject jsonObject1 = jsonObject.getJSONObject("dropping_info");
                        // The dropping_info object must itself hold a dropping_info string; if it
                        // does not, getString throws, the catch swallows it and no screen is
                        // opened.
                        jsonObject1.getString("dropping_info");
                        Type type = new TypeToken<DroppingInfo>() {
                        }.getType();

                        droppingInfo = gson.fromJson(jsonObject1.toString(), type);


                        // Passes the full booking state on; the receiving screen must read these
                        // exact keys, which mix styles such as boarding_info and droppingInfo.
                        Intent intent=new Intent(AbhiBusSeatLayoutActivity.this, BoardingDropActivity.class);
                        intent.putExtra("boarding_info",boardingInfo);
                        intent.putExtra("droppingInfo",droppingInfo);
                        intent.putParcelableArrayListExtra("mSeats",selectedSeats);
                        intent.putExtra("mTotalFare",totalFare);
                        intent.putExtra("seatLayout",seatLayout);
                        intent.putExtra("mBusServicesModel",busServices);
                        intent.putExtra("mServiceTax",totalTax);
                        startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the seat map; unlike the boarding and dropping requests it also sends layoutId and
     * seatFare, taken from the service's price and fare getters.
     */
    private void requestSeatLayout() {
        String mSource_Id = "" + busServices.getDiscount();
        String mDestination_Id = "" + busServices.getRating();
        String mOperatorId = "" + busServices.getId();
        String mServiceId = "" + busServices.getBusType();
        String mDoj = "" + busServices.getBoardingPoint();
        String mLayoutId = "" + busServices.getPrice();
        String mFare = "" + busServices.getFare();

        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Gson gson = builder.create();

        // Type tokens are made once here and captured by the listener for use when the reply
        // arrives.
        final Type type = new TypeToken<Seatlayout>() {
        }.getType();

        final Type type1 = new TypeToken<TotalSeatList>() {
        }.getType();
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "AbhiBus_ServiceSeatingLayout");

        Element machineElement = doc.createElement("Machine_Id");
        machineElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineElement);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element session_Id = doc.createElement("Session_Id");
        session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_Id);

        Element source_Id = doc.createElement("Source_Id");
        source_Id.appendChild(doc.createTextNode(mSource_Id));
        TA.appendChild(source_Id);

        Element destination_Id = doc.createElement("Destination_Id");
        destination_Id.appendChild(doc.createTextNode(mDestination_Id));
        TA.appendChild(destination_Id);

        Element operatorId = doc.createElement("operatorId");
        operatorId.appendChild(doc.createTextNode(mOperatorId));
        TA.appendChild(operatorId);

        Element serviceId = doc.createElement("serviceId");
        serviceId.appendChild(doc.createTextNode(mServiceId));
        TA.appendChild(serviceId);

        Element doj = doc.createElement("DoJ");
        doj.appendChild(doc.createTextNode(mDoj));
        TA.appendChild(doj);

        Element layoutId = doc.createElement("layoutId");
        layoutId.appendChild(doc.createTextNode(mLayoutId));
        TA.appendChild(layoutId);

        Element fare = doc.createElement("seatFare");
        fare.appendChild(doc.createTextNode(mFare));
        TA.appendChild(fare);

        Element boardingdate = doc.createElement("Date");
        boardingdate.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(boardingdate);

        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest call = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        call.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    if (responseCode.length() == 4) {
                        JSONObject jsonObject = new JSONObject(response);

                        // The seatlayout object is parsed twice: whole into Seatlayout, and its
                        // TotalSeatList child into TotalSeatList.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("seatlayout");

                        seatLayout = gson.fromJson(jsonObject1.toString(), type);
                        // totalSeatList must be set before populateSeatLists runs, because
                        // setupDeckPager reads its booked-seat list to decide on a second page.
                        totalSeatList = gson.fromJson(jsonObject1.getJSONObject("TotalSeatList").toString(),type1);
                        seatCount= (int) seatLayout.getTotalSeats();
                        populateSeatLists(totalSeatList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Splits each seat string into a map and converts the maps into typed deck lists, then builds
     * the pager. Example: "L1, 1, 2, SL, A, M, 500, 3, 25" gives seat_no "L1", row_no "1", col_no
     * "2", fare_ "500", SeatTypeId "3" after trimming.
     */
    public void populateSeatLists(TotalSeatList mSeatLayout) {
        // Available seats feed the first page and booked seats feed the second; a null list here
        // throws, which the caller's catch absorbs.
        if (!mSeatLayout.getAvailableSeats().isEmpty()) {
            seatRows = mSeatLayout.getAvailableSeats();
            for (String detail : seatRows) {
                HashMap<String, String> map = new HashMap<>();
                // Each string needs at least nine comma-separated fields; fewer throw
                // ArrayIndexOutOfBoundsException, which aborts the whole layout build in the
                // caller's catch.
                String[] s1 = detail.split(",");
                map.put("seat_no", s1[0].trim());
                map.put("row_no", s1[1].trim());
                map.put("col_no", s1[2].trim());
                map.put("seat_type", s1[3].trim());
                map.put("availability", s1[4].trim());
                map.put("gender_", s1[5].trim());
                map.put("fare_", s1[6].trim());
                map.put("SeatTypeId", s1[7].trim());
                map.put("ServiceTax ", s1[8].trim());
                lowerSeatMaps.add(map);
            }
            // The map list's toString text is handed to Gson, which builds the typed lower deck
            // list from it.
            java.lang.reflect.Type type = new TypeToken<ArrayList<LowerdeckSeatsModel>>() {}.getType();
            lowerSeats= new Gson().fromJson(lowerSeatMaps.toString(), type);
        }
        if (!mSeatLayout.getBookedSeats().isEmpty()) {
            upperSeatRows = mSeatLayout.getBookedSeats();
            // Same field order as the first list, producing the maps for the second page.
            for (String detail : upperSeatRows) {
                String[] s1 = detail.split(",");
                HashMap<String, String> map = new HashMap<>();
                map.put("seat_no", s1[0].trim());
                map.put("row_no", s1[1].trim());
                map.put("col_no", s1[2].trim());
                map.put("seat_type", s1[3].trim());
                map.put("availability", s1[4].trim());
                map.put("gender_", s1[5].trim());
                map.put("fare_", s1[6].trim());
                map.put("SeatTypeId", s1[7].trim());
                map.put("ServiceTax ", s1[8].trim());
                upperSeatMaps.add(map);
            }
            java.lang.reflect.Type type = new TypeToken<ArrayList<UpperdeckSeatsModel>>(){}.getType();
            upperSeats= new Gson().fromJson(upperSeatMaps.toString(), type);
        }
            // Runs even when both lists are empty, so the first page always exists; tabs are
            // attached after the adapter is set so TabLayout can read its page titles.
            setupDeckPager();
            deckTabs.setupWithViewPager(deckPager);
    }

    /**
     * The lower page is always added first; the upper page is added only when the booked-seat list
     * is not empty, and with a single page the tabs stay hidden.
     */
    private void setupDeckPager() {
        deckTabs.setVisibility(View.VISIBLE);
        DeckPagerAdapter adapter = new DeckPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(SleeperLowerBirthFragment.newInstance(lowerSeats,""), "Lower Deck");
        if (!totalSeatList.getBookedSeats().isEmpty()){
            adapter.addFragment(UpperBirthFragment.newInstance(upperSeats,""), "Upper Deck");
        }
        else {
            deckTabs.setVisibility(View.GONE);
        }
        // Page order here fixes the index test in onClickSeat: 0 is the lower fragment, 1 the
        // upper one.
        deckPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists so that the same index gives a page and its
     * tab title.
     */
    class DeckPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public DeckPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Pages must be added before the adapter is attached to the pager, since the count is read
         * from the list size.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public CharSequence getPageTitle(int index) {
            return titles.get(index);
        }
    }

    /**
     * Performs the same selection update as onSeatChanged on the same list and totals, so seats
     * from either deck appear together in one label and one booking.
     */
    @Override
    public void onSeatChanged2(String seatNumber, String seatFare, String seatType, String seatGender, int seatSizeIncrement, String seatTypeId,String ServiceTax) {
        if (seatSizeIncrement==1) {
            SelectedSeatsModel selectedSeatsModel=new SelectedSeatsModel(seatNumber,seatFare,seatType,seatGender,seatTypeId,ServiceTax);
            totalFare += Double.parseDouble(seatFare);
            totalTax += Double.parseDouble(ServiceTax);
            selectedSeats.add(selectedSeatsModel);
        } else if (seatSizeIncrement==-1){
            totalFare -= Double.parseDouble(seatFare);
            totalTax -= Double.parseDouble(ServiceTax);
            // As in onSeatChanged, only the first seat with a matching number, ignoring case, is
            // removed.
            for (int i=0;i<selectedSeats.size();i++){
                if (selectedSeats.get(i).getSeatNumber().equalsIgnoreCase(seatNumber)){
                    selectedSeats.remove(i);
                    break;
                }
            }
        }

        textViewTotalFare.setText("Total Fare: " + getString(R.string.payrupee) + formater.format(totalFare));
        textViewTotalTax.setText("Total Tax: " + getString(R.string.payrupee) + formater.format(totalTax));
        if (selectedSeats.isEmpty()) {
            textViewSeats.setText("");
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i=0;i<selectedSeats.size();i++){
                if (i==0){
                    builder.append(selectedSeats.get(i).getSeatNumber());
                } else {
                    builder.append(",");
                    builder.append(selectedSeats.get(i).getSeatNumber());
                }
            }
            textViewSeats.setText("Seats: " + builder);
        }
    }
}
