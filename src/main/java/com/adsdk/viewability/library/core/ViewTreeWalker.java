/*
 * Walks the view tree on a Handler timer, building a JSON snapshot and tagging the views of active
 * ad sessions. start runs one walk at once, then schedules a message every 100 ms. Each message
 * triggers another full walk through WalkHandler. A walk resets the counters, builds the tree from
 * a null root through the source chosen for the current session state, then sends the tree to the
 * sessions whose views were found and stops every other session. pause and reset cancel the timer
 * by clearing the shared static handler.
 */
package com.adsdk.viewability.library.core;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.adsdk.viewability.library.core.source.ConfigProvider;
import com.adsdk.viewability.library.core.source.ViewTreeSource;
import com.adsdk.viewability.library.core.registry.SessionRegistry;
import com.adsdk.viewability.library.core.util.JsonTreeHelper;
import com.adsdk.viewability.library.core.util.Logger;
import com.adsdk.viewability.library.core.util.TrackedViewSet;
import com.adsdk.viewability.library.core.util.ViewUtils;
import com.a.a.a.a.session.impl.AdSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewTreeWalker {
	private static ViewTreeWalker instance = new ViewTreeWalker();

	/**
	 * Null means no timer is running; both scheduleWalk and walkRunnable check it.
	 */
	private static WalkHandler walkHandler;
	private int walkCount;
	private long startTime;
	private long endTime;
	private List<WalkListener> listeners;
	private final JsonTreeHelper jsonBuilder;
	private final TrackedViewSet viewTracker;
	private final HashSet<String> sessionIds;
	private static final Runnable walkRunnable;

	static {
		// Triggers a walk and reschedules itself every 100 ms while the handler exists
		walkRunnable = new Runnable() {
			@Override
			public void run() {
				if (walkHandler != null) {
					walkHandler.sendEmptyMessage(0);
					// Once cancelWalk clears the handler, the runnable stops rescheduling itself.
					walkHandler.postDelayed(walkRunnable, 100L);
				}
			}
		};
	}

	public ViewTreeWalker() {
		listeners = new ArrayList<ViewTreeWalker.WalkListener>();
		jsonBuilder = new JsonTreeHelper();
		viewTracker = new TrackedViewSet();
		sessionIds = new HashSet<String>();
	}

	public interface WalkListener {
		void onWalkFinished(int views, long time);
	}

	public static ViewTreeWalker getInstance() {
		return instance;
	}

	public void start() {
		walk();
		// scheduleWalk does nothing if a handler exists, so calling start again adds one immediate
		// walk but never a second timer.
		scheduleWalk();
	}

	public void reset() {
		pause();
		// Unlike pause, this also drops listeners and the JSON builder state.
		listeners.clear();
		jsonBuilder.reset();
		sessionIds.clear();
	}

	public void pause() {
		cancelWalk();
	}

	private void scheduleWalk() {
		if (walkHandler == null) {
			walkHandler = new WalkHandler();
			walkHandler.postDelayed(walkRunnable, 100L);
		}
	}

	private void cancelWalk() {
		if (walkHandler != null) {
			walkHandler.removeCallbacks(walkRunnable);
			walkHandler = null;
		}
	}

	private JSONObject walkViewTree(View view, ViewTreeSource source, JSONObject parentNode) {
		JSONObject node = source.createNode(view);
		// True when the view belongs to an active session; such a view's children are skipped.
		boolean keep = tagIfTracked(view, node);
		viewTracker.track(view, node, SessionRegistry.getInstance().getSessions());
		if (keep)
			viewTracker.flush();

		// Children of a tracked ad view are not walked
		List<View> childViews = !keep ? source.childViews(view) : new ArrayList<View>();

		JSONArray parentArray = jsonBuilder.getChildrenArray(parentNode);
		jsonBuilder.addViews(childViews, parentArray);
		
		if (!childViews.isEmpty()) {
			JSONArray childArray = new JSONArray();
			int i = 0;
			for (View childView : childViews) {
				JSONObject childNode = jsonBuilder.getChildNode(parentArray, i);
				// Each child is walked with the source that the current source gives for this
				// view.
				childArray.put(walkViewTree(childView, source.childSource(view), childNode));
				i++;
			}
			try {
				node.put("childViews", childArray);
			} catch (JSONException ex) {
				Logger.error("AvidTreeWalker.walkViewTree(): error with populating children", ex);
			}
		}
		
		source.populate(view, node);
		jsonBuilder.attach(node, parentNode);
		// Counts every node, including the root call with a null view; for example, a root with
		// two leaf children gives 3.
		walkCount += 1;
		
		return node;
	}

	private boolean tagIfTracked(View view, JSONObject node) {
		boolean keep = false;
		if (view != null) {
			AdSession session = SessionRegistry.getInstance().getSessionForView(view);
			// Views of inactive sessions are walked as ordinary views.
			if (session != null && session.isActive()) {
				sessionIds.add(session.getAdSessionId());
				ViewUtils.putSessionId(node, session.getAdSessionId());
				keep = true;
			}
		}
		return keep;
	}

	private void walk() {
		resetWalk();
		walkRootAndReport();
		finishWalk();
	}

	private void resetWalk() {
		walkCount = 0;
		startTime = ViewUtils.now();
		jsonBuilder.prepare();
		viewTracker.clear();
	}

	private void finishWalk() {
		endTime = ViewUtils.now();
		notifyListeners(endTime - startTime);
		// Cleared after dispatch, so each walk collects its own set of found sessions.
		sessionIds.clear();
	}

	private void walkRootAndReport() {
		// Uses the active source while any session is live, and the idle source otherwise.
		ViewTreeSource source = SessionRegistry.getInstance().hasSession() ? ConfigProvider.getInstance().getActiveSource() : ConfigProvider.getInstance().getIdleSource();

		JSONObject rootJson = walkViewTree(null, source, jsonBuilder.createRootNode());
		// When the builder is disabled, nothing is dispatched: sessions neither receive data nor
		// get stopped.
		if (jsonBuilder.isEnabled()) {
			jsonBuilder.finish(rootJson);
			dispatchResults(rootJson);
		}
	}

	private void dispatchResults(JSONObject rootJson) {
		// If no session was tagged, data is null, but then no session matches below, so all are
		// stopped and sendCustomData never receives null.
		String data = !sessionIds.isEmpty() ? ViewUtils.buildJson(rootJson).toString() : null;

		// Sessions whose views were found get the tree data, the others are stopped
		for (AdSession session : SessionRegistry.getInstance().getSessions()) {
			if (sessionIds.contains(session.getAdSessionId())) {
				session.sendCustomData(data);
			} else {
				session.stopSession();
			}
		}
	}

	private void notifyListeners(long time) {
		if (listeners.size() > 0)
			for (WalkListener listener : listeners) {
				listener.onWalkFinished(walkCount, time);
			}
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that calls start, so
	 * walks run on that thread.
	 */
	private static class WalkHandler extends Handler {
		private WalkHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ViewTreeWalker.getInstance().walk();
		}
	}
}
