// Part of the wallet server stand-in (see WalletServer): the request types of part travel's jobs.
package walletserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import walletserver.Wallet.Customer;

final class TravelHandlers {

    /** Bus cities: id, name. */
    static final String[][] CITIES = {{"101", "Hyderabad"}, {"102", "Bangalore"}, {"103", "Chennai"}};
    static final double SEAT_FARE = 650;

    interface Served {
        JSONObject handle(WalletRequest r, Wallet w, Customer c) throws Exception;
    }

    static void put(Map<String, WalletServer.Handler> handlers, String type, Served served) {
        handlers.put(type, (r, w) -> {
            Customer c = w.session(r);
            if (c == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            return served.handle(r, w, c);
        });
    }

    /** For requests the app sends without a Session_Id: the customer the mobile number names. */
    static void putByMobile(Map<String, WalletServer.Handler> handlers, String type, Served served) {
        handlers.put(type, (r, w) -> {
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || c.sessionId == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            return served.handle(r, w, c);
        });
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> list(Customer c, String name) {
        return (List<JSONObject>) c.values.computeIfAbsent(name, k -> new ArrayList<JSONObject>());
    }

    /** The second bus of a route (service id ending in 1) is the cheaper one. */
    static double seatFare(String serviceId) {
        return serviceId.endsWith("1") ? SEAT_FARE - 100 : SEAT_FARE;
    }

    static String city(String id) {
        for (String[] city : CITIES) if (city[0].equals(id)) return city[1];
        return null;
    }

    static JSONArray cities(String except) throws Exception {
        JSONArray cities = new JSONArray();
        for (String[] city : CITIES) {
            if (!city[0].equals(except)) cities.put(new JSONObject().put("id", city[0]).put("name", city[1]));
        }
        return cities;
    }

    static final Map<String, String> AIRPORTS = Map.of("HYD", "Hyderabad", "BLR", "Bangalore", "MAA", "Chennai");

    /** Flight i of a route: base fare and tax a traveller (adults and children; infants fly free). */
    static final int[][] FLIGHT_FARES = {{3600, 600}, {4800, 800}};

    /** A flight as the search and the journey screen read it; its key names route, date and flight ("HYD-BLR-2026-12-20-0"). */
    static JSONObject flight(int i, String from, String to, String date, int people) throws Exception {
        String airline = i == 0 ? "IndiGo" : "Air India", code = i == 0 ? "6E" : "AI";
        String[] dmy = date.split("/");
        if (dmy.length == 3) date = dmy[2] + "-" + dmy[1] + "-" + dmy[0];
        return new JSONObject().put("Provider", "1").put("IsLCC", "true")
                .put("OriginDestinationoptionId", new JSONObject().put("Key", from + "-" + to + "-" + date + "-" + i))
                .put("FareDetails", fareDetails(i, people))
                .put("FlightSegments", new JSONArray().put(new JSONObject().put("AirLineName", airline).put("FlightNumber", code + "-" + (501 + i))
                        .put("OperatingAirlineCode", code).put("IntMarketingAirlineCode", code).put("ImageFileName", "")
                        .put("DepartureAirportCode", from).put("ArrivalAirportCode", to).put("IntDepartureAirportName", AIRPORTS.get(from))
                        .put("IntArrivalAirportName", AIRPORTS.get(to)).put("StopQuantity", "0").put("Duration", "01:10")
                        .put("BookingClass", new JSONObject().put("Availability", "9").put("ResBookDesigCode", "Y"))
                        .put("BookingClassFare", new JSONObject().put("ClassType", "Economy").put("Bookingclass", "Y")
                                .put("AdultFare", Wallet.money(FLIGHT_FARES[i][0])).put("ChildFare", Wallet.money(FLIGHT_FARES[i][0])).put("InfantFare", "0.00"))
                        .put("DepartureDateTime", date + (i == 0 ? "T06:00:00" : "T18:30:00")).put("ArrivalDateTime", date + (i == 0 ? "T07:10:00" : "T19:40:00"))));
    }

    /** The fares of flight i for so many travellers, as the search and the tax details carry them. */
    static JSONObject fareDetails(int i, int people) throws Exception {
        int base = FLIGHT_FARES[i][0] * people, tax = FLIGHT_FARES[i][1] * people;
        return new JSONObject().put("TotalFare", Wallet.money(base + tax)).put("OCTax", "0")
                .put("ChargeableFares", new JSONObject().put("ActualBaseFare", Wallet.money(base)).put("Tax", Wallet.money(tax)).put("STax", "0")
                        .put("SCharge", "0").put("TDiscount", "0").put("TPartnerCommission", "0").put("Conveniencefee", "0"))
                .put("NonchargeableFares", new JSONObject().put("TCharge", "0").put("TMarkup", "0").put("TSdiscount", "0"))
                .put("FareBreakUp", new JSONObject().put("FareAry", new JSONArray().put(new JSONObject().put("IntPassengerType", "ADT")
                        .put("IntBaseFare", Wallet.money(FLIGHT_FARES[i][0])).put("IntTax", Wallet.money(FLIGHT_FARES[i][1])))));
    }

    /** The flight a key names (route, date, index), or null. */
    static String[] flightKey(String key) {
        String[] k = key.split("-");
        return k.length == 6 && AIRPORTS.containsKey(k[0]) && AIRPORTS.containsKey(k[1]) && k[5].matches("[01]") ? k : null;
    }

    /** Travellers who pay a seat: adults and children. */
    static int payingPax(WalletRequest r) {
        return Integer.parseInt(r.get("AdultPax")) + Integer.parseInt(r.get("ChildPax").isEmpty() ? "0" : r.get("ChildPax"));
    }

    /** A night's rate of hotel i of a city. */
    static final int[] HOTEL_RATES = {3200, 1800};

    /** Hotel i of a city (id: city id and index), its one room type priced for the nights. */
    static JSONObject hotel(String cityId, int i, int nights) throws Exception {
        String city = city(cityId);
        double rate = HOTEL_RATES[i] * nights;
        return new JSONObject().put("HotelId", cityId + i).put("HotelName", (i == 0 ? "Grand " : "Comfort Inn ") + city)
                .put("StarRating", i == 0 ? "4" : "3").put("HotelAddress", "Main Road, " + city).put("City", city).put("MinRate", rate)
                .put("HotelImages", new JSONArray().put(new JSONObject().put("Imagepath", "").put("Imagedesc", "")))
                .put("RoomDetails", new JSONArray().put(new JSONObject().put("RoomType", "Deluxe").put("RoomIndex", "1")
                        .put("RoomTotal", rate).put("RoomNetTotal", rate).put("ServicetaxTotal", 0).put("Discount", 0)
                        .put("RoomCancellationPolicy", "Free cancellation").put("RefundRule", "Full refund").put("Inclusions", "Breakfast")));
    }

    static JSONObject flightTrip(Customer c, String reference) throws Exception {
        for (JSONObject t : list(c, "flightTrips")) if (t.getString("ReferrenceNo").equals(reference)) return t;
        return null;
    }

    /** The AbhiBus services' types: service i of a route (its id "S" + source + destination + i). */
    static final String[] ABHI_BUS_TYPES = {"AC Seater", "Non AC Seater"};

    /** The type of the service the id names ("" for an unknown id). */
    static String abhiBusType(String serviceId) {
        return serviceId.matches("S\\d+[01]") ? ABHI_BUS_TYPES[serviceId.charAt(serviceId.length() - 1) - '0'] : "";
    }

    /** AbhiBus cities as stations: id, name, label. */
    static JSONArray stations(String except) throws Exception {
        JSONArray stations = new JSONArray();
        for (String[] city : CITIES) {
            if (!city[0].equals(except)) stations.put(new JSONObject().put("id", city[0]).put("name", city[1]).put("label", city[1]));
        }
        return stations;
    }

    /** An AbhiBus seat as the app reads it: number, column, row, type, available Y/N, gender, fare, type id, tax. */
    static String abhiSeat(String number, int col, int row, boolean free, String gender) {
        return number + "," + col + "," + row + ",SS," + (free ? "Y" : "N") + "," + gender + ",450,1,22.50";
    }

    /** An AbhiBus ticket (values "abhiTrips"): TicketNo, OrderId, Amount, Status, From, To, Doj, Operator, BusType, Passengers[{Name, Age, Gender, SeatNo}]. */
    static JSONObject abhiTrip(Customer c, String ticketNo) throws Exception {
        for (JSONObject t : list(c, "abhiTrips")) if (t.getString("TicketNo").equals(ticketNo)) return t;
        return null;
    }

    /** The ticket's passengers still booked; all of them once the whole ticket is cancelled. */
    static JSONArray abhiPassengers(JSONObject t) throws Exception {
        JSONArray all = t.getJSONArray("Passengers"), booked = new JSONArray();
        for (int i = 0; i < all.length(); i++) if (!all.getJSONObject(i).optBoolean("Cancelled")) booked.put(all.getJSONObject(i));
        return booked.length() == 0 ? all : booked;
    }

    /** An expense claim (values "claims") by order id. */
    static JSONObject claim(Customer c, String orderId) throws Exception {
        for (JSONObject k : list(c, "claims")) if (k.getString("OrderID").equals(orderId)) return k;
        return null;
    }

    /** The time now as the coupon and voucher lists read it (yyyy-MM-ddTHH:mm:ss). */
    static String isoNow() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    /** dd-MM-yyyy as yyyy-MM-dd. */
    static String ymd(String dmy) {
        String[] d = dmy.split("-");
        return d[2] + "-" + d[1] + "-" + d[0];
    }

    /** The receipts of a claim (values "claimDocuments"). */
    static JSONArray claimDocuments(Customer c, String orderId) throws Exception {
        JSONArray docs = new JSONArray();
        for (JSONObject d : list(c, "claimDocuments")) if (d.getString("OrderID").equals(orderId)) docs.put(d);
        return docs;
    }

    /** The gift vouchers on sale: provider key, name, minimum and maximum amount. */
    static final JSONArray VOUCHERS = new JSONArray();

    static {
        try {
            VOUCHERS.put(new JSONObject().put("provider_key", "BS01").put("id", "301").put("name", "Book Store Gift Voucher")
                    .put("description", "Books and stationery at any Book Store outlet").put("short_description", "Books and stationery").put("sku", "BS-GV")
                    .put("price_type", "RANGE").put("min_custom_price", "100").put("max_custom_price", "10000").put("tnc_mobile", "Valid for 12 months")
                    .put("tnc_mail", "Valid for 12 months").put("tnc_web", "Valid for 12 months"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** RuPay gift cards: service type, provider key, name, charges, GST. */
    static final String[][] GIFT_CARDS = {{"DIGITALVOUCHER", "RPGC01", "RuPay e-Gift Card", "10.00", "1.80"}, {"PHYSICALVOUCHER", "RPGC02", "RuPay Gift Card", "50.00", "9.00"}};

    static JSONArray occasions() throws Exception {
        JSONArray list = new JSONArray();
        String[] names = {"Birthday", "Anniversary", "Wedding", "Festival"};
        for (int i = 0; i < names.length; i++) {
            list.put(new JSONObject().put("OccasionID", String.valueOf(i + 1)).put("OccasionName", names[i]).put("Description", "Happy " + names[i]).put("ImageURL", ""));
        }
        return list;
    }

    static JSONObject voucher(String id) throws Exception {
        for (int i = 0; i < VOUCHERS.length(); i++) if (VOUCHERS.getJSONObject(i).getString("id").equals(id)) return VOUCHERS.getJSONObject(i);
        return null;
    }

    /** The customer's account at a co-op society, as the society's ledger knows it (number, customer id, type). */
    static String[] societyAccount(Customer c) {
        String tail = c.mobile.substring(c.mobile.length() - 5);
        return new String[]{"01010" + tail, "C" + tail, "SB"};
    }

    /** The linked account (values "society": account, customer, as the login reply reads it), or null. */
    @SuppressWarnings("unchecked")
    static Map<String, String> linkedSociety(Customer c, WalletRequest r) {
        Map<String, String> society = (Map<String, String>) c.values.get("society");
        return society != null && r.get("Account_Number").equals(society.get("account")) ? society : null;
    }

    static double societyBalance(Customer c) {
        return ((Number) c.values.getOrDefault("societyBalance", 12000.0)).doubleValue();
    }

    /** Moves money into (positive) or out of the society account and records a ledger row. */
    static void postSociety(Customer c, double amount, String particulars) throws Exception {
        double balance = societyBalance(c) + amount;
        c.values.put("societyBalance", balance);
        List<JSONObject> rows = list(c, "societyTransactions");
        rows.add(new JSONObject().put("Number", String.valueOf(rows.size() + 1)).put("Particulars", particulars)
                .put("CreditAmount", amount > 0 ? Wallet.money(amount) : "0.00").put("DebitAmount", amount < 0 ? Wallet.money(-amount) : "0.00")
                .put("BalanceAmount", Wallet.money(balance)).put("Date", new java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.US).format(new java.util.Date())));
    }

    /** A one-time password for a pending society step (values "societyOtp"). */
    static JSONObject societyOtp(Customer c, String purpose, String detail) throws Exception {
        JSONObject otp = new JSONObject().put("UniqueID", "KS" + System.nanoTime() % 1000000).put("OTP", String.valueOf(100000 + new java.util.Random().nextInt(900000)))
                .put("Purpose", purpose).put("Detail", detail);
        c.values.put("societyOtp", otp);
        return otp;
    }

    static boolean societyOtpMatches(Customer c, WalletRequest r, String purpose) throws Exception {
        JSONObject otp = (JSONObject) c.values.get("societyOtp");
        return otp != null && otp.getString("Purpose").equals(purpose) && otp.getString("UniqueID").equals(r.get("TransactionOrder_Id")) && otp.getString("OTP").equals(r.get("OTP"));
    }

    static void register(Map<String, WalletServer.Handler> handlers) {
        // Customers with special statuses: values "login" (fields of the customer record) and "loginDetails"
        // (fields beside it, e.g. EmployeeProfile) change what their login reply says.
        WalletServer.Handler login = handlers.get("Login_Request");
        handlers.put("Login_Request", (r, w) -> {
            JSONObject reply = login.handle(r, w);
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || !reply.has("CustomerDetails")) return reply;
            JSONObject details = reply.getJSONArray("CustomerDetails").getJSONObject(0);
            JSONArray record = new JSONArray(details.getString("CustomerDetails"));
            JSONObject fields = (JSONObject) c.values.getOrDefault("login", new JSONObject()), beside = (JSONObject) c.values.getOrDefault("loginDetails", new JSONObject());
            for (String k : fields.keySet()) record.getJSONObject(0).put(k, fields.get(k));
            for (String k : beside.keySet()) details.put(k, beside.get(k));
            if (!details.has("TADigitalVouchersMerchantList")) details.put("TADigitalVouchersMerchantList", VOUCHERS.toString());
            details.put("CustomerDetails", record.toString());
            return reply;
        });
        put(handlers, "Flight_Trips", (r, w, c) -> list(c, "flightTrips").isEmpty() ? Wallet.reply("26002", "No trips found")
                : Wallet.reply("2602", "Success").put("Message", new JSONArray(list(c, "flightTrips"))));
        // A trip (values "flightTrips"): Travel "HYD - BLR", Name (the travellers' names, ", " between them), Names (each traveller's
        // "name|type", "~" between them; a trip without it has the one adult Name), PNR, ReferrenceNo, Status, JourneyDate (yyyy-MM-dd),
        // Amount, Adults, Flight (index).
        put(handlers, "Print_FlightTicketDetails", (r, w, c) -> {
            JSONObject t = flightTrip(c, r.get("referenceNo"));
            if (t == null) return Wallet.reply("26003", "No ticket with this reference");
            String[] route = t.getString("Travel").split(" - ");
            JSONObject segment = flight(t.optInt("Flight"), route[0], route[1], t.getString("JourneyDate"), 1).getJSONArray("FlightSegments").getJSONObject(0);
            String booking = "<FlightTicketBookingResponse><ReferenceNo>" + t.getString("ReferrenceNo") + "</ReferenceNo><GDFPNRNo>" + t.getString("PNR")
                    + "</GDFPNRNo><BookingStatus>" + t.getString("Status") + "</BookingStatus><TransactionId>" + t.getString("ReferrenceNo") + "</TransactionId></FlightTicketBookingResponse>";
            return Wallet.reply("2603", "Success").put("Response", new JSONObject().put("Source", route[0]).put("SourceName", AIRPORTS.get(route[0]))
                    .put("Destination", route[1]).put("DestinationName", AIRPORTS.get(route[1])).put("Names", t.optString("Names", t.getString("Name") + "|adt"))
                    .put("AdultPax", t.getString("Adults")).put("ChildPax", "0").put("InfantPax", "0").put("TravelClass", "E")
                    .put("BookingResponseXML", booking).put("OnwardFlightSegments", new JSONArray().put(segment)).put("ReturnFlightSegments", new JSONArray()));
        });
        // Cancelling costs Rs 500 a traveller; the rest of the fare goes back to the wallet.
        put(handlers, "Flight_CancelTicket", (r, w, c) -> {
            JSONObject t = flightTrip(c, r.get("referenceNo"));
            if (t == null || !"Booked".equals(t.getString("Status"))) return Wallet.reply("26004", "No booked ticket with this reference");
            int charges = (int) Math.min(t.getDouble("Amount"), 500 * Integer.parseInt(r.get("onwardPax")));
            w.post(c, t.getDouble("Amount") - charges, "Flight ticket cancelled " + t.getString("ReferrenceNo"));
            t.put("Status", "Cancelled");
            return Wallet.reply("2604", "Success").put("Response", new JSONObject().put("ResponseStatus", 200).put("Message", "Ticket cancelled")
                    .put("FinalRefundAmount", (int) t.getDouble("Amount") - charges)
                    .put("Cancellations", new JSONArray().put(new JSONObject().put("CancellationId", 7000 + list(c, "flightTrips").indexOf(t)).put("CancellationCharges", charges))));
        });
        put(handlers, "Available_Flights", (r, w, c) -> {
            String from = r.get("source"), to = r.get("destination");
            int people = Integer.parseInt(r.get("adults")) + Integer.parseInt(r.get("children").isEmpty() ? "0" : r.get("children"));
            if (from.equals(to) || !AIRPORTS.containsKey(from) || !AIRPORTS.containsKey(to)) return Wallet.reply("26001", "No flights found on this route");
            JSONArray onward = new JSONArray(), back = new JSONArray();
            for (int i = 0; i < 2; i++) {
                onward.put(flight(i, from, to, r.get("journeyDate"), people));
                if (r.get("tripType").equals("2")) back.put(flight(i, to, from, r.get("returnDate"), people));
            }
            return Wallet.reply("2600", "Success").put("Response", new JSONObject().put("DomesticOnwardFlights", onward).put("DomesticReturnFlights", back));
        });
        put(handlers, "Flight_GetFareRules", (r, w, c) -> {
            String[] k = flightKey(r.get("key"));
            if (k == null) return Wallet.reply("26005", "This flight is no longer available");
            return Wallet.reply("2605", "Success").put("Response", "<p>" + r.get("flightId") + "-" + (501 + Integer.parseInt(k[5])) + " " + AIRPORTS.get(k[0]) + " to "
                    + AIRPORTS.get(k[1]) + ":</p><p>Cancellation: Rs 500 a traveller.</p><p>Date change: Rs 250 a traveller.</p>");
        });
        put(handlers, "Flight_GetTaxDetails", (r, w, c) -> {
            String[] k = flightKey(r.get("key"));
            if (k == null) return Wallet.reply("26006", "This flight is no longer available");
            return Wallet.reply("2606", "Success").put("Response", fareDetails(Integer.parseInt(k[5]), payingPax(r)));
        });
        // Blocking a ticket books it and pays its fare (computed here from the flights' keys) from the wallet.
        put(handlers, "Flight_BlockTicket", (r, w, c) -> {
            String[] k = flightKey(r.get("key")), back = flightKey(r.get("keyRet"));
            boolean twoWay = r.get("TripType").equals("2");
            int pax = payingPax(r), travellers = pax + Integer.parseInt(r.get("InfantPax").isEmpty() ? "0" : r.get("InfantPax"));
            if (k == null || twoWay && back == null) return Wallet.reply("26008", "This flight is no longer available");
            if (r.get("Names").split("~").length != travellers) return Wallet.reply("26009", "Enter the details of every traveller");
            double amount = (FLIGHT_FARES[Integer.parseInt(k[5])][0] + FLIGHT_FARES[Integer.parseInt(k[5])][1]) * pax;
            if (twoWay) amount += (FLIGHT_FARES[Integer.parseInt(back[5])][0] + FLIGHT_FARES[Integer.parseInt(back[5])][1]) * pax;
            if (!MoneyHandlers.tpinOk(r, c, amount)) return Wallet.reply("26007", "Invalid TPIN");
            String reference = "FL" + (9001 + list(c, "flightTrips").size()), pnr = "PNR" + (4001 + list(c, "flightTrips").size());
            if (w.post(c, -amount, "Flight ticket " + reference) == null) return Wallet.reply("26010", "Insufficient wallet balance");
            // Every traveller of the booking ("title|first|last|type", joined by "~"): their names for Trips, name and type for the ticket.
            List<String> names = new ArrayList<>(), tickets = new ArrayList<>();
            for (String traveller : r.get("Names").split("~")) {
                String[] p = traveller.split("\\|");
                String name = ((p.length > 1 ? p[1] : "") + " " + (p.length > 2 ? p[2] : "")).replaceAll("\\s+", " ").trim();
                names.add(name);
                tickets.add(name + "|" + (p.length > 3 ? p[3] : "adt"));
            }
            list(c, "flightTrips").add(new JSONObject().put("Travel", k[0] + " - " + k[1]).put("Name", String.join(", ", names)).put("Names", String.join("~", tickets))
                    .put("BookingDate", r.get("BookingDate")).put("Status", "Booked").put("ReferrenceNo", reference).put("EmailId", r.get("EmailId"))
                    .put("Mobile", r.get("MobileNo")).put("PNR", pnr).put("JourneyDate", k[2] + "-" + k[3] + "-" + k[4]).put("Amount", amount)
                    .put("Adults", r.get("AdultPax")).put("Flight", Integer.parseInt(k[5])));
            return Wallet.reply("2607", "Success").put("Response", new JSONObject().put("ResponseStatus", 200).put("Message", "Ticket booked")
                    .put("ReferenceNo", reference).put("GDFPNRNo", pnr).put("BookingStatus", 1).put("TransactionId", reference));
        });
        put(handlers, "Hotel_cities", (r, w, c) -> {
            JSONArray cities = new JSONArray();
            for (String[] city : CITIES) {
                cities.put(new JSONObject().put("CityId", Integer.parseInt(city[0])).put("CityName", city[1]).put("StateName", "").put("CountryName", "India"));
            }
            return Wallet.reply("2500", "Success").put("Response", cities);
        });
        put(handlers, "Available_Hotels", (r, w, c) -> {
            String city = city(r.get("destinationId"));
            if (city == null) return Wallet.reply("25001", "No hotels found");
            int nights = Math.max(1, Integer.parseInt(r.get("NoOfDays").isEmpty() ? "1" : r.get("NoOfDays")));
            JSONArray hotels = new JSONArray();
            for (int i = 0; i < 2; i++) hotels.put(hotel(r.get("destinationId"), i, nights));
            return Wallet.reply("2501", "Success").put("Response", new JSONObject().put("AvailableHotels", hotels));
        });
        // A hotel's details: the hotel of the search with its policy and facilities, priced for the nights asked.
        put(handlers, "Hotel_Details", (r, w, c) -> {
            String id = r.get("hotelId");
            if (!id.matches("\\d+[01]") || city(id.substring(0, id.length() - 1)) == null) return Wallet.reply("25005", "No hotel with this id");
            int nights = Math.max(1, Integer.parseInt(r.get("noOfDays").isEmpty() ? "1" : r.get("noOfDays")));
            return Wallet.reply("2505", "Success").put("Response", hotel(id.substring(0, id.length() - 1), id.charAt(id.length() - 1) - '0', nights)
                    .put("Facilities", "wi-fi, restaurant, parking").put("Latitude", "17.4").put("Longitude", "78.5")
                    .put("HotelPolicy", new JSONObject().put("HotelCancellationPolicy", "Free cancellation").put("HotelPolicyRules", "Check-in from 12 noon")));
        });
        // Blocking a room books and pays it at the fare computed here (rate x nights x rooms); a fare that
        // differs from the one the app sends is offered back first, and Hotel_UpdateFare books it.
        put(handlers, "Block_HotelRoom", (r, w, c) -> {
            String id = r.get("HotelId");
            if (!id.matches("\\d+[01]") || city(id.substring(0, id.length() - 1)) == null) return Wallet.reply("25005", "No hotel with this id");
            java.text.SimpleDateFormat dmy = new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.US), ymd = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
            java.util.Date in = dmy.parse(r.get("ArrivalDate")), out = dmy.parse(r.get("DepartureDate"));
            int nights = (int) Math.max(1, Math.round((out.getTime() - in.getTime()) / 86400000.0)), i = id.charAt(id.length() - 1) - '0';
            double fare = HOTEL_RATES[i] * nights * Integer.parseInt(r.get("Rooms"));
            if (!MoneyHandlers.tpinOk(r, c, Double.parseDouble(r.get("Fare")))) return Wallet.reply("25006", "Invalid TPIN");
            String reference = "HB" + (7001 + list(c, "hotelBookings").size() + list(c, "hotelQuotes").size());
            JSONObject booking = new JSONObject().put("ReferrenceNo", reference).put("Amount", fare).put("HotelName", hotel(id.substring(0, id.length() - 1), i, nights).getString("HotelName"))
                    .put("NoOfDays", nights).put("Date", ymd.format(in)).put("DepartureDate", ymd.format(out)).put("Booking Date", dmy.format(new java.util.Date()))
                    .put("Mobile", r.get("MobileNo")).put("Email Id", r.get("EmailId")).put("CityName", r.get("CityName")).put("Status", "Booked").put("HotelId", id)
                    .put("HotelAddress", "Main Road, " + r.get("CityName"));
            JSONObject block = new JSONObject().put("ReferenceNo", reference).put("ResponseStatus", "200").put("BookingStatus", "Booked")
                    .put("PreviousFare", Double.parseDouble(r.get("Fare"))).put("UpdatedFare", fare);
            if (Math.abs(fare - Double.parseDouble(r.get("Fare"))) > 0.005) {
                list(c, "hotelQuotes").add(booking);
                return Wallet.reply("2506", "The fare has changed").put("ReferenceNumber", reference).put("Response", block.put("IsPriceChanged", true).put("Message", "The fare has changed"));
            }
            if (w.post(c, -fare, "Hotel booking " + reference) == null) return Wallet.reply("25008", "Insufficient wallet balance");
            list(c, "hotelBookings").add(booking);
            return Wallet.reply("2507", "Room booked").put("ReferenceNumber", reference).put("Response", block.put("IsPriceChanged", false).put("Message", "Room booked"));
        });
        put(handlers, "Hotel_UpdateFare", (r, w, c) -> {
            for (JSONObject booking : list(c, "hotelQuotes")) {
                if (!booking.getString("ReferrenceNo").equals(r.get("ReferenceNo"))) continue;
                if (!MoneyHandlers.tpinOk(r, c, booking.getDouble("Amount"))) return Wallet.reply("25006", "Invalid TPIN");
                if (w.post(c, -booking.getDouble("Amount"), "Hotel booking " + r.get("ReferenceNo")) == null) return Wallet.reply("25008", "Insufficient wallet balance");
                list(c, "hotelQuotes").remove(booking);
                list(c, "hotelBookings").add(booking);
                return Wallet.reply("2508", "Room booked").put("ReferenceNumber", r.get("ReferenceNo"));
            }
            return Wallet.reply("25009", "No fare offered with this reference");
        });
        put(handlers, "Hotel_Bookings", (r, w, c) -> Wallet.reply("2502", "Success").put("Message", new JSONArray(list(c, "hotelBookings"))));
        put(handlers, "HotelRoomBookingDetails", (r, w, c) -> {
            for (JSONObject b : list(c, "hotelBookings")) {
                if (!b.getString("ReferrenceNo").equals(r.get("ReferenceNo"))) continue;
                return Wallet.reply("2503", "Success").put("Response", new JSONObject().put("HotelId", b.optString("HotelId")).put("Fare", Wallet.money(b.getDouble("Amount")))
                        .put("BookingRefNo", b.getString("ReferrenceNo")).put("Status", b.optString("Status", "Booked")).put("Names", c.name)
                        .put("CityName", b.optString("CityName")).put("ArrivalDate", b.optString("Date")).put("DepartureDate", b.optString("DepartureDate"))
                        .put("Rooms", "1").put("Adults", "1").put("Children", "0")
                        .put("HotelDetail", new JSONObject().put("HotelName", b.getString("HotelName")).put("HotelAddress", b.optString("HotelAddress")))
                        .put("RoomDetails", new JSONArray().put(new JSONObject().put("RoomCancellationPolicy", "Free cancellation").put("RefundRule", "Full refund")
                                .put("Inclusions", "Breakfast").put("RoomTotal", Wallet.money(b.getDouble("Amount"))).put("ServicetaxTotal", "0").put("Discount", "0"))));
            }
            return Wallet.reply("25003", "No booking with this reference");
        });
        put(handlers, "Cancel_HotelRoom", (r, w, c) -> {
            for (JSONObject b : list(c, "hotelBookings")) {
                if (b.getString("ReferrenceNo").equals(r.get("ReferenceNo")) && !"Cancelled".equals(b.optString("Status"))) {
                    w.post(c, b.getDouble("Amount"), "Hotel booking cancelled " + r.get("ReferenceNo"));
                    b.put("Status", "Cancelled");
                    String done = "Booking cancelled, Rs " + Wallet.money(b.getDouble("Amount")) + " refunded to your wallet";
                    return Wallet.reply("2504", done).put("Response", new JSONObject().put("Message", done));
                }
            }
            return Wallet.reply("25004", "No booked room with this reference");
        });
        // Campaigns: name, description, percent of the amount, cap, minimum amount.
        putByMobile(handlers, "Merchant_Cashback_Campaigns", (r, w, c) -> {
            String[][] campaigns = {{"FLAT10", "10% cashback up to Rs 50", "10", "50", "100"}};
            if (r.get("Statement").equals("GetMerchantPromoCodes")) {
                JSONArray data = new JSONArray();
                for (String[] k : campaigns) {
                    data.put(new JSONObject().put("CampaignName", k[0]).put("CampaignDescripion", k[1]).put("TermsConditions", "Minimum payment Rs " + k[4]));
                }
                return Wallet.reply("2700", "Success").put("Data", data);
            }
            for (String[] k : campaigns) {
                if (!k[0].equals(r.get("CampaignName"))) continue;
                double amount = r.get("Amount").isEmpty() ? 0 : Double.parseDouble(r.get("Amount"));
                if (amount < Double.parseDouble(k[4])) return Wallet.reply("27001", "Minimum payment for this offer is Rs " + k[4]);
                return Wallet.reply("2701", k[0]).put("CashbackAmountValue", Wallet.money(Math.min(amount * Double.parseDouble(k[2]) / 100, Double.parseDouble(k[3]))));
            }
            return Wallet.reply("27002", "Invalid promo code");
        });
        // Meal cards (values "mealCards") come back as an array, gift coupons as the text of one.
        putByMobile(handlers, "GetMappedGiftInstruments", (r, w, c) -> {
            if (r.get("Instrument_Type").equals("MealCard")) return Wallet.reply("2802", "Success").put("Data", new JSONArray(list(c, "mealCards")));
            return list(c, "giftCoupons").isEmpty() ? Wallet.reply("28001", "No gift coupons found")
                    : Wallet.reply("2800", "Success").put("Data", new JSONArray(list(c, "giftCoupons")).toString());
        });
        // A card's statement: the card number comes as Mobile_num; its rows (values "cardTransactions", by CardNo) go in Data.
        WalletServer.Handler statement = handlers.get("Statement");
        handlers.put("Statement", (r, w) -> {
            for (Customer c : w.customers.values()) {
                for (String cards : new String[]{"mealCards", "giftCoupons"}) {
                    for (JSONObject card : list(c, cards)) {
                        if (!card.optString("CardNo").equals(r.get("Mobile_num"))) continue;
                        if (c.sessionId == null || !c.sessionId.equals(r.get("Session_Id"))) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
                        JSONArray rows = new JSONArray();
                        for (JSONObject row : list(c, "cardTransactions")) if (row.optString("CardNo").equals(r.get("Mobile_num"))) rows.put(row);
                        return Wallet.reply("1601", "Success").put("Data", rows);
                    }
                }
            }
            return statement.handle(r, w);
        });
        put(handlers, "TAconnectRefer", (r, w, c) -> {
            List<JSONObject> referrals = list(c, "referrals");
            switch (r.get("Statement")) {
                case "MyReferrals":
                    return Wallet.reply("2400", "Success").put("Data", new JSONObject().put("Table", new JSONArray(referrals)).toString());
                case "GetTACCashbackReport": {
                    double total = 0;
                    for (JSONObject row : list(c, "cashbacks")) total += row.getDouble("CashbackAmount");
                    return Wallet.reply("2401", "Success").put("Data", new JSONObject().put("Table", new JSONArray(list(c, "cashbacks")))
                            .put("Table1", new JSONArray().put(new JSONObject().put("TotalCashbackAmount", Wallet.money(total)))).toString());
                }
                case "ReferCustomer": {
                    String mobile = r.get("ReferralMobileNumber");
                    if (mobile.equals(c.mobile)) return Wallet.reply("24002", "You cannot refer yourself");
                    for (JSONObject row : referrals) {
                        if (row.getString("MobileNumber").equals(mobile)) return Wallet.reply("24004", "This customer is already referred");
                    }
                    referrals.add(new JSONObject().put("MobileNumber", mobile).put("TACID", "").put("TACResitrationStatus", "Pending"));
                    return Wallet.reply("2402", "Customer referred");
                }
                // Who referred this customer and waits for an answer: rows of the referrers' lists naming this mobile.
                case "GetReferralDetails": {
                    JSONArray referrers = new JSONArray();
                    for (Customer other : w.customers.values()) {
                        for (JSONObject row : list(other, "referrals")) {
                            if (row.getString("MobileNumber").equals(c.mobile) && row.getString("TACResitrationStatus").equals("Pending")) {
                                referrers.put(new JSONObject().put("Mobilenumber", other.mobile).put("Name", other.name).put("TACID", "TAC" + other.mobile));
                            }
                        }
                    }
                    return Wallet.reply("2403", "Success").put("Data", new JSONObject().put("Table", referrers).toString());
                }
                case "RegisterTACMember":
                case "RejectReferral": {
                    boolean join = r.get("Statement").equals("RegisterTACMember");
                    if (join && c.values.containsKey("regTacId")) return Wallet.reply("24005", "You are already a member");
                    for (Customer other : w.customers.values()) {
                        if (!r.get("ReferenceTACID").equals("TAC" + other.mobile)) continue;
                        for (JSONObject row : list(other, "referrals")) {
                            if (row.getString("MobileNumber").equals(c.mobile)) row.put("TACResitrationStatus", join ? "Registered" : "Rejected").put("TACID", join ? "TAC" + c.mobile : "");
                        }
                    }
                    if (join) c.values.put("regTacId", "TAC" + c.mobile);
                    return Wallet.reply(join ? "2404" : "2405", join ? "Registered" : "Referral declined").put("RegTACID", join ? "TAC" + c.mobile : "");
                }
                default:
                    return Wallet.reply("24009", "Unknown statement " + r.get("Statement"));
            }
        });
        put(handlers, "RedBus_Source", (r, w, c) -> Wallet.reply("2300", "Success")
                .put("Response", new JSONObject().put("cities", cities(""))));
        put(handlers, "RedBus_Destination", (r, w, c) -> city(r.get("Source_Id")) == null ? Wallet.reply("23001", "Unknown source city")
                : Wallet.reply("2301", "Success").put("Response", new JSONObject().put("cities", cities(r.get("Source_Id")))));
        put(handlers, "RedBus_AvailableTrips", (r, w, c) -> {
            String from = r.get("Source_Id"), to = r.get("Destination_Id"), date = r.get("Journey_Date");
            if (city(from) == null || city(to) == null || from.equals(to)) return Wallet.reply("23002", "No buses on this route");
            JSONArray services = new JSONArray();
            for (int i = 0; i < 2; i++) {
                services.put(new JSONObject().put("id", from + to + i).put("travels", i == 0 ? "Orange Travels" : "Kaveri Travels")
                        .put("busType", i == 0 ? "AC Sleeper" : "Non AC Seater").put("AC", i == 0 ? "true" : "false")
                        .put("nonAC", i == 0 ? "false" : "true").put("sleeper", i == 0 ? "true" : "false").put("seater", i == 0 ? "false" : "true")
                        .put("departureTime", i == 0 ? "21:00" : "22:30").put("arrivalTime", "06:00").put("TimeDuration", i == 0 ? "9h" : "7h 30m")
                        .put("departureTimeInteger", i == 0 ? "1260" : "1350").put("arrivalTimeInteger", "360").put("DurationInteger", i == 0 ? "540" : "450")
                        .put("Fares", Wallet.money(seatFare(from + to + i))).put("availableSeats", "4").put("doj", date).put("nextDay", "1")
                        .put("idProofRequired", i == 0 ? "true" : "false").put("partialCancellationAllowed", "true")
                        .put("cancellationPolicy", "0:12:100:0;12:-1:10:0")
                        .put("boardingTimes", new JSONArray().put(new JSONObject().put("bpId", from + "01").put("bpName", city(from) + " Central")
                                .put("location", city(from) + " Central").put("time", i == 0 ? "1260" : "1350").put("address", "Bus Stand Road")
                                .put("contactNumber", "9000012345").put("landmark", "Near Metro").put("prime", "true"))));
            }
            return Wallet.reply("2302", "Success").put("Data", services);
        });
        put(handlers, "RedBus_SeatLayout", (r, w, c) -> {
            String fare = Wallet.money(seatFare(r.get("Service_Id")));
            JSONArray seats = new JSONArray();
            for (int i = 0; i < 4; i++) {
                seats.put(new JSONObject().put("name", "L" + (i + 1)).put("row", String.valueOf(i / 2)).put("column", String.valueOf(i % 2))
                        .put("zIndex", "0").put("available", "true").put("ladiesSeat", "false").put("fare", fare)
                        .put("baseFare", fare).put("length", "1").put("width", "1"));
            }
            return Wallet.reply("2303", "Success").put("Seats", seats);
        });
        put(handlers, "RedBus_BookTicket", (r, w, c) -> {
            String from = r.get("Source_Id"), to = r.get("Destination_Id"), seats = r.get("Seat_Numbers");
            if (city(from) == null || city(to) == null || seats.isEmpty()) return Wallet.reply("23007", "Incomplete booking details");
            double amount = seatFare(r.get("Service_Id")) * seats.split(",").length;
            if (!MoneyHandlers.tpinOk(r, c, amount)) return Wallet.reply("23006", "Invalid TPIN");
            String orderId = "RB" + (5001 + list(c, "busTrips").size());
            if (w.post(c, -amount, "Bus ticket " + orderId) == null) return Wallet.reply("23008", "Insufficient wallet balance");
            String travels = r.get("Service_Id").endsWith("1") ? "Kaveri Travels" : "Orange Travels";
            list(c, "busTrips").add(new JSONObject().put("CT_ORDER_ID", orderId).put("SOURCENAME", city(from)).put("DESTINATIONNAME", city(to))
                    .put("BusServiceProvider", travels).put("CT_AMOUNT", Wallet.money(amount)).put("SEATS", seats).put("TICKETSTATUS", "Booked"));
            JSONArray items = new JSONArray();
            String[] names = r.get("Passenger_Names").split(","), ages = r.get("Passenger_Ages").split(",");
            for (int i = 0; i < seats.split(",").length; i++) {
                items.put(new JSONObject().put("seatName", seats.split(",")[i]).put("passenger", new JSONObject()
                        .put("name", i < names.length ? names[i] : "").put("age", i < ages.length ? ages[i] : "")));
            }
            return Wallet.reply("2306", "Ticket booked").put("OrderID", orderId).put("Response", new JSONObject().put("status", "BOOKED")
                    .put("sourceCity", city(from)).put("destinationCity", city(to)).put("doj", r.get("Journey_Date")).put("pnr", orderId)
                    .put("travels", travels).put("busType", r.get("Service_Id").endsWith("1") ? "Non AC Seater" : "AC Sleeper")
                    .put("pickupLocation", city(from) + " Central").put("pickupLocationLandmark", "Near Metro").put("pickUpLocationAddress", "Bus Stand Road")
                    .put("pickUpContactNo", "9000012345").put("pickupTime", r.get("Service_Id").endsWith("1") ? "1350" : "1260")
                    .put("cancellationPolicy", "0:12:100:0;12:-1:10:0").put("fare", Wallet.money(amount)).put("inventoryItems", items));
        });
        // Digital voucher purchases (values "digitalVouchers", rows as the app reads them); other parts answer the other statements.
        WalletServer.Handler recent = handlers.get("GetRecentTransactions");
        handlers.put("GetRecentTransactions", (r, w) -> {
            if (!r.get("Statement").equals("DigitalVouchers")) {
                return recent != null ? recent.handle(r, w) : Wallet.reply("99999", "Request type GetRecentTransactions is not served");
            }
            Customer c = w.customers.get(r.get("Mobile_num"));
            if (c == null || c.sessionId == null) return Wallet.reply(Wallet.SESSION_ENDED, "Session expired, please login again");
            return list(c, "digitalVouchers").isEmpty() ? Wallet.reply("28011", "No vouchers found")
                    : Wallet.reply("2811", "Success").put("GetRecentTRXNs", new JSONArray(list(c, "digitalVouchers")));
        });
        // Expense claims: a claim (InsertReimbursement) gathers receipts (Reimbursement_UploadAttachement) until it is
        // submitted; an advance request or a single-form claim is submitted as it is made. Data travels as JSON text.
        put(handlers, "InsertReimbursement", (r, w, c) -> {
            if (r.get("EmployeeID").isEmpty()) return Wallet.reply("29001", "You are not registered as an employee");
            boolean advance = r.get("ClaimType").equals("Advance Request"), single = !r.get("SupportingDetails").isEmpty();
            String orderId = r.get("Order_Id").isEmpty() ? "CL" + (9001 + list(c, "claims").size()) : r.get("Order_Id");
            if (claim(c, orderId) != null) return Wallet.reply("29002", "A claim with this order id exists");
            String from = r.get("DurationFrom"), to = r.get("DurationTo");
            if (single) {
                // The single form sends its dates as SupportingDetails {"FromDate","ToDate"} (dd-MM-yyyy) and its photos
                // as Attachment {"Image1".."Image4"} (Base64): each photo becomes one of the claim's receipts.
                JSONObject range = new JSONObject(r.get("SupportingDetails")), photos = new JSONObject(r.get("Attachment").isEmpty() ? "{}" : r.get("Attachment"));
                from = ymd(range.getString("FromDate"));
                to = ymd(range.getString("ToDate"));
                for (int i = 1; i <= 4; i++) {
                    if (!photos.has("Image" + i)) continue;
                    boolean first = claimDocuments(c, orderId).length() == 0;
                    list(c, "claimDocuments").add(new JSONObject().put("ID", String.valueOf(list(c, "claimDocuments").size() + 1)).put("OrderID", orderId)
                            .put("DocumentID", orderId + "-" + i).put("ReceiptNo", "").put("TrxnDate", from).put("Purpose", r.get("Description"))
                            .put("Category", r.get("ClaimType")).put("Amount", first ? r.get("ClaimAmount") : "0").put("IsAttachementAvailable", "1")
                            .put("Attachement", photos.getString("Image" + i)));
                }
            }
            list(c, "claims").add(new JSONObject().put("OrderID", orderId).put("EmployeeID", r.get("EmployeeID")).put("EmployeeName", c.name)
                    .put("OrganizationID", r.get("OrganizationID")).put("ClaimTitle", single ? r.get("Description") : r.get("ClaimTitle"))
                    .put("ClaimType", r.get("ClaimType")).put("ActualAmount", r.get("ClaimAmount")).put("TotalClaimAmount", single ? r.get("ClaimAmount") : "0")
                    .put("DurationFrom", from + "T00:00:00").put("DurationTo", to + "T00:00:00").put("InsertDatetime", r.get("Date"))
                    .put("RequestFinalStatus", advance || single ? "Pending" : "Initiate"));
            return Wallet.reply("2900", orderId);
        });
        put(handlers, "GetReimbursementTypes", (r, w, c) -> Wallet.reply("2901", "Success").put("Data", new JSONObject().put("Table", new JSONArray()
                .put(new JSONObject().put("Category", "Travel")).put(new JSONObject().put("Category", "Food")).put(new JSONObject().put("Category", "Others"))).toString()));
        put(handlers, "Reimbursement_UploadAttachement", (r, w, c) -> {
            JSONObject k = claim(c, r.get("Order_Id"));
            if (k == null || !k.getString("RequestFinalStatus").matches("Initiate|Pending|Resubmit Details")) return Wallet.reply("29007", "This claim takes no more receipts");
            list(c, "claimDocuments").add(new JSONObject().put("ID", String.valueOf(list(c, "claimDocuments").size() + 1)).put("OrderID", r.get("Order_Id"))
                    .put("DocumentID", r.get("DocumentID")).put("ReceiptNo", r.get("ReceiptNo")).put("TrxnDate", r.get("TrxnDate")).put("Purpose", r.get("Purpose"))
                    .put("Category", r.get("Category")).put("Amount", r.get("ClaimAmount")).put("IsAttachementAvailable", r.get("IsAttachementAvailable"))
                    .put("Attachement", r.get("Attachment")));
            return Wallet.reply("2902", "Receipt added");
        });
        put(handlers, "GetClaimRequestDocumentsList", (r, w, c) -> claim(c, r.get("Order_Id")) == null ? Wallet.reply("29004", "No claim with this order id")
                : Wallet.reply("2903", "Success").put("Data", claimDocuments(c, r.get("Order_Id")).toString()));
        put(handlers, "GetViewClaimRequestDocument", (r, w, c) -> {
            for (JSONObject d : list(c, "claimDocuments")) {
                if (d.getString("DocumentID").equals(r.get("DocumentID"))) return Wallet.reply("2904", "Success").put("Data", new JSONArray().put(d).toString());
            }
            return Wallet.reply("29005", "No receipt with this id");
        });
        put(handlers, "Reimbursement_RemoveAttachement", (r, w, c) -> list(c, "claimDocuments").removeIf(d -> d.optString("DocumentID").equals(r.get("DocumentID")))
                ? Wallet.reply("2905", "Receipt removed") : Wallet.reply("29005", "No receipt with this id"));
        put(handlers, "SubmitExpenseClaimRequest", (r, w, c) -> {
            JSONObject k = claim(c, r.get("Order_Id"));
            JSONArray docs = k == null ? new JSONArray() : claimDocuments(c, r.get("Order_Id"));
            if (docs.length() == 0) return Wallet.reply("29006", "Add at least one expense before submitting");
            double total = 0;
            for (int i = 0; i < docs.length(); i++) total += Double.parseDouble(docs.getJSONObject(i).getString("Amount"));
            // An advance keeps the amount asked for as its actual amount; a claim's actual amount is its receipts' total.
            if (!k.getString("ClaimType").equals("Advance Request")) k.put("ActualAmount", Wallet.money(total));
            k.put("TotalClaimAmount", Wallet.money(total)).put("RequestFinalStatus", "Pending");
            return Wallet.reply("2906", "Claim submitted");
        });
        put(handlers, "GetReimbursementReports", (r, w, c) -> Wallet.reply("2907", "Success")
                .put("Data", new JSONObject().put("Table", new JSONArray(list(c, "claims"))).toString()));
        put(handlers, "GetMappedGiftInstrumentCategories", (r, w, c) -> {
            JSONArray categories = new JSONArray();
            for (int i = 0; i < VOUCHERS.length(); i++) {
                JSONObject v = VOUCHERS.getJSONObject(i);
                categories.put(new JSONObject().put("service_type", "DIGITALVOUCHER").put("service_provider", v.getString("name"))
                        .put("service_desc", v.getString("short_description")).put("provider_key", v.getString("provider_key")).put("URL", "")
                        .put("MerchantsUnderthisCategory", "[]"));
            }
            return Wallet.reply("2810", "Success").put("Data", categories);
        });
        // A bought voucher debits the sender and shows among the sender's coupons and recent voucher transactions.
        put(handlers, "Get_TA_VOUCHER_Payment", (r, w, c) -> {
            JSONObject v = voucher(r.get("CategoryID"));
            double amount = r.get("Amount").isEmpty() ? 0 : Double.parseDouble(r.get("Amount"));
            if (!MoneyHandlers.tpinOk(r, c, amount)) return Wallet.reply("28106", "Invalid TPIN");
            if (v == null || amount < v.getDouble("min_custom_price") || amount > v.getDouble("max_custom_price")) return Wallet.reply("28107", "Amount not allowed for this voucher");
            JSONObject row = w.post(c, -amount, "Gift voucher " + v.getString("name") + " to " + r.get("receiver_mobile"));
            if (row == null) return Wallet.reply("28108", "Insufficient wallet balance");
            String card = "6070" + row.getString("Transaction ID");
            list(c, "giftCoupons").add(new JSONObject().put("service_type", "DIGITALVOUCHER").put("service_provider", v.getString("name")).put("Service_Desc", v.getString("short_description"))
                    .put("Provider_key", v.getString("provider_key")).put("MerchantsUnderthisCategory", "").put("CardNo", card).put("CardAccountNo", "")
                    .put("ReceiverName", r.get("receiver_name")).put("ReceiverMobile", r.get("receiver_mobile")).put("ReceiverEmail", r.get("receiver_email"))
                    .put("Amount", Wallet.money(amount)).put("GiftCardBalance", Wallet.money(amount)).put("InsertDatetime", isoNow()).put("Remarks", r.get("gift_message"))
                    .put("Flag", "Sent").put("URL", ""));
            list(c, "digitalVouchers").add(new JSONObject().put("FK_MR_TRXN_UNIQUE_ID", row.getString("Transaction ID")).put("MR_AMOUNT", Wallet.money(amount))
                    .put("MR_DT_PROCESSED", isoNow()).put("FK_MR_STATUS", "Success").put("MR_CUSTOMER_NAME", r.get("receiver_name"))
                    .put("MR_DESCRIPTION", r.get("receiver_mobile")).put("IPOptional7", ""));
            return Wallet.reply("2812", "Voucher sent to " + r.get("receiver_mobile"));
        });
        put(handlers, "TARupayGiftVouchers", (r, w, c) -> {
            JSONArray cards = new JSONArray();
            for (String[] g : GIFT_CARDS) {
                cards.put(new JSONObject().put("service_type", g[0]).put("provider_key", g[1]).put("service_provider", g[2]).put("Charges", g[3]).put("GST", g[4])
                        .put("EventList", occasions().toString()));
            }
            return Wallet.reply("2820", "Success").put("Data", cards);
        });
        // A RuPay gift card costs its amount plus the card's charges and GST; it shows among the sender's coupons.
        put(handlers, "Get_TA_RupayVOUCHER_Payment", (r, w, c) -> {
            String[] card = null;
            for (String[] g : GIFT_CARDS) if (g[1].equals(r.get("SpKey"))) card = g;
            double amount = r.get("Amount").isEmpty() ? 0 : Double.parseDouble(r.get("Amount"));
            if (!MoneyHandlers.tpinOk(r, c, amount)) return Wallet.reply("28206", "Invalid TPIN");
            if (card == null || amount < 100 || amount > 10000) return Wallet.reply("28207", "Gift card amount must be between Rs 100 and Rs 10000");
            double total = amount + Double.parseDouble(card[3]) + Double.parseDouble(card[4]);
            JSONObject row = w.post(c, -total, card[2] + " to " + r.get("receiver_mobile"));
            if (row == null) return Wallet.reply("28208", "Insufficient wallet balance");
            list(c, "giftCoupons").add(new JSONObject().put("service_type", card[0]).put("service_provider", card[2]).put("Service_Desc", card[2])
                    .put("Provider_key", card[1]).put("MerchantsUnderthisCategory", "").put("CardNo", "6521" + row.getString("Transaction ID")).put("CardAccountNo", "")
                    .put("ReceiverName", r.get("receiver_name")).put("ReceiverMobile", r.get("receiver_mobile")).put("ReceiverEmail", r.get("receiver_email"))
                    .put("Amount", Wallet.money(amount)).put("GiftCardBalance", Wallet.money(amount)).put("InsertDatetime", isoNow()).put("Remarks", r.get("gift_message"))
                    .put("Flag", "Sent").put("URL", "").put("Address", r.get("AddressLine1")));
            return Wallet.reply("2821", "Gift card sent to " + r.get("receiver_mobile"));
        });
        // Co-op society account (one society ledger per customer; the link and the login reply share values "society").
        put(handlers, "Kadamba_Get_Account_Details", (r, w, c) -> {
            if (r.get("Society_Id").isEmpty()) return Wallet.reply("35001", "Customer Not Registered with the society");
            String[] a = societyAccount(c);
            return Wallet.reply("3500", "Success").put("AccountDeatails", new JSONArray().put(new JSONObject().put("AccountNumber", a[0]).put("AccountType", a[2])
                    .put("CustomerID", a[1]).put("BalanceAmount", Wallet.money(societyBalance(c))).put("CurrencyType", "INR").put("UniqueID", a[0])));
        });
        put(handlers, "Kadamba_Link_Account_No", (r, w, c) -> !r.get("Account_Number").equals(societyAccount(c)[0]) ? Wallet.reply("35002", "No such account with the society")
                : Wallet.reply("3501", "OTP sent to " + c.mobile).put("UniqueID", societyOtp(c, "link", r.get("Account_Number")).getString("UniqueID")));
        put(handlers, "Kadamba_Linking_OTP_Verfication", (r, w, c) -> {
            if (!societyOtpMatches(c, r, "link")) return Wallet.reply("35003", "Invalid OTP");
            String[] a = societyAccount(c);
            c.values.put("society", new java.util.HashMap<>(Map.of("bank", "0", "account", a[0], "customer", a[1])));
            c.values.remove("societyOtp");
            return Wallet.reply("3502", "Account " + a[0] + " linked to your wallet");
        });
        put(handlers, "Kadamba_Get_Balance", (r, w, c) -> linkedSociety(c, r) == null ? Wallet.reply("35004", "Link your society account first")
                : Wallet.reply("3503", "Success").put("BalanceAmount", Wallet.money(societyBalance(c))));
        put(handlers, "Kadamba_Charges", (r, w, c) -> Wallet.reply("3504", "Success").put("Charges", "0.00"));
        put(handlers, "Validate_TPIN", (r, w, c) -> r.get("TPIN").equals(c.tpin) ? Wallet.reply("3505", "Valid TPIN") : Wallet.reply("35005", "Invalid TPIN"));
        // A deposit moves money from the wallet to the society account.
        put(handlers, "Kadamba_Credit_TAwallet_to_Kadamba", (r, w, c) -> {
            if (linkedSociety(c, r) == null) return Wallet.reply("35004", "Link your society account first");
            double amount = r.get("Amount").isEmpty() ? 0 : Double.parseDouble(r.get("Amount"));
            if (amount <= 0) return Wallet.reply("35006", "Enter an amount above zero");
            if (w.post(c, -amount, "Deposit to society account " + r.get("Account_Number")) == null) return Wallet.reply("35007", "Insufficient wallet balance");
            postSociety(c, amount, "Deposit from wallet");
            return Wallet.reply("3506", "Deposit successful").put("UniqueID", r.get("Order_Id"));
        });
        put(handlers, "Kadamba_LoanRequestTypes", (r, w, c) -> Wallet.reply("3507", "Success").put("Transaction", new JSONArray()
                .put(new JSONObject().put("RequestID", "1").put("RequestType", "Gold loan")).put(new JSONObject().put("RequestID", "2").put("RequestType", "Personal loan"))));
        put(handlers, "Kadamba_LoanRequest", (r, w, c) -> {
            if (!r.get("idType").matches("[12]")) return Wallet.reply("35008", "Choose a loan type");
            list(c, "loanRequests").add(new JSONObject().put("RequestID", r.get("idType")).put("Remarks", r.get("Remarks")));
            return Wallet.reply("3508", "Your loan request has been sent to the society");
        });
        put(handlers, "Kadamba_Ministatement", (r, w, c) -> {
            List<JSONObject> rows = list(c, "societyTransactions");
            return Wallet.reply("3509", "Success").put("Transaction", new JSONArray(rows.subList(Math.max(0, rows.size() - 10), rows.size())));
        });
        put(handlers, "Kadamba_Passbook", (r, w, c) -> {
            // The app sends each end of the range as a date's text (Date.toString()); rows keep dd.MM.yyyy.
            java.text.SimpleDateFormat sent = new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", java.util.Locale.US), day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
            String from = day.format(sent.parse(r.get("From_Date"))), to = day.format(sent.parse(r.get("To_Date")));
            JSONArray rows = new JSONArray();
            for (JSONObject row : list(c, "societyTransactions")) {
                String on = day.format(new java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.US).parse(row.getString("Date")));
                if (on.compareTo(from) >= 0 && on.compareTo(to) <= 0) rows.put(row);
            }
            return rows.length() == 0 ? Wallet.reply("35010", "No transactions in these dates") : Wallet.reply("3510", "Success").put("Transaction", rows);
        });
        // Money from the society account to the wallet, confirmed by an OTP. A load from the co-op bank account the
        // load-money screen links (MoneyHandlers, registered before) goes on to that bank's handlers.
        WalletServer.Handler bankLoad = handlers.get("Kadamba_Loadmoneyrequest"), bankVerify = handlers.get("Kadamba_Loadmoneyrequest_Verification");
        put(handlers, "Kadamba_Loadmoneyrequest", (r, w, c) -> {
            double amount = r.get("Amount").isEmpty() ? 0 : Double.parseDouble(r.get("Amount"));
            if (linkedSociety(c, r) == null) return bankLoad.handle(r, w);
            if (amount <= 0 || amount > societyBalance(c)) return Wallet.reply("35011", "Insufficient balance in the society account");
            JSONObject otp = societyOtp(c, "load", Wallet.money(amount));
            return Wallet.reply("3511", "OTP sent").put("OTPMessage", "OTP sent to " + c.mobile).put("UniqueID", otp.getString("UniqueID"))
                    .put("TransactionOrder_Id", otp.getString("UniqueID"));
        });
        put(handlers, "Kadamba_Loadmoneyrequest_Verification", (r, w, c) -> {
            if (!c.values.containsKey("societyOtp")) return bankVerify.handle(r, w);
            if (!societyOtpMatches(c, r, "load")) return Wallet.reply("35003", "Invalid OTP");
            double amount = Double.parseDouble(((JSONObject) c.values.remove("societyOtp")).getString("Detail"));
            postSociety(c, -amount, "Load money to wallet");
            w.post(c, amount, "Load money from society account");
            return Wallet.reply("3512", "Money loaded to your wallet");
        });
        // The RedBus trips screen reads Data, the AbhiBus one Response.
        put(handlers, "mybustrips", (r, w, c) -> {
            JSONArray abhi = new JSONArray();
            for (JSONObject t : list(c, "abhiTrips")) {
                JSONArray passengers = abhiPassengers(t);
                StringBuilder names = new StringBuilder(), seats = new StringBuilder();
                double amount = 0;
                for (int i = 0; i < passengers.length(); i++) {
                    names.append(i > 0 ? "," : "").append(passengers.getJSONObject(i).getString("Name"));
                    seats.append(i > 0 ? "," : "").append(passengers.getJSONObject(i).getString("SeatNo"));
                    amount += passengers.getJSONObject(i).getDouble("Fare");
                }
                abhi.put(new JSONObject().put("CT_ORDER_ID", t.getString("OrderId")).put("CT_AMOUNT", Wallet.money(amount))
                        .put("CT_DT_PROCESSED", t.getString("Booked")).put("TICKET NO", t.getString("TicketNo")).put("TICKETSTATUS", t.getString("Status"))
                        .put("namesList", names).put("SEATS", seats).put("operatorId", t.getString("operatorId")).put("contactNumber", t.getString("Contact")));
            }
            return Wallet.reply("2304", "Success").put("Data", new JSONArray(list(c, "busTrips"))).put("Response", abhi);
        });
        put(handlers, "AbhiBus_Source", (r, w, c) -> Wallet.reply("2310", "Success").put("StationsResult", stations("")));
        put(handlers, "AbhiBus_Destination", (r, w, c) -> city(r.get("Source_Id")) == null ? Wallet.reply("23101", "Unknown source city")
                : Wallet.reply("2311", "Success").put("StationsResult", stations(r.get("Source_Id"))));
        // The app sends a service back by the fields it reads from it: source id as "discount", destination id as
        // "rating", operator as "id", service as "busType", journey date as "boardingPoint", layout as "price".
        put(handlers, "AbhiBus_AvailableTrips", (r, w, c) -> {
            String from = r.get("Source_Id"), to = r.get("Destination_Id");
            if (city(from) == null || city(to) == null || from.equals(to)) return Wallet.reply("23102", "No buses on this route");
            JSONArray services = new JSONArray();
            String[] operators = {"Sri Krishna Travels", "Morning Star"};
            for (int i = 0; i < 2; i++) {
                services.put(new JSONObject().put("id", "OP" + (i + 1)).put("busType", "S" + from + to + i).put("operatorName", operators[i])
                        .put("routeId", ABHI_BUS_TYPES[i]).put("discount", Integer.parseInt(from)).put("rating", Integer.parseInt(to))
                        .put("boardingPoint", r.get("DoJ")).put("price", 1).put("fare", "450").put("amenities", r.get("DoJ"))
                        .put("departureTime", "09:30 PM").put("arrivalTime", "06:00 AM").put("duration", "8h 30m").put("status", 1)
                        .put("serviceName", operators[i]).put("serviceType", ABHI_BUS_TYPES[i]).put("routeName", city(from) + " - " + city(to))
                        .put("startTime", "21:30").put("endTime", "06:00").put("seats", "3"));
            }
            return Wallet.reply("2312", "Success").put("services", services);
        });
        put(handlers, "AbhiBus_ServiceSeatingLayout", (r, w, c) -> {
            JSONArray free = new JSONArray().put(abhiSeat("S1", 1, 0, true, "M")).put(abhiSeat("S2", 1, 1, true, "M"))
                    .put(abhiSeat("S3", 2, 0, true, "F")).put(abhiSeat("S4", 2, 1, false, "M"));
            return Wallet.reply("2313", "Success").put("seatlayout", new JSONObject().put("totalSeats", 4).put("IsAcSeat", "0").put("UniqueId", r.get("serviceId"))
                    .put("TotalSeatList", new JSONObject().put("availableSeats", free).put("bookedSeats", new JSONArray())));
        });
        put(handlers, "AbhiBus_BoardingPoint", (r, w, c) -> Wallet.reply("2314", "Success").put("boarding_info", new JSONObject()
                .put("points", new JSONArray().put("Ameerpet^09:30 PM^" + city(r.get("Source_Id").replace(".0", "")) + "^Near Metro")).put("Details", "")));
        put(handlers, "AbhiBus_DropingPoint", (r, w, c) -> {
            JSONArray points = new JSONArray().put(city(r.get("Destination_Id").replace(".0", "")) + "^Majestic^06:00 AM");
            return Wallet.reply("2315", "Success").put("dropping_info", new JSONObject().put("dropping_info", "").put("points", points).put("droppingPoints", points));
        });
        put(handlers, "AbhiBus_BlockTicket", (r, w, c) -> {
            String[] seats = r.get("SeatNum_List").split(","), fares = r.get("SeatFare_List").split(","), taxes = r.get("serviceTax_List").split(",");
            String[] names = r.get("Names_List").split(","), ages = r.get("Age_List").split(","), genders = r.get("Gender_List").split(",");
            if (r.get("SeatNum_List").isEmpty() || names.length != seats.length) return Wallet.reply("23107", "Incomplete booking details");
            double amount = 0;
            JSONArray passengers = new JSONArray();
            for (int i = 0; i < seats.length; i++) {
                amount += Double.parseDouble(fares[i]) + Double.parseDouble(taxes[i]);
                passengers.put(new JSONObject().put("Name", names[i]).put("Age", ages[i]).put("Gender", genders[i].equals("F") ? "Female" : "Male")
                        .put("SeatNo", seats[i]).put("SeatNumber", seats[i]).put("Fare", Double.parseDouble(fares[i]) + Double.parseDouble(taxes[i])));
            }
            if (!MoneyHandlers.tpinOk(r, c, amount)) return Wallet.reply("23106", "Invalid TPIN");
            String ticketNo = "AB" + (7001 + list(c, "abhiTrips").size());
            if (w.post(c, -amount, "Bus ticket " + ticketNo) == null) return Wallet.reply("23108", "Insufficient wallet balance");
            list(c, "abhiTrips").add(new JSONObject().put("TicketNo", ticketNo).put("OrderId", r.get("Order_Id")).put("Amount", amount).put("Status", "Booked")
                    .put("From", r.get("sourcename")).put("To", r.get("DestinationName")).put("Doj", r.get("DoJ")).put("Booked", java.time.LocalDate.now().toString()).put("Operator", r.get("ServiceProviderName"))
                    .put("operatorId", r.get("operatorId")).put("Contact", r.get("Contact_Number")).put("Boarding", r.get("BoardingName")).put("Passengers", passengers)
                    .put("BusType", abhiBusType(r.get("serviceId"))));
            return Wallet.reply("2316", "Ticket booked").put("TicketNo", ticketNo).put("ReferenceNumber", "REF" + ticketNo);
        });
        put(handlers, "AbhiBus_GetTicketDetails", (r, w, c) -> {
            JSONObject t = abhiTrip(c, r.get("Ticket_Num"));
            if (t == null) return Wallet.reply("23109", "No ticket with this number");
            JSONArray passengers = abhiPassengers(t);
            StringBuilder seats = new StringBuilder();
            for (int i = 0; i < passengers.length(); i++) seats.append(i > 0 ? "," : "").append(passengers.getJSONObject(i).getString("SeatNo"));
            return Wallet.reply("2317", "Success").put("TicketInfo", new JSONObject().put("TicketNo", t.getString("TicketNo"))
                    .put("PassengerName", passengers.getJSONObject(0).getString("Name")).put("OperatorName", t.getString("Operator")).put("ServiceNo", "S1")
                    .put("ServiceType", t.optString("BusType")).put("BusType", t.optString("BusType")).put("JourneyDate", t.getString("Doj")).put("StartTime", "21:30")
                    .put("ArrivalTime", "06:00").put("ReportingTime", "21:15").put("BoardingPoint", t.getString("Boarding")).put("BoardingLandmark", "Near Metro")
                    .put("BookedStatus", t.getString("Status")).put("Source", t.getString("From")).put("Destination", t.getString("To"))
                    .put("FromCity", t.getString("From")).put("ToCity", t.getString("To")).put("Seats", seats).put("SeatNumbers", seats)
                    .put("PartialCancellation", "0").put("TicketInfoValue", "").put("ticket_det", passengers));
        });
        // Cancelling keeps 10% of each cancelled seat's fare; the rest goes back to the wallet.
        put(handlers, "AbhiBus_CancelTicket", (r, w, c) -> {
            JSONObject t = abhiTrip(c, r.get("Ticket_Num"));
            if (t == null || !"Booked".equals(t.getString("Status"))) return Wallet.reply("23110", "No booked ticket with this number");
            double refund = 0;
            int left = 0;
            JSONArray passengers = t.getJSONArray("Passengers");
            List<String> cancel = List.of(r.get("Cancel_seats").split(","));
            for (int i = 0; i < passengers.length(); i++) {
                JSONObject p = passengers.getJSONObject(i);
                if (cancel.contains(p.getString("SeatNo")) && !p.optBoolean("Cancelled")) {
                    refund += p.getDouble("Fare") * 0.9;
                    p.put("Cancelled", true);
                } else if (!p.optBoolean("Cancelled")) left++;
            }
            if (refund == 0) return Wallet.reply("23111", "Choose a booked seat to cancel");
            w.post(c, refund, "Bus ticket cancelled " + t.getString("TicketNo"));
            if (left == 0) t.put("Status", "Cancelled");
            return Wallet.reply("2318", "Ticket cancelled").put("Status", "Cancelled").put("ReturnAmount", Wallet.money(refund));
        });

        put(handlers, "RedBus_CancelTicket", (r, w, c) -> {
            for (JSONObject trip : list(c, "busTrips")) {
                if (trip.getString("CT_ORDER_ID").equals(r.get("OrderID")) && !"Cancelled".equals(trip.optString("TICKETSTATUS"))) {
                    double refund = trip.getDouble("CT_AMOUNT");
                    w.post(c, refund, "Bus ticket cancelled " + r.get("OrderID"));
                    trip.put("TICKETSTATUS", "Cancelled");
                    return Wallet.reply("2305", "Ticket cancelled, Rs " + Wallet.money(refund) + " refunded to your wallet");
                }
            }
            return Wallet.reply("23010", "No booked ticket with this order id");
        });
    }
}
