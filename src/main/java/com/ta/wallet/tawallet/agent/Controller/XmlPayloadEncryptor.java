/*
 * Encrypts a text payload with hybrid encryption and wraps the result in a small XML document.
 * buildEncryptedXml draws a fresh random 32-byte key, encrypts the payload with AES under it and
 * encrypts that key with RSA, using the public key read from an embedded X.509 certificate. It
 * puts both Base64 strings into a TA element alongside fixed Platform and Meta values. The helper
 * methods keep no state between calls; only xmlResult holds the last output.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlPayloadEncryptor {

    Context context;
    /**
     * Holds the XML from the last buildEncryptedXml call, or null if that call hit one of the
     * caught exceptions.
     */
    String xmlResult;

    public XmlPayloadEncryptor(Context context) {
        this.context = context;
    }

    public String buildEncryptedXml(String payload){
        try {
            // A new 32-byte key for each call, which makes the AES step below AES-256.
            byte[] symmetricKey = randomKey(32);

            byte[] encryptedPayload = encryptAes(symmetricKey,payload);

            // The symmetric key is encrypted under the certificate's public key, so only the
            // holder of the matching private key can recover it and decrypt Data. A
            // RuntimeException from loadPublicKey is not among the caught types and leaves this
            // method.
            byte[] encryptedKey =encryptRsa(symmetricKey, loadPublicKey("LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlEQkRDQ0FleWdBd0lCQWdJUWF2TFhjNjRyb3BwRFZvZ25Uemo1SFRBTkJna3Foa2lHOXcwQkFRVUZBREFyDQpNU2t3SndZRFZRUURFeUJVUVMweE1qTlFReTUwY21GdWMyRmpkR2x2Ym1GdVlXeDVjM1J6TG1OdmJUQWVGdzB4DQpOREF6TVRNeE1EUTRNakZhRncweE5UQXpNVE13TURBd01EQmFNQ3N4S1RBbkJnTlZCQU1USUZSQkxURXlNMUJEDQpMblJ5WVc1ellXTjBhVzl1WVc1aGJIbHpkSE11WTI5dE1JSUJJakFOQmdrcWhraUc5dzBCQVFFRkFBT0NBUThBDQpNSUlCQ2dLQ0FRRUEzOTd0MjdCSWdSakJkeitDTkMrbGF6KzVHRzkrSFA0Z2dTTzVjRHZHenV0L0Yyc0FwTXgzDQo3RzNjOWRIeXIyQVo3TUF5c0R1YlozbjZKZ2ViVDkzdmRmdEF5cEgvTjlUbjdNdUlMZnlHQ3VNQkp5ekNYRXlhDQpIREp1d0NWUUEyNldFQjM5ZWdCMWFwRUdHMzA1N0g3UGE2a3JwaEIvNXUrQzdGZzdPUEhrd21XZmdDNzY3L253DQpsbXhiYUIzMkxyZnhlbVdsS1ExUmFJY25oejhmeWdHelduWnNsZXNSZ09SNGRQTnBUVjJtV1VhUHhSVmRWSm82DQpSYXJzemVXWXd1YnY2dzNGVjZNdmhyUWVWTS9Sdmlja2VESC9ITUI3ZmNCZTFXV3pYT1psVFowZWtZblZ4dThvDQowTm1LL1c5cHY4eE1IRktaZ20rbnFYMGpBWFdvb3V6TitRSURBUUFCb3lRd0lqQUxCZ05WSFE4RUJBTUNCREF3DQpFd1lEVlIwbEJBd3dDZ1lJS3dZQkJRVUhBd0V3RFFZSktvWklodmNOQVFFRkJRQURnZ0VCQUNzNXhLVWRxdjk4DQpKeTFGOE5DTHVSMDlOK0Q0K3lYdXhWM1J4WUFBSUhZYWxxRlRiNmNlaTB0WDY2VFpsUGpoamtQTllmTWJ3alRODQpndnE1N2gyREJlZUpuR1ZIcEo3aG1tVXlsaEY3a00wSUdTVzFERWF1M2RsdDM5MzhRY0hyc0tJd0xhRUsrYW5MDQovcUhYS2hPaHRlcTBsd2JrZHZmNjlKSFZtWDBxZkVFRm9ialErU2J2eGFhdHpiOVh2Skt2SEtFWUgzdTdKMXR6DQoxb3BaT2pjSjdKQVJCcHo0MjI4c01JTEZlQ3JzN3lqZWQ3NFIxSy9zL0V3bUVpcHlvcnllbzZwdzBhWElXOVUvDQpYczl4cThYaHZJb1l3YXhXSjMxM3pOSmd3SmpyOWp3a0NVY3pwZlVxL212dzd5bU1LQ2VxL082bUFZemVCMWFkDQpxWjBYSldCQjNtdz0NCi0tLS0tRU5EIENFUlRJRklDQVRFLS0tLS0=",context));

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();

            // Produces TA with four children in this order: Data (AES ciphertext in Base64), S_KEY
            // (RSA-encrypted key in Base64), Platform with "2" and Meta with "1".
            Element root = doc.createElement("TA");
            doc.appendChild(root);

            Element data = doc.createElement("Data");
            data.appendChild(doc.createTextNode(Base64.toBase64String(encryptedPayload)));
            root.appendChild(data);

            Element encryptKey = doc.createElement("S_KEY");
            encryptKey.appendChild(doc.createTextNode(Base64.toBase64String(encryptedKey)));
            root.appendChild(encryptKey);

            Element platform = doc.createElement("Platform");
            platform.appendChild(doc.createTextNode("2"));
            root.appendChild(platform);

            Element meta = doc.createElement("Meta");
            meta.appendChild(doc.createTextNode("1"));
            root.appendChild(meta);

            // A default Transformer serializes the DOM, including its XML declaration, into the
            // byte buffer.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();

            ByteArrayOutputStream encryptedSymmetricKeyOutputStream = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(encryptedSymmetricKeyOutputStream);
            DOMSource source = new DOMSource(doc);
            transformer.transform(source, result);
            // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
            xmlResult = encryptedSymmetricKeyOutputStream.toString();

        }catch (IOException | GeneralSecurityException | ParserConfigurationException | TransformerException e){
            // Checked parser, transformer, I/O and security failures all end as a null result, so
            // callers must check for null.
            xmlResult = null;
        }
        return xmlResult;
    }

    public byte[] encryptAes(byte[] rowSymmetricKey, String payload){

        // Converts the payload with the platform default charset; the size query below uses the
        // same conversion.
        byte[] data = payload.getBytes();
        // The AES engine is wrapped in a padded buffered cipher with PKCS7 padding, so any payload
        // length is accepted.
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new AESEngine(), new PKCS7Padding());
        KeyParameter keyParam = new KeyParameter(rowSymmetricKey);
        cipher.init(true, keyParam);
        // Upper bound for the output. Example: a 20-byte payload pads to 32 bytes, and a 32-byte
        // payload gets a full extra block for 48 bytes.
        int minSize = cipher.getOutputSize(payload.getBytes().length);
        byte[] outBuf = new byte[minSize];
        // processBytes may keep part of the input buffered, so it returns only what it has written
        // so far; doFinal writes the rest plus the padding.
        int length1 = cipher.processBytes(data,0,data.length,outBuf,0);
        try {
            int length2 = cipher.doFinal(outBuf,length1);
            // length1 + length2 is the real ciphertext size, and the copy trims outBuf down to
            // exactly that.
            int actualLength = length1 + length2;
            byte[] result = new byte[actualLength];
            System.arraycopy(outBuf,0,result,0,result.length);
            return  result;
        } catch (DataLengthException | IllegalStateException | InvalidCipherTextException e) {
            // Any cipher failure returns null instead of ciphertext.
            return null;
        }
    }

    public byte[] randomKey(int length){
        byte[] result = new byte[length];
        // SecureRandom supplies cryptographically strong bytes, as key material requires.
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(result);
        return result;
    }

    public PublicKey loadPublicKey(String base64Cert, Context context) {
        // The string is replaced by whatever ServerAddress.certificate returns before it is
        // decoded.
        base64Cert = ServerAddress.certificate(base64Cert);
        // Security.addProvider does nothing when a provider with the same name is already
        // installed, so repeated calls are harmless.
        Security.addProvider(new BouncyCastleProvider());
        try {
            CertificateFactory cf = null;
            // From API 24 the BouncyCastle instance is passed directly; older releases look up the
            // provider registered under the name "BC".
            if (Build.VERSION.SDK_INT >= 24)
                cf = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
            else
                cf = CertificateFactory.getInstance("X.509", "BC");

            // The Base64 text decodes to certificate text that CertificateFactory parses as X.509.
            byte[] bytesDecoded = android.util.Base64.decode(base64Cert.getBytes(), android.util.Base64.DEFAULT);
            String certString = new String(bytesDecoded, StandardCharsets.UTF_8);

            InputStream certStream = new ByteArrayInputStream(certString.getBytes(StandardCharsets.UTF_8));
            X509Certificate cer = (X509Certificate) cf.generateCertificate(certStream);
            PublicKey publicKey = cer.getPublicKey();
            cer.getNotAfter();
            return publicKey;
        } catch (Exception e) {
            // Any failure in decoding or parsing is rethrown unchecked with the cause attached.
            throw new RuntimeException("Could not initialize encryption module", e);
        }
    }

    @SuppressLint("TrulyRandom")
    public byte[] encryptRsa(byte[] aesKey, PublicKey key) throws IOException, GeneralSecurityException {
        Security.addProvider(new BouncyCastleProvider());
        Cipher cipher=null;

        // Chooses the provider the same way as loadPublicKey: the BouncyCastle instance from API
        // 24, otherwise the provider registered as "BC".
        if (Build.VERSION.SDK_INT >= 24){
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", new BouncyCastleProvider());
        }
        else{
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
        }
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding adds random bytes, so encrypting the same key twice gives different
        // output; its length equals the RSA modulus size in bytes.
        return cipher.doFinal(aesKey);
    }
}
