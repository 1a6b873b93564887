/*
 * Lets a wallet user enter a twelve-digit Aadhaar number to upgrade the wallet, or shows an
 * already-upgraded screen instead. onCreateView fills the labels with localized text, picks one of
 * two layouts from the upgrade status kept in the application object, and wires the button and a
 * text watcher. Pressing upgrade runs the length check, then the validator check, and only when
 * both pass hides the keyboard and opens the consent dialog. saveAadhaarAndNavigate and
 * showAfterUpgrade are public entry points that write the number or the status "1" back to the
 * same application object, which onResume rereads to keep the visible layout in step.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestHelper;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.UpgradeWalletOTP;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UpgradeWalletFragment extends Fragment {
    WalletDialogHelper helper = new WalletDialogHelper();
    AadhaarRequestHelper aadhaarRequestHelper = new AadhaarRequestHelper();
    /**
     * Application object holding the Aadhaar number and the upgrade status. It is assigned in
     * onCreateView, so the public methods rely on the view having been created first.
     */
    GlobalClass globalClass;
    Properties walletUsageProperties = null;

    private CustomEditText aadhaarEditText;
    private CustomAppCompatButton upgradeButton;
    private CustomTextInputLayout aadhaarInputLayout;
    private CustomTextView ekycDoneText, questionOneText, answerOneText, questionTwoText, answerTwoText, upgradedText, alreadyUpgradedText;
    LinearLayout beforeUpgradeLayout, afterUpgradeLayout;


    /**
     * Stores the entered number in app state before navigating, and clears the field only
     * afterwards, because clearing first would save an empty string. Clearing also fires the text
     * watcher, which ignores an empty field.
     */
    public void saveAadhaarAndNavigate() {
        globalClass.setAadhaarNumber(helper.getTrimmedEditText(aadhaarEditText));
        new ActivityNavigator().navigate(63, getActivity());
        aadhaarEditText.setText("");
    }

    public boolean validateAadhaarLength() {
        // Example: an 11-digit entry gives length 11, so the localized error is shown, focus
        // returns to the field and false is returned. Exactly 12 characters clears any earlier
        // error.
        if (helper.getTrimmedEditText(aadhaarEditText).length() != 12) {
            aadhaarInputLayout.setError(helper.getLocalizedString("valid_aadhaar_text", getActivity()));
            aadhaarEditText.requestFocus();
            return false;
        }
        aadhaarInputLayout.setErrorEnabled(false);
        return true;
    }


    public void onUpgradeClick(View view) {
        // The length check runs first, so the validator only ever sees input that already has
        // twelve characters.
        if (!validateAadhaarLength()) return;
        if (!isValidAadhaar(helper.getTrimmedEditText(aadhaarEditText))) return;

        // The view comes from the click handler, which passes the root view, and it is used only
        // to hide the keyboard.
        helper.hideKeyboard(getActivity(), view);
        helper.showAadhaarConsentDialog(getActivity());
    }

    public boolean isValidAadhaar(String trimmedEditText) {
        // Passes only when AadhaarValidator accepts the number and it is not the single excluded
        // value; on digits, equalsIgnoreCase behaves like equals. Both checks set the same error
        // message, so the user cannot tell which check failed.
        if (AadhaarValidator.isValid(trimmedEditText) && !trimmedEditText.equalsIgnoreCase("999999999999")) {
            aadhaarInputLayout.setErrorEnabled(false);
            return true;
        } else {
            aadhaarInputLayout.setError(helper.getLocalizedString("valid_aadhaar_text", getActivity()));
            aadhaarEditText.requestFocus();
            return false;
        }

    }

    public void showAfterUpgrade() {
        beforeUpgradeLayout.setVisibility(View.GONE);
        afterUpgradeLayout.setVisibility(View.VISIBLE);
        // Recording status "1" makes onCreateView and onResume show the upgraded layout from now
        // on.
        globalClass.setWalletUpgradeStatus("1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upgrade_wallet, container, false);
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        aadhaarEditText = rootView.findViewById(R.id.etaadhaar);
        upgradeButton = rootView.findViewById(R.id.btnUpgradeWallet);
        aadhaarInputLayout = rootView.findViewById(R.id.input_layout_aadhaarnumber);
        beforeUpgradeLayout = rootView.findViewById(R.id.beforeUpgrade);
        afterUpgradeLayout = rootView.findViewById(R.id.afterUpgrade);
        ekycDoneText = rootView.findViewById(R.id.tvekycdone);
        questionOneText = rootView.findViewById(R.id.walletupgradeq1);
        answerOneText = rootView.findViewById(R.id.walletupgradea1);
        questionTwoText = rootView.findViewById(R.id.walletupgradeq2);
        answerTwoText = rootView.findViewById(R.id.walletupgradea2);
        upgradedText = rootView.findViewById(R.id.your_wallet_is_upgraded);
        alreadyUpgradedText = rootView.findViewById(R.id.already_upgrade_wallet);

        // Formatted strings get the app name inserted; the rest are plain localized lookups by
        // key.
        ekycDoneText.setText(helper.getLocalizedString("WhatUpgradeWallet0", getActivity()));
        questionOneText.setText(helper.getFormattedString("WhatUpgradeWallet", getActivity(), getString(R.string.app_name)));
        answerOneText.setText(helper.getLocalizedString("WhatUpgradeWallet1", getActivity()));
        questionTwoText.setText(helper.getFormattedString("WhatUpgradeWallet2", getActivity(), getString(R.string.app_name)));
        answerTwoText.setText(helper.getLocalizedString("WhatUpgradeWallet5", getActivity()));
        aadhaarInputLayout.setHint(helper.getLocalizedString("enterAadhaarNumber", getActivity()));
        upgradeButton.setText(helper.getLocalizedString("upgradeWallet", getActivity()));
        upgradedText.setText(helper.getLocalizedString("your_wallet_is_upgraded", getActivity()));
        alreadyUpgradedText.setText(helper.getLocalizedString("AlreadyUpgradedWallet", getActivity()));

        // Only the exact string "1" counts as upgraded; any other value shows the entry form.
        if (globalClass.getWalletUpgradeStatus().equals("1")) {
            beforeUpgradeLayout.setVisibility(View.GONE);
            afterUpgradeLayout.setVisibility(View.VISIBLE);
        } else {
            beforeUpgradeLayout.setVisibility(View.VISIBLE);
            afterUpgradeLayout.setVisibility(View.GONE);
        }

        AssetManager assetManager = getResources().getAssets();
        // try-with-resources closes the asset stream. If opening fails, the field stays null. If
        // loading fails, it holds a partly filled Properties object, because the IOException is
        // caught with no further action.
        try (InputStream stream = assetManager.open("walletusages.properties")) {
            walletUsageProperties = new Properties();
            walletUsageProperties.load(stream);
        } catch (IOException e) {
        }

        // Passes the root view rather than the clicked button on to onUpgradeClick.
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpgradeClick(rootView);
            }
        });

        aadhaarEditText.addTextChangedListener(new AadhaarTextWatcher(aadhaarEditText));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the status check so that a status written to the application object while this
        // fragment was paused is shown when it resumes.
        if (globalClass.getWalletUpgradeStatus().equals("1")) {
            beforeUpgradeLayout.setVisibility(View.GONE);
            afterUpgradeLayout.setVisibility(View.VISIBLE);
        } else {
            beforeUpgradeLayout.setVisibility(View.VISIBLE);
            afterUpgradeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gives early feedback: validation runs only once the raw text reaches exactly 12 characters,
     * so shorter input is not flagged until the button is pressed.
     */
    private class AadhaarTextWatcher implements TextWatcher {
        private final View view;

        private AadhaarTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Dispatches on the watched view's id. Only the Aadhaar field is handled; other ids do
            // nothing.
            switch (view.getId()) {
                case R.id.etaadhaar:
                    // Counts raw characters, while the checks use the trimmed text. At 12
                    // characters both checks run, and the validator may still set the error.
                    if (aadhaarEditText.length() == 12) {
                        validateAadhaarLength();
                        isValidAadhaar(helper.getTrimmedEditText(aadhaarEditText));
                    }

                    break;

            }
        }
    }

    /**
     * Starts the UpgradeWalletOTP activity with no extras.
     */
    public void openUpgradeOtp() {
        Intent intent = new Intent(getActivity(), UpgradeWalletOTP.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
