/*
 * Confirm handler for the MMID delete dialog. It stores the row's type, mobile number and MMID in
 * GlobalClass and sets account number and IFSC to empty. It then hides the keyboard, navigates
 * with code 87 and closes the dialog.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class MmidConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {
    final MmidDeleteClickListener deleteListener;
    final View view;

    MmidConfirmClickListener(MmidDeleteClickListener deleteListener, View view) {
        this.deleteListener = deleteListener;
        this.view = view;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Uses the position captured at bind time; a list that has shrunk since makes get throw.
        deleteListener.adapter.app.setBeneficiaryType(deleteListener.adapter.beneficiaries.get(
                deleteListener.position).get("BeneficiaryType"));
        // Empty strings overwrite any bank details left by an earlier IFSC choice, so only the
        // MMID pair is carried forward.
        deleteListener.adapter.app.setBeneficiaryAccountNumber("");
        deleteListener.adapter.app.setBeneficiaryIfsc("");
        deleteListener.adapter.app.setBeneficiaryMobileNumber(deleteListener.adapter.beneficiaries.get(
                deleteListener.position).get("BeneficiaryMobileNumber"));
        deleteListener.adapter.app.setBeneficiaryMmid(deleteListener.adapter.beneficiaries.get(
                deleteListener.position).get("BeneficiaryMMID"));

        ActivityNavigator helper = new ActivityNavigator();

        deleteListener.adapter.languageHelper.hideKeyboard(deleteListener.adapter.context,view);

        helper.navigate(87,deleteListener.adapter.context);

        sweetAlertDialog.dismiss();
    }
}
