/*
 * Shows the user's cash-back report. setUpDataToAdapter reads the report and summary arrays held
 * by the GlobalClass application object, shows the summary's TotalCashbackAmount as a rupee total
 * with two decimals, and parses the reports with Gson into TACMyCashBackReportsModel rows for a
 * CashBackReportAdapter on the RecyclerView. An empty report array shows the no-data text instead,
 * and any exception on the way shows an error text. onAttach keeps the context that the localized
 * total label needs, and onCreateView binds every view before it fills them.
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
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.TACMyCashBackReportsModel;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.CashBackReportAdapter;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyCashBackReportFragment extends Fragment {
    public RecyclerView cashBackList;
    public CashBackReportAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public WalletDialogHelper appHelper = new WalletDialogHelper();
    private ArrayList<TACMyCashBackReportsModel> cashBackReports = new ArrayList<>();
    private Context context;
    CustomTextViewBold totalCashbackText;
    CustomTextView noDataText;
    /**
     * Pattern "0.00" always prints two decimals, e.g. 250 becomes "250.00" and 12.5 becomes
     * "12.50".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    double totalCashback = 0.0;
    GlobalClass app;
    /**
     * Holds the last TotalCashbackAmount read from the summary, and stays empty when the summary
     * has no entries.
     */
    String totalCashbackAmount = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_tac_mycashbackreport, container, false);
        app = (GlobalClass) getActivity().getApplicationContext();
        cashBackList = (RecyclerView) rootView.findViewById(R.id.recycler_view_for_cashback_reports);
        totalCashbackText = rootView.findViewById(R.id.totalcashback);
        noDataText=rootView.findViewById(R.id.nocashbackfound);
        noDataText.setText("No Cash back report found");
        // Must run after the views above are found, since it sets their text and visibility.
        setUpDataToAdapter();
        return rootView;

    }

    public void setUpDataToAdapter() {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            Type type = new TypeToken<ArrayList<TACMyCashBackReportsModel>>() {
            }.getType();
            // Only the size of the report array picks the branch; the summary array is not checked
            // here.
            if (app.getCashBackReports().length() > 0) {
                noDataText.setVisibility(View.GONE);
                cashBackList.setVisibility(View.VISIBLE);
                totalCashbackText.setVisibility(View.VISIBLE);
                // Each pass overwrites the amount, so with several summary entries only the last
                // one counts. With none, the amount stays empty, parseDouble then throws
                // NumberFormatException, and the catch block shows the error text.
                for(int i=0;i<app.getCashBackSummary().length();i++) {
                    totalCashbackAmount=app.getCashBackSummary().getJSONObject(i).getString("TotalCashbackAmount");
                }
                totalCashback=Double.parseDouble(totalCashbackAmount);
                // Example: TotalCashbackAmount "1500" parses to 1500.0 and shows as the localized
                // label followed by ": ₹ 1500.00".
                totalCashbackText.setText(appHelper.getLocalizedString("totalcashbackamount", context) + ": " + "\u20B9 " + decimalFormat.format(totalCashback));
                // The array is turned back into a JSON string because fromJson reads text here.
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // TACMyCashBackReportsModel objects rather than plain maps.
                cashBackReports = gson.fromJson(app.getCashBackReports().toString(), type);
                layoutManager = new LinearLayoutManager(getActivity());
                cashBackList.setLayoutManager(layoutManager);
                noDataText.setVisibility(View.GONE);
                cashBackList.setVisibility(View.VISIBLE);
                adapter = new CashBackReportAdapter(getActivity(), cashBackReports);
                adapter.notifyDataSetChanged();
                cashBackList.setAdapter(adapter);
            } else {
                totalCashbackText.setVisibility(View.GONE);
                cashBackList.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure lands here, whether a missing key, a bad number or a Gson parse error.
            // The total and the list are hidden, and the no-data text is replaced with a generic
            // error.
            totalCashbackText.setVisibility(View.GONE);
            cashBackList.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText("Oops..! Something went wrong please try again later");
            e.printStackTrace();
        }
    }
}
