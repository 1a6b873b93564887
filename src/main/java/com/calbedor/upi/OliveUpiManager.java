/*
 * Gives the app one object for UPI operations. Each public method builds a request filled with the
 * app id, customer id, device details and a new transaction id. Operations that need no PIN send
 * the request straight through UpiClient. Operations that need a PIN park the request in
 * pendingRequest and start a CommonLibService capture; onReceiveResult then adds the captured
 * creds and sends it. onSuccessResponse and onFailureResponse store the payload, token and
 * accounts. They also run the setup chain (handshake, device binding, challenge, token) through
 * handshakeResult. Only one request can be parked at a time; starting another replaces it.
 */
package com.calbedor.upi;

import android.content.Context;
import android.os.Bundle;

import com.calbedor.upi.transport.AppConfig;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.ResponseListener;
import com.calbedor.upi.transport.UpiClient;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.AcRequest;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.AccountTransportData;
import com.calbedor.upi.transport.model.AcctUpdateReq;
import com.calbedor.upi.transport.model.ChangeCredReq;
import com.calbedor.upi.transport.model.RegRequest;
import com.calbedor.upi.transport.model.AccountOTPRequest;
import com.calbedor.upi.transport.model.BRequest;
import com.calbedor.upi.transport.model.BaseRequest;
import com.calbedor.upi.transport.model.BeneVpa;
import com.calbedor.upi.transport.model.BeneVpaCreate;
import com.calbedor.upi.transport.model.BeneVpaUpdate;
import com.calbedor.upi.transport.model.Collect;
import com.calbedor.upi.transport.model.CollectBeneBlockSdk;
import com.calbedor.upi.transport.model.CollectPayRequest;
import com.calbedor.upi.transport.model.Cred;
import com.calbedor.upi.transport.model.CustomerAcRequest;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.calbedor.upi.transport.model.Deregister;
import com.calbedor.upi.transport.model.DeviceDetails;
import com.calbedor.upi.transport.model.GetMandate;
import com.calbedor.upi.transport.model.InitiateMandate;
import com.calbedor.upi.transport.model.IntentData;
import com.calbedor.upi.transport.model.ListBeneBlock;
import com.calbedor.upi.transport.model.MandateUpdateData;
import com.calbedor.upi.transport.model.PayRequest;
import com.calbedor.upi.transport.model.PayTransportData;
import com.calbedor.upi.transport.model.Payee;
import com.calbedor.upi.transport.model.PayerInfo;
import com.calbedor.upi.transport.model.PendingReqVo;
import com.calbedor.upi.transport.model.PendingReqVoInput;
import com.calbedor.upi.transport.model.QueryHistory;
import com.calbedor.upi.transport.model.QueryList;
import com.calbedor.upi.transport.model.ReqMandateTxn;
import com.calbedor.upi.transport.model.SetVpa;
import com.calbedor.upi.transport.model.SetVpaRequest;
import com.calbedor.upi.transport.model.TxnList;
import com.calbedor.upi.transport.model.UpdatedMandate;
import com.calbedor.upi.transport.model.VpaRemove;
import com.calbedor.upi.transport.model.VpaVerify;
import com.calbedor.upi.transport.model.sdk.SDKHandshake;
import com.calbedor.upi.transport.model.sdk.SessionParams;
import com.calbedor.upi.transport.service.CommonLibService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Facade over the UPI switch (UpiClient) and the NPCI common library (CommonLibService). Every
 * reply reaches the current OliveUpiEventListener under the id of the UpiClient call; id 54 hands
 * over the account list itself, every other id the Result body.
 */
public class OliveUpiManager implements ResponseListener, CommonLibService.ServiceCallback {

    /**
     * Modes passed to CommonLibService and returned in its callbacks. idForMode maps each one to
     * the id the listener receives, except MODE_CHALLENGE, which never reaches the listener.
     */
    private static final int MODE_BALANCE = 1;
    private static final int MODE_SET_PIN = 2;
    private static final int MODE_CHANGE_PIN = 3;
    private static final int MODE_PAY = 5;
    private static final int MODE_SELF_PAY = 6;
    private static final int MODE_COLLECT_PAY = 9;
    private static final int MODE_MANDATE = 11;
    private static final int MODE_MANDATE_UPDATE = 13;
    private static final int MODE_CHALLENGE = 15;

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static OliveUpiManager instance;

    /**
     * Holds the application context, never the caller's own context, because the singleton lives
     * on.
     */
    private Context context;
    private OliveUpiEventListener listener;
    private final OliveCryptoPrefs prefs;
    private final CommonLibService commonLibService;
    /**
     * The request waiting for a PIN capture, or, in setUpiPin, for the OTP reply. The PIN methods
     * set it. onReceiveResult takes it and clears it. A failed OTP or clearSDK also clears it.
     */
    private Object pendingRequest;
    /**
     * Holds the successful handshake Result until the token step ends the chain. While it is
     * non-null, replies 25 and 4 count as part of setup.
     */
    private Result handshakeResult;
    /**
     * Cached from the last successful reply 54; primaryAccount searches it.
     */
    private ArrayList<CustomerBankAccounts> myAccounts = new ArrayList<>();

    /**
     * Sent to CommonLibService with MODE_CHALLENGE and returned through a callback. requestToken
     * sends only its challenge, so the challenge must be set before that callback.
     */
    public static class ChallengeRequest {
        private final String deviceId;
        private String challenge;

        public ChallengeRequest(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getChallenge() {
            return challenge;
        }

        public void setChallenge(String challenge) {
            this.challenge = challenge;
        }
    }

    /**
     * CommonLibService gets this object as its callback, so captures return to onReceiveResult and
     * onServiceConnected.
     */
    private OliveUpiManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = OliveCryptoPrefs.getInstance(this.context);
        commonLibService = new CommonLibService(this.context, this);
    }

    public static OliveUpiManager getInstance(Context context) {
        if (instance == null) {
            instance = new OliveUpiManager(context);
        }
        return instance;
    }

    public void setListener(OliveUpiEventListener listener) {
        this.listener = listener;
    }

    /**
     * Passes this object as the ResponseListener, so switch replies come back to onSuccessResponse
     * and onFailureResponse.
     */
    private UpiClient client() {
        return UpiClient.getInstance(this);
    }

    /**
     * Built again for each request from prefs and the context.
     */
    private DeviceDetails device() {
        return RequestBuilder.buildDeviceDetails(prefs, context);
    }

    private String customerId() {
        return SessionParams.getInstance().getUnqCustId();
    }

    public String getRegisteredNumber() {
        return prefs.getMobileNumber();
    }

    /**
     * Stores the app and device ids in prefs and the session values before the handshake, because
     * later requests read them from there. A RuntimeException while building or sending the
     * handshake goes to the listener as failure 43.
     */
    public void initiateSDK(SDKHandshake handshake) {
        prefs.setAppId(handshake.getAppid());
        prefs.setDeviceId(handshake.getDeviceid());
        SessionParams.getInstance().setMccCode(handshake.getMcccode());
        SessionParams.getInstance().setUnqCustId(handshake.getUnqCustId());
        SessionParams.getInstance().setOrderId(handshake.getUnqTxnId());
        try {
            client().handshakeMerchant(context, RequestBuilder.buildCustomerProfile(handshake));
        } catch (RuntimeException e) {
            fail(43, "Invalid merchant token");
        }
    }

    public void fetchPayloadKey() {
        // The argument joins the app id, device id and mobile number with no separator.
        client().listKeys2(context, prefs.getAppId() + prefs.getDeviceId() + prefs.getMobileNumber());
    }

    public void fetchListBanks() {
        client().listBanks2(context);
    }

    /**
     * Reply 54 is handled in onSuccessResponse, which caches the accounts for primaryAccount.
     */
    public void fetchMyAccounts() {
        CustomerAcRequest request = new CustomerAcRequest();
        fill(request);
        client().fetchCustomerAccounts(context, request);
    }

    /**
     * Built field by field rather than with fill, with the IIN as bank id and a new transaction
     * id.
     */
    public void FetchAccountonIIN(String iin) {
        AcRequest request = new AcRequest();
        request.setAppid(prefs.getAppId());
        request.setBankId(iin);
        request.setCustomerId(customerId());
        request.setDevice(device());
        request.setTxnId(RequestBuilder.newTransactionId());
        client().fetchAccounts(context, request);
    }

    public void accountRemove(Account account) {
        AcctUpdateReq request = new AcctUpdateReq();
        fill(request);
        request.setAc(account);
        // The account's own VPA is sent along with the account.
        request.setVpa(account.getVpa());
        client().removeAccount(context, request);
    }

    public void defaultAccount(String accRefNumber, String ifsc, String newVpa, String oldVpa, String isDefault) {
        SetVpa setVpa = new SetVpa();
        setVpa.setAccRefNumber(accRefNumber);
        setVpa.setIfsc(ifsc);
        setVpa.setNewVpa(newVpa);
        setVpa.setOldVpa(oldVpa);
        setVpa.setIsDefault(isDefault);
        SetVpaRequest request = new SetVpaRequest();
        fill(request);
        // Sends exactly one SetVpa entry; isDefault is passed through as given.
        request.setSetVpas(Collections.singletonList(setVpa));
        client().saveSetVpa(context, request);
    }

    public void checkBalance(Account account) {
        BRequest request = new BRequest();
        fill(request);
        request.setAc(account);
        // Parked before the capture starts; onReceiveResult adds the creds and calls checkBalance.
        // Failures are reported as 19.
        pendingRequest = request;
        commonLibService.startAccountRequest(MODE_BALANCE, accountTransportData(account, request));
    }

    /**
     * Works in two steps. The OTP request goes out now, while a RegRequest waits in
     * pendingRequest. Reply 7 starts the PIN capture in MODE_SET_PIN, and onReceiveResult sends
     * registerMobile with the creds.
     */
    public void setUpiPin(Account account) {
        AccountOTPRequest request = new AccountOTPRequest();
        fill(request);
        request.setAc(account);
        RegRequest regRequest = new RegRequest();
        fill(regRequest);
        // fill gave regRequest its own new id, so it is overwritten to share the OTP request's
        // transaction id.
        regRequest.setTxnId(request.getTxnId());
        regRequest.setAc(account);
        regRequest.setMobile(prefs.getMobileNumber());
        pendingRequest = regRequest;
        client().requestAccountOtp(context, request);
    }

    public void changeUpiPin(Account account) {
        ChangeCredReq request = new ChangeCredReq();
        fill(request);
        request.setAc(account);
        // onReceiveResult sends changeMpin with the creds; failures are reported as 28.
        pendingRequest = request;
        commonLibService.startAccountRequest(MODE_CHANGE_PIN, accountTransportData(account, request));
    }

    /**
     * Packs what a PIN capture on one account needs: the transaction id and device from the parked
     * request, the XML payload stored from reply 12, and the token stored from reply 4.
     */
    private AccountTransportData accountTransportData(Account account, BaseRequest request) {
        AccountTransportData data = new AccountTransportData();
        data.setAccount(account);
        data.setTxnId(request.getTxnId());
        data.setDeviceDetails(request.getDevice());
        data.setXmlPayLoadString(prefs.getXmlPayLoad());
        data.setCommonLibToken(prefs.getCommonlibToken());
        return data;
    }

    public void checkvpa(String vpa, PayerInfo payerInfo) {
        VpaVerify request = new VpaVerify();
        request.setAppid(prefs.getAppId());
        request.setCustomerid(customerId());
        request.setDevice(device());
        // VpaVerify is filled by hand with its own customer id setter, not with fill.
        request.setTxnId(RequestBuilder.newTransactionId());
        request.setVpa(vpa);
        request.setPayerInfo(payerInfo);
        client().verifyVpa(context, request);
    }

    /**
     * Parks a PayRequest with a single payee and captures in MODE_PAY; onReceiveResult sends it
     * with sendPayRequest and reports failures as 10.
     */
    public void initiatePay(Account account, BeneVpa beneVpa, String amount, String remarks, String merchantVpa,
                            String merchantId, String merchantSubId, String merchantChannelId, String transType,
                            String mcc, String orderId, String refUrl, String refId, String refCategory,
                            String initMode, String purpose) {
        PayRequest request = payRequest(account, beneVpa, amount, remarks, merchantVpa, merchantId, merchantSubId,
                merchantChannelId, transType, mcc, orderId, refUrl, refId, refCategory, initMode, purpose);
        startPay(MODE_PAY, request, beneVpa.getName());
    }

    /**
     * Works like initiatePay, but the payee also gets the account number, account type, name and
     * IFSC. The capture is labelled with name, and MODE_SELF_PAY sends the request through
     * sendSelfPayRequest.
     */
    public void initiateSelfPay(Account account, BeneVpa beneVpa, String amount, String remarks, String merchantVpa,
                                String merchantId, String merchantSubId, String merchantChannelId, String transType,
                                String mcc, String orderId, String refUrl, String refId, String refCategory,
                                String initMode, String purpose, String accRefNumber, String accType, String name,
                                String ifsc) {
        PayRequest request = payRequest(account, beneVpa, amount, remarks, merchantVpa, merchantId, merchantSubId,
                merchantChannelId, transType, mcc, orderId, refUrl, refId, refCategory, initMode, purpose);
        // payRequest always builds exactly one payee, so index 0 is that payee.
        Payee payee = request.getPayees().get(0);
        payee.setAccRefNumber(accRefNumber);
        payee.setAccType(accType);
        payee.setName(name);
        payee.setIfsc(ifsc);
        startPay(MODE_SELF_PAY, request, name);
    }

    public void initiateCollect(Account account, String payerVpa, String amount, String remarks, String iin,
                                String expiry, String merchantVpa, String merchantId, String merchantSubId,
                                String merchantChannelId, String transType, String refUrl, String mcc,
                                String initMode, String purpose) {
        Collect request = new Collect();
        fill(request);
        request.setAc(account);
        request.setPayerVpa(payerVpa);
        request.setAmount(amount);
        request.setRemarks(remarks);
        request.setIin(iin);
        request.setExpiry(expiry);
        request.setMerchantVpa(merchantVpa);
        request.setMerchantId(merchantId);
        request.setMerchantSubId(merchantSubId);
        request.setMerchantChannelId(merchantChannelId);
        request.setTransType(transType);
        request.setRefUrl(refUrl);
        request.setMcc(mcc);
        request.setInitMode(initMode);
        request.setPurpose(purpose);
        // Sent directly, with no PIN capture.
        client().sendCollectRequest(context, request);
    }

    /**
     * CollectPayRequest is what gets sent after the capture, but the capture needs a PayRequest.
     * The two share one transaction id, and rrn is used as refId. onReceiveResult sends
     * notifyCollectPayment; failures are reported as 24.
     */
    public void collectApprove(Account account, BeneVpa beneVpa, String amount, String remarks, String orderId,
                               String rrn, String merchantVpa, String merchantId, String merchantSubId,
                               String merchantChannelId, String transType) {
        CollectPayRequest request = new CollectPayRequest();
        fill(request);
        request.setAc(account);
        request.setBeneVpa(beneVpa);
        request.setAmount(amount);
        request.setRemarks(remarks);
        request.setOrderId(orderId);
        request.setRrn(rrn);
        request.setMerchantVpa(merchantVpa);
        request.setMerchantId(merchantId);
        request.setMerchantSubId(merchantSubId);
        request.setMerchantChannelId(merchantChannelId);
        request.setTransType(transType);
        PayRequest pay = payRequest(account, beneVpa, amount, remarks, merchantVpa, merchantId, merchantSubId,
                merchantChannelId, transType, null, orderId, null, rrn, null, null, null);
        pay.setTxnId(request.getTxnId());
        PayTransportData data = transportData(MODE_COLLECT_PAY, pay, beneVpa.getName());
        pendingRequest = request;
        commonLibService.startPayRequest(data);
    }

    public void collectReject(PendingReqVo pendingReqVo) {
        // The caller's object is filled and sent as it is; its transaction id is not replaced.
        pendingReqVo.setAppid(prefs.getAppId());
        pendingReqVo.setCustomerId(customerId());
        pendingReqVo.setDevice(device());
        client().rejectPendingRequest(context, pendingReqVo);
    }

    public void pendingNotifications() {
        PendingReqVoInput request = new PendingReqVoInput();
        fill(request);
        client().fetchPendingRequests(context, request);
    }

    public void collectBlock(String vpa, String blockType, String reason) {
        CollectBeneBlockSdk request = new CollectBeneBlockSdk();
        fill(request);
        request.setVpa(vpa);
        request.setBlockType(blockType);
        request.setReason(reason);
        client().blockCollectBeneficiary(context, request);
    }

    public void collectBlocklist() {
        ListBeneBlock request = new ListBeneBlock();
        fill(request);
        client().listBlockedBeneficiaries(context, request);
    }

    public void fetchVPAList() {
        BeneVpaCreate request = new BeneVpaCreate();
        fill(request);
        client().listBeneficiaryVpas(context, request);
    }

    public void removeVpa(String vpa) {
        VpaRemove request = new VpaRemove();
        fill(request);
        request.setVpa(vpa);
        client().removeVpa(context, request);
    }

    public void savevpa(String vpa, String name, String nickname) {
        BeneVpa beneVpa = new BeneVpa();
        beneVpa.setVpa(vpa);
        beneVpa.setName(name);
        beneVpa.setNickname(nickname);
        BeneVpaUpdate request = new BeneVpaUpdate();
        fill(request);
        request.setBeneVpa(beneVpa);
        client().updateBeneficiaryVpa(context, request);
    }

    public void tranHistory(String fromDate, String toDate) {
        TxnList request = new TxnList();
        fill(request);
        request.setFromDate(fromDate);
        request.setToDate(toDate);
        client().fetchTransactionHistory(context, request);
    }

    public void queryList() {
        QueryList request = new QueryList();
        fill(request);
        client().listQueries(context, request);
    }

    /**
     * The amount is a double here, while the payment methods take amounts as strings.
     */
    public void raiseQuery(String tranId, String refId, double amount, String message) {
        QueryHistory request = new QueryHistory();
        fill(request);
        request.setTranId(tranId);
        request.setRefId(refId);
        request.setAmount(amount);
        request.setMessage(message);
        client().raiseQuery(context, request);
    }

    public void deRegister() {
        Deregister request = new Deregister();
        fill(request);
        client().deregisterUser(context, request);
    }

    public void generateSignedQR(String data) {
        // Wraps the string in IntentData with the app and customer ids.
        client().generateSignedQr(context, intentData(data));
    }

    public void verifySignedQR(String data) {
        // The string goes into intentData rather than data, and the call is tagged "QR".
        IntentData intentData = intentData(null);
        intentData.setIntentData(data);
        client().verifySignedQr(context, intentData, "QR");
    }

    public void getPendingMandateReq() {
        GetMandate request = new GetMandate(customerId(), RequestBuilder.newTransactionId(), null);
        request.setAppid(prefs.getAppId());
        // The customer and app ids are sent both inside the request and as separate arguments.
        client().fetchPendingMandates(context, customerId(), prefs.getAppId(), request);
    }

    public void mandatehistory() {
        ReqMandateTxn request = new ReqMandateTxn();
        request.setAppid(prefs.getAppId());
        request.setCustomerid(customerId());
        request.setTxnid(RequestBuilder.newTransactionId());
        client().fetchMandateHistory(context, customerId(), prefs.getAppId(), request);
    }

    /** As MandateDetailsConfirmation calls it: remarks, mcc, order id and reference URL come before the transaction id. */
    public void createMandateRequest(String customerId, BeneVpa payee, String umn, String type, String remarks,
                                     String mcc, String orderId, String refUrl, String txnId, String refCategory,
                                     String initMode, String purpose, String shareToPayee, String validityStart,
                                     String validityEnd, String mandateName, String revocable, String amountRule,
                                     String amount, String recurrence, String ruleValue, String ruleType,
                                     String executeByPayeePSP, String initiatedBy, String blockFund, String expiry,
                                     String purposeCode) {
        // Reorders the arguments into the other overload's order, with txnId before mcc and
        // remarks. It pays from primaryAccount, so a successful fetchMyAccounts must come first,
        // or the account is null.
        createMandateRequest(primaryAccount(), payee, umn, type, txnId, mcc, remarks, orderId, refUrl, refCategory,
                initMode, purpose, shareToPayee, validityStart, validityEnd, mandateName, revocable, amountRule,
                amount, recurrence, ruleValue, ruleType, executeByPayeePSP, initiatedBy, blockFund, expiry, purposeCode);
    }

    /**
     * Parks the InitiateMandate and captures in MODE_MANDATE with a PayRequest that mirrors it:
     * type becomes transType, the UMN becomes refId, and the transaction id is shared.
     * onReceiveResult sends createMandate2; failures are reported as 64.
     */
    public void createMandateRequest(Account account, BeneVpa payee, String umn, String type, String txnId,
                                     String mcc, String remarks, String orderId, String refUrl, String refCategory,
                                     String initMode, String purpose, String shareToPayee, String validityStart,
                                     String validityEnd, String mandateName, String revocable, String amountRule,
                                     String amount, String recurrence, String ruleValue, String ruleType,
                                     String executeByPayeePSP, String initiatedBy, String blockFund, String expiry,
                                     String purposeCode) {
        InitiateMandate mandate = new InitiateMandate();
        mandate.setAppid(prefs.getAppId());
        mandate.setCustomerId(customerId());
        mandate.setDevice(device());
        mandate.setTxnid(txnId);
        mandate.setPayerAccount(account);
        mandate.setPayee(payee);
        mandate.setUmn(umn);
        mandate.setType(type);
        mandate.setMcc(mcc);
        mandate.setRemarks(remarks);
        mandate.setOrderId(orderId);
        mandate.setRefUrl(refUrl);
        mandate.setRefCategory(refCategory);
        mandate.setInitMode(initMode);
        mandate.setPurpose(purpose);
        mandate.setShareToPayee(shareToPayee);
        mandate.setValidityStart(validityStart);
        mandate.setValidityEnd(validityEnd);
        mandate.setMandateName(mandateName);
        mandate.setRevocable(revocable);
        mandate.setAmountRule(amountRule);
        mandate.setAmount(amount);
        mandate.setRecurrence(recurrence);
        mandate.setRuleValue(ruleValue);
        mandate.setRuleType(ruleType);
        mandate.setExecuteByPayeePSP(executeByPayeePSP);
        mandate.setInitiatedBy(initiatedBy);
        mandate.setBlockFund(blockFund);
        mandate.setExpiry(expiry);
        mandate.setPurposeCode(purposeCode);
        PayRequest pay = payRequest(account, payee, amount, remarks, null, null, null, null, type, mcc, orderId,
                refUrl, umn, refCategory, initMode, purpose);
        pay.setTxnId(txnId);
        pendingRequest = mandate;
        commonLibService.startPayRequest(transportData(MODE_MANDATE, pay, payee.getName()));
    }

    /**
     * Captures the PIN through startMandateUpdate with a MandateUpdateData rather than a
     * PayRequest; the language is fixed to en_US. onReceiveResult sends modifyMandate2; failures
     * are reported as 72.
     */
    public void modifyMandate(Account account, BeneVpa payee, String txnId, String umn, String mandateName,
                              String expiry, String initiatedBy, String refUrl, String validityStart,
                              String validityEnd, String amountRule, String amount, String recurrence,
                              String recurrencePattern, String blockFund, String purpose, String remarks,
                              String executeByPayeePSP) {
        UpdatedMandate mandate = new UpdatedMandate();
        mandate.setAppid(prefs.getAppId());
        mandate.setCustomerId(customerId());
        mandate.setDevice(device());
        mandate.setTxnid(txnId);
        mandate.setPayerAccount(account);
        mandate.setPayee(payee);
        mandate.setUmn(umn);
        mandate.setMandateName(mandateName);
        mandate.setExpiry(expiry);
        mandate.setInitiatedBy(initiatedBy);
        mandate.setRefUrl(refUrl);
        mandate.setValidityStart(validityStart);
        mandate.setValidityEnd(validityEnd);
        mandate.setAmountRule(amountRule);
        mandate.setAmount(amount);
        mandate.setRecurrence(recurrence);
        mandate.setRecurrencePattern(recurrencePattern);
        mandate.setBlockFund(blockFund);
        mandate.setPurpose(purpose);
        mandate.setRemarks(remarks);
        mandate.setExecuteByPayeePSP(executeByPayeePSP);
        MandateUpdateData data = new MandateUpdateData();
        data.setCommonLibToken(prefs.getCommonlibToken());
        data.setXmlPayLoadString(prefs.getXmlPayLoad());
        data.setMode(MODE_MANDATE_UPDATE);
        data.setUpdateMandate(mandate);
        data.setSourceAccount(account);
        data.setAmount(amount);
        data.setDeviceDetails(mandate.getDevice());
        data.setPayeeVpa(payee.getVpa());
        data.setPayeeName(payee.getName());
        data.setRemark(remarks);
        data.setTxnId(txnId);
        data.setLanguage("en_US");
        pendingRequest = mandate;
        commonLibService.startMandateUpdate(data);
    }

    /**
     * Resets stored prefs, the shared clServices, the auth token, the cached accounts, the parked
     * request and the setup chain. The listener and the singleton stay.
     */
    public void clearSDK() {
        prefs.clear();
        AppConfig.clServices = null;
        client().setAuthToken(null);
        myAccounts = new ArrayList<>();
        pendingRequest = null;
        handshakeResult = null;
    }

    /**
     * Each call creates a new transaction id, so fill must run before any code copies getTxnId
     * from the request, as setUpiPin and collectApprove do.
     */
    private void fill(BaseRequest request) {
        request.setAppid(prefs.getAppId());
        request.setCustomerId(customerId());
        request.setDevice(device());
        request.setTxnId(RequestBuilder.newTransactionId());
    }

    private IntentData intentData(String data) {
        IntentData intentData = new IntentData();
        intentData.setAppId(prefs.getAppId());
        intentData.setCustomerId(customerId());
        intentData.setData(data);
        return intentData;
    }

    /**
     * Builds a request with a new transaction id and a single payee whose amount equals the total.
     * Callers that need a shared id overwrite it afterwards.
     */
    private PayRequest payRequest(Account account, BeneVpa beneVpa, String amount, String remarks,
                                  String merchantVpa, String merchantId, String merchantSubId,
                                  String merchantChannelId, String transType, String mcc, String orderId,
                                  String refUrl, String refId, String refCategory, String initMode, String purpose) {
        PayRequest request = new PayRequest();
        fill(request);
        Payee payee = new Payee();
        payee.setBeneVpa(beneVpa.getVpa());
        payee.setName(beneVpa.getName());
        payee.setBamount(amount);
        request.setAc(account);
        request.setPayees(new ArrayList<>(Collections.singletonList(payee)));
        request.setAmount(amount);
        request.setRemarks(remarks);
        request.setMerchantVpa(merchantVpa);
        request.setMerchantId(merchantId);
        request.setMerchantSubId(merchantSubId);
        request.setMerchantChannelId(merchantChannelId);
        request.setTransType(transType);
        request.setMcc(mcc);
        request.setOrderId(orderId);
        request.setRefUrl(refUrl);
        request.setRefId(refId);
        request.setRefCategory(refCategory);
        request.setInitMode(initMode);
        request.setPurpose(purpose);
        return request;
    }

    /**
     * Reads the token and payload from prefs at call time, so replies 4 and 12 must be stored
     * before any payment capture.
     */
    private PayTransportData transportData(int mode, PayRequest request, String payeeName) {
        PayTransportData data = new PayTransportData();
        data.setCommonLibToken(prefs.getCommonlibToken());
        data.setXmlPayLoadString(prefs.getXmlPayLoad());
        data.setMode(mode);
        data.setPayrequest(request);
        data.setDeviceDetails(request.getDevice());
        data.setPayeeName(payeeName);
        return data;
    }

    private void startPay(int mode, PayRequest request, String payeeName) {
        // Parked before the capture starts, so a callback that arrives during startPayRequest
        // still finds the request.
        pendingRequest = request;
        commonLibService.startPayRequest(transportData(mode, request, payeeName));
    }

    /**
     * Walks the cached bank groups in order and returns the first account with a non-empty VPA.
     * Returns null when there is none, for example before any reply 54.
     */
    private Account primaryAccount() {
        for (CustomerBankAccounts bankAccounts : myAccounts) {
            if (bankAccounts.getAccounts() == null) continue;
            for (Account account : bankAccounts.getAccounts()) {
                if (account.getVpa() != null && account.getVpa().length() > 0) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * credBlocks holds a JSON object of Cred values keyed by name; only the values are kept.
     * Returns null when the key is absent.
     */
    private List<Cred> readCreds(Bundle bundle) {
        String credBlocks = bundle.getString("credBlocks");
        if (credBlocks == null) {
            return null;
        }
        Map<String, Cred> blocks = new Gson().fromJson(credBlocks, new TypeToken<Map<String, Cred>>() {
        }.getType());
        return new ArrayList<>(blocks.values());
    }

    /**
     * Maps a capture mode to the id the listener sees, for example MODE_PAY (5) to 10. Any unknown
     * mode passes through unchanged.
     */
    private int idForMode(int mode) {
        switch (mode) {
            case MODE_BALANCE: return 19;
            case MODE_SET_PIN: return 8;
            case MODE_CHANGE_PIN: return 28;
            case MODE_PAY: return 10;
            case MODE_SELF_PAY: return 74;
            case MODE_COLLECT_PAY: return 24;
            case MODE_MANDATE: return 64;
            case MODE_MANDATE_UPDATE: return 72;
            default: return mode;
        }
    }

    @Override
    public void onReceiveResult(int mode, Object data) {
        // The challenge result goes straight to requestToken, which leaves pendingRequest as it
        // is.
        if (mode == MODE_CHALLENGE) {
            requestToken((ChallengeRequest) data);
            return;
        }
        int id = idForMode(mode);
        Object request = pendingRequest;
        // Taken and cleared first, so a second result for the same capture finds nothing and
        // reports failure instead of sending again.
        pendingRequest = null;
        List<Cred> creds = data instanceof Bundle ? readCreds((Bundle) data) : null;
        // A missing Bundle, missing creds or no parked request is reported under the mode's id;
        // for example, a failed balance capture reaches the listener as 19.
        if (creds == null || request == null) {
            fail(id, "UPI PIN could not be captured");
            return;
        }
        if (request instanceof BRequest) {
            ((BRequest) request).setCreds(creds);
            client().checkBalance(context, (BRequest) request);
        } else if (request instanceof PayRequest) {
            ((PayRequest) request).setCreds(creds);
            // A PayRequest is parked only by initiatePay and initiateSelfPay, and the mode picks
            // the endpoint.
            if (mode == MODE_SELF_PAY) {
                client().sendSelfPayRequest(context, (PayRequest) request);
            } else {
                client().sendPayRequest(context, (PayRequest) request);
            }
        } else if (request instanceof RegRequest) {
            ((RegRequest) request).setCreds(creds);
            client().registerMobile(context, (RegRequest) request);
        } else if (request instanceof ChangeCredReq) {
            ((ChangeCredReq) request).setCreds(creds);
            client().changeMpin(context, (ChangeCredReq) request);
        } else if (request instanceof CollectPayRequest) {
            ((CollectPayRequest) request).setCreds(creds);
            client().notifyCollectPayment(context, (CollectPayRequest) request);
        } else if (request instanceof InitiateMandate) {
            ((InitiateMandate) request).setCreds(creds);
            client().createMandate2(context, customerId(), prefs.getAppId(), (InitiateMandate) request);
        } else if (request instanceof UpdatedMandate) {
            ((UpdatedMandate) request).setCreds(creds);
            client().modifyMandate2(context, customerId(), prefs.getAppId(), (UpdatedMandate) request);
        }
    }

    @Override
    public void onServiceConnected(int mode, Object data) {
        // Only MODE_CHALLENGE needs action on connect: the token is requested at once.
        if (mode == MODE_CHALLENGE) {
            requestToken((ChallengeRequest) data);
        }
    }

    private void requestToken(ChallengeRequest request) {
        client().requestToken(context, request.getChallenge());
    }

    @Override
    public void onSuccessResponse(int reqType, Object data) {
        Result result = data instanceof Result ? (Result) data : null;
        // ok requires a Result whose code is "00"; data of any other type is never ok.
        boolean ok = result != null && "00".equals(result.getCode());
        switch (reqType) {
            // Handshake reply. On failure it goes straight to the listener. On success it is held
            // and device binding starts. The listener gets the success as 43 only after the token
            // step.
            case 43:
                if (!ok) {
                    deliver(43, data);
                    return;
                }
                handshakeResult = result;
                client().bindDevice(context, prefs.getDeviceId());
                return;
            // Reply 25 always reaches the listener and on success stores the mobile number. When
            // the setup chain is running, a failure reports 43 and a success starts the challenge
            // capture.
            case 25:
                if (ok) {
                    prefs.setMobileNumber((String) result.getData());
                }
                deliver(25, data);
                if (handshakeResult == null) {
                    return;
                }
                if (!ok) {
                    fail(43, "Device binding failed");
                    return;
                }
                commonLibService.connectAndDispatch(MODE_CHALLENGE, new ChallengeRequest(prefs.getDeviceId()));
                return;
            // Token reply, ignored unless the chain is running. The chain is cleared before the
            // result is checked. On success the token goes to both UpiClient and prefs, the user
            // is marked registered, and the held handshake Result is delivered as 43.
            case 4:
                if (handshakeResult == null) {
                    return;
                }
                Result handshake = handshakeResult;
                handshakeResult = null;
                if (!ok) {
                    fail(43, result != null ? result.getResult() : "Token request failed");
                    return;
                }
                String token = (String) result.getData();
                client().setAuthToken(token);
                prefs.setCommonlibToken(token);
                prefs.setRegistered(true);
                deliver(43, handshake);
                return;
            // The reply continues to PIN capture only when setUpiPin parked a RegRequest;
            // otherwise it reaches the listener as 7. Inside that flow, a failure is reported as
            // 8, the set-PIN id.
            case 7:
                if (!(pendingRequest instanceof RegRequest)) {
                    deliver(7, data);
                    return;
                }
                if (!ok) {
                    pendingRequest = null;
                    fail(8, result != null ? result.getResult() : "Unable to send OTP");
                    return;
                }
                RegRequest regRequest = (RegRequest) pendingRequest;
                commonLibService.startAccountRequest(MODE_SET_PIN, accountTransportData(regRequest.getAc(), regRequest));
                return;
            // The data string is stored as the XML payload that later PIN captures read.
            case 12:
                if (ok) {
                    prefs.setXmlPayLoad((String) result.getData());
                }
                deliver(12, data);
                return;
            // The list is copied into myAccounts, and that list, not the Result, is delivered. A
            // null list gives an empty one.
            case 54:
                if (!ok) {
                    fail(54, result != null ? result.getResult() : "Unable to fetch accounts");
                    return;
                }
                myAccounts = result.getData() != null ? new ArrayList<>((List<CustomerBankAccounts>) result.getData()) : new ArrayList<>();
                deliver(54, myAccounts);
                return;
            default:
                deliver(reqType, data);
        }
    }

    @Override
    public void onFailureResponse(int reqType, Object data) {
        // Failures of 25 and 4 follow the setup chain: 25 is still forwarded, and a running chain
        // ends as failure 43 with the same data.
        if (reqType == 25 || reqType == 4) {
            if (reqType == 25) {
                deliver(25, data);
            }
            if (handshakeResult != null) {
                handshakeResult = null;
                fail(43, data != null ? data : "Device binding failed");
            }
            return;
        }
        // An OTP failure during setUpiPin clears the parked RegRequest and is reported as 8.
        if (reqType == 7 && pendingRequest instanceof RegRequest) {
            pendingRequest = null;
            reqType = 8;
        }
        fail(reqType, data);
    }

    /**
     * With no listener set, the event is dropped.
     */
    private void deliver(int reqType, Object data) {
        if (listener != null) {
            listener.onSuccessResponse(reqType, data);
        }
    }

    /**
     * With no listener set, the event is dropped.
     */
    private void fail(int reqType, Object data) {
        if (listener != null) {
            listener.onFailureResponse(reqType, data);
        }
    }
}
