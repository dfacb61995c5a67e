/*
 * Immutable pair of a contact's display name and phone number, shared by the saved-contact
 * database and both list adapters.
 */
package com.calterix.common.activities.emergency.contact_list;

public class ContactListModel {
    private final String name;
    private final String phoneNum;

    public ContactListModel(String name, String phoneNum) {
        this.name = name;
        this.phoneNum = phoneNum;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
