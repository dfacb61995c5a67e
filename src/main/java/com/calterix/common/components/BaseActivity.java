/*
 * Base for screens that post and subscribe through the default EventBus. It also supplies a helper
 * that sets the toolbar title and shows the up arrow, which needs the theme to provide an action
 * bar.
 */
package com.calterix.common.components;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends AppCompatActivity {
    protected EventBus eventBus = EventBus.getDefault();

    protected void initializeToolbar(String title) {
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
