/*
 * Shows a bottom sheet with the IMPS transfer amount, charges, GST, net payable amount and payee
 * details before the transfer goes ahead. newInstance stores the values in a Bundle, onCreate
 * reads them back into fields, and onCreateView formats them into the bound views. Proceed passes
 * the original values, plus the immediate-pay checkbox state, to the host's OnProceedListener;
 * Cancel only closes the sheet. The host must implement OnProceedListener and be an
 * AgentBaseActivity.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.DecimalFormat;

public class IMPSChargesFragment extends BottomSheetDialogFragment {

	@BindView(R.id.textViewAmount)
	TextView mTextViewAmount;

	@BindView(R.id.textViewCharges)
	TextView mTextViewCharges;
	@BindView(R.id.textViewGST)
	TextView mTextViewGST;
	@BindView(R.id.textViewNetPayableAmount)
	TextView mTextViewNetPayableAMout;

	@BindView(R.id.textViewAccountNo)
	TextView mTextViewAccountNo;
	@BindView(R.id.textViewIFSC)
	TextView mTextViewIFSC;
	@BindView(R.id.textViewIfscMobile)
	TextView textViewIfscMobile;
	@BindView(R.id.textViewAcMMID)
	TextView textViewAcMMID;
	@BindView(R.id.buttonProceed)
	Button mButtonProceed;
	@BindView(R.id.buttonCancel)
	Button mButtonCancel;
	@BindView(R.id.checkBoxPayType)
	AppCompatCheckBox mCheckBoxPayType;

	private Context context;
	/**
	 * Kept as strings from the caller; parsed only for display, and passed back unchanged on
	 * proceed.
	 */
	private String guidelineCharges;
	private String serviceTax;
	private double amount;
	private double netPayableAmount;
	private String accountNo;
	private String ifscCode;
	private String bankName;
	private String mobileNo;
	private String mmid;

	/**
	 * Two fixed decimals with no grouping: 1000 shows as "1000.00" and 2.5 as "2.50".
	 */
	private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
	private OnProceedListener listener;

	public IMPSChargesFragment() {
	}

	/**
	 * The Bundle keys here must match those read in onCreate character for character, including
	 * their mixed case, or the fields stay null or 0.
	 */
	public static IMPSChargesFragment newInstance(String guidelineCharges, String serviceTax, double amount, double netPayableAmount, String bankName, String accountNo, String ifscCode, String mmid, String mmobileNo) {
		IMPSChargesFragment fragment = new IMPSChargesFragment();
		Bundle args = new Bundle();
		args.putString("GuidelineCharges", guidelineCharges);
		args.putString("ServiceTax", serviceTax);
		args.putDouble("amountDouble", amount);
		args.putDouble("NetPayableAmount", netPayableAmount);
		args.putString("AccounTno", accountNo);
		args.putString("IfscCode", ifscCode);
		args.putString("mBankName", bankName);
		args.putString("mMMID", mmid);
		args.putString("mMobileNo", mmobileNo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		if (context instanceof OnProceedListener) {
			listener = (OnProceedListener) context;
		} else {
			// Fails fast so setmButtonProceed always has a listener to call.
			throw new RuntimeException(context + " must implement OnIMPSProceedInteraction");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments every field keeps its default, and onCreateView then fails when it
		// parses the null charge strings.
		if (getArguments() != null) {
			guidelineCharges = getArguments().getString("GuidelineCharges");
			serviceTax = getArguments().getString("ServiceTax");
			amount = getArguments().getDouble("amountDouble");
			netPayableAmount = getArguments().getDouble("NetPayableAmount");
			accountNo = getArguments().getString("AccounTno");
			ifscCode = getArguments().getString("IfscCode");
			bankName = getArguments().getString("mBankName");
			mmid = getArguments().getString("mMMID");
			mobileNo = getArguments().getString("mMobileNo");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_impscharges, container, false);
		ButterKnife.bind(this, view);

		mTextViewAmount.setText(decimalFormat.format(amount));
		// Double.parseDouble throws on a null or non-numeric string, so the caller must pass
		// numeric text such as "5", shown as "5.00".
		mTextViewCharges.setText(decimalFormat.format(Double.parseDouble(guidelineCharges)));
		mTextViewGST.setText(decimalFormat.format(Double.parseDouble(serviceTax)));
		mTextViewNetPayableAMout.setText(decimalFormat.format(netPayableAmount));
		mTextViewAccountNo.setText(accountNo);
		mTextViewIFSC.setText(ifscCode);
		//if mmid we got then set accountNo parameter = mmid/mobile Number
		if (ifscCode.equals("") && accountNo.equals("")) {
			textViewAcMMID.setText(getString(R.string._mmid));
			textViewIfscMobile.setText(getString(R.string.mobileNumber));
			mTextViewAccountNo.setText(mmid);
			mTextViewIFSC.setText(mobileNo);
		}
		// Back press and outside taps do not close the sheet; only Proceed or Cancel do.
		setCancelable(false);

		// Pay type flag "1" from gv hides the immediate-pay checkbox, but its checked state is
		// still read and passed on proceed.
		if (((AgentBaseActivity) context).gv.getPayTypeFlag().equalsIgnoreCase("1"))
			mCheckBoxPayType.setVisibility(View.GONE);

		return view;
	}

	@OnClick(R.id.buttonProceed)
	public void setmButtonProceed() {
		// Read before dismiss so the value is taken while the view is still in place.
		boolean mImmediatePay = mCheckBoxPayType.isChecked();
		dismiss();
		((AgentBaseActivity) context).pop.hideKeyboard(context, mButtonProceed);
		// All values go back exactly as received, not in their displayed two-decimal form.
		listener.onProceed(guidelineCharges, serviceTax, amount, netPayableAmount, bankName, accountNo, ifscCode, mmid, mobileNo, mImmediatePay);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@OnClick(R.id.buttonCancel)
	public void setmButtonCancel() {
		dismiss();
	}

	/**
	 * Host-side callback that carries the confirmed transfer details onward.
	 */
	public interface OnProceedListener {
		void onProceed(String guidelineCharges, String serviceTax, double amount, double netPayableAmount, String bankName, String accountNo, String ifscCode, String mmid, String mobileNo, boolean mImmediatePay);
	}
}
