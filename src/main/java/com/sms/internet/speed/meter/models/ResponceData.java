/*
 * Plain fields filled by name from the config response. The top level holds a status code, an ad
 * switch and the meta values. The meta values hold per-network ad unit ids, listed apps, the
 * Google/Facebook ratio, and counters and positions for ad timing. Util reads preferences named
 * after several of these fields, such as google_ad_ratio, rotate_position, interstitial_position
 * and show_ad_after_days.
 */
package com.sms.internet.speed.meter.models;

import java.util.List;

/**
 * The config response, field names as the server sends them.
 */
public class ResponceData {
    public int statuscode;
    public int disabled_ad;
    public MetaValues meta_values;

    public static class MetaValues {
        public List<AddData> addDatas;
        public AdIds admob_ad_id;
        public AdIds fb_ad_id;
        public AdRatio ad_ratio;
        public int rate_us_count;
        public int progress_delay;
        public int rotate_data;
        public int show_progress;
        public int reload_ad_view;
        public String interstitial_position;
        public String direct_position;
        public String rotate_position;
        public String show_ad_after_days;
        public int update_app;
        public String update_url;
        public int current_version_code;
    }

    public static class AddData {
        public String name;
        public String image;
        public String package_name;
    }

    public static class AdIds {
        public String banner;
        public String interstitial;
        public String nativefb;
    }

    public static class AdRatio {
        public int google_ad_ratio;
        public int facebook_ad_ratio;
    }
}
