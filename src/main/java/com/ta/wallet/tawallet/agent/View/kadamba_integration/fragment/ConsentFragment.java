/*
 * Shows a modal consent dialog with no title that cannot be dismissed by the back key or an
 * outside tap. When its view is created, it reads settings from the host AgentBaseActivity and
 * binds its views. It then loads the consent text for the host's language and renders that text
 * and a note as HTML, with the note's links made clickable. Cancel closes the dialog and finishes
 * the host. Proceed tells the host KadambaMainActivity that consent was shown and closes only the
 * dialog.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.KadambaMainActivity;

import java.util.HashMap;

public class ConsentFragment extends DialogFragment {


    Context context;
    WalletDialogHelper consentTextLoader = new WalletDialogHelper();
    HashMap<String, String> settings;
    @BindView(R.id.textViewNote)
    TextView textViewNote;
    @BindView(R.id.buttonCancele)
    Button buttonCancele;
    @BindView(R.id.buttonProceed)
    Button buttonProceed;
    @BindView(R.id.consentForm)
    AppCompatTextView consentForm;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that onCreateView can cast it to AgentBaseActivity; onAttach runs before
        // onCreateView.
        this.context=context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // The title feature has to be requested before the dialog gets its content, so it is done
        // here before the dialog is returned.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kadamba_consent, container, false);
        settings = ((AgentBaseActivity) context).gv.getSettings();
        // Binding must happen before the lines below use consentForm and textViewNote.
        ButterKnife.bind(this, view);
        // The back key and outside taps will not close the dialog, so the user has to choose a
        // button.
        setCancelable(false);

        consentForm.setText(Html.fromHtml(consentTextLoader.getFormattedString("consent_coopbank", getActivity(), ((AgentBaseActivity) context).gv.getLanguage())));
        Spanned note = Html.fromHtml(getString(R.string.by_clickinng));
        textViewNote.setText(note);
        // Without LinkMovementMethod, links in the HTML note would render but would not respond to
        // taps.
        textViewNote.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }


    @OnClick(R.id.buttonCancele)
    public void ButtonCancel() {
        this.dismiss();
        // Declining consent also finishes the host activity, not just the dialog.
        getActivity().finish();
    }


    /**
     * Casts the host to KadambaMainActivity, so the host must be of that type to proceed.
     */
    @OnClick(R.id.buttonProceed)
    public void buttonProceed() {
        ((KadambaMainActivity) getActivity()).markConsentShown();
        this.dismiss();

    }
}
