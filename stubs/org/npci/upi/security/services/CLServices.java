// Stand-in for the NPCI UPI common library (org.npci.upi.security.services.CLServices), a vendor SDK no registry
// serves; it does the library's PIN pad part. getChallenge gives a challenge naming the device. getCredential shows one small
// dialog (the library shows its own pad) with a field for each credential the controls ask for (UPI PIN, OTP, new
// PIN ...) and a submit button, and answers with "credBlocks" in the library's shape, {"MPIN":{"type":"PIN",
// "subType":"MPIN","data":{"code":"NPCI","ki":...,"encryptedBase64String":...}}}. The data carries what was typed
// and the app's trust string, Base64-encoded and not encrypted under NPCI's key as the library does, so that the UPI
// gateway stand-in (stubs/walletserver/UpiHandlers) can check both. Backing out answers as the library does on
// cancel: an "error" result with errorCode USER_ABORTED.
package org.npci.upi.security.services;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class CLServices {

    private final Context context;

    private CLServices(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void initService(Context context, ServiceConnectionStatusNotifier notifier) {
        notifier.serviceConnected(new CLServices(context));
    }

    /** The challenge names the device (the gateway stand-in reads it back when it issues the token). */
    public String getChallenge(String type, String deviceId) {
        return Base64.encodeToString((deviceId + "|" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public void getCredential(String keyCode, String xmlPayload, String controls, String configuration, String salt,
                              String payInfo, String trust, String languagePref, CLRemoteResultReceiver remoteResultReceiver) {
        try {
            JSONArray allowed = new JSONObject(controls).getJSONArray("CredAllowed");
            Context themed = new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            LinearLayout fields = new LinearLayout(themed);
            fields.setOrientation(LinearLayout.VERTICAL);
            List<EditText> inputs = new ArrayList<>();
            for (int i = 0; i < allowed.length(); i++) {
                JSONObject cred = allowed.getJSONObject(i);
                EditText input = new EditText(themed);
                input.setHint("OTP".equals(cred.optString("type")) ? "OTP" : "NMPIN".equals(cred.optString("subtype")) ? "New UPI PIN" : "ATMPIN".equals(cred.optString("subtype")) ? "ATM PIN" : "UPI PIN");
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                fields.addView(input);
                inputs.add(input);
            }
            new AlertDialog.Builder(themed)
                    .setTitle("Enter UPI PIN")
                    .setMessage(payInfoText(payInfo))
                    .setView(fields)
                    .setPositiveButton("Submit", (dialog, which) -> {
                        try {
                            JSONObject blocks = new JSONObject();
                            for (int i = 0; i < allowed.length(); i++) {
                                JSONObject cred = allowed.getJSONObject(i);
                                String typed = inputs.get(i).getText().toString() + "|" + (trust == null ? "" : trust.trim());
                                JSONObject data = new JSONObject().put("code", keyCode).put("ki", "20150822")
                                        .put("encryptedBase64String", Base64.encodeToString(typed.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
                                blocks.put(cred.getString("subtype"), new JSONObject().put("type", cred.getString("type"))
                                        .put("subType", cred.getString("subtype")).put("data", data));
                            }
                            Bundle result = new Bundle();
                            result.putString("credBlocks", blocks.toString());
                            remoteResultReceiver.send(1, result);
                        } catch (Exception e) {
                            error(remoteResultReceiver, "L05", e.toString());
                        }
                    })
                    .setOnCancelListener(dialog -> error(remoteResultReceiver, "USER_ABORTED", "User cancelled the request"))
                    .show();
        } catch (Exception e) {
            error(remoteResultReceiver, "L05", e.toString());
        }
    }

    /** The payee, amount and account lines the library shows above its pad. */
    private static String payInfoText(String payInfo) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray pairs = new JSONArray(payInfo);
            for (int i = 0; i < pairs.length(); i++) {
                JSONObject pair = pairs.getJSONObject(i);
                if (!pair.optString("value").isEmpty()) text.append(pair.optString("name")).append(": ").append(pair.optString("value")).append('\n');
            }
        } catch (Exception ignored) {
        }
        return text.toString().trim();
    }

    private static void error(CLRemoteResultReceiver receiver, String code, String text) {
        Bundle result = new Bundle();
        try {
            result.putString("error", new JSONObject().put("errorCode", code).put("errorText", text).toString());
        } catch (Exception e) {
            result.putString("error", code);
        }
        receiver.send(0, result);
    }
}
