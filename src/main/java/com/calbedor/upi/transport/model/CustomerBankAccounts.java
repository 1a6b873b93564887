/*
 * Groups the accounts a customer holds at one bank with that bank's name and iin, with accessors
 * only.
 */
package com.calbedor.upi.transport.model;

import java.util.ArrayList;

public class CustomerBankAccounts {
	/**
	 * Typed as ArrayList rather than List, so setAccounts accepts only an ArrayList.
	 */
	ArrayList<Account> accounts;
	String bankName;
	String iin;

	public ArrayList<Account> getAccounts() {
		return accounts;
	}

	public String getBankName() {
		return bankName;
	}

	public String getIin() {
		return iin;
	}

	public void setAccounts(ArrayList<Account> accounts) {
		this.accounts = accounts;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setIin(String iin) {
		this.iin = iin;
	}

}
