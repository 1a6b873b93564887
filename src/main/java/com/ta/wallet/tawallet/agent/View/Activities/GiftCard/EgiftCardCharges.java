/*
 * Shows a gift card charges screen as a table of three rows, each a label cell and a value cell:
 * gift card value, GST at 18% and total. The base activity takes the layout from getView and the
 * title from pageTitle. findViews looks up the table and the buttons, and activityLoaded then
 * calls populateTable to fill the table. Each value cell shows the fixed text "UserName", and no
 * amounts are computed here.
 */
package com.ta.wallet.tawallet.agent.View.Activities.GiftCard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class EgiftCardCharges extends AgentBaseActivity {

    private TextView headingView;
    private CustomAppCompatButton cancelButton;
    private CustomAppCompatButton confirmButton;
    TableLayout tableLayout;

    /**
     * Adds the rows in the order value, GST, total, so they read top to bottom that way. Every
     * cell is styled the same way: 16sp black left-aligned text, 5 px padding on each side, and
     * table_cell_bg on top of a row backed by table_row_bg. tableLayout must already be set by
     * findViews. If it is null, the first addView throws, the catch prints the trace and no row
     * appears. Calling this twice appends a second set of three rows.
     */
    public void populateTable() {
        try {
            TableRow row = new TableRow(EgiftCardCharges.this);
            row.setBackgroundResource(R.drawable.table_row_bg);
            TextView valueLabelView = new TextView(this);
            // The leading space adds a small gap from the cell's left edge on top of the padding.
            valueLabelView.setText(" Gift Card value");
            valueLabelView.setTextSize(16);
            valueLabelView.setTextColor(Color.BLACK);
            valueLabelView.setGravity(Gravity.LEFT);
            valueLabelView.setPadding(5, 5, 5, 5);
            setCellBackground(R.drawable.table_cell_bg, valueLabelView, EgiftCardCharges.this);
            row.addView(valueLabelView);
            TextView valueView = new TextView(this);
            valueView.setText("UserName");
            valueView.setTextSize(16);
            valueView.setTextColor(Color.BLACK);
            valueView.setGravity(Gravity.LEFT);
            valueView.setPadding(5, 5, 5, 5);
            setCellBackground(R.drawable.table_cell_bg, valueView, EgiftCardCharges.this);
            row.addView(valueView);
            tableLayout.addView(row);

            TableRow row1 = new TableRow(EgiftCardCharges.this);
            row1.setBackgroundResource(R.drawable.table_row_bg);
            TextView gstLabelView = new TextView(this);
            // The 18% rate exists only in this label text, and nothing in this class derives an
            // amount from it.
            gstLabelView.setText(" GST(18%) ");
            gstLabelView.setTextSize(16);
            gstLabelView.setTextColor(Color.BLACK);
            gstLabelView.setGravity(Gravity.LEFT);
            gstLabelView.setPadding(5, 5, 5, 5);
            setCellBackground(R.drawable.table_cell_bg, gstLabelView, EgiftCardCharges.this);
            row1.addView(gstLabelView);
            TextView gstView = new TextView(this);
            gstView.setText("UserName");
            gstView.setTextSize(16);
            gstView.setTextColor(Color.BLACK);
            gstView.setGravity(Gravity.LEFT);
            gstView.setPadding(5, 5, 5, 5);
            setCellBackground(R.drawable.table_cell_bg, gstView, EgiftCardCharges.this);
            row1.addView(gstView);
            tableLayout.addView(row1);

            TableRow row2 = new TableRow(EgiftCardCharges.this);
            row2.setBackgroundResource(R.drawable.table_row_bg);
            TextView totalLabelView = new TextView(this);
            totalLabelView.setText(" Total ");
            totalLabelView.setTextSize(16);
            totalLabelView.setTextColor(Color.BLACK);
            totalLabelView.setGravity(Gravity.LEFT);
            totalLabelView.setPadding(5, 5, 5, 5);
            setCellBackground(R.drawable.table_cell_bg, totalLabelView, EgiftCardCharges.this);
            row2.addView(totalLabelView);
            TextView totalView = new TextView(this);
            totalView.setText("UserName");
            totalView.setTextSize(16);
            totalView.setTextColor(Color.BLACK);
            totalView.setGravity(Gravity.LEFT);
            totalView.setPadding(5, 5, 5, 5);
            setCellBackground(R.drawable.table_cell_bg, totalView, EgiftCardCharges.this);
            row2.addView(totalView);
            tableLayout.addView(row2);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public String pageTitle() {
        return getAppropriateLangText("giftcardcharges");
    }

    @Override
    public int getView() {
        return R.layout.activity_e_gift_card_charges;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        headingView = findViewById(R.id.heading);
        cancelButton = findViewById(R.id.btnCancel);
        confirmButton = findViewById(R.id.btnConfirm);
        tableLayout = findViewById(R.id.tableLayout);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        populateTable();
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, while onResume and onStop call super first. sa is
        // dismissed on both pause and stop behind a null check, so either path works when sa was
        // never set.
        view_paused();
        super.onPause();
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
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }

    /**
     * Looks up the drawable through ContextCompat so the call works on every API level, then
     * applies it as the view's whole background, replacing any earlier one.
     */
    private void setCellBackground(int resID, View view, Context mContext) {
        view.setBackground(ContextCompat.getDrawable(mContext, resID));
    }

}
