/*
 * Fills three labels from the ticket map stored by an earlier screen and guards the cancel button
 * with a yes/no dialog. Only a confirmed dialog copies the order id into the cancel slot and
 * navigates on; cancelling the dialog changes nothing.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.widget.Button;
import android.widget.TextView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

import java.util.HashMap;

/**
 * RedBus cancellation: shows the ticket chosen in BusTicketPrintTicket (gv) with its cancellation
 * policy and, once confirmed, cancels it by its order id (ActivityNavigator code 35).
 */
public class BusCancelTicketUI extends AgentBaseActivity {

    TextView journeyText, pnrText, policyText;
    Button cancelButton;

    @Override
    public int getView() {
        return R.layout.bus_cancel_ticket;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("cancelTicket");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        journeyText = findViewById(R.id.textViewJourney);
        pnrText = findViewById(R.id.textViewPnr);
        policyText = findViewById(R.id.textViewPolicy);
        cancelButton = findViewById(R.id.buttonCancelTicket);
    }

    @Override
    public void intializeEditableFields() {
        // The listener is attached in intializeEditableFields, and each tap opens a fresh
        // confirmation dialog.
        cancelButton.setOnClickListener(v -> {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText(getAppropriateLangText("areYouSure"));
            dialog.setContentText(getAppropriateLangText("cancelTicket"));
            dialog.setCancelText(getAppropriateLangText("noCancel"));
            dialog.setConfirmText(getAppropriateLangText("yesDoIt"));
            dialog.showCancelButton(true);
            dialog.setConfirmClickListener(d -> {
                d.dismiss();
                // The id is copied before navigating, so the value is already set when navigation
                // code 35 runs.
                gv.setCancelOrderId(gv.getOrderId());
                new ActivityNavigator().navigate(35, this);
            });
            dialog.show();
        });
    }

    @Override
    public void activityLoaded() {
        HashMap<String, String> ticket = gv.getSelectedTicketDetails();
        // Values come by key from the stored map; a key it lacks shows as the text null through
        // string concatenation.
        journeyText.setText(ticket.get("sourceCity") + " - " + ticket.get("destinationCity") + "\n" + ticket.get("doj"));
        pnrText.setText(getAppropriateLangText("bus_tkt_pnr") + ": " + ticket.get("pnr"));
        // The policy, journey date and pickup time go to parseCharges, and its result is turned
        // into text with + "" before formatList receives it.
        policyText.setText(pop.formatList(pop.parseCharges(ticket.get("cancellationPolicy"), ticket.get("doj"), ticket.get("pickupTime")) + ""));
    }
}
