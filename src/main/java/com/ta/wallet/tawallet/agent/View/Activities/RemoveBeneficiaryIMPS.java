/*
 * Shows the beneficiaries passed in through the intent, or an empty-state message when there are
 * none, and can fetch beneficiary data from the server into a cache. activityLoaded reads the
 * serialized list and hands it to showBeneficiaries, which either hides the RecyclerView behind
 * the empty text or builds a BeneficiaryAdapter2 over the list. fetchBeneficiaries builds an XML
 * request of type IMPS_GetBeneficiaries, sends it through ServerRequest, and in its callback
 * stores the returned BeneficiariesData array in the static database slot chosen by the statement
 * type. The lifecycle overrides report pause, resume and stop to the base class and dismiss sa
 * when it is set.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.BeneficiaryAdapter2;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.other.DividerItemDecoration;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RemoveBeneficiaryIMPS extends AgentBaseActivity {

    RecyclerView beneficiaryList;
    /**
     * Starts empty and is reset again in findViews, so it holds only what activityLoaded or
     * showBeneficiaries assign afterwards.
     */
    ArrayList<HashMap<String,String>> beneficiaries = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    BeneficiaryAdapter2 beneficiaryAdapter;
    private CustomTextView emptyText;

    @Override
    public void activityLoaded() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra stored under the key HashMap is cast unchecked to a list of string maps; a
            // missing bundle or value keeps the empty list, which leads to the empty state.
            ArrayList<HashMap<String, String>> passed = (ArrayList<HashMap<String, String>>) bundle.getSerializable("HashMap");
            if (passed != null) {
                beneficiaries = passed;
            }
        }
        showBeneficiaries(beneficiaries);
    }

    public void showEmptyState(){
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(pop.getLangText("BeneficiaryNotFound",this));
        beneficiaryList.setVisibility(View.GONE);
    }

    public void fetchBeneficiaries(){
        final Document XMLrequest = getFullyFormedDoc();
        // Read once into a final local so the callback files the reply under the statement type
        // the request was sent with, even if that value changes before the reply arrives.
        final String statementType = gv.getStatementType();

        TA.setAttribute("type", "IMPS_GetBeneficiaries");

        // The child elements are appended in this order: Machine_Id, Mobile_num, Session_Id,
        // Statement_Type, Date.
        Element Machine_Id = XMLrequest.createElement("Machine_Id");
        Machine_Id.appendChild(XMLrequest.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = XMLrequest.createElement("Mobile_num");
        Mobile_num.appendChild(XMLrequest.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = XMLrequest.createElement("Session_Id");
        Session_Id.appendChild(XMLrequest.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement_Type = XMLrequest.createElement("Statement_Type");
        Statement_Type.appendChild(XMLrequest.createTextNode(statementType));
        TA.appendChild(Statement_Type);

        Element cl_Date = XMLrequest.createElement("Date");
        cl_Date.appendChild(XMLrequest.createTextNode(gv.getCurrentDate()));
        TA.appendChild(cl_Date);

        // The final request is derived from the normal one, and ServerRequest receives both along
        // with Boolean.FALSE.
        final String normalRequest = formNormalRequest(XMLrequest);
        String finalRequest = formFinalRequest(normalRequest);

        ServerRequest sr = new ServerRequest(finalRequest,normalRequest,this,Boolean.FALSE);
        sr.setResponseListener(new FinalResponseListener(){

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Only a responseCode of exactly 4 characters caches BeneficiariesData; longer
                    // stores "[]"; shorter leaves the cache untouched.
                    if (responseCode.length() == 4) {
                        // A missing BeneficiariesData key or a value that is not an array throws
                        // here and lands in the catch, leaving the cache unchanged.
                        JSONArray jsonArray = (JSONArray) jsonObject.get("BeneficiariesData");
                        // Matching ignores case: IFSC fills the IMPS2Account slot, MMID the
                        // IMPS2Mobile slot, and any other value goes to Wallet2Wallet.
                        if (statementType.equalsIgnoreCase("IFSC")) {
                            getStaticDataBaseContent().setIMPS2Account(jsonArray.toString());
                        } else if (statementType.equalsIgnoreCase("MMID")) {
                            getStaticDataBaseContent().setIMPS2Mobile(jsonArray.toString());
                        } else {
                            getStaticDataBaseContent().setWallet2Wallet(jsonArray.toString());
                        }
                    } else if (responseCode.length() > 4) {
                        if (statementType.equalsIgnoreCase("IFSC")) {
                            getStaticDataBaseContent().setIMPS2Account("[]");
                        } else if (statementType.equalsIgnoreCase("MMID")) {
                            getStaticDataBaseContent().setIMPS2Mobile("[]");
                        } else {
                            getStaticDataBaseContent().setWallet2Wallet("[]");
                        }
                    }
                } catch (Exception e) {
                    // Failures are only logged; this callback updates no views.
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void findViews() {
        emptyText = (CustomTextView)findViewById(R.id.tvnoBenfadded);
        beneficiaryList = (RecyclerView)findViewById(R.id.recycleBeneficiary);
        beneficiaries = new ArrayList<>();
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public int getView() {
        return R.layout.activity_remove_beneficiary_imps;
    }

    public void showBeneficiaries(final ArrayList<HashMap<String ,String >> beneficiariesList){
        // An empty list only switches to the empty state; a non-empty one replaces beneficiaries,
        // hides the empty text and builds a fresh adapter and vertical layout manager on each
        // call.
        if (beneficiariesList.size()==0){
            showEmptyState();
        }else{
            beneficiaries = beneficiariesList;
            //show list
            emptyText.setVisibility(View.GONE);
            beneficiaryAdapter = new BeneficiaryAdapter2(RemoveBeneficiaryIMPS.this,beneficiaries,pop,gv);
            layoutManager = new LinearLayoutManager(RemoveBeneficiaryIMPS.this);
            beneficiaryList.setLayoutManager(layoutManager);
            beneficiaryList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            beneficiaryList.setAdapter(beneficiaryAdapter);
        }
    }
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, while view_resumed and view_stopped run after
        // their super calls; sa is dismissed on both pause and stop when set.
        view_paused();
        super.onPause();
        if (sa!=null){
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa!=null){
            sa.dismiss();
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("removeBeneficiary");
    }
}
