// Part of the wallet server stand-in (see WalletServer): start, login, balance, statement and transaction details, language,
// notifications, usage cap, standing instructions, favourites and logout.
package walletserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import walletserver.Wallet.Customer;

final class CoreHandlers {

    static final String CURRENT_VERSION = "1.0";

    /** The server's screen texts per language (locale code): name, text, name, text ... */
    static final Map<String, String[]> KEYWORDS = Map.of(
            "en", new String[]{"login_headertitle", "Login to your wallet", "oops", "Oops!", "valid_mobile_text", "Enter a valid 10 digit mobile number"},
            "hi", new String[]{"login_headertitle", "\u0905\u092a\u0928\u0947 \u0935\u0949\u0932\u0947\u091f \u092e\u0947\u0902 \u0932\u0949\u0917\u093f\u0928 \u0915\u0930\u0947\u0902"},
            "kn", new String[]{"login_headertitle", "ನಿಮ್ಮ ವಾಲೆಟ್‌ಗೆ ಲಾಗಿನ್ ಆಗಿ", "oops", "ಅಯ್ಯೋ!",
                    "valid_mobile_text", "ಮಾನ್ಯವಾದ 10 ಅಂಕಿಯ ಮೊಬೈಲ್ ಸಂಖ್ಯೆಯನ್ನು ನಮೂದಿಸಿ", "banktransfer", "ಬ್ಯಾಂಕ್ ವರ್ಗಾವಣೆ",
                    "wallettransfer", "ವಾಲೆಟ್ ವರ್ಗಾವಣೆ", "upgradeWallet", "ವಾಲೆಟ್ ಅಪ್‌ಗ್ರೇಡ್", "rbiGuideLines", "ಆರ್‌ಬಿಐ ಮಾರ್ಗಸೂಚಿಗಳು",
                    "aadhaarOtpUpgradeWallet", "ಆಧಾರ್ ಒಟಿಪಿ ಮೂಲಕ ವಾಲೆಟ್ ಅಪ್‌ಗ್ರೇಡ್", "aadhaarUtility", "ಆಧಾರ್ ಸೇವೆಗಳು",
                    "mobileupdate", "ಮೊಬೈಲ್ ಸಂಖ್ಯೆ ನವೀಕರಣ", "registration", "ನೋಂದಣಿ"});

    /** The co-op societies whose accounts a customer can link (the app's CoOpBankList keys). */
    static final JSONArray SOCIETIES = new JSONArray().put(new JSONObject(Map.of("CustomerGroupID", "101",
            "CustomerGroup", "Kadamba Co-operative Society", "Logo", "", "BankCBS_IFSC", "KCSB0000101", "BankCBS_AccountType", "SB")));

    /** The security questions a RuPay card holder chooses from. */
    static final JSONArray QUESTIONS = new JSONArray().put(new JSONObject(Map.of("Question", "Your first school?", "IsActive", "1")))
            .put(new JSONObject(Map.of("Question", "Your mother's maiden name?", "IsActive", "1")))
            .put(new JSONObject(Map.of("Question", "Your first pet's name?", "IsActive", "1")));

    static void register(Map<String, WalletServer.Handler> handlers) {
        // The server's texts of the language asked for (the app's locale code, none: English); an unknown language is refused.
        handlers.put("MobileApp_LanguageDetails", (r, w) -> {
            String[] texts = KEYWORDS.get(r.get("LanguageCode").isEmpty() ? "en" : r.get("LanguageCode"));
            if (texts == null) return Wallet.reply("22201", "Language not supported");
            JSONArray data = new JSONArray();
            for (int i = 0; i < texts.length; i += 2) data.put(new JSONObject().put("KeywordName", texts[i]).put("KeywordValue", texts[i + 1]));
            return Wallet.reply("2220", "Success").put("Data", data);
        });

        // The app compares nothing itself: 34005 asks it to update, 3400 sends it to the login screen.
        handlers.put("Version_Check", (r, w) -> {
            String version = r.get("Version_No");
            if (!version.isEmpty() && !version.equals(CURRENT_VERSION)) {
                return Wallet.reply("34005", "A new version is available").put("VersionName", CURRENT_VERSION);
            }
            return Wallet.reply("3400", "Please login");
        });

        handlers.put("Customer_Details_Get", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            return Wallet.reply("1300", "Success").put("Customer Name", c.name).put("Mobile Number", c.mobile)
                    .put("Email", c.email).put("Virtual Account Number", "TAW" + c.mobile).put("VBIFSC Code", "TAWB0000001")
                    .put("WalletType", "4").put("MMID", "9001234").put("PGCharges", "0").put("Notificationcount", "0")
                    .put("IsTPINEnabled", "1").put("TPINExists", "1").put("TPINTrxnLimit", MoneyHandlers.tpinLimit(c)).put("Reward Points", "0")
                    .put("Email_Status", "1").put("Phone_Status", "1").put("Balance", Wallet.money(c.balance))
                    .put("KYC_Status", "2").put("Redeem_OneRewardPointValue", "0.25").put("PG_Type", "1");
        });

        handlers.put("Login_Request", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || !c.password.equals(r.get("Password"))) {
                if (c != null) c.failedLogins++;
                return Wallet.reply("10003", "Invalid mobile number or password");
            }
            String session = w.openSession(c);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            JSONObject customer = new JSONObject().put("CustomerName", c.name).put("MobileNumber", c.mobile)
                    .put("Email", c.email).put("SessionID", session).put("Balance", Wallet.money(c.balance))
                    .put("RBIStatus", "1").put("WalletTypeID", "4").put("EKYCStatus", "2").put("IsActiveWallet", "true")
                    .put("AgentConsent", "0").put("LastPasswordSetOn", c.values.getOrDefault("passwordSetOn", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()))).put("PasswordResetInterval", "90")
                    .put("IsPanVerified", "1").put("Form60", "0").put("PAN", "ABCDE1234F").put("TPIN", "1")
                    .put("IsTPINEnabled", "1").put("TPintrxnLimit", "5000").put("LangCode", "1").put("Notification", "0")
                    .put("RewardPoints", "0").put("OneRewardPointValueforRedeem", "0.25").put("MMID", "9001234")
                    .put("VirtualAccountNumber", "TAW" + c.mobile).put("VBIFSCCode", "TAWB0000001").put("TACID", "TAC" + c.mobile)
                    .put("LastSuccessfulLogin", now).put("LastLoginFailureAttempts", String.valueOf(c.failedLogins)).put("RegistrationDate", c.registered).put("PGCharges", "0")
                    .put("PaymentGateway", "1").put("EMailStatus", "1").put("PhoneStatus", "1").put("OfferPopUpEnable", "0")
                    .put("IsEmergencyMsgShouldShown", "0").put("ScrollingTextToShow", "Welcome").put("MigratedtoNewRBIGuidelines", "1")
                    .put("CustomerLocation", "Hyderabad").put("Address", "12 Banjara Hills, Hyderabad 500034").put("RupayCardStatus", "").put("RupayMaskedCardNumber", "")
                    .put("RupaySecurityQuestions", QUESTIONS.toString()).put("MenuType", "0");
            // The customer's co-op society (values "society": bank index, and once linked its account number and customer id).
            @SuppressWarnings("unchecked") Map<String, String> linked = (Map<String, String>) c.values.getOrDefault("society", Map.of("bank", "0"));
            JSONObject society = SOCIETIES.getJSONObject(Integer.parseInt(linked.get("bank")));
            customer.put("BankCBS_AccountNumber", linked.getOrDefault("account", "")).put("BankCBS_CustomerID", linked.getOrDefault("customer", ""))
                    .put("BankCBS_IFSC", society.getString("BankCBS_IFSC")).put("CustomerGroupID", society.getString("CustomerGroupID"))
                    .put("CustGroupName", society.getString("CustomerGroup"));
            JSONArray societies = new JSONArray();
            for (int i = 0; i < SOCIETIES.length(); i++) {
                boolean mine = linked.get("bank").equals(String.valueOf(i));
                societies.put(new JSONObject(SOCIETIES.getJSONObject(i).toString()).put("BankCBS_AccountNumber", mine ? linked.getOrDefault("account", "") : "")
                        .put("BankCBS_CustomerID", mine ? linked.getOrDefault("customer", "") : ""));
            }
            // A customer's own values (set by a test or a part's handler) take the place of these defaults.
            for (String key : c.values.keySet()) if (customer.has(key)) customer.put(key, c.values.get(key));
            // The reply holds the login before this one (now for a first login); the next login sends this one.
            c.values.put("LastSuccessfulLogin", now);
            c.failedLogins = 0;
            JSONObject details = new JSONObject()
                    .put("ThirdpartyMerchants", new JSONArray().put(new JSONObject().put("MerchantID", "1")).toString())
                    .put("CustomerDetails", new JSONArray().put(customer).toString())
                    .put("LanguageKeyWords", new JSONArray().toString())
                    .put("CooperativeSocietyBanks", societies.toString())
                    .put("AddsList", new JSONArray().toString())
                    .put("Billavenues_CircleList", new JSONArray().put(new JSONObject().put("Text", "Telangana").put("Value", "TG")).toString());
            return Wallet.reply("1000", "Login successful").put("CustomerDetails", new JSONArray().put(details));
        });

        handlers.put("Balance_Enquiry", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            return Wallet.reply("1500", "Success").put("Balance", Wallet.money(c.balance)).put("Available Balance", Wallet.money(c.balance));
        });

        handlers.put("Statement", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            // The statement screen reads its rows from Message; a report keeps the rows of its type (Credit/Debit) and dates.
            String type = r.get("Statement_Type");
            boolean byType = type.equalsIgnoreCase("Credit") || type.equalsIgnoreCase("Debit");
            Date from = day(r.get("From_Date")), to = day(r.get("To_Date"));
            JSONArray rows = new JSONArray();
            for (JSONObject row : c.transactions) {
                Date on = day(row.getString("Date Time").split(" ")[0]);
                if (byType && !row.getString("Trxn Type").equalsIgnoreCase(type)) continue;
                if (on != null && (from != null && on.before(from) || to != null && on.after(to))) continue;
                rows.put(row);
            }
            return Wallet.reply("1600", "Success").put("Balance", Wallet.money(c.balance)).put("Message", rows);
        });

        // Statement=Search answers the details of one transaction (by order or transaction id); otherwise they go by email.
        handlers.put("eMail_API", (r, w) -> {
            // The app sends this one without its session id.
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null) return Wallet.reply("26002", "Unknown customer");
            String id = r.get("OrderID");
            JSONArray found = new JSONArray();
            for (JSONObject row : c.transactions) {
                if (id.isEmpty() || !id.equals(row.getString("OrderID")) && !id.equals(row.getString("Transaction ID"))) continue;
                // The receipt lines, "name: value", joined by |$|.
                String receipt = "Transaction ID: " + row.getString("Transaction ID") + "|$|Amount: " + row.getString("Amount")
                        + "|$|Description: " + row.getString("Description") + "|$|Type: " + row.getString("Trxn Type")
                        + "|$|Status: " + row.getString("Trxn Status") + "|$|Date Time: " + row.getString("Date Time");
                found.put(new JSONObject(row.toString()).put("GeneratedString", receipt));
            }
            if (r.get("Statement").equals("Search")) return Wallet.reply("2600", "Success").put("Data", found);
            if (found.length() == 0) return Wallet.reply("26001", "Transaction not found");
            return Wallet.reply("2600", "Transaction details sent to " + r.get("email_ID"));
        });

        handlers.put("Set_Languagecode", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (!r.get("LangCode").matches("[1-5]")) return Wallet.reply("17001", "Language not supported");
            c.values.put("LangCode", r.get("LangCode"));
            return Wallet.reply("1700", "Language changed").put("LanguageCode", r.get("LangCode"));
        });

        handlers.put("Get_Notifications", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            int unread = 0;
            for (JSONObject n : notifications(c)) if (!n.getString("ReadNotification").equals("1")) unread++;
            return Wallet.reply("2700", "Success").put("NotificationCount", String.valueOf(unread))
                    .put("Notificationdetails", new JSONArray(notifications(c)));
        });

        handlers.put("Update_Notification_Status", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            for (JSONObject n : notifications(c)) {
                if (!n.getString("NotificationID").equals(r.get("NotificationId"))) continue;
                if (r.get("Status").equalsIgnoreCase("Remove")) notifications(c).remove(n);
                else n.put("ReadNotification", "1");
                return Wallet.reply("2800", "Notification updated");
            }
            return Wallet.reply("28001", "Notification not found");
        });

        // GetUsageCap reads the daily cap, SetUsageCap sets it (IsUsageCapEnable 1) or switches it off (0). The app sends no session id.
        handlers.put("Set_Account_Holder_UsageCap", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null) return Wallet.reply("30001", "Unknown customer");
            if (r.get("Statement").equals("SetUsageCap")) {
                boolean on = r.get("IsUsageCapEnable").equals("1");
                if (on && !(number(r.get("DailyUsageCapCount")) > 0 && number(r.get("DailyUsageCapAmount")) > 0)) {
                    return Wallet.reply("30002", "Enter a daily count and amount above zero");
                }
                c.values.put("UsageCapEnabled", on ? "1" : "0");
                if (on) {
                    c.values.put("UsageCapCount", r.get("DailyUsageCapCount"));
                    c.values.put("UsageCapAmount", r.get("DailyUsageCapAmount"));
                }
            } else if (!r.get("Statement").equals("GetUsageCap")) {
                return Wallet.reply("30003", "Unknown usage cap request");
            }
            return Wallet.reply("3000", "Success").put("UsageCapEnabled", c.values.getOrDefault("UsageCapEnabled", "0"))
                    .put("UsageCapCount", c.values.getOrDefault("UsageCapCount", "0")).put("UsageCapAmount", c.values.getOrDefault("UsageCapAmount", "0"));
        });

        // Statement=Get lists the customer's standing instructions (auto-pay and reminders) kept under values "autopay".
        handlers.put("AutoPay_Reminders_Request", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (!r.get("Statement").equals("Get")) return Wallet.reply("31001", "Unknown standing instruction request");
            Object list = c.values.getOrDefault("autopay", new ArrayList<JSONObject>());
            return Wallet.reply("3100", "Success").put("Data", new JSONArray((List<?>) list));
        });

        // A customer's favourites (values "favourites"): Get lists them, Add keeps a past transaction, Remove drops one.
        handlers.put("Favourites", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            @SuppressWarnings("unchecked")
            List<JSONObject> favourites = (List<JSONObject>) c.values.computeIfAbsent("favourites", k -> new ArrayList<JSONObject>());
            String id = r.get("RequestID");
            JSONObject kept = null;
            for (JSONObject f : favourites) if (f.getString("RequestID").equals(id)) kept = f;
            switch (r.get("Statement")) {
                case "Get":
                    return Wallet.reply("3200", "Success").put("Data", new JSONArray(favourites));
                case "Remove":
                    if (kept == null) return Wallet.reply("32001", "Not in your favourites");
                    favourites.remove(kept);
                    return Wallet.reply("3200", "Removed from favourites");
                case "Add":
                    if (kept != null) return Wallet.reply("32002", "Already in your favourites");
                    for (JSONObject row : c.transactions) {
                        if (!id.equals(row.getString("Transaction ID")) && !id.equals(row.getString("OrderID"))) continue;
                        favourites.add(new JSONObject().put("RequestID", id).put("Title", row.getString("Description"))
                                .put("Description", row.getString("Description")).put("Amount", row.getString("Amount"))
                                .put("CreatedDateTime", row.getString("Date Time")).put("XMLRequestType", row.optString("RequestType"))
                                .put("XMLRequestTag", row.optString("RequestTag", "[]")));
                        return Wallet.reply("3200", "Added to favourites");
                    }
                    return Wallet.reply("32003", "Transaction not found");
                default:
                    return Wallet.reply("32004", "Unknown favourites request");
            }
        });

        handlers.put("Logout", (r, w) -> {
            Customer c = w.session(r);
            if (c != null) c.sessionId = null;
            return Wallet.reply("1900", "Logged out");
        });
    }

    /** A customer's notifications (NotificationID, Notification, InsertDatetime, ReadNotification). */
    @SuppressWarnings("unchecked")
    static List<JSONObject> notifications(Customer c) {
        return (List<JSONObject>) c.values.computeIfAbsent("notifications", k -> new ArrayList<JSONObject>());
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A day as the app sends it (yyyy-M-d) or as the rows keep it, or null when none is given or it does not read. */
    static Date day(String text) {
        for (String form : new String[]{"yyyy-M-d", "dd/MM/yyyy", "dd-MM-yyyy", "dd-MMM-yyyy"}) {
            SimpleDateFormat format = new SimpleDateFormat(form, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (java.text.ParseException e) {
                // the next form
            }
        }
        return null;
    }
}
