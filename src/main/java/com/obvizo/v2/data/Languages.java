/*
 * Serves translated UI strings from a single shared JSON tree. Calling load swaps the tree. Each
 * public getter passes its fixed key to the private lookup, which returns the node's text or ""
 * when that text can't be produced. The getters read only the tree installed by the most recent
 * load, so they can be called before any load and still return "".
 */
package com.obvizo.v2.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;

/**
 * Static access to the translated strings of the app language ({"language":{...}}), loaded by
 * DataManager. The key of getX() is x with a lower-case first letter (getGeneralInfo ->
 * "generalInfo"). A missing key gives "" (never null).
 */
public class Languages {

    /**
     * Starting as a MissingNode lets getters run before any load. path() on a MissingNode returns
     * another MissingNode, so the lookup yields "" instead of failing on null.
     */
    private static JsonNode sLanguage = MissingNode.getInstance();

    /**
     * Replaces the strings.
     * @param root the whole language document {"language":{...}}, null clears it
     */
    public static void load(JsonNode root) {
        // Only the "language" child is kept. If the object is passed without its {"language":...}
        // wrapper, or the wrapper is absent, path() gives a MissingNode and every getter returns
        // "".
        sLanguage = root == null ? MissingNode.getInstance() : root.path("language");
    }

    private static String get(String key) {
        // path() never returns null, so an absent key is caught by the value-node check below
        // rather than by a null test.
        JsonNode n = sLanguage.path(key);
        // Strings, numbers and booleans are value nodes and come back as text, so a number 3 reads
        // as "3". Objects and arrays give "". JSON null is also a value node, and the isNull test
        // keeps it from reading as "null".
        return n.isValueNode() && !n.isNull() ? n.asText() : "";
    }

    /**
     * Each getter only hard-codes its key. A new string needs a new getter whose key is spelled
     * exactly as it appears in the JSON.
     */
    public static String getAllowPush() { return get("allowPush"); }
    public static String getAndroidVersion() { return get("androidVersion"); }
    public static String getAppVersion() { return get("appVersion"); }
    public static String getCache() { return get("cache"); }
    public static String getCacheFilesHaveBeenRemoved() { return get("cacheFilesHaveBeenRemoved"); }
    public static String getCancel() { return get("cancel"); }
    public static String getCleanCache() { return get("cleanCache"); }
    public static String getConnectionExternServices() { return get("connectionExternServices"); }
    public static String getContactSupport() { return get("contactSupport"); }
    public static String getCredits() { return get("credits"); }
    public static String getDefaultLink() { return get("defaultLink"); }
    public static String getErrorTitle() { return get("errorTitle"); }
    public static String getFollow() { return get("follow"); }
    public static String getFollowers() { return get("followers"); }
    public static String getFollowing() { return get("following"); }
    public static String getForceUpdate() { return get("forceUpdate"); }
    public static String getGeneralInfo() { return get("generalInfo"); }
    public static String getLikeFailed() { return get("likeFailed"); }
    public static String getLikeSuccess() { return get("likeSuccess"); }
    public static String getModel() { return get("model"); }
    public static String getPluginAlertSMSTitle() { return get("pluginAlertSMSTitle"); }
    public static String getPluginAlertTelTitle() { return get("pluginAlertTelTitle"); }
    public static String getPullToRefreshLastUpdate() { return get("pullToRefreshLastUpdate"); }
    public static String getPullToRefreshLoading() { return get("pullToRefreshLoading"); }
    public static String getPullToRefreshPullDown() { return get("pullToRefreshPullDown"); }
    public static String getPullToRefreshRelease() { return get("pullToRefreshRelease"); }
    public static String getPush() { return get("push"); }
    public static String getRecommendApp() { return get("recommendApp"); }
    public static String getReleaseToLoadMorePullUp() { return get("releaseToLoadMorePullUp"); }
    public static String getReleaseToLoadMoreRelease() { return get("releaseToLoadMoreRelease"); }
    public static String getSavePictureInGallery() { return get("savePictureInGallery"); }
    public static String getSearchNoresult() { return get("searchNoresult"); }
    public static String getSharedLink() { return get("sharedLink"); }
    public static String getSuccessTitle() { return get("successTitle"); }
    public static String getTweetsString() { return get("tweetsString"); }
    public static String getUnlikeFailed() { return get("unlikeFailed"); }
    public static String getUnlikeSuccess() { return get("unlikeSuccess"); }
    public static String getWriteDetailsOfIssue() { return get("writeDetailsOfIssue"); }
    public static String getYourAppWillUpdate() { return get("yourAppWillUpdate"); }
}
