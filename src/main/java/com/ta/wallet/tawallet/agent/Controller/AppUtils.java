package com.ta.wallet.tawallet.agent.Controller;

/** The same helper under the name the home screens, adapters and UPI screens use. */
public class AppUtils extends WalletDialogHelper {
}
