/*
 * Runs a RuPay card PIN change screen. Three masked fields are checked in order (old, new,
 * confirm), then each PIN is XORed with the mobile number's hex and sent with a fresh key in a
 * RupayEncryption3DES request. The calls chain through callbacks: the old-PIN response stores
 * oldRpin and starts the new-PIN request, whose response stores newRpin and opens a confirmation
 * dialog. Only that dialog's confirm button sends RuPay_Change_PIN with both values. A failed
 * change with any code other than 80001 triggers a GetCardStatus request that refreshes the masked
 * card, key and card status in the shared GlobalClass.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayFragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class RupayChangePINFragment extends Fragment {
    /**
     * Holds the local 3DES result for whichever PIN was processed last; it is reset to an empty
     * array first, so a failed encryption leaves it empty rather than holding the previous PIN's
     * bytes.
     */
    byte[] encrypted;
    CustomTextInputLayout input_layout_enter_old_pin,input_layout_enter_new_pin,input_layout_confirm_new_pin ;
    CustomEditText et_enter_old_pin,et_enter_new_pin,et_confirm_new_pin ;
    CustomAppCompatButton btn_change_pin ;
    GlobalClass globalData;
    /**
     * oldRpin and newRpin hold the RPIN strings returned by the two encryption requests and are
     * what the change request sends. encKey is set per attempt in btnchangePIN and can be
     * overwritten by RefreshRupaysession.
     */
    private String referenceNumber = "",oldRpin="",newRpin="",encKey,cardStatus="",maskedCard="";
    /**
     * Hex XOR of each PIN with the mobile number, kept so the same value built locally is also the
     * one sent as Hex_XOR_Value.
     */
    String hexXorOldPin = "",hexXorNewPin="";
    /**
     * Set in onAttach and cast to AgentBaseActivity by every validator and request, so the host
     * must be that activity type or a ClassCastException follows.
     */
    private Context hostContext;
    WalletDialogHelper dialogHelper = new WalletDialogHelper();

    /**
     * Captures the host context before onCreateView runs, since onCreateView already uses it to
     * look up localized hint and button texts.
     */
    @Override
    public  void onAttach(Context context){
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rupay_change_pin, container, false);

        // The application object must be a GlobalClass; it is the shared store the PINs, mobile
        // number, key and card data are read from and written to.
        globalData = ((GlobalClass) getActivity().getApplicationContext());
        input_layout_enter_old_pin = view.findViewById(R.id.input_layout_enter_old_pin);
        input_layout_enter_new_pin = view.findViewById(R.id.input_layout_enter_new_pin);
        input_layout_confirm_new_pin = view.findViewById(R.id.input_layout_confirm_new_pin);
        et_enter_old_pin = view.findViewById(R.id.et_enter_old_pin);
        et_enter_new_pin = view.findViewById(R.id.et_enter_new_pin);
        et_confirm_new_pin = view.findViewById(R.id.et_confirm_new_pin);
        btn_change_pin = view.findViewById(R.id.btn_change_pin);

        //Hint texts
        input_layout_enter_old_pin.setHint(dialogHelper.getLocalizedString("enter_old_pin", hostContext));
        input_layout_enter_new_pin.setHint(dialogHelper.getLocalizedString("enter_new_pin", hostContext));
        input_layout_confirm_new_pin.setHint(dialogHelper.getLocalizedString("confirm_new_pin", hostContext));

        //Button Text
        btn_change_pin.setText(dialogHelper.getLocalizedString("change_pin", hostContext));
        // The reference number is copied once, when the view is created; a null or empty value
        // leaves the field at "", and later changes in GlobalClass do not reach submitChangePin.
        if (globalData.getReferenceNumber() != null &&
                globalData.getReferenceNumber().length() > 0) {
            referenceNumber = globalData.getReferenceNumber();
        }
        // Each field gets its own transformation instance so typed PIN digits are shown masked.
        et_enter_old_pin.setTransformationMethod(new DotPasswordTransformation());
        et_enter_new_pin.setTransformationMethod(new DotPasswordTransformation());
        et_confirm_new_pin.setTransformationMethod(new DotPasswordTransformation());

        // Each watcher knows its own field so that editing one field clears only that field's
        // error.
        et_enter_old_pin.addTextChangedListener(new MyTextWatcher(et_enter_old_pin));
        et_enter_new_pin.addTextChangedListener(new MyTextWatcher(et_enter_new_pin));
        et_confirm_new_pin.addTextChangedListener(new MyTextWatcher(et_confirm_new_pin));
        btn_change_pin.setOnClickListener(v -> btnchangePIN(v));

        return view;
    }

    /**
     * Entry point for the change button. It stops at the first invalid field, so only one error is
     * shown per tap. When all three fields pass, it starts the request chain.
     */
    public void btnchangePIN(View v) {

        if(!validateOldpin()){
            return;
        }
        if(!validateNewpin()){
            return;
        }
        if(!validateConfirmpin()){
            return;
        }

        // A new key is generated on every tap and reused for both the old and new PIN requests of
        // this attempt.
        encKey = globalData.generateEncKey();
        // Both PINs are stored in GlobalClass before encryption because encryptOldPin and
        // runEncryptNewPin read them from there, not from the fields.
        globalData.setNewPin(dialogHelper.getTrimmedEditText(et_enter_new_pin));
        globalData.setOldPin(dialogHelper.getTrimmedEditText(et_enter_old_pin));

        // The old PIN is encrypted first; its response chains to the new PIN and then to the confirmation
        encryptOldPin();
    }

    /**
     * Shown only after both RPIN values have arrived. Cancel just dismisses, so no change request
     * is sent. Confirm submits whatever oldRpin, newRpin and referenceNumber hold at the moment of
     * the click.
     */
    private void showChangePinPopUp() {
        SweetAlertDialog pDialog = new SweetAlertDialog(hostContext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(dialogHelper.getLocalizedString("confirmation", hostContext))
                .setContentText(dialogHelper.getLocalizedString("areyousuretochangepin", hostContext))
                .setCancelText(dialogHelper.getLocalizedString("dialog_cancel", hostContext))
                .setConfirmText(dialogHelper.getLocalizedString("yesDoIt", hostContext))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();

                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        // The request is built before the dialog is dismissed; its outcome is
                        // reported later through a separate dialog from the response listener.
                        submitChangePin(oldRpin, newRpin, referenceNumber);
                        sDialog.dismiss();
                    }
                });
        pDialog.show();
    }

    /**
     * Second step of the chain, called only from the old-PIN success callback, so oldRpin is
     * already set when the new PIN goes out.
     */
    private void runEncryptNewPin() {
        hexXorNewPin = CryptoHelper.xorHex(
                CryptoHelper.pinToHex(globalData.getNewPin()),
                CryptoHelper.mobileToHex(globalData.getMobileNumber()));

        encrypted = new byte[0];
        try {
            // Any exception from the helper is printed and swallowed; the server request below is
            // still sent with the hex XOR value regardless.
            encrypted = CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(hexXorNewPin), CryptoHelper.hexToBytes(encKey));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Rupayencryption3DES_NEW(hexXorNewPin, encKey);
    }

    /**
     * First step of the chain: builds the old PIN's hex XOR from GlobalClass values and hands it,
     * with encKey, to the server encryption request.
     */
    private void encryptOldPin() {
        hexXorOldPin = CryptoHelper.xorHex(
                CryptoHelper.pinToHex(globalData.getOldPin()),
                CryptoHelper.mobileToHex(globalData.getMobileNumber()));

        encrypted = new byte[0];
        try {
            encrypted = CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(hexXorOldPin), CryptoHelper.hexToBytes(encKey));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Rupayencryption3DES_OLD(hexXorOldPin, encKey);
    }

    /**
     * Rejects an empty entry first, then anything shorter than four characters. For example, "123"
     * has length 3 and fails with pin_validation, while "1234" passes.
     */
    private boolean validateNewpin() {
        if ((dialogHelper.getTrimmedEditText(et_enter_new_pin)).isEmpty()) {
            input_layout_enter_new_pin.setError(((AgentBaseActivity) hostContext).getAppropriateLangText("pl_enter_new_pin"));
            et_enter_new_pin.requestFocus();
            return false;
        }

        // Only a minimum length is checked here, so any text of four or more characters passes
        // this step.
        if (dialogHelper.getTrimmedEditText(et_enter_new_pin).length() < 4) {
            input_layout_enter_new_pin.setError(((AgentBaseActivity) hostContext).getAppropriateLangText("pin_validation"));
            et_enter_new_pin.requestFocus();
            return false;
        }
        return true;
    }
    /**
     * Assumes validateNewpin already passed, since it only checks that the confirmation is present
     * and equal to the new PIN.
     */
    private boolean validateConfirmpin() {
        if ((dialogHelper.getTrimmedEditText(et_confirm_new_pin)).isEmpty()) {
            input_layout_confirm_new_pin.setError(((AgentBaseActivity) hostContext).getAppropriateLangText("pl_enter_confirm_pin"));
            et_confirm_new_pin.requestFocus();
            return false;
        }

        // Compares the two values exactly as String.equals does, so "1234" against "1243" shows
        // new_pin_mismatch on the confirm field.
        if (!(dialogHelper.getTrimmedEditText(et_enter_new_pin).equals(dialogHelper.getTrimmedEditText(et_confirm_new_pin)))) {
            input_layout_confirm_new_pin.setError(((AgentBaseActivity) hostContext).getAppropriateLangText("new_pin_mismatch"));
            et_confirm_new_pin.requestFocus();
            return false;
        }
        return true;
    }
    /**
     * Same rules as validateNewpin applied to the old PIN field: empty is rejected, then any
     * length below four.
     */
    private boolean validateOldpin() {
        if ((dialogHelper.getTrimmedEditText(et_enter_old_pin)).isEmpty()) {
            input_layout_enter_old_pin.setError(((AgentBaseActivity) hostContext).getAppropriateLangText("pl_enter_old_pin"));
            et_enter_old_pin.requestFocus();
            return false;
        }

        if (dialogHelper.getTrimmedEditText(et_enter_old_pin).length() < 4) {
            input_layout_enter_old_pin.setError(((AgentBaseActivity) hostContext).getAppropriateLangText("pin_validation"));
            et_enter_old_pin.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * **************** Web Service Calls ******************
     */
    private void submitChangePin(String oldRpin, String newRpin, String referenceNumber) {
        // Appends Machine_Id, Mobile_num, ReferenceNumber, Session_Id, R_PIN (the old RPIN),
        // New_PIN and MaskedCard under the activity's TA element, tagged type RuPay_Change_PIN. It
        // then wraps the document through formNormalRequest and formFinalRequest.
        Document doc = ((AgentBaseActivity) hostContext).getFullyFormedDoc();
        ((AgentBaseActivity) hostContext).TA.setAttribute("type", "RuPay_Change_PIN");

        Element mobile_num = doc.createElement("Machine_Id");
        Text machId = doc.createTextNode(globalData.getMachineId());
        mobile_num.appendChild(machId);
        ((AgentBaseActivity) hostContext).TA.appendChild(mobile_num);

        Element mobile_num1 = doc.createElement("Mobile_num");
        Text number1 = doc.createTextNode(globalData.getMobileNumber());
        mobile_num1.appendChild(number1);
        ((AgentBaseActivity) hostContext).TA.appendChild(mobile_num1);

        Element refno = doc.createElement("ReferenceNumber");
        Text refNo = doc.createTextNode(referenceNumber);
        refno.appendChild(refNo);
        ((AgentBaseActivity) hostContext).TA.appendChild(refno);

        Element sessionId = doc.createElement("Session_Id");
        Text sessionIdText = doc.createTextNode(globalData.getSessionId());
        sessionId.appendChild(sessionIdText);
        ((AgentBaseActivity) hostContext).TA.appendChild(sessionId);

        Element rpin = doc.createElement("R_PIN");
        Text rpinRe = doc.createTextNode(oldRpin);
        rpin.appendChild(rpinRe);
        ((AgentBaseActivity) hostContext).TA.appendChild(rpin);

        Element newpin = doc.createElement("New_PIN");
        Text newpinRe = doc.createTextNode(newRpin);
        newpin.appendChild(newpinRe);
        ((AgentBaseActivity) hostContext).TA.appendChild(newpin);

        Element maskedCard = doc.createElement("MaskedCard");
        Text maskedCards = doc.createTextNode(globalData.getMaskedCardNumber());
        maskedCard.appendChild(maskedCards);
        ((AgentBaseActivity) hostContext).TA.appendChild(maskedCard);

        String normalRequest = ((AgentBaseActivity) hostContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) hostContext).formFinalRequest(normalRequest);
        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, hostContext);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                // Message is read before branching, so a response without it throws and the catch
                // only prints, showing no dialog at all.
                try {
                    JSONObject object = new JSONObject(response);
                    String Message = object.getString("Message");

                    // On success the three fields are cleared so the old PINs are not left on
                    // screen.
                    if (processType == 0) {

                        dialogHelper.showAlertMessage(hostContext,dialogHelper.getLocalizedString("success", hostContext), Message);
                        et_enter_old_pin.setText("");
                        et_enter_new_pin.setText("");
                        et_confirm_new_pin.setText("");
                    } else if (responseCode.equalsIgnoreCase("80001")) {
              dialogHelper.showFinishDialog(hostContext, dialogHelper.getLocalizedString("oops", hostContext), Message,false);
                    } else {
                        dialogHelper.showFinishDialog(hostContext, dialogHelper.getLocalizedString("technicalerror", hostContext), dialogHelper.getLocalizedString("technerrorcontent", hostContext),false);
                        // Any other failure triggers a card-status refresh after showing the
                        // generic technical error.
                        RefreshRupaysession();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends GetCardStatus with Mobile_num, Machine_Id and the reference number read directly from
     * GlobalClass rather than the fragment's copy.
     */
    public void RefreshRupaysession() {

        Document doc = ((AgentBaseActivity) hostContext).getFullyFormedDoc();
        ((AgentBaseActivity) hostContext).TA.setAttribute("type", "GetCardStatus");

        //Create element "Mobile_num".
        Element mobile_num = doc.createElement("Mobile_num");
        Text number = doc.createTextNode(globalData.getMobileNumber());
        mobile_num.appendChild(number);
        ((AgentBaseActivity) hostContext).TA.appendChild(mobile_num);

        Element Machine_Id = doc.createElement("Machine_Id");
        Text serialId = doc.createTextNode(globalData.getMachineId());
        Machine_Id.appendChild(serialId);
        ((AgentBaseActivity) hostContext).TA.appendChild(Machine_Id);

        Element refno = doc.createElement("ReferenceNumber");
        Text refNo = doc.createTextNode(globalData.getReferenceNumber());
        refno.appendChild(refNo);
        ((AgentBaseActivity) hostContext).TA.appendChild(refno);

        String normalRequest = ((AgentBaseActivity) hostContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) hostContext).formFinalRequest(normalRequest);
        VolleyCallBackRequest msRequest = new VolleyCallBackRequest(finalRequest, normalRequest, hostContext);
        msRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // processType 1 shows the server message in a dialog that navigates to
                    // MainActivity. Any other value is treated as success.
                    if (processType == 1) {
                        dialogHelper.showNavigateDialog(hostContext, dialogHelper.getLocalizedString("oops", hostContext), jsonObj.getString("Message"),MainActivity.class,false);
                    } else {
                        // The keys are read one at a time, so a response missing EncKey still
                        // stores MaskedCard but not EncKey or CardStatus; the exception is
                        // printed.
                        maskedCard = jsonObj.getString("MaskedCard");
                        globalData.setMaskedCard(maskedCard);

                        // This overwrites the fragment's encKey, but the next tap regenerates it
                        // in btnchangePIN before any encryption.
                        encKey = jsonObj.getString("EncKey");
                        globalData.setEncKey(encKey);

                        cardStatus = jsonObj.getString("CardStatus");
                        globalData.setCardStatus(cardStatus);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends the new PIN's hex XOR with the key and a timestamp as RupayEncryption3DES. Only a
     * processType 0 response carries on to the confirmation dialog.
     */
    public void Rupayencryption3DES_NEW(String HexXorvalue, String Enckey) {

        Document doc = ((AgentBaseActivity) hostContext).getFullyFormedDoc();
        ((AgentBaseActivity) hostContext).TA.setAttribute("type", "RupayEncryption3DES");

        Element mobile_num = doc.createElement("Machine_Id");
        Text number = doc.createTextNode(globalData.getMachineId());
        mobile_num.appendChild(number);
        ((AgentBaseActivity) hostContext).TA.appendChild(mobile_num);


        Element phone_Num = doc.createElement("Mobile_num");
        Text phoneNum = doc.createTextNode(globalData.getMobileNumber());
        phone_Num.appendChild(phoneNum);
        ((AgentBaseActivity) hostContext).TA.appendChild(phone_Num);

        Element HEX_XOR_Value = doc.createElement("Hex_XOR_Value");
        Text hex = doc.createTextNode(HexXorvalue);
        HEX_XOR_Value.appendChild(hex);
        ((AgentBaseActivity) hostContext).TA.appendChild(HEX_XOR_Value);

        Element ENC_KEY = doc.createElement("Enc_Key");
        Text enckeys = doc.createTextNode(Enckey);
        ENC_KEY.appendChild(enckeys);
        ((AgentBaseActivity) hostContext).TA.appendChild(ENC_KEY);

        Element date = doc.createElement("Date");
        Text dates = doc.createTextNode(globalData.getCurrentTimestamp());
        date.appendChild(dates);
        ((AgentBaseActivity) hostContext).TA.appendChild(date);

        String normalRequest = ((AgentBaseActivity) hostContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) hostContext).formFinalRequest(normalRequest);
        VolleyCallBackRequest msRequest = new VolleyCallBackRequest(finalRequest, normalRequest, hostContext);
        msRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObj = new JSONObject(response);

                    // The RPIN from the response becomes newRpin, the last value needed before the
                    // user can confirm.
                    if (processType == 0) {
                        newRpin = jsonObj.getString("RPIN");
                        showChangePinPopUp();
                    } else {
                        dialogHelper.showAlertMessage(hostContext, dialogHelper.getLocalizedString("technicalerror", hostContext), dialogHelper.getLocalizedString("technerrorcontent", hostContext));
                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing RPIN, shows the same technical error as a
                    // failed processType, and the chain stops before the dialog.
                    dialogHelper.showAlertMessage(hostContext, dialogHelper.getLocalizedString("technicalerror", hostContext), dialogHelper.getLocalizedString("technerrorcontent", hostContext));
                }
            }
        });
    }

    /**
     * Same request shape as Rupayencryption3DES_NEW but for the old PIN. Its success is the only
     * place the new-PIN step is started, so a failure here ends the attempt.
     */
    public void Rupayencryption3DES_OLD(String HexXorvalue, String Enckey) {

        Document doc = ((AgentBaseActivity) hostContext).getFullyFormedDoc();
        ((AgentBaseActivity) hostContext).TA.setAttribute("type", "RupayEncryption3DES");

        Element mobile_num = doc.createElement("Machine_Id");
        Text number = doc.createTextNode(globalData.getMachineId());
        mobile_num.appendChild(number);
        ((AgentBaseActivity) hostContext).TA.appendChild(mobile_num);


        Element phone_Num = doc.createElement("Mobile_num");
        Text phoneNum = doc.createTextNode(globalData.getMobileNumber());
        phone_Num.appendChild(phoneNum);
        ((AgentBaseActivity) hostContext).TA.appendChild(phone_Num);

        Element HEX_XOR_Value = doc.createElement("Hex_XOR_Value");
        Text hex = doc.createTextNode(HexXorvalue);
        HEX_XOR_Value.appendChild(hex);
        ((AgentBaseActivity) hostContext).TA.appendChild(HEX_XOR_Value);

        Element ENC_KEY = doc.createElement("Enc_Key");
        Text enckeys = doc.createTextNode(Enckey);
        ENC_KEY.appendChild(enckeys);
        ((AgentBaseActivity) hostContext).TA.appendChild(ENC_KEY);

        Element date = doc.createElement("Date");
        Text dates = doc.createTextNode(globalData.getCurrentTimestamp());
        date.appendChild(dates);
        ((AgentBaseActivity) hostContext).TA.appendChild(date);

        String normalRequest = ((AgentBaseActivity) hostContext).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) hostContext).formFinalRequest(normalRequest);
        VolleyCallBackRequest msRequest = new VolleyCallBackRequest(finalRequest, normalRequest, hostContext);
        msRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObj = new JSONObject(response);

                    if (processType == 0) {
                        // oldRpin must be stored before runEncryptNewPin, because the dialog that
                        // follows submits this value.
                        oldRpin = jsonObj.getString("RPIN");
                        runEncryptNewPin();
                    } else {
                        dialogHelper.showAlertMessage(hostContext, dialogHelper.getLocalizedString("technicalerror", hostContext), dialogHelper.getLocalizedString("technerrorcontent", hostContext));
                    }
                } catch (Exception e) {
                    dialogHelper.showAlertMessage(hostContext, dialogHelper.getLocalizedString("technicalerror", hostContext), dialogHelper.getLocalizedString("technerrorcontent", hostContext));
                }
            }
        });
    }

    /**
     * Clears the error on the input layout that belongs to the edited field, by matching the
     * watched view's id.
     */
    private class MyTextWatcher implements TextWatcher {

        View v;

        public MyTextWatcher(View view) {
            this.v = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Any id not listed falls through to default and changes nothing.
            switch (v.getId()) {
                case R.id.et_enter_old_pin:
                    input_layout_enter_old_pin.setErrorEnabled(false);
                    break;
                case R.id.et_enter_new_pin:
                    input_layout_enter_new_pin.setErrorEnabled(false);
                    break;
                case R.id.et_confirm_new_pin:
                    input_layout_confirm_new_pin.setErrorEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }

}
