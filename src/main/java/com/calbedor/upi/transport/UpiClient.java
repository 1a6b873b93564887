/*
 * Wraps a Retrofit UpiService in one shared instance, so that each public method sends one UPI
 * backend request and reports its outcome to a shared ResponseListener under a fixed integer code.
 * Many methods check connectivity first, then turn one request field into a hashed and encrypted
 * check value, then enqueue the call. The interceptor built in getService attaches that check
 * value and any auth token to the next outgoing request, then clears the check value. The cached
 * service, the static listener and the pending check value are state shared by every call. Network
 * outcomes are posted to the main thread, while the offline message is delivered at once on the
 * caller's thread.
 */
package com.calbedor.upi.transport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.api.UpiService;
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
import com.calbedor.upi.transport.model.UpdateMandateRequest;
import com.calbedor.upi.transport.model.UpdatedMandate;
import com.calbedor.upi.transport.model.VpaRemove;
import com.calbedor.upi.transport.model.VpaVerify;
import com.calbedor.upi.transport.model.sdk.CustomerProfileTempBean;
import com.calbedor.upi.transport.service.AesCipher;
import com.ta.wallet.tawallet.agent.Controller.ServerAddress;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpiClient {
    /**
     * Built once by getService and reused by every request. Because it is static, it keeps the
     * interceptor, and so the token and check fields, of the instance that first built it.
     */
    private static UpiService api;
    /**
     * Single shared generator behind randomSpecialChar, so repeated mask calls draw from one
     * sequence.
     */
    private static final Random random = new Random();
    /**
     * Sent as X-Auth-Token on every request while it is non-null. Only setAuthToken changes it; no
     * response handled in this class fills it in.
     */
    String authToken;
    /**
     * Pending X-Check value. encryptCheckValue sets it, and the interceptor sends it once and
     * resets it to null, so each value applies to a single request.
     */
    String checkHeader;
    /**
     * Static, and read when a callback fires rather than when the request starts. A later
     * getInstance call with another listener therefore receives the results of requests that are
     * still in flight.
     */
    static ResponseListener listener;

    private static UpiClient instance;

    /**
     * Creates the instance only on first use, but replaces the shared listener on every call,
     * including calls after the instance already exists.
     */
    public static UpiClient getInstance(ResponseListener responseListener) {
        if (instance == null) {
            instance = new UpiClient();
        }
        listener = responseListener;
        return instance;
    }

    /**
     * nextInt(7) yields 0 to 6, one index for each of the seven characters, so every character can
     * be chosen. For example, 3 picks '%'.
     */
    private static char randomSpecialChar() {
        return "!@#%^&*".charAt(random.nextInt(7));
    }


    /**
     * Returns null before any encryptCheckValue call, and again once the interceptor has sent and
     * cleared the value.
     */
    public String getCheckHeader() {
        return checkHeader;
    }

    /**
     * Hashes the request's input into the check header, then calls accountFetchV3. A successful
     * response, an HTTP error and a transport failure all report under code 50, so the listener
     * tells this operation apart by that number alone.
     */
    public void fetchAccounts(Context context, AcRequest acRequest) {
        // Tested before anything else, so an offline call neither sets the check header nor builds
        // the service.
        if (isNetworkAvailable(context)) {
            // Must come before enqueue. The interceptor reads the header when this request is
            // sent, and any encryptCheckValue call in between would overwrite it.
            encryptCheckValue(acRequest.getInput());
            // getService builds the Retrofit service on the first call. enqueue returns at once,
            // and the callbacks run later on the main thread.
            getService().accountFetchV3(acRequest).enqueue(new Callback<Result<List<Account>>>() {

                @Override
                public void onFailure(Call<Result<List<Account>>> call, Throwable t) {
                    // Reached for transport errors such as timeouts or refused connections, not
                    // for HTTP error statuses.
                    t.printStackTrace();
                    // The exception's localized message is the payload, so the listener receives
                    // text, never the Throwable itself.
                    listener.onFailureResponse(50, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<List<Account>>> call, Response<Result<List<Account>>> response) {
                    // isSuccessful covers HTTP 200 to 299. The whole Result wrapper is passed on
                    // without being unwrapped.
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(50, (response.body()));
                    } else {
                        // Only the status is reported, as text. For example, a 401 reply arrives
                        // as the string "401" under code 50.
                        listener.onFailureResponse(50, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            // Delivered synchronously on the caller's thread before the method returns, unlike the
            // network outcomes, which arrive later on the main thread.
            listener.onFailureResponse(50, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the OTP request's input into X-Check and sends it through accountOtp. Every outcome
     * is reported under code 7, and a non-2xx status arrives as its number in text.
     */
    public void requestAccountOtp(Context context, AccountOTPRequest accountOTPRequest) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(accountOTPRequest.getInput());
            getService().accountOtp(accountOTPRequest).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    t.printStackTrace();
                    listener.onFailureResponse(7, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(7, (response.body()));
                    } else {
                        listener.onFailureResponse(7, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(7, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Sends the AcctUpdateReq through accountRemoveV3 under code 56. On a non-2xx status it passes
     * response.body() to onFailureResponse, not the status text that fetchAccounts uses.
     */
    public void removeAccount(Context context, AcctUpdateReq acctUpdateReq) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(acctUpdateReq.getInput());
            getService().accountRemoveV3(acctUpdateReq).enqueue(new Callback<Result<List<CustomerBankAccounts>>>() {

                @Override
                public void onFailure(Call<Result<List<CustomerBankAccounts>>> call, Throwable t) {
                    // No stack trace is printed here, only the message reaches the listener.
                    listener.onFailureResponse(56, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<List<CustomerBankAccounts>>> call, Response<Result<List<CustomerBankAccounts>>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(56, (response.body()));
                    } else {
                        listener.onFailureResponse(56, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(56, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the balance request's input, then calls getBal. The balance result, the status text
     * on an HTTP error, and transport failures are all reported under code 19.
     */
    public void checkBalance(Context context, BRequest bRequest) {
        new StringBuffer("").append("https://uat.upi-gateway.example//v1/bank/transactions/balanceinquiry").append("  \n with params: \nbRequest :: " + new Gson().toJson(bRequest));
        if (isNetworkAvailable(context)) {
            encryptCheckValue(bRequest.getInput());
            getService().getBal(bRequest).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(19, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(19, (response.body()));
                    } else {
                        listener.onFailureResponse(19, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(19, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the BeneVpaCreate input, then asks listVPAV3 for the beneficiary VPA list. Results
     * arrive under code 51 as a Result holding a list of BeneVpa.
     */
    public void listBeneficiaryVpas(Context context, BeneVpaCreate beneVpaCreate) {
        new StringBuffer("").append("https://uat.upi-gateway.example//v1/vpa/list").append("  \n with params: \ncustomerId :: " + beneVpaCreate.getCustomerId());
        if (isNetworkAvailable(context)) {
            encryptCheckValue(beneVpaCreate.getInput());
            getService().listVPAV3(beneVpaCreate).enqueue(new Callback<Result<List<BeneVpa>>>() {

                @Override
                public void onFailure(Call<Result<List<BeneVpa>>> call, Throwable t) {
                    listener.onFailureResponse(51, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<List<BeneVpa>>> call, Response<Result<List<BeneVpa>>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(51, (response.body()));
                    } else {
                        listener.onFailureResponse(51, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(51, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the BeneVpaUpdate input and sends it through saveVPAV3. Success and failure both
     * report under code 44, and an HTTP error reports the status text.
     */
    public void updateBeneficiaryVpa(Context context, BeneVpaUpdate beneVpaUpdate) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(beneVpaUpdate.getInput());
            getService().saveVPAV3(beneVpaUpdate).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(44, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(44, (response.body()));
                    } else {
                        listener.onFailureResponse(44, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(44, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Sends the ChangeCredReq without calling encryptCheckValue, so this method sets no check
     * value of its own. The success payload is a Result typed to Void, reported under code 28.
     */
    public void changeMpin(Context context, ChangeCredReq changeCredReq) {
        if (isNetworkAvailable(context)) {
            getService().getChangeMpin(changeCredReq).enqueue(new Callback<Result<Void>>() {

                @Override
                public void onFailure(Call<Result<Void>> call, Throwable t) {
                    // Prints the stack trace before notifying, so the failure also shows in the
                    // device log.
                    t.printStackTrace();
                    listener.onFailureResponse(28, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<Void>> call, Response<Result<Void>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(28, (response.body()));
                    } else {
                        listener.onFailureResponse(28, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(28, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the Collect request's input and calls collectReq. Outcomes use code 11, with the
     * status text on an HTTP error.
     */
    public void sendCollectRequest(Context context, Collect collect) {
        new StringBuffer("").append("https://uat.upi-gateway.example//v1/bank/transactions/collect").append("  \n with params: \ncollect :: " + new Gson().toJson(collect));
        if (isNetworkAvailable(context)) {
            encryptCheckValue(collect.getInput());
            getService().collectReq(collect).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(11, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(11, (response.body()));
                    } else {
                        listener.onFailureResponse(11, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(11, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the block request's input and calls collectBlock under code 59. On a non-2xx status,
     * the response body object is passed to the listener instead of the status.
     */
    public void blockCollectBeneficiary(Context context, CollectBeneBlockSdk collectBeneBlock) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(collectBeneBlock.getInput());
            getService().collectBlock(collectBeneBlock).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(59, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(59, (response.body()));
                    } else {
                        listener.onFailureResponse(59, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(59, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Sends the CollectPayRequest through collectNotification with no encryptCheckValue call. It
     * reports under code 24, with the status text on an HTTP error.
     */
    public void notifyCollectPayment(Context context, CollectPayRequest collectPayRequest) {
        if (isNetworkAvailable(context)) {
            getService().collectNotification(collectPayRequest).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(24, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(24, (response.body()));
                    } else {
                        listener.onFailureResponse(24, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(24, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the CustomerAcRequest input, then fetches every linked bank account through
     * getAllAccountsv3. The list of CustomerBankAccounts, or the status text, arrives under code
     * 54.
     */
    public void fetchCustomerAccounts(Context context, CustomerAcRequest customerAcRequest) {
        new StringBuffer("").append("https://uat.upi-gateway.example//v1/customer/allaccounts").append("  \n with params: \ncustomerAcRequest :: " + new Gson().toJson(customerAcRequest));
        if (isNetworkAvailable(context)) {
            encryptCheckValue(customerAcRequest.getInput());
            getService().getAllAccountsv3(customerAcRequest).enqueue(new Callback<Result<List<CustomerBankAccounts>>>() {

                @Override
                public void onFailure(Call<Result<List<CustomerBankAccounts>>> call, Throwable t) {
                    t.printStackTrace();
                    listener.onFailureResponse(54, (t.getLocalizedMessage()));
                }

                @Override
                public void onResponse(Call<Result<List<CustomerBankAccounts>>> call, Response<Result<List<CustomerBankAccounts>>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(54, (response.body()));
                    } else {
                        listener.onFailureResponse(54, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(54, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the CustomerListVpa input and calls customerListVPAV3. Network outcomes report under
     * code 57, but the offline branch reports under code 100.
     */
    public void listCustomerVpas(Context context, CustomerListVpa customerListVpa) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(customerListVpa.getInput());
            getService().customerListVPAV3(customerListVpa).enqueue(new Callback<Result<List<CustomerVpa>>>() {

                @Override
                public void onFailure(Call<Result<List<CustomerVpa>>> call, Throwable t) {
                    listener.onFailureResponse(57, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<List<CustomerVpa>>> call, Response<Result<List<CustomerVpa>>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(57, (response.body()));
                    } else {
                        listener.onFailureResponse(57, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(100, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the Deregister input and calls deRegisterV3 under code 49. A non-2xx status passes
     * the response body rather than the status code.
     */
    public void deregisterUser(Context context, Deregister dereg) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(dereg.getInput());
            getService().deRegisterV3(dereg).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(49, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(49, (response.body()));
                    } else {
                        listener.onFailureResponse(49, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(49, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Calls generateSignedQR with the IntentData and no check value. Results come under code 61,
     * and an HTTP error passes the response body.
     */
    public void generateSignedQr(Context context, IntentData intentData) {
        if (isNetworkAvailable(context)) {
            getService().generateSignedQR(intentData).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(61, (t.getLocalizedMessage()));
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(61, (response.body()));
                    } else {
                        listener.onFailureResponse(61, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(61, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Forwards the caller's type string alongside the IntentData to verifySignedQR. No check value
     * is computed, and outcomes report under code 62.
     */
    public void verifySignedQr(Context context, IntentData intentData, String type) {
        if (isNetworkAvailable(context)) {
            getService().verifySignedQR(intentData, type).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(62, (t.getLocalizedMessage()));
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(62, (response.body()));
                    } else {
                        listener.onFailureResponse(62, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(62, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the ListBeneBlock input and calls vpaBlockList. The listener receives a list of
     * Collectbeneblock under code 60, or the response body on an HTTP error.
     */
    public void listBlockedBeneficiaries(Context context, ListBeneBlock listBeneBlock) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(listBeneBlock.getInput());
            getService().vpaBlockList(listBeneBlock).enqueue(new Callback<Result<List<Collectbeneblock>>>() {

                @Override
                public void onFailure(Call<Result<List<Collectbeneblock>>> call, Throwable t) {
                    listener.onFailureResponse(60, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<List<Collectbeneblock>>> call, Response<Result<List<Collectbeneblock>>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(60, (response.body()));
                    } else {
                        listener.onFailureResponse(60, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(60, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Sends the PayRequest through PayReq without calling encryptCheckValue. It reports under code
     * 10, with a non-2xx status given as text.
     */
    public void sendPayRequest(Context context, PayRequest payRequest) {
        new StringBuffer("").append("https://uat.upi-gateway.example//v1/bank/transactions/pay").append("  \n with params: \npayRequest :: " + new Gson().toJson(payRequest));
        if (isNetworkAvailable(context)) {
            getService().PayReq(payRequest).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(10, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(10, (response.body()));
                    } else {
                        listener.onFailureResponse(10, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(10, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the PendingReqVo's own input and sends it to rejectPending. Results are typed as a
     * list of PendingReqVo and reported under code 29.
     */
    public void rejectPendingRequest(Context context, PendingReqVo pendingReqVo) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(pendingReqVo.getInput());
            getService().rejectPending(pendingReqVo).enqueue(new Callback<Result<List<PendingReqVo>>>() {

                @Override
                public void onFailure(Call<Result<List<PendingReqVo>>> call, Throwable t) {
                    listener.onFailureResponse(29, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<List<PendingReqVo>>> call, Response<Result<List<PendingReqVo>>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(29, (response.body()));
                    } else {
                        listener.onFailureResponse(29, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(29, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * The request type is PendingReqVoInput, but the response holds PendingReqVo entries. The
     * check value comes from its input, and results report under code 46.
     */
    public void fetchPendingRequests(Context context, PendingReqVoInput pendingReqVo) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(pendingReqVo.getInput());
            getService().getPendingTransactionsV3(pendingReqVo).enqueue(new Callback<Result<List<PendingReqVo>>>() {

                @Override
                public void onFailure(Call<Result<List<PendingReqVo>>> call, Throwable t) {
                    listener.onFailureResponse(46, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<List<PendingReqVo>>> call, Response<Result<List<PendingReqVo>>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(46, (response.body()));
                    } else {
                        listener.onFailureResponse(46, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(46, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the ProfileVpa input and calls profileVpaCreationV3. Network outcomes use code 58,
     * while the offline branch reports under code 100.
     */
    public void createProfileVpa(Context context, ProfileVpa profileVpa) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(profileVpa.getInput());
            getService().profileVpaCreationV3(profileVpa).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(58, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(58, (response.body()));
                    } else {
                        listener.onFailureResponse(58, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(100, "Unable to connect. Please check your Internet Connection.");
        }
    }


    /**
     * Hashes the QueryHistory input and sends it through raiseQueryV3. Outcomes report under code
     * 47, and an HTTP error passes the response body.
     */
    public void raiseQuery(Context context, QueryHistory queryHistory) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(queryHistory.getInput());
            getService().raiseQueryV3(queryHistory).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(47, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(47, (response.body()));
                    } else {
                        listener.onFailureResponse(47, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(47, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the QueryList input and calls listQueriesV3. The response is a list of TranHistory,
     * the same type fetchTransactionHistory returns, reported here under code 48.
     */
    public void listQueries(Context context, QueryList queryList) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(queryList.getInput());
            getService().listQueriesV3(queryList).enqueue(new Callback<Result<List<TranHistory>>>() {

                @Override
                public void onFailure(Call<Result<List<TranHistory>>> call, Throwable t) {
                    listener.onFailureResponse(48, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<List<TranHistory>>> call, Response<Result<List<TranHistory>>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(48, (response.body()));
                    } else {
                        listener.onFailureResponse(48, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(48, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Sends the RegRequest through accountMobileReg without a check value. It reports under code
     * 8, with the status text on an HTTP error.
     */
    public void registerMobile(Context context, RegRequest regRequest) {
        new StringBuffer("").append("https://uat.upi-gateway.example//v1/customer/accounts/mobreg").append("  \n with params: \nregRequest :: " + new Gson().toJson(regRequest));
        if (isNetworkAvailable(context)) {
            getService().accountMobileReg(regRequest).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(8, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(8, (response.body()));
                    } else {
                        listener.onFailureResponse(8, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(8, "Unable to connect. Please check your Internet Connection.");
        }
    }

    public void saveSetVpa(Context context, SetVpaRequest setVpaRequest) {
        if (isNetworkAvailable(context)) {
            // The hashed text is the app id followed directly by the first SetVpa's input, so "A1"
            // and "x9" hash as "A1x9". getSetVpas() must hold at least one element, or get(0)
            // throws before the request is enqueued.
            encryptCheckValue(setVpaRequest.getAppid() + setVpaRequest.getSetVpas().get(0).getInput());
            // Outcomes of this save report under code 73, and a non-2xx status is given as text.
            getService().accountSave2V3(setVpaRequest).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(73, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(73, (response.body()));
                    } else {
                        listener.onFailureResponse(73, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(73, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the TxnList input and calls getTransactionHistoryV3. The list of TranHistory arrives
     * under code 45, or the response body on an HTTP error.
     */
    public void fetchTransactionHistory(Context context, TxnList txnList) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(txnList.getInput());
            getService().getTransactionHistoryV3(txnList).enqueue(new Callback<Result<List<TranHistory>>>() {

                @Override
                public void onFailure(Call<Result<List<TranHistory>>> call, Throwable t) {
                    listener.onFailureResponse(45, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<List<TranHistory>>> call, Response<Result<List<TranHistory>>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(45, (response.body()));
                    } else {
                        listener.onFailureResponse(45, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(45, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Unpacks the customer id, the app id and the inner update mandate from the request object,
     * and passes them to updateMandate as separate arguments. No check value is set, and outcomes
     * report under code 67.
     */
    public void updateMandate2(Context context, UpdateMandateRequest updateMandateRequest) {
        if (isNetworkAvailable(context)) {
            getService().updateMandate(updateMandateRequest.getCustomerId(), updateMandateRequest.getAppId(), updateMandateRequest.getUpdateMandate()).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(67, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(67, (response.body()));
                    } else {
                        listener.onFailureResponse(67, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(67, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Hashes the VpaRemove input and calls vpaRemoveV3. It reports under code 52, passing the
     * response body on an HTTP error.
     */
    public void removeVpa(Context context, VpaRemove vpaRemove) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(vpaRemove.getInput());
            getService().vpaRemoveV3(vpaRemove).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(52, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(52, (response.body()));
                    } else {
                        listener.onFailureResponse(52, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(52, "Unable to connect. Please check your Internet Connection.");
        }
    }

    public void verifyVpa(Context context, VpaVerify vpaVerify) {
        if (isNetworkAvailable(context)) {
            // The hash input is the customer id joined directly to the VPA, so "C7" and "a@b"
            // become "C7a@b" before hashing.
            encryptCheckValue(vpaVerify.getCustomerid() + vpaVerify.getVpa());
            // Outcomes report under code 63, and a non-2xx status arrives as text.
            getService().verifyVpa2(vpaVerify).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(63, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(63, (response.body()));
                    } else {
                        listener.onFailureResponse(63, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(63, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Unlike the other methods, it enqueues without calling isNetworkAvailable, and context is not
     * read. On an offline device the outcome reaches onFailure under code 43 rather than the fixed
     * offline message.
     */
    public void handshakeMerchant(Context context, CustomerProfileTempBean customerProfileTempBean) {
        getService().merchantsdkHandShake(customerProfileTempBean).enqueue(new Callback<Result<CustomerProfileTempBean>>() {

            @Override
            public void onFailure(Call<Result<CustomerProfileTempBean>> call, Throwable t) {
                listener.onFailureResponse(43, t.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call<Result<CustomerProfileTempBean>> call, Response<Result<CustomerProfileTempBean>> response) {
                if (response.isSuccessful()) {
                    listener.onSuccessResponse(43, (response.body()));
                } else {
                    listener.onFailureResponse(43, (response.body()));
                }
            }
        });

    }

    /**
     * Sends the fixed value "initial" together with the challenge, and no check value. The token
     * in the response goes only to the listener under code 4, so setAuthToken must be called with
     * it before later requests can carry X-Auth-Token.
     */
    public void requestToken(Context context, String challenge) {
        new StringBuffer("").append("https://uat.upi-gateway.example//v1/token").append("  \n with params: \nchallenge :: " + challenge);
        if (isNetworkAvailable(context)) {
            getService().token("initial", challenge).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(4, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(4, (response.body()));
                    } else {
                        listener.onFailureResponse(4, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(4, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Passes the customer id, the app id and the AuthorizeMandate body to declineMandate, with no
     * check value. Outcomes report under code 69.
     */
    public void declineMandate2(Context context, String customerId, String appid, AuthorizeMandate authorizeMandate) {
        if (isNetworkAvailable(context)) {
            getService().declineMandate(customerId, appid, authorizeMandate).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(69, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(69, (response.body()));
                    } else {
                        listener.onFailureResponse(69, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(69, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Calls pendingSI with the customer id, the app id and the GetMandate filter. The list of
     * PendingMandateReqVo arrives under code 66.
     */
    public void fetchPendingMandates(Context context, String customerId, String appId, GetMandate getMandate) {
        if (isNetworkAvailable(context)) {
            getService().pendingSI(customerId, appId, getMandate).enqueue(new Callback<Result<List<PendingMandateReqVo>>>() {

                @Override
                public void onFailure(Call<Result<List<PendingMandateReqVo>>> call, Throwable t) {
                    listener.onFailureResponse(66, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<List<PendingMandateReqVo>>> call, Response<Result<List<PendingMandateReqVo>>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(66, (response.body()));
                    } else {
                        listener.onFailureResponse(66, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(66, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Only the app id and the InitiateMandate body are passed to createMandate. Results report
     * under code 64, with the response body on an HTTP error.
     */
    public void createMandate2(Context context, String customerId, String appid, InitiateMandate initiateMandate) {
        if (isNetworkAvailable(context)) {
            getService().createMandate(appid, initiateMandate).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(64, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(64, (response.body()));
                    } else {
                        listener.onFailureResponse(64, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(64, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Passes the customer id, the app id and the MandateExecute body to executeMandate, and
     * reports under code 71.
     */
    public void executeMandate2(Context context, String customerId, String appid, MandateExecute mandateExecute) {
        if (isNetworkAvailable(context)) {
            getService().executeMandate(customerId, appid, mandateExecute).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(71, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(71, (response.body()));
                    } else {
                        listener.onFailureResponse(71, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(71, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Calls mandateHistory with the customer id, the app id and the ReqMandateTxn query. The list
     * of MandatesVo arrives under code 70.
     */
    public void fetchMandateHistory(Context context, String customerId, String appid, ReqMandateTxn reqMandateTxn) {
        if (isNetworkAvailable(context)) {
            getService().mandateHistory(customerId, appid, reqMandateTxn).enqueue(new Callback<Result<List<MandatesVo>>>() {

                @Override
                public void onFailure(Call<Result<List<MandatesVo>>> call, Throwable t) {
                    listener.onFailureResponse(70, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<List<MandatesVo>>> call, Response<Result<List<MandatesVo>>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(70, (response.body()));
                    } else {
                        listener.onFailureResponse(70, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(70, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Passes the app id first and the customer id second to modifyMandate, with the UpdatedMandate
     * body. Outcomes report under code 72.
     */
    public void modifyMandate2(Context context, String customerId, String appid, UpdatedMandate updatedMandate) {
        if (isNetworkAvailable(context)) {
            getService().modifyMandate(appid, customerId, updatedMandate).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(72, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(72, (response.body()));
                    } else {
                        listener.onFailureResponse(72, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(72, "Unable to connect. Please check your Internet Connection.");
        }
    }

    // Stores the encrypted hash of the value; the next request sends it as the X-Check header.
    public void encryptCheckValue(String stringToEncrypt) {
        // A new AesCipher is created on every call, so no cipher state carries over between
        // hashes.
        AesCipher cipher = new AesCipher();
        try {
            // The sha256Bytes digest of the input is passed to encrypt with the key bytes that
            // hexToBytes gives from the configured hex string. NO_WRAP keeps the Base64 output
            // free of line breaks, as a single header value needs.
            String encryptedString = Base64.encodeToString(cipher.encrypt(cipher.sha256Bytes(stringToEncrypt), cipher.hexToBytes(AppConfig.checkKeyHex)), Base64.NO_WRAP);
            setCheckHeader(encryptedString);
        } catch (Exception e) {
            // Any exception is swallowed and setCheckHeader is skipped. The field keeps its
            // earlier value, which is null if the interceptor already consumed the last one, and
            // the caller still enqueues its request.
            e.getMessage();
        }

    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which gives false. It
     * needs the ACCESS_NETWORK_STATE permission.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        // isConnectedOrConnecting is also true while a link is still coming up, so a true result
        // can still end in onFailure once the request is tried.
        boolean isConnected = activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
        return isConnected;
    }

    // Random UUID whose four dashes are replaced by random special characters.
    public String generateMaskedUuid() {
        // UUID.toString gives 36 characters with dashes at indexes 8, 13, 18 and 23. Each
        // replaceFirst swaps the leftmost remaining dash, so four calls replace all four, and the
        // length stays 36. For example, 123e4567-e89b-12d3-a456-426614174000 could become
        // 123e4567#e89b*12d3!a456%426614174000. None of the seven characters is $ or a backslash,
        // which replaceFirst would read as special in its replacement.
        return UUID.randomUUID().toString().replaceFirst("-", "" + randomSpecialChar()).
                replaceFirst("-", "" + randomSpecialChar()).
                replaceFirst("-", "" + randomSpecialChar()).replaceFirst("-", "" + randomSpecialChar());
    }

    /**
     * Calls listBanks with no body and no check value. The bank list arrives under code 21, and a
     * non-2xx status arrives as text.
     */
    public void listBanks2(Context context) {
        new StringBuffer("").append("https://uat.upi-gateway.example//v1/listbanks \n\n");
        if (isNetworkAvailable(context)) {
            getService().listBanks().enqueue(new Callback<Result<List<Bank>>>() {

                @Override
                public void onFailure(Call<Result<List<Bank>>> call, Throwable t) {
                    listener.onFailureResponse(21, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<List<Bank>>> call, Response<Result<List<Bank>>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(21, (response.body()));
                    } else {
                        listener.onFailureResponse(21, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(21, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Takes the same AcctUpdateReq type as removeAccount but routes it to accountSaveV3. It hashes
     * the request's input and reports under code 55, with the status text on an HTTP error.
     */
    public void saveAccount(Context context, AcctUpdateReq acctUpdateReq) {
        new StringBuffer("").append("https://uat.upi-gateway.example//v1/customer/accounts/update").append("  \n with params: \nacctUpdateReq :: " + new Gson().toJson(acctUpdateReq));
        if (isNetworkAvailable(context)) {
            encryptCheckValue(acctUpdateReq.getInput());
            getService().accountSaveV3(acctUpdateReq).enqueue(new Callback<Result<List<CustomerBankAccounts>>>() {

                @Override
                public void onFailure(Call<Result<List<CustomerBankAccounts>>> call, Throwable t) {
                    listener.onFailureResponse(55, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<List<CustomerBankAccounts>>> call, Response<Result<List<CustomerBankAccounts>>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(55, (response.body()));
                    } else {
                        listener.onFailureResponse(55, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(55, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Takes the same PayRequest type as sendPayRequest but calls SelfPayReq and reports under code
     * 74. The listener tells the two flows apart by that code alone.
     */
    public void sendSelfPayRequest(Context context, PayRequest payRequest) {
        new StringBuffer("").append("https://uat.upi-gateway.example//v1/bank/transactions/pay").append("  \n with params: \npayRequest :: " + new Gson().toJson(payRequest));
        if (isNetworkAvailable(context)) {
            getService().SelfPayReq(payRequest).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(74, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(74, (response.body()));
                    } else {
                        listener.onFailureResponse(74, String.valueOf(response.code()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(74, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Passes the device id straight to getMobile, with no check value. Outcomes report under code
     * 25, and an HTTP error passes the response body.
     */
    public void bindDevice(Context context, String mobileDeviceId) {
        new StringBuffer("").append("https://uat.upi-gateway.example//v1/bind").append("  \n with params: \ndeviceId :: " + mobileDeviceId);
        if (isNetworkAvailable(context)) {
            getService().getMobile(mobileDeviceId).enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(25, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(25, (response.body()));
                    } else {
                        listener.onFailureResponse(25, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(25, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * The interceptor also calls this with null after sending the value, which is how a check
     * value is limited to one request.
     */
    public void setCheckHeader(String checkHeader) {
        this.checkHeader = checkHeader;
    }

    /**
     * The interceptor reads this on every request, so a new token applies to the next request sent
     * without rebuilding the client.
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * The caller's value is hashed into X-Check, while listKeys itself takes no arguments. That
     * header is the only request-specific data this call sends, and network outcomes report under
     * code 12.
     */
    public void listKeys2(Context context, String value) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(value);
            getService().listKeys().enqueue(new Callback<Result<String>>() {

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    listener.onFailureResponse(12, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(12, (response.body()));
                    } else {
                        listener.onFailureResponse(12, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(100, "Unable to connect. Please check your Internet Connection.");
        }
    }

    /**
     * Setting null stops X-Auth-Token from being added to later requests.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Builds the Retrofit service lazily on first use and afterwards returns the static instance
     * unchanged. The interceptors, timeouts, base URL and callback executor are therefore fixed
     * for the life of the process.
     */
    public UpiService getService() {
        if (api == null) {
            // Runs on OkHttp's dispatcher thread for each enqueued call, so it reads and clears
            // fields that encryptCheckValue writes from the caller's thread.
            Interceptor interceptor = new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder ongoing = request.newBuilder();
                    // addHeader appends rather than replaces, so a service method that declares
                    // its own X-Auth-Token would send two values.
                    if (authToken != null) {
                        ongoing.addHeader("X-Auth-Token", getAuthToken());
                    }
                    // The check header is sent once and then cleared.
                    String check = getCheckHeader();
                    // When the key is missing, the pending value is neither sent nor cleared and
                    // stays stored for a later request.
                    if (AppConfig.checkKeyHex != null && check != null) {
                        ongoing.addHeader("X-Check", check);
                        // The field is shared, so a value set by one method goes out with
                        // whichever request reaches this point next, even one from a method that
                        // never called encryptCheckValue.
                        setCheckHeader(null);
                    }
                    ongoing.method(request.method(), request.body());
                    // chain.proceed hands the rebuilt request on to the logging interceptor and
                    // then the network, and returns the response unchanged.
                    okhttp3.Response response = chain.proceed(ongoing.build());
                    return response;
                }
            };
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // BASIC logs only the request line and the response status, duration and size, not
            // headers or bodies, so the auth token and check value stay out of the log.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // Starting from ClientBuilderFactory keeps the hostname verifier it installs on every
            // request this client makes.
            OkHttpClient.Builder b = ClientBuilderFactory.createBuilder();
            // Added before the logging interceptor, so the headers are already attached when the
            // request is logged and sent.
            b.interceptors().add(interceptor);
            // A connection that cannot be set up within 10 seconds fails into onFailure with the
            // timeout's message.
            b.connectTimeout(10, TimeUnit.SECONDS);
            // Allows up to 90 seconds without incoming data on a response before the read times
            // out and onFailure fires.
            b.readTimeout(90, TimeUnit.SECONDS);
            b.interceptors().add(httpLoggingInterceptor);
            OkHttpClient client = b.build();
            // The callback executor posts every onResponse and onFailure to the main looper, so
            // listener methods may update the UI directly. ServerAddress.resolve is consulted only
            // once, when the service is built.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ServerAddress.resolve("https://uat.upi-gateway.example/"))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            // Retrofit creates the implementation of UpiService from its interface, and every
            // method above reaches the network through this single object.
            api = retrofit.create(UpiService.class);
        }
        return api;
    }

    /**
     * Uses the mobile number both as the hashed check value and as the argument to serverCheck. A
     * HealthCheck result arrives under code 40, and an HTTP error passes the response body.
     */
    public void checkServerHealth(Context context, String mobile) {
        if (isNetworkAvailable(context)) {
            encryptCheckValue(mobile);
            getService().serverCheck(mobile).enqueue(new Callback<Result<HealthCheck>>() {

                @Override
                public void onFailure(Call<Result<HealthCheck>> call, Throwable t) {
                    listener.onFailureResponse(40, t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<Result<HealthCheck>> call, Response<Result<HealthCheck>> response) {
                    if (response.isSuccessful()) {
                        listener.onSuccessResponse(40, (response.body()));
                    } else {
                        listener.onFailureResponse(40, (response.body()));
                    }
                }
            });
        } else {
            listener.onFailureResponse(40, "Unable to connect. Please check your Internet Connection.");
        }
    }


    /**
     * Supplies the base OkHttp builder, on top of which getService adds its interceptors and
     * timeouts.
     */
    public static class ClientBuilderFactory {
        public static OkHttpClient.Builder createBuilder() {
            // The platform's default trust managers validate the server certificate chain.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Replaces OkHttp's default hostname verifier with the one HostVerifierFactory
            // returns, so how a certificate's host name is matched is decided there.
            builder.hostnameVerifier(HostVerifierFactory.create());
            return builder;
        }
    }
}
