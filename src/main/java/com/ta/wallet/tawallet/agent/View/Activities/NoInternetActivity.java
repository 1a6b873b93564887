/*
 * Offline screen that lets the user open system settings or retry a pending server request.
 * onCreate first checks the application's app data. When the data is absent, it restarts at
 * SplashScreen in a fresh task and never inflates this layout. Otherwise it sets localized texts
 * through WalletDialogHelper and wires both buttons. tryAgain resends the request carried in the
 * launching intent's "xml" and "Encxml" extras by constructing a new ServerRequest.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class NoInternetActivity extends AppCompatActivity {
    CustomAppCompatButton gotoSettingsButton;
    CustomAppCompatButton tryAgainButton;
    WalletDialogHelper languageHelper=new WalletDialogHelper();
    GlobalClass globalClass;
    CustomTextView errorDescription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalClass = (GlobalClass) getApplicationContext();
        // Missing app data sends the user back through SplashScreen instead of showing this screen
        // with nothing loaded.
        if (globalClass.getAppData() == null) {
            Intent i=new Intent(this, SplashScreen.class);
            // NEW_TASK together with CLEAR_TASK removes the existing task, this activity included,
            // before SplashScreen starts, so no explicit finish is needed.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else {
            setContentView(R.layout.no_internet_layout);
            gotoSettingsButton = findViewById(R.id.NIGotoSettings);
            tryAgainButton = findViewById(R.id.NITryAgain);
            errorDescription=findViewById(R.id.error_description);
            errorDescription.setText(languageHelper.getLocalizedString("checkInternet",this));
            tryAgainButton.setText(languageHelper.getLocalizedString("tryAagin",this));
            gotoSettingsButton.setText(languageHelper.getLocalizedString("go_to_settings",this));
            gotoSettingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoSettings(view);
                }
            });
            tryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tryAgain(view);
                }
            });
        }
    }

    public void tryAgain(View view) {
        Intent intent = getIntent();
        // Both extras must be supplied by whoever launched this screen, because the retry is
        // rebuilt only from them.
        String xml = intent.getStringExtra("xml");
        String encxml = intent.getStringExtra("Encxml");
        // The ServerRequest instance is not kept; constructing it is the whole retry step.
        new ServerRequest(encxml, xml, NoInternetActivity.this);
    }

    public void GotoSettings(View view) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // The result for request code 0 is not handled in this class, so returning from settings
        // simply shows this screen again.
        startActivityForResult(intent, 0);

    }
}
