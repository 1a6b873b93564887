/*
 * Confirm handler for the IFSC delete dialog. It copies the chosen row's type, account number and
 * IFSC into GlobalClass and sets mobile number and MMID to empty, replacing any left by an earlier
 * choice. It then hides the keyboard, navigates with code 87 and closes the dialog.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class IfscConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {
    final IfscDeleteClickListener deleteListener;
    final View view;

    IfscConfirmClickListener(IfscDeleteClickListener deleteListener, View view) {
        this.deleteListener = deleteListener;
        this.view = view;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {

        ActivityNavigator helper = new ActivityNavigator();
        // Hand the selected beneficiary's details over to the app state
        deleteListener.adapter.app.setBeneficiaryType(deleteListener.adapter.beneficiaries.get(
                deleteListener.position).get("BeneficiaryType"));
        deleteListener.adapter.app.setBeneficiaryAccountNumber(deleteListener.adapter.beneficiaries.get(
                deleteListener.position).get("BeneficiaryAccountNumber"));
        deleteListener.adapter.app.setBeneficiaryIfsc(deleteListener.adapter.beneficiaries.get(
                deleteListener.position).get("BeneficiaryIFSC"));
        deleteListener.adapter.app.setBeneficiaryMobileNumber("");
        deleteListener.adapter.app.setBeneficiaryMmid("");

        deleteListener.adapter.languageHelper.hideKeyboard(
                deleteListener.adapter.context,view);

        // Navigation is requested before the dialog is dismissed.
        helper.navigate(87,deleteListener.adapter.context);

        sweetAlertDialog.dismiss();
    }
}
