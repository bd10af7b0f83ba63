/*
 * Wraps android.util.Log so each instance tags every message with a fixed name, which is the class
 * name or a given string set through the static getLog factories. The overloads that take an
 * exception return silently when it is null, so the message is dropped too.
 */
package com.rt.core.log;

public class Log {
	private String name = null;

	private Log(Class obj) {
		this.name = obj.getName();
	}

	private Log(String name) {
		this.name = name;
	}

	public static Log getLog(Class obj) {
		return new Log(obj);
	}

	public static Log getLog(String name) {
		return new Log(name);
	}

	public void debug(String s) {
		android.util.Log.d(name, s);
	}

	public void info(String s) {
		android.util.Log.i(name, s);
	}

	public void warn(String s) {
		android.util.Log.w(name, s);
	}

	public void error(String s) {
		android.util.Log.e(name, s);
	}

	public void debug(String s, Exception e) {
		if (e == null)
			return;
		e.printStackTrace();
		android.util.Log.d(name, s);
	}

	public void info(String s, Exception e) {
		if (e == null)
			return;
		e.printStackTrace();
		android.util.Log.i(name, s);
	}

	public void warn(String s, Exception e) {
		if (e == null)
			return;
		e.printStackTrace();
		android.util.Log.w(name, s);
	}

	public void error(String s, Exception e) {
		if (e == null)
			return;
		e.printStackTrace();
		android.util.Log.e(name, s);
	}

	public void debug(Exception e) {
		if (e == null)
			return;
		e.printStackTrace();
		android.util.Log.d(name, e.toString());
	}

	/**
	 * Unlike debug(Exception), the exception-only info, warn and error forms log only toString and
	 * print no stack trace.
	 */
	public void info(Exception e) {
		if (e == null)
			return;
		android.util.Log.i(name, e.toString());
	}

	public void warn(Exception e) {
		if (e == null)
			return;
		android.util.Log.w(name, e.toString());
	}

	public void error(Exception e) {
		if (e == null)
			return;
		android.util.Log.e(name, e.toString());
	}
}
