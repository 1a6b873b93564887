// Part of the wallet server stand-in (see WalletServer): the request types of part bills's jobs.
package walletserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import walletserver.Wallet.Customer;

final class BillsHandlers {

    /** Bill categories and their providers: key, name, integration, bill fetch enabled. */
    static final Map<String, String[][]> PROVIDERS = Map.of(
            "Prepaid", new String[][]{{"AT", "Airtel", "IPAY", "false"}, {"JIO", "Jio", "IPAY", "false"}, {"BS", "BSNL", "IPAY", "false"}},
            "Postpaid", new String[][]{{"APOS", "Airtel Postpaid", "IPAY", "true"}, {"BPOS", "BSNL Postpaid", "IPAY", "false"}},
            "DTH", new String[][]{{"ATV", "Airtel Digital TV", "IPAY", "false"}, {"TTV", "Tata Play", "IPAY", "false"}},
            "Datacard", new String[][]{{"JDC", "Jio Datacard", "IPAY", "false"}, {"ADC", "Airtel Datacard", "IPAY", "false"}},
            "Landline", new String[][]{{"ATL", "Airtel Landline", "IPAY", "true"}, {"BGL", "BSNL Landline", "IPAY", "true"}},
            "Internet", new String[][]{{"ACT", "ACT Fibernet", "IPAY", "true"}, {"HWY", "Hathway Broadband", "IPAY", "true"}},
            "ElectricityBoards", new String[][]{{"TTE", "Tripura Electricity", "IPAY", "true"}, {"MEE", "Meghalaya Power", "IPAY", "true"}},
            "GAS", new String[][]{{"MNG", "Mahanagar Gas", "IPAY", "true"}},
            "INSURANCE", new String[][]{{"TAI", "Tata AIA Life", "IPAY", "true"}});
    /** The recent-transactions statement of the categories whose login key differs. */
    static final Map<String, String> RECENT = Map.of("Electricity", "ElectricityBoards", "Gas", "GAS", "Insurance", "INSURANCE");

    static void register(Map<String, WalletServer.Handler> handlers) {
        // The login reply carries the cached provider lists of the bill screens.
        WalletServer.Handler login = handlers.get("Login_Request");
        handlers.put("Login_Request", (r, w) -> {
            JSONObject reply = login.handle(r, w);
            JSONArray details = reply.optJSONArray("CustomerDetails");
            if (details != null) {
                for (String category : PROVIDERS.keySet()) details.getJSONObject(0).put(category, providers(category).toString());
                Customer c = w.customers.get(r.get("Mobile_num"));
                details.getJSONObject(0).put("GetMappedCards", new JSONArray(list(c, "cards")).toString());
            }
            return reply;
        });

        chain(handlers, "Get_MasterTableData", r -> PROVIDERS.containsKey(r.get("Statement")), (r, w) -> {
            if (w.session(r) == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            return Wallet.reply("2900", "Success").put("ServiceProviderDetails", providers(r.get("Statement")));
        });

        chain(handlers, "GetRecentTransactions", r -> PROVIDERS.containsKey(RECENT.getOrDefault(r.get("Statement"), r.get("Statement"))), (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            String category = RECENT.getOrDefault(r.get("Statement"), r.get("Statement"));
            JSONArray rows = new JSONArray();
            for (JSONObject bill : bills(c)) if (bill.getString("Category").equals(category)) rows.put(bill);
            if (rows.length() == 0) return Wallet.reply("29201", "No recent transactions");
            return Wallet.reply("2920", "Success").put("GetRecentTRXNs", rows);
        });

        // Charges: 1% of the amount above 1000, GST 18% on the charge.
        chain(handlers, "GetTrxnTypesCharges", r -> provider(r.get("Transactioncode")) != null, (r, w) -> {
            double amount = Double.parseDouble(r.get("Amount"));
            double charges = amount > 1000 ? Math.round(amount) / 100.0 : 0;
            return Wallet.reply("2700", "Success").put("Charges", charges).put("Servicetax", Math.round(charges * 18) / 100.0);
        });

        handlers.put("Ipay_Payment_New", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            String[] provider = provider(r.get("SpKey"));
            if (provider == null) return Wallet.reply("30001", "Unknown service provider");
            String requestType = r.get("RequestType");
            if (requestType.toLowerCase(Locale.US).contains("billfetch")) {
                if (!"true".equals(provider[3])) return Wallet.reply("30002", "Bill fetch is not supported by " + provider[1]);
                String account = r.get("Account_num");
                int due = 100 + Math.abs(account.hashCode() % 900);
                return Wallet.reply("3010", "Bill fetched").put("BillData", new JSONObject()
                        .put("dueamount", String.valueOf(due)).put("reference_id", "REF" + account));
            }
            // Screens that asked for no TPIN send the login's TPIN flag ("1") in its place.
            if (r.get("TPIN").length() == 4 && !r.get("TPIN").equals(c.tpin)) return Wallet.reply("30003", "Invalid TPIN");
            double amount = Double.parseDouble(r.get("Amount"));
            double charges = amount > 1000 ? Math.round(amount) / 100.0 : 0;
            double total = amount + charges + Math.round(charges * 18) / 100.0;
            JSONObject row = w.post(c, -total, provider[1] + " " + r.get("Narration") + " " + r.get("Account_num"));
            if (row == null) return Wallet.reply("30005", "Insufficient balance");
            row.put("OrderID", r.get("Order_Id"));
            bills(c).add(0, new JSONObject().put("SNo", String.valueOf(bills(c).size() + 1)).put("Mobile", r.get("Account_num"))
                    .put("TrxnDate", row.getString("Date Time")).put("Description", row.getString("Description"))
                    .put("Amount", amount).put("Status", "Success").put("ServiceProvider", provider[0])
                    .put("OrderID", r.get("Order_Id")).put("Integration", provider[2]).put("Category", category(provider[0])));
            return Wallet.reply("3000", "Payment successful").put("RequestID", row.getString("Transaction ID"));
        });

        registerCards(handlers);

        // FASTags: FetchDetails lists them; Insert with a vehicle enrols one, Insert without one blocks the
        // customer's tags (the block request names no tag); UnBlock makes them usable again.
        handlers.put("NETC_Customer_Enrollment", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            List<JSONObject> tags = list(c, "fastags");
            switch (r.get("Statement")) {
                case "FetchDetails":
                    if (tags.isEmpty()) return Wallet.reply("40001", "No FASTags found");
                    return Wallet.reply("4000", "Success").put("Data", new JSONArray(tags));
                case "UpdateVehicleReg":
                    for (JSONObject tag : tags) {
                        if (!tag.getString("FASTAGID").equals(r.get("FASTAGID"))) continue;
                        tag.put("VehicleReg", r.get("VehicleReg"));
                        return Wallet.reply("4000", "Vehicle number updated");
                    }
                    return Wallet.reply("40004", "FASTag not found");
                case "UnBlock":
                    for (JSONObject tag : tags) tag.put("Status", "Success");
                    return Wallet.reply("4000", "FASTag unblocked");
                case "Insert":
                    if (r.get("VehicleReg").isEmpty()) {
                        if (tags.isEmpty()) return Wallet.reply("40002", "No FASTag to block");
                        for (JSONObject tag : tags) tag.put("Status", "Blocked");
                        return Wallet.reply("4000", "FASTag blocked");
                    }
                    tags.add(new JSONObject().put("ID", String.valueOf(tags.size() + 1)).put("Mobilenumber", c.mobile)
                            .put("VehicleReg", r.get("VehicleReg")).put("VehicleClass", r.get("VehicleClass"))
                            .put("OrderID", r.get("OrderID")).put("Status", "Pending").put("Barcode", "").put("FASTAGID", ""));
                    return Wallet.reply("4000", "FASTag request placed");
                default:
                    return Wallet.reply("40003", "Unknown statement " + r.get("Statement"));
            }
        });
    }

    /** Utility (gift) cards: their requests carry the card number in Mobile_num and the holder's session. */
    static void registerCards(Map<String, WalletServer.Handler> handlers) {
        WalletServer.Handler balance = handlers.get("Balance_Enquiry"), statement = handlers.get("Statement");
        handlers.put("Balance_Enquiry", (r, w) -> {
            JSONObject card = card(r, w);
            if (card == null) return balance.handle(r, w);
            return Wallet.reply("1500", "Success").put("Balance", card.getString("GiftCardBalance"));
        });
        handlers.put("Statement", (r, w) -> {
            JSONObject card = card(r, w);
            if (card == null) return statement.handle(r, w);
            JSONArray rows = card.optJSONArray("transactions");
            if (rows == null || rows.length() == 0) return Wallet.reply("16001", "No transactions on this card");
            return Wallet.reply("1600", "Success").put("Data", rows);
        });
    }

    static JSONObject card(WalletRequest r, Wallet w) throws Exception {
        for (Customer c : w.customers.values()) {
            if (c.sessionId == null || !c.sessionId.equals(r.get("Session_Id"))) continue;
            for (JSONObject card : list(c, "cards")) if (card.getString("CardNo").equals(r.get("Mobile_num"))) return card;
        }
        return null;
    }

    interface Test {
        boolean mine(WalletRequest r);
    }

    /** Answers the requests of this part and leaves the others to the handler registered before. */
    static void chain(Map<String, WalletServer.Handler> handlers, String type, Test mine, WalletServer.Handler handler) {
        WalletServer.Handler before = handlers.get(type);
        handlers.put(type, (r, w) -> mine.mine(r) || before == null ? handler.handle(r, w) : before.handle(r, w));
    }

    static JSONArray providers(String category) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] p : PROVIDERS.get(category)) {
            list.put(new JSONObject().put("Value", p[0]).put("Text", p[1]).put("Integration", p[2])
                    .put("BillFetchEnabled", Boolean.parseBoolean(p[3])).put("ChargesType", "Rs").put("Charges", 0));
        }
        return list;
    }

    static String[] provider(String key) {
        for (String[][] list : PROVIDERS.values()) for (String[] p : list) if (p[0].equalsIgnoreCase(key)) return p;
        return null;
    }

    static String category(String key) {
        for (Map.Entry<String, String[][]> e : PROVIDERS.entrySet()) for (String[] p : e.getValue()) if (p[0].equals(key)) return e.getKey();
        return "";
    }

    static List<JSONObject> bills(Customer c) {
        return list(c, "bills");
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> list(Customer c, String name) {
        return (List<JSONObject>) c.values.computeIfAbsent(name, k -> new ArrayList<JSONObject>());
    }
}
