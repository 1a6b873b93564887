/*
 * The bonded set is copied into a list so that a list index can name a device. One
 * BluetoothChatService is made on the first pick and kept for later picks.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ta.wallet.tawallet.agent.Controller.ModularPrinter.BluetoothChatService;

import java.util.ArrayList;

/**
 * Printer connection screen. Once location access is granted, the user picks one of the paired
 * Bluetooth devices and the chat service connects to it.
 */
public class BluetoothChatNew extends AppCompatActivity {
    private BluetoothChatService chatService;

    public void connectOrChooseDevice() {
        final ArrayList<BluetoothDevice> devices = new ArrayList<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        String[] names = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            // Each label is the device name and address on two lines; names is filled in the same
            // order as devices, so the tapped index which picks the matching device.
            names[i] = devices.get(i).getName() + "\n" + devices.get(i).getAddress();
        }
        new AlertDialog.Builder(this).setTitle("Select device").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (chatService == null) {
                    // Both Handlers are created in the dialog's click callback on the main thread,
                    // so they are tied to its looper.
                    chatService = new BluetoothChatService(BluetoothChatNew.this, new Handler(), new Handler());
                }
                chatService.connect(devices.get(which));
            }
        }).show();
    }
}
