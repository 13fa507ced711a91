/*
 * Static wrappers over android.util.Log. Several names map onto the same four levels, and each
 * passes the message through String.valueOf, so a null message is logged as the text "null"
 * instead of failing. The stack-trace helpers all delegate to Log.getStackTraceString, and
 * getLogFiles always returns a new empty list.
 */
package com.MelviRex.log;

import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * The app's one logger: forwards to android.util.Log. log() is the debug level; warning/logWarning
 * are warn, logError is error; the stack-trace helpers all return the trace as text.
 */
public final class AppLog {

	/**
	 * No instances: every member is static.
	 */
	private AppLog() {
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void warning(String tag, String msg) {
		warn(tag, msg);
	}

	public static void logWarning(String tag, String msg) {
		warn(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logError(String tag, String msg) {
		error(tag, msg);
	}

	public static String getStackTraceString(Throwable t) {
		return Log.getStackTraceString(t);
	}

	public static String getStackTrace(Throwable t) {
		return getStackTraceString(t);
	}

	public static String stackTraceOf(Throwable t) {
		return getStackTraceString(t);
	}

	public static String describe(Throwable t) {
		return getStackTraceString(t);
	}

	/** The log goes to logcat only: there are no log files to attach. */
	public static ArrayList<Uri> getLogFiles() {
		// A new list on each call, so a caller may add to it without affecting other callers.
		return new ArrayList<Uri>();
	}
}
