/*
 * Shows phone contacts in a RecyclerView and reports a tapped contact to the hosting Context,
 * which must implement OnContactSelectedListener. onBindViewHolder fills a row only for numbers
 * that pass isValidMobile; other rows are blanked and made unclickable. Searching goes through a
 * CustomContactsFilter that getFilter creates once and hands this adapter and its contacts list.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Model.ContactsModel;
import com.ta.wallet.tawallet.agent.Model.CustomContactsFilter;

import java.util.ArrayList;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> implements Filterable {
    /**
     * Public so that code outside the class can replace the list being shown; getItemCount and
     * binding always read the current value.
     */
    public ArrayList<ContactsModel> contacts;
    CustomContactsFilter contactsFilter;
    OnContactSelectedListener listener;
    Context context;

    public ContactsAdapter(Context context, ArrayList<ContactsModel> contacts) {
        this.contacts = contacts;
        this.context = context;
        // The listener is taken from the context at construction, and any other kind of context
        // fails at once with a RuntimeException.
        if (context instanceof ContactsAdapter.OnContactSelectedListener) {
            listener = (OnContactSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onContactSelected");
        }

    }

    public interface OnContactSelectedListener {
        public void onContactSelected(ContactsModel contact);
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView iconTextView;
        TextView nameView;
        TextView numberView;

        public ContactViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.icon_profile_con);
            iconTextView = (TextView) view.findViewById(R.id.icon_text_con);
            nameView = (TextView) view.findViewById(R.id.contactname);
            numberView = (TextView) view.findViewById(R.id.contactnumber);
        }
    }


    /**
     * Returns true only for ten digits starting with 6, 7, 8 or 9: "9876543210" passes, while
     * "5876543210" and "+919876543210" fail. The pattern also demands exactly ten characters, so
     * it repeats the length test.
     */
    private boolean isValidMobile(String phone) {
        boolean check = false;
        if (phone.length() == 10) {

            if (!phone.matches("^[6789]\\d{9}$")) {
                check = false;
            } else {
                check = true;
            }

        } else {
            check = false;
        }
        return check;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Numbers are checked at bind time, so an invalid contact still takes a row and counts in
        // getItemCount; it is just shown empty.
        if (isValidMobile(this.contacts.get(position).getNumber())) {
            holder.iconView.setImageResource(R.drawable.bg_circle);
            holder.iconView.setColorFilter(MaterialColors.getMaterialColor("400", context));
            // The first character of the name fills the round avatar, so a name must not be empty.
            holder.iconTextView.setText(this.contacts.get(position).getName().substring(0, 1));
            holder.nameView.setText(this.contacts.get(position).getName());
            holder.numberView.setText(this.contacts.get(position).getNumber());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onContactSelected(contacts.get(position));
                }
            });
        } else {
            holder.iconTextView.setText("");
            holder.nameView.setText("");
            holder.numberView.setText("");
            // Holders are recycled, so the listener must be cleared; otherwise a row reused from a
            // valid contact would still report that contact when tapped.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_contacts_adapter_view, parent, false);
        ContactViewHolder vh = new ContactViewHolder(view);
        return vh;
    }

    @Override
    public Filter getFilter() {
        // Built lazily and then reused, so the filter keeps the list reference that was held when
        // it was first requested.
        if (contactsFilter == null) {
            contactsFilter = new CustomContactsFilter(ContactsAdapter.this, contacts);
        }
        return contactsFilter;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }
}
