/*
 * Declares the backend endpoints as Retrofit calls; each method only builds a Call, and no request
 * is sent until the caller executes or enqueues it. Paths carry no leading slash, so they resolve
 * relative to the base URL the Retrofit instance is built with. Most endpoints are POSTs whose
 * model argument becomes the request body, four are GETs taking at most one query value, and the
 * mandate calls place customer and app identifiers in the path. Every response decodes into a
 * Result envelope whose data type is fixed per method.
 */
package com.calbedor.upi.transport.api;

import com.calbedor.upi.transport.model.AcRequest;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.AccountOTPRequest;
import com.calbedor.upi.transport.model.AcctUpdateReq;
import com.calbedor.upi.transport.model.AuthorizeMandate;
import com.calbedor.upi.transport.model.BRequest;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.BeneVpa;
import com.calbedor.upi.transport.model.BeneVpaCreate;
import com.calbedor.upi.transport.model.BeneVpaUpdate;
import com.calbedor.upi.transport.model.ChangeCredReq;
import com.calbedor.upi.transport.model.Collect;
import com.calbedor.upi.transport.model.CollectBeneBlockSdk;
import com.calbedor.upi.transport.model.CollectPayRequest;
import com.calbedor.upi.transport.model.Collectbeneblock;
import com.calbedor.upi.transport.model.CustomerAcRequest;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.calbedor.upi.transport.model.CustomerListVpa;
import com.calbedor.upi.transport.model.sdk.CustomerProfileTempBean;
import com.calbedor.upi.transport.model.CustomerVpa;
import com.calbedor.upi.transport.model.Deregister;
import com.calbedor.upi.transport.model.GetMandate;
import com.calbedor.upi.transport.model.HealthCheck;
import com.calbedor.upi.transport.model.InitiateMandate;
import com.calbedor.upi.transport.model.IntentData;
import com.calbedor.upi.transport.model.ListBeneBlock;
import com.calbedor.upi.transport.model.MandateExecute;
import com.calbedor.upi.transport.model.MandatesVo;
import com.calbedor.upi.transport.model.PayRequest;
import com.calbedor.upi.transport.model.PendingMandateReqVo;
import com.calbedor.upi.transport.model.PendingReqVo;
import com.calbedor.upi.transport.model.PendingReqVoInput;
import com.calbedor.upi.transport.model.ProfileVpa;
import com.calbedor.upi.transport.model.QueryHistory;
import com.calbedor.upi.transport.model.QueryList;
import com.calbedor.upi.transport.model.RegRequest;
import com.calbedor.upi.transport.model.ReqMandateTxn;
import com.calbedor.upi.transport.model.SetVpaRequest;
import com.calbedor.upi.transport.model.TranHistory;
import com.calbedor.upi.transport.model.TxnList;
import com.calbedor.upi.transport.model.UpdatedMandate;
import com.calbedor.upi.transport.model.VpaRemove;
import com.calbedor.upi.transport.model.VpaVerify;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UpiService {

    /**
     * Returns the fetched accounts as Account objects; the same type is later sent back inside the
     * OTP, update and balance bodies.
     */
    @POST("v1/customer/accounts/fetch")
    Call<Result<List<Account>>> accountFetchV3(@Body AcRequest acRequest);

    @POST("v1/customer/accounts/otp")
    Call<Result<String>> accountOtp(@Body AccountOTPRequest accountOTPRequest);

    /**
     * Update and remove share the AcctUpdateReq body, and both answer with the customer's
     * resulting account list.
     */
    @POST("v1/customer/accounts/update")
    Call<Result<List<CustomerBankAccounts>>> accountSaveV3(@Body AcctUpdateReq acctUpdateReq);

    @POST("v1/customer/accounts/remove")
    Call<Result<List<CustomerBankAccounts>>> accountRemoveV3(@Body AcctUpdateReq acctUpdateReq);

    @POST("v1/bank/transactions/balanceinquiry")
    Call<Result<String>> getBal(@Body BRequest bRequest);

    @POST("v1/vpa/list")
    Call<Result<List<BeneVpa>>> listVPAV3(@Body BeneVpaCreate beneVpaCreate);

    @POST("v1/vpa/save")
    Call<Result<String>> saveVPAV3(@Body BeneVpaUpdate beneVpaUpdate);

    /**
     * Result<Void> means data carries nothing, so the outcome is read from code and result alone.
     */
    @POST("v1/customer/accounts/changempin")
    Call<Result<Void>> getChangeMpin(@Body ChangeCredReq changeCredReq);

    @POST("v1/bank/transactions/collect")
    Call<Result<String>> collectReq(@Body Collect collect);

    @POST("v1/collect/block")
    Call<Result<String>> collectBlock(@Body CollectBeneBlockSdk collectBeneBlockSdk);

    @POST("v1/bank/transactions/collectpay")
    Call<Result<String>> collectNotification(@Body CollectPayRequest collectPayRequest);

    @POST("v1/customer/allaccounts")
    Call<Result<List<CustomerBankAccounts>>> getAllAccountsv3(@Body CustomerAcRequest customerAcRequest);

    @POST("v1/customer/vpa/list")
    Call<Result<List<CustomerVpa>>> customerListVPAV3(@Body CustomerListVpa customerListVpa);

    @POST("v1/customer/deregister")
    Call<Result<String>> deRegisterV3(@Body Deregister deregister);

    /**
     * Signing and the later verify call both take IntentData.
     */
    @POST("v1/qr/sign")
    Call<Result<String>> generateSignedQR(@Body IntentData intentData);

    /**
     * Blocking posts a CollectBeneBlockSdk, while the block list comes back as Collectbeneblock
     * entries.
     */
    @POST("v1/collect/blocklist")
    Call<Result<List<Collectbeneblock>>> vpaBlockList(@Body ListBeneBlock listBeneBlock);

    /**
     * PayReq and SelfPayReq post the same body type to the same path, so the server receives
     * identical request lines from either.
     */
    @POST("v1/bank/transactions/pay")
    Call<Result<String>> PayReq(@Body PayRequest payRequest);

    @POST("v1/bank/transactions/pay")
    Call<Result<String>> SelfPayReq(@Body PayRequest payRequest);

    /**
     * Sends one pending item and receives a list back.
     */
    @POST("v1/bank/transactions/pending/reject")
    Call<Result<List<PendingReqVo>>> rejectPending(@Body PendingReqVo pendingReqVo);

    /**
     * Pending items are requested with a PendingReqVoInput and come back as PendingReqVo, the same
     * type rejectPending sends.
     */
    @POST("v1/bank/transactions/pending")
    Call<Result<List<PendingReqVo>>> getPendingTransactionsV3(@Body PendingReqVoInput pendingReqVoInput);

    @POST("v1/vpa/create")
    Call<Result<String>> profileVpaCreationV3(@Body ProfileVpa profileVpa);

    @POST("v1/query/raise")
    Call<Result<String>> raiseQueryV3(@Body QueryHistory queryHistory);

    /**
     * Query history comes back as TranHistory, the same type the transaction history call returns.
     */
    @POST("v1/query/list")
    Call<Result<List<TranHistory>>> listQueriesV3(@Body QueryList queryList);

    @POST("v1/customer/accounts/mobreg")
    Call<Result<String>> accountMobileReg(@Body RegRequest regRequest);

    @POST("v1/customer/accounts/setvpa")
    Call<Result<String>> accountSave2V3(@Body SetVpaRequest setVpaRequest);

    @POST("v1/bank/transactions/history")
    Call<Result<List<TranHistory>>> getTransactionHistoryV3(@Body TxnList txnList);

    @POST("v1/vpa/remove")
    Call<Result<String>> vpaRemoveV3(@Body VpaRemove vpaRemove);

    @POST("v1/vpa/verify")
    Call<Result<String>> verifyVpa2(@Body VpaVerify vpaVerify);

    /**
     * The handshake sends and receives the same bean type.
     */
    @POST("v1/merchant/handshake")
    Call<Result<CustomerProfileTempBean>> merchantsdkHandShake(@Body CustomerProfileTempBean customerProfileTempBean);

    /**
     * The type value is appended as a query, e.g. type "S" gives v1/qr/verify?type=S; Retrofit
     * drops a null query value.
     */
    @POST("v1/qr/verify")
    Call<Result<String>> verifySignedQR(@Body IntentData intentData, @Query("type") String type);

    /**
     * Retrofit URL-encodes path values before substituting them, e.g. customerId "c1" and appId
     * "a1" give v1/mandate/c1/a1/update.
     */
    @POST("v1/mandate/{customerId}/{appId}/update")
    Call<Result<String>> updateMandate(@Path("customerId") String customerId, @Path("appId") String appId, @Body UpdatedMandate updatedMandate);

    /**
     * This POST has no body: type and challenge both travel as query parameters.
     */
    @POST("v1/token")
    Call<Result<String>> token(@Query("type") String type, @Query("challenge") String challenge);

    @POST("v1/mandate/{customerId}/{appId}/decline")
    Call<Result<String>> declineMandate(@Path("customerId") String customerId, @Path("appId") String appId, @Body AuthorizeMandate authorizeMandate);

    @POST("v1/mandate/{customerId}/{appId}/pending")
    Call<Result<List<PendingMandateReqVo>>> pendingSI(@Path("customerId") String customerId, @Path("appId") String appId, @Body GetMandate getMandate);

    /**
     * Creation puts only appId in the path, unlike the other mandate calls.
     */
    @POST("v1/mandate/{appId}/create")
    Call<Result<String>> createMandate(@Path("appId") String appId, @Body InitiateMandate initiateMandate);

    @POST("v1/mandate/{customerId}/{appId}/execute")
    Call<Result<String>> executeMandate(@Path("customerId") String customerId, @Path("appId") String appId, @Body MandateExecute mandateExecute);

    @POST("v1/mandate/{customerId}/{appId}/history")
    Call<Result<List<MandatesVo>>> mandateHistory(@Path("customerId") String customerId, @Path("appId") String appId, @Body ReqMandateTxn reqMandateTxn);

    /**
     * Path order here is appId then customerId, the reverse of the other mandate calls; swapped
     * arguments reach a different URL without any error.
     */
    @POST("v1/mandate/{appId}/{customerId}/modify")
    Call<Result<String>> modifyMandate(@Path("appId") String appId, @Path("customerId") String customerId, @Body UpdatedMandate updatedMandate);

    /**
     * Takes no parameters and returns the full bank list.
     */
    @GET("v1/listbanks")
    Call<Result<List<Bank>>> listBanks();

    /**
     * The deviceId query is this call's only input.
     */
    @GET("v1/bind")
    Call<Result<String>> getMobile(@Query("deviceId") String deviceId);

    @GET("v1/listkeys")
    Call<Result<String>> listKeys();

    /**
     * The mobile value goes as a query, and the payload is a HealthCheck.
     */
    @GET("v1/health")
    Call<Result<HealthCheck>> serverCheck(@Query("mobile") String mobile);
}
