/*
 * Provides one method per log level, each passing its text through String.valueOf under the tag
 * fixed at create. error(Throwable) logs the throwable's message together with its stack trace.
 */
package com.anchorfree.hydrasdk.utils;

import android.util.Log;

/**
 * Writes to android.util.Log under the tag it was created with.
 */
public final class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger create(String tag) {
        return new Logger(tag);
    }

    public final void error(Throwable throwable) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public final void error(String message) {
        Log.e(tag, String.valueOf(message));
    }

    public final void warn(String message) {
        Log.w(tag, String.valueOf(message));
    }

    public final void info(String message) {
        Log.i(tag, String.valueOf(message));
    }

    public final void debug(String message) {
        Log.d(tag, String.valueOf(message));
    }
}
