/*
 * Builds the XML requests for Aadhaar authentication, e-KYC, mobile update and OTP flows, stores
 * each finished request on the GlobalClass application object and then passes it to a new
 * ServerRequest. The fingerprint and OTP entry points first serialize a Pid document.
 * sendEncryptedAuthRequest then encrypts that PID with a fresh 32-byte AES session key, encrypts a
 * SHA-256 digest of it with the same key, RSA-encrypts the session key with the public key of an
 * embedded certificate, and puts Base64 of all three into a template chosen by service id.
 * sendKycAuthRequest and buildBase64AuthXml take those three values already encoded, and
 * buildEncryptedPidBase64 returns an Auth document as Base64 instead of passing it on. The OTP
 * requests are built as DOM documents and pass through XmlPayloadEncryptor first. The app,
 * walletUsages, encryptedRequest and xmlSigner fields are overwritten by calls and shared between
 * methods, so their values depend on which call ran last.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Base64;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarBasicRegistration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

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
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AadhaarRequestHelper {

    /**
     * Encrypted OTP request text, assigned by sendOtpRequest and sendSecondaryOtpRequest just
     * before their hand-off. If building throws before the assignment, the hand-off still reads
     * this field, so it uses the value left by an earlier call, or null on a fresh instance.
     */
    String encryptedRequest;
    String fixedNumber = "911428500009080";
    String fixedCode = "990099";
    /**
     * Created once per helper and shared by every request builder. It supplies order ids through
     * generateTransactionId and the Skey ci attribute value through loadCertificateExpiry.
     */
    WalletDialogHelper deviceInfo = new WalletDialogHelper();
    /**
     * Replaced with a new XmlPayloadEncryptor, bound to the caller's context, on each OTP request.
     */
    XmlPayloadEncryptor xmlSigner;
    /**
     * Reassigned from context.getApplicationContext() at the start of each request method. It
     * supplies machine, mobile, session, date and transaction values, and it receives the order
     * id, the request XML and the PID timestamp.
     */
    GlobalClass app;
    /**
     * Reloaded from the walletusages.properties asset on each call and read for publicIP, udc,
     * dsc, rc and ver. If the asset cannot be opened, the IOException is swallowed and the field
     * keeps the Properties from an earlier call, or null on a fresh instance. If load itself
     * fails, the field is left as a new, empty Properties.
     */
    Properties walletUsages;

    /**
     * Encrypt data with AES algorithm and return resulting ciphertext
     *
     * @param key Secret key used for AES Encryption
     * @param data Data to be encrypted
     * @return Encrypted ciphertext, or null if encryption fails
     */
    public byte[] aesEncrypt(byte[] key, String data) {
        // Encodes the string with the platform default charset. sendEncryptedAuthRequest hashes
        // xmlBody.getBytes() the same way, so the ciphertext and the digest cover identical bytes.
        byte[] keyBytes = data.getBytes();
        // Runs AES with PKCS7 padding and no chaining mode around the engine, so each 16-byte
        // block is encrypted on its own. The key length selects the AES variant, so the 32-byte
        // keys from generateRandomBytes(32) give AES-256.
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                new AESEngine(), new PKCS7Padding());
        cipher.init(true, new KeyParameter(key));
        // getOutputSize includes the padding. PKCS7 always adds 1 to 16 bytes, so 100 input bytes
        // need 112, and exactly 96 input bytes also need 112 because a full padding block is
        // appended.
        byte[] scratchBuffer = new byte[cipher.getOutputSize(keyBytes.length)];
        // processBytes writes only the complete blocks it can release. The held-back tail is
        // written, with its padding, by doFinal at the next offset.
        int processed = cipher.processBytes(keyBytes, 0, keyBytes.length,
                scratchBuffer, 0);
        try {
            // The real output length is the count from processBytes plus the count from doFinal.
            int outputLength = processed
                    + cipher.doFinal(scratchBuffer, processed);
            byte[] result = new byte[outputLength];
            // Copies into an array of exactly the written length, so no unused trailing bytes from
            // the scratch buffer are returned.
            System.arraycopy(scratchBuffer, 0, result, 0, result.length);
            return result;
        } catch (DataLengthException | IllegalStateException
                | InvalidCipherTextException e) {
            // Cipher failures are reported as a null return rather than an exception, so callers
            // must allow for null.
            return null;
        }
    }

    /**
     * Use fingerprint device data to create a PID XML packet and send it
     * as an encrypted auth request
     *
     * @param biometricData The biometric data
     * @param context Application context
     * @param uid Aadhaar number
     * @param lov Location value
     * @param type Request type
     */
    public void buildFingerprintPid(String biometricData, Context context, String uid,
                                    String spareOne, String spareTwo, String lov,
                                    String type) {
        // The same timestamp goes into the Pid ts attribute and is passed to
        // sendEncryptedAuthRequest. There the OTP e-KYC templates copy it into KycReqInfo ts, so
        // both carry identical values.
        String timestamp = currentTimestamp();
        String pidXml = "";
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory
                    .newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            // Builds <Pid ts ver="1.0"><Bios><Bio type="FMR"
            // posh="UNKNOWN">data</Bio></Bios></Pid>. Because the biometric data is added as a DOM
            // text node, the serializer escapes it and no escapeXml call is needed.
            Element rootNode = document.createElement("Pid");
            document.appendChild(rootNode);
            rootNode.setAttribute("ts", timestamp);
            rootNode.setAttribute("ver", "1.0");
            Element biosNode = document.createElement("Bios");
            rootNode.appendChild(biosNode);
            Element bioNode = document.createElement("Bio");
            Attr typeAttribute = document.createAttribute("type");
            typeAttribute.setValue("FMR");
            bioNode.setAttributeNode(typeAttribute);
            Attr poshAttribute = document.createAttribute("posh");
            poshAttribute.setValue("UNKNOWN");
            bioNode.setAttributeNode(poshAttribute);
            bioNode.appendChild(document.createTextNode(biometricData));
            biosNode.appendChild(bioNode);
            // The identity transform serializes the DOM into the byte stream. toString decodes
            // those bytes with the platform default charset.
            Transformer transformer = TransformerFactory.newInstance()
                    .newTransformer();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(outputStream);
            DOMSource source = new DOMSource(document);
            transformer.transform(source, result);
            pidXml = outputStream.toString();

        } catch (ParserConfigurationException | TransformerException e) {

        }
        // Runs even if the DOM build or the transform failed. In that case the empty pidXml string
        // is encrypted and embedded.
        sendEncryptedAuthRequest(pidXml, context, uid, spareOne, spareTwo, lov, timestamp, type);

    }

    /**
     * Use an OTP to create a PID XML packet and send it as an encrypted
     * auth request
     *
     * @param otpToken The OTP entered by the user
     * @param context Application context
     * @param uid Aadhaar number
     * @param lov Location value
     * @param type Request type
     */
    public void buildOtpPid(String otpToken, Context context, String uid,
                            String spareOne, String spareTwo, String lov, String type) {
        String timestamp = currentTimestamp();
        String pidXml = "";

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory
                    .newDocumentBuilder();

            Document document = documentBuilder.newDocument();

            Element rootNode = document.createElement("Pid");
            document.appendChild(rootNode);
            rootNode.setAttribute("ts", timestamp);
            rootNode.setAttribute("ver", "1.0");

            // The OTP travels only as the otp attribute of an empty Pv element under Pid. There is
            // no Bios section in this packet.
            Element pvNode = document.createElement("Pv");
            rootNode.appendChild(pvNode);

            pvNode.setAttribute("otp", otpToken);

            Transformer transformer = TransformerFactory.newInstance()
                    .newTransformer();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(outputStream);
            DOMSource source = new DOMSource(document);
            transformer.transform(source, result);
            pidXml = outputStream.toString();

        } catch (ParserConfigurationException | TransformerException e) {

        }
        // Runs even after a swallowed build failure. The empty PID is then encrypted, with the
        // timestamp captured at the start.
        sendEncryptedAuthRequest(pidXml, context, uid, spareOne, spareTwo, lov, timestamp, type);
    }

    /**
     * Generate cryptographically secure random bytes of size
     * sessionKeyLengthBytes
     *
     * @param sessionKeyLengthBytes Number of bytes to generate
     * @return Random bytes
     */
    public byte[] generateRandomBytes(int sessionKeyLengthBytes) {
        // A length of zero returns an empty array, and a negative length throws
        // NegativeArraySizeException. All callers in this class pass 32.
        byte[] bytes = new byte[sessionKeyLengthBytes];
        // Creates a new platform-seeded SecureRandom on every call, so each request gets an
        // independent session key.
        SecureRandom random = new SecureRandom();
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * Extract the X509 Certificate public key for RSA encryption
     *
     * @param uidpublickey Base64-encoded PEM certificate
     * @param context Application context
     * @return Public key to be used for RSA encryption of session key
     */
    public PublicKey parseCertificatePublicKey(String uidpublickey, Context context) {
        PublicKey publicKey = null;

        try {
            // Uses the Bouncy Castle provider registered as BC. If it is not registered,
            // getInstance throws, and the exception is wrapped below like any other failure.
            CertificateFactory certificateFactory = CertificateFactory
                    .getInstance("X.509", "BC");

            // Flag 0 is Base64.DEFAULT. The argument is Base64 of PEM text, so decoding yields the
            // PEM text, which is then turned back into UTF-8 bytes for the certificate parser.
            byte[] decoded = Base64.decode(uidpublickey.getBytes(), 0);
            String pem = new String(decoded, StandardCharsets.UTF_8);
            X509Certificate certificate = null;

            certificate = (X509Certificate) certificateFactory
                    .generateCertificate(new ByteArrayInputStream(pem
                            .getBytes(StandardCharsets.UTF_8)));
            publicKey = certificate.getPublicKey();
            certificate.getNotAfter();
        } catch (Exception e) {
            // Every failure, including bad Base64 or a malformed certificate, becomes an unchecked
            // RuntimeException. sendEncryptedAuthRequest and buildEncryptedPidBase64 catch only
            // checked types, so this exception propagates out of them.
            throw new RuntimeException(
                    "Could not initialize encryption module", e);
        }
        return publicKey;
    }

    /**
     * Wraps Pid, hmac and session-key values that arrive already encrypted and Base64-encoded into
     * one of five templates, chosen case-insensitively by serviceID, stores the result on app and
     * passes it to a new ServerRequest. An unknown serviceID builds nothing, although an order id
     * has already been generated and stored. Every exception, including one from a null serviceID,
     * is swallowed, so a failure produces no request and no signal to the caller.
     */
    public void sendKycAuthRequest(String Pid, String hmac, String sessionKey, String lov, String EncryptedUid, String serviceID, Context context) {

        // These values are concatenated into element text and attribute values, so they are
        // entity-escaped first. Base64 output contains none of the characters htmlEncode changes,
        // so properly encoded values pass through unchanged.
        Pid = escapeXml(Pid);
        hmac = escapeXml(hmac);
        sessionKey = escapeXml(sessionKey);
        lov = escapeXml(lov);
        EncryptedUid = escapeXml(EncryptedUid);

        AssetManager asset = null;
        try {
            app = (GlobalClass) context.getApplicationContext();
            String irisAuthRequestXml = "";

            // A new order id is created on every call and stored on app before any template reads
            // it.
            String orderID = deviceInfo.generateTransactionId(context);
            app.setOrderId(orderID);

            Resources resources = context.getResources();
            asset = resources.getAssets();
            // try-with-resources closes the asset stream even when load throws.
            try (InputStream inputStream = asset.open("walletusages.properties")) {
                walletUsages = new Properties();
                walletUsages.load(inputStream);
            } catch (IOException e1) {

            }

            String irisKycRequestXml = "";

            // Read once and shared by all branches as the Skey ci attribute.
            String ci = deviceInfo.loadCertificateExpiry(context);

            // IRIS_Auth builds an AadharAuthentication request with bio y, bt IIR, fdc NA and idc
            // NC.
            if (serviceID.equalsIgnoreCase("IRIS_Auth")) {

                irisKycRequestXml = "<Request type=\"AadharAuthentication\" Terminal_Number=\"77\" Terminal_Name=\"TA\">\n" +
                        "\t<Machine_Id>" + app.getMachineId() + "</Machine_Id>\n" +
                        "\t<Mobile_num>" + app.getMobileNumber() + "</Mobile_num>\n" +
                        "\t<Session_Id>" + app.getSessionId() + "</Session_Id>\n" +
                        "\t<Order_Id>" + orderID + "</Order_Id>\n" +
                        "\t<Date>" + app.getCurrentDate() + "</Date>\n" +
                        "\t<TA>\n" +
                        "\t<UID>" + EncryptedUid + "</UID>\n" +
                        "\t<Complex_Type name=\"IRIS_Auth\">\n" +
                        "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" bt=\"IIR\" pin =\"n\" otp =\"n\" />\n" +
                        "\t\t<Meta fdc =\"NA\" idc=\"NC\" lot=\"P\" lov =\"" + lov + "\" pip =\"" + walletUsages.getProperty("publicIP") + "\" udc =\"" + walletUsages.getProperty("udc") + "\"/>\n" +
                        "\t\t<Data type=\"X\">" + Pid + "</Data>\n" +
                        "\t\t<Skey ci=\"" + ci + "\">" + sessionKey + "</Skey>\n" +
                        "\t\t<Hmac>" + hmac + "</Hmac>\n" +
                        "\t</Complex_Type>\n" +
                        "\t</TA>\n" +
                        "</Request>";

                // The plain XML is stored on app before the hand-off. The same string is passed as
                // both ServerRequest arguments, so unlike the OTP requests no separate encrypted
                // form is produced.
                app.setRequestXml(irisKycRequestXml);

                ServerRequest connection = new ServerRequest(irisKycRequestXml, irisKycRequestXml, context);
            } else if (serviceID.equalsIgnoreCase("e_Kyc")) {

                // In this method, e_Kyc builds a fingerprint Auth request (bt FMR, fdc NC, idc
                // NA), with the same layout as the auth and e_Kyc branches of
                // sendEncryptedAuthRequest.
                irisAuthRequestXml = "<Request type=\"AadharAuthentication\" Terminal_Number=\"77\" Terminal_Name=\"TA\">\n" +
                        "\t<Machine_Id>" + app.getMachineId() + "</Machine_Id>\n" +
                        "\t<Mobile_num>" + app.getMobileNumber() + "</Mobile_num>\n" +
                        "\t<Session_Id>" + app.getSessionId() + "</Session_Id>\n" +
                        "\t<Order_Id>" + orderID + "</Order_Id>\n" +
                        "\t<Date>" + app.getCurrentDate() + "</Date>\n" +
                        "\t<TA>\n" +
                        "\t<UID>" + EncryptedUid + "</UID>\n" +
                        "\t<Complex_Type name=\"Auth\">\n" +
                        "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" bt=\"FMR\" pin =\"n\" otp =\"n\" />\n" +
                        "\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\"" + lov + "\" pip =\"" + walletUsages.getProperty("publicIP") + "\" udc =\"" + walletUsages.getProperty("udc") + "\"/>\n" +
                        "\t\t<Data type=\"X\">" + Pid + "</Data>\n" +
                        "\t\t<Skey ci=\"" + ci + "\">" + sessionKey + "</Skey>\n" +
                        "\t\t<Hmac>" + hmac + "</Hmac>\n" +
                        "\t</Complex_Type>\n" +
                        "\t</TA>\n" +
                        "</Request>";

                app.setRequestXml(irisAuthRequestXml);

                ServerRequest connection = new ServerRequest(irisAuthRequestXml, irisAuthRequestXml, context);

            } else if (serviceID.equalsIgnoreCase("IRIS_PullAuth")) {

                // IRIS_PullAuth uses the iris template under type PullMoneyAadhaarAuthentication
                // and adds Amount, TransactionType and TransactionOrder_Id read from app.
                irisKycRequestXml = "<Request type=\"PullMoneyAadhaarAuthentication\" Terminal_Number=\"77\" Terminal_Name=\"TA\">\n" +
                        "\t<Machine_Id>" + app.getMachineId() + "</Machine_Id>\n" +
                        "\t<Mobile_num>" + app.getMobileNumber() + "</Mobile_num>\n" +
                        "\t<Session_Id>" + app.getSessionId() + "</Session_Id>\n" +
                        "\t<Order_Id>" + orderID + "</Order_Id>\n" +
                        "\t<Date>" + app.getCurrentDate() + "</Date>\n" +
                        "\t<Amount>" + app.getAmount() + "</Amount>\n" +
                        "\t<TransactionType>" + app.getTransactionType() + "</TransactionType>\n" +
                        "\t<TransactionOrder_Id>" + app.getTransactionOrderId() + "</TransactionOrder_Id>\n" +
                        "\t<TA>\n" +
                        "\t<UID>" + EncryptedUid + "</UID>\n" +
                        "\t<Complex_Type name=\"IRIS_Auth\">\n" +
                        "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" bt=\"IIR\" pin =\"n\" otp =\"n\" />\n" +
                        "\t\t<Meta fdc =\"NA\" idc=\"NC\" lot=\"P\" lov =\"" + lov + "\" pip =\"" + walletUsages.getProperty("publicIP") + "\" udc =\"" + walletUsages.getProperty("udc") + "\"/>\n" +
                        "\t\t<Data type=\"X\">" + Pid + "</Data>\n" +
                        "\t\t<Skey ci=\"" + ci + "\">" + sessionKey + "</Skey>\n" +
                        "\t\t<Hmac>" + hmac + "</Hmac>\n" +
                        "\t</Complex_Type>\n" +
                        "\t</TA>\n" +
                        "</Request>";

                app.setRequestXml(irisKycRequestXml);

                ServerRequest connection = new ServerRequest(irisKycRequestXml, irisKycRequestXml, context);
            } else if (serviceID.equalsIgnoreCase("AadhaarWalletRegistration_e_KYC")) {

                // Iris registration e-KYC: Registration_Type 3, Platform 2, Transactioncode UCP,
                // and KycReqInfo with ts from app.getKycTimestamp() and ra I. Skey comes before
                // Data in this layout.
                irisKycRequestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "<Request type=\"AadhaarWalletRegistration\" Terminal_Number=\"77\" Terminal_Name=\"TA\"><Machine_Id>" + app.getMachineId() + "</Machine_Id>" +
                        "<Mobile_num>" + app.getMobileNumber() + "</Mobile_num><Session_Id>" + app.getSessionId() + "</Session_Id><Registration_Type>3</Registration_Type>" +
                        "<Platform>2</Platform><Order_Id>" + orderID + "</Order_Id><Transactioncode>UCP</Transactioncode><Date>" + app.getCurrentDate() + "</Date><TA>" +
                        "<UID>" + EncryptedUid + "</UID>" +
                        "<Complex_Type name=\"e_Kyc\"><KycReqInfo ts=\"" + app.getKycTimestamp() + "\" ra=\"I\" rc=\"Y\" mec=\"Y\" lr=\"N\" de=\"N\" ver=\"2.0\" pfr = \"N\"/>" +
                        "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" bt=\"IIR\" pin =\"n\" otp =\"n\" />\n" +
                        "<Meta fdc=\"NA\" idc=\"NC\" lot=\"P\" lov=\"" + lov + "\" pip=\"" + walletUsages.getProperty("publicIP") + "\" udc=\"" + walletUsages.getProperty("udc") + "\" />" +
                        "<Skey ci=\"" + ci + "\">" + sessionKey + "</Skey><Data type=\"X\">" + Pid + "</Data><Hmac>" + hmac + "</Hmac></Complex_Type></TA></Request>";

                app.setRequestXml(irisKycRequestXml);

                ServerRequest connection = new ServerRequest(irisKycRequestXml, irisKycRequestXml, context);
            } else if (serviceID.equalsIgnoreCase("Aadhaar_e_KYC")) {

                // Same iris e-KYC body as the registration branch, but under type
                // AadharCardPrinting and without Registration_Type or Platform.
                irisKycRequestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "<Request type=\"AadharCardPrinting\" Terminal_Number=\"77\" Terminal_Name=\"TA\"><Machine_Id>" + app.getMachineId() + "</Machine_Id>" +
                        "<Mobile_num>" + app.getMobileNumber() + "</Mobile_num><Session_Id>" + app.getSessionId() + "</Session_Id>" +
                        "<Order_Id>" + orderID + "</Order_Id><Transactioncode>UCP</Transactioncode><Date>" + app.getCurrentDate() + "</Date><TA>" +
                        "<UID>" + EncryptedUid + "</UID>" +
                        "<Complex_Type name=\"e_Kyc\"><KycReqInfo ts=\"" + app.getKycTimestamp() + "\" ra=\"I\" rc=\"Y\" mec=\"Y\" lr=\"N\" de=\"N\" ver=\"2.0\" pfr = \"N\" />" +
                        "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" bt=\"IIR\" pin =\"n\" otp =\"n\" />\n" +
                        "<Meta fdc=\"NA\" idc=\"NC\" lot=\"P\" lov=\"" + lov + "\" pip=\"" + walletUsages.getProperty("publicIP") + "\" udc=\"" + walletUsages.getProperty("udc") + "\" />" +
                        "<Skey ci=\"" + ci + "\">" + sessionKey + "</Skey><Data type=\"X\">" + Pid + "</Data><Hmac>" + hmac + "</Hmac></Complex_Type></TA></Request>";


                app.setRequestXml(irisKycRequestXml);

                ServerRequest connection = new ServerRequest(irisKycRequestXml, irisKycRequestXml, context);
            }


        } catch (Exception e) {
        }
    }

    /**
     * Encrypt the PID XML packet using a random AES-256 session key, encrypt
     * the session key with the RSA public key from the certificate, and send
     * the resulting request
     *
     * @param xmlBody   PID XML packet (to be encrypted)
     * @param context   Application context
     * @param EncryptedUid Aadhaar number
     * @param lov       Location value
     * @param timestamp PID timestamp
     * @param serviceID Request type
     */
    public void sendEncryptedAuthRequest(String xmlBody, Context context, String EncryptedUid,
                                         String spareOne, String spareTwo, String lov,
                                         String timestamp, String serviceID) {
        // Only the UID and lov are escaped here. The Data, Skey and Hmac values are Base64 strings
        // produced below, which need no escaping.
        EncryptedUid = escapeXml(EncryptedUid);
        lov = escapeXml(lov);
        try {
            app = (GlobalClass) context.getApplicationContext();
            String authRequestXml = "";
            String orderID = "";

            // registration screens send no order id
            if (context instanceof AadhaarBasicRegistration) {

            } else {
                // Every other screen gets a fresh transaction id. For AadhaarBasicRegistration,
                // orderID stays empty, and that empty string is still stored on app and placed in
                // Order_Id.
                orderID = deviceInfo.generateTransactionId(context);
            }

            // Set on app before any template is chosen, so it is stored even when serviceID
            // matches no branch.
            app.setOrderId(orderID);

            Resources resources = context.getResources();
            AssetManager asset = null;
            asset = resources.getAssets();

            // If this asset read fails, walletUsages keeps an earlier value. A null field would
            // then throw inside the templates, and this method's catch does not handle that
            // exception.
            try (InputStream inputStream = asset.open("walletusages.properties")) {
                walletUsages = new Properties();
                walletUsages.load(inputStream);
            } catch (IOException e1) {

            }

            // Thirty-two random bytes, so the AES calls below run AES-256. A new key is made for
            // each request.
            byte[] sessionKey = generateRandomBytes(32);

            // Encrypts the PID under the session key. A 500-byte PID pads to 32 blocks, giving 512
            // bytes of ciphertext.
            byte[] pidEncrypted = aesEncrypt(sessionKey, xmlBody);
            // The 32-byte SHA-256 digest of the same default-charset bytes that aesEncrypt
            // encrypted.
            byte[] pidHash = sha256(xmlBody.getBytes());
            // Encrypts the digest with the same session key and fills the Hmac element. Thirty-two
            // bytes plus a full padding block give 48 bytes, which become 64 Base64 characters.
            byte[] hmacEncrypted = aesEncryptRaw(sessionKey, pidHash);
            // Wraps the session key with RSA PKCS#1 v1.5 under the embedded certificate's public
            // key, which is parsed again on each call. The resulting ciphertext length equals the
            // key's modulus size in bytes.
            byte[] sessionEncrypted = rsaEncrypt(sessionKey,
                    parseCertificatePublicKey("LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlGVkRDQ0JEeWdBd0lCQWdJRUFNd3ZsVEFOQmdrcWhraUc5dzBCQVFzRkFEQ0JrREVMTUFrR0ExVUVCaE1DDQpTVTR4S2pBb0JnTlZCQW9USVdWTmRXUm9jbUVnUTI5dWMzVnRaWElnVTJWeWRtbGpaWE1nVEdsdGFYUmxaREVkDQpNQnNHQTFVRUN4TVVRMlZ5ZEdsbWVXbHVaeUJCZFhSb2IzSnBkSGt4TmpBMEJnTlZCQU1UTFdVdFRYVmthSEpoDQpJRk4xWWlCRFFTQm1iM0lnUTJ4aGMzTWdNeUJQY21kaGJtbHpZWFJwYjI0Z01qQXhOREFlRncweE5qRXlNekF4DQpNVEEyTVRsYUZ3MHhPVEV5TXpBeE1UQTJNVGxhTUlHQ01Rc3dDUVlEVlFRR0V3SkpUakVPTUF3R0ExVUVDaE1GDQpWVWxFUVVreEdqQVlCZ05WQkFzVEVWUmxZMmh1YjJ4dloza2dRMlZ1ZEhKbE1ROHdEUVlEVlFRUkV3WTFOakF3DQpPVEl4RWpBUUJnTlZCQWdUQ1V0aGNtNWhkR0ZyWVRFaU1DQUdBMVVFQXhNWlUybHlhWE5vSUVOb2IzVmthR0Z5DQplU0JLWVhKMVluVnNZVENDQVNJd0RRWUpLb1pJaHZjTkFRRUJCUUFEZ2dFUEFEQ0NBUW9DZ2dFQkFOOUhoL2xJDQptL1Y3ZVA4VGs5cDI3QktoSHZJVHhzcjdsSlRPMFRGYWVEZ05qdWVjOFVQSHNhc0lrUEJwV1p3OW1PcXdiQzhBDQoxdXdRdml5QlRwQmFtazJISUt5RjZObEtNZzNJaGRvdDMrejNrM2lUOUU2UGJKR1RtelQxSnJFSzRlWjJVTG4yDQpUbVh6Um9ma1pDTVY3N0YvMjYzZTFBSnRWeUpMV0EzWnd0UGZZQnBCREFHVVlRU09kZFFLZHpjRWdNbEFObzdVDQpIYTJqenVNYzhkb1BEVjJFRi9ZdVFmZWRydTlneXZ0SFpNVkhOaXlGSUlvbkFCSTVBNkJaYnNwTlkvSkR2N2l3DQo2OHZmbXFZbExNSWJWM2M1Y2E2Y0ZPSDhnR3lBQUE2amVSRnU5MHJLV2l3S29hM3RrZ29RTS94NGxoR3U2ZEcrDQpmS1oxVkhDV1dXSFBqYnNDQXdFQUFhT0NBY0F3Z2dHOE1DRUdBMVVkRVFRYU1CaUJGbk5wY21semFDNXFjMEIxDQphV1JoYVM1dVpYUXVhVzR3RXdZRFZSMGpCQXd3Q29BSVRORzlLaEZJQk5Nd0hRWURWUjBPQkJZRUZJYTg0b1gxDQpLM2hvZjM3K29oM3NUSFhHVDQ3L01BNEdBMVVkRHdFQi93UUVBd0lGSURDQmpBWURWUjBnQklHRU1JR0JNQzBHDQpCbUNDWkdRQ0F6QWpNQ0VHQ0NzR0FRVUZCd0lDTUJVYUUwTnNZWE56SURNZ1EyVnlkR2xtYVdOaGRHVXdVQVlIDQpZSUprWkFFSUFqQkZNRU1HQ0NzR0FRVUZCd0lCRmpkb2RIUndPaTh2ZDNkM0xtVXRiWFZrYUhKaExtTnZiUzl5DQpaWEJ2YzJsMGIzSjVMMk53Y3k5bExVMTFaR2h5WVY5RFVGTXVjR1JtTUhzR0NDc0dBUVVGQndFQkJHOHdiVEFrDQpCZ2dyQmdFRkJRY3dBWVlZYUhSMGNEb3ZMMjlqYzNBdVpTMXRkV1JvY21FdVkyOXRNRVVHQ0NzR0FRVUZCekFDDQpoamxvZEhSd09pOHZkM2QzTG1VdGJYVmthSEpoTG1OdmJTOXlaWEJ2YzJsMGIzSjVMMk5oWTJWeWRITXZRek5QDQpVME5CTWpBeE5DNWpjblF3UndZRFZSMGZCRUF3UGpBOG9EcWdPSVkyYUhSMGNEb3ZMM2QzZHk1bExXMTFaR2h5DQpZUzVqYjIwdmNtVndiM05wZEc5eWVTOWpjbXh6TDBNelQxTkRRVEl3TVRRdVkzSnNNQTBHQ1NxR1NJYjNEUUVCDQpDd1VBQTRJQkFRQ3RJRUxvQzJkTEE5Y1A0RlNWNDI2UGRhMGhkaFdFbk9UQW5GOURBMFJVZnE0N3VqVUIvZWRxDQpnOEN2RWw1S3h5TWZ0c05hWElFVW9oNG15VG9VQVRSMXlieHBxNmhLS2hPTTNKWWRxM3UrNVM4RDR3WGQxSEluDQpyTmdCbmt0YTBhZjU3OHlJZlJqdDZLRHlIWlVWY0c1N3p4YktiUlF2V3FuUXkvMDBhYkx3cHdBZUV2am9EYzdmDQo1UmU5U296NlJzVVZja056dGRaRGFYZXRZUS9NdS9lNnFDVG9INUE0VmdidTBzc2VRc2ZCT0tadFZaQTVwNk9wDQpNdkliRHd3ZGVjOTdjVmVvRWQybEkrOGFHWTZ6bTl0dFh2VHhzRUp0eGlObVRKS2MwMDc3SWFMY3BxaER0ZTZWDQpUU0FLMHFPaWlPTWE0T2QyamhnNnN5R0VORmJNVGlYZw0KLS0tLS1FTkQgQ0VSVElGSUNBVEUtLS0tLQ==",
                            context));

            // Shared by every branch as the Skey ci attribute.
            String ci = deviceInfo.loadCertificateExpiry(context);

            // Each branch matches serviceID case-insensitively and fills Data, Skey and Hmac with
            // Base64 of the three byte arrays. An unmatched id leaves authRequestXml empty, and
            // nothing is stored or handed off.
            if (serviceID.equalsIgnoreCase("auth")) {
                // auth builds a fingerprint AadharAuthentication request with bio y, bt FMR, fdc
                // NC and idc NA.
                authRequestXml = "<Request type=\"AadharAuthentication\" Terminal_Number=\"77\" Terminal_Name=\"TA\">\n" +
                        "\t<Machine_Id>" + app.getMachineId() + "</Machine_Id>\n" +
                        "\t<Mobile_num>" + app.getMobileNumber() + "</Mobile_num>\n" +
                        "\t<Session_Id>" + app.getSessionId() + "</Session_Id>\n" +
                        "\t<Order_Id>" + orderID + "</Order_Id>\n" +
                        "\t<Date>" + app.getCurrentDate() + "</Date>\n" +
                        "\t<TA>\n" +
                        "\t<UID>" + EncryptedUid + "</UID>\n" +
                        "\t<Complex_Type name=\"Auth\">\n" +
                        "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" bt=\"FMR\" pin =\"n\" otp =\"n\" />\n" +
                        "\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\"" + lov + "\" pip =\"" + walletUsages.getProperty("publicIP") + "\" udc =\"" + walletUsages.getProperty("udc") + "\"/>\n" +
                        "\t\t<Data type=\"X\">" + org.bouncycastle.util.encoders.Base64.toBase64String(pidEncrypted) + "</Data>\n" +
                        "\t\t<Skey ci=\"" + ci + "\">" + org.bouncycastle.util.encoders.Base64.toBase64String(sessionEncrypted) + "</Skey>\n" +
                        "\t\t<Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(hmacEncrypted) + "</Hmac>\n" +
                        "\t</Complex_Type>\n" +
                        "\t</TA>\n" +
                        "</Request>";

                app.setRequestXml(authRequestXml);

                ServerRequest connection = new ServerRequest(authRequestXml, authRequestXml, context);
            } else if (serviceID.equalsIgnoreCase("e_Kyc")) {

                // e_Kyc builds exactly the same fingerprint Auth request as the auth branch.
                authRequestXml = "<Request type=\"AadharAuthentication\" Terminal_Number=\"77\" Terminal_Name=\"TA\">\n" +
                        "\t<Machine_Id>" + app.getMachineId() + "</Machine_Id>\n" +
                        "\t<Mobile_num>" + app.getMobileNumber() + "</Mobile_num>\n" +
                        "\t<Session_Id>" + app.getSessionId() + "</Session_Id>\n" +
                        "\t<Order_Id>" + orderID + "</Order_Id>\n" +
                        "\t<Date>" + app.getCurrentDate() + "</Date>\n" +
                        "\t<TA>\n" +
                        "\t<UID>" + EncryptedUid + "</UID>\n" +
                        "\t<Complex_Type name=\"Auth\">\n" +
                        "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" bt=\"FMR\" pin =\"n\" otp =\"n\" />\n" +
                        "\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\"" + lov + "\" pip =\"" + walletUsages.getProperty("publicIP") + "\" udc =\"" + walletUsages.getProperty("udc") + "\"/>\n" +
                        "\t\t<Data type=\"X\">" + org.bouncycastle.util.encoders.Base64.toBase64String(pidEncrypted) + "</Data>\n" +
                        "\t\t<Skey ci=\"" + ci + "\">" + org.bouncycastle.util.encoders.Base64.toBase64String(sessionEncrypted) + "</Skey>\n" +
                        "\t\t<Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(hmacEncrypted) + "</Hmac>\n" +
                        "\t</Complex_Type>\n" +
                        "\t</TA>\n" +
                        "</Request>";

                app.setRequestXml(authRequestXml);

                ServerRequest connection = new ServerRequest(authRequestXml, authRequestXml, context);
            } else if (serviceID.equalsIgnoreCase("OTP_e_Kyc")) {

                // OTP_e_Kyc uses type AadhaarOTPAuthentication with otp y and bio n. KycReqInfo
                // has ra O and ts from the timestamp argument, so it equals the Pid ts.
                authRequestXml = "<Request type=\"AadhaarOTPAuthentication\" Terminal_Number=\"77\" Terminal_Name=\"TA\">\n" +
                        "\t<Machine_Id>" + app.getMachineId() + "</Machine_Id>\n" +
                        "\t<Mobile_num>" + app.getMobileNumber() + "</Mobile_num>\n" +
                        "\t<Session_Id>" + app.getSessionId() + "</Session_Id>\n" +
                        "\t<Order_Id>" + orderID + "</Order_Id>\n" +
                        "\t<Date>" + app.getCurrentDate() + "</Date>\n" +
                        "\t<TA>\n" +
                        "\t<UID>" + EncryptedUid + "</UID>\n" +
                        "\t<Complex_Type name=\"e_Kyc\">\n" +
                        "\t\t<KycReqInfo ts=\"" + timestamp + "\" ra=\"O\" rc=\"Y\" mec=\"Y\" lr=\"N\" de=\"N\" ver=\"2.0\" pfr = \"N\"/>" +
                        "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"n\" pin =\"n\" otp =\"y\" />\n" +
                        "\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\"" + lov + "\" pip =\"" + walletUsages.getProperty("publicIP") + "\" udc =\"" + walletUsages.getProperty("udc") + "\"/>\n" +
                        "\t\t<Data type=\"X\">" + org.bouncycastle.util.encoders.Base64.toBase64String(pidEncrypted) + "</Data>\n" +
                        "\t\t<Skey ci=\"" + ci + "\">" + org.bouncycastle.util.encoders.Base64.toBase64String(sessionEncrypted) + "</Skey>\n" +
                        "\t\t<Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(hmacEncrypted) + "</Hmac>\n" +
                        "\t</Complex_Type>\n" +
                        "\t</TA>\n" +
                        "</Request>";

                app.setRequestXml(authRequestXml);

                ServerRequest connection = new ServerRequest(authRequestXml, authRequestXml, context);
            } else if (serviceID.equalsIgnoreCase("OTP_Reg")) {

                // OTP_Reg uses fixed Mobile_num and Session_Id text and puts the escaped UID in
                // Order_Id as well as in UID. The generated orderID is not used in this branch.
                authRequestXml = "<Request type=\"AadharCardPrinting\" Terminal_Number=\"77\" Terminal_Name=\"TA\">\n" +
                        "\t<Machine_Id>" + app.getMachineId() + "</Machine_Id>\n" +
                        "\t<Mobile_num>9999999999</Mobile_num>\n" +
                        "\t<Session_Id>0000</Session_Id>\n" +
                        "\t<Order_Id>" + EncryptedUid + "</Order_Id>\n" +
                        "\t<Transactioncode>UCP</Transactioncode>\n" +
                        "\t<Date>" + app.getCurrentDate() + "</Date>\n" +
                        "\t<TA>\n" +
                        "\t<UID>" + EncryptedUid + "</UID>\n" +
                        "\t<Complex_Type name=\"e_Kyc\">\n" +
                        "\t\t<KycReqInfo ts=\"" + timestamp + "\" ra=\"O\" rc=\"Y\" mec=\"Y\" lr=\"N\" de=\"N\" ver=\"2.0\" pfr = \"N\"/>" +
                        "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"n\" pin =\"n\" otp =\"y\" />\n" +
                        "\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\"" + lov + "\" pip =\"" + walletUsages.getProperty("publicIP") + "\" udc =\"" + walletUsages.getProperty("udc") + "\"/>\n" +
                        "\t\t<Data type=\"X\">" + org.bouncycastle.util.encoders.Base64.toBase64String(pidEncrypted) + "</Data>\n" +
                        "\t\t<Skey ci=\"" + ci + "\">" + org.bouncycastle.util.encoders.Base64.toBase64String(sessionEncrypted) + "</Skey>\n" +
                        "\t\t<Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(hmacEncrypted) + "</Hmac>\n" +
                        "\t</Complex_Type>\n" +
                        "\t</TA>\n" +
                        "</Request>";

                // Stores the XML and hands it off like the other branches, with the same string as
                // both ServerRequest arguments.
                app.setRequestXml(authRequestXml);
                ServerRequest connection = new ServerRequest(authRequestXml, authRequestXml, context);

            } else if (serviceID.equalsIgnoreCase("pullmoney_auth")) {
                // pullmoney_auth builds the fingerprint Auth template under type
                // PullMoneyAadhaarAuthentication and adds Amount, TransactionType and
                // TransactionOrder_Id from app.
                authRequestXml = "<Request type=\"PullMoneyAadhaarAuthentication\" Terminal_Number=\"77\" Terminal_Name=\"TA\">\n" +
                        "\t<Machine_Id>" + app.getMachineId() + "</Machine_Id>\n" +
                        "\t<Mobile_num>" + app.getMobileNumber() + "</Mobile_num>\n" +
                        "\t<Session_Id>" + app.getSessionId() + "</Session_Id>\n" +
                        "\t<Order_Id>" + orderID + "</Order_Id>\n" +
                        "\t<Date>" + app.getCurrentDate() + "</Date>\n" +
                        "\t<Amount>" + app.getAmount() + "</Amount>\n" +
                        "\t<TransactionType>" + app.getTransactionType() + "</TransactionType>\n" +
                        "\t<TransactionOrder_Id>" + app.getTransactionOrderId() + "</TransactionOrder_Id>\n" +
                        "\t<TA>\n" +
                        "\t<UID>" + EncryptedUid + "</UID>\n" +
                        "\t<Complex_Type name=\"Auth\">\n" +
                        "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" bt=\"FMR\" pin =\"n\" otp =\"n\" />\n" +
                        "\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\"" + lov + "\" pip =\"" + walletUsages.getProperty("publicIP") + "\" udc =\"" + walletUsages.getProperty("udc") + "\"/>\n" +
                        "\t\t<Data type=\"X\">" + org.bouncycastle.util.encoders.Base64.toBase64String(pidEncrypted) + "</Data>\n" +
                        "\t\t<Skey ci=\"" + ci + "\">" + org.bouncycastle.util.encoders.Base64.toBase64String(sessionEncrypted) + "</Skey>\n" +
                        "\t\t<Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(hmacEncrypted) + "</Hmac>\n" +
                        "\t</Complex_Type>\n" +
                        "\t</TA>\n" +
                        "</Request>";

                app.setRequestXml(authRequestXml);

                ServerRequest connection = new ServerRequest(authRequestXml, authRequestXml, context);
            } else if (serviceID.equalsIgnoreCase("AadhaarWalletRegistration_e_KYC")) {

                String source = "";
                // The app_name string resource fills the SourceWallet element. This is the only
                // branch that includes it.
                source = context.getResources().getString(R.string.app_name);

                // Fingerprint registration e-KYC: Registration_Type 3, Platform 2, and KycReqInfo
                // with ra F, lr Y and ts from the timestamp argument.
                authRequestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "<Request type=\"AadhaarWalletRegistration\" Terminal_Number=\"77\" Terminal_Name=\"TA\"><Machine_Id>" + app.getMachineId() + "</Machine_Id>" +
                        "<Mobile_num>" + app.getMobileNumber() + "</Mobile_num><Session_Id>" + app.getSessionId() + "</Session_Id><Registration_Type>3</Registration_Type>" +
                        "<Platform>2</Platform><Order_Id>" + orderID + "</Order_Id><Transactioncode>UCP</Transactioncode><SourceWallet>" + source + "</SourceWallet><Date>" + app.getCurrentDate() + "</Date><TA>" +
                        "<UID>" + EncryptedUid + "</UID>" +
                        "<Complex_Type name=\"e_Kyc\"><KycReqInfo ts=\"" + timestamp + "\" ra=\"F\" rc=\"Y\" mec=\"Y\" lr=\"Y\" de=\"N\" ver=\"2.0\" pfr = \"N\"/>" +
                        "<Uses pi=\"n\" pa=\"n\" pfa=\"n\" bio=\"y\" bt=\"FMR\" pin=\"n\" otp=\"n\" /><Meta fdc=\"NC\" idc=\"NA\" lot=\"P\" lov=\"" + lov + "\" " +
                        "pip=\"" + walletUsages.getProperty("publicIP") + "\" udc=\"" + walletUsages.getProperty("udc") + "\" /><Skey ci=\"" + ci + "\">" + org.bouncycastle.util.encoders.Base64.toBase64String(sessionEncrypted) + "" +
                        "</Skey><Data type=\"X\">" + org.bouncycastle.util.encoders.Base64.toBase64String(pidEncrypted) + "</Data><Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(hmacEncrypted) + "</Hmac></Complex_Type></TA></Request>";

                app.setRequestXml(authRequestXml);

                ServerRequest connection = new ServerRequest(authRequestXml, authRequestXml, context);
            } else if (serviceID.equalsIgnoreCase("Aadhaar_e_KYC")) {

                // Fingerprint e-KYC under type AadharCardPrinting, with the same KycReqInfo as the
                // registration branch but without SourceWallet, Registration_Type or Platform.
                authRequestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "<Request type=\"AadharCardPrinting\" Terminal_Number=\"77\" Terminal_Name=\"TA\"><Machine_Id>" + app.getMachineId() + "</Machine_Id>" +
                        "<Mobile_num>" + app.getMobileNumber() + "</Mobile_num><Session_Id>" + app.getSessionId() + "</Session_Id>" +
                        "<Order_Id>" + orderID + "</Order_Id><Transactioncode>UCP</Transactioncode><Date>" + app.getCurrentDate() + "</Date><TA>" +
                        "<UID>" + EncryptedUid + "</UID>" +
                        "<Complex_Type name=\"e_Kyc\"><KycReqInfo ts=\"" + timestamp + "\" ra=\"F\" rc=\"Y\" mec=\"Y\" lr=\"Y\" de=\"N\" ver=\"2.0\" pfr = \"N\" />" +
                        "<Uses pi=\"n\" pa=\"n\" pfa=\"n\" bio=\"y\" bt=\"FMR\" pin=\"n\" otp=\"n\" /><Meta fdc=\"NC\" idc=\"NA\" lot=\"P\" lov=\"" + lov + "\" pip=\"" + walletUsages.getProperty("publicIP") + "\" udc=\"" + walletUsages.getProperty("udc") + "\" />" +
                        "<Skey ci=\"" + ci + "\">" + org.bouncycastle.util.encoders.Base64.toBase64String(sessionEncrypted) + "</Skey><Data type=\"X\">" + org.bouncycastle.util.encoders.Base64.toBase64String(pidEncrypted) + "</Data><Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(hmacEncrypted) + "</Hmac></Complex_Type></TA></Request>";

                app.setRequestXml(authRequestXml);

                ServerRequest connection = new ServerRequest(authRequestXml, authRequestXml, context);
            }
        } catch (IOException | GeneralSecurityException
                | InvalidCipherTextException e) {

        }
    }

    /**
     * Encrypt byte[] data with public certificate-extracted key using
     * "RSA/ECB/PKCS1Padding" algorithm
     *
     * @param data      Unencrypted data
     * @param publicKey Public key from the certificate
     * @return Encrypted byte[] data
     * @throws IOException
     * @throws GeneralSecurityException
     */
    @SuppressLint("TrulyRandom")
    public byte[] rsaEncrypt(byte[] data, PublicKey publicKey)
            throws IOException, GeneralSecurityException {
        // Uses the BC provider with PKCS#1 v1.5 padding, which takes at least 11 bytes of the
        // block. A 32-byte session key therefore fits any RSA key of 344 bits or more. ECB here
        // means a single block: input longer than the modulus size minus 11 bytes makes doFinal
        // throw.
        Cipher pkCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
        // Encrypt mode with the certificate's public key. The padding is randomized, so the same
        // session key gives different ciphertext on each call.
        pkCipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return pkCipher.doFinal(data);
    }

    /**
     * Encrypt byte[] data with an AES session key using the AESEngine engine
     * and PKCS7Padding, returning resulting ciphertext
     *
     * @param key  AES session key
     * @param data Input data
     * @return Encrypted ciphertext
     * @throws InvalidCipherTextException
     */
    public byte[] aesEncryptRaw(byte[] key, byte[] data)
            throws InvalidCipherTextException {
        // Same cipher setup as aesEncrypt, but it takes raw bytes and lets
        // InvalidCipherTextException propagate instead of returning null. The two encrypting
        // builders use it for the SHA-256 digest.
        PaddedBufferedBlockCipher aesCipher = new PaddedBufferedBlockCipher(
                new AESEngine(), new PKCS7Padding());
        aesCipher.init(true, new KeyParameter(key));
        // A 32-byte digest gives an output size of 48: two data blocks plus one whole block of
        // padding bytes with value 16.
        byte[] output = new byte[aesCipher.getOutputSize(data.length)];
        int bytesProcessed = aesCipher.processBytes(data, 0, data.length,
                output, 0);
        // Adds the bytes written by processBytes to those flushed by doFinal, which include the
        // padding block.
        int length = bytesProcessed + aesCipher.doFinal(output, bytesProcessed);
        byte[] finalOutput = new byte[length];
        System.arraycopy(output, 0, finalOutput, 0, length);
        return finalOutput;
    }

    /**
     * Use fingerprint device data to create a Base64-encoded Auth XML with an
     * AES-256 encrypted PID
     *
     * @param biometricData The biometric data
     * @param context       Application context
     * @param lov           Location value
     * @param type          Request type; only "auth" produces XML
     * @return Base64-encoded Auth XML, empty content on failure
     */
    public String buildEncryptedPidBase64(String biometricData, Context context, String lov, String type) {
        // Only lov is escaped. The other inserted values are Base64 output or come from the
        // properties asset and deviceInfo.
        lov = escapeXml(lov);
        String timestamp;
        String pidXml = "";
        String authXml = "";

        app = (GlobalClass) context.getApplicationContext();

        // The timestamp is stored on app before the PID is built, so app holds it even if a later
        // step fails.
        timestamp = currentTimestamp();
        app.setPidTimestamp(timestamp);

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory
                    .newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            // Same Pid, Bios and Bio structure as buildFingerprintPid, with type FMR and posh
            // UNKNOWN.
            Element rootNode = document.createElement("Pid");
            document.appendChild(rootNode);

            rootNode.setAttribute("ts", timestamp);
            rootNode.setAttribute("ver", "1.0");

            Element biosNode = document.createElement("Bios");
            rootNode.appendChild(biosNode);

            Element bioNode = document.createElement("Bio");
            Attr typeAttribute = document.createAttribute("type");
            typeAttribute.setValue("FMR");
            bioNode.setAttributeNode(typeAttribute);

            Attr poshAttribute = document.createAttribute("posh");
            poshAttribute.setValue("UNKNOWN");
            bioNode.setAttributeNode(poshAttribute);

            bioNode.appendChild(document.createTextNode(biometricData));
            biosNode.appendChild(bioNode);

            Transformer transformer = TransformerFactory.newInstance()
                    .newTransformer();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(outputStream);
            DOMSource source = new DOMSource(document);
            transformer.transform(source, result);
            pidXml = outputStream.toString();

            // Nested try: a crypto failure leaves authXml empty and still reaches the Base64
            // return. An XML failure in the outer try skips this whole block.
            try {

                Resources resources = context.getResources();
                AssetManager asset = null;
                asset = resources.getAssets();

                // Reloads walletUsages, with the same shared-field behaviour on failure as the
                // other builders.
                try (InputStream inputStream = asset.open("walletusages.properties")) {
                    walletUsages = new Properties();
                    walletUsages.load(inputStream);
                } catch (IOException e1) {

                }

                // Same session-key, PID, digest and RSA steps as sendEncryptedAuthRequest, applied
                // to the PID built here.
                byte[] sessionKey = generateRandomBytes(32);

                byte[] pidEncrypted = aesEncrypt(sessionKey, pidXml);
                byte[] pidHash = sha256(pidXml.getBytes());
                byte[] hmacEncrypted = aesEncryptRaw(sessionKey, pidHash);
                byte[] sessionEncrypted = rsaEncrypt(sessionKey,
                        parseCertificatePublicKey("LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlGVkRDQ0JEeWdBd0lCQWdJRUFNd3ZsVEFOQmdrcWhraUc5dzBCQVFzRkFEQ0JrREVMTUFrR0ExVUVCaE1DDQpTVTR4S2pBb0JnTlZCQW9USVdWTmRXUm9jbUVnUTI5dWMzVnRaWElnVTJWeWRtbGpaWE1nVEdsdGFYUmxaREVkDQpNQnNHQTFVRUN4TVVRMlZ5ZEdsbWVXbHVaeUJCZFhSb2IzSnBkSGt4TmpBMEJnTlZCQU1UTFdVdFRYVmthSEpoDQpJRk4xWWlCRFFTQm1iM0lnUTJ4aGMzTWdNeUJQY21kaGJtbHpZWFJwYjI0Z01qQXhOREFlRncweE5qRXlNekF4DQpNVEEyTVRsYUZ3MHhPVEV5TXpBeE1UQTJNVGxhTUlHQ01Rc3dDUVlEVlFRR0V3SkpUakVPTUF3R0ExVUVDaE1GDQpWVWxFUVVreEdqQVlCZ05WQkFzVEVWUmxZMmh1YjJ4dloza2dRMlZ1ZEhKbE1ROHdEUVlEVlFRUkV3WTFOakF3DQpPVEl4RWpBUUJnTlZCQWdUQ1V0aGNtNWhkR0ZyWVRFaU1DQUdBMVVFQXhNWlUybHlhWE5vSUVOb2IzVmthR0Z5DQplU0JLWVhKMVluVnNZVENDQVNJd0RRWUpLb1pJaHZjTkFRRUJCUUFEZ2dFUEFEQ0NBUW9DZ2dFQkFOOUhoL2xJDQptL1Y3ZVA4VGs5cDI3QktoSHZJVHhzcjdsSlRPMFRGYWVEZ05qdWVjOFVQSHNhc0lrUEJwV1p3OW1PcXdiQzhBDQoxdXdRdml5QlRwQmFtazJISUt5RjZObEtNZzNJaGRvdDMrejNrM2lUOUU2UGJKR1RtelQxSnJFSzRlWjJVTG4yDQpUbVh6Um9ma1pDTVY3N0YvMjYzZTFBSnRWeUpMV0EzWnd0UGZZQnBCREFHVVlRU09kZFFLZHpjRWdNbEFObzdVDQpIYTJqenVNYzhkb1BEVjJFRi9ZdVFmZWRydTlneXZ0SFpNVkhOaXlGSUlvbkFCSTVBNkJaYnNwTlkvSkR2N2l3DQo2OHZmbXFZbExNSWJWM2M1Y2E2Y0ZPSDhnR3lBQUE2amVSRnU5MHJLV2l3S29hM3RrZ29RTS94NGxoR3U2ZEcrDQpmS1oxVkhDV1dXSFBqYnNDQXdFQUFhT0NBY0F3Z2dHOE1DRUdBMVVkRVFRYU1CaUJGbk5wY21semFDNXFjMEIxDQphV1JoYVM1dVpYUXVhVzR3RXdZRFZSMGpCQXd3Q29BSVRORzlLaEZJQk5Nd0hRWURWUjBPQkJZRUZJYTg0b1gxDQpLM2hvZjM3K29oM3NUSFhHVDQ3L01BNEdBMVVkRHdFQi93UUVBd0lGSURDQmpBWURWUjBnQklHRU1JR0JNQzBHDQpCbUNDWkdRQ0F6QWpNQ0VHQ0NzR0FRVUZCd0lDTUJVYUUwTnNZWE56SURNZ1EyVnlkR2xtYVdOaGRHVXdVQVlIDQpZSUprWkFFSUFqQkZNRU1HQ0NzR0FRVUZCd0lCRmpkb2RIUndPaTh2ZDNkM0xtVXRiWFZrYUhKaExtTnZiUzl5DQpaWEJ2YzJsMGIzSjVMMk53Y3k5bExVMTFaR2h5WVY5RFVGTXVjR1JtTUhzR0NDc0dBUVVGQndFQkJHOHdiVEFrDQpCZ2dyQmdFRkJRY3dBWVlZYUhSMGNEb3ZMMjlqYzNBdVpTMXRkV1JvY21FdVkyOXRNRVVHQ0NzR0FRVUZCekFDDQpoamxvZEhSd09pOHZkM2QzTG1VdGJYVmthSEpoTG1OdmJTOXlaWEJ2YzJsMGIzSjVMMk5oWTJWeWRITXZRek5QDQpVME5CTWpBeE5DNWpjblF3UndZRFZSMGZCRUF3UGpBOG9EcWdPSVkyYUhSMGNEb3ZMM2QzZHk1bExXMTFaR2h5DQpZUzVqYjIwdmNtVndiM05wZEc5eWVTOWpjbXh6TDBNelQxTkRRVEl3TVRRdVkzSnNNQTBHQ1NxR1NJYjNEUUVCDQpDd1VBQTRJQkFRQ3RJRUxvQzJkTEE5Y1A0RlNWNDI2UGRhMGhkaFdFbk9UQW5GOURBMFJVZnE0N3VqVUIvZWRxDQpnOEN2RWw1S3h5TWZ0c05hWElFVW9oNG15VG9VQVRSMXlieHBxNmhLS2hPTTNKWWRxM3UrNVM4RDR3WGQxSEluDQpyTmdCbmt0YTBhZjU3OHlJZlJqdDZLRHlIWlVWY0c1N3p4YktiUlF2V3FuUXkvMDBhYkx3cHdBZUV2am9EYzdmDQo1UmU5U296NlJzVVZja056dGRaRGFYZXRZUS9NdS9lNnFDVG9INUE0VmdidTBzc2VRc2ZCT0tadFZaQTVwNk9wDQpNdkliRHd3ZGVjOTdjVmVvRWQybEkrOGFHWTZ6bTl0dFh2VHhzRUp0eGlObVRKS2MwMDc3SWFMY3BxaER0ZTZWDQpUU0FLMHFPaWlPTWE0T2QyamhnNnN5R0VORmJNVGlYZw0KLS0tLS1FTkQgQ0VSVElGSUNBVEUtLS0tLQ==",
                                context));

                // Used as the ci attribute of Skey in the Auth document.
                String ci = deviceInfo.loadCertificateExpiry(context);

                // Only type auth fills authXml. Any other type leaves it empty.
                if (type.equalsIgnoreCase("auth")) {
                    // A bare Auth element holding Uses, Meta, Data, Skey and Hmac, without the
                    // Request wrapper or any machine, session or order values.
                    authXml = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>\n" +
                            "<Auth>\n" +
                            "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" bt=\"FMR\" pin =\"n\" otp =\"n\" />\n" +
                            "\t\t<Meta fdc =\"NC\" idc=\"NA\" lot=\"P\" lov =\"" + lov + "\" pip =\"" + walletUsages.getProperty("publicIP") + "\" udc =\"" + walletUsages.getProperty("udc") + "\"/>\n" +
                            "\t\t<Data type=\"X\">" + org.bouncycastle.util.encoders.Base64.toBase64String(pidEncrypted) + "</Data>\n" +
                            "\t\t<Skey ci=\"" + ci + "\">" + org.bouncycastle.util.encoders.Base64.toBase64String(sessionEncrypted) + "</Skey>\n" +
                            "\t\t<Hmac>" + org.bouncycastle.util.encoders.Base64.toBase64String(hmacEncrypted) + "</Hmac>\n" +
                            "</Auth>";
                }

            } catch (IOException | GeneralSecurityException
                    | InvalidCipherTextException e) {

            }
        } catch (ParserConfigurationException | TransformerException e) {

        }
        // Base64 of the platform-default bytes of authXml. An empty authXml gives an empty string,
        // so callers get an empty result for non-auth types and for swallowed failures.
        return org.bouncycastle.util.encoders.Base64.toBase64String(authXml.getBytes());
    }

    /**
     * Build a Base64-encoded iris Auth XML from already encrypted data
     *
     * @return Base64-encoded Auth XML
     */
    public String buildBase64AuthXml(String Pid, String hmac, String sessionKey, String lov, Context context) {
        // Escapes the caller's already-encoded values. The result is the iris counterpart (bt IIR,
        // fdc NA, idc NC) of the Auth document from buildEncryptedPidBase64.
        Pid = escapeXml(Pid);
        hmac = escapeXml(hmac);
        sessionKey = escapeXml(sessionKey);
        lov = escapeXml(lov);
        String authXml = "";
        // The app is read before the try block, so a context whose application is not a
        // GlobalClass throws ClassCastException to the caller.
        app = (GlobalClass) context.getApplicationContext();

        try {

            Resources resources = context.getResources();
            AssetManager asset = null;
            asset = resources.getAssets();

            try (InputStream inputStream = asset.open("walletusages.properties")) {
                walletUsages = new Properties();
                walletUsages.load(inputStream);
            } catch (IOException e1) {

            }

            // Shared Skey ci value from deviceInfo.
            String ci = deviceInfo.loadCertificateExpiry(context);

            // No encryption happens here. The Data, Skey and Hmac text is inserted exactly as
            // received, after escaping.
            authXml = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>\n" +
                    "<Auth>\n" +
                    "\t\t<Uses pi=\"n\" pa =\"n\" pfa =\"n\" bio =\"y\" bt=\"IIR\" pin =\"n\" otp =\"n\" />\n" +
                    "\t\t<Meta fdc =\"NA\" idc=\"NC\" lot=\"P\" lov =\"" + lov + "\" pip =\"" + walletUsages.getProperty("publicIP") + "\" udc =\"" + walletUsages.getProperty("udc") + "\"/>\n" +
                    "\t\t<Data type=\"X\">" + Pid + "</Data>\n" +
                    "\t\t<Skey ci=\"" + ci + "\">" + sessionKey + "</Skey>\n" +
                    "\t\t<Hmac>" + hmac + "</Hmac>\n" +
                    "</Auth>";

        } catch (Exception e) {
        }

        // Any exception in the block above is swallowed and leaves authXml empty, which gives an
        // empty Base64 string.
        return org.bouncycastle.util.encoders.Base64.toBase64String(authXml.getBytes());
    }


    /**
     * Build and send an Aadhaar mobile update request
     *
     * @param context     Application context
     * @param EncryptedUid Aadhaar number
     * @param OUID        Value for the OUID element
     * @param rad         Value for the Rad element
     * @param oad         Value for the Oad element
     * @param mvc         Mobile verification code
     * @param ts          Request timestamp
     */
    public void sendMobileUpdateRequest(Context context, String EncryptedUid, String OUID, String spareOne,
                                        String spareTwo, String rad, String oad, String mvc,
                                        String ts) {

        // Every caller-supplied value is escaped. The three values read from app are escaped
        // inline in the template.
        EncryptedUid = escapeXml(EncryptedUid);
        OUID = escapeXml(OUID);
        rad = escapeXml(rad);
        oad = escapeXml(oad);
        mvc = escapeXml(mvc);
        ts = escapeXml(ts);

        Resources resources = context.getResources();
        AssetManager asset = null;
        asset = resources.getAssets();
        app = (GlobalClass) context.getApplicationContext();
        // A fresh order id is created and stored on app before the request is built.
        String orderID = deviceInfo.generateTransactionId(context);
        app.setOrderId(orderID);

        // Reads dsc, rc and ver for the Mou attributes, in addition to the properties the other
        // builders use.
        try (InputStream inputStream = asset.open("walletusages.properties")) {
            walletUsages = new Properties();
            walletUsages.load(inputStream);
        } catch (IOException e1) {

        }

        String ra = "F";

        String manufacturer_model = WalletDialogHelper.getDeviceName();

        if (manufacturer_model.equalsIgnoreCase("Samsung SM-T116IR")) {
            ra = "I";
        }

        // AadharMobileUpdate request with Transactioncode UMU. Its Mou element carries the new
        // email and mobile number from app, mvc, ts and the Rad and Oad values, and the Oad uid
        // comes from app.getOadUid().
        String authXml = "<Request type=\"AadharMobileUpdate\" Terminal_Number=\"77\" Terminal_Name=\"TA\">\n" +
                "\t<Machine_Id>" + app.getMachineId() + "</Machine_Id>\n" +
                "\t<Mobile_num>" + app.getMobileNumber() + "</Mobile_num>\n" +
                "\t<Session_Id>" + app.getSessionId() + "</Session_Id>\n" +
                "\t<Order_Id>" + orderID + "</Order_Id>\n" +
                "\t<Transactioncode>UMU</Transactioncode>\n" +
                "\t<Date>" + app.getCurrentDate() + "</Date>\n" +
                "\t<TA>\n" +
                "\t<UID>" + EncryptedUid + "</UID>\n" +
                "\t<OUID>" + OUID + "</OUID>\n" +
                "\t<Complex_Type name=\"Mobile_Update\">\n" +
                "\t\t<Mou xmlns=\"http://www.uidai.gov.in/mou/uid-mou-request/1.0\" dsc=\"" + walletUsages.getProperty("dsc") + "\" mvc=\"" + mvc + "\" nem=\"" + escapeXml(app.getNewEmail()) + "\" nmn=\"" + escapeXml(app.getNewMobileNumber()) + "\" " +
                "ra=\"" + ra + "\" rc=\"" + walletUsages.getProperty("rc") + "\" ts=\"" + ts + "\" ver=\"" + walletUsages.getProperty("ver") + "\">\n" +
                "\t\t<Rad>" + rad + "</Rad>\n" +
                "\t\t<Oad uid=\"" + escapeXml(app.getOadUid()) + "\">" + oad + "</Oad>\n" +
                "\t</Mou>\n" +
                "\t</Complex_Type>\n" +
                "\t</TA>\n" +
                "\t</Request>";

        // Stores the plain XML on app before the hand-off.
        app.setRequestXml(authXml);

        // Unlike the other senders, there is no surrounding catch, so an exception from any
        // earlier step reaches the caller and no ServerRequest is created.
        ServerRequest connection = new ServerRequest(authXml, authXml, context);

    }

    /**
     * Compute the SHA-256 message digest
     *
     * @param hashme Data to hash
     * @return Hash digest, or null on failure
     */
    public byte[] sha256(byte[] hashme) {
        MessageDigest md = null;
        byte[] digest = null;
        try {
            // Uses the BC provider. Any failure, including a missing provider, is swallowed and
            // the method returns null.
            md = MessageDigest.getInstance("SHA-256", "BC");
            md.reset();
            digest = md.digest(hashme);
        } catch (Exception e) {
        }
        return digest;
    }

    /**
     * Get the current local time formatted as yyyy-MM-dd'T'HH:mm:ss
     *
     * @return the formatted timestamp
     */
    public String currentTimestamp() {
        String timestamp = "";
        Date date = new Date();
        // Local time in the device's default zone with no zone suffix. The result is 19
        // characters: a four-digit year, month and day, the letter T, then 24-hour hours, minutes
        // and seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        timestamp = simpleDateFormat.format(date);
        return timestamp;
    }

    /**
     * Entity-escapes <, >, &, double quotes and single quotes through TextUtils.htmlEncode, so a&b
     * becomes a&amp;b and an embedded double quote cannot close an attribute early. A null input
     * is returned as null.
     */
    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Build and send an Aadhaar OTP request
     *
     * @param context      Application context
     * @param MobileNumber Mobile number to receive the OTP
     */
    public void sendOtpRequest(Context context, String MobileNumber, String spareOne, String spareTwo) {

        // A context whose application is not a GlobalClass throws here, before the try block.
        app = (GlobalClass) context.getApplicationContext();


        Date date = new Date();
        final SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String orderID = "";

        String requestMessage = "";

        try {
            // Built through DOM, so the serializer escapes text such as MobileNumber and no
            // escapeXml call is needed.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();

            Element rootElement = doc.createElement("Request");
            doc.appendChild(rootElement);
            rootElement.setAttribute("type", "AadhaarOTPReq");
            rootElement.setAttribute("Terminal_Number", "77");
            rootElement.setAttribute("Terminal_Name", "TA");

            Element machineID = doc.createElement("Machine_Id");
            machineID.appendChild(doc.createTextNode(app.getMachineId()));
            rootElement.appendChild(machineID);

            Element mobileNum = doc.createElement("Mobile_num");
            mobileNum.appendChild(doc.createTextNode(app.getMobileNumber()));
            rootElement.appendChild(mobileNum);

            Element sessionID = doc.createElement("Session_Id");
            sessionID.appendChild(doc.createTextNode(app.getSessionId()));
            rootElement.appendChild(sessionID);

            Element orderId = doc.createElement("Order_Id");
            // The order id is generated here but, unlike in the auth senders, it is not stored on
            // app.
            orderID = deviceInfo.generateTransactionId(context);
            orderId.appendChild(doc.createTextNode(orderID));
            rootElement.appendChild(orderId);

            Element date1 = doc.createElement("Date");
            date1.appendChild(doc.createTextNode(app.getCurrentDate()));
            rootElement.appendChild(date1);

            Element ta = doc.createElement("TA");
            rootElement.appendChild(ta);

            Element uid = doc.createElement("UID");
            // The UID is the Aadhaar number read from app, not a method argument.
            uid.appendChild(doc.createTextNode(app.getAadhaarNumber()));
            ta.appendChild(uid);

            Element mobile_Number = doc.createElement("MobileNumber");
            mobile_Number.appendChild(doc.createTextNode(MobileNumber));
            ta.appendChild(mobile_Number);

            Element complex_type = doc.createElement("Complex_Type");
            ta.appendChild(complex_type);

            Attr name = doc.createAttribute("name");
            name.setValue("Otp");
            complex_type.setAttributeNode(name);

            Element otp = doc.createElement("OTP");

            // OtpType M with Channel 00 sets this request apart from sendSecondaryOtpRequest,
            // which uses OtpType A.
            Attr otpType = doc.createAttribute("OtpType");
            otpType.setValue("M");
            Attr channel = doc.createAttribute("Channel");
            channel.setValue("00");
            otp.setAttributeNode(otpType);
            otp.setAttributeNode(channel);

            complex_type.appendChild(otp);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(output);
            DOMSource source = new DOMSource(doc);
            transformer.transform(source, result);
            // The plain serialized XML, which is stored on app and passed as the second
            // ServerRequest argument.
            requestMessage = output.toString();

            xmlSigner = new XmlPayloadEncryptor(context);
            // XmlPayloadEncryptor produces the encrypted form, which becomes the first
            // ServerRequest argument.
            encryptedRequest = xmlSigner.buildEncryptedXml(requestMessage);
            app.setRequestXml(requestMessage);

        } catch (Exception e) {

        }

        // Runs after the catch. If any step threw, encryptedRequest still holds an earlier call's
        // value or null, and requestMessage may be empty.
        ServerRequest connection = new ServerRequest(encryptedRequest, requestMessage, context);


    }

    /**
     * Variant OTP request with OtpType A and Channel 00. It uses fixed Mobile_num and Session_Id
     * text, puts the Aadhaar number from app in both Order_Id and UID, and has no MobileNumber
     * element. No transaction id is generated.
     */
    public void sendSecondaryOtpRequest(Context context, String spareOne, String spareTwo, String spareThree) {

        app = (GlobalClass) context.getApplicationContext();

        Date date = new Date();
        final SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        String requestMessage = "";

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();

            Element rootElement = doc.createElement("Request");
            doc.appendChild(rootElement);
            rootElement.setAttribute("type", "AadhaarOTPReq");
            rootElement.setAttribute("Terminal_Number", "77");
            rootElement.setAttribute("Terminal_Name", "TA");

            Element machineID = doc.createElement("Machine_Id");
            machineID.appendChild(doc.createTextNode(app.getMachineId()));
            rootElement.appendChild(machineID);

            Element mobileNum = doc.createElement("Mobile_num");
            // Fixed text in place of app.getMobileNumber(), the same value that the OTP_Reg
            // template in sendEncryptedAuthRequest uses.
            mobileNum.appendChild(doc.createTextNode("9999999999"));
            rootElement.appendChild(mobileNum);

            Element sessionID = doc.createElement("Session_Id");
            sessionID.appendChild(doc.createTextNode("0000"));
            rootElement.appendChild(sessionID);

            Element orderId = doc.createElement("Order_Id");
            // The Aadhaar number serves as the order id, as in the OTP_Reg branch of
            // sendEncryptedAuthRequest.
            orderId.appendChild(doc.createTextNode(app.getAadhaarNumber()));
            rootElement.appendChild(orderId);

            Element date1 = doc.createElement("Date");
            date1.appendChild(doc.createTextNode(app.getCurrentDate()));
            rootElement.appendChild(date1);

            Element ta = doc.createElement("TA");
            rootElement.appendChild(ta);

            Element uid = doc.createElement("UID");
            uid.appendChild(doc.createTextNode(app.getAadhaarNumber()));
            ta.appendChild(uid);

            Element complex_type = doc.createElement("Complex_Type");
            ta.appendChild(complex_type);

            Attr name = doc.createAttribute("name");
            name.setValue("Otp");
            complex_type.setAttributeNode(name);

            Element otp = doc.createElement("OTP");

            Attr otpType = doc.createAttribute("OtpType");
            // OtpType A, unlike the M used by sendOtpRequest.
            otpType.setValue("A");
            Attr channel = doc.createAttribute("Channel");
            channel.setValue("00");

            otp.setAttributeNode(otpType);
            otp.setAttributeNode(channel);

            complex_type.appendChild(otp);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            StreamResult result = new StreamResult(output);
            DOMSource source = new DOMSource(doc);
            transformer.transform(source, result);
            requestMessage = output.toString();

            xmlSigner = new XmlPayloadEncryptor(context);
            // Encrypted through a new XmlPayloadEncryptor, while app keeps the plain XML set just
            // below.
            encryptedRequest = xmlSigner.buildEncryptedXml(requestMessage);

            app.setRequestXml(requestMessage);

        } catch (Exception e) {

        }

        // Runs after the catch, so after a swallowed failure it passes the earlier or null
        // encryptedRequest and a possibly empty plain message.
        ServerRequest connection = new ServerRequest(encryptedRequest, requestMessage, context);


    }

}
