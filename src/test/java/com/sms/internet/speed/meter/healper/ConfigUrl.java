/*
 * Writes an encoded base URL into the static DataConstant.DATAURL1, where it stays in force for
 * later fetches until pointAt runs again.
 */
package com.sms.internet.speed.meter.healper;

/**
 * Points the config fetch at a local address by changing DataConstant's base entry the way its
 * comment says: every char code plus 4.
 */
public class ConfigUrl {

    public static void pointAt(String baseUrl) {
        byte[] entry = new byte[baseUrl.length()];
        for (int i = 0; i < entry.length; i++) {
            entry[i] = (byte) (baseUrl.charAt(i) + 4);
        }
        DataConstant.DATAURL1 = entry;
    }
}
