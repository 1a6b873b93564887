/*
 * Shows the user's UPI mandates in three swipeable tabs (active, pending and completed) and opens
 * the detail or create-mandate screens from them. Each time the activity resumes, it runs a
 * two-step load through OliveUpiManager: mandate history comes back under request code 70, then
 * pending mandate requests under code 66. Both success and failure callbacks handle these codes
 * the same way, so the chain continues even when a step fails. A step's data is stored in
 * GlobalClass only when the result code is "00", and the tabs are rebuilt after the second step.
 * Item taps from the three list adapters hand the chosen model to UPIPspMandateDetails through its
 * static fields, with a "BtnStatus" extra naming the source list.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.MandatesVo;
import com.calbedor.upi.transport.model.PendingMandateReqVo;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UPIPspActiveMandateAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UPIPspCompletedMandateAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UPIPspPendingMandateAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment.ActiveUPIMandateFragment;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment.CompletedUPIMandateFragment;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment.PendingUPIMandateFragment;

import java.util.ArrayList;
import java.util.List;

public class UPIPspMandateRequests extends AgentBaseActivity implements UPIPspActiveMandateAdapter.ActiveMandateRequestListene, UPIPspCompletedMandateAdapter.UPIPspCompletedMandateListener, UPIPspPendingMandateAdapter.UPIPspPendingMandateListener, OliveUpiEventListener {
    private CustomTextView tvCreateMandate;
    public ViewPager viewPager;
    ViewPagerAdapter adapter;
    private TabLayout tabLayout;

    /**
     * Builds a fresh pager adapter with new fragment instances and binds the tabs to it. Runs once
     * from intializeEditableFields and again after every code-66 response, so each load cycle
     * replaces the fragments shown.
     */
    private void SetUpTabLayout() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Positions 0 to 2 match the three fragments added in setupViewPager; any other
                // position is ignored.
                switch (tab.getPosition()) {
                    case 0:
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        break;
                    case 2:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected refreshes that tab's list instead of
                // switching pages.
                processTabs(tab);
            }
        });
    }

    private void callMandateHistory() {
        showProgressDialog(getAppropriateLangText("LOADING"));
        // The listener is set before the request so that the reply reaches onSuccessResponse or
        // onFailureResponse, where request code 70 continues the chain.
        OliveUpiManager.getInstance(UPIPspMandateRequests.this).setListener(this);
        OliveUpiManager.getInstance(UPIPspMandateRequests.this).mandatehistory();
    }

    /**
     * Second step of the load chain, started only from the code-70 branches; its reply arrives
     * under request code 66.
     */
    private void callPendingMandates() {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).getPendingMandateReq();
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of addFragment calls fixes the tab positions (0 active, 1 pending, 2
        // completed), which the casts in processTabs depend on.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ActiveUPIMandateFragment(), getAppropriateLangText("upimandateactive"));
        adapter.addFragment(new PendingUPIMandateFragment(), getAppropriateLangText("upimandatepending"));
        adapter.addFragment(new CompletedUPIMandateFragment(), getAppropriateLangText("upimandatecompleted"));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void activelistListener(MandatesVo mPendingMandatesVoModels) {
        Intent intent = new Intent(UPIPspMandateRequests.this, UPIPspMandateDetails.class);
        // The model is passed through a static field rather than the intent, so the detail screen
        // reads it from there; "A" marks it as coming from the active list.
        UPIPspMandateDetails.mPendingMandatesVoModels = mPendingMandatesVoModels;
        intent.putExtra("BtnStatus", "A");
        startActivity(intent);
    }

    @Override
    public void completedlistListener(MandatesVo mPendingMandatesVoModels) {
        Intent intent = new Intent(UPIPspMandateRequests.this, UPIPspMandateDetails.class);
        // Same hand-off as for active mandates, with "C" marking the completed list.
        UPIPspMandateDetails.mPendingMandatesVoModels = mPendingMandatesVoModels;
        intent.putExtra("BtnStatus", "C");
        startActivity(intent);
    }

    @Override
    public void findViews() {
        tvCreateMandate = (CustomTextView) findViewById(R.id.tvCreateMandate);
        tabLayout = (TabLayout) findViewById(R.id.tabs_upi_request);
        viewPager = (ViewPager) findViewById(R.id.viewpager_upi_req_rec);
        // The create-mandate screen opens on its own; returning from it triggers onResume and so
        // reloads both lists.
        tvCreateMandate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(UPIPspMandateRequests.this, UPIPspCreateMandate.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onFailureResponse(int requestCode, Object response) {
        // A session timeout only hides the dialog and stops the chain; request codes other than 70
        // and 66 are ignored.
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        } else if (requestCode == 70) {
            // mandate history loaded, now fetch pending mandate requests
            hideProgressDialog();
            // A non-"00" code or any exception, such as a response that is not a Result, skips
            // storing the history, so GlobalClass keeps its earlier value. The pending-request
            // step is still called in every case.
            try {
                Result result = new Result();
                result = (Result) response;
                if (result.getCode().equalsIgnoreCase("00")) {
                    GlobalClass.setMandateHistory((ArrayList) result.getData());
                    callPendingMandates();
                } else {
                    callPendingMandates();
                }
            } catch (Exception e) {
                callPendingMandates();
            }
        } else if (requestCode == 66) {
            // pending mandate requests loaded, now build the tabs
            hideProgressDialog();
            // Whatever the outcome, the tabs are rebuilt; pending requests are stored only on code
            // "00".
            try {
                Result result = new Result();
                result = (Result) response;
                if (result.getCode().equalsIgnoreCase("00")) {
                    GlobalClass.setPendingMandateRequests((ArrayList) result.getData());
                    SetUpTabLayout();
                } else {
                    SetUpTabLayout();
                }
            } catch (Exception e) {
                SetUpTabLayout();
            }
        }
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // Dismissing here keeps a loading dialog from the chain on screen while the activity is
        // not in the foreground.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the whole load chain on every resume, for example after returning from the
        // detail or create screens, so the tabs are rebuilt with current data.
        callMandateHistory();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccessResponse(int requestCode, Object response) {
        // Mirrors onFailureResponse exactly: code 70 always moves on to pending requests, and code
        // 66 always rebuilds the tabs.
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        } else if (requestCode == 70) {
            // mandate history loaded, now fetch pending mandate requests
            hideProgressDialog();
            try {
                Result result = new Result();
                result = (Result) response;
                if (result.getCode().equalsIgnoreCase("00")) {
                    GlobalClass.setMandateHistory((ArrayList) result.getData());
                    callPendingMandates();
                } else {
                    callPendingMandates();
                }
            } catch (Exception e) {
                callPendingMandates();
            }
        } else if (requestCode == 66) {
            // pending mandate requests loaded, now build the tabs
            hideProgressDialog();
            try {
                Result result = new Result();
                result = (Result) response;
                if (result.getCode().equalsIgnoreCase("00")) {
                    GlobalClass.setPendingMandateRequests((ArrayList) result.getData());
                    SetUpTabLayout();
                } else {
                    SetUpTabLayout();
                }
            } catch (Exception e) {
                SetUpTabLayout();
            }
        }
    }

    @Override
    public void pendinglistListener(MandatesVo mPendingMandatesVoModels) {
        Intent intent = new Intent(UPIPspMandateRequests.this, UPIPspMandateDetails.class);
        // "P" marks a mandate from the pending list, passed through the same static field as the
        // active and completed lists.
        UPIPspMandateDetails.mPendingMandatesVoModels = mPendingMandatesVoModels;
        intent.putExtra("BtnStatus", "P");
        startActivity(intent);
    }

    @Override
    public void pendingpayeelistListener(PendingMandateReqVo mPendingMandatesReqModels) {
        Intent intent = new Intent(UPIPspMandateRequests.this, UPIPspMandateDetails.class);
        // Pending payee requests use a different model type and their own static field, marked
        // "PI".
        UPIPspMandateDetails.mPendingMandatesReqModels = mPendingMandatesReqModels;
        intent.putExtra("BtnStatus", "PI");
        startActivity(intent);
    }

    /**
     * Keeps fragments and their tab titles in two parallel lists indexed by position; addFragment
     * appends to both so they stay the same length.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed on
            // notifyDataSetChanged, so its fragments are recreated rather than reused.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    public void processTabs(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                // instantiateItem returns the fragment already created for the current page. The
                // cast is chosen by the tab position but the lookup uses the pager's current item,
                // so both must point at the same page.
                ActiveUPIMandateFragment activeUPIMandateFragment = (ActiveUPIMandateFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                activeUPIMandateFragment.reAdapter.notifyDataSetChanged();
                break;
            case 1:
                PendingUPIMandateFragment pendingUPIMandateFragment = (PendingUPIMandateFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                pendingUPIMandateFragment.reAdapter.notifyDataSetChanged();
                break;
            case 2:
                CompletedUPIMandateFragment completedUPIMandateFragment = (CompletedUPIMandateFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                completedUPIMandateFragment.reAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public int getView() {
        // Layout resource that holds the create-mandate button, the tabs and the pager bound in
        // findViews.
        return R.layout.activity_u_p_i_psp_mandate;
    }

    @Override
    public void intializeEditableFields() {
        // Builds the tabs before any data has loaded. They are built again once the
        // pending-request response arrives.
        SetUpTabLayout();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upimandate");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
    }
}
