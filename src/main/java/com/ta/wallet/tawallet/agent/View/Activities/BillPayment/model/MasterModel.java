/*
 * Holds a text/value pair and a shared comparator that orders pairs by Text, ignoring case.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import java.util.Comparator;

public class MasterModel {
    private String Text;
    private String Value;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public static Comparator<MasterModel> comparator = new Comparator<MasterModel>() {
        @Override
        public int compare(MasterModel o1, MasterModel o2) {
            // Upper-casing both sides makes "apple" sort before "Banana"; plain compareTo would
            // put "Banana" first. Text must be non-null on both objects.
            return o1.getText().toUpperCase().compareTo(o2.getText().toUpperCase());
        }
    };
}
