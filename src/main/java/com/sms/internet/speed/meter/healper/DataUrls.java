/*
 * Builds request endpoints and the start-request parameters from strings decoded by Algorithm.
 * Fixed URLs join the decoded DATAURL1 prefix with a path part. Category URLs instead start from
 * the "base_url" preference and fall back to getBaseUrl when it is unset. getawstart gathers
 * device and app details into loopj RequestParams whose keys are also decoded names, and every
 * method makes its own Algorithm, so nothing is shared between calls.
 */
package com.sms.internet.speed.meter.healper;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.RequestParams;
import com.sms.internet.speed.meter.utils.Debug;
import com.sms.internet.speed.meter.utils.Util;

import java.util.Locale;

/**
 * this class builds request urls and parameters
 */
public class DataUrls {

    /**
     * Uses two separate try blocks: a failed package lookup leaves only Version empty, while an
     * exception in the second block leaves the failing field and every field after it empty.
     * String concatenation turns a null user id into the text "null".
     */
    public static RequestParams getawstart(Context act) {

        Algorithm algorithm = new Algorithm();

        String AndroidId = "";
        String Version = "";
        String OSVersion = "";
        String TargetStore = "Google Play Store";
        String PhoneBrand = "";
        String PhoneModel = "";
        String Language = "";
        String LanguageRegion = "";

        try {
            Version = "" + act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
        } catch (Exception e1) {
            Debug.PrintException(e1);
        }


        try {
            AndroidId = "" + Util.getUserId(act);
            OSVersion = "" + android.os.Build.VERSION.RELEASE;
            PhoneBrand = "" + android.os.Build.MANUFACTURER;
            PhoneModel = "" + android.os.Build.MODEL;
            Language = "" + Locale.getDefault().getLanguage();
            LanguageRegion = "" + Locale.getDefault().getCountry();
        } catch (Exception e) {
            Debug.PrintException(e);
        }


        RequestParams params = new RequestParams();

        // Keys come from the decoded DATAVALUE arrays, so renaming a parameter means changing its
        // bytes in DataConstant, each stored as the character code plus four.
        params.put(algorithm.DATAVALUE1(), "YOUR_API_KEY");
        params.put(algorithm.DATAVALUE5(), AndroidId);
        params.put(algorithm.DATAVALUE6(), "" + Version);
        params.put(algorithm.DATAVALUE7(), "" + OSVersion);
        params.put(algorithm.DATAVALUE9(), TargetStore);
        params.put(algorithm.DATAVALUE5(), AndroidId);
        params.put(algorithm.DATAVALUE23(), "" + PhoneBrand);
        params.put(algorithm.DATAVALUE24(), "" + PhoneModel);
        params.put(algorithm.DATAVALUE25(), "" + Language);
        params.put(algorithm.DATAVALUE26(), "" + LanguageRegion);
        return params;
    }

    /**
     * get category name
     */
    public static String getCategoryName(Context act) {

        Algorithm algorithm = new Algorithm();
        return algorithm.DATABASE4();
    }

    public static String getUrlAwimages(Context act) {
        Algorithm algorithm = new Algorithm();
        return algorithm.DATAURL1() + algorithm.DATAIMAGES2();
    }

    public static String getUrlAwfile(Context act) {
        Algorithm algorithm = new Algorithm();
        return algorithm.DATAURL1() + algorithm.DATAFILE3();
    }

    /**
     * get category url
     */
    public static String getCategoryUrl(Context act) {
        Algorithm algorithm = new Algorithm();
        // Joins the base, then DATABASE3, DATABASE2 and DATABASE4; getAllCategoryUrl is the same
        // without the last part, and getAllCategoryImageUrl adds only DATABASE2 after the base.
        return Util.getPref(act, "base_url", "" + DataUrls.getBaseUrl(act)) + algorithm.DATABASE3() + algorithm.DATABASE2() + algorithm.DATABASE4();
    }

    /**
     * get url for all categories
     */
    public static String getAllCategoryUrl(Context act) {
        Algorithm algorithm = new Algorithm();
        return Util.getPref(act, "base_url", "" + DataUrls.getBaseUrl(act)) + algorithm.DATABASE3() + algorithm.DATABASE2();
    }

    /**
     * get download url
     */
    public static String getUrlAwdownload(Context act) {
        Algorithm algorithm = new Algorithm();
        return algorithm.DATAURL1() + algorithm.DATADOWNLOAD4();
    }

    /**
     * get url for start
     */
    public static String getUrlAwstart(Context act) {
        Algorithm algorithm = new Algorithm();
        return algorithm.DATAURL1() + algorithm.DATASTART5();
    }

    /**
     * Supplies the default base used when the "base_url" preference is absent: DATAURL1 followed
     * by DATABASE1.
     */
    public static String getBaseUrl(Context act) {
        Algorithm algorithm = new Algorithm();
        return algorithm.DATAURL1() + algorithm.DATABASE1();
    }

    public static String getAllCategoryImageUrl(Context act) {
        Algorithm algorithm = new Algorithm();
        return Util.getPref(act, "base_url", "" + DataUrls.getBaseUrl(act)) + algorithm.DATABASE2();
    }


    public static String getUrlCresh(Context act) {
        Algorithm algorithm = new Algorithm();
        // Begins with TEMP_CRASH rather than DATAURL1, although the two decode to the same prefix,
        // and then appends DATAURL2.
        return algorithm.TEMP_CRASH() + algorithm.DATAURL2();
    }
}
