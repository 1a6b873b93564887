/*
 * Lets the user pick a sort order, a number of stops, a price range and departure and arrival time
 * windows for a flight search, then returns them to the calling activity as result extras. The
 * base activity's hooks wire it up: findViews binds the widgets, intializeEditableFields installs
 * the slider listeners, and activityLoaded clears the static flags, reads the city names and fare
 * bounds from the launching intent, resets every control and attaches the radio and button
 * listeners. The radio and slider listeners update the static flags and the price and time
 * strings, which the Apply handler copies into the result intent before finishing; Clear puts
 * every control back to its starting state.
 */
package com.ta.wallet.tawallet.agent.View.Activities.FlightBooking;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;

import com.jaygoo.widget.RangeSeekBar;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FlightsFilterActivityNew extends AgentBaseActivity {
    /**
     * These nine filter flags are static, so they outlive any one instance of this screen;
     * activityLoaded sets all nine to false on each load, and the radio handlers and slider
     * listeners set them true.
     */
    public static boolean arrivalTimeAltered;
    public static boolean departureTimeAltered;
    public static boolean earliestArrivalEnabled;
    public static boolean latestArrivalEnabled;
    public static boolean nonStopEnabled;
    public static boolean priceAltered;
    public static boolean shortestDurationEnabled;
    public static boolean singleStopEnabled;
    public static boolean twoPlusStopEnabled;
    private CustomTextViewBold arrivalHeader;
    private CustomTextViewBold departureHeader;
    private CardView sortCard;
    private CustomTextViewBold sortHeader;
    private View durationDivider;
    private CustomTextViewBold filterHeader;
    private View stopsDivider;
    private CustomTextViewBold priceHeader;
    private View arrivalDivider;
    private View departureDivider;
    private ScrollView mainScrollView;
    private  RelativeLayout sortContainer;
    private  CardView filterCard;
    private  RelativeLayout stopsContainer;
    private  RelativeLayout priceContainer;
    private  RelativeLayout priceSliderContainer;
    private  RelativeLayout priceSliderRow;
    private  RelativeLayout arrivalContainer;
    private  RelativeLayout arrivalSliderContainer;
    private  RelativeLayout departureContainer;
    private  RelativeLayout departureSliderContainer;
    private  CustomTextView durationLabel;
    private  CustomTextView arrivalLabel;
    private  RadioGroup arrivalRadioGroup;
    private  RadioButton durationRadio;
    private  RadioButton arrivalFirstRadio;
    private  RadioButton arrivalLateRadio;

    private  CustomTextView stopsLabel;
    private RadioGroup stopsRadioGroup;
    private RadioButton nonStopRadio;
    private RadioButton singleStopRadio;
    private RadioButton multiStopRadio;


    private CustomTextView minPriceLabel;
    private CustomTextView maxPriceLabel;
    private CustomTextView priceRangeLabel;
    private RangeSeekBar priceSeekBar;
    private RangeSeekBar departureTimeSeekBar;
    private RangeSeekBar arrivalTimeSeekBar;
    private CustomTextView arrivalLeftTime;
    private CustomTextView arrivalRightTime;
    private CustomTextView departureLeftTime;
    private CustomTextView departureRightTime;
    String departureCity = "";
    String arrivalCity = "";
    /**
     * Fare bounds read from the "LowPrice" and "HighPrice" extras, defaulting to 0 when absent;
     * they set the price slider's range and are the baseline Apply compares against to decide
     * whether the price filter changed.
     */
    Double lowPrice = 0.0, highPrice = 0.0;
    private CustomAppCompatButton applyButton;
    private CustomAppCompatButton clearButton;
    /**
     * Current price bounds as strings produced by formater; resetPriceRange sets them from
     * lowPrice and highPrice, and the price slider listener replaces them with the rounded thumb
     * values.
     */
    public String minPrice = "";
    public String maxPrice = "";

    /**
     * The Value pair holds the formatted hour such as "07.00" and the Text pair the shown form
     * "07:00"; Apply reads only the Text pair and appends ":00", sending "07:00:00".
     */
    String arrivalMinTimeText = "", arrivalMaxTimeText = "";
    String arrivalMinTimeValue = "", arrivalMaxTimeValue = "";
    String departureMinTimeText = "", departureMaxTimeText = "";
    String departureMinTimeValue = "", departureMaxTimeValue = "";

    /**
     * Returns the arrival slider to the full 0 to 24 hour span and shows 00:00 and 24:00; Apply
     * checks for exactly these two strings to report the arrival window as unaltered.
     */
    private void resetArrivalTime() {
        arrivalTimeSeekBar.setRange(0, 24);
        arrivalTimeSeekBar.setValue(0, 24);
        arrivalMinTimeText = "00:00";
        arrivalMaxTimeText = "24:00";
        arrivalLeftTime.setText(arrivalMinTimeText);
        arrivalRightTime.setText(arrivalMaxTimeText);
        arrivalTimeAltered = false;
    }

    /**
     * The same reset as resetArrivalTime, applied to the departure slider, its two labels and its
     * flag.
     */
    private void resetDepartureTime() {
        departureTimeSeekBar.setRange(0, 24);
        departureTimeSeekBar.setValue(0, 24);
        departureMinTimeText = "00:00";
        departureMaxTimeText = "24:00";
        departureLeftTime.setText(departureMinTimeText);
        departureRightTime.setText(departureMaxTimeText);
        departureTimeAltered = false;
    }

    /**
     * Uses widgets bound in findViews, so findViews must already have run; any exception is
     * printed and the rest of the setup, including the listeners attached below, is skipped.
     */
    @Override
    public void activityLoaded() {
        try {
            nonStopEnabled = false;
            shortestDurationEnabled = false;
            singleStopEnabled = false;

            earliestArrivalEnabled = false;
            latestArrivalEnabled = false;
            twoPlusStopEnabled = false;
            priceAltered = false;
            arrivalTimeAltered = false;
            departureTimeAltered = false;
            if (getIntent() != null) {
                departureCity = getIntent().getStringExtra("Departure");
                arrivalCity = getIntent().getStringExtra("Arrival");
                lowPrice = getIntent().getDoubleExtra("LowPrice", 0);
                highPrice = getIntent().getDoubleExtra("HighPrice", 0);
                // The price reset has to come before the labels below, which read the slider's min
                // and max that it has just set; the time resets start both windows at the full
                // day.
                resetPriceRange();
                resetArrivalTime();
                resetDepartureTime();
                minPriceLabel.setText("Min: ₹" + formater.format(priceSeekBar.getMin()));
                maxPriceLabel.setText("Max: ₹" + formater.format(priceSeekBar.getMax()));
                departureHeader.setText("DEPARTURE FROM " + departureCity.toUpperCase());
                arrivalHeader.setText("ARRIVAL AT " + arrivalCity.toUpperCase());
            }

            // A radio group reports the id of the newly checked button, and the two handlers map
            // that id onto the matching sort or stop flags.
            arrivalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    onArrivalRadioChecked(i);
                }
            });
            stopsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    onStopsRadioChecked(i);
                }
            });
            // Builds the result: the sort and stop flags are sent as they stand and the price and
            // time bounds are always sent, while each "altered" flag is forced to false whenever
            // the current values equal the starting ones, even if a slider was moved and then
            // moved back.
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    intent.putExtra("Is_Shortest_duration_Enabled", shortestDurationEnabled);
                    intent.putExtra("Is_Earliest_arrival_Enabled", earliestArrivalEnabled);
                    intent.putExtra("Is_Latest_arrival_Enabled", latestArrivalEnabled);
                    intent.putExtra("Is_Non_Stop_Enabled", nonStopEnabled);
                    intent.putExtra("Is_Single_Stop_Enabled", singleStopEnabled);
                    intent.putExtra("Is_Two_Plus_Stop_Enabled", twoPlusStopEnabled);
                    // Example: with lowPrice 3000 and highPrice 9800, moving both thumbs back to
                    // the ends gives roundedMin 3000 and roundedMax 9800, so both strings match
                    // the formatted fares and false is sent although priceAltered is true.
                    if (minPrice.equalsIgnoreCase(formater.format(lowPrice)) && maxPrice.equalsIgnoreCase(formater.format(highPrice))) {
                        intent.putExtra("Is_Prices_Altered_Enabled", false);
                        intent.putExtra("Min", minPrice);
                        intent.putExtra("Max", maxPrice);
                    } else {
                        intent.putExtra("Is_Prices_Altered_Enabled", priceAltered);
                        intent.putExtra("Min", minPrice);
                        intent.putExtra("Max", maxPrice);
                    }
                    // The text reads 24:00 only when the right thumb reaches 24 and 00:00 only
                    // when the left thumb is below 1, so this test matches the full-day window;
                    // the departure test below works the same way.
                    if (arrivalMinTimeText.equalsIgnoreCase("00:00") && arrivalMaxTimeText.equalsIgnoreCase("24:00")) {
                        intent.putExtra("Is_Arrival_Time_Altered", false);
                        intent.putExtra("ArrivaltimerangeMin", arrivalMinTimeText + ":00");
                        intent.putExtra("ArrivaltimerangeMax", arrivalMaxTimeText + ":00");
                    } else {
                        intent.putExtra("Is_Arrival_Time_Altered", arrivalTimeAltered);
                        intent.putExtra("ArrivaltimerangeMin", arrivalMinTimeText + ":00");
                        intent.putExtra("ArrivaltimerangeMax", arrivalMaxTimeText + ":00");
                    }
                    if (departureMinTimeText.equalsIgnoreCase("00:00") && departureMaxTimeText.equalsIgnoreCase("24:00")) {
                        intent.putExtra("Is_Departure_Time_Altered", false);
                        intent.putExtra("DeparturetimerangeMin", departureMinTimeText + ":00");
                        intent.putExtra("DeparturetimerangeMax", departureMaxTimeText + ":00");
                    }
                    else {
                        intent.putExtra("Is_Departure_Time_Altered", departureTimeAltered);
                        intent.putExtra("DeparturetimerangeMin", departureMinTimeText + ":00");
                        intent.putExtra("DeparturetimerangeMax", departureMaxTimeText + ":00");
                    }
                    // RESULT_OK with this intent hands the choices to the activity that started
                    // this one for a result; finish closes the filter screen.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            // Clear only resets the controls; the screen stays open, so the cleared state is
            // returned only when Apply is pressed afterwards.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFilters();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every widget field from the layout returned by getView; the resets and listeners
     * elsewhere dereference these fields, so this must run before them.
     */
    @Override
    public void findViews() {

        mainScrollView = findViewById(R.id.mainScrollview);
        sortCard = findViewById(R.id.cv_sort);
        sortHeader = findViewById(R.id.sortHeader);
        sortContainer = findViewById(R.id.rl2);
        durationLabel = findViewById(R.id.tv_duration);
        durationDivider = findViewById(R.id.divider0);
        arrivalLabel = findViewById(R.id.tv_arrival);
        arrivalRadioGroup =  findViewById(R.id.rGrp_arrival);
        durationRadio = findViewById(R.id.durationRadio);
        arrivalFirstRadio = findViewById(R.id.arrivalRadio_first);
        arrivalLateRadio = findViewById(R.id.arrivalRadio_late);

        filterCard = findViewById(R.id.cv_filter);
        filterHeader = findViewById(R.id.filterHeader);
        stopsContainer = findViewById(R.id.rl3);
        stopsLabel = findViewById(R.id.tv_stops);
        stopsRadioGroup = findViewById(R.id.rGrp_stops);
        nonStopRadio = findViewById(R.id.radio_Nonstop);
        singleStopRadio = findViewById(R.id.radio_Singlestop);
        multiStopRadio = findViewById(R.id.radio_multistop);
        stopsDivider = findViewById(R.id.divider3);


        departureHeader = findViewById(R.id.departureHeader);
        departureContainer = findViewById(R.id.rl11);
        arrivalHeader = findViewById(R.id.arrivalHeader);
        arrivalContainer = findViewById(R.id.rl12);
        priceHeader = findViewById(R.id.priceHeader);
        priceContainer = findViewById(R.id.rl8);
        departureLeftTime = findViewById(R.id.time_dep_left);
        departureRightTime = findViewById(R.id.time_dep_right);
        departureSliderContainer = findViewById(R.id.rl4);
        departureDivider = findViewById(R.id.divider4);
        departureTimeSeekBar = findViewById(R.id.seekbar_departuretime);
        arrivalLeftTime = findViewById(R.id.time_arrival_left);
        arrivalRightTime = findViewById(R.id.time_arrival_right);
        arrivalSliderContainer = findViewById(R.id.rl6);
        arrivalDivider = findViewById(R.id.divider5);
        arrivalTimeSeekBar = findViewById(R.id.seekbar_arrivaltime);
        minPriceLabel = findViewById(R.id.tv_minSelected);
        maxPriceLabel = findViewById(R.id.tv_maxSelected);
        priceSliderContainer = findViewById(R.id.rl9);
        priceRangeLabel = findViewById(R.id.tv_rangeSelected);
        priceSliderRow = findViewById(R.id.rl10);
        priceSeekBar = findViewById(R.id.seekbar1);
        clearButton = findViewById(R.id.clear_filter_btn);
        applyButton = findViewById(R.id.apply_filter_btn);
    }

    /**
     * Sets the localized button labels and installs the three slider listeners, which run on each
     * thumb change and write straight into this activity's fields and static flags.
     */
    @Override
    public void intializeEditableFields() {
        applyButton.setText(getAppropriateLangText("apply"));
        clearButton.setText(getAppropriateLangText("clear"));

        priceSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float min, float max, boolean b) {
                try {
                    // Set on every callback; Apply still reports no price change when the rounded
                    // bounds equal the starting fares.
                    priceAltered = true;
                    // prices are rounded down to whole thousands
                    float minThousands = (int)min/1000;
                    // (int)min/1000 is integer division, so 12345.6 gives 12, and this line gives
                    // 12000. The max is rounded the same way, except at the top of the slider,
                    // where it keeps the real highest fare.
                    float roundedMin = minThousands*1000;
                    float maxThousands = (int)max/1000;
                    // Example: with a slider max of 18750, the right thumb at the end gives 18750,
                    // while a thumb at 15999 gives 15000.
                    float roundedMax = max >= rangeSeekBar.getMax() ? rangeSeekBar.getMax() : maxThousands*1000;
                    // The static getters return this activity's own labels, so this updates the
                    // same views as the fields would.
                    getMinPriceLabel(FlightsFilterActivityNew.this).setText("Min: ₹" + formater.format(roundedMin));
                    getMaxPriceLabel(FlightsFilterActivityNew.this).setText("Max: ₹" + formater.format(roundedMax));
                    rangeSeekBar.setLeftProgressDescription(formater.format(roundedMin));
                    rangeSeekBar.setRightProgressDescription(formater.format(roundedMax));

                    // These strings are what Apply sends as "Min" and "Max" and compares with the
                    // formatted fare bounds.
                    minPrice = formater.format(roundedMin);
                    maxPrice = formater.format(roundedMax);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        arrivalTimeSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float min, float max, boolean b) {
                try {
                    arrivalTimeAltered = true;

                    // the fractional part is dropped, so only whole hours are shown
                    float minDec = (int) min ;
                    // minDec1 holds the fraction of an hour, but multiplying it by 0 makes minDec2
                    // zero, so the sum below equals minDec: a thumb at 7.6 becomes 7 + 0 and is
                    // shown as 07.00.
                    float minDec1 = min - minDec;
                    float minDec2 = minDec1 * 0;
                    float maxDec = (int) max ;
                    float maxDec1 = max - maxDec;
                    float maxDec2 = maxDec1 * 0;

                    // The "00.00" pattern pads the hour to two digits, so 7 gives "07.00" and 24
                    // gives "24.00"; Locale.US keeps the separator the same on every device.
                    DecimalFormat df = new DecimalFormat("00.00", DecimalFormatSymbols.getInstance(Locale.US));
                    // The thumb descriptions show the same whole-hour values that the labels below
                    // show.
                    rangeSeekBar.setRightProgressDescription(df.format(maxDec+maxDec2));
                    rangeSeekBar.setLeftProgressDescription(df.format(minDec+minDec2));

                    arrivalMinTimeValue = df.format(minDec+minDec2);
                    arrivalMaxTimeValue = df.format(maxDec+maxDec2);

                    // This turns "07.00" into "07:00"; the format above always writes '.' as its
                    // decimal separator.
                    arrivalMinTimeText = arrivalMinTimeValue.replace('.', ':');
                    arrivalMaxTimeText = arrivalMaxTimeValue.replace('.', ':');

                    arrivalLeftTime.setText(arrivalMinTimeText);
                    arrivalRightTime.setText(arrivalMaxTimeText);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Mirrors the arrival listener for the departure slider: the hour is truncated, formatted
        // as "HH.00", then stored and shown as "HH:00".
        departureTimeSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float min, float max, boolean b) {
                try {
                    departureTimeAltered = true;

                    float minDec = (int) min ;
                    float minDec1 = min - minDec;
                    float minDec2 = minDec1 * 0;
                    float maxDec = (int) max ;
                    float maxDec1 = max - maxDec;
                    float maxDec2 = maxDec1 * 0;

                    DecimalFormat df = new DecimalFormat("00.00", DecimalFormatSymbols.getInstance(Locale.US));
                    rangeSeekBar.setRightProgressDescription(df.format(maxDec+maxDec2));
                    rangeSeekBar.setLeftProgressDescription(df.format(minDec+minDec2));

                    departureMinTimeValue = df.format(minDec+minDec2);
                    departureMaxTimeValue = df.format(maxDec+maxDec2);

                    departureMinTimeText = departureMinTimeValue.replace('.', ':');
                    departureMaxTimeText = departureMaxTimeValue.replace('.', ':');

                    departureLeftTime.setText(departureMinTimeText);
                    departureRightTime.setText(departureMaxTimeText);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Unchecks each checked sort or stop radio and clears its flag, then resets the price range
     * and both time windows, leaving the screen as it was right after loading.
     */
    public void clearFilters() {
        if (durationRadio.isChecked()) {
            durationRadio.setChecked(false);
            shortestDurationEnabled = false;
        }
        if (arrivalFirstRadio.isChecked()) {
            arrivalFirstRadio.setChecked(false);
            earliestArrivalEnabled = false;
        }
        if (arrivalLateRadio.isChecked()) {
            arrivalLateRadio.setChecked(false);
            latestArrivalEnabled = false;
        }
        if (nonStopRadio.isChecked()) {
            nonStopRadio.setChecked(false);
            nonStopEnabled = false;
        }
        if (singleStopRadio.isChecked()) {
            singleStopRadio.setChecked(false);
            singleStopEnabled = false;
        }
        if (multiStopRadio.isChecked()) {
            multiStopRadio.setChecked(false);
            twoPlusStopEnabled = false;
        }
        resetPriceRange();
        resetArrivalTime();
        resetDepartureTime();
    }

    @Override
    public int getView() {
        return R.layout.activity_flights_filter_new;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * After any of the three known ids exactly one sort flag is true and the other two are false;
     * any other id, such as -1, leaves all three unchanged.
     */
    public void onArrivalRadioChecked(int id) {
        if (id == R.id.durationRadio) {
            shortestDurationEnabled = true;
            earliestArrivalEnabled = false;
            latestArrivalEnabled = false;
        } else if (id == R.id.arrivalRadio_first) {
            earliestArrivalEnabled = true;
            latestArrivalEnabled = false;
            shortestDurationEnabled = false;
        } else if (id == R.id.arrivalRadio_late) {
            latestArrivalEnabled = true;
            earliestArrivalEnabled = false;
            shortestDurationEnabled = false;
        }
    }

    /**
     * After any of the three known ids exactly one stop flag is true and the other two are false;
     * any other id leaves all three unchanged.
     */
    public void onStopsRadioChecked(int id) {
        if (id == R.id.radio_Nonstop) {
            nonStopEnabled = true;
            singleStopEnabled = false;
            twoPlusStopEnabled = false;
        } else if (id == R.id.radio_Singlestop) {
            singleStopEnabled = true;
            nonStopEnabled = false;
            twoPlusStopEnabled = false;
        } else if (id == R.id.radio_multistop) {
            twoPlusStopEnabled = true;
            singleStopEnabled = false;
            nonStopEnabled = false;
        }
    }


    /**
     * view_paused runs before the framework's pause handling, and the dismiss call is skipped when
     * sa is null.
     */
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


    /**
     * The page title text, looked up under the key "filter".
     */
    @Override
    public String pageTitle() {
        return getAppropriateLangText("filter");
    }


    /**
     * Parses formater's output for lowPrice and highPrice back into floats, so the slider's range
     * matches the fare strings shown; it then puts both thumbs at the ends, rewrites the labels
     * and minPrice and maxPrice, and clears priceAltered, so Apply reports no price change.
     */
    public void resetPriceRange() {
        float minPrice = Float.parseFloat(formater.format(lowPrice));
        float maxPrice = Float.parseFloat(formater.format(highPrice));
        priceSeekBar.setRange(minPrice, maxPrice);
        priceSeekBar.setValue(minPrice, maxPrice);

        minPriceLabel.setText("Min: ₹" + formater.format(priceSeekBar.getMin()));
        maxPriceLabel.setText("Max: ₹" + formater.format(priceSeekBar.getMax()));
        this.minPrice = formater.format(lowPrice);
        this.maxPrice = formater.format(highPrice);
        priceAltered = false;

    }

    /**
     * Static accessors that take an instance and return its private label views; the price slider
     * listener uses the two price ones.
     */
    static CustomTextView getArrivalLeftTime(FlightsFilterActivityNew ffan) {
        return ffan.arrivalLeftTime;
    }

    static CustomTextView getArrivalRightTime(FlightsFilterActivityNew ffan) {
        return ffan.arrivalRightTime;
    }

    static CustomTextView getDepartureLeftTime(FlightsFilterActivityNew ffan) {
        return ffan.departureLeftTime;
    }

    static CustomTextView getDepartureRightTime(FlightsFilterActivityNew ffan) {
        return ffan.departureRightTime;
    }

    static CustomTextView getMaxPriceLabel(FlightsFilterActivityNew ffan) {
        return ffan.maxPriceLabel;
    }

    static CustomTextView getMinPriceLabel(FlightsFilterActivityNew ffan) {
        return ffan.minPriceLabel;
    }
}
