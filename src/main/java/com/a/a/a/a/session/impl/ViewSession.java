package com.a.a.a.a.session.impl;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.a.a.a.a.session.AdSessionConfig;

/**
 * Abstract class for indirect rendering AVID session.
 * This session is bound to a plain view and uses its own WebView.
 * <p/>
 */
public abstract class ViewSession extends AdSession<View> {

    private WebView webView; // webview associated with the ad session

    public ViewSession(Context context, String id, AdSessionConfig configuration) {
        super(context, id, configuration);
        // Uses the application context so this WebView does not hold an activity. JavaScript is
        // enabled for the bridge.
        this.webView = new WebView(context.getApplicationContext());
        this.webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public WebView getWebView() {
        return webView;
    }


    @Override
    public void init() {
        super.init();
        // The own WebView is registered once at init. Attaching or detaching the tracked view does
        // not change it.
        registerWebView();
    }

}
