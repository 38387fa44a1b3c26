/*
 * Logs to Android's Log at five priorities, building the tag and message from the stack frame of
 * whoever called a public v/d/i/w/e method. Each public overload only forwards its priority,
 * optional Throwable and optional format with args to log, which formats the text and picks the
 * matching Log call.
 */
package com.quaririo.utils;

import android.util.Log;

public final class L {
	private L() {
	}

	public static void v(Throwable t) {
		log(Log.VERBOSE, t, null);
	}

	public static void v(Object format, Object... args) {
		log(Log.VERBOSE, null, format, args);
	}

	public static void v(Throwable t, Object format, Object... args) {
		log(Log.VERBOSE, t, format, args);
	}

	public static void d(Throwable t) {
		log(Log.DEBUG, t, null);
	}

	public static void d(Object format, Object... args) {
		log(Log.DEBUG, null, format, args);
	}

	public static void d(Throwable t, Object format, Object... args) {
		log(Log.DEBUG, t, format, args);
	}

	public static void i(Throwable t) {
		log(Log.INFO, t, null);
	}

	public static void i(Object format, Object... args) {
		log(Log.INFO, null, format, args);
	}

	public static void i(Throwable t, Object format, Object... args) {
		log(Log.INFO, t, format, args);
	}

	public static void w(Throwable t) {
		log(Log.WARN, t, null);
	}

	public static void w(Object format, Object... args) {
		log(Log.WARN, null, format, args);
	}

	public static void w(Throwable t, Object format, Object... args) {
		log(Log.WARN, t, format, args);
	}

	public static void e(Throwable t) {
		log(Log.ERROR, t, null);
	}

	public static void e(Object format, Object... args) {
		log(Log.ERROR, null, format, args);
	}

	public static void e(Throwable t, Object format, Object... args) {
		log(Log.ERROR, t, format, args);
	}

	/**
	 * The fixed stack index only points at the real caller while log is reached directly from one
	 * public overload; any extra wrapping layer in between would make the tag name the wrong
	 * frame.
	 */
	private static void log(int pType, Throwable t, Object format, Object... args) {

		// index 4 is the caller of the public v/d/i/w/e method
		StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
		String fullClassName = stackTraceElement.getClassName();
		// Keeps the text after the last dot, e.g. com.app.MainActivity becomes MainActivity; with
		// no dot lastIndexOf gives -1 and the whole name is kept.
		String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
		int lineNumber = stackTraceElement.getLineNumber();
		String method = stackTraceElement.getMethodName();

		String tag = "[" + Thread.currentThread().getId() + "]" + className + "<" + lineNumber + ">";

		StringBuilder msg = new StringBuilder();
		msg.append(method).append("(): ");

		// The Throwable-only overloads pass a null format, so their message is just the method
		// name followed by "(): ".
		if (format != null) {
			try {
				// Varargs arrive as an empty array rather than null, so String.format runs even
				// with no args: a format of "100%" then throws, as does a non-String format, and
				// the catch appends the raw text after a fixed prefix instead.
				msg.append((args == null) ? format.toString() : String.format((String) format, args));
			} catch (Exception e) {
				msg.append("日志格式化异常：").append(format.toString());
				e.printStackTrace();
			}
		}

		switch (pType) {
		case Log.VERBOSE:
			if (t != null)
				Log.v(tag, msg.toString(), t);
			else
				Log.v(tag, msg.toString());
			break;

		case Log.DEBUG:
			if (t != null)
				Log.d(tag, msg.toString(), t);
			else
				Log.d(tag, msg.toString());
			break;

		case Log.INFO:
			if (t != null)
				Log.i(tag, msg.toString(), t);
			else
				Log.i(tag, msg.toString());
			break;

		case Log.WARN:
			if (t != null)
				Log.w(tag, msg.toString(), t);
			else
				Log.w(tag, msg.toString());
			break;

		case Log.ERROR:
			if (t != null)
				Log.e(tag, msg.toString(), t);
			else
				Log.e(tag, msg.toString());
			break;

		// Any priority other than the five handled ones logs nothing.
		default:
			break;
		}

	}

}
