/*
 * Keeps a list of emergency contacts stored in SavedContactDatabase and lets the user add or call
 * them. On create it binds the views, wires the add button and loads the saved contacts. Loading
 * shows a description panel when the list is empty and a RecyclerView otherwise. Adding goes from
 * the button, through a READ_CONTACTS check, to ContactListActivity started with request code
 * 10010; onActivityResult stores the picked name and number and reloads the list. onCallClicked
 * dials directly when CALL_PHONE is granted and otherwise asks for it. Permission results are not
 * acted on, so an action runs only on a later tap once the permission is granted.
 */
package com.calterix.common.activities.emergency;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calterix.common.R;
import com.calterix.common.activities.emergency.contact_list.ContactListActivity;
import com.calterix.common.activities.emergency.contact_list.ContactListModel;
import com.calterix.common.components.BaseActivity;
import com.calterix.common.database.SavedContactDatabase;

import java.util.ArrayList;
import java.util.List;

public class EmergencyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * llDescriptionLayout is shown only when no contacts are saved, and llSavedContestList only
     * when at least one is.
     */
    LinearLayout llDescriptionLayout, llSavedContestList;
    Button btnAddContact;
    RecyclerView rvEmergencyContacts;
    /**
     * Replaced on every load by the list the database returns, and handed to the adapter.
     */
    List<ContactListModel> contactListArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emergency);
        initializeToolbar(getResources().getString(R.string.emergency_contact));
        initViews();

        btnAddContact.setOnClickListener(this);

        getSavedContacts();

    }


    /**
     * Opens a fresh database helper and reads the contacts twice: once for the size log, then for
     * display. A new adapter and layout manager are set on each call, so it can be called again
     * after every insert.
     */
    private void getSavedContacts() {
        SavedContactDatabase savedContactDatabase = new SavedContactDatabase(EmergencyActivity.this);
        Log.e("sizeOfSavedData",""+savedContactDatabase.getContacts().size());
        if (contactListArray != null) {
            contactListArray.clear();
        }
        contactListArray = savedContactDatabase.getContacts();
        // An empty database swaps the panels the other way, so the list stays hidden after its
        // last load.
        if (contactListArray.size() > 0) {
            llDescriptionLayout.setVisibility(View.GONE);
            llSavedContestList.setVisibility(View.VISIBLE);

            for(int i=0;i<contactListArray.size();i++){
                Log.e("savedContactDatabase",contactListArray.get(i).getName()+"_______"+contactListArray.get(i).getPhoneNum());
            }

            SavedContactAdapter savedContactAdapter = new SavedContactAdapter(contactListArray, this);


            rvEmergencyContacts.setLayoutManager(new LinearLayoutManager(this));
            rvEmergencyContacts.setAdapter(savedContactAdapter);

        } else {
            llDescriptionLayout.setVisibility(View.VISIBLE);
            llSavedContestList.setVisibility(View.GONE);
        }
    }

    /**
     * Empty and does not call super, so a grant or denial triggers nothing until the user taps the
     * relevant action again.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {

    }

    /**
     * Must run after setContentView. Before that, findViewById finds no views, and the later
     * visibility and adapter calls would fail.
     */
    private void initViews() {
        contactListArray = new ArrayList<>();
        btnAddContact = findViewById(R.id.btnAddContact);
        llDescriptionLayout = findViewById(R.id.llDescriptionLayout);
        llSavedContestList = findViewById(R.id.llSavedContestList);
        rvEmergencyContacts = findViewById(R.id.rvEmergencyContacts);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10010 matches the request code used in onClick. Any other result, such as a cancel,
        // leaves the database unchanged.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            // These keys must match the extras ContactListActivity puts on its result intent.
            String phoneNumber = data.getStringExtra("phone_number");
            String name = data.getStringExtra("user_name");

            // The contact is saved even if it is already in the database. Duplicates are not
            // checked here.
            ContactListModel contactListModel = new ContactListModel(name, phoneNumber);
            SavedContactDatabase savedContactDatabase = new SavedContactDatabase(EmergencyActivity.this);
            savedContactDatabase.addContact(contactListModel);

            getSavedContacts();
        }
    }

    @Override
    public void onClick(final View v) {

        if (v.getId() == R.id.btnAddContact) {
            // The picker is opened only when READ_CONTACTS is already granted, because
            // ContactListActivity queries the contacts provider as soon as it starts.
            if (checkContactPermissionIsEnabledOrNot()) {
                startActivityForResult(new Intent(EmergencyActivity.this, ContactListActivity.class), 10010);
            } else {
                requestContactPermission();
            }
        }

    }

    private boolean checkContactPermissionIsEnabledOrNot() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Below API 23 no request is made, since permissions are granted at install. Both request
     * helpers use code 10011, which onRequestPermissionsResult does not read.
     */
    private void requestContactPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 10011);
        }
    }

    private boolean checkCallPhonePermissionIsEnabledOrNot() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }


    private void requestCallPhonePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 10011);
        }
    }

    /**
     * ACTION_CALL places the call at once without the dialer's confirmation, which is why
     * CALL_PHONE is required. For example, a saved number 9876543210 becomes the URI
     * tel:9876543210.
     */
    public void onCallClicked(final ContactListModel contactListModel) {
        if (checkCallPhonePermissionIsEnabledOrNot()) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + contactListModel.getPhoneNum()));
            // Repeats the check just made. If it fails, the method returns without calling or
            // requesting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            startActivity(intent);
        } else {
            requestCallPhonePermission();
        }
    }
}
