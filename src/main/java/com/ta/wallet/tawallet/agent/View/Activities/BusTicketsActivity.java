/*
 * Gathers a bus search: a source city, a destination city and a journey date. Tapping a city field
 * opens SearchableListDialog, with index 0 for the source and 1 for the destination. onFinishText
 * writes the choice into the field and into gv, and picking a source also hands code 24 to
 * ActivityNavigator. Typing in a city field re-validates it once it holds more than two
 * characters. The date comes from DateRangePickerFragment through populateSetDate, which stores a
 * display form and a year-month-day form in gv. btnSearchBuses runs the checks in a fixed order
 * and, if all pass, hands code 25 to ActivityNavigator. Back and the toolbar home button both
 * return to MainActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.DateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.NavigationHelper;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BusTicketsActivity extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener, ActivityCallbacks {
    CustomEditText sourceInput, destinationInput, dateInput, journeyDateInput;
    CustomAppCompatButton searchButton;
    NavigationHelper navigator = new NavigationHelper();

    private CustomTextInputLayout sourceLayout, destinationLayout, dateLayout;

    ArrayList<String> sourceNames = null;

    /**
     * destinationEntries starts as null and is only filled when a destination is chosen.
     * sourceEntries is filled from gv in findViews.
     */
    ArrayList<HashMap<String, String>> destinationEntries, sourceEntries = null;
    ArrayList<String> cityNames = null;

    /**
     * Chooses what to check by the id of the field it watches. From three characters up it runs
     * the empty or same-as-source check and then the list-membership check. The second check runs
     * even when the first fails, so its result decides which error, if any, stays shown. Shorter
     * text just clears the error.
     */
    private class CityFieldWatcher implements TextWatcher {
        private final View target;

        private CityFieldWatcher(View view) {
            target = view;
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (target.getId()) {
                case R.id.actgoingto:
                    if (destinationInput.length() > 2) {
                        checkDestinationField(BusTicketsActivity.this);
                        checkDestinationAvailable(BusTicketsActivity.this);
                    } else {
                        getDestinationLayout(BusTicketsActivity.this).setErrorEnabled(false);
                    }
                    break;
                case R.id.actstartingfrom:
                    if (sourceInput.length() > 2) {
                        checkSourceField(BusTicketsActivity.this);
                        checkSourceAvailable(BusTicketsActivity.this);
                    } else {
                        getSourceLayout(BusTicketsActivity.this).setErrorEnabled(false);
                    }
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * journeyDateInput and dateInput are bound to the same view in findViews, so this checks the
     * text populateSetDate wrote.
     */
    private boolean validateDate() {
        if (pop.getTrimmedEditText(journeyDateInput).isEmpty()) {
            dateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            journeyDateInput.requestFocus();
            return false;
        } else {
            dateLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Takes the trimmed text and does an exact, case-sensitive match against every value of every
     * map in gv's destination list. The loop keeps scanning after a match. For example, "Pune"
     * matches a value "Pune" but not "pune".
     */
    private boolean isDestinationAvailable() {
        Boolean destinationAvailable = false;

        String input_value = pop.getTrimmedEditText(destinationInput);
        for (HashMap<String, String> station : gv.getDestinationCityList()) {
            for (Map.Entry<String, String> stationInfo : station.entrySet()) {
                if (input_value.equals(stationInfo.getValue())) {
                    destinationAvailable = true;
                }
            }
        }
        if (!destinationAvailable) {
            destinationLayout.setError(getAppropriateLangText("destinationNotAvailable"));
            destinationInput.requestFocus();
            return false;
        } else {
            destinationLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The same-as-source comparison ignores case, so a destination "pune" is rejected when the
     * source is "Pune".
     */
    private boolean validateDestination() {
        if (pop.getTrimmedEditText(destinationInput).isEmpty()) {
            destinationLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            destinationInput.requestFocus();
            return false;
        } else if (pop.getTrimmedEditText(destinationInput)
                .equalsIgnoreCase(pop.getTrimmedEditText(sourceInput))) {
            destinationLayout.setError("Destination cannot be same as source.");
            destinationInput.requestFocus();
            return false;
        } else {
            destinationLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same matching as isDestinationAvailable, but against gv's source list.
     */
    private boolean isSourceAvailable() {
        boolean sourceAvailable = false;
        String input_value = pop.getTrimmedEditText(sourceInput);
        for (HashMap<String, String> station : gv.getSourceCityList()) {
            for (Map.Entry<String, String> stationInfo : station.entrySet()) {
                if (input_value.equals(stationInfo.getValue())) {
                    sourceAvailable = true;
                }
            }
        }
        if (!sourceAvailable) {
            sourceLayout.setError(getAppropriateLangText("sourceNotAvailable"));
            sourceInput.requestFocus();
            return false;
        } else {
            sourceLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateSource() {
        if (pop.getTrimmedEditText(sourceInput).isEmpty()) {
            sourceLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            sourceInput.requestFocus();
            return false;
        } else {
            sourceLayout.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public int getView() {
        return R.layout.bustickets;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public void activityLoaded() {
        // The picker opens on ACTION_DOWN only. Returning true consumes every touch on the field,
        // so touches never reach its normal editing, and the text is set through populateSetDate.
        dateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DateRangePickerFragment frag = new DateRangePickerFragment();
                    frag.setArguments(null);
                    frag.show(getSupportFragmentManager(), "DatePicker");
                }

                return true;
            }
        });

        sourceInput.addTextChangedListener(new CityFieldWatcher(sourceInput));
        destinationInput.addTextChangedListener(new CityFieldWatcher(destinationInput));

        // Both city fields share getSourceList, which picks the dialog index from the clicked
        // view's id.
        sourceInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSourceList(v);
            }
        });

        destinationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSourceList(v);
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands code 34 to ActivityNavigator.
                new ActivityNavigator().navigate(34, BusTicketsActivity.this);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSearchBuses(v);
            }
        });
    }

    /**
     * The checks run in order: source not empty, destination not empty and not the source, source
     * in list, destination in list, date not empty. The first failure stops the search and leaves
     * its error and focus in place. On success the keyboard is hidden before navigating.
     */
    public void btnSearchBuses(View view) {
        if (!validateSource()) {
            return;
        } else if (!validateDestination()) {
            return;
        } else if (!isSourceAvailable()) {
            return;
        } else if (!isDestinationAvailable()) {
            return;
        } else if (!validateDate()) {
            return;
        }
        pop.hideKeyboard(this, view);
        new ActivityNavigator().navigate(25, BusTicketsActivity.this);
    }

    /**
     * sourceEntries is read from gv once here. Source lookups in onFinishText therefore use this
     * snapshot, while destination lookups re-read gv each time.
     */
    @Override
    public void findViews() {
        sourceInput = (CustomEditText) findViewById(R.id.actstartingfrom);
        sourceInput.requestFocus();
        sourceEntries = gv.getSourceCityList();
        journeyDateInput = (CustomEditText) findViewById(R.id.etdateofjourney);
        sourceLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_etstartingfrom);
        destinationLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_etactgoingto);
        dateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_dateofjourney);
        dateInput = (CustomEditText) findViewById(R.id.etdateofjourney);
        destinationInput = (CustomEditText) findViewById(R.id.actgoingto);
        searchButton = (CustomAppCompatButton) findViewById(R.id.bSearch);
    }

    /**
     * Index 1 opens the destination list and index 0 the source list. The dialog reports the pick
     * back through onFinishText with the same index.
     */
    public void getSourceList(View view) {

        switch (view.getId()) {
            case R.id.actgoingto:
                SearchableListDialog dialog = new SearchableListDialog(1);
                dialog.show(getSupportFragmentManager(), "fragment");
                break;
            case R.id.actstartingfrom:
                SearchableListDialog dialogSecond = new SearchableListDialog(0);
                dialogSecond.show(getSupportFragmentManager(), "fragment");
                break;
        }
    }

    @Override
    public void intializeEditableFields() {
        sourceLayout.setHint(getAppropriateLangText("bus_tkt_from_origin"));
        destinationLayout.setHint(getAppropriateLangText("bus_tkt_to_destination"));
        dateLayout.setHint(getAppropriateLangText("bus_tkt_doj"));
        searchButton.setText(getAppropriateLangText("bus_tkt_search_buses"));
        dateInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar, 0);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("bus_tkt_search_buses");
    }

    /**
     * Does the same as getSourceList's destination case.
     */
    public void showDestinationSearch() {
        SearchableListDialog dialog = new SearchableListDialog(1);
        dialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * super runs first, then the helper cleans up and MainActivity is started with CLEAR_TOP and
     * NEW_TASK.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        navigator.cleanUp(BusTicketsActivity.this);
        Intent intent = new Intent(BusTicketsActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onFinishText(String value, int index, int id) {
        switch (index) {
            case 0:
                sourceInput.setText(value);
                destinationInput.setText("");
                destinationInput.requestFocus();
                gv.setSourceCityName(value);

                for (HashMap<String, String> station : sourceEntries) {
                    for (Map.Entry<String, String> stationInfo : station.entrySet()) {
                        if (value.equals(stationInfo.getValue())) {
                            gv.setSourceCityId(stationInfo.getKey());
                            new ActivityNavigator().navigate(24, BusTicketsActivity.this);
                        }
                    }
                }
                break;

            case 1:
                destinationInput.setText(value);
                destinationEntries = gv.getDestinationCityList();
                gv.setDestinationCityName(value);
                for (HashMap<String, String> station : destinationEntries) {
                    for (Map.Entry<String, String> stationInfo : station.entrySet()) {
                        if (value.equals(stationInfo.getValue())) {
                            gv.setDestinationCityId(stationInfo.getKey());
                        }
                    }
                }
                dateInput.requestFocus();
                break;
        }
    }

    /**
     * The home button repeats the back navigation without calling super.onBackPressed, and returns
     * true to consume the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            navigator.cleanUp(BusTicketsActivity.this);
            Intent intent = new Intent(BusTicketsActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    public void populateSetDate(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        int currentDay = today.get(Calendar.DATE);
        int currentMonth = today.get(Calendar.MONTH);
        // The Date constructor takes years counted from 1900, hence the subtraction here and for
        // the selected year.
        int currentYear = today.get(Calendar.YEAR) - 1900;
        Date todayDate = new Date(currentYear, currentMonth, currentDay, 0, 0);
        Date selectedDate = new Date(year - 1900, month - 1, day, 0, 0);

        String date = day + " " + monthText(month) + " " + year;

        if (selectedDate.compareTo(todayDate) < 0) {
            pop.showLoadingDialog(this, getAppropriateLangText("cannotSetPrevDate"));
            dateInput.setText("");
        } else {
            dateInput.setText(date);
        }
        gv.setJourneyDateDisplay(date);

        date = year + "-" + month + "-" + day;
        gv.setJourneyDate(date);

    }

    /**
     * These static helpers let CityFieldWatcher reach the layouts and validators through an
     * explicit activity reference. Each one only forwards the call.
     */
    static CustomTextInputLayout getDestinationLayout(BusTicketsActivity BTA) {
        return BTA.destinationLayout;
    }

    static CustomTextInputLayout getSourceLayout(BusTicketsActivity BTA) {
        return BTA.sourceLayout;
    }

    static boolean checkDestinationAvailable(BusTicketsActivity BTA) {
        return BTA.isDestinationAvailable();
    }

    static boolean checkDestinationField(BusTicketsActivity BTA) {
        return BTA.validateDestination();
    }

    static boolean checkSourceAvailable(BusTicketsActivity BTA) {
        return BTA.isSourceAvailable();
    }

    static boolean checkSourceField(BusTicketsActivity BTA) {
        return BTA.validateSource();
    }

    /**
     * Maps 1 to 12 to short month names, with September as "Sept". Any other value returns an
     * empty string.
     */
    public String monthText(int month) {
        String monthText = "";
        switch (month) {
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
                monthText = "Sept";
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
        }
        return monthText;

    }


}
