package com.obvizo.v2.data;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.utils.GBLog;

import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Recognises links to the app's own content (urls of the backend) and resolves them to an item
 * through the backend's /apps/resolve request.
 */
public class InternalLinksManager {

    private static final String TAG = "InternalLinksManager";
    private static final String RESOLVE_SHORT_URL = "/apps/resolve?url=";

    private static InternalLinksManager sInstance;

    /**
     * One thread runs resolutions one at a time in submission order, so results are posted to the
     * UI thread in the order links were matched.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Receives the result of a matched link, on the UI thread.
     */
    public interface InternalLinksListener {
        void internalLinkFound(GBItem item, int sectionIndex);

        void internalLinkNotFound(String url);
    }

    private InternalLinksManager() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance and one executor.
     */
    public static synchronized InternalLinksManager instance() {
        if (sInstance == null) {
            sInstance = new InternalLinksManager();
        }
        return sInstance;
    }

    /**
     * Synchronous: true when url points at the backend; it is then resolved in the background and
     * exactly one method of l is called. sectionIndex is used when the answer names no known section.
     */
    public boolean isInternalLinkMatched(final String url, final InternalLinksListener l, final int sectionIndex) {
        final String base = GBApplication.getAppContext().getString(R.string.base_url);
        // Requiring "/" after the base rejects urls that only share the base as a text prefix.
        // Relative paths starting with "/" count as internal.
        if (url == null || !(url.equals(base) || url.startsWith(base + "/") || url.startsWith("/"))) {
            return false;
        }
        // Resolution is asynchronous; true is returned before the listener is called.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GBItem item = null;
                int index = sectionIndex;
                try {
                    final JsonNode answer = new ObjectMapper().readTree(
                            DataManager.httpGet(base + RESOLVE_SHORT_URL + URLEncoder.encode(url, "UTF-8")));
                    item = GBItem.fromJson(answer.path("item"));
                    final int k = Settings.sectionIndexOfId(answer.path("sectionId").asText(""));
                    // A negative index means no known section, so the caller's sectionIndex is
                    // kept.
                    if (k >= 0) {
                        index = k;
                    }
                } catch (Exception e) {
                    GBLog.d(TAG, "link not resolved: " + url + " " + e);
                }
                final GBItem found = item;
                final int foundIndex = index;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null listener the link still counts as matched, but the result is
                        // dropped.
                        if (l == null) {
                            return;
                        }
                        if (found != null) {
                            l.internalLinkFound(found, foundIndex);
                        } else {
                            l.internalLinkNotFound(url);
                        }
                    }
                });
            }
        });
        return true;
    }
}
