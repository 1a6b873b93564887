/*
 * Holds one ledger statement row as public String fields, with no accessors.
 */
package com.ta.wallet.tawallet.agent.Model;

public class LedgerStatementDataModel {

    public String serialNo;
    public String Date,Debits,Credits,Description,TrxnID,ClosingBalance,Status;
}
