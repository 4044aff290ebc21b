package com.obvizo.v2.utils;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the app's web views: sends the page's JavaScript console to GBLog.
 */
public class CustomWebChromeClient extends WebChromeClient {

    private static final String TAG = CustomWebChromeClient.class.getSimpleName();

    public CustomWebChromeClient() {
        super();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        GBLog.d(TAG, message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")");
        // Returning true marks the message handled, so the WebView does not log it a second time.
        return true;
    }
}
