/*
 * Shows one hotel room booking and lets the user cancel it. findViews reads the booking from the
 * intent and immediately sends a details request. The response listener flattens the JSON into the
 * details map and passes it to showDetails, which fills the text views. The cancel button opens a
 * confirmation dialog whose confirm action calls cancelRoomBooking; that sends a second request
 * keyed by the same booking's reference number and shows a success or error dialog. Both requests
 * follow one pattern: build an XML document, add fields, then send it through
 * VolleyCallBackRequest with a listener.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Model.Hotel.MyRoomBookings;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PrintRoomActivity extends AgentBaseActivity
{

	Button cancelButton;
	/**
	 * Set once in findViews from the "myRoomBooking" extra. showDetails and cancelRoomBooking both
	 * read it again later, so the screen depends on it being non-null.
	 */
	MyRoomBookings booking;
	TextView hotelNameView,hotelAddressView,cityNameView,checkinDateView,
			checkoutDateView,
			emailView,phoneView,personNameView,
			adultsView,childrenView,
			roomFareView,
			taxFareView,discountFareView,
			totalFareView,
			cancellationPolicyView,
			refundRuleView;


	/**
	 * Filled only when a details response succeeds. It holds every response value as a string,
	 * with Rooms converted from an int.
	 */
	HashMap<String, String> details;


	@Override
	public int getView()
	{
		return R.layout.activity_print_room;
	}

	@Override
	protected void onPause()
	{
		AgentBaseActivity.view_paused();
		super.onPause();
		if(sa!=null)
		{
			sa.dismiss();
		}
	}

	@Override
	public void activityLoaded() {
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		view_resumed(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		view_stopped(this);
		if(sa!=null)
		{
			sa.dismiss();
		}
	}

	@Override
	public void intializeEditableFields()
	{
		// Cancelling takes two steps. The dialog's cancel button only dismisses it, while the
		// confirm button dismisses it and then sends the cancellation request.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						SweetAlertDialog dialog=	new SweetAlertDialog(PrintRoomActivity.this, R.style.alert_dialog)
								.setTitleText("Cancel Room")
								.setContentText("Are You Sure")
								.setCancelText(getAppropriateLangText("noCancel"))
								.setConfirmText(getAppropriateLangText("yesDoIt"))
								.showCancelButton(true)
								.setCancelClickListener(null)
								.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog)
									{
										sDialog.dismiss();
									}
								})
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
								{
									@Override
									public void onClick(SweetAlertDialog sDialog)
									{
										sDialog.dismiss();
										cancelRoomBooking();
									}
								});

						dialog.show();
			}
		});
	}

	@Override
	public boolean isToolBarBackButton()
	{
		return true;
	}

	@Override
	public String pageTitle()
	{
		return "Booking Details";
	}

	@Override
	public void findViews()
	{
		// If the extra is missing, booking is null and fetchBookingDetails throws when it reads
		// the reference number. The outer catch only prints the error, so no request is sent.
		booking = getIntent().getParcelableExtra("myRoomBooking");
		hotelNameView = findViewById(R.id.textViewHotelName);
		hotelAddressView = findViewById(R.id.textViewHotelAddress);
		cityNameView = findViewById(R.id.textViewHotelCityName);
		checkinDateView = findViewById(R.id.textViewCheckinDate);
		personNameView = findViewById(R.id.textViewPersonName);
		checkoutDateView = findViewById(R.id.textCheckOutDate);
		emailView = findViewById(R.id.textViewEmailId);
		phoneView = findViewById(R.id.textViewPhone);
		adultsView = findViewById(R.id.textViewAdults);
		childrenView = findViewById(R.id.textViewChild);
		taxFareView = findViewById(R.id.textViewTaxFare);
		roomFareView = findViewById(R.id.textViewRoomeFare);
		discountFareView = findViewById(R.id.textViewDiscountFare);
		totalFareView = findViewById(R.id.textViewTotalFare);
		cancellationPolicyView = findViewById(R.id.textViewCancellationPloicy);
		refundRuleView = findViewById(R.id.textViewRefundRule);

		cancelButton = findViewById(R.id.buttonCancel);
		// Called last so that every view field is assigned before the response can reach
		// showDetails.
		fetchBookingDetails(booking);
	}

	public void fetchBookingDetails(MyRoomBookings bookings)
	{
		try {
			Document requestDoc = this.getFullyFormedDoc();

			// The type attribute on TA differs between the two requests: HotelRoomBookingDetails
			// here and Cancel_HotelRoom in cancelRoomBooking.
			TA.setAttribute("type","HotelRoomBookingDetails");

			Element machineID = requestDoc.createElement("Machine_Id");
			machineID.appendChild(requestDoc.createTextNode(gv.getMachineId()));
			TA.appendChild(machineID);

			Element mobNum = requestDoc.createElement("Mobile_num");
			mobNum.appendChild(requestDoc.createTextNode(gv.getMobileNumber()));
			TA.appendChild(mobNum);

			Element sessionID = requestDoc.createElement("Session_Id");
			sessionID.appendChild(requestDoc.createTextNode(gv.getSessionId()));
			TA.appendChild(sessionID);


			Element refNum = requestDoc.createElement("ReferenceNo");
			refNum.appendChild(requestDoc.createTextNode(bookings.getReferrenceNo()));
			TA.appendChild(refNum);


			// A child element that is also named type carries the value Print. It is separate from
			// the type attribute set on TA above.
			Element printElement = requestDoc.createElement("type");
			printElement.appendChild(requestDoc.createTextNode("Print"));
			TA.appendChild(printElement);


			Element fare = requestDoc.createElement("Fare");
			fare.appendChild(requestDoc.createTextNode(String.valueOf(bookings.getAmount())));
			TA.appendChild(fare);


			Element mobile = requestDoc.createElement("mobileNo");
			mobile.appendChild(requestDoc.createTextNode((bookings.getMobile())));
			TA.appendChild(mobile);

			Element mail = requestDoc.createElement("emailId");
			// A null email is sent as an empty element. The mobile number has no such fallback and
			// is passed as returned.
			mail.appendChild(requestDoc.createTextNode((bookings.getEmail_Id()!=null)?bookings.getEmail_Id():""));
			TA.appendChild(mail);


			// The document is turned into a string and a second string is derived from it;
			// VolleyCallBackRequest receives both.
			String normalRequest = formNormalRequest(requestDoc);
			String finalRequest = formFinalRequest(normalRequest);
			new VolleyCallBackRequest(finalRequest,normalRequest,this).setResponseListener(new FinalResponseListener() {
				@Override
				public void processFinalResponse(String response, String responseCode, int processType)
				{
					try
					{
						JSONObject jsonObject = new JSONObject(response);

						// Only a response code of exactly four characters takes the success path.
						// Any other length shows the server's Message in a finish dialog.
						if (responseCode.length()==4)
						{
							// Booking-level fields come from Response, the hotel name and address
							// from HotelDetail, and the fare, tax, discount and policy fields from
							// the first RoomDetails entry only. Any missing key throws
							// JSONException, which lands in the catch below and shows the generic
							// retry dialog.
							jsonObject = jsonObject.getJSONObject("Response");
							JSONObject roomDetails = jsonObject.getJSONArray("RoomDetails").getJSONObject(0);
							JSONObject hotelDetails = jsonObject.getJSONObject("HotelDetail");

							details = new HashMap<>();
							details.put("HotelId",jsonObject.getString("HotelId"));
							details.put("Fare",jsonObject.getString("Fare"));
							details.put("BookingRefNo",jsonObject.getString("BookingRefNo"));
							details.put("Status",jsonObject.getString("Status"));
							details.put("Names",jsonObject.getString("Names"));
							details.put("CityName",jsonObject.getString("CityName"));
							details.put("ArrivalDate",jsonObject.getString("ArrivalDate"));
							details.put("DepartureDate",jsonObject.getString("DepartureDate"));
							// Rooms is read as an int and turned back into a string, so a
							// non-numeric Rooms value also fails the whole response.
							details.put("Rooms",String.valueOf(jsonObject.getInt("Rooms")));
							details.put("Adults",jsonObject.getString("Adults"));
							details.put("Children",jsonObject.getString("Children"));
							details.put("HotelName",hotelDetails.getString("HotelName"));
							details.put("HotelAddress",hotelDetails.getString("HotelAddress"));
							details.put("RoomCancellationPolicy",roomDetails.getString("RoomCancellationPolicy"));
							details.put("RefundRule",roomDetails.getString("RefundRule"));
							details.put("Inclusions",roomDetails.getString("Inclusions"));
							details.put("RoomTotal",roomDetails.getString("RoomTotal"));
							details.put("ServicetaxTotal",roomDetails.getString("ServicetaxTotal"));
							details.put("Discount",roomDetails.getString("Discount"));

							showDetails(details);

						}
						else
						{
							pop.showFinishDialog(PrintRoomActivity.this, pop.getLocalizedString("oops", PrintRoomActivity.this), jsonObject.getString("Message"), false);
						}
					}
					catch (Exception e)
					{
						// Exceptions thrown from showDetails also reach this handler, including a
						// NumberFormatException from sumValues.
						e.printStackTrace();
						pop.showFinishDialog(PrintRoomActivity.this,pop.getLocalizedString("oops",PrintRoomActivity.this), pop.getLocalizedString("requestNotProcessedTryAgain",PrintRoomActivity.this), false);
					}
				}
			});
		}
		catch (Exception e)
		{
			// Errors while building the request are only printed, so a failed build shows no
			// dialog.
			e.printStackTrace();
		}
	}


	/**
	 * Adds up the numbers in a tilde-separated list; for example, "2~1~0" gives "3". Every part
	 * must parse as an int, so an empty string, an empty part as in "2~~1", or any non-numeric
	 * part throws NumberFormatException to the caller.
	 */
	public String sumValues(String string)
	{
		String[] val = string.split("~");
		int sum=0;
		for (String s:val)
		{
			sum=sum+Integer.parseInt(s);
		}
		return sum+"";
	}

	/**
	 * Called from the details response listener with the map it built. The email, phone and total
	 * come from booking rather than the map, so the total shown is booking's amount formatted by
	 * formater, not the response's Fare.
	 */
	public void showDetails(HashMap<String,String> details)
	{
		hotelNameView.setText(details.get("HotelName"));
		hotelAddressView.setText(details.get("HotelAddress"));
		cityNameView.setText(details.get("CityName"));
		checkinDateView.setText(details.get("ArrivalDate"));
		checkoutDateView.setText(details.get("DepartureDate"));
		emailView.setText(booking.getEmail_Id());
		phoneView.setText(booking.getMobile());
		// Each "|" becomes a space and every "adt" is removed; for example, "adtA|adtB" becomes "A
		// B".
		personNameView.setText(details.get("Names").replace("|"," ").replace("adt",""));
		// Adults and Children are summed across their "~"-separated parts; for example, "2~1"
		// shows as "3 Adults".
		adultsView.setText(sumValues(details.get("Adults"))+" "+"Adults");
		childrenView.setText(sumValues(details.get("Children"))+" "+"Children");
		// Each fare shows the raw response string with the rupee sign (U+20B9) in front.
		roomFareView.setText("\u20B9"+details.get("RoomTotal"));
		taxFareView.setText("\u20B9"+details.get("ServicetaxTotal"));
		discountFareView.setText("\u20B9"+details.get("Discount"));
		totalFareView.setText("\u20B9"+formater.format(booking.getAmount()));
		cancellationPolicyView.setText(details.get("RoomCancellationPolicy"));
		refundRuleView.setText(details.get("RefundRule"));
	}

	/**
	 * Runs only after the user confirms the dialog. Unlike the details request, it sends just the
	 * three gv values and the reference number. A four-character response code shows the server's
	 * Message in a back dialog titled Success; any other code shows it in a finish dialog.
	 */
	public void cancelRoomBooking()
	{
		try {
			Document requestDoc = this.getFullyFormedDoc();

			TA.setAttribute("type","Cancel_HotelRoom");

			Element machineID = requestDoc.createElement("Machine_Id");
			machineID.appendChild(requestDoc.createTextNode(gv.getMachineId()));
			TA.appendChild(machineID);

			Element mobNum = requestDoc.createElement("Mobile_num");
			mobNum.appendChild(requestDoc.createTextNode(gv.getMobileNumber()));
			TA.appendChild(mobNum);

			Element sessionID = requestDoc.createElement("Session_Id");
			sessionID.appendChild(requestDoc.createTextNode(gv.getSessionId()));
			TA.appendChild(sessionID);


			Element refNum = requestDoc.createElement("ReferenceNo");
			refNum.appendChild(requestDoc.createTextNode(booking.getReferrenceNo()));
			TA.appendChild(refNum);

			String normalRequest = formNormalRequest(requestDoc);
			String finalRequest = formFinalRequest(normalRequest);
			new VolleyCallBackRequest(finalRequest,normalRequest,this).setResponseListener(new FinalResponseListener() {
				@Override
				public void processFinalResponse(String response, String responseCode, int processType)
				{
					try
					{
						JSONObject jsonObject = new JSONObject(response);

						if (responseCode.length()==4)
						{
							jsonObject = jsonObject.getJSONObject("Response");
							pop.showBackDialog(PrintRoomActivity.this,
									"Success", jsonObject.getString("Message"), false);
						}
						else
						{
							pop.showFinishDialog(PrintRoomActivity.this, pop.getLocalizedString("oops", PrintRoomActivity.this), jsonObject.getString("Message"), false);
						}
					}
					catch (Exception e)
					{
						// A parse failure here is printed and shows the generic retry message.
						e.printStackTrace();
						pop.showFinishDialog(PrintRoomActivity.this,pop.getLocalizedString("oops",PrintRoomActivity.this), pop.getLocalizedString("requestNotProcessedTryAgain",PrintRoomActivity.this), false);
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
