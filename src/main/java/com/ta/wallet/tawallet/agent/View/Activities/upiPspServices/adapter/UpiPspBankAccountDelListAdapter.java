/*
 * Lists linked UPI bank accounts in a RecyclerView so the user can delete them. Each row shows the
 * bank name, found by IIN in the global bank list, a logo whose URL comes from the hosting
 * BaseActivity, the masked account number, IFSC and account type. Tapping the delete link opens a
 * SweetAlert confirmation, and confirming passes that row's Account to the hosting activity's
 * removeAccount. The context must therefore be a BaseActivity for binding and a
 * DeleteUPILinkedBankAccounts for confirming, and any other context throws ClassCastException.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.squareup.picasso.Picasso;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.DeleteUPILinkedBankAccounts;

import java.util.ArrayList;

public class UpiPspBankAccountDelListAdapter extends RecyclerView.Adapter<UpiPspBankAccountDelListAdapter.ViewHolder> {

    private final Context mContext;
    AppUtils pop = new AppUtils();
    GlobalClass gv;
    /**
     * The accounts shown, read on every bind; its size is the row count.
     */
    public ArrayList<Account> mBankModel;

    public UpiPspBankAccountDelListAdapter(Context context, ArrayList<Account> listArray) {
        this.mContext = context;
        this.mBankModel = listArray;
        gv = (GlobalClass) context.getApplicationContext();
    }

    /**
     * Scans the global bank list in order and returns the name of the first bank whose IIN equals
     * the given one, ignoring case. Returns an empty string when the bank list is null or nothing
     * matches, so the name view is then blank.
     */
    private String fetchBankNameUsingIIN(String iin) {
        if(gv.getBanks() != null) {
            for (Bank bank : gv.getBanks()) {
                if (bank.getIin().equalsIgnoreCase(iin)) {
                    return bank.getName();
                }
            }
        }
        return "";
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // When the list is empty the card is hidden instead of being filled.
        if(mBankModel.size() > 0) {

            // Rows without a masked account number are cleared and cannot delete. Each bind of
            // such a row shows a long toast instead.
            if(mBankModel.get(position).getMaskedAccnumber() != null) {
                final Account account = mBankModel.get(position);
                // The row's Account is captured as a final local so the delete listener below
                // refers to this row's account and not to a later position.
                final String bankLogoUrl = ((BaseActivity) mContext).fetchBankLogoUsingIIN(account.getIin());
                String bankName = fetchBankNameUsingIIN(account.getIin());

                holder.ctvBankName.setText(bankName);
                holder.ctvAccNum.setText(account.getMaskedAccnumber());
                holder.ctvIfsc.setText(account.getIfsc());
                holder.ctvAccType.setText(account.getType());
                // A null or empty logo URL gets the default bank icon directly, without a network
                // load.
                if(bankLogoUrl == null){
                    holder.ivBankLogo.setImageResource(R.drawable.ic_banks_icon);
                }else if(bankLogoUrl.isEmpty()){
                    holder.ivBankLogo.setImageResource(R.drawable.ic_banks_icon);
                }else{
                    // Picasso shows the default icon while loading, then scales the image to fit
                    // inside the ImageView bounds.
                    Picasso.with(mContext).load(bankLogoUrl)
                            .placeholder(R.drawable.ic_banks_icon).fit().centerInside().into(holder.ivBankLogo);
                }

                // The listener is replaced on every bind, so a recycled holder never deletes the
                // account it showed before.
                holder.ctvDeleteAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmationDialog(mContext, account);
                    }
                });
            }else{
                // Every field is reset because the holder may still hold text from an earlier
                // account.
                holder.ctvBankName.setText("");
                holder.ctvAccNum.setText("");
                holder.ctvIfsc.setText("");
                holder.ctvAccType.setText("");
                // Cancelling the pending Picasso load stops a logo from an earlier bind from
                // replacing the default icon once it finishes.
                Picasso.with(mContext).cancelRequest(holder.ivBankLogo);
                holder.ivBankLogo.setImageResource(R.drawable.ic_banks_icon);
                // Clearing the listener makes the delete link do nothing for this row.
                holder.ctvDeleteAccount.setOnClickListener(null);
                Toast.makeText(mContext,
                        pop.getLocalizedString("failedToFetchDetailsTryLater",mContext),
                        Toast.LENGTH_LONG).show();
            }
        }else{
            holder.cvLinkedAccount.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a warning dialog whose title, message and button texts come from BaseActivity's
     * language lookup by key. Only the confirm button acts: it closes the dialog and asks the
     * activity to remove the account.
     */
    private void showConfirmationDialog(final Context context, final Account account) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        BaseActivity baseActivity = (BaseActivity) context;
        sweetAlertDialog.setTitleText(baseActivity.getAppropriateLangText("areYouSure"))
                .setContentText(baseActivity.getAppropriateLangText("suretodeleteaccountalert"))
                .setCancelText(baseActivity.getAppropriateLangText("noCancel"))
                .setConfirmText(baseActivity.getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog is closed before removeAccount runs, so it is already gone by
                        // the time the activity acts on the removal.
                        sweetAlertDialog.dismiss();
                        ((DeleteUPILinkedBankAccounts)context).removeAccount(account);
                    }
                })
                .show();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching, because RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.cardview_upilinkeddelaccount, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return mBankModel == null ? 0 : mBankModel.size();
    }

    /**
     * Caches the row's child views once, when the view is inflated, so that binds do not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final CardView cvLinkedAccount;
        private final LinearLayout rlUpiLinked;
        private final ImageView ivBankLogo;
        private final CustomTextViewBold ctvBankName;
        private final Button btnSetDefault;
        private final CustomTextView ctvAccNum;
        private final CustomTextView ctvIfsc;
        private final CustomTextView ctvAccType;
        private final CustomTextView ctvCheckBalance;
        private final CustomTextView ctvDeleteAccount;


        public ViewHolder(View itemView) {
            super(itemView);
            cvLinkedAccount = itemView.findViewById(R.id.cvLinkedAccount);
            rlUpiLinked = itemView.findViewById(R.id.rlUpiLinked);
            ivBankLogo = itemView.findViewById(R.id.ivBankLogo);
            ctvBankName = itemView.findViewById(R.id.ctvBankName);
            btnSetDefault = itemView.findViewById(R.id.btnSetDefault);
            ctvAccNum = itemView.findViewById(R.id.ctvAccNum);
            ctvIfsc = itemView.findViewById(R.id.ctvIfsc);
            ctvAccType = itemView.findViewById(R.id.ctvAccType);
            ctvCheckBalance = itemView.findViewById(R.id.ctvCheckBalance);
            ctvDeleteAccount = itemView.findViewById(R.id.ctvDeleteAccount);
        }
    }
}
