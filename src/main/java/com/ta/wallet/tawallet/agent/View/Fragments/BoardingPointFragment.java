/*
 * Shows a dialog that lists boarding points. onCreateView titles the dialog with a localized
 * string, inflates a layout holding a RecyclerView, gives it a vertical LinearLayoutManager and
 * attaches a BoardingPointAdapter.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.BoardingPointAdapter;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;

/*Boarding Point Fragment*/
@SuppressLint("ValidFragment")
public class BoardingPointFragment extends DialogFragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    WalletDialogHelper helper = new WalletDialogHelper();
    Context context;

    /**
     * Keeps the passed context for the adapter. The framework re-creates fragments through the
     * no-argument constructor, which leaves this field null.
     */
    public BoardingPointFragment(Context context) {
        this.context = context;

    }

    public BoardingPointFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is used before anything else, so the fragment must be shown as a dialog; as
        // a plain embedded fragment there is no dialog to title.
        super.getDialog().setTitle(helper.getLocalizedString("chooseBoardingPoint", getActivity()));
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.boardingpoint_recyclerview, container, false);

        //Set up the Bp Recycler View
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_for_boardingpoint);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Falls back to the host activity when context is null, which is the case after the
        // no-argument constructor.
        adapter = new BoardingPointAdapter(context != null ? context : getActivity());
        recyclerView.setAdapter(adapter);
        return v;
    }
}
