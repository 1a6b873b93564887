package com.ta.wallet.tawallet.agent.View.firebase;

import com.google.firebase.iid.j;

/**
 * Declares nothing of its own; all behaviour is inherited.
 */
public class FireBaseInstanceIDService extends j {

}
