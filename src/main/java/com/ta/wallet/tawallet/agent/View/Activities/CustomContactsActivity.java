/*
 * Shows a searchable list of device contacts and returns a mobile number to the caller under the
 * "MOBILE_NUMBER" extra with RESULT_OK. When READ_CONTACTS is granted, activityLoaded turns the
 * contacts map into JSON, parses it into a ContactsModel list and gives that list to
 * ContactsAdapter. Typing filters the adapter. When at most one contact matches, the typed text is
 * offered as a new-number row. Choosing a contact and tapping that row both end the activity with
 * the same result key.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.adapter.ContactsAdapter;
import com.ta.wallet.tawallet.agent.Model.ContactsModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CustomContactsActivity extends BaseActivity implements ContactsAdapter.OnContactSelectedListener {

    RecyclerView contactsRecycler;
    ImageView newContactIcon;
    TextView newContactInitial;
    TextView newContactName;
    TextView newContactNumber;
    /**
     * Filled from JSON in activityLoaded. It stays null when the permission is not granted.
     */
    ArrayList<ContactsModel> contacts;
    ContactsAdapter adapter;
    SearchView contactsSearch;
    LinearLayout newNumberLayout, contactsLayout;

    @Override
    public int getView() {
        return R.layout.activity_custom_contacts;
    }

    @Override
    public void findViews() {
        contactsSearch = (SearchView) findViewById(R.id.searchView_c);
        contactsLayout = (LinearLayout) findViewById(R.id.contacts_lists);

        contactsRecycler = (RecyclerView) findViewById(R.id.con_lists);

        newNumberLayout = (LinearLayout) findViewById(R.id.new_number);
        newContactIcon = (ImageView) findViewById(R.id.icon_profile_con_new);
        newContactInitial = (TextView) findViewById(R.id.icon_text_con_new);
        newContactName = (TextView) findViewById(R.id.contactname_new);
        newContactNumber = (TextView) findViewById(R.id.contactnumber_new);
    }

    @Override
    public void activityLoaded() {
        try {
            // Without READ_CONTACTS none of this setup runs: there is no adapter and no query
            // listener, and the new-number row keeps its layout visibility.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                {

                    // The anonymous TypeToken keeps the generic type, so Gson builds an ArrayList
                    // of ContactsModel instead of a list of maps.
                    Type t = new TypeToken<ArrayList<ContactsModel>>() {
                    }.getType();
                    // The map goes out through convertHashmaptoJSON and back in through Gson. Gson
                    // fills ContactsModel by field name, so the JSON keys must match those fields.
                    contacts = new Gson().fromJson(convertHashmaptoJSON(gv.getContactsMap()), t);

                    contactsRecycler.setLayoutManager(new LinearLayoutManager(this));
                    contactsRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                    adapter = new ContactsAdapter(this, contacts);
                    contactsRecycler.setAdapter(adapter);


                    contactsSearch.setQueryHint(getAppropriateLangText("name_mobilenumber"));
                    // The search starts empty, collapsed and unfocused. The click listener below
                    // expands and focuses it.
                    contactsSearch.setQuery("", false);
                    contactsSearch.setFocusable(false);
                    contactsSearch.setIconified(true);
                    contactsSearch.requestFocusFromTouch();

                    contactsSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {

                            // Returning false leaves submit to the SearchView's default handling.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(final String newText) {


                            // Filtering runs asynchronously. The row's visibility is decided in
                            // onFilterComplete, after the results are published, not right after
                            // this call.
                            adapter.getFilter().filter(newText, new Filter.FilterListener() {
                                @Override
                                public void onFilterComplete(int count) {
                                    // offer the typed text as a new number when few or no contacts match
                                    if (adapter.contacts.size() == 1 || adapter.contacts.size() == 0) {
                                        // Example: "98765" with no matches shows the row. An
                                        // 11-character query hides it, and so does any query
                                        // matching two or more contacts.
                                        if (newText.length() > 10) {
                                            newNumberLayout.setVisibility(View.GONE);
                                        } else {
                                            showNewNumber(newText);
                                        }
                                    } else {
                                        newNumberLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                            return false;
                        }
                    });

                    contactsSearch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            contactsSearch.requestFocusFromTouch();
                            contactsSearch.setFocusable(true);
                            contactsSearch.setIconified(false);
                        }
                    });
                    // The row starts hidden and appears only after a query leaves at most one
                    // match.
                    newNumberLayout.setVisibility(View.GONE);


                }
            }
        } catch (Exception e) {
            // An exception during setup is printed, and the screen stays as far as it had been
            // built.
            e.printStackTrace();
        }
    }

    /**
     * Fills and shows the new-number row. Each call replaces the click listener, so a tap returns
     * the latest typed text.
     */
    private void showNewNumber(final String newText) {

        newNumberLayout.setVisibility(View.VISIBLE);
        newContactIcon.setImageResource(R.drawable.bg_circle);
        newContactIcon.setColorFilter(Color.GRAY);

        // The row always shows a gray circle with the fixed initial "O".
        newContactInitial.setText("O");
        newContactName.setText(newText);
        newContactNumber.setText(newText);
        // The name shows the typed text unless it is exactly 10 characters. Example: "9876543210"
        // gives the name "New Number" and the number "9876543210"; "98765" shows in both fields.
        if (newContactName.length() == 10) {
            newContactName.setText("New Number");
        }
        newNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // Returns the text exactly as typed, under the same key that returnContact uses.
                returnIntent.putExtra("MOBILE_NUMBER", newText);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("contacts");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Implements the adapter's listener and hands the chosen contact to returnContact.
     */
    @Override
    public void onContactSelected(ContactsModel c) {
        returnContact(c);

    }

    @Override
    protected void onPause() {
        BaseActivity.view_paused();
        super.onPause();
        Dialog dialog = this.sa;
        if (dialog != null) {
            dialog.dismiss();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        Dialog dialog = this.sa;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Puts the contact's number under "MOBILE_NUMBER", sets RESULT_OK and finishes. The caller
     * reads the same key whichever path produced the result.
     */
    private void returnContact(ContactsModel c) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MOBILE_NUMBER", c.getNumber());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
