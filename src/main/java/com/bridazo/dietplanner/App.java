package com.bridazo.dietplanner;

import android.app.Application;

/**
 * Holds the full-screen ad for the whole app, so that every screen shows the same one.
 */
public class App extends Application {

	ReklamaPelnoekranowa reklamaPelnoekranowa;

	@Override
	public void onCreate() {
		super.onCreate();
		reklamaPelnoekranowa = new ReklamaPelnoekranowa(this);
	}
}
