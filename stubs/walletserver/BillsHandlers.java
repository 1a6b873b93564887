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
            "ElectricityBoards", new String[][]{{"TTE", "Tripura Electricity", "IPAY", "true"}, {"MEE", "Meghalaya Power", "IPAY", "true"}, {"TSE", "TSSPDCL", "Department", "false"}},
            "GAS", new String[][]{{"MNG", "Mahanagar Gas", "IPAY", "true"}},
            "INSURANCE", new String[][]{{"TAI", "Tata AIA Life", "IPAY", "true"}});
    /**
     * BBPS billers (BillAvenue "BA", YES Bank "YB"), for customers whose values "bbps" is set: key, name, integration,
     * bill fetch enabled, the biller's input. The login reply lists them under their category keys with the menu's
     * BillAvenueCategoryList.
     */
    static final Map<String, String[][]> BBPS = Map.of(
            "Prepaid", new String[][]{{"BAAIR", "Airtel", "BA", "false", "Mobile Number"}, {"BAJIO", "Jio", "BA", "false", "Mobile Number"}},
            "Electricity", new String[][]{{"BESCOM", "BESCOM Bengaluru", "BA", "true", "Customer ID"}, {"MSEDCL", "MSEDCL Maharashtra", "BA", "true", "Consumer Number"}},
            "Water", new String[][]{{"DJB", "Delhi Jal Board", "YB", "true", "K Number"}, {"BWSSB", "BWSSB Bengaluru", "YB", "true", "RR Number"}},
            "CableTV", new String[][]{{"YBHWC", "Hathway Cable", "YB", "false", "Subscriber ID"}});
    static final String[][] BBPS_MENU = {{"Mobile Prepaid", "Prepaid"}, {"Electricity", "Electricity"}, {"Water", "Water"}, {"Cable TV", "CableTV"}};
    /** The BBPS billers whose plans can be browsed (BA_browsing_Plans). */
    static final List<String> BROWSABLE = List.of("YBHWC");
    /** The circles of the login's Billavenues_CircleList, by code. */
    static final Map<String, String> CIRCLES = Map.of("TG", "Telangana");
    /** Prepaid, DTH and data card plans by operator and circle: operator, circle, plan name, amount, description, validity, talktime. */
    static final String[][] PLANS = {
            {"Airtel", "Telangana", "Talktime", "100", "Talktime of Rs 81.75", "NA", "81.75"},
            {"Airtel", "Telangana", "Unlimited", "299", "Unlimited calls, 1.5 GB/day, 100 SMS/day", "28 days", "-"},
            {"Airtel", "Karnataka", "Unlimited", "319", "Unlimited calls, 2 GB/day, 100 SMS/day", "30 days", "-"},
            {"Jio", "Telangana", "Unlimited", "239", "Unlimited calls, 1.5 GB/day, 100 SMS/day", "22 days", "-"},
            {"Jio", "Telangana", "Data", "61", "6 GB data add-on", "Existing plan", "-"},
            {"Jio", "Karnataka", "Unlimited", "299", "Unlimited calls, 2 GB/day, 100 SMS/day", "28 days", "-"},
            {"BSNL", "Telangana", "Unlimited", "107", "200 minutes, 3 GB data", "35 days", "-"},
            {"Airtel Digital TV", "Telangana", "Monthly", "300", "Telugu value pack, 240 channels", "30 days", "-"},
            {"Airtel Digital TV", "Karnataka", "Monthly", "320", "Kannada value pack, 250 channels", "30 days", "-"},
            {"Tata Play", "Telangana", "Monthly", "349", "Telugu smart pack, 210 channels", "30 days", "-"},
            {"Tata Play", "Telangana", "Annual", "3490", "Telugu smart pack, 210 channels", "365 days", "-"},
            {"Jio Datacard", "Telangana", "Data", "249", "2 GB/day data", "28 days", "-"},
            {"Airtel Datacard", "Telangana", "Data", "299", "50 GB data", "30 days", "-"},
            {"Airtel Datacard", "Karnataka", "Data", "329", "60 GB data", "30 days", "-"},
            {"Hathway Cable", "Telangana", "Monthly", "250", "Telugu cable pack, 180 channels", "30 days", "-"}};
    /** GHMC property register by PTIN: owner, door number, circle, yearly tax, interest on arrears. */
    static final Map<String, String[]> PROPERTIES = Map.of(
            "1120345678", new String[]{"K Venkat Reddy", "8-2-293/82", "Jubilee Hills", "4300.00", "0.00"},
            "1150876543", new String[]{"S Lakshmi", "1-7-45", "Secunderabad", "2600.00", "120.00"});
    /** The recent-transactions statement of the categories whose login key differs. */
    static final Map<String, String> RECENT = Map.of("Electricity", "ElectricityBoards", "Gas", "GAS", "Insurance", "INSURANCE");

    static void register(Map<String, WalletServer.Handler> handlers) {
        // The login reply carries the cached provider lists of the bill screens.
        WalletServer.Handler login = handlers.get("Login_Request");
        handlers.put("Login_Request", (r, w) -> {
            JSONObject reply = login.handle(r, w);
            JSONArray details = reply.optJSONArray("CustomerDetails");
            if (details != null) {
                Customer c = w.customers.get(r.get("Mobile_num"));
                for (String category : PROVIDERS.keySet()) details.getJSONObject(0).put(category, providers(PROVIDERS, category).toString());
                if (c.values.containsKey("bbps")) {
                    JSONArray menu = new JSONArray();
                    for (String[] m : BBPS_MENU) {
                        menu.put(new JSONObject().put("Category", m[0]).put("Keyword", m[1]).put("Image192", ""));
                        details.getJSONObject(0).put(m[1], providers(BBPS, m[1]).toString());
                    }
                    details.getJSONObject(0).put("BillAvenueCategoryList", menu.toString());
                }
                details.getJSONObject(0).put("GetMappedCards", new JSONArray(list(c, "cards")).toString());
                details.getJSONObject(0).put("VehicleClass", new JSONArray().put(vehicleClass("Car / Jeep / Van", "VC4", "true"))
                        .put(vehicleClass("Light Commercial Vehicle", "VC5", "true")).put(vehicleClass("Tractor", "VC6", "false")).toString());
            }
            return reply;
        });

        chain(handlers, "Get_MasterTableData", r -> PROVIDERS.containsKey(r.get("Statement")), (r, w) -> {
            if (w.session(r) == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            return Wallet.reply("2900", "Success").put("ServiceProviderDetails", providers(PROVIDERS, r.get("Statement")));
        });

        chain(handlers, "GetRecentTransactions", r -> PROVIDERS.containsKey(RECENT.getOrDefault(r.get("Statement"), r.get("Statement")))
                || BBPS.containsKey(r.get("Statement")), (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            String category = RECENT.getOrDefault(r.get("Statement"), r.get("Statement"));
            JSONArray rows = new JSONArray();
            for (JSONObject bill : bills(c)) {
                if (bill.getString("Category").equals(category) || bill.getString("Category").equals(r.get("Statement"))) rows.put(bill);
            }
            if (rows.length() == 0) return Wallet.reply("29201", "No recent transactions");
            return Wallet.reply("2920", "Success").put("GetRecentTRXNs", rows);
        });

        // Charges: 1% of the amount above 1000, GST 18% on the charge.
        chain(handlers, "GetTrxnTypesCharges", r -> provider(r.get("Transactioncode")) != null, (r, w) -> {
            double charges = charges(Double.parseDouble(r.get("Amount")));
            return Wallet.reply("2700", "Success").put("Charges", charges).put("Servicetax", Math.round(charges * 18) / 100.0);
        });

        // Bill fetch and payment; BA_/YB_ request types are BBPS fetches and payments (BillAvenue, YES Bank).
        handlers.put("Ipay_Payment_New", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            String[] provider = provider(r.get("SpKey"));
            if (provider == null) return Wallet.reply("30001", "Unknown service provider");
            String requestType = r.get("RequestType"), account = account(r);
            boolean bbps = requestType.startsWith("BA_") || requestType.startsWith("YB_");
            // The due is made up from the account text, not fetched from any biller. Math.abs of
            // the hash's remainder by 900 is 0 to 899, so every due lies between 100 and 999, and
            // the same account always gets the same due.
            int due = 100 + Math.abs(account.hashCode() % 900);
            if (requestType.toLowerCase(Locale.US).contains("billfetch")) {
                if (!"true".equals(provider[3])) return Wallet.reply("30002", "Bill fetch is not supported by " + provider[1]);
                // Each bill fetch reply carries a fixed customer name, bill dates and period for
                // every account, whereas a live biller answers with that account's own bill.
                if (requestType.startsWith("BA_")) return Wallet.reply("3010", "Bill fetched").put("customerName", "R Krishnan")
                        .put("billNumber", "BN" + account).put("billPeriod", "MONTHLY").put("billDate", "2026-12-01").put("dueDate", "2026-12-20")
                        .put("billAmount", String.valueOf(due)).put("orderId", r.get("Order_Id"))
                        .put("billerResponseInfo", base64("<billerResponse><billAmount>" + due * 100 + "</billAmount></billerResponse>"))
                        .put("amountOptions", base64("<amountOptions><option><amountName>Late Payment Fee</amountName><amountValue>"
                                + (due + 50) * 100 + "</amountValue></option></amountOptions>"));
                if (requestType.startsWith("YB_")) return Wallet.reply("3010", "Bill fetched").put("response", new JSONObject()
                        .put("refId", "YB" + r.get("Order_Id")).put("billDetails", new JSONArray()).put("additionalInfo", new JSONArray())
                        .put("billerResponse", new JSONObject().put("customerName", "R Krishnan").put("amount", String.valueOf(due))
                                .put("dueDate", "2026-12-20").put("custConvFee", "0").put("custConvDesc", "").put("billDate", "2026-12-01")
                                .put("billNumber", "BN" + account).put("billPeriod", "MONTHLY").put("billTags", new JSONArray())));
                return Wallet.reply("3010", "Bill fetched").put("BillData", new JSONObject()
                        .put("dueamount", String.valueOf(due)).put("reference_id", "REF" + account).put("customername", "R Krishnan")
                        .put("billnumber", "BN" + account).put("billdate", "2026-12-01").put("duedate", "2026-12-20").put("billperiod", "MONTHLY"));
            }
            // The TPIN is checked only above the customer's TPIN limit, as the screens ask it only there.
            if (!MoneyHandlers.tpinOk(r, c, Double.parseDouble(r.get("Amount")))) return Wallet.reply("30003", "Invalid TPIN");
            String txnRef = "CC0" + r.get("Order_Id");
            JSONObject bill = new JSONObject().put("Mobile", account).put("ServiceProvider", provider[0]).put("OrderID", r.get("Order_Id"))
                    .put("Integration", provider[2]).put("Category", category(provider[0]))
                    .put("TO_MOBILE_NUMBER", c.mobile).put("SCNO", account).put("SPKEY", provider[0]).put("ERO", "").put("DISTRICT", "")
                    .put("Type", category(provider[0])).put("Prepaid", "0");
            if (bbps) bill.put("IPOptional1", r.get("Optional1")).put("IPOptional2", r.get("Optional2")).put("IPOptional5", r.get("Optional5"))
                    .put("IPOptional6", txnRef).put("complaintId", "");
            JSONObject row = pay(w, c, Double.parseDouble(r.get("Amount")), provider[1] + " " + r.get("Narration") + " " + account, bill);
            if (row == null) return Wallet.reply("30005", "Insufficient balance");
            JSONObject reply = Wallet.reply("3000", "Payment successful").put("RequestID", row.getString("Transaction ID"));
            if (!bbps) return reply;
            bill.put("TrxnDate", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(new java.util.Date()));
            return reply.put("txnRefId", txnRef).put("approvalRefNumber", "AP" + row.getString("Transaction ID")).put("txnRespType", "FORWARD TYPE RESPONSE")
                    .put("responseReason", "Successful").put("RespAmount", r.get("Amount")).put("RespCustomerName", "R Krishnan")
                    .put("RespBillNumber", "BN" + account).put("RespBillPeriod", "MONTHLY").put("RespBillDate", "2026-12-01").put("RespDueDate", "2026-12-20")
                    .put("CustConvFee", "0").put("OrderId", r.get("Order_Id")).put("SMSTemplate", "");
        });

        // Operator and circle of a mobile number (the request carries that number in Mobile_num).
        handlers.put("BA_MNP_Plans", (r, w) -> {
            if (agent(r, w) == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            String number = r.get("Mobile_num");
            if (!number.matches("[6-9]\\d{9}")) return Wallet.reply("41001", "Operator not found for " + number);
            // The operator comes from the parity of the number's second digit, not from a
            // portability lookup. For 9876543210 the digit is 8, which is even, so the first
            // prepaid biller is picked. The location is always the same circle.
            String[] op = BBPS.get("Prepaid")[number.charAt(1) % 2];
            return Wallet.reply("4100", "Success").put("currentOperator", op[1]).put("currentOptBillerId", op[0])
                    .put("currentLocation", "Telangana").put("MOBILE_NUMBER", number);
        });

        // Plans of an operator (spkey) in the circle asked (by name or by its code); with no circle, the operator's plans in every circle.
        handlers.put("BA_browsing_Plans", (r, w) -> {
            if (w.session(r) == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            String[] provider = provider(r.get("spkey"));
            String circle = CIRCLES.getOrDefault(r.get("circle"), r.get("circle"));
            JSONArray plans = new JSONArray();
            for (String[] p : PLANS) {
                if (provider == null || !p[0].equals(provider[1]) || !(circle.isEmpty() || p[1].equalsIgnoreCase(circle))) continue;
                plans.put(new JSONObject().put("serviceProviderName", p[0]).put("locationName", p[1]).put("planName", p[2]).put("amount", p[3])
                        .put("description", p[4]).put("validity", p[5]).put("talktime", p[6]));
            }
            if (plans.length() == 0) return Wallet.reply("43001", "No plans found for this operator and circle");
            return Wallet.reply("4300", "Success").put("Browsing_plans", plans);
        });

        // GHMC property tax by PTIN: the property's details (key, value) and its dues (Description, Amount), row by row.
        handlers.put("GHMC_PropertyTax", (r, w) -> {
            if (w.session(r) == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            // Only the two PTINs in the fixed register are known; any other PTIN gets 44001,
            // whereas a municipal service looks the property up.
            String[] p = PROPERTIES.get(r.get("PTIN"));
            if (p == null) return Wallet.reply("44001", "No property found for PTIN " + r.get("PTIN"));
            double half = Double.parseDouble(p[3]) / 2, total = Double.parseDouble(p[3]) + Double.parseDouble(p[4]);
            String[][] rows = {{"PTIN", r.get("PTIN"), "Property tax 2026-27, first half", Wallet.money(half)},
                    {"Owner name", p[0], "Property tax 2026-27, second half", Wallet.money(half)},
                    {"Door number", p[1], "Interest on arrears", p[4]}, {"Circle", p[2], "Total due", Wallet.money(total)}};
            JSONArray details = new JSONArray();
            for (String[] row : rows) details.put(new JSONObject().put("key", row[0]).put("value", row[1]).put("Description", row[2]).put("Amount", row[3]));
            return Wallet.reply("4400", "Success").put("PropertyTaxDetails", details);
        });

        // The terms and conditions page of the utility (meal) cards, opened in a web view.
        handlers.put("GET /FoodCard/TermsAndConditions.html", (r, w) -> new JSONObject().put("Page", "<head><title>Meal card terms</title></head><body>"
                + "<h3>Meal card terms and conditions</h3><ol><li>The card pays for food and meals at merchants that accept it.</li>"
                + "<li>The balance cannot be withdrawn as cash or sent to another wallet.</li>"
                + "<li>Report a lost card or a wrong debit from the card's statement.</li></ol></body>"));

        // BBPS complaints: raised on a payment's transaction reference, tracked by complaint id.
        handlers.put("BA_complaintRegistrationReq", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            for (JSONObject bill : bills(c)) {
                if (r.get("Statement").equals("ComplaintTracking") && bill.optString("complaintId").equals(r.get("complaintId"))) {
                    return Wallet.reply("4200", "Success").put("complaintStatus", bill.getString("complaintStatus"))
                            .put("complaintAssigned", bill.getString("complaintAssigned"));
                }
                if (r.get("Statement").equals("ComplaintRegistration_Transaction") && bill.optString("IPOptional6").equals(r.get("txnRefId"))) {
                    if (!bill.optString("complaintId").isEmpty()) return Wallet.reply("42002", "A complaint is already open: " + bill.getString("complaintId"));
                    bill.put("complaintId", "CMP" + r.get("txnRefId")).put("complaintAssigned", "BillAvenue")
                            .put("complaintStatus", "ASSIGNED").put("complaintDesc", r.get("complaintDesc") + " (" + r.get("complaintDisposition") + ")");
                    return Wallet.reply("4200", "Complaint registered").put("complaintId", bill.getString("complaintId")).put("complaintAssigned", "BillAvenue");
                }
            }
            return Wallet.reply("42001", "No payment or complaint with that reference");
        });

        // ESSEL electricity (ERO: E-NG Nagpur, E-MUZ Muzaffarpur) by consumer number (SCNO): the distributor's consumers
        // (customer id, name, address, meter, division, bill amount); the bill stays due until it is paid. The fetch
        // carries no session, only the wallet's number. Charges and GST as on other bills.
        Map<String, String[]> esselConsumers = Map.of(
                "E-NG/410012345678", new String[]{"NG1045566", "M Deshpande", "Dharampeth, Nagpur", "MTR8812345", "Dharampeth", "1250.00"},
                "E-MUZ/120045678901", new String[]{"MZ2037788", "A Kumari", "Brahmpura, Muzaffarpur", "MTR5523401", "Muzaffarpur Urban", "640.00"});
        handlers.put("ESSELGetBillDetails", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || c.sessionId == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            // Only the two consumers in this fixed map exist; any other ERO and SCNO pair gets
            // 78001 instead of a distributor lookup.
            String[] consumer = esselConsumers.get(r.get("ERO") + "/" + r.get("SCNO"));
            if (consumer == null) return Wallet.reply("78001", "No consumer " + r.get("SCNO") + " found for " + r.get("ERO"));
            double due = list(c, "paidScnos").toString().contains(r.get("SCNO")) ? 0 : Double.parseDouble(consumer[5]);
            double charges = charges(due);
            return Wallet.reply("7800", "Bill fetched").put("Message", new JSONArray().put(new JSONObject().put("CustomerID", consumer[0])
                    .put("CosumerNumber", r.get("SCNO")).put("ConsumerName", consumer[1]).put("ConsumerAddress", consumer[2])
                    .put("MeterNo", consumer[3]).put("CIS_DIVISION", consumer[4]).put("BillID", "BL" + r.get("SCNO"))
                    .put("BillDate", "01-12-2026").put("DueDate", "20-12-2026").put("BillAmount", Wallet.money(due))
                    .put("Charges", Wallet.money(charges)).put("GST", Math.round(charges * 18) / 100.0)));
        });
        handlers.put("ESSELUploadPayment", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (!MoneyHandlers.tpinOk(r, c, Double.parseDouble(r.get("Amount")))) return Wallet.reply("79003", "Invalid TPIN");
            String[] consumer = esselConsumers.get(r.get("ERO") + "/" + r.get("SCNO"));
            if (consumer == null || !consumer[0].equals(r.get("CustomerID"))) return Wallet.reply("79001", "No consumer " + r.get("SCNO") + " with customer id " + r.get("CustomerID"));
            String scno = r.get("SCNO");
            JSONObject row = pay(w, c, Double.parseDouble(r.get("Amount")), "ESSEL " + r.get("ERO") + " SCNO " + scno, new JSONObject()
                    .put("Mobile", scno).put("ServiceProvider", r.get("ERO")).put("OrderID", r.get("Order_Id")).put("Integration", "Department")
                    .put("Category", "ElectricityBoards").put("TO_MOBILE_NUMBER", c.mobile).put("SCNO", scno).put("SPKEY", r.get("ERO"))
                    .put("ERO", r.get("ERO")).put("DISTRICT", "").put("Type", "ElectricityBoards").put("Prepaid", "0"));
            if (row == null) return Wallet.reply("79005", "Insufficient balance");
            list(c, "paidScnos").add(new JSONObject().put("SCNO", scno));
            return Wallet.reply("7900", "Electricity bill paid").put("RequestID", row.getString("Transaction ID"));
        });

        // HMWSSB water bills by 9-digit CAN: the due is fixed by the CAN until it is paid.
        handlers.put("HMWSSB_BillEnquiry", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            String can = r.get("CAN");
            if (!can.matches("\\d{9}")) return Wallet.reply("65001", "Invalid CAN number");
            double due = list(c, "paidCans").toString().contains(can) ? 0 : 100 + Math.abs(can.hashCode() % 900);
            double charges = charges(due);
            return Wallet.reply("6500", "Bill fetched").put("CAN", can).put("CustomerName", "K Srinivas").put("Address", "Banjara Hills, Hyderabad")
                    .put("Category", "Domestic").put("PipeSize", "15 mm").put("Email", c.email).put("MobileNumber", c.mobile)
                    .put("BillAmount", due).put("Charges", charges).put("ServiceTax", Math.round(charges * 18) / 100.0);
        });
        handlers.put("PayHMWSSBBill", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (!MoneyHandlers.tpinOk(r, c, Double.parseDouble(r.get("Amount")))) return Wallet.reply("68003", "Invalid TPIN");
            JSONObject row = pay(w, c, Double.parseDouble(r.get("Amount")), "HMWSSB water bill CAN " + r.get("CAN"), new JSONObject()
                    .put("Mobile", r.get("CAN")).put("ServiceProvider", "HMWSSB").put("OrderID", r.get("Order_Id")).put("Category", "Water"));
            if (row == null) return Wallet.reply("68005", "Insufficient balance");
            list(c, "paidCans").add(new JSONObject().put("CAN", r.get("CAN")));
            return Wallet.reply("6800", "Water bill paid, transaction " + row.getString("Transaction ID"));
        });

        // TSSPDCL bills by unique service number (USCNO): the due is fixed by the number until it is paid; with nothing
        // due the screen takes an advance. Charges and GST as on other bills.
        handlers.put("BillEnquiry", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            String uscno = r.get("USCNO");
            if (!uscno.matches("\\d{9}")) return Wallet.reply("75001", "Invalid unique service number");
            double due = list(c, "paidUscnos").toString().contains(uscno) ? 0 : 100 + Math.abs(uscno.hashCode() % 900);
            double charges = charges(due);
            JSONObject bill = new JSONObject().put("UKSCNO", uscno).put("SERVICENO", "1" + uscno.substring(3)).put("CUSTOMERNAME", "P Ramesh")
                    .put("CUSTOMERADD", "Ameerpet, Hyderabad").put("EROCODE", uscno.substring(0, 3)).put("CIRCLE", "Hyderabad Central")
                    .put("SECTION", "Ameerpet").put("BILLDATE", "01-12-2026").put("DUEDATE", "15-12-2026").put("AMOUNTPAYABLE", Wallet.money(due))
                    .put("ACDAMT", "0.00").put("TOTALAMT", Wallet.money(due)).put("TXNNO", "");
            return Wallet.reply("7500", "Bill fetched").put("BILLDATA", bill)
                    .put("Charges", Wallet.money(charges)).put("Servicetax", Wallet.money(Math.round(charges * 18) / 100.0));
        });
        handlers.put("PayBill", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (!MoneyHandlers.tpinOk(r, c, Double.parseDouble(r.get("TotalAmount")))) return Wallet.reply("76003", "Invalid TPIN");
            String uscno = r.get("USCNO");
            JSONObject row = pay(w, c, Double.parseDouble(r.get("TotalAmount")), "TSSPDCL USCNO " + uscno, new JSONObject()
                    .put("Mobile", uscno).put("ServiceProvider", "TSE").put("OrderID", r.get("Order_Id")).put("Integration", "Department")
                    .put("Category", category("TSE")).put("TO_MOBILE_NUMBER", c.mobile).put("SCNO", uscno).put("SPKEY", "TSE")
                    .put("ERO", r.get("ERO")).put("DISTRICT", "").put("Type", category("TSE")).put("Prepaid", "0"));
            if (row == null) return Wallet.reply("76005", "Insufficient balance");
            list(c, "paidUscnos").add(new JSONObject().put("USCNO", uscno));
            return Wallet.reply("7600", "Electricity bill paid").put("RequestID", row.getString("Transaction ID"))
                    .put("PAYMENT", new JSONObject().put("TSPRNO", "TSPR" + row.getString("Transaction ID")));
        });

        // TSNPDCL bills by ERO and service number (SCNO, 8 digits or more): the due is fixed by the number until it is
        // paid. Charges and GST as on other bills.
        handlers.put("TSNPDCLBillEnquiry", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            String scno = r.get("SCNO"), ero = r.get("ERO");
            if (!scno.matches("\\d{8,}") || ero.isEmpty()) return Wallet.reply("70001", "Invalid service number or ERO");
            double due = list(c, "paidScnos").toString().contains(scno) ? 0 : 100 + Math.abs(scno.hashCode() % 900);
            double charges = charges(due);
            JSONObject bill = new JSONObject().put("scno", scno).put("uscno", "2" + scno).put("name", "M Anjaiah").put("customerCatetogy", "Domestic")
                    .put("circleCode", "WGL").put("eroCode", ero).put("eroName", "Hanamkonda").put("sectionCode", "S" + ero).put("sectionName", "Kazipet")
                    .put("areaCode", "A1").put("billingAgencyCode", "TSNPDCL").put("billDate", "01-12-2026").put("billDueDate", "15-12-2026")
                    .put("billDisconnectionDate", "30-12-2026").put("currentMonthDemand", Wallet.money(due)).put("arrearAmount", "0.00")
                    .put("acdAmountDue", "0.00").put("billTotalAmount", Wallet.money(due)).put("paymentDone", due == 0 ? "Yes" : "No");
            return Wallet.reply("7000", "Bill fetched").put("GetBillresponse", bill)
                    .put("Charges", Wallet.money(charges)).put("Servicetax", Wallet.money(Math.round(charges * 18) / 100.0));
        });
        handlers.put("TSNPDCLPayBill", (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (!MoneyHandlers.tpinOk(r, c, Double.parseDouble(r.get("Amount")))) return Wallet.reply("71003", "Invalid TPIN");
            String scno = r.get("SCNO");
            JSONObject row = pay(w, c, Double.parseDouble(r.get("Amount")), "TSNPDCL SCNO " + scno, new JSONObject()
                    .put("Mobile", scno).put("ServiceProvider", "TNE").put("OrderID", r.get("Order_Id")).put("Integration", "Department")
                    .put("Category", "ElectricityBoards").put("TO_MOBILE_NUMBER", c.mobile).put("SCNO", scno).put("SPKEY", "TNE")
                    .put("ERO", r.get("ERO")).put("DISTRICT", "").put("Type", "ElectricityBoards").put("Prepaid", "0"));
            if (row == null) return Wallet.reply("71005", "Insufficient balance");
            list(c, "paidScnos").add(new JSONObject().put("SCNO", scno));
            return Wallet.reply("7100", "Electricity bill paid").put("RequestID", row.getString("Transaction ID"))
                    .put("InsertPayresponse", new JSONObject().put("receiptNo", "NP" + row.getString("Transaction ID"))
                            .put("transactionID", row.getString("Transaction ID")).put("statusSummary", "Success"));
        });

        // School fees: the schools are merchants; a fee payment debits the wallet.
        handlers.put("Get_SchoolList", (r, w) -> Wallet.reply("2100", "Success")
                .put("Institute", new JSONArray().put(school("1", "M2001", "Oakridge School")).put(school("2", "M2002", "Little Flower High School")))
                .put("Fee Type", new JSONArray().put(new JSONObject().put("Fee_ID", "F1").put("Fee_Type", "Tuition Fee"))
                        .put(new JSONObject().put("Fee_ID", "F2").put("Fee_Type", "Transport Fee"))));
        chain(handlers, "Merchant_Payment", r -> r.get("Merchant_ID").startsWith("M200"), (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (!MoneyHandlers.tpinOk(r, c, Double.parseDouble(r.get("Amount")))) return Wallet.reply("21003", "Invalid TPIN");
            JSONObject row = w.post(c, -Double.parseDouble(r.get("Amount")), "School fee to " + r.get("Merchant_ID") + " " + r.get("Optional1"));
            if (row == null) return Wallet.reply("21005", "Insufficient balance");
            row.put("OrderID", r.get("Order_Id"));
            return Wallet.reply("2100", "Fee paid, transaction " + row.getString("Transaction ID"));
        });

        // Standing instructions (values "autopay"; Get is answered by CoreHandlers): Insert keeps one for a
        // bill, Update sets its flags and limit. Both answer the customer's list.
        chain(handlers, "AutoPay_Reminders_Request", r -> !r.get("Statement").equals("Get"), (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            List<JSONObject> all = list(c, "autopay");
            JSONObject si = null;
            if (r.get("Statement").equals("Insert")) {
                si = new JSONObject().put("RequestID", String.valueOf(all.size() + 1)).put("WalletMobilenumber", c.mobile).put("EntityID", "77");
                for (String f : new String[]{"TransactionType", "TO_MOBILE_NUMBER", "Description", "SCNO", "ERO", "DISTRICT", "SPKEY", "Type", "Prepaid", "ServiceProvider"})
                    si.put(f, r.get(f));
                all.add(si);
            } else {
                for (JSONObject a : all) if (a.getString("RequestID").equals(r.get("RequestID"))) si = a;
                if (si == null) return Wallet.reply("31002", "Standing instruction not found");
            }
            si.put("IsActive", r.get("IsActive").equals("1")).put("Reminder", r.get("Reminder").equals("1")).put("AutoPay", r.get("AutoPay").equals("1"));
            if (!r.get("TransactionAmountlimit").isEmpty()) si.put("TransactionAmountlimit", r.get("TransactionAmountlimit"));
            for (JSONObject bill : bills(c)) {
                if (bill.optString("SCNO").equals(si.getString("SCNO"))) bill.put("IsActive", si.get("IsActive")).put("Reminder", si.get("Reminder")).put("AutoPay", si.get("AutoPay"));
            }
            return Wallet.reply("3100", "Success").put("Data", new JSONArray(all));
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
                    if (r.get("RC_image1").isEmpty() || r.get("RC_image2").isEmpty()) return Wallet.reply("40005", "Upload both sides of the RC");
                    // Enrolment only debits the wallet and adds a Pending tag with an empty
                    // FASTAGID and barcode. No tag issuer is contacted, so no tag ever becomes
                    // active through this stub.
                    JSONObject paid = w.post(c, -Double.parseDouble(r.get("Amount")), "FASTag for " + r.get("VehicleReg"));
                    if (paid == null) return Wallet.reply("40006", "Insufficient balance");
                    paid.put("OrderID", r.get("OrderID"));
                    tags.add(new JSONObject().put("ID", String.valueOf(tags.size() + 1)).put("Mobilenumber", c.mobile)
                            .put("VehicleReg", r.get("VehicleReg")).put("VehicleClass", r.get("VehicleClass"))
                            .put("OrderID", r.get("OrderID")).put("Status", "Pending").put("Barcode", "").put("FASTAGID", ""));
                    return Wallet.reply("4000", "FASTag request placed, order " + r.get("OrderID"));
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

    static JSONArray providers(Map<String, String[][]> lists, String category) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] p : lists.get(category)) {
            JSONObject provider = new JSONObject().put("Value", p[0]).put("Text", p[1]).put("Integration", p[2])
                    .put("BillFetchEnabled", Boolean.parseBoolean(p[3])).put("ChargesType", "Rs").put("Charges", 0);
            // A BBPS biller's inputs: the account it names, and for a recharge the circle.
            if (p.length > 4) {
                JSONArray inputs = new JSONArray().put(new JSONObject().put("paramName", p[4]).put("dataType", "NUMERIC").put("optional", "false")
                        .put("minLength", "10").put("maxLength", "12").put("regEx", ""));
                if (category.equals("Prepaid")) inputs.put(new JSONObject().put("paramName", "Location").put("dataType", "ALPHANUMERIC")
                        .put("optional", "false").put("minLength", "2").put("maxLength", "40").put("regEx", ""));
                provider.put("BBPSData", inputs.toString()).put("billerSupportBillValidation", "NOT_SUPPORTED").put("billerPaymentExactness", "Exact")
                        .put("IsBrowsePlansAvailable", BROWSABLE.contains(p[0])).put("MiniAmount", 1).put("MaxAmount", 100000);
            }
            list.put(provider);
        }
        return list;
    }

    /**
     * The account a bill request names: Account_num, or where a repeat sends it empty, the first input value of the
     * parameters it resends: Optional2 ["value",...] of BillAvenue, Optional1 [{"name","value"},...] of YES Bank.
     */
    static String account(WalletRequest r) {
        if (!r.get("Account_num").isEmpty()) return r.get("Account_num");
        try {
            if (r.get("RequestType").startsWith("BA_")) return new JSONArray(r.get("Optional2")).getString(0);
            if (r.get("RequestType").startsWith("YB_")) return new JSONArray(r.get("Optional1")).getJSONObject(0).getString("value");
        } catch (org.json.JSONException e) {
            // no parameters: no account
        }
        return "";
    }

    /** The agent whose session the request carries (requests that put another number in Mobile_num). */
    static Customer agent(WalletRequest r, Wallet w) {
        for (Customer c : w.customers.values()) if (c.sessionId != null && c.sessionId.equals(r.get("Session_Id"))) return c;
        return null;
    }

    static String base64(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static double charges(double amount) {
        return amount > 1000 ? Math.round(amount) / 100.0 : 0;
    }

    /** Debits the amount, its charges (1% above 1000) and GST (18% of them), and keeps the bill row; null when the balance is short. */
    static JSONObject pay(Wallet w, Customer c, double amount, String description, JSONObject bill) throws Exception {
        double charges = charges(amount);
        // pay only debits the wallet and files the bill row; no biller or gateway is asked, so a
        // payment succeeds whenever w.post returns a row. For a 1500 bill, charges are 15.00 and
        // GST is round(270)/100 = 2.70, so 1517.70 is debited.
        JSONObject row = w.post(c, -(amount + charges + Math.round(charges * 18) / 100.0), description);
        if (row == null) return null;
        row.put("OrderID", bill.getString("OrderID"));
        bills(c).add(0, bill.put("SNo", String.valueOf(bills(c).size() + 1)).put("TrxnDate", row.getString("Date Time"))
                .put("Description", description).put("Amount", amount).put("Status", "Success"));
        return row;
    }

    /** A FASTag vehicle class: deposit, issuance fee and GST on it. */
    static JSONObject vehicleClass(String name, String npci, String active) throws Exception {
        return new JSONObject().put("VehicleClass", name).put("NPCIClass", npci).put("IsActive", active)
                .put("Deposit", "200").put("Charges", "100").put("GST", "18");
    }

    static JSONObject school(String id, String merchant, String name) throws Exception {
        return new JSONObject().put("ID", id).put("Merchant ID", merchant).put("institute_name", name);
    }

    static String[] provider(String key) {
        for (Map<String, String[][]> lists : List.of(PROVIDERS, BBPS)) {
            for (String[][] list : lists.values()) for (String[] p : list) if (p[0].equalsIgnoreCase(key)) return p;
        }
        return null;
    }

    static String category(String key) {
        for (Map<String, String[][]> lists : List.of(PROVIDERS, BBPS)) {
            for (Map.Entry<String, String[][]> e : lists.entrySet()) for (String[] p : e.getValue()) if (p[0].equals(key)) return e.getKey();
        }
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
