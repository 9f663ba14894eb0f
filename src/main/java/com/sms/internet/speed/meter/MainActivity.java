/*
 * Hosts the main screen: it shows an ad block when online, mounts a MonthFragment in the content
 * frame, and routes the overflow icon and the options menu to the settings or graph screens. Each
 * of those screens opens only after processDirectAd reports that its ad was dismissed. A
 * background thread runs alongside the activity, logging the stored wifi figure once a second
 * until onDestroy interrupts it. getWifiMobileData turns today's saved byte counters into a short
 * mobile and wifi label.
 */
package com.sms.internet.speed.meter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.sms.internet.speed.meter.utils.Debug;
import com.sms.internet.speed.meter.utils.Util;

import java.text.DecimalFormat;

public class MainActivity extends LocalBaseActivity{
    private Handler vHandler =new  Handler();
    ImageView iv_more;
     Thread dataThread;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ad is requested only when a connection is present at creation time; nothing here
        // retries if the device goes online later.
        if (Util.isInternetConnected(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }

        iv_more=(ImageView)findViewById(R.id.iv_more);

        // A new thread is created and started on every onCreate, so each recreation of the
        // activity starts another one; onDestroy interrupts it, which ends it.
        dataThread = new Thread(new MyThreadClass());
        dataThread.setName("updateData");
        dataThread.start();

        // replace removes whatever fragment already sits in content_frame, so a recreated activity
        // installs a fresh MonthFragment instead of stacking a second one.
        Fragment fragment = new MonthFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fragment);
        ft.commit();

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showPopup(v);
            }
        });
    }

    /**
     * Reads the byte counters stored under MOBILE_DATA and WIFI_DATA in the "todaydata"
     * preferences, using 0 when a key is absent, and puts mobile before wifi. For example, 1572864
     * mobile bytes and 2147483648 wifi bytes give " Mobile: 1.5MB Wifi: 2GB  ".
     */
    public String getWifiMobileData(){
        SharedPreferences sp_day = getActivity().getSharedPreferences("todaydata", Context.MODE_PRIVATE);
        long saved_mobileData = sp_day.getLong("MOBILE_DATA", 0);
        long saved_wifiData = sp_day.getLong("WIFI_DATA", 0);

        Debug.e("shared_pref==>", saved_mobileData + "___" + saved_wifiData);

        // "#.##" keeps at most two decimals and drops trailing zeros, so 2.0 prints as "2" and
        // 1.256 prints as "1.26".
        DecimalFormat df = new DecimalFormat("#.##");
        // Dividing by 1048576 (1024 times 1024) gives megabytes; a value of 1024 MB or more is
        // divided by 1024 again and shown in GB.
        double wifi_data = saved_wifiData / 1048576.0;
        double mobile_data =saved_mobileData / 1048576.0;

        String wifi_today="";
        if (wifi_data < 1024) {
            wifi_today = "Wifi: " + df.format(wifi_data) + "MB  ";
        } else {
            wifi_today = "Wifi: " + df.format(wifi_data / 1024) + "GB  ";
        }

        String mobile_today="";

        if (mobile_data < 1024) {
            mobile_today = " Mobile: " + df.format(mobile_data ) + "MB";
        } else {
            mobile_today =  " Mobile: " + df.format(mobile_data / 1024) +"GB";
        }

        String wifi_mobile= mobile_today+" "+ wifi_today;
        Debug.e("get_data_5678==>",wifi_mobile+"___");
        return  wifi_mobile;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Both menu entries wait for the ad callback before navigating; any other id falls through
        // to the superclass.
        if (id == R.id.action_settings) {
            processDirectAd(this, new OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                }
            });
        }
        if(id == R.id.graph){
            processDirectAd(this, new OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    startActivity(new Intent(MainActivity.this, GraphActivity.class));
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on dataThread and locks itself so that wait(1000) may be called. Nothing notifies this
     * object, so the wait acts as a one-second sleep. An interrupt makes wait throw
     * InterruptedException and the method returns, which is the exit that onDestroy relies on.
     */
    final class MyThreadClass implements Runnable {
        public void run() {
                    synchronized(this)
                    {
                        while (dataThread.getName() == "updateData") {
                            Debug.e("update_values=>", "" + Util.getPref(MainActivity.this, "wifi_data", 0L));
                            try {
                                wait(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
             }
    }

    /**
     * Inflates menu_main into a popup anchored at the tapped view, giving the same settings and
     * graph choices as the options menu.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.action_settings){
                    processDirectAd(MainActivity.this, new OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                        }
                    });
                }else if(item.getItemId() == R.id.graph){
                    processDirectAd(MainActivity.this, new OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            startActivity(new Intent(MainActivity.this, GraphActivity.class));

                        }
                    });
                }
                // Returning false reports the click as not consumed; navigation still happens
                // later through the ad callback.
                return false;
            }
        });

        popup.show();
    }

    @Override
    protected void onDestroy() {
        // Interrupting before super ends the logging loop, so it does not keep running after the
        // activity is gone.
        dataThread.interrupt();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass; this callback runs instead of recreation only for
        // changes the manifest declares as handled.
        super.onConfigurationChanged(newConfig);
    }

}
