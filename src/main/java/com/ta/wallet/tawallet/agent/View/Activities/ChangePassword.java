/*
 * Screen where the user changes a password. The three masked fields are validated in order (old,
 * new, confirm), then the new password is compared with the old one and with its confirmation.
 * Only after both checks pass are both values stored in the shared gv state and a confirmation
 * dialog with action code 15 shown. A watcher on each field clears that field's error as soon as
 * it is edited. The isFromLogin intent extra changes back navigation, and navigateToLogin passes
 * it on to the login screen after logging out.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class ChangePassword extends AgentBaseActivity
{
	CustomEditText oldPasswordField, newPasswordField, confirmPasswordField;
	CustomTextInputLayout oldPasswordLayout, newPasswordLayout, confirmPasswordLayout;
	CustomTextView validationText;
	CustomAppCompatButton updateButton;
	String oldPassword, newPassword, confirmPassword;
	/**
	 * Set from the isFromLogin extra in activityLoaded; it stays false when the extra is absent.
	 */
	boolean fromLogin = false;

	/**
	 * The soft keyboard can only be hidden through a focused view's window token, so nothing
	 * happens when no view has focus.
	 */
	private void closeKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(
					view.getWindowToken(), 0);
		}
	}

	/**
	 * Runs only after validateInputs passes, and also stores the trimmed values in the fields. Old
	 * and new are compared ignoring case, so "Secret123" and "secret123" count as the same and
	 * both new-password fields are emptied. Otherwise new and confirm must match exactly, case
	 * included.
	 */
	private boolean checkPasswordsMatch() {
		oldPassword = pop.getTrimmedEditText(oldPasswordField);
		newPassword = pop.getTrimmedEditText(newPasswordField);
		confirmPassword = pop.getTrimmedEditText(confirmPasswordField);
		if(oldPassword.equalsIgnoreCase(newPassword)){
			newPasswordField.setText("");
			confirmPasswordField.setText("");
			pop.showErrorDialog(ChangePassword.this, getAppropriateLangText("tryAnotherPwd"), getAppropriateLangText("OldAndNewPwdCannotBeSame"));
			return false;
		}
		else if (newPassword.equals(confirmPassword)) {
			newPasswordLayout.setErrorEnabled(false);
			confirmPasswordLayout.setErrorEnabled(false);
			return true;
		}else {
			confirmPasswordLayout.setError(getAppropriateLangText("pwdMismatch"));
			confirmPasswordField.requestFocus();
			return false;
		}
	}

	/**
	 * Checks the fields top to bottom and returns at the first failure, showing only that field's
	 * error, turning off the other two layouts' errors and focusing the failing field. The old
	 * password needs at least 5 trimmed characters; the new one needs at least 8 and must pass
	 * isStrongPassword. Confirm only has to be non-empty here, because its match is checked in
	 * checkPasswordsMatch.
	 */
	private boolean validateInputs() {
		boolean flag = true;
		if (pop.getTrimmedEditText(oldPasswordField).isEmpty())
		{
			oldPasswordLayout.setError(getAppropriateLangText("pl_enter_old_password"));
			newPasswordLayout.setErrorEnabled(false);
			confirmPasswordLayout.setErrorEnabled(false);
			flag = false;
			oldPasswordField.requestFocus();
			return flag;
		} else if (pop.getTrimmedEditText(oldPasswordField).length() < 5) {
			oldPasswordLayout.setError(getAppropriateLangText("enterValidPassword"));
			newPasswordLayout.setErrorEnabled(false);
			confirmPasswordLayout.setErrorEnabled(false);
			flag = false;
			oldPasswordField.requestFocus();
			return flag;
		} else {
			oldPasswordLayout.setErrorEnabled(false);
		}
		if (pop.getTrimmedEditText(newPasswordField).isEmpty()) {
			newPasswordLayout.setError(getAppropriateLangText("pl_enter_new_password"));
			oldPasswordLayout.setErrorEnabled(false);
			confirmPasswordLayout.setErrorEnabled(false);
			flag = false;
			newPasswordField.requestFocus();
			return flag;
		} else if (pop.getTrimmedEditText(newPasswordField).length() < 8) {
			newPasswordLayout.setError(getAppropriateLangText("pwdToBe8DigitLong"));
			oldPasswordLayout.setErrorEnabled(false);
			confirmPasswordLayout.setErrorEnabled(false);
			flag = false;
			newPasswordField.requestFocus();
			return flag;
		}
		else if (!pop.isStrongPassword(pop.getTrimmedEditText(newPasswordField))) {
			newPasswordLayout.setError(getAppropriateLangText("pwdShouldBeAlphaNumeric"));
			oldPasswordLayout.setErrorEnabled(false);
			confirmPasswordLayout.setErrorEnabled(false);
			flag = false;
			newPasswordField.requestFocus();
			return flag;
		} else {
			newPasswordLayout.setErrorEnabled(false);
		}
		if (pop.getTrimmedEditText(confirmPasswordField).isEmpty()) {
			confirmPasswordLayout.setError(getAppropriateLangText("pl_confirm_your_password"));
			oldPasswordLayout.setErrorEnabled(false);
			newPasswordLayout.setErrorEnabled(false);
			flag = false;
			confirmPasswordField.requestFocus();
			return flag;
		} else {
			confirmPasswordLayout.setErrorEnabled(false);
		}
		return flag;
	}

	@Override
	public void activityLoaded() {
		// Any exception while reading the extra is printed, and fromLogin stays false.
		try{
			if(getIntent() != null) {
				fromLogin = getIntent().getBooleanExtra("isFromLogin", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		oldPasswordField.addTextChangedListener(new PasswordTextWatcher(oldPasswordField));
		newPasswordField.addTextChangedListener(new PasswordTextWatcher(newPasswordField));
		confirmPasswordField.addTextChangedListener(new PasswordTextWatcher(confirmPasswordField));
		oldPasswordField.setTransformationMethod(new DotPasswordTransformation());
		newPasswordField.setTransformationMethod(new DotPasswordTransformation());
		confirmPasswordField.setTransformationMethod(new DotPasswordTransformation());

		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkPassWordAndConfirmPassword(view);
			}
		});
	}

	/**
	 * The values are read and trimmed again here rather than taken from the fields set by
	 * checkPasswordsMatch; gv holds both before the confirmation dialog with action code 15
	 * appears.
	 */
	public void checkPassWordAndConfirmPassword(View view){
		if (!validateInputs())
			return;

		if (!checkPasswordsMatch())
			return;
		String oldPassword = pop.getTrimmedEditText(oldPasswordField);
		String newPassword = pop.getTrimmedEditText(newPasswordField);
		gv.setNewPassword(newPassword);
		gv.setOldPassword(oldPassword);
		pop.showConfirmActionDialog(ChangePassword.this, getAppropriateLangText("wantToChangePassword"), 15);
	}

	/**
	 * Used for back navigation only when the screen was opened from login: cancel just closes the
	 * dialog, and confirm dismisses it and logs the session out.
	 */
	public void showLogoutConfirmation() {
		new SweetAlertDialog(ChangePassword.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getAppropriateLangText("areYouSure")).setContentText(getAppropriateLangText("changepwdprocess") + " ").setCancelText(getAppropriateLangText("noCancel")).setConfirmText(getAppropriateLangText("yesDoIt")).showCancelButton(true)
				.setCancelClickListener(null)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						logoutSessionandExittoLogin();
					}
				})
				.show();
	}
	/**
	 * Each setText also fires the matching watcher, so clearing a field also clears its error.
	 */
	public void clearFields(){
		oldPasswordField.requestFocus();
		confirmPasswordField.setText("");
		oldPasswordField.setText("");
		newPasswordField.setText("");
	}
	@Override
	public void findViews() {
		oldPasswordField = findViewById(R.id.changepassoldpwd);
		newPasswordField = findViewById(R.id.changepassnewpwd);
		confirmPasswordField = (CustomEditText) findViewById(R.id.changepassconfirmpwd);
		oldPasswordLayout = findViewById(R.id.il_changepassoldpwd);
		newPasswordLayout = findViewById(R.id.il_changepassnewpwd);
		confirmPasswordLayout = findViewById(R.id.il_changepassconfirmpwd);
		validationText = findViewById(R.id.password_validation);
		updateButton = findViewById(R.id.btnChangePassUpdate);
	}

	/**
	 * When a registered mobile exists and equals the logged-in one, that registered number is
	 * passed to login. Otherwise the logged-in number is read before logoutSessionandExittoLogin
	 * runs and is passed instead. In both branches the intent flags clear the activities above
	 * login, and fromLogin is forwarded.
	 */
	public void navigateToLogin() {
		if (gv.getRegisteredMobile() != null & (gv.getLoggedInMobile().equalsIgnoreCase(gv.getRegisteredMobile()))) {
			gv.setSessionToken(gv.getSessionToken());
			logoutSessionandExittoLogin();
			Intent intent = new Intent(this, LoginScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("FromChangepassMob", gv.getRegisteredMobile());
			intent.putExtra("isFromLogin", fromLogin);
			startActivity(intent);
		} else {
			String prevMob = gv.getLoggedInMobile();
			logoutSessionandExittoLogin();
			Intent intent = new Intent(this, LoginScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("FromChangepassMob", prevMob);
			intent.putExtra("isFromLogin", fromLogin);
			startActivity(intent);
		}
	}

	@Override
	public void intializeEditableFields() {
		oldPasswordLayout.setHint(getAppropriateLangText("enter_old_password"));
		newPasswordLayout.setHint(getAppropriateLangText("enter_new_password"));
		confirmPasswordLayout.setHint(getAppropriateLangText("reenter_your_new_password"));
		validationText.setText(getAppropriateLangText("password_validation"));
		updateButton.setText(getAppropriateLangText("update"));
	}

	@Override
	public void onBackPressed() {
		// The keyboard is hidden before either path runs.
		closeKeyboard();
		if (fromLogin)
			showLogoutConfirmation();
		else
			super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	@Override
	protected void onPause()
	{
		// The base class's static view_paused is called before super.onPause, while onResume and
		// onStop report to the base class after their super calls.
		AgentBaseActivity.view_paused();
		super.onPause();
		if (sa != null) sa.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view_resumed(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		view_stopped(this);
		if (sa != null) sa.dismiss();
	}

	@Override
	public int getView() {
		return R.layout.changepassword;
	}

	@Override
	public boolean isToolBarBackButton() {
		return true;
	}

	@Override
	public String pageTitle() {
		return getAppropriateLangText("changepwd");
	}

	/**
	 * Watches one field and, by its view id, turns off the matching layout's error after any edit,
	 * so an error disappears once the user starts correcting that field; the other two callbacks
	 * do nothing.
	 */
	private class PasswordTextWatcher implements TextWatcher {

		private final View view;

		private PasswordTextWatcher(View view) {
			this.view = view;
		}

		public void afterTextChanged(Editable s) {
				switch (view.getId()) {
					case R.id.changepassoldpwd:
						oldPasswordLayout.setErrorEnabled(false);
						break;
					case R.id.changepassnewpwd:
						newPasswordLayout.setErrorEnabled(false);
						break;
					case R.id.changepassconfirmpwd:
						confirmPasswordLayout.setErrorEnabled(false);
						break;
				}
			}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
	}
}
