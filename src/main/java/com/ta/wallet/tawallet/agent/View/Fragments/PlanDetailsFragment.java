/*
 * Shows one plan's details in a vertical list. onCreateView reads a serialized map and a plan name
 * from the fragment arguments, fills a disclaimer view with a localized string, and passes both
 * values to a PlansAdapter on the RecyclerView.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.PlansAdapter;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PlanDetailsFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    CustomTextView disclaimerView;
    /**
     * These stay null and "" when the fragment has no arguments bundle, and those values then go
     * to the adapter.
     */
    HashMap<String, ArrayList<HashMap<String, String>>> planDetails = null;
    String planName = "";
    WalletDialogHelper helper = new WalletDialogHelper();

    /**
     * Sets no arguments itself; a caller must add a bundle with the keys "HashMap" and "planName"
     * before the fragment is shown for details to appear.
     */
    public static PlanDetailsFragment newInstance() {
        PlanDetailsFragment planDetailsFragment = new PlanDetailsFragment();
        return planDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.recyclerview, container, false);

        // Get back arguments
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Unchecked cast: the serializable value stored under "HashMap" must be a map from
            // String to a list of string maps, or a ClassCastException follows.
            planDetails = (HashMap<String, ArrayList<HashMap<String, String>>>) bundle.getSerializable("HashMap");
            // If the bundle exists but lacks "planName", Bundle.getString returns null, which
            // replaces the "" default.
            planName = bundle.getString("planName");
        }
        //Set up the Recycler View
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_for_bp);
        disclaimerView = (CustomTextView) v.findViewById(R.id.tvDisclaimer);
        disclaimerView.setText(helper.getLocalizedString("disclaimer", getActivity()));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlansAdapter(getActivity(), planDetails, planName);
        recyclerView.setAdapter(adapter);
        return v;
    }
}
