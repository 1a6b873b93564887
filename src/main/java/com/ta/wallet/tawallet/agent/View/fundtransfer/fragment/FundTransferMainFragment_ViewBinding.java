/*
 * Connects FundTransferMainFragment's annotated fields and click handlers to its layout. The
 * constructor finds each view by id in the inflated source, stores it in the fragment field, and
 * wires the send, add-money and refresh views to the matching fragment methods through debounced
 * listeners. It keeps the clickable views in its own fields so that unbind can remove their
 * listeners and clear every fragment reference.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class FundTransferMainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private FundTransferMainFragment target;

  /**
   * Held only so unbind can remove this card's click listener.
   */
  private View viewSendMoneyWallet;

  private View viewSendMoneyBank;

  private View viewAddMoney;

  private View viewRefreshBalance;

  /**
   * Runs in order through the layout ids. A missing id or a view of the wrong type throws at once,
   * and the quoted field and method names appear in that error.
   */
  public FundTransferMainFragment_ViewBinding(final FundTransferMainFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'textViewHeader'", TextView.class);
    // The clickable views use findRequiredView plus castView so the plain View can get the
    // listener and the typed view goes into the fragment field.
    view = Utils.findRequiredView(source, R.id.cardViewSendMoneyWallet, "field 'cardViewSendMoneyWallet' and method 'send_to_wallet'");
    target.cardViewSendMoneyWallet = Utils.castView(view, R.id.cardViewSendMoneyWallet, "field 'cardViewSendMoneyWallet'", CardView.class);
    viewSendMoneyWallet = view;
    // Clicks reach the fragment's send_to_wallet only through this debounced listener; no other
    // click path to the fragment is set up here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send_to_wallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardViewSendMoneyBank, "field 'cardViewSendMoneyBank' and method 'send_to_bank'");
    target.cardViewSendMoneyBank = Utils.castView(view, R.id.cardViewSendMoneyBank, "field 'cardViewSendMoneyBank'", CardView.class);
    viewSendMoneyBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send_to_bank();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardViewAddMoney, "field 'cardViewAddMoney' and method 'add_money'");
    target.cardViewAddMoney = Utils.castView(view, R.id.cardViewAddMoney, "field 'cardViewAddMoney'", CardView.class);
    viewAddMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add_money();
      }
    });
    // Balance label is bound without a listener because the fragment only writes text and
    // animations to it.
    target.mTextViewWalletbalance = Utils.findRequiredViewAsType(source, R.id.textViewBalance, "field 'mTextViewWalletbalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonRefreshBalance, "field 'mButtonRefreshBalance' and method 'refreshBalance'");
    target.mButtonRefreshBalance = Utils.castView(view, R.id.buttonRefreshBalance, "field 'mButtonRefreshBalance'", AppCompatImageButton.class);
    viewRefreshBalance = view;
    // Routes the refresh button to refreshBalance, which reloads both sections.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshBalance();
      }
    });
  }

  @Override
  public void unbind() {
    FundTransferMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textViewHeader = null;
    target.cardViewSendMoneyWallet = null;
    target.cardViewSendMoneyBank = null;
    target.cardViewAddMoney = null;
    target.mTextViewWalletbalance = null;
    target.mButtonRefreshBalance = null;

    viewSendMoneyWallet.setOnClickListener(null);
    viewSendMoneyWallet = null;
    viewSendMoneyBank.setOnClickListener(null);
    viewSendMoneyBank = null;
    viewAddMoney.setOnClickListener(null);
    viewAddMoney = null;
    viewRefreshBalance.setOnClickListener(null);
    viewRefreshBalance = null;
  }
}
