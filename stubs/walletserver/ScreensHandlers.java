// Part of the wallet server stand-in (see WalletServer): the request types of part screens's jobs.
package walletserver;

import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import walletserver.Wallet.Customer;

public final class ScreensHandlers {

    interface SessionHandler {
        JSONObject handle(WalletRequest r, Wallet w, Customer c) throws Exception;
    }

    /** Answers for a customer with an open session; others get the session-ended code. */
    static WalletServer.Handler session(SessionHandler handler) {
        return (r, w) -> {
            Customer c = w.session(r);
            return c == null ? Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again") : handler.handle(r, w, c);
        };
    }

    static final Random RANDOM = new Random();

    /** The merchant the vendor login knows, with a first payment received; added on first use. */
    static Customer merchant(Wallet w) throws Exception {
        Customer m = w.customers.get("MER1001");
        if (m == null) {
            m = w.add("MER1001", "Merchant@1", "Campus Cafe", "cafe@example.com", 0);
            m.values.put("Merchant_ID", "M1001");
            m.values.put("Barcode", "BC1001");
            w.post(m, 150, "Payment from Asha Rao").put("Payer", "Asha Rao").put("PayerMobile", "9876543210");
        }
        return m;
    }

    /** The customer's complaints and feedback, newest last; the grievance lists are read from it. */
    @SuppressWarnings("unchecked")
    static java.util.List<JSONObject> grievances(Customer c) {
        return (java.util.List<JSONObject>) c.values.computeIfAbsent("grievances", k -> new java.util.ArrayList<JSONObject>());
    }

    static JSONObject grievance(Customer c, String type, String text) throws Exception {
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new java.util.Date());
        JSONObject g = new JSONObject().put("id", String.valueOf(grievances(c).size() + 1)).put("ComplaintNumber", "GR" + (1000 + grievances(c).size() + 1))
                .put("MobileNumber", c.mobile).put("TransactionType", type).put("ComplaintType", type).put("ComplaintLoggedBy", c.name)
                .put("ComplaintLoggedDate", now).put("ComplaintStatus", "Open").put("CompleteDescription", text);
        grievances(c).add(g);
        return g;
    }

    /** What the stand-in keeps outside any customer: registrations in progress, Aadhaar references, e-KYC sessions. */
    static final Map<Wallet, Map<String, Object>> SHARED = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    @SuppressWarnings("unchecked")
    static Map<String, Object> shared(Wallet w, String key) {
        return (Map<String, Object>) SHARED.computeIfAbsent(w, k -> new java.util.HashMap<>()).computeIfAbsent(key, k -> new java.util.HashMap<String, Object>());
    }

    /** Residents the Aadhaar stand-ins (e-KYC page, offline XML) know: number -> name, date of birth, gender, house, locality, district, state, pincode, mobile. */
    static final String[][] RESIDENTS = {
            {"436712345672", "Kiran Kumar", "14-05-1992", "M", "8-2-293", "Banjara Hills", "Hyderabad", "Telangana", "500034", "9988776655"},
            {"528198765432", "Lata Devi", "02-11-1985", "F", "14", "Jayanagar", "Bengaluru Urban", "Karnataka", "560041", "9876501234"},
            {"812345670981", "Ravi Kumar", "23-07-1990", "M", "45", "MG Road", "Bengaluru Urban", "Karnataka", "560001", "9123456780"}};

    /** What the server holds of its customers' KYC, given with their login: mobile -> Aadhaar number, address. */
    static final String[][] CUSTOMER_KYC = {
            {"9876543210", "612398745121", "12-4 Temple Street, Ameerpet, Hyderabad 500016"},
            {"9123456780", "812345670981", "45 MG Road, Bengaluru 560001"},
            {"9000012345", "398712345601", "3-5 Market Road, Warangal 506002"}};

    static String[] resident(String aadhaar) {
        for (String[] resident : RESIDENTS) if (resident[0].equals(aadhaar)) return resident;
        return null;
    }

    /** The mobile linked with a resident's Aadhaar number: the one RESIDENTS holds, unless an agent has updated it. */
    public static String residentMobile(Wallet w, String aadhaar) {
        Object updated = shared(w, "aadhaar mobile").get(aadhaar);
        return updated != null ? (String) updated : resident(aadhaar)[9];
    }

    /**
     * Stands for the resident's offline e-KYC download from the Aadhaar site: dir/offlineaadhaar<time>.zip, locked
     * with the share code, holding offlineaadhaar<time>.xml (referenceId: the Aadhaar's last 4 digits and the time)
     * with the resident's Poi (mobile and email as share-code-salted SHA-256 hashes), Poa, photo and a signature over
     * UidData.
     */
    public static java.io.File offlineAadhaarZip(java.io.File dir, String aadhaar, String shareCode) throws Exception {
        String[] p = resident(aadhaar);
        java.io.ByteArrayOutputStream photo = new java.io.ByteArrayOutputStream();
        // Every resident gets the same blank, all-black 30 by 40 JPEG as the Pht photo, whereas
        // the Aadhaar offline e-KYC XML carries the resident's own photograph.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(30, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        String uid = "<UidData><Poi dob=\"" + p[2] + "\" e=\"" + aadhaarHash("", shareCode, aadhaar) + "\" gender=\"" + p[3] + "\" m=\""
                + aadhaarHash(p[9], shareCode, aadhaar) + "\" name=\"" + p[1] + "\"/><Poa careof=\"\" country=\"India\" dist=\"" + p[6] + "\" house=\"" + p[4]
                + "\" landmark=\"\" loc=\"" + p[5] + "\" pc=\"" + p[8] + "\" po=\"" + p[6] + "\" state=\"" + p[7] + "\" street=\"" + p[5] + "\" subdist=\"" + p[6]
                + "\" vtc=\"" + p[6] + "\"/><Pht>" + java.util.Base64.getEncoder().encodeToString(photo.toByteArray()) + "</Pht></UidData>";
        // The signature here is a bare SHA256withRSA value over the UidData text alone, and the
        // Signature element holds only a SignatureValue. The Aadhaar offline e-KYC XML instead
        // carries an enveloped XML-DSig signature with SignedInfo, reference and digest elements.
        java.security.Signature signer = java.security.Signature.getInstance("SHA256withRSA");
        signer.initSign(java.security.KeyFactory.getInstance("RSA").generatePrivate(
                new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(WalletServer.PRIVATE_KEY))));
        signer.update(uid.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String time = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new java.util.Date());
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OfflinePaperlessKyc referenceId=\"" + aadhaar.substring(8) + time + "\">" + uid
                + "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><SignatureValue>" + java.util.Base64.getEncoder().encodeToString(signer.sign())
                + "</SignatureValue></Signature></OfflinePaperlessKyc>";
        java.io.File zip = new java.io.File(dir, "offlineaadhaar" + time + ".zip");
        net.lingala.zip4j.model.ZipParameters parameters = new net.lingala.zip4j.model.ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(net.lingala.zip4j.util.Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword(shareCode);
        parameters.setSourceExternalStream(true);
        parameters.setFileNameInZip("offlineaadhaar" + time + ".xml");
        new net.lingala.zip4j.core.ZipFile(zip).addStream(new java.io.ByteArrayInputStream(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8)), parameters);
        return zip;
    }

    /** SHA-256 of value and share code, hashed again (as hex) as many times as the Aadhaar's last digit says (at least once). */
    static String aadhaarHash(String value, String shareCode, String aadhaar) throws Exception {
        String hash = value + shareCode;
        for (int i = 0; i < Math.max(1, aadhaar.charAt(11) - '0'); i++) {
            hash = String.format("%064x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("SHA-256").digest(hash.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
        }
        return hash;
    }

    static final String[] STATES = {"Andaman and Nicobar Islands", "Andhra Pradesh:Guntur,Krishna,Visakhapatnam", "Arunachal Pradesh", "Assam", "Bihar",
            "Chandigarh", "Chhattisgarh", "Dadra and Nagar Haveli and Daman and Diu", "Delhi", "Goa", "Gujarat", "Haryana", "Himachal Pradesh",
            "Jammu and Kashmir", "Jharkhand", "Karnataka:Bengaluru Urban,Mysuru", "Kerala", "Ladakh", "Lakshadweep", "Madhya Pradesh", "Maharashtra",
            "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha", "Puducherry", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu:Chennai,Madurai",
            "Telangana:Hyderabad,Rangareddy,Warangal", "Tripura", "Uttar Pradesh", "Uttarakhand", "West Bengal"};

    /** PANs the income-tax stand-in knows, with the name on each. */
    static final String[][] PANS = {{"BQRPK4821M", "ASHA RAO"}, {"CKLPK7310D", "KIRAN KUMAR"}, {"DMNPD5521L", "LATA DEVI"}};

    /** The last OTP the stand-in sent by SMS to a mobile (a wallet's, or one being registered): what its owner reads. */
    public static String smsOtp(Wallet w, String mobile) {
        Customer c = w.customers.get(mobile);
        Object otp = shared(w, "registration " + mobile).get("otp");
        return otp != null ? (String) otp : c == null ? null : (String) c.values.get("otp");
    }

    static JSONObject validateOtp(Map<String, Object> values, String otp, String ref, String smsType) {
        if (!otp.equals(values.get("otp")) || !ref.isEmpty() && !ref.equals(values.get("otpRef"))) return Wallet.reply("20002", "Invalid OTP");
        values.put("otpVerified", smsType);
        return Wallet.reply("2000", "OTP verified");
    }

    static final String[] CLOSURE_REASONS = {"Not using the wallet any more", "Moving to another wallet", "Others"};

    static void register(Map<String, WalletServer.Handler> handlers) {
        // The login reply also carries the closure reasons and the home banners (from customer.values "banners").
        WalletServer.Handler login = handlers.get("Login_Request");
        handlers.put("Login_Request", (r, w) -> {
            JSONObject reply = login.handle(r, w);
            JSONArray details = reply.optJSONArray("CustomerDetails");
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (details == null || c == null) return reply;
            JSONArray reasons = new JSONArray();
            for (String reason : CLOSURE_REASONS) reasons.put(new JSONObject().put("Value", reason));
            Object banners = c.values.get("banners");
            details.getJSONObject(0).put("AccountClosureReason", reasons.toString())
                    .put("AddsList", banners == null ? new JSONArray().toString() : banners.toString());
            // The customer's Aadhaar and address on record, then the RBI/KYC standing and agent consent, where customer.values "kyc" holds them.
            JSONArray customer = new JSONArray(details.getJSONObject(0).getString("CustomerDetails"));
            for (String[] known : CUSTOMER_KYC) {
                if (!known[0].equals(c.mobile)) continue;
                customer.getJSONObject(0).put("Aadhaar", known[1]);
                if (!c.values.containsKey("Address")) customer.getJSONObject(0).put("Address", known[2]);
            }
            @SuppressWarnings("unchecked") Map<String, String> kyc = (Map<String, String>) c.values.get("kyc");
            if (kyc != null) for (Map.Entry<String, String> e : kyc.entrySet()) customer.getJSONObject(0).put(e.getKey(), e.getValue());
            details.getJSONObject(0).put("CustomerDetails", customer.toString());
            return reply;
        });

        handlers.put("Customer_Feedback", session((r, w, c) -> {
            if (r.get("Feedback").trim().length() < 30) return Wallet.reply("41001", "Please describe your feedback in at least 30 characters");
            JSONObject g = grievance(c, "Feedback", r.get("Feedback"));
            return Wallet.reply("4100", "Thank you, your feedback is registered as " + g.getString("ComplaintNumber"));
        }));

        handlers.put("Report_Issue", session((r, w, c) -> {
            if (r.get("Complaint").trim().isEmpty()) return Wallet.reply("75001", "Please describe the issue");
            JSONObject g = grievance(c, "Issue", r.get("Complaint")).put("OrderID", r.get("OrderID"));
            return Wallet.reply("7500", "Your complaint is registered as " + g.getString("ComplaintNumber"));
        }));

        // Cyber-police FIR: DropdownLists answers the nature-of-fraud list; GrevienceCPFIRDatainsert files the report.
        handlers.put("ReportCPFIR", session((r, w, c) -> {
            String[][] natures = {{"NF01", "Phishing / OTP shared"}, {"NF02", "Vishing call"}, {"NF03", "Fake merchant"}, {"NF04", "Unauthorised transaction"}};
            if (r.get("Statement").equals("DropdownLists")) {
                JSONArray data = new JSONArray();
                for (String[] n : natures) data.put(new JSONObject().put("Code", n[0]).put("Value", n[1]));
                return Wallet.reply("7600", "Success").put("Data", data);
            }
            String nature = null;
            for (String[] n : natures) if (n[0].equals(r.get("NatureofFraud"))) nature = n[1];
            if (nature == null || r.get("Customer_DateofEnteringIntheSystem").isEmpty()) return Wallet.reply("76001", "Nature of fraud and date are required");
            JSONObject g = grievance(c, "Fraud", nature + " on order " + r.get("OrderID"));
            return Wallet.reply("7600", "Fraud reported, acknowledgement " + g.getString("ComplaintNumber"));
        }));

        handlers.put("Get_Grievances_StatusList", session((r, w, c) -> {
            JSONArray open = new JSONArray(), closed = new JSONArray();
            for (JSONObject g : grievances(c)) (g.getString("ComplaintStatus").equals("Open") ? open : closed).put(g);
            return Wallet.reply("4200", "Success").put("Data", new JSONObject().put("Table", open).put("Table1", closed));
        }));

        // OTPs: GenerateOTP/ResendOTP make one per mobile (kept with its reference), ValidateOTP checks it.
        // A registration OTP goes to a mobile no wallet has yet; it is kept with the registration in progress.
        handlers.put("Generic_Mobile_OTP", (r, w) -> {
            Customer c = w.customers.get(r.get("To_MobileNo"));
            boolean registration = r.get("SMSType").equals("Registration");
            // (the logged-in customer re-verifying their own mobile for a KYC upgrade may)
            if (registration && c != null && w.session(r) != c) return Wallet.reply("20003", "Mobile number is already registered");
            if (!registration && c == null) return Wallet.reply("20001", "Mobile number is not registered");
            if (registration && !r.get("To_MobileNo").matches("[6-9]\\d{9}")) return Wallet.reply("20004", "Invalid mobile number");
            Map<String, Object> values = registration ? shared(w, "registration " + r.get("To_MobileNo")) : c.values;
            String statement = r.get("Statement");
            if (statement.equals("ValidateOTP")) return validateOtp(values, r.get("MobileOTP"), r.get("OTP_RefID"), r.get("SMSType"));
            if (statement.equals("GenerateOTP") || values.get("otp") == null) {
                values.put("otp", String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
                values.put("otpRef", "REF" + (100000 + RANDOM.nextInt(900000)));
            }
            return Wallet.reply("2000", "OTP sent to your mobile").put("RefID", values.get("otpRef")).put("OTP_RefID", values.get("otpRef"));
        });

        handlers.put("ValidateMobileOTP", (r, w) -> validateOtp(shared(w, "registration " + r.get("To_MobileNo")), r.get("MobileOTP"), r.get("OTP_RefID"), "Registration"));

        handlers.put("Forgot_Password_Reset", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || !"Forgot Password".equals(c.values.remove("otpVerified"))) return Wallet.reply("18001", "Please verify the OTP first");
            c.password = r.get("NewPassword");
            c.values.remove("otp");
            c.values.remove("passwordSetOn");
            return Wallet.reply("1800", "Password reset, please login");
        });

        handlers.put("Change_TPIN", session((r, w, c) -> {
            if (!r.get("TPIN").equals(c.tpin)) return Wallet.reply("58001", "Incorrect TPIN");
            c.tpin = r.get("NewTPIN");
            c.values.put("securityQuestion", r.get("SecurityQuestion"));
            c.values.put("securityAnswer", r.get("SecurityAnswer"));
            return Wallet.reply("5800", "TPIN changed");
        }));

        // A new TPIN when none exists, or after the forgot-TPIN OTP or security answer was verified.
        handlers.put("Create_TPIN", session((r, w, c) -> {
            if (c.tpin != null && !"Forgot TPIN".equals(c.values.remove("otpVerified")) && c.values.remove("securityVerified") == null) {
                return Wallet.reply("56001", "TPIN already exists");
            }
            c.tpin = r.get("TPIN");
            c.values.put("securityQuestion", r.get("SecurityQuestion"));
            c.values.put("securityAnswer", r.get("SecurityAnswer"));
            return Wallet.reply("5600", "TPIN created");
        }));

        handlers.put("RuPayVerifySecurity", session((r, w, c) -> {
            if (!r.get("SecurityQuestion").equals(c.values.get("securityQuestion")) || !r.get("SecurityAnswer").equalsIgnoreCase((String) c.values.get("securityAnswer"))) {
                return Wallet.reply("57001", "Security answer does not match");
            }
            c.values.put("securityVerified", "1");
            return Wallet.reply("5700", "Verified");
        }));

        handlers.put("TPIN_Enable", session((r, w, c) -> {
            if (!r.get("TPIN").equals(c.tpin)) return Wallet.reply("60001", "Incorrect TPIN");
            c.values.put("tpinEnabled", r.get("Status"));
            return Wallet.reply("6000", "true".equalsIgnoreCase(r.get("Status")) ? "TPIN enabled" : "TPIN disabled");
        }));

        handlers.put("LinkPantoWallet_V2", session((r, w, c) -> {
            String pan = r.get("PanCard").toUpperCase(Locale.US);
            if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) return Wallet.reply("92001", "Invalid PAN");
            if (r.get("Name").isEmpty() || r.get("Dob").isEmpty()) return Wallet.reply("92002", "Name and date of birth as on the PAN are required");
            c.values.put("PAN", pan);
            return Wallet.reply("9200", "PAN linked to your wallet").put("Name", r.get("Name").toUpperCase(Locale.US));
        }));

        // The linked bank account: Statement Get reads it, UpdateBankDetails replaces it.
        handlers.put("Update_Account_Details", session((r, w, c) -> {
            String[] keys = {"PDBankAccountHolderName", "PDBankName", "PDBankAccountNo", "PDBankIFSC"};
            if (r.get("Statement").equals("Get")) {
                if (c.values.get("PDBankAccountNo") == null) return Wallet.reply("8100", "No bank account linked").put("Data", new JSONArray());
                JSONObject row = new JSONObject();
                for (String key : keys) row.put(key, c.values.get(key));
                return Wallet.reply("8100", "Success").put("Data", new JSONArray().put(row));
            }
            String[] sent = {r.get("BankAccountHolderName"), r.get("BankName"), r.get("AccountNumber"), r.get("IFSCCode")};
            if (!sent[3].matches("[A-Z]{4}0[A-Z0-9]{6}") || sent[2].isEmpty() || sent[0].isEmpty()) return Wallet.reply("81001", "Invalid bank details");
            for (int i = 0; i < keys.length; i++) c.values.put(keys[i], sent[i]);
            return Wallet.reply("8100", "Bank account details updated");
        }));

        // Pincodes the stand-in knows: first digits -> state and its districts.
        // This request carries no Session_Id: the mobile number must have an open session.
        handlers.put("Update_Current_Address", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || c.sessionId == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            String pin = r.get("CurrAddPincode");
            String[][] known = {{"500", "Telangana", "Hyderabad", "Rangareddy"}, {"560", "Karnataka", "Bengaluru Urban"}, {"600", "Tamil Nadu", "Chennai"}};
            String[] place = null;
            for (String[] k : known) if (pin.matches("\\d{6}") && pin.startsWith(k[0])) place = k;
            if (place == null) return Wallet.reply("77001", "Pincode not found");
            if (r.get("Statement").equals("StateDistrictForPincode")) {
                JSONArray districts = new JSONArray();
                for (int i = 2; i < place.length; i++) districts.put(new JSONObject().put("District", place[i]));
                return Wallet.reply("7700", "Success").put("Data", new JSONObject()
                        .put("Table", new JSONArray().put(new JSONObject().put("State", place[1]))).put("Table1", districts));
            }
            if (!r.get("CurrAddState").equals(place[1]) || r.get("Proof").isEmpty()) return Wallet.reply("77002", "Address or proof is not valid");
            Map<String, String> saved = new java.util.HashMap<>();
            for (String key : new String[]{"CurrAddDoorNo", "CurrAddStreet", "CurrAddLocality", "CurrAddLandmark", "CurrAddVTC", "CurrAddPincode", "CurrAddDistrict", "CurrAddState", "POAType"}) {
                saved.put(key, r.get(key));
            }
            saved.put("POAImage", r.get("Proof"));
            c.values.put("currentAddress", saved);
            return Wallet.reply("7700", "Address update request placed");
        });

        handlers.put("Get_MasterTableData", (r, w) -> {
            if (r.get("Statement").equals("IMPSBankIFSCList")) {
                JSONArray banks = new JSONArray();
                String[][] list = {{"SBIN0000001", "State Bank of India"}, {"HDFC0000001", "HDFC Bank"}, {"ICIC0000001", "ICICI Bank"}};
                for (String[] b : list) banks.put(new JSONObject().put("Value", b[0]).put("Text", b[1]));
                return Wallet.reply("9500", "Success").put("ServiceProviderDetails", banks).put("Data", banks);
            }
            if (r.get("Statement").equals("Indentity_Types")) {
                JSONArray types = new JSONArray();
                // each list leads with the prompt the screens preselect
                String[][] list = {{"POI", "Select identity proof"}, {"POI", "PAN Card"}, {"POI", "Passport"}, {"POA", "Select address proof"}, {"POA", "Aadhaar Card"},
                        {"POA", "Voters Identity"}, {"POA", "Driving License"}, {"POA", "Electricity Bill"}};
                for (String[] t : list) types.put(new JSONObject().put("IdentityType", t[0]).put("IdentityName", t[1]));
                return Wallet.reply("9500", "Success").put("Data", types);
            }
            // States and union territories (GetState; StateID is the place in the list from 1), the districts of some (GetDistrict for StateId).
            JSONArray rows = new JSONArray();
            for (int i = 0; i < STATES.length; i++) {
                String[] state = STATES[i].split(":");
                if (r.get("Statement").equals("GetState")) rows.put(new JSONObject().put("StateID", String.valueOf(i + 1)).put("State", state[0]));
                else if (r.get("Statement").equals("GetDistrict") && r.get("StateId").equals(String.valueOf(i + 1)) && state.length > 1)
                    for (String district : state[1].split(",")) rows.put(new JSONObject().put("District", district));
            }
            if (r.get("Statement").matches("GetState|GetDistrict")) return Wallet.reply("9900", "Success").put("GetData", rows);
            return Wallet.reply("95001", "Unknown list " + r.get("Statement"));
        });

        // The ledger: the customer's bookings, oldest first, within From_Date..To_Date (yyyy-MM-dd) when given.
        handlers.put("GetAccount_Statement_Ledger", session((r, w, c) -> {
            java.text.SimpleDateFormat booked = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String from = r.get("From_Date"), to = r.get("To_Date");
            JSONArray rows = new JSONArray();
            for (int i = c.transactions.size() - 1; i >= 0; i--) {
                JSONObject t = c.transactions.get(i);
                String date = day.format(booked.parse(t.getString("Date Time")));
                if (!from.isEmpty() && date.compareTo(day.format(day.parse(from))) < 0 || !to.isEmpty() && date.compareTo(day.format(day.parse(to))) > 0) continue;
                boolean credit = t.getString("Trxn Type").equals("Credit");
                rows.put(new JSONObject().put("Date", t.getString("Date Time")).put("TrxnID", t.getString("Transaction ID"))
                        .put("Description", t.getString("Description")).put("Status", t.getString("Trxn Status"))
                        .put("Credits", credit ? t.getString("Amount") : "").put("Debits", credit ? "" : t.getString("Amount"))
                        .put("ClosingBalance", t.getString("Balance")));
            }
            return Wallet.reply("6100", "Success").put("Data", rows);
        }));

        // Closing a wallet: GetAccountDetails reads it; ZeroBal_Insert (empty wallet only) mails an 8-digit OTP,
        // VerifyEmailOTP checks it and files the closure request.
        handlers.put("GetUserAccountDetails", session((r, w, c) -> Wallet.reply("8200", "Success").put("Data", new JSONArray().put(new JSONObject()
                .put("Name", c.name).put("WalletBalance", Wallet.money(c.balance)).put("KycStatus", "1").put("AccountStatus", "Active")
                .put("PDBankAccountNo", c.values.getOrDefault("PDBankAccountNo", "")).put("PDBankAccountHolderName", c.values.getOrDefault("PDBankAccountHolderName", ""))
                .put("PDBankName", c.values.getOrDefault("PDBankName", "")).put("PDBankIFSC", c.values.getOrDefault("PDBankIFSC", ""))))));

        handlers.put("SemiC3_AccountClosure_Requests", session((r, w, c) -> {
            switch (r.get("Statement")) {
                case "ZeroBal_Insert":
                    if (c.balance > 0) return Wallet.reply("83001", "Please transfer your wallet balance before closing");
                    c.values.put("closureOtp", String.format(Locale.US, "%08d", RANDOM.nextInt(100000000)));
                    return Wallet.reply("8300", "OTP sent to your email " + r.get("EmailID"));
                case "ResendEmailOTP":
                    return c.values.get("closureOtp") == null ? Wallet.reply("83002", "No closure request") : Wallet.reply("8300", "OTP resent");
                case "VerifyEmailOTP":
                    if (c.values.get("closureOtp") == null || !c.values.get("closureOtp").equals(r.get("OTP"))) return Wallet.reply("83003", "Invalid OTP");
                    c.values.remove("closureOtp");
                    c.values.put("closure", "Pending");
                    c.sessionId = null;
                    return Wallet.reply("8300", "Your account closure request is registered");
                default:
                    return Wallet.reply("83004", "Unknown statement");
            }
        }));

        // Video KYC: GetExistingData answers 2222 with the booked slot (customer.values "vcip": VCIPDate, VCIPSlot)
        // or, with none booked, that the service is open (8400). Insert files a customer's request with its Aadhaar and
        // PAN ("vcipRequest"); Schedule books a day after today for it, ReSchedule moves a booked call to one (both sent
        // without Session_Id: the mobile must have an open session).
        WalletServer.Handler vcipProcess = session((r, w, c) -> {
            if (r.get("Statement").equals("Insert")) {
                if (r.get("AADHAAR").isEmpty() || r.get("PanCard").isEmpty()) return Wallet.reply("84004", "Aadhaar and PAN are required");
                Map<String, String> request = new java.util.HashMap<>(r.fields);
                c.values.put("vcipRequest", request);
                return Wallet.reply("8410", "Video KYC request registered, please choose a day").put("Data", new JSONArray().put(new JSONObject(request)));
            }
            if (!r.get("Statement").equals("GetExistingData")) return Wallet.reply("84001", "Unknown statement");
            @SuppressWarnings("unchecked") Map<String, String> vcip = (Map<String, String>) c.values.get("vcip");
            if (vcip == null) return Wallet.reply("8400", "Video KYC is available, please proceed");
            return Wallet.reply("2222", "Video KYC is scheduled").put("Data", new JSONArray().put(new JSONObject(vcip)
                    .put("VCIPUrl", "https://vkyc.example/session/" + c.mobile)));
        });
        handlers.put("GetVCIPProcess", (r, w) -> {
            if (!r.get("Statement").matches("Schedule|ReSchedule")) return vcipProcess.handle(r, w);
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || c.sessionId == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            if (c.values.get(r.get("Statement").equals("ReSchedule") ? "vcip" : "vcipRequest") == null) return Wallet.reply("84002", "No video KYC request");
            String day = r.get("VCIPSlot");
            if (!day.matches("\\d{4}-\\d{2}-\\d{2}") || day.compareTo(java.time.LocalDate.now().toString()) <= 0) return Wallet.reply("84003", "Please choose a day after today");
            Map<String, String> booked = new java.util.HashMap<>();
            booked.put("VCIPDate", day);
            booked.put("VCIPSlot", "10:00-10:30");
            c.values.put("vcip", booked);
            return Wallet.reply("8420", "Your video KYC call is booked for " + day);
        });

        // An inactive wallet is active again once its mobile is re-verified by OTP and its address proof matches.
        handlers.put("Insert_InactiveCustomer_Due_diligence", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || c.sessionId == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            @SuppressWarnings("unchecked") Map<String, String> kyc = (Map<String, String>) c.values.get("kyc");
            if (!"Validate Mobile".equals(c.values.remove("otpVerified"))) return Wallet.reply("85001", "Please verify your mobile number");
            if (kyc == null || !r.get("POA").equalsIgnoreCase(kyc.get("POA"))) return Wallet.reply("85002", "Address proof does not match our records");
            kyc.put("IsActiveWallet", "true");
            return Wallet.reply("8500", "Thank you, your wallet is active again");
        });

        handlers.put("Vendor_SSO_Login", (r, w) -> {
            Customer m = merchant(w);
            if (!m.mobile.equals(r.get("Merchant_Loginid")) || !m.password.equals(r.get("Password"))) {
                return Wallet.reply("17001", "Invalid merchant id or password");
            }
            w.openSession(m);
            return Wallet.reply("1700", "Login successful").put("Data", new JSONObject().put("Table", new JSONArray().put(new JSONObject()
                    .put("Barcode", m.values.get("Barcode")).put("User_Mobile_Number", m.mobile).put("Merchant_Name", m.name))));
        });

        handlers.put("Get_XOXO_Cafeteria_VendorsDetails", (r, w) -> {
            Customer m = merchant(w);
            if (!m.values.get("Barcode").equals(r.get("BarcodeID"))) return Wallet.reply("17101", "Unknown vendor").put("Response_Description", "Unknown vendor");
            return Wallet.reply("1710", "Success").put("Response_Description", "Success").put("Data", new JSONObject().put("Table", new JSONArray().put(new JSONObject()
                    .put("Merchant_ID", m.values.get("Merchant_ID")).put("Merchant_Name", m.name))));
        });

        handlers.put("Vendor_Recent_Transactions", (r, w) -> {
            Customer m = merchant(w);
            if (!m.values.get("Merchant_ID").equals(r.get("MerchantID"))) return Wallet.reply("17201", "Unknown merchant");
            JSONArray rows = new JSONArray();
            for (JSONObject t : m.transactions) {
                rows.put(new JSONObject().put("TrxnID", t.getString("Transaction ID")).put("TrxnDate", t.getString("Date Time"))
                        .put("TrxnType", t.getString("Trxn Type")).put("PoiName", t.optString("Payer")).put("MobileNumber", t.optString("PayerMobile"))
                        .put("Amount", t.getString("Amount")).put("Remarks", t.getString("Description")));
            }
            return Wallet.reply("1720", "Success").put("Response_Description", "Success").put("Data", new JSONObject().put("Table", rows));
        });

        // NCMC card holders: a customer with an NCMC password set is registered.
        handlers.put("NCMC_CheckRegistrationStatus", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            return c != null && c.values.get("ncmcPassword") != null ? Wallet.reply("3100", "Registered")
                    : Wallet.reply("31001", "Not registered").put("Response_Description", "Not registered");
        });

        handlers.put("NCMC_GenerateOTP", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null) return Wallet.reply("31101", "Unknown mobile").put("Response_Description", "Unknown mobile number");
            c.values.put("ncmcOtp", String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
            return Wallet.reply("3110", "OTP sent").put("RefID", "NCMC" + c.mobile);
        });

        handlers.put("NCMC_MTSLogin", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || !r.get("Password").equals(c.values.get("ncmcPassword"))) {
                return Wallet.reply("31201", "Invalid credentials").put("Response_Description", "Invalid mobile number or password");
            }
            String session = w.openSession(c);
            JSONArray details = new JSONArray().put(new JSONObject().put("SessionID", session).put("CustomerName", c.name).put("Email", c.email));
            return Wallet.reply("3120", "Login successful").put("RegisteredMobileNumber", c.mobile)
                    .put("Data", new JSONObject().put("Table", new JSONArray().put(new JSONObject().put("CustomerDetails", details.toString()))));
        });

        handlers.put("Update_Profile", session((r, w, c) -> {
            if (!r.get("Name").isEmpty()) c.name = r.get("Name");
            if (!r.get("Email_Id").isEmpty()) c.email = r.get("Email_Id");
            return Wallet.reply("1400", "Profile updated");
        }));

        // Aadhaar references: an Aadhaar number the vault knows is swapped for a reference and a token.
        handlers.put("InsertAADHAAR", (r, w) -> {
            String aadhaar = r.get("AadhaarNumber");
            if (!aadhaar.matches("[2-9]\\d{11}")) return Wallet.reply("93001", "Invalid Aadhaar number");
            String ref = "AR" + (1000000 + RANDOM.nextInt(9000000));
            shared(w, "aadhaar").put(ref, aadhaar);
            return Wallet.reply("9300", "Aadhaar saved").put("RefNo", ref).put("UID_Token", "UT" + Integer.toHexString(aadhaar.hashCode()));
        });

        handlers.put("Panverification_V2", (r, w) -> {
            String pan = r.get("PanCard").toUpperCase(Locale.US);
            for (String[] known : PANS) if (known[0].equals(pan)) return Wallet.reply("9200", "PAN verified").put("PanCard", pan).put("Name", known[1]);
            return Wallet.reply(pan.matches("[A-Z]{5}[0-9]{4}[A-Z]") ? "92003" : "92001", pan.matches("[A-Z]{5}[0-9]{4}[A-Z]") ? "PAN not found" : "Invalid PAN");
        });

        // A new wallet for a mobile whose registration OTP was verified (code 2 sends the OTP itself). Full-KYC
        // onboarding sends no Reg_Mobile_num (its mobile is Mobile_num), the email as "email", its Aadhaar reference, PAN, bank, TPIN.
        handlers.put("Wallet_Enrolment", (r, w) -> {
            String mobile = r.fields.containsKey("Reg_Mobile_num") ? r.get("Reg_Mobile_num") : r.get("Mobile_num");
            Map<String, Object> pending = shared(w, "registration " + mobile);
            if (!r.get("MobileOTP").isEmpty()) validateOtp(pending, r.get("MobileOTP"), r.get("OTP_RefID"), "Registration");
            if (!"Registration".equals(pending.get("otpVerified"))) return Wallet.reply("94001", "Please verify your mobile number first");
            if (r.get("Name").trim().isEmpty()) return Wallet.reply("94002", "Name is required");
            if (r.get("POANo").startsWith("AR") && shared(w, "aadhaar").get(r.get("POANo")) == null) return Wallet.reply("94003", "Unknown Aadhaar reference");
            if (r.fields.containsKey("DOB") && (r.get("DOB").isEmpty() || r.get("Gender").isEmpty())) return Wallet.reply("94004", "Date of birth and gender are required");
            Customer existing = w.customers.get(mobile);
            Customer c = existing != null ? existing : w.add(mobile, r.get("Password"), r.get("Name").trim(), r.fields.containsKey("Email_Id") ? r.get("Email_Id") : r.get("email"), 0);
            if (!r.get("TPIN").isEmpty()) c.tpin = r.get("TPIN");
            Map<String, String> registration = new java.util.HashMap<>();
            for (String key : new String[]{"RegistrationType", "RegistrationFlag", "PanCard", "AddressProofNumber", "AadhaarNumber", "KYCStatus", "POANo",
                    "AccountHolderPAN", "Bank_Name", "IFSCCode", "AccountNumber", "SQ1", "SQ1A", "DOB", "Gender", "PinCode", "BankAccountHolderName",
                    "ReferenceMobile"}) registration.put(key, r.get(key));
            c.values.put("registration", registration);
            pending.clear();
            return Wallet.reply("9400", existing != null ? "Your KYC details are updated" : "Registration successful, please login");
        });

        // A KYC upgrade (non-OVD verification, low-KYC upgrade): with a proof of identity, date of birth, gender and the
        // address's PIN code, the wallet's RBI standing becomes current; the request's values are kept ("kycUpgrade").
        handlers.put("Upgrade_Customer_KYC", session((r, w, c) -> {
            String proof = r.get("IdProofNumber");
            if (proof.isEmpty()) return Wallet.reply("96001", "Proof of identity is required");
            if (proof.startsWith("AR") && shared(w, "aadhaar").get(proof) == null) return Wallet.reply("96002", "Unknown Aadhaar reference");
            if (r.get("DOB").isEmpty() || r.get("Gender").isEmpty() || !r.get("PinCode").matches("\\d{6}")) return Wallet.reply("96003", "Date of birth, gender and PIN code are required");
            @SuppressWarnings("unchecked") Map<String, String> kyc = (Map<String, String>) c.values.computeIfAbsent("kyc", k -> new java.util.HashMap<String, String>());
            kyc.put("RBIStatus", "1");
            kyc.put("MigratedtoNewRBIGuidelines", "1");
            c.values.put("kycUpgrade", new java.util.HashMap<>(r.fields));
            return Wallet.reply("9600", "Your KYC details are updated");
        }));

        // A full-KYC request (proofs, address, the Skype id for the video call), one open request a wallet.
        handlers.put("FullKYC_Requests", session((r, w, c) -> {
            if (!r.get("Statement").equals("Insert")) return Wallet.reply("97001", "Unknown statement");
            if (c.values.get("fullKycRequest") != null) return Wallet.reply("97002", "A full KYC request is already pending");
            for (String key : new String[]{"POIType", "POI", "POAType", "POA", "Poiname", "Poidob", "Poigender", "Poapc", "SkypeID"})
                if (r.get(key).isEmpty()) return Wallet.reply("97003", key + " is required");
            Map<String, String> request = new java.util.HashMap<>(r.fields);
            request.put("RequestID", "FK" + (10000 + RANDOM.nextInt(90000)));
            c.values.put("fullKycRequest", request);
            return Wallet.reply("9700", "Your full KYC request " + request.get("RequestID") + " is registered; our team will call you on Skype")
                    .put("RequestID", request.get("RequestID"));
        }));

        // Aadhaar-OTP upgrade: an OTP to the mobile the Aadhaar is linked with, then the e-KYC by OTP. The OTP travels
        // inside the PID block, encrypted for the Aadhaar authority, so here only its Aadhaar number is matched.
        handlers.put("Aadhaar_Generate_OTP", session((r, w, c) -> {
            if (resident(r.get("UID")) == null) return Wallet.reply("63001", "Aadhaar number not found");
            c.values.put("aadhaarOtp", new String[]{r.get("UID"), String.format(Locale.US, "%06d", RANDOM.nextInt(1000000))});
            return Wallet.reply("6300", "OTP sent to the mobile linked with your Aadhaar");
        }));

        handlers.put("AadhaarOTPAuthentication", session((r, w, c) -> {
            String[] otp = (String[]) c.values.remove("aadhaarOtp");
            if (otp == null || !otp[0].equals(r.get("UID")) || r.get("Data").isEmpty()) return Wallet.reply("64001", "Aadhaar authentication failed");
            c.values.put("walletUpgrade", otp[0]);
            return Wallet.reply("6400", "Your wallet is upgraded with Aadhaar e-KYC");
        }));

        // An agent updating a resident's Aadhaar-linked mobile: an OTP to the new mobile, kept with the request.
        handlers.put("AadhaarOTPReq", session((r, w, c) -> {
            if (resident(r.get("UID")) == null) return Wallet.reply("65001", "Aadhaar number not found");
            if (!r.get("MobileNumber").matches("[6-9]\\d{9}")) return Wallet.reply("65002", "Invalid mobile number");
            String otp = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
            shared(w, "registration " + r.get("MobileNumber")).put("otp", otp);
            c.values.put("mobileUpdate", new String[]{r.get("UID"), r.get("MobileNumber"), otp});
            return Wallet.reply("6500", "OTP sent to " + r.get("MobileNumber"));
        }));

        // The Aadhaar e-KYC vendor's landing page (the web views of registration and upgrade open it): asked without an
        // Aadhaar number it is the text-free form (AadhaarNo, Consent); posted back with one it is the e-KYC outcome
        // {ERRMSG, UUID} that the web view reads from the page.
        handlers.put("GET /SyntizenAadhaarMobileLandingPage.aspx", (r, w) -> {
            if (r.get("AadhaarNo").isEmpty()) {
                return new JSONObject().put("Page", "<head><title></title></head><body><form method=\"get\"><input type=\"hidden\" name=\"Entity\" value=\""
                        + r.get("Entity") + "\"/><input type=\"tel\" name=\"AadhaarNo\" maxlength=\"12\"/><input type=\"checkbox\" name=\"Consent\" value=\"Y\"/><input type=\"submit\"/></form></body>");
            }
            String uuid = "";
            if (resident(r.get("AadhaarNo")) != null && r.get("Consent").equals("Y")) {
                uuid = java.util.UUID.randomUUID().toString();
                shared(w, "ekyc").put(uuid, r.get("AadhaarNo"));
            }
            JSONObject outcome = new JSONObject().put("ERRMSG", uuid.isEmpty() ? "Failure" : "Success").put("UUID", uuid);
            return new JSONObject().put("Page", "<head></head><body>" + outcome + "</body>");
        });

        // The resident's e-KYC data for an e-KYC session the landing page opened.
        handlers.put("Get_Aadhaar_KYCData", (r, w) -> {
            String[] p = resident((String) shared(w, "ekyc").get(r.get("UUID")));
            if (p == null) return Wallet.reply("93101", "e-KYC session not found");
            JSONObject kyc = new JSONObject().put("UID", "XXXXXXXX" + p[0].substring(8)).put("AADHAAR", p[0]).put("Poiname", p[1]).put("Poidob", p[2])
                    .put("Poigender", p[3]).put("Poaco", "").put("Poahouse", p[4]).put("Poaloc", p[5]).put("Poastreet", p[5]).put("Poalm", "")
                    .put("Poavtc", p[6]).put("PoavtcCode", "").put("Poasubdist", p[6]).put("Poadist", p[6]).put("Poastate", p[7]).put("Poapc", p[8]).put("Poapo", "");
            return Wallet.reply("9310", "Success").put("kycData", new JSONArray().put(kyc));
        });

        // The Form 60 site (declaration in place of a PAN): RedirectMain is the text-free form for the mobile it is opened
        // for, with the name and address it is given; the form goes to Submit over https on the same host and port, which
        // files the declaration (customer.values "form60": reference, "form60Declaration": what was sent) and answers
        // {Response_Code, Response_Desc, ReferenceID} on the page.
        handlers.put("GET /Form60/main/RedirectMain", (r, w) -> new JSONObject().put("Page", "<head></head><body><form action=\""
                + System.getProperty("wallet.server").replaceFirst("^http:", "https:") + "/Form60/main/Submit\" method=\"get\">"
                + "<input type=\"hidden\" name=\"Mobile\" value=\"" + r.get("Mobile") + "\"/><input name=\"Name\" value=\"" + r.get("Name")
                + "\"/><input name=\"Address\" value=\"" + r.get("Address") + "\"/><input name=\"AgriculturalIncome\"/><input name=\"OtherIncome\"/><input type=\"submit\"/></form></body>"));

        handlers.put("GET /Form60/main/Submit", (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile"));
            JSONObject outcome;
            if (c == null || r.get("Name").trim().isEmpty() || r.get("Address").trim().isEmpty() || !r.get("OtherIncome").matches("\\d+")) {
                outcome = new JSONObject().put("Response_Code", "60001").put("Response_Desc", "Form 60 could not be accepted").put("ReferenceID", "");
            } else {
                String reference = "F60" + (100000 + RANDOM.nextInt(900000));
                c.values.put("form60", reference);
                c.values.put("form60Declaration", new java.util.HashMap<>(r.fields));
                outcome = new JSONObject().put("Response_Code", "6000").put("Response_Desc", "Form 60 submitted").put("ReferenceID", reference);
            }
            return new JSONObject().put("Page", "<head></head><body>" + outcome + "</body>");
        });

        handlers.put("Change_Password", session((r, w, c) -> {
            if (!c.password.equals(r.get("Old_Password"))) return Wallet.reply("15001", "Old password is incorrect");
            c.password = r.get("New_Password");
            c.values.remove("passwordSetOn");
            c.sessionId = null;
            return Wallet.reply("1500", "Password changed, please login again");
        }));
    }
}
