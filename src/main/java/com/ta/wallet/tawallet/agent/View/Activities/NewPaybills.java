/*
 * Shows a grid of nine bill categories and opens the payment screen for the tapped one.
 * activityLoaded builds the titles, mostly through getAppropriateLangText and two from string
 * resources, then init hands them and billIcons to an ImageTextGridAdapter. On click, the position
 * selects an entry in billActivityNames, which is resolved by reflection in the BillPayment
 * subpackage and started. Position 6 shows a coming-soon message through pop instead. Back press
 * and toolbar home return to MainActivity when this is the task root, and otherwise finish.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ImageTextGridAdapter;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

public class NewPaybills extends BaseActivity {
    /**
     * billIcons, billActivityNames and billTitles are parallel arrays of nine entries. Reordering
     * one without the others sends a tile to the wrong screen or gives it the wrong label.
     */
    int[] billIcons = {R.drawable.dthicon, R.drawable.landlineicon, R.drawable.electricityicon, R.drawable.watericon,
            R.drawable.datacardicon, R.drawable.interneticon, R.drawable.fees, R.drawable.gasimage,
            R.drawable.insuranceicon};
    String[] billActivityNames = {"DTHActivity", "LandlineActivity", "ElectricityNewActivity", "WaterBillActivity", "DatacardActivity",
            "InternetPaymentActivity", "FeesActivity", "GasBillPaymentActivity", "InsuranceBillPaymentActivity"};
    GridView billGrid;
    String[] billTitles;

    @Override
    public int getView() {
        return R.layout.paybill_utility_page;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    private void findViewByIds() {
        billGrid = findViewById(R.id.paybill_utility_grid);
    }

    @Override
    public void activityLoaded() {
        // The order here must match billIcons and billActivityNames; for example, index 3 is the
        // water bill title, the water icon and WaterBillActivity.
        billTitles = new String[]{getAppropriateLangText("dth"), getAppropriateLangText("landline"),
                getAppropriateLangText("electricity"), getAppropriateLangText("waterBill"), getAppropriateLangText("datacard"),
                getAppropriateLangText("internet"), getAppropriateLangText("fees"), getString(R.string.gas_), getString(R.string.insurance_)};
        init();
    }

    private void init() {
        billGrid.setAdapter(new ImageTextGridAdapter(this, billTitles, billIcons));
        billGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String billActivity = billActivityNames[position];
                // Position 6 is the fees tile, so FeesActivity is never resolved or started from
                // here; the tile only shows the coming-soon text.
                if(position == 6){
                    pop.showLoadingDialog(NewPaybills.this,getAppropriateLangText("comingSoon"));
                }else{
                    Class c = null;
                    try {
                        // The name is appended to the BillPayment subpackage. A missing class is
                        // swallowed and leaves c null.
                        c = Class.forName("com.ta.wallet.tawallet.agent.View.Activities.BillPayment."+billActivity);
                    } catch (ClassNotFoundException ignored) {
                    }
                    Intent i = new Intent(NewPaybills.this, c);
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("otherbills");
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            launchAsRootActivity(MainActivity.class);
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (isTaskRoot()) {
                launchAsRootActivity(MainActivity.class);
            } else {
                finish();
            }
        }
        // Returns true for every item, so any menu item counts as handled, not only home.
        return true;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
}
