/*
 * Manages one Bluetooth RFCOMM serial link at a time and reports progress to the UI through
 * messageHandler. A link is either dialled out with connect or accepted on a listening server
 * socket. Three worker threads share the service's state: ConnectThread dials a device and hands
 * the socket to connected, AcceptThread waits for incoming links, and ConnectedThread reads and
 * writes the open socket. connected cancels the other threads so only the newest link stays live.
 * A dial or read failure on the current thread posts a toast message and calls restartListening.
 * Thread swaps and state changes happen under the service's monitor.
 */
package com.ta.wallet.tawallet.agent.Controller.ModularPrinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bluetooth.BluetoothConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * State values: 0 stopped, 1 listening, 2 connecting, 3 connected. messageHandler message codes:
 * 1 state change (arg1 = new state), 2 bytes read (arg1 = count), 3 bytes written, 4 connected
 * device name and address, 5 toast text.
 */
public class BluetoothChatService extends BluetoothConnection {
    // When 99, the server socket listens without authentication
    public static int insecureMode;

    // Serial port profile UUID
    private static final UUID serviceUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Member fields
    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Receives every state, read, write, device and toast message. It is called from worker
     * threads, and the handling runs on the handler's own Looper thread.
     */
    private final Handler messageHandler;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private AcceptThread acceptThread;
    private int state = 0;


    public BluetoothChatService(Context context, Handler connectionHandler, Handler messageHandler) {
        super(context, connectionHandler);
        this.messageHandler = messageHandler;
    }

    /**
     * Drops back to listening state before the toast is queued, so the handler sees state 1 first
     * and then the message.
     */
    private void connectionFailed() {
        setState(1);

        Message msg = this.messageHandler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "Unable to connect, Please restart bluetooth and try again");
        msg.setData(bundle);
        this.messageHandler.sendMessage(msg);
    }

    private void connectionLost() {
        setState(1);

        Message msg = this.messageHandler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "Device connection was lost");
        msg.setData(bundle);
        this.messageHandler.sendMessage(msg);
    }

    /**
     * Posts the new state as arg1 with arg2 set to -1. It runs under the lock, so state changes
     * and their messages stay in the same order.
     */
    private synchronized void setState(int newState) {
        this.state = newState;
        this.messageHandler.obtainMessage(1, newState, -1).sendToTarget();
    }

    /**
     * The thread reference is copied under the lock, but the write happens outside it, so a slow
     * write does not block connect or stop. Bytes are silently dropped unless the state is 3.
     */
    @Override
    public void write(byte[] out) {
        ConnectedThread r;
        synchronized (this) {
            if (this.state != 3) {
                return;
            }
            r = this.connectedThread;
        }
        r.write(out);
    }

    /**
     * Cancels a pending dial only when in state 2, along with any open link, then starts a new
     * dial. The accept thread keeps running, so an incoming link can still win the race.
     */
    public synchronized void connect(BluetoothDevice device) {
        if (this.state == 2 && this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        this.connectThread = new ConnectThread(device);
        this.connectThread.start();
        setState(2);
    }

    /**
     * ConnectThread clears its own reference before calling here, so its socket is not closed.
     * When AcceptThread calls, its server socket is closed and the state becomes 3, which ends its
     * loop.
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        if (this.acceptThread != null) {
            this.acceptThread.cancel();
            this.acceptThread = null;
        }

        this.connectedThread = new ConnectedThread(socket);
        this.connectedThread.start();

        Message msg = this.messageHandler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("mp_bluetooth_device_name_item", device.getName());
        bundle.putString("device_addr", device.getAddress());
        msg.setData(bundle);
        this.messageHandler.sendMessage(msg);
        // The device message is queued before state 3, so the handler learns the device name and
        // address before it sees the connected state.
        setState(3);
    }

    /**
     * Keeps an existing AcceptThread rather than opening a second server socket on the same
     * service record.
     */
    public synchronized void restartListening() {
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        if (this.acceptThread == null) {
            this.acceptThread = new AcceptThread();
            this.acceptThread.start();
        }
        setState(1);
    }

    public synchronized void stop() {
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        if (this.acceptThread != null) {
            this.acceptThread.cancel();
            this.acceptThread = null;
        }
        setState(0);
    }

    public synchronized int getState() {
        return this.state;
    }

    /**
     * Builds its socket in the constructor. If creation failed, the socket is null and run reports
     * a connection failure.
     */
    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private final BluetoothSocket socket;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
            BluetoothSocket tmp = null;
            try {
                tmp = device.createInsecureRfcommSocketToServiceRecord(BluetoothChatService.serviceUuid);
            } catch (IOException e) {
            }
            this.socket = tmp;
        }

        @Override
        public void run() {
            setName("ConnectThread");
            // An ongoing device scan slows or disrupts a connect, so discovery is stopped first.
            BluetoothChatService.this.bluetoothAdapter.cancelDiscovery();
            if (this.socket == null) {
                synchronized (BluetoothChatService.this) {
                    // A cancelled or replaced attempt no longer owns connectThread, so it exits
                    // without reporting anything.
                    if (BluetoothChatService.this.connectThread != this) {
                        return;
                    }
                    BluetoothChatService.this.connectionFailed();
                    BluetoothChatService.this.restartListening();
                }
                return;
            }
            try {
                this.socket.connect();
            } catch (IOException e) {
                try {
                    this.socket.close();
                } catch (IOException e2) {
                }
                synchronized (BluetoothChatService.this) {
                    // Only the current attempt reports failure; a cancelled attempt just ends.
                    if (BluetoothChatService.this.connectThread != this) {
                        return;
                    }
                    BluetoothChatService.this.connectionFailed();
                    BluetoothChatService.this.restartListening();
                }
                return;
            }
            // Clears the reference before calling connected, so that method does not cancel this
            // thread and close the socket being handed over.
            synchronized (BluetoothChatService.this) {
                BluetoothChatService.this.connectThread = null;
            }
            BluetoothChatService.this.connected(this.socket, this.device);
        }

        /**
         * Closing the socket makes a blocked connect throw. run treats that as a failure only if
         * this thread is still current.
         */
        public void cancel() {
            if (this.socket == null) {
                return;
            }
            try {
                this.socket.close();
            } catch (IOException e) {
            }
        }
    }

    private class AcceptThread extends Thread {
        private final BluetoothServerSocket serverSocket;

        public AcceptThread() {
            BluetoothServerSocket tmp = null;
            try {
                // Any other value, including the default 0, listens with an authenticated socket.
                if (BluetoothChatService.insecureMode == 99) {
                    tmp = BluetoothChatService.this.bluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord("BluetoothChat", BluetoothChatService.serviceUuid);
                } else {
                    tmp = BluetoothChatService.this.bluetoothAdapter.listenUsingRfcommWithServiceRecord("BluetoothChat", BluetoothChatService.serviceUuid);
                }
            } catch (IOException e) {
            }
            // Null if listening failed. The first accept in run then throws, and the thread ends
            // at once.
            this.serverSocket = tmp;
        }

        @Override
        public void run() {
            setName("AcceptThread");
            // Keeps accepting until a link is up. accept blocks, and cancel closing the server
            // socket makes it throw so run returns.
            while (BluetoothChatService.this.state != 3) {
                BluetoothSocket socket;
                try {
                    socket = this.serverSocket.accept();
                } catch (Exception e) {
                    return;
                }
                if (socket != null) {
                    synchronized (BluetoothChatService.this) {
                        int currentState = BluetoothChatService.this.state;
                        // Decides under the lock. In state 0 (stopped) or 3 (already linked) the
                        // new socket is closed; in state 1 or 2 it is adopted through connected.
                        if (currentState == 0) {
                            try {
                                socket.close( );
                            } catch (IOException e) {
                            }
                        } else if (currentState == 1 || currentState == 2) {
                            BluetoothChatService.this.connected(socket, socket.getRemoteDevice( ));
                        } else if (currentState == 3) {
                            try {
                                socket.close( );
                            } catch (IOException e) {
                            }
                        }

                    }
                }
            }
        }

        public void cancel() {
            try {
                this.serverSocket.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Owns the open socket. Writes in state 3 go through it, and run keeps reading until the
     * socket fails.
     */
    private class ConnectedThread extends Thread {
        int counter = 0;
        private final InputStream inputStream;
        private final OutputStream outputStream;
        private final BluetoothSocket socket;

        public ConnectedThread(BluetoothSocket socket2) {
            this.socket = socket2;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            try {
                tmpIn = socket2.getInputStream();
                tmpOut = socket2.getOutputStream();
            } catch (IOException e) {
            }
            this.inputStream = tmpIn;
            this.outputStream = tmpOut;
        }

        /**
         * After a successful write, the same array is sent to the handler as message 3. A failed
         * write is ignored here; a lost link is detected by the read loop.
         */
        public void write(byte[] buffer) {
            try {
                this.outputStream.write(buffer);
                BluetoothChatService.this.messageHandler.obtainMessage(3, -1, -1, buffer).sendToTarget();
            } catch (IOException e) {
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    // read blocks until data arrives and returns how many of the 1024 bytes it
                    // filled. Each message gets an exact-length copy: reading 7 bytes sends a
                    // 7-byte array with arg1 = 7.
                    int strLen = this.inputStream.read(buffer);
                    byte[] byteData = new byte[strLen];
                    System.arraycopy(buffer, 0, byteData, 0, strLen);
                    BluetoothChatService.this.messageHandler.obtainMessage(2, strLen, -1, byteData).sendToTarget();
                    buffer = new byte[1024];
                } catch (IOException e) {
                    // A read failure on the current link reports the loss and restarts listening;
                    // a thread already cancelled just ends.
                    synchronized (BluetoothChatService.this) {
                        if (BluetoothChatService.this.connectedThread != this) {
                            return;
                        }
                        BluetoothChatService.this.connectionLost();
                        BluetoothChatService.this.restartListening();
                    }
                    return;
                }
            }
        }

        /**
         * Closing the socket makes the blocked read throw an IOException. Because connectedThread
         * no longer points here by then, run ends quietly.
         */
        public void cancel() {
            try {
                this.socket.close();
            } catch (IOException e) {
            }
        }
    }
}
