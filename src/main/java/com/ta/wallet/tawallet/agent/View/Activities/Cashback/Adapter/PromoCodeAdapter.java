/*
 * Shows merchant cashback campaigns as cards in a RecyclerView and lets the user apply one. Each
 * row comes from a map of campaign fields. The Apply button builds an XML request on the hosting
 * AgentBaseActivity's document and sends it through ServerRequest. The response listener then
 * returns the outcome to the caller through the activity result and finishes the activity. The
 * Context passed in must be an AgentBaseActivity, because every request and result step casts it
 * to that type.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Cashback.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PromoCodeAdapter extends RecyclerView.Adapter<PromoCodeAdapter.PromoViewHolder> {
    /**
     * Used only to show the name-and-terms dialog from showPromoDetails.
     */
    WalletDialogHelper controller= new WalletDialogHelper();
    Context context;
    /**
     * One map per campaign card, read by position in onBindViewHolder. The list is kept by
     * reference, so changes made to it elsewhere appear only after the adapter is notified.
     */
    ArrayList<HashMap<String,String>> promos;
    public PromoCodeAdapter(Context context1, ArrayList<HashMap<String,String>> promos)
    {
        this.context = context1;
        this.promos = promos;
    }
    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; attaching it
        // here as well would add it to the parent twice.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cvmerchantpromo_codes,parent,false);
        return new PromoViewHolder(v);
    }

    /**
     * Builds and sends the cashback lookup for one campaign, then ends the hosting activity with
     * the outcome. Only the campaign name, machine id, mobile number, merchant id, amount and date
     * carry values; every other campaign field goes out as an empty element. All elements are
     * appended to the activity's TA element, in the order written here.
     */
    public  void applyPromo(String promoName, String termsandconditionsstring) {

        // The document comes from the activity, and the elements are attached to its TA element.
        // The request body is therefore whatever that activity has assembled, plus the fields
        // added below.
        Document doc = ((AgentBaseActivity)context).getFullyFormedDoc();
        ((AgentBaseActivity)context).TA.setAttribute("type","Merchant_Cashback_Campaigns");
        // The Statement element set below names the server operation, "GetCashbackAmountValue";
        // the remaining elements are its parameters.
        Element machineEle= doc.createElement("Machine_Id");   ////////////////for cashback
        machineEle.appendChild(doc.createTextNode(((AgentBaseActivity)context).gv.getMachineId()));
        ((AgentBaseActivity)context).TA.appendChild(machineEle);
        Element amountEle= doc.createElement("Mobile_num");
        amountEle.appendChild(doc.createTextNode(((AgentBaseActivity)context).gv.getMobileNumber()));
        ((AgentBaseActivity)context).TA.appendChild(amountEle);
        Element BillnumEle = doc.createElement("Statement");
        BillnumEle.appendChild(doc.createTextNode("GetCashbackAmountValue"));
        ((AgentBaseActivity)context).TA.appendChild(BillnumEle);
        Element custnameEle= doc.createElement("CampaignName");
        custnameEle.appendChild(doc.createTextNode(promoName));
        ((AgentBaseActivity)context).TA.appendChild(custnameEle);
        Element billMnuEle = doc.createElement("CampaignID");
        billMnuEle.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(billMnuEle);
        Element phoneEle = doc.createElement("CampaignDescripion");
        phoneEle.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(phoneEle);
        Element posIdEle = doc.createElement("MerchantID");
        posIdEle.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMerchantId()));
        ((AgentBaseActivity)context).TA.appendChild(posIdEle);
        Element transIdEle = doc.createElement("StartDatetime");
        transIdEle.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(transIdEle);
        Element billNameEle = doc.createElement("EndDatetime");
        billNameEle.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(billNameEle);
        Element billAccNoEle = doc.createElement("MinEligibleTrxnamt");
        billAccNoEle.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(billAccNoEle);
        Element billTypeEle = doc.createElement("CashbackPercentageofTrxnamt");
        billTypeEle.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(billTypeEle);
        Element cobId = doc.createElement("MaxCashbackPerUserPerTrxn");
        cobId.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(cobId);
        Element isActiv = doc.createElement("MaxCashbackCountPerUserPerDay");
        isActiv.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(isActiv);
        Element cashback =doc.createElement("MaxCashbackPerUserPerDay");
        cashback.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(cashback);
        Element terms =doc.createElement("MaxCashbackPerUserPerCampaign");
        terms.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(terms);
        Element authstatus =doc.createElement("AuthorizationStatus");
        authstatus.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(authstatus);
        Element authby =doc.createElement("Authorizedby");
        authby.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(authby);
        Element rejectres =doc.createElement("RejectedReason");
        rejectres.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(rejectres);
        Element isactive=doc.createElement("IsActive");
        isactive.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity)context).TA.appendChild(isactive);
        // Amount and Date are read from the activity's gv object. The server computes the cashback
        // against whatever transaction amount is stored there at the moment Apply is pressed.
        Element amnt = doc.createElement("Amount");
        amnt.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getTransactionAmount()));
        ((AgentBaseActivity) context).TA.appendChild(amnt);
        Element dt = doc.createElement("Date");
        dt.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getDate()));
        ((AgentBaseActivity)context).TA.appendChild(dt);
        // The body is serialised only after all elements are appended, and the final request is built
        // from that body string, so this order must stay.
        String reqstr=((AgentBaseActivity)context).formNormalRequest(doc);
        String finalRequest= ((AgentBaseActivity)context).formFinalRequest(reqstr);
        // The listener is registered on the request object right after it is constructed.
        ServerRequest objTask = new ServerRequest(finalRequest, reqstr, context,true);
        objTask.setResponseListener(new FinalResponseListener() {
            // Handles the service response; a 4-character code means success.
            @Override
            public void processFinalResponse(String response, String responseCode,int processType) {
                try {
                    JSONObject job = new JSONObject(response);
                    // The length of the response code picks the branch. Four characters is the
                    // success path, and more than four is the failure path. A code shorter than
                    // four characters matches neither branch, so nothing is shown and the activity
                    // stays open.
                    if (responseCode.length() == 4) {
                        String getresstatus =job.getString("Message");
                        // The field is read with getString, so if it is missing a JSONException is
                        // thrown, handled by the catch below; then there is no toast, no result
                        // and no finish.
                        String cashbackAmountValue  = job.getString("CashbackAmountValue");
                        // The value is parsed and stored back as a string, so "10" is saved as
                        // "10.0" and "12.5" stays "12.5". Text that is not a number throws
                        // NumberFormatException, which the catch below absorbs, and the promo is
                        // then not applied.
                        Double cashbackAmountValueDouble = Double.parseDouble(cashbackAmountValue);
                        ((AgentBaseActivity)context).gv.setCashbackAmount((cashbackAmountValueDouble+""));
                        Toast.makeText(context,"Promo Applied "+getresstatus,Toast.LENGTH_LONG).show();
                        // The returned extras hold the applied campaign name, the response code,
                        // the cashback text exactly as the server sent it (not the parsed double),
                        // and the terms text passed in from the row.
                        String promoName1 = promoName, code= responseCode,
                                cashbackAmountValue1 = cashbackAmountValue;
                        String termsandconditionsstring1=termsandconditionsstring;
                        Intent i = new Intent();
                        i.putExtra("PromoName", promoName1);
                        i.putExtra("response_code", code);
                        i.putExtra("cashbackAmountValue", cashbackAmountValue1);
                        i.putExtra("termsandconditionsstring", termsandconditionsstring1);
                        ((AgentBaseActivity)context).setResult(Activity.RESULT_OK, i);
                        ((AgentBaseActivity)context).finish();
                    }
                    else if(responseCode.length()>4)
                    {
                        // On the failure path the server's Message text is used only in the toast
                        // below.
                        String getresstatus=job.getString("Message");
                        // On failure the caller gets RESULT_OK again, with empty name, cashback
                        // and terms. Only response_code tells the two outcomes apart, so the
                        // caller has to check its length or value.
                        String promoName1=""; String code= responseCode; String cashbackAmountValue=""; String termsandconditionsstring1="";
                        Intent i = new Intent();
                        i.putExtra("PromoName", promoName1);
                        i.putExtra("response_code", code);
                        i.putExtra("cashbackAmountValue", cashbackAmountValue);
                        i.putExtra("termsandconditionsstring", termsandconditionsstring1);
                        ((AgentBaseActivity)context).setResult(Activity.RESULT_OK, i);
                        ((AgentBaseActivity)context).finish();
                        // The toast uses the application context because the activity has already
                        // been asked to finish on the line above.
                        Toast.makeText(context.getApplicationContext(),((AgentBaseActivity)context).getAppropriateLangText("oops")+" "+getresstatus,Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Every parsing or casting error on either path ends here. The error is only
                    // printed, so the user sees no message and the screen stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder( PromoViewHolder holder, int position) {
        // Each map must hold CampaignName, CampaignDescripion and TermsConditions with non-null
        // values, since trim() is called on each one; a missing key throws NullPointerException
        // while binding.
        final String promoName = promos.get(position).get("CampaignName").trim();
        // Despite the variable name, the description text is shown in the cashback slot; the real
        // cashback value is known only after the server replies in applyPromo.
        final String cashbackAmountValue = promos.get(position).get("CampaignDescripion").trim();
        final String termsandconditionsstring = promos.get(position).get("TermsConditions").trim();

        holder.getPromoNameText().setText(promoName);
        holder.getCashbackText().setText(cashbackAmountValue);
        // Tapping the terms text opens a dialog with the campaign name and its terms; the values
        // come from this row's final locals captured at bind time.
        holder.getTermsText().setOnClickListener(view -> showPromoDetails(promoName, termsandconditionsstring,view));

        holder.getApplyButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The try also catches a ClassCastException thrown if the adapter's Context is
                    // not an AgentBaseActivity. In that case the tap is logged and no request is
                    // sent.
                    applyPromo(promoName, termsandconditionsstring);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showPromoDetails(String promoName, String termsListString,View view) {
        // The name and terms are shown on two lines, for example "Summer" and "Min 100" become
        // "Summer\nMin 100".
        final String message = promoName + "\n" + termsListString;
        controller.showLoadingDialog(context,message);
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the shared list.
        return promos.size();
    }

    /**
     * Looks up every view of one card once, when the holder is created. Only the name, cashback,
     * terms and apply views have getters; the other views are found but not used by the adapter.
     */
    class PromoViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardPromo;
        private final LinearLayout transStatusLayout;
        private final CustomTextView promoNameText, cashbackText;
        private final LinearLayout buttonsLayout;
        private final TextView termsText;
        private final Button applyButton;
        private final View divider;
        /**
         * The ids must exist in the cvmerchantpromo_codes layout inflated in onCreateViewHolder;
         * otherwise findViewById returns null and binding fails when a getter's view is used.
         */
        public PromoViewHolder(View itemView) {
            super(itemView);
            cardPromo = itemView.findViewById(R.id.cvPromoCodesList);
            transStatusLayout = itemView.findViewById(R.id.llTransStatus);
            promoNameText = itemView.findViewById(R.id.tvPromoName);
            divider = itemView.findViewById(R.id.viewrecyclerview);
            cashbackText = itemView.findViewById(R.id.tvPromoCashback);
            buttonsLayout = itemView.findViewById(R.id.llbuttons);
            termsText = itemView.findViewById(R.id.tvTermsandconditions);
            applyButton = itemView.findViewById(R.id.tvApply);
        }

        public Button getApplyButton() {
            return applyButton;
        }

        public TextView getTermsText() {
            return termsText;
        }

        public CustomTextView getCashbackText() {
            return cashbackText;
        }

        public CustomTextView getPromoNameText() {
            return promoNameText;
        }

    }
}
