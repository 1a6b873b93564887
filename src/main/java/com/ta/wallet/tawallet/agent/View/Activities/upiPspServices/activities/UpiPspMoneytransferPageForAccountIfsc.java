/*
 * Amount entry screen for a transfer to an account and IFSC payee. findViews looks up the sender
 * and receiver views, limits the amount field to decimal numbers through DecimalDigitsKeyListener,
 * and watches the field so that an entry holding only ".", ".0" or ".00" is cleared. Lifecycle
 * hooks report pause, resume and stop to the base activity and dismiss sa when it is set.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class UpiPspMoneytransferPageForAccountIfsc extends AgentBaseActivity {
    TextView tv_send_from,tv_sender_m_vpa,tv_sender_linked_ac,tv_check_balance,tv_send_to,tv_receiver_m_account_details,tv_receiver_name;
    ImageView send_money_vpa,verified_upi;
    CustomEditText editTextAmount;
    CustomTextInputLayout textInputLayoutAmount;
    CustomAppCompatButton btn_send;

    @Override
    public int getView() {
        return R.layout.activity_upi_psp_money_transfer_page_forifsc_account;
    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("money_transfer");
    }

    @Override
    public void findViews() {
        tv_send_from = findViewById(R.id.tv_send_from);
        tv_sender_m_vpa = findViewById(R.id.tv_sender_m_vpa);
        tv_sender_linked_ac = findViewById(R.id.tv_sender_linked_ac);
        tv_check_balance = findViewById(R.id.tv_check_balance);
        tv_send_to = findViewById(R.id.tv_send_to);
        tv_receiver_m_account_details = findViewById(R.id.tv_receiver_m_account_details);
        tv_receiver_name = findViewById(R.id.tv_receiver_name);

        send_money_vpa = findViewById(R.id.send_money_vpa);
        verified_upi = findViewById(R.id.verified_upi);

        textInputLayoutAmount = findViewById(R.id.textInputLayoutAmount);
        editTextAmount = findViewById(R.id.editTextAmount);
        btn_send = findViewById(R.id.btn_send);

        // Combines the number class with the decimal flag, so the keyboard offers digits and a
        // decimal point.
        editTextAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // setFilters replaces any filters already on the field, so this listener is the only input
        // filter on the amount.
        editTextAmount.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});

        editTextAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Clears an entry that is only a decimal point, such as "." or ".00", while ".5"
                // is kept. Calling setText("") fires the watcher again, but "" matches no branch,
                // so it does not loop.
                if(s.toString().equalsIgnoreCase(".")){
                    editTextAmount.setText("");
                    textInputLayoutAmount.setErrorEnabled(false);
                }else if(s.toString().equalsIgnoreCase(".00") || s.toString().equalsIgnoreCase(".0")){
                    editTextAmount.setText("");
                    textInputLayoutAmount.setErrorEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // sa, if set, is dismissed after the base pause so that it does not outlive the visible
        // screen.
        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The same dismissal runs on stop, after view_stopped has been told.
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void intializeEditableFields() {

    }
}
