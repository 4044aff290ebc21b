package com.obvizo.v2.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base web client of the app's web views: web urls (http, https, file, about, data, javascript)
 * load in the view; other schemes (mailto:, tel:, market:...) are handed to the system.
 */
public class CustomWebViewClient extends WebViewClient {

    private static final String TAG = CustomWebViewClient.class.getSimpleName();

    public CustomWebViewClient() {
        super();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || isWebUrl(url)) {
            // Returning false lets the WebView load the url itself; a null url is left to it too.
            return false;
        }
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an activity needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for the scheme the url is only logged. True is still returned, so the
            // view never tries to load it.
            GBLog.w(TAG, "No application for " + url);
        }
        return true;
    }

    private static boolean isWebUrl(String url) {
        // Locale.US makes the scheme check the same in every locale, for example a Turkish
        // uppercase I.
        String lower = url.toLowerCase(java.util.Locale.US);
        return lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")
                || lower.startsWith("about:") || lower.startsWith("data:") || lower.startsWith("javascript:");
    }
}
