/*
 * Shares an invitation to the app in three ways: a plain-text send to one messaging app, an email
 * chooser, and a browser link to a tweet composer. The buttons found in findViews get their click
 * handlers in activityLoaded. Each handler builds the localized message with the app name filled
 * in. The lifecycle overrides report pause, resume and stop to the base activity.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class InviteFriends extends AgentBaseActivity {
    ImageButton whatsappButton,mailButton,twitterButton;
    CustomTextView inviteFriendsText,headerText;

    @Override
    public String pageTitle() {
        return getAppropriateLangText("inviteFriends");
    }

    @Override
    public void activityLoaded() {

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareAppInWhatsapp(v);

            }
        });
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAppInMail(v);

            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAppTwitter(v);
            }
        });
    }

    @Override
    public void findViews() {

        whatsappButton=findViewById(R.id.invite_friends_whatsapp);
        mailButton=findViewById(R.id.invite_friends_mail);
        twitterButton=findViewById(R.id.invite_friends_twitter);
        inviteFriendsText=findViewById(R.id.invite_your_friends);
        headerText=findViewById(R.id.invite_friends_header);

    }

    @Override
    public int getView() {
        return R.layout.new_invite_friends_fragment;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public void intializeEditableFields() {
        inviteFriendsText.setText(getAppropriateLangText("invite_your_friends"));
        // The header text takes the app name as a format argument to the localized string.
        headerText.setText(getAppropriateLangText("invite_friends_have_fun",getString(R.string.app_name)));

    }

    @Override
    protected void onPause() {
        // Pause is reported to the base before super.onPause, while resume and stop are reported
        // after their super calls.
        AgentBaseActivity.view_paused();
        super.onPause();
        if(sa!=null) sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if(sa!=null) sa.dismiss();
    }


    public void shareAppInMail(View view) {

        // A mailto URI with an empty address opens a compose screen with no recipient, and the
        // chooser lets the user pick the mail app. Both catch blocks show the same toast.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " Invitation.");
        email.putExtra(Intent.EXTRA_TEXT, getAppropriateLangText("socialMediaMsg",getResources().getString(R.string.app_name)));
        try {
            startActivity(Intent.createChooser(email, getAppropriateLangText("sendEmailUsing")));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, getAppropriateLangText("noEmailAppsInstalled"), Toast.LENGTH_SHORT).show();
        }


    }

    public void shareAppInWhatsapp(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                getAppropriateLangText("socialMediaMsg",getResources().getString(R.string.app_name)));
        sendIntent.setType("text/plain");
        // Pinning the intent to one package makes startActivity throw ActivityNotFoundException
        // when that app is absent, and the catch turns that into a toast.
        sendIntent.setPackage("com.whatsapp");
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getAppropriateLangText("whatsappNotInstalled"), Toast.LENGTH_SHORT).show();

        }
    }


    //Action to be taken after selecting the Twitter option
    public void shareAppTwitter(View view) {
        // Puts the localized invitation text, the quoted app name and the store listing link into
        // the query of a tweet-composer link, which ACTION_VIEW then opens.
        Uri uri = Uri.parse(
                "https://twitter.com/intent/tweet?text=" +getAppropriateLangText("trytheapp") + " \"" + getResources().getString(R.string.app_name) + "\".  &url=https://play.google.com/store/apps/details?id=com.ta.wallet.tawallet");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
