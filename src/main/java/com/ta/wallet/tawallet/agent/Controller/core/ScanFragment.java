/*
 * Hosts a CameraScannerView as the fragment's whole view and ties the camera to the fragment's
 * lifecycle: the camera opens in onResume and is released in onPause. A decoded code starts
 * MerchantPay with its text and format.
 */
package com.ta.wallet.tawallet.agent.Controller.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.Result;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantPay;

/**
 * Live QR scanner shown in the home screen's content area. A scanned code opens MerchantPay with
 * the decoded text, as the scan screen does.
 */
public class ScanFragment extends Fragment implements CameraScannerView.ResultHandler {
    private CameraScannerView qrScannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        qrScannerView = new CameraScannerView(getActivity());
        return qrScannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before the camera opens, so a result from the first frames is not
        // lost.
        qrScannerView.setResultHandler(this);
        qrScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the camera here also lets the next onResume open it afresh, which restarts a
        // preview that a successful scan paused.
        qrScannerView.stopCamera();
    }

    @Override
    public void onQrCodeScanned(Result rawResult) {
        Intent intent = new Intent(getActivity(), MerchantPay.class);
        // The same text is stored under both the Content and the Contents keys. Format carries the
        // enum name of the barcode format, such as QR_CODE.
        intent.putExtra("Content", rawResult.getText());
        intent.putExtra("Contents", rawResult.getText());
        intent.putExtra("Format", rawResult.getBarcodeFormat().toString());
        startActivity(intent);
    }
}
