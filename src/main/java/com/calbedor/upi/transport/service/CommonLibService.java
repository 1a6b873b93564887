/*
 * Prepares credential-capture requests for account, payment and mandate flows and passes them to
 * the CLServices library, reporting outcomes through a ServiceCallback. Each start method fills
 * its transport object with allowed credentials, a UI configuration, a salt, an encrypted trust
 * string and display info, then calls connectAndDispatch, which binds the service first through
 * ServiceConnectionHandler or dispatches at once. The shared mode field selects the branch in
 * dispatchRequest and is sent with every result, so it always reflects the latest request started.
 * The bound service is kept in AppConfig.clServices and reused by every instance.
 */
package com.calbedor.upi.transport.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.AppConfig;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.AccountTransportData;
import com.calbedor.upi.transport.model.CredAllowed;
import com.calbedor.upi.transport.model.CredAllowedWrapper;
import com.calbedor.upi.transport.model.DeviceDetails;
import com.calbedor.upi.transport.model.MandateUpdateData;
import com.calbedor.upi.transport.model.PayRequest;
import com.calbedor.upi.transport.model.PayTransportData;
import com.calbedor.upi.transport.model.Payee;
import com.calbedor.upi.transport.model.lib.Configuration;
import com.calbedor.upi.transport.model.lib.NameValuePair;
import com.calbedor.upi.transport.model.lib.PaymentSalt;
import com.calbedor.upi.transport.model.lib.Salt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.npci.upi.security.services.CLRemoteResultReceiver;
import org.npci.upi.security.services.CLServices;
import org.npci.upi.security.services.ServiceConnectionStatusNotifier;

public class CommonLibService {

    /**
     * Used for Toast messages and for binding the library service.
     */
    Context context;

    /**
     * Starts at 1 and is overwritten by each start method and by connectAndDispatch;
     * dispatchRequest and handleResultBundle read it.
     */
    int mode=1;


    ServiceCallback callback;
    /**
     * Carries the mode and payload of the request that triggered binding, so the request can
     * resume once the service connects.
     */
    class ServiceConnectionHandler implements ServiceConnectionStatusNotifier{
        int mode;
        Object data;
        public ServiceConnectionHandler(int mode, Object data){
            this.mode = mode;
            this.data = data;
        }
        @Override
        public void serviceConnected(CLServices services) {
            // Storing the service globally lets later connectAndDispatch calls skip binding.
            AppConfig.clServices=services;

            // Mode 4 only reports the connection to the callback, and mode 15 first fetches an
            // "initial" challenge for the device id; the else branch dispatches using the outer
            // mode field, not this handler's copy.
            if(mode==4)
            {
                callback.onServiceConnected(mode, data);
            }
            else if(mode == 15){

                OliveUpiManager.ChallengeRequest cdata = (OliveUpiManager.ChallengeRequest)data;
                cdata.setChallenge(services.getChallenge("initial",cdata.getDeviceId()));
                callback.onServiceConnected(mode,cdata);

            }else {
                dispatchRequest(data);
            }
        }

        @Override
        public void serviceDisconnected() {

        }
    }

    public CommonLibService(Context context, ServiceCallback callback){

        this.context = context;
        this.callback = callback;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds this service, so
     * results arrive on that thread before reaching handleResultBundle.
     */
    CLRemoteResultReceiver remoteReceiver = new CLRemoteResultReceiver(new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            handleResultBundle(resultData);
        }
    });

    /**
     * A non-empty "error" string turns the result into null for the callback; otherwise the whole
     * bundle is forwarded, in both cases tagged with the current mode.
     */
    private void handleResultBundle(Bundle resultData) {
        String error = resultData.getString("error");
        if(error!=null && !error.isEmpty()){

            try {
                JSONObject errorObj = new JSONObject(error);
                errorObj.getString("errorCode");
                errorObj.getString("errorText");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onReceiveResult(mode, null);
        }else{
            callback.onReceiveResult(mode, resultData);
        }
    }

    /**
     * Builds the allowed credentials, configuration, salt and trust string for an account flow
     * and hands the request to the common library.
     */
    public void startAccountRequest(int mode, AccountTransportData data){
        this.mode = mode;
        // An empty XML payload stops the request with a toast before the account or data are
        // modified.
        if(TextUtils.isEmpty(data.getXmlPayLoadString())){
            Toast.makeText(context, "XML List Key API is not loaded.", Toast.LENGTH_LONG).show();
            return;
        }

        Configuration configuration = new Configuration();
        List<CredAllowed> credAllowed = new ArrayList<>();
        Account account = data.getAccount();
        // Defaults are written back into the account, so the mode 2 OTP credential below uses
        // "NUM" and length 6 when none were set.
        if(TextUtils.isEmpty(account.getOtpFormat()))
            account.setOtpFormat("NUM");
        if(account.getOtpLength()==0)
            account.setOtpLength(6);
        // dType is read only by the ATM PIN credential in mode 2.
        String dType = account.getdType()==null?"NUM":account.getdType();

        // Mode 1 asks for the MPIN only; mode 2 asks for OTP, then MPIN, then an ATM PIN when the
        // format is FORMAT2 or FORMAT02; every other mode asks for the current MPIN and a new one
        // ("NMPIN"), both with the account's dLength.
        if(mode==1){
            CredAllowed cred2 = new CredAllowed();
            cred2.setdLength(data.getAccount().getdLength());
            cred2.setType("PIN");
            cred2.setSubtype("MPIN");
            cred2.setdType("NUM");
            credAllowed.add(cred2);
            CredAllowedWrapper wrapper = new CredAllowedWrapper();
            wrapper.setCredAllowed(credAllowed);
            data.setCredAllowed(wrapper);
        }
        else if(mode == 2){
            CredAllowed cred2 = new CredAllowed();
            cred2.setdLength(account.getOtpLength());
            cred2.setType("OTP");
            cred2.setSubtype("OTP");
            cred2.setdType(account.getOtpFormat());

            CredAllowed cred1 = new CredAllowed();
            cred1.setdLength(account.getdLength());
            cred1.setType("PIN");
            cred1.setSubtype("MPIN");
            cred1.setdType("NUM");

            credAllowed.add(cred2);
            credAllowed.add(cred1);

            String format = account.getAtmpinFormat();
            if(format!=null && (format.equals("FORMAT2")|| format.equals("FORMAT02"))){
                int length=account.getAtmpinlength();
                CredAllowed cred = new CredAllowed();
                cred.setdLength(length);
                cred.setType("PIN");
                cred.setSubtype("ATMPIN");
                cred.setdType(dType);
                credAllowed.add(cred);

            }
            CredAllowedWrapper wrapper = new CredAllowedWrapper();
            wrapper.setCredAllowed(credAllowed);
            data.setCredAllowed(wrapper);
            // OTP resend is switched off only for mode 2.
            configuration.setResendOTPFeature("false");
        }
        else{
            CredAllowed cred1 = new CredAllowed();
            cred1.setdLength(data.getAccount().getdLength());
            cred1.setType("PIN");
            cred1.setSubtype("MPIN");
            cred1.setdType("NUM");
            CredAllowed cred2 = new CredAllowed();
            cred2.setdLength(data.getAccount().getdLength());
            cred2.setType("PIN");
            cred2.setSubtype("NMPIN");
            cred2.setdType("NUM");

            credAllowed.add(cred1);
            credAllowed.add(cred2);
            CredAllowedWrapper wrapper = new CredAllowedWrapper();
            wrapper.setCredAllowed(credAllowed);
            data.setCredAllowed(wrapper);
        }

        if(data.getCredAllowedWrapper()==null){
            return;
        }

        configuration.setPayerBankName(data.getAccount().getBankName());
        configuration.setBackgroundColor("#FFFBE5");
        data.setConfiguration(configuration);
        //prepare salt
        String txnId = String.valueOf(data.getTxnId());
        DeviceDetails deviceDetails = data.getDeviceDetails();
        // Without device details no salt or trust string can be built, so the request ends here
        // with no toast and no callback.
        if(deviceDetails==null){
            return;
        }
        Salt salt = new Salt();
        salt.setAppId(deviceDetails.getApp());
        salt.setDeviceId(deviceDetails.getId());
        salt.setMobileNumber(deviceDetails.getMobile());
        salt.setTxnId(txnId);
        data.setSalt(salt);



        //prepare trustStr
        String trustStr = null;
        try{
            StringBuilder builder = new StringBuilder(100);
            // The trust input is txnId, app id, mobile and device id in that order, joined by
            // AppConfig.payChanValue; encrypt then hashes it and AES-encrypts the digest with the
            // common-library token as key.
            builder.append(txnId).append(AppConfig.payChanValue).append(deviceDetails.getApp()).append(AppConfig.payChanValue).append(deviceDetails.getMobile()).append(AppConfig.payChanValue).append(deviceDetails.getId());
            // An empty token returns from the whole method, so nothing is dispatched and no
            // callback fires.
            if(TextUtils.isEmpty(data.getCommonLibToken())){
                return;
            }
            trustStr=encrypt(builder.toString(),data.getCommonLibToken());

        }catch (Exception e){

        }
        // If encryption fails, encrypt returns null and the request still proceeds with a null
        // trust string.
        data.setTrustStr(trustStr);
        JSONArray array = new JSONArray();
        List<NameValuePair> info = new ArrayList<>();
        // These name/value pairs are what the credential screen displays: mobile, account holder
        // name and masked account number.
        info.add(new NameValuePair("mobile", deviceDetails.getMobile()));
        info.add(new NameValuePair("name", data.getAccount().getName()));
        info.add(new NameValuePair("account", data.getAccount().getMaskedAccnumber()));
        data.setPayInfo(info);
        connectAndDispatch(mode, data);
    }
    /**
     * Dispatch happens either here or, after binding, in
     * ServiceConnectionHandler.serviceConnected; the mode is stored first because dispatchRequest
     * reads the field rather than a parameter.
     */
    public void connectAndDispatch(int mode, Object data){
        this.mode = mode;
        if(AppConfig.clServices==null){
            CLServices.initService(context, new ServiceConnectionHandler(mode, data));
        }else{
            dispatchRequest(data);
        }
    }



    /**
     * Only null is rejected for the token and payload, so empty strings pass through to encryption
     * and dispatch.
     */
    public void startMandateUpdate(MandateUpdateData data){
        if(data.getCommonLibToken()==null){
            Toast.makeText(context, "CommonLibToken not present", Toast.LENGTH_SHORT).show();
            return;
        }
        if(data.getXmlPayLoadString()==null){
            Toast.makeText(context, "XmlPayLoadString not present", Toast.LENGTH_SHORT).show();
            return;
        }

        mode = data.getMode();
        // deviceDetails comes from the update-mandate object and feeds only the trust string,
        // while the salt below reads data.getDeviceDetails().
        DeviceDetails deviceDetails = data.getUpdateMandate().getDevice();
        Account payerAccount = data.getSourceAccount();
        CredAllowed cred = new CredAllowed();
        cred.setdLength(payerAccount.getdLength());
        cred.setType("PIN");
        cred.setSubtype("MPIN");
        cred.setdType("NUM");
        List<CredAllowed> array = new ArrayList<>();
        array.add(cred);
        CredAllowedWrapper wrapper = new CredAllowedWrapper();

        wrapper.setCredAllowed(array);
        data.setCredAllowed(wrapper);
        Configuration configuration = new Configuration();
        configuration.setPayerBankName(payerAccount.getBankName());
        configuration.setBackgroundColor("#FFFBE5");
        data.setConfiguration(configuration);
        PaymentSalt paymentSalt = new PaymentSalt();
        paymentSalt.setTxnId(data.getUpdateMandate().getTxnid());
        paymentSalt.setTxnAmount(data.getAmount());
        paymentSalt.setDeviceId(data.getDeviceDetails().getId());
        paymentSalt.setAppId(data.getDeviceDetails().getApp());
        paymentSalt.setMobileNumber(data.getDeviceDetails().getMobile());
        paymentSalt.setPayerAddr(data.getSourceAccount().getVpa());
        paymentSalt.setPayeeAddr(data.getPayeeVpa());

        data.setSalt(paymentSalt);
        //prepare trustStr
        String trustStr = null;
        try{
            StringBuilder builder = new StringBuilder(100);
            // Fields are joined with "|" in the same order as in startPayRequest: amount 100.00,
            // txn T1, payer vpa "payer", payee vpa "payee", app A, mobile 9, device D give
            // "100.00|T1|payer|payee|A|9|D".
            builder.append(data.getAmount()).append("|").append(data.getUpdateMandate().getTxnid())
                    .append("|").append(data.getSourceAccount().getVpa()).append("|").append(data.getPayeeVpa())
                    .append("|").append(deviceDetails.getApp()).append("|").append(deviceDetails.getMobile())
                    .append("|").append(deviceDetails.getId());
            data.getCommonLibToken();
            trustStr=encrypt(builder.toString(),data.getCommonLibToken());
        }catch (Exception e){
            e.printStackTrace();
        }
        data.setTrustStr(trustStr);
        // Display info for the confirmation screen: payee name, amount, remark, reference id and
        // masked source account.
        List<NameValuePair> info = new ArrayList<>();
        info.add(new NameValuePair("payeeName", data.getPayeeName()));
        info.add(new NameValuePair("txnAmount", data.getAmount()));
        info.add(new NameValuePair("note", data.getRemark()));
        info.add(new NameValuePair("refId", data.getTxnId()));
        info.add(new NameValuePair("account", data.getSourceAccount().getMaskedAccnumber()));
        data.setPayInfo(info);
        connectAndDispatch(mode, data);

    }

    /**
     * Same sequence as startMandateUpdate, but the credential and payer come from the request's
     * account and the salt amount and payee come from the first payee, so an empty payee list
     * throws IndexOutOfBoundsException at the get(0) call.
     */
    public void startPayRequest(PayTransportData data){
        if(data.getCommonLibToken()==null){
            Toast.makeText(context, "CommonLibToken not present", Toast.LENGTH_SHORT).show();
            return;
        }
        if(data.getXmlPayLoadString()==null){
            Toast.makeText(context, "XmlPayLoadString not present", Toast.LENGTH_SHORT).show();
            return;
        }

        mode = data.getMode();
        PayRequest payrequest = data.getPayrequest();
        DeviceDetails deviceDetails = data.getDeviceDetails();
        Account ac = payrequest.getAc();
        CredAllowed cred = new CredAllowed();
        cred.setdLength(ac.getdLength());
        cred.setType("PIN");
        cred.setSubtype("MPIN");
        cred.setdType("NUM");
        List<CredAllowed> array = new ArrayList<>();
        array.add(cred);
        CredAllowedWrapper wrapper = new CredAllowedWrapper();
        wrapper.setCredAllowed(array);
        data.setCredAllowed(wrapper);
        Configuration configuration = new Configuration();
        configuration.setPayerBankName(ac.getBankName());
        configuration.setBackgroundColor("#FFFBE5");
        data.setConfiguration(configuration);
        Payee payee = payrequest.getPayees().get(0);
        PaymentSalt paymentSalt = new PaymentSalt();
        paymentSalt.setTxnId(payrequest.getTxnId());
        paymentSalt.setTxnAmount(payee.getBamount());
        paymentSalt.setDeviceId(deviceDetails.getId());
        paymentSalt.setAppId(deviceDetails.getApp());
        paymentSalt.setMobileNumber(deviceDetails.getMobile());
        paymentSalt.setPayerAddr(payrequest.getAc().getVpa());
        paymentSalt.setPayeeAddr(payee.beneVpa);

        data.setSalt(paymentSalt);
        //prepare trustStr
        String trustStr = null;
        try{
            StringBuilder builder = new StringBuilder(100);
            // The amount here is the first payee's bamount, matching the salt; the displayed
            // txnAmount below uses the request-level amount.
            builder.append(payee.getBamount()).append("|").append(payrequest.getTxnId())
                .append("|").append(payrequest.getAc().getVpa()).append("|").append(payee.getBeneVpa())
                .append("|").append(deviceDetails.getApp()).append("|").append(deviceDetails.getMobile())
                .append("|").append(deviceDetails.getId());
            data.getCommonLibToken();
            trustStr=encrypt(builder.toString(),data.getCommonLibToken());
        }catch (Exception e){
            e.printStackTrace();
        }
        data.setTrustStr(trustStr);
        List<NameValuePair> info = new ArrayList<>();
        info.add(new NameValuePair("payeeName", data.getPayeeName()));
        info.add(new NameValuePair("txnAmount", payrequest.getAmount()));
        info.add(new NameValuePair("note", payrequest.getRemarks()));
        info.add(new NameValuePair("refId", payrequest.getTxnId()));
        info.add(new NameValuePair("account", payrequest.getAc().getMaskedAccnumber()));
        data.setPayInfo(info);
        connectAndDispatch(mode, data);

    }

    /**
     * The cast in each case must match the current mode field: modes 1 to 3 expect
     * AccountTransportData, the payment modes PayTransportData, 13 MandateUpdateData and 15 a
     * ChallengeRequest, and a mismatch throws ClassCastException. Any other mode, including 4,
     * does nothing. Each credential case serializes its parts with Gson and passes them, the trust
     * string, a locale and remoteReceiver to getCredential.
     */
    public void dispatchRequest(Object data){
        Gson gson = new Gson();
        switch (mode){
            //account requests
            case 1:case 2: case 3:{
                AccountTransportData params = (AccountTransportData) data;

                String actCred = gson.toJson(params.getCredAllowedWrapper());
                String conf = gson.toJson(params.getConfiguration());
                String salt = gson.toJson(params.getSalt());
                String payInf = gson.toJson(params.getPayInfo());
                // Account flows pass values untrimmed with a fixed "en_US" locale, and a null
                // trust string is passed as is.
                AppConfig.clServices.getCredential("NPCI",params.getXmlPayLoadString(),actCred, conf, salt, payInf,params.getTrustStr(),"en_US",remoteReceiver);
            }break;
            //payment requests
            case 5: case 6: case 9:case 11: case 12: case 14: case 16:
            {
                PayTransportData params = (PayTransportData)data;

                String actCred = gson.toJson(params.getCredAllowedWrapper());
                String conf = gson.toJson(params.getConfiguration());
                String salt = gson.toJson(params.getSalt());
                String payInf = gson.toJson(params.getPayInfo());
                // Trimming removes the trailing newline Base64.DEFAULT adds to the trust string;
                // calling toString on it requires the trust string to be non-null.
                AppConfig.clServices.getCredential("NPCI",params.getXmlPayLoadString().trim(),actCred.trim(), conf.trim(), salt.trim(), payInf.trim(),params.getTrustStr().toString().trim(),"en_US",remoteReceiver);

            }break;
            case 13:{

                MandateUpdateData params = (MandateUpdateData)data;
                String actCred = gson.toJson(params.getCredAllowedWrapper());
                String conf = gson.toJson(params.getConfiguration());
                String salt = gson.toJson(params.getSalt());
                String payInf = gson.toJson(params.getPayInfo());
                // Unlike the other cases, the locale here comes from the request data.
                AppConfig.clServices.getCredential("NPCI",params.getXmlPayLoadString().trim(),actCred.trim(), conf.trim(), salt.trim(), payInf.trim(),params.getTrustStr().toString().trim(),params.getLanguage(),remoteReceiver);


            }break;
            case 15://get challenge
            {

                OliveUpiManager.ChallengeRequest cdata = (OliveUpiManager.ChallengeRequest)data;
                // The challenge is fetched synchronously, so its result goes out through
                // onReceiveResult, whereas the binding path in serviceConnected uses
                // onServiceConnected.
                cdata.setChallenge(AppConfig.clServices.getChallenge("initial",cdata.getDeviceId()));
                callback.onReceiveResult(mode,cdata);

            }break;
            default:break;
        }
    }

    /**
     * Hashes text to 32 bytes with SHA-256, then AES-encrypts the digest with the Base64-decoded
     * seed as key; PKCS5 padding makes 48 cipher bytes, which encode to 64 Base64 characters plus
     * a trailing newline. The seed must decode to 16, 24 or 32 bytes, and any failure returns
     * null.
     */
    public static String encrypt(String text, String seed){
        String encrypted = null;
        try {
            AesCipher cipher = new AesCipher();
            byte[] hash = cipher.sha256Bytes(text);
            encrypted = Base64.encodeToString(cipher.encrypt(hash, Base64.decode(seed, Base64.NO_WRAP)), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }
    /**
     * Same hash-then-encrypt steps as encrypt, applied to txnId, mobile and payChanValue joined
     * with "|".
     */
    public static String encryptPayload(String txnId, String mobile, String seed, String payChanValue){
        String encrypted = null;
        try {
            AesCipher cipher = new AesCipher();
            String payLoad = txnId+ "|"+ mobile+ "|"+ payChanValue;
            byte[] hash = cipher.sha256Bytes(payLoad);
            byte[] aesKey = Base64.decode(seed, Base64.NO_WRAP);
            encrypted = Base64.encodeToString(cipher.encrypt(hash, aesKey), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    /**
     * onServiceConnected receives modes 4 and 15 after binding; onReceiveResult receives
     * credential bundles, null for library errors, and challenge requests.
     */
    public interface  ServiceCallback{
        void onReceiveResult(int mode, Object data);
        void onServiceConnected(int mode, Object data);

    }
}
