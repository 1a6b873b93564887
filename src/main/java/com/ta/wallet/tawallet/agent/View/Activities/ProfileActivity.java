/*
 * Shows the user's name, mobile number and email on a profile screen and sends taps on to
 * edit-profile, change-password, TPIN and QR code screens, or to dialogs for email verification
 * and language choice. findViews binds the widgets. intializeEditableFields fills the fixed labels
 * from language keys. activityLoaded sets the user values from gv and wires every click listener,
 * so both of these need findViews to have run first. Each listener only forwards to a public
 * handler method, and onResume sets name and email again so values changed while another screen
 * was on top show on return.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CircularImage.CircleImageView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

/** This class is the main activity from which user can navigate to edit profile page, change password page, TPIN menu page, QR code generation page and language selection page.*/
public class ProfileActivity extends AgentBaseActivity
{
    /**
     * Bound in findViews; activityLoaded hides verifyEmailButton when the email status is "1".
     */
    CustomAppCompatButton verifyEmailButton, editProfileButton, changePasswordButton, tpinButton;

    CircleImageView profileImage;
    public CustomTextView mobileLabel, emailLabel, accountLabel, languageLink;
    CustomTextView qrCodeLink;
    public CustomTextView profileName, profileMobile, profileEmail;

    /**
     * Picks the TPIN screen by status: "1", compared ignoring case, opens TPINUtility, and any
     * other value, such as "0", opens TPINCreate.
     */
    public void TPINMenu(View v)
    {
        if(gv.getTpinStatus().equalsIgnoreCase("1"))
            startActivity(new Intent(this,TPINUtility.class));
        else
            startActivity(new Intent(this,TPINCreate.class));
    }

    @Override
    public void activityLoaded()
    {
        //------Setting the details here-----//

        profileImage.setImageResource(R.drawable.profileaccount2);
        // Mobile number and image are set only here, while name and email are also set again in
        // onResume.
        profileName.setText(gv.getUserName());
        profileMobile.setText(gv.getMobileNumber());
        profileEmail.setText(gv.getEmail());

        // Only a status of "1" hides the verify button; any other value, e.g. "0", keeps it
        // visible.
        if(gv.getEmailVerifiedStatus().equalsIgnoreCase("1"))
            verifyEmailButton.setVisibility(View.GONE);
        else
            verifyEmailButton.setVisibility(View.VISIBLE);

        // ORs the underline bit into the current paint flags so flags already set stay on;
        // assigning UNDERLINE_TEXT_FLAG alone would clear them.
        languageLink.setPaintFlags(languageLink.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

        //---Reserving the onclick events of each element----//
        verifyEmailButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onClickVerifyEmail(view);
            }
        });

        editProfileButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onClickEditProfile(view);
            }
        });

        changePasswordButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onClickChangePassword(view);
            }
        });

        tpinButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Unlike the other buttons, the TPIN tap goes through TPINMenu, which checks the
                // status on each tap rather than once at load.
                TPINMenu(view);
            }
        });

        qrCodeLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                buttonDoQRAction(view);
            }
        });

        languageLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Opens a dialog rather than a new activity, so this screen stays underneath.
                btnDoSelectLanguageAction(view);
            }
        });
    }

    public void buttonDoQRAction(View view)
    {
        // The target screen builds its QR code from the user id, mobile number and name.
        startActivity(new Intent(this,QRCodeGenerationActivity.class));
    }

    /**
     * Each cast must match the widget type in the profile layout or a ClassCastException is
     * thrown; the fields stay null until this runs.
     */
    @Override
    public void findViews()
    {
        //----Reserving the references of all the UI elements----//

        profileName = (CustomTextView) findViewById(R.id.tvprofile_name);

        mobileLabel = (CustomTextView) findViewById(R.id.tv_mobile);
        profileMobile = (CustomTextView) findViewById(R.id.tvprofile_mobile);

        emailLabel = (CustomTextView) findViewById(R.id.tv_email);
        profileEmail = (CustomTextView) findViewById(R.id.tvprofile_email);

        languageLink = (CustomTextView) findViewById(R.id.tvselectlanguage);

        accountLabel = (CustomTextView) findViewById(R.id.tv_account);

        profileImage = (CircleImageView) findViewById(R.id.profilecircularimage);

        qrCodeLink = (CustomTextView) findViewById(R.id.UserQRCode);

        verifyEmailButton = (CustomAppCompatButton) findViewById(R.id.btnVerifyEmail);
        editProfileButton = (CustomAppCompatButton) findViewById(R.id.btnEditProfile);
        changePasswordButton = (CustomAppCompatButton) findViewById(R.id.btnChangepassword);
        tpinButton = (CustomAppCompatButton) findViewById(R.id.btnTPIN);
    }

    /**
     * Each label text comes from getAppropriateLangText by key, so changing a key here changes
     * which translated string is shown.
     */
    @Override
    public void intializeEditableFields()
    {
        //------Setting all the language specific text to the UI elements-----//
        mobileLabel.setText(getAppropriateLangText("mobile_number"));
        emailLabel.setText(getAppropriateLangText("emailAddress"));

        verifyEmailButton.setText(getAppropriateLangText("verifyEmail"));
        accountLabel.setText(getAppropriateLangText("settings"));
        languageLink.setText(getAppropriateLangText("selectlanguage"));
        editProfileButton.setText(getAppropriateLangText("edit_profile"));
        changePasswordButton.setText(getAppropriateLangText("edit_password"));
        tpinButton.setText(getAppropriateLangText("tpin"));
        qrCodeLink.setText(getAppropriateLangText("my_qr_code"));
    }

    /**
     * Overrides of base-class hooks giving a toolbar back button, the profile layout and a
     * translated title.
     */
    @Override
    public boolean isToolBarBackButton(){return true;}

    @Override
    public int getView(){ return R.layout.profile;}

    @Override
    public String pageTitle() { return getAppropriateLangText("profile");}

    //----Handling the onclick events of various buttons here-------//

    public void onClickVerifyEmail(View view)
    {
            // Shows the email verification dialog with a translated title and message; no new
            // activity is started.
            pop.showVerifyEmailDialog(this,getAppropriateLangText("verifyEmailAddress"), getAppropriateLangText("plCheckMailAndEnterOTP"));

    }

    public void onClickChangePassword(View view)
    {
            startActivity(new Intent(this,ChangePassword.class));
    }

    public void onClickEditProfile(View view)
    {
            startActivity(new Intent(this,EditProfile.class));
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Refreshes only name and email; the mobile label keeps the value set in activityLoaded.
        profileName.setText(gv.getUserName());
        profileEmail.setText(gv.getEmail());

        view_resumed(this);
    }

    public void btnDoSelectLanguageAction(View view)
    {
        pop.showLanguageDialog(view.getContext());
    }
}
