/*
 * Wraps one preference store named TaWalletPreferences with typed setters and getters for the
 * user's session, profile, language, payment and display values. Every setter writes one key and
 * commits at once, so each call is persisted on its own. Getters read the same key back with a
 * fixed default, mostly an empty string, false, 0 or 1. Double values are kept as strings and
 * parsed on read. The login group is isLogedIn, mobile, session, mainactiv, merchant_pay and
 * Static_Data: saveLogin sets the first three, while logout, clearSession and clearLoginData reset
 * all six, differing only in whether and when they navigate away.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ta.wallet.tawallet.agent.Model.StaticDataBase;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;

import java.util.HashMap;

public class UserPreferences
{
    Context context;
    PreferenceStore prefs;
    int mode = 0;

    public UserPreferences(Context context)
    {
        this.context = context;
        prefs = PreferenceStore.getInstance(context, "TaWalletPreferences");
    }

    /**
     * Like every setter here, this puts the value and commits straight away, so no separate save
     * call is needed.
     */
    public void setAuthMobile(String authMobile)
    {
        prefs.putString("authmobile",authMobile);
        prefs.commit();
    }

    public void setAuthPass(String authPass)
    {
        prefs.putString("authpass",authPass);
        prefs.commit();
    }

    public void setCustomerLocation(String customerLocation)
    {
        prefs.putString("customerLocation",customerLocation);
        prefs.commit();
    }

    public void setEmail(String email)
    {
        prefs.putString("email",email);
        prefs.commit();
    }

    public void setLanguageValue(int languageValue)
    {
        prefs.putInt("languageValue",languageValue);
        prefs.commit();
    }

    public void setLanguageLocale(String languageName)
    {
        prefs.putString("languageLocale", languageName);
        prefs.commit();
    }

    public void setMachineId(String machineId)
    {
        prefs.putString("machine_id",machineId);
        prefs.commit();
    }

    /**
     * Shares the mobile key with saveLogin and the logout paths, so any logout wipes a value
     * written here.
     */
    public void setMobile(String mobile)
    {
        prefs.putString("mobile",mobile);
        prefs.commit();
    }

    public void setCustomerName(String name)
    {
        prefs.putString("customer_name",name);
        prefs.commit();
    }

    public void setNotificationCount(int notiCount)
    {
        prefs.putInt("Notificationcount",notiCount);
        prefs.commit();
    }

    public void setPgCharges(String pgCharges)
    {
        prefs.putString("PG_Charges",pgCharges);
        prefs.commit();
    }

    public void setPgType(String pgType)
    {
        prefs.putString("PG_Type",pgType);
        prefs.commit();
    }

    public void setRupayReferenceNo(String referenceNo)
    {
        prefs.putString("RupayReferenceNo",referenceNo);
        prefs.commit();
    }

    /**
     * Stored by string concatenation, so 12.5 becomes "12.5". A null argument is stored as "null",
     * which getRewardPoints cannot parse, so reading it back throws NumberFormatException.
     */
    public void setRewardPoints(Double points)
    {
        prefs.putString("reward_points",points+"");
        prefs.commit();
    }

    public void setSession(String session)
    {
        prefs.putString("session",session);
        prefs.commit();
    }

    /**
     * Serialises the whole StaticDataBase to one JSON string with Gson. getStaticData hands back
     * that raw JSON, so deserialising it is left to the caller.
     */
    public void  setStaticData(StaticDataBase staticDataBase)
    {
        Gson gson = new Gson();
        String json = gson.toJson(staticDataBase);
        prefs.putString("Static_Data",json);
        prefs.commit();
    }

    public void setTpinPopupStatus(String status)
    {
        prefs.putString("TPINpopupstatus", status);
        prefs.commit();
    }

    public void setVbIfscNo(String ifsc)
    {
        prefs.putString("VBIFSCNo",ifsc);
        prefs.commit();
    }

    public void setVirtualAccNo(String accountNo)
    {
        prefs.putString("VirtualAccNo",accountNo);
        prefs.commit();
    }

    public void setWalletType(String walletType)
    {
        prefs.putString("wallet_type",walletType);
        prefs.commit();
    }

    public void setBalance(Double balance)
    {
        prefs.putString("balance",balance+"");
        prefs.commit();
    }

    public void setSavedBusPassengerDetails(String busPassengerDetails)
    {
        prefs.putString("savedbuspassengerDetails", busPassengerDetails);
        prefs.commit();
    }

    /**
     * Writes all three login keys in a single commit, so the logged-in flag, mobile and session
     * are persisted together. setMobile and setSession each change one of the same keys.
     */
    public void saveLogin(String mobileNo, String session)
    {
        prefs.putBoolean("isLogedIn", true);
        prefs.putString("mobile", mobileNo);
        prefs.putString("session", session);
        prefs.commit();
    }

    public void setFingerAuthenticated(boolean result)
    {
        prefs.putBoolean("IsFingerAuthenticated", result);
        prefs.commit();
    }

    /**
     * Unlike getMobile and getSession, which fall back to an empty string, this map holds null for
     * a key that was never written.
     */
    public HashMap<String, String> getCredentials()
    {
        HashMap<String, String> userData = new HashMap<>();
        userData.put("mobile", prefs.getString("mobile", null));
        userData.put("session", prefs.getString("session", null));

        return userData;
    }

    public void setMainActivity(boolean status)
    {
        prefs.putBoolean("mainactiv", status);
        prefs.commit();
    }

    public void setMerchantPay(boolean status)
    {
        prefs.putBoolean("merchant_pay", status);
        prefs.commit();
    }

    public void setOfferPopStatus(boolean status)
    {
        prefs.putBoolean("OfferPopStatus", status);
        prefs.commit();
    }

    public void setFirstTimeLogin(boolean status)
    {
        prefs.putBoolean("IsFirstTimeLogin", status);
        prefs.commit();
    }


    /**
     * The login group is cleared and committed before LoginScreen starts, so the new screen
     * already reads isLoggedIn as false. FLAG_ACTIVITY_NEW_TASK allows starting from a
     * non-activity context. FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginScreen forward by
     * finishing the activities above it.
     */
    public void logout()
    {
        prefs.putBoolean("isLogedIn", false);
        prefs.putString("mobile", null);
        prefs.putString("session", null);
        prefs.putBoolean("mainactiv", false);
        prefs.putBoolean("merchant_pay", false);
        prefs.putString("Static_Data", null);
        prefs.commit();

        Intent i = new Intent(context, LoginScreen.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Requests navigation with code 9 first and clears the login group afterwards, the reverse of
     * logout's order. Anything that reads these keys during that navigate call still sees the old
     * values.
     */
    public void clearSession()
    {
        ActivityNavigator utils = new ActivityNavigator();
        utils.navigate(9, context);

        prefs.putBoolean("isLogedIn", false);
        prefs.putString("mobile", null);
        prefs.putString("session", null);
        prefs.putBoolean("mainactiv", false);
        prefs.putBoolean("merchant_pay", false);
        prefs.putString("Static_Data", null);
        prefs.commit();
    }

    public String getStaticData()
    {
        // Returns an empty string when nothing was stored, so a caller parsing the JSON must treat
        // "" as no data.
        return prefs.getString("Static_Data","");
    }

    /**
     * This getter, getVirtualAccNo and getMachineId default to null rather than "", so callers
     * must null-check them.
     */
    public String getVbIfscNo()
    {
        return prefs.getString("VBIFSCNo", null);
    }

    public String getVirtualAccNo()
    {
        return prefs.getString("VirtualAccNo", null);
    }

    public String getWalletType()
    {
        return prefs.getString("wallet_type", "");
    }

    /**
     * The default "0.0D" parses to 0.0 because Double.parseDouble accepts a trailing D type
     * suffix. A stored "12.5" comes back as 12.5.
     */
    public Double getBalance()
    {
        return Double.parseDouble(prefs.getString("balance","0.0D"));
    }

    public String getSavedBusPassengerDetails()
    {
        return prefs.getString("savedbuspassengerDetails","");
    }

    public boolean isFingerAuthenticated()
    {
        return prefs.getBoolean("IsFingerAuthenticated", false);
    }

    public boolean isFirstTimeLogin()
    {
        return prefs.getBoolean("IsFirstTimeLogin", false);
    }

    public boolean isLoggedIn()
    {
        return prefs.getBoolean("isLogedIn", false);
    }

    public boolean isMainActivity()
    {
        return prefs.getBoolean("mainactiv", false);
    }

    public boolean isMerchantPay()
    {
        return prefs.getBoolean("merchant_pay", false);
    }

    public boolean isOfferPopStatus()
    {
        return prefs.getBoolean("OfferPopStatus", false);
    }

    public String getCustomerLocation()
    {
        return prefs.getString("customerLocation","");
    }

    public String getCustomerName()
    {
        return prefs.getString("customer_name","");
    }

    public String getRupayReferenceNo()
    {
        return prefs.getString("RupayReferenceNo","");
    }

    public String getAuthMobile()
    {
        return prefs.getString("authmobile","");
    }

    public String getAuthPass()
    {
        return prefs.getString("authpass","");
    }

    public String getEmail()
    {
        return prefs.getString("email","");
    }

    /**
     * Defaults to 1 when unset. getLanguageId has the same default but its own key, so the two
     * must be set separately to stay in step.
     */
    public int getLanguageValue()
    {
        return prefs.getInt("languageValue", 1);
    }

    public String getMachineId()
    {
        return prefs.getString("machine_id", null);
    }

    public String getMobile()
    {
        return prefs.getString("mobile","");
    }

    public int getNotificationCount()
    {
        return prefs.getInt("Notificationcount",0);
    }

    public String getPgCharges()
    {
        return prefs.getString("PG_Charges","");
    }

    /**
     * Defaults to "2" rather than an empty string when no type was saved.
     */
    public String getPgType()
    {
        return prefs.getString("PG_Type","2");
    }

    public Double getRewardPoints()
    {
        return Double.parseDouble(prefs.getString("reward_points","0.0D"));
    }

    public String getSession()
    {
        return prefs.getString("session","");
    }

    /**
     * The amber through violet values that follow are independent string keys defaulting to "".
     * None of them belongs to the login group, so no logout path clears them.
     */
    public void setAmberLabel(String amberLabel)
    {
        prefs.putString("amberLabel", amberLabel);
        prefs.commit();
    }

    public String getAmberLabel()
    {
        return prefs.getString("amberLabel", "");
    }

    public void setCopperValue(String copperValue)
    {
        prefs.putString("copperValue", copperValue);
        prefs.commit();
    }

    public String getCopperValue()
    {
        return prefs.getString("copperValue", "");
    }

    public void setCrimsonText(String crimsonText)
    {
        prefs.putString("crimsonText", crimsonText);
        prefs.commit();
    }

    public String getCrimsonText()
    {
        return prefs.getString("crimsonText", "");
    }

    public void setGrayText(String grayText)
    {
        prefs.putString("grayText", grayText);
        prefs.commit();
    }

    public String getGrayText()
    {
        return prefs.getString("grayText", "");
    }

    public void setGreenValue(String greenValue)
    {
        prefs.putString("greenValue", greenValue);
        prefs.commit();
    }

    public String getGreenValue()
    {
        return prefs.getString("greenValue", "");
    }

    public void setIvoryDetail(String ivoryDetail)
    {
        prefs.putString("ivoryDetail", ivoryDetail);
        prefs.commit();
    }

    public String getIvoryDetail()
    {
        return prefs.getString("ivoryDetail", "");
    }

    public void setIvoryValue(String ivoryValue)
    {
        prefs.putString("ivoryValue", ivoryValue);
        prefs.commit();
    }

    public String getIvoryValue()
    {
        return prefs.getString("ivoryValue", "");
    }

    public void setJadeDetail(String jadeDetail)
    {
        prefs.putString("jadeDetail", jadeDetail);
        prefs.commit();
    }

    public String getJadeDetail()
    {
        return prefs.getString("jadeDetail", "");
    }

    public void setJadeValue(String jadeValue)
    {
        prefs.putString("jadeValue", jadeValue);
        prefs.commit();
    }

    public String getJadeValue()
    {
        return prefs.getString("jadeValue", "");
    }

    public void setLilacValue(String lilacValue)
    {
        prefs.putString("lilacValue", lilacValue);
        prefs.commit();
    }

    public String getLilacValue()
    {
        return prefs.getString("lilacValue", "");
    }

    public void setMintRemark(String mintRemark)
    {
        prefs.putString("mintRemark", mintRemark);
        prefs.commit();
    }

    public String getMintRemark()
    {
        return prefs.getString("mintRemark", "");
    }

    public void setMintText(String mintText)
    {
        prefs.putString("mintText", mintText);
        prefs.commit();
    }

    public String getMintText()
    {
        return prefs.getString("mintText", "");
    }

    /**
     * Kept exactly as given with no JSON check, so getNavyArrayJson returns the same text or ""
     * when unset.
     */
    public void setNavyArrayJson(String navyArrayJson)
    {
        prefs.putString("navyArrayJson", navyArrayJson);
        prefs.commit();
    }

    public String getNavyArrayJson()
    {
        return prefs.getString("navyArrayJson", "");
    }

    public void setPearlCaption(String pearlCaption)
    {
        prefs.putString("pearlCaption", pearlCaption);
        prefs.commit();
    }

    public String getPearlCaption()
    {
        return prefs.getString("pearlCaption", "");
    }

    public void setPearlRemark(String pearlRemark)
    {
        prefs.putString("pearlRemark", pearlRemark);
        prefs.commit();
    }

    public String getPearlRemark()
    {
        return prefs.getString("pearlRemark", "");
    }

    public void setSilverRemark(String silverRemark)
    {
        prefs.putString("silverRemark", silverRemark);
        prefs.commit();
    }

    public String getSilverRemark()
    {
        return prefs.getString("silverRemark", "");
    }

    public void setVioletValue(String violetValue)
    {
        prefs.putString("violetValue", violetValue);
        prefs.commit();
    }

    public String getVioletValue()
    {
        return prefs.getString("violetValue", "");
    }

    public void setRoseRemark(String roseRemark)
    {
        prefs.putString("roseRemark", roseRemark);
        prefs.commit();
    }

    public void setLanguageCode(String languageCode)
    {
        prefs.putString("languageCode", languageCode);
        prefs.commit();
    }

    public String getLanguageCode()
    {
        return prefs.getString("languageCode", "");
    }

    /**
     * Uses the same string storage as balance: 3.0 is kept as "3.0" and read back through
     * Double.parseDouble with a "0.0D" default.
     */
    public void setBeigeAmount(Double beigeAmount)
    {
        prefs.putString("beigeAmount", beigeAmount+"");
        prefs.commit();
    }

    public Double getBeigeAmount()
    {
        return Double.parseDouble(prefs.getString("beigeAmount","0.0D"));
    }

    public void setBlueAmount(Double blueAmount)
    {
        prefs.putString("blueAmount", blueAmount+"");
        prefs.commit();
    }

    public Double getBlueAmount()
    {
        return Double.parseDouble(prefs.getString("blueAmount","0.0D"));
    }

    public void setGrayFlag(Boolean grayFlag)
    {
        prefs.putBoolean("grayFlag", grayFlag);
        prefs.commit();
    }

    public Boolean getGrayFlag()
    {
        return prefs.getBoolean("grayFlag", false);
    }

    public void setGreenFlag(Boolean greenFlag)
    {
        prefs.putBoolean("greenFlag", greenFlag);
        prefs.commit();
    }

    public Boolean getGreenFlag()
    {
        return prefs.getBoolean("greenFlag", false);
    }

    public void setIndigoFlag(Boolean indigoFlag)
    {
        prefs.putBoolean("indigoFlag", indigoFlag);
        prefs.commit();
    }

    public Boolean getIndigoFlag()
    {
        return prefs.getBoolean("indigoFlag", false);
    }

    public void setAzureNumber(int azureNumber)
    {
        prefs.putInt("azureNumber", azureNumber);
        prefs.commit();
    }

    public int getAzureNumber()
    {
        return prefs.getInt("azureNumber", 0);
    }

    public void setLanguageId(int languageId)
    {
        prefs.putInt("languageId", languageId);
        prefs.commit();
    }

    public int getLanguageId()
    {
        return prefs.getInt("languageId", 1);
    }

    public void setContextAvailable(boolean status)
    {
        prefs.putBoolean("contextAvailable", status);
        prefs.commit();
    }

    public void setDialogShown(boolean status)
    {
        prefs.putBoolean("dialogShown", status);
        prefs.commit();
    }

    public void setStatusBarVisible(boolean status)
    {
        prefs.putBoolean("statusBarVisible", status);
        prefs.commit();
    }

    public void setSessionToken(String sessionToken)
    {
        prefs.putString("sessionToken", sessionToken);
        prefs.commit();
    }

    /**
     * Alias for setStaticData, writing the same key in the same JSON form.
     */
    public void setStaticDataBase(StaticDataBase staticDataBase)
    {
        setStaticData(staticDataBase);
    }

    /**
     * Alias returning the same raw JSON, or "", as getStaticData.
     */
    public String getStaticDataBaseJson()
    {
        return getStaticData();
    }

    /**
     * Alias for saveLogin, committing the same three keys together.
     */
    public void createLoginSession(String mobileNo, String session)
    {
        saveLogin(mobileNo, session);
    }

    /**
     * Resets the same six login keys as logout and commits, but starts no screen, so the caller
     * stays where it is.
     */
    public void clearLoginData()
    {
        prefs.putBoolean("isLogedIn", false);
        prefs.putString("mobile", null);
        prefs.putString("session", null);
        prefs.putBoolean("mainactiv", false);
        prefs.putBoolean("merchant_pay", false);
        prefs.putString("Static_Data", null);
        prefs.commit();
    }

    /**
     * A narrower reset that clears only the logged-in flag and the session value. mobile,
     * Static_Data, mainactiv and merchant_pay keep their values, so getMobile still returns the
     * last number saved.
     */
    public void clearSessionData()
    {
        prefs.putBoolean("isLogedIn", false);
        prefs.putString("session", null);
        prefs.commit();
    }
}
