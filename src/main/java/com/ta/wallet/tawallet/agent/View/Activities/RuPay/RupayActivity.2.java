package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RupayActivity extends AgentBaseActivity {

    LinearLayout llRupayOptions, llRupayOptions_new;
    LinearLayout layout_emailverification;
    CustomEditText etemail;
    CustomTextInputLayout input_layout_email;
    PinEntryEditText txtPinEntry;
    LinearLayout cvReferenceno, cvmerchant_customization, cvmerchant_rejected;
    CustomTextView txtreferenceno;
    private CardView cvRupayCard;
    private CustomTextView tvNameOnCard;
    private CustomTextView cardNumber;
    private LinearLayout viewExpiryCvv, llCvv, llExpiryDate;
    private TextView tvViewExpiryCvv;
    private CustomTextView cardGenerationStatus;
    CustomTextInputLayout input_layout_mob_otp;
    private String referenceNumber = "";
    private String CardStatus, MaskedCard;
    private ImageView copyIcon;
    String title;
    private int valueForViewHide;
    String Message;
    String referencenumber;
    String lastsixDigitsofcard;
    boolean isFromRupayBinMigration;
    boolean isForBlockCardToNewCard;

    private void modifyUIBasedOnRupayReferenceNumber() {
        if (gv.getRupayReferenceNumber() != null) {
            if (gv.getRupayReferenceNumber().length() > 0) {
                // Flag "0" reuses the stored reference and fetches the card status. Flag "1" goes
                // back to email validation. Any other flag value changes nothing on screen.
                if (gv.getRupayCardGenerationFlag().equalsIgnoreCase("0")) {
                    // This is the only place referenceNumber gets a value. On any other path it
                    // stays empty, and GeneratePIN sends it as is.
                    referenceNumber = gv.getRupayReferenceNumber();
                    layout_emailverification.setVisibility(View.GONE);
                    cardGenerationStatus.setVisibility(View.GONE);
                    GetCardStatus(referenceNumber);
                } else if (gv.getRupayCardGenerationFlag().equalsIgnoreCase("1"))
                    ValidateEmailVerifiedUser();
            } else
                ValidateEmailVerifiedUser();
        } else {
            layout_emailverification.setVisibility(View.VISIBLE);
            cvRupayCard.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter is not read. The method uses the CardStatus and MaskedCard fields, so both
     * must be set before it is called. It hides both option rows first; the status switch at the
     * end may show one again.
     */
    private void modifyUIBasedOnStatus(String Satuscode) {
        referencenumber = gv.getRupayReferenceNumber();
        cvRupayCard.setVisibility(View.VISIBLE);
        // The limits text needs all three limits (per transaction, per day, per month) to be
        // non-null and non-empty. If any is missing, only the reference number is shown.
        if (gv.getRupayPerTransactionLimit() != null && gv.getRupayPerTransactionLimit().length() > 0
                && gv.getRupayPerDayLimit() != null && gv.getRupayPerDayLimit().length() > 0
                && gv.getRupayPerMonthLimit() != null && gv.getRupayPerMonthLimit().length() > 0){
            txtreferenceno.setText(getAppropriateLangText("rupaycurrentTranslimit") + convertStringTypeDecimalToInteger(gv.getRupayPerTransactionLimit()) + "\n" +
                    getAppropriateLangText("rupaycurrentlimit") + convertStringTypeDecimalToInteger(
                    gv.getRupayPerDayLimit()) + "\n"+getAppropriateLangText("rupaycurrentPerMonthlimit")+
                    convertStringTypeDecimalToInteger(gv.getRupayPerMonthLimit()));
        }else {
            txtreferenceno.setText(getAppropriateLangText("referenceno") + referencenumber);
        }
        txtreferenceno.setTypeface(null, Typeface.BOLD);
        cvReferenceno.setVisibility(View.GONE);
        tvNameOnCard.setText(gv.getNameOnCard().toUpperCase());
        cardNumber.setText(getSpacedCardNumber(MaskedCard));
        llRupayOptions.setVisibility(View.GONE);
        llRupayOptions_new.setVisibility(View.GONE);
        modifyUIbasedOnCardStatus_SwitchCase(CardStatus);
    }

    /**
     * Status codes come from CardStatus and are compared as exact strings. A null status throws
     * NullPointerException at the switch. Any code not listed falls to default, which hides the
     * card.
     */
    private void modifyUIbasedOnCardStatus_SwitchCase(String cardStatus) {
        switch (cardStatus) {
            case "13":
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("rupayBlock"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                // Unblocking is offered only when the flag reads "True", ignoring case. Any other
                // value goes to new card generation.
                if (gv.getCardUnblockAllowed().equalsIgnoreCase("True")) {
                    CardUnBlockAlert(Message);
                } else
                    NewCardGenerationProcess(Message);
                break;

            case "3":
                layout_emailverification.setVisibility(View.GONE);
                cvReferenceno.setVisibility(View.GONE);
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("setPIN"));
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                valueForViewHide = 0;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                // "3" shows the set-PIN action. The status alerts appear only in the bin-migration
                // flow.
                if (isFromRupayBinMigration) {
                    alertsBasedonCardStatus();
                }
                break;

            case "4":
                layout_emailverification.setVisibility(View.GONE);
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("viewexpdatecvv"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                // In bin migration, "4" checks the physical card status instead of showing the new
                // option row.
                if (isFromRupayBinMigration)
                    createGetPhysicalCardStatusRequest();
                else {
                    llRupayOptions.setVisibility(View.GONE);
                    llRupayOptions_new.setVisibility(View.VISIBLE);
                }
                break;

            case "5":
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("rupayBlock"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                if (gv.getCardUnblockAllowed().equalsIgnoreCase("True")) {
                    CardUnBlockAlert(Message);
                } else
                    NewCardGenerationProcess(Message);
                break;

            case "6":
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("rupayBlock"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                if (gv.getCardUnblockAllowed().equalsIgnoreCase("True")) {
                    CardUnBlockAlert(Message);
                } else
                    if (isFromRupayBinMigration) {
                        gv.setRupayNewCardFlag("1");
                        isForBlockCardToNewCard = true;
                        modifyUIBasedOnRupayReferenceNumber();
                    } else {
                        NewCardGenerationProcess(Message);
                    }
                break;

            case "9":
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("rupayBlock"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                if (gv.getCardUnblockAllowed().equalsIgnoreCase("True")) {
                    CardUnBlockAlert(Message);
                } else
                    NewCardGenerationProcess(Message);
                break;

            case "10":
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("rupayBlock"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                if (gv.getCardUnblockAllowed().equalsIgnoreCase("True")) {
                    CardUnBlockAlert(Message);
                } else
                    NewCardGenerationProcess(Message);
                break;

            case "11":
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("rupayBlock"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                // "11" offers no action: the alert sends the user to MainActivity.
                pop.showAlertWithRedirect(this,
                        getAppropriateLangText("oops"),
                        Message,
                        MainActivity.class, false);
                break;

            case "12":
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.VISIBLE);
                cvmerchant_customization.setVisibility(View.GONE);
                cvmerchant_rejected.setVisibility(View.GONE);
                cvReferenceno.setVisibility(View.GONE);
                viewExpiryCvv.setVisibility(View.GONE);
                llExpiryDate.setVisibility(View.VISIBLE);
                llCvv.setVisibility(View.VISIBLE);
                // "12" shows expiry and CVV directly and asks for a security update. Cancelling
                // closes this screen.
                new SweetAlertDialog(this, 3)
                        .setTitleText(getAppropriateLangText("oops"))
                        .setContentText(Message)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("update"))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent i = new Intent(RupayActivity.this, RupayUpdateSecurity.class);
                                startActivity(i);
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Cancelling closes this screen rather than leaving it with the
                                // alert gone.
                                finish();
                            }
                        })
                        .show();
                break;

            default:
                // For an unrecognised status only the card generation status text is shown.
                cardGenerationStatus.setVisibility(View.VISIBLE);
                layout_emailverification.setVisibility(View.GONE);
                cvRupayCard.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                txtreferenceno.setVisibility(View.GONE);
                break;
        }
    }

    private boolean validateEmail() {
        String email = pop.getText(etemail);

        // An empty address and a malformed one get the same error. Focus moves to the field so the
        // user can correct it.
        if (email.isEmpty() || !isValidEmail(email)) {
            input_layout_email.setError(getAppropriateLangText("enterValidEmail"));
            etemail.requestFocus();
            return false;
        } else {
            // A valid address clears any earlier error, including the space it took up.
            input_layout_email.setErrorEnabled(false);
        }

        return true;
    }

    private void refreshActivity() {
        Intent intent = new Intent(RupayActivity.this, RupayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The screen restarts as a fresh instance. CLEAR_TOP removes any copies above the existing
        // one in the task. This method finishes before starting; restartSameActivity below starts
        // first, then finishes.
        finish();
        startActivity(intent);
    }

    private void restartSameActivity() {
        Intent intent = new Intent(RupayActivity.this, RupayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    //short cut menu
    private void showManageCardOptions(final Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);

        // The context is cast to Activity, so callers must pass an Activity, not an application
        // context.
        View customView = ((Activity) context).getLayoutInflater().inflate(R.layout.rupay_manage_card_options_popup, null);
        alert.setView(customView);
        // This second call overrides setCancelable(false) above, so back or an outside tap closes
        // the dialog.
        alert.setCancelable(true);

        TextView title = (CustomTextViewBold) customView.findViewById(R.id.title);
        Button viewtrxnLimits = (CustomAppCompatButton) customView.findViewById(R.id.btn_viewtrxnLimits);
        Button btn_reset_cardPin = (CustomAppCompatButton) customView.findViewById(R.id.btn_reset_cardPin);


        title.setText(getAppropriateLangText("manageRupayCard"));
        viewtrxnLimits.setText(getAppropriateLangText("viewrupaytranslimits"));
        btn_reset_cardPin.setText(getAppropriateLangText("manageRupaypin"));


        final AlertDialog dialog = alert.create();


        viewtrxnLimits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent viewLimits = new Intent(RupayActivity.this, NewRupayTransactionLimitsActivity.class);
                startActivity(viewLimits);
            }
        });


        btn_reset_cardPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent i = new Intent(context, ManageRupayPIN.class);
                startActivity(i);

            }
        });

        dialog.show();
    }

    private boolean validateOTP() {
        String numbers = txtPinEntry.getText().toString();
        if (numbers.length() < 0) {
            input_layout_mob_otp.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            txtPinEntry.requestFocus();
        }else if (!numbers.matches("[0-9]{8}")){
            input_layout_mob_otp.setError(getAppropriateLangText("enterValidTP"));
            txtPinEntry.requestFocus();
            return false;
        }
        else {
            input_layout_mob_otp.setErrorEnabled(false);
        }
        return true;
    }

    public void ActivateRupaycardDialog(String msg) {
        new SweetAlertDialog(this, 3)
                .setTitleText(getAppropriateLangText("activateRupayPhysical"))
                .setContentText(msg)
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("activate"))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The OTP request carries a description with a masked form of the last six
                        // digits of the card.
                        createGenericMobileOTP(lastsixDigitsofcard, "GenerateOTP", "Activating Rupay Card Ending with " + maskString(lastsixDigitsofcard, 0, 2, 'X'), "", "");
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    public void CardUnBlockAlert(String msg) {
        new SweetAlertDialog(this, 3)
                .setTitleText(getAppropriateLangText("cardblock"))
                .setContentText(msg + " " + getAppropriateLangText("rupayCardBlockalert"))
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("proceed"))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Declining to unblock closes this screen.
                        finish();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent i = new Intent(RupayActivity.this, RupayUnblockCard.class);
                        startActivity(i);
                    }
                })
                .show();
    }


    /**
     * Builds a Generate_Card_PIN request. It holds the mobile number, the PIN, all channel limits
     * and the reference number, in that order.
     */
    public void GeneratePIN(String R_PIN, String perTrxnLimit) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Generate_Card_PIN");
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element R_PIN_Element = doc.createElement("R_PIN");
        R_PIN_Element.appendChild(doc.createTextNode(R_PIN));
        TA.appendChild(R_PIN_Element);

        //limits
        Element PerTrxnLimit_Element = doc.createElement("PerTrxnLimit");
        // Only the per-transaction limit comes from the argument. Every other limit is read from
        // gv when the request is built, so those values must already be loaded.
        PerTrxnLimit_Element.appendChild(doc.createTextNode(perTrxnLimit));
        TA.appendChild(PerTrxnLimit_Element);

        Element PerDayLimit_Element = doc.createElement("PerDayLimit");
        PerDayLimit_Element.appendChild(doc.createTextNode(gv.getRupayPerDayLimit()));
        TA.appendChild(PerDayLimit_Element);

        Element PerMonthLimit_Element = doc.createElement("PerMonthLimit");
        PerMonthLimit_Element.appendChild(doc.createTextNode(gv.getRupayPerMonthLimit()));
        TA.appendChild(PerMonthLimit_Element);

        Element POSPerTransaction_Element = doc.createElement("POSPerTransaction");
        POSPerTransaction_Element.appendChild(doc.createTextNode(gv.getPosPerTransactionLimit()));
        TA.appendChild(POSPerTransaction_Element);

        Element POSPerday_Element = doc.createElement("POSPerday");
        POSPerday_Element.appendChild(doc.createTextNode(gv.getPosPerDayLimit()));
        TA.appendChild(POSPerday_Element);

        Element POSPerMonth_Element = doc.createElement("POSPerMonth");
        POSPerMonth_Element.appendChild(doc.createTextNode(gv.getPosPerMonthLimit()));
        TA.appendChild(POSPerMonth_Element);

        Element NFCPerTransaction_Element = doc.createElement("NFCPerTransaction");
        NFCPerTransaction_Element.appendChild(doc.createTextNode(gv.getNfcPerTransactionLimit()));
        TA.appendChild(NFCPerTransaction_Element);

        Element NFCPOSPerday_Element = doc.createElement("NFCPOSPerday");
        NFCPOSPerday_Element.appendChild(doc.createTextNode(gv.getNfcPerDayLimit()));
        TA.appendChild(NFCPOSPerday_Element);

        Element NFCPerMonth_Element = doc.createElement("NFCPerMonth");
        NFCPerMonth_Element.appendChild(doc.createTextNode(gv.getNfcPerMonthLimit()));
        TA.appendChild(NFCPerMonth_Element);

        Element ATMPerTransaction_Element = doc.createElement("ATMPerTransaction");
        ATMPerTransaction_Element.appendChild(doc.createTextNode(gv.getAtmPerTransactionLimit()));
        TA.appendChild(ATMPerTransaction_Element);

        Element ATMPOSPerday_Element = doc.createElement("ATMPOSPerday");
        ATMPOSPerday_Element.appendChild(doc.createTextNode(gv.getAtmPerDayLimit()));
        TA.appendChild(ATMPOSPerday_Element);

        Element ATMPerMonth_Element = doc.createElement("ATMPerMonth");
        ATMPerMonth_Element.appendChild(doc.createTextNode(gv.getAtmPerMonthLimit()));
        TA.appendChild(ATMPerMonth_Element);

        Element ReferenceNumberElement = doc.createElement("ReferenceNumber");
        ReferenceNumberElement.appendChild(doc.createTextNode(referenceNumber));
        TA.appendChild(ReferenceNumberElement);

        // The document must be complete before this point. Elements appended after serialization
        // are not sent.
        String NormalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(NormalRequest);

        VolleyCallBackRequest mVolleyCallBackRequest = new VolleyCallBackRequest(finalRequest, NormalRequest, this);
        mVolleyCallBackRequest.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String requestname, int function) {

                try {
                    // function 1 is handled as a failure, and the server's "Message" field is
                    // shown. A response without that field throws and is caught below.
                    if (function == 1) {
                        JSONObject jsonObject = new JSONObject(response);
                        pop.showAlertDialog(RupayActivity.this
                                , getAppropriateLangText("oops")
                                , (jsonObject.get("Message")).toString()
                        );
                    } else {
                        JSONObject jsonObject = new JSONObject(response);
                        // Success refreshes from the reference stored in gv, not from the
                        // referenceNumber field. The parsed object is never read, but a response
                        // that is not JSON still throws here, so the refresh is skipped.
                        GetCardStatus(gv.getRupayReferenceNumber());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
