/*
 * Shows AEPS cash withdrawal statement rows in a RecyclerView and colours each row by its Status.
 * Pending rows get a status-check button, and every row can print a PDF receipt. onBindViewHolder
 * reads each row's values from a string map once, and the click listeners capture them. A status
 * check appends request fields to the hosting BaseActivity's XML document, sends it through
 * ServerRequest and shows a dialog built from the reply. A print tap writes the receipt with
 * iText, then hands the file to openPdf, which opens it in a PDF viewer through FileProvider.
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

import com.itextpdf.text.pdf.PdfWriter;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarEnabledPaymentSystem;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;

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
import org.w3c.dom.Text;

public class AepsCashWithdrawalAdapter extends RecyclerView.Adapter<AepsCashWithdrawalAdapter.StatementViewHolder> {

	/**
	 * Must be the hosting BaseActivity, since the status, receipt and open paths cast it to
	 * BaseActivity or Activity for dialogs, toasts, permission requests and request building.
	 */
	Context context;
	/**
	 * One map per transaction, keyed by Status, Customername, RemitterAADHAAR, RRN,
	 * UIDAI_Auth_Code, STAN, Terminal_Id, Amount, date and time; a missing key makes trim throw
	 * during binding.
	 */
	ArrayList<HashMap<String, String>> statements;
	/**
	 * Set true when a status check reply carries a response code longer than four characters.
	 */
	boolean maxExceeded = false;


	public AepsCashWithdrawalAdapter(Context context, ArrayList<HashMap<String, String>> statements) {
		this.context = context;
		this.statements = statements;
	}

	@Override
	public StatementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Installs a VM policy built with no checks enabled, replacing the process-wide policy;
		// this runs again on every row creation.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aeps_cash_withdrawal_statement_card_view_adapter, parent, false);
		StatementViewHolder viewHolder = new StatementViewHolder(view);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(StatementViewHolder holder, int position) {

		// Values are trimmed so the status comparisons below match despite surrounding spaces, and
		// they are final because the click listeners capture them.
		final String status = statements.get(position).get("Status").trim();
		final String customerName = statements.get(position).get("Customername").trim();
		final String aadhaar = statements.get(position).get("RemitterAADHAAR").trim();
		final String rrn = statements.get(position).get("RRN").trim();
		final String uidaiCode = statements.get(position).get("UIDAI_Auth_Code").trim();
		final String stan = statements.get(position).get("STAN").trim();

		final String terminalId = statements.get(position).get("Terminal_Id").trim();
		final String amount = statements.get(position).get("Amount").trim();
		final String date = statements.get(position).get("date").trim();
		final String time = statements.get(position).get("time").trim();

		holder.statusText.setText(status);
		holder.customerNameText.setText(customerName);
		holder.aadhaarText.setText(aadhaar);
		holder.rrnText.setText(rrn);
		holder.amountText.setText(amount);
		holder.dateText.setText(date);
		holder.timeText.setText(time);

		// Colour rules apply in order: Processed or Pending gives orange, any failure wording
		// gives red (including any status containing FAIL, such as "TXN FAILED"), Success gives
		// green, and anything else gives blue.
		if (status.equalsIgnoreCase("Processed") || status.equalsIgnoreCase("Pending")) {
			holder.rowView.setBackgroundColor(Color.rgb(255, 153, 0));
		} else if (status.equalsIgnoreCase("Failure") || status.equalsIgnoreCase("Failed")
				|| status.equalsIgnoreCase("Aborted") || status.toUpperCase().contains("FAIL")) {
			holder.rowView.setBackgroundColor(Color.RED);
		} else if (status.equalsIgnoreCase("Success")) {
			holder.rowView.setBackgroundColor(Color.GREEN);
		} else {
			holder.rowView.setBackgroundColor(Color.BLUE);
		}

		// Visibility is set both ways because a recycled holder keeps the previous row's state.
		if (status.equalsIgnoreCase("Pending")) {
			holder.checkStatusButton.setVisibility(View.VISIBLE);
		} else {
			holder.checkStatusButton.setVisibility(View.GONE);
		}

		// Listeners are replaced on each bind so that a recycled holder acts on its current row's
		// RRN and receipt values.
		holder.checkStatusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkTransactionStatus(rrn);
			}
		});

		holder.printButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The runtime permission check applies from API 23; on older versions the
				// permission is granted at install.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Below API 26 the file goes to shared storage. When permission is denied there,
					// this click only requests it under code 1000 and makes no PDF, so the user
					// must tap again after granting.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
							&& context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
						// Requesting needs context to be an Activity, and the result is delivered
						// to that activity, not to this adapter.
						String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
						((Activity) context).requestPermissions(permissions, 1000);
					} else {
						generateReceiptPdf(customerName, date, time, aadhaar, rrn, amount, status, uidaiCode, stan, terminalId);
					}
				} else {
					generateReceiptPdf(customerName, date, time, aadhaar, rrn, amount, status, uidaiCode, stan, terminalId);
				}

			}
		});
	}

	@Override
	public int getItemCount() {
		return statements.size();
	}

	/**
	 * Builds the status request for one RRN and shows the outcome as a dialog; the row itself is
	 * not changed here.
	 */
	public void checkTransactionStatus(final String RRN) {
		// TA receives elements created from this document, so the type attribute and the five
		// fields must be added before the request is formed from it.
		final Document xmlData = ((BaseActivity) context).getFullyFormedDoc();

		((BaseActivity) context).TA.setAttribute(
				"type", "Get_AEPS_Trxn_StatusCheck");

		// Children are appended in this order: Machine_Id, Mobile_num, Session_Id, RRN, then the
		// current timestamp as Date.
		Element machineId = xmlData.createElement("Machine_Id");
		Text textMachineId = xmlData.createTextNode(((BaseActivity) context).gv.getMachineId());
		machineId.appendChild(textMachineId);
		((BaseActivity) context).TA.appendChild(machineId);

		Element mobile = xmlData.createElement("Mobile_num");
		Text texttPhone = xmlData.createTextNode(((BaseActivity) context).gv.getMobileNumber());
		mobile.appendChild(texttPhone);
		((BaseActivity) context).TA.appendChild(mobile);

		Element sessionId = xmlData.createElement("Session_Id");
		Text textSessionId = xmlData.createTextNode(((BaseActivity) context).gv.getSessionId());
		sessionId.appendChild(textSessionId);
		((BaseActivity) context).TA.appendChild(sessionId);

		Element rrn = xmlData.createElement("RRN");
		Text textrrn = xmlData.createTextNode(RRN);
		rrn.appendChild(textrrn);
		((BaseActivity) context).TA.appendChild(rrn);

		Element date = xmlData.createElement("Date");
		Text textdate = xmlData.createTextNode(((BaseActivity) context).gv.getCurrentTimestamp());
		date.appendChild(textdate);
		((BaseActivity) context).TA.appendChild(date);

		// The normal request is formed first and then passed to formFinalRequest, and both strings
		// go to ServerRequest.
		String normReq = ((BaseActivity)context).formNormalRequest(xmlData);
		final String req = ((BaseActivity)context).formFinalRequest(normReq);
		new ServerRequest(req, normReq, context, false)
				.setResponseListener(new FinalResponseListener() {

					@Override
					public void processFinalResponse(String response, String responseCode, int processType) {

						try {
							// A reply that is not valid JSON throws here and lands in the catch,
							// which shows the service-unavailable error.
							JSONObject jo = new JSONObject(response);
							// A four-character responseCode is treated as success and a longer one
							// as an error. Other lengths show nothing. In the success branch a
							// missing Message, Trxn_Amount or Available Balance key throws before
							// the dialog, and the exception is printed and an error dialog is shown.
							if (responseCode.length() == 4) {

								String message = jo.getString("Message");
								String amount = jo.getString("Trxn_Amount");
								String availableBalance = jo.getString("Available Balance");

								((BaseActivity)context).pop.showStatusDialog(context, ((BaseActivity) context).getAppropriateLangText("Status"), "Cash Withdrawal Amount: "+amount,
										AadhaarEnabledPaymentSystem.class, false);

							} else if (responseCode.length() > 4) {
								maxExceeded = true;
								String message = jo.getString("Message");
								((BaseActivity) context).pop.showErrorDialog(context, ((BaseActivity) context).getAppropriateLangText("oops"), message);
							}
						} catch (Exception e) {
							e.printStackTrace();
							((BaseActivity) context).pop.showErrorDialog(context, ((BaseActivity) context).getAppropriateLangText("oops"), ((BaseActivity) context).getAppropriateLangText("temporatilyServiceNotAvailable"));
						}
					}
				});
	}


	/**
	 * Writes the receipt as a PDF named by the current time, in storage chosen by API level, then
	 * opens it; any failure while writing shows the exception message as a toast and skips
	 * opening.
	 */
	public void generateReceiptPdf(String customerName, String date, String time, String aadhaar, String rrn, String amount, String status, String uidaiCode, String stan, String terminalId) {

		com.itextpdf.text.Document document = new com.itextpdf.text.Document();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
		// The name has one-second resolution, so two receipts saved within the same second share a
		// path, and the second FileOutputStream replaces the first file.
		String filename = sdf.format(System.currentTimeMillis());
		String path = "";
		// From API 26 the file goes to the app's own external Pictures folder, which needs no
		// storage permission; below that it goes to the shared storage root, which is why the
		// print tap asks for the write permission only there.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + filename + ".pdf";
		} else {
			path = Environment.getExternalStorageDirectory() + "/" + filename + ".pdf";
		}

		try {
			// The writer must be attached before open, and content can only be added between open
			// and close.
			PdfWriter.getInstance(document, new FileOutputStream(path));
			document.open();
			// Columns are laid out with runs of spaces inside plain text rather than with a table.
			String receiptText = "Date: " + date + "                                                       Time: " + time + "\n\nBC Name: " + ((BaseActivity) context).gv.getBcName() + "                                   Agent Id: " +
					((BaseActivity) context).gv.getMobileNumber() + "\n\nBC Location: " + ((BaseActivity) context).gv.getBcLocation() + "                          Terminal Id: " +
					terminalId + "\n\n\nCustomer Aadhaar No: " + aadhaar + "\n\nCustomer Name: " + customerName + "\n\nSTAN: " + stan +
					"\n\nRRN: " + rrn + "\n\nUIDAI Auth Code: " + uidaiCode + "\n\nTransation Status: " + status + "\n\nWithdrawal " +
					"Amount is Rs: " + amount + "\n\n";



			// The cast requires a bitmap drawable; the bitmap is re-encoded as PNG because
			// Image.getInstance here takes encoded image bytes.
			Bitmap bmp = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.kotaklogo)).getBitmap();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			com.itextpdf.text.Image logo = com.itextpdf.text.Image.getInstance(byteArray);
			// Absolute coordinates are PDF points from the bottom-left of the default A4 page, so
			// y 750 places the logo near the top, and scaleToFit caps its height at 78 points
			// while keeping its aspect ratio.
			logo.setAbsolutePosition(125, 750);
			logo.scaleToFit(850, 78);
			document.add(logo);
			// The leading blank lines push the title below the absolutely placed logo, which takes
			// no space in the text flow.
			document.add(new com.itextpdf.text.Paragraph("\n\n\n\n\n                                                CASH WITHDRAWAL \n\n"));
			document.add(new com.itextpdf.text.pdf.draw.LineSeparator());
			document.add(new com.itextpdf.text.Paragraph(receiptText));
			document.add(new com.itextpdf.text.pdf.draw.LineSeparator());
			document.add(new com.itextpdf.text.Paragraph("@Sample Wallet Services Co.\nCustomer Care Number: 9000000000\nEmail: care@wallet.example"));

			Bitmap bmp1 = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.tapoweredby)).getBitmap();
			ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
			bmp1.compress(Bitmap.CompressFormat.PNG, 100, stream1);
			byte[] byteArray1 = stream1.toByteArray();
			com.itextpdf.text.Image logo1 = com.itextpdf.text.Image.getInstance(byteArray1);
			// The second logo sits near the bottom at y 100, however far the text above runs.
			logo1.setAbsolutePosition(150, 100);
			logo1.scaleToFit(850, 78);
			document.add(logo1);
			// Closing finishes the file, and openPdf runs only after this so the viewer gets a
			// complete document.
			document.close();
			Toast.makeText((Activity) context, filename + ".pdf\nis saved to\n" + path, Toast.LENGTH_LONG).show();

			openPdf(path);
		} catch (Exception e) {
			Toast.makeText((Activity) context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens the file through a content URI from FileProvider whose authority is the package name
	 * plus .fileprovider; a missing or mismatched provider makes getUriForFile throw, and the last
	 * catch only prints that.
	 */
	public void openPdf(String path) {
		File file = new File(path);
		try {
			if (file.exists()) {
				Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext()
						.getPackageName() + ".fileprovider", file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/pdf");
				// The read grant lets the viewer app open the content URI without storage access
				// of its own.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(intent);
			} else {
				Toast.makeText((Activity) context, "File NotFound", Toast.LENGTH_SHORT).show();
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText((Activity) context, "No Viewer Application Found", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the row views once per inflated layout; the casts require the layout's views to be of
	 * these types.
	 */
	class StatementViewHolder extends RecyclerView.ViewHolder {

		public CustomTextView amountText;
		public CustomTextView aadhaarText;
		public CustomTextView rrnText;
		public CustomTextView customerNameText;
		public CustomTextView statusText;
		public CustomTextView timeText;
		public CustomTextView dateText;
		public View rowView;
		Button printButton;
		CustomAppCompatButton checkStatusButton;

		public StatementViewHolder(View itemView) {
			super(itemView);
			rowView = itemView.findViewById(R.id.viewrecyclerview);
			statusText = (CustomTextView) itemView.findViewById(R.id.tv_status_trxn);
			customerNameText = (CustomTextView) itemView.findViewById(R.id.tv_customer_name);
			aadhaarText = (CustomTextView) itemView.findViewById(R.id.tv_aadhaar_number);
			rrnText = (CustomTextView) itemView.findViewById(R.id.tv_rrn_no);
			amountText = (CustomTextView) itemView.findViewById(R.id.tv_amount);
			dateText = (CustomTextView) itemView.findViewById(R.id.tv_date);
			timeText = (CustomTextView) itemView.findViewById(R.id.tv_time);
			checkStatusButton = (CustomAppCompatButton) itemView.findViewById(R.id.checkStatusButton);
			printButton = (Button) itemView.findViewById(R.id.buttonprint);
		}
	}
}
