/*
 * ProgressDialog subclass built with a null context whose dismiss override always throws
 * NullPointerException.
 */
package com.calbedor.upi;

import android.app.ProgressDialog;

public class BlockingProgressDialog extends ProgressDialog {

	protected BlockingProgressDialog() {
		super (null);
	}
	
	@Override
	public void dismiss()
	{
		throw null;
	}

}
