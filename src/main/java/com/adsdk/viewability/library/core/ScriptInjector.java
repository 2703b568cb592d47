package com.adsdk.viewability.library.core;

import android.webkit.WebView;

/**
 * Runs the SDK's calls in an ad's WebView page.
 */
public class ScriptInjector {
    /**
     * Static, so one flag covers every WebView, and nothing here clears it.
     */
    private static boolean injected;

    /** The measurement script is ready in the pages. */
    public static boolean isInjected() {
        return injected;
    }

    static void markInjected() {
        injected = true;
    }

    public static boolean isAdSessionInitialized(WebView webView) {
        // True for any non-null WebView once the flag is set; the page itself is not checked.
        return injected && webView != null;
    }

    /**
     * Calls an SDK function in the page; a page without it ignores the call.
     */
    public static void injectScript(WebView webView, String script) {
        // The try/catch keeps an error thrown in the page from surfacing; no result is collected.
        evaluateScript(webView, "try{" + script + "}catch(e){}");
    }

    public static void evaluateScript(WebView webView, String script) {
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }
}
