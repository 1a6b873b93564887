/*
 * Screen for managing a RuPay PIN, with two swipeable tabs: the first changes the PIN and the
 * second recovers a forgotten one. A ViewPager adapter holds both fragments, and the tab strip is
 * bound to it once the views are found. While the screen is in the foreground, an SMS Retriever
 * receiver is registered; when it fires, the consent screen it supplies is launched with request
 * code 200. The receiver is registered in onResume and unregistered in onPause, so it is only
 * active while the screen is visible.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayFragments.RupayChangePINFragment;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayFragments.RupayForgotPINFragment;

import java.util.ArrayList;
import java.util.List;

public class ManageRupayPIN extends AgentBaseActivity {

    /* Request code for the SMS user consent screen */
    private static final int REQ_USER_CONSENT = 200;
    /**
     * Rebuilt on every resume together with the receiver below.
     */
    IntentFilter filter;
    SmsRetrieverReceiver smsBroadcastRecevier;
    private LinearLayout container_fragment;
    private TabLayout tabs_pinmanage;
    private ViewPager viewpager_pin_manage;

    ViewPagerAdapter adapter;

    @Override
    public void findViews() {

        container_fragment = findViewById(R.id.container_fragment);
        tabs_pinmanage = findViewById(R.id.tabs_pinmanage);
        viewpager_pin_manage = findViewById(R.id.viewpager_pin_manage);

    }

    @Override
    public void intializeEditableFields() {
        try {

            setUplayoutdata();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Register to receive SMS.
     */
    private void registerBroadcastReceiver() {
        smsBroadcastRecevier = new SmsRetrieverReceiver();
        // Success hands over the consent intent supplied by the receiver; failure is ignored.
        smsBroadcastRecevier.listener = new SmsRetrieverReceiver.SmsRetrieverListener() {
            @Override
            public void onSuccess(Intent intent) {
                //Launch the consent screen supplied by the receiver
                startActivityForResult(intent, REQ_USER_CONSENT);
            }

            @Override
            public void onFailure() {

            }
        };
        filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);

        // From Android 13 (TIRAMISU) a runtime receiver must declare whether it is exported. It is
        // exported because the broadcast comes from Play services; SEND_PERMISSION limits delivery
        // to senders that hold that permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsBroadcastRecevier,
                    filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsBroadcastRecevier,
                    filter, SmsRetriever.SEND_PERMISSION, null);
        }

    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        // If registration failed in onResume, unregisterReceiver throws, so the exception is
        // swallowed to let the pause finish.
        try {
            unregisterReceiver(smsBroadcastRecevier);
        } catch (Exception e) {
        }

        // Dismissed here and again in onStop so an open dialog does not outlive the visible
        // screen.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registration failures are only logged so resuming the screen never fails on them.
            registerBroadcastReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reported after the SMS receiver is registered, mirroring onPause, which reports the
        // pause before unregistering.
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public int getView() {
        return R.layout.activity_manage_rupay_pin;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {

        return getAppropriateLangText("managerupaypin");

    }

    /**
     * Only called on reselection. The casts assume the page order from setupViewPager: 0 is change
     * PIN and 1 is forgot PIN. instantiateItem is given the pager's current item, which matches
     * the tab position because selecting a tab moves the pager.
     */
    public void processTabs(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                RupayChangePINFragment changePINFragment = (RupayChangePINFragment) viewpager_pin_manage.getAdapter().instantiateItem(viewpager_pin_manage, viewpager_pin_manage.getCurrentItem());
                break;
            case 1:
                RupayForgotPINFragment forgotPINFragment = (RupayForgotPINFragment) viewpager_pin_manage.getAdapter().instantiateItem(viewpager_pin_manage, viewpager_pin_manage.getCurrentItem());
                break;
        }
    }

    /**
     * Needs findViews to have run first, since it uses the pager and tab views.
     */
    public void setUplayoutdata() {
        setupViewPager(viewpager_pin_manage);
        tabs_pinmanage.setupWithViewPager(viewpager_pin_manage);

        tabs_pinmanage.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Moves the pager to the matching page: tab 0 shows page 0 and tab 1 shows page 1.
                switch (tab.getPosition()) {
                    case 0:
                        viewpager_pin_manage.setCurrentItem(0);
                        break;
                    case 1:
                        viewpager_pin_manage.setCurrentItem(1);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                processTabs(tab);
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of the addFragment calls fixes the positions used by the tab switches.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new RupayChangePINFragment(), getAppropriateLangText("change_pin"));
        adapter.addFragment(new RupayForgotPINFragment(), getAppropriateLangText("forgotPIN"));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and their titles in two parallel lists. addFragment appends to both, so
     * index i of each refers to the same page.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance. FragmentStatePagerAdapter only asks for it when no
            // fragment for that position is already held.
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
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as gone on each data change, so the
            // pages are rebuilt rather than reused.
            return POSITION_NONE;
        }


    }


}
