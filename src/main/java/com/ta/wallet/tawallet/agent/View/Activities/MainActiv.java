/*
 * Hosts the main screen: a toolbar, a navigation drawer whose header shows the user's name, mobile
 * and email from the application-wide GlobalClass, and a content frame whose fragment is swapped
 * through replaceFragment. onCreate builds the drawer, localizes each drawer item title, shows the
 * home fragment on a fresh start and then reacts to extras on the launching intent, such as
 * payment results and feedback confirmations. An inactivity timer runs on a Handler: each user
 * interaction reposts logoutRunnable, which shows a session-expired dialog if it is allowed to
 * fire. The static firstResume and lifecycleState flags are shared across instances and decide
 * when a resume restarts that timer after the activity was paused and stopped.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.Badge.BadgeHelper;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.UserPreferences;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.KycUpgradeSelectionActivity;
import com.ta.wallet.tawallet.agent.View.Fragments.HomeFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.ProfileFragment;

import java.util.List;

public class MainActiv extends AppCompatActivity

{
    /**
     * Static, so shared by every instance: true until the first onAppResumed, and set back to true
     * by view_stopped when a stop follows a pause, so the next resume restarts the inactivity
     * timer.
     */
    private static boolean firstResume = true;
    /**
     * Holds "resumed" or "paused"; written by onAppResumed and onAppPaused and read in
     * view_stopped, which relies on onPause having set it before onStop runs.
     */
    private static String lifecycleState;
    /**
     * Set in onCreateOptionsMenu; the drawer's default branch passes this field to
     * setMenuItemsVisible, so that branch relies on the options menu already existing.
     */
    public Menu menu;
    NavigationView navigationView;
    ActionBarDrawerToggle drawerToggle;
    GlobalClass globalClass;
    CustomTextView nameText;
    CustomTextView mobileText;
    CustomTextView emailText;
    UserPreferences sessionManager;
    Toast toast;
    Intent launchIntent;
    ImageView homeImage;
    /**
     * Set to "0" when the home fragment is shown on a fresh start.
     */
    String selectedPosition = "";
    /**
     * Makes exiting a two-tap action: set by the first back press on the root screen and cleared
     * 2000 ms later by a posted Runnable.
     */
    boolean backPressedOnce = false;
    WalletDialogHelper appHelper = new WalletDialogHelper();
    ActivityNavigator requestSender = new ActivityNavigator();
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private final int timeoutMinutes = 10;
    /**
     * Number drawn on the toolbar notification icon; changes go through setNotificationCount so
     * the options menu is rebuilt with the new value.
     */
    private int badgeCount = 0;
    /**
     * Used only to post and remove logoutRunnable; its handleMessage ignores any message.
     */
    private final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    /**
     * Dismissed in onPause and onStop whenever it is not null.
     */
    SweetAlertDialog sweetAlert = null;

    /**
     * Called from onResume before super.onResume. Restarts the inactivity timer only on the first
     * resume after launch or after a pause followed by a stop; other resumes keep the timer that
     * onUserInteraction has been resetting.
     */
    public void onAppResumed(Activity act) {
        if (firstResume) {
            resetDisconnectTimer();

        }
        firstResume = false;
        lifecycleState = "resumed";

    }

    /**
     * Static, so it can only record the state; onPause calls it before super.onPause.
     */
    public static void onAppPaused(Activity act) {
        lifecycleState = "paused";
    }

    /**
     * Each swap uses the tag "myFragment", which onResume uses to find a ProfileFragment, and is
     * added to the back stack that onBackPressed and handleNavigationItem later pop.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment, "myFragment").addToBackStack(null).commit();
    }

    /**
     * Posted by resetDisconnectTimer; it runs only if no user interaction has reposted it within
     * the timeout. Skipped while the activity is finishing so no dialog is shown on a closing
     * window.
     */
    private final Runnable logoutRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!isFinishing()) {
                    appHelper.showSessionDialog(MainActiv.this, appHelper.getLocalizedString("sessionExpired", MainActiv.this), appHelper.getLocalizedString("reLoginToRenew", MainActiv.this), appHelper.getLocalizedString("clickAgainToLogin", MainActiv.this), 95);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Routes every drawer item tap to handleNavigationItem; returning true marks the item as
     * handled so the drawer shows it as selected.
     */
    private void setNavigationListener(NavigationView nvDrawer) {
        // Set a listener that will be notified when a menu item is selected.
        nvDrawer.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(final MenuItem menuItem) {

                        handleNavigationItem(menuItem);
                        return true;
                    }
                });
    }

    /**
     * invalidateOptionsMenu makes the system call onCreateOptionsMenu again, which redraws the
     * badge with the stored count.
     */
    private void setNotificationCount(int badgeCount) {
        this.badgeCount = badgeCount;
        invalidateOptionsMenu();
    }

    /**
     * Returns false only when some process with foreground importance lists this app's package in
     * pkgList; if no such entry is found, including when the list is empty, it reports background.
     */
    private boolean isAppIsInBackground(Context context) {
        boolean inBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        inBackground = false;
                    }
                }
            }
        }
        return inBackground;
    }

    /**
     * Shows or hides every item of the given menu, then sets the home image: flag1 0 hides it, 1
     * shows it, and any other value leaves it as it was.
     */
    public void setMenuItemsVisible(Menu menu, boolean flag, int flag1) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(flag);
        }
        if(flag1 == 0){
            homeImage.setVisibility(View.GONE);
        }else if(flag1 == 1){
            homeImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads launchIntent, so that field must be set first, as onCreate does. Each check is
     * independent, so an intent carrying both a feedback and an issue extra shows two dialogs.
     */
    public void handleIncomingIntent() {
        int ccAvenueStatus = launchIntent.getIntExtra("CCAvenueTransStatus", -1);
        String ccAvenueStatusMsg = launchIntent.getStringExtra("CCAvenueTransStatusText");
        int payUStatus = launchIntent.getIntExtra("PayUTransStatus", -1);
        String payUStatusMsg = launchIntent.getStringExtra("PayUTransStatusText");
        String feedBackMsg = launchIntent.getStringExtra("feedbackmsg");
        String issueMsg = launchIntent.getStringExtra("issuemsg");
        String beaconNearBy = launchIntent.getStringExtra("beaconIntent");
        if (feedBackMsg != null)

        {
            appHelper.showAlertMessage(this, appHelper.getLocalizedString("feedbackSubmittedSuccess", this), "");

        }
        if (issueMsg != null)

        {
            appHelper.showAlertMessage(this, appHelper.getLocalizedString("issueSubmittedSuccess", this), "");
        }
        if (ccAvenueStatusMsg != null) {
            // For both gateways the message extra alone decides whether anything happens: the
            // request is sent whatever the status, and only status 0 (error dialog) or 1 (success
            // dialog) shows a message, so the default -1 shows nothing.
            new ActivityNavigator().sendRequest(12, this);
            switch (ccAvenueStatus) {
                case 0:
                    // Error
                    appHelper.showErrorDialog(this, appHelper.getLocalizedString("failure", this), ccAvenueStatusMsg);
                    break;
                case 1:
                    // Success
                    appHelper.showAlertMessage(this, appHelper.getLocalizedString("success", this), ccAvenueStatusMsg);
                    break;
            }
        }
        if (payUStatusMsg != null) {
            new ActivityNavigator().sendRequest(12, this);
            switch (payUStatus) {
                case 0:
                    // Error
                    appHelper.showErrorDialog(this, appHelper.getLocalizedString("failure", this), payUStatusMsg);
                    break;
                case 1:
                    // Success
                    appHelper.showAlertMessage(this, appHelper.getLocalizedString("success", this), payUStatusMsg);
                    break;
            }
        }
        // Same dialog that onCreate shows for a beacon id held in GlobalClass, here driven by the
        // intent extra instead.
        if (beaconNearBy != null) {
            appHelper.showWarningDialog(this, appHelper.getFormattedString("beaconNearBy", this, beaconNearBy.trim()) , appHelper.getFormattedString("shopAndPayText", this, getString(R.string.app_name)), R.drawable.merchantpayicon72);
        }
    }

    /**
     * Request code 2 opens the contact picker with request code 1, so a code 2 result chains into
     * a pick whose result comes back here as case 1.
     */
    @Override
    public void onActivityResult(
            int reqCode,
            int resultCode,
            Intent data
    ) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (1):
                if (resultCode == RESULT_OK) {
                    // data is read only after resultCode is RESULT_OK.
                    Uri contactData = data.getData();
                    // managedQuery ties the cursor to this activity's lifecycle; the first row is
                    // the picked contact.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id =
                                c.getString(
                                        c.getColumnIndex(ContactsContract.Contacts._ID));
                        String contactName =
                                c.getString(c.getColumnIndex(
                                        ContactsContract.Contacts.DISPLAY_NAME));
                        String num =
                                appHelper.lookupContactMobile(id, this);
                        appHelper.lookupContactName(contactName, this);

                        num.equalsIgnoreCase("0");
                    }
                }
                break;
            case (2):
                Intent intent =
                        new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * With more than one entry on the back stack, it pops back toward the first entry and
     * re-selects the home drawer item; otherwise the first press only shows a toast and a second
     * press within 2000 ms finishes the activity. The drawer is closed in both cases.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        drawerLayout.closeDrawers();
        if (fm.getBackStackEntryCount() > 1) {
            fm.getBackStackEntryCount();
            navigationView.getMenu().getItem(0).setChecked(true);
            setTitle(appHelper.getLocalizedString("home", this));
            // Pops the back stack entry whose id is 1 and every entry above it; entries below it
            // stay.
            fm.popBackStack(1, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        } else {

            if (backPressedOnce) {
                finish();
            } else {
                backPressedOnce = true;
                toast = Toast.makeText(this, appHelper.getLocalizedString("clickAgainToExit", this), Toast.LENGTH_SHORT);
                toast.show();

                // Clears the flag after 2000 ms, so a slower second press again only shows the
                // toast.
                new Handler().postDelayed(new Runnable() {
                    @Override

                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here: globalClass must be assigned before refreshNotificationCount and the
     * header texts read it, the toolbar must be the action bar before createDrawerToggle uses it,
     * and launchIntent is set just before handleIncomingIntent reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activ);

        homeImage = (ImageView) findViewById(R.id.ivhomeimage);
        globalClass = (GlobalClass) getApplicationContext();
        globalClass.setLaunchFlag(appHelper.getLocalizedString("no", this));



        refreshNotificationCount();

        sessionManager = new UserPreferences(this);
        // Stores the mobile number and session key held in GlobalClass into preferences; onDestroy
        // clears that session again.
        sessionManager.createLoginSession(globalClass.getMobileNumber(), globalClass.getSessionKey());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = createDrawerToggle();
        drawerLayout.setDrawerListener(drawerToggle);

        ActionBar ab = getSupportActionBar();
        // The up indicator is replaced by a menu icon; taps on it reach onOptionsItemSelected as
        // android.R.id.home and open the drawer.
        ab.setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
        ab.setDisplayHomeAsUpEnabled(true);

        navigationView = (NavigationView) findViewById(R.id.nvView);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The header is inflated separately and added with addHeaderView; its text views are kept
        // in fields so onResume can refresh name and email.
        View customView = inflater.inflate(R.layout.nav_header, null);

        emailText = (CustomTextView) customView.findViewById(R.id.nav_header_email);
        mobileText = (CustomTextView) customView.findViewById(R.id.nav_header_mobile);
        nameText = (CustomTextView) customView.findViewById(R.id.nav_header_name);
        emailText.setText(globalClass.getEmail());
        mobileText.setText(globalClass.getMobileNumber());
        nameText.setText(globalClass.getName());
        // Add the custom view
        navigationView.addHeaderView(customView);

        setNavigationListener(navigationView);
        // Drawer titles come from the helper's localized strings rather than from the menu
        // resource, so they follow the chosen language.
        navigationView.getMenu().findItem(R.id.homeofapp).setTitle(appHelper.getLocalizedString("home", this));
        navigationView.getMenu().findItem(R.id.languageSelect).setTitle(appHelper.getLocalizedString("newLanguage", this));
        navigationView.getMenu().findItem(R.id.profile).setTitle(appHelper.getLocalizedString("profile", this));
        navigationView.getMenu().findItem(R.id.inviteFriends).setTitle(appHelper.getLocalizedString("inviteFriends", this));
        navigationView.getMenu().findItem(R.id.get_notification).setTitle(appHelper.getLocalizedString("notification", this));
        navigationView.getMenu().findItem(R.id.loadMoney).setTitle(appHelper.getLocalizedString("loadMoney", this));
        navigationView.getMenu().findItem(R.id.ministmt).setTitle(appHelper.getLocalizedString("miniStmt", this));
        navigationView.getMenu().findItem(R.id.upgradewallet).setTitle(appHelper.getLocalizedString("upgradeWallet", this));
        navigationView.getMenu().findItem(R.id.Help).setTitle(appHelper.getLocalizedString("helpFAQ", this));
        navigationView.getMenu().findItem(R.id.About).setTitle(appHelper.getLocalizedString("aboutWallet", this));
        navigationView.getMenu().findItem(R.id.logout).setTitle(appHelper.getLocalizedString("logOut", this));


        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, so adding another HomeFragment would stack a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(new HomeFragment(this));
            navigationView.getMenu().getItem(0).setChecked(true);
            selectedPosition = "0";
        }

        String beaconIntent = globalClass.getBeaconId();
        // A non-blank beacon id held in GlobalClass shows the nearby-merchant dialog once;
        // clearing the id stops it from showing again on the next onCreate.
        if (beaconIntent.trim().length() > 0) {
            appHelper.showWarningDialog(this, appHelper.getFormattedString("beaconNearBy", this, beaconIntent.trim()) , appHelper.getFormattedString("shopAndPayText", this, getString(R.string.app_name)), R.drawable.merchantpayicon72);
            globalClass.setBeaconId("");
        }

        launchIntent = getIntent();
        if (launchIntent != null) {
            handleIncomingIntent();
        }

    }

    /**
     * Returns the first non-null, visible fragment in getFragments order, or null when none is
     * visible.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Runs on first display and again after each invalidateOptionsMenu. The notification icon must
     * be a LayerDrawable for BadgeHelper; any exception there is swallowed, so the menu still
     * shows, just without a badge.
     */
    @Override
    public boolean onCreateOptionsMenu(
            Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        this.menu = menu;
        try

        {
            LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.notification)
                    .getIcon();
            BadgeHelper.setBadgeCount(
                    this, icon, badgeCount);
        } catch (Exception e) {
        }

        // An int extra "update" equal to 1 on the launching intent swaps the Update item's icon; a
        // missing extra defaults to 0 and leaves it unchanged.
        int newUpdates = this.getIntent().getIntExtra("update",0);
        if(newUpdates == 1){
            this.menu.findItem(R.id.Update).setIcon(R.drawable.new_updatee);
        }

        return true;
    }

    /**
     * Clears the stored login session and the tpin popup status when the activity is destroyed,
     * using a fresh UserPreferences rather than the field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserPreferences sessionManager = new UserPreferences(this);
        sessionManager.clearSession();
        sessionManager.setTpinPopupStatus("");
    }

    /**
     * Handled ids return true at once; any other item goes to the drawer toggle and then to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(
            MenuItem item) {
        switch (item.getItemId()) {
            case R.id.languageSelection:
                appHelper.showLanguageChooser(MainActiv.this);
                return true;
            case R.id.refreshbal:
                requestSender.sendRequest(12, this);

                return true;
            case R.id.notification:
                startActivity(new Intent(MainActiv.this, Notifications.class));
                return true;
            case R.id.Update:
                requestSender.sendRequest(19, this);
                return true;
            case android.R.id.home:
                // Open the navigation drawer
                drawerLayout.openDrawer(Gravity.START);
                return true;
        }

        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void refreshNotificationCount() {
        setNotificationCount(globalClass.getNotificationCount());
    }

    /**
     * Home and logout first make HomeFragment the content unless it is already visible; their
     * early returns skip the common tail that checks the item, sets the title and closes the
     * drawer. The other items start an activity or send a request and then run that tail.
     */
    public void handleNavigationItem(
            MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.homeofapp:
                if (getVisibleFragment() instanceof HomeFragment) {
                    drawerLayout.closeDrawers();
                    return;
                } else {
                    // Pops the entry with id 0 and every entry above it, then pushes a fresh
                    // HomeFragment.
                    getSupportFragmentManager().popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    replaceFragment(new HomeFragment(this));
                }
                break;
            case R.id.logout:
                // When this branch does not return early, the tail below replaces this title with
                // the app name.
                setTitle(appHelper.getLocalizedString("home", this));
                if (getVisibleFragment() instanceof HomeFragment) {
                    drawerLayout.closeDrawers();
                    appHelper.showConfirmActionDialog(this, appHelper.getLocalizedString("wantToLogout", this), 9);
                    return;
                } else {
                    getSupportFragmentManager().popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Fragment fragment = new HomeFragment(this);
                    appHelper.showConfirmActionDialog(this, appHelper.getLocalizedString("wantToLogout", this), 9);
                    replaceFragment(fragment);
                }

                break;
            case R.id.languageSelect:
                startActivity(new Intent(this, ChooseLanguageActivity.class));
                break;
            case R.id.profile:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.inviteFriends:
                startActivity(new Intent(this, InviteFriends.class));
                break;
            case R.id.get_notification:
                startActivity(new Intent(this, Notifications.class));
                break;
            case R.id.Help:
                startActivity(new Intent(this, HelpFAQActivity.class));
                break;
            case R.id.loadMoney:
                startActivity(new Intent(this, LoadMoney.class));
                break;
            case R.id.upgradewallet:
                startActivity(new Intent(this, KycUpgradeSelectionActivity.class));
                break;
            case R.id.About:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.ministmt:
                requestSender.sendRequest(11, this);
                break;
            default:
                // Makes every options menu item and the home image visible; uses the menu field,
                // so it relies on onCreateOptionsMenu having run.
                new HomeFragment(this);
                setMenuItemsVisible(menu,true,1);
                break;
        }

        // Highlight the selected item
        menuItem.setChecked(true);
        // Set action bar title
        setTitle(getResources().getString(R.string.app_name));
        // Close the navigation drawer
        drawerLayout.closeDrawers();

    }

    /**
     * Builds the toggle bound to the toolbar; its onDrawerSlide hides the soft keyboard whenever
     * the drawer moves, so an open keyboard does not stay on screen over the drawer.
     */
    private ActionBarDrawerToggle createDrawerToggle() {
        return new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            public void hideKeyboard(boolean toggle, MainActiv mActivity) {
                View view = mActivity.getWindow().getCurrentFocus();
                // Nothing to hide when no view in the window has focus.
                if (toggle && view != null) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            @Override
            public void onDrawerSlide(View view, float slideOffset) {

                hideKeyboard(true, MainActiv.this);

            }
        };

    }

    @Override
    protected void onPause() {
        // onAppPaused runs first so lifecycleState is "paused" before onStop calls view_stopped.
        onAppPaused(this);
        super.onPause();
        if (sweetAlert != null)
            sweetAlert.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        // onAppResumed runs before super.onResume.
        onAppResumed(this);
        super.onResume();


        refreshNotificationCount();

        // Name and email are re-read from GlobalClass on every resume so edits made on other
        // screens show in the drawer header and, when it is visible, in the profile fragment.
        if (getVisibleFragment() instanceof ProfileFragment) {
            try {

                // Looks the fragment up by the shared "myFragment" tag; any failure, such as that
                // tag belonging to another fragment type, is swallowed and only the header is
                // refreshed.
                ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag("myFragment");

                profileFragment.profileNameText.setText(globalClass.getName());
                profileFragment.profileEmailText.setText(globalClass.getEmail());
            } catch (Exception e) {
            }
        }
        emailText.setText(globalClass.getEmail());
        nameText.setText(globalClass.getName());
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Records in preferences that the main activity has started.
        sessionManager.setMainActivity(true);
    }

    @Override
    protected void onStop() {
        // view_stopped runs before super.onStop so it sees the state left by onPause.
        view_stopped(this);
        super.onStop();
        if (sweetAlert != null)
            sweetAlert.dismiss();

    }

    @Override
    public void onUserInteraction() {
        // Every touch or key event restarts the inactivity countdown.
        resetDisconnectTimer();
    }

    public void stopDisconnectTimer() {
        timerHandler.removeCallbacks(logoutRunnable);
    }

    public void resetDisconnectTimer() {
        // Removing first keeps at most one logout pending. The delay in milliseconds is parsed
        // from the localized string "inactiviyTimeOut"; non-numeric text makes Long.parseLong
        // throw NumberFormatException.
        timerHandler.removeCallbacks(logoutRunnable);
        timerHandler.postDelayed(logoutRunnable, Long.parseLong(appHelper.getLocalizedString("inactiviyTimeOut", this)));
    }

    //Lifecycle

    public void view_stopped(Activity act) {
        // Stops the timer only when this app's process still has foreground importance, for
        // example when another of its activities covers this one; a stop while the app is in the
        // background leaves the timer running. A stop that follows onPause also sets firstResume,
        // so the next onAppResumed restarts the timer.
        boolean vKillMe;
        vKillMe = isAppIsInBackground(act);

        if (!vKillMe)
            stopDisconnectTimer();

        if (lifecycleState.equals("paused")) {
            firstResume = true;
        }

    }

}
