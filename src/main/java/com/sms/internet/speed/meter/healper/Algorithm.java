/*
 * Turns the byte arrays held in DataConstant into strings. Each accessor builds a String from one
 * array and passes it to decrypt, which lowers every character code by four. DataUrls creates an
 * Algorithm per call and joins these results into request URLs and parameter names, so each stored
 * array must hold every wanted character code plus four. The class keeps no state, so instances
 * are interchangeable.
 */
package com.sms.internet.speed.meter.healper;

import com.sms.internet.speed.meter.utils.Debug;

public class Algorithm {

    public Algorithm() {

    }

    /**
     * Works char by char on a new array of the same length; for example, code 100 becomes 96, and
     * an empty input yields an empty string. Any exception, such as a NullPointerException from a
     * null argument, is only logged, and the method then returns the empty string.
     */
    public String decrypt(String encryptstr) {
        String decryptstring = "";
        try {
            char[] ch = new char[encryptstr.length()];
            for (int i = 0; i < encryptstr.length(); i++) {

                char temp = encryptstr.charAt(i);
                // The compound subtraction narrows back to char without a cast, so a code below 4
                // wraps around to the top of the char range; for example, 2 becomes 65534.
                temp -= 4;
                ch[i] = temp;

            }
            decryptstring = String.valueOf(ch);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return decryptstring;
    }


    public String TEMP_CRASH() {
        // new String(byte[]) uses the platform default charset, which on Android is UTF-8, so
        // bytes below 128 map one to one onto the same char codes before decrypt shifts them.
        // Every accessor below follows this same pattern with its own array.
        return decrypt(new String(DataConstant.TEMP_CRASH));
    }

    public String DATAURL1() {
        return decrypt(new String(DataConstant.DATAURL1));
    }

    public String DATAURL2() {
        return decrypt(new String(DataConstant.DATAURL2));
    }


    public String DATAIMAGES2() {
        return decrypt(new String(DataConstant.DATAIMAGES2));
    }

    public String DATABASE1() {
        return decrypt(new String(DataConstant.DATABASE1));
    }


    public String DATABASE2() {
        return decrypt(new String(DataConstant.DATABASE2));
    }


    public String DATABASE3() {
        return decrypt(new String(DataConstant.DATABASE3));
    }


    public String DATAFILE3() {
        return decrypt(new String(DataConstant.DATAFILE3));
    }


    public String DATABASE4() {
        return decrypt(new String(DataConstant.DATABASE4));
    }


    public String DATADOWNLOAD4() {
        return decrypt(new String(DataConstant.DATADOWNLOAD4));
    }

    public String DATASTART5() {
        return decrypt(new String(DataConstant.DATASTART5));
    }


    public String DATAPACK6() {
        return decrypt(new String(DataConstant.DATAPACK6));
    }


    public String DATAAWEC7() {
        return decrypt(new String(DataConstant.DATAAWEC7));
    }


    public String DATAVALUE1() {
        return decrypt(new String(DataConstant.DATAVALUE1));
    }

    public String DATAVALUE2() {
        return decrypt(new String(DataConstant.DATAVALUE2));
    }


    public String DATAVALUE3() {
        return decrypt(new String(DataConstant.DATAVALUE3));
    }


    public String DATAVALUE4() {
        return decrypt(new String(DataConstant.DATAVALUE4));
    }


    public String DATAVALUE5() {
        return decrypt(new String(DataConstant.DATAVALUE5));
    }


    public String DATAVALUE6() {
        return decrypt(new String(DataConstant.DATAVALUE6));
    }


    public String DATAVALUE7() {
        return decrypt(new String(DataConstant.DATAVALUE7));
    }


    public String DATAVALUE8() {
        return decrypt(new String(DataConstant.DATAVALUE8));
    }


    public String DATAVALUE9() {
        return decrypt(new String(DataConstant.DATAVALUE9));
    }


    public String DATAVALUE10() {
        return decrypt(new String(DataConstant.DATAVALUE10));
    }


    public String DATAVALUE11() {
        return decrypt(new String(DataConstant.DATAVALUE11));
    }

    public String DATAVALUE12() {
        return decrypt(new String(DataConstant.DATAVALUE12));
    }


    public String DATAVALUE13() {
        return decrypt(new String(DataConstant.DATAVALUE13));
    }


    public String DATAVALUE14() {
        return decrypt(new String(DataConstant.DATAVALUE14));
    }


    public String DATAVALUE15() {
        return decrypt(new String(DataConstant.DATAVALUE15));
    }


    public String DATAVALUE16() {
        return decrypt(new String(DataConstant.DATAVALUE16));
    }


    public String DATAVALUE17() {
        return decrypt(new String(DataConstant.DATAVALUE17));
    }


    public String DATAVALUE18() {
        return decrypt(new String(DataConstant.DATAVALUE18));
    }


    public String DATAVALUE19() {
        return decrypt(new String(DataConstant.DATAVALUE19));
    }


    public String DATAVALUE20() {
        return decrypt(new String(DataConstant.DATAVALUE20));
    }


    public String DATAVALUE21() {
        return decrypt(new String(DataConstant.DATAVALUE21));
    }


    public String DATAVALUE22() {
        return decrypt(new String(DataConstant.DATAVALUE22));
    }


    public String DATAVALUE23() {
        return decrypt(new String(DataConstant.DATAVALUE23));
    }
    public String DATAVALUE24() {
        return decrypt(new String(DataConstant.DATAVALUE24));
    }
    public String DATAVALUE25() {
        return decrypt(new String(DataConstant.DATAVALUE25));
    }
    public String DATAVALUE26() {
        return decrypt(new String(DataConstant.DATAVALUE26));
    }


}
