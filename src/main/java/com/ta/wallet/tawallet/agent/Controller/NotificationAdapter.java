/*
 * Binds a list of notification rows, each a string map keyed NotificationID, Notification,
 * InsertDatetime and ReadNotification, into inflated card views for a RecyclerView. The
 * constructor resolves two things once from the given context: its application object, cast to
 * GlobalClass, and the context itself as the NotificationClickListener. Tapping a message forwards
 * that row's fields to the listener with the read flag reduced to "1" or "0". Tapping the remove
 * icon records the row id and a "Remove" action on the application object, then opens a localized
 * confirmation dialog.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>
{
    Context context;
    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read the caller's list
     * directly, so edits to it show only after the RecyclerView is notified of the change.
     */
    ArrayList<HashMap<String, String>> notifications;
    NotificationClickListener listener;
    ActivityNavigator utils = new ActivityNavigator();
    GlobalClass globalClass;
    WalletDialogHelper localizer = new WalletDialogHelper();

    public NotificationAdapter(Context context, ArrayList<HashMap<String, String>> notilistnew)
    {
        this.context = context;
        // Throws ClassCastException unless the app's application class is GlobalClass.
        globalClass = (GlobalClass) context.getApplicationContext();
        notifications = notilistnew;

        // Fails at construction rather than at the first tap, so the adapter can only be built
        // from a context that implements NotificationClickListener.
        if (context instanceof NotificationClickListener)
            listener = (NotificationClickListener) context;
        else
            throw new RuntimeException(context + " must implement ItemOnCLickListener");
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int position)
    {
        // Absent keys come back null: the labels below then show the text "null" after their
        // caption, and an absent ReadNotification throws in the weight check.
        final String notificationId = notifications.get(position).get("NotificationID");
        final String notification = notifications.get(position).get("Notification");
        final String insertDatetime = notifications.get(position).get("InsertDatetime");
        final String readNotification = notifications.get(position).get("ReadNotification");

        NotificationViewHolder.getIdView(holder).setText(localizer.getLocalizedString("notificationId", context) + notificationId);
        NotificationViewHolder.getMessageView(holder).setText(notification);
        NotificationViewHolder.getTimeView(holder).setText(localizer.getLocalizedString("date", context) + insertDatetime);


        // Read notifications are shown in normal weight, unread ones in bold
        if (readNotification.equalsIgnoreCase("1"))
        {
            NotificationViewHolder.getIdView(holder).setTypeface(null, Typeface.NORMAL);
            NotificationViewHolder.getMessageView(holder).setTypeface(null, Typeface.NORMAL);
        }
        else
        {
            NotificationViewHolder.getIdView(holder).setTypeface(null, Typeface.BOLD);
            NotificationViewHolder.getMessageView(holder).setTypeface(null, Typeface.BOLD);
        }

        // The flag passed on is derived from the bound value, so "1" in any letter case reports
        // "1" and every other value, such as "0" or "2", reports "0". Anything the listener throws
        // is printed and swallowed.
        NotificationViewHolder.getMessageView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                try
                {
                    if (readNotification.equalsIgnoreCase("1"))
                        listener.onNotificationClick(notificationId, notification, insertDatetime, "1");
                    else
                        listener.onNotificationClick(notificationId, notification, insertDatetime, "0");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        NotificationViewHolder.getRemoveImage(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog call receives only the context, the message and the code 73, so the
                // chosen id and the action travel through the shared application object and must
                // be set before the dialog opens.
                globalClass.setSelectedNotificationId(notificationId);
                globalClass.setNotificationAction("Remove");
                localizer.showConfirmActionDialog(context, localizer.getLocalizedString("removeNotification", context), 73);

            }
        });
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still lets the card's layout params resolve against it.
        View view = layoutInflater.inflate(R.layout.cardview_notifications_new, parent, false);

        return new NotificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public static interface NotificationClickListener
    {
        public void onNotificationClick(String notificationId, String notification, String insertDatetime, String notiRead);
    }

    /**
     * Looks up the card's subviews once per inflated view, so rebinding a recycled card repeats no
     * findViewById calls.
     */
    static class NotificationViewHolder extends RecyclerView.ViewHolder
    {
        private final RelativeLayout cardLayout;
        private final CustomTextView idText, messageText, timeText;
        private final ImageView removeImage;
        private final View divider;

        public NotificationViewHolder(View itemView)
        {
            super(itemView);

            cardLayout = (RelativeLayout) itemView.findViewById(R.id.cvNotification);
            idText = (CustomTextView) itemView.findViewById(R.id.cdNotificationId);
            removeImage = (ImageView) itemView.findViewById(R.id.cdRemoveNotificationImage);
            divider = (View) itemView.findViewById(R.id.viewrecyclerview);
            messageText = (CustomTextView) itemView.findViewById(R.id.cdNotification);
            timeText = (CustomTextView) itemView.findViewById(R.id.cdNotificationTime);
        }

        static CustomTextView getMessageView(NotificationViewHolder holder)
        {
            return holder.messageText;
        }

        static CustomTextView getIdView(NotificationViewHolder holder)
        {
            return holder.idText;
        }

        static CustomTextView getTimeView(NotificationViewHolder holder)
        {
            return holder.timeText;
        }

        static ImageView getRemoveImage(NotificationViewHolder holder)
        {
            return holder.removeImage;
        }
    }
}
