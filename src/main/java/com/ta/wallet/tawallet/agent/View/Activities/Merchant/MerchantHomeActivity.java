/*
 * Runs the merchant home screen: it reads the stored merchant details, asks the server for vendor
 * details, and on success shows the merchant name and id, then loads recent transactions into a
 * list. The two server calls are chained, since the transactions request is sent only from the
 * success branch of the vendor response, using the merchant id it returns. The Summary, Statement
 * and Barcode buttons open other screens and pass merchantId, merchantName and merchantBarcode,
 * which stay null until the vendor response has arrived. The Statement button first opens a
 * date-range bottom sheet, where touching a field opens DatePickerFragment; the pickingFrom flag
 * tells onDateSelected which field to fill, and both fields are validated before the statement
 * screen starts.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Merchant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.utils.ApiRequest;
import com.ta.wallet.tawallet.agent.View.Activities.AboutActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Merchant.Adapter.TransactionRecordAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.Merchant.Model.TransactionRecord;
import com.ta.wallet.tawallet.agent.View.Activities.Merchant.View.MerchantStatement;
import com.ta.wallet.tawallet.agent.View.Activities.Merchant.View.MerchantSummery;
import com.ta.wallet.tawallet.agent.View.Activities.Merchant.View.MyBarcodeActivity;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;
import com.ta.wallet.tawallet.agent.View.language_utility.LanguageActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements DatePickerFragment.DateSelectionListener so the picker shown from the date dialog
 * reports the chosen date back through onDateSelected.
 */
public class MerchantHomeActivity extends AgentBaseActivity implements DatePickerFragment.DateSelectionListener {

    /**
     * Bound in findViews; deptValue, schemeValue and vendorValue are looked up inside
     * summaryLayout rather than the whole activity.
     */
    AppCompatTextView customerName,totalCount,settled,unsettled,totalAmount,settledAmount,unsettledAmount,deptValue,schemeValue,vendorValue;
    RecyclerView recyclerOne,merchantReports;
    ConstraintLayout summaryLayout;
    AppCompatButton summaryButton,detailsButton,barcodeButton;
    ImageView refreshBalance;
    ArrayList<HashMap<String, String>> dataList;
    ActivityNavigator navigator = new ActivityNavigator();
    ArrayList<TransactionRecord> recentTransactions = null;
    /**
     * Records which date field was touched last: true for the from field, false for the to field,
     * so onDateSelected knows which field gets the picked date.
     */
    private boolean pickingFrom = false;
    /**
     * fromOrTo is set to "0" for the from field and "1" for the to field and handed to the picker;
     * merchantId and merchantName are filled only by a successful vendor-details response.
     */
    private String fromOrTo = null, merchantBarcode, merchantId, merchantName;
    private androidx.fragment.app.DialogFragment fragment = null;
    private String pendingToken = null, pendingName = null;
    /**
     * Re-pointed at the newest dialog's widgets on each showDateRangeDialog call, and read by the
     * two validators and dateWatcher.
     */
    private CustomEditText fromDateEdit = null, toDateEdit = null;
    private CustomTextInputLayout fromDateLayout = null, toDateLayout = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.merchant_main_menu, menu);
        return true;
    }

    @SuppressLint("StringFormatInvalid")
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The share text is the socialMediaMsg resource formatted with the app name; the lint
        // suppression covers that format call.
        String shareBody = getString(R.string.socialMediaMsg, getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.setType("text/plain");
        // Wraps the send intent in a chooser so the user picks which app sends the text.
        Intent shareIntent = Intent.createChooser(sendIntent, "Invite Friends Using");
        this.startActivity(shareIntent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled item returns true except the language item, which breaks out, so the
        // superclass call below also runs for it and its result is returned.
        switch (item.getItemId()) {
            case R.id.About:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            case R.id.logout:
                pop.showConfirmationDialog(this, getString(R.string.wantToLogout), 0x09);
                return true;
            case R.id.share:
                shareApp();
                return true;
            case R.id.contact_us:
                // Clears the static flag before opening the contact screen, so that screen does
                // not hide the mobile number.
                ContactUsActivity.hideMobileNumber = false;
                startActivity(new Intent(this, ContactUsActivity.class));
                return true;
            case R.id.Help:
                startActivity(new Intent(this, HelpFAQActivity.class));
                return true;
            case R.id.Update:
                navigator.navigate(0x13, this);
                return true;
            case R.id.refreshbal:
                navigator.navigate(0x0c, this);
                return true;
            case R.id.language:
                startActivity(new Intent(this, LanguageActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getView() {
        return R.layout.activity_merchant_home;
    }

    @Override
    public void findViews() {
        // activityLoaded and the response handlers use these fields without null checks, so they
        // must be bound before those run.
        customerName = (AppCompatTextView) findViewById(R.id.customername_tv);
        recyclerOne = (RecyclerView) findViewById(R.id.recyclerview_one);
        merchantReports = (RecyclerView) findViewById(R.id.merchant_reports1_rv);
        totalCount = (AppCompatTextView) findViewById(R.id.TotalCount_tv);
        settled = (AppCompatTextView) findViewById(R.id.Settled_tv);
        unsettled = (AppCompatTextView) findViewById(R.id.UnSettled_tv);
        totalAmount = (AppCompatTextView) findViewById(R.id.TotalAomunt_tv);
        settledAmount = (AppCompatTextView) findViewById(R.id.SettledAmount_tv);
        unsettledAmount = (AppCompatTextView) findViewById(R.id.UnSettledAmount_tv);
        refreshBalance = findViewById(R.id.card_refreshbalance);

        summaryLayout = (ConstraintLayout) findViewById(R.id.main_summery_layout);
        // These views are found inside the summary layout, so their ids resolve within that card
        // only.
        deptValue = (AppCompatTextView) summaryLayout.findViewById(R.id.dept_value_tv);
        schemeValue = (AppCompatTextView) summaryLayout.findViewById(R.id.scheme_value_tv);
        vendorValue = (AppCompatTextView) summaryLayout.findViewById(R.id.vendor_value_tv);
        summaryButton = (AppCompatButton) summaryLayout.findViewById(R.id.vendor_summary_btn);
        detailsButton = (AppCompatButton) summaryLayout.findViewById(R.id.vendor_details_btn);
        barcodeButton = (AppCompatButton) summaryLayout.findViewById(R.id.viewBarcode);
    }

    @Override
    public void intializeEditableFields() {
        try {
            // A parse failure here is only logged, and the screen carries on loading.
            JSONArray jsonArray = new JSONArray(gv.getMerchantDetails());
            JSONObject jsonObject = jsonArray.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return false;
    }

    @Override
    public String pageTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public void activityLoaded() {
        // A new list is made on each load, so nothing carries over from a previous load.
        dataList = new ArrayList<>();

        deptValue.setText("TA");
        summaryButton.setText("Summary");
        detailsButton.setText("Statement");
        barcodeButton.setText("BaRCode");

        // merchantId is null if the vendor-details response has not arrived yet, and that null is
        // sent as the extra.
        summaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MerchantHomeActivity.this, MerchantSummery.class);
                i.putExtra("merchantid",merchantId);
                startActivity(i);
            }
        });

        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateRangeDialog();
            }
        });

        barcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MerchantHomeActivity.this, MyBarcodeActivity.class);
                i.putExtra("barcode",merchantBarcode);
                i.putExtra("merchantname",merchantName);
                i.putExtra("merchantid",merchantId);
                startActivity(i);
            }
        });

        // getString throws JSONException when a key is missing; then no vendor request is sent and
        // the refresh icon gets no listener.
        JSONObject jsonObj1 = gv.getMerchantDetails();
        try {
            String barcode = jsonObj1.getString("Barcode");
            String mobileNumber = jsonObj1.getString("User_Mobile_Number");
            merchantBarcode = barcode;
            // This first load starts the chain: a successful vendor response goes on to call
            // loadRecentTransactions.
            loadVendorDetails(mobileNumber,barcode);

            // Refresh reruns the whole chain with the same mobile number and barcode captured at
            // load time.
            refreshBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadVendorDetails(mobileNumber,barcode);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an XML request of type Get_XOXO_Cafeteria_VendorsDetails from machine id, mobile
     * number, barcode, session id and current date, then sends it through ApiRequest. The response
     * is handled later in the listener, not on return from this method.
     */
    public void loadVendorDetails(String mobileNumber,String barcode) {
        Document d = getFullyFormedDoc();
        TA.setAttribute("type", "Get_XOXO_Cafeteria_VendorsDetails");

        Element MId = d.createElement("Machine_Id");
        MId.appendChild(d.createTextNode(gv.getMachineId()));
        TA.appendChild(MId);

        Element mobile = d.createElement("Mobile_num");
        // String.valueOf writes the text null for a null argument instead of throwing, so a null
        // mobile number is still sent.
        mobile.appendChild(d.createTextNode(String.valueOf(mobileNumber)));
        TA.appendChild(mobile);

        Element Ibarcode = d.createElement("BarcodeID");
        Ibarcode.appendChild(d.createTextNode(String.valueOf(barcode)));
        TA.appendChild(Ibarcode);

        Element iSessionId = d.createElement("Session_Id");
        iSessionId.appendChild(d.createTextNode(gv.getSessionId()));
        TA.appendChild(iSessionId);

        Element iDate = d.createElement("Date");
        iDate.appendChild(d.createTextNode(gv.getCurrentDate()));
        TA.appendChild(iDate);

        // The plain request string is built first and then passed through formFinalRequest;
        // ApiRequest gets both forms.
        String normalRequest = formNormalRequest(d);
        String finalRequest = formFinalRequest(normalRequest);
        new ApiRequest(finalRequest, normalRequest, MerchantHomeActivity.this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // processType 0 takes the success path and reads Data.Table. Any other value
                    // shows the server's Message text in an alert.
                    if (processType == 0) {
                        try {
                            JSONObject jsonObject = jsonObj.getJSONObject("Data");
                            JSONArray jsonArray = jsonObject.getJSONArray("Table");
                            // An empty table leaves the name and id views unchanged and loads no
                            // transactions.
                            if (jsonArray.length() > 0)
                            {
                                JSONObject obj = jsonArray.getJSONObject(0);
                                merchantId = obj.getString("Merchant_ID");
                                merchantName = obj.getString("Merchant_Name");
                                customerName.setText(merchantName);
                                schemeValue.setText(merchantName);
                                vendorValue.setText(merchantId);
                                // The merchant id is passed in the parameter named mobileNumber,
                                // and that method sends it as MerchantID.
                                loadRecentTransactions(merchantId);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        String status = jsonObj.getString("Message");
                        pop.showAlertDialog(MerchantHomeActivity.this, getAppropriateLangText("oops"), status);
                    }
                } catch (Exception e) {
                    pop.showAlertDialog(MerchantHomeActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Creates a fresh bottom sheet each time and rebinds the date field and layout fields to its
     * widgets, so the validators always check the dialog on screen.
     */
    public void showDateRangeDialog() {

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.vendor_payment_deatils_date);
        AppCompatTextView header = (AppCompatTextView) dialog.findViewById(R.id.vpd_header_tv);
        CustomTextInputLayout fromdate_til = (CustomTextInputLayout) dialog.findViewById(R.id.fromdate_vpd_til);
        fromDateEdit = dialog.findViewById(R.id.fromdate_vpd_et);
        CustomTextInputLayout todate_til = (CustomTextInputLayout) dialog.findViewById(R.id.todate_vpd_til);
        toDateEdit = dialog.findViewById(R.id.todate_vpd_et);
        fromDateLayout = fromdate_til;
        toDateLayout = todate_til;
        LinearLayout vpd_ll = (LinearLayout) dialog.findViewById(R.id.vpd_ll);
        Button cancel_button = (AppCompatButton) dialog.findViewById(R.id.vpd_btn_cancel);
        Button next_button = (AppCompatButton) dialog.findViewById(R.id.vpd_btn_procced);

        header.setText(getString(R.string.select_date));
        fromdate_til.setHint(getString(R.string.select_from_date));
        todate_til.setHint(getString(R.string.select_to_date));
        next_button.setText(getString(R.string.proceed));
        cancel_button.setText(getString(R.string.close));

        // One shared watcher on both fields clears each field's error once that field has text.
        fromDateEdit.addTextChangedListener(dateWatcher);
        toDateEdit.addTextChangedListener(dateWatcher);

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Returning true consumes every touch, so the field never gets normal text input and dates
        // only arrive through the picker. The picker opens only on ACTION_DOWN, so a single tap
        // shows it once.
        fromDateEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set on every touch event, before the action check, so the flag follows the field
                // touched last.
                pickingFrom = true;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "0";
                    Bundle bundle = new Bundle();
                    bundle.putString("fromOrTo", fromOrTo);
                    DatePickerFragment mdf = new DatePickerFragment();
                    mdf.setArguments(bundle);
                    mdf.show(getSupportFragmentManager(), "DatePicker");
                }

                return true;
            }
        });

        toDateEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Cleared before the empty check, so pickingFrom is false even when the picker is
                // refused.
                pickingFrom = false;
                // The to date can only be picked once a from date is set
                if (fromDateEdit.getText().toString().isEmpty()){
                    todate_til.setError(getString(R.string.fromdate_empty));
                    return false;
                }else{
                    todate_til.setErrorEnabled(false);
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "1";
                    Bundle bundle = new Bundle();
                    bundle.putString("fromOrTo", fromOrTo);
                    // Besides fromOrTo "1", the picker receives the current from-date text.
                    bundle.putString("fromDate", fromDateEdit.getText().toString());
                    DatePickerFragment mdf = new DatePickerFragment();
                    mdf.setArguments(bundle);
                    mdf.show(getSupportFragmentManager(), "DatePicker");
                }

                return true;
            }
        });

        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The from field is checked first, so when both fields are empty only the from
                // error is shown and focused.
                if (!validateFromDate())
                    return;
                if (!validateToDate())
                    return;
                dialog.dismiss();
                Intent i = new Intent(MerchantHomeActivity.this, MerchantStatement.class);
                i.putExtra("merchantid",merchantId);
                // Both dates go out as the dd/MM/yyyy text that onDateSelected wrote into the
                // fields.
                i.putExtra("fromdate",fromDateEdit.getText().toString() );
                i.putExtra("todate",toDateEdit.getText().toString() );
                startActivity(i);

            }

        });

        dialog.show();
    }

    /**
     * Returns false only when the from field exists and is empty; a null field or null editable
     * counts as valid.
     */
    private boolean validateFromDate() {
        /*
        Check whether the from date field is empty.
         */
        if (fromDateEdit != null && fromDateEdit.getEditableText() != null && fromDateEdit.getEditableText().toString().isEmpty()) {
            // fromDateLayout and fromDateEdit are assigned together in showDateRangeDialog, so the
            // layout is set whenever this branch runs.
            fromDateLayout.setError(getResources().getString(R.string.field_empty));
            if (fromDateEdit != null)
                fromDateEdit.requestFocus();
            return false;
        } else {
            if (fromDateLayout != null)
                fromDateLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateToDate() {
        /*
        Check whether the to date field is empty; an empty from date is reported first.
         */
        if (toDateEdit != null && toDateEdit.getEditableText() != null && toDateEdit.getEditableText().toString().isEmpty()) {
            // When both fields are empty, the error goes on the from field instead, matching the
            // rule that the to date needs a from date.
            if (fromDateEdit != null && fromDateEdit.getEditableText() != null && fromDateEdit.getEditableText().toString().isEmpty()) {
                fromDateLayout.setError(getResources().getString(R.string.field_empty));
                if (fromDateEdit != null)
                    fromDateEdit.requestFocus();
                return false;
            }
            // Reached only when the from field has text but the to field is empty.
            toDateLayout.setError(getResources().getString(R.string.field_empty));
            if (toDateEdit != null)
                toDateEdit.requestFocus();
            return false;
        } else {
            if (toDateLayout != null)
                toDateLayout.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public void onDateSelected(int year, int month, int day, String fDate, String tDate) {

        Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        Date dFirst = new Date(mYear - 1900, mMonth, mDay, 0, 0);
        Date dSelected = new Date(year - 1900, month - 1, day, 0, 0);
        // Zero-pads the parts: day 5 and month 3 give "05/03/" followed by the year padded to four
        // digits.
        String sSelected = (String.format("%02d", day) + "/" + String.format("%02d", month) + "/" + String.format("%04d", year));
        // Uses the flag set by the last touched field, so the date lands in the from field or the
        // to field accordingly.
        if (pickingFrom) {
            fromDateEdit.setText(sSelected);
        } else {
            toDateEdit.setText(sSelected);
        }
    }

    /**
     * The parameter named mobileNumber holds the merchant id from the vendor response and is sent
     * in the MerchantID element, together with machine id and current date.
     */
    public void loadRecentTransactions(String mobileNumber)
    {
        Document d = getFullyFormedDoc();
        TA.setAttribute("type", "Vendor_Recent_Transactions");

        Element MId = d.createElement("Machine_Id");
        MId.appendChild(d.createTextNode(gv.getMachineId()));
        TA.appendChild(MId);

        Element mobile = d.createElement("MerchantID");
        mobile.appendChild(d.createTextNode(String.valueOf(mobileNumber)));
        TA.appendChild(mobile);

        Element iDate = d.createElement("Date");
        iDate.appendChild(d.createTextNode(gv.getCurrentDate()));
        TA.appendChild(iDate);

        String normalRequest = formNormalRequest(d);
        String finalRequest = formFinalRequest(normalRequest);
        new ApiRequest(finalRequest, normalRequest, MerchantHomeActivity.this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (processType == 0) {
                        try {
                            JSONObject jsonObject = jsonObj.getJSONObject("Data");
                            JSONArray jsonArray = jsonObject.getJSONArray("Table");

                            // A new list and a new adapter are built on each response, so a
                            // refresh replaces the shown rows instead of adding to them.
                            List<TransactionRecord> records = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject record = jsonArray.getJSONObject(i);
                                // getString throws if any record lacks one of these keys; the
                                // inner catch then only logs it and the whole list is dropped, so
                                // the previous adapter stays in place.
                                String trnxId = record.getString("TrxnID").trim();
                                String trnxDate = record.getString("TrxnDate");
                                String trnxType = record.getString("TrxnType");
                                String paerName = record.getString("PoiName");
                                String MobileNumber = record.getString("MobileNumber");
                                // org.json getDouble also accepts a numeric string and converts
                                // it; a value that is not numeric throws and abandons the list.
                                double Amount = record.getDouble("Amount");
                                String remarks = record.getString("Remarks");

                                TransactionRecord tr = new TransactionRecord();
                                tr.setTrxnId(trnxId);
                                tr.setTrxnDate(trnxDate);
                                tr.setTrxnType(trnxType);
                                tr.setPayerName(paerName);
                                tr.setMobileNumber(MobileNumber);
                                tr.setAmount(Amount);
                                tr.setRemarks(remarks);
                                records.add(tr);
                            }
                            // A new layout manager is set on every successful response, just
                            // before the adapter is swapped.
                            recyclerOne.setLayoutManager(new LinearLayoutManager(MerchantHomeActivity.this));
                            TransactionRecordAdapter userAdapter = new TransactionRecordAdapter(records);
                            recyclerOne.setAdapter(userAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        String status = jsonObj.getString("Message");
                        pop.showAlertDialog(MerchantHomeActivity.this, getAppropriateLangText("oops"), status);
                    }
                } catch (Exception e) {
                    pop.showAlertDialog(MerchantHomeActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Shared by both date fields. On any change it clears the error on each field that now has
     * text; it never sets an error, since errors come only from the validators and the to-field
     * touch check.
     */
    private final TextWatcher dateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are checked on every change, so typing into either one can also clear a
            // stale error on the other.
            if (fromDateEdit != null && fromDateEdit.getText() != null && fromDateEdit.getText().length() > 0 && fromDateLayout != null) {
                fromDateLayout.setErrorEnabled(false);
            }
            if (toDateEdit != null && toDateEdit.getText() != null && toDateEdit.getText().length() > 0 && toDateLayout != null) {
                toDateLayout.setErrorEnabled(false);
            }
        }
    };
}
