/*
 * Collects a wallet-to-wallet transfer. The user picks mobile or Aadhaar mode with a radio group,
 * then enters a recipient and an amount. btnSendMoney validates them and compares the amount with
 * the wallet balance, then opens either a transaction confirmation or an insufficient-balance
 * dialog. The mobileMode flag, set by selectMode, decides which recipient field and validators are
 * used. Tapping the mobile field reads stored beneficiaries and opens a picker with request code
 * 260. onActivityResult writes that picker's result, or a picked contact, into the field.
 * parseUserLimits turns a limits response into userLimits and shows them in a dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CustomAutoCompleteView;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.UserLimits;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendMoney extends AgentBaseActivity {
    CoordinatorLayout coordinatorLayout;
    /**
     * True while the mobile radio is selected, and btnSendMoney reads it to choose between the
     * mobile and Aadhaar checks. It starts true to match activityLoaded, which checks the mobile
     * radio.
     */
    boolean mobileMode = true;
    /**
     * Set only by parseUserLimits. While it is null, showUserLimitsDialog shows the try-again
     * alert instead of the limits.
     */
    UserLimits userLimits = null;
    /**
     * Replaced with a new list on each handleServiceProviderData call, so entries never pile up
     * across taps.
     */
    ArrayList<HashMap<String, String>> beneficiaries = new ArrayList<>();
    RadioButton aadhaarRadio;
    CustomTextInputLayout aadhaarLayout;
    RadioButton mobileRadio;
    CustomTextInputLayout amountLayout;
    CustomEditText amountEdit;
    CustomTextView loadMoneyLimitView;
    LinearLayout aadhaarNumberLayout;
    CustomEditText aadhaarEdit;
    CustomTextInputLayout mobileLayout;
    CustomAutoCompleteView mobileEdit;
    CustomAppCompatButton sendButton;
    RadioGroup modeGroup;
    LinearLayout mobileNumberLayout;

    /**
     * Decides from the stored wallet-to-wallet text what a tap on the mobile field does. The
     * literal text "null", in any case, shows a no-beneficiary alert. Text longer than one
     * character is parsed as a JSON array of beneficiaries. Empty or one-character text goes to
     * switchToServiceRequestHandling. Any exception, such as malformed JSON or a null value from
     * getWallet2Wallet, goes there too.
     */
    private void loadBeneficiaries(View view) {
        try {
            String wallet2Wallet = this.getStaticDataBaseContent().getWallet2Wallet();
            if (wallet2Wallet.equalsIgnoreCase("null")) {
                this.pop.showAlertDialog(this, this.getAppropriateLangText("oops"), this.getAppropriateLangText("BeneficiaryNotAdded"), false);
            } else if (wallet2Wallet.length() > 1) {
                JSONArray beneficiaryArray = new JSONArray(wallet2Wallet);
                this.handleServiceProviderData(beneficiaryArray);
            } else {
                this.switchToServiceRequestHandling(view);
            }
        } catch (Exception e) {
            this.switchToServiceRequestHandling(view);
        }

    }

    /**
     * Copies the type, name and mobile number of each JSON object into a map. The list then goes
     * to GetBeneficiaryIMPS as a serializable extra under key "HashMap" with request code 260, and
     * onActivityResult reads the chosen number back. An empty array shows the no-beneficiary alert
     * instead. A missing key or a non-object item throws into the empty catch, so no picker opens
     * and nothing is shown.
     */
    private void handleServiceProviderData(JSONArray beneficiaryArray) {
        this.beneficiaries = new ArrayList<>();

        try {
            if (beneficiaryArray.length() > 0) {
                for(int index = 0; index < beneficiaryArray.length(); ++index) {
                    HashMap<String, String> beneficiary = new HashMap<>();

                    JSONObject item = (JSONObject) beneficiaryArray.get(index);
                    beneficiary.put("BeneficiaryType", item.getString("BeneficiaryType"));
                    beneficiary.put("BeneficiaryName", item.getString("BeneficiaryName"));
                    beneficiary.put("BeneficiaryMobileNumber", item.getString("BeneficiaryMobileNumber"));
                    this.beneficiaries.add(beneficiary);
                }

                Intent intent = new Intent(this, GetBeneficiaryIMPS.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("HashMap", this.beneficiaries);
                intent.putExtras(bundle);
                this.startActivityForResult(intent, 260);
            } else {
                this.pop.showAlertDialog(this, this.getAppropriateLangText("oops"), this.getAppropriateLangText("BeneficiaryNotAdded"), false);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Sets the service name to "Wallet", hides the keyboard for the tapped view and navigates with
     * code 86. Used whenever no beneficiary list can be shown from the stored text.
     */
    private void switchToServiceRequestHandling(View view) {
        ActivityNavigator navigator = new ActivityNavigator();
        gv.setServiceName("Wallet");
        this.pop.hideKeyboard(this, view);
        navigator.navigate(86, this);
    }

    private boolean validateAmount() {
        // Only an empty field or a zero amount (such as "0", "00" or "0.00") is rejected here. The
        // comparison with the balance is done in btnSendMoney.
        if (!this.pop.getEditTextValue(this.amountEdit).isEmpty() && !this.pop.getEditTextValue(this.amountEdit).matches("0*\\.?0*")) {
            this.amountLayout.setErrorEnabled(false);
            return true;
        } else {
            // On failure the error text and the focus point the user at the amount field, and
            // btnSendMoney stops without opening any dialog.
            this.amountLayout.setError(this.getAppropriateLangText("plEnterAmount"));
            this.amountEdit.requestFocus();
            return false;
        }
    }

    /**
     * Accepts only exactly ten characters: a leading 6, 7, 8 or 9 followed by nine digits.
     * "9876543210" passes, while "5876543210" and the 11-character "09876543210" fail. Both
     * failure paths set the same error text and move focus to the field.
     */
    private boolean validateMobile() {
        String mobileNumber = this.pop.getAutoCompleteText(this.mobileEdit);
        if (mobileNumber.length() == 10) {
            if (!mobileNumber.matches("^[6789]\\d{9}$")) {
                this.mobileLayout.setError(this.getAppropriateLangText("valid_mobile_text"));
                this.mobileEdit.requestFocus();
                return false;
            } else {
                this.mobileLayout.setErrorEnabled(false);
                return true;
            }
        } else {
            this.mobileLayout.setError(this.getAppropriateLangText("valid_mobile_text"));
            this.mobileEdit.requestFocus();
            return false;
        }
    }

    @Override
    public void activityLoaded() {
        // Checking the mobile radio here keeps the visible field in line with mobileMode's
        // starting value. The change listener is attached afterwards, so this call does not run
        // selectMode.
        this.mobileRadio.setChecked(true);
        // A tap on the mobile field runs loadBeneficiaries with the tapped view.
        this.mobileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendMoney.onMobileFieldClick(SendMoney.this, view);
            }
        });
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendMoney.this.btnSendMoney(view);
            }
        });
        this.modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SendMoney.this.selectMode(checkedId);
            }
        });
        // The limits link is hidden for user category "1" and shown for every other category. Its
        // click navigates with code 97.
        if (gv.getUserCategory().equalsIgnoreCase("1")) {
            this.loadMoneyLimitView.setVisibility(View.GONE);
        } else {
            this.loadMoneyLimitView.setVisibility(View.VISIBLE);
        }

        this.loadMoneyLimitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (new ActivityNavigator()).navigate(97, SendMoney.this);
            }
        });
    }

    /**
     * Reads the recipient from the field of the current mode and stops at the first failed check.
     * In Aadhaar mode both the length check and validateVerheoff must pass. The amount is checked
     * only after the recipient is valid, so at most one field takes focus per tap.
     */
    public void btnSendMoney(View view) {
        String recipient;
        if (this.mobileMode) {
            if (!this.validateMobile()) {
                return;
            }

            recipient = this.pop.getAutoCompleteText(this.mobileEdit);
        } else {
            if (!this.validateAadhaar()) {
                return;
            }

            if (!this.validateVerheoff(this.pop.getEditTextValue(this.aadhaarEdit))) {
                return;
            }

            recipient = this.pop.getEditTextValue(this.aadhaarEdit);
        }

        if (this.validateAmount()) {
            String amountText = this.pop.getEditTextValue(this.amountEdit);
            Double balance = gv.getWalletBalance();
            Double amount = Double.parseDouble(amountText);
            // An amount equal to the balance is allowed. The amount is stored as the Double's
            // text, so "150" becomes "150.0". It is stored with the recipient and a cleared
            // beneficiary flag before the confirmation opens.
            if (amount <= balance) {
                gv.setTransferAmount("" + amount);
                gv.setTransferRecipient(recipient);
                gv.setBeneficiarySelected(false);
                this.pop.showTransactionConfirmation(this, this.getAppropriateLangText("transferAmountTo", "" + this.formater.format(amount), recipient), 7, amount, false, false);
            } else {
                // The shortfall is rounded up to whole units: a balance of 100.0 and an amount of
                // 150.25 differ by 50.25, which is passed as 51.
                int shortfall = (int) Math.ceil(amount - balance);
                this.pop.showInsufficientBalanceDialog(this, this.getAppropriateLangText("oops") + "\n" + this.getAppropriateLangText("insufficientBalance"), gv.getWalletName(), shortfall);
            }

        }
    }

    /**
     * Reads the first element of the response's UserLimits array into userLimits with Gson, then
     * shows the limits dialog. If the text is not JSON, responseObject stays null and the
     * following get throws. That case, like a missing or empty UserLimits array, ends in the
     * try-again alert.
     */
    public void parseUserLimits(String response) {
        JSONObject responseObject;
        try {
            responseObject = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            responseObject = null;
        }

        try {
            JSONArray limitsArray = (JSONArray) responseObject.get("UserLimits");
            Gson gson = new Gson();
            Type limitsType = (new TypeToken<UserLimits>() {
            }).getType();
            this.userLimits = (UserLimits) gson.fromJson(limitsArray.get(0).toString(), limitsType);
            this.showUserLimitsDialog();
        } catch (Exception e) {
            e.printStackTrace();
            this.pop.showAlert(this, this.getAppropriateLangText("oops"), this.getAppropriateLangText("checkagainaftersometime"));
        }
    }

    @Override
    public void findViews() {
        this.coordinatorLayout = findViewById(R.id.clFSM);
        this.amountLayout = findViewById(R.id.input_layout_FSMamount);
        this.mobileLayout = findViewById(R.id.input_layout_FSMmobile);
        this.aadhaarLayout = findViewById(R.id.input_layout_FSAadhaar);
        this.mobileEdit = findViewById(R.id.etFSMmobile);
        this.amountEdit = findViewById(R.id.etFSMamount);
        this.aadhaarEdit = findViewById(R.id.etFSAadhaar);
        this.mobileNumberLayout = findViewById(R.id.sm_mobileNumberLayout);
        this.aadhaarNumberLayout = findViewById(R.id.sm_aadhaarNumberLayout);
        this.mobileRadio = findViewById(R.id.sm_radioMobile);
        this.aadhaarRadio = findViewById(R.id.sm_radioAadahaar);
        this.sendButton = findViewById(R.id.btnFSMSend);
        this.modeGroup = findViewById(R.id.sm_radioGrpMobOrAadhaar);
        this.loadMoneyLimitView = findViewById(R.id.loadMoneyLimit);
    }

    @Override
    public int getView() {
        return R.layout.send_money;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Clears the Aadhaar text and its error each time Aadhaar mode is chosen, so an earlier
     * Aadhaar number never reaches btnSendMoney after a mode switch.
     */
    public void showAadhaarMode() {
        this.aadhaarLayout.setErrorEnabled(false);
        this.aadhaarEdit.setText("");
        this.mobileNumberLayout.setVisibility(View.GONE);
        this.aadhaarNumberLayout.setVisibility(View.VISIBLE);
        this.aadhaarEdit.requestFocus();
    }

    /**
     * Same reset as showAadhaarMode, applied to the mobile field and its layout.
     */
    public void showMobileMode() {
        this.mobileLayout.setErrorEnabled(false);
        this.mobileEdit.setText("");
        this.mobileNumberLayout.setVisibility(View.VISIBLE);
        this.aadhaarNumberLayout.setVisibility(View.GONE);
        this.mobileEdit.requestFocus();
    }

    @Override
    public void intializeEditableFields() {
        this.loadMoneyLimitView.setText(this.getAppropriateLangText("knowYourLimit"));
        this.mobileRadio.setText(this.getAppropriateLangText("mobile"));
        this.aadhaarRadio.setText(this.getAppropriateLangText("aadhaar"));
        this.mobileLayout.setHint(this.getAppropriateLangText("mobileNumber"));
        this.aadhaarLayout.setHint(this.getAppropriateLangText("enterAadhaarNumber"));
        this.amountLayout.setHint(this.getAppropriateLangText("enterAmount"));
        this.sendButton.setText(this.getAppropriateLangText("sendMoney"));
    }

    /**
     * Shows the day count, the day amount and the month amount from userLimits, each after its
     * language label. The year row is set blank, and the OK button only closes the dialog.
     */
    public void showUserLimitsDialog() {
        if (this.userLimits != null) {
            View limitsView = this.getLayoutInflater().inflate(R.layout.user_limits, null);
            TextView dayCountView = limitsView.findViewById(R.id.tv_No_of_Load_limits);
            TextView dayLimitView = limitsView.findViewById(R.id.tv_Max_Day_Load_Limit);
            TextView monthLimitView = limitsView.findViewById(R.id.tv_Max_Month_Load_Limit);
            TextView yearLimitView = limitsView.findViewById(R.id.tv_Max_Year_Load_Limit);
            dayCountView.setText(this.getAppropriateLangText("daytransferlimits") + this.userLimits.getAvailableDayTransferLimitCount());
            dayLimitView.setText(this.getAppropriateLangText("maxdaytransferlimit") + this.userLimits.getAvailableDayTransfer());
            monthLimitView.setText(this.getAppropriateLangText("maxmonthtransferlimit") + this.userLimits.getAvailableMonthTransfer());
            yearLimitView.setText("");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(limitsView);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        } else {
            this.pop.showAlert(this, this.getAppropriateLangText("oops"), this.getAppropriateLangText("checkagainaftersometime"));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code: 1 is a contact pick, 2 opens the contact picker and 260 is
        // the beneficiary picker started by handleServiceProviderData. Other codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled contact pick leaves the field as it was.
                if (resultCode == RESULT_OK) {
                    Cursor cursor = this.managedQuery(data.getData(), null, null, null, null);
                    if (cursor.moveToFirst()) {
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // A result of "0" from getContactNumber leads to the invalid-number alert
                        // and "1" to the no-permission alert, and each clears the field. Any other
                        // text is put into the field as the number.
                        String phoneNumber = this.pop.getContactNumber(contactId, this);
                        if (phoneNumber.equalsIgnoreCase("0")) {
                            this.pop.showAlert(this, this.getAppropriateLangText("alert"), this.getAppropriateLangText("contactNotValidPhNo"));
                            this.mobileEdit.setText("");
                            return;
                        }

                        if (phoneNumber.equalsIgnoreCase("1")) {
                            this.pop.showAlert(this, this.getAppropriateLangText("alert"), this.getAppropriateLangText("noPermissionToAccessContacts"));
                            this.mobileEdit.setText("");
                        } else {
                            this.mobileEdit.setText(phoneNumber);
                        }
                    }
                }
                break;
            // Request code 2 starts a contact pick limited to the phone content type, whatever
            // result code arrived. Its result comes back under request code 1.
            case 2:
                Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                pickIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                this.startActivityForResult(pickIntent, 1);
                break;
            case 260:
                // Puts the chosen beneficiary's mobile number into the mobile field.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    extras.getString("BeneficiaryName");
                    String beneficiaryMobile = extras.getString("BeneficiaryMobileNumber");
                    this.mobileEdit.setText(beneficiaryMobile);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        // The open dialog, if any, is dismissed on pause and again in onStop.
        if (this.activeDialog != null) {
            this.activeDialog.dismiss();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handed to PermissionHelper, with the coordinator layout and the
        // "CONTACTS" label. Every code still reaches the superclass.
        if (requestCode == 2) {
            (new PermissionHelper(this)).handlePermissionResult(this, permissions, grantResults, this.coordinatorLayout, "CONTACTS");
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        if (this.activeDialog != null) {
            this.activeDialog.dismiss();
        }

    }

    /**
     * Sets mobileMode from the checked radio and resets the matching field. An id matching neither
     * radio leaves the mode and both fields unchanged.
     */
    public void selectMode(int checkedId) {
        if (checkedId == R.id.sm_radioAadahaar) {
            this.mobileMode = false;
            this.showAadhaarMode();
        } else if (checkedId == R.id.sm_radioMobile) {
            this.mobileMode = true;
            this.showMobileMode();
        }

    }

    /**
     * Checks length only, so exactly 12 characters pass and the content is left to
     * validateVerheoff.
     */
    public boolean validateAadhaar() {
        if (this.pop.getEditTextValue(this.aadhaarEdit).length() != 12) {
            this.aadhaarLayout.setError(this.getAppropriateLangText("valid_aadhaar_text"));
            this.aadhaarEdit.requestFocus();
            return false;
        } else {
            this.aadhaarLayout.setErrorEnabled(false);
            return true;
        }
    }

    public boolean validateVerheoff(String aadhaarNumber) {
        // Passes only when AadhaarValidator accepts the number and it is not the twelve-nines
        // value. That value is rejected even if the validator accepts it.
        if (AadhaarValidator.isValid(aadhaarNumber) && !aadhaarNumber.equalsIgnoreCase("999999999999")) {
            this.aadhaarLayout.setErrorEnabled(false);
            return true;
        } else {
            this.aadhaarLayout.setError(this.getAppropriateLangText("valid_aadhaar_text"));
            this.aadhaarEdit.requestFocus();
            return false;
        }
    }

    /**
     * Static bridge through which the mobile field's click listener reaches the private
     * loadBeneficiaries.
     */
    static void onMobileFieldClick(SendMoney activity, View view) {
        activity.loadBeneficiaries(view);
    }

    @Override
    public String pageTitle() {
        return this.getAppropriateLangText("toWallet");
    }

    /**
     * Returns the coordinator layout found in findViews, the same view handed to PermissionHelper.
     */
    public View returnTopLayout() {
        return this.coordinatorLayout;
    }
}
