/*
 * Builds and shows the confirmation popup for a bill payment. It reads the bill amount and account
 * from GlobalClass and adds the given charges and tax into a net payable amount. It renders a
 * summary table in a WebView and, from the buttons and check boxes, decides which payment path
 * follows. showConfirmation must run first, because it sets globals, context, activity and the
 * view fields used by refreshRewardPoints, applyRewardDeduction and the click handlers. Choices
 * are recorded in global state before handing off to the TPIN step, a help or terms screen, or an
 * insufficient-balance dialog.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.text.DecimalFormat;

public class ImpsConfirmDialog {

    /**
     * These reward figures are shared between refreshRewardPoints and applyRewardDeduction;
     * rewardWorth must be computed before a deduction uses it.
     */
    Double baseAmount = 0.0, walletBalance = 0.0, rewardPoints = 0.0, rewardWorth = 0.0, rewardAmountUsed = 0.0;
    Activity activity;
    /**
     * Always prints two decimals, e.g. 150.5 shows as 150.50.
     */
    DecimalFormat amountFormat = new DecimalFormat("0.00");
    TouchyWebView webView;
    CustomTextView rewardPointsText, titleText;
    CustomAppCompatButton confirmButton,cancelButton;
    AppCompatCheckBox customerAccCheckBox, useRewardsCheckBox;
    WalletDialogHelper strings = new WalletDialogHelper();
    GlobalClass globals;
    AlertDialog.Builder builder;
    Context context;


    public void refreshRewardPoints(Double basket) {
        // Any exception, such as a null global or view before showConfirmation has run, is
        // swallowed and leaves the views unchanged.
        try {
            // This field is reused for the reward point balance; the confirm handler reads the
            // wallet balance into a separate local.
            walletBalance = globals.getRewardPointBalance();
            // The reward option is considered only when the point balance is at least
            // 1,000,000,000. Below that, the pay type is reset to wallet and both reward views are
            // hidden.
            if (walletBalance >= 1000000000) {
                rewardPoints = globals.getRewardPointValue();
                // Worth is point value times balance; e.g. value 0.25 with 2,000,000,000 points
                // gives 500,000,000.00 in the label.
                rewardWorth = rewardPoints * walletBalance;
                rewardPointsText.setText(strings.getFormattedString("rewardPointWorth", context, String.format("%.2f", rewardWorth)));
                // The views are made visible only if the whole basket fits within the worth and
                // the biller is not TSE. They are not hidden in this branch, so any earlier
                // visibility remains.
                if (basket <= rewardWorth && !globals.getBillerType().equalsIgnoreCase("TSE")) {
                    useRewardsCheckBox.setVisibility(View.VISIBLE);
                    rewardPointsText.setVisibility(View.VISIBLE);
                }
            } else {
                globals.setPayType(strings.getLocalizedString("payTypeWallet", context));
                useRewardsCheckBox.setVisibility(View.GONE);
                rewardPointsText.setVisibility(View.GONE);
            }
        } catch (Exception ex) { /*ignored*/}
    }

    /**
     * The dialog argument picks the localized label for the account row: values 1 to 7 each map to
     * a key, and any other value leaves the label empty.
     */
    public void showConfirmation(final Context context, double transactionCharges, double serviceTax,int dialog) {
        globals = (GlobalClass) context.getApplicationContext();

        this.context = context;
        activity = (Activity) context;

        String serviceProviderName = "";
        String accountType = "";
        if (globals.getBillerType().equalsIgnoreCase("TSE")) {
            // For TSE, the amount and number come from the TSE globals and the provider name is
            // fixed. A non-numeric amount makes parseDouble throw out of this method before any
            // dialog is built.
            baseAmount = Double.parseDouble(globals.getTseBillAmount());
            accountType = globals.getTseServiceNumber();
            serviceProviderName =  "TSSPDCL";
        } else {
            baseAmount = Double.parseDouble(globals.getBillAmount());
            accountType = globals.getAccountPrefix() +  globals.getAccountNumber();
            serviceProviderName= globals.getServiceProviderName();
        }



        // E.g. bill 500 with charges 10 and tax 2 gives 512.0. That Double string is stored in
        // both globals and shown as 512.00.
        final Double netPayable = baseAmount + transactionCharges + serviceTax;
        globals.setNetPayableAmount("" + String.valueOf(netPayable));
        globals.setTotalAmount("" + netPayable);

        String ipayAccountType = "";


     if (dialog == 1) {
        ipayAccountType = strings.getLocalizedString("confSubId", context);
     }
       else if (dialog == 2) {
        ipayAccountType =  strings.getLocalizedString("confLandLine",context);
    }
     else  if(dialog == 3) {
           if (globals.getBillerType().equalsIgnoreCase("TSE")) {
               ipayAccountType = strings.getLocalizedString("confUniqueServiceNum",context);
           } else {
               ipayAccountType =   strings.getLocalizedString("confConsumerNum", context);
           }

        }
        else if (dialog == 4) {
         ipayAccountType = strings.getLocalizedString("confCan",context);
        }
        else if (dialog == 5) {
         ipayAccountType = strings.getLocalizedString("confDataCardNum",context);
        }
        else if (dialog == 6) {
         ipayAccountType = strings.getLocalizedString("confUserId",context);
         }
        else if (dialog == 7) {
             ipayAccountType = strings.getLocalizedString("confAdmId",context);
         }


        builder = new AlertDialog.Builder(context);
        View view = activity.getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null); //Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        builder.setCancelable(true);
        webView = view.findViewById(R.id.imps_charges_details);
        useRewardsCheckBox = view.findViewById(R.id.cbPayBillsUseRewards);
        rewardPointsText =  view.findViewById(R.id.tvPayBillsRewardPointsAmount);
        titleText = view.findViewById(R.id.title_text);
        customerAccCheckBox = view.findViewById(R.id.cbPayUsingCustomerAcc);
        cancelButton = view.findViewById(R.id.custom_popup_cancel_button);
        confirmButton = view.findViewById(R.id.custom_popup_confirm_button);

        titleText.setText(strings.getLocalizedString("confirmation", context));
        useRewardsCheckBox.setText(strings.getLocalizedString("use_reward_points", context));
        customerAccCheckBox.setText(strings.getLocalizedString("pay_using_customer_account", context));
        rewardPointsText.setText(strings.getLocalizedString("rewardPointWorth", context));
        cancelButton.setText(strings.getLocalizedString("dialog_cancel",context));
        confirmButton.setText(strings.getLocalizedString("send",context));
        // Caching is off and DOM storage disabled; the page content comes only from the string
        // passed to loadData.
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(false);
        // The customer-account option is shown only when the global flag is "1"; nothing here
        // hides it otherwise, so the layout's default applies.
        if (globals.getCustomerAccountEnabled().equalsIgnoreCase("1")) {
            customerAccCheckBox.setVisibility(View.VISIBLE);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Three tables: account and provider, then amount, charges and tax, then the net payable,
        // each amount as a rupee sign plus two decimals.
        String data = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + ipayAccountType + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + accountType + "</td>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + strings.getLocalizedString("confServiceProviderName",context) + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + serviceProviderName + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + strings.getLocalizedString("confAmount", context) + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + "\u20B9" + amountFormat.format(baseAmount) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + strings.getLocalizedString("confTransactionCharges",context) + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + "\u20B9" + amountFormat.format(transactionCharges) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + strings.getLocalizedString("confServiceTax",context) + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + "\u20B9" + amountFormat.format(serviceTax) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + strings.getLocalizedString("confNetPaybleAmount",context) + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + "\u20B9" + amountFormat.format(netPayable) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";

        // Clears any previously loaded page before the summary string is loaded.
        webView.loadUrl("about:blank");
        webView.loadData(data, "text/html; charset=UTF-8", null);
        // Reward visibility is checked against the net payable including charges and tax, not
        // against the base amount.
        refreshRewardPoints(netPayable);
        final AlertDialog alert = builder.create();
        // Replaces the send label set earlier, so the confirm button shows the localized pay text.
        confirmButton.setText(strings.getLocalizedString("pay", context));

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling resets the pay type to wallet, undoing any reward choice made with
                // the check box.
                globals.setPayType(strings.getLocalizedString("payTypeWallet", context));
                alert.dismiss();
            }
        });
        useRewardsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckRewardPoint(buttonView);

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The dialog is dismissed before any payment path runs.
                alert.dismiss();

                // TSE bills go straight to the terms screen, with no reward deduction or balance
                // check.
                if (globals.getBillerType().equalsIgnoreCase("TSE")) {
                    openTermsPage(v);
                } else {

                    Double walletBalance = globals.getWalletBalance();
                    // The reward amount is recorded for every non-TSE path, including the
                    // customer-account one.
                    applyRewardDeduction(netPayable);
                    // Customer account is checked first, then rewards, then wallet balance; a
                    // checked customer account wins even when rewards is also checked.
                    if (customerAccCheckBox.isChecked()) {
                        globals.setPaymentSource("Ipay_Payment");
                        // The TPIN step receives the base amount rather than the net payable. The
                        // final flag is true here and false in the wallet path below.
                        strings.checkTpinAndProceed(context, "Enter your 4 digit TPIN to proceed", 999, baseAmount, true, true);
                    } else if (useRewardsCheckBox.isChecked()) {
                        openRewardsHelp(v);

                    } else {
                        if (!(netPayable <= walletBalance)) {
                            // The shortage is rounded up to a whole rupee; e.g. net 512.0 against
                            // a balance of 500.25 gives ceil(11.75) = 12.
                            int shortageVal = (int) Math.ceil(netPayable - walletBalance);
                            String msg = strings.getLocalizedString("oops", context) + "\n" + strings.getLocalizedString("insufficientBalance", context);
                            strings.showInsufficientBalanceDialog(context, msg, globals.getTopUpOption(), shortageVal);
                        } else if (!customerAccCheckBox.isChecked()) {
                            strings.checkTpinAndProceed(context, "Enter your 4 digit TPIN to proceed", 999, baseAmount, true, false);
                        }
                    }
                }
            }
        });
        alert.show(); //showing dialog
    }

    /**
     * Hides the keyboard for the given view, then opens screen 8.
     */
    public void openRewardsHelp(View view) {
        ActivityNavigator navigator = new ActivityNavigator();
        strings.hideKeyboard(context, view);
        navigator.navigate(8, context);

    }

    /**
     * Hides the keyboard for the given view, then opens screen 43.
     */
    public void openTermsPage(View view) {
        ActivityNavigator navigator = new ActivityNavigator();
        strings.hideKeyboard(context, view);
        navigator.navigate(43, context);

    }


    /**
     * A reward amount is computed from rewardWorth and the payable converted to float only when
     * the reward box is both visible and checked. In every other case the global is set to an
     * empty string.
     */
    public void applyRewardDeduction(Double base) {
        if (useRewardsCheckBox.getVisibility() == View.VISIBLE) {
            if (useRewardsCheckBox.isChecked()) {
                rewardAmountUsed = strings.computeCharge(context, rewardWorth, Float.parseFloat(base + ""));
                globals.setRewardAmountUsed(rewardAmountUsed + "");
            } else {
                globals.setRewardAmountUsed("");
            }
        } else {
            globals.setRewardAmountUsed("");
        }
    }

    public void onCheckRewardPoint(View view) {
        boolean checked = ((AppCompatCheckBox) view).isChecked();
        // Only the reward check box id is handled; any other view leaves the pay type unchanged.
        switch (view.getId()) {
            case R.id.cbPayBillsUseRewards:
                if (checked) {
                    globals.setPayType(strings.getLocalizedString("payTypeReward", context));
                } else {
                    globals.setPayType(strings.getLocalizedString("payTypeWallet", context));
                }
                break;
        }
    }
}
