/*
 * Lists the user's referrals. onCreateView parses the referral array held by the GlobalClass
 * application object with Gson into TACReferrallistModel rows and shows them through a
 * ReferralAdapter on a vertical RecyclerView. An empty array shows "No Referrals Found", and any
 * exception shows a generic error instead. All of this runs once per view creation; nothing in the
 * class reloads the list afterwards.
 */
package com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.TACReferrallistModel;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.ReferralAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ReferralsFragment extends Fragment {
    public RecyclerView referralsList;
    public ReferralAdapter referralsAdapter;
    public RecyclerView.LayoutManager layoutManager;
    public WalletDialogHelper appHelper = new WalletDialogHelper();
    private ArrayList<TACReferrallistModel> referrals = new ArrayList<>();

    private Context context;
    CustomTextView noReferralsText;
    GlobalClass app;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_tac_referrals, container, false);
        // The cast throws ClassCastException if the application object is not a GlobalClass.
        app = (GlobalClass) getActivity().getApplicationContext();
        referralsList = (RecyclerView) rootView.findViewById(R.id.recycler_view_for_referrals_list);
        noReferralsText=rootView.findViewById(R.id.noreferralsfound);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        // The anonymous subclass captures ArrayList<TACReferrallistModel>, so Gson knows the
        // element type of the list it builds.
        Type type = new TypeToken<ArrayList<TACReferrallistModel>>() {
        }.getType();
        try {
            // The array's length alone chooses between list and empty text. It is then turned into
            // a JSON string and parsed again, since fromJson reads text.
            if (app.getReferralList().length() > 0) {
                referrals = gson.fromJson(app.getReferralList().toString(), type);
                layoutManager = new LinearLayoutManager(getActivity());
                referralsList.setLayoutManager(layoutManager);
                noReferralsText.setVisibility(View.GONE);
                referralsList.setVisibility(View.VISIBLE);
                referralsAdapter = new ReferralAdapter(getActivity(), referrals);
                referralsAdapter.notifyDataSetChanged();
                referralsList.setAdapter(referralsAdapter);
            } else {
                referralsList.setVisibility(View.GONE);
                noReferralsText.setVisibility(View.VISIBLE);
                noReferralsText.setText("No Referrals Found");
            }
        } catch (Exception e) {
            // Covers any error from the size check, the parse or the adapter setup. The list is
            // hidden, and the empty-state text view is reused for the error message.
            referralsList.setVisibility(View.GONE);
            noReferralsText.setVisibility(View.VISIBLE);
            noReferralsText.setText("Oops..! Something went wrong please try again later");
            e.printStackTrace();
        }

        return rootView;

    }
}
