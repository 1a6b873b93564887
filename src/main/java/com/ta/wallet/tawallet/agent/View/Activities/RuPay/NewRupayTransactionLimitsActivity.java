/*
 * Shows a card's current transaction limits for four payment modes (online/e-commerce, card swipe,
 * card tap, ATM) and opens NewChangeRupayTransactionLimit to edit one of them. On load,
 * GetCardStatus builds an XML request from the mobile number, machine id and card reference number
 * and sends it through VolleyCallBackRequest. Its callback reads the LimitsMaster array of the
 * JSON reply, stores each min/max pair through gv setters, then calls refreshInitialLimits.
 * setInitialLimitsFromAPI writes the twelve displayed amounts from gv getters; it runs from
 * intializeEditableFields, from the callback and again in onResume. findViews must run before
 * either of those methods, since they only touch the views it assigns.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The base class calls the hook overrides below (findViews, intializeEditableFields,
 * activityLoaded, getView, pageTitle, isToolBarBackButton); each mode section's views are held in
 * a field group ordered heading, label/amount pairs, divider, then the change-limit button.
 */
public class NewRupayTransactionLimitsActivity extends AgentBaseActivity {
    private ScrollView rupay_scrollview;
    private CustomTextViewBold heading_eCommerce_transaction;
    /**
     * Each label field shows the limit caption and its paired _amount field shows the rupee value,
     * for per-transaction, per-day and per-month limits.
     */
    private CustomTextView eCommerce_transaction_per_tran_limit,eCommerce_transaction_per_tran_limit_amount,
            eCommerce_transaction_per_day_tran_limit,eCommerce_transaction_per_day_tran_limit_amount,
            eCommerce_transaction_per_month_tran_limit,eCommerce_transaction_per_month_tran_limit_amount;
    private View ecommerce_view;
    /**
     * The "chane" button for this section opens the edit screen with Limittype "0".
     */
    private CustomTextViewBold ecommerce_chane_transaction_limits;
    private CustomTextViewBold heading_card_swipe_transaction;
    private CustomTextView card_swipe_transaction_per_tran_limit,card_swipe_transaction_per_tran_limit_amount,
            card_swipe_transaction_per_day_tran_limit,card_swipe_transaction_per_day_tran_limit_amount,
            card_swipe_transaction_per_month_tran_limit,card_swipe_transaction_per_month_tran_limit_amount;
    private View card_swipe_view;
    /**
     * Opens the edit screen with Limittype "1".
     */
    private CustomTextViewBold card_swipe_chane_transaction_limits;
    private CustomTextViewBold heading_card_tap_transaction;
    private CustomTextView card_tap_transaction_per_tran_limit,card_tap_transaction_per_tran_limit_amount,
            card_tap_transaction_per_day_tran_limit,card_tap_transaction_per_day_tran_limit_amount,
            card_tap_transaction_per_month_tran_limit,card_tap_transaction_per_month_tran_limit_amount;
    private View card_tap_view;
    /**
     * Opens the edit screen with Limittype "2".
     */
    private CustomTextViewBold card_tap_chane_transaction_limits;
    private CustomTextViewBold heading_atm_withdrawal_transaction;
    private CustomTextView atm_withdrawal_transaction_per_tran_limit,atm_withdrawal_transaction_per_tran_limit_amount,
            atm_withdrawal_transaction_per_day_tran_limit,atm_withdrawal_transaction_per_day_tran_limit_amount,
            atm_withdrawal_transaction_per_month_tran_limit,atm_withdrawal_transaction_per_month_tran_limit_amount;
    private View atm_withdrawal_view;
    /**
     * Opens the edit screen with Limittype "3".
     */
    private CustomTextViewBold atm_withdrawal_chane_transaction_limits;
    /**
     * Per-month rows for each mode; intializeEditableFields hides the first three, so only the ATM
     * per-month row stays visible.
     */
    private RelativeLayout rlecommpermonth,rlcardswipepermonth,rlnfcpermonth,rlatmpermonth;

    /**
     * Starts the limits request once the screen is loaded, using the reference number read from
     * gv.
     */
    @Override
    public void activityLoaded() {
        GetCardStatus(gv.getRupayReferenceNumber());
    }



    /**
     * Rebuilds all twelve amount texts by prefixing "₹" to the gv getter values; it reads other
     * getters than the Min/Max setters the response callback fills, so it shows whatever those
     * getters currently hold. Because Java string concatenation is used, a null getter value
     * appears as "₹null".
     */
    private void setInitialLimitsFromAPI()
    {
        eCommerce_transaction_per_tran_limit_amount.setText("₹"+gv.getOnlinePerTrxnLimit());
        eCommerce_transaction_per_day_tran_limit_amount.setText("₹"+gv.getOnlinePerDayLimit());
        eCommerce_transaction_per_month_tran_limit_amount.setText("₹"+gv.getOnlinePerMonthLimit());
        card_swipe_transaction_per_tran_limit_amount.setText("₹"+gv.getPosPerTrxnLimit());
        card_swipe_transaction_per_day_tran_limit_amount.setText("₹"+gv.getPosPerDayLimit());
        card_swipe_transaction_per_month_tran_limit_amount.setText("₹"+gv.getPosPerMonthLimit());
        card_tap_transaction_per_tran_limit_amount.setText("₹"+gv.getNfcPerTrxnLimit());
        card_tap_transaction_per_day_tran_limit_amount.setText("₹"+gv.getNfcPerDayLimit());
        card_tap_transaction_per_month_tran_limit_amount.setText("₹"+gv.getNfcPerMonthLimit());
        atm_withdrawal_transaction_per_tran_limit_amount.setText("₹"+gv.getAtmPerTrxnLimit());
        atm_withdrawal_transaction_per_day_tran_limit_amount.setText("₹"+gv.getAtmPerDayLimit());
        atm_withdrawal_transaction_per_month_tran_limit_amount.setText("₹"+gv.getAtmPerMonthLimit());

    }

    /**
     * Builds the GetCardStatus request and registers a listener that turns the LimitsMaster part
     * of the reply into stored min/max limits before refreshing the screen.
     */
    public void GetCardStatus(String hashcard_number) {

        // The document from getFullyFormedDoc is the factory for every element created below; the
        // nodes are attached under TA, which carries the request type.
        final Document doc = getFullyFormedDoc();


        TA.setAttribute("type", "GetCardStatus");

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);


        // The parameter, not gv directly, supplies the reference number, so activityLoaded decides
        // which card is queried.
        Element reference_number = doc.createElement("ReferenceNumber");
        reference_number.appendChild(doc.createTextNode(hashcard_number));
        TA.appendChild(reference_number);


        // The final request is derived from the normal one, so this order matters; both strings
        // are handed to VolleyCallBackRequest together with this activity.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest vcbr = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        vcbr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    // A reply that is not valid JSON throws here and lands in the outer catch,
                    // leaving every stored limit and the screen unchanged.
                    JSONObject jsonObject = new JSONObject(response);


                    try {
                        // A missing LimitsMaster key throws JSONException into the inner catch, so
                        // refreshInitialLimits is skipped.
                        JSONArray tagsarray = jsonObject.getJSONArray("LimitsMaster");
                        HashMap<String, JSONArray> tags = new HashMap<>();
                        ArrayList<String> cardmodearray = new ArrayList<String>();
                        String mode = "";

                        // Store the min/max limit for each mode and limit type
                        for (int i = 0; i < tagsarray.length(); i++) {

                            JSONObject explrObject = tagsarray.getJSONObject(i);


                            // Values are matched after trim() and case-insensitively, e.g. Mode "
                            // pos " with LimitType "per day" equals "POS"/"Per Day" and stores
                            // MinLimit "100" and MaxLimit "20000" via setPosMinPerDayLimit and
                            // setPosMaxPerDayLimit.
                            mode = explrObject.getString("Mode");
                            String limittype = explrObject.getString("LimitType");
                            String minlimit = explrObject.getString("MinLimit");
                            String maxlimit = explrObject.getString("MaxLimit");

                            // Twelve independent checks cover four modes times three limit types;
                            // an entry matching none of them is skipped, and if two entries share
                            // a mode and type, the later one overwrites the earlier.
                            if (mode.trim().equalsIgnoreCase("Online") && limittype.trim().equalsIgnoreCase("Per Transaction"))
                            {
                                gv.setOnlineMinPerTrxnLimit(minlimit);
                                gv.setOnlineMaxPerTrxnLimit(maxlimit);
                            }

                            if (mode.trim().equalsIgnoreCase("Online") && limittype.trim().equalsIgnoreCase("Per Day"))
                            {
                                gv.setOnlineMinPerDayLimit(minlimit);
                                gv.setOnlineMaxPerDayLimit(maxlimit);
                            }

                            if (mode.trim().equalsIgnoreCase("Online") && limittype.trim().equalsIgnoreCase("Per Month"))
                            {
                                gv.setOnlineMinPerMonthLimit(minlimit);
                                gv.setOnlineMaxPerMonthLimit(maxlimit);
                            }

                            // POS is the card swipe section on screen.
                            if (mode.trim().equalsIgnoreCase("POS") && limittype.trim().equalsIgnoreCase("Per Transaction"))
                            {
                                gv.setPosMinPerTrxnLimit(minlimit);
                                gv.setPosMaxPerTrxnLimit(maxlimit);
                            }

                            if (mode.trim().equalsIgnoreCase("POS") && limittype.trim().equalsIgnoreCase("Per Day"))
                            {
                                gv.setPosMinPerDayLimit(minlimit);
                                gv.setPosMaxPerDayLimit(maxlimit);
                            }

                            if (mode.trim().equalsIgnoreCase("POS") && limittype.trim().equalsIgnoreCase("Per Month"))
                            {
                                gv.setPosMinPerMonthLimit(minlimit);
                                gv.setPosMaxPerMonthLimit(maxlimit);
                            }

                            // NFC is the card tap section on screen.
                            if (mode.trim().equalsIgnoreCase("NFC") && limittype.trim().equalsIgnoreCase("Per Transaction"))
                            {
                                gv.setNfcMinPerTrxnLimit(minlimit);
                                gv.setNfcMaxPerTrxnLimit(maxlimit);
                            }

                            if (mode.trim().equalsIgnoreCase("NFC") && limittype.trim().equalsIgnoreCase("Per Day"))
                            {
                                gv.setNfcMinPerDayLimit(minlimit);
                                gv.setNfcMaxPerDayLimit(maxlimit);
                            }

                            if (mode.trim().equalsIgnoreCase("NFC") && limittype.trim().equalsIgnoreCase("Per Month"))
                            {
                                gv.setNfcMinPerMonthLimit(minlimit);
                                gv.setNfcMaxPerMonthLimit(maxlimit);
                            }

                            // ATM is the withdrawal section, the only one whose per-month row is
                            // left visible.
                            if (mode.trim().equalsIgnoreCase("ATM") && limittype.trim().equalsIgnoreCase("Per Transaction"))
                            {
                                gv.setAtmMinPerTrxnLimit(minlimit);
                                gv.setAtmMaxPerTrxnLimit(maxlimit);
                            }

                            if (mode.trim().equalsIgnoreCase("ATM") && limittype.trim().equalsIgnoreCase("Per Day"))
                            {
                                gv.setAtmMinPerDayLimit(minlimit);
                                gv.setAtmMaxPerDayLimit(maxlimit);
                            }

                            if (mode.trim().equalsIgnoreCase("ATM") && limittype.trim().equalsIgnoreCase("Per Month"))
                            {
                                gv.setAtmMinPerMonthLimit(minlimit);
                                gv.setAtmMaxPerMonthLimit(maxlimit);
                            }


                        }


                        // Runs only after the whole array was read without an exception, so the
                        // screen is redrawn once rather than per entry.
                        refreshInitialLimits(NewRupayTransactionLimitsActivity.this);



                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }

            }
        });

    }


    /**
     * view_paused is called before the superclass pause, and sa is dismissed only when non-null so
     * a pause before it was ever assigned does not throw.
     */
    @Override
    protected void onPause()
    {
        view_paused();
        super.onPause();
        if(sa!=null)
            sa.dismiss();
    }

    /**
     * Re-reading the getters here makes values changed while another screen was on top, such as
     * after NewChangeRupayTransactionLimit closes, appear when this screen returns; super.onResume
     * runs first, then the refresh, then view_resumed.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        setInitialLimitsFromAPI();
        view_resumed(NewRupayTransactionLimitsActivity.this);
    }

    /**
     * Dismisses sa again on stop, guarded the same way as in onPause.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        view_stopped(NewRupayTransactionLimitsActivity.this);
        if(sa!=null)
            sa.dismiss();
    }


    @Override
    public String pageTitle() {

        return "Transaction limits";
    }

    /**
     * Layout inflated for this screen; every id looked up in findViews must exist in it.
     */
    @Override
    public int getView() {
        return R.layout.activity_new_rupay_transaction_limits;
    }

    /**
     * Returning true asks the base class toolbar for a back button.
     */
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Binds every field to its layout view; all fields stay null until this runs, and setText on a
     * null field throws NullPointerException.
     */
    @Override
    public void findViews() {
        rupay_scrollview = findViewById(R.id.rupay_scrollview);
        heading_eCommerce_transaction = findViewById(R.id.heading_eCommerce_transaction);
        eCommerce_transaction_per_tran_limit = findViewById(R.id.eCommerce_transaction_per_tran_limit);
        eCommerce_transaction_per_tran_limit_amount = findViewById(R.id.eCommerce_transaction_per_tran_limit_amount);
        eCommerce_transaction_per_day_tran_limit = findViewById(R.id.eCommerce_transaction_per_day_tran_limit);
        eCommerce_transaction_per_day_tran_limit_amount = findViewById(R.id.eCommerce_transaction_per_day_tran_limit_amount);
        eCommerce_transaction_per_month_tran_limit = findViewById(R.id.eCommerce_transaction_per_month_tran_limit);
        eCommerce_transaction_per_month_tran_limit_amount = findViewById(R.id.eCommerce_transaction_per_month_tran_limit_amount);
        ecommerce_view = findViewById(R.id.ecommerce_view);
        ecommerce_chane_transaction_limits = findViewById(R.id.ecommerce_chane_transaction_limits);
        heading_card_swipe_transaction = findViewById(R.id.heading_card_swipe_transaction);
        card_swipe_transaction_per_tran_limit = findViewById(R.id.card_swipe_transaction_per_tran_limit);
        card_swipe_transaction_per_tran_limit_amount = findViewById(R.id.card_swipe_transaction_per_tran_limit_amount);
        card_swipe_transaction_per_day_tran_limit = findViewById(R.id.card_swipe_transaction_per_day_tran_limit);
        card_swipe_transaction_per_day_tran_limit_amount = findViewById(R.id.card_swipe_transaction_per_day_tran_limit_amount);
        card_swipe_transaction_per_month_tran_limit = findViewById(R.id.card_swipe_transaction_per_month_tran_limit);
        card_swipe_transaction_per_month_tran_limit_amount = findViewById(R.id.card_swipe_transaction_per_month_tran_limit_amount);
        card_swipe_view = findViewById(R.id.card_swipe_view);
        card_swipe_chane_transaction_limits = findViewById(R.id.card_swipe_chane_transaction_limits);
        heading_card_tap_transaction = findViewById(R.id.heading_card_tap_transaction);
        card_tap_transaction_per_tran_limit = findViewById(R.id.card_tap_transaction_per_tran_limit);
        card_tap_transaction_per_tran_limit_amount = findViewById(R.id.card_tap_transaction_per_tran_limit_amount);
        card_tap_transaction_per_day_tran_limit = findViewById(R.id.card_tap_transaction_per_day_tran_limit);
        card_tap_transaction_per_day_tran_limit_amount = findViewById(R.id.card_tap_transaction_per_day_tran_limit_amount);
        card_tap_transaction_per_month_tran_limit = findViewById(R.id.card_tap_transaction_per_month_tran_limit);
        card_tap_transaction_per_month_tran_limit_amount = findViewById(R.id.card_tap_transaction_per_month_tran_limit_amount);
        card_tap_view = findViewById(R.id.card_tap_view);
        card_tap_chane_transaction_limits = findViewById(R.id.card_tap_chane_transaction_limits);
        heading_atm_withdrawal_transaction = findViewById(R.id.heading_atm_withdrawal_transaction);
        atm_withdrawal_transaction_per_tran_limit = findViewById(R.id.atm_withdrawal_transaction_per_tran_limit);
        atm_withdrawal_transaction_per_tran_limit_amount = findViewById(R.id.atm_withdrawal_transaction_per_tran_limit_amount);
        atm_withdrawal_transaction_per_day_tran_limit = findViewById(R.id.atm_withdrawal_transaction_per_day_tran_limit);
        atm_withdrawal_transaction_per_day_tran_limit_amount = findViewById(R.id.atm_withdrawal_transaction_per_day_tran_limit_amount);
        atm_withdrawal_transaction_per_month_tran_limit = findViewById(R.id.atm_withdrawal_transaction_per_month_tran_limit);
        atm_withdrawal_transaction_per_month_tran_limit_amount = findViewById(R.id.atm_withdrawal_transaction_per_month_tran_limit_amount);
        atm_withdrawal_view = findViewById(R.id.atm_withdrawal_view);
        atm_withdrawal_chane_transaction_limits = findViewById(R.id.atm_withdrawal_chane_transaction_limits);
        rlecommpermonth = findViewById(R.id.rlecommpermonth);
        rlcardswipepermonth = findViewById(R.id.rlcardswipepermonth);
        rlnfcpermonth = findViewById(R.id.rlnfcpermonth);
        rlatmpermonth = findViewById(R.id.rlatmpermonth);

    }



    /**
     * Sets localized captions, hides three per-month rows, fills the amounts and wires the four
     * change-limit buttons.
     */
    @Override
    public void intializeEditableFields()
    {
        // The same three caption keys are reused in all four sections; only the headings below use
        // per-mode keys.
        eCommerce_transaction_per_tran_limit.setText(getAppropriateLangText("rupaypertrxnlimit"));
        eCommerce_transaction_per_day_tran_limit.setText(getAppropriateLangText("rupayperdaytrxnlimit"));
        eCommerce_transaction_per_month_tran_limit.setText(getAppropriateLangText("rupaypermonthtrxnlimit"));

        card_swipe_transaction_per_tran_limit.setText(getAppropriateLangText("rupaypertrxnlimit"));
        card_swipe_transaction_per_day_tran_limit.setText(getAppropriateLangText("rupayperdaytrxnlimit"));
        card_swipe_transaction_per_month_tran_limit.setText(getAppropriateLangText("rupaypermonthtrxnlimit"));

        card_tap_transaction_per_tran_limit.setText(getAppropriateLangText("rupaypertrxnlimit"));
        card_tap_transaction_per_day_tran_limit.setText(getAppropriateLangText("rupayperdaytrxnlimit"));
        card_tap_transaction_per_month_tran_limit.setText(getAppropriateLangText("rupaypermonthtrxnlimit"));

        atm_withdrawal_transaction_per_tran_limit.setText(getAppropriateLangText("rupaypertrxnlimit"));
        atm_withdrawal_transaction_per_day_tran_limit.setText(getAppropriateLangText("rupayperdaytrxnlimit"));
        atm_withdrawal_transaction_per_month_tran_limit.setText(getAppropriateLangText("rupaypermonthtrxnlimit"));

        heading_eCommerce_transaction.setText(getAppropriateLangText("onlineecommerce"));
        heading_card_swipe_transaction.setText(getAppropriateLangText("cardswipe"));
        heading_card_tap_transaction.setText(getAppropriateLangText("nfc"));
        heading_atm_withdrawal_transaction.setText(getAppropriateLangText("atm"));

        // The per-month amounts for these three modes are still filled by setInitialLimitsFromAPI;
        // hiding the row only keeps them off screen, and rlatmpermonth is left visible.
        rlecommpermonth.setVisibility(View.GONE);
        rlcardswipepermonth.setVisibility(View.GONE);
        rlnfcpermonth.setVisibility(View.GONE);


        // Shows whatever the getters hold before the network reply arrives; the callback refreshes
        // these texts again later.
        setInitialLimitsFromAPI();



        // Each button passes its section's code as a String extra named "Limittype", so the edit
        // screen must read it as a string, "0" here for online.
        ecommerce_chane_transaction_limits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NewRupayTransactionLimitsActivity.this, NewChangeRupayTransactionLimit.class);
                intent.putExtra("Limittype","0");
                startActivity(intent);
            }
        });

        // "1" selects the card swipe (POS) limits.
        card_swipe_chane_transaction_limits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NewRupayTransactionLimitsActivity.this, NewChangeRupayTransactionLimit.class);
                intent.putExtra("Limittype","1");
                startActivity(intent);
            }
        });

        // "2" selects the card tap (NFC) limits.
        card_tap_chane_transaction_limits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NewRupayTransactionLimitsActivity.this, NewChangeRupayTransactionLimit.class);
                intent.putExtra("Limittype","2");
                startActivity(intent);
            }
        });

        // "3" selects the ATM withdrawal limits.
        atm_withdrawal_chane_transaction_limits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NewRupayTransactionLimitsActivity.this, NewChangeRupayTransactionLimit.class);
                intent.putExtra("Limittype","3");
                startActivity(intent);
            }
        });
    }

    /**
     * Static helper the response listener uses to redraw the amounts on the given instance; it
     * adds no logic beyond calling setInitialLimitsFromAPI.
     */
    static void refreshInitialLimits(NewRupayTransactionLimitsActivity newRupayTransactionLimitsActivity) {
        newRupayTransactionLimitsActivity. setInitialLimitsFromAPI();
    }
}
