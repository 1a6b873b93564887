/*
 * Runs a wallet load-money payment through Razorpay by card, saved card or net banking, after
 * first loading PayU payment-related and value-added-service details. Control passes through a
 * fixed chain. onCreate starts the PayU details task. Its callback starts the VAS task. The VAS
 * callback either calls initRazorpayOrder directly or goes through fetchSavedCards, which always
 * ends by calling initRazorpayOrder. That response creates the Razorpay client, stores the order
 * id and secret, and builds the tabs. The pay button then dispatches on the current tab. Success
 * is accepted only after an HMAC-SHA256 signature check. Every backend request rebuilds the shared
 * document/requestRoot fields, serialises them and wraps them with XmlPayloadEncryptor.
 */
package com.ta.wallet.tawallet.agent.View.Activities.razorpay.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.StoredCard;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.paymentparamhelper.PostData;
import com.razorpay.BaseRazorpay;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.razorpay.Razorpay;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.CardDataCrypto;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Model.CardStoreDetails;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.SlidingTabLayout;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.XmlPayloadEncryptor;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Adapter.PaymentTabsAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Adapter.StoredCardsAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment.CreditDebitCardsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment.StoredCardFragment;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.utilities.HmacSigner;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements the two PayU listener interfaces to receive the results of the background tasks
 * started in onCreate and onPaymentRelatedDetailsResponse, and handles pay-button clicks itself.
 */
public class RazorPayBaseActivity extends AppCompatActivity implements PaymentRelatedDetailsListener, com.payu.india.Interfaces.ValueAddedServiceApiListener, View.OnClickListener {

    private static final String LOG_TAG = RazorPayBaseActivity.class.getSimpleName();


    /**
     * Tab titles in ViewPager order; index i is the title of page i, and both onClick and
     * onPageSelected switch on these exact strings, so a title must match its case label character
     * for character. Entries are added only in setupTabs.
     */
    private final ArrayList<String> tabNames = new ArrayList<>();
    Razorpay razorpay;
    /**
     * Holds the order id returned by the backend in initRazorpayOrder; every payment submission
     * and the signature check use it, so it stays empty until that response arrives.
     */
    String orderId = "";
    /**
     * Secret returned with the order; handlePaymentSuccess uses it as the HMAC key.
     */
    String razorpaySecret = "";
    WebView webView;
    RelativeLayout loadMoneyLayout;
    LinearLayout headerContainer;
    Toolbar toolbar;

    public Bundle intentExtras;
    WalletDialogHelper appUtils = new WalletDialogHelper();
    GlobalClass globalClass;
    /**
     * These XML builder fields are replaced on every getFullyFormedDoc call, so they hold only the
     * request currently being built.
     */
    DocumentBuilderFactory docBuilderFactory = null;
    DocumentBuilder docBuilder = null;
    Document document = null;
    /**
     * Root element of the request being built; request methods set its type attribute and append
     * children to it right after calling getFullyFormedDoc.
     */
    public Element requestRoot = null;
    Transformer transformer = null;
    StringWriter stringWriter = null;
    ArrayList<String> items;
    XmlPayloadEncryptor requestHelper;
    /**
     * Status code sent to MainActivity as the PayUTransStatus extra: 1 after a verified success, 0
     * after a payment error.
     */
    int transStatus;
    String transStatusText = "";
    private com.payu.india.Payu.PayuUtils payuHelper;
    private PaymentParams paymentParams;
    private PayuConfig payuConfig;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private PaymentTabsAdapter tabAdapter;
    private com.payu.india.Tasks.ValueAddedServiceTask vasTask;
    private PostData vasPostData;
    /**
     * Set from the payment-related-details callback and read by setupTabs and by the VAS callback
     * to decide the pay-button state.
     */
    private PayuResponse vasResponse;
    /**
     * Set from the value-added-service callback and passed to the tab adapter as the card
     * response.
     */
    private PayuResponse paymentResponse;
    private PayuHashes payuHashes;
    private PostData pendingPostData;
    private Button payNowButton;
    private ProgressBar progressBar;
    private String merchantKey;
    private ArrayList<StoredCard> storedCards;
    /**
     * Set to null in onCreate and passed to the tab adapter as is.
     */
    private HashMap<String, String> cardTokens;
    /**
     * Saved cards from the backend, in the order the saved-card pager shows them; payWithSavedCard
     * and onPageSelected index it by that pager's position. It is null until fetchSavedCards
     * parses a successful response.
     */
    ArrayList<CardStoreDetails> savedCards;

    /**
     * Converts a rupee amount string to whole paisa as a string. "150" parses as an int and gives
     * "15000". "150.5" makes Integer.valueOf throw, so the double path gives 15050.0, rounded to
     * "15050". Rounding matters because 0.29 * 100 is 28.999999999999996 as a double and would
     * truncate to 28; Math.round gives 29. Text that is not a number makes parseDouble throw out
     * of this method.
     */
    private String getPaisaInIntegerFormattedString(String amountObject) {
        String paisaAmount = "";
        try {
            paisaAmount = String.valueOf(Integer.valueOf(amountObject) * 100);
        } catch (Exception e) {
            paisaAmount = String.valueOf((int) Math.round(Double.parseDouble(amountObject) * 100));
        }
        return paisaAmount;

    }


    /**
     * Fetches the full details of one saved card by its id, decrypts them with the
     * mobile-number-plus-session-id key, and submits a card payment with the CVV the caller took
     * from the saved-card page.
     */
    private void requestCardDetails(String savedCardId, final String savedCardCvv) {
        // Must come first: it creates a fresh document and requestRoot, and the elements below are
        // created from and appended to those fields.
        document =getFullyFormedDoc();
        requestRoot.setAttribute("type", "Get_ActualCard_Details");

        Element machineId = document.createElement("Machine_Id");
        machineId.appendChild(document.createTextNode(globalClass.getMachineId()));
        requestRoot.appendChild(machineId);

        Element mobileNo = document.createElement("Mobile_num");
        mobileNo.appendChild(document.createTextNode(globalClass.getMobileNumber()));
        requestRoot.appendChild(mobileNo);

        Element sessionId = document.createElement("Session_Id");
        sessionId.appendChild(document.createTextNode(globalClass.getSessionId()));
        requestRoot.appendChild(sessionId);

        Element cardID = document.createElement("CardID");
        cardID.appendChild(document.createTextNode(savedCardId));
        requestRoot.appendChild(cardID);

        // The plain XML and its encrypted form are both handed to VolleyCallBackRequest; the reply
        // comes back through the listener set below.
        String normalRequest = formNormalRequest(document);
        final String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // processType 0 is treated as success; any other value shows the server's
                    // Message in an error dialog.
                    if (processType == 0) {
                        String CardID = jsonObject.getString("CardId");
                        String CardEncData = jsonObject.getString("CardEncData");
                        // The same key is used by saveCardDetails to encrypt, so the fields must
                        // decrypt into the layout joinCardFields writes.
                        String key = globalClass.getMobileNumber() + globalClass.getSessionId();
                        String decryptedData = CardDataCrypto.decrypt(CardEncData, key);

                        // StringTokenizer treats each of '#' and '$' as a separate delimiter
                        // character, not "#$#" as one unit. Runs of them collapse and empty fields
                        // vanish, so tokens come out in joinCardFields order: number, name, bank,
                        // type, category, expiry month, expiry year. A name containing '#' or '$'
                        // would shift every later token.
                        StringTokenizer stringTokenizer = new StringTokenizer(decryptedData, "#$#");
                        String cardNo = "", nameOnCard = "", bankName, cardType, cardCategory, cardExpMonth = "", cardExpYear = "";
                        // Each read is guarded on its own, so a missing token
                        // (NoSuchElementException) leaves that field at its initial value; number,
                        // name, expiry month and year start as "" and are the only fields passed
                        // on.
                        try {
                            cardNo = stringTokenizer.nextToken();
                        } catch (Exception e) {
                        }
                        try {
                            nameOnCard = stringTokenizer.nextToken();
                        } catch (Exception e) {
                        }
                        try {
                            bankName = stringTokenizer.nextToken();
                        } catch (Exception e) {
                        }
                        try {
                            cardType = stringTokenizer.nextToken();
                        } catch (Exception e) {
                        }
                        try {
                            cardCategory = stringTokenizer.nextToken();
                        } catch (Exception e) {
                        }
                        try {
                            cardExpMonth = stringTokenizer.nextToken();
                        } catch (Exception e) {
                        }
                        try {
                            cardExpYear = stringTokenizer.nextToken();
                        } catch (Exception e) {
                        }
                        paymentParams.setStoreCard(0);
                        // Pays with the order id already stored from initRazorpayOrder.
                        submitCardPayment(cardNo, nameOnCard, cardExpMonth, cardExpYear, orderId, savedCardCvv);
                    }
                    else {
                        String errorMsg = jsonObject.getString("Message");
                        appUtils.showErrorDialog(RazorPayBaseActivity.this, appUtils.getLocalizedString("oops", RazorPayBaseActivity.this), errorMsg);
                    }

                }
                catch (Exception e) {
                    appUtils.showErrorDialog(RazorPayBaseActivity.this, appUtils.getLocalizedString("oops",RazorPayBaseActivity.this), appUtils.getLocalizedString("temporatilyServiceNotAvailable",RazorPayBaseActivity.this));
                }
            }
        });

    }

    /**
     * Registers the payment with the backend and, on success, creates the Razorpay client. The id
     * generated here is only sent in the request; the Order_Id read back from the reply is what
     * later payments and the signature check use.
     */
    private void initRazorpayOrder() {

        document = getFullyFormedDoc();
        requestRoot.setAttribute("type", "RazorPay_PGInsertLog");
        requestRoot.appendChild(getElementFromDoc("Machine_Id", globalClass.getMachineId()));
        requestRoot.appendChild(getElementFromDoc("Mobile_num", globalClass.getMobileNumber()));
        requestRoot.appendChild(getElementFromDoc("Session_Id", globalClass.getSessionId()));
        requestRoot.appendChild(getElementFromDoc("Statement", "Insert"));
        String gatewayOrderId = appUtils.generateTransactionId(RazorPayBaseActivity.this);
        requestRoot.appendChild(getElementFromDoc("Order_Id", gatewayOrderId));
        requestRoot.appendChild(getElementFromDoc("Amount", globalClass.getLoadAmount()));
        requestRoot.appendChild(getElementFromDoc("Location", globalClass.getLocation()));
        requestRoot.appendChild(getElementFromDoc("Platform", "2"));

        requestRoot.appendChild(getElementFromDoc("Date", globalClass.getCurrentTimestamp()));
        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A four-character responseCode is handled as success and a longer one as an
                    // error with a message. A shorter code does nothing, leaving the progress bar
                    // as it was.
                    if (responseCode.length() == 4) {
                        // The client is built with the key from this reply and attached to the
                        // WebView before anything is submitted; submitPayment relies on razorpay
                        // being non-null.
                        razorpay = new Razorpay(RazorPayBaseActivity.this, jsonObject.getString("Key"));
                        webView.setVisibility(View.VISIBLE);
                        razorpay.setWebView(webView);
                        orderId = jsonObject.getString("Order_Id");
                        razorpaySecret = jsonObject.getString("secret");
                        // Tabs are built only here, after razorpay exists, so onClick's empty-tab
                        // check keeps payments from being submitted before the client is ready.
                        // vasResponse is already set because the details callback runs before the
                        // VAS task that leads here.
                        setupTabs(vasResponse, paymentResponse);
                        fetchPaymentMethods();
                    }
                    else if (responseCode.length() > 4) {
                        String errorMsg = jsonObject.getString("Message");
                        appUtils.showErrorDialog(RazorPayBaseActivity.this, appUtils.getLocalizedString("oops",RazorPayBaseActivity.this), errorMsg);
                    }

                }
                catch (Exception e) {
                   // On failure setupTabs never runs, so the progress bar is hidden here instead.
                   e.printStackTrace();
                   progressBar.setVisibility(View.GONE);
                   appUtils.showErrorDialog(RazorPayBaseActivity.this, appUtils.getLocalizedString("oops",RazorPayBaseActivity.this), appUtils.getLocalizedString("temporatilyServiceNotAvailable",RazorPayBaseActivity.this));
                }
            }
        });
    }

    /**
     * Accepts a payment only if HMAC-SHA256 of gatewayOrderId + "|" + razorpayPaymentId, keyed
     * with the secret and hex-encoded, equals the returned signature, ignoring case. For example,
     * ids "order_A" and "pay_B" are signed as the text "order_A|pay_B". A mismatch or any
     * exception shows the generic error dialog and leaves the screen open.
     */
    private void handlePaymentSuccess(String gatewayOrderId, String razorpayPaymentId, String secret, String razorPaySignature, PaymentData data) {

        try {

            String generatedSignature = HmacSigner.hmacSha256Hex(gatewayOrderId + "|" + razorpayPaymentId, secret);
            if (generatedSignature.equalsIgnoreCase(razorPaySignature)) {


                ActivityNavigator activityNavigator = new ActivityNavigator();
                // When the flow was started from an activity whose recorded name contains
                // MainActivity or LoadMoney, the result goes to a fresh MainActivity as extras.
                // Otherwise a toast is shown and this screen closes.
                if (globalClass.getCallingActivityName().contains("MainActivity") || globalClass.getCallingActivityName().contains("LoadMoney")) {
                    transStatusText = appUtils.getLocalizedString("loadMoneyTrnxSuccess",RazorPayBaseActivity.this);
                    transStatus = 1;
                    activityNavigator.navigate(12, this);
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    // CLEAR_TOP makes an existing MainActivity in the task the top of the stack,
                    // removing the activities above it, and the status extras go with it.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("PayUTransStatusText", transStatusText);
                    i.putExtra("PayUTransStatus", transStatus);
                    startActivity(i);

                }
                else {
                    activityNavigator.navigate(12, this);
                    Toast.makeText(RazorPayBaseActivity.this, "Load Money Successful..!!", Toast.LENGTH_LONG).show();
                    this.finish();
                }

            }
            else {
                appUtils.showErrorDialog(RazorPayBaseActivity.this, appUtils.getLocalizedString("oops",RazorPayBaseActivity.this), appUtils.getLocalizedString("temporatilyServiceNotAvailable",RazorPayBaseActivity.this));
            }
        }
        catch (Exception e) {
            appUtils.showErrorDialog(RazorPayBaseActivity.this, appUtils.getLocalizedString("oops",RazorPayBaseActivity.this), appUtils.getLocalizedString("temporatilyServiceNotAvailable",RazorPayBaseActivity.this));
        }

    }

    /**
     * Reads the new-card form and pays with it. Spaces are stripped from the number ("4111 1111"
     * becomes "41111111"). A blank name falls back to the stored user name.
     */
    private void payWithNewCard() {

        CheckBox savedCheckBox = (CheckBox) (findViewById(R.id.check_box_save_card));
        CheckBox oneClickCheckBox = (CheckBox) (findViewById(R.id.check_box_enable_oneclick_payment));
        String cardNumber = ((EditText) findViewById(R.id.edit_text_card_number)).getText().toString().replace(" ", "");
        String cardHolder = ((EditText) findViewById(R.id.edit_text_name_on_card)).getText().toString().isEmpty() ? globalClass.getUserName() : ((EditText) findViewById(R.id.edit_text_name_on_card)).getText().toString();
        String expiryMonth = ((EditText) findViewById(R.id.edit_text_expiry_month)).getText().toString();
        String expiryYear = ((EditText) findViewById(R.id.edit_text_expiry_year)).getText().toString();
        String cardCvv = ((EditText) findViewById(R.id.edit_text_card_cvv)).getText().toString();
        // When saving is requested, fetchPayuCardInfo starts the asynchronous lookup-and-save
        // chain, and the payment is submitted right away without waiting for it.
        if (savedCheckBox.isChecked()) {
            paymentParams.setStoreCard(0);
            fetchPayuCardInfo(cardNumber, cardHolder, expiryMonth, expiryYear);
            submitCardPayment(cardNumber, cardHolder, expiryMonth, expiryYear, orderId, cardCvv);

        }
        else {
            paymentParams.setStoreCard(0);
            submitCardPayment(cardNumber, cardHolder, expiryMonth, expiryYear, orderId, cardCvv);
        }


    }

    /**
     * Builds Razorpay net-banking options for the bank code held in GlobalClass, using the same
     * paisa conversion as card payments, and swaps the form for the WebView where Razorpay runs
     * the payment.
     */
    private void payWithNetBanking() {

        try {
            String paisaAmount = getPaisaInIntegerFormattedString(paymentParams.getAmount());

            JSONObject options = new JSONObject();
            options.put("amount", paisaAmount);
            options.put("currency", "INR");
            options.put("order_id", orderId);
            options.put("email", globalClass.getEmailId());
            options.put("contact", globalClass.getMobileNumber());
            options.put("method", "netbanking");
            options.put("bank", globalClass.getSelectedBankCode());
            loadMoneyLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            submitPayment(options);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pays with the card on the current page of the saved-card pager. Its position indexes
     * savedCards directly, so the list and the pager pages must be in the same order.
     */
    private void payWithSavedCard() {

        ViewPager mCardViewPager = (ViewPager) findViewById(R.id.pager_saved_card);

        String savedCardId = savedCards.get(mCardViewPager.getCurrentItem()).getCardId();

        //get the fragment adapter
        final StoredCardsAdapter adapter = (StoredCardsAdapter) mCardViewPager.getAdapter();

        StoredCardFragment scf = null;
        // If the current page is not a StoredCardFragment, the CVV stays null and is passed on as
        // null.
        if (adapter.getFragment(mCardViewPager.getCurrentItem()) instanceof StoredCardFragment) {
            scf = (StoredCardFragment) adapter.getFragment(mCardViewPager.getCurrentItem());
        }
        String cvv = null;
        if (scf != null)
            cvv = scf.getCvv();

        requestCardDetails(savedCardId, cvv);


    }

    /**
     * Builds the outer tabs once the Razorpay order exists. If payuResponse reports a result with
     * code 0: load mode "4" gets only Net Banking; otherwise Saved Cards comes first when
     * savedCards has entries, then Credit/Debit Cards and Net Banking. On failure a toast shows
     * the result, and the adapter is still set, with no tabs.
     */
    private void setupTabs(PayuResponse payuResponse, PayuResponse cardResponse) {

        if (payuResponse.isResponseAvailable() && payuResponse.getResponseStatus().getCode() == 0) {
            if (globalClass.getLoadMoneyMode().equalsIgnoreCase("4")) {
                tabNames.add("Net Banking");
            }
            else {
                if (savedCards != null && savedCards.size() > 0)
                    tabNames.add("Saved Cards");
                tabNames.add("Credit/Debit Cards");
                tabNames.add("Net Banking");

            }


        }
        else {
            Toast.makeText(this, "Something went wrong : " + payuResponse.getResponseStatus().getResult(), Toast.LENGTH_LONG).show();
        }

        // The adapter receives the same title list, so its page order and tabNames stay aligned.
        tabAdapter = new PaymentTabsAdapter(this.getSupportFragmentManager(), tabNames, this.vasResponse, cardResponse, this.cardTokens, savedCards);

        this.viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(tabAdapter);

        this.slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);
        this.slidingTabLayout.setDistributeEvenly(false);
        this.slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });
        this.slidingTabLayout.setViewPager(viewPager);
        // Sets the pay-button state for each page as the user moves between tabs. ViewPager does
        // not call onPageSelected for the page shown first, so that page keeps the state set in
        // onValueAddedServiceApiResponse.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                try {
                    switch (tabNames.get(position)) {

                        case "Saved Cards":

                            int storedCardItemPosition = 0;
                            ViewPager mCardViewPager = (ViewPager) findViewById(R.id.pager_saved_card);
                            ViewPager v = (ViewPager) findViewById(R.id.pager_saved_card);
                            storedCardItemPosition = v.getCurrentItem();
                            int cardPosition = storedCardItemPosition;
                            // Refreshes storedCards from payuResponse, the response setupTabs was
                            // called with.
                            storedCards = payuResponse != null ? payuResponse.getStoredCards() : null;

                            if (savedCards != null) {

                                // With no saved cards there is nothing to pay with, so the button
                                // is disabled.
                                if (savedCards.size() == 0) {
                                    payNowButton.setEnabled(false);
                                    break;
                                }

                                // The first six characters of the masked number are taken as the
                                // BIN for the issuer lookup. A masked number shorter than six
                                // characters throws, and the outer catch then leaves the button
                                // state unchanged.
                                String cardBin = savedCards.get(cardPosition).getMaskedCardNumber().substring(0, 6);
                                String cardScheme = payuHelper.getIssuer(cardBin);

                                // For this issuer value the button is enabled at once; every other
                                // issuer waits for the page's isPaymentReady check.
                                if (cardScheme.equals("SMAE")) {
                                    payNowButton.setEnabled(true);
                                    break;
                                }

                                final StoredCardsAdapter adapter = (StoredCardsAdapter) mCardViewPager.getAdapter();

                                StoredCardFragment scf = null;
                                if (adapter.getFragment(mCardViewPager.getCurrentItem()) instanceof StoredCardFragment) {
                                    scf = (StoredCardFragment) adapter.getFragment(mCardViewPager.getCurrentItem());
                                }

                                payNowButton.setEnabled((scf != null && scf.isPaymentReady()));

                            }
                            break;
                        case "Credit/Debit Cards":
                            // The card form fragment is asked to refresh its own state when its
                            // tab becomes visible.
                            PaymentTabsAdapter adapter = (PaymentTabsAdapter) viewPager.getAdapter();
                            CreditDebitCardsFragment cardsFragment = null;
                            if (adapter.getFragment(position) instanceof CreditDebitCardsFragment) {
                                cardsFragment = (CreditDebitCardsFragment) adapter.getFragment(position);
                            }
                            if (cardsFragment != null) {
                                cardsFragment.onTabSelected();
                            }
                            break;
                        case "PayU Money":
                            payNowButton.setEnabled(true);
                            hideKeyboard();
                            break;
                        // These tabs have no typed fields here, so the button is enabled
                        // unconditionally and any open keyboard is hidden.
                        case "Net Banking":
                            payNowButton.setEnabled(true);
                            hideKeyboard();
                            break;
                        case "UPI":
                            payNowButton.setEnabled(true);
                            hideKeyboard();
                            break;
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

        });

        // Hides the progress bar shown when onCreate started the PayU details task.
        this.progressBar.setVisibility(View.GONE);

    }


    /**
     * Builds Razorpay card-payment options using its card[...] field names. The amount comes from
     * paymentParams, converted to paisa, with INR as the currency. Any exception while building or
     * submitting is swallowed, leaving the form on screen.
     */
    private void submitCardPayment(String cardNumber, String cardHolder, String cardExpiryMonth, String cardExpiryYear, final String gatewayOrderId, String cardCvv) {

        String paisaAmount = getPaisaInIntegerFormattedString(paymentParams.getAmount());

        try {

            JSONObject options = new JSONObject();
            options.put("amount", paisaAmount);
            options.put("currency", "INR");
            options.put("order_id", gatewayOrderId);
            options.put("email", globalClass.getEmailId());
            options.put("contact", globalClass.getMobileNumber());
            options.put("method", "card");
            options.put("card[name]", cardHolder);
            options.put("card[number]", cardNumber);
            options.put("card[expiry_month]", cardExpiryMonth);
            options.put("card[expiry_year]", cardExpiryYear);
            options.put("card[cvv]", cardCvv);
            // The form is hidden and the WebView shown so that Razorpay can display any card
            // verification page.
            loadMoneyLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            submitPayment(options);
        }
        catch (Exception e) {

        }

    }

    /**
     * Submits the options through the Razorpay client and routes the outcome: an error goes
     * straight to the result screen or a toast, and success goes to handlePaymentSuccess for
     * signature checking.
     */
    private void submitPayment(JSONObject paymentObject) {
        try {
            razorpay.submit(paymentObject, new PaymentResultWithDataListener() {

                @Override
                public void onPaymentError(int errorCode, String errorDescription, PaymentData data) {

                    ActivityNavigator activityNavigator = new ActivityNavigator();
                    // This mirrors the success routing in handlePaymentSuccess, with status 0 and
                    // the declined text.
                    if (globalClass.getCallingActivityName().contains("MainActivity") || globalClass.getCallingActivityName().contains("LoadMoney")) {
                        transStatusText = appUtils.getLocalizedString("loadMoneyTrnxDeclined",RazorPayBaseActivity.this);
                        transStatus = 0;
                        activityNavigator.navigate(12, RazorPayBaseActivity.this);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // A non-null description is appended on a new line after the declined
                        // text, prefixed "Reason : ".
                        if (errorDescription != null) {
                            errorDescription = "Reason : " + errorDescription;
                            i.putExtra("PayUTransStatusText", transStatusText + "\n" + errorDescription);
                        }
                        else
                            i.putExtra("PayUTransStatusText", transStatusText);
                        i.putExtra("PayUTransStatus", transStatus);
                        startActivity(i);

                    }
                    else {
                        activityNavigator.navigate(12, RazorPayBaseActivity.this);
                        Toast.makeText(RazorPayBaseActivity.this, "Load Money failed..Please try later!!", Toast.LENGTH_LONG).show();
                        RazorPayBaseActivity.this.finish();
                    }

                }

                @Override
                public void onPaymentSuccess(String razorpayPaymentId, PaymentData data) {

                    // The id and signature are read from PaymentData and checked against the
                    // stored orderId and razorpaySecret.
                    handlePaymentSuccess(orderId, data.getPaymentId(), razorpaySecret, data.getSignature(), data);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Wraps the plain XML with a new XmlPayloadEncryptor on each call; the instance is also kept
     * in requestHelper.
     */
    public String formFinalRequest(String normalRequest) {
        requestHelper = new XmlPayloadEncryptor(this);
        String encryptedRequest = requestHelper.buildEncryptedXml(normalRequest);
        return encryptedRequest;
    }

    /**
     * Serialises the DOM with an identity Transformer into a byte stream and decodes it with the
     * platform default charset. Any failure returns "", which the callers still encrypt and send.
     */
    public String formNormalRequest(Document document) {
        String normalRequest = "";
        try {
            transformer = TransformerFactory.newInstance().newTransformer();
            ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
            stringWriter = new StringWriter();


            StreamResult result = new StreamResult(byteOutStream);
            DOMSource source = new DOMSource(document);
            transformer.transform(source, result);

            normalRequest = byteOutStream.toString();

        } catch (Exception e) {

        }
        return normalRequest;
    }

    /**
     * Creates the element from the current document field; DOM forbids appending a node created by
     * another document, so call this only after getFullyFormedDoc for the same request.
     */
    public Element getElementFromDoc(String property, String text) {
        Element element = document.createElement(property);
        element.appendChild(document.createTextNode(text));
        return element;
    }

    /**
     * Starts a new request: an empty document whose Request root carries the two fixed terminal
     * attributes, with the type attribute left to the caller. If construction throws, the fields
     * keep their previous document and root and those are returned.
     */
    public Document getFullyFormedDoc() {
        try {

            docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docBuilderFactory.newDocumentBuilder();
            document = docBuilder.newDocument();
            requestRoot = document.createElement("Request");
            document.appendChild(requestRoot);
            requestRoot.setAttribute("Terminal_Number", "77");
            requestRoot.setAttribute("Terminal_Name", "TA");
        }
        catch (Exception e) {
        }
        return document;
    }

    /**
     * Loads the user's saved cards into savedCards and then always calls initRazorpayOrder,
     * whether the fetch succeeded or not, so the order and tabs are still set up if the card list
     * fails.
     */
    public void fetchSavedCards() {
        document =getFullyFormedDoc();
        requestRoot.setAttribute("type", "Get_AllCard_Details");
        Element machineId = document.createElement("Machine_Id");
        machineId.appendChild(document.createTextNode(globalClass.getMachineId()));
        requestRoot.appendChild(machineId);

        Element mobileNo = document.createElement("Mobile_num");
        mobileNo.appendChild(document.createTextNode(globalClass.getMobileNumber()));
        requestRoot.appendChild(mobileNo);

        Element sessionId = document.createElement("Session_Id");
        sessionId.appendChild(document.createTextNode(globalClass.getSessionId()));
        requestRoot.appendChild(sessionId);

        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (processType == 0) {

                        JSONObject jsonObject2 = jsonObject.getJSONObject("CardInfo");
                        JSONArray jsonArray = jsonObject2.getJSONArray("Table");
                        int l = jsonArray.length();
                        CardStoreDetails cardStoreDetails;
                        // A new list replaces the old one before parsing, so an exception part-way
                        // keeps only the rows parsed so far. A reply with a non-zero processType
                        // leaves savedCards untouched.
                        savedCards = new ArrayList<CardStoreDetails>();

                        for (int i = 0; i < l; i++) {
                            cardStoreDetails = new CardStoreDetails();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            String cardId = jsonObject1.getString("CardInfoID");
                            String maskedCardNo = jsonObject1.getString("MaskedCardNumber");
                            String nameOnCard = jsonObject1.getString("NameOnCard");
                            String bankName = jsonObject1.getString("BankName");
                            String cardType = jsonObject1.getString("CardType");
                            String cardCatgory = jsonObject1.getString("CardCategory");


                            cardStoreDetails.setCardId(cardId);
                            cardStoreDetails.setMaskedCardNumber(maskedCardNo);
                            cardStoreDetails.setNameOnCard(nameOnCard);
                            cardStoreDetails.setBankName(bankName);
                            cardStoreDetails.setCardType(cardType);
                            cardStoreDetails.setCardCategory(cardCatgory);

                            // Inserting at index i equals appending, since i always equals the
                            // current size, which keeps server row order.
                            savedCards.add(i, cardStoreDetails);
                        }
                    }
                }
                catch (Exception e) {

                }

                initRazorpayOrder();
            }
        });
    }

    /**
     * Sends the card number to the backend for bank, type and category, then stores the card
     * through saveCardDetails. A failed or non-success reply ends the chain silently, and the
     * payment is unaffected.
     */
    public void fetchPayuCardInfo(final String cardNumber, final String nameOnCard, final String exp_mon, final String exp_yr) {
        document =getFullyFormedDoc();
        requestRoot.setAttribute("type", "Get_PayUCardInfo");
        Element machineId = document.createElement("Machine_Id");
        machineId.appendChild(document.createTextNode(globalClass.getMachineId()));
        requestRoot.appendChild(machineId);

        Element mobileNo = document.createElement("Mobile_num");
        mobileNo.appendChild(document.createTextNode(globalClass.getMobileNumber()));
        requestRoot.appendChild(mobileNo);


        Element cardNo = document.createElement("CardNumber");
        cardNo.appendChild(document.createTextNode(cardNumber));
        requestRoot.appendChild(cardNo);

        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (processType == 0) {

                        JSONObject jsonObject2 = jsonObject.getJSONObject("CardInfo");
                        String isDomestic = jsonObject2.getString("isDomestic");
                        String issuingBank = jsonObject2.getString("issuingBank");
                        String cardType = jsonObject2.getString("cardType");
                        String cardCategory = jsonObject2.getString("cardCategory");


                        // The joined string must keep the field order that requestCardDetails
                        // reads back.
                        String cardData = joinCardFields(cardNumber, nameOnCard, issuingBank, cardType, cardCategory, exp_mon, exp_yr);
                     saveCardDetails(cardData);

                    }
                }
                catch (Exception e) {

                }

            }
        });
    }

    /**
     * Encrypts the joined card string with the mobile number plus session id as the key and sends
     * it for storage; the outcome is shown only as a toast.
     */
    public void saveCardDetails(String cardData) {
        document =getFullyFormedDoc();
        requestRoot.setAttribute("type", "Save_Card_Details");
        Element machineId = document.createElement("Machine_Id");
        machineId.appendChild(document.createTextNode(globalClass.getMachineId()));
        requestRoot.appendChild(machineId);

        Element mobileNo = document.createElement("Mobile_num");
        mobileNo.appendChild(document.createTextNode(globalClass.getMobileNumber()));
        requestRoot.appendChild(mobileNo);

        Element sessionId = document.createElement("Session_Id");
        sessionId.appendChild(document.createTextNode(globalClass.getSessionId()));
        requestRoot.appendChild(sessionId);


        Element cardInfo = document.createElement("EncCardInfo");
        // If encryption throws, EncCardInfo is appended with no text and the request is still
        // sent.
        try {
            cardInfo.appendChild(document.createTextNode(CardDataCrypto.encrypt(cardData, globalClass.getMobileNumber() + globalClass.getSessionId())));
        }
        catch (Exception e) {
           e.printStackTrace();
        }
        requestRoot.appendChild(cardInfo);

        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (processType == 0) {
                        Toast.makeText(RazorPayBaseActivity.this, "Card details saved..!!", Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(RazorPayBaseActivity.this, "Unable to save Card details..!!", Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e) {

                }

            }
        });
    }


    /**
     * Sets up the toolbar, views and pay button, then reads the PayU parameters from the intent
     * and starts the first task of the chain. The payment_params extra is required, since it is
     * dereferenced for the key and the amount text before the null check below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payu_base);
        globalClass = (GlobalClass) getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadMoneyLayout = (RelativeLayout) findViewById(R.id.loadmoneyLayout);
        headerContainer = (LinearLayout) findViewById(R.id.header_container);
        webView = (WebView) findViewById(R.id.webViewRazorPay);
        setActionBarTitle(appUtils.getLocalizedString("loadMoney",RazorPayBaseActivity.this),1);
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_);
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.primary), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        headerContainer.setVisibility(View.GONE);

        items = new ArrayList<>();

        payNowButton = (Button) findViewById(R.id.button_pay_now);
        payNowButton.setOnClickListener(this);
        payNowButton.setText(appUtils.getLocalizedString("payu_loadmoney",RazorPayBaseActivity.this));
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        if ((intentExtras = this.getIntent().getExtras()) != null) {

            payuConfig = intentExtras.getParcelable("payuConfig");
            // A missing payuConfig extra is replaced with a default PayuConfig, so later code can
            // rely on it.
            payuConfig = payuConfig != null ? payuConfig : new PayuConfig();
            payuHelper = new com.payu.india.Payu.PayuUtils();
            paymentParams = intentExtras.getParcelable("payment_params");
            payuHashes = intentExtras.getParcelable("payu_hashes");
            merchantKey = intentExtras.getString("merchant_key");
            paymentParams.setKey(merchantKey);
            cardTokens = null;
            ((TextView) this.findViewById(R.id.textview_amount)).setText("Amount: " + paymentParams.getAmount());
            ((TextView) this.findViewById(R.id.textview_txnid)).setText("Txnid: " + paymentParams.getTxnId());

            if (paymentParams != null && payuHashes != null && payuConfig != null) {

                //get stored card api call
                MerchantWebService merchantWebService = new MerchantWebService();
                merchantWebService.setKey(paymentParams.getKey());
                merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
                merchantWebService.setVar1(paymentParams.getUserCredentials() == null ? "default" : paymentParams.getUserCredentials());
                merchantWebService.setHash(payuHashes.getPaymentRelatedDetailsForMobileSdkHash());
                // The details task starts only on a first launch, not when the activity is
                // recreated from saved state.
                if (savedInstanceState == null) {
                    PostData postData = new com.payu.india.PostParams.MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
                    // Code 0 means the post parameters were built; the task posts them and replies
                    // through onPaymentRelatedDetailsResponse.
                    if (postData.getCode() == 0) {
                        payuConfig.setData(postData.getResult());
                        progressBar.setVisibility(View.VISIBLE);
                        new com.payu.india.Tasks.GetPaymentRelatedDetailsTask(RazorPayBaseActivity.this).execute(payuConfig);
                    }
                    else {
                        progressBar.setVisibility(View.GONE);

                    }
                }

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home arrow shows the same abort confirmation dialog as the back key.
        if (id == android.R.id.home) {
            this.appUtils.showConfirmActionDialog(RazorPayBaseActivity.this,appUtils.getLocalizedString("abortTransaction",RazorPayBaseActivity.this),8892);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Second step of the chain: stores the details reply, then requests value-added-service data
     * with default variables. Its reply arrives in onValueAddedServiceApiResponse; if the post
     * parameters cannot be built, the chain stops here.
     */
    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
        this.vasResponse = payuResponse;
        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(paymentParams.getKey());
        merchantWebService.setCommand("vas_for_mobile_sdk");
        merchantWebService.setHash(payuHashes.getVasForMobileSdkHash());
        merchantWebService.setVar1("default");
        merchantWebService.setVar2("default");
        merchantWebService.setVar3("default");
        vasPostData = new com.payu.india.PostParams.MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();

        if (vasPostData != null && vasPostData.getCode() == 0) {

            payuConfig.setData(vasPostData.getResult());
            vasTask = new com.payu.india.Tasks.ValueAddedServiceTask(this);
            vasTask.execute(payuConfig);

        }
    }

    /**
     * Third step. Load mode "4" enables the button and creates the order straight away, without
     * fetching saved cards; every other mode goes through fetchSavedCards first.
     */
    @Override
    public void onValueAddedServiceApiResponse(PayuResponse payuResponse) {

        this.paymentResponse = payuResponse;
        if (globalClass.getLoadMoneyMode().equalsIgnoreCase("4")) {
            payNowButton.setEnabled(true);
            initRazorpayOrder();

        }
        else {
            if (vasResponse != null) {
                // The button starts disabled only when both availability flags are true; for
                // example, true and false leaves it enabled.
                payNowButton.setEnabled(!((vasResponse.isNetBankingStatusAvailable() && vasResponse.isIssuingBankStatusAvailable())));
                //get all stored cards details
                fetchSavedCards();
            }
        }
    }

    /**
     * Shows the title on the support action bar; option is not read.
     */
    public void setActionBarTitle(String title, int option) {
        ActionBar ab = this.getSupportActionBar();
        ab.setDisplayShowTitleEnabled(true);
        ab.setTitle(title);
    }


    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(RazorPayBaseActivity.this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Dispatches the pay button by the title of the current outer page. Cash Cards, EMI, PayU
     * Money and UPI do nothing, and an empty tab list skips dispatch entirely.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.button_pay_now) {
            pendingPostData = null;
            if (this.tabNames != null && (this.tabNames.size() > 0)) {
                String currentTabName = tabNames.get(viewPager.getCurrentItem());
                switch (currentTabName) {
                    case "Saved Cards":
                        payWithSavedCard();
                        break;
                    case "Credit/Debit Cards":
                        payWithNewCard();
                        break;
                    case "Cash Cards":

                        break;
                    case "EMI":
                        break;
                    case "PayU Money":

                        break;

                    case "Net Banking":
                        payWithNetBanking();
                        break;
                    case "UPI":

                        break;
                }
            }

        }
    }

    /**
     * Joins the card fields with "#$#", for example "1234#$#A Name#$#Bank#$#TYPE#$#CAT#$#07#$#29".
     * requestCardDetails splits them back in this order.
     */
    private String joinCardFields(String cardNumber, String nameOnCard, String issuingBank, String cardType, String cardCategory, String exp_mon, String exp_yr) {
        return new StringBuilder()
                .append(cardNumber)
                .append("#$#")
                .append(nameOnCard)
                .append("#$#")
                .append(issuingBank)
                .append("#$#")
                .append(cardType)
                .append("#$#")
                .append(cardCategory)
                .append("#$#")
                .append(exp_mon)
                .append("#$#")
                .append(exp_yr)
                .toString();
    }

    /**
     * Asks the Razorpay client for its available payment methods. It must run after
     * initRazorpayOrder has created razorpay, and the reply is only parsed.
     */
    private void fetchPaymentMethods() {
        razorpay.getPaymentMethods(new BaseRazorpay.PaymentMethodsCallback() {
            @Override
            public void onPaymentMethodsReceived(String paymentMethods) {
                JSONObject methodsJson = null;
                try {
                    methodsJson = new JSONObject(paymentMethods);

                }
                catch (Exception e) {

                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * The back key does not close the screen directly; it asks for confirmation through the same
     * dialog as the home arrow.
     */
    @Override
    public void onBackPressed() {

        this.appUtils.showConfirmActionDialog(RazorPayBaseActivity.this,appUtils.getLocalizedString("abortTransaction",RazorPayBaseActivity.this),8892);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true keeps the inflated menu visible.
        return true;
    }
}
