/*
 * Connects an AddBeneficiaryIMPSFragment to the views of its layout: the constructor finds each
 * required view by ID under source, assigns it to the matching fragment field, and attaches
 * debounced click handlers that call addBeneficiary and validateIMPSBeneficiary. unbind reverses
 * this by nulling every bound field and detaching both handlers. It is meant to be called once; a
 * second call throws IllegalStateException because target has already been cleared.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;

public class AddBeneficiaryIMPSFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live; unbind sets it to null to mark them as cleared.
     */
    private AddBeneficiaryIMPSFragment target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View addBeneficiaryButton;
    private View validateButton;

    public AddBeneficiaryIMPSFragment_ViewBinding(AddBeneficiaryIMPSFragment target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or the view is not of the given class; the
        // quoted text names the field in that error. A failure part-way leaves the earlier fields
        // already assigned.
        target.input_layout_BeneficiaryName = Utils.findRequiredViewAsType(source, R.id.input_layout_BeneficiaryName, "field 'input_layout_BeneficiaryName'", TextInputLayout.class);
        target.input_layout_BankList = Utils.findRequiredViewAsType(source, R.id.input_layout_BankList, "field 'input_layout_BankList'", TextInputLayout.class);
        target.input_layout_PtoABankAccNo = Utils.findRequiredViewAsType(source, R.id.input_layout_PtoABankAccNo, "field 'input_layout_PtoABankAccNo'", TextInputLayout.class);
        target.il_PtoABankAccNoConf = Utils.findRequiredViewAsType(source, R.id.il_PtoABankAccNoConf, "field 'il_PtoABankAccNoConf'", TextInputLayout.class);
        target.input_layout_FAMamount = Utils.findRequiredViewAsType(source, R.id.input_layout_FAMamount, "field 'input_layout_FAMamount'", TextInputLayout.class);
        target.input_layout_PtoAIFSC = Utils.findRequiredViewAsType(source, R.id.input_layout_PtoAIFSC, "field 'input_layout_PtoAIFSC'", TextInputLayout.class);
        target.id_search_button = Utils.findRequiredViewAsType(source, R.id.id_search_button, "field 'id_search_button'", TextView.class);
        target.etBeneficiaryName = Utils.findRequiredViewAsType(source, R.id.etBeneficiaryName, "field 'etBeneficiaryName'", TextInputEditText.class);
        target.etBankList = Utils.findRequiredViewAsType(source, R.id.etBankList, "field 'etBankList'", TextInputEditText.class);
        target.etPtoABankAccNo = Utils.findRequiredViewAsType(source, R.id.etPtoABankAccNo, "field 'etPtoABankAccNo'", TextInputEditText.class);
        target.etPtoABankAccNoConf = Utils.findRequiredViewAsType(source, R.id.etPtoABankAccNoConf, "field 'etPtoABankAccNoConf'", TextInputEditText.class);
        target.etFAMamount = Utils.findRequiredViewAsType(source, R.id.etFAMamount, "field 'etFAMamount'", TextInputEditText.class);
        target.etPtoAIFSC = Utils.findRequiredViewAsType(source, R.id.etPtoAIFSC, "field 'etPtoAIFSC'", TextInputEditText.class);
        View view;
        // The button is fetched as a plain View first because it is used twice: cast into the
        // fragment field and given a click listener.
        view = Utils.findRequiredView(source, R.id.buttonAddBeneficiary, "field 'buttonAddBeneficiary' and method 'addBeneficiary'");
        target.buttonAddBeneficiary = Utils.castView(view, R.id.buttonAddBeneficiary, "field 'buttonAddBeneficiary'", Button.class);
        addBeneficiaryButton = view;
        // The debouncing listener suppresses repeated clicks arriving in quick succession, so one
        // tap does not run addBeneficiary twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls through the constructor's target parameter, not this.target, so the
                // handler keeps pointing at the fragment until unbind removes it.
                target.addBeneficiary();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonValidate, "field 'buttonValidate' and method 'validateIMPSBeneficiary'");
        target.buttonValidate = Utils.castView(view, R.id.buttonValidate, "field 'buttonValidate'", Button.class);
        validateButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.validateIMPSBeneficiary();
            }
        });
        target.verifyicon = Utils.findRequiredViewAsType(source, R.id.verifyicon, "field 'verifyicon'", ImageView.class);
        target.acname = Utils.findRequiredViewAsType(source, R.id.acname, "field 'acname'", TextView.class);
        target.llverifyconfirmed = Utils.findRequiredViewAsType(source, R.id.llverifyconfirmed, "field 'llverifyconfirmed'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A local copy lets the fields be cleared after this.target is nulled.
        AddBeneficiaryIMPSFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.input_layout_BeneficiaryName = null;
        target.input_layout_BankList = null;
        target.input_layout_PtoABankAccNo = null;
        target.il_PtoABankAccNoConf = null;
        target.input_layout_FAMamount = null;
        target.input_layout_PtoAIFSC = null;
        target.id_search_button = null;
        target.etBeneficiaryName = null;
        target.etBankList = null;
        target.etPtoABankAccNo = null;
        target.etPtoABankAccNoConf = null;
        target.etFAMamount = null;
        target.etPtoAIFSC = null;
        target.buttonAddBeneficiary = null;
        target.buttonValidate = null;
        target.verifyicon = null;
        target.acname = null;
        target.llverifyconfirmed = null;

        // Detaching the handlers drops the views' references to the fragment held by the anonymous
        // listeners.
        addBeneficiaryButton.setOnClickListener(null);
        addBeneficiaryButton = null;
        validateButton.setOnClickListener(null);
        validateButton = null;
    }
}
