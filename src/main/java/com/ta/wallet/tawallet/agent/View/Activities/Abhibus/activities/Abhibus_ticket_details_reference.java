/*
 * Shows one booked bus ticket and its passengers, fetched from the server by ticket number.
 * activityLoaded reads the launch extras and calls fetchTicketDetails, which builds an XML request
 * in doc, sends it through VolleyCallBackRequest, and fills the screen from the JSON reply. The
 * reply becomes ticketInfoList for the trip summary and ticketDetails for up to six passenger
 * cards. btnCancelTicket later forwards these lists and the launch ids to the cancellation screen.
 * Because the callback writes fields that the cancel button reads, pressing cancel before a reply
 * arrives forwards whatever those fields hold at that moment.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AbhiBusMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.AbhiTicketInfoModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.TicketDetModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Abhibus_ticket_details_reference extends AgentBaseActivity
{


	/**
	 * Set only by a successful reply, by reading the TicketInfo object as a one-element list. It
	 * stays null until then and is passed unchanged by btnCancelTicket.
	 */
	public ArrayList<AbhiTicketInfoModel> ticketInfoList;
	/**
	 * referenceNumber, operatorId, orderId, ticketNoArg and contactNumber come from the launching
	 * intent, and the rest are copied from the reply's TicketInfo. ticketNoArg, from the intent,
	 * is what the request sends, while ticketNo, from the reply, is what the cancel screen
	 * receives.
	 */
	String referenceNumber,operatorId,fromCity,toCity,ticketNo,bookedStatus,journeyDate,passengerName,seatNumbers,startTime,arrivalTime,
			busType,serviceNo,reportingTime,operatorName,serviceName,boardingPoint,boardingLandmark, orderId,ticketNoArg,contactNumber;
	private CardView        seatCard1, seatCard2, seatCard3, seatCard4, seatCard5,seatCard6;
	private CustomTextView  seatNumber1, passengerName1,passengerAge1,passengerGender1,
			seatNumber2, passengerName2,passengerAge2,passengerGender2,
			seatNumber3, passengerName3,passengerAge3,passengerGender3,
			seatNumber4, passengerName4,passengerAge4,passengerGender4,
			seatNumber5, passengerName5,passengerAge5,passengerGender5,
			seatNumber6, passengerName6,passengerAge6,passengerGender6,
			passengerDetailsLabel;
	private CustomAppCompatButton cancelButton;
	private CustomAppCompatButton policyButton;

	/**
	 * These are parallel arrays with six slots each. Index i in every array refers to the same
	 * passenger slot and matches position i in ticketDetails.
	 */
	CardView[] seatCards;
	CustomTextView[] seatNumberViews,nameViews,genderViews;
	public CustomTextView[] ageViews;
	CustomTextView fromToView,ticketNoView,bookedStatusView,journeyDateView,passengerNameView,seatNoView,startTimeView,arrivalTimeView,
			busTypeView,serviceNoView,reportingTimeView,operatorNameView,serviceNameView,boardingPointView,boardingLandmarkView;
	/**
	 * It starts as an empty list rather than null, so btnCancelTicket can pass it before any
	 * reply. The parsed ticket_det array replaces it as a whole.
	 */
	private ArrayList<TicketDetModel> ticketDetails = new ArrayList<>();

	@Override
	public int getView() {
		return R.layout.activity_abhibus_ticket_details_reference;
	}

	@Override
	public boolean isToolBarBackButton() {
		return true;
	}

	@Override
	public String pageTitle() {
		// The title text is looked up by key, so it follows the app's chosen language.
		return getAppropriateLangText("ticketsuccess");
	}

	@Override
	public void findViews() {

		fromToView = (CustomTextView) findViewById(R.id.tv_from_to);
		ticketNoView = (CustomTextView) findViewById(R.id.tv_tkt_no);
		bookedStatusView = (CustomTextView) findViewById(R.id.tv_booked_status);
		journeyDateView = (CustomTextView) findViewById(R.id.tv_Journey_Date);
		passengerNameView = (CustomTextView) findViewById(R.id.tv_Passenger_name);
		seatNoView = (CustomTextView) findViewById(R.id.tv_Seat_No);
		startTimeView = (CustomTextView) findViewById(R.id.tv_Start_time);
		arrivalTimeView = (CustomTextView) findViewById(R.id.tv_Arrival_time);
		busTypeView = (CustomTextView) findViewById(R.id.tv_service_type);
		serviceNoView = (CustomTextView) findViewById(R.id.tv_service_no);
		reportingTimeView = (CustomTextView) findViewById(R.id.tv_reporting_time);
		operatorNameView = (CustomTextView) findViewById(R.id.tv_operator_name);
		serviceNameView = (CustomTextView) findViewById(R.id.tv_service_name);
		boardingPointView = (CustomTextView) findViewById(R.id.tv_boarding_point);
		boardingLandmarkView = (CustomTextView) findViewById(R.id.tv_boarding_land_mark);


		passengerDetailsLabel = (CustomTextView) findViewById(R.id.TextInCancelTicket);

		seatCard1 = (CardView) findViewById(R.id.cardViewCancelSeat1);
		seatNumber1 = (CustomTextView) findViewById(R.id.cbCancelTicketsSeatNumber1);
		passengerName1 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name1);
		passengerAge1 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age1);
		passengerGender1 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender1);

		seatCard2 = (CardView) findViewById(R.id.cardViewCancelSeat2);
		seatNumber2 = (CustomTextView) findViewById(R.id.cbCancelTicketsSeatNumber2);
		passengerName2 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name2);
		passengerAge2 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age2);
		passengerGender2 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender2);

		seatCard3 = (CardView) findViewById(R.id.cardViewCancelSeat3);
		seatNumber3 = (CustomTextView) findViewById(R.id.cbCancelTicketsSeatNumber3);
		passengerName3 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name3);
		passengerAge3 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age3);
		passengerGender3 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender3);

		seatCard4 = (CardView) findViewById(R.id.cardViewCancelSeat4);
		seatNumber4 = (CustomTextView) findViewById(R.id.cbCancelTicketsSeatNumber4);
		passengerName4 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name4);
		passengerAge4 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age4);
		passengerGender4 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender4);

		seatCard5 = (CardView) findViewById(R.id.cardViewCancelSeat5);
		seatNumber5 = (CustomTextView) findViewById(R.id.cbCancelTicketsSeatNumber5);
		passengerName5 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name5);
		passengerAge5 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age5);
		passengerGender5 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender5);

		seatCard6 = (CardView) findViewById(R.id.cardViewCancelSeat6);
		seatNumber6 = (CustomTextView) findViewById(R.id.cbCancelTicketsSeatNumber6);
		passengerName6 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Name6);
		passengerAge6 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Age6);
		passengerGender6 = (CustomTextView) findViewById(R.id.tv_cancelTicket_Gender6);


		policyButton = (CustomAppCompatButton) findViewById(R.id.CancelTicketPolicy);
		cancelButton = (CustomAppCompatButton) findViewById(R.id.cancelbtn);

		// The arrays are built after the lookups because an array initializer copies the field
		// values at that moment. If they were built earlier, every slot would hold null.
		seatNumberViews = new CustomTextView[]{seatNumber1,seatNumber2,seatNumber3,seatNumber4,seatNumber5,seatNumber6};
		seatCards = new CardView[]{seatCard1,seatCard2,seatCard3,seatCard4,seatCard5,seatCard6};
		nameViews = new CustomTextView[]{passengerName1, passengerName2, passengerName3, passengerName4, passengerName5,passengerName6};
		ageViews = new CustomTextView[]{passengerAge1, passengerAge2, passengerAge3, passengerAge4, passengerAge5,passengerAge6};
		genderViews = new CustomTextView[]{passengerGender1, passengerGender2, passengerGender3, passengerGender4, passengerGender5,passengerGender6};


	}

	@Override
	public void intializeEditableFields() {

		// Both captions come from getAppropriateLangText by key, so they follow the app's
		// language.
		passengerDetailsLabel.setText(getAppropriateLangText("bus_tkt_passenger_details"));
		passengerDetailsLabel.setTypeface(Typeface.DEFAULT_BOLD);
		policyButton.setText(getAppropriateLangText("abhi_cancel_policy"));
		policyButton.setTypeface(Typeface.DEFAULT_BOLD);

	}

	@Override
	public void activityLoaded()
	{

		try
		{
			// If getExtras() returns null, the NullPointerException is caught below. The id fields
			// then stay null, and the fetch that follows still runs with those nulls.
			Intent intent = getIntent();
			if (intent != null)
			{
				referenceNumber = intent.getExtras().getString("ReferenceNumber");
				operatorId = intent.getExtras().getString("mOperatorId");
				orderId = intent.getExtras().getString("generatedOrderId");
				ticketNoArg = intent.getExtras().getString("TicketNo");
				contactNumber = intent.getExtras().getString("contactNumber");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// This call sits outside the try, so the request is sent even when reading the extras
		// failed.
		fetchTicketDetails(referenceNumber, operatorId,ticketNoArg);

		// Cancel can be pressed before the reply arrives. btnCancelTicket then forwards a null
		// ticketNo, an empty ticketDetails and a null ticketInfoList.
		cancelButton.setOnClickListener(new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			btnCancelTicket(view);
		}
	});

		policyButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {

				// The policy screen is started with no extras.
				Intent intent = new Intent(Abhibus_ticket_details_reference.this, AbhiBusCancelPolicy.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super is not called, so this screen is not finished, and the bus main screen is started
		// on top of it.
		startActivity(new Intent(Abhibus_ticket_details_reference.this, AbhiBusMainActivity.class));
	}

	/**
	 * The ticket number is the only caller value placed in the request; machine id, mobile number,
	 * session id and date come from gv. The method returns as soon as the request is sent, and
	 * every view update happens later in the callback.
	 */
	private void fetchTicketDetails(String referenceNumber, String operatorId,String ticketNumber)
	{
		final GsonBuilder builder = new GsonBuilder();
		builder.serializeNulls();
		final Gson gson = builder.create();


		// The anonymous TypeToken subclasses keep the generic element type, so Gson builds model
		// objects instead of generic maps.
		final Type ticketDetailsType = new TypeToken<ArrayList<TicketDetModel>>()
		{
		}.getType();
		final Type tranDetailsType = new TypeToken<ArrayList<AbhiTicketInfoModel>>()
		{
		}.getType();


		final Document doc = getFullyFormedDoc();

		// Children are appended to TA in this order: Machine_Id, Mobile_num, Session_Id,
		// Ticket_Num, Date.
		TA.setAttribute("type", "AbhiBus_GetTicketDetails");

		Element parameter = doc.createElement("Machine_Id");
		parameter.appendChild(doc.createTextNode(gv.getMachineId()));
		TA.appendChild(parameter);

		parameter = doc.createElement("Mobile_num");
		parameter.appendChild(doc.createTextNode(gv.getMobileNumber()));
		TA.appendChild(parameter);

		parameter = doc.createElement("Session_Id");
		parameter.appendChild(doc.createTextNode(gv.getSessionId()));
		TA.appendChild(parameter);

		parameter = doc.createElement("Ticket_Num");
		parameter.appendChild(doc.createTextNode(ticketNumber));
		TA.appendChild(parameter);

		parameter = doc.createElement("Date");
		parameter.appendChild(doc.createTextNode(gv.getDate()));
		TA.appendChild(parameter);
		// The plain request and its final form are both handed to the request object.
		final String normalRequest = formNormalRequest(doc);
		final String inputRequest = formFinalRequest(normalRequest);

		final VolleyCallBackRequest volley = new VolleyCallBackRequest(inputRequest, normalRequest, this);
		{
			volley.sendRequest(new FinalResponseListener() {
				@Override
				public void processFinalResponse(String response, String responseCode, int processType) {
					try {


						{
							// error response: show the server message and go back to the bus home screen
							if (responseCode.length() > 4) {
								// This path is taken for any responseCode of five or more
								// characters. The body must still be JSON with a Message field;
								// otherwise the outer catch swallows the exception and no message
								// is shown.
								JSONObject jsonObject = new JSONObject(response);
								pop.showMessageAndNavigate(Abhibus_ticket_details_reference.this,"Oops!!",jsonObject.get("Message").toString(),AbhiBusMainActivity.class,false);

							} else {

								// Codes of four characters or fewer count as success. A missing
								// TicketInfo object or ticket_det array throws a JSONException
								// that the outer catch takes, leaving the screen without data.
								JSONObject jsonObject = new JSONObject(response);
								JSONObject obj = jsonObject.getJSONObject("TicketInfo");

								JSONArray array = obj.getJSONArray("ticket_det");

								ticketDetails = gson.fromJson(array.toString(), ticketDetailsType);
								// TicketInfo is a single object, so it is wrapped in brackets to
								// be read as a list. For example, {...} becomes [{...}] and
								// ticketInfoList.size() is 1.
								ticketInfoList = gson.fromJson("[" + obj + "]", tranDetailsType);

								try {
									// With one element the loop runs once. With more, each pass
									// would overwrite the same views, so the last element would be
									// the one shown.
									for (int i = 0; i < ticketInfoList.size(); i++) {
										fromCity = ticketInfoList.get(i).getFromCity();
										toCity = ticketInfoList.get(i).getToCity();
										ticketNo = ticketInfoList.get(i).getTicketNo();
										bookedStatus = ticketInfoList.get(i).getBookedStatus();
										journeyDate = ticketInfoList.get(i).getJourneyDate();
										passengerName = ticketInfoList.get(i).getPassengerName();
										seatNumbers = ticketInfoList.get(i).getSeatNumbers();
										startTime = ticketInfoList.get(i).getStartTime();
										arrivalTime = ticketInfoList.get(i).getArrivalTime();
										busType = ticketInfoList.get(i).getServiceType();
										serviceNo = ticketInfoList.get(i).getServiceNo();
										reportingTime = ticketInfoList.get(i).getReportingTime();
										operatorName = ticketInfoList.get(i).getOperatorName();
										serviceName = ticketInfoList.get(i).getServiceType();
										boardingPoint = ticketInfoList.get(i).getBoardingPoint();
										boardingLandmark = ticketInfoList.get(i).getBoardingLandmark();


										// These labels are fixed English text and are not looked
										// up by key like the title and captions.
										fromToView.setText(fromCity+" to "+ toCity);
										fromToView.setTypeface(Typeface.DEFAULT_BOLD);
										ticketNoView.setText("Ticket no: "+ ticketNo);
										ticketNoView.setTypeface(Typeface.DEFAULT_BOLD);
										bookedStatusView.setText("Booked Status: "+ bookedStatus);
										bookedStatusView.setTypeface(Typeface.DEFAULT_BOLD);
										journeyDateView.setText("Date of Journey: "+ journeyDate);
										journeyDateView.setTypeface(Typeface.DEFAULT_BOLD);
										passengerNameView.setText("Primary Passenger name: "+ passengerName);
										passengerNameView.setTypeface(Typeface.DEFAULT_BOLD);
										seatNoView.setText("Seat no(s): "+ seatNumbers);
										seatNoView.setTypeface(Typeface.DEFAULT_BOLD);
										startTimeView.setText("Start time: "+ startTime);
										startTimeView.setTypeface(Typeface.DEFAULT_BOLD);
										arrivalTimeView.setText("Arrival time: "+ arrivalTime);
										arrivalTimeView.setTypeface(Typeface.DEFAULT_BOLD);
										busTypeView.setText("Bus Type: "+ busType);
										busTypeView.setTypeface(Typeface.DEFAULT_BOLD);
										serviceNoView.setText("Service no:"+ serviceNo);
										serviceNoView.setTypeface(Typeface.DEFAULT_BOLD);
										reportingTimeView.setText("Reporting time: "+reportingTime);
										reportingTimeView.setTypeface(Typeface.DEFAULT_BOLD);
										operatorNameView.setText("Operator name: "+ operatorName);
										operatorNameView.setTypeface(Typeface.DEFAULT_BOLD);
										serviceNameView.setText("Service name: "+ serviceName);
										serviceNameView.setTypeface(Typeface.DEFAULT_BOLD);
										boardingPointView.setText("Boarding point: "+ boardingPoint);
										boardingPointView.setTypeface(Typeface.DEFAULT_BOLD);
										boardingLandmarkView.setText("Boarding landmark: "+ boardingLandmark);
										boardingLandmarkView.setTypeface(Typeface.DEFAULT_BOLD);

									}


									// Each passenger fills the slot at its own index. Only six
									// slots exist, so a seventh entry throws an index exception;
									// the catch below ends the loop with the first six rows shown.
									for (int i = 0 ; i<ticketDetails.size(); i++)
									{
										// Only slots that receive a passenger are made visible
										// here. Unused cards keep whatever visibility they already
										// had.
										seatCards[i].setVisibility(View.VISIBLE);
										nameViews[i].setText(ticketDetails.get(i).getName());
										seatNumberViews[i].setText(ticketDetails.get(i).getSeatNo());
										ageViews[i].setText(ticketDetails.get(i).getAge());


										// Any gender other than Male, ignoring case, shows F. For
										// example, "male" gives M, while "Female" or an empty
										// string gives F. A null gender throws and stops the loop
										// at that row.
										if(ticketDetails.get(i).getGender().equalsIgnoreCase("Male"))
										{
											genderViews[i].setText("M");
										}
										else
										{
											genderViews[i].setText("F");
										}

									}

								}

								catch (Exception ec) {
									// Errors while filling views end here, so views filled before
									// the failure keep their text.
									ec.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	/**
	 * This is called from the cancel button's listener. The putParcelableArrayListExtra signature
	 * requires both model types to be Parcelable. ticketNo comes from the reply, not the intent,
	 * while orderId, operatorId and contactNumber are passed on from the launching intent.
	 */
	public void btnCancelTicket(View view)
	{
		Intent intent = new Intent(this, AbhiCancelTicket.class);
		intent.putExtra("ticketno", ticketNo);
		intent.putExtra("orderId",orderId );
		intent.putParcelableArrayListExtra("mTicketDetModel", ticketDetails);
		intent.putParcelableArrayListExtra("mAbhiTicketInfoModel", ticketInfoList);
		intent.putExtra("mOperatorId", operatorId);
		intent.putExtra("contactNumber", contactNumber);

		startActivity(intent);
	}

}
