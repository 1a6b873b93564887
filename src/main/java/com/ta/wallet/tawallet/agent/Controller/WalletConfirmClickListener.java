/*
 * Confirm handler for the Wallet delete dialog. It stores the row's type and mobile number in
 * GlobalClass and sets account number, IFSC and MMID to empty. It then hides the keyboard,
 * navigates with code 87 and closes the dialog.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class WalletConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {
    final WalletDeleteClickListener deleteListener;
    final View view;

    WalletConfirmClickListener(WalletDeleteClickListener deleteListener, View view) {
        this.deleteListener = deleteListener;
        this.view = view;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Reads the row at the bind-time position, so removing rows before confirmation shifts or
        // breaks this lookup.
        deleteListener.adapter.app.setBeneficiaryType(deleteListener.adapter.beneficiaries.get(
                deleteListener.position).get("BeneficiaryType"));
        deleteListener.adapter.app.setBeneficiaryAccountNumber("");
        deleteListener.adapter.app.setBeneficiaryIfsc("");
        deleteListener.adapter.app.setBeneficiaryMobileNumber(deleteListener.adapter.beneficiaries.get(
                deleteListener.position).get("BeneficiaryMobileNumber"));
        // The MMID is set empty even though Wallet rows display one. Only type and mobile number
        // are carried forward, unlike the MMID confirm handler.
        deleteListener.adapter.app.setBeneficiaryMmid("");

        ActivityNavigator helper = new ActivityNavigator();

        deleteListener.adapter.languageHelper.hideKeyboard(
                deleteListener.adapter.context,view);

        helper.navigate(87,deleteListener.adapter.context);

        sweetAlertDialog.dismiss();
    }
}
