/*
 * Keeps every dialog setting in plain fields and copies them into the inflated layout in onCreate,
 * so setters called before show() and after it both take effect. Each setter records its value
 * and, once the views exist, updates its view at once; changeAlertType then picks the icon,
 * spinner and confirm button for the type. The self-type T lets each subclass's setters chain in
 * its own type and hands the dialog to its listener as that type, while onClick sends each button
 * to its listener or to dismiss.
 */
package com.ta.wallet.tawallet.agent.Controller.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ta.wallet.tawallet.R;

/**
 * Alert dialog shared by SweetAlertDialog and its siblings: an icon for the alert type, title,
 * content, an optional input field, and confirm / cancel buttons. A button with no listener
 * dismisses the dialog; with a listener, the listener decides.
 */
@SuppressWarnings("unchecked")
public abstract class AlertDialogBase<T extends AlertDialogBase<T, L>, L extends AlertDialogBase.ClickListener<T>> extends Dialog implements View.OnClickListener {

    /**
     * Type codes read by changeAlertType: NORMAL and PROGRESS show no icon, and PROGRESS also
     * hides the confirm button and shows the spinner.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    public interface ClickListener<D> {
        void onClick(D dialog);
    }

    /**
     * These values outlive the views' creation, so onCreate can replay anything set before the
     * layout existed.
     */
    private int mAlertType;
    private String mTitleText, mContentText, mCancelText, mConfirmText, mInputText, mInputHint, mInputError;
    private boolean mShowCancel, mShowInput;
    private int mCustomImgResId;
    private L mCancelClickListener, mConfirmClickListener;
    private TextView mTitleTextView, mContentTextView, mErrorTextView;
    private ImageView mIconView;
    private ProgressBar mProgressBar;
    private Button mConfirmButton, mCancelButton;
    /**
     * After onCreate both public fields point at the same EditText, so generic input calls and OTP
     * calls share one view; both are null before show().
     */
    public EditText inputEditText;
    public EditText otpEditText;

    public AlertDialogBase(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        // By default the back key can close the dialog but a touch outside cannot, until
        // setDismissible sets both alike.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mAlertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_alert_dialog);
        mIconView = findViewById(R.id.sweet_icon);
        mProgressBar = findViewById(R.id.sweet_progress);
        mTitleTextView = findViewById(R.id.title_text);
        mContentTextView = findViewById(R.id.content_text);
        inputEditText = otpEditText = findViewById(R.id.sweet_input);
        mErrorTextView = findViewById(R.id.sweet_input_error);
        mConfirmButton = findViewById(R.id.confirm_button);
        mCancelButton = findViewById(R.id.cancel_button);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // Replays values set before show(); changeAlertType runs last, so the type decides the
        // confirm button's final visibility.
        setTitleText(mTitleText);
        setContentText(mContentText);
        // Set directly rather than through setCancelText, which would also force the cancel button
        // visible and override the recorded mShowCancel.
        if (mCancelText != null) mCancelButton.setText(mCancelText);
        setConfirmText(mConfirmText);
        showCancelButton(mShowCancel);
        // The input field keeps the layout's own visibility unless showInputField was called.
        if (mShowInput) showInputField(mInputText, mInputHint, mInputError);
        changeAlertType(mAlertType);
    }

    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        // Before onCreate only the type is recorded; onCreate calls this again with it.
        if (mIconView == null) return;
        mProgressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        mIconView.setVisibility(alertType == NORMAL_TYPE || alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        switch (alertType) {
            case ERROR_TYPE:
                mIconView.setImageResource(R.drawable.sweet_error_icon);
                break;
            case SUCCESS_TYPE:
                mIconView.setImageResource(R.drawable.sweet_success_icon);
                break;
            case WARNING_TYPE:
                mIconView.setImageResource(R.drawable.sweet_warning_icon);
                break;
            case CUSTOM_IMAGE_TYPE:
                // A custom type with no image set keeps whatever drawable the icon view already
                // shows.
                if (mCustomImgResId != 0) mIconView.setImageResource(mCustomImgResId);
                break;
        }
        // Hidden only for the progress type, so switching from progress to any other type shows
        // the confirm button again.
        mConfirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
    }

    public int getAlertType() {
        return mAlertType;
    }

    public T setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null) {
            mTitleTextView.setText(text);
            // Only null hides the view; an empty string leaves it visible but blank.
            mTitleTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return (T) this;
    }

    public T setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null) {
            mContentTextView.setText(text);
            mContentTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return (T) this;
    }

    public T setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && text != null) mCancelButton.setText(text);
        // Any non-null text also turns the cancel button on; null only records the text and leaves
        // visibility as it was.
        return text == null ? (T) this : showCancelButton(true);
    }

    public T setConfirmText(String text) {
        mConfirmText = text;
        // A null text keeps the confirm button's current label.
        if (mConfirmButton != null && text != null) mConfirmButton.setText(text);
        return (T) this;
    }

    public T showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancelButton != null) mCancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return (T) this;
    }

    public T setCustomImage(int resourceId) {
        mCustomImgResId = resourceId;
        // Applied now only when the dialog is already of custom type; otherwise changeAlertType
        // applies it on a switch to that type.
        if (mIconView != null && mAlertType == CUSTOM_IMAGE_TYPE) mIconView.setImageResource(resourceId);
        return (T) this;
    }

    public T setCancelClickListener(L listener) {
        mCancelClickListener = listener;
        return (T) this;
    }

    public T setConfirmClickListener(L listener) {
        mConfirmClickListener = listener;
        return (T) this;
    }

    public T setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
        return (T) this;
    }

    /** Shows the input field with the given text and hint, and the error below it when not empty. */
    public T showInputField(String text, String hint, String error) {
        // The flag makes onCreate show the field when this is called before show().
        mShowInput = true;
        mInputText = text;
        mInputHint = hint;
        mInputError = error;
        if (inputEditText != null) {
            inputEditText.setVisibility(View.VISIBLE);
            inputEditText.setText(text);
            inputEditText.setHint(hint);
            // The error goes through setInputError so its visibility rule applies here too.
            setInputError(error);
        }
        return (T) this;
    }

    public T showInputField(String text, String hint) {
        return showInputField(text, hint, null);
    }

    /**
     * This and the two methods after it call showInputField unchanged, so each also makes the
     * field visible.
     */
    public T setInput(String text, String hint) {
        return showInputField(text, hint, null);
    }

    public T setInputFields(String text, String hint, String error) {
        return showInputField(text, hint, error);
    }

    public T setOtpTexts(String text, String hint, String error) {
        return showInputField(text, hint, error);
    }

    public void setInputError(String error) {
        mInputError = error;
        if (mErrorTextView == null) return;
        mErrorTextView.setText(error);
        // Shown only while the input field is shown and the error is non-empty, so passing "" or
        // null hides it.
        mErrorTextView.setVisibility(mShowInput && error != null && !error.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setErrorText(String error) {
        setInputError(error);
    }

    public String getInputText() {
        // Gives "" before onCreate, so length checks return 0 rather than throwing.
        return inputEditText == null ? "" : inputEditText.getText().toString();
    }

    public String getOtpText() {
        return getInputText();
    }

    public int getInputLength() {
        return getInputText().length();
    }

    public int getOtpLength() {
        return getInputLength();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_button) {
            // With a listener set the dialog stays open unless the listener dismisses it, which
            // lets it check the input first and show an error.
            if (mCancelClickListener != null) mCancelClickListener.onClick((T) this);
            else dismiss();
        } else if (v.getId() == R.id.confirm_button) {
            if (mConfirmClickListener != null) mConfirmClickListener.onClick((T) this);
            else dismiss();
        }
    }
}
