package com.calbedor.upi.transport.signing;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {

	// Returns the lowercase hex HMAC-MD5 of toSign, or null if signing fails.
	public static String hmacMd5Hex(String toSign, String key) {
		String result = null;
		try {
			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HMACMD5");
			Mac mac = Mac.getInstance("HMACMD5");
			mac.init(signingKey);
			// The message is encoded as UTF-8, like the key.
			byte[] digest = mac.doFinal(toSign.getBytes("UTF-8"));
			StringBuffer hash = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Masking stops negative bytes sign-extending, e.g. byte -1 gives "ff", not
				// "ffffffff".
				String hex = Integer.toHexString(0xFF & digest[i]);
				// Pad so every byte yields two hex digits, e.g. 0x0a gives "0a".
				if (hex.length() == 1) {
					hash.append('0');
				}
				hash.append(hex);
			}
			result = hash.toString();
		} catch (UnsupportedEncodingException e) {
		} catch (InvalidKeyException e) {
		} catch (NoSuchAlgorithmException e) {
		}
		return result;
	}
}
