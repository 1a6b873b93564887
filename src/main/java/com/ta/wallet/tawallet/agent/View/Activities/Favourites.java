/*
 * Shows the saved favourites list and runs confirmation and payment flows for several kinds of
 * bill and transfer. A bill lookup goes out through fetchBillDetails, and its response opens
 * showBillConfirmation; that dialog's Pay button leads through ConfirmPaymentListener to
 * uploadBillPayment. The other show methods build a similar dialog from the same layout: they
 * total amount, charges and tax, render an HTML summary in a web view, and store values through gv
 * setters. On confirm they check the balance before handing off to a pop dialog or a send method.
 * Dialog widgets live in shared fields that each show method reassigns, so handlers such as
 * applyRewardPoints act on the dialog built most recently.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.res.AssetManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.FavouriteAdapter;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NavigationHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Favourites extends AgentBaseActivity {

    /**
     * Read in activityLoaded to learn whether the adapter has any rows.
     */
    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView.Adapter adapter;

    private RecyclerView favouritesList;

    private CustomTextView noFavouritesText;

    /**
     * The fields from here down to accountCheckBox are reassigned each time a confirmation dialog
     * is built, so they refer only to the latest dialog's views.
     */
    AlertDialog.Builder confirmDialogBuilder;
    CustomAppCompatButton confirmButton;
    CustomAppCompatButton cancelButton;
    TouchyWebView detailsWebView;
    TouchyWebView summaryWebView;
    AppCompatCheckBox rewardCheckBox;
    CustomTextView rewardPointsText;
    CustomTextView titleText;
    CustomTextView advNoteText;
    private CustomTextInputLayout advAmountLayout;
    private CustomEditText advAmountInput;
    AppCompatCheckBox accountCheckBox;
    NavigationHelper navigator = new NavigationHelper();
    /**
     * rewardWorth is computed in updateRewardPoints and read by applyRewardPoints;
     * rewardAmountUsed keeps the last reward share that applyRewardPoints computed.
     */
    Double rewardRate = 0.00, rewardPoints = 0.00, rewardWorth = 0.00, rewardAmountUsed = 0.00;
    /**
     * accountNumber and billAmount are written by showPaymentConfirmation and read later by its
     * confirm handler when the payment dialog opens.
     */
    String accountNumber = "";
    Double billAmount = 0.00;

    @Override
    public void activityLoaded() {

        // The adapter is built from this activity. If the attached adapter reports no rows, the
        // list is replaced by the empty-state text.
        layoutManager = new LinearLayoutManager(this);
        favouritesList.setLayoutManager(layoutManager);
        adapter = new FavouriteAdapter(this);
        favouritesList.setAdapter(adapter);

        // LayoutManager.getItemCount asks the RecyclerView's adapter, so this check must come
        // after setAdapter; before that it would return 0.
        if (layoutManager.getItemCount() == 0) {

            noFavouritesText.setVisibility(View.VISIBLE);
            favouritesList.setVisibility(View.GONE);
        }

    }

    @Override
    public void findViews() {

        // favouritesList and noFavouritesText stay null until this runs, and activityLoaded,
        // intializeEditableFields and updateUI all use them.
        favouritesList = findViewById(R.id.recycler_view_for_favourites);

        noFavouritesText = findViewById(R.id.tvnofavourites);

    }

    @Override

    public int getView() {

        return R.layout.favourites;
    }

    @Override
    public void intializeEditableFields() {

        noFavouritesText.setText(getAppropriateLangText("no_favourites_found"));

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override

    public String pageTitle() {
        // The toolbar title is localised through getAppropriateLangText, like every label in this
        // class.
        return getAppropriateLangText("favorites");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // view_resumed is called after the framework's onResume has run.
        view_resumed(this);
    }


    /**
     * Sends a bill lookup for the given provider and consumer number. On a successful reply it
     * opens showBillConfirmation with the parsed fields, and providerID is passed through as the
     * eroCode used later for payment. On any other reply it shows an error dialog.
     */
    public void fetchBillDetails(String providerID, String consumerNum) {
        final Document fullyFormedDoc = getFullyFormedDoc();
        // The type attribute is set on TA before the child elements are appended. The same pattern
        // is repeated in uploadBillPayment with a different type.
        TA.setAttribute("type", "ESSELGetBillDetails");

        Element Machine_Id = fullyFormedDoc.createElement("Machine_Id");
        Machine_Id.appendChild(fullyFormedDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = fullyFormedDoc.createElement("Mobile_num");
        Mobile_num.appendChild(fullyFormedDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element ERO = fullyFormedDoc.createElement("ERO");
        ERO.appendChild(fullyFormedDoc.createTextNode(providerID));
        TA.appendChild(ERO);

        Element SCNO = fullyFormedDoc.createElement("SCNO");
        SCNO.appendChild(fullyFormedDoc.createTextNode(consumerNum));
        TA.appendChild(SCNO);

        Element Date = fullyFormedDoc.createElement("Date");
        Date.appendChild(fullyFormedDoc.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(Date);

        // The DOM becomes the plain request string, which is then wrapped into the final form;
        // both strings go to VolleyCallBackRequest.
        String normalFinalTxnReq = formNormalRequest(fullyFormedDoc);
        String finalReq = formFinalRequest(normalFinalTxnReq);


        VolleyCallBackRequest callBack = new VolleyCallBackRequest(finalReq, normalFinalTxnReq, Favourites.this);
        // The listener runs when the reply arrives, after this method has returned.
        callBack.setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject json = new JSONObject(response);
                    // processType 0 is handled as success; any other value shows the server's
                    // Message text as the error body.
                    if (processType == 0) {
                        // Only the first element of the Message array is read; an empty array
                        // throws and falls to the generic error below.
                        JSONObject responseData = (json.getJSONArray("Message")).getJSONObject(0);
                        String CustomerID = responseData.getString("CustomerID"),
                                CosumerNumber = responseData.getString("CosumerNumber"),
                                ConsumerName = responseData.getString("ConsumerName"),
                                ConsumerAddress = responseData.getString("ConsumerAddress"),
                                MeterNo = responseData.getString("MeterNo"),
                                CIS_DIVISION = responseData.getString("CIS_DIVISION"),
                                BillID = responseData.getString("BillID"),
                                BillDate = responseData.getString("BillDate"),
                                DueDate = responseData.getString("DueDate"),
                                BillAmount = responseData.getString("BillAmount"),
                                Charges = responseData.getString("Charges");
                        // GST is read as a number while all other fields stay strings. A missing
                        // key or non-numeric GST throws, and the generic error is shown instead of
                        // the dialog.
                        Double GST = responseData.getDouble("GST");
                        showBillConfirmation(CustomerID, CosumerNumber, ConsumerName, ConsumerAddress, MeterNo,
                                CIS_DIVISION, BillID, BillDate, DueDate, BillAmount, Charges, GST, providerID);


                    } else {
                        pop.showErrorDialog(Favourites.this, getAppropriateLangText("oops"), json.getString("Message"));
                    }

                } catch (Exception e) {
                    // Any failure here, including a reply that is not JSON, a missing field or an
                    // exception inside showBillConfirmation, becomes the generic
                    // service-unavailable message.
                    pop.showErrorDialog(Favourites.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    /**
     * Decides whether the reward option is offered for balToPay. Three conditions must hold: the
     * point balance reaches the threshold, the amount fits within the points' worth, and the operator is
     * not the special-cased code. Below the threshold, the pay type falls back to wallet and the
     * reward views are hidden. Any exception leaves the views as they were.
     */
    public void updateRewardPoints(Double balToPay) {
        try {
            rewardRate = gv.getRewardRate();
            // The raw point count is compared with this fixed threshold before any worth is
            // computed.
            if (gv.getRewardPoints() >= 1000000000) {
                rewardPoints = gv.getRewardPoints();
                // Example: rate 0.000002 and 1,500,000,000 points give a worth of 3000.00, which
                // is shown with two decimals.
                rewardWorth = rewardRate * rewardPoints;
                rewardPointsText.setText(getAppropriateLangText("rewardPointWorth", String.format("%.2f", rewardWorth)));
                // Between the threshold and a large enough worth, or for operator code TSE, the
                // views keep the visibility they already had and the pay type is not touched.
                if (balToPay <= rewardWorth && !gv.getOperatorCode().equalsIgnoreCase("TSE")) {
                    rewardCheckBox.setVisibility(View.VISIBLE);
                    rewardPointsText.setVisibility(View.VISIBLE);
                }
            } else {
                gv.setPayType("wallet");
                rewardCheckBox.setVisibility(View.GONE);
                rewardPointsText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Sends the payment for a bill confirmed in showBillConfirmation. It adds a generated order
     * id, session id and timestamp to the caller's details. tpin is empty from
     * AlertConfirmListener and holds the four-character entry from TpinConfirmListener.
     */
    public void uploadBillPayment(String customerID, String amount, String serviceNumber, String eroCode, String consumerName, String tpin) {
        final Document fullyFormedDoc = getFullyFormedDoc();
        // The child elements are then appended to TA in a fixed order, mirroring fetchBillDetails.
        TA.setAttribute("type", "ESSELUploadPayment");

        Element Machine_Id = fullyFormedDoc.createElement("Machine_Id");
        Machine_Id.appendChild(fullyFormedDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = fullyFormedDoc.createElement("Mobile_num");
        Mobile_num.appendChild(fullyFormedDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Order_Id = fullyFormedDoc.createElement("Order_Id");
        Order_Id.appendChild(fullyFormedDoc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element Session_Id = fullyFormedDoc.createElement("Session_Id");
        Session_Id.appendChild(fullyFormedDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = fullyFormedDoc.createElement("Date");
        Date.appendChild(fullyFormedDoc.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(Date);

        Element CustomerID = fullyFormedDoc.createElement("CustomerID");
        CustomerID.appendChild(fullyFormedDoc.createTextNode(customerID));
        TA.appendChild(CustomerID);

        Element Amount = fullyFormedDoc.createElement("Amount");
        Amount.appendChild(fullyFormedDoc.createTextNode(amount));
        TA.appendChild(Amount);

        Element SCNO = fullyFormedDoc.createElement("SCNO");
        SCNO.appendChild(fullyFormedDoc.createTextNode(serviceNumber));
        TA.appendChild(SCNO);

        Element ERO = fullyFormedDoc.createElement("ERO");
        ERO.appendChild(fullyFormedDoc.createTextNode(eroCode));
        TA.appendChild(ERO);

        Element consumerNam = fullyFormedDoc.createElement("consumername");
        consumerNam.appendChild(fullyFormedDoc.createTextNode(consumerName));
        TA.appendChild(consumerNam);

        Element TPIN = fullyFormedDoc.createElement("TPIN");
        TPIN.appendChild(fullyFormedDoc.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element Platform = fullyFormedDoc.createElement("Platform");
        // Platform is the only element with a constant value; all other elements come from the
        // arguments, gv or pop.
        Platform.appendChild(fullyFormedDoc.createTextNode("2"));
        TA.appendChild(Platform);

        String normalFinalTxnReq = formNormalRequest(fullyFormedDoc);
        String finalReq = formFinalRequest(normalFinalTxnReq);


        VolleyCallBackRequest callBack = new VolleyCallBackRequest(finalReq, normalFinalTxnReq, Favourites.this);
        callBack.setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Message is read before the branch, so a reply without it shows the generic
                    // error even when processType is 0.
                    String message = json.getString("Message");
                    // RequestID is read and the value discarded; a missing key is caught and
                    // ignored, so it never affects the outcome.
                    try {
                        json.getString("RequestID");
                    } catch (Exception e) {
                    }
                    if (processType == 0) {
                        // On success the balance enquiry is started before the success dialog is
                        // shown.
                        callBalanceEnquiry(Favourites.this);
                        pop.showSuccessDialog(Favourites.this, getAppropriateLangText("success"), getAppropriateLangText("billPaymentSuccess"));
                    } else {
                        pop.showErrorDialog(Favourites.this, getAppropriateLangText("oops"), message);
                    }

                } catch (Exception e) {
                    pop.showErrorDialog(Favourites.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    /**
     * Shows the fund transfer summary. The net is the transfer amount from gv plus the base charge
     * and state tax. Type 1 lists account number and IFSC, type 2 lists mobile number and MMID,
     * and any other type leaves the summary empty. Confirm re-checks the balance and then opens
     * the payment dialog.
     */
    public void showImpsConfirmation(double baseChargeValue, double stateTaxValue, final int fundTransferType) {
        // gv is re-read from the application context, cast to GlobalClass, before any of its
        // values are used.
        gv = (GlobalClass) getApplicationContext();
        // Example: a transfer amount of "1000" with charge 5.0 and tax 0.90 gives netPayable
        // 1005.90. A non-numeric amount throws before the dialog is built.
        Double imps = Double.parseDouble(gv.getTransactionAmount()),
                netPayable = imps + baseChargeValue + stateTaxValue;

        // String concatenation uses Double.toString, so 1005.90 is stored as "1005.9" without
        // formatting.
        gv.setImpsNetPayable("" + netPayable);

        String accNum, ifsc, mobileNum, mmid;
        accNum = gv.getAccountNumber();
        ifsc = gv.getIfscCode();
        mobileNum = gv.getBeneficiaryMobile();
        mmid = gv.getBeneficiaryMmid();

        confirmDialogBuilder = new AlertDialog.Builder(Favourites.this);

        View dialogView = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);

        confirmDialogBuilder.setView(dialogView);
        confirmDialogBuilder.setCancelable(true);
        detailsWebView = dialogView.findViewById(R.id.imps_charges_details);
        detailsWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        detailsWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        detailsWebView.getSettings().setDomStorageEnabled(false);
        titleText = dialogView.findViewById(R.id.title_text);
        titleText.setText(getAppropriateLangText("confirmation"));
        detailsWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Stays empty for an unknown fundTransferType, so the web view shows a blank page.
        String summary = "";
        if (fundTransferType == 1) {
            // Values from gv go through htmlText before they are placed in the markup. Localised
            // labels and formater output are inserted without escaping.
            summary = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "<div>\n" +
                    "<table width=\"100%\" style=\"font-size:12px\">\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAccNo") + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(accNum) + "</td>\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confIfsc") + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(ifsc) + "</td>\n" +
                    "<tr>\n" +
                    "</table>\n" +
                    "<hr>\n" +
                    "<table width=\"100%\" style=\"font-size:12px\">\n" +

                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(imps) + "</td>\n" +
                    "<tr>\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confImpsCharges") + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(baseChargeValue) + "</td>\n" +
                    "<tr>\n" +

                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(stateTaxValue) + "</td>\n" +
                    "<tr>\n" +

                    "</table>\n" +
                    "<hr>\n" +

                    "<table width=\"100%\" style=\"font-size:12px\">\n" +
                    "<tr>\n" +
                    "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(netPayable) + "</td>\n" +
                    "<tr>\n" +
                    "</table>\n" +
                    "</div>\n" +
                    "</body>\n" +
                    "</html>";
        } else if (fundTransferType == 2) {
            summary = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "<div>\n" +
                    "<table width=\"100%\" style=\"font-size:12px\">\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confMobileNo") + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(mobileNum) + "</td>\n" +
                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confMmid") + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(mmid) + "</td>\n" +
                    "<tr>\n" +

                    "</table>\n" +
                    "<hr>\n" +
                    "<table width=\"100%\" style=\"font-size:12px\">\n" +

                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(imps) + "</td>\n" +
                    "<tr>\n" +

                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confImpsCharges") + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(baseChargeValue) + "</td>\n" +
                    "<tr>\n" +

                    "<tr>\n" +
                    "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(stateTaxValue) + "</td>\n" +
                    "<tr>\n" +

                    "</table>\n" +
                    "<hr>\n" +

                    "<table width=\"100%\" style=\"font-size:12px\">\n" +
                    "<tr>\n" +
                    "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                    "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(netPayable) + "</td>\n" +
                    "<tr>\n" +
                    "</table>\n" +
                    "</div>\n" +
                    "</body>\n" +
                    "</html>";
        }

        // about:blank is loaded first, then the summary string is loaded as UTF-8 HTML. With a
        // null encoding, loadData takes the string as-is rather than as base64.
        detailsWebView.loadUrl("about:blank");
        detailsWebView.loadData(summary, "text/html; charset=UTF-8", null);

        // The dialog is created before the buttons are wired; the buttons come from the inflated
        // view, not from the builder.
        final AlertDialog dialog = confirmDialogBuilder.create();
        cancelButton = dialogView.findViewById(R.id.custom_popup_cancel_button);
        confirmButton = dialogView.findViewById(R.id.custom_popup_confirm_button);

        confirmButton.setText(getAppropriateLangText("send"));
        cancelButton.setText(getAppropriateLangText("dialog_cancel"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        // Type 1 uses the account number; every other type, not only type 2, falls back to the
        // beneficiary mobile.
        String recipient = fundTransferType == 1 ? gv.getAccountNumber() : gv.getBeneficiaryMobile();
        // Final copies let the anonymous listener below capture these values.
        final Double netPayableValue = netPayable;
        final String recipientName = recipient;
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Double currBal = gv.getCurrentBalance();
                int deficit = 0;
                // The balance is read at click time, not when the dialog opened. Example: net
                // 1005.90 with 1000.00 held gives a deficit of ceil(5.90) = 6.
                if (!(netPayableValue <= currBal)) {
                    deficit = (int) Math.ceil(netPayableValue - currBal);
                    pop.showInsufficientBalanceDialog(Favourites.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpDetails(), deficit);
                } else {
                    // The payment dialog receives the transfer amount without charges, while the
                    // balance check above used the net including charges.
                    pop.showPaymentConfirmDialog(Favourites.this, getAppropriateLangText("transferAmountTo", "" + formater.format(imps), recipientName), 10, imps, true, false);
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the bill returned by fetchBillDetails. The net payable shown is bill amount plus
     * charges plus GST. The Pay button gets a ConfirmPaymentListener carrying the raw BillAmount
     * string, so the balance check and upload there use the bill amount alone, not this net.
     */
    public void showBillConfirmation(String customerID, String serviceNumber, String consumerName, String address, String meterNo,
                                     String CIS_DIVISION, String BillID, String BillDate, String DueDate, String BillAmount, String charges, Double GST, String eroCode) {
        // BillAmount and charges must parse as numbers; otherwise parseDouble throws before any
        // view is inflated, and the exception reaches the reply handler's generic error. Example:
        // "500", "10" and GST 1.80 give 511.80.
        Double billAmt = Double.parseDouble(BillAmount), charge = Double.parseDouble(charges),
                netPayable = billAmt + charge + GST;

        confirmDialogBuilder = new AlertDialog.Builder(Favourites.this);

        View dialogView = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);

        confirmDialogBuilder.setView(dialogView);
        confirmDialogBuilder.setCancelable(true);
        detailsWebView = dialogView.findViewById(R.id.imps_charges_details);
        detailsWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        detailsWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        detailsWebView.getSettings().setDomStorageEnabled(false);

        accountCheckBox = dialogView.findViewById(R.id.cbPayUsingCustomerAcc);
        titleText = dialogView.findViewById(R.id.title_text);
        titleText.setText(getAppropriateLangText("confirmation"));
        accountCheckBox.setText(getAppropriateLangText("pay_using_customer_account"));
        detailsWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The customer-account box is shown only when the flag equals "1", case-insensitive;
        // otherwise it keeps its layout visibility.
        if (gv.getCustomerAccountFlag().equalsIgnoreCase("1")) {
            accountCheckBox.setVisibility(View.VISIBLE);
        }

        // The formatted amounts start empty, so a formatting failure would leave those rows blank
        // rather than showing raw text.
        String FBillAmount = "", FOtherCharges = "";
        try {
            Double dBillAmount = Double.parseDouble(BillAmount);
            FBillAmount = formater.format(dBillAmount);
            Double dOtherCharges = Double.parseDouble(charges);
            FOtherCharges = formater.format(dOtherCharges);
        } catch (Exception e) {

        }

        String summary = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confCustomerID") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(customerID) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceNum") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(serviceNumber) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confName") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(consumerName) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confAddress") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(address) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confBillID") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(BillID) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confBillDate") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(BillDate) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confDueDate") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(DueDate) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + FBillAmount + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + FOtherCharges + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(GST) + "</td>\n" +
                "<tr>\n" +

                "</table>\n" +
                "<hr>\n" +


                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(netPayable) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +

                "</div>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";


        // The same blank-then-loadData sequence as the other dialogs replaces any earlier content
        // in the web view.
        detailsWebView.loadUrl("about:blank");
        detailsWebView.loadData(summary, "text/html; charset=UTF-8", null);


        final AlertDialog dialog = confirmDialogBuilder.create();
        cancelButton = dialogView.findViewById(R.id.custom_popup_cancel_button);
        confirmButton = dialogView.findViewById(R.id.custom_popup_confirm_button);

        confirmButton.setText(getAppropriateLangText("pay"));
        cancelButton.setText(getAppropriateLangText("dialog_cancel"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The ConfirmPaymentListener takes the bill's identity fields with eroCode, the provider
        // id from fetchBillDetails.
        confirmButton.setOnClickListener(new ConfirmPaymentListener(this, dialog, BillAmount, customerID, serviceNumber, eroCode, consumerName));
        dialog.show();
    }

    /**
     * Shows a bill summary with service, area and billing fields, all escaped through htmlText.
     * Before the dialog opens it stores the net payable, total payable and bill total through gv
     * setters. Confirm checks the balance against the net and then calls sendTSNPDCLMoney.
     */
    public void showTsnpdclConfirmation(String serviceNum, String uniqueServiceNum, String name, String custCategory,
                                        String circleCode, String eroCode, String eroName, String sectionCode,
                                        String sectionName, String areaCode, String billingAgencyCode, String billDate,
                                        String currentMonthDemand, String arrearAmount, String acdAmountDue,
                                        String billTotalAmount, String paymentDone,
                                        Double transactionCharges, Double serviceTax) {
        // billTotalAmount must be numeric; the amount columns other than the bill total are shown
        // as given, not formatted. Example: "800" plus 5.0 and 0.90 gives 805.90.
        Double billAmt = Double.parseDouble(billTotalAmount),
                netPayable = billAmt + transactionCharges + serviceTax;

        // These values are written as soon as the dialog is built, so they remain set even if the
        // user cancels.
        gv.setNetPayable("" + netPayable);
        gv.setTotalPayable("" + netPayable);
        gv.setTsnpdclBillAmount(billTotalAmount);

        confirmDialogBuilder = new AlertDialog.Builder(Favourites.this);

        View dialogView = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);

        confirmDialogBuilder.setView(dialogView);
        confirmDialogBuilder.setCancelable(true);
        detailsWebView = dialogView.findViewById(R.id.imps_charges_details);
        detailsWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        detailsWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        detailsWebView.getSettings().setDomStorageEnabled(false);

        titleText = dialogView.findViewById(R.id.title_text);
        titleText.setText(getAppropriateLangText("confirmation"));
        detailsWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        String summary = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceNum") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(serviceNum) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confUniqueServiceNum") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(uniqueServiceNum) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confName") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(name) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confCustCategory") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(custCategory) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confCircleCode") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(circleCode) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confEroCode") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(eroCode) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confEroName") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(eroName) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confSectionCode") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(sectionCode) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confSectionName") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(sectionName) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAreaCode") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(areaCode) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confBillingAgenyCode") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(billingAgencyCode) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confBillDate") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(billDate) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confCurrentMonthDemand") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(currentMonthDemand) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confArrearAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(arrearAmount) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAcdAmountDue") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(acdAmountDue) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confPaymentDone") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(paymentDone) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confBillTotalAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + htmlText(billTotalAmount) + "</td>\n" +
                "<tr>\n" +

                "</table>\n" +
                "<hr>\n" +

                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(transactionCharges) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(serviceTax) + "</td>\n" +
                "<tr>\n" +

                "</table>\n" +
                "<hr>\n" +

                "<table width=\"100%\" style=\"font-size:12px\">\n" +

                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(netPayable) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +

                "</div>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";


        detailsWebView.loadUrl("about:blank");
        detailsWebView.loadData(summary, "text/html; charset=UTF-8", null);


        final AlertDialog dialog = confirmDialogBuilder.create();
        cancelButton = dialogView.findViewById(R.id.custom_popup_cancel_button);
        confirmButton = dialogView.findViewById(R.id.custom_popup_confirm_button);

        confirmButton.setText(getAppropriateLangText("pay"));
        cancelButton.setText(getAppropriateLangText("dialog_cancel"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Double currBal = gv.getCurrentBalance();
                int deficit = 0;
                // This balance check uses the net including charges. sendTSNPDCLMoney then reads a
                // different gv value, the amount due, which this method does not set.
                if (!(netPayable <= currBal)) {
                    deficit = (int) Math.ceil(netPayable - currBal);
                    pop.showInsufficientBalanceDialog(Favourites.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpDetails(), deficit);
                } else {
                    sendTSNPDCLMoney(v);
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows a bill summary for operator code TSE. When the net payable is zero or less, the dialog
     * becomes an advance-payment form with an amount field. Confirm acts only for code TSE and
     * passes to sendTSSPDCLMoney after a balance check or, in the advance case, after reading the
     * typed amount.
     */
    public void showAdvancePaymentConfirmation(String uniqueServiceNum, String serviceNum, String name, String address,
                                               String eroCode, String billDate, String dueDate, String amount, String acdAmountDue,
                                               String totalBillAmt, Double transactionCharges, Double serviceTax) {
        // Example: total "0" with 0.0 charges and 0.0 tax gives net 0.0, which opens the
        // advance-payment form below.
        Double billAmt = Double.parseDouble(totalBillAmt),
                netPayable = billAmt + transactionCharges + serviceTax;

        // The amounts are stored as soon as the dialog is built; the advance branch on confirm
        // overwrites two of them with the typed value.
        gv.setNetPayable("" + netPayable);
        gv.setTsspdclTotalAmount(totalBillAmt);
        gv.setTsspdclAcdAmount(acdAmountDue);
        gv.setTsspdclAmount(amount);

        confirmDialogBuilder = new AlertDialog.Builder(Favourites.this);

        View dialogView = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);

        confirmDialogBuilder.setView(dialogView);
        confirmDialogBuilder.setCancelable(true);
        detailsWebView = dialogView.findViewById(R.id.imps_charges_details);
        detailsWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        detailsWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        detailsWebView.getSettings().setDomStorageEnabled(false);

        titleText = dialogView.findViewById(R.id.title_text);
        advNoteText = dialogView.findViewById(R.id.tsspdclAdvNote);
        advAmountLayout = dialogView.findViewById(R.id.input_layout_advPayAmount);
        advAmountInput = dialogView.findViewById(R.id.etAdvPayAmount);
        detailsWebView.setScrollbarFadingEnabled(false);
        detailsWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        titleText.setText(getAppropriateLangText("confirmation"));
        detailsWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The advance flag is written as "1" or "0" on every call, so it always reflects the
        // latest dialog built here.
        if (netPayable <= 0) {
            advAmountLayout.setVisibility(View.VISIBLE);
            advNoteText.setVisibility(View.VISIBLE);
            advNoteText.setText(getAppropriateLangText("tsspdclAdvPayInfo"));
            advAmountLayout.setHint(getAppropriateLangText("enterAdvAmount"));
            advAmountInput.requestFocus();
            gv.setAdvancePaymentFlag("1");
            // setRawInputType picks a decimal number keyboard without changing how the text is
            // shown, and the filter then restricts what can be typed.
            advAmountInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            advAmountInput.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});
        } else {
            advAmountLayout.setVisibility(View.GONE);
            advNoteText.setVisibility(View.GONE);
            gv.setAdvancePaymentFlag("0");
        }
        // the raw values are shown unless all three amounts could be formatted
        String FAmount = amount, FAcdAmountDue = acdAmountDue, FTotalBillAmt = totalBillAmt;
        try {
            Double amt = Double.parseDouble(amount);
            String formattedAmount = formater.format(amt);
            Double acdAmt = Double.parseDouble(acdAmountDue);
            String formattedAcdAmountDue = formater.format(acdAmt);
            Double totalAmt = Double.parseDouble(totalBillAmt);
            FTotalBillAmt = formater.format(totalAmt);
            FAmount = formattedAmount;
            FAcdAmountDue = formattedAcdAmountDue;
        } catch (Exception e) {
        }

        String summary = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confUniqueServiceNum") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(uniqueServiceNum) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceNum") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(serviceNum) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confName") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(name) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confAddress") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(address) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confERO") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(eroCode) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confBillDate") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(billDate) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confDueDate") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(dueDate) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + htmlText(FAmount) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAcdAmountDue") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + htmlText(FAcdAmountDue) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confBillTotalAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + htmlText(FTotalBillAmt) + "</td>\n" +
                "<tr>\n" +

                "</table>\n" +
                "<hr>\n" +

                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(transactionCharges) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(serviceTax) + "</td>\n" +
                "<tr>\n" +

                "</table>\n" +
                "<hr>\n" +

                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(netPayable) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +

                "</div>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";


        detailsWebView.loadUrl("about:blank");
        detailsWebView.loadData(summary, "text/html; charset=UTF-8", null);


        final AlertDialog dialog = confirmDialogBuilder.create();
        cancelButton = dialogView.findViewById(R.id.custom_popup_cancel_button);
        confirmButton = dialogView.findViewById(R.id.custom_popup_confirm_button);

        confirmButton.setText(getAppropriateLangText("pay"));
        cancelButton.setText(getAppropriateLangText("dialog_cancel"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any operator code other than TSE, the Pay button does nothing and the dialog
                // stays open.
                if (gv.getOperatorCode().equalsIgnoreCase("TSE")) {
                    Double currBal = gv.getCurrentBalance();
                    int deficit = 0;
                    // The balance check runs first, so a negative balance below a non-positive net
                    // still reports a shortfall before the advance branch is reached.
                    if (!(netPayable <= currBal)) {
                        dialog.dismiss();
                        deficit = (int) Math.ceil(netPayable - currBal);
                        pop.showInsufficientBalanceDialog(Favourites.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpDetails(), deficit);
                    } else if (netPayable <= 0) {
                        String advAmount = pop.getEditTextValue(advAmountInput);
                        if (advAmount.isEmpty()) {
                            advAmountLayout.setError(getAppropriateLangText("enterValidAmount"));
                            return;
                        }
                        dialog.dismiss();
                        // sendTSSPDCLMoney reads the amount due from gv, not the amounts written
                        // here.
                        gv.setTsspdclAmount(pop.getEditTextValue(advAmountInput));
                        gv.setTsspdclTotalAmount(pop.getEditTextValue(advAmountInput));
                        sendTSSPDCLMoney(v);
                    } else {
                        dialog.dismiss();
                        sendTSSPDCLMoney(v);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Sets the pay type from the reward box: the localised "payTypeReward" text when checked,
     * "wallet" when unchecked. Other view ids fall through the switch and change nothing.
     */
    public void onCheckRewardPoint(View view) {
        // Is the view now checked?
        boolean checked = ((AppCompatCheckBox) view).isChecked();

        // Check which checkbox was clicked
        switch (view.getId()) {
            case R.id.cbPayBillsUseRewards:
                if (checked) {
                    // The stored pay type is a translated string, so its value depends on the
                    // current app language, while the unchecked case is the fixed string "wallet".
                    gv.setPayType(getAppropriateLangText("payTypeReward"));
                } else {
                    gv.setPayType("wallet");
                }
                break;
        }
    }

    /**
     * Home navigates back and finishes this activity, then returns true. All other items are
     * passed to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                navigator.navigateBack(this);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Stores the reward share only when the reward box is both visible and checked; in every other
     * case it stores an empty string. It relies on rewardCheckBox and rewardWorth being set by
     * showPaymentConfirmation and updateRewardPoints, so calling it before a dialog exists throws
     * on the null box.
     */
    public void applyRewardPoints(Double payableAmount) {
        if (rewardCheckBox.getVisibility() == View.VISIBLE) {
            if (rewardCheckBox.isChecked()) {
                // The amount goes to float through its string form, e.g. 1005.9 becomes 1005.9f.
                // The result is kept in the field and written to gv as text.
                rewardAmountUsed = pop.calculateRewardAmount(Favourites.this, rewardWorth, Float.parseFloat("" + payableAmount));
                gv.setRewardAmountUsed("" + rewardAmountUsed);
            } else {
                gv.setRewardAmountUsed("");
            }
        } else {
            gv.setRewardAmountUsed("");
        }

    }

    @Override
    protected void onPause() {
        // Any sa dialog is dismissed here and again in onStop; the null check makes both calls
        // harmless when none exists.
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);

        if (sa != null) {
            sa.dismiss();
        }
    }

    /**
     * Confirms a general bill payment. Operator code TSE takes its amount and service number from
     * its own gv fields; every other operator uses the transaction amount and prefix plus consumer
     * number. Charges and tax are added, and reward points are offered through updateRewardPoints.
     * Confirm sends TSE to sendTSSPDCLMoney and otherwise applies the reward choice before the
     * payment dialog.
     */
    public void showPaymentConfirmation(double baseChargeValue, double stateTaxValue) {
        gv = ((GlobalClass) getApplicationContext());
        Properties prop = null;

        AssetManager assetManager = getResources().getAssets();
        // The properties asset maps trimmed operator codes to provider names for the summary. An
        // IOException is swallowed and leaves prop null.
        try (InputStream inputStream = assetManager.open("walletusages.properties")) {
            prop = new Properties();
            prop.load(inputStream);
        } catch (IOException e) {
        }
        String serviceNum, serviceProviderName;
        if (gv.getOperatorCode().equalsIgnoreCase("TSE")) {
            // Both branches write the billAmount and accountNumber fields that the confirm handler
            // reads later; a non-numeric amount throws here before any view is built.
            billAmount = Double.parseDouble(gv.getTsspdclAmountDue());
            accountNumber = gv.getTsspdclServiceNumber();
            serviceProviderName = "TSSPDCL";
        } else {
            billAmount = Double.parseDouble(gv.getTransactionAmount());
            accountNumber = gv.getConsumerPrefix() + gv.getConsumerNumber();
            // A code missing from the file gives a null name, which htmlText renders as the text
            // "null".
            serviceProviderName = prop.getProperty(gv.getOperatorCode().trim());
        }
        // Example: bill 400.0 with charge 4.0 and tax 0.72 gives net 404.72, stored through gv as
        // "404.72".
        Double netPayable = billAmount + baseChargeValue + stateTaxValue;
        gv.setNetPayable("" + netPayable);
        String serviceNumText = getAppropriateLangText("confServiceNum");
        serviceNum = accountNumber;

        confirmDialogBuilder = new AlertDialog.Builder(Favourites.this);

        View dialogView = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);

        confirmDialogBuilder.setView(dialogView);
        confirmDialogBuilder.setCancelable(true);
        detailsWebView = dialogView.findViewById(R.id.imps_charges_details);
        rewardCheckBox = dialogView.findViewById(R.id.cbPayBillsUseRewards);
        rewardPointsText = dialogView.findViewById(R.id.tvPayBillsRewardPointsAmount);
        detailsWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        detailsWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        detailsWebView.getSettings().setDomStorageEnabled(false);

        titleText = dialogView.findViewById(R.id.title_text);
        titleText.setText(getAppropriateLangText("confirmation"));
        rewardCheckBox.setText(getAppropriateLangText("use_reward_points"));
        // This placeholder label is overwritten with the formatted worth when updateRewardPoints
        // finds enough points.
        rewardPointsText.setText(getAppropriateLangText("rewardPointWorth"));
        detailsWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        String summary = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +

                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + serviceNumText + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(serviceNum) + "</td>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceProviderName") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(serviceProviderName) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(billAmount) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(baseChargeValue) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(stateTaxValue) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(netPayable) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";


        detailsWebView.loadUrl("about:blank");
        detailsWebView.loadData(summary, "text/html; charset=UTF-8", null);

        // This runs after the reward views are found and before the dialog shows. It judges
        // eligibility against the net including charges.
        updateRewardPoints(netPayable);
        final AlertDialog dialog = confirmDialogBuilder.create();
        cancelButton = dialogView.findViewById(R.id.custom_popup_cancel_button);
        confirmButton = dialogView.findViewById(R.id.custom_popup_confirm_button);

        confirmButton.setText(getAppropriateLangText("pay"));
        cancelButton.setText(getAppropriateLangText("dialog_cancel"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets the pay type to "wallet", undoing a reward choice made in this
                // dialog.
                gv.setPayType("wallet");
                dialog.dismiss();
            }
        });

        rewardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle updates the pay type immediately through onCheckRewardPoint.
                onCheckRewardPoint(buttonView);
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                dialog.dismiss();
                // TSE skips the reward handling here; sendTSSPDCLMoney does its own no-dues and
                // balance checks.
                if (gv.getOperatorCode().equalsIgnoreCase("TSE")) {
                    sendTSSPDCLMoney(v);
                } else {
                    Double currBal = gv.getCurrentBalance();
                    int deficit = 0;


                    // The reward share is stored before the box is read, so it is already in gv
                    // for either branch below.
                    applyRewardPoints(netPayable);
                    // With rewards unchecked, the wallet balance must cover the net. With rewards
                    // checked, no balance check is made before the payment dialog.
                    if (!rewardCheckBox.isChecked()) {
                        if (!(netPayable <= currBal)) {
                            deficit = (int) Math.ceil(netPayable - currBal);
                            pop.showInsufficientBalanceDialog(Favourites.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpDetails(), deficit);
                        } else {
                            // The payment dialog gets billAmount without charges and the account
                            // number, under the same number as the reward branch.
                            pop.showPaymentConfirmDialog(Favourites.this, getAppropriateLangText("payAmountTo", "" + billAmount, accountNumber), 999, billAmount, true, false);
                        }


                    } else {
                        pop.showPaymentConfirmDialog(Favourites.this, getAppropriateLangText("payAmountTo", "" + billAmount, accountNumber), 999, billAmount, true, false);
                    }
                }
            }
        });

        dialog.show();

    }

    /**
     * Shows a pipe connection summary. The net is the delivery fee plus charges plus tax. The fee,
     * CAN number, mobile and name are stored through gv before the dialog opens, and confirm sends
     * the stored fee to confirmWaterBillPayment.
     */
    public void showPipeConnectionConfirmation(String custAddress, String CANNo, String cateory, String custEmail, String custMobile,
                                               String custName, Double deliverFee, String pipeSize, Double transactionCharges,
                                               Double serviceTax) {
        Double netPayable = deliverFee + transactionCharges + serviceTax;
        gv.setNetPayable("" + netPayable);
        gv.setWaterDeliveryFee("" + deliverFee);
        gv.setWaterCanNumber(CANNo);
        gv.setCustomerMobile(custMobile);
        gv.setCustomerName(custName);

        // A local builder and local buttons are used, so the shared button fields keep pointing at
        // the previous dialog; summaryWebView and rewardCheckBox fields are still reassigned.
        AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(Favourites.this);

        View dialogView = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);

        confirmDialogBuilder.setView(dialogView);
        confirmDialogBuilder.setCancelable(true);
        summaryWebView = dialogView.findViewById(R.id.imps_charges_details);
        rewardCheckBox = dialogView.findViewById(R.id.cbPayBillsUseRewards);
        summaryWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        summaryWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        summaryWebView.getSettings().setDomStorageEnabled(false);

        titleText = dialogView.findViewById(R.id.title_text);
        titleText.setText(getAppropriateLangText("confirmation"));
        summaryWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        String summary = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confCan") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(CANNo) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confcustomername") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(custName) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAddress") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(custAddress) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("mobile_number") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(custMobile) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confemail") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(custEmail) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confcategory") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(cateory) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confpipesize") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(pipeSize) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(deliverFee) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +

                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(transactionCharges) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(serviceTax) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +

                "<table width=\"100%\" style=\"font-size:12px\">\n" +

                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(netPayable) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +

                "</div>\n\n" +

                "</body>\n" +
                "</html>\n";


        summaryWebView.loadUrl("about:blank");
        summaryWebView.loadData(summary, "text/html; charset=UTF-8", null);


        final AlertDialog dialog = confirmDialogBuilder.create();
        final CustomAppCompatButton cancelPopupButton = dialogView.findViewById(R.id.custom_popup_cancel_button);
        final CustomAppCompatButton confirmPopupButton = dialogView.findViewById(R.id.custom_popup_confirm_button);

        confirmPopupButton.setText(getAppropriateLangText("pay"));
        cancelPopupButton.setText(getAppropriateLangText("dialog_cancel"));

        cancelPopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        confirmPopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The fee is read back from gv as text, e.g. deliverFee 250.0 comes back as
                // "250.0".
                confirmWaterBillPayment(gv.getWaterDeliveryFee());

            }
        });
        dialog.show();
    }

    private void confirmWaterBillPayment(String deliveryFee) {
        // The fee string is parsed back to a double for the payment dialog, and the same string
        // fills the localised confirmation text.
        pop.showPaymentConfirmDialog(this, getAppropriateLangText("waterbillconfirm", deliveryFee), 68, Double.parseDouble(deliveryFee), false, false);
    }

    /**
     * Checks the amount due from gv for operator code TSE. Zero or less shows no dues, more than
     * the balance shows the rounded-up deficit, and otherwise the biller fields are set and the
     * payment dialog opens. The view argument is not read.
     */
    public void sendTSSPDCLMoney(View view) {
        Double currBal = gv.getCurrentBalance(),
                netPayable = Double.parseDouble(gv.getTsspdclAmountDue());

        if (netPayable <= 0) {
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else if (!(netPayable <= currBal)) {
            // Example: 120.25 due with 100.00 held gives a deficit of ceil(20.25) = 21.
            int deficit = (int) Math.ceil(netPayable - currBal);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpDetails(), deficit);
        } else {
            // Set before the payment dialog opens, so its handling sees this biller and the amount due.
            gv.setTransactionType("Bill Payment");
            gv.setBillerName("TSSPDCL");
            gv.setBillerCode("TSE");
            gv.setBillAmount(gv.getTsspdclAmountDue());
            pop.showPaymentConfirmDialog(this, getAppropriateLangText("TSSPDCLPayConfirmation", "" + netPayable), 43, netPayable, true, false);
        }
    }

    /**
     * Works like sendTSSPDCLMoney but with no balance check: the balance call's result is
     * discarded, and any positive amount due goes straight to the payment dialog. The caller in
     * showTsnpdclConfirmation has already compared the balance with its own net.
     */
    public void sendTSNPDCLMoney(View view) {
        gv.getCurrentBalance();
        Double netPayable = Double.parseDouble(gv.getTsnpdclAmountDue());

        if (netPayable <= 0) {
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else {
            gv.setTransactionType("Bill Payment");
            gv.setBillerName("TSNPDCL");
            gv.setBillerCode("TNE");
            gv.setBillAmount(gv.getTsnpdclAmountDue());
            pop.showPaymentConfirmDialog(this, getAppropriateLangText("TSNPDCLPayConfirmation", "" + netPayable), 71, netPayable, true, false);
        }
    }

    /**
     * Passes the click to pop.handleViewClick, then opens the money transfer screen;
     * sendTransactionMoney differs only in the number passed to openMoneyTransfer.
     */
    public void sendMoney(View view) {
        ActivityNavigator activityNavigator = new ActivityNavigator();
        pop.handleViewClick(this, view);
        activityNavigator.openMoneyTransfer(10, this);

    }

    public void sendTransactionMoney(View view) {
        ActivityNavigator activityNavigator = new ActivityNavigator();
        pop.handleViewClick(this, view);
        activityNavigator.openMoneyTransfer(8, this);

    }

    /**
     * Switches to the empty-state text, the same state activityLoaded picks when the adapter has
     * no rows.
     */
    public void updateUI() {
        favouritesList.setVisibility(View.GONE);
        noFavouritesText.setVisibility(View.VISIBLE);
    }

    /**
     * String.valueOf turns null into "null" before TextUtils.htmlEncode escapes ampersands, angle
     * brackets and quotes, so server text cannot add markup to the summaries.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

}
