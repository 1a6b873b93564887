/*
 * Collects the contact-insert intent extra keys into parallel arrays. Index 0, 1 and 2 select the
 * primary, secondary and tertiary slot, so the same index picks a matching value key and type key.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.provider.ContactsContract;

public final class ContactFields {

    /**
     * phoneNumbers[i] and phoneTypes[i] belong to the same slot, so both arrays must keep the same
     * order and length; the email arrays below pair up the same way.
     */
    public static final String[] phoneNumbers = new String[]{
            ContactsContract.Intents.Insert.PHONE,
            ContactsContract.Intents.Insert.SECONDARY_PHONE,
            ContactsContract.Intents.Insert.TERTIARY_PHONE
    };

    public static final String[] phoneTypes = new String[]{
            ContactsContract.Intents.Insert.PHONE_TYPE,
            ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
            ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE
    };

    public static final String[] emailAddresses = new String[]{
            ContactsContract.Intents.Insert.EMAIL,
            ContactsContract.Intents.Insert.SECONDARY_EMAIL,
            ContactsContract.Intents.Insert.TERTIARY_EMAIL
    };

    public static final String[] emailTypes = new String[]{
            ContactsContract.Intents.Insert.EMAIL_TYPE,
            ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE,
            ContactsContract.Intents.Insert.TERTIARY_EMAIL_TYPE
    };

}
