/*
 * Runs a form for submitting either an expense claim or an advance request, chosen by the
 * "isAdvance" intent extra, which decides which date fields and whether the amount field are
 * shown. Employee IDs are read from the stored profile JSON, and dates come either from a
 * date-range picker dialog or from a calendar picker activity. On proceed, the fields are
 * validated in a fixed order and the dates are reformatted. An "InsertReimbursement" XML request
 * is then built and sent, and the response either confirms the advance or opens the expense list
 * for the new order id.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.DateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Model.EmployeeProfile;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class ClaimExpenses extends AgentBaseActivity implements ActivityCallbacks {

    private CustomTextInputLayout empNameLayout;
    private CustomTextInputLayout empIdLayout;
    private CustomTextInputLayout fromDateLayout;
    private CustomTextInputLayout toDateLayout;
    private CustomTextInputLayout claimTypeLayout;
    private CustomTextInputLayout claimAmountLayout;
    private CustomTextInputLayout descLayout;
    private CustomTextInputLayout advanceFromDateLayout;
    private CustomTextInputLayout advanceToDateLayout;


    private CustomEditText empNameField;
    private CustomEditText empIdField;
     private CustomEditText fromDateField;
    private CustomEditText toDateField;
    private CustomEditText claimTypeField;
    private CustomEditText claimAmountField;
    private CustomEditText descField;
     private CustomEditText advanceToDateField;
    private CustomEditText advanceFromDateField;

    private CustomAppCompatButton proceedButton;

    /**
     * Container for the advance from/to date fields, shown only in advance mode; claimDatesLayout
     * holds the normal claim dates and is shown otherwise.
     */
    LinearLayout advanceDatesLayout;
    LinearLayout claimDatesLayout;

    androidx.fragment.app.DialogFragment datePickerFragment;
    /**
     * Replaced with the list returned by the calendar picker activity; only its first element is
     * read.
     */
    List<Date> selectedDates;
    /**
     * Set to "0" by the from-date touch listener and "1" by the to-date one before the picker
     * opens, so populateSetDate knows which field the picked date belongs to.
     */
    String fromOrTo;
    ArrayList<EmployeeProfile> employeeProfiles;
    /**
     * Start empty and are overwritten by loadEmployeeProfile; both are sent with the request, so
     * with no stored profile they go out empty.
     */
    String employeeId = "";
    String organizationId = "";
    /**
     * Selects advance mode for both layout and submission: amount validation, which date fields
     * are read, the ClaimType text and the success handling.
     */
    boolean isAdvance = false;

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null) {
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
        if (sa != null) {
            sa.dismiss();
        }
    }


    @Override
    public int getView() {
        return R.layout.activity_post_claim_expenses;
    }

    @Override
    public void activityLoaded() {

        //get the Intent
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing extra defaults to false, so the screen opens as a normal expense
                // claim.
                isAdvance = intent.getBooleanExtra("isAdvance", false);
            }
            // Advance mode shows the amount field and the advance date pair; claim mode hides both
            // and shows the claim date pair instead.
            if (isAdvance) {
                claimAmountLayout.setVisibility(View.VISIBLE);
                advanceDatesLayout.setVisibility(View.VISIBLE);
                claimDatesLayout.setVisibility(View.GONE);
            } else {
                claimAmountLayout.setVisibility(View.GONE);
                advanceDatesLayout.setVisibility(View.GONE);
                claimDatesLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isAdvance) {
            // Only advance mode overrides the title; claim mode keeps the one from pageTitle.
            setActionBarTitle(getAppropriateLangText("advanceclaim"), 1);
        }

        // Loads the profile first so the employee ID field is filled (and possibly locked) before
        // the user can submit.
        loadEmployeeProfile();
        empNameField.setText(gv.getUserName());


        proceedButton.setOnClickListener(view -> submitForm(view));

        advanceFromDateField.setOnClickListener(view -> {
            // The current from-date text is passed to the picker activity; the result comes back
            // in onActivityResult under request code 102.
            final Intent intent = new Intent(ClaimExpenses.this, AdvanceClaimCalendarPickerActivity.class);
            intent.putExtra("FromDate", pop.getFieldText(advanceFromDateField));
            intent.putExtra("isFromdate", true);
            startActivityForResult(intent, 102);
        });

        advanceToDateField.setOnClickListener(view -> {
            // The to date can't be picked until a from date exists; the picker also receives the
            // from date, and its result returns under request code 103.
            if (pop.getFieldText(advanceFromDateField).length() == 0) {
                advanceFromDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            } else {
                advanceFromDateLayout.setErrorEnabled(false);
                final Intent intent = new Intent(ClaimExpenses.this, AdvanceClaimCalendarPickerActivity.class);
                intent.putExtra("FromDate", pop.getFieldText(advanceFromDateField));
                intent.putExtra("isFromdate", false);
                startActivityForResult(intent, 103);
            }
        });

        // Returning true consumes every touch, so the field's own touch handling (focus, cursor,
        // keyboard) never runs and the text can only be set through the picker dialog. The dialog
        // opens only on ACTION_DOWN, so one tap doesn't open it again on ACTION_UP.
        fromDateField.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                fromOrTo = "0";
                Bundle args = new Bundle();
                args.putString("fromOrTo", fromOrTo);
                datePickerFragment = new DateRangePickerFragment();
                datePickerFragment.setArguments(args);
                datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
            }
            return true;
        });

        toDateField.setOnTouchListener((view, motionEvent) -> {
            // With no from date, an error is shown and false is returned, so the touch falls
            // through to the field's normal handling and no picker opens.
            if (pop.getFieldText(fromDateField).length() == 0) {
                fromDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                return false;
            }  else {
                fromDateLayout.setErrorEnabled(false);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "1";
                    Bundle args = new Bundle();
                    args.putString("fromOrTo", fromOrTo);
                    // The chosen from date is passed to the picker, letting the dialog know the
                    // start of the range.
                    args.putString("fromDate", pop.getFieldText(fromDateField));
                    datePickerFragment = new DateRangePickerFragment();
                    datePickerFragment.setArguments(args);
                    datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
                }
            }
            return true;
        });

        // One watcher per field; each clears only its own layout's error as soon as the text
        // changes, including changes made by setText from the pickers.
        empNameField.addTextChangedListener(new ClearErrorTextWatcher(empNameField));
        empIdField.addTextChangedListener(new ClearErrorTextWatcher(empIdField));
        fromDateField.addTextChangedListener(new ClearErrorTextWatcher(fromDateField));
        advanceFromDateField.addTextChangedListener(new ClearErrorTextWatcher(advanceFromDateField));
        toDateField.addTextChangedListener(new ClearErrorTextWatcher(toDateField));
        advanceToDateField.addTextChangedListener(new ClearErrorTextWatcher(advanceToDateField));
        claimTypeField.addTextChangedListener(new ClearErrorTextWatcher(claimTypeField));
        claimAmountField.addTextChangedListener(new ClearErrorTextWatcher(claimAmountField));
        descField.addTextChangedListener(new ClearErrorTextWatcher(descField));

    }

    @Override
    public void findViews() {

        // Starts empty so it is never null before the calendar picker returns a result.
        selectedDates = new ArrayList<Date>();
        empNameLayout = findViewById(R.id.empNameLayout);
        empNameField = findViewById(R.id.etEmpName);
        empIdLayout = findViewById(R.id.empIdLayout);
        empIdField = findViewById(R.id.etEmpId);
        fromDateLayout = findViewById(R.id.fromDateLayout);
        advanceFromDateLayout = findViewById(R.id.advancefromDateLayout);
        advanceToDateLayout = findViewById(R.id.advancetoDateLayout);
        fromDateField = findViewById(R.id.etFromDate);
        toDateLayout = findViewById(R.id.toDateLayout);
        toDateField = findViewById(R.id.etToDate);
        advanceToDateField = findViewById(R.id.advanceetToDate);
        advanceFromDateField = findViewById(R.id.advanceetFromDate);
        claimTypeLayout = findViewById(R.id.claimTypeLayout);
        claimTypeField = findViewById(R.id.etClaimType);
        claimAmountLayout = findViewById(R.id.claimAmountLayout);
        claimAmountField = findViewById(R.id.etClaimAmount);
        descLayout = findViewById(R.id.descLayout);
        descField = findViewById(R.id.etDesc);
        proceedButton = findViewById(R.id.btnproceed);
        advanceDatesLayout = findViewById(R.id.advancedateslayout);
        claimDatesLayout = findViewById(R.id.claimdateslayout);


    }

    @Override
    public void intializeEditableFields() {
        // Hints are looked up by key through getAppropriateLangText, so the labels follow the
        // app's chosen language; both date pairs share the same two keys.
        empNameLayout.setHint(getAppropriateLangText("empname"));
        empIdLayout.setHint(getAppropriateLangText("employeeid"));
        fromDateLayout.setHint(getAppropriateLangText("filter_from_date"));
        toDateLayout.setHint(getAppropriateLangText("filter_to_date"));
        advanceFromDateLayout.setHint(getAppropriateLangText("filter_from_date"));
        advanceToDateLayout.setHint(getAppropriateLangText("filter_to_date"));
        claimTypeLayout.setHint(getAppropriateLangText("claimtitle"));
        claimAmountLayout.setHint(getAppropriateLangText("claimamount"));
        descLayout.setHint(getAppropriateLangText("enterDescription"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picker results are ignored, leaving the fields as they were.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 102) {
                try {
                    Bundle bundle = data.getBundleExtra("DATA");
                    if (bundle != null) {
                        // The "Dates" extra is cast to a list of Date, and only the first entry is
                        // used. A missing or empty list throws, and the catch leaves the fields
                        // unchanged.
                        selectedDates = (List<Date>) bundle.getSerializable("Dates");
                        advanceFromDateField.setText(parseTime(selectedDates.get(0).toString()));
                        // Picking a new from date clears the to date, so an old end date can't
                        // stay paired with a new start.
                        advanceToDateField.setText("");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 103) {
                try {
                    Bundle bundle = data.getBundleExtra("DATA");
                    if (bundle != null) {
                        selectedDates = (List<Date>) bundle.getSerializable("Dates");
                        advanceToDateField.setText(parseTime(selectedDates.get(0).toString()));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String parseTime(String date) {
        try {

            // Parses the text form of Date.toString(), e.g. "Mon Mar 04 00:00:00 GMT 2024"-style
            // strings, using US locale so day and month names parse regardless of device language.
            Date srcDate1 = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.US).parse(date);

            //convert to different format
            SimpleDateFormat format1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            System.out.println(format1.format(srcDate1));
            // Output uses "dd-MMM-yyyy", the same pattern submitForm later converts to
            // "yyyy-MM-dd". Any parse failure returns an empty string, which leaves the field
            // empty.
            return format1.format(srcDate1);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";

    }

    @Override
    public void populateSetDate(int year, int month, int day) {


        // Today's date is rebuilt at midnight, so any time later today still counts as today and
        // is accepted.
        final Calendar c = Calendar.getInstance();
        int toDay = c.get(Calendar.DAY_OF_MONTH);
        int toMonth = c.get(Calendar.MONTH);
        // The deprecated Date constructor takes the year minus 1900 and a zero-based month. That
        // is why 1900 is subtracted here and, for the picked date, the incoming month is reduced
        // by one: month 3 becomes index 2, i.e. March.
        int toYear = c.get(Calendar.YEAR) - 1900;

        Date toDate = new Date(toYear, toMonth, toDay, 0, 0);
        Date date = new Date(year - 1900, month - 1, day, 0, 0);

        // Built as day-month-year with the month name from monthText and no zero padding, e.g. day
        // 5, month 3 gives "5-Mar-" followed by the year.
        String dateString = day + "-" + monthText(month) + "-" + year;

        // Future dates are rejected and the affected field is cleared
        if (date.compareTo(toDate) > 0) {
            pop.showMessage(this, getAppropriateLangText("cannotSetNextDate"));
            // fromOrTo decides which field is cleared; if it is neither "0" nor "1", the message
            // is shown but no field changes.
            if (fromOrTo.equalsIgnoreCase("0")) {
                fromDateField.setText("");
                gv.setFromDate("");
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                toDateField.setText("");
                gv.setToDate("");
            }

        } else {
            if (fromOrTo.equalsIgnoreCase("0")) {
                fromDateField.setText(dateString);
                // A new from date clears the to date, matching the calendar-picker path in
                // onActivityResult.
                toDateField.setText("");
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                toDateField.setText(dateString);
            }
        }
    }

    /**
     * Maps 1 to "Jan" through 12 to "Dec"; any other number gives an empty string, so the date
     * text would have no month part.
     */
    public String monthText(int num) {
        String monthText;
        switch (num) {
            case 1:
                monthText = "Jan";
                break;
            case 2:
                monthText = "Feb";
                break;
            case 3:
                monthText = "Mar";
                break;
            case 4:
                monthText = "Apr";
                break;
            case 5:
                monthText = "May";
                break;
            case 6:
                monthText = "Jun";
                break;
            case 7:
                monthText = "Jul";
                break;
            case 8:
                monthText = "Aug";
                break;
            case 9:
                monthText = "Sep";
                break;
            case 10:
                monthText = "Oct";
                break;
            case 11:
                monthText = "Nov";
                break;
            case 12:
                monthText = "Dec";
                break;
            default:
                monthText = "";
                break;
        }
        return monthText;
    }


    public void loadEmployeeProfile() {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Nulls are serialized only when writing; for this read-only use the setting has no
            // effect on parsing.
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            String empProfile = gv.getUserDetails().getEmployeeProfile();
            if (empProfile != null && empProfile.length() != 0) {
                employeeProfiles = gson.fromJson(empProfile, new TypeToken<ArrayList<EmployeeProfile>>() {
                }.getType());
                // Every profile overwrites the two IDs, so the values from the last entry in the
                // list are the ones used. An empty list leaves both as empty strings.
                for (int i = 0; i < employeeProfiles.size(); i++) {
                    employeeId = employeeProfiles.get(i).getEmployeeID();
                    organizationId = employeeProfiles.get(i).getOrganizationID();
                }
                // A non-null ID, even an empty one, is written to the field and the field is
                // locked so it can't be edited. A null ID from the profile leaves the field
                // editable.
                if (employeeId != null) {
                    empIdField.setText(employeeId);
                    empIdField.setEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("reimbursement");
    }


    private void submitForm(View view) {

        // Checks run in this order and stop at the first failure, so only one field shows an error
        // and gets focus per tap.
        if (!validateEmployeeId())
            return;

        if (!validateClaimType())
            return;

        // The amount is checked only in advance mode, since the amount field is hidden otherwise.
        if (isAdvance)
            if (!validateAmount())
                return;

        // Only the from date of the visible pair is required; the to date is optional and handled
        // below.
        if (isAdvance) {
            if (!validateAdvanceFromDate())
                return;
        } else {
            if (!validateFromDate())
                return;

        }


        // A new order id is generated on each submission; claim mode forwards it to the expense
        // list after success.
        String orderId = pop.generateOrderId(this);
        String claimTitle = pop.getFieldText(claimTypeField);
        String claimType;
        String durationFrom;
        String durationTo;
        String advanceamount;

        if (isAdvance) {
            claimType = "Advance Request";
            advanceamount = pop.getFieldText(claimAmountField);
            durationFrom = pop.convertDateFormat(pop.getFieldText(advanceFromDateField), "dd-MMM-yyyy", "yyyy-MM-dd");
            // An empty to date sends the from date for both ends, making a single-day range.
            if (pop.getFieldText(advanceToDateField).isEmpty()) {
                durationTo = pop.convertDateFormat(pop.getFieldText(advanceFromDateField), "dd-MMM-yyyy", "yyyy-MM-dd");
            } else {
                durationTo = pop.convertDateFormat(pop.getFieldText(advanceToDateField), "dd-MMM-yyyy", "yyyy-MM-dd");
            }

        } else {
            claimType = "Claim Expense";
            // Claim mode always sends an amount of "0"; the amount field is neither read nor
            // validated here.
            advanceamount = "0";
            // Field text in "dd-MMM-yyyy" (from either picker) is converted to "yyyy-MM-dd" for
            // the request.
            durationFrom = pop.convertDateFormat(pop.getFieldText(fromDateField), "dd-MMM-yyyy", "yyyy-MM-dd");
            if (pop.getFieldText(toDateField).isEmpty()) {
                durationTo = pop.convertDateFormat(pop.getFieldText(fromDateField), "dd-MMM-yyyy", "yyyy-MM-dd");
            } else {
                durationTo = pop.convertDateFormat(pop.getFieldText(toDateField), "dd-MMM-yyyy", "yyyy-MM-dd");
            }
        }

        String desc = pop.getFieldText(descField);
        submitReimbursement(organizationId, orderId, employeeId,
                gv.getUserName(), claimTitle, claimType, advanceamount,
                durationFrom, durationTo, desc);


    }

    // Builds and sends the InsertReimbursement request
    private void submitReimbursement(String organizationId, final String orderId, String empId,
                                     String empName, String claimTitle, String claimType, String advanceAmount,
                                     String durationFrom, String durationTo, String description) {

        // The request document is obtained first and all elements are appended to TA before
        // formNormalRequest serializes it, so every field must be added before that call.
        Document requestXmlDoc = getFullyFormedDoc();
        TA.setAttribute("type", "InsertReimbursement");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("OrganizationID", organizationId));
        TA.appendChild(getElementFromDoc("Order_Id", orderId));
        TA.appendChild(getElementFromDoc("EmployeeID", empId));
        TA.appendChild(getElementFromDoc("EmployeeName", empName));
        TA.appendChild(getElementFromDoc("ClaimTitle", claimTitle));
        TA.appendChild(getElementFromDoc("ClaimType", claimType));
        TA.appendChild(getElementFromDoc("ClaimAmount", advanceAmount));
        TA.appendChild(getElementFromDoc("DurationFrom", durationFrom));
        TA.appendChild(getElementFromDoc("DurationTo", durationTo));
        TA.appendChild(getElementFromDoc("Description", description));
        // Platform is sent as the fixed value "2"; Date is the value from gv.getCurrentDate(), not
        // the claim dates.
        TA.appendChild(getElementFromDoc("Platform","2"));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalReq = formNormalRequest(requestXmlDoc);
        String finalRequest = formFinalRequest(normalReq);

        // Both the final and the normal request strings are handed to the request object, and the
        // result arrives in the listener set next.
        VolleyCallBackRequest vc = new VolleyCallBackRequest(finalRequest, normalReq, this);
        vc.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // The response is parsed as JSON before processType is checked. A body that isn't
                    // JSON therefore shows the "service not available" dialog even when processType
                    // is 0.
                    final JSONObject job = new JSONObject(response);
                    // processType 0 is treated as success.
                    if (processType == 0) {
                        if (isAdvance) {
                            // An advance ends with a success dialog.
                            pop.showBackDialog(ClaimExpenses.this, getAppropriateLangText("sucess"),
                                    getAppropriateLangText("advancerequestsuccess"), false);

                        } else {
                            // A claim goes on to the expense list, carrying the order id and the
                            // converted durations so later screens can refer to the same order.
                            Intent intent = new Intent(ClaimExpenses.this, AddedExpensesList.class);
                            intent.putExtra("OrderId", orderId);
                            intent.putExtra("isfromReports", false);
                            intent.putExtra("isAdvance", isAdvance);
                            intent.putExtra("DurationFrom", durationFrom);
                            intent.putExtra("DurationTo", durationTo);
                            startActivity(intent);
                        }

                    } else {
                        // On a non-zero processType the server's "Message" text is shown. If that
                        // key is absent, the catch shows the generic dialog instead.
                        String msg = job.getString("Message");
                        pop.showErrorDialog(ClaimExpenses.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(ClaimExpenses.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }


            }
        });

    }

    public boolean validateAdvanceFromDate() {
        // Required only in advance mode; on failure the error is shown on the layout and focus
        // moves to the field.
        if (pop.getFieldText(advanceFromDateField).isEmpty()) {
            advanceFromDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            advanceFromDateField.requestFocus();
            return false;
        } else {
            advanceFromDateLayout.setErrorEnabled(false);
        }
        return true;

    }

    public boolean validateClaimType() {
        // The claim title is required in both modes; it is sent as ClaimTitle while ClaimType is
        // the fixed mode text.
        if (pop.getFieldText(claimTypeField).isEmpty()) {
            claimTypeLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            claimTypeField.requestFocus();
            return false;
        } else {
            claimTypeLayout.setErrorEnabled(false);
        }
        return true;

    }

    public boolean validateAmount() {
        try {
            String amount = pop.getFieldText(claimAmountField);
            double i;
            try {
                // Any text that isn't a number, including an empty field, fails here with the
                // "enter amount" error.
                i = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                claimAmountLayout.setError(getAppropriateLangText("plEnterclaimAmount"));
                claimAmountField.requestFocus();
                return false;
            }

            // Allowed range is 10 to 99999 inclusive: "10" and "99999" pass, while "9.5" or
            // "100000" show the min/max error.
            if ((i < 10 || i > 99999)) {
                claimAmountLayout.setError(getAppropriateLangText("minMaxAmount", "10", "99999"));
                claimAmountField.requestFocus();
                return false;
            } else {
                claimAmountLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean validateFromDate() {
        // Required only in claim mode; the to date stays optional.
        if (pop.getFieldText(fromDateField).isEmpty()) {
            fromDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            fromDateField.requestFocus();
            return false;
        } else {
            fromDateLayout.setErrorEnabled(false);
        }
        return true;

    }

    private boolean validateEmployeeId() {
        // Any ID shorter than three characters fails, e.g. "AB" fails and "ABC" passes; a loaded
        // and locked profile ID is checked the same way.
        if (pop.getFieldText(empIdField).isEmpty() || pop.getFieldText(empIdField).length() < 3) {
            empIdLayout.setError(getAppropriateLangText("enterValidName"));
            empIdField.requestFocus();
            return false;
        } else {
            empIdLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * A single watcher class serves all fields; it keeps the field it was created for and chooses
     * the layout to clear by that field's view id.
     */
    private class ClearErrorTextWatcher implements TextWatcher {
        private final View view;

        private ClearErrorTextWatcher(View v) {
            this.view = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Ids not listed here fall through without any change.
            switch (view.getId()) {
                case R.id.etEmpName:
                    empNameLayout.setErrorEnabled(false);
                    break;
                case R.id.etEmpId:
                    empIdLayout.setErrorEnabled(false);
                    break;

                case R.id.etFromDate:
                    fromDateLayout.setErrorEnabled(false);
                    break;
                case R.id.advanceetFromDate:
                    advanceFromDateLayout.setErrorEnabled(false);
                    break;
                case R.id.etToDate:
                    toDateLayout.setErrorEnabled(false);
                    break;
                case R.id.advanceetToDate:
                    advanceToDateLayout.setErrorEnabled(false);
                    break;
                case R.id.etClaimType:
                    claimTypeLayout.setErrorEnabled(false);
                    break;
                case R.id.etClaimAmount:
                    claimAmountLayout.setErrorEnabled(false);
                    break;
                case R.id.etDesc:
                    descLayout.setErrorEnabled(false);
                    break;
            }
        }
    }
}
