/*
 * On each broadcast it is given, starts DataService2, unless that service's static service_status
 * flag is already true.
 */
package com.sms.internet.speed.meter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DataService2.service_status) {
            Intent serviceIntent = new Intent(context, DataService2.class);
            context.startService(serviceIntent);
        }
    }
}
