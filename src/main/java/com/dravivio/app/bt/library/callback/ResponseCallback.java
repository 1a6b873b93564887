/*
 * Declares no methods; BluetoothDeviceProtocol holds a responseCallback field of this type.
 */
package com.dravivio.app.bt.library.callback;

public interface ResponseCallback {
}
