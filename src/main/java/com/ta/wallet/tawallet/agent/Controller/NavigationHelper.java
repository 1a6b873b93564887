package com.ta.wallet.tawallet.agent.Controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Leaving a screen: the soft keyboard is closed before the caller starts the screen it returns to.
 */
public class NavigationHelper {

    public void navigateBack(Context ctx) {
        View focus = ctx instanceof Activity ? ((Activity) ctx).getCurrentFocus() : null;
        if (focus != null) {
            ((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void cleanUp(Context ctx) {
        navigateBack(ctx);
    }

    public void exitMyTrips(Context ctx) {
        navigateBack(ctx);
    }

    public void exitTicketDetails(Context ctx) {
        navigateBack(ctx);
    }

    public void onLeavePage(Context ctx) {
        navigateBack(ctx);
    }
}
