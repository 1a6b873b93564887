/*
 * Shows a list of gift cards, one row per map, and keeps each row's balance current by sending a
 * balance enquiry when the row is bound and when its refresh icon is tapped. The row first shows
 * the balance string from the map. The server reply then replaces it with a formatted amount, but
 * only if the holder still shows the card that was queried. Statement, FAQ and terms taps go to
 * the host activity, which must implement GiftCardActionListener and must also be an
 * AgentBaseActivity, because the enquiry is built from that activity's request document and sent
 * through VolleyCallBackRequest.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UtilityCards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GiftCardAdapter extends RecyclerView.Adapter<GiftCardAdapter.GiftCardViewHolder>{

    /**
     * Formats the balance from the server reply in updateBalanceText.
     */
    WalletDialogHelper amountFormatter;
    DecimalFormat decimalFormat;
    private final GiftCardActionListener listener;
    Context context;
    GlobalClass appState;
    ArrayList<HashMap<String, String>> cards;
    /**
     * Each onBindViewHolder call overwrites this with the card number of the row being bound, just
     * before fetchBalance is called for that row.
     */
    String cardNumber;

    /**
     * Reloaded on every balance update and shared by all rows, so it only ever holds the most
     * recent fade.
     */
    Animation fadeAnimation;

    /**
     * Callbacks the host activity gets for card actions. onViewStatement receives the row's CardNo
     * and its service_provider value as the voucher type.
     */
    public interface GiftCardActionListener {
        void onViewStatement (String cardNumber, String voucherType);
        void onFaqsClicked ();
        void onTermsClicked ();
    }

    /**
     * Caches the views of one utility_adapter_view row so binding avoids repeated lookups.
     */
    class GiftCardViewHolder extends RecyclerView.ViewHolder{

        public Button viewDetailsButton;
        public ImageView eGiftImage;
        public ImageView refreshBalanceIcon;
        public CustomTextViewBold balanceText;
        public ImageView couponImage;
        public ImageView couponImageAlt;
        public TextView providerText;
        public TextView issuedByText;
        public TextView providerBalanceText;
        public TextView balanceLabel;
        public TextView knowMoreText;
        public CustomTextViewBold cardTypeText;
        public Button viewStatementButton;
        public Button faqsButton;
        public Button tncButton;
        public Button viewBalanceDetailsButton;

        public GiftCardViewHolder (View view) {
            super(view);

            eGiftImage = view.findViewById(R.id.egiftImgPreview);
            refreshBalanceIcon = view.findViewById(R.id.new_refreshbalance);
            balanceText = view.findViewById(R.id.giftBalance);
            couponImage = view.findViewById(R.id.giftCouponImg);
            couponImageAlt = view.findViewById(R.id.giftCouponImgta);
            issuedByText = view.findViewById(R.id.tv_issuedby);
            providerText = view.findViewById(R.id.tvfoodcard);
            providerBalanceText = view.findViewById(R.id.tvfoodcardbalance);
            cardTypeText = view.findViewById(R.id.utility_card_type);
            balanceLabel = view.findViewById(R.id.foodcardbalance);
            knowMoreText = view.findViewById(R.id.tv_knowmore);
            viewStatementButton = view.findViewById(R.id.tvViewstatement);
            faqsButton = view.findViewById(R.id.tvfaqs);
            tncButton = view.findViewById(R.id.tvtnc);
            viewDetailsButton = view.findViewById(R.id.tvViewdetails);
            viewBalanceDetailsButton = view.findViewById(R.id.tvViewbalancedetails);
        }
    }

    /**
     * The list is kept by reference, not copied. The context must implement
     * GiftCardActionListener, or construction throws. fetchBalance also casts it to
     * AgentBaseActivity. Its application context must be a GlobalClass.
     */
    public GiftCardAdapter (Context context, ArrayList<HashMap<String, String>> cards){

        amountFormatter = new WalletDialogHelper();
        decimalFormat = new DecimalFormat("0.00");
        cardNumber = "";
        this.context = context;
        appState = (GlobalClass) this.context.getApplicationContext();
        this.cards = cards;
        // Verify that the host activity implements the callback interface
        try {
            // Keep the host as the listener so card actions reach it
            listener = (GiftCardActionListener) context;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new RuntimeException(context
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @NonNull
    @Override
    public GiftCardAdapter.GiftCardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.utility_adapter_view, viewGroup, false);
        return new GiftCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GiftCardViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        // Each map must hold GiftCardBalance, CardNo, service_provider, Service_Desc,
        // PurchaserName and URL. Every value is trimmed, so a missing key throws a
        // NullPointerException here.
        String balance = cards.get(position).get("GiftCardBalance").trim();
        // Shows the raw map string, e.g. "250.00" becomes "₹ 250.00". balanceText keeps its text
        // until a server reply replaces it.
        holder.balanceLabel.setText("\u20B9 " +balance);
        holder.balanceText.setText("Available Balance " + "\u20B9" + balance);
        cardNumber = cards.get(position).get("CardNo").trim();
        holder.providerText.setText(cards.get(position).get("service_provider").trim());
        holder.cardTypeText.setText(cards.get(position).get("service_provider").trim());
        holder.knowMoreText.setText(cards.get(position).get("Service_Desc").trim());
        holder.issuedByText.setText("Issued By : " + cards.get(position).get("PurchaserName").trim());

        // Runs on every bind, so scrolling a row back into view sends another enquiry for that
        // card.
        fetchBalance(holder, cardNumber);

        // Glide shows the genericcard1 placeholder, then a half-size thumbnail, then the full
        // image, and caches both the source and the resized copies on disk.
        Glide.with(context)
                .load(cards.get(position).get("URL").trim())
                .thumbnail(0.5f)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.genericcard1)
                .into(holder.eGiftImage);


        holder.viewStatementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The map is read at the position captured at bind time, and only when the click
                // happens.
                listener.onViewStatement(cards.get(position).get("CardNo").trim(), cards.get(position).get("service_provider").trim());
            }
        });

        holder.refreshBalanceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rotation only signals that a request is running. The balance text changes
                // only if a valid reply arrives.
                Animation a = AnimationUtils.loadAnimation(context, R.anim.rotate);
                holder.refreshBalanceIcon.startAnimation(a);
                fetchBalance(holder, cards.get(position).get("CardNo").trim());
            }
        });

        holder.faqsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onFaqsClicked();
            }
        });

        holder.tncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onTermsClicked();

            }
        });


    }

    /**
     * Builds a Balance_Enquiry request on the activity's TA element by appending Machine_Id,
     * Mobile_num, Session_Id and Date children to it. It then turns the document into a normal
     * request and a final request string and sends both through VolleyCallBackRequest. The reply
     * is handled asynchronously in the listener below.
     */
    private void fetchBalance (final GiftCardViewHolder holder, String cardNumber) {

        Document mainCopyUserData =  ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "Balance_Enquiry");

        Element MachineID = mainCopyUserData.createElement("Machine_Id");
        MachineID.appendChild(mainCopyUserData.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(MachineID);

        Element Mobile_num = mainCopyUserData.createElement("Mobile_num");
        // The card number is sent in the Mobile_num element.
        Mobile_num.appendChild(mainCopyUserData.createTextNode(cardNumber));
        ((AgentBaseActivity) context).TA.appendChild(Mobile_num);

        Element SessionID = mainCopyUserData.createElement("Session_Id");
        SessionID.appendChild(mainCopyUserData.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(SessionID);

        Element Date = mainCopyUserData.createElement("Date");
        Date.appendChild(mainCopyUserData.createTextNode(((AgentBaseActivity) context).gv.getCurrentTimestamp()));
        ((AgentBaseActivity) context).TA.appendChild(Date);

        // The final request is derived from the normal request, and both strings are passed to
        // VolleyCallBackRequest.
        String normalReq = ((AgentBaseActivity) context).formNormalRequest(mainCopyUserData);
        String finalRequest = ((AgentBaseActivity) context).formFinalRequest(normalReq);

        new VolleyCallBackRequest(finalRequest, normalReq, context)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {


                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // Only processType 0 updates the view. Any other code leaves the
                            // shown balance as it was.
                            if (processType == 0) {
                                // Throws JSONException when Balance is missing or not numeric. The
                                // catch below swallows it.
                                Double balance = jsonResponse.getDouble("Balance");

                                // The holder may have been recycled for another row before the
                                // reply arrives. The update is applied only if the holder is still
                                // bound and its current row has the queried CardNo. For example,
                                // if card A is queried but the holder now shows card B, the reply
                                // is dropped.
                                int shownPosition = holder.getAdapterPosition();
                                if (shownPosition != RecyclerView.NO_POSITION
                                        && cardNumber.equals(cards.get(shownPosition).get("CardNo").trim())) {
                                    updateBalanceText(balance, holder);
                                }

                            }
                        } catch (Exception e) {
                            // A bad response leaves the shown balance unchanged
                        }

                    }
                });
    }

    /**
     * View changes must run on the main thread, so the update is posted through the activity.
     * runOnUiThread runs it at once if the caller is already on that thread.
     */
    private void updateBalanceText(final Double balance, final GiftCardViewHolder holder) {

        ((AgentBaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                holder.balanceText.startAnimation(fadeAnimation);
                holder.balanceText.setText("Available Balance " + "\u20B9 " + amountFormatter.formatAmount(balance));
                holder.balanceText.setTypeface(null, Typeface.BOLD);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Follows the shared list's size. Changes to the list need a notify call so RecyclerView
        // picks them up.
        return cards.size();
    }



}
