/*
 * Chains uncaught-exception handling. The constructor remembers whichever default handler is
 * current, and uncaughtException logs the throwable through Debug and then passes the same thread
 * and throwable on.
 */
package com.sms.internet.speed.meter.utils;

import android.content.Context;

/**
 * Logs an uncaught throwable and hands it to the handler that was installed before this one.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CustomExceptionHandler(Context context) {
        // Captured once here, so the chain reaches whatever handler was the default when this
        // object was created, not one set later.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Debug.PrintException(throwable);
        // When there was no earlier handler, the throwable is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
