package com.ta.wallet.tawallet.agent.View.Activities.Purchase;

import android.content.Context;

import com.ta.wallet.tawallet.agent.Controller.XmlPayloadEncryptor;

/**
 * Encrypts the purchase request text into the wallet's envelope (XmlPayloadEncryptor), using the
 * context given to the constructor.
 */
public class CryptoHelper {
    static Context context;

    public CryptoHelper(Context context) {
        CryptoHelper.context = context;
    }

    public static String encrypt(String plainText) throws Exception {
        String encrypted = new XmlPayloadEncryptor(context).buildEncryptedXml(plainText);
        if (encrypted == null) {
            throw new Exception("encryption failed");
        }
        return encrypted;
    }
}
