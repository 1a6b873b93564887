/*
 * Hosts the bill-payment form for one insurance provider and, below it, the fetched bill.
 * findViews reads the provider and an optional account number from the Intent and places an
 * IpayInsuranceFragment in R.id.content. That fragment reports through onResult. A bill with an
 * amount due is shown as a BillDetailsFragment in R.id.content_bill. A null result removes any
 * bill shown earlier.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.BillDetailsFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments.IpayInsuranceFragment;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.BillDetailsIpay;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class InsuranceServiceProviderActivity extends AgentBaseActivity implements IpayInsuranceFragment.IpayFragmentListener, BillDetailsFragment.FragmentInteractionListener {

  /**
   * Not read by any code here.
   */
  String selectedTitle = "";
  String accountNumber = "";
  ServiceProviderDetails providerDetails;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }


  /**
   * Every case, including default, builds the same fragment with the policy-number label, the
   * provider's bill-fetch flag and the account number. The title only selects a branch and is
   * passed on to newInstance.
   */
  public void showProviderFragment(String title) {
    IpayInsuranceFragment fragment;

    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();


    switch (title) {
      case "IPI":
        fragment = IpayInsuranceFragment.newInstance(title, providerDetails, getString(R.string.policy_number), providerDetails.getBillFetchEnabled(), accountNumber);
        ft.add(R.id.content, fragment, "HELLO");
        ft.commit();
        break;
      case "TAI":
        fragment = IpayInsuranceFragment.newInstance(title, providerDetails, getString(R.string.policy_number), providerDetails.getBillFetchEnabled(), accountNumber);
        ft.add(R.id.content, fragment, "HELLO");
        ft.commit();
        break;
      case "TGI":
        fragment = IpayInsuranceFragment.newInstance(title, providerDetails, getString(R.string.policy_number), providerDetails.getBillFetchEnabled(), accountNumber);
        ft.add(R.id.content, fragment, "HELLO");
        ft.commit();
        break;
      default:
        fragment = IpayInsuranceFragment.newInstance(title, providerDetails, getString(R.string.policy_number), providerDetails.getBillFetchEnabled(), accountNumber);
        ft.add(R.id.content, fragment, "HELLO");
        ft.commit();
        break;
    }
    // fragment is assigned in every branch, so this replace transaction always runs after the add.
    // It is committed with commitAllowingStateLoss.
    if (fragment != null) {
      getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }
  }

  @Override
  public void findViews() {

    Intent i = getIntent();
    // The provider arrives as a Parcelable under "serviceProviderDetails", and its value becomes
    // the switch key in showProviderFragment.
    providerDetails = (ServiceProviderDetails) i.getExtras().getParcelable("serviceProviderDetails");
    // Bundle.getString returns null for a missing key, so opening from the provider list, which
    // sends no "acc_no", replaces the "" default with null.
    accountNumber = i.getExtras().getString("acc_no");
    showProviderFragment(providerDetails.getValue());
  }

  @Override
  public int getView() {
    return R.layout.activity_electricty_service_provider;
  }

  @Override
  public void intializeEditableFields() {


  }

  @Override
  public boolean isToolBarBackButton() {
    return true;
  }

  @Override
  public String pageTitle() {
    return getString(R.string.insurance_provider_);
  }

  @Override
  public void activityLoaded() {
  }

  @Override
  public void onResult(String stringResult, String xmlResult, ServiceProviderDetails mappedObject) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    if (stringResult != null && xmlResult != null) {
      try {
        JSONObject dataJsonObject = new JSONObject(stringResult);
        JSONObject billDataJsonObject = dataJsonObject.getJSONObject("BillData");
        Type listType = new TypeToken<BillDetailsIpay>() {
        }.getType();
        Gson gson = new Gson();
        BillDetailsIpay billDetailsIpay = gson.fromJson(billDataJsonObject.toString(), listType);
        // An amount due of zero shows the no_bill_due message and adds no fragment, so a bill
        // displayed earlier stays visible.
        if (billDetailsIpay.getDueamount() == 0) {
          pop.showMessage(this, getString(R.string.no_bill_due));
        } else {
          // The "BillData" tag is what the removal branch below looks up.
          ft.replace(R.id.content_bill, BillDetailsFragment.newInstance(billDetailsIpay, xmlResult, mappedObject), "BillData");
          ft.commitAllowingStateLoss();

        }

      } catch (Exception e) {
        e.printStackTrace();
        // Missing BillData or unparseable JSON ends here with a generic message and no change to
        // the screen.
        Toast.makeText(this, getString(R.string.something_wentwrong), Toast.LENGTH_LONG).show();
      }
    } else {
      // No bill data: remove any bill details fragment shown earlier
      Fragment prev = fm.findFragmentByTag("BillData");
      if (prev != null) {
        fm.beginTransaction().remove(prev).commit();
      }
    }
  }

  @Override
  protected void onPause() {
    AgentBaseActivity.view_paused();
    super.onPause();

    if (sa != null)
      sa.dismiss();
  }

  @Override
  protected void onResume() {
    super.onResume();
    view_resumed(InsuranceServiceProviderActivity.this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    view_stopped(InsuranceServiceProviderActivity.this);
    if (sa != null)
      sa.dismiss();
  }
}
