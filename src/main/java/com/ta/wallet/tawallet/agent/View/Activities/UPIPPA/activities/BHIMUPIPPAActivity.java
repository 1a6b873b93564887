/*
 * Drives the UPI profile home screen by filling in the AgentBaseActivity hooks. getView names the
 * layout, findViews binds its widgets, intializeEditableFields sets two localized labels, and
 * activityLoaded shows the user name and UPI id and wires the click handlers. The copy icon copies
 * the shown UPI id to the clipboard, Scan QR opens ScanQrUPIPPA and Send Money opens
 * SendMoneyVPAUPIPPA; six other actions only show a coming-soon dialog. Each resume checks for a
 * SIM card and shows a finish dialog when none is found. Leaving by back or by the toolbar
 * relaunches MainActivity as the root screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.sdk.SDKHandshake;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;

public class BHIMUPIPPAActivity extends AgentBaseActivity {

    private ImageView copyIcon;
    private ClipData copiedClip;
    private ClipboardManager clipboardManager;

    private ImageView headerCoverImage;
    private RelativeLayout profileLayout;
    private ImageView profileImage;
    private CustomTextView upiUserName;
    private LinearLayout bhimUpiIdLayout;
    private CustomTextViewBold bhimUpiIdTitle;
    private CustomTextView bhimUpiId;
    private CustomTextView linkedPrimaryAccount;
    private ImageView downArrowIcon;
    private CustomTextView editUpiIdButton;
    private CustomTextView linkedBankAccounts;
    private CustomTextView showQrCodeButton;
    private CustomTextView recentPayments;
    private CustomTextView receivedRequests;
    private CustomTextView upiComplaint;
    private CustomTextView deregisterButton;
    private LinearLayout buttonSection;
    private CustomAppCompatButton scanQrButton;
    private CustomAppCompatButton sendMoneyButton;
    private CustomTextView requestMoneyButton;

    boolean profileFetched = false;
    boolean accountsRequested = false;
    /**
     * Static, so these lists belong to the class rather than to one screen: every instance sees
     * the same lists, and they outlive the activity until the process ends.
     */
    public static ArrayList<Account> accounts = new ArrayList<Account>();
    public static ArrayList<Bank> banks = new ArrayList<Bank>();
    /**
     * activityLoaded resets this to false, and onResume sets it to true once a SIM card is seen;
     * nothing in this class sets it back to false on a later resume.
     */
    boolean simReady;
    SDKHandshake sdkHandshake = new SDKHandshake();

    @Override
    public String pageTitle() {
        return "UPI";
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not just finish this screen; it relaunches MainActivity as root. The toolbar
        // home button also routes here, through onOptionsItemSelected.
        launchAsRootActivity(MainActivity.class);
    }

    @Override
    public int getView() {
        return R.layout.activity_bhimupippaactivity;
    }

    @Override
    public void findViews() {
        headerCoverImage = (ImageView) findViewById(R.id.header_cover_image);
        profileLayout = (RelativeLayout) findViewById(R.id.profile_layout);
        profileImage = (ImageView) findViewById(R.id.profilecircularimage);
        upiUserName = (CustomTextView) findViewById(R.id.tvUpiUserName);
        bhimUpiIdLayout = (LinearLayout) findViewById(R.id.llBhimUPIId);

        bhimUpiIdTitle = (CustomTextViewBold) findViewById(R.id.tvBhimUpiIDTitle);
        bhimUpiId = (CustomTextView) findViewById(R.id.tvBhimUpiID);
        linkedPrimaryAccount = (CustomTextView) findViewById(R.id.tvBhimLinkedPrimaryAcc);
        downArrowIcon = (ImageView) findViewById(R.id.tvDownArrowIcon);
        editUpiIdButton = (CustomTextView) findViewById(R.id.tvEditUPIId);
        linkedBankAccounts = (CustomTextView) findViewById(R.id.tvUpiLinkedBankAccounts);
        showQrCodeButton = (CustomTextView) findViewById(R.id.tvshowUPIQrCode);
        recentPayments = (CustomTextView) findViewById(R.id.tvrecentUPIPayments);
        receivedRequests = (CustomTextView) findViewById(R.id.tvReceivedRequests);
        upiComplaint = (CustomTextView) findViewById(R.id.tvUpiComplaint);
        deregisterButton = (CustomTextView) findViewById(R.id.tvDeregisterUpiProfile);
        buttonSection = (LinearLayout) findViewById(R.id.llBtnSection);
        scanQrButton = (CustomAppCompatButton) findViewById(R.id.btnScanQR);
        sendMoneyButton = (CustomAppCompatButton) findViewById(R.id.btnSendMoney);
        requestMoneyButton = (CustomTextView) findViewById(R.id.tvRequestMoney);
        copyIcon = (ImageView) findViewById(R.id.copyIcon);
    }

    private void setValuesInScreen() {
        // The copy handler reads the id back from this view, so what gets copied is exactly what
        // is shown here.
        String currentUPIId = gv.getUpiId();
        bhimUpiId.setText(currentUPIId);
    }

    @Override
    public void intializeEditableFields() {
        // Both labels are looked up by key at runtime, so their text comes from
        // getAppropriateLangText rather than from the layout.
        showQrCodeButton.setText(getAppropriateLangText("showUPIQrCode"));
        deregisterButton.setText(getAppropriateLangText("deregisterUpiProfile"));
    }

    @Override
    public void activityLoaded() {
        simReady = false;
        upiUserName.setText(gv.getUserName());
        setValuesInScreen();
        // Fetched before the copy handler is set, since that handler uses it on every click.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String copiedText = bhimUpiId.getText().toString();
                // The "text" label only describes the clip; anything reading the clipboard gets
                // the UPI id string.
                copiedClip = ClipData.newPlainText("text", copiedText);
                clipboardManager.setPrimaryClip(copiedClip);
                Toast.makeText(getApplicationContext(), "UPI ID Copied", Toast.LENGTH_SHORT).show();
            }
        });

        scanQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent btnClick = new Intent(BHIMUPIPPAActivity.this, ScanQrUPIPPA.class);
                startActivity(btnClick);
            }
        });
        // This handler and the five after it (complaint, edit id, deregister, show QR, recent
        // payments) all do the same thing: they show a coming-soon info dialog with a localized
        // title and a fixed English message.
        requestMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.showInfoDialog(BHIMUPIPPAActivity.this, getAppropriateLangText("comingSoon"), "This feature is currently not available");
            }
        });
        upiComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.showInfoDialog(BHIMUPIPPAActivity.this, getAppropriateLangText("comingSoon"), "This feature is currently not available");
            }
        });
        editUpiIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.showInfoDialog(BHIMUPIPPAActivity.this, getAppropriateLangText("comingSoon"), "This feature is currently not available");
            }
        });
        deregisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.showInfoDialog(BHIMUPIPPAActivity.this, getAppropriateLangText("comingSoon"), "This feature is currently not available");
            }
        });
        showQrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.showInfoDialog(BHIMUPIPPAActivity.this, getAppropriateLangText("comingSoon"), "This feature is currently not available");
            }
        });
        recentPayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.showInfoDialog(BHIMUPIPPAActivity.this, getAppropriateLangText("comingSoon"), "This feature is currently not available");
            }
        });
        sendMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent btnClick = new Intent(BHIMUPIPPAActivity.this, SendMoneyVPAUPIPPA.class);
                startActivity(btnClick);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all menu selections count as handled. Only the home
        // arrow acts, taking the same route as the back key.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, and sa is dismissed only when it is set.
        view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a SIM removed while the screen was in the background is caught
        // when the user returns.
        if (pop.hasSimCard(BHIMUPIPPAActivity.this)) {
            // The flag only moves from false to true here; the inner check just skips a redundant
            // write.
            if (!simReady)
                simReady = true;
        } else {
            // Title and message are looked up by localized key, and view_resumed below still runs
            // in this branch.
            pop.showFinishDialog(BHIMUPIPPAActivity.this, pop.getLocalizedString("oops", BHIMUPIPPAActivity.this), pop.getLocalizedString("noSImDetected", BHIMUPIPPAActivity.this), false);
        }
        view_resumed(BHIMUPIPPAActivity.this);
    }

    @Override
    protected void onStop() {
        // Here super.onStop runs first, the reverse of onPause, followed by view_stopped and the
        // same guarded dismiss of sa.
        super.onStop();
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }
}
