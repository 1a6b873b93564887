/*
 * Shows the bus services held by the application's GlobalClass as a list, which callers can filter
 * by bus type or fare and reorder by journey duration. onCreateView parses the shared JSON array
 * into the buses list with Gson, marks every bus visible and hands that same list to a
 * BusSearchAdapter. The filter and sort methods then change that list in place, through each bus's
 * visibility flag or its order, and call notifyDataSetChanged so the adapter redraws. Each of
 * these methods uses the adapter, so onCreateView must have run first.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.BusSearchAdapter;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Model.RedbusServicesModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

public class BusDurationFilterFragment extends Fragment {

    GlobalClass globalClass;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced in onCreateView by the parsed data, and the adapter receives this same object, so
     * the 0/1 isVisible flags and the ordering set here are what the adapter sees after a notify.
     */
    private ArrayList<RedbusServicesModel> buses = new ArrayList<RedbusServicesModel>();
    public WalletDialogHelper helper = new WalletDialogHelper();

    /*filterByBusType is use for filtering buses according to bus types*/
    public void filterByBusType(String[] busType, Boolean isSleeper, int numberOfSeats) {
        // Splits the chosen values into two groups kept as comma-separated text: AC and NON-AC go
        // into strAC, SLEEPER and SEATER into strNonAC. Any other value is dropped.
        try {
            String strAC = "";
            String strNonAC = "";
            if (busType != null && busType.length > 0) {
                for (int k = 0; k < busType.length; k++) {
                    if (busType[k].equalsIgnoreCase("AC") || busType[k].equalsIgnoreCase("NON-AC")) {
                        strAC = helper.appendCsv(busType[k], strAC);
                    } else if (busType[k].equalsIgnoreCase("SLEEPER") || busType[k].equalsIgnoreCase("SEATER")) {
                        strNonAC = helper.appendCsv(busType[k], strNonAC);
                    }
                }
            }
            // Splitting an empty string gives a one-element array holding "", so the length checks
            // below always pass. The strAC != "" and strNonAC != "" reference tests are what tell
            // whether a group got a value; they are false while the string is still the initial
            // literal.
            String[] arrAC = strAC.split(",");
            String[] arrNonAC = strNonAC.split(",");
            for (int i = 0; i < buses.size(); i++) {
                // Each bus starts hidden and becomes visible if any chosen value matches, in
                // either group. Example: with AC and SLEEPER chosen, a non-AC sleeper bus fails
                // the AC test, but arrNonAC[0] is SLEEPER and getSleeper() is "true", so it is
                // shown.
                buses.get(i).setIsVisible(0);
                if (arrAC != null && arrAC.length > 0 && strAC != "") {
                    for (int j = 0; j < arrAC.length; j++) {
                        if (arrNonAC != null && arrNonAC.length > 0 && strNonAC != "") {
                            // With both groups chosen, every AC-group value is tried against every
                            // sleeper/seater value, so a single match in either group is enough.
                            for (int k = 0; k < arrNonAC.length; k++) {
                                if (arrAC[j].equalsIgnoreCase("AC") && buses.get(i).getAC().equalsIgnoreCase("true")) {
                                    buses.get(i).setIsVisible(1);
                                } else if (arrAC[j].equalsIgnoreCase("NON-AC") && buses.get(i).getNonAC().equalsIgnoreCase("true")) {
                                    buses.get(i).setIsVisible(1);
                                } else if (arrNonAC[k].equalsIgnoreCase("SEATER") && buses.get(i).getSeater().equalsIgnoreCase("true")) {
                                    buses.get(i).setIsVisible(1);
                                } else if (arrNonAC[k].equalsIgnoreCase("SLEEPER") && buses.get(i).getSleeper().equalsIgnoreCase("true")) {
                                    buses.get(i).setIsVisible(1);
                                }
                            }
                        } else {
                            // Only AC or NON-AC was chosen, so the bus must carry "true" for one
                            // of those flags.
                            if (arrAC[j].equalsIgnoreCase("AC") && buses.get(i).getAC().equalsIgnoreCase("true")) {
                                buses.get(i).setIsVisible(1);
                            } else if (arrAC[j].equalsIgnoreCase("NON-AC") && buses.get(i).getNonAC().equalsIgnoreCase("true")) {
                                buses.get(i).setIsVisible(1);
                            }
                        }
                    }
                } else if (arrNonAC != null && arrNonAC.length > 0 && strNonAC != "" && strAC == "") {
                    // Only SLEEPER or SEATER was chosen.
                    for (int k = 0; k < arrNonAC.length; k++) {
                        if (arrNonAC[k].equalsIgnoreCase("SEATER") && buses.get(i).getSeater().equalsIgnoreCase("true")) {
                            buses.get(i).setIsVisible(1);
                        } else if (arrNonAC[k].equalsIgnoreCase("SLEEPER") && buses.get(i).getSleeper().equalsIgnoreCase("true")) {
                            buses.get(i).setIsVisible(1);
                        }
                    }
                } else {
                    // With no recognised value (null, empty or only unknown entries), every bus is
                    // shown.
                    buses.get(i).setIsVisible(1);
                }
            }
        } catch (Exception e) {
            // A failure, such as a null flag value, stops the loop. Buses already handled keep
            // their new flag, the failing bus stays hidden, and later buses keep their old flag.
            Toast.makeText(getContext().getApplicationContext(), "error" + e, Toast.LENGTH_SHORT).show();
        }
        // Runs after an error too, so the list redraws with whatever flags were set.
        adapter.notifyDataSetChanged();
    }

    /*filterByFare is use for filtering buses according to fare range*/
    public void filterByFare(String lowValue, String highValue) {
        // Overwrites every bus's flag, so this filter replaces a bus-type filter rather than
        // combining with it. Bounds are inclusive: with low "500" and high "1000", fares of 500
        // and 1000 show and 1000.5 hides. A fare or bound that fails to parse leaves that bus's
        // flag unchanged, so bad bounds leave every flag as it was.
        for (int i = 0; i < buses.size(); i++) {
            try {
                if (Double.valueOf(buses.get(i).getFares()) < Double.valueOf(lowValue) || Double.valueOf(buses.get(i).getFares()) > Double.valueOf(highValue)) {
                    buses.get(i).setIsVisible(0);
                } else {
                    buses.get(i).setIsVisible(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        adapter.notifyDataSetChanged();
    }

    /*sortByDuration sorts buses by journey duration, ascending when
       sortSelector is 0, otherwise descending*/
    public void sortByDuration(int sortSelector) {
        // Any value other than 0 gives descending order. getDurationInteger() is parsed on every
        // comparison, so a non-numeric duration throws NumberFormatException out of the sort.
        // Collections.sort is stable, so buses with equal durations keep their relative order.
        if (sortSelector == 0) {
            Collections.sort(buses, new Comparator<RedbusServicesModel>() {
                @Override
                public int compare(RedbusServicesModel u1, RedbusServicesModel u2) {
                    Integer value1 = Integer.parseInt(u1.getDurationInteger());
                    Integer value2 = Integer.parseInt(u2.getDurationInteger());
                    return value1.compareTo(value2);
                }
            });
            adapter.notifyDataSetChanged();
        } else {
            Collections.sort(buses, new Comparator<RedbusServicesModel>() {
                @Override
                public int compare(RedbusServicesModel u1, RedbusServicesModel u2) {
                    Integer value1 = Integer.parseInt(u1.getDurationInteger());
                    Integer value2 = Integer.parseInt(u2.getDurationInteger());
                    // Reversed operands give descending order.
                    return value2.compareTo(value1);
                }
            });
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_bus_duration_filter, container, false);
        // Requires the application object to be a GlobalClass, which holds the bus services as a
        // JSON array.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        JSONArray arr = globalClass.getRedbusServices();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // RedbusServicesModel objects for the list.
        Type type = new TypeToken<ArrayList<RedbusServicesModel>>() {
        }.getType();
        // Each new view parses a fresh list, so earlier filters and sorts are lost.
        buses = (ArrayList<RedbusServicesModel>) gson.fromJson(arr.toString(), type);
        for (int i = 0; i < buses.size(); i++) {
            // Every bus starts visible until a filter runs.
            buses.get(i).setIsVisible(1);
        }
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_for_busdurationfilter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the very list object that the filter and sort methods change.
        adapter = new BusSearchAdapter(getActivity(), buses);
        recyclerView.setAdapter(adapter);
        return v;
    }
}
