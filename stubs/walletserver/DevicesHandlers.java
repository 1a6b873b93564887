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
    }

    /**
     * Aadhaar (UIDAI through the wallet server): a resident is a customer whose values hold "aadhaar" (12 digits).
     * An OTP request keeps the OTP with the resident ("aadhaarOtp") for the mobile it goes to (type M: the given
     * MobileNumber, type A: the resident's own). The e-KYC PID is sealed with UIDAI's certificate (built into the app),
     * which this stand-in cannot open: it answers e-KYC for a resident it sent an OTP to, once.
     */
    static void registerAadhaar(Map<String, WalletServer.Handler> handlers) {
        handlers.put("AadhaarOTPReq", (r, w) -> {
            Customer resident = resident(w, r.get("UID"));
            if (resident == null) return Wallet.reply("62001", "Aadhaar number not found");
            boolean toGiven = r.xml.contains("OtpType=\"M\"");
            String to = toGiven ? r.get("MobileNumber") : resident.mobile;
            resident.values.put("aadhaarOtp", new JSONObject().put("OTP", otp()).put("To", to));
            return Wallet.reply("6200", "OTP sent to " + "XXXXXX" + to.substring(Math.max(0, to.length() - 4)));
        });
        handlers.put("AadharCardPrinting", (r, w) -> {
            Customer resident = resident(w, r.get("UID"));
            if (resident == null || resident.values.remove("aadhaarOtp") == null) return Wallet.reply("61001", "Request an OTP for this Aadhaar number first");
            return Wallet.reply("6100", "e-KYC completed for " + resident.name).put("Name", resident.name).put("Mobile", resident.mobile)
                    .put("Email", resident.email).put("UUID", r.get("UID"));
        });
    }

    static Customer resident(Wallet w, String uid) {
        for (Customer c : w.customers.values()) if (uid.equals(c.values.get("aadhaar"))) return c;
        return null;
    }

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

    /**
     * RuPay/NCMC card (customer.values "card": ReferenceNumber, CardNumber, ExpDate MMyyyy, CVV, CardStatus, PIN).
     * The app sends the PIN as an ISO format-0 block XORed with the mobile block (Hex_XOR_Value); a right PIN earns an RPIN
     * that the card requests then carry.
     */
    static void registerCard(Map<String, WalletServer.Handler> handlers) {
        handlers.put("GetCardStatus", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            JSONObject card = c == null ? null : card(c);
            if (card == null || !card.getString("ReferenceNumber").equals(r.get("ReferenceNumber"))) return Wallet.reply("40061", "No card found");
            String number = card.getString("CardNumber");
            return Wallet.reply("4000", "Success").put("MaskedCard", "XXXXXXXXXX" + number.substring(number.length() - 6))
                    .put("EncKey", card.optString("EncKey", "0123456789ABCDEFFEDCBA9876543210")).put("CardStatus", card.getString("CardStatus"))
                    .put("Allowaccess", "1").put("BlockingID", new JSONArray()).put("LimitsMaster", new JSONArray())
                    .put("PerDayLimit", "10000.00").put("PerTrxnLimit", "5000.00").put("PerMonthLimit", "50000.00").put("MinLimit", "1.00").put("MaxLimit", "100000.00")
                    .put("Online", "1").put("ATM", "1").put("POS", "1").put("NFC", "1");
        });
        handlers.put("RupayEncryption3DES", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            JSONObject card = c == null ? null : card(c);
            if (card == null) return Wallet.reply("40061", "No card found");
            if (!card.optString("PIN").equals(pinFromBlock(r.get("Hex_XOR_Value"), c.mobile))) return Wallet.reply("80001", "Incorrect card PIN");
            card.put("RPIN", "RP" + otp() + otp());
            return Wallet.reply("4100", "Success").put("RPIN", card.getString("RPIN"));
        });
        handlers.put("ViewOriginalCard", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            JSONObject card = c == null ? null : card(c);
            if (card == null || !card.optString("RPIN", "-").equals(r.get("R_PIN"))) return Wallet.reply("80001", "Card PIN not verified");
            card.remove("RPIN");
            return Wallet.reply("4200", "Success").put("ExpDate", card.getString("ExpDate")).put("EncCardNumber", card.getString("CardNumber"))
                    .put("CVV", card.getString("CVV"));
        });
    }

    static JSONObject card(Customer c) {
        return (JSONObject) c.values.get("card");
    }

    /** Undoes the PIN block: XOR with "0000" + the mobile's last 12 digits, then "0" + length + PIN + "F" padding. */
    static String pinFromBlock(String hex, String mobile) {
        String digits = mobile.replaceAll("[^0-9]", "");
        String mobileBlock = String.format("%16s", digits.substring(Math.max(0, digits.length() - 12))).replace(' ', '0');
        if (hex.length() != 16) return "";
        StringBuilder block = new StringBuilder();
        for (int i = 0; i < 16; i++) block.append(Integer.toHexString(Character.digit(hex.charAt(i), 16) ^ Character.digit(mobileBlock.charAt(i), 16)).toUpperCase());
        int length = Character.digit(block.charAt(1), 16);
        return length > 14 ? "" : block.substring(2, 2 + length);
    }

    static boolean known(JSONArray list, String id) throws org.json.JSONException {
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getString("ID").equals(id)) return true;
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
