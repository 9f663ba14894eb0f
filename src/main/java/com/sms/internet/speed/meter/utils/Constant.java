/*
 * Shared string constants: two fixed preference keys for the server's account and ad switches,
 * five changeable ad-id keys read through Util.getPref, and built-in defaults used when no served
 * id is stored.
 */
package com.sms.internet.speed.meter.utils;

/**
 * Preference keys and ad unit ids. The five ad-id fields start as their own key names: the
 * config fetch stores the served id under the field's value and then replaces the field.
 */
public class Constant {
    /**
     * Read by Util.IsAccountDisabled, while DISABLE_AD is read by Util.IsAdViewDisabled; both
     * default to false.
     */
    public static final String DISABLE_ACCOUNT = "DISABLE_ACCOUNT";
    public static final String DISABLE_AD = "DISABLE_AD";

    public static String addUnitBannerId = "addUnitBannerId";
    public static String addUnitFbBannerId = "addUnitFbBannerId";
    public static String addUnitInterstitialId = "addUnitInterstitialId";
    public static String addUnitFbInterstitialId = "addUnitFbInterstitialId";
    public static String FbNativeAd = "FbNativeAd";

    // placeholder unit ids, used until the config fetch serves real ones
    public static final String BANNETR_ID = "placeholder-banner-id";
    public static final String INTERSTITIAL_ID = "placeholder-interstitial-id";
    public static final String FB_BANNERID = "placeholder-fb-banner-id";
    public static final String FB_INTERSTITIAL_ID = "placeholder-fb-interstitial-id";
}
