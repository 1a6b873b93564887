/*
 * Final step of password recovery. The user enters a new password twice, validateNewPassword
 * checks both fields, and only on success is the value stored and ActivityNavigator asked to
 * navigate with code 18. Text watchers clear a field's error as soon as that field is edited. An
 * error left by the last failed check therefore disappears when the user starts correcting it.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class ForgotPasswordReset extends BaseActivity {
	CustomEditText newPassword,confirmPassword;
    CustomTextInputLayout confirmPasswordLayout,newPasswordLayout;
    CustomTextView setNewPasswordText,passwordValidationText;
	CustomAppCompatButton resetButton;



	/**
	 * One class serves both fields. The view id it was built with decides which input layout has
	 * its error cleared; any other id does nothing.
	 */
	private class PasswordTextWatcher implements TextWatcher {
		private final View view;

		private PasswordTextWatcher(View view) {
			this.view = view;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable editable) {
			switch (this.view.getId()) {
                case R.id.etFprNewpass:
                    newPasswordLayout.setErrorEnabled(false);
                    break;
                case R.id.etFprConfirmpass:
                confirmPasswordLayout.setErrorEnabled(false);
                    break;
                default:
                    break;

			}
		}
	}



	@Override
	public int getView() {
		return R.layout.forgot_password_reset_new;
	}

	@Override
	public boolean isToolBarBackButton() {
		return true;
	}



    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }

	@Override
	public String pageTitle() {
		return getAppropriateLangText("");
	}

	@Override public void findViews() {
		newPassword = (CustomEditText) findViewById(R.id.etFprNewpass);
		confirmPassword = (CustomEditText) findViewById(R.id.etFprConfirmpass);

        confirmPasswordLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_fpr_confirmpass);
        newPasswordLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_fpr_newpass);
        setNewPasswordText = (CustomTextView) findViewById(R.id.setNewPassText);
        passwordValidationText = (CustomTextView) findViewById(R.id.password_validation);

		resetButton = (CustomAppCompatButton) findViewById(R.id.btnResetPassword);

		mTitle.setText(getAppropriateLangText("resetPassword"));
	}

	@Override public void intializeEditableFields() {
        setNewPasswordText.setText(getAppropriateLangText("set_new_password_for_your_wallet"));
        passwordValidationText.setText(getAppropriateLangText("password_validation"));
        newPasswordLayout.setHint(getAppropriateLangText("enter_new_password"));
        confirmPasswordLayout.setHint(getAppropriateLangText("confirm_your_password"));
        resetButton.setText(getAppropriateLangText("update"));

	}

	@Override public void activityLoaded() {
		newPassword.addTextChangedListener(new ForgotPasswordReset.PasswordTextWatcher(newPassword));
		confirmPassword.addTextChangedListener(new ForgotPasswordReset.PasswordTextWatcher(confirmPassword));

		newPassword.setTransformationMethod(new DotPasswordTransformation());
		confirmPassword.setTransformationMethod(new DotPasswordTransformation());

		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				btnResetPassword(view);
			}
		});
	}

	/**
	 * Reads the password again after validation, so the stored value is the same one the checks
	 * accepted.
	 */
	public void btnResetPassword(View view) {
		if (!validateNewPassword()) {
			return;
		}

		String newPasswordTxt = pop.getTrimmedEditText(newPassword);
		gv.setNewPassword(newPasswordTxt);
		new ActivityNavigator().navigate(18, this);
	}

	/**
	 * Checks run in order, and the first failure sets a localized error on that field's layout,
	 * focuses the field and returns false. Later checks are not reached on that press. Example:
	 * "abc12" fails the length check (5 < 8) before strength is tested. "Abcd1234" confirmed as
	 * "Abcd1235" fails on the mismatch, provided isStrongPassword accepts it.
	 */
	public boolean validateNewPassword() {
		if (pop.getTrimmedEditText(newPassword).length() == 0) {
            newPasswordLayout.setError(getAppropriateLangText("enternewPassword"));
			newPassword.requestFocus();
			return false;
		} else if (pop.getTrimmedEditText(newPassword).length() < 8) {
            newPasswordLayout.setError(getAppropriateLangText("pwdToBe8DigitLong"));
			newPassword.requestFocus();
			return false;
		} else if (!pop.isStrongPassword(pop.getTrimmedEditText(newPassword))) {
            newPasswordLayout.setError(getAppropriateLangText("pwdShouldBeAlphaNumeric"));
			newPassword.requestFocus();
			return false;
		} else {
            newPasswordLayout.setErrorEnabled(false);
        }

		// The confirmation is checked for emptiness before the comparison, so an empty
		// confirmation shows its own prompt rather than a mismatch.
		if (pop.getTrimmedEditText(confirmPassword).length() == 0) {
            confirmPasswordLayout.setError(getAppropriateLangText("pl_confirm_your_password"));
			confirmPassword.requestFocus();
			return false;
		} else {
            confirmPasswordLayout.setErrorEnabled(false);
        }

		String newPasswordTxt = pop.getTrimmedEditText(newPassword);
		String confirmPasswordTxt = pop.getTrimmedEditText(confirmPassword);
		// The comparison is exact and case-sensitive on the values read through
		// getTrimmedEditText. "Pass1234" and "pass1234" count as a mismatch.
		if (!confirmPasswordTxt.equals(newPasswordTxt)) {
            confirmPasswordLayout.setError(getAppropriateLangText("pwdMismatch"));
			confirmPassword.requestFocus();
			return false;
		} else {
            confirmPasswordLayout.setErrorEnabled(false);
        }

		return true;
	}

	@Override
	protected void onPause() {
		view_paused();
		super.onPause();
		if (sa != null) {
			sa.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		view_resumed(this);
	}
}
