/*
 * Lets the user change one channel's card spending limits (online, swipe, tap or ATM, chosen by
 * the Limittype extra), with a seek bar and a text field for each limit kept in step with each
 * other. activityLoaded fills the labels, seek-bar ranges and fields from gv's current and min/max
 * limits, and copies the current limits into the requested ones. On Confirm the channel's
 * validator runs, then two requests chain: Rupayencryption3DES sends a PIN-derived hex value and
 * gets back an RPIN, storeValuesandCallAPI records the requested limits, and
 * RuPayTransactionLimitUpdate sends every channel's requested limits. Only when that update
 * succeeds are the entered values written back as current limits.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NewChangeRupayTransactionLimit extends AgentBaseActivity {
    /**
     * Step used to round amounts picked by dragging a seek bar: 1250 becomes (1250 / 100) * 100 =
     * 1200. Because it is public and static, a change here applies to every instance, and a value
     * of zero would make the integer division throw ArithmeticException.
     */
    public static int progressMultiple = 100;
    /**
     * One static flag per seek bar. Each is set true after a user drag and false after a
     * programmatic progress change. Being static, their values outlive this activity and are
     * shared by every instance.
     */
    public static boolean isFromPertrxnSeekbar = true, isFromPerDaySeekbar = true, isFromPerMonthSeekbar = true;
    /**
     * Channel being edited, read from the Limittype extra. Going by the labels and gv getters each
     * case uses, "0" is online/e-commerce, "1" is card swipe, "2" is tap (Nfc) and "3" is ATM. Any
     * other value shows the generic title and goes to the request on Confirm without validation.
     */
    String Limittype = "";
    /**
     * Min and max labels for each limit row, filled in activityLoaded with a rupee sign followed
     * by formater's rendering of the bound.
     */
    private CustomTextViewBold change_limit,
            tvmin_per_trxn_limit, tvmax_per_trxn_limit,
            tvmin_per_day_limit, tvmax_per_day_limit,
            tvmin_permonth_limit, tvmax_permonth_limit;
    private CustomAppCompatButton btn_Confirm, btn_Cancel;
    /**
     * et_Pin's text is read on Confirm and turned into hex by CryptoHelper; only the XOR result,
     * not the PIN text, is placed in a request.
     */
    private CustomEditText et_Trxn_Limit, etPerday_Trxn_Limit, et_PerMonth_Trxn_Limit, et_Pin;
    private CustomTextInputLayout input_Layout_Trxn_Limit, inputLayout_Per_Day_TrxnLimit, input_Layout_PerMonth_Trxn_Limit, input_Layout_Rupaypin;
    /**
     * Row containers. Of these, only llpermonth is ever hidden, and only for channels 0 to 2.
     */
    private LinearLayout llpermonth, llperday, llpertrxn;
    /**
     * Each seek bar mirrors one text field; its range is set per channel in activityLoaded.
     */
    private SeekBar Seekbar_PerDay_Limit, Seekbar_PerMonth_Limit, seekbar_perTrans_Limit;
    View divider0, divider1, divider2, divider3;
    /**
     * RPIN is written from the encryption response, EncKey is loaded from gv in activityLoaded and
     * passed into the encryption request, and Hex_XOR is overwritten on each Confirm.
     */
    private String RPIN = "", EncKey = "", Hex_XOR = "";
    private ScrollView limit_change_scrollview;
    /**
     * MaskedcardNo comes from gv. lastsixDigitsofcard takes its last six characters, so it stays
     * empty when the number has six characters or fewer.
     */
    String MaskedcardNo = "", lastsixDigitsofcard = "";

    /**
     * Binds every view field. intializeEditableFields and activityLoaded dereference these fields,
     * so this must have run before either of them or they throw NullPointerException.
     */
    @Override
    public void findViews() {
        limit_change_scrollview = findViewById(R.id.limit_change_scrollview);
        change_limit = findViewById(R.id.change_limit);
        input_Layout_Trxn_Limit = findViewById(R.id.input_Layout_Trxn_Limit);
        et_Trxn_Limit = findViewById(R.id.et_Trxn_Limit);
        tvmin_per_trxn_limit = findViewById(R.id.tvmin_per_trxn_limit);
        tvmax_per_trxn_limit = findViewById(R.id.tvmax_per_trxn_limit);
        // The per-transaction seek bar's layout id is Per_Transaction_Limit, which differs from
        // the field name; searches by id need the layout name.
        seekbar_perTrans_Limit = findViewById(R.id.Per_Transaction_Limit);
        inputLayout_Per_Day_TrxnLimit = findViewById(R.id.inputLayout_Per_Day_TrxnLimit);
        etPerday_Trxn_Limit = findViewById(R.id.etPerday_Trxn_Limit);
        tvmin_per_day_limit = findViewById(R.id.tvmin_per_day_limit);
        tvmax_per_day_limit = findViewById(R.id.tvmax_per_day_limit);
        Seekbar_PerDay_Limit = findViewById(R.id.Seekbar_PerDay_Limit);
        input_Layout_PerMonth_Trxn_Limit = findViewById(R.id.input_Layout_PerMonth_Trxn_Limit);
        et_PerMonth_Trxn_Limit = findViewById(R.id.et_PerMonth_Trxn_Limit);
        tvmin_permonth_limit = findViewById(R.id.tvmin_permonth_limit);
        tvmax_permonth_limit = findViewById(R.id.tvmax_permonth_limit);
        Seekbar_PerMonth_Limit = findViewById(R.id.Seekbar_PerMonth_Limit);
        input_Layout_Rupaypin = findViewById(R.id.input_Layout_Rupaypin);
        et_Pin = findViewById(R.id.et_Pin);
        btn_Cancel = findViewById(R.id.btn_Cancel);
        btn_Confirm = findViewById(R.id.btn_Confirm);
        // divider3 is hidden together with the per-month row for channels 0 to 2. The other
        // dividers are left as the layout sets them.
        divider0 = findViewById(R.id.view0);
        divider1 = findViewById(R.id.view1);
        divider2 = findViewById(R.id.view2);
        divider3 = findViewById(R.id.view3);
        llpermonth = findViewById(R.id.llpermonth);
        llperday = findViewById(R.id.llperday);
        llpertrxn = findViewById(R.id.llpertrxn);

    }

    /**
     * Sets the button texts and wires the listeners. Each seek bar feeds its update method, Cancel
     * closes the screen, and Confirm validates before starting the request chain. This needs the
     * views that findViews bound.
     */
    @Override
    public void intializeEditableFields() {
        // The Confirm label is the localized "update" text in upper case.
        btn_Confirm.setText(getAppropriateLangText("update").toUpperCase());
        btn_Cancel.setText(getAppropriateLangText("cancel"));
        seekbar_perTrans_Limit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // A drag goes to the update method with fromUser true, which rounds the value to
                // progressMultiple and writes it into the field. That text change then fires
                // MyTextWatcher, which sets the bar to the rounded amount, so dragging to 1250
                // snaps the thumb back to 1200.
                if (fromUser) {
                    updatePertrxnAmount(fromUser, progress, "");
                } else {
                    // Programmatic changes, such as setProgress from the watcher or from
                    // activityLoaded, land here. The update call only sets the bar's progress
                    // again and never writes the text field, so text the user is typing is not
                    // overwritten.
                    isFromPertrxnSeekbar = false;
                    updatePertrxnAmount(false, progress, "");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same drag-and-round flow as the per-transaction bar, writing into etPerday_Trxn_Limit.
        Seekbar_PerDay_Limit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    updatePerDaytrxnAmount(fromUser, progress, "");
                } else {
                    isFromPerDaySeekbar = false;
                    updatePerDaytrxnAmount(false, progress, "");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same flow for the per-month bar. On channels 0 to 2 its row is hidden, yet it still
        // receives progress from activityLoaded.
        Seekbar_PerMonth_Limit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    updatePerMonthtrxnAmount(fromUser, progress, "");
                } else {
                    isFromPerMonthSeekbar = false;
                    updatePerMonthtrxnAmount(false, progress, "");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Cancel closes the screen without sending anything or touching gv.
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // Confirm requires the channel's validator to pass first. A validator that fails has
        // already set an error on the offending field and focused it, so returning here sends
        // nothing.
        btn_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (Limittype) {
                    case "0":
                        if (!validateOnlinelimits())
                            return;
                        break;
                    case "1":
                        if (!validateSwipelimits())
                            return;
                        break;
                    case "2":
                        if (!validateTaplimits())
                            return;
                        break;
                    case"3":
                        if (!validateATMlimits())
                            return;
                        break;

                    // Any Limittype other than "0" to "3" goes on to the request with no
                    // validation at all.
                    default:
                        break;
                }
                try {
                    // Values are read as typed and passed unchanged through both requests to
                    // storeValuesandCallAPI and setValuestoGlobal. The per-month field is read
                    // even for channels whose month row is hidden, so for those channels it
                    // carries whatever activityLoaded put there.
                    final String TrxnLimit = pop.getFieldText(et_Trxn_Limit);
                    final String PDTrxnLimit = pop.getFieldText(etPerday_Trxn_Limit);
                    final String PMTrxnLimit = pop.getFieldText(et_PerMonth_Trxn_Limit);
                    // the PIN is combined with the mobile number by XOR before being sent for 3DES encryption
                    String enterdPin = CryptoHelper.pinToHex(et_Pin.getText().toString());
                    // The XOR step needs both inputs as hex: pinToHex converts the raw PIN text
                    // and mobileToHex converts gv's mobile number.
                    String agentcode = CryptoHelper.mobileToHex(gv.getMobileNumber());
                    String Hex_Xor = CryptoHelper.xorHex(enterdPin, agentcode);
                    // The result is stored in the field and also passed as an argument;
                    // Rupayencryption3DES uses the argument.
                    Hex_XOR = Hex_Xor;
                    Rupayencryption3DES(Hex_XOR, EncKey, TrxnLimit, PDTrxnLimit, PMTrxnLimit);
                } catch (Exception e) {
                    // Any exception while building or sending the request is only printed. The
                    // user sees no message and stays on the screen.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the toolbar back button on this screen.
     */
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("changetrxnlimitstitle");
    }

    /**
     * Layout inflated for this screen; findViews looks up its ids inside it.
     */
    @Override
    public int getView() {
        return R.layout.activity_new_change_rupay_transaction_limit;
    }

    /**
     * Loads the chosen channel into the screen. A single outer try wraps every step, so an
     * exception (no extras, or a min/max string that Double.parseDouble rejects) abandons the rest
     * of the setup and leaves later views unfilled.
     */
    @Override
    public void activityLoaded() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // getExtras() returns null when the intent carries no extras, which throws here
                // and skips the whole setup. A missing Limittype key yields null.
                Limittype = intent.getExtras().getString("Limittype");
            }
            // Key that is later sent with the encryption request.
            EncKey = gv.getEncryptionKey();
            MaskedcardNo = gv.getMaskedCardNumber();
            try {
                // Guarded by its own try, so a null masked number only skips this step. For
                // example, a sixteen-character number yields characters 10 to 15.
                if (MaskedcardNo.length() > 6) {
                    lastsixDigitsofcard = MaskedcardNo.substring(MaskedcardNo.length() - 6);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bounds read by MyTextWatcher are cleared first, so a default Limittype leaves
            // them empty instead of keeping bounds from an earlier load.
            MinPertrxnamount = "";
            MaxPertrxnamount = "";
            MinPer_Daytrxnamount = "";
            MaxPer_Daytrxnamount = "";
            MinPer_Monthtrxnamount = "";
            MaxPer_Monthtrxnamount = "";
            // the requested limits start from the current ones
            try {
                // All four channels are copied, not only the one being edited, because
                // RuPayTransactionLimitUpdate sends every channel's requested limits and the
                // untouched channels must carry their current values.
                gv.setOnlineRequestedPerTrxnLimit(gv.getOnlinePerTrxnLimit());
                gv.setOnlineRequestedPerDayLimit(gv.getOnlinePerDayLimit());
                gv.setOnlineRequestedPerMonthLimit(gv.getOnlinePerMonthLimit());

                gv.setPosRequestedPerTrxnLimit(gv.getPosPerTrxnLimit());
                gv.setPosRequestedPerDayLimit(gv.getPosPerDayLimit());
                gv.setPosRequestedPerMonthLimit(gv.getPosPerMonthLimit());

                gv.setNfcRequestedPerTrxnLimit(gv.getNfcPerTrxnLimit());
                gv.setNfcRequestedPerDayLimit(gv.getNfcPerDayLimit());
                gv.setNfcRequestedPerMonthLimit(gv.getNfcPerMonthLimit());

                gv.setAtmRequestedPerTrxnLimit(gv.getAtmPerTrxnLimit());
                gv.setAtmRequestedPerDayLimit(gv.getAtmPerDayLimit());
                gv.setAtmRequestedPerMonthLimit(gv.getAtmPerMonthLimit());
            } catch (Exception e) {
                // A failure while copying is printed, and setup continues with the watchers and
                // fields.
                e.printStackTrace();
            }

            // Watchers are attached before the switch fills the fields, so each setText below also
            // runs MyTextWatcher and moves the matching seek bar.
            et_Trxn_Limit.addTextChangedListener(new MyTextWatcher(et_Trxn_Limit));
            etPerday_Trxn_Limit.addTextChangedListener(new MyTextWatcher(etPerday_Trxn_Limit));
            et_PerMonth_Trxn_Limit.addTextChangedListener(new MyTextWatcher(et_PerMonth_Trxn_Limit));
            et_Pin.addTextChangedListener(new MyTextWatcher(et_Pin));

            // Each channel case follows the same order: title, month-row visibility, min/max
            // labels, bounds for the watcher, seek-bar range, field text and then progress.
            switch (Limittype) {
                case "0":
                    change_limit.setText(getAppropriateLangText("onlineecommerce"));
                    // Channels 0 to 2 hide the per-month row and its divider. Their validators
                    // check only the per-transaction and per-day limits and the PIN.
                    llpermonth.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    // Each label is a rupee sign plus formater's rendering of the bound parsed as
                    // a double. An empty or non-numeric bound throws NumberFormatException and
                    // ends setup at this point.
                    tvmin_per_trxn_limit.setText("₹" + formater.format(Double.parseDouble(gv.getOnlineMinPerTrxnLimit())));
                    tvmax_per_trxn_limit.setText("₹" + formater.format(Double.parseDouble(gv.getOnlineMaxPerTrxnLimit())));
                    tvmin_per_day_limit.setText("₹" + formater.format(Double.parseDouble(gv.getOnlineMinPerDayLimit())));
                    tvmax_per_day_limit.setText("₹" + formater.format(Double.parseDouble(gv.getOnlineMaxPerDayLimit())));
                    tvmin_permonth_limit.setText("₹" + formater.format(Double.parseDouble(gv.getOnlineMinPerMonthLimit())));
                    tvmax_permonth_limit.setText("₹" + formater.format(Double.parseDouble(gv.getOnlineMaxPerMonthLimit())));
                    // Copied for MyTextWatcher, which compares typed amounts against these
                    // strings.
                    MinPertrxnamount = gv.getOnlineMinPerTrxnLimit();
                    MaxPertrxnamount = gv.getOnlineMaxPerTrxnLimit();
                    MinPer_Daytrxnamount = gv.getOnlineMinPerDayLimit();
                    MaxPer_Daytrxnamount = gv.getOnlineMaxPerDayLimit();
                    MinPer_Monthtrxnamount = gv.getOnlineMinPerMonthLimit();
                    MaxPer_Monthtrxnamount = gv.getOnlineMaxPerMonthLimit();
                    // SeekBar.setMin exists only from API 26, so on older devices each bar's range
                    // starts at zero. The validators still enforce the minimum on Confirm.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        seekbar_perTrans_Limit.setMin(convertStringTypeDecimalToInteger(gv.getOnlineMinPerTrxnLimit()));
                    }
                    // The range is set before any setProgress because the bar clamps progress to
                    // its current range. Otherwise a value such as 5000 would be capped at the
                    // default maximum of 100.
                    seekbar_perTrans_Limit.setMax(convertStringTypeDecimalToInteger(gv.getOnlineMaxPerTrxnLimit()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Seekbar_PerDay_Limit.setMin(convertStringTypeDecimalToInteger(gv.getOnlineMinPerDayLimit()));
                    }
                    Seekbar_PerDay_Limit.setMax(convertStringTypeDecimalToInteger(gv.getOnlineMaxPerDayLimit()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Seekbar_PerMonth_Limit.setMin(convertStringTypeDecimalToInteger(gv.getOnlineMinPerMonthLimit()));
                    }
                    Seekbar_PerMonth_Limit.setMax(convertStringTypeDecimalToInteger(gv.getOnlineMaxPerMonthLimit()));
                    // Field text is set only when a current limit exists. The int from
                    // convertStringTypeDecimalToInteger is appended to "", so the field holds a
                    // plain integer that the watcher's Integer.parseInt accepts.
                    if (gv.getOnlinePerTrxnLimit().length() > 0) {
                        et_Trxn_Limit.setText(convertStringTypeDecimalToInteger(gv.getOnlinePerTrxnLimit()) + "");
                    }
                    if (gv.getOnlinePerDayLimit().length() > 0) {
                        etPerday_Trxn_Limit.setText(convertStringTypeDecimalToInteger(gv.getOnlinePerDayLimit()) + "");
                    }
                    if (gv.getOnlinePerMonthLimit().length() > 0) {
                        et_PerMonth_Trxn_Limit.setText(convertStringTypeDecimalToInteger(gv.getOnlinePerMonthLimit()) + "");
                    }
                    // Progress is set again explicitly, so the bars reflect the current limits
                    // even where the field-text step was skipped.
                    seekbar_perTrans_Limit.setProgress(convertStringTypeDecimalToInteger(gv.getOnlinePerTrxnLimit()));
                    Seekbar_PerDay_Limit.setProgress(convertStringTypeDecimalToInteger(gv.getOnlinePerDayLimit()));
                    Seekbar_PerMonth_Limit.setProgress(convertStringTypeDecimalToInteger(gv.getOnlinePerMonthLimit()));
                    break;
                // Swipe channel: the same steps using the Pos getters.
                case "1":
                    change_limit.setText(getAppropriateLangText("cardswipe"));
                    llpermonth.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    tvmin_per_trxn_limit.setText("₹" + formater.format(Double.parseDouble(gv.getPosMinPerTrxnLimit())));
                    tvmax_per_trxn_limit.setText("₹" + formater.format(Double.parseDouble(gv.getPosMaxPerTrxnLimit())));
                    tvmin_per_day_limit.setText("₹" + formater.format(Double.parseDouble(gv.getPosMinPerDayLimit())));
                    tvmax_per_day_limit.setText("₹" + formater.format(Double.parseDouble(gv.getPosMaxPerDayLimit())));
                    tvmin_permonth_limit.setText("₹" + formater.format(Double.parseDouble(gv.getPosMinPerMonthLimit())));
                    tvmax_permonth_limit.setText("₹" + formater.format(Double.parseDouble(gv.getPosMaxPerMonthLimit())));
                    MinPertrxnamount = gv.getPosMinPerTrxnLimit();
                    MaxPertrxnamount = gv.getPosMaxPerTrxnLimit();
                    MinPer_Daytrxnamount = gv.getPosMinPerDayLimit();
                    MaxPer_Daytrxnamount = gv.getPosMaxPerDayLimit();
                    MinPer_Monthtrxnamount = gv.getPosMinPerMonthLimit();
                    MaxPer_Monthtrxnamount = gv.getPosMaxPerMonthLimit();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        seekbar_perTrans_Limit.setMin(convertStringTypeDecimalToInteger(gv.getPosMinPerTrxnLimit()));
                    }
                    seekbar_perTrans_Limit.setMax(convertStringTypeDecimalToInteger(gv.getPosMaxPerTrxnLimit()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Seekbar_PerDay_Limit.setMin(convertStringTypeDecimalToInteger(gv.getPosMinPerDayLimit()));
                    }
                    Seekbar_PerDay_Limit.setMax(convertStringTypeDecimalToInteger(gv.getPosMaxPerDayLimit()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Seekbar_PerMonth_Limit.setMin(convertStringTypeDecimalToInteger(gv.getPosMinPerMonthLimit()));
                    }
                    Seekbar_PerMonth_Limit.setMax(convertStringTypeDecimalToInteger(gv.getPosMaxPerMonthLimit()));
                    if (gv.getPosPerTrxnLimit().length() > 0) {
                        et_Trxn_Limit.setText(convertStringTypeDecimalToInteger(gv.getPosPerTrxnLimit()) + "");
                    }
                    if (gv.getPosPerDayLimit().length() > 0) {
                        etPerday_Trxn_Limit.setText(convertStringTypeDecimalToInteger(gv.getPosPerDayLimit()) + "");
                    }
                    if (gv.getPosPerMonthLimit().length() > 0) {
                        et_PerMonth_Trxn_Limit.setText(convertStringTypeDecimalToInteger(gv.getPosPerMonthLimit()) + "");
                    }
                    seekbar_perTrans_Limit.setProgress(convertStringTypeDecimalToInteger(gv.getPosPerTrxnLimit()));
                    Seekbar_PerDay_Limit.setProgress(convertStringTypeDecimalToInteger(gv.getPosPerDayLimit()));
                    Seekbar_PerMonth_Limit.setProgress(convertStringTypeDecimalToInteger(gv.getPosPerMonthLimit()));
                    break;
                // Tap channel: the same steps using the Nfc getters.
                case "2":
                    change_limit.setText(getAppropriateLangText("nfc"));
                    llpermonth.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    tvmin_per_trxn_limit.setText("₹" + formater.format(Double.parseDouble(gv.getNfcMinPerTrxnLimit())));
                    tvmax_per_trxn_limit.setText("₹" + formater.format(Double.parseDouble(gv.getNfcMaxPerTrxnLimit())));
                    tvmin_per_day_limit.setText("₹" + formater.format(Double.parseDouble(gv.getNfcMinPerDayLimit())));
                    tvmax_per_day_limit.setText("₹" + formater.format(Double.parseDouble(gv.getNfcMaxPerDayLimit())));
                    tvmin_permonth_limit.setText("₹" + formater.format(Double.parseDouble(gv.getNfcMinPerMonthLimit())));
                    tvmax_permonth_limit.setText("₹" + formater.format(Double.parseDouble(gv.getNfcMaxPerMonthLimit())));
                    MinPertrxnamount = gv.getNfcMinPerTrxnLimit();
                    MaxPertrxnamount = gv.getNfcMaxPerTrxnLimit();
                    MinPer_Daytrxnamount = gv.getNfcMinPerDayLimit();
                    MaxPer_Daytrxnamount = gv.getNfcMaxPerDayLimit();
                    MinPer_Monthtrxnamount = gv.getNfcMinPerMonthLimit();
                    MaxPer_Monthtrxnamount = gv.getNfcMaxPerMonthLimit();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        seekbar_perTrans_Limit.setMin(convertStringTypeDecimalToInteger(gv.getNfcMinPerTrxnLimit()));
                    }
                    seekbar_perTrans_Limit.setMax(convertStringTypeDecimalToInteger(gv.getNfcMaxPerTrxnLimit()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Seekbar_PerDay_Limit.setMin(convertStringTypeDecimalToInteger(gv.getNfcMinPerDayLimit()));
                    }
                    Seekbar_PerDay_Limit.setMax(convertStringTypeDecimalToInteger(gv.getNfcMaxPerDayLimit()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Seekbar_PerMonth_Limit.setMin(convertStringTypeDecimalToInteger(gv.getNfcMinPerMonthLimit()));
                    }
                    Seekbar_PerMonth_Limit.setMax(convertStringTypeDecimalToInteger(gv.getNfcMaxPerMonthLimit()));
                    if (gv.getNfcPerTrxnLimit().length() > 0) {
                        et_Trxn_Limit.setText(convertStringTypeDecimalToInteger(gv.getNfcPerTrxnLimit()) + "");
                    }
                    if (gv.getNfcPerDayLimit().length() > 0) {
                        etPerday_Trxn_Limit.setText(convertStringTypeDecimalToInteger(gv.getNfcPerDayLimit()) + "");
                    }
                    if (gv.getNfcPerMonthLimit().length() > 0) {
                        et_PerMonth_Trxn_Limit.setText(convertStringTypeDecimalToInteger(gv.getNfcPerMonthLimit()) + "");
                    }
                    seekbar_perTrans_Limit.setProgress(convertStringTypeDecimalToInteger(gv.getNfcPerTrxnLimit()));
                    Seekbar_PerDay_Limit.setProgress(convertStringTypeDecimalToInteger(gv.getNfcPerDayLimit()));
                    Seekbar_PerMonth_Limit.setProgress(convertStringTypeDecimalToInteger(gv.getNfcPerMonthLimit()));
                    break;
                // ATM is the only channel that keeps the per-month row visible, and
                // validateATMlimits is the only validator that checks the per-month field.
                case "3":
                    change_limit.setText(getAppropriateLangText("atm"));
                    tvmin_per_trxn_limit.setText("₹" + formater.format(Double.parseDouble(gv.getAtmMinPerTrxnLimit())));
                    tvmax_per_trxn_limit.setText("₹" + formater.format(Double.parseDouble(gv.getAtmMaxPerTrxnLimit())));
                    tvmin_per_day_limit.setText("₹" + formater.format(Double.parseDouble(gv.getAtmMinPerDayLimit())));
                    tvmax_per_day_limit.setText("₹" + formater.format(Double.parseDouble(gv.getAtmMaxPerDayLimit())));
                    tvmin_permonth_limit.setText("₹" + formater.format(Double.parseDouble(gv.getAtmMinPerMonthLimit())));
                    tvmax_permonth_limit.setText("₹" + formater.format(Double.parseDouble(gv.getAtmMaxPerMonthLimit())));
                    MinPertrxnamount = gv.getAtmMinPerTrxnLimit();
                    MaxPertrxnamount = gv.getAtmMaxPerTrxnLimit();
                    MinPer_Daytrxnamount = gv.getAtmMinPerDayLimit();
                    MaxPer_Daytrxnamount = gv.getAtmMaxPerDayLimit();
                    MinPer_Monthtrxnamount = gv.getAtmMinPerMonthLimit();
                    MaxPer_Monthtrxnamount = gv.getAtmMaxPerMonthLimit();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        seekbar_perTrans_Limit.setMin(convertStringTypeDecimalToInteger(gv.getAtmMinPerTrxnLimit()));
                    }
                    seekbar_perTrans_Limit.setMax(convertStringTypeDecimalToInteger(gv.getAtmMaxPerTrxnLimit()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Seekbar_PerDay_Limit.setMin(convertStringTypeDecimalToInteger(gv.getAtmMinPerDayLimit()));
                    }
                    Seekbar_PerDay_Limit.setMax(convertStringTypeDecimalToInteger(gv.getAtmMaxPerDayLimit()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Seekbar_PerMonth_Limit.setMin(convertStringTypeDecimalToInteger(gv.getAtmMinPerMonthLimit()));
                    }
                    Seekbar_PerMonth_Limit.setMax(convertStringTypeDecimalToInteger(gv.getAtmMaxPerMonthLimit()));
                    if (gv.getAtmPerTrxnLimit().length() > 0) {
                        et_Trxn_Limit.setText(convertStringTypeDecimalToInteger(gv.getAtmPerTrxnLimit()) + "");
                    }
                    if (gv.getAtmPerDayLimit().length() > 0) {
                        etPerday_Trxn_Limit.setText(convertStringTypeDecimalToInteger(gv.getAtmPerDayLimit()) + "");
                    }
                    if (gv.getAtmPerMonthLimit().length() > 0) {
                        et_PerMonth_Trxn_Limit.setText(convertStringTypeDecimalToInteger(gv.getAtmPerMonthLimit()) + "");
                    }
                    seekbar_perTrans_Limit.setProgress(convertStringTypeDecimalToInteger(gv.getAtmPerTrxnLimit()));
                    Seekbar_PerDay_Limit.setProgress(convertStringTypeDecimalToInteger(gv.getAtmPerDayLimit()));
                    Seekbar_PerMonth_Limit.setProgress(convertStringTypeDecimalToInteger(gv.getAtmPerMonthLimit()));
                    break;

                // Unknown channel: only the title is set. Fields, labels and bars keep their
                // layout defaults, and the watcher bounds stay empty.
                default:
                    change_limit.setText(getAppropriateLangText("changetrxnlimitstitle"));
                    break;

            }
        } catch (Exception e) {
            // Setup failures are only printed; the screen stays open with whatever had been filled
            // in before the exception.
            e.printStackTrace();
        }
    }

    /**
     * Bounds for the channel being edited, filled by activityLoaded and read by MyTextWatcher on
     * every keystroke.
     */
    String MinPertrxnamount = "", MaxPertrxnamount = "", MinPer_Daytrxnamount = "", MaxPer_Daytrxnamount = "", MinPer_Monthtrxnamount = "", MaxPer_Monthtrxnamount = "";

    /**
     * Keeps each seek bar in step with typing in its field, and clears the field's error once its
     * text changes. There is one instance per field, told apart by the view id.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Runs on every text change, including setText from code. The text is parsed as an int and
         * the seek bar is moved to that value. Empty or non-integer text such as "12.5" makes
         * Integer.parseInt throw; the exception is printed and the bar stays where it was.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            switch (view.getId()) {
                case R.id.etPerday_Trxn_Limit:
                    try {
                        Editable etd = etPerday_Trxn_Limit.getEditableText();
                        String spd = etd.toString();
                        int inpn = Integer.parseInt(spd);
                        // All three branches make the same call, so any integer moves the bar.
                        // SeekBar clamps values outside its range: typing 90000 against a 50000
                        // maximum parks the thumb at 50000 while the field still shows 90000, and
                        // validation on Confirm rejects the text.
                        if (inpn > convertStringTypeDecimalToInteger(MaxPer_Daytrxnamount)) {
                            updatePerDaytrxnAmount(false, inpn, spd);
                        } else if (inpn < convertStringTypeDecimalToInteger(MinPer_Daytrxnamount)) {
                            updatePerDaytrxnAmount(false, inpn, spd);
                        } else if (inpn >= convertStringTypeDecimalToInteger(MinPer_Daytrxnamount) && inpn <= convertStringTypeDecimalToInteger(MaxPer_Daytrxnamount)) {
                            updatePerDaytrxnAmount(false, inpn, spd);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The per-month field gets the same handling against the month bounds.
                case R.id.et_PerMonth_Trxn_Limit:
                    try {
                        Editable etm = et_PerMonth_Trxn_Limit.getEditableText();
                        String spm = etm.toString();
                        int inpm = Integer.parseInt(spm);
                        if (inpm > convertStringTypeDecimalToInteger(MaxPer_Monthtrxnamount)) {
                            updatePerMonthtrxnAmount(false, inpm, spm);
                        } else if (inpm < convertStringTypeDecimalToInteger(MinPer_Monthtrxnamount)) {
                            updatePerMonthtrxnAmount(false, inpm, spm);
                        } else if (inpm >= convertStringTypeDecimalToInteger(MinPer_Monthtrxnamount) && inpm <= convertStringTypeDecimalToInteger(MaxPer_Monthtrxnamount)) {
                            updatePerMonthtrxnAmount(false, inpm, spm);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The per-transaction field gets the same handling against the per-transaction
                // bounds.
                case R.id.et_Trxn_Limit:
                    try {
                        Editable ett = et_Trxn_Limit.getEditableText();
                        String spt = ett.toString();
                        int inpt = Integer.parseInt(spt);
                        if (inpt > convertStringTypeDecimalToInteger(MaxPertrxnamount)) {
                            updatePertrxnAmount(false, inpt, spt);
                        } else if (inpt < convertStringTypeDecimalToInteger(MinPertrxnamount)) {
                            updatePertrxnAmount(false, inpt, spt);
                        } else if (inpt >= convertStringTypeDecimalToInteger(MinPertrxnamount) && inpt <= convertStringTypeDecimalToInteger(MaxPertrxnamount)) {
                            updatePertrxnAmount(false, inpt, spt);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

        /**
         * Clears the field's error after any edit. This includes the PIN field, which has no seek
         * bar and so no case in onTextChanged.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.et_Trxn_Limit:
                    input_Layout_Trxn_Limit.setErrorEnabled(false);
                    break;
                case R.id.etPerday_Trxn_Limit:
                    inputLayout_Per_Day_TrxnLimit.setErrorEnabled(false);
                    break;
                case R.id.et_PerMonth_Trxn_Limit:
                    input_Layout_PerMonth_Trxn_Limit.setErrorEnabled(false);
                    break;
                case R.id.et_Pin:
                    input_Layout_Rupaypin.setErrorEnabled(false);
            }
        }
    }

    /**
     * Works in two directions. With fromuser true, the progress is rounded down to
     * progressMultiple and written into the field with the caret at the end. Otherwise the given
     * number becomes the bar's progress.
     */
    public void updatePertrxnAmount(boolean fromuser, int progress, String amount) {
        if (fromuser) {
            // Integer division rounds down: 1299 / 100 = 12, and 12 * 100 = 1200. Any progress
            // below 100 becomes 0.
            int amt = (progress / progressMultiple) * progressMultiple;
            et_Trxn_Limit.setText(Integer.toString(amt));
            // Moves the caret after the last digit, so further typing appends to the amount
            // instead of going in front of it.
            et_Trxn_Limit.setSelection(Integer.toString(amt).length());
            isFromPertrxnSeekbar = fromuser;
        } else {
            // Dividing and multiplying by 1 leaves the value unchanged, so the typed or
            // programmatic amount is used exactly. setProgress then fires onProgressChanged with
            // fromUser false, which routes back here with the same value.
            int amt = (progress / 1) * 1;
            isFromPertrxnSeekbar = false;
            seekbar_perTrans_Limit.setProgress(amt);
        }
    }

    /**
     * Per-day counterpart of updatePertrxnAmount, writing etPerday_Trxn_Limit and
     * Seekbar_PerDay_Limit.
     */
    public void updatePerDaytrxnAmount(boolean fromuser, int progress, String amount) {
        if (fromuser) {
            int amt = (progress / progressMultiple) * progressMultiple;
            etPerday_Trxn_Limit.setText(Integer.toString(amt));
            etPerday_Trxn_Limit.setSelection(Integer.toString(amt).length());
            isFromPerDaySeekbar = fromuser;
        } else {
            int amt = (progress / 1) * 1;
            isFromPerDaySeekbar = false;
            Seekbar_PerDay_Limit.setProgress(amt);
        }
    }

    /**
     * Per-month counterpart of updatePertrxnAmount, writing et_PerMonth_Trxn_Limit and
     * Seekbar_PerMonth_Limit.
     */
    public void updatePerMonthtrxnAmount(boolean fromuser, int progress, String amount) {
        if (fromuser) {
            int amt = (progress / progressMultiple) * progressMultiple;
            et_PerMonth_Trxn_Limit.setText(Integer.toString(amt));
            et_PerMonth_Trxn_Limit.setSelection(Integer.toString(amt).length());
            isFromPerMonthSeekbar = fromuser;
        } else {
            int amt = (progress / 1) * 1;
            isFromPerMonthSeekbar = false;
            Seekbar_PerMonth_Limit.setProgress(amt);
        }
    }

    /**
     * Checks the tap (Nfc) limits in a fixed order and stops at the first failure, so the user
     * sees one error at a time. The order is per-transaction empty/min/max, per-day empty/min/max,
     * per-day not below per-transaction, and then the PIN. Returns true only when every check
     * passes.
     */
    private boolean validateTaplimits() {
        if (pop.getFieldText(et_Trxn_Limit).isEmpty()) {
            input_Layout_Trxn_Limit.setError(getAppropriateLangText("amountnotbeempty"));
            et_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(et_Trxn_Limit)) < Double.parseDouble(gv.getNfcMinPerTrxnLimit())) {
            input_Layout_Trxn_Limit.setError(getAppropriateLangText("minimumAmount", gv.getNfcMinPerTrxnLimit()));
            et_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(et_Trxn_Limit)) > Double.parseDouble(gv.getNfcMaxPerTrxnLimit())) {
            input_Layout_Trxn_Limit.setError(getAppropriateLangText("max_amount_exceed", gv.getNfcMaxPerTrxnLimit()));
            et_Trxn_Limit.requestFocus();
            return false;
        } else if (pop.getFieldText(etPerday_Trxn_Limit).isEmpty()) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("amountnotbeempty"));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(etPerday_Trxn_Limit)) < Double.parseDouble(gv.getNfcMinPerDayLimit())) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("minimumAmount", gv.getNfcMinPerDayLimit()));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(etPerday_Trxn_Limit)) > Double.parseDouble(gv.getNfcMaxPerDayLimit())) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", gv.getNfcMaxPerDayLimit()));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(etPerday_Trxn_Limit)) < Double.parseDouble(pop.getFieldText(et_Trxn_Limit))) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (pop.getFieldText(et_Pin).isEmpty()) {
            input_Layout_Rupaypin.setError(getAppropriateLangText("pin_validation_empty"));
            et_Pin.requestFocus();
            return false;
        } else if (!(pop.getFieldText(et_Pin).length() >= 4)) {
            input_Layout_Rupaypin.setError(getAppropriateLangText("pin_validation"));
            et_Pin.requestFocus();
            return false;

        }
        return true;
    }

    /**
     * Same checks and order as validateTaplimits, against the Online bounds.
     */
    private boolean validateOnlinelimits() {
        if (pop.getFieldText(et_Trxn_Limit).isEmpty()) {
            input_Layout_Trxn_Limit.setError(getAppropriateLangText("amountnotbeempty"));
            et_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(et_Trxn_Limit)) < Double.parseDouble(gv.getOnlineMinPerTrxnLimit())) {
            input_Layout_Trxn_Limit.setError(getAppropriateLangText("minimumAmount", gv.getOnlineMinPerTrxnLimit()));
            et_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(et_Trxn_Limit)) > Double.parseDouble(gv.getOnlineMaxPerTrxnLimit())) {
            input_Layout_Trxn_Limit.setError(getAppropriateLangText("max_amount_exceed", gv.getOnlineMaxPerTrxnLimit()));
            et_Trxn_Limit.requestFocus();
            return false;
        } else if (pop.getFieldText(etPerday_Trxn_Limit).isEmpty()) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("amountnotbeempty"));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(etPerday_Trxn_Limit)) < Double.parseDouble(gv.getOnlineMinPerDayLimit())) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("minimumAmount", gv.getOnlineMinPerDayLimit()));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(etPerday_Trxn_Limit)) > Double.parseDouble(gv.getOnlineMaxPerDayLimit())) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", gv.getOnlineMaxPerDayLimit()));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(etPerday_Trxn_Limit)) < Double.parseDouble(pop.getFieldText(et_Trxn_Limit))) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (pop.getFieldText(et_Pin).isEmpty()) {
            input_Layout_Rupaypin.setError(getAppropriateLangText("pin_validation_empty"));
            et_Pin.requestFocus();
            return false;
        } else if (!(pop.getFieldText(et_Pin).length() >= 4)) {
            input_Layout_Rupaypin.setError(getAppropriateLangText("pin_validation"));
            et_Pin.requestFocus();
            return false;

        }
        return true;
    }

    /**
     * ATM adds the per-month field. Its empty/min/max checks come before the cross-field checks,
     * which require per-day ≥ per-transaction, per-month ≥ per-transaction and per-month ≥
     * per-day. The PIN is checked last.
     */
    private boolean validateATMlimits() {
        if (pop.getFieldText(et_Trxn_Limit).isEmpty()) {
            input_Layout_Trxn_Limit.setError(getAppropriateLangText("amountnotbeempty"));
            et_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(et_Trxn_Limit)) < Double.parseDouble(gv.getAtmMinPerTrxnLimit())) {
            input_Layout_Trxn_Limit.setError(getAppropriateLangText("minimumAmount", gv.getAtmMinPerTrxnLimit()));
            et_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(et_Trxn_Limit)) > Double.parseDouble(gv.getAtmMaxPerTrxnLimit())) {
            input_Layout_Trxn_Limit.setError(getAppropriateLangText("max_amount_exceed", gv.getAtmMaxPerTrxnLimit()));
            et_Trxn_Limit.requestFocus();
            return false;
        } else if (pop.getFieldText(etPerday_Trxn_Limit).isEmpty()) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("amountnotbeempty"));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(etPerday_Trxn_Limit)) < Double.parseDouble(gv.getAtmMinPerDayLimit())) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("minimumAmount", gv.getAtmMinPerDayLimit()));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(etPerday_Trxn_Limit)) > Double.parseDouble(gv.getAtmMaxPerDayLimit())) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", gv.getAtmMaxPerDayLimit()));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (pop.getFieldText(et_PerMonth_Trxn_Limit).isEmpty()) {
            input_Layout_PerMonth_Trxn_Limit.setError(getAppropriateLangText("amountnotbeempty"));
            et_PerMonth_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(et_PerMonth_Trxn_Limit)) < Double.parseDouble(gv.getAtmMinPerMonthLimit())) {
            input_Layout_PerMonth_Trxn_Limit.setError(getAppropriateLangText("minimumAmount", gv.getAtmMinPerMonthLimit()));
            et_PerMonth_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(et_PerMonth_Trxn_Limit)) > Double.parseDouble(gv.getAtmMaxPerMonthLimit())) {
            input_Layout_PerMonth_Trxn_Limit.setError(getAppropriateLangText("max_amount_exceed", gv.getAtmMaxPerMonthLimit()));
            et_PerMonth_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(etPerday_Trxn_Limit)) < Double.parseDouble(pop.getFieldText(et_Trxn_Limit))) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(et_PerMonth_Trxn_Limit)) < Double.parseDouble(pop.getFieldText(et_Trxn_Limit))) {
            input_Layout_PerMonth_Trxn_Limit.setError(getAppropriateLangText("permonthandpertrxnvalidation"));
            et_PerMonth_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(et_PerMonth_Trxn_Limit)) < Double.parseDouble(pop.getFieldText(etPerday_Trxn_Limit))) {
            input_Layout_PerMonth_Trxn_Limit.setError(getAppropriateLangText("permonthandperdayvalidation"));
            et_PerMonth_Trxn_Limit.requestFocus();
            return false;
        } else if (pop.getFieldText(et_Pin).isEmpty()) {
            input_Layout_Rupaypin.setError(getAppropriateLangText("pin_validation_empty"));
            et_Pin.requestFocus();
            return false;
        } else if (!(pop.getFieldText(et_Pin).length() >= 4)) {
            input_Layout_Rupaypin.setError(getAppropriateLangText("pin_validation"));
            et_Pin.requestFocus();
            return false;

        }
        return true;
    }

    /**
     * Same checks and order as validateTaplimits, against the Pos bounds.
     */
    private boolean validateSwipelimits() {
        if (pop.getFieldText(et_Trxn_Limit).isEmpty()) {
            input_Layout_Trxn_Limit.setError(getAppropriateLangText("amountnotbeempty"));
            et_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(et_Trxn_Limit)) < Double.parseDouble(gv.getPosMinPerTrxnLimit())) {
            input_Layout_Trxn_Limit.setError(getAppropriateLangText("minimumAmount", gv.getPosMinPerTrxnLimit()));
            et_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(et_Trxn_Limit)) > Double.parseDouble(gv.getPosMaxPerTrxnLimit())) {
            input_Layout_Trxn_Limit.setError(getAppropriateLangText("max_amount_exceed", gv.getPosMaxPerTrxnLimit()));
            et_Trxn_Limit.requestFocus();
            return false;
        } else if (pop.getFieldText(etPerday_Trxn_Limit).isEmpty()) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("amountnotbeempty"));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(etPerday_Trxn_Limit)) < Double.parseDouble(gv.getPosMinPerDayLimit())) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("minimumAmount", gv.getPosMinPerDayLimit()));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(etPerday_Trxn_Limit)) > Double.parseDouble(gv.getPosMaxPerDayLimit())) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", gv.getPosMaxPerDayLimit()));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (Double.parseDouble(pop.getFieldText(etPerday_Trxn_Limit)) < Double.parseDouble(pop.getFieldText(et_Trxn_Limit))) {
            inputLayout_Per_Day_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
            etPerday_Trxn_Limit.requestFocus();
            return false;
        } else if (pop.getFieldText(et_Pin).isEmpty()) {
            input_Layout_Rupaypin.setError(getAppropriateLangText("pin_validation_empty"));
            et_Pin.requestFocus();
            return false;
        } else if (!(pop.getFieldText(et_Pin).length() >= 4)) {
            input_Layout_Rupaypin.setError(getAppropriateLangText("pin_validation"));
            et_Pin.requestFocus();
            return false;

        }
        return true;
    }

    /**
     * view_paused runs before super.onPause. An open activeDialog is dismissed here and again in
     * onStop; the null check covers the case where no dialog was shown.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
    }

    /**
     * view_resumed receives this activity after super.onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    /**
     * view_stopped runs after super.onStop, followed by the same dialog dismissal as onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        //call dialog dismiss function
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
    }

    /**
     * First request of the Confirm chain. It builds an XML document with Machine_Id, Mobile_num,
     * Hex_XOR_Value, Enc_Key and Date children, serializes it through formNormalRequest and
     * formFinalRequest, and sends it. The limit arguments are not placed in the request; they are
     * carried into the listener for the next step.
     */
    public void Rupayencryption3DES(String Hex_XOR, String Enc_Key, final String TrxnLimit, final String PDTrxnLimit, final String PMTrxnLimit) {
        Document doc = getFullyFormedDoc();
        // getFullyFormedDoc is called before TA is used, and every child element is appended to
        // TA.
        TA.setAttribute("type", "RupayEncryption3DES");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_Num = doc.createElement("Mobile_num");
        Mobile_Num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_Num);

        Element Hex_XOR_Value = doc.createElement("Hex_XOR_Value");
        Hex_XOR_Value.appendChild(doc.createTextNode(Hex_XOR));
        TA.appendChild(Hex_XOR_Value);

        Element Enc_key = doc.createElement("Enc_Key");
        Enc_key.appendChild(doc.createTextNode(Enc_Key));
        TA.appendChild(Enc_key);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);

        // The normal form is built first because formFinalRequest takes it as input. Both strings
        // are passed to VolleyCallBackRequest.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    final JSONObject responseJson = new JSONObject(response);
                    // A processType of 0 means success here: RPIN is read from the JSON and the
                    // chain continues. A response without RPIN throws JSONException and ends in
                    // the generic service-unavailable dialog.
                    if (processType == 0) {
                        RPIN = responseJson.getString("RPIN");
                        storeValuesandCallAPI(RPIN, TrxnLimit, PDTrxnLimit, PMTrxnLimit);

                    } else {
                        // Any other processType shows the server's Message, or the localized oops
                        // text when that key is absent.
                        pop.showErrorDialog(NewChangeRupayTransactionLimit.this, getAppropriateLangText("oops"), responseJson.optString("Message", getAppropriateLangText("oops")), false);
                    }

                } catch (Exception e) {
                    // Responses that are not JSON also land here and show the service-unavailable
                    // dialog.
                    e.printStackTrace();
                    pop.showErrorDialog(NewChangeRupayTransactionLimit.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
                }
            }
        });
    }

    /**
     * Second request. It sends the RPIN, gv's reference number and masked card number, the session
     * id, and the requested per-transaction, per-day and per-month limits for all four channels.
     * The edited channel's requested values were just set by storeValuesandCallAPI; the others are
     * the current values copied in activityLoaded.
     */
    public void RuPayTransactionLimitUpdate(String R_Pin, final String TrxnLimit, final String PDTrxnLimit, final String PMTrxnLimit) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RuPayTransactionLimitUpdate");

        // Mobile_num is appended first and Machine_Id second here, the reverse of the encryption
        // request. The variables Machine_Id and Mobile_Num hold the Mobile_num and Machine_Id
        // elements respectively.
        Element Machine_Id = doc.createElement("Mobile_num");
        Machine_Id.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Machine_Id);

        Element Mobile_Num = doc.createElement("Machine_Id");
        Mobile_Num.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Mobile_Num);

        Element Hex_XOR_Value = doc.createElement("R_PIN");
        Hex_XOR_Value.appendChild(doc.createTextNode(R_Pin));
        TA.appendChild(Hex_XOR_Value);

        // The variable Enc_key here holds the ReferenceNumber element filled from gv.
        Element Enc_key = doc.createElement("ReferenceNumber");
        Enc_key.appendChild(doc.createTextNode(gv.getReferenceNumber()));
        TA.appendChild(Enc_key);

        Element MaskedCard = doc.createElement("MaskedCard");
        MaskedCard.appendChild(doc.createTextNode(gv.getMaskedCardNumber()));
        TA.appendChild(MaskedCard);

        // Tag names are fixed per channel. Online uses PerTrxnLimit, PerDayLimit and
        // PerMonthLimit, while POS, NFC and ATM use their own prefixes, and the NFC and ATM
        // per-day tags are spelled NFCPOSPerday and ATMPOSPerday.
        Element PerTrxnLimit = doc.createElement("PerTrxnLimit");
        PerTrxnLimit.appendChild(doc.createTextNode(gv.getOnlineRequestedPerTrxnLimit()));
        TA.appendChild(PerTrxnLimit);

        Element PerDayLimit = doc.createElement("PerDayLimit");
        PerDayLimit.appendChild(doc.createTextNode(gv.getOnlineRequestedPerDayLimit()));
        TA.appendChild(PerDayLimit);

        Element PerMonthLimit = doc.createElement("PerMonthLimit");
        PerMonthLimit.appendChild(doc.createTextNode(gv.getOnlineRequestedPerMonthLimit()));
        TA.appendChild(PerMonthLimit);

        Element POSPerTransaction = doc.createElement("POSPerTransaction");
        POSPerTransaction.appendChild(doc.createTextNode(gv.getPosRequestedPerTrxnLimit()));
        TA.appendChild(POSPerTransaction);

        Element POSPerday = doc.createElement("POSPerday");
        POSPerday.appendChild(doc.createTextNode(gv.getPosRequestedPerDayLimit()));
        TA.appendChild(POSPerday);

        Element POSPerMonth = doc.createElement("POSPerMonth");
        POSPerMonth.appendChild(doc.createTextNode(gv.getPosRequestedPerMonthLimit()));
        TA.appendChild(POSPerMonth);

        Element NFCPerTransaction = doc.createElement("NFCPerTransaction");
        NFCPerTransaction.appendChild(doc.createTextNode(gv.getNfcRequestedPerTrxnLimit()));
        TA.appendChild(NFCPerTransaction);

        Element NFCPOSPerday = doc.createElement("NFCPOSPerday");
        NFCPOSPerday.appendChild(doc.createTextNode(gv.getNfcRequestedPerDayLimit()));
        TA.appendChild(NFCPOSPerday);

        Element NFCPerMonth = doc.createElement("NFCPerMonth");
        NFCPerMonth.appendChild(doc.createTextNode(gv.getNfcRequestedPerMonthLimit()));
        TA.appendChild(NFCPerMonth);

        Element ATMPerTransaction = doc.createElement("ATMPerTransaction");
        ATMPerTransaction.appendChild(doc.createTextNode(gv.getAtmRequestedPerTrxnLimit()));
        TA.appendChild(ATMPerTransaction);

        Element ATMPOSPerday = doc.createElement("ATMPOSPerday");
        ATMPOSPerday.appendChild(doc.createTextNode(gv.getAtmRequestedPerDayLimit()));
        TA.appendChild(ATMPOSPerday);

        Element ATMPerMonth = doc.createElement("ATMPerMonth");
        ATMPerMonth.appendChild(doc.createTextNode(gv.getAtmRequestedPerMonthLimit()));
        TA.appendChild(ATMPerMonth);

        // The session id is the last child of this request.
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    final JSONObject responseJson = new JSONObject(response);
                    // Unlike the encryption step, which accepts only 0, here every processType
                    // except 1 counts as success. On success the entered limits are committed
                    // through setValuestoGlobal, together with the server's Message.
                    if (processType != 1) {
                        setValuestoGlobal(responseJson.get("Message").toString(), TrxnLimit, PDTrxnLimit, PMTrxnLimit);

                    } else {
                        // On failure the server's Message is shown, and the requested limits
                        // written by storeValuesandCallAPI stay in gv.
                        pop.showErrorDialog(NewChangeRupayTransactionLimit.this, getAppropriateLangText("oops"), responseJson.get("Message").toString(), false);
                    }
                } catch (Exception e) {
                    // A response that is not JSON or has no Message key only prints the exception,
                    // and no dialog appears.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the entered limits into gv's requested slots for the edited channel only, then starts
     * the update request, which reads those slots. This order matters: sending first would carry
     * the old requested values. An unknown Limittype writes nothing but still sends.
     */
    public void storeValuesandCallAPI(String R_Pin, final String TrxnLimit, final String PDTrxnLimit, final String PMTrxnLimit) {
        switch (Limittype) {
            case "0":
                gv.setOnlineRequestedPerTrxnLimit(TrxnLimit);
                gv.setOnlineRequestedPerDayLimit(PDTrxnLimit);
                gv.setOnlineRequestedPerMonthLimit(PMTrxnLimit);
                break;
            case "1":
                gv.setPosRequestedPerTrxnLimit(TrxnLimit);
                gv.setPosRequestedPerDayLimit(PDTrxnLimit);
                gv.setPosRequestedPerMonthLimit(PMTrxnLimit);
                break;
            case "2":
                gv.setNfcRequestedPerTrxnLimit(TrxnLimit);
                gv.setNfcRequestedPerDayLimit(PDTrxnLimit);
                gv.setNfcRequestedPerMonthLimit(PMTrxnLimit);
                break;
            case "3":
                gv.setAtmRequestedPerTrxnLimit(TrxnLimit);
                gv.setAtmRequestedPerDayLimit(PDTrxnLimit);
                gv.setAtmRequestedPerMonthLimit(PMTrxnLimit);
                break;

            default:
                break;
        }
        RuPayTransactionLimitUpdate(R_Pin, TrxnLimit, PDTrxnLimit, PMTrxnLimit);
    }

    /**
     * Runs only after the update succeeds. It copies the entered strings into gv's current limits
     * for the edited channel, so the next activityLoaded shows them, and then shows a success
     * dialog with the server's message. An unknown Limittype skips the copy but still shows the
     * dialog.
     */
    public void setValuestoGlobal(String message, final String TrxnLimit, final String PDTrxnLimit, final String PMTrxnLimit) {
        switch (Limittype) {
            case "0":
                gv.setOnlinePerTrxnLimit(TrxnLimit);
                gv.setOnlinePerDayLimit(PDTrxnLimit);
                gv.setOnlinePerMonthLimit(PMTrxnLimit);
                break;
            case "1":
                gv.setPosPerTrxnLimit(TrxnLimit);
                gv.setPosPerDayLimit(PDTrxnLimit);
                gv.setPosPerMonthLimit(PMTrxnLimit);
                break;
            case "2":
                gv.setNfcPerTrxnLimit(TrxnLimit);
                gv.setNfcPerDayLimit(PDTrxnLimit);
                gv.setNfcPerMonthLimit(PMTrxnLimit);
                break;
            case "3":
                gv.setAtmPerTrxnLimit(TrxnLimit);
                gv.setAtmPerDayLimit(PDTrxnLimit);
                gv.setAtmPerMonthLimit(PMTrxnLimit);
                break;

            default:
                break;
        }
        pop.showSuccessDialog(this, getAppropriateLangText("success"), message, false);

    }

    /**
     * Requests card status using the mobile number, the machine id and Maskedcard (sent as
     * ReferenceNumber), then stores the min/max bounds from the LimitsMaster array into gv for
     * each channel and limit type. lastfour is used only as the message of the resulting dialog.
     */
    public void GetCardStatus(final String Maskedcard, final String lastfour) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetCardStatus");
        Element Mobile_Num = doc.createElement("Mobile_num");
        Mobile_Num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_Num);

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Reference_Number = doc.createElement("ReferenceNumber");
        Reference_Number.appendChild(doc.createTextNode(Maskedcard));
        TA.appendChild(Reference_Number);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    final JSONObject responseJson = new JSONObject(response);
                    // A processType of 1 is a failure. The error dialog's message is the lastfour
                    // argument, not text from the response.
                    if (processType == 1) {
                        pop.showErrorDialog(NewChangeRupayTransactionLimit.this, getAppropriateLangText("oops"), lastfour, false);
                    } else {
                        // a failure while reading the limits still ends in the success dialog
                        try {
                            // A response without LimitsMaster throws here, and the loop is skipped
                            // entirely.
                            JSONArray limit = responseJson.getJSONArray("LimitsMaster");
                            HashMap<String, String> hashMap = new HashMap<>();
                            List<String> data = new ArrayList<>();
                            // Each entry sets at most one min/max pair. Entries that match no pair
                            // are skipped, and a later entry for the same pair overwrites an
                            // earlier one. A missing key throws and stops the loop, keeping the
                            // pairs already stored.
                            for (int i = 0; i < limit.length(); i++) {
                                JSONObject card = limit.getJSONObject(i);
                                String Mode = card.getString("Mode");
                                String LimitType = card.getString("LimitType");
                                String MinLimit = card.getString("MinLimit");
                                String MaxLimit = card.getString("MaxLimit");
                                // Matching trims surrounding spaces and ignores case, so " per day
                                // " and "Per Day" count the same.
                                boolean isOnline = (Mode.trim().equalsIgnoreCase("Online"));
                                boolean isPOS = (Mode.trim().equalsIgnoreCase("POS"));
                                boolean isNFC = (Mode.trim().equalsIgnoreCase("NFC"));
                                boolean isATM = (Mode.trim().equalsIgnoreCase("ATM"));

                                boolean isPerTrxn = (LimitType.trim().equalsIgnoreCase("Per Transaction"));
                                boolean isPerDay = (LimitType.trim().equalsIgnoreCase("Per Day"));
                                boolean isPerMonth = (LimitType.trim().equalsIgnoreCase("Per Month"));
                                // The blocks are not chained with else, but the Mode flags exclude
                                // each other and so do the LimitType flags, so at most one block
                                // runs. For example, Mode "ATM" with LimitType "Per Month" sets
                                // only gv's ATM per-month min and max.
                                if (isOnline && isPerTrxn) {
                                    gv.setOnlineMinPerTrxnLimit(MinLimit);
                                    gv.setOnlineMaxPerTrxnLimit(MaxLimit);
                                }
                                if (isOnline && isPerDay) {
                                    gv.setOnlineMinPerDayLimit(MinLimit);
                                    gv.setOnlineMaxPerDayLimit(MaxLimit);
                                }
                                if (isOnline && isPerMonth) {
                                    gv.setOnlineMinPerMonthLimit(MinLimit);
                                    gv.setOnlineMaxPerMonthLimit(MaxLimit);
                                }

                                if (isPOS && isPerTrxn) {
                                    gv.setPosMinPerTrxnLimit(MinLimit);
                                    gv.setPosMaxPerTrxnLimit(MaxLimit);
                                }
                                if (isPOS && isPerDay) {
                                    gv.setPosMinPerDayLimit(MinLimit);
                                    gv.setPosMaxPerDayLimit(MaxLimit);
                                }
                                if (isPOS && isPerMonth) {
                                    gv.setPosMinPerMonthLimit(MinLimit);
                                    gv.setPosMaxPerMonthLimit(MaxLimit);
                                }

                                if (isNFC && isPerTrxn) {
                                    gv.setNfcMinPerTrxnLimit(MinLimit);
                                    gv.setNfcMaxPerTrxnLimit(MaxLimit);
                                }
                                if (isNFC && isPerDay) {
                                    gv.setNfcMinPerDayLimit(MinLimit);
                                    gv.setNfcMaxPerDayLimit(MaxLimit);
                                }
                                if (isNFC && isPerMonth) {
                                    gv.setNfcMinPerMonthLimit(MinLimit);
                                    gv.setNfcMaxPerMonthLimit(MaxLimit);
                                }

                                if (isATM && isPerTrxn) {
                                    gv.setAtmMinPerTrxnLimit(MinLimit);
                                    gv.setAtmMaxPerTrxnLimit(MaxLimit);
                                }
                                if (isATM && isPerDay) {
                                    gv.setAtmMinPerDayLimit(MinLimit);
                                    gv.setAtmMaxPerDayLimit(MaxLimit);
                                }
                                if (isATM && isPerMonth) {
                                    gv.setAtmMinPerMonthLimit(MinLimit);
                                    gv.setAtmMaxPerMonthLimit(MaxLimit);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The success dialog shows lastfour as its message. Labels, seek-bar
                        // ranges and watcher bounds already on screen are not refreshed, though
                        // the validators read gv directly and so use the new bounds.
                        pop.showSuccessDialog(NewChangeRupayTransactionLimit.this, getAppropriateLangText("success"), lastfour, false);

                    }

                } catch (Exception e) {
                    // Responses that are not JSON print the exception and show no dialog.
                    e.printStackTrace();
                }


            }
        });
    }

}
