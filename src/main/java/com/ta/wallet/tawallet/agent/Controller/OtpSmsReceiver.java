/*
 * Reads incoming SMS broadcasts and looks for a one-time password in messages from a fixed set of
 * sender tags. For each such message it strips every non-digit and, when exactly six digits
 * remain, hands them to the matching OTP screen. The screen is chosen by the Context that Android
 * passes to onReceive. Exceptions are caught at both the message and the broadcast level, so a
 * malformed broadcast yields no OTP and does not crash the app.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.ta.wallet.tawallet.agent.View.Activities.ForgotPassOtp;
import com.ta.wallet.tawallet.agent.View.Activities.MobileOTP;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCOTPPass;
import com.ta.wallet.tawallet.agent.View.Activities.TPINForgot;

public class OtpSmsReceiver extends BroadcastReceiver {

    Context context;

    public OtpSmsReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();

        if (bundle != null) {
            try {

                // "pdus" holds one raw byte array per message part; if the key is absent the array
                // is null, and the loop's exception lands in the outer catch.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");

                for (Object pdus : pdusObj) {

                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdus);
                    String senderAddress = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();

                    try {
                        // Stop at the first message that does not come from a known sender.
                        if (!senderAddress.contains("TWALET")
                                && !senderAddress.contains("TAWLET")
                                && !senderAddress.contains("TAGITI")) {
                            return;
                        }

                        // All digits in the body count, not only the code: "OTP 123456" gives
                        // "123456", but "OTP 123456 valid 10 min" gives "12345610", whose eight
                        // digits are ignored.
                        String numberOnly = message.replaceAll("\\D", "");

                        if (numberOnly.length() == 6) {

                            // The branch is picked by the runtime type of onReceive's context; a
                            // context of any other type leaves the digits unused.
                            if (context instanceof MobileOTP) {
                                MobileOTP otpActivity = new MobileOTP();
                                otpActivity.setOtpText(numberOnly);
                            } else if (context instanceof TPINForgot) {
                                // This screen and ForgotPassOtp receive the code through the
                                // context itself, cast to its screen type.
                                TPINForgot otpActivity = (TPINForgot) context;
                                otpActivity.fillOtpField(numberOnly);
                            } else if (context instanceof ForgotPassOtp) {
                                ForgotPassOtp otpActivity = (ForgotPassOtp) context;
                                otpActivity.setOtpText(numberOnly);
                            } else if (context instanceof NCMCOTPPass) {
                                NCMCOTPPass otpActivity = new NCMCOTPPass();
                                otpActivity.fillOtpFromText(numberOnly);
                            }
                        }
                    } catch (Exception e) {
                        e.toString();
                    }

                } // end for loop

            } catch (Exception e) {
            }

        }

    }

}
