/*
 * Support screen that offers four ways to get help: open the dialer with a help number, write an
 * email prefilled with device and user details, open a WhatsApp chat, or go to a help and FAQ
 * page. All labels and contact targets come from getAppropriateLangText keys. The static
 * hideMobileNumber flag changes several paths. When it is true, activityLoaded shows an alert
 * bottom sheet, the messages leave out the user's mobile number, the pause/resume/stop hooks skip
 * their view_ calls and dialog dismissal, and the flag is copied to HelpFAQActivity.loaded. The
 * button clicks arrive through ContactUsActivity_ViewBinding.
 */
package com.ta.wallet.tawallet.agent.View.Activities.contact_pages;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCHelpAndFAQs;
import com.ta.wallet.tawallet.agent.View.Fragments.AlertBottomSheet;
import com.ta.wallet.tawallet.agent.View.Fragments.AlertBottomSheet.AlertActionListener;

import java.net.URLEncoder;

public class ContactUsActivity extends AgentBaseActivity implements AlertActionListener {

    @BindView(R.id.btn_call)
    Button btn_call;
    @BindView(R.id.btn_write)
    Button btn_write;
    @BindView(R.id.btn_whatsapp)
    Button btn_whatsapp;

    @BindView(R.id.btn_faq)
    Button btn_faq;


    @BindView(R.id.tvCall)
    CustomTextViewBold tvCall;
    @BindView(R.id.tvWrite)
    CustomTextViewBold tvWrite;

    @BindView(R.id.tv_whatsapp)
    CustomTextViewBold tv_whatsapp;
    @BindView(R.id.tv_faq)
    CustomTextViewBold tv_faq;

    @BindView(R.id.tv_call_desc)
    CustomTextView tv_call_desc;
    @BindView(R.id.tv_write_desc)
    CustomTextView tv_write_desc;
    @BindView(R.id.tv_whatsapp_desc)
    CustomTextView tv_whatsapp_desc;
    @BindView(R.id.tv_faq_desc)
    CustomTextView tv_faq_desc;
    TelephonyManager telephonyManager;
    BottomSheetDialogFragment bottomSheet;

    /**
     * The flag is static, so its value outlives each instance and applies to every later launch
     * until it is reassigned; nothing in this class assigns it.
     */
    public static boolean hideMobileNumber = false;

    @OnClick(R.id.btn_call)
    public void call_us() {

        // telephonyManager is set only in activityLoaded, so before that point this check is false
        // and the toast is shown.
        if (isTelephonyEnabled()) {
            // The result is "tel: " followed by the configured number, with a space after the
            // colon.
            final String tawalletNumber = String.format("tel: %s",
                    getAppropriateLangText("tawalletHelpNumber"));


            try {

                // ACTION_DIAL only fills in the dialer, so the user still has to press call
                // themselves.
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse(tawalletNumber));
                startActivity(call);

            } catch (Exception e) {

                Toast.makeText(this, "Telephone feature not found in this device",
                        Toast.LENGTH_LONG).show();

            }
        } else {

            Toast.makeText(this, "Telephone feature not found in this device",
                    Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.btn_whatsapp)
    public void openWhatsApp() {

        String phoneNumberWithCountryCode = getAppropriateLangText("tawalletWhatsAppNum");

        try {
           // whatsAppSendingMethod1 already catches its own exceptions and falls back to method 2,
           // so this outer catch is a second fallback.
           whatsAppSendingMethod1(phoneNumberWithCountryCode);
        } catch (Exception e) {

            whatsAppSendingMethod2(phoneNumberWithCountryCode);
        }

    }





    private boolean isTelephonyEnabled() {
        // This returns false when the service is unavailable or the SIM is in any state other than
        // ready, for example absent or locked.
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    @OnClick(R.id.btn_write)
    public void mail_us() {
        // This mailto: intent is used only as a selector, so that only email apps are offered the
        // ACTION_SEND intent that carries the extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(
                "mailto:"));
        Intent sent_mail = new Intent(Intent.ACTION_SEND);
        sent_mail.putExtra(Intent.EXTRA_EMAIL, new String[]{
                getAppropriateLangText("tawalletHelpMail")});

        // When the number is hidden, the subject ends at "Mobile No. ", and the Name and Mobile
        // lines stay blank for the user to fill in.
        if (hideMobileNumber) {
            sent_mail.putExtra(Intent.EXTRA_SUBJECT, getResources()
                    .getString(R.string.app_name) + " | Mobile No. ");
            sent_mail.putExtra(Intent.EXTRA_TEXT, "== Hello Team ==" +
                    "\nDevice Model: " + Build.MANUFACTURER + Build.MODEL +
                    "\nOS Version: " + Build.VERSION.SDK_INT +
                    "\nApp Version: " + gv.getAppVersion() +
                    "\nName: " +
                    "\nMobile No. " +
                    "\nIssue: ");
        } else {

            // Otherwise the subject and body include the stored mobile number, and the body also
            // includes the stored user name.
            sent_mail.putExtra(Intent.EXTRA_SUBJECT, getResources()
                    .getString(R.string.app_name) + " | Mobile No. " + gv.getMobileNumber());
            sent_mail.putExtra(Intent.EXTRA_TEXT, "== Hello Team ==" +
                    "\nDevice Model: " + Build.MANUFACTURER + Build.MODEL +
                    "\nOS Version: " + Build.VERSION.SDK_INT +
                    "\nApp Version: " + gv.getAppVersion() +
                    "\nName: " + gv.getUserName() +
                    "\nMobile No. " + gv.getMobileNumber() +
                    "\nIssue: ");
        }
        sent_mail.setSelector(emailIntent);

        // Both catch branches show the same localized toast.
        try {
            startActivity(sent_mail);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getAppropriateLangText("noEmailAppsInstalled"),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {

            Toast.makeText(this, getAppropriateLangText("noEmailAppsInstalled"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void activityLoaded() {
        // The telephony service is fetched here, and call_us relies on it.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // bottomSheet is created only on this path, so it stays null when the flag is false.
        if (hideMobileNumber) {
            bottomSheet = AlertBottomSheet
                    .newInstance(getAppropriateLangText("helpnoteforusers"));
            bottomSheet.show(getSupportFragmentManager(), "ContactUsActivity");
        }
    }

    @Override
    public void intializeEditableFields() {
        tvCall.setText(getAppropriateLangText("contactuscalltext"));
        tvWrite.setText(getAppropriateLangText("contactuswritetext"));
        tv_whatsapp.setText(getAppropriateLangText("contactuswhatsapptext"));
        tv_faq.setText(getAppropriateLangText("contactusfaqtext"));
        tv_call_desc.setText(getAppropriateLangText("contactuscalltextdesc"));
        tv_write_desc.setText(getAppropriateLangText("contactuswritetextdesc"));
        tv_whatsapp_desc.setText(getAppropriateLangText("contactuswhatsapptextdesc"));
        tv_faq_desc.setText(getAppropriateLangText("contactusfaqtextdesc"));
    }

    @Override
    public void findViews() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!hideMobileNumber) {
            view_paused();
            // sa comes from the base class; it is copied to a local variable before the null check
            // and the dismiss call.
            Dialog sa = this.sa;
            if (sa != null) {
                sa.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hideMobileNumber) {
            view_resumed(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!hideMobileNumber) {
            view_stopped(this);
            Dialog sa = this.sa;
            if (sa != null) {
                sa.dismiss();
            }
        }
    }


    @OnClick(R.id.btn_faq)
    public void openHelpAndFaq() {
        // Any value other than "true", in any letter case, leads to the generic help screen.
        if (gv.getNcmcEnabled().equalsIgnoreCase("true")) {
            startActivity(new Intent(this, NCMCHelpAndFAQs.class));
        } else {
            Intent intent = new Intent(this, HelpFAQActivity.class);
            // The static flag is assigned before the launch, so it is already set when
            // HelpFAQActivity starts.
            HelpFAQActivity.loaded = hideMobileNumber;
            startActivity(intent);
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_contact_us;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_contact_us");
    }

    @Override
    public void onAlertAction(String desc) {
        // Both "Ok" and "Cancel" only close the sheet, and any other string is ignored.
        switch (desc) {
            case "Ok":
                bottomSheet.dismiss();
                break;
            case "Cancel":
                bottomSheet.dismiss();
                break;
        }

    }

    // Opens a WhatsApp chat link; falls back to the smsto: intent when it cannot be handled.
    private void whatsAppSendingMethod1(String phoneNumberWithCountryCode){
        try {
            PackageManager packageManager = getPackageManager();
            Intent i = new Intent(Intent.ACTION_SEND);
            // The user name is always included in this message, but the mobile number is blank
            // when hideMobileNumber is true.
            String message = "== Hello TWallet Team ==\nDevice Model: " + android.os.Build.MANUFACTURER + android.os.Build.MODEL + "\nOS Version: " + android.os.Build.VERSION.SDK_INT + "\nApp Version: " + gv.getAppVersion() + "\nName: " + gv.getUserName() + "\nMobile No.: " + (hideMobileNumber ? "" : gv.getMobileNumber()) + "\nIssue: ";

            // The message is URL-encoded as UTF-8 so that its newlines and spaces survive as the
            // text query parameter.
            String url = "https://api.whatsapp.com/send?phone=" + phoneNumberWithCountryCode + "&text=" + URLEncoder.encode(message, "UTF-8");

            // setPackage limits the intent to WhatsApp, so resolveActivity returns null when
            // WhatsApp is not installed or cannot handle this intent.
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            } else {
                whatsAppSendingMethod2(phoneNumberWithCountryCode);

            }
        } catch (Exception e) {
            whatsAppSendingMethod2(phoneNumberWithCountryCode);
        }
    }
    /**
     * Opens a WhatsApp chat by phone number through an smsto: URI and does not prefill a message.
     * The intent is wrapped in a chooser with an empty title. If this also fails, the user sees a
     * toast and the stack trace is printed.
     */
    private  void whatsAppSendingMethod2(String phoneNumberWithCountryCode){
        try {
            Uri uri = Uri.parse("smsto:"+phoneNumberWithCountryCode);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(i, ""));
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong or WhatsApp not Installed on your device", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
