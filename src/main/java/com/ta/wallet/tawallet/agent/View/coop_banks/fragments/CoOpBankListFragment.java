/*
 * Shows the co-op bank list as a vertical RecyclerView. When the view is created, the layout is
 * inflated and ButterKnife fills mRecyclerView. populateBankList then reads a JSONArray through
 * the host activity, copies each entry into a string map, and hands the list to BankListAdapter.
 * The Context saved in onAttach is used for the cast to AgentBaseActivity, the layout manager, the
 * divider and the adapter. The fragment must therefore be attached to an AgentBaseActivity before
 * its view is built.
 */
package com.ta.wallet.tawallet.agent.View.coop_banks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.coop_banks.adapter.BankListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoOpBankListFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Set in onAttach. The fragment lifecycle calls onAttach before onCreateView, so the value is
     * set when populateBankList reads it.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public CoOpBankListFragment() {

    }

    @Override public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_co_op_bank_list, container, false);
        // Must run before populateBankList, because mRecyclerView stays null until binding assigns
        // it.
        ButterKnife.bind(this,view);
        populateBankList();
        return view;
    }

    private void populateBankList() {
        // The cast throws ClassCastException if the host activity is not an AgentBaseActivity.
        JSONArray ja = ((AgentBaseActivity)context).gv.getCoOpBankList();
        ArrayList<HashMap<String,String>> list = new ArrayList<>();
        for(int i=0;i<ja.length();i++){
            HashMap<String,String> map = new HashMap<>();
            // Each getString throws JSONException when its key is absent. The catch then skips
            // this entry, since list.add is never reached, and the loop goes on. For example,
            // three objects where one lacks "Logo" give two rows.
            try {
                JSONObject temp = ja.getJSONObject(i);
                map.put("CustomerGroupID",temp.getString("CustomerGroupID"));
                map.put("CustomerGroup",temp.getString("CustomerGroup"));
                map.put("Logo",temp.getString("Logo"));
                map.put("BankCBS_AccountNumber",temp.getString("BankCBS_AccountNumber"));
                map.put("BankCBS_CustomerID",temp.getString("BankCBS_CustomerID"));
                map.put("BankCBS_IFSC",temp.getString("BankCBS_IFSC"));
                map.put("BankCBS_AccountType",temp.getString("BankCBS_AccountType"));
                list.add(map);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        // An empty array still installs the layout manager, divider and adapter, and shows no
        // rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        BankListAdapter adapter = new BankListAdapter(context, list);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);
    }

    public static CoOpBankListFragment newInstance() {
        return new CoOpBankListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
