/*
 * Drives EmergencyActivity, started from the launcher intent, through three flows: the empty first
 * screen, adding contacts after READ_CONTACTS and the contact picker, and calling a saved contact
 * after CALL_PHONE. The helpers start the activity as the launcher would, and they read back the
 * permission a click requested and grant it, so the next identical click goes ahead. Picker
 * contacts come from ContactListActivityTest's fake address book, and saved contacts come from
 * SavedContactDatabase.
 */
package com.calterix.common.activities.emergency;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calterix.common.R;
import com.calterix.common.activities.emergency.contact_list.ContactListActivity;
import com.calterix.common.activities.emergency.contact_list.ContactListActivityTest;
import com.calterix.common.activities.emergency.contact_list.ContactListModel;
import com.calterix.common.database.SavedContactDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class EmergencyActivityTest {
    /** Starts the app from its launcher entry. */
    private static EmergencyActivity start() {
        // Checking the launch intent's component proves the manifest makes EmergencyActivity the
        // launcher entry; without that entry the intent would be null and the test would fail
        // here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.calterix.common");
        assertEquals(EmergencyActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(EmergencyActivity.class, launch).setup().get();
    }

    /** The permission that a click asked for, and started nothing else; the user then grants it. */
    private static String askedFor(Activity activity) {
        // The two pops drain the starts a permission request can leave queued, so the null check
        // fails only if the click also started something else.
        shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // All requested permissions are granted app-wide so the same click succeeds next time, but
        // only the first requested name is returned.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        return asked[0];
    }

    @Test
    public void startsWithTitleAndNoContactsSaved() {
        EmergencyActivity activity = start();
        assertEquals("Emergency Contacts", activity.getSupportActionBar().getTitle());
        // With nothing saved, the description shows and the saved-contact list stays hidden.
        assertEquals(View.VISIBLE, activity.llDescriptionLayout.getVisibility());
        assertEquals(View.GONE, activity.llSavedContestList.getVisibility());
    }

    @Test
    public void addsPickedContacts() {
        EmergencyActivity activity = start();
        activity.btnAddContact.performClick();
        // Before READ_CONTACTS is granted, the click only asks for it.
        assertEquals(READ_CONTACTS, askedFor(activity));

        // With the permission now granted, the second click opens the picker for a result with
        // request code 10010.
        ContactListActivityTest.addContacts(new Object[]{"Asha", "+91 98765 43210"});
        activity.btnAddContact.performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10010, started.requestCode);
        assertEquals(ContactListActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ContactListActivity.class, started.intent).setup().get();
        ContactListActivityTest.tap(picker.findViewById(R.id.rvContactList), 0);
        // Three results arrive in turn: the real picker's result for its first row, a hand-built
        // RESULT_OK using the picker's extra keys, and a RESULT_CANCELED with no data, which must
        // add nothing.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("phone_number", "100").putExtra("user_name", "Police"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        assertEquals(View.GONE, activity.llDescriptionLayout.getVisibility());
        assertEquals(2, activity.rvEmergencyContacts.getAdapter().getItemCount());
        ContactListModel first = activity.contactListArray.get(0), second = activity.contactListArray.get(1);
        // Contacts are saved in the order their results arrived, and the picker's number comes
        // back cleaned, so "+91 98765 43210" is stored as 9876543210.
        assertEquals("Asha 9876543210 Police 100", first.getName() + " " + first.getPhoneNum() + " " + second.getName() + " " + second.getPhoneNum());
    }

    @Test
    public void callsASavedContact() {
        new SavedContactDatabase(RuntimeEnvironment.getApplication()).addContact(new ContactListModel("Police", "100"));
        EmergencyActivity activity = start();
        // The contact is saved before start, so the first bind shows it as child 0 of the list.
        View row = activity.rvEmergencyContacts.getChildAt(0), call = row.findViewById(R.id.btnCall);
        assertEquals("Police", ((TextView) row.findViewById(R.id.tvName)).getText());
        assertEquals("100", ((TextView) row.findViewById(R.id.tvPhoneNum)).getText());
        call.performClick();
        // Clicking call before CALL_PHONE is granted only asks for the permission.
        assertEquals(CALL_PHONE, askedFor(activity));

        // After the grant, the same button starts ACTION_CALL with a tel: URI built from the
        // stored number.
        call.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:100", dial.getDataString());
    }
}
