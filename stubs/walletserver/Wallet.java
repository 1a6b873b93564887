// Part of the wallet server stand-in (see WalletServer): the in-memory wallet its answers are computed from.
package walletserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Wallet {

    /** A code the app treats as a session that has ended (it returns to the login screen). */
    public static final String SESSION_ENDED = "88809";

    public static class Customer {
        public final String mobile;
        public String password, name, email, tpin = "1234", sessionId;
        public double balance;
        public final List<JSONObject> transactions = new ArrayList<>();
        public final List<JSONObject> beneficiaries = new ArrayList<>();
        /** Other values handlers keep per customer (bookings, cards, settings ...). */
        public final Map<String, Object> values = new HashMap<>();
        /** When the record was made (seed or registration), and the wrong passwords since the last successful login. */
        public final String registered = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(new Date());
        public int failedLogins;

        Customer(String mobile, String password, String name, String email, double balance) {
            this.mobile = mobile;
            this.password = password;
            this.name = name;
            this.email = email;
            this.balance = balance;
        }
    }

    public final Map<String, Customer> customers = new LinkedHashMap<>();
    private int nextTransaction = 100001;

    public Wallet() {
        add("9876543210", "Wallet@123", "Asha Rao", "asha@example.com", 5000);
        add("9123456780", "Wallet@123", "Ravi Kumar", "ravi@example.com", 250);
        // An agent: the login's menu type "1" gives the agent's (wallet) menu.
        add("9444400001", "Wallet@123", "Kiran Naik", "kiran@example.com", 20000).values.put("MenuType", "1");
    }

    public Customer add(String mobile, String password, String name, String email, double balance) {
        Customer customer = new Customer(mobile, password, name, email, balance);
        customers.put(mobile, customer);
        return customer;
    }

    /** The customer whose open session the request carries, or null. */
    public Customer session(WalletRequest request) {
        Customer customer = customers.get(request.get("Mobile_num"));
        return customer != null && customer.sessionId != null && customer.sessionId.equals(request.get("Session_Id")) ? customer : null;
    }

    public String openSession(Customer customer) {
        customer.sessionId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        return customer.sessionId;
    }

    /** Moves money out of (negative amount) or into a customer's wallet and records it; null when the balance is short. */
    public JSONObject post(Customer customer, double amount, String description) throws JSONException {
        if (customer.balance + amount < 0) return null;
        customer.balance += amount;
        JSONObject row = new JSONObject()
                .put("Transaction ID", String.valueOf(nextTransaction++))
                .put("Amount", String.format(Locale.US, "%.2f", Math.abs(amount)))
                .put("Description", description)
                .put("Date Time", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date()))
                .put("Trxn Type", amount < 0 ? "Debit" : "Credit")
                .put("Trxn Status", "Success")
                .put("OrderID", "").put("Transaction Ref ID", "").put("ChargebackFlag", "0")
                .put("Integration", "").put("complaintId", "")
                .put("Balance", money(customer.balance));
        customer.transactions.add(0, row);
        return row;
    }

    public static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    public static JSONObject reply(String code, String message) {
        try {
            return new JSONObject().put("Response_Code", code).put("Message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reply as it goes on the wire. */
    static String encode(JSONObject reply) {
        return reply.toString();
    }
}
