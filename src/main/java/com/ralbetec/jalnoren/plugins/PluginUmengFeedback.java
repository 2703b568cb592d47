/*
 * Sets up the Umeng feedback agent and push messaging for the current activity on the UI thread,
 * and later opens the feedback screen. setUpUmengFeedback must come first, because
 * startFeedbackActivity uses the static agent it creates.
 */
package com.ralbetec.jalnoren.plugins;

import android.app.Activity;

import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.unity3d.player.UnityPlayer;

public class PluginUmengFeedback {
	/**
	 * Stays null until the setup Runnable has run on the UI thread.
	 */
	private static FeedbackAgent feedbackAgent;

	public static void setUpUmengFeedback(final boolean isDebugMode) {
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				feedbackAgent = new FeedbackAgent(activity);
				feedbackAgent.sync();
				feedbackAgent.openAudioFeedback();

				// 打开Push推送开关
				feedbackAgent.openFeedbackPush();
				// The debug flag is applied before push is enabled.
				PushAgent.getInstance(activity).setDebugMode(isDebugMode);

				PushAgent.getInstance(activity).enable();

				new Thread(new Runnable() {
					@Override
					public void run() {
						// updateUserInfo runs on a separate background thread, so the UI thread
						// does not wait for it.
						feedbackAgent.updateUserInfo();
					}
				}).start();

			}
		});
	}

	public static void startFeedbackActivity() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				feedbackAgent.startFeedbackActivity();
			}

		});

	}
}
