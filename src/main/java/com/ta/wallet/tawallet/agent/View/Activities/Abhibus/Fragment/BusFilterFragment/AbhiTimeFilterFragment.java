/*
 * Displays the application's bus services in a list that a caller can mark by route name and order
 * by display arrival time. onCreateView parses the shared JSON array into a new BusServicesModel
 * list, sets every seat count to 1 and gives that list to a BusServiceAdapter. applyFilter and
 * sortServices then modify the list in place and notify the adapter. They can only work after
 * onCreateView, because that is where the list and the adapter are assigned.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.BusFilterFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter.BusServiceAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BusServicesModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

public class AbhiTimeFilterFragment extends Fragment {

    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    public RecyclerView filterRecyclerView;
    private Context context;
    /**
     * Starts empty and is replaced by the parsed list in onCreateView. From then on, the adapter
     * and the public methods all use this one list.
     */
    private ArrayList<BusServicesModel> services = new ArrayList<>();
    GlobalClass globalClass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.abhibus_time_filter_fragment, container, false);

        globalClass = (GlobalClass) getActivity().getApplicationContext();
        JSONArray servicelist = globalClass.getBusServiceList();


        Gson gson = new GsonBuilder().serializeNulls().create();
        Type foundListType = new TypeToken<ArrayList<BusServicesModel>>() {
        }.getType();
        // The TypeToken supplies ArrayList<BusServicesModel> as the target type, so each array
        // element becomes a model object.
        services = gson.fromJson(servicelist.toString(), foundListType);

        // Every entry begins with seat count 1, the value a filter match receives, so all services
        // count as matching before filtering.
        for (int i = 0; i < services.size(); i++) {
            services.get(i).setSeatCount(1);
        }

        filterRecyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view_for_abhibustimefilter);

        layoutManager = new LinearLayoutManager(getContext());
        filterRecyclerView.setLayoutManager(layoutManager);
        // The adapter is handed the services list, and each later change to it ends with
        // notifyDataSetChanged on this adapter.
        adapter = new BusServiceAdapter((getActivity()), services);
        adapter.notifyDataSetChanged();
        filterRecyclerView.setAdapter(adapter);

        return convertView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Case-insensitively checks each route name for the filter, as a prefix if isStartWith is true
     * and anywhere in the name if not. A match sets seat count 1, anything else 0. For "che", the
     * route "Bangalore-Chennai" gets 0 as a prefix test and 1 as a substring test. The empty
     * string matches every route.
     */
    public void applyFilter(String filterableString, boolean isStartWith) {
        for (int i = 0; i < services.size(); i++) {
            try {
                if (isStartWith) {
                    if (services.get(i).getRouteName().toLowerCase().startsWith(filterableString.toLowerCase())) {
                        services.get(i).setSeatCount(1);
                    } else {
                        services.get(i).setSeatCount(0);
                    }
                } else {
                    if (services.get(i).getRouteName().toLowerCase().contains(filterableString.toLowerCase())) {
                        services.get(i).setSeatCount(1);
                    } else {
                        services.get(i).setSeatCount(0);
                    }
                }
            } catch (Exception e) {
                // An exception on one service, such as a null route name, is printed and skipped,
                // leaving that service's seat count as it was.
                e.printStackTrace();
            }
        }
        // Refreshes even if every entry failed. It needs the adapter built by onCreateView.
        adapter.notifyDataSetChanged();
    }

    /**
     * An argument of 0 gives ascending order of display arrival time by its compareTo, and any
     * other value gives descending order. The stable sort keeps services with equal times in their
     * existing order.
     */
    public void sortServices(int i) {
        if (i == 0) {
            Collections.sort(services, new Comparator<BusServicesModel>() {
                public int compare(BusServicesModel v1, BusServicesModel v2) {
                    return v1.getDisplayArrivalTime().compareTo(v2.getDisplayArrivalTime());
                }
            });
            adapter.notifyDataSetChanged();
        } else {
            Collections.sort(services, new Comparator<BusServicesModel>() {
                public int compare(BusServicesModel v1, BusServicesModel v2) {
                    // Inverts the sign of the ascending comparison (positive to -1, negative to 1,
                    // zero to 0), producing the descending order.
                    return v1.getDisplayArrivalTime().compareTo(v2.getDisplayArrivalTime()) > 0 ? -1
                            : v1.getDisplayArrivalTime().compareTo(v2.getDisplayArrivalTime()) < 0 ? 1
                            : 0;
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

}
