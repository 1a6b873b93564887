/*
 * Robolectric tests drive the app through AppDriver against its simulated server and check both
 * the screens and the requests that server records, read back with server.last(name). They cover
 * sending feedback and viewing grievance status, filtering grievance lists, refusing short
 * feedback, the Help, About, Contact and Share menu items, inviting friends from the older home
 * screen, reporting an issue or a fraud on a statement transaction, the Offers tab and banner
 * details. A new AppDriver is built before each test and stopped after it. Any server data seeded
 * before startAndLogin is what the app then loads.
 */
package com.ta.wallet.tawallet.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.AboutActivity;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Feedback;
import com.ta.wallet.tawallet.agent.View.Activities.Grievancestatus;
import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AddsFulldetailsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ReportAnIssue;
import com.ta.wallet.tawallet.agent.View.Activities.ReportFraud;
import com.ta.wallet.tawallet.agent.View.Activities.TransactionStatusNew;
import androidx.recyclerview.widget.RecyclerView;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback and grievances, help, about, invite (A22, A23). */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {
    /**
     * Typed as feedback and matched with startsWith, so the app or server may add text after it;
     * its length passes the check that refuses "Too short".
     */
    static final String FEEDBACK = "The statement screen should show the running balance too";
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A fresh driver per test, so no server data or recorded request carries over between
        // tests.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Taps the Feedback tile on the home screen and returns the Feedback activity that home
     * started.
     */
    private Feedback openFeedback(MainActivity home) {
        AppDriver.tapTile(home, "Feedback");
        return AppDriver.next(home, Feedback.class);
    }

    @Test
    public void a22_feedbackThenGrievanceStatus() {
        MainActivity home = app.startAndLogin();
        Feedback feedback = openFeedback(home);
        AppDriver.type(feedback.findViewById(R.id.etfeedbackmessage), FEEDBACK);
        AppDriver.tap(feedback.findViewById(R.id.btnfeedbacksubmit));
        Intent[] started = new Intent[1];
        // The one-element array lets the polling lambda store the intent, since captured locals
        // must be effectively final; getNextStartedActivity removes the intent it returns from the
        // queue.
        AppDriver.await("back home", () -> (started[0] = shadowOf(feedback).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        // The intent back to home must carry a non-empty "feedbackmsg" extra, and the server must
        // have recorded a Customer_Feedback request holding the typed text.
        assertTrue(started[0].getStringExtra("feedbackmsg").length() > 0);
        assertTrue(app.server.last("Customer_Feedback").get("Feedback").startsWith(FEEDBACK));

        // Opens grievance status from the Feedback screen's menu; the feedback just sent must be
        // the only open grievance GlobalClass holds.
        shadowOf(feedback).clickMenuItem(R.id.status);
        AppDriver.next(feedback, Grievancestatus.class);
        assertEquals(1, GlobalClass.getOpenGrievances().size());
        assertTrue(GlobalClass.getOpenGrievances().get(0).getCompleteDescription().startsWith(FEEDBACK));
    }

    @Test
    public void a22_searchFiltersGrievanceLists() throws Exception {
        // Builds one grievance per state, numbered from the list size: the Open one gets GR1001,
        // the Closed one GR1002.
        java.util.List<org.json.JSONObject> held = new java.util.ArrayList<>();
        for (String state : new String[]{"Open", "Closed"}) {
            held.add(new org.json.JSONObject().put("ComplaintNumber", "GR100" + (held.size() + 1)).put("ComplaintStatus", state).put("CompleteDescription", FEEDBACK));
        }
        // Stored on the customer before login so the grievance screens load these two.
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("grievances", held);
        Feedback feedback = openFeedback(app.startAndLogin());
        shadowOf(feedback).clickMenuItem(R.id.status);
        Grievancestatus status = AppDriver.next(feedback, Grievancestatus.class);
        // Row 0 holds the search view and list for the open page, row 1 those for the closed page,
        // indexed by the page number below.
        int[][] ids = {{R.id.opensearchView, R.id.recycler_view_for_open_grievance}, {R.id.closedsearchView, R.id.recycler_view_for_closed_grievance}};
        for (int page = 0; page < 2; page++) {
            // Switches page without animation so the page's views are current at once.
            status.viewPager.setCurrentItem(page, false);
            View search = status.findViewById(ids[page][0]);
            RecyclerView list = status.findViewById(ids[page][1]);
            // One item per page, because exactly one seeded grievance has each state.
            assertEquals(1, list.getAdapter().getItemCount());
            // the search icon expands the box; then the user types what no complaint holds
            AppDriver.tap(search.findViewById(androidx.appcompat.R.id.search_button));
            AppDriver.type(search.findViewById(androidx.appcompat.R.id.search_src_text), "no such complaint");
            // Polled, because the adapter may apply the filter after the typing returns.
            AppDriver.await("the list filtered", () -> list.getAdapter().getItemCount() == 0);
        }
    }

    @Test
    public void a22_shortFeedbackIsRefused() {
        MainActivity home = app.startAndLogin();
        Feedback feedback = openFeedback(home);
        AppDriver.type(feedback.findViewById(R.id.etfeedbackmessage), "Too short");
        AppDriver.tap(feedback.findViewById(R.id.btnfeedbacksubmit));
        // Runs all work the tap posted, so the null check below can't pass only because the
        // request was not yet sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(app.server.last("Customer_Feedback"));
        // The refusal shows as an error on the field's TextInputLayout.
        assertTrue(((com.google.android.material.textfield.TextInputLayout) feedback.findViewById(R.id.input_layout_feedbackmessage)).getError() != null);
    }

    @Test
    public void a23_helpAboutAndInvite() {
        MainActivity home = app.startAndLogin();
        shadowOf(home).clickMenuItem(R.id.Help);
        HelpFAQActivity help = AppDriver.next(home, HelpFAQActivity.class);
        // Help loads its page in a WebView; the loaded URL must name helpnfaq and carry a
        // Wallet_Type parameter.
        String url = shadowOf((WebView) help.findViewById(R.id.faq_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("helpnfaq") && url.contains("Wallet_Type="));

        shadowOf(home).clickMenuItem(R.id.About);
        AboutActivity about = AppDriver.next(home, AboutActivity.class);
        AppDriver.tap(about.findViewById(R.id.onClickCheckUpdate));
        // The reference comparison holds only once the latest Version_Check record is a different
        // object from the second request the server received, and a dialog is showing.
        AppDriver.await("update check", () -> app.server.last("Version_Check") != app.server.received.get(1) && AppDriver.latestDialog() != null);

        shadowOf(home).clickMenuItem(R.id.contact_us); // each way of contact: its caption, its description, then its button
        ContactUsActivity contact = AppDriver.next(home, ContactUsActivity.class);
        // Compares edges to check vertical order: call caption, then its description, then the
        // call button, then the write caption.
        assertTrue(contact.findViewById(R.id.tvCall).getBottom() <= contact.findViewById(R.id.tv_call_desc).getTop()
                && contact.findViewById(R.id.tv_call_desc).getBottom() <= contact.findViewById(R.id.btn_call).getTop()
                && contact.findViewById(R.id.btn_call).getBottom() <= contact.findViewById(R.id.tvWrite).getTop());

        shadowOf(home).clickMenuItem(R.id.share);
        // Share starts a chooser wrapping an ACTION_SEND intent, taken from the queue of started
        // activities.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void a23_inviteFriendsByEmailFromTheOlderHome() {
        // Logs in with the AGENT credentials instead of startAndLogin's default user.
        MainActivity home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
        AppDriver.tapTile(home, "AEPS");
        com.ta.wallet.tawallet.agent.View.Activities.AadhaarEnabledPaymentSystem aeps =
                AppDriver.next(home, com.ta.wallet.tawallet.agent.View.Activities.AadhaarEnabledPaymentSystem.class);
        // Going back from the AEPS screen must start the older home activity, MainActiv.
        aeps.onBackPressed();
        com.ta.wallet.tawallet.agent.View.Activities.MainActiv older = AppDriver.next(aeps, com.ta.wallet.tawallet.agent.View.Activities.MainActiv.class);
        // The toolbar's home item opens the navigation drawer.
        shadowOf(older).clickMenuItem(android.R.id.home);
        // the drawer slides open: it moves on each frame the screen draws
        androidx.drawerlayout.widget.DrawerLayout drawer = older.findViewById(R.id.drawer_layout);
        // An offscreen canvas the size of the window, drawn into each frame so the drawer's slide
        // advances.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(older.getWindow().getDecorView().getWidth(), older.getWindow().getDecorView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        AppDriver.await("the drawer", () -> {
            // Advances the main looper by 16 ms, about one frame at 60 fps, before drawing the
            // next frame.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            older.getWindow().getDecorView().draw(frame);
            return drawer.isDrawerOpen(android.view.Gravity.START);
        });
        AppDriver.tapText(older.findViewById(R.id.nvView), "Invite friends");
        com.ta.wallet.tawallet.agent.View.Activities.InviteFriends invite = AppDriver.next(older, com.ta.wallet.tawallet.agent.View.Activities.InviteFriends.class);
        AppDriver.screenshot(invite, "a23_invite_friends");
        AppDriver.tap(invite.findViewById(R.id.invite_friends_mail));
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail invite wraps an ACTION_SENDTO intent in the chooser.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** Home -> mini statement tab -> the first transaction -> its detail screen. */
    private TransactionStatusNew openTransaction() throws Exception {
        // Posts a 300 debit named "Electricity bill" with order id ORD5501 before login, so the
        // statement has a first row.
        app.server.wallet.post(app.server.wallet.customers.get(AppDriver.MOBILE), -300, "Electricity bill").put("OrderID", "ORD5501");
        MainActivity home = app.startAndLogin();
        AppDriver.tapText(home.findViewById(R.id.navigation), "Statement");
        RecyclerView[] list = new RecyclerView[1];
        // Polls until the statement list exists, has an adapter and shows at least one row.
        AppDriver.await("statement rows", () -> (list[0] = home.findViewById(R.id.recycler_view_for_walletStatement)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0);
        // Taps the card of the row at adapter position 0.
        AppDriver.tap(list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvWalletStatement));
        return AppDriver.next(home, TransactionStatusNew.class);
    }

    @Test
    public void a21_reportIssueOnTransaction() throws Exception {
        TransactionStatusNew detail = openTransaction();
        AppDriver.tap(detail.findViewById(R.id.acbBtnReportIssue));
        ReportAnIssue issue = AppDriver.next(detail, ReportAnIssue.class);
        AppDriver.type(issue.findViewById(R.id.etcomplaintmessage), "Bill amount debited but the bill is still unpaid");
        AppDriver.tap(issue.findViewById(R.id.btnissuesubmit));
        Intent[] started = new Intent[1];
        AppDriver.await("back home", () -> (started[0] = shadowOf(issue).getNextStartedActivity()) != null);
        AppDriver.screenshot(issue, "a21_reportIssue");
        // The message returned to home must include the complaint number GR1001.
        assertTrue(started[0].getStringExtra("issuemsg").contains("GR1001"));
        // The Report_Issue request must carry the typed complaint.
        assertTrue(app.server.last("Report_Issue").get("Complaint").startsWith("Bill amount debited"));
        // the complaint names the transaction the screen was opened for: the id its statement row shows as the order id
        assertEquals(app.server.wallet.customers.get(AppDriver.MOBILE).transactions.get(0).getString("Transaction ID"),
                app.server.last("Report_Issue").get("OrderID"));
    }

    @Test
    public void a21_reportFraudOnTransaction() throws Exception {
        TransactionStatusNew detail = openTransaction();
        AppDriver.tap(detail.findViewById(R.id.acbBtnReportFraud));
        ReportFraud fraud = AppDriver.next(detail, ReportFraud.class);
        // Waits for the nature-of-fraud choices to load before selecting position 1.
        AppDriver.await("nature of fraud list", () -> ((android.widget.Spinner) fraud.findViewById(R.id.fraudSpinner)).getAdapter() != null);
        ((android.widget.Spinner) fraud.findViewById(R.id.fraudSpinner)).setSelection(1);
        // A touch-down on the date field opens the date picker fragment tagged "DatePicker";
        // idling lets its transaction commit before it is looked up.
        fraud.findViewById(R.id.etfraudDetectedDate).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((androidx.fragment.app.DialogFragment)
                fraud.getSupportFragmentManager().findFragmentByTag("DatePicker")).getDialog();
        // Accepts the picker's preset date.
        AppDriver.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppDriver.type(fraud.findViewById(R.id.etcomplaintmessage), "A caller asked for my OTP and then this amount was debited");
        AppDriver.tap(fraud.findViewById(R.id.btnfraudsubmit));
        // Waits for a ReportCPFIR request whose Statement is GrevienceCPFIRDatainsert, with a
        // dialog showing.
        AppDriver.await("FIR", () -> "GrevienceCPFIRDatainsert".equals(app.server.last("ReportCPFIR").get("Statement")) && AppDriver.latestDialog() != null);
        // Spinner position 1 must be sent as NatureofFraud NF02.
        assertEquals("NF02", app.server.last("ReportCPFIR").get("NatureofFraud"));
        // After the report the customer's stored grievances must number exactly one.
        assertEquals(1, ((java.util.List<?>) app.server.wallet.customers.get(AppDriver.MOBILE).values.get("grievances")).size());
    }

    @Test
    public void a23_offersPage() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapText(home.findViewById(R.id.navigation), "Offers");
        androidx.fragment.app.Fragment[] shown = new androidx.fragment.app.Fragment[1];
        // Polls until the fragment in R.id.content is an OffersFragment whose view exists.
        AppDriver.await("offers tab", () -> (shown[0] = home.getSupportFragmentManager().findFragmentById(R.id.content))
                instanceof com.ta.wallet.tawallet.agent.View.Fragments.OffersFragment && shown[0].getView() != null);
        String url = shadowOf((WebView) shown[0].getView().findViewById(R.id.webView)).getLastLoadedUrl();
        // The Offers WebView's last loaded URL must end in the cashback offers page.
        assertTrue(url, url.endsWith("/cashback/offers.html"));
    }

    @Test
    public void a23_bannerDetails() throws Exception {
        // Two banners served by the test server: banner 1 reads "Cashback on bills", banner 2
        // "Free bus ticket", each shown for 3 seconds.
        org.json.JSONArray banners = new org.json.JSONArray();
        for (int i = 1; i <= 2; i++) {
            banners.put(new org.json.JSONObject().put("SNo", "" + i).put("ImageTitle", "Offer " + i).put("ScrollImageUrl", app.server.url() + "/banner" + i + ".png")
                    .put("FullSizeImageUrl", app.server.url() + "/banner" + i + "-full.png").put("ImageDescription", i == 1 ? "Cashback on bills" : "Free bus ticket")
                    .put("ImageType", "1").put("AndroidActivityName", "").put("iOSActivityName", "").put("WebViewRedirectURL", "")
                    .put("ExternalAppIntentCall", "").put("TimeDurationinSeconds", "3"));
        }
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("banners", banners);
        MainActivity home = app.startAndLogin();
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.pager);
        // Waits for both banner pages in the adapter and at least one page laid out.
        AppDriver.await("banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
        // Jumps to the second banner without animation.
        pager.setCurrentItem(1, false);
        // The banner turns by its own 3-second timer (real time), so the page shown can change between any two steps:
        // the screen draws until the banner rests on its current page, and a finger taps the banner there. A tap that
        // lands just as the banner starts to turn catches it instead of opening a page: the finger taps again.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(home.getWindow().getDecorView().getWidth(),
                home.getWindow().getDecorView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Holds the page seen at rest on the last try.
        int[] tapped = new int[1];
        // At most 5 taps, stopping once a tap has queued an activity; peekNextStartedActivity
        // leaves the queued intent for AppDriver.next.
        for (int tries = 0; tries < 5 && shadowOf(home).peekNextStartedActivity() == null; tries++) {
            AppDriver.await("the banner at rest", () -> {
                home.getWindow().getDecorView().draw(frame);
                tapped[0] = pager.getCurrentItem();
                // At rest when the scroll offset equals page times width: page 1 with a width of
                // 1080 rests at scrollX 1080.
                return pager.getScrollX() == tapped[0] * pager.getWidth();
            });
            AppDriver.tap(pager);
        }
        // The details are the tapped page's: the timer may still turn the banner inside the tap, so the page is the one the tap opened.
        int page = shadowOf(home).peekNextStartedActivity().getIntExtra("Position", -1);
        AddsFulldetailsActivity details = AppDriver.next(home, AddsFulldetailsActivity.class);
        // Picks the expected title by that page: page 0 gives "Cashback on bills", page 1 "Free
        // bus ticket".
        assertEquals(new String[]{"Cashback on bills", "Free bus ticket"}[page], ((android.widget.TextView) details.findViewById(R.id.card_view_image_title)).getText().toString());
    }
}
