/*
 * Wraps a single public name string given at construction.
 */
package com.ta.wallet.tawallet.agent.Model;

public class MyObject {

    public String objectName;

    public MyObject(String objectName) {

        this.objectName = objectName;
    }
}
