/*
 * Tracks whether the screen is on and unlocked by listening for screen-off, screen-on and
 * user-present broadcasts, and pushes that state to every registered ad session and to one
 * listener. register must run first so a receiver exists. Until enable is called, state changes
 * are recorded but nobody is told. reset drops the receiver, the context, the listener and all
 * flags.
 */
package com.adsdk.viewability.library.core;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.adsdk.viewability.library.core.registry.SessionRegistry;
import com.a.a.a.a.session.impl.AdSession;

public class ScreenMonitor {
	/**
	 * Created eagerly, so every caller shares one receiver and one set of flags.
	 */
	private static ScreenMonitor instance = new ScreenMonitor();

	private Context context;
	private BroadcastReceiver receiver;
	/**
	 * Gates notifications only; screenOff is still updated while this is false.
	 */
	private boolean enabled;
	/**
	 * Starts false, so the screen counts as on until a SCREEN_OFF broadcast arrives.
	 */
	private boolean screenOff;
	private ScreenStateListener listener;

	public interface ScreenStateListener {
		void onStateChanged(boolean screenOn);
	}

	public static ScreenMonitor getInstance() {
		return instance;
	}

	public void register(Context context) {
		// Drops any earlier receiver through the old context, so calling register twice leaves
		// only one receiver.
		unregisterReceiver();
		this.context = context;
		registerReceiver();
	}

	public void enable() {
		enabled = true;
		// Pushes the current state to sessions at once, but does not call the listener.
		notifyStateChanged();
	}

	public void reset() {
		// Must run before context is cleared, because unregistering needs the context.
		unregisterReceiver();
		context = null;
		enabled = false;
		screenOff = false;
		listener = null;
	}

	public boolean isActive() {
		return !screenOff;
	}

	public void setListener(ScreenStateListener listener) {
		this.listener = listener;
	}

	private void updateScreenState(boolean screenOff) {
		// Repeated broadcasts of the same state do nothing; for example, SCREEN_ON arriving after
		// USER_PRESENT already set false sends no second notification.
		if (this.screenOff != screenOff) {
			this.screenOff = screenOff;
			if (enabled) {
				notifyStateChanged();
				if (listener != null)
					listener.onStateChanged(isActive());
			}
		}
	}

	private void registerReceiver() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
						updateScreenState(true);
					else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
						updateScreenState(false);
					else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
						// Screen on only counts as active when the lock screen is not shown
						KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
						// While the lock screen is up, the state stays off until USER_PRESENT
						// arrives.
						if (km != null && !km.inKeyguardRestrictedInputMode())
							updateScreenState(false);
					}
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		// Needs a non-null context; register sets it just before this call.
		context.registerReceiver(receiver, intentFilter);
	}

	private void unregisterReceiver() {
		if (context != null && receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void notifyStateChanged() {
		boolean displayOn = !screenOff;
		// Reads the registry when called, so sessions added later get the state only on the next
		// change or enable.
		for (AdSession adSession : SessionRegistry.getInstance().getSessions())
			adSession.setDisplayState(displayOn);
	}
}
