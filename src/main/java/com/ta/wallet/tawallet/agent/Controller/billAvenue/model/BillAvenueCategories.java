package com.ta.wallet.tawallet.agent.Controller.billAvenue.model;

import android.os.Parcel;

import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel.YesBankCategories;

/**
 * One BillAvenue bill category of the login field "BillAvenueCategoryList"; the same JSON fields
 * as YesBankCategories.
 */
public class BillAvenueCategories extends YesBankCategories {

    protected BillAvenueCategories(Parcel in) {
        super(in);
    }
}
