/*
 * Opens an RFCOMM link to one Bluetooth device by address and exposes its streams for other code
 * to read and write. connect first tries an insecure socket. If any step of that throws, it closes
 * the socket and retries with a secure one, pausing two seconds around each connect. The streams
 * are static, so all instances share them and the last successful connect overwrites them.
 */
package com.ta.wallet.tawallet.agent.Controller.EvolutePrinter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

@SuppressLint("NewApi")
public class BluetoothPrinterConnection {

	private static final int sdkVersion = Build.VERSION.SDK_INT;
	private final String address;
	private boolean connected = false;

	private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter
			.getDefaultAdapter();

	private BluetoothSocket socket = null;
	/**
	 * Static and public: shared by every instance, set by connect, and closed but left non-null by
	 * a normal disconnect; only an IOException while closing nulls them.
	 */
	public static OutputStream outputStream;
	public static InputStream inputStream;

	public BluetoothPrinterConnection(String address) {
		this.address = address;
	}

	private void closeSocketQuietly() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Does nothing unless the connected flag is true. The order is input stream, then output
	 * stream, then socket.
	 */
	public void disconnect() {

		if (connected) {
			try {

				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
				if (socket != null) {
					socket.close();
				}
				connected = false;

			} catch (IOException e) {
				inputStream = null;
				outputStream = null;
				socket = null;
				connected = false;
			}
		}
	}

	public final boolean connect() {

		if (!bluetoothAdapter.isEnabled()) {
			return false;
		}
		// Tears down an earlier link first, so a reconnect starts from a closed socket and fresh
		// streams.
		if (connected) {
			disconnect();
		}
		BluetoothDevice bluetoothPrinter = BluetoothAdapter.getDefaultAdapter()
				.getRemoteDevice(address);

		// Serial port profile UUID
		UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

		try {
			socket = bluetoothPrinter
					.createInsecureRfcommSocketToServiceRecord(uuid);

			Thread.sleep(2000);
			socket.connect();
			Thread.sleep(2000);

			outputStream = socket.getOutputStream();
			inputStream = socket.getInputStream();
			connected = true;

		} catch (Exception e) {
			// Fall back to a secure socket
			closeSocketQuietly();
			// The retry reuses the same device and UUID. Any exception here, IOException or
			// otherwise, closes the socket and makes connect return false.
			try {
				Thread.sleep(2000);
				socket = bluetoothPrinter
						.createRfcommSocketToServiceRecord(uuid);

				Thread.sleep(2000);
				socket.connect();
				Thread.sleep(2000);
				outputStream = socket.getOutputStream();
				inputStream = socket.getInputStream();
				connected = true;

			} catch (IOException e1) {
				e1.printStackTrace();
				closeSocketQuietly();
				disconnect();
				return false;
			} catch (Exception e1) {
				closeSocketQuietly();
				disconnect();
				return false;
			}
		}

		return true;
	}

}
