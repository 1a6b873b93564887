/*
 * Builds the home screen: a wallet card with name, balance, KYC label and reward points, a
 * scrolling HTML message, an auto-advancing banner pager, four grids of service shortcuts, and an
 * options menu with a notification badge. onCreate takes the app-wide GlobalClass, and
 * onCreateView inflates the layout and fills the card. onActivityCreated parses bill and utility
 * categories, picks one of three menu builders by the app's menu type, attaches the four grids and
 * starts the banners. The four item lists, the card holder and the banner timer are fields shared
 * across these callbacks; onResume refreshes the card text and onDestroyView stops the timer.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueCategories;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.UtilityCardCategories;
import com.ta.wallet.tawallet.agent.View.Activities.AboutActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Notifications;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.SlidingImagesAdapter;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.MainMenuAdapter;
import com.ta.wallet.tawallet.agent.View.Fragments.model.MainMenuItems;
import com.ta.wallet.tawallet.agent.View.language_utility.LanguageActivity;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lifecycle order matters: onAttach stores context and onCreate stores globalApp before
 * onCreateView reads KYC status, balance and the scrolling message from it, and onActivityCreated
 * needs the bound views and the getView() result that onCreateView provides.
 */
public class MenuMainFragment extends Fragment {
    /**
     * Single holder for the card's views, created with the fragment. onCreateView fills its fields
     * and animateBalance reads balanceText from it, so animateBalance is meant to run only after
     * onCreateView.
     */
    MenuMainFragment.CardHolder holder = new MenuMainFragment.CardHolder();
    /**
     * Filled by ButterKnife.bind in onCreateView. In onActivityCreated recyclerView shows the bill
     * items, recyclerView1 the utility items, recyclerView2 the transport items and recyclerView3
     * the corporate items.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @BindView(R.id.recyclerView3)
    RecyclerView recyclerView3;
    /**
     * loadBillMenu either gives this logo a drawable, when the first service key's integration
     * matches one of two codes, or hides it.
     */
    @BindView(R.id.imgbrandlogo)
    ImageView imgbrandlogo;
    /**
     * Set in onAttach and handed to each MainMenuAdapter in onActivityCreated.
     */
    Context context;
    /**
     * Runs numbered actions on the host activity; the card's refresh icon and the refreshbal menu
     * item both pass code 12, so both trigger the same action.
     */
    ActivityNavigator actionLauncher = new ActivityNavigator();
    /**
     * Last count read by updateBadgeCount; it falls back to zero when reading the count throws.
     */
    int badgeCount = 0;
    /**
     * Shared helper for amount formatting, date reformatting, localized labels looked up by key,
     * and the logout confirmation dialog.
     */
    WalletDialogHelper walletUtils = new WalletDialogHelper();
    /**
     * Scratch references: each builder assigns the newest item to one of these four fields before
     * adding it to its list, so after a build they hold only the last item of each kind. The
     * lists, not these fields, are what the adapters use.
     */
    MainMenuItems billItem;
    MainMenuItems utilityItem;
    MainMenuItems corporateItem;
    MainMenuItems transportItem;
    String userName = "";
    String balance = "";
    String rewardPoints = "";
    /**
     * onCreateView stores its KYC label here; onResume works out the same label into a local
     * variable and leaves this field as it was.
     */
    String kycStatus = "";
    /**
     * Found in onCreateOptionsMenu, so it stays null until the options menu has been created;
     * updateBadgeCount checks for that.
     */
    TextView badgeView;
    /**
     * Items for the four grids, in display order. onActivityCreated clears all four before a
     * build, so a second pass over a recreated view does not append a second copy of every item.
     */
    ArrayList<MainMenuItems> billMenuItems = new ArrayList<>();
    ArrayList<MainMenuItems> utilityMenuItems = new ArrayList<>();
    ArrayList<MainMenuItems> transportMenuItems = new ArrayList<>();
    ArrayList<MainMenuItems> corporateMenuItems = new ArrayList<>();
    /**
     * Application object cast to GlobalClass; source of balance, KYC status, menu type,
     * notification count, categories and user data. Set in onCreate and again in
     * onActivityCreated.
     */
    GlobalClass globalApp;
    String bannerJson = "[{\"SNo\":1,\"ImageTitle\":\"AddImage8\",\"ScrollImageUrl\":\"https:\\/\\/banners" +
            ".example\\/Images\\/scrolloffer1.png\",\"FullSizeImageUrl\":\"https:\\/\\/banners" +
            ".example\\/Images\\/scrolloffer1.png\",\"ImageDescription\":\"Description " +
            "\",\"ImageType\":\"0\",\"AndroidActivityName\":\"Recharge\",\"iOSActivityName\":\"RechargeVC\"," +
            "\"WebViewRedirectURL\":\"\",\"ExternalAppIntentCall\":\"\",\"Optional1\":\"\",\"Optional2\":\"\"," +
            "\"Optional3\":\"\",\"TimeDurationinSeconds\":30},{\"SNo\":2,\"ImageTitle\":\"AddImage8\"," +
            "\"ScrollImageUrl\":\"https:\\/\\/banners.example\\/Images\\/scrolldonations.png\"," +
            "\"FullSizeImageUrl\":\"https:\\/\\/banners.example\\/Images\\/scrolldonations.png\"," +
            "\"ImageDescription\":\"Description \",\"ImageType\":\"0\",\"AndroidActivityName\":\"Recharge\"," +
            "\"iOSActivityName\":\"RechargeVC\",\"WebViewRedirectURL\":\"\",\"ExternalAppIntentCall\":\"\"," +
            "\"Optional1\":\"\",\"Optional2\":\"\",\"Optional3\":\"\",\"TimeDurationinSeconds\":30}]";
    /**
     * Four columns for the bill, utility and corporate grids and three for transport. Each manager
     * is given to exactly one RecyclerView in onActivityCreated, because a layout manager can be
     * attached to only one RecyclerView at a time.
     */
    GridLayoutManager mainGridLayout = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
    GridLayoutManager utilityGridLayout = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
    GridLayoutManager transportGridLayout = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL,
            false);
    GridLayoutManager corporateGridLayout = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL,
            false);
    /**
     * Loaded afresh on each animateBalance call.
     */
    Animation fadeAnimation;
    /**
     * Filled by Gson in loadBillCategories and loadUtilityCategories. Each stays null on the first
     * pass when its source is null or empty or parsing throws, and the matching loader then adds
     * no category items.
     */
    ArrayList<BillAvenueCategories> billCategories;
    ArrayList<UtilityCardCategories> utilityCategories;
    CardView topCard;


    /**
     * With parsed bill categories, adds one item per category, each opening
     * "BillAvenueServicesSearch" with that category's keyword and image. With null or empty
     * categories, adds the fixed Recharge and NewPaybills items and hides the brand logo. Either
     * way the GHMC, Fees and FASTag items follow.
     */
    private void loadBillMenu() {
        if (billCategories != null && billCategories.size() > 0) {
            // Categories are added in list order, so the bill grid shows them as parsed, ahead of
            // the three fixed items appended at the end.
            for (BillAvenueCategories categories : billCategories) {
                billItem = new MainMenuItems("", "BillAvenueServicesSearch", categories.getCategory(),
                        R.drawable.taconnect, "true",
                        categories.getKeyword(), categories.getCategory(), categories.getImage192());
                billMenuItems.add(billItem);
            }

            // Takes the first non-null service key among the items just added. Example: keys null,
            // "X", "Y" give "X". When every key is null the loop ends with null, and that null is
            // what getIntegration receives.
            String serviceKey = "";
            for (int i = 0; i < billMenuItems.size(); i++) {
                serviceKey = billMenuItems.get(i).getServiceKey();
                if (serviceKey != null)
                    break;
            }
            // getIntegration returns an empty string on any lookup failure, so a missing or
            // unrecognized integration falls to the else branch and the logo is hidden. Both
            // recognized codes show the same drawable; each comparison calls getIntegration anew,
            // so the details may be parsed twice.
            if (getIntegration(serviceKey).equalsIgnoreCase("YB"))
                imgbrandlogo.setImageDrawable(getResources().getDrawable(R.drawable.bharatbillpay));
            else if (getIntegration(serviceKey).equalsIgnoreCase("BA"))
                imgbrandlogo.setImageDrawable(getResources().getDrawable(R.drawable.bharatbillpay));
            else {
                imgbrandlogo.setVisibility(View.GONE);
            }
        } else {
            billItem = new MainMenuItems("Recharge", getString(R.string.recharge), getMenuIcon("Recharge"));
            billMenuItems.add(billItem);
            billItem = new MainMenuItems("NewPaybills", getString(R.string.otherbills), getMenuIcon("NewPaybills"));
            billMenuItems.add(billItem);
            imgbrandlogo.setVisibility(View.GONE);
        }
        billItem = new MainMenuItems("GHMCActivity", getString(R.string.ghmc), getMenuIcon("GHMCActivity"));
        billMenuItems.add(billItem);
        billItem = new MainMenuItems("FeesActivity", getString(R.string.fees), getMenuIcon("FeesActivity"));
        billMenuItems.add(billItem);
        billItem = new MainMenuItems("FASTagActivity", getString(R.string.fastag), getMenuIcon("FASTagActivity"));
        billMenuItems.add(billItem);
    }

    /**
     * Appends one item per parsed utility card category, using the provider name as both of the
     * first two constructor arguments and the provider key, service type and icon from the
     * category. Adds nothing while utilityCategories is null or empty, so it depends on
     * loadUtilityCategories having run first. Each builder calls it after its fixed utility items
     * and before the employee-profile items, which places the cards in that gap.
     */
    private void loadUtilityCards() {

        if (utilityCategories != null && utilityCategories.size() > 0) {
            for (UtilityCardCategories serviceProviderName : utilityCategories) {
                utilityItem = new MainMenuItems(serviceProviderName.getService_provider(),
                        serviceProviderName.getService_provider(), R.drawable.taconnect, "true",
                        serviceProviderName.getProvider_key(), serviceProviderName.getService_type(),
                        serviceProviderName.getIcon());
                utilityMenuItems.add(utilityItem);
            }
        }
    }

    /**
     * Scroll image URLs in array order, rebuilt by loadBanners on each call and handed to the
     * pager's adapter; empty when the ads list is missing or unreadable.
     */
    private ArrayList<String> bannerUrls;
    /**
     * Set up in setupBanner from this fragment's own view.
     */
    private ViewPager bannerPager;
    /**
     * Created in setupBanner and cancelled in onDestroyView.
     */
    private Timer swipeTimer;
    /**
     * Index of the next page the timer will show, not the page on screen; both the timer's Update
     * runnable and the pager listener change it.
     */
    private int currentPage = 0;
    /**
     * Number of banners, taken once in setupBanner and used as the wrap point for currentPage.
     */
    private int pageCount = 0;

    /**
     * Needs getView(), so it runs only from loadBanners during onActivityCreated, after
     * onCreateView has returned the layout, and it needs bannerUrls, which loadBanners assigns
     * first. Each call creates a new Timer and replaces the reference held in swipeTimer.
     */
    private void setupBanner() {

        bannerPager = getView().findViewById(R.id.pager);
        bannerPager.setAdapter(new SlidingImagesAdapter(getActivity(), bannerUrls));
        final CirclePageIndicator indicator = (CirclePageIndicator) getView().findViewById(R.id
                .indicator);

        indicator.setViewPager(bannerPager);
        // Converts a 5 dp radius to pixels; on a screen with density 2.0 the indicator dots get a
        // radius of 10 px.
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
        pageCount = bannerUrls.size();


        // Advances the banner every three seconds, wrapping back to the first page
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wrap trace with two banners: the ticks show page 0, then page 1, leaving
                // currentPage at 2; the next tick sees 2 equal to pageCount, resets to 0 and shows
                // page 0 again.
                if (currentPage == pageCount) {
                    currentPage = 0;
                }
                // The post-increment passes the old index to the pager and leaves currentPage
                // pointing at the following page.
                bannerPager.setCurrentItem(currentPage++, true);
            }
        };

        // Timer runs its task on a background thread, and views may only be changed on the main
        // thread, so each tick only posts Update to the Handler, which was created on the main
        // thread during onActivityCreated and runs Update there. The first tick comes after 3000
        // ms, then one every 3000 ms.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // An automatic setCurrentItem also fires this callback; setting position + 1 then
            // yields the same value the post-increment already produced, so the two updates agree.
            // After a swipe to the last page, currentPage equals pageCount and the next tick wraps
            // to page 0.
            @Override
            public void onPageSelected(int position) {
                // Manual swipes set currentPage too, so the next automatic step moves on from the
                // page the user picked.
                currentPage = position + 1;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });
    }


    /**
     * Mirrors the GlobalClass notification count on the badge: hidden at zero, otherwise showing
     * the count capped at 99, so 150 notifications display as 99. A failure while reading the
     * count counts as zero. Only onCreateOptionsMenu calls it here, so the badge shows the count
     * as of menu creation.
     */
    private void updateBadgeCount() {
        try {
            badgeCount = globalApp.getNotificationCount();
        } catch (Exception e) {
            badgeCount = 0;
        }
        if (badgeView != null) {
            if (badgeCount == 0) {
                if (badgeView.getVisibility() != View.GONE) {
                    badgeView.setVisibility(View.GONE);
                }
            } else {
                badgeView.setText(String.valueOf(Math.min(badgeCount, 99)));
                if (badgeView.getVisibility() != View.VISIBLE) {
                    badgeView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The socialMediaMsg string is formatted with the app name as its argument, and the annotation
     * silences lint's format-string check on that call. The chooser asks the user to pick the
     * target app for the plain-text invite.
     */
    @SuppressLint("StringFormatInvalid")
    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(
                Intent.EXTRA_TEXT, getString(R.string.socialMediaMsg, getResources().getString(R.string.app_name)));
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Invite Friends Using"));
    }

    /**
     * Parses the user's ads list, a JSON array string, into bannerUrls and then starts the banner
     * pager. Only ScrollImageUrl is kept; the other getString calls discard their values but still
     * throw JSONException when a key is absent.
     */
    private void loadBanners() {
        try {
            bannerUrls = new ArrayList<>();
            globalApp.getUserData().getAddsList();
            try {
                String bannerJson = globalApp.getUserData().getAddsList();
                // Strings of length 0 or 1 are skipped. A null list throws here and the inner
                // catch only prints it, leaving bannerUrls empty.
                if (bannerJson.length() > 1) {
                    JSONArray jsonArray = new JSONArray(bannerJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Because SNo and ImageTitle are read before the URL, an entry missing
                            // either one is skipped entirely; a key missing after the URL only
                            // ends that entry's try block, and the URL already added stays.
                            // org.json's getString also accepts numeric values such as SNo by
                            // converting them to text.
                            jsonObject.getString("SNo");
                            jsonObject.getString("ImageTitle");
                            try {
                                String scrollImageUrl = jsonObject.getString("ScrollImageUrl");
                                bannerUrls.add(scrollImageUrl);
                            } catch (Exception e) {

                            }
                            jsonObject.getString("FullSizeImageUrl");
                            jsonObject.getString("ImageDescription");
                            jsonObject.getString("ImageType");
                            jsonObject.getString("AndroidActivityName");
                            jsonObject.getString("iOSActivityName");
                            jsonObject.getString("WebViewRedirectURL");
                            jsonObject.getString("ExternalAppIntentCall");
                            jsonObject.getString("TimeDurationinSeconds");

                        } catch (Exception e) {

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside both try blocks, so the pager and timer are set up even when no banner URL was
        // read, with an empty adapter.
        setupBanner();
    }

    /**
     * Looks up the given service key in the customer details, expects a JSON array string there
     * and returns the Integration field of its first element. Example: a stored value of
     * [{"Integration":"BA"}] returns "BA". Any exception, a value shorter than two characters, or
     * a non-string Integration, whose cast throws and is caught, gives an empty string.
     */
    public String getIntegration(String service) {
        String Integration = "";
        try {
            String billerDetails = globalApp.getUserData().getCustomerDetails().getString(service);
            if (billerDetails.length() > 1) {
                JSONArray jsonArray = new JSONArray(billerDetails);
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    Integration = (String) jsonObject.get("Integration");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Integration;
    }

    /**
     * Deserializes the text form of GlobalClass's bill categories into billCategories with Gson.
     * When the source is null or empty, or parsing throws, billCategories keeps its previous
     * value: null on the first pass, the earlier list on a later one.
     */
    public void loadBillCategories() {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            if (globalApp.getBillAvenueCategories() != null &&
                    globalApp.getBillAvenueCategories().length() != 0) {
                Type billAvenueListType = new TypeToken<ArrayList<BillAvenueCategories>>() {
                }.getType();
                billCategories = gson.fromJson(globalApp.getBillAvenueCategories().toString(), billAvenueListType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step order matters: the lists are cleared first, the categories are parsed before the
     * builders because loadUtilityCards and loadBillMenu read them, the adapters are attached only
     * after the lists are full, and loadBanners comes last because setupBanner reads getView().
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        globalApp = (GlobalClass) getActivity().getApplicationContext();
        billMenuItems.clear();
        utilityMenuItems.clear();
        transportMenuItems.clear();
        corporateMenuItems.clear();
        loadUtilityCategories();
        loadBillCategories();

        // Menu type "1" selects the wallet menu and "2" the bank menu, compared without regard to
        // case; any other value gets the default menu.
        if (globalApp.getMenuType().equalsIgnoreCase("1")) {
            buildWalletMenu();
        } else if (globalApp.getMenuType().equalsIgnoreCase("2")) {
            buildBankMenu();
        } else {
            buildDefaultMenu();
        }

        MainMenuAdapter mainAppAdapter = new MainMenuAdapter(context, billMenuItems);
        recyclerView.setLayoutManager(mainGridLayout);
        recyclerView.setAdapter(mainAppAdapter);

        MainMenuAdapter utilityAppAdapter = new MainMenuAdapter(context, utilityMenuItems);
        recyclerView1.setLayoutManager(utilityGridLayout);
        recyclerView1.setAdapter(utilityAppAdapter);

        MainMenuAdapter transportAppAdapter = new MainMenuAdapter(context, transportMenuItems);
        recyclerView2.setLayoutManager(transportGridLayout);
        recyclerView2.setAdapter(transportAppAdapter);

        MainMenuAdapter corporateAppAdapter = new MainMenuAdapter(context, corporateMenuItems);
        recyclerView3.setLayoutManager(corporateGridLayout);
        recyclerView3.setAdapter(corporateAppAdapter);

        loadBanners();

    }

    /**
     * Keeps the attaching context for the adapters created in onActivityCreated.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because onCreateView reads KYC status, balance and the scrolling message from
        // globalApp before onActivityCreated runs.
        globalApp = (GlobalClass) getActivity().getApplicationContext();

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.main_menu, menu);
        // The older home's language entry; here R.id.language opens the language screen.
        menu.removeItem(R.id.languageSelection);
        super.onCreateOptionsMenu(menu, menuInflater);
        // The notification item uses a custom action view, which takes its own clicks, so the
        // listener below forwards them to onOptionsItemSelected; badgeView is the count label
        // inside that view.
        final MenuItem notificationItem = menu.findItem(R.id.notification);
        View actionView = MenuItemCompat.getActionView(notificationItem);
        badgeView = (TextView) actionView.findViewById(R.id.badge_count);
        updateBadgeCount();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(notificationItem);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_menu_main, container, false);
        setHasOptionsMenu(true);
        ButterKnife.bind(this, view);

        holder.cardName = (CustomTextViewBold) view.findViewById(R.id.card_name);
        // userName and rewardPoints still hold their initial empty values here. onResume
        // rewrites card_name, card_balance, card_kyc and reward with fresh values, and
        // animateBalance rewrites tv_balance after a refresh.
        holder.cardName.setText(userName.toUpperCase());
        holder.cardBalance = (CustomTextView) view.findViewById(R.id.card_balance);

        // balance is still empty here, so card_balance shows only its label until onResume.
        holder.cardBalance.setText(getString(R.string.walletBallance) + balance);
        holder.cardKyc = (CustomTextView) view.findViewById(R.id.card_kyc);

        // Status "1" maps to FULL KYC, "0" to MEDIUM KYC and any other value, such as "2" or an
        // empty string, to LOW KYC; onResume repeats this mapping.
        if (globalApp.getKycStatus().equalsIgnoreCase("1")) {
            kycStatus = "FULL KYC";
        } else if (globalApp.getKycStatus().equalsIgnoreCase("0")) {
            kycStatus = "MEDIUM KYC";
        } else {
            kycStatus = "LOW KYC";
        }
        holder.cardKyc.setText(getString(R.string.userkycstatus) + "\t" + kycStatus);

        holder.cardRefreshIcon = (ImageView) view.findViewById(R.id.card_refreshbalance);
        holder.refreshBalanceIcon = (ImageView) view.findViewById(R.id.refreshbalance);
        holder.newRefreshIcon = (ImageView) view.findViewById(R.id.new_refreshbalance);
        holder.nameText = (CustomTextViewBold) view.findViewById(R.id.tv_name);
        holder.nameText.setText(userName.toUpperCase());
        holder.balanceText = (CustomTextView) view.findViewById(R.id.tv_balance);
        // Unlike card_balance, tv_balance reads the balance from globalApp at once, with a rupee
        // sign before the formatted amount.
        holder.balanceText.setText("₹ " + walletUtils.formatAmount(globalApp.getBalance()));
        holder.balanceText.setTypeface(null, Typeface.BOLD);
        holder.rewardText = (CustomTextView) view.findViewById(R.id.reward);
        holder.rewardText.setText(getString(R.string.rewardPoints) + rewardPoints);
        holder.scrollWeb = (WebView) view.findViewById(R.id.webViewTextForScrolling);

        // A non-empty message is shown as a left-scrolling marquee followed by the last login
        // time, reformatted day-first with milliseconds dropped; a null or empty message hides the
        // WebView.
        if (globalApp.getScrollingMessage() != null) {
            if (globalApp.getScrollingMessage().length() > 0) {
                String data = "<html><FONT color='#4CAF50' FACE='courier'><b><marquee behavior='scroll' " +
                        "direction='left' scrollamount=5>" + globalApp.getScrollingMessage() +
                        ".Last login:" + walletUtils.convertDateFormat(globalApp.getLastLoginTime(),
                        "yyyy-MM-dd HH:mm:ss.SSS", "dd-MM-yyyy HH:mm:ss") + "</marquee></b></FONT></html>";

                // With a null base URL the WebView renders the string directly as HTML content.
                holder.scrollWeb.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            } else
                holder.scrollWeb.setVisibility(View.GONE);
        } else {
            holder.scrollWeb.setVisibility(View.GONE);
        }

        // Spins the icon with the rotate animation and asks actionLauncher for action 12, the same
        // one the refreshbal menu item uses.
        holder.cardRefreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
                holder.cardRefreshIcon.startAnimation(anim);
                actionLauncher.performAction(12, getActivity());
            }
        });

        return view;
    }

    /**
     * Handles the items of main_menu and is also reached from the notification action view's click
     * listener. A handled item returns true; the language item starts LanguageActivity and then
     * returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.Help:
                startActivity(new Intent(getActivity(), HelpFAQActivity.class));
                return true;
            case R.id.contact_us:
                Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                // The static flag is set before startActivity, so it is false by the time
                // ContactUsActivity is created.
                ContactUsActivity.hideMobileNumber = false;
                startActivity(intent);
                return true;
            case R.id.Update:
                // Runs action 19 through actionLauncher; refreshbal below runs action 12 the same
                // way.
                actionLauncher.performAction(19, getActivity());
                return true;
            case R.id.About:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                return true;
            case R.id.refreshbal:
                actionLauncher.performAction(12, getActivity());
                return true;
            case R.id.logout:
                // Logout here only opens a confirmation dialog, passing code 9 to the dialog
                // helper.
                walletUtils.showConfirmDialog(getActivity(), getString(R.string.wantToLogout), 9);
                return true;
            case R.id.share:
                shareApp();
                return true;
            case R.id.notification:
                // Opens the Notifications screen whether chosen from the menu or by tapping the
                // badge's action view.
                startActivity(new Intent(getActivity(), Notifications.class));
                return true;
            case R.id.language:
                startActivity(new Intent(getActivity(), LanguageActivity.class));
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs each time the fragment returns to the foreground and rewrites the card's balance, name,
     * KYC label and reward points from globalApp. The local balance, userName, rewardPoints and
     * kycStatus shadow the fields of the same names, which keep their values. The name is shown as
     * given, while onCreateView uppercased it; the balance gets a space after its label and bold
     * type.
     */
    @Override
    public void onResume() {
        super.onResume();
        String balance = "" + walletUtils.formatAmount(globalApp.getBalance());
        String userName = globalApp.getUserName();
        String rewardPoints = "" + walletUtils.formatAmount(globalApp.getRewardPoints());
        CustomTextView cardBalance = (CustomTextView) getView().findViewById(R.id.card_balance);
        topCard = (CardView) getView().findViewById(R.id.topLNameBalRP_new);
        cardBalance.setText(getString(R.string.walletBallance) + " " + balance);
        cardBalance.setTypeface(null, Typeface.BOLD);
        CustomTextViewBold cardname = (CustomTextViewBold) getView().findViewById(R.id.card_name);
        cardname.setText(userName);
        CustomTextView cardKyc = (CustomTextView) getView().findViewById(R.id.card_kyc);
        String kycStatus;
        if (globalApp.getKycStatus().equalsIgnoreCase("1")) {
            kycStatus = "FULL KYC";
        } else if (globalApp.getKycStatus().equalsIgnoreCase("0")) {
            kycStatus = "MEDIUM KYC";
        } else {
            kycStatus = "LOW KYC";
        }
        cardKyc.setText(getString(R.string.userkycstatus) + "\t" + kycStatus);
        CustomTextView reward = (CustomTextView) getView().findViewById(R.id.reward);
        reward.setText(getString(R.string.rewardPoints) + rewardPoints);

    }


    /**
     * True only when the employee profile text is non-null, non-empty and not the word null in any
     * case; "NULL" and "" both give false, as does any exception while reading it. The builders
     * use it to add the two reimbursement items.
     */
    public boolean hasEmployeeProfile() {

        boolean hasEmployeeProfile = false;
        try {
            String employeeProfile = globalApp.getUserData().getEmployeeProfile();
            if (employeeProfile != null && employeeProfile.length() != 0 &&
                    !employeeProfile.equalsIgnoreCase("null")) {
                hasEmployeeProfile = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasEmployeeProfile;
    }

    /**
     * Parses the user's utility cards JSON string into utilityCategories with Gson. A null or
     * empty string, or a parse failure, leaves the field unchanged, and loadUtilityCards then adds
     * no card items.
     */
    public void loadUtilityCategories() {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            String utilityListString = globalApp.getUserData().getUtilityCards();
            if (utilityListString != null &&
                    utilityListString.length() != 0) {
                Type utilityListType = new TypeToken<ArrayList<UtilityCardCategories>>() {
                }.getType();
                utilityCategories = gson.fromJson(utilityListString, utilityListType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu for type "1". Grids show items in list order, so the order of adds here is the order on
     * screen. Beside the items all builders share, this variant adds FundTransferActivity, three
     * KYC upgrade entries when not at full KYC, and extra Aadhaar entries at the end of the
     * corporate grid.
     */
    public void buildWalletMenu() {

        utilityItem = new MainMenuItems("LoadMoney", getString(R.string.loadMoney), getMenuIcon("LoadMoney"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("UPISIMSelection", getString(R.string.bhimupi), getMenuIcon("UPISIMSelection"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("BHIMUPIActivity", getString(R.string.walletUpiHandle), getMenuIcon("BHIMUPIActivity"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("FundTransferActivity", getString(R.string.fundTransfer), getMenuIcon("FundTransferActivity"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("FundTransferNew", getString(R.string.money_transfer), getMenuIcon("FundTransferActivity"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("AgentIMPSActivity", getString(R.string.agentimps), getMenuIcon("BankTransfer"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("Favourites", getString(R.string.favorites), getMenuIcon("Favourites"));
        utilityMenuItems.add(utilityItem);
        // Any KYC status other than "1" adds the three upgrade entries; with status "0" they
        // appear between Favourites and RupayActivity.
        if (!globalApp.getKycStatus().equalsIgnoreCase("1")) {
            utilityItem = new MainMenuItems("UpgradeWallet", walletUtils.getLocalizedText("upgradeWallet", getActivity()), getMenuIcon("UpgradeWallet"));
            utilityMenuItems.add(utilityItem);
            utilityItem = new MainMenuItems("UpdateKYCListsActivity", walletUtils.getLocalizedText("rbiGuideLines", getActivity()), getMenuIcon("UpgradeWallet"));
            utilityMenuItems.add(utilityItem);
            utilityItem = new MainMenuItems("AadhaarOtpUpgradeWallet", walletUtils.getLocalizedText("aadhaarOtpUpgradeWallet", getActivity()), getMenuIcon("UpgradeWallet"));
            utilityMenuItems.add(utilityItem);
        }
        utilityItem = new MainMenuItems("RupayActivity", getString(R.string.activity_ru_pay_main), getMenuIcon("RupayActivity"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("GiftCardMainActivity", getString(R.string.giftcardmaintitle), getMenuIcon("GiftCardMainActivity"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("GiftVoucherCategory", getString(R.string.activity_gift_vouchers), getMenuIcon("GiftVoucherCategory"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("GiftVoucherRecentTransactions", getString(R.string.voucher_recent_transactions), getMenuIcon("GiftVoucherCategory"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("Purchase", getString(R.string.purchsetitle), getMenuIcon("Purchase"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("TAMealCard", getString(R.string.mealcard), getMenuIcon("TAMealCard"));
        utilityMenuItems.add(utilityItem);
        // Card items go after TAMealCard and before the reimbursement pair.
        loadUtilityCards();
        if (hasEmployeeProfile()) {
            // The reimbursement and expense claim items need an employee profile and share one
            // icon.
            utilityItem = new MainMenuItems("ClaimExpensesHome", getString(R.string.reimbursement), getMenuIcon("Reimbursement"));
            utilityMenuItems.add(utilityItem);
            utilityItem = new MainMenuItems("ExpenseClaim", getString(R.string.expense_claim), getMenuIcon("Reimbursement"));
            utilityMenuItems.add(utilityItem);
        }
        // Fills the bill grid; it does not touch the utility list.
        loadBillMenu();

        // The transport items are the same in all three builders.
        transportItem = new MainMenuItems("BusTicketsActivity", getString(R.string.busTickets), getMenuIcon("BusTicketsActivity"));
        transportMenuItems.add(transportItem);
        transportItem = new MainMenuItems("AbhiBusMainActivity", getString(R.string.title_activity_abhi_bus_main), getMenuIcon("BusTicketsActivity"));
        transportMenuItems.add(transportItem);
        transportItem = new MainMenuItems("FlightsBooking", getString(R.string.flightstickets), getMenuIcon("FlightsBooking"));
        transportMenuItems.add(transportItem);
        transportItem = new MainMenuItems("HotelMainActivity", getString(R.string.title_activity_hotel_main), getMenuIcon("HotelMainActivity"));
        transportMenuItems.add(transportItem);

        corporateItem = new MainMenuItems("TAConnectActivity", getString(R.string.title_activity_taconnect), getMenuIcon("TAConnectActivity"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("TACReferNEarn", getString(R.string.referearn), getMenuIcon("TAConnectActivity"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("SplitbillMainActivity", getString(R.string.splitbills), getMenuIcon("SplitbillMainActivity"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("MerchantShowCode", getString(R.string.allowpullmoney), getMenuIcon("MerchantShowCode"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("NewMerchantPay", getString(R.string.merchantPay), getMenuIcon("NewMerchantPay"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("Feedback", getString(R.string.feedback), getMenuIcon("Feedback"));
        corporateMenuItems.add(corporateItem);
        // Co-op and passbook entries appear only when GlobalClass reports a non-null, non-empty
        // co-op bank list; CBSMainActivity follows either way.
        if (globalApp.getCoOpBanks()!= null && globalApp.getCoOpBanks().length()>0){
            corporateItem = new MainMenuItems("CoOpMainActivity", getString(R.string.co_op_banks), getMenuIcon("CoOpMainActivity"));
            corporateMenuItems.add(corporateItem);
            corporateItem = new MainMenuItems("PassBookActivity", getString(R.string.pass_book), getMenuIcon("CoOpMainActivity"));
            corporateMenuItems.add(corporateItem);
        }
        corporateItem = new MainMenuItems("CBSMainActivity", getString(R.string.title_activity_cbsmain), getMenuIcon("CoOpMainActivity"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("Reports", getString(R.string.reports), getMenuIcon("Reports"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("AadhaarEnabledPaymentSystem", getString(R.string
                .title_activity_aeps_main), getMenuIcon("AadhaarEnabledPaymentSystem"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("AadhaarUtility", walletUtils.getLocalizedText("aadhaarUtility", getActivity()), getMenuIcon("AadhaarEnabledPaymentSystem"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("AgentAadhaarUpdate", walletUtils.getLocalizedText("mobileupdate", getActivity()), getMenuIcon("AadhaarEnabledPaymentSystem"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("Registration", walletUtils.getLocalizedText("registration", getActivity()), getMenuIcon("AadhaarEnabledPaymentSystem"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("FPUtility", getString(R.string.fpUtility), getMenuIcon("FPUtility"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("AadhaarUserRegistration", getString(R.string.aadhaarUserRegistration), getMenuIcon("AadhaarEnabledPaymentSystem"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("AadhaarBasicRegistration", getString(R.string.aadhaarBasicReg), getMenuIcon("AadhaarEnabledPaymentSystem"));
        corporateMenuItems.add(corporateItem);


    }

    /**
     * Menu for type "2". Compared with the wallet menu, its utility grid has BankTransfer and
     * WalletTransfer instead of FundTransferActivity and only one KYC upgrade entry, and its
     * corporate grid omits AadhaarUtility, AgentAadhaarUpdate and Registration.
     */
    public void buildBankMenu() {
        utilityItem = new MainMenuItems("LoadMoney", getString(R.string.loadMoney), getMenuIcon("LoadMoney"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("UPISIMSelection", getString(R.string.bhimupi), getMenuIcon("UPISIMSelection"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("BHIMUPIActivity", getString(R.string.walletUpiHandle), getMenuIcon("BHIMUPIActivity"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("BankTransfer", walletUtils.getLocalizedText("banktransfer", getActivity()), getMenuIcon("BankTransfer"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("WalletTransfer", walletUtils.getLocalizedText("wallettransfer", getActivity()), getMenuIcon("WalletTransfer"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("FundTransferNew", getString(R.string.money_transfer), getMenuIcon("FundTransferActivity"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("AgentIMPSActivity", getString(R.string.agentimps), getMenuIcon("BankTransfer"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("Favourites", getString(R.string.favorites), getMenuIcon("Favourites"));
        utilityMenuItems.add(utilityItem);
        if (!globalApp.getKycStatus().equalsIgnoreCase("1")) {
            utilityItem = new MainMenuItems("UpgradeWallet", walletUtils.getLocalizedText("upgradeWallet", getActivity()), getMenuIcon("UpgradeWallet"));
            utilityMenuItems.add(utilityItem);
        }
        utilityItem = new MainMenuItems("RupayActivity", getString(R.string.activity_ru_pay_main), getMenuIcon("RupayActivity"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("GiftCardMainActivity", getString(R.string.giftcardmaintitle), getMenuIcon("GiftCardMainActivity"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("GiftVoucherCategory", getString(R.string.activity_gift_vouchers), getMenuIcon("GiftVoucherCategory"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("GiftVoucherRecentTransactions", getString(R.string.voucher_recent_transactions), getMenuIcon("GiftVoucherCategory"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("Purchase", getString(R.string.purchsetitle), getMenuIcon("Purchase"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("TAMealCard", getString(R.string.mealcard), getMenuIcon("TAMealCard"));
        utilityMenuItems.add(utilityItem);
        loadUtilityCards();
        if (hasEmployeeProfile()) {
            utilityItem = new MainMenuItems("ClaimExpensesHome", getString(R.string.reimbursement), getMenuIcon("Reimbursement"));
            utilityMenuItems.add(utilityItem);
            utilityItem = new MainMenuItems("ExpenseClaim", getString(R.string.expense_claim), getMenuIcon("Reimbursement"));
            utilityMenuItems.add(utilityItem);
        }
        loadBillMenu();

        transportItem = new MainMenuItems("BusTicketsActivity", getString(R.string.busTickets), getMenuIcon("BusTicketsActivity"));
        transportMenuItems.add(transportItem);
        transportItem = new MainMenuItems("AbhiBusMainActivity", getString(R.string.title_activity_abhi_bus_main), getMenuIcon("BusTicketsActivity"));
        transportMenuItems.add(transportItem);
        transportItem = new MainMenuItems("FlightsBooking", getString(R.string.flightstickets), getMenuIcon("FlightsBooking"));
        transportMenuItems.add(transportItem);
        transportItem = new MainMenuItems("HotelMainActivity", getString(R.string.title_activity_hotel_main), getMenuIcon("HotelMainActivity"));
        transportMenuItems.add(transportItem);

        corporateItem = new MainMenuItems("TAConnectActivity", getString(R.string.title_activity_taconnect), getMenuIcon("TAConnectActivity"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("TACReferNEarn", getString(R.string.referearn), getMenuIcon("TAConnectActivity"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("SplitbillMainActivity", getString(R.string.splitbills), getMenuIcon("SplitbillMainActivity"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("MerchantShowCode", getString(R.string.allowpullmoney), getMenuIcon("MerchantShowCode"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("NewMerchantPay", getString(R.string.merchantPay), getMenuIcon("NewMerchantPay"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("Feedback", getString(R.string.feedback), getMenuIcon("Feedback"));
        corporateMenuItems.add(corporateItem);
        if (globalApp.getCoOpBanks()!= null && globalApp.getCoOpBanks().length()>0){
        corporateItem = new MainMenuItems("CoOpMainActivity", getString(R.string.co_op_banks), getMenuIcon("CoOpMainActivity"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("PassBookActivity", getString(R.string.pass_book), getMenuIcon("CoOpMainActivity"));
        corporateMenuItems.add(corporateItem);
        }
        corporateItem = new MainMenuItems("CBSMainActivity", getString(R.string.title_activity_cbsmain), getMenuIcon("CoOpMainActivity"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("Reports", getString(R.string.reports), getMenuIcon("Reports"));
        corporateMenuItems.add(corporateItem);

        corporateItem = new MainMenuItems("AadhaarEnabledPaymentSystem", getString(R.string
                .title_activity_aeps_main), getMenuIcon("AadhaarEnabledPaymentSystem"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("FPUtility", getString(R.string.fpUtility), getMenuIcon("FPUtility"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("AadhaarUserRegistration", getString(R.string.aadhaarUserRegistration), getMenuIcon("AadhaarEnabledPaymentSystem"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("AadhaarBasicRegistration", getString(R.string.aadhaarBasicReg), getMenuIcon("AadhaarEnabledPaymentSystem"));
        corporateMenuItems.add(corporateItem);

    }

    /**
     * Menu for any type other than "1" or "2". Its utility grid matches the bank menu without
     * AgentIMPSActivity, and its corporate grid ends after CBSMainActivity with Feedback moved
     * last and no Reports or Aadhaar entries.
     */
    public void buildDefaultMenu() {
        utilityItem = new MainMenuItems("LoadMoney", getString(R.string.loadMoney), getMenuIcon("LoadMoney"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("UPISIMSelection", getString(R.string.bhimupi), getMenuIcon("UPISIMSelection"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("BHIMUPIActivity", getString(R.string.walletUpiHandle), getMenuIcon("BHIMUPIActivity"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("BankTransfer", walletUtils.getLocalizedText("banktransfer", getActivity()), getMenuIcon("BankTransfer"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("WalletTransfer", walletUtils.getLocalizedText("wallettransfer", getActivity()), getMenuIcon("WalletTransfer"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("FundTransferNew", getString(R.string.money_transfer), getMenuIcon("FundTransferActivity"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("Favourites", getString(R.string.favorites), getMenuIcon("Favourites"));
        utilityMenuItems.add(utilityItem);
        if (!globalApp.getKycStatus().equalsIgnoreCase("1")) {
            utilityItem = new MainMenuItems("UpgradeWallet", walletUtils.getLocalizedText("upgradeWallet", getActivity()), getMenuIcon("UpgradeWallet"));
            utilityMenuItems.add(utilityItem);
        }
        utilityItem = new MainMenuItems("RupayActivity", getString(R.string.activity_ru_pay_main), getMenuIcon("RupayActivity"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("GiftCardMainActivity", getString(R.string.giftcardmaintitle), getMenuIcon("GiftCardMainActivity"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("GiftVoucherCategory", getString(R.string.activity_gift_vouchers), getMenuIcon("GiftVoucherCategory"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("GiftVoucherRecentTransactions", getString(R.string.voucher_recent_transactions), getMenuIcon("GiftVoucherCategory"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("Purchase", getString(R.string.purchsetitle), getMenuIcon("Purchase"));
        utilityMenuItems.add(utilityItem);
        utilityItem = new MainMenuItems("TAMealCard", getString(R.string.mealcard), getMenuIcon("TAMealCard"));
        utilityMenuItems.add(utilityItem);
        loadUtilityCards();
        if (hasEmployeeProfile()) {
            utilityItem = new MainMenuItems("ClaimExpensesHome", getString(R.string.reimbursement), getMenuIcon("Reimbursement"));
            utilityMenuItems.add(utilityItem);
            utilityItem = new MainMenuItems("ExpenseClaim", getString(R.string.expense_claim), getMenuIcon("Reimbursement"));
            utilityMenuItems.add(utilityItem);
        }
        loadBillMenu();

        transportItem = new MainMenuItems("BusTicketsActivity", getString(R.string.busTickets), getMenuIcon("BusTicketsActivity"));
        transportMenuItems.add(transportItem);
        transportItem = new MainMenuItems("AbhiBusMainActivity", getString(R.string.title_activity_abhi_bus_main), getMenuIcon("BusTicketsActivity"));
        transportMenuItems.add(transportItem);
        transportItem = new MainMenuItems("FlightsBooking", getString(R.string.flightstickets), getMenuIcon("FlightsBooking"));
        transportMenuItems.add(transportItem);
        transportItem = new MainMenuItems("HotelMainActivity", getString(R.string.title_activity_hotel_main), getMenuIcon("HotelMainActivity"));
        transportMenuItems.add(transportItem);

        corporateItem = new MainMenuItems("TAConnectActivity", getString(R.string.title_activity_taconnect), getMenuIcon("TAConnectActivity"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("TACReferNEarn", getString(R.string.referearn), getMenuIcon("TAConnectActivity"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("SplitbillMainActivity", getString(R.string.splitbills), getMenuIcon("SplitbillMainActivity"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("MerchantShowCode", getString(R.string.allowpullmoney), getMenuIcon("MerchantShowCode"));
        corporateMenuItems.add(corporateItem);
        corporateItem = new MainMenuItems("NewMerchantPay", getString(R.string.merchantPay), getMenuIcon("NewMerchantPay"));
        corporateMenuItems.add(corporateItem);

        if (globalApp.getCoOpBanks()!= null && globalApp.getCoOpBanks().length()>0){
            corporateItem = new MainMenuItems("CoOpMainActivity", getString(R.string.co_op_banks), getMenuIcon("CoOpMainActivity"));
            corporateMenuItems.add(corporateItem);
            corporateItem = new MainMenuItems("PassBookActivity", getString(R.string.pass_book), getMenuIcon("CoOpMainActivity"));
            corporateMenuItems.add(corporateItem);
        }
        corporateItem = new MainMenuItems("CBSMainActivity", getString(R.string.title_activity_cbsmain), getMenuIcon("CoOpMainActivity"));
        corporateMenuItems.add(corporateItem);

        corporateItem = new MainMenuItems("Feedback", getString(R.string.feedback), getMenuIcon("Feedback"));
        corporateMenuItems.add(corporateItem);

    }


    /**
     * Returns a fragment with no arguments bundle; everything it shows comes from GlobalClass.
     */
    public static MenuMainFragment newInstance() {
        return new MenuMainFragment();
    }

    int[] bannerImages = {R.drawable.scrolloffer1, R.drawable.scrolloffer};

    /**
     * Maps a service key to its drawable id; several keys share one icon, and unlisted keys return
     * 0. Every key the builders in this class pass has a case. Callers pass the icon key, which is
     * not always the item's own key: FundTransferNew uses the FundTransferActivity icon, for
     * example.
     */
    public int getMenuIcon(String service) {
        switch (service) {
            case "Recharge":
                return R.drawable.recharge_ta;
            case "LoadMoney":
                return R.drawable.add_money_icon_ta;
            case "FundTransferActivity":
                return R.drawable.transfertobank_icon_ta;
            case "BankTransfer":
                return R.drawable.transfertobank_icon_ta;
            case "WalletTransfer":
                return R.drawable.wallettransfer_icon_ta;
            case "NewPaybills":
                return R.drawable.paybills_ta;
            case "FASTagActivity":
                return R.drawable.fastag_icon_ta;
            case "SplitbillMainActivity":
                return R.drawable.splitbills_icon_ta;
            case "FlightsBooking":
                return R.drawable.flight_icon_ta;
            case "BusTicketsActivity":
                return R.drawable.bus_icon_ta;
            case "MerchantShowCode":
                return R.drawable.pullmoney_icon_ta;
            case "TAMealCard":
                return R.drawable.food_card_icon_ta;
            case "HealthCard":
                return R.drawable.healthcard;
            case "HotelMainActivity":
                return R.drawable.hotel_icon_ta;
            case "Favourites":
                return R.drawable.favorite_ta;
            case "Feedback":
                return R.drawable.grievance_icon_ta;
            case "Reimbursement":
                return R.drawable.ic_reimbursement1;
            case "Reports":
                return R.drawable.reports_ta;
            case "GiftCardMainActivity":
            case "GiftVoucherCategory":
                return R.drawable.giftcard_main_icon_ta;
            case "TAConnectActivity":
                return R.drawable.ta_connect_icon;
            case "MerchantPay":
            case "NewMerchantPay":
                return R.drawable.merchantpay_ta;
            case "AadhaarEnabledPaymentSystem":
                return R.drawable.aepsnewlogo;
            case "RupayActivity":
                return R.drawable.rupay_icon_ta;
            case "FPUtility":
                return R.drawable.featurephone_ta;
            case "Purchase":
                return R.drawable.xoxodayplaceholder;
            case "FeesActivity":
                return R.drawable.schoolfee_ta;
            case "GHMCActivity":
                return R.drawable.propertytax;
            case "UpgradeWallet":
                return R.drawable.upgradeexisting_ta;
            case "CoOpMainActivity":
                return R.drawable.cooperativebanks_ta;
            case "UPISIMSelection":
                return R.drawable.bhimupi_ta;
            case "BHIMUPIActivity":
                return R.drawable.walletupi_ta;

        }

        return 0;
    }

    /**
     * Inner, non-static class, so each instance holds a reference to its fragment; it only groups
     * the card views found in onCreateView.
     */
    public class CardHolder {
        ImageView refreshBalanceIcon;
        ImageView cardRefreshIcon;
        ImageView newRefreshIcon;
        public CustomTextViewBold cardName;
        public CustomTextView cardBalance;
        public CustomTextView cardKyc;
        WebView scrollWeb;
        public CustomTextView balanceText;
        public CustomTextViewBold nameText;
        public CustomTextView rewardText;
    }

    /**
     * Nothing extra is saved; the menus are rebuilt from GlobalClass in onActivityCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Timer.cancel discards the scheduled tick task, so no more page changes are posted once the
     * view is gone; clearing the reference lets the next setupBanner start a fresh Timer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer = null;
        }
    }

    /**
     * Can be called from any thread, since the work is posted with runOnUiThread. Needs the
     * fragment attached, for getActivity(), and onCreateView done, for holder.balanceText. It
     * fades tv_balance in and rewrites it with the current balance in the same format onCreateView
     * uses.
     */
    public void animateBalance() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                holder.balanceText.startAnimation(fadeAnimation);
                holder.balanceText.setText("₹ " + walletUtils.formatAmount(globalApp.getBalance()));
                holder.balanceText.setTypeface(null, Typeface.BOLD);
            }
        });
    }

}
