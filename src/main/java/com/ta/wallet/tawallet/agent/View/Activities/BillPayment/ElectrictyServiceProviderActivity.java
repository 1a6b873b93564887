/*
 * Hosts the electricity bill-payment screen for one service provider passed in the launching
 * intent. findViews reads the provider details and an account number from the extras and picks an
 * entry fragment by integration type and provider value. The fragments then call back through the
 * listener interfaces this class implements, and each callback puts a bill-details fragment into
 * the second container, or removes it when the callback carries nulls. The provider details read
 * at start are kept in a field and reused by the NPDCL callback.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.APCPDCLFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.APSPDCLFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.BillDetailsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.EsselBillPaymentFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.IpayElectricityFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.NPDCLFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.NpdclBillDetailsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.SPDCLBillDetailsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.SPDCLTelangana;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.BillDetailsIpay;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.NPDCLBillEnquiryResponse;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ElectrictyServiceProviderActivity extends AgentBaseActivity implements SPDCLTelangana.BillDetailsListener, NPDCLFragment.OnNPDCLFragmentInteractionListener, IpayElectricityFragment.IpayInteractionListener, BillDetailsFragment.FragmentInteractionListener, EsselBillPaymentFragment.OnFragmentInteractionListener {

    /**
     * Set in findViews from the intent; loadServiceProviderFragment and onBillEnquiryResponse read
     * it, so they rely on findViews having run first.
     */
    ServiceProviderDetails serviceProviderDetails;
    String pendingText = "";
    /**
     * Account number from the acc_no extra, passed on to every entry fragment; the callbacks use
     * their own accountNumber parameter, which shadows this field.
     */
    String accountNumber = "";

    @Override
    public int getView() {
        return R.layout.activity_electricty_service_provider;
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_electricty_service_provider");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {

        // getExtras() must not be null and must hold a serviceProviderDetails parcelable,
        // otherwise the dereferences below throw; an absent acc_no leaves accountNumber null.
        Intent intent = getIntent();
        serviceProviderDetails = intent.getExtras().getParcelable("serviceProviderDetails");
        accountNumber = intent.getExtras().getString("acc_no");
        // The provider's value is the switch key that chooses the fragment and its label.
        String value = serviceProviderDetails.getValue();
        loadServiceProviderFragment(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void intializeEditableFields() {

    }

    /**
     * Chooses the entry fragment for the provider. The integration string, compared ignoring case,
     * selects the family: IPAY, IPAY_BBPS and FSS all use IpayElectricityFragment with a label
     * chosen by the value, while Department maps a few values to their own fragment classes. A
     * null integration shows an error dialog and adds nothing.
     */
    public void loadServiceProviderFragment(String value) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Stays null when no case matches in the Department branch or the integration is some
        // other string; then nothing is shown.
        Fragment fragment = null;

        if (serviceProviderDetails.getIntegration() != null) {
            if (serviceProviderDetails.getIntegration().equalsIgnoreCase("IPAY") || serviceProviderDetails.getIntegration().equalsIgnoreCase("IPAY_BBPS") || serviceProviderDetails.getIntegration().equalsIgnoreCase("FSS")) {
                // Within this branch only the label string passed as the third argument varies;
                // for example value KRE gets R.string.KServiceNum, while CCE gets
                // R.string.BusinessPartnerNumber.
                switch (value) {
                    case "AAE":
                    case "MEE":
                    case "TTE":
                        // The bill-fetch flag and account number are passed through unchanged from
                        // the provider details and the intent.
                        fragment = IpayElectricityFragment.newInstance(value, serviceProviderDetails, getString(R.string.ConsumerID), serviceProviderDetails.getBillFetchEnabled(), (accountNumber));
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "AEE":
                    case "TPE":
                        fragment = IpayElectricityFragment.newInstance(value, serviceProviderDetails, getString(R.string.confServiceNum), serviceProviderDetails.getBillFetchEnabled(), (accountNumber));
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "AJE":
                    case "ARE":
                    case "BKE":
                    case "BPE":
                    case "DRE":
                    case "JRE":
                    case "KRE":
                        fragment = IpayElectricityFragment.newInstance(value, serviceProviderDetails, getString(R.string.KServiceNum), serviceProviderDetails.getBillFetchEnabled(), (accountNumber));
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "BME":
                    case "DGE":
                    case "MGE":
                    case "MPE":
                    case "NDE":
                    case "NOE":
                    case "NUE":
                    case "PGE":
                    case "SNE":
                    case "SOE":
                    case "TME":
                    case "TNE":
                    case "UGE":
                    case "UPE":
                    case "URE":
                    case "WOE":
                    // NPDCL - Telangana reaches this branch only when its integration is an IPAY
                    // kind; under Department the same value maps to NPDCLFragment instead.
                    case "NPDCL - Telangana":
                        fragment = IpayElectricityFragment.newInstance(value, serviceProviderDetails, getString(R.string.ConsumerNumber), serviceProviderDetails.getBillFetchEnabled(), (accountNumber));
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "BRE":
                    case "BYE":
                    case "MDE":
                        fragment = IpayElectricityFragment.newInstance(value, serviceProviderDetails, getString(R.string.CustomerNumber), serviceProviderDetails.getBillFetchEnabled(), (accountNumber));
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "CCE":
                    case "JUE":
                        fragment = IpayElectricityFragment.newInstance(value, serviceProviderDetails, getString(R.string.BusinessPartnerNumber), serviceProviderDetails.getBillFetchEnabled(), (accountNumber));
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "DDE":
                    case "DHE":
                    case "PPE":
                    case "UHE":
                    case "REE":
                        fragment = IpayElectricityFragment.newInstance(value, serviceProviderDetails, getString(R.string.ElAccountNumber), serviceProviderDetails.getBillFetchEnabled(), (accountNumber));
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "DNE":
                    case "UKE":
                        fragment = IpayElectricityFragment.newInstance(value, serviceProviderDetails, getString(R.string.ServiceConnectionNumber), serviceProviderDetails.getBillFetchEnabled(), (accountNumber));
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "IBE":
                    case "IPE":
                    case "MME":
                    case "NBE":
                    case "SBE":
                        fragment = IpayElectricityFragment.newInstance(value, serviceProviderDetails, getString(R.string.CANumber), serviceProviderDetails.getBillFetchEnabled(), (accountNumber));
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "BBE":
                    case "CWE":
                    case "GKE":
                    // BBE, CWE and GKE are listed but take the same path as default, so any value
                    // not listed above gets the CustomerIDAccountID label.
                    default:
                        fragment = IpayElectricityFragment.newInstance(value, serviceProviderDetails, getString(R.string.CustomerIDAccountID), serviceProviderDetails.getBillFetchEnabled(), (accountNumber));
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                }
            } else if (serviceProviderDetails.getIntegration().equalsIgnoreCase("Department")) {
                switch (value) {
                    case "NPDCL - Telangana":
                        fragment = NPDCLFragment.newInstance(value, "", accountNumber);
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "TSE":
                        fragment = SPDCLTelangana.newInstance(value, serviceProviderDetails, accountNumber);
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "AEE":
                        fragment = SPDCLTelangana.newInstance(value, serviceProviderDetails, accountNumber);
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "APC":
                        fragment = APCPDCLFragment.newInstance(value, serviceProviderDetails, accountNumber);
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "ASE":
                        fragment = APSPDCLFragment.newInstance(value, serviceProviderDetails, accountNumber);
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "TNE":
                        fragment = NPDCLFragment.newInstance(value, "", accountNumber);
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "E-NG":
                        fragment = EsselBillPaymentFragment.newInstance(value, serviceProviderDetails, accountNumber);
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                    case "E-MUZ":
                        fragment = EsselBillPaymentFragment.newInstance(value, serviceProviderDetails, accountNumber);
                        fragmentTransaction.add(R.id.content, fragment, "HELLO");
                        fragmentTransaction.commit();
                        break;
                }

            }
            // The same fragment was already added and committed in its case above; this second
            // transaction replaces the content container with it again, allowing state loss so the
            // commit is accepted even after the activity's state has been saved.
            if (fragment != null) {
                fm.beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
            }
        } else {
            // Reached only when integration is null; the value is not examined.
            pop.showMessageDialog(ElectrictyServiceProviderActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("failedToFetchDetailsTryLater"), false);
        }
    }

    /**
     * When response, apiType and accountNumber are all non-null, shows SPDCLBillDetailsFragment in
     * R.id.content_bill under tag SPDCLBillFragm, replacing whatever bill was there. If any of
     * them is null, removes the fragment with that tag, so a failed or cleared enquiry hides the
     * previous bill.
     */
    @Override
    public void onBillDetails(Object response, String apiType, String accountNumber, ServiceProviderDetails payElectricityResponse) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (response != null && apiType != null && accountNumber != null) {

            fragmentTransaction.replace(R.id.content_bill, SPDCLBillDetailsFragment.newInstance(response, apiType, accountNumber, payElectricityResponse), "SPDCLBillFragm");
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // Looked up by the same tag used when adding, so only the bill fragment this method
            // placed is removed; if none exists nothing happens.
            Fragment _fragment = fm.findFragmentByTag("SPDCLBillFragm");
            if (_fragment != null) {
                fm.beginTransaction().remove(_fragment).commit();
            }
        }
    }

    /**
     * Same show-or-remove pattern as onBillDetails, for the NPDCL enquiry result under tag
     * NPDCLBillDetailsFragment; the provider details passed on come from the field set in
     * findViews, not from the callback.
     */
    @Override
    public void onBillEnquiryResponse(NPDCLBillEnquiryResponse response, String costumerNumber, String accountNumber) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (response != null && costumerNumber != null && accountNumber != null) {
            fragmentTransaction.replace(R.id.content_bill, NpdclBillDetailsFragment.newInstance(response, serviceProviderDetails, costumerNumber, accountNumber), "NPDCLBillDetailsFragment");
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            Fragment _fragment = fm.findFragmentByTag("NPDCLBillDetailsFragment");
            if (_fragment != null) {
                fm.beginTransaction().remove(_fragment).commit();
            }
        }
    }

    /**
     * Parses the raw JSON reply and shows BillDetailsFragment under tag BillData when an amount is
     * due. The reply must hold a BillData object, which Gson maps onto BillDetailsIpay. A due
     * amount of exactly zero shows a no-bill-due message instead and leaves any earlier BillData
     * fragment in place. A null response or consumer number removes that fragment.
     */
    @Override
    public void onBillResponse(String response, String consumerNumber, ServiceProviderDetails payElectricityResponse) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (response != null && consumerNumber != null) {
            try {
                // Malformed JSON, a missing BillData key or a Gson mapping error is caught below
                // and only logged, so the screen is left unchanged.
                JSONObject jsonObject = new JSONObject(response);
                JSONObject billDataObject = jsonObject.getJSONObject("BillData");
                // The anonymous TypeToken subclass captures BillDetailsIpay as the target type for
                // Gson.
                Type type = new TypeToken<BillDetailsIpay>() {
                }.getType();
                BillDetailsIpay billDetails = new Gson().fromJson(billDataObject.toString(), type);
                // Only an exact zero stops here; any other due amount, negative included, goes on
                // to the details fragment.
                if (billDetails.getDueamount() == 0) {
                    pop.showMessage(this, getString(R.string.no_bill_due));
                    return;
                }
                fragmentTransaction.replace(R.id.content_bill, BillDetailsFragment.newInstance(billDetails, consumerNumber, payElectricityResponse), "BillData");
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Fragment _fragment = fm.findFragmentByTag("BillData");
            if (_fragment != null) {
                fm.beginTransaction().remove(_fragment).commit();
            }
        }
    }
}
