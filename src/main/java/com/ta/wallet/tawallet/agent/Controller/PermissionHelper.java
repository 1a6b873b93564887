/*
 * Checks, requests and reacts to runtime permissions for the wallet screens, then runs the action
 * each screen needs once access is granted. checkPermission acts at once on a granted permission,
 * shows a retry snackbar when Android recommends a rationale, and otherwise asks for the system
 * dialog. handlePermissionResult takes a dialog's outcome and either runs the same actions, offers
 * a retry, or sends the user to the app's settings page. Both methods dispatch on the permission
 * and on the concrete screen class passed as the context, and both overwrite the shared context,
 * activity and snackbar fields on every call.
 */
package com.ta.wallet.tawallet.agent.Controller;

import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPSPFundTransfer;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPspCreateMandate;
import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ta.wallet.tawallet.agent.Controller.ScanStuff.SimpleScannerActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BluetoothChatNew;
import com.ta.wallet.tawallet.agent.View.Activities.DoPRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.ForgotPassOtp;
import com.ta.wallet.tawallet.agent.View.Activities.LoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantPay;
import com.ta.wallet.tawallet.agent.View.Activities.MobileOTP;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCOTPPass;
import com.ta.wallet.tawallet.agent.View.Activities.OfflineLoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.Registration;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.RegistrationKYCMediumActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.RegistrationLowKYCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.TPINForgot;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateKYCMediumActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateLowKYCActivity;

public class PermissionHelper {

    /**
     * Supplies the localized snackbar texts for the keys "permissionDenied", "retry" and
     * "givePermission".
     */
    WalletDialogHelper localizer = new WalletDialogHelper();
    /**
     * context and activity are reassigned at the start of both public methods, so they always
     * refer to the screen of the latest call rather than to one fixed screen.
     */
    Context context;
    Context appContext;
    Activity activity;
    Snackbar snackbar;
    Intent intent;
    String permission;

    public PermissionHelper(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * permission is expected to be one of the five Manifest constants switched on below; any other
     * value is neither acted on when granted nor requested when missing. type is placed before the
     * denial text, e.g. type "Camera" gives "Camera " followed by the localized "permissionDenied"
     * text.
     */
    public void checkPermission(final String permission, Context appContext, View view, final String type) {

        this.context = appContext;
        // The context must be an Activity; the cast throws ClassCastException otherwise, before
        // the permission is checked.
        this.activity = (Activity) context;
        this.permission = permission;

        // The permission is checked on the passed context, which is also the activity that later
        // receives the request results.
        if(appContext.checkSelfPermission( permission ) == PackageManager.PERMISSION_GRANTED ) {
            switch (permission) {
                // Granted camera access: MerchantPay opens SimpleScannerActivity with request code
                // 2 and DoPRegistration with 999, while the other listed screens run their own
                // camera handling. Screens not listed get no action.
                case Manifest.permission.CAMERA:
                    if(context instanceof MerchantPay){
                        intent = new Intent(context, SimpleScannerActivity.class);
                        activity.startActivityForResult(intent, 2);
                    }else if(context instanceof DoPRegistration){
                        Intent intent = new Intent(context, SimpleScannerActivity.class);
                        ((DoPRegistration)context).startActivityForResult(intent, 999);
                    } else if (context instanceof OfflineLoadMoney) {
                        ((OfflineLoadMoney) context).openCamera();
                    } else if (context instanceof UPIPSPFundTransfer) {
                        ((UPIPSPFundTransfer) context).processEditTextRequest();
                    } else if (context instanceof UPIPspCreateMandate) {
                        ((UPIPspCreateMandate) context).processEditTextRequest();
                    }
                    break;
                // Granted contacts access: the registration and KYC screens get their email filled
                // from the device's Google accounts, and every other screen opens a contact
                // picker.
                case Manifest.permission.READ_CONTACTS:
                    if(context instanceof Registration) {
                        AccountManager accountManager = AccountManager.get(context);
                        // The setter is called once per account in the order returned, so with two
                        // accounts the second name is the last one passed; with no accounts no
                        // setter is called.
                        Account[] accounts = accountManager.getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((Registration) context).setEmail(possibleEmail);
                        }
                    }else if(context instanceof RegistrationKYCMediumActivity) {
                        AccountManager accountManager = AccountManager.get(context);
                        Account[] accounts = accountManager.getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((RegistrationKYCMediumActivity) context).setEmailFromAccount(possibleEmail);
                        }
                    }
                    else if(context instanceof RegistrationLowKYCActivity) {
                        AccountManager accountManager = AccountManager.get(context);
                        Account[] accounts = accountManager.getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((RegistrationLowKYCActivity) context).setEmailText(possibleEmail);
                        }
                    }
                    else if(context instanceof UpdateLowKYCActivity) {
                        AccountManager accountManager = AccountManager.get(context);
                        Account[] accounts = accountManager.getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((UpdateLowKYCActivity) context).setEmailText(possibleEmail);
                        }
                    }
                    else if(context instanceof UpdateKYCMediumActivity) {
                        AccountManager accountManager = AccountManager.get(context);
                        Account[] accounts = accountManager.getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((UpdateKYCMediumActivity) context).setEmailFromAccount(possibleEmail);
                        }
                    }
                    else {
                        // Fall back to picking a phone number from the contacts.
                        Intent contactsIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Intent.setType clears the data URI given in the constructor, so the pick
                        // is resolved by the phone-item MIME type alone. The chosen entry returns
                        // to the activity's onActivityResult with request code 1.
                        contactsIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        activity.startActivityForResult(contactsIntent, 1);
                    }
                    break;
                // Granted coarse location starts device connection or selection on
                // BluetoothChatNew.
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    if(context instanceof MerchantPay){
                    } else if(context instanceof BluetoothChatNew) {
                        ((BluetoothChatNew) context).connectOrChooseDevice();
                    }
                    break;
                // Granted SMS access lets each listed OTP screen start listening for the incoming
                // message through its own registerSmsReceiver.
                case Manifest.permission.READ_SMS:
                    if(context instanceof MobileOTP)
                        ((MobileOTP)context).registerSmsReceiver();
                    else if(context instanceof TPINForgot)
                        ((TPINForgot)context).registerSmsReceiver();
                    else if(context instanceof ForgotPassOtp)
                        ((ForgotPassOtp)context).registerSmsReceiver();
                    else if(context instanceof RegistrationKYCMediumActivity)
                        ((RegistrationKYCMediumActivity)context).registerSmsReceiver();
                    else if(context instanceof RegistrationLowKYCActivity)
                        ((RegistrationLowKYCActivity)context).registerSmsReceiver();
                    else if(context instanceof LoadMoney)
                        ((LoadMoney)context).registerSmsReceiver();
                    else if(context instanceof NCMCOTPPass)
                        ((NCMCOTPPass)context).registerSmsReceiver();
                    // falls through to the storage handling
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    // Only OfflineLoadMoney acts on storage access, by opening its gallery.
                    if (context instanceof OfflineLoadMoney) {
                        ((OfflineLoadMoney) context).openGallery();
                    }
                    break;
            }
        } else if(activity.shouldShowRequestPermissionRationale( this.permission )) {
            // Reached when the user denied this permission before and Android recommends
            // explaining why. The long snackbar anchored at view lets the user ask again.
            snackbar = Snackbar.make(view, type + " " + localizer.getLocalizedString("permissionDenied", appContext), Snackbar.LENGTH_LONG);
            snackbar.setAction(localizer.getLocalizedString("retry", appContext), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The permission is captured from this call, so the retry always targets
                    // the permission shown in this message.
                    switch (permission) {
                        // Permission request codes are 2 for contacts, 3 for camera, 4 for
                        // location, 5 for SMS and 6 for storage. They return in
                        // onRequestPermissionsResult, which is separate from onActivityResult, so
                        // code 2 here does not clash with the MerchantPay scanner's
                        // activity-result code 2.
                        case Manifest.permission.CAMERA:
                            activity.requestPermissions(new String[]{permission}, 3);
                            break;
                        case Manifest.permission.READ_CONTACTS:
                            activity.requestPermissions(new String[]{permission}, 2);
                            break;
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            activity.requestPermissions(new String[]{permission}, 4);
                            break;
                        case Manifest.permission.READ_SMS:
                            activity.requestPermissions(new String[]{permission}, 5);
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            activity.requestPermissions(new String[]{permission}, 6);
                            break;
                    }

                }
            });
            // Nothing is requested unless the user taps the retry action.
            snackbar.show();
        } else {
            // First request, or the user chose not to be asked again; in that second case Android
            // answers with a denial without showing a dialog. Codes match the retry table above,
            // and the outcome reaches the activity's onRequestPermissionsResult.
            switch (permission) {
                case Manifest.permission.CAMERA:
                    activity.requestPermissions(new String[]{this.permission}, 3);
                    break;
                case Manifest.permission.READ_CONTACTS:
                    activity.requestPermissions(new String[]{this.permission}, 2);
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    activity.requestPermissions(new String[]{this.permission}, 4);
                    break;
                case Manifest.permission.READ_SMS:
                    activity.requestPermissions(new String[]{this.permission}, 5);
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    activity.requestPermissions(new String[]{this.permission}, 6);
                    break;
            }
        }

    }

    /**
     * Handles the outcome of a request made by checkPermission. Only permissions[0] and
     * grantResults[0] are read, so both arrays need at least one entry and each request should
     * carry a single permission, as the requests made here do.
     */
    public void handlePermissionResult(Context appContext, String[] permissions, int[] grantResults, View view, final String type) {

        this.context = appContext;
        // As in checkPermission, the context is cast to Activity without a check.
        this.activity = (Activity) appContext;

        // Granted: runs the same per-screen actions as the granted branch of checkPermission.
        if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (permissions[0]) {
                case Manifest.permission.CAMERA:
                    if(context instanceof MerchantPay){
                        intent = new Intent(appContext, SimpleScannerActivity.class);
                        activity.startActivityForResult(intent, 2);
                    } else if(context instanceof DoPRegistration){
                        Intent intent = new Intent(context, SimpleScannerActivity.class);
                        ((DoPRegistration)context).startActivityForResult(intent, 999);
                    } else if (context instanceof OfflineLoadMoney) {
                        ((OfflineLoadMoney) context).openCamera();
                    } else if (context instanceof UPIPSPFundTransfer) {
                        ((UPIPSPFundTransfer) context).processEditTextRequest();
                    } else if (context instanceof UPIPspCreateMandate) {
                        ((UPIPspCreateMandate) context).processEditTextRequest();
                    }
                    break;
                case Manifest.permission.READ_CONTACTS:
                    if(context instanceof Registration) {
                        AccountManager accountManager = AccountManager.get(context);
                        // Same account lookup as in checkPermission, with one setter call per
                        // Google account.
                        Account[] accounts = accountManager.getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((Registration) context).setEmail(possibleEmail);
                        }
                    }else if(context instanceof RegistrationKYCMediumActivity) {
                        AccountManager accountManager = AccountManager.get(context);
                        Account[] accounts = accountManager.getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((RegistrationKYCMediumActivity)context).setEmailFromAccount(possibleEmail);
                        }
                    }
                    else if(context instanceof RegistrationLowKYCActivity) {
                        AccountManager accountManager = AccountManager.get(context);
                        Account[] accounts = accountManager.getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((RegistrationLowKYCActivity)context).setEmailText(possibleEmail);
                        }
                    }
                    else if(context instanceof UpdateLowKYCActivity) {
                        AccountManager accountManager = AccountManager.get(context);
                        Account[] accounts = accountManager.getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((UpdateLowKYCActivity)context).setEmailText(possibleEmail);
                        }
                    }
                    else if(context instanceof UpdateKYCMediumActivity) {
                        AccountManager accountManager = AccountManager.get(context);
                        Account[] accounts = accountManager.getAccountsByType("com.google");
                        for (Account account : accounts) {
                            String possibleEmail = account.name;
                            ((UpdateKYCMediumActivity)context).setEmailFromAccount(possibleEmail);
                        }
                    }
                    else {
                        // Fall back to picking a phone number from the contacts.
                        intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // As in checkPermission, setType drops the contacts URI, and the picker
                        // returns with request code 1.
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        activity.startActivityForResult(intent, 1);
                    }
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    // The location result is acted on only by BluetoothChatNew, which connects or
                    // chooses a device.
                    if (context instanceof MerchantPay) {
                    } else if(context instanceof BluetoothChatNew) {
                        ((BluetoothChatNew) context).connectOrChooseDevice();
                    }
                    break;
                // Unlike in checkPermission, this case ends with break.
                case Manifest.permission.READ_SMS:
                    if(context instanceof MobileOTP)
                        ((MobileOTP)context).registerSmsReceiver();
                    else if(context instanceof TPINForgot)
                        ((TPINForgot)context).registerSmsReceiver();
                    else if(context instanceof ForgotPassOtp)
                        ((ForgotPassOtp)context).registerSmsReceiver();
                    else if(context instanceof RegistrationKYCMediumActivity)
                        ((RegistrationKYCMediumActivity)context).registerSmsReceiver();
                    else if(context instanceof RegistrationLowKYCActivity)
                        ((RegistrationLowKYCActivity)context).registerSmsReceiver();
                    else if(context instanceof LoadMoney)
                        ((LoadMoney)context).registerSmsReceiver();
                    else if(context instanceof NCMCOTPPass)
                        ((NCMCOTPPass)context).registerSmsReceiver();
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    if (context instanceof OfflineLoadMoney) {
                        ((OfflineLoadMoney) context).openGallery();
                    }
                    break;
            }

        } else if(activity.shouldShowRequestPermissionRationale( permissions[0] )) {
            // Denied, but Android still allows a rationale, so the user can be asked again. The
            // retry action re-requests permissions[0] with the same code table as checkPermission.
            snackbar = Snackbar.make(view, type + " " + localizer.getLocalizedString("permissionDenied", appContext), Snackbar.LENGTH_LONG);
            snackbar.setAction(localizer.getLocalizedString("retry", appContext), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (permissions[0]) {
                        case Manifest.permission.CAMERA:
                            activity.requestPermissions(new String[]{permissions[0]}, 3);
                            break;
                        case Manifest.permission.READ_CONTACTS:
                            activity.requestPermissions(new String[]{permissions[0]}, 2);
                            break;
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            activity.requestPermissions(new String[]{permissions[0]}, 4);
                            break;
                        case Manifest.permission.READ_SMS:
                            activity.requestPermissions(new String[]{permissions[0]}, 5);
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            activity.requestPermissions(new String[]{permissions[0]}, 6);
                            break;
                    }

                }
            });
            // Again, nothing is requested unless the retry action is tapped.
            snackbar.show();
        } else {
            // Denied while no rationale is allowed, which after a denial means the system dialog
            // will no longer appear. The snackbar instead offers to open this app's settings page.
            snackbar = Snackbar.make(view, type + " " + localizer.getLocalizedString("permissionDenied", appContext), Snackbar.LENGTH_LONG);
            snackbar.setAction(localizer.getLocalizedString("givePermission", appContext), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" scheme with this app's package name points the settings screen
                    // at this app's details page.
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);

                    // The activity-result code reuses the permission numbering and is chosen by
                    // screen. For MerchantPay it also depends on type, compared
                    // case-insensitively: type "location" gives 4 and any other type gives 3.
                    // BluetoothChatNew gets 4, the three OTP screens get 5, and DoPRegistration
                    // gets 999, like its scanner.
                    if (appContext instanceof MerchantPay) {
                        if(type.equalsIgnoreCase("Location"))
                            activity.startActivityForResult(intent, 4);
                        else
                            activity.startActivityForResult(intent, 3);
                    } else if(activity instanceof BluetoothChatNew) {
                        activity.startActivityForResult(intent, 4);
                    } else if(activity instanceof MobileOTP
                            || activity instanceof ForgotPassOtp
                            || activity instanceof TPINForgot) {
                        activity.startActivityForResult(intent, 5);
                    } else if(activity instanceof DoPRegistration) {
                        activity.startActivityForResult(intent, 999);
                    } else if (activity instanceof OfflineLoadMoney) {
                        // For OfflineLoadMoney, type "camera" in any letter case gives 3 and
                        // anything else gives 6, matching its camera and storage request codes.
                        if(type.equalsIgnoreCase("CAMERA"))
                            activity.startActivityForResult(intent, 3);
                        else
                            activity.startActivityForResult(intent, 6);
                    } else {
                        // Any other screen, including the KYC and registration screens, gets 2,
                        // the contacts number.
                        activity.startActivityForResult(intent, 2);
                    }

                }
            });
            snackbar.show();
        }
    }
}
