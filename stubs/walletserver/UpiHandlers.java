// Part of the wallet server stand-in (see WalletServer): the UPI jobs. It holds two hosts' parts:
// - the wallet server's UPI request types (UPIPSP2O_servertoken, Axis_VPA_Registration, PSP_UPI,
//   TAWallet_DeviceBinding, TAWallet_UPI_Payment);
// - Gateway: a stand-in for the UPI gateway that the app's UPI client (com.calbedor.upi UpiClient, UpiService) calls
//   under /v1/. It answers in the client's Result JSON ({code, result, data}), computed from the request and an
//   in-memory UPI world (banks, bank accounts with balances and UPI PINs, UPI customers with their devices and tokens,
//   VPAs, saved and blocked payees, collect requests, mandates, queries and transactions). The handshake's merchant
//   token and HMAC checksum must match the token the wallet server issued (UPIPSP2O_servertoken). The PIN comes in the
//   credential block of the NPCI library stand-in; the trust string the app encrypts with AesCipher under the token
//   this gateway issued is read back with the same cipher and compared with the transaction's own hash.
package walletserver;

import static walletserver.MoneyHandlers.session;

import com.calbedor.upi.transport.service.AesCipher;
import com.calbedor.upi.transport.signing.HmacSigner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import walletserver.Wallet.Customer;

public final class UpiHandlers {

    /** The VPA that wallet loads from a UPI account are paid to, and the wallet's own UPI handle domain. */
    public static final String LOAD_MONEY_VPA = "demomerchant@axis", WALLET_HANDLE = "@tawallet";
    /** The number the wallet's UPI handle binding SMS goes to. */
    public static final String VMN = "9223300000";
    static final SecureRandom RANDOM = new SecureRandom();

    /** An account at a bank; its holder reaches it over UPI once it is linked to their UPI profile. */
    public static final class BankAccount {
        public final String mobile, iin, number, ifsc, name, ref;
        public double balance;
        public String pin, vpa;
        public boolean linked;

        BankAccount(String mobile, String iin, String number, String ifsc, String name, double balance, String pin) {
            this.mobile = mobile;
            this.iin = iin;
            this.number = number;
            this.ifsc = ifsc;
            this.name = name;
            this.ref = "REF" + number;
            this.balance = balance;
            this.pin = pin;
        }
    }

    /** A UPI customer (one mobile number) and the device the app bound for them. */
    public static final class Profile {
        public final String mobile;
        public String name, deviceId, token, otp;
        public final List<JSONObject> payees = new ArrayList<>(), blocked = new ArrayList<>(), queries = new ArrayList<>();

        Profile(String mobile, String name) {
            this.mobile = mobile;
            this.name = name;
        }
    }

    /** The UPI world one wallet server answers from. */
    public static final class World {
        public final Map<String, String[]> banks = new LinkedHashMap<>();
        public final List<BankAccount> accounts = new ArrayList<>();
        public final Map<String, Profile> profiles = new LinkedHashMap<>();
        /** deviceId -> mobile, from the merchant handshake; merchant auth tokens the wallet server issued, by mobile. */
        public final Map<String, String> devices = new HashMap<>(), merchantTokens = new HashMap<>(), aadhaar = new HashMap<>();
        public final List<JSONObject> transactions = new ArrayList<>(), collects = new ArrayList<>(), mandates = new ArrayList<>();
        /** SMS the network delivered to the wallet's binding number: {from, to, text}. */
        public final List<String[]> sms = new ArrayList<>();
        /** Wallet handles bound by SMS (UPIPPA): mobile -> device id. */
        public final Map<String, String> walletHandles = new HashMap<>();

        World() {
            banks.put("607094", new String[]{"State Bank of India", "SBIN0001234"});
            banks.put("607152", new String[]{"HDFC Bank", "HDFC0000123"});
            banks.put("508534", new String[]{"ICICI Bank", "ICIC0000456"});
            banks.put("607153", new String[]{"Axis Bank", "UTIB0000789"});
            BankAccount asha = open("9876543210", "607094", "30012345678", "Asha Rao", 20000, "1234");
            open("9876543210", "607152", "50100987654", "Asha Rao", 8000, null).linked = true;
            BankAccount ravi = open("9123456780", "607152", "50100111222", "Ravi Kumar", 15000, "4321");
            open("9000011111", "508534", "000401234567", "Meera Iyer", 12000, "1111");
            open("1800000000", "607153", "917020012345", "TA Wallet Merchant", 0, null).vpa = LOAD_MONEY_VPA;
            asha.linked = ravi.linked = true;
            asha.vpa = "9876543210.ta@axis";
            ravi.vpa = "ravi@axis";
            profiles.put("9876543210", new Profile("9876543210", "Asha Rao"));
            profiles.put("9123456780", new Profile("9123456780", "Ravi Kumar"));
            aadhaar.put("234567890124", ravi.number);
        }

        public BankAccount open(String mobile, String iin, String number, String name, double balance, String pin) {
            BankAccount account = new BankAccount(mobile, iin, number, banks.get(iin)[1], name, balance, pin);
            accounts.add(account);
            return account;
        }

        public BankAccount account(String ref) {
            for (BankAccount a : accounts) if (a.ref.equals(ref)) return a;
            return null;
        }

        /** The account a payee address names: a VPA, account@IFSC.ifsc.npci or aadhaar@aadhaar.npci. */
        public BankAccount payee(String address) {
            if (address == null) return null;
            String[] parts = address.split("@", 2);
            for (BankAccount a : accounts) {
                if (address.equalsIgnoreCase(a.vpa)) return a;
                if (parts.length == 2 && parts[1].equalsIgnoreCase(a.ifsc + ".ifsc.npci") && parts[0].equals(a.number)) return a;
                if (parts.length == 2 && parts[1].equalsIgnoreCase("aadhaar.npci") && a.number.equals(aadhaar.get(parts[0]))) return a;
            }
            return null;
        }

        /** A settled payment between two accounts, as the gateway makes one. */
        public JSONObject pay(BankAccount from, BankAccount to, String amount, String note) throws Exception {
            return transfer(this, from, to, amount, "AXI" + random(16), note);
        }

        /** A collect request: the payee asks the payer to pay; it waits ("P") until the payer pays or declines. */
        public JSONObject requestCollect(String txnId, BankAccount payee, String payerVpa, String amount, String note, String expiry) throws Exception {
            JSONObject collect = new JSONObject().put("txnid", txnId).put("amount", amount).put("payeeVpa", payee.vpa).put("beneName", payee.name)
                    .put("payerVpa", payerVpa).put("notes", note).put("expdate", expiry).put("status", "P");
            collects.add(collect);
            return collect;
        }

        List<BankAccount> linked(String mobile) {
            List<BankAccount> list = new ArrayList<>();
            for (BankAccount a : accounts) if (a.linked && a.mobile.equals(mobile)) list.add(a);
            return list;
        }

        boolean owns(String mobile, String vpa) {
            for (BankAccount a : linked(mobile)) if (vpa != null && vpa.equalsIgnoreCase(a.vpa)) return true;
            return false;
        }
    }

    private static final Map<Wallet, World> WORLDS = Collections.synchronizedMap(new WeakHashMap<>());

    /** The UPI world of the wallet server whose wallet this is. */
    public static World world(Wallet wallet) {
        return WORLDS.computeIfAbsent(wallet, w -> new World());
    }

    static String sha256Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) hex.append(String.format("%02x", x));
        return hex.toString();
    }

    static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    // ------------------------------------------------------------------------------------------------------------
    // The wallet server's UPI request types.

    static void register(Map<String, WalletServer.Handler> handlers) {
        // The merchant auth token the UPI client's handshake carries: issued to the customer once the checksum over
        // timestamp|unqTxnId|emailId|mobilenumber matches; Response is Base64 JSON whose data is a JSON string.
        handlers.put("UPIPSP2O_servertoken", session((r, w, c) -> {
            String expected = sha256Hex(r.get("timestamp") + "|" + r.get("unqTxnId") + "|" + r.get("emailId") + "|" + r.get("mobilenumber"));
            if (!expected.equals(r.get("merchChecksum"))) return Wallet.reply("21101", "Merchant checksum mismatch");
            String token = random(160);
            world(w).merchantTokens.put(r.get("unqCustId"), token);
            String body = new JSONObject().put("code", "00").put("result", "Token generated")
                    .put("data", new JSONObject().put("merchantauthtoken", token).toString()).toString();
            return Wallet.reply("2110", "Success").put("Response", Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8)));
        }));

        // The VPA the customer's UPI profile uses, kept for notifications; it must be one of their linked accounts'.
        handlers.put("Axis_VPA_Registration", session((r, w, c) -> {
            BankAccount account = world(w).payee(r.get("AssignedVpa"));
            if (account == null || !account.ref.equals(r.get("AccountRefNumber"))) return Wallet.reply("21201", "VPA is not linked to this account");
            c.values.put("upiVpa", r.get("AssignedVpa"));
            return Wallet.reply("2120", "VPA " + r.get("AssignedVpa") + " registered");
        }));

        // Logs of UPI payments made from the app. A load-money payment to LOAD_MONEY_VPA whose RRN the gateway settled
        // for that amount credits the wallet once.
        handlers.put("PSP_UPI", session((r, w, c) -> {
            List<JSONObject> log = upiLog(c);
            log.add(new JSONObject(r.fields));
            if (!"UpdatePSPResponse".equals(r.get("Statement")) || !LOAD_MONEY_VPA.equals(r.get("Receiver_VPA"))) {
                return Wallet.reply("2130", "Logged");
            }
            for (JSONObject t : world(w).transactions) {
                if (t.getString("refid").equals(r.get("UPI_RRN")) && t.getString("creditVpa").equals(LOAD_MONEY_VPA)
                        && Double.parseDouble(t.getString("amount")) == Double.parseDouble(r.get("Amount")) && !t.optBoolean("loaded")) {
                    t.put("loaded", true);
                    JSONObject row = w.post(c, Double.parseDouble(r.get("Amount")), "Load money by UPI " + r.get("UPI_RRN"));
                    return Wallet.reply("2131", "Rs." + Wallet.money(Double.parseDouble(r.get("Amount"))) + " added to your wallet. Ref " + row.getString("Transaction ID"))
                            .put("Balance", Wallet.money(c.balance));
                }
            }
            return Wallet.reply("21301", "No settled UPI payment matches RRN " + r.get("UPI_RRN"));
        }));

        // The wallet's own UPI handle (UPIPPA): a device is bound once an SMS carrying the token issued to it reached
        // the binding number (VMN) from the customer's mobile.
        // BindingVerification carries the mobile and machine id but no session.
        handlers.put("TAWallet_DeviceBinding", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null) return Wallet.reply("21402", "The mobile number has no wallet");
            World world = world(w);
            String handle = c.mobile + WALLET_HANDLE;
            if ("BindingVerification".equals(r.get("Statement"))) {
                String device = new JSONObject(r.get("DeviceInfo")).optString("DeviceID");
                if (device.equals(world.walletHandles.get(c.mobile))) return Wallet.reply("2140", "Device bound").put("VPAID", handle);
                String token = "TAW" + random(4).toUpperCase(Locale.US);
                c.values.put("upippaToken", token);
                c.values.put("upippaDevice", device);
                JSONObject row = new JSONObject().put("Token", token).put("VMN", VMN);
                return Wallet.reply("21401", "Verify your mobile number by SMS").put("Info", new JSONObject().put("Table", new JSONArray().put(row)));
            }
            for (String[] sms : world.sms) {
                if (sms[0].endsWith(c.mobile) && sms[1].equals(VMN) && sms[2].contains(String.valueOf(c.values.get("upippaToken")))) {
                    world.walletHandles.put(c.mobile, (String) c.values.get("upippaDevice"));
                    return Wallet.reply("2141", "Mobile number verified").put("VPAID", handle);
                }
            }
            return Wallet.reply("21411", "Verification SMS not received yet");
        });

        handlers.put("TAWallet_UPI_Payment", session((r, w, c) -> {
            if (!"VerifyVPA".equals(r.get("RequestType"))) return Wallet.reply("21501", "Request type " + r.get("RequestType") + " is not served");
            BankAccount payee = world(w).payee(r.get("PayeeVpa"));
            if (payee == null) return Wallet.reply("21502", "The UPI ID " + r.get("PayeeVpa") + " does not exist");
            return Wallet.reply("2150", "VPA verified").put("PayeeName", payee.name);
        }));
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> upiLog(Customer c) {
        return (List<JSONObject>) c.values.computeIfAbsent("upiLog", k -> new ArrayList<JSONObject>());
    }

    // ------------------------------------------------------------------------------------------------------------
    // The UPI gateway.

    /** Answers the UPI client's calls under /v1/. */
    public static final class Gateway implements HttpHandler {
        private final WalletServer server;
        /** Every call the gateway answered, "path body", in order. */
        public final List<String> received = new ArrayList<>();

        Gateway(WalletServer server) {
            this.server = server;
        }

        @Override
        public void handle(HttpExchange exchange) {
            try {
                String path = exchange.getRequestURI().getPath().substring("/v1/".length());
                String body = new String(WalletServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                Map<String, String> query = new HashMap<>();
                String raw = exchange.getRequestURI().getRawQuery();
                if (raw != null) {
                    for (String pair : raw.split("&")) {
                        String[] kv = pair.split("=", 2);
                        query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    }
                }
                JSONObject reply;
                synchronized (server.wallet) {
                    synchronized (received) {
                        received.add(path + " " + body);
                    }
                    World world = world(server.wallet);
                    JSONObject request = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
                    Profile profile = null;
                    String token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
                    for (Profile p : world.profiles.values()) if (token != null && token.equals(p.token)) profile = p;
                    reply = answer(world, path, query, request, profile);
                }
                byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            } catch (Exception e) {
                e.printStackTrace();
                exchange.close();
            }
        }
    }

    static JSONObject result(String code, String message, Object data) throws Exception {
        return new JSONObject().put("code", code).put("result", message).put("data", data == null ? JSONObject.NULL : data);
    }

    static JSONObject account(World world, BankAccount a) throws Exception {
        return new JSONObject().put("accRefNumber", a.ref).put("aeba", "N").put("atmpinFormat", "FORMAT1").put("atmpinlength", 4)
                .put("bankName", world.banks.get(a.iin)[0]).put("dLength", 4).put("dType", "NUM").put("ifsc", a.ifsc).put("iin", a.iin)
                .put("maskedAccnumber", "XXXXXX" + a.number.substring(a.number.length() - 4)).put("mbeba", a.pin == null ? "N" : "Y")
                .put("name", a.name).put("otpFormat", "NUM").put("otpLength", 6).put("type", "SAVINGS").put("vpa", a.vpa == null ? "" : a.vpa);
    }

    /** The customer's linked accounts grouped by bank, as CustomerBankAccounts. */
    static JSONArray customerAccounts(World world, String mobile) throws Exception {
        Map<String, JSONObject> byBank = new LinkedHashMap<>();
        for (BankAccount a : world.linked(mobile)) {
            byBank.computeIfAbsent(a.iin, iin -> new JSONObject()).put("bankName", world.banks.get(a.iin)[0]).put("iin", a.iin)
                    .append("accounts", account(world, a));
        }
        return new JSONArray(byBank.values());
    }

    /** What the NPCI stand-in carried for a credential (PIN, OTP, new PIN) and the trust string beside it, or null. */
    static String[] credential(JSONObject request, String subType) {
        JSONArray creds = request.optJSONArray("creds");
        for (int i = 0; creds != null && i < creds.length(); i++) {
            JSONObject cred = creds.optJSONObject(i);
            if (cred != null && subType.equals(cred.optString("subType"))) {
                String data = cred.optJSONObject("data") == null ? "" : cred.optJSONObject("data").optString("encryptedBase64String");
                // In this stub the credential data is just Base64 of the clear PIN and the trust
                // string joined by "|", which the gateway decodes and reads itself. In UPI, the
                // NPCI common library encrypts the PIN block for the issuing bank, so the PSP's
                // gateway never reads the PIN.
                return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8).split("\\|", 2);
            }
        }
        return null;
    }

    /** The trust string holds AES(SHA-256(parts joined by "|")) under the token this gateway gave the device. */
    static boolean trusted(Profile profile, String trust, String... parts) {
        try {
            AesCipher cipher = new AesCipher();
            byte[] hash = cipher.decrypt(Base64.getMimeDecoder().decode(trust), Base64.getDecoder().decode(profile.token));
            return MessageDigest.isEqual(hash, cipher.sha256Bytes(String.join("|", parts)));
        } catch (Exception e) {
            return false;
        }
    }

    /** Checks the UPI PIN of a request against the account: null when it may go on, else the reply. */
    static JSONObject pinCheck(Profile profile, JSONObject request, BankAccount account, String... trustParts) throws Exception {
        String[] pin = credential(request, "MPIN");
        if (account == null || !account.mobile.equals(profile.mobile)) return result("XH", "Account does not exist", "Account does not exist");
        if (pin == null || pin.length < 2 || !trusted(profile, pin[1], trustParts)) return result("U16", "Credentials could not be verified", "Credentials could not be verified");
        if (account.pin == null) return result("Z6", "UPI PIN is not set for this account", "UPI PIN is not set for this account");
        if (!account.pin.equals(pin[0])) return result("ZM", "Incorrect UPI PIN", "Incorrect UPI PIN");
        return null;
    }

    static String[] device(JSONObject request, String txnId) {
        JSONObject d = request.optJSONObject("device");
        if (d == null) d = new JSONObject();
        return new String[]{txnId, d.optString("app"), d.optString("mobile"), d.optString("id")};
    }

    /** Moves money between two accounts and records the transaction; the reply carries the RRN. */
    static JSONObject transfer(World world, BankAccount from, BankAccount to, String amountText, String txnId, String remarks) throws Exception {
        double amount = Double.parseDouble(amountText);
        if (amount <= 0) return result("U09", "Enter a valid amount", "Enter a valid amount");
        if (from.balance < amount) return result("Z9", "Insufficient funds in your account", "Insufficient funds in your account");
        from.balance -= amount;
        to.balance += amount;
        String rrn = String.valueOf(100000000000L + world.transactions.size() + 1 + RANDOM.nextInt(1000) * 1000L);
        world.transactions.add(new JSONObject().put("tranid", txnId).put("refid", rrn).put("amount", Wallet.money(amount))
                .put("beneficiaryName", to.name).put("creditAccount", to.number).put("creditBankName", world.banks.get(to.iin)[0])
                .put("creditVpa", to.vpa == null ? to.number + "@" + to.ifsc + ".ifsc.npci" : to.vpa)
                .put("debitAccount", from.number).put("debitBankName", world.banks.get(from.iin)[0])
                .put("debitVpa", from.vpa == null ? "" : from.vpa).put("dateTime", now()).put("expirydateTime", "")
                .put("status", "C").put("remarks", remarks == null ? "" : remarks).put("debitMobile", from.mobile).put("creditMobile", to.mobile));
        return result("00", "Transaction successful", rrn);
    }

    static JSONObject answer(World world, String path, Map<String, String> query, JSONObject request, Profile profile) throws Exception {
        switch (path) {
            case "listkeys":
                return result("00", "Success", "<ListKeys><Key code=\"NPCI\" ki=\"20150822\" owner=\"NPCI\" type=\"PKI\"/></ListKeys>");
            case "merchant/handshake": {
                String mobile = request.optString("mobileNo");
                String token = world.merchantTokens.get(request.optString("unqCustId"));
                StringBuilder input = new StringBuilder();
                for (String key : new String[]{"merchId", "merchChanId", "unqCustId", "amount", "txnDtl", "unqTxnId", "orderid", "mcccode", "deviceid", "mobileNo", "appid"}) {
                    input.append(request.optString(key, "null"));
                }
                String checksum = token == null || token.length() < 256 ? null : HmacSigner.hmacMd5Hex(input.toString(), token.substring(128, 256));
                if (checksum == null || !token.startsWith(request.optString("merchantauthtoken", "-")) || !checksum.equals(request.optString("pingChecksum"))) {
                    return result("01", "Merchant authentication failed", null);
                }
                world.devices.put(request.optString("deviceid"), mobile);
                world.profiles.computeIfAbsent(mobile, m -> new Profile(m, request.optString("custname")));
                return result("00", "Handshake successful", request);
            }
            case "bind": {
                String mobile = world.devices.get(query.get("deviceId"));
                return mobile == null ? result("01", "Device is not registered", null) : result("00", "Device bound", mobile);
            }
            case "token": {
                String[] challenge = new String(Base64.getDecoder().decode(query.getOrDefault("challenge", "")), StandardCharsets.UTF_8).split("\\|");
                String mobile = world.devices.get(challenge[0]);
                if (mobile == null) return result("01", "Unknown device", null);
                Profile p = world.profiles.get(mobile);
                byte[] key = new byte[32];
                RANDOM.nextBytes(key);
                p.token = Base64.getEncoder().encodeToString(key);
                p.deviceId = challenge[0];
                return result("00", "Token issued", p.token);
            }
            case "listbanks": {
                JSONArray banks = new JSONArray();
                for (Map.Entry<String, String[]> b : world.banks.entrySet()) banks.put(new JSONObject().put("iin", b.getKey()).put("name", b.getValue()[0]).put("logo", ""));
                return result("00", "Success", banks);
            }
            case "health":
                return result("00", "Success", new JSONObject().put("status", "UP").put("message", "Gateway is up"));
            default:
        }
        if (profile == null) return result("401", "Session expired", "Session expired");
        String mobile = profile.mobile;
        switch (path) {
            case "customer/allaccounts":
                return result("00", "Success", customerAccounts(world, mobile));
            case "customer/accounts/fetch": {
                JSONArray found = new JSONArray();
                for (BankAccount a : world.accounts) {
                    if (a.mobile.equals(mobile) && a.iin.equals(request.optString("bankId"))) {
                        a.linked = true;
                        found.put(account(world, a));
                    }
                }
                return result("00", found.length() == 0 ? "No accounts found" : "Accounts fetched", found);
            }
            case "customer/accounts/update":
            case "customer/accounts/remove": {
                BankAccount a = world.account(request.optJSONObject("ac") == null ? "" : request.getJSONObject("ac").optString("accRefNumber"));
                if (a == null || !a.mobile.equals(mobile)) return result("XH", "Account does not exist", null);
                a.linked = path.endsWith("update");
                if (!a.linked) a.vpa = null;
                return result("00", a.linked ? "Account linked" : "Account removed", customerAccounts(world, mobile));
            }
            case "customer/accounts/setvpa": {
                JSONObject set = request.getJSONArray("setVpas").getJSONObject(0);
                BankAccount a = world.account(set.optString("accRefNumber"));
                if (a == null || !a.mobile.equals(mobile) || !a.linked) return result("XH", "Account does not exist", null);
                BankAccount holder = world.payee(set.optString("newVpa"));
                if (holder != null && !holder.mobile.equals(mobile)) return result("ZH", "The UPI ID is taken", null);
                for (BankAccount other : world.linked(mobile)) {
                    if (other.vpa != null && (other.vpa.equalsIgnoreCase(set.optString("oldVpa")) || other.vpa.equalsIgnoreCase(set.optString("newVpa")))) other.vpa = null;
                }
                a.vpa = set.optString("newVpa");
                return result("00", "UPI ID " + a.vpa + " linked to the account", a.vpa);
            }
            case "customer/accounts/otp": {
                BankAccount a = world.account(request.getJSONObject("ac").optString("accRefNumber"));
                if (a == null || !a.mobile.equals(mobile)) return result("XH", "Account does not exist", null);
                profile.otp = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
                return result("00", "OTP sent to the mobile number registered with the bank", null);
            }
            case "customer/accounts/mobreg": {
                BankAccount a = world.account(request.getJSONObject("ac").optString("accRefNumber"));
                String[] otp = credential(request, "OTP"), pin = credential(request, "MPIN");
                if (a == null || !a.mobile.equals(mobile)) return result("XH", "Account does not exist", null);
                if (otp == null || pin == null || !trusted(profile, pin[1], device(request, request.optString("txnId")))) return result("U16", "Credentials could not be verified", null);
                if (!otp[0].equals(profile.otp)) return result("ZR", "Incorrect OTP", null);
                if (!pin[0].matches("\\d{4}")) return result("ZN", "UPI PIN must be 4 digits", null);
                a.pin = pin[0];
                profile.otp = null;
                return result("00", "UPI PIN set successfully", null);
            }
            case "customer/accounts/changempin": {
                BankAccount a = world.account(request.getJSONObject("ac").optString("accRefNumber"));
                JSONObject refused = pinCheck(profile, request, a, device(request, request.optString("txnId")));
                // This reply carries no data (the client reads it as an empty result), refused or not.
                if (refused != null) return refused.put("data", JSONObject.NULL);
                String[] pin = credential(request, "NMPIN");
                if (pin == null || !pin[0].matches("\\d{4}")) return result("ZN", "UPI PIN must be 4 digits", null);
                a.pin = pin[0];
                return result("00", "UPI PIN changed successfully", null);
            }
            case "bank/transactions/balanceinquiry": {
                BankAccount a = world.account(request.getJSONObject("ac").optString("accRefNumber"));
                JSONObject refused = pinCheck(profile, request, a, device(request, request.optString("txnId")));
                return refused != null ? refused : result("00", "Success", Wallet.money(a.balance));
            }
            case "vpa/verify": {
                BankAccount payee = world.payee(request.optString("vpa"));
                return payee == null ? result("ZH", "Invalid UPI ID", "The UPI ID " + request.optString("vpa") + " does not exist") : result("00", "UPI ID verified", payee.name);
            }
            case "vpa/list":
                return result("00", "Success", new JSONArray(profile.payees));
            case "vpa/save": {
                JSONObject bene = request.getJSONObject("beneVpa");
                for (JSONObject p : profile.payees) if (p.optString("vpa").equalsIgnoreCase(bene.optString("vpa"))) return result("00", "UPI ID already saved", null);
                profile.payees.add(new JSONObject().put("vpa", bene.optString("vpa")).put("name", bene.optString("name")).put("nickname", bene.optString("nickname")));
                return result("00", "UPI ID saved", null);
            }
            case "vpa/remove":
                for (Iterator<JSONObject> it = profile.payees.iterator(); it.hasNext(); ) {
                    if (it.next().optString("vpa").equalsIgnoreCase(request.optString("vpa"))) {
                        it.remove();
                        return result("00", "UPI ID removed", null);
                    }
                }
                return result("ZH", "UPI ID is not saved", null);
            case "bank/transactions/pay": {
                BankAccount from = world.account(request.getJSONObject("ac").optString("accRefNumber"));
                JSONObject payee = request.getJSONArray("payees").getJSONObject(0);
                String[] d = device(request, request.optString("txnId"));
                JSONObject refused = pinCheck(profile, request, from, payee.optString("bamount"), request.optString("txnId"),
                        request.getJSONObject("ac").optString("vpa"), payee.optString("beneVpa"), d[1], d[2], d[3]);
                if (refused != null) return refused;
                BankAccount to = payee.has("accRefNumber") ? world.account(payee.optString("accRefNumber")) : world.payee(payee.optString("beneVpa"));
                if (to == null || to == from) return result("ZH", "Invalid beneficiary", "The payee " + payee.optString("beneVpa") + " does not exist");
                return transfer(world, from, to, payee.optString("bamount"), request.optString("txnId"), request.optString("remarks"));
            }
            case "bank/transactions/collect": {
                BankAccount payer = world.payee(request.optString("payerVpa"));
                BankAccount payee = world.account(request.getJSONObject("ac").optString("accRefNumber"));
                if (payer == null) return result("ZH", "Invalid UPI ID", "The UPI ID " + request.optString("payerVpa") + " does not exist");
                if (payee == null || payee.vpa == null || !payee.mobile.equals(mobile)) return result("XH", "Account has no UPI ID", null);
                Profile payerProfile = world.profiles.get(payer.mobile);
                if (payerProfile != null) {
                    for (JSONObject b : payerProfile.blocked) if (b.optString("vpa").equalsIgnoreCase(payee.vpa)) return result("ZG", "The payer has blocked collect requests from you", null);
                }
                world.requestCollect(request.optString("txnId"), payee, payer.vpa, request.optString("amount"), request.optString("remarks"), request.optString("expiry"));
                return result("00", "Collect request sent to " + payer.vpa, request.optString("txnId"));
            }
            case "bank/transactions/pending": {
                JSONArray pending = new JSONArray();
                for (JSONObject c : world.collects) if ("P".equals(c.getString("status")) && world.owns(mobile, c.getString("payerVpa"))) pending.put(c);
                return result("00", "Success", pending);
            }
            case "bank/transactions/pending/reject": {
                for (JSONObject c : world.collects) {
                    if (c.getString("txnid").equals(request.optString("txnid")) && world.owns(mobile, c.getString("payerVpa"))) c.put("status", "R");
                }
                // The requests screen reads this reply's data as a string: it carries none.
                return result("00", "Collect request declined", null);
            }
            case "bank/transactions/collectpay": {
                BankAccount from = world.account(request.getJSONObject("ac").optString("accRefNumber"));
                String beneVpa = request.getJSONObject("beneVpa").optString("vpa");
                JSONObject collect = null;
                for (JSONObject c : world.collects) {
                    if ("P".equals(c.getString("status")) && c.getString("payeeVpa").equalsIgnoreCase(beneVpa) && world.owns(mobile, c.getString("payerVpa"))
                            && Double.parseDouble(c.getString("amount")) == Double.parseDouble(request.optString("amount"))) collect = c;
                }
                if (collect == null) return result("XB", "No pending collect request matches", null);
                String[] d = device(request, request.optString("txnId"));
                JSONObject refused = pinCheck(profile, request, from, request.optString("amount"), request.optString("txnId"),
                        request.getJSONObject("ac").optString("vpa"), beneVpa, d[1], d[2], d[3]);
                if (refused != null) return refused;
                JSONObject paid = transfer(world, from, world.payee(beneVpa), request.optString("amount"), collect.getString("txnid"), collect.optString("notes"));
                if ("00".equals(paid.getString("code"))) collect.put("status", "S");
                return paid;
            }
            case "collect/block": {
                for (Iterator<JSONObject> it = profile.blocked.iterator(); it.hasNext(); ) {
                    if (it.next().optString("vpa").equalsIgnoreCase(request.optString("vpa"))) it.remove();
                }
                if ("B".equalsIgnoreCase(request.optString("blockType"))) {
                    profile.blocked.add(new JSONObject().put("vpa", request.optString("vpa")).put("customerid", mobile)
                            .put("blockType", "B").put("reason", request.optString("reason")));
                    return result("00", request.optString("vpa") + " blocked", null);
                }
                return result("00", request.optString("vpa") + " unblocked", null);
            }
            case "collect/blocklist":
                return result("00", "Success", new JSONArray(profile.blocked));
            case "bank/transactions/history": {
                // Each row's status in the gateway's one-letter codes: C completed, F failed, R rejected, D declined, P pending.
                SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                Date from = day.parse(request.optString("fromDate")), to = new Date(day.parse(request.optString("toDate")).getTime() + 86400000L);
                JSONArray history = new JSONArray();
                for (int i = world.transactions.size() - 1; i >= 0; i--) {
                    JSONObject t = world.transactions.get(i);
                    Date at = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).parse(t.getString("dateTime"));
                    if ((mobile.equals(t.getString("debitMobile")) || mobile.equals(t.getString("creditMobile"))) && !at.before(from) && at.before(to)) history.put(t);
                }
                // A paid collect ("S") is listed once, as the payment above; the others are dated now, and listed when now is in the range.
                for (JSONObject c : world.collects) {
                    if (!"S".equals(c.getString("status")) && (world.owns(mobile, c.getString("payeeVpa")) || world.owns(mobile, c.getString("payerVpa"))) && !new Date().before(from) && new Date().before(to)) {
                        history.put(new JSONObject().put("tranid", c.getString("txnid")).put("refid", "").put("amount", c.getString("amount"))
                                .put("beneficiaryName", c.getString("beneName")).put("creditVpa", c.getString("payeeVpa")).put("debitVpa", c.getString("payerVpa"))
                                .put("status", c.getString("status")).put("dateTime", now()).put("expirydateTime", c.optString("expdate")));
                    }
                }
                return result("00", "Success", history);
            }
            case "query/raise": {
                for (JSONObject t : world.transactions) {
                    if (t.getString("tranid").equals(request.optString("tranId")) && (mobile.equals(t.getString("debitMobile")) || mobile.equals(t.getString("creditMobile")))) {
                        JSONObject query1 = new JSONObject(t.toString()).put("status", "OPEN").put("queryId", "Q" + (profile.queries.size() + 1001))
                                .put("message", request.optString("message"));
                        profile.queries.add(query1);
                        return result("00", "Your query " + query1.getString("queryId") + " is registered", query1.getString("queryId"));
                    }
                }
                return result("XB", "No such transaction", null);
            }
            case "query/list":
                return result("00", "Success", new JSONArray(profile.queries));
            case "customer/deregister":
                for (BankAccount a : world.linked(mobile)) {
                    a.linked = false;
                    a.vpa = null;
                }
                profile.token = null;
                world.devices.values().removeIf(mobile::equals);
                return result("00", "UPI profile deregistered", null);
            case "qr/sign": {
                String qr = new String(Base64.getDecoder().decode(request.optString("data")), StandardCharsets.UTF_8);
                Map<String, String> params = params(qr);
                if (!world.owns(mobile, params.get("pa"))) return result("ZH", "The UPI ID is not yours", "The UPI ID is not yours");
                String signed = qr + "&sign=" + sha256Hex(qr + profile.mobile).substring(0, 32);
                return result("00", "Success", Base64.getEncoder().encodeToString(signed.getBytes(StandardCharsets.UTF_8)));
            }
            case "customer/vpa/list": {
                JSONArray vpas = new JSONArray();
                for (BankAccount a : world.linked(mobile)) if (a.vpa != null) vpas.put(new JSONObject().put("customerId", mobile).put("vpa", a.vpa).put("isDefault", "Y"));
                return result("00", "Success", vpas);
            }
            default:
        }
        if (path.startsWith("mandate/")) return mandate(world, profile, path, request);
        return result("404", "Path " + path + " is not served", null);
    }

    static Map<String, String> params(String uri) {
        Map<String, String> params = new HashMap<>();
        int q = uri.indexOf('?');
        for (String pair : uri.substring(q + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (Exception ignored) {
            }
        }
        return params;
    }

    static JSONObject mandate(World world, Profile profile, String path, JSONObject request) throws Exception {
        String mobile = profile.mobile;
        if (path.endsWith("/create") || path.endsWith("/modify")) {
            JSONObject payer = request.getJSONObject("payerAccount"), payee = request.getJSONObject("payee");
            BankAccount from = world.account(payer.optString("accRefNumber"));
            String[] d = device(request, request.optString("txnid"));
            JSONObject refused = pinCheck(profile, request, from, request.optString("amount"), request.optString("txnid"),
                    payer.optString("vpa"), payee.optString("vpa"), d[1], d[2], d[3]);
            if (refused != null) return refused;
            if (world.payee(payee.optString("vpa")) == null) return result("ZH", "Invalid UPI ID", "The payee " + payee.optString("vpa") + " does not exist");
            JSONObject m = null;
            for (JSONObject existing : world.mandates) if (existing.getString("umn").equals(request.optString("umn"))) m = existing;
            if (path.endsWith("/modify") && (m == null || !mobile.equals(m.getString("payerMobile")))) return result("XB", "No such mandate", null);
            if (m == null) {
                m = new JSONObject().put("umn", request.optString("umn")).put("payerMobile", mobile).put("payerVpa", payer.optString("vpa"))
                        .put("payeeVpa", payee.optString("vpa")).put("payeeAccountName", world.payee(payee.optString("vpa")).name)
                        .put("initiatedBy", request.optString("initiatedBy", "PAYER").replace("_INITIATED", "")).put("payerStatus", "S").put("payeeStatus", "S").put("status", "S");
                world.mandates.add(m);
            } else {
                m.put("payerStatus", "U");
            }
            // Statuses in the gateway's one-letter codes (S success, U updated, P pending). A modify leaves the fields it
            // does not change empty (the frequency, the rule type): the stored values stay.
            String[][] fields = {{"amount", "amount"}, {"amountRule", "amountRule"}, {"mandateName", "mandateName"}, {"recurrencePattern", "recurrence"},
                    {"remarks", "remarks"}, {"rule_type", "ruleType"}, {"validity_start", "validityStart"}, {"validity_end", "validityEnd"}};
            for (String[] f : fields) if (!m.has(f[0]) || !request.optString(f[1]).isEmpty()) m.put(f[0], request.optString(f[1]));
            return result("00", path.endsWith("/create") ? "Mandate created" : "Mandate modified", m.getString("umn"));
        }
        JSONArray list = new JSONArray();
        for (JSONObject m : world.mandates) {
            boolean mine = mobile.equals(m.getString("payerMobile")) || world.owns(mobile, m.getString("payeeVpa"));
            if (mine && (path.endsWith("/history") || "P".equals(m.getString("status")))) list.put(m);
        }
        if (path.endsWith("/history") || path.endsWith("/pending")) return result("00", "Success", list);
        return result("404", "Path " + path + " is not served", null);
    }
}
