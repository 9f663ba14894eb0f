/*
 * Opens a screen whose whole content area holds a GraphFragmentUpload.
 */
package com.sms.internet.speed.meter;

import android.os.Bundle;

/**
 * Graph screen: shows the live upload chart.
 */
public class GraphActivity extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // fragment and a new one would replace it and lose its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new GraphFragmentUpload())
                    .commit();
        }
    }
}
