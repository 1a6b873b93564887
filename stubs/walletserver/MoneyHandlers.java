// Part of the wallet server stand-in (see WalletServer): the request types of part money's jobs.
package walletserver;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import walletserver.Wallet.Customer;

final class MoneyHandlers {

    static final double DAY_LIMIT = 25000, MONTH_LIMIT = 100000;

    interface SessionHandler {
        JSONObject handle(WalletRequest r, Wallet w, Customer c) throws Exception;
    }

    static WalletServer.Handler session(SessionHandler h) {
        return (r, w) -> {
            Customer c = w.session(r);
            return c == null ? Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again") : h.handle(r, w, c);
        };
    }

    /** IMPS fee slabs: 5 up to 1,000, 10 up to 25,000, 15 above; GST 18% of the fee. */
    static double fee(double amount) {
        return amount <= 1000 ? 5 : amount <= 25000 ? 10 : 15;
    }

    /** The app asks for the TPIN from TPIN_LIMIT (Customer_Details' TPINTrxnLimit) upwards; below it none is checked. */
    static final double TPIN_LIMIT = 5000;

    static boolean tpinOk(WalletRequest r, Customer c, double amount) {
        return amount < TPIN_LIMIT || c.tpin.equals(r.get("TPIN"));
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

    static void register(Map<String, WalletServer.Handler> handlers) {
        handlers.put("IMPS_GetBeneficiaries", session((r, w, c) -> {
            JSONArray list = new JSONArray();
            for (JSONObject b : c.beneficiaries) {
                if (b.optString("BeneficiaryType").equalsIgnoreCase(r.get("Statement_Type"))) list.put(b);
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
            return Wallet.reply("2050", "Transfer of Rs." + Wallet.money(amount) + " successful. Ref " + row.getString("Transaction ID"))
                    .put("Balance", Wallet.money(c.balance));
        }));
    }
}
