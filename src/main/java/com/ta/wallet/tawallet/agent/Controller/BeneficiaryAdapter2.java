/*
 * Shows saved beneficiaries in a RecyclerView, each row a string map read by keys such as
 * "BeneficiaryType", "BeneficiaryName" and "BeneficiaryBank". Each row's behaviour depends on the
 * hosting context. In a GetBeneficiaryIMPS activity the delete button is hidden, and tapping the
 * card hands the row's details back to that activity. Anywhere else the delete button gets an
 * IfscDeleteClickListener, MmidDeleteClickListener or WalletDeleteClickListener for that row.
 * Those listeners open a confirmation dialog that reads this adapter's list, app, languageHelper
 * and context. getFilter builds a single BeneficiaryFilter over the same list.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.adapter.BeneficiaryFilter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.GetBeneficiaryIMPS;

import java.util.ArrayList;
import java.util.HashMap;

public class BeneficiaryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable
{
    /**
     * Rows are looked up by adapter position, here while binding and later by the confirm
     * listeners when the dialog is accepted. Changing this list between bind and confirm changes
     * which row those listeners read.
     */
    public ArrayList<HashMap<String, String>> beneficiaries;

    /**
     * Picks each row's mode: only a GetBeneficiaryIMPS context gets pick-on-tap. The confirm
     * listeners also use it to hide the keyboard and to navigate.
     */
    Context context;
    /**
     * Receives the chosen beneficiary's fields from the confirm listeners just before they
     * navigate.
     */
    GlobalClass app;
    /**
     * Supplies localized dialog texts to the delete listeners and hides the keyboard for the
     * confirm listeners.
     */
    WalletDialogHelper languageHelper;
    BeneficiaryFilter filter;
    ActivityNavigator helper = new ActivityNavigator();

    /**
     * One row layout serves all three types. ifscView and accountView show IFSC and account number
     * for IFSC rows, and MMID and mobile number for MMID and Wallet rows.
     */
    class BeneficiaryViewHolder extends RecyclerView.ViewHolder
    {
        CardView cardLayout;
        CustomTextView accountView, ifscView, bankView, nameView, typeView;
        ImageButton deleteButton;

        public BeneficiaryViewHolder(final View view)
        {
            super(view);

            cardLayout = view.findViewById(R.id.card_layout);
            accountView = view.findViewById(R.id.account);
            ifscView = view.findViewById(R.id.ifsc);
            bankView = view.findViewById(R.id.bank);
            nameView = view.findViewById(R.id.name);
            deleteButton = view.findViewById(R.id.button_delete);
            typeView = view.findViewById(R.id.type);
        }
    }

    /**
     * Stores the list reference as given, so the caller and this adapter share one list.
     * languageHelper and app must be non-null before any delete dialog opens.
     */
    public BeneficiaryAdapter2(Context context, ArrayList<HashMap<String, String>> beneficiaries, WalletDialogHelper languageHelper, GlobalClass app)
    {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.languageHelper = languageHelper;
        this.app = app;
    }

    @Override
    public BeneficiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.beneficiary_list_row, parent, false);

        return new BeneficiaryViewHolder(itemView);
    }

    @Override
    public Filter getFilter()
    {
        // Created on the first call and returned on every later call, so it is built with the list
        // held at that first call.
        if(filter == null)
        {
            filter = new BeneficiaryFilter(BeneficiaryAdapter2.this, beneficiaries);
        }

        return filter;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // Any exception while binding is printed and swallowed, and the holder keeps whatever it
        // showed before. A row without a "BeneficiaryType" key is one case: it throws
        // NullPointerException on equalsIgnoreCase.
        try
        {
            // The type is compared ignoring case, so "ifsc" also lands here. A type other than
            // IFSC, MMID or Wallet matches no branch and leaves the holder unchanged.
            if (beneficiaries.get(position).get("BeneficiaryType").equalsIgnoreCase("IFSC"))
            {
                BeneficiaryViewHolder bankViewHolder = (BeneficiaryViewHolder) holder;

                final String type = beneficiaries.get(position).get("BeneficiaryType");
                final String name = beneficiaries.get(position).get("BeneficiaryName");
                final String bank = beneficiaries.get(position).get("BeneficiaryBank");
                final String ifsc = beneficiaries.get(position).get("BeneficiaryIFSC");
                final String accountNumber = beneficiaries.get(position).get("BeneficiaryAccountNumber");

                bankViewHolder.typeView.setText(type);
                bankViewHolder.nameView.setText(name);
                bankViewHolder.bankView.setText(bank);
                bankViewHolder.ifscView.setText(ifsc);
                bankViewHolder.accountView.setText(accountNumber);

                // When picking a beneficiary, deletion is hidden and a tap returns the selection
                if (context instanceof GetBeneficiaryIMPS)
                {
                    bankViewHolder.deleteButton.setVisibility(View.GONE);
                    bankViewHolder.cardLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view) {
                            ((GetBeneficiaryIMPS) context).returnBankBeneficiary(name, bank, ifsc, accountNumber);
                        }
                    });
                }
                else
                {
                    bankViewHolder.deleteButton.setVisibility(View.VISIBLE);
                    // The listener keeps the position from bind time. On confirm it reads the row
                    // at that index, not the row later shown there.
                    bankViewHolder.deleteButton.setOnClickListener(new IfscDeleteClickListener(this,position));
                }
            }
            else if (beneficiaries.get(position).get("BeneficiaryType").equalsIgnoreCase("MMID"))
            {
                BeneficiaryViewHolder bankViewHolder = (BeneficiaryViewHolder) holder;

                final String type = beneficiaries.get(position).get("BeneficiaryType");
                final String name = beneficiaries.get(position).get("BeneficiaryName");
                final String bank = beneficiaries.get(position).get("BeneficiaryBank");
                final String mmid = beneficiaries.get(position).get("BeneficiaryMMID");
                final String mobile = beneficiaries.get(position).get("BeneficiaryMobileNumber");

                bankViewHolder.typeView.setText(type);
                bankViewHolder.nameView.setText(name);
                bankViewHolder.bankView.setText(bank);
                bankViewHolder.ifscView.setText(mmid);
                bankViewHolder.accountView.setText(mobile);

                if (context instanceof GetBeneficiaryIMPS)
                {
                    bankViewHolder.deleteButton.setVisibility(View.GONE);
                    bankViewHolder.cardLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view) {
                            ((GetBeneficiaryIMPS) context).returnWalletBeneficiary(name, bank, mmid, mobile);
                        }
                    });
                }
                else
                {
                    bankViewHolder.deleteButton.setVisibility(View.VISIBLE);
                    bankViewHolder.deleteButton.setOnClickListener(new MmidDeleteClickListener(this,position));
                }
            }
            else if (beneficiaries.get(position).get("BeneficiaryType").equalsIgnoreCase("Wallet"))
            {
                BeneficiaryViewHolder bankViewHolder = (BeneficiaryViewHolder) holder;

                final String type = beneficiaries.get(position).get("BeneficiaryType");
                final String name = beneficiaries.get(position).get("BeneficiaryName");
                final String bank = beneficiaries.get(position).get("BeneficiaryBank");
                final String mmid = beneficiaries.get(position).get("BeneficiaryMMID");
                final String mobile = beneficiaries.get(position).get("BeneficiaryMobileNumber");

                bankViewHolder.typeView.setText(type);
                bankViewHolder.nameView.setText(name);
                bankViewHolder.bankView.setText(bank);
                bankViewHolder.ifscView.setText(mmid);
                bankViewHolder.accountView.setText(mobile);

                if (context instanceof GetBeneficiaryIMPS)
                {
                    bankViewHolder.deleteButton.setVisibility(View.GONE);
                    bankViewHolder.cardLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view) {
                            ((GetBeneficiaryIMPS) context).returnWalletBeneficiary(name, bank, mmid, mobile);
                        }
                    });
                }
                else
                {
                    bankViewHolder.deleteButton.setVisibility(View.VISIBLE);
                    bankViewHolder.deleteButton.setOnClickListener(new WalletDeleteClickListener(this,position));
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the whole list; filtering only changes this if BeneficiaryFilter changes
        // beneficiaries.
        return beneficiaries.size();
    }
}
