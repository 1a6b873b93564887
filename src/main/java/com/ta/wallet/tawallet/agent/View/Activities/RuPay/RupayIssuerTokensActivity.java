/*
 * Lists the RuPay issuer tokens kept in globalValues and lets the user suspend, resume or unlink
 * one. activityLoaded calls handleData, which parses the stored JSON array into tokensModel and
 * builds a fresh adapter whose clicks call back into this activity. State changes go through a
 * confirmation dialog; unlinking sends the request at once. A successful reply's Data array is
 * written back to globalValues and handleData runs again, so the list is always rebuilt from that
 * stored array.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Model.RupayIssuerTokensModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class RupayIssuerTokensActivity extends AgentBaseActivity implements RupayIssuerTokenAdapter.OnTokenSelectedListener{

    private RecyclerView recyclerview_rit;
    RupayIssuerTokenAdapter rupayIssuerTokenAdapter;
    private SearchView searchView_rit;
    ArrayList<RupayIssuerTokensModel> tokensModel;

    @Override
    public void findViews() {
        searchView_rit = findViewById(R.id.searchView_rit);
        recyclerview_rit = findViewById(R.id.recyclerview_rit);

    }

    /**
     * Runs on load and again after each successful change, each time replacing the model list and
     * the adapter.
     */
    private void handleData() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        Type listtype = new TypeToken<ArrayList<RupayIssuerTokensModel>>() {}.getType();
        // Gson maps the array's JSON keys onto RupayIssuerTokensModel fields by name; keys with no
        // matching field are skipped.
        tokensModel = gson.fromJson(globalValues.getRupayIssuerTokens().toString(), listtype);

        recyclerview_rit.setLayoutManager(new LinearLayoutManager(this));
        // The guard keeps repeated calls from stacking one extra divider per refresh.
        if (recyclerview_rit.getItemDecorationCount() == 0) {
            recyclerview_rit.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        // Passing this satisfies the adapter's check that its Context implements the listener.
        rupayIssuerTokenAdapter = new RupayIssuerTokenAdapter(this, tokensModel);
        recyclerview_rit.setAdapter(rupayIssuerTokenAdapter);

        set_searchView();


    }

    @Override
    public void onTokenStateChange(RupayIssuerTokensModel rupayIssuerTokensModel) {

        // Compared ignoring case. A state other than ACTIVE or SUSPENDED opens no dialog, so the
        // tap does nothing beyond the switch reset in the adapter.
        if (rupayIssuerTokensModel.getTokenState().equalsIgnoreCase("ACTIVE")) {
            showAlert("Are you sure Do you want to Inactivate",rupayIssuerTokensModel);

        } else if (rupayIssuerTokensModel.getTokenState().equalsIgnoreCase("SUSPENDED")){
            showAlert("Are you sure Do you want to Activate",rupayIssuerTokensModel);
        }

    }

    public void set_searchView(){

        // Resets the search view to a collapsed, empty state on every rebuild.
        searchView_rit.setQuery("", false);
        searchView_rit.setFocusable(false);
        searchView_rit.setIconified(true);
        searchView_rit.requestFocusFromTouch();

        // Both callbacks return false, so the default handling stays and typing does not filter
        // the list.
        searchView_rit.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

        });

        searchView_rit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView_rit.requestFocusFromTouch();
                searchView_rit.setFocusable(true);
                searchView_rit.setIconified(false);
            }
        });
    }




    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("merchantlist");
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void onTokenDeleteSelected(final RupayIssuerTokensModel rupayIssuerTokensModel) {
        // Unlinking skips the confirmation dialog that state changes use.
        AlterRupayIssuerToken(rupayIssuerTokensModel.getRupayRefNo(),rupayIssuerTokensModel.getTokenReferenceId(),"UNLINK_TOKEN");
    }

    public void showAlert(String msg, final RupayIssuerTokensModel rupayIssuerTokensModel){
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("confirmation"))
                .setContentText(msg)
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();

                // The state is read again from the same model object when the user confirms:
                // ACTIVE maps to SUSPEND_TOKEN and SUSPENDED to RESUME_TOKEN. Any other state
                // sends nothing.
                if (rupayIssuerTokensModel.getTokenState().equalsIgnoreCase("ACTIVE")) {
                    AlterRupayIssuerToken(rupayIssuerTokensModel.getRupayRefNo(),rupayIssuerTokensModel.getTokenReferenceId(),"SUSPEND_TOKEN");

                } else if (rupayIssuerTokensModel.getTokenState().equalsIgnoreCase("SUSPENDED")){
                    AlterRupayIssuerToken(rupayIssuerTokensModel.getRupayRefNo(),rupayIssuerTokensModel.getTokenReferenceId(),"RESUME_TOKEN");
                }

            }
        })
                .show();
    }

    @Override
    public void activityLoaded() {
        handleData();

    }

    /**
     * Builds the LCMforIssuer request from the session's machine id, mobile number and session id
     * plus the token's reference numbers. action is one of UNLINK_TOKEN, SUSPEND_TOKEN or
     * RESUME_TOKEN.
     */
    private void AlterRupayIssuerToken(String rupayRefNo,String tokenReferenceId, String action) {

        Document doc = getFullyFormedDoc();
        root.setAttribute("type", "LCMforIssuer");

        root.appendChild(getElementFromDoc("Machine_Id", globalValues.getMachineId()));
        root.appendChild(getElementFromDoc("Mobile_num", globalValues.getMobileNumber()));
        root.appendChild(getElementFromDoc("Session_Id", globalValues.getSessionId()));
        root.appendChild(getElementFromDoc("ReferenceNumber", rupayRefNo));
        root.appendChild(getElementFromDoc("tokenReferenceId", tokenReferenceId));
        root.appendChild(getElementFromDoc("LCMAction", action));

        // Both the plain and the final form of the request go to the handler, and the reply
        // arrives in processFinalResponse.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest handler = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        handler.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject data_object;
                try {
                    data_object = new JSONObject(response);
                    // Success needs processType 0 and a four-character responseCode. The reply's Data
                    // array then replaces the stored tokens and the list is redrawn, which is the
                    // only way the switch shows the new state.
                    if (processType == 0) {
                        if (responseCode.length() == 4) {
                            JSONArray data = data_object.getJSONArray("Data");

                            globalValues.setRupayIssuerTokens(data);
                            handleData();

                        } else {

                            // A responseCode of any other length shows the server's Message, while a
                            // non-zero processType shows fixed text instead.
                            String message = data_object.getString("Message");
                            pop.showErrorDialog(RupayIssuerTokensActivity.this,getAppropriateLangText("oops"),message);

                        }
                    }else{
                        String Message = data_object.getString("Message");
                        pop.showErrorDialog(RupayIssuerTokensActivity.this,getAppropriateLangText("oops"),"Error occurred at merchant please try again later");
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    // Reached when the response is not valid JSON, or when it lacks the Data or
                    // Message key that a branch needs.
                    pop.showErrorDialog(RupayIssuerTokensActivity.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    @Override
    public int getView() {
        return R.layout.activity_rupay_issuer_tokens;
    }

}
