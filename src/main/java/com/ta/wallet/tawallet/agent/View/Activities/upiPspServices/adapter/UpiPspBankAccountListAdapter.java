/*
 * Shows each UPI-linked bank account as a card with bank name, masked account number, IFSC,
 * account type and bank logo, and sends the card's taps back to the hosting screen. The bank name
 * is found by matching the account's IIN against the bank list held on the GlobalClass application
 * object. The logo URL is asked of the host cast to AgentBaseActivity on every bind, and each tap
 * casts the host to ShowUPILinkedBankAccounts, so a context of another type throws
 * ClassCastException at that point. Which controls show depends on two things: whether the account
 * has a VPA, and its mbeba flag.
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
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.ShowUPILinkedBankAccounts;

import java.util.ArrayList;

public class UpiPspBankAccountListAdapter extends RecyclerView.Adapter<UpiPspBankAccountListAdapter.ViewHolder> {

    /**
     * Backing list indexed by adapter position. It is kept by reference, so later changes the
     * caller makes to it appear only after a notify call.
     */
    public ArrayList<Account> mBankModel;
    /**
     * Used only to fetch the localized text for the failure toast.
     */
    AppUtils appUtils = new AppUtils();
    GlobalClass globalClass;
    private final Context mContext;

    public UpiPspBankAccountListAdapter(Context context, ArrayList<Account> data) {
        this.mContext = context;
        this.mBankModel = data;
        // The application object must be a GlobalClass, or construction throws ClassCastException.
        globalClass = (GlobalClass) context.getApplicationContext();
    }


    /**
     * Scans the global bank list in order and returns the name of the first bank whose IIN equals
     * the given one, ignoring case. It returns "" when the list is null or nothing matches, which
     * leaves the bank name field blank.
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
        // A row without a masked account number is cleared and shows a toast instead. Because
        // this runs on every bind, scrolling that row back into view shows the toast again.
        if (mBankModel.get(position).getMaskedAccnumber() != null) {

            // Captured by the click listeners below. Every listener is reassigned on each bind, so
            // a recycled holder never acts on the account of a row it showed before.
            final Account account = mBankModel.get(position);

            // May come back null or empty; the logo branch below shows the default icon in both
            // cases.
            final String bankLogo = ((AgentBaseActivity) mContext).fetchBankLogoUsingIIN(account.getIin());

            final String bankName = fetchBankNameUsingIIN(account.getIin());

            holder.getBankNameView().setText(bankName);
            holder.getAccountNumberView().setText(account.getMaskedAccnumber());
            holder.getIfscView().setText(account.getIfsc());
            holder.getAccountTypeView().setText(account.getType());

            // A non-empty VPA shows Check Balance and the primary label and hides Set Default; a
            // null or "" VPA does the reverse. For example, an account with VPA "a@b" gets Check
            // Balance visible and Set Default gone.
            if (account.getVpa() != null && !account.getVpa().equalsIgnoreCase("")) {
                holder.getCheckBalanceView().setVisibility(View.VISIBLE);
                holder.getSetDefaultButton().setVisibility(View.GONE);
                holder.getPrimaryLabelLayout().setVisibility(View.VISIBLE);
            } else {
                holder.getCheckBalanceView().setVisibility(View.GONE);
                holder.getSetDefaultButton().setVisibility(View.VISIBLE);
                holder.getPrimaryLabelLayout().setVisibility(View.GONE);
            }

            //Set up the bank logo into the imageview
            if (bankLogo != null && bankLogo.isEmpty()) {
                // An empty URL is not handed to Picasso; the default icon is set directly.
                holder.getBankLogoView().setImageResource(R.drawable.ic_banks_icon);
            } else if (bankLogo != null) {
                // Picasso loads the image asynchronously and shows the default icon until it
                // arrives. fit() waits for the view to be measured, and centerInside() keeps the
                // logo's aspect ratio.
                Picasso.with(mContext)
                        .load(bankLogo)
                        .placeholder(R.drawable.ic_banks_icon)
                        .fit()
                        .centerInside()
                        .into(holder.getBankLogoView());
            } else {
                // A null logo URL also falls back to the default icon.
                holder.getBankLogoView().setImageResource(R.drawable.ic_banks_icon);
            }

            ///UPI PIN / CHECK BALANCE -- VISIBILITY
            if (account.getMbeba().equalsIgnoreCase("N")) {
                // An mbeba of "N" (any case) shows the create-PIN group and also hides Check
                // Balance, overriding the VPA block above. This block must therefore stay after
                // that one. The else branch leaves Check Balance as the VPA check set it.
                holder.getUpiPinExistsLayout().setVisibility(View.GONE);
                holder.getUpiPinNotExistsLayout().setVisibility(View.VISIBLE);
                holder.getCheckBalanceView().setVisibility(View.GONE);
            } else {
                holder.getUpiPinExistsLayout().setVisibility(View.VISIBLE);
                holder.getUpiPinNotExistsLayout().setVisibility(View.GONE);
            }

            holder.getCheckBalanceView().setOnClickListener(new View.OnClickListener() {   ////CHECK BALANCE
                @Override
                public void onClick(View v) {
                    ((ShowUPILinkedBankAccounts) mContext).checkBalanceTapped(account);
                }
            });

            // Reset and Create both call checkResetUpiPinTapped. The boolean is true for reset and
            // false for create, and both pass the name and logo that were resolved at bind time.
            holder.getResetUpiPinView().setOnClickListener(new View.OnClickListener() {   ////RESET UPIPIN
                @Override
                public void onClick(View v) {
                    ((ShowUPILinkedBankAccounts) mContext).checkResetUpiPinTapped(account, true, bankName, bankLogo);
                }
            });

            holder.getChangeUpiPinView().setOnClickListener(new View.OnClickListener() {   ////CHANGE UPI PIN
                @Override
                public void onClick(View v) {
                    ((ShowUPILinkedBankAccounts) mContext).checkChangeUpiPinTapped(account);
                }
            });

            holder.getCreateUpiPinView().setOnClickListener(new View.OnClickListener() {   ///CREATEUPIPIN
                @Override
                public void onClick(View v) {
                    ((ShowUPILinkedBankAccounts) mContext).checkResetUpiPinTapped(account, false, bankName, bankLogo);
                }
            });

            // Sets this row's account as the default through the host screen.
            holder.getSetDefaultButton().setOnClickListener(new View.OnClickListener() {   ////SET DEFAULT
                @Override
                public void onClick(View v) {
                    ((ShowUPILinkedBankAccounts) mContext).setDefaultAccount(account);
                }
            });

        } else {
            // Clears the fields so a recycled holder does not show the previous row's data. The
            // visibility states are not reset and stay as the last valid bind left them.
            holder.getBankNameView().setText("");
            holder.getAccountNumberView().setText("");
            holder.getIfscView().setText("");
            holder.getAccountTypeView().setText("");
            // Cancels any logo load still pending for this ImageView, so a request from the view's
            // earlier row cannot overwrite the default icon.
            Picasso.with(mContext).cancelRequest(holder.getBankLogoView());
            holder.getBankLogoView().setImageResource(R.drawable.ic_banks_icon);
            // Removes all five listeners so that tapping a cleared row does not act on a previous
            // row's account.
            holder.getCheckBalanceView().setOnClickListener(null);
            holder.getResetUpiPinView().setOnClickListener(null);
            holder.getChangeUpiPinView().setOnClickListener(null);
            holder.getCreateUpiPinView().setOnClickListener(null);
            holder.getSetDefaultButton().setOnClickListener(null);
            Toast.makeText(mContext, appUtils.getLocalizedString("failedToFetchDetailsTryLater", mContext), Toast.LENGTH_LONG).show();
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the card without attaching it to the parent; the RecyclerView attaches it
        // itself.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_upilinkedaccount, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public int getItemCount() {
        // Item count is the size of the backing list; a null list would throw here.
        return mBankModel.size();
    }

    /**
     * Looks up the card's views once per holder so binding avoids repeated findViewById calls. The
     * outer adapter reaches them through the private accessors below.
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
        private final CustomTextView ctvUpiPinStatus;
        private final CustomTextView ctvChangeUpiPin;
        private final CustomTextView ctvResetUpiPin;
        private final LinearLayout llUpiPinExists;
        private final LinearLayout llUpiPinNotExists;
        private final LinearLayout llPrimaryLbl;
        private final CustomTextView ctvUpiPinNotStatus;
        private final CustomTextView ctvCreateUpiPin;
        private final ImageView ivBankLogo;


        /**
         * findViewById returns null for an id missing from cardview_upilinkedaccount, and binding
         * would then fail with NullPointerException.
         */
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
            this.ctvUpiPinStatus = view.findViewById(R.id.ctvUpiPinStatus);
            this.ctvChangeUpiPin = view.findViewById(R.id.ctvChangeUpiPin);
            this.ctvResetUpiPin = view.findViewById(R.id.ctvResetUpiPin);
            this.llUpiPinExists = view.findViewById(R.id.llUpiPinExists);
            this.llUpiPinNotExists = view.findViewById(R.id.llUpiPinNotExists);
            this.llPrimaryLbl = view.findViewById(R.id.llPrimaryLbl);
            this.ctvUpiPinNotStatus = view.findViewById(R.id.ctvUpiPinNotStatus);
            this.ctvCreateUpiPin = view.findViewById(R.id.ctvCreateUpiPin);
        }

        /**
         * These accessors are private, yet the enclosing adapter can call them because Java lets
         * an outer class use the private members of its nested classes.
         */
        private LinearLayout getUpiPinExistsLayout() {
            return llUpiPinExists;
        }

        private LinearLayout getUpiPinNotExistsLayout() {
            return llUpiPinNotExists;
        }

        private LinearLayout getPrimaryLabelLayout() { return llPrimaryLbl; }

        private CustomTextView getChangeUpiPinView() { return ctvChangeUpiPin; }

        private CustomTextView getResetUpiPinView() { return ctvResetUpiPin; }

        private CustomTextView getCheckBalanceView() { return ctvCheckBalance; }

        private CustomTextViewBold getBankNameView() {
            return ctvBankName;
        }

        private CustomTextView getAccountNumberView() {
            return ctvAccNum;
        }

        private CustomTextView getIfscView() { return ctvIfsc; }

        private CustomTextView getAccountTypeView() { return ctvAccType; }

        private CustomTextView getCreateUpiPinView() { return ctvCreateUpiPin; }

        private Button getSetDefaultButton() { return btnSetDefault; }

        private ImageView getBankLogoView() { return ivBankLogo; }

    }
}
