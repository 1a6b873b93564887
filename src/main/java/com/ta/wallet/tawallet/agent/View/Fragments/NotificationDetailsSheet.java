/*
 * Shows one notification as a bottom sheet with its id, text and date, plus close and mark-read
 * buttons. newInstance puts the values into the arguments, and onViewCreated reads them after
 * onCreateView has bound the views. Both buttons report an action word and the notification id to
 * a SheetListener found in onAttach. The text and date labels are built through the host
 * Notifications activity's pop helper, so the sheet must be shown from that activity.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.Notifications;

public class NotificationDetailsSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    private LinearLayout layout;
    private CustomTextViewBold idView;
    private CustomTextView messageView;
    private CustomTextView dateView;
    private CustomAppCompatButton  cancelButton;
    private CustomAppCompatButton  markReadButton;
    private String notificationId = "";
    private String notificationDescription = "";
    private String insertedTime = "";
    private boolean alertStatus = false;
    Context context;




    /**
     * These argument keys must match the ones read back in onViewCreated.
     */
    public static NotificationDetailsSheet newInstance(String notificationID, String notificationDescription, String insertedTime ,boolean alertStatus) {
        final NotificationDetailsSheet sheet = new NotificationDetailsSheet();
        final Bundle args = new Bundle();
        args.putString("notificationID", notificationID);
        args.putString("notificationDescription", notificationDescription);
        args.putString("notificationInsertedTime", insertedTime);
        args.putBoolean("alertMessageStatus", alertStatus);
        sheet.setArguments(args);
        return sheet;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Kept for the Notifications casts in onViewCreated and cleared in onDetach.
        this.context=context;
        Fragment parent = getParentFragment();
        if (parent != null) {
            // A parent fragment takes precedence over the activity; either must implement
            // SheetListener or the cast throws ClassCastException.
            listener = (SheetListener) parent;
        } else {
            listener = (SheetListener) context;
        }
    }


    public interface SheetListener {
        /**
         * result is "close" or "read" from the two buttons, and order carries the notification id.
         */
        void onNotificationAction(final String result, final String order);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.custom_notification_bottom_dialog, container, false);
        layout= (LinearLayout) view.findViewById(R.id.llmainLayout);
        idView = (CustomTextViewBold) view.findViewById(R.id.tvnotificationId);
        messageView = (CustomTextView) view.findViewById(R.id.tvmessage);
        dateView = (CustomTextView) view.findViewById(R.id.tvmessageDate);
        cancelButton = (CustomAppCompatButton ) view.findViewById(R.id.buttonCancel);
        markReadButton = (CustomAppCompatButton ) view.findViewById(R.id.buttonmarkread);

        // Neither handler calls dismiss.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // notificationId is read at click time, so it holds the value set in
                    // onViewCreated.
                    getListener().onNotificationAction("close", notificationId);
            }
        });
        markReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener().onNotificationAction("read", notificationId);
            }
        });

        return view;
    }

    @Override
    public int getTheme() {
        return R.style.BaseBottomSheetDialog;
    }

    /**
     * Clearing both references keeps the sheet from holding the detached host.
     */
    @Override
    public void onDetach() {
        listener = null;
        context = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
            notificationId = getArguments().getString("notificationID");
        notificationDescription = getArguments().getString("notificationDescription");
        insertedTime = getArguments().getString("notificationInsertedTime");
        alertStatus = getArguments().getBoolean("alertMessageStatus");


        // When the stored flag is true the mark-read button is hidden and only close remains.
        if (alertStatus) {
           markReadButton.setVisibility(View.GONE);
        } else {
            markReadButton.setVisibility(View.VISIBLE);
        }
        // This cast requires the attached context to be the Notifications activity, even when a
        // parent fragment supplies the listener.
        idView.setText(((Notifications)context).pop.getLocalizedString("notificationId",context)+" "+notificationId);
        messageView.setText(notificationDescription);
        // The stored time is parsed as "yyyy-MM-dd HH:mm:ss" and shown as "dd-MM-yyyy HH:mm:ss",
        // so only the order of day, month and year changes.
        dateView.setText(((Notifications)context).pop.getLocalizedString("date",context)+" "+((Notifications)context).pop.convertDateFormat(insertedTime,"yyyy-MM-dd HH:mm:ss","dd-MM-yyyy HH:mm:ss"));


    }

    /**
     * Set in onAttach and nulled in onDetach; the button handlers call it without a null check.
     */
    private SheetListener listener;

    private SheetListener getListener() {
        return listener;
    }
}
