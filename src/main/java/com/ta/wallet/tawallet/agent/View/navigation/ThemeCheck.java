package com.ta.wallet.tawallet.agent.View.navigation;

import android.content.Context;

import com.google.android.material.internal.ThemeEnforcement;

/**
 * Makes sure the view is used under an AppCompat theme, as Material's bottom navigation requires.
 */
class ThemeCheck {

    static void check(Context context) {
        ThemeEnforcement.checkAppCompatTheme(context);
    }
}
