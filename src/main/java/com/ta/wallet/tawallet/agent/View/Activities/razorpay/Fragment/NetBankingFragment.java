/*
 * Shows net banking choices as five image buttons plus a spinner filled from a JSON bank list held
 * by the application object. onCreateView takes the payment params, hashes and config from the
 * host activity's extras. A button click puts a fixed bank code on the params, builds post data
 * through PayU's PaymentPostParams in "NB" mode, and starts PaymentsActivity for a result. That
 * result is handed back to the host activity, which then finishes. Picking a spinner entry only
 * stores the matched bank name and code on the application object, not on the params.
 */
package com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.paymentparamhelper.PostData;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity.PaymentsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Activity.RazorPayBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetBankingFragment extends Fragment implements View.OnClickListener {

    //NetBanking
    private ImageButton axisButton, hdfcButton, citiButton, sbiButton, iciciButton;
    private ArrayList<PaymentDetails> netBankingList;
    private PaymentParams paymentParams;
    private Bundle bundle;

    private PayuConfig payuConfig;
    private PayuHashes payuHashes;
    private PostData postData;

    private View rootView;
    private ArrayAdapter<String> bankAdapter;
    private HashMap<String, Integer> valueAddedServices;

    private TextView bankDownErrorText;
    private Spinner bankSpinner;
    ArrayList<String> bankNames;
    private TextView chooseBankText, otherBankText;
    GlobalClass globalClass;
    String bankListJson = null;
    String selectedBankName = null;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used when PaymentsActivity is launched in onClick, so results
        // from any other request are ignored.
        if (requestCode == 100) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Throws if the fragment was created without arguments, because getArguments() would then
        // return null.
        netBankingList = this.getArguments().getParcelableArrayList("netbanking");
        valueAddedServices = (HashMap<String, Integer>) this.getArguments().getSerializable("Value Added Services");
    }

    public NetBankingFragment() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_net_banking, container, false);

        // The cast only works if the app's Application class is GlobalClass.
        globalClass = (GlobalClass) getActivity().getApplicationContext();


        bankDownErrorText = (TextView) rootView.findViewById(R.id.text_view_bank_down_error);

        chooseBankText = (TextView) rootView.findViewById(R.id.tv_choosebank);
        otherBankText = (TextView) rootView.findViewById(R.id.tv_otherbank);

        // At KYC level "4" only the second label is shown, carrying the choose_bank text. At every
        // other level both labels are shown, with different texts.
        if (globalClass.getKycLevel().equalsIgnoreCase("4")) {
            chooseBankText.setVisibility(View.GONE);
            otherBankText.setVisibility(View.VISIBLE);
            otherBankText.setText(getString(R.string.choose_bank));
        } else {
            chooseBankText.setVisibility(View.VISIBLE);
            otherBankText.setVisibility(View.VISIBLE);
            chooseBankText.setText(getString(R.string.choose_bank));
            otherBankText.setText(getString(R.string.select_bank));
        }


        bankNames = new ArrayList<>();

        axisButton = (ImageButton) rootView.findViewById(R.id.image_button_axis);
        axisButton.setOnClickListener(this);
        hdfcButton = (ImageButton) rootView.findViewById(R.id.image_button_hdfc);
        hdfcButton.setOnClickListener(this);
        citiButton = (ImageButton) rootView.findViewById(R.id.image_button_citi);
        citiButton.setOnClickListener(this);
        sbiButton = (ImageButton) rootView.findViewById(R.id.image_button_sbi);
        sbiButton.setOnClickListener(this);
        iciciButton = (ImageButton) rootView.findViewById(R.id.image_button_icici);
        iciciButton.setOnClickListener(this);

        // The host must be a RazorPayBaseActivity with non-null intentExtras, or this line throws
        // before the bank list is loaded.
        bundle = ((RazorPayBaseActivity) getActivity()).intentExtras;
        paymentParams = bundle.getParcelable("payment_params");
        payuHashes = bundle.getParcelable("payu_hashes");

        payuConfig = bundle.getParcelable("payuConfig");

        // Falls back to a default config so that onClick always has an object to call setData on.
        if (payuConfig == null) {

            payuConfig = new PayuConfig();
        }
        // Gives onClick a non-null PostData to test even if building the real post params later
        // throws.
        postData = new PostData();

        try {

            // If this returns null, the length check below throws, and the outer catch skips the
            // whole spinner setup.
            bankListJson = globalClass.getPayUBankCodes();

            // An empty or one-character string counts as no list and triggers the Toast.
            if (bankListJson.length() > 1) {


                // Each entry must be an object with "BankName" and, for the selection listener,
                // "ibibo_code". If a name is missing, the loop throws before the spinner is built.
                JSONArray jsonArray = new JSONArray(bankListJson);

                for (int j = 0; j < jsonArray.length(); j++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    String bankName = jsonObject.getString("BankName");
                    selectedBankName = bankName;
                    bankNames.add(bankName);
                }

                bankSpinner = (Spinner) rootView.findViewById(R.id.spinner);

                // Creating adapter for spinner
                bankAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, bankNames);

                // Drop down layout style
                bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // attaching data adapter to spinner
                bankSpinner.setAdapter(bankAdapter);
                // Each selection parses the JSON string again and looks up the bank code by
                // display name, because the adapter holds only names.
                bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        // Reads the spinner's current position rather than the position passed in
                        // as arg2.
                        String selectedItemText = (String) bankSpinner.getItemAtPosition(bankSpinner.getSelectedItemPosition()).toString();
                        try {
                            if (bankListJson.length() > 1) {

                                JSONArray jsonArray = new JSONArray(bankListJson);
                                for (int l = 0; l < jsonArray.length(); l++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(l);
                                    String bankName = jsonObject.getString("BankName");

                                    String bankCode = jsonObject.getString("ibibo_code");
                                    // Names are compared ignoring case, and the first match wins.
                                    // For example, selecting "HDFC Bank" finds the entry whose
                                    // BankName is "HDFC Bank" and stores its ibibo_code as the
                                    // selected bank code.
                                    if (selectedItemText.equalsIgnoreCase(bankName)) {
                                        globalClass.setBankName(bankName);
                                        globalClass.setSelectedBankCode(bankCode);

                                        break;
                                    }
                                }
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });


            } else {

                // Shown only when the stored bank list string is one character or shorter.
                Toast.makeText(getActivity(), "Could not get netbanking list Data from the previous activity", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }


        return rootView;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The hash is set before the branch, so each payment button sends the same payment hash
        // with its own bank code.
        paymentParams.setHash(payuHashes.getPaymentHash());

        /**
         * Build postData parameters.
         */
        if (id == R.id.image_button_axis) {
            paymentParams.setBankCode("AXIB");
        } else if (id == R.id.image_button_hdfc) {
            paymentParams.setBankCode("HDFB");
        } else if (id == R.id.image_button_citi) {

            // This button starts no payment. It moves the host activity's ViewPager back one page
            // and returns before any post data is built.
            ViewPager pager = (ViewPager) getActivity().findViewById(R.id.pager);
            pager.setCurrentItem(pager.getCurrentItem() - 1);
            return;
        } else if (id == R.id.image_button_sbi) {
            paymentParams.setBankCode("SBIB");
        } else if (id == R.id.image_button_icici) {
            paymentParams.setBankCode("ICIB");
        }
        try {
            // "NB" builds the parameters as a net banking payment. If this throws, postData keeps
            // its earlier value, so the code check below then tests that older object.
            postData = new com.payu.india.PostParams.PaymentPostParams(paymentParams, "NB").getPaymentPostParams();
        } catch (Exception e) {
            // something went wrong. Cannot construct postData for the
            // parameters
            e.printStackTrace();
        }
        // Code 0 means the post data was built. For any other code the click does nothing and
        // shows no message.
        if (postData.getCode() == 0) {
            // ok
            payuConfig.setData(postData.getResult());

            Intent intent = new Intent(getActivity(), PaymentsActivity.class);
            intent.putExtra("payuConfig", payuConfig);
            // The result comes back through onActivityResult, which forwards it to the host
            // activity and closes it.
            startActivityForResult(intent, 100);
        }
    }

}
