/*
 * Shows a dialog with two cards that let the user pick a transfer kind, and reports the pick to
 * the hosting context, which must implement SelectionListener. onAttach captures the host as the
 * listener, and onCreateView inflates the layout and binds the cards. Each card's click dismisses
 * the dialog and passes TO_BANK_ACCOUNT (1) or TO_MMID (2) to onTransferTypeSelected.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ta.wallet.tawallet.R;

public class SelectionDialogFragment extends DialogFragment {
  @BindView(R.id.cardViewToBankAc)
  CardView cardViewToBankAc;
  @BindView(R.id.cardViewToMMid)
  CardView cardViewToMMid;
  private Context context;
  /**
   * Host callback; it is set in onAttach and nulled in onDetach.
   */
  private SelectionListener listener;
  public static final int TO_BANK_ACCOUNT = 1;
  public static final int TO_MMID = 2;
  public SelectionDialogFragment() {

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    // Fails at attach time if the host cannot receive the selection.
    if (context instanceof SelectionListener)
      this.listener = (SelectionListener) context;
    else
      throw new RuntimeException(this.context + " must implement SelectionFragmentInteraction");

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_selection_dialog, container, false);
    // Binding fills the two card fields and routes their clicks to the @OnClick methods below.
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @OnClick(R.id.cardViewToBankAc)
  public void setCardViewToBankAc() {
    // Dismisses the dialog first, then reports 1 (TO_BANK_ACCOUNT) to the host.
    dismiss();
    listener.onTransferTypeSelected(TO_BANK_ACCOUNT);
  }

  @OnClick(R.id.cardViewToMMid)
  public void setCardViewToMMid() {
    dismiss();
    listener.onTransferTypeSelected(TO_MMID);
  }


  /**
   * Implemented by the host; transferType is one of the two constants above.
   */
  public interface SelectionListener {
    void onTransferTypeSelected(int transferType);
  }
}
