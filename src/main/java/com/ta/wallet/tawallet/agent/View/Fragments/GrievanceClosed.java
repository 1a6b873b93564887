/*
 * Shows the closed grievances held in GlobalClass's static list. onCreateView inflates the layout,
 * finds the list, the placeholder text and the search box, and then picks one of two states. With
 * a missing or empty list it hides the list and search box and shows the placeholder; otherwise it
 * attaches a ClosedGrievanceAdapter over that list and hooks the search box to the adapter's
 * filter. The context stored in onAttach must already be set, because the query hint is localized
 * from it.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.ClosedGrievanceModel;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.ClosedGrievanceAdapter;

import java.util.ArrayList;

public class GrievanceClosed extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private final ArrayList<ClosedGrievanceModel> closedGrievances = new ArrayList<>();
    ClosedGrievanceAdapter closedAdapter;
    public RecyclerView closedRecyclerView;
    public RecyclerView.LayoutManager layoutManager;
    CustomTextView noComplaintsText;
    GlobalClass globalClass;
    SearchView searchView;
    private Context context;


    public WalletDialogHelper localizer = new WalletDialogHelper();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_grievance_closed_fragment, container, false);
        // Casts the application context to GlobalClass, so the app's Application class has to be
        // GlobalClass or this throws ClassCastException.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        closedRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_for_closed_grievance);
        noComplaintsText = (CustomTextView) view.findViewById(R.id.noclosedcomplaintsfound);
        searchView=(SearchView)view.findViewById(R.id.closedsearchView);
        searchView.setQueryHint(localizer.getLocalizedString("search_", context));

        if (GlobalClass.getClosedGrievances() == null || GlobalClass.getClosedGrievances().size() == 0) {
            closedRecyclerView.setVisibility(View.GONE);
            noComplaintsText.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
            closedRecyclerView.setVisibility(View.VISIBLE);
            noComplaintsText.setVisibility(View.GONE);
            layoutManager = new LinearLayoutManager(getContext());
            closedRecyclerView.setLayoutManager(layoutManager);
            // The adapter gets GlobalClass's list itself, so what it shows and filters is whatever
            // that list holds when the view is created.
            closedAdapter = new ClosedGrievanceAdapter(getActivity(), GlobalClass.getClosedGrievances());
            closedAdapter.notifyDataSetChanged();
            closedRecyclerView.setAdapter(closedAdapter);
            // Search is wired only in this branch because closedAdapter exists only here; wiring
            // it for an empty list would make the query listener dereference a null adapter.
            setupSearchView();
        }
        return view;
    }
    public void setupSearchView() {

        // The query listener is installed below, at setup, so typing filters however the search
        // view was expanded (its own search icon does not fire this click listener).
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                searchView.setFocusable(false);
                // setIconified(false) expands the collapsed search box, and requestFocusFromTouch
                // moves focus into it after a tap on the box body.
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
            }
        });


                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String newText) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (newText != null && newText.length() > 0) {
                            // Every change, character by character, re-runs the adapter's filter
                            // with the current text.
                            closedAdapter.getFilter().filter(newText);

                        } else
                            closedAdapter.getFilter().filter("");


                        // Returning false in both callbacks leaves the SearchView's own default
                        // handling in place.
                        return false;

                    }

                });


    }
}
