package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;

/**
 * The same numeric actions as ActivityNavigator, under the names these callers use.
 */
public class ActivityLauncher extends ActivityNavigator {

    public void callService(int code, Context ctx) {
        navigate(code, ctx);
    }

    public void onActivityLoaded(int code, Context ctx) {
        navigate(code, ctx);
    }
}
