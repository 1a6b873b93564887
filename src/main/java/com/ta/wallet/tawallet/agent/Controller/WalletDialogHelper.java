/*
 * Gathers the helpers that screens call: localized texts looked up in the server keyword table or
 * string resources, trimmed field reads, form clearing, date and amount formatting, contact
 * look-ups, reply decoding and a large family of dialogs. Most dialogs go through dialog() or a
 * SweetAlertDialog built in place, and their buttons dismiss, finish the calling Activity, open
 * another screen or hand an action code to ActivityNavigator. Shared state lives on the
 * GlobalClass application object reached through gv, where several dialogs store a TPIN, OTP,
 * amount or payment params before navigating. The only field of its own is the static toast.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Payu.PayuConstants;
import com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations.MantraMFS100;
import com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations.StarTek;
import com.ta.wallet.tawallet.agent.Controller.IrisEverything.IrisAuthentication;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity.PaymentsActivity;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity.PayUBaseActivity;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.LoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Texts, field readers, formatting, the common dialogs and the response decoding that every screen
 * uses (held as pop / utils / helper ...). Confirmed dialogs hand their action code to
 * ActivityNavigator.
 */
public class WalletDialogHelper {

    /**
     * Checks a payment address: 2 to 256 letters, digits, dots, hyphens or underscores, then @,
     * then 2 to 64 letters only. "ab.c@bank" matches, while "a@bank" has one character before the
     * @ and "ab@bank1" has a digit after it, so both fail.
     */
    public static final Pattern vpaPattern = Pattern.compile("^[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z]{2,64}$");
    /**
     * Static, so showToast on any helper instance first cancels the toast another instance showed,
     * and only the latest stays on screen.
     */
    static Toast toast;

    /**
     * Casts the Application object, so every caller shares one GlobalClass; it throws
     * ClassCastException if the application is of another class.
     */
    static GlobalClass gv(Context ctx) {
        return (GlobalClass) ctx.getApplicationContext();
    }

    // ---- texts: the server keyword table first, then a string resource of that name ----

    String text(Context ctx, String key, Object... args) {
        // Lookup order: a non-empty keyword from the server table wins, then a string resource
        // named by the key, then the key itself. Any exception on the way, such as a resource
        // whose format specifiers do not fit the args, also returns the bare key, so callers
        // always get some text.
        try {
            HashMap<String, String> keywords = gv(ctx).getKeywordValues();
            String value = keywords == null ? null : keywords.get(key);
            if (value == null || value.length() == 0) {
                int id = ctx.getResources().getIdentifier(key, "string", ctx.getPackageName());
                // Resource id 0 means there is no string of that name. getString gets the args
                // only when there are some, so a plain resource comes back as written rather than
                // passing through the formatter.
                value = id == 0 ? key : args.length == 0 ? ctx.getString(id) : ctx.getString(id, args);
            }
            // Numbered placeholders are filled in order: with args "50" and "Shop", "Pay $$1 to
            // $$2" becomes "Pay 50 to Shop". A placeholder with no matching arg stays, except "
            // $$1", which the next line drops.
            for (int i = 0; i < args.length; i++) value = value.replace("$$" + (i + 1), String.valueOf(args[i]));
            // A text with a value's placeholder, set before the value is known, reads without it.
            return value.replace(" $$1", "");
        } catch (Exception e) {
            return key;
        }
    }

    /**
     * Each name on this and the next four lines is text() without args; the two formatted variants
     * below fill $$1, and $$1 and $$2.
     */
    public String getLocalizedString(String key, Context ctx) { return text(ctx, key); }
    public String getLocalizedText(String key, Context ctx) { return text(ctx, key); }
    public String getLabel(String key, Context ctx) { return text(ctx, key); }
    public String getLangText(String key, Context ctx) { return text(ctx, key); }
    public String getLangString(String key, Context ctx) { return text(ctx, key); }
    public String getFormattedString(String key, Context ctx, String arg) { return text(ctx, key, arg); }
    public String getFormattedStringWithTwoArgs(String key, Context ctx, String a, String b) { return text(ctx, key, a, b); }

    // ---- field readers ----

    public String getTrimmedEditText(EditText field) { return field.getText().toString().trim(); }
    /**
     * This reader and every other one down to textOf return getTrimmedEditText's result, the
     * field's text without leading and trailing whitespace; a null field throws
     * NullPointerException.
     */
    public String getEditTextValue(EditText f) { return getTrimmedEditText(f); }
    public String getFieldText(EditText f) { return getTrimmedEditText(f); }
    public String getText(EditText f) { return getTrimmedEditText(f); }
    public String getTextValue(EditText f) { return getTrimmedEditText(f); }
    public String getInputText(EditText f) { return getTrimmedEditText(f); }
    public String getInputValue(EditText f) { return getTrimmedEditText(f); }
    public String getFieldValue(EditText f) { return getTrimmedEditText(f); }
    public String getEditTextString(EditText f) { return getTrimmedEditText(f); }
    public String getTrimmedPasteText(EditText f) { return getTrimmedEditText(f); }
    public String getPasteEditTextValue(EditText f) { return getTrimmedEditText(f); }
    public String getAutoCompleteText(EditText f) { return getTrimmedEditText(f); }
    public String getAutoCompleteValue(EditText f) { return getTrimmedEditText(f); }
    public String textOf(EditText f) { return getTrimmedEditText(f); }
    /**
     * Trims, then removes every comma, so " 1,25,000.50 " gives "125000.50", ready for
     * Double.parseDouble.
     */
    public String getAmountWithoutCommas(EditText f) { return getTrimmedEditText(f).replace(",", ""); }

    /** Empties every EditText inside the layout. */
    public void clearFormFields(View layout) {
        // Depth first over the whole tree. An EditText is not a ViewGroup, so each field is
        // reached once, and other leaf views are left as they are.
        if (layout instanceof EditText) ((EditText) layout).setText("");
        else if (layout instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++) clearFormFields(((ViewGroup) layout).getChildAt(i));
    }
    public void clearFields(View layout) { clearFormFields(layout); }
    public void clearForm(View layout) { clearFormFields(layout); }
    public void clearInputFields(View layout) { clearFormFields(layout); }
    public void clearEditTexts(View layout) { clearFormFields(layout); }
    public void resetViewGroup(View layout) { clearFormFields(layout); }

    /** Clears the error and focus of every field inside the layout. */
    public void clearFieldErrors(View layout) {
        if (layout instanceof EditText) ((EditText) layout).setError(null);
        // A TextInputLayout has its own error line, which is switched off here; the recursion
        // below still reaches the EditText inside it and clears that field's error too.
        if (layout instanceof com.google.android.material.textfield.TextInputLayout) ((com.google.android.material.textfield.TextInputLayout) layout).setErrorEnabled(false);
        if (layout instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++) clearFieldErrors(((ViewGroup) layout).getChildAt(i));
        // Runs for every view in the tree, the root included, after its children are done.
        layout.clearFocus();
    }
    public void clearGroupFocus(View layout) { clearFieldErrors(layout); }

    public void scrollToView(ScrollView scrollView, View view) {
        // Posted so that getTop() is read after the pending layout pass, when the view has its
        // final position; the focus request runs at once.
        scrollView.post(() -> scrollView.smoothScrollTo(0, view.getTop()));
        view.requestFocus();
    }

    public void hideKeyboard(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input service or a null view does nothing instead of throwing.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    public void hideKeyboard(View view) { hideKeyboard(view.getContext(), view); }
    public void handleViewClick(Context ctx, View view) { hideKeyboard(ctx, view); }

    // ---- checks ----

    /** A lone "." is not a valid start of an amount. */
    public boolean isNotSingleDot(String s) { return !".".equals(s); }
    /**
     * Only the exact text "." fails; "", null, ".5" and "5." all return true. This alias and the
     * next four give the same answer as isNotSingleDot.
     */
    public boolean isValidAmount(String s) { return isNotSingleDot(s); }
    public boolean isValidAmountInput(String s) { return isNotSingleDot(s); }
    public boolean isValidAmountStart(String s) { return isNotSingleDot(s); }
    public boolean isValidAmountText(String s) { return isNotSingleDot(s); }
    public boolean isValidFirstDigit(String s) { return isNotSingleDot(s); }
    /**
     * One or more ASCII digits and nothing else: "0042" passes, "" and "4.2" fail, and null
     * throws.
     */
    public boolean isNumeric(String s) { return s.matches("\\d+"); }
    /**
     * Needs at least one letter and one digit anywhere, and other characters are allowed, so
     * "ab-12" passes and "abcd" fails.
     */
    public boolean isAlphaNumeric(String s) { return s.matches(".*[a-zA-Z].*") && s.matches(".*\\d.*"); }

    /** At least 8 characters with an upper and a lower case letter, a digit and a special character. */
    public boolean isStrongPassword(String s) {
        // "Abcdef1!" passes with exactly 8 characters; "Abcdefg1" fails for want of a character
        // that is neither letter nor digit, and a space counts as one.
        return s.length() >= 8 && s.matches(".*[A-Z].*") && s.matches(".*[a-z].*") && s.matches(".*\\d.*") && s.matches(".*[^a-zA-Z0-9].*");
    }

    public boolean hasSimCard(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the READY state counts; an absent, PIN-locked or unknown SIM, or no telephony
        // service, gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isDeviceRooted() {
        // Returns true at the first sign found: a build tagged test-keys, or any of the listed su
        // or Superuser paths existing on the file system.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String path : new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"})
            if (new File(path).exists()) return true;
        return false;
    }

    public static String getDeviceName() {
        String model = Build.MODEL;
        // Adds the manufacturer only when the model does not already begin with it, ignoring case:
        // maker "abc" with model "Z1" gives "Abc Z1", while model "ABC Z1" is returned unchanged.
        return model.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase()) ? model : capitalize(Build.MANUFACTURER) + " " + model;
    }

    static String capitalize(String s) {
        // Upper-cases only the first character; null and "" both give "".
        return s == null || s.isEmpty() ? "" : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    // ---- formatting ----

    public String formatAmount(double amount) { return new DecimalFormat("0.00").format(amount); }
    /**
     * The text must be a plain number: "" or "1,250" throw NumberFormatException, so commas are
     * removed first, as getAmountWithoutCommas does. The double form above always prints two
     * decimals with DecimalFormat's half-even rounding, so in a locale using "." 7 gives "7.00"
     * and 0.125 gives "0.12".
     */
    public String formatAmount(String amount) { return formatAmount(Double.parseDouble(amount)); }

    public static double roundTo(double value, int places) {
        double scale = Math.pow(10, places);
        // Scales, rounds half up with Math.round and scales back: roundTo(1.2367, 2) goes 123.67,
        // 124, 1.24. The result is still a double, so it may not print with exactly that many
        // places.
        return Math.round(value * scale) / scale;
    }

    /** Minutes after midnight as "hh:mm AM"; counts past a day wrap around. */
    public static String formatMinutesAsTime(int minutes) {
        Calendar c = Calendar.getInstance();
        // Hours wrap at 24 and minutes at 60: 750 gives "12:30 PM", and 1530 gives hour 25 % 24 =
        // 1, so "01:30 AM". The Calendar keeps today's date and the current seconds, which the
        // pattern does not print.
        c.set(Calendar.HOUR_OF_DAY, minutes / 60 % 24);
        c.set(Calendar.MINUTE, minutes % 60);
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(c.getTime());
    }

    /** The value re-written from inFormat to outFormat; the value itself when it does not parse. */
    public String convertDateFormat(String value, String inFormat, String outFormat) {
        try {
            // Both formats use English month and day names. SimpleDateFormat parses leniently by
            // default, so an out-of-range day or month rolls over instead of failing; text that
            // does not parse at all, or a bad pattern, returns the value untouched.
            return new SimpleDateFormat(outFormat, Locale.ENGLISH).format(new SimpleDateFormat(inFormat, Locale.ENGLISH).parse(value));
        } catch (Exception e) {
            return value;
        }
    }
    public String reformatDate(String v, String in, String out) { return convertDateFormat(v, in, out); }
    public String formatDate(String v, String in, String out) { return convertDateFormat(v, in, out); }
    public String changeDateFormat(String v, String in, String out) { return convertDateFormat(v, in, out); }

    public String getDateBeforeDays(int days, String format) {
        Calendar c = Calendar.getInstance();
        // Counts back whole calendar days from now, crossing month and year ends; 0 gives today
        // and a negative count a future day.
        c.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat(format, Locale.ENGLISH).format(c.getTime());
    }
    public String getPastDate(int days, String format) { return getDateBeforeDays(days, format); }

    public long getDaysBetween(String from, String to, String format) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(format, Locale.ENGLISH);
            // Truncates toward zero: instants 36 hours apart give 1, and "to" before "from" gives
            // a negative count. Any parse failure gives 0, the same as two equal dates.
            return TimeUnit.MILLISECONDS.toDays(f.parse(to).getTime() - f.parse(from).getTime());
        } catch (Exception e) {
            return 0;
        }
    }
    public long daysBetween(String from, String to, String format) { return getDaysBetween(from, to, format); }

    /** Adds value at the end of a comma separated list. */
    public String appendCsv(String value, String csv) {
        // appendCsv("c", "a,b") gives "a,b,c", and a null or empty list gives "c"; the value is
        // added even when it is already there.
        return csv == null || csv.length() == 0 ? value : csv + "," + value;
    }
    public String appendValue(String value, String csv) { return appendCsv(value, csv); }

    public static String removeFromCsv(String value, String csv) {
        StringBuilder out = new StringBuilder();
        // Drops every item equal to value and every empty item, so removeFromCsv("b", "a,,b,c,b")
        // gives "a,c"; a null list throws.
        for (String v : csv.split(",")) if (!v.equals(value) && v.length() > 0) out.append(out.length() > 0 ? "," : "").append(v);
        return out.toString();
    }

    /** Reward amount that can be used: the worth, at most the payable amount. */
    public Double calculateRewardAmount(Context ctx, Double worth, float payable) { return Math.min(worth, (double) payable); }
    /**
     * Both names here and the next return calculateRewardAmount: the smaller of worth and payable,
     * so worth 120.0 with payable 99.5 gives 99.5. A null worth throws on unboxing.
     */
    public Double calculateRewardPoints(Context ctx, Double worth, float payable) { return calculateRewardAmount(ctx, worth, payable); }
    public Double computeCharge(Context ctx, Double worth, float payable) { return calculateRewardAmount(ctx, worth, payable); }

    /**
     * Cancellation policy "fromHours:toHours:percent:flag;..." (hours before departure, -1 = no upper bound) as
     * readable lines.
     */
    public ArrayList<String> parseCharges(String policy, String date, String departure) {
        ArrayList<String> lines = new ArrayList<>();
        // Each ";" rule splits on ":" into from, to and percent, and rules with fewer than three
        // parts are skipped. "0:12:50:x;12:-1:10:x" gives "Between 0 and 12 hours before
        // departure: 50% deduction" and "More than 12 hours before departure: 10% deduction".
        for (String rule : policy.split(";")) {
            String[] p = rule.split(":");
            if (p.length < 3) continue;
            String window = p[1].equals("-1") ? "More than " + p[0] + " hours before departure"
                    : "Between " + p[0] + " and " + p[1] + " hours before departure";
            lines.add(window + ": " + p[2] + "% deduction");
        }
        return lines;
    }

    /** A list's toString ("[a, b]") as one line per item. */
    public String formatList(String list) {
        // Strips one leading "[" and one trailing "]" and turns each ", " into a newline, so "[a,
        // b]" gives "a" and "b" on two lines; an item that itself holds ", " is split too.
        return list.replaceAll("^\\[|\\]$", "").replace(", ", "\n");
    }

    /** Rows of a JSON array text as maps of their fields. */
    public ArrayList<HashMap<String, String>> parseJsonListOfMaps(String json) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            // A failure at any row ends the loop but keeps the rows read so far; text that is not
            // an array gives an empty list, never null.
            for (int i = 0; i < array.length(); i++) rows.add(toMap(array.getJSONObject(i)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    static HashMap<String, String> toMap(JSONObject object) {
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value becomes text through optString, so numbers come back as their digits and
            // nested objects or arrays as their JSON.
            map.put(key, object.optString(key));
        }
        return map;
    }

    /** Keeps the boarding points of the chosen bus service for the seat and boarding screens. */
    public void parseTripsJson(String id, Context ctx) {
        try {
            GlobalClass gv = gv(ctx);
            JSONArray services = gv.getBusServicesJson();
            // Each service whose id matches replaces the whole boarding list, so with duplicate
            // ids the last one wins; when none matches, the list stays as it was.
            for (int i = 0; services != null && i < services.length(); i++) {
                JSONObject service = services.getJSONObject(i);
                if (!id.equals(service.optString("id"))) continue;
                Object times = service.opt("boardingTimes");
                // boardingTimes may arrive as an array, a single object or a string holding JSON,
                // and the string is parsed first so the same checks apply. A missing or other
                // value gives an empty list, which still clears the old points.
                if (times instanceof String) times = new JSONTokener((String) times).nextValue();
                JSONArray list = times instanceof JSONArray ? (JSONArray) times : new JSONArray();
                // A lone object is wrapped in a one-item array, so one boarding point fills the
                // list the same way many do.
                if (times instanceof JSONObject) list.put(times);
                gv.getBoardingPoints().clear();
                // getJSONObject throws for an item that is not an object; the catch then leaves
                // the list with the points added before it.
                for (int j = 0; j < list.length(); j++) gv.getBoardingPoints().add(toMap(list.getJSONObject(j)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- ids ----

    public String generateOrderId(Context ctx) {
        // The mobile number followed by the local time as yyMMddHHmmssSSS, 15 digits, so a
        // 10-digit number gives a 25-character id. Two calls in the same millisecond return the
        // same id, and the four aliases below return exactly this.
        return gv(ctx).getMobileNumber() + new SimpleDateFormat("yyMMddHHmmssSSS", Locale.ENGLISH).format(new Date());
    }
    public String generateTransactionId(Context ctx) { return generateOrderId(ctx); }
    public String getOrderId(Context ctx) { return generateOrderId(ctx); }
    public String generateReferenceId(Context ctx) { return generateOrderId(ctx); }
    public String generateTimestamp(Context ctx) { return generateOrderId(ctx); }
    /**
     * Two random 64-bit values as unpadded hex, so the length ranges from 2 to 32 characters.
     */
    public String generateSessionKey(Context ctx) { SecureRandom random = new SecureRandom(); return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()); }
    /**
     * Base64 without line breaks of the UTF-8 text form of the machine id kept on gv.
     */
    public String getDeviceKey(Context ctx) { return Base64.encodeToString(String.valueOf(gv(ctx).getMachineId()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP); }

    /** The Skey ci of Aadhaar requests, as walletusages.properties gives it. */
    public String loadCertificateExpiry(Context ctx) {
        // Reads the "ci" entry of the bundled asset, closing the stream either way; a missing
        // asset or key gives "".
        try (InputStream in = ctx.getAssets().open("walletusages.properties")) {
            Properties p = new Properties();
            p.load(in);
            return p.getProperty("ci", "");
        } catch (Exception e) {
            return "";
        }
    }

    // ---- contacts: "0" no usable number, "1" contacts not readable ----

    public String getContactNumber(String id, Context ctx) {
        // Without READ_CONTACTS no query is made and "1" comes back at once.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return "1";
        try (Cursor c = ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null)) {
            while (c != null && c.moveToNext()) {
                // Non-digits are stripped and the first number with at least 10 digits wins, cut
                // to its last 10: "+1 (234) 567-8901" gives "2345678901". A null number column
                // throws, and the catch turns that into "1".
                String digits = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("\\D", "");
                if (digits.length() >= 10) return digits.substring(digits.length() - 10);
            }
        } catch (Exception e) {
            return "1";
        }
        // No phone row, none with 10 digits, or a null cursor gives "0".
        return "0";
    }
    public String getContactPhoneNumber(String id, Context ctx) { return getContactNumber(id, ctx); }
    public String getPhoneNumberFromContact(String id, Context ctx) { return getContactNumber(id, ctx); }
    public String getPhoneNumber(String id, Context ctx) { return getContactNumber(id, ctx); }
    public String checkContactNumber(String id, Context ctx) { return getContactNumber(id, ctx); }
    public String lookupContactMobile(String id, Context ctx) { return getContactNumber(id, ctx); }

    public String lookupContactName(String id, Context ctx) {
        // Display name of the first matching contact; no match, a null cursor or any failure gives
        // "".
        try (Cursor c = ctx.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + " = ?", new String[]{id}, null)) {
            if (c != null && c.moveToFirst()) return c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // ---- bitmaps ----

    public String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80, then Base64 without line breaks; JPEG has no alpha channel, so
        // transparent pixels do not survive.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Draws the text lines (first item of each command) one under another on a white bitmap. */
    public Bitmap generateBitmap(List<String[]> commands, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(24);
        // The first baseline is at y 30 and each later one 32 pixels lower, so the third line sits
        // at 94. An empty command still takes a line, and lines past the height are drawn outside
        // the bitmap and lost.
        int y = 30;
        for (String[] command : commands) {
            if (command.length > 0) canvas.drawText(command[0], 10, y, paint);
            y += 32;
        }
        return bitmap;
    }

    public void showImagePreview(Bitmap bitmap, String title, Context ctx) {
        ImageView image = new ImageView(ctx);
        image.setImageBitmap(bitmap);
        // OK has no listener, so it only closes the preview.
        new AlertDialog.Builder(ctx).setTitle(title).setView(image).setPositiveButton(android.R.string.ok, null).show();
    }

    // ---- response decoding ----

    /**
     * The reply's JSON text. Plain JSON passes through; a hex or Base64 wrapping of it is undone. Never throws: on
     * failure the input comes back.
     */
    public String decryptPayuData(String body) {
        try {
            String text = body.trim();
            // Text that already starts like a JSON object or array is returned trimmed.
            if (text.startsWith("{") || text.startsWith("[")) return text;
            String hex = text.replaceAll("[^0-9a-fA-F]", "");
            // Hex is tried only when the hex digits have an even count and, whitespace aside, at
            // most two other characters remain; "7b7d" turns into the bytes of "{}" and is
            // returned.
            if (hex.length() > 0 && hex.length() % 2 == 0 && hex.length() >= text.replaceAll("\\s", "").length() - 2) {
                byte[] bytes = new byte[hex.length() / 2];
                for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                String decoded = new String(bytes, StandardCharsets.UTF_8).trim();
                // Hex whose bytes are not JSON falls through to the Base64 attempt.
                if (decoded.startsWith("{") || decoded.startsWith("[")) return decoded;
            }
            // "e30=" decodes to "{}". Bad Base64 throws IllegalArgumentException into the catch,
            // and a decode that is not JSON returns the original untrimmed body.
            String decoded = new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
            return decoded.startsWith("{") || decoded.startsWith("[") ? decoded : body;
        } catch (Exception e) {
            // A null body throws at trim and comes back as null.
            return body;
        }
    }
    public String decryptResponse(String body) { return decryptPayuData(body); }

    // ---- dialogs ----

    static void finish(Context ctx) {
        // An application or service context is left as it is.
        if (ctx instanceof Activity) ((Activity) ctx).finish();
    }

    /**
     * Built, shown at once and returned, so a caller can still change it after show(), as
     * showWarningDialog does; a null listener lets OK just dismiss.
     */
    SweetAlertDialog dialog(Context ctx, int type, String title, String msg, boolean cancelable, SweetAlertDialog.OnSweetClickListener ok) {
        SweetAlertDialog d = new SweetAlertDialog(ctx, type).setTitleText(title).setContentText(msg)
                .setConfirmText(text(ctx, "ok")).setConfirmClickListener(ok);
        d.setCancelable(cancelable);
        d.show();
        return d;
    }

    /**
     * The dialog is dismissed first, then the calling screen is finished.
     */
    SweetAlertDialog.OnSweetClickListener finishing(Context ctx) {
        return d -> {
            d.dismiss();
            finish(ctx);
        };
    }

    SweetAlertDialog.OnSweetClickListener opening(Context ctx, Class<?> target) {
        return d -> {
            d.dismiss();
            // LoginScreen opens in a new task with every other screen cleared, so back cannot
            // return to them. Any other target reuses an instance already in the stack and closes
            // the screens above it; either way the calling screen is finished.
            ctx.startActivity(new Intent(ctx, target).addFlags(target == LoginScreen.class ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish(ctx);
        };
    }

    /**
     * Error dialogs: the three-argument forms are cancelable, and every alias down to
     * showFailureAlert passes its values on unchanged; the forms given only a message take the
     * "oops" text as title.
     */
    public void showErrorDialog(Context ctx, String title, String msg) { dialog(ctx, SweetAlertDialog.ERROR_TYPE, title, msg, true, null); }
    public void showErrorDialog(Context ctx, String title, String msg, boolean cancelable) { dialog(ctx, SweetAlertDialog.ERROR_TYPE, title, msg, cancelable, null); }
    public void showError(Context ctx, String t, String m) { showErrorDialog(ctx, t, m); }
    public void showErrorAlert(Context ctx, String t, String m) { showErrorDialog(ctx, t, m); }
    public void showErrorAlert(Context ctx, String t, String m, boolean c) { showErrorDialog(ctx, t, m, c); }
    public void showErrorPopup(Context ctx, String t, String m) { showErrorDialog(ctx, t, m); }
    public void showErrorPopup(Context ctx, String t, String m, boolean c) { showErrorDialog(ctx, t, m, c); }
    public void showErrorMessage(Context ctx, String t, String m) { showErrorDialog(ctx, t, m); }
    public void showErrorMessage(Context ctx, String t, String m, boolean c) { showErrorDialog(ctx, t, m, c); }
    public void showErrorMessage(Context ctx, String m) { showErrorDialog(ctx, text(ctx, "oops"), m); }
    public void showFailureDialog(Context ctx, String t, String m) { showErrorDialog(ctx, t, m); }
    public void showFailureDialog(Context ctx, String m) { showErrorDialog(ctx, text(ctx, "oops"), m); }
    public void showFailureDialog(Context ctx, String t, String m, boolean c) { showErrorDialog(ctx, t, m, c); }
    public void showFailureAlert(Context ctx, String t, String m, boolean c) { showErrorDialog(ctx, t, m, c); }

    /**
     * Success dialogs with no button action, so OK only dismisses.
     */
    public void showSuccessDialog(Context ctx, String title, String msg) { dialog(ctx, SweetAlertDialog.SUCCESS_TYPE, title, msg, true, null); }
    public void showSuccessDialog(Context ctx, String title, String msg, boolean cancelable) { dialog(ctx, SweetAlertDialog.SUCCESS_TYPE, title, msg, cancelable, null); }
    public void showSuccessAlert(Context ctx, String t, String m) { showSuccessDialog(ctx, t, m); }
    public void showSuccessAlert(Context ctx, String t, String m, boolean c) { showSuccessDialog(ctx, t, m, c); }

    /**
     * No icon. The forms given only a message pass "" as title, and since only null hides the
     * title view, an empty title line stays; every alias down to showHistory routes here.
     */
    public void showAlertDialog(Context ctx, String title, String msg) { dialog(ctx, SweetAlertDialog.NORMAL_TYPE, title, msg, true, null); }
    public void showAlertDialog(Context ctx, String title, String msg, boolean cancelable) { dialog(ctx, SweetAlertDialog.NORMAL_TYPE, title, msg, cancelable, null); }
    public void showAlertDialog(Context ctx, String msg) { showAlertDialog(ctx, "", msg); }
    public void showAlert(Context ctx, String t, String m) { showAlertDialog(ctx, t, m); }
    public void showAlert(Context ctx, String t, String m, boolean c) { showAlertDialog(ctx, t, m, c); }
    public void showAlertMessage(Context ctx, String t, String m) { showAlertDialog(ctx, t, m); }
    public void showAlertMessage(Context ctx, String m) { showAlertDialog(ctx, "", m); }
    public void showAlertPopup(Context ctx, String t, String m) { showAlertDialog(ctx, t, m); }
    public void showAlertDialogWithOption(Context ctx, String t, String m, boolean c) { showAlertDialog(ctx, t, m, c); }
    public void showDialog(Context ctx, String t, String m) { showAlertDialog(ctx, t, m); }
    public void showDialog(Context ctx, String t, String m, boolean c) { showAlertDialog(ctx, t, m, c); }
    public void showMessage(Context ctx, String m) { showAlertDialog(ctx, "", m); }
    public void showMessage(Context ctx, String t, String m) { showAlertDialog(ctx, t, m); }
    public void showMessageDialog(Context ctx, String m) { showAlertDialog(ctx, "", m); }
    public void showMessageDialog(Context ctx, String t, String m) { showAlertDialog(ctx, t, m); }
    public void showMessageDialog(Context ctx, String t, String m, boolean c) { showAlertDialog(ctx, t, m, c); }
    public void showMessagePopup(Context ctx, String t, String m) { showAlertDialog(ctx, t, m); }
    public void showMessagePopup(Context ctx, String m) { showAlertDialog(ctx, "", m); }
    public void showStatusAlert(Context ctx, String t, String m) { showAlertDialog(ctx, t, m); }
    public void showInfoDialog(Context ctx, String m) { showAlertDialog(ctx, "", m); }
    public void showInfoDialog(Context ctx, String t, String m) { showAlertDialog(ctx, t, m); }
    public void showInfoDialog(Context ctx, String t, String m, boolean c) { showAlertDialog(ctx, t, m, c); }
    public void showInfoAlert(Context ctx, String t, String m, boolean c) { showAlertDialog(ctx, t, m, c); }
    public void showInfoAlert(Context ctx, String m) { showAlertDialog(ctx, "", m); }
    public void showInfoPopup(Context ctx, String m) { showAlertDialog(ctx, "", m); }
    public void showNoticeDialog(Context ctx, String t, String m, boolean c) { showAlertDialog(ctx, t, m, c); }
    public void showStatusPopup(Context ctx, String t, String m, boolean c) { showAlertDialog(ctx, t, m, c); }
    public void showStatusMessage(Context ctx, String t, String m) { showAlertDialog(ctx, t, m); }
    public void showResponseMessage(Context ctx, String t, String m) { showAlertDialog(ctx, t, m); }
    public void showLoadingDialog(Context ctx, String m) { showAlertDialog(ctx, "", m); }
    public void showHistory(Context ctx, String grievanceId) { showAlertDialog(ctx, text(ctx, "history"), grievanceId); }

    public void showWarningAlert(Context ctx, String title, String msg) { dialog(ctx, SweetAlertDialog.WARNING_TYPE, title, msg, true, null); }
    public void showWarningDialog(Context ctx, String t, String m) { showWarningAlert(ctx, t, m); }
    public void showWarningDialog(Context ctx, String title, String msg, int icon) {
        // show() inside dialog() has already created the views and the type is CUSTOM_IMAGE_TYPE,
        // so the image set afterwards is drawn at once.
        dialog(ctx, SweetAlertDialog.CUSTOM_IMAGE_TYPE, title, msg, true, null).setCustomImage(icon);
    }

    /** OK closes the screen. */
    public void showFinishDialog(Context ctx, String title, String msg, boolean cancelable) { dialog(ctx, SweetAlertDialog.NORMAL_TYPE, title, msg, cancelable, finishing(ctx)); }
    /**
     * Finishing dialogs: OK dismisses and closes the calling screen; with cancelable false the
     * back key cannot close the dialog first.
     */
    public void showFinishAlert(Context ctx, String t, String m, boolean c) { showFinishDialog(ctx, t, m, c); }
    public void showBackDialog(Context ctx, String t, String m, boolean c) { showFinishDialog(ctx, t, m, c); }
    public void showSuccessDialogWithFinish(Context ctx, String t, String m, boolean c) { dialog(ctx, SweetAlertDialog.SUCCESS_TYPE, t, m, c, finishing(ctx)); }
    public void showFailureDialogWithFinish(Context ctx, String t, String m, boolean c) { dialog(ctx, SweetAlertDialog.ERROR_TYPE, t, m, c, finishing(ctx)); }

    /** OK opens the target screen (over the ones above it; LoginScreen in a cleared task) and closes this one. */
    public void showNavigateDialog(Context ctx, String title, String msg, Class<?> target, boolean cancelable) { dialog(ctx, SweetAlertDialog.NORMAL_TYPE, title, msg, cancelable, opening(ctx, target)); }
    /**
     * Navigating dialogs: each alias to the end of this group opens its target through opening();
     * the success and failure forms differ from showNavigateDialog only in the icon, and the error
     * aliases use the failure form.
     */
    public void showSuccessDialog(Context ctx, String title, String msg, Class<?> target, boolean cancelable) { dialog(ctx, SweetAlertDialog.SUCCESS_TYPE, title, msg, cancelable, opening(ctx, target)); }
    public void showFailureDialog(Context ctx, String title, String msg, Class<?> target, boolean cancelable) { dialog(ctx, SweetAlertDialog.ERROR_TYPE, title, msg, cancelable, opening(ctx, target)); }
    public void showNavigateAlert(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showAlertAndNavigate(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showAlertAndOpenActivity(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showAlertAndRedirect(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showAlertWithNavigation(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showAlertWithRedirect(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showDialogAndNavigate(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showDialogWithRedirect(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showMessageAndNavigate(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showMessageAndRedirect(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showRedirectDialog(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showInfoDialog(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showStatusDialog(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showResultDialog(Context ctx, String t, String m, Class<?> c, boolean b) { showNavigateDialog(ctx, t, m, c, b); }
    public void showErrorDialogAndNavigate(Context ctx, String t, String m, Class<?> c, boolean b) { showFailureDialog(ctx, t, m, c, b); }
    public void showErrorDialogAndOpen(Context ctx, String t, String m, Class<?> c, boolean b) { showFailureDialog(ctx, t, m, c, b); }
    public void showErrorAlertAndOpen(Context ctx, String t, String m, Class<?> c, boolean b) { showFailureDialog(ctx, t, m, c, b); }
    public void showSuccessAlert(Context ctx, String t, String m, Class<?> c, boolean b) { showSuccessDialog(ctx, t, m, c, b); }
    public void showSuccessAlertAndOpen(Context ctx, String t, String m, Class<?> c, boolean b) { showSuccessDialog(ctx, t, m, c, b); }
    public void showSuccessAndLaunch(Context ctx, String t, String m, Class<?> c, boolean b) { showSuccessDialog(ctx, t, m, c, b); }
    public void showSuccessAndNavigate(Context ctx, String t, String m, Class<?> c, boolean b) { showSuccessDialog(ctx, t, m, c, b); }
    public void showSuccessAndNavigateToLogin(Context ctx, String t, String m, Class<?> c, boolean b) { showSuccessDialog(ctx, t, m, c, b); }
    public void showSuccessAndRedirect(Context ctx, String t, String m, Class<?> c, boolean b) { showSuccessDialog(ctx, t, m, c, b); }
    public void showSuccessDialogAndNavigate(Context ctx, String t, String m, Class<?> c, boolean b) { showSuccessDialog(ctx, t, m, c, b); }
    public void showSuccessDialogAndOpen(Context ctx, String t, String m, Class<?> c, boolean b) { showSuccessDialog(ctx, t, m, c, b); }
    public void showSuccessDialogAndRedirect(Context ctx, String t, String m, Class<?> c, boolean b) { showSuccessDialog(ctx, t, m, c, b); }

    /**
     * Result of a payment: OK goes home. With favourite 0 and an action code, a second button keeps the
     * request (gv request id) as a favourite through that action; favourite 1 asks to confirm the action instead.
     */
    public void showSuccessDialog(Context ctx, String msg, String requestId, int favourite, int code) {
        // Favourite 1 turns the receipt into a confirmation: a warning with an empty body, where
        // Yes runs the action code and No only closes. Otherwise it is a success receipt with the
        // request id as body, except that the id "0" gives an empty body.
        boolean confirm = favourite == 1;
        // Stored on gv before the dialog appears, whichever button is pressed later.
        gv(ctx).setRequestId(requestId);
        SweetAlertDialog d = new SweetAlertDialog(ctx, confirm ? SweetAlertDialog.WARNING_TYPE : SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(msg).setContentText(confirm || "0".equals(requestId) ? "" : requestId);
        d.setCancelable(false);
        // A code of 0 leaves only OK. Otherwise the second button reads "addToFavourites" on a
        // receipt and runs the action, or "noCancel" in confirm mode and only closes.
        if (code != 0) d.showCancelButton(true).setCancelText(text(ctx, confirm ? "noCancel" : "addToFavourites")).setCancelClickListener(x -> {
            x.dismiss();
            if (!confirm) new ActivityNavigator().navigate(code, ctx);
        });
        // In confirm mode Yes runs the action and the screen stays open; on a receipt OK goes to
        // MainActivity and finishes this screen.
        d.setConfirmText(text(ctx, confirm ? "yesDoIt" : "ok")).setConfirmClickListener(confirm ? x -> {
            x.dismiss();
            new ActivityNavigator().navigate(code, ctx);
        } : opening(ctx, MainActivity.class)).show();
    }
    public void showFavouriteDialog(Context ctx, String m, String id, int f, int c) { showSuccessDialog(ctx, m, id, f, c); }
    public void showResponseDialog(Context ctx, String m, String id, int f, int c) { showSuccessDialog(ctx, m, id, f, c); }
    public void showTransactionReceipt(Context ctx, String m, String id, int f, int c) { showSuccessDialog(ctx, m, id, f, c); }
    public void showTransactionResult(Context ctx, String m, String id, int f, int c) { showSuccessDialog(ctx, m, id, f, c); }
    public void showTransactionSuccessDialog(Context ctx, String m, String id, int f, int c) { showSuccessDialog(ctx, m, id, f, c); }
    public void showPrintDialog(Context ctx, String m, String id, int f, int c) { showSuccessDialog(ctx, m, id, f, c); }
    public void showResultDialog(Context ctx, String m, String id, int f, int c) { showSuccessDialog(ctx, m, id, f, c); }

    /** Yes: logout (9) ends the session and closes the home, the cancel codes close the screen, any other code goes to ActivityNavigator. */
    public void showConfirmActionDialog(Context ctx, String msg, int code) {
        // No cancel listener is set, so No only dismisses.
        new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE).setTitleText(text(ctx, "areYouSure")).setContentText(msg)
                .setCancelText(text(ctx, "noCancel")).setConfirmText(text(ctx, "yesDoIt")).showCancelButton(true)
                .setConfirmClickListener(d -> {
                    d.dismiss();
                    // Logout: action 9 goes to the navigator first, then the saved preferences are
                    // cleared and the screen closes. The seven codes on the next branch only close
                    // the screen, and every other code is handed to the navigator.
                    if (code == 9) {
                        new ActivityNavigator().navigate(9, ctx);
                        new UserPreferences(ctx).logout();
                        finish(ctx);
                    } else if (code == 1 || code == 1132 || code == 1235 || code == 2343 || code == 8125 || code == 8199 || code == 8892) finish(ctx);
                    else new ActivityNavigator().navigate(code, ctx);
                }).show();
    }
    public void showConfirmDialog(Context ctx, String m, int code) { showConfirmActionDialog(ctx, m, code); }
    public void showConfirmationDialog(Context ctx, String m, int code) { showConfirmActionDialog(ctx, m, code); }
    public void showCancelDialog(Context ctx, String m, int code) { showConfirmActionDialog(ctx, m, code); }
    public void showConfirmationDialog(Context ctx) { showAadhaarConsentDialog(ctx); }

    /**
     * The transfer in msg again, keeping the amount. A wallet transfer (7) or merchant payment (21) pays as soon as it is
     * confirmed, so its confirmation asks the TPIN above the TPIN limit (checkTpinAndProceed; the balance is left to the
     * server, as before); any other action, which shows its own confirmation, runs on Yes.
     */
    public void showRepeatTransactionDialog(Context ctx, String msg, String amount, int code) {
        gv(ctx).setTransferAmount(amount);
        // Code 7 with amount "250" goes to checkTpinAndProceed with the balance check off, while
        // code 3 with the same amount shows the plain Yes/No confirmation. The amount is stored on
        // gv in both cases, and text that is not a number throws here.
        if (code == 7 || code == 21) checkTpinAndProceed(ctx, msg, code, Double.parseDouble(amount), true, false);
        else showConfirmActionDialog(ctx, msg, code);
    }

    /** Session ended: the button restarts at LoginScreen. */
    public void showSessionDialog(Context ctx, String title, String msg, String button, int code) {
        // Not cancelable, so back cannot skip it; the button starts LoginScreen in a new task with
        // every screen cleared and the invalidsession extra set.
        SweetAlertDialog d = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE).setTitleText(title).setContentText(msg).setConfirmText(button);
        d.setCancelable(false);
        d.setConfirmClickListener(x -> {
            x.dismiss();
            ctx.startActivity(new Intent(ctx, LoginScreen.class).putExtra("invalidsession", "invalidsession").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }).show();
    }

    /** A newer version: update opens the store page, the app closes. */
    public void showUpdateDialog(Context ctx, String msg, int code) {
        SweetAlertDialog d = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE).setTitleText(text(ctx, "update")).setContentText(msg).setConfirmText(text(ctx, "update"));
        d.setCancelable(false);
        d.setConfirmClickListener(x -> {
            x.dismiss();
            // Opens the store listing for this app's package name, then closes the current screen.
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName())));
            finish(ctx);
        }).show();
    }

    /** Rationale for a refused permission (21 location, else contacts): retry asks again. */
    public void showLocationPermissionDialog(Context ctx, String msg, int requestCode) {
        // Code 21 asks for both location permissions; any other code, such as 5, asks for
        // READ_CONTACTS under that same code.
        String[] perms = requestCode == 21 ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION} : new String[]{Manifest.permission.READ_CONTACTS};
        askPermission(ctx, msg, perms, requestCode, false);
    }

    public void showPhonePermissionDialog(Context ctx, String msg) {
        // Request code 1; refusing closes the screen, unlike the location and contacts dialogs.
        askPermission(ctx, msg, new String[]{Manifest.permission.READ_PHONE_STATE}, 1, true);
    }

    void askPermission(Context ctx, String msg, String[] perms, int requestCode, boolean finishOnNo) {
        new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE).setTitleText(text(ctx, "givePermission")).setContentText(msg)
                .setConfirmText(text(ctx, "retry")).setCancelText(text(ctx, "noCancel")).showCancelButton(true)
                .setConfirmClickListener(d -> {
                    d.dismiss();
                    // The request code is passed through so the screen's permission result sees
                    // it; ctx must be an Activity or the cast throws.
                    ActivityCompat.requestPermissions((Activity) ctx, perms, requestCode);
                })
                .setCancelClickListener(d -> {
                    d.dismiss();
                    if (finishOnNo) finish(ctx);
                }).show();
    }

    /** The permission is refused for good: settings opens the app's settings page. */
    public void showPermissionSettingsDialog(Context ctx, String msg) {
        new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE).setTitleText(text(ctx, "givePermission")).setContentText(msg)
                .setConfirmText(text(ctx, "settings")).setCancelText(text(ctx, "noCancel")).showCancelButton(true)
                .setConfirmClickListener(d -> {
                    d.dismiss();
                    // Opens the app details page for this package, where the permission can be
                    // switched on.
                    ctx.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.getPackageName(), null)));
                }).show();
    }

    /** The app cannot run without the permission: OK closes the screen. */
    public void showPermissionDeniedDialog(Context ctx, String msg) { showFinishDialog(ctx, text(ctx, "givePermission"), msg, false); }

    /** Not enough balance: add money opens LoadMoney for the shortfall. */
    public void showInsufficientBalanceDialog(Context ctx, String msg, Object topUpInfo, double shortfall) {
        new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE).setTitleText(text(ctx, "insufficientBalance")).setContentText(msg)
                .setConfirmText(text(ctx, "add_to_wallet")).setCancelText(text(ctx, "noCancel")).showCancelButton(true)
                .setConfirmClickListener(d -> {
                    d.dismiss();
                    // The shortfall rounds up to whole units, so 120.25 gives "121", which is
                    // stored on gv and passed as the "amount" extra.
                    gv(ctx).setLoadAmount("" + (int) Math.ceil(shortfall));
                    ctx.startActivity(new Intent(ctx, LoadMoney.class).putExtra("amount", "" + (int) Math.ceil(shortfall)));
                }).show();
    }
    public void showInsufficientBalance(Context ctx, String m, Object t, double s) { showInsufficientBalanceDialog(ctx, m, t, s); }
    public void showInsufficientBalanceAlert(Context ctx, String m, Object t, double s) { showInsufficientBalanceDialog(ctx, m, t, s); }
    public void showInsufficientBalancePopup(Context ctx, String m, Object t, double s) { showInsufficientBalanceDialog(ctx, m, t, s); }

    /**
     * Payment confirmation: unless the balance is ignored or the customer's account pays, a short wallet
     * balance shows the insufficient balance dialog. Above the TPIN limit (TPIN enabled) the TPIN is asked
     * and kept on gv. Then the action runs.
     */
    public void checkTpinAndProceed(Context ctx, String msg, int code, double amount, boolean ignoreBalance, boolean payFromAccount) {
        GlobalClass gv = gv(ctx);
        // A null balance counts as 0.
        double balance = gv.getBalance() == null ? 0 : gv.getBalance();
        // Balance 100 and amount 150 with both flags false open the insufficient balance dialog
        // for 50, and no confirmation follows.
        if (!ignoreBalance && !payFromAccount && amount > balance) {
            showInsufficientBalanceDialog(ctx, text(ctx, "insufficientBalance"), gv.getTopUpOption(), amount - balance);
            return;
        }
        double limit;
        try {
            // A missing or unparsable limit counts as 0, so every positive amount is above it.
            limit = Double.parseDouble(gv.getTpinTransactionLimit());
        } catch (Exception e) {
            limit = 0;
        }
        // A message that asks for the TPIN gets its field below the limit too.
        boolean tpin = "true".equalsIgnoreCase(gv.getTpinEnabled()) && (amount > limit || String.valueOf(msg).contains("TPIN"));
        // With TPIN enabled ("true" in any case) and limit 500, amount 600 shows the TPIN field
        // and amount 400 does not, unless the message holds "TPIN".
        SweetAlertDialog d = new SweetAlertDialog(ctx, SweetAlertDialog.NORMAL_TYPE).setTitleText(text(ctx, "confirmation")).setContentText(msg)
                .setCancelText(text(ctx, "cancel")).setConfirmText(text(ctx, "confirm")).showCancelButton(true);
        if (tpin) d.showInputField("", text(ctx, "enterTPIN"));
        d.setConfirmClickListener(x -> {
            // Counts raw characters, so the dialog stays open with an error until exactly four are
            // typed, spaces included.
            if (tpin && x.getInputLength() != 4) {
                x.setInputError(text(ctx, "enterValidTPIN"));
                return;
            }
            // The TPIN is on gv before the action code is handed to the navigator.
            if (tpin) gv.setTpin(x.getInputText());
            x.dismiss();
            new ActivityNavigator().navigate(code, ctx);
        }).show();
    }
    public void showPaymentConfirmation(Context ctx, String m, int c, double a, boolean i, boolean p) { checkTpinAndProceed(ctx, m, c, a, i, p); }
    public void showPaymentConfirmationDialog(Context ctx, String m, int c, double a, boolean i, boolean p) { checkTpinAndProceed(ctx, m, c, a, i, p); }
    public void showPaymentConfirmDialog(Context ctx, String m, int c, double a, boolean i, boolean p) { checkTpinAndProceed(ctx, m, c, a, i, p); }
    public void showPaymentPopup(Context ctx, String m, int c, double a, boolean i, boolean p) { checkTpinAndProceed(ctx, m, c, a, i, p); }
    public void showTpinDialog(Context ctx, String m, int c, double a, boolean i, boolean p) { checkTpinAndProceed(ctx, m, c, a, i, p); }
    public void showTransactionConfirmation(Context ctx, String m, int c, double a, boolean i, boolean p) { checkTpinAndProceed(ctx, m, c, a, i, p); }

    /** Yes sends the referral action of the list screen. */
    public void showReferralConfirmation(Context ctx, String action, String mobile, String tacId) {
        new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE).setTitleText(text(ctx, "areYouSure")).setContentText(text(ctx, "confirmation"))
                .setCancelText(text(ctx, "noCancel")).setConfirmText(text(ctx, "yesDoIt")).showCancelButton(true)
                .setConfirmClickListener(d -> {
                    d.dismiss();
                    // Looks for a public sendReferralRequest with three parameters on the screen
                    // or one of its fragments; when there is none, Yes only closes the dialog.
                    call(ctx, new String[]{"sendReferralRequest"}, action, mobile, tacId);
                }).show();
    }

    /** The e-mail OTP: verify keeps it on gv and runs the verify action (6). */
    public void showVerifyEmailDialog(Context ctx, String title, String msg) {
        SweetAlertDialog d = new SweetAlertDialog(ctx, SweetAlertDialog.NORMAL_TYPE).setTitleText(title).setContentText(msg)
                .setCancelText(text(ctx, "cancel")).setConfirmText(text(ctx, "verify")).showCancelButton(true).showInputField("", text(ctx, "enterOTP"));
        d.setConfirmClickListener(x -> {
            // The trimmed OTP goes on gv before action 6 is started.
            gv(ctx).setOtp(x.getInputText().trim());
            x.dismiss();
            new ActivityNavigator().navigate(6, ctx);
        }).show();
    }

    /** English 1, Telugu 3, Urdu 4: the choice is saved through action 69. */
    public void showLanguageDialog(Context ctx) {
        String[] names = {text(ctx, "english"), text(ctx, "telugu"), text(ctx, "urdu")};
        // Parallel to names: the tapped row picks the id, so the second row stores 3.
        int[] ids = {1, 3, 4};
        new AlertDialog.Builder(ctx).setTitle(text(ctx, "selectlanguage")).setItems(names, (dialog, which) -> {
            gv(ctx).setAppLanguage(ids[which]);
            new ActivityNavigator().navigate(69, ctx);
        }).show();
    }
    public void showLanguageChooser(Context ctx) { showLanguageDialog(ctx); }
    public void showLanguageSelection(Context ctx) { showLanguageDialog(ctx); }

    /** Limited wallets: upgrade opens the upgrade screen. */
    public void showUpgradeWalletDialog(Context ctx) {
        new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE).setTitleText(text(ctx, "oops")).setContentText(text(ctx, "upgradeWalletToProceed"))
                .setCancelText(text(ctx, "noCancel")).setConfirmText(text(ctx, "upgradeWallet")).showCancelButton(true)
                .setConfirmClickListener(d -> {
                    d.dismiss();
                    ctx.startActivity(new Intent(ctx, com.ta.wallet.tawallet.agent.View.Activities.UpgradeWallet.class));
                }).show();
    }

    /** Aadhaar consent: agreeing starts the screen's own next step (capture or OTP). */
    public void showAadhaarConsentDialog(Context ctx) {
        new SweetAlertDialog(ctx, SweetAlertDialog.NORMAL_TYPE).setTitleText(text(ctx, "aadhaarConsent")).setContentText(text(ctx, "aadhaarConsentText"))
                .setCancelText(text(ctx, "noCancel")).setConfirmText(text(ctx, "agree")).showCancelButton(true)
                .setConfirmClickListener(d -> {
                    d.dismiss();
                    // Called with no arguments, so only parameterless methods with these names
                    // match; call() decides which one runs.
                    call(ctx, new String[]{"startCaptureForDevice", "launchCapture", "launchCaptureApp", "launchCaptureIntent", "openCaptureDevice",
                            "requestAadhaarOtp", "requestOtp", "saveAadhaarAndNavigate", "saveFormValues"});
                }).show();
    }
    public void showAadhaarConsent(Context ctx) { showAadhaarConsentDialog(ctx); }

    /** Calls the first of the named public methods that the screen or one of its fragments has. */
    static boolean call(Context ctx, String[] names, Object... args) {
        // Targets in order: the screen first, then the fragments its support fragment manager
        // holds.
        List<Object> targets = new ArrayList<>();
        targets.add(ctx);
        if (ctx instanceof FragmentActivity) targets.addAll(((FragmentActivity) ctx).getSupportFragmentManager().getFragments());
        // The first target with any match wins. Within a target the methods are scanned in
        // getMethods() order, which need not follow the order of names.
        for (Object target : targets)
            for (java.lang.reflect.Method m : target.getClass().getMethods())
                for (String name : names)
                    if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                        try {
                            m.invoke(target, args);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
        // False when no method matched or every candidate threw.
        return false;
    }

    public void showToast(String msg, Context ctx) {
        // The old toast is cancelled first, so quick calls replace the message instead of queuing
        // behind it.
        cancelToast();
        toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) toast.cancel();
    }

    // ---- devices ----

    /** Fingerprint readers: the chosen one captures for result 90. */
    public void showBiometricDeviceChooser(Activity activity) {
        Class<?>[] screens = {StarTek.class, MantraMFS100.class};
        // The tapped row picks the reader screen at the same index, and its result comes back with
        // request code 90.
        new AlertDialog.Builder(activity).setTitle(text(activity, "selectDevice")).setItems(new String[]{"StarTek FM220", "Mantra MFS100"},
                (dialog, which) -> activity.startActivityForResult(new Intent(activity, screens[which]), 90)).show();
    }

    /** Iris capture for result 100 (pid_result, hmac_result, skey_result). */
    public void startIrisAuthentication(Activity activity) {
        activity.startActivityForResult(new Intent(activity, IrisAuthentication.class), 100);
    }

    // ---- payment gateways (result 100) ----

    PaymentParams paymentParams(Context ctx, String amount) {
        // Fills the payment from gv's user fields with a fresh order id from
        // generateTransactionId, then records the amount, order id and params on gv before any
        // request is sent, so gv holds this order even when the log request fails.
        GlobalClass gv = gv(ctx);
        PaymentParams params = new PaymentParams();
        params.setAmount(amount);
        params.setTxnId(generateTransactionId(ctx));
        params.setProductInfo("LoadMoney");
        params.setFirstName(gv.getUserName());
        params.setEmail(gv.getEmailId());
        params.setPhone(gv.getMobileNumber());
        // The user credentials are set to the mobile number as well.
        params.setUserCredentials(gv.getMobileNumber());
        // The gateway's pages that end its checkout in the custom browser (the PayU SDK's own pages).
        params.setSurl("https://cbjs.payu.in/sdk/success");
        params.setFurl("https://cbjs.payu.in/sdk/failure");
        // No user-defined fields: the gateway takes them empty (as the server's payment hash has them), not absent.
        params.setUdf1("");
        params.setUdf2("");
        params.setUdf3("");
        params.setUdf4("");
        params.setUdf5("");
        gv.setLoadAmount(amount);
        gv.setOrderId(params.getTxnId());
        gv.setPaymentParams(params);
        return params;
    }

    /** The hosted payment page for the amount: the server logs the order and gives the merchant key and the payment hash. */
    public void startPaymentFlow(Activity activity, String amount) {
        PaymentParams params = paymentParams(activity, amount);
        // PaymentsActivity returns to the screen this name tells (load money, NCMC load money).
        gv(activity).setCurrentActivityName(activity.getClass().getSimpleName());
        // The checkout starts only after the server's reply fills in the key and hash; a failure
        // reply shows its Message and nothing starts.
        logPayment(activity, params, amount, (r, c, t) -> {
            PayuConfig config = new PayuConfig();
            config.setEnvironment(PayuConstants.MOBILE_STAGING_ENV);
            // Builds the gateway's post data from the same fields in the order key, txnid, amount,
            // productinfo, firstname, email, phone, surl, furl, hash; the values go in as they
            // are.
            config.setData("key=" + params.getKey() + "&txnid=" + params.getTxnId() + "&amount=" + amount + "&productinfo=" + params.getProductInfo()
                    + "&firstname=" + params.getFirstName() + "&email=" + params.getEmail() + "&phone=" + params.getPhone() + "&surl=" + params.getSurl() + "&furl=" + params.getFurl() + "&hash=" + params.getHash());
            // The config is kept on gv as well as passed in the intent.
            gv(activity).setPayuConfig(config);
            activity.startActivityForResult(new Intent(activity, PaymentsActivity.class).putExtra("payuConfig", config), 100);
        });
    }

    /** The server logs the order and gives the merchant key and the payment hash; then the payment goes on with its reply. */
    private void logPayment(Activity activity, PaymentParams params, String amount, ActivityNavigator.Reply then) {
        ActivityNavigator navigator = new ActivityNavigator();
        navigator.gv = gv(activity);
        // The values after the callback are name/value pairs of the request: Statement Insert,
        // Order_Id, Amount, ProductInfo, FirstName, Email. A nonzero t is handled as failure, so
        // the next step never runs.
        navigator.send(activity, "PayU_PGInsertLog", (r, c, t) -> {
            if (t != 0) {
                showErrorDialog(activity, text(activity, "oops"), r.optString("Message"));
                return;
            }
            // getString, unlike optString, throws JSONException when Key or Hash is missing from
            // the reply.
            params.setKey(r.getString("Key"));
            params.setHash(r.getString("Hash"));
            then.on(r, c, t);
        }, "Statement", "Insert", "Order_Id", params.getTxnId(), "Amount", amount, "ProductInfo", params.getProductInfo(),
                "FirstName", params.getFirstName(), "Email", params.getEmail());
    }
    public void openPaymentGateway(Activity activity, String amount) { startPaymentFlow(activity, amount); }

    /**
     * The saved cards (PayUBaseActivity), then the payment options screen (cards, net banking) for the amount: the server
     * logs the order and gives the merchant key, the payment hash and the hashes of the gateway's option look-ups.
     */
    public void startPaymentWithAmount(String amount, Activity activity) {
        // The same order set-up as startPaymentFlow; only the receiving screen and the hashes it
        // needs differ.
        PaymentParams params = paymentParams(activity, amount);
        // RazorPayBaseActivity returns to the screen this name tells.
        gv(activity).setCallingActivityName(activity.getClass().getSimpleName());
        logPayment(activity, params, amount, (r, c, t) -> {
            PayuHashes hashes = new PayuHashes();
            hashes.setPaymentHash(params.getHash());
            // Both option look-up hashes must be in the server's reply, since getString throws if
            // either is missing.
            hashes.setPaymentRelatedDetailsForMobileSdkHash(r.getString("payment_related_details_for_mobile_sdk_hash"));
            hashes.setVasForMobileSdkHash(r.getString("vas_for_mobile_sdk_hash"));
            PayuConfig config = new PayuConfig();
            config.setEnvironment(PayuConstants.MOBILE_STAGING_ENV);
            // The key travels inside params and again as the merchant_key extra, with params and
            // hashes alongside; the result comes back with request code 100.
            activity.startActivityForResult(new Intent(activity, PayUBaseActivity.class).putExtra("payuConfig", config)
                    .putExtra("payment_params", params).putExtra("payu_hashes", hashes).putExtra("merchant_key", params.getKey()), 100);
        });
    }
}
