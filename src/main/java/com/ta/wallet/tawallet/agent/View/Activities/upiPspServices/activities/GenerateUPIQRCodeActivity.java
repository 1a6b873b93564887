/*
 * Shows the QR for the text received in the "qrCodeString" extra, sized to the screen, and passes
 * that same text on to the amount screen. activityLoaded needs findViews and
 * intializeEditableFields to have run first, because it reads the views and the qrCodeString they
 * set. The amount and remarks fields are only read when the button is tapped.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.QRCodeEncoder;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

/**
 * Shows the signed UPI QR ("qrCodeString") of the user's UPI ID. An amount and remarks may be
 * added; GenerateUPIQRCodeAmountActivity then shows and shares the QR with them.
 */
public class GenerateUPIQRCodeActivity extends AgentBaseActivity {

    private ImageView ivUpiQrCode;
    private CustomTextView tvUpiId;
    private EditText etQrAmount;
    private EditText etQrRemarks;
    private CustomAppCompatButton btnGenerateQr;
    /**
     * Read from the intent once. It is both encoded on this screen and forwarded unchanged to the
     * next one, so the two screens work from the same text.
     */
    private String qrCodeString;

    @Override
    public int getView() {
        return R.layout.activity_generate_upi_qr_code;
    }

    @Override
    public void findViews() {
        ivUpiQrCode = findViewById(R.id.ivUpiQrCode);
        tvUpiId = findViewById(R.id.tvUpiId);
        etQrAmount = findViewById(R.id.etQrAmount);
        etQrRemarks = findViewById(R.id.etQrRemarks);
        btnGenerateQr = findViewById(R.id.btnGenerateQr);
    }

    @Override
    public void intializeEditableFields() {
        // getStringExtra gives null when the extra is absent, and that null is then passed to both
        // QRCodeEncoder and the next screen.
        qrCodeString = getIntent().getStringExtra("qrCodeString");
        tvUpiId.setText(gv.getUpiVpa());
        etQrAmount.setHint(getAppropriateLangText("enterAmount"));
        etQrRemarks.setHint(getAppropriateLangText("enter_remarks"));
        btnGenerateQr.setText(getAppropriateLangText("showUPIQrCode"));
    }

    @Override
    public void activityLoaded() {
        // The side is three quarters of the shorter screen edge, in integer pixels. For example,
        // on a 1080 x 2340 display, min is 1080, 1080 * 3 = 3240, and 3240 / 4 = 810 pixels.
        int dimension = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 3 / 4;
        try {
            // The string is encoded as text content in QR_CODE format, as a square bitmap of that
            // side.
            Bitmap bitmap = new QRCodeEncoder(qrCodeString, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), dimension).encodeAsBitmap();
            ivUpiQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
        btnGenerateQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GenerateUPIQRCodeActivity.this, GenerateUPIQRCodeAmountActivity.class);
                intent.putExtra("qrCodeString", qrCodeString);
                // Both fields are trimmed, so a blank field is forwarded as an empty string, never
                // null.
                intent.putExtra("amountEntered", etQrAmount.getText().toString().trim());
                intent.putExtra("remarksEntered", etQrRemarks.getText().toString().trim());
                startActivity(intent);
            }
        });
    }

    @Override
    public String pageTitle() {
        // The localized title template is filled with the user's name, the app name and the UPI
        // ID, in that order.
        return getAppropriateLangText("usersUpiQRCode", gv.getUserName(), getString(R.string.app_name), gv.getUpiVpa());
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
}
