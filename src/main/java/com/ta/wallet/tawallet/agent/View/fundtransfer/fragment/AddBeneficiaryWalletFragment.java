/*
 * Collects a beneficiary name, a mobile number typed twice and an optional amount, then sends an
 * "IMPS_AddBeneficiary" XML request through the host AgentBaseActivity after the user confirms and
 * enters a four-character TPIN. Save runs validateName, validateMobileNumbers and amount parsing,
 * then copies the form into the fragment's request fields. The TPIN handler in
 * showConfirmationDialog later reads those fields and passes them to sendBeneficiaryRequest. The
 * contact icon runs a READ_CONTACTS permission check and then opens the contact picker, whose
 * result fills the name and both mobile fields. The code casts context and getActivity() to
 * AgentBaseActivity throughout, so it only works when hosted by that activity type.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NewWalletAddBenfFragment;
import com.ta.wallet.tawallet.agent.View.Activities.TPINCreate;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BankModel;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AddBeneficiaryWalletFragment extends Fragment {
    /**
     * Request code that onActivityResult matches to recognise the contact picker's result.
     */
    private static final int RQS_PICK_CONTACT = 6666;
    /**
     * Request code that onRequestPermissionsResult matches for the READ_CONTACTS request.
     */
    private static final int CONTACTS_PERMISSION_REQUEST_CODE = 1;


    @BindView(R.id.layoutIFSC)
    LinearLayout layoutIFSC;
    @BindView(R.id.textInputLayoutName)
    CustomTextInputLayout mTextInputLayoutName;
    @BindView(R.id.textInputLayoutMobile)
    CustomTextInputLayout mTextInputLayoutMobile;
    @BindView(R.id.textInputLayoutConfMobile)
    CustomTextInputLayout mTextInputLayoutConfMobile;
    @BindView(R.id.textInputLayoutAmount)
    CustomTextInputLayout mTextInputLayoutAmount;
    @BindView(R.id.editTextName)
    CustomEditText mEditTextName;
    @BindView(R.id.editTextMobile)
    CustomEditText mEditTextMobile;
    @BindView(R.id.editTextConfMobile)
    CustomEditText mEditTextConfMobile;
    @BindView(R.id.editTextAmount)
    CustomEditText mEditTextAmount;
    @BindView(R.id.buttonSave)
    Button mButtonSave;

    @BindView(R.id.Imgcontact8)
    ImageView Imgcontact8;

    /**
     * Set in onAttach and null before it; used for the AgentBaseActivity casts, toasts, dialogs
     * and contact lookups.
     */
    private Context context;

    /**
     * Supplies localized strings and reads the trimmed TPIN text; commonUtils below is a second
     * instance used for contact lookups and error dialogs.
     */
    WalletDialogHelper strings = new WalletDialogHelper();
    /**
     * This and the request fields below are written by setmButtonSave and read later by the TPIN
     * confirm handler, so they keep the last saved form until the next Save; in this flow
     * statementType is always "Wallet" and the bank, account, IFSC and MMID values stay empty.
     */
    String statementType = "";
    String bankAddress = "";
    String accountNumber = "";
    double amount = 0.0;
    String ifscCode = "";
    String beneficiaryName = "";
    String recipientMobile = "";
    String recipientMmid = "";
    public WalletDialogHelper commonUtils = new WalletDialogHelper();
    /**
     * Hold the result of the most recent contact lookup in onActivityResult.
     */
    String contactName = "";
    String contactMobile = "";

    /**
     * Starts the picker for the result; the chosen contact comes back in onActivityResult under
     * RQS_PICK_CONTACT.
     */
    private void startContactPicker() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(contactPickerIntent, RQS_PICK_CONTACT);
    }

    /**
     * Bound to the contact icon; the picker opens only through checkContactsPermission, either at
     * once when permission is already held or after it is granted.
     */
    @OnClick(R.id.Imgcontact8)
    public void readContacts() {
        checkContactsPermission();
    }

    /**
     * Checks run in order and stop at the first failure, which focuses that field and sets its
     * error. Only a minimum length is enforced, so "98765" fails as invalid but any entry of 10 or
     * more characters passes. Errors on both fields are cleared only when every check passes.
     */
    private boolean validateMobileNumbers() {
        String mobileNumber = mEditTextMobile.getText().toString();
        String confMobile = mEditTextConfMobile.getText().toString();
        if (mobileNumber.isEmpty()) {
            mEditTextMobile.requestFocus();
            mTextInputLayoutMobile.setError(getString(R.string.entermobileNumber));
            return false;
        }
        if (mobileNumber.length() < 10) {
            mEditTextMobile.requestFocus();
            mTextInputLayoutMobile.setError(getString(R.string.valid_mobile_text));
            return false;
        }
        if (confMobile.isEmpty()) {
            mEditTextConfMobile.requestFocus();
            mTextInputLayoutConfMobile.setError(getString(R.string.entermobileNumber));
            return false;
        }
        // Compared ignoring case, so the confirmation must repeat the number exactly for digit
        // input.
        if (!confMobile.equalsIgnoreCase(mobileNumber)) {
            mEditTextConfMobile.requestFocus();
            mTextInputLayoutConfMobile.setError(getString(R.string.mobileNumbermismatch));
            return false;
        }
        mTextInputLayoutMobile.setErrorEnabled(false);
        mTextInputLayoutConfMobile.setErrorEnabled(false);
        return true;

    }

    /**
     * Bound to Save. No dialog is shown unless the name, both mobile fields and the amount are
     * valid.
     */
    @OnClick(R.id.buttonSave)
    public void setmButtonSave() {
        if (!validateName()) {
            return;
        }
        if (!validateMobileNumbers()) {
            return;
        }
        statementType = "Wallet";
        bankAddress = "";
        accountNumber = "";
        // The amount is reset on every Save, so an empty field sends 0.0 and a value from an
        // earlier attempt is not carried over.
        amount = 0.0;
        if (!mEditTextAmount.getText().toString().isEmpty()) {
            try {
                // For example, "12.5" gives 12.5, while "abc" throws, sets the amount error and
                // stops before the confirmation dialog.
                amount = Double.parseDouble(mEditTextAmount.getText().toString());
            } catch (NumberFormatException e) {
                mEditTextAmount.requestFocus();
                mTextInputLayoutAmount.setErrorEnabled(true);
                mTextInputLayoutAmount.setError("Please enter a valid amount");
                return;
            }
        }
        mTextInputLayoutAmount.setErrorEnabled(false);
        ifscCode = "";
        beneficiaryName = mEditTextName.getText().toString();
        recipientMobile = mEditTextMobile.getText().toString();
        recipientMmid = "";
        showConfirmationDialog();
    }

    /**
     * Appends one child element per value, in a fixed order, to the activity's TA element in the
     * document from getFullyFormedDoc, and sets the type attribute. The document is then turned
     * into a normal request and a final request, both handed to VolleyCallBackRequest. The
     * response arrives in the listener.
     */
    public void sendBeneficiaryRequest(String statementType, String bankAddress, String accountNumber, double amount, String ifscCode, String beneficiaryName, String recipientMobile, String recipientMmid, String tpin) {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.create();
        new TypeToken<ArrayList<BankModel>>() {
        }.getType();
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "IMPS_AddBeneficiary");
        Element RMN = doc.createElement("Machine_Id");
        RMN.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(RMN);
        Element elem = doc.createElement("Mobile_num");
        elem.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(elem);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(Session_Id);
        Element Statement_Type = doc.createElement("Statement_Type");
        Statement_Type.appendChild(doc.createTextNode(statementType));
        ((AgentBaseActivity) context).TA.appendChild(Statement_Type);
        Element ReceiverBankAddress = doc.createElement("ReceiverBankAddress");
        ReceiverBankAddress.appendChild(doc.createTextNode(bankAddress));
        ((AgentBaseActivity) context).TA.appendChild(ReceiverBankAddress);
        Element AccountNumber = doc.createElement("AccountNumber");
        AccountNumber.appendChild(doc.createTextNode(accountNumber));
        ((AgentBaseActivity) context).TA.appendChild(AccountNumber);
        Element AmountL = doc.createElement("Amount");
        // String.valueOf writes the double in Java form, so 0.0 goes out as "0.0" and 12.5 as
        // "12.5".
        AmountL.appendChild(doc.createTextNode(String.valueOf(amount)));
        ((AgentBaseActivity) context).TA.appendChild(AmountL);
        Element IFSCCode = doc.createElement("IFSCCode");
        IFSCCode.appendChild(doc.createTextNode(ifscCode));
        ((AgentBaseActivity) context).TA.appendChild(IFSCCode);
        Element BeneficiaryName = doc.createElement("BeneficiaryName");
        BeneficiaryName.appendChild(doc.createTextNode(beneficiaryName));
        ((AgentBaseActivity) context).TA.appendChild(BeneficiaryName);
        Element Rec_Mobile_Num = doc.createElement("Rec_Mobile_Num");
        Rec_Mobile_Num.appendChild(doc.createTextNode(recipientMobile));
        ((AgentBaseActivity) context).TA.appendChild(Rec_Mobile_Num);
        Element Rec_MMID = doc.createElement("Rec_MMID");
        Rec_MMID.appendChild(doc.createTextNode(recipientMmid));
        ((AgentBaseActivity) context).TA.appendChild(Rec_MMID);
        Element Tpin_element = doc.createElement("TPIN");
        Tpin_element.appendChild(doc.createTextNode((tpin)));
        ((AgentBaseActivity) context).TA.appendChild(Tpin_element);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode((((AgentBaseActivity) context).gv.getCurrentDate())));
        ((AgentBaseActivity) context).TA.appendChild(Date);

        // The normal request is built from the finished document, so every element must be
        // appended before this call.
        String NormalReq = ((AgentBaseActivity) context).formNormalRequest(doc);
        String FinalReq = ((AgentBaseActivity) context).formFinalRequest(NormalReq);
        new VolleyCallBackRequest(FinalReq, NormalReq, context).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A response that is not JSON, or has no "Message" key, throws here; the catch
                    // only prints it, so the user sees nothing.
                    JSONObject jsonObject = new JSONObject(response);
                    // A four-character responseCode counts as success: the server Message is shown and
                    // the screen pops back. Any other code only shows the Message.
                    if (responseCode.length() == 4) {
                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                    } else {
                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancel only dismisses the dialog. Confirm dismisses it and then branches on the session's
     * TPIN status: "1" (any case) asks for the TPIN, and any other value offers to create one.
     */
    public void showConfirmationDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(strings.getLocalizedString("confirmation", getActivity()))
                .setContentText(strings.getLocalizedString("addbeneffeciary", getActivity()))
                .setCancelText(strings.getLocalizedString("dialog_cancel", getActivity()))
                .setConfirmText(strings.getLocalizedString("yesDoIt", getActivity()))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        if (((AgentBaseActivity) getActivity()).gv.getTpinStatus().equalsIgnoreCase("1")) {

                            // The TPIN dialog's buttons and edit text are fields of the activity,
                            // so their listeners are set here after the dialog is created and
                            // before it is shown, replacing any listeners from an earlier
                            // confirmation.
                            final AlertDialog tpinDialog = ((AgentBaseActivity) getActivity()).getTPINFromUser(getActivity(), strings.getLocalizedString("confirm_your_tpin", getActivity()));
                            ((AgentBaseActivity) getActivity()).btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only a trimmed entry of exactly four characters is accepted.
                                    // For example, "123" sets an error and keeps the dialog open,
                                    // while "1234" dismisses it and sends the request with the
                                    // values saved by setmButtonSave.
                                    if (strings.getTrimmedEditText(((AgentBaseActivity) getActivity()).et_tpin_utility_confirmTpin).length() == 4) {
                                        tpinDialog.dismiss();
                                        sendBeneficiaryRequest(statementType, bankAddress, accountNumber, amount, ifscCode, beneficiaryName, recipientMobile, recipientMmid, strings.getTrimmedEditText(((AgentBaseActivity) getActivity()).et_tpin_utility_confirmTpin));
                                    } else {
                                        ((AgentBaseActivity) getActivity()).input_layout_tpin_utility_confirmTpin.setError(strings.getLocalizedString("enterValidTPIN", getActivity()));
                                        ((AgentBaseActivity) getActivity()).et_tpin_utility_confirmTpin.requestFocus();
                                        return;
                                    }
                                }
                            });
                            ((AgentBaseActivity) getActivity()).btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tpinDialog.dismiss();
                                }
                            });
                            tpinDialog.show();
                        } else {
                            showTpinCreatePrompt();
                        }
                    }
                })
                .show();
    }

    /**
     * "Later" only dismisses the prompt. The confirm button dismisses it and opens TPINCreate;
     * this fragment does not resume the beneficiary request afterwards.
     */
    public void showTpinCreatePrompt() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(strings.getLocalizedString("message", getActivity()))
                .setContentText(strings.getLocalizedString("createTpinToProceed", getActivity()))
                .setCancelText("Later")
                .setConfirmText(strings.getLocalizedString("createTPIN", getActivity()))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        startActivity(new Intent(getActivity(), TPINCreate.class));
                    }
                })
                .show();
    }

    /**
     * With permission already granted the picker opens at once. Otherwise, if the system says a
     * rationale should be shown, an explanation dialog appears first; if not, the permission is
     * requested directly.
     */
    public void checkContactsPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_CONTACTS)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Read Contacts permission");
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setMessage("Please enable access to contacts.");
                // The request starts when the rationale dialog is dismissed in any way, including
                // back or an outside tap, not only through OK.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onDismiss(DialogInterface dialog) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_REQUEST_CODE);
                    }
                });
                builder.show();
            } else {
                // Requested through the fragment, like the rationale path, so the result reaches
                // this fragment's onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_REQUEST_CODE);
            }
        } else {
            startContactPicker();
        }
    }

    /**
     * Checks only for emptiness, so a name of spaces passes.
     */
    public boolean validateName() {
        if (mEditTextName.getText().toString().isEmpty()) {
            mEditTextName.requestFocus();
            mTextInputLayoutName.setErrorEnabled(true);
            mTextInputLayoutName.setError(getString(R.string.enterValidName));
            return false;
        }
        mTextInputLayoutName.setErrorEnabled(false);
        return true;
    }

    // Fills the form from the contact picked in the contact picker
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only the picker's request code is handled. The result code is not checked, so a
        // cancelled pick gives null data; the resulting exception is caught and printed, and the
        // form is left unchanged.
        switch (reqCode) {
            case (RQS_PICK_CONTACT):
                try {
                    Uri contactData = data.getData();
                    // The cursor is moved to its first row; an empty result skips filling the
                    // form.
                    Cursor c = getActivity().managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        // The _ID goes to the mobile lookup, and the DISPLAY_NAME value (held in
                        // hasPhone) goes to the name lookup.
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        contactMobile = commonUtils.lookupContactMobile(id, context);
                        contactName = commonUtils.lookupContactName(hasPhone, context);
                        // "0" means no valid number, "1" means the contacts permission is missing
                        if (contactMobile.equalsIgnoreCase("0")) {
                            commonUtils.showErrorDialog(context, "Alert!", "The selected contact doesn't contain valid phone number");
                            mEditTextMobile.setText("");
                            mEditTextConfMobile.setText("");
                        } else if (contactMobile.equalsIgnoreCase("1")) {
                            commonUtils.showErrorDialog(context, "Alert!", "Permission is not provided to access contacts. Please give permission and try again.");
                            mEditTextMobile.setText("");
                            mEditTextConfMobile.setText("");
                        } else {
                            // Both mobile fields get the same number, so the match check in
                            // validateMobileNumbers passes without retyping.
                            mEditTextMobile.setText(contactMobile);
                            mEditTextConfMobile.setText(contactMobile);
                            mEditTextName.setText(contactName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public AddBeneficiaryWalletFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with no arguments bundle; the fragment needs no setup beyond its
     * layout.
     */
    public static AddBeneficiaryWalletFragment newInstance() {
        AddBeneficiaryWalletFragment fragment = new AddBeneficiaryWalletFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_beneficiary_wallet, container, false);
        // Fills the @BindView fields and wires the @OnClick methods through the generated binding;
        // the returned Unbinder is not kept.
        ButterKnife.bind(this, view);
        ((AgentBaseActivity) context).setTitle(getString(R.string.addbeneffeciary));
        // Upper-cases letters as they are typed and also text set later with setText, such as a
        // picked contact's name.
        mEditTextName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        ((AgentBaseActivity) context).setTitle(getString(R.string.addbeneffeciary));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host so later casts and dialogs can use it.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // When hosted by NewWalletAddBenfFragment, detaching this fragment also finishes that
        // activity, so leaving the form closes the whole screen.
        if (context instanceof NewWalletAddBenfFragment) {
            ((NewWalletAddBenfFragment) getActivity()).finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CONTACTS_PERMISSION_REQUEST_CODE: {
                // An empty grantResults array, as from an interrupted request, is treated as a
                // denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The helper receives layoutIFSC as its view argument before the picker opens.
                    new PermissionHelper(context).handlePermissionResult(context,permissions,grantResults,layoutIFSC,"CONTACTS");
                    startContactPicker();
                } else {
                    Toast.makeText(context, "Permission Denied...!", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
