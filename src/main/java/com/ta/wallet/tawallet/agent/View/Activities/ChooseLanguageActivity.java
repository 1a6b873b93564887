/*
 * Lets the user pick English, Telugu or Urdu, then moves on to the next screen. Each language is a
 * text view with a check drawable, and the three rows act like radio buttons. Three boolean flags
 * keep one language selected. Continue turns the selected language into a numeric code and passes
 * it to setAppLanguage. The back key and the toolbar home arrow follow one rule: they show a
 * confirmation dialog when the launching intent set otpMobile to a non-null value, and otherwise
 * they finish the activity.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class ChooseLanguageActivity extends BaseActivity {

    /**
     * All three flags start false, so Continue shows an error until a row is tapped. After any tap
     * exactly one flag is true.
     */
    boolean englishSelected = false, teluguSelected = false, urduSelected = false;
    /**
     * Set in activityLoaded from the "mobileotp" extra. getStringExtra gives null when that extra
     * is absent, and the back handling tests for that null.
     */
    String otpMobile = "";


    private CustomTextView langEnglish;
    private CustomTextView langTelugu;

    public int getView() {
        return R.layout.chooselang;
    }


    /**
     * Wires the three language rows and Continue. It uses views assigned in findViews, so
     * findViews must already have run.
     */
    public void activityLoaded() {

        // Each row handler puts the checked drawable at its own end position and the unchecked
        // drawable on the other two rows. This keeps the icons matching the flags.
        langEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langTelugu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchecked, 0);
                langUrdu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchecked, 0);
                langEnglish.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checked, 0);
                englishSelected = true;
                teluguSelected = false;
                urduSelected = false;

            }
        });
        langTelugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langEnglish.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchecked, 0);
                langUrdu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchecked, 0);
                langTelugu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checked, 0);
                englishSelected = false;
                teluguSelected = true;
                urduSelected = false;

            }
        });
        langUrdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langTelugu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchecked, 0);
                langEnglish.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchecked, 0);
                langUrdu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checked, 0);
                englishSelected = false;
                teluguSelected = false;
                urduSelected = true;

            }
        });

        // Example: after a Telugu tap, teluguSelected is true, so setAppLanguage receives 3 and
        // navigate is called with 69. With no tap, the error dialog shows and the return skips
        // navigation.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // language codes: 1 English, 3 Telugu, 4 Urdu
                if (englishSelected) {
                    gv.setAppLanguage(1);

                } else if (teluguSelected) {
                    gv.setAppLanguage(3);
                } else if (urduSelected) {
                    gv.setAppLanguage(4);
                } else {
                    pop.showErrorDialog(ChooseLanguageActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("selectlanguage"));
                    return;
                }
                new ActivityNavigator().navigate(69, ChooseLanguageActivity.this);
            }
        });

        // The else branch stores "" rather than null, so in that case back handling would still
        // ask for confirmation.
        Intent intent = getIntent();
        if (intent != null)
            otpMobile = getIntent().getStringExtra("mobileotp");
        else
            otpMobile = "";

    }

    /**
     * Declared below activityLoaded, but assigned in findViews like the other views.
     */
    private CustomTextView langUrdu;
    private CustomTextView chooseLangTitle;
    private CustomAppCompatButton continueButton;


    public void findViews() {
        langEnglish = (CustomTextView) findViewById(R.id.langEnglish);
        langTelugu = (CustomTextView) findViewById(R.id.langTelugu);
        langUrdu = (CustomTextView) findViewById(R.id.langUrdu);
        chooseLangTitle = (CustomTextView) findViewById(R.id.chooseLangTitle);
        continueButton = (CustomAppCompatButton) findViewById(R.id.Continue);
    }

    /**
     * Fills every label through getAppropriateLangText by key rather than with fixed text.
     */
    public void intializeEditableFields() {
        chooseLangTitle.setText(getAppropriateLangText("selectlanguage"));
        langEnglish.setText(getAppropriateLangText("english"));
        langTelugu.setText(getAppropriateLangText("telugu"));
        langUrdu.setText(getAppropriateLangText("urdu"));
        continueButton.setText(getAppropriateLangText("proceed"));
    }

    /**
     * Unlike the other labels, the title comes from a string resource and not from
     * getAppropriateLangText.
     */
    public String pageTitle() {
        return getString(R.string.newLanguage);
    }

    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Any non-null otpMobile, including "", opens a confirmation dialog with code 8199 instead of
     * closing. Only a missing extra finishes directly.
     */
    @Override
    public void onBackPressed() {
        if (otpMobile != null)
            pop.showConfirmActionDialog(this, getAppropriateLangText("cancelLanguageSelection"), 8199);
        else
            finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow follows the same rule as onBackPressed. Because true is returned for
        // every item, any other menu item is consumed with no action.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (otpMobile != null)
                    pop.showConfirmActionDialog(this, getAppropriateLangText("cancelLanguageSelection"), 8199);
                else {
                    finish();
                }
                break;
        }
        return true;
    }

    /**
     * view_paused runs before super.onPause. Then any Dialog held in sa is dismissed so it does
     * not stay attached to the paused window.
     */
    protected void onPause() {
        BaseActivity.view_paused();
        super.onPause();
        Dialog dialog = this.sa;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    /**
     * The dismissal repeats after view_stopped, which covers a dialog shown between pause and
     * stop.
     */
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        Dialog dialog = this.sa;
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
