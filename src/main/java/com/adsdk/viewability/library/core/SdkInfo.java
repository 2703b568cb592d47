/*
 * Holds the host app's package name, captured once from the first context passed to init, plus a
 * fixed SDK name and version.
 */
package com.adsdk.viewability.library.core;

import android.content.Context;

public class SdkInfo {
	private String packageName = null;

	private static final SdkInfo instance = new SdkInfo();

	public static SdkInfo getInstance() {
		return instance;
	}

	public void init(Context context) {
		// The first call wins and later contexts are ignored; getPackageName returns null before
		// init.
		if (packageName == null)
			packageName = context.getApplicationContext().getPackageName();
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersion() {
		return "3.5.0";
	}

	public String getName() {
		return "examplepartner";
	}
}
