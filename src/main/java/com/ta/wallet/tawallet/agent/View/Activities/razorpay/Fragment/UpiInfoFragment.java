/*
 * Shows a UPI payment-address entry screen. onCreateView inflates the layout and calls bindViews,
 * which finds the views, attaches one shared ClickHandler and a VpaTextWatcher, then builds the
 * expandable info text and styles the help link. The info text toggles between a short and a long
 * SpannableString, and the link at the end of each one swaps in the other. The watcher caps the
 * address at 50 characters and strips newlines, and its callbacks share previousLength to decide
 * when the error marker stays. Tapping the help link opens a full-screen popup held in helpPopup,
 * which the same ClickHandler dismisses from the popup's close button.
 */
package com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;

public class UpiInfoFragment extends Fragment {
    private EditText vpaInput;
    private TextView upiInfoView;
    private SpannableString moreText;
    private SpannableString lessText;
    private PopupWindow helpPopup;
    private ClickHandler clickListener;

    /**
     * Must run after upiInfoView is bound. Each text is a body, a space, then a link label. The
     * link in the short text shows the long text and the link in the long text shows the short
     * one, so the two spans only ever swap the view's text.
     */
    private void setupExpandableText() {
        String vpaTextMore = getActivity().getString(R.string.vpa_text_more);
        String vpaTextLess = getActivity().getString(R.string.vpa_text_less);
        String moreString = getActivity().getString(R.string.show_less);
        String lessString = getActivity().getString(R.string.show_more);
        moreText = new SpannableString(vpaTextMore + " " + moreString);
        lessText = new SpannableString(vpaTextLess + " " + lessString);

        ClickableSpan clickableSpanMore = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(colorOf(getActivity().getApplicationContext(), R.color.cb_vpa_text_highlighter));
                ds.setUnderlineText(true);
            }
            @Override
            public void onClick(View widget) {
                upiInfoView.setText(lessText);
            }
        };

        ClickableSpan clickableSpanLess = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(colorOf(getActivity().getApplicationContext(), R.color.cb_vpa_text_highlighter));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                upiInfoView.setText(moreText);
            }
        };

        // Each span starts after the body and its space and ends at the end of the string.
        // Example: a 10-character body and a 9-character label give a 20-character text with the
        // span covering 11 to 20.
        lessText.setSpan(clickableSpanLess,
                vpaTextLess.length() + 1,
                (vpaTextLess + lessString).length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moreText.setSpan(clickableSpanMore,
                vpaTextMore.length() + 1,
                (vpaTextMore + moreString).length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Starts with the short text; LinkMovementMethod is what lets the spans receive taps.
        upiInfoView.setText(lessText);
        upiInfoView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_upi_new, container, false);
        bindViews(fragView);
        return fragView;
    }

    private void bindViews(View view) {
        upiInfoView = (TextView) view.findViewById(R.id.tv_upi_info);
        TextView upiHelpView = (TextView) view.findViewById(R.id.tv_learn_upi);
        vpaInput = (EditText) view.findViewById(R.id.et_virtual_address);

        VpaTextWatcher vpaTextWatcher = new VpaTextWatcher();

        // Created before setupExpandableText and before showUpiHelper can run, because the popup's
        // close button reuses this same handler.
        clickListener = new ClickHandler();
        vpaInput.addTextChangedListener(vpaTextWatcher);
        vpaInput.setOnClickListener(clickListener);

        setupExpandableText();

        upiHelpView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        Typeface helveticaBold = Typeface.createFromAsset(getActivity().getAssets(), "helvetica_neue_bold.ttf");
        upiHelpView.setTypeface(helveticaBold);

        upiHelpView.setOnClickListener(clickListener);
    }

    private void showUpiHelper() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.upi_helper, null, false);
        // Creates a focusable popup that fills the parent; the reference is kept so ClickHandler
        // can dismiss it later.
        helpPopup = new PopupWindow(layout,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                true);

        layout.findViewById(R.id.close_button).setOnClickListener(clickListener);

        // Anchored to the help link, looked up through the activity, and centered with no offset.
        helpPopup.showAtLocation((View) getActivity().findViewById(R.id.tv_learn_upi), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled: its result code and data are passed to the host
        // activity, which then finishes. Other codes are ignored.
        if (requestCode == 100) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }

    private class VpaTextWatcher implements TextWatcher {

        private int previousLength;

        @Override
        public void afterTextChanged(Editable editable) {
            // Above 50 characters, the text is cut to its first 50 and the cursor is moved to the
            // end. The setText call re-enters this watcher with the shortened text.
            if (editable.length() > 50) {
                vpaInput.setError(getActivity().getText(R.string.error_invalid_vpa));
                // Truncate the input to 50 characters.
                vpaInput.setText(editable.subSequence(0, 50));
                vpaInput.setSelection(50);
            } else {
                // Strip newline characters from the input.
                int n = editable.length();
                // Walks from the end so that removing a character never shifts the characters
                // still to be checked.
                for(int i = n; i > 0; i--) {
                    // A removal re-enters this watcher, which may strip more and shorten the text.
                    if (i > editable.length()) continue;
                    CharSequence lastChar = editable.subSequence(i-1, i);
                    if (lastChar.toString().equals("\n")) {
                        editable.replace(i-1, i, "");
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Remember how many characters are about to be replaced.
            previousLength = count;
        }

        /**
         * Example: pasting 60 characters sets the error, then the truncating setText replaces
         * those 60 with 50. Here count is 50 and previousLength is 60, so the error stays;
         * ordinary edits clear it.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Keep the error only when 50 characters replace a span longer than 50.
            if (count != 50 || previousLength <= 50) {
                vpaInput.setError(null);
            }

        }
    }

    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // One handler serves three views, told apart by id. The help link opens the popup, the
            // popup's close button dismisses it, and tapping the address field clears its error.
            if (view.getId() == R.id.tv_learn_upi) {
                showUpiHelper();
            } else if(view.getId() == R.id.close_button){
                helpPopup.dismiss();
            } else if (view.getId() == R.id.et_virtual_address) {
                vpaInput.setError(null);
            }
        }

    }

    /**
     * Resolves a color resource through the given context; both spans use it to draw their link in
     * the highlight color.
     */
    private int colorOf(Context context, int colorID) {
        return context.getColor(colorID);
    }

}
