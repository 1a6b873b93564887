/*
 * Connects AbhiBusHomeFragment's @BindView fields and @OnClick methods to the inflated layout. The
 * constructor looks up each required view by ID, casts it into the fragment's field, and, for the
 * five clickable views, attaches a listener that calls the matching handler. It keeps those five
 * views so unbind can detach their listeners. unbind then nulls every bound field and may be
 * called once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.ta.wallet.tawallet.R;

public class AbhiBusHomeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    private AbhiBusHomeFragment target;
    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    private View buttonBookNowView;
    private View buttonTripsView;
    private View linearLayoutDateView;
    private View editTextFromView;
    private View editTextToView;

    /**
     * findRequiredView throws when the layout lacks an ID. The descriptive string names the field
     * and method for that error message. castView throws if the found view is not the expected
     * class.
     */
    public AbhiBusHomeFragment_ViewBinding(AbhiBusHomeFragment target, View source) {
        this.target = target;
        View bookNowView = Utils.findRequiredView(source, R.id.buttonBookNow, "field 'buttonBookNow' and method 'setButtonBookNow'");
        target.buttonBookNow = Utils.castView(bookNowView, R.id.buttonBookNow, "field 'buttonBookNow'", Button.class);
        buttonBookNowView = bookNowView;
        // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before the
        // previous one has been processed. This limits double starts of booking or picker screens.
        bookNowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setButtonBookNow();
            }
        });
        View tripsView = Utils.findRequiredView(source, R.id.buttonTrips, "field 'buttonTrips' and method 'setButtonTrips'");
        target.buttonTrips = Utils.castView(tripsView, R.id.buttonTrips, "field 'buttonTrips'", Button.class);
        buttonTripsView = tripsView;
        tripsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setButtonTrips();
            }
        });
        View dateView = Utils.findRequiredView(source, R.id.linearLayoutDate, "field 'linearLayoutDate' and method 'selectDates'");
        target.linearLayoutDate = Utils.castView(dateView, R.id.linearLayoutDate, "field 'linearLayoutDate'", LinearLayout.class);
        linearLayoutDateView = dateView;
        dateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectDates();
            }
        });
        View fromView = Utils.findRequiredView(source, R.id.editTextFrom, "field 'editTextFrom' and method 'selectCityFrom'");
        target.editTextFrom = Utils.castView(fromView, R.id.editTextFrom, "field 'editTextFrom'", TextInputEditText.class);
        editTextFromView = fromView;
        fromView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectCityFrom();
            }
        });
        View toView = Utils.findRequiredView(source, R.id.editTextTo, "field 'editTextTo' and method 'selectCityTo'");
        target.editTextTo = Utils.castView(toView, R.id.editTextTo, "field 'editTextTo'", TextInputEditText.class);
        editTextToView = toView;
        toView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectCityTo();
            }
        });
        // textViewDate has no click handler, so it is only looked up and cast, and no view
        // reference is kept for it.
        target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    }

    @Override
    public void unbind() {
        AbhiBusHomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.buttonBookNow = null;
            target.buttonTrips = null;
            target.linearLayoutDate = null;
            target.editTextFrom = null;
            target.editTextTo = null;
            target.textViewDate = null;
            this.buttonBookNowView.setOnClickListener(null);
            this.buttonBookNowView = null;
            this.buttonTripsView.setOnClickListener(null);
            this.buttonTripsView = null;
            this.linearLayoutDateView.setOnClickListener(null);
            this.linearLayoutDateView = null;
            this.editTextFromView.setOnClickListener(null);
            this.editTextFromView = null;
            this.editTextToView.setOnClickListener(null);
            this.editTextToView = null;
        }
    }
}
