/*
 * Encrypts a string with RSA PKCS#1 v1.5 padding under a public key built from a fixed decimal
 * modulus and exponent, and returns the result as unwrapped Base64.
 */
package com.calbedor.upi.transport.service;

import android.util.Base64;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    /**
     * Decimal text that BigInteger parses into the public exponent.
     */
    String exponent = "65537";

    public RsaEncryptor() {
    }

    /**
     * The bytes use the platform default charset; PKCS#1 padding limits the input to the modulus
     * length minus 11 bytes, and any failure, including oversized input, is rethrown as an
     * IOException wrapping the cause.
     */
    public String encrypt(String plainText) throws IOException {
        // Encrypting the message
        byte[] cipherTextBytes = null;
        try {
            PublicKey pk = buildPublicKey();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pk);
            cipherTextBytes = cipher.doFinal(plainText.getBytes());
        } catch (Exception e) {
            throw new IOException(e);
        }
        return Base64.encodeToString(cipherTextBytes, Base64.NO_WRAP);
    }

    /**
     * The key is rebuilt from the modulus and exponent on every call, with nothing cached between
     * calls.
     */
    public PublicKey buildPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        String n = "19735108063205773825432809206907163541320816870667148408051542664841205565402507560025975063611436243143416805367824890455325523092763267929383043464604355078817377601112500925776940255881855272205973921898615505060940730243488445232478739605974234117679042956103024149112653884744944281164282628419278492034756318955192656697956363740933265388443854407921011475460789946299416275932509444319649697169672191055093429491121477672286866807195432288487804267817807237083982948540434372978030357554922405437679956689408435342178419073225331078412484095343456324882153469777874861420306592419617005342065698675091189170359";
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(new BigInteger(n), new BigInteger(exponent));
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return factory.generatePublic(keySpec);
    }
}
