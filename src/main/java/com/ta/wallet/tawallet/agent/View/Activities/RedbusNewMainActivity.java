/*
 * Collects a source city, a destination city and a journey date, then hands them on for a bus
 * search. The two city fields open RedbusSearchcity for a result, with request 200 for source and
 * 100 for destination, and the date row opens CalendarPickerActivity with 300. onActivityResult
 * copies the returned ids, names and date into fields and gv setters. The destination picker opens
 * only after requestDestinationCities has sent the chosen source id through VolleyCallBackRequest
 * and stored the returned cities with gv.setDestinationCities. btnSearchBuses validates the
 * choices, stores the date as yyyy-MM-dd and passes 25 to ActivityLauncher; back and toolbar home
 * both restart MainActivity, clearing activities above an existing instance.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.NavigationHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Model.RedbusDestinationmodel;
import com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch.RedbusSearchcity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RedbusNewMainActivity extends AgentBaseActivity
{
    ArrayList<HashMap<String,String>> cityList = null;
    private LinearLayout mainLayout;
    private TextInputEditText sourceEditText, destinationEditText;
    private LinearLayout dateLayout;
    private TextView dateTextView;
    private Button bookNowButton,tripsButton;
    /**
     * calendar must stay declared above selectedDate, because field initializers run in order and
     * selectedDate reads it.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Holds a date in Date.toString() form, the pattern parseTime and formatDate parse; the
     * calendar result "mDate" replaces it.
     */
    private String selectedDate = calendar.getTime().toString();
    NavigationHelper navigationHelper = new NavigationHelper();
    /**
     * Empty until the pickers return; btnSearchBuses treats an empty sourceId or destinationId as
     * not chosen.
     */
    String sourceId = "", sourceName = "", destinationName = "", destinationId = "";

    @Override
    public void activityLoaded()
    {
        // The same source string is shown in the date row and stored via gv.setDisplayJourneyDate.
        String formattedDate = parseTime(selectedDate);
        dateTextView.setText(formattedDate);
        gv.setDisplayJourneyDate(parseTime(selectedDate));

        sourceEditText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both fields share getSourceList, which tells them apart by view id.
                getSourceList(v);
            }
        });

        destinationEditText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getSourceList(v);
            }
        });

        dateLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RedbusNewMainActivity.this, com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.CalendarPickerActivity.class);
                // Request code 300 routes the picked date to the date branch of onActivityResult.
                startActivityForResult(intent, 300);
            }
        });

        tripsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new ActivityLauncher().launch(34, RedbusNewMainActivity.this);
            }
        });

        bookNowButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                btnSearchBuses(v);
            }
        });
    }

    /**
     * Checks run in order and only the first failure shows its red toast: no source, then no
     * destination, then the same id for both, e.g. source "12" and destination "12". Only when all
     * pass is the date stored and the next screen launched.
     */
    public void btnSearchBuses(View v)
    {
        if(sourceId.equals(""))
        {
            CustomToast(getAppropriateLangText("select_origin_city"), R.drawable.alertsign, Toast.LENGTH_LONG, -1, Gravity.CENTER, Color.RED);
        }
        else
        {
            if(destinationId==null || destinationId.equals(""))
            {
                CustomToast(getAppropriateLangText("select_dest_city"), R.drawable.alertsign, Toast.LENGTH_LONG, -1, Gravity.CENTER, Color.RED);
            }
            else
            {
                if(destinationId.equals(sourceId))
                {
                    CustomToast(getAppropriateLangText("select_proper_dest_source"), R.drawable.alertsign, Toast.LENGTH_LONG, -1, Gravity.CENTER, Color.RED);
                }
                else
                {
                    // The yyyy-MM-dd date is stored only here, so what is stored is the date
                    // selected at the moment of the search.
                    gv.setJourneyDate(formatDate(selectedDate));
                    pop.hideKeyboard(this,v);
                    new ActivityLauncher().launch(25, this);
                }
            }
        }
    }

    /**
     * Sends the chosen source id with machine id, mobile number, session id and request date, each
     * as its own child element of TA, and handles the reply in a listener.
     */
    public void requestDestinationCities()
    {
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.serializeNulls();
        Gson gson = gsonb.create();
        Type collectionType = new TypeToken<ArrayList<RedbusDestinationmodel>>(){}.getType();
        // Source_Id below takes sourceId, so this must only run after the source picker has
        // returned; getSourceList checks that the source field has text first.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RedBus_Destination");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Source_Id = doc.createElement("Source_Id");
        Source_Id.appendChild(doc.createTextNode(sourceId));
        TA.appendChild(Source_Id);

        Element Date1 = doc.createElement("Date");
        Date1.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date1);

        String normalRequest = formNormalRequest(doc);

        String finalRequest = formFinalRequest(normalRequest);


        // The listener is attached right after construction; the reply is handled in
        // processFinalResponse.
        final VolleyCallBackRequest vcbr = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        vcbr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject ob;
                try {
                    ob = new JSONObject(response);
                    // Message is read before the code check, so a reply without it goes to the
                    // catch and shows the unexpected-response dialog even on the four-character
                    // path.
                    String mMessage = ob.getString("Message");

                    // Only a response code of exactly four characters takes the city path; any
                    // other length shows the reply's Message in an error dialog.
                    if (responseCode.length() == 4)
                    {
                        // Response.cities must be a JSON array; any other type fails the cast and
                        // lands in the catch.
                        JSONArray receivedCities = (JSONArray) (ob.getJSONObject("Response")).get("cities");
                        gv.setDestinationCities(receivedCities);
                        Intent intent = new Intent(RedbusNewMainActivity.this, RedbusSearchcity.class);
                        intent.putExtra("isSource", false);
                        // Request code 100 sends the chosen city to the destination branch of
                        // onActivityResult.
                        startActivityForResult(intent, 100);
                    } else {
                        pop.showErrorDialog(RedbusNewMainActivity.this, getAppropriateLangText("oops"), mMessage);
                    }
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                    pop.showErrorDialog(RedbusNewMainActivity.this, getAppropriateLangText("oops"),getAppropriateLangText("unexpected_response"));
                }
            }
        });
    }

    /**
     * Parses a Date.toString()-style string and returns it as yyyy-MM-dd in English. When parsing
     * fails it instead returns selectedDate with its last 24 characters cut off; every caller here
     * passes selectedDate, so both paths work on the same string.
     */
    public String formatDate(String dateString)
    {
        String newDate = dateString;
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(
                    "EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
            Date dateObj = dateFormatter.parse(dateString);
            SimpleDateFormat date = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.ENGLISH);
            System.out.println(date.format(dateObj));
            newDate = date.format(dateObj);
        } catch (Exception e) {
            newDate = TextUtils.substring(selectedDate, 0, selectedDate.length() - 24);
            e.printStackTrace();
        }
        return newDate;
    }


    @Override
    public void findViews()
    {
        cityList = gv.getCityList();
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        sourceEditText = (TextInputEditText) findViewById(R.id.editTextFrom);
        destinationEditText = (TextInputEditText) findViewById(R.id.editTextTo);
        dateLayout = (LinearLayout) findViewById(R.id.linearLayoutDate);
        dateTextView = (TextView) findViewById(R.id.textViewDate);
        bookNowButton = (Button) findViewById(R.id.buttonBookNow);
        tripsButton = (Button) findViewById(R.id.buttonTrips);
    }


    /**
     * The source field always opens the city picker with request 200. The destination field first
     * checks the text shown in the source field, not sourceId: when it is empty a short toast asks
     * for an origin and focus moves there, otherwise the destination list is requested.
     */
    public void getSourceList(View v)
    {
        switch(v.getId())
        {
            case R.id.editTextFrom:
                Intent intent = new Intent(this, RedbusSearchcity.class);
                intent.putExtra("isSource",true);
                startActivityForResult(intent, 200);
                break;

            case R.id.editTextTo:
                boolean fromFlag = pop.getEditTextValue(sourceEditText).isEmpty();
                if (fromFlag == true)
                {
                    Toast.makeText(this, R.string.select_origin_city, Toast.LENGTH_SHORT).show();
                    sourceEditText.requestFocus();
                } else {
                    requestDestinationCities();
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any intent that comes back is applied, since resultCode is not checked; a null intent
        // leaves every value as it was.
        if(data!=null)
        {
            switch (requestCode) {
                case 100:
                    destinationId = data.getExtras().getString("mID");
                    destinationName  = data.getExtras().getString("mStationName");
                    // Each picked id and name is kept both in fields and through gv setters.
                    gv.setDestinationId(destinationId);
                    gv.setDestinationName(destinationName);
                    destinationEditText.setText(destinationName);
                    break;

                case 200:
                    // Picking a new source does not clear a destination chosen earlier, so both
                    // ids are kept until replaced.
                    sourceId = data.getExtras().getString("mID");
                    sourceName = data.getExtras().getString("mStationName");
                    gv.setSourceId(sourceId);
                    gv.setSourceName(sourceName);
                    sourceEditText.setText(sourceName);
                    break;

                case 300:
                    // mDate must be in Date.toString() form for parseTime to format it; otherwise
                    // parseTime falls back to trimming 24 characters.
                    selectedDate = data.getExtras().getString("mDate");
                    String formattedDate = parseTime(selectedDate);
                    dateTextView.setText(formattedDate);
                    gv.setDisplayJourneyDate(parseTime(selectedDate));
                    break;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // super runs first, then MainActivity is started with NEW_TASK and CLEAR_TOP, which clears
        // any activities above an existing MainActivity instance.
        super.onBackPressed();
        navigationHelper.onLeavePage(this);
        Intent loadMainPage = new Intent(this, MainActivity.class);
        loadMainPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loadMainPage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Toolbar home does the same as back but without calling super.onBackPressed().
            case android.R.id.home:
                navigationHelper.onLeavePage(this);
                Intent loadMainPage = new Intent(this, MainActivity.class);
                loadMainPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loadMainPage);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        view_paused();
        super.onPause();

        // sa, when set, is dismissed on pause and again on stop.
        if(sa != null)
            sa.dismiss();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        view_stopped(this);

        if (sa != null)
            sa.dismiss();
    }

    @Override
    public boolean isToolBarBackButton(){return true;}

    @Override
    public int getView(){ return R.layout.redbus_main_page_new;}

    @Override
    public String pageTitle() { return getAppropriateLangText("bus_tkt_search_buses");}

    @Override
    public void intializeEditableFields() {
        bookNowButton.setText(getAppropriateLangText("bus_tkt_search_buses"));
    }

    /**
     * Same parse as formatDate but returns the two-digit day of month, full weekday name and full
     * month name in English, separated by spaces, with the same 24-character fallback when parsing
     * fails.
     */
    public String parseTime(String dateString)
    {
        String newDate = dateString;
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(
                    "EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
            Date dateObj = dateFormatter.parse(dateString);
            SimpleDateFormat date = new SimpleDateFormat(
                    "dd EEEE MMMM", Locale.ENGLISH);
            System.out.println(date.format(dateObj));
            newDate = date.format(dateObj);
        } catch (Exception e) {
            newDate = TextUtils.substring(selectedDate, 0, selectedDate.length() - 24);
            e.printStackTrace();
        }
        return newDate;
    }

}
