/*
 * Shows a customer's name, mobile number and email, taken from the first CustomerDetails entry of
 * gv.getCustomerProfile(), and offers a logout button that restarts the app at LoginScreen.
 * findViews must run first, because intializeEditableFields fills the text views it looks up and
 * activityLoaded attaches the logout listener to the button it finds.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NCMCProfileActivity extends AgentBaseActivity {

    CustomTextViewBold tvName;
    CustomTextViewBold tvMobile;
    CustomTextViewBold tvEmail;
    AppCompatButton logoutButton;

    @Override
    public void findViews() {
        tvMobile = findViewById(R.id.new_tvprofile_mobile);
        tvName = findViewById(R.id.new_tvprofile_name);
        tvEmail = findViewById(R.id.new_tvprofile_email);
        logoutButton = findViewById(R.id.btnLogout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void intializeEditableFields() {
        // CustomerDetails is held as a JSON array inside a string, and only its first element is
        // shown. A missing key or an empty array throws JSONException, which leaves the fields
        // blank, while the button text below is still set.
        try {
            JSONObject jObj1 = null;
            jObj1 = gv.getCustomerProfile();
            JSONArray arrires = new JSONArray(jObj1.getString("CustomerDetails"));
            JSONObject jobj = arrires.getJSONObject(0);
            String Cust_Name = jobj.getString("CustomerName");
            String Cust_Mobile_Number = jobj.getString("MobileNumber");
            String Cust_Email = jobj.getString("Email");
            tvEmail.setText(Cust_Email);
            tvMobile.setText(Cust_Mobile_Number);
            tvName.setText(Cust_Name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logoutButton.setText("Logout");
    }

    @Override
    public int getView() {
        return R.layout.activity_ncmcprofile;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return  getAppropriateLangText("profile");
    }

    @Override
    public void activityLoaded() {
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NCMCProfileActivity.this, LoginScreen.class);
                // NEW_TASK combined with CLEAR_TASK empties the back stack, so pressing back on
                // LoginScreen cannot return to this screen; finish() also ends this activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });
    }
}
