/*
 * Base activity that builds each screen's layout and toolbar, tracks an inactivity timeout shared
 * by all screens, and offers helpers for server requests, PIN dialogs, PDF receipts and field
 * checks. onCreate sets the content view from getView only when session data exists, then calls
 * findViews, intializeEditableFields and activityLoaded in that order. A request is built by
 * getFullyFormedDoc, then elements from getElementFromDoc, then formNormalRequest and
 * formFinalRequest; all of these share the doc and root fields, so one request must be serialized
 * before the next starts. Static fields hold the timeout state across activities; onResume,
 * onPause, onStop and each user interaction update it, and the disconnect callback shows the
 * session dialog on the most recently resumed activity.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Bank;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.UserPreferences;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.XmlPayloadEncryptor;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCHomeActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCManageCardActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.KYCListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.BHIMUPIActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.ExternalIntentUpiPspMoneyTransferPage;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.ShowUPILinkedBankAccounts;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPSPFundTransfer;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UpiPspMoneyTransferPage;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AgentBaseActivity extends AppCompatActivity {
    /**
     * Most recently resumed activity, stored statically by view_resumed and shared by every
     * subclass. The disconnect callback shows the session dialog on this context, so the dialog
     * can appear on an activity other than the one whose handler fired.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context _activityContext;
    /**
     * Assigned in onCreate from the application context cast to GlobalClass. The five aliases on
     * the next line are set to the same object there, so all of them are null until onCreate runs.
     */
    public GlobalClass gv;
    public GlobalClass appGlobals, AppGlobals, GlobalValues, globalValues, globalVariables;
    /**
     * Formats with exactly two decimals, so 5 becomes 5.00 and 2.5 becomes 2.50.
     */
    public DecimalFormat formater = new DecimalFormat("0.00");
    /**
     * These dialog controls are reassigned each time one of the PIN dialog builders runs. They
     * therefore refer to the controls of the most recently built dialog, and TpinTextWatcher reads
     * the TPIN field through them.
     */
    public CustomEditText et_confirmRupaypin, et_tpin_utility_confirmTpin;
    public CustomTextView forgotRupaypinText, forgotTpinText;
    public CustomTextViewBold mTitle;
    public CustomAppCompatButton btn_utility_confirm_button, btn_utility_cancel_button, btn_tpin_utility_confirm_button, btn_tpin_utility_cancel_button;
    public CustomTextInputLayout input_layout_utility_confirmRupaypin, input_layout_tpin_utility_confirmTpin;
    public WalletDialogHelper pop = new WalletDialogHelper();
    /**
     * The three aliases hold the same WalletDialogHelper instance as the field above, so they can
     * be used interchangeably.
     */
    public WalletDialogHelper utils = pop, appUtils = pop, popups = pop;
    public long mLastClickTime = 0;
    /**
     * Field initializers run while the activity is being constructed, so this handler and
     * disconnectHandler bind to that thread's looper, and their posted runnables run there.
     */
    public Handler rupaysessionHandler = new Handler();
    /**
     * Only disconnectCallback is posted here. resetDisconnectTimer removes any pending run before
     * posting again, so each activity has at most one timeout queued.
     */
    @SuppressLint("HandlerLeak")
    private final Handler disconnectHandler = new Handler();
    public SweetAlertDialog sa = null;
    public SweetAlertDialog activeDialog, sweetAlert, dialog, currentDialog, dialog_first, loadingDialog;
    Intent intent;
    Toolbar toolbar;
    /**
     * Overwritten with the application's language map at the start of each getAppropriateLangText
     * overload, then used for the key lookup.
     */
    HashMap<String, String> HashMapLanguageData = new HashMap<>();
    /**
     * Holds the state for building request XML. getFullyFormedDoc replaces the factory, builder,
     * document and root on every call, and getElementFromDoc creates nodes in whichever document
     * is current.
     */
    DocumentBuilderFactory docFactory = null;
    DocumentBuilder docBuilder = null;
    Document doc = null;
    public Element TA = null;
    /**
     * getFullyFormedDoc points these three and the field above at the same Request element, so
     * children appended through any of them end up in the same request.
     */
    public Element requestRoot, rootElement, root;
    Transformer transformer = null;
    StringWriter writer = null;
    XmlPayloadEncryptor encryption;
    protected AlertDialog alertDialog;
    /**
     * Single progress dialog shared by the showProgressDialog overloads; each overload discards
     * the previous dialog before it creates a new one.
     */
    protected ProgressDialog progressDialog;
    private ReviewManager manager;
    private ReviewInfo reviewInfo;
    /**
     * Static timeout flags shared by all activities. _timerover records that the timeout fired.
     * _from_background starts true, so the first resume takes the background branch of
     * view_resumed. _timerover_inbackground records whether view_stopped last found the app in the
     * background.
     */
    private static boolean _timerover,_from_background = true;
    /**
     * Card values written by RefreshRupaysession from each non-error response and also copied to
     * the application object; all three start empty.
     */
    private String EncKey = "",CardStatus="",MaskedCard="";
    CustomTextView title_text;
    /**
     * Holds the pause or resume marker below, or null before any activity has paused or resumed;
     * view_stopped compares it with the pause marker.
     */
    private static String _view_lastState;
    private static final String _pause_string = "paused";
    private static final String _resume_string = "resumed";
    private static boolean _timerover_inbackground;
    /**
     * Runs when the inactivity timeout elapses. Nothing happens for the layouts listed in the
     * first test. Otherwise the session dialog is shown on the last resumed activity, while a
     * finishing activity only clears _timerover. Exceptions are printed and ignored, so a failed
     * dialog does not crash the handler.
     */
    private final Runnable disconnectCallback = new Runnable() {
        @Override
        public void run() {
            try {
                if (!isFinishing()) {

                    // Copying _timerover_inbackground makes _timerover true only if view_stopped
                    // last saw the app in the background. A timeout in the foreground shows the
                    // dialog but leaves the flag false, so view_resumed does not show it a second
                    // time.
                    if (getView() != R.layout.activity_videokyc && getView() != R.layout.loginpage && getView() != R.layout.registrationpage && getView() != R.layout.activity_kyclist && getView() != R.layout.activity_registration_low_kyc && getView() != R.layout.forgot_pass_otp && getView() != R.layout.forgot_password_reset) {
                        _timerover = _timerover_inbackground;
                        if (_activityContext != null) {
                            // For the four activity types tested here, the dialog is held back
                            // while either of the two static flags is set; any other activity gets
                            // the dialog without further checks.
                            if (_activityContext instanceof ContactUsActivity || _activityContext instanceof ForgotPassOtp || _activityContext instanceof KYCListActivity || _activityContext instanceof HelpFAQActivity) {
                                if (!ContactUsActivity.hideMobileNumber && !HelpFAQActivity.loaded) {
                                    pop.showSessionDialog(_activityContext, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);

                                }
                            } else {
                                pop.showSessionDialog(_activityContext, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
                            }
                        } else {
                            if (_activityContext instanceof ContactUsActivity || _activityContext instanceof ForgotPassOtp || _activityContext instanceof KYCListActivity || _activityContext instanceof HelpFAQActivity) {
                                if (!ContactUsActivity.hideMobileNumber && !HelpFAQActivity.loaded) {
                                    pop.showSessionDialog(_activityContext, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
                                }
                            } else {
                                pop.showSessionDialog(_activityContext, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
                            }
                        }
                    }
                } else {
                    // Clearing the flag means a timeout that fires after finish was requested
                    // leaves nothing for view_resumed to act on.
                    _timerover = false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    public AgentBaseActivity() {
    }

    /*
     * Layout used as the content view; onCreate sets it,
     * so subclasses must not call setContentView themselves.
     * */

    public abstract int getView();

    /**
     * Called by onCreate right after setContentView, ButterKnife binding and toolbar setup, so
     * views of the layout returned by getView can be looked up here.
     */
    public abstract void findViews();

    /**
     * Called by onCreate after findViews and before activityLoaded.
     */
    public abstract void intializeEditableFields();

    /**
     * Last hook run by onCreate. None of the three hooks runs when the session data is null,
     * because onCreate then only launches the dashboard.
     */
    public abstract void activityLoaded();

    /**
     * Read by onCreate for the screen title; returning null falls back to the app_name string.
     */
    public abstract String pageTitle();

    /**
     * Passed to setDisplayHomeAsUpEnabled. When the arrow is shown, tapping it reaches
     * onOptionsItemSelected, which closes the keyboard and finishes the activity.
     */
    public abstract boolean isToolBarBackButton();

    /**
     * Attached to PIN fields by the dialog builders. It acts only when the watched view has the
     * et_tpin_utility_confirmTpin id; for other fields, such as et_confirmRupaypin, every callback
     * does nothing.
     */
    private class TpinTextWatcher implements TextWatcher {

        private final View targetView;
        private final Context context;

        public TpinTextWatcher(View view, Context context) {
            this.targetView = view;
            this.context = context;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Any edit clears the error on the TPIN input layout. Once the field holds four characters
         * the soft keyboard is hidden, so typing the fourth digit closes it. The length is read
         * from the shared field, not from the watched view.
         */
        public void afterTextChanged(Editable editable) {
            if (targetView.getId() == R.id.et_tpin_utility_confirmTpin) {
                input_layout_tpin_utility_confirmTpin.setErrorEnabled(false);
                if(et_tpin_utility_confirmTpin.getText().length()==4) {
                    hideKeyboard(context, targetView);
                }

            }
        }
    }

    /**
     * Clears a TextInputLayout's error as soon as its EditText changes, so a validation message
     * stays visible only until the next edit; the field also takes focus again.
     */
    public class ErrorClearingTextWatcher implements TextWatcher {

        private final EditText editText;
        private final TextInputLayout layout;

        public ErrorClearingTextWatcher(EditText editText, TextInputLayout layout) {
            this.editText = editText;
            this.layout = layout;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void afterTextChanged(Editable editable) {
            layout.setErrorEnabled(false);
            editText.requestFocus();
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus. With no focused view there is no
     * window token to pass, so nothing is done.
     */
    private void closeKeyboard () {
        View view = this.getCurrentFocus ();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow (view.getWindowToken (), 0);
        }
    }

    /**
     * Asks the review manager for a review flow and caches the ReviewInfo only when the request
     * succeeds; a failed request leaves reviewInfo unchanged.
     */
    private void appReview() {

        manager = ReviewManagerFactory.create(this);
        com.google.android.play.core.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();

        request.addOnCompleteListener(task -> {

            if (task.isSuccessful()) {

                reviewInfo = (ReviewInfo) task.getResult();

            }
        });


    }

    /**
     * Applies the locale only when it differs from the first configured locale. It sets both the
     * JVM default and the resources' configuration, so later resource lookups use it. The change
     * is made on a copy of the configuration.
     */
    static void fixupLocale(Context context, Locale locale) {
        final Resources res = context.getResources();
        final Configuration conf = res.getConfiguration();
        if (!getLocale(conf).equals(locale)) {
            Locale.setDefault(locale);
            Configuration configuration = new Configuration(conf);
            configuration.setLocale(locale);
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
    }

    /**
     * API 24 and later can hold a list of locales, so the first entry is used; older versions
     * expose a single locale field.
     */
    private static Locale getLocale(Configuration conf) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return conf.getLocales().get(0);
        }
        return conf.locale;
    }

    /**
     * Reports background when no running process with foreground importance lists this package.
     * Any exception, including a null process list, leaves the result false, so the app is then
     * treated as being in the foreground.
     */
    private boolean isAppIsInBackground(Context context) {
        boolean isInBackground = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            boolean noForegroundProcess = true;
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            noForegroundProcess = false;
                        }
                    }
                }
            }
            isInBackground = noForegroundProcess;
        } catch (Exception e) {

        }
        return isInBackground;
    }

    /**
     * True when the keyguard is secured, as KeyguardManager reports it.
     */
    public static boolean isPassOrPinSet(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * Reads the lock pattern setting directly. A missing setting counts as no pattern, so
     * doesDeviceHaveSecuritySetup then depends on the keyguard check alone.
     */
    public static boolean isPatternSet(Context context) {
        ContentResolver cr = context.getContentResolver();
        try {
            int lockPatternEnable = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED);
            return lockPatternEnable == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows a non-cancelable spinner, then builds the PDF five seconds later through a Handler on
     * the calling thread. The receipt is written only if the spinner is still showing at that
     * point, and the spinner is dismissed after the PDF step returns.
     */
    private void triggerProgressDialog(String receiptText) {

        ProgressDialog progress = new ProgressDialog(this);
        progress.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setMessage("Downloading Statement...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progress != null && progress.isShowing()) {
                    acbBtnPrintReceiptAction(receiptText);
                    progress.dismiss();
                }
            }
        }, 5000);

    }

    /**
     * Turns one label:value segment into a two-column HTML table, with the label in bold on the
     * left. Only the first two pieces of the split are used, so "Time:10:30" yields the label Time
     * and the value 10. A segment without a colon throws ArrayIndexOutOfBoundsException.
     */
    private String updateEachRow(String str){
        String[] linesSplit =str.split(":");
        String formattedString = "<table width=\"100%\" style=\"font-size:15px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ linesSplit[0]+" </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+ linesSplit[1]+"</td>\n" +
                "<tr>\n" +
                "</table>\n";
        return formattedString;
    }

    /**
     * Shows a toast with a custom layout. id is the icon's drawable resource, bg_color fills the
     * icon's background and text_color colors the message. The toast is built on the application
     * context and placed with the given gravity, offset 100 pixels vertically.
     */
    @SuppressLint("ResourceAsColor")
    public void CustomToast(String message, int id, int duration, int bg_color, int gravity, int text_color){

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast_layout,
                (ViewGroup) findViewById(R.id.custom_toast_layout));

        TextView customtoastTextview = (CustomTextViewBold) layout.findViewById(R.id.txtvw);
        ImageView customtoastImageView = (ImageView) layout.findViewById(R.id.Imageview);
        customtoastTextview.setTextColor(text_color);
        customtoastImageView.setImageResource(id);
        customtoastImageView.setBackgroundColor(bg_color);

        customtoastTextview.setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(gravity, 0, 100);

        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();

    }

    /**
     * Builds a GetCardStatus request with the mobile number, machine id and reference number, then
     * serializes and encrypts it. Both forms go to VolleyCallBackRequest together with a listener,
     * and the response is handled only in that listener.
     */
    public void RefreshRupaysession() {
        getFullyFormedDoc();
        TA.setAttribute("type", "GetCardStatus");
        Element tElement = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Machine_Id", gv.getMachineId());
        TA.appendChild(tElement);
        tElement = getElementFromDoc("ReferenceNumber", gv.getReferenceNumber());
        TA.appendChild(tElement);
        String _xmlNormalRequest = formNormalRequest(doc);
        String _xmlFinalRequest = formFinalRequest(_xmlNormalRequest);


        VolleyCallBackRequest rupayServerRequest = new VolleyCallBackRequest(_xmlFinalRequest, _xmlNormalRequest, AgentBaseActivity.this);
        rupayServerRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String result, String responseCode, int processType) {
                try {
                    JSONObject response = new JSONObject(result);
                    // A processType of 1 shows the response Message and navigates to MainActivity;
                    // any other value is parsed as card data.
                    if (processType == 1) {
                        pop.showNavigateDialog(AgentBaseActivity.this, getAppropriateLangText("oops"), response.getString("Message"), MainActivity.class, false);
                    } else {

                        // The keys are read one at a time. If EncKey is missing, the new
                        // MaskedCard is still stored and the remaining values are skipped; the
                        // JSONException is only printed.
                        MaskedCard = response.getString("MaskedCard");
                        gv.setMaskedCard(MaskedCard);
                        EncKey = response.getString("EncKey");
                        gv.setEncKey(EncKey);
                        CardStatus = response.getString("CardStatus");
                        gv.setCardStatus(CardStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Writes the receipt as a PDF named after the current time, adds logo images, header, body and
     * footer text, then opens it in a viewer. On any failure the document and stream are closed
     * where possible and the exception message is shown as a toast; no file is opened.
     */
    public void acbBtnPrintReceiptAction(String receiptText) {

        com.itextpdf.text.Document doc = new com.itextpdf.text.Document();

        String userName = gv.getUserName();
        String mobileNumber = gv.getMobileNumber();

        // The name has one-second resolution, so two receipts written within the same second get
        // the same path, and the later write replaces the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        String filePath;
        String fileNameWithExtension = timeStamp + ".pdf";
        // From API 26 the file goes to the app's own external Pictures directory; older versions
        // write to the root of shared external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            filePath = dir + "/" + fileNameWithExtension;
        } else {
            filePath = Environment.getExternalStorageDirectory() + "/" + fileNameWithExtension;
        }
        FileOutputStream fileOutputStream = null;
        try {

            fileOutputStream = new FileOutputStream(filePath);
            PdfWriter.getInstance(doc, fileOutputStream);
            doc.open();


            String mHeaderString = "\n\n\n" + "\n" + "\n" + "\n" + "\n" + "Mini Statement Receipt" + "\n" + userName + "\n" + mobileNumber + "\n\n";
            String mBodyString = receiptText + "\n\n";


            String mTATempString = "";
            // This first image sits in its own try block, so a failure to load it drops only that
            // image. The footer text is assigned before the image work, so it is kept either way.
            try {

                mTATempString = "@Sample Payments Ltd."+"\n"+"Customer Care Number: +910000000000"+"\n"+"Email: care@sample-payments.example";

                BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.tawallet3);
                Bitmap bitmap = bitmapDrawable.getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image image = Image.getInstance(stream.toByteArray());
                // Absolute positions are in PDF points from the bottom-left corner, and scaleToFit
                // keeps the aspect ratio within 850 by 78 points. Absolutely positioned images
                // take no space in the text flow, so the paragraphs are laid out independently of
                // them.
                image.setAbsolutePosition(200f, 750f);
                image.scaleToFit(850f, 78f);
                doc.add(image);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the first image, a failure loading this one is not caught locally, so it
            // aborts the whole receipt through the outer catch.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.bbpsassured);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.setAbsolutePosition(300f, 500f);
            image.scaleToFit(850f, 78f);
            doc.add(image);



            // The header starts with seven line breaks, which move the title, user name and mobile
            // number down the page. A horizontal line separates the header, body and footer.
            doc.add(new Paragraph(mHeaderString));
            doc.add(new com.itextpdf.text.pdf.draw.LineSeparator());
            doc.add(new Paragraph(mBodyString));
            doc.add(new com.itextpdf.text.pdf.draw.LineSeparator());

            doc.add(new Paragraph(mTATempString));

            BitmapDrawable poweredbyTAWallet = (BitmapDrawable) getResources().getDrawable(R.drawable.tapoweredby);
            Bitmap bitmapTAWallet = poweredbyTAWallet.getBitmap();
            ByteArrayOutputStream streamTAWallet = new ByteArrayOutputStream();
            bitmapTAWallet.compress(Bitmap.CompressFormat.PNG, 100, streamTAWallet);
            Image imagePoweredbyTAWallet = Image.getInstance(streamTAWallet.toByteArray());
            imagePoweredbyTAWallet.setAbsolutePosition(200f, 100f);
            imagePoweredbyTAWallet.scaleToFit(850f, 78f);
            doc.add(imagePoweredbyTAWallet);

            // Closing the document completes the PDF before viewPDF hands the file to another app.
            doc.close();
            Toast.makeText(this, fileNameWithExtension + "\n" + "is saved to" + "\n" + filePath, Toast.LENGTH_LONG).show();

            viewPDF(filePath);

        } catch (Exception e) {

            // On failure the document is closed first, then the stream. Each close has its own
            // catch, so a second failure cannot replace the original message shown below.
            try {
                if (doc.isOpen()) {
                    doc.close();
                }
            } catch (Exception closeException) {
                closeException.printStackTrace();
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception closeException) {
                closeException.printStackTrace();
            }
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Sends a Balance_Enquiry request. Whichever way the response parses, the listener ends by
     * calling callEmailApi: with the fresh balance when processType is 0, and with an empty
     * balance otherwise, which makes callEmailApi use the stored balance.
     */
    public void callBalanceAndSendEmailToUser(String orderID, String category, String status, String transdetails, String subject) {

        getFullyFormedDoc();
        TA.setAttribute("type", "Balance_Enquiry");
        Element tElement = getElementFromDoc("Machine_Id", gv.getMachineId());
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Session_Id", gv.getSessionId());
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Date", gv.getCurrentDate());
        TA.appendChild(tElement);
        String _xmlNormalRequest = formNormalRequest(doc);
        String _xmlFinalRequest = formFinalRequest(_xmlNormalRequest);

        ServerRequest balanceServerRequest = new ServerRequest(_xmlFinalRequest, _xmlNormalRequest, this, false);
        balanceServerRequest.setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject reader = new JSONObject(response);
                    String message = reader.getString("Message");
                    if (processType == 0) {
                        // The new balance is stored before the email is built; concatenating the
                        // Double gives text such as 1500.0.
                        Double balance = reader.getDouble("Balance");
                        gv.setBalance(balance);
                        callEmailApi("" + balance, orderID, category, status, transdetails, subject);

                    }
                    else {

                        callEmailApi("", orderID, category, status, transdetails, subject);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    // Any parse error, including a missing Message key, still sends the email with
                    // the stored balance.
                    callEmailApi("", orderID, category, status, transdetails, subject);
                }
            }
        });
    }

    public void callBalanceEnquiry(Context context) {
        ActivityNavigator activityNavigator = new ActivityNavigator();
        activityNavigator.navigate(12, context);
    }


    /**
     * Sends an eMail_API request for a transaction; an empty balance argument means the stored
     * balance is used. The name and balance text is Base64 encoded into Ach_Details. Each reply
     * shows one toast, reporting success only when processType is 0.
     */
    public void callEmailApi(String balance, String orderID, String category, String status, String Tdetails, String Subject) {
        String mPlaintext = "";
        if (balance.equalsIgnoreCase(""))
            mPlaintext = getAppropriateLangText("nameOfUser") + gv.getUserName() + getAppropriateLangText("separator") + getAppropriateLangText("balanceOfUser") + gv.getBalance();
        else
            mPlaintext = getAppropriateLangText("nameOfUser") + gv.getUserName() + getAppropriateLangText("separator") + getAppropriateLangText("balanceOfUser") + balance;
        byte[] data = mPlaintext.getBytes(StandardCharsets.UTF_8);
        // Base64.DEFAULT inserts line breaks into the encoded text, including one at the end, so
        // the element value is not a single bare line.
        String ach_details = Base64.encodeToString(data, Base64.DEFAULT);
        getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        Element tElement = getElementFromDoc("Machine_Id", gv.getMachineId());
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        TA.appendChild(tElement);
        tElement = getElementFromDoc("OrderID", orderID);
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Trxn_category", category);
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Trxn_Status", status);
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Ach_Details", ach_details);      //ACH Details
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Trxn_Details", Tdetails);            //Transaction Details
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Trxn_Subject", Subject);   //Transaction Subject
        TA.appendChild(tElement);
        tElement = getElementFromDoc("email_ID", gv.getEmailId());
        TA.appendChild(tElement);
        // Statement and the three option elements are always sent with these fixed values.
        tElement = getElementFromDoc("Statement", "Insert");
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Option1", "");
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Option2", "");
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Option3", "");
        TA.appendChild(tElement);
        tElement = getElementFromDoc("Date", gv.getCurrentDate());
        TA.appendChild(tElement);

        String _xmlNormalRequest = formNormalRequest(doc);
        String _xmlFinalRequest = formFinalRequest(_xmlNormalRequest);

        ServerRequest balanceServerRequest = new ServerRequest(_xmlFinalRequest, _xmlNormalRequest, AgentBaseActivity.this, false);
        balanceServerRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject reader = new JSONObject(response);
                    String message = reader.getString("Message");
                    if (processType == 0) {
                        showToast("Email Sent..!!");
                    } else {

                        showToast("Unable to send Email..!!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("Unable to send Email..!!");
                }
            }
        });
    }

    /**
     * Detects an expired session from either a Result object or a plain value. A Result with code
     * 401 shows the session dialog and returns true. If the cast or getCode fails, the value's
     * text is compared with 401 instead. A null response fails both tests and returns false
     * without a dialog.
     */
    public boolean checkSessionTimeOut(Object response, Context context) {
        try {
            Result result = new Result();

            result = (Result) response;
            if (result.getCode().equalsIgnoreCase("401")) {
                pop.showSessionDialog(context, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
                return true;
            }
        } catch (Exception e) {

            try {
                String result = response.toString();
                if (result.equalsIgnoreCase("401")) {
                    pop.showSessionDialog(context, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
                    return true;
                }
            }
            catch (Exception E){

            }
        }
        return false;
    }

    /**
     * Removes the fragment with the given tag, if one exists; commit schedules the removal rather
     * than running it immediately.
     */
    public void clearAllFragments(String FragmentString) {
        Fragment fregment = getSupportFragmentManager().findFragmentByTag(FragmentString);
        if (fregment != null)
            getSupportFragmentManager().beginTransaction().remove(fregment).commit();
    }

    /**
     * Serializes the list of maps with Gson. For example, one map with key a and value 1 becomes
     * [{"a":"1"}]. An exception returns an empty string.
     */
    public String convertHashmaptoJSON(ArrayList<HashMap<String, String>> HashMapData) {
        String converted_json = "";
        try {
            Gson gson = new Gson();
            String json_data = gson.toJson(HashMapData);
            converted_json = json_data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return converted_json;
    }

    //Converts a decimal amount string such as 2100.5 or 2000.00 to an integer
    public int convertStringTypeDecimalToInteger(String str_decimal) {
        // intValue truncates toward zero, so 2100.5 gives 2100 and -2.7 gives -2. Text that is not
        // a number throws NumberFormatException to the caller.
        Double double_value = Double.parseDouble(str_decimal);
        return double_value.intValue();
    }

    /**
     * Asks the user to create a TPIN. Cancel only dismisses. Confirm dismisses and starts
     * TPINCreate from this activity, using the given context for the intent. The first null cancel
     * listener is replaced by the one set right after it.
     */
    public void createTPINDialog(Context context) {

        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(pop.getLangText("createTPIN", context))
                .setContentText(pop.getLangText("createTpinToProceed", context))
                .setCancelText(pop.getLangText("dialog_cancel", context))
                .setConfirmText(pop.getLangText("createTPIN", context))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();

                        Intent _tpinCreateIntent = new Intent(context, TPINCreate.class);
                        startActivity(_tpinCreateIntent);

                    }
                })
                .show();
    }

    /**
     * Disables the view and enables it again 3000 ms later, so taps in the meantime have no
     * effect.
     */
    public void disableResourceAndEnableAfterFiveSec(final View view) {
        view.setEnabled(false);

        Timer buttonTimer = new Timer();
        buttonTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's own background thread, so the change is posted to
                // the UI thread, where views may be modified.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                });
            }
        }, 3000);
    }

    /**
     * Dismisses the current progress dialog whether or not it is showing; hideProgressDialog does
     * the same only when it is showing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Same flow as createTPINDialog, but confirm opens TPINUtility.
     */
    public void enableTPINDialog(Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(pop.getLangText("enableTPIN", context))
                .setContentText(pop.getLangText("enableTpinToProceed", context))
                .setCancelText(pop.getLangText("dialog_cancel", context))
                .setConfirmText(pop.getLangText("enableTPIN", context))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();

                        Intent _tpinUtilityIntent = new Intent(context, TPINUtility.class);
                        startActivity(_tpinUtilityIntent);
                    }
                })
                .show();
    }

    /**
     * Linear search of the bank list for the first bank whose IIN matches ignoring case, returning
     * its logo. An empty string means no list, no match, or an exception during the search, such
     * as a bank with a null IIN.
     */
    public String fetchBankLogoUsingIIN(String iin_no) {
        try {
            if (gv.getBankList() != null) {
                for (Bank bank : gv.getBankList()) {
                    if (bank.getIin().equalsIgnoreCase(iin_no)) {
                        return bank.getLogo();
                    }
                }
            }
        }catch (Exception e){

        }
        return "";
    }

    /**
     * Same lookup, returning the bank name but without the try block, so an exception during the
     * search reaches the caller instead of giving an empty string.
     */
    public String fetchBankNameUsingIIN(String iin_no) {
        if (gv.getBankList() != null) {
            for (Bank bank : gv.getBankList()) {
                if (bank.getIin().equalsIgnoreCase(iin_no)) {
                    return bank.getName();
                }
            }
        }
        return "";
    }

    /**
     * Passes the serialized XML from formNormalRequest to a new XmlPayloadEncryptor and returns
     * its encrypted form; the request classes receive both strings.
     */
    public String formFinalRequest(String result) {
        encryption = new XmlPayloadEncryptor(this);
        return encryption.buildEncryptedXml(result);
    }

    /**
     * Serializes the whole document with a default Transformer into a byte stream. Any exception
     * returns an empty string, so a failed serialization shows up only as an empty request.
     */
    public String formNormalRequest(Document doc) {
        String normal_xml_data = "";
        try {
            transformer = TransformerFactory.newInstance().newTransformer();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writer = new StringWriter();
            StreamResult output = new StreamResult(out);
            transformer.transform(new DOMSource(doc), output);
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            normal_xml_data = out.toString();
        } catch (Exception e) {

        }
        return normal_xml_data;
    }

    /**
     * Looks the key up in the application's language map first; a missing or empty entry falls
     * back to the string resource of the same name. Any exception returns an empty string. For
     * example, a key with no map entry and no resource gets id 0, and getString throws.
     */
    public String getAppropriateLangText(String key) {
        String value = "";
        try {
            HashMapLanguageData = gv.getLanguageData();
            value = HashMapLanguageData.get(key);
            if (value == null || value.length() == 0) {
                String packageName = this.getPackageName();
                int resId = this.getResources().getIdentifier(key, "string", packageName);
                // A text with a value's placeholder, set before the value is known, reads without it.
                value = getString(resId).replace(" $$1", "");
            }
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * Creates an element named key, with val as its text, in the current document. The element is
     * not attached, so callers append it to the root themselves. getFullyFormedDoc must have run
     * first, or doc is null.
     */
    public Element getElementFromDoc(String key, String val) {
        Element user = doc.createElement(key);
        user.appendChild(doc.createTextNode(val));
        return user;
    }

    /**
     * Starts a new request document whose Request root carries fixed terminal attributes, and
     * points the root aliases at it. Callers then set the type attribute and append elements. On
     * an exception the method still returns whatever doc holds at that point.
     */
    public Document getFullyFormedDoc() {
        try {
            docFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docFactory.newDocumentBuilder();
            // root element
            doc = docBuilder.newDocument();
            TA = doc.createElement("Request");
            doc.appendChild(TA);
            requestRoot = rootElement = root = TA;
            TA.setAttribute("Terminal_Number", "77");
            TA.setAttribute("Terminal_Name", "TA");
            return doc;
        } catch (Exception e) {

        }
        return doc;
    }

    /**
     * Builds, shows and returns a non-cancelable PIN dialog. The context must be an Activity,
     * because its inflater is used. Confirm dismisses only when exactly four characters are
     * entered; the forgot link and cancel just dismiss.
     */
    public AlertDialog getPINFromUser(Context context, String message) {
        Activity activity = (Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.tpin_utility_alert, null); //Pass null in the place of the ViewGroup.
        builder.setCancelable(false);
        builder.setView(dialogView);
        et_tpin_utility_confirmTpin = dialogView.findViewById(R.id.et_tpin_utility_confirmTpin);
        input_layout_tpin_utility_confirmTpin = dialogView.findViewById(R.id.input_layout_tpin_utility_confirmTpin);

        title_text = dialogView.findViewById(R.id.title_text);
        CustomTextView content_text = dialogView.findViewById(R.id.content_text);
        btn_tpin_utility_cancel_button = dialogView.findViewById(R.id.btn_tpin_utility_cancel_button);
        btn_tpin_utility_confirm_button = dialogView.findViewById(R.id.btn_tpin_utility_confirm_button);
        forgotTpinText = dialogView.findViewById(R.id.forgotTpinText);

        title_text.setText("Confirm your PIN");
        content_text.setText("Enter your 4 digit PIN for verification");
        // The message argument replaces the fixed content text set on the line above.
        content_text.setText(message);

        btn_tpin_utility_cancel_button.setText(getAppropriateLangText("dialog_cancel"));
        btn_tpin_utility_confirm_button.setText(getAppropriateLangText("confirm"));
        input_layout_tpin_utility_confirmTpin.setHint("Enter your PIN");

        et_tpin_utility_confirmTpin.setTransformationMethod(new DotPasswordTransformation());
        et_tpin_utility_confirmTpin.addTextChangedListener(new TpinTextWatcher(et_tpin_utility_confirmTpin, context));
        final AlertDialog dialog = builder.create();

        forgotTpinText.setText("Forgot PIN? Click here to Reset");
        forgotTpinText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In this dialog the forgot link only dismisses; the link in getTPINFromUser also
                // opens TPINForgot.
                dialog.dismiss();
            }
        });

        btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String entered_tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                // Any length other than four keeps the dialog open: for example, three digits show
                // the error and put focus back on the field.
                if (entered_tpin.length() != 4) {
                    input_layout_tpin_utility_confirmTpin.setError("PIN length should be 4 digits");
                    et_tpin_utility_confirmTpin.requestFocus();
                    return;
                }

                dialog.dismiss();
            }
        });

        btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

        return dialog;
    }

    /**
     * Card PIN dialog with the same four-character rule. The NCMC screens get the NCMC texts, and
     * every other context gets the generic PIN texts. The title, hint, forgot text and content
     * text are all chosen by that test.
     */
    public AlertDialog getRupayPINFromUser(Context context, String message) {
        Activity activity = (Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.rupay_pin_utility_alert, null); //Pass null in the place of the ViewGroup.
        builder.setCancelable(false);
        builder.setView(dialogView);
        et_confirmRupaypin = dialogView.findViewById(R.id.et_confirmRupaypin);
        input_layout_utility_confirmRupaypin = dialogView.findViewById(R.id.input_layout_utility_confirmRupaypin);
        title_text = dialogView.findViewById(R.id.title_text);
        CustomTextView content_text = dialogView.findViewById(R.id.content_text);
        btn_utility_cancel_button = dialogView.findViewById(R.id.btn_utility_cancel_button);
        btn_utility_confirm_button = dialogView.findViewById(R.id.btn_utility_confirm_button);
        forgotRupaypinText = dialogView.findViewById(R.id.forgotRupaypinText);

        content_text.setText(message);
        btn_utility_cancel_button.setText(getAppropriateLangText("dialog_cancel"));
        btn_utility_confirm_button.setText(getAppropriateLangText("confirm"));
        et_confirmRupaypin.setTransformationMethod(new DotPasswordTransformation());
        // TpinTextWatcher checks for the TPIN field's id, so on this field it clears no error and
        // does not hide the keyboard.
        et_confirmRupaypin.addTextChangedListener(new TpinTextWatcher(et_confirmRupaypin, context));
        AlertDialog dialog = builder.create();

        if (context instanceof NCMCHomeActivity || context instanceof NCMCManageCardActivity) {
            title_text.setText(getAppropriateLangText("confirm_your_ncmcpin"));
            forgotRupaypinText.setText(getAppropriateLangText("forgotncmcpinreset"));
            input_layout_utility_confirmRupaypin.setHint(getAppropriateLangText("enter_your_ncmcpin"));
            content_text.setText(getAppropriateLangText("enter4digitncmcpinverification"));
        } else {
            title_text.setText(getAppropriateLangText("confirm_your_pin"));
            forgotRupaypinText.setText(getAppropriateLangText("forgotpinreset"));
            input_layout_utility_confirmRupaypin.setHint(getAppropriateLangText("enter_your_pin")); //rupay card
            content_text.setText(getAppropriateLangText("enter4digitpinverification")); //rupay card
        }

        forgotRupaypinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String entered_tpin = pop.getEditTextValue(et_confirmRupaypin);
                if (entered_tpin.length() != 4) {
                    input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("pin_validation"));
                    et_confirmRupaypin.requestFocus();
                    return;
                }
                dialog.dismiss();
            }
        });

        btn_utility_cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        return dialog;
    }

    /**
     * TPIN dialog with localized texts; the content text ends up as the message argument. Confirm
     * requires four characters, and the forgot link dismisses and then opens TPINForgot.
     */
    public AlertDialog getTPINFromUser(Context context, String message) {
        Activity activity = (Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.tpin_utility_alert, null); //Pass null in the place of the ViewGroup.
        builder.setCancelable(false);
        builder.setView(dialogView);
        et_tpin_utility_confirmTpin = dialogView.findViewById(R.id.et_tpin_utility_confirmTpin);
        input_layout_tpin_utility_confirmTpin = dialogView.findViewById(R.id.input_layout_tpin_utility_confirmTpin);

        title_text = dialogView.findViewById(R.id.title_text);
        CustomTextView content_text = dialogView.findViewById(R.id.content_text);
        btn_tpin_utility_cancel_button = dialogView.findViewById(R.id.btn_tpin_utility_cancel_button);
        btn_tpin_utility_confirm_button = dialogView.findViewById(R.id.btn_tpin_utility_confirm_button);
        forgotTpinText = dialogView.findViewById(R.id.forgotTpinText);

        title_text.setText(getAppropriateLangText("confirm_your_tpin"));
        content_text.setText(getAppropriateLangText("enter_your_4_digit_tpin_for_verification"));
        content_text.setText(message);

        btn_tpin_utility_cancel_button.setText(getAppropriateLangText("dialog_cancel"));
        btn_tpin_utility_confirm_button.setText(getAppropriateLangText("confirm"));
        input_layout_tpin_utility_confirmTpin.setHint(getAppropriateLangText("enter_your_tpin"));

        et_tpin_utility_confirmTpin.setTransformationMethod(new DotPasswordTransformation());
        et_tpin_utility_confirmTpin.addTextChangedListener(new TpinTextWatcher(et_tpin_utility_confirmTpin, context));
        final AlertDialog dialog = builder.create();

        forgotTpinText.setText(getAppropriateLangText("forgotTpinClickToReset"));
        forgotTpinText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent _tpinForgotIntent = new Intent(AgentBaseActivity.this, TPINForgot.class);
                startActivity(_tpinForgotIntent);
            }
        });

        btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String entered_tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                if (entered_tpin.length() != 4) {
                    input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                    et_tpin_utility_confirmTpin.requestFocus();
                    return;
                }

                dialog.dismiss();
            }
        });

        btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

        return dialog;
    }

    /**
     * Returns the first fragment in the manager's list that is visible, or null when none is.
     */
    public Fragment getVisibleFragment() {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }

        return null;
    }

    /**
     * Share-code variant of the TPIN dialog with the same layout and four-character check. Only
     * confirm and cancel get click handlers, so they are the only controls that close it.
     */
    public AlertDialog getzippinFromUser(Context context, String message) {
        Activity activity = (Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.tpin_utility_alert, null); //Pass null in the place of the ViewGroup.
        builder.setCancelable(false);
        builder.setView(dialogView);
        et_tpin_utility_confirmTpin = dialogView.findViewById(R.id.et_tpin_utility_confirmTpin);
        input_layout_tpin_utility_confirmTpin = dialogView.findViewById(R.id.input_layout_tpin_utility_confirmTpin);

        title_text = dialogView.findViewById(R.id.title_text);
        CustomTextView content_text = dialogView.findViewById(R.id.content_text);
        btn_tpin_utility_cancel_button = dialogView.findViewById(R.id.btn_tpin_utility_cancel_button);
        btn_tpin_utility_confirm_button = dialogView.findViewById(R.id.btn_tpin_utility_confirm_button);

        title_text.setText(getAppropriateLangText("sharecodeconfirmation"));
        content_text.setText(getAppropriateLangText("enter_4digit_sharecode"));
        content_text.setText(message);

        btn_tpin_utility_cancel_button.setText(getAppropriateLangText("dialog_cancel"));
        btn_tpin_utility_confirm_button.setText(getAppropriateLangText("confirm"));
        input_layout_tpin_utility_confirmTpin.setHint(getAppropriateLangText("enterzipfliesharecode"));

        et_tpin_utility_confirmTpin.setTransformationMethod(new DotPasswordTransformation());
        et_tpin_utility_confirmTpin.addTextChangedListener(new TpinTextWatcher(et_tpin_utility_confirmTpin, context));
        final AlertDialog dialog = builder.create();


        btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String entered_tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                if (entered_tpin.length() != 4) {
                    input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                    et_tpin_utility_confirmTpin.requestFocus();
                    return;
                }

                dialog.dismiss();
            }
        });

        btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

        return dialog;
    }

    /**
     * Clears stored login data and the session token, then makes the login screen the only
     * activity in a new task.
     */
    public void gotoLoginPage() {
        UserPreferences mUserPreferences = new UserPreferences(this);
        mUserPreferences.clearLoginData();
        mUserPreferences.setSessionToken("");
        launchAsRootActivity(LoginScreen.class);
    }

    /**
     * Only the first entry of the Data array is used, and its GeneratedString is split on the
     * literal three-character separator. For example, "Name:A|$|Bal:10" gives two rows. Any
     * exception, such as an empty array, shows a toast and produces no statement.
     */
    public void handleStringForPDFConversion(String result) {

        try {


            // A freshly built VmPolicy has no checks enabled, so this replaces any VM policy set
            // earlier for the whole process.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());


            JSONObject resultObject = new JSONObject(result);
            JSONArray array = new JSONArray(resultObject.getString("Data"));

            int count = array.length();

            JSONObject resultData = (JSONObject) array.get(0);
            String generatedString = resultData.getString("GeneratedString");

            String[] lineSplit = generatedString.split("\\|\\$\\|");

            String finalString ="<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n" +
                    "<div>\n";

            // Each segment goes through updateEachRow, so every segment must contain a colon.
            // Otherwise the index error is reported by the catch below and no statement is produced.
            for(int i=0;i<lineSplit.length;i++){
                finalString=finalString+updateEachRow(lineSplit[i]);
            }

            String mString = "";

            // The plain-text body puts a newline before each segment. For example, Name:A and
            // Bal:10 give a newline, Name:A, a newline, then Bal:10.
            for(int i=0;i<lineSplit.length;i++){
                mString=mString+"\n"+lineSplit[i];
            }

            // This body is what acbBtnPrintReceiptAction writes into the PDF after the five-second
            // spinner.
            triggerProgressDialog(mString);


        }catch (Exception e){
            e.printStackTrace();
            showToast("Unable to download statement..!!");
        }

    }

    /**
     * Chooses a dialog from the UPI status code, compared ignoring case: 00 is success, Z6 offers
     * a PIN reset, ZM offers a retry, 504 and 401 return to MainActivity, and every other code is
     * a failure. The two flags choose the dialog variants that finish the activity. A null code
     * throws NullPointerException.
     */
    public void handleUPIResponseByCode(Context context, String statusCode, String paySuccessHeader, String paySuccessContent, String payFailureHeader, String payFailureContent, boolean isSuccessFinish, boolean isFailureFinish) {
        if (statusCode.equalsIgnoreCase("00")) {
            //Successfully transfer
            if (isSuccessFinish) {
                pop.showSuccessDialogWithFinish(context, paySuccessHeader, paySuccessContent, false);
            } else {
                pop.showSuccessDialog(context, paySuccessHeader, paySuccessContent);
            }

        } else if (statusCode.equalsIgnoreCase("Z6")) {

            resetupipindialog(context, getAppropriateLangText("upiresetpin"), payFailureContent);

        } else if (statusCode.equalsIgnoreCase("ZM")) {
            incorrectRetryPIN(context, payFailureContent);
        } else if (statusCode.equalsIgnoreCase("504") || statusCode.equalsIgnoreCase("401")) {
            pop.showNavigateDialog(context, payFailureHeader, payFailureContent, MainActivity.class, false);
        } else {
            if (isFailureFinish) {
                pop.showFailureDialogWithFinish(context, payFailureHeader, payFailureContent, false);
            } else {
                pop.showFailureDialog(context, payFailureHeader, payFailureContent);
            }
        }
    }

    /**
     * Hides the keyboard using the given view's window token; unlike closeKeyboard, it does not
     * need the view to have focus.
     */
    public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Retry calls checkBalanceTapped with the selected account on whichever of the five listed UPI
     * screens the context is. For any other context retry only dismisses. No cancel listener is
     * set.
     */
    public void incorrectRetryPIN(final Context context, String msg) {

        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("incorrectpin"))
                .setContentText(msg)
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("upiretry"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        if (context instanceof UPIPSPFundTransfer) {
                            ((UPIPSPFundTransfer) context).checkBalanceTapped(gv.getSelectedAccount());
                        } else if (context instanceof UpiPspMoneyTransferPage) {
                            ((UpiPspMoneyTransferPage) context).checkBalanceTapped(gv.getSelectedAccount());
                        } else if (context instanceof BHIMUPIActivity) {
                            ((BHIMUPIActivity) context).checkBalanceTapped(gv.getSelectedAccount());
                        } else if (context instanceof ShowUPILinkedBankAccounts) {
                            ((ShowUPILinkedBankAccounts) context).checkBalanceTapped(gv.getSelectedAccount());
                        } else if (context instanceof ExternalIntentUpiPspMoneyTransferPage) {
                            ((ExternalIntentUpiPspMoneyTransferPage) context).checkBalanceTapped(gv.getSelectedAccount());
                        }
                    }
                })
                .show();
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every existing activity in the task, so the started
     * activity becomes the root and back cannot return to earlier screens.
     */
    protected void launchAsRootActivity(Class<?> cls) {

        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    /**
     * Like gotoLoginPage, but clears session data instead of login data before going to the login
     * screen.
     */
    public void logoutSessionandExittoLogin() {
        UserPreferences pref = new UserPreferences(this);
        pref.clearSessionData();
        pref.setSessionToken("");
        launchAsRootActivity(LoginScreen.class);
    }

    /**
     * Replaces characters from start up to end with maskChar. For example, "9876543210" with start
     * 2, end 6 and '*' gives "98****3210". A negative start is raised to zero and an end past the
     * length is cut to it. An empty range, or start after end, returns the text unchanged. Null or
     * empty text returns an empty string.
     */
    public String maskString(String strText, int start, int end, char maskChar) {
        if (strText == null || strText.equals(""))
            return "";
        if (start < 0)
            start = 0;
        if (end > strText.length())
            end = strText.length();
        if (start > end)
            return strText;
        int maskLength = end - start;
        if (maskLength == 0)
            return strText;
        StringBuilder sbMaskString = new StringBuilder(maskLength);
        for (int i = 0; i < maskLength; i++) {
            sbMaskString.append(maskChar);
        }
        return strText.substring(0, start)
                + sbMaskString.toString()
                + strText.substring(start + maskLength);
    }

    /**
     * Sets the aliases first, since every later step may read them. Without session data it only
     * sets the session state to no and launches the dashboard as a new root, skipping the layout
     * and the three hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv = (GlobalClass) getApplicationContext();
        appGlobals = AppGlobals = GlobalValues = globalValues = globalVariables = gv;

        if (gv.getSessionData() == null) {
            gv.setSessionState("no");
            gotoDashBoard();
        } else {
            // Autofill exists only from API 26, so the exclusion is applied there, before the
            // layout is set.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                disableAutoFill();
            }
            setContentView(getView());

            // ButterKnife binds after setContentView because it looks views up in the inflated
            // layout. The layout must contain a view with id toolbar, since the action bar set
            // from it is used on the next lines.
            ButterKnife.bind(this);
            toolbar = findViewById(R.id.toolbar);
            mTitle = findViewById(R.id.toolbar_title);
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(isToolBarBackButton());

            // pageTitle is called twice here; a null result uses the app_name string.
            setTitle(pageTitle() == null ? this.getResources().getString(R.string.app_name) : pageTitle());
            // The back arrow is tinted with the primary color and used as the up indicator.
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_);
            int colorCode = ContextCompat.getColor(this, R.color.primary);
            drawable.setColorFilter(colorCode, PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(drawable);

            // The hooks run in this fixed order, after the layout and toolbar exist.
            findViews();
            intializeEditableFields();
            activityLoaded();
        }
    }

    /**
     * Clears the session only when the app is in the background at destroy time, so destroying one
     * screen while another is in front keeps the session.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (isAppIsInBackground(getApplicationContext())) {
                UserPreferences ref = new UserPreferences(getApplicationContext());
                ref.clearSessionData();
                ref.setSessionToken("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true for every item, so no menu item falls through to the default handling; only the
     * home arrow has an effect.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeKeyboard();
            finish();
        }
        return true;
    }

    /**
     * Marks the pause before the superclass call, so that view_stopped can tell whether another
     * activity resumed in between. Any dialog held in sa is then dismissed.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if(sa != null)
            sa.dismiss();
    }

    /**
     * Restarts the inactivity timeout, using the inactiviyTimeOut string resource as milliseconds.
     * The pending run is removed first, so if the value fails to parse, no timeout is left queued.
     */
    public void resetDisconnectTimer() {
        try {
            disconnectHandler.removeCallbacks(disconnectCallback);
            disconnectHandler.postDelayed(disconnectCallback, Long.parseLong(getString(R.string.inactiviyTimeOut)));
        } catch (Exception e) {
        }
    }

    /**
     * Offers a UPI PIN reset. Confirm copies the bank model and bank list from BHIMUPIActivity's
     * static fields into ShowUPILinkedBankAccounts before starting it, so the new screen finds
     * them set. The extra named activity carries the context's toString text.
     */
    public void resetupipindialog(final Context context, String header,String msg){

        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(header)
                .setContentText(msg)
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("resetUpiPin"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent intent = new Intent(context, ShowUPILinkedBankAccounts.class);
                        ShowUPILinkedBankAccounts.mBankModel = BHIMUPIActivity.mBankModel;
                        ShowUPILinkedBankAccounts.banksList = BHIMUPIActivity.banksList;
                        intent.putExtra("activity",""+context);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * view_resumed runs before super.onResume, so the timeout state is settled and the timer
     * restarted as the screen resumes.
     */
    @Override
    protected void onResume() {
        view_resumed(this);
        super.onResume();

    }

    /**
     * view_stopped decides whether the timeout keeps running while the app is not visible; any
     * dialog in sa is then dismissed, as in onPause.
     */
    @Override
    protected void onStop() {
        view_stopped((Activity) this);

        super.onStop();
        if(sa != null)
            sa.dismiss();
    }

    /**
     * Posts one card status refresh 190000 ms later, which is 3 minutes 10 seconds. The runnable
     * does not post itself again, so each further refresh needs another call.
     */
    public void runRupaySessionTimer() {
        rupaysessionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RefreshRupaysession();
            }
        }, 190000);
    }

    /**
     * Enables title display on the action bar and sets the given text.
     */
    public void setActionBarTitle(String updatedTitle, int position) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(updatedTitle);
    }

    /**
     * Shows a non-cancelable alert with Okay and Cancel and keeps it in alertDialog. Escaped line
     * breaks in the message, a backslash followed by n, become real ones. Okay calls okListener
     * after dismissing, if one was given; Cancel only dismisses.
     */
    public void showAlert(String message, final DialogInterface.OnClickListener okListener) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        message = message.replace("\\n", "\n");
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each button dismisses its own alert. The shared field points at the most recent
                // alert and is cleared only when that alert closes.
                dialog.dismiss();
                if (alertDialog == dialog) {
                    alertDialog = null;
                }
                if (okListener != null) {
                    okListener.onClick(dialog, which);
                }
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (alertDialog == dialog) {
                    alertDialog = null;
                }
            }
        });
        alertDialog = alert.show();
    }

    /**
     * Replaces a showing progress dialog with a new non-cancelable spinner; a previous dialog that
     * is not showing is simply dropped.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(AgentBaseActivity.this);
        progressDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    /**
     * Cancels any previous dialog, showing or not, then uses ProgressDialog.show, which displays
     * the new dialog at once; the dialog is then made non-cancelable.
     */
    public void showProgressDialog(String title, String msg) {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = ProgressDialog.show(this, title, msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Starts newClass with optional extras. animate finishes this activity, not currentClass,
     * before starting. clearActivity makes the new activity the root of a fresh task.
     */
    public void startActivity(Context currentClass, Class newClass, Bundle bundle,
                              boolean animate, boolean is_transaction, boolean clearActivity) {
        Intent intent = new Intent(currentClass, newClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (animate) {
            finish();
        }
        if (clearActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);

    }

    /**
     * Removes a pending timeout without posting a new one; view_stopped uses it when another
     * screen of the app is in front.
     */
    public void stopDisconnectTimer() {
        try {
            disconnectHandler.removeCallbacks(disconnectCallback);
        } catch (Exception e) {
        }
    }

    /**
     * Only an empty string fails, so text made of spaces passes. On failure the error comes from
     * the enterFieldError resource and the field takes focus.
     */
    public boolean validEntryCheck(EditText tv, TextInputLayout inputLayout) {
        String value = tv.getText().toString();
        if (value.isEmpty()) {
            inputLayout.setError(getResources().getString(R.string.enterFieldError));
            tv.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Accepts two shapes. One is 2-3 letters, 1-2 letters or digits, 2 letters and 1-16 digits,
     * each part optionally separated by a hyphen, such as AB-12-CD-123. The other is 2-3 letters,
     * an optional hyphen and 1-16 digits, such as ABC456. A match clears the error and returns
     * true.
     */
    public boolean validateDrivingLicense(EditText tv, TextInputLayout inputLayout) {
        Pattern pattern = Pattern.compile("(^([A-Za-z]){2,3}(|-)(?:[A-Za-z0-9]){1,2}(|-)(?:[A-Za-z]){2}(|-)([0-9]){1,16})|(([A-Za-z]){2,3}(|-)([0-9]){1,16})");

        Matcher matcher = pattern.matcher(tv.getText().toString());
        if (!matcher.matches()) {
            inputLayout.setError(getAppropriateLangText("validDrivingLicensetext"));
            tv.requestFocus();
            return false;
        } else {
            inputLayout.setErrorEnabled(false);
        }
        return matcher.matches();
    }

    /**
     * The whole text must be one or two capital letters, six digits, then one digit or capital A
     * to F. So A1234567 and AB123456F pass, but a lowercase letter fails.
     */
    public boolean validatePassport(EditText tv, TextInputLayout inputLayout) {
        Pattern pattern = Pattern.compile("^[A-Z]{1,2}[0-9]{6}[0-9A-F]{1}");

        Matcher matcher = pattern.matcher(tv.getText().toString());
        if (!matcher.matches()) {
            inputLayout.setError(getAppropriateLangText("validPassporttext"));
            tv.requestFocus();
            return false;
        } else {
            inputLayout.setErrorEnabled(false);
        }
        return matcher.matches();
    }

    /**
     * The whole text must be three letters of either case followed by seven digits, such as
     * ABC1234567.
     */
    public boolean validateVoterID(EditText tv, TextInputLayout inputLayout) {

        Pattern pattern = Pattern.compile("^([a-zA-Z]){3}([0-9]){7}?$");
        Matcher matcher = pattern.matcher(tv.getText().toString());
        if (!matcher.matches()) {
            inputLayout.setError(getAppropriateLangText("validVoterIdtext"));
            tv.requestFocus();
            return false;
        } else {
            inputLayout.setErrorEnabled(false);
        }
        return matcher.matches();
    }

    /**
     * Opens the PDF through a FileProvider URI whose authority is the package name plus
     * .fileprovider, granting the viewer read access. A missing file or a missing viewer shows a
     * short toast. Other errors, such as a path outside the provider's configured paths, are only
     * printed.
     */
    public void viewPDF(String path) {
        File pdfFile = new File(path);//File path
        try {
            if (pdfFile.exists()) {
                Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", pdfFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } else {

                Toast.makeText(this, "File NotFound", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Viewer Application Found", Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from onResume. It records this activity as the current one and decides whether an
     * expired timeout shows the session dialog or the timer restarts. Coming from the background,
     * _timerover is read again from the background flag; from another screen of the app, a true
     * value is cleared before the dialog is shown. It ends marked as resumed and not from the
     * background.
     */
    public void view_resumed(Context view) {
        _activityContext = view;
        if (_from_background) {
            if (_timerover == true) {

                // Example: the app went to the background, so view_stopped set the background flag
                // and restarted the timer. The timeout then fired and set _timerover. On return
                // both flags are true, and the dialog is shown here on the resumed screen.
                _timerover = _timerover_inbackground;
                if (_timerover == true) {
                    // The listed activity types skip the dialog while either static flag is set;
                    // every other activity gets it.
                    if (view instanceof ContactUsActivity || view instanceof ForgotPassOtp || view instanceof KYCListActivity || view instanceof ForgotPasswordReset || view instanceof HelpFAQActivity) {
                        if (ContactUsActivity.hideMobileNumber || HelpFAQActivity.loaded) {
                            //Dont do Anything
                        } else {
                            pop.showSessionDialog(view, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
                        }
                    } else {
                        pop.showSessionDialog(view, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
                    }
                } else {
                    resetDisconnectTimer();
                }

            } else {
                resetDisconnectTimer();
            }
        } else {
            // Within the app, a timeout seen here is cleared before the dialog is shown, so the
            // same timeout shows it only once.
            if (_timerover == true) {
                _timerover = false;
                if (view instanceof ContactUsActivity || view instanceof ForgotPassOtp || view instanceof KYCListActivity || view instanceof ForgotPasswordReset || view instanceof HelpFAQActivity) {
                    if (ContactUsActivity.hideMobileNumber || HelpFAQActivity.loaded) {
                        //Dont do Anything
                    } else {
                        pop.showSessionDialog(view, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
                    }
                } else {
                    pop.showSessionDialog(view, getString(R.string.sessionExpired), getString(R.string.reLoginToRenew), getString(R.string.clickAgainToLogin), 95);
                }
            } else {
                resetDisconnectTimer();
            }
        }
        _from_background = false;
        _view_lastState = _resume_string;
    }

    /**
     * Called from onStop. If another screen of the app is in front, the timeout stops; otherwise
     * the background flag is set and the timer restarted, so it can expire while hidden. Going
     * from A to B runs A.onPause, B.onResume, then A.onStop, leaving the state resumed. Sending
     * the app away runs only A.onPause and A.onStop, so the state stays paused.
     */
    public void view_stopped(Activity activity) {
        if (!isAppIsInBackground(activity)) {
            _timerover_inbackground = false;
            stopDisconnectTimer();
        } else {
            _timerover_inbackground = true;
            resetDisconnectTimer();
        }
        // A paused state here means no other screen resumed since this one paused, so the next
        // resume counts as a return from the background. A null state throws NullPointerException.
        if (_view_lastState.equals(_pause_string)) {
            _from_background = true;
        }
    }

    /**
     * Same as the overload that takes a bundle, without extras.
     */
    @Deprecated
    public void startActivity(Context currentClass, Class newClass,
                              boolean animate, boolean is_transaction, boolean clearActivity) {
        Intent intent = new Intent(currentClass, newClass);
        if (animate) {
            finish();
        }
        if (clearActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);

    }

    /**
     * Fills one placeholder. From the language map, $$1 is replaced with key1, so "Pay $$1" with
     * key1 100 gives "Pay 100". From the string resource, key1 is passed as a format argument
     * instead. A null key1 with $$1 present, or any other failure, returns an empty string.
     */
    public String getAppropriateLangText(String key,String key1) {
        String value = "";
        try {
            HashMapLanguageData = gv.getLanguageData();
            value = HashMapLanguageData.get(key);
            if (value == null || value.length() == 0) {
                String packageName = this.getPackageName();
                int resId = this.getResources().getIdentifier(key, "string", packageName);
                value = getString(resId,key1);
            }
            if(value.contains("$$1")){
                value = value.replace("$$1", key1);
            }
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * Like showProgressDialog(String), but the caller chooses whether the dialog can be cancelled.
     */
    public void showProgressDialog(String msg, boolean isCancelable) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(AgentBaseActivity.this);
        progressDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();

    }

    /**
     * Starts newClass, first finishing this activity when animate is true.
     */
    public void startActivity(Context currentClass, Class newClass,
                              boolean animate, boolean is_transaction) {
        Intent intent = new Intent(currentClass, newClass);
        if (animate) {
            finish();
        }
        startActivity(intent);

    }

    /**
     * Two-placeholder form: $$1 and $$2 are replaced by key1 and key2 in that order, and the
     * resource fallback formats with both as arguments.
     */
    public String getAppropriateLangText(String key, String key1, String key2) {
        String value = "";
        try {
            HashMapLanguageData = gv.getLanguageData();
            value = HashMapLanguageData.get(key);
            if (value == null || value.length() == 0) {
                String packageName = this.getPackageName();
                int resId = this.getResources().getIdentifier(key, "string", packageName);
                value = getString(resId,key1,key2);
            }
            if(value.contains("$$1")){
                value = value.replace("$$1", key1);
            }
            if(value.contains("$$2")){
                value = value.replace("$$2", key2);
            }
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * Three-placeholder form with the same rules, replacing $$1 to $$3 in order.
     */
    public String getAppropriateLangText(String key, String key1, String key2, String key3) {
        String value = "";
        try {
            HashMapLanguageData = gv.getLanguageData();
            value = HashMapLanguageData.get(key);
            if (value == null || value.length() == 0) {
                String packageName = this.getPackageName();
                int resId = this.getResources().getIdentifier(key, "string", packageName);
                value = getString(resId,key1,key2,key3);
            }
            if(value.contains("$$1")){
                value = value.replace("$$1", key1);
            }
            if(value.contains("$$2")){
                value = value.replace("$$2", key2);
            }
            if(value.contains("$$3")){
                value = value.replace("$$3", key3);
            }
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * Four-placeholder form, replacing $$1 to $$4 in order. A value that itself contains a later
     * placeholder is replaced again: with key1 equal to $$2, the later step turns it into key2.
     */
    public String getAppropriateLangText(String key, String key1, String key2, String key3,String key4) {
        String value = "";
        try {
            HashMapLanguageData = gv.getLanguageData();
            value = HashMapLanguageData.get(key);
            if (value == null || value.length() == 0) {
                String packageName = this.getPackageName();
                int resId = this.getResources().getIdentifier(key, "string", packageName);
                value = getString(resId,key1,key2,key3,key4);
            }
            if(value.contains("$$1")){
                value = value.replace("$$1", key1);
            }
            if(value.contains("$$2")){
                value = value.replace("$$2", key2);
            }
            if(value.contains("$$3")){
                value = value.replace("$$3", key3);
            }
            if(value.contains("$$4")){
                value = value.replace("$$4", key4);
            }
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * Excludes the whole window's view tree from autofill.
     */
    @TargetApi(26)
    private void disableAutoFill() {
        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    /**
     * True when either the lock pattern setting is on or the keyguard is secure.
     */
    public static boolean doesDeviceHaveSecuritySetup(Context context) {
        return isPatternSet(context) || isPassOrPinSet(context);
    }

    /**
     * Static, so it marks the state shared by all activities; onPause calls it before the
     * superclass.
     */
    public static void view_paused() {
        _view_lastState = _pause_string;
    }

    public StaticDataBase getStaticDataBaseContent(){
        return gv.getStaticData();
    }


    /**
     * Each touch, key or trackball event on this activity restarts the inactivity timeout.
     */
    @Override
    public void onUserInteraction() {
        resetDisconnectTimer();
    }

    /**
     * For example, text with a backslash and n between a and b, plus quotes around c, comes back
     * as a, a line break, b, and c without its quotes.
     */
    public String replaceString(String s) {
        //turns escaped line breaks into real ones and strips double quotes
        return s.replaceAll("(\\\\r\\\\n|\\\\n)", "\\\n").replaceAll("\"", "");
    }

    /**
     * Used by onCreate when there is no session data; it makes MainActivity the only activity in a
     * new task.
     */
    public void gotoDashBoard(){
        launchAsRootActivity(MainActivity.class);
    }

    /**
     * Starts the activity on top of the current task with no extra flags, unlike
     * launchAsRootActivity.
     */
    protected void launchActivity(Class<?> cls) {

        Intent intent = new Intent(this, cls);
        startActivity(intent);

    }
}
