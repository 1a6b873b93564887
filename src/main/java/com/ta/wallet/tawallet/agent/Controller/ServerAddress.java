package com.ta.wallet.tawallet.agent.Controller;

/**
 * The system property wallet.server (for example http://127.0.0.1:8080), when set, replaces the
 * scheme, host and port of every request class's URL; the path stays. Unset, the URL is kept.
 * The system property wallet.server.cert (Base64 of a PEM certificate), when set, replaces the
 * server certificate whose key wraps each request's AES key.
 */
public class ServerAddress {

    public static String resolve(String url) {
        String server = System.getProperty("wallet.server");
        if (server == null || server.trim().isEmpty() || url == null || !url.contains("://")) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server.trim().replaceAll("/+$", "") + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    public static String certificate(String embedded) {
        return System.getProperty("wallet.server.cert", embedded);
    }
}
