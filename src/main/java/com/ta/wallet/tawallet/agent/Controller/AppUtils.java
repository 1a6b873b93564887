package com.ta.wallet.tawallet.agent.Controller;

public class AppUtils extends WalletDialogHelper {
}
