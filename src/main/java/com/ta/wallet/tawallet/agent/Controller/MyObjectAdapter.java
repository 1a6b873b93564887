/*
 * Holds MyObject items in a plain ArrayAdapter; the protected constructor passes context and
 * layout resource through unchanged.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ta.wallet.tawallet.agent.Model.MyObject;

public class MyObjectAdapter extends ArrayAdapter<MyObject> {

    protected MyObjectAdapter(Context context, int resource) {
        super(context, resource);
    }
}
