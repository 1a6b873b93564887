/*
 * Shows the bus cancellation policy held in the shared gv store as readable text. activityLoaded
 * reads the policy string out of the JSON array, passes it to formatPolicy, and writes the result
 * into policyText. It relies on findViews having already assigned policyText. When the data is
 * missing or malformed, an empty text is shown.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class AbhiBusCancelPolicy extends AgentBaseActivity {

    String cancellationPolicy;
    CustomTextView policyText,headerText;

    @Override
    public void intializeEditableFields() {

    }
    @Override
    public int getView() {
        return R.layout.activity_abhi_bus_cancel_policy;
    }

    @Override
    public void activityLoaded() {
        JSONArray jsonArray = gv.getCancellationPolicies();

        try {
            // Each pass overwrites cancellationPolicy, so only the last entry's
            // "Cancellationpolicy" is kept. An empty array leaves it null, and formatPolicy then
            // returns "". A null array throws inside this try and leaves it null as well.
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                cancellationPolicy = jsonObject.getString("Cancellationpolicy");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        policyText.setText(formatPolicy(cancellationPolicy));
    }

    // Pairs each hour entry with its charge entry, one "hours-->charges" line per pair.
    public String formatPolicy(String cancellationPolicy) {
        String formattedPolicy = "";
        try {

            // The first "--" splits hours from charges, and each half is then split on the literal
            // "#*#*". For example, "1#*#*2--10#*#*20" gives "1-->10\n2-->20\n". Text with no "--"
            // fails at split[1], and anything after a second "--" is ignored.
            String[] split = cancellationPolicy.split("--");
            String hours = split[0];
            String charges = split[1];
            String[] hourValues = hours.split("#\\*#\\*");
            String[] cancelValues = charges.split("#\\*#\\*");

            // If the two halves have different entry counts, no pairing is attempted and the
            // result stays "".
            if (hourValues.length == cancelValues.length) {

                for (int i = 0; i <= hourValues.length - 1; i++) {
                    formattedPolicy += hourValues[i] + "-->" + cancelValues[i] +"\n";
                }

            }

        } catch (Exception e) {
            // Malformed policy text yields an empty result.
        }
        return formattedPolicy;
    }

    @Override
    public void findViews() {
        policyText=findViewById(R.id.tv_cancelpolicy);
        headerText=findViewById(R.id.tv_cancelpolicy_header);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("abhi_cancel_policy");
    }
}
