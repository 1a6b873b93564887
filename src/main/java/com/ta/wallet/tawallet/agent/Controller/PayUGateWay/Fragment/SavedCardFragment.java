/*
 * Shows one stored card as a page of a ViewPager, checks the CVV as it is typed, and switches the
 * host activity's pay-now button on or off. onCreate reads the card, bank status and page position
 * from the arguments and picks the gateway name, and onCreateView fills the views from them, so
 * onCreate must run first. Tapping the secure-card text calls requestActualCardDetails, which on
 * success calls updateCardDetails. Both requests write their fields into the activity's shared
 * document and request element, so they depend on the host being a PayUBaseActivity.
 */
package com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity.PayUBaseActivity;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.CardDataCrypto;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Model.CardStoreDetails;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;

import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SavedCardFragment extends Fragment {

    /**
     * Visible only when bankStatus is non-empty, and then it shows that text.
     */
    private TextView bankDownErrorView;

    private EditText cvvInput;
    private TextView cardSecureText;
    /**
     * Sent as PG_Type by updateCardDetails; onCreate sets it from gateway type "1", "2" or "0",
     * and any other type leaves it empty.
     */
    String paymentGateway="";
    private CheckBox saveCardCheckBox;
    private CardStoreDetails storedCard;
    /**
     * Two separate utility instances: payUSdk looks up the issuer in onCreate, and payUSdkView
     * checks the CVV in the text watcher.
     */
    private com.payu.india.Payu.PayuUtils payUSdkView, payUSdk;

    private Boolean oneClickPayment;
    HashMap<String,String> oneClickCardTokens;
    /**
     * The container passed to onCreateView, cast to ViewPager; its current item is compared with
     * position so that only the visible page reacts to typing.
     */
    private ViewPager viewPager;
    private int position;
    GlobalClass globalApp;
    /**
     * The initializer also assigns false to cvvValid, and because cvvValid has no initializer of
     * its own that value stays, so isCvvValid returns FALSE rather than null before any typing.
     */
    private Boolean cvvValidFlag = cvvValid=false;
    /**
     * Read from the "Issuing Bank Status" argument; onCreateView calls equals on it, so it must
     * not be null.
     */
    private String bankStatus;
    WalletDialogHelper uiHelper=new WalletDialogHelper();
    /**
     * Set only by the CVV text watcher, and only while this page is current; returned by
     * isCvvValid.
     */
    private Boolean cvvValid;

    private void requestActualCardDetails(String cardId,String cvv1){

        // The type attribute and every child element go onto the activity's shared requestElement,
        // and the built document is then serialized by the activity into the plain and final
        // request strings.
        Document doc = ((PayUBaseActivity) getActivity()).getFullyFormedDoc();
        ((PayUBaseActivity) getActivity()).requestElement.setAttribute("type", "Get_ActualCard_Details");

        //Machine Id
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(globalApp.getMachineId()));
        ((PayUBaseActivity) getActivity()).requestElement.appendChild(machineId);

        //Mobile Number
        Element mobileNumber = doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(globalApp.getMobileNumber()));
        ((PayUBaseActivity) getActivity()).requestElement.appendChild(mobileNumber);

        //Session Id
        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(globalApp.getSessionId()));
        ((PayUBaseActivity) getActivity()).requestElement.appendChild(sessionId);

        //CardId
        Element card = doc.createElement("CardID");
        card.appendChild(doc.createTextNode(cardId));
        ((PayUBaseActivity) getActivity()).requestElement.appendChild(card);





        final String request1 = ((PayUBaseActivity)getActivity()).formNormalRequest(doc);
        final String finalReq=((PayUBaseActivity)getActivity()).formFinalRequest(request1);
        // A processType of 0 is success. Any other value shows the server's "Message" text. A JSON,
        // key or decryption exception in either branch shows the generic "temporarily unavailable"
        // dialog.
        new VolleyCallBackRequest(finalReq,request1,getActivity()).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                String cardEncData=null;
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if(processType==0){
                        // The value is discarded, but a missing "CardId" key throws a
                        // JSONException and so sends the flow to the generic error dialog.
                        jsonObject.getString("CardId");
                        cardEncData = jsonObject.getString("CardEncData");
                       // The key is the mobile number followed by the session id; if decryption
                       // throws, the generic dialog is shown and updateCardDetails is never
                       // called.
                       String data= CardDataCrypto.decrypt(cardEncData,globalApp.getMobileNumber()+globalApp.getSessionId());

                        StringTokenizer stringTokenizer=new StringTokenizer(data,"#$#");
                        try{
                            String num=stringTokenizer.nextToken();
                        }catch(Exception e){
                        }
                        try{
                            String embossedName=stringTokenizer.nextToken();
                        }catch(Exception e){
                        }

                        try{
                            String expiryDate=stringTokenizer.nextToken();
                        }catch(Exception e){
                        }

                        try{
                            String productCode=stringTokenizer.nextToken();

                        }catch(Exception e){
                        }
                        try{
                            String productDescription=stringTokenizer.nextToken();

                        }catch(Exception e){
                        }
                        try{
                            String productType=stringTokenizer.nextToken();
                        }catch(Exception e){
                        }
                        try{
                            String balance=stringTokenizer.nextToken();
                        }catch(Exception e){
                        }

                        // Forwards the encrypted string exactly as received, not the decrypted
                        // text, together with the same card id.
                        updateCardDetails(cardId,cardEncData);
                    }else{
                        // Read only on the failure branch; if "Message" is missing, the outer
                        // catch shows the generic dialog instead.
                        String errMsg=jsonObject.getString("Message");
                        uiHelper.showErrorDialog(getActivity(),uiHelper.getLocalizedString("oops",getActivity()),errMsg);

                    }



                } catch (Exception e) {
                    uiHelper.showErrorDialog(getActivity(),uiHelper.getLocalizedString("oops",getActivity()),uiHelper.getLocalizedString("temporatilyServiceNotAvailable",getActivity()));

                }

            }
        });




    }


    /**
     * Focus is requested before the keyboard is toggled, so the input goes to the CVV field;
     * toggleSoftInput switches visibility, so a touch while the keyboard is open may close it.
     */
    private static void showKeyboard(Context cont, EditText editText) {
        editText.requestFocus();
        final InputMethodManager imm = (InputMethodManager) cont.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * Sends the encrypted card data together with the gateway name chosen in onCreate and an empty
     * Consent value. A non-zero processType shows the server's "Message", and a response that cannot
     * be parsed shows the generic "temporarily unavailable" dialog.
     */
    public void updateCardDetails(String cardId,String cardEncData){

        // Builds on the same shared document and request element as requestActualCardDetails, with
        // the type changed to Update_Card_Details.
        Document doc = ((PayUBaseActivity) getActivity()).getFullyFormedDoc();
        ((PayUBaseActivity) getActivity()).requestElement.setAttribute("type", "Update_Card_Details");

        //Machine Id
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(globalApp.getMachineId()));
        ((PayUBaseActivity) getActivity()).requestElement.appendChild(machineId);

        //Mobile Number
        Element mobileNumber = doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(globalApp.getMobileNumber()));
        ((PayUBaseActivity) getActivity()).requestElement.appendChild(mobileNumber);

        //Session Id
        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(globalApp.getSessionId()));
        ((PayUBaseActivity) getActivity()).requestElement.appendChild(sessionId);

        //Encrypted Card Data
        Element cardEncryption = doc.createElement("EncCardInfo");
        try{
            cardEncryption.appendChild(doc.createTextNode(cardEncData));
        }catch (Exception e){
            e.printStackTrace();
        }
        ((PayUBaseActivity) getActivity()).requestElement.appendChild(cardEncryption);

        //PG Type
        Element pgType = doc.createElement("PG_Type");
        pgType.appendChild(doc.createTextNode(paymentGateway));
        ((PayUBaseActivity) getActivity()).requestElement.appendChild(pgType);

        //     Consent
        Element conSent = doc.createElement("Consent");
        conSent.appendChild(doc.createTextNode(""));
        ((PayUBaseActivity) getActivity()).requestElement.appendChild(conSent);

        //CardId
        Element card = doc.createElement("CardID");
        // CardID is appended after the other fields, so it is the last child of the request
        // element.
        card.appendChild(doc.createTextNode(cardId));
        ((PayUBaseActivity) getActivity()).requestElement.appendChild(card);


      final String request1 = ((PayUBaseActivity)getActivity()).formNormalRequest(doc);
        final String finalReq=((PayUBaseActivity)getActivity()).formFinalRequest(request1);
        new VolleyCallBackRequest(finalReq,request1,getActivity()).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try{
                    JSONObject jsonObject=new JSONObject(response);
                    // A success (0) gives the user no feedback here; dialogs appear only for a
                    // non-zero processType or an exception.
                    if(processType!=0){
                        uiHelper.showErrorDialog(getActivity(),uiHelper.getLocalizedString("oops",getActivity()),jsonObject.getString("Message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    uiHelper.showErrorDialog(getActivity(),uiHelper.getLocalizedString("oops",getActivity()),uiHelper.getLocalizedString("temporatilyServiceNotAvailable",getActivity()));

                }
            }
        });


    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // getArguments must hold "MyStoredCards" and the other keys; a null bundle or a missing
        // card causes a NullPointerException below.
        Bundle bundle1 = getArguments();
        this.storedCard = (CardStoreDetails) bundle1.getParcelable("MyStoredCards");
        bankStatus=bundle1.getString("Issuing Bank Status");
        oneClickPayment = bundle1.getBoolean("one_click_payment");
        position = bundle1.getInt("Position");
        oneClickCardTokens = (HashMap<String, String>) bundle1.getSerializable("one_click_card_tokens");
        payUSdk=new com.payu.india.Payu.PayuUtils();

        globalApp=(GlobalClass)getActivity().getApplicationContext();
        // The BIN is the first six characters of the masked number, so a masked number shorter
        // than six characters throws StringIndexOutOfBoundsException.
        String bin = storedCard.getMaskedCardNumber().substring(0, 6);
        // For issuer "SMAE" the pay-now button in the activity's layout is enabled at once, before
        // any CVV is typed.
        if(payUSdk.getIssuer(bin).equals("SMAE")){
            getActivity().findViewById(R.id.button_pay_now).setEnabled(true);

        }

        // Each type is compared with equalsIgnoreCase; when several cases match, the first one
        // wins and paymentGateway keeps that value.
        if(globalApp.getPaymentGatewayType().equalsIgnoreCase("1")){
            paymentGateway="PayU";
        }else if(globalApp.getPaymentGatewayType().equalsIgnoreCase("2")){
            paymentGateway="RazorPay";
        }else if(globalApp.getPaymentGatewayType().equalsIgnoreCase("0")){
            paymentGateway="CCAvenue";
        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null root, so the layout's own root layout params are not applied from
        // the container.
        View view = layoutInflater.inflate(R.layout.layout_saved_card, null);

        // Assumes the fragment is added directly to a ViewPager; any other container throws
        // ClassCastException.
        this.viewPager = (ViewPager)viewGroup;
        this.bankDownErrorView = (TextView) view.findViewById(R.id.text_view_saved_card_bank_down_error);
        this.payUSdkView = new com.payu.india.Payu.PayuUtils();
        this.cvvInput = (EditText) view.findViewById(R.id.edit_text_cvv);
        this.cardSecureText=(TextView)view.findViewById(R.id.text_view_card_secure);
        this.saveCardCheckBox = (CheckBox)view.findViewById(R.id.check_box_save_card_enable_one_click_payment);
        this.cvvLabel = (TextView) view.findViewById(R.id.cvv_text_view);

        // Returning true consumes the touch, so the EditText's default touch handling (cursor
        // placement) does not run and the keyboard is opened by hand.
        this.cvvInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(v.getContext(), cvvInput);
                return true;
            }
        });

        // Only AMEX cards get a 4-character limit; no length filter is set for other brands.
        if (storedCard.getCardBrand().equals("AMEX")) {
            cvvInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4)});
        }

        cardSecureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               final String cardId=storedCard.getCardId();
                // A CVV must be entered before the card details are requested, unless the CVV field is hidden.
                if(getCvv().isEmpty() && cvvInput.getVisibility()!=View.GONE){
                    Toast.makeText(getActivity(),"Please enter CVV",Toast.LENGTH_LONG).show();
                    cvvInput.requestFocus();
                }else{
                    requestActualCardDetails(cardId,getCvv());

                }
            }
        });
        // SMAE cards with a full-length number need no CVV
        if (this.storedCard.getMaskedCardNumber().length() == 19 && "SMAE".equals(this.storedCard.getCardBrand())) {
            cvvInput.setVisibility(View.GONE);

        }
        // Only onTextChanged does any work; the other two callbacks are empty.
        this.cvvInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                boolean valid=false;
                String cvv1 = charSequence.toString();
                ViewPager payuViewPager = (ViewPager) getActivity().findViewById(R.id.pager);
                // Acts only when this fragment is the current page and the activity's outer pager
                // is on page 0; otherwise the button and cvvValid stay as they were.
                if(position==viewPager.getCurrentItem() && payuViewPager.getCurrentItem()==0 ){

                    String bin = storedCard.getMaskedCardNumber().substring(0, 6);
                    // && binds tighter than ||, so this is (validateCvv and non-empty) or the CVV
                    // field is hidden.
                    valid=payUSdkView.validateCvv(bin, cvv1) && !cvv1.isEmpty() || cvvInput.getVisibility()==View.GONE;

                    if(valid){
                        getActivity().findViewById(R.id.button_pay_now).setEnabled(true);
                        cvvValid = Boolean.TRUE;
                    }else if(bin.startsWith("XXXXXX") && cvv1.length()==3){
                        getActivity().findViewById(R.id.button_pay_now).setEnabled(true);
                        cvvValid = Boolean.TRUE;

                    }else{
                        // Any other input disables pay-now and marks the CVV as invalid.
                        getActivity().findViewById(R.id.button_pay_now).setEnabled(false);
                        cvvValid = Boolean.FALSE;

                    }


                }

            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ((TextView) view.findViewById(R.id.text_view_masked_card_number)).setText(this.storedCard.getMaskedCardNumber());
        ((TextView)view.findViewById(R.id.text_view_card_name)).setText(this.storedCard.getCardName());
        // The mode label is hidden when the mode is null or is the literal text "null"; otherwise
        // it shows the mode.
        if(storedCard==null || storedCard.getCardMode()==null){
            ((TextView) view.findViewById(R.id.text_view_card_mode)).setVisibility(View.GONE);

        }else if(storedCard.getCardMode().equalsIgnoreCase("null")){
            ((TextView) view.findViewById(R.id.text_view_card_mode)).setVisibility(View.GONE);

        }else{
            ((TextView) view.findViewById(R.id.text_view_card_mode)).setText(this.storedCard.getCardMode());

        }

        // Brand codes are mapped to the keys getCardTypeIcon expects; for example, "MAST" becomes
        // "MASTERCARD", which gives mc_icon, while other brands such as "VISA" pass through
        // unchanged.
        String cardType=storedCard.getCardBrand();
        if(storedCard.getCardBrand().equalsIgnoreCase("MAST")){
            cardType="MASTERCARD";
        }else if(storedCard.getCardBrand().equalsIgnoreCase("MAES")){
            cardType="MAESTRO";
        }else if(storedCard.getCardBrand().equalsIgnoreCase("RUPAYCC")){
            cardType="RUPAY";
        }

        ((ImageView)view.findViewById(R.id.card_type_image))
                .setImageResource(getCardTypeIcon(cardType));
        // A 0 id means no drawable matches the bank, and the layout's default image is kept.
        if (getBankImageId(this.storedCard.getIssuingBank()) != 0) {
            ((ImageView)view.findViewById(R.id.bank_image)).setImageResource(getBankImageId(this.storedCard.getIssuingBank()));

        }

        // A non-empty status is shown as the bank-down message; an empty one hides the view.
        if(!bankStatus.equals("")){
            this.bankDownErrorView.setVisibility(View.VISIBLE);
            this.bankDownErrorView.setText(bankStatus);

        }else{
            this.bankDownErrorView.setVisibility(View.GONE);
        }

        return view;
    }


    private TextView cvvLabel;


    /**
     * Returns the flag last set by the CVV watcher; it starts as FALSE and changes only while this
     * page is current and the outer pager is on page 0.
     */
    public Boolean isCvvValid(){
        final com.payu.india.Payu.PayuUtils payuView = new com.payu.india.Payu.PayuUtils();

        EditText editText = cvvInput;
        if (editText != null) {
            if (editText.getText() != null)
                editText.getText().toString();

        }

        return cvvValid;
    }


    /**
     * A switch on a null string throws NullPointerException; any brand not listed returns 0, which
     * is an invalid resource id.
     */
    private int getCardTypeIcon(String cardMode) {
        switch (cardMode) {
            case "MAESTRO":
                return R.drawable.mas_icon;
            case "MASTERCARD":
                return R.drawable.mc_icon;
            case "AMEX":
                return R.drawable.amex;
            case "DINR":
                return R.drawable.diner;
            case "JCB":
                return R.drawable.jcb;
            case "LASER":
                return R.drawable.laser;
            case "VISA":
                return R.drawable.logo_visa;
            case "RUPAY":
                return R.drawable.rupay;
            case "SMAE":
                return R.drawable.maestro;
            case "DISCOVER":
                return R.drawable.discover;
        }
        return 0;
    }

    private int getBankImageId(String bank) {
        // Looks up a drawable named after the lowercased bank name, so "ABC" looks for "abc";
        // getIdentifier returns 0 when no drawable has that name.
        return getResources().getIdentifier(bank.toLowerCase(), "drawable", getActivity().getPackageName());
    }

    public String getCvv() {
        // Returns the current field text, empty if nothing has been typed; cvvInput is assigned in
        // onCreateView, so calling this earlier throws NullPointerException.
        return this.cvvInput.getText().toString();
    }


}
