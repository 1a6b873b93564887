/*
 * Shows the outcome of a UPI mandate action together with a balance check for the linked account.
 * activityLoaded reads the receiver, amount, status and model-choice extras from the launching
 * intent and passes them to setValuesInScreen. That method fills the mandate fields from one of
 * two static models and the sender side from the account and VPA held in gv. Tapping the balance
 * link or the balance row makes this activity the OliveUpiManager listener and requests the
 * balance; the reply arrives in onSuccessResponse or onFailureResponse. The Home button, the back
 * key and the toolbar up arrow all relaunch BHIMUPIActivity as root.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.MandatesVo;
import com.calbedor.upi.transport.model.PendingMandateReqVo;
import com.squareup.picasso.Picasso;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class UPIMandateStatusPage extends AgentBaseActivity implements OliveUpiEventListener {
    CustomTextView tv_trans_amount, tvtrans_status, tvSendervpa, tv_sender_linked_ac, tv_check_balance, tvReceiverName, tvReceiverVpa, tv_check_details;
    CustomTextViewBold tv_send_from, tv_send_to;
    ImageView trans_Status_Image, bankIcon , verified_upi;
    LinearLayout llBalanceLayout;
    CustomTextView balanceView;
    CustomAppCompatButton btn_home ;

    private  CustomTextViewBold fromdate ;
    private  CustomTextView fromdatetv ;
    private  CustomTextViewBold todate ;
    private  CustomTextView todatetv ;
    private  CustomTextViewBold frequency ;
    private  CustomTextView frequencytv ;
    private  CustomTextViewBold umn ;
    private  CustomTextView umntv ;
    private  CustomTextViewBold description ;
    private  CustomTextView descriptiontv ;

    /**
     * Chooses which static model setValuesInScreen reads. It is set from the intent extra of the
     * same name and defaults to false, so the MandatesVo model is used when the extra is missing.
     */
    boolean isPendingReqModel = false;

    /**
     * This class only reads these shared models and never fills them. The caller must populate the
     * one that matches isPendingReqModel before starting the activity; otherwise the screen shows
     * whatever a freshly constructed instance returns.
     */
    public static MandatesVo  mPendingMandatesVoModels = new MandatesVo();
    public static PendingMandateReqVo mPendingMandatesReqModels = new PendingMandateReqVo();
    @Override
    public int getView() {
        return R.layout.activity_u_p_i_mandate_status_page;
    }

    @Override
    public void findViews() {
        trans_Status_Image = (ImageView) findViewById( R.id.trans_Status_Image );

        llBalanceLayout = (LinearLayout) findViewById(R.id.llBalanceLayout);
        balanceView = (CustomTextView) findViewById(R.id.balanceView);


        bankIcon = (ImageView) findViewById(R.id.bankIcon);
        verified_upi = (ImageView) findViewById(R.id.verified_upi);

        tv_trans_amount = (CustomTextView) findViewById( R.id.tv_trans_amount );
        tvtrans_status = (CustomTextView) findViewById( R.id.tvtrans_status );
        tvSendervpa = (CustomTextView) findViewById( R.id.tvSendervpa );
        tv_sender_linked_ac = (CustomTextView) findViewById( R.id.tv_sender_linked_ac );
        tv_check_balance = (CustomTextView) findViewById( R.id.tv_check_balance );

        tvReceiverName = (CustomTextView) findViewById( R.id.tvReceiverName );
        tvReceiverVpa = (CustomTextView) findViewById( R.id.tvReceiverVpa );
        tv_check_details = (CustomTextView) findViewById( R.id.tv_check_details );
        tv_send_from = (CustomTextViewBold) findViewById( R.id.tv_send_from );
        tv_send_to = (CustomTextViewBold) findViewById( R.id.tv_send_to );

        btn_home = (CustomAppCompatButton) findViewById( R.id.btn_home );

        fromdate = (CustomTextViewBold) findViewById( R.id.fromdate );
        fromdatetv = (CustomTextView) findViewById( R.id.fromdatetv );
        todate = (CustomTextViewBold) findViewById( R.id.todate );
        todatetv = (CustomTextView) findViewById( R.id.todatetv );
        frequency = (CustomTextViewBold) findViewById( R.id.frequency );
        frequencytv = (CustomTextView) findViewById( R.id.frequencytv );
        umn = (CustomTextViewBold) findViewById( R.id.umn );
        umntv = (CustomTextView) findViewById( R.id.umntv );
        description = (CustomTextViewBold) findViewById( R.id.description );
        descriptiontv = (CustomTextView) findViewById( R.id.descriptiontv );

    }

    @Override
    public void intializeEditableFields() {

        // The balance row starts hidden with only the check-balance link visible. A balance reply
        // with code "00" swaps these two visibilities.
        llBalanceLayout.setVisibility(View.GONE);
        tv_check_balance.setVisibility( View.VISIBLE);
    }

    @Override
    public void activityLoaded() {

        // Missing string extras come back as null and missing flags as false. A launch without
        // isSuccess therefore shows the failed icon.
        if(getIntent()!=null){
            String receiverVpa = getIntent().getStringExtra("receiverVpa");
            String receiverName = getIntent().getStringExtra("receiverName");
            String amountReceived = getIntent().getStringExtra("amountReceived");
            String statusMsg = getIntent().getStringExtra("statusMsg");
            isPendingReqModel = getIntent().getBooleanExtra("isPendingReqModel", false);
            boolean isSuccess =getIntent().getBooleanExtra("isSuccess", false);
            // The selected account supplies both the masked account number and the IIN.
            // setValuesInScreen dereferences it, so it must not be null here.
            setValuesInScreen(gv.getSelectedAccount(), receiverVpa,receiverName,amountReceived,isSuccess,statusMsg);
        }else {
            Toast.makeText(this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }

        tv_check_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBalanceTapped(gv.getSelectedAccount());

            }
        });

        // The revealed balance row sends the same request as the link, so tapping a shown balance
        // fetches it again.
        llBalanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBalanceTapped(gv.getSelectedAccount());

            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same target as onBackPressed, so the Home button and back navigation
                // leave this page the same way.
                launchAsRootActivity(BHIMUPIActivity.class);

            }
        });
    }
    /**
     * The mandate fields are filled the same way in both isSuccess branches; only the icon
     * differs, the success icon or the failed icon, and each starts the blink animation. Validity
     * dates arrive in ddMMyyyy and are reformatted to dd-MM-yyyy by pop.convertDateFormat.
     */
    private void setValuesInScreen(Account account, String receiverVpa, String receiverName, String amountReceived, boolean isSuccess, String statusMsg) {


        if (isSuccess) {
            if(isPendingReqModel){
                fromdatetv.setText( pop.convertDateFormat(mPendingMandatesReqModels.getValidity_start(),"ddMMyyyy","dd-MM-yyyy") );
                todatetv.setText(  pop.convertDateFormat(mPendingMandatesReqModels.getValidity_end(),"ddMMyyyy","dd-MM-yyyy") );
                frequencytv.setText( mPendingMandatesReqModels.getRecurrencePattern() );
                umntv.setText( mPendingMandatesReqModels.getUmn() );
                descriptiontv.setText(  mPendingMandatesReqModels.getRemarks() );
                // The raw getAmount value is concatenated after the rupee sign without formatting.
                // A null amount therefore displays as the sign followed by "null".
                tv_trans_amount.setText( "₹" + mPendingMandatesReqModels.getAmount() );
            }else {
                fromdatetv.setText( pop.convertDateFormat(mPendingMandatesVoModels.getValidity_start(),"ddMMyyyy","dd-MM-yyyy") );
                todatetv.setText(  pop.convertDateFormat(mPendingMandatesVoModels.getValidity_end(),"ddMMyyyy","dd-MM-yyyy") );
                frequencytv.setText( mPendingMandatesVoModels.getRecurrencePattern() );
                umntv.setText( mPendingMandatesVoModels.getUmn() );
                descriptiontv.setText(  mPendingMandatesVoModels.getRemarks() );
                tv_trans_amount.setText( "₹" + mPendingMandatesVoModels.getAmount() );
            }

            tvtrans_status.setText(statusMsg);
            trans_Status_Image.setImageResource(R.drawable.upisuccessicon);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
            trans_Status_Image.startAnimation(animation);
        } else {
            if(isPendingReqModel){
                fromdatetv.setText( pop.convertDateFormat(mPendingMandatesReqModels.getValidity_start(),"ddMMyyyy","dd-MM-yyyy") );
                todatetv.setText(  pop.convertDateFormat(mPendingMandatesReqModels.getValidity_end(),"ddMMyyyy","dd-MM-yyyy") );
                frequencytv.setText( mPendingMandatesReqModels.getRecurrencePattern() );
                umntv.setText( mPendingMandatesReqModels.getUmn() );
                descriptiontv.setText(  mPendingMandatesReqModels.getRemarks() );
                tv_trans_amount.setText( "₹" + mPendingMandatesReqModels.getAmount() );
            }else {
                fromdatetv.setText( pop.convertDateFormat(mPendingMandatesVoModels.getValidity_start(),"ddMMyyyy","dd-MM-yyyy") );
                todatetv.setText(  pop.convertDateFormat(mPendingMandatesVoModels.getValidity_end(),"ddMMyyyy","dd-MM-yyyy") );
                frequencytv.setText( mPendingMandatesVoModels.getRecurrencePattern() );
                umntv.setText( mPendingMandatesVoModels.getUmn() );
                descriptiontv.setText(  mPendingMandatesVoModels.getRemarks() );
                tv_trans_amount.setText( "₹" + mPendingMandatesVoModels.getAmount() );
            }

            tvtrans_status.setText( statusMsg );
            trans_Status_Image.setImageResource(R.drawable.upitransactionfailed);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
            trans_Status_Image.startAnimation(animation);
        }
        tvReceiverVpa.setText(receiverVpa);
        tvReceiverName.setText(receiverName);


        tvSendervpa.setText(gv.getUserVpa());
        tv_sender_linked_ac.setText(account.getMaskedAccnumber());
        // The bank's IIN is used only to look up the logo URL below.
        String iin = account.getIin();


        // A null URL and an empty URL both fall back to the generic bank icon. Any other URL is
        // loaded by Picasso, which shows that same icon as a placeholder and fits the loaded image
        // centred inside the view.
        String url = fetchBankLogoUsingIIN( iin );
        if( url!=null && url.isEmpty() ){
            bankIcon.setImageResource( R.drawable.ic_banks_icon );
        }
        else if( url !=null ) {

            Picasso.with(this).load(url)
                    .placeholder(R.drawable.ic_banks_icon).fit()
                    .centerInside().into(bankIcon);
        }else {
            bankIcon.setImageResource( R.drawable.ic_banks_icon );
        }
    }
    @Override
    public String pageTitle() {
        return getAppropriateLangText("upitxnstatus");
    }

    @Override
    public void onFailureResponse(int requestType, Object response) {
        String str = "Hello";
        str += requestType;
        // The session timeout check runs before anything else. On timeout the progress dialog is
        // hidden and the response is not examined further.
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }


        // 19: balance check response
        if (requestType == 19) {
            // The handling is identical to onSuccessResponse, so a failure callback that carries
            // code "00" still shows the balance.
            hideProgressDialog();
            try{
                Result<String> result = new Result<String>();
                // If response is not a Result, the cast throws. A null code makes equalsIgnoreCase
                // throw. Both land in the catch, which shows the generic service-unavailable
                // alert.
                result = ( Result ) response;

                String code = result.getCode();
                String mesg = result.getData();

                // Code "00" shows the data as the balance after a rupee sign and hides the link.
                // Any other code shows the data string itself as the alert message.
                if (code.equalsIgnoreCase("00")) {

                    llBalanceLayout.setVisibility(View.VISIBLE);
                    balanceView.setText("₹" + mesg);
                    tv_check_balance.setVisibility( View.GONE);
                } else {
                    pop.showAlertDialog(this, getAppropriateLangText("oops"), mesg);
                }

            }
            catch (Exception ex){
                pop.showAlertDialog(this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        }
    }

    @Override
    public void onSuccessResponse(int requestType, Object response) {
        String str = "Hello";
        str += requestType;
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }


        // 19: balance check response
        if (requestType == 19) {
            hideProgressDialog();
            try{
                Result<String> result = new Result<String>();
                // The cast throws when response is not a Result, and a null code fails at
                // equalsIgnoreCase. Either case falls into the catch below.
                result =  ( Result ) response;

                String code = result.getCode();
                String mesg = result.getData();

                if (code.equalsIgnoreCase("00")) {

                    llBalanceLayout.setVisibility(View.VISIBLE);
                    balanceView.setText("₹" + mesg);
                    tv_check_balance.setVisibility( View.GONE);
                } else {
                    pop.showAlertDialog(this, getAppropriateLangText("oops"), mesg);
                }

            }
            catch (Exception ex){
                pop.showAlertDialog(this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else {
            // Unlike onFailureResponse, every other request type still dismisses the progress
            // dialog here.
            hideProgressDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow is routed through onBackPressed. The method returns true for every
        // item, so every menu event is consumed here.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so the activity does not simply finish back to the
        // previous screen. It launches BHIMUPIActivity as root instead.
        launchAsRootActivity(BHIMUPIActivity.class);
    }
    /**
     * The listener must be set before checkBalance so that the reply reaches this activity's
     * callbacks. Those callbacks hide the progress dialog shown here.
     */
    private void checkBalanceTapped(Account account) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).checkBalance(account);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
}
