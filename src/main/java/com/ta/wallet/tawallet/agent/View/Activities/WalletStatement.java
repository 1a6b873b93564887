/*
 * Shows the wallet statement held in gv as a searchable list, with the current balance above it.
 * activityLoaded reads gv's list of string maps, converts it to StatementData objects through a
 * Gson round trip and gives both forms to a StatementAdapter, whose filter the search box drives.
 * When the list is missing or empty, the list area is hidden and a no-statements message is shown
 * instead. Back returns to MainActivity, and the menu opens MiniStatementReports.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.StatementAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.StatementData;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class WalletStatement
extends BaseActivity {
    public RecyclerView recyclerView;
    public CustomTextView noStatementsText;
    public RecyclerView.LayoutManager layoutManager;
    public CustomTextView balanceText;
    public LinearLayout statementListContainer;

    @Override
    public void activityLoaded() {

        // The search card starts hidden and is shown again only when gv holds a statement list.
        searchCardView.setVisibility(View.GONE);

        this.statementMaps = new ArrayList<>();
        this.layoutManager = new LinearLayoutManager(this);

        this.recyclerView.setLayoutManager(this.layoutManager);
        if (this.gv.getStatementList() != null) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.statementMaps = this.gv.getStatementList();

            // The maps are written to JSON and read back as StatementData, so each map key must
            // match a StatementData field name to fill it; Gson skips keys that match no field.
            Type listType = new TypeToken<ArrayList<StatementData>>() {
            }.getType();
            Gson gson = new Gson();
            String finalStatement = gson.toJson(this.statementMaps);
            statements = gson.fromJson(finalStatement, listType);

            searchCardView.setVisibility(View.VISIBLE);
            searchView.setQuery("", false);
            searchView.setFocusable(false);
            searchView.setIconified(true);
            searchView.requestFocusFromTouch();

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // Clearing the query keeps the search card visible when there are statements.
                    // Every change, the empty one included, goes to the adapter's filter;
                    // statementAdapter is created further down, and this listener runs only on
                    // user input.
                    if (newText.length() <= 0) {
                        if (statementMaps != null && statementMaps.size() > 0) {
                            searchCardView.setVisibility(View.VISIBLE);
                        }
                    }

                    statementAdapter.getFilter().filter(newText);
                    return false;
                }
            });

            // Tapping anywhere on the card expands the search view, not just its icon.
            searchCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchView.requestFocusFromTouch();
                    searchView.setFocusable(true);
                    searchView.setIconified(false);

                }
            });


            // A COMMISSION statement type shows the commission balance beside the wallet balance;
            // any other type shows only the wallet balance.
            if (this.gv.getStatementType().equals("COMMISSION")) {
                this.balanceText.setText(this.getAppropriateLangText("currentBalanceAndCommission", this.pop.formatAmount(this.gv.getWalletBalance()), this.pop.formatAmount(this.gv.getCommissionBalance())));
            } else {
                this.balanceText.setText(this.getAppropriateLangText("currentBalance", this.pop.formatAmount(this.gv.getWalletBalance())));
            }
            // An empty list still gets its adapter below, but the list container is hidden and the
            // message shown; with filter flag "1" the message names the statement type.
            if (this.statementMaps.size() == 0) {
                this.noStatementsText.setVisibility(View.VISIBLE);
                this.statementListContainer.setVisibility(View.GONE);
                if (this.gv.getStatementFilterFlag().equalsIgnoreCase("1")) {
                    this.noStatementsText.setText("No '" + this.gv.getStatementType() + "'Transactions found");
                }
            }

            statementAdapter = new StatementAdapter(WalletStatement.this, statements, statementMaps, true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(statementAdapter);

        } else if (this.statementMaps.size() == 0) {
            this.noStatementsText.setVisibility(View.VISIBLE);
            this.statementListContainer.setVisibility(View.GONE);
            if (this.gv.getStatementFilterFlag().equalsIgnoreCase("1")) {
                this.noStatementsText.setText("No " + this.gv.getStatementType() + " Transactions found");
            }
        }
    }

    /**
     * searchView and searchCardView are filled by WalletStatement_ViewBinding, not by findViews.
     */
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.searchCardView)
    CardView searchCardView;

    @Override
    public void findViews() {
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view_for_walletStatement);
        this.noStatementsText = (CustomTextView)this.findViewById(R.id.tvnostmts);
        this.balanceText = (CustomTextView)this.findViewById(R.id.tvWS_Wallet_balance);
        this.statementListContainer = (LinearLayout)this.findViewById(R.id.llRecyclerView);
    }

    @Override
    public int getView() {
        return R.layout.wallet_statement;
    }

    @Override
    public void intializeEditableFields() {
        this.noStatementsText.setText(this.getAppropriateLangText("no_statements_found"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.ministatement_reports, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // An existing MainActivity is reused and the screens above it are closed. super is not
        // called, so back does not simply finish this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.ministatement) {
            return super.onOptionsItemSelected(menuItem);
        }
        this.startActivity(new Intent(this, MiniStatementReports.class));
        return true;
    }

    @Override
    public String pageTitle() {
        return this.getAppropriateLangText("miniStmt");
    }

    @Override
    protected void onPause() {
        BaseActivity.view_paused();
        super.onPause();
        Dialog dialog = this.sa;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.view_stopped(this);
        Dialog dialog = this.sa;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * statementMaps holds the raw maps from gv and statements their typed copy; the adapter
     * receives both.
     */
    ArrayList<HashMap<String, String>> statementMaps;
    StatementAdapter statementAdapter;
    private Context context;
    ArrayList<StatementData> statements = null;
}
