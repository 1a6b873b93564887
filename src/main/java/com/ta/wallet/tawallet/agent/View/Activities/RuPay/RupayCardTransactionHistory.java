/*
 * Lists card transactions, lets the user narrow them by date range and category, and turns one
 * transaction into a PDF receipt. On load, categories and transactions come from gv and are parsed
 * with Gson into rupayTrans. dataIsReset or fromFilter then sets each row's visible flag, rebuilds
 * the adapter and rewires search. The filter screen returns dates and a category through
 * onActivityResult, which refetches the statement and applies the category locally; the reset
 * button refetches the last 365 days. A receipt passes through a storage check on API 23–25, a
 * five-second progress dialog, iText PDF writing and finally viewPDF.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.RupayTransactionModel;
import com.ta.wallet.tawallet.agent.View.Activities.ReportAnIssue;
import com.ta.wallet.tawallet.agent.View.Activities.ReportFraud;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Also serves as the adapter's listener for the grievance, receipt and fraud actions on each row.
 */
public class RupayCardTransactionHistory extends AgentBaseActivity implements RupayTransactionHistoryAdapter.ItemOnCLickListener {

    private FloatingActionButton transFilter;
    private RecyclerView recyclerView;
    /**
     * Filled on load from the "Category" key of each categories entry.
     */
    ArrayList<String> rupayTransCategory = new ArrayList<>();
    /**
     * Replaced wholesale after each successful fetch; the per-row isVisible flag (1 shown, 0
     * hidden) is what the category filter changes.
     */
    ArrayList<RupayTransactionModel> rupayTrans = new ArrayList<>();
    private SearchView searchView;
    private RupayTransactionHistoryAdapter mRupayTransactionHistoryAdapter;
    /**
     * Receipt progress dialog; the delayed runnable writes the PDF only while it is still showing.
     * Being static, it is shared across instances of the activity.
     */
    private static ProgressDialog pDialog;

    private CustomTextView txtView_total_used_amount;
    LinearLayout llnotransview;
    private LinearLayout amountLayout;
    private CardView searchCardView;
    FrameLayout frameLayout;
    CustomTextViewBold txtView_total_used_amount_category;

    /**
     * Reset button, bound by RupayCardTransactionHistory_ViewBinding rather than findViews.
     */
    @BindView(R.id.viewTickets) CustomAppCompatButton viewTickets;

    /**
     * Receipt values from the last print request, kept so onRequestPermissionsResult can continue
     * after the storage prompt; transactiondetails holds the text block written into the PDF.
     */
    public String trxndate = "",trxntrxnid = "",trxndescription = "",trxnamount = "",transactiondetails = "";
    /**
     * Static list that getDates appends to; nothing here clears it, so it grows across calls and
     * instances.
     */
    public static ArrayList<Date> dates = new ArrayList<Date>();
    /**
     * Last values returned by the filter screen.
     */
    String FromDate = "",ToDate = "",CategoryTag = "";
    /**
     * Set by fromFilter when at least one row passes the category filter.
     */
    boolean isvaluesVisible = false;
    /**
     * Sum of SUCCESS amounts in the filtered category, restarted from zero on each fromFilter
     * call.
     */
    Double totalusedamountusedoncatogery = 0.0;
    /**
     * Two fixed decimals: 5 becomes "5.00" and 1234.567 becomes "1234.57".
     */
    public DecimalFormat formater = new DecimalFormat("0.00");

    @Override
    public int getView() {
        return R.layout.activity_rupay_card_transaction_history;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("rupaytranshistory");
    }

    @Override
    public boolean isToolBarBackButton() {return true;}

    @Override
    public void activityLoaded() {
        try {
            // An empty builder installs a VM policy with no checks enabled, replacing any earlier
            // one.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson mGson = gsonBuilder.create();
            // The TypeToken keeps the list's element type at runtime so Gson can build
            // RupayTransactionModel objects.
            Type premiumTicketsType = new TypeToken<ArrayList<RupayTransactionModel>>(){}.getType();

            // Each categories entry needs a "Category" string; a missing key throws JSONException,
            // which skips the transaction parse and list setup below.
            for(int i = 0;i<gv.getRupayCategories().length();i++)
            {
                JSONObject jsonObject = gv.getRupayCategories().getJSONObject(i);
                rupayTransCategory.add(jsonObject.getString("Category"));
            }

            // The stored array is turned back into a string so Gson can map it onto the model
            // list.
            rupayTrans = mGson.fromJson(gv.getRupayTransactions().toString(), premiumTicketsType);
            dataIsReset();
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }

        transFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public void intializeEditableFields() {

        viewTickets.setText(getAppropriateLangText("resetrupaytrans"));

        // Hidden at start; the response path shows it only after a single-category filter
        // succeeds.
        viewTickets.setVisibility(View.GONE);

        viewTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset fetches a one-year window ending now with an empty category; isfromReset
                // true makes the response show every row and hide this button again.
                String olddate = pop.getPastDate(365, "yyyy-MM-dd HH:mm:ss");
                callRupayStatementsAPI(olddate, gv.getCurrentDateTime(), "", true);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_CODE: {
                // On grant the receipt is built from the fields saved by OnClickedPrintreceipt,
                // since that call ended when it asked for permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    triggerProgressDialog(trxndate, trxntrxnid, trxndescription,trxnamount);
                else
                    Toast.makeText(this, "Permission Denied...!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the statement for a date range and redraws the list. Only the dates go into the
     * request; CategoryTag and isfromReset, which shadow the fields of the same names, are used
     * after the response to choose between showing all rows (reset, or "ALL" ignoring case) and
     * fromFilter on one category.
     */
    private void callRupayStatementsAPI(String FromDate, String ToDate, String CategoryTag, final boolean isfromReset) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        final Gson mGson = gsonBuilder.create();
        final Type RepTicketsAssignedListType = new TypeToken<ArrayList<RupayTransactionModel>>(){}.getType();

        // Request fields are appended in this order before the document becomes the normal and
        // final request strings.
        final Document fullyFormedDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_Rupay_Payment_Details_Report");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("From_Date", FromDate));
        TA.appendChild(getElementFromDoc("To_Date", ToDate));
        final String normalReq = formNormalRequest(fullyFormedDoc);
        final String finalReq = formFinalRequest(normalReq);

        // The listener receives the raw response text and a processType, with 0 treated as
        // success.
        VolleyCallBackRequest mVolleyCallBackRequest = new VolleyCallBackRequest(finalReq,normalReq,this);
        mVolleyCallBackRequest.setResponseListener(
                new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            // Message is read before the success check, so a response without it
                            // falls to the catch and shows the generic alert.
                            String message = responseObj.getString("Message");
                            if (processType == 0) {

                                // Button visibility is decided before Data is parsed: hidden after
                                // a reset or an "ALL" filter, shown for any single category.
                                if (isfromReset)
                                {
                                   viewTickets.setVisibility(View.GONE);
                                }else if (!isfromReset && CategoryTag.equalsIgnoreCase("ALL"))
                                {
                                    viewTickets.setVisibility(View.GONE);
                                }else {
                                    viewTickets.setVisibility(View.VISIBLE);
                                }

                                JSONObject dataObj = responseObj.getJSONObject("Data");
                                JSONArray Table = dataObj.getJSONArray("Table");
                                JSONArray Table1 = dataObj.getJSONArray("Table1");
                                // Table replaces the stored transactions and Table1 the stored
                                // categories.
                                gv.setRupayTransactions(Table);
                                gv.setRupayCategories(Table1);

                                // Parsing into a fresh list drops any visible flags set by an
                                // earlier filter.
                                rupayTrans = mGson.fromJson(gv.getRupayTransactions().toString(), RepTicketsAssignedListType);

                                if (isfromReset) {
                                    dataIsReset();
                                    amountLayout.setVisibility(View.GONE);
                                }else {
                                    if (CategoryTag.equalsIgnoreCase("ALL") )
                                    {
                                        dataIsReset();
                                        amountLayout.setVisibility(View.GONE);
                                    }else {

                                        // Any other tag keeps only rows whose category equals it
                                        // ignoring case, e.g. "Food" keeps "FOOD" rows and hides
                                        // the rest.
                                        fromFilter(CategoryTag);
                                    }
                                }

                            } else {
                                pop.showAlertDialog(RupayCardTransactionHistory.this, getAppropriateLangText("oops"), message);
                            }
                        } catch (Exception e) {
                            // Any parse error, including a missing Data, Table or Table1, ends in
                            // this generic alert.
                            pop.showAlertDialog(RupayCardTransactionHistory.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    }
                });
    }

    @Override
    public void findViews() {
        // Looks up every view except viewTickets, which ButterKnife binds.
        searchCardView = findViewById(R.id.searchCardView);
        searchView = findViewById(R.id.searchView);
        amountLayout = findViewById(R.id.lla);
        recyclerView = findViewById(R.id.recyclerView);
        transFilter = findViewById(R.id.transFilter);
        llnotransview = findViewById(R.id.llnotransview);
        txtView_total_used_amount_category = findViewById(R.id.txtView_total_used_amount_category);
        txtView_total_used_amount = findViewById(R.id.txt_view_amount_used);
        frameLayout = findViewById(R.id.fl1);



    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    /**
     * Returns every day from the first date to the second inclusive at yyyy-MM-dd precision,
     * stepping a Calendar one day at a time: three consecutive days add three entries, equal dates
     * add one, a start after the end adds none. It appends to the static dates list and returns
     * that same list, so earlier entries remain.
     */
    private static List<Date> getDates(String dateString1, String dateString2) {
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;

        try {
            date1 = df1.parse(dateString1);
            date2 = df1.parse(dateString2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        while (!cal1.after(cal2)) {
            dates.add(cal1.getTime());
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the trips_filter item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.flight_filter, menu);
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        // Dismisses the dialog held in the inherited activeDialog field when the activity stops.
        Dialog activeDialog = this.activeDialog;
        if (activeDialog != null)
            activeDialog.dismiss();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Request code 400 ties this launch to onActivityResult; the superclass call still runs
        // for every item.
        if(id == R.id.trips_filter)
        {
            Intent start = new Intent(this,RupayTransactionHistoryFilter.class);
            startActivityForResult(start,400);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks every row visible and redraws. A new layout manager and adapter are created on each
     * call instead of updating the old adapter, and search is rewired; an empty list shows the
     * no-transactions view instead.
     */
    private void dataIsReset()
    {

        for(int i = 0;i<rupayTrans.size();i++)
        {
            rupayTrans.get(i).setIsVisible(1);
        }


        if (rupayTrans.size() > 0) {
            llnotransview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(RupayCardTransactionHistory.this));
            mRupayTransactionHistoryAdapter = new RupayTransactionHistoryAdapter(RupayCardTransactionHistory.this,rupayTrans);
            recyclerView.setAdapter(mRupayTransactionHistoryAdapter);
            set_searchView();
        } else {

            recyclerView.setVisibility(View.GONE);
            llnotransview.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Hides rows of other categories, totals SUCCESS amounts of matching rows and redraws.
     * Example: matching rows of 120.5 SUCCESS, 79.5 SUCCESS and 50 FAILED total 200.00; other
     * categories add nothing. Amounts go through Double.parseDouble, so a non-numeric amount on a
     * matching SUCCESS row throws.
     */
    private void fromFilter(String Category)
    {
        isvaluesVisible = false;
        totalusedamountusedoncatogery  = 0.0;
        for(int i = 0;i<rupayTrans.size();i++)
        {
            if (!rupayTrans.get(i).getCategory().equalsIgnoreCase(Category))
            {
                rupayTrans.get(i).setIsVisible(0);
            }else {
                rupayTrans.get(i).setIsVisible(1);
                if (rupayTrans.get(i).getTrxnStatus().equalsIgnoreCase("SUCCESS")) {
                    totalusedamountusedoncatogery = totalusedamountusedoncatogery + Double.parseDouble(rupayTrans.get(i).getAmount());
                }
            }

        }

        // A zero total hides the summary, covering both no matching rows and matches that are all
        // non-SUCCESS.
        if (totalusedamountusedoncatogery == 0)
        {

            amountLayout.setVisibility(View.GONE);
        }else {
            amountLayout.setVisibility(View.VISIBLE);
        }
        // The text is set even when the summary is hidden.
        txtView_total_used_amount_category.setText(getAppropriateLangText("rupayamountspent",Category,formater.format(totalusedamountusedoncatogery)));

        // Stops at the first visible row; the result picks between the list and the
        // no-transactions view.
        for(int i = 0;i<rupayTrans.size();i++)
        {

            if (rupayTrans.get(i).getIsVisible() == 1)
            {
                isvaluesVisible = true;
                break;
            }
        }


        if (isvaluesVisible) {
            llnotransview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(RupayCardTransactionHistory.this));
            // The adapter gets the whole list, hidden rows included, with the isVisible flags just
            // set.
            mRupayTransactionHistoryAdapter = new RupayTransactionHistoryAdapter(RupayCardTransactionHistory.this,rupayTrans);
            recyclerView.setAdapter(mRupayTransactionHistoryAdapter);
            set_searchView();
        } else {

            recyclerView.setVisibility(View.GONE);
            llnotransview.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // Dismisses the inherited activeDialog on pause, as onStop also does.
        Dialog activeDialog = this.activeDialog;
        if (activeDialog != null)
            activeDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the filter screen's code is handled, and a return with no data does nothing.
        if (requestCode == 400 && data != null) {

            try {


                FromDate = data.getExtras().getString("FromDate");
                ToDate = data.getExtras().getString("ToDate");
                CategoryTag = data.getExtras().getString("CategoryTag");
                callRupayStatementsAPI(FromDate, ToDate, CategoryTag, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The query listener is attached only when the search card is tapped, and again on each tap.
     * Typing then filters whatever adapter the field holds at that moment, so an adapter rebuilt
     * by dataIsReset or fromFilter is used without rewiring.
     */
    public void set_searchView() {
        searchCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setFocusable(true);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        mRupayTransactionHistoryAdapter.getFilter().filter(newText);
                        return false;
                    }
                });

            }
        });


    }

    /**
     * Request code matched in onRequestPermissionsResult for the storage prompt.
     */
    private static final int STORAGE_CODE = 1000;

    @Override
    public void OnClickedGrievance(String OriginationDate, String Orderid, String description) {
        gv.setGrievanceOrderId(Orderid);
        gv.setGrievanceDescription(description);
        Intent mIntent = new Intent(RupayCardTransactionHistory.this, ReportAnIssue.class);
        startActivity(mIntent);
    }

    @Override
    public void OnClickedPrintreceipt(String date,String trxntrxnid,String trxndescription,String trxnamount) {


        this.trxndate = pop.convertDateFormat(date,"yyyy-MM-dd'T'HH:mm:ss.SS","dd MMM yyyy");
        this.trxntrxnid = trxntrxnid;
        this.trxndescription = trxndescription;
        this.trxnamount =  formater.format(Double.parseDouble(trxnamount));


        // The runtime permission request is made only on API 23 to 25, where the file goes to shared
        // storage. Other versions go straight to the receipt.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            // The answer to the prompt arrives in onRequestPermissionsResult under STORAGE_CODE.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permission, STORAGE_CODE);
            }
            else {
                triggerProgressDialog(trxndate,this.trxntrxnid,this.trxndescription,this.trxnamount);
            }
        }
        else {
            triggerProgressDialog(trxndate,this.trxntrxnid,this.trxndescription,this.trxnamount);
        }

    }

    private void triggerProgressDialog(final String Date, final String trxntrxnid, final String trxndescription, final String trxnamount) {
        // Shows a non-cancellable spinner; the Handler is tied to the calling thread's looper, so
        // the receipt is built on that thread after 5000 ms.
        pDialog = new ProgressDialog(RupayCardTransactionHistory.this);
        pDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Downloading Receipt...");
        pDialog.setCancelable(false);
        pDialog.show();

        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A dialog dismissed before the delay ends means no receipt is written.
                if (pDialog != null && pDialog.isShowing()) {
                    acbBtnPrintReceiptAction(Date,trxntrxnid,trxndescription,trxnamount);
                    pDialog.dismiss();
                }
            }
        };
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Writes a one-page receipt PDF and opens it. From Android O it goes to the app's external
     * Pictures directory, before that to the root of external storage; the file is named by the
     * current time to the second.
     */
    public void acbBtnPrintReceiptAction(String date,String trxntrxnid,String trxndescription,String trxnamount) {
        com.itextpdf.text.Document document = new com.itextpdf.text.Document();
        // Timestamp used as the receipt file name
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        String path;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + timestamp + ".pdf";
        } else {

            path = Environment.getExternalStorageDirectory() + "/" + timestamp + ".pdf";

        }
        FileOutputStream pdfOut = null;
        try {

            pdfOut = new FileOutputStream(
                    path);
            PdfWriter.getInstance(document, pdfOut);

            document.open();
            Image tawalletlogo = null;
            // The details block is kept in the transactiondetails field as well as written to the
            // PDF.
            transactiondetails = "Date: " + date + "\n"
                    + "Order ID: " +  trxntrxnid + "\n"
                    + "Description: " +    trxndescription + "\n"
                    + "Transaction Amount: Rs." + trxnamount + "\n\n";
            String footers = "";
            // Logo loading has its own try, so a failure here still leaves the footer text set and
            // the rest of the receipt written.
            try {
                footers = "@Example Wallet Services Ltd.\n"
                        + "Customer Care Number: +910000000000\n"
                        + "Email: care@wallet.example";
                Drawable Original = this.getResources().getDrawable(R.drawable.tawallet3);
                Bitmap bitmap = ((BitmapDrawable) Original).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                tawalletlogo = Image.getInstance(stream.toByteArray());
                // An absolute position places the logo near the top of the page, outside the
                // paragraph flow.
                tawalletlogo.setAbsolutePosition(200, 750);
                tawalletlogo.scaleToFit(850, 78);
                document.add(tawalletlogo);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            String formattedstring = "\n\n\n\n\nRuPay Card Transaction Statement\n\n";
            Paragraph WritingFormattedData = new Paragraph(
                    formattedstring);
            document.add(WritingFormattedData);
            com.itextpdf.text.pdf.draw.LineSeparator line2 = new com.itextpdf.text.pdf.draw.LineSeparator();
            document.add(line2);
            Paragraph WritingTransactionDetails = new Paragraph(
                    transactiondetails);
            document.add(WritingTransactionDetails);
            com.itextpdf.text.pdf.draw.LineSeparator line11 = new com.itextpdf.text.pdf.draw.LineSeparator();
            document.add(line11);
            Paragraph WritingFooters = new Paragraph(
                    footers);
            document.add(WritingFooters);

            // Unlike the logo, a failure loading this image aborts the receipt through the outer
            // catch.
            Image tapoweredby = null;
            Drawable Original = this.getResources().getDrawable(R.drawable.tapoweredby);
            Bitmap bitmap = ((BitmapDrawable) Original).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            tapoweredby = Image.getInstance(stream.toByteArray());
            // y 100 puts this image near the bottom of the page.
            tapoweredby.setAbsolutePosition(200, 100);
            tapoweredby.scaleToFit(850, 78);
            document.add(tapoweredby);

            // The document is closed before the file is announced and opened, so the viewer gets a
            // finished PDF.
            document.close();

            Toast.makeText(this, timestamp + ".pdf\nis saved to\n" + path, Toast.LENGTH_LONG).show();
            viewPDF(path);
        } catch (Exception e) {
            // Each close has its own try so one failing close does not skip the other; the
            // exception message is then shown.
            try { if (document.isOpen()) document.close(); } catch (Exception closeException) { closeException.printStackTrace(); }
            try { if (pdfOut != null) pdfOut.close(); } catch (Exception closeException) { closeException.printStackTrace(); }

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void OnClickedReportfraud(String date,String orderId) {
        Intent reportFraud = new Intent(RupayCardTransactionHistory.this, ReportFraud.class);
        // The fraud screen receives the date reformatted with time of day, plus the order id.
        reportFraud.putExtra("trxnDate",pop.convertDateFormat(date,"yyyy-MM-dd'T'HH:mm:ss.SS","dd MMM yyyy HH:mm:ss"));
        reportFraud.putExtra("trxnOrderId",orderId);
        startActivity(reportFraud);
    }

    @Override
    public void viewPDF(String path) {
        File file = new File(path);

        try {
            if (file.exists()) {
                final Uri pdfUri = FileProvider.getUriForFile(RupayCardTransactionHistory.this, getApplicationContext().getPackageName() + ".fileprovider", file);
                final Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                pdfOpenIntent.setDataAndType(pdfUri, "application/pdf");
                pdfOpenIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pdfOpenIntent);

            } else {
                Toast.makeText(this, "File NotFound", Toast.LENGTH_SHORT).show();
            }

        } catch (ActivityNotFoundException e) {

            Toast.makeText(this, "No Viewer Application Found", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
