/*
 * Runs a PayU custom browser checkout and sends the result back to the screen that started it. It
 * reads a PayuConfig from the intent extras and picks the post URL from its environment. It pulls
 * the merchant key, transaction id and gateway out of the post data string, and builds a
 * CustomBrowserConfig from them. It then hands that config and an anonymous callback to
 * CustomBrowser. The callback's success and failure handlers look at GlobalClass's current
 * activity name to decide whether to restart MainActivity, NCMCHomeActivity or neither. Both back
 * and the home button ask for confirmation before abandoning the payment.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.payu.custombrowser.Bank;
import com.payu.custombrowser.CustomBrowser;
import com.payu.custombrowser.PayUCustomBrowserCallback;
import com.payu.custombrowser.PayUWebChromeClient;
import com.payu.custombrowser.bean.CustomBrowserConfig;
import com.payu.india.Model.PayuConfig;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCHomeActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;

public class PaymentsActivity extends FragmentActivity {
    private PayuConfig payuConfig;
    private final String charset = "UTF-8";
    /**
     * Set to true only when the post data carries pg=NB; it is then passed to
     * setViewPortWideEnable.
     */
    private boolean viewPortWide = false;
    private String merchantKey;
    private String payUrl;
    /**
     * Stays null if the post data has no txnid pair, and CustomBrowserConfig is then built with a
     * null id.
     */
    private String txnId = null;
    WalletDialogHelper helper = new WalletDialogHelper();
    GlobalClass globalClass;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object is cast to GlobalClass so the callback can later read the current
        // activity name from it.
        globalClass = (GlobalClass) getApplicationContext();

        // Setup runs only on first creation; when the activity is recreated with saved state,
        // nothing is read and the browser is not launched again.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();

            //Retrieves the PayuConfig object which contains the post data and the environment
            if (extras != null) {
                payuConfig = extras.getParcelable("payuConfig");
            }
            if (payuConfig != null) {
                // Environment 0 posts to the production url, any other value to the test url.
                payUrl = payuConfig.getEnvironment() == 0 ? "https://secure.payu.in/_payment" : "https://test.payu.in/_payment";


                // Reads the merchant key, the payment gateway and the transaction id from the post data.

                String[] storedCardDetails = null;
                if (payuConfig.getData() != null) {
                    // The post data is treated as an ampersand-joined list of name=value pairs.
                    // For example, "key=K1&txnid=T9&pg=NB" gives merchantKey K1 and txnId T9, and
                    // sets viewPortWide to true.
                    storedCardDetails = payuConfig.getData().split("&");
                }
                if (storedCardDetails != null) {
                    for (String details : storedCardDetails) {
                        // Splitting on every "=" keeps only the text before a second "=", so
                        // pair[1] of "a=b=c" is "b". Pairs with no value are skipped, and a
                        // repeated name keeps its last value.
                        String[] pair = details.split("=");
                        if (pair.length >= 2) {
                            switch (pair[0]) {
                                case "key":
                                    merchantKey = pair[1];
                                    break;
                                case "pg":
                                    // The match is exact and case-sensitive, so "nb" leaves the
                                    // viewport narrow.
                                    if (pair[1].contentEquals("NB"))
                                        viewPortWide = true;
                                    break;
                                case "txnid":
                                    txnId = pair[1];
                                    break;
                            }
                        }
                    }
                }
                /**
                 * Callback which receives the transaction result from the custom browser.
                 */
                PayUCustomBrowserCallback payUCustomBrowserCallback = new PayUCustomBrowserCallback() {

                    // Both fields live on the callback instance and are overwritten by each
                    // success or failure before they are put into the intent.
                    String txnResponse = "";
                    int statusCode;

                    @Override
                    public void onPaymentTerminate() {
                        finish();
                    }

                    @Override
                    public void onPaymentSuccess(String response, String url) {
                        ActivityNavigator activityNavigator = new ActivityNavigator();
                        // The caller is found by substring match on the stored activity name, and
                        // the MainActivity/LoadMoney test runs first, so it wins over the NCMC
                        // test.
                        if (globalClass.getCurrentActivityName().contains("MainActiv") || globalClass.getCurrentActivityName().contains("LoadMoney")) {
                            txnResponse = helper.getLocalizedString("loadMoneyTrnxSuccess", PaymentsActivity.this);
                            statusCode = 1;
                            activityNavigator.navigate(12, PaymentsActivity.this);
                            // The status text and the code 1 travel as extras so the target screen
                            // can show the outcome.
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // CLEAR_TOP brings back the existing MainActivity instance and removes
                            // the activities above it, instead of stacking a new copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("PayUTransStatusText", txnResponse);
                            intent.putExtra("PayUTransStatus", statusCode);
                            startActivity(intent);
                        } else if (globalClass.getCurrentActivityName().contains("NCMCAddMoneyActivity")) {
                            txnResponse = helper.getLocalizedString("loadMoneyTrnxSuccess", PaymentsActivity.this);
                            statusCode = 1;
                            activityNavigator.navigate(12, PaymentsActivity.this);
                            Intent intent = new Intent(getApplicationContext(), NCMCHomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("PayUTransStatusText", txnResponse);
                            intent.putExtra("PayUTransStatus", statusCode);
                            startActivity(intent);
                        } else {
                            activityNavigator.navigate(12, PaymentsActivity.this);
                        }
                    }

                    @Override
                    public void onPaymentFailure(String response, String merchantResponse) {
                        // errStr stays empty if the response is not JSON or has no Error_Message,
                        // because the exception is swallowed. In that case the text carries no
                        // Reason suffix.
                        String errStr = "";
                        try {
                            /**
                             * Read the error message from the server response
                             */
                            JSONObject jsonObject = new JSONObject(response);
                            errStr = jsonObject.getString("Error_Message");
                        } catch (Exception ex) {
                        }
                        ActivityNavigator activityNavigator = new ActivityNavigator();
                        // A caller that matches none of the branches only gets the navigate call.
                        if (globalClass.getCurrentActivityName().contains("MainActiv") || globalClass.getCurrentActivityName().contains("LoadMoney")) {
                            txnResponse = helper.getLocalizedString("loadMoneyTrnxDeclined", PaymentsActivity.this);
                            statusCode = 0;
                            activityNavigator.navigate(12, PaymentsActivity.this);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (errStr != null && !errStr.isEmpty()) {
                                // With Error_Message "X", the text becomes the localized declined
                                // string, a newline, then "Reason : X".
                                intent.putExtra("PayUTransStatusText", txnResponse + "\nReason : " + errStr);
                            } else {
                                intent.putExtra("PayUTransStatusText", txnResponse);
                            }
                            // 0 marks a declined payment, against 1 for success.
                            intent.putExtra("PayUTransStatus", statusCode);
                            startActivity(intent);
                        } else if (globalClass.getCurrentActivityName().contains("NCMCAddMoneyActivity")) {
                            txnResponse = helper.getLocalizedString("loadMoneyTrnxDeclined", PaymentsActivity.this);
                            statusCode = 0;
                            activityNavigator.navigate(12, PaymentsActivity.this);
                            Intent intent = new Intent(getApplicationContext(), NCMCHomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (errStr != null && !errStr.isEmpty()) {
                                intent.putExtra("PayUTransStatusText", txnResponse + "\nReason : " + errStr);
                            } else {
                                intent.putExtra("PayUTransStatusText", txnResponse);
                            }
                            intent.putExtra("PayUTransStatus", statusCode);
                            startActivity(intent);
                        } else {
                            activityNavigator.navigate(12, PaymentsActivity.this);
                        }
                    }

                    @Override
                    public void onCBErrorReceived(int code, String errormsg) {

                    }

                    @Override
                    public void onBackApprove() {
                        // Runs after the user confirms leaving the browser, and closes this
                        // activity.
                        finish();
                    }

                    @Override
                    public void onBackButton(AlertDialog.Builder builder) {
                        super.onBackButton(builder);
                    }

                    @Override
                    public void onBackDismiss() {
                        super.onBackDismiss();
                    }

                    @Override
                    public void setCBProperties(WebView webView, Bank webviewClient) {
                        // Wraps the browser's Bank client in a PayUWebChromeClient so the custom
                        // browser keeps handling the page's chrome events.
                        webView.setWebChromeClient(new PayUWebChromeClient(webviewClient));
                    }

                };

                // Built from whatever the parsing loop found; either value may be null.
                CustomBrowserConfig customBrowserConfig = new CustomBrowserConfig(merchantKey, txnId);
                customBrowserConfig.setViewPortWideEnable(viewPortWide);
                customBrowserConfig.setAutoApprove(false);
                customBrowserConfig.setAutoSelectOTP(false);
                customBrowserConfig.setDisableBackButtonDialog(false);
                customBrowserConfig.setMerchantSMSPermission(false);
                customBrowserConfig.setEnableSurePay(3);
                customBrowserConfig.setMerchantCheckoutActivityPath("com.payu.testapp.MerchantCheckoutActivity");
                customBrowserConfig.setPostURL(payUrl);
                if (payuConfig != null) {
                    customBrowserConfig.setPayuPostData(payuConfig.getData());
                }
                // Opens the custom browser with the config and the callback.
                new CustomBrowser().addCustomBrowser(this, customBrowserConfig, payUCustomBrowserCallback);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Uses the same localized prompt and request code as onBackPressed, so both ways
                // out are confirmed in the same way.
                helper.showConfirmActionDialog(this, helper.getLocalizedString("abortTransaction", this), 8892);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity directly; any exit depends on the
        // confirmation dialog.
        helper.showConfirmActionDialog(this, helper.getLocalizedString("abortTransaction", this), 8892);
    }

}
