/*
 * Collects a beneficiary name and a 12-digit Aadhaar number, checks them, and asks OliveUpiManager
 * to verify an address made from the number plus "@aadhaar.npci", with this activity registered as
 * the listener. Results come back through onSuccessResponse or onFailureResponse, keyed by request
 * code. A reply code of "00" opens UpiPspMoneyTransferPage with that address and the returned
 * name, and hands over the two static bank lists. Text watchers clear a field's error as soon as
 * it is edited, and the lifecycle hooks forward to the base class and dismiss sa when it is
 * non-null.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.PayerInfo;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;

public class UpiPspInstantFTUsingAadhaarIfsc extends AgentBaseActivity implements OliveUpiEventListener
{
    CustomTextInputLayout input_layout_BeneficiaryName, input_layout_PtoABankAadhaarNo;
    CustomEditText etBeneficiaryName, etPtoABankAadhaarNo;
    /**
     * Static, so every instance and any class that assigns them shares the same lists. They are
     * passed on to UpiPspMoneyTransferPage by reference assignment, so both pages hold the same
     * list objects. Nothing in this class adds to them.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<>();
    public static ArrayList<Bank> banksList = new ArrayList<>();
    CustomAppCompatButton btnconfirm;


    @Override
    public int getView()
    {
        return R.layout.activity_upi_psp_ftusing_aadhaar_account;
    }

    @Override
    public void activityLoaded()
    {
        // These calls use fields assigned in findViews, so that method must already have run or
        // this throws a NullPointerException.
        etBeneficiaryName.addTextChangedListener(new MyTextWatcher(etBeneficiaryName));
        etPtoABankAadhaarNo.addTextChangedListener(new MyTextWatcher(etPtoABankAadhaarNo));

        // AllCaps turns typed letters into upper case, and upper-case letters still pass the
        // letters-only check in validateName.
        etBeneficiaryName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        btnconfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The keyboard is hidden first, so every tap on confirm dismisses it whether or
                // not validation passes.
                pop.hideKeyboard(UpiPspInstantFTUsingAadhaarIfsc.this, v);

                validatefields();
            }
        });

    }

    /**
     * Stops at the first failing check, so only that field gets an error and focus. The length
     * check runs before the Verhoeff check, so the checksum only ever sees a 12-character value.
     */
    public void validatefields()
    {
        if (!validateName())
        {
            return;
        }

        if (!validateAadhaar())
        {
            return;
        }
        else
        {
            if (!validateVerheoff(pop.getEditTextValue(etPtoABankAadhaarNo)))
            {
                return;
            }
            else
            {
                formVpaForAadhaarAndRedirect();
            }
        }
    }

    /**
     * Needs a non-null selected account, because its reference number is read without a null
     * check. The merchant category is a fixed literal, and the payer VPA and name come straight
     * from gv.
     */
    private void formVpaForAadhaarAndRedirect()
    {
        PayerInfo payerInfo = new PayerInfo();
        payerInfo.setMcc("1520");
        payerInfo.setPayervpa(gv.getPayerVpa());
        payerInfo.setAccountnumber(gv.getSelectedAccount().getAccRefNumber());
        payerInfo.setName(gv.getPayerName());

        // Aadhaar number is resolved as a virtual address on the NPCI Aadhaar handle
        String vpaAddress = pop.getEditTextValue(etPtoABankAadhaarNo) + "@aadhaar.npci";

        // Every branch of both callbacks calls hideProgressDialog, including the session-timeout
        // and default paths, so the dialog is closed whatever request code comes back.
        showProgressDialog(getAppropriateLangText("LOADING"));

        // The listener is set before checkvpa is called, so the reply is delivered to this
        // activity's callbacks.
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).checkvpa(vpaAddress, payerInfo);

    }

    /**
     * Checks only the length. For example, an 11-character input fails and sets the error, while
     * any 12-character input passes on to the checksum step.
     */
    public boolean validateAadhaar()
    {
        if (pop.getEditTextValue(etPtoABankAadhaarNo).length() != 12)
        {
            input_layout_PtoABankAadhaarNo.setError(getAppropriateLangText("valid_aadhaar_text"));
            etPtoABankAadhaarNo.requestFocus();
            return false;
        }
        else
        {
            input_layout_PtoABankAadhaarNo.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Returns true only when the Verhoeff checksum passes and the value is not twelve nines. A
     * failure shows the same message as a length failure, so the user cannot tell which rule
     * failed.
     */
    public boolean validateVerheoff(final String number)
    {
        boolean result = false;

        if (AadhaarValidator.isVerhoeffValid(number) && !number.equalsIgnoreCase("999999999999"))
        {
            result = true;
            input_layout_PtoABankAadhaarNo.setErrorEnabled(false);
        }
        else
        {
            input_layout_PtoABankAadhaarNo.setError(getAppropriateLangText("valid_aadhaar_text"));
            etPtoABankAadhaarNo.requestFocus();
            result = false;
        }


        return result;
    }

    @Override
    public String pageTitle()
    {
        return getAppropriateLangText("money_transfer");
    }

    @Override
    public boolean isToolBarBackButton()
    {
        return true;
    }

    @Override
    public void findViews()
    {
        input_layout_BeneficiaryName = (CustomTextInputLayout) findViewById(R.id.input_layout_BeneficiaryName);
        input_layout_PtoABankAadhaarNo = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoABankAadhaarNo);

        etBeneficiaryName = (CustomEditText) findViewById(R.id.etBeneficiaryName);
        etPtoABankAadhaarNo = (CustomEditText) findViewById(R.id.etPtoABankAadhaarNo);

        btnconfirm = (CustomAppCompatButton) findViewById(R.id.btnconfirm);

    }

    /**
     * view_paused runs before super.onPause, while onResume calls view_resumed after
     * super.onResume. sa is dismissed both here and in onStop, and each dismissal checks for null
     * first.
     */
    @Override
    protected void onPause()
    {
        view_paused();
        super.onPause();
        if (sa != null)
        {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        view_stopped(this);
        if (sa != null)
        {
            sa.dismiss();
        }
    }

    /**
     * The hints and the button label are looked up by key through getAppropriateLangText rather
     * than taken from the layout.
     */
    @Override
    public void intializeEditableFields()
    {
        input_layout_BeneficiaryName.setHint(getAppropriateLangText("beneficiaryName"));
        input_layout_PtoABankAadhaarNo.setHint(getAppropriateLangText("valid_aadhaar_text"));
        btnconfirm.setText(getAppropriateLangText("confirm"));
    }

    /**
     * Rejects empty input, input of three characters or fewer, and any character that is not a
     * letter or a space. For example, "RAM" fails on length, "RAM1" fails on the digit, and "RAMU"
     * passes. Spaces count toward the length, so "AB C" passes.
     */
    private boolean validateName()
    {
        if (pop.getEditTextValue(etBeneficiaryName).isEmpty())
        {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            etBeneficiaryName.requestFocus();
            return false;
        }
        else if (pop.getEditTextValue(etBeneficiaryName).length() <= 3)
        {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            etBeneficiaryName.requestFocus();
            return false;
        }
        else if (getStringOfLettersOnly(pop.getEditTextValue(etBeneficiaryName)))
        {
            input_layout_BeneficiaryName.setError(getAppropriateLangText("enterValidName"));
            etBeneficiaryName.requestFocus();
            return false;
        }
        else
        {
            input_layout_BeneficiaryName.setErrorEnabled(false);
        }
        return true;
    }

    // Returns true if the text contains anything other than letters and spaces
    private boolean getStringOfLettersOnly(String phoneNumber)
    {
        // Character.isSpaceChar accepts any Unicode space separator, not only the ASCII space. An
        // empty string skips the loop and returns false. For example, the apostrophe in "D'SOUZA"
        // makes it return true.
        for (int i = 0; i < phoneNumber.length(); i++)
        {
            {
                if (!Character.isLetter(phoneNumber.charAt(i)) && !Character.isSpaceChar(phoneNumber.charAt(i)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true for any non-empty string. For example, "" gives false and "7" gives true, so
     * the length test adds no extra rule.
     */
    private boolean isAccNumValid(String acc)
    {
        if (acc.isEmpty())
        {
            return false;
        }
        else
        {
            return acc.length() >= 1;
        }
    }

    /**
     * One instance is attached to each field, and the stored view's id picks which input layout to
     * act on.
     */
    private class MyTextWatcher implements TextWatcher
    {
        private final View view;

        public MyTextWatcher(View view)
        {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            //Method Called continuous update
            switch (view.getId())
            {
                case R.id.etBeneficiaryName:

                    break;

                case R.id.etPtoABankAadhaarNo:

                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            //Method Called at final
            switch (view.getId())
            {
                case R.id.etBeneficiaryName:
                    // Clearing the error here means a validation message disappears at the first
                    // edit after it was shown.
                    input_layout_BeneficiaryName.setErrorEnabled(false);
                    break;

                case R.id.etPtoABankAadhaarNo:
                    input_layout_PtoABankAadhaarNo.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * The session-timeout check runs before the request code is examined. A timed-out response
     * only closes the dialog, with no alert and no navigation.
     */
    @Override
    public void onSuccessResponse(int requestCode, Object response)
    {
        String hi = "Hello" + requestCode;

        if (checkSessionTimeOut(response, this))
        {
            hideProgressDialog();
            return;
        }
        else
        {
            switch (requestCode)
            {
                case 10:
                    hideProgressDialog();
                    try
                    {
                        // The response is cast to Result<String>. If the cast fails, or getCode
                        // returns null so that the "00" comparison throws, the catch shows the
                        // generic service-unavailable alert.
                        Result<String> result = new Result();
                        result = (Result<String>) response;
                        final String code = result.getCode();
                        final String txnId = result.getData();
                        final String status = result.getResult();

                        boolean isActivityNeedBackTrack = false;
                        boolean isIpinEmiError = false;
                        // The reply code and result text go to the shared handleUPIResponseByCode
                        // with both flags false, and it chooses between the localized success and
                        // "oops" messages.
                        handleUPIResponseByCode(this, code, getAppropriateLangText("success"), getAppropriateLangText("upiFundTransSuccess"), getAppropriateLangText("oops"), status, isActivityNeedBackTrack, isIpinEmiError);

                    }
                    catch (Exception e)
                    {
                        pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                    break;
                case 63:
                    hideProgressDialog();
                    try
                    {
                        Result<String> result = new Result();
                        result = (Result<String>) response;
                        final String code = result.getCode();
                        final String name = result.getData();
                        final String validatestatus = result.getResult();
                        // Only "00", compared without regard to case, leads on to the transfer
                        // page. Any other code shows the server's result text as the alert
                        // message.
                        if (code.equalsIgnoreCase("00"))
                        {
                            // The address is rebuilt from the field's current text with the same
                            // suffix used when the request was sent.
                            final String vpaAddress = pop.getEditTextValue(etPtoABankAadhaarNo) + "@aadhaar.npci";

                            Intent intent = new Intent(this, UpiPspMoneyTransferPage.class);
                            // These static fields on the target page are assigned before
                            // startActivity, so they are set by the time that page starts.
                            UpiPspMoneyTransferPage.banksList = banksList;
                            UpiPspMoneyTransferPage.mBankModel = mBankModel;
                            intent.putExtra("receiverVpa", vpaAddress);
                            // The data field of the result is passed on as the receiver's name.
                            intent.putExtra("receiverName", name);
                            startActivity(intent);
                        }
                        else
                        {
                            pop.showAlertDialog(this, getAppropriateLangText("oops"), validatestatus);
                        }
                    }
                    catch (Exception e)
                    {
                        pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                    break;
                default:
                    hideProgressDialog();
                    break;
            }

        }
    }

    /**
     * As in onSuccessResponse, the session-timeout check comes before the request code is
     * examined.
     */
    @Override
    public void onFailureResponse(int requestCode, Object response)
    {
        String hi = "Hello" + requestCode;

        if (checkSessionTimeOut(response, this))
        {
            hideProgressDialog();
            return;
        }
        else
        {
            switch (requestCode)
            {
                case 10:
                    hideProgressDialog();
                    // For request code 10, a failure always shows the generic alert, whatever the
                    // response holds.
                    pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                    break;
                // This branch matches the one in onSuccessResponse: a reply code of "00" still
                // opens the transfer page even though it arrived through the failure callback.
                case 63:
                    hideProgressDialog();
                    try
                    {
                        Result<String> result = new Result();
                        result = (Result<String>) response;
                        final String code = result.getCode();
                        final String name = result.getData();
                        final String validatestatus = result.getResult();
                        if (code.equalsIgnoreCase("00"))
                        {
                            final String vpaAddress = pop.getEditTextValue(etPtoABankAadhaarNo) + "@aadhaar.npci";

                            Intent intent = new Intent(this, UpiPspMoneyTransferPage.class);
                            UpiPspMoneyTransferPage.banksList = banksList;
                            UpiPspMoneyTransferPage.mBankModel = mBankModel;
                            intent.putExtra("receiverVpa", vpaAddress);
                            intent.putExtra("receiverName", name);
                            startActivity(intent);
                        }
                        else
                        {
                            pop.showAlertDialog(this, getAppropriateLangText("oops"), validatestatus);
                        }
                    }
                    catch (Exception e)
                    {
                        pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                    break;
                default:
                    hideProgressDialog();
                    break;
            }
        }

    }

}
