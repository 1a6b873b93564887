/*
 * Holds 51 customer values as plain fields, every one with a setter, all but one of them text;
 * accessors hand values back unchanged. Two fields differ: billavenues_CircleList is a list of
 * string maps stored by reference, and customerDetails takes and returns a JSONObject but is kept
 * as its text form. No field has an initializer, so anything never set reads back as null. Because
 * Gson serializes fields rather than accessors, the field names, not the method names, decide the
 * stored keys.
 */
package com.ta.wallet.tawallet.agent.Model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The customer's static lists from the login reply (CustomerDetails[0]): biller lists per
 * category, bank lists, banners, utility cards and the profile flags. Each list is kept as the
 * JSON text the reply carries. GlobalClass keeps one instance and stores it with Gson.
 */
public class StaticDataBase {
    /**
     * Field names are the Gson keys, so they must stay as spelled even where accessors differ:
     * setAEPSIINList fills aepsiinList, stored under "aepsiinList". Renaming a field changes the
     * stored key, and data saved under the old name would then load back as null.
     */
    private String accountClosure;
    private String accountClosureReason;
    private String addsList;
    private String aepsiinList;
    private String autoPayRequests;
    /**
     * The only field that is not a String. Gson writes it as an array of JSON objects and, going
     * by the field's declared generic type, rebuilds it as an ArrayList of HashMaps with string
     * keys and values.
     */
    private ArrayList<HashMap<String, String>> billavenues_CircleList;
    private String cableTV;
    private String creditCard;
    /**
     * Kept as text so that serializing this object writes a plain string; JSONObject values appear
     * only at the setCustomerDetails and getCustomerDetails boundary.
     */
    private String customerDetails;
    private String customerIncomelist;
    private String customerOccupation;
    private String datacard;
    private String digitalvouchers;
    private String dth;
    private String electricityBoards;
    private String employeeProfile;
    private String form60;
    private String gas;
    private String get_ERO_List;
    private String healthInsurance;
    private String hospital;
    private String housingSociety;
    private String imps2Account;
    private String imps2Mobile;
    private String impsBankIFSCList;
    private String impsBankNBINList;
    private String indentity_Types;
    private String insurance;
    private String internet;
    /**
     * A text flag, not a boolean; callers compare strings, so the exact spelling sent in the reply
     * matters.
     */
    private String isPanVerified;
    private String landline;
    private String lifeInsurance;
    private String loanRepayment;
    private String lpgGas;
    private String municipalServices;
    private String municipalTaxes;
    private String npdcl_Circle_List;
    private String offlineLoadMoneyBankList;
    private String pan;
    private String payU_Seamless_BankCodes;
    private String postpaid;
    private String prepaid;
    private String securityquestionsList;
    private String subscription;
    private String taDigitalVouchers;
    private String taDigitalVouchersMerchantList;
    private String tsspdcl_Circle_List;
    private String utilityCards;
    private String vehicleClass;
    private String wallet2Wallet;
    private String water;

    /**
     * Like every setter here except setCustomerDetails, this stores the argument as given with no
     * parsing or check; null is kept and read back as null.
     */
    public void setAccountClosure(String accountClosure) {
        this.accountClosure = accountClosure;
    }

    /**
     * Whatever text was set, including empty text, is returned as is; only a field that was never
     * set returns null.
     */
    public String getAccountClosure() {
        return accountClosure;
    }

    /**
     * accountClosure and accountClosureReason are independent fields; setting one does not clear
     * or change the other.
     */
    public void setAccountClosureReason(String accountClosureReason) {
        this.accountClosureReason = accountClosureReason;
    }

    public String getAccountClosureReason() {
        return accountClosureReason;
    }

    public void setAddsList(String addsList) {
        this.addsList = addsList;
    }

    public String getAddsList() {
        return addsList;
    }

    public void setAEPSIINList(String aepsiinList) {
        this.aepsiinList = aepsiinList;
    }

    public String getAEPSIINList() {
        return aepsiinList;
    }

    public void setAutoPayRequests(String autoPayRequests) {
        this.autoPayRequests = autoPayRequests;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes made through either reference
     * are seen by both.
     */
    public void setBillavenues_CircleList(ArrayList<HashMap<String, String>> billavenues_CircleList) {
        this.billavenues_CircleList = billavenues_CircleList;
    }

    /**
     * Returns that same list instance; callers that edit it change this object's state directly.
     */
    public ArrayList<HashMap<String, String>> getBillavenues_CircleList() {
        return billavenues_CircleList;
    }

    public void setCableTV(String cableTV) {
        this.cableTV = cableTV;
    }

    public void setCreditCard(String creditCard) {
        this.creditCard = creditCard;
    }

    /**
     * Flattens the object to text at call time: later edits to the passed JSONObject are not
     * reflected here, and a null argument throws NullPointerException before anything is stored.
     */
    public void setCustomerDetails(JSONObject customerDetails) {
        this.customerDetails = customerDetails.toString();
    }

    /**
     * Parses the stored text into a new JSONObject on every call. Edits to the returned object do
     * not change the stored text unless passed back through setCustomerDetails; for example, after
     * getCustomerDetails().put("x", 1) a second call still lacks x. Text that is not a JSON object
     * makes the constructor throw JSONException.
     */
    public JSONObject getCustomerDetails() throws JSONException {
        return new JSONObject(customerDetails);
    }

    public void setCustomerIncomelist(String customerIncomelist) {
        this.customerIncomelist = customerIncomelist;
    }

    public String getCustomerIncomelist() {
        return customerIncomelist;
    }

    public void setCustomerOccupation(String customerOccupation) {
        this.customerOccupation = customerOccupation;
    }

    public String getCustomerOccupation() {
        return customerOccupation;
    }

    public void setDatacard(String datacard) {
        this.datacard = datacard;
    }

    public String getDatacard() {
        return datacard;
    }

    /**
     * This field and taDigitalVouchers are separate values; setting one leaves the other
     * unchanged.
     */
    public void setDIGITALVOUCHERS(String digitalvouchers) {
        this.digitalvouchers = digitalvouchers;
    }

    public String getDIGITALVOUCHERS() {
        return digitalvouchers;
    }

    public void setDTH(String dth) {
        this.dth = dth;
    }

    public String getDTH() {
        return dth;
    }

    public void setElectricityBoards(String electricityBoards) {
        this.electricityBoards = electricityBoards;
    }

    public String getElectricityBoards() {
        return electricityBoards;
    }

    public void setEmployeeProfile(String employeeProfile) {
        this.employeeProfile = employeeProfile;
    }

    public String getEmployeeProfile() {
        return employeeProfile;
    }

    public void setForm60(String form60) {
        this.form60 = form60;
    }

    public String getForm60() {
        return form60;
    }

    public void setGas(String gas) {
        this.gas = gas;
    }

    public String getGas() {
        return gas;
    }

    /**
     * The accessor names carry the field's own prefix, so getGet_ERO_List returns get_ERO_List.
     */
    public void setGet_ERO_List(String get_ERO_List) {
        this.get_ERO_List = get_ERO_List;
    }

    public String getGet_ERO_List() {
        return get_ERO_List;
    }

    public void setHealthInsurance(String healthInsurance) {
        this.healthInsurance = healthInsurance;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setHousingSociety(String housingSociety) {
        this.housingSociety = housingSociety;
    }

    public void setIMPS2Account(String imps2Account) {
        this.imps2Account = imps2Account;
    }

    public String getIMPS2Account() {
        return imps2Account;
    }

    public void setIMPS2Mobile(String imps2Mobile) {
        this.imps2Mobile = imps2Mobile;
    }

    public String getIMPS2Mobile() {
        return imps2Mobile;
    }

    public void setIMPSBankIFSCList(String impsBankIFSCList) {
        this.impsBankIFSCList = impsBankIFSCList;
    }

    public String getIMPSBankIFSCList() {
        return impsBankIFSCList;
    }

    public void setIMPSBankNBINList(String impsBankNBINList) {
        this.impsBankNBINList = impsBankNBINList;
    }

    public String getIMPSBankNBINList() {
        return impsBankNBINList;
    }

    public void setIndentity_Types(String indentity_Types) {
        this.indentity_Types = indentity_Types;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInternet(String internet) {
        this.internet = internet;
    }

    public String getInternet() {
        return internet;
    }

    public void setIsPanVerified(String isPanVerified) {
        this.isPanVerified = isPanVerified;
    }

    public String getIsPanVerified() {
        return isPanVerified;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getLandline() {
        return landline;
    }

    public void setLifeInsurance(String lifeInsurance) {
        this.lifeInsurance = lifeInsurance;
    }

    public void setLoanRepayment(String loanRepayment) {
        this.loanRepayment = loanRepayment;
    }

    public String getLoanRepayment() {
        return loanRepayment;
    }

    public void setLPGGas(String lpgGas) {
        this.lpgGas = lpgGas;
    }

    public void setMunicipalServices(String municipalServices) {
        this.municipalServices = municipalServices;
    }

    public void setMunicipalTaxes(String municipalTaxes) {
        this.municipalTaxes = municipalTaxes;
    }

    public void setNPDCL_Circle_List(String npdcl_Circle_List) {
        this.npdcl_Circle_List = npdcl_Circle_List;
    }

    public String getNPDCL_Circle_List() {
        return npdcl_Circle_List;
    }

    public void setOfflineLoadMoneyBankList(String offlineLoadMoneyBankList) {
        this.offlineLoadMoneyBankList = offlineLoadMoneyBankList;
    }

    public String getOfflineLoadMoneyBankList() {
        return offlineLoadMoneyBankList;
    }

    /**
     * Held as the text received; nothing here checks its format.
     */
    public void setPAN(String pan) {
        this.pan = pan;
    }

    public String getPAN() {
        return pan;
    }

    public void setPayU_Seamless_BankCodes(String payU_Seamless_BankCodes) {
        this.payU_Seamless_BankCodes = payU_Seamless_BankCodes;
    }

    public String getPayU_Seamless_BankCodes() {
        return payU_Seamless_BankCodes;
    }

    public void setPostpaid(String postpaid) {
        this.postpaid = postpaid;
    }

    public String getPostpaid() {
        return postpaid;
    }

    public void setPrepaid(String prepaid) {
        this.prepaid = prepaid;
    }

    public String getPrepaid() {
        return prepaid;
    }

    public void setSecurityquestionsList(String securityquestionsList) {
        this.securityquestionsList = securityquestionsList;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public void setTADigitalVouchers(String taDigitalVouchers) {
        this.taDigitalVouchers = taDigitalVouchers;
    }

    public void setTADigitalVouchersMerchantList(String taDigitalVouchersMerchantList) {
        this.taDigitalVouchersMerchantList = taDigitalVouchersMerchantList;
    }

    /**
     * Returns the merchant list text, which is held apart from the voucher text set through
     * setTADigitalVouchers.
     */
    public String getTADigitalVouchersMerchantList() {
        return taDigitalVouchersMerchantList;
    }

    public void setTSSPDCL_Circle_List(String tsspdcl_Circle_List) {
        this.tsspdcl_Circle_List = tsspdcl_Circle_List;
    }

    /**
     * Stores the whole list as one text value; the getter returns it unparsed.
     */
    public void setUtilityCards(String utilityCards) {
        this.utilityCards = utilityCards;
    }

    public String getUtilityCards() {
        return utilityCards;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public void setWallet2Wallet(String wallet2Wallet) {
        this.wallet2Wallet = wallet2Wallet;
    }

    public String getWallet2Wallet() {
        return wallet2Wallet;
    }

    public void setWater(String water) {
        this.water = water;
    }

    /**
     * Last of the plain text pairs; like the rest, water reads back null until setWater is called.
     */
    public String getWater() {
        return water;
    }
}
