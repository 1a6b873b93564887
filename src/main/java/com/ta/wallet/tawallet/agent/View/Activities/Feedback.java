/*
 * Screen where an agent writes feedback or reaches support by phone, email or WhatsApp. Typed
 * feedback must reach 30 characters. It is then joined with device and account details, stored in
 * gv, and screen 41 of ActivityNavigator is opened. The three contact cards are wired by
 * Feedback_ViewBinding to call_us, mail_us and openWhatsApp. The options menu's status item runs
 * fetchGrievanceStatus, which puts the parsed open and closed lists into GlobalClass and then
 * opens Grievancestatus. activityLoaded relies on the views set in findViews, so findViews must
 * have run before it.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.ClosedGrievanceModel;
import com.ta.wallet.tawallet.agent.Model.OpenGrievanceModel;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Feedback extends AgentBaseActivity {
    /**
     * Replaced by the lists parsed in fetchGrievanceStatus and then handed to GlobalClass; nothing
     * on this screen reads them otherwise.
     */
    public ArrayList<OpenGrievanceModel> openGrievances = new ArrayList<>();
    public ArrayList<ClosedGrievanceModel> closedGrievances = new ArrayList<>();
    /**
     * Card fields are filled by Feedback_ViewBinding, which also routes their clicks to call_us,
     * mail_us and openWhatsApp.
     */
    @BindView(R.id.phone_cardView)
    CardView phone_cardView;
    @BindView(R.id.phone_cardView1)
    CardView phone_cardView1;
    @BindView(R.id.whatsapp_cardView2)
    CardView whatsapp_cardView2;
    /**
     * Plain fields set by findId calls in findViews; they are null until it runs.
     */
    CustomTextInputLayout inputLayout;
    TextInputEditText feedbackEditText;
    Button submitButton;
    /**
     * Read by isTelephonyEnabled; it is null until activityLoaded fetches the service, so call_us
     * before then reports no telephone feature.
     */
    TelephonyManager telephonyManager;
    private CustomTextView rateMeLabel;

    /**
     * Builds a greeting that carries the device model, SDK level, app version, user name and
     * mobile number, with the issue left blank for the user. It URL-encodes the greeting into a
     * send link aimed at the WhatsApp package. Falls back to whatsAppSendingMethod2 when no
     * activity resolves or anything throws.
     */
    private void whatsAppSendingMethod1(String tawalletWhatsAppNum) {
        PackageManager packageManager = getPackageManager();
        String url = "";
        try {

            // Manufacturer and model are joined with no separator, so a device reports as
            // manufacturer text immediately followed by model text.
            String message = "== Hello Team ==\n" +
                    "Device Model: " + Build.MANUFACTURER +
                    Build.MODEL + "\n" +
                    "OS Version: " + Build.VERSION.SDK_INT +
                    "\n" +
                    "App Version: " + gv.getAppVersion() +
                    "\n" +
                    "Name: " + gv.getUserName() +
                    "\n" +
                    "Mobile No.: " + gv.getMobileNumber() +
                    "\n" +
                    "Issue: ";
            // URLEncoder uses form encoding, so spaces become + and newlines become %0A. For
            // example "== Hello Team ==\n" becomes "%3D%3D+Hello+Team+%3D%3D%0A".
            url = "https://api.whatsapp.com/send?phone=" + tawalletWhatsAppNum + "&text=" + URLEncoder.encode(message, "UTF-8");
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setData(Uri.parse(url));
            // resolveActivity returns null when nothing can handle the intent, which avoids an
            // ActivityNotFoundException from startActivity.
            if (whatsappIntent.resolveActivity(packageManager) != null) {
                startActivity(whatsappIntent);
            } else {
                whatsAppSendingMethod2(tawalletWhatsAppNum);
            }
        } catch (Exception e) {
            whatsAppSendingMethod2(tawalletWhatsAppNum);
        }
    }

    /**
     * Second route: an SENDTO intent with an smsto: URI for the number, limited to the WhatsApp
     * package and shown through a chooser. No greeting text is attached. Any failure ends in a
     * toast, so this is the last fallback.
     */
    private void whatsAppSendingMethod2(String tawalletWhatsAppNum) {

        try {
            String toNumber = tawalletWhatsAppNum;

            // Create Intent to open Whatsapp
            Uri uri1 = Uri.parse("smsto:" + toNumber);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri1);
            i.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(i, ""));

        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong or WhatsApp not Installed on your device", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void activityLoaded() {

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        gv.setScreenFlag("1");
        // Places the cursor after any text already in the field, then focuses it for typing.
        feedbackEditText.setSelection(feedbackEditText.getText().length()); // move cursor to end
        feedbackEditText.requestFocus();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFeedbackSubmit(v);
            }
        });
        // Clears the error shown by btnFeedbackSubmit once the text reaches 30 characters.
        feedbackEditText.addTextChangedListener(new ErrorClearingWatcher(feedbackEditText));

    }

    /**
     * Validation order: empty text gives the feedback_validate error, and 1 to 29 characters give
     * the length error; both return without navigating. The 30 limit must match the one in
     * ErrorClearingWatcher, or the error would clear at a different length than submit accepts.
     */
    public void btnFeedbackSubmit(View v) {
        if (feedbackEditText.getText().toString().length() == 0) {
            inputLayout.setError(getString(R.string.feedback_validate));
            return;
        } else if (feedbackEditText.getText().toString().length() < 30) {
            inputLayout.setError(getString(R.string.feedback_validate_length));
            return;
        } else {
            //submit
            String message = feedbackEditText.getText().toString() + "\n" + "Device Model: " + Build.MANUFACTURER +
                    Build.MODEL + "\n" +
                    "OS Version: " + Build.VERSION.SDK_INT +
                    "\n" +
                    "App Version: " + gv.getAppVersion() +
                    "\n" +
                    "Name: " + gv.getUserName() +
                    "\n" +
                    "Mobile No. " + gv.getMobileNumber();
            String finalMesssage;
            // When the typed text plus the appended details exceed 250 characters, only the typed
            // text is kept. For example, 200 typed characters plus about 80 characters of details
            // give 280, so just the 200 characters are stored.
            if (message.length() > 250)
                finalMesssage = feedbackEditText.getText().toString() ;
            else
                finalMesssage = message;
            // The message travels through gv rather than an intent extra, so it must be stored
            // before navigate.open runs.
            gv.setFeedbackMessage(finalMesssage);
            // The keyboard is hidden while this screen still holds the focused view, before the
            // next screen opens.
            pop.hideKeyboard(this, v);
            ActivityNavigator navigate = new ActivityNavigator();
            navigate.open(41, this);
        }
    }

    @OnClick(R.id.phone_cardView)
    public void call_us() {
        if (isTelephonyEnabled()) {
            String dialNumber = "tel: " + getAppropriateLangText("tawalletHelpNumber");
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(dialNumber));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "Telephone feature not found in this device", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Telephone feature not found in this device", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds an XML request of type Get_Grievances_StatusList with machine id, mobile number,
     * session id and current date. It sends the request through VolleyCallBackRequest and handles
     * the JSON reply in the listener. Gson is built with serializeNulls. The TypeTokens are needed
     * because a plain ArrayList class loses its element type at runtime.
     */
    public void fetchGrievanceStatus() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Gson gson = builder.create();
        final Type openType = new TypeToken<ArrayList<OpenGrievanceModel>>() {
        }.getType();
        final Type closedType = new TypeToken<ArrayList<ClosedGrievanceModel>>() {
        }.getType();
        Document normal = getFullyFormedDoc();
        // From here the local Element named Type hides the imported reflect Type, so any further
        // reflect Type must be declared above this line.
        Element Type = normal.createElement("Machine_Id");
        TA.setAttribute("type", "Get_Grievances_StatusList");
        Type.appendChild(normal.createTextNode(gv.getMachineId()));
        TA.appendChild(Type);

        Type = normal.createElement("Mobile_num");
        Type.appendChild(normal.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Type);

        Type = normal.createElement("Session_Id");
        Type.appendChild(normal.createTextNode(gv.getSessionId()));
        TA.appendChild(Type);

        Type = normal.createElement("Date");
        Type.appendChild(normal.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Type);


        // The final request string is built from the normal XML, so the two forming steps must run
        // in this order; both strings are given to the request.
        String normalXML = formNormalRequest(normal);
        String serverXML = formFinalRequest(normalXML);
        com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest m = new com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest(serverXML, normalXML, this);

        m.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a 4-character responseCode reads the Data tables: Table holds open
                    // grievances and Table1 holds closed ones. Any other code leaves
                    // GlobalClass lists unchanged.
                    if (responseCode.length() == 4) {
                        JSONObject dataObject = (JSONObject) object.getJSONObject("Data");
                        JSONArray table = (JSONArray) dataObject.getJSONArray("Table");
                        JSONArray table1 = (JSONArray) dataObject.getJSONArray("Table1");
                        openGrievances = gson.fromJson(table.toString(), openType);
                        closedGrievances = gson.fromJson(table1.toString(), closedType);
                        // Both branches install the new lists. When the old ones hold entries they
                        // are cleared first, so any code still holding the old list objects sees
                        // them emptied.
                        if (GlobalClass.getOpenGrievances().size() > 0 || GlobalClass.getClosedGrievances().size() > 0) {
                            GlobalClass.getOpenGrievances().clear();
                            GlobalClass.getClosedGrievances().clear();
                            GlobalClass.setOpenGrievances(openGrievances);
                            GlobalClass.setClosedGrievances(closedGrievances);
                        } else {
                            GlobalClass.setOpenGrievances(openGrievances);
                            GlobalClass.setClosedGrievances(closedGrievances);
                        }
                        Intent m1 = new Intent(Feedback.this, com.ta.wallet.tawallet.agent.View.Activities.Grievancestatus.class);
                        startActivity(m1);
                    } else {
                        // The status screen opens on every path. On a non-4-character code it
                        // shows whatever GlobalClass already held.
                        Intent m1 = new Intent(Feedback.this, com.ta.wallet.tawallet.agent.View.Activities.Grievancestatus.class);
                        startActivity(m1);
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing Data, Table or Table1 key lands here; the
                    // status screen still opens with the previous lists.
                    Intent m1 = new Intent(Feedback.this, com.ta.wallet.tawallet.agent.View.Activities.Grievancestatus.class);
                    startActivity(m1);
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void findViews() {
        inputLayout = findViewById(R.id.input_layout_feedbackmessage);
        feedbackEditText = findViewById(R.id.etfeedbackmessage);
        submitButton = findViewById(R.id.btnfeedbacksubmit);
        rateMeLabel = findViewById(R.id.lblRateMe);
    }

    @Override
    public int getView() {
        return R.layout.feedback;
    }

    @Override
    public void intializeEditableFields() {
        rateMeLabel.setText(getString(R.string.postFeedback));
        submitButton.setText(getString(R.string.submit));
    }

    @OnClick(R.id.phone_cardView1)
    public void mail_us() {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:"));
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{getAppropriateLangText("tawalletHelpMail")});
        email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " | Mobile No. " + gv.getMobileNumber());
        email.putExtra(Intent.EXTRA_TEXT, "== Hello Team ==\n" +
                "Device Model: " + Build.MANUFACTURER +
                Build.MODEL + "\n" +
                "OS Version: " + Build.VERSION.SDK_INT +
                "\n" +
                "App Version: " + gv.getAppVersion() +
                "\n" +
                "Name: " + gv.getUserName() +
                "\n" +
                "Mobile No. " + gv.getMobileNumber() +
                "\n" +
                "Issue: ");
        email.setSelector(i);
        try {
            startActivity(email);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(Feedback.this, getString(R.string.noEmailAppsInstalled), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(Feedback.this, getString(R.string.noEmailAppsInstalled), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.whatsapp_cardView2)
    public void openWhatsApp() {
        String tawalletWhatsAppNum = getAppropriateLangText("tawalletWhatsAppNum");
        try {
            whatsAppSendingMethod1(tawalletWhatsAppNum);
        } catch (Exception e) {
            whatsAppSendingMethod2(tawalletWhatsAppNum);
        }
    }

    /**
     * False when the service could not be obtained or the SIM is absent, locked or not ready, so
     * call_us then shows a toast instead of dialing.
     */
    private boolean isTelephonyEnabled() {
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.grievancemenu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.status:
                fetchGrievanceStatus();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, while view_resumed in onResume runs after
        // super.onResume.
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

    @Override
    public String pageTitle() {
        return getString(R.string.feedback);
    }

    /**
     * Only afterTextChanged does anything, and only for the feedback field's id. At 30 or more
     * characters it hides the error; below that any error stays until the next submit sets it
     * again.
     */
    private class ErrorClearingWatcher implements TextWatcher {

        private final View watchedView;

        private ErrorClearingWatcher(View watchedView) {
            this.watchedView = watchedView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (watchedView.getId()) {
                case R.id.etfeedbackmessage:
                    if (feedbackEditText.length() >= 30)
                        inputLayout.setErrorEnabled(false);
                    break;
            }
        }
    }
}
