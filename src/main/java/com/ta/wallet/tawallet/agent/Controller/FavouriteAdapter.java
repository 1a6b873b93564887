/*
 * Shows the user's saved favourite transactions from GlobalClass as cards and lets each one be
 * unfavourited or repeated. On repeat, the card's XMLRequestTag is parsed as a JSON list of maps
 * and scanned for known keys. The request type then decides which of those values are copied into
 * GlobalClass, and most types also get a freshly generated order id. Finally the flow shows a
 * repeat-transaction dialog with the amount, opens a screen through ActivityNavigator, or asks the
 * Favourites host to fetch bill details. Later screens read these GlobalClass values, so the
 * setters run before any dialog or screen appears.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.Favourites;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.FavouriteViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> items;

    GlobalClass globalClass;
    AppUtils utils = new AppUtils();
    /**
     * Always two decimal places, e.g. 150 is shown as "150.00" and 99.5 as "99.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public FavouriteAdapter(Context context) {

        this.context = context;
        globalClass = ((GlobalClass) context.getApplicationContext());
        items = new ArrayList<>();
        // Replaces the empty list made above with GlobalClass's favourites list, which
        // getItemCount sizes directly.
        items = globalClass.getFavouriteList();


    }

    @Override
    public void onBindViewHolder(FavouriteViewHolder holder, final int position) {

        String Description = items.get(position).get("Description");
        String Amount = items.get(position).get("Amount");
        String CreatedDateTime = items.get(position).get("CreatedDateTime");
        final String RequestID = items.get(position).get("RequestID");
        final String XMLRequestType = items.get(position).get("XMLRequestType");
        final String XMLRequestTag = items.get(position).get("XMLRequestTag");

        final String Title = items.get(position).get("Title");


        holder.valueTo.setText(Description);

        // When Amount is missing or not a number, parsing throws and the text is shown as stored,
        // unformatted.
        try {
            Double Amt = Double.parseDouble(Amount);
            Amount = decimalFormat.format(Amt);
        } catch (Exception e) {
        }

        // The localized label is followed by a rupee sign and the two-decimal amount, e.g. "12.5"
        // is shown as "₹12.50" after the label.
        holder.valueAmount.setText(utils.getLocalizedString("amount", context) + " ₹" + Amount);
        holder.valueDate.setText(CreatedDateTime);
        // The request number is joined straight after the localized label, with no separator added
        // here.
        holder.valueTransactionId.setText(utils.getLocalizedString("requestNo", context) + RequestID);
        holder.valueDesc.setText(Title);

        holder.favouriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands this card's RequestID to the unfavourite dialog, together with fixed
                // arguments taken as they are.
                utils.showFavouriteDialog(context, utils.getLocalizedString("unfavorite", context), RequestID, 1, 39);
            }

        });

        holder.repeatButton.setText(utils.getLocalizedString("repeat", context));
        holder.repeatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Every value starts as an empty string, so keys absent from the tag list are
                // passed on as "" rather than null.
                String amount = "";
                String serviceProvider = "";
                String to_MobileNo = "", To_PromoCode = "";
                String can = "";
                String ero = "";
                String CircleCode = "";
                String SCNO = "";
                String USCNO = "";
                String CUSTOMER_ID = "";
                String AccountNumber = "";
                String IfscCode = "";
                String RecMMID = "";
                String RecMobileNum = "";
                String MerchantId = "";
                String QrCode = "";
                String op1 = "";
                String op2 = "";
                String op3 = "";
                String op4 = "";
                String op5 = "";
                String op6 = "";
                String op7 = "";

                ArrayList<HashMap<String, String>> tagList = new ArrayList<>();
                // Keys can be spread across several maps; a key found in a later map overwrites
                // the value from an earlier one, so the last occurrence wins.
                tagList = utils.parseJsonListOfMaps(XMLRequestTag);
                for (int i = 0; i < tagList.size(); i++) {
                    if (tagList.get(i).containsKey("Amount")) {
                        amount = tagList.get(i).get("Amount");
                    }
                    if (tagList.get(i).containsKey("ServiceProvider")) {
                        serviceProvider = tagList.get(i).get("ServiceProvider");
                    }
                    if (tagList.get(i).containsKey("To_MobileNo")) {
                        to_MobileNo = tagList.get(i).get("To_MobileNo");
                        // To_PromoCode starts as the mobile number and is replaced by Account_num
                        // when present. Within one map Account_num is checked later and wins;
                        // across maps the order counts, e.g.
                        // [{"To_MobileNo":"A"},{"Account_num":"B"}] ends with to_MobileNo "A" and
                        // To_PromoCode "B".
                        To_PromoCode = tagList.get(i).get("To_MobileNo");
                    }
                    if (tagList.get(i).containsKey("Account_num")) {
                        To_PromoCode = tagList.get(i).get("Account_num");
                    }
                    if (tagList.get(i).containsKey("CAN")) {
                        can = tagList.get(i).get("CAN");
                    }
                    if (tagList.get(i).containsKey("IFSC_Code")) {
                        IfscCode = tagList.get(i).get("IFSC_Code");
                    }
                    if (tagList.get(i).containsKey("Account_Number")) {
                        AccountNumber = tagList.get(i).get("Account_Number");
                    }
                    if (tagList.get(i).containsKey("Rec_MMID")) {
                        RecMMID = tagList.get(i).get("Rec_MMID");
                    }
                    if (tagList.get(i).containsKey("Rec_Mobile_Num")) {
                        RecMobileNum = tagList.get(i).get("Rec_Mobile_Num");
                    }
                    if (tagList.get(i).containsKey("QR_Code")) {
                        QrCode = tagList.get(i).get("QR_Code");
                    }
                    if (tagList.get(i).containsKey("Merchant_ID")) {
                        MerchantId = tagList.get(i).get("Merchant_ID");
                    }
                    if (tagList.get(i).containsKey("Optional1")) {
                        op1 = tagList.get(i).get("Optional1");
                    }
                    if (tagList.get(i).containsKey("Optional2")) {
                        op2 = tagList.get(i).get("Optional2");
                    }
                    if (tagList.get(i).containsKey("Optional3")) {
                        op3 = tagList.get(i).get("Optional3");
                    }
                    if (tagList.get(i).containsKey("Optional4")) {
                        op4 = tagList.get(i).get("Optional4");
                    }
                    if (tagList.get(i).containsKey("Optional5")) {
                        op5 = tagList.get(i).get("Optional5");
                    }
                    if (tagList.get(i).containsKey("Optional6")) {
                        op6 = tagList.get(i).get("Optional6");
                    }
                    if (tagList.get(i).containsKey("Optional7")) {
                        op7 = tagList.get(i).get("Optional7");
                    }

                    if (tagList.get(i).containsKey("ERO")) {
                        ero = tagList.get(i).get("ERO");
                    }
                    if (tagList.get(i).containsKey("SCNO")) {
                        SCNO = tagList.get(i).get("SCNO");
                    }
                    if (tagList.get(i).containsKey("USCNO")) {
                        USCNO = tagList.get(i).get("USCNO");
                    }
                    if (tagList.get(i).containsKey("Circle")) {
                        CircleCode = tagList.get(i).get("Circle");
                    }
                    if (tagList.get(i).containsKey("CustomerID")) {
                        CUSTOMER_ID = tagList.get(i).get("CustomerID");
                    }
                }
                // Types are compared ignoring case, and only the first matching branch runs; a
                // type matching none of them makes the button do nothing.
                if (XMLRequestType.equalsIgnoreCase("Fund_Transfer")) {
                    globalClass.setAmount(amount);
                    globalClass.setToNumber(to_MobileNo);

                    // The order id is stored before the dialog opens, so the request started from
                    // the dialog can read it from GlobalClass.
                    String staticTransactionId = utils.generateTransactionId(context);
                    globalClass.setOrderId(staticTransactionId);

                    // Formatting happens after setAmount, so GlobalClass keeps the raw amount
                    // while only the dialog shows the two-decimal text.
                    try {
                        Double Amt = Double.parseDouble(amount);
                        amount = decimalFormat.format(Amt);
                    } catch (Exception e) {
                    }
                    // The dialog message is built from the recipient number; each branch passes
                    // its own final integer argument.
                    utils.showRepeatTransactionDialog(context, utils.getFormattedString("transferAmount", context, to_MobileNo), amount, 7);
                } else if (XMLRequestType.equalsIgnoreCase("Ipay_Payment")) {

                    // The names Favourites' confirmation and its payment (action 999) read; the
                    // charges are asked for the provider and the amount.
                    globalClass.setConsumerNumber(to_MobileNo);
                    // The same number is stored as both consumer number and CAN.
                    globalClass.setCanNumber(to_MobileNo);
                    globalClass.setServiceProvider(serviceProvider);
                    // The provider value also serves as the operator code and, below, as the
                    // transaction type.
                    globalClass.setOperatorCode(serviceProvider);
                    globalClass.setAmount(amount);
                    globalClass.setBillAmount(amount);
                    globalClass.setOptional1(op1);
                    globalClass.setOptional2(op2);
                    globalClass.setPaymentMode("wallet");
                    globalClass.setTransactionType(serviceProvider);
                    globalClass.setRemarks("");

                    // Each repeat gets a newly generated order id, the one its request sends,
                    // rather than reusing the favourite's RequestID.
                    String staticTransactionId = utils.generateTransactionId(context);
                    globalClass.setOrderId(staticTransactionId);

                    String[] preArrData = context.getResources().getStringArray(R.array.service_provider_pre_key);
                    String[] postArrData = context.getResources().getStringArray(R.array.service_provider_post_key);

                    for (int i = 0; i < preArrData.length; i++) {
                        serviceProvider.equalsIgnoreCase(preArrData[i]);
                    }
                    for (int i = 0; i < postArrData.length; i++) {
                        serviceProvider.equalsIgnoreCase(postArrData[i]);
                    }

                    try {
                        Double Amt = Double.parseDouble(amount);
                        amount = decimalFormat.format(Amt);
                    } catch (Exception e) {
                    }

                    utils.showRepeatTransactionDialog(context, utils.getFormattedString("rechargeAmountTo", context, to_MobileNo), amount, 51);

                } else if (XMLRequestType.equalsIgnoreCase("Ipay_Payment_New")) {

                    // Unlike Ipay_Payment, this type uses To_PromoCode, which is Account_num when
                    // present and the mobile number otherwise. It also carries all seven optional
                    // fields and a source-screen label.
                    globalClass.setConsumerNumber(To_PromoCode);
                    globalClass.setCanNumber(To_PromoCode);
                    globalClass.setServiceProvider(serviceProvider);
                    globalClass.setOperatorCode(serviceProvider);
                    globalClass.setAmount(amount);
                    globalClass.setBillAmount(amount);
                    globalClass.setOptional1(op1);
                    globalClass.setOptional2(op2);
                    globalClass.setOptional3(op3);
                    globalClass.setOptional4(op4);
                    globalClass.setOptional5(op5);
                    globalClass.setOptional6(op6);
                    globalClass.setOptional7(op7);
                    globalClass.setPaymentMode("wallet");
                    globalClass.setTransactionType(serviceProvider);
                    globalClass.setSourceScreen("Favourite Recharge/Paybill");
                    globalClass.setRemarks("");

                    String staticTransactionId = utils.generateTransactionId(context);
                    globalClass.setOrderId(staticTransactionId);

                    String[] preArrData = context.getResources().getStringArray(R.array.service_provider_pre_key);
                    String[] postArrData = context.getResources().getStringArray(R.array.service_provider_post_key);

                    for (int i = 0; i < preArrData.length; i++) {
                        serviceProvider.equalsIgnoreCase(preArrData[i]);
                    }
                    for (int i = 0; i < postArrData.length; i++) {
                        serviceProvider.equalsIgnoreCase(postArrData[i]);
                    }

                    try {
                        Double Amt = Double.parseDouble(amount);
                        amount = decimalFormat.format(Amt);
                    } catch (Exception e) {
                    }

                    // The recipient shown in the message is the same To_PromoCode value that was
                    // stored as the consumer number.
                    utils.showRepeatTransactionDialog(context, utils.getFormattedString("rechargeAmountTo", context, To_PromoCode), amount, 51);

                } else if (XMLRequestType.equalsIgnoreCase("IMPS_Transfer")) {
                    // IMPS needs the account, IFSC, beneficiary mobile and MMID; the transaction
                    // type is fixed rather than taken from the tag list.
                    globalClass.setAccountNumber(AccountNumber);
                    globalClass.setIfscCode(IfscCode);
                    globalClass.setAmount(amount);
                    globalClass.setBeneficiaryMobile(RecMobileNum);
                    globalClass.setBeneficiaryMmid(RecMMID);
                    globalClass.setTransactionType("IMPS Transfer");
                    globalClass.setRemarks("");

                    String staticTransactionId = utils.generateTransactionId(context);
                    globalClass.setOrderId(staticTransactionId);

                    try {
                        Double Amt = Double.parseDouble(amount);
                        amount = decimalFormat.format(Amt);
                    } catch (Exception e) {
                    }

                    // The account number and the mobile number are joined directly, with no
                    // separator, to form the recipient text.
                    utils.showRepeatTransactionDialog(context, utils.getFormattedString("sendAmountTo", context, AccountNumber+RecMobileNum), amount, 44);

                } else if (XMLRequestType.equalsIgnoreCase("Merchant_Payment")) {
                    // Merchant payment clears the merchant reference and the QR code and generates
                    // no new order id in this branch.
                    globalClass.setMerchantId(MerchantId);
                    globalClass.setAmount(amount);
                    globalClass.setMerchantReference("");
                    globalClass.setQrCode("");

                    try {
                        Double Amt = Double.parseDouble(amount);
                        amount = decimalFormat.format(Amt);
                    } catch (Exception e) {
                    }

                    utils.showRepeatTransactionDialog(context, utils.getLocalizedString("proceedToPay", context) + "?", amount, 21);
                } else if (XMLRequestType.equalsIgnoreCase("QR_Payment")) {
                    // Same as merchant payment, except that the saved QR code is kept.
                    globalClass.setMerchantId(MerchantId);
                    globalClass.setAmount(amount);
                    globalClass.setMerchantReference("");
                    globalClass.setQrCode(QrCode);

                    try {
                        Double Amt = Double.parseDouble(amount);
                        amount = decimalFormat.format(Amt);
                    } catch (Exception e) {
                    }

                    utils.showRepeatTransactionDialog(context, utils.getLocalizedString("proceedToPay", context) + "?", amount, 21);
                } else if (XMLRequestType.equalsIgnoreCase("PayBill")) {
                    // PayBill stores the circle, ERO and service numbers, with USCNO feeding two
                    // separate fields, and it fixes the operator code to "TSE".
                    globalClass.setCircle(CircleCode);
                    globalClass.setEroCode(ero);
                    globalClass.setScnoCode(SCNO);
                    globalClass.setUscno(USCNO);
                    globalClass.setSpdclUniqueServiceNumber(USCNO);
                    globalClass.setBillAmount(amount);

                    globalClass.setOperatorCode("TSE");

                    String staticTransactionId = utils.generateTransactionId(context);
                    globalClass.setOrderId(staticTransactionId);


                    // No confirmation dialog for this type: the keyboard is hidden and the bill
                    // screen opens straight away.
                    ActivityNavigator navigator = new ActivityNavigator();
                    utils.hideKeyboard(context, view);
                    navigator.openScreen(42, context);
                } else if (XMLRequestType.equalsIgnoreCase("PayHMWSSBBill")) {
                    // Only the CAN and a new order id are stored before the screen opens.
                    globalClass.setCan(can);

                    String staticTransactionId = utils.generateTransactionId(context);
                    globalClass.setOrderId(staticTransactionId);

                    ActivityNavigator navigator = new ActivityNavigator();
                    utils.hideKeyboard(context, view);
                    navigator.openScreen(65, context);
                } else if (XMLRequestType.equalsIgnoreCase("TSNPDCLPayBill")) {
                    // The same SCNO is stored under two setters, together with the ERO code.
                    globalClass.setScnoCode(SCNO);
                    globalClass.setNpdclServiceNumber(SCNO);
                    globalClass.setEroCode(ero);

                    String staticTransactionId = utils.generateTransactionId(context);
                    globalClass.setOrderId(staticTransactionId);

                    ActivityNavigator navigator = new ActivityNavigator();
                    utils.hideKeyboard(context, view);
                    navigator.openScreen(70, context);
                } else if (XMLRequestType.equalsIgnoreCase("ESSELUploadPayment")) {
                    // Nothing is written to GlobalClass here; ERO and SCNO go straight to the
                    // host, which must be a Favourites activity for the cast on the next line to
                    // succeed.
                    utils.hideKeyboard(context, view);
                    ((Favourites) context).fetchBillDetails(ero, SCNO);
                }
            }
        });

    }

    @Override
    public FavouriteViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_favorites, parent, false);
        return new FavouriteViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class FavouriteViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView valueTo, valueDate, valueTransactionId, valueDesc, valueAmount;
        public CustomAppCompatButton repeatButton;
        public ImageView favouriteImage;

        public FavouriteViewHolder(View itemView) {
            super(itemView);
            valueTo = (CustomTextView) itemView.findViewById(R.id.cdValueTo);
            valueDate = (CustomTextView) itemView.findViewById(R.id.cdValueDate);
            valueTransactionId = (CustomTextView) itemView.findViewById(R.id.cdValueTransactionId);
            valueDesc = (CustomTextView) itemView.findViewById(R.id.cdValueDesc);
            valueAmount = (CustomTextView) itemView.findViewById(R.id.cdValueAmount);
            favouriteImage = (ImageView) itemView.findViewById(R.id.cdValueFavouriteImage);
            repeatButton = (CustomAppCompatButton) itemView.findViewById(R.id.BtnRepeat);

        }
    }
}
