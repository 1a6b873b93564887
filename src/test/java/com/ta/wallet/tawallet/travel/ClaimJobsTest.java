package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.AddClaimDetails;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.AddedExpensesList;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.ClaimExpenses;
import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.ClaimExpensesHome;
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

import walletserver.Wallet;

/** Expense claims (T20-T23): for customers the login names as employees. */
@RunWith(RobolectricTestRunner.class)
public class ClaimJobsTest {
    AppDriver app;
    Wallet.Customer asha;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        asha = app.server.wallet.customers.get(AppDriver.MOBILE);
        asha.values.put("loginDetails", new JSONObject().put("EmployeeProfile", new JSONArray().put(new JSONObject()
                .put("EmployeeID", "E1001").put("OrganizationID", "ORG7").put("Name", "Asha Rao")).toString()));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private ClaimExpensesHome claims() {
        MainActivity home = app.startAndLogin();
        home.openScreenByName("ClaimExpensesHome");
        return AppDriver.next(home, ClaimExpensesHome.class);
    }

    @Test
    public void t20_expenseClaimWithReceipt() throws Exception {
        ClaimExpensesHome hub = claims();
        TravelUi.tile(hub, 0);
        ClaimExpenses form = AppDriver.next(hub, ClaimExpenses.class);
        AppDriver.type(form.findViewById(R.id.etClaimType), "Client visit");
        TravelUi.tap(TravelUi.layout(form.getWindow().getDecorView()).findViewById(R.id.etFromDate));
        AppDriver.await("date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        from.updateDate(2026, 11, 10);
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.await("from date", () -> ((TextView) form.findViewById(R.id.etFromDate)).getText().toString().equals("10-Dec-2026"));
        form.findViewById(R.id.btnproceed).performClick();
        AddedExpensesList expenses = AppDriver.next(form, AddedExpensesList.class);
        expenses.findViewById(R.id.addmore).performClick();
        ShadowActivity.IntentForResult add = shadowOf(expenses).getNextStartedActivityForResult();
        AddClaimDetails details = org.robolectric.Robolectric.buildActivity(AddClaimDetails.class, add.intent).setup().get();
        AppDriver.await("claim types", () -> ((Spinner) details.findViewById(R.id.spClaimType)).getCount() > 1);
        ((Spinner) details.findViewById(R.id.spClaimType)).setSelection(1);
        AppDriver.type(details.findViewById(R.id.etpurpose), "Taxi to client");
        AppDriver.type(details.findViewById(R.id.etClaimAmount), "850");
        details.findViewById(R.id.ettrxnDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.await("receipt date", () -> ((TextView) details.findViewById(R.id.ettrxnDate)).getText().length() > 0);
        details.findViewById(R.id.imgReceipt).performClick();
        TravelUi.chooseItem("Take Photo");
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);
        details.findViewById(R.id.btnAdd).performClick();
        AppDriver.await("receipt sent", details::isFinishing);
        shadowOf(expenses).receiveResult(add.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        TravelUi.awaitText(expenses, "Taxi to client");
        expenses.findViewById(R.id.submit).performClick();
        TravelUi.confirmDialog();
        AppDriver.await("submitted", () -> TravelUi.dialogText().equals("Your expense claim has been submitted"));
        assertEquals("1", app.server.last("Reimbursement_UploadAttachement").get("IsAttachementAvailable"));
        assertEquals("850.00", TravelUi.rows(asha, "claims").get(0).getString("TotalClaimAmount"));
        AppDriver.screenshot(expenses, "t20_claim");
    }
}
