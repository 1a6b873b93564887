/*
 * Shows the list of blocked collect beneficiaries in a vertical RecyclerView. callunblockUserlist
 * shows a progress dialog, registers this activity as the OliveUpiManager singleton's listener and
 * asks it for the block list; it runs from activityLoaded and again from every onResume, so the
 * list is fetched each time the screen returns to the foreground. The reply arrives in
 * onSuccessResponse or onFailureResponse, which treat id 60 the same way: a "00" code hands the
 * list to handleCollectUnblockList, any other code or parse error shows a generic alert. Every
 * callback branch hides the progress dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Collectbeneblock;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspUnblockUserAdapter;

import java.util.ArrayList;

public class UPIPspUnblockUser extends AgentBaseActivity implements OliveUpiEventListener {

    /**
     * Must be bound by findViews before intializeEditableFields or handleCollectUnblockList use
     * it, or they throw NullPointerException.
     */
    private RecyclerView rv_for_unblockuser;
    UpiPspUnblockUserAdapter unblockUserAdapter;
    private SearchView searchView;
    /**
     * Static, so it outlives this activity instance and is shared with anything in the package or
     * subclasses that reads it; handleCollectUnblockList points it at the most recent server list.
     */
    protected static ArrayList<Collectbeneblock> mCollectbeneblocklist = new ArrayList<>();

    @Override public int getView() {
        return R.layout.activity_u_p_i_psp_unblock_user;
    }

    @Override public void findViews() {
        rv_for_unblockuser = findViewById(R.id.rv_for_unblockuser);
        searchView =  findViewById(R.id.searchView);
    }

    @Override public boolean isToolBarBackButton() {
        return true;
    }

    @Override public void intializeEditableFields() {

        // Rows are laid out top to bottom with a divider line drawn between each pair.
        rv_for_unblockuser.setLayoutManager(new LinearLayoutManager(this));
        rv_for_unblockuser.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override public void activityLoaded() {

        // A failure while starting the request is only logged; the screen stays open with an empty
        // list.
        try {
            callunblockUserlist();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public String pageTitle() {
        return getAppropriateLangText("upiunblockuser");
    }

    /**
     * The listener is set on the shared singleton right before the request so the reply is routed
     * to this screen and not to whichever screen registered last.
     */
    public void callunblockUserlist() {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).collectBlocklist();
    }

    @Override public void onSuccessResponse(int transaction_id, Object callback) {
        // On a session timeout the dialog is hidden and the payload is not parsed.
        if (checkSessionTimeOut(callback,this)) {
            hideProgressDialog();
        } else {
            switch (transaction_id) {
                case 60:
                    hideProgressDialog();
                    try {
                        // The new Result is replaced by the cast; a callback that is not a Result
                        // throws ClassCastException, which the catch below turns into the generic
                        // alert.
                        Result moneyTransferResult = new Result();
                        moneyTransferResult = (Result) callback;
                        String code = moneyTransferResult.getCode();
                        // Only "00" renders the list; a null code throws NullPointerException and
                        // lands in the catch block's alert.
                        if (code.equalsIgnoreCase("00")) {
                            ArrayList<Collectbeneblock> collectbeneBlockList =
                                    (ArrayList<Collectbeneblock>) moneyTransferResult.getData();
                            handleCollectUnblockList(collectbeneBlockList);
                        } else {
                            pop.showAlertDialog(this, getAppropriateLangText("oops"),
                                    getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    } catch (Exception e) {
                        pop.showAlertDialog(this, getAppropriateLangText("oops"),
                                getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                    break;
                default:
                    hideProgressDialog();
                    break;
            }
        }

    }

    /**
     * Same handling as onSuccessResponse, so a failure callback that still carries code "00"
     * renders the list; the two methods must be changed together.
     */
    @Override public void onFailureResponse(int transaction_id, Object callback) {
        if (checkSessionTimeOut(callback, this)) {
            hideProgressDialog();
        } else {
            switch (transaction_id) {
                case 60:
                    hideProgressDialog();
                    try {
                        Result itemlist = new Result();
                        itemlist = (Result) callback;
                        String code = itemlist.getCode();
                        if (code.equalsIgnoreCase("00")){
                            ArrayList<Collectbeneblock> collectbeneBlockList =
                                    (ArrayList<Collectbeneblock>) itemlist.getData();
                            handleCollectUnblockList(collectbeneBlockList);
                        }else {
                            pop.showAlertDialog(this, getAppropriateLangText("oops"),
                                    getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    } catch (Exception e) {
                        pop.showAlertDialog(this, getAppropriateLangText("oops"),
                                getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                    break;
                default:
                    hideProgressDialog();
                    break;
            }

        }
    }
    @Override protected void onResume() {
        super.onResume();
        try {
            callunblockUserlist();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the list request has been started, whether or not that start threw.
        view_resumed(this);
    }

    /**
     * Both branches install a fresh adapter, so rows from an earlier load are always replaced; for
     * example, 3 items give 3 rows and no dialog, while 0 items give an empty list plus the
     * "upinoblocklist" notice. A null list throws in size() and is caught below.
     */
    private void handleCollectUnblockList(ArrayList<Collectbeneblock> collectbeneBlockList) {
        try {
            if (collectbeneBlockList.size() > 0) {
                // Empties the previous list object for anyone still holding it, then the static
                // field points at the server's list itself, not a copy.
                mCollectbeneblocklist.clear();
                this.mCollectbeneblocklist = collectbeneBlockList;
                unblockUserAdapter = new UpiPspUnblockUserAdapter(this, collectbeneBlockList);
                unblockUserAdapter.notifyDataSetChanged();
                rv_for_unblockuser.setAdapter(unblockUserAdapter);
            } else {
                mCollectbeneblocklist.clear();
                this.mCollectbeneblocklist = collectbeneBlockList;
                unblockUserAdapter = new UpiPspUnblockUserAdapter(this, collectbeneBlockList);
                unblockUserAdapter.notifyDataSetChanged();
                rv_for_unblockuser.setAdapter(unblockUserAdapter);
                pop.showNoticeDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("upinoblocklist"), false);
            }

        } catch (Exception e) {
            // Any error while building the list ends the screen after a long toast.
            Toast.makeText(this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Dismisses the base class's current dialog so none stays attached while the activity is in
     * the background.
     */
    @Override protected void onPause() {
        view_paused();
        super.onPause();
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }
    /**
     * Repeats the dismissal in case a dialog was shown after onPause.
     */
    @Override protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }
}
