// Stand-in for the wallet server (the request classes' hosts): a loopback HTTP server that opens the app's
// encrypted request envelope with its own key pair, dispatches on the request type, and answers JSON computed
// from the request and an in-memory Wallet. start() points the app at it (system properties wallet.server and
// wallet.server.cert, read by Controller.ServerAddress); without them the code's own URLs and certificate stay.
// Its port also answers HTTPS (with the key and certificate of wallet.server.cert), as the web sites the app's
// web views check for an https page on their own host and port do (Form 60).
package walletserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WalletServer {

    /** Answers one request type. */
    public interface Handler {
        JSONObject handle(WalletRequest request, Wallet wallet) throws Exception;
    }

    static final String CERTIFICATE = "LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tCk1JSURLVENDQWhHZ0F3SUJBZ0lVVHMxY1pWVXpQM1lST3ZqcFRtQ2NuV3FpVng4d0RRWUpLb1pJaHZjTkFRRUwKQlFBd0l6RWhNQjhHQTFVRUF3d1lkMkZzYkdWMExYTjBZVzVrYVc0dWJHOWpZV3hvYjNOME1DQVhEVEkyTVRJeApOREl3TURBeU1sb1lEekl4TWpZeE1USXdNakF3TURJeVdqQWpNU0V3SHdZRFZRUUREQmgzWVd4c1pYUXRjM1JoCmJtUnBiaTVzYjJOaGJHaHZjM1F3Z2dFaU1BMEdDU3FHU0liM0RRRUJBUVVBQTRJQkR3QXdnZ0VLQW9JQkFRREIKSDVrcXZ2TUg4cE5MZ1BwSE44dytoV1NiT0E1Y3BKdkNQcVpMd2d1WlJ3WklyOVROWkdnRmJ3Z0tFVjVjSlJPdApmMzdkUUpoSUVSK01CVnVlWko0ajQrT28xck5MK2Q5dzhOSmE5TXJTQTVWVjhVWU1ndDdTalArYnVJRnRHTFh3CkNqb084ZkpwTmtlVS9XdlpGQjc1bFY0ZTF1d0JibHNJL1ZBQW02TG5kSHNOSEZpeWpFMmUrN3cwd1JpRjhvdDMKTlRwS0hkYnBBQ0tFTTI0OHNiV3NTUTBBOWtzdXpzcFNEbDI4VzRhR3l0Y0lyOEh4dXlBT1ZVZUx2TW5JaU42bwpHQ3BBalZ6TWpIYUFiSk0zbWJHYnFrZlRXN3ZKZzBZWENWYjBQclp0K0svWlIycHpPRVI1Y0dLK3lJSFZoQkpqCnh5UFJWRXBqUmRDZ1FmRWMrdkpGQWdNQkFBR2pVekJSTUIwR0ExVWREZ1FXQkJUM1RoMWczYVFmYUhMYkhsU3gKYzIvcm1aZm9DakFmQmdOVkhTTUVHREFXZ0JUM1RoMWczYVFmYUhMYkhsU3hjMi9ybVpmb0NqQVBCZ05WSFJNQgpBZjhFQlRBREFRSC9NQTBHQ1NxR1NJYjNEUUVCQ3dVQUE0SUJBUUNCSmxLbTdRYnNEZ2RKMFF1NEZmVnEvU0d3CmsybXQ0QjcyVXJkeTgwaHlhUmpEazdUb0doRmZWNEZrVGNxNEhuVlFlZloyTHRmaityOVNQZ2xxTFVXWGFGU1MKc24ycy9DU3JsSW53My9SZVJ3MnBiczJOakdoK2t0TDJjL052Q3ZhcG1iK0FZb2pOdjZzMCs1MWV1SHFlV1oxaQp5TGU2SHp4U0pDcXRIS1l5RVQreXFEUXl5NTdybk1xQ1pkYkVQZlNUeWdmMUw3TWFNR3AzbzM1TXY4S1kwMHRHCmpuYmIvYjRrNHNPejJGNzhPMUtzOVZDbktQdnlDeDdzaEh4Sk9TcllkTUZpcFJTay9BVXZKYWN1Nk5razEzN28KTWZkUFl1NWpUek0wSGhONmFaUVZCV1Voc1lhdGEwS2lwNHhIbXpZZU5xa1p0NUlQZmNGTHh6aHhzNU5MCi0tLS0tRU5EIENFUlRJRklDQVRFLS0tLS0K";
    static final String PRIVATE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDBH5kqvvMH8pNLgPpHN8w+hWSbOA5cpJvCPqZLwguZRwZIr9TNZGgFbwgKEV5cJROtf37dQJhIER+MBVueZJ4j4+Oo1rNL+d9w8NJa9MrSA5VV8UYMgt7SjP+buIFtGLXwCjoO8fJpNkeU/WvZFB75lV4e1uwBblsI/VAAm6LndHsNHFiyjE2e+7w0wRiF8ot3NTpKHdbpACKEM248sbWsSQ0A9ksuzspSDl28W4aGytcIr8HxuyAOVUeLvMnIiN6oGCpAjVzMjHaAbJM3mbGbqkfTW7vJg0YXCVb0PrZt+K/ZR2pzOER5cGK+yIHVhBJjxyPRVEpjRdCgQfEc+vJFAgMBAAECggEADjWa+XAvRYhtmgKVZ6QNXRRHgLwxIlPiOfqOFcjjPZXiOnrld29J0AyJVOROQw1fU0asOO9FxRetcIn8Yb0ZfZ6I46VYb+CkthSiBZs5SRaGaFpmQwlmB6vkKrr6muJUkKLP/sWChoc94RJ8Wu6GEOsSj8ZUew55mEG7HzBUXh8tCcavjKsY8wgmzfqwAiN1fRD7qmMPqH21iI/7Od2rUYUaOnvI/90NA+FDqJvSWm9zmhFG0brAOlVA4+KtQCeVSOgtRF/7SjLmG8MRhPh1/ghifDgaUvp5rJaAcCj4lDzv8o3jIR85ZGGMsqGyLWn+JgVD1jfNfenNfZBv83j/CQKBgQD0GCc6Gy9O+jaaDcXSEwOtkmfTKBoTJXCzxJAffiQ73bmT4YR7RopFduu80L/X1gc+sHHWN0sZzUDrYpnvwPLbxgn7XyFRXlDE2dAjUbzemEHW5uWadKCw3Bcw/5eTqTNsnP2a5+Hb5NrN+sOMUkpIWuU+2hx4kOji078qHUO8+wKBgQDKiwEnVRKVMzSGYRbGxtfzof12qykjPlaE0dIJvEZ8FGeQFGaw0LFpuw3XgOzAujlz81MA6S37lCPMHsDkta1LYMG5aopS4VKBn1QPfACOSeQ4MQXDTgwQjhNUAK691Vw9ooxnAnPmNlpGgFye6r4BrBy5xyM8cQiMJZmGjWppvwKBgHRIkV9wFfCE6MApMYVrg4QLzCRe5VUbr/4j9Rjbqf1PGpplhAyKRVLkXVd9BveWwarOudx4SPHIw1WfioAaJlgmlxjGcAPob4fnz+0Tgmt0k2ECbH1RdD/tCatRB+/TWmkyvOov73wnIUmhXckaZsLjcnSnyYpyVk/A2kAA4wVDAoGBAMHqDcOzfmQcLyiM4bqT+4NFTx8DRhJ5B2qIW/h4Kl93RaO69IpKc+EPdnQh+gmXAZSSnKBdn2mi7hbqRrFxgyWM0EyNxTsOgOibO2bLyNhxxC9MOAFBwulCrRyavrH/CR31d0jUH1SEKzAeiw6XHi0JtELldkXSzmUnRnJ9CCmPAoGBAJzLjDPzPDjl7lykYHiskLp+vKfe2JdZ1gUnRIdb8P9vSS3xXFb8gr0CbihZi3hfwGcMg37djAGBdEgcHz3jckRKzoErz353vEJ1NbhOEGTYu3q/uQaGfpi24cxeC1MiB1A52tUOILGFvXa1tjnbcanWA/XKUFyNmhPam130nZR7";

    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    static {
        CoreHandlers.register(HANDLERS);
        ScreensHandlers.register(HANDLERS);
        MoneyHandlers.register(HANDLERS);
        BillsHandlers.register(HANDLERS);
        TravelHandlers.register(HANDLERS);
        DevicesHandlers.register(HANDLERS);
        UpiHandlers.register(HANDLERS);
    }

    public final Wallet wallet = new Wallet();
    /** Every request this server opened, in order: tests read what the app sent. */
    public final List<WalletRequest> received = new ArrayList<>();
    /** The UPI gateway stand-in, under /v1/ on the same port. */
    public final UpiHandlers.Gateway upi = new UpiHandlers.Gateway(this);
    private final HttpServer http;
    /** The same contexts over TLS, with the key and certificate of wallet.server.cert. */
    private final com.sun.net.httpserver.HttpsServer https;
    private final PrivateKey key;
    /** The port the app is pointed at: a connection that opens with a TLS handshake goes on to the HTTPS server, any other to the HTTP one. */
    private final java.net.ServerSocket front;

    private WalletServer() throws Exception {
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.createContext("/v1/", upi);
        http.start();
        java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("standin", key, "standin".toCharArray(), new java.security.cert.Certificate[]{java.security.cert.CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(CERTIFICATE)))});
        javax.net.ssl.KeyManagerFactory keys = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "standin".toCharArray());
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        https = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
        https.createContext("/", this::serve);
        https.createContext("/v1/", upi);
        https.start();
        front = new java.net.ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!front.isClosed()) {
                java.net.Socket client = front.accept();
                daemon(() -> relay(client));
            }
        });
    }

    interface Job {
        void run() throws Exception;
    }

    static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception e) {
                // a closed connection or server ends its thread
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Passes one connection of the front port on, by its first byte (a TLS handshake record is 0x16), and its answers back. */
    private void relay(java.net.Socket client) throws Exception {
        try (java.net.Socket c = client) {
            int first = c.getInputStream().read();
            if (first < 0) return;
            try (java.net.Socket server = new java.net.Socket(InetAddress.getLoopbackAddress(), (first == 0x16 ? https : http).getAddress().getPort())) {
                server.getOutputStream().write(first);
                daemon(() -> {
                    try {
                        c.getInputStream().transferTo(server.getOutputStream());
                    } finally {
                        server.shutdownOutput();
                    }
                });
                server.getInputStream().transferTo(c.getOutputStream());
            }
        }
    }

    /** Starts a server on a free loopback port and points the app's request classes at it. */
    public static WalletServer start() throws Exception {
        WalletServer server = new WalletServer();
        System.setProperty("wallet.server", server.url());
        System.setProperty("wallet.server.cert", CERTIFICATE);
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + front.getLocalPort();
    }

    public void stop() {
        System.clearProperty("wallet.server");
        System.clearProperty("wallet.server.cert");
        try {
            front.close();
        } catch (java.io.IOException e) {
            // already closed
        }
        http.stop(0);
        https.stop(0);
    }

    public WalletRequest last(String type) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).type.equals(type)) return received.get(i);
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) {
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject reply;
            try {
                WalletRequest request = exchange.getRequestMethod().equals("GET") ? WalletRequest.page(exchange.getRequestURI()) : WalletRequest.open(body, key);
                synchronized (received) {
                    received.add(request);
                }
                Handler handler = HANDLERS.get(request.type);
                synchronized (wallet) {
                    reply = handler == null ? Wallet.reply("99999", "Request type " + request.type + " is not served") : handler.handle(request, wallet);
                }
            } catch (Exception e) {
                reply = Wallet.reply("99998", "Request could not be read: " + e);
            }
            byte[] out = reply.optString("Page", Wallet.encode(reply)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", (reply.has("Page") ? "text/html" : "text/plain") + "; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
