/*
 * Shows each beneficiary map as a list row with two actions. Transfer opens one of two transfer
 * screens depending on the row's Type. Validate runs showValidateConfirmation and, on OK,
 * validateAccount, which builds an XML request through the hosting AgentBaseActivity and reports
 * the result in a dialog. Validation needs the context to be an AgentBaseActivity, because
 * validateAccount casts it to reach the document, gv and pop.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.AgentIMPSTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.AgentMMIDTransferActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BeneficiaryAdapter2 extends RecyclerView.Adapter<BeneficiaryAdapter2.BeneficiaryViewHolder> {
    /**
     * Kept as the same list object the caller passed in; getItemCount and onBindViewHolder read it
     * directly.
     */
    ArrayList<HashMap<String, String>> beneficiaries;
    Context context;
    boolean isSelected=false;
    String statusMessage="";

    public BeneficiaryAdapter2(Context context, ArrayList<HashMap<String, String>> beneficiaries) {
        this.context = context;
        this.beneficiaries = beneficiaries;
    }

    @Override
    public void onBindViewHolder(final BeneficiaryViewHolder holder, int position) {
        // Every key must be present with a non-null value, or trim throws NullPointerException;
        // the maps built by SenderDetailsStatusActivity always hold all eight keys.
        final String type = beneficiaries.get(position).get("Type").trim();
        final String beneficiaryName = beneficiaries.get(position).get("Name").trim();
        final String bankName = beneficiaries.get(position).get("BankName").trim();
        final String accountNo = beneficiaries.get(position).get("AccountNumber").trim();
        final String ifsc = beneficiaries.get(position).get("IFSC").trim();
        final String usage = beneficiaries.get(position).get("Usage").trim();
        final String amount = beneficiaries.get(position).get("Amount").trim();
        final String lastInsertDatetime = beneficiaries.get(position).get("InsertDatetime").trim();

        holder.nameView.setText(beneficiaryName);
        holder.bankNameView.setText(bankName);
        holder.accountNoView.setText(accountNo);
        holder.ifscView.setText(ifsc);
        holder.usageView.setText(usage);
        holder.typeView.setText(type);
        holder.amountView.setText(amount);


        // The values are captured when the row is bound, so a click uses the data from the most
        // recent bind of this holder.
        holder.transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                int pos = holder.getAdapterPosition();
                // Only a Type equal to IFSC, ignoring case, opens AgentIMPSTransferActivity. Any
                // other value, including empty, opens AgentMMIDTransferActivity with the same five
                // extras.
                if (type.equalsIgnoreCase("IFSC")) {
                    intent = new Intent(context, AgentIMPSTransferActivity.class);
                    intent.putExtra("AccountNumber", accountNo);
                    intent.putExtra("Bankname", bankName);
                    intent.putExtra("Ifsc", ifsc);
                    intent.putExtra("Name", beneficiaryName);
                    intent.putExtra("Amount", amount);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, AgentMMIDTransferActivity.class);
                    intent.putExtra("AccountNumber", accountNo);
                    intent.putExtra("Bankname", bankName);
                    intent.putExtra("Ifsc", ifsc);
                    intent.putExtra("Name", beneficiaryName);
                    intent.putExtra("Amount", amount);
                    context.startActivity(intent);
                }
            }
        });

        holder.validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the charge confirmation; no request is sent until the user presses OK.
                showValidateConfirmation(beneficiaryName, bankName, accountNo, ifsc,statusMessage);
            }
        });


    }

    @Override
    public BeneficiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the process-wide VM policy with one that detects nothing, and does so each time
        // a row view is created.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Inflated with attachToRoot set to false so the RecyclerView can attach the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agent_imps_beneficiary_list, parent, false);
        return new BeneficiaryViewHolder(itemView);
    }




    /**
     * Looks up the row's views once per holder, so binding only sets text and listeners.
     */
    class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, accountNoView, bankNameView, ifscView, usageView,typeView,amountView;
        AppCompatButton transferButton,validateButton;
        public View container;
        public BeneficiaryViewHolder(View itemView) {
            super(itemView);
            container=itemView.findViewById(R.id.viewrecyclerview);;
            nameView = (TextView) itemView.findViewById(R.id.textViewName);
            accountNoView = (TextView) itemView.findViewById(R.id.textViewAccountNo);
            bankNameView = (TextView) itemView.findViewById(R.id.textViewBankName);
            ifscView = (TextView) itemView.findViewById(R.id.textViewIFSC);
            usageView = (TextView) itemView.findViewById(R.id.textViewUsage);
            typeView=(TextView)itemView.findViewById(R.id.textViewtype);
            amountView=(TextView)itemView.findViewById(R.id.textViewAmount);
            transferButton=(AppCompatButton)itemView.findViewById(R.id.transferButton);
            validateButton=(AppCompatButton)itemView.findViewById(R.id.validateButton);
        }
    }

    /**
     * Builds a SemiC3_TA_Partner_ValidateIMPS_Requests request for the given account number and
     * IFSC, with TransferAmount and AccountVerification both set to 1. Receiver mobile, MMID,
     * narration and PAN are left empty. It then sends the request with ServerRequest and shows the
     * outcome in a dialog.
     */
    public void validateAccount(final String Account_No,final String IFSC) {

        // Throws ClassCastException here if the context is not an AgentBaseActivity.
        org.w3c.dom.Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type", "SemiC3_TA_Partner_ValidateIMPS_Requests");

        org.w3c.dom.Element machineID = doc.createElement("Machine_Id");
        machineID.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv
                .getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(machineID);

        org.w3c.dom.Element agencycode = doc.createElement("Agencycode");
        agencycode.appendChild(doc.createTextNode("100000"));
        ((AgentBaseActivity) context).TA.appendChild(agencycode);

        org.w3c.dom.Element mobilenum = doc.createElement("MobileNumber");
        // MobileNumber carries the agent's own number from gv, not the beneficiary's.
        mobilenum.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getAgentMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(mobilenum);

        org.w3c.dom.Element TransferAmount = doc.createElement("TransferAmount");
        TransferAmount.appendChild(doc.createTextNode("1"));
        ((AgentBaseActivity) context).TA.appendChild(TransferAmount);

        org.w3c.dom.Element AccountNumber = doc.createElement("Accountnumber");
        AccountNumber.appendChild(doc.createTextNode(Account_No));
        ((AgentBaseActivity) context).TA.appendChild(AccountNumber);

        org.w3c.dom.Element ifsc = doc.createElement("IFSCCode");
        ifsc.appendChild(doc.createTextNode(IFSC));
        ((AgentBaseActivity) context).TA.appendChild(ifsc);

        org.w3c.dom.Element RecMobile = doc.createElement("Rec_Mobilenumber");
        RecMobile.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(RecMobile);

        org.w3c.dom.Element MMID = doc.createElement("Rec_MMID");
        MMID.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(MMID);

        org.w3c.dom.Element OrderID = doc.createElement("OrderID");
        // A new OrderID is requested from pop on every call to this method.
        OrderID.appendChild(doc.createTextNode(((AgentBaseActivity) context).pop.generateOrderId(context)));
        ((AgentBaseActivity) context).TA.appendChild(OrderID);

        org.w3c.dom.Element narration = doc.createElement("Narration");
        narration.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(narration);

        org.w3c.dom.Element accountverification = doc.createElement("AccountVerification");
        accountverification.appendChild(doc.createTextNode("1"));
        ((AgentBaseActivity) context).TA.appendChild(accountverification);

        org.w3c.dom.Element pan = doc.createElement("PAN");
        pan.appendChild(doc.createTextNode(""));
        ((AgentBaseActivity) context).TA.appendChild(pan);

        org.w3c.dom.Element Sessionid = doc.createElement("Requesttime");
        // Requesttime takes gv's current date-time string at the moment the request is built.
        Sessionid.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv
                .getCurrentDateTime()));
        ((AgentBaseActivity) context).TA.appendChild(Sessionid);

        final String normalRequestValue = ((AgentBaseActivity) context).formNormalRequest(doc);
        final String finalRequestValue = ((AgentBaseActivity) context).formFinalRequest(normalRequestValue);


        // As in the activity's customer fetch, both the plain and the transformed request strings
        // are passed.
        ServerRequest request=new ServerRequest(finalRequestValue,normalRequestValue,context,Boolean.TRUE);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    String AccountDetails="";
                    JSONObject jsonObject1;
                    jsonObject1 = new JSONObject(response);

                    // Branches on the length of responseCode. Exactly 4 characters is treated as
                    // success and longer as failure, with the server Message shown. A shorter
                    // value shows nothing.
                    if (responseCode.length()==4){
                        // Message must be present even on success; otherwise the outer catch
                        // replaces the success dialog with the generic failure text.
                        String statusMesage = jsonObject1.getString("Message");
                        String Ach_Name="";
                        // Ach_Name and AccountDetails are optional. A missing Ach_Name leaves both
                        // empty, because AccountDetails is read after it; a missing AccountDetails
                        // keeps the name.
                        try {
                            Ach_Name=jsonObject1.getString("Ach_Name");
                            AccountDetails=jsonObject1.getString("AccountDetails");

                        }catch (Exception e)
                        {

                        }

                        ((AgentBaseActivity) context).pop.showSuccessDialog(context, ((AgentBaseActivity) context).getAppropriateLangText("Status"),"Account validated:"+"\n"+"Name:"+Ach_Name+"\n"+AccountDetails);

                    }else if (responseCode.length()>4){

                        // The server's Message is shown as the error text when the code is longer
                        // than four characters.
                        String statusMesage = jsonObject1.getString("Message");

                        ((AgentBaseActivity) context).pop.showErrorDialog(context, ((AgentBaseActivity) context).getAppropriateLangText("oops"), statusMesage);

                    }
                } catch (Exception e) {
                    // Reached on unparsable JSON, on a missing Message, or on a null responseCode.
                    e.printStackTrace();
                    ((AgentBaseActivity) context).pop.showErrorDialog(context, ((AgentBaseActivity) context).getAppropriateLangText("oops"), "Account validation failed");
                }


            }
        });

    }


    /**
     * Shows a confirmation with the charge text. OK dismisses the dialog and then calls
     * validateAccount with the row's account number and IFSC; Cancel only dismisses it.
     */
    public void showValidateConfirmation(final String beneficiaryName, String bankName,final String accountNo,final String ifsc,String msg){
        final SweetAlertDialog dialog=new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE).setTitleText("Are You Sure?").
                setCustomImage(R.drawable.info).setContentText("\nCharges can apply Rs.3.00.Do you want to Validate account?" + "\n\n").setCancelText("Cancel").setConfirmText("OK");
       // The null cancel listener is replaced by the next call, so Cancel ends up dismissing the
       // dialog.
       dialog.showCancelButton(true).setCancelClickListener(null).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                validateAccount(accountNo,ifsc);
            }
        }).show();
    }

    @Override
    public int getItemCount() {

        // Counts the rows in the shared list at the time of the call.
        return beneficiaries.size();
    }


}
