/*
 * Lets the user pick a hotel city and returns the choice to the activity that started this one.
 * findViews binds the list and the search box, then loadCities sends an XML request that always
 * asks for hoteltype "1". The response callback branches on the length of the status code. A
 * four-character code parses the "Response" value into cities, builds a CityAdapter, adds dividers
 * and wires the SearchView to filter that adapter on every keystroke. A five-character code shows
 * the server's "Message" as a toast. Tapping a city puts it and its position into a result Intent,
 * sets RESULT_OK and closes the screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.adapter.CityAdapter;
import com.ta.wallet.tawallet.agent.Controller.other.DividerItemDecoration;
import com.ta.wallet.tawallet.agent.Controller.interfaces.OnListItemClickListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Model.AirportsList;
import com.ta.wallet.tawallet.agent.Model.BankBranchList;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Of the OnListItemClickListener callbacks, only onCityClick does anything here. The bank branch
 * and airport callbacks stay empty.
 */
public class HotelCityListActivity extends AgentBaseActivity implements OnListItemClickListener {
    RecyclerView cityList;

    RecyclerView.LayoutManager layoutManager;
    /**
     * Null until a four-character status arrives. The adapter is built from this list.
     */
    ArrayList<Cities> cities;
    CityAdapter cityAdapter;
    SearchView searchView;

    @Override
    public void activityLoaded() {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_hotel_city_list");
    }

    @Override
    public int getView() {
        return R.layout.activity_hotel_city_list;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onCityClick(View view, int position, Cities cities) {
        // The Intent has no target because it only carries the result back to the caller that
        // started this activity for a result.
        Intent intent = new Intent();
        intent.putExtra("cities", cities);
        // The position is the one the adapter passes in, so it may refer to the filtered view
        // rather than to the full cities list.
        intent.putExtra("position", position);
        // setResult must come before finish, or the caller would receive no data.
        setResult(RESULT_OK, intent);
        finish();

    }


    public void loadCities() {
        try {
            Document document = getFullyFormedDoc();

            // The "type" attribute selects the city-list request.
            TA.setAttribute("type", "Hotel_cities");

            Element machine_id = document.createElement("Machine_Id");
            machine_id.appendChild(document.createTextNode(gv.getMachineId()));
            TA.appendChild(machine_id);

            Element Mobile_num = document.createElement("Mobile_num");
            Mobile_num.appendChild(document.createTextNode(gv.getMobileNumber()));
            TA.appendChild(Mobile_num);

            Element Session_Id = document.createElement("Session_Id");
            Session_Id.appendChild(document.createTextNode(gv.getSessionId()));
            TA.appendChild(Session_Id);

            Element hoteltype = document.createElement("hoteltype");
            // Every request sends the fixed value "1" for hoteltype.
            hoteltype.appendChild(document.createTextNode("1"));
            TA.appendChild(hoteltype);

            String normalreq = formNormalRequest(document);
            String finalreq = formFinalRequest(normalreq);

            new VolleyCallBackRequest(finalreq, normalreq, this).setResponseListener(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String response, String responseCode, int processType) {
                    try {
                        // The response is parsed before the status is checked, so a non-JSON body
                        // of any status ends in the catch and its generic toast.
                        JSONObject jsonObject = new JSONObject(response);
                        // a five-character status carries an error message, a four-character one the city list
                        if (responseCode.length() == 5) {
                            // Concatenating with "" turns any JSON value into text. A missing
                            // "Message" key throws instead and ends in the generic error toast.
                            Toast.makeText(HotelCityListActivity.this, jsonObject.get("Message") + "", Toast.LENGTH_SHORT).show();
                        } else if (responseCode.length() == 4) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            Type pendingtransfers = new TypeToken<ArrayList<Cities>>() {
                            }.getType();
                            // The "Response" value is turned back into a JSON string so Gson can
                            // read it as a typed ArrayList of Cities.
                            cities = gson.fromJson(jsonObject.get("Response").toString(), pendingtransfers);
                            layoutManager = new LinearLayoutManager(HotelCityListActivity.this);
                            cityList.setLayoutManager(layoutManager);
                            cityAdapter = new CityAdapter(cities, HotelCityListActivity.this);
                            cityList.addItemDecoration(new DividerItemDecoration(HotelCityListActivity.this, LinearLayoutManager.VERTICAL));
                            cityList.setAdapter(cityAdapter);
                            // Taps reach onCityClick only after this listener is set on the
                            // adapter.
                            cityAdapter.setListener(HotelCityListActivity.this);
                            searchView.setQueryHint(getAppropriateLangText("title_activity_hotel_city_list"));
                            searchView.setFocusable(true);
                            // Opening the search view here makes the hint and the input field
                            // visible at once, without a tap on the icon.
                            searchView.setIconified(false);
                            searchView.requestFocusFromTouch();

                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String s) {
                                    // Returning false leaves submit to SearchView's default
                                    // handling, because filtering already happens as the user
                                    // types.
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String query) {
                                    // Each change of text runs the adapter's Filter on the new
                                    // query. An empty query goes through the same path.
                                    cityAdapter.getFilter().filter(query);
                                    return false;
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(HotelCityListActivity.this, "Unexpected Error! Try Again", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void findViews() {
        try {
            cityList = (RecyclerView) findViewById(R.id.city_list);
            searchView = (SearchView) findViewById(R.id.searchView);

            // loadCities runs only after both views are bound, because its callback uses cityList
            // and searchView.
            loadCities();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Required by the shared list-click interface. This screen shows no bank branches, so the
     * method does nothing.
     */
    @Override
    public void onBankBranchClick(View view, int position, BankBranchList bankBranchList) {

    }

    /**
     * Same as above for airports: required by the interface and left empty because this list holds
     * only cities.
     */
    @Override
    public void onAirportClick(View view, int position, AirportsList airportsList) {

    }
}
