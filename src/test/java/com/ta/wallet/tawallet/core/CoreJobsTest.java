/*
 * Robolectric tests that drive the app from its home screen, menus, bottom tabs and tiles into the
 * statement, notification, favourites, profile and related screens, checking both what the screens
 * show and the requests the server side receives. Each test gets a fresh AppDriver in setUp, whose
 * server holds the wallet, its customers and the received requests that assertions read through
 * server.last. Tests move between screens by tapping views and then taking the started activity
 * with AppDriver.next, started or startedBy, and wait for asynchronous answers with
 * AppDriver.await. The favourites test chains four private helpers that share one favourites list,
 * each returning the home screen it ends on. tearDown stops the driver and restores the default
 * locale.
 */
package com.ta.wallet.tawallet.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarEnabledPaymentSystem;
import com.ta.wallet.tawallet.agent.View.Activities.AboutActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.Standinginstruction;
import com.ta.wallet.tawallet.agent.View.Activities.CBSMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Favourites;
import com.ta.wallet.tawallet.agent.View.Activities.Feedback;
import com.ta.wallet.tawallet.agent.View.Activities.ForgotPassOtp;
import com.ta.wallet.tawallet.agent.View.Activities.FundTransferNew;
import com.ta.wallet.tawallet.agent.View.Activities.Imps_new;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.MainActiv;
import com.ta.wallet.tawallet.agent.View.Activities.MiniStatementReports;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCHomeActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCStatementActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Notifications;
import com.ta.wallet.tawallet.agent.View.Activities.ReportFraud;
import com.ta.wallet.tawallet.agent.View.Activities.TransactionStatus;
import com.ta.wallet.tawallet.agent.View.Activities.TransactionStatusNew;
import com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities.ScanQrUPIPPA;
import com.ta.wallet.tawallet.agent.View.Activities.UsageCapUtility;
import com.ta.wallet.tawallet.agent.View.Activities.ValidateMMID;
import com.ta.wallet.tawallet.agent.View.Activities.WalletStatement;
import com.ta.wallet.tawallet.agent.View.Fragments.HomeFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.MenuMainFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.OffersFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.ProfileFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.WalletStatementFragment;
import com.ta.wallet.tawallet.agent.View.firebase.FireBaseMessagingService;
import com.ta.wallet.tawallet.agent.View.language_utility.LanguageActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowToast;

import walletserver.Wallet;

/** The home part's jobs (A8-A12, A19, A21, A23-A26, and M15's validation joined to the IMPS menu) from the home screen the login reaches;
 * also an OTP field's error text (A6) and an NCMC statement row's details (D39). */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    /**
     * A new driver per test, so server state, received requests and customer values never carry
     * over from one test to the next.
     */
    AppDriver app;
    /**
     * The logged-in customer of AppDriver.MOBILE; tests change its values, balance and
     * transactions before logging in, and read them back after the app has acted.
     */
    Wallet.Customer customer;
    /**
     * The default locale captured when the instance is built, before any test runs, so tearDown
     * can put it back after a11 switches the app to Kannada.
     */
    Locale locale = Locale.getDefault();

    /**
     * Posts a debit of 250 and a credit of 1000 before each test, so the statement starts with
     * exactly two rows; the a19 tests count on these two rows and on their descriptions.
     */
    @Before
    public void setUp() throws Exception {
        // The driver must exist before the customer lookup on the next line, because that lookup
        // reads the driver's server.
        app = new AppDriver();
        customer = app.server.wallet.customers.get(AppDriver.MOBILE);
        // The debit row, which has no order id; a19_rowWithoutAnOrderShowsItsStoredDetails opens
        // it by its description.
        app.server.wallet.post(customer, -250, "Mobile recharge");
        // The credit row; the tests reach it as transactions.get(0), so
        // a19_miniStatementSearchDetailsAndReceipt can give it an order id, and the report
        // filtered to credits returns only this row.
        app.server.wallet.post(customer, 1000, "Load money");
    }

    /**
     * Runs after every test, including failed ones, so no started app and no changed default
     * locale leak into the next test.
     */
    @After
    public void tearDown() {
        app.stop();
        // Needed because a11 sets the default locale to Kannada, which would change the texts that
        // later tests compare against.
        Locale.setDefault(locale);
    }

    /**
     * Each tap that leaves the screen is checked through startedBy, which reads and consumes the
     * next started intent, so every check sees only the screen its own tap started.
     */
    @Test
    public void a8_homeGridBottomTabsAndOptionsMenu() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Feedback");
        assertEquals(Feedback.class.getName(), startedBy(home));

        Menu options = shadowOf(home).getOptionsMenu();
        int languages = 0;
        // Counts only the visible items titled "Language", so a hidden item or a second visible
        // copy makes the count differ from 1 and fails the test.
        for (int i = 0; i < options.size(); i++) if (options.getItem(i).isVisible() && options.getItem(i).getTitle().toString().equals("Language")) languages++;
        assertEquals(1, languages);
        // Robolectric's clickMenuItem calls the activity's item handler directly, without opening
        // the overflow menu.
        shadowOf(home).clickMenuItem(R.id.language);
        assertEquals(LanguageActivity.class.getName(), startedBy(home));

        shadowOf(home).clickMenuItem(R.id.About);
        assertEquals(AboutActivity.class.getName(), startedBy(home));

        // The bottom navigation; tabs are found by their label through tapText rather than by item
        // id.
        View tabs = home.findViewById(R.id.navigation);
        AppDriver.tapText(tabs, "Statement");
        // Waits for the fragment and also for a Statement request to reach the server, so the tab
        // is known to have loaded its data and not merely swapped fragments.
        AppDriver.await("mini statement", () -> content(home) instanceof WalletStatementFragment && app.server.last("Statement") != null);
        AppDriver.tapText(tabs, "Offers");
        AppDriver.await("offers", () -> content(home) instanceof OffersFragment);
        // Unlike the other tabs, this one starts a separate activity, so it is checked through the
        // started intent instead of the content fragment.
        AppDriver.tapText(tabs, "Scan & Pay");
        assertEquals(ScanQrUPIPPA.class.getName(), startedBy(home));
        AppDriver.tapText(tabs, "Home");
        // Going back to the Home tab must put the grid fragment back into R.id.content.
        AppDriver.await("home", () -> content(home) instanceof MenuMainFragment);
    }

    /** Every job a user of each menu type has starts from a tile on the home screen. */
    @Test
    public void a8_eachMenuTypeShowsItsTiles() {
        // Set before the login so the value is already stored when that login is answered.
        customer.values.put("bbps", "1"); // a customer whose login carries the BBPS bill categories
        MainActivity home = app.startAndLogin();
        // Only tile lookups happen in this loop; their return values are ignored, so the loop
        // checks the labels only as far as AppDriver.tile checks them.
        for (String tile : new String[]{"Electricity", "GHMC", "Money transfer", "Favorites", "Gift vouchers", "Meal Card", "Fees", "FASTag",
                "Refer & Earn", "Pay a merchant", "CBS Account", "Bank transfer", "Wallet transfer"}) AppDriver.tile(home, tile);
        // The two UPI tiles must also have an image set on imageView4, not only a label.
        assertNotNull(((ImageView) AppDriver.tile(home, "BHIM UPI").findViewById(R.id.imageView4)).getDrawable());
        assertNotNull(((ImageView) AppDriver.tile(home, "Wallet UPI ID").findViewById(R.id.imageView4)).getDrawable());

        // A second login on the same driver, as the agent; the home screen it returns is checked
        // for the agent's tile set.
        MainActivity agent = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
        for (String tile : new String[]{"AEPS", "Reports", "Feature Phone", "Aadhaar Utility", "Mobile Number Update", "Registration",
                "Aadhaar User Registration", "Aadhaar Basic Registration", "Fund transfer", "Money transfer", "Agent IMPS", "Favorites",
                "Gift vouchers", "Meal Card", "Fees", "FASTag", "Refer & Earn", "Pay a merchant", "CBS Account"}) AppDriver.tile(agent, tile);
        AppDriver.screenshot(agent, "a8_agent_home");

        // Sets the customer's menu type to "2" before that customer logs in, so the home reached
        // next is the one for that menu type.
        app.server.wallet.customers.get("9123456780").values.put("MenuType", "2"); // a customer of the bank's menu
        MainActivity bank = app.login(app.startToLogin(), "9123456780", AppDriver.PASSWORD);
        for (String tile : new String[]{"Bank transfer", "Wallet transfer", "Money transfer", "Agent IMPS", "AEPS", "Reports",
                "Feature Phone", "Favorites", "Gift vouchers", "Meal Card", "Fees", "FASTag", "Refer & Earn", "Pay a merchant", "CBS Account"}) AppDriver.tile(bank, tile);
    }

    @Test
    public void a9_refreshBalanceFromTheCard() {
        MainActivity home = app.startAndLogin();
        // The balance changes on the server only after login, so the value shown later can only
        // come from the refresh request and not from the login's own data.
        customer.balance = 7250.5;
        click(home.findViewById(R.id.card_refreshbalance));
        GlobalClass gv = (GlobalClass) home.getApplication();
        // Compares doubles exactly; this works because 7250.5 is exactly representable and is
        // passed through unchanged.
        AppDriver.await("new balance", () -> gv.getBalance() == 7250.5);
        // The balance text uses the rupee sign, a space and two decimals, so 7250.5 is shown as "₹
        // 7250.50".
        assertEquals("₹ 7250.50", ((TextView) home.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void a10_logoutEndsTheSession() {
        MainActivity home = app.startAndLogin();
        // The first back press only shows a toast; the logout question appears on the second one.
        home.onBackPressed(); // the back key on the home: first a toast, then the logout question
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertEquals("Do you want to log out?", ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString());
        // Cancel must leave the user logged in; the logout path then runs again from the menu
        // item.
        click(AppDriver.latestDialog().findViewById(R.id.cancel_button));
        shadowOf(home).clickMenuItem(R.id.logout);
        click(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // Waits for both the Logout request and the cleared session on the customer, so the server
        // has ended the session before the login screen is checked.
        AppDriver.await("logout", () -> app.server.last("Logout") != null && customer.sessionId == null);
        // the logged-out home is closed under the login screen: its back key leaves the app
        LoginScreen login = AppDriver.next(home, LoginScreen.class);
        login.onBackPressed();
        // The back key on the login screen must finish both the login screen and the home below
        // it.
        assertTrue(login.isFinishing() && home.isFinishing());
    }

    @Test
    public void a10_inactivityTimeoutAsksToLogInAgain() {
        MainActivity home = app.startAndLogin();
        // Advances the main looper's clock by the timeout read from the string resource, so the
        // inactivity timer fires without a real wait; a non-numeric resource would make parseLong
        // throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(home.getString(R.string.inactiviyTimeOut))));
        click(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // After the dialog is confirmed, the login screen must be started with the invalidsession
        // extra set to "invalidsession".
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
        assertEquals("invalidsession", login.getStringExtra("invalidsession"));
    }

    @Test
    public void a10_sessionEndedByTheServerReturnsToLogin() {
        MainActivity home = app.startAndLogin();
        // With the session id cleared on the server, the next request the app sends belongs to a
        // session that no longer exists.
        customer.sessionId = null;
        shadowOf(home).clickMenuItem(R.id.refreshbal);
        // A one-element array, so the lambda can store the intent it finds: a lambda may capture
        // only effectively final locals, and the array reference stays final while its element
        // changes.
        Intent[] login = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is stored on the
        // poll that finds it rather than read again afterwards.
        AppDriver.await("login screen", () -> (login[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(LoginScreen.class.getName(), login[0].getComponent().getClassName());
        assertEquals("invalidsession", login[0].getStringExtra("invalidsession"));
    }

    @Test
    public void a11_changeLanguageRestartsHomeInIt() {
        MainActivity home = app.startAndLogin();
        shadowOf(home).clickMenuItem(R.id.language);
        LanguageActivity language = AppDriver.next(home, LanguageActivity.class);
        // Picks the row whose text equals the app's own kannada string, so the match does not
        // depend on the row's position in the list.
        click(withText(language.findViewById(R.id.recyclerView), language.getString(R.string.kannada)));
        click(language.findViewById(R.id.buttonChangeLanguage));
        // Confirming the choice restarts the main screen, and the language is recorded in four
        // places: the request, the application object, the default locale and, checked below, the
        // next start.
        assertEquals(MainActivity.class.getName(), started(language).getComponent().getClassName());
        // The server receives the language as code "5", the same number GlobalClass then holds as
        // the language id.
        assertEquals("5", app.server.last("Set_Languagecode").get("LangCode"));
        assertEquals(5, ((GlobalClass) home.getApplication()).getLanguageId());
        assertEquals("kn", Locale.getDefault().getLanguage());

        // The next start keeps the choice: the server's Kannada texts on the login and home screens.
        LoginScreen login = app.startToLogin();
        assertEquals("kn", app.server.last("MobileApp_LanguageDetails").get("LanguageCode"));
        // holds compares whole texts exactly, so the login screen must show this exact string as
        // one view's text.
        assertTrue(holds(login.getWindow().getDecorView(), "ನಿಮ್ಮ ವಾಲೆಟ್‌ಗೆ ಲಾಗಿನ್ ಆಗಿ"));
        AppDriver.screenshot(login, "a11_login_kannada");
        MainActivity again = app.login(login, AppDriver.MOBILE, AppDriver.PASSWORD);
        // The Kannada label of a tile, so the home built after this login also uses the server's
        // texts.
        AppDriver.tile(again, "ಬ್ಯಾಂಕ್ ವರ್ಗಾವಣೆ");
        AppDriver.screenshot(again, "a11_home_kannada");
    }

    @Test
    public void a12_pushMessageListAndMarkAsRead() throws Exception {
        notification("N1", "Cashback credited", "0");
        notification("N2", "Welcome", "1");
        // The gcm.n keys are how Firebase's RemoteMessage stores a notification payload, so
        // getNotification() on the message carries this title and body.
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Offer");
        push.putString("gcm.n.body", "Cashback on recharge");
        // The service is built and created through Robolectric and called directly, as the
        // messaging library would call it on a delivered message.
        Robolectric.buildService(FireBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // Reads the notification posted under id 0; the checks that follow require a posted
        // notification there.
        Notification posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Offer", posted.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification must open the Notifications screen, read from the intent saved
        // in its PendingIntent.
        assertEquals(Notifications.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        MainActivity home = app.startAndLogin();
        shadowOf(home).clickMenuItem(R.id.notification);
        Notifications list = AppDriver.next(home, Notifications.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view_for_notification);
        // Waits for both rows to be laid out, because later steps tap views inside getChildAt(0).
        AppDriver.await("notifications", () -> rows.getAdapter() != null && rows.getChildCount() == 2);
        // Only N1 is unread, so the count is 1.
        assertEquals(1, ((GlobalClass) home.getApplication()).getNotificationCount());
        click(rows.getChildAt(0).findViewById(R.id.cdNotification));
        // The first row's tap opens a bottom sheet fragment tagged "Notifications"; the mark-read
        // button lives in that fragment's dialog.
        click(((BottomSheetDialogFragment) list.getSupportFragmentManager().findFragmentByTag("Notifications")).getDialog().findViewById(R.id.buttonmarkread));
        AppDriver.await("marked read", () -> app.server.last("Update_Notification_Status") != null);
        assertEquals("N1", app.server.last("Update_Notification_Status").get("NotificationId"));
        // Waits until the server's stored copy of the first notification shows "1", so the update
        // has been applied and not only sent.
        AppDriver.await("read", () -> "1".equals(notes().get(0).optString("ReadNotification")));
    }

    @Test
    public void a12_dataOnlyPushPostsNothing() {
        Bundle push = new Bundle();
        // Only a data key is set, with no gcm.n keys, so the message carries no notification part.
        push.putString("NotificationID", "N3");
        Robolectric.buildService(FireBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // No notification may be posted for a message with data only.
        assertNull(shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
    }

    @Test
    public void a12_removeANotification() throws Exception {
        notification("N1", "Cashback credited", "0");
        notification("N2", "Welcome", "1");
        MainActivity home = app.startAndLogin();
        shadowOf(home).clickMenuItem(R.id.notification);
        Notifications list = AppDriver.next(home, Notifications.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view_for_notification);
        AppDriver.await("notifications", () -> rows.getAdapter() != null && rows.getChildCount() == 2);
        // Removes the second row, N2; after the confirmation only N1 is left in the stored list.
        click(rows.getChildAt(1).findViewById(R.id.cdRemoveNotificationImage));
        click(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        AppDriver.await("removed", () -> notes().size() == 1);
        assertEquals("N1", notes().get(0).getString("NotificationID"));
        // The removal uses the same update request as marking read, with Status set to "Remove".
        assertEquals("Remove", app.server.last("Update_Notification_Status").get("Status"));
    }

    @Test
    public void a19_rowWithoutAnOrderShowsItsStoredDetails() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapText(home.findViewById(R.id.navigation), "Statement");
        // Waits for the fragment's adapter as well, since the rows are filled only after the
        // fragment has built it.
        AppDriver.await("statement", () -> content(home) instanceof WalletStatementFragment && ((WalletStatementFragment) content(home)).statementAdapter != null);
        RecyclerView rows = home.findViewById(R.id.recycler_view_for_walletStatement);
        // The two rows posted in setUp.
        AppDriver.await("rows", () -> rows.getChildCount() == 2);
        // The debit row has no order id, so it opens the stored-details screen TransactionStatus
        // rather than the order details screen.
        AppDriver.tap(withText(rows, "Mobile recharge"));
        TransactionStatus details = AppDriver.next(home, TransactionStatus.class);
        assertEquals("Mobile recharge", ((TextView) details.findViewById(R.id.tv_transdescriptionText)).getText().toString());
        assertEquals("Debit", ((TextView) details.findViewById(R.id.tv_transTypeText)).getText().toString());
        // The status text is drawn in black for this row.
        assertEquals(Color.BLACK, ((TextView) details.findViewById(R.id.tvTrxnStatus)).getCurrentTextColor());
        AppDriver.screenshot(details, "a19_stored_details");
    }

    @Test
    public void a19_miniStatementSearchDetailsAndReceipt() throws Exception {
        // Gives the credit row an order id, so tapping it opens TransactionStatusNew, which
        // fetches details with that id.
        customer.transactions.get(0).put("OrderID", "ORD5001");
        MainActivity home = app.startAndLogin();
        AppDriver.tapText(home.findViewById(R.id.navigation), "Statement");
        AppDriver.await("statement", () -> content(home) instanceof WalletStatementFragment && ((WalletStatementFragment) content(home)).statementAdapter != null);
        RecyclerView rows = home.findViewById(R.id.recycler_view_for_walletStatement);
        // Both setUp rows are in the adapter before the search.
        assertEquals(2, rows.getAdapter().getItemCount());
        ((SearchView) home.findViewById(R.id.searchView)).setQuery("Load", false);
        // Waits for both the adapter count and the laid-out children to drop to one, so
        // getChildAt(0) is the matching row.
        AppDriver.await("search", () -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        AppDriver.tap(rows.getChildAt(0));
        TransactionStatusNew details = AppDriver.next(home, TransactionStatusNew.class);
        // Opening the row sends eMail_API carrying the row's order id.
        assertEquals("ORD5001", app.server.last("eMail_API").get("OrderID"));
        // The details are an HTML page (a WebView, which this host lays out but does not paint).
        String page = shadowOf((WebView) details.findViewById(R.id.transaction_details)).getLastLoadDataWithBaseURL().data;
        // The page must carry the row's description and its "Date Time" value taken from the
        // stored transaction.
        assertTrue(page.contains("Load money") && page.contains(customer.transactions.get(0).getString("Date Time")));
        AppDriver.screenshot(details, "a19_order_details");
        click(details.findViewById(R.id.acbBtnPrintReceipt));
        Intent[] pdf = new Intent[1];
        AppDriver.await("receipt PDF", () -> (pdf[0] = shadowOf(details).getNextStartedActivity()) != null);
        // The receipt button starts a screen for an intent whose type is "application/pdf".
        assertEquals("application/pdf", pdf[0].getType());
        AppDriver.tap(details.findViewById(R.id.acbBtnReportFraud));
        // Report fraud is tapped through AppDriver.tap directly, and the screen it starts is
        // awaited by started.
        assertEquals(ReportFraud.class.getName(), started(details).getComponent().getClassName());
    }

    @Test
    public void a19_searchAnEmptyMiniStatement() {
        // With no transactions the statement loads empty, and the search must still work on it.
        customer.transactions.clear();
        MainActivity home = app.startAndLogin();
        AppDriver.tapText(home.findViewById(R.id.navigation), "Statement");
        // Waits for the search card to become visible, which must happen even with no rows.
        AppDriver.await("statement", () -> content(home) instanceof WalletStatementFragment
                && home.findViewById(R.id.searchCardView).getVisibility() == View.VISIBLE);
        ((SearchView) home.findViewById(R.id.searchView)).setQuery("Load", false);
        // Runs the tasks queued on the main looper so the filter result is applied before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty search result shows the "no statements" text view.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvnostmts1).getVisibility());
    }

    @Test
    public void a19_reportFilterByTypeAndDates() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapText(home.findViewById(R.id.navigation), "Statement");
        AppDriver.await("statement", () -> content(home) instanceof WalletStatementFragment);
        shadowOf(home).clickMenuItem(R.id.ministatement);
        MiniStatementReports report = AppDriver.next(home, MiniStatementReports.class);
        // Both dates are set through the picker so the form has a from date;
        // a19_reportNeedsAFromDate shows the form refuses to send without one.
        pickToday(report.findViewById(R.id.etfromdatereports));
        pickToday(report.findViewById(R.id.ettodatereports));
        ((Spinner) report.findViewById(R.id.spinSelectReportType)).setSelection(2);
        click(report.findViewById(R.id.btnReport));
        assertEquals(WalletStatement.class.getName(), started(report).getComponent().getClassName());
        assertEquals("Credit", app.server.last("Statement").get("Statement_Type"));
        // The rows the report fetched are kept in GlobalClass; of the two setUp rows only the
        // credit qualifies, so one row is left.
        ArrayList<HashMap<String, String>> shown = ((GlobalClass) home.getApplication()).getStatementList();
        assertEquals(1, shown.size());
        assertEquals("Load money", shown.get(0).get("Description"));
    }

    @Test
    public void a11_noLanguageChosenSendsNothing() {
        MainActivity home = app.startAndLogin();
        shadowOf(home).clickMenuItem(R.id.language);
        LanguageActivity language = AppDriver.next(home, LanguageActivity.class);
        // Confirms with no language picked.
        click(language.findViewById(R.id.buttonChangeLanguage));
        // Runs two seconds of main-looper time, so any delayed request or screen start would have
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(app.server.last("Set_Languagecode"));
        // No request and no restart when nothing was chosen.
        assertNull(shadowOf(language).getNextStartedActivity());
    }

    @Test
    public void a19_reportNeedsAFromDate() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapText(home.findViewById(R.id.navigation), "Statement");
        AppDriver.await("statement", () -> content(home) instanceof WalletStatementFragment);
        shadowOf(home).clickMenuItem(R.id.ministatement);
        MiniStatementReports report = AppDriver.next(home, MiniStatementReports.class);
        // The number of requests received so far; an equal count afterwards proves the tap sent
        // nothing.
        int sent = app.server.received.size();
        click(report.findViewById(R.id.btnReport));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(sent, app.server.received.size());
        // The refusal shows as an error on the from-date input layout.
        assertNotNull(((TextInputLayout) report.findViewById(R.id.input_layout_fromdatereports)).getError());
    }

    @Test
    public void a24_favouritesPayAgainAndUnfavourite() throws Exception {
        // The list object itself is stored in the customer's values, so the test sees the app's
        // removals through it, and the helpers below add favourites to it directly.
        List<JSONObject> favourites = new ArrayList<>();
        // The XMLRequestTag holds the repeat's parameters as a JSON array of one-key objects, here
        // the amount and the receiving mobile number.
        favourites.add(new JSONObject().put("RequestID", "8001").put("Title", "Wallet transfer").put("Description", "To 9123456780")
                .put("Amount", "150").put("CreatedDateTime", "14/12/2026 09:00:00").put("XMLRequestType", "Fund_Transfer")
                .put("XMLRequestTag", "[{\"Amount\":\"150\"},{\"To_MobileNo\":\"9123456780\"}]"));
        customer.values.put("favourites", favourites);
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Favorites");
        Favourites list = AppDriver.next(home, Favourites.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view_for_favourites);
        // One favourite, one row.
        AppDriver.await("favourite rows", () -> rows.getChildCount() == 1);
        // The row shows the stored amount "150" as "₹150.00".
        assertTrue(holds(rows.getChildAt(0), "Amount ₹150.00"));
        AppDriver.screenshot(list, "a24_favourites");
        // the list takes the screen's height below the toolbar
        assertEquals(((View) rows.getParent()).getHeight(), rows.getBottom());

        // Repeat on the row opens a question dialog, read below as the latest dialog.
        click(rows.getChildAt(0).findViewById(R.id.BtnRepeat));
        Wallet.Customer receiver = app.server.wallet.customers.get("9123456780");
        Dialog repeat = AppDriver.latestDialog();
        assertEquals("Transfer to 9123456780?", ((TextView) repeat.findViewById(R.id.content_text)).getText().toString());
        // at or below the TPIN limit no TPIN is asked
        assertFalse(((SweetAlertDialog) repeat).inputEditText.getVisibility() == View.VISIBLE);
        click(repeat.findViewById(R.id.confirm_button));
        // Waits until the receiver's balance reaches 400 after the 150 arrives and a new result
        // dialog has replaced the question.
        AppDriver.await("paid again", () -> receiver.balance == 400 && AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog() != repeat);
        // The amount is sent with two decimals, though the favourite stores "150".
        assertEquals("150.00", app.server.last("Wallet_Transfer").get("Amount"));
        // the repeat sends a newly made order id
        assertTrue(app.server.last("Wallet_Transfer").get("Order_Id").startsWith(AppDriver.MOBILE));

        // Tapping the heart image asks for confirmation, after which the server removes the
        // favourite from the shared list.
        AppDriver.tap(rows.getChildAt(0).findViewById(R.id.cdValueFavouriteImage));
        click(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        AppDriver.await("unfavourited", favourites::isEmpty);
        // The unfavourite request names the favourite's RequestID.
        assertEquals("8001", app.server.last("Favourites").get("RequestID"));
        // A wallet repeat above the TPIN limit (5000) asks the TPIN: a wrong one is sent and refused, the right one pays.
        favourites.add(new JSONObject().put("RequestID", "8002").put("Title", "Wallet transfer").put("Description", "To 9123456780")
                .put("Amount", "5480").put("CreatedDateTime", "14/12/2026 09:30:00").put("XMLRequestType", "Fund_Transfer")
                .put("XMLRequestTag", "[{\"Amount\":\"5480\"},{\"To_MobileNo\":\"9123456780\"}]"));
        // Adds the same 5480 so the balance covers the transfer.
        app.server.wallet.post(customer, 5480, "Load money");
        // The balance before the TPIN attempts; the wrong TPIN must leave it as it is.
        double balance = customer.balance;
        AppDriver.tapTile(home, "Favorites");
        RecyclerView above = AppDriver.next(home, Favourites.class).findViewById(R.id.recycler_view_for_favourites);
        AppDriver.await("the favourite above the limit", () -> above.getChildCount() == 1);
        // The first pass uses a wrong TPIN and the second the customer's real one; each pass
        // starts again from the row's Repeat button.
        for (String tpin : new String[]{"9999", customer.tpin}) {
            click(above.getChildAt(0).findViewById(R.id.BtnRepeat));
            SweetAlertDialog ask = (SweetAlertDialog) AppDriver.latestDialog();
            assertEquals(View.VISIBLE, ask.inputEditText.getVisibility());
            screenshotDialog("a24-wallet-repeat-tpin");
            AppDriver.type(ask.inputEditText, tpin);
            click(ask.findViewById(R.id.confirm_button));
            // Waits for a new SweetAlertDialog answering this question, so the request has gone
            // out before it is checked.
            AppDriver.await("answered", () -> AppDriver.latestDialog() != ask && AppDriver.latestDialog() instanceof SweetAlertDialog);
            // The typed TPIN is sent as it is; the server refuses the wrong one.
            assertEquals(tpin, app.server.last("Wallet_Transfer").get("TPIN"));
            assertEquals("5480.00", app.server.last("Wallet_Transfer").get("Amount"));
            if (tpin.equals("9999")) {
                assertEquals("Invalid TPIN", ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString());
                assertEquals(balance, customer.balance, 0.001);
                // Dismisses the refusal so the next pass starts from the list again.
                click(AppDriver.latestDialog().findViewById(R.id.confirm_button));
            }
        }
        // Only the pass with the right TPIN moves money, so the balance falls by 5480 exactly
        // once.
        assertEquals(balance - 5480, customer.balance, 0.001);
        // 400 from the first repeat plus 5480, 5880 in all.
        assertEquals(400 + 5480, receiver.balance, 0.001);
        // Each helper starts from an empty list and clears it again before it returns.
        favourites.clear();
        // Each helper returns the home screen reached after its payment, which the next helper
        // starts from.
        home = repeatIpayFavourites(home, favourites);
        home = repeatEsselFavourite(home, favourites);
        home = repeatWaterFavourite(home, favourites);
        home = repeatElectricityFavourites(home, favourites);
    }

    /**
     * Repeat of an Ipay recharge (Airtel prepaid, Ipay_Payment) and an Ipay bill (ACT Fibernet, Ipay_Payment_New): each
     * shows Favourites' confirmation with its provider, number, amount and charges; the recharge's Cancel pays nothing,
     * the bill's Pay (above the TPIN limit, the TPIN typed in its payment question, asked once) is refused for a wrong TPIN;
     * the recharge repeated then (below the limit, no TPIN asked) pays.
     */
    private MainActivity repeatIpayFavourites(MainActivity home, List<JSONObject> favourites) throws Exception {
        // A recharge favourite below the TPIN limit; its ServiceProvider "AT" is the code checked
        // as the charges request's Transactioncode.
        favourites.add(new JSONObject().put("RequestID", "8003").put("Title", "Airtel prepaid recharge").put("Description", "To 9123456780")
                .put("Amount", "199").put("CreatedDateTime", "15/12/2026 10:00:00").put("XMLRequestType", "Ipay_Payment")
                .put("XMLRequestTag", "[{\"Amount\":\"199\"},{\"ServiceProvider\":\"AT\"},{\"To_MobileNo\":\"9123456780\"}]"));
        // A bill favourite above the TPIN limit, which carries a separate Account_num next to the
        // mobile number.
        favourites.add(new JSONObject().put("RequestID", "8004").put("Title", "ACT Fibernet bill").put("Description", "Account 1029384756")
                .put("Amount", "5400").put("CreatedDateTime", "15/12/2026 10:05:00").put("XMLRequestType", "Ipay_Payment_New")
                .put("XMLRequestTag", "[{\"Amount\":\"5400\"},{\"ServiceProvider\":\"ACT\"},{\"To_MobileNo\":\"9876543210\"},{\"Account_num\":\"1029384756\"}]"));
        // The bill (5400) is above the customer's TPIN limit (5000) and within the balance.
        app.server.wallet.post(customer, 5000, "Load money");
        // The balance after the load; the cancelled recharge and the refused bill must both leave
        // it unchanged.
        double balance = customer.balance;
        AppDriver.tapTile(home, "Favorites");
        Favourites list = AppDriver.next(home, Favourites.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view_for_favourites);
        // Both favourites must be laid out before getChildAt(0) and getChildAt(1) are tapped.
        AppDriver.await("favourite rows", () -> rows.getChildCount() == 2);
        // Per row: the number paid, the provider name, the amount, the charges, the screenshot
        // name and the code sent for the charges; the bill's 54.00 is one hundredth of 5400.
        String[][] shown = {{"9123456780", "Airtel", "199.00", "0.00", "a24-ipay-recharge-confirmation", "AT"},
                {"1029384756", "ACT Fibernet", "5400.00", "54.00", "a24-ipay-bill-confirmation", "ACT"}};
        // The recharge's confirmation is cancelled, while the bill's is left open for the payment
        // steps after the loop.
        for (int i = 0; i < 2; i++) {
            click(rows.getChildAt(i).findViewById(R.id.BtnRepeat));
            // the repeat question names the number that is paid (the bill's account, not its mobile number)
            assertEquals("Recharge to " + shown[i][0] + "?", ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString());
            click(AppDriver.latestDialog().findViewById(R.id.confirm_button));
            // The confirmation is the custom popup whose confirm button exists; the question
            // dialog before it has none.
            AppDriver.await("the favourite's confirmation", () -> AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button) != null);
            // The confirmation's details are a WebView page, read from the shadow's last loaded
            // data since the page is not painted here.
            String page = shadowOf((WebView) AppDriver.latestDialog().findViewById(R.id.imps_charges_details)).getLastLoadData().data;
            // The page must show the number, provider, amount and charges each as a whole table
            // cell, so a partial match elsewhere does not count.
            assertTrue(page, page.contains(">" + shown[i][0] + "</td>") && page.contains(">" + shown[i][1] + "</td>")
                    && page.contains(">\u20B9" + shown[i][2] + "</td>") && page.contains(">\u20B9" + shown[i][3] + "</td>"));
            // The charges are fetched with the favourite's provider code.
            assertEquals(shown[i][5], app.server.last("GetTrxnTypesCharges").get("Transactioncode"));
            screenshotDialog(shown[i][4]);
            // Only the first row cancels; after the second pass the bill's confirmation stays the
            // latest dialog.
            if (i == 0) click(AppDriver.latestDialog().findViewById(R.id.custom_popup_cancel_button));
        }
        // Two confirmations shown and none paid: no payment request was sent yet.
        assertNull(app.server.last("Ipay_Payment_New"));
        assertEquals(balance, customer.balance, 0.001);
        // Pays from the bill's confirmation that was left open at the end of the loop.
        click(AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button));
        SweetAlertDialog question = (SweetAlertDialog) AppDriver.latestDialog();
        // The amount appears as the double's own text, so 5400 shows as "5400.0".
        assertEquals("Do you want to pay ₹ 5400.0 to 1029384756?", ((TextView) question.findViewById(R.id.content_text)).getText().toString());
        assertEquals(View.VISIBLE, question.inputEditText.getVisibility());
        screenshotDialog("a24-ipay-bill-pay");
        // A wrong TPIN, typed in this question's own field.
        AppDriver.type(question.inputEditText, "9999");
        screenshotDialog("a24-ipay-bill-tpin");
        click(question.findViewById(R.id.confirm_button));
        // Waits for the payment request and a new SweetAlertDialog with the server's answer.
        AppDriver.await("refused", () -> app.server.last("Ipay_Payment_New") != null && AppDriver.latestDialog() instanceof SweetAlertDialog);
        // the TPIN is asked once (no second question holds the payment back), and the one typed, a wrong one, is sent and refused
        assertEquals("9999", app.server.last("Ipay_Payment_New").get("TPIN"));
        assertEquals("ACT", app.server.last("Ipay_Payment_New").get("SpKey"));
        // The bill is paid to the account number from the favourite's tag, not to its mobile
        // number.
        assertEquals("1029384756", app.server.last("Ipay_Payment_New").get("Account_num"));
        // This request sends the amount as stored, "5400", with no decimals.
        assertEquals("5400", app.server.last("Ipay_Payment_New").get("Amount"));
        assertEquals("Invalid TPIN", ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString());
        assertEquals(balance, customer.balance, 0.001);
        // Dismisses the refusal so the recharge can be repeated from the same list.
        click(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // the recharge (199, below the limit) asks no TPIN: it sends the wrong one the app still holds, and pays
        click(rows.getChildAt(0).findViewById(R.id.BtnRepeat));
        click(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        AppDriver.await("the recharge's confirmation", () -> AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button) != null);
        click(AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button));
        SweetAlertDialog small = (SweetAlertDialog) AppDriver.latestDialog();
        assertFalse(small.inputEditText.getVisibility() == View.VISIBLE);
        click(small.findViewById(R.id.confirm_button));
        // The recharge also goes out as Ipay_Payment_New; the wait ends when the latest such
        // request carries 199 and the question has gone.
        AppDriver.await("paid", () -> app.server.last("Ipay_Payment_New").get("Amount").equals("199") && AppDriver.latestDialog() != small);
        assertEquals("9999", app.server.last("Ipay_Payment_New").get("TPIN"));
        // Only the recharge was paid, so the balance falls by 199.
        assertEquals(balance - 199, customer.balance, 0.001);
        // Confirming the success dialog leaves Favourites for the main screen taken next.
        click(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        favourites.clear();
        // Returns the main screen that Favourites started after the payment.
        return AppDriver.next(list, MainActivity.class);
    }

    /**
     * Repeat of a water bill (HMWSSB, by CAN): Favourites' own confirmation of the bill the enquiry returns for that CAN,
     * whose Cancel pays nothing; Pay, then the payment question (TPIN where asked), pays that bill from the wallet.
     */
    private MainActivity repeatWaterFavourite(MainActivity home, List<JSONObject> favourites) throws Exception {
        String can = "212345678";
        // The remainder of hashCode by 900 lies between -899 and 899, so due lies between 100 and
        // 999; a remainder of -312, for example, would give 412.0.
        double due = 100 + Math.abs(can.hashCode() % 900), before = customer.balance;
        favourites.add(new JSONObject().put("RequestID", "8006").put("Title", "HMWSSB water bill").put("Description", "CAN " + can)
                .put("Amount", "412").put("CreatedDateTime", "14/11/2026 09:00:00").put("XMLRequestType", "PayHMWSSBBill")
                .put("XMLRequestTag", "[{\"CAN\":\"" + can + "\"},{\"Amount\":\"412\"}]"));
        // The list is shared with the server, so the favourite added above shows on this screen.
        AppDriver.tapTile(home, "Favorites");
        Favourites list = AppDriver.next(home, Favourites.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view_for_favourites);
        AppDriver.await("the water favourite", () -> rows.getChildCount() == 1);
        // The first pass cancels its confirmation; the second leaves it open for the payment after
        // the loop.
        for (boolean pay : new boolean[]{false, true}) {
            // The dialog showing before the tap, so the wait below accepts only a newer one.
            Dialog shown = AppDriver.latestDialog();
            click(rows.getChildAt(0).findViewById(R.id.BtnRepeat));
            AppDriver.await("the water bill's confirmation", () -> AppDriver.latestDialog() != shown && AppDriver.latestDialog().isShowing()
                    && AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button) != null);
            // Each repeat sends a bill enquiry with the favourite's CAN.
            assertEquals(can, app.server.last("HMWSSB_BillEnquiry").get("CAN"));
            String page = shadowOf((WebView) AppDriver.latestDialog().findViewById(R.id.imps_charges_details)).getLastLoadData().data;
            // The page shows the enquired due with two decimals, formatted in Locale.ROOT so the
            // separator is always a dot; the favourite's stored 412 is not what is checked.
            assertTrue(page, page.contains(">" + can + "</td>") && page.contains(">\u20B9" + String.format(Locale.ROOT, "%.2f", due) + "</td>"));
            if (!pay) {
                screenshotDialog("a24-water-confirmation");
                click(AppDriver.latestDialog().findViewById(R.id.custom_popup_cancel_button));
                // Runs pending main-looper work so any payment the cancel had started would
                // already show in the checks below.
                shadowOf(Looper.getMainLooper()).idle();
                assertNull(app.server.last("PayHMWSSBBill"));
                assertEquals(before, customer.balance, 0.001);
            }
        }
        // Pays from the second pass's confirmation.
        click(AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button));
        AppDriver.await("the payment question", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        SweetAlertDialog question = (SweetAlertDialog) AppDriver.latestDialog();
        // The question shows the due as the double's text, e.g. "412.0" for a due of 412.
        assertEquals("Do you want to pay \u20B9 " + due + " for the water bill?", ((TextView) question.findViewById(R.id.content_text)).getText().toString());
        // Types the TPIN only if the question shows its field, so the step passes whether or not
        // this amount asks for one.
        if (question.inputEditText.getVisibility() == View.VISIBLE) AppDriver.type(question.inputEditText, customer.tpin);
        screenshotDialog("a24-water-pay");
        click(question.findViewById(R.id.confirm_button));
        // Waits for a new SweetAlertDialog whose text starts with "Water bill paid", so the
        // payment has been answered.
        AppDriver.await("water bill paid", () -> AppDriver.latestDialog() != question && AppDriver.latestDialog() instanceof SweetAlertDialog
                && ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString().startsWith("Water bill paid"));
        assertEquals(can, app.server.last("PayHMWSSBBill").get("CAN"));
        // The amount is sent in the same text as String.valueOf(due), e.g. "412.0".
        assertEquals(String.valueOf(due), app.server.last("PayHMWSSBBill").get("Amount"));
        // A newly made order id, which starts with the customer's mobile number.
        assertTrue(app.server.last("PayHMWSSBBill").get("Order_Id").startsWith(AppDriver.MOBILE));
        assertEquals(before - due, customer.balance, 0.001);
        click(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        favourites.clear();
        MainActivity after = AppDriver.next(list, MainActivity.class);
        // The home reached next shows the balance after the payment, with the rupee sign, a space
        // and two decimals.
        assertEquals(String.format(Locale.ROOT, "\u20B9 %.2f", before - due), ((TextView) after.findViewById(R.id.tv_balance)).getText().toString());
        return after;
    }

    /**
     * Favourites > Repeat of a TSSPDCL bill (PayBill, by unique service number) and of a TSNPDCL bill (by ERO and
     * service number): each sends its bill enquiry, shows Favourites' own confirmation of the bill the enquiry returns,
     * and its Pay pays that bill once; Cancel on the confirmation pays nothing.
     */
    private MainActivity repeatElectricityFavourites(MainActivity home, List<JSONObject> favourites) throws Exception {
        // Both favourites were last month's bills (300.00); this month's dues are what the enquiries return.
        double tsspdclDue = 100 + Math.abs("223344556".hashCode() % 900), tsnpdclDue = 100 + Math.abs("40512345678".hashCode() % 900);
        // The first bill carries ERO and SCNO as well as USCNO; its enquiry is checked by USCNO,
        // and SCNO is checked on the payment after the loop.
        favourites.add(new JSONObject().put("RequestID", "8101").put("Title", "TSSPDCL bill").put("Description", "USCNO 223344556")
                .put("Amount", "300.00").put("CreatedDateTime", "14/11/2026 09:30:00").put("XMLRequestType", "PayBill")
                .put("XMLRequestTag", "[{\"ERO\":\"223\"},{\"SCNO\":\"1344556\"},{\"USCNO\":\"223344556\"},{\"Amount\":\"300.00\"}]"));
        // The second bill is keyed by SCNO and carries its own ERO, which the payment must pass
        // on.
        favourites.add(new JSONObject().put("RequestID", "8102").put("Title", "TSNPDCL bill").put("Description", "SCNO 40512345678")
                .put("Amount", "300.00").put("CreatedDateTime", "14/11/2026 09:40:00").put("XMLRequestType", "TSNPDCLPayBill")
                .put("XMLRequestTag", "[{\"ERO\":\"E405\"},{\"SCNO\":\"40512345678\"},{\"Amount\":\"300.00\"}]"));
        // A running balance, lowered by each paid due and compared after each payment.
        double balance = customer.balance;
        // Per bill: the payment request type, the enquiry request type, the key of the number and
        // the number itself.
        String[][] bills = {{"PayBill", "BillEnquiry", "USCNO", "223344556"}, {"TSNPDCLPayBill", "TSNPDCLBillEnquiry", "SCNO", "40512345678"}};
        // The list is opened once per bill from the home screen reached after the last payment.
        for (int i = 0; i < 2; i++) {
            AppDriver.tapTile(home, "Favorites");
            Favourites list = AppDriver.next(home, Favourites.class);
            RecyclerView rows = list.findViewById(R.id.recycler_view_for_favourites);
            // Paid favourites stay in the list, so both rows are there on the second pass, and row
            // i is the bill being paid.
            AppDriver.await("favourite rows", () -> rows.getChildCount() == 2);
            String[] bill = bills[i];
            // The due comes from the enquiry, not the 300.00 stored in the favourite.
            double due = i == 0 ? tsspdclDue : tsnpdclDue;
            String page = "";
            // The TSSPDCL bill's confirmation is cancelled once first.
            for (int attempt = i; attempt < 2; attempt++) {
                // The dialog before the tap, so the wait needs a newer one.
                Dialog before = AppDriver.latestDialog();
                click(rows.getChildAt(i).findViewById(R.id.BtnRepeat));
                AppDriver.await("the bill's confirmation", () -> AppDriver.latestDialog() != before && AppDriver.latestDialog().isShowing()
                        && AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button) != null);
                // Each repeat sends its bill's enquiry carrying the stored number under its key.
                assertEquals(bill[3], app.server.last(bill[1]).get(bill[2]));
                page = shadowOf((WebView) AppDriver.latestDialog().findViewById(R.id.imps_charges_details)).getLastLoadData().data;
                // The last attempt breaks before the cancel, leaving the confirmation open for
                // Pay.
                if (attempt == 1) break;
                click(AppDriver.latestDialog().findViewById(R.id.custom_popup_cancel_button));
                // Waits until the cancelled confirmation has closed, before the next repeat.
                AppDriver.await("the confirmation closed", () -> !AppDriver.latestDialog().isShowing());
                assertNull(app.server.last(bill[0]));
                assertEquals(balance, customer.balance, 0.001);
            }
            // Wallet.money formats the due as both the page and the payment request show it.
            assertTrue(page, page.contains(">" + bill[3] + "</td>") && page.contains(">\u20B9" + Wallet.money(due) + "</td>"));
            screenshotDialog("a24-" + bill[0].toLowerCase(Locale.US) + "-confirmation");
            click(AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button));
            AppDriver.await("the pay confirmation", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
            SweetAlertDialog pay = (SweetAlertDialog) AppDriver.latestDialog();
            // Types the TPIN only where the question shows its field.
            if (pay.inputEditText.getVisibility() == View.VISIBLE) AppDriver.type(pay.inputEditText, customer.tpin);
            screenshotDialog("a24-" + bill[0].toLowerCase(Locale.US) + "-pay");
            click(pay.findViewById(R.id.confirm_button));
            // Waits for the payment request, a dialog that replaced the question, and the text
            // "Electricity bill paid".
            AppDriver.await("the bill paid", () -> app.server.last(bill[0]) != null && AppDriver.latestDialog() != pay
                    && ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString().equals("Electricity bill paid"));
            assertEquals(bill[3], app.server.last(bill[0]).get(bill[2]));
            assertEquals(Wallet.money(due), app.server.last(bill[0]).get("Amount"));
            // The provider code sent with each payment: "TSE" for the first bill, "TNE" for the
            // second.
            assertEquals(i == 0 ? "TSE" : "TNE", app.server.last(bill[0]).get("Serviceprovider"));
            // The running balance drops by each paid due, so the second check includes both
            // payments.
            balance -= due;
            assertEquals(balance, customer.balance, 0.001);
            click(AppDriver.latestDialog().findViewById(R.id.confirm_button));
            // Confirming the success dialog leaves Favourites for the main screen; the next pass
            // starts from that screen.
            home = AppDriver.next(list, MainActivity.class);
        }
        // The SCNO in the first bill's tag is passed through into its payment.
        assertEquals("1344556", app.server.last("PayBill").get("SCNO"));
        // The ERO in the second bill's tag is passed through into its payment.
        assertEquals("E405", app.server.last("TSNPDCLPayBill").get("ERO"));
        // the TSNPDCL requests, sent after the TSSPDCL bill, carry no number of that bill
        assertFalse(app.server.last("TSNPDCLBillEnquiry").xml.contains("223344556"));
        // The raw request xml is searched, so the first bill's number may appear in no field of
        // the second bill's payment.
        assertFalse(app.server.last("TSNPDCLPayBill").xml.contains("223344556"));
        // Leaves the shared list empty for whatever runs next.
        favourites.clear();
        return home;
    }

    /** What the latest dialog shows, as a PNG in target/screens (a web page in it is not drawn here). */
    private static void screenshotDialog(String name) {
        // The dialog's whole window, including its frame, is drawn.
        View dialog = AppDriver.latestDialog().getWindow().getDecorView();
        // A fixed width of 480 and a height of at most 800, so the dialog draws the same way on
        // every run; the bitmap takes the measured height.
        dialog.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        dialog.layout(0, 0, 480, dialog.getMeasuredHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, dialog.getMeasuredHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // A white background under the dialog's transparent parts.
        bitmap.eraseColor(Color.WHITE);
        dialog.draw(new android.graphics.Canvas(bitmap));
        // The PNG goes into target/screens under the given name; an IOException from the stream
        // comes out as IllegalStateException so the test fails.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // laid out again by its window, where a finger taps it
        dialog.requestLayout();
        // Runs the relayout queued by requestLayout before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Favourites > Repeat of an ESSEL electricity bill: the consumer's bill is fetched anew and shown in Favourites'
     * confirmation; its Cancel pays nothing, its Pay (then "Yes, do it") pays that bill for the favourite's consumer.
     */
    private MainActivity repeatEsselFavourite(MainActivity home, List<JSONObject> favourites) throws Exception {
        // The favourite stores 1180.00, but the confirmation must show the bill fetched anew,
        // 1250.00.
        favourites.add(new JSONObject().put("RequestID", "8005").put("Title", "Electricity bill").put("Description", "ESSEL - Nagpur SCNO 410012345678")
                .put("Amount", "1180.00").put("CreatedDateTime", "14/11/2026 09:00:00").put("XMLRequestType", "ESSELUploadPayment")
                .put("XMLRequestTag", "[{\"CustomerID\":\"NG1045566\"},{\"Amount\":\"1180.00\"},{\"SCNO\":\"410012345678\"},{\"ERO\":\"E-NG\"}]"));
        double balance = customer.balance;
        AppDriver.tapTile(home, "Favorites");
        Favourites list = AppDriver.next(home, Favourites.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view_for_favourites);
        AppDriver.await("the ESSEL favourite", () -> rows.getChildCount() == 1);
        // The last confirmation shown, or null before the first; the wait below accepts only a
        // newer dialog than this.
        Dialog confirmation = null;
        for (String step : new String[]{"cancel", "pay"}) {
            Dialog before = confirmation;
            click(rows.getChildAt(0).findViewById(R.id.BtnRepeat));
            AppDriver.await("the bill's confirmation", () -> AppDriver.latestDialog() != before && AppDriver.latestDialog().isShowing()
                    && AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button) != null);
            // Each repeat fetches the bill with the favourite's ERO and SCNO.
            assertEquals("E-NG", app.server.last("ESSELGetBillDetails").get("ERO"));
            assertEquals("410012345678", app.server.last("ESSELGetBillDetails").get("SCNO"));
            String page = shadowOf((WebView) AppDriver.latestDialog().findViewById(R.id.imps_charges_details)).getLastLoadData().data;
            // 1264.75 on the page is 1250.00 plus 12.50 plus 2.25, the same sum the balance falls
            // by after the payment.
            assertTrue(page, page.contains(">NG1045566</td>") && page.contains(">410012345678</td>") && page.contains(">M Deshpande</td>")
                    && page.contains(">\u20B91250.00</td>") && page.contains(">\u20B912.50</td>") && page.contains(">\u20B91264.75</td>"));
            confirmation = AppDriver.latestDialog();
            if (step.equals("cancel")) {
                screenshotDialog("a24-essel-bill");
                click(confirmation.findViewById(R.id.custom_popup_cancel_button));
                // Two seconds of main-looper time, so a delayed payment dialog would have appeared
                // before the checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                // After the cancel neither the confirmation nor any SweetAlertDialog may be
                // showing.
                assertTrue(!confirmation.isShowing() && !(AppDriver.latestDialog() instanceof SweetAlertDialog));
                assertNull(app.server.last("ESSELUploadPayment"));
                assertEquals(balance, customer.balance, 0.001);
            }
        }
        // Pays from the second pass's confirmation, kept in the variable.
        click(confirmation.findViewById(R.id.custom_popup_confirm_button));
        AppDriver.await("the pay question", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        // The question shows the bill amount only, as the double's text "1250.0", without charges.
        assertEquals("Do you want to pay ₹ 1250.0 for this bill?", ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString());
        screenshotDialog("a24-essel-pay-question");
        Dialog question = AppDriver.latestDialog();
        click(question.findViewById(R.id.confirm_button));
        // Waits also for a balance enquiry and a lower balance, so the wallet has been debited
        // before the checks.
        AppDriver.await("the bill paid", () -> AppDriver.latestDialog() != question && AppDriver.latestDialog() instanceof SweetAlertDialog
                && AppDriver.latestDialog().isShowing() && app.server.last("Balance_Enquiry") != null && customer.balance < balance);
        assertEquals("Bill paid successfully", ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString());
        screenshotDialog("a24-essel-paid");
        assertEquals("NG1045566", app.server.last("ESSELUploadPayment").get("CustomerID"));
        assertEquals("410012345678", app.server.last("ESSELUploadPayment").get("SCNO"));
        assertEquals("E-NG", app.server.last("ESSELUploadPayment").get("ERO"));
        // The payment sends the fetched amount 1250.00, not the favourite's 1180.00.
        assertEquals("1250.00", app.server.last("ESSELUploadPayment").get("Amount"));
        // The balance falls by the whole 1264.75 total shown on the page.
        assertEquals(balance - 1250 - 12.5 - 2.25, customer.balance, 0.001);
        click(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // The payment leaves the app on Favourites: its Up arrow goes back home.
        androidx.appcompat.widget.Toolbar bar = list.findViewById(R.id.toolbar);
        // The toolbar's ImageButton child is its Up button; tapping it must finish Favourites.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof android.widget.ImageButton) click(bar.getChildAt(i));
        assertTrue(list.isFinishing());
        favourites.clear();
        // Favourites is finishing, so the home passed in is the screen the test continues from.
        return home;
    }

    @Test
    public void a25_olderDrawerHomeFromTheAepsScreen() throws Exception {
        // The agent's only statement row, checked at the end through the Mini statement cell.
        app.server.wallet.post(app.server.wallet.customers.get(AppDriver.AGENT), 300, "Cash deposit");
        // an agent of wallet type 1, whose older home has the "Mini statement" cell (type 4's shows "Coming soon")
        app.server.wallet.customers.get(AppDriver.AGENT).values.put("WalletTypeID", "1");
        // The agent logs in with the wallet type already set.
        MainActivity home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
        AppDriver.tapTile(home, "AEPS");
        AadhaarEnabledPaymentSystem aeps = AppDriver.next(home, AadhaarEnabledPaymentSystem.class);
        // Back on the AEPS screen opens the older drawer home MainActiv, not the new main screen.
        aeps.onBackPressed();
        MainActiv older = AppDriver.next(aeps, MainActiv.class);
        // The older home shows HomeFragment in flContent.
        assertTrue(older.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof HomeFragment);
        // Changed on the server after login, so the figure shown must come from the refresh.
        app.server.wallet.customers.get(AppDriver.AGENT).balance = 4321;
        AppDriver.tap(older.findViewById(R.id.refreshbalance));
        GlobalClass gv = (GlobalClass) older.getApplication();
        AppDriver.await("new balance", () -> gv.getBalance() == 4321);
        // The older home's balance text must end with two decimals, "4321.00".
        assertTrue(((TextView) older.findViewById(R.id.balance)).getText().toString().endsWith("4321.00"));
        AppDriver.screenshot(older, "a25_older_home");
        AppDriver.tapText(older.findViewById(R.id.grid), "Favorites");
        // The Favorites cell starts the Favourites screen.
        assertEquals(Favourites.class.getName(), started(older).getComponent().getClassName());
        // The "Mini statement" cell: the agent's own rows, under the keys the statement screen reads.
        AppDriver.tapText(older.findViewById(R.id.grid), "Mini statement");
        WalletStatement statement = AppDriver.next(older, WalletStatement.class);
        // The mini statement request sends an empty From_Date.
        assertEquals("", app.server.last("Statement").get("From_Date"));
        RecyclerView rows = statement.findViewById(R.id.recycler_view_for_walletStatement);
        AppDriver.await("the statement rows", () -> rows.getChildCount() == 1);
        // The row's description is read from tvTrxnDesc, the key the statement screen fills.
        assertEquals("Cash deposit", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTrxnDesc)).getText().toString());
        AppDriver.screenshot(statement, "a25_mini_statement");
    }

    @Test
    public void a25_olderHomeCbsAccountCell() {
        // Wallet type 1, so the older home is reached the same way as in the test above.
        app.server.wallet.customers.get(AppDriver.AGENT).values.put("WalletTypeID", "1");
        MainActivity home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
        AppDriver.tapTile(home, "AEPS");
        AadhaarEnabledPaymentSystem aeps = AppDriver.next(home, AadhaarEnabledPaymentSystem.class);
        aeps.onBackPressed();
        MainActiv older = AppDriver.next(aeps, MainActiv.class);
        AppDriver.tapText(older.findViewById(R.id.grid), "CBS Account");
        // The cell starts CBSMainActivity.
        assertEquals(CBSMainActivity.class.getName(), started(older).getComponent().getClassName());
    }

    @Test
    public void a23_checkForUpdatesOnTheCurrentVersion() {
        MainActivity home = app.startAndLogin();
        shadowOf(home).clickMenuItem(R.id.About);
        AboutActivity about = AppDriver.next(home, AboutActivity.class);
        click(about.findViewById(R.id.onClickCheckUpdate));
        // The condition holds only once the latest Version_Check is a different request from the
        // one at index 1 of all received requests, i.e. once the tap has sent its own check, and a
        // dialog is showing.
        AppDriver.await("update check", () -> app.server.last("Version_Check") != app.server.received.get(1) && AppDriver.latestDialog() != null);
        // The answer for the current version is shown in the dialog's content text.
        assertEquals("You have the latest version of the app", ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString());
    }

    @Test
    public void a6_otpFieldAsksForAValidOtp() {
        LoginScreen login = app.startToLogin();
        // The mobile number is typed first, so the forgot-password screen is reached for that
        // number.
        AppDriver.type(login.findViewById(R.id.mobile), AppDriver.MOBILE);
        click(login.findViewById(R.id.forgot_password));
        ForgotPassOtp otp = AppDriver.next(login, ForgotPassOtp.class);
        // A three-digit OTP, which the field refuses.
        AppDriver.type(otp.findViewById(R.id.etForgot_pass_otp), "123");
        click(otp.findViewById(R.id.btnFPOtp));
        // The refusal is the layout's error text, and the form is not sent.
        assertEquals("Enter a valid OTP", ((TextInputLayout) otp.findViewById(R.id.input_layout_fp_mob_otp)).getError().toString());
    }

    @Test
    public void d39_ncmcRowWithoutAnOrderShowsItsDetails() throws Exception {
        Wallet.Customer holder = app.server.wallet.customers.get("9123456780");
        // Sets the NCMC password the login below uses.
        holder.values.put("ncmcPassword", "Card1234");
        // The holder's only statement row, a debit of 40.
        app.server.wallet.post(holder, -40, "Metro ride");
        LoginScreen login = app.startToLogin();
        // The NCMC radio button switches the login form to the NCMC mobile field.
        click(login.findViewById(R.id.ncmc_rb));
        // The number is typed with a leading "+".
        AppDriver.type(login.findViewById(R.id.mobile_ncmc), "+9123456780");
        click(login.findViewById(R.id.login));
        // The first Login tap only shows the password field; the second one logs in.
        AppDriver.await("the password field", () -> login.findViewById(R.id.input_layout_password).isShown());
        AppDriver.type(login.findViewById(R.id.pass), "Card1234");
        click(login.findViewById(R.id.login));
        NCMCHomeActivity home = AppDriver.next(login, NCMCHomeActivity.class);
        AppDriver.tapText(home.getWindow().getDecorView(), "Mini statement");
        NCMCStatementActivity statement = AppDriver.next(home, NCMCStatementActivity.class);
        RecyclerView rows = statement.findViewById(R.id.recycler_view_for_walletStatement);
        AppDriver.await("the statement rows", () -> rows.getChildCount() == 1);
        // The row has no order id, so it opens TransactionStatus with its stored details.
        click(rows.getChildAt(0).findViewById(R.id.cvWalletStatement));
        TransactionStatus details = AppDriver.next(statement, TransactionStatus.class);
        assertEquals("Metro ride", ((TextView) details.findViewById(R.id.tv_transdescriptionText)).getText().toString());
        assertEquals("Debit", ((TextView) details.findViewById(R.id.tv_transTypeText)).getText().toString());
        // The amount is shown with the rupee sign and two decimals, with no space.
        assertEquals("₹40.00", ((TextView) details.findViewById(R.id.tv_transAmountText)).getText().toString());
        AppDriver.screenshot(details, "d39_ncmc_row_details");
    }

    @Test
    public void m15_validateMmidFromTheImpsMenu() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Money transfer");
        FundTransferNew transfers = AppDriver.next(home, FundTransferNew.class);
        // The IMPS cell of the money transfer grid opens Imps_new, whose own grid holds Validate
        // MMID.
        AppDriver.tapText(transfers.findViewById(R.id.imps_grid), "IMPS");
        Imps_new imps = AppDriver.next(transfers, Imps_new.class);
        AppDriver.tapText(imps.findViewById(R.id.imps_grid), "Validate MMID");
        ValidateMMID validate = AppDriver.next(imps, ValidateMMID.class);
        AppDriver.type(validate.findViewById(R.id.etvalidatemmid), "9001234");
        click(validate.findViewById(R.id.acbValidateMMMID));
        // Waits for both the request and the SweetAlertDialog with the answer.
        AppDriver.await("the validation", () -> app.server.last("Validate_MMID") != null && AppDriver.latestDialog() instanceof SweetAlertDialog);
        // The typed MMID is sent unchanged.
        assertEquals("9001234", app.server.last("Validate_MMID").get("MMID"));
        assertEquals("MMID is valid", ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString());
    }

    @Test
    public void a26_dailyUsageCap() {
        MainActivity home = app.startAndLogin();
        // The usage cap button is on the profile fragment, which must be built first.
        openProfile(home);
        click(home.findViewById(R.id.newbtnUsageCap));
        UsageCapUtility cap = AppDriver.next(home, UsageCapUtility.class);
        // Turning the switch on opens the dialog that asks for the count and the amount.
        click(cap.findViewById(R.id.switch1));
        Dialog amounts = AppDriver.latestDialog();
        AppDriver.type(amounts.findViewById(R.id.edittext1), "5");
        AppDriver.type(amounts.findViewById(R.id.edittext2), "2000");
        click(amounts.findViewById(R.id.btn_confirm_button));
        // Waits until the server has stored the cap as enabled; the count and amount are stored as
        // the typed text.
        AppDriver.await("cap set", () -> "1".equals(customer.values.get("UsageCapEnabled")));
        assertEquals("5", customer.values.get("UsageCapCount"));
        assertEquals("2000", customer.values.get("UsageCapAmount"));
    }

    @Test
    public void a26_usageCapRefusesAZeroCount() {
        MainActivity home = app.startAndLogin();
        openProfile(home);
        click(home.findViewById(R.id.newbtnUsageCap));
        UsageCapUtility cap = AppDriver.next(home, UsageCapUtility.class);
        click(cap.findViewById(R.id.switch1));
        Dialog amounts = AppDriver.latestDialog();
        // A zero count, which must not be accepted.
        AppDriver.type(amounts.findViewById(R.id.edittext1), "0");
        AppDriver.type(amounts.findViewById(R.id.edittext2), "2000");
        click(amounts.findViewById(R.id.btn_confirm_button));
        // The dialog stays open after the refusal.
        assertTrue(amounts.isShowing());
        // The latest cap request is still the one that read the cap, so the refused count sent no
        // new setting.
        assertEquals("GetUsageCap", app.server.last("Set_Account_Holder_UsageCap").get("Statement"));
    }

    @Test
    public void a26_standingInstructionsList() throws Exception {
        // One stored instruction, kept in a mutable list under "autopay".
        customer.values.put("autopay", new ArrayList<>(List.of(new JSONObject().put("RequestID", "7001")
                .put("Description", "Electricity bill").put("ServiceProvider", "TSSPDCL").put("AutoPay", true).put("Reminder", false))));
        MainActivity home = app.startAndLogin();
        openProfile(home);
        click(home.findViewById(R.id.btnDisableSI));
        // The button starts the standing instruction screen.
        assertEquals(Standinginstruction.class.getName(), started(home).getComponent().getClassName());
        // Fetching the list sends Statement "Get".
        assertEquals("Get", app.server.last("AutoPay_Reminders_Request").get("Statement"));
    }

    @Test
    public void a26_screenLockOnAndOff() {
        ShadowKeyguardManager keyguard = shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE));
        // A secure keyguard, so the app asks for the device credential by starting a screen for a
        // result.
        keyguard.setIsKeyguardSecure(true);
        keyguard.setIsDeviceSecure(true);
        MainActivity home = app.startAndLogin();
        GlobalClass gv = (GlobalClass) home.getApplication();
        openProfile(home);
        click(home.findViewById(R.id.btnScreenlock));
        // The credential prompt started for a result; its intent is needed to return the result to
        // the right request.
        Intent prompt = shadowOf(home).getNextStartedActivityForResult().intent;
        // Hands back RESULT_OK as if the user had passed the prompt, which turns the lock on.
        shadowOf(home).receiveResult(prompt, Activity.RESULT_OK, null);
        assertTrue(gv.getScreenLockEnabled());
        // The lock is tied to the logged-in customer's mobile number.
        assertEquals(AppDriver.MOBILE, gv.getScreenLockMobileNumber());
        click(home.findViewById(R.id.btnScreenlock));
        // The second tap goes through the same prompt and turns the lock off.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(false, gv.getScreenLockEnabled());
    }

    /**
     * Opens the Account tab and waits until the profile fragment has its view, since the tests
     * then look up its buttons.
     */
    static void openProfile(MainActivity home) {
        AppDriver.tapText(home.findViewById(R.id.navigation), "Account");
        AppDriver.await("profile", () -> content(home) instanceof ProfileFragment && content(home).getView() != null);
    }

    /**
     * The server's list of this customer's notifications.
     */
    @SuppressWarnings("unchecked")
    List<JSONObject> notes() {
        // computeIfAbsent stores a new empty list on first use, so later adds go into the list
        // that stays in the customer's values.
        return (List<JSONObject>) customer.values.computeIfAbsent("notifications", k -> new ArrayList<JSONObject>());
    }

    /**
     * Adds one notification record; read is "0" for unread and "1" for read, the values the tests
     * compare against.
     */
    void notification(String id, String text, String read) throws Exception {
        notes().add(new JSONObject().put("NotificationID", id).put("Notification", text)
                .put("InsertDatetime", "14/12/2026 10:00:00").put("ReadNotification", read));
    }

    /** Touches a date field and accepts today's date in the picker it opens. */
    static void pickToday(View field) {
        // The field opens the date picker, taken as the latest dialog.
        AppDriver.tap(field);
        // The picker is an AlertDialog, so its positive button accepts the date it shows.
        click(((AlertDialog) AppDriver.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Waits for the activity to start another screen. */
    static Intent started(Activity activity) {
        // A one-element array, so the lambda can keep the intent it finds.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so this waits for the next start
        // and hands that intent back.
        AppDriver.await("a started screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The fragment in R.id.content, where the bottom tabs put theirs.
     */
    static Fragment content(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static void click(View view) {
        // A missing view fails here with an assertion rather than deeper inside the tap.
        assertNotNull(view);
        AppDriver.tap(view);
    }

    /**
     * Reads the started intent at once, without waiting, for taps that start screens directly;
     * started waits instead.
     */
    static String startedBy(Activity activity) {
        // Consumes the intent, so each call sees the next screen started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent.getComponent().getClassName();
    }

    /** The grid cell or row (a direct child of the list) that shows the text. */
    static View withText(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        // Null when no row shows the text; click then fails on its null check.
        return null;
    }

    /**
     * Searches the view and its children depth first for a text view whose whole text equals the
     * given text; a partial match does not count.
     */
    static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        // False also for a view that is neither a text view nor a group.
        return false;
    }
}
