package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.content.Intent;

import com.ta.wallet.tawallet.agent.View.Activities.AadhaarBasicRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.AgentAadhaarUpdate;
import com.ta.wallet.tawallet.agent.View.Activities.CaptureAgentUserBiometric;
import com.ta.wallet.tawallet.agent.View.Activities.DoPCashDisbursement;
import com.ta.wallet.tawallet.agent.View.Activities.DoPPullMoneyForFinancialTrans;
import com.ta.wallet.tawallet.agent.View.Activities.KYCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.MobileUpdateOTP;
import com.ta.wallet.tawallet.agent.View.Activities.NoInternetActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;
import com.ta.wallet.tawallet.agent.View.Activities.UpgradeWallet;
import com.ta.wallet.tawallet.agent.View.Activities.UpgradeWalletOTP;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;

/**
 * Replies of Controller.ServerRequest outside SplashScreen (the Aadhaar/AEPS/DoP requests, and the splash
 * screen's request that NoInternetActivity resends, whose reply goes back to the splash screen): the
 * KYC screen and the DoP pull-money screen get the reply's fields, the agent's Aadhaar mobile update its
 * outcome (0 success, 1 failure), the basic registration its OTP step (an e-KYC reply carries the resident's
 * Name), the Aadhaar-OTP wallet upgrade goes back to its upgrade screen, session-ending codes restart
 * the login, other screens show the Message (four-character code: success, else error).
 */
public class ResponseHandler {

    static final String SESSION_CODES = ",88809,88829,13003,15003,16004,16007,18004,18013,22009,22003,23005,23016,24003,25007,"
            + "26012,26020,28003,28009,29003,30004,38003,38010,46004,61008,67008,72007,46011,72003,73003,68003,14007,30011,"
            + "29012,88007,88009,68009,81006,82006,83006,84006,10015,";

    WalletDialogHelper helper = new WalletDialogHelper();

    public ResponseHandler(String json, Context context) throws Exception {
        JSONObject reply = new JSONObject(json);
        String code = reply.optString("Response_Code");
        String message = reply.optString("Message");
        if (context instanceof NoInternetActivity) {
            // A request the splash screen sent before the network failed: the splash screen goes on with its reply.
            Intent intent = new Intent(context, SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("response", json);
            context.startActivity(intent);
        } else if (SESSION_CODES.contains("," + code + ",")) {
            Intent intent = new Intent(context, LoginScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("invalidsession", "invalidsession");
            context.startActivity(intent);
        } else if (context instanceof KYCActivity && code.length() == 4) {
            ((KYCActivity) context).handleKycResponse(code, message, reply.optString("Name"), reply.optString("Dob"),
                    reply.optString("Mobile"), reply.optString("Email"), reply.optString("UUID"));
        } else if (context instanceof AgentAadhaarUpdate) {
            ((AgentAadhaarUpdate) context).onUpdateResult(code.length() == 4 ? 0 : 1);
        } else if (context instanceof MobileUpdateOTP && code.length() == 4) {
            // A resent OTP: the message only, the OTP page stays open for the new code.
            helper.showMessageDialog(context, helper.getLocalizedString("success", context), message);
        } else if (context instanceof CaptureAgentUserBiometric) {
            // The update's outcome goes back to the update form, which shows it ("$" accepted, "#" refused).
            Intent intent = new Intent(context, AgentAadhaarUpdate.class).putExtra("mobileupdate", (code.length() == 4 ? "$" : "#") + message);
            context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (context instanceof DoPCashDisbursement) {
            // The Aadhaar authentication: "authenticated" opens the disbursement step, a refusal shows in red.
            ((DoPCashDisbursement) context).showAuthStatus(message, code.length() == 4 ? 1 : 0);
        } else if (context instanceof AadhaarBasicRegistration && code.length() == 4 && !reply.has("Name")) {
            ((AadhaarBasicRegistration) context).showOtpView(0);
        } else if (context instanceof DoPPullMoneyForFinancialTrans) {
            ((DoPPullMoneyForFinancialTrans) context).returnResultToCaller(code, code.length() == 4 ? reply.optString("AckID") : message);
        } else if (context instanceof UpgradeWalletOTP && code.length() == 4) {
            // The wallet is upgraded: OK goes back to the upgrade screen, which shows its upgraded state.
            helper.showSuccessDialog(context, helper.getLocalizedString("success", context), message, UpgradeWallet.class, false);
        } else if (code.length() == 4) {
            helper.showSuccessDialog(context, helper.getLocalizedString("success", context), message, MainActivity.class, false);
        } else {
            helper.showErrorDialog(context, helper.getLocalizedString("oops", context), message);
        }
    }
}
