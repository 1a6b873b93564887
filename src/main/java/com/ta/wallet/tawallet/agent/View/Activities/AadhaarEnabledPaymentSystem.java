/*
 * Shows a grid of four Aadhaar payment options and opens the activity that was tapped. labels,
 * iconIds and pageKeys are parallel arrays indexed by grid position, so they must keep the same
 * order and length. activityLoaded builds the localized labels before init passes them to
 * ImageTextGridAdapter.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ImageTextGridAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.AepsCashDeposit;
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.AepsCashWithdrawal;
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.CashWithdrawalReports;

public class AadhaarEnabledPaymentSystem extends AgentBaseActivity {


    /**
     * Filled in activityLoaded; null until then.
     */
    String labels[];
    int[] iconIds = {R.drawable.aeps_be,
            R.drawable.aeos_cw,

            R.drawable.aeps_cd,
            R.drawable.aeps_reports};

    /**
     * Keys in grid order; the click handler compares them case-insensitively to choose which
     * activity to start.
     */
    String pageKeys[] = {"AadharPayBalanceEnquiry","AepsCashWithdrawal","AepsCashDeposit","CashWithdrawalReports"};
    GridView gridView;

    private void init() {
        gridView.setAdapter(new ImageTextGridAdapter(this, labels, iconIds));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid position indexes pageKeys directly, so position 2 gives
                // "AepsCashDeposit" and opens AepsCashDeposit.
                String className = pageKeys[position];
                try {
                    Class.forName("com.ta.wallet.tawallet.agent.View.Activities.BillPayment."+className);
                } catch (ClassNotFoundException e) {

                }
                if (className.equalsIgnoreCase(""))
                    return;
                else {
                    if(className.equalsIgnoreCase("AadharPayBalanceEnquiry")) {
                        Intent intent = new Intent(AadhaarEnabledPaymentSystem.this, AadharPayBalanceEnquiry.class);
                        startActivity(intent);
                    }else if(className.equalsIgnoreCase("AepsCashWithdrawal")) {
                        Intent intent = new Intent(AadhaarEnabledPaymentSystem.this, AepsCashWithdrawal.class);
                        startActivity(intent);
                    }else if(className.equalsIgnoreCase("AepsCashDeposit")) {
                        Intent intent = new Intent(AadhaarEnabledPaymentSystem.this, AepsCashDeposit.class);
                        startActivity(intent);
                    }else  {
                        // Any key not matched above, here "CashWithdrawalReports", reaches this
                        // branch, so a new key added without its own branch would also open
                        // CashWithdrawalReports.
                        Intent intent = new Intent(AadhaarEnabledPaymentSystem.this, CashWithdrawalReports.class);
                        startActivity(intent);
                    }

                }
            }
        });
    }

    @Override
    public void activityLoaded() {

        // The order must match iconIds and pageKeys, because all three are read by the same grid
        // position.
        labels = new String[]{
                getAppropriateLangText("AepsBalanceenquiry"),
                getAppropriateLangText("AepsCashWithdrawal"),
                getAppropriateLangText("aepscashdeposit"),
                getAppropriateLangText("cashwithdrawalreports")
        };
                init();
    }

    @Override
    public void onBackPressed() {
        // When this activity is the root of its task, back starts MainActiv through
        // launchAsRootActivity instead of only finishing.
        if (this.isTaskRoot()) {
            launchAsRootActivity(MainActiv.class);
        } else {
            finish();
        }
    }

    private void findViewByIds() {
        gridView = (GridView) findViewById(R.id.aadhaar_enable_grid);
    }


    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("aeps");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.aadhar_enabled_pay;
    }

    @Override
    public void intializeEditableFields() {

    }
}
