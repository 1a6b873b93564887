/*
 * Handles a Settle click for one report row: it stores a consent sentence on the adapter, opens
 * the activity's TPIN dialog with that text, and rewires the dialog's shared confirm and cancel
 * buttons to listeners tied to this row.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

class ConfirmPayClickListener implements View.OnClickListener {
    final String amount;
    final String rrn;
    final String date;
    final String time;
    final CashWithdrawalReportAdapter adapter;
    ConfirmPayClickListener(CashWithdrawalReportAdapter adapter,String amount, String rrn, String date, String time){
        this.adapter=adapter;
        this.amount=amount;
        this.rrn=rrn;
        this.date=date;
        this.time=time;
    }

    @Override
    public void onClick(View v) {
        // For example, amount 500 and RRN 123 give a sentence naming Rs. 500 and ref no 123, and
        // submitCashWithdrawalSettlement later sends this exact text.
        adapter.consentText="I confirm that,I have paid Rs. "+amount+" in cash against transaction ref no "+
                rrn+" Dated: "+date+" Time: "+time;
        final AlertDialog alertDialog;
        alertDialog = ((AgentBaseActivity)adapter.activity).getTPINFromUser(adapter.activity, adapter.consentText+"");

        ((AgentBaseActivity)adapter.activity).btn_tpin_utility_confirm_button.setOnClickListener(new TpinConfirmClickListener(this,alertDialog));

        ((AgentBaseActivity)adapter.activity).btn_tpin_utility_cancel_button.setOnClickListener(new TpinCancelClickListener(this,alertDialog));

        alertDialog.show();
    };
}
