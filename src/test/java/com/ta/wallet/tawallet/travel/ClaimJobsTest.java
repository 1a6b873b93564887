/*
 * Tests the expense claim screens for a customer whose login details name her as an employee.
 * setUp seeds that profile before any login. claims() logs in and opens the reimbursement hub.
 * submitClaim drives a full claim with one receipt and its photo through the hub, and t22 reuses
 * it before opening Reports. Screens started for a result are built by hand from the captured
 * intent, and their result is handed back to the list. Asserts read the server's stored rows
 * through TravelUi.rows and the last requests through app.server.last.
 */
package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.AddClaimDetails;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.AddedExpensesList;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.AdvanceClaimCalendarPickerActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.ClaimExpenses;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.ClaimExpensesHome;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.ClaimReports;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.ExpenseClaim;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.ExpenseClaimPreview;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import walletserver.Wallet;

/** Expense claims (T20-T23): for customers the login names as employees. */
@RunWith(RobolectricTestRunner.class)
public class ClaimJobsTest {
    AppDriver app;
    /**
     * The default customer; setUp seeds her profile, and the tests read her stored claims and
     * claim documents.
     */
    Wallet.Customer asha;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        asha = app.server.wallet.customers.get(AppDriver.MOBILE);
        // EmployeeProfile is stored as a JSON array written out as a string. It must be in place
        // before claims() logs in.
        asha.values.put("loginDetails", new JSONObject().put("EmployeeProfile", new JSONArray().put(new JSONObject()
                .put("EmployeeID", "E1001").put("OrganizationID", "ORG7").put("Name", "Asha Rao")).toString()));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Logs in and opens the Reimbursement tile; each test that calls this starts from the hub it
     * returns.
     */
    private ClaimExpensesHome claims() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Reimbursement");
        return AppDriver.next(home, ClaimExpensesHome.class);
    }

    @Test
    public void t20_expenseClaimWithReceipt() throws Exception {
        AddedExpensesList expenses = submitClaim(claims());
        // The receipt's photo taken in submitClaim makes the upload report an attachment.
        assertEquals("1", app.server.last("Reimbursement_UploadAttachement").get("IsAttachementAvailable"));
        // The whole-rupee 850 is stored with two decimals.
        assertEquals("850.00", TravelUi.rows(asha, "claims").get(0).getString("TotalClaimAmount"));
        TravelUi.findText(expenses.getWindow().getDecorView(), "\u20B9850.00");
        AppDriver.screenshot(expenses, "t20_claim");
    }

    /** A claim "Client visit" on 10 Dec 2026 with one receipt, a taxi for Rs 850 with its photo, submitted from the hub. */
    private AddedExpensesList submitClaim(ClaimExpensesHome hub) throws Exception {
        // Opens the Reimbursement tile inside the hub, which leads to the claim form.
        TravelUi.tile(hub, "Reimbursement");
        ClaimExpenses form = AppDriver.next(hub, ClaimExpenses.class);
        AppDriver.type(form.findViewById(R.id.etClaimType), "Client visit");
        // The form is laid out before the from-date field is tapped.
        AppDriver.tap(TravelUi.layout(form.getWindow().getDecorView()).findViewById(R.id.etFromDate));
        AppDriver.await("date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month counts from zero, so 11 is December, and the field must then read 10-Dec-2026.
        from.updateDate(2026, 11, 10);
        AppDriver.tap(from.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.await("from date", () -> ((TextView) form.findViewById(R.id.etFromDate)).getText().toString().equals("10-Dec-2026"));
        AppDriver.tap(form.findViewById(R.id.btnproceed));
        AddedExpensesList expenses = AppDriver.next(form, AddedExpensesList.class);
        AppDriver.tap(expenses.findViewById(R.id.addmore));
        // Add more starts the receipt screen for a result. It is built from this intent, and its
        // result is delivered back at the end.
        ShadowActivity.IntentForResult add = shadowOf(expenses).getNextStartedActivityForResult();
        AddClaimDetails details = org.robolectric.Robolectric.buildActivity(AddClaimDetails.class, add.intent).setup().get();
        // The claim types load after the screen opens, so the test waits for more than one entry
        // before picking index 1, Travel.
        AppDriver.await("claim types", () -> ((Spinner) details.findViewById(R.id.spClaimType)).getCount() > 1);
        ((Spinner) details.findViewById(R.id.spClaimType)).setSelection(1);
        AppDriver.await("no other-claim details for Travel", () -> !details.findViewById(R.id.etotherclaimdetails).isShown());
        AppDriver.type(details.findViewById(R.id.etpurpose), "Taxi to client");
        AppDriver.screenshot(details, "t20_details");
        // The list adds up whole rupees: the amount field takes no decimal point.
        AppDriver.type(details.findViewById(R.id.etClaimAmount), "850.");
        // The trailing point is dropped, leaving 850.
        assertEquals("850", ((TextView) details.findViewById(R.id.etClaimAmount)).getText().toString());
        AppDriver.tap(details.findViewById(R.id.ettrxnDate));
        // Accepts the date the picker opens on.
        AppDriver.tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.await("receipt date", () -> ((TextView) details.findViewById(R.id.ettrxnDate)).getText().length() > 0);
        AppDriver.tap(details.findViewById(R.id.imgReceipt));
        TravelUi.takePhoto(details);
        AppDriver.tap(details.findViewById(R.id.btnAdd));
        // Adding the receipt finishes the screen; only then is its result ready to pass back.
        AppDriver.await("receipt sent", details::isFinishing);
        shadowOf(expenses).receiveResult(add.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        TravelUi.awaitText(expenses, "Taxi to client");
        AppDriver.tap(expenses.findViewById(R.id.submit));
        // Confirms the submit prompt; the success message comes in a later dialog.
        TravelUi.confirmDialog();
        AppDriver.await("submitted", () -> TravelUi.dialogText().equals("Your expense claim has been submitted"));
        return expenses;
    }

    @Test
    public void t21_requestAnAdvance() throws Exception {
        ClaimExpensesHome hub = claims();
        TravelUi.tile(hub, "Advance Claim");
        ClaimExpenses form = AppDriver.next(hub, ClaimExpenses.class);
        AppDriver.type(form.findViewById(R.id.etClaimType), "Conference trip");
        AppDriver.type(form.findViewById(R.id.etClaimAmount), "5000");
        AppDriver.type(form.findViewById(R.id.etDesc), "Hotel and travel for the Pune summit");
        AppDriver.tap(form.findViewById(R.id.advanceetFromDate));
        // The advance starts tomorrow. The picker is driven by the month caption in the default
        // locale and the day number.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        TravelUi.pick(form, AdvanceClaimCalendarPickerActivity.class, new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getTime()),
                String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        AppDriver.tap(form.findViewById(R.id.btnproceed));
        AppDriver.await("advance requested", () -> TravelUi.dialogText().equals("Your advance request has been submitted"));
        JSONObject advance = TravelUi.rows(asha, "claims").get(0);
        assertEquals("Advance Request", advance.getString("ClaimType"));
        // The advance amount is stored as typed, without decimals.
        assertEquals("5000", advance.getString("ActualAmount"));
        assertEquals("Hotel and travel for the Pune summit", app.server.last("InsertReimbursement").get("Description"));
        // The stored start date is tomorrow as yyyy-MM-dd with a zero time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + "T00:00:00", advance.getString("DurationFrom"));
    }

    @Test
    public void t22_claimReportsOpenAClaim() throws Exception {
        ClaimExpensesHome hub = claims();
        // Submits a claim on the same hub first, so Reports has a claim to list.
        submitClaim(hub);
        TravelUi.tile(hub, "Reports");
        ClaimReports reports = AppDriver.next(hub, ClaimReports.class);
        TravelUi.awaitText(reports, "Claim Details: Client visit");
        // Reports shows the actual amount with two decimals.
        TravelUi.findText(reports.getWindow().getDecorView(), "Actual amount: \u20B9850.00");
        AppDriver.screenshot(reports, "t22_reports");
        TravelUi.clickRow(TravelUi.findText(reports.getWindow().getDecorView(), "Claim Details: Client visit"));
        AddedExpensesList claim = AppDriver.next(reports, AddedExpensesList.class);
        TravelUi.awaitText(claim, "Taxi to client");
        // Opening the claim asks for its documents by the stored claim's OrderID.
        assertEquals(TravelUi.rows(asha, "claims").get(0).getString("OrderID"), app.server.last("GetClaimRequestDocumentsList").get("Order_Id"));
    }

    @Test
    public void t23_singleFormClaimWithPreview() throws Exception {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Expense Claim");
        ExpenseClaim form = AppDriver.next(home, ExpenseClaim.class);
        // Waits for the types to load before choosing Others at index 3.
        AppDriver.await("claim types", () -> ((Spinner) form.findViewById(R.id.spClaimType)).getCount() > 1);
        ((Spinner) form.findViewById(R.id.spClaimType)).setSelection(3); // Others asks for its details
        AppDriver.await("other-claim details", () -> form.findViewById(R.id.etotherclaimdetails).isShown());
        AppDriver.screenshot(form, "t23_others");
        ((Spinner) form.findViewById(R.id.spClaimType)).setSelection(2);
        // Index 2 is Food, as the stored ClaimType shows below. Choosing it hides the details
        // field that Others showed.
        AppDriver.await("no other-claim details for Food", () -> !form.findViewById(R.id.etotherclaimdetails).isShown());
        AppDriver.tap(TravelUi.layout(form.getWindow().getDecorView()).findViewById(R.id.etFromDate));
        AppDriver.await("date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        // Accepts the picker's date, today, which Reports then shows.
        AppDriver.tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.await("claim date", () -> ((TextView) form.findViewById(R.id.etFromDate)).getText().length() > 0);
        AppDriver.type(form.findViewById(R.id.etClaimAmount), "420");
        AppDriver.type(form.findViewById(R.id.etDesc), "Team lunch");
        AppDriver.tap(form.findViewById(R.id.imgReceiptOne));
        // The photo attached here is what the later receipt check compares.
        TravelUi.takePhoto(form);
        AppDriver.tap(form.findViewById(R.id.btnPreview));
        ExpenseClaimPreview preview = AppDriver.next(form, ExpenseClaimPreview.class);
        AppDriver.screenshot(preview, "t23_preview");
        AppDriver.tap(preview.findViewById(R.id.btnSubmit));
        TravelUi.confirmDialog();
        // The success message follows the confirmed submit prompt.
        AppDriver.await("submitted", () -> TravelUi.dialogText().equals("Your claim has been submitted"));
        JSONObject claim = TravelUi.rows(asha, "claims").get(0);
        assertEquals("Food", claim.getString("ClaimType"));
        assertEquals("420", claim.getString("ActualAmount"));
        // Reports shows the claim's day, and its photo among its receipts.
        AppDriver.tapTile(home, "Reimbursement");
        ClaimExpensesHome hub = AppDriver.next(home, ClaimExpensesHome.class);
        TravelUi.tile(hub, "Reports");
        ClaimReports reports = AppDriver.next(hub, ClaimReports.class);
        TravelUi.awaitText(reports, "Claim Details: Team lunch");
        // Reports shows the claim's day, today, as dd-MM-yyyy.
        TravelUi.findText(reports.getWindow().getDecorView(), new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new java.util.Date()));
        AppDriver.screenshot(reports, "t23_reports");
        TravelUi.clickRow(TravelUi.findText(reports.getWindow().getDecorView(), "Claim Details: Team lunch"));
        AddedExpensesList receipts = AppDriver.next(reports, AddedExpensesList.class);
        TravelUi.awaitText(receipts, "Team lunch");
        AppDriver.tap(receipts.findViewById(R.id.viewattachment));
        AppDriver.await("photo", () -> AppDriver.latestDialog() instanceof android.app.AlertDialog && AppDriver.latestDialog().isShowing());
        // The stored document's Attachement equals Image1 in the Attachment JSON that
        // InsertReimbursement sent.
        assertEquals(new JSONObject(app.server.last("InsertReimbursement").get("Attachment")).getString("Image1"), TravelUi.rows(asha, "claimDocuments").get(0).getString("Attachement"));
    }
}
