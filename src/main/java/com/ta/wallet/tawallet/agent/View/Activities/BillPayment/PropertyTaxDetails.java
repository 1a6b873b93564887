/*
 * Shows property tax information as two tables of label/value rows built at runtime. findViews
 * binds the layout's views, including the two TableLayouts. activityLoaded then takes the list of
 * maps returned by getPropertyTaxDetails. It fills tlTaxDetails from each map's "key" and "value"
 * entries and tlTaxDues from each map's "Description" and "Amount" entries. The table fields must
 * be bound before activityLoaded runs. pageTitle, getView and isToolBarBackButton give the base
 * activity its localized title, its layout resource and the toolbar back arrow.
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
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PropertyTaxDetails extends AgentBaseActivity {

    private TextView taxDetailsText;
    private TableLayout tlTaxDetails;
    private TextView taxDues;
    private TableLayout tlTaxDues;
    private CustomTextInputLayout payAmountLayout;
    private CustomEditTextPaste payAmountInput;
    private CustomTextInputLayout mobileNumberLayout;
    private com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste mobileNumberInput;
    private com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout emailLayout;
    private com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste emailInput;
    private CustomAppCompatButton proceedButton;
    /**
     * Reused for every row built in activityLoaded, so after the loops these fields hold only the
     * views of the last row added.
     */
    CustomTextView labelView;
    CustomTextView valueView;
    View separator;

    /**
     * One list shared by both loops; each element is a map of strings read by key.
     */
    ArrayList<HashMap<String, String>> rows;

    @Override
    public void activityLoaded() {
        rows = new ArrayList<>();
        // The returned list replaces the empty one and is read by both loops. A null result makes
        // rows.size() throw NullPointerException, and an empty list leaves both tables without
        // rows.
        rows = gv.getPropertyTaxDetails();
        // Each entry adds two children to tlTaxDetails, a row and its separator, so three entries
        // give six children.
        for (int i = 0; i < rows.size(); i++) {
            TableRow tr1 = new TableRow(this);
            tr1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
            tr1.setPadding(0, 10, 0, 10);
            separator = new View(this);
            // WRAP_CONTENT width with a fixed height of 2 pixels turns the separator into a thin
            // line under the row, drawn in dark grey rgb(51, 51, 51).
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 2);
            separator.setLayoutParams(params);
            separator.setBackgroundColor(Color.rgb(51, 51, 51));
            labelView = new CustomTextView(this);
            valueView = new CustomTextView(this);
            labelView.setTypeface(null, Typeface.BOLD);
            labelView.setGravity(Gravity.LEFT);
            valueView.setGravity(Gravity.RIGHT);
            // HashMap.get returns null for a missing key, and concatenation then shows the text "
            // null". The leading and trailing spaces keep the text off the row edges.
            labelView.setText(" " + rows.get(i).get("key"));
            valueView.setText(rows.get(i).get("value") + " ");
            tr1.addView(labelView);
            tr1.addView(valueView);
            tlTaxDetails.addView(tr1);
            tlTaxDetails.addView(separator);
        }
        // Same construction as the loop above over the same list, but this loop reads
        // "Description" and "Amount" into tlTaxDues.
        for (int i = 0; i < rows.size(); i++) {
            TableRow tr1 = new TableRow(this);
            tr1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT));
            tr1.setPadding(0,10,0,10);
            separator = new View(this);
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,2);
            separator.setLayoutParams(params);
            separator.setBackgroundColor(Color.rgb(51, 51, 51));
            labelView = new CustomTextView(this);
            valueView = new CustomTextView(this);
            labelView.setTypeface(null, Typeface.BOLD);
            labelView.setGravity(Gravity.LEFT);
            valueView.setGravity(Gravity.RIGHT);
            labelView.setText(" "+rows.get(i).get("Description"));
            valueView.setText(rows.get(i).get("Amount")+" ");
            tr1.addView(labelView);
            tr1.addView(valueView);
            tlTaxDues.addView(tr1);
            tlTaxDues.addView(separator);
        }

    }

    /**
     * Binds views from the propertytaxdetails layout. activityLoaded depends on tlTaxDetails and
     * tlTaxDues being set here, and each explicit cast throws ClassCastException if the id names
     * another view type.
     */
    @Override
    public void findViews() {
        taxDetailsText = findViewById(R.id.taxDetailsText);
        tlTaxDetails = (TableLayout) findViewById(R.id.tlTaxDetails);
        taxDues = findViewById(R.id.taxDues);
        tlTaxDues = (TableLayout) findViewById(R.id.tlTaxDues);
        payAmountLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_etPayAmount);
        payAmountInput = (CustomEditTextPaste) findViewById(R.id.etPayAmount);
        mobileNumberLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_etMobileNumber);
        mobileNumberInput = (com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste) findViewById(R.id.etMobileNumber);
        emailLayout = (com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout) findViewById(R.id.input_layout_etEmail);
        emailInput = (com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste) findViewById(R.id.etEmail);
        proceedButton = findViewById(R.id.btnProceed);
    }

    @Override
    public String pageTitle() {
        // The title text is looked up with the key "ghmc", the same key the trade licence screens
        // use.
        return getAppropriateLangText("ghmc");
    }

    @Override
    public int getView() {
        return R.layout.propertytaxdetails;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

}
