/*
 * Holds static speed values shared between DataService2, which writes them every second on the
 * main thread, and the graph screens that read them. setZero pre-fills both histories so a chart
 * has a full window from the start, and isSetData limits that to once per process.
 */
package com.sms.internet.speed.meter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The speeds DataService2 measured, shared with the graph: the last second's speeds in bytes per
 * second and the last 300 seconds of each, oldest first.
 */
public class StoredData {
    /**
     * At one sample per second, 300 samples cover five minutes.
     */
    public static final int SAMPLES = 300;

    public static Long downloadSpeed = 0L;
    public static Long uploadSpeed = 0L;
    public static List<Long> downloadList = new ArrayList<>();
    public static List<Long> uploadList = new ArrayList<>();
    public static boolean isSetData = false;

    public static void setZero() {
        downloadSpeed = 0L;
        uploadSpeed = 0L;
        downloadList = new ArrayList<>(Collections.nCopies(SAMPLES, 0L));
        uploadList = new ArrayList<>(Collections.nCopies(SAMPLES, 0L));
        isSetData = true;
    }
}
