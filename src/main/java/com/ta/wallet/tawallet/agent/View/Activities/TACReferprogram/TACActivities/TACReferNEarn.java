/*
 * Shows two tabs, a referral list and a cashback report, and reloads both each time the screen
 * resumes. onResume calls fetchReferrals, whose response stores the referral table in gv and then
 * calls fetchCashBackReport. That response stores the report and summary tables and calls
 * SetUpTabLayout, which puts a new pager adapter with new fragment instances on the ViewPager.
 * Both requests are XML built on the inherited TA element and differ only in the Statement value
 * and the request class that sends them. The tabs are also built once in intializeEditableFields,
 * before any data arrives, and tapping the main layout opens TACReferUser.
 */
package com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.TACActivities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.fragments.MyCashBackReportFragment;
import com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.fragments.ReferralsFragment;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.CashBackReportAdapter;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.ReferralAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TACReferNEarn extends AgentBaseActivity implements ReferralAdapter.ReferralListener, CashBackReportAdapter.CashBackListener {

   /**
    * The view fields are assigned in findViews. additionalLayout is the tab strip and
    * pageButtonsLayout is the pager it is linked to, so both must be found before SetUpTabLayout
    * runs.
    */
   private LinearLayout dynamicLayout;
   private ImageView amountLayout;
   private TabLayout additionalLayout;
   private ViewPager pageButtonsLayout;
   /**
    * Replaced by a new adapter on every setupViewPager call. processTabs reads the adapter through
    * the pager rather than through this field.
    */
   FragmentsPagerAdapter pagerAdapter;

   /**
    * Second step of the refresh chain, sending Statement "GetTACCashbackReport". Its response
    * stores the report and summary tables in gv and rebuilds the tabs. It reuses the same request
    * fields as fetchReferrals.
    */
   public void fetchCashBackReport() {
      Document dom = this.getFullyFormedDoc();
      this.TA.setAttribute("type", "TAconnectRefer");
      Element unjumbledSMSElement = dom.createElement("Machine_Id");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getMachineId()));
      this.TA.appendChild(unjumbledSMSElement);
      unjumbledSMSElement = dom.createElement("Mobile_num");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getMobileNumber()));
      this.TA.appendChild(unjumbledSMSElement);
      unjumbledSMSElement = dom.createElement("Session_Id");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getSessionId()));
      this.TA.appendChild(unjumbledSMSElement);

      unjumbledSMSElement = dom.createElement("Statement");
      unjumbledSMSElement.appendChild(dom.createTextNode("GetTACCashbackReport"));
      this.TA.appendChild(unjumbledSMSElement);

      // Report requests send ReferralMobileNumber and ReferenceTACID as empty tags. Only the
      // ReferCustomer request in TACReferUser fills them.
      unjumbledSMSElement = dom.createElement("ReferralMobileNumber");
      unjumbledSMSElement.appendChild(dom.createTextNode(""));
      this.TA.appendChild(unjumbledSMSElement);

      unjumbledSMSElement = dom.createElement("TACID");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getTacId()));
      this.TA.appendChild(unjumbledSMSElement);

      unjumbledSMSElement = dom.createElement("ReferenceTACID");
      unjumbledSMSElement.appendChild(dom.createTextNode(""));
      this.TA.appendChild(unjumbledSMSElement);

      unjumbledSMSElement = dom.createElement("Date");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getCurrentDate()));
      this.TA.appendChild(unjumbledSMSElement);

      // The plain request string is built first because formFinalRequest derives the sent form
      // from it. Both strings are passed to the request.
      String normalRequest = formNormalRequest(dom);
      String finalRequest = formFinalRequest(normalRequest);
      // Unlike fetchReferrals, this step sends with ServerRequest. The listener is attached after
      // construction.
      ServerRequest serverRequest = new ServerRequest(finalRequest, normalRequest, this, false);
      serverRequest.setResponseListener(new FinalResponseListener() {
         @Override
         public void processFinalResponse(String response, String responseCode, int processType) {
            try {
               // If the response is not JSON, or lacks Data, Table or Table1, a JSONException is
               // only printed. The tables are then not stored and the tabs are not rebuilt, so the
               // pages set up earlier stay as they were.
               JSONObject jsonObject = new JSONObject(response);

               // both outcomes are handled the same way
               if (responseCode.length() == 4) {
                  String data = jsonObject.getString("Data");

                  JSONObject Data = new JSONObject(data);
                  JSONArray Table = Data.getJSONArray("Table");
                  JSONArray Table1 = Data.getJSONArray("Table1");

                  // Both arrays are read before either setter runs. A Data object that has Table
                  // but no Table1 therefore throws at getJSONArray("Table1") and stores neither.
                  gv.setCashBackReports(Table);
                  gv.setCashBackSummary(Table1);

                  // The tabs are rebuilt only after both tables are stored, so the new fragment
                  // instances are created after gv holds the new data.
                  SetUpTabLayout();
               } else {
                  String data = jsonObject.getString("Data");

                  JSONObject Data = new JSONObject(data);
                  JSONArray Table = Data.getJSONArray("Table");
                  JSONArray Table1 = Data.getJSONArray("Table1");

                  gv.setCashBackReports(Table);
                  gv.setCashBackSummary(Table1);

                  SetUpTabLayout();
                  return;
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      });
   }

   /**
    * Start of the refresh chain, with Statement "MyReferrals". Only Table is read from this
    * response, and fetchCashBackReport is started after it is stored. A response that cannot
    * be parsed does not stop the chain, so the cashback report is still requested.
    */
   public void fetchReferrals() {
      Document dom = this.getFullyFormedDoc();
      this.TA.setAttribute("type", "TAconnectRefer");
      Element unjumbledSMSElement = dom.createElement("Machine_Id");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getMachineId()));
      this.TA.appendChild(unjumbledSMSElement);
      unjumbledSMSElement = dom.createElement("Mobile_num");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getMobileNumber()));
      this.TA.appendChild(unjumbledSMSElement);
      unjumbledSMSElement = dom.createElement("Session_Id");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getSessionId()));
      this.TA.appendChild(unjumbledSMSElement);

      unjumbledSMSElement = dom.createElement("Statement");
      unjumbledSMSElement.appendChild(dom.createTextNode("MyReferrals"));
      this.TA.appendChild(unjumbledSMSElement);

      unjumbledSMSElement = dom.createElement("ReferralMobileNumber");
      unjumbledSMSElement.appendChild(dom.createTextNode(""));
      this.TA.appendChild(unjumbledSMSElement);

      unjumbledSMSElement = dom.createElement("TACID");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getTacId()));
      this.TA.appendChild(unjumbledSMSElement);

      unjumbledSMSElement = dom.createElement("ReferenceTACID");
      unjumbledSMSElement.appendChild(dom.createTextNode(""));
      this.TA.appendChild(unjumbledSMSElement);

      unjumbledSMSElement = dom.createElement("Date");
      unjumbledSMSElement.appendChild(dom.createTextNode(gv.getCurrentDate()));
      this.TA.appendChild(unjumbledSMSElement);

      String normalRequest = formNormalRequest(dom);
      String finalRequest = formFinalRequest(normalRequest);
      VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, this);
      volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
         @Override
         public void processFinalResponse(String response, String responseCode, int processType) {
            try {
               JSONObject jsonObject = new JSONObject(response);

               // both outcomes are handled the same way; the cashback report is loaded next
               if (responseCode.length() == 4) {
                  String data = jsonObject.getString("Data");

                  JSONObject Data = new JSONObject(data);
                  JSONArray Table = Data.getJSONArray("Table");

                  gv.setReferralList(Table);
                  // The cashback request starts only after the referral list is stored. The two
                  // requests therefore run one after the other, never in parallel.
                  fetchCashBackReport();
               } else {
                  String data = jsonObject.getString("Data");

                  JSONObject Data = new JSONObject(data);
                  JSONArray Table = Data.getJSONArray("Table");

                  gv.setReferralList(Table);
                  fetchCashBackReport();
                  return;
               }
            } catch (JSONException e) {
               e.printStackTrace();
               fetchCashBackReport();
            }
         }
      });

   }

   /**
    * Called from intializeEditableFields and again after every cashback response. Each call
    * replaces the adapter and the tab listener, so repeated calls do not stack pages or listeners.
    */
   private void SetUpTabLayout() {
      setupViewPager(pageButtonsLayout);

      // setupWithViewPager takes the tab labels from the adapter's getPageTitle, in the order the
      // pages were added.
      additionalLayout.setupWithViewPager(pageButtonsLayout);
      // setOnTabSelectedListener replaces the listener set by the previous call instead of adding
      // another one.
      additionalLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
         @Override
         public void onTabSelected(TabLayout.Tab tab) {
            int currentTab = tab.getPosition();

            // Only positions 0 and 1 exist, because setupViewPager adds exactly two pages. Any
            // other position is ignored.
            switch (currentTab) {
               case 0:
                  pageButtonsLayout.setCurrentItem(0);

                  break;
               case 1:
                  pageButtonsLayout.setCurrentItem(1);

                  break;

            }
         }

         @Override
         public void onTabUnselected(TabLayout.Tab tab) {

         }

         @Override
         public void onTabReselected(TabLayout.Tab tab) {
            // Tapping the tab that is already selected is passed to processTabs.
            processTabs(tab);

         }
      });
   }

   /**
    * This runs on the first display and on every return, for example after referring a user in
    * TACReferUser. The lists are therefore fetched again each time.
    */
   @Override
   public void onResume() {
      super.onResume();
      fetchReferrals();

   }

   /**
    * Looks up the page shown at the pager's current item and casts it to the fragment type for the
    * tab's position.
    */
   public void processTabs(TabLayout.Tab tab) {
      int currentTab = tab.getPosition();

      switch (currentTab) {
         case 0:
            // instantiateItem on a FragmentStatePagerAdapter returns the fragment already held for
            // that position, or creates it. The cast relies on page 0 being ReferralsFragment,
            // which matches the order in setupViewPager.
            ReferralsFragment fragment = (ReferralsFragment) pageButtonsLayout.getAdapter().instantiateItem(pageButtonsLayout, pageButtonsLayout.getCurrentItem());

            break;
         case 1:
            MyCashBackReportFragment fragment1 = (MyCashBackReportFragment) pageButtonsLayout.getAdapter().instantiateItem(pageButtonsLayout, pageButtonsLayout.getCurrentItem());

            break;

      }

   }

   @Override
   public void activityLoaded() {

   }

   @Override
   public int getView() {
      return R.layout.activity_t_a_c_refer_n_earn;
   }

   @Override
   public String pageTitle() {
      return getAppropriateLangText("referearn");
   }

   @Override
   public boolean isToolBarBackButton() {
      return true;
   }

   @Override
   public void findViews() {
      dynamicLayout = findViewById(R.id.llreferMainlayout);
      amountLayout = findViewById(R.id.img_refer);
      additionalLayout = findViewById(R.id.tabs_tac_refer);
      pageButtonsLayout = findViewById(R.id.viewpager_tac_refer);

      // Opens the referral form. When the user comes back, onResume reloads both tabs.
      dynamicLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(TACReferNEarn.this, TACReferUser.class);
            startActivity(intent);
         }
      });
   }

   @Override
   public void intializeEditableFields() {
      // Builds the tabs immediately so the pager is not empty while the first responses are
      // pending. They are rebuilt when the data arrives.
      SetUpTabLayout();
   }

   /**
    * The order of the addFragment calls fixes the page positions: 0 is the referrals page and 1 is
    * the cashback page. The switch statements in SetUpTabLayout and processTabs depend on these
    * positions.
    */
   private void setupViewPager(ViewPager viewPager) {
      pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager());

      pagerAdapter.addFragment(new ReferralsFragment(), getAppropriateLangText("tacmyreferrals"));
      pagerAdapter.addFragment(new MyCashBackReportFragment(), getAppropriateLangText("tacmycashbackreport"));
      viewPager.setAdapter(pagerAdapter);
   }

   /**
    * Keeps pages and titles in two parallel lists, so index i in fragmentList has its label at
    * index i in titleList.
    */
   class FragmentsPagerAdapter extends FragmentStatePagerAdapter {
      private final List<Fragment> fragmentList = new ArrayList<>();
      private final List<String> titleList = new ArrayList<>();

      public FragmentsPagerAdapter(FragmentManager fm) {
         super(fm);
      }

      /**
       * Both lists must grow together. Otherwise getPageTitle and getItem would disagree for a
       * position.
       */
      public void addFragment(Fragment fragment, String title) {
         fragmentList.add(fragment);
         titleList.add(title);
      }

      @Override
      public int getCount() {
         return fragmentList.size();
      }

      // pages are always recreated when the data set changes
      @Override
      public int getItemPosition(Object object) {
         return POSITION_NONE;
      }

      @Override
      public CharSequence getPageTitle(int position) {
         return titleList.get(position);
      }

      @Override
      public Fragment getItem(int position) {
         return fragmentList.get(position);
      }
   }
}
