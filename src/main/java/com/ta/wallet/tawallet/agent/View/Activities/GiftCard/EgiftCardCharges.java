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

    public void populateTable() {
        try {
            TableRow row = new TableRow(EgiftCardCharges.this);
            row.setBackgroundResource(R.drawable.table_row_bg);
            TextView textView = new TextView(this);
            textView.setText(" Gift Card value");
            textView.setTextSize(16);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.LEFT);
            textView.setPadding(5, 5, 5, 5);
            setCellBackground(R.drawable.table_cell_bg, textView, EgiftCardCharges.this);
            row.addView(textView);
            TextView textView2 = new TextView(this);
            textView2.setText("UserName");
            textView2.setTextSize(16);
            textView2.setTextColor(Color.BLACK);
            textView2.setGravity(Gravity.LEFT);
            textView2.setPadding(5, 5, 5, 5);
            setCellBackground(R.drawable.table_cell_bg, textView2, EgiftCardCharges.this);
            row.addView(textView2);
            tableLayout.addView(row);

            TableRow row1 = new TableRow(EgiftCardCharges.this);
            row1.setBackgroundResource(R.drawable.table_row_bg);
            TextView textView3 = new TextView(this);
            textView3.setText(" GST(18%) ");
            textView3.setTextSize(16);
            textView3.setTextColor(Color.BLACK);
            textView3.setGravity(Gravity.LEFT);
            textView3.setPadding(5, 5, 5, 5);
            setCellBackground(R.drawable.table_cell_bg, textView3, EgiftCardCharges.this);
            row1.addView(textView3);
            TextView textView4 = new TextView(this);
            textView4.setText("UserName");
            textView4.setTextSize(16);
            textView4.setTextColor(Color.BLACK);
            textView4.setGravity(Gravity.LEFT);
            textView4.setPadding(5, 5, 5, 5);
            setCellBackground(R.drawable.table_cell_bg, textView4, EgiftCardCharges.this);
            row1.addView(textView4);
            tableLayout.addView(row1);

            TableRow row2 = new TableRow(EgiftCardCharges.this);
            row2.setBackgroundResource(R.drawable.table_row_bg);
            TextView textView5 = new TextView(this);
            textView5.setText(" Total ");
            textView5.setTextSize(16);
            textView5.setTextColor(Color.BLACK);
            textView5.setGravity(Gravity.LEFT);
            textView5.setPadding(5, 5, 5, 5);
            setCellBackground(R.drawable.table_cell_bg, textView5, EgiftCardCharges.this);
            row2.addView(textView5);
            TextView textView6 = new TextView(this);
            textView6.setText("UserName");
            textView6.setTextSize(16);
            textView6.setTextColor(Color.BLACK);
            textView6.setGravity(Gravity.LEFT);
            textView6.setPadding(5, 5, 5, 5);
            setCellBackground(R.drawable.table_cell_bg, textView6, EgiftCardCharges.this);
            row2.addView(textView6);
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

    private void setCellBackground(int resID, View view, Context mContext) {
        view.setBackground(ContextCompat.getDrawable(mContext, resID));
    }

}
