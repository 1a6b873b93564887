/*
 * Runs a prepaid mobile recharge screen for an agent wallet. On load it reads the provider list
 * stored under SERVICE_KEY in the static data; when that entry is missing, it asks the server for
 * it through Get_MasterTableData. It then fills the provider maps and the sorted provider list and
 * loads the recent transactions strip. Typing a valid 10-digit number starts a number-portability
 * lookup that fills operator, circle and biller key, and the searchable dialogs (codes 10 and 11)
 * return choices through onFinishText. Proceed validates the fields, builds the parameter arrays
 * in getData, checks balance and TPIN, sends the payment, and on success sends a receipt e-mail
 * request.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankAdapters.YBRepeatBillTransactionAdapter;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel.YBRechargeTransactions;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel.YesBankObject;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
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

public class YesBankMNPPrepaidRecharge extends BaseActivity implements SearchableListDialog.OnTextSelectedListener, YBRepeatBillTransactionAdapter.onRepeatButtonClickListener {
    /**
     * Parsed from the matched provider's BBPSData in getData; each entry's param name becomes one
     * item of optional1, in list order.
     */
    ArrayList<YesBankObject> YesbankArrList;
    CustomAppCompatButton btn_Rech_Proceed;
    CoordinatorLayout coordinatorlayout1;
    CustomAppCompatButton tv_browsePlans;
    LinearLayout llnoteline1;
    CustomTextView noteline1;
    /**
     * Request code used when the print-receipt action has to ask for external storage write
     * permission.
     */
    private static final int STORAGE_CODE = 1000;
    String PhoneNum = "";
    /**
     * Request code for the contact picker started from the contact icon; the result is handled in
     * onActivityResult.
     */
    private static final int CONTACT_REQUEST = 2222;
    public static final int REQUEST_READ_CONTACTS = 79;
    SearchableListDialog customView;
    /**
     * Filled only from a successful portability lookup response; currentOperator also decides the
     * amount-field lock and the "Other networks" branch.
     */
    String currentOperator = "", currentLocation = "";
    String currentOptBillerId = "";
    View divider;
    /**
     * Set inside getData from the mobile field and sent as Account_num in the payment request, so
     * getData must run before createBA_QuickPayRequest; the proceed handler keeps that order.
     */
    String firstEditTextValueAsAccountNum = "";
    String selectedServiceProviderName = "", selectedServiceProviderKey = "";
    /**
     * Set when a provider is picked in the dialog, by reverse lookup of the picked text in
     * SPhashMap.
     */
    String finalreq_SpKey = "", finalreq_ServiceProviderName = "";
    ImageView Imgcontact1;
    /**
     * optional1 and optional2 hold JSON array strings of parameter names and values. They are
     * assigned in getData and again in the proceed handler from the split result.
     */
    String YBBPData = "", optional1 = "", optional2 = "";
    /**
     * Set from the tapped transaction on a repeat click, together with ybrepeatTrans.
     */
    String RechargeTrxnOrderId = "";

    RecyclerView recyclerView_recents;
    YBRechargeTransactions ybrepeatTrans = null;
    TextView textViewHeader;

    CustomEditText etentermonbilenumber, etenterserviceprovider, etenterregion, recharge_Amount;
    CustomTextInputLayout input_layout_enter_mobile_number, input_layout_enter_Service_provider, input_layout_enter_region, input_layout_recharge_Amount;
    View verticalLine;
    /**
     * Maps a provider Value (the biller key) to its display Text. Several loaders replace the
     * whole map rather than adding to it, so the last loader to finish decides its content.
     */
    HashMap<String, String> SPhashMap = new HashMap<>();
    /**
     * Keyed by display Text, not by biller key, and holds whether browse plans is offered for that
     * provider; a missing flag is stored as false.
     */
    HashMap<String, Boolean> SPAvailability = new HashMap<>();
    /**
     * Provider objects kept only for YB or Department integration, sorted with
     * ServiceProviderDetails.comparator, and passed to the provider dialog and to getData.
     */
    ArrayList<ServiceProviderDetails> ybproviderDetails = new ArrayList<>();
    /**
     * Scratch list that getData clears and refills with the providers whose Value matches the
     * selected key.
     */
    ArrayList<ServiceProviderDetails> mybproviderDetails = new ArrayList<>();
    boolean isAvailability = false;
    /**
     * Only the provider dialog path in onFinishText assigns this. When it is set, its bill
     * validation flag replaces the one returned by getData at proceed time.
     */
    ServiceProviderDetails userSelectedServiceProviderDetails = null;

    @Override
    public int getView() {
        return R.layout.activity_yes_bank_mnpprepaid_recharge;
    }

    @Override
    public void activityLoaded() {

        // The contacts permission is requested up front so the picker result can be read.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestReadContactsPermission();
        }
        // Installs a VM policy built with no detections or penalties, which replaces any VM policy
        // set earlier in the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        getServiceProvider(SERVICE_KEY);
        btnSelectServiceProvider();

        // All four fields share MyTextWatcher, which clears that field's error on each edit; only
        // the mobile field's watcher also starts the portability lookup.
        etentermonbilenumber.addTextChangedListener(new MyTextWatcher(etentermonbilenumber));
        etenterserviceprovider.addTextChangedListener(new MyTextWatcher(etenterserviceprovider));
        etenterregion.addTextChangedListener(new MyTextWatcher(etenterregion));
        recharge_Amount.addTextChangedListener(new MyTextWatcher(recharge_Amount));

        tv_browsePlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Browse plans needs a valid number, and it sends the biller key and circle chosen
                // so far, from the lookup or the dialogs.
                if (validateMobile()) {
                    getBrowsePlans();
                } else {
                    Toast.makeText(YesBankMNPPrepaidRecharge.this, getAppropriateLangText("valid_mobile_text"), Toast.LENGTH_LONG).show();
                }

            }

        });

        // Tapping the provider field opens the searchable dialog with request code 10, answered in
        // onFinishText.
        etenterserviceprovider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_layout_enter_Service_provider.setErrorEnabled(false);
                getshowServiceProvider();
            }
        });

        // Tapping the region field opens the circle dialog with request code 11.
        etenterregion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_layout_enter_region.setErrorEnabled(false);
                getCircleList();
            }
        });
        btn_Rech_Proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validators run in screen order and stop at the first failure, so only that field
                // gets an error and focus.
                if (!validateMobile())
                    return;
                if (!validateServiceProvider())
                    return;
                if (!validateCircle())
                    return;
                // The bounds are inclusive: with 1.0 and 100000.0, an amount of 1 or 100000 passes
                // and 0.5 fails.
                if (!validateAmount(minAmount, maxAmount))
                    return;

                // getData returns "names-values-flag", or an empty string on any failure. An empty
                // string splits into a single piece, so it reaches the "service not available"
                // alert.
                String spKey = gv.getSelectedSpKey();
                String billData = getData(spKey);
                String billValidationOptionalValue = "";
                String[] listData = billData.split("-");
                if (listData.length < 3) {
                    pop.showAlertDialog(YesBankMNPPrepaidRecharge.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                    return;
                }
                // The loop body writes the same three slots each pass, so afterwards optional1,
                // optional2 and billValidationOptionalValue hold the first three pieces of the
                // split.
                for (int i = 0; i < listData.length; i++) {
                    optional1 = listData[0];
                    optional2 = listData[1];
                    billValidationOptionalValue = listData[2];
                }
                // The payload is a fixed, empty amountTags element in Base64. With Base64.DEFAULT
                // the encoded text ends in a newline.
                String optional8DataValue = "";
                try {
                    optional8DataValue = Base64.encodeToString("<amountTags></amountTags>".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                } catch (Exception e) {
                    optional8DataValue = "";
                }
                // A provider picked in the dialog overrides the validation flag taken from
                // getData, and a null flag becomes an empty string.
                if (userSelectedServiceProviderDetails != null) {
                    billValidationOptionalValue = userSelectedServiceProviderDetails.getBillerSupportBillValidation();
                    if (billValidationOptionalValue == null)
                        billValidationOptionalValue = "";
                }
                // In createBA_QuickPayRequest these arrive as Optional1, Optional2, Optional3
                // ("true"), SpKey, Optional5 (the Base64 payload) and Optional6 (the validation
                // flag).
                checkBalanceTPINAndMakePayment(optional1, optional2, "true", gv.getSelectedSpKey(), false, optional8DataValue, billValidationOptionalValue, false);

            }
        });
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public void findViews() {
        // Binds every view this screen uses.
        recyclerView_recents = findViewById(R.id.recyclerView_recents);
        textViewHeader = findViewById(R.id.header);
        verticalLine = findViewById(R.id.verticalLine);
        Imgcontact1 = findViewById(R.id.Imgcontact1);
        input_layout_enter_mobile_number = findViewById(R.id.input_layout_enter_mobile_number);
        input_layout_enter_Service_provider = findViewById(R.id.input_layout_enter_Service_provider);
        input_layout_enter_region = findViewById(R.id.input_layout_enter_region);
        input_layout_recharge_Amount = findViewById(R.id.input_layout_recharge_Amount);

        etentermonbilenumber = findViewById(R.id.etentermonbilenumber);
        etenterserviceprovider = findViewById(R.id.etenterserviceprovider);
        etenterregion = findViewById(R.id.etenterregion);
        recharge_Amount = findViewById(R.id.recharge_Amount);
        tv_browsePlans = findViewById(R.id.tv_browsePlans);
        btn_Rech_Proceed = findViewById(R.id.btn_Rech_Proceed);
        coordinatorlayout1 = findViewById(R.id.coordinatorlayout1);
        divider = findViewById(R.id.divider);
        llnoteline1 = findViewById(R.id.llnoteline1);
        noteline1 = findViewById(R.id.noteline1);
        // SERVICE_KEY and PageTitle come from the launching intent, and activityLoaded uses
        // SERVICE_KEY for both provider loads, so these extras must be read first. Any failure
        // here, such as a missing action bar, is only logged.
        try {
            Intent intent = getIntent();
            if (intent != null) {

                SERVICE_KEY = intent.getStringExtra("SERVICE_KEY");
                PageTitle = intent.getStringExtra("PageTitle");

                ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(PageTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the system contact picker filtered to phone entries; the chosen contact is
        // resolved under CONTACT_REQUEST in onActivityResult.
        Imgcontact1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                in.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(in, CONTACT_REQUEST);
            }
        });
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // Returns null; the action bar title is set from the PageTitle extra in findViews instead.
        return null;
    }

    private String PageTitle = "";
    private String SERVICE_KEY = "";

    /**
     * Default amount bounds passed to validateAmount by the proceed handler.
     */
    Double minAmount = 1.0;
    Double maxAmount = 100000.0;
    /**
     * Set when the lookup reports "Other networks". After a provider is then picked, onFinishText
     * opens the circle dialog and clears this flag.
     */
    boolean isOtheroperator = false;

    /**
     * Asks for READ_CONTACTS only when no rationale is due. When the system says a rationale
     * should be shown, this method does nothing.
     */
    protected void requestReadContactsPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_CONTACTS},
                    REQUEST_READ_CONTACTS);
        }
    }

    /**
     * Sends a BA_MNP_Plans request for the entered number. The reply decides the operator, circle
     * and biller key that the rest of the flow uses.
     */
    public void mnpService(String str) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "BA_MNP_Plans");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", str));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalrequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalrequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalrequest, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject jresponse;
                String msg;
                try {
                    jresponse = new JSONObject(response);
                    // A four-character response code counts as success here; any other length
                    // shows the server Message and disables browse plans.
                    if (responseCode.length() == 4) {
                        currentOperator = jresponse.getString("currentOperator");
                        currentLocation = jresponse.getString("currentLocation");
                        currentOptBillerId = jresponse.getString("currentOptBillerId");
                        // The looked-up biller id goes to setSelectedSpKey, which the proceed and
                        // browse plans handlers read back through getSelectedSpKey, unless the
                        // provider dialog later replaces it.
                        gv.setSelectedSpKey(currentOptBillerId);
                        etenterserviceprovider.setText(currentOperator);
                        etenterregion.setText(currentLocation);
                        gv.setSelectedCircle(currentLocation);
                        makeAmountNoneditable(currentOperator);
                        tv_browsePlans.setEnabled(true);
                        // For a number on an unlisted network, the provider dialog opens at once
                        // so the user can choose; the circle dialog follows in onFinishText.
                        if (currentOperator.equalsIgnoreCase("Other networks")) {
                            isOtheroperator = true;
                            getshowServiceProvider();
                        } else {
                            isOtheroperator = false;
                        }
                    } else if (responseCode.length() != 4) {
                        msg = jresponse.getString("Message");
                        tv_browsePlans.setEnabled(false);
                        pop.showAlertDialog(YesBankMNPPrepaidRecharge.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The String switch is exact and case-sensitive: "MTNL", "MTNL Delhi", "MTNL Mumbai" and
     * "BSNL" lock the amount field and show the note, while "bsnl" or any other name unlocks it
     * and hides the note.
     */
    public void makeAmountNoneditable(String currentOperator) {
        switch (currentOperator) {

            case "MTNL":
                recharge_Amount.setEnabled(false);
                llnoteline1.setVisibility(View.VISIBLE);
                noteline1.setText(getAppropriateLangText("notelineforbsnl", currentOperator));
                break;

            case "MTNL Delhi":
                recharge_Amount.setEnabled(false);
                llnoteline1.setVisibility(View.VISIBLE);
                noteline1.setText(getAppropriateLangText("notelineforbsnl", currentOperator));
                break;

            case "MTNL Mumbai":
                recharge_Amount.setEnabled(false);
                llnoteline1.setVisibility(View.VISIBLE);
                noteline1.setText(getAppropriateLangText("notelineforbsnl", currentOperator));
                break;
            case "BSNL":
                recharge_Amount.setEnabled(false);
                llnoteline1.setVisibility(View.VISIBLE);
                noteline1.setText(getAppropriateLangText("notelineforbsnl", currentOperator));
                break;
            default:
                recharge_Amount.setEnabled(true);
                llnoteline1.setVisibility(View.GONE);
                noteline1.setText("");

        }

    }

    /**
     * Fails only when the trimmed provider text is empty; a value typed or set from any source
     * passes.
     */
    public boolean validateServiceProvider() {
        if (pop.getTrimmedEditText(etenterserviceprovider).isEmpty()) {
            input_layout_enter_Service_provider.setError(getAppropriateLangText("enterserviceprovider"));
            etenterserviceprovider.requestFocus();

            return false;
        } else {
            input_layout_enter_Service_provider.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Fails only when the trimmed region text is empty.
     */
    public boolean validateCircle() {
        if (pop.getTrimmedEditText(etenterregion).isEmpty()) {
            input_layout_enter_region.setError(getAppropriateLangText("entercircle"));
            etenterregion.requestFocus();
            return false;

        } else
            input_layout_enter_region.setErrorEnabled(false);
        return true;
    }

    /**
     * Parsing comes first, so empty or unparsable text gets the "enter amount" error. A parsed
     * value outside the inclusive min–max range gets the min/max message, formatted with formater.
     */
    public boolean validateAmount(Double min_Amount, Double max_Amount) {
        String amount = recharge_Amount.getText().toString();
        double etAmount;
        try {
            etAmount = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            input_layout_recharge_Amount.setError(getAppropriateLangText("plEnterAmount"));
            recharge_Amount.requestFocus();


            return false;
        }
        if (recharge_Amount.getText().toString().isEmpty()) {
            input_layout_recharge_Amount.setError(getAppropriateLangText("plEnterAmount"));
            recharge_Amount.requestFocus();

            return false;
        } else if (!(etAmount < min_Amount) && !(etAmount > max_Amount)) {
            input_layout_recharge_Amount.setErrorEnabled(false);
            return true;
        } else {
            input_layout_recharge_Amount.setError(getAppropriateLangText("minMaxAmount", "" + formater.format(min_Amount), "" + formater.format(max_Amount)));
            recharge_Amount.requestFocus();

            return false;
        }
    }

    /**
     * Needs exactly 10 characters after trimming, starting with 6, 7, 8 or 9: "9123456789" passes,
     * while "5123456789" and a 9-digit number fail with the same message.
     */
    public boolean validateMobile() {
        String etInput = pop.getTrimmedEditText(etentermonbilenumber);
        if (etInput.length() == 10) {
            if (etInput.matches("^[6789]\\d{9}$")) {
                input_layout_enter_mobile_number.setErrorEnabled(false);
                return true;
            } else {
                input_layout_enter_mobile_number.setError(getAppropriateLangText("valid_mobile_text"));
                etentermonbilenumber.requestFocus();

                return false;
            }

        } else {
            input_layout_enter_mobile_number.setError(getAppropriateLangText("valid_mobile_text"));
            etentermonbilenumber.requestFocus();
            return false;
        }
    }

    /**
     * Sends BA_browsing_Plans with the agent's own mobile number, not the entered one, plus the
     * selected biller key and circle. On success it groups the returned plans by planName and
     * opens the plan browser with request code 230.
     */
    public void getBrowsePlans() {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "BA_browsing_Plans");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element spkey = doc.createElement("spkey");
        spkey.appendChild(doc.createTextNode(gv.getSelectedSpKey()));
        TA.appendChild(spkey);

        Element circle = doc.createElement("circle");
        circle.appendChild(doc.createTextNode(gv.getSelectedCircle()));
        TA.appendChild(circle);

        String normalrequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalrequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalrequest, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject jresponse;
                String msg;
                try {
                    jresponse = new JSONObject(response);
                    msg = jresponse.getString("Message");
                    if (processType == 0) {
                        gv.setBrowsePlansLoaded(true);
                        JSONArray pLArr = (JSONArray) jresponse.get("Browsing_plans");
                        HashMap<String, List<HashMap<String, String>>> hashMap = new HashMap<>();
                        try {
                            // LinkedHashSet keeps the first-seen order of plan names and drops
                            // repeats, so each category appears once, in server order.
                            Set<String> uniquePlaNames = new LinkedHashSet<>();

                            for (int Ilp = 0; Ilp < pLArr.length(); Ilp++) {
                                JSONObject lp = (JSONObject) pLArr.get(Ilp);
                                String planName = (String) lp.get("planName");
                                uniquePlaNames.add(planName);
                            }

                            // Each category rescans every plan and keeps those whose planName
                            // matches it, ignoring case. Plans [Topup A, Data B, Topup C] become
                            // Topup → [A, C] and Data → [B].
                            for (String planValue : uniquePlaNames) {
                                List<HashMap<String, String>> plans = new ArrayList<>();
                                for (int i = 0; i < pLArr.length(); i++) {
                                    JSONObject lp = (JSONObject) pLArr.get(i);
                                    String amount = "" + lp.getString("amount");
                                    String description = lp.getString("description");
                                    String locationName = lp.getString("locationName");
                                    String planName = lp.getString("planName");
                                    String serviceProviderName = lp.getString("serviceProviderName");
                                    String talktime = lp.getString("talktime") + "";
                                    String validity = lp.getString("validity");

                                    HashMap<String, String> plansMap = new HashMap<String, String>();
                                    plansMap.put("Amount", amount);
                                    plansMap.put("Description", description);
                                    plansMap.put("locationName", locationName);
                                    plansMap.put("planName", planName);
                                    plansMap.put("ServiceProviderName", serviceProviderName);
                                    plansMap.put("Talktime", talktime);
                                    plansMap.put("Validity", validity);
                                    if (planValue.equalsIgnoreCase(planName))
                                        plans.add(plansMap);
                                }
                                hashMap.put(planValue, plans);

                            }

                            // The grouped map goes through a Bundle as a Serializable. The chosen
                            // amount and recharge type come back as param_result1 and
                            // param_result2 in onActivityResult.
                            Intent Quickpay_intent = new Intent(YesBankMNPPrepaidRecharge.this, YesBankBrowsePlans.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("HashMap", hashMap);
                            Quickpay_intent.putExtras(bundle);

                            startActivityForResult(Quickpay_intent, 230);
                        } catch (Exception e) {
                            pop.showAlertDialog(YesBankMNPPrepaidRecharge.this, pop.getLangText("oops", YesBankMNPPrepaidRecharge.this), pop.getLangText("noPlansAvail", YesBankMNPPrepaidRecharge.this));
                        }
                    } else {
                        pop.showAlertDialog(YesBankMNPPrepaidRecharge.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(YesBankMNPPrepaidRecharge.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Opens the circle dialog with no arguments; its choice returns through onFinishText with code
     * 11.
     */
    public void getCircleList() {
        customView = new SearchableListDialog(11);
        customView.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Opens the provider dialog with the current ybproviderDetails. Before either provider loader
     * has filled the list, that is the empty list set at construction.
     */
    public void getshowServiceProvider() {
        customView = new SearchableListDialog(10);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Recharge", ybproviderDetails);
        customView.setArguments(bundle);
        customView.show(getSupportFragmentManager(), "fragment");

    }

    /**
     * Builds the parameter arrays that are sent as Optional1 and Optional2. The first parameter
     * always takes the mobile number, one named "Recharge Type" (any case) takes getRechargeType,
     * and every other parameter takes the region text. For params [Mobile Number, Recharge Type,
     * Circle], 9000000000, Topup and Delhi, the result is ["Mobile Number","Recharge
     * Type","Circle"]-["9000000000","Topup","Delhi"]-flag. When no provider matches the key,
     * get(0) throws and the method returns an empty string.
     */
    private String getData(String key) {
        try {
            // Keeps providers whose Value equals the SpKey, ignoring case, and puts them in
            // mybproviderDetails in place of its earlier contents. The first entry of that list
            // supplies the BBPS parameter list and the bill validation flag.
            ArrayList<ServiceProviderDetails> filteredList = (ArrayList<ServiceProviderDetails>) ybproviderDetails.stream().filter(data -> data.getValue().equalsIgnoreCase(key)).collect(Collectors.toList());
            mybproviderDetails.clear();
            mybproviderDetails.addAll(filteredList);
            if (mybproviderDetails.size() >= 0) {
                String mBillerSupportBillValidation = mybproviderDetails.get(0).getBillerSupportBillValidation();
                YBBPData = mybproviderDetails.get(0).getBBPSData();
                JSONArray mJsonArray = new JSONArray(YBBPData);
                Type mType = new TypeToken<ArrayList<YesBankObject>>() {
                }.getType();
                Gson gson = new Gson();
                YesbankArrList = gson.fromJson(mJsonArray.toString(), mType);
                StringBuilder paramNames = new StringBuilder();
                StringBuilder paramValues = new StringBuilder();
                for (int i = 0; i < YesbankArrList.size(); i++) {
                    if (i == 0) {
                        // Captures the entered number for the Account_num element of the payment
                        // request.
                        firstEditTextValueAsAccountNum = pop.getTrimmedEditText(etentermonbilenumber);
                        paramNames.append("\"" + YesbankArrList.get(i).getParamName() + "\"");
                        paramValues.append("\"" + pop.getTrimmedEditText(etentermonbilenumber) + "\"");
                    } else {
                        paramNames.append(",");
                        paramNames.append("\"" + YesbankArrList.get(i).getParamName() + "\"");
                        if (YesbankArrList.get(i).getParamName().equalsIgnoreCase("Recharge Type")) {
                            paramValues.append(",");
                            paramValues.append("\"" + gv.getRechargeType() + "\"");
                        } else {
                            paramValues.append(",");
                            paramValues.append("\"" + pop.getTrimmedEditText(etenterregion) + "\"");
                        }
                    }
                }
                optional1 = "[" + paramNames + "]";
                optional2 = "[" + paramValues + "]";
                return optional1 + "-" + optional2 + "-" + mBillerSupportBillValidation;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Handles the plan browser result (code 230) and the contact picker result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 230:
                if (resultCode == RESULT_OK) {
                    try {
                        Bundle bd = data.getExtras();
                        String browsplansAmount = bd.getString("param_result1");
                        String browsPlansrechargetype = bd.getString("param_result2");

                        recharge_Amount.setText(browsplansAmount);
                        // The recharge type is cut to at most 9 characters: "Full Talktime"
                        // becomes "Full Talk", and "Topup" is kept as it is.
                        if (browsPlansrechargetype.length() > 9) {
                            String resultWithFirst9Chars = browsPlansrechargetype.substring(0, 9);
                            gv.setRechargeType(resultWithFirst9Chars);
                        } else
                            gv.setRechargeType(browsPlansrechargetype);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // resultCode is not checked here, so a cancelled pick gives null data; the exception
            // that follows is caught and only logged.
            case CONTACT_REQUEST:
                try {
                    Cursor cursored = this.managedQuery(data.getData(), null, null, null, null);
                    if (cursored.moveToFirst()) {
                        String id = cursored.getString(cursored.getColumnIndex(ContactsContract.Contacts._ID));
                        PhoneNum = pop.lookupContactMobile(id, this);
                        // lookupContactMobile's "0" and "1" results are treated as "no valid
                        // number" and "no contacts permission", and the field is cleared for both.
                        // Any other result is set as the number.
                        if (PhoneNum.equalsIgnoreCase("0")) {
                            pop.showAlertDialog(this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                            etentermonbilenumber.setText("");

                        } else if (PhoneNum.equalsIgnoreCase("1")) {
                            pop.showAlertDialog(this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                            etentermonbilenumber.setText("");
                        } else {
                            // Setting the text fires MyTextWatcher, so a valid 10-digit contact
                            // number starts the portability lookup at once.
                            etentermonbilenumber.setText(PhoneNum);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * Keeps entries whose Integration is YB or Department, ignoring case, and builds both a
     * Value→Text map and an array of the same entries for getSPHashMapList. Any exception, such as
     * an entry without Integration, ends processing with nothing applied.
     */
    private void handleServiceProviderData(JSONArray mJsonArray) {
        HashMap<String, String> hashMaplist = new HashMap<>();
        JSONArray filterBillerProvider = new JSONArray();
        try {
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject lp = (JSONObject) mJsonArray.get(i);
                String title = lp.get("Value") + "";
                String serviceProvider = (String) lp.get("Text");
                String integrationKey = (String) lp.get("Integration");
                if (integrationKey.equalsIgnoreCase("YB") || integrationKey.equalsIgnoreCase("Department")) {
                    hashMaplist.put(title, serviceProvider);
                    filterBillerProvider.put(mJsonArray.get(i));
                }
            }
            getSPHashMapList(hashMaplist, filterBillerProvider);
        } catch (Exception e) {

        }
    }

    /**
     * Receives the choice from the searchable dialogs: code 10 for provider, code 11 for circle.
     */
    @Override
    public void onFinishText(String retrievedValue, int REQUEST_CODE, int Position) {
        switch (REQUEST_CODE) {
            case 10:
                etenterserviceprovider.setText(retrievedValue);
                // A reverse lookup from display text to key: if two keys share the same text, the
                // last one in iteration order wins. If none match, finalreq_SpKey keeps its
                // previous value.
                for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {
                    if (retrievedValue.equals(entry.getValue())) {
                        finalreq_SpKey = entry.getKey();
                        gv.setSelectedSpKey(finalreq_SpKey);
                        finalreq_ServiceProviderName = entry.getValue();
                    }
                }
                for (Map.Entry<String, Boolean> entry : SPAvailability.entrySet()) {
                    if (retrievedValue.equals(entry.getKey())) {
                        isAvailability = entry.getValue();
                        gv.setBrowsePlansAvailable(isAvailability);
                    }
                }
                // The provider object is chosen by the key found above, ignoring case, and later
                // drives the bill validation flag at proceed time.
                for (ServiceProviderDetails serviceProvider : ybproviderDetails) {
                    if (serviceProvider.getValue().equalsIgnoreCase(finalreq_SpKey))
                        userSelectedServiceProviderDetails = serviceProvider;
                }
                // The picked text is checked against the same operator names as the lookup result,
                // so choosing "BSNL" here also locks the amount field.
                makeAmountNoneditable(retrievedValue);
                if (isOtheroperator) {
                    getCircleList();
                    isOtheroperator = false;
                }
                break;
            case 11:
                // The field shows the display name, while the matching key from the circle list is
                // passed to setSelectedCircle. If the name is not found, the earlier circle stays.
                etenterregion.setText(retrievedValue);
                ArrayList<HashMap<String, String>> BillavenuesCircleList = getStaticDataBaseContent().getBillavenues_CircleList();
                for (HashMap<String, String> item : BillavenuesCircleList) {
                    for (Map.Entry<String, String> entry : item.entrySet()) {
                        if (retrievedValue.equals(entry.getValue())) {
                            gv.setSelectedCircle(entry.getKey());
                        }
                    }
                }

                break;
        }
    }

    /**
     * Reports the pause, then dismisses sa when it is not null; onStop repeats the dismissal.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
    }

    /**
     * A stored entry longer than one character is parsed into ybproviderDetails. A shorter entry,
     * a missing key or bad JSON falls back to a Get_MasterTableData request through
     * switchToServiceRequestHandling.
     */
    public void btnSelectServiceProvider() {
        String data = "";
        try {
            data = getStaticDataBaseContent().getCustomerDetails().getString(SERVICE_KEY);
            if (data.length() > 1) {
                JSONArray jsonArray = new JSONArray(data);
                handleServiceProviderData(jsonArray);
            } else {
                switchToServiceRequestHandling();
            }
        } catch (Exception e) {
            switchToServiceRequestHandling();
        }
    }

    /**
     * Reads the same stored entry as btnSelectServiceProvider, but fills SPhashMap and
     * SPAvailability and then loads recent transactions. When the entry is missing, this method
     * and btnSelectServiceProvider each send their own Get_MasterTableData request.
     */
    public void getServiceProvider(String SERVICE_KEY) {
        String data = "";
        try {
            data = getStaticDataBaseContent().getCustomerDetails().getString(SERVICE_KEY);
            if (data != null && data.length() > 1) {
                JSONArray jsonArray = new JSONArray(data);
                SPhashMap = new HashMap<>();
                SPAvailability = new HashMap<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject lp = (JSONObject) jsonArray.get(i);
                    String title = lp.get("Value") + "";
                    String serviceProvider = (String) lp.get("Text");
                    boolean isBrowsePlansAvailable = false;
                    try {
                        // A missing or non-boolean IsBrowsePlansAvailable leaves the flag false
                        // for that provider.
                        isBrowsePlansAvailable = lp.getBoolean("IsBrowsePlansAvailable");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String integrationKey = (String) lp.get("Integration");
                    if (integrationKey.equalsIgnoreCase("YB") || integrationKey.equalsIgnoreCase("Department")) {
                        SPhashMap.put(title, serviceProvider);
                        SPAvailability.put(serviceProvider, isBrowsePlansAvailable);
                    }
                }
                getRecentStatements(SERVICE_KEY);
            } else {
                handleServiceRequestHandling(SERVICE_KEY);
            }
        } catch (Exception e) {
            handleServiceRequestHandling(SERVICE_KEY);
        }
    }

    /**
     * Replaces SPhashMap with the given map, turns the JSON array into ServiceProviderDetails
     * objects with Gson, and sorts them for the provider dialog.
     */
    public void getSPHashMapList(HashMap<String, String> hashmap, JSONArray JsonArray) {
        this.SPhashMap = hashmap;
        Type mType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        Gson gson = new Gson();
        ybproviderDetails = gson.fromJson(JsonArray.toString(), mType);
        Collections.sort(ybproviderDetails, ServiceProviderDetails.comparator);
    }

    /**
     * Sends GetRecentTransactions for the given statement key. Response code "2920" fills the
     * horizontal recent list, a code of five or more characters hides it, and any other code
     * leaves the views unchanged.
     */
    public void getRecentStatements(String Statement) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetRecentTransactions");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element ele_Statement = doc.createElement("Statement");
        ele_Statement.appendChild(doc.createTextNode(Statement));
        TA.appendChild(ele_Statement);
        String normalrequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalrequest);
        VolleyCallBackRequestNew volleyCallBackRequest = new VolleyCallBackRequestNew(finalRequest, normalrequest, this, R.id.progressBar, "recent_recharge");
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject jresponse;

                try {
                    if (responseCode.equals("2920")) {
                        textViewHeader.setVisibility(View.GONE);
                        textViewHeader.setText("Recent Transactions");
                        recyclerView_recents.setVisibility(View.VISIBLE);
                        jresponse = new JSONObject(response);
                        final GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        final Gson gson = gsonBuilder.create();

                        JSONArray mJsonArray = (JSONArray) jresponse.get("GetRecentTRXNs");
                        //define a new type of list
                        Type mType = new TypeToken<ArrayList<YBRechargeTransactions>>() {
                        }.getType();
                        // serializeNulls affects only serialization; here Gson just reads the
                        // array, and fields absent from the JSON stay null.
                        ArrayList<YBRechargeTransactions> mList = gson.fromJson(mJsonArray.toString(), mType);

                        // Passing this activity as the listener routes the adapter's button taps
                        // to onRepeatButtonClicked.
                        YBRepeatBillTransactionAdapter mAdapter = new YBRepeatBillTransactionAdapter(mList, YesBankMNPPrepaidRecharge.this, "Order ID.", true);
                        recyclerView_recents.setVisibility(View.VISIBLE);
                        // reverseLayout true lays the list out from the far end, so the first
                        // transaction sits at the right edge.
                        recyclerView_recents.setLayoutManager(new LinearLayoutManager(YesBankMNPPrepaidRecharge.this, LinearLayoutManager.HORIZONTAL, true));
                        recyclerView_recents.setAdapter(mAdapter);
                        // The divider is shown if any transaction has YB integration and hidden
                        // otherwise; an empty list leaves it as it was.
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getIntegration().equalsIgnoreCase("YB")) {
                                divider.setVisibility(View.VISIBLE);
                                break;
                            } else {
                                divider.setVisibility(View.GONE);
                            }
                        }

                    } else if (responseCode.length() >= 5) {
                        textViewHeader.setVisibility(View.GONE);
                        textViewHeader.setText("No Recent Transactions Found Here");
                        recyclerView_recents.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Collects the payment reply fields into a "Label :value|$|" text, encodes it in Base64 and
     * hands it, with a subject line, to callBalanceAndSendEmailToUser. JSONObject.getString throws
     * on a missing key instead of returning null, so each field sits in its own try and a missing
     * one becomes an empty string without affecting the others.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject jresponse, String msg) {
        String responseReason = "", payTransactionID = "", approvalRefNumber = "", txnRespType = "", custConvFee = "", respAmount = "", respBillDate = "", respBillNumber = "", respBillPeriod = "", respCustomerName = "", respDueDate = "", smsTemplates = "", orderid = "";
        try {
            if (jresponse.getString("responseReason") != null)
                responseReason = jresponse.getString("responseReason");
            else
                responseReason = "";
        } catch (Exception e) {
            responseReason = "";
        }
        try {
            if (jresponse.getString("txnRefId") != null)
                payTransactionID = jresponse.getString("txnRefId");
            else
                payTransactionID = "";
        } catch (Exception e) {
            payTransactionID = "";
        }
        try {
            if (jresponse.getString("approvalRefNumber") != null)
                approvalRefNumber = jresponse.getString("approvalRefNumber");
            else
                approvalRefNumber = "";
        } catch (Exception e) {
            approvalRefNumber = "";
        }

        try {
            if (jresponse.getString("txnRespType") != null)
                txnRespType = jresponse.getString("txnRespType");


        } catch (Exception e) {
        }
        try {
            if (jresponse.getString("CustConvFee") != null)
                custConvFee = jresponse.getString("CustConvFee");
            else
                custConvFee = "";
        } catch (Exception e) {
            custConvFee = "";
        }
        try {
            if (jresponse.getString("RespAmount") != null)
                respAmount = jresponse.getString("RespAmount");
            else
                respAmount = "";
        } catch (Exception e) {
            respAmount = "";
        }
        try {
            if (jresponse.getString("RespBillDate") != null)
                respBillDate = jresponse.getString("RespBillDate");
            else
                respBillDate = "";
        } catch (Exception e) {
            respBillDate = "";
        }
        try {
            if (jresponse.getString("RespBillNumber") != null)
                respBillNumber = jresponse.getString("RespBillNumber");
            else
                respBillNumber = "";
        } catch (Exception e) {
            respBillNumber = "";
        }
        try {
            if (jresponse.getString("RespBillPeriod") != null)
                respBillPeriod = jresponse.getString("RespBillPeriod");
            else
                respBillPeriod = "";
        } catch (Exception e) {
            respBillPeriod = "";
        }
        try {
            if (jresponse.getString("RespCustomerName") != null)
                respCustomerName = jresponse.getString("RespCustomerName");
            else
                respCustomerName = "";
        } catch (Exception e) {
            respCustomerName = "";
        }
        try {
            if (jresponse.getString("RespDueDate") != null)
                respDueDate = jresponse.getString("RespDueDate");
            else
                respDueDate = "";
        } catch (Exception e) {
            respDueDate = "";
        }
        try {
            if (jresponse.getString("SMSTemplate") != null)
                smsTemplates = jresponse.getString("SMSTemplate");


        } catch (Exception e) {
        }
        try {
            if (jresponse.getString("OrderId") != null)
                orderid = jresponse.getString("OrderId");
        } catch (Exception e) {
        }

        // The provider name in the subject comes from the provider field's text, and the biller
        // key from getSelectedSpKey.
        selectedServiceProviderKey = gv.getSelectedSpKey();
        selectedServiceProviderName = pop.getTrimmedEditText(etenterserviceprovider);
        String SUBJECT_LINE = getAppropriateLangText("app_name") + " : " +
                getAppropriateLangText("transactionDetailsOf") + " " + selectedServiceProviderName;

        // The transaction time is the device's local time when the reply arrives, not a time taken
        // from the server reply.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String formattedDate = simpleDateFormat.format(new Date());

        // "Bill Amount" and "Total Amount" are both filled from RespAmount.
        String transactionDetails = "Service Category :" +
                "Datacard Recharge" + "|$|" + "Transaction ID :" +
                payTransactionID + "|$|" + "Biller ID :" +
                selectedServiceProviderKey + "|$|" + "Biller Name :" +
                selectedServiceProviderName + "|$|" + "Customer Name:" +
                respCustomerName + "|$|" + "Customer Number :" +
                gv.getMobileNumber() + "|$|" + "Bill Date:" +
                respBillDate + "|$|" + "Bill Period:" +
                respBillPeriod + "|$|" + "Bill Number:" +
                respBillNumber + "|$|" + "Due Date:" +
                respDueDate + "|$|" + "Bill Amount:" +
                respAmount + "|$|" + "CCF + Tax(es):" +
                custConvFee + "|$|" + "Total Amount:" +
                respAmount + "|$|" + "Transaction Date and Time:" +
                formattedDate + "|$|" + "Initiating Channel:" +
                "Agent" + "|$|" + "Payment Mode:" +
                "Wallet" + "|$|" + "Approval Number:" +
                approvalRefNumber + "|$|" + "Transaction Status:" + responseReason;

        String ENCODED_MESSAGE = Base64.encodeToString(transactionDetails.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        callBalanceAndSendEmailToUser(orderid, "Datacard Recharge", msg, ENCODED_MESSAGE, SUBJECT_LINE);

    }

    /**
     * Sends BA_complaintRegistrationReq for an existing complaint id. A four-character response
     * code shows complaintStatus, a longer code shows the server Message, and a shorter code shows
     * nothing.
     */
    private void formFinalReportIssueAndSendToSwitch(String complaintId) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", complaintId));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalrequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalrequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalrequest, YesBankMNPPrepaidRecharge.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject jresponse = null;
                try {
                    jresponse = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        pop.showInfoDialog(YesBankMNPPrepaidRecharge.this, "Complaint Status : " + jresponse.getString("complaintStatus"));
                    } else if (responseCode.length() > 4) {
                        String msg = jresponse.getString("Message");
                        pop.showAlertDialog(YesBankMNPPrepaidRecharge.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    pop.showAlertDialog(YesBankMNPPrepaidRecharge.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Results for request code 2 go to PermissionHelper with the coordinator layout and the
     * CONTACTS label; every result is then passed to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == 2) {
            new PermissionHelper(YesBankMNPPrepaidRecharge.this).handlePermissionResult(YesBankMNPPrepaidRecharge.this, permissions, grantResults, coordinatorlayout1, "CONTACTS");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The adapter reports which action was tapped through position: 1 repeat, 2 print receipt, 3
     * report an issue, 4 complaint status.
     */
    @Override
    public void onRepeatButtonClicked(YBRechargeTransactions model, int position) {
        if (position == 1) {
            //repeat bill click

            for (Map.Entry<String, String> entry : SPhashMap.entrySet()) {

                // Runs only when the transaction's service provider equals a loaded biller key,
                // ignoring case; otherwise a repeat tap changes nothing.
                if ((model.getServiceProvider()).equalsIgnoreCase(entry.getKey())) {
                    RechargeTrxnOrderId = model.getOrderID();
                    ybrepeatTrans = model;
                    model.getIPOptional2();
                    try {
                        JSONArray optional2Array = new JSONArray(ybrepeatTrans.getIPOptional2());
                        // A three-item IPOptional2 holds number, recharge type and circle, and a
                        // two-item one holds number and circle. Other lengths leave the fields as
                        // they are, but the provider is still set below.
                        if (optional2Array.length() == 3) {
                            String payTransactionID = optional2Array.getString(0);
                            String recharge = optional2Array.getString(1);
                            String circle = optional2Array.getString(2);

                            // Setting the number fires MyTextWatcher, so a valid number starts a
                            // portability lookup. Its reply can later overwrite the provider,
                            // circle and biller key filled in here.
                            etentermonbilenumber.setText(payTransactionID);
                            recharge_Amount.setText(ybrepeatTrans.getAmount().toString());
                            etenterregion.setText(circle);
                            gv.setSelectedCircle(circle);
                            if (recharge.length() > 9) {
                                String resultWithFirst9Chars = recharge.substring(0, 8);
                                gv.setRechargeType(resultWithFirst9Chars);
                            } else
                                gv.setRechargeType(recharge);
                        } else if (optional2Array.length() == 2) {
                            String payTransactionID = optional2Array.getString(0);
                            String circle = optional2Array.getString(1);
                            etentermonbilenumber.setText(payTransactionID);
                            recharge_Amount.setText(ybrepeatTrans.getAmount().toString());
                            etenterregion.setText(circle);
                            gv.setSelectedCircle(circle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    etenterserviceprovider.setText(ybrepeatTrans.getDescription());
                    gv.setSelectedSpKey(entry.getKey());
                }
            }
        } else if (position == 2) {
            //printReceipt
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The runtime check runs from API 23 on; below 23 the receipt is
                // requested at once. When the permission is denied, it is requested and the
                // receipt is not fetched in this call.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(permissions, STORAGE_CODE);

                } else {
                    callEmailApiForPrintReceipt(model.getOrderID());
                }
            } else {
                callEmailApiForPrintReceipt(model.getOrderID());
            }
        } else if (position == 3) {
            //open Complaint Activity
            Intent complaintScreen = new Intent(YesBankMNPPrepaidRecharge.this, YesBankReportAnIssue.class);
            // The report-issue screen receives the transaction's IPOptional6 as its
            // transactionReference extra.
            complaintScreen.putExtra("transactionReference", model.getIPOptional6());
            startActivity(complaintScreen);
        } else if (position == 4) {
            //get complaint Status
            formFinalReportIssueAndSendToSwitch(model.getComplaintId());
        }
    }

    /**
     * Sends an eMail_API "Search" request for one order id with the agent's e-mail and blank
     * transaction fields; on success the raw reply goes to PDF conversion.
     */
    private void callEmailApiForPrintReceipt(String orderId) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "eMail_API");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Time = doc.createElement("OrderID");
        Time.appendChild(doc.createTextNode(orderId));
        TA.appendChild(Time);

        Element ele_Statement = doc.createElement("Trxn_category");
        ele_Statement.appendChild(doc.createTextNode(""));
        TA.appendChild(ele_Statement);

        Element ele_Statement1 = doc.createElement("Trxn_Status");
        ele_Statement1.appendChild(doc.createTextNode(""));
        TA.appendChild(ele_Statement1);

        Element ele_AchDetails = doc.createElement("Ach_Details");
        ele_AchDetails.appendChild(doc.createTextNode(""));
        TA.appendChild(ele_AchDetails);

        Element ele_TrxnDetails = doc.createElement("Trxn_Details");
        ele_TrxnDetails.appendChild(doc.createTextNode(""));
        TA.appendChild(ele_TrxnDetails);

        Element ele_TrxnSubject = doc.createElement("Trxn_Subject");
        ele_TrxnSubject.appendChild(doc.createTextNode(""));
        TA.appendChild(ele_TrxnSubject);

        Element ele_Email_ID = doc.createElement("email_ID");
        ele_Email_ID.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(ele_Email_ID);

        Element ele_Statement2 = doc.createElement("Statement");
        ele_Statement2.appendChild(doc.createTextNode("Search"));
        TA.appendChild(ele_Statement2);

        Element ele_Optional1 = doc.createElement("Option1");
        ele_Optional1.appendChild(doc.createTextNode(""));
        TA.appendChild(ele_Optional1);

        Element ele_Optional2 = doc.createElement("Option2");
        ele_Optional2.appendChild(doc.createTextNode(""));
        TA.appendChild(ele_Optional2);

        Element ele_Optional3 = doc.createElement("Option3");
        ele_Optional3.appendChild(doc.createTextNode(""));
        TA.appendChild(ele_Optional3);

        Element ele_Date = doc.createElement("Date");
        ele_Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(ele_Date);

        String normalrequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalrequest);

        ServerRequest serverRequest = new ServerRequest(finalRequest, normalrequest, this, true);
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject jresponse;
                String msg;

                try {
                    jresponse = new JSONObject(response);
                    msg = jresponse.getString("Message");
                    // processType 0 marks success, and the whole raw response goes to PDF
                    // conversion. Message is read first, so a reply without it skips conversion.
                    if (processType == 0) {
                        handleStringForPDFConversion(response);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Parsing the amount assumes validateAmount already passed, as in the proceed handler. If the
     * amount is above the wallet balance, only the insufficient balance dialog appears and nothing
     * is sent.
     */
    private void checkBalanceTPINAndMakePayment(final String optional1, final String optional2, final String optional3, final String optional4, final Boolean optional5, final String optional6, final String optional7, final Boolean optional8) {
        Double current_balance
                = gv.getWalletBalance();
        String strpayamt = pop.getTrimmedEditText(recharge_Amount);
        Double payamt = Double.parseDouble(strpayamt);

        if (payamt <= current_balance) {
            Double gv_tpinpayamt = 0.0;
            try {
                gv_tpinpayamt = Double.parseDouble(gv.getTpinLimitAmount());
            } catch (NumberFormatException e) {
                gv_tpinpayamt = 0.0;
            }
            // The TPIN dialog appears only when a TPIN exists ("1"), is enabled ("true") and the
            // amount exceeds the TPIN limit, and the payment request then goes out only from its
            // confirm button. At or below the limit it goes out with an empty TPIN. A limit that
            // cannot be parsed counts as 0, so any positive amount then needs
            // the TPIN.
            if (gv.getTpinCreatedFlag().equalsIgnoreCase("1") && gv.getTpinEnabledFlag().equalsIgnoreCase("true") && (payamt > gv_tpinpayamt)) {
                final Dialog dialog = getTPINFromUser(this, "Payable Amount: " + "\u20B9" + strpayamt);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The TPIN must be exactly four characters after trimming; anything else
                        // keeps the dialog open with an error.
                        if (pop.getTrimmedEditText(et_tpin_utility_confirmTpin).length() == 4) {
                            dialog.dismiss();
                            String str_TPIN = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
                            createBA_QuickPayRequest(optional1, optional2, optional3, optional4, optional5, optional6, optional7, str_TPIN);
                        } else {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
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

            } else if (gv.getTpinCreatedFlag().equalsIgnoreCase("0")) {
                createTPINDialog(YesBankMNPPrepaidRecharge.this);
            } else if (gv.getTpinEnabledFlag().equalsIgnoreCase("false")) {
                enableTPINDialog(YesBankMNPPrepaidRecharge.this);

            } else if (gv.getTpinCreatedFlag().equalsIgnoreCase("1") && gv.getTpinEnabledFlag().equalsIgnoreCase("true")) {
                createBA_QuickPayRequest(optional1, optional2, optional3, optional4, optional5, optional6, optional7, "");
            }
        } else {
            // The shortfall is rounded up to whole units: balance 95.50 and amount 100 give
            // ceil(4.5) = 5.
            int shortfall = (int) Math.ceil(payamt - current_balance);
            pop.showInsufficientBalanceDialog(YesBankMNPPrepaidRecharge.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpOption(), shortfall);
        }
    }

    /**
     * Sends Ipay_Payment_New as a BA_NoNBBPS_Payment wallet payment. The amount is read again from
     * the field at send time, and Account_num comes from the value getData captured.
     */
    private void createBA_QuickPayRequest(final String recharge_data, final String recharge_data1, final String Biller_Service_Reference_Number, final String Service_Provider, final Boolean find_Deduction, final String Fetch_BILL, final String isBillFetch, final String tpin) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        // A fresh order id is generated on each call, so every confirm tap is a separate order.
        final String payTransactionID = pop.generateTransactionId(this);
        Element Time = doc.createElement("Order_Id");
        Time.appendChild(doc.createTextNode(payTransactionID));
        TA.appendChild(Time);

        Element el_tpin = doc.createElement("TPIN");
        el_tpin.appendChild(doc.createTextNode(tpin));
        TA.appendChild(el_tpin);

        Element el_RequestType = doc.createElement("RequestType");
        el_RequestType.appendChild(doc.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(el_RequestType);

        Element el_Paytype = doc.createElement("Paytype");
        el_Paytype.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(el_Paytype);

        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode(firstEditTextValueAsAccountNum));
        TA.appendChild(Account_num);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(Service_Provider));
        TA.appendChild(SpKey);

        Element ele_amount = doc.createElement("Amount");
        ele_amount.appendChild(doc.createTextNode(pop.getTrimmedEditText(recharge_Amount)));
        TA.appendChild(ele_amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(recharge_data));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(recharge_data1));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(Biller_Service_Reference_Number));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(Fetch_BILL));
        TA.appendChild(Optional5);

        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(isBillFetch));
        TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional7);

        Element el_Amount = doc.createElement("IsBillFetch");
        el_Amount.appendChild(doc.createTextNode(""));
        TA.appendChild(el_Amount);


        String normalrequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalrequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalrequest, YesBankMNPPrepaidRecharge.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject jresponse = null;
                try {
                    jresponse = new JSONObject(response);

                    String msg = jresponse.getString("Message");
                    // processType 0 counts as success: the receipt e-mail request is built from
                    // this reply, then a success dialog leads to MainActivity.
                    if (processType == 0) {
                        formEmailAPIRequestAndSendToSwitch(jresponse, msg);
                        pop.showSuccessDialogAndNavigate(YesBankMNPPrepaidRecharge.this, getAppropriateLangText("success"), msg, MainActivity.class, false);
                    } else if (msg.contains(":")) {
                        // Only the part after the first colon is shown: "Error:Limit:exceeded"
                        // shows "Limit". A message whose only colon is at the end splits into one
                        // piece, so the index throws and the generic alert shows instead.
                        String prodnumber = (msg.split(":")[1]);
                        pop.showAlertDialog(YesBankMNPPrepaidRecharge.this, getAppropriateLangText("oops"), prodnumber);
                    } else
                        pop.showAlertDialog(YesBankMNPPrepaidRecharge.this, getAppropriateLangText("oops"), msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(YesBankMNPPrepaidRecharge.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the base class after the system's own resume.
        view_resumed(YesBankMNPPrepaidRecharge.this);
    }

    @Override
    protected void onStop() {
        // Reports the stop before the base class stops, then dismisses sa when it is not null.
        view_stopped(YesBankMNPPrepaidRecharge.this);
        super.onStop();
        if (sa != null)
            sa.dismiss();
    }

    /**
     * Clears the error on the field being edited; the mobile field also starts the portability
     * lookup.
     */
    private class MyTextWatcher implements TextWatcher {
        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {

                case R.id.etentermonbilenumber:
                    input_layout_enter_mobile_number.setErrorEnabled(false);
                    // The length check uses the raw text, while validateMobile trims. Each edit
                    // that reaches ten valid digits, including text set from contacts or a repeat,
                    // sends a new lookup request.
                    if (etentermonbilenumber.length() == 10) {
                        if (validateMobile()) {
                            String mblNumber = pop.getTrimmedEditText(etentermonbilenumber);
                            mnpService(mblNumber);
                        }

                    }
                    break;

                case R.id.etenterserviceprovider:
                    input_layout_enter_Service_provider.setErrorEnabled(false);
                    break;

                case R.id.etenterregion:
                    input_layout_enter_region.setErrorEnabled(false);
                    break;

                case R.id.recharge_Amount:
                    input_layout_recharge_Amount.setErrorEnabled(false);
                    break;
            }

        }
    }

    /**
     * Clears the given layout's error and requests focus on its field after each change.
     */
    public class MyCustomTextWatcher implements TextWatcher {
        private final EditText view;
        private final TextInputLayout til;

        public MyCustomTextWatcher(EditText view, TextInputLayout til) {
            this.view = view;
            this.til = til;
        }

        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        public void afterTextChanged(Editable editable) {
            til.setErrorEnabled(false);
            view.requestFocus();
        }

    }

    /**
     * Takes the ServiceProviderDetails array from a master data reply and sends it through the
     * same YB/Department filter as the stored-data path. A reply without that array is ignored
     * silently.
     */
    public void handle_response_browse_plans(final String response) {
        try {
            JSONObject jresponse = new JSONObject(response);
            JSONArray spdArr = (JSONArray) jresponse.get("ServiceProviderDetails");
            handleServiceProviderData(spdArr);
        } catch (Exception e) {
        }
    }

    /**
     * Asks for the master data under SERVICE_KEY. The response code is not checked; whatever reply
     * arrives is parsed by handle_response_browse_plans.
     */
    private void switchToServiceRequestHandling() {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Get_MasterTableData");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element ele_Statement = doc.createElement("Statement");
        ele_Statement.appendChild(doc.createTextNode(SERVICE_KEY));
        TA.appendChild(ele_Statement);

        Element ele_Date = doc.createElement("Date");
        ele_Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(ele_Date);


        String normalrequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalrequest);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalrequest, YesBankMNPPrepaidRecharge.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    handle_response_browse_plans(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for the master data under the given key, with the progress bar, and on reply rebuilds
     * SPhashMap and SPAvailability from every entry without the Integration filter, then loads
     * recent transactions.
     */
    private void handleServiceRequestHandling(String passedServiceKey) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Get_MasterTableData");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element ele_Statement = doc.createElement("Statement");
        ele_Statement.appendChild(doc.createTextNode(passedServiceKey));
        TA.appendChild(ele_Statement);

        Element ele_Date = doc.createElement("Date");
        ele_Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(ele_Date);


        String normalrequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalrequest);
        VolleyCallBackRequestNew volleyCallBackRequest = new VolleyCallBackRequestNew(finalRequest, normalrequest, this, R.id.progressBar, passedServiceKey);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    SPhashMap = new HashMap<>();
                    SPAvailability = new HashMap<>();
                    JSONObject jresponse = new JSONObject(response);
                    JSONArray spdArr = (JSONArray) jresponse.get("ServiceProviderDetails");
                    for (int i = 0; i < spdArr.length(); i++) {
                        JSONObject lp = (JSONObject) spdArr.get(i);
                        String title = lp.get("Value") + "";
                        String serviceProvider = (String) lp.get("Text");
                        boolean isBrowsePlansAvailable = false;
                        try {
                            isBrowsePlansAvailable = lp.getBoolean("IsBrowsePlansAvailable");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // These maps are replaced, not merged, so the stored-data loaders and this
                        // reply overwrite each other's content depending on which finishes last.
                        SPhashMap.put(title, serviceProvider);
                        SPAvailability.put(serviceProvider, isBrowsePlansAvailable);
                    }

                    getRecentStatements(passedServiceKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
