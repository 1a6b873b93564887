/*
 * Holds one shared alert dialog and one shared progress dialog in static fields so any screen can
 * replace or close them. showAlert closes the previous alert and the progress dialog before it
 * builds and shows a new two-button alert; dismissAlert closes the current alert but leaves the
 * field set.
 */
package com.calbedor.upi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

public class AlertDialogHelper {
	static AlertDialog dialog = null;
	static BlockingProgressDialog progressDialog = null;

	
	
	public static void dismissAlert()
	{
		if(dialog != null)
		{
			// Unwraps to the base context to find an owning Activity; an alert tied to a finishing
			// Activity, or one already hidden, is left alone.
			Context dialogContext = ((ContextWrapper)dialog.getContext()).getBaseContext();
			boolean shouldDismiss = true; 

			if (dialogContext instanceof Activity) {
				Activity activity = (Activity) dialogContext;
				shouldDismiss = ((!activity.isFinishing() && dialog.isShowing()));
			}

			if (shouldDismiss) {
				dialog.dismiss();
			}
		}
	}
	/**
	 * Does nothing when the given Activity is finishing. The positive button uses rightBtnTitle
	 * with onleftclick, and the negative button uses btnTitleLeft with onclick.
	 */
	public static void showAlert(Activity context, String title, String message, String btnTitleLeft, DialogInterface.OnClickListener onclick, String rightBtnTitle, DialogInterface.OnClickListener onleftclick) {
		if (context.isFinishing()) {
			return;
		}
		if(dialog != null)
		{
			dialog.setCancelable(false);
			Context dialogContext = ((ContextWrapper)dialog.getContext()).getBaseContext();

			boolean shouldDismiss = true; 

			if (dialogContext instanceof Activity) {
				Activity activity = (Activity) dialogContext;
				shouldDismiss = ((!activity.isFinishing() && dialog.isShowing()));
			}

			if (shouldDismiss) {
				dialog.dismiss();
			}
		}
		dismissProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(rightBtnTitle, onleftclick);
		builder.setNegativeButton(btnTitleLeft, onclick); 
		dialog = builder.create();
		dialog.show();
	}

	public static void dismissProgress() {
		if(progressDialog != null)
		{
			// The field is cleared even when dismiss throws.
			try {
				progressDialog.dismiss();
				progressDialog = null;
			}
			catch(Exception ex)
			{
				progressDialog = null;
			}
		}
	}
}
