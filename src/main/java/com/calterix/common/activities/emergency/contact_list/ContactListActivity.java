/*
 * Loads every phone entry from the device contacts provider, cleans up each number, drops
 * duplicate and non-numeric entries, sorts the rest by name and lists them. Tapping a row returns
 * that contact's name and number to the caller as a RESULT_OK result and closes the screen. A
 * search action filters the loaded list by name into searchArray and swaps the adapter.
 * isSearchEnabled tells the click handler which list the tapped position belongs to. The load runs
 * synchronously inside onCreate and needs READ_CONTACTS to be granted already.
 */
package com.calterix.common.activities.emergency.contact_list;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calterix.common.R;
import com.calterix.common.activities.emergency.contact_list.adapter.ContactUsAdapter;
import com.calterix.common.components.BaseActivity;
import com.calterix.common.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactListActivity extends BaseActivity {
    RecyclerView rvContactList;
    SearchView searchView;
    MenuItem searchItem;
    /**
     * contactListTemp collects the cleaned provider rows. contactList holds them sorted and
     * deduplicated. searchArray holds the current search matches.
     */
    List<ContactListModel> contactList, contactListTemp, searchArray;
    ContactUsAdapter contactUsAdapter;
    ProgressBar pbContactList;
    /**
     * The number from the previous cursor row, used to skip back-to-back repeats of the same
     * number.
     */
    String lastNumber = "";
    /**
     * Set to true by the first query change and never reset, so after any search, taps index into
     * searchArray.
     */
    boolean isSearchEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_list);
        initializeToolbar("Contact List");

        initViews();

        rvContactList.addOnItemTouchListener(
                new RecyclerItemClickListener(ContactListActivity.this, (view, position) -> {
                    // The position refers to whichever list the current adapter was built from, so
                    // the same flag must choose the list here.
                    if(isSearchEnabled) {
                        Intent intent = new Intent();
                        intent.putExtra("phone_number", searchArray.get(position).getPhoneNum());
                        intent.putExtra("user_name", searchArray.get(position).getName());

                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("phone_number", contactList.get(position).getPhoneNum());
                        intent.putExtra("user_name", contactList.get(position).getName());

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })

        );

        getContacts();
    }


    private void getContacts() {
        pbContactList.setVisibility(View.VISIBLE);
        try {
            // A null projection returns all columns. Each row is one phone number, so a contact
            // with two numbers yields two rows.
            @SuppressLint("Recycle") Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            // Assertions are normally off on Android. A null cursor then fails at moveToNext with
            // a NullPointerException, which the catch below swallows.
            assert cursor != null;
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Example: "+91 98765 43210" loses its spaces to become "+919876543210", then its
                // plus to become "919876543210". Its prefix "91" is then cut, leaving
                // "9876543210". "09876543210" instead loses only the leading zero.
                phoneNo = phoneNo.replace(" ", "").trim();
                phoneNo = phoneNo.replace("+", "");
                // Math.min keeps substring in range for numbers shorter than two characters, such
                // as "5".
                String prefix = phoneNo.substring(0, Math.min(2, phoneNo.length()));
                if (phoneNo.startsWith("0")) {
                    phoneNo = phoneNo.substring(1);
                } else if (prefix.equals("91")) {
                    phoneNo = phoneNo.substring(2);
                }

                // A row is skipped when its number equals the previous row's number, or when it
                // holds anything but digits. For example, "*123#" is skipped, and so is "0", which
                // becomes "" after the zero is removed.
                if (!phoneNo.trim().equals(lastNumber.trim()) && phoneNo.matches("^[0-9]+$"))
                    contactListTemp.add(new ContactListModel(name, phoneNo.replace("+", "")));

                // Updated even for skipped rows, so the repeat check always compares against the
                // row just read.
                lastNumber = phoneNo;
            }

            cursor.close();
            if (contactListTemp.size() > 0) {
                // compareTo is case-sensitive, so "Zoe" sorts before "adam".
                Collections.sort(contactListTemp, (o1, o2) -> o1.getName().compareTo(o2.getName()));

                String lastNo = "";
                // Only adjacent entries with the same number collapse. For example, two
                // consecutive "Ann 123" entries keep one. The same number under names that sort
                // apart is kept twice.
                for (int i = 0; i < contactListTemp.size(); i++) {
                    String contactNo = contactListTemp.get(i).getPhoneNum();
                    if (!contactNo.equals(lastNo))
                        contactList.add(contactListTemp.get(i));

                    lastNo = contactNo;
                }

                // The adapter is created only when at least one number survived. Otherwise the
                // RecyclerView stays without an adapter and shows nothing.
                contactUsAdapter = new ContactUsAdapter(contactList, ContactListActivity.this);

                rvContactList.setLayoutManager(new LinearLayoutManager(this));
                rvContactList.setAdapter(contactUsAdapter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pbContactList.setVisibility(View.GONE);
    }

    /**
     * The lists are created here, before getContacts and the search listener use them.
     */
    private void initViews() {
        pbContactList = findViewById(R.id.pbContactList);
        rvContactList = findViewById(R.id.rvContactList);

        contactList = new ArrayList<>();
        contactListTemp = new ArrayList<>();
        searchArray = new ArrayList<>();
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_contact, menu);

        searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = null;

        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            // Kept hidden while the SearchView is configured and shown only once its listener is
            // attached.
            searchItem.setVisible(false);
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
        }

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            // A name matches when it contains the query, ignoring case. Null and empty names never
            // match. An empty query matches every named contact. A new adapter is built on each
            // keystroke. With no contacts loaded, the flag is still set but the list is left
            // alone.
            public boolean onQueryTextChange(String newText) {
                isSearchEnabled = true;
                searchArray.clear();

                if (contactList.size() > 0) {
                    for (int j = 0; j < contactList.size(); j++) {
                        if (contactList.get(j).getName() != null && contactList.get(j).getName().length() > 0) {
                            if (contactList.get(j).getName().toLowerCase().contains(newText.toLowerCase())) {
                                Log.e("searchPos", contactList.get(j).getName());
                                searchArray.add(contactList.get(j));
                            }
                        }
                    }

                    contactUsAdapter = new ContactUsAdapter(searchArray, ContactListActivity.this);

                    rvContactList.setLayoutManager(new LinearLayoutManager(ContactListActivity.this));
                    rvContactList.setAdapter(contactUsAdapter);
                }
                return true;
            }

            // Returning true marks the submit as handled, so SearchView does not launch a search
            // intent.
            public boolean onQueryTextSubmit(String query) {
                searchArray.clear();
                return onQueryTextChange(query);
            }
        };


        // Starts the search action collapsed and unfocused before it is made visible.
        searchView.clearFocus();
        searchItem.collapseActionView();
        searchItem.setVisible(true);
        searchView.setOnQueryTextListener(queryTextListener);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Finishing without setResult gives the caller RESULT_CANCELED, which
            // EmergencyActivity ignores.
            case android.R.id.home:
                this.finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
