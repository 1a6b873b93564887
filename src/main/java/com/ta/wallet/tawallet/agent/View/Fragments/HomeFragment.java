/*
 * Runs the home screen: a grid of service tiles, the user's name, wallet balance and reward
 * points, and an options menu with a notification badge. onCreate picks three parallel arrays
 * (labels, icons, activity class names) by the user type held in GlobalClass and takes a snapshot
 * of the header values. onCreateView shows that snapshot, feeds the grid adapter and wires the
 * clicks, and onResume rereads the values from GlobalClass on every return. Taps go either to an
 * ActivityNavigator action code, to a direct activity launch, or to a reflective lookup of the
 * tile's class name.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.ImageTextGridAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AboutActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Notifications;

@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment {

    Context context = null;
    private LinearLayout topLayout;
    AppUtils appUtils = new AppUtils();
    /**
     * titles, icons and classNames are parallel arrays indexed by grid position, so all three must
     * keep the same length and order (14 entries for user types "1" and "2", 12 for any other
     * type).
     */
    String[] titles;
    int[] icons;
    /**
     * userName, balance and rewardPoints are filled once in onCreate and only read by
     * onCreateView; onResume reads fresh values without updating these fields.
     */
    String userName = "";
    String balance = "";
    String rewardPoints = "";
    String[] classNames;
    GlobalClass globalClass;
    HomeViews views = new HomeViews();
    ActivityNavigator actionDispatcher = new ActivityNavigator();
    /**
     * Stays null until onCreateOptionsMenu finds the badge view inside the notification item's
     * action view.
     */
    private TextView badgeCount;
    private int pendingCount = 0;

    /**
     * Called only from onCreateOptionsMenu, so the badge shows the count read when the menu was
     * built. A count of 0 hides the badge and any other count is shown, capped at two digits.
     * Visibility is only changed when it differs from the current state.
     */
    private void refreshBadge() {
        try {
            // Any exception from GlobalClass counts as no pending notifications, so the badge is
            // hidden rather than the menu setup failing.
            pendingCount = globalClass.getNotificationCount();
        } catch (Exception ignored) {
            pendingCount = 0;
        }
        if (badgeCount == null) {
            return; // menu not inflated yet
        }
        if (pendingCount == 0) {
            if (badgeCount.getVisibility() != View.GONE) {
                badgeCount.setVisibility(View.GONE);
            }
        } else {
            // The cap keeps the label at two digits: a count of 150 gives Math.min(150, 99) = 99,
            // shown as "99".
            badgeCount.setText(String.valueOf(Math.min(pendingCount, 99)));
            if (badgeCount.getVisibility() != View.VISIBLE) {
                badgeCount.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The system recreates fragments through this no-argument constructor.
     */
    public HomeFragment() {
    }

    /**
     * The context field is set only by this constructor, so after a system recreation it stays
     * null.
     */
    public HomeFragment(Context context) {
        this.context = context;
    }

    /**
     * Only delegates and stores nothing, so the arrays and header values are rebuilt in onCreate
     * each time the fragment is created.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context must be a GlobalClass, otherwise this cast throws
        // ClassCastException; getUserType() must not return null, because equalsIgnoreCase is then
        // called on it.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        // Types "1" and "2" build identical 14-tile menus. Any other type, "0" included, gets 12
        // tiles without fpUtility and reports, which shifts feedback to index 7 and miniStmt to
        // index 8.
        if(globalClass.getUserType().equalsIgnoreCase("1")) {
            titles = new String[]{appUtils.getLocalizedString("recharge", getActivity()),
                    appUtils.getLocalizedString("otherbills", getActivity()),
                    appUtils.getLocalizedString("busTickets", getActivity()),
                    appUtils.getLocalizedString("fundTransfer", getActivity()),
                    appUtils.getLocalizedString("loadMoney", getActivity()),
                    appUtils.getLocalizedString("merchantPay", getActivity()),
                    appUtils.getLocalizedString("favorites", getActivity()),
                    appUtils.getLocalizedString("fpUtility", getActivity()),
                    appUtils.getLocalizedString("reports", getActivity()),
                    appUtils.getLocalizedString("feedback", getActivity()),

                    appUtils.getLocalizedString("miniStmt", getActivity()),

                    appUtils.getLocalizedString("flightstickets", getActivity()),
                    appUtils.getLocalizedString("title_activity_hotel_main", getActivity()),
                    appUtils.getLocalizedString("title_activity_cbsmain", getActivity())
            };
            icons = new int[]{R.drawable.rech_3,
                    R.drawable.pay_bill_3, R.drawable.bus_ticket_3,
                    R.drawable.fund_transfer_3, R.drawable.loadmoney,
                    R.drawable.merchant_pay_3, R.drawable.qwikpay_3, R.drawable.fp_utility_3, R.drawable.reports_3,
                    R.drawable.feedback_3, R.drawable.ministmt, R.drawable.airplane, R.drawable.hotels,
                    R.drawable.ic_banks_icon
            };
            // Flights and hotels (indexes 11 and 12) have empty class names, so the reflective
            // lookup in the click handler gets only the package prefix, finds no class and shows
            // the "comingSoon" dialog.
            classNames = new String[]{"Recharge", "NewPaybills", "BusTicketActivity", "FundTransferNew",
                    "LoadMoney", "NewMerchantPay", "Favourites", "FPUtility", "Reports", "Feedback", "MiniStatement", "", "", "CBSMainActivity"
            };
        }else if(globalClass.getUserType().equalsIgnoreCase("2")) {
            titles = new String[]{appUtils.getLocalizedString("recharge", getActivity()),
                    appUtils.getLocalizedString("otherbills", getActivity()),
                    appUtils.getLocalizedString("busTickets", getActivity()),
                    appUtils.getLocalizedString("fundTransfer", getActivity()),
                    appUtils.getLocalizedString("loadMoney", getActivity()),
                    appUtils.getLocalizedString("merchantPay", getActivity()),
                    appUtils.getLocalizedString("favorites", getActivity()),
                    appUtils.getLocalizedString("fpUtility", getActivity()),
                    appUtils.getLocalizedString("reports", getActivity()),
                    appUtils.getLocalizedString("feedback", getActivity()),
                    appUtils.getLocalizedString("miniStmt", getActivity()),
                    appUtils.getLocalizedString("flightstickets", getActivity()),
                    appUtils.getLocalizedString("title_activity_hotel_main", getActivity()),
                    appUtils.getLocalizedString("title_activity_cbsmain", getActivity())

            };
            icons = new int[]{R.drawable.rech_3,
                    R.drawable.pay_bill_3, R.drawable.bus_ticket_3,
                    R.drawable.fund_transfer_3, R.drawable.loadmoney,
                    R.drawable.merchant_pay_3, R.drawable.qwikpay_3, R.drawable.fp_utility_3, R.drawable.reports_3,
                    R.drawable.feedback_3, R.drawable.ministmt,  R.drawable.airplane, R.drawable.hotels,R.drawable.ic_banks_icon
            };
            classNames = new String[]{"Recharge", "NewPaybills", "BusTicketActivity", "FundTransferNew",
                    "LoadMoney", "NewMerchantPay", "Favourites", "FPUtility", "Reports", "Feedback", "MiniStatement", "", "","CBSMainActivity"
            };
        }
        else {
            titles = new String[]{appUtils.getLocalizedString("recharge", getActivity()),
                    appUtils.getLocalizedString("otherbills", getActivity()),
                    appUtils.getLocalizedString("busTickets", getActivity()),
                    appUtils.getLocalizedString("fundTransfer", getActivity()),
                    appUtils.getLocalizedString("loadMoney", getActivity()),
                    appUtils.getLocalizedString("merchantPay", getActivity()),
                    appUtils.getLocalizedString("favorites", getActivity()),
                    appUtils.getLocalizedString("feedback", getActivity()),
                    appUtils.getLocalizedString("miniStmt", getActivity()),
                    appUtils.getLocalizedString("flightstickets", getActivity()),
                    appUtils.getLocalizedString("title_activity_hotel_main", getActivity()),
                    appUtils.getLocalizedString("title_activity_cbsmain", getActivity())
            };
            icons = new int[]{R.drawable.rech_3,
                    R.drawable.pay_bill_3, R.drawable.bus_ticket_3,
                    R.drawable.fund_transfer_3, R.drawable.loadmoney,
                    R.drawable.merchant_pay_3, R.drawable.qwikpay_3,
                    R.drawable.feedback_3, R.drawable.ministmt, R.drawable.airplane, R.drawable.hotels,R.drawable.ic_banks_icon
            };
            // In this shorter layout index 8 is "MiniStatement"; the click handler intercepts it
            // only for type "0", so any other type here reaches it by reflection.
            classNames = new String[]{"Recharge", "NewPaybills", "BusTicketActivity", "FundTransferNew",
                    "LoadMoney", "NewMerchantPay", "Favourites", "Feedback", "MiniStatement", "", "","CBSMainActivity"
            };
        }

        userName = globalClass.getUserName();
        // Balance and reward points go through appUtils.formatAmount before display, the same as
        // in onResume.
        balance = ""+appUtils.formatAmount(globalClass.getWalletBalance());
        rewardPoints = ""+appUtils.formatAmount(globalClass.getRewardPoints());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        final MenuItem alertMenuItem = menu.findItem(R.id.notification);
        // The notification item must declare an action view containing R.id.badge_count, or the
        // lookups below fail.
        View rootView = MenuItemCompat.getActionView(alertMenuItem);
        badgeCount = (TextView) rootView.findViewById(R.id.badge_count);
        refreshBadge();
        // A custom action view takes its own clicks, so this listener forwards them to
        // onOptionsItemSelected, which reaches the R.id.notification case.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(alertMenuItem);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Requests the options menu, which is what makes onCreateOptionsMenu run and the badge get
        // wired.
        setHasOptionsMenu(true);
        //Inflating the page from main page xml
        View view = inflater.inflate(R.layout.main_activ_page, container, false);

        views.refreshView = (ImageView) view.findViewById(R.id.refreshbalance);
        views.gridView = (GridView) view.findViewById(R.id.grid);
        views.nameView = (CustomTextView) view.findViewById(R.id.name);
        views.nameView.setText(userName);
        views.balanceView = (CustomTextView) view.findViewById(R.id.balance);
        // Label and value are joined with no separator, so any spacing must come from the
        // localized string; onResume builds the same text.
        views.balanceView.setText(appUtils.getLocalizedString("walletBallance",getActivity())+balance);
        views.rewardView = (CustomTextView) view.findViewById(R.id.reward);
        views.rewardView.setText(appUtils.getLocalizedString("rewardPoints",getActivity())+rewardPoints);
        // The adapter gets labels and icons only, so a grid position maps back to classNames by
        // index.
        views.gridView.setAdapter(new ImageTextGridAdapter(getActivity(), titles, icons));



        views.refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rotation is visual feedback only; the refresh runs through action code 12,
                // the same code the refreshbal menu item uses.
                Animation n = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
                views.refreshView.startAnimation(n);
                actionDispatcher.performAction(12, getActivity());

            }
        });
        views.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Read for every tap but used only when none of the special positions below match.
                String className = classNames[position];
                // This local navigator shadows the field of the same name.
                ActivityNavigator actionDispatcher = new ActivityNavigator();

                // Index 2 is bus tickets in all three menus: if GlobalClass already holds bus data
                // the list opens directly, otherwise action 23 runs instead.
                if(position==2){
                    if(globalClass.getBusData().size() > 0){
                        startActivity(new Intent(getActivity(), BusTicketsActivity.class));
                    }else {
                        actionDispatcher.performAction(23, getActivity());
                    }
                }else if (position == 6){

                    actionDispatcher.performAction(33, getActivity());
                }else if ((globalClass.getUserType().equalsIgnoreCase("0") && position == 8) ||
                        (globalClass.getUserType().equalsIgnoreCase("1") && position == 10) ||
                        (globalClass.getUserType().equalsIgnoreCase("2") && position == 10)) {

                    // This branch catches the mini statement tile, at index 8 for type "0" and at
                    // index 10 for types "1" and "2".
                    new ActivityNavigator().performAction(11, getActivity());

                } else {
                    try {
                        Class classname;
                        // The simple name is resolved only in the Activities package, so a
                        // classNames entry that no longer matches an activity class name falls
                        // through to the "comingSoon" dialog instead of failing.
                        classname = Class.forName("com.ta.wallet.tawallet.agent.View.Activities." + className);
                        Intent pageRedirect = new Intent(getActivity(), classname);
                        startActivity(pageRedirect);
                    } catch (ClassNotFoundException e) {
                        appUtils.showLoadingDialog(getContext(), appUtils.getLocalizedString("comingSoon",getContext()));
                    }
                }
            }
        });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Same action code 12 as the refresh icon in the header.
            case R.id.refreshbal:
                actionDispatcher.performAction(12, getActivity());
                return true;
            case R.id.logout:
                // Logout is not run here; a confirmation dialog is shown with action code 9.
                appUtils.showConfirmActionDialog(getActivity(), appUtils.getLocalizedString("wantToLogout",getActivity()), 9);
                return true;
            case R.id.share:
                shareApp();
                return true;
            case R.id.About:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                return true;
            case R.id.Help:
                startActivity(new Intent(getActivity(), HelpFAQActivity.class));
                return true;

            case R.id.Update:
                actionDispatcher.performAction(19,getActivity());
                return true;

            case R.id.notification:
                // Action 72 runs before Notifications opens; the badge is not recomputed here.
                actionDispatcher.performAction(72, getActivity());
                startActivity(new Intent(getActivity(), Notifications.class));
                return true;


            // Unhandled ids fall back to the default Fragment handling.
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Holds the views found once in onCreateView so the click listeners can reach them; onResume
     * looks its views up again through getView().
     */
    public class HomeViews {
        GridView gridView;
        ImageView refreshView;
        public CustomTextView balanceView;
        public CustomTextView nameView;
        public CustomTextView rewardView;

    }

    /**
     * Sends a plain-text invite through the system chooser, with the message formatted from the
     * "socialMediaMsg" string and the app name.
     */
    private void shareApp() {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, appUtils.getFormattedString("socialMediaMsg", getActivity(), getResources().getString(R.string.app_name)));
            shareIntent.setType("text/plain");

         startActivity(Intent.createChooser(shareIntent, "Invite Friends Using"));

    }

    @Override
    public void onResume() {
        super.onResume();
        String balanceValue = ""+appUtils.formatAmount(globalClass.getWalletBalance());
        String nameValue = globalClass.getUserName();
        String rewardPointsValue = ""+appUtils.formatAmount(globalClass.getRewardPoints());


        CustomTextView itemViewBal = (CustomTextView) this.getView().findViewById(R.id.balance);
        topLayout = (LinearLayout) getView().findViewById(R.id.topLNameBalRP);

        itemViewBal.setText(appUtils.getLocalizedString("walletBallance",getActivity())+balanceValue);

        CustomTextView name = (CustomTextView) this.getView().findViewById(R.id.name);

        name.setText(nameValue);

        // This local shadows the rewardPoints field, which keeps its onCreate value.
        CustomTextView rewardPoints = (CustomTextView) getView().findViewById(R.id.reward);
        rewardPoints.setText(appUtils.getLocalizedString("rewardPoints",getActivity())+rewardPointsValue);
    }
}
