/*
 * Runs one of four pick steps, for a bank, state, district or branch, and returns the chosen
 * values to the caller. Boolean intent extras choose the step, and each flag defaults to true.
 * findViews tests the flags in the order bank, state, district, branch, so a caller must set every
 * earlier flag to false to reach a later step. Each step sends an IFSC_Search request through
 * VolleyCallBackRequest. Its response listener parses the "Data" array with Gson, sorts it,
 * installs the matching adapter and then wires the search box. A row tap arrives through one of
 * three listener interfaces, which puts the values on a result intent and finishes the screen.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.activities;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.adapter.BankIfscAdapter;
import com.ta.wallet.tawallet.agent.View.fundtransfer.adapter.BankListAdapter2;
import com.ta.wallet.tawallet.agent.View.fundtransfer.adapter.BankNameAdapter;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BankInfoModel;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.ModelBank;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SearchIFSCActivity extends BaseActivity implements
        BankListAdapter2.ItemClickListener,
        BankIfscAdapter.OnIfscClickListener,
        BankNameAdapter.OnBankClickListener {

    /**
     * Each response creates a new adapter, so only the adapter of the current step is in use; the
     * search listeners call whichever of these the step set.
     */
    private BankListAdapter2 stateAdapter;
    private BankIfscAdapter branchAdapter;
    private BankNameAdapter bankAdapter;

    /**
     * All four flags are overwritten from the intent in findViews, each still defaulting to true
     * when its extra is missing.
     */
    boolean isStateList = true,isBankList=true,isBranchList =true,isDistrictList = true;


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Holds the state, district or branch rows from the latest response, replaced whole each time.
     */
    private ArrayList<ModelBank> modelBanks = new ArrayList<>();

    /**
     * Holds the bank rows from the bank step, replaced whole when the response arrives.
     */
    private ArrayList<BankInfoModel> bankInfos = new ArrayList<>();

    @BindView(R.id.searchView)
    SearchView searchView;

    @Override
    public void activityLoaded() {

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * No fixed title is returned; findViews sets a title for each step with setTitle instead.
     */
    @Override
    public String pageTitle() {
        return null;
    }

    @Override
    public int getView() {
        return R.layout.activity_search_ifsc;
    }



    @Override
    public void findViews() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        Intent intent =  getIntent();
        // The extra keys differ from the field names; for example, the bank step is read from
        // "isGetBanklist".
        isStateList = intent.getBooleanExtra("isStatelist",true);
        isBankList = intent.getBooleanExtra("isGetBanklist",true);
        isBranchList = intent.getBooleanExtra("isBranchlist",true);
        isDistrictList = intent.getBooleanExtra("isDistrictlist",true);


        // Only the first true flag is acted on. For example, a caller that passes only
        // isGetBanklist=false reaches the state step, because isStatelist still defaults to true.
        if (isBankList){
            setTitle("Select Your Bank");
            // The statement text for the bank request comes from the caller and is sent as it
            // stands.
            statement = intent.getExtras().getString("mStatement");
            loadBanks(statement);
        }
        else if (isStateList){
            setTitle("Select Your State");
            bankName = intent.getExtras().getString("bankName");
            // In the state step, stateName and districtName still hold their empty defaults, so
            // the request carries only the bank name, and true selects the state layout of the
            // list.
            loadStatesAndDistricts(bankName,stateName,districtName, "",true);
        }
        else if (isDistrictList){
            setTitle("Select Your District");
            bankName = intent.getExtras().getString("bankName");
            stateName = intent.getExtras().getString("stateName");
            // The district step adds the chosen state, while the district is still sent empty.
            loadStatesAndDistricts(bankName,stateName,districtName, "",false);
        }
        else if (isBranchList){
            setTitle("Select Your Branch");
            bankName = intent.getExtras().getString("bankName");
            stateName = intent.getExtras().getString("stateName");
            districtName = intent.getExtras().getString("districtName");
            // The branch step needs all three earlier choices from the caller.
            loadBranches(bankName,stateName,districtName);

        }




    }



    /**
     * The value passed in is returned under "mState" with result code 150, and only when the state
     * flag is set.
     */
    @Override
    public void onStateClicked(String district) {
        if (isStateList) {
            Intent intent = new Intent();
            intent.putExtra("mState", district);
            setResult(150, intent);
            finish();
        }
    }

    /**
     * Returns all four branch details with result code 300, but only in the branch step.
     */
    @Override
    public void onIfscSelected(String mBranch, String mIfsc, String mAddress, String mCity) {
        if (isBranchList) {
            Intent intent = new Intent();
            intent.putExtra("mBranch", mBranch);
            intent.putExtra("mIfsc", mIfsc);
            intent.putExtra("mAddress", mAddress);
            intent.putExtra("mCity", mCity);
            setResult(300, intent);
            finish();
        }
    }

    /**
     * Returns both the state and the district with result code 100 when the district flag is set.
     */
    @Override
    public void ItemOnClicked(String state, String district) {
        if (isDistrictList){
            Intent intent = new Intent();
            intent.putExtra("mState",state);
            intent.putExtra("mDistrict",district);
            setResult(100,intent);
            finish();
        }
    }

    /**
     * Returns the bank's id under "mID" and its name under "mBank" with result code 50.
     */
    @Override
    public void ItemOnClickedBankName(String id, String bank) {
        if (isBankList){
            Intent intent = new Intent();
            intent.putExtra("mID",id);
            intent.putExtra("mBank",bank);
            setResult(50,intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();

        if(sa!=null)
            sa.dismiss();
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

        if(sa!=null)
            sa.dismiss();
    }


    /**
     * These start empty, and any value that findViews does not read from the extras is sent as an
     * empty element in the requests.
     */
    String statement="",bankName="",stateName="",districtName = "";
    /**
     * Requests the bank list with the caller's statement, sends bank, state and district empty,
     * and lists the banks sorted by name in a BankNameAdapter.
     */
    public void loadBanks(String mStatement){
        final Gson gson;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gson = gsonBuilder.create();
        // The TypeToken keeps the generic element type, so Gson builds BankInfoModel objects
        // instead of generic maps.
        Type listType = new TypeToken<ArrayList<BankInfoModel>>() {}.getType();

        Document factoredDoc = getFullyFormedDoc();
        // All three loaders use this same request type and the same six elements; they differ only
        // in the Statement text and in the three filter values.
        TA.setAttribute("type", "IFSC_Search");
        final Element machine_id = factoredDoc.createElement("Machine_Id");
        machine_id.appendChild(factoredDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_Num = factoredDoc.createElement("Mobile_num");
        mobile_Num.appendChild(factoredDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_Num);
        Element statement_ele = factoredDoc.createElement("Statement");
        statement_ele.appendChild(factoredDoc.createTextNode(mStatement));
        TA.appendChild(statement_ele);
        Element bankNameEle = factoredDoc.createElement("Bank_Name");
        // The bank, state and district elements are still sent, with empty text.
        bankNameEle.appendChild(factoredDoc.createTextNode(""));
        TA.appendChild(bankNameEle);
        Element stateEle = factoredDoc.createElement("state");
        stateEle.appendChild(factoredDoc.createTextNode(""));
        TA.appendChild(stateEle);
        Element districtEle = factoredDoc.createElement("District");
        districtEle.appendChild(factoredDoc.createTextNode(""));
        TA.appendChild(districtEle);
        String plainReq = formNormalRequest(factoredDoc);

        // Both the plain request and the one derived from it by formFinalRequest are handed to
        // VolleyCallBackRequest.
        String encReq = formFinalRequest(plainReq);
        VolleyCallBackRequest request =
                new VolleyCallBackRequest(encReq,plainReq,SearchIFSCActivity.this);
        // The list, adapter and search wiring are set up only inside this listener, so until it
        // runs, typing in the search box filters nothing.
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    final JSONObject js = new JSONObject(response);
                    // Only a response code exactly four characters long is handled; any other code
                    // leaves the screen unchanged, with no message.
                    if(responseCode.length()==4){

                        // getJSONArray throws if "Data" is missing or is not an array, and that
                        // ends in the catch below without a toast.
                        final JSONArray dataArray = js.getJSONArray("Data");
                        if(dataArray!=null && dataArray.length()>0){
                            bankInfos = (gson.fromJson(dataArray.toString(),listType));
                            // String.compareTo sorts by character code, so uppercase comes before
                            // lowercase; for example, "Zeta Bank" sorts ahead of "axis".
                            Collections.sort(bankInfos, new Comparator<BankInfoModel>() {
                                @Override
                                public int compare(BankInfoModel lhs, BankInfoModel rhs) {
                                    return lhs.getBANK().compareTo(rhs.getBANK());
                                }
                            });
                            bankAdapter = new BankNameAdapter(SearchIFSCActivity.this,bankInfos);
                            mRecyclerView.setAdapter(bankAdapter);
                            // This runs after bankAdapter is assigned, because the query listener
                            // calls bankAdapter.getFilter().
                            set_searchViewForBankName();
                        }
                        else
                        {
                            //nodata
                            Toast.makeText(SearchIFSCActivity.this, getAppropriateLangText("failedToFetchDetailsTryLater"), Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    // Parse errors are only printed, and the screen stays on its previous list, or
                    // on none.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the branches for one bank, state and district with the fixed statement
     * GetDistrictBankList, and lists them sorted by branch name in a BankIfscAdapter.
     */
    public void loadBranches(String bankName,String stateName,String districtName){
        final Gson gson;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gson = gsonBuilder.create();
        Type listType = new TypeToken<ArrayList<ModelBank>>() {}.getType();

        Document factoredDoc = getFullyFormedDoc();
        TA.setAttribute("type", "IFSC_Search");
        final Element machine_id = factoredDoc.createElement("Machine_Id");
        machine_id.appendChild(factoredDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_Num = factoredDoc.createElement("Mobile_num");
        mobile_Num.appendChild(factoredDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_Num);
        Element statement_ele = factoredDoc.createElement("Statement");
        statement_ele.appendChild(factoredDoc.createTextNode("GetDistrictBankList"));
        TA.appendChild(statement_ele);
        Element bankNameEle = factoredDoc.createElement("Bank_Name");
        bankNameEle.appendChild(factoredDoc.createTextNode(bankName));
        TA.appendChild(bankNameEle);
        Element stateEle = factoredDoc.createElement("state");
        stateEle.appendChild(factoredDoc.createTextNode(stateName));
        TA.appendChild(stateEle);
        Element districtEle = factoredDoc.createElement("District");
        districtEle.appendChild(factoredDoc.createTextNode(districtName));
        TA.appendChild(districtEle);
        String plainReq = formNormalRequest(factoredDoc);

        String encReq = formFinalRequest(plainReq);
        VolleyCallBackRequest request =
                new VolleyCallBackRequest(encReq,plainReq,SearchIFSCActivity.this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    final JSONObject js = new JSONObject(response);
                    if(responseCode.length()==4){
                        final JSONArray dataArray = js.getJSONArray("Data");
                        if(dataArray!=null && dataArray.length()>0){
                            // Gson builds ModelBank rows here, the same row type that the state
                            // and district step uses.
                            modelBanks = (gson.fromJson(dataArray.toString(),listType));
                            Collections.sort(modelBanks, new Comparator<ModelBank>() {
                                @Override
                                public int compare(ModelBank lhs, ModelBank rhs) {
                                    // This sort is by branch name, with the same case-sensitive
                                    // ordering as the bank sort.
                                    return lhs.getBranch().compareTo(rhs.getBranch());
                                }
                            });
                            branchAdapter = new BankIfscAdapter(SearchIFSCActivity.this,modelBanks);
                            mRecyclerView.setAdapter(branchAdapter);
                            // false routes the search text to branchAdapter, which was assigned on
                            // the line above.
                            setSearchViewForList(false);
                        }
                        else
                        {
                            //nodata
                            Toast.makeText(SearchIFSCActivity.this, getAppropriateLangText("failedToFetchDetailsTryLater"), Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Serves both the state step and the district step with the fixed statement GetStateDistrict;
     * isStatelist only decides how BankListAdapter2 is built from the sorted rows.
     */
    public void loadStatesAndDistricts(String bankName,String stateName,String districtName, String row, final Boolean isStatelist){
        final Gson gson;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gson = gsonBuilder.create();
        Type listType = new TypeToken<ArrayList<ModelBank>>() {}.getType();

        Document factoredDoc = getFullyFormedDoc();
        TA.setAttribute("type", "IFSC_Search");
        final Element machine_id = factoredDoc.createElement("Machine_Id");
        machine_id.appendChild(factoredDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_Num = factoredDoc.createElement("Mobile_num");
        mobile_Num.appendChild(factoredDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_Num);
        Element statement_ele = factoredDoc.createElement("Statement");
        statement_ele.appendChild(factoredDoc.createTextNode("GetStateDistrict"));
        TA.appendChild(statement_ele);
        Element bankNameEle = factoredDoc.createElement("Bank_Name");
        bankNameEle.appendChild(factoredDoc.createTextNode(bankName));
        TA.appendChild(bankNameEle);
        Element stateEle = factoredDoc.createElement("state");
        stateEle.appendChild(factoredDoc.createTextNode(stateName));
        TA.appendChild(stateEle);
        Element districtEle = factoredDoc.createElement("District");
        districtEle.appendChild(factoredDoc.createTextNode(districtName));
        TA.appendChild(districtEle);
        String plainReq = formNormalRequest(factoredDoc);

        String encReq = formFinalRequest(plainReq);
        VolleyCallBackRequest request =
                new VolleyCallBackRequest(encReq,plainReq,SearchIFSCActivity.this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    final JSONObject js = new JSONObject(response);
                    if(responseCode.length()==4){
                        final JSONArray dataArray = js.getJSONArray("Data");
                        if(dataArray!=null && dataArray.length()>0){
                            modelBanks = (gson.fromJson(dataArray.toString(),listType));
                            Collections.sort(modelBanks, new Comparator<ModelBank>() {
                                @Override
                                public int compare(ModelBank lhs, ModelBank rhs) {
                                    // The rows are sorted by state name, so the rows of one state
                                    // end up next to each other.
                                    return lhs.getState().compareTo(rhs.getState());
                                }
                            });
                            // Both branches build BankListAdapter2 over the same sorted list. They
                            // differ only in the flag and the state name passed to it, which in
                            // the district step is the state chosen earlier.
                            if (isStatelist){
                                stateAdapter = new BankListAdapter2(SearchIFSCActivity.this, modelBanks, false,"");
                                mRecyclerView.setAdapter(stateAdapter);
                                setSearchViewForList(true);
                            }
                            else {
                                stateAdapter = new BankListAdapter2(SearchIFSCActivity.this, modelBanks, true,stateName);
                                mRecyclerView.setAdapter(stateAdapter);
                                setSearchViewForList(true);
                            }

                        }
                        else
                        {
                            //nodata
                            Toast.makeText(SearchIFSCActivity.this, getAppropriateLangText("failedToFetchDetailsTryLater"), Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Serves the state, district and branch lists; isState is fixed when the listener is created,
     * so the listener keeps filtering the adapter chosen at that moment.
     */
    public void setSearchViewForList(final Boolean isState) {
        searchView.setFocusable(true);
        // Clears any text left from an earlier list before the new listener is attached, so an old
        // query is not carried over.
        searchView.setQuery("", true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // true filters the state and district adapter, false filters the branch adapter.
                if (isState == true){
                    stateAdapter.getFilter().filter(newText);
                }else
                {
                    branchAdapter.getFilter().filter(newText);
                }

                // Returning false leaves the SearchView's own handling of the change in place.
                return false;
            }
        });
    }
    /**
     * Unlike setSearchViewForList, this does not clear the query before attaching its listener.
     */
    public void set_searchViewForBankName()
    {
        searchView.setFocusable(true);
        searchView.setIconified(false);

        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the bank adapter, which loadBanks has already assigned by the time this
                // listener is attached.
                bankAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }
}
