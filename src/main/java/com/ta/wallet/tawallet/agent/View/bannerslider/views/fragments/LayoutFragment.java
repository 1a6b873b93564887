/*
 * Shows a fixed layout resource as a fragment page: newInstance puts the resource id under
 * "layout" in the arguments, onCreate reads it back, and onCreateView inflates it.
 */
package com.ta.wallet.tawallet.agent.View.bannerslider.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class LayoutFragment extends Fragment {

    private int layoutRes;

    public static LayoutFragment newInstance(int layoutRes) {
        Bundle args = new Bundle();
        args.putInt("layout", layoutRes);
        LayoutFragment fragment = new LayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutRes = getArguments().getInt("layout");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is only returned and the fragment manager adds it to
        // the container itself.
        return LayoutInflater.from(getActivity()).inflate(layoutRes, container, false);
    }
}
