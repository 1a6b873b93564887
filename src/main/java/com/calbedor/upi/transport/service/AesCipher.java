/*
 * Generates AES-256 keys, converts between bytes and uppercase hex, hashes text with SHA-256, and
 * runs AES/CBC/PKCS5Padding encryption and decryption on raw byte arrays. Encrypt and decrypt
 * share the block_size IV length, and the key length the caller passes (16, 24 or 32 bytes)
 * selects the AES variant.
 */
package com.calbedor.upi.transport.service;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher{

    protected final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Returns the 32 bytes of a fresh 256-bit key as 64 hex characters; any exception is caught,
     * so the caller gets null instead.
     */
    public static String generateKeyHex()
    {

        String keyEncoded = null;
        try {
            KeyGenerator keygen = KeyGenerator.getInstance("AES");
            keygen.init(256);
            Key key = keygen.generateKey();
            byte[] keyBytes = key.getEncoded();
            keyEncoded = toHex(keyBytes);

        } catch (Exception e) {
            e.getMessage();
        }
        return keyEncoded;
    }
    /**
     * Writes two characters per byte, high nibble first; the 0xFF mask turns a negative byte such
     * as -1 into 255 ("FF"), since without it v >>> 4 would index far past the table.
     */
    public static String toHex(byte[] bytes)
    {
        char[] hex = new char[2 * bytes.length];
        int index = 0;
        for (byte b : bytes) {
            int v = b & 0xFF;
            hex[index++] = HEX_DIGITS[v >>> 4];
            hex[index++] = HEX_DIGITS[v & 0xF];
        }
        return new String(hex);
    }

    /**
     * Digests the UTF-8 bytes of text, always giving 32 bytes.
     */
    public byte[] sha256Bytes(String text) throws Exception{
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(text.getBytes("UTF-8"));
        return digest.digest();
    }

    public byte[] decrypt(byte[] data, byte[] key) throws Exception {

        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

        // 16 byte IV with all character set to zero ( 0 )
        byte[] iv = new byte[block_size];
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        byte[] decrypted = cipher.doFinal(data);

        return decrypted;
    }


    /**
     * Reads two hex digits per byte, in either case: "0aFF" gives {10, -1}, because 255 cast to
     * byte is -1. An odd trailing character is ignored by the integer halving, and non-hex input
     * makes parseInt throw NumberFormatException.
     */
    public byte[] hexToBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public byte[] encrypt(byte[] data, byte[] aesKey) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
        byte[] iv = new byte[block_size];
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
        return cipher.doFinal(data);
    }




    /**
     * CBC needs an IV exactly one AES block long, so any other value makes cipher.init throw.
     */
    static final int block_size = 16;

}
