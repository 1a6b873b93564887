/*
 * Lets the user pick a bus station as origin or destination and returns it to the calling
 * activity. The isDestination extra chooses the mode: origin loads the source stations, and
 * destination loads stations for the sourceId extra. Each load builds an XML request. Its callback
 * parses the StationsResult JSON array, sorts it by label, shows it in the RecyclerView and turns
 * on the search box, which filters the adapter as the user types. Tapping a row finishes with the
 * station id and name, under result code 100 for origin or 200 for destination.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter.CityListAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.SourceModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SearchCityActivity extends AgentBaseActivity implements CityListAdapter.ItemClickListener {

    /**
     * Filled by SearchCityActivity_ViewBinding, and they must be bound before findViews uses them.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.searchView)
    SearchView searchView;
    private CityListAdapter adapter;

    /**
     * Replaced as a whole by each successful load, and the adapter is rebuilt around the new list.
     */
    private ArrayList<SourceModel> stations = new ArrayList<>();
    /**
     * Read from the intent in findViews. It decides both which list loads and which result code a
     * tap returns.
     */
    boolean isDestination = false;

    @Override
    public void ItemOnClicked(String id, String stationName) {
        // The caller can tell the two picks apart only by result code, 200 for destination and 100
        // for origin. The extras mID and mStationName are the same in both branches.
        if(isDestination) {
            Intent intent = new Intent();
            intent.putExtra("mID", id);
            intent.putExtra("mStationName", stationName);
            setResult(200, intent);
            finish();
        }else{
            Intent intent = new Intent();
            intent.putExtra("mID", id);
            intent.putExtra("mStationName", stationName);
            setResult(100, intent);
            finish();
        }
    }

    @Override
    public void activityLoaded() {}

    @Override
    public int getView() {
        return R.layout.activity_search_city;
    }

    @Override
    public void intializeEditableFields() {}

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getString(R.string.title_activity_search_city);
    }

    @Override
    public void findViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        Intent intent = getIntent();
        isDestination = intent.getBooleanExtra("isDestination", false);



        // Destination mode reads sourceId from the extras and sends it as Source_Id. Origin mode
        // needs no extra beyond the flag.
        if(!isDestination){
          setTitle("Origin");
          loadOriginStations();
        }else{
          setTitle("Destination");
          Bundle extras = intent.getExtras();
          String sourceId = extras.getString("sourceId");
            loadDestinationStations(sourceId);
        }
    }

    public void loadDestinationStations(String sourceId){
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Gson gson = builder.create();
        // The TypeToken keeps the generic type ArrayList<SourceModel>, so fromJson builds
        // SourceModel elements rather than untyped maps.
        final Type type = new TypeToken<ArrayList<SourceModel>>() {}.getType();

        // Children are appended in order: Machine_Id, Mobile_num, Session_Id, Source_Id, Date.
        // loadOriginStations builds the same request with type AbhiBus_Source and without
        // Source_Id.
        Document reqDoc = getFullyFormedDoc();

        TA.setAttribute("type", "AbhiBus_Destination");


        Element machineId = reqDoc.createElement("Machine_Id");
        machineId.appendChild(reqDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = reqDoc.createElement("Mobile_num");
        mobileNum.appendChild(reqDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = reqDoc.createElement("Session_Id");
        sessionId.appendChild(reqDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element sourceIds = reqDoc.createElement("Source_Id");
        sourceIds.appendChild(reqDoc.createTextNode(sourceId));
        TA.appendChild(sourceIds);

        Element date = reqDoc.createElement("Date");
        date.appendChild(reqDoc.createTextNode(gv.getDate()));
        TA.appendChild(date);

        // The plain XML is turned into the final form, and both forms are given to
        // VolleyCallBackRequest. The result comes back later through the listener set below, and
        // the list appears only from there.
        String normalXml = formNormalRequest(reqDoc);
        String finalXml = formFinalRequest(normalXml);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalXml, normalXml, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resJsonObj = new JSONObject(response);

                    // The list is parsed only when responseCode has exactly 4 characters. Otherwise
                    // stations and the adapter stay as they were.
                    if (responseCode.length() == 4) {
                        JSONArray stationsObj = resJsonObj.getJSONArray("StationsResult");

                        stations = gson.fromJson(stationsObj.toString(), type);

                        // String.compareTo is case-sensitive, so a label "Zeta" sorts before
                        // "alpha", because capital letters order ahead of small ones.
                        Collections.sort(stations, new Comparator<SourceModel>() {
                            public int compare(SourceModel v1, SourceModel v2) {
                            return v1.getLabel().compareTo(v2.getLabel());
                            }
                        });
                        adapter = new CityListAdapter(SearchCityActivity.this, stations);
                        mRecyclerView.setAdapter(adapter);
                        // The search listener is attached only after an adapter exists, so
                        // onQueryTextChange always has one to filter.
                        set_searchView();
                    }
                } catch(JSONException e) {
                    // A missing StationsResult or a response that is not JSON lands here and
                    // leaves the previous list and adapter in place.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as loadDestinationStations, without the Source_Id element.
     */
    public void loadOriginStations(){

        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Gson gson = builder.create();
        final Type type = new TypeToken<ArrayList<SourceModel>>() {}.getType();

        Document reqDoc = getFullyFormedDoc();

        TA.setAttribute("type", "AbhiBus_Source");


        Element machineId = reqDoc.createElement("Machine_Id");
        machineId.appendChild(reqDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = reqDoc.createElement("Mobile_num");
        mobileNum.appendChild(reqDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = reqDoc.createElement("Session_Id");
        sessionId.appendChild(reqDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element date = reqDoc.createElement("Date");
        date.appendChild(reqDoc.createTextNode(gv.getDate()));
        TA.appendChild(date);

        String normalXml = formNormalRequest(reqDoc);
        String finalXml = formFinalRequest(normalXml);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalXml, normalXml, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resJsonObj = new JSONObject(response);

                    // Only a 4-character responseCode leads to parsing, as in the destination
                    // load.
                    if (responseCode.length() == 4) {
                        JSONArray stationsObj = resJsonObj.getJSONArray("StationsResult");
                        stations = gson.fromJson(stationsObj.toString(), type);

                        Collections.sort(stations, new Comparator<SourceModel>() {
                            public int compare(SourceModel v1, SourceModel v2) {
                            return v1.getLabel().compareTo(v2.getLabel());
                            }
                        });

                        adapter = new CityListAdapter(SearchCityActivity.this,stations);
                        mRecyclerView.setAdapter(adapter);
                        set_searchView();
                    }
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void set_searchView() {
        // Expands the search box and asks for focus, so typing can start as soon as the list has
        // loaded.
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra, since filtering already follows each change in
                // the text.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change reruns the adapter's filter with the whole current text. Returning
                // false leaves the SearchView's default handling in place.
                adapter.getFilter().filter(newText);
                return false;
            }
        });

    }

}
