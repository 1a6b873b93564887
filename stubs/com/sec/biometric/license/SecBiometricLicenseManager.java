// Stand-in for the Samsung biometric licence manager (com.sec.biometric.license; no registry serves the SDK).
// No licence service exists on this host: every activation is answered with a failed status broadcast.
package com.sec.biometric.license;

import android.content.Context;
import android.content.Intent;

public class SecBiometricLicenseManager {
    private final Context context;

    private SecBiometricLicenseManager(Context context) {
        this.context = context;
    }

    public static SecBiometricLicenseManager getInstance(Context context) {
        return new SecBiometricLicenseManager(context);
    }

    public void activateLicense(String licenseKey, String packageName) {
        Intent status = new Intent("edm.intent.action.license.status");
        status.putExtra("edm.intent.extra.license.status", "fail");
        status.putExtra("edm.intent.extra.license.errorcode", -1);
        context.sendBroadcast(status);
    }
}
