/*
 * Loads the megjb native library when the application process starts, before any activity.
 */
package com.game.ball;

import android.app.Application;

public class CmgameApplication extends Application {

	@Override
	public void onCreate() {
		System.out.println("-----------1");
		System.loadLibrary("megjb");
		System.out.println("-----------2");
		
	}
}
