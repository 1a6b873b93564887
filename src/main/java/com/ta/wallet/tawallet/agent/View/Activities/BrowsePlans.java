/*
 * Requests the recharge plans for the service provider code and circle taken from gv, turns the
 * JSON reply into one tab per plan name, and hands each tab's rows to PlanPagerAdapter. The
 * request is built with the inherited document helpers, and the listener parses the reply. Any
 * exception while reading it shows one generic no-plans message instead of a partial list.
 * onPlanSelected closes the screen with the picked amount as the result.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.PlanPagerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Browse plans of the classic recharge screens: loads the plans of the chosen provider and circle,
 * shows one tab per plan name and returns the picked amount as "param_result1".
 */
public class BrowsePlans extends AgentBaseActivity {

    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    public int getView() {
        return R.layout.tabviewpager;
    }

    @Override
    public void findViews() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("browsePlans");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        Document doc = getFullyFormedDoc();
        // The type attribute names the request; each appended child carries one value, and spkey
        // and circle decide which plans come back.
        TA.setAttribute("type", "BA_browsing_Plans");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Date", gv.getRequestDate()));
        TA.appendChild(getElementFromDoc("spkey", gv.getServiceProviderCode()));
        TA.appendChild(getElementFromDoc("circle", gv.getSelectedCircle()));
        String xml = formNormalRequest(doc);
        VolleyCallBackRequest request = new VolleyCallBackRequest(formFinalRequest(xml), xml, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Any processType other than 0 is treated as failure and its Message is shown;
                    // no tabs are built.
                    if (processType != 0) {
                        pop.showAlertDialog(BrowsePlans.this, getAppropriateLangText("oops"), object.getString("Message"));
                        return;
                    }
                    JSONArray plans = object.getJSONArray("Browsing_plans");
                    LinkedHashMap<String, ArrayList<HashMap<String, String>>> plansByName = new LinkedHashMap<>();
                    // Every plan must have amount, description, locationName, validity, talktime
                    // and planName; getString throws on a missing one, and the catch below then
                    // replaces the whole list with the no-plans message.
                    for (int i = 0; i < plans.length(); i++) {
                        JSONObject plan = plans.getJSONObject(i);
                        HashMap<String, String> row = new HashMap<>();
                        row.put("Amount", plan.getString("amount"));
                        // Description joins two fields, e.g. description "1GB/day" and
                        // locationName "Delhi" give "1GB/day (Delhi)".
                        row.put("Description", plan.getString("description") + " (" + plan.getString("locationName") + ")");
                        row.put("Validity", plan.getString("validity"));
                        row.put("Talktime", plan.getString("talktime"));
                        row.put("planName", plan.getString("planName"));
                        // LinkedHashMap keeps plan names in first-seen order, so plans Topup,
                        // Data, Topup make two tabs, Topup then Data, with Topup holding two rows
                        // in reply order.
                        if (!plansByName.containsKey(plan.getString("planName")))
                            plansByName.put(plan.getString("planName"), new ArrayList<HashMap<String, String>>());
                        plansByName.get(plan.getString("planName")).add(row);
                    }
                    String[] names = plansByName.keySet().toArray(new String[0]);
                    for (String name : names) {
                        tabLayout.addTab(tabLayout.newTab().setText(name));
                    }
                    // The adapter receives the count, the ordered names and the grouped rows
                    // together; the names array and the map keys share one order.
                    viewPager.setAdapter(new PlanPagerAdapter(getSupportFragmentManager(), names.length, names, plansByName));
                    tabLayout.setupWithViewPager(viewPager);
                } catch (Exception e) {
                    // A reply that is not JSON, lacks Browsing_plans or has an incomplete plan
                    // ends here.
                    pop.showAlertDialog(BrowsePlans.this, getAppropriateLangText("oops"), getAppropriateLangText("noPlansAvail"));
                }
            }
        });
    }

    public void onPlanSelected(String amount) {
        // The amount string goes back under param_result1 with RESULT_OK and the screen finishes,
        // so the caller reads it in its result callback.
        Intent intent = new Intent();
        intent.putExtra("param_result1", amount);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
