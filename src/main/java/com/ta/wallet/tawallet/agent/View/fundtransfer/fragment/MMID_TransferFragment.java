/*
 * Lets an agent send an IMPS fund transfer to a saved beneficiary, identified by mobile number and
 * MMID, and lets them remove that beneficiary. When the view is created it fills in the
 * beneficiary's MMID and mobile, then asks the server for the account holder's transfer limits.
 * Those limits are kept for later checks and for the limits dialog. Pressing pay runs field
 * validation, the stored day, month and count limits, and a PAN threshold check, then requests
 * IMPS charges and hands the totals to the host activity through
 * OnMMIDTransferInteractionListener. Each server call builds an XML request on the host
 * AgentBaseActivity's document and TA element, and reads a JSON reply in which a four-character
 * response code means success.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Model.UserLimits;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NewFundTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.VerifyPAN;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.MMID_BeneficiariesData;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Screen for one beneficiary, created through newInstance so that the beneficiary arrives in the
 * arguments bundle that onCreate reads.
 */
public class MMID_TransferFragment extends Fragment {

    /**
     * Customer mobile field, shown only when the global wallet type is "1"; sendMoney validates it
     * only in that case.
     */
    @BindView(R.id.editTextcustomermobilenum)
    TextInputEditText editTextcustomermobilenum;
    @BindView(R.id.textInputLayoutcustomermobilenum)
    TextInputLayout textInputLayoutcustomermobilenum;

    @BindView(R.id.editTextMobile)
    TextInputEditText mEditTextMobile;
    @BindView(R.id.editTextMMID)
    TextInputEditText mEditTextMMID;
    @BindView(R.id.editTextAmount)
    TextInputEditText mEditTextAmount;
    @BindView(R.id.textInputLayoutMobile)
    TextInputLayout mTextInputLayoutMobile;

    @BindView(R.id.textInputLayoutMMID)
    TextInputLayout textInputLayoutMMID;
    @BindView(R.id.textInputLayoutAmount)
    TextInputLayout mTextInputLayoutAmount;
    @BindView(R.id.buttonPay)
    Button buttonPay;
    @BindView(R.id.buttonDelete)
    Button buttonDelete;

    @BindView(R.id.textViewLimits)
    TextView textViewLimits;

    /**
     * Supplies localized strings, keyboard hiding and error dialogs.
     */
    WalletDialogHelper uiHelper = new WalletDialogHelper();
    /**
     * Set by requestTransactionLimits from the first UserLimits entry and null until a successful
     * reply; both limit checks pass while it is null.
     */
    private UserLimits userLimits;
    /**
     * Three display lines for day count, day amount and month amount, built together with
     * userLimits. showLimits title-cases them in place, and the array is null until limits arrive.
     */
    private String transferLimits[];

    /**
     * Host activity cast in onAttach; it receives the charge totals and is cleared in onDetach.
     */
    private OnMMIDTransferInteractionListener listener;
    /**
     * Beneficiary parcel from the arguments; it supplies the prefilled fields and the values sent
     * when removing the beneficiary.
     */
    private MMID_BeneficiariesData beneficiary;
    /**
     * Attaching context, cast to AgentBaseActivity to build requests and read or write global
     * values.
     */
    private Context context;

    /**
     * Callback to the host once charges are known; finalPayableAmount is the entered amount plus
     * both charges.
     */
    public interface OnMMIDTransferInteractionListener {
        void onImpsChargesReady(String guidelineCharges, String serviceTax,
                                double amountEntered, double finalPayableAmount,
                                String beneficiaryBankName, String beneficiaryName,
                                String narration, String beneficiaryMmid,
                                String beneficiaryMobileNumber);
    }

    /**
     * The beneficiary mobile must be non-empty and at least 10 characters long. On failure the
     * method focuses the field and sets the matching error; on success it clears the error.
     */
    private boolean validateMobile() {
        String mobile = mEditTextMobile.getText().toString();

        if (mobile.isEmpty()) {
            mEditTextMobile.requestFocus();
            mTextInputLayoutMobile.setError(getString(R.string.entermobileNumber));
            return false;
        } else if (mobile.length() < 10) {
            mEditTextMobile.requestFocus();
            mTextInputLayoutMobile.setError(getString(R.string.valid_mobile_text));
            return false;
        } else {
            mTextInputLayoutMobile.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Each limit starts at -1, meaning the field is absent; a present but empty field counts as 0.
     * If all three are absent the check passes. Otherwise the amount must fit each of the day and
     * month balances that is present, and if the count is present at least one transfer must
     * remain today. A field absent while the others are present is not checked.
     */
    private boolean checkTransferLimits() {
        boolean status;
        try {
            Double AvailableMonthTransfer = -1.0;
            Double AvailableDayTransfer = -1.0;
            int AvailableDayTransferLimitCount = -1;

            if (userLimits != null) {
                if (userLimits.getAvailableMonthTransfer() != null) {
                    AvailableMonthTransfer = userLimits.getAvailableMonthTransfer().isEmpty() ? 0.0 : Double.parseDouble(userLimits.getAvailableMonthTransfer());
                }
                if (userLimits.getAvailableDayTransfer() != null) {
                    AvailableDayTransfer = userLimits.getAvailableDayTransfer().isEmpty() ? 0.0 : Double.parseDouble(userLimits.getAvailableDayTransfer());
                }
                if (userLimits.getAvailableDayTransferLimitCount() != null) {
                    AvailableDayTransferLimitCount = userLimits.getAvailableDayTransferLimitCount().isEmpty() ? 0 : Integer.parseInt(userLimits.getAvailableDayTransferLimitCount());
                }
                if(Double.compare(AvailableMonthTransfer,-1.0) == 0 && Double.compare(AvailableDayTransfer, -1.0) == 0 && AvailableDayTransferLimitCount == -1) {
                    status = true;
                } else {
                    // Example: with a day balance of 2000, no month balance, a count of 3 and an
                    // amount of 2500, the day test fails, so the result is false and sendMoney
                    // shows the limit-exceeded dialog.
                    status = ((Double.compare(AvailableMonthTransfer, -1.0) == 0 || AvailableMonthTransfer >= Double.parseDouble(mEditTextAmount.getText().toString())) && ((Double.compare(AvailableDayTransfer, -1.0) == 0 || AvailableDayTransfer >= Double.parseDouble(mEditTextAmount.getText().toString())) && (AvailableDayTransferLimitCount == -1 || AvailableDayTransferLimitCount > 0)));
                }
            } else {
                // No limits have loaded, so the transfer is allowed.
                status = true;
            }
        } catch (Exception e) {
            // Any exception, such as a limit or amount that does not parse as a number, makes the
            // check pass.
            status = true;
        }

        return status;
    }

    /**
     * Applies the PAN rule. It adds the customer's month transfers, unregistered month transfers
     * and the entered amount; at 50000 or more, if the host reports IsPanVerified as "0", the
     * transfer is blocked and the PAN dialog shown. Absent fields start at -1 and empty ones count
     * as 0. If both fields are absent or userLimits is null, the check passes.
     */
    private boolean checkCustomerLimits() {
        boolean status;
        try {
            Double CustomerMonthTransfer = -1.0;
            Double CustomerUnRegMonthTransfer = -1.0;

            if (userLimits != null) {
                if (userLimits.getCustomerMonthTransfer() != null) {
                    CustomerMonthTransfer = userLimits.getCustomerMonthTransfer().isEmpty() ? 0.0 : Double.parseDouble(userLimits.getCustomerMonthTransfer());
                }
                if (userLimits.getCustomerUnRegMonthTransfer() != null) {
                    CustomerUnRegMonthTransfer = userLimits.getCustomerUnRegMonthTransfer().isEmpty() ? 0.0 : Double.parseDouble(userLimits.getCustomerUnRegMonthTransfer());
                }
                if(Double.compare(CustomerMonthTransfer,-1.0) == 0 && Double.compare(CustomerUnRegMonthTransfer,-1.0) == 0) {
                    status = true;
                } else {
                    // Example: 30000 + 15000 + 5000 = 50000 reaches the threshold, so an
                    // unverified PAN stops the transfer; an amount of 4999 gives 49999 and passes.
                    if ((CustomerMonthTransfer + CustomerUnRegMonthTransfer + Double.parseDouble(mEditTextAmount.getText().toString())) >= 50000) {
                        if (((AgentBaseActivity) context).getStaticDataBaseContent().getIsPanVerified().equalsIgnoreCase("0")) {
                            showPanRequiredDialog();
                            status = false;
                        } else {
                            status = true;
                        }
                    } else status = true;
                }
            } else status = true;
        } catch (Exception e) {
            // Any exception, including one from reading the PAN flag, lets the check pass.
            status = true;
        }
        return status;
    }

    /**
     * Stores the beneficiary in the arguments under "beneficiariesData", the key onCreate reads
     * back, so it is kept with the fragment's arguments when the fragment is re-created.
     */
    public static MMID_TransferFragment newInstance(MMID_BeneficiariesData beneficiariesData) {
        MMID_TransferFragment mmid_transferFragment = new MMID_TransferFragment();

        Bundle args = new Bundle();
        args.putParcelable("beneficiariesData", beneficiariesData);
        mmid_transferFragment.setArguments(args);

        return mmid_transferFragment;
    }

    /**
     * Title-cases and trims each limit line in place, then lists the lines in the dialog from
     * createLimitsDialog. If limits have not loaded, transferLimits is null and the resulting
     * exception is only printed, so no dialog appears.
     */
    private void showLimits() {
        try {

            for (int i = 0; i < transferLimits.length; i++) {
                transferLimits[i] = MaterialColors.toTitleCase(transferLimits[i]).trim();
            }

            Dialog dialog = createLimitsDialog(transferLimits);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects an empty amount or one that parses to zero, such as "0" or "0.00"; the amount
     * watcher in onCreateView already clears a lone ".", ".0" or ".00".
     */
    private boolean validateAmount() {

        String amountString = mEditTextAmount.getText().toString();

        if (amountString.isEmpty() || Double.parseDouble(amountString) == 0 || amountString.equalsIgnoreCase(".")) {
            mTextInputLayoutAmount.setError(getString(R.string.enterValidAmount));
            mEditTextAmount.requestFocus();
            return false;
        } else {
            mTextInputLayoutAmount.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Shown when checkTransferLimits fails. The confirm button dismisses it and opens the limits
     * list; "Later" only dismisses it.
     */
    private void showLimitExceededDialog() {

        new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(uiHelper.getLocalizedString("oops", getActivity()))
                .setContentText(uiHelper.getLocalizedString("checkLimitsAndTryAgain", getActivity()))
                .setCancelText("Later")
                .setConfirmText(uiHelper.getLocalizedString("limitsCheck", getActivity()))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        showLimits();
                    }
                })
                .show();
    }

    /**
     * Shown from checkCustomerLimits when the PAN threshold is reached. Confirming opens
     * VerifyPAN; sendMoney has already returned, so the user must press pay again afterwards.
     */
    private void showPanRequiredDialog() {

        new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(uiHelper.getLocalizedString("oops", getActivity()))
                .setContentText(uiHelper.getLocalizedString("panMandateToTransfer", getActivity()))
                .setCancelText("Later")
                .setConfirmText(uiHelper.getLocalizedString("verifyPan", getActivity()))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent verifyPan = new Intent(getActivity(), VerifyPAN.class);
                        startActivity(verifyPan);
                    }
                })
                .show();
    }

    /**
     * The MMID must be exactly seven characters, and its first four must match an entry in the
     * nbin array via isBankListed, which sets the same not-listed error itself.
     */
    private boolean validateMmid() {
        String mmid = mEditTextMMID.getText().toString();


        if (mmid.length() != 7) {
            textInputLayoutMMID.setError(getString(R.string.mmidLenghthValidation));
            mEditTextMMID.requestFocus();
            return false;
        } else if (mmid.length() == 7) {
            if (!isBankListed(mmid)) {
                textInputLayoutMMID.setError(getString(R.string.MMIDNotInBankList));
                mEditTextMMID.requestFocus();
                return false;
            }
            textInputLayoutMMID.setErrorEnabled(false);
        }
        return true;
    }


    private boolean validateCustomerMobile() {
        String mobile = editTextcustomermobilenum.getText().toString();

        if (mobile.isEmpty()) {
            textInputLayoutcustomermobilenum.setError(getString(R.string.valid_mobile_text));
            editTextcustomermobilenum.requestFocus();
            return false;
        } else if (mobile.length() == 10) {
            // Ten digits starting with 6, 7, 8 or 9: "9876543210" matches, "5876543210" does not.
            Pattern ps = Pattern.compile("^[6789]\\d{9}$");
            Matcher ms = ps.matcher(mobile);
            boolean bs = ms.matches();

            if (!bs) {
                textInputLayoutcustomermobilenum.setError(getString(R.string.valid_mobile_text));
                editTextcustomermobilenum.requestFocus();
                return false;
            } else {
                textInputLayoutcustomermobilenum.setErrorEnabled(false);
            }
        } else {
            textInputLayoutcustomermobilenum.setError(getString(R.string.valid_mobile_text));
            editTextcustomermobilenum.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Compares the first four MMID characters, ignoring case, against the nbin array. It returns
     * false with an error on the MMID field if no entry matches or if the MMID is shorter than
     * four characters.
     */
    public boolean isBankListed(String mmidNumber) {

        if (mmidNumber.length() >= 4) {
            String mmidPrefix = mmidNumber.substring(0, 4);
            String[] nbins = getResources().getStringArray(R.array.nbin);
            boolean mmidFound = false;

            String bankName = null;

            for (int i = 0; i < nbins.length; i++) {
                if (mmidPrefix.equalsIgnoreCase(nbins[i])) {
                    bankName = getResources().getStringArray(R.array.banks_list)[i + 1];
                    mmidFound = true;
                    break;
                }
            }

            if (!mmidFound) {
                textInputLayoutMMID.setError(getString(R.string.MMIDNotInBankList));
                mEditTextMMID.requestFocus();
                return false;
            }

        } else {
            textInputLayoutMMID.setError(getString(R.string.mmidLenghthValidation));
            mEditTextMMID.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Builds a Get_IMPS_Charges request by appending machine id, mobile, session, amount, wallet
     * type and date to the activity's TA element. It serialises the request through
     * formNormalRequest and formFinalRequest and sends it, then reports charges to the listener or
     * toasts the server's Message.
     */
    public void requestImpsCharges(final double amount, final String narration, final String customermobilenum) {
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "Get_IMPS_Charges");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(Mobile_num);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(Session_Id);
        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(String.valueOf(amount)));
        ((AgentBaseActivity) context).TA.appendChild(Amount);
        Element WalletType = doc.createElement("WalletType");
        WalletType.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getWalletType()));
        ((AgentBaseActivity) context).TA.appendChild(WalletType);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getDate()));
        ((AgentBaseActivity) context).TA.appendChild(Date);
        String normalTransactionRequest = ((AgentBaseActivity) context).formNormalRequest(doc);
        String finalTransactionRequest = ((AgentBaseActivity) context).formFinalRequest(normalTransactionRequest);

        new VolleyCallBackRequest(finalTransactionRequest, normalTransactionRequest, context).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A four-character response code signals success here, as in the other two
                    // requests.
                    if (responseCode.length() == 4) {

                        JSONObject jsonObject = new JSONObject(response);

                        String guidelineCharges = jsonObject.getString("GuidelineCharges");
                        String serviceTax = jsonObject.getString("ServiceTax");
                        // Example: an amount of 1000 with GuidelineCharges "5" and ServiceTax
                        // "0.9" gives 1005.9. A non-numeric charge falls to the catch and shows
                        // the try-later toast.
                        double finalPayableAmount = amount + Double.parseDouble(guidelineCharges) + Double.parseDouble(serviceTax);
                        listener.onImpsChargesReady(guidelineCharges, serviceTax,
                                amount, finalPayableAmount, beneficiary.getBeneficiaryBank(),
                                narration, customermobilenum, beneficiary.getBeneficiaryMMID(), beneficiary.getBeneficiaryMobileNumber());
                    } else {
                        JSONObject jsonObject = new JSONObject(response);
                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.try_later, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends IMPS_RemoveBeneficiary with the beneficiary's type, mobile and MMID, and with empty
     * AccountNumber and IFSCCode elements. On success it toasts the message and calls the
     * activity's onBackPressed to leave this screen; other codes only toast the message.
     */
    public void removeBeneficiary() {
        Document dd = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "IMPS_RemoveBeneficiary");
        Element Machine_Id1 = dd.createElement("Machine_Id");
        Machine_Id1.appendChild(dd.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(Machine_Id1);
        Element Mobile_num1 = dd.createElement("Mobile_num");
        Mobile_num1.appendChild(dd.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(Mobile_num1);
        Element Session_Id1 = dd.createElement("Session_Id");
        Session_Id1.appendChild(dd.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(Session_Id1);
        Element Statement_Type = dd.createElement("Statement_Type");
        Statement_Type.appendChild(dd.createTextNode(beneficiary.getBeneficiaryType()));
        ((AgentBaseActivity) context).TA.appendChild(Statement_Type);
        Element AccountNumber = dd.createElement("AccountNumber");
        AccountNumber.appendChild(dd.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(AccountNumber);
        Element IFSCCode = dd.createElement("IFSCCode");
        IFSCCode.appendChild(dd.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(IFSCCode);
        Element Rec_Mobile_Num = dd.createElement("Rec_Mobile_Num");
        Rec_Mobile_Num.appendChild(dd.createTextNode(beneficiary.getBeneficiaryMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(Rec_Mobile_Num);
        Element Rec_MMID = dd.createElement("Rec_MMID");
        Rec_MMID.appendChild(dd.createTextNode(beneficiary.getBeneficiaryMMID()));
        ((AgentBaseActivity) context).TA.appendChild(Rec_MMID);
        Element Date1 = dd.createElement("Date");
        Date1.appendChild(dd.createTextNode(((AgentBaseActivity) context).gv.getDate()));
        ((AgentBaseActivity) context).TA.appendChild(Date1);
        String normalTransactionRequest1 = ((AgentBaseActivity) context).formNormalRequest(dd);
        String finalTransactionRequest1 = ((AgentBaseActivity) context).formFinalRequest(normalTransactionRequest1);

        new VolleyCallBackRequest(finalTransactionRequest1, normalTransactionRequest1, context).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply is parsed before the code check, so the server Message is read in
                    // both branches.
                    if (responseCode.length() == 4) {

                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        ((AgentBaseActivity) context).onBackPressed();
                    } else {
                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getString(R.string.something_wentwrong), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Keeps the context for later casts and requires it to implement the listener; otherwise
     * attaching throws a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OnMMIDTransferInteractionListener) {
            listener = (OnMMIDTransferInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnMMIDTransferInteractionListener");
        }
    }

    /**
     * Reads the beneficiary stored by newInstance; without arguments the field stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            beneficiary = getArguments().getParcelable("beneficiariesData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mmid__transfer, container, false);
        // Binding must come before the field accesses below, since every @BindView field stays
        // unset until it runs.
        ButterKnife.bind(this, view);
        mEditTextMMID.setText(beneficiary.getBeneficiaryMMID());
        mEditTextMobile.setText(beneficiary.getBeneficiaryMobileNumber());
        // Numeric keyboard with a decimal point; a DecimalDigitsKeyListener filter built with 6
        // and 2 further limits what can be typed.
        mEditTextAmount.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEditTextAmount.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});

        editTextcustomermobilenum.addTextChangedListener(new CustomerMobileWatcher(editTextcustomermobilenum));

        // The customer mobile is asked for only when the global wallet type is "1", matching the
        // extra check in sendMoney.
        if (((AgentBaseActivity) context).gv.getWalletType() != null && ((AgentBaseActivity) context).gv.getWalletType().equalsIgnoreCase("1"))
            editTextcustomermobilenum.setVisibility(View.VISIBLE);
        else
            editTextcustomermobilenum.setVisibility(View.GONE);


        mEditTextAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears a bare ".", ".0" or ".00". The setText("") call re-enters this method
                // with empty text, which matches none of the cases, so it does not loop.
                if (s.toString().equalsIgnoreCase(".")) {
                    mEditTextAmount.setText("");
                } else if(s.toString().equalsIgnoreCase(".00") || s.toString().equalsIgnoreCase(".0")){
                    mEditTextAmount.setText("");
                }
            }
        });

        // Limits are fetched on every view creation, so the checks use the balances from the
        // latest reply.
        requestTransactionLimits();

        return view;
    }

    @Override
    public void onDetach() {
        // Resets the host title. This cast needs the host to be a NewFundTransferActivity, whereas
        // onAttach needs only the listener interface.
        super.onDetach();
        ((NewFundTransferActivity) getActivity()).setTitle(getString(R.string.fundTransfer));
        listener = null;
    }

    /**
     * Asks for confirmation; only the confirm button calls removeBeneficiary.
     */
    public void confirmRemoveBeneficiary() {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.areYouSure))
                .setContentText(getString(R.string.confirmRemoveBeneficiary))
                .setCancelText(getString(R.string.noCancel))
                .setConfirmText(getString(R.string.yesDoIt))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        removeBeneficiary();
                    }
                })
                .show();
    }

    /**
     * Sends Get_Account_holder_TransactionLimit with machine id, mobile and session through
     * VolleyCallBackRequestNew, which also gets the progress view id and the request name.
     */
    public void requestTransactionLimits() {

        Document dd = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "Get_Account_holder_TransactionLimit");
        Element e7 = dd.createElement("Machine_Id");
        e7.appendChild(dd.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(e7);
        Element e8 = dd.createElement("Mobile_num");
        e8.appendChild(dd.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(e8);
        Element e9 = dd.createElement("Session_Id");
        e9.appendChild(dd.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(e9);
        String normal = ((AgentBaseActivity) context).formNormalRequest(dd);
        String fin = ((AgentBaseActivity) context).formFinalRequest(normal);

        new VolleyCallBackRequestNew(fin, normal, context, android.R.id.progress, "Get_Account_holder_TransactionLimit").setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {


                // Any other response code is ignored, so userLimits keeps its previous value (null
                // on first load) and the limit checks pass.
                if (responseCode.length() == 4) {

                    try {
                        JSONObject parentObj = new JSONObject(response);
                        JSONArray userLimitsArray = (JSONArray) parentObj.get("UserLimits");
                        Gson gson = new Gson();
                        Type type = new TypeToken<UserLimits>() {
                        }.getType();
                        // Only the first UserLimits element is used; Gson maps it onto UserLimits,
                        // whose string fields the checks parse later.
                        userLimits = gson.fromJson(userLimitsArray.get(0).toString(), type);
                        // Each line is a label string followed by the raw value, so a field
                        // missing from the reply shows as "null".
                        transferLimits = new String[]{
                                getString(R.string.daytransferlimits) + userLimits.getAvailableDayTransferLimitCount(),
                                getString(R.string.maxdaytransferlimit) + userLimits.getAvailableDayTransfer(),
                                getString(R.string.maxmonthtransferlimit) + userLimits.getAvailableMonthTransfer()
                        };
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A malformed reply, such as one without a UserLimits array, shows an
                        // error dialog; the request is not retried.
                        WalletDialogHelper uiHelper = new WalletDialogHelper();
                        uiHelper.showErrorDialog(context, getString(R.string.oops),
                                uiHelper.getLocalizedString("checkagainaftersometime", context));
                    }
                }

            }
        });
    }


    /**
     * Runs the checks in order and stops at the first failure: beneficiary mobile, MMID, amount,
     * then the customer mobile when the wallet type is "1". It then stores the entered values in
     * global values, hides the keyboard, and applies checkTransferLimits and checkCustomerLimits
     * before requesting charges.
     */
    @OnClick(R.id.buttonPay)
    public void sendMoney() {

        if (!validateMobile() || !validateMmid() || !validateAmount())
            return;
        if (((AgentBaseActivity) context).gv.getWalletType() != null && ((AgentBaseActivity) context).gv.getWalletType().equalsIgnoreCase("1")) {
            if (!validateCustomerMobile())
                return;
        }

        Double amountEntered = Double.parseDouble(mEditTextAmount.getText().toString());
        // Read whether or not the field is shown. It goes only into global values, because
        // requestImpsCharges is called with empty narration and customer mobile.
        String customermobilenum = editTextcustomermobilenum.getText().toString();

        ((AgentBaseActivity) context).gv.setCustomerMobileNumber(customermobilenum);
        ((AgentBaseActivity) context).gv.setBeneficiaryMobile(mEditTextMobile.getText().toString());
        ((AgentBaseActivity) context).gv.setBeneficiaryMmid(mEditTextMMID.getText().toString());

        uiHelper.hideKeyboard(getActivity(), mEditTextAmount);

        if (checkTransferLimits()) {
            if (!checkCustomerLimits())
                return;
            requestImpsCharges(amountEntered, "", "");
        } else
            showLimitExceededDialog();
    }


    /**
     * Plain list dialog titled with the wallet limit string; tapping any line just closes it.
     */
    public Dialog createLimitsDialog(String items[]) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.walletLimit)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }


    /**
     * Clears the customer mobile error as soon as the text changes, so an error set by
     * validateCustomerMobile disappears while the user corrects the number.
     */
    private class CustomerMobileWatcher implements TextWatcher {
        private final View view;

        private CustomerMobileWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only the customer mobile id clears an error; any other view id has no effect.
            switch (view.getId()) {
                case R.id.editTextcustomermobilenum:
                    textInputLayoutcustomermobilenum.setErrorEnabled(false);
                    break;
            }
        }
    }


    /**
     * Tapping the limits text shows the same list as the confirm button of the limit-exceeded
     * dialog.
     */
    @OnClick(R.id.textViewLimits)
    public void limits() {
        showLimits();
    }

    /**
     * Delete goes through the confirmation dialog instead of removing the beneficiary directly.
     */
    @OnClick(R.id.buttonDelete)
    public void setButtonDelete() {
        confirmRemoveBeneficiary();
    }
}
