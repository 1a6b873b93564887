/*
 * Screen for loading a wallet amount through UPI: the user enters a VPA, and the app sends a
 * UPI_LoadMoney XML request for the stored load amount. A success response records the returned
 * order id, and the screen switches to a pending view with a progress bar and a refresh link. The
 * refresh link, and every onResume after an order exists, sends Get_UPI_Orderstatus for that id.
 * Its Message text decides whether MainActivity opens with a success flag, a declined flag, or
 * whether the screen stays pending with a toast. The fields orderCreated and orderId carry the
 * order from the first request to every later status check.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiActivities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.regex.Matcher;

/**
 * Screen logic hooks in through base-class callbacks; findViews must run before activityLoaded and
 * intializeEditableFields, which use the views it assigns.
 */
public class UPILoadMoneyActivity extends AgentBaseActivity  {
    CustomAppCompatButton payButton;
    CustomTextView amountText;
    CustomTextView messageText;
    CustomTextView learnUpiText;
    CustomTextView refreshMessageText;
    CustomTextView amountToBePaidText;
    ProgressBar progressBar;
    /**
     * Holds the server's OrderID from the load response, not the locally generated id sent with
     * the request; it stays empty until then.
     */
    String orderId = "";
    /**
     * Becomes true only on a successful load response, and from then on onResume polls the order
     * status.
     */
    boolean orderCreated = false;
    /**
     * Rebuilt on every tap of the learn link; the close button's listener dismisses whichever
     * instance is current.
     */
    private PopupWindow upiHelperPopup;
    private CustomEditText vpaEditText;
    private CustomTextInputLayout inputLayoutVpa;

    @Override
    public int getView() {
        return R.layout.activity_upiload_money2;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public String pageTitle() {
        return getAppropriateLangText("upiLoadMoney");
    }

    @Override
    public void findViews() {
        inputLayoutVpa = findViewById(R.id.inputLayoutVPA);
        vpaEditText = findViewById(R.id.edittextVPA);

        learnUpiText = findViewById(R.id.tvlearnupi);
        refreshMessageText = findViewById(R.id.textRefreshMessage);
        amountToBePaidText = findViewById(R.id.textView5);
        payButton = findViewById(R.id.btnFAMAddMoney);
        amountText = findViewById(R.id.textViewAmount);
        messageText = findViewById(R.id.textViewMessage);
        progressBar = findViewById(R.id.progressBar2);
        // Hidden until showPendingState fills it with the server message.
        messageText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void activityLoaded() {
        learnUpiText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Loads the bold font from app assets on each activityLoaded call.
        Typeface typefacebold = Typeface.createFromAsset(getAssets(), "helvetica_neue_bold.ttf");
        learnUpiText.setTypeface(typefacebold);


        learnUpiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpiHelper();
            }
        });

        // Only clears the VPA error while typing; validation itself runs on the pay tap.
        vpaEditText.addTextChangedListener(new VpaFocusWatcher(vpaEditText));

        refreshMessageText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        refreshMessageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user poll manually while pending, using the stored orderId.
                checkOrderStatus();

            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnAddMoney(view);
            }
        });


    }

    public void btnAddMoney(View v) {
        // An empty or malformed VPA stops here with an inline error and no request is built.
        if(!validateVpa()) return;
            pop.hideKeyboard(UPILoadMoneyActivity.this, v);
            submitLoadMoney();
    }

    @Override
    public void intializeEditableFields() {
        try {

            // A numeric amount, e.g. "500", is parsed and shown through formater with the currency
            // prefix.
            Double value = Double.parseDouble(gv.getLoadAmount());

            amountText.setText(getString(R.string.Rs)+" "+ formater.format(value));
        } catch (Exception e) {
            // A non-numeric amount makes parseDouble throw, so the raw string is shown unformatted
            // after the prefix.
            amountText.setText(getString(R.string.Rs)+" "+ gv.getLoadAmount());


        }
        amountToBePaidText.setText(getAppropriateLangText("AmountToBePaid"));
        inputLayoutVpa.setHint(getAppropriateLangText("enterVpa"));
        learnUpiText.setText(getAppropriateLangText("learn_upi"));
        payButton.setText(getAppropriateLangText("pay_now"));
        refreshMessageText.setText(getAppropriateLangText("refresh_upi"));
    }

    /**
     * Builds the load request on the shared document and TA element from getFullyFormedDoc, then
     * hands the wrapped request to VolleyCallBackRequest. The listener set on it handles the
     * reply.
     */
    public void submitLoadMoney() {
        Document xmlDoc = getFullyFormedDoc();
        TA.setAttribute("type", "UPI_LoadMoney");
        Element MachineId = xmlDoc.createElement("Machine_Id");
        MachineId.appendChild(xmlDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineId);

        Element MobileNumber = xmlDoc.createElement("Mobile_num");
        MobileNumber.appendChild(xmlDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileNumber);

        Element SessionId = xmlDoc.createElement("Session_Id");
        SessionId.appendChild(xmlDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionId);

        Element Vpa = xmlDoc.createElement("VPAID");
        Vpa.appendChild(xmlDoc.createTextNode(pop.getTrimmedEditText(vpaEditText)));
        TA.appendChild(Vpa);

        Element Amount = xmlDoc.createElement("Amount");
        Amount.appendChild(xmlDoc.createTextNode(gv.getLoadAmount()));
        TA.appendChild(Amount);

        Element Location = xmlDoc.createElement("Location");
        Location.appendChild(xmlDoc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element OrderID = xmlDoc.createElement("Order_Id");
        // A new transaction id is generated per submission, so each tap of pay sends a different
        // Order_Id.
        OrderID.appendChild(xmlDoc.createTextNode(pop.generateTransactionId(this)));
        TA.appendChild(OrderID);

        Element Platform = xmlDoc.createElement("Platform");
        Platform.appendChild(xmlDoc.createTextNode("2"));
        TA.appendChild(Platform);

        Element Date = xmlDoc.createElement("Date");
        Date.appendChild(xmlDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);


        // The plain XML string is kept alongside the final wrapped form because both are passed to
        // the request.
        String xmlStringRequest = formNormalRequest(xmlDoc);
        String finalRequest = formFinalRequest(xmlStringRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, xmlStringRequest, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String message, int processType) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    switch (processType) {
                        // Process type 0 is the success path. Both the orderCreated flag and the
                        // OrderID must be set before the UI changes, because onResume and refresh
                        // depend on them.
                        case 0:
                            orderCreated = true;
                            orderId = responseJson.getString("OrderID");
                            showPendingState(response);
                            break;
                        // Any other process type shows the server's Message; if Message is absent,
                        // getString throws and the catch shows the generic error.
                        default:
                            message = responseJson.getString("Message");
                            pop.showErrorDialog(UPILoadMoneyActivity.this, getAppropriateLangText("oops"), message);
                            break;

                    }
                } catch (Exception e) {
                    // Catches both unparseable JSON and missing keys, so a success response
                    // without OrderID lands here, although orderCreated was already set to true.
                    pop.showErrorDialog(UPILoadMoneyActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }

        });
    }

    /**
     * Asks for the status of the stored orderId and routes the result to MainActivity or leaves
     * the screen pending.
     */
    public void checkOrderStatus() {
        Document xmlDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_UPI_Orderstatus");
        Element MachineId = xmlDoc.createElement("Machine_Id");
        MachineId.appendChild(xmlDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineId);

        Element MobileNumber = xmlDoc.createElement("Mobile_num");
        MobileNumber.appendChild(xmlDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileNumber);

        Element SessionId = xmlDoc.createElement("Session_Id");
        SessionId.appendChild(xmlDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionId);

        Element OrderID = xmlDoc.createElement("Order_Id");
        // If no order was created yet, this sends the empty initial value.
        OrderID.appendChild(xmlDoc.createTextNode(orderId));
        TA.appendChild(OrderID);

        String xmlStringRequest = formNormalRequest(xmlDoc);
        String finalRequest = formFinalRequest(xmlStringRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, xmlStringRequest, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String message, int processType) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    switch (processType) {
                        // Example: "Transaction Unsuccessful" contains "success", but also
                        // "unsuccess", so the first test fails and the second marks it declined.
                        // "Pending" matches neither and only shows the wait toast.
                        case 0:
                            message = responseJson.getString("Message");
                            // The match is a case-insensitive substring check, so "Payment
                            // Success" counts as success. A message containing "unsuccess" or
                            // "fail" counts as failure. Any other text leaves the
                            // screen pending.
                            if (message.equalsIgnoreCase("success") || (message.toLowerCase().contains("success") && !message.toLowerCase().contains("unsuccess") && !message.toLowerCase().contains("fail"))) {
                                Intent i;
                                i = new Intent(getApplicationContext(), MainActivity.class);
                                // CLEAR_TOP with NEW_TASK returns to an existing MainActivity
                                // instance instead of stacking a new one on top.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // MainActivity reads the text and the numeric status, where 1
                                // means success and 0 means declined.
                                i.putExtra("CCAvenueTransStatusText", getAppropriateLangText("loadMoneyTrnxSuccess"));
                                i.putExtra("CCAvenueTransStatus", 1);
                                // Finishing before starting MainActivity removes this screen, so
                                // back from MainActivity does not return to a completed order.
                                finish();
                                startActivity(i);
                            } else if (message.equalsIgnoreCase("failure") || message.toLowerCase().contains("fail") || message.toLowerCase().contains("unsuccess")) {
                                Intent i;
                                i = new Intent(getApplicationContext(), MainActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("CCAvenueTransStatusText", getAppropriateLangText("loadMoneyTrnxDeclined"));
                                i.putExtra("CCAvenueTransStatus", 0);
                                finish();
                                startActivity(i);
                            } else {
                                pop.showToast(getAppropriateLangText("waitForPayer"), UPILoadMoneyActivity.this);

                            }
                            break;

                        // Non-zero process types show the server message and keep the pending
                        // screen as it is.
                        default:
                            message = responseJson.getString("Message");
                            pop.showErrorDialog(UPILoadMoneyActivity.this, getAppropriateLangText("oops"), message);
                            break;

                    }
                } catch (Exception e) {
                    pop.showErrorDialog(UPILoadMoneyActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }

        });
    }

    /**
     * Swaps the input view for the pending view. The visibility changes run before the Message
     * lookup, so a response without Message still leaves the pending layout shown with stale text.
     */
    public void showPendingState(String response) {
        try {
            JSONObject jsonObject2 = new JSONObject(response);
            inputLayoutVpa.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            learnUpiText.setVisibility(View.GONE);
            refreshMessageText.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            messageText.setText(jsonObject2.getString("Message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Requests a fresh balance before closing, since a pending UPI payment may already have
        // changed it.
        callBalanceEnquiry(this);
        finish();
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // Dismisses sa, when set, so no dialog outlives the paused screen.
        if (sa != null)
            sa.dismiss();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //if order is created but not confirmed...so check the status again
        if (orderCreated && orderId != null) {
            checkOrderStatus();
        }
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }


    private void showUpiHelper() {

        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the popup's own MATCH_PARENT size sets the layout.
        View customView = inflater.inflate(R.layout.upi_helper, null, false);

        // Initialize a new instance of popup window
        upiHelperPopup = new PopupWindow(
                customView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );

        // Set click listener for popup window's close button
        customView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upiHelperPopup.dismiss();
            }
        });

        // Finally, show the popup window on app
        upiHelperPopup.showAtLocation(
                (View) findViewById(R.id.tvlearnupi), // Location to display popup window
                Gravity.CENTER, // Exact position of layout to display popup
                0, // X offset
                0 // Y offset
        );
    }
    /**
     * matches() requires the whole string to fit WalletDialogHelper.vpaPattern, not just a part of
     * it.
     */
    private boolean isValidVpa(String vpa){
        Matcher matcher = WalletDialogHelper.vpaPattern.matcher(vpa);
        return  matcher.matches();
    }

    public boolean validateVpa(){
        // Both checks use the trimmed text, so surrounding spaces neither fail validation nor
        // reach the request.
        if(pop.getTrimmedEditText(vpaEditText).isEmpty() || !isValidVpa(pop.getTrimmedEditText(vpaEditText))){
            inputLayoutVpa.setError(getAppropriateLangText("enterValidVpa"));
            vpaEditText.requestFocus();
            return false;
        }else{
            // Disabling the error also clears its message and space in the input layout.
            inputLayoutVpa.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Watches one view and clears the VPA error on any edit, so the message disappears as soon as
     * the user starts correcting it.
     */
    private class VpaFocusWatcher implements TextWatcher {
        private final View watchedView;
        private VpaFocusWatcher(View view) {
            this.watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only the VPA field's id is handled, so attaching this watcher to another view does
            // nothing.
            switch (watchedView.getId()){
                case R.id.edittextVPA:
                    inputLayoutVpa.setErrorEnabled(false);
            }
        }
    }

}
