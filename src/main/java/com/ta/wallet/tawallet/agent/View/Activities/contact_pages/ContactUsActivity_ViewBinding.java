/*
 * Links ContactUsActivity's view fields and click handlers to the views inside a given root view,
 * and removes those links in unbind. For each of the four buttons, the constructor finds the view
 * by id, casts it, stores it on the activity, keeps a reference to it, and attaches a click
 * listener that calls the matching handler. The label and description text views are only looked
 * up and stored. unbind clears every field and listener and works only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.contact_pages;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;

public class ContactUsActivity_ViewBinding implements Unbinder {
    /**
     * This is set to null in unbind; unbind uses that null to detect that it has already run.
     */
    private ContactUsActivity target;

    /**
     * The button views are kept here only so that unbind can remove their listeners.
     */
    private View callView;
    private View writeView;
    private View whatsAppView;
    private View faqView;

    public ContactUsActivity_ViewBinding(final ContactUsActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails with this description if the id is not found in source, so the layout
        // must contain every button bound here.
        view = Utils.findRequiredView(source, R.id.btn_call, "field 'btn_call' and method 'call_us'");
        target.btn_call = Utils.castView(view, R.id.btn_call, "field 'btn_call'", Button.class);
        callView = view;
        // The debouncing listener filters out rapid repeated clicks, so a quick double tap starts
        // a single dial, mail, WhatsApp or FAQ action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.call_us();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_write, "field 'btn_write' and method 'mail_us'");
        target.btn_write = Utils.castView(view, R.id.btn_write, "field 'btn_write'", Button.class);
        writeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mail_us();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_whatsapp, "field 'btn_whatsapp' and method 'openWhatsApp'");
        target.btn_whatsapp = Utils.castView(view, R.id.btn_whatsapp, "field 'btn_whatsapp'", Button.class);
        whatsAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openWhatsApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_faq, "field 'btn_faq' and method 'openHelpAndFaq'");
        target.btn_faq = Utils.castView(view, R.id.btn_faq, "field 'btn_faq'", Button.class);
        faqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openHelpAndFaq();
            }
        });

        // Each text view is found and type-checked in one call; a missing view or a view of
        // another type fails right away.
        target.tvCall = Utils.findRequiredViewAsType(source, R.id.tvCall, "field 'tvCall'",
                CustomTextViewBold.class);
        target.tvWrite = Utils.findRequiredViewAsType(source, R.id.tvWrite, "field 'tvWrite'",
                CustomTextViewBold.class);
        target.tv_whatsapp = Utils.findRequiredViewAsType(source, R.id.tv_whatsapp, "field 'tv_whatsapp'",
                CustomTextViewBold.class);
        target.tv_faq = Utils.findRequiredViewAsType(source, R.id.tv_faq, "field 'tv_faq'",
                CustomTextViewBold.class);

        target.tv_call_desc = Utils.findRequiredViewAsType(source, R.id.tv_call_desc, "field 'tv_call_desc'",
                CustomTextView.class);
        target.tv_write_desc = Utils.findRequiredViewAsType(source, R.id.tv_write_desc, "field 'tv_write_desc'",
                CustomTextView.class);
        target.tv_whatsapp_desc = Utils.findRequiredViewAsType(source, R.id.tv_whatsapp_desc, "field 'tv_whatsapp_desc'",
                CustomTextView.class);
        target.tv_faq_desc = Utils.findRequiredViewAsType(source, R.id.tv_faq_desc, "field 'tv_faq_desc'",
                CustomTextView.class);
    }

    @Override
    public void unbind() {
        ContactUsActivity target = this.target;
        // The target is cleared before anything else, so a second unbind call throws instead of
        // working on views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_call = null;
        target.btn_write = null;
        target.btn_whatsapp = null;

        target.btn_faq = null;

        target.tvCall = null;
        target.tvWrite = null;
        target.tv_whatsapp = null;

        target.tv_faq = null;

        target.tv_call_desc = null;
        target.tv_write_desc = null;
        target.tv_whatsapp_desc = null;
        target.tv_faq_desc = null;

        // Removing the listeners drops the anonymous listener objects, which hold the activity,
        // from the views.
        callView.setOnClickListener(null);
        callView = null;
        writeView.setOnClickListener(null);
        writeView = null;
        whatsAppView.setOnClickListener(null);
        whatsAppView = null;

        faqView.setOnClickListener(null);
        faqView = null;
    }
}
