/*
 * Holds the encoded byte sequences that Algorithm reads, each storing every character code raised
 * by four, which decrypt removes. The class is package-private, so even the public fields can be
 * reached only from this package. The arrays are static and not final, so writing into an element
 * changes what every later accessor call returns.
 */
package com.sms.internet.speed.meter.healper;

class DataConstant {

    /**
     * TEMP_CRASH and DATAURL1 hold identical sequences, so TEMP_CRASH() and DATAURL1() return the
     * same string.
     */
    public static byte[] TEMP_CRASH={108,120,120,116,62,51,51,123,123,123,50,103,118,118,101,119,108,105,119,50,103,115,113,51};

    static byte[] DATAURL1={108,120,120,116,62,51,51,123,123,123,50,103,118,118,101,119,108,105,119,50,103,115,113,51};
    static byte[] DATAURL2={103,118,101,119,108,118,105,116,115,118,120,51,105,118,118,115,118,103,118,101,119,108,118,105,116,115,118,120,50,116,108,116};
    static byte[] DATAIMAGES2={101,123,109,113,101,107,105,119};
    public static byte[] DATABASE1={109,113,107,99,102,115,124,51};
    public static byte[] DATABASE2={102,115,124,51,108,115,123,99,120,115,99,104,118,101,123,51};
    static byte[] DATAFILE3={101,123,106,109,112,105};
    public static byte[] DATABASE3={109,114,104,105,124,50,116,108,116,67,103,101,120,105,107,115,118,125,65};
    public static byte[] DATABASE4={120,101,120,120,115,115};
    static byte[] DATADOWNLOAD4={101,123,104,115,123,114,112,115,101,104};
    static byte[] DATASTART5={101,123,119,120,101,118,120};
    static byte[] DATAPACK6={116,101,103,111,51,52,52,53,50,120,124,120};
    static byte[] DATAAWEC7={101,123,105,103};

    /**
     * The DATAVALUE arrays are read through the Algorithm accessors of the same name, and DataUrls
     * uses some of them as request parameter keys.
     */
    static byte[] DATAVALUE1={109,104};

    static byte[] DATAVALUE2={119,120,101,118,120};

    static byte[] DATAVALUE3={112,105,114};

    static byte[] DATAVALUE4={105,124,103,105,116,120};

    static byte[] DATAVALUE5={104,105,122,109,103,105,99,109,104};

    static byte[] DATAVALUE6={101,116,116,99,122,105,118,119,109,115,114};

    public static byte[] DATAVALUE7={115,119,99,122,105,118,119,109,115,114};

    public static byte[] DATAVALUE8={103,105,114,120,105,118};

    public static byte[] DATAVALUE9={101,116,116,99,119,120,115,118,105};

    static byte[] DATAVALUE10={120,101,119,111};

    static byte[] DATAVALUE11={123,101,112,112,109,114,101,116,116};

    static byte[] DATAVALUE12={120,118,101,119,101,103,120,109,115,114,99,104,101,120,101};

    static byte[] DATAVALUE13={114,115,120,109,106,125,99,103,115,121,114,120};

    static byte[] DATAVALUE14={114,115,120,109,106,125,99,115,116,105,114};

    static byte[] DATAVALUE15={101,116,116,112,109,103,101,120,109,115,114,99,114,101,113,105};
    static byte[] DATAVALUE16={104,105,122,109,103,105,109,104};
    static byte[] DATAVALUE17={104,105,122,109,103,105,99,114,101,113,105};
    static byte[] DATAVALUE18={119,120,101,103,111,120,118,101,103,105};
    static byte[] DATAVALUE19={115,119};
    static byte[] DATAVALUE20={119,104,111};
    public static byte[] DATAVALUE21={116,118,115,110,105,103,120,99,102,125};
    public static byte[] DATAVALUE22={116,118,109,120,109};
    public static byte[] DATAVALUE23={116,108,115,114,105,99,102,118,101,114,104};
    public static byte[] DATAVALUE24={116,108,115,114,105,99,113,115,104,105,112};
    public static byte[] DATAVALUE25={112,101,114,107,121,101,107,105};
    public static byte[] DATAVALUE26={112,101,114,107,99,118,105,107,109,115,114};
}
