package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class RupayActivity extends AgentBaseActivity {
    boolean isFromRupayBinMigration;
    String Hex_XOR_PIN_SET;
    boolean isATMllvisible, isPOSvisible, isNFCvisible, isOnlinevisible;


    public void showSetRupayPINPopupNew(final Context mContext) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater1 = ((Activity) mContext).getLayoutInflater();
        View dialogView = inflater1.inflate(R.layout.set_new_rupaypin_popup, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        CustomTextInputLayout inputLayoutNewRupaypin, inputLayoutConfNewRupaypin;

        CustomTextView pinCreation = dialogView.findViewById(R.id.pinCreation);
        inputLayoutNewRupaypin = dialogView.findViewById(R.id.inputLayoutNewRupaypin);
        CustomTextInputLayout inputLayoutTrxnLimit = dialogView.findViewById(R.id.inputLayoutTrxnLimit);
        CustomTextInputLayout inputLayout_PerDay_TrxnLimit = dialogView.findViewById(R.id.inputLayout_PerDay_TrxnLimit);
        CustomTextInputLayout inputLayout_PerMonth_TrxnLimit = dialogView.findViewById(R.id.inputLayout_PerMonth_TrxnLimit);
        CustomEditText etTrxnLimit = dialogView.findViewById(R.id.etTrxnLimit);
        CustomEditText etPerday_TrxnLimit = dialogView.findViewById(R.id.etPerday_TrxnLimit);
        CustomEditText etPerMonth_TrxnLimit = dialogView.findViewById(R.id.etPerMonth_TrxnLimit);
        inputLayout_PerMonth_TrxnLimit.setVisibility(View.GONE);

        final CustomTextInputLayout swipe_inputLayoutTrxnLimit = dialogView.findViewById(R.id.swipe_inputLayoutTrxnLimit);
        final CustomTextInputLayout swipe_inputLayout_PerDay_TrxnLimit = dialogView.findViewById(R.id.swipe_inputLayout_PerDay_TrxnLimit);
        final CustomTextInputLayout swipe_inputLayout_PerMonth_TrxnLimit = dialogView.findViewById(R.id.swipe_inputLayout_PerMonth_TrxnLimit);
        final CustomEditText swipe_etTrxnLimit = dialogView.findViewById(R.id.swipe_etTrxnLimit);
        final CustomEditText swipe_etPerday_TrxnLimit = dialogView.findViewById(R.id.swipe_etPerday_TrxnLimit);
        final CustomEditText swipe_etPerMonth_TrxnLimit = dialogView.findViewById(R.id.swipe_etPerMonth_TrxnLimit);
        swipe_inputLayout_PerMonth_TrxnLimit.setVisibility(View.GONE);

        final CustomTextInputLayout tap_inputLayoutTrxnLimit = dialogView.findViewById(R.id.tap_inputLayoutTrxnLimit);
        final CustomTextInputLayout tap_inputLayout_PerDay_TrxnLimit = dialogView.findViewById(R.id.tap_inputLayout_PerDay_TrxnLimit);
        final CustomTextInputLayout tap_inputLayout_PerMonth_TrxnLimit = dialogView.findViewById(R.id.tap_inputLayout_PerMonth_TrxnLimit);
        final CustomEditText tap_etTrxnLimit = dialogView.findViewById(R.id.tap_etTrxnLimit);
        final CustomEditText tap_etPerday_TrxnLimit = dialogView.findViewById(R.id.tap_etPerday_TrxnLimit);
        final CustomEditText tap_etPerMonth_TrxnLimit = dialogView.findViewById(R.id.tap_etPerMonth_TrxnLimit);
        tap_inputLayout_PerMonth_TrxnLimit.setVisibility(View.GONE);

        final CustomTextInputLayout atm_inputLayoutTrxnLimit = dialogView.findViewById(R.id.atm_inputLayoutTrxnLimit);
        final CustomTextInputLayout atm_inputLayout_PerDay_TrxnLimit = dialogView.findViewById(R.id.atm_inputLayout_PerDay_TrxnLimit);
        final CustomTextInputLayout atm_inputLayout_PerMonth_TrxnLimit = dialogView.findViewById(R.id.atm_inputLayout_PerMonth_TrxnLimit);
        final CustomEditText atm_etTrxnLimit = dialogView.findViewById(R.id.atm_etTrxnLimit);
        final CustomEditText atm_etPerday_TrxnLimit = dialogView.findViewById(R.id.atm_etPerday_TrxnLimit);
        final CustomEditText atm_etPerMonth_TrxnLimit = dialogView.findViewById(R.id.atm_etPerMonth_TrxnLimit);

        final LinearLayout llonlinemain = dialogView.findViewById(R.id.llonlinemain);
        final LinearLayout llswipemain = dialogView.findViewById(R.id.llswipemain);
        final LinearLayout lltapmain = dialogView.findViewById(R.id.lltapmain);
        final LinearLayout llatmmain = dialogView.findViewById(R.id.llatmmain);

        final CustomEditText etNewPin = dialogView.findViewById(R.id.etNewPin);
        inputLayoutConfNewRupaypin = dialogView.findViewById(R.id.inputLayoutConfNewRupaypin);
        final CustomEditText etConfirmNewPin = dialogView.findViewById(R.id.etConfirmNewPin);
        final Button cancelButton = (CustomAppCompatButton) dialogView.findViewById(R.id.btnCancel);
        final Button confirmButton = (CustomAppCompatButton) dialogView.findViewById(R.id.btnConfirm);

        CustomTextViewBold online_header = dialogView.findViewById(R.id.online_header);
        online_header.setText(getAppropriateLangText("onlinetranslimts"));
        ImageView onlineexpandIcon = dialogView.findViewById(R.id.onlineexpand);
        onlineexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
        LinearLayout llonline = dialogView.findViewById(R.id.llonline);
        CustomTextViewBold swipe_header = dialogView.findViewById(R.id.swipe_header);
        swipe_header.setText(getAppropriateLangText("swipetranslimts"));
        ImageView swipeexpandIcon = dialogView.findViewById(R.id.swipeexpand);
        swipeexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
        LinearLayout llswipe = dialogView.findViewById(R.id.llswipe);
        CustomTextViewBold tap_header = dialogView.findViewById(R.id.tap_header);
        tap_header.setText(getAppropriateLangText("taptranslimts"));
        ImageView tapexpandIcon = dialogView.findViewById(R.id.tapexpand);
        tapexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
        LinearLayout lltap = dialogView.findViewById(R.id.lltap);
        CustomTextViewBold atm_header = dialogView.findViewById(R.id.atm_header);
        atm_header.setText(getAppropriateLangText("atmtranslimts"));
        ImageView atmexpandIcon = dialogView.findViewById(R.id.atmexpand);
        atmexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
        LinearLayout llatm = dialogView.findViewById(R.id.llatm);


        // Only one limit section is expanded at a time
        onlineexpandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOnlinevisible) {

                    if (isPOSvisible) {
                        isPOSvisible = false;
                        swipeexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llswipe.setVisibility(View.GONE);
                    }
                    if (isNFCvisible) {
                        isNFCvisible = false;
                        tapexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        lltap.setVisibility(View.GONE);
                    }
                    if (isATMllvisible) {
                        isATMllvisible = false;
                        atmexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llatm.setVisibility(View.GONE);
                    }
                    isOnlinevisible = true;
                    onlineexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowupcircle));
                    llonline.setVisibility(View.VISIBLE);
                } else {
                    isOnlinevisible = false;
                    onlineexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                    llonline.setVisibility(View.GONE);
                }
            }
        });
        swipeexpandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPOSvisible) {
                    if (isOnlinevisible) {
                        isOnlinevisible = false;
                        onlineexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llonline.setVisibility(View.GONE);
                    }
                    if (isNFCvisible) {
                        isNFCvisible = false;
                        tapexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        lltap.setVisibility(View.GONE);
                    }
                    if (isATMllvisible) {
                        isATMllvisible = false;
                        atmexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llatm.setVisibility(View.GONE);
                    }
                    isPOSvisible = true;
                    swipeexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowupcircle));
                    llswipe.setVisibility(View.VISIBLE);
                } else {
                    isPOSvisible = false;
                    swipeexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                    llswipe.setVisibility(View.GONE);
                }
            }
        });
        tapexpandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNFCvisible) {
                    if (isPOSvisible) {
                        isPOSvisible = false;
                        swipeexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llswipe.setVisibility(View.GONE);
                    }
                    if (isOnlinevisible) {
                        isOnlinevisible = false;
                        onlineexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llonline.setVisibility(View.GONE);
                    }
                    if (isATMllvisible) {
                        isATMllvisible = false;
                        atmexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llatm.setVisibility(View.GONE);
                    }
                    isNFCvisible = true;
                    tapexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowupcircle));
                    lltap.setVisibility(View.VISIBLE);
                } else {
                    isNFCvisible = false;
                    tapexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                    lltap.setVisibility(View.GONE);
                }
            }
        });
        atmexpandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isATMllvisible) {
                    if (isPOSvisible) {
                        isPOSvisible = false;
                        swipeexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llswipe.setVisibility(View.GONE);
                    }
                    if (isOnlinevisible) {
                        isOnlinevisible = false;
                        onlineexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llonline.setVisibility(View.GONE);
                    }
                    if (isNFCvisible) {
                        isNFCvisible = false;
                        tapexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        lltap.setVisibility(View.GONE);
                    }
                    isATMllvisible = true;
                    atmexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowupcircle));
                    llatm.setVisibility(View.VISIBLE);
                } else {
                    isATMllvisible = false;
                    atmexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                    llatm.setVisibility(View.GONE);
                }
            }
        });


        etTrxnLimit.setVisibility(View.VISIBLE);
        etPerday_TrxnLimit.setVisibility(View.VISIBLE);
        etPerMonth_TrxnLimit.setVisibility(View.VISIBLE);

        if (isFromRupayBinMigration) {
            pinCreation.setText("Set your Rupay PIN for the new Contactless card");
        } else {
            pinCreation.setText("Set your Rupay PIN");
        }
        inputLayoutTrxnLimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        inputLayout_PerDay_TrxnLimit.setHint(getAppropriateLangText("ruPayPerDayAmountTransferLimit"));
        inputLayout_PerMonth_TrxnLimit.setHint(getAppropriateLangText("ruPayPerMonthAmountTransferLimit"));

        swipe_inputLayoutTrxnLimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        swipe_inputLayout_PerDay_TrxnLimit.setHint(getAppropriateLangText("ruPayPerDayAmountTransferLimit"));
        swipe_inputLayout_PerMonth_TrxnLimit.setHint(getAppropriateLangText("ruPayPerMonthAmountTransferLimit"));

        tap_inputLayoutTrxnLimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        tap_inputLayout_PerDay_TrxnLimit.setHint(getAppropriateLangText("ruPayPerDayAmountTransferLimit"));
        tap_inputLayout_PerMonth_TrxnLimit.setHint(getAppropriateLangText("ruPayPerMonthAmountTransferLimit"));

        atm_inputLayoutTrxnLimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        atm_inputLayout_PerDay_TrxnLimit.setHint(getAppropriateLangText("ruPayPerDayAmountTransferLimit"));
        atm_inputLayout_PerMonth_TrxnLimit.setHint(getAppropriateLangText("ruPayPerMonthAmountTransferLimit"));
        etPerday_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etPerday_TrxnLimit, inputLayout_PerDay_TrxnLimit));
        etPerMonth_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etPerMonth_TrxnLimit, inputLayout_PerMonth_TrxnLimit));
        etTrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etTrxnLimit, inputLayoutTrxnLimit));

        swipe_etPerday_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(swipe_etPerday_TrxnLimit, swipe_inputLayout_PerDay_TrxnLimit));
        swipe_etPerMonth_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(swipe_etPerMonth_TrxnLimit, swipe_inputLayout_PerMonth_TrxnLimit));
        swipe_etTrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(swipe_etTrxnLimit, swipe_inputLayoutTrxnLimit));

        tap_etPerday_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(tap_etPerday_TrxnLimit, tap_inputLayout_PerDay_TrxnLimit));
        tap_etPerMonth_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(tap_etPerMonth_TrxnLimit, tap_inputLayout_PerMonth_TrxnLimit));
        tap_etTrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(tap_etTrxnLimit, tap_inputLayoutTrxnLimit));

        atm_etPerday_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(atm_etPerday_TrxnLimit, atm_inputLayout_PerDay_TrxnLimit));
        atm_etPerMonth_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(atm_etPerMonth_TrxnLimit, atm_inputLayout_PerMonth_TrxnLimit));
        atm_etTrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(atm_etTrxnLimit, atm_inputLayoutTrxnLimit));

        etNewPin.addTextChangedListener(new ErrorClearingTextWatcher(etNewPin, inputLayoutNewRupaypin));
        etConfirmNewPin.addTextChangedListener(new ErrorClearingTextWatcher(etConfirmNewPin, inputLayoutConfNewRupaypin));

        confirmButton.setText(getAppropriateLangText("proceed"));
        cancelButton.setText(getAppropriateLangText("Cancel"));

        etTrxnLimit.setText(formater.format(Double.parseDouble(gv.getOnlinePerTxnLimit())));
        etPerday_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getOnlinePerDayLimit())));
        etPerMonth_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getOnlinePerMonthLimit())));

        swipe_etTrxnLimit.setText(formater.format(Double.parseDouble(gv.getSwipePerTxnLimit())));
        swipe_etPerday_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getSwipePerDayLimit())));
        swipe_etPerMonth_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getSwipePerMonthLimit())));

        tap_etTrxnLimit.setText(formater.format(Double.parseDouble(gv.getTapPerTxnLimit())));
        tap_etPerday_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getTapPerDayLimit())));
        tap_etPerMonth_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getTapPerMonthLimit())));

        atm_etTrxnLimit.setText(formater.format(Double.parseDouble(gv.getAtmPerTxnLimit())));
        atm_etPerday_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getAtmPerDayLimit())));
        atm_etPerMonth_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getAtmPerMonthLimit())));
        etNewPin.requestFocus();
        final AlertDialog alertDialog = dialogBuilder.create();
        TextWatcher mTextEditorWatcher1 = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutNewRupaypin.setErrorEnabled(false);
            }

            public void afterTextChanged(Editable s) {
            }
        };
        etNewPin.addTextChangedListener(mTextEditorWatcher1);
        TextWatcher mTextEditorWatcher2 = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutConfNewRupaypin.setErrorEnabled(false);
            }

            public void afterTextChanged(Editable s) {
            }
        };
        etConfirmNewPin.addTextChangedListener(mTextEditorWatcher2);

        etTrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutTrxnLimit.setErrorEnabled(false);
                llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        etPerday_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayout_PerDay_TrxnLimit.setErrorEnabled(false);
                llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        etPerMonth_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayout_PerMonth_TrxnLimit.setErrorEnabled(false);
                llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });

        swipe_etTrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                swipe_inputLayoutTrxnLimit.setErrorEnabled(false);
                llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        swipe_etPerday_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                swipe_inputLayout_PerDay_TrxnLimit.setErrorEnabled(false);
                llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        swipe_etPerMonth_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                swipe_inputLayout_PerMonth_TrxnLimit.setErrorEnabled(false);
                llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });

        tap_etTrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tap_inputLayoutTrxnLimit.setErrorEnabled(false);
                lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        tap_etPerday_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tap_inputLayout_PerDay_TrxnLimit.setErrorEnabled(false);
                lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        tap_etPerMonth_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tap_inputLayout_PerMonth_TrxnLimit.setErrorEnabled(false);
                lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });



        atm_etTrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                atm_inputLayoutTrxnLimit.setErrorEnabled(false);
                llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        atm_etPerday_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                atm_inputLayout_PerDay_TrxnLimit.setErrorEnabled(false);
                llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        atm_etPerMonth_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                atm_inputLayout_PerMonth_TrxnLimit.setErrorEnabled(false);
                llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    pop.hideKeyboard(RupayActivity.this, view);
                    if (pop.getText(etNewPin).isEmpty()) {
                        inputLayoutNewRupaypin.setError(getAppropriateLangText("enter_your_pin"));
                        etNewPin.requestFocus();
                        return;
                    }

                    if (pop.getText(etNewPin).length() < 4) {
                        inputLayoutNewRupaypin.setError(getAppropriateLangText("pin_validation"));
                        etNewPin.requestFocus();
                        return;
                    }

                    if (pop.getText(etConfirmNewPin).isEmpty()) {
                        inputLayoutConfNewRupaypin.setError(getAppropriateLangText("pl_enter_confirm_pin"));
                        etConfirmNewPin.requestFocus();
                        return;
                    }


                    if (pop.getText(etTrxnLimit).isEmpty()) {
                        inputLayoutTrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etTrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(etTrxnLimit)) < Double.parseDouble(gv.getOnlinePerTxnMinLimit())) {
                        inputLayoutTrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getOnlinePerTxnMinLimit()))));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etTrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(etTrxnLimit)) > Double.parseDouble(gv.getOnlinePerTxnMaxLimit())) {
                        inputLayoutTrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getOnlinePerTxnMaxLimit()))));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etTrxnLimit.requestFocus();
                        return;
                    }

                    //perDay
                    if (pop.getText(etPerday_TrxnLimit).isEmpty()) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(etPerday_TrxnLimit)) < Double.parseDouble(gv.getOnlinePerDayMinLimit())) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getOnlinePerDayMinLimit()))));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(etPerday_TrxnLimit)) > Double.parseDouble(gv.getOnlinePerDayMaxLimit())) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getOnlinePerDayMaxLimit()))));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(etPerday_TrxnLimit)) < Double.parseDouble(pop.getText(etTrxnLimit))) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (pop.getText(swipe_etTrxnLimit).isEmpty()) {
                        swipe_inputLayoutTrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etTrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(swipe_etTrxnLimit)) < Double.parseDouble(gv.getSwipePerTxnMinLimit())) {
                        swipe_inputLayoutTrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getSwipePerTxnMinLimit()))));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etTrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(swipe_etTrxnLimit)) > Double.parseDouble(gv.getSwipePerTxnMaxLimit())) {
                        swipe_inputLayoutTrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getSwipePerTxnMaxLimit()))));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etTrxnLimit.requestFocus();
                        return;
                    }

                    if (pop.getText(swipe_etPerday_TrxnLimit).isEmpty()) {
                        swipe_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(swipe_etPerday_TrxnLimit)) < Double.parseDouble(gv.getSwipePerDayMinLimit())) {
                        swipe_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getSwipePerDayMinLimit()))));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(swipe_etPerday_TrxnLimit)) > Double.parseDouble(gv.getSwipePerDayMaxLimit())) {
                        swipe_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getSwipePerDayMaxLimit()))));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(swipe_etPerday_TrxnLimit)) < Double.parseDouble(pop.getText(swipe_etTrxnLimit))) {
                        swipe_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    //tap validation
                    if (pop.getText(tap_etTrxnLimit).isEmpty()) {
                        tap_inputLayoutTrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etTrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(tap_etTrxnLimit)) < Double.parseDouble(gv.getTapPerTxnMinLimit())) {
                        tap_inputLayoutTrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getTapPerTxnMinLimit()))));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etTrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(tap_etTrxnLimit)) > Double.parseDouble(gv.getTapPerTxnMaxLimit())) {
                        tap_inputLayoutTrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getTapPerTxnMaxLimit()))));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etTrxnLimit.requestFocus();
                        return;
                    }

                    if (pop.getText(tap_etPerday_TrxnLimit).isEmpty()) {
                        tap_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(tap_etPerday_TrxnLimit)) < Double.parseDouble(gv.getTapPerDayMinLimit())) {
                        tap_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getTapPerDayMinLimit()))));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(tap_etPerday_TrxnLimit)) > Double.parseDouble(gv.getTapPerDayMaxLimit())) {
                        tap_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getTapPerDayMaxLimit()))));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(tap_etPerday_TrxnLimit)) < Double.parseDouble(pop.getText(tap_etTrxnLimit))) {
                        tap_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    //atm
                    if (pop.getText(atm_etTrxnLimit).isEmpty()) {
                        atm_inputLayoutTrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etTrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(atm_etTrxnLimit)) < Double.parseDouble(gv.getAtmPerTxnMinLimit())) {
                        atm_inputLayoutTrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getAtmPerTxnMinLimit()))));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etTrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(atm_etTrxnLimit)) > Double.parseDouble(gv.getAtmPerTxnMaxLimit())) {
                        atm_inputLayoutTrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getAtmPerTxnMaxLimit()))));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etTrxnLimit.requestFocus();
                        return;
                    }

                    if (pop.getText(atm_etPerday_TrxnLimit).isEmpty()) {
                        atm_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(atm_etPerday_TrxnLimit)) < Double.parseDouble(gv.getAtmPerDayMinLimit())) {
                        atm_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getAtmPerDayMinLimit()))));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(atm_etPerday_TrxnLimit)) > Double.parseDouble(gv.getAtmPerDayMaxLimit())) {
                        atm_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getAtmPerDayMaxLimit()))));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    if (pop.getText(atm_etPerMonth_TrxnLimit).isEmpty()) {
                        atm_inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerMonth_TrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(atm_etPerMonth_TrxnLimit)) < Double.parseDouble(gv.getAtmPerMonthMinLimit())) {
                        atm_inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getAtmPerMonthMinLimit()))));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerMonth_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(atm_etPerMonth_TrxnLimit)) > Double.parseDouble(gv.getAtmPerMonthMaxLimit())) {
                        atm_inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getAtmPerMonthMaxLimit()))));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerMonth_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(atm_etPerday_TrxnLimit)) < Double.parseDouble(pop.getText(atm_etTrxnLimit))) {
                        atm_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(atm_etPerMonth_TrxnLimit)) < Double.parseDouble(pop.getText(atm_etTrxnLimit))) {
                        atm_inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("permonthandpertrxnvalidation"));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerMonth_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(atm_etPerMonth_TrxnLimit)) < Double.parseDouble(pop.getText(atm_etPerday_TrxnLimit))) {
                        atm_inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("permonthandperdayvalidation"));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerMonth_TrxnLimit.requestFocus();
                        return;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!pop.getText(etNewPin).equals(pop.getText(etConfirmNewPin))) {
                    inputLayoutConfNewRupaypin.setError(getAppropriateLangText("new_pin_mismatch"));

                    etConfirmNewPin.requestFocus();
                    return;
                }

                try {
                    String maxTransferLimitStr = pop.getText(etTrxnLimit);
                    String pertranLimitStr = pop.getText(etPerday_TrxnLimit);
                    String perMonthTransferLimitStr = pop.getText(etPerMonth_TrxnLimit);

                    String swipe_maxTransferLimitStr = pop.getText(swipe_etTrxnLimit);
                    String swipe_pertranLimitStr = pop.getText(swipe_etPerday_TrxnLimit);
                    String swipe_perMonthTransferLimitStr = pop.getText(swipe_etPerMonth_TrxnLimit);

                    String tap_maxTransferLimitStr = pop.getText(tap_etTrxnLimit);
                    String tap_pertranLimitStr = pop.getText(tap_etPerday_TrxnLimit);
                    String tap_perMonthTransferLimitStr = pop.getText(tap_etPerMonth_TrxnLimit);


                    String atm_maxTransferLimitStr = pop.getText(atm_etTrxnLimit);
                    String atm_pertranLimitStr = pop.getText(atm_etPerday_TrxnLimit);
                    String atm_perMonthTransferLimitStr = pop.getText(atm_etPerMonth_TrxnLimit);

                    gv.setOnlinePerDayLimit(pertranLimitStr);
                    gv.setOnlinePerMonthLimit(perMonthTransferLimitStr);
                    gv.setSwipePerTxnLimit(swipe_maxTransferLimitStr);
                    gv.setSwipePerDayLimit(swipe_pertranLimitStr);
                    gv.setSwipePerMonthLimit(swipe_perMonthTransferLimitStr);

                    gv.setTapPerTxnLimit(tap_maxTransferLimitStr);
                    gv.setTapPerDayLimit(tap_pertranLimitStr);
                    gv.setTapPerMonthLimit(tap_perMonthTransferLimitStr);

                    gv.setAtmPerTxnLimit(atm_maxTransferLimitStr);
                    gv.setAtmPerDayLimit(atm_pertranLimitStr);
                    gv.setAtmPerMonthLimit(atm_perMonthTransferLimitStr);

                    // XOR the hex-encoded PIN with the hex-encoded mask value
                    String newHex = CryptoHelper.pinToHex(etNewPin.getText().toString());
                    String oldHex = CryptoHelper.toHex(gv.getPinMask());
                    String xoredPin = CryptoHelper.xorHex(newHex, oldHex);
                    Hex_XOR_PIN_SET = xoredPin;

                    final String asciinewPIN = CryptoHelper.hexToAscii(xoredPin);
                    final String asciiencKey = CryptoHelper.hexToAscii(getEncKey(RupayActivity.this));

                    CryptoHelper.encryptPin(asciinewPIN, asciiencKey);
                    alertDialog.dismiss();
                    Rupayencryption3DES_SET_PIN(Hex_XOR_PIN_SET, getEncKey(RupayActivity.this),maxTransferLimitStr);
                } catch (Exception e) {

                }


            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


}
