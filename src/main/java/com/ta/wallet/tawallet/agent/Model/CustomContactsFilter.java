/*
 * Narrows the contacts shown by a ContactsAdapter to those matching a typed query, following
 * Android's Filter contract. performFiltering builds the result off the main thread, and
 * publishResults then swaps the adapter's contacts list and refreshes it. The constructor's list
 * stays the source, so each query filters the full list, not the previous result.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Controller.adapter.ContactsAdapter;

import java.util.ArrayList;

public class CustomContactsFilter extends Filter {

    ContactsAdapter Adapter;
    ArrayList<ContactsModel> contactsModel;

    public CustomContactsFilter(ContactsAdapter adapter, ArrayList<ContactsModel> contactsModel) {
        this.contactsModel = contactsModel;
        Adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        // A null or empty query returns the source list itself, which restores every contact.
        if(charSequence != null && charSequence.length() > 0){
            // The query is uppercased once and each name per item, so name matching ignores case.
            // "ra" becomes "RA" and matches "Rahul". Numbers are compared as stored.
            charSequence = charSequence.toString().toUpperCase();
            ArrayList<ContactsModel> filterContactModels = new ArrayList<>();
            for (int i = 0; i < contactsModel.size(); i++) {
                // The else-if means a contact matching on both number and name is added only once.
                if (contactsModel.get(i).getNumber().contains(charSequence)){
                    filterContactModels.add(contactsModel.get(i));
                }else if (contactsModel.get(i).getName().toUpperCase().contains(charSequence)){
                    filterContactModels.add(contactsModel.get(i));
                }

            }
            results.count = filterContactModels.size();
            results.values = filterContactModels;
        }else{
            results.count = contactsModel.size();
            results.values = contactsModel;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence s, FilterResults filterResults) {
        // Replaces the adapter's list reference with the result list through an unchecked cast.
        Adapter.contacts = (ArrayList) filterResults.values;
        Adapter.notifyDataSetChanged();
    }
}
