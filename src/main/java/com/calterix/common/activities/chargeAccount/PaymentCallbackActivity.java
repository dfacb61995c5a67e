/*
 * Shows the payment callback layout and, each time the activity is created, posts a
 * ChargeAccountEvent built from fixed values ("online", "token", 100.0F) on the eventBus it
 * inherits from BaseActivity.
 */
package com.calterix.common.activities.chargeAccount;

import android.os.Bundle;

import com.calterix.common.R;
import com.calterix.common.components.BaseActivity;
import com.calterix.common.events.ChargeAccountEvent;

public class PaymentCallbackActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_callback);
        eventBus.post(new ChargeAccountEvent("online", "token", 100.0F));

    }

}
