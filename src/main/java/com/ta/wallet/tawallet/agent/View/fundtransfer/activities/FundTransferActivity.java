package com.ta.wallet.tawallet.agent.View.fundtransfer.activities;

import com.ta.wallet.tawallet.agent.View.Activities.NewFundTransferActivity;

/**
 * The fund transfer menu entry: the tabbed transfer screen of NewFundTransferActivity.
 */
public class FundTransferActivity extends NewFundTransferActivity {
}
