// Part of the wallet server stand-in (see WalletServer): start, login, balance, statement and logout.
package walletserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import walletserver.Wallet.Customer;

final class CoreHandlers {

    static final String CURRENT_VERSION = "1.0";

    static void register(Map<String, WalletServer.Handler> handlers) {
        handlers.put("MobileApp_LanguageDetails", (r, w) -> Wallet.reply("2220", "Success").put("Data", new JSONArray()
                .put(new JSONObject().put("KeywordName", "login").put("KeywordValue", "Login"))));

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
                    .put("IsTPINEnabled", "1").put("TPINExists", "1").put("TPINTrxnLimit", "5000").put("Reward Points", "0")
                    .put("Email_Status", "1").put("Phone_Status", "1").put("Balance", Wallet.money(c.balance))
                    .put("KYC_Status", "2").put("Redeem_OneRewardPointValue", "0.25").put("PG_Type", "1");
        });

        handlers.put("Login_Request", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || !c.password.equals(r.get("Password"))) {
                return Wallet.reply("10003", "Invalid mobile number or password");
            }
            String session = w.openSession(c);
            String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
            JSONObject customer = new JSONObject().put("CustomerName", c.name).put("MobileNumber", c.mobile)
                    .put("Email", c.email).put("SessionID", session).put("Balance", Wallet.money(c.balance))
                    .put("RBIStatus", "1").put("WalletTypeID", "4").put("EKYCStatus", "2").put("IsActiveWallet", "true")
                    .put("AgentConsent", "0").put("LastPasswordSetOn", today).put("PasswordResetInterval", "90")
                    .put("IsPanVerified", "1").put("Form60", "0").put("PAN", "ABCDE1234F").put("TPIN", "1")
                    .put("IsTPINEnabled", "1").put("TPintrxnLimit", "5000").put("LangCode", "1").put("Notification", "0")
                    .put("RewardPoints", "0").put("OneRewardPointValueforRedeem", "0.25").put("MMID", "9001234")
                    .put("VirtualAccountNumber", "TAW" + c.mobile).put("VBIFSCCode", "TAWB0000001").put("TACID", "TAC" + c.mobile)
                    .put("LastSuccessfulLogin", today).put("LastLoginFailureAttempts", "0").put("PGCharges", "0")
                    .put("PaymentGateway", "1").put("EMailStatus", "1").put("PhoneStatus", "1").put("OfferPopUpEnable", "0")
                    .put("IsEmergencyMsgShouldShown", "0").put("ScrollingTextToShow", "Welcome").put("MigratedtoNewRBIGuidelines", "1");
            JSONObject details = new JSONObject()
                    .put("ThirdpartyMerchants", new JSONArray().put(new JSONObject().put("MerchantID", "1")).toString())
                    .put("CustomerDetails", new JSONArray().put(customer).toString())
                    .put("LanguageKeyWords", new JSONArray().toString())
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
            // The statement screen reads its rows from Message.
            return Wallet.reply("1600", "Success").put("Balance", Wallet.money(c.balance)).put("Message", new JSONArray(c.transactions));
        });

        handlers.put("Logout", (r, w) -> {
            Customer c = w.session(r);
            if (c != null) c.sessionId = null;
            return Wallet.reply("1900", "Logged out");
        });
    }
}
