/*
 * Holds the default Bluetooth adapter, a caller-supplied Handler and an integer connection state
 * that starts at zero. write reads that state under the object's lock and returns early unless it
 * equals Constants.STATE_CONNECTED.
 */
package com.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

import java.io.Serializable;
import java.util.UUID;

public class BluetoothConnection implements Serializable {

	
	private static final long serialVersionUID=1L;
    // Member fields
    private final BluetoothAdapter adapter;
    private final Handler handler;
    private int connectionState;

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Constructor. Prepares a new session.
    public BluetoothConnection(Context context, Handler handler) {
    	adapter = BluetoothAdapter.getDefaultAdapter();
        connectionState = 0;
        this.handler = handler;    
    }

   
    /**
     * PacketBuilder passes every frame it builds to this method.
     */
    public void write(byte[] out) {
        synchronized (this) {
            if (connectionState != Constants.STATE_CONNECTED) return;
        }
    }
}
