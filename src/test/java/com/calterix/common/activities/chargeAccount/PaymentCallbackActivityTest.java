/*
 * Checks that launching PaymentCallbackActivity sets a content view and posts exactly one
 * ChargeAccountEvent while it is being set up. The test registers itself as an EventBus subscriber
 * around the launch. By default subscribers are called on the posting thread, so any event is
 * already in the list when setup returns.
 */
package com.calterix.common.activities.chargeAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.calterix.common.events.ChargeAccountEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentCallbackActivityTest {
    private final List<ChargeAccountEvent> received = new ArrayList<>();

    @Subscribe
    public void onChargeAccount(ChargeAccountEvent event) {
        received.add(event);
    }

    @Test
    public void showsItsLayoutAndPostsChargeAccountEvent() {
        // Registration must come before setup, which runs onCreate through onResume, because an
        // event posted with no subscriber reaches nobody; unregistering stops this instance from
        // receiving events posted later.
        EventBus.getDefault().register(this);
        PaymentCallbackActivity activity = Robolectric.buildActivity(PaymentCallbackActivity.class).setup().get();
        EventBus.getDefault().unregister(this);

        assertNotNull(shadowOf(activity).getContentView());
        assertEquals(1, received.size());
        ChargeAccountEvent event = received.get(0);
        // Joining the three fields lets one assertion cover them all; the float amount 100 prints
        // as "100.0".
        assertEquals("online token 100.0", event.getPaymentType() + " " + event.getToken() + " " + event.getAmount());
    }
}
