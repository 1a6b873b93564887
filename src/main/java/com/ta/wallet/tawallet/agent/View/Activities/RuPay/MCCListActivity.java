/*
 * Shows a searchable, alphabetized list of RuPay merchant categories and, when one is tapped,
 * either returns the choice to the caller or walks the user through blocking that category on the
 * card. findViews reads the intent extras and, unless isMccList is set, requests the list from the
 * server; the reply fills the adapter and arms the search box. In blocking mode a tap runs
 * ConfirmMerchantblock, RPINConfirm, Rupayencryption3DES and RuPayMerchantCustomization in that
 * order, each started from the previous step's dialog button or server callback. State shared
 * along the way is referenceNumber and EncKey, filled from the intent or gv, and Hex_XOR and RPIN,
 * filled partway through the chain.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Model.MCCListModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MCCListActivity extends AgentBaseActivity implements MCCListAdapter.ItemOnCLickListener {
    /**
     * Read from the "isMccList" extra; when true the list is not fetched here, and a tap returns
     * the choice with result code 200 instead of starting the block flow.
     */
    boolean isMccList = false;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.searchCardView)
    CardView searchCardView;
    @BindView(R.id.searchView)
    androidx.appcompat.widget.SearchView searchView;
    private MCCListAdapter mMCCListAdapter;
    /**
     * Replaced wholesale by the parsed server list in GetRuPayMCCList, and that same list object
     * is handed to the adapter.
     */
    private ArrayList<MCCListModel> mMcclistmodel = new ArrayList<>();
    /**
     * Set from gv in activityLoaded and from the "referencenumber" extra in findViews; whichever
     * runs last wins, and getStringExtra gives null when the extra is absent.
     */
    private String referenceNumber;
    /**
     * EncKey is overwritten from gv before each PIN prompt; RPIN holds the value the 3DES reply
     * returns, which is then sent as R_PIN.
     */
    private String EncKey, RPIN = "";
    /**
     * Hex XOR of the entered PIN and the mobile number, set in RPINConfirm and sent as
     * Hex_XOR_Value.
     */
    String Hex_XOR = "";

    /**
     * Never reassigned here, so the adapter is always built with false and uses its first click
     * branch.
     */
    boolean mcctype = false;

    @Override
    public int getView() {
        return R.layout.activity_mcclist;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

        // Only a non-empty reference from gv is copied, so an empty one leaves the field
        // unchanged.
        if (gv.getReferenceNumber() != null && gv.getReferenceNumber().length() > 0) {
            referenceNumber = gv.getReferenceNumber();
        }

    }

    @Override
    public String pageTitle() {
        return null;
    }

    @Override
    public void findViews() {
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        Intent intent = getIntent();
        // Without an "isMccList" extra the default false applies, so the screen is titled for
        // merchant customization and the list is fetched.
        isMccList = intent.getBooleanExtra("isMccList", false);
        referenceNumber = intent.getStringExtra("referencenumber");
        EncKey= intent.getStringExtra("EncKey");
        if (!isMccList) {
            setTitle(getAppropriateLangText("merchant_customize"));
            GetRuPayMCCList(referenceNumber);
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    private void GetRuPayMCCList(final String refernceNum) {
        Gson gson;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gson = gsonBuilder.create();


        // TypeToken keeps the generic element type so Gson builds MCCListModel objects rather than
        // generic maps.
        final Type listType = new TypeToken<ArrayList<MCCListModel>>() {
        }.getType();
        final Document doc = getFullyFormedDoc();
        // Marks the request as GetRuPayMCCList; the fields below are appended under the same TA
        // element.
        TA.setAttribute("type", "GetRuPayMCCList");

        Element MachineId = doc.createElement("Machine_Id");
        MachineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineId);

        Element Mobile_num      = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element ReferenceNumber = doc.createElement("ReferenceNumber");
        ReferenceNumber.appendChild(doc.createTextNode(refernceNum));
        TA.appendChild(ReferenceNumber);



        // Both the plain XML and the form returned by formFinalRequest go to
        // VolleyCallBackRequest, and the reply arrives through the listener set next.
        final String xmlReq = formNormalRequest(doc);
        String modifiedXmlReq = formFinalRequest(xmlReq);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(modifiedXmlReq, xmlReq, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Only a four-character response code leads to parsing, e.g. "0000"; a
                    // five-character code such as "80001" falls to the empty-list alert.
                    if (responseCode.length() == 4) {

                        JSONArray mccList = jsonObject.getJSONArray("MCCListJson");
                        // The list is the first element of the MCCListJson array, itself a JSON
                        // array; an empty or missing array throws JSONException and lands in the
                        // catch below.
                        mMcclistmodel = gson.fromJson(mccList.getJSONArray(0).toString(), listType);
                        // String.compareTo is case-sensitive, so "Zoos" sorts before "airlines"
                        // because uppercase letters come first.
                        Collections.sort(mMcclistmodel, new Comparator<MCCListModel>() {
                            @Override
                            public int compare(MCCListModel mccListModel, MCCListModel t1) {
                                return mccListModel.getMCC_Description().compareTo(t1.getMCC_Description());
                            }
                        });
                        // The adapter requires this activity to implement ItemOnCLickListener, so
                        // taps come back to ItemOnClicked.
                        mMCCListAdapter = new MCCListAdapter(MCCListActivity.this, mMcclistmodel, mcctype);

                        mRecyclerView.setAdapter(mMCCListAdapter);
                        // Search is wired only after the adapter exists, because the filter is
                        // taken from mMCCListAdapter.
                        set_searchView();
                    } else {

                        pop.showAlertAndNavigate(MCCListActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("rupayemptymerchantlist"), RupayActivity.class, false);
                    }


                } catch (JSONException e) {
                    // A JSON error shows the same alert as a failure code and navigates to
                    // RupayActivity.
                    pop.showAlertAndNavigate(MCCListActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("rupayemptymerchantlist"), RupayActivity.class, false);
                    e.printStackTrace();
                }
            }
        });


    }

    public void set_searchView() {
        {
            // The query listener is installed on each tap of the card, replacing the previous one,
            // so typing filters the list only after the card has been tapped once.
            searchCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchView.setFocusable(true);
                    searchView.setIconified(false);
                    searchView.requestFocusFromTouch();
                    searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // Returning false leaves submit to the SearchView's own handling;
                            // filtering already happens as the text changes.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Each change of the query re-filters through the adapter's cached
                            // filter.
                            mMCCListAdapter.getFilter().filter(newText);
                            return false;
                        }
                    });

                }
            });

        }
    }


    @Override
    public void ItemOnClicked(String Mcc_id, String MccDescription) {
        // Picker mode: mMCCID and mMccDescription go back to the caller with result code 200 and
        // the screen closes.
        if (isMccList) {
            Intent data = new Intent();
            data.putExtra("mMCCID", Mcc_id);
            data.putExtra("mMccDescription", MccDescription);
            Toast.makeText(this, "MCCId-->" + Mcc_id + "mMccDescription-->" + MccDescription, Toast.LENGTH_LONG).show();
            setResult(200, data);
            finish();
        } else {
            Intent data = new Intent();
            data.putExtra("mMCCID", Mcc_id);
            data.putExtra("mMccDescription", MccDescription);
            // Result 100 is set but the activity stays open; the block flow continues with the key
            // taken from gv.
            setResult(100, data);
            EncKey = gv.getEncKey() ;
ConfirmMerchantblock( EncKey, Mcc_id, MccDescription);
        }
    }

    public void ConfirmMerchantblock(final String EncKey, String Mcc_id , String MccDescription) {
        // Warning dialog naming the category; cancel only dismisses it, proceed opens the PIN
        // prompt.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText( getAppropriateLangText("merchantblockalert"))
                .setContentText( MccDescription +" " +  getAppropriateLangText("blockmerchantdesc"))
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("proceed"))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();

                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Uses the EncKey field, not the parameter of the same name; on this path
                        // ItemOnClicked sets both from gv.getEncKey() just before, so they hold
                        // the same value.
                        RPINConfirm(MCCListActivity.this.EncKey, Mcc_id , MccDescription );

                    }
                }).show();

    }

    /**
     * Asks for the card status of the current referenceNumber; processType 1 shows the server
     * Message and navigates to MainActivity, otherwise EncKey is refreshed from gv and the PIN
     * prompt opens for the given category. Exceptions are only printed.
     */
    public void GetCardStatus(final String mMCCID, final String mMccDescription) {
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetCardStatus");

        Element Mobile_num      = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element ReferenceNumber = doc.createElement("ReferenceNumber");
        ReferenceNumber.appendChild(doc.createTextNode(referenceNumber));
        TA.appendChild(ReferenceNumber);

        final String xmlReq = formNormalRequest(doc);
        String modifiedXmlReq = formFinalRequest(xmlReq);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(modifiedXmlReq, xmlReq, this);

        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    if (processType == 1) {
                        JSONObject json = new JSONObject(response);
                        pop.showAlertAndNavigate(MCCListActivity.this, getAppropriateLangText("oops"), json.get("Message").toString(), MainActivity.class, false);
                    } else {
                        // a malformed response stops here before the PIN is asked
                        new JSONObject(response);
                        EncKey = gv.getEncKey();
                        RPINConfirm(EncKey, mMCCID, mMccDescription);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    public void RPINConfirm(final String encKey, final String was_mMCCID, final String was_mMccDescription) {
        // The confirm, cancel and forgot-PIN views used below are not declared in this class;
        // their listeners are attached after the dialog is built.
        final AlertDialog dialog = getRupayPINFromUser(this,getAppropriateLangText("confirm_your_pin_toblockMc"));

        btn_utility_confirm_button
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        // Only a PIN of exactly four characters passes: "123" sets the error and
                        // keeps the dialog open, "1234" continues.
                        if (pop.getEditTextValue(et_confirmRupaypin)
                                .length() != 4) {
                            input_layout_utility_confirmRupaypin
                                    .setError(getAppropriateLangText("enterValidRupayPin"));
                            et_confirmRupaypin.requestFocus();
                            return;
                        }
                        // The dialog closes before the hex work and the request, so later failures
                        // appear as separate alerts.
                        dialog.dismiss();
                        // The PIN and the mobile number are each turned to hex and XORed, and the
                        // result is kept in Hex_XOR for the encryption request.
                        String XorValue = CryptoHelper.xorHex(CryptoHelper.pinToHex(pop.getEditTextValue(et_confirmRupaypin)),CryptoHelper.mobileToHex(gv.getMobileNumber()));
                        Hex_XOR=XorValue;
                        try {
                            String derivativePIN = CryptoHelper.derivePin(CryptoHelper.hexToBytes(XorValue), CryptoHelper.hexToBytes(encKey));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // The server's reply to this XOR value and key carries the RPIN that
                        // starts the customization request.
                        Rupayencryption3DES(Hex_XOR ,encKey,was_mMCCID,was_mMccDescription);


                    }

                });

        btn_utility_cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

        // Set after show; opens RupayPINForgot without dismissing the PIN dialog.
        forgotRupaypinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MCCListActivity.this, RupayPINForgot.class);
                startActivity(i);

            }
        });

    }

    /**
     * Sends the block request for one category with the server-derived R_PIN and the masked card
     * from gv. processType 0 shows success with the description, response code 80001 shows the
     * server Message, and any other code shows a technical error and calls RefreshRupaysession.
     */
    public void RuPayMerchantCustomization(final String R_pin,final String mMCCID,final String mMccDescription) {
        final Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "RuPayMerchantCustomization");

        Element MachineId = doc.createElement("Machine_Id");
        MachineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineId);

        Element Mobile_num      = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element ReferenceNumber = doc.createElement("ReferenceNumber");
        ReferenceNumber.appendChild(doc.createTextNode(referenceNumber));
        TA.appendChild(ReferenceNumber);

        Element MerchantCategoryID = doc.createElement("MerchantCategoryID");
        MerchantCategoryID.appendChild(doc.createTextNode(mMCCID));
        TA.appendChild(MerchantCategoryID);

        Element R_PIN = doc.createElement("R_PIN");
        R_PIN.appendChild(doc.createTextNode(R_pin));
        TA.appendChild(R_PIN);

        Element MaskedCard = doc.createElement("MaskedCard");
        MaskedCard.appendChild(doc.createTextNode(gv.getMaskedCard()));
        TA.appendChild(MaskedCard);
        
        final String xmlReq = formNormalRequest(doc);
        String modifiedXmlReq = formFinalRequest(xmlReq);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(modifiedXmlReq, xmlReq, this);

        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Message is read before branching, so a reply without it throws and only the
                    // stack trace is printed.
                    String Message = json.getString("Message");

                    if (processType == 0) {
                        pop.showSuccessAlert(MCCListActivity.this, Message, mMccDescription+ " Blocked Successfully", false);
                    } else {
                        if (responseCode.equalsIgnoreCase("80001")) {
                            pop.showErrorAlert(MCCListActivity.this, getAppropriateLangText("oops"), Message, false);
                        } else {
                            pop.showErrorAlert(MCCListActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                            RefreshRupaysession();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the XOR value, the encryption key and the current date from gv. On processType 0 the
     * reply's RPIN is stored and passed on with the category to RuPayMerchantCustomization; any
     * other processType or any exception shows a technical-error alert.
     */
    public void Rupayencryption3DES(String Hex_XOR,String EncKey,final String was_mMCCID,final String was_mMccDescription) {
        final Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "RupayEncryption3DES");

        Element MachineId = doc.createElement("Machine_Id");
        MachineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineId);

        Element Mobile_num      = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element HexXOR = doc.createElement("Hex_XOR_Value");
        HexXOR.appendChild(doc.createTextNode(Hex_XOR));
        TA.appendChild(HexXOR);

        Element Enc_Key = doc.createElement("Enc_Key");
        Enc_Key.appendChild(doc.createTextNode(EncKey));
        TA.appendChild(Enc_Key);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        final String xmlReq = formNormalRequest(doc);
        String modifiedXmlReq = formFinalRequest(xmlReq);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(modifiedXmlReq, xmlReq, this);

        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject json = new JSONObject(response);
                    if(processType==0){
                        RPIN=json.getString("RPIN");
                        RuPayMerchantCustomization(RPIN,was_mMCCID,was_mMccDescription);

                    } else {
                        pop.showErrorAlert(MCCListActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorAlert(MCCListActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                }
            }
        });

    }


    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, and sa is dismissed when it is set.
        view_paused();
        super.onPause();
        if(sa!=null){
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
        // sa is checked and dismissed again on stop, after view_stopped.
        super.onStop();
        view_stopped(this);
        if(sa!=null){
            sa.dismiss();
        }
    }





}
