/*
 * Stores the saved emergency contacts in one SQLite table, reads them back in the order they were
 * added, and appends new contacts one row at a time. The database is opened the first time
 * getContacts or addContact runs, and the table is created at that point.
 */
package com.calterix.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calterix.common.activities.emergency.contact_list.ContactListModel;

import java.util.ArrayList;
import java.util.List;

public class SavedContactDatabase extends SQLiteOpenHelper {
    public SavedContactDatabase(Context context) {
        super(context, "saved_contacts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, so ordering by id in getContacts returns contacts in the
        // order they were added; nothing makes names or numbers unique, so adding the same contact
        // twice stores two rows.
        db.execSQL("CREATE TABLE saved_contacts (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone_num TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<ContactListModel> getContacts() {
        List<ContactListModel> contacts = new ArrayList<>();
        // The indexes 0 and 1 below follow the order of this projection; try-with-resources closes
        // the cursor even if reading a row throws, and an empty table yields an empty list.
        try (Cursor cursor = getReadableDatabase().query("saved_contacts", new String[]{"name", "phone_num"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                contacts.add(new ContactListModel(cursor.getString(0), cursor.getString(1)));
            }
        }
        return contacts;
    }

    public void addContact(ContactListModel contactListModel) {
        ContentValues values = new ContentValues();
        values.put("name", contactListModel.getName());
        values.put("phone_num", contactListModel.getPhoneNum());
        getWritableDatabase().insert("saved_contacts", null, values);
    }
}
