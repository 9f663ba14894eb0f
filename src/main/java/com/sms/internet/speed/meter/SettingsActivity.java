/*
 * Shows one switch bound to DataService2.notification_status. The switch starts from the flag's
 * current value, each change writes the flag, and the running service reads it on its next
 * one-second tick.
 */
package com.sms.internet.speed.meter;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

/**
 * Settings screen: turns the speed notification on or off.
 */
public class SettingsActivity extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        SwitchCompat switchNotification = (SwitchCompat) findViewById(R.id.switch_notification);
        // Set before the listener is attached, so the initial value does not trigger a write. The
        // flag lives only in memory, so it is on again after a process restart.
        switchNotification.setChecked(DataService2.notification_status);
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DataService2.notification_status = isChecked;
            }
        });
    }
}
