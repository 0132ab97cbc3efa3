/*
 * Wraps android.util.Log so every message goes out under one app-wide tag, with the caller's tag
 * folded into the text as "tag : message". A single global switch can silence every output. The
 * no-argument variants and e(Exception) log the calling class, method and line, read from the
 * current stack. meminfo reports Java and native heap figures in megabytes through the debug
 * level.
 */
package com.ex.reportingapp.utils;

import android.os.Debug;

public class Log {

    /**
     * Shared by every call; setTag changes it for all later messages in the process.
     */
    private static String TAG = "ReportingApp"; // default

    public static void setTag(String t) {
        TAG = t;
    }

    // log caller info: class::method::line_num
    private static String getCallerInfo() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Index 4 skips the stack-walk frames, getCallerInfo itself and the public Log method. It
        // is therefore right only when called directly from a public method of this class; an
        // extra helper in between would report the wrong frame.
        return trace[4].getClassName() + "::" + trace[4].getMethodName() + "::" + trace[4].getLineNumber();
    }

    /**
     * Checked before any output; when false, the caller-info variants also skip the stack walk.
     */
    private static boolean sIsLogEnabled = true;

    public static void setLogEnabled(boolean e) {
        sIsLogEnabled = e;
    }

    public static void e(String tag, String message) {
        if (sIsLogEnabled) {
            android.util.Log.e(TAG, tag + " : " + message);
        }
    }

    public static void e(String tag, String message, Throwable e) {
        if (sIsLogEnabled) {
            android.util.Log.e(TAG, tag + " : " + message, e);
        }
    }

    // log caller info
    public static void e() {
        if (sIsLogEnabled) {
            String info = getCallerInfo();
            android.util.Log.e(TAG, info);
        }
    }

    // log caller info with the exception
    public static void e(Exception e) {
        if (sIsLogEnabled) {
            android.util.Log.e(TAG, getCallerInfo(), e);
        }
    }

    public static void w(String tag, String message) {
        if (sIsLogEnabled) {
            android.util.Log.w(TAG, tag + " : " + message);
        }
    }

    public static void w() {
        if (sIsLogEnabled) {
            android.util.Log.w(TAG, getCallerInfo());
        }
    }

    public static void d(String tag, String message) {
        if (sIsLogEnabled) {
            android.util.Log.d(TAG, tag + " : " + message);
        }
    }

    // print caller info
    public static void d() {
        if (sIsLogEnabled) {
            android.util.Log.d(TAG, getCallerInfo());
        }
    }

    private static String convertHugeNumbers(long s) {
        long a = s / 1024 / 1024;
        // Truncates to whole hundredths of a MiB. For example, 1,572,864 bytes gives a = 1 and b =
        // 524,288 * 100 / 1,048,576 = 50, so the result is "1.50 Mb".
        long b = (s - a * 1024 * 1024) * 100 / 1024 / 1024;
        return String.format("%d.%02d Mb", a, b);
    }

    public static void meminfo(String comment) {
        Runtime runtime = Runtime.getRuntime();
        long heapSize = runtime.totalMemory();
        long heapMaxSize = runtime.maxMemory();
        long heapFreeSize = runtime.freeMemory();

        StringBuilder sb = new StringBuilder();
        sb.append("[MemInfo] ").append(comment + ", ");
        sb.append("Max Heap Size = ").append(convertHugeNumbers(heapMaxSize)).append(", ");
        sb.append("java Heap = ").append(convertHugeNumbers(heapSize)).append(", ");
        sb.append("java allocated = ").append(convertHugeNumbers(heapSize - heapFreeSize)).append(", ");
        sb.append("java free = ").append(convertHugeNumbers(heapFreeSize)).append(", ");
        sb.append("native heap = ").append(convertHugeNumbers(Debug.getNativeHeapSize())).append(", ");
        sb.append("native allocated = ").append(convertHugeNumbers(Debug.getNativeHeapAllocatedSize())).append(", ");
        sb.append("native free = ").append(convertHugeNumbers(Debug.getNativeHeapFreeSize()));

        // TAG is passed as the inner tag too, so under the default tag the line reads
        // "ReportingApp : [MemInfo] ...".
        d(TAG, sb.toString());
    }

}
