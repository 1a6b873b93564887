/*
 * Assembles request objects for the payment flow from stored preferences, the device and the
 * session. buildDeviceDetails combines OliveCryptoPrefs values with the OS release, an optional
 * location fix and the first local IPv4 address. buildCustomerProfile copies handshake and
 * SessionParams fields and then adds an HMAC-MD5 checksum. The remaining static helpers generate
 * identifiers and format amounts and dates.
 */
package com.calbedor.upi;

import android.content.Context;
import android.os.Build;

import com.calbedor.upi.transport.LocationProvider;
import com.calbedor.upi.transport.model.DeviceDetails;
import com.calbedor.upi.transport.model.sdk.CustomerProfileTempBean;
import com.calbedor.upi.transport.model.sdk.SDKHandshake;
import com.calbedor.upi.transport.model.sdk.SessionParams;
import com.calbedor.upi.transport.signing.HmacSigner;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class RequestBuilder {

    public static DeviceDetails buildDeviceDetails(OliveCryptoPrefs prefs, Context context) {

        DeviceDetails dev = new DeviceDetails();
        dev.setApp(prefs.getAppId());
        dev.setLocation("");
        dev.setCapability("011001");
        dev.setId(prefs.getDeviceId());
        dev.setGcmId(prefs.getGcmId());
        dev.setOs("Android" + Build.VERSION.RELEASE);

        LocationProvider location = new LocationProvider(context);
        if (location.canGetLocation()) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Produces "longitude,latitude" with longitude first, e.g. longitude 77.5 and latitude
            // 12.9 give "77.5,12.9"; the unary plus leaves latitude unchanged. With no location
            // available the geocode is not set.
            dev.setGeocode(longitude + "" + "," + +latitude);
        }
        dev.setIp(localIpAddress(true));
        dev.setMobile(prefs.getMobileNumber());
        dev.setType("MOB");
        return dev;
    }

    public static CustomerProfileTempBean buildCustomerProfile(SDKHandshake handshake) {
        CustomerProfileTempBean cust = new CustomerProfileTempBean();
        cust.setMerchId(handshake.getMerchId());
        cust.setMerchChanId(handshake.getMerchChanId());
        cust.setDeviceid(handshake.getDeviceid());
        cust.setMcccode(SessionParams.getInstance().getMccCode());
        cust.setOsType("Android");
        cust.setOsVersion("4.0");
        cust.setUnqCustId(SessionParams.getInstance().getUnqCustId());
        cust.setAppVersion("1.0");
        cust.setCurrency("INR");
        cust.setCustname(handshake.getCustName());
        cust.setAppid("com.example.app");
        cust.setOrderid(SessionParams.getInstance().getOrderId());
        cust.setAmount(SessionParams.getInstance().getAmount());
        cust.setUnqTxnId(handshake.getUnqTxnId());
        cust.setTxnDtl(SessionParams.getInstance().getTxndtl());
        cust.setMobileNo(handshake.getMobileNumber());
        cust.setEmailId(handshake.getEmailId());
        // The merchant token must be at least 256 characters long. Its first 128 characters become
        // the auth token in the profile, and the full token is stored in SessionParams so
        // computeChecksum can key the HMAC with characters 128 to 255. A shorter token throws
        // StringIndexOutOfBoundsException.
        cust.setMerchantauthtoken(handshake.getMerchanttoken().substring(0, 128));
        SessionParams.getInstance().setMerchantAuthToken(handshake.getMerchanttoken());
        // Must follow setMerchantAuthToken, because computeChecksum reads its key back from
        // SessionParams.
        cust.setPingChecksum(computeChecksum(cust));

        return cust;
    }

    public static String newTransactionId() {
        // Yields "AXI" followed by the 32 hex digits of a random UUID with the dashes removed, 35
        // characters in all.
        return "AXI" + UUID.randomUUID().toString().replaceAll("-", "");
    }

    private static String computeChecksum(CustomerProfileTempBean cust) {
        return HmacSigner.hmacMd5Hex(cust.getInput(), SessionParams.getInstance().getMerchantAuthToken().substring(128, 256));
    }

    /**
     * Parses the text and formats it with exactly two decimals, e.g. "12.5" gives "12.50" and
     * "3.456" gives "3.46". Non-numeric input throws NumberFormatException, and the decimal
     * separator follows the default locale.
     */
    public static String formatAmount(String amount) {
        Double pageAmount = Double.parseDouble(amount);

        DecimalFormat df = new DecimalFormat("0.00");
        df.setMaximumFractionDigits(2);
        return df.format(pageAmount);
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Get IP address from first non-localhost interface
     *
     * @param useIPv4 true=return ipv4, false=return ipv6
     * @return address or empty string
     */
    public static String localIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    boolean isLoopback = addr.isLoopbackAddress();
                    if (!isLoopback) {
                        String sAddr = addr.getHostAddress();
                        // An address counts as IPv4 when its text contains no colon.
                        boolean ipv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (ipv4)
                                return sAddr;
                        } else {
                            // For example, "fe80::1%wlan0" becomes "FE80::1".
                            if (!ipv4) {
                                int delim = sAddr.indexOf('%');
                                // drop ip6 zone
                                // suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } // eat exceptions
        // Reached when no matching address exists or when enumeration threw.
        return "";
    }

    public static String newAxisHandle() {
        // Keeps only the first 29 of the 32 hex digits, so the handle is "AXI", then 29 hex
        // digits, then "@axis": 37 characters in all.
        return "AXI" + UUID.randomUUID().toString().replaceAll("-", "").substring(0,29) + "@axis";
    }

    /**
     * Converts ddMMyyyy text to dd/MM/yyyy. Any parse failure is swallowed and null is returned.
     */
    public static String toSlashDate(String date) {
        SimpleDateFormat src = new SimpleDateFormat("ddMMyyyy");
        SimpleDateFormat dest = new SimpleDateFormat("dd/MM/yyyy");
        String strdt = null;
        try {
            strdt = dest.format(src.parse(date));
        } catch (Exception e) {
        }
        return strdt;
    }
}
