/*
 * Shows each of the user's linked bank accounts as a card from which a default account can be
 * chosen or a balance check requested. The constructor insists that the hosting context implements
 * PrimaryAccountFilter and keeps it as the callback, so taps on a card's button or balance link
 * hand that row's Account straight back to the screen. Bank name and logo are not stored on the
 * Account; each bind looks them up by IIN in the application-wide bank list held by GlobalClass.
 * Whether a card offers the set-default button or shows the primary label depends on the account's
 * VPA and mbeba values.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.squareup.picasso.Picasso;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;

import java.util.ArrayList;

public class UpiPspBankPrimaryAccSelectionListAdapter extends RecyclerView.Adapter<UpiPspBankPrimaryAccSelectionListAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Backing list read by position at bind time and sized by getItemCount; it is public, so a
     * caller may change it, but RecyclerView only redraws once it is notified.
     */
    public ArrayList<Account> mBankModel;
    private final PrimaryAccountFilter mCallback;
    /**
     * Used only to fetch the localized text of the failure toast.
     */
    AppUtils pop = new AppUtils();

    /**
     * Application object cast from the context in the constructor; its bank list supplies names
     * and logos.
     */
    GlobalClass AppGlobals;

    /**
     * Holds the card's child views, looked up once per inflated card so that each later bind can
     * reuse them without searching.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CardView cvLinkedAccount;
        private final LinearLayout llPrimaryLbl;
        private final LinearLayout rlUpiLinked;
        private final ImageView ivBankLogo;
        private final CustomTextViewBold ctvBankName;
        private final Button btnSetDefault;
        private final CustomTextView ctvAccNum;
        private final CustomTextView ctvIfsc;
        private final CustomTextView ctvAccType;
        private final CustomTextView ctvCheckBalance;

        public ViewHolder(View view) {
            super(view);
            cvLinkedAccount = view.findViewById(R.id.cvLinkedAccount);
            rlUpiLinked = view.findViewById(R.id.rlUpiLinked);
            ivBankLogo = view.findViewById(R.id.ivBankLogo);
            ctvBankName = view.findViewById(R.id.ctvBankName);
            btnSetDefault = view.findViewById(R.id.btnSetDefault);
            ctvAccNum = view.findViewById(R.id.ctvAccNum);
            ctvIfsc = view.findViewById(R.id.ctvIfsc);
            ctvAccType = view.findViewById(R.id.ctvAccType);
            ctvCheckBalance = view.findViewById(R.id.ctvCheckBalance);
            llPrimaryLbl = view.findViewById(R.id.llPrimaryLbl);
        }
    }

    /**
     * The context does two jobs: its application context must be a GlobalClass, and the context
     * itself must implement PrimaryAccountFilter. If the application is not a GlobalClass, the
     * cast throws ClassCastException before the interface check runs.
     */
    public UpiPspBankPrimaryAccSelectionListAdapter(Context mContext, ArrayList<Account> arrBankData) {
        this.mContext = mContext;
        this.mBankModel = arrBankData;
        AppGlobals = ((GlobalClass) mContext.getApplicationContext());

        // Checking first gives a RuntimeException whose message names the offending context,
        // rather than a bare ClassCastException.
        if (!(mContext instanceof PrimaryAccountFilter)) {
            throw new RuntimeException(mContext
                    + " must implement PrimaryAccountFilter");
        }

        mCallback = (PrimaryAccountFilter) mContext;
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_makeprimary, parent, false);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A row whose masked account number is null is cleared, not filled in. A long toast is
        // shown instead, once for each bind.
        if (mBankModel.get(position).getMaskedAccnumber() != null) {
                    // Held in a final local so that the click listeners below can capture it. The
                    // listeners are replaced on every bind, so a recycled card never sends a
                    // previous row's account.
                    final Account account = mBankModel.get(position);
                    String imagUrl = fetchBankLogoUsingIIN(account.getIin());
                    String bankName = fetchBankNameUsingIIN(account.getIin());
                    holder.ctvBankName.setText(bankName);
                     holder.ctvAccNum.setText(account.getMaskedAccnumber());
                    holder.ctvIfsc.setText(account.getIfsc());
                     holder.ctvAccType.setText(account.getType());
                    // A non-null, non-empty VPA marks the account as already set up: the
                    // set-default button is hidden and the primary label shown. Otherwise the
                    // button is offered. The balance link stays hidden in both branches.
                    if (account.getVpa()!=null&&!account.getVpa().equalsIgnoreCase("")) {
                        holder.btnSetDefault.setVisibility(View.GONE);
                        holder.ctvCheckBalance.setVisibility(View.GONE);
                        holder.llPrimaryLbl.setVisibility(View.VISIBLE);
                    } else {
                        holder.btnSetDefault.setVisibility(View.VISIBLE);
                        holder.ctvCheckBalance.setVisibility(View.GONE);
                        holder.llPrimaryLbl.setVisibility(View.GONE);
                    }
                    // fetchBankLogoUsingIIN returns an empty string when no bank matches, and a
                    // matched bank may carry a null logo, so three cases exist. Empty or null
                    // gives the bundled icon. Anything else is loaded by Picasso with the same
                    // icon as placeholder, fitted and centered inside the view.
                    if (imagUrl != null&& imagUrl.isEmpty()) {

                        holder.ivBankLogo.setImageResource(R.drawable.ic_banks_icon);
                    } else if (imagUrl!=null) {
                        Picasso.with(mContext).load(imagUrl).placeholder(R.drawable.ic_banks_icon).fit().centerInside().into(holder.ivBankLogo);
                    } else {
                        holder.ivBankLogo.setImageResource(R.drawable.ic_banks_icon);
                    }
                    // An mbeba of "N", in any case, hides the set-default button and the balance
                    // link even after the VPA branch has chosen. The primary label is left as that
                    // branch set it.
                    if (account.getMbeba().equalsIgnoreCase("N")) {
                         holder.btnSetDefault.setVisibility(View.GONE);
                        holder.ctvCheckBalance.setVisibility(View.GONE);
                    }
                     // Both listeners pass the captured Account to the host activity; this adapter
                     // does no further work on a click.
                     holder.ctvCheckBalance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mCallback.onBalanceCheckFilter(account);
                        }
                    });
                     holder.btnSetDefault.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mCallback.onSetDefaultAccountFilter(account);
                        }
                    });
        } else {
            // A reused card may still show a previous account, so every field, visibility and
            // listener is reset. The pending Picasso request is cancelled so that a late image
            // cannot land in this card.
            holder.ctvBankName.setText("");
            holder.ctvAccNum.setText("");
            holder.ctvIfsc.setText("");
            holder.ctvAccType.setText("");
            Picasso.with(mContext).cancelRequest(holder.ivBankLogo);
            holder.ivBankLogo.setImageResource(R.drawable.ic_banks_icon);
            holder.btnSetDefault.setVisibility(View.GONE);
            holder.ctvCheckBalance.setVisibility(View.GONE);
            holder.llPrimaryLbl.setVisibility(View.GONE);
            holder.ctvCheckBalance.setOnClickListener(null);
            holder.btnSetDefault.setOnClickListener(null);
            Toast.makeText(mContext, pop.getLocalizedString("failedToFetchDetailsTryLater",mContext), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * One card per list entry, including entries that bind to the cleared failure state.
     */
    @Override
    public int getItemCount() {
        return mBankModel.size();
    }


    /**
     * Contract the host activity implements. The adapter calls onBalanceCheckFilter and
     * onSetDefaultAccountFilter with the tapped row's Account.
     */
    public interface PrimaryAccountFilter {
        public void onBalanceCheckFilter(Account reqListener);

        public void onSetDefaultAccountFilter(Account reqListener);

        void onNeedToCloseSheet();
    }

    /**
     * Scans the global bank list in order and stops at the first entry whose IIN equals the given
     * one, ignoring case. For example, if the second entry matches, its logo is returned and the
     * rest of the list is not read. It returns an empty string when the list is null or nothing
     * matches.
     */
    private String fetchBankLogoUsingIIN(String iin) {
        String logo="";
        if (AppGlobals.getBankList()!=null) {
            for (Bank data : AppGlobals.getBankList()) {
                if (data.getIin().equalsIgnoreCase(iin)){
                    logo=data.getLogo();
                    break;
                }
            }
        }
        return logo;
    }

    /**
     * Same scan as the logo lookup, but returns the bank's name. An empty result leaves the card's
     * bank name blank.
     */
    private String fetchBankNameUsingIIN(String iin) {
        String name="";
        if (AppGlobals.getBankList()!=null) {
            for (Bank data : AppGlobals.getBankList()) {
                if (data.getIin().equalsIgnoreCase(iin)) {
                    name = data.getName();
                    break;
                }
            }
        }
        return name;
    }

}
