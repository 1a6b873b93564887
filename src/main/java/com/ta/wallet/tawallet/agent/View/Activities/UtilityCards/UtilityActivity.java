/*
 * Shows the card record passed in through the launching intent as a one-row list, and sends that
 * row's actions on to other screens. activityLoaded copies each extra into a field and into one
 * map under the same key, then hands a list holding that map to GiftCardAdapter. The adapter calls
 * back through GiftCardActionListener for statement, terms and FAQ taps. The views used in
 * activityLoaded are looked up in findViews, so findViews has to have run first.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UtilityCards;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class UtilityActivity extends AgentBaseActivity implements GiftCardAdapter.GiftCardActionListener{

    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;

    private CustomTextView emptyStateText;
    private LinearLayout recyclerContainer;
    private RecyclerView recyclerView;
    private final String blankValue = "";

    /**
     * These blank defaults last only until activityLoaded reads the intent. getStringExtra returns
     * null for any missing extra, so after that a field, and its map entry, can be null instead of
     * blank.
     */
    private String serviceType = blankValue;
    private String serviceProvider = blankValue;
    private String serviceDesc = blankValue;
    private String providerKey = blankValue;
    private String merchantsCategory = blankValue;
    private String cardNo = blankValue;
    private String cardAccountNo = blankValue;
    private String receiverName = blankValue;
    private String receiverMobile = blankValue;
    private String receiverEmail = blankValue;
    private String amount = blankValue;
    private String giftCardBalance = blankValue;
    private String insertDatetime = blankValue;
    private String date = blankValue;
    private String firstFiveTime = blankValue;
    private String flag = blankValue;
    private String url = blankValue;
    private String purchaserName = blankValue;

    @Override
    public int getView() {
        return R.layout.activity_utility;
    }

    @Override
    public String pageTitle() {
        return null;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

        ArrayList<HashMap<String, String>> product_lst;
        HashMap<String, String> map;

        try {

            product_lst = new ArrayList<>();
            // A single map is built per intent, so the adapter never gets more than one row from
            // this screen.
            map = new HashMap<>();

            Intent intent = getIntent();

            if (intent != null) {

                serviceType = intent.getStringExtra("service_type");
                serviceProvider = intent.getStringExtra("service_provider");
                serviceDesc = intent.getStringExtra("Service_Desc");
                providerKey = intent.getStringExtra("Provider_key");
                merchantsCategory = intent.getStringExtra("MerchantsUnderthisCategory");
                cardNo = intent.getStringExtra("CardNo");
                cardAccountNo = intent.getStringExtra("CardAccountNo");
                receiverName = intent.getStringExtra("ReceiverName");
                receiverMobile = intent.getStringExtra("ReceiverMobile");
                receiverEmail = intent.getStringExtra("ReceiverEmail");
                amount = intent.getStringExtra("Amount");
                giftCardBalance = intent.getStringExtra("GiftCardBalance");
                insertDatetime = intent.getStringExtra("InsertDatetime");
                date = intent.getStringExtra("date");
                firstFiveTime = intent.getStringExtra("firstfivetime");
                flag = intent.getStringExtra("Flag");
                url = intent.getStringExtra("URL");
                purchaserName = intent.getStringExtra("PurchaserName");

                // The map keys repeat the intent extra keys exactly, so the adapter reads each
                // value under the same name the launcher used.
                map.put("service_type", serviceType);
                map.put("service_provider", serviceProvider);
                map.put("Service_Desc", serviceDesc);
                map.put("Provider_key", providerKey);
                map.put("MerchantsUnderthisCategory", merchantsCategory);
                map.put("CardNo", cardNo);
                map.put("CardAccountNo", cardAccountNo);
                map.put("ReceiverName", receiverName);
                map.put("ReceiverMobile", receiverMobile);
                map.put("ReceiverEmail", receiverEmail);
                map.put("Amount", amount);
                map.put("GiftCardBalance", giftCardBalance);
                map.put("InsertDatetime", insertDatetime);
                map.put("date", date);
                map.put("firstfivetime", firstFiveTime);
                map.put("Flag", flag);
                map.put("URL", url);
                map.put("PurchaserName", purchaserName);

                product_lst.add(map);
            }

            // The map is added whenever an intent exists, so the list is empty only when getIntent
            // returned null. In that case the empty-state text is shown and the list container is
            // hidden.
            if (product_lst.size() == 0) {
                emptyStateText.setVisibility(View.VISIBLE);
                recyclerContainer.setVisibility(View.GONE);
            } else {

                // The layout manager has to be set before the adapter, otherwise the RecyclerView
                // has nothing to lay rows out with.
                layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new GiftCardAdapter(this, product_lst);
                recyclerView.setAdapter(adapter);
            }

            // pageTitle returns null, so the toolbar title comes from here, using the provider
            // name from the intent. With no intent, it stays blank.
            setTitle(serviceProvider);
        } catch (Exception e) {
            // Any failure is only printed, including a view that is still null because findViews
            // has not run. The screen then stays in whatever partly filled state it reached.
            e.printStackTrace();
        }
    }

    @Override
    public void findViews() {
        emptyStateText = (CustomTextView) findViewById(R.id.tvnostmts);
        recyclerContainer = (LinearLayout) findViewById(R.id.llRecyclerView);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_receivedsentgiftStatement);
    }

    @Override
    public void onViewStatement(String cardNo, String providerName) {
        Intent intent = new Intent(UtilityActivity.this, UtilityCardTransactionStatement.class);
        // the card number loaded from this activity's intent is used, not the callback argument
        intent.putExtra("CardNo", this.cardNo);
        intent.putExtra("title", providerName + " Report");
        startActivity(intent);
    }

    @Override
    public void onTermsClicked() {
        Intent intentg = new Intent(UtilityActivity.this, UtilityCardtncWebview.class);
        startActivity(intentg);
    }

    @Override
    public void onFaqsClicked() {
        Intent intent = new Intent(UtilityActivity.this, HelpFAQActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {

        // view_paused runs before super.onPause, while view_resumed runs after super.onResume, so
        // the helper calls sit inside the base lifecycle on both sides.
        view_paused();

        super.onPause();
        // sa is inherited and may never have been created, hence the null check before it is
        // dismissed.
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        view_resumed(this);
    }

    @Override
    protected void onStop() {

        super.onStop();

        // The stop helper runs after the base stop handling, and sa is dismissed here as well as
        // in onPause.
        view_stopped(this);

        if (sa != null) {
            sa.dismiss();
        }
    }
}
