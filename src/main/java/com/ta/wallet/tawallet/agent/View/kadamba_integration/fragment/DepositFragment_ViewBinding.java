/*
 * Connects a DepositFragment to the views of its inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's fields. It also attaches debounced click
 * handlers that call refreshBalance and depositMoney on the fragment. unbind reverses this by
 * nulling every bound field and removing both listeners, and it may run only once per binding.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;

public class DepositFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterward marks this binding as already cleared.
   */
  private DepositFragment target;

  /**
   * Kept so unbind can detach the refresh button's listener without looking the view up again.
   */
  private View viewRefreshBalance;

  private View viewProceed;

  public DepositFragment_ViewBinding(final DepositFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted string names the field in that error.
    target.mTextViewWalletbalance = Utils.findRequiredViewAsType(source, R.id.Walletbalance, "field 'mTextViewWalletbalance'", AppCompatTextView.class);
    target.mTextViewBankName = Utils.findRequiredViewAsType(source, R.id.textViewBankName, "field 'mTextViewBankName'", AppCompatTextView.class);
    target.mTextViewAccountNo = Utils.findRequiredViewAsType(source, R.id.textViewAccountNo, "field 'mTextViewAccountNo'", AppCompatTextView.class);
    target.mTextViewCustomerID = Utils.findRequiredViewAsType(source, R.id.textViewCustomerID, "field 'mTextViewCustomerID'", AppCompatTextView.class);
    target.mTextViewAccountType = Utils.findRequiredViewAsType(source, R.id.textViewAccountType, "field 'mTextViewAccountType'", AppCompatTextView.class);
    target.mAppBarlayout = Utils.findRequiredViewAsType(source, R.id.appBarlayout, "field 'mAppBarlayout'", AppBarLayout.class);
    target.mTextInputLayoutAmount = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAmount, "field 'mTextInputLayoutAmount'", TextInputLayout.class);
    target.mEditTextAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'mEditTextAmount'", TextInputEditText.class);
    // The view is found once as a plain View, then cast for the field and reused for the listener,
    // so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.buttonRefreshBalance, "field 'mButtonRefreshBalance' and method 'refreshBalance'");
    target.mButtonRefreshBalance = Utils.castView(view, R.id.buttonRefreshBalance, "field 'mButtonRefreshBalance'", AppCompatImageButton.class);
    viewRefreshBalance = view;
    // DebouncingOnClickListener ignores repeat clicks until the main thread re-enables it, so a
    // quick double tap calls refreshBalance once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshBalance();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonProceed, "field 'buttonProceed' and method 'depositMoney'");
    target.buttonProceed = Utils.castView(view, R.id.buttonProceed, "field 'buttonProceed'", AppCompatButton.class);
    viewProceed = view;
    // The same debouncing means rapid repeated taps on proceed start depositMoney only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.depositMoney();
      }
    });
  }

  @Override
  public void unbind() {
    DepositFragment target = this.target;
    // A second unbind fails fast instead of touching a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call is rejected by the check above.
    this.target = null;

    // Nulling the fields lets the fragment outlive its view without holding references to the old
    // hierarchy.
    target.mTextViewWalletbalance = null;
    target.mTextViewBankName = null;
    target.mTextViewAccountNo = null;
    target.mTextViewCustomerID = null;
    target.mTextViewAccountType = null;
    target.mAppBarlayout = null;
    target.mTextInputLayoutAmount = null;
    target.mEditTextAmount = null;
    target.mButtonRefreshBalance = null;
    target.buttonProceed = null;

    // The listeners capture target, so leaving them attached would keep the fragment reachable
    // from the views.
    viewRefreshBalance.setOnClickListener(null);
    viewRefreshBalance = null;
    viewProceed.setOnClickListener(null);
    viewProceed = null;
  }
}
