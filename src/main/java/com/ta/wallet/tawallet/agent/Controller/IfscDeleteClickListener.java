package com.ta.wallet.tawallet.agent.Controller;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

/**
 * Opens a localized confirmation dialog for the IFSC row at the stored position. The tapped view
 * is passed on so the confirm step can hide the keyboard.
 */
class IfscDeleteClickListener implements View.OnClickListener
{
    final BeneficiaryAdapter2 adapter;
    final int position;

    IfscDeleteClickListener(BeneficiaryAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String message = adapter.languageHelper.getLocalizedString("areYouSure", adapter.context);

        SweetAlertDialog alertDialog = new SweetAlertDialog(adapter.context,3)
                .B(message);

        alertDialog.v(adapter.languageHelper.getLocalizedString("confirmRemoveBeneficiary", adapter.context))
                .s(adapter.languageHelper.getLocalizedString("noCancel", adapter.context))
                .u(adapter.languageHelper.getLocalizedString("yesDoIt", adapter.context))
                .t(new IfscConfirmClickListener(this,view))
                .r(new DismissClickListener(this))
                .show();
    }
}
