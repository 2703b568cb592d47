/*
 * Logs every activity lifecycle event, reports activity resume and pause to MobclickAgent
 * analytics, and installs a process-wide uncaught exception handler. The constructor stores itself
 * as the static instance, registers itself for lifecycle callbacks and wraps the previous default
 * handler. On a crash, the message and stack trace first go to any listener set through the static
 * setter, and then the previous handler runs.
 */
package com.ralbetec.jalnoren.talk2kiki;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;
import android.util.Log;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.listeners.UncaughtExceptionListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.lang.Thread.UncaughtExceptionHandler;

public class MyApplication extends App implements
		ActivityLifecycleCallbacks {

	private static MyApplication instance;

	public MyApplication() {
		instance = this;

		registerActivityLifecycleCallbacks(this);

		// The previous handler is saved and called at crash time, so crashes still reach it after
		// the listener has been told.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {

				// With no listener set, the crash goes only to the saved handler.
				if (listener != null) {
					String message = ex.getMessage();
					String stackTrace = ExceptionUtils.getStackTrace(ex);
					Log.e(tag, "uncaughtException message " + message);
					Log.e(tag, "uncaughtException stackTrace " + stackTrace);
					listener.uncaughtException(message, stackTrace);
				}

				defaultHandler.uncaughtException(thread, ex);
			}
		});
	}

	private final String tag = "MyApplication";

	private UncaughtExceptionHandler defaultHandler;
	private UncaughtExceptionListener listener;

	public static void setUncaughtExceptionListener(
			UncaughtExceptionListener listener) {
		// Needs the constructor to have run first, since until then instance is null.
		instance.listener = listener;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		Log.d(tag, activity.getLocalClassName() + " onActivityCreated");
	}

	@Override
	public void onActivityStarted(Activity activity) {
		Log.d(tag, activity.getLocalClassName() + " onActivityStarted");
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Resume and pause are the only callbacks sent to analytics; the other callbacks only log.
		MobclickAgent.onResume(activity);

		Log.d(tag, activity.getLocalClassName() + " onActivityResumed");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		MobclickAgent.onPause(activity);

		Log.d(tag, activity.getLocalClassName() + " onActivityPaused");
	}

	@Override
	public void onActivityStopped(Activity activity) {
		Log.d(tag, activity.getLocalClassName() + " onActivityStopped");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity,
			Bundle outState) {
		Log.d(tag, activity.getLocalClassName()
				+ " onActivitySaveInstanceState");
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Log.d(tag, activity.getLocalClassName() + " onActivityDestroyed");
	}
}
