/*
 * Shows the details of one FASTag passed in by the launching Intent, and lets the user update its
 * vehicle registration or ask for the tag to be blocked or unblocked. activityLoaded copies five
 * string extras into fields, shows them and wires three buttons. The update button opens
 * UpdateVehicleRegNumberActivity, while block and unblock each open a confirmation dialog.
 * Confirming leads to a submit method that fills an XML request, wraps it with formNormalRequest
 * and formFinalRequest, and hands both strings to VolleyCallBackRequest. The reply is parsed as
 * JSON and its Message is shown in a success or error dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities.FASTag;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * findViews must bind every widget before activityLoaded runs, because activityLoaded sets text
 * and listeners on those views without null checks.
 */
public class MyFASTagFullDetails extends AgentBaseActivity {

    TextView vehicleRegNumberView, tagIdView, vehicleClassView, statusView, barcodeView;
    CustomAppCompatButton updateVehicleRegButton, blockButton, unblockButton;

    /**
     * The empty defaults do not survive activityLoaded, because getStringExtra returns null for
     * any extra the Intent lacks and that null replaces the default.
     */
    String vehicleRegValue = "", transactionStatus = "", vehicleClassValue = "", barcodeString = "", fastagIdValue = "";

    @Override
    public String pageTitle() {
        return getAppropriateLangText("myfastags");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_my_fastag_full_details;
    }

    @Override
    public void findViews() {
        // Each cast assumes the layout declares that id with a compatible widget type; a mismatch
        // fails here with a ClassCastException.
        vehicleRegNumberView = (TextView) findViewById(R.id.vehicleRegNumber);
        tagIdView = (TextView) findViewById(R.id.tvtagid);
        statusView = (TextView) findViewById(R.id.tvStatus);
        vehicleClassView = (TextView) findViewById(R.id.tvVehicleclass);
        barcodeView = (TextView) findViewById(R.id.tvBarcode);
        updateVehicleRegButton = (CustomAppCompatButton) findViewById(R.id.BtnUpdateVehicleRegNo);
        blockButton = (CustomAppCompatButton) findViewById(R.id.BtnBlockFastag);
        unblockButton = (CustomAppCompatButton)findViewById(R.id.BtnUnBlockFastag);
    }


    @Override
    public void activityLoaded() {

        getIntent();
        // The extra names read here, such as "trxnstatus" and "fastagidstring", must match the
        // names the launching screen writes, or the fields become null.
        vehicleRegValue = getIntent().getStringExtra("vehicleReg");
        transactionStatus = getIntent().getStringExtra("trxnstatus");
        vehicleClassValue = getIntent().getStringExtra("vehicleClass");
        barcodeString = getIntent().getStringExtra("barcodestring");
        fastagIdValue = getIntent().getStringExtra("fastagidstring");

        vehicleRegNumberView.setText(vehicleRegValue);
        statusView.setText(transactionStatus);
        vehicleClassView.setText(vehicleClassValue);
        barcodeView.setText(barcodeString);
        tagIdView.setText(fastagIdValue);

        // The update button shows only for a case-insensitive match: "SUCCESS" or "success" shows
        // it, and "Pending" hides it. The call needs a non-null status, since it is made on
        // transactionStatus itself.
        if (transactionStatus.equalsIgnoreCase("Success"))
            updateVehicleRegButton.setVisibility(View.VISIBLE);
        else
            updateVehicleRegButton.setVisibility(View.GONE);

        updateVehicleRegButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only the vehicle class and tag id are forwarded, under the names "vehicleClass"
                // and "fastagidvalue"; the registration number and status stay on this screen.
                Intent intent = new Intent(MyFASTagFullDetails.this, UpdateVehicleRegNumberActivity.class);
                intent.putExtra("vehicleClass", vehicleClassValue);
                intent.putExtra("fastagidvalue", fastagIdValue);
                startActivity(intent);

            }
        });


        // Neither block nor unblock sends anything directly; each goes through its confirmation
        // dialog first.
        blockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showBlockConfirmation();
            }
        });

        unblockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showUnblockConfirmation();
            }
        });


    }


    /**
     * Left empty because this screen has no fields the user can edit.
     */
    @Override
    public void intializeEditableFields() {

    }


    /**
     * Builds and shows a confirm/cancel dialog, and the block request is sent only from its
     * confirm handler.
     */
    public void showBlockConfirmation() {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        dialog.setTitleText("Are You Sure?");
        dialog.setCustomImage(R.drawable.ta_logo)
                .setContentText("\nDo you want block this card ? \n\n")
                .setCancelText("Cancel")
                .setConfirmText("Yes,do it!")
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Cancelling only closes the dialog, so no request is built or sent.
                        sweetAlertDialog.dismiss();

                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog is dismissed before the request is built, so it is already
                        // closed by the time the request starts.
                        sweetAlertDialog.dismiss();
                        submitBlockRequest();
                    }
                }).show();
    }


    /**
     * Fills the request in a fixed element order: machine id, mobile number, session id,
     * statement, then vehicle, address, amount, KYC and image elements, order id, and finally the
     * date. Only the machine, mobile, session, statement, order id and date carry values; every
     * other element gets an empty text node. The block and unblock methods differ only in the
     * Statement text.
     */
    public void submitBlockRequest() {
        Document doc = getFullyFormedDoc();
        // Both request methods set the same type attribute on TA, so the Statement element is the
        // one value that tells block and unblock apart.
        TA.setAttribute("type", "NETC_Customer_Enrollment");


        Element machine_Id = doc.createElement("Machine_Id");
        Node machine_IdNode = doc.createTextNode(gv.getMachineId());
        machine_Id.appendChild(machine_IdNode);
        TA.appendChild(machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Node Mobile_numNode = doc.createTextNode(gv.getMobileNumber());
        Mobile_num.appendChild(Mobile_numNode);
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Node Session_IdNode = doc.createTextNode(gv.getSessionId());
        Session_Id.appendChild(Session_IdNode);
        TA.appendChild(Session_Id);

        Element Statement = doc.createElement("Statement");
        // "Insert" is the statement value this block path sends; the unblock path sends "UnBlock"
        // in the same position.
        Node StatementNode = doc.createTextNode("Insert");
        Statement.appendChild(StatementNode);
        TA.appendChild(Statement);

        Element VehicleReg = doc.createElement("VehicleReg");
        // The empty text node keeps the element in the request with no content, instead of leaving
        // the tag out.
        Node VehicleRegNode = doc.createTextNode("");
        VehicleReg.appendChild(VehicleRegNode);
        TA.appendChild(VehicleReg);

        Element VehicleClass = doc.createElement("VehicleClass");
        Node VehicleClassNode = doc.createTextNode("");
        VehicleClass.appendChild(VehicleClassNode);
        TA.appendChild(VehicleClass);

        Element AddressLine1 = doc.createElement("AddressLine1");
        Node AddressLine1Node = doc.createTextNode("");
        AddressLine1.appendChild(AddressLine1Node);
        TA.appendChild(AddressLine1);

        Element AddressLine2 = doc.createElement("AddressLine2");
        Node AddressLine2Node = doc.createTextNode("");
        AddressLine2.appendChild(AddressLine2Node);
        TA.appendChild(AddressLine2);

        Element AddressLine3 = doc.createElement("AddressLine3");
        Node AddressLine3Node = doc.createTextNode("");
        AddressLine3.appendChild(AddressLine3Node);
        TA.appendChild(AddressLine3);

        Element Pincode = doc.createElement("Pincode");
        Node PincodeNode = doc.createTextNode("");
        Pincode.appendChild(PincodeNode);
        TA.appendChild(Pincode);

        Element City = doc.createElement("City");
        Node CityNode = doc.createTextNode("");
        City.appendChild(CityNode);
        TA.appendChild(City);

        Element OrderID = doc.createElement("OrderID");
        // A new order id is requested from pop.generateOrderId each time a request is built, so
        // two confirmations produce two different order ids only if that method returns a fresh
        // value on each call.
        Node OrderIDNode = doc.createTextNode(pop.generateOrderId(this));
        OrderID.appendChild(OrderIDNode);
        TA.appendChild(OrderID);

        Element Deposit_Amount = doc.createElement("Deposit_Amount");
        Node Deposit_AmountNode = doc.createTextNode("");
        Deposit_Amount.appendChild(Deposit_AmountNode);
        TA.appendChild(Deposit_Amount);

        Element Charges = doc.createElement("Charges");
        Node ChargesNode = doc.createTextNode("");
        Charges.appendChild(ChargesNode);
        TA.appendChild(Charges);

        Element GST = doc.createElement("GST");
        Node GSTNode = doc.createTextNode("");
        GST.appendChild(GSTNode);
        TA.appendChild(GST);

        Element Amount = doc.createElement("Amount");
        Node AmountNode = doc.createTextNode("");
        Amount.appendChild(AmountNode);
        TA.appendChild(Amount);

        Element isCommercialVehicle = doc.createElement("isCommercialVehicle");
        Node isCommercialVehicleNode = doc.createTextNode("");
        isCommercialVehicle.appendChild(isCommercialVehicleNode);
        TA.appendChild(isCommercialVehicle);

        Element KYC = doc.createElement("KYC");
        Node KYCNode = doc.createTextNode("");
        KYC.appendChild(KYCNode);
        TA.appendChild(KYC);

        Element RC_image1 = doc.createElement("RC_image1");
        Node RC_image1Node = doc.createTextNode("");
        RC_image1.appendChild(RC_image1Node);
        TA.appendChild(RC_image1);

        Element RC_image2 = doc.createElement("RC_image2");
        Node RC_image2Node = doc.createTextNode("");
        RC_image2.appendChild(RC_image2Node);
        TA.appendChild(RC_image2);

        Element image3 = doc.createElement("image3");
        Node image3Node = doc.createTextNode("");
        image3.appendChild(image3Node);
        TA.appendChild(image3);

        Element Date = doc.createElement("Date");
        Node DateNode = doc.createTextNode(gv.getCurrentDate());
        Date.appendChild(DateNode);
        TA.appendChild(Date);

        // The final request is built from the normal one, so these two calls must run in this
        // order. Both strings are then passed to VolleyCallBackRequest together with this
        // activity.
        final String normalRequestXML = formNormalRequest(doc);
        final String finalRequestXML = formFinalRequest(normalRequestXML);

        VolleyCallBackRequest requestXML = new VolleyCallBackRequest(finalRequestXML, normalRequestXML, MyFASTagFullDetails.this);
        // The listener handles the reply on this screen; each branch below reads the same
        // "Message" key from the JSON response.
        requestXML.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A processType of 0 is handled as success; any other value, for example 1,
                    // goes to the error dialog with the server's message.
                    if (processType == 0) {
                        JSONObject jsonObject = new JSONObject(response);
                        String successMessage = jsonObject.getString("Message");
                        // On success the dialog is given FASTagActivity.class as its target, so
                        // the user moves from this detail screen toward that activity.
                        pop.showSuccessDialog(MyFASTagFullDetails.this, "success", "" + successMessage, FASTagActivity.class, false);

                    } else {
                        JSONObject jsonObject = new JSONObject(response);
                        String errorMessage = jsonObject.getString("Message");
                        pop.showErrorDialog(MyFASTagFullDetails.this, getAppropriateLangText("oops"), errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(MyFASTagFullDetails.this, getAppropriateLangText("oops"), e + "");
                }

            }
        });
    }

    /**
     * Builds the same element sequence as submitBlockRequest, with the same empty placeholders,
     * order id and date, and differs only in sending "UnBlock" as the Statement.
     */
    public void submitUnblockRequest() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "NETC_Customer_Enrollment");


        Element machine_Id = doc.createElement("Machine_Id");
        Node machine_IdNode = doc.createTextNode(gv.getMachineId());
        machine_Id.appendChild(machine_IdNode);
        TA.appendChild(machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Node Mobile_numNode = doc.createTextNode(gv.getMobileNumber());
        Mobile_num.appendChild(Mobile_numNode);
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Node Session_IdNode = doc.createTextNode(gv.getSessionId());
        Session_Id.appendChild(Session_IdNode);
        TA.appendChild(Session_Id);

        Element Statement = doc.createElement("Statement");
        // This value is the only part of the request that separates an unblock from the block
        // request built by submitBlockRequest.
        Node StatementNode = doc.createTextNode("UnBlock");
        Statement.appendChild(StatementNode);
        TA.appendChild(Statement);

        Element VehicleReg = doc.createElement("VehicleReg");
        Node VehicleRegNode = doc.createTextNode("");
        VehicleReg.appendChild(VehicleRegNode);
        TA.appendChild(VehicleReg);

        Element VehicleClass = doc.createElement("VehicleClass");
        Node VehicleClassNode = doc.createTextNode("");
        VehicleClass.appendChild(VehicleClassNode);
        TA.appendChild(VehicleClass);

        Element AddressLine1 = doc.createElement("AddressLine1");
        Node AddressLine1Node = doc.createTextNode("");
        AddressLine1.appendChild(AddressLine1Node);
        TA.appendChild(AddressLine1);

        Element AddressLine2 = doc.createElement("AddressLine2");
        Node AddressLine2Node = doc.createTextNode("");
        AddressLine2.appendChild(AddressLine2Node);
        TA.appendChild(AddressLine2);

        Element AddressLine3 = doc.createElement("AddressLine3");
        Node AddressLine3Node = doc.createTextNode("");
        AddressLine3.appendChild(AddressLine3Node);
        TA.appendChild(AddressLine3);

        Element Pincode = doc.createElement("Pincode");
        Node PincodeNode = doc.createTextNode("");
        Pincode.appendChild(PincodeNode);
        TA.appendChild(Pincode);

        Element City = doc.createElement("City");
        Node CityNode = doc.createTextNode("");
        City.appendChild(CityNode);
        TA.appendChild(City);

        Element OrderID = doc.createElement("OrderID");
        // As in the block path, the order id is fetched fresh for each submission and not reused
        // from an earlier request.
        Node OrderIDNode = doc.createTextNode(pop.generateOrderId(this));
        OrderID.appendChild(OrderIDNode);
        TA.appendChild(OrderID);

        Element Deposit_Amount = doc.createElement("Deposit_Amount");
        Node Deposit_AmountNode = doc.createTextNode("");
        Deposit_Amount.appendChild(Deposit_AmountNode);
        TA.appendChild(Deposit_Amount);

        Element Charges = doc.createElement("Charges");
        Node ChargesNode = doc.createTextNode("");
        Charges.appendChild(ChargesNode);
        TA.appendChild(Charges);

        Element GST = doc.createElement("GST");
        Node GSTNode = doc.createTextNode("");
        GST.appendChild(GSTNode);
        TA.appendChild(GST);

        Element Amount = doc.createElement("Amount");
        Node AmountNode = doc.createTextNode("");
        Amount.appendChild(AmountNode);
        TA.appendChild(Amount);

        Element isCommercialVehicle = doc.createElement("isCommercialVehicle");
        Node isCommercialVehicleNode = doc.createTextNode("");
        isCommercialVehicle.appendChild(isCommercialVehicleNode);
        TA.appendChild(isCommercialVehicle);

        Element KYC = doc.createElement("KYC");
        Node KYCNode = doc.createTextNode("");
        KYC.appendChild(KYCNode);
        TA.appendChild(KYC);

        Element RC_image1 = doc.createElement("RC_image1");
        Node RC_image1Node = doc.createTextNode("");
        RC_image1.appendChild(RC_image1Node);
        TA.appendChild(RC_image1);

        Element RC_image2 = doc.createElement("RC_image2");
        Node RC_image2Node = doc.createTextNode("");
        RC_image2.appendChild(RC_image2Node);
        TA.appendChild(RC_image2);

        Element image3 = doc.createElement("image3");
        Node image3Node = doc.createTextNode("");
        image3.appendChild(image3Node);
        TA.appendChild(image3);

        Element Date = doc.createElement("Date");
        Node DateNode = doc.createTextNode(gv.getCurrentDate());
        Date.appendChild(DateNode);
        TA.appendChild(Date);

        // The same order applies as in the block path: the normal request is serialized first,
        // then wrapped into the final request.
        final String normalRequestXML = formNormalRequest(doc);
        final String finalRequestXML = formFinalRequest(normalRequestXML);

        VolleyCallBackRequest requestXML = new VolleyCallBackRequest(finalRequestXML, normalRequestXML, MyFASTagFullDetails.this);
        requestXML.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The success and error handling matches the block path exactly: a processType
                    // of 0 shows the Message in a success dialog, and anything else shows it as an
                    // error.
                    if (processType == 0) {
                        JSONObject jsonObject = new JSONObject(response);
                        String successMessage = jsonObject.getString("Message");
                        pop.showSuccessDialog(MyFASTagFullDetails.this, "success", "" + successMessage, FASTagActivity.class, false);

                    } else {
                        JSONObject jsonObject = new JSONObject(response);
                        String errorMessage = jsonObject.getString("Message");
                        pop.showErrorDialog(MyFASTagFullDetails.this, getAppropriateLangText("oops"), errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(MyFASTagFullDetails.this, getAppropriateLangText("oops"), e + "");
                }

            }
        });
    }
    /**
     * Mirrors showBlockConfirmation with the unblock wording, and sends the unblock request only
     * from the confirm handler.
     */
    public void showUnblockConfirmation() {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        dialog.setTitleText("Are You Sure?");
        dialog.setCustomImage(R.drawable.ta_logo)
                .setContentText("\nDo you want unblock this card ? \n\n")
                .setCancelText("Cancel")
                .setConfirmText("Yes,do it!")
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Cancel dismisses the dialog and nothing else, so the tag state is left
                        // unchanged.
                        sweetAlertDialog.dismiss();

                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog closes before submitUnblockRequest builds and sends the
                        // request, the same order the block path uses.
                        sweetAlertDialog.dismiss();
                        submitUnblockRequest();
                    }
                }).show();
    }

}
