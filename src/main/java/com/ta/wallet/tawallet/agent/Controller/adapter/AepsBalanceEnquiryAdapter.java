/*
 * Shows balance enquiry report rows in a RecyclerView and colours each row by its status; each row
 * is a map of string fields keyed by server field names. A Pending row offers a status check. The
 * check builds an XML request on the hosting AgentBaseActivity's document, sends it through
 * ServerRequest, and shows the available balance or the server message in a dialog. The print
 * button checks storage permission on older API levels, writes a one-page PDF receipt with iText,
 * and opens it in a PDF viewer through a FileProvider URI. The context must be an
 * AgentBaseActivity, since the server, dialog and receipt steps all cast to it.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Keeps a reference to the caller's list rather than a copy, so changes to that list show only
 * after the caller notifies the adapter.
 */
public class AepsBalanceEnquiryAdapter extends RecyclerView.Adapter<AepsBalanceEnquiryAdapter.StatusViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> items;

    /**
     * Looks up the row views once per inflated layout, so binding only sets text, colour and
     * listeners.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView statusText;
        public CustomTextView customerNameText;
        public CustomTextView aadhaarText;
        public CustomTextView rrnText;
        public CustomTextView amountText;
        public CustomTextView dateText;
        public CustomTextView timeText;
        public CustomTextView authCodeText;
        public View rowView;
        Button printButton;
        CustomAppCompatButton checkStatusButton;

        public StatusViewHolder(View v) {
            super(v);
            rowView = v.findViewById(R.id.viewrecyclerview);
            statusText = (CustomTextView) v.findViewById(R.id.tv_status_trxn);
            customerNameText = (CustomTextView) v.findViewById(R.id.tv_customer_name);
            aadhaarText = (CustomTextView) v.findViewById(R.id.tv_aadhaar_number);
            rrnText = (CustomTextView) v.findViewById(R.id.tv_rrn_no);
            amountText = (CustomTextView) v.findViewById(R.id.tv_amount);
            dateText = (CustomTextView) v.findViewById(R.id.tv_date);
            timeText = (CustomTextView) v.findViewById(R.id.tv_time);
            authCodeText = (CustomTextView) v.findViewById(R.id.tv_uidaiauthcode);
            checkStatusButton = (CustomAppCompatButton) v.findViewById(R.id.checkStatusButton);
            printButton = (Button) v.findViewById(R.id.buttonprint);
        }
    }

    public AepsBalanceEnquiryAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public AepsBalanceEnquiryAdapter.StatusViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        // Replaces the process-wide VM policy with one that has no checks enabled, and does so
        // each time a holder is created, so any VM policy set elsewhere in the app stops applying
        // once the first row is built.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_aepsbalance_enquiry_report_card_view_adapter, parent, false);
        AepsBalanceEnquiryAdapter.StatusViewHolder vh = new AepsBalanceEnquiryAdapter.StatusViewHolder(itemLayoutView);

        return vh;
    }

    /**
     * Set to true only in the branch for response codes longer than four characters, and never
     * reset in this class.
     */
    boolean hasReportedSuccess=false;
    /**
     * Builds the status-check request for one transaction, identified by its RRN, and sends it.
     * The result comes back later to the listener below. The type attribute and all child elements
     * must be on TA before formNormalRequest is called, because that call turns the document into
     * the request text.
     */
    public void requestStatusCheck(final String rrn) {
        // New elements are created from this document and appended to the activity's TA element,
        // so TA must belong to the same document or appendChild rejects them.
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();

        ((AgentBaseActivity) context).TA.setAttribute("type", "Get_AEPS_Trxn_StatusCheck");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(Mobile_num);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(Session_Id);
        Element RRN= doc.createElement("RRN");
        RRN.appendChild(doc.createTextNode(rrn));
        ((AgentBaseActivity) context).TA.appendChild(RRN);
        // Date carries the current timestamp from the shared global values, not the transaction's
        // own date or time.
        Element Date= doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getCurrentTimestamp()));
        ((AgentBaseActivity) context).TA.appendChild(Date);
        // Both the plain request text and the final request built from it are passed on to
        // ServerRequest.
        String normalRequest = ((AgentBaseActivity) context).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) context).formFinalRequest(normalRequest);
        new ServerRequest(finalRequest,normalRequest, context, false).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseobj = new JSONObject(response);
                    // The branch depends only on responseCode length. Exactly 4 shows the available
                    // balance, longer shows the server Message as an error, and shorter shows
                    // nothing. A missing JSON key or null responseCode lands in the catch, which shows
                    // an error dialog.
                    if (responseCode.length() == 4) {
                        String message = responseobj.getString("Message");
                        String availableBalance = responseobj.getString("Available Balance");
                        ((AgentBaseActivity) context).pop.showMessageDialog(context,((AgentBaseActivity) context).getAppropriateLangText("message"), "Available Balance: " + availableBalance);
                    } else if (responseCode.length() > 4) {
                        hasReportedSuccess=true;
                        String message = responseobj.getString("Message");
                        ((AgentBaseActivity) context).pop.showErrorDialog(context,((AgentBaseActivity) context).getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // The exception goes only to the log; the user sees a generic
                    // service-unavailable dialog.
                    e.printStackTrace();
                    ((AgentBaseActivity) context).pop.showErrorDialog(context,((AgentBaseActivity) context).getAppropriateLangText("oops"), ((AgentBaseActivity) context).getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(AepsBalanceEnquiryAdapter.StatusViewHolder vh, int position) {
        // Values are read by exact, case-sensitive keys. A missing key returns null, and trim then
        // throws and stops the bind. Trimming also makes the status comparisons below ignore
        // surrounding spaces.
        final String status = items.get(position).get("Status").trim();
        final String customerName = items.get(position).get("Customername").trim();
        final String aadhaar = items.get(position).get("RemitterAADHAAR").trim();
        final String uidaiAuthCode = items.get(position).get("UIDAI_Auth_Code").trim();
        final String stan = items.get(position).get("STAN").trim();
        final String terminalId=items.get(position).get("Terminal_Id").trim();
        final String rrn = items.get(position).get("RRN").trim();
        final String availableBalance=items.get(position).get("Available Balance").trim();
        final String date=items.get(position).get("date").trim();
        final String time=items.get(position).get("time").trim();


        vh.statusText.setText(status);
        vh.customerNameText.setText(customerName);
        vh.aadhaarText.setText(aadhaar);
        vh.rrnText.setText(rrn);
        vh.authCodeText.setText(uidaiAuthCode);
        vh.amountText.setText(availableBalance);
        vh.dateText .setText(date);
        vh.timeText.setText(time);

        // The colour checks run in order and the first match wins. For example, "Pending" is
        // orange, "Txn Failed" is red through the FAIL substring test, "success" is green because
        // case is ignored, and any other status such as "Reversed" is blue.
        if(status.equalsIgnoreCase("Processed") || status.equalsIgnoreCase("Pending")){
            vh.rowView.setBackgroundColor(Color.rgb(255,153,0));
        }else if(status.equalsIgnoreCase("Failure") || status.equalsIgnoreCase("Failed") || status.equalsIgnoreCase("Aborted") || status.toUpperCase().contains("FAIL")){
            vh.rowView.setBackgroundColor(Color.RED);
        }else if(status.equalsIgnoreCase("Success")){
            vh.rowView.setBackgroundColor(Color.GREEN);
        }else{
            vh.rowView.setBackgroundColor(Color.BLUE);
        }

        // Visibility is set in both branches because holders are reused; setting it only for
        // Pending would leave the button showing on a recycled row with another status.
        if(status.equalsIgnoreCase("Pending")){
            vh.checkStatusButton.setVisibility(View.VISIBLE);
        }else{
            vh.checkStatusButton.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind and capture this row's values, so a reused holder
        // acts on the row it now shows, not the one it held before.
        vh.checkStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStatusCheck(rrn);
            }
        });

        vh.printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API level 23 write permission is checked at runtime, and only below API 26,
                // where the file goes to shared storage. If it is missing, it is requested with
                // code 1000 and no receipt is made, so the user must tap again after granting.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (Build.VERSION.SDK_INT < 26 && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_DENIED) {
                        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ((Activity) context).requestPermissions(permission, 1000);
                    } else {
                        printReceipt(customerName,date,time,aadhaar,rrn,availableBalance,status,uidaiAuthCode,stan,terminalId);
                    }
                } else {
                    printReceipt(customerName,date,time,aadhaar,rrn,availableBalance,status,uidaiAuthCode,stan,terminalId);
                }
            }
        });

    }

    /**
     * Writes a receipt PDF from the row values plus the agent's BC name, BC location and mobile
     * number from the activity's global values. It then shows a toast with the path and opens the
     * file. Any exception while writing is shown as a toast with its message, and the viewer is
     * not opened.
     */
    public void printReceipt(String customerName,
                             String date,
                             String time,
                             String aadhaar,
                             String rrn,
                             String availableBalance,
                             String status,
                             String uidaiAuthCode,
                             String stan,
                             String terminalId) {

        com.itextpdf.text.Document document = new com.itextpdf.text.Document();

        // The file name has one-second resolution; for example, a print at 14:05:09 gives a name
        // ending in _140509.pdf. Two prints in the same second get the same name, so the later
        // file replaces the earlier one.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(System.currentTimeMillis());

        String pdfname = timeStamp +".pdf";
        String pdffolder;
        // From API 26 the file goes to this app's own external Pictures folder, which needs no
        // storage permission. Below API 26 it goes to the root of shared external storage, which
        // is why the print button checks permission only there.
        if (Build.VERSION.SDK_INT >= 26) {
            pdffolder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + pdfname;
        } else {
            pdffolder = Environment.getExternalStorageDirectory() + "/" + pdfname;
        }
        try
        {
            // The writer must be attached before open, and content must be added between open and
            // close; close finishes writing the file.
            PdfWriter.getInstance(document, new FileOutputStream(pdffolder));
            document.open();

            // The leading newlines push the title below the logo, which is placed at a fixed
            // position near the top of the page rather than in the text flow. Columns are lined up
            // with spaces, so long values shift the right-hand fields.
            String header="\n\n\n\n\n                                                BALANCE ENQUIRY \n\n";
            String data1="Date: "+date+"                                                       Time: "+time+"\n\n" +
                    "BC Name: "+((AgentBaseActivity)context).gv.getBcName()+"                                   Agent Id: "+
                    ((AgentBaseActivity)context).gv.getMobileNumber()+"\n\n" +
                    "BC Location: "+((AgentBaseActivity)context).gv.getBcLocation()+"                          Terminal Id: "+
                    terminalId+"\n\n\n";
            String data2="Customer Aadhaar No: "+aadhaar+"\n\n" +
                    "Customer Name: "+customerName+"\n\n"+
                    "STAN: "+stan+"\n\n" +
                    "RRN: "+rrn+"\n\n"+
                    "UIDAI Auth Code: "+uidaiAuthCode+"\n\n";
            String data3="Transation Status: "+status+"\n\n";

            String data4="A/C Balance: "+availableBalance+"\n\n";

            // Each drawable is turned into PNG bytes because iText's Image takes encoded image
            // data, not an Android Bitmap. The cast requires the resource to be a bitmap drawable.
            Bitmap bitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.kotaklogo)).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream );
            Image logoicon = Image.getInstance(stream.toByteArray());
            // Positions are in PDF points measured from the bottom-left corner; scaleToFit keeps
            // the aspect ratio while fitting the image inside 850 by 78 points.
            logoicon.setAbsolutePosition(125f, 750f);
            logoicon.scaleToFit(850f, 78);
            document.add(logoicon);
            document.add(new com.itextpdf.text.Paragraph(header));

            com.itextpdf.text.pdf.draw.LineSeparator lineSeparator=new com.itextpdf.text.pdf.draw.LineSeparator();
            document.add(lineSeparator);
            document.add(new com.itextpdf.text.Paragraph(data1+data2+data3+data4));
            com.itextpdf.text.pdf.draw.LineSeparator line2=new com.itextpdf.text.pdf.draw.LineSeparator();
            document.add(line2);
            document.add(new com.itextpdf.text.Paragraph("@Sample Fintech Pvt.Ltd.\n" +
                    "Customer Care Number: 5550100100\n" +
                    "Email: care@payments.example"));

            Bitmap bitmap2 = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.tapoweredby)).getBitmap();
            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, stream2 );
            Image bottomlogoicon = Image.getInstance(stream2.toByteArray());
            bottomlogoicon.setAbsolutePosition(150f, 100f);
            bottomlogoicon.scaleToFit(850f, 78);
            document.add(bottomlogoicon);
            // The document is closed before the toast and openPdf, so the file is complete when
            // the viewer reads it.
            document.close();

            Toast.makeText((Activity)context, pdfname+"\nis saved to\n"+pdffolder,Toast.LENGTH_LONG).show();

            openPdf(pdffolder);
        }
        catch(Exception e)
        {
            Toast.makeText((Activity)context,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the PDF in an external viewer through a content URI. The authority is the package name
     * plus ".fileprovider", which must match the app's FileProvider declaration and a path
     * covering the file. Otherwise getUriForFile throws, and the error is only logged in the last
     * catch.
     */
    public void openPdf(String pdfpath) {
        File file = new File(pdfpath);
        try {
            if (file.exists()) {
                Uri path = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileprovider", file);
                Intent objIntent = new Intent(Intent.ACTION_VIEW);
                objIntent.setDataAndType(path, "application/pdf");
                // The read grant lets the viewer open the content URI without any storage
                // permission of its own.
                objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(objIntent);
            }else {
                Toast.makeText((Activity)context, "File NotFound", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles a view intent for application/pdf.
            Toast.makeText((Activity)context, "No Viewer Application Found",
                    Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The count follows the list passed in, which therefore must not be null.
        return items.size();
    }
}
