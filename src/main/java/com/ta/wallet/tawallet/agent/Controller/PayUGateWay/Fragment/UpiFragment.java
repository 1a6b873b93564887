/*
 * Collects a UPI virtual payment address and shows explanatory text about it. initViews wires one
 * shared ClickHandler to the address field, the learn link and later the popup's close button. It
 * also attaches a VpaTextWatcher that caps the address at 50 characters and strips line breaks.
 * setupInfoText builds a short and a long info text, each ending in a link that swaps the view to
 * the other text. An activity result with request code 100 is handed to the host activity, which
 * then finishes.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Fragment;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;

public class UpiFragment extends Fragment {
    private EditText virtualAddressEditText;
    private TextView upiInfoTextView;
    private ClickHandler clickHandler;
    /**
     * Set by showUpiHelper; the close button dismisses whichever popup was shown last.
     */
    private PopupWindow popupWindow;
    /**
     * Short and long info texts; the span in each one sets the text view to the other.
     */
    private SpannableString lessSpannable, moreSpannable;


    private void initViews(View view) {
        upiInfoTextView = (TextView) view.findViewById(R.id.tv_upi_info);
        TextView learnUpi = (TextView) view.findViewById(R.id.tv_learn_upi);
        virtualAddressEditText = (EditText) view.findViewById(R.id.et_virtual_address);
        VpaTextWatcher vpaTextWatcher = new VpaTextWatcher();
        // One handler serves three views, told apart by view id in ClickHandler.onClick.
        clickHandler = new ClickHandler();
        virtualAddressEditText.addTextChangedListener(vpaTextWatcher);
        virtualAddressEditText.setOnClickListener(clickHandler);
        // setupInfoText writes to upiInfoTextView, so it must run after that view is looked up.
        setupInfoText();
        learnUpi.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The font is loaded from the app's assets each time the views are built; createFromAsset
        // throws if the file is missing.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "helvetica_neue_bold.ttf");
        learnUpi.setTypeface(font);
        learnUpi.setOnClickListener(clickHandler);

    }

    private void setupInfoText() {
        final String textMore = getActivity().getString(R.string.vpa_text_more);
        final String textLess = getActivity().getString(R.string.vpa_text_less);
        final String showMore = getActivity().getString(R.string.show_less);
        final String showLess = getActivity().getString(R.string.show_more);
        // Each text is its body, one space, then a link label; the span offsets below count on
        // that single space.
        final String stringMore = textMore + " " + showMore;
        final String stringLess = textLess + " " + showLess;
        moreSpannable = new SpannableString(stringMore);
        lessSpannable = new SpannableString(stringLess);
        // clickableSpanLess goes on the long text and switches back to the short one;
        // clickableSpanMore does the reverse.
        ClickableSpan clickableSpanLess = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getColorValue(getActivity().getApplicationContext(), R.color.cb_vpa_text_highlighter));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                upiInfoTextView.setText(lessSpannable);
            }
        };
        ClickableSpan clickableSpanMore = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getColorValue(getActivity().getApplicationContext(), R.color.cb_vpa_text_highlighter));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                upiInfoTextView.setText(moreSpannable);
            }
        };

        // Make the trailing link text of each version clickable.
        lessSpannable.setSpan(clickableSpanMore, textLess.length() + 1,
                (textLess + showLess).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moreSpannable.setSpan(clickableSpanLess, textMore.length() + 1,
                (textMore + showMore).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The short text is shown first; LinkMovementMethod is what lets the spans receive clicks.
        upiInfoTextView.setText(lessSpannable);
        upiInfoTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_upi_new, viewGroup, false);
        initViews(view);
        return view;
    }

    private void showUpiHelper() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then shown full-screen and focusable, so it takes touches until
        // it is closed.
        View popupView = layoutInflater.inflate(R.layout.upi_helper, null, false);
        popupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupView.findViewById(R.id.close_button).setOnClickListener(clickHandler);
        // The anchor view only supplies a window token; the popup is centred with no offset.
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.tv_learn_upi), Gravity.CENTER, 0, 0);

    }

    private int getColorValue(Context context, int colorID) {
        // Context.getColor is available only from API level 23.
        return context.getColor(colorID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 100 become the activity's own result and the activity
        // finishes; other codes are ignored.
        if (requestCode == 100) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }

    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_learn_upi) {
                showUpiHelper();
            } else if (v.getId() == R.id.close_button) {
                popupWindow.dismiss();
            } else if (v.getId() == R.id.et_virtual_address) {
                // Tapping the address field clears any error shown on it.
                virtualAddressEditText.setError(null);
            }
        }
    }

    private class VpaTextWatcher implements TextWatcher {
        private int previousLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records how many characters are about to be replaced, for onTextChanged to compare.
            previousLength = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears the error unless exactly 50 characters replaced more than 50: when
            // afterTextChanged cuts a 55-character entry, setText replaces 55 characters with 50,
            // so the error it just set stays.
            if (count != 50 || previousLength <= 50)
                virtualAddressEditText.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Input over 50 characters is cut to its first 50 with an error shown and the cursor
            // moved to the end; the setText call re-enters this watcher.
            if (s.length() > 50) {
                virtualAddressEditText.setError(getActivity().getText(R.string.error_invalid_vpa));
                virtualAddressEditText.setText(s.subSequence(0, 50));
                virtualAddressEditText.setSelection(50);
            } else
            {
                // strip line breaks from the address
                for (int i = s.length(); i > 0; i--) {
                    if (i <= s.length() && s.subSequence(i - 1, i).toString().equals("\n"))
                        s.replace(i - 1, i, "");
                }
            }
        }
    }
}
