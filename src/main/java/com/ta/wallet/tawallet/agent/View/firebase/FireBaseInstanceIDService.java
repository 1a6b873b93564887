/*
 * Subclass of FirebaseMessagingService that declares no members, so all its behavior comes from
 * the parent.
 */
package com.ta.wallet.tawallet.agent.View.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FireBaseInstanceIDService extends FirebaseMessagingService {

}
