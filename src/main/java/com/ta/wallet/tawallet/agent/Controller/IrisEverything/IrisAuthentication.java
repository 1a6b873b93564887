/*
 * Runs an iris capture screen whose result is an encrypted identity block for the calling
 * activity. onCreate binds the views and gets the SecIrisManager singleton; if a network is up it
 * registers this activity as the SDK callback and starts capture, and onResume and onPause start
 * and stop capture across the lifecycle. The SDK calls back off the UI thread, so each callback
 * posts its work to uiHandler. Preview frames are drawn to the SurfaceView and saved in
 * GlobalClass as a Base64 JPEG, distance hints recolour the frame, and a successful capture leads
 * to authenticate. authenticate has the SDK encrypt a Pid XML against an embedded X.509
 * certificate and returns the encrypted PID, HMAC and session key as Base64 extras in the activity
 * result.
 */
package com.ta.wallet.tawallet.agent.Controller.IrisEverything;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sec.biometric.iris.SecIrisCallback;
import com.sec.biometric.iris.SecIrisManager;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public class IrisAuthentication extends AppCompatActivity implements SecIrisCallback {
    /**
     * Static, so its value carries over between instances of this activity; applyEyeStatus only
     * compares it with GOOD and sets it back to GOOD.
     */
    private static int eyeStreak;
    /**
     * These counters only grow inside applyEyeStatus, and only its in-range branch resets all five
     * to zero. A too-close or too-far run therefore needs three hits counted since the last
     * in-range hint.
     */
    int tooFarCount;
    int tooCloseCount;
    Properties configurationFields;
    int goodCount;
    int noEyeCount;
    int openEyesCount;
    CustomTextInputLayout mobileLayout;
    private Canvas previewCanvas;
    private SurfaceHolder previewHolder;
    private CompoundButton.OnCheckedChangeListener toggleListener;
    /**
     * While false, the double-eye drawables are used and getEncryptedPid gets mode 2; when true,
     * the single-eye drawables and mode 3 are used.
     */
    private boolean directCapture;
    private CustomTextView eyeInfoText;
    private CustomEditText mobileInput;
    private CustomEditText amountInput;
    private CustomEditText narrationInput;
    /**
     * Static, and looked up again in startCapturing and on each preview frame, so applyEyeStatus
     * colours whichever view was found last.
     */
    private static SurfaceView previewView;
    /**
     * Used both as the exclusive lower distance bound for the too-close band and as the value
     * eyeStreak is reset to.
     */
    final private static int GOOD = 0;
    final public int PREVIEW_WIDTH = 1;
    final public int PREVIEW_HEIGHT = 2;
    public boolean isCapturing = false;
    int myProxyState = 0;
    private SecIrisManager irisHandler;
    private CustomTextView statusText;
    int previewMode = -1;
    String userUid = "911428500009080";
    String userAccessCode = "990099";
    CustomTextView eyeInfoLabel;
    /**
     * Set as a side effect of getCertificateExpiry; authenticate reads this field rather than that
     * method's return value.
     */
    X509Certificate cert;
    Date certExpiryDate;
    GlobalClass appState;
    Intent launchIntent;
    Toolbar toolbar;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so every posted runnable can touch views.
     */
    private final Handler uiHandler = new Handler();
    private String faceId;
    private String faceIdDetail;
    /**
     * Latest frame and rotation, kept in fields for the posted runnable to read. A frame that
     * arrives before the runnable runs replaces both, so the newer frame gets drawn.
     */
    private byte[] previewData;
    private int rotation;
    WalletDialogHelper localizer=new WalletDialogHelper();

    CustomTextInputLayout amountLayout;
    CustomTextInputLayout narrationLayout;



    /**
     * Compresses at JPEG quality 100 and encodes with NO_WRAP so the result has no line breaks.
     * showPreviewFrame calls it on every drawn frame.
     */
    public static String toBase64Image(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String base64Image = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        return base64Image;
    }

    /**
     * Base64-encodes the three SDK outputs under pid_result, hmac_result and skey_result, sets
     * RESULT_OK and finishes, so the caller gets them in its onActivityResult.
     */
    private void jPidClickData(byte[] pidC, byte[] hmac, byte[] skey) {
        Bundle extras = new Bundle();
        extras.putString("pid_result", org.bouncycastle.util.encoders.Base64.toBase64String(pidC));
        extras.putString("hmac_result", org.bouncycastle.util.encoders.Base64.toBase64String(hmac));
        extras.putString("skey_result", org.bouncycastle.util.encoders.Base64.toBase64String(skey));
        Intent intent = new Intent();
        intent.putExtras(extras);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Builds the Pid request with a yyyy-MM-dd'T'HH:mm:ss timestamp and an empty Demo/Bios body,
     * and stores the same timestamp in GlobalClass for later use. getBytes uses the platform
     * default charset, which is UTF-8 on Android.
     */
    private byte[] prepareCaptureXML() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC+5.30"));
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC+5.30"));
        String timestamp= dateFormat.format(new Date());
        appState.setTimestamp(timestamp);
        String productionRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><ns2:Pid xmlns:ns2=\"http://www.uidai.gov.in/authentication/uid-auth-request-data/1.0\" ts=\"" + timestamp + "\" ><Demo><Pi name=\"\"/></Demo><Bios></Bios></ns2:Pid>";
        return productionRequest.getBytes();


    }


    /**
     * Decodes the embedded Base64 constant and parses the bytes as an X.509 certificate, storing
     * it in cert and its notAfter in certExpiryDate. It returns that expiry as yyyyMMdd in GMT. On
     * any exception it returns null and leaves cert as it was, which is null on the first call.
     */
    private String getCertificateExpiry() {
        String getExpiry = null;
        try {
            String SEC_STAGING_CERT_PATH = "LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlGVkRDQ0JEeWdBd0lCQWdJRUFNd3ZsVEFOQmdrcWhraUc5dzBCQVFzRkFEQ0JrREVMTUFrR0ExVUVCaE1DDQpTVTR4S2pBb0JnTlZCQW9USVdWTmRXUm9jbUVnUTI5dWMzVnRaWElnVTJWeWRtbGpaWE1nVEdsdGFYUmxaREVkDQpNQnNHQTFVRUN4TVVRMlZ5ZEdsbWVXbHVaeUJCZFhSb2IzSnBkSGt4TmpBMEJnTlZCQU1UTFdVdFRYVmthSEpoDQpJRk4xWWlCRFFTQm1iM0lnUTJ4aGMzTWdNeUJQY21kaGJtbHpZWFJwYjI0Z01qQXhOREFlRncweE5qRXlNekF4DQpNVEEyTVRsYUZ3MHhPVEV5TXpBeE1UQTJNVGxhTUlHQ01Rc3dDUVlEVlFRR0V3SkpUakVPTUF3R0ExVUVDaE1GDQpWVWxFUVVreEdqQVlCZ05WQkFzVEVWUmxZMmh1YjJ4dloza2dRMlZ1ZEhKbE1ROHdEUVlEVlFRUkV3WTFOakF3DQpPVEl4RWpBUUJnTlZCQWdUQ1V0aGNtNWhkR0ZyWVRFaU1DQUdBMVVFQXhNWlUybHlhWE5vSUVOb2IzVmthR0Z5DQplU0JLWVhKMVluVnNZVENDQVNJd0RRWUpLb1pJaHZjTkFRRUJCUUFEZ2dFUEFEQ0NBUW9DZ2dFQkFOOUhoL2xJDQptL1Y3ZVA4VGs5cDI3QktoSHZJVHhzcjdsSlRPMFRGYWVEZ05qdWVjOFVQSHNhc0lrUEJwV1p3OW1PcXdiQzhBDQoxdXdRdml5QlRwQmFtazJISUt5RjZObEtNZzNJaGRvdDMrejNrM2lUOUU2UGJKR1RtelQxSnJFSzRlWjJVTG4yDQpUbVh6Um9ma1pDTVY3N0YvMjYzZTFBSnRWeUpMV0EzWnd0UGZZQnBCREFHVVlRU09kZFFLZHpjRWdNbEFObzdVDQpIYTJqenVNYzhkb1BEVjJFRi9ZdVFmZWRydTlneXZ0SFpNVkhOaXlGSUlvbkFCSTVBNkJaYnNwTlkvSkR2N2l3DQo2OHZmbXFZbExNSWJWM2M1Y2E2Y0ZPSDhnR3lBQUE2amVSRnU5MHJLV2l3S29hM3RrZ29RTS94NGxoR3U2ZEcrDQpmS1oxVkhDV1dXSFBqYnNDQXdFQUFhT0NBY0F3Z2dHOE1DRUdBMVVkRVFRYU1CaUJGbk5wY21semFDNXFjMEIxDQphV1JoYVM1dVpYUXVhVzR3RXdZRFZSMGpCQXd3Q29BSVRORzlLaEZJQk5Nd0hRWURWUjBPQkJZRUZJYTg0b1gxDQpLM2hvZjM3K29oM3NUSFhHVDQ3L01BNEdBMVVkRHdFQi93UUVBd0lGSURDQmpBWURWUjBnQklHRU1JR0JNQzBHDQpCbUNDWkdRQ0F6QWpNQ0VHQ0NzR0FRVUZCd0lDTUJVYUUwTnNZWE56SURNZ1EyVnlkR2xtYVdOaGRHVXdVQVlIDQpZSUprWkFFSUFqQkZNRU1HQ0NzR0FRVUZCd0lCRmpkb2RIUndPaTh2ZDNkM0xtVXRiWFZrYUhKaExtTnZiUzl5DQpaWEJ2YzJsMGIzSjVMMk53Y3k5bExVMTFaR2h5WVY5RFVGTXVjR1JtTUhzR0NDc0dBUVVGQndFQkJHOHdiVEFrDQpCZ2dyQmdFRkJRY3dBWVlZYUhSMGNEb3ZMMjlqYzNBdVpTMXRkV1JvY21FdVkyOXRNRVVHQ0NzR0FRVUZCekFDDQpoamxvZEhSd09pOHZkM2QzTG1VdGJYVmthSEpoTG1OdmJTOXlaWEJ2YzJsMGIzSjVMMk5oWTJWeWRITXZRek5QDQpVME5CTWpBeE5DNWpjblF3UndZRFZSMGZCRUF3UGpBOG9EcWdPSVkyYUhSMGNEb3ZMM2QzZHk1bExXMTFaR2h5DQpZUzVqYjIwdmNtVndiM05wZEc5eWVTOWpjbXh6TDBNelQxTkRRVEl3TVRRdVkzSnNNQTBHQ1NxR1NJYjNEUUVCDQpDd1VBQTRJQkFRQ3RJRUxvQzJkTEE5Y1A0RlNWNDI2UGRhMGhkaFdFbk9UQW5GOURBMFJVZnE0N3VqVUIvZWRxDQpnOEN2RWw1S3h5TWZ0c05hWElFVW9oNG15VG9VQVRSMXlieHBxNmhLS2hPTTNKWWRxM3UrNVM4RDR3WGQxSEluDQpyTmdCbmt0YTBhZjU3OHlJZlJqdDZLRHlIWlVWY0c1N3p4YktiUlF2V3FuUXkvMDBhYkx3cHdBZUV2am9EYzdmDQo1UmU5U296NlJzVVZja056dGRaRGFYZXRZUS9NdS9lNnFDVG9INUE0VmdidTBzc2VRc2ZCT0tadFZaQTVwNk9wDQpNdkliRHd3ZGVjOTdjVmVvRWQybEkrOGFHWTZ6bTl0dFh2VHhzRUp0eGlObVRKS2MwMDc3SWFMY3BxaER0ZTZWDQpUU0FLMHFPaWlPTWE0T2QyamhnNnN5R0VORmJNVGlYZw0KLS0tLS1FTkQgQ0VSVElGSUNBVEUtLS0tLQ==";

            byte[] data = SEC_STAGING_CERT_PATH.getBytes();
            byte[] skData = Base64.decode(data, Base64.DEFAULT);

            String str = new String(skData, StandardCharsets.UTF_8);
            InputStream is = new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            cert = (X509Certificate) cf.generateCertificate(is);
            certExpiryDate = cert.getNotAfter();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            getExpiry = sdf.format(certExpiryDate);


        } catch (Exception e) {
            e.printStackTrace();
            getExpiry = null;
        }
        return getExpiry;

    }

    /**
     * Returns true only when the package manager reports the enterprise iris-recognition
     * permission as granted to this package; any exception yields false. onCreate uses it to
     * decide whether to open Activation, and onActivityResult uses it to decide whether to finish.
     */
    private boolean isLicensed() {
        try {
            if (getApplicationContext().getPackageManager().checkPermission("com.sec.enterprise.biometric.permission.IRIS_RECOGNITION", getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the properties loaded from the named asset, or null if the asset can't be opened or
     * read. The stream is closed in finally, and errors on close are ignored.
     */
    private Properties loadAdditionalPropertiesFromAssets(String fileName) {
        InputStream input = null;
        Properties properties = null;

        try {

            input = getApplicationContext().getAssets().open(fileName);

            if (input != null) {
                properties = new Properties();
                properties.load(input);
            }
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }

        return properties;
    }


    /**
     * True only when there is an active network that reports itself connected; onCreate starts
     * capture only in that case.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The callback is registered before startCapture so the first SDK events already reach this
     * activity. onCreate calls this when a network is up, and onResume calls it after onCreate and
     * on every return to the foreground.
     */
    private void startCapturing() {
        initCapture();

        // Register callback
        irisHandler.registerCallback(IrisAuthentication.this);

        irisHandler.startCapture(2);
        isCapturing = true;


        previewView = (SurfaceView) findViewById(R.id.preview);

        refreshDisplay();
    }

    /**
     * Shows the eye info text again, stops SDK capture and clears isCapturing. Pause, back, home
     * and each of the three terminal SDK callbacks end up here.
     */
    private void stopCapturing() {
        eyeInfoText = (CustomTextView) findViewById(R.id.eyeuiinfo);
        eyeInfoText.setVisibility(View.VISIBLE);
        irisHandler.stopCapture();
        isCapturing = false;
        refreshDisplay();

    }


    private void refreshDisplay() {
    }


    private void initCapture() {
    }


    // Colours the preview frame from the SDK's distance hint and status text
    private void applyEyeStatus(String distanceText, String statusText) {
        // distanceText must be an integer string; anything else throws NumberFormatException
        // before any colour is applied.
        int distance = Integer.valueOf(distanceText);
        // The four bands split the integers: 1 to 15 is too close, 25 and above is too far, 0 or
        // below is no eye, and 16 to 24 is in range. For example, hints of 10, 10, 10 turn the
        // frame red on the third call because tooCloseCount reaches 3.
        if (distance < 16 && distance > GOOD) {
            tooCloseCount++;
            if (tooCloseCount >= 3) {
                if (directCapture) {
                    previewView.setBackgroundResource(R.drawable.red_single);
                } else {
                    previewView.setBackgroundResource(R.drawable.red);
                }

                return;

            }
            // Before the three-hit threshold is reached, the status text decides. Any text other
            // than "Open Eyes" sets eyeStreak back to GOOD and leaves the colour unchanged.
            if ("Open Eyes".equals(statusText)) {
                if (eyeStreak >= GOOD) {
                    openEyesCount++;
                    if (openEyesCount >= 0) {
                        if (directCapture) {
                            previewView.setBackgroundResource(R.drawable.red_single);
                        } else {
                            previewView.setBackgroundResource(R.drawable.red);
                        }
                        return;
                    }
                }
            } else {
                eyeStreak = GOOD;
            }
        } else if (distance >= 25) {
            // Mirrors the too-close branch with its own counter. For example, distances 30, 30, 30
            // paint red on the third call.
            tooFarCount++;
            if (tooFarCount >= 3) {
                if (directCapture) {
                    previewView.setBackgroundResource(R.drawable.red_single);
                } else {
                    previewView.setBackgroundResource(R.drawable.red);
                }
                return;

            }
            if ("Open Eyes".equals(statusText)) {
                if (eyeStreak >= GOOD) {
                    openEyesCount++;
                    if (openEyesCount >= 0) {
                        if (directCapture) {
                            previewView.setBackgroundResource(R.drawable.red_single);
                        } else {
                            previewView.setBackgroundResource(R.drawable.red);
                        }
                        return;
                    }
                }
            } else {
                eyeStreak = GOOD;
            }
        } else if (distance <= 0) {
            // Needs ten no-eye hints before painting red and has no early return, so control just
            // falls out of the method.
            noEyeCount++;
            if (noEyeCount >= 10) {
                if (directCapture) {
                    previewView.setBackgroundResource(R.drawable.red_single);
                } else {
                    previewView.setBackgroundResource(R.drawable.red);
                }

            }

        } else if (distance >= 16 && distance < 25) {
            // Every in-range hint paints green. "Open Eyes Wider" keeps the counters, while any
            // other text also resets all five. For example, 10, 10, 20, 10 leaves tooCloseCount at
            // 1, so the frame is not red.
            if ("Open Eyes Wider".equals(statusText)) {
                openEyesCount++;
                if (openEyesCount >= 0) {
                    if (directCapture) {
                        previewView.setBackgroundResource(R.drawable.green_single);
                    } else {
                        previewView.setBackgroundResource(R.drawable.green);
                    }
                    return;
                }

            } else {
                goodCount++;
                if (goodCount >= (0)) {
                    if (directCapture) {
                        previewView.setBackgroundResource(R.drawable.green_single);
                    } else {
                        previewView.setBackgroundResource(R.drawable.green);
                    }
                    goodCount = 0;
                    tooFarCount = 0;
                    openEyesCount = 0;
                    tooCloseCount = 0;
                    noEyeCount = 0;
                }
            }

            return;

        } else {
            if (directCapture) {
                previewView.setBackgroundResource(R.drawable.grey_single);
            } else {
                previewView.setBackgroundResource(R.drawable.grey);
            }

        }


    }

    /**
     * Runs after onCaptureSuccess has stopped capture. It hides the preview, puts a progress
     * message in the eye info text and passes the current time to authenticate.
     */
    public void useCapturedData() {
        eyeInfoText.setText("Authenticating with the server");
        previewView.setVisibility(View.GONE);
        Date now = new Date();
        this.authenticate(now);


    }

    /**
     * Both paths return null; success shows only through the activity result set by jPidClickData.
     * If anything throws, no result is set and the activity stays open with its progress message.
     */
    public String authenticate(Date now) {
        // Reloaded on each call; it ends up null when the asset is missing.
        configurationFields =loadAdditionalPropertiesFromAssets("staging.properties");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        formatter.format(now);

        try {
            // Called to fill the cert field, so the one-element array below holds whatever
            // certificate was parsed (null if parsing failed).
            getCertificateExpiry();
            X509Certificate[] validCert = new X509Certificate[]{cert};
            byte[] pidData = null;
            if (directCapture) {
                pidData = irisHandler.getEncryptedPid(prepareCaptureXML(), 0, 3, validCert);

            } else {
                pidData = irisHandler.getEncryptedPid(prepareCaptureXML(), 0, 2, validCert);
            }


            // The HMAC and session key are read in the same call, right after getEncryptedPid, and
            // passed on with its output.
            byte[] hmac = irisHandler.getEncryptedHMAC();
            byte[] skey = irisHandler.getEncryptedSessionKey();
            eyeInfoText.setText("");
            jPidClickData(pidData, hmac, skey);

        } catch (Exception e) {

            return null;
        }
        return null;

    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }


    private SensorManager sensorManager;
    private SensorEventListener sensorListener;

    private final String EYE_HINT_NONE = "";
    private final String UI_HINT_NONE = "";


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application object is cast to GlobalClass, so the app must be declared with that
        // class or this cast throws.
        appState=((GlobalClass)getApplicationContext());

        super.onCreate(savedInstanceState);
        previewMode=Integer.parseInt("1");
        try{
            // If getInstance throws a RuntimeException it is only logged, and irisHandler stays
            // null.
            irisHandler = SecIrisManager.getInstance();
        }catch (RuntimeException e){
            e.printStackTrace();
        }

        // The layout has to be set before any findViewById call below, or they return null.
        setContentView(R.layout.iris_capture);

        eyeInfoText = (CustomTextView) findViewById(R.id.eyeuiinfo);
        statusText =(CustomTextView)findViewById(R.id.tv_UpgradeDOP_AuthStatus);
        mobileInput = (CustomEditText) findViewById(R.id.et_UpgradeDOP_CD_MobileNum);
        amountInput = (CustomEditText) findViewById(R.id.et_UpgradeDOP_CD_Amount);
        narrationInput = (CustomEditText) findViewById(R.id.et_UpgradeDOP_CD_Narration);

        mobileLayout=(CustomTextInputLayout)findViewById(R.id.TIL_UpgradeDOP_CD_MobileNum);
        amountLayout=(CustomTextInputLayout)findViewById(R.id.TIL_UpgradeDOP_CD_Amount);
        narrationLayout=(CustomTextInputLayout)findViewById(R.id.TIL_UpgradeDOP_CD_Narration);

        statusText.setText(localizer.getLocalizedString("authenticatedSuccessfully",IrisAuthentication.this));

        mobileLayout.setHint(localizer.getLocalizedString("entermobileNumber",IrisAuthentication.this));
        amountLayout.setHint(localizer.getLocalizedString("enterAmount",IrisAuthentication.this));
        narrationLayout.setHint(localizer.getLocalizedString("narration_optional",IrisAuthentication.this));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initCapture();

        // Whether the switch is checked or unchecked, it only shows the same toast.
        toggleListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showToast("Deprecated as it is automatic now");
                } else {
                    showToast("Deprecated as it is automatic now");
                }
            }
        };


        try {
            // A failure to get the sensor service is only logged, so onCreate continues.
            sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        myProxyState = 1;
        try {
            // Registers for proximity events; back, home and each terminal SDK callback unregister
            // sensorListener again.
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a network, capture doesn't start here, and the eye info text explains why.
        if (isNetworkConnected()) {
            startCapturing();
        } else {
            eyeInfoText.setText("device is not connected to any network");
        }


        refreshDisplay();
        try {
            if (!isLicensed()) {
                // Request code 999. On return, onActivityResult checks the permission again and
                // finishes if it is still missing.
                IrisAuthentication.this.startActivityForResult(new Intent(this, Activation.class), 999);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        launchIntent = getIntent();
        if (launchIntent != null) {
            getIntent().getStringExtra("intent");
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores requestCode and resultCode, so any returning child activity triggers the same
        // license check.
        if (!isLicensed()) {
            finish();
        }


    }

    @Override
    public void onBackPressed() {
        // Unregisters the sensor and stops capture before the default back handling finishes the
        // activity.
        sensorManager.unregisterListener(sensorListener);
        eyeInfoLabel = (CustomTextView) findViewById(R.id.eyeuiinfo);
        if (previewView != null) {
            refreshDisplay();
        }
        stopCapturing();
        super.onBackPressed();
    }



    @Override
    public void onEyeInfoUiHints(String faceId, String faceIdDetails) {
        this.faceIdDetail = faceIdDetails;
        this.faceId = faceId;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                applyEyeStatus(IrisAuthentication.this.faceId, IrisAuthentication.this.faceIdDetail);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button tears down the same way as back, then finishes directly.
                sensorManager.unregisterListener(sensorListener);
                eyeInfoLabel = (CustomTextView) findViewById(R.id.eyeuiinfo);
                if (previewView != null) {
                    refreshDisplay();
                }
                stopCapturing();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops capture when the activity leaves the foreground; onResume starts it again.
        stopCapturing();
    }

    @Override
    protected void onResume() {
        super.onResume();

        startCapturing();
    }

    @Override
    public void showPreviewFrame(byte[] previewData, final int previewWidth, final int previewHeight, int rotation) {
        this.previewData = previewData;
        this.rotation = rotation;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                eyeInfoText.setText("");

                previewView = (SurfaceView) findViewById(R.id.preview);
                previewView.setVisibility(View.VISIBLE);

                // Expand the 8-bit grey frame into opaque ARGB pixels
                int[] pix = new int[previewWidth * previewHeight];
                for (int i = 0; i < pix.length; i++) {
                    // For a rotation above 90 the buffer is read backwards, which turns the image
                    // 180 degrees. With a 4x2 frame, pix[0] takes previewData[7].
                    int idx = IrisAuthentication.this.rotation > 90 ? pix.length - i - 1 : i;
                    // Masking with 0xff undoes Java's signed byte: 0x80 would otherwise become
                    // -128, and the shifts would fill the colour with ones.
                    int pixel = IrisAuthentication.this.previewData[idx] & 0xff;
                    // Copies the grey value into red, green and blue with full alpha, so 0x80
                    // becomes 0xFF808080.
                    pix[i] = 0xff000000 | (pixel << 16) | (pixel << 8) | pixel;
                }

                previewHolder = previewView.getHolder();
                previewCanvas = null;


                try {
                    // lockCanvas returns null while the surface isn't ready, and then the frame is
                    // skipped.
                    previewCanvas = previewHolder.lockCanvas();
                    if (previewCanvas != null) {

                        // For rotation 90 the canvas is scaled so the frame height spans the
                        // canvas width and the frame width spans the canvas height, with y
                        // negated. It is then rotated 90 degrees and shifted back by the frame
                        // size. Other rotations draw at three times scale.
                        if (IrisAuthentication.this.rotation == 90) {
                            previewCanvas.scale((1f * previewCanvas.getWidth()) / previewHeight, (-1f * previewCanvas.getHeight()) / previewWidth);
                            previewCanvas.rotate(90);
                            previewCanvas.translate(-previewWidth, -previewHeight);
                        } else {
                            previewCanvas.scale(3, 3);
                        }


                        Paint paint1 = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                        paint1.setColor(0xFF40D0FF);
                        paint1.setStyle(Paint.Style.STROKE);
                        paint1.setStrokeWidth(1);
                        new Paint(paint1).setColor(0x8040D0FF);
                        new Paint(paint1).setColor(0xFFFF0000);     //red



                        System.gc();
                        // Clears the surface first so no pixels from the previous frame show
                        // through.
                        previewCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // Stride is previewWidth because pix is packed row after row with no
                        // padding.
                        previewCanvas.drawBitmap(pix, 0, previewWidth, 0, 0, previewWidth, previewHeight, true, paint1);

                        // This separate bitmap is unaffected by the canvas transforms, so the
                        // Base64 image keeps the frame's own size. It is overwritten on every
                        // frame, so the last frame before success is what remains.
                        Bitmap b = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.RGB_565);
                        Canvas canvasEye = new Canvas(b);
                        canvasEye.drawBitmap(pix, 0, previewWidth, 0, 0, previewWidth, previewHeight, true, paint1);
                        String imageString= toBase64Image(b);
                        appState.setPreviewImage(imageString);



                    }
                } finally {
                    // Unlocking in finally gives the surface back even if drawing throws; a canvas
                    // left locked would block later lockCanvas calls.
                    if (previewCanvas != null) {
                        previewHolder.unlockCanvasAndPost(previewCanvas);
                    }
                }


            }
        });
    }

    @Override
    public void onCaptureFailed(int error) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                sensorManager.unregisterListener(sensorListener);
                showToast("onCaptureFailed");
                stopCapturing();
            }
        });
    }

    @Override
    public void onCaptureSuccess() {
        // Capture is stopped before useCapturedData runs. stopCapturing makes the eye info text
        // visible again, so the progress message written there can be seen.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                sensorManager.unregisterListener(sensorListener);
                stopCapturing();
                useCapturedData();

            }
        });
    }

    @Override
    public void onTimeOut() {

        // Same teardown as a failed capture, with a different toast.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast("onTimeOut");
                sensorManager.unregisterListener(sensorListener);
                stopCapturing();

            }
        });
    }
}
