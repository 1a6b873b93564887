/*
 * Runs the booking screen that comes after seat selection. It reads the chosen bus, boarding and
 * dropping points, seats and fares from the launching Intent, shows a fare summary, and gives the
 * passenger list one blank entry per seat. The Book button checks the contact email and mobile,
 * then each passenger's name, age and gender against their seat, and the ages as a group. It then
 * checks the balance and asks for a TPIN or a confirmation. Confirming builds an XML block-ticket
 * request from the shared fields and opens the ticket details screen when the response reports
 * success.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.View.Activities.AbhiBusMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.AbhiBusHomeFragment;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter.PassngerAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BoardingDroppingPointsModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BusServicesModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.PassengerModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.Seatlayout;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.SelectedSeatsModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.SourceModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.TotalSeatList;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Almost all state lives in instance fields filled by activityLoaded. The click handlers and
 * buildBlockTicketRequest read those fields later, so activityLoaded must run before any of them.
 */
public class AbhiBus_BlockTicketActivity extends AgentBaseActivity {

    @BindView(R.id.editTextEmail)
    TextInputEditText editTextEmail;
    @BindView(R.id.editTextMobile)
    TextInputEditText editTextMobile;
    @BindView(R.id.textViewBoardingPoint)
    TextView mtextViewBoardingPoint;
    @BindView(R.id.textViewDroppingPoint)
    TextView mtextViewDroppingPoint;
    @BindView(R.id.textViewDate)
    TextView mtextViewDate;
    /**
     * Not read or written anywhere else in this class.
     */
    double amount = 0;
    private Seatlayout seatLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.buttonBook)
    public Button buttonBook;
    @BindView(R.id.textViewTotalFare)
    TextView mtextViewTotalFare;
    @BindView(R.id.textViewTax)
    TextView mtextViewTax;
    @BindView(R.id.textViewSeats)
    TextView mtextViewSeats;
    @BindView(R.id.textViewBusOperator)
    TextView mtextViewBusOperator;
    @BindView(R.id.textViewBusType)
    TextView mtextViewBusType;
    @BindView(R.id.textViewFinalfare)
    TextView mtextViewFinalfare;
    /**
     * Stays empty unless the TPIN dialog in proceedToPayment sets it, so a booking confirmed
     * through the plain dialog sends an empty TPIN element.
     */
    String tpin = "";
    /**
     * Holds the gender of the seat being checked in the Book loop, overwritten for each passenger
     * in turn.
     */
    String gender = "";
    
    private BusServicesModel busService;
    private final ArrayList<BusServicesModel> busServiceItems = new ArrayList<>();
    /**
     * Replaced by the Intent's "mSeats" list in activityLoaded. Its order sets the order of every
     * seat list in the request, and index i pairs with passengers index i.
     */
    private ArrayList<SelectedSeatsModel> selectedSeats = new ArrayList<>();
    private final ArrayList<TotalSeatList> totalSeats = new ArrayList<>();

    private final ArrayList<SourceModel> sourceList = new ArrayList<>();
    /**
     * Both come from Intent extras and default to 0.0 when the extra is absent.
     */
    private double totalFare = 0.0 ,serviceTax = 0.0;
    private PassngerAdapter passengerAdapter;
    /**
     * Holds one entry per selected seat, created blank and handed to the adapter.
     * buildBlockTicketRequest reads names, ages and genders from these same objects.
     */
    public ArrayList<PassengerModel> passengers = new ArrayList<>();
    public ArrayList<BusServicesModel> busServiceList = new ArrayList<>();
    double balance = 0.0;
    /**
     * Equals serviceTax plus totalFare. It is the amount shown, compared with the balance, and
     * quoted in the confirmation dialogs.
     */
    double finalFare = 0.0;
    String sourceName, destinationName;
    BoardingDroppingPointsModel boardingPoint, droppingPoint;
    @BindView(R.id.textInputLayoutEmail)
    TextInputLayout textInputLayoutEmail;
    @BindView(R.id.textInputLayoutMobile)
    TextInputLayout textInputLayoutMobile;

    @Override
    public int getView() {
        return R.layout.activity_abhi_bus__block_ticket;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getString(R.string.title_activity_abhi_bus__block_ticket);
    }

    @Override
    public void activityLoaded() {

        // Source and destination names come from the home fragment's shared instance, so that
        // fragment must have been set up before this screen opens.
        sourceName=AbhiBusHomeFragment.getInstance().getSourceName();
        destinationName=AbhiBusHomeFragment.getInstance().getDestinationName();

        Intent intent = getIntent();
        boardingPoint = intent.getParcelableExtra("boarding_info");
        droppingPoint = intent.getParcelableExtra("droppingInfo");
        // This replaces the empty list created at the field declaration, so the loops below fail
        // if the caller did not put "mSeats" in the Intent.
        selectedSeats = intent.getParcelableArrayListExtra("mSeats");
        seatLayout = intent.getParcelableExtra("seatLayout");
        editTextEmail.addTextChangedListener(new ErrorClearingWatcher(editTextEmail));
        editTextMobile.addTextChangedListener(new ErrorClearingWatcher(editTextMobile));

        // Adds one blank passenger per seat, which keeps passengers.size() equal to
        // selectedSeats.size(). The Book loop indexes selectedSeats with each passenger index and
        // relies on this.
        for (int i = 0; i < selectedSeats.size(); i++) {
            passengers.add(new PassengerModel("","","",""));
        }

        totalFare = intent.getDoubleExtra("mTotalFare",0.0);
        serviceTax = intent.getDoubleExtra("mServiceTax",0.0);
        busService = intent.getParcelableExtra("mBusServicesModel");

        mtextViewBusType.setText(busService.getRouteId());
        mtextViewBusOperator.setText(busService.getOperatorName());

        // Joins the seat numbers with commas and no spaces, so seats 1A, 1B and 2C display as
        // "1A,1B,2C".
        StringBuilder selectedSeatsArray = new StringBuilder();
        for (int i = 0; i < selectedSeats.size(); i++) {
            if (i == 0) {
                selectedSeatsArray.append(selectedSeats.get(i).getSeatNumber());
            } else {
                selectedSeatsArray.append(",");
                selectedSeatsArray.append(selectedSeats.get(i).getSeatNumber());
            }
        }
        try {
            // For example, a total fare of 1000.0 and a service tax of 50.0 give a final fare of
            // 1050.0.
            finalFare=serviceTax+totalFare ;
        }catch (Exception e){
            e.printStackTrace();
        }
        mtextViewFinalfare.setText(getString(R.string.payrupee)+formater.format(finalFare));
        mtextViewTax.setText(getString(R.string.payrupee)+formater.format(serviceTax));
        mtextViewSeats.setText(selectedSeatsArray.toString());
        mtextViewTotalFare.setText(getString(R.string.payrupee)+formater.format(totalFare));


        mtextViewDate.setText(busService.getAmenities());

        // Each point is shown as its name followed by a space and its display time.
        mtextViewBoardingPoint.setText(String.format("%s %s", boardingPoint.getName(), boardingPoint.getDisplayTime()));
        mtextViewDroppingPoint.setText(String.format("%s %s", droppingPoint.getName(), droppingPoint.getDisplayTime()));


        // The adapter gets the same passengers list object, so it and the Book handler work on the
        // same PassengerModel instances.
        passengerAdapter = new PassngerAdapter(AbhiBus_BlockTicketActivity.this, passengers);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AbhiBus_BlockTicketActivity.this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(AbhiBus_BlockTicketActivity.this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(passengerAdapter);


        // Checks run in a fixed order: email, mobile, each passenger in seat order, then the age
        // rule. Payment starts only if every check passes. The first failing check stops the
        // click.
        buttonBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!validateEmail()) {
                    return;
                }
                if (!validateMobile()){
                    return;
                }
                boolean proceed = true;

                int under13Index = -1;

                // Stops at the first passenger with a problem. Each failure writes a marker
                // through setMobile ("Name", "Age", "Agezero" or "") before the list is rebound
                // below.
                for (int i = 0; i < passengers.size(); i++) {
                    // Only a seat gender of "F" (any case) counts as Female. Any other value,
                    // including an empty one, is treated as Male.
                    if (selectedSeats.get(i).getSeatGender().equalsIgnoreCase("F")) {
                        gender = "Female";

                    }else{
                        gender = "Male";
                    }
                    // Checks are ordered so that an empty name is reported before an empty age,
                    // and an empty age before a zero age.
                    if (passengers.get(i).getName().equals("")) {
                        proceed =false;
                        passengers.get(i).setMobile("Name");
                        break;
                    }else if (passengers.get(i).getAge().equals("")) {
                        proceed =false;
                        passengers.get(i).setMobile("Age");
                        break;
                    }else if (passengers.get(i).getAge().equals("0") || passengers.get(i).getAge().equals("00")) {
                        proceed =false;
                        passengers.get(i).setMobile("Agezero");
                    break;
                    } else {

                        // A female seat needs a passenger whose gender equals "Female" ignoring
                        // case. Male seats accept any passenger gender, and the marker is cleared.
                        if (gender.equalsIgnoreCase("Female")){
                            if (!gender.equalsIgnoreCase(passengers.get(i).getGender())){
                                proceed =false;
                                passengers.get(i).setMobile("");
                                pop.showWarningDialog(AbhiBus_BlockTicketActivity.this, getAppropriateLangText("oops"),"You have Selected Gender as Male beside Female Seat, Select different seat rather than\n'"+ selectedSeats.get(i).getSeatNumber()+"'");
                                break;
                            }

                        }else {
                            passengers.get(i).setMobile("");
                        }
                        }

                    // Runs only for a passenger who passed every check above, since each failure
                    // breaks out of the loop. When several passengers are under 13, the index ends
                    // up on the last one found.
                    if (Integer.parseInt(passengers.get(i).getAge())<13){
                        under13Index = i;
                    }
                }

                // Runs even when proceed is false, so the age dialog can appear for passengers
                // checked before the loop stopped.
                if (!validateAges(under13Index)){
                    return;
                }

                // Builds a new adapter over the same list so the rows show the markers set above.
                // This happens before the proceed check, so the rows update on failure too.
                passengerAdapter = new PassngerAdapter(AbhiBus_BlockTicketActivity.this, passengers);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(AbhiBus_BlockTicketActivity.this));
                mRecyclerView.addItemDecoration(new DividerItemDecoration(AbhiBus_BlockTicketActivity.this, DividerItemDecoration.VERTICAL));
                mRecyclerView.setAdapter(passengerAdapter);

                // proceed is false whenever the loop broke on a passenger, so a passenger error
                // stops here after the list is refreshed.
                if (!proceed) {
                    return;
                }
                proceedToPayment();
            }
        });

    }

    /**
     * Builds the block-ticket XML from the bus service, boarding and dropping points, the chosen
     * seats, the passenger entries and the contact fields. It then wraps the XML into the final
     * request and listens for the response. It is called only after the user confirms, either
     * through the TPIN dialog or the plain confirmation dialog.
     */
    private void buildBlockTicketRequest() {

        // Each value is turned into text by joining it to an empty string, so a null from any
        // getter is sent as the text "null". The element each value feeds is the one created
        // further down.
        String mSourceId = ""+busService.getDiscount();
        String mDestinationId = ""+busService.getRating();

        String mOperatorId = ""+busService.getId();
        String mServiceId = ""+busService.getBusType();
        String mDOJ = ""+busService.getBoardingPoint();
        String mLayoutId = ""+busService.getPrice();
        String mServiceHeader = ""+busService.getOperatorName();
        String mBoardingTime = ""+busService.getArrivalTime();
        String mBoardingName = ""+boardingPoint.getName();
        String mAddress = "Bangalore";
        String mNamesList = "";
        String mGenderList = "";
        String mSeatsAge = "";
        String mSeatNumbers = "";
        String mSeatFares = "";
        String mSeatTypes = "";
        String mSeatTypesNames = "";
        String mServiceTaxList = "";
        String mSeatType = "";

        StringBuilder mSeatNumbersArray = new StringBuilder();
        StringBuilder mSeatFaresArray = new StringBuilder();
        StringBuilder mSeatTypesArray = new StringBuilder();
        StringBuilder mSeatTypesNamesArray = new StringBuilder();
        StringBuilder mServiceTaxArray = new StringBuilder();


        // Builds five parallel comma-separated lists in seat order. For two seats with fares 500
        // and 550, the fare list is "500,550" and the seat list shows those seats in the same
        // positions.
        for (int i = 0; i < selectedSeats.size(); i++) {
            if (i == 0) {
                mSeatNumbersArray.append(selectedSeats.get(i).getSeatNumber());
                mSeatTypesArray.append(selectedSeats.get(i).getSeatTypeId());
                mSeatTypesNamesArray.append(selectedSeats.get(i).getSeatTypeName());
                mSeatFaresArray.append(selectedSeats.get(i).getFare());
                mServiceTaxArray.append(selectedSeats.get(i).getServiceTax());
            } else {
                mSeatTypesArray.append(",");
                mSeatTypesArray.append(selectedSeats.get(i).getSeatTypeId());
                mSeatTypesNamesArray.append(",");
                mSeatTypesNamesArray.append(selectedSeats.get(i).getSeatTypeName());
                mSeatFaresArray.append(",");
                mSeatFaresArray.append(selectedSeats.get(i).getFare());
                mSeatNumbersArray.append(",");
                mSeatNumbersArray.append(selectedSeats.get(i).getSeatNumber());
                mServiceTaxArray.append(",");
                mServiceTaxArray.append(selectedSeats.get(i).getServiceTax());
            }
        }

        mSeatNumbers = mSeatNumbersArray.toString();
        mSeatFares = mSeatFaresArray.toString();
        mSeatTypes = mSeatTypesArray.toString();
        mServiceTaxList = mServiceTaxArray.toString();
        mSeatTypesNames = mSeatTypesNamesArray.toString();


        StringBuilder mNamesListArray = new StringBuilder();
        StringBuilder mGenderListArray = new StringBuilder();
        StringBuilder mAgeListArray = new StringBuilder();
        // Names and ages follow passenger order, which matches seat order, so the n-th name, age
        // and gender line up with the n-th seat in the seat lists.
        for (int i = 0; i < passengers.size(); i++) {
            if (i == 0) {
                mNamesListArray.append(passengers.get(i).getName());
            }
            else {
                mNamesListArray.append(",");
                mNamesListArray.append(passengers.get(i).getName());
            }

            // An unrecognised gender keeps the previous passenger's code
            String passengerGender = passengers.get(i).getGender();
            if (passengerGender.equalsIgnoreCase("Female")){
                mSeatType = "F";

            }else if(passengerGender.equalsIgnoreCase("Male")){

                mSeatType = "M";
            }
            // The comma goes after every code except the last. For a female then a male passenger
            // this yields "F,M".
            if (i==passengers.size()-1){

                mGenderListArray.append(mSeatType);
            }else {
                mGenderListArray.append(mSeatType);
                mGenderListArray.append(",");
            }
            if (i == 0) {
                mAgeListArray.append(passengers.get(i).getAge());
            }
            else {
                mAgeListArray.append(",");
                mAgeListArray.append(passengers.get(i).getAge());
            }
        }

        mNamesList = mNamesListArray.toString();
        mGenderList = mGenderListArray.toString();
        mSeatsAge = mAgeListArray.toString();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        Type seatlayoutType1 = new TypeToken<Seatlayout>() {
        }.getType();


        Type totalSeatList = new TypeToken<TotalSeatList>() {
        }.getType();


        // Elements are added in this order, and the request carries them in that order.
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "AbhiBus_BlockTicket");


        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element mSessionId = doc.createElement("Session_Id");
        mSessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(mSessionId);

        Element mSourceID = doc.createElement("Source_Id");
        mSourceID.appendChild(doc.createTextNode(mSourceId));
        TA.appendChild(mSourceID);

        Element mDestinationID = doc.createElement("Destination_Id");
        mDestinationID.appendChild(doc.createTextNode(mDestinationId));
        TA.appendChild(mDestinationID);

        Element mOperatorID = doc.createElement("operatorId");
        mOperatorID.appendChild(doc.createTextNode(mOperatorId));
        TA.appendChild(mOperatorID);

        Element mServiceID = doc.createElement("serviceId");
        mServiceID.appendChild(doc.createTextNode(mServiceId));
        TA.appendChild(mServiceID);

        Element mDOJ1 = doc.createElement("DoJ");
        mDOJ1.appendChild(doc.createTextNode(mDOJ));
        TA.appendChild(mDOJ1);

        Element mLayoutID = doc.createElement("layoutId");
        mLayoutID.appendChild(doc.createTextNode(mLayoutId));
        TA.appendChild(mLayoutID);

        Element mBL = doc.createElement("BoardingPoint_Id");
        // The point IDs sent are the getLocation values of the boarding and dropping points, not
        // their names. The boarding name goes separately in BoardingName.
        mBL.appendChild(doc.createTextNode(boardingPoint.getLocation()));
        TA.appendChild(mBL);

        Element mDL = doc.createElement("DroppingPoint_Id");
        mDL.appendChild(doc.createTextNode(droppingPoint.getLocation()));
        TA.appendChild(mDL);

        Element mAddressEl = doc.createElement("Address");
        mAddressEl.appendChild(doc.createTextNode(mAddress));
        TA.appendChild(mAddressEl);

        Element mContactNumberEl = doc.createElement("Contact_Number");
        // Contact number and email are read from the fields again at send time. They passed
        // validateMobile and validateEmail when Book was pressed.
        mContactNumberEl.appendChild(doc.createTextNode(editTextMobile.getText().toString()));
        TA.appendChild(mContactNumberEl);

        Element mMailIDEl = doc.createElement("Email_Id");
        mMailIDEl.appendChild(doc.createTextNode(editTextEmail.getText().toString()));
        TA.appendChild(mMailIDEl);

        Element mNamesListEl = doc.createElement("Names_List");
        mNamesListEl.appendChild(doc.createTextNode(mNamesList));
        TA.appendChild(mNamesListEl);

        Element mGenderListEl = doc.createElement("Gender_List");
        mGenderListEl.appendChild(doc.createTextNode(mGenderList));
        TA.appendChild(mGenderListEl);

        Element mAgeListEl = doc.createElement("Age_List");
        mAgeListEl.appendChild(doc.createTextNode(mSeatsAge));
        TA.appendChild(mAgeListEl);

        Element mSeatNumbersEl = doc.createElement("SeatNum_List");
        mSeatNumbersEl.appendChild(doc.createTextNode(mSeatNumbers));
        TA.appendChild(mSeatNumbersEl);

        Element mSeatFaresEl = doc.createElement("SeatFare_List");
        mSeatFaresEl.appendChild(doc.createTextNode(mSeatFares));
        TA.appendChild(mSeatFaresEl);

        Element mSeatTypeEl = doc.createElement("SeatType_Ids");
        mSeatTypeEl.appendChild(doc.createTextNode(mSeatTypes));
        TA.appendChild(mSeatTypeEl);


        Element mSeatTypesNamesEl = doc.createElement("SeatTypes_List");
        mSeatTypesNamesEl.appendChild(doc.createTextNode(mSeatTypesNames));
        TA.appendChild(mSeatTypesNamesEl);


        Element misAcSeatEl = doc.createElement("isAcSeat");
        try {
            misAcSeatEl.appendChild(doc.createTextNode(seatLayout.getIsAcSeat()));
        }catch (Exception e){
            // Missing layout information is sent as the text "null"
            misAcSeatEl.appendChild(doc.createTextNode("null"));
        }
        TA.appendChild(misAcSeatEl);

        Element seatLayoutUniqueId = doc.createElement("seatLayout_UniqueId");
        // This read has no fallback like the isAcSeat element above, so a null seatLayout throws
        // here and no request is sent.
        seatLayoutUniqueId.appendChild(doc.createTextNode(seatLayout.getUniqueId()));
        TA.appendChild(seatLayoutUniqueId);

        Element serviceTaxListEl = doc.createElement("serviceTax_List");
        serviceTaxListEl.appendChild(doc.createTextNode(mServiceTaxList));
        TA.appendChild(serviceTaxListEl);

        Element mSystemDateEl = doc.createElement("Date");
        mSystemDateEl.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(mSystemDateEl);

        Element mTPINEl = doc.createElement("TPIN");
        mTPINEl.appendChild(doc.createTextNode(tpin));
        TA.appendChild(mTPINEl);

        Element mNarrationEl = doc.createElement("Narration");
        // Combines operator name, source and destination. An operator "Express" from "Pune" to
        // "Mumbai" gives "Express Pune To Mumbai".
        mNarrationEl.appendChild(doc.createTextNode(mServiceHeader+" "+sourceName+" To "+destinationName));
        TA.appendChild(mNarrationEl);

        Element msourceNameEl = doc.createElement("sourcename");
        msourceNameEl.appendChild(doc.createTextNode(sourceName));
        TA.appendChild(msourceNameEl);

        Element mDestinationNamel = doc.createElement("DestinationName");
        mDestinationNamel.appendChild(doc.createTextNode(destinationName));
        TA.appendChild(mDestinationNamel);

        Element mBoardingNameEl = doc.createElement("BoardingName");
        mBoardingNameEl.appendChild(doc.createTextNode(mBoardingName));
        TA.appendChild(mBoardingNameEl);

        Element mBoardingTimeEl1 = doc.createElement("BoardingTime");
        mBoardingTimeEl1.appendChild(doc.createTextNode(mBoardingTime));
        TA.appendChild(mBoardingTimeEl1);

        Element mServiceProviderNameEl = doc.createElement("ServiceProviderName");
        mServiceProviderNameEl.appendChild(doc.createTextNode(mServiceHeader));
        TA.appendChild(mServiceProviderNameEl);

        Element mOrderIdEl = doc.createElement("Order_Id");
        // The order ID is made once, stored through setOrderId, sent in Order_Id, and kept final
        // so the response listener can pass the same value on to the ticket details screen.
        final String generatedOrderId = pop.generateOrderId(this);;
        mOrderIdEl.appendChild(doc.createTextNode(generatedOrderId));
        gv.setOrderId(generatedOrderId);
        TA.appendChild(mOrderIdEl);

        // The plain XML and the final request are both passed to VolleyCallBackRequest. The
        // listener registered next receives its result.
        final String requestXml = formNormalRequest(doc);
        String finalRequest = formFinalRequest(requestXml);

        VolleyCallBackRequest cr = new VolleyCallBackRequest(finalRequest, requestXml,AbhiBus_BlockTicketActivity.this);

        cr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,int processType) {
                try {
                    // A responseCode of exactly four characters is the success path, and one longer
                    // than four carries an error message. Any shorter code does nothing.
                    if (responseCode.length()==4){
                        // All three keys must be present. A missing one throws, the catch below
                        // shows an error, and no screen is opened.
                        JSONObject mobjectRes = new JSONObject(response);
                        String message = mobjectRes.getString("Message");
                        String TicketNo = mobjectRes.getString("TicketNo");
                        String ReferenceNumber = mobjectRes.getString("ReferenceNumber");

                        // Opens the ticket details screen with the reference number, operator ID,
                        // order ID, ticket number and contact number. The Message value is read
                        // but not passed on.
                        Intent intent = new Intent(AbhiBus_BlockTicketActivity.this,Abhibus_ticket_details_reference.class);
                        intent.putExtra("ReferenceNumber", ReferenceNumber);
                        intent.putExtra("mOperatorId", mOperatorId);
                        intent.putExtra("generatedOrderId", generatedOrderId);
                        intent.putExtra("TicketNo", TicketNo);
                        intent.putExtra("contactNumber", editTextMobile.getText().toString());
                        startActivity(intent);
                    }else if (responseCode.length()>4){
                        JSONObject mobjectRes = new JSONObject(response);
                        String message = mobjectRes.getString("Message");
                        // Shows the server's Message, with the main bus screen as the navigation
                        // target.
                        pop.showAlertAndNavigate(AbhiBus_BlockTicketActivity.this, getAppropriateLangText("oops"),message,AbhiBusMainActivity.class,false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Also runs when a success response lacks one of its keys, so the user is told
                    // to check their transactions rather than retry at once.
                    pop.showErrorDialog(AbhiBus_BlockTicketActivity.this, getAppropriateLangText("oops"),
                            "Unable to read the booking response. Please check your transactions before trying again.");
                }
            }
        });

    }
    /**
     * Compares finalFare with the value from getWalletBalance. If the balance is enough, it asks
     * for either a TPIN or a simple confirmation, and both paths end in buildBlockTicketRequest.
     * Otherwise it shows the amount short.
     */
    private void proceedToPayment() {

        new ActivityNavigator().navigate(12, this);
        double mBalance= gv.getWalletBalance();



       // A balance exactly equal to the final fare is enough.
       if (finalFare<=mBalance){
           double tpinAboveAmount = 0;
           try {
               // If the limit text does not parse, the threshold stays 0, so any positive fare
               // counts as above the limit when the two flags are set.
               tpinAboveAmount = Double.parseDouble(gv.getTpinLimitAmount());
           } catch (NumberFormatException e) {
           }

           // A TPIN is asked for only when the required flag is "1", the enabled flag is "true"
           // (any case), and the fare is strictly above the limit. A fare equal to the limit uses
           // the plain confirmation below.
           if (gv.getTpinRequiredFlag().equalsIgnoreCase("1") && gv.getTpinEnabledFlag().equalsIgnoreCase("true") && finalFare>tpinAboveAmount) {
               final androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(AbhiBus_BlockTicketActivity.this, getAppropriateLangText("payToBookAbhiBus",formater.format(finalFare)));
               btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // The TPIN must be exactly four characters. Otherwise the dialog stays open
                       // with an error on its field.
                       if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                           input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                           et_tpin_utility_confirmTpin.requestFocus();
                       } else {
                           tpinDialog.dismiss();
                           // The TPIN is saved to the field before the request is built, because
                           // buildBlockTicketRequest reads tpin to fill the TPIN element.
                           tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                           buildBlockTicketRequest();

                       }
                   }
               });
               btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       tpinDialog.dismiss();
                   }
               });
               tpinDialog.show();
           } else {

               SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(AbhiBus_BlockTicketActivity.this,SweetAlertDialog.WARNING_TYPE);
               sweetAlertDialog.setTitleText(getAppropriateLangText("areYouSure"));
               sweetAlertDialog.setContentText(getAppropriateLangText("payToBookAbhiBus",formater.format(finalFare)));
               sweetAlertDialog.setCancelText(getAppropriateLangText("noCancel"));
               sweetAlertDialog.setConfirmText(getAppropriateLangText("yesDoIt"));
               sweetAlertDialog.showCancelButton(true);
               // With a null cancel listener, the cancel button gets the dialog's own default
               // handling and no booking is made.
               sweetAlertDialog.setCancelClickListener(null);
               sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                   @Override
                   public void onClick(SweetAlertDialog sweetAlertDialog) {
                       sweetAlertDialog.dismiss();
                       // proceed the payment

                       buildBlockTicketRequest();
                   }
               });
               sweetAlertDialog.show();
           }
       }else {
           // The shortfall is rounded up to whole units. A fare of 1050.40 against a balance of
           // 1000 gives ceil(50.40) = 51.
           int mAmountDue = (int) Math.ceil(finalFare - mBalance);
           pop.showInsufficientBalanceDialog(AbhiBus_BlockTicketActivity.this, getAppropriateLangText("oops") +"\n"+getAppropriateLangText("insufficientBalance"), gv.getBalanceInfo(), mAmountDue);
       }
    }

    // A passenger under 13 must travel with an older passenger
    private boolean validateAges(int under13Index) {
        // -1 means the Book loop found no passenger under 13, so there is nothing to check.
        if (under13Index == -1){
            return true;
        }
        // A lone passenger under 13 is always rejected. With a fare for one child aged 8, the
        // error dialog shows and booking stops.
        if (passengers.size()==1) {
            if (Integer.parseInt(passengers.get(0).getAge())<13) {

                pop.showErrorDialog(AbhiBus_BlockTicketActivity.this,getAppropriateLangText("oops"),getAppropriateLangText("passengeragealert"));
               return false;
            }
        }else {
            // Passes if any other passenger with a non-empty age is strictly older than the
            // under-13 passenger at under13Index. Ages 10 and 35 pass. Ages 10 and 9 fail, as do
            // two passengers both aged 10.
            boolean passengerAgeValidation = false ;
            for (int i1 =0 ;i1< passengers.size();i1++){
                if (i1 != under13Index && !passengers.get(i1).getAge().equals("")){
                    if (Integer.parseInt(passengers.get(i1).getAge())>Integer.parseInt(passengers.get(under13Index).getAge())){
                        passengerAgeValidation =true;
                        break;
                    }
                }
            }
            if (passengerAgeValidation){
                return true;
            }else {
                pop.showErrorDialog(AbhiBus_BlockTicketActivity.this,getAppropriateLangText("oops"),getAppropriateLangText("passengeragealert"));
                return false;
            }
        }

        return true;
    }

    /**
     * An empty or badly formed address sets the error on the layout and moves focus to the field.
     * A valid one turns the error display off.
     */
    private boolean validateEmail() {
        String email = editTextEmail.getText().toString();

        if (email.isEmpty() || !isValidEmail(email)) {
            textInputLayoutEmail.setError(getString(R.string.enterValidEmail));
            editTextEmail.requestFocus();
            return false;
        } else {
            textInputLayoutEmail.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * The number must be exactly 10 characters long and start with 6, 7, 8 or 9, followed by nine
     * digits. "9876543210" passes. "5876543210" fails with the invalid-number message, and a
     * 9-digit entry fails with the enter-number message.
     */
    private boolean validateMobile() {
        String mobile = editTextMobile.getText().toString();

        if (mobile.length()==10) {
            String regex = "^[6789]\\d{9}$";
            if (!mobile.matches(regex)) {
                textInputLayoutMobile.setError(getString(R.string.valid_mobile_text));
                editTextMobile.requestFocus();
                return false;
            } else {
                textInputLayoutMobile.setErrorEnabled(false);
            }
        }else {
            textInputLayoutMobile.setError(getString(R.string.entermobileNumber));
            editTextMobile.requestFocus();
            return false;
        }
        return true;
    }
    private boolean isValidEmail(String email) {
        // Empty text is rejected before the platform email pattern is applied.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Attached to the email and mobile fields in activityLoaded. Once the user edits a field, the
     * error that validation showed under it goes away.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        private final View view;

        public ErrorClearingWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Chooses which layout to clear from the watched view's ID, so one watcher class
            // serves both fields.
            switch (view.getId()) {
                case R.id.editTextEmail:
                    textInputLayoutEmail.setErrorEnabled(false);
                    break;
                case R.id.editTextMobile:
                    textInputLayoutMobile.setErrorEnabled(false);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void findViews() {
        // This listener does nothing when clicked. activityLoaded sets its own listener on the
        // same button, and whichever of the two runs later is the one that stays in effect.
        buttonBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {

                }
            }
        });
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.abhibuspolicy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();



        // The policies menu item opens the cancellation policy screen. The call still goes to the
        // superclass afterward, so its handling, such as the toolbar back button, still applies.
        if (id == R.id.policies) {
            Intent mintent = new Intent(AbhiBus_BlockTicketActivity.this, AbhiBusCancelPolicy.class);
            startActivity(mintent);
        }

        return super.onOptionsItemSelected(item);
    }
}
