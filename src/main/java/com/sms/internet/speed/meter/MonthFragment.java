/*
 * Builds this month's usage screen. The header shows text from the host activity. The list starts
 * with today's totals from "todaydata", which DataService2 writes, followed by earlier days of the
 * month found in "historydata", newest first. Byte counts are formatted into MB or GB strings
 * once, when the list is built, and the adapter only copies those strings into the row views.
 */
package com.sms.internet.speed.meter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sms.internet.speed.meter.utils.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This month's usage: today's line, then one row a day that has data, newest first.
 */
public class MonthFragment extends Fragment {
    private final DecimalFormat df = new DecimalFormat("#.##");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_month, container, false);
        TextView tvToday = (TextView) rootView.findViewById(R.id.tv_today);
        // The cast requires this fragment to be hosted by MainActivity.
        tvToday.setText(((MainActivity) getActivity()).getWifiMobileData());

        ListView lvMonth = (ListView) rootView.findViewById(R.id.lv_month);
        lvMonth.setAdapter(new ArrayAdapter<DataInfo>(getActivity(), R.layout.month_row, monthData()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the ListView offers one, so scrolling inflates only
                // as many rows as fit on screen.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.month_row, parent, false);
                DataInfo info = getItem(position);
                ((TextView) row.findViewById(R.id.tv_date)).setText(info.date);
                ((TextView) row.findViewById(R.id.tv_wifi)).setText(info.wifi);
                ((TextView) row.findViewById(R.id.tv_mobile)).setText(info.mobile);
                ((TextView) row.findViewById(R.id.tv_total)).setText(info.total);
                return row;
            }
        });
        return rootView;
    }

    /**
     * Today from "todaydata", the earlier days of this month from "historydata".
     */
    private List<DataInfo> monthData() {
        SharedPreferences today = getActivity().getSharedPreferences("todaydata", Context.MODE_PRIVATE);
        SharedPreferences history = getActivity().getSharedPreferences("historydata", Context.MODE_PRIVATE);
        List<DataInfo> rows = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        int month = day.get(Calendar.MONTH);
        // Today's row always comes first, even with zero bytes, and reads the live totals rather
        // than history.
        rows.add(row(Util.format(day.getTimeInMillis(), "dd-MM-yyyy"),
                today.getLong("WIFI_DATA", 0), today.getLong("MOBILE_DATA", 0)));
        // Walks back one day at a time until the month changes. On the 5th it checks the 4th down
        // to the 1st; on the 1st the loop does not run.
        for (day.add(Calendar.DATE, -1); day.get(Calendar.MONTH) == month; day.add(Calendar.DATE, -1)) {
            String date = Util.format(day.getTimeInMillis(), "dd-MM-yyyy");
            // A day with no WIFI_ key had no rollover written for it, so it gets no row.
            if (history.contains("WIFI_" + date)) {
                rows.add(row(date, history.getLong("WIFI_" + date, 0), history.getLong("MOBILE_" + date, 0)));
            }
        }
        return rows;
    }

    private DataInfo row(String date, long wifi, long mobile) {
        DataInfo info = new DataInfo();
        info.context = getActivity();
        info.date = date;
        info.wifi = size(wifi);
        info.mobile = size(mobile);
        info.total = size(wifi + mobile);
        return info;
    }

    private String size(long bytes) {
        // Divides by 1,048,576 bytes per MB and switches to GB at 1024 MB or more. Example:
        // 1,610,612,736 bytes is 1536 MB, shown as 1.5GB.
        double mb = bytes / 1048576.0;
        return mb < 1024 ? df.format(mb) + "MB" : df.format(mb / 1024) + "GB";
    }
}
