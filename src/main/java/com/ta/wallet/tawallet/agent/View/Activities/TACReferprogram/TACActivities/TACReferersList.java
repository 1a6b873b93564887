package com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.TACActivities;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.TACMyReferersListModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.ReferersAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TACReferersList extends AgentBaseActivity implements ReferersAdapter.ReferersListener {

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    ReferersAdapter adapter;
    SearchView searchView;
    CardView searchCardView;
    CustomTextView noReferralsText;
    CustomTextViewBold referredByText;
    private ArrayList<TACMyReferersListModel> referrals=new ArrayList<>();

    @Override
    public int getView() {
        return R.layout.activity_t_a_c_referrals_list;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("tacregister");
    }

    @Override
    public void activityLoaded() {
        loadReferrals();
    }

    @Override
    public void findViews() {
        searchView = (SearchView)findViewById(R.id.referralsearchView);
        noReferralsText=(CustomTextView)findViewById(R.id.noreferralsfound);
        referredByText=(CustomTextViewBold)findViewById(R.id.referredby);
        searchCardView=(CardView)findViewById(R.id.searchCardView);
        recyclerView=(RecyclerView)findViewById(R.id.recycler_view_for_referrals);
    }

    @Override
    public void intializeEditableFields() {
       referredByText.setText(getAppropriateLangText("tacreferredby"));
    }

    @Override
    public void rejectRequest(final TACMyReferersListModel tacMyReferersListModel) {
        showDeclineConfirmation("RejectReferral",tacMyReferersListModel.getMobilenumber(),tacMyReferersListModel.getTACID(),tacMyReferersListModel.getName());

    }

    @Override
    public void approveRequest(TACMyReferersListModel tacMyReferersListModel) {
        String mobileNumber = tacMyReferersListModel.getMobilenumber();
        String tacID=tacMyReferersListModel.getTACID();
        pop.showReferralConfirmation(TACReferersList.this,"RegisterTACMember",mobileNumber,tacID);

    }

    public void showDeclineConfirmation(final String action,final String mobileNumber,final String referenceTacId,final String name){

        new SweetAlertDialog(TACReferersList.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText("Do you want to Decline Registration Reference sent by "+name+" ?")
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismiss();
                        sendReferralRequest(action,mobileNumber,referenceTacId);
                    }
                })
                .show();

    }

    public void sendReferralRequest(final String statement,String mobileNumber,final String referenceTacId){

        Document mainDoc = getFullyFormedDoc();
        TA.setAttribute("type","TAconnectRefer");
        Element machineId = mainDoc.createElement("Machine_Id");
        machineId.appendChild(mainDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);
        Element mobileNumberId = mainDoc.createElement("Mobile_num");
        mobileNumberId.appendChild(mainDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumberId);
        Element SessionId = mainDoc.createElement("Session_Id");
        SessionId.appendChild(mainDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionId);
        Element Statement = mainDoc.createElement("Statement");
        Statement.appendChild(mainDoc.createTextNode(statement));
        TA.appendChild(Statement);
        Element ReferralMobileNumber = mainDoc.createElement("ReferralMobileNumber");
        ReferralMobileNumber.appendChild(mainDoc.createTextNode(""));
        TA.appendChild(ReferralMobileNumber);
        Element TACIDElement = mainDoc.createElement("TACID");
        TACIDElement.appendChild(mainDoc.createTextNode(""));
        TA.appendChild(TACIDElement);
        Element ReferenceTACIDElement = mainDoc.createElement("ReferenceTACID");
        ReferenceTACIDElement.appendChild(mainDoc.createTextNode(referenceTacId));
        TA.appendChild(ReferenceTACIDElement);
        Element date = mainDoc.createElement("Date");
        date.appendChild(mainDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        final String normalRequest = formNormalRequest(mainDoc);
        final String encryptedToSend = formFinalRequest(normalRequest);

        final VolleyCallBackRequest requestObj = new VolleyCallBackRequest(encryptedToSend , normalRequest, TACReferersList.this);

        requestObj.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    String message=resultObj.getString("Message");
                    // a four-character response code marks success
                    if(responseCode.length()==4){
                        if(statement.equalsIgnoreCase("RegisterTACMember")){
                              String regTacId=resultObj.getString("RegTACID");
                              gv.setRegTacId(regTacId);
                              pop.showSuccessAlert(TACReferersList.this,getAppropriateLangText("success"),getAppropriateLangText("tacregsuccess",regTacId),false);

                        }else{
                            pop.showSuccessAlert(TACReferersList.this,getAppropriateLangText("success"),getAppropriateLangText("tacregdeclinesuccess"),false);
                        }

                    }else{
                        pop.showErrorAlert(TACReferersList.this,getAppropriateLangText("oops"),message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void loadReferrals() {

        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Gson gson = builder.create();
        Type type = new TypeToken<ArrayList<TACMyReferersListModel>>() {
        }.getType();

        Document mainDoc = getFullyFormedDoc();
        TA.setAttribute("type","TAconnectRefer");
        Element machineId = mainDoc.createElement("Machine_Id");
        machineId.appendChild(mainDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);
        Element mobileNumberId = mainDoc.createElement("Mobile_num");
        mobileNumberId.appendChild(mainDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumberId);
        Element SessionId = mainDoc.createElement("Session_Id");
        SessionId.appendChild(mainDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionId);
        Element Statement = mainDoc.createElement("Statement");
        Statement.appendChild(mainDoc.createTextNode("GetReferralDetails"));
        TA.appendChild(Statement);
        Element ReferralMobileNumber = mainDoc.createElement("ReferralMobileNumber");
        ReferralMobileNumber.appendChild(mainDoc.createTextNode(""));
        TA.appendChild(ReferralMobileNumber);
        Element TACIDElement = mainDoc.createElement("TACID");
        TACIDElement.appendChild(mainDoc.createTextNode(gv.getTacId()));
        TA.appendChild(TACIDElement);
        Element ReferenceTACIDElement = mainDoc.createElement("ReferenceTACID");
        ReferenceTACIDElement.appendChild(mainDoc.createTextNode(""));
        TA.appendChild(ReferenceTACIDElement);
        Element date = mainDoc.createElement("Date");
        date.appendChild(mainDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        final String normalRequest = formNormalRequest(mainDoc);
        final String encryptedToSend = formFinalRequest(normalRequest);
        final VolleyCallBackRequest requestObj = new VolleyCallBackRequest(encryptedToSend, normalRequest, TACReferersList.this);
        requestObj.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    // a four-character response code marks success
                    if (responseCode.length() == 4) {

                        String data = resultObj.getString("Data");
                        JSONObject getTable = new JSONObject(data);
                        JSONArray referralsList = getTable.getJSONArray("Table");
                        referrals = gson.fromJson(referralsList.toString(), type);
                        if(referrals.size()==0 || referrals==null){
                            referredByText.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            searchCardView.setVisibility(View.GONE);
                            noReferralsText.setVisibility(View.VISIBLE);
                        }else{
                            referredByText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            searchCardView.setVisibility(View.VISIBLE);
                            noReferralsText.setVisibility(View.GONE);
                            layoutManager = new LinearLayoutManager(TACReferersList.this);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter= new ReferersAdapter(TACReferersList.this,referrals);
                            adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(adapter);
                            set_searchView();
                        }
                    }
                    else {
                        recyclerView.setVisibility(View.GONE);
                        searchCardView.setVisibility(View.GONE);
                        noReferralsText.setVisibility(View.VISIBLE);
                        String data = resultObj.getString("Data");
                        JSONObject getTable = new JSONObject(data);
                        JSONArray referralsList = getTable.getJSONArray("Table");
                        referrals = gson.fromJson(referralsList.toString(), type);
                        layoutManager = new LinearLayoutManager(TACReferersList.this);
                        recyclerView.setLayoutManager(layoutManager);
                        adapter= new ReferersAdapter(TACReferersList.this,referrals);
                        adapter.notifyDataSetChanged();
                        recyclerView.setAdapter(adapter);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void set_searchView(){

       
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setFocusable(false);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        if(s != null && s.length()>0){
                            adapter.getFilter().filter(s);
                        }else{
                            adapter.getFilter().filter("");
                        }

                        return false;
                    }
                });

            }
        });

    }
}
