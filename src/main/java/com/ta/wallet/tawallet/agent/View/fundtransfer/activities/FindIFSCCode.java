/*
 * Walks the user through bank, state, district and branch pickers to find a branch's IFSC code,
 * then returns the bank name and code to the caller. Each picker is SearchIFSCActivity, started
 * for a result with boolean extras that choose which list to show. onActivityResult stores each
 * pick and opens the next picker at once, so one bank choice chains request codes 50, 150, 100 and
 * 300. Tapping a field reopens just that picker. submitForm requires state, district and branch to
 * be filled, then finishes with extras "bankName" and "Ifsc".
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class FindIFSCCode extends AgentBaseActivity {
    String selectedBank;
    String ifscCodeResult;
    String stateName;
    String districtName;
    String bankName;
    String bankId;
    /**
     * Set in activityLoaded and sent unchanged as the "branchList" extra to the branch picker.
     */
    String branchList;
    /**
     * Assigned only from the branch picker's "mIfsc" result, and stays null until a branch is
     * picked.
     */
    private String ifscCode;
    private String branchName;
    private String branchAddress;
    private String branchCity;
    CustomEditText bankInput;
    CustomTextView ifscCodeView;
    CustomEditText stateInput;
    CustomEditText districtInput;
    CustomEditText branchInput;
    CustomTextInputLayout stateLayout;
    CustomTextInputLayout districtLayout;
    CustomTextInputLayout branchLayout;
    Button continueButton;

    @Override
    public int getView() {
        return R.layout.activity_find_ifsccode;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("findifsc");
    }

    @Override
    public void activityLoaded() {
        // This starting value is never sent. Both places that pass districtName to a picker first
        // overwrite it from the district field.
        districtName = "GetStateDistrict";
        branchList = "GetDistrictBankList";
        Intent intent = new Intent(FindIFSCCode.this, SearchIFSCActivity.class);
        intent.putExtra("isGetBanklist", true);
        intent.putExtra("mStatement", "GetBankList");
        // Opens the bank picker immediately, so the screen starts the picker chain without a tap.
        startActivityForResult(intent, 50);

    }

    @Override
    public void findViews() {
        bankInput = (CustomEditText) findViewById(R.id.etselectbank);
        ifscCodeView = (CustomTextView) findViewById(R.id.ifscCodeFetched);
        stateInput = (CustomEditText) findViewById(R.id.etselectstate);
        districtInput = (CustomEditText) findViewById(R.id.etselectdistrict);
        branchInput = (CustomEditText) findViewById(R.id.etselectbranch);
        stateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_selectstate);
        districtLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_selectdistrict);
        branchLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_selectbranch);
        continueButton = (Button) findViewById(R.id.continuefinish);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    @Override
    public void intializeEditableFields() {
        bankInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FindIFSCCode.this, SearchIFSCActivity.class);
                intent.putExtra("isGetBanklist", true);
                intent.putExtra("mStatement", "GetBankList");
                startActivityForResult(intent, 50);

            }
        });

        stateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the bank field at tap time, so the state list is requested for whatever
                // bank the field currently shows.
                bankName = pop.getTextValue(bankInput);
                Intent intent = new Intent(FindIFSCCode.this, SearchIFSCActivity.class);
                intent.putExtra("isGetBanklist", false);
                intent.putExtra("isStatelist", true);
                intent.putExtra("bankName", bankName);
                startActivityForResult(intent, 150);
            }
        });


        districtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankName = pop.getTextValue(bankInput);
                stateName = pop.getTextValue(stateInput);
                Intent intent = new Intent(FindIFSCCode.this, SearchIFSCActivity.class);
                intent.putExtra("isGetBanklist", false);
                intent.putExtra("isStatelist", false);
                intent.putExtra("isDistrictlist", true);
                intent.putExtra("bankName", bankName);
                intent.putExtra("stateName", stateName);
                startActivityForResult(intent, 100);
            }
        });
        // Unlike the other handlers, this one does not re-read bankName. It sends the value last
        // stored by the bank result or by an earlier state or district tap.
        branchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateName = pop.getTextValue(stateInput);
                districtName = pop.getTextValue(districtInput);
                Intent intent = new Intent(FindIFSCCode.this, SearchIFSCActivity.class);
                intent.putExtra("isGetBanklist", false);
                intent.putExtra("isStatelist", false);
                intent.putExtra("isDistrictlist", false);
                intent.putExtra("isBranchlist", true);
                intent.putExtra("branchList", branchList);
                intent.putExtra("districtName", districtName);
                intent.putExtra("stateName", stateName);
                intent.putExtra("bankName", bankName);
                startActivityForResult(intent, 300);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 50) {
                bankId = data.getExtras().getString("mID");
                selectedBank = data.getExtras().getString("mBank");
                bankInput.setText(selectedBank);
                bankInput.setEnabled(true);
                bankInput.setLongClickable(false);
                // Values are read back from the fields through pop.getTextValue before being sent
                // on, so the next picker receives what the field shows.
                bankName = pop.getTextValue(bankInput);
                Intent intent = new Intent(FindIFSCCode.this, SearchIFSCActivity.class);
                intent.putExtra("isGetBanklist", false);
                intent.putExtra("isStatelist", true);
                intent.putExtra("bankName", bankName);
                startActivityForResult(intent, 150);
            } else if (requestCode == 150) {
                stateName = data.getExtras().getString("mState");
                stateInput.setText(stateName);
                bankName = pop.getTextValue(bankInput);
                stateName = pop.getTextValue(stateInput);
                Intent intent = new Intent(FindIFSCCode.this, SearchIFSCActivity.class);
                intent.putExtra("isGetBanklist", false);
                intent.putExtra("isStatelist", false);
                intent.putExtra("isDistrictlist", true);
                intent.putExtra("bankName", bankName);
                intent.putExtra("stateName", stateName);
                startActivityForResult(intent, 100);
            } else if (requestCode == 100) {
                // The district result also carries the state, and both fields are refreshed from
                // it before the branch picker opens.
                stateName = data.getExtras().getString("mState");
                districtName = data.getExtras().getString("mDistrict");
                stateInput.setText(stateName);
                districtInput.setText(districtName);
                stateName = pop.getTextValue(stateInput);
                districtName = pop.getTextValue(districtInput);
                Intent intent = new Intent(FindIFSCCode.this, SearchIFSCActivity.class);
                intent.putExtra("isGetBanklist", false);
                intent.putExtra("isStatelist", false);
                intent.putExtra("isDistrictlist", false);
                intent.putExtra("isBranchlist", true);
                intent.putExtra("branchList", branchList);
                intent.putExtra("districtName", districtName);
                intent.putExtra("stateName", stateName);
                intent.putExtra("bankName", bankName);
                startActivityForResult(intent, 300);
            } else if (requestCode == 300) {
                ifscCode = data.getExtras().getString("mIfsc");
                branchName = data.getExtras().getString("mBranch");
                branchAddress = data.getExtras().getString("mAddress");
                branchCity = data.getExtras().getString("mCity");
                branchInput.setText(branchName);
                branchInput.setEnabled(true);
                // This is the only place ifscCode is set, and submitForm returns that value to the
                // caller.
                ifscCodeView.setText("Verified IFSC Code: " + ifscCode);
            }

        }

    }

    /**
     * Validating form
     */
    private void submitForm() {
        // Checks run in screen order and stop at the first empty field, which gets the error and
        // the focus. Only state, district and branch are checked; the bank field and ifscCode are
        // not.
        if (!validateState()) {
            return;
        }

        if (!validateDistrict()) {
            return;
        }
        if (!validateBranch()) {
            return;
        }


        bankName = pop.getTextValue(bankInput);
        ifscCodeResult = ifscCode;
        Intent intent = new Intent();
        intent.putExtra("bankName", bankName);
        intent.putExtra("Ifsc", ifscCodeResult);
        // The result code is 150 rather than RESULT_OK, so the calling screen must match on 150 to
        // read "bankName" and "Ifsc".
        setResult(150, intent);
        finish();
    }


    private boolean validateBranch() {
        if (pop.getTextValue(branchInput).isEmpty()) {
            // The error text for an empty branch is looked up under the "ifsc_code" key.
            branchLayout.setError(getAppropriateLangText("ifsc_code"));
            branchInput.requestFocus();
            return false;
        } else {
            // Clears any error left on this field by an earlier failed submit.
            branchLayout.setErrorEnabled(false);
        }

        return true;
    }


    private boolean validateState() {
        if (pop.getTextValue(stateInput).isEmpty()) {
            stateLayout.setError(getAppropriateLangText("selectstate"));
            stateInput.requestFocus();
            return false;
        } else {
            // As in the other validators, a filled field removes its earlier error before the next
            // check runs.
            stateLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateDistrict() {
        if (pop.getTextValue(districtInput).isEmpty()) {
            districtLayout.setError(getAppropriateLangText("selectdistrict"));
            districtInput.requestFocus();
            return false;
        } else {
            districtLayout.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    protected void onPause() {
        // sa is dismissed when non-null both here and in onStop, so it is closed whether the
        // screen only pauses or stops completely.
        view_paused();
        super.onPause();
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
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }
}
