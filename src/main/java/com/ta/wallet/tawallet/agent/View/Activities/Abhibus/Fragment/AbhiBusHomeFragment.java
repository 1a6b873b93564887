/*
 * Lets the user pick an origin city, a destination city and a journey date, then asks the backend
 * for buses on that route. Each picker is a separate activity started for a result;
 * onActivityResult tells them apart by request code (200 origin, 100 destination, 300 date) and
 * stores the chosen ID, name or date in fields. The Book Now handler checks those fields in order,
 * notifies the host through InteractionListener, and calls searchBuses. searchBuses builds an XML
 * request on the host AgentBaseActivity's shared document and sends it with VolleyCallBackRequest.
 * On success it stores the returned services on the application object and opens the
 * available-trips screen. The host must implement InteractionListener and must also be an
 * AgentBaseActivity, since searchBuses casts the context to it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AbhiBusUpcomingTrips;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AvailableTripsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.CalendarPickerActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.SearchCityActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BusServicesModel;
import com.ta.wallet.tawallet.agent.View.Activities.ActionCallback;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AbhiBusHomeFragment extends Fragment implements ActionCallback {
    /**
     * Set in onCreate, so it holds the most recently created fragment, or null before any
     * onCreate or after that fragment detaches.
     */
    public static AbhiBusHomeFragment instance;
    @BindView(R.id.buttonBookNow)
    Button buttonBookNow;
    @BindView(R.id.buttonTrips)
    Button buttonTrips;
    @BindView(R.id.editTextTo)
    TextInputEditText editTextTo;
    @BindView(R.id.linearLayoutDate)
    LinearLayout linearLayoutDate;
    @BindView(R.id.editTextFrom)
    TextInputEditText editTextFrom;
    @BindView(R.id.textViewDate)
    TextView textViewDate;
    private InteractionListener listener;
    /**
     * sourceId starts as "" and destinationId starts as null. selectCityTo and setButtonBookNow
     * test for exactly these starting values, so the empty-string and null checks must stay in
     * step with them.
     */
    private String sourceName = "", destinationName, sourceId = "", date, source, destination, destinationId;
    Calendar mcurrentDate;
    private Context context;
    /**
     * Assigned only inside the search response callback, from the hosting activity's application
     * context.
     */
    GlobalClass globalApp;
    private final ArrayList<BusServicesModel> busResult = new ArrayList<>();

    /**
     * The default date is the current time's Date.toString() text, the form the two format methods
     * try to parse. onCreate replaces it when arguments carry a "date" entry.
     */
    public AbhiBusHomeFragment() {
        mcurrentDate = Calendar.getInstance();
        date = mcurrentDate.getTime().toString();
    }

    /**
     * Stores the two place names and the current time's toString() text as arguments. onCreate
     * reads them back from the arguments.
     */
    public static AbhiBusHomeFragment newInstance(String source, String destination) {
        AbhiBusHomeFragment fragment = new AbhiBusHomeFragment();
        Bundle args = new Bundle();
        Calendar calendar = Calendar.getInstance();
        args.putString("source", source);
        args.putString("destination", destination);
        args.putString("date", calendar.getTime().toString());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts MainActivity every time it is called and always reports true.
     */
    @Override
    public boolean canProceed() {
        this.startActivity(new Intent(context, MainActivity.class));
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 100) {
                this.destinationId = data.getExtras().getString("mID");
                this.destinationName = data.getExtras().getString("mStationName");
                this.editTextTo.setText(this.destinationName);
                if (this.getArguments() != null) this.getArguments().putString("destination", this.destinationName);
            } else if (requestCode == 200) {
                this.sourceId = data.getExtras().getString("mID");
                this.sourceName = data.getExtras().getString("mStationName");
                this.editTextFrom.setText(this.sourceName);
                if (this.getArguments() != null) this.getArguments().putString("source", this.sourceName);
            } else if (requestCode == 300) {
                this.date = data.getExtras().getString("mDate");
                this.textViewDate.setText(this.formatDisplayDate(this.date));
                if (this.getArguments() != null) this.getArguments().putString("date", this.date);
            }
        }
    }

    @Override
    public void onAttach(Context attachedContext) {
        super.onAttach(attachedContext);
        this.context = attachedContext;
        if (attachedContext instanceof InteractionListener) {
            this.listener = (InteractionListener) attachedContext;
        } else {
            throw new RuntimeException(attachedContext + " must implement AbhiBusHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (this.getArguments() != null) {
            this.source = this.getArguments().getString("source");
            this.destination = this.getArguments().getString("destination");
            this.date = this.getArguments().getString("date");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_abhi_bus_home, container, false);
        ButterKnife.bind(this, view);
        this.textViewDate.setText(this.formatDisplayDate(this.date));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getActivity().setTitle(this.getString(R.string.title_activity_abhi_bus_main));
    }

    /**
     * Parses text in Date.toString() form and returns it as year-month-day, for example four-digit
     * year, two-digit month and two-digit day joined by hyphens. The result is sent as DoJ and
     * passed to the listener. If parsing throws, it returns the stored date text minus its last 24
     * characters. For a 28-character date string, that keeps the first 4 characters.
     */
    public String formatJourneyDate(String dateText) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
            Date parsed = inputFormat.parse(dateText);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            System.out.println(outputFormat.format(parsed));
            return outputFormat.format(parsed);
        } catch (Exception e) {
            // Falls back to a prefix of the stored date string.
            String fallback = TextUtils.substring(this.date, 0, this.date.length() - 24);
            e.printStackTrace();
            return fallback;
        }
    }

    /**
     * Parses the same Date.toString() form and renders two-digit day, full weekday name and full
     * month name in English for textViewDate. On failure it falls back to the same
     * 24-character-trimmed prefix as formatJourneyDate.
     */
    public String formatDisplayDate(String dateText) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
            Date parsed = inputFormat.parse(dateText);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd EEEE MMMM", Locale.ENGLISH);
            System.out.println(outputFormat.format(parsed));
            return outputFormat.format(parsed);
        } catch (Exception e) {
            // Falls back to a prefix of the stored date string.
            String fallback = TextUtils.substring(this.date, 0, this.date.length() - 24);
            e.printStackTrace();
            return fallback;
        }
    }

    /**
     * Opens the city search with isDestination false. The result returns with request code 200 and
     * fills the origin fields.
     */
    @OnClick(R.id.editTextFrom)
    public void selectCityFrom() {
        Intent intent = new Intent(this.getActivity(), SearchCityActivity.class);
        intent.putExtra("isDestination", false);
        this.startActivityForResult(intent, 200);
    }

    /**
     * A destination search is only opened once an origin is chosen. sourceId is passed along with
     * isDestination true, and the result returns with request code 100.
     */
    @OnClick(R.id.editTextTo)
    public void selectCityTo() {
        if (!this.sourceId.equals("")) {
            Intent intent = new Intent(this.getActivity(), SearchCityActivity.class);
            intent.putExtra("isDestination", true);
            intent.putExtra("sourceId", this.sourceId);
            this.startActivityForResult(intent, 100);
        } else {
            Toast.makeText(this.context, R.string.select_origin_city, Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.linearLayoutDate)
    public void selectDates() {
        this.startActivityForResult(new Intent(this.getActivity(), CalendarPickerActivity.class), 300);
    }

    /**
     * Checks run in a fixed order: origin chosen, then destination chosen, then the two IDs
     * differ. Only when all pass is the listener told about the booking and the bus search
     * started. The listener receives the yyyy-MM-dd form of the stored date.
     */
    @OnClick(R.id.buttonBookNow)
    public void setButtonBookNow() {
        if (this.sourceId.equals("")) {
            Toast.makeText(this.context, R.string.select_origin_city, Toast.LENGTH_SHORT).show();
        } else if (this.destinationId != null && !this.destinationId.equals("")) {
            if (this.destinationId.equals(this.sourceId)) {
                Toast.makeText(this.context, R.string.select_proper_dest_source, Toast.LENGTH_SHORT).show();
            } else {
                if (this.listener != null) {
                    this.listener.onBookingRequested(this.sourceId, this.destinationId, this.formatJourneyDate(this.date));
                }

                this.searchBuses(this.sourceId, this.destinationId, this.date);
            }
        } else {
            Toast.makeText(this.context, R.string.select_dest_city, Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.buttonTrips)
    public void setButtonTrips() {
        this.startActivity(new Intent(this.context, AbhiBusUpcomingTrips.class));
    }

    /**
     * Appends Machine_Id, Mobile_num, Session_Id, Source_Id, Destination_Id, DoJ and Date under
     * the host's TA element, after tagging it with the AbhiBus_AvailableTrips type. The document
     * is then wrapped by formNormalRequest and formFinalRequest before sending. DoJ is built from
     * the stored date field through formatJourneyDate. The reply is handled asynchronously in the
     * listener below.
     */
    private void searchBuses(String fromId, String toId, String journeyDate) {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.create();
        new TypeToken<ArrayList<BusServicesModel>>() {
        }.getType();
        Document fullyFormedDoc = ((AgentBaseActivity) this.context).getFullyFormedDoc();
        ((AgentBaseActivity) this.context).TA.setAttribute("type", "AbhiBus_AvailableTrips");
        Element machineId = fullyFormedDoc.createElement("Machine_Id");
        machineId.appendChild(fullyFormedDoc.createTextNode(((AgentBaseActivity) this.context).gv.getMachineId()));
        ((AgentBaseActivity) this.context).TA.appendChild(machineId);
        Element mobileNumber = fullyFormedDoc.createElement("Mobile_num");
        mobileNumber.appendChild(fullyFormedDoc.createTextNode(((AgentBaseActivity) this.context).gv.getMobileNumber()));
        ((AgentBaseActivity) this.context).TA.appendChild(mobileNumber);
        Element sessionId = fullyFormedDoc.createElement("Session_Id");
        sessionId.appendChild(fullyFormedDoc.createTextNode(((AgentBaseActivity) this.context).gv.getSessionId()));
        ((AgentBaseActivity) this.context).TA.appendChild(sessionId);
        Element sourceElement = fullyFormedDoc.createElement("Source_Id");
        sourceElement.appendChild(fullyFormedDoc.createTextNode(fromId));
        ((AgentBaseActivity) this.context).TA.appendChild(sourceElement);
        Element destinationElement = fullyFormedDoc.createElement("Destination_Id");
        destinationElement.appendChild(fullyFormedDoc.createTextNode(toId));
        ((AgentBaseActivity) this.context).TA.appendChild(destinationElement);
        Element journeyElement = fullyFormedDoc.createElement("DoJ");
        journeyElement.appendChild(fullyFormedDoc.createTextNode(this.formatJourneyDate(this.date)));
        ((AgentBaseActivity) this.context).TA.appendChild(journeyElement);
        Element dateElement = fullyFormedDoc.createElement("Date");
        dateElement.appendChild(fullyFormedDoc.createTextNode(((AgentBaseActivity) this.context).gv.getCurrentDate()));
        ((AgentBaseActivity) this.context).TA.appendChild(dateElement);
        String normalRequest = ((AgentBaseActivity) this.context).formNormalRequest(fullyFormedDoc);
        String finalRequest = ((AgentBaseActivity) this.context).formFinalRequest(normalRequest);
        (new VolleyCallBackRequest(finalRequest, normalRequest, this.context)).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Only a four-character responseCode counts as success; any other code shows the
                    // no-buses toast.
                    if (responseCode.length() == 4) {
                        // A reply without a "services" array throws and lands in the catch, which
                        // shows the same no-buses toast as a failed code.
                        JSONArray services = (new JSONObject(response)).getJSONArray("services");
                        AbhiBusHomeFragment.this.globalApp = (GlobalClass) AbhiBusHomeFragment.this.getActivity().getApplicationContext();
                        // The services array travels through the application object rather than
                        // the intent. AvailableTripsActivity is expected to read it from there.
                        AbhiBusHomeFragment.this.globalApp.setBusServices(services);
                        Intent intent = new Intent(AbhiBusHomeFragment.this.context, AvailableTripsActivity.class);
                        intent.putExtra("mSource", AbhiBusHomeFragment.this.sourceName);
                        intent.putExtra("mDestination", AbhiBusHomeFragment.this.destinationName);
                        intent.putExtra("mDate", "Journey Date: " + AbhiBusHomeFragment.this.formatJourneyDate(AbhiBusHomeFragment.this.date));
                        AbhiBusHomeFragment.this.startActivity(intent);
                    } else {
                        Toast.makeText(AbhiBusHomeFragment.this.context, "No Buses Found For This Route", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AbhiBusHomeFragment.this.context, "No Buses Found For This Route", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Returns the static instance, which is null before any onCreate or after the registered
     * fragment detaches.
     */
    public static AbhiBusHomeFragment getInstance() {
        return instance;
    }

    public String getDestinationName() {
        return this.destinationName;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The host activity implements this interface; onAttach enforces it. It receives IDs and a
     * yyyy-MM-dd journey date when Book Now passes validation.
     */
    public interface InteractionListener {
        void onBookingRequested(String sourceId, String destinationId, String journeyDate);
    }
}
