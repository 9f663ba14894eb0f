/*
 * Shows the privacy policy layout as a screen built on LocalBaseActivity.
 */
package com.sms.internet.speed.meter;

import android.os.Bundle;

/**
 * Privacy policy screen.
 */
public class PrivacyPolicy extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
