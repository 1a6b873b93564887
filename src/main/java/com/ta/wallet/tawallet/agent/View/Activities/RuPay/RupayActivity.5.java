package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.MyVolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.AlertPopupDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RupayActivity extends AgentBaseActivity {

    private CardView cvRupayCard, card_visibile_duration_layout;
    private TextView tvViewExpiryCvv;
    private ImageView copyIcon;
    private ClipboardManager myClipboard;

    private CustomTextView visible_time_text, card_visible_countdown_text;
    CountDownTimer waitTimer;

    LinearLayout llRupayOptions, llRupayOptions_new, cvReferenceno;

    String generatedOTPRefID = "";
    String Hex_XOR;

    String lastsixDigitsofcard;

    CustomEditText etemail, et_Rupay_pin_change_security_answer, et_Rupay_pin_change_security_answer_confirm,
            et_Rupay_pin_change_security_answer_confirm2, et_Rupay_pin_change_security_answer_confirm3;

    ArrayList<String> questionList1;
    ArrayList<String> questionList;

    Spinner spinChangeRupaypinChooseSecurityQuestion, spinChangeRupaypinChooseSecurityQuestion2,
            spinChangeRupaypinChooseSecurityQuestion3;

    boolean isFromRupayBinMigration;


    public void activateRupayPhysicalCard() {
        new AlertPopupDialog(RupayActivity.this, 3)
                .setTitleText(getAppropriateLangText("enterOTP"))
                .setContentText(getAppropriateLangText("enterotpsenttoregMob"))
                .setCancelText(getAppropriateLangText("resend_otp"))
                .setConfirmText(getAppropriateLangText("submit"))
                .showCancelButton(true)
                .setInput("", getAppropriateLangText("enterOTP"))
                .setCancelClickListener(new AlertPopupDialog.OnPopupClickListener() {
                    @Override
                    public void onClick(AlertPopupDialog sweetAlertDialog) {
                        createGenericMobileOTP(lastsixDigitsofcard, "ResendOTP",
                                "Activating Rupay Card Ending with "+ maskString(lastsixDigitsofcard, 0, 2, 'X'),
                                generatedOTPRefID, "");
                    }
                })
                .setConfirmClickListener(new AlertPopupDialog.OnPopupClickListener() {
                    @Override
                    public void onClick(AlertPopupDialog sweetAlertDialog) {
                        if (sweetAlertDialog.getInputLength() == 6 && !sweetAlertDialog.getInputText().contains(".")) {
                            sweetAlertDialog.changeAlertType(1);
                            sweetAlertDialog.dismiss();

                            createGenericMobileOTP(lastsixDigitsofcard, "ValidateOTP",
                                    "Activating Rupay Card Ending with "+ maskString(lastsixDigitsofcard, 0, 2, 'X'),
                                    generatedOTPRefID, gv.getMobileOtp());
                        } else {
                            sweetAlertDialog.setInputError(getAppropriateLangText("enterValidTP"));
                        }
                    }
                })
                .show();
    }

    @Override
    public void activityLoaded() {
        etemail.addTextChangedListener(new MyTextWatcher(etemail));
        et_Rupay_pin_change_security_answer.addTextChangedListener(new MyTextWatcher(et_Rupay_pin_change_security_answer));
        et_Rupay_pin_change_security_answer_confirm.addTextChangedListener(new MyTextWatcher(et_Rupay_pin_change_security_answer_confirm));
        et_Rupay_pin_change_security_answer_confirm2.addTextChangedListener(new MyTextWatcher(et_Rupay_pin_change_security_answer_confirm2));
        et_Rupay_pin_change_security_answer_confirm3.addTextChangedListener(new MyTextWatcher(et_Rupay_pin_change_security_answer_confirm3));

        JSONArray jsonarray = new JSONArray();
        JSONObject fparm = new JSONObject();
        try {
            String questions = gv.getSecurityQuestions();
            if (questions.length() > 1) {
                JSONArray array = new JSONArray(questions);
                fparm.put("Question", "Choose Security Question");
                fparm.put("IsActive", "true");
                jsonarray.put(fparm);

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String Question = jsonobject.getString("Question");
                    questionList1.add(Question);
                }

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonobject = array.getJSONObject(i);
                    String Question = jsonobject.getString("Question");
                    questionList.add(Question);
                }

                questionList1.addAll(questionList);

                spinChangeRupaypinChooseSecurityQuestion.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, questionList1));
                spinChangeRupaypinChooseSecurityQuestion.setSelection(0);

                spinChangeRupaypinChooseSecurityQuestion2.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, questionList1));
                spinChangeRupaypinChooseSecurityQuestion2.setSelection(0);

                spinChangeRupaypinChooseSecurityQuestion3.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, questionList1));
                spinChangeRupaypinChooseSecurityQuestion3.setSelection(0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cvRupayCard.setVisibility(View.GONE);
        llRupayOptions.setVisibility(View.GONE);
        llRupayOptions_new.setVisibility(View.GONE);
        cvReferenceno.setVisibility(View.GONE);

        modifyUIBasedOnRupayReferenceNumber();

        tvViewExpiryCvv.setOnClickListener(view -> {
            pop.hideKeyboard(RupayActivity.this, view);
            invokeAlertsBasedonCardStatus(RupayActivity.this);
        });

        //android clip manager
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        copyIcon.setOnClickListener(view -> {
            String text = cardNumber.getText().toString();
            myClip = ClipData.newPlainText("text", text);
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(getApplicationContext(), getAppropriateLangText("cardNumberCopied"), Toast.LENGTH_SHORT).show();
        });
    }

    public void callActivatePhysicalCard(String rPin) {
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "ActivatePhysicalCard");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("MaskedCard", lastsixDigitsofcard));
        TA.appendChild(getElementFromDoc("R_PIN", rPin));
        TA.appendChild(getElementFromDoc("ReferenceNumber", gv.getRupayReferenceNumber()));
        TA.appendChild(getElementFromDoc("Address", ""));
        TA.appendChild(getElementFromDoc("Date", gv.getDate()));

        final String normalRequestXML = formNormalRequest(doc);
        String FinalRequestXML = formFinalRequest(normalRequestXML);

        (new MyVolleyCallBackRequest(FinalRequestXML, normalRequestXML, this)).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String ResponseData, String ResponseXml, int REQUESTCODE) {
                try {
                    JSONObject jsonObject = new JSONObject(ResponseData);
                    String message = jsonObject.getString("Message");
                    if (REQUESTCODE == 0) {
                        pop.showSuccessDialog(RupayActivity.this, getAppropriateLangText("success"), message);
                    } else {
                        pop.showErrorDialog(RupayActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(RupayActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    public void callRupayPINDialog() {
        final AlertDialog dialog = getRupayPINFromUser(RupayActivity.this, getAppropriateLangText("confirm_your_pin"));

        btn_utility_confirm_button.setOnClickListener(view -> {
            pop.hideKeyboard(RupayActivity.this, view);
            if (pop.getTextValue(et_confirmRupaypin).length() != 4) {
                input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("enterValidRupayPin"));
                et_confirmRupaypin.requestFocus();
                return;
            }
            dialog.dismiss();

            Hex_XOR = CryptoHelper.xorHex(CryptoHelper.pinToHex(pop.getTextValue(et_confirmRupaypin)), CryptoHelper.mobileToHex(gv.getMobileNumber()));
            try {
                CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(Hex_XOR), CryptoHelper.hexToBytes(getEncKey(RupayActivity.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Rupayencryption3DES(Hex_XOR, getEncKey(RupayActivity.this), "VerifyPhysicalCard");
        });

        btn_utility_cancel_button.setOnClickListener(view -> dialog.dismiss());
        dialog.show();

        forgotRupaypinText.setOnClickListener(view -> {
            Intent intent = new Intent(RupayActivity.this, RupayPINForgot.class);
            startActivity(intent);
        });
    }

    public void countDowncardvisibility() {
        card_visibile_duration_layout.setVisibility(View.VISIBLE);

        visible_time_text.setText(getAppropriateLangText("rupayCardVisible"));
        visible_time_text.setTypeface(null, Typeface.BOLD);
        card_visible_countdown_text.setTypeface(null, Typeface.BOLD);
        waitTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                card_visible_countdown_text.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));//00:00
            }

            @Override
            public void onFinish() {
                card_visibile_duration_layout.setVisibility(View.GONE);
                Animation myanim = AnimationUtils.loadAnimation(RupayActivity.this, R.anim.reverserotate);
                cvRupayCard.startAnimation(myanim);
                Toast.makeText(RupayActivity.this, getAppropriateLangText("cardhidden"), Toast.LENGTH_LONG).show();
                cardNumber.setText(getMaskedCard(RupayActivity.this));
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("viewexpdatecvv"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
            }
        }.start();
    }

    public void createGenericMobileOTP(String merchantname, String statement, String smsType, String refid, String mobileOTP) {
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Generic_Mobile_OTP");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", statement));
        TA.appendChild(getElementFromDoc("To_MobileNo", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("SMSType", smsType));
        TA.appendChild(getElementFromDoc("MobileOTP", mobileOTP));
        TA.appendChild(getElementFromDoc("OTP_RefID", refid));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        TA.appendChild(getElementFromDoc("IsWalletCustomer", "1"));
        TA.appendChild(getElementFromDoc("Date", gv.getDate()));

        final String normalRequestXML = formNormalRequest(doc);
        String FinalRequestXML = formFinalRequest(normalRequestXML);

        (new MyVolleyCallBackRequest(FinalRequestXML, normalRequestXML, this)).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String ResponseData, String ResponseXml, int REQUESTCODE) {
                try {
                    JSONObject jsonObject = new JSONObject(ResponseData);
                    if (REQUESTCODE == 0) {
                        if (statement.equalsIgnoreCase("GenerateOTP")) {
                            generatedOTPRefID = jsonObject.getString("RefID");
                            Toast.makeText(RupayActivity.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();
                            activateRupayPhysicalCard();
                        } else if (statement.equalsIgnoreCase("ResendOTP")) {
                            Toast.makeText(RupayActivity.this, getAppropriateLangText("otpResentSuccessfully"), Toast.LENGTH_LONG).show();
                        } else if (statement.equalsIgnoreCase("ValidateOTP")) {
                            callRupayPINDialog();
                        }
                    } else {
                        String message = jsonObject.getString("Message");
                        pop.showErrorDialog(RupayActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(RupayActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }

        });
    }

    public void createGetPhysicalCardStatusRequest() {

        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetPhysicalCardStatus");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element MaskedCard = doc.createElement("MaskedCard");
        MaskedCard.appendChild(doc.createTextNode(gv.getRupayMaskedCard()));
        TA.appendChild(MaskedCard);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element ReferenceNumber = doc.createElement("ReferenceNumber");
        ReferenceNumber.appendChild(doc.createTextNode(gv.getRupayReferenceNumber()));
        TA.appendChild(ReferenceNumber);

        final String normalRequestXML = formNormalRequest(doc);
        String FinalRequestXML = formFinalRequest(normalRequestXML);

        (new MyVolleyCallBackRequest(FinalRequestXML, normalRequestXML, this)).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String ResponseData, String ResponseXml, int REQUESTCODE) {
                try {
                    if (ResponseXml.length() > 4) {
                        JSONObject jsonObject = new JSONObject(ResponseData);
                        String Response_Code = jsonObject.getString("Response_Code");

                        if (Response_Code.equalsIgnoreCase("49915")) {
                            if (gv.getRupayMaskedCard().startsWith("6083")) {
                                new AlertPopupDialog(RupayActivity.this, 3)
                                        .setTitleText(getAppropriateLangText("alert"))
                                        .setContentText(getAppropriateLangText("rupayBinMigrationMsg"))
                                        .setCancelText(getAppropriateLangText("deny"))
                                        .setConfirmText(getAppropriateLangText("agree"))
                                        .showCancelButton(true)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(new AlertPopupDialog.OnPopupClickListener() {
                                            @Override
                                            public void onClick(final AlertPopupDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                invokeDoHotListingAlongWithNewVirtualCardCreation(RupayActivity.this);
                                            }
                                        })
                                        .show();
                            } else {
                                Intent intent = new Intent(RupayActivity.this, GetRuPayPhysicalCardActivity.class);
                                if (isFromRupayBinMigration) {
                                    intent.putExtra("pinFromOldBinUserFlow", "");
                                }
                                intent.putExtra("EncKey", getEncKey(RupayActivity.this));
                                startActivity(intent);
                            }
                        } else if (Response_Code.equalsIgnoreCase("49916")) {
                            String resPonseMessage = jsonObject.getString("Message");
                            ActivateRupaycardDialog(resPonseMessage);
                        } else {
                            String message = jsonObject.getString("Message");
                            pop.showErrorDialog(RupayActivity.this, getAppropriateLangText("oops"), message);
                        }

                    } else {
                        JSONObject jsonObject = new JSONObject(ResponseData);
                        String message = jsonObject.getString("Message");
                        pop.showDialogAndNavigate(RupayActivity.this, message, "", MainActivity.class, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void displylimitpopup() {
        new AlertPopupDialog(this, 3)
                .setTitleText(getAppropriateLangText("confirmation"))
                .setContentText(getAppropriateLangText("txtlimitedit"))
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(new AlertPopupDialog.OnPopupClickListener() {
                    @Override
                    public void onClick(AlertPopupDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new AlertPopupDialog.OnPopupClickListener() {
                    @Override
                    public void onClick(AlertPopupDialog sweetAlertDialog) {
                        Intent intent = new Intent(RupayActivity.this, RuPayChangeTransactionLimit.class);
                        startActivity(intent);
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }
}
