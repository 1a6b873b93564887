/*
 * Shows the state of a scheduled video-KYC session and offers the matching action. activityLoaded
 * parses the JSON from gv.getVcipNextScheduleDetails(), takes the day part of the last "Data"
 * entry's VCIPDate, and compares it with today's day part. The result selects the title and status
 * text. The submit handler reads title again to decide what to do: on the scheduled day it opens
 * the last entry's VCIPUrl in Chrome, otherwise it opens VCIPScheduleActivity to reschedule.
 * Cancel just closes the screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class VCIPStatusPage extends AgentBaseActivity {

    CustomTextView statusText;
    CustomAppCompatButton submitButton,cancelButton;
    /**
     * title is null until activityLoaded succeeds. pageTitle may therefore return null, and the
     * submit handler matches neither branch while title is null.
     */
    String vcipDate = null,title=null,buttonText=null;
    String videoUrl=null;

    @Override
    public String pageTitle() {
        return title;
    }

    @Override
    public int getView() {
        return R.layout.activity_v_c_i_p_status_page;
    }

    @Override
    public void findViews() {
        statusText       =   findViewById(R.id.activity_info);
        submitButton     =   findViewById(R.id.buttonSubmit);
        cancelButton     =   findViewById(R.id.buttonCancel);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Branches on the title chosen in activityLoaded, compared against the same
                // localized texts while ignoring case.
                if(pop.getLocalizedString("videoKYC",VCIPStatusPage.this).equalsIgnoreCase(title))
                {
                    try {
                        // The JSON is parsed again here rather than kept from activityLoaded. Only
                        // the last entry's VCIPUrl survives the loop.
                        String vcipNextScheduleDetailsResult = gv.getVcipNextScheduleDetails();
                        JSONObject job = new JSONObject(vcipNextScheduleDetailsResult);
                        JSONArray jsonArray = (JSONArray) job.get("Data");
                        JSONObject  jsonObject;

                        for (int i = 0 ; i < jsonArray.length();i++)
                        {
                            jsonObject  = jsonArray.getJSONObject(i);
                            videoUrl = jsonObject.getString("VCIPUrl");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // If no VCIPUrl was read, videoUrl is still null. This call then throws,
                        // the outer catch logs it, and nothing opens.
                        if(videoUrl.length() >0)
                        {
                            videoUrl =  videoUrl.trim();
                        }


                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(videoUrl));
                        intent.setPackage("com.android.chrome"); // Hardcoded package :(
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The application-id extra lets a browser reuse one tab for all launches
                        // carrying the same id.
                        intent.putExtra("com.android.browser.application_id","com.android.chrome");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(VCIPStatusPage.this,"Chrome Browser not found",Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(pop.getLocalizedString("rescheduleslot",VCIPStatusPage.this).equalsIgnoreCase(title))
                {
                    Intent intent = new Intent(VCIPStatusPage.this,VCIPScheduleActivity.class);
                    // The schedule screen receives the day part computed in activityLoaded, with
                    // no time portion.
                    intent.putExtra("IsReSchedule",true);
                    intent.putExtra("Dated",vcipDate);
                    startActivity(intent);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        try {
            String vcipStatusResponse   =       gv.getVcipNextScheduleDetails();

            JSONObject job  =   new JSONObject(vcipStatusResponse);
            JSONArray jsonArray   =(JSONArray)job.get("Data");
            JSONObject  jsonObject;
            String date             =   null;
            // The current day is everything before the first space of the current date-time
            // string. The schedule day below is everything before the first "T". The two are
            // compared as plain text, so they match only when both use the same date format.
            String strCurrentDate   =  gv.getCurrentDateTime().split(" ")[0];
            for (int i = 0 ; i < jsonArray.length();i++)
            {
                jsonObject = jsonArray.getJSONObject(i);
                String vcipDateTime =   jsonObject.getString("VCIPDate");
                // Each pass overwrites date, so only the last entry counts. With an empty "Data"
                // array, date stays null, the comparison below throws, and the catch leaves title,
                // texts and vcipDate unset.
                date = vcipDateTime.split("T")[0];
            }

            if (date.equalsIgnoreCase(strCurrentDate))
            {
                title   =   pop.getLocalizedString("videoKYC",VCIPStatusPage.this);
                vcipDate  =   date;
                buttonText  =   pop.getLocalizedString("proceedvideo",VCIPStatusPage.this);
                setActionBarTitle(title,1);
                statusText.setText(buttonText);

            }
            else
            {

                title      =   pop.getLocalizedString("rescheduleslot",VCIPStatusPage.this);
                vcipDate   =   date;
                // Both branches store the same day in vcipDate. Only the rescheduling text has
                // that day inserted into the localized "rescheduletask" string.
                buttonText =   pop.getFormattedString("rescheduletask",VCIPStatusPage.this,date);
                setActionBarTitle(title,1);
                statusText.setText(buttonText);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        // Same lifecycle hooks as the other screens here: the base class is notified on pause,
        // resume and stop.
        AgentBaseActivity.view_paused();
        super.onPause();
        if(sa!=null)
        {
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
        if(sa!=null)
        {
            sa.dismiss();
        }
    }


}
