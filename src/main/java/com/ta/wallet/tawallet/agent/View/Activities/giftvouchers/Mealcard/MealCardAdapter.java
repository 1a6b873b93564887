/*
 * Binds a list of meal card transaction rows, each a string map, into cards that show the
 * direction, amount, balance, card number, date and time, and wires each card's buttons to other
 * screens or to a PDF statement download. A download click goes through startDownload and
 * downloadStatement, which shows a spinner and, after a delay, calls createPdf. createPdf writes
 * the PDF with iText to external storage, and openPdf then passes it to a viewer through a
 * FileProvider URI. Each bind also overwrites the public cardNo, date, time and balance fields
 * with the last bound row, while the click listeners capture their own row's values. Several paths
 * cast the Context to Activity or AgentBaseActivity, so it is expected to be one.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.Mealcard;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.other.TextDrawable;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ReportAnIssue;
import com.ta.wallet.tawallet.agent.View.Activities.ReportFraud;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MealCardAdapter extends RecyclerView.Adapter<MealCardAdapter.MealCardViewHolder> {

    /**
     * Used to inflate views, load resources, start activities and show toasts. The know-more
     * dialog and the download permission path cast it to an activity type.
     */
    Context context;
    /**
     * The application object cast to GlobalClass. Its getMobileNumber decides whether a row counts
     * as received or sent.
     */
    GlobalClass app;
    WalletDialogHelper helper = new WalletDialogHelper();
    /**
     * Per adapter, so it lives no longer than the screen. Each download replaces it with a new
     * dialog, and the delayed task reads whichever one is current when it runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Always gives two decimals. For example, a parsed "25" becomes "25.00" and "3.456" becomes
     * "3.46".
     */
    DecimalFormat amountFormat = new DecimalFormat("0.00");

    /**
     * Rows keyed by server field names. Each bind calls trim on the value of every key it reads,
     * so a row missing any of those keys throws NullPointerException.
     */
    ArrayList<HashMap<String, String>> items;

    /**
     * These public fields hold the last bound row's values, and createPdf fills statementText. The
     * download path passes its own arguments and does not read these fields.
     */
    public String cardNo = "";
    public String date = "";
    public String time = "";
    public String balance = "";
    public String statementText = "";
    public String trxnDate = "";// the most recently bound row's date


    /**
     * Keeps the given list itself rather than a copy, so getItemCount reflects its current size.
     */
    public MealCardAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.app = (GlobalClass) context.getApplicationContext();
        this.items = items;
    }

    /**
     * The delayed runnable reads the dialog through this getter, so it sees whichever dialog is
     * current when it runs.
     */
    ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Shows a spinner that cannot be cancelled, then writes and opens the PDF five seconds later.
     * The dialog stays up while createPdf runs and is dismissed only after it returns.
     */
    private void downloadStatement(String cardNo, String date, String time, String balance) {

        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Downloading Statement...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // new Handler() binds to the calling thread's looper. Called from a click, that is the
        // main thread, so createPdf and its toasts run there.
        new Handler().postDelayed(new Runnable() {
            // Using handler with postDelayed called runnable run method
            @Override
            public void run() {

                // The PDF is written only if the dialog is still non-null and showing when the
                // delay ends. Otherwise the download is dropped silently.
                if (getProgressDialog() != null && getProgressDialog().isShowing()) {
                    createPdf(cardNo, date, time, balance);
                    getProgressDialog().dismiss();
                }
            }
        }, 5000); // wait for 5 seconds
    }

    /**
     * Names the file from a timestamp to the second, writes a header logo, a title, the statement
     * lines, the footer text and a bottom logo, then closes the file and opens it. Two downloads
     * within the same second would target the same path.
     */
    public void createPdf(String cardNo, String date, String time, String balance) {

        Document doc = new Document();

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(System.currentTimeMillis());
        String dir;

        // On API 26 and later the file goes to the app-specific pictures directory. Earlier
        // versions write to the shared storage root, which is why the download click checks
        // WRITE_EXTERNAL_STORAGE on API 23 to 25.
        if (Build.VERSION.SDK_INT >= 26) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + timeStamp + ".pdf";
        } else {
            dir = Environment.getExternalStorageDirectory() + "/" + timeStamp + ".pdf";
        }


        // Declared outside the try so the catch block can close the stream if any step fails.
        FileOutputStream pdfOut = null;
        try {

            pdfOut = new FileOutputStream(dir);
            // Binds the document to the stream. This must happen before doc.open(), or nothing is
            // written to the file.
            PdfWriter.getInstance(doc, pdfOut);

            doc.open();


            // Four labelled lines followed by a blank line. The text is also kept in the
            // statementText field.
            statementText = "Card No: " + cardNo + "\n"
                    + "Date: " + date + "\n"
                    + "Time: " + time + "\n"
                    + "Available balance: " + balance + "\n"
                    + "\n";
            String footerText = "";
            // Any failure here, for example a drawable that is not a BitmapDrawable, is only
            // logged. footerText is assigned before the image work, so the footer is still
            // printed.
            try {

                footerText = "@Example Payments Co." + "\n"
                        + "Customer Care Number: +910000000000" + "\n"
                        + "Email: care@wallet.example";
                Drawable drawablep = context.getResources().getDrawable(R.drawable.tawallet3);
                Bitmap bmpp = ((BitmapDrawable) drawablep).getBitmap();
                ByteArrayOutputStream streamp = new ByteArrayOutputStream();
                bmpp.compress(Bitmap.CompressFormat.PNG, 100, streamp);
                // Compressing the bitmap to PNG bytes turns the Android bitmap into a form that
                // iText's Image can load.
                Image image2p = Image.getInstance(streamp.toByteArray());
                // Places the logo in points from the page's bottom-left corner. scaleToFit keeps
                // the aspect ratio within an 850 by 78 box.
                image2p.setAbsolutePosition(200, 750);
                image2p.scaleToFit(850, 78);
                doc.add(image2p);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // The leading blank lines push the title down the page, below where the absolutely
            // positioned header logo sits.
            doc.add(new Paragraph("\n\n\n\n\nMeal Card Statement\n\n"));
            doc.add(new com.itextpdf.text.pdf.draw.LineSeparator());

            doc.add(new Paragraph(statementText));
            doc.add(new com.itextpdf.text.pdf.draw.LineSeparator());
            doc.add(new Paragraph(footerText));


            // Unlike the header logo, this one is outside the inner try. A failure here closes the
            // file, skips openPdf() and only shows the exception message in a toast.
            Drawable drawablep = context.getResources().getDrawable(R.drawable.tapoweredby);
            Bitmap bmpp = ((BitmapDrawable) drawablep).getBitmap();
            ByteArrayOutputStream streamp = new ByteArrayOutputStream();
            bmpp.compress(Bitmap.CompressFormat.PNG, 100, streamp);
            Image image2p = Image.getInstance(streamp.toByteArray());
            image2p.setAbsolutePosition(200, 100);
            image2p.scaleToFit(850, 78);
            doc.add(image2p);

            // close the document
            doc.close();

            // The document is closed before this, so the file is complete when the toast reports
            // it and openPdf runs.
            Toast.makeText(context,
                    timeStamp + ".pdf" + "\nis saved to\n" + dir, Toast.LENGTH_LONG).show();

            openPdf(dir);

        } catch (Exception e) {
            // Each close has its own try, so a failure closing the document does not stop the
            // stream from being closed.
            try { if (doc.isOpen()) doc.close(); } catch (Exception closeException) { closeException.printStackTrace(); }
            try { if (pdfOut != null) pdfOut.close(); } catch (Exception closeException) { closeException.printStackTrace(); }
            Toast.makeText(context,
                    e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds a dialog that cannot be cancelled from the popup_knowmore layout. Its text and button
     * labels come from the activity's getAppropriateLangText, and each button dismisses the dialog
     * before it navigates.
     */
    public void showKnowMore() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false);
        // Inflated with a null root because the view is handed to the dialog builder rather than
        // attached to a parent.
        final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_knowmore, null);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        Button btnCancel = (CustomAppCompatButton) dialogView.findViewById(R.id.btnCancel);
        Button btnConfirm = (CustomAppCompatButton) dialogView.findViewById(R.id.btnConfirm);
        ImageButton btnCancelDialog = (ImageButton) dialogView.findViewById(R.id.btnCanceldialog);
        TextView knowDescription = (TextView) dialogView.findViewById(R.id.knowDescription);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText("KNOW MORE");
        btnConfirm = (CustomAppCompatButton) dialogView.findViewById(R.id.btnConfirm);
        // This cast requires the Context to be an AgentBaseActivity, otherwise it throws
        // ClassCastException when the dialog opens.
        knowDescription.setText(((AgentBaseActivity) context).getAppropriateLangText("mealcardknowdesc"));
        btnConfirm.setText(((AgentBaseActivity) context).getAppropriateLangText("gifttermsandconditions"));
        btnCancel.setText(((AgentBaseActivity) context).getAppropriateLangText("helpFAQ"));
        final AlertDialog dialog = alertDialog.create();
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Confirm (labelled terms and conditions) opens the meal card terms.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                context.startActivity(new Intent(context, MealCardtncWebview.class));

            }
        });
        // The cancel button, labelled with the help FAQ text, opens HelpFAQActivity instead of
        // just closing the dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, HelpFAQActivity.class);
                context.startActivity(intent);

            }
        });

        dialog.show();
    }

    @Override
    public MealCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sentreceivedmealcard, parent, false);
        return new MealCardViewHolder(item);
    }

    @Override
    public void onBindViewHolder(MealCardAdapter.MealCardViewHolder holder, int position) {

        // Every field is trimmed. Any null value here stops the bind with a NullPointerException.
        String serviceProvider = items.get(position).get("service_provider").trim();
        String receiverMobile = items.get(position).get("ReceiverMobile").trim();
        String ReceiverName = items.get(position).get("ReceiverName").trim();
        String cardNo = items.get(position).get("CardNo").trim();
        String insertDatetime = items.get(position).get("InsertDatetime").trim();
        String amount = items.get(position).get("Amount").trim();
        String balance = items.get(position).get("GiftCardBalance").trim();
        String serviceDesc = items.get(position).get("Service_Desc").trim();
        String flag = items.get(position).get("Flag").trim();
        String serviceType = items.get(position).get("service_type").trim();
        String url = items.get(position).get("URL").trim();
        String date = items.get(position).get("date").trim();
        String time = items.get(position).get("firstfivetime").trim();
        // trxnDate is a single field rewritten on every bind; the buttons below use this row's own
        // values.
        trxnDate = date;

        // A row counts as received when its receiver mobile matches the logged-in number, ignoring
        // case. Received rows show only the flag, a grey down-arrow icon and a green arrow. Sent
        // rows add the receiver's name and number and use a saffron up-arrow icon with a red
        // arrow.
        if (receiverMobile.equalsIgnoreCase(app.getMobileNumber())) {
            holder.fromText.setText(flag);
            String iconText = context.getString(R.string.downArrow);
            TextDrawable drawable = TextDrawable.builder()
                    .build(iconText, context.getResources().getColor(R.color.cb_grey));
            holder.iconImage.setImageDrawable(drawable);
            holder.arrowText.setText(R.string.downArrow);
            holder.arrowText.setTextColor(Color.GREEN);
        } else {
            holder.fromText.setText(flag + "\n" + "\n" + "To: " + ReceiverName + "(" + receiverMobile + ")");
            String iconText = context.getString(R.string.upArrow);
            TextDrawable drawable = TextDrawable.builder()
                    .build(iconText, context.getResources().getColor(R.color.saffron));
            holder.iconImage.setImageDrawable(drawable);
            holder.arrowText.setText(R.string.upArrow);
            holder.arrowText.setTextColor(Color.RED);
        }

        // If parsing fails, the raw text is kept. For example, "abc" is shown as "abc", not
        // "0.00".
        try {
            Double dAmount = Double.parseDouble(amount);
            amount = amountFormat.format(dAmount);
        } catch (Exception e) {
        }
        try {
            Double dAmount = Double.parseDouble(balance);
            balance = amountFormat.format(dAmount);
        } catch (Exception e) {
        }

        // Starts as the current time, so an unparseable date string shows the current date rather
        // than failing.
        Date dDate = new Date();
        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            dDate = dFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Converts from year-month-day to day-month-year for display and for the PDF.
        SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy");
        String finalDate = newFormat.format(dDate);

        // The amounts are prefixed with the rupee sign.
        holder.amountText.setText("Amount: " + "\u20B9" + amount);
        holder.balanceText.setText("Available Coupon Balance: " + "\u20B9" + balance);
        holder.statusText.setText(receiverMobile.equalsIgnoreCase(app.getMobileNumber()) ? "Received Meal Card" : "Sent Meal Card");

        holder.transIdText.setText("Card No : " + cardNo);
        holder.dateText.setText("Date : " + finalDate);
        holder.timeText.setText("Time : " + time);

        // Every row's know-more button opens the same dialog, whichever row it is on.
        holder.knowMoreButton.setOnClickListener(view -> onKnowMoreClick(view));
        /*************** Button Click ***************/
        this.cardNo = cardNo;
        this.date = finalDate;
        this.time = time;
        this.balance = balance;
        // balance is reassigned in the parse step above, so it is not effectively final. This
        // final copy lets the download listener capture this row's value.
        final String rowBalance = balance;

        // Opens the statement screen for this row's card number, passed as the CardNo extra. Any
        // exception from the cast or the launch is only logged.
        holder.statementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(context, MealCardTransactionStatement.class);
                    intent.putExtra("CardNo", cardNo);
                    ((AgentBaseActivity) context).startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Passes the raw year-month-day date and the card number as trxnOrderId, not the
        // reformatted date.
        holder.reportFraudButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReportFraud.class);
                intent.putExtra("trxnDate", date);
                intent.putExtra("trxnOrderId", cardNo);
                context.startActivity(intent);
            }
        });
        // The download uses this row's reformatted date, time and formatted balance, not the
        // adapter's public fields.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A runtime permission check is made only on API 23 to 25, which write to shared
                // storage. When permission is requested with code 1000, this click does not start the
                // download.
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 26) {
                    // After a request, the user has to tap download again once permission is
                    // granted, because nothing here retries the download.
                    if (((AgentBaseActivity) context).checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ((AgentBaseActivity) context).requestPermissions(permissions, 1000);
                    } else
                        startDownload(MealCardAdapter.this, cardNo, finalDate, time, rowBalance);

                } else {
                    startDownload(MealCardAdapter.this, cardNo, finalDate, time, rowBalance);
                }

            }
        });
        // Opens the issue report screen with no row data attached.
        holder.grievanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReportAnIssue.class);
                context.startActivity(intent);
            }

        });

        // The divider colour is set only for "Food Coupon"; other types get the layout's divider back.
        if (serviceType.equalsIgnoreCase("Food Coupon")) {
            // Food Coupon rows get an orange divider.
            holder.divider.setBackground(new ColorDrawable(Color.rgb(255, 153, 0)));
        } else {
            // Holders are recycled, so without this reset a reused view would keep the orange
            // divider from an earlier Food Coupon row.
            holder.divider.setBackground(holder.dividerBackground);
        }
    }

    /**
     * The clicked view is ignored. The dialog does not depend on which row was clicked.
     */
    private void onKnowMoreClick(View view) {
        showKnowMore();
    }

    @Override
    public int getItemCount() {
        // Reads the list's current size each time, so rows added to or removed from the caller's
        // list are counted on the next call.
        return items.size();
    }

    /**
     * Does nothing beyond a toast if the path does not exist. A missing PDF viewer app gives a
     * separate toast, and any other failure is only logged.
     */
    public void openPdf(String fileUrl) {

        File file = new File(fileUrl);
        Uri path;
        try {
            if (file.exists()) {
                // The authority is the package name plus ".fileprovider", so it must match a
                // provider declared for the app. If the file's path is not covered by that
                // provider, the call throws and the failure is only logged.
                path = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, "application/pdf");
                // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the content URI without
                // storage permission.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "File NotFound", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No Viewer Application Found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the instance's downloadStatement. The row click listeners call it with the
     * adapter captured as MealCardAdapter.this.
     */
    static void startDownload(MealCardAdapter MealCardAdapter, String cardNo, String date, String time, String balance) {
        MealCardAdapter.downloadStatement(cardNo, date, time, balance);
    }

    /**
     * Looks up each row view once when the holder is created, so binds only set text, drawables
     * and listeners.
     */
    class MealCardViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardView;
        private final CustomTextView statusText;
        private final View divider;
        private final Drawable dividerBackground;
        private final LinearLayout sentReceivedLayout;
        private final ImageView iconImage;
        private final TextView arrowText;
        private final CustomTextView fromText;
        private final CustomTextView transIdText;
        private final CustomTextView dateText;
        private final CustomTextView timeText;
        private final CustomTextView amountText;
        private final CustomTextView balanceText;
        private final Button knowMoreButton;
        private final Button statementButton;
        private final Button downloadButton;
        private final Button grievanceButton;
        private final Button reportFraudButton;
        private final ImageView couponImage;

        public MealCardViewHolder(final View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.cvWalletStatement);
            statusText = (CustomTextView) view.findViewById(R.id.tvTrxnStatus);
            divider = (View) view.findViewById(R.id.viewrecyclerview);
            // Captured before any bind changes it, so this is the layout's original divider
            // background that non-Food-Coupon rows restore.
            dividerBackground = divider.getBackground();
            sentReceivedLayout = (LinearLayout) view.findViewById(R.id.llreceivedsent);
            iconImage = (ImageView) view.findViewById(R.id.sentRecIcon);
            fromText = (CustomTextView) view.findViewById(R.id.tvTrxnRecSentFrom);
            transIdText = (CustomTextView) view.findViewById(R.id.tvTransID);
            dateText = (CustomTextView) view.findViewById(R.id.cdValueDate);
            timeText = (CustomTextView) view.findViewById(R.id.cdValueTime);
            amountText = (CustomTextView) view.findViewById(R.id.tvValueAmount);
            balanceText = (CustomTextView) view.findViewById(R.id.tvAvlValueAmount);
            knowMoreButton = (Button) view.findViewById(R.id.tvKnowMore);
            statementButton = (Button) view.findViewById(R.id.tvCouponStatement);
            arrowText = (TextView) view.findViewById(R.id.tvsentRecarrows);
            couponImage = (ImageView) view.findViewById(R.id.giftCouponImg);
            downloadButton = (Button) view.findViewById(R.id.tvDownload);
            grievanceButton = (Button) view.findViewById(R.id.tvLoggrievance);
            reportFraudButton = (Button) view.findViewById(R.id.tvReportfraud);
        }
    }
}
