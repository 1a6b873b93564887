/*
 * Shows the passengers on a booked bus ticket as up to six seat cards, lets the user tick the
 * seats to cancel, sends a cancellation request and reports the outcome in a dialog.
 * activityLoaded reads the booking from the intent extras and calls init to fill the cards. A
 * click on the cancel button runs validateSelection, which builds the selectedSeats field, and
 * then submitCancelRequest, which reads that field along with the ids taken from the extras. The
 * request is an XML document turned into request strings and sent through VolleyCallBackRequest.
 * The response is parsed as JSON into a failure dialog or a status and return-amount dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AbhiBusMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.AbhiTicketInfoModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.TicketDetModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AbhiCancelTicket extends AgentBaseActivity {

  /**
   * Six numbered widgets of each kind match the six seat cards in the layout; findViews gathers
   * them into index-aligned arrays.
   */
  private CustomTextView
      messageText, nameText1, nameText2, nameText3, nameText4, nameText5, nameText6,
      ageText1, ageText2, ageText3, ageText4, ageText5, ageText6,
      gender1Text, genderText2, genderText3, genderText4, genderText5, genderText6;
  private CheckBox
      seatCheck1, seatCheck2, seatCheck3, seatCheck4, seatCheck5, seatCheck6;
  private CardView
      seatCard1, seatCard2, seatCard3, seatCard4, seatCard5, seatCard6;
  private CustomAppCompatButton cancelButton;
  /**
   * selectedSeats is rebuilt on each validateSelection call. partialCancellation and
   * ticketInfoValue come from the ticket info list in activityLoaded.
   */
  String
      partialCancellation,
      ticketInfoValue, ticketno, mOperatorId,
      contactNumber, selectedSeats;

  public ArrayList<TicketDetModel> ticketDetails;
  public ArrayList<AbhiTicketInfoModel> ticketInfos;
  HashMap<String, String> extraParams = null;
  public CheckBox[] seatCheckBoxes;
  CardView[] seatCards;
  CustomTextView[] nameTexts;
  CustomTextView[] ageTexts;
  CustomTextView[] genderTexts;
  String fk_OrderID;

  /**
   * This method receives the data passed from the previous activity
   */
  @Override public void activityLoaded() {
    try {
      Intent intent = getIntent();
      if (intent != null) {
        // getExtras() is dereferenced without a check, so a missing extras bundle throws here. The
        // catch below only prints it, leaving any fields not yet assigned as null.
        ticketDetails = intent.getExtras().getParcelableArrayList("mTicketDetModel");
        ticketInfos = intent.getExtras().getParcelableArrayList("mAbhiTicketInfoModel");
        fk_OrderID = intent.getExtras().getString("orderId");
        mOperatorId = intent.getExtras().getString("mOperatorId");
        ticketno = intent.getExtras().getString("ticketno");
        contactNumber = intent.getExtras().getString("contactNumber");
      } else
        pop.showInfoDialog(this, getAppropriateLangText("oops"), "No Ticekts found", AbhiBusMainActivity.class, false);
    } catch (Exception exception) {
      exception.printStackTrace();
    }

    try {
      // Each pass overwrites both fields, so with several ticket info entries the last one's
      // values are kept; with an empty list they stay null.
      for (int i = 0; i < ticketInfos.size(); i++) {
        partialCancellation = ticketInfos.get(i).getPartialCancellation();
        ticketInfoValue = ticketInfos.get(i).getTicketInfoValue();
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    // init runs after the extras are read because it sizes its loop from ticketDetails and reads
    // partialCancellation.
    init();
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        btnCancelTicket(v);
      }
    });
  }

  public void btnCancelTicket(View view) {
    // validateSelection both checks the selection and fills selectedSeats, so it must run before
    // the request is built from that field.
    if (!validateSelection()) return;
    // submit the cancel request to the backend
    submitCancelRequest(contactNumber, mOperatorId, ticketno, selectedSeats, fk_OrderID);
  }

  public boolean validateSelection() {
    // The seat string starts empty on each call, so seats ticked in an earlier attempt are not
    // carried over.
    selectedSeats = "";
    int count = 0;
    // Iterate through the seat check boxes to form selected seat numbers string
    for (int i = 0; i < ticketDetails.size(); i++) {
      if (seatCheckBoxes[i].isChecked()) {
        count++;
        // ageTexts hold the seat numbers set in init, so this adds the seat number of each ticked
        // slot to the accumulated string through pop.appendValue. For example, ticking slots 1 and
        // 3 passes those two slots' seat texts in order.
        selectedSeats = pop.appendValue(ageTexts[i].getText().toString(), selectedSeats);
      }
    }
    if (count == 0) {
      pop.showAlert(this, getAppropriateLangText("seatNotSelected"), getAppropriateLangText("chooseOneForCancellation"));
      return false;
    } else return true;
  }

  private void submitCancelRequest(
      String userPhone, String operatorId, String ticketNumber, String selectedSeats, String orderID
  ) {
    // The request fields are added as child elements in a fixed order after the type attribute is
    // set; each element carries a single text node.
    Document doc = getFullyFormedDoc();
    TA.setAttribute("type", "AbhiBus_CancelTicket");
    Element machineId = doc.createElement("Machine_Id");
    machineId.appendChild(doc.createTextNode(gv.getMachineId()));
    TA.appendChild(machineId);

    Element userMobile = doc.createElement("Mobile_num");
    userMobile.appendChild(doc.createTextNode(gv.getMobileNumber()));
    TA.appendChild(userMobile);

    Element sessionId = doc.createElement("Session_Id");
    sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
    TA.appendChild(sessionId);

    Element ticketNumberTag = doc.createElement("Ticket_Num");
    ticketNumberTag.appendChild(doc.createTextNode(ticketNumber));
    TA.appendChild(ticketNumberTag);

    Element cancelSeatsTag = doc.createElement("Cancel_seats");
    cancelSeatsTag.appendChild(doc.createTextNode(selectedSeats));
    TA.appendChild(cancelSeatsTag);

    Element operatorIdTage = doc.createElement("operatorId");
    operatorIdTage.appendChild(doc.createTextNode(operatorId));
    TA.appendChild(operatorIdTage);

    Element phoneTag = doc.createElement("Phone_Number");
    phoneTag.appendChild(doc.createTextNode(userPhone));
    TA.appendChild(phoneTag);

    Element orderIdTag = doc.createElement("OrderID");
    orderIdTag.appendChild(doc.createTextNode(orderID));
    TA.appendChild(orderIdTag);

    Element partialCancellationTAG = doc.createElement("partialCancellation");
    // partialCancellation is sent as read from the last ticket info entry and may be null if that
    // list was empty or missing.
    partialCancellationTAG.appendChild(doc.createTextNode(partialCancellation));
    TA.appendChild(partialCancellationTAG);

    Element dateTag = doc.createElement("Date");
    dateTag.appendChild(doc.createTextNode(gv.getCurrentDate()));
    TA.appendChild(dateTag);

    // The document is first turned into a normal request string and then into the final one; both
    // strings are handed to VolleyCallBackRequest.
    String normalRequest = formNormalRequest(doc);
    String request = formFinalRequest(normalRequest);

    new VolleyCallBackRequest(request, normalRequest, AbhiCancelTicket.this).sendRequest(new FinalResponseListener() {
      @Override
      public void processFinalResponse(String response, String responseCode, int processType) {
        try {
          // An action string longer than four characters is handled as a failure and its Message
          // is shown. Otherwise Status and ReturnAmount must both be present; if not, getString
          // throws and an error popup is shown.
          if (responseCode.length() > 4) {
            // On this branch the JSON must contain a Message key; get throws otherwise, and the
            // catch below shows the generic error popup.
            JSONObject jsonObject = new JSONObject(response);
            pop.showFailureDialog(AbhiCancelTicket.this, "Oops!!", jsonObject.get("Message").toString(),
                MainActivity.class, false
            );
          } else {
            JSONObject jsonObject = new JSONObject(response);
            String Status = jsonObject.getString("Status");
            String ReturnAmount = jsonObject.getString("ReturnAmount");
            // Status and ReturnAmount are shown as the dialog's title and body, with a
            // MainActivity target passed along.
            pop.showInfoDialog(AbhiCancelTicket.this, "Status: " + Status, "Return Amount: "
                    + ReturnAmount, MainActivity.class, true
            );
          }
        } catch (Exception exception) {
          exception.printStackTrace();
          pop.showErrorPopup(AbhiCancelTicket.this, "Oops!!", "Unable to read the cancellation status. Please check your bookings.", false);
        }
      }
    });
  }

  @Override public void findViews() {
    messageText = findViewById(R.id.TextInCancelTicket);
    seatCard1 = findViewById(R.id.cardViewCancelSeat1);
    seatCheck1 = findViewById(R.id.cbCancelTicketsSeatNumber1);
    nameText1 = findViewById(R.id.tv_cancelTicket_Name1);
    ageText1 = findViewById(R.id.tv_cancelTicket_Age1);
    gender1Text = findViewById(R.id.tv_cancelTicket_Gender1);

    seatCard2 = findViewById(R.id.cardViewCancelSeat2);
    seatCheck2 = findViewById(R.id.cbCancelTicketsSeatNumber2);
    nameText2 = findViewById(R.id.tv_cancelTicket_Name2);
    ageText2 = findViewById(R.id.tv_cancelTicket_Age2);
    genderText2 = findViewById(R.id.tv_cancelTicket_Gender2);

    seatCard3 = findViewById(R.id.cardViewCancelSeat3);
    seatCheck3 = findViewById(R.id.cbCancelTicketsSeatNumber3);
    nameText3 = findViewById(R.id.tv_cancelTicket_Name3);
    ageText3 = findViewById(R.id.tv_cancelTicket_Age3);
    genderText3 = findViewById(R.id.tv_cancelTicket_Gender3);

    seatCard4 = findViewById(R.id.cardViewCancelSeat4);
    seatCheck4 = findViewById(R.id.cbCancelTicketsSeatNumber4);
    nameText4 = findViewById(R.id.tv_cancelTicket_Name4);
    ageText4 = findViewById(R.id.tv_cancelTicket_Age4);
    genderText4 = findViewById(R.id.tv_cancelTicket_Gender4);

    seatCard5 = findViewById(R.id.cardViewCancelSeat5);
    seatCheck5 = findViewById(R.id.cbCancelTicketsSeatNumber5);
    nameText5 = findViewById(R.id.tv_cancelTicket_Name5);
    ageText5 = findViewById(R.id.tv_cancelTicket_Age5);
    genderText5 = findViewById(R.id.tv_cancelTicket_Gender5);

    seatCard6 = findViewById(R.id.cardViewCancelSeat6);
    seatCheck6 = findViewById(R.id.cbCancelTicketsSeatNumber6);
    nameText6 = findViewById(R.id.tv_cancelTicket_Name6);
    ageText6 = findViewById(R.id.tv_cancelTicket_Age6);
    genderText6 = findViewById(R.id.tv_cancelTicket_Gender6);

    cancelButton = findViewById(R.id.btnCancelTicket);

    // The arrays hold the slot widgets in the same order, so index i in every array refers to the
    // same seat card and passenger.
    seatCheckBoxes = new CheckBox[] {
        seatCheck1, seatCheck2, seatCheck3, seatCheck4, seatCheck5, seatCheck6
    };

    seatCards = new CardView[] {
        seatCard1, seatCard2, seatCard3, seatCard4, seatCard5, seatCard6
    };

    nameTexts = new CustomTextView[] {
        nameText1, nameText2, nameText3, nameText4, nameText5, nameText6
    };

    ageTexts = new CustomTextView[] {
        ageText1, ageText2, ageText3, ageText4, ageText5, ageText6
    };

    genderTexts = new CustomTextView[] {
        gender1Text, genderText2, genderText3, genderText4, genderText5, genderText6
    };
  }

  /**
   * If partial cancellation is not allowed, check all the seat checkboxes,
   * lock them and show the matching message at the top
   */
  public void showFullCancellationOnly() {
    // This replaces the default message set in intializeEditableFields.
    messageText.setText(getAppropriateLangText("noPartialCancellation"));
    // Every passenger seat is ticked and disabled, so validateSelection always finds a selection
    // and the request covers all seats.
    for (int i = 0; i < ticketDetails.size(); i++) {
      seatCheckBoxes[i].setChecked(true);
      seatCheckBoxes[i].setEnabled(false);
    }
  }

  public void init() {
    // Only the first ticketDetails.size() cards are made visible and filled; the loop indexes
    // six-slot arrays, so the list is expected to hold at most six passengers.
    for (int i = 0; i < ticketDetails.size(); i++) {
      seatCards[i].setVisibility(View.VISIBLE);
      nameTexts[i].setText(ticketDetails.get(i).getName());
      ageTexts[i].setText(ticketDetails.get(i).getSeatNumber());
      // Any gender other than a case-insensitive match of "Male" is shown as "F".
      if (ticketDetails.get(i).getGender().equalsIgnoreCase("Male"))
        genderTexts[i].setText("M");
      else
        genderTexts[i].setText("F");
    }

    try {
      // A value of "1" locks all seats through showFullCancellationOnly, and "0" leaves them free
      // to choose. A null value throws inside the try and is only printed, which also leaves the
      // seats selectable.
      if (partialCancellation.equalsIgnoreCase("1")) {

        showFullCancellationOnly();
      } else if (partialCancellation.equalsIgnoreCase("0")) {
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void intializeEditableFields() {
    // This sets the default instruction text that showFullCancellationOnly may overwrite.
    messageText.setText(getAppropriateLangText("choose_names_to_cancel_the_tickets"));
    cancelButton.setText(getAppropriateLangText("cancelTicket"));
  }

  @Override public int getView() {
    // The layout returned here must define the six seat cards and every id used in findViews.
    return R.layout.activity_abhi_cancel_ticket;
  }

  @Override public boolean isToolBarBackButton() {
    return true;
  }

  @Override public String pageTitle() {
    return getAppropriateLangText("cancelticket");
  }
}
