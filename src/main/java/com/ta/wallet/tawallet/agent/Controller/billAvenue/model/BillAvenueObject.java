package com.ta.wallet.tawallet.agent.Controller.billAvenue.model;

import android.os.Parcel;

import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel.YesBankObject;

/**
 * One BillAvenue biller input parameter; the same JSON fields as YesBankObject.
 */
public class BillAvenueObject extends YesBankObject {

    protected BillAvenueObject(Parcel in) {
        super(in);
    }
}
