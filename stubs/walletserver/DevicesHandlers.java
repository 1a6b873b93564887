// Part of the wallet server stand-in (see WalletServer): the request types of part devices's jobs.
package walletserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import walletserver.Wallet.Customer;

final class DevicesHandlers {

    /** The banks an AEPS transaction can draw on (IIN, name), sent with the login's static data. */
    static final JSONArray AEPS_BANKS = new JSONArray()
            .put(new JSONObject(Map.of("Value", "607094", "Text", "State Bank of India")))
            .put(new JSONObject(Map.of("Value", "508505", "Text", "Bank of Baroda")));

    /** The residents' accounts as their banks hold them (Aadhaar number, bank IIN, balance): AEPS reaches them by the Aadhaar number. */
    static final String[][] BANK_ACCOUNTS = {{"436712345672", "508505", "12500.00"}, {"436712345672", "607094", "3200.00"}, {"528198765432", "607094", "8000.00"}};
    /** Each server's accounts as its AEPS transactions leave them: Aadhaar number -> (bank IIN -> balance). */
    private static final Map<Wallet, Map<String, Map<String, Double>>> ACCOUNTS = new java.util.WeakHashMap<>();
    static final Map<String, String> AEPS_DONE = Map.of("BE", "Balance enquiry successful", "CW", "Cash withdrawal successful", "CD", "Cash deposit successful");

    /** The income slabs and occupations the income-verification form offers (ID, name). */
    static final JSONArray INCOME_SLABS = new JSONArray()
            .put(new JSONObject(Map.of("ID", "1", "IncomeSlab", "Up to 5 lakh"))).put(new JSONObject(Map.of("ID", "2", "IncomeSlab", "5 to 10 lakh")));
    static final JSONArray OCCUPATIONS = new JSONArray()
            .put(new JSONObject(Map.of("ID", "1", "Occupation", "Salaried"))).put(new JSONObject(Map.of("ID", "2", "Occupation", "Others")));

    static void register(Map<String, WalletServer.Handler> handlers) {
        registerDoP(handlers);
        registerAadhaar(handlers);
        registerNcmc(handlers);
        registerCard(handlers);
        handlers.put("SemiC3_User_Income_Details", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (!known(OCCUPATIONS, r.get("Occupation")) || !known(INCOME_SLABS, r.get("Income"))) return Wallet.reply("26001", "Select your occupation and income");
            c.values.put("income", new JSONObject().put("Occupation", r.get("Occupation")).put("Income", r.get("Income"))
                    .put("Occupation_Other", r.get("Occupation_Other")).put("Income_attachment", r.get("Income_attachment")));
            return Wallet.reply("2600", "Your income details are submitted for verification");
        });
        // The NCMC home reads the card's offline balance with the wallet's.
        WalletServer.Handler balance = handlers.get("Balance_Enquiry");
        handlers.put("Balance_Enquiry", (r, w) -> {
            JSONObject reply = balance.handle(r, w);
            Customer c = w.session(r);
            return c == null ? reply : reply.put("CardBalance", cardBalance(c));
        });
        WalletServer.Handler login = handlers.get("Login_Request");
        handlers.put("Login_Request", (r, w) -> {
            JSONObject reply = login.handle(r, w);
            JSONArray details = reply.optJSONArray("CustomerDetails");
            if (details != null) details.getJSONObject(0).put("AEPSIINList", AEPS_BANKS.toString())
                    .put("CustomerIncomelist", INCOME_SLABS.toString()).put("CustomerOccupation", OCCUPATIONS.toString());
            // The login's customer (JSON text) carries the RuPay card, if any (the holder picks three of CoreHandlers.QUESTIONS),
            // and the customer's registered address when
            // the wallet holds one (values CurrentAddress, CurrAdd*), and whether the email is verified (values EMailStatus, "0" not yet);
            // a customer's own values take the card defaults' place.
            Customer c = w.customers.get(r.get("Mobile_num"));
            JSONArray customer = details == null ? null : new JSONArray(details.getJSONObject(0).optString("CustomerDetails", "[]"));
            if (c != null && customer != null && customer.length() > 0) {
                JSONObject card = card(c);
                String[] fields = {"RupayReferenceNo", card == null ? "" : card.getString("ReferenceNumber"),
                        "RupayCardStatus", card == null ? "" : "0", "RupayMaskedCardNumber", card == null ? "" : masked(card)};
                for (int i = 0; i < fields.length; i += 2) customer.getJSONObject(0).put(fields[i], c.values.getOrDefault(fields[i], fields[i + 1]));
                for (String key : c.values.keySet()) if (key.startsWith("CurrAdd") || key.equals("CurrentAddress") || key.equals("EMailStatus")) customer.getJSONObject(0).put(key, c.values.get(key));
                details.getJSONObject(0).put("CustomerDetails", customer.toString());
            }
            return reply;
        });

        // AEPS records (customer.values "aeps"): Trxn_type BE|CW|CD, RRN, Amount, Status, Customername,
        // RemitterAADHAAR, TransactionDatetime (yyyy-MM-ddTHH:mm:ss), Settled, Response (JSON text).
        // Other parts answer the other statements of this type.
        WalletServer.Handler recent = handlers.get("GetRecentTransactions");
        handlers.put("GetRecentTransactions", (r, w) -> {
            if (!r.get("Statement").startsWith("AEPS")) {
                return recent != null ? recent.handle(r, w) : Wallet.reply("99999", "Request type GetRecentTransactions is not served");
            }
            // The AEPS statements carry no Session_Id: the agent is known by mobile number.
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null) return Wallet.reply("17002", "Unknown agent");
            String type = r.get("Statement").equals("AEPSCashWithdrawal") ? "CW" : "BE";
            JSONArray rows = new JSONArray();
            for (JSONObject a : aeps(c)) if (a.optString("Trxn_type").equals(type)) rows.put(a);
            if (rows.length() == 0) return Wallet.reply("17001", "No transactions found");
            return Wallet.reply("1700", "Success").put("GetRecentTRXNs", rows);
        });

        // A pending record takes the bank's outcome ("HostStatus", once the bank has one) when its status is checked.
        handlers.put("Get_AEPS_Trxn_StatusCheck", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            for (JSONObject a : aeps(c)) {
                if (!a.optString("RRN").equals(r.get("RRN"))) continue;
                if (a.has("HostStatus")) a.put("Status", a.remove("HostStatus"));
                String status = a.optString("Status");
                if (status.equalsIgnoreCase("Pending")) return Wallet.reply("19002", "Transaction " + r.get("RRN") + " is still pending with the bank");
                if (!status.equalsIgnoreCase("Success")) return Wallet.reply("19003", "Transaction " + r.get("RRN") + " " + status);
                return Wallet.reply("1900", "Success").put("Trxn_Amount", a.optString("Amount"))
                        .put("Available Balance", new JSONObject(a.optString("Response", "{}")).optString("Available Balance"));
            }
            return Wallet.reply("19001", "No transaction found for RRN " + r.get("RRN"));
        });

        handlers.put("Get_AEPS_CWReports", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            boolean settled = r.get("Statement").equals("CashWithdrawalSettled");
            if (!settled && !r.get("Statement").equals("CashWithdrawalSettlementPending")) return Wallet.reply("18001", "Select a report type");
            JSONArray rows = new JSONArray();
            for (JSONObject a : aeps(c)) {
                if (!a.optString("Trxn_type").equals("CW") || a.optBoolean("Settled") != settled) continue;
                rows.put(new JSONObject().put("RRN", a.get("RRN")).put("Amount", a.get("Amount")).put("TrxnDatetime", a.get("TransactionDatetime"))
                        .put("Status", a.get("Status")).put("AADHAAR", a.get("RemitterAADHAAR")).put("UniqueID", a.optString("RRN")));
            }
            return Wallet.reply("1800", "Success").put("Data", rows);
        });

        // The bank's side of an AEPS transaction: the resident (Aadhaar number UIDAI knows, ScreensHandlers.RESIDENTS), the finger
        // captured (PidData, the Base64 PID XML) and the account at the chosen bank (ReceiverBankAddress, its IIN). BE gives its
        // balance; CW pays Amount out of it through the agent, whose wallet it credits; CD takes the agent's cash in, from the
        // agent's wallet. Every reply, a refused one too, carries the fields the screens read; a done one is kept in aeps(c).
        handlers.put("Get_AEPS_Request", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            String type = r.get("Statement"), aadhaar = r.get("AADHAAR"), masked = "XXXXXXXX" + aadhaar.substring(Math.max(0, aadhaar.length() - 4));
            String rrn = String.valueOf(100000000000L + new java.security.SecureRandom().nextLong(900000000000L)), terminal = "TA" + c.mobile.substring(4);
            JSONObject reply = new JSONObject().put("Trxn_type", type).put("RRN", "").put("UIDAI_Auth_Code", "").put("STAN", "")
                    .put("Terminal_Id", terminal).put("Trxn_Amount", "").put("Available Balance", "");
            String pid = new String(java.util.Base64.getMimeDecoder().decode(r.get("PidData")), java.nio.charset.StandardCharsets.UTF_8);
            Map<String, Double> accounts = bankAccounts(w).get(aadhaar);
            if (!AEPS_DONE.containsKey(type)) return reply.put("Response_Code", "20001").put("Message", "Unknown AEPS transaction " + type);
            if (ScreensHandlers.resident(aadhaar) == null) return reply.put("Response_Code", "20002").put("Message", "Aadhaar number " + masked + " not found");
            if (!pid.contains("<Data")) return reply.put("Response_Code", "20003").put("Message", "Biometric data missing");
            if (accounts == null || !accounts.containsKey(r.get("ReceiverBankAddress"))) {
                return reply.put("Response_Code", "20004").put("Message", "No account of Aadhaar number " + masked + " at the chosen bank");
            }
            double amount = type.equals("BE") ? 0 : Double.parseDouble(r.get("Amount")), held = accounts.get(r.get("ReceiverBankAddress"));
            if (type.equals("CW")) {
                if (held < amount) return reply.put("Response_Code", "20005").put("Message", "Insufficient balance in the account");
                w.post(c, amount, "AEPS cash withdrawal, Aadhaar " + masked).put("OrderID", rrn);
                held -= amount;
            } else if (type.equals("CD")) {
                JSONObject row = w.post(c, -amount, "AEPS cash deposit, Aadhaar " + masked);
                if (row == null) return reply.put("Response_Code", "20006").put("Message", "Deposit is more than your wallet balance");
                row.put("OrderID", rrn);
                held += amount;
            }
            accounts.put(r.get("ReceiverBankAddress"), held);
            reply.put("Response_Code", "2000").put("Message", AEPS_DONE.get(type)).put("RRN", rrn).put("Trxn_Amount", Wallet.money(amount))
                    .put("Available Balance", Wallet.money(held)).put("UIDAI_Auth_Code", java.util.UUID.randomUUID().toString().replace("-", "")).put("STAN", rrn.substring(6));
            aeps(c).add(new JSONObject().put("Trxn_type", type).put("RRN", rrn).put("Amount", Wallet.money(amount)).put("Status", "Success")
                    .put("Customername", r.get("Name")).put("RemitterAADHAAR", masked).put("Settled", false)
                    .put("Response", new JSONObject(reply, new String[]{"Available Balance", "UIDAI_Auth_Code", "STAN", "Terminal_Id"}).toString())
                    .put("TransactionDatetime", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US).format(new java.util.Date())));
            return reply;
        });
    }

    /** The server's copy of BANK_ACCOUNTS, made at its first AEPS request. */
    static Map<String, Map<String, Double>> bankAccounts(Wallet w) {
        synchronized (ACCOUNTS) {
            return ACCOUNTS.computeIfAbsent(w, k -> {
                Map<String, Map<String, Double>> accounts = new java.util.HashMap<>();
                for (String[] a : BANK_ACCOUNTS) accounts.computeIfAbsent(a[0], n -> new java.util.HashMap<>()).put(a[1], Double.valueOf(a[2]));
                return accounts;
            });
        }
    }

    /** Post-office agent jobs: a registration or cash-out waits (in the agent's values) for the OTP sent to the customer. */
    static void registerDoP(Map<String, WalletServer.Handler> handlers) {
        handlers.put("DoP_Registration", (r, w) -> {
            Customer agent = w.session(r);
            if (agent == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (w.customers.containsKey(r.get("Mobile"))) return Wallet.reply("45001", "This mobile number already has a wallet");
            JSONObject pending = new JSONObject(r.fields).put("OTP", otp());
            agent.values.put("dopRegistration", pending);
            return Wallet.reply("4500", "OTP sent to " + r.get("Mobile"));
        });
        handlers.put("DoP_Registration_OTP", (r, w) -> {
            Customer agent = w.session(r);
            if (agent == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            JSONObject pending = (JSONObject) agent.values.get("dopRegistration");
            if (pending == null || !pending.getString("OTP").equals(r.get("OTP"))) return Wallet.reply("45002", "Invalid OTP");
            agent.values.remove("dopRegistration");
            w.add(pending.getString("Mobile"), "", pending.getString("Name"), pending.getString("Email_Id"), 0);
            return Wallet.reply("4501", "Wallet created for " + pending.getString("Name"));
        });
        handlers.put("DoP_PullMoney", (r, w) -> {
            Customer agent = w.session(r);
            if (agent == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            Customer customer = w.customers.get(r.get("CustomerMobile"));
            if (customer == null) return Wallet.reply("47001", "No wallet for " + r.get("CustomerMobile"));
            double amount = Double.parseDouble(r.get("Amount"));
            if (customer.balance < amount) return Wallet.reply("47002", "Insufficient balance in the customer's wallet");
            agent.values.put("dopPull", new JSONObject().put("CustomerMobile", customer.mobile).put("Amount", amount).put("OTP", otp()));
            return Wallet.reply("4700", "OTP sent to " + customer.mobile);
        });
        handlers.put("DoP_PullMoney_OTP", (r, w) -> {
            Customer agent = w.session(r);
            if (agent == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            JSONObject pending = (JSONObject) agent.values.get("dopPull");
            if (pending == null || !pending.getString("OTP").equals(r.get("OTP"))) return Wallet.reply("46001", "Invalid OTP");
            Customer customer = w.customers.get(pending.getString("CustomerMobile"));
            double amount = pending.getDouble("Amount");
            if (amount == 0) {
                agent.values.remove("dopPull");
                return Wallet.reply("4600", "Available balance of " + customer.mobile + ": Rs " + Wallet.money(customer.balance));
            }
            if (w.post(customer, -amount, "Cash withdrawn at agent " + agent.mobile) == null) return Wallet.reply("47002", "Insufficient balance in the customer's wallet");
            w.post(agent, amount, "Cash paid to " + customer.mobile);
            agent.values.remove("dopPull");
            return Wallet.reply("4600", "Rs " + Wallet.money(amount) + " withdrawn from " + customer.mobile + "; pay the cash to the customer");
        });
        // By Aadhaar: the resident UIDAI knows, whose wallet holds that Aadhaar number; an amount of 0 is a balance enquiry.
        handlers.put("PullMoneyAadhaarAuthentication", (r, w) -> {
            Customer agent = w.session(r);
            if (agent == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (ScreensHandlers.resident(r.get("UID")) == null) return Wallet.reply("48001", "Aadhaar authentication failed: Aadhaar number not found");
            Customer customer = null;
            for (String[] known : ScreensHandlers.CUSTOMER_KYC) if (known[1].equals(r.get("UID"))) customer = w.customers.get(known[0]);
            if (customer == null) return Wallet.reply("48002", "No wallet holds this Aadhaar number");
            if (!r.get("Amount").matches("\\d+(\\.\\d+)?")) return Wallet.reply("48003", "Invalid amount");
            double amount = Double.parseDouble(r.get("Amount"));
            if (amount == 0) return Wallet.reply("4800", "Available balance of " + customer.mobile + ": Rs " + Wallet.money(customer.balance));
            if (w.post(customer, -amount, "Cash withdrawn at agent " + agent.mobile) == null) return Wallet.reply("48004", "Insufficient balance in the customer's wallet");
            w.post(agent, amount, "Cash paid to " + customer.mobile);
            return Wallet.reply("4801", "Rs " + Wallet.money(amount) + " withdrawn from " + customer.mobile + "; pay the cash to the customer");
        });
        // Cash paid out of a customer's wallet once the agent has authenticated the Aadhaar number (agent values "aadhaarAuth").
        handlers.put("DoP_CashDisbursement", (r, w) -> {
            Customer agent = w.session(r);
            if (agent == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (!r.get("AadhaarNumber").equals(agent.values.get("aadhaarAuth"))) return Wallet.reply("50001", "Authenticate the Aadhaar number first");
            Customer customer = w.customers.get(r.get("CustomerMobile"));
            if (customer == null) return Wallet.reply("50002", "No wallet for " + r.get("CustomerMobile"));
            double amount = Double.parseDouble(r.get("Amount"));
            if (w.post(customer, -amount, "Cash disbursed at agent " + agent.mobile) == null) return Wallet.reply("50003", "Insufficient balance in the customer's wallet");
            w.post(agent, amount, "Cash disbursed to " + customer.mobile);
            agent.values.remove("aadhaarAuth");
            return Wallet.reply("5000", "Rs " + Wallet.money(amount) + " disbursed to " + customer.mobile + "; pay the cash to the customer");
        });
    }

    /**
     * Aadhaar OTP e-KYC (UIDAI through the wallet server) for the residents ScreensHandlers.RESIDENTS knows: an OTP of
     * type A goes to the resident's own mobile (read back as ScreensHandlers.smsOtp); type M (an agent's mobile update) is
     * the screens part's. The PID is sealed with UIDAI's certificate (built into the app), which this stand-in cannot
     * open: it answers an OTP e-KYC once for a resident it sent an OTP to, and a biometric one (auth, e-KYC, wallet
     * opening, mobile update) for any Aadhaar number it knows.
     */
    static void registerAadhaar(Map<String, WalletServer.Handler> handlers) {
        WalletServer.Handler mobileUpdate = handlers.get("AadhaarOTPReq");
        handlers.put("AadhaarOTPReq", (r, w) -> {
            if (r.xml.contains("OtpType=\"M\"") && mobileUpdate != null) return mobileUpdate.handle(r, w);
            String[] resident = ScreensHandlers.resident(r.get("UID"));
            if (resident == null) return Wallet.reply("62001", "Aadhaar number not found");
            String otp = otp();
            String mobile = ScreensHandlers.residentMobile(w, resident[0]);
            ScreensHandlers.shared(w, "registration " + mobile).put("otp", otp);
            ScreensHandlers.shared(w, "aadhaar otp").put(resident[0], otp);
            return Wallet.reply("6200", "OTP sent to XXXXXX" + mobile.substring(6));
        });
        handlers.put("AadharCardPrinting", (r, w) -> {
            String[] resident = ScreensHandlers.resident(r.get("UID"));
            boolean bio = BIOMETRIC.matcher(r.xml).find();
            if (resident == null && bio) return Wallet.reply("61002", "Aadhaar authentication failed: Aadhaar number not found");
            if (resident == null || !bio && ScreensHandlers.shared(w, "aadhaar otp").remove(resident[0]) == null) {
                return Wallet.reply("61001", "Request an OTP for this Aadhaar number first");
            }
            return Wallet.reply("6100", "e-KYC completed for " + resident[1]).put("Name", resident[1]).put("Dob", resident[2])
                    .put("Mobile", ScreensHandlers.residentMobile(w, resident[0])).put("Email", "").put("UUID", r.get("UID"));
        });
        // Biometric authentication of a resident (cash disbursement): remembered for the agent's next disbursement.
        handlers.put("AadharAuthentication", (r, w) -> {
            Customer agent = w.session(r);
            if (agent == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (ScreensHandlers.resident(r.get("UID")) == null) return Wallet.reply("67001", "Aadhaar authentication failed: Aadhaar number not found");
            agent.values.put("aadhaarAuth", r.get("UID"));
            return Wallet.reply("6700", "Authenticated successfully");
        });
        // A wallet opened by biometric e-KYC, on the mobile and name UIDAI holds for the resident.
        handlers.put("AadhaarWalletRegistration", (r, w) -> {
            if (w.session(r) == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            String[] resident = ScreensHandlers.resident(r.get("UID"));
            if (resident == null) return Wallet.reply("69001", "Aadhaar authentication failed: Aadhaar number not found");
            String mobile = ScreensHandlers.residentMobile(w, resident[0]);
            if (w.customers.containsKey(mobile)) return Wallet.reply("69002", "A wallet is already open on " + mobile);
            w.add(mobile, "", resident[1], "", 0);
            return Wallet.reply("6900", "Wallet opened for " + resident[1] + " on " + mobile);
        });
        // The charges of an Aadhaar mobile update (transaction UMU).
        BillsHandlers.chain(handlers, "GetTrxnTypesCharges", r -> r.get("Transactioncode").equals("UMU"),
                (r, w) -> Wallet.reply("2700", "Success").put("Charges", UPDATE_CHARGES).put("Servicetax", UPDATE_CHARGES * 18 / 100));
        // The resident's new mobile (Mou nmn), once the agent has asked an OTP for the same resident; the agent pays the charges.
        handlers.put("AadharMobileUpdate", (r, w) -> {
            Customer agent = w.session(r);
            if (agent == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            String[] asked = (String[]) agent.values.get("mobileUpdate");
            java.util.regex.Matcher update = java.util.regex.Pattern.compile("nmn=\"([6-9]\\d{9})\"[\\s\\S]*<Oad uid=\"(\\d+)\"").matcher(r.xml);
            if (ScreensHandlers.resident(r.get("UID")) == null) return Wallet.reply("66001", "Aadhaar number not found");
            if (asked == null || !asked[0].equals(r.get("UID"))) return Wallet.reply("66002", "Verify the resident's mobile with an OTP first");
            if (!update.find() || ScreensHandlers.resident(update.group(2)) == null) return Wallet.reply("66003", "The operator's Aadhaar number is not found");
            if (w.post(agent, -UPDATE_CHARGES * 118 / 100, "Aadhaar mobile update") == null) return Wallet.reply("66004", "Insufficient balance");
            agent.values.remove("mobileUpdate");
            ScreensHandlers.shared(w, "aadhaar mobile").put(r.get("UID"), update.group(1));
            return Wallet.reply("6600", "Mobile " + update.group(1) + " is linked to Aadhaar XXXXXXXX" + r.get("UID").substring(8) + ". ");
        });
    }

    /** A biometric PID block (Uses bio="y"), as against an OTP one. */
    static final java.util.regex.Pattern BIOMETRIC = java.util.regex.Pattern.compile("bio\\s*=\\s*\"y\"");
    /** The agent's charge for an Aadhaar mobile update (GST 18% on it). */
    static final double UPDATE_CHARGES = 25;

    /** NCMC card login: its own password (customer.values "ncmcPassword"), set once with an OTP (values "ncmcOtp"). */
    static void registerNcmc(Map<String, WalletServer.Handler> handlers) {
        handlers.put("NCMC_CheckRegistrationStatus", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null) return Wallet.reply("21002", "No NCMC card is issued to this mobile number");
            return c.values.containsKey("ncmcPassword") ? Wallet.reply("2100", "Registered") : Wallet.reply("21001", "Password not set");
        });
        WalletServer.Handler generate = (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null) {
                for (Customer each : w.customers.values()) if (r.get("RefIDInput").equals(((JSONObject) each.values.getOrDefault("ncmcOtp", new JSONObject())).optString("RefID"))) c = each;
            }
            if (c == null) return Wallet.reply("22001", "No NCMC card is issued to this mobile number").put("Response_Description", "No NCMC card is issued to this mobile number");
            JSONObject sent = new JSONObject().put("RefID", "REF" + otp()).put("OTP", otp());
            c.values.put("ncmcOtp", sent);
            return Wallet.reply("2200", "OTP sent").put("RefID", sent.get("RefID")).put("RegisteredMobileNumber", c.mobile)
                    .put("Response_Description", "OTP sent to " + c.mobile);
        };
        handlers.put("NCMC_GenerateOTP", generate);
        handlers.put("NCMC_ResendOTP", generate);
        handlers.put("NCMC_SetPasswordwithOTP", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            JSONObject sent = c == null ? null : (JSONObject) c.values.get("ncmcOtp");
            if (sent == null || !sent.getString("RefID").equals(r.get("RefIDInput")) || !sent.getString("OTP").equals(r.get("OTPInput"))) {
                return Wallet.reply("23001", "Invalid OTP").put("Response_Description", "Invalid OTP");
            }
            c.values.remove("ncmcOtp");
            c.values.put("ncmcPassword", r.get("Password"));
            return Wallet.reply("2300", "Password set").put("Response_Description", "Password set, please login");
        });
        handlers.put("NCMC_MTSLogin", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || !r.get("Password").equals(c.values.get("ncmcPassword"))) {
                return Wallet.reply("24001", "Invalid mobile number or password").put("Response_Description", "Invalid mobile number or password");
            }
            JSONArray details = new JSONArray().put(new JSONObject().put("SessionID", w.openSession(c)).put("CustomerName", c.name).put("Email", c.email)
                    .put("MobileNumber", c.mobile).put("Balance", Wallet.money(c.balance)).put("CardBalance", cardBalance(c))
                    .put("VirtualAccountNumber", "TAW" + c.mobile).put("RupayReferenceNo", card(c) == null ? "" : card(c).getString("ReferenceNumber")));
            return Wallet.reply("2400", "Login successful").put("RegisteredMobileNumber", c.mobile)
                    .put("Data", new JSONObject().put("Table", new JSONArray().put(new JSONObject().put("CustomerDetails", details.toString()))));
        });
    }

    /** Merchant categories a card holder may block. */
    static final JSONArray MCCS = new JSONArray()
            .put(new JSONObject(Map.of("MCC_ID", "5812", "MCC_Description", "Restaurants", "Text", "5812")))
            .put(new JSONObject(Map.of("MCC_ID", "7995", "MCC_Description", "Betting and casinos", "Text", "7995")))
            .put(new JSONObject(Map.of("MCC_ID", "5541", "MCC_Description", "Fuel stations", "Text", "5541")));
    static final String[] LIMIT_KEYS = {"PerTrxnLimit", "PerDayLimit", "PerMonthLimit", "POSPerTransaction", "POSLimitPerDay", "POSLimitPermonth",
            "NFCLimitPerTransaction", "NFCLimitPerDay", "NFCLimitPermonth", "ATMLimitPerTransaction", "ATMLimitPerDay", "ATMLimitPermonth"};
    /** The request's names for the same limits (Generate_Card_PIN, RuPayTransactionLimitUpdate). */
    static final String[] LIMIT_FIELDS = {"PerTrxnLimit", "PerDayLimit", "PerMonthLimit", "POSPerTransaction", "POSPerday", "POSPerMonth",
            "NFCPerTransaction", "NFCPOSPerday", "NFCPerMonth", "ATMPerTransaction", "ATMPOSPerday", "ATMPerMonth"};
    static final double[] LIMIT_MAX = {100000, 200000, 500000};

    /**
     * RuPay/NCMC card (customer.values "card"): ReferenceNumber, CardNumber, ExpDate MMyyyy, CVV, CardStatus (3 PIN not set,
     * 4 active, 5 blocked, 13 hot-listed), PIN, Questions [{Q, A}], limits (LIMIT_KEYS), channels Online/POS/NFC/ATM ("True" on),
     * BlockedMCC, Tokens [{RupayRefNo, TokenReferenceId, TokenState, MerchantName}], Physical ("", Requested, Dispatched, Active).
     * The app sends a PIN as an ISO format-0 block XORed with the mobile block (Hex_XOR_Value); RupayEncryption3DES turns it
     * into an RPIN, and each card request that carries an RPIN (R_PIN, New_PIN, Optional_PIN) is checked against the card here.
     */
    static void registerCard(Map<String, WalletServer.Handler> handlers) {
        handlers.put("RupayCard", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (card(c) != null && !blocked(card(c))) return Wallet.reply("43003", "You already have a RuPay card");
            if (r.get("Statement").equals("RupayCardRequest")) {
                if (!r.get("Email").matches("[^@ ]+@[^@ ]+\\.[a-z]+")) return Wallet.reply("43001", "Enter a valid email address");
                if (questions(r) == null) return Wallet.reply("43004", "Choose three different questions and answer each");
                c.values.put("emailOtp", new JSONObject().put("OTP", otp() + "12").put("Email", r.get("Email")));
                return Wallet.reply("4300", "OTP sent to " + r.get("Email"));
            }
            JSONObject sent = (JSONObject) c.values.get("emailOtp");
            if (sent == null || !sent.getString("OTP").equals(r.get("OTP")) || !sent.getString("Email").equals(r.get("Email"))) return Wallet.reply("43002", "Invalid OTP");
            c.values.remove("emailOtp");
            c.email = r.get("Email");
            c.values.remove("EMailStatus");
            return Wallet.reply("4301", "Your RuPay virtual card is generated").put("ReferenceNumber", newCard(c, r).getString("ReferenceNumber"));
        });
        handlers.put("RuPayCardGenerationRequest", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (card(c) != null && !blocked(card(c))) return Wallet.reply("44003", "You already have a RuPay card");
            return Wallet.reply("4400", "Your RuPay virtual card is generated").put("ReferenceNumber", newCard(c, r).getString("ReferenceNumber"));
        });
        handlers.put("GetCardStatus", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            JSONObject card = c == null ? null : card(c);
            if (card == null || !card.getString("ReferenceNumber").equals(r.get("ReferenceNumber"))) return Wallet.reply("40061", "No card found");
            JSONObject reply = Wallet.reply("4000", blocked(card) ? "Your RuPay card is blocked" : "Success").put("MaskedCard", masked(card))
                    .put("EncKey", card.optString("EncKey", "0123456789ABCDEFFEDCBA9876543210")).put("CardStatus", card.getString("CardStatus"))
                    .put("Allowaccess", card.getString("CardStatus").equals("5") ? "True" : "False").put("MinLimit", "1.00").put("MaxLimit", "100000.00")
                    .put("BlockingID", new JSONArray().put(new JSONArray().put(new JSONObject(Map.of("ID", "1", "Type", "Card lost"))).put(new JSONObject(Map.of("ID", "2", "Type", "Card misused")))));
            JSONArray master = new JSONArray();
            for (String mode : new String[]{"Online", "POS", "NFC", "ATM"}) {
                reply.put(mode, card.optString(mode, "True"));
                String[] types = {"Per Transaction", "Per Day", "Per Month"};
                for (int i = 0; i < 3; i++) master.put(new JSONObject().put("Mode", mode).put("LimitType", types[i]).put("MinLimit", "1.00").put("MaxLimit", Wallet.money(LIMIT_MAX[i])));
            }
            for (int i = 0; i < LIMIT_KEYS.length; i++) reply.put(LIMIT_KEYS[i], card.optString(LIMIT_KEYS[i], Wallet.money(new double[]{5000, 10000, 50000}[i % 3])));
            JSONArray questions = card.optJSONArray("Questions");
            if (questions != null) for (int i = 0; i < 3; i++) reply.put("Security_Question" + (i == 0 ? "" : "_" + (i + 1)), questions.getJSONObject(i).getString("Q"));
            return reply.put("LimitsMaster", master);
        });
        handlers.put("RupayEncryption3DES", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            JSONObject card = c == null ? null : card(c);
            if (card == null) return Wallet.reply("40061", "No card found");
            String pin = null;
            for (String mask : new String[]{c.mobile, card.getString("CardNumber"), masked(card), ""}) if (pin == null) pin = pinFromBlock(r.get("Hex_XOR_Value"), mask);
            if (pin == null) return Wallet.reply("41001", "Invalid PIN block");
            String rpin = "RP" + otp() + otp();
            if (!card.has("RPINs")) card.put("RPINs", new JSONObject());
            card.getJSONObject("RPINs").put(rpin, pin);
            return Wallet.reply("4100", "Success").put("RPIN", rpin);
        });
        handlers.put("ViewOriginalCard", card((r, c, card) -> {
            if (!pinOk(card, r.get("R_PIN"))) return Wallet.reply("80001", "Incorrect card PIN");
            return Wallet.reply("4200", "Success").put("ExpDate", card.getString("ExpDate")).put("EncCardNumber", card.getString("CardNumber"))
                    .put("CVV", card.getString("CVV"));
        }));
        handlers.put("Generate_Card_PIN", card((r, c, card) -> {
            if (!card.getString("CardStatus").equals("3")) return Wallet.reply("45001", "The card PIN is already set");
            String pin = pinOf(card, r.get("R_PIN"));
            if (pin == null) return Wallet.reply("45002", "Enter the new PIN again");
            JSONObject reply = limits(card, r);
            if (reply != null) return reply;
            card.put("PIN", pin).put("CardStatus", "4");
            return Wallet.reply("4500", "Your card PIN is set");
        }));
        handlers.put("RuPay_Change_PIN", card((r, c, card) -> {
            if (!pinOk(card, r.get("R_PIN"))) return Wallet.reply("80001", "Incorrect current PIN");
            String pin = pinOf(card, r.get("New_PIN"));
            if (pin == null) return Wallet.reply("46001", "Enter the new PIN again");
            card.put("PIN", pin);
            return Wallet.reply("4600", "Your card PIN is changed");
        }));
        handlers.put("RuPay_Forgot_PIN", card((r, c, card) -> {
            if (c.values.remove("securityVerified") == null && c.values.remove("otpVerified") == null) return Wallet.reply("47001", "Verify the OTP and your security answer first");
            String pin = pinOf(card, r.get("Optional_PIN"));
            if (pin == null) return Wallet.reply("47002", "Enter the new PIN again");
            card.put("PIN", pin);
            return Wallet.reply("4700", "Your new card PIN is set");
        }));
        handlers.put("RuPay_Block_Card", card((r, c, card) -> {
            if (!pinOk(card, r.get("R_PIN"))) return Wallet.reply("80001", "Incorrect card PIN");
            card.put("CardStatus", r.get("BlockTypeID").equals("6") ? "13" : "5").put("BlockReason", r.get("ReasonToBlock"));
            return Wallet.reply("4800", "Your RuPay card is blocked");
        }));
        handlers.put("RuPayUnblockRequest", card((r, c, card) -> {
            if (!pinOk(card, r.get("R_PIN"))) return Wallet.reply("80001", "Incorrect card PIN");
            if (c.values.remove("otpVerified") == null) return Wallet.reply("49001", "Verify the OTP first");
            if (!card.getString("CardStatus").equals("5")) return Wallet.reply("49002", "This card cannot be unblocked");
            card.put("CardStatus", "4");
            return Wallet.reply("4900", "Your RuPay card is unblocked");
        }));
        handlers.put("UpdateChannelStatus", card((r, c, card) -> {
            for (String mode : new String[]{"Online", "POS", "NFC", "ATM"}) if (r.get(mode).matches("True|False")) card.put(mode, r.get(mode));
            return Wallet.reply("5000", "Card channels updated");
        }));
        handlers.put("RuPayTransactionLimitUpdate", card((r, c, card) -> {
            // The NCMC tap-limit screen asks for no PIN: its block carries none ("") and is served as sent.
            String pin = pinOf(card, r.get("R_PIN"));
            if (pin == null || !pin.isEmpty() && !pin.equals(card.optString("PIN"))) return Wallet.reply("80001", "Incorrect card PIN");
            JSONObject reply = limits(card, r);
            return reply != null ? reply : Wallet.reply("5100", "Card limits updated");
        }));
        handlers.put("GetRuPayMCCList", card((r, c, card) -> Wallet.reply("5200", "Success").put("MCCListJson", new JSONArray().put(MCCS))));
        handlers.put("RuPayMerchantCustomization", card((r, c, card) -> {
            if (!pinOk(card, r.get("R_PIN"))) return Wallet.reply("80001", "Incorrect card PIN");
            JSONArray blocked = new JSONArray();
            for (String id : r.get("MerchantCategoryID").split(",")) if (known(MCCS, "MCC_ID", id.trim())) blocked.put(id.trim());
            if (blocked.length() == 0) return Wallet.reply("53001", "Select a merchant category");
            card.put("BlockedMCC", blocked);
            return Wallet.reply("5300", "Merchant categories blocked on your card");
        }));
        handlers.put("Get_Rupay_Payment_Details_Report", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            JSONArray rows = new JSONArray();
            for (JSONObject t : c.transactions) {
                String[] d = t.getString("Date Time").split("[/ ]");
                rows.put(new JSONObject().put("Amount", t.get("Amount")).put("Category", t.getString("Trxn Type")).put("MerchantName", t.get("Description"))
                        .put("Narration", t.get("Description")).put("OrderID", t.get("Transaction ID")).put("TrxnStatus", t.get("Trxn Status"))
                        .put("UniqueID", t.get("Transaction ID")).put("IsVisible", 1).put("InsertDatetime", d[2] + "-" + d[1] + "-" + d[0] + "T" + d[3] + ".00"));
            }
            if (rows.length() == 0) return Wallet.reply("54001", "No card transactions found");
            JSONArray categories = new JSONArray().put(new JSONObject(Map.of("Category", "Debit", "CategoryTag", "Debit"))).put(new JSONObject(Map.of("Category", "Credit", "CategoryTag", "Credit")));
            return Wallet.reply("5400", "Success").put("Data", new JSONObject().put("Table", rows).put("Table1", categories));
        });
        handlers.put("GetTokenList", card((r, c, card) -> {
            if (!card.getString("CardNumber").equals(r.get("CardNumber"))) return Wallet.reply("55001", "Card details do not match");
            return Wallet.reply("5500", "Success").put("Data", card.optJSONArray("Tokens") == null ? new JSONArray() : card.getJSONArray("Tokens"));
        }));
        handlers.put("LCMforIssuer", card((r, c, card) -> {
            JSONArray tokens = card.optJSONArray("Tokens");
            String[] action = {"SUSPEND_TOKEN", "SUSPENDED", "RESUME_TOKEN", "ACTIVE", "UNLINK_TOKEN", "DELETED"};
            for (int i = 0; tokens != null && i < tokens.length(); i++) {
                JSONObject token = tokens.getJSONObject(i);
                if (!token.optString("TokenReferenceId").equals(r.get("tokenReferenceId"))) continue;
                for (int a = 0; a < action.length; a += 2) if (action[a].equals(r.get("LCMAction"))) token.put("TokenState", action[a + 1]);
                if (token.getString("TokenState").equals("DELETED")) tokens.remove(i);
                return Wallet.reply("5600", "Token of " + token.optString("MerchantName") + " " + token.getString("TokenState").toLowerCase()).put("Data", tokens);
            }
            return Wallet.reply("56001", "Token not found");
        }));
        handlers.put("GetPhysicalCardStatus", card((r, c, card) -> {
            switch (card.optString("Physical")) {
                case "": return Wallet.reply("49915", "You can request a physical card");
                case "Dispatched": return Wallet.reply("49916", "Your physical card ending " + card.getString("CardNumber").substring(12) + " is dispatched. Activate it once you receive it");
                case "Active": return Wallet.reply("49917", "Your physical card is active");
                default: return Wallet.reply("49918", "Your physical card request is being processed");
            }
        }));
        handlers.put("RequestPhysicalCard", card((r, c, card) -> {
            if (!pinOk(card, r.get("R_PIN"))) return Wallet.reply("80001", "Incorrect card PIN");
            if (!card.optString("Physical").isEmpty()) return Wallet.reply("57001", "A physical card is already requested");
            // The app sends the address as "Name :value|..." fields or as one line: one without any value is no address.
            if (r.get("Address").replaceAll("[A-Za-z]+ :|\\|", "").isBlank()) return Wallet.reply("57002", "Enter the delivery address");
            card.put("Physical", "Requested").put("Address", r.get("Address"));
            return Wallet.reply("5700", "Your physical card request is placed");
        }));
        handlers.put("ActivatePhysicalCard", card((r, c, card) -> {
            if (!pinOk(card, r.get("R_PIN"))) return Wallet.reply("80001", "Incorrect card PIN");
            if (!"Dispatched".equals(card.optString("Physical"))) return Wallet.reply("58001", "No physical card to activate");
            card.put("Physical", "Active");
            return Wallet.reply("5800", "Your physical card is activated");
        }));
        handlers.put("UpdateSecurity", card((r, c, card) -> {
            JSONArray questions = questions(r);
            if (questions == null) return Wallet.reply("59001", "Choose three different questions and answer each");
            card.put("Questions", questions);
            return Wallet.reply("5900", "Your security questions are updated");
        }));
        // A chargeback is raised on a wallet transaction made with the RuPay card (its Integration "Rupay"), once.
        handlers.put("RuPayChargebackDetails", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            for (JSONObject t : c.transactions) {
                if (!t.getString("Transaction ID").equals(r.get("Order_Id"))) continue;
                if (!t.optString("Integration").equalsIgnoreCase("Rupay")) return Wallet.reply("60003", "This transaction was not made with your RuPay card");
                if (t.getString("ChargebackFlag").equals("1")) return Wallet.reply("60002", "A chargeback is already raised for this transaction");
                if (r.get("Statement").equals("GetRupayTransactionDetails")) return Wallet.reply("6001", "Success").put("Data", new JSONArray().put(t));
                if (r.get("CustomerFeedback").trim().length() < 3) return Wallet.reply("60004", "Describe the problem");
                t.put("ChargebackFlag", "1").put("complaintId", "CB" + otp());
                return Wallet.reply("6000", "Chargeback raised, reference " + t.getString("complaintId"));
            }
            return Wallet.reply("60001", "Transaction not found");
        });
        // The old limit screen's OTP: one per customer, checked once.
        handlers.put("GenerateOTP", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null) return Wallet.reply("20001", "Mobile number is not registered");
            c.values.put("limitOtp", otp());
            return Wallet.reply("2000", "OTP sent to your mobile");
        });
        WalletServer.Handler registrationOtp = handlers.get("ValidateMobileOTP");
        handlers.put("ValidateMobileOTP", (r, w) -> {
            // A registration OTP names the mobile it went to (To_MobileNo): the screens part's handler checks that one.
            if (!r.get("To_MobileNo").isEmpty()) return registrationOtp.handle(r, w);
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || !r.get("MobileOTP").equals(c.values.remove("limitOtp"))) return Wallet.reply("20002", "Invalid OTP");
            return Wallet.reply("2000", "OTP verified");
        });
        // The card's security answer (forgot PIN); other parts answer the TPIN question.
        WalletServer.Handler verify = handlers.get("RuPayVerifySecurity");
        handlers.put("RuPayVerifySecurity", (r, w) -> {
            if (!r.get("Statement").equals("VerifySecurityQuestionAnswer")) return verify.handle(r, w);
            return card((rr, c, card) -> {
                JSONArray questions = card.optJSONArray("Questions");
                for (int i = 0; questions != null && i < questions.length(); i++) {
                    JSONObject q = questions.getJSONObject(i);
                    if (q.getString("Q").equals(r.get("SecurityQuestion")) && q.getString("A").equalsIgnoreCase(r.get("SecurityAnswer").trim())) {
                        c.values.put("securityVerified", "1");
                        return Wallet.reply("5700", "Security answer verified");
                    }
                }
                return Wallet.reply("57001", "Security answer does not match");
            }).handle(r, w);
        });
    }

    interface CardHandler {
        JSONObject handle(WalletRequest r, Customer c, JSONObject card) throws Exception;
    }

    /** Answers for the card of the customer the request names (by Mobile_num). */
    static WalletServer.Handler card(CardHandler handler) {
        return (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            JSONObject card = c == null ? null : card(c);
            return card == null ? Wallet.reply("40061", "No card found") : handler.handle(r, c, card);
        };
    }

    static JSONObject newCard(Customer c, WalletRequest r) throws Exception {
        String number = "608032" + otp() + otp().substring(2);
        JSONObject card = new JSONObject().put("ReferenceNumber", "RUP" + otp()).put("CardNumber", number)
                .put("ExpDate", "12" + (java.time.Year.now().getValue() + 5)).put("CVV", otp().substring(3)).put("CardStatus", "3")
                .put("Questions", questions(r));
        c.values.put("card", card);
        return card;
    }

    /** The three question/answer pairs of a request, or null when one is missing or repeated. */
    static JSONArray questions(WalletRequest r) throws Exception {
        JSONArray list = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (String n : new String[]{"", "2", "3"}) {
            String q = r.get("SecurityQuestion" + n), a = r.get("SecurityAnswer" + n);
            if (!known(CoreHandlers.QUESTIONS, "Question", q) || a.trim().length() < 3 || !seen.add(q)) return null;
            list.put(new JSONObject().put("Q", q).put("A", a.trim()));
        }
        return list;
    }

    /** Takes the limits a request sets (blank ones stay); null when they are in order, else the refusal. */
    static JSONObject limits(JSONObject card, WalletRequest r) throws Exception {
        double[] v = new double[LIMIT_KEYS.length];
        for (int i = 0; i < v.length; i++) {
            String sent = r.get(LIMIT_FIELDS[i]).trim();
            try {
                v[i] = Double.parseDouble(sent.isEmpty() || sent.equals("null") ? card.optString(LIMIT_KEYS[i], new String[]{"5000", "10000", "50000"}[i % 3]) : sent);
            } catch (NumberFormatException e) {
                return Wallet.reply("51001", "Enter the limits as amounts");
            }
            if (v[i] < 0 || v[i] > LIMIT_MAX[i % 3]) return Wallet.reply("51002", "Limit above the allowed " + Wallet.money(LIMIT_MAX[i % 3]));
        }
        for (int i = 0; i < v.length; i += 3) if (v[i] > v[i + 1] || v[i + 1] > v[i + 2]) return Wallet.reply("51003", "Per transaction limit must not exceed the daily, nor the daily the monthly limit");
        for (int i = 0; i < v.length; i++) card.put(LIMIT_KEYS[i], Wallet.money(v[i]));
        return null;
    }

    /** The PIN behind an RPIN (each RPIN serves once), or null. */
    static String pinOf(JSONObject card, String rpin) throws Exception {
        JSONObject rpins = card.optJSONObject("RPINs");
        return rpins == null || rpin.isEmpty() || !rpins.has(rpin) ? null : (String) rpins.remove(rpin);
    }

    static boolean pinOk(JSONObject card, String rpin) throws Exception {
        String pin = pinOf(card, rpin);
        return pin != null && pin.equals(card.optString("PIN"));
    }

    static boolean blocked(JSONObject card) {
        return card.optString("CardStatus").matches("5|13");
    }

    static String masked(JSONObject card) throws Exception {
        String number = card.getString("CardNumber");
        return number.substring(0, 4) + "XXXXXX" + number.substring(number.length() - 6);
    }

    static JSONObject card(Customer c) {
        return (JSONObject) c.values.get("card");
    }

    /**
     * Undoes a PIN block masked with "0000" + the last 12 digits of the number (mobile or card; "" for none): "04" + PIN + "F" padding,
     * "" for a block of no PIN ("00" + padding), else null.
     */
    static String pinFromBlock(String hex, String number) {
        String digits = number.replaceAll("[^0-9]", "");
        String mask = String.format("%16s", digits.substring(Math.max(0, digits.length() - 12))).replace(' ', '0');
        if (!hex.matches("[0-9A-Fa-f]{16}")) return null;
        StringBuilder block = new StringBuilder();
        for (int i = 0; i < 16; i++) block.append(Integer.toHexString(Character.digit(hex.charAt(i), 16) ^ Character.digit(mask.charAt(i), 16)).toUpperCase());
        return block.toString().matches("04[0-9]{4}F{10}") ? block.substring(2, 6) : block.toString().equals("00FFFFFFFFFFFFFF") ? "" : null;
    }

    static boolean known(JSONArray list, String id) throws org.json.JSONException {
        return known(list, "ID", id);
    }

    static boolean known(JSONArray list, String key, String value) throws org.json.JSONException {
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getString(key).equals(value)) return true;
        return false;
    }

    static String cardBalance(Customer c) {
        return Wallet.money((Double) c.values.getOrDefault("ncmcCardBalance", 0.0));
    }

    static String otp() {
        return String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> aeps(Customer c) {
        return (List<JSONObject>) c.values.computeIfAbsent("aeps", k -> new ArrayList<JSONObject>());
    }
}
