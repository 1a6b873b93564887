/*
 * Activity that obtains payment identifiers from the server and shows each one three ways: as OTP
 * text, as a CODE_128 barcode and as a QR code, then counts down 60 seconds. The refresh button
 * calls requestPaymentIds, which builds an XML request and handles the JSON reply in a listener.
 * That listener stores the ids in gv and calls showCodes, which draws all three codes and starts
 * the countdown. The countdown lives in the shared autoRefreshTimer field, which the reply handler
 * and onDestroy cancel. When the timer finishes it runs navigator action 66, the same action
 * activityLoaded runs when the screen opens.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.QRCodeEncoder;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MerchantShowCode extends AgentBaseActivity {

    private CustomTextView userGreetingText;
    private CustomTextView merchantOtpText;
    private CustomTextView barQrText;
    private CustomTextView otpText;
    private CustomTextView barcodeText;
    private CustomTextView qrCodeText;
    private CustomTextView countDownText;
    private ImageView barcodeImage;
    private ImageView qrImage;
    private CustomAppCompatButton refreshButton;
    /**
     * Holds the running countdown from startCountDown; it is null when none is running after a
     * cancel in the reply handler or onDestroy.
     */
    CountDownTimer autoRefreshTimer;

    @Override
    public void findViews()
    {
        userGreetingText = findViewById(R.id.tvMerchantHaiUser);
        countDownText = findViewById(R.id.countDownTimer);
        merchantOtpText = findViewById(R.id.merchantetotp);
        barQrText = findViewById(R.id.barqrtext);
        otpText = findViewById(R.id.otptext);
        barcodeText = findViewById(R.id.barcodetext);
        qrCodeText = findViewById(R.id.qrcodetext);
        barcodeImage = findViewById(R.id.barcodeimageView);
        qrImage = findViewById(R.id.qrimageView);
        toolbar = findViewById(R.id.toolbar);
        refreshButton = findViewById(R.id.refresh);

        setSupportActionBar(toolbar);
        // This must come after setSupportActionBar so the action bar backed by the toolbar exists
        // to show the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("showCode");
    }
    private void showOtp(String otp){
        merchantOtpText.setText(otp);
    }
    private void showBarcode(String barcode){
        try {
            // The barcode is a 600x200 CODE_128 image. encodeBitmap returns null for null contents
            // or contents ZXing rejects, and setImageBitmap(null) then clears the image.
            Bitmap bitmap = encodeBitmap(barcode, BarcodeFormat.CODE_128, 600, 200);
            barcodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
    private void showQrCode(String qr){


        // The QR code does not hold the raw id but the Base64 of its UTF-8 bytes. Base64.DEFAULT
        // wraps lines at 76 characters and adds a trailing newline, and these become part of the
        // encoded text.
        String inputValue = Base64.encodeToString(qr.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // The QR side is three quarters of the smaller screen dimension. For example, a 1080x1920
        // display gives 1080 * 3 / 4 = 810; multiplying first keeps the integer division exact.
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(inputValue, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDimension);

        try {
            // A WriterException is swallowed here, so the previous QR image stays on screen.
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            qrImage.setImageBitmap(bitmap);

        } catch (WriterException e) {

        }

    }
    @Override
    public int getView() {
        return R.layout.show_code;
    }

    @Override
    public void intializeEditableFields() {
        barQrText.setText(getAppropriateLangText("barqrtext"));
        otpText.setText(getAppropriateLangText("otp"));
        barcodeText.setText(getAppropriateLangText("barcode"));
        qrCodeText.setText(getAppropriateLangText("qr_code"));
        refreshButton.setText(getAppropriateLangText("refresh"));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request; the codes change only when the reply arrives.
                requestPaymentIds();
            }
        });
    }

    private static String chooseCharacterSet(CharSequence str) {
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) > 255) {
                return "UTF-8";
            }
        }
        return null;
    }


    private void requestPaymentIds()
    {
        Document fullyFormedDoc = getFullyFormedDoc();

        // The request type is Customer_PaymentID_Get. The four child elements below go onto TA in
        // this order: Machine_Id, Mobile_num, Session_Id, Date, each filled from gv.
        TA.setAttribute("type", "Customer_PaymentID_Get");
        //Al entities append to TA Element
        Element Machine_Id = fullyFormedDoc.createElement("Machine_Id");
        Machine_Id.appendChild(fullyFormedDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = fullyFormedDoc.createElement("Mobile_num");
        Mobile_num.appendChild(fullyFormedDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = fullyFormedDoc.createElement("Session_Id");
        Session_Id.appendChild(fullyFormedDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date_ = fullyFormedDoc.createElement("Date");
        Date_.appendChild(fullyFormedDoc.createTextNode(gv.getDate()));
        TA.appendChild(Date_);

        String normalRequest = formNormalRequest(fullyFormedDoc);
        String finalRequest = formFinalRequest(normalRequest);
        // The request takes both the final and normal forms of the document; its reply arrives
        // only through the listener set next.
        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                JSONObject jsonResponse = null;

                try {
                    jsonResponse = new JSONObject(response);
                    // A processType of 1 counts as a failure: the server's Message is shown in an
                    // alert and the displayed codes and timer stay as they are.
                    if (processType == 1){
                        String msg = jsonResponse.getString("Message");
                        pop.showAlertDialog(MerchantShowCode.this,"Oops!!", msg, false);
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // If the reply is not valid JSON, or Message is missing, the error is printed
                    // and nothing is updated.
                    return;
                }

                // Each id defaults to "" so that a key missing from the reply leaves an empty
                // value, which is then stored and shown rather than aborting.
                String otpId = "";
                String qrId = "";
                String barcodeId = "";

                try{
                    otpId = jsonResponse.getString("OTPID");
                }catch(Exception ex){
                    //ignore this
                }
                try{
                    qrId = jsonResponse.getString("QRID");
                }catch(Exception ex){
                    //ignore this
                }
                try{
                    barcodeId = jsonResponse.getString("BarcodeID");
                }catch(Exception ex){
                    //ignore this
                }
                // The ids are saved in gv before rendering, so they are kept even if drawing the
                // codes throws below.
                gv.setOtpId(otpId);
                gv.setQrId(qrId);
                gv.setBarcodeId(barcodeId);
                try {
                    // An existing countdown is cancelled before showCodes starts a new one;
                    // otherwise two timers would both update the text and both fire onFinish. Both
                    // branches render the codes.
                    if(autoRefreshTimer != null) {
                        autoRefreshTimer.cancel();
                        autoRefreshTimer = null;
                        showCodes(otpId, barcodeId, qrId);
                    }else{
                        showCodes(otpId, barcodeId, qrId);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }
    private void showCodes(String otp, String barcode, String qr)
    {
        showOtp(otp);
        showBarcode(barcode);
        showQrCode(qr);
        startCountDown();
    }
    /**
     * Same rendering sequence as showCodes, but public so the codes can be shown without a server
     * reply.
     */
    public void showCodesOffline(String otp, String barcode, String qr)
    {
        showOtp(otp);
        showBarcode(barcode);
        showQrCode(qr);
        startCountDown();
    }
    public void startCountDown()
    {
        // Counts down 60 seconds and ticks every second; the new timer replaces any reference
        // already held in autoRefreshTimer.
        autoRefreshTimer = new CountDownTimer(60000L,1000L){
            @Override
            public void onTick(long millisUntilFinished) {

                // Formats mm:ss from the remaining milliseconds. For example, 59000 ms gives 0
                // minutes and 59 - 0 = 59 seconds, so "00:59".
                countDownText.setText(getAppropriateLangText("autorefreshin") + String.format("%02d:%02d",
                        java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        java.util.concurrent.TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                java.util.concurrent.TimeUnit.MINUTES.toSeconds(java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                ));
            }

            @Override
            public void onFinish() {
                // Clears the countdown label, then runs navigator action 66 again, as on load.
                countDownText.setText("");
                ActivityNavigator activityNavigator = new ActivityNavigator();
                activityNavigator.performAction(66, MerchantShowCode.this);
            }
        }.start();
    }
    @Override
    public void activityLoaded() {
        userGreetingText.setText(getAppropriateLangText("hiUser",  gv.getUserName()));
        ActivityNavigator activityNavigator = new ActivityNavigator();
        // The same navigator action runs when the countdown expires.
        activityNavigator.performAction(66, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }
    @Override
    protected void onStop() {

        super.onStop();
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from running navigator action 66 against a destroyed
        // activity.
        if(autoRefreshTimer != null) {
            autoRefreshTimer.cancel();
            autoRefreshTimer = null;
        }
    }

    @Override
    public boolean isToolBarBackButton()
    {
        return true;
    }
    /**
     * Renders contents into a black-on-white ARGB bitmap. It returns null for null contents or
     * when the writer throws IllegalArgumentException; any WriterException propagates to the
     * caller.
     */
    Bitmap encodeBitmap(String contents,
                        BarcodeFormat format,
                        int desiredWidth, int desiredHeight) throws WriterException {

        if (contents == null) {
            return null;
        }
        // hints stays null unless chooseCharacterSet finds a char above 255, in which case the
        // writer gets a UTF-8 charset hint.
        Map<EncodeHintType, Object> hints = null;
        String encoding = chooseCharacterSet(contents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contents, format, desiredWidth,
                    desiredHeight, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        }

        // Uses the matrix's actual dimensions, which the writer chooses, rather than the requested
        // ones.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // The pixels are row-major: with width 600, the pixel at x=5, y=2 lands at index 2 *
            // 600 + 5 = 1205.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ?
                        Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // A stride equal to width matches the row-major layout filled above.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
