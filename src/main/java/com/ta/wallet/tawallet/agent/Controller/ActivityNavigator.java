/*
 * navigate takes a screen's code and reads the application object into gv as GlobalClass. For most
 * codes it calls send with a request type, a Reply lambda and name/value pairs read from gv; a few
 * codes only start a screen. send wraps the pairs in the XML envelope, encrypts it and passes it
 * to ServerRequest or VolleyCallBackRequest. Their listener parses the reply and runs the lambda
 * with the JSON, the response code and a processType that the lambdas treat as success only when
 * 0. The lambdas then use the shared helpers: finish, message, error, toast and home for dialogs
 * and screens, call for a method the calling screen may define, and result for the 110 result.
 * send reads gv, so it is only reached through navigate, which sets gv first.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Model.KYCData;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketMyTrips;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketSeatSelection;
import com.ta.wallet.tawallet.agent.View.Activities.DoPOTP;
import com.ta.wallet.tawallet.agent.View.Activities.Favourites;
import com.ta.wallet.tawallet.agent.View.Activities.FundTransferNew;
import com.ta.wallet.tawallet.agent.View.Activities.LoadCCA;
import com.ta.wallet.tawallet.agent.View.Activities.SendMoney;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantShowCode;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.MobileOTP;
import com.ta.wallet.tawallet.agent.View.Activities.Notifications;
import com.ta.wallet.tawallet.agent.View.Activities.RedbusNewMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Registration;
import com.ta.wallet.tawallet.agent.View.Activities.Reports;
import com.ta.wallet.tawallet.agent.View.Activities.RemoveBeneficiaryIMPS;
import com.ta.wallet.tawallet.agent.View.Activities.SearchBuses;
import com.ta.wallet.tawallet.agent.View.Activities.TPINCreate;
import com.ta.wallet.tawallet.agent.View.Activities.TransactionStatus;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateKYCMediumActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpgradeWalletOTP;
import com.ta.wallet.tawallet.agent.View.Activities.WalletStatement;
import com.ta.wallet.tawallet.agent.View.Fragments.HomeFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.MenuMainFragment;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Numeric actions of the screens. The screen stores what the action needs on GlobalClass, then
 * calls one of the aliases below with the code; the action sends its request (the screens'
 * envelope, through VolleyCallBackRequest) and hands the reply on: to GlobalClass and a next
 * screen, to a method of the calling screen, or as the 110 result (param_result1 = Response_Code,
 * param_result2 = Message) to the calling screen's onActivityResult.
 */
public class ActivityNavigator {
    /**
     * Replaced on each navigate call. Reply lambdas read this field when they run, not when the
     * request was sent.
     */
    GlobalClass gv;
    /**
     * One dialog helper per navigator, shared by every action and reply of this instance.
     */
    WalletDialogHelper helper = new WalletDialogHelper();

    /**
     * Per-request reply handler. It receives the parsed reply, the response code string and
     * processType. Any exception it throws is caught and printed by send's listener, so a missing
     * key just ends the handler with no dialog.
     */
    interface Reply {
        void on(JSONObject reply, String code, int processType) throws Exception;
    }

    /**
     * Each case reads gv when it runs, so the screen must store the request's values before
     * calling. Unknown codes reach default and do nothing.
     */
    public void navigate(int code, Context ctx) {
        // Set before the switch because send and every reply handler read gv.
        gv = (GlobalClass) ctx.getApplicationContext();
        switch (code) {
            case 1:
            case 16:
                // Codes 1 and 16 share this request. On success the OTP reference id is kept for
                // code 2, which sends it back as OTP_RefID. When the caller is already MobileOTP,
                // the Message is toasted instead of opening a second copy of that screen.
                send(ctx, "Generic_Mobile_OTP", (r, c, t) -> {
                    if (t == 0) {
                        gv.setRegistrationReferenceId(r.optString("OTP_RefID"));
                        if (!(ctx instanceof MobileOTP)) open(ctx, MobileOTP.class);
                        else toast(ctx, r);
                    } else error(ctx, r);
                }, "Statement", "GenerateOTP", "To_MobileNo", gv.getRegistrationMobile(), "SMSType", "Registration");
                break;
            case 2:
                // On success the Message dialog leads to LoginScreen. The mobile OTP and its
                // reference id from the earlier 1 or 16 reply go back with the form.
                send(ctx, "Wallet_Enrolment", (r, c, t) -> finish(ctx, r, t, LoginScreen.class), "Name", gv.getRegistrationName(),
                        "Email_Id", gv.getRegistrationEmail(), "Reg_Mobile_num", gv.getRegistrationMobile(), "Password", gv.getRegistrationPassword(),
                        "AadhaarNumber", gv.getAadhaarNumber(), "RegistrationType", gv.getRegistrationType(), "MobileOTP", gv.getMobileOtp(),
                        "OTP_RefID", gv.getRegistrationReferenceId());
                break;
            case 6:
                // Either outcome shows the reply's Message, titled by success or failure.
                send(ctx, "Verify_Email", (r, c, t) -> message(ctx, r, t), "Email_Id", gv.getEmailId());
                break;
            case 8:
            case 10:
                // Codes 8 and 10 send the same transfer. On success, code 12 is started before the
                // dialog, so a balance enquiry goes out alongside the success dialog that returns
                // to MainActivity.
                send(ctx, "IMPS_Transfer", (r, c, t) -> {
                    if (t == 0) navigate(12, ctx);
                    finish(ctx, r, t, MainActivity.class);
                }, "IFSC_Code", gv.getIfscCode(), "Account_Number", gv.getAccountNumber(), "Rec_Mobile_Num", gv.getBeneficiaryMobile(),
                        "Rec_MMID", gv.getBeneficiaryMmid(), "Amount", gv.getTransferAmount(), "Narration", gv.getTransferRemarks(),
                        "Order_Id", gv.getOrderId(), "TPIN", gv.getTpin());
                break;
            case 7:
                // The recipient depends on the calling screen: SendMoney sends its transfer
                // recipient, Favourites its to-number, and any other screen the receiver mobile
                // number.
                send(ctx, "Wallet_Transfer", (r, c, t) -> {
                    if (t == 0) navigate(12, ctx);
                    finish(ctx, r, t, MainActivity.class);
                }, "Rec_Mobile_Num", ctx instanceof SendMoney ? gv.getTransferRecipient() : ctx instanceof Favourites ? gv.getToNumber() : gv.getReceiverMobileNumber(), "Amount", gv.getTransferAmount(),
                        "Order_Id", gv.getOrderId(), "TPIN", gv.getTpin());
                break;
            case 40:
                send(ctx, "Request_Money", (r, c, t) -> finish(ctx, r, t, MainActivity.class), "Rec_Mobile_Num", gv.getReceiverMobile(), "Amount", gv.getAmount());
                break;
            case 9:
                // The reply is ignored. send's Logout test makes this request go through
                // ServerRequest even from an activity.
                send(ctx, "Logout", (r, c, t) -> { });
                break;
            case 11:
                // The Reports screen sends its chosen dates and type ("ALL" as empty); the mini statement cells send none.
                boolean report = ctx instanceof Reports;
                // On success the rows are kept with spaces removed from their keys, and
                // WalletStatement opens. A missing Message array gives an empty statement rather
                // than an error.
                send(ctx, "Statement", (r, c, t) -> {
                    if (t == 0) {
                        gv.setStatementList(rows(r.optJSONArray("Message"), true));
                        open(ctx, WalletStatement.class);
                    } else error(ctx, r);
                }, "From_Date", report ? gv.getFromDate() : "", "OrderID", "", "To_Date", report ? gv.getToDate() : "",
                        "Statement", report ? "Report" : "MiniStatement", "Statement_Type", report ? gv.getReportType() : "WALLET");
                break;
            case 12:
                // Failures are ignored and the shown balance stays. getDouble throws when Balance
                // is missing; send's listener catches that, so nothing is stored or redrawn.
                send(ctx, "Balance_Enquiry", (r, c, t) -> {
                    if (t != 0) return;
                    gv.setBalance(r.getDouble("Balance"));
                    if (ctx instanceof FragmentActivity) {
                        // Only a MenuMainFragment in R.id.content is animated; any other fragment
                        // there is left alone.
                        Fragment menu = ((FragmentActivity) ctx).getSupportFragmentManager().findFragmentById(R.id.content);
                        if (menu instanceof MenuMainFragment) ((MenuMainFragment) menu).animateBalance();
                        // The older home (MainActiv) shows the balance in a HomeFragment, which reads it again on resume.
                        Fragment older = ((FragmentActivity) ctx).getSupportFragmentManager().findFragmentById(R.id.flContent);
                        if (older instanceof HomeFragment && older.isResumed()) older.onResume();
                    }
                });
                break;
            case 14:
                send(ctx, "Update_Profile", (r, c, t) -> finish(ctx, r, t, MainActivity.class), "Name", gv.getNewName(), "Email_Id", gv.getNewEmail());
                break;
            case 15:
                send(ctx, "Change_Password", (r, c, t) -> {
                    // The jump to login runs only on success, and only when the screen defines
                    // navigateToLogin. On failure, when that method is absent, or when it throws
                    // (call then returns false), the Message dialog shows.
                    if (t != 0 || !call(ctx, "navigateToLogin")) message(ctx, r, t);
                }, "Old_Password", gv.getOldPassword(), "New_Password", gv.getNewPassword());
                break;
            case 18:
                // Sends only the new password; on success the dialog leads to LoginScreen.
                send(ctx, "Forgot_Password_Reset", (r, c, t) -> finish(ctx, r, t, LoginScreen.class), "NewPassword", gv.getNewPassword());
                break;
            case 19:
                send(ctx, "Version_Check", (r, c, t) -> {
                    // Only reply code 34005 records the VersionName. The dialog after it shows for
                    // every code.
                    if (c.equals("34005")) gv.setLatestVersionName(r.optString("VersionName"));
                    // 3400 (no newer version) carries the splash's "Please login": the user is told the version is current.
                    helper.showMessageDialog(ctx, helper.getLocalizedString("update", ctx), c.equals("3400") ? helper.getLocalizedString("core_latest_version", ctx) : r.optString("Message"));
                }, "Platform", "Android", "Version_No", gv.getVersionNumber());
                break;
            case 21:
                // A Favourites repeat pays its own merchant and amount, with none of the Fees screen's details.
                boolean favourite = ctx instanceof Favourites;
                // Outside Favourites, first prefers the receiver id and transaction amount and
                // falls back to the merchant id and amount when they are blank. For example,
                // receiverId "" and merchantId "M1" sends M1. Order_Id is generated here, not read
                // from gv.
                send(ctx, "Merchant_Payment", (r, c, t) -> {
                    if (t == 0) navigate(12, ctx);
                    finish(ctx, r, t, MainActivity.class);
                }, "Merchant_ID", favourite ? gv.getMerchantId() : first(gv.getReceiverId(), gv.getMerchantId()),
                        "Amount", favourite ? gv.getAmount() : first(gv.getTransactionAmount(), gv.getAmount()),
                        "Narration", gv.getTransactionRemarks(), "Optional1", favourite ? "" : gv.getBillPaymentDetails(), "Order_Id", helper.generateOrderId(ctx),
                        "TPIN", gv.getTpin());
                break;
            case 23:
                send(ctx, "RedBus_Source", (r, c, t) -> {
                    if (t == 0) {
                        // Cities come from Response.cities. If either is absent, the lookup throws
                        // inside the handler, so the city screen is not opened and no error dialog
                        // appears.
                        gv.setRedbusCities(r.getJSONObject("Response").getJSONArray("cities"));
                        open(ctx, RedbusNewMainActivity.class);
                    } else error(ctx, r);
                });
                break;
            case 24:
                send(ctx, "RedBus_Destination", (r, c, t) -> {
                    // On success the destinations are only stored on gv; no screen is opened here.
                    if (t == 0) gv.setDestinationCities(r.getJSONObject("Response").getJSONArray("cities"));
                    else error(ctx, r);
                }, "Source_Id", gv.getSourceCityId());
                break;
            case 25:
                send(ctx, "RedBus_AvailableTrips", (r, c, t) -> {
                    if (t == 0) {
                        // getJSONArray throws when Data is absent, so a success reply without it
                        // opens no screen.
                        gv.setBusServiceMaps(rows(r.getJSONArray("Data")));
                        open(ctx, SearchBuses.class);
                    } else error(ctx, r);
                }, "Source_Id", gv.getSourceCityId(), "Destination_Id", gv.getDestinationCityId(), "Journey_Date", gv.getJourneyDate());
                break;
            case 26:
                send(ctx, "RedBus_SeatLayout", (r, c, t) -> {
                    if (t == 0) {
                        // The seat list is cleared and refilled in place, so anything holding that
                        // same list object sees the new seats.
                        gv.getSeatLayoutList().clear();
                        gv.getSeatLayoutList().addAll(rows(r.optJSONArray("Seats")));
                        open(ctx, BusTicketSeatSelection.class);
                    } else error(ctx, r);
                }, "Service_Id", gv.getBusServiceId(), "Journey_Date", gv.getJourneyDate());
                break;
            case 33:
                send(ctx, "Favourites", (r, c, t) -> {
                    // The list is cleared before the success test, so a failed fetch still opens
                    // Favourites, with an empty list and no error dialog.
                    gv.getFavouriteList().clear();
                    if (t == 0) gv.getFavouriteList().addAll(rows(r.optJSONArray("Data")));
                    open(ctx, Favourites.class);
                }, "Statement", "Get");
                break;
            case 32:
            case 39:
                // Code 32 adds (Statement "Add") and stops after the message. Code 39 removes; on
                // success it drops matching entries from the cached list and recreates the screen
                // so it redraws.
                send(ctx, "Favourites", (r, c, t) -> {
                    message(ctx, r, t);
                    if (t != 0 || code == 32) return;
                    // Entries are compared with gv.getRequestId() as it is when the reply arrives,
                    // which equals the id sent unless the screen changed it meanwhile.
                    gv.getFavouriteList().removeIf(f -> gv.getRequestId().equals(f.get("RequestID")));
                    if (ctx instanceof Activity) ((Activity) ctx).recreate();
                }, "Statement", code == 32 ? "Add" : "Remove", "RequestID", gv.getRequestId());
                break;
            case 34:
                send(ctx, "mybustrips", (r, c, t) -> {
                    if (t == 0) {
                        gv.setMyTripsList(rows(r.optJSONArray("Data")));
                        open(ctx, BusTicketMyTrips.class);
                    } else error(ctx, r);
                });
                break;
            case 35:
                // On success the dialog leads back to BusTicketMyTrips.
                send(ctx, "RedBus_CancelTicket", (r, c, t) -> finish(ctx, r, t, BusTicketMyTrips.class), "OrderID", gv.getCancelOrderId());
                break;
            case 36:
                // LoadCCA receives the calling screen's class name under cntx.
                ctx.startActivity(new Intent(ctx, LoadCCA.class).putExtra("cntx", ctx.getClass().getName()));
                break;
            case 37:
                open(ctx, TransactionStatus.class);
                break;
            case 41:
                // On success, MainActivity shows the Message under feedbackmsg. Code 75 below does
                // the same under issuemsg.
                send(ctx, "Customer_Feedback", (r, c, t) -> home(ctx, r, t, "feedbackmsg"), "Feedback", gv.getFeedbackMessage());
                break;
            case 75:
                send(ctx, "Report_Issue", (r, c, t) -> home(ctx, r, t, "issuemsg"), "Complaint", gv.getComplaintMessage(), "OrderID", gv.getOrderId());
                break;
            case 42:
            case 70:
            case 83:
                // The bill goes to the screen's confirmation (Favourites' TSSPDCL and TSNPDCL ones take the enquiry's
                // fields, then charges and tax); a screen without one gets the 110 result.
                send(ctx, code == 42 ? "BillEnquiry" : code == 70 ? "TSNPDCLBillEnquiry" : "APEPDCL_BillEnquiry", (r, c, t) -> {
                    JSONObject b = r.optJSONObject(code == 42 ? "BILLDATA" : "GetBillresponse");
                    // Charges and Servicetax default to 0 when absent, and they are passed as the
                    // last two arguments of the confirmation.
                    double charges = r.optDouble("Charges", 0), tax = r.optDouble("Servicetax", 0);
                    // For 42 the ternary tries showAdvancePaymentConfirmation, and for 70
                    // showTsnpdclConfirmation. For 83 it yields false, so 83 always ends in
                    // result. A failure, a missing bill object, or an absent or throwing screen
                    // method also ends in result with the reply code and Message.
                    if (t != 0 || b == null || !(code == 42 ? call(ctx, "showAdvancePaymentConfirmation", b.optString("UKSCNO"),
                            b.optString("SERVICENO"), b.optString("CUSTOMERNAME"), b.optString("CUSTOMERADD"), b.optString("EROCODE"),
                            b.optString("BILLDATE"), b.optString("DUEDATE"), b.optString("AMOUNTPAYABLE"), b.optString("ACDAMT"),
                            b.optString("TOTALAMT"), charges, tax)
                            : code == 70 && call(ctx, "showTsnpdclConfirmation", b.optString("scno"), b.optString("uscno"), b.optString("name"),
                            b.optString("customerCatetogy"), b.optString("circleCode"), b.optString("eroCode"), b.optString("eroName"),
                            b.optString("sectionCode"), b.optString("sectionName"), b.optString("areaCode"), b.optString("billingAgencyCode"),
                            b.optString("billDate"), b.optString("currentMonthDemand"), b.optString("arrearAmount"),
                            b.optString("acdAmountDue"), b.optString("billTotalAmount"), b.optString("paymentDone"), charges, tax)))
                        result(ctx, c, r.optString("Message"));
                }, "USCNO", code == 70 ? "" : gv.getSpdclUniqueServiceNumber(), "SCNO", code == 70 ? gv.getNpdclServiceNumber() : gv.getApEpdclServiceNumber(),
                        "ERO", code == 70 ? gv.getEroCode() : "", "Order_Id", gv.getOrderId());
                break;
            case 43:
            case 71:
                // Code 71 sends a blank USCNO. Amount and TotalAmount both carry the bill amount.
                // On success a balance enquiry (code 12) also goes out.
                send(ctx, code == 43 ? "PayBill" : "TSNPDCLPayBill", (r, c, t) -> {
                    if (t == 0) navigate(12, ctx);
                    finish(ctx, r, t, MainActivity.class);
                }, "Order_Id", gv.getOrderId(), "SCNO", gv.getScnoCode(), "ERO", gv.getEroCode(), "USCNO", code == 71 ? "" : gv.getUscno(),
                        "Amount", gv.getBillAmount(), "TotalAmount", gv.getBillAmount(), "TPIN", gv.getTpin(), "Serviceprovider", gv.getBillerCode());
                break;
            case 44:
                // The charges go to the screen's confirmation (charges, tax, TPIN), as the bill screens' charges do;
                // Favourites' showImpsConfirmation also takes the transfer type (1 account and IFSC, 2 mobile and MMID).
                send(ctx, "Get_IMPS_Charges", (r, c, t) -> {
                    // Both values default to 0. The three screen methods are tried in order, and
                    // the first one found that runs without error stops the chain. For example, a
                    // blank account number gives Favourites transfer type 2.
                    double charges = r.optDouble("GuidelineCharges", 0), tax = r.optDouble("ServiceTax", 0);
                    if (t != 0 || !(call(ctx, "showConfirmationDialog", charges, tax) || call(ctx, "showConfirmationPopup", charges, tax)
                            || call(ctx, "showImpsConfirmation", charges, tax, gv.getAccountNumber().isEmpty() ? 2 : 1)))
                        result(ctx, c, r.optString("Message"));
                }, "Amount", gv.getTransferAmount(),
                        "WalletType", gv.getWalletType());
                break;
            case 45:
            case 49:
                // On success, DoPOTP is started for result with request code 1 and tagged
                // fromDOPRegistration. From DoPOTP itself, or on failure, only the Message dialog
                // shows.
                send(ctx, "DoP_Registration", (r, c, t) -> {
                    if (t == 0 && !(ctx instanceof DoPOTP)) {
                        ((Activity) ctx).startActivityForResult(new Intent(ctx, DoPOTP.class).putExtra("intentForOTP", "fromDOPRegistration"), 1);
                    } else message(ctx, r, t);
                }, "Name", gv.getDopName(), "Mobile", gv.getDopMobile(), "Email_Id", gv.getDopEmail(), "Address", gv.getDopAddress(),
                        "Age", gv.getDopAge(), "Gender", gv.getDopGender(), "AadhaarNumber", gv.getDopAadhaar());
                break;
            case 48:
                send(ctx, "DoP_Registration_OTP", (r, c, t) -> {
                    // A screen with finishWithResult(processType, message) closes itself with the
                    // outcome. Any other screen gets the success dialog leading to MainActivity,
                    // or the error dialog.
                    if (!call(ctx, "finishWithResult", t, r.optString("Message"))) finish(ctx, r, t, MainActivity.class);
                }, "OTP", gv.getDopOtp());
                break;
            case 46:
                // Handles the reply the same way as code 48: finishWithResult first, then the
                // dialogs.
                send(ctx, "DoP_PullMoney_OTP", (r, c, t) -> {
                    if (!call(ctx, "finishWithResult", t, r.optString("Message"))) finish(ctx, r, t, MainActivity.class);
                }, "CustomerMobile", gv.getCustomerMobileNumber(), "Amount", gv.getTransactionAmount(), "OTP", gv.getDopOtp());
                break;
            case 47:
                send(ctx, "DoP_PullMoney", (r, c, t) -> {
                    // A screen with showOtpStep shows its own OTP step, and because that makes the
                    // test false, the Message dialog shows too. Without that method, and when the
                    // caller is not already DoPOTP, DoPOTP is started for result, tagged
                    // fromDOPPullMoney.
                    if (t == 0 && !call(ctx, "showOtpStep") && !(ctx instanceof DoPOTP)) {
                        ((Activity) ctx).startActivityForResult(new Intent(ctx, DoPOTP.class).putExtra("intentForOTP", "fromDOPPullMoney"), 1);
                    } else message(ctx, r, t);
                }, "CustomerMobile", gv.getCustomerMobileNumber(), "Amount", gv.getTransactionAmount(), "Remarks", gv.getTransactionRemarks(),
                        "Reference", gv.getTransactionReference(), "ResendOTP", gv.getResendOtpFlag());
                break;
            case 50:
                // On success the dialog returns to MainActivity.
                send(ctx, "DoP_CashDisbursement", (r, c, t) -> finish(ctx, r, t, MainActivity.class), "CustomerMobile", gv.getDopMobileNumber(),
                        "Amount", gv.getDopAmount(), "AadhaarNumber", gv.getDopAadhaarNumber(), "Narration", gv.getDopNarration());
                break;
            case 77:
                send(ctx, "Get_AEPS_Trxn_StatusCheck", (r, c, t) -> {
                    // returnResultToCaller receives the raw response code and the Message; screens
                    // without it get the Message dialog.
                    if (!call(ctx, "returnResultToCaller", c, r.optString("Message"))) message(ctx, r, t);
                }, "CustomerMobile", gv.getCustomerMobileNumber(), "Amount", gv.getTransactionAmount());
                break;
            case 51:
                // The charges of the transaction type (for a bill or recharge, its provider) and amount go to the screen's
                // confirmation, whose Proceed sends the update; Favourites' is showPaymentConfirmation.
                send(ctx, "GetTrxnTypesCharges", (r, c, t) -> {
                    // Both values default to 0. On failure, or when the screen has neither
                    // confirmation method, the error dialog shows the Message.
                    double charges = r.optDouble("Charges", 0), tax = r.optDouble("Servicetax", 0);
                    if (t != 0 || !(call(ctx, "showConfirmationDialog", charges, tax) || call(ctx, "showPaymentConfirmation", charges, tax))) error(ctx, r);
                }, "Transactioncode", gv.getTransactionType(), "CaptureTimeout", gv.getCaptureTimeout(), "Amount", gv.getBillAmount());
                break;
            case 52:
                // Either outcome shows the reply's Message.
                send(ctx, "Retrieve_MMID", (r, c, t) -> message(ctx, r, t));
                break;
            case 54:
                send(ctx, "Validate_MMID", (r, c, t) -> message(ctx, r, t), "MMID", gv.getMmidToValidate());
                break;
            case 56:
                // On success the dialog returns to MainActivity. Code 58 below also sends the new
                // TPIN.
                send(ctx, "Create_TPIN", (r, c, t) -> finish(ctx, r, t, MainActivity.class), "TPIN", gv.getTpin(),
                        "SecurityQuestion", gv.getSecurityQuestion(), "SecurityAnswer", gv.getSecurityAnswer());
                break;
            case 58:
                send(ctx, "Change_TPIN", (r, c, t) -> finish(ctx, r, t, MainActivity.class), "TPIN", gv.getTpin(), "NewTPIN", gv.getNewTpin(),
                        "SecurityQuestion", gv.getSecurityQuestion(), "SecurityAnswer", gv.getSecurityAnswer());
                break;
            case 57:
                // A success reply opens TPINCreate marked fromForgot; otherwise the error dialog
                // shows.
                send(ctx, "RuPayVerifySecurity", (r, c, t) -> {
                    if (t == 0) ctx.startActivity(new Intent(ctx, TPINCreate.class).putExtra("parent", "fromForgot"));
                    else error(ctx, r);
                }, "SecurityQuestion", gv.getSecurityQuestion(), "SecurityAnswer", gv.getSecurityAnswer());
                break;
            case 60:
                // Either outcome shows the reply's Message.
                send(ctx, "TPIN_Enable", (r, c, t) -> message(ctx, r, t), "TPIN", gv.getTpin(), "Status", gv.getTpinEnableStatus());
                break;
            case 61:
                // Every value comes from gv as the load-money screen left it. On success the
                // dialog returns to MainActivity.
                send(ctx, "Offline_LoadMoney", (r, c, t) -> finish(ctx, r, t, MainActivity.class), "Amount", gv.getAmount(),
                        "ReferenceNumber", gv.getReferenceNumber(), "DateOfTransfer", gv.getDateOfTransfer(), "ModeOfPayment", gv.getModeOfPayment(),
                        "BankDetails", gv.getReceiverBankDetails(), "Remarks", gv.getRemarks(), "SenderAccountNumber", gv.getSenderAccountNumber(),
                        "SenderBankAddress", gv.getSenderBankAddress(), "ReceiverAccountNumber", gv.getReceiverAccountNumber(), "DocumentImage", gv.getDocumentImage());
                break;
            case 63:
                send(ctx, "Aadhaar_Generate_OTP", (r, c, t) -> {
                    // Success opens UpgradeWalletOTP, unless the caller is that screen, where only
                    // the Message shows.
                    if (t == 0 && !(ctx instanceof UpgradeWalletOTP)) open(ctx, UpgradeWalletOTP.class);
                    else message(ctx, r, t);
                }, "UID", gv.getAadhaarNumber());
                break;
            case 64:
                // The registration form filled from the agent's e-KYC of the customer ("name!email!mobile").
                ctx.startActivity(new Intent(ctx, Registration.class).putExtra("aadhaarData",
                        gv.getRegistrationName() + "!" + gv.getRegistrationEmail() + "!" + gv.getMobileNumber()));
                break;
            case 65:
                // The bill goes to the screen's confirmation: the water screen's showPaymentConfirmation or
                // Favourites' showPipeConnectionConfirmation, both of these ten values.
                send(ctx, "HMWSSB_BillEnquiry", (r, c, t) -> {
                    // BillAmount, Charges and ServiceTax are doubles defaulting to 0; the other
                    // seven are strings.
                    Object[] bill = {r.optString("Address"), r.optString("CAN"), r.optString("Category"), r.optString("Email"), r.optString("MobileNumber"),
                            r.optString("CustomerName"), r.optDouble("BillAmount", 0), r.optString("PipeSize"), r.optDouble("Charges", 0), r.optDouble("ServiceTax", 0)};
                    // The Object[] itself becomes call's argument array, so it matches a
                    // ten-parameter method. On failure, or when neither method runs, the 110
                    // result goes back.
                    if (t != 0 || !(call(ctx, "showPaymentConfirmation", bill) || call(ctx, "showPipeConnectionConfirmation", bill)))
                        result(ctx, c, r.optString("Message"));
                }, "CAN", gv.getCanNumber(), "Order_Id", gv.getOrderId());
                break;
            case 66:
                // Pay codes: the show-code screen fetches new ones itself; from elsewhere it is opened.
                if (!call(ctx, "requestPaymentIds")) open(ctx, MerchantShowCode.class);
                break;
            case 68:
                send(ctx, "PayHMWSSBBill", (r, c, t) -> {
                    // A screen with requestBalanceEnquiry refreshes its own balance; otherwise
                    // code 12 does. The dialog follows in both cases.
                    if (t == 0 && !call(ctx, "requestBalanceEnquiry")) navigate(12, ctx);
                    finish(ctx, r, t, MainActivity.class);
                }, "CAN", gv.getCanNumber(), "Amount", gv.getBillAmount(), "Order_Id", gv.getOrderId(), "TPIN", gv.getTpin());
                break;
            case 999:
                // Stores the TPIN on gv, then lets a screen with submitPayment(tpin, "Payment")
                // send the payment itself. Otherwise Ipay_Payment_New goes out with the operator
                // code as SpKey and the CAN number as the account.
                TpinEntered pay = tpin -> {
                    gv.setTpin(tpin);
                    if (!call(ctx, "submitPayment", tpin, "Payment")) {
                        send(ctx, "Ipay_Payment_New", (r, c, t) -> {
                            if (t == 0) navigate(12, ctx);
                            finish(ctx, r, t, MainActivity.class);
                        }, "Order_Id", gv.getOrderId(), "TPIN", tpin, "RequestType", "Payment", "SpKey", gv.getOperatorCode(),
                                "Account_num", gv.getCanNumber(), "Amount", gv.getBillAmount());
                    }
                };
                // Favourites' confirmation has asked the TPIN (checkTpinAndProceed keeps it on gv).
                if (ctx instanceof Favourites) pay.on(gv.getTpin()); else askTpin(ctx, pay);
                break;
            case 69:
                // On success the app language becomes the saved language id, and MainActivity
                // reopens with no message extra. On failure the error dialog shows.
                send(ctx, "Set_Languagecode", (r, c, t) -> {
                    if (t == 0) {
                        gv.setLanguageId(gv.getAppLanguage());
                        home(ctx, r, t, null);
                    } else error(ctx, r);
                }, "LangCode", "" + gv.getAppLanguage());
                break;
            case 72:
                open(ctx, Notifications.class);
                break;
            case 73:
                send(ctx, "Update_Notification_Status", (r, c, t) -> {
                    // A successful status change recreates the screen so it redraws. Failures are
                    // silent.
                    if (t == 0 && ctx instanceof Activity) ((Activity) ctx).recreate();
                }, "NotificationId", gv.getNotificationId(), "Status", gv.getNotificationStatus());
                break;
            case 74:
                send(ctx, "Upgrade_SmartPhone", (r, c, t) -> message(ctx, r, t));
                break;
            case 79:
                // The list type is the first non-blank value of eleven gv fields, taken in this
                // order. For example, with listRequestType blank and listType "Banks", Banks is
                // sent.
                String list = first(gv.getListRequestType(), gv.getListType(), gv.getStaticDataType(), gv.getBankListType(), gv.getSelectedStatement(),
                        gv.getPendingList(), gv.getServiceName(), gv.getServiceType(), gv.getServiceRequestType(), gv.getServiceCategory(), gv.getRechargeType());
                // Sets the dialog type for showSelectionDialog: 0 for NPDCL_Circle_List, 2 for
                // ElectricityBoards, and 3 for any other type.
                int dialogType = list.equals("NPDCL_Circle_List") ? 0 : list.equals("ElectricityBoards") ? 2 : 3;
                // The type fields other than the recharge type are blanked after reading, so a
                // later 79 from another screen does not pick up this one's type first.
                gv.setListRequestType("");
                gv.setListType("");
                gv.setStaticDataType("");
                gv.setBankListType("");
                gv.setSelectedStatement("");
                gv.setPendingList("");
                gv.setServiceRequestType("");
                gv.setServiceCategory("");
                gv.setServiceName("");
                gv.setServiceType("");
                send(ctx, "Get_MasterTableData", (r, c, t) -> {
                    // Rows become key-to-name pairs. The three screen methods are tried in order,
                    // and only showSelectionDialog also gets the dialog type.
                    HashMap<String, String> items = pairs(r.optJSONArray("Data"));
                    if (t != 0 || !(call(ctx, "showBankListDialog", items) || call(ctx, "showBankList", items) || call(ctx, "showSelectionDialog", items, dialogType)))
                        result(ctx, c, r.optString("Message"));
                }, "Statement", list);
                break;
            case 80:
                // Operator code TSE, in any letter case, selects the SPDCL circle code and dialog
                // type 4. Any other code uses the NPDCL circle code and type 1.
                boolean spdcl = "TSE".equalsIgnoreCase(gv.getOperatorCode());
                send(ctx, "Get_ERO_List", (r, c, t) -> {
                    // The return of call is ignored here, so a screen without showSelectionDialog
                    // shows nothing on success.
                    if (t == 0) call(ctx, "showSelectionDialog", pairs(r.optJSONArray("Data")), spdcl ? 4 : 1);
                    else error(ctx, r);
                }, "Circle", spdcl ? gv.getSpdclCircleCode() : gv.getNpdclCircleCode());
                break;
            case 81:
            case 82:
                try {
                    ((Activity) ctx).startActivityForResult(new Intent(ctx, Class.forName("com.ta.wallet.tawallet.agent.View.Activities.BrowsePlans")), 230);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 86:
                // RemoveBeneficiaryIMPS is handed the rows whatever processType is, so a failed
                // fetch gives it an empty list. On other screens, handleServiceProviderData takes
                // the raw array. Without that method, the remove screen is started with the rows
                // under the HashMap extra.
                send(ctx, "IMPS_GetBeneficiaries", (r, c, t) -> {
                    // The remove list, after a removal, shows the list as it is now (empty when none is left).
                    if (ctx instanceof RemoveBeneficiaryIMPS) ((RemoveBeneficiaryIMPS) ctx).showBeneficiaries(rows(r.optJSONArray("BeneficiariesData")));
                    else if (t != 0) error(ctx, r);
                    else if (!call(ctx, "handleServiceProviderData", r.getJSONArray("BeneficiariesData")))
                        ctx.startActivity(new Intent(ctx, RemoveBeneficiaryIMPS.class).putExtra("HashMap", rows(r.getJSONArray("BeneficiariesData"))));
                    // Each caller names the type under its own key: Send money the service name, the
                    // remove list the transaction mode, the IMPS screens the statement type.
                }, "Statement_Type", ctx instanceof SendMoney ? gv.getServiceName() : ctx instanceof FundTransferNew || ctx instanceof RemoveBeneficiaryIMPS ? gv.getTransactionMode() : gv.getStatementType());
                // Cleared right after the request is queued; by then the service name has already
                // been read into Statement_Type.
                gv.setServiceName("");
                break;
            case 87:
                // The Message shows first. On success the remove screen switches the statement
                // type to the removed payee's kind, refetches its own list, then sends code 86.
                // Any other activity is recreated instead.
                send(ctx, "IMPS_RemoveBeneficiary", (r, c, t) -> {
                    message(ctx, r, t);
                    if (t == 0 && ctx instanceof RemoveBeneficiaryIMPS) {
                        // The saved list of the removed payee's kind, which the pickers offer, is fetched again.
                        gv.setStatementType(gv.getBeneficiaryType());
                        ((RemoveBeneficiaryIMPS) ctx).fetchBeneficiaries();
                        navigate(86, ctx);
                    } else if (t == 0 && ctx instanceof Activity) ((Activity) ctx).recreate();
                }, "Statement_Type", gv.getBeneficiaryType(), "AccountNumber", gv.getBeneficiaryAccountNumber(), "IFSCCode", gv.getBeneficiaryIfsc(),
                        "Rec_Mobile_Num", gv.getBeneficiaryMobileNumber(), "Rec_MMID", gv.getBeneficiaryMmid());
                break;
            case 94:
                send(ctx, "Wallet_Enrolment", (r, c, t) -> {
                    // && binds before ||, so on success showRegistrationSuccess(message) is tried,
                    // then the no-argument version. Only when neither runs, or on failure, does
                    // finish show the dialog that leads to LoginScreen.
                    if (t != 0 || !call(ctx, "showRegistrationSuccess", r.optString("Message")) && !call(ctx, "showRegistrationSuccess")) finish(ctx, r, t, LoginScreen.class);
                }, "Name", gv.getRegistrationName(), "Reg_Mobile_num", gv.getRegistrationMobile(), "RegistrationType", gv.getRegistrationType(), "PanCard", gv.getPanNumber(),
                        "AddressProofNumber", gv.getAddressProofNumber(), "RegistrationFlag", gv.getRegistrationFlag(),
                        "Password", gv.getRegistrationPassword(), "Email_Id", gv.getEmail(), "AadhaarNumber", gv.getAadhaarNumber(),
                        "DOB", gv.getDateOfBirth(), "Gender", gv.getGender(), "PinCode", gv.getPincode(), "BankAccountHolderName", gv.getNomineeName(),
                        "ReferenceMobile", gv.getNomineeMobile(), "Bank_Name", gv.getNomineeBankName(), "AccountNumber", gv.getNomineeAccountNumber(), "IFSCCode", gv.getNomineeIfsc());
                break;
            case 95:
                // masterData gets an empty masterType, so a reply without Data or GetData goes
                // down the district path with an empty list. The two type fields are blanked once
                // the request is queued.
                send(ctx, "Get_MasterTableData", (r, c, t) -> masterData(ctx, r, t, ""), "Statement", "Indentity_Types");
                gv.setServiceName("");
                gv.setServiceType("");
                break;
            case 96:
                send(ctx, "Upgrade_Customer_KYC", (r, c, t) -> {
                    // On success onMigrationSuccess is tried, then showUpgradeSuccess. Only when
                    // neither runs, or on failure, does the dialog to MainActivity show.
                    if (t != 0 || !call(ctx, "onMigrationSuccess") && !call(ctx, "showUpgradeSuccess")) finish(ctx, r, t, MainActivity.class);
                }, "IdProofType", gv.getIdProofType(), "IdProofNumber", gv.getIdProofNumber(),
                        "CustomerCategory", gv.getCustomerCategory(), "UpgradeFlag", gv.getUpgradeFlag(), "PanCard", gv.getPanNumber(),
                        "AddressProofType", gv.getAddressProofType(), "AddressProofNumber", gv.getAddressProofNumber(), "DOB", gv.getDateOfBirth(), "Gender", gv.getGender(),
                        "House", gv.getHouseAddress(), "landmark", gv.getLandmark(), "Village", gv.getCity(), "sub_Dist", gv.getSubDistrict(), "District", gv.getDistrict(),
                        "state", gv.getStateName(), "PinCode", gv.getPincode(), "BankAccountHolderName", gv.getNomineeName(), "ReferenceMobile", gv.getNomineeMobile(),
                        "Bank_Name", gv.getNomineeBankName(), "AccountNumber", gv.getNomineeAccountNumber(), "IFSCCode", gv.getNomineeIfsc());
                break;
            case 97:
                // Either outcome shows the reply's Message.
                send(ctx, "Get_Account_holder_TransactionLimit", (r, c, t) -> message(ctx, r, t));
                break;
            case 99:
                // masterType and StateId each take the first non-blank value of their sources.
                // masterType is also passed to masterData, which uses it to recognise a states
                // reply when GetData is empty.
                String masterType = first(gv.getMasterType(), gv.getRequestType());
                send(ctx, "Get_MasterTableData", (r, c, t) -> masterData(ctx, r, t, masterType), "Statement", masterType,
                        "StateId", first(gv.getMasterParam(), gv.getMasterId(), gv.getRequestParam()));
                break;
            case 900:
                send(ctx, "Generic_Mobile_OTP", (r, c, t) -> {
                    // The reference id is stored even on failure, as whatever OTP_RefID holds. A
                    // screen with smsSuccess handles success itself; otherwise the Message is
                    // toasted.
                    gv.setRegistrationReferenceId(r.optString("OTP_RefID"));
                    if (t != 0 || !call(ctx, "smsSuccess")) toast(ctx, r);
                }, "Statement", "GenerateOTP", "To_MobileNo", gv.getOtpMobile(), "SMSType", "Registration");
                break;
            case 910:
                send(ctx, "ValidateMobileOTP", (r, c, t) -> {
                    // Sends the reference id kept by code 900 or 1/16. Success goes to
                    // OTPverifiedSuccess when the screen has it; otherwise the Message dialog
                    // shows.
                    if (t != 0 || !call(ctx, "OTPverifiedSuccess")) message(ctx, r, t);
                }, "To_MobileNo", gv.getOtpMobile(), "MobileOTP", gv.getOtp(),
                        "OTP_RefID", gv.getRegistrationReferenceId());
                break;
            case 920:
                send(ctx, "Panverification_V2", (r, c, t) -> {
                    // On success, four screen methods are tried in order: one taking the whole
                    // reply as text, one taking the PanCard, one taking the Name, and one taking
                    // nothing. The first that runs stops the chain. The PanCard sent is panNumber,
                    // or panCardNumber when that is blank.
                    if (t != 0) error(ctx, r);
                    else if (!call(ctx, "onPanVerifiedResponse", r.toString()) && !call(ctx, "onPanVerified", r.optString("PanCard"))
                            && !call(ctx, "markPanVerifiedFromText", r.optString("Name")) && !call(ctx, "markPanVerified"))
                        message(ctx, r, t);
                }, "PanCard", first(gv.getPanNumber(), gv.getPanCardNumber()), "Name", gv.getPanName(), "Fathername", gv.getPanFatherName(),
                        "Dob", gv.getPanDob());
                break;
            case 930:
                send(ctx, "Get_Aadhaar_KYCData", (r, c, t) -> {
                    // handleKycResponse gets the raw reply first. Otherwise the first kycData
                    // element is parsed into KYCData with Gson and passed to
                    // UpdateKYCMediumActivity. An empty or missing array throws, which the
                    // listener catches, so nothing opens.
                    if (t != 0) error(ctx, r);
                    else if (!call(ctx, "handleKycResponse", r.toString())) {
                        KYCData kyc = new Gson().fromJson(r.getJSONArray("kycData").get(0).toString(), KYCData.class);
                        ctx.startActivity(new Intent(ctx, UpdateKYCMediumActivity.class).putExtra("kycData", kyc));
                    }
                }, "UUID", gv.getAadhaarUuid(), "AadhaarData", gv.getAadhaarData());
                break;
            default:
                break;
        }
    }

    /**
     * A list reply of codes 95 (identity types, in Data) and 99 (states or a state's districts, in GetData), handed
     * to the screen by what the reply holds: screens send 95 and 99 back to back, and every reply reaches the
     * listener set last.
     */
    void masterData(Context ctx, JSONObject r, int processType, String masterType) throws Exception {
        // Data marks an identity-type reply and GetData a states or districts reply. Both are read
        // before the failure test.
        JSONArray types = r.optJSONArray("Data"), data = r.optJSONArray("GetData");
        // Failed replies are dropped with no dialog.
        if (processType != 0) return;
        if (types != null) {
            gv.setIdentityTypes(types);
            ArrayList<String> poi = new ArrayList<>(), poa = new ArrayList<>();
            for (int i = 0; i < types.length(); i++) {
                // A name goes to poa when IdentityType is POA in any letter case, and to poi
                // otherwise.
                JSONObject type = types.getJSONObject(i);
                (type.optString("IdentityType").equalsIgnoreCase("POA") ? poa : poi).add(type.optString("IdentityName"));
            }
            // The five screen methods are tried in order, each with (poi, poa); the first that
            // runs stops the rest.
            if (!call(ctx, "setupSpinners", poi, poa) && !call(ctx, "setPoiPoaLists", poi, poa) && !call(ctx, "populateSpinners", poi, poa))
                if (!call(ctx, "setSpinnerData", poi, poa)) call(ctx, "populatePoaTypeSpinner", poi, poa);
        } else if (data != null && data.length() > 0 ? data.getJSONObject(0).has("State") : masterType.equals("GetState")) {
            // loadStates receives the whole reply as JSON text.
            call(ctx, "loadStates", r.toString());
        } else {
            ArrayList<String> districts = new ArrayList<>();
            // A missing GetData still hands an empty district list to the screen.
            for (int i = 0; data != null && i < data.length(); i++) districts.add(data.getJSONObject(i).optString("District"));
            if (!call(ctx, "setupDistrictList", districts) && !call(ctx, "setDistrictList", districts)) call(ctx, "setDistrictSuggestions", districts);
        }
    }

    /**
     * These aliases, down to launchForCode, only forward to navigate; ActivityLauncher adds two
     * more under other names.
     */
    public void performAction(int code, Context ctx) { navigate(code, ctx); }

    public void openScreen(int code, Context ctx) { navigate(code, ctx); }

    public void navigateTo(int code, Context ctx) { navigate(code, ctx); }

    public void launch(int code, Context ctx) { navigate(code, ctx); }

    public void dispatch(int code, Context ctx) { navigate(code, ctx); }

    public void execute(int code, Context ctx) { navigate(code, ctx); }

    public void fetchData(int code, Context ctx) { navigate(code, ctx); }

    public void handleRequest(int code, Context ctx) { navigate(code, ctx); }

    public void open(int code, Context ctx) { navigate(code, ctx); }

    public void openActivity(int code, Context ctx) { navigate(code, ctx); }

    public void openMoneyTransfer(int code, Context ctx) { navigate(code, ctx); }

    public void requestListData(int code, Context ctx) { navigate(code, ctx); }

    public void sendRequest(int code, Context ctx) { navigate(code, ctx); }

    public void setCurrentService(int code, Context ctx) { navigate(code, ctx); }

    public void startForResult(int code, Context ctx) { navigate(code, ctx); }

    public void startRequest(int code, Context ctx) { navigate(code, ctx); }

    public void launchForCode(int code, Context ctx) { navigate(code, ctx); }

    /** Builds the screens' request (type, Machine_Id, Mobile_num, Session_Id, fields, Date), encrypts and sends it. */
    void send(Context ctx, String type, Reply reply, String... fields) {
        // Any failure while building, transforming or encrypting is printed and nothing is sent,
        // so the Reply never runs.
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("Request");
            doc.appendChild(root);
            // The same two terminal attributes go on every request.
            root.setAttribute("Terminal_Number", "77");
            root.setAttribute("Terminal_Name", "TA");
            root.setAttribute("type", type);
            // Element order is Machine_Id, Mobile_num, Session_Id, then the caller's fields, then
            // Date last.
            add(doc, root, "Machine_Id", gv.getMachineId(), "Mobile_num", gv.getMobileNumber(), "Session_Id", gv.getSessionId());
            add(doc, root, fields);
            add(doc, root, "Date", gv.getCurrentDate());
            StringWriter xml = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(xml));
            // The encrypted form and the plain XML are both handed to the request class.
            String enc = new XmlPayloadEncryptor(ctx).buildEncryptedXml(xml.toString());
            // Parses the reply text as JSON. A parse error, or any exception from the handler, is
            // printed and goes no further.
            FinalResponseListener listener = (json, code, processType) -> {
                try {
                    reply.on(new JSONObject(json), code, processType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
            // Without an activity to hold a progress dialog (or on logout) the request goes quietly.
            if (!(ctx instanceof Activity) || type.equals("Logout")) {
                new ServerRequest(enc, xml.toString(), ctx, false).setResponseListener(listener);
            } else {
                new VolleyCallBackRequest(enc, xml.toString(), ctx).setResponseListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void add(Document doc, Element root, String... pairs) {
        // Reads pairs as name then value. A trailing name without a value is skipped, so
        // ("A","1","B") writes only <A>1</A>. A null value becomes an empty element.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Element element = doc.createElement(pairs[i]);
            element.appendChild(doc.createTextNode(pairs[i + 1] == null ? "" : pairs[i + 1]));
            root.appendChild(element);
        }
    }

    static String first(String... values) {
        for (String value : values) {
            // Returns the first value with non-whitespace content, untrimmed, or "" when there is
            // none. For example, first(null, "  ", " x") returns " x".
            if (value != null && value.trim().length() > 0) return value;
        }
        return "";
    }

    static ArrayList<HashMap<String, String>> rows(JSONArray array) throws Exception {
        // Keys are kept as they are. A null array gives an empty list.
        return rows(array, false);
    }

    /** joined: each key without its spaces ("Trxn Type" as "TrxnType"), as the statement screens read them. */
    static ArrayList<HashMap<String, String>> rows(JSONArray array, boolean joined) throws Exception {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // Every value is read with optString, so numbers arrive as their text form.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject row = array.getJSONObject(i);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(joined ? key.replace(" ", "") : key, row.optString(key));
            }
            rows.add(map);
        }
        return rows;
    }

    /** Rows of a list reply as key (first column, e.g. IFSC or code) to name (second column). */
    static HashMap<String, String> pairs(JSONArray array) throws Exception {
        HashMap<String, String> items = new HashMap<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject row = array.getJSONObject(i);
            Iterator<String> keys = row.keys();
            // The row's first key, as keys() yields it, supplies the map key, and the next key
            // supplies the name. A single-key row {"code":"X"} maps X to X. A later row with the
            // same key replaces the earlier one.
            String key = row.optString(keys.next());
            // A row object with no keys makes keys.next() throw NoSuchElementException, which ends
            // the reply handler.
            items.put(key, keys.hasNext() ? row.optString(keys.next()) : key);
        }
        return items;
    }

    /** Calls the calling screen's method of that name and argument count, if it has one. */
    static boolean call(Object target, String name, Object... args) {
        // Walks from the runtime class up through its superclasses, so a screen's own method is
        // found before an inherited one. Only the name and argument count are matched. Among
        // overloads with the same count, the first one getDeclaredMethods returns is used, and
        // that order is unspecified.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    try {
                        // setAccessible lets private screen methods be called. Primitive
                        // parameters take the boxed arguments, such as the Double charges.
                        method.setAccessible(true);
                        method.invoke(target, args);
                        return true;
                    } catch (Exception e) {
                        // An argument type mismatch, or an exception thrown by the method itself,
                        // is reported as false. Callers then fall back as if the method were
                        // absent.
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /** The 110 result the calling screen's onActivityResult reads. */
    static void result(Context ctx, String code, String message) throws Exception {
        Intent data = new Intent().putExtra("param_result1", code).putExtra("param_result2", message);
        // onActivityResult is protected, so it is reached by reflection. invoke still dispatches
        // to the screen's override. A ctx that is not an Activity makes invoke throw, and that
        // exception reaches send's listener.
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(ctx, 110, Activity.RESULT_OK, data);
    }

    static void open(Context ctx, Class<?> screen) {
        ctx.startActivity(new Intent(ctx, screen));
    }

    void message(Context ctx, JSONObject reply, int processType) {
        // The title is the localized success text when processType is 0, and oops otherwise. The
        // body is the reply's Message.
        helper.showMessageDialog(ctx, helper.getLocalizedString(processType == 0 ? "success" : "oops", ctx), reply.optString("Message"));
    }

    void error(Context ctx, JSONObject reply) {
        helper.showErrorDialog(ctx, helper.getLocalizedString("oops", ctx), reply.optString("Message"));
    }

    static void toast(Context ctx, JSONObject reply) {
        Toast.makeText(ctx, reply.optString("Message"), Toast.LENGTH_LONG).show();
    }

    /** Success: the Message, then the given screen; failure: the Message as an error. */
    void finish(Context ctx, JSONObject reply, int processType, Class<?> next) {
        if (processType == 0) helper.showSuccessDialog(ctx, helper.getLocalizedString("success", ctx), reply.optString("Message"), next, false);
        else error(ctx, reply);
    }

    /** Success: back to MainActivity, the Message under the extra MainActivity shows (if any). */
    void home(Context ctx, JSONObject reply, int processType, String extra) {
        if (processType != 0) {
            error(ctx, reply);
            return;
        }
        // CLEAR_TOP closes any screens above an existing MainActivity in the task, so the user
        // lands on the home screen.
        Intent intent = new Intent(ctx, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extra != null) intent.putExtra(extra, reply.optString("Message"));
        ctx.startActivity(intent);
    }

    /**
     * Receives the TPIN for code 999, either from the dialog below or, on Favourites, directly
     * with the TPIN already stored on gv.
     */
    interface TpinEntered {
        void on(String tpin);
    }

    void askTpin(Context ctx, TpinEntered entered) {
        EditText tpin = new EditText(ctx);
        // Numeric password input, so the digits are masked.
        tpin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // OK passes the trimmed text, even when empty, to entered. Cancel only closes the dialog,
        // so no payment is sent.
        new AlertDialog.Builder(ctx).setTitle(helper.getLocalizedString("enterTPIN", ctx)).setView(tpin)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> entered.on(tpin.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
