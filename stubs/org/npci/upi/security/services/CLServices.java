// Stand-in for the NPCI UPI common library (org.npci.upi.security.services.CLServices), a vendor
// SDK no registry serves. It binds to nothing and captures no PIN: getChallenge returns null and
// getCredential answers with an "error" result, so no UPI credential is ever produced.
package org.npci.upi.security.services;

import android.content.Context;
import android.os.Bundle;

public class CLServices {

    private CLServices() {
    }

    public static void initService(Context context, ServiceConnectionStatusNotifier notifier) {
        notifier.serviceConnected(new CLServices());
    }

    public String getChallenge(String type, String deviceId) {
        return null;
    }

    public void getCredential(String keyCode, String xmlPayload, String controls, String configuration, String salt,
                              String payInfo, String trust, String languagePref, CLRemoteResultReceiver remoteResultReceiver) {
        Bundle result = new Bundle();
        result.putString("error", "{\"errorCode\":\"L05\",\"errorText\":\"NPCI common library not available\"}");
        remoteResultReceiver.send(0, result);
    }
}
