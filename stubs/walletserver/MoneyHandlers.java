// Part of the wallet server stand-in (see WalletServer): the request types of part money's jobs.
package walletserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import walletserver.Wallet.Customer;

public final class MoneyHandlers {

    /** The merchant key and salt the stand-in holds with the payment gateways (its own, made up here). */
    static final String PG_KEY = "tawStandIn", PG_SALT = "tawStandInSalt";

    static final double DAY_LIMIT = 25000, MONTH_LIMIT = 100000;

    /** The banks the gateway takes net-banking payments from: name and the gateway's bank code. */
    static final JSONArray NET_BANKING_BANKS = new JSONArray();
    static {
        String[][] banks = {{"Axis Bank", "AXIB"}, {"Canara Bank", "CABB"}, {"HDFC Bank", "HDFB"}, {"ICICI Bank", "ICIB"},
                {"Kotak Mahindra Bank", "162B"}, {"State Bank of India", "SBIB"}};
        for (String[] b : banks) NET_BANKING_BANKS.put(new JSONObject(Map.of("BankName", b[0], "ibibo_code", b[1])));
    }

    interface SessionHandler {
        JSONObject handle(WalletRequest r, Wallet w, Customer c) throws Exception;
    }

    static WalletServer.Handler session(SessionHandler h) {
        return (r, w) -> {
            Customer c = w.session(r);
            return c == null ? Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again") : h.handle(r, w, c);
        };
    }

    /** For requests a screen sends without a Session_Id (Add beneficiary's): the mobile number must have an open session. */
    static WalletServer.Handler openSession(SessionHandler h) {
        return (r, w) -> {
            Customer c = r.get("Session_Id").isEmpty() ? w.customers.get(r.get("Mobile_num")) : w.session(r);
            return c == null || c.sessionId == null ? Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again") : h.handle(r, w, c);
        };
    }

    /** IMPS fee slabs: 5 up to 1,000, 10 up to 25,000, 15 above; GST 18% of the fee. */
    static double fee(double amount) {
        return amount <= 1000 ? 5 : amount <= 25000 ? 10 : 15;
    }

    /** The app asks for the TPIN above the customer's limit (the login's TPintrxnLimit, 5000 unless the record holds another); up to it none is checked.
     *  Above it a typed TPIN (4 characters) must be the customer's; an empty one or the login's TPIN flag "1" passes. */
    static Object tpinLimit(Customer c) {
        return c.values.getOrDefault("TPintrxnLimit", "5000");
    }

    static boolean tpinOk(WalletRequest r, Customer c, double amount) {
        return amount <= Double.parseDouble(tpinLimit(c).toString()) || r.get("TPIN").length() != 4 || c.tpin.equals(r.get("TPIN"));
    }

    /** Bank accounts the banks answer a validation for: account number, IFSC, holder's name. */
    static final String[][] BANK_ACCOUNTS = {{"123456789012", "SBIN0001234", "KIRAN DAS"}, {"223344556677", "CNRB0000123", "LAKSHMI N"}};

    /** Checks an account with its bank (by account and IFSC, or a wallet customer's mobile and MMID), charging the payer the amount. */
    static JSONObject validateAccount(Wallet w, Customer payer, String account, String ifsc, String mobile, String mmid, String amount) throws Exception {
        String holder = null, details;
        if (!account.isEmpty()) {
            for (String[] a : BANK_ACCOUNTS) if (a[0].equals(account) && a[1].equalsIgnoreCase(ifsc)) holder = a[2];
            details = "A/c " + account + ", IFSC " + ifsc.toUpperCase(Locale.US);
        } else {
            Customer to = w.customers.get(mobile);
            if (to != null && mmid(to).equals(mmid)) holder = to.name.toUpperCase(Locale.US);
            details = "Mobile " + mobile + ", MMID " + mmid;
        }
        if (holder == null) return Wallet.reply("20301", "No account found for " + details);
        if (w.post(payer, -Double.parseDouble(amount), "Account validation " + details) == null) return Wallet.reply("20302", "Insufficient balance");
        return Wallet.reply("2031", "Account validated: " + holder).put("Ach_Name", holder).put("AccountDetails", details);
    }

    static String mmid(Customer c) {
        return (String) c.values.getOrDefault("MMID", "9001234");
    }

    static double sent(Customer c, String prefix) {
        double total = 0;
        for (JSONObject t : c.transactions) {
            if (t.optString("Description").startsWith(prefix)) total += Double.parseDouble(t.optString("Amount"));
        }
        return total;
    }

    static String sha512(String text) throws Exception {
        return String.format("%0128x", new BigInteger(1, MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    /** A load order the gateway is to settle: pending until the gateway reports it paid. */
    static JSONObject order(Customer c, String orderId, String amount) throws Exception {
        JSONArray orders = (JSONArray) c.values.computeIfAbsent("loadOrders", k -> new JSONArray());
        JSONObject order = new JSONObject().put("Order_Id", orderId).put("Amount", amount).put("Status", "Pending");
        orders.put(order);
        return order;
    }

    /**
     * The gateway's notice to the merchant server that an order was paid (what PayU, Razorpay or a UPI app's bank
     * posts back): credits the order's amount once. Tests call it in the gateway's place; nothing else does.
     */
    public static boolean gatewayPaid(WalletServer server, String orderId) throws Exception {
        synchronized (server.wallet) {
            for (Customer c : server.wallet.customers.values()) {
                JSONArray orders = (JSONArray) c.values.get("loadOrders");
                for (int i = 0; orders != null && i < orders.length(); i++) {
                    JSONObject o = orders.getJSONObject(i);
                    if (o.getString("Order_Id").equals(orderId) && o.getString("Status").equals("Pending")) {
                        o.put("Status", "Paid");
                        server.wallet.post(c, Double.parseDouble(o.getString("Amount")), "Load money, order " + orderId);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The gateway's signature of a payment of the order, as the checkout gets it (HMAC-SHA256 of order|payment under the merchant's secret). */
    public static String gatewaySignature(String orderId, String paymentId) throws Exception {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(PG_SALT.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return String.format("%064x", new BigInteger(1, mac.doFinal((orderId + "|" + paymentId).getBytes(StandardCharsets.UTF_8))));
    }

    static JSONObject findOrder(Customer c, String orderId) throws Exception {
        JSONArray orders = (JSONArray) c.values.get("loadOrders");
        for (int i = 0; orders != null && i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("Order_Id").equals(orderId)) return orders.getJSONObject(i);
        }
        return null;
    }

    /** The co-op (CBS) bank's accounts held under the customer's mobile: one savings account unless a test set others. */
    @SuppressWarnings("unchecked")
    public static java.util.List<JSONObject> cbsBankAccounts(Customer c) {
        return (java.util.List<JSONObject>) c.values.computeIfAbsent("cbsBankAccounts", k -> {
            java.util.List<JSONObject> list = new java.util.ArrayList<>();
            try {
                list.add(new JSONObject().put("Acctnumber", "5001" + c.mobile).put("CustomerId", "CIF" + c.mobile.substring(4))
                        .put("IFSCCode", "KDCB0000101").put("Balance", "20000.00"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return list;
        });
    }

    /** The linked CBS account, or null. */
    static JSONObject cbsLinked(Customer c) {
        for (JSONObject a : cbsBankAccounts(c)) if (a.optBoolean("Linked")) return a;
        return null;
    }

    static JSONObject cbsAccount(Customer c, String number) {
        for (JSONObject a : cbsBankAccounts(c)) if (a.optString("Acctnumber").equals(number)) return a;
        return null;
    }

    /** The school taking fees through TA Connect (its wallet TAC101) and the fees its students owe, as its ledger holds them. */
    @SuppressWarnings("unchecked")
    static java.util.List<JSONObject> schoolFees(Wallet w) throws Exception {
        Customer school = w.customers.containsKey("TAC101") ? w.customers.get("TAC101") : w.add("TAC101", "-", "Sunrise Public School", "fees@example.com", 0);
        if (!school.values.containsKey("fees")) {
            java.util.List<JSONObject> fees = new java.util.ArrayList<>();
            Object[][] rows = {{1, "Priya Rao", "S1001", 12500.0, 1, "Tuition fee", true}, {2, "Priya Rao", "S1001", 3000.0, 2, "Transport fee", false},
                    {3, "Arjun Das", "S1002", 12500.0, 1, "Tuition fee", true}};
            for (Object[] f : rows) fees.add(new JSONObject().put("ID", f[0]).put("Name", f[1]).put("PayerID", f[2]).put("PayableAmount", f[3])
                    .put("PaymentTypeID", f[4]).put("PaymentType", f[5]).put("IsPartialPaymentAllowed", f[6]));
            school.values.put("fees", fees);
        }
        return (java.util.List<JSONObject>) school.values.get("fees");
    }

    /** The merchant the vendor screens know (see ScreensHandlers.merchant). */
    public static Customer merchant(WalletServer server) throws Exception {
        synchronized (server.wallet) {
            return ScreensHandlers.merchant(server.wallet);
        }
    }

    static void register(Map<String, WalletServer.Handler> handlers) {
        SavedCardHandlers.register(handlers);
        // Load money by gateway: the order is logged, and the gateway's key and the payment hash over the posted
        // fields (key|txnid|amount|productinfo|firstname|email|udf1..udf5||||||salt) are given, with the hashes of the
        // gateway's look-ups of the customer's payment options (key|command|var1|salt; var1 the customer's mobile, or default).
        handlers.put("PayU_PGInsertLog", session((r, w, c) -> {
            if (Double.parseDouble(r.get("Amount")) <= 0) return Wallet.reply("21001", "Enter a valid amount");
            order(c, r.get("Order_Id"), r.get("Amount"));
            String hash = sha512(String.join("|", PG_KEY, r.get("Order_Id"), r.get("Amount"), r.get("ProductInfo"), r.get("FirstName"),
                    r.get("Email"), "", "", "", "", "", "", "", "", "", "", PG_SALT));
            return Wallet.reply("2100", "Order logged").put("Key", PG_KEY).put("Order_Id", r.get("Order_Id")).put("Hash", hash)
                    .put("payment_related_details_for_mobile_sdk_hash", sha512(String.join("|", PG_KEY, "payment_related_details_for_mobile_sdk", c.mobile, PG_SALT)))
                    .put("vas_for_mobile_sdk_hash", sha512(String.join("|", PG_KEY, "vas_for_mobile_sdk", "default", PG_SALT)));
        }));
        handlers.put("RazorPay_PGInsertLog", session((r, w, c) -> {
            if (Double.parseDouble(r.get("Amount")) <= 0) return Wallet.reply("21001", "Enter a valid amount");
            order(c, r.get("Order_Id"), r.get("Amount"));
            return Wallet.reply("2101", "Order logged").put("Key", PG_KEY).put("Order_Id", r.get("Order_Id")).put("secret", PG_SALT);
        }));

        // Load money from any UPI app: the order is logged and the app is given the upi:// intent to pay the wallet's VPA;
        // the status answers Success only once the payee bank's notice (gatewayPaid) has settled the order.
        handlers.put("UPI_LoadMoney_SharedIntent", session((r, w, c) -> {
            if (Double.parseDouble(r.get("Amount")) <= 0) return Wallet.reply("21101", "Enter a valid amount");
            order(c, r.get("Order_Id"), r.get("Amount"));
            return Wallet.reply("2110", "Success").put("Channel", "UPI").put("OrderID", r.get("Order_Id")).put("UPIQRstring",
                    "upi://pay?pa=tawallet@kotak&pn=TA%20Wallet&tr=" + r.get("Order_Id") + "&am=" + r.get("Amount") + "&cu=INR");
        }));
        handlers.put("Get_UPI_Orderstatus", session((r, w, c) -> {
            JSONObject o = findOrder(c, r.get("Order_Id"));
            if (o == null) return Wallet.reply("21201", "Order " + r.get("Order_Id") + " not found");
            return Wallet.reply("2120", o.getString("Status").equals("Paid") ? "Success" : "Payment not received yet for order " + r.get("Order_Id"));
        }));

        // Co-op bank (CBS) accounts: the bank's accounts under the mobile, linking one to the wallet, its balance, and
        // loading the wallet from it with an OTP the bank sends by SMS (kept in values "cbsOtp").
        handlers.put("Get_MobileLinked_banklist_CBS", session((r, w, c) -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : cbsBankAccounts(c)) list.put(new JSONObject().put("Acctnumber", a.get("Acctnumber"))
                    .put("CustomerId", a.get("CustomerId")).put("IFSCCode", a.get("IFSCCode")).put("Balance", ""));
            return Wallet.reply("3010", "Success").put("BankList", list);
        }));
        handlers.put("Link_Bank_to_wallet_CBS", session((r, w, c) -> {
            JSONObject a = cbsAccount(c, r.get("Account_Number"));
            if (a == null || !a.getString("CustomerId").equals(r.get("CustomerId"))) return Wallet.reply("30111", "Account not found with the bank");
            if (cbsLinked(c) != null) return Wallet.reply("30112", "An account is already linked to this wallet");
            a.put("Linked", true);
            return Wallet.reply("3011", "Account " + r.get("Account_Number") + " linked to your wallet");
        }));
        handlers.put("Get_Linked_BankAccountCBS", session((r, w, c) -> {
            JSONObject a = cbsLinked(c);
            JSONObject row = a == null ? new JSONObject() : new JSONObject().put("BankCBS_AccountNumber", a.get("Acctnumber"))
                    .put("BankCBS_CustomerID", a.get("CustomerId")).put("BankCBS_IFSC", a.get("IFSCCode")).put("Balance", "");
            return Wallet.reply("1000", "Success").put("List", new JSONObject().put("Table", new JSONArray().put(row)).toString());
        }));
        handlers.put("Get_BalanceEnquiry_CBS", session((r, w, c) -> {
            JSONObject a = cbsLinked(c);
            if (a == null || !a.getString("Acctnumber").equals(r.get("To_Mob_num"))) return Wallet.reply("30121", "Account is not linked");
            return Wallet.reply("3012", "Success").put("Balance", a.getString("Balance"));
        }));
        handlers.put("Kadamba_Loadmoneyrequest", session((r, w, c) -> {
            JSONObject a = cbsLinked(c);
            double amount = Double.parseDouble(r.get("Amount"));
            if (a == null || !a.getString("Acctnumber").equals(r.get("Account_Number"))) return Wallet.reply("30131", "Account is not linked");
            if (amount > a.getDouble("Balance")) return Wallet.reply("30132", "Insufficient balance in the bank account");
            String otp = String.format(Locale.US, "%06d", (Math.abs(r.get("Order_Id").hashCode()) % 900000) + 100000);
            c.values.put("cbsOtp", new JSONObject().put("UniqueID", "KDB" + r.get("Order_Id")).put("OTP", otp).put("Amount", amount));
            return Wallet.reply("3013", "OTP sent to your mobile").put("UniqueID", "KDB" + r.get("Order_Id"));
        }));
        handlers.put("Kadamba_Loadmoneyrequest_Verification", session((r, w, c) -> {
            JSONObject pending = (JSONObject) c.values.get("cbsOtp");
            if (pending == null || !pending.getString("UniqueID").equals(r.get("TransactionOrder_Id"))) return Wallet.reply("30141", "No load request pending");
            if (!pending.getString("OTP").equals(r.get("OTP"))) return Wallet.reply("30142", "Invalid OTP");
            c.values.remove("cbsOtp");
            JSONObject a = cbsLinked(c);
            double amount = pending.getDouble("Amount");
            a.put("Balance", Wallet.money(a.getDouble("Balance") - amount));
            w.post(c, amount, "Load money from bank account " + a.getString("Acctnumber"));
            return Wallet.reply("3014", "Rs." + Wallet.money(amount) + " loaded to your wallet");
        }));

        // Login also gives the linked CBS account and, for a customer of co-op banks (values "coOpBanks"), those banks;
        // and the gateway's net-banking banks (name and gateway bank code) that the net-banking tab lists.
        WalletServer.Handler login = handlers.get("Login_Request");
        handlers.put("Login_Request", (r, w) -> {
            JSONObject reply = login.handle(r, w);
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || !reply.has("CustomerDetails")) return reply;
            JSONObject details = reply.getJSONArray("CustomerDetails").getJSONObject(0);
            JSONArray customer = new JSONArray(details.getString("CustomerDetails"));
            JSONObject a = cbsLinked(c);
            if (a != null) customer.getJSONObject(0).put("BankCBS_AccountNumber", a.get("Acctnumber")).put("BankCBS_CustomerID", a.get("CustomerId"))
                    .put("CustGroupName", "Kadamba Co-op Bank").put("CustomerGroupID", "7").put("BankCBS_IFSC", a.get("IFSCCode"));
            details.put("CustomerDetails", customer.toString()).put("PayU_Seamless_BankCodes", NET_BANKING_BANKS.toString());
            if (c.values.containsKey("coOpBanks")) details.put("CooperativeSocietyBanks", c.values.get("coOpBanks").toString());
            return reply;
        });

        // Pay codes for a merchant to pull money with: a one-time code, a QR id and a barcode id, new on each request.
        handlers.put("Customer_PaymentID_Get", session((r, w, c) -> {
            int n = (Integer) c.values.merge("payCodeCount", 1, (a, b) -> (Integer) a + (Integer) b);
            String otp = String.format(Locale.US, "%06d", Math.abs((c.mobile + n + c.sessionId).hashCode()) % 1000000);
            JSONObject codes = new JSONObject().put("OTPID", otp).put("QRID", "TAQR" + c.mobile + n).put("BarcodeID", "TABC" + c.mobile.substring(5) + n);
            c.values.put("payCodes", codes);
            return Wallet.reply("2130", "Success").put("OTPID", codes.get("OTPID")).put("QRID", codes.get("QRID")).put("BarcodeID", codes.get("BarcodeID"));
        }));

        // TA Connect: the categories (6 = donations, 1 = schools), the organisations taking donations and the schools
        // taking fees; a donation or fee debits the payer and credits the organisation's wallet. Other statements go to
        // the handler another part registered.
        WalletServer.Handler taConnect = handlers.get("GetTAConnect_Category");
        handlers.put("GetTAConnect_Category", session((r, w, c) -> {
            if (r.get("Statement").equals("Fetch") && r.get("CategoryID").isEmpty()) {
                return Wallet.reply("2150", "Success").put("TAConnect_Data", new JSONObject().put("Table", new JSONArray()
                        .put(new JSONObject().put("ID", 6).put("Name", "Donations").put("ImageUrl192", "").put("MerchantTextFiledName", "").put("PayerTextFiledName", ""))
                        .put(new JSONObject().put("ID", 1).put("Name", "Schools").put("ImageUrl192", "").put("MerchantTextFiledName", "School").put("PayerTextFiledName", "Student ID"))));
            }
            if (r.get("Statement").equals("MerchantList") && r.get("CategoryID").equals("6")) {
                return Wallet.reply("2151", "Success").put("TAConnect_Data", new JSONObject().put("Table", new JSONArray()
                        .put(new JSONObject().put("CategoryID", 6).put("ID", 601).put("Name", "Annapurna Trust").put("Address", "Hyderabad")
                                .put("Logo", "").put("AllowUnregisterdPayments", 1).put("CategorizedPayers", false)
                                .put("Description", "Midday meals for school children").put("Photos", "").put("UnregPaymentTypeID", 61))));
            }
            // Category 1 (schools): the institutions taking fees, and a student's fees due (Payerslist, by the student's ID).
            if (r.get("Statement").equals("MerchantList") && r.get("CategoryID").equals("1")) {
                return Wallet.reply("2152", "Success").put("TAConnect_Data", new JSONObject().put("Table", new JSONArray()
                        .put(new JSONObject().put("CategoryID", 1).put("ID", 101).put("Name", "Sunrise Public School").put("Address", "Hyderabad")
                                .put("Logo", "").put("AllowUnregisterdPayments", 0).put("CategorizedPayers", false))));
            }
            if (r.get("Statement").equals("Payerslist") && r.get("Merchant_ID").equals("101")) {
                JSONArray types = new JSONArray(), dues = new JSONArray();
                for (JSONObject fee : schoolFees(w)) {
                    if (!fee.getString("PayerID").equalsIgnoreCase(r.get("PayerID")) || fee.getDouble("PayableAmount") <= 0) continue;
                    dues.put(fee);
                    types.put(new JSONObject().put("PaymentTypeID", fee.getInt("PaymentTypeID")).put("PaymentType", fee.getString("PaymentType")));
                }
                if (dues.length() == 0) return Wallet.reply("21502", "No fees due for student ID " + r.get("PayerID"));
                return Wallet.reply("2153", "Success").put("TAConnect_Data", new JSONObject().put("Table", types).put("Table1", dues));
            }
            return taConnect != null ? taConnect.handle(r, w) : Wallet.reply("21501", "No records found");
        }));
        handlers.put("GetTAConnect_Payment", (r, w) -> {
            // This request carries its session as SessionID.
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || c.sessionId == null || !c.sessionId.equals(r.get("SessionID"))) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (!r.get("Merchant_ID").equals("601") && !r.get("Merchant_ID").equals("101")) return Wallet.reply("21601", "Unknown organisation");
            double amount = Double.parseDouble(r.get("Amount"));
            if (amount <= 0) return Wallet.reply("21602", "Enter a valid amount");
            if (!tpinOk(r, c, amount)) return Wallet.reply("21603", "Invalid TPIN");
            if (r.get("Merchant_ID").equals("101")) {
                // A school fee: the fee row (PayerID is its ID) is paid down, in part where the school allows it.
                JSONObject fee = null;
                for (JSONObject f : schoolFees(w)) if (String.valueOf(f.getInt("ID")).equals(r.get("PayerID"))) fee = f;
                if (fee == null || fee.getInt("PaymentTypeID") != Integer.parseInt(r.get("PaymentTypeID"))) return Wallet.reply("21605", "No such fee");
                if (amount > fee.getDouble("PayableAmount") + 0.005 || !fee.getBoolean("IsPartialPaymentAllowed") && amount < fee.getDouble("PayableAmount") - 0.005)
                    return Wallet.reply("21606", "Pay the fee due of Rs." + Wallet.money(fee.getDouble("PayableAmount")));
                Customer school = w.customers.get("TAC101");
                JSONObject row = w.post(c, -amount, "School fee to " + school.name + " for " + fee.getString("Name"));
                if (row == null) return Wallet.reply("21604", "Insufficient balance");
                w.post(school, amount, fee.getString("PaymentType") + " from " + fee.getString("Name") + " (" + fee.getString("PayerID") + ")");
                fee.put("PayableAmount", Double.parseDouble(Wallet.money(fee.getDouble("PayableAmount") - amount)));
                return Wallet.reply("2161", "Rs." + Wallet.money(amount) + " paid to " + school.name + " for " + fee.getString("Name") + ". Ref " + row.getString("Transaction ID"));
            }
            Customer trust = w.customers.containsKey("TAC601") ? w.customers.get("TAC601") : w.add("TAC601", "-", "Annapurna Trust", "trust@example.com", 0);
            JSONObject row = w.post(c, -amount, "Donation to " + trust.name);
            if (row == null) return Wallet.reply("21604", "Insufficient balance");
            w.post(trust, amount, "Donation from " + r.get("Name"));
            return Wallet.reply("2160", "Rs." + Wallet.money(amount) + " donated to " + trust.name + ". Ref " + row.getString("Transaction ID"));
        });

        // Paying a merchant (scanned or typed): the payer is the master account whose session the request carries; the
        // merchant's wallet is credited.
        handlers.put("Get_XOXO_Cafeteria_VendorsPayments", (r, w) -> {
            Customer c = w.customers.get(r.get("MasterAccountMobileNumber"));
            if (c == null || c.sessionId == null || !c.sessionId.equals(r.get("Session_Id"))) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            Customer m = ScreensHandlers.merchant(w);
            if (!m.values.get("Merchant_ID").equals(r.get("Merchant_Id"))) return Wallet.reply("21701", "Unknown merchant").put("Response_Description", "Unknown merchant");
            double amount = Double.parseDouble(r.get("Amount"));
            if (!tpinOk(r, c, amount)) return Wallet.reply("21702", "Invalid TPIN").put("Response_Description", "Invalid TPIN");
            JSONObject row = w.post(c, -amount, "Paid to " + m.name);
            if (row == null) return Wallet.reply("21703", "Insufficient balance").put("Response_Description", "Insufficient balance");
            w.post(m, amount, "Payment from " + c.name).put("Payer", c.name).put("PayerMobile", c.mobile);
            return Wallet.reply("2170", "Success").put("Response_Description", "Rs." + Wallet.money(amount) + " paid to " + m.name);
        });

        // Split bills: the admin's request gives each member a share to pay (their "received" list); paying moves the
        // share from the member's wallet to the admin's, rejecting closes it. The admin's "sent" list shows each share.
        handlers.put("SplitBillRequest", session((r, w, c) -> {
            JSONArray members = new JSONArray(r.get("MembersDetails"));
            double total = 0;
            for (int i = 0; i < members.length(); i++) total += members.getJSONObject(i).getDouble("Amount");
            if (Math.abs(total - Double.parseDouble(r.get("Total_Amount"))) > 0.005) return Wallet.reply("21801", "The shares do not add up to the bill amount");
            for (int i = 1; i < members.length(); i++) {
                if (!w.customers.containsKey(members.getJSONObject(i).getString("Mobile Number")))
                    return Wallet.reply("21802", members.getJSONObject(i).getString("Mobile Number") + " has no wallet");
            }
            String at = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new java.util.Date());
            for (int i = 1; i < members.length(); i++) {
                JSONObject m = members.getJSONObject(i);
                JSONObject share = new JSONObject().put("BillAmount", r.get("Total_Amount")).put("ShareAmount", Wallet.money(m.getDouble("Amount")))
                        .put("InsertDatetime", at).put("Authorizationstatus", "Pending").put("OrderID", r.get("Order_Id"))
                        .put("BillName", r.get("Bill_Name")).put("Admin", c.mobile).put("Member", m.getString("Mobile Number"));
                ((JSONArray) w.customers.get(m.getString("Mobile Number")).values.computeIfAbsent("splitsReceived", k -> new JSONArray())).put(share);
                ((JSONArray) c.values.computeIfAbsent("splitsSent", k -> new JSONArray())).put(share);
            }
            return Wallet.reply("2180", "Split bill request sent");
        }));
        handlers.put("GetSplitBillRequests", session((r, w, c) -> {
            JSONArray received = new JSONArray(), sent = new JSONArray();
            JSONArray in = (JSONArray) c.values.getOrDefault("splitsReceived", new JSONArray());
            JSONArray out = (JSONArray) c.values.getOrDefault("splitsSent", new JSONArray());
            for (int i = 0; i < in.length(); i++) received.put(new JSONObject(in.getJSONObject(i).toString()).put("Mobilenumber", in.getJSONObject(i).getString("Admin")));
            for (int i = 0; i < out.length(); i++) sent.put(new JSONObject(out.getJSONObject(i).toString()).put("Mobilenumber", out.getJSONObject(i).getString("Member")));
            return Wallet.reply("2190", "Success").put("Data", new JSONObject().put("Table", received).put("Table2", sent));
        }));
        for (String type : new String[]{"SplitBillPayment", "SplitBillPayment_Reject"}) {
            handlers.put(type, session((r, w, c) -> {
                JSONArray in = (JSONArray) c.values.getOrDefault("splitsReceived", new JSONArray());
                for (int i = 0; i < in.length(); i++) {
                    JSONObject share = in.getJSONObject(i);
                    if (!share.getString("OrderID").equals(r.get("Order_Id")) || !share.getString("Authorizationstatus").equals("Pending")) continue;
                    if (type.endsWith("Reject")) {
                        share.put("Authorizationstatus", "Rejected");
                        return Wallet.reply("2201", "Split request rejected");
                    }
                    Customer admin = w.customers.get(share.getString("Admin"));
                    double amount = share.getDouble("ShareAmount");
                    if (w.post(c, -amount, "Split bill " + share.getString("BillName") + " to " + admin.name) == null) return Wallet.reply("22001", "Insufficient balance");
                    w.post(admin, amount, "Split bill " + share.getString("BillName") + " from " + c.name);
                    share.put("Authorizationstatus", "Paid");
                    return Wallet.reply("2200", "Rs." + Wallet.money(amount) + " paid to " + admin.name);
                }
                return Wallet.reply("22002", "No pending split request " + r.get("Order_Id"));
            }));
        }

        // Find an IFSC: banks, then a bank's states and districts, then a district's branches, from a small branch table.
        handlers.put("IFSC_Search", (r, w) -> {
            String[][] branches = {{"1", "STATE BANK OF INDIA", "TELANGANA", "HYDERABAD", "AMEERPET", "SBIN0001234", "Ameerpet Main Road", "HYDERABAD"},
                    {"1", "STATE BANK OF INDIA", "KARNATAKA", "BENGALURU", "MG ROAD", "SBIN0005678", "MG Road", "BENGALURU"},
                    {"2", "CANARA BANK", "KARNATAKA", "BENGALURU", "JAYANAGAR", "CNRB0000123", "Jayanagar 4th Block", "BENGALURU"}};
            JSONArray data = new JSONArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (String[] b : branches) {
                switch (r.get("Statement")) {
                    case "GetBankList":
                        if (seen.add(b[0])) data.put(new JSONObject().put("ID", b[0]).put("BANK", b[1]));
                        break;
                    case "GetStateDistrict":
                        if (b[1].equals(r.get("Bank_Name")) && (r.get("state").isEmpty() || b[2].equals(r.get("state"))) && seen.add(b[2] + b[3]))
                            data.put(new JSONObject().put("STATE", b[2]).put("DISTRICT", b[3]));
                        break;
                    default:
                        if (b[1].equals(r.get("Bank_Name")) && b[2].equals(r.get("state")) && b[3].equals(r.get("District")))
                            data.put(new JSONObject().put("BANK", b[1]).put("STATE", b[2]).put("DISTRICT", b[3]).put("BRANCH", b[4])
                                    .put("IFSC", b[5]).put("ADDRESS", b[6]).put("CITY", b[7]));
                }
            }
            return Wallet.reply("2210", "Success").put("Data", data);
        });

        // Agent IMPS: the walk-in senders an agent has enrolled (values "dmtSenders", by mobile) with their beneficiaries.
        // The request carries the sender's mobile as Mobile_num and the agent's session.
        handlers.put("SemiC3_DMT_Customer_Enrolment", (r, w) -> {
            Customer agent = null;
            for (Customer c : w.customers.values()) if (c.sessionId != null && c.sessionId.equals(r.get("Session_Id"))) agent = c;
            if (agent == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            JSONObject senders = (JSONObject) agent.values.computeIfAbsent("dmtSenders", k -> new JSONObject());
            JSONObject sender = senders.optJSONObject(r.get("Mobile_num"));
            if (r.get("Statement").equals("Insert")) {
                // Enrolling a new sender: the sender's mobile must have answered the OTP sent to it.
                if (sender != null) return Wallet.reply("40002", "Sender " + r.get("Mobile_num") + " is already registered");
                if (!"TA_Agent_Module".equals(ScreensHandlers.shared(w, "registration " + r.get("Mobile_num")).remove("otpVerified")))
                    return Wallet.reply("40003", "Verify the sender's mobile number first");
                if (r.get("Name").isEmpty() || r.get("IDNumber").isEmpty()) return Wallet.reply("40004", "Enter the sender's name and ID number");
                sender = new JSONObject().put("Name", r.get("Name")).put("ID", "S" + (501 + senders.length())).put("DOB", r.get("DOB"))
                        .put("IDType", r.get("IDType")).put("IDNumber", r.get("IDNumber")).put("Beneficiaries", new JSONArray());
                senders.put(r.get("Mobile_num"), sender);
            }
            if (sender == null) return Wallet.reply("40001", "Sender " + r.get("Mobile_num") + " is not registered");
            return Wallet.reply("4000", "Success").put("CustomerData", new JSONArray().put(new JSONObject().put("Name", sender.getString("Name"))
                    .put("Mobilenumber", r.get("Mobile_num")).put("Verified", "1").put("ID", sender.getString("ID")).put("IDVerified", "1")
                    .put("TotalBenUsedAmount", sender.optString("Used", "0")))).put("BeneficiaryData", sender.getJSONArray("Beneficiaries"));
        });

        // The OTP a walk-in sender's mobile is sent before enrolment (kept with the enrolment in progress, read back as
        // ScreensHandlers.smsOtp), and its check.
        handlers.put("MobileOTPGeneration", (r, w) -> {
            if (!r.get("Mobile_num").matches("[6-9]\\d{9}")) return Wallet.reply("40101", "Invalid mobile number");
            ScreensHandlers.shared(w, "registration " + r.get("Mobile_num")).put("otp", String.format(Locale.US, "%06d", ScreensHandlers.RANDOM.nextInt(1000000)));
            return Wallet.reply("4010", "OTP sent to " + r.get("Mobile_num"));
        });
        handlers.put("MobileOTPValidation", (r, w) -> ScreensHandlers.validateOtp(ScreensHandlers.shared(w, "registration " + r.get("Mobile_num")), r.get("OTP"), "", "TA_Agent_Module"));
        // The banks that issue MMIDs, by the code an MMID starts with (IMPSBankNBINList: the wallet's own, see mmid()), and
        // the identity documents a sender is enrolled with: the identity proofs of the master list (Indentity_Types), by name.
        WalletServer.Handler masterData = handlers.get("Get_MasterTableData");
        handlers.put("Get_MasterTableData", (r, w) -> {
            if (r.get("Statement").equals("IMPSBankNBINList")) {
                JSONArray banks = new JSONArray().put(new JSONObject().put("Value", "9001").put("Text", "TA Wallet"));
                return Wallet.reply("9500", "Success").put("ServiceProviderDetails", banks).put("Data", banks);
            }
            JSONObject reply = masterData.handle(r, w);
            if (!r.get("Statement").equals("Indentity_Types") || !reply.has("Data")) return reply;
            JSONArray documents = new JSONArray();
            for (int i = 0; i < reply.getJSONArray("Data").length(); i++) {
                JSONObject t = reply.getJSONArray("Data").getJSONObject(i);
                if (t.getString("IdentityType").equals("POI") && !t.getString("IdentityName").startsWith("Select")) documents.put(new JSONObject().put("DocumentName", t.getString("IdentityName")));
            }
            return reply.put("ServiceProviderDetails", documents);
        });
        // A sender's beneficiary, added by the agent who enrolled the sender (Requestedby) under the sender's ID.
        handlers.put("SemiC3_DMT_Beneficiary_Details", (r, w) -> {
            Customer agent = w.customers.get(r.get("Requestedby"));
            JSONObject senders = agent == null ? null : (JSONObject) agent.values.get("dmtSenders");
            JSONObject sender = null;
            for (Iterator<String> it = senders == null ? java.util.Collections.emptyIterator() : senders.keys(); it.hasNext(); ) {
                JSONObject each = senders.getJSONObject(it.next());
                if (each.getString("ID").equals(r.get("CustomerID"))) sender = each;
            }
            if (sender == null) return Wallet.reply("40201", "Sender " + r.get("CustomerID") + " is not registered");
            if (!r.get("Statement").equals("Insert")) return Wallet.reply("40202", "Unknown statement " + r.get("Statement"));
            boolean ifsc = r.get("Type").equals("IFSC");
            if (ifsc ? r.get("AccountNumber").isEmpty() || r.get("IFSC").isEmpty() : r.get("MobileNumber").isEmpty()) return Wallet.reply("40203", "Beneficiary details are missing");
            sender.getJSONArray("Beneficiaries").put(new JSONObject().put("Type", r.get("Type")).put("Name", r.get("Name")).put("BankName", r.get("BankName"))
                    .put("AccountNumber", ifsc ? r.get("AccountNumber") : r.get("MobileNumber")).put("IFSC", ifsc ? r.get("IFSC") : r.get("MMID"))
                    .put("Usage", "0").put("Amount", "0").put("InsertDatetime", new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new java.util.Date())));
            return Wallet.reply("4020", "Beneficiary " + r.get("Name") + " added for " + sender.getString("Name"));
        });

        // Offline load money: a deposit made at the bank, claimed with its reference and a photo of the slip. It is kept as
        // a claim for the back office to check against the bank statement; nothing is credited here.
        handlers.put("Offline_LoadMoney", session((r, w, c) -> {
            if (r.get("Amount").isEmpty() || Double.parseDouble(r.get("Amount")) <= 0) return Wallet.reply("22201", "Enter a valid amount");
            if (r.get("ReferenceNumber").isEmpty()) return Wallet.reply("22202", "Enter the deposit's reference (UTR) number");
            if (r.get("DocumentImage").isEmpty()) return Wallet.reply("22203", "Upload the deposit slip");
            JSONArray claims = (JSONArray) c.values.computeIfAbsent("offlineLoads", k -> new JSONArray());
            claims.put(new JSONObject(r.fields).put("Status", "Under verification"));
            return Wallet.reply("2220", "Your request to load Rs." + r.get("Amount") + " (ref " + r.get("ReferenceNumber") + ") is under verification");
        }));

        // One type's beneficiaries, or with the type "ALL" every one of them.
        handlers.put("IMPS_GetBeneficiaries", openSession((r, w, c) -> {
            JSONArray list = new JSONArray();
            for (JSONObject b : c.beneficiaries) {
                if (b.optString("BeneficiaryType").equalsIgnoreCase(r.get("Statement_Type")) || r.get("Statement_Type").equalsIgnoreCase("ALL")) list.put(b);
            }
            if (list.length() == 0) return Wallet.reply("20101", "No beneficiaries added yet");
            return Wallet.reply("2010", "Success").put("BeneficiariesData", list);
        }));

        handlers.put("IMPS_RemoveBeneficiary", session((r, w, c) -> {
            for (Iterator<JSONObject> it = c.beneficiaries.iterator(); it.hasNext(); ) {
                JSONObject b = it.next();
                boolean ifsc = b.optString("BeneficiaryAccountNumber").equals(r.get("AccountNumber")) && !r.get("AccountNumber").isEmpty();
                boolean mobile = b.optString("BeneficiaryMobileNumber").equals(r.get("Rec_Mobile_Num")) && !r.get("Rec_Mobile_Num").isEmpty();
                if (b.optString("BeneficiaryType").equalsIgnoreCase(r.get("Statement_Type")) && (ifsc || mobile)) {
                    it.remove();
                    return Wallet.reply("2020", "Beneficiary removed");
                }
            }
            return Wallet.reply("20201", "Beneficiary not found");
        }));

        // A new beneficiary: the account is checked with its bank first (a penny drop of the request's Amount, charged to
        // the wallet, answering the holder's name), then added with the customer's TPIN. Accounts by IFSC are those the
        // banks hold (BANK_ACCOUNTS); a mobile and MMID name a wallet customer's account.
        handlers.put("IMPS_Account_Validation", session((r, w, c) ->
                validateAccount(w, c, r.get("Account_Number"), r.get("IFSC_Code"), r.get("Rec_Mobile_Num"), r.get("Rec_MMID"), r.get("Amount"))));
        // The same check for an agent's walk-in sender's beneficiary (the agent, by MobileNumber, pays the TransferAmount).
        handlers.put("SemiC3_TA_Partner_ValidateIMPS_Requests", (r, w) -> {
            Customer agent = w.customers.get(r.get("MobileNumber"));
            if (agent == null) return Wallet.reply("20303", "Unknown agent " + r.get("MobileNumber"));
            return validateAccount(w, agent, r.get("Accountnumber"), r.get("IFSCCode"), r.get("Rec_Mobilenumber"), r.get("Rec_MMID"), r.get("TransferAmount"));
        });
        handlers.put("IMPS_AddBeneficiary", openSession((r, w, c) -> {
            if (!c.tpin.equals(r.get("TPIN"))) return Wallet.reply("20311", "Invalid TPIN");
            String type = r.get("Statement_Type");
            String account = r.get("AccountNumber").isEmpty() ? r.get("Rec_Mobile_Num") : r.get("AccountNumber");
            if (account.isEmpty() || r.get("BeneficiaryName").isEmpty()) return Wallet.reply("20312", "Beneficiary details are missing");
            if (type.equalsIgnoreCase("Wallet") && !w.customers.containsKey(account)) return Wallet.reply("20313", account + " has no wallet");
            for (JSONObject b : c.beneficiaries) {
                if (b.optString("BeneficiaryType").equalsIgnoreCase(type) && b.optString("BeneficiaryAccountNumber").equals(account))
                    return Wallet.reply("20314", "Beneficiary " + account + " is already added");
            }
            c.beneficiaries.add(new JSONObject().put("BeneficiaryType", type).put("BeneficiaryName", r.get("BeneficiaryName"))
                    .put("BeneficiaryBank", r.get("ReceiverBankAddress")).put("BeneficiaryAccountNumber", account).put("BeneficiaryIFSC", r.get("IFSCCode"))
                    .put("UserDefinedLimit", r.get("Amount")).put("BeneficiaryMobileNumber", r.get("Rec_Mobile_Num").isEmpty() ? account : r.get("Rec_Mobile_Num"))
                    .put("BeneficiaryMMID", r.get("Rec_MMID")));
            return Wallet.reply("2032", "Beneficiary " + r.get("BeneficiaryName") + " added");
        }));

        handlers.put("Get_Account_holder_TransactionLimit", session((r, w, c) -> {
            double month = sent(c, "IMPS");
            int count = 0;
            for (JSONObject t : c.transactions) if (t.optString("Description").startsWith("IMPS")) count++;
            JSONObject limits = new JSONObject().put("AvailableDayTransfer", Wallet.money(Math.max(0, DAY_LIMIT - month)))
                    .put("AvailableDayTransferLimitCount", String.valueOf(Math.max(0, 5 - count)))
                    .put("AvailableMonthTransfer", Wallet.money(Math.max(0, MONTH_LIMIT - month)))
                    .put("CustomerMonthTransfer", Wallet.money(month)).put("CustomerUnRegMonthTransfer", "0");
            return Wallet.reply("2030", "Success").put("UserLimits", new JSONArray().put(limits));
        }));

        handlers.put("Get_IMPS_Charges", session((r, w, c) -> {
            double amount = Double.parseDouble(r.get("Amount"));
            double fee = fee(amount);
            return Wallet.reply("2040", "Success").put("GuidelineCharges", Wallet.money(fee)).put("ServiceTax", Wallet.money(fee * 0.18));
        }));

        handlers.put("Wallet_Transfer", session((r, w, c) -> {
            double amount = Double.parseDouble(r.get("Amount"));
            Customer to = w.customers.get(r.get("Rec_Mobile_Num"));
            if (to == null || to == c) return Wallet.reply("20601", "The receiver has no wallet");
            if (!tpinOk(r, c, amount)) return Wallet.reply("20602", "Invalid TPIN");
            JSONObject row = w.post(c, -amount, "Wallet transfer to " + to.mobile);
            if (row == null) return Wallet.reply("20603", "Insufficient balance");
            w.post(to, amount, "Wallet transfer from " + c.mobile);
            return Wallet.reply("2060", "Rs." + Wallet.money(amount) + " sent to " + to.name + ". Ref " + row.getString("Transaction ID"));
        }));

        handlers.put("Request_Money", session((r, w, c) -> {
            Customer from = w.customers.get(r.get("Rec_Mobile_Num"));
            if (from == null || from == c) return Wallet.reply("20701", "The mobile number has no wallet");
            JSONArray requests = (JSONArray) from.values.computeIfAbsent("moneyRequests", k -> new JSONArray());
            requests.put(new JSONObject().put("From", c.mobile).put("Amount", r.get("Amount")));
            return Wallet.reply("2070", "Request for Rs." + r.get("Amount") + " sent to " + from.name);
        }));

        // A self deposit is logged as a pending order; the deposit portal settles it.
        handlers.put("TADeposits_Log", session((r, w, c) -> {
            if (Double.parseDouble(r.get("Amount")) <= 0) return Wallet.reply("20801", "Enter a valid amount");
            JSONArray orders = (JSONArray) c.values.computeIfAbsent("depositOrders", k -> new JSONArray());
            orders.put(new JSONObject().put("Order_Id", r.get("Order_Id")).put("Amount", r.get("Amount")).put("Status", "Pending"));
            return Wallet.reply("2080", "Deposit order " + r.get("Order_Id") + " created");
        }));

        // The wallet's MMID as Customer_Details gives it; validation compares a given one with it.
        handlers.put("Retrieve_MMID", session((r, w, c) -> Wallet.reply("2090", "Your MMID is " + mmid(c))));
        handlers.put("Validate_MMID", session((r, w, c) -> mmid(c).equals(r.get("MMID"))
                ? Wallet.reply("2091", "MMID is valid") : Wallet.reply("20911", "MMID is not valid")));

        handlers.put("IMPS_Transfer", session((r, w, c) -> {
            double amount = Double.parseDouble(r.get("Amount"));
            if (!tpinOk(r, c, amount)) return Wallet.reply("20501", "Invalid TPIN");
            String to = r.get("Account_Number").isEmpty() ? r.get("Rec_Mobile_Num") + "/" + r.get("Rec_MMID") : r.get("Account_Number") + "/" + r.get("IFSC_Code");
            if (to.startsWith("/")) return Wallet.reply("20502", "Beneficiary details are missing");
            double fee = fee(amount);
            JSONObject row = w.post(c, -(amount + fee + fee * 0.18), String.format(Locale.US, "IMPS to %s", to));
            if (row == null) return Wallet.reply("20503", "Insufficient balance");
            // A wallet customer's own MMID: the wallet, as the bank that issued it, credits its owner.
            Customer payee = w.customers.get(r.get("Rec_Mobile_Num"));
            if (r.get("Account_Number").isEmpty() && payee != null && mmid(payee).equals(r.get("Rec_MMID"))) w.post(payee, amount, "IMPS from " + c.mobile);
            return Wallet.reply("2050", "Transfer of Rs." + Wallet.money(amount) + " successful. Ref " + row.getString("Transaction ID"))
                    .put("Balance", Wallet.money(c.balance));
        }));
    }
}
