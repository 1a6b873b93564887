/*
 * Shows a message in a bottom-sheet dialog with Cancel and Ok buttons and reports which button was
 * pressed. newInstance puts the message in the arguments bundle. onAttach picks the listener,
 * onCreateView wires the buttons, and onViewCreated puts the message on screen. The listener is
 * the parent fragment when there is one, otherwise the host context, and both references are
 * dropped again on detach.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;

public class AlertBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    private CustomTextViewBold noteText;
    private LinearLayout noteLayout;
    private CustomAppCompatButton cancelButton, okButton;
    Context context;
    private String alertMessage = "";

    /**
     * Receives the button result. It is set in onAttach and cleared in onDetach, so it is only
     * valid while the sheet is attached.
     */
    private AlertActionListener listener;

    public interface AlertActionListener {
        void onAlertAction(String type);
    }

    /**
     * The message travels in the arguments bundle under "alertMessage", which onViewCreated reads.
     * The sheet must be created here so that those arguments exist.
     */
    public static AlertBottomSheet newInstance(String message) {
        AlertBottomSheet fragment = new AlertBottomSheet();
        Bundle args = new Bundle();
        args.putString("alertMessage", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTheme() {return R.style.BaseBottomSheetDialog;}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // A parent fragment takes priority over the context. Whichever is chosen must implement
        // AlertActionListener, or the cast throws ClassCastException during attach.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            listener = (AlertActionListener) parentFragment;
        } else {
            listener = (AlertActionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.custom_bottom_dialog, container, false);

        noteLayout = rootView.findViewById(R.id.noteforusers);
        noteText = rootView.findViewById(R.id.tvnotetousers);
        cancelButton = rootView.findViewById(R.id.buttonCancel);
        okButton = rootView.findViewById(R.id.buttonOk);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only notifies the listener with "Cancel"; the sheet is not dismissed here.
                listener.onAlertAction("Cancel");
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only notifies the listener with "Ok"; the sheet is not dismissed here.
                listener.onAlertAction("Ok");
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        listener = null;
        context = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        alertMessage = getArguments().getString("alertMessage");
        noteText.setText(alertMessage);
    }
}
