/*
 * Phone-number text field that shows an action icon in its right-hand drawable slot and, when that
 * icon is tapped, asks for the permission the host screen needs. The constructor resolves the
 * hosting Activity from the context. init then builds a PermissionHelper for it, picks the icon by
 * the Activity's type, and installs a touch listener and a text watcher. A tap that ends on the
 * icon calls requestPermission, which checks CAMERA on MerchantPay and READ_CONTACTS on the five
 * other listed screens, passing each screen's top layout view. The text watcher re-applies the
 * icon after every edit.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.View.Activities.FundTransfer;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantPay;
import com.ta.wallet.tawallet.agent.View.Activities.PtoPActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Recharge;
import com.ta.wallet.tawallet.agent.View.Activities.RequestMoney;
import com.ta.wallet.tawallet.agent.View.Activities.SendMoney;

public class MobileNumberEditText extends CustomEditText {
    private Drawable icon;
    Context activity;
    PermissionHelper permissionHelper;

    /**
     * Index 1 is used only when the host is MerchantPay; every other host gets index 0.
     */
    int[] iconIds = {R.drawable.ic_contact, R.drawable.qrcode_scan};

    public MobileNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // activity must be set before init runs, because init builds the PermissionHelper from it
        // and chooses the icon by its type.
        this.activity = unwrapActivity(context);
        init();
    }

    /**
     * Unwraps at most one ContextWrapper level; the base context of a wrapper is cast directly,
     * without further unwrapping.
     */
    private static Activity unwrapActivity(Context context) {
        // the context is already an Activity, or cannot be unwrapped
        if (context instanceof Activity || !(context instanceof ContextWrapper)) {
            return (Activity) context;
        }
        return (Activity) ((ContextWrapper) context).getBaseContext();
    }

    /**
     * Hosts not listed here get no permission check, so tapping the icon does nothing on them.
     */
    public void requestPermission() {
        if (activity instanceof Recharge) {
            Recharge act = (Recharge) activity;
            View topLayout = act.returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, activity, topLayout, "CONTACTS");
        } else if (activity instanceof FundTransfer) {
            FundTransfer act = (FundTransfer) activity;
            View topLayout = act.returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, activity, topLayout, "CONTACTS");
        } else if (activity instanceof PtoPActivity) {
            PtoPActivity act = (PtoPActivity) activity;
            View topLayout = act.returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, activity, topLayout, "CONTACTS");
        } else if (activity instanceof SendMoney) {
            SendMoney act = (SendMoney) activity;
            View topLayout = act.returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, activity, topLayout, "CONTACTS");
        } else if (activity instanceof RequestMoney) {
            RequestMoney act = (RequestMoney) activity;
            View topLayout = act.returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, activity, topLayout, "CONTACTS");
        } else if (activity instanceof MerchantPay) {
            MerchantPay act = (MerchantPay) activity;
            View topLayout = act.returnTopLayout();
            permissionHelper.checkPermission(Manifest.permission.CAMERA, activity, topLayout, "CAMERA");
        }
    }

    void init() {
        permissionHelper = new PermissionHelper(activity);
        if (activity instanceof MerchantPay)
            icon = getResources().getDrawable(iconIds[1]);
        else
            icon = getResources().getDrawable(iconIds[0]);
        // setCompoundDrawables draws with whatever bounds the drawable already has, so they are
        // set here to the icon's intrinsic size.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        updateDrawables();
        this.setOnTouchListener(new OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        final EditText et = MobileNumberEditText.this; // for convenience
                                        // Index 2 is the right-hand compound drawable; without it
                                        // there is no icon to hit.
                                        if (et.getCompoundDrawables()[2] == null) {
                                            return false;
                                        }
                                        // Only the release of a touch counts, so a press-down or
                                        // drag alone never triggers the request.
                                        if (event.getAction() != MotionEvent.ACTION_UP) {
                                            return false;
                                        }
                                        // touch landed on the right-hand icon
                                        if (event.getX() > et.getWidth() - et.getPaddingRight() - icon.getIntrinsicWidth()) {
                                            final Activity act = (Activity) MobileNumberEditText.this.activity;
                                            // The hit zone is the icon's width measured in from
                                            // the right padding: a width of 600, right padding of
                                            // 20 and an icon 48 wide give x > 532.
                                            requestPermission();
                                        }
                                        // Returning false lets the EditText still handle the
                                        // touch, so focus and cursor placement work as usual.
                                        return false;
                                    }
                                }
        );
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-applies the icon on each text change so the right-hand slot keeps it.
                updateDrawables();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void updateDrawables() {
        // Keeps the left, top and bottom drawables as they are and places the icon only in the
        // right slot.
        this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], icon, getCompoundDrawables()[3]);
    }
}
