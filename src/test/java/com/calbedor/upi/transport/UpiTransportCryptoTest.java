/*
 * Three independent JUnit checks with no shared state. The first covers the hex key format, the
 * ciphertext size and the round trip. The second covers refusal under a foreign key. The third
 * checks a fixed HMAC-MD5 digest.
 */
package com.calbedor.upi.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.calbedor.upi.transport.service.AesCipher;
import com.calbedor.upi.transport.signing.HmacSigner;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Rules the UPI client's requests rest on: the AES payload cipher and the HMAC-MD5 request signature. */
public class UpiTransportCryptoTest {

    @Test
    public void aesRoundTripWithHexKey() throws Exception {
        AesCipher cipher = new AesCipher();
        String keyHex = AesCipher.generateKeyHex();
        // 64 hex characters encode a 32-byte key, the AES-256 key size.
        assertEquals(64, keyHex.length());
        byte[] key = cipher.hexToBytes(keyHex);
        assertEquals(keyHex, AesCipher.toHex(key));
        byte[] plain = "{\"vpa\":\"user@bank\"}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = cipher.encrypt(plain, key);
        // The 19 plaintext bytes round up to two 16-byte blocks, 32 bytes. The sealed output
        // therefore holds the cipher blocks alone, with nothing added before them.
        assertEquals(32, sealed.length);
        assertArrayEquals(plain, cipher.decrypt(sealed, key));
    }

    @Test
    public void aesRejectsWrongKey() throws Exception {
        AesCipher cipher = new AesCipher();
        // Keys are built from repeated hex pairs: 32 pairs decode to 32 bytes.
        byte[] sealed = cipher.encrypt("payload".getBytes(StandardCharsets.UTF_8), cipher.hexToBytes(repeat("0A", 32)));
        try {
            // Decrypting under a different key is expected to fail its padding check with
            // BadPaddingException. Any other exception propagates and errors the test.
            cipher.decrypt(sealed, cipher.hexToBytes(repeat("B1", 32)));
            fail("a payload sealed under another key must not open");
        } catch (javax.crypto.BadPaddingException expected) {
        }
    }

    @Test
    public void hmacMd5SignatureIsLowercaseHexOfRfc2104Vector() {
        // The digest is compared as a lowercase hex string, so an uppercase encoding would not
        // match.
        assertEquals("750c783e6ab0b503eaa86e310a5db738", HmacSigner.hmacMd5Hex("what do ya want for nothing?", "Jefe"));
    }

    private static String repeat(String s, int n) {
        // String.repeat needs Java 11 or later.
        return s.repeat(n);
    }
}
