/* Stand-in for the UMeng game statistics agent: with no statistics server here, each event is only
 * logged under the tag "UMGameAgent" while debug mode is on. */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
	private static boolean debugMode;

	/**
	 * Only logs, and only in debug mode. The real agent uploads events.
	 */
	private static void report(String event) {
		if (debugMode) {
			Log.i("UMGameAgent", event);
		}
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		report("init");
	}

	public static void onResume(Context context) {
		report("onResume");
	}

	public static void onPause(Context context) {
		report("onPause");
	}

	public static void startLevel(String level) {
		report("startLevel " + level);
	}

	public static void failLevel(String level) {
		report("failLevel " + level);
	}

	public static void finishLevel(String level) {
		report("finishLevel " + level);
	}

	public static void pay(double money, String item, int number, double price, int source) {
		report("pay " + item + " " + number);
	}

	public static void use(String item, int number, double price) {
		report("use " + item + " " + number);
	}
}
