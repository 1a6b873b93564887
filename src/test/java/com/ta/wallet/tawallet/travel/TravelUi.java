package com.ta.wallet.tawallet.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What the travel tests do on screens: find a shown text, click its row, read and answer a dialog. */
final class TravelUi {

    /** Picks the row showing text on the screen the activity started for a result, and hands the result back. */
    static void pick(Activity from, Class<? extends Activity> picker, String text) {
        pick(from, picker, null, text);
    }

    /** The same, for the row showing text within the group headed by heading (e.g. a day within its month). */
    static void pick(Activity from, Class<? extends Activity> picker, String heading, String text) {
        Activity list = startedForResult(from, picker);
        awaitText(list, heading == null ? text : heading);
        clickRow(find(heading == null ? list.getWindow().getDecorView() : (View) findText(list.getWindow().getDecorView(), heading).getParent(), text));
        handBack(from, list);
    }

    /** Picks the day on the calendar screen the activity started for a result. */
    static void pickDay(Activity from, Class<? extends Activity> calendar, java.util.Calendar day) {
        Activity days = startedForResult(from, calendar);
        tapDay(days, day);
        handBack(from, days);
    }

    /** Taps the day on a calendar screen: the day's number under its month's heading. */
    static void tapDay(Activity calendar, java.util.Calendar day) {
        String month = new java.text.SimpleDateFormat("MMMM yyyy", java.util.Locale.getDefault()).format(day.getTime());
        awaitText(calendar, month);
        View cell = find((View) findText(calendar.getWindow().getDecorView(), month).getParent(), String.valueOf(day.get(java.util.Calendar.DAY_OF_MONTH)));
        if (cell == null) throw new AssertionError("no day " + day.get(java.util.Calendar.DAY_OF_MONTH) + " shown under " + month);
        clickRow(cell);
    }

    /** The day so many days from today. */
    static java.util.Calendar daysFromToday(int days) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, days);
        return day;
    }

    static String ymd(java.util.Calendar day) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(day.getTime());
    }

    private static final java.util.Map<Activity, Intent> FOR_RESULT = new java.util.WeakHashMap<>();

    /** Starts, as Android does, the screen the activity started for a result; handBack returns its result once it finishes. */
    static <T extends Activity> T startedForResult(Activity from, Class<T> screen) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppDriver.await(screen.getSimpleName(), () -> {
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null && screen.getName().equals(next.intent.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null && !i.filterEquals(started[0].intent); ) {
        }
        T shown = Robolectric.buildActivity(screen, started[0].intent).setup().get();
        FOR_RESULT.put(shown, started[0].intent);
        return shown;
    }

    static void handBack(Activity from, Activity screen) {
        AppDriver.await(screen.getClass().getSimpleName() + " finishing", screen::isFinishing);
        shadowOf(from).receiveResult(FOR_RESULT.remove(screen), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the row showing the text as a finger does: the touch goes to the row (or its card) that listens for it. */
    static void clickRow(View view) {
        AppDriver.tap(view);
    }

    /** Taps the icon drawn at the end of a field (a calendar, say), as a finger does: fails when the field shows none. */
    static void tapEndIcon(TextView field) {
        AppDriver.await("field shown", field::isShown);
        field.requestRectangleOnScreen(new android.graphics.Rect(0, 0, field.getWidth(), field.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.graphics.drawable.Drawable icon = field.getCompoundDrawables()[2];
        if (icon == null || icon.getBounds().width() == 0) throw new AssertionError("the field shows no icon at its end");
        int[] at = new int[2];
        field.getLocationInWindow(at);
        float x = at[0] + field.getWidth() - field.getPaddingRight() - icon.getBounds().width() / 2f, y = at[1] + field.getHeight() / 2f;
        View root = field.getRootView();
        if (y >= root.getHeight()) throw new AssertionError("the icon lies outside the window");
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Sets the date on the latest date-picker dialog (its wheels are not drawn here) and taps its OK. */
    static void chooseDate(java.util.Calendar day) {
        AppDriver.await("date picker", () -> AppDriver.latestDialog() instanceof android.app.DatePickerDialog && AppDriver.latestDialog().isShowing());
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) AppDriver.latestDialog();
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        AppDriver.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** Fills a traveller's or guest's form (names; birth date from the field's calendar) and saves it back to the booking screen. */
    static void fillTraveller(Activity booking, String first, String last, int age) {
        com.ta.wallet.tawallet.agent.View.Activities.PassengerEditActivity form = startedForResult(booking, com.ta.wallet.tawallet.agent.View.Activities.PassengerEditActivity.class);
        AppDriver.type(form.findViewById(R.id.inputEditTextFirstName), first);
        AppDriver.type(form.findViewById(R.id.inputEditTextLastName), last);
        tapEndIcon(form.findViewById(R.id.inputEditTextDob));
        java.util.Calendar born = daysFromToday(-1);
        born.add(java.util.Calendar.YEAR, -age);
        chooseDate(born);
        AppDriver.screenshot(form, "traveller");
        AppDriver.tap(form.findViewById(R.id.buttonSave));
        handBack(booking, form);
    }

    /** Taps the row showing the text once it has come into the window (after a page slides in, say), as a user waits to. */
    static void tapOnceInWindow(Activity screen, String text) {
        awaitText(screen, text);
        View root = screen.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        awaitShown(text + " in the window", () -> {
            root.draw(frame); // the display draws its frames: a sliding page moves on
            View found = find(root, text);
            int[] at = new int[2];
            if (found != null) found.getLocationInWindow(at);
            return found != null && at[0] >= 0 && at[0] < found.getRootView().getWidth();
        });
        clickRow(findText(screen.getWindow().getDecorView(), text));
    }

    /** Waits until the screen shows the text; on timeout says what it shows. */
    static void awaitText(Activity activity, String text) {
        try {
            AppDriver.await(text, () -> has(activity, text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + texts(activity.getWindow().getDecorView()), e);
        }
    }

    /** Waits until shown() holds, as a user waits for what to tap next: replies still on their way are not waited for. */
    static void awaitShown(String what, java.util.function.Supplier<Boolean> shown) {
        long deadline = System.currentTimeMillis() + 90000; // a guard only: the wait ends on its condition
        while (!shown.get()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static boolean has(Activity activity, String text) {
        return find(layout(activity.getWindow().getDecorView()), text) != null;
    }

    /** Whether a view within root shows the text. */
    static boolean shows(View root, String text) {
        return find(layout(root), text) != null;
    }

    /** The screen as its window lays it out (what a user sees and can scroll to). */
    static View layout(View root) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return root;
    }

    static View findText(View root, String text) {
        View found = find(layout(root), text);
        if (found == null) throw new AssertionError("no view shows " + text + "; shown: " + texts(root));
        return found;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Text of the latest dialog's message. */
    static String dialogText() {
        Dialog dialog = AppDriver.latestDialog();
        TextView content = dialog == null ? null : dialog.findViewById(R.id.content_text);
        return content == null ? "" : content.getText().toString();
    }

    /** Answers the payment confirmation: the TPIN dialog when the screen asks for one, else the confirm button. */
    static void confirmOrTpin(Activity screen, String tpin) {
        AppDriver.await("confirmation", () -> AppDriver.latestDialog() != null && !(AppDriver.latestDialog() instanceof android.app.ProgressDialog) && AppDriver.latestDialog().isShowing());
        if (AppDriver.latestDialog() instanceof SweetAlertDialog) {
            confirmDialog();
        } else {
            AgentBaseActivity payer = (AgentBaseActivity) screen;
            AppDriver.type(payer.et_tpin_utility_confirmTpin, tpin);
            AppDriver.tap(payer.btn_tpin_utility_confirm_button);
        }
    }

    static void confirmDialog() {
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
    }

    /** Answers the device screen-lock check the activity asked for as passed, and drops it from the started screens. */
    static void unlock(Activity screen) {
        AppDriver.await("screen-lock check", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(screen).getNextStartedActivity();
    }

    /** A list the stand-in keeps for the customer (bookings, referrals ...). */
    @SuppressWarnings("unchecked")
    static java.util.List<org.json.JSONObject> rows(walletserver.Wallet.Customer customer, String name) {
        return (java.util.List<org.json.JSONObject>) customer.values.get(name);
    }

    /** Taps the item showing text in the latest list dialog (e.g. camera or gallery). */
    static void chooseItem(String text) {
        Dialog list = AppDriver.latestDialog();
        AppDriver.tapText(list.getWindow().getDecorView(), text);
        AppDriver.await("the list to close", () -> !list.isShowing());
    }

    /** Taps the tile showing the label in the screen's grid (the list with id recyclerView). */
    static void tile(Activity screen, String label) {
        AppDriver.await("tiles", () -> ((ViewGroup) screen.findViewById(R.id.recyclerView)).getChildCount() > 0);
        AppDriver.tapText(screen.findViewById(R.id.recyclerView), label);
    }

    /** Picks "Take Photo" in the screen's image-source dialog and answers the camera with a small picture. */
    static void takePhoto(Activity screen) {
        chooseItem("Take Photo");
        Intent photo = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);
        shadowOf(screen).getNextStartedActivity();
    }
}
