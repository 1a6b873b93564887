/*
 * Hosts the bill screen for one gas provider. findViews reads the provider and optional account
 * number from the intent and places an IpayGasFragment in R.id.content. The fragment reports a
 * fetched bill back through onBillResult, which parses BillData and shows a BillDetailsFragment in
 * R.id.content_bill, or a no-due message. A call with null data removes the details fragment.
 * findViews must run before any bill result, since it supplies the provider and account the
 * fragment starts with.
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
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.BillDetailsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.IpayGasFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.BillDetailsIpay;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GasServiceProviderActivity extends AgentBaseActivity implements IpayGasFragment.OniPayFragmentInteractionListener, BillDetailsFragment.FragmentInteractionListener {


    /**
     * accountNumber holds the "acc_no" extra. It is null when the screen is opened from the
     * provider list, because Bundle.getString returns null for a missing key.
     */
    String title = "", accountNumber = "";
    /**
     * Read from the parcelable extra in findViews. A missing extra makes getValue throw there,
     * before any fragment is shown.
     */
    ServiceProviderDetails serviceProviderDetails;

    /**
     * A non-null response and type mean a bill was fetched. If either is null, any fragment tagged
     * "BillData" is removed instead, clearing an earlier bill.
     */
    @Override
    public void onBillResult(String response, String type, ServiceProviderDetails serviceProviderDetails) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (response != null && type != null) {
            try {
                JSONObject  billDetail = new JSONObject(response);
                JSONObject json = billDetail.getJSONObject("BillData");
                Type mainType = new TypeToken<BillDetailsIpay>() {
                }.getType();
                Gson gson = new Gson();
                BillDetailsIpay details = gson.fromJson(json.toString(), mainType);
                // A due amount of exactly 0 only shows the no-bill-due message and leaves any
                // earlier details fragment in place. Any other value replaces R.id.content_bill
                // with fresh details.
                if(details.getDueamount() == 0){
                    pop.showMessage(this,getString(R.string.no_bill_due));
                }else {

                    BillDetailsFragment fragment = BillDetailsFragment.newInstance(details, type, serviceProviderDetails);
                    // This tag is what the removal branch looks up, so the two must stay equal.
                    String factoryTag = "BillData";
                    transaction.replace(R.id.content_bill, fragment, factoryTag);
                    // commitAllowingStateLoss lets the replace run even after the activity's state
                    // is saved; the change may then be lost if the activity is restored.
                    transaction.commitAllowingStateLoss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Fragment currentFragment = manager.findFragmentByTag("BillData");
            if (currentFragment != null)
                manager.beginTransaction().remove(currentFragment).commit();
        }


    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_electricty_service_provider");
    }

    @Override
    public int getView() {
        return R.layout.activity_electricty_service_provider;
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void findViews() {
        Intent intent = getIntent();
        // getExtras() returns null when the intent has no extras, which would throw here; both
        // callers in GasBillPaymentActivity always put extras.
        serviceProviderDetails = (ServiceProviderDetails) intent.getExtras().getParcelable("serviceProviderDetails");
        accountNumber = intent.getExtras().getString("acc_no");
        showProviderFragment(serviceProviderDetails.getValue());
    }

    /**
     * Every listed provider code and the default build the same IpayGasFragment. The specifier
     * therefore reaches the fragment only as its first argument; it does not change which fragment
     * class is used.
     */
    public void showProviderFragment(String specifier) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = null;
        // The label passed to the fragment comes from the CustomerNumber string resource and is
        // the same for all providers.
        String providerFetchId = getString(R.string.CustomerNumber);
        switch (specifier) {
            case "MNG":

                fragment = IpayGasFragment.newInstance(specifier, serviceProviderDetails, providerFetchId, serviceProviderDetails.getBillFetchEnabled(), accountNumber);
                // The fragment is added under the tag "HELLO"; onBillResult looks up "BillData"
                // instead, so it never touches this one.
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();

                break;
            case "MMG":

                fragment = IpayGasFragment.newInstance(specifier, serviceProviderDetails, providerFetchId, serviceProviderDetails.getBillFetchEnabled(), accountNumber);
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();

                break;
            case "HCG":

                fragment = IpayGasFragment.newInstance(specifier, serviceProviderDetails, providerFetchId, serviceProviderDetails.getBillFetchEnabled(), accountNumber);
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();

                break;
            case "IPG":

                fragment = IpayGasFragment.newInstance(specifier, serviceProviderDetails, providerFetchId, serviceProviderDetails.getBillFetchEnabled(), accountNumber);
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();

                break;
            case "AHG":

                fragment = IpayGasFragment.newInstance(specifier, serviceProviderDetails, providerFetchId, serviceProviderDetails.getBillFetchEnabled(), accountNumber);
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();

                break;
            case "UCG":

                fragment = IpayGasFragment.newInstance(specifier, serviceProviderDetails, providerFetchId, serviceProviderDetails.getBillFetchEnabled(), accountNumber);
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();

                break;
            case "ADG":

                fragment = IpayGasFragment.newInstance(specifier, serviceProviderDetails, providerFetchId, serviceProviderDetails.getBillFetchEnabled(), accountNumber);
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();

                break;
            case "GJG":

                fragment = IpayGasFragment.newInstance(specifier, serviceProviderDetails, providerFetchId, serviceProviderDetails.getBillFetchEnabled(), accountNumber);
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();

                break;
            case "TNG":

                fragment = IpayGasFragment.newInstance(specifier, serviceProviderDetails, providerFetchId, serviceProviderDetails.getBillFetchEnabled(), accountNumber);
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();

                break;
            case "VGG":

                fragment = IpayGasFragment.newInstance(specifier, serviceProviderDetails, providerFetchId, serviceProviderDetails.getBillFetchEnabled(), accountNumber);
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();

                break;
            case "SGG":

                fragment = IpayGasFragment.newInstance(specifier, serviceProviderDetails, providerFetchId, serviceProviderDetails.getBillFetchEnabled(), accountNumber);
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();

                break;
            case "SUG":

                fragment = IpayGasFragment.newInstance(specifier, serviceProviderDetails, providerFetchId, serviceProviderDetails.getBillFetchEnabled(), accountNumber);
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();

                break;
            default:

                fragment = IpayGasFragment.newInstance(specifier, serviceProviderDetails, providerFetchId, serviceProviderDetails.getBillFetchEnabled(), accountNumber);
                transaction.add(R.id.content, fragment, "HELLO");
                transaction.commit();

                break;
        }
        // Every branch assigns fragment, so this check always passes. A second transaction then
        // replaces R.id.content with the same instance after the add has been committed.
        if (fragment != null) {
            manager.beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
        }

    }
}
