/*
 * Lists the user's beneficiary VPAs fetched through the UPI manager singleton in a RecyclerView,
 * with a menu entry that opens the unblock screen. activityLoaded starts the fetch, and the
 * manager's replies come back through onSuccessResponse and onFailureResponse, which branch on the
 * request code. A successful list reply replaces the shared static benfList and rebuilds the
 * adapter over it. Remove replies show a toast and fetch the list again, while delete replies
 * trigger an account refetch. Both callbacks first check for a session timeout and hide the
 * progress dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.BeneVpa;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UPIPspBlockUserAdapter;

import java.util.ArrayList;

public class UPIPSPblockuser extends AgentBaseActivity implements OliveUpiEventListener {
    private RecyclerView rv_for_blockuser;
    private SearchView searchView;
    UPIPspBlockUserAdapter blockUserAdapter;
    /**
     * Static, so the last fetched list is shared by every instance of this screen;
     * handleBankAccountList swaps this reference for the list the manager returns.
     */
    protected static ArrayList<BeneVpa> benfList = new ArrayList<>();

    @Override
    public int getView() {
        return R.layout.activity_u_p_i_psp_block_user;
    }

    @Override
    public void findViews() {

        rv_for_blockuser = (RecyclerView)findViewById(R.id.rv_for_blockuser);
        searchView = (SearchView)findViewById(R.id.searchView);

    }

    @Override
    public void intializeEditableFields() {
         rv_for_blockuser.setLayoutManager(new LinearLayoutManager(this));
         // The second argument 1 is the vertical orientation constant, so a divider is drawn
         // between stacked rows.
         rv_for_blockuser.addItemDecoration(new DividerItemDecoration(this, 1));

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upiblockuser");
    }

    @Override
    public void activityLoaded() {
       callListVpa();
    }



    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * The listener is set before fetchVPAList so the reply reaches this activity; the progress
     * dialog stays up until one of the callbacks hides it.
     */
    private void callListVpa() {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(UPIPSPblockuser.this).setListener(this);//listener
        OliveUpiManager.getInstance(UPIPSPblockuser.this).fetchVPAList();
    }

    @Override
    public void onFailureResponse(int requestCode, Object data) {

        // A timed-out session ends handling here, before any request-code branch runs.
        if (checkSessionTimeOut(data,this)) {
            hideProgressDialog();
            return;
        }
        if(requestCode == 54) {
            hideProgressDialog();
        }else if(requestCode == 52 || requestCode == 32){
               hideProgressDialog();
            Toast.makeText(this, "Failed to remove VPA", Toast.LENGTH_LONG).show();
        }else if ((requestCode == 56)||(requestCode == 31)){
            hideProgressDialog();
            fetchAllAccounts();
        }else {
            hideProgressDialog();
        }
    }

    /**
     * Both branches rebuild the adapter, so the rows always match the latest reply. An empty reply
     * clears the rows and then shows the no-beneficiaries dialog. A null list throws on size(),
     * and the catch turns that into a toast and closes the screen.
     */
    private void handleBankAccountList(ArrayList<BeneVpa> data) {
        try {
            if (data.size() > 0 ){
                this.benfList.clear();
                // After clear(), benfList is pointed at the caller's list object itself rather
                // than filled with a copy of it.
                this.benfList = data;
                blockUserAdapter = new UPIPspBlockUserAdapter(UPIPSPblockuser.this, benfList);
                blockUserAdapter.notifyDataSetChanged();
                rv_for_blockuser.setAdapter(blockUserAdapter);
            }else {
                this.benfList.clear();
                this.benfList = data;
                blockUserAdapter = new UPIPspBlockUserAdapter(UPIPSPblockuser.this, benfList);
                blockUserAdapter.notifyDataSetChanged();
                rv_for_blockuser.setAdapter(blockUserAdapter);
                pop.showMessageDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("upinobenflist"), false);
            }

        }catch (Exception e){

            Toast.makeText(UPIPSPblockuser.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onSuccessResponse(int requestCode, Object data) {

        if (checkSessionTimeOut(data,this)) {
            hideProgressDialog();
            return;
        }
        if (requestCode == 51) {
        hideProgressDialog();
            try {
                Result<ArrayList<BeneVpa>> fetchAccounts = new Result<>();
                // The cast is unchecked, so a reply of another shape throws and lands in the catch
                // below, which shows the service-unavailable alert; only code "00" is treated as
                // success.
                fetchAccounts = (Result<ArrayList<BeneVpa>>) data;
                if (fetchAccounts.getCode().equalsIgnoreCase("00")) {
                    handleBankAccountList((ArrayList<BeneVpa>) fetchAccounts.getData());
                }else {
                    pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            } catch (Exception e) {
                pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
    }else if(requestCode == 52 || requestCode == 32){
            hideProgressDialog();
            Toast.makeText(this, "VPA Removed", Toast.LENGTH_LONG).show();
            // Fetching again after a removal keeps the visible list in step with the server.
            callListVpa();
        }else if ((requestCode == 56) || (requestCode == 31)){ //31,56
            Toast.makeText(UPIPSPblockuser.this,"Delete Bank Account Successful!", Toast.LENGTH_LONG).show();
            hideProgressDialog();
            fetchAllAccounts();
        }else {
            hideProgressDialog();
        }
 }

    private void fetchAllAccounts() {
        OliveUpiManager.getInstance(this).setListener(this);
        showProgressDialog(getAppropriateLangText("fetchingLinkedBankAccDetails"));
        OliveUpiManager.getInstance(this).fetchMyAccounts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.unblockupiuser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the unblock screen on top of this one; any other item is passed to the base class.
        if (item.getItemId() == R.id.unblockUser) {
            Intent i = new Intent(UPIPSPblockuser.this, UPIPspUnblockUser.class);
            startActivity(i);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
