/*
 * An ad session whose tracked view is itself the WebView, so attaching or detaching a view
 * registers it with the session bridge again.
 */
package com.a.a.a.a.session.impl;

import android.content.Context;
import android.webkit.WebView;

import com.a.a.a.a.session.AdSessionConfig;

/**
 * Abstract class for direct rendering AVID session.
 * <p/>
 */
public abstract class WebViewSession extends AdSession<WebView> {

    public WebViewSession(Context context, String id, AdSessionConfig configuration) {
        super(context, id, configuration);
    }

    @Override
    public WebView getWebView() {
        return super.getView();
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        registerWebView();
    }

    @Override
    protected void onDetached() {
        super.onDetached();
        // The view was already cleared before this runs, so getWebView returns null and the bridge
        // is given a null WebView.
        registerWebView();
    }

}
