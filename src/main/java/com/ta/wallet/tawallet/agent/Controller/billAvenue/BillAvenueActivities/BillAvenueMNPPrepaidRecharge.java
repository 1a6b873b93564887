/*
 * Runs a prepaid mobile recharge screen that looks up a number's current operator and circle, lets
 * the user browse plans, and pays from the wallet. On load, activityLoaded reads phone contacts
 * (after READ_CONTACTS is granted), keeps the valid 10-digit numbers and then loads the provider
 * lists. Those lists come from static data or from a Get_MasterTableData request, followed by the
 * recent-transactions list. Typing a valid 10-digit number calls mnpService, which fills operator,
 * circle and provider key; browse plans and recent-transaction clicks also fill fields. Proceed
 * validates the form and builds the parameter JSON from the chosen provider's BBPS data in
 * getData. It then checks balance and TPIN in checkBalanceTPINAndMakePayment before sending the
 * payment in createBA_QuickPayRequest. State is shared across these steps through the activity
 * fields and the provider key, circle and recharge type passed to gv setters.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.adapter.MnpRecentAdapter;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueObject;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.ContactsModel;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.CustomContactsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Receives list-dialog picks through onFinishText (dialog 10 for providers, 11 for circles) and
 * recent-transaction clicks through onItemClick2; both write into the same form fields and
 * provider state that the proceed button later reads.
 */
public class BillAvenueMNPPrepaidRecharge extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener, MnpRecentAdapter.MnpItemClickListener {




    /**
     * Parsed in getData from the matched provider's BBPS data; its order fixes the order of
     * parameter names and values sent with the payment.
     */
    ArrayList<BillAvenueObject> billAvenueObjects;

    /**
     * Raw BBPS JSON string of the first provider matching the selected key, kept from the last
     * getData call.
     */
    String bbpsData = "";
    /**
     * Bracketed JSON arrays built in getData and reassigned from the split result in the proceed
     * handler; they become Optional1 and Optional2 of the payment request.
     */
    String paramNamesJson = "", paramValuesJson = "";
    /**
     * serviceKey comes from the SERVICE_KEY extra and is used both as the key into static customer
     * data and as the Statement of master-data requests; a missing extra makes it null.
     */
    private String title = "", serviceKey = "";
    @Override
    public int getView() {
        return R.layout.activity_bill_avenue_mnpprepaid_recharge;
    }

    /**
     * Binds all views, reads the launching intent and wires the two contact-picking paths; the
     * text watchers and button listeners are attached later in activityLoaded.
     */
    @Override
    public void findViews() {
        recentsRecyclerView = findViewById(R.id.recyclerView_recents);
        mainLayout = findViewById(R.id.mainlayout);
        prepaidLayout = findViewById(R.id.prepaid_ll);
        headerText = findViewById(R.id.header);
        verticalLine = findViewById(R.id.verticalLine);
        contactImage = findViewById(R.id.Imgcontact1);
        mobileInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_enter_mobile_number);
        serviceProviderInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_enter_Service_provider);
        regionInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_enter_region);
        amountInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_recharge_Amount);
        mobileNumberEdit = (CustomEditText) findViewById(R.id.etentermonbilenumber);
        serviceProviderEdit = (CustomEditText) findViewById(R.id.etenterserviceprovider);
        regionEdit = (CustomEditText) findViewById(R.id.etenterregion);
        amountEdit = (CustomEditText) findViewById(R.id.recharge_Amount);
        browsePlansButton = (CustomAppCompatButton) findViewById(R.id.tv_browsePlans);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btn_Rech_Proceed);
        coordinatorLayout =  findViewById(R.id.coordinatorlayout1);
        dividerView = findViewById(R.id.divider);
        noteLineLayout = findViewById(R.id.llnoteline1);
        noteLineText = findViewById(R.id.noteline1);
        mnpResponseLayout = findViewById(R.id.mnp_response_ll);
        providerDetailsLayout = findViewById(R.id.llproviderdetails);
        loadingProgressBar = findViewById(R.id.loadingPanel);
        // getting intent data which is set from previous activity
        try {
            // Any exception from reading extras or setting up the action bar is printed and
            // skipped, so the click listeners below are still registered.
            Intent intent = getIntent();
            if (intent != null) {
                serviceKey = intent.getStringExtra("SERVICE_KEY");
                title = intent.getStringExtra("PageTitle");
                //Adding title to toolbar
                ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The contact icon uses the system picker with PICK_CONTACT; onActivityResult resolves the
        // picked contact's id to a mobile number.
        contactImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, PICK_CONTACT);
            }
        });
        // Tapping the number field opens the in-app contact list with request code 999 only when
        // READ_CONTACTS is already granted; otherwise it asks for the permission under code 79.
        mobileNumberEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(BillAvenueMNPPrepaidRecharge.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

                    Intent contactIntent = new Intent(BillAvenueMNPPrepaidRecharge.this, CustomContactsActivity.class);
                    startActivityForResult(contactIntent, 999);

                } else {
                    requestReadContactsPermission();
                }
            }
        });
    }

    /**
     * Clears leftover field errors and fills button labels and field hints from localized text
     * keys.
     */
    @Override
    public void intializeEditableFields() {
        serviceProviderInputLayout.setErrorEnabled(false);
        regionInputLayout.setErrorEnabled(false);
        browsePlansButton.setText(getAppropriateLangText("browsePlans"));
        proceedButton.setText(getAppropriateLangText("proceed"));
        mobileInputLayout.setHint(getAppropriateLangText("mobileNumber"));
        serviceProviderInputLayout.setHint(getAppropriateLangText("serviceprovider"));
        regionInputLayout.setHint(getAppropriateLangText("region"));
        amountInputLayout.setHint(getAppropriateLangText("confAmount"));
    }

        /**
         * The toolbar title is taken from the PageTitle extra in findViews rather than from this
         * value.
         */
        @Override
        public String pageTitle() {
            return null;
        }

    /**
     * Device contacts as ContactsModel items; used to attach names to recent transactions and
     * handed to the recents adapter.
     */
    ArrayList<ContactsModel> contactsList = new ArrayList<>();
    /**
     * Only contact id, display name and number are queried, which is all the contact loops read.
     */
    private static final String[] contactProjection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

    LinearLayout mnpResponseLayout;
    CoordinatorLayout coordinatorLayout;

    /**
     * Code 79 is the READ_CONTACTS request made by requestReadContactsPermission; on grant it
     * repeats the contact and provider loading of activityLoaded, so the form that activityLoaded
     * left hidden becomes visible here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // MY_PERMISSIONS_REQUEST_PHONE_STATE results are passed to PermissionHelper with the
            // CONTACTS label.
            case MY_PERMISSIONS_REQUEST_PHONE_STATE:
                new PermissionHelper(this).handlePermissionResult(this, permissions, grantResults, coordinatorLayout, "CONTACTS");
                break;
            case 79: {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Cursor managedCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contactProjection, null, null, null);

                    if (managedCursor != null) {
                        try {
                            int nameIndex = managedCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                            int numberIndex = managedCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            ArrayList<HashMap<String, String>> contacts = new ArrayList<>();
                            ArrayList<HashMap<String, String>> filteredContacts = new ArrayList<>();

                            // Unlike the loop in activityLoaded, this pass does not check
                            // isNumberInList, so two contacts with the same normalized number are
                            // both kept.
                            while (managedCursor.moveToNext()) {
                                String name = managedCursor.getString(nameIndex);
                                // Whitespace is stripped before normalizing, e.g. "+91 98765
                                // 43210" becomes "+919876543210" and then "9876543210".
                                String number = managedCursor.getString(numberIndex).replaceAll("\\s", "");

                                // Normalize mobile number (remove +91 or leading 0 if present)
                                number = normalizeMobileNumber(number);

                                // Validate the normalized number
                                if (isValidMobileNumber(number)) {
                                    HashMap<String, String> contact = new HashMap<>();
                                    contact.put("name", name);
                                    contact.put("number", number);
                                    contacts.add(contact);
                                }
                            }

                            // The filtered list is passed to setContactsList and read back, turned
                            // into JSON by convertHashmaptoJSON and parsed by Gson into
                            // ContactsModel items.
                            gv.setContactsList(contacts);
                            ArrayList<HashMap<String, String>> data = gv.getContactsList();
                            try {
                                Type listType = new TypeToken<ArrayList<ContactsModel>>() {
                                }.getType();
                                String json = convertHashmaptoJSON(data);
                                contactsList = new Gson().fromJson(json, listType);
                                // The form is shown and the spinner hidden only after the contacts
                                // are parsed, and only then are providers and recents loaded.
                                prepaidLayout.setVisibility(View.VISIBLE);
                                loadingProgressBar.setVisibility(View.GONE);
                                // Load service providers
                                getServiceProvider(serviceKey);
                                btnSelectServiceProvider();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }finally {
                            managedCursor.close();
                        }
                    }
                } else {
                    // When the system would show a rationale, a dialog is shown with request code
                    // 79; otherwise a dialog pointing to the app settings is shown.
                    boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
                    if (showRationale) {
                        pop.showLocationPermissionDialog(BillAvenueMNPPrepaidRecharge.this, getResources().getString(R.string.app_name) + " needs \"CONTACTS\" permission to proceed further", 79);
                    } else {
                        pop.showPermissionSettingsDialog(BillAvenueMNPPrepaidRecharge.this, getResources().getString(R.string.app_name) + " needs \"CONTACTS\" permission to proceed further" + getResources().getString(R.string.app_name) + ". ");
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Method to normalize mobile number by removing +91 or leading 0
    public String normalizeMobileNumber(String number) {
        if (number.startsWith("+91")) {
            number = number.substring(3); // Remove +91
        } else if (number.startsWith("0")) {
            number = number.substring(1); // Remove leading 0
        }
        if(number.length()==10){
        return number;}
        else{
            return "0";
        }
    }


    /**
     * Turns on the toolbar back arrow.
     */
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * view_resumed, view_paused and view_stopped are called with each lifecycle step; paused and
     * stopped run before the superclass call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        // sa is dismissed in both onPause and onStop whenever it is non-null.
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onStop() {
        view_stopped(this);
        super.onStop();
        if (sa != null) {
            sa.dismiss();
        }
    }

    /**
     * Main setup, run after the views are bound. The MNP result block and the form start hidden
     * behind the spinner. If READ_CONTACTS is missing or the contacts query returns null, the form
     * stays hidden here. In the missing-permission case only the code 79 permission result reveals
     * it.
     */
    @Override
    public void activityLoaded() {

        mnpResponseLayout.setVisibility(View.GONE);
        // Replaces the VM policy with one built with no detections enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        prepaidLayout.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);


            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Cursor managedCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contactProjection, null, null, null);


                // A null cursor skips contact loading and provider loading altogether.
                if (managedCursor != null) {
                    try {
                        int nameIndex = managedCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        int numberIndex = managedCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        ArrayList<HashMap<String, String>> contacts = new ArrayList<>();
                        ArrayList<HashMap<String, String>> filteredContacts = new ArrayList<>();

                        while (managedCursor.moveToNext()) {
                            String name = managedCursor.getString(nameIndex);
                            String number = managedCursor.getString(numberIndex);

                            number = number.replaceAll("\\s", ""); // Remove whitespace
                            number = normalizeMobileNumber(number);
                            if (isValidMobileNumber(number)) {
                                HashMap<String, String> contact = new HashMap<>();
                                // Duplicates are dropped so that the first contact seen for a
                                // number keeps its name; two contacts both holding 9876543210
                                // leave only the first one. isNumberInList scans the whole list
                                // each time, so this costs one linear scan per valid contact.
                                if (contacts.size() == 0) {
                                    contact.put("name", name);
                                    contact.put("number", number);
                                    contacts.add(contact);
                                } else {
                                    if (!isNumberInList(contacts, number)) {
                                        contact.put("name", name);
                                        contact.put("number", number);
                                        contacts.add(contact);
                                    }
                                }
                            }
                        }
                        gv.setContactsList(contacts);
                        ArrayList<HashMap<String, String>> data = gv.getContactsList();
                        try {
                            Type listType = new TypeToken<ArrayList<ContactsModel>>() {
                            }.getType();
                            String json = convertHashmaptoJSON(data);
                            contactsList = new Gson().fromJson(json, listType);
                            prepaidLayout.setVisibility(View.VISIBLE);
                            loadingProgressBar.setVisibility(View.GONE);
                            // Load service providers
                            getServiceProvider(serviceKey);
                            btnSelectServiceProvider();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } finally {
                        managedCursor.close();
                    }
                }
            } else {
                requestReadContactsPermission();
            }


        // Add listeners for text changes
        mobileNumberEdit.addTextChangedListener(new FieldTextWatcher(mobileNumberEdit));
        serviceProviderEdit.addTextChangedListener(new FieldTextWatcher(serviceProviderEdit));
        regionEdit.addTextChangedListener(new FieldTextWatcher(regionEdit));
        amountEdit.addTextChangedListener(new FieldTextWatcher(amountEdit));

        browsePlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateMobile also puts the error on the number field and focuses it, so a bad
                // number gets both the inline error and the toast.
                if (validateMobile()){
                    getBrowsePlans();
                } else {
                    Toast.makeText(BillAvenueMNPPrepaidRecharge.this, getAppropriateLangText("valid_mobile_text"), Toast.LENGTH_LONG).show();
                }

            }
        });

        // Dialog 10 lists serviceProviderList, so it is empty until static data or the master-data
        // response has filled that list.
        serviceProviderEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceProviderInputLayout.setErrorEnabled(false);
                getshowServiceProvider();
            }
        });

        regionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regionInputLayout.setErrorEnabled(false);
                getCircleList();
            }
        });

        // Checks run in a fixed order and stop at the first failure, so only one field shows an
        // error at a time; the amount must lie between minAmount and maxAmount inclusive.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateMobile()) return;
                if (!validateServiceProvider()) return;
                if (!validateCircle()) return;
                if (!validateAmount(minAmount, maxAmount)) return;
                // getData returns an empty string when no provider in serviceProviderList has the
                // current key or its BBPS data fails to parse, which ends the flow with the
                // service-unavailable dialog.
                String bill = getData(gv.getServiceProviderKey());
                if (bill.isEmpty()) {
                    pop.showErrorDialog(BillAvenueMNPPrepaidRecharge.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                    return;
                }
                // getData joins names, values and the validation flag with hyphens, e.g. ["Mobile
                // Number","Recharge Type"]-["9876543210","Topup"]-Y splits into those three
                // pieces.
                String[] separated = bill.split("-");
                String amountTags="";
                String optional7 = "";

                for (int i = 0; i < separated.length; i++) {
                    paramNamesJson = separated[0]; // this will contain Param Names
                    paramValuesJson = separated[1]; // this will contain Param Values
                    optional7 = separated[2]; // this will contain the bill validation support flag
                }
                try {
                    // param6Xml to be created to pass amountTags xml
                    String param6Xml="<amountTags></amountTags>";
                    amountTags = Base64.encodeToString(param6Xml.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                }catch (Exception e){

                }
                // A provider picked from the list dialog overrides the flag taken from getData,
                // and a null flag is sent as an empty string.
                if(selectedServiceProvider!=null){
                    optional7 = selectedServiceProvider.getBillerSupportBillValidation();
                    if(optional7==null){
                        optional7="";
                    }
                }
                // These fields feed the email summary after a successful payment. The billerName
                // argument passed to the payment call is the string "true", which becomes
                // Optional3.
                billerId = gv.getServiceProviderKey();
                billerName = pop.getTrimmedEditText(serviceProviderEdit);
                checkBalanceTPINAndMakePayment(paramNamesJson, paramValuesJson, true+"", gv.getServiceProviderKey(), false, amountTags, optional7, false);
            }
        });

    }

    ImageView contactImage;
    /**
     * Reads the provider list stored under serviceKey in static customer data. A value of at most
     * one character, a missing key or any parse error falls back to a Get_MasterTableData request
     * whose response reaches handle_response_browse_plans.
     */
    public void btnSelectServiceProvider() {
        try {
            JSONObject staticData = getStaticDataBaseContent().getCustomerDetails();
            String ourrgDatamaster = staticData.getString(serviceKey);
            if (ourrgDatamaster.length() > 1) {
                JSONArray staticArray = new JSONArray(ourrgDatamaster);
                handleServiceProviderData(staticArray);
            } else {
                switchToServiceRequestHandling();
            }
        } catch (Exception e) {
            switchToServiceRequestHandling();
        }
    }
    /**
     * Keeps only entries whose Integration is BA or Department, mapping each Value (turned into a
     * string) to its Text. Any exception, such as a missing Text or Integration, abandons the
     * whole batch and leaves the earlier provider list and map unchanged.
     */
    private void handleServiceProviderData(JSONArray dataArray) {
        HashMap<String, String> serviceProviderMapLocal = new HashMap<>();
        JSONArray incArrayStatic = new JSONArray();
        try {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) dataArray.get(i);
                String value = "" + jsonObject.get("Value");
                String text = (String) jsonObject.get("Text");
                String integration = (String) jsonObject.get("Integration");
                if (integration.equalsIgnoreCase("BA") || integration.equalsIgnoreCase("Department")) {
                    serviceProviderMapLocal.put(value, text);
                    incArrayStatic.put(dataArray.get(i));
                }
            }
            getSPHashMapList(serviceProviderMapLocal, incArrayStatic);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces serviceProviderMap and serviceProviderList together and sorts the list with the
     * class comparator, so the list dialog shows providers in that sorted order.
     */
    public void getSPHashMapList(HashMap<String, String> serviceProviderMapLocal, JSONArray incArrayStatic) {
        serviceProviderMap = serviceProviderMapLocal;
        Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        serviceProviderList = new Gson().fromJson(incArrayStatic.toString(), listType);
        Collections.sort(serviceProviderList, ServiceProviderDetails.comparator);
    }

    /**
     * Takes the ServiceProviderDetails array from a master-data response and hands it to
     * handleServiceProviderData; parse errors are ignored and leave the lists unchanged.
     */
    public void handle_response_browse_plans(String result) {
        try {
            handleServiceProviderData((JSONArray) new JSONObject(result).get("ServiceProviderDetails"));
        } catch (Exception e) {
        }
    }

    /**
     * Sends the same Get_MasterTableData request as handleServiceRequestHandling, but its response
     * fills serviceProviderList and serviceProviderMap rather than the browse-plans map and
     * recents.
     */
    private void switchToServiceRequestHandling() {
        // getFullyFormedDoc is called before anything is added to TA; elements are created from
        // the returned doc, then formNormalRequest and formFinalRequest turn it into the two
        // strings handed to VolleyCallBackRequest.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);
        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);
        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);
        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode(serviceKey));
        TA.appendChild(statement);
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);
        String request = formNormalRequest(doc);
        String finalRequest = formFinalRequest(request);
        new VolleyCallBackRequest(finalRequest, request, this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            handle_response_browse_plans(response);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Finds providers whose Value equals sp ignoring case; both branches give the same result and
     * only the first match is used. Each BBPS parameter name is paired with a value: the first is
     * always the trimmed mobile number, which is also stored in accountNumber for Account_num.
     * Later ones take the recharge type when the name is "Recharge Type", else the region text.
     * Params "Mobile Number","Recharge Type","Circle" give values
     * ["9876543210","<type>","<region>"].
     */
    private String getData(String sp) {
        try {
            // Cleared on each call so matches from an earlier provider do not linger.
            filteredServiceProviders.clear();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                List<ServiceProviderDetails> matches = serviceProviderList.stream().filter(x -> x.getValue().equalsIgnoreCase(sp)).collect(Collectors.toList());
                filteredServiceProviders.addAll(matches);
            } else {
                for (int c = 0; c < serviceProviderList.size(); c++) {
                    if (serviceProviderList.get(c).getValue().equalsIgnoreCase(sp)) {
                        filteredServiceProviders.add(serviceProviderList.get(c));
                    }
                }
            }
            if (filteredServiceProviders.size() > 0) {
                String optional7 = filteredServiceProviders.get(0).getBillerSupportBillValidation(); //Optional7
                bbpsData = filteredServiceProviders.get(0).getBBPSData();
                JSONArray jsonArray = new JSONArray(bbpsData);
                Type listType = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                billAvenueObjects = new Gson().fromJson(jsonArray.toString(), listType);
                StringBuilder PARAM_NAMES_JSON = new StringBuilder();
                StringBuilder PARAM_VALUES_JSON = new StringBuilder();
                for (int i = 0; i < billAvenueObjects.size(); i++) {
                    if (i == 0) {
                        accountNumber = pop.getTrimmedEditText(mobileNumberEdit);
                        PARAM_NAMES_JSON.append("\""+billAvenueObjects.get(i).getParamName()+"\"");
                        PARAM_VALUES_JSON.append("\""+pop.getTrimmedEditText(mobileNumberEdit)+"\"");
                    } else {
                        PARAM_NAMES_JSON.append(",");
                        PARAM_NAMES_JSON.append("\""+billAvenueObjects.get(i).getParamName()+"\"");
                        if(billAvenueObjects.get(i).getParamName().equalsIgnoreCase("Recharge Type")){
                            PARAM_VALUES_JSON.append(","+"\""+gv.getRechargeType()+"\"");
                        }else {
                            PARAM_VALUES_JSON.append(","+"\""+pop.getTrimmedEditText(regionEdit)+"\"");
                        }
                    }
                }
                // Wrapping in brackets turns the comma-joined quoted strings into JSON arrays; the
                // three parts are then joined with hyphens for the proceed handler to split.
                paramNamesJson = "["+PARAM_NAMES_JSON+"]";
                paramValuesJson = "["+PARAM_VALUES_JSON+"]";
                return paramNamesJson+"-"+paramValuesJson+"-"+optional7;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Opens the circle list as dialog 11; the chosen text comes back through onFinishText.
     */
    public void getCircleList() {
        dialogFragment = new SearchableListDialog(11);
        dialogFragment.show(getSupportFragmentManager(), "fragment");
    }
    /**
     * Passes the current serviceProviderList under the "Recharge" key; the chosen provider's text
     * comes back through onFinishText as dialog 10.
     */
    public void getshowServiceProvider() {
        dialogFragment = new SearchableListDialog(10);
        Bundle b = new Bundle();
        b.putParcelableArrayList("Recharge", serviceProviderList);
        dialogFragment.setArguments(b);
        dialogFragment.show(getSupportFragmentManager(), "fragment");
    }
    /**
     * Requests plans for the provider key and circle last given to the gv setters, which the MNP
     * lookup, the list dialogs or a recent-transaction click may have set.
     */
    public void getBrowsePlans() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_browsing_Plans");
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);
        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);
        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);
        Element spKey = doc.createElement("spkey");
        spKey.appendChild(doc.createTextNode(gv.getServiceProviderKey()));
        TA.appendChild(spKey);
        Element circleElement = doc.createElement("circle");
        circleElement.appendChild(doc.createTextNode(gv.getCircle()));
        TA.appendChild(circleElement);
        String request = formNormalRequest(doc);
        String finalRequest = formFinalRequest(request);
        new VolleyCallBackRequest(finalRequest, request, this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Message is read before processType is checked, so a response without it
                            // falls to the outer catch and shows the service-unavailable dialog
                            // even on success.
                            String respMsg = jsonObject.getString("Message");
                            if (processType != 0) {
                                pop.showErrorDialog(BillAvenueMNPPrepaidRecharge.this, getAppropriateLangText("oops"), respMsg);
                                return;
                            }
                            // Marked as loaded as soon as a zero processType arrives, before the
                            // plans themselves are parsed.
                            gv.setBrowsePlansLoaded(true);
                            JSONArray resultPArray = (JSONArray) jsonObject.get("Browsing_plans");
                            HashMap<String, ArrayList<HashMap<String, String>>> outerMap = new HashMap<>();
                            // A failure while reading the plans is reported as no plans available
                            try {
                                // The LinkedHashSet collapses repeated plan names while keeping
                                // the order of first appearance, so tabs follow the response
                                // order.
                                Set<String> planNameSet = new LinkedHashSet<String>();
                                for (int i = 0; i < resultPArray.length(); i++) {
                                    planNameSet.add((String) ((JSONObject) resultPArray.get(i)).get("planName"));
                                }

                                // Each plan name triggers a full pass over the array. Plans Topup
                                // 10, Data 19, Topup 20 give {Topup: [10, 20], Data: [19]}; any
                                // plan missing one of the seven fields sends the whole request to
                                // the no-plans dialog.
                                for (String planName : planNameSet) {
                                    ArrayList<HashMap<String, String>> planList = new ArrayList<HashMap<String, String>>();
                                    for (int i = 0; i < resultPArray.length(); i++) {
                                        JSONObject jsObjForPlans = (JSONObject) resultPArray.get(i);
                                        String amount = jsObjForPlans.getString("amount");
                                        String description = jsObjForPlans.getString("description");
                                        String locationName = jsObjForPlans.getString("locationName");
                                        String serviceName = jsObjForPlans.getString("planName");
                                        String serviceProvider = jsObjForPlans.getString("serviceProviderName");
                                        String talktime = "" + jsObjForPlans.getString("talktime");
                                        String validity = jsObjForPlans.getString("validity");

                                        // The map keys are the constants at the end of the class;
                                        // the plans screen reads each plan through these same
                                        // strings.
                                        HashMap<String, String> innerMap = new HashMap<>();
                                        innerMap.put(AMOUNT, amount);
                                        innerMap.put(DESCRIPTION, description);
                                        innerMap.put(LOCATIONNAME, locationName);
                                        innerMap.put(PLANNAME, serviceName);
                                        innerMap.put(SERVICEPROVIDER, serviceProvider);
                                        innerMap.put(TALKTIME, talktime);
                                        innerMap.put(VALIDITY, validity);

                                        if (planName.equalsIgnoreCase(serviceName)) {
                                            planList.add(innerMap);
                                        }
                                    }
                                    outerMap.put(planName, planList);
                                }
                                // The grouped plans travel as a Serializable extra under
                                // "HashMap", and the chosen plan returns in onActivityResult under
                                // REQUEST_CODE.
                                Intent browse = new Intent(BillAvenueMNPPrepaidRecharge.this, BAvenueBrowsePlans.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("HashMap", outerMap);
                                browse.putExtras(bundle);
                                startActivityForResult(browse, REQUEST_CODE);
                            } catch (Exception plansException) {
                                pop.showErrorDialog(BillAvenueMNPPrepaidRecharge.this, pop.getLocalizedString("oops", BillAvenueMNPPrepaidRecharge.this), pop.getLocalizedString("noPlansAvail", BillAvenueMNPPrepaidRecharge.this));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pop.showErrorDialog(BillAvenueMNPPrepaidRecharge.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    }
                });
    }


    /**
     * Dialog 10 selects a provider by its display text, dialog 11 a circle; both use the text to
     * look up the key kept in gv.
     */
    @Override
    public void onFinishText(String text, int dialogID, int position) {

        switch (dialogID) {
            case 10:

                serviceProviderEdit.setText(text);
                // Reverse lookup from display text to provider code. If two entries share the
                // text, the last one in HashMap iteration order wins; if none matches,
                // selectedProviderCode keeps the previous pick.
                for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
                    if (text.equals(entry.getValue())) {
                        selectedProviderCode = entry.getKey();
                        gv.setServiceProviderKey(selectedProviderCode);
                        selectedProviderName = entry.getValue();


                    }
                }

                // browsePlansAvailableMap is keyed by display text, so this lookup needs no
                // provider code.
                for (Map.Entry<String, Boolean> entry : browsePlansAvailableMap.entrySet()) {
                    if (text.equals(entry.getKey())) {
                        selectedBrowsePlansAvailable = entry.getValue();
                        gv.setBrowsePlansAvailable(selectedBrowsePlansAvailable);
                    }
                }
                // selectedServiceProvider supplies the bill-validation flag at payment time; it
                // only changes when a list entry has the selected code.
                for (ServiceProviderDetails serviceProviderDetails : serviceProviderList) {
                    if (serviceProviderDetails.getValue().equalsIgnoreCase(selectedProviderCode)) {
                        selectedServiceProvider = serviceProviderDetails;
                    }
                }

                makeAmountNoneditable(text);
                // After an MNP lookup returned "Other networks", picking a provider opens the
                // circle list straight away, and the flag is cleared so later picks do not.
                if (isOtherNetwork) {
                    getCircleList();
                    isOtherNetwork = false;

                }

                break;

            case 11:
                regionEdit.setText(text);
                // Circle entries map a key to display text; the key of the entry whose text equals
                // the pick is stored as the circle, while the region field shows the text.
                ArrayList<HashMap<String, String>> circles = getStaticDataBaseContent().getBillavenues_CircleList();
                for (int i = 0; i < circles.size(); i++) {
                    for(Map.Entry<String, String> entry: circles.get(i).entrySet()){
                        if (text.equals(entry.getValue())) {
                            gv.setCircle(entry.getKey());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Refills the form from a recent transaction whose ServiceProvider equals a provider code.
     * skipMnpLookup is set before the number text changes, so the text watcher sees it and skips
     * the MNP lookup for repeats.
     */
    @Override
    public void onItemClick2(RechargeTransactions transactions, boolean isRepeat) {
        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            if (transactions.getServiceProvider().equalsIgnoreCase(entry.getKey())) {

                orderId = transactions.getOrderID();
                lastTransaction = transactions;
                skipMnpLookup = isRepeat;
                String optional_Values = transactions.getIPOptional2();
                try {
                    // IPOptional2 is read as a JSON array: three items are mobile, recharge type
                    // and region; two are mobile and region. Any other length leaves the number,
                    // amount and region untouched.
                    JSONArray jsonArray = new JSONArray(lastTransaction.getIPOptional2());
                    if (jsonArray.length() == 3) {
                        String mobile_No = jsonArray.getString(0);
                        String rechargeType = jsonArray.getString(1);
                        String region = jsonArray.getString(2);
                        mobileNumberEdit.setText(mobile_No);
                        amountEdit.setText(formater.format(lastTransaction.getAmount()));
                        regionEdit.setText(region);
                        gv.setCircle(region);
                        // Recharge types longer than nine characters are cut to their first eight:
                        // "Unlimited Plans" becomes "Unlimite", while a nine-character type is
                        // kept whole.
                        if (rechargeType.length() > 9) {
                            String truncatedString = rechargeType.substring(0, 8);
                            gv.setRechargeType(truncatedString);
                        }else{
                            gv.setRechargeType(rechargeType);
                        }
                    } else if (jsonArray.length() == 2) {

                        String mobile_No = jsonArray.getString(0);
                        String region = jsonArray.getString(1);
                        mobileNumberEdit.setText(mobile_No);
                        amountEdit.setText(formater.format(lastTransaction.getAmount()));
                        regionEdit.setText(region);
                        gv.setCircle(region);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The description doubles as the provider display name, so it also decides in
                // makeAmountNoneditable whether the amount stays editable.
                serviceProviderEdit.setText(lastTransaction.getDescription());
                makeAmountNoneditable(lastTransaction.getDescription());
                gv.setServiceProviderKey(entry.getKey());

            }
        }
    }



    /**
     * Loads recent transactions for the given provider code and shows them with MnpRecentAdapter,
     * whose clicks come back through onItemClick2.
     */
    public void getRecentStatements(String selectedServiceProviderCode) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);
        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);
        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);
        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode(selectedServiceProviderCode));
        TA.appendChild(statement);
        String request = formNormalRequest(doc);

        String finalRequest = formFinalRequest(request);
        new VolleyCallBackRequestNew(finalRequest, request, this, R.id.progressBar, "recent_recharge")
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            // Only response code 2920 takes the list path; other codes of five or
                            // more characters hide the list, and shorter codes leave the views as
                            // they were.
                            if (responseCode.equals("2920")) {
                                headerText.setVisibility(View.GONE);
                                headerText.setText("Recent Transactions");
                                recentsRecyclerView.setVisibility(View.VISIBLE);
                                JSONObject jsonObject = new JSONObject(response);
                                final GsonBuilder builder = new GsonBuilder();
                                builder.serializeNulls();
                                final Gson gson = builder.create();
                                JSONArray recentArray = (JSONArray) jsonObject.get("GetRecentTRXNs");
                                Type listType = new TypeToken<ArrayList<RechargeTransactions>>() {
                                }.getType();
                                ArrayList<RechargeTransactions> transactions = gson.fromJson(recentArray.toString(), listType);
                                // Names are attached by comparing each transaction's mobile with
                                // the normalized contact numbers ignoring case; the first matching
                                // contact wins, so only 10-digit mobiles can match.
                                for(int i = 0; i < transactions.size(); i++){
                                    String mobile = transactions.get(i).getMobile();
                                    for(int j = 0; j < contactsList.size(); j++){
                                        if(contactsList.get(j).getNumber().equalsIgnoreCase(mobile)){
                                            transactions.get(i).setName(contactsList.get(j).getName());
                                            break;
                                        }
                                    }
                                }

                                MnpRecentAdapter rc = new MnpRecentAdapter(transactions, BillAvenueMNPPrepaidRecharge.this, "Order ID.", true, contactsList);
                                recentsRecyclerView.setVisibility(View.VISIBLE);
                                recentsRecyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueMNPPrepaidRecharge.this, RecyclerView.VERTICAL, false));//Define Orientation of recyclerView
                                recentsRecyclerView.setAdapter(rc);
                                for (int i = 0; i < transactions.size(); i++) {
                                    if (transactions.get(i).getIntegration().equalsIgnoreCase("BA")) {
                                        dividerView.setVisibility(View.GONE);
                                        break;
                                    } else {
                                        dividerView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                if (responseCode.length() >= 5) {
                                    headerText.setVisibility(View.GONE);
                                    headerText.setText("No Recent Transactions Found Here");
                                    recentsRecyclerView.setVisibility(View.GONE);
                                    dividerView.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Exact, case-sensitive match on four operator names disables the amount field and shows the
     * note built from the notelineforbsnl text with the operator name; "bsnl" in lower case takes
     * the default branch and re-enables the field.
     */
    public void makeAmountNoneditable(String text) {
        switch (text) {
            case "BSNL":
                amountEdit.setEnabled(false);
                noteLineLayout.setVisibility(View.VISIBLE);
                noteLineText.setText(getAppropriateLangText("notelineforbsnl", text));
                break;
            case "MTNL":
                amountEdit.setEnabled(false);
                noteLineLayout.setVisibility(View.VISIBLE);
                noteLineText.setText(getAppropriateLangText("notelineforbsnl", text));
                break;
            case "MTNL Mumbai":
                amountEdit.setEnabled(false);
                noteLineLayout.setVisibility(View.VISIBLE);
                noteLineText.setText(getAppropriateLangText("notelineforbsnl", text));
                break;
            case "MTNL Delhi":
                amountEdit.setEnabled(false);
                noteLineLayout.setVisibility(View.VISIBLE);
                noteLineText.setText(getAppropriateLangText("notelineforbsnl", text));
                break;
            default:
                amountEdit.setEnabled(true);
                noteLineLayout.setVisibility(View.GONE);
                noteLineText.setText("");
                break;

        }
    }

    /**
     * Sends the customer's number in Mobile_num, unlike the other requests, which send the number
     * from getMobileNumber.
     */
    public void mnpService(String mnpMobileNumber) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_MNP_Plans");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", mnpMobileNumber));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        String request = formNormalRequest(doc);
        String finalRequest = formFinalRequest(request);
        new VolleyCallBackRequest(finalRequest, request, this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A four-character response code takes the success path: operator,
                            // circle and biller id fill the form and gv, and browse plans is
                            // enabled. selectedServiceProvider is not changed here, so the payment
                            // flag comes from an earlier list pick or from getData.
                            if (responseCode.length() == 4) {
                                mnpResponseLayout.setVisibility(View.VISIBLE);
                                currentOperator = jsonObject.getString("currentOperator");
                                currentLocation = jsonObject.getString("currentLocation");
                                currentBillerId = jsonObject.getString("currentOptBillerId");
                                gv.setServiceProviderKey(currentBillerId);
                                serviceProviderEdit.setText(currentOperator);
                                regionEdit.setText(currentLocation);
                                gv.setCircle(currentLocation);
                                makeAmountNoneditable(currentOperator);
                                browsePlansButton.setEnabled(true);
                                // For "Other networks" the user must choose the provider by hand;
                                // isOtherNetwork then makes the provider pick open the circle list
                                // as well.
                                if (currentOperator.equalsIgnoreCase("Other networks")) {
                                    isOtherNetwork = true;
                                    getshowServiceProvider();
                                } else {
                                    isOtherNetwork = false;
                                }

                            } else if (responseCode.length() != 4) {
                                mnpResponseLayout.setVisibility(View.GONE);

                                // Clearing the number leaves fewer than 10 characters, so the
                                // watcher does not start another lookup.
                                mobileNumberEdit.setText("");
                                String messageResponse = jsonObject.getString("Message");
                                browsePlansButton.setEnabled(false);
                                pop.showErrorDialog(BillAvenueMNPPrepaidRecharge.this, getAppropriateLangText("oops"), messageResponse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

    /**
     * Handles three results: the system contact picker, the plans screen and the in-app contact
     * list. Null data from a cancelled screen raises an exception that is caught and printed.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case PICK_CONTACT:
                try {
                    Uri contactData = data.getData();
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {

                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        // lookupContactMobile returns "0" or "1" in place of a number; "0" shows
                        // the contactNotValidPhNo text and "1" the noPermissionToAccessContacts
                        // text, and both clear the field.
                        selectedContactNumber = pop.lookupContactMobile(id, this);
                        if (selectedContactNumber.equalsIgnoreCase("0")) {
                            pop.showErrorDialog(this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                            mobileNumberEdit.setText("");
                        } else if (selectedContactNumber.equalsIgnoreCase("1")) {
                            pop.showErrorDialog(this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                            mobileNumberEdit.setText("");
                        } else {
                            mobileNumberEdit.setText(selectedContactNumber);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case REQUEST_CODE:
                // Only an OK result from the plans screen sets the amount and recharge type; the
                // type is shortened by the same rule as in onItemClick2.
                if (resultCode == RESULT_OK) {
                    try {
                        Bundle bundle = data.getExtras();
                        String amountVal = bundle.getString("param_result1");
                        String beforeCom = bundle.getString("param_result2");
                        amountEdit.setText(amountVal);
                        if (beforeCom.length() > 9) {
                            String truncatedString = beforeCom.substring(0, 8);
                            gv.setRechargeType(truncatedString);
                        }else{
                            gv.setRechargeType(beforeCom);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 999:
                try {
                    Bundle b = data.getExtras();
                    String contactNo = b.getString("MOBILE_NUMBER");
                    // Setting the text fires the watcher, which starts the MNP lookup for a valid
                    // 10-digit number; validateMobile then shows or clears the field error.
                    mobileNumberEdit.setText(contactNo);
                    validateMobile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * One watcher class serves all four fields, choosing its action by the id of the view it was
     * built with; every field clears its own error after any edit.
     */
    private class FieldTextWatcher implements TextWatcher {
        private final View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etentermonbilenumber:
                    mobileInputLayout.setErrorEnabled(false);
                    // The raw field length must be exactly 10, and the lookup fires each time an
                    // edit lands on 10 characters. skipMnpLookup is cleared whichever branch runs,
                    // so it suppresses only one lookup.
                    if (mobileNumberEdit.length() == 10) {
                        if(validateMobile()){
                            if(skipMnpLookup){
                                mnpResponseLayout.setVisibility(View.VISIBLE);
                                skipMnpLookup = false;
                            }else{
                                skipMnpLookup = false;
                                String mnpMobileNumber = pop.getTrimmedEditText(mobileNumberEdit);
                                mnpService(mnpMobileNumber);
                            }
                        }

                    }
                    break;

                case R.id.etenterserviceprovider:
                    serviceProviderInputLayout.setErrorEnabled(false);
                    break;

                case R.id.etenterregion:
                    regionInputLayout.setErrorEnabled(false);
                    break;

                case R.id.recharge_Amount:
                    amountInputLayout.setErrorEnabled(false);
                    break;


            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }



    /**
     * Linear, case-insensitive comparison against the "number" entry of every stored contact.
     */
    private boolean isNumberInList(ArrayList<HashMap<String, String>> contacts, String number) {
        for (int i = 0; i < contacts.size(); i++) {
            if (number.equalsIgnoreCase(contacts.get(i).get("number"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires exactly 10 digits with the first digit 6 to 9: "9876543210" passes, "5876543210"
     * and "987654321" fail.
     */
    private boolean isValidMobileNumber(String number) {
        if (number.length() == 10) {
            // Regex for valid 10-digit mobile number starting with 6-9
            String regex = "^[6789]\\d{9}$";
            if (!number.matches(regex)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Requests READ_CONTACTS with code 79, handled in onRequestPermissionsResult. The request is
     * made whether or not the system says a rationale should be shown.
     */
    protected void requestReadContactsPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 79);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 79);
        }

    }

    /**
     * An empty or non-numeric amount fails the parse and shows plEnterAmount. Limits are
     * inclusive, so with the defaults 1 and 100000 pass while 0.5 and 100000.01 show the min-max
     * message.
     */
    public boolean validateAmount(Double minLimit, Double maxLimit) {
        double amt;
        String amt2 = amountEdit.getText().toString();
        try {
            amt = Double.parseDouble(amt2);
        } catch (NumberFormatException e) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEdit.requestFocus();
            return false;
        }

        if (amountEdit.getText().toString().isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEdit.requestFocus();
            return false;
        } else if (amt < minLimit || amt > maxLimit) {
            amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "" + formater.format(minLimit), "" + formater.format(maxLimit)));
            amountEdit.requestFocus();
            return false;
        } else {
            amountInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Trims the number before checking the same 6-9 rule as isValidMobileNumber. On failure it
     * sets the field error and moves focus to the number field, which also happens when it is
     * called from the text watcher.
     */
    public boolean validateMobile() {
        String mobile = pop.getTrimmedEditText(mobileNumberEdit);
        if (mobile.length() == 10) {
            // Regex for valid 10-digit mobile number starting with 6-9
            String regex = "^[6789]\\d{9}$";
            if (!mobile.matches(regex)) {
                mobileInputLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileNumberEdit.requestFocus();
                return false;
            } else {
                mobileInputLayout.setErrorEnabled(false);
                return true;
            }
        } else {
            mobileInputLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mobileNumberEdit.requestFocus();
            return false;
        }
    }

    /**
     * Only checks that the provider text is non-empty; it does not confirm that a provider key was
     * resolved.
     */
    public boolean validateServiceProvider() {
        String spvalue = pop.getTrimmedEditText(serviceProviderEdit);
        if (spvalue.isEmpty()) {
            serviceProviderInputLayout.setError(getAppropriateLangText("enterserviceprovider"));
            serviceProviderEdit.requestFocus();
            return false;
        } else {
            serviceProviderInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Only checks that the region text is non-empty, however the circle was chosen.
     */
    public boolean validateCircle() {
        String circle = pop.getTrimmedEditText(regionEdit);
        if (circle.isEmpty()) {
            regionInputLayout.setError(getAppropriateLangText("entercircle"));
            regionEdit.requestFocus();
            return false;
        } else {
            regionInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Runs only after validateAmount, so the amount parses. If the amount exceeds the wallet
     * balance, the shortfall is rounded up: balance 100.0 and amount 150.5 give 51. Otherwise the
     * TPIN state picks a dialog or a direct payment.
     */
    private void checkBalanceTPINAndMakePayment(String paramNamesJson, String paramValuesJson, String billerName, String billerId, Boolean statefulfetch, String billerSupportBillfetch, String optional7, Boolean param6) {
        final Double availableBalance = gv.getWalletBalance();
        String payableStr = pop.getTrimmedEditText(amountEdit);
        Double payableCharge = Double.parseDouble(payableStr);

        if (payableCharge <= availableBalance) {
            Double transLimit;
            try {
                transLimit = Double.parseDouble(gv.getTpinTransactionLimit());
            } catch (NumberFormatException numberFormatException) {
                // An unparsable limit counts as 0.0, so any positive amount then needs a TPIN when
                // TPIN is set and enabled.
                transLimit = 0.0;
            }
            // TPIN is asked only when it is set, enabled and the amount is strictly above the
            // limit; with a limit of 2000, 2000 pays directly and 2000.01 asks. Set and enabled
            // but within the limit falls through to the final branch and pays with an empty TPIN.
            if (gv.getIsTpinSet().equalsIgnoreCase("1") && gv.getIsTpinEnabled().equalsIgnoreCase("true") && payableCharge > transLimit) { //TPIN is set and amount is greater than trans limit
                final AlertDialog dialog = getTPINFromUser(this, "Payable Amount: \u20b9" + payableStr);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays open until exactly four trimmed characters are entered;
                        // cancel just closes it.
                        if (pop.getTrimmedEditText(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            dialog.dismiss();
                            String tPIN = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
                            createBA_QuickPayRequest(paramNamesJson, paramValuesJson, billerName, billerId, statefulfetch, billerSupportBillfetch, optional7, tPIN);
                        }
                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (gv.getIsTpinSet().equalsIgnoreCase("0")) { // if TPIN is not set

                createTPINDialog(this);

            } else if (gv.getIsTpinEnabled().equalsIgnoreCase("false")) { //tpin is disabled

                enableTPINDialog(this);
            } else {
                createBA_QuickPayRequest(paramNamesJson, paramValuesJson, billerName, billerId, statefulfetch, billerSupportBillfetch, optional7, "");
            }
        } else {
            int diff = (int) Math.ceil(payableCharge - availableBalance);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getBalanceDialogOption(), diff);
        }

    }

    /**
     * Builds the Ipay_Payment_New request as a BA_NoNBBPS_Payment paid from the wallet, with a new
     * order id on each call. Account_num uses accountNumber, which getData sets, so getData must
     * run first. Optional1 to Optional6 carry names, values, the billerName argument, an empty
     * field, the encoded amount tags and the validation flag.
     */
    private void createBA_QuickPayRequest(String paramNamesJson, String paramValuesJson, String billerName, String billerId, Boolean statefulfetch, String billerSupportBillfetch, String optional7, String tPIN) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);
        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);
        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);
        Element orderIdElement = doc.createElement("Order_Id");
        orderIdElement.appendChild(doc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(orderIdElement);
        Element tpinElement = doc.createElement("TPIN");
        tpinElement.appendChild(doc.createTextNode(tPIN));
        TA.appendChild(tpinElement);
        Element requestType = doc.createElement("RequestType");
        requestType.appendChild(doc.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(requestType);
        Element payType = doc.createElement("Paytype");
        payType.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(payType);
        Element rewardPoints = doc.createElement("RewardPoints");
        rewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(rewardPoints);
        Element narration = doc.createElement("Narration");
        narration.appendChild(doc.createTextNode(""));
        TA.appendChild(narration);
        Element accountNum = doc.createElement("Account_num");
        accountNum.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(accountNum);
        Element spKey = doc.createElement("SpKey");
        spKey.appendChild(doc.createTextNode(billerId));
        TA.appendChild(spKey);
        Element amountElement = doc.createElement("Amount");
        amountElement.appendChild(doc.createTextNode(pop.getTrimmedEditText(amountEdit)));
        TA.appendChild(amountElement);
        Element location = doc.createElement("Location");
        location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(location);
        Element optional1Element = doc.createElement("Optional1");
        optional1Element.appendChild(doc.createTextNode(paramNamesJson));
        TA.appendChild(optional1Element);
        Element optional2Element = doc.createElement("Optional2");
        optional2Element.appendChild(doc.createTextNode(paramValuesJson));
        TA.appendChild(optional2Element);
        Element optional3Element = doc.createElement("Optional3");
        optional3Element.appendChild(doc.createTextNode(billerName));
        TA.appendChild(optional3Element);
        Element optional4Element = doc.createElement("Optional4");
        optional4Element.appendChild(doc.createTextNode(""));
        TA.appendChild(optional4Element);
        Element optional5Element = doc.createElement("Optional5");
        optional5Element.appendChild(doc.createTextNode(billerSupportBillfetch));
        TA.appendChild(optional5Element);
        Element optional6Element = doc.createElement("Optional6");
        optional6Element.appendChild(doc.createTextNode(optional7));
        TA.appendChild(optional6Element);
        Element optional7Element = doc.createElement("Optional7");
        optional7Element.appendChild(doc.createTextNode(""));
        TA.appendChild(optional7Element);
        Element isBillFetch = doc.createElement("IsBillFetch");
        isBillFetch.appendChild(doc.createTextNode(""));
        TA.appendChild(isBillFetch);
        String request = formNormalRequest(doc);
        String finalRequest = formFinalRequest(request);
        new VolleyCallBackRequest(finalRequest, request, this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String respMsg = jsonObject.getString("Message");
                            // A zero processType means success; the email summary is sent before the
                            // success dialog, which navigates to MainActivity.
                            if (processType == 0) {
                                formEmailAPIRequestAndSendToSwitch(jsonObject, respMsg);
                                pop.showSuccessDialog(BillAvenueMNPPrepaidRecharge.this, getAppropriateLangText("success"), respMsg, MainActivity.class, false);
                            } else if (respMsg.contains(":")) {
                                // Only the text after the first colon is shown: "E01:Invalid
                                // number" shows "Invalid number", and "A:B:C" shows "B". A message
                                // like "E01:" splits into one piece, so the index throws and the
                                // catch shows the generic dialog.
                                String errorMsg = respMsg.split(":")[1];
                                pop.showErrorDialog(BillAvenueMNPPrepaidRecharge.this, getAppropriateLangText("oops"), errorMsg);
                            } else {
                                pop.showErrorDialog(BillAvenueMNPPrepaidRecharge.this, getAppropriateLangText("oops"), respMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pop.showErrorDialog(BillAvenueMNPPrepaidRecharge.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    }
                });
    }

    /**
     * Each response field is read in its own try, so a missing key becomes an empty string without
     * affecting the others. The labelled values are joined with "|$|", Base64-encoded and passed
     * with a subject built from the billerName field set by the proceed handler.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject jsonObject, String respMsg) {
        String responseOrderId = "";
        String responseReason;
        try {
            responseReason = jsonObject.getString("responseReason") != null ? jsonObject.getString("responseReason") : "";
        } catch (Exception e) {
            responseReason = "";
        }
        String txnRefId;
        try {
            txnRefId = jsonObject.getString("txnRefId") != null ? jsonObject.getString("txnRefId") : "";
        } catch (Exception e) {
            txnRefId = "";
        }
        String approvalRefNumber;
        try {
            approvalRefNumber = jsonObject.getString("approvalRefNumber") != null ? jsonObject.getString("approvalRefNumber") : "";
        } catch (Exception e) {
            approvalRefNumber = "";
        }
        String txnRespType = "";
        try {
            if (jsonObject.getString("txnRespType") != null) {
                txnRespType = jsonObject.getString("txnRespType");
            }
        } catch (Exception e) {
        }
        String custConvFee;
        try {
            custConvFee = jsonObject.getString("CustConvFee") != null ? jsonObject.getString("CustConvFee") : "";
        } catch (Exception e) {
            custConvFee = "";
        }
        String respAmount;
        try {
            respAmount = jsonObject.getString("RespAmount") != null ? jsonObject.getString("RespAmount") : "";
        } catch (Exception e) {
            respAmount = "";
        }
        String respBillDate;
        try {
            respBillDate = jsonObject.getString("RespBillDate") != null ? jsonObject.getString("RespBillDate") : "";
        } catch (Exception e) {
            respBillDate = "";
        }
        String respBillNumber;
        try {
            respBillNumber = jsonObject.getString("RespBillNumber") != null ? jsonObject.getString("RespBillNumber") : "";
        } catch (Exception e) {
            respBillNumber = "";
        }
        String respBillPeriod;
        try {
            respBillPeriod = jsonObject.getString("RespBillPeriod") != null ? jsonObject.getString("RespBillPeriod") : "";
        } catch (Exception e) {
            respBillPeriod = "";
        }
        String respCustomerName;
        try {
            respCustomerName = jsonObject.getString("RespCustomerName") != null ? jsonObject.getString("RespCustomerName") : "";
        } catch (Exception e) {
            respCustomerName = "";
        }
        String respDueDate;
        try {
            respDueDate = jsonObject.getString("RespDueDate") != null ? jsonObject.getString("RespDueDate") : "";
        } catch (Exception e) {
            respDueDate = "";
        }
        String smsTemplate = "";
        try {
            if (jsonObject.getString("SMSTemplate") != null) {
                smsTemplate = jsonObject.getString("SMSTemplate");
            }
        } catch (Exception e) {
        }
        try {
            if (jsonObject.getString("OrderId") != null) {
                responseOrderId = jsonObject.getString("OrderId");
            }
        } catch (Exception e) {
        }
        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;
        // The timestamp uses the device clock and default locale at the moment the success
        // response is handled.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String emailBody = "Service Category :Datacard Recharge|$|Transaction ID :" + txnRefId
                + "|$|Biller ID :" + billerId + "|$|Biller Name :" + billerName + "|$|Customer Name:" + respCustomerName
                + "|$|Customer Number :" + gv.getMobileNumber() + "|$|Bill Date:" + respBillDate + "|$|Bill Period:" + respBillPeriod
                + "|$|Bill Number:" + respBillNumber + "|$|Due Date:" + respDueDate + "|$|Bill Amount:" + respAmount
                + "|$|CCF + Tax(es):" + custConvFee + "|$|Total Amount:" + respAmount + "|$|Transaction Date and Time:" + dateTime
                + "|$|Initiating Channel:Agent|$|Payment Mode:Wallet|$|Approval Number:" + approvalRefNumber
                + "|$|Transaction Status:" + responseReason;
        callBalanceAndSendEmailToUser(responseOrderId, "Datacard Recharge", respMsg,
                Base64.encodeToString(emailBody.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT), subject);
    }


    /**
     * Order id of the last clicked recent transaction.
     */
    String orderId = "";

    /**
     * Filled by getSPHashMapList and read by getData, the provider list dialog and the provider
     * selection handler.
     */
    ArrayList<ServiceProviderDetails> serviceProviderList = new ArrayList<>();

    /**
     * Scratch list of providers matching a key; cleared and refilled on every getData call.
     */
    ArrayList<ServiceProviderDetails> filteredServiceProviders = new ArrayList<>();

    /**
     * Builds the code-to-name map and the name-to-browse-plans map from static data, keeping only
     * BA and Department providers. A missing IsBrowsePlansAvailable counts as false. Then it loads
     * recents. Data of at most one character, or any exception, switches to the server request.
     */
    public void getServiceProvider(String adapterKey) {

        try {
            JSONObject staticData = getStaticDataBaseContent().getCustomerDetails();
            String ourrgDatamaster = staticData.getString(adapterKey);
            if (ourrgDatamaster != null && ourrgDatamaster.length() > 1) {
                JSONArray dataArray = new JSONArray(ourrgDatamaster);
                serviceProviderMap = new HashMap<String, String>();
                browsePlansAvailableMap = new HashMap<String, Boolean>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) dataArray.get(i);
                    String value = "" + jsonObject.get("Value");
                    String text = (String) jsonObject.get("Text");
                    boolean isBrowsePlansAvailable = false;
                    try {
                        isBrowsePlansAvailable = jsonObject.getBoolean("IsBrowsePlansAvailable");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String integration = (String) jsonObject.get("Integration");
                    if (integration.equalsIgnoreCase("BA") || integration.equalsIgnoreCase("Department")) {
                        serviceProviderMap.put(value, text);
                        browsePlansAvailableMap.put(text, isBrowsePlansAvailable);
                    }
                }
                getRecentStatements(adapterKey);
            } else {
                //call request handling
                handleServiceRequestHandling(adapterKey);
            }

        } catch (Exception e) {

            handleServiceRequestHandling(adapterKey);
        }
    }

    /**
     * Fetches master data for the given key and rebuilds both maps from the response. Unlike the
     * static-data path, every entry is kept whatever its Integration. Recents are loaded only if
     * the whole response parses.
     */
    private void handleServiceRequestHandling(String adapterKey) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);
        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);
        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);
        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode(adapterKey));
        TA.appendChild(statement);
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);
        String request = formNormalRequest(doc);
        String finalRequest = formFinalRequest(request);
        new VolleyCallBackRequestNew(finalRequest, request, this, R.id.progressBar, adapterKey)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {

                            serviceProviderMap = new HashMap<String, String>();
                            browsePlansAvailableMap = new HashMap<String, Boolean>();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray dataArray = (JSONArray) jsonObject.get("ServiceProviderDetails");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject1 = (JSONObject) dataArray.get(i);
                                String value1 = "" + jsonObject1.get("Value");
                                String text1 = (String) jsonObject1.get("Text");
                                boolean isBrowsePlansAvailable = false;
                                try {
                                    isBrowsePlansAvailable = jsonObject1.getBoolean("IsBrowsePlansAvailable");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                serviceProviderMap.put(value1, text1);
                                browsePlansAvailableMap.put(text1, isBrowsePlansAvailable);
                            }

                            getRecentStatements(adapterKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    /**
     * Form and selection state shared between the lookup handlers and the payment steps;
     * accountNumber, billerName and billerId are filled during the proceed flow.
     */
    String selectedContactNumber = "", currentOperator = "", currentLocation="", currentBillerId="", accountNumber="", billerName = "", billerId="",
            selectedProviderCode = "", selectedProviderName="";

    TextView headerText;
    View verticalLine;
    /**
     * Provider code to display text; replaced wholesale by each provider load and searched by text
     * in onFinishText.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    /**
     * Provider display text to whether browse plans is offered; read when a provider is picked
     * from the list.
     */
    HashMap<String, Boolean> browsePlansAvailableMap = new HashMap<>();
    SearchableListDialog dialogFragment;
    CustomTextInputLayout mobileInputLayout, serviceProviderInputLayout, regionInputLayout, amountInputLayout;
    LinearLayout prepaidLayout, providerDetailsLayout, noteLineLayout;
    CustomTextView noteLineText;
    ProgressBar loadingProgressBar;
    CustomEditText mobileNumberEdit, serviceProviderEdit, regionEdit, amountEdit;
    CustomAppCompatButton browsePlansButton, proceedButton;
    RecyclerView recentsRecyclerView;
    LinearLayout mainLayout;
    View dividerView;
    /**
     * Request code for the plans screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 230;
    RechargeTransactions lastTransaction = null;
    ServiceProviderDetails selectedServiceProvider = null;
    /**
     * Inclusive amount limits passed to validateAmount by the proceed button.
     */
    Double minAmount = 1.0;
    Double maxAmount = 100000.0;
    /**
     * Set by an MNP result of "Other networks" and cleared after the next provider pick.
     */
    boolean isOtherNetwork = false;

    boolean selectedBrowsePlansAvailable = false;
    /**
     * PICK_CONTACT marks the system contact picker result; MY_PERMISSIONS_REQUEST_PHONE_STATE
     * marks results handed to PermissionHelper.
     */
    private static final int PICK_CONTACT = 2222, MY_PERMISSIONS_REQUEST_PHONE_STATE = 2;

    /**
     * Set from the isRepeat flag of a recent-transaction click and consumed by the next
     * 10-character edit of the number field.
     */
    boolean skipMnpLookup = false;
    /**
     * Keys of each plan map sent to the plans screen; their mixed casing must match what that
     * screen reads.
     */
    private static final String AMOUNT = "Amount";
    private static final String PLANNAME = "planName";
    private static final String TALKTIME = "Talktime";
    private static final String VALIDITY = "Validity";
    private static final String DESCRIPTION = "Description";
    private static final String LOCATIONNAME = "locationName";
    private static final String SERVICEPROVIDER = "ServiceProviderName";
}
