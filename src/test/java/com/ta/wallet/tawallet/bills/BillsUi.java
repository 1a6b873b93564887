package com.ta.wallet.tawallet.bills;

import static com.ta.wallet.tawallet.AppDriver.await;
import static com.ta.wallet.tawallet.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import walletserver.Wallet;

/** What the bill job tests do on the screens: tap grid tiles, read dialogs and lists, take pictures. */
final class BillsUi {

    /** Picks the provider from the list, fetches the bill for a consumer number and pays it. */
    static void payIpayBill(AppDriver app, Wallet.Customer me, Activity list, int listId, String provider, Class<? extends AppCompatActivity> billScreen, String spKey) {
        androidx.recyclerview.widget.RecyclerView providers = list.findViewById(listId);
        await("providers", () -> providers.getAdapter() != null && providers.getAdapter().getItemCount() > 0);
        AppDriver.tapText(providers, provider);
        AppCompatActivity screen = AppDriver.next(list, billScreen);
        await("bill form", () -> screen.findViewById(R.id.etFEuniqueservicenumber) != null);
        type(screen.findViewById(R.id.etFEuniqueservicenumber), "110022334455");
        // The number's field shows its label; only the insurer asks for the date of birth.
        assertTrue(screen.findViewById(R.id.etFEuniqueservicenumber).isShown() && !label(screen.findViewById(R.id.etFEuniqueservicenumber)).isEmpty());
        assertEquals(spKey.equals("TAI"), screen.findViewById(R.id.editTextOptional1).isShown());
        if (spKey.equals("TAI")) {
            assertEquals("Date of birth(DD/MM/YYYY)", label(screen.findViewById(R.id.editTextOptional1)));
            type(screen.findViewById(R.id.editTextOptional1), "01/01/1990");
        }
        AppDriver.screenshot(screen, spKey + "_bill_form");
        AppDriver.tap(screen.findViewById(R.id.buttonNext));
        await("bill details", () -> screen.getSupportFragmentManager().findFragmentByTag("BillData") != null
                && screen.findViewById(R.id.buttonPayBill) != null);
        AppDriver.screenshot(screen, spKey + "_bill_details");
        String shown = ((android.widget.TextView) screen.findViewById(R.id.textViewBillDueAmount)).getText().toString();
        double due = Double.parseDouble(shown.replaceAll("[^0-9.]", "").replaceAll("^\\.", ""));
        assertEquals("[Bill amount: ][" + shown + "]", dump((View) screen.findViewById(R.id.textViewBillDueAmount).getParent()));
        assertEquals("[Consumer name: ][R Krishnan]", dump((View) screen.findViewById(R.id.textViewCustomername).getParent()));
        AppDriver.tap(screen.findViewById(R.id.buttonPayBill));
        await("confirmation", () -> AppDriver.latestDialog() != null && AppDriver.latestDialog().findViewById(R.id.confirm_button) != null);
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        await("bill paid", () -> me.balance < 5000);
        assertEquals(spKey, app.server.last("Ipay_Payment_New").get("SpKey"));
        assertEquals(5000 - due, me.balance, 0.001);
    }

    /** The label a field shows: the hint of the input layout it sits in ("" for none). */
    static String label(View field) {
        for (android.view.ViewParent p = field.getParent(); p != null; p = p.getParent()) {
            if (p instanceof TextInputLayout && ((TextInputLayout) p).getEditText() == field) return String.valueOf(((TextInputLayout) p).getHint());
        }
        return "";
    }

    /** The charges confirmation shows the TSSPDCL advance field and the reward option only where they apply, and then with words. */
    static void checkChargesPopup(Dialog popup) {
        assertFalse(popup.findViewById(R.id.tsspdclAdvNote).isShown());
        assertFalse(popup.findViewById(R.id.input_layout_advPayAmount).isShown());
        TextView rewards = popup.findViewById(R.id.cbPayBillsUseRewards);
        assertTrue(!rewards.isShown() || rewards.getText().length() > 0);
    }

    /** The first payment of the recent-payments strip. */
    static View recentBill(Activity screen) {
        RecyclerView recent = screen.findViewById(R.id.recyclerView);
        await("recent payments", () -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 0 && recent.getLayoutManager() != null);
        return recent.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Writes a PNG of what the dialog shows to target/screens/NAME.png. */
    static void screenshot(Dialog dialog, String name) {
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, Math.max(1, root.getMeasuredHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.WHITE);
        root.draw(new android.graphics.Canvas(bitmap));
        new java.io.File("target/screens").mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the grid cell that shows the label and waits for the screen it opens. */
    static <T extends Activity> T tapGrid(Activity screen, int gridId, String label, Class<T> next) {
        AppDriver.tapText(screen.findViewById(gridId), label);
        return AppDriver.next(screen, next);
    }

    static boolean dialogWith(int id) {
        Dialog d = AppDriver.latestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null;
    }

    static boolean shown(String text) {
        Dialog d = AppDriver.latestDialog();
        return d != null && d.isShowing() && dump(d.getWindow().getDecorView()).contains(text);
    }

    /** A list the stand-in keeps for the customer (bills, autopay, fastags ...). */
    @SuppressWarnings("unchecked")
    static List<JSONObject> list(Wallet.Customer c, String name) {
        return (List<JSONObject>) c.values.computeIfAbsent(name, k -> new ArrayList<JSONObject>());
    }

    /** The texts a view shows, each in brackets. */
    static String dump(View v) {
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(dump(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
