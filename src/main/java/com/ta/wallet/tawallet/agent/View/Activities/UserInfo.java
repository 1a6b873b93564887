/*
 * Shows a read-only table of profile details. activityLoaded reads each value from gv and puts "-"
 * or fallback text in place of missing values. It keeps only the last four characters of the
 * wallet number, splits the nominee details and reformats the two date strings. It then calls
 * buildInfoTable, which appends one two-cell TableRow per value to tableLayout. The String fields
 * carry the values between these two steps, and tableLayout must be assigned by findViews before
 * any row is added. The lifecycle overrides call the base-class hooks and dismiss sa whenever it
 * is set.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ta.wallet.tawallet.R;

public class UserInfo extends AgentBaseActivity {

    /**
     * Filled by findViews from the layout returned by getView. buildInfoTable only appends rows to
     * it and never clears it.
     */
    TableLayout tableLayout;

    /**
     * Display values written by activityLoaded and read by buildInfoTable. Each starts as an empty
     * string, so a value that no branch or step sets shows as a blank cell.
     */
    String userName = "",
    mobileNumber = "" ,
    email = "",
    accountNumber = "",
    ifscCode = "" ,
    mmid = "",
    kycStatus = "",
    walletIdSource = "",
    walletIdSuffix = "",
    walletId = "",
    nomineeDetailsRaw = "",
    nomineeName = "",
    nomineeRelation = "",
    nomineeMobile = "",
    registrationDateTime = "",
    lastLoginDateTime = "",
    failedLoginAttempts  = "";

    /**
     * Holds true only when the nominee string splits into at least three parts. When false,
     * buildInfoTable shows the fallback text in bold.
     */
    boolean nomineeDetailsParsed = false;


    // Keeps only the last four characters for the masked display
    private void deriveMaskedWalletId() {

        String lastFourDigitsMobileNumber = "";

        // Reads gv.getRegisteredNumber() twice. walletIdSource keeps the whole value and only the
        // local copy is shortened. A null result throws at length(), and activityLoaded's outer
        // catch then skips every field that would have been set after this call.
        walletIdSource = gv.getRegisteredNumber();
        lastFourDigitsMobileNumber = gv.getRegisteredNumber();

        // Only values longer than four characters are cut. "9876543210" becomes "3210", while
        // "123" is kept whole.
        if (lastFourDigitsMobileNumber.length() > 4) {

            lastFourDigitsMobileNumber = lastFourDigitsMobileNumber.substring(lastFourDigitsMobileNumber.length() - 4);

        }

        walletIdSuffix = lastFourDigitsMobileNumber;

    }


    /**
     * Has to run before activityLoaded, because buildInfoTable adds its rows to tableLayout.
     */
    @Override
    public void findViews() {

        tableLayout = findViewById(R.id.tableLayout);
    }

    /**
     * There is nothing to set up here, since the screen builds only TextViews, in buildInfoTable.
     */
    @Override
    public void intializeEditableFields() {

    }

    /**
     * All field assignments share one outer try. An exception part way through skips the remaining
     * fields, which keep their previous values (empty on first load). buildInfoTable still runs
     * afterwards.
     */
    @Override
    public void activityLoaded() {

        try {

            if (gv.getUserName() != null) {

                userName = gv.getUserName();

            } else {

                userName = "-";

            }

            if (gv.getUserMobileNumber() != null) {

                mobileNumber = gv.getUserMobileNumber();

            } else {

                mobileNumber = "-";

            }

            if (gv.getEmailAddress() != null) {

                email = gv.getEmailAddress();

            } else {

                email = "-";

            }

            if (gv.getAccountNumber() != null) {

                accountNumber = gv.getAccountNumber();

            } else {

                accountNumber = "-";

            }

            if (gv.getIfscCode() != null) {

                ifscCode = gv.getIfscCode();

            } else {

                ifscCode = "-";

            }

            if (gv.getMmid() != null) {

                mmid = gv.getMmid();

            } else {

                mmid = "-";

            }

            // Compares ignoring case: "0" maps to Medium, "1" to Full and "2" to Low. Any other
            // non-null value matches no check and leaves kycStatus unchanged, which is empty on
            // first load.
            if (gv.getKycLevel() != null) {

                if (gv.getKycLevel().equalsIgnoreCase("0")) {

                    kycStatus = "Medium Kyc";

                } else  if (gv.getKycLevel().equalsIgnoreCase("1")) {

                    kycStatus = "Full Kyc";
                }

                if (gv.getKycLevel().equalsIgnoreCase("2")) {

                    kycStatus = "Low Kyc";
                }

            } else {

                kycStatus = "-";
            }


            // A wallet number longer than 30 characters takes its four-character suffix from the
            // registered number instead. Shorter wallet numbers use their own last four
            // characters. Both paths set walletId to the label shown in the row's left cell.
            if (gv.getWalletNumber() != null) {
                if(gv.getWalletNumber().length() > 30){
                    walletId = gv.getWalletLabel();
                    deriveMaskedWalletId();
                }else {
                    walletId = gv.getWalletLabel();
                    walletIdSource = gv.getWalletNumber();
                    String walletNumbers = gv.getWalletNumber();
                    // A ten-character wallet number "1234567890" gives the suffix "7890", which is
                    // displayed as "XXXXXXXX7890".
                    if (walletNumbers.length() > 4) {

                        walletNumbers = walletNumbers.substring(walletNumbers.length() - 4);

                    }
                    walletIdSuffix = walletNumbers;

                }



            } else {

                // walletId is not set on this path, so on first load the wallet row's left cell is
                // empty and its right cell reads "XXXXXXXX-".
                walletIdSuffix = "-";
            }

            /*
                nominee name, relation and mobile are separated by <br/>
            */

            if (gv.getNomineeDetails() != null) {

                nomineeDetailsRaw = gv.getNomineeDetails();

                try {

                    // Set before splitting. The catch below resets it when fewer than three parts
                    // come back.
                    nomineeDetailsParsed = true;

                    // Input "A<br/>B<br/>C" gives name A, relation B and mobile C. Any parts after
                    // the third are ignored. Fewer than three parts make the index lookups throw,
                    // which sends control to the catch.
                    String[] nomineeComponents = nomineeDetailsRaw.split("<br/>");

                    nomineeName = nomineeComponents[0];

                    nomineeRelation = nomineeComponents [1];

                    nomineeMobile = nomineeComponents[2];

                } catch (Exception e) {

                    nomineeDetailsParsed = false;

                    // Overwrites any name or relation already assigned before the failure, so a
                    // partial split is never shown.
                    nomineeName = "Use 'UPDATE BANK DETAILS' option";

                    nomineeRelation = "in Profile page to Update Details";

                    nomineeMobile = "";

                    e.printStackTrace();
                }

            } else {

                // Null details get the same fallback text and flag as a failed split.
                nomineeDetailsParsed = false;

                nomineeName = "Use 'UPDATE BANK DETAILS' option";

                nomineeRelation = "in Profile page to Update Details";

                nomineeMobile = "";

            }

            if (gv.getRegistrationDate() != null) {
                String rDateTime = gv.getRegistrationDate();

                try {

                    String desiredPattern = "dd-MM-yyyy HH:mm:ss";

                    // The registration source pattern has a literal T between date and time plus
                    // milliseconds. The converted text uses desiredPattern, and any exception
                    // shows "-" instead.
                    registrationDateTime = pop.convertDateFormat(rDateTime, "yyyy-MM-dd'T'HH:mm:ss.SSS", desiredPattern);

                } catch (Exception e) {

                    registrationDateTime = "-";

                    e.printStackTrace();
                }

            } else {

                registrationDateTime = "-";
            }

            if (gv.getLastLoginDate() != null) {

                String lastLoginDateTimeString = gv.getLastLoginDate();

                try {

                    String desiredPattern = "dd-MM-yyyy HH:mm:ss";

                    // The last-login source pattern uses a space rather than a T before the time.
                    // On an exception the catch does not set "-", so lastLoginDateTime keeps its
                    // earlier value, which is empty on first load.
                    lastLoginDateTime = pop.convertDateFormat(lastLoginDateTimeString, "yyyy-MM-dd HH:mm:ss.SSS", desiredPattern);

                } catch (Exception e) {

                    e.printStackTrace();
                }

            } else {

                lastLoginDateTime = "-";
            }

            // Here an empty string counts as missing as well as null. The other fields above only
            // check for null.
            if (gv.getLoginAttemptCount() != null && gv.getLoginAttemptCount().length() > 0) {

                failedLoginAttempts = gv.getLoginAttemptCount();

            } else {

                failedLoginAttempts = "-";
            }

        } catch (Exception e) {

            // Only logs the error. Control still goes on to buildInfoTable with whatever fields
            // were set before the failure.
            e.printStackTrace();
        }

        // Rows are appended, not replaced, so each call adds another set of twelve rows.
        buildInfoTable();

    }

    /**
     * Builds twelve rows in a fixed order, reusing the variables tableRow, cellLeft and cellMiddle
     * for each row. Every row gets a label cell and a value cell with 12sp black left-aligned
     * text, 5px padding and the table_cell_bg drawable. An exception stops at the failing row;
     * rows already added stay, and the catch reports nothing.
     */
    public void buildInfoTable () {

        try {

            TableRow tableRow = new TableRow(this);

            tableRow.setBackgroundResource(R.drawable.table_row_bg);

            TextView cellLeft = new TextView(this);

            cellLeft.setText(" User Name ");

            cellLeft.setTextSize(12);

            cellLeft.setTextColor(Color.BLACK);

            cellLeft.setGravity(Gravity.LEFT);

            cellLeft.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellLeft, this);

            tableRow.addView(cellLeft);

            TextView cellMiddle = new TextView(this);

            cellMiddle.setText(userName);

            cellMiddle.setTextSize(12);

            cellMiddle.setTextColor(Color.BLACK);

            cellMiddle.setGravity(Gravity.LEFT);

            cellMiddle.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellMiddle, this);

            tableRow.addView(cellMiddle);

            tableLayout.addView(tableRow);

            tableRow = new TableRow(this);

            tableRow.setBackgroundResource(R.drawable.table_row_bg);

            cellLeft = new TextView(this);

            cellLeft.setText(" User Mobile Number ");

            cellLeft.setTextSize(12);

            cellLeft.setTextColor(Color.BLACK);

            cellLeft.setGravity(Gravity.LEFT);

            cellLeft.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellLeft, this);

            tableRow.addView(cellLeft);

            cellMiddle = new TextView(this);

            cellMiddle.setText(mobileNumber);

            cellMiddle.setTextSize(12);

            cellMiddle.setTextColor(Color.BLACK);

            cellMiddle.setGravity(Gravity.LEFT);

            cellMiddle.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellMiddle, this);

            tableRow.addView(cellMiddle);

            tableLayout.addView(tableRow);

            tableRow = new TableRow(this);

            tableRow.setBackgroundResource(R.drawable.table_row_bg);

            cellLeft = new TextView(this);

            cellLeft.setText(" Email Id ");

            cellLeft.setTextSize(12);

            cellLeft.setTextColor(Color.BLACK);

            cellLeft.setGravity(Gravity.LEFT);

            cellLeft.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellLeft, this);

            tableRow.addView(cellLeft);

            cellMiddle = new TextView(this);

            cellMiddle.setText(email);

            cellMiddle.setTextSize(12);

            cellMiddle.setTextColor(Color.BLACK);

            cellMiddle.setGravity(Gravity.LEFT);

            cellMiddle.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellMiddle, this);

            tableRow.addView(cellMiddle);

            tableLayout.addView(tableRow);

            tableRow = new TableRow(this);

            tableRow.setBackgroundResource(R.drawable.table_row_bg);

            cellLeft = new TextView(this);

            cellLeft.setText(" Account Number ");

            cellLeft.setTextSize(12);

            cellLeft.setTextColor(Color.BLACK);

            cellLeft.setGravity(Gravity.LEFT);

            cellLeft.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellLeft, this);

            tableRow.addView(cellLeft);

            cellMiddle = new TextView(this);

            cellMiddle.setText(accountNumber);

            cellMiddle.setTextSize(12);

            cellMiddle.setTextColor(Color.BLACK);

            cellMiddle.setGravity(Gravity.LEFT);

            cellMiddle.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellMiddle, this);

            tableRow.addView(cellMiddle);

            tableLayout.addView(tableRow);

            tableRow = new TableRow(this);

            tableRow.setBackgroundResource(R.drawable.table_row_bg);

            cellLeft = new TextView(this);

            cellLeft.setText(" IFSC Code ");

            cellLeft.setTextSize(12);

            cellLeft.setTextColor(Color.BLACK);

            cellLeft.setGravity(Gravity.LEFT);

            cellLeft.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellLeft, this);

            tableRow.addView(cellLeft);

            cellMiddle = new TextView(this);

            cellMiddle.setText(ifscCode);

            cellMiddle.setTextSize(12);

            cellMiddle.setTextColor(Color.BLACK);

            cellMiddle.setGravity(Gravity.LEFT);

            cellMiddle.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellMiddle, this);

            tableRow.addView(cellMiddle);

            tableLayout.addView(tableRow);

            tableRow = new TableRow(this);

            tableRow.setBackgroundResource(R.drawable.table_row_bg);

            cellLeft = new TextView(this);

            cellLeft.setText(" MMID ");

            cellLeft.setTextSize(12);

            cellLeft.setTextColor(Color.BLACK);

            cellLeft.setGravity(Gravity.LEFT);

            cellLeft.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellLeft, this);

            tableRow.addView(cellLeft);

            cellMiddle = new TextView(this);

            cellMiddle.setText(mmid);

            cellMiddle.setTextSize(12);

            cellMiddle.setTextColor(Color.BLACK);

            cellMiddle.setGravity(Gravity.LEFT);

            cellMiddle.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellMiddle, this);

            tableRow.addView(cellMiddle);

            tableLayout.addView(tableRow);

            tableRow = new TableRow(this);

            tableRow.setBackgroundResource(R.drawable.table_row_bg);

            cellLeft = new TextView(this);

            cellLeft.setText(" KYC Status ");

            cellLeft.setTextSize(12);

            cellLeft.setTextColor(Color.BLACK);

            cellLeft.setGravity(Gravity.LEFT);

            cellLeft.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellLeft, this);

            tableRow.addView(cellLeft);

            cellMiddle = new TextView(this);

            cellMiddle.setText(kycStatus);

            cellMiddle.setTextSize(12);

            cellMiddle.setTextColor(Color.BLACK);

            cellMiddle.setGravity(Gravity.LEFT);

            cellMiddle.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellMiddle, this);

            tableRow.addView(cellMiddle);

            tableLayout.addView(tableRow);

            tableRow = new TableRow(this);

            tableRow.setBackgroundResource(R.drawable.table_row_bg);

            cellLeft = new TextView(this);

            // This label cell shows walletId instead of fixed text. The value cell always puts
            // eight X characters before the stored suffix.
            cellLeft.setText(walletId);

            cellLeft.setTextSize(12);

            cellLeft.setTextColor(Color.BLACK);

            cellLeft.setGravity(Gravity.LEFT);

            cellLeft.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellLeft, this);

            tableRow.addView(cellLeft);

            cellMiddle = new TextView(this);

            cellMiddle.setText("XXXXXXXX" + walletIdSuffix);

            cellMiddle.setTextSize(12);

            cellMiddle.setTextColor(Color.BLACK);

            cellMiddle.setGravity(Gravity.LEFT);

            cellMiddle.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellMiddle, this);

            tableRow.addView(cellMiddle);

            tableLayout.addView(tableRow);

            // This row's background is set only after cellMiddle is created. Either order gives
            // the same result, since both happen before the row is added.
            tableRow = new TableRow(this);

            cellLeft = new TextView(this);

            cellLeft.setText(" Nominee Details ");

            cellLeft.setTextSize(12);

            cellLeft.setTextColor(Color.BLACK);

            cellLeft.setGravity(Gravity.LEFT);

            // This label alone uses 35px top and 80px bottom padding instead of 5px all round.
            cellLeft.setPadding(5, 35,5,80);

            setCellBackground(R.drawable.table_cell_bg, cellLeft, this);

            tableRow.addView(cellLeft);

            cellMiddle = new TextView(this);

            tableRow.setBackgroundResource(R.drawable.table_row_bg);

            // Joins the three nominee parts with line breaks. In the fallback case the third line
            // is empty.
            cellMiddle.setText( " " + nomineeName + "\n" + nomineeRelation + "\n" + nomineeMobile);

            cellMiddle.setTextSize(12);

            // Both branches use black text; only the fallback text is also made bold.
            if(nomineeDetailsParsed) {

                cellMiddle.setTextColor(Color.BLACK);

            } else {

                cellMiddle.setTextColor(Color.BLACK);
                cellMiddle.setTypeface(null, Typeface.BOLD);
            }


            cellMiddle.setGravity(Gravity.LEFT);

            cellMiddle.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellMiddle, this);

            tableRow.addView(cellMiddle);

            tableLayout.addView(tableRow);

            tableRow = new TableRow(this);

            tableRow.setBackgroundResource(R.drawable.table_row_bg);

            cellLeft = new TextView(this);

            cellLeft.setText(" Registration Date and Time");

            cellLeft.setTextSize(12);

            cellLeft.setTextColor(Color.BLACK);

            cellLeft.setGravity(Gravity.LEFT);

            cellLeft.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellLeft, this);

            tableRow.addView(cellLeft);

            cellMiddle = new TextView(this);

            cellMiddle.setText(registrationDateTime);

            cellMiddle.setTextSize(12);

            cellMiddle.setTextColor(Color.BLACK);

            cellMiddle.setGravity(Gravity.LEFT);

            cellMiddle.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellMiddle, this);

            tableRow.addView(cellMiddle);

            tableLayout.addView(tableRow);

            tableRow = new TableRow(this);

            tableRow.setBackgroundResource(R.drawable.table_row_bg);

            cellLeft = new TextView(this);

            cellLeft.setText(" Last Login Date and Time ");

            cellLeft.setTextSize(12);

            cellLeft.setTextColor(Color.BLACK);

            cellLeft.setGravity(Gravity.LEFT);

            cellLeft.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellLeft, this);

            tableRow.addView(cellLeft);

            cellMiddle = new TextView(this);

            cellMiddle.setText(lastLoginDateTime);

            cellMiddle.setTextSize(12);

            cellMiddle.setTextColor(Color.BLACK);

            cellMiddle.setGravity(Gravity.LEFT);

            cellMiddle.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellMiddle, this);

            tableRow.addView(cellMiddle);

            tableLayout.addView(tableRow);

            tableRow = new TableRow(this);

            tableRow.setBackgroundResource(R.drawable.table_row_bg);

            cellLeft = new TextView(this);

            // The embedded line breaks split the label over three lines inside its cell.
            cellLeft.setText(" No. of failure login \n attempts before last successful \n login ");

            cellLeft.setTextSize(12);

            cellLeft.setTextColor(Color.BLACK);

            cellLeft.setGravity(Gravity.LEFT);

            cellLeft.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellLeft, this);

            tableRow.addView(cellLeft);

            cellMiddle = new TextView(this);

            cellMiddle.setText(failedLoginAttempts);

            cellMiddle.setTextSize(12);

            cellMiddle.setTextColor(Color.BLACK);

            cellMiddle.setGravity(Gravity.LEFT);

            cellMiddle.setPadding(5,5,5,5);

            setCellBackground(R.drawable.table_cell_bg, cellMiddle, this);

            tableRow.addView(cellMiddle);

            tableLayout.addView(tableRow);

        } catch (Exception e) {


        }
    }

    @Override
    public String pageTitle() {

        // The title comes from getAppropriateLangText with the key "userInfo".
        return getAppropriateLangText("userInfo");
    }

    @Override
    public int getView() {

        return R.layout.activity_user_info;
    }

    @Override
    public boolean isToolBarBackButton() {

        return true;
    }

    /**
     * view_paused runs before the superclass call, then sa is dismissed if it is non-null.
     */
    @Override
    protected void onPause() {

        view_paused();
        super.onPause();

        if(sa != null) {

            sa.dismiss();
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        view_resumed(this);

    }

    /**
     * view_stopped runs after super.onStop, and sa is dismissed again if it is non-null.
     */
    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);

        if(sa != null) {

            sa.dismiss();
        }

    }

    /**
     * ContextCompat resolves the drawable for the given context, and the result becomes the view's
     * background. Every cell in buildInfoTable is styled through this method.
     */
    private void setCellBackground(int drawable, View cell, Context context) {

        cell.setBackground(ContextCompat.getDrawable(context, drawable));

    }



}
