/*
 * Tests the contact picker against a fake address book: which rows it shows, what it returns for a
 * tapped row, how search filters, and that the up arrow closes it. The static helpers addContacts
 * and tap are also used by EmergencyActivityTest to drive the picker from the emergency screen.
 * Rows are read back from the text1 and text2 views of the platform two-line layout.
 */
package com.calterix.common.activities.emergency.contact_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {
    /** Fills the phone's address book, which Robolectric's Contacts provider stands in for, with {name, number} rows. */
    public static void addContacts(Object[]... rows) {
        // Queries on Phone.CONTENT_URI get this cursor with these two columns, one row for each
        // {name, number} pair passed in.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        contacts.setResults(rows);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
    }

    public static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // A down then an up at the same point counts as a single tap for GestureDetector; the
        // 1-pixel offset keeps the point inside the child, so findChildViewUnder finds it.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, child.getX() + 1, child.getY() + 1, 0));
        }
    }

    private static String shownRows(RecyclerView list) {
        // Each row becomes "name number;", so an empty list gives an empty string.
        String shown = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(android.R.id.text1);
            TextView number = list.getChildAt(i).findViewById(android.R.id.text2);
            shown += name.getText() + " " + number.getText() + ";";
        }
        return shown;
    }

    private static String picked(Activity picker) {
        Intent result = shadowOf(picker).getResultIntent();
        // Formats the result as "code name number"; RESULT_OK is -1, so a pick of Mona reads "-1
        // Mona 12222".
        return shadowOf(picker).getResultCode() + " " + result.getStringExtra("user_name") + " " + result.getStringExtra("phone_number");
    }

    @Test
    public void listsCleanedSortedNumbersAndReturnsTheTappedOne() {
        addContacts(new Object[]{"Ravi", "+91 98765 43210"}, new Object[]{"Ravi", "+91 98765 43210"},
                new Object[]{"Asha", "0 22 1234"}, new Object[]{"Bank", "*123#"},
                new Object[]{"Mona", "911 2222"}, new Object[]{"Ajay", "221234"}, new Object[]{"Cab", "1"});
        ContactListActivity picker = Robolectric.buildActivity(ContactListActivity.class).setup().get();

        assertEquals("Contact List", picker.getSupportActionBar().getTitle());
        // The expected rows encode the cleaning rules: the repeated Ravi shows once, "0 22 1234"
        // becomes 221234 and repeats Ajay's number so only Ajay stays, "*123#" is dropped, "911
        // 2222" becomes 12222, and rows are sorted by name.
        assertEquals("Ajay 221234;Cab 1;Mona 12222;Ravi 9876543210;", shownRows(picker.rvContactList));
        // Row 2 of the sorted list is Mona, so the result carries her cleaned number.
        tap(picker.rvContactList, 2);
        assertEquals(Activity.RESULT_OK + " Mona 12222", picked(picker));

        ContactListActivity closed = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        // android.R.id.home is the toolbar's up arrow, and clicking it must finish the picker.
        shadowOf(closed).clickMenuItem(android.R.id.home);
        assertTrue(closed.isFinishing());
    }

    @Test
    public void searchFiltersByNameWhateverTheCase() {
        addContacts(new Object[]{"Ravi", "9876543210"}, new Object[]{"asha", "221234"}, new Object[]{"Mona", "112222"});
        ContactListActivity picker = Robolectric.buildActivity(ContactListActivity.class).setup().get();

        picker.searchItem.expandActionView();
        // The query "ASH" must match the lowercase "asha", so matching ignores case; idling the
        // main looper lets the filter's posted update reach the list before it is read.
        picker.searchView.setQuery("ASH", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("asha 221234;", shownRows(picker.rvContactList));
        // Tapping row 0 of the filtered list returns asha, so positions refer to the rows shown
        // rather than the full address book.
        tap(picker.rvContactList, 0);
        assertEquals(Activity.RESULT_OK + " asha 221234", picked(picker));
    }
}
