/*
 * Lists the user's bank accounts as cards for a self-pay transfer, each showing bank name, masked
 * account number, IFSC, type and logo, plus a pay-to-this-account control. The bank name is
 * matched by IIN against the GlobalClass bank list, and the logo URL comes from the host cast to
 * AgentBaseActivity. Tapping pay compares the row's account reference number with the sender
 * account already stored on GlobalClass. If the two are the same it refuses with a toast;
 * otherwise it hands the account to the host when that host is a SelfPaySelectAccounts screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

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
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.SelfPaySelectAccounts;

import java.util.ArrayList;

public class UpiPspBankAccountSelfPayListAdapter extends RecyclerView.Adapter<UpiPspBankAccountSelfPayListAdapter.ViewHolder> {

    /**
     * Backing list indexed by adapter position and kept by reference.
     */
    public ArrayList<Account> mBankModel;
    GlobalClass globalClass;
    AppUtils appUtils = new AppUtils();
    private final Context mContext;


    public UpiPspBankAccountSelfPayListAdapter(Context context, ArrayList<Account> data) {
        this.mContext = context;
        this.mBankModel = data;
        // The application object must be a GlobalClass, or construction throws ClassCastException.
        globalClass = (GlobalClass) context.getApplicationContext();
    }


    /**
     * Returns the name of the first global bank whose IIN equals the given one, ignoring case. It
     * returns "" when the bank list is null or no IIN matches.
     */
    private String fetchBankNameUsingIIN(String iin) {
        String bankName = "";
        if (globalClass.getBankList() != null) {
            for (final Bank bank : globalClass.getBankList()) {
                if (bank.getIin().equalsIgnoreCase(iin)) {
                    bankName = bank.getName();
                    break;
                }
            }
        }
        return bankName;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Rows without a masked account number are skipped with a toast on every bind, clearing the
        // holder's views and pay action.
        if (mBankModel.get(position).getMaskedAccnumber() != null) {

            // Captured by the pay listener, which is reassigned on every bind so it always refers
            // to this row's account.
            final Account account = mBankModel.get(position);

            // The host must be an AgentBaseActivity or this cast throws. A null or empty result
            // leads to the default icon below.
            final String bankLogo = ((AgentBaseActivity) mContext).fetchBankLogoUsingIIN(account.getIin());

            final String bankName = fetchBankNameUsingIIN(account.getIin());

            holder.getBankNameView().setText(bankName);
            holder.getAccountNumberView().setText(account.getMaskedAccnumber());
            holder.getIfscView().setText(account.getIfsc());
            holder.getAccountTypeView().setText(account.getType());

            //Set up the bank logo into the imageview
            if (bankLogo != null && bankLogo.isEmpty()) {
                // An empty URL skips Picasso and shows the default icon.
                holder.getBankLogoView().setImageResource(R.drawable.ic_banks_icon);
            } else if (bankLogo != null) {
                // Asynchronous load with the default icon as placeholder, sized to the measured
                // view and kept at its aspect ratio.
                Picasso.with(mContext)
                        .load(bankLogo)
                        .placeholder(R.drawable.ic_banks_icon)
                        .fit()
                        .centerInside()
                        .into(holder.getBankLogoView());
            } else {
                // A null logo URL also shows the default icon.
                holder.getBankLogoView().setImageResource(R.drawable.ic_banks_icon);
            }


            holder.getPayToThisAccountView().setOnClickListener(new View.OnClickListener() {   ////LINKED ACC
                @Override
                public void onClick(View v) {
                    //Here check whether both sender and receiver selection are not same.
                    if (globalClass.getSelectedSenderAccount() != null && globalClass.getSelectedSenderAccount().getAccRefNumber().equalsIgnoreCase(account.getAccRefNumber())) {
                        // Reference numbers are compared ignoring case. When no sender has been
                        // chosen yet (null), this check is skipped and the tap proceeds.
                        Toast.makeText(mContext, appUtils.getLocalizedString("senderReceivercantSame", mContext), Toast.LENGTH_LONG).show();
                    } else {
                        // The instanceof guard makes a tap do nothing under any other host, unlike
                        // the logo lookup, which throws for a host of the wrong type.
                        if (mContext instanceof SelfPaySelectAccounts) {
                            ((SelfPaySelectAccounts) mContext).callMoneyTransferPage(account);
                        }
                    }
                }
            });


        } else {
            // Clears the recycled holder's texts so data from an earlier row is not shown.
            holder.getBankNameView().setText("");
            holder.getAccountNumberView().setText("");
            holder.getIfscView().setText("");
            holder.getAccountTypeView().setText("");
            // Cancels a logo load still pending from an earlier bind, so it cannot replace the
            // default icon set next.
            Picasso.with(mContext).cancelRequest(holder.getBankLogoView());
            holder.getBankLogoView().setImageResource(R.drawable.ic_banks_icon);
            // Removing the listener stops a cleared row from starting a transfer with a stale
            // account.
            holder.getPayToThisAccountView().setOnClickListener(null);
            Toast.makeText(mContext, appUtils.getLocalizedString("failedToFetchDetailsTryLater", mContext), Toast.LENGTH_LONG).show();
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the self-pay card unattached; the RecyclerView adds it to the parent.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_upilinkedselfpayaccount, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public int getItemCount() {
        // Count follows the current backing list.
        return mBankModel.size();
    }

    /**
     * Holds the card's views, looked up once. Binding reads the name, number, IFSC, type, logo and
     * pay control through the private accessors.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CardView cvLinkedAccount;
        private final LinearLayout rlUpiLinked;
        private final CustomTextViewBold ctvBankName;
        private final Button btnSetDefault;
        private final CustomTextView ctvAccNum;
        private final CustomTextView ctvIfsc;
        private final CustomTextView ctvAccType;
        private final CustomTextView ctvCheckBalance;
        private final CustomTextView ctvPayToThisAccount;
        private final ImageView ivBankLogo;


        public ViewHolder(@NonNull View view) {
            super(view);

            this.cvLinkedAccount = view.findViewById(R.id.cvLinkedAccount);
            this.rlUpiLinked = view.findViewById(R.id.rlUpiLinked);
            this.ivBankLogo = view.findViewById(R.id.ivBankLogo);
            this.ctvBankName = view.findViewById(R.id.ctvBankName);
            this.btnSetDefault = view.findViewById(R.id.btnSetDefault);
            this.ctvAccNum = view.findViewById(R.id.ctvAccNum);
            this.ctvIfsc = view.findViewById(R.id.ctvIfsc);
            this.ctvAccType = view.findViewById(R.id.ctvAccType);
            this.ctvCheckBalance = view.findViewById(R.id.ctvCheckBalance);
            this.ctvPayToThisAccount = view.findViewById(R.id.ctvPayToThisAccount);
        }

        private CustomTextView getPayToThisAccountView() {
            return ctvPayToThisAccount;
        }

        private CustomTextViewBold getBankNameView() {
            return ctvBankName;
        }

        private CustomTextView getAccountNumberView() {
            return ctvAccNum;
        }

        private CustomTextView getIfscView() { return ctvIfsc; }

        private CustomTextView getAccountTypeView() { return ctvAccType; }

        private ImageView getBankLogoView() { return ivBankLogo; }

    }
}
