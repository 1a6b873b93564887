/*
 * Lets the user pick one of two languages from a list and sends the choice to the server.
 * findViews builds the list for LanguageAdapter, whose row clicks come back through
 * onLanguageSelected. The button's changeLanguage maps the chosen position to a request code,
 * stores it in gv and calls sendLanguageCode. That method sends an XML request; on success it
 * stores the returned code and restarts MainActivity in a fresh task.
 */
package com.ta.wallet.tawallet.agent.View.language_utility;

import android.content.Intent;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * LanguageAdapter's constructor throws unless its context implements OnLanguageItemClickListener,
 * so this activity must be passed as that context.
 */
public class LanguageActivity extends AgentBaseActivity implements LanguageAdapter.OnLanguageItemClickListener {


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;


    @BindView(R.id.buttonChangeLanguage)
    Button mButtonChangeLanguage;


    ArrayList<String> languages;
    LanguageAdapter adapter;

    /**
     * -1 means no row has been chosen, and changeLanguage refuses to send while it stays -1; only
     * onLanguageSelected changes it.
     */
    int selectedPosition = -1;

    @Override
    public void activityLoaded() {

    }

    @Override
    public int getView() {
        return R.layout.activity_language;
    }

    @Override
    public String pageTitle() {
        return getString(R.string.title_activity_language);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void findViews() {

        // List order matters: the index here is the position changeLanguage switches on, so entry
        // 0 leads to request code 1 and entry 1 to code 5.
        languages = new ArrayList<>();
        languages.add(getString(R.string.english));
        languages.add(getString(R.string.kannada));

        adapter = new LanguageAdapter(this, languages);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @OnClick(R.id.buttonChangeLanguage)
    public void changeLanguage() {
        if (selectedPosition != -1) {

            // The code is stored before sendLanguageCode runs, because that method reads it back
            // from gv to build the LangCode element.
            switch (selectedPosition) {
                case 0:
                    gv.setRequestedLanguageCode(1);
                    break;
                case 1:
                    gv.setRequestedLanguageCode(5);
                    break;
            }

            sendLanguageCode();
        } else {
            // Needs a view with id myCoordinatorLayout in this layout; without one, findViewById
            // returns null and Snackbar.make throws.
            Snackbar.make(findViewById(R.id.myCoordinatorLayout), "Please Select a Language", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLanguageSelected(int position) {
        selectedPosition = position;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (this.sa != null) {
            this.sa.dismiss();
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
        if (this.sa != null) {
            this.sa.dismiss();
        }
    }

    public void sendLanguageCode() {
        // Machine id, mobile number, session id and language code are appended to TA in that
        // order, each as a text child element.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Set_Languagecode");

        Element mid = doc.createElement("Machine_Id");
        mid.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(mid);

        Element number = doc.createElement("Mobile_num");
        number.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(number);

        Element sessid = doc.createElement("Session_Id");
        sessid.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessid);

        Element LangCode = doc.createElement("LangCode");
        // Concatenating with an empty string turns the int into text, so code 5 is sent as "5".
        LangCode.appendChild(doc.createTextNode("" + gv.getRequestedLanguageCode()));
        TA.appendChild(LangCode);

        String XML_data = formNormalRequest(doc);
        final String finalRequest = formFinalRequest(XML_data);

        VolleyCallBackRequest VCB = new VolleyCallBackRequest(finalRequest, XML_data
                , LanguageActivity.this);
        VCB.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String result, String responseCode, int processType) {

                try {
                    JSONObject jObj = new JSONObject(result);
                    // A response code of exactly four characters counts as success; any other
                    // length shows the server's Message text instead.
                    if (responseCode.length() == 4) {

                        String response = jObj.getString("LanguageCode");
                        // The stored code comes from the server's reply, not from the requested
                        // value. It is stored as the language value, which the splash screen reads
                        // at the next start.
                        gv.setLanguageValue(Integer.parseInt(response));

                        Intent intent = new Intent(LanguageActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so
                        // MainActivity starts alone and Back cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Toast.makeText(LanguageActivity.this, jObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LanguageActivity.this, getString(R.string.oops) + "\t" + getString(R.string.something_wentwrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
