package com.obvizo.v2.data;

import com.obvizo.v2.models.GBItem;

import java.util.ArrayList;

/**
 * Holder of the listener and container types used with {@link DataManager}.
 * Every callback is made on the UI thread.
 */
public interface IDataManager {

    /**
     * Receives the answer of a feed request (DataManager.getItems).
     */
    interface ItemsListener {
        /**
         * Called once per page; several feeds may share one listener, so the container carries
         * everything needed to place the page.
         */
        void itemsRetrieved(IDataManager.ItemsContainer container);

        /**
         * Network/HTTP failure, or the app is deactivated (see DataManager.isAppDeactivate()).
         */
        void itemsNotRetrieved();
    }

    /**
     * One page of a feed.
     */
    class ItemsContainer {
        /** Items of the page, never null. */
        public ArrayList<GBItem> items = new ArrayList<GBItem>();
        /** Token (url) of the next page, null on the last page. */
        public String nextPage;
        /** true when the page answers a "release to load more" request (callers append). */
        public boolean isRTLM;
        /** Page infos of social feeds (GBFacebookPageinfo, GBTwitterPageInfos, GBSoundCloudPageInfos), else null. */
        public Object infos;
    }

    /**
     * Receives the local file of a downloaded photo (DataManager.getItemPhoto).
     */
    interface ImageListener {
        /**
         * photoId tells which requested photo the local file belongs to when one listener serves
         * several requests.
         */
        void imageRetrieved(String photoId, String absoluteUrl);
    }

    /**
     * Receives the end of DataManager.loadSettingsAndLanguage.
     */
    interface SettingsListener {
        /**
         * Called on the UI thread once settings and language are ready.
         */
        void settingsLoaded();

        void settingsNotLoaded();
    }
}
