/*
 * Supplies the platform's default HTTPS host-name verifier, adding no checks of its own.
 */
package com.calbedor.upi.transport;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class HostVerifierFactory {
    public static HostnameVerifier create() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
