/*
 * Wires the session registry, app-state monitor, screen monitor and view-tree walker together. The
 * static appContext doubles as an "initialised" flag: init only runs its setup while it is null,
 * and stopTracking clears it so the next start registers the screen receiver again. Registry
 * changes start app-state monitoring while the script is not injected. Session-state changes start
 * or stop all tracking. Screen changes resume or pause the walker.
 */
package com.adsdk.viewability.library.core;

import android.app.Activity;
import android.content.Context;

import com.adsdk.viewability.library.core.activity.ActivityTracker;
import com.adsdk.viewability.library.core.registry.SessionListener;
import com.adsdk.viewability.library.core.registry.SessionRegistry;
import com.adsdk.viewability.library.core.util.ViewUtils;
import com.a.a.a.a.session.DeferredSessionListener;
import com.a.a.a.a.session.impl.AdSession;

public class SessionManager implements AppStateMonitor.AppStateListener, ScreenMonitor.ScreenStateListener, SessionListener {
	private static SessionManager instance = new SessionManager();
	private static Context appContext;

	public static SessionManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
			ScreenMonitor.getInstance().register(appContext);
			// From here on, registry events reach this manager through onRegistryChanged and
			// onSessionStateChanged.
			SessionRegistry.getInstance().setListener(this);
			ViewUtils.init(appContext);
		}
	}

	public void addSession(DeferredSessionListener deferredSessionListener, AdSession adSession) {
		SessionRegistry.getInstance().addSession(deferredSessionListener, adSession);
	}

	public AdSession getSession(String sessionId) {
		return SessionRegistry.getInstance().getSession(sessionId);
	}

	public void trackActivity(Activity activity) {
		ActivityTracker.getInstance().track(activity);
	}

	/**
	 * The listener is set before enable so screen changes right after enabling reach this manager.
	 * After stopTracking, init runs the setup again with the kept application context, so the
	 * screen receiver is registered again.
	 */
	private void startTracking() {
		init(ViewUtils.getContext());
		ScreenMonitor.getInstance().setListener(this);
		ScreenMonitor.getInstance().enable();
		
		
		// With the screen off, the walker waits until onStateChanged(true) starts it.
		if (ScreenMonitor.getInstance().isActive())
			ViewTreeWalker.getInstance().start();
	}

	private void stopTracking() {
		ActivityTracker.getInstance().stop();
		ViewTreeWalker.getInstance().reset();
		ScreenMonitor.getInstance().reset();
		// Clearing this lets the next init call redo the receiver and listener setup.
		appContext = null;
	}

	private boolean hasSessions() {
		return !SessionRegistry.getInstance().isEmpty();
	}

	private void refreshSessions() {
		// The listener is detached during refresh so registry notifications raised by refreshing
		// sessions do not re-enter this manager. It is reattached afterwards.
		SessionRegistry.getInstance().setListener(null);
		for (AdSession session : SessionRegistry.getInstance().getSessions())
			session.getSessionWrapper().refreshSession();
		SessionRegistry.getInstance().setListener(this);
	}

	@Override
	public void onSessionUpdate() {
		if (hasSessions()) {
			refreshSessions();
			// A non-empty registry is not enough; tracking starts only when hasSession also holds.
			if (SessionRegistry.getInstance().hasSession())
				startTracking();
		}
	}

	@Override
	public void onStateChanged(boolean isActive) {
		if (isActive)
			ViewTreeWalker.getInstance().start();
		else
			ViewTreeWalker.getInstance().pause();
	}

	@Override
	public void onRegistryChanged(SessionRegistry registry) {
		if (!registry.isEmpty() && !ScriptInjector.isInjected()) {
			AppStateMonitor.getInstance();
			// Runs only while the registry has sessions and the script is not yet injected.
			AppStateMonitor.addListener(this);
			
			AppStateMonitor.getInstance();
			AppStateMonitor.start(appContext);
		}
	}

	@Override
	public void onSessionStateChanged(SessionRegistry registry) {
		// If either condition fails, everything is torn down: activity tracking, the walker and
		// the screen receiver.
		if (registry.hasSession() && ScriptInjector.isInjected())
			startTracking();
		else
			stopTracking();
	}
}
