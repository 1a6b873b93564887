package com.ta.wallet.tawallet.agent.Controller;

import android.widget.ArrayAdapter;

import com.ta.wallet.tawallet.agent.Model.MyObject;

public class MyObjectAdapter extends ArrayAdapter<MyObject> {

    protected MyObjectAdapter() {
        // Passes no context and no layout resource to the base adapter.
        super(null, 0);
    }
}
