/*
 * Lets the user change a card's per-transaction, per-day and per-month limits with paired seek
 * bars and amount fields, then submits them in two chained server calls. activityLoaded reads the
 * limit type from the launching intent and copies every current limit in gv into its "requested"
 * counterpart. For type "2" it also fills the labels, bar ranges and fields. Submitting validates
 * type "2" input and sends a RupayEncryption3DES request. On success the returned RPIN is stored,
 * the new values are written into the requested limits for the chosen type, and
 * RuPayTransactionLimitUpdate is sent. Only after that second call succeeds are the current limits
 * in gv replaced and a success dialog shown.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NCMCTransactionLimitChange extends AgentBaseActivity {
    CustomAppCompatButton submitButton;
    private ScrollView scrollView;
    private CustomTextViewBold title;
    private LinearLayout perTrxnLayout, perDayLayout, perMonthLayout;
    private CustomTextInputLayout perTrxnInputLayout, perDayInputLayout, perMonthInputLayout, rupayPinInputLayout;
    private CustomEditText perTrxnEditText, perDayEditText, perMonthEditText;
    private CustomTextViewBold minPerTrxnText, maxPerTrxnText, minPerDayText, maxPerDayText, minPerMonthText, maxPerMonthText;
    View divider0, divider1, divider2,divider3;
    /**
     * Selects which limit set is edited and stored: "0" the PerTrxn/PerDay/PerMonth set, "1" POS,
     * "2" NFC, "3" ATM, as mapped in storeValuesandCallAPI and setValuestoGlobal. It starts empty,
     * so the default branches apply until the intent supplies a value.
     */
    String limitType = "";
    /**
     * Step that a dragged bar value is rounded down to before it is written into a field. For
     * example, 2350 becomes 2350 / 100 * 100 = 2300 through integer division. It is static, so
     * every instance shares it.
     */
    public static int seekStep = 100;
    /**
     * Static flags shared by all instances. Each is set true when a user drag rewrites its amount
     * field, and false whenever its bar moves programmatically.
     */
    public static boolean perTrxnSeekUserDriven = true, perMonthSeekUserDriven = true, perDaySeekUserDriven = true;
    private SeekBar perTrxnSeekBar, perDaySeekBar, perMonthSeekBar;
    /**
     * rPin holds the RPIN returned by the encryption call until the limit update is sent. encKey
     * is read from gv on load, and hexXorValue is computed on submit.
     */
    private String rPin = "", encKey = "", hexXorValue = "";
    String maskedCard = "", maskedCardLast6 = "";
    /**
     * Range bounds used by the text watchers. They are taken from gv for type "2", left empty for
     * other types, and reset on each load.
     */
    String minPerTrxnLimit = "", maxPerTrxnLimit = "", minPerDayLimit = "", maxPerDayLimit = "", minPerMonthLimit = "", maxPerMonthLimit = "";

    @Override
    public int getView() {
        return R.layout.activity_ncmctransaction_limit_change;
    }

    @Override
    public void findViews() {
        submitButton = findViewById(R.id.upadte_limit_btn);
        scrollView = findViewById(R.id.limit_change_scrollview);
        title = findViewById(R.id.change_limit);
        perTrxnInputLayout = findViewById(R.id.input_Layout_Trxn_Limit);
        perTrxnEditText = findViewById(R.id.et_Trxn_Limit);
        minPerTrxnText = findViewById(R.id.tvmin_per_trxn_limit);
        maxPerTrxnText = findViewById(R.id.tvmax_per_trxn_limit);
        perTrxnSeekBar = findViewById(R.id.Per_Transaction_Limit);
        perDayInputLayout = findViewById(R.id.inputLayout_Per_Day_TrxnLimit);
        perDayEditText = findViewById(R.id.etPerday_Trxn_Limit);
        minPerDayText = findViewById(R.id.tvmin_per_day_limit);
        maxPerDayText = findViewById(R.id.tvmax_per_day_limit);
        perDaySeekBar = findViewById(R.id.Seekbar_PerDay_Limit);
        perMonthInputLayout = findViewById(R.id.input_Layout_PerMonth_Trxn_Limit);
        perMonthEditText = findViewById(R.id.et_PerMonth_Trxn_Limit);
        minPerMonthText = findViewById(R.id.tvmin_permonth_limit);
        maxPerMonthText = findViewById(R.id.tvmax_permonth_limit);
        perMonthSeekBar = findViewById(R.id.Seekbar_PerMonth_Limit);
        rupayPinInputLayout = findViewById(R.id.input_Layout_Rupaypin);
        divider0 = findViewById(R.id.view0);
        divider1 = findViewById(R.id.view1);
        divider2 = findViewById(R.id.view2);
        divider3 = findViewById(R.id.view3);
        perMonthLayout = findViewById(R.id.llpermonth);
        perDayLayout = findViewById(R.id.llperday);
        perTrxnLayout = findViewById(R.id.llpertrxn);

        // setSupportActionBar must run before getSupportActionBar, which has no bar to return
        // until one is set. The navigation icon appears once home-as-up is enabled, so tinting it
        // comes last.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void activityLoaded() {
        // Gives each bar a default range of 0..3000. Type "2" sets the same maximum again below
        // and, on API 26+, a minimum.
        perTrxnSeekBar.setMax(3000);
        perDaySeekBar.setMax(3000);
        perMonthSeekBar.setMax(3000);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // If the intent has no extras, this line throws. If the key is missing, limitType
                // becomes null and the switch below throws. Either way the outer catch skips the
                // rest of setup, leaving the labels and fields blank.
                limitType = intent.getExtras().getString("Limittype");
            }
            encKey = gv.getEncryptionKey();
            maskedCard = gv.getMaskedCard();
            try {
                // Keeps the last six characters when the masked card is longer than six. A
                // 16-character value yields characters 10 to 15; shorter values leave
                // maskedCardLast6 empty.
                if (maskedCard.length() > 6) {
                    maskedCardLast6 = maskedCard.substring(maskedCard.length() - 6);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            minPerTrxnLimit = "";
            maxPerTrxnLimit = "";
            minPerDayLimit = "";
            maxPerDayLimit = "";
            minPerMonthLimit = "";
            maxPerMonthLimit = "";
            try{
                // Seeds every requested limit, for all four channels, with its current value. The
                // update request therefore carries unchanged values for the channels not being
                // edited, and only the chosen channel's three values are replaced in
                // storeValuesandCallAPI.
                gv.setRequestedPerTrxnLimit(gv.getPerTrxnLimit());
                gv.setRequestedPerDayLimit(gv.getPerDayLimit());
                gv.setRequestedPerMonthLimit(gv.getPerMonthLimit());
                gv.setRequestedPosPerTrxnLimit(gv.getPosPerTrxnLimit());
                gv.setRequestedPosPerDayLimit(gv.getPosPerDayLimit());
                gv.setRequestedPosPerMonthLimit(gv.getPosPerMonthLimit());

                gv.setRequestedNfcPerTrxnLimit(gv.getNfcPerTrxnLimit());
                gv.setRequestedNfcPerDayLimit(gv.getNfcPerDayLimit());
                gv.setRequestedNfcPerMonthLimit(gv.getNfcPerMonthLimit());
                gv.setRequestedAtmPerTrxnLimit(gv.getAtmPerTrxnLimit());
                gv.setRequestedAtmPerDayLimit(gv.getAtmPerDayLimit());
                gv.setRequestedAtmPerMonthLimit(gv.getAtmPerMonthLimit());
            }catch(Exception e){
                e.printStackTrace();
            }

            // Each watcher pushes the typed amount into its bar, so filling the fields below also
            // moves the bars.
            perTrxnEditText.addTextChangedListener(new AmountTextWatcher(perTrxnEditText));
            perDayEditText.addTextChangedListener(new AmountTextWatcher(perDayEditText));
            perMonthEditText.addTextChangedListener(new AmountTextWatcher(perMonthEditText));
            switch (limitType) {
                case "2":
                    title.setText(getAppropriateLangText("nfc"));
                    // NFC hides the per-month row and its divider. The per-month bar and labels
                    // are still configured, and the per-month field is still read on submit.
                    perMonthLayout.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    // Minimum labels show the lower limits from gv, formatted with formater.
                    // Maximum labels are fixed at 3000, matching the bar maximum.
                    minPerTrxnText.setText("\u20B9" + formater.format(Double.parseDouble(gv.getNfcPerTrxnLowerLimit())));
                    maxPerTrxnText.setText("\u20B9" + "3000");


                    minPerDayText.setText("\u20B9" + formater.format(Double.parseDouble(gv.getNfcPerDayLowerLimit())));
                    maxPerDayText.setText("\u20B9" + "3000");
                    minPerMonthText.setText("\u20B9" + formater.format(Double.parseDouble(gv.getNfcPerMonthLowerLimit())));
                    maxPerMonthText.setText("\u20B9" + "3000");


                    // These bounds drive the text watchers. The submit validation reads the same
                    // NFC min/max getters from gv directly.
                    minPerTrxnLimit = gv.getNfcMinPerTrxnLimit();
                    maxPerTrxnLimit = gv.getNfcMaxPerTrxnLimit();
                    minPerDayLimit = gv.getNfcMinPerDayLimit();
                    maxPerDayLimit = gv.getNfcMaxPerDayLimit();
                    minPerMonthLimit = gv.getNfcMinPerMonthLimit();
                    maxPerMonthLimit = gv.getNfcMaxPerMonthLimit();
                    // SeekBar.setMin exists only from API 26. Older devices keep a minimum of 0,
                    // so a drag there can produce amounts below the lower limit, which
                    // validateTaplimits then rejects on submit.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        perTrxnSeekBar.setMin(convertStringTypeDecimalToInteger(minPerTrxnLimit));
                    }
                    perTrxnSeekBar.setMax(convertStringTypeDecimalToInteger("3000"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        perDaySeekBar.setMin(convertStringTypeDecimalToInteger(minPerDayLimit));
                    }
                    perDaySeekBar.setMax(convertStringTypeDecimalToInteger("3000"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        perMonthSeekBar.setMin(convertStringTypeDecimalToInteger(minPerMonthLimit));
                    }
                    perMonthSeekBar.setMax(convertStringTypeDecimalToInteger("3000"));
                    // Each field is filled only when gv holds a value. setText triggers the
                    // watcher, which moves the matching bar to the typed value, clamped to the
                    // bar's range.
                    if (gv.getNfcPerTrxnLimit().length() > 0) {
                        perTrxnEditText.setText(convertStringTypeDecimalToInteger(gv.getNfcPerTrxnLimit()) + "");
                    }
                    if (gv.getNfcPerDayLimit().length() > 0) {
                        perDayEditText.setText(convertStringTypeDecimalToInteger(gv.getNfcPerDayLimit()) + "");
                    }
                    if (gv.getNfcPerMonthLimit().length() > 0) {
                        perMonthEditText.setText(convertStringTypeDecimalToInteger(gv.getNfcPerMonthLimit()) + "");
                    }
                    // The bars are then placed at 3000 whatever the fields hold. As a non-user
                    // change, this only reaches the update methods with from_editText false, so
                    // the field text set above is kept.
                    perTrxnSeekBar.setProgress(convertStringTypeDecimalToInteger("3000"));
                    perDaySeekBar.setProgress(convertStringTypeDecimalToInteger("3000"));
                    perMonthSeekBar.setProgress(convertStringTypeDecimalToInteger("3000"));
                    break;
                default:
                    // Any other type gets only the generic title. Labels, bars and fields stay at
                    // their layout defaults, and the submit handler skips validation for it.
                    title.setText(getAppropriateLangText("changetrxnlimitstitle"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void intializeEditableFields() {
        // Keeps the bar and its field in step. A user drag rounds the progress down to seekStep
        // and writes it into the field. A programmatic change clears the flag and reapplies the
        // same progress to the bar.
        perTrxnSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    // For example, dragging to 2350 writes "2300". The watcher then sets the bar
                    // to 2300, and that non-user callback applies 2300 again, so the bar snaps to
                    // the written amount.
                    updatePertrxnAmount(fromUser, progress, "");
                }else{
                    perTrxnSeekUserDriven = false;
                    updatePertrxnAmount(false,progress,"");
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same sync as the per-transaction bar, applied to the per-day field.
        perDaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    updatePerDaytrxnAmount(fromUser, progress, "");
                }else{
                    perDaySeekUserDriven = false;
                    updatePerDaytrxnAmount(false,progress,"");
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same sync again, for the per-month field.
        perMonthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    updatePerMonthtrxnAmount(fromUser, progress, "");
                }else{
                    perMonthSeekUserDriven= false;
                    updatePerMonthtrxnAmount(false,progress,"");
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the NFC limit type is validated before submitting
                if (!limitType.equals("2") || isTransactionLimitsValid(NCMCTransactionLimitChange.this)) {
                    try {
                        // Amounts are read exactly as typed, with no rounding. The three strings
                        // pass unchanged through both requests and reach setValuestoGlobal.
                        String trxnNFCLimit = pop.getEditTextValue(perTrxnEditText);
                        String perDayLimit = pop.getEditTextValue(perDayEditText);
                        String perMonthLimit = pop.getEditTextValue(perMonthEditText);
                        String pinXoredValue = CryptoHelper.pinToHex("");
                        // The selected card number from gv is converted with
                        // CryptoHelper.mobileToHex and XORed with the pinToHex output. The result
                        // is stored on the instance and read back as the Hex_XOR_Value of the
                        // encryption request.
                        String selectedcardLast6Digits = gv.getSelectedCardNumber();
                        String selectedcardfirst6Digits = CryptoHelper.mobileToHex(selectedcardLast6Digits);
                        String hexXorValue = CryptoHelper.xorHex(pinXoredValue, selectedcardfirst6Digits);
                        setHexXorValue(NCMCTransactionLimitChange.this, hexXorValue);
                        // Starts the request chain; the limit update is sent only from this
                        // request's success callback. Any exception here is caught, so nothing is
                        // sent.
                        Rupayencryption3DES(getHexXorValue(NCMCTransactionLimitChange.this), getEncKey(NCMCTransactionLimitChange.this), trxnNFCLimit, perDayLimit, perMonthLimit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * Syncs one amount field to its bar, selected by the view id passed in. The same class also
     * clears that field's error once its text changes.
     */
    private class AmountTextWatcher implements TextWatcher {
        private final View view;

        private AmountTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {

                case R.id.etPerday_Trxn_Limit:
                    try {
                        // Reads the field through its getter rather than s. Empty or non-numeric
                        // text makes parseInt throw NumberFormatException, which is caught and
                        // leaves the bar where it was.
                        String value = getPerDayEditText().getEditableText().toString();
                        int num = Integer.parseInt(value);
                        // Every range branch passes the typed number unchanged, so any parsed
                        // amount reaches setProgress, which clamps it to the bar's range. With a
                        // maximum of 3000, typing 5000 puts the bar at 3000 while the field keeps
                        // 5000.
                        if (num > convertStringTypeDecimalToInteger(maxPerDayLimit)) {
                            updatePerDaytrxnAmount(false, num, value);
                        } else if (num < convertStringTypeDecimalToInteger(minPerDayLimit)) {
                            updatePerDaytrxnAmount(false, num, value);
                        } else if (num >= convertStringTypeDecimalToInteger(minPerDayLimit) && num <= convertStringTypeDecimalToInteger(maxPerDayLimit)) {
                            updatePerDaytrxnAmount(false, num, value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.et_PerMonth_Trxn_Limit:
                    try {
                        // Same handling for the per-month field and bar.
                        String value = getPerMonthEditText().getEditableText().toString();
                        int num = Integer.parseInt(value);
                        if (num > convertStringTypeDecimalToInteger(maxPerMonthLimit)) {
                            updatePerMonthtrxnAmount(false, num, value);
                        } else if (num < convertStringTypeDecimalToInteger(minPerMonthLimit)) {
                            updatePerMonthtrxnAmount(false, num, value);
                        } else if (num >= convertStringTypeDecimalToInteger(minPerMonthLimit) && num <= convertStringTypeDecimalToInteger(maxPerMonthLimit)) {
                            updatePerMonthtrxnAmount(false, num, value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.et_Trxn_Limit:
                    try {
                        // Same handling for the per-transaction field and bar.
                        String value = getPerTrxnEditText().getEditableText().toString();
                        int num = Integer.parseInt(value);
                        if (num > convertStringTypeDecimalToInteger(maxPerTrxnLimit)) {
                            updatePertrxnAmount(false, num, value);
                        } else if (num < convertStringTypeDecimalToInteger(minPerTrxnLimit)) {
                            updatePertrxnAmount(false, num, value);
                        } else if (num >= convertStringTypeDecimalToInteger(minPerTrxnLimit) && num <= convertStringTypeDecimalToInteger(maxPerTrxnLimit)) {
                            updatePertrxnAmount(false, num, value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        public void afterTextChanged(Editable s) {
            // Removes a field's error as soon as its text changes, so a message set by
            // validateTaplimits disappears once the user edits that field.
            switch (view.getId()) {
                case R.id.etPerday_Trxn_Limit:
                    getPerDayInputLayout().setErrorEnabled(false);
                    break;
                case R.id.et_PerMonth_Trxn_Limit:
                    getPerMonthInputLayout().setErrorEnabled(false);
                    break;
                case R.id.et_Pin:
                    getRupayPinInputLayout().setErrorEnabled(false);
                    break;
                case R.id.et_Trxn_Limit:
                    getPerTrxnInputLayout().setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Serves both sync directions. With true (a user drag), it rounds down to seekStep, writes the
     * text and puts the cursor after the last digit. The resulting text change comes back through
     * the watcher. With false, it only sets the bar's progress.
     */
    public void updatePertrxnAmount(boolean from_editText, int value, String trxnAmount) {
        if (from_editText) {
            int seekbar_progress = value / seekStep * seekStep;
            String position = Integer.toString(seekbar_progress);
            getPerTrxnEditText().setText(position);
            // The cursor index is the digit count, e.g. 4 for "2300", which places it after the
            // last digit.
            getPerTrxnEditText().setSelection(Integer.toString(seekbar_progress).length());
            perTrxnSeekUserDriven = from_editText;
        } else {
            // Dividing and multiplying by 1 leaves the value as it is, so the bar gets the exact
            // typed amount rather than a seekStep multiple.
            int seekbar_progress = value / 1 * 1;
            perTrxnSeekUserDriven = false;
            perTrxnSeekBar.setProgress(seekbar_progress);
        }
    }

    /**
     * Same as updatePertrxnAmount, for the per-month field and bar.
     */
    public void updatePerMonthtrxnAmount(boolean from_editText, int value, String trxnAmount) {
        if (from_editText) {
            int seekbar_progress = value / seekStep * seekStep;
            String position = Integer.toString(seekbar_progress);
            getPerMonthEditText().setText(position);
            getPerMonthEditText().setSelection(Integer.toString(seekbar_progress).length());
            perMonthSeekUserDriven = from_editText;
        } else {
            int seekbar_progress = value / 1 * 1;
            perMonthSeekUserDriven = false;
            perMonthSeekBar.setProgress(seekbar_progress);
        }
    }

    /**
     * Same as updatePertrxnAmount, for the per-day field and bar.
     */
    public void updatePerDaytrxnAmount(boolean from_editText, int value, String trxnAmount) {
        if (from_editText) {
            int seekbar_progress = value / seekStep * seekStep;
            String position = Integer.toString(seekbar_progress);
            getPerDayEditText().setText(position);
            getPerDayEditText().setSelection(Integer.toString(seekbar_progress).length());
            perDaySeekUserDriven = from_editText;
        } else {
            int seekbar_progress = value / 1 * 1;
            perDaySeekUserDriven = false;
            perDaySeekBar.setProgress(seekbar_progress);
        }
    }

    /**
     * Checks the NFC limits in order and stops at the first failure. That failure gets an error on
     * its input layout and takes focus. The order is: per-transaction empty, below min, above max;
     * per-day empty, below min, above max; then per-day below per-transaction. The per-month field
     * is not checked here.
     */
    private boolean validateTaplimits() {
        // Emptiness is tested before each parse, so Double.parseDouble never receives an empty
        // field.
        if (pop.getEditTextValue(getPerTrxnEditText()).isEmpty()) {
            getPerTrxnInputLayout().setError(getAppropriateLangText("amountnotbeempty"));
            getPerTrxnEditText().requestFocus();
            return false;
        }
        if (Double.parseDouble(pop.getEditTextValue(getPerTrxnEditText())) < Double.parseDouble(gv.getNfcMinPerTrxnLimit())) {
            getPerTrxnInputLayout().setError(getAppropriateLangText("minimumAmount", gv.getNfcMinPerTrxnLimit()));
            getPerTrxnEditText().requestFocus();
            return false;
        }
        if (Double.parseDouble(pop.getEditTextValue(getPerTrxnEditText())) > Double.parseDouble(gv.getNfcMaxPerTrxnLimit())) {
            getPerTrxnInputLayout().setError(getAppropriateLangText("max_amount_exceed", gv.getNfcMaxPerTrxnLimit()));
            getPerTrxnEditText().requestFocus();
            return false;
        }
        if (pop.getEditTextValue(getPerDayEditText()).isEmpty()) {
            getPerDayInputLayout().setError(getAppropriateLangText("amountnotbeempty"));
            getPerDayEditText().requestFocus();
            return false;
        }
        if (Double.parseDouble(pop.getEditTextValue(getPerDayEditText())) < Double.parseDouble(gv.getNfcMinPerDayLimit())) {
            getPerDayInputLayout().setError(getAppropriateLangText("minimumAmount", gv.getNfcMinPerDayLimit()));
            getPerDayEditText().requestFocus();
            return false;
        }
        if (Double.parseDouble(pop.getEditTextValue(getPerDayEditText())) > Double.parseDouble(gv.getNfcMaxPerDayLimit())) {
            getPerDayInputLayout().setError(getAppropriateLangText("max_amount_exceed", gv.getNfcMaxPerDayLimit()));
            getPerDayEditText().requestFocus();
            return false;
        }
        // For example, a per-transaction amount of 500 with a per-day amount of 400 fails here
        // with the perDaylimitvlidation message.
        if (Double.parseDouble(pop.getEditTextValue(getPerDayEditText())) < Double.parseDouble(pop.getEditTextValue(getPerTrxnEditText()))) {
            getPerDayInputLayout().setError(getAppropriateLangText("perDaylimitvlidation"));
            getPerDayEditText().requestFocus();
            return false;
        }

        return true;
    }


    /**
     * Builds the limit-update request: mobile number, machine id, RPIN, reference number, masked
     * card, then all twelve requested limits from gv and the session id. The limits come from gv,
     * not the parameters, so storeValuesandCallAPI must write them first. The parameters are only
     * carried through to the success handler.
     */
    public void RuPayTransactionLimitUpdate(final String R_PIN, final String PerTrxn, final String Perday, final String Permonth) {
        Document doc = getFullyFormedDoc();
        // Each element is created from doc and appended to TA in the order below, after the type
        // attribute names the operation.
        TA.setAttribute("type", "RuPayTransactionLimitUpdate");

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element R_PIN_Element = doc.createElement("R_PIN");
        R_PIN_Element.appendChild(doc.createTextNode(R_PIN));
        TA.appendChild(R_PIN_Element);

        Element ReferenceNumber = doc.createElement("ReferenceNumber");
        ReferenceNumber.appendChild(doc.createTextNode(gv.getReferenceNumber()));
        TA.appendChild(ReferenceNumber);

        Element MaskedCard = doc.createElement("MaskedCard");
        MaskedCard.appendChild(doc.createTextNode(gv.getMaskedCard()));
        TA.appendChild(MaskedCard);

        Element PerTrxnLimit = doc.createElement("PerTrxnLimit");
        PerTrxnLimit.appendChild(doc.createTextNode((gv.getRequestedPerTrxnLimit())));
        TA.appendChild(PerTrxnLimit);

        Element PerDayLimit = doc.createElement("PerDayLimit");
        PerDayLimit.appendChild(doc.createTextNode((gv.getRequestedPerDayLimit())));
        TA.appendChild(PerDayLimit);

        Element PerMonthLimit = doc.createElement("PerMonthLimit");
        PerMonthLimit.appendChild(doc.createTextNode((gv.getRequestedPerMonthLimit())));
        TA.appendChild(PerMonthLimit);

        Element POSPerTransaction = doc.createElement("POSPerTransaction");
        POSPerTransaction.appendChild(doc.createTextNode(gv.getRequestedPosPerTrxnLimit()));
        TA.appendChild(POSPerTransaction);

        Element POSPerday = doc.createElement("POSPerday");
        POSPerday.appendChild(doc.createTextNode(gv.getRequestedPosPerDayLimit()));
        TA.appendChild(POSPerday);

        Element POSPerMonth = doc.createElement("POSPerMonth");
        POSPerMonth.appendChild(doc.createTextNode(gv.getRequestedPosPerMonthLimit()));
        TA.appendChild(POSPerMonth);

        Element NFCPerTransaction = doc.createElement("NFCPerTransaction");
        NFCPerTransaction.appendChild(doc.createTextNode(gv.getRequestedNfcPerTrxnLimit()));
        TA.appendChild(NFCPerTransaction);

        Element NFCPOSPerday = doc.createElement("NFCPOSPerday");
        NFCPOSPerday.appendChild(doc.createTextNode(gv.getRequestedNfcPerDayLimit()));
        TA.appendChild(NFCPOSPerday);

        Element NFCPerMonth = doc.createElement("NFCPerMonth");
        NFCPerMonth.appendChild(doc.createTextNode(gv.getRequestedNfcPerMonthLimit()));
        TA.appendChild(NFCPerMonth);

        Element ATMPerTransaction = doc.createElement("ATMPerTransaction");
        ATMPerTransaction.appendChild(doc.createTextNode(gv.getRequestedAtmPerTrxnLimit()));
        TA.appendChild(ATMPerTransaction);

        Element ATMPOSPerday = doc.createElement("ATMPOSPerday");
        ATMPOSPerday.appendChild(doc.createTextNode(gv.getRequestedAtmPerDayLimit()));
        TA.appendChild(ATMPOSPerday);

        Element ATMPerMonth = doc.createElement("ATMPerMonth");
        ATMPerMonth.appendChild(doc.createTextNode(gv.getRequestedAtmPerMonthLimit()));
        TA.appendChild(ATMPerMonth);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        // The plain XML from formNormalRequest and the output of formFinalRequest are both handed
        // to VolleyCallBackRequest. Its result arrives in processFinalResponse.
        String req = formNormalRequest(doc);
        String finalRequest = formFinalRequest(req);
        VolleyCallBackRequest volleyCallBackReq = new VolleyCallBackRequest(finalRequest, req, this);
        volleyCallBackReq.setResponseListener(new FinalResponseListener() {
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    // processType 1 shows the server's Message as an error, and any other value is
                    // treated as success. A response that is not JSON or lacks Message is only
                    // printed, and no dialog appears.
                    if (processType == 1) {
                        pop.showErrorDialog(NCMCTransactionLimitChange.this, getAppropriateLangText("oops"), jsonResponse.get("Message").toString(), false);
                    } else {

                        setValuestoGlobal(jsonResponse.get("Message").toString(), PerTrxn, Perday, Permonth);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests the RPIN. It sends the machine id, mobile number, XOR value, encryption key and
     * gv's current timestamp.
     */
    public void Rupayencryption3DES(final String Hex_XOR_Value, final String Enc_Key, final String PerTrxn, final String Perday, final String Permonth) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Hex_xor_value = doc.createElement("Hex_XOR_Value");
        Hex_xor_value.appendChild(doc.createTextNode((Hex_XOR_Value)));
        TA.appendChild(Hex_xor_value);

        Element enc_key = doc.createElement("Enc_Key");
        enc_key.appendChild(doc.createTextNode((Enc_Key)));
        TA.appendChild(enc_key);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode((gv.getCurrentTimestamp())));
        TA.appendChild(Date);

        String req = formNormalRequest(doc);
        String finalRequest = formFinalRequest(req);
        VolleyCallBackRequest volleyCallBackReq = new VolleyCallBackRequest(finalRequest, req, this);
        volleyCallBackReq.setResponseListener(new FinalResponseListener() {
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    // Here success is processType 0 only; any other value shows Message, falling
                    // back to the generic text. A missing RPIN throws JSONException, which is
                    // caught below and shown as a service-unavailable dialog.
                    if (processType == 0) {
                        // The RPIN is stored on the instance and read straight back as the R_PIN
                        // for the update request.
                        setRPin(NCMCTransactionLimitChange.this, jsonResponse.getString("RPIN"));
                      storeValuesandCallAPI(getRPin(NCMCTransactionLimitChange.this),PerTrxn,Perday,Permonth);
                    } else {
                        pop.showErrorDialog(NCMCTransactionLimitChange.this, getAppropriateLangText("oops"), jsonResponse.optString("Message", getAppropriateLangText("oops")), false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(NCMCTransactionLimitChange.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
                }
            }
        });

    }

    /**
     * Writes the new values into the requested limits of the channel chosen by limitType, then
     * sends the update. Any other type writes nothing, so the request carries only the values
     * seeded on load.
     */
    public void storeValuesandCallAPI(String R_PIN, String PerTrxn, String Perday, String Permonth) {
        switch (limitType) {
            case "0":
                gv.setRequestedPerTrxnLimit(PerTrxn);
                gv.setRequestedPerDayLimit(Perday);
                gv.setRequestedPerMonthLimit(Permonth);
                break;
            case "1":
                gv.setRequestedPosPerTrxnLimit(PerTrxn);
                gv.setRequestedPosPerDayLimit(Perday);
                gv.setRequestedPosPerMonthLimit(Permonth);
                break;
            case "2":
                gv.setRequestedNfcPerTrxnLimit(PerTrxn);
                gv.setRequestedNfcPerDayLimit(Perday);
                gv.setRequestedNfcPerMonthLimit(Permonth);
                break;
            case "3":
                gv.setRequestedAtmPerTrxnLimit(PerTrxn);
                gv.setRequestedAtmPerDayLimit(Perday);
                gv.setRequestedAtmPerMonthLimit(Permonth);
                break;
        }
        // Must follow the switch, because RuPayTransactionLimitUpdate reads the requested limits
        // from gv.
        RuPayTransactionLimitUpdate(R_PIN, PerTrxn, Perday, Permonth);
    }

    /**
     * Runs only after the update call succeeds. It copies the new values into the chosen channel's
     * current limits, so the next load seeds the requested limits from them. If a call fails, the
     * current limits stay as they were, and the next activityLoaded reseeds the requested ones
     * from them.
     */
    public void setValuestoGlobal(String msg, String PerTrxn, String Perday, String Permonth) {

        switch (limitType) {
            case "0":
                gv.setPerTrxnLimit(PerTrxn);
                gv.setPerDayLimit(Perday);
                gv.setPerMonthLimit(Permonth);
                break;
            case "1":
                gv.setPosPerTrxnLimit(PerTrxn);
                gv.setPosPerDayLimit(Perday);
                gv.setPosPerMonthLimit(Permonth);
                break;
            case "2":
                gv.setNfcPerTrxnLimit(PerTrxn);
                gv.setNfcPerDayLimit(Perday);
                gv.setNfcPerMonthLimit(Permonth);
                break;
            case "3":
                gv.setAtmPerTrxnLimit(PerTrxn);
                gv.setAtmPerDayLimit(Perday);
                gv.setAtmPerMonthLimit(Permonth);
                break;
        }
        pop.showSuccessDialog(NCMCTransactionLimitChange.this, getAppropriateLangText("success"), msg, false);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause. sa is dismissed only when set, both here and in
        // onStop.
        view_paused();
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
    public String pageTitle() {
        return getAppropriateLangText("changetrxnlimitstitle");
    }

    private CustomTextInputLayout getPerMonthInputLayout() {
        return perMonthInputLayout;
    }

    private CustomEditText getPerMonthEditText() {
        return perMonthEditText;
    }

    private CustomTextInputLayout getPerDayInputLayout() {
        return perDayInputLayout;
    }

    private CustomEditText getPerDayEditText() {
        return perDayEditText;
    }

    private CustomEditText getPerTrxnEditText() {
        return perTrxnEditText;
    }

    private CustomTextInputLayout getPerTrxnInputLayout() {
        return perTrxnInputLayout;
    }

    private CustomTextInputLayout getRupayPinInputLayout() {
        return rupayPinInputLayout;
    }

    /**
     * These accessors take the instance explicitly and read or write its field. The callbacks pass
     * the activity itself.
     */
    private void setRPin(NCMCTransactionLimitChange ncmcTransactionLimitChange, String rPin) {
        ncmcTransactionLimitChange.rPin = rPin;
    }

    private void setHexXorValue(NCMCTransactionLimitChange ncmcTransactionLimitChange, String hexXorValue) {
        ncmcTransactionLimitChange.hexXorValue = hexXorValue;
    }

    private String getHexXorValue(NCMCTransactionLimitChange ncmcTransactionLimitChange) {
        return ncmcTransactionLimitChange.hexXorValue;
    }

    private String getEncKey(NCMCTransactionLimitChange ncmcTransactionLimitChange) {
        return ncmcTransactionLimitChange.encKey;
    }

    private String getRPin(NCMCTransactionLimitChange ncmcTransactionLimitChange) {
        return ncmcTransactionLimitChange.rPin;
    }

    /**
     * Static entry point to validateTaplimits, used by the submit check for type "2".
     */
    private static boolean isTransactionLimitsValid(NCMCTransactionLimitChange ncmcTransactionLimitChange) {
        return ncmcTransactionLimitChange.validateTaplimits();
    }

}
