/*
 * Declares a pluggable log output with five method names. Each is offered with and without a
 * Throwable, takes a tag and a message, and returns an int whose meaning is left to the
 * implementation.
 */
package com.quabetix.aigolf.photoview.log;

/**
 * A log-output abstraction, plugs into what PhotoView uses to log
 */
public interface Logger {

	public int v(String tag, String msg, Throwable tr);

	public int v(String tag, String msg);

	public int i(String tag, String msg, Throwable tr);

	public int i(String tag, String msg);

	public int d(String tag, String msg, Throwable tr);

	public int d(String tag, String msg);

	public int w(String tag, String msg, Throwable tr);

	public int w(String tag, String msg);

	public int e(String tag, String msg, Throwable tr);

	public int e(String tag, String msg);
}
