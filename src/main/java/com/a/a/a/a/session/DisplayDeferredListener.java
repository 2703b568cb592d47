package com.a.a.a.a.session;

/**
 * Handle of a display ad session (a WebView ad).
 */
public class DisplayDeferredListener extends WebViewDeferredListener {
}
