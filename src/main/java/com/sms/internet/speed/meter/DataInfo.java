/*
 * Plain holder of a date, plus wifi, mobile and total values, all as strings.
 */
package com.sms.internet.speed.meter;

import android.content.Context;

public class DataInfo {
    protected String date;

    protected String wifi;
    protected String mobile;
    protected String total;
    Context context;
}
