/*
 * Shows the claim-expenses home menu as a three-column grid with three entries: reimbursement,
 * advance claim and reports. onAttach stores the host context. onCreateView inflates the layout
 * and binds recyclerView through ButterKnife. onActivityCreated, which runs after both, rebuilds
 * menuItems and attaches an ExpenseMenuAdapter. getIconResId turns an identifier into a drawable
 * resource for each entry.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.adapter.ExpenseMenuAdapter;
import com.ta.wallet.tawallet.agent.Model.ExpenseMenuItems;

import java.util.ArrayList;

public class ClaimExpenseHomeFragment extends Fragment {


    GlobalClass app;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    ArrayList<ExpenseMenuItems> menuItems = new ArrayList<>();
    ExpenseMenuItems currentItem;
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
    Context context;


    public ClaimExpenseHomeFragment() {
    }

    /**
     * Adds the entries in display order; each gets an id, a label from string resources and an
     * icon. The icon key "ExpenseClaim" differs from the first entry's id "ClaimExpenses".
     */
    public void addMenuItems() {

        currentItem = new ExpenseMenuItems("ClaimExpenses", getString(R.string.reimbursement), getIconResId("ExpenseClaim"));
        menuItems.add(currentItem);


        currentItem = new ExpenseMenuItems("AdvanceClaim", getString(R.string.advanceclaim), getIconResId("AdvanceClaim"));
        menuItems.add(currentItem);


        currentItem = new ExpenseMenuItems("ClaimReports", getString(R.string.reports), getIconResId("ClaimReports"));
        menuItems.add(currentItem);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (GlobalClass) getActivity().getApplicationContext();
        // Clearing first keeps the list at three entries if this runs again on the same instance;
        // otherwise a second run would show six.
        menuItems.clear();
        addMenuItems();
        // Uses the context stored in onAttach, which runs before this method; onDetach sets it
        // back to null.
        ExpenseMenuAdapter adapter = new ExpenseMenuAdapter(this.context, menuItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (GlobalClass) getActivity().getApplicationContext();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_main_claimexpenses, container, false);
        setHasOptionsMenu(true);
        // recyclerView is assigned only from here on, which is why onActivityCreated, running
        // after this, can configure it.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    public static ClaimExpenseHomeFragment newInstance() {
        return new ClaimExpenseHomeFragment();
    }

    /**
     * "AdvanceClaim" gives R.drawable.claimadvance; any unlisted identifier returns 0, and a null
     * identifier throws NullPointerException in the switch.
     */
    public int getIconResId(String Identifier) {
        int RESOURCE = 0;
        switch (Identifier) {
            case "ExpenseClaim":
                RESOURCE = R.drawable.claimexpense;
                break;

            case "AdvanceClaim":
                RESOURCE = R.drawable.claimadvance;
                break;

            case "ClaimReports":
                RESOURCE = R.drawable.claimreports;
                break;

        }
        return RESOURCE;
    }
}
