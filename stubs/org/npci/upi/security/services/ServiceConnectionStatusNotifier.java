// Stand-in for the NPCI UPI common library's connection callback (vendor SDK, not served).
package org.npci.upi.security.services;

public interface ServiceConnectionStatusNotifier {
    void serviceConnected(CLServices services);

    void serviceDisconnected();
}
