/*
 * Collects, checks and sends the members of a split bill. activityLoaded reads the bill details,
 * shares and member count from the launching intent, then setupSplitViews shows one admin row plus
 * that many member rows with prefilled shares. The contact pick icons fill member numbers through
 * onActivityResult. The submit button runs submitSplit, which validates each visible row's number
 * and amount, requires the amounts to add up to the bill total, builds a JSON array of members and
 * hands it to sendSplitRequest. That method wraps the bill and members in an XML request and, on
 * the reply, either shows the server's message or redirects.
 */
package com.ta.wallet.tawallet.agent.View.Activities.SplitBill;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.math.BigDecimal;

/**
 * Row 1 is always the current user and is marked as group admin in the request; rows 2 to 6 are
 * the other members. The member count string counts only the others, so a count of "n" uses rows 1
 * to n+1 and the validateTotal method numbered n+1, e.g. count "3" means rows 1 to 4 and
 * validateTotal4.
 */
public class ContactsList extends AgentBaseActivity {

    /**
     * Set from the intent extras in activityLoaded. totalAmount stays text and is parsed with
     * Double.parseDouble by the total checks and by the submit button, so it has to hold numeric
     * text before either runs; membersCount picks the branch in both setupSplitViews and
     * submitSplit.
     */
    String totalAmount, splitAmount, billName, billNumber, membersCount;
    CoordinatorLayout coordinatorLayout;
    CustomTextView totalAmountText;
    CardView shareCard1, shareCard2, shareCard3, shareCard4, shareCard5, shareCard6, shareCard7, shareCard8,
            shareCard9, shareCard10, shareCard11, shareCard12;
    /**
     * Row containers; setupSplitViews shows or hides rows 2 to 6 by member count, while splitRow1
     * keeps whatever visibility the layout gives it.
     */
    LinearLayout splitRow1, splitRow2, splitRow3, splitRow4, splitRow5, splitRow6;
    /**
     * A mobile field and an amount field with the same number belong to one row; validation, JSON
     * building and the error watcher all pair them by that number.
     */
    CustomEditText amountField1, amountField2, amountField3, amountField4, amountField5, amountField6,
            mobileField1, mobileField2, mobileField3, mobileField4, mobileField5, mobileField6;
    ImageView pickIcon1, pickIcon2, pickIcon3, pickIcon4, pickIcon5, pickIcon6;
    /**
     * The mobile layouts show errors for rows 2 to 6 and the amount layouts for rows 1 to 6; row
     * 1's mobile error is put on mobileField1 itself by validateMobile1.
     */
    CustomTextInputLayout mobileLayout1, mobileLayout2, mobileLayout3, mobileLayout4,mobileLayout5,mobileLayout6,
            splitAmountLayout1, splitAmountLayout2, splitAmountLayout3, splitAmountLayout4,splitAmountLayout5,
            splitAmountLayout6;
    CustomAppCompatButton submitButton;
    /**
     * Replaced by an empty array at the start of each submitSplit, then filled with the member
     * objects in row order and passed to sendSplitRequest.
     */
    public JSONArray membersJson = new JSONArray();
    /**
     * Holds the last string pop.getContactNumber returned for each row, including the "0" and "1"
     * outcomes that leave the field empty.
     */
    String selectedContact1, selectedContact2, selectedContact3, selectedContact4, selectedContact5,
            selectedContact6;
    /**
     * These objects live across submits; each submit puts the same four keys again, which replaces
     * the earlier values, so a retry sends the current row contents.
     */
    JSONObject member6Json = new JSONObject();
    JSONObject member5Json = new JSONObject();
    JSONObject member4Json = new JSONObject();
    JSONObject member3Json = new JSONObject();
    JSONObject member2Json = new JSONObject();
    JSONObject member1Json = new JSONObject();
    /**
     * adminShare goes into amountField1 and memberShare into each member amount field. Both start
     * from the intent extras and are then replaced by gv.getAdminShare() and gv.getMemberShare()
     * in activityLoaded.
     */
    Double adminShare = 0.0;
    Double memberShare = 0.0;
    /**
     * Copies of the member fields taken just before the JSON is built; row 1 has none because its
     * number comes from gv.getMobileNumber().
     */
    String mobile2, mobile3, mobile4,mobile5,mobile6;
    /**
     * Starts false and is replaced by the isEditable extra when present; setupSplitViews uses it
     * to decide whether the share fields take focus and clicks.
     */
    Boolean isEditable = false;

    /**
     * Asks for READ_CONTACTS with code 79 only while shouldShowRequestPermissionRationale is
     * false, which holds before the first request and after the user has chosen not to be asked
     * again. After a plain denial the flag turns true, so no new request is made from here; the
     * answer arrives in onRequestPermissionsResult.
     */
    protected void requestReadContactsPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                    79);
        }
    }

    @Override
    public void activityLoaded() {
        // Checked on every load, so a user who granted the permission earlier sees no request.
        if (ContextCompat.checkSelfPermission(ContactsList.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestReadContactsPermission();
        }

        try {
            // The extras are read first and setupSplitViews runs last, because it needs
            // membersCount, isEditable and both shares. A missing MembersCount extra makes
            // equalsIgnoreCase throw inside setupSplitViews; the catch below prints it and the
            // rows keep their layout visibility.
            if(getIntent() != null){

                Intent intent = getIntent();
                splitAmount = intent.getStringExtra("splittedamount");
                totalAmount = intent.getStringExtra("totalamount");
                billName = intent.getStringExtra("billname");
                billNumber = intent.getStringExtra("billnumber");
                membersCount = intent.getStringExtra("MembersCount");
                // getDoubleExtra falls back to 0 when the extra is absent, so a missing share
                // reaches the fields as the formatter's text for 0.
                adminShare = intent.getDoubleExtra("adminshare",0);
                memberShare = intent.getDoubleExtra("membershare",0);
                isEditable = intent.getBooleanExtra("isEditable",isEditable);
                setupSplitViews(splitAmount,membersCount,isEditable);

            } else {


                // Shows the technical error alert with a redirect to SplitbillMainActivity;
                // execution still continues after the try with the lines below.
                pop.showAlertAndRedirect(this, getAppropriateLangText("oops"), getAppropriateLangText("technicalerror"), SplitbillMainActivity.class, false);

            }

        }catch (Exception e){

            e.printStackTrace();
        }

        // setupSplitViews has already written the intent shares into the amount fields, so these
        // values change adminShare and memberShare but not the text the user sees.
        adminShare = gv.getAdminShare();
        memberShare = gv.getMemberShare();

        // Needs the totalamount extra as numeric text: "450" parses to 450.0, goes through
        // formater.format and then String.format, and is shown after the two language texts
        // separated by a space.
        totalAmountText.setText(getAppropriateLangText("amountbesplit") + " " + getAppropriateLangText("payrupee")
                + String.format(formater.format(Double.parseDouble(totalAmount))));

        // Each of the twelve fields gets its own watcher instance, which picks the layout to clear
        // from the id of the field it was built with.
        mobileField1.addTextChangedListener(new ErrorClearingWatcher(mobileField1));
        mobileField2.addTextChangedListener(new ErrorClearingWatcher(mobileField2));
        mobileField3.addTextChangedListener(new ErrorClearingWatcher(mobileField3));
        mobileField4.addTextChangedListener(new ErrorClearingWatcher(mobileField4));
        mobileField5.addTextChangedListener(new ErrorClearingWatcher(mobileField5));
        mobileField6.addTextChangedListener(new ErrorClearingWatcher(mobileField6));
        amountField1.addTextChangedListener(new ErrorClearingWatcher(amountField1));
        amountField2.addTextChangedListener(new ErrorClearingWatcher(amountField2));
        amountField3.addTextChangedListener(new ErrorClearingWatcher(amountField3));
        amountField4.addTextChangedListener(new ErrorClearingWatcher(amountField4));
        amountField5.addTextChangedListener(new ErrorClearingWatcher(amountField5));
        amountField6.addTextChangedListener(new ErrorClearingWatcher(amountField6));
    }

    /**
     * Shows rows 1 to count+1 and hides the rest, writes gv.getMobileNumber() into row 1,
     * adminShare into amountField1 and memberShare into each member amount field, and right-aligns
     * those fields. For count "2", rows 2 and 3 are shown, 4 to 6 hidden and amountField1 to
     * amountField3 filled. A count outside "1" to "5" matches no branch and nothing changes; the
     * amount fields of hidden rows are not touched.
     */
    private void setupSplitViews(String splitamount,String membercount, boolean isEdit){

        if(membercount.equalsIgnoreCase("1")){

            splitRow2.setVisibility(View.VISIBLE);

            splitRow3.setVisibility(View.GONE);
            splitRow4.setVisibility(View.GONE);
            splitRow5.setVisibility(View.GONE);
            splitRow6.setVisibility(View.GONE);
            mobileField1.setText(gv.getMobileNumber());
            amountField1.setText(String.valueOf(formater.format(adminShare)));
            amountField2.setText(String.valueOf(formater.format(memberShare)));
            amountField1.setGravity(Gravity.RIGHT);
            amountField2.setGravity(Gravity.RIGHT);

            // When isEdit is false the prefilled shares are locked against focus and clicks, so
            // submit checks the shares exactly as received; when true both are switched back on,
            // letting the user retype them as long as the total still matches.
            if(!isEdit){

                amountField1.setFocusable(false);
                amountField2.setFocusable(false);

                amountField1.setClickable(false);
                amountField2.setClickable(false);

            } else {

                amountField1.setFocusable(true);
                amountField2.setFocusable(true);

                amountField1.setClickable(true);
                amountField2.setClickable(true);
            }


        } else if(membercount.equalsIgnoreCase("2")){

            // Count "2": the admin and two members, rows 1 to 3; rows 4 to 6 are hidden.
            splitRow2.setVisibility(View.VISIBLE);
            splitRow3.setVisibility(View.VISIBLE);

            splitRow4.setVisibility(View.GONE);
            splitRow5.setVisibility(View.GONE);
            splitRow6.setVisibility(View.GONE);
            mobileField1.setText(gv.getMobileNumber());
            amountField1.setText(String.valueOf(formater.format(adminShare)));
            amountField2.setText(String.valueOf(formater.format(memberShare)));
            amountField3.setText(String.valueOf(formater.format(memberShare)));

            amountField1.setGravity(Gravity.RIGHT);
            amountField2.setGravity(Gravity.RIGHT);
            amountField3.setGravity(Gravity.RIGHT);

            if(!isEdit){

                amountField1.setFocusable(false);
                amountField2.setFocusable(false);
                amountField3.setFocusable(false);

                amountField1.setClickable(false);
                amountField2.setClickable(false);
                amountField3.setClickable(false);

            }else {

                amountField1.setFocusable(true);
                amountField2.setFocusable(true);
                amountField3.setFocusable(true);

                amountField1.setClickable(true);
                amountField2.setClickable(true);
                amountField3.setClickable(true);
            }

        } else if(membercount.equalsIgnoreCase("3")){

            // Count "3": rows 1 to 4 with three member shares; rows 5 and 6 are hidden.
            splitRow2.setVisibility(View.VISIBLE);
            splitRow3.setVisibility(View.VISIBLE);
            splitRow4.setVisibility(View.VISIBLE);

            splitRow5.setVisibility(View.GONE);
            splitRow6.setVisibility(View.GONE);

            mobileField1.setText(gv.getMobileNumber());
            amountField1.setText(String.valueOf(formater.format(adminShare)));
            amountField2.setText(String.valueOf(formater.format(memberShare)));
            amountField3.setText(String.valueOf(formater.format(memberShare)));
            amountField4.setText(String.valueOf(formater.format(memberShare)));

            amountField1.setGravity(Gravity.RIGHT);
            amountField2.setGravity(Gravity.RIGHT);
            amountField3.setGravity(Gravity.RIGHT);
            amountField4.setGravity(Gravity.RIGHT);

            if(!isEdit){

                amountField1.setFocusable(false);
                amountField2.setFocusable(false);
                amountField3.setFocusable(false);
                amountField4.setFocusable(false);

                amountField1.setClickable(false);
                amountField2.setClickable(false);
                amountField3.setClickable(false);
                amountField4.setClickable(false);

            } else {

                amountField1.setFocusable(true);
                amountField2.setFocusable(true);
                amountField3.setFocusable(true);
                amountField4.setFocusable(true);

                amountField1.setClickable(true);
                amountField2.setClickable(true);
                amountField3.setClickable(true);
                amountField4.setClickable(true);
            }

        } else if(membercount.equalsIgnoreCase("4")){

            // Count "4": rows 1 to 5; only row 6 is hidden.
            splitRow2.setVisibility(View.VISIBLE);
            splitRow3.setVisibility(View.VISIBLE);
            splitRow4.setVisibility(View.VISIBLE);
            splitRow5.setVisibility(View.VISIBLE);

            splitRow6.setVisibility(View.GONE);

            mobileField1.setText(gv.getMobileNumber());
            amountField1.setText(String.valueOf(formater.format(adminShare)));
            amountField2.setText(String.valueOf(formater.format(memberShare)));
            amountField3.setText(String.valueOf(formater.format(memberShare)));
            amountField4.setText(String.valueOf(formater.format(memberShare)));
            amountField5.setText(String.valueOf(formater.format(memberShare)));

            amountField1.setGravity(Gravity.RIGHT);
            amountField2.setGravity(Gravity.RIGHT);
            amountField3.setGravity(Gravity.RIGHT);
            amountField4.setGravity(Gravity.RIGHT);
            amountField5.setGravity(Gravity.RIGHT);

            if(!isEdit){

                amountField1.setFocusable(false);
                amountField2.setFocusable(false);
                amountField3.setFocusable(false);
                amountField4.setFocusable(false);
                amountField5.setFocusable(false);

                amountField1.setClickable(false);
                amountField2.setClickable(false);
                amountField3.setClickable(false);
                amountField4.setClickable(false);
                amountField5.setClickable(false);

            } else {

                amountField1.setFocusable(true);
                amountField2.setFocusable(true);
                amountField3.setFocusable(true);
                amountField4.setFocusable(true);
                amountField5.setFocusable(true);

                amountField1.setClickable(true);
                amountField2.setClickable(true);
                amountField3.setClickable(true);
                amountField4.setClickable(true);
                amountField5.setClickable(true);

            }

        } else if(membercount.equalsIgnoreCase("5")){

            // Count "5" is the largest handled: all six rows are shown and none hidden.
            splitRow2.setVisibility(View.VISIBLE);
            splitRow3.setVisibility(View.VISIBLE);
            splitRow4.setVisibility(View.VISIBLE);
            splitRow5.setVisibility(View.VISIBLE);
            splitRow6.setVisibility(View.VISIBLE);

            mobileField1.setText(gv.getMobileNumber());
            amountField1.setText(String.valueOf(formater.format(adminShare)));
            amountField2.setText(String.valueOf(formater.format(memberShare)));
            amountField3.setText(String.valueOf(formater.format(memberShare)));
            amountField4.setText(String.valueOf(formater.format(memberShare)));
            amountField5.setText(String.valueOf(formater.format(memberShare)));
            amountField6.setText(String.valueOf(formater.format(memberShare)));

            amountField1.setGravity(Gravity.RIGHT);
            amountField2.setGravity(Gravity.RIGHT);
            amountField3.setGravity(Gravity.RIGHT);
            amountField4.setGravity(Gravity.RIGHT);
            amountField5.setGravity(Gravity.RIGHT);
            amountField6.setGravity(Gravity.RIGHT);

            if(!isEdit){

                amountField1.setFocusable(false);
                amountField2.setFocusable(false);
                amountField3.setFocusable(false);
                amountField4.setFocusable(false);
                amountField5.setFocusable(false);
                amountField6.setFocusable(false);

                amountField1.setClickable(false);
                amountField2.setClickable(false);
                amountField3.setClickable(false);
                amountField4.setClickable(false);
                amountField5.setClickable(false);
                amountField6.setClickable(false);

            } else {

                amountField1.setFocusable(true);
                amountField2.setFocusable(true);
                amountField3.setFocusable(true);
                amountField4.setFocusable(true);
                amountField5.setFocusable(true);
                amountField6.setFocusable(true);

                amountField1.setClickable(true);
                amountField2.setClickable(true);
                amountField3.setClickable(true);
                amountField4.setClickable(true);
                amountField5.setClickable(true);
                amountField6.setClickable(true);
            }
        }
    }

    /**
     * Binds every view by id and wires the click handlers; this has to happen before
     * activityLoaded, which reads and writes these fields. Pick icons 2 to 6 each start the
     * contact picker with their own request code, which onActivityResult maps back to the row:
     * 2222 to row 2, 3333 to row 3, and so on up to 6666 for row 6. pickIcon1 gets no listener
     * here.
     */
    public void findViewByIds() {
        coordinatorLayout = findViewById(R.id.reccoordinatorLayout);
        totalAmountText = findViewById(R.id.tv_totalamount);

        shareCard1 = findViewById(R.id.cardview1);

        shareCard2 = findViewById(R.id.cardview2);
        shareCard3 = findViewById(R.id.cardview3);
        shareCard4 = findViewById(R.id.cardview4);
        shareCard5 = findViewById(R.id.cardview5);
        shareCard6 = findViewById(R.id.cardview6);
        shareCard7 = findViewById(R.id.cardview7);
        shareCard8 = findViewById(R.id.cardview8);
        shareCard9 = findViewById(R.id.cardview9);
        shareCard10 = findViewById(R.id.cardview10);
        shareCard11 = findViewById(R.id.cardview11);
        shareCard12 = findViewById(R.id.cardview12);
        splitRow1 = findViewById(R.id.ll_layout_split1);
        splitRow2 = findViewById(R.id.ll_layout_split2);
        splitRow3 = findViewById(R.id.ll_layout_split3);
        splitRow4 = findViewById(R.id.ll_layout_split4);
        splitRow5 = findViewById(R.id.ll_layout_split5);
        splitRow6 = findViewById(R.id.ll_layout_split6);
        amountField1 = findViewById(R.id.et_splitamount1);
        amountField2 = findViewById(R.id.et_splitamount2);
        amountField3 = findViewById(R.id.et_splitamount3);
        amountField4 = findViewById(R.id.et_splitamount4);
        amountField5 = findViewById(R.id.et_splitamount5);
        amountField6 = findViewById(R.id.et_splitamount6);
        mobileField1 = findViewById(R.id.et_contact_one1);
        mobileField2 = findViewById(R.id.et_contact_one2);
        mobileField3 = findViewById(R.id.et_contact_one3);
        mobileField4 = findViewById(R.id.et_contact_one4);
        mobileField5 = findViewById(R.id.et_contact_one5);
        mobileField6 = findViewById(R.id.et_contact_one6);
        pickIcon1 = findViewById(R.id.Imgcontact1);
        pickIcon2 = findViewById(R.id.Imgcontact2);
        pickIcon3 = findViewById(R.id.Imgcontact3);
        pickIcon4 = findViewById(R.id.Imgcontact4);
        pickIcon5 = findViewById(R.id.Imgcontact5);
        pickIcon6 = findViewById(R.id.Imgcontact6);
        mobileLayout1 = findViewById(R.id.input_layout_rechMobile1);
        mobileLayout2 = findViewById(R.id.input_layout_rechMobile2);
        mobileLayout3 = findViewById(R.id.input_layout_rechMobile3);
        mobileLayout4 = findViewById(R.id.input_layout_rechMobile4);
        mobileLayout5 = findViewById(R.id.input_layout_rechMobile5);
        mobileLayout6 = findViewById(R.id.input_layout_rechMobile6);
        splitAmountLayout1 = findViewById(R.id.input_layout_splitamount1);
        splitAmountLayout2 = findViewById(R.id.input_layout_splitamount2);
        splitAmountLayout3 = findViewById(R.id.input_layout_splitamount3);
        splitAmountLayout4 = findViewById(R.id.input_layout_splitamount4);
        splitAmountLayout5 = findViewById(R.id.input_layout_splitamount5);
        splitAmountLayout6 = findViewById(R.id.input_layout_splitamount6);

        submitButton = findViewById(R.id.btn_split_request);

        // Row 1 is filled by the code with gv.getMobileNumber(), so its field takes no focus or
        // clicks and can't be typed into.
        mobileField1.setFocusable(false);
        mobileField1.setClickable(false);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // totalAmount is the String field, parsed again on each click; submitSplit
                // receives the double, while the total checks inside it parse the same string once
                // more. Non-numeric text makes Double.parseDouble throw NumberFormatException
                // here.
                submitSplit(Double.parseDouble(totalAmount),membersCount,billName,billNumber);

            }
        });

        pickIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_PICK on the contacts URI with the phone content type opens the picker on
                // phone entries; code 2222 sends the pick back to row 2.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 2222);

            }
        });

        pickIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same picker as row 2, with code 3333 so the result fills mobileField3.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 3333);

            }
        });

        pickIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code 4444 routes the picked contact to mobileField4.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 4444);

            }
        });

        pickIcon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code 5555 routes the picked contact to mobileField5.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 5555);

            }
        });

        pickIcon6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code 6666 routes the picked contact to mobileField6, the last member row.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 6666);

            }
        });

    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Because && binds tighter than ||, code 2 reaches the helper whatever the result, while code
     * 79 reaches it only with a non-empty result whose first entry is a denial. The superclass
     * call runs in every case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial of the code 79 request made at screen start is reported too.
        if (requestCode == 2 || requestCode == 79 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // coordinatorLayout has to be bound by findViewByIds before a result arrives; CONTACTS
            // is the label passed with it.
            new PermissionHelper(this).handlePermissionResult(this, permissions, grantResults, coordinatorLayout, "CONTACTS");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Each request code belongs to one member row; the picked contact's number goes into that row's field.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first. resultCode isn't checked: a cancelled pick
        // normally returns null data, the resulting NullPointerException from data.getData() lands
        // in the catch at the end, and the field keeps its text.
        super.onActivityResult(requestCode, resultCode, data);

        try {

            // Code 1111 targets row 1; the branches below differ only in code, target field and
            // which selectedContact field they set.
            if (requestCode == 1111) {

                Uri contactData = data.getData();
                // managedQuery returns a cursor on the picked contact; if moveToFirst is false the
                // result is empty and nothing changes. The _ID column is what pop.getContactNumber
                // receives.
                Cursor cur = managedQuery(contactData, null, null, null, null);

                if (cur.moveToFirst()) {

                    String id = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // pop.getContactNumber reports two outcomes with reserved strings: "0" shows
                    // the contactNotValidPhNo alert and "1" the noPermissionToAccessContacts
                    // alert, and both clear the field and return. Any other string is written into
                    // the field as the number. A null return would throw on equalsIgnoreCase and
                    // end in the catch.
                    selectedContact1 = pop.getContactNumber(id, ContactsList.this);
                    if (selectedContact1.equalsIgnoreCase("0")) {
                        pop.showAlertDialog(ContactsList.this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                        mobileField1.setText("");
                        return;
                    }
                    else if (selectedContact1.equalsIgnoreCase("1")) {
                        pop.showAlertDialog(ContactsList.this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                        mobileField1.setText("");
                        return;
                    } else {
                        mobileField1.setText(selectedContact1);
                    }
                }

            } else if (requestCode == 2222) {

                // data.getData() is the URI of the contact chosen for row 2; a null data intent
                // throws here and is caught below.
                Uri contactData = data.getData();
                Cursor cur = managedQuery(contactData, null, null, null, null);

                if (cur.moveToFirst()) {

                    String id = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // Same rules for row 2: "0" and "1" clear mobileField2 after their alert,
                    // other strings fill it, and setText fires that field's ErrorClearingWatcher,
                    // which clears mobileLayout2's error.
                    selectedContact2 = pop.getContactNumber(id, ContactsList.this);
                    if (selectedContact2.equalsIgnoreCase("0")) {
                        pop.showAlertDialog(ContactsList.this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                        mobileField2.setText("");
                        return;
                    }
                    else if (selectedContact2.equalsIgnoreCase("1")) {
                        pop.showAlertDialog(ContactsList.this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                        mobileField2.setText("");
                        return;
                    } else {
                        mobileField2.setText(selectedContact2);
                    }
                }

            } else if (requestCode == 3333) {

                Uri contactData = data.getData();
                Cursor cur = managedQuery(contactData, null, null, null, null);

                if (cur.moveToFirst()) {

                    String id = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // Row 3 outcome handling; writing to mobileField3 also clears mobileLayout3's
                    // error through its watcher.
                    selectedContact3 = pop.getContactNumber(id, ContactsList.this);
                    if (selectedContact3.equalsIgnoreCase("0")) {
                        pop.showAlertDialog(ContactsList.this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                        mobileField3.setText("");
                        return;
                    }
                    else if (selectedContact3.equalsIgnoreCase("1")) {
                        pop.showAlertDialog(ContactsList.this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                        mobileField3.setText("");
                        return;
                    } else {
                        mobileField3.setText(selectedContact3);
                    }
                }

            } else if (requestCode == 4444) {

                Uri contactData = data.getData();
                Cursor cur = managedQuery(contactData, null, null, null, null);

                if (cur.moveToFirst()) {

                    String id = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // Row 4 outcome handling, same reserved strings and alerts.
                    selectedContact4 = pop.getContactNumber(id, ContactsList.this);
                    if (selectedContact4.equalsIgnoreCase("0")) {
                        pop.showAlertDialog(ContactsList.this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                        mobileField4.setText("");
                        return;
                    }
                    else if (selectedContact4.equalsIgnoreCase("1")) {
                        pop.showAlertDialog(ContactsList.this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                        mobileField4.setText("");
                        return;
                    } else {
                        mobileField4.setText(selectedContact4);
                    }
                }

            } else if (requestCode == 5555) {

                Uri contactData = data.getData();
                Cursor cur = managedQuery(contactData, null, null, null, null);

                if (cur.moveToFirst()) {

                    String id = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // Row 5 outcome handling, same reserved strings and alerts.
                    selectedContact5 = pop.getContactNumber(id, ContactsList.this);
                    if (selectedContact5.equalsIgnoreCase("0")) {
                        pop.showAlertDialog(ContactsList.this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                        mobileField5.setText("");
                        return;
                    }
                    else if (selectedContact5.equalsIgnoreCase("1")) {
                        pop.showAlertDialog(ContactsList.this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                        mobileField5.setText("");
                        return;
                    } else {
                        mobileField5.setText(selectedContact5);
                    }
                }

            } else if (requestCode == 6666) {

                Uri contactData = data.getData();
                Cursor cur = managedQuery(contactData, null, null, null, null);

                if (cur.moveToFirst()) {

                    String id = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // Row 6 outcome handling; after the return or setText the method ends with
                    // nothing further to run.
                    selectedContact6 = pop.getContactNumber(id, ContactsList.this);
                    if (selectedContact6.equalsIgnoreCase("0")) {
                        pop.showAlertDialog(ContactsList.this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                        mobileField6.setText("");
                        return;
                    }
                    else if (selectedContact6.equalsIgnoreCase("1")) {
                        pop.showAlertDialog(ContactsList.this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                        mobileField6.setText("");
                        return;
                    } else {
                        mobileField6.setText(selectedContact6);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout returned here must contain every id looked up in findViewByIds, or findViewById
     * returns null for the missing ones and later calls on those fields throw.
     */
    @Override
    public int getView() {
        return R.layout.activity_contacts_list;
    }

    // Clears the error of the matching input layout while the user edits a field.
    private class ErrorClearingWatcher implements TextWatcher{

        /**
         * The field this watcher was built for; its id selects which layout to clear, so one class
         * serves all twelve fields.
         */
        private final View watchedView;

        public ErrorClearingWatcher(View view) {
            this.watchedView = view;
        }

        /**
         * setErrorEnabled(false) removes the error the layout shows. mobileField1's id has no case
         * and falls to default, so its watcher does nothing; validateMobile1 sets that error on
         * the field itself with setError.
         */
        public void afterTextChanged(Editable arg0) {
            switch (watchedView.getId()) {
                case R.id.et_contact_one2:
                    mobileLayout2.setErrorEnabled(false);
                    break;
                case R.id.et_contact_one3:
                    mobileLayout3.setErrorEnabled(false);
                    break;
                case R.id.et_contact_one4:
                    mobileLayout4.setErrorEnabled(false);
                    break;
                case R.id.et_contact_one5:
                    mobileLayout5.setErrorEnabled(false);
                    break;
                case R.id.et_contact_one6:
                    mobileLayout6.setErrorEnabled(false);
                    break;

                case R.id.et_splitamount1:
                    splitAmountLayout1.setErrorEnabled(false);
                    break;
                case R.id.et_splitamount2:
                    splitAmountLayout2.setErrorEnabled(false);
                    break;
                case R.id.et_splitamount3:
                    splitAmountLayout3.setErrorEnabled(false);
                    break;
                case R.id.et_splitamount4:
                    splitAmountLayout4.setErrorEnabled(false);
                    break;
                case R.id.et_splitamount5:
                    splitAmountLayout5.setErrorEnabled(false);
                    break;
                case R.id.et_splitamount6:
                    splitAmountLayout6.setErrorEnabled(false);
                    break;
                default:
                    break;
            }
        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        /**
         * Runs the same switch as afterTextChanged, which Android calls right after for the same
         * edit, so the error disappears as soon as the text changes.
         */
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            switch (watchedView.getId()) {
                case R.id.et_contact_one2:
                    mobileLayout2.setErrorEnabled(false);
                    break;
                case R.id.et_contact_one3:
                    mobileLayout3.setErrorEnabled(false);
                    break;
                case R.id.et_contact_one4:
                    mobileLayout4.setErrorEnabled(false);
                    break;
                case R.id.et_contact_one5:
                    mobileLayout5.setErrorEnabled(false);
                    break;
                case R.id.et_contact_one6:
                    mobileLayout6.setErrorEnabled(false);
                    break;

                case R.id.et_splitamount1:
                    splitAmountLayout1.setErrorEnabled(false);
                    break;
                case R.id.et_splitamount2:
                    splitAmountLayout2.setErrorEnabled(false);
                    break;
                case R.id.et_splitamount3:
                    splitAmountLayout3.setErrorEnabled(false);
                    break;
                case R.id.et_splitamount4:
                    splitAmountLayout4.setErrorEnabled(false);
                    break;
                case R.id.et_splitamount5:
                    splitAmountLayout5.setErrorEnabled(false);
                    break;
                case R.id.et_splitamount6:
                    splitAmountLayout6.setErrorEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks row 1 only for being empty and for a length of exactly ten characters; unlike rows 2
     * to 6 there is no digit pattern or duplicate test. Errors go onto the EditText with setError,
     * and focus moves to it.
     */
    private boolean validateMobile1() {

        if (pop.getFieldText(mobileField1).isEmpty()) {

            mobileField1.requestFocus();
            mobileField1.setError(getAppropriateLangText("contactnotempty"));
            return false;
        } else if (pop.getFieldText(mobileField1).length() != 10) {

            mobileField1.requestFocus();
            mobileField1.setError(getAppropriateLangText("contactlength"));
            return false;
        }

        return true;
    }

    /**
     * Length 10 is tested first: such an entry must be ten digits starting with 6, 7, 8 or 9 and
     * must differ from every other mobile field. For example "9876543210" passes the pattern while
     * "5876543210" gets valid_mobile_text. Entries of any other length go on to the empty and
     * length checks, whose errors appear on mobileLayout2.
     */
    private boolean validateMobile2() {
        String mobile = pop.getFieldText(mobileField2);

        if (mobile.length() == 10) {
            if (mobile.matches("^[6789]\\d{9}$")) {

                // Compares against all five other fields whether or not their rows are shown, so
                // text in a hidden row still takes part. A match with row 1 keeps a member from
                // using the admin's own number.
                if(mobile.equalsIgnoreCase(pop.getFieldText(mobileField1)) || mobile.equalsIgnoreCase(pop.getFieldText(mobileField3)) ||
                        mobile.equalsIgnoreCase(pop.getFieldText(mobileField4)) || mobile.equalsIgnoreCase(pop.getFieldText(mobileField5)) ||
                        mobile.equalsIgnoreCase(pop.getFieldText(mobileField6))){

                    mobileLayout2.setError(getAppropriateLangText("duplicatecontact"));
                    return false;
                }

            } else{
                // A pattern failure also moves focus to the field; the duplicate error above
                // leaves focus where it is.
                mobileLayout2.setError(getAppropriateLangText("valid_mobile_text"));
                mobileField2.requestFocus();
                return false;
            }

        } else if (pop.getFieldText(mobileField2).isEmpty()) {

            // Reached only for lengths other than 10, so an empty field gets contactnotempty and
            // any non-empty entry here ends with contactlength.
            mobileLayout2.setError(getAppropriateLangText("contactnotempty"));
            return false;
        } else if (pop.getFieldText(mobileField2).length() != 10) {

            mobileLayout2.setError(getAppropriateLangText("contactlength"));
            return false;
        }

        return true;
    }

    /**
     * Same rules as validateMobile2, applied to row 3 and compared against rows 1, 2, 4, 5 and 6;
     * its empty and length errors don't move focus.
     */
    private boolean validateMobile3() {
        String mobile = pop.getFieldText(mobileField3);

        if (mobile.length() == 10) {

            if (mobile.matches("^[6789]\\d{9}$")) {

                if(mobile.equalsIgnoreCase(pop.getFieldText(mobileField1)) || mobile.equalsIgnoreCase(pop.getFieldText(mobileField2)) ||
                        mobile.equalsIgnoreCase(pop.getFieldText(mobileField4)) || mobile.equalsIgnoreCase(pop.getFieldText(mobileField5)) ||
                        mobile.equalsIgnoreCase(pop.getFieldText(mobileField6))){

                    mobileLayout3.setError(getAppropriateLangText("duplicatecontact"));
                    return false;
                }
            }
            else {
                mobileLayout3.setError(getAppropriateLangText("valid_mobile_text"));
                mobileField3.requestFocus();
                return false;
            }

        } else if (pop.getFieldText(mobileField3).isEmpty()) {

            mobileLayout3.setError(getAppropriateLangText("contactnotempty"));
            return false;
        } else if (pop.getFieldText(mobileField3).length() != 10) {

            mobileLayout3.setError(getAppropriateLangText("contactlength"));
            return false;
        }

        return true;
    }

    /**
     * Same checks for row 4 against rows 1, 2, 3, 5 and 6; here the empty and length branches also
     * request focus, as in rows 5 and 6.
     */
    private boolean validateMobile4() {
        String mobile = pop.getFieldText(mobileField4);

        if (mobile.length() == 10) {

            if (mobile.matches("^[6789]\\d{9}$")) {

                if (mobile.equalsIgnoreCase(pop.getFieldText(mobileField1)) || mobile.equalsIgnoreCase(pop.getFieldText(mobileField2)) ||
                        mobile.equalsIgnoreCase(pop.getFieldText(mobileField3)) || mobile.equalsIgnoreCase(pop.getFieldText(mobileField5)) ||
                        mobile.equalsIgnoreCase(pop.getFieldText(mobileField6))) {

                    mobileLayout4.setError(getAppropriateLangText("duplicatecontact"));
                    return false;
                }

            } else {
                mobileLayout4.setError(getAppropriateLangText("valid_mobile_text"));
                mobileField4.requestFocus();
                return false;
            }

        } else if (pop.getFieldText(mobileField4).isEmpty()) {

            mobileField4.requestFocus();
            mobileLayout4.setError(getAppropriateLangText("contactnotempty"));
            return false;
        } else if (pop.getFieldText(mobileField4).length() != 10) {

            mobileField4.requestFocus();
            mobileLayout4.setError(getAppropriateLangText("contactlength"));
            return false;
        }

        return true;
    }

    /**
     * Row 5 version, comparing against rows 1 to 4 and 6; called for member counts "4" and "5".
     */
    private boolean validateMobile5() {
        String mobile = pop.getFieldText(mobileField5);

        if (mobile.length() == 10) {

            if (mobile.matches("^[6789]\\d{9}$")) {

                if (mobile.equalsIgnoreCase(pop.getFieldText(mobileField1)) || mobile.equalsIgnoreCase(pop.getFieldText(mobileField2)) ||
                        mobile.equalsIgnoreCase(pop.getFieldText(mobileField3)) || mobile.equalsIgnoreCase(pop.getFieldText(mobileField4)) ||
                        mobile.equalsIgnoreCase(pop.getFieldText(mobileField6))) {

                    mobileLayout5.setError(getAppropriateLangText("duplicatecontact"));
                    return false;
                }

            } else {
                mobileLayout5.setError(getAppropriateLangText("valid_mobile_text"));
                mobileField5.requestFocus();
                return false;
            }

        } else if (pop.getFieldText(mobileField5).isEmpty()) {

            mobileField5.requestFocus();
            mobileLayout5.setError(getAppropriateLangText("contactnotempty"));
            return false;
        } else if (pop.getFieldText(mobileField5).length() != 10) {

            mobileField5.requestFocus();
            mobileLayout5.setError(getAppropriateLangText("contactlength"));
            return false;
        }

        return true;
    }

    /**
     * Row 6 version, called only for member count "5"; it compares against rows 1 to 5.
     */
    private boolean validateMobile6() {
        String mobile = pop.getFieldText(mobileField6);

        if (mobile.length() == 10) {

            if (mobile.matches("^[6789]\\d{9}$")) {

                if (mobile.equalsIgnoreCase(pop.getFieldText(mobileField1)) || mobile.equalsIgnoreCase(pop.getFieldText(mobileField2)) ||
                        mobile.equalsIgnoreCase(pop.getFieldText(mobileField3)) || mobile.equalsIgnoreCase(pop.getFieldText(mobileField4)) ||
                        mobile.equalsIgnoreCase(pop.getFieldText(mobileField5))) {

                    mobileLayout6.setError(getAppropriateLangText("duplicatecontact"));
                    return false;
                }

            } else {
                mobileLayout6.setError(getAppropriateLangText("valid_mobile_text"));
                mobileField6.requestFocus();
                return false;
            }

        } else if (pop.getFieldText(mobileField6).isEmpty()) {

            mobileField6.requestFocus();
            mobileLayout6.setError(getAppropriateLangText("contactnotempty"));
            return false;
        } else if (pop.getFieldText(mobileField6).length() != 10) {

            mobileField6.requestFocus();
            mobileLayout6.setError(getAppropriateLangText("contactlength"));
            return false;
        }

        return true;
    }

    /**
     * Accepts a non-empty amount of at least 1: empty text gives plEnterAmount, a parsed value
     * below 1 such as 0.5 gives amountzero, and a passing value clears any earlier error on the
     * layout. Non-numeric text makes Double.parseDouble throw NumberFormatException.
     */
    private boolean validateAmount1() {

        if (pop.getFieldText(amountField1).isEmpty()) {

            amountField1.requestFocus();
            splitAmountLayout1.setError(getAppropriateLangText("plEnterAmount"));
            return false;
        } else if (Double.parseDouble(pop.getFieldText(amountField1)) < 1) {

            amountField1.requestFocus();
            splitAmountLayout1.setError(getAppropriateLangText("amountzero"));
            return false;
        } else {
            splitAmountLayout1.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Row 2 amount, same bounds as row 1: empty or below 1 fails with focus on the field,
     * otherwise the layout error is cleared.
     */
    private boolean validateAmount2() {

        if (pop.getFieldText(amountField2).isEmpty()) {

            amountField2.requestFocus();
            splitAmountLayout2.setError(getAppropriateLangText("plEnterAmount"));
            return false;
        } else if (Double.parseDouble(pop.getFieldText(amountField2)) < 1) {

            amountField2.requestFocus();
            splitAmountLayout2.setError(getAppropriateLangText("amountzero"));
            return false;
        } else {
            splitAmountLayout2.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Row 3 amount with the same empty and minimum-of-1 rules.
     */
    private boolean validateAmount3() {

        if (pop.getFieldText(amountField3).isEmpty()) {

            amountField3.requestFocus();
            splitAmountLayout3.setError(getAppropriateLangText("plEnterAmount"));
            return false;
        } else if (Double.parseDouble(pop.getFieldText(amountField3)) < 1) {

            amountField3.requestFocus();
            splitAmountLayout3.setError(getAppropriateLangText("amountzero"));
            return false;
        } else {
            splitAmountLayout3.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Row 4 amount with the same empty and minimum-of-1 rules.
     */
    private boolean validateAmount4() {

        if (pop.getFieldText(amountField4).isEmpty()) {

            amountField4.requestFocus();
            splitAmountLayout4.setError(getAppropriateLangText("plEnterAmount"));
            return false;
        } else if (Double.parseDouble(pop.getFieldText(amountField4)) < 1) {

            amountField4.requestFocus();
            splitAmountLayout4.setError(getAppropriateLangText("amountzero"));
            return false;
        } else {
            splitAmountLayout4.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Row 5 amount with the same empty and minimum-of-1 rules.
     */
    private boolean validateAmount5() {

        if (pop.getFieldText(amountField5).isEmpty()) {

            amountField5.requestFocus();
            splitAmountLayout5.setError(getAppropriateLangText("plEnterAmount"));
            return false;
        } else if (Double.parseDouble(pop.getFieldText(amountField5)) < 1) {

            amountField5.requestFocus();
            splitAmountLayout5.setError(getAppropriateLangText("amountzero"));
            return false;
        } else {
            splitAmountLayout5.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Row 6 amount, checked only when all six rows are in use.
     */
    private boolean validateAmount6() {

        if (pop.getFieldText(amountField6).isEmpty()) {

            amountField6.requestFocus();
            splitAmountLayout6.setError(getAppropriateLangText("plEnterAmount"));
            return false;
        } else if (Double.parseDouble(pop.getFieldText(amountField6)) < 1) {

            amountField6.requestFocus();
            splitAmountLayout6.setError(getAppropriateLangText("amountzero"));
            return false;
        } else {
            splitAmountLayout6.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Used for member count "3". The amounts are read with getEditableText rather than
     * pop.getFieldText; the validateAmount calls that run before this have already rejected empty
     * or non-numeric text in these fields.
     */
    private boolean validateTotal4() {

        Double amount1, amount2, amount3, amount4,total;
        amount1 = Double.parseDouble(amountField1.getEditableText().toString());
        amount2 = Double.parseDouble(amountField2.getEditableText().toString());
        amount3 = Double.parseDouble(amountField3.getEditableText().toString());
        amount4 = Double.parseDouble(amountField4.getEditableText().toString());
        total = sumExact(amount1, amount2, amount3, amount4);

        // Only an exact match with the bill total returns true, and a shortfall and an excess show
        // the same validamount alert. For total "400", four shares of 100 pass, while 100, 100,
        // 100 and 99 sum to 399 and fail.
        if(total < Double.parseDouble(totalAmount)){

            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("validamount"));
            return false;

        } else if(total > Double.parseDouble(totalAmount)){

            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("validamount"));
            return false;
        }
        return true;
    }

    /**
     * Used for member count "4": rows 1 to 5 must add up exactly to the bill total.
     */
    private boolean validateTotal5() {

        Double amount1, amount2, amount3, amount4,amount5,total;
        amount1 = Double.parseDouble(amountField1.getEditableText().toString());
        amount2 = Double.parseDouble(amountField2.getEditableText().toString());
        amount3 = Double.parseDouble(amountField3.getEditableText().toString());
        amount4 = Double.parseDouble(amountField4.getEditableText().toString());
        amount5 = Double.parseDouble(amountField5.getEditableText().toString());
        total = sumExact(amount1, amount2, amount3, amount4, amount5);

        if(total < Double.parseDouble(totalAmount)){

            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("validamount"));
            return false;

        } else if(total > Double.parseDouble(totalAmount)){

            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("validamount"));
            return false;
        }
        return true;
    }

    /**
     * Used for member count "5": all six amounts must add up exactly to the bill total.
     */
    private boolean validateTotal6() {

        Double amount1, amount2, amount3, amount4,amount5,amount6,total;
        amount1 = Double.parseDouble(amountField1.getEditableText().toString());
        amount2 = Double.parseDouble(amountField2.getEditableText().toString());
        amount3 = Double.parseDouble(amountField3.getEditableText().toString());
        amount4 = Double.parseDouble(amountField4.getEditableText().toString());
        amount5 = Double.parseDouble(amountField5.getEditableText().toString());
        amount6 = Double.parseDouble(amountField6.getEditableText().toString());
        total = sumExact(amount1, amount2, amount3, amount4, amount5, amount6);

        if(total < Double.parseDouble(totalAmount)){

            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("validamount"));
            return false;

        } else if(total > Double.parseDouble(totalAmount)){

            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("validamount"));
            return false;
        }

        return true;
    }


    /**
     * Used for member count "2". For total "100", shares of 33.33, 33.33 and 33.34 sum to 100.0
     * and pass, while three shares of 33.33 sum to 99.99 and show validamount.
     */
    private boolean validateTotal3() {

        Double amount1, amount2, amount3,total;
        amount1 = Double.parseDouble(amountField1.getEditableText().toString());
        amount2 = Double.parseDouble(amountField2.getEditableText().toString());
        amount3 = Double.parseDouble(amountField3.getEditableText().toString());

        // Summing through sumExact rather than with + keeps the decimal places the user typed, so
        // the exact comparison below matches what the user would add by hand.
        total = sumExact(amount1, amount2, amount3);

        if(total < Double.parseDouble(totalAmount)){

            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("validamount"));
            return false;

        } else if(total > Double.parseDouble(totalAmount)){

            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("validamount"));
            return false;
        }
        return true;
    }

    // Adds the amounts as decimals so the sum of the entered shares carries no binary rounding.
    private double sumExact(Double... amounts) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Double amount : amounts) {
            // BigDecimal.valueOf goes through Double.toString, so 0.1 stays exactly 0.1 rather
            // than its binary expansion; 0.1 and 0.2 add to 0.3 here, where plain double addition
            // gives 0.30000000000000004.
            sum = sum.add(BigDecimal.valueOf(amount));
        }
        // The sum is turned back into a double once, at the end; the callers compare that value
        // with < and > against the parsed total, so any remaining difference fails.
        return sum.doubleValue();
    }

    /**
     * Used for member count "1": the admin share plus the one member share must equal the bill
     * total exactly.
     */
    private boolean validateTotal2() {

        Double amount1, amount2,total;
        amount1 = Double.parseDouble(amountField1.getEditableText().toString());
        amount2 = Double.parseDouble(amountField2.getEditableText().toString());
        total = sumExact(amount1, amount2);

        if(total < Double.parseDouble(totalAmount)){

            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("validamount"));
            return false;

        } else if(total > Double.parseDouble(totalAmount)){

            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("validamount"));
            return false;
        }
        return true;
    }

    /**
     * Validates each row as mobile then amount, row 1 first, stopping at the first failure so only
     * one error shows; the total check runs last, once every amount is known to be a number of at
     * least 1. Only then are the member objects built and sent. The parameters shadow the fields
     * with the same names, so totalAmount here is the parsed double.
     */
    private void submitSplit(double totalAmount, String membersCount, String billName, String billNumber){

        // A fresh array on each call keeps a retry after a failed check or a server refusal from
        // appending a second set of members.
        membersJson = new JSONArray();

        if(membersCount.equalsIgnoreCase("1")){

            // Row 1 is checked first, so when several rows are wrong the error lands on the
            // lowest-numbered one.
            if (!validateMobile1()) {
                return;
            }
            if (!validateAmount1()) {
                return;
            }

            if (!validateMobile2()) {
                return;
            }
            if (!validateAmount2()) {
                return;
            }

            if(!validateTotal2()){
                return;
            }

            try {

                // Row 1 is refilled with gv.getMobileNumber() and member 1's Mobile Number takes
                // the same value, so the admin entry never comes from typed text.
                splitRow2.setVisibility(View.VISIBLE);
                mobileField1.setText(gv.getMobileNumber());
                mobile2 = mobileField2.getEditableText().toString();

                // Each member object holds MemberID as the row number in text, the mobile, the
                // amount parsed to a double and IsGroupAdmin as the text "true" or "false"; only
                // row 1 is marked admin. Keys are spelled exactly as written, including the space
                // in Mobile Number.
                member1Json.put("MemberID", "1");
                member1Json.put("Mobile Number", gv.getMobileNumber());
                member1Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField1)));
                member1Json.put("IsGroupAdmin", "true");

                member2Json.put("MemberID", "2");
                member2Json.put("Mobile Number", mobile2);
                member2Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField2)));
                member2Json.put("IsGroupAdmin", "false");

                // Array order follows row order, so the admin is the first element and MemberID
                // matches the position plus one.
                membersJson.put(member1Json);
                membersJson.put(member2Json);

                // String.valueOf on the double gives Java's double text, so a total entered as
                // "450" is sent as "450.0".
                sendSplitRequest(String.valueOf(totalAmount),membersCount,billName,billNumber,membersJson);

            } catch (Exception e) {
                // A JSONException from put, or any other failure while building, is only printed;
                // no request is sent and no message is shown.
                e.printStackTrace();
            }

        } else if(membersCount.equalsIgnoreCase("2")){

            // Count "2": rows 1 to 3 are validated in turn and then checked together with
            // validateTotal3.
            if (!validateMobile1()) {
                return;
            }
            if (!validateAmount1()) {
                return;
            }

            if (!validateMobile2()) {
                return;
            }
            if (!validateAmount2()) {
                return;
            }

            if (!validateMobile3()) {
                return;
            }
            if (!validateAmount3()) {
                return;
            }

            if(!validateTotal3()){
                return;
            }

            try {

                splitRow2.setVisibility(View.VISIBLE);
                splitRow3.setVisibility(View.VISIBLE);
                mobileField1.setText(gv.getMobileNumber());
                mobile2 = mobileField2.getEditableText().toString();
                mobile3 = mobileField3.getEditableText().toString();

                member1Json.put("MemberID", "1");
                member1Json.put("Mobile Number", gv.getMobileNumber());
                member1Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField1)));
                member1Json.put("IsGroupAdmin", "true");

                member2Json.put("MemberID", "2");
                member2Json.put("Mobile Number", mobile2);
                member2Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField2)));
                member2Json.put("IsGroupAdmin", "false");

                member3Json.put("MemberID", "3");
                member3Json.put("Mobile Number", mobile3);
                member3Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField3)));
                member3Json.put("IsGroupAdmin", "false");

                membersJson.put(member1Json);
                membersJson.put(member2Json);
                membersJson.put(member3Json);

                sendSplitRequest(String.valueOf(totalAmount),membersCount,billName,billNumber,membersJson);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if(membersCount.equalsIgnoreCase("3")){

            // Count "3": rows 1 to 4 are validated and summed with validateTotal4; rows 5 and 6
            // are not validated, though their text still takes part in the duplicate tests.
            if (!validateMobile1()) {
                return;
            }
            if (!validateAmount1()) {
                return;
            }

            if (!validateMobile2()) {
                return;
            }
            if (!validateAmount2()) {
                return;
            }

            if (!validateMobile3()) {
                return;
            }
            if (!validateAmount3()) {
                return;
            }
            if (!validateMobile4()) {
                return;
            }
            if (!validateAmount4()) {
                return;
            }

            if(!validateTotal4()){
                return;
            }

            try {

                splitRow2.setVisibility(View.VISIBLE);
                splitRow3.setVisibility(View.VISIBLE);
                splitRow4.setVisibility(View.VISIBLE);
                mobileField1.setText(gv.getMobileNumber());
                mobile2 = mobileField2.getEditableText().toString();
                mobile3 = mobileField3.getEditableText().toString();
                mobile4 = mobileField4.getEditableText().toString();

                member1Json.put("MemberID", "1");
                member1Json.put("Mobile Number", gv.getMobileNumber());
                member1Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField1)));
                member1Json.put("IsGroupAdmin", "true");

                member2Json.put("MemberID", "2");
                member2Json.put("Mobile Number", mobile2);
                member2Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField2)));
                member2Json.put("IsGroupAdmin", "false");

                member3Json.put("MemberID", "3");
                member3Json.put("Mobile Number", mobile3);
                member3Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField3)));
                member3Json.put("IsGroupAdmin", "false");

                member4Json.put("MemberID", "4");
                member4Json.put("Mobile Number", mobile4);
                member4Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField4)));
                member4Json.put("IsGroupAdmin", "false");

                membersJson.put(member1Json);
                membersJson.put(member2Json);
                membersJson.put(member3Json);
                membersJson.put(member4Json);

                sendSplitRequest(String.valueOf(totalAmount),membersCount,billName,billNumber,membersJson);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if(membersCount.equalsIgnoreCase("4")){

            // Count "4": rows 1 to 5 are validated, then validateTotal5 compares their sum with
            // the total.
            if (!validateMobile1()) {
                return;
            }
            if (!validateAmount1()) {
                return;
            }

            if (!validateMobile2()) {
                return;
            }
            if (!validateAmount2()) {
                return;
            }

            if (!validateMobile3()) {
                return;
            }
            if (!validateAmount3()) {
                return;
            }
            if (!validateMobile4()) {
                return;
            }
            if (!validateAmount4()) {
                return;
            }
            if (!validateMobile5()) {
                return;
            }
            if (!validateAmount5()) {
                return;
            }

            if(!validateTotal5()){
                return;
            }

            try {

                splitRow2.setVisibility(View.VISIBLE);
                splitRow3.setVisibility(View.VISIBLE);
                splitRow4.setVisibility(View.VISIBLE);
                splitRow5.setVisibility(View.VISIBLE);
                mobileField1.setText(gv.getMobileNumber());
                mobile2 = mobileField2.getEditableText().toString();
                mobile3 = mobileField3.getEditableText().toString();
                mobile4 = mobileField4.getEditableText().toString();
                mobile5 = mobileField5.getEditableText().toString();

                member1Json.put("MemberID", "1");
                member1Json.put("Mobile Number", gv.getMobileNumber());
                member1Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField1)));
                member1Json.put("IsGroupAdmin", "true");

                member2Json.put("MemberID", "2");
                member2Json.put("Mobile Number", mobile2);
                member2Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField2)));
                member2Json.put("IsGroupAdmin", "false");

                member3Json.put("MemberID", "3");
                member3Json.put("Mobile Number", mobile3);
                member3Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField3)));
                member3Json.put("IsGroupAdmin", "false");

                member4Json.put("MemberID", "4");
                member4Json.put("Mobile Number", mobile4);
                member4Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField4)));
                member4Json.put("IsGroupAdmin", "false");

                member5Json.put("MemberID", "5");
                member5Json.put("Mobile Number", mobile5);
                member5Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField5)));
                member5Json.put("IsGroupAdmin", "false");

                membersJson.put(member1Json);
                membersJson.put(member2Json);
                membersJson.put(member3Json);
                membersJson.put(member4Json);
                membersJson.put(member5Json);

                sendSplitRequest(String.valueOf(totalAmount),membersCount,billName,billNumber,membersJson);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(membersCount.equalsIgnoreCase("5")){

            // Count "5": all six rows are validated and summed with validateTotal6 before the six
            // member objects are built.
            if (!validateMobile1()) {
                return;
            }
            if (!validateAmount1()) {
                return;
            }

            if (!validateMobile2()) {
                return;
            }
            if (!validateAmount2()) {
                return;
            }

            if (!validateMobile3()) {
                return;
            }
            if (!validateAmount3()) {
                return;
            }
            if (!validateMobile4()) {
                return;
            }
            if (!validateAmount4()) {
                return;
            }
            if (!validateMobile5()) {
                return;
            }
            if (!validateAmount5()) {
                return;
            }
            if (!validateMobile6()) {
                return;
            }
            if (!validateAmount6()) {
                return;
            }

            if(!validateTotal6()){
                return;
            }

            try {

                splitRow2.setVisibility(View.VISIBLE);
                splitRow3.setVisibility(View.VISIBLE);
                splitRow4.setVisibility(View.VISIBLE);
                splitRow5.setVisibility(View.VISIBLE);
                splitRow6.setVisibility(View.VISIBLE);
                mobileField1.setText(gv.getMobileNumber());
                mobile2 = mobileField2.getEditableText().toString();
                mobile3 = mobileField3.getEditableText().toString();
                mobile4 = mobileField4.getEditableText().toString();
                mobile5 = mobileField5.getEditableText().toString();
                mobile6 = mobileField6.getEditableText().toString();

                member1Json.put("MemberID", "1");
                member1Json.put("Mobile Number", gv.getMobileNumber());
                member1Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField1)));
                member1Json.put("IsGroupAdmin", "true");

                member2Json.put("MemberID", "2");
                member2Json.put("Mobile Number", mobile2);
                member2Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField2)));
                member2Json.put("IsGroupAdmin", "false");

                member3Json.put("MemberID", "3");
                member3Json.put("Mobile Number", mobile3);
                member3Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField3)));
                member3Json.put("IsGroupAdmin", "false");

                member4Json.put("MemberID", "4");
                member4Json.put("Mobile Number", mobile4);
                member4Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField4)));
                member4Json.put("IsGroupAdmin", "false");

                member5Json.put("MemberID", "5");
                member5Json.put("Mobile Number", mobile5);
                member5Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField5)));
                member5Json.put("IsGroupAdmin", "false");

                member6Json.put("MemberID", "6");
                member6Json.put("Mobile Number", mobile6);
                member6Json.put("Amount", Double.parseDouble(pop.getFieldText(amountField6)));
                member6Json.put("IsGroupAdmin", "false");

                membersJson.put(member1Json);
                membersJson.put(member2Json);
                membersJson.put(member3Json);
                membersJson.put(member4Json);
                membersJson.put(member5Json);
                membersJson.put(member6Json);

                sendSplitRequest(String.valueOf(totalAmount),membersCount,billName,billNumber,membersJson);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("splitbill");
    }

    public void sendSplitRequest(String requestAmount,String count,String billhead,String billnum,JSONArray members){
        // Builds the request on the document from getFullyFormedDoc, appending one element per
        // value in a fixed order: machine id, mobile, session, a fixed Statement text, bill name,
        // total, member count, bill number, a new order id, the members JSON and the date. The
        // document then passes through formNormalRequest and formFinalRequest, and both strings go
        // to VolleyCallBackRequest, whose listener handles the reply.
        Document filled_XML_Doc = getFullyFormedDoc();

        // The type attribute and every element below are set on TA; the elements appear in the
        // order of these appendChild calls.
        TA.setAttribute("type", "SplitBillRequest");

        Element agentId = filled_XML_Doc.createElement("Machine_Id");
        agentId.appendChild(filled_XML_Doc.createTextNode(gv.getMachineId()));
        TA.appendChild(agentId);

        Element mobileNo = filled_XML_Doc.createElement("Mobile_num");
        mobileNo.appendChild(filled_XML_Doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNo);

        Element sessionId = filled_XML_Doc.createElement("Session_Id");
        sessionId.appendChild(filled_XML_Doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element statement = filled_XML_Doc.createElement("Statement");
        // The Statement element carries the fixed text "Statement", not a value from the screen.
        statement.appendChild(filled_XML_Doc.createTextNode("Statement"));
        TA.appendChild(statement);

        Element billtype = filled_XML_Doc.createElement("Bill_Name");
        billtype.appendChild(filled_XML_Doc.createTextNode(billhead));
        TA.appendChild(billtype);

        // This local Element named totalAmount hides the field of the same name for the rest of
        // the method; the text that goes in is requestAmount, such as "450.0".
        Element totalAmount = filled_XML_Doc.createElement("Total_Amount");
        totalAmount.appendChild(filled_XML_Doc.createTextNode(String.valueOf(requestAmount)));
        TA.appendChild(totalAmount);

        Element totalGroupMembers = filled_XML_Doc.createElement("Total_Group_Members");
        totalGroupMembers.appendChild(filled_XML_Doc.createTextNode(count));
        TA.appendChild(totalGroupMembers);

        Element billNumber = filled_XML_Doc.createElement("Bill_Number");
        billNumber.appendChild(filled_XML_Doc.createTextNode(billnum));
        TA.appendChild(billNumber);

        Element orderid = filled_XML_Doc.createElement("Order_Id");
        // pop.generateOrderId is called once, and the same string is both put in the request and
        // passed to gv.setOrderId, so the stored value matches the one sent.
        String order = pop.generateOrderId(this);
        orderid.appendChild(filled_XML_Doc.createTextNode(order));
        gv.setOrderId(order);
        TA.appendChild(orderid);

        Element splittedMembers = filled_XML_Doc.createElement("MembersDetails");
        // String.valueOf on the JSONArray yields its compact JSON text, which becomes the
        // element's text content, so the members travel as JSON inside the XML.
        splittedMembers.appendChild(filled_XML_Doc.createTextNode(String.valueOf(members)));
        TA.appendChild(splittedMembers);

        Element date = filled_XML_Doc.createElement("Date");
        date.appendChild(filled_XML_Doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // formNormalRequest turns the finished document into a string, and formFinalRequest takes
        // that string as its input; the constructor below receives both.
        String normalRequestXml = formNormalRequest(filled_XML_Doc);
        String requestEncrytedXML = formFinalRequest(normalRequestXml);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(requestEncrytedXML, normalRequestXml, ContactsList.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // processType 1 is treated as a refusal: the Message value is shown and the
                    // user stays on this screen to change the rows. Any other code counts as
                    // success and redirects to SplitbillMainActivity.
                    if (processType == 1) {
                        // A reply that isn't JSON or has no Message key makes the constructor or
                        // getString throw; the catch prints it and no dialog appears, so the user
                        // stays on the screen with no feedback.
                        JSONObject jsonObject = new JSONObject(response);
                        String message_from_server = jsonObject.getString("Message");
                        pop.showMessageDialog(ContactsList.this, "Oops!!", message_from_server, false);
                    } else {
                        // The success text is a fixed English string rather than a
                        // getAppropriateLangText key, while the title still comes from the
                        // language texts.
                        pop.showSuccessAndRedirect(ContactsList.this, getAppropriateLangText("success"), "Split Bill Request has sent Successfully"
                                , SplitbillMainActivity.class, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
