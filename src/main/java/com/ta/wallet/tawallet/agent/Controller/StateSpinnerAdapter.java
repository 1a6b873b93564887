/*
 * Renders a spinner of states. The closed view and each drop-down row are both inflated from the
 * given layout and show the state name of the StateMaster at that position.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.StateMaster;

import java.util.ArrayList;

public class StateSpinnerAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final ArrayList<StateMaster> states;
    private final int resource;
    private final LayoutInflater inflater;

    /**
     * objects must hold StateMaster items even though the superclass is typed for String. The raw
     * type lets one list give the superclass its item count and give states the row text.
     */
    public StateSpinnerAdapter(Context context, int resource, ArrayList objects) {
        super(context, resource, 0, objects);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
        states = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent){

        // A new row is inflated on every call. attachToRoot is false, so the parent supplies
        // layout params without the row being added; the layout must contain a CustomTextView with
        // id spinnerText.
        View view = inflater.inflate(resource, parent, false);

        CustomTextView textView = view.findViewById(R.id.spinnerText);
        textView.setText(states.get(position).getState());

        return view;
    }


}
