package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.view.View;

import androidx.appcompat.app.c;

/**
 * Only closes the prompt. The adapter's consent text stays until the next settle click.
 */
class TpinCancelClickListener implements View.OnClickListener {
    final c dialog;
    final ConfirmPayClickListener confirmListener;
    TpinCancelClickListener(ConfirmPayClickListener confirmListener, c dialog){
        this.confirmListener = confirmListener;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
