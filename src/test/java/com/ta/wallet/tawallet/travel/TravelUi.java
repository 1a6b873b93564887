package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertTrue;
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
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppDriver.await(picker.getSimpleName(), () -> {
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null && picker.getName().equals(next.intent.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null && !i.filterEquals(started[0].intent); ) {
        }
        Activity list = Robolectric.buildActivity(picker, started[0].intent).setup().get();
        awaitText(list, heading == null ? text : heading);
        clickRow(find(heading == null ? list.getWindow().getDecorView() : (View) findText(list.getWindow().getDecorView(), heading).getParent(), text));
        assertTrue(list.isFinishing());
        shadowOf(from).receiveResult(started[0].intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Clicks the nearest view holding the text that listens for clicks (a list row or its card). */
    static void clickRow(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** A finger tap on the view (for lists that listen for touches, not clicks). */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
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

    static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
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
            payer.btn_tpin_utility_confirm_button.performClick();
        }
    }

    static void confirmDialog() {
        AppDriver.latestDialog().findViewById(R.id.confirm_button).performClick();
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
        android.app.Dialog dialog = AppDriver.latestDialog();
        android.widget.ListView items = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(text)) items.performItemClick(null, i, i);
        }
    }

    /** Taps tile i of the screen's grid (the list with id recyclerView). */
    static void tile(Activity screen, int i) {
        AppDriver.await("tiles", () -> ((ViewGroup) layout(screen.getWindow().getDecorView()).findViewById(R.id.recyclerView)).getChildCount() > i);
        ((ViewGroup) screen.findViewById(R.id.recyclerView)).getChildAt(i).performClick();
    }

    /** Picks "Take Photo" in the screen's image-source dialog and answers the camera with a small picture. */
    static void takePhoto(Activity screen) {
        chooseItem("Take Photo");
        Intent photo = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);
        shadowOf(screen).getNextStartedActivity();
    }
}
