/*
 * Shows trade licence details as two tables of label/value rows, filled from a list of maps built
 * inside activityLoaded. findViews binds the two TableLayouts and the payment input views from
 * tradelicensedetails. activityLoaded builds five entries and renders each one into both
 * tlTradeDetails and tlTradeDues from its "Description" and "Amount" values. The tables must be
 * bound before activityLoaded runs. The remaining overrides supply the localized title, the layout
 * resource and the toolbar back arrow.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeLicenseDetails extends AgentBaseActivity {

    private TextView tradeDetailsText;
    private TableLayout tlTradeDetails;
    private TextView tradeDues;
    private TableLayout tlTradeDues;
    private CustomTextInputLayout payAmountLayout;
    private CustomEditText payAmountInput;
    private CustomTextInputLayout mobileNumberLayout;
    private CustomEditText mobileNumberInput;
    private CustomTextInputLayout emailLayout;
    private CustomEditText emailInput;
    private CustomAppCompatButton proceedButton;
    /**
     * Reused for every row built in activityLoaded, so afterwards these fields hold only the last
     * row's views and separator.
     */
    CustomTextView labelView;
    CustomTextView valueView;
    View separator;
    /**
     * Each entry is a map with the keys RequestID, Title, Description and Amount. Only Description
     * and Amount are shown.
     */
    ArrayList<HashMap<String, String>> rows;

    @Override
    public void activityLoaded() {
        // rows starts empty on each call, but the tables are not cleared here, so each call
        // appends its rows after any rows already present.
        rows = new ArrayList<>();

        HashMap<String, String> map1 = new HashMap<>();
        HashMap<String, String> map2 = new HashMap<>();
        HashMap<String, String> map3 = new HashMap<>();
        HashMap<String, String> map4 = new HashMap<>();
        HashMap<String, String> map5 = new HashMap<>();
        HashMap<String, String> map6 = new HashMap<>();
        HashMap<String, String> map7 = new HashMap<>();
        HashMap<String, String> map8 = new HashMap<>();
        HashMap<String, String> map9 = new HashMap<>();
        HashMap<String, String> map10 = new HashMap<>();


        // Description becomes the bold left-hand label and Amount the right-aligned value.
        // RequestID and Title are stored but never read by the loops.
        map1.put("RequestID", "15282");
        map1.put("Title", "Fund Transfer");
        map1.put("Description", "Circle");
        map1.put("Amount", "Khairatabad 7B");
        rows.add(map1);
        map2.put("RequestID", "15282");
        map2.put("Title", "Fund Transfer");
        map2.put("Description", "Name");
        map2.put("Amount", "Sample Holder");
        rows.add(map2);
        map3.put("RequestID", "15282");
        map3.put("Title", "Fund Transfer");
        map3.put("Description", "Door No");
        map3.put("Amount", "1-2-/3/4");
        rows.add(map3);
        map4.put("RequestID", "15282");
        map4.put("Title", "Fund Transfer");
        map4.put("Description", "Locality");
        map4.put("Amount", "Bapunagar");
        rows.add(map4);
        map5.put("RequestID", "15282");
        map5.put("Title", "Fund Transfer");
        map5.put("Description", "PTI NO");
        map5.put("Amount", "10000000000");
        // rows now holds five entries, so each loop below adds ten children to its table: five
        // rows and five separators.
        rows.add(map5);

        // Each entry becomes a row padded by 10 pixels top and bottom, followed by a 2-pixel dark
        // grey separator, both appended to tlTradeDetails.
        for (int i = 0; i < rows.size(); i++) {
            TableRow tr1 = new TableRow(this);
            tr1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
            tr1.setPadding(0, 10, 0, 10);
            separator = new View(this);
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 2);
            separator.setLayoutParams(params);
            separator.setBackgroundColor(Color.rgb(51, 51, 51));
            labelView = new CustomTextView(this);
            valueView = new CustomTextView(this);
            labelView.setTypeface(null, Typeface.BOLD);
            labelView.setGravity(Gravity.LEFT);
            valueView.setGravity(Gravity.RIGHT);
            // The spaces pad the text off the row edges. A missing key would show as " null"
            // because HashMap.get returns null.
            labelView.setText(" " + rows.get(i).get("Description"));
            valueView.setText(rows.get(i).get("Amount") + " ");
            tr1.addView(labelView);
            tr1.addView(valueView);
            tlTradeDetails.addView(tr1);
            tlTradeDetails.addView(separator);
        }
        // Renders the same five Description/Amount pairs again into tlTradeDues, so both tables
        // show identical rows.
        for (int i = 0; i < rows.size(); i++) {
            TableRow tr1 = new TableRow(this);
            tr1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
            tr1.setPadding(0, 10, 0, 10);
            separator = new View(this);
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 2);
            separator.setLayoutParams(params);
            separator.setBackgroundColor(Color.rgb(51, 51, 51));
            labelView = new CustomTextView(this);
            valueView = new CustomTextView(this);
            labelView.setTypeface(null, Typeface.BOLD);
            labelView.setGravity(Gravity.LEFT);
            valueView.setGravity(Gravity.RIGHT);
            labelView.setText(" " + rows.get(i).get("Description"));
            valueView.setText(rows.get(i).get("Amount") + " ");
            tr1.addView(labelView);
            tr1.addView(valueView);
            tlTradeDues.addView(tr1);
            tlTradeDues.addView(separator);
        }
    }

    @Override
    public void findViews() {
        // The two text views rely on the generic return type of findViewById. The other lookups
        // use explicit casts, which throw ClassCastException if the layout's view type differs.
        tradeDetailsText = findViewById(R.id.tradeDetailsText);
        tlTradeDetails = (TableLayout) findViewById(R.id.tlTradeDetails);
        tradeDues = findViewById(R.id.tradeDues);
        tlTradeDues = (TableLayout) findViewById(R.id.tlTradeDues);
        payAmountLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_etTradePayAmount);
        payAmountInput = (CustomEditText) findViewById(R.id.etTradePayAmount);
        mobileNumberLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_etTradeMobileNumber);
        mobileNumberInput = (CustomEditText) findViewById(R.id.etTradeMobileNumber);
        emailLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_etTradeEmail);
        emailInput = (CustomEditText) findViewById(R.id.etTradeEmail);
        proceedButton = findViewById(R.id.btnTradeProceed);
    }

    @Override
    public String pageTitle() {
        // Uses the same "ghmc" title key as PropertyTaxDetails and TradeLicenseActivity.
        return getAppropriateLangText("ghmc");
    }

    @Override
    public int getView() {
        return R.layout.tradelicensedetails;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

}
