/*
 * fetchSavedVpas runs when the screen loads and again after a successful answer of reqType 52; it
 * and triggerDeleteVpa both show a progress dialog, register this activity as the OliveUpiManager
 * listener and start the call. The two callbacks hide the dialog, return early when
 * checkSessionTimeOut reports a timeout, and otherwise act on reqType. A result code of "00"
 * counts as success; any other code shows the Result text.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.BeneVpa;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspDeleteVPAsAdapter;

import java.util.ArrayList;

/**
 * Saved payee UPI IDs (fetchVPAList) that the user can delete one by one.
 */
public class DeleteSavedVPA extends BaseActivity implements OliveUpiEventListener {

    private RecyclerView rvSavedVpas;

    @Override
    public int getView() {
        return R.layout.activity_delete_saved_vpa;
    }

    @Override
    public void findViews() {
        rvSavedVpas = findViewById(R.id.rvSavedVpas);
    }

    @Override
    public void intializeEditableFields() {
        rvSavedVpas.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void activityLoaded() {
        fetchSavedVpas();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upinobenflist");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    private void fetchSavedVpas() {
        showProgressDialog(getAppropriateLangText("LOADING"));
        // Set before every call so the answer reaches this activity's callbacks.
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).fetchVPAList();
    }

    public void triggerDeleteVpa(BeneVpa beneVpa) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        // A null beneVpa throws here, after the progress dialog is already showing.
        OliveUpiManager.getInstance(this).removeVpa(beneVpa.getVpa());
    }

    @Override
    public void onSuccessResponse(int reqType, Object data) {
        if (checkSessionTimeOut(data, this)) {
            hideProgressDialog();
            return;
        }
        hideProgressDialog();
        try {
            Result result = (Result) data;
            // The code check comes first, so a non-"00" answer of any reqType shows its text.
            if (!result.getCode().equalsIgnoreCase("00")) {
                pop.showErrorDialog(this, getAppropriateLangText("oops"), result.getResult());
            } else if (reqType == 51) {
                ArrayList<BeneVpa> vpas = (ArrayList<BeneVpa>) result.getData();
                // A null list becomes an empty one so the adapter always gets a list.
                rvSavedVpas.setAdapter(new UpiPspDeleteVPAsAdapter(this, vpas != null ? vpas : new ArrayList<BeneVpa>()));
                // Both null and empty lists show the notice, reusing the upinobenflist text of the
                // title.
                if (vpas == null || vpas.isEmpty()) {
                    pop.showNoticeDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("upinobenflist"), false);
                }
            } else if (reqType == 52) {
                // Reloads the list; the dialog shown by fetchSavedVpas stays until that answer
                // arrives.
                fetchSavedVpas();
            }
        } catch (Exception e) {
            // Catches, e.g., data that is not a Result or a null result code.
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    @Override
    public void onFailureResponse(int reqType, Object data) {
        if (checkSessionTimeOut(data, this)) {
            hideProgressDialog();
            return;
        }
        hideProgressDialog();
        pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
    }
}
