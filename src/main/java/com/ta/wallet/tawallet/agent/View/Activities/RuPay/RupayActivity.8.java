package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class RupayActivity extends AgentBaseActivity {
    String Hex_XOR_PIN_SET;
    boolean isFromRupayBinMigration;

    public void showSetRupayPINPopup(final Context currentContext) {

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(currentContext);
        alertDialogBuilderUserInput.setCancelable(false);

        View mview = ((Activity) currentContext).getLayoutInflater().inflate(R.layout.set_cardpin_popup, null);
        alertDialogBuilderUserInput.setView(mview);
        alertDialogBuilderUserInput.setCancelable(true);


        final CustomTextView pinCreation = mview.findViewById(R.id.pinCreation);
        final CustomTextInputLayout inputLayoutNewRupaypin = mview.findViewById(R.id.inputLayoutNewRupaypin);
        final CustomTextInputLayout inputLayoutTrxnLimit = mview.findViewById(R.id.inputLayoutTrxnLimit);
        final CustomTextInputLayout inputLayout_PerDay_TrxnLimit = mview.findViewById(R.id.inputLayout_PerDay_TrxnLimit);
        final CustomTextInputLayout inputLayout_PerMonth_TrxnLimit = mview.findViewById(R.id.inputLayout_PerMonth_TrxnLimit);
        final CustomEditText etNewPin = mview.findViewById(R.id.etNewPin);
        final CustomTextInputLayout inputLayoutConfNewRupaypin = mview.findViewById(R.id.inputLayoutConfNewRupaypin);
        final CustomEditText etConfirmNewPin = mview.findViewById(R.id.etConfirmNewPin);
        final CustomEditText etTrxnLimit = mview.findViewById(R.id.etTrxnLimit);
        final CustomEditText etPerday_TrxnLimit = mview.findViewById(R.id.etPerday_TrxnLimit);
        final CustomEditText etPerMonth_TrxnLimit = mview.findViewById(R.id.etPerMonth_TrxnLimit);
        Button confirm = mview.findViewById(R.id.btnConfirm);
        Button cancel = mview.findViewById(R.id.btnCancel);

        etTrxnLimit.setVisibility(View.VISIBLE);
        etPerday_TrxnLimit.setVisibility(View.VISIBLE);
        etPerMonth_TrxnLimit.setVisibility(View.VISIBLE);

        if (isFromRupayBinMigration) {
            pinCreation.setText("Set your Rupay PIN for the new Contactless card");
        } else {
            pinCreation.setText("Set your Rupay PIN");
        }

        inputLayoutTrxnLimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        inputLayout_PerDay_TrxnLimit.setHint(getAppropriateLangText("ruPayPerDayAmountTransferLimit"));
        inputLayout_PerMonth_TrxnLimit.setHint(getAppropriateLangText("ruPayPerMonthAmountTransferLimit"));

        etPerday_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etPerday_TrxnLimit, inputLayout_PerDay_TrxnLimit));
        etPerMonth_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etPerMonth_TrxnLimit, inputLayout_PerMonth_TrxnLimit));
        etTrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etTrxnLimit, inputLayoutTrxnLimit));
        etNewPin.addTextChangedListener(new ErrorClearingTextWatcher(etNewPin, inputLayoutNewRupaypin));
        etConfirmNewPin.addTextChangedListener(new ErrorClearingTextWatcher(etConfirmNewPin, inputLayoutConfNewRupaypin));

        confirm.setText(getAppropriateLangText("proceed"));
        cancel.setText(getAppropriateLangText("Cancel"));

        etTrxnLimit.setText("5000");
        etPerday_TrxnLimit.setText("10000");
        etPerMonth_TrxnLimit.setText("45000");

        etNewPin.requestFocus();

        final AlertDialog dialog = alertDialogBuilderUserInput.create();

        etNewPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutNewRupaypin.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etConfirmNewPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutConfNewRupaypin.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etTrxnLimit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutTrxnLimit.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPerday_TrxnLimit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayout_PerDay_TrxnLimit.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPerMonth_TrxnLimit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayout_PerMonth_TrxnLimit.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    pop.hideKeyboard(RupayActivity.this, v);
                    if (pop.getFieldText(etNewPin).isEmpty()) {
                        inputLayoutNewRupaypin.setError(getAppropriateLangText("enter_your_pin"));
                        etNewPin.requestFocus();
                        return;
                    } else if (pop.getFieldText(etNewPin).length() < 4) {
                        inputLayoutNewRupaypin.setError(getAppropriateLangText("pin_validation"));
                        etNewPin.requestFocus();
                        return;
                    } else if (pop.getFieldText(etConfirmNewPin).isEmpty()) {
                        inputLayoutConfNewRupaypin.setError(getAppropriateLangText("pl_enter_confirm_pin"));
                        etConfirmNewPin.requestFocus();
                        return;
                    } else if (pop.getFieldText(etTrxnLimit).isEmpty()) {
                        inputLayoutTrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        etTrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etTrxnLimit)) < Double.parseDouble(gv.getMinAmount())) {
                        inputLayoutTrxnLimit.setError(getAppropriateLangText("minimumAmount", gv.getMinAmount()));
                        etTrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etTrxnLimit)) > Double.parseDouble(gv.getMaxTransactionLimit())) {
                        inputLayoutTrxnLimit.setError(getAppropriateLangText("max_amount_exceed", gv.getMaxTransactionLimit()));
                        etTrxnLimit.requestFocus();
                        return;
                    } else if (pop.getFieldText(etPerday_TrxnLimit).isEmpty()) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerday_TrxnLimit)) < Double.parseDouble(gv.getMinAmount())) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("minimumAmount", gv.getMinAmount()));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerday_TrxnLimit)) > Double.parseDouble(gv.getMaxPeriodLimit())) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", gv.getMaxPeriodLimit()));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    } else if (pop.getFieldText(etPerMonth_TrxnLimit).isEmpty()) {
                        inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        etPerMonth_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerMonth_TrxnLimit)) < Double.parseDouble(gv.getMinAmount())) {
                        inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("minimumAmount", gv.getMinAmount()));
                        etPerMonth_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerMonth_TrxnLimit)) > Double.parseDouble(gv.getMaxPeriodLimit())) {
                        inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", gv.getMaxPeriodLimit()));
                        etPerMonth_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerday_TrxnLimit)) < Double.parseDouble(pop.getFieldText(etTrxnLimit))) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerMonth_TrxnLimit)) < Double.parseDouble(pop.getFieldText(etTrxnLimit))) {
                        inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("permonthandpertrxnvalidation"));
                        etPerMonth_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerMonth_TrxnLimit)) < Double.parseDouble(pop.getFieldText(etPerday_TrxnLimit))) {
                        inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("permonthandperdayvalidation"));
                        etPerMonth_TrxnLimit.requestFocus();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!pop.getFieldText(etNewPin).equals(pop.getFieldText(etConfirmNewPin))) {
                    inputLayoutConfNewRupaypin.setError(getAppropriateLangText("new_pin_mismatch"));
                    etConfirmNewPin.requestFocus();
                    return;
                }

                String transAmt = "";
                String newPin_XOR = "";

                try {
                    transAmt = pop.getFieldText(etTrxnLimit);

                    String perDaylimit = pop.getFieldText(etPerday_TrxnLimit);
                    gv.setPerDayLimit(perDaylimit);

                    String permonthLimit = pop.getFieldText(etPerMonth_TrxnLimit);
                    gv.setPerMonthLimit(permonthLimit);

                    String defaultPIN = CryptoHelper.pinToHex(gv.getDefaultPin());
                    String newPIN = CryptoHelper.pinToHex(etNewPin.getText().toString());
                    newPin_XOR = CryptoHelper.xorHex(newPIN, defaultPIN);

                    Hex_XOR_PIN_SET = newPin_XOR;

                    /* Encrypt_Hex_XOR_PIN_SET With UId KEY */
                    CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(Hex_XOR_PIN_SET), CryptoHelper.hexToBytes(getEncKey(RupayActivity.this)));

                    dialog.dismiss();

                    Rupayencryption3DES_SET_PIN(Hex_XOR_PIN_SET, getEncKey(RupayActivity.this), transAmt);
                } catch (Exception e) {

                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
