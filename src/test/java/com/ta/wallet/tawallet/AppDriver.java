package com.ta.wallet.tawallet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import walletserver.WalletServer;

/** Drives the app as a person would, from its launcher, against the wallet server stand-in. */
public class AppDriver {
    public static final String MOBILE = "9876543210";
    public static final String PASSWORD = "Wallet@123";
    /** An agent the stand-in knows (the agent's menu). */
    public static final String AGENT = "9444400001";

    public final WalletServer server;
    private static WalletServer current;
    /** Requests the app has queued whose replies it has not handled yet (Volley finishes a request after delivery). */
    private static java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    public AppDriver() throws Exception {
        server = WalletServer.start();
        current = server;
        // A count of this run's own: a request of an earlier run that finishes late counts in that run's.
        java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();
        inFlight = count;
        GlobalClass.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) count.incrementAndGet();
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) count.decrementAndGet();
        });
        // Android creates the manifest's providers when the app starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.ta.wallet.tawallet.firebaseinitprovider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Ends the run as the end of the app's process would: no reply of this run reaches the next one, and no window
     * of this run stays open. Robolectric keeps the app's static fields from test to test, so a dialog left open in
     * one (such as the request classes' static progress dialog) would be closed by the next test's first request,
     * after Robolectric has already torn its window down.
     */
    public void stop() {
        GlobalClass.getInstance().getRequestQueue().cancelAll(request -> true);
        GlobalClass.getInstance().getRequestQueue().stop();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper (and waits for the loopback server) until done() holds and the app has handled every reply. */
    public static void await(String what, Supplier<Boolean> done) {
        long deadline = System.currentTimeMillis() + 90000; // a guard only: each wait ends on its condition
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The stand-in changes its wallet under this lock: a condition never sees a reply half computed.
            synchronized (current.wallet) {
                if (inFlight.get() == 0 && done.get()) return;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        StringBuilder seen = new StringBuilder();
        for (walletserver.WalletRequest r : current.received) seen.append(' ').append(r.type);
        fail("timed out waiting for " + what + "; the server saw:" + seen);
    }

    /** Waits for the activity to start another one, and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        await(expected.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but " + started[0].getComponent().getClassName() + " was started");
        }
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The launcher: SplashScreen checks the version with the server and opens the login screen. */
    public LoginScreen startToLogin() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // This host has no Play services to give a location fix; ensurePhonePermission is where
        // the splash screen goes on once it has one.
        splash.get().ensurePhonePermission();
        LoginScreen login = next(splash.get(), LoginScreen.class);
        screenshot(login, "login");
        return login;
    }

    /** Logs in with a customer the stand-in knows and reaches the home screen. */
    public MainActivity login(LoginScreen login, String mobile, String password) {
        type(login.findViewById(R.id.mobile), mobile);
        type(login.findViewById(R.id.pass), password);
        tap(login.findViewById(R.id.login));
        MainActivity main = next(login, MainActivity.class);
        screenshot(main, "home");
        return main;
    }

    /** Types text one key at a time, as a keyboard does (some fields refuse pasted text). */
    public static void type(View field, String text) {
        EditText editText = (EditText) field;
        for (char c : text.toCharArray()) editText.append(String.valueOf(c));
    }

    public MainActivity startAndLogin() {
        return login(startToLogin(), MOBILE, PASSWORD);
    }

    /** Taps the home tile that shows the text, as a user does: a job without its tile fails here. */
    public static void tapTile(MainActivity main, String text) {
        tap(tile(main, text));
    }

    /** The home tile that shows the text (its icon and label); fails listing the tiles it saw. */
    public static View tile(MainActivity main, String text) {
        View root = main.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder seen = new StringBuilder();
        View tile = findTile(root, text, seen);
        if (tile == null) fail("no home tile \"" + text + "\"; the tiles are:" + seen);
        return tile;
    }

    private static View findTile(View view, String text, StringBuilder seen) {
        if (!(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (group instanceof androidx.recyclerview.widget.RecyclerView && child.isShown()) {
                String label = tileText(child);
                seen.append(" \"").append(label).append('"');
                if (text.equals(label)) return child;
            } else {
                View found = findTile(child, text, seen);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String tileText(View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString().trim();
        if (!(view instanceof android.view.ViewGroup)) return "";
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            String text = tileText(group.getChildAt(i));
            if (!text.isEmpty()) return text;
        }
        return "";
    }

    /**
     * Taps the view as a finger does: scrolls it into sight as a user would, then touches the middle of what shows of
     * it, and the window hands the touch to whatever is drawn there. Fails for a view a finger can't hit: not shown,
     * of no size, or outside the window (below a fold that does not scroll, under its parent's edge).
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            fail("nothing to tap: the view is " + view.getWidth() + "x" + view.getHeight() + " px" + (view.isShown() ? "" : " and not shown"));
        }
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(shown) || !shown.intersect(0, 0, root.getWidth(), root.getHeight())) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            fail("the view lies outside the window: at " + at[0] + "," + at[1] + " in a window of " + root.getWidth() + "x" + root.getHeight());
        }
        int x = shown.centerX(), y = shown.centerY();
        // The touch goes to the view, to one inside it, or to the row or list that holds it; not to another on top.
        View touched = touchedAt(root, x, y);
        if (touched != null && !within(touched, view) && !within(view, touched)) fail("the view is covered at " + x + "," + y + " by " + touched);
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view that takes a touch at the point of the window: the topmost shown one there that takes touches. */
    private static View touchedAt(View view, int x, int y) {
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            android.graphics.Rect r = new android.graphics.Rect();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.isShown() && child.getGlobalVisibleRect(r) && r.contains(x, y)) {
                    View touched = touchedAt(child, x, y);
                    if (touched != null) return touched;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View view, View outer) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == outer) return true;
        return false;
    }

    /** Taps the shown view that reads the text (a grid's cell by its label), as a user picks what the screen shows. */
    public static void tapText(View within, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View found = shownText(within, text);
        if (found == null) fail("nothing shown reads \"" + text + "\"");
        tap(found);
    }

    private static View shownText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString().trim())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Writes a PNG of what the activity shows to target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) {
        // What a person sees once the screen has settled: a field's label takes 167 ms to float above what was typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View root = activity.getWindow().getDecorView();
        // A radio or check box drawn in its new state, not mid-way through the change's animation.
        root.jumpDrawablesToCurrentState();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        assertNotNull(bitmap);
    }
}
