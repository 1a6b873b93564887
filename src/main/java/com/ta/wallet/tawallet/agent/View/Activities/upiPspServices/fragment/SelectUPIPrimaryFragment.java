/*
 * A bottom sheet whose account list travels in its arguments Bundle. newInstance stores the list,
 * and onCreateView reads it back to build the selection adapter. onAttach insists that the host
 * implements the callback interface. The close icon only asks the host to close the sheet, and the
 * reference to the host is dropped on detach.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.transport.model.Account;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspBankPrimaryAccSelectionListAdapter;

import java.util.ArrayList;

/**
 * Bottom sheet listing the linked accounts; the host (which must implement
 * OnPrimaryAccountChangeInteraction and the adapter's PrimaryAccountFilter) checks balances and
 * sets the primary account from it.
 */
public class SelectUPIPrimaryFragment extends BottomSheetDialogFragment {
    /**
     * The Bundle key used by both newInstance and onCreateView, so the two must stay in step.
     */
    private static final String ARG_ACCOUNTS = "accounts";

    private OnPrimaryAccountChangeInteraction mListener;

    public interface OnPrimaryAccountChangeInteraction {
        void onPrimaryAccountChanged();

        void onNeedToCloseSheet();
    }

    /**
     * Use this instead of the constructor. The list is kept in the fragment's arguments, which the
     * framework restores when it recreates the fragment.
     */
    public static SelectUPIPrimaryFragment newInstance(ArrayList<Account> accounts) {
        SelectUPIPrimaryFragment fragment = new SelectUPIPrimaryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ACCOUNTS, accounts);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking at attach time makes a wrong host fail immediately, rather than on the first
        // tap of the close icon.
        if (!(context instanceof OnPrimaryAccountChangeInteraction)) {
            throw new RuntimeException(context + " must implement OnPrimaryAccountChangeInteraction");
        }
        mListener = (OnPrimaryAccountChangeInteraction) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_upi_primary, container, false);
        // getArguments is only set by newInstance, so creating the fragment any other way leaves
        // this call without arguments.
        ArrayList<Account> accounts = (ArrayList<Account>) getArguments().getSerializable(ARG_ACCOUNTS);
        RecyclerView rvAccounts = view.findViewById(R.id.rvPrimaryAccounts);
        rvAccounts.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A null list from the arguments is replaced by an empty one before reaching the adapter.
        rvAccounts.setAdapter(new UpiPspBankPrimaryAccSelectionListAdapter(getActivity(), accounts != null ? accounts : new ArrayList<Account>()));
        ImageView close = view.findViewById(R.id.ivCloseSheet);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet does not dismiss itself; closing is left to the host.
                mListener.onNeedToCloseSheet();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer points at the activity after detaching.
        mListener = null;
    }
}
