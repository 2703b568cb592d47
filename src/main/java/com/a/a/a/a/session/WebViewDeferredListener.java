package com.a.a.a.a.session;

import android.webkit.WebView;

/**
 * Handle of a session that measures an ad shown in a WebView.
 */
public class WebViewDeferredListener extends DeferredSessionListener<WebView> {
}
