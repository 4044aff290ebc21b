package com.obvizo.v2.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.models.GBFacebookPageinfo;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBSoundCloudPageInfos;
import com.obvizo.v2.models.GBTwitterPageInfos;
import com.obvizo.v2.utils.GBLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Single access point to the backend data: settings and language loading (with a disk cache),
 * section feeds page by page (memory index by id, first page on disk), favorites, and images
 * and fonts (memory + disk caches). Network work runs on background executors; every callback
 * is posted to the main thread.
 */
public class DataManager implements IDataManager {

    private static final String TAG = "DataManager";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    // Cache names; the settings/language ones equal the CommonConstants compile-time constants
    // (CommonConstants must not be initialised before Settings is loaded).
    private static final String SETTINGS_CACHE_FOLDER = "settings";
    private static final String SETTINGS_CACHE_NAME = "settings_json";
    private static final String SETTINGS_TIMESTAMP_CACHE_NAME = "settings_timestamp";
    private static final String LANGUAGES_CACHE_FOLDER = "languages";
    private static final String LANGUAGES_CACHE_SUFFIX = "_json";
    private static final String LANGUAGES_TIMESTAMP_CACHE_SUFFIX = "_timestamp";
    private static final String GET_SETTINGS_SHORT_URL = "/apps/getSettings";
    private static final String GET_LANGUAGE_SHORT_URL = "/apps/getLanguage";
    private static final String ITEMS_CACHE_FOLDER = "items";
    private static final String IMAGES_CACHE_FOLDER = "images";
    private static final String SETTINGS_FILES_CACHE_FOLDER = "settings_files";
    private static final String PHOTOS_CACHE_FOLDER = "photos";
    private static final String FAVORITES_FILE = "favorites.json";

    /** A cached settings/language copy younger than this is used without asking the backend. */
    private static final long SETTINGS_MAX_AGE_MS = 60L * 60L * 1000L;
    /** A cached first page younger than this answers a getItems(..., useCache=true) call. */
    private static final long ITEMS_MAX_AGE_MS = 10L * 60L * 1000L;
    private static final int MAX_IMAGE_SIDE = 1024;

    private static DataManager sInstance;

    private final Context mContext;
    /** R.string.base_url, read once: every relative url (list cells' images and fonts) needs it. */
    private final String mBaseUrl;
    private final ObjectMapper mMapper = new ObjectMapper();
    /**
     * Feeds and settings use two threads; images, photos and settings-file downloads share three.
     * Image tasks blocked in waitIfPaused hold pool threads, so while paused they can delay the
     * queued settings downloads.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final ExecutorService mImageExecutor = Executors.newFixedThreadPool(3);
    /**
     * Synchronized because parseItems writes it on executor threads while the main thread reads it
     * for details.
     */
    private final Map<String, GBItem> mItemsById = Collections.synchronizedMap(new HashMap<String, GBItem>());
    /**
     * Loaded lazily by favorites() and only touched while holding this object's lock.
     */
    private LinkedHashMap<GBItem, String> mFavorites;
    /**
     * Volatile because answer() writes it on an executor thread and isAppDeactivate() reads it
     * from any thread.
     */
    private volatile boolean mAppDeactivate;

    private final Object mPauseLock = new Object();
    /**
     * Guarded by mPauseLock.
     */
    private boolean mPauseWork;

    private final LruCache<String, Bitmap> mBitmapCache;
    /** Decoded settings images: a small set kept apart from the item images, which would evict them. */
    private final Map<String, Bitmap> mSettingsBitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private final Map<String, Typeface> mTypefaces = Collections.synchronizedMap(new HashMap<String, Typeface>());
    private final Set<String> mPendingSettingsFiles = Collections.synchronizedSet(new HashSet<String>());
    /** Url last requested for each ImageView (main thread only), so recycled cells get the right image. */
    private final WeakHashMap<ImageView, String> mImageViewUrls = new WeakHashMap<ImageView, String>();

    private DataManager(Context context) {
        mContext = context;
        mBaseUrl = context.getString(R.string.base_url);
        // One eighth of the heap, in KB. For example, a 64 MB heap gives 8192 KB.
        final int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mBitmapCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measured in KB to match maxKb, with a minimum of 1. For example, a 100x100
                // ARGB_8888 bitmap is 400 row bytes x 100 / 1024 = 39.
                return Math.max(1, value.getRowBytes() * value.getHeight() / 1024);
            }
        };
    }

    /**
     * The singleton; it is rebuilt when the application context changes (new process or test).
     */
    public static synchronized DataManager instance() {
        final Context context = GBApplication.getAppContext();
        // Contexts are compared by identity. A new instance starts with empty caches and rereads
        // favorites from disk.
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new DataManager(context);
        }
        return sInstance;
    }

    // ------------------------------------------------------------------ settings and language

    /**
     * Loads the settings, then the language of Settings.getLang(): from the backend, or from the
     * cache when it is fresh or the backend does not answer. Settings.load and Languages.load run
     * on the main thread just before settingsLoaded().
     */
    public void loadSettingsAndLanguage(final IDataManager.SettingsListener l) {
        // The network work runs here, and Settings.load is posted to the main thread. The language
        // is fetched only after that, because its code comes from the loaded settings.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final File settingsDir = cacheDir(SETTINGS_CACHE_FOLDER);
                final JsonNode settings = fetchOrCache(mBaseUrl + GET_SETTINGS_SHORT_URL + "?platform=android",
                        new File(settingsDir, SETTINGS_CACHE_NAME), new File(settingsDir, SETTINGS_TIMESTAMP_CACHE_NAME));
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A body without a gbsettings object counts as no settings, and then no
                        // language is loaded either.
                        if (settings == null || !settings.path("gbsettings").isObject()) {
                            GBLog.w(TAG, "no settings from the backend nor the cache");
                            if (l != null) {
                                l.settingsNotLoaded();
                            }
                            return;
                        }
                        Settings.load(settings);
                        loadLanguage(Settings.getLang(), l);
                    }
                });
            }
        });
    }

    private void loadLanguage(final String lang, final IDataManager.SettingsListener l) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final File languagesDir = cacheDir(LANGUAGES_CACHE_FOLDER);
                // The same sanitised name is used in the query and the file names. For example,
                // "fr/x" becomes "fr_x", while "pt-BR" is kept as it is.
                final String name = safeName(lang);
                final JsonNode language = fetchOrCache(mBaseUrl + GET_LANGUAGE_SHORT_URL + "?lg=" + name,
                        new File(languagesDir, name + LANGUAGES_CACHE_SUFFIX),
                        new File(languagesDir, name + LANGUAGES_TIMESTAMP_CACHE_SUFFIX));
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (language != null) {
                            Languages.load(language);
                        } else {
                            // Languages answers "" for every label: the app still runs
                            GBLog.w(TAG, "no language strings for " + lang);
                        }
                        if (l != null) {
                            l.settingsLoaded();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the time of the stored settings (and language); -1 makes them look outdated so the next
     * load fetches them again.
     */
    public void setSettingsTimestamp(long ts) {
        writeString(new File(cacheDir(SETTINGS_CACHE_FOLDER), SETTINGS_TIMESTAMP_CACHE_NAME), String.valueOf(ts));
        // This writes every stored language's timestamp, not only the current one's. listFiles is
        // null when the folder cannot be read.
        final File[] languages = cacheDir(LANGUAGES_CACHE_FOLDER).listFiles();
        if (languages != null) {
            for (File f : languages) {
                if (f.getName().endsWith(LANGUAGES_TIMESTAMP_CACHE_SUFFIX)) {
                    writeString(f, String.valueOf(ts));
                }
            }
        }
    }

    /**
     * Answers the cached copy (parsed) when it is fresh, else fetches (and stores) it; falls back
     * to the cached copy on failure. Null when neither is available.
     */
    private JsonNode fetchOrCache(String url, File cache, File timestamp) {
        final String cached = readString(cache);
        // The timestamp stays -1 unless it parses. A missing file (null then trim) or a bad number
        // both leave the copy outdated.
        long ts = -1L;
        try {
            ts = Long.parseLong(readString(timestamp).trim());
        } catch (Exception e) {
            // no or bad timestamp: outdated
        }
        // A copy is fresh only when it is under an hour old: written 59 minutes ago it is used, 61
        // minutes ago it is fetched again. A timestamp in the future also counts as fresh, because
        // the difference is negative.
        if (cached != null && ts > 0 && System.currentTimeMillis() - ts < SETTINGS_MAX_AGE_MS) {
            // A fresh copy that does not parse falls through to the network.
            final JsonNode fresh = parse(cached);
            if (fresh != null) {
                return fresh;
            }
        }
        try {
            final String body = httpGet(url);
            final JsonNode fetched = parse(body);
            // Only a body that parses as JSON is stored, so a bad response never replaces the
            // cached copy.
            if (fetched == null) {
                throw new IOException("not JSON: " + url);
            }
            writeString(cache, body);
            writeString(timestamp, String.valueOf(System.currentTimeMillis()));
            return fetched;
        } catch (IOException e) {
            GBLog.w(TAG, "fetch failed, using the cache: " + e);
            // The fallback ignores age, so a stale copy is used. It is null when there is no copy
            // or it does not parse.
            return parse(cached);
        }
    }

    // ------------------------------------------------------------------ feeds

    /**
     * Loads the first page of section i (subsection ss when the section has subsections and
     * ss >= 0). With useCache a recent first page stored on disk answers without network (and is
     * the fallback when the backend does not answer).
     */
    public void getItems(final IDataManager.ItemsListener l, final int i, final int ss, final boolean useCache) {
        final JsonNode section = Settings.getGbsettingsNode().path("sections").path(i);
        String url = section.path("contentUrl").asText("");
        // The subsection url is used only when ss >= 0, subsections are enabled, and that url is
        // non-empty; otherwise the section url is used.
        if (ss >= 0 && Settings.getGbsettingsSectionsSubsectionsEnabled(i)) {
            final String subUrl = section.path("subsections").path(ss).path("contentUrl").asText("");
            if (subUrl.length() > 0) {
                url = subUrl;
            }
        }
        final String contentUrl = url;
        // Each subsection has its own file, and ss = -1 is the section itself. For example, id
        // "news" with ss 2 gives "news_2".
        final File cache = itemsCacheFile(i, ss);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The age comes from the file's modification time, and only a first page younger
                // than 10 minutes is used.
                if (useCache && cache.exists() && System.currentTimeMillis() - cache.lastModified() < ITEMS_MAX_AGE_MS) {
                    final JsonNode cached = parse(readString(cache));
                    if (cached != null && answer(l, cached, i, false)) {
                        return;
                    }
                }
                if (contentUrl.length() == 0) {
                    GBLog.w(TAG, "section " + i + " has no contentUrl");
                    answer(l, null, i, false);
                    return;
                }
                String body = null;
                boolean fromNetwork = false;
                try {
                    body = httpGet(getItemsAbsoluteUrl(contentUrl));
                    fromNetwork = true;
                } catch (IOException e) {
                    GBLog.w(TAG, "feed failed: " + contentUrl + " " + e);
                    // Without useCache the body stays null after a failure, so the listener gets
                    // itemsNotRetrieved.
                    if (useCache) {
                        body = readString(cache);
                    }
                }
                // answer() is false for a deactivated feed, which is then not stored
                if (answer(l, parse(body), i, false) && fromNetwork) {
                    // Only a network body is written, so a fallback read never renews the file's
                    // age.
                    writeString(cache, body);
                }
            }
        });
    }

    /**
     * Loads an explicit page: a nextPage token (load-more) or a search url. Relative urls are
     * resolved against the backend base. isRTLM is echoed into the container; every item is
     * indexed by id.
     */
    public void getItems(final IDataManager.ItemsListener l, final String urlOrNextPage, final int i, final int ss,
                         final boolean useCache, final boolean isRTLM, final boolean appendToSection) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JsonNode envelope = null;
                // A null or empty url sends no request and answers itemsNotRetrieved.
                if (urlOrNextPage != null && urlOrNextPage.length() > 0) {
                    try {
                        envelope = parse(httpGet(getItemsAbsoluteUrl(urlOrNextPage)));
                    } catch (IOException e) {
                        GBLog.w(TAG, "page failed: " + urlOrNextPage + " " + e);
                    }
                }
                answer(l, envelope, i, isRTLM);
            }
        });
    }

    /**
     * Parses the envelope, indexes its items and posts the callback. Returns false (after posting
     * itemsNotRetrieved) when the envelope is missing or says the app is deactivated.
     */
    private boolean answer(final IDataManager.ItemsListener l, JsonNode envelope, int i, boolean isRTLM) {
        if (envelope == null || !envelope.isObject()) {
            postNotRetrieved(l);
            return false;
        }
        // Every answer, cached ones included, resets the flag, so a later active feed clears the
        // gone-fishing state.
        mAppDeactivate = envelope.path("deactivated").asBoolean(false);
        if (mAppDeactivate) {
            GBLog.i(TAG, "the app is deactivated (gone fishing)");
            postNotRetrieved(l);
            return false;
        }
        final IDataManager.ItemsContainer container = new IDataManager.ItemsContainer();
        container.items = parseItems(envelope.path("items"));
        final JsonNode next = envelope.path("nextPage");
        // nextPage is kept only as a non-empty string; a number, null or missing value means there
        // are no more pages.
        container.nextPage = next.isTextual() && next.asText().length() > 0 ? next.asText() : null;
        container.isRTLM = isRTLM;
        // The infos are typed from section i's settings, so i must be the section this envelope
        // came from.
        container.infos = parseInfos(envelope.path("infos"), i);
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.itemsRetrieved(container);
                }
            }
        });
        return true;
    }

    private ArrayList<GBItem> parseItems(JsonNode items) {
        final ArrayList<GBItem> list = new ArrayList<GBItem>();
        // A missing items node yields no items.
        for (JsonNode node : items) {
            try {
                final GBItem item = GBItem.fromJson(node);
                if (item != null) {
                    list.add(item);
                    if (item.getId() != null) {
                        // An item with the same id from a later page replaces the earlier one in
                        // the index.
                        mItemsById.put(item.getId(), item);
                    }
                }
            } catch (RuntimeException e) {
                // A malformed item is dropped, not the whole page.
                GBLog.w(TAG, "bad item skipped: " + e);
            }
        }
        return list;
    }

    private Object parseInfos(JsonNode infos, int i) {
        if (!infos.isObject()) {
            return null;
        }
        // SoundCloud is checked first, so it wins whatever the section type is.
        if (Settings.getGbsettingsSectionsService(i) == SettingsConstants.Service.SOUNDCLOUD) {
            return new GBSoundCloudPageInfos(infos);
        }
        switch (Settings.getGbsettingsSectionsType(i)) {
            case FACEBOOK:
                return new GBFacebookPageinfo(infos);
            case TWITTER:
                return new GBTwitterPageInfos(infos);
            default:
                return null;
        }
    }

    private void postNotRetrieved(final IDataManager.ItemsListener l) {
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.itemsNotRetrieved();
                }
            }
        });
    }

    /**
     * The cached items of these ids, in the same order (ids not found are left out). The first
     * page stored on disk for section i / subsection ss is read when the memory index misses one.
     */
    public List<GBItem> getItemsFromCacheForDetails(ArrayList<String> ids, int i, int ss) {
        final List<GBItem> result = new ArrayList<GBItem>();
        if (ids == null) {
            return result;
        }
        // The disk page is read only when some id is missing from memory, and its items are
        // indexed as a side effect.
        if (!mItemsById.keySet().containsAll(ids)) {
            final JsonNode envelope = parse(readString(itemsCacheFile(i, ss)));
            if (envelope != null) {
                parseItems(envelope.path("items"));
            }
        }
        for (String id : ids) {
            final GBItem item = mItemsById.get(id);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Disk copy of the first page of section i / subsection ss.
     */
    private File itemsCacheFile(int i, int ss) {
        final String id = Settings.getGbsettingsSectionsId(i);
        // A section without an id falls back to its index. For example, i = 3 and ss = -1 give
        // "3_-1".
        return new File(cacheDir(ITEMS_CACHE_FOLDER), safeName((id == null ? "" + i : id) + "_" + ss));
    }

    /**
     * "Gone fishing": true when the latest feed answer said the app is deactivated.
     */
    public boolean isAppDeactivate() {
        return mAppDeactivate;
    }

    /**
     * Wipes the cached items (memory and disk), the item images and the favorites.
     */
    public void clearItemsCache() {
        clearItemsCacheWithoutFavorites();
        synchronized (this) {
            // Set to empty rather than null, so favorites() does not go back to the file.
            mFavorites = new LinkedHashMap<GBItem, String>();
            new File(mContext.getFilesDir(), FAVORITES_FILE).delete();
        }
    }

    /**
     * Wipes the cached items (memory and disk) and the item images; favorites are kept.
     */
    public void clearItemsCacheWithoutFavorites() {
        // Settings images, fonts, the settings_files folder and the favorites are all kept.
        mItemsById.clear();
        mBitmapCache.evictAll();
        deleteDir(cacheDir(ITEMS_CACHE_FOLDER));
        deleteDir(cacheDir(IMAGES_CACHE_FOLDER));
        deleteDir(cacheDir(PHOTOS_CACHE_FOLDER));
    }

    /**
     * Pauses (true) or resumes the image loading queue, e.g. while a list flings.
     */
    public void setPauseWork(boolean pause) {
        synchronized (mPauseLock) {
            mPauseWork = pause;
            if (!pause) {
                // Wakes every image task blocked in waitIfPaused.
                mPauseLock.notifyAll();
            }
        }
    }

    private void waitIfPaused() {
        synchronized (mPauseLock) {
            // The loop re-checks the flag after each wakeup, in case the queue was paused again
            // before the thread ran.
            while (mPauseWork) {
                try {
                    mPauseLock.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait, and the load then goes on even while the queue
                    // is paused.
                    return;
                }
            }
        }
    }

    // ------------------------------------------------------------------ favorites

    /**
     * Stores the whole item with the id of section i.
     */
    public synchronized void addFavorite(GBItem item, int i) {
        if (item == null) {
            return;
        }
        // Entries are matched by id, not by key equality. Re-adding an item therefore moves it to
        // the end with the new section id.
        removeFavoriteById(item.getId());
        favorites().put(item, Settings.getGbsettingsSectionsId(i));
        saveFavorites();
    }

    public synchronized void deleteFavorite(GBItem item) {
        if (item != null && removeFavoriteById(item.getId())) {
            saveFavorites();
        }
    }

    public synchronized boolean isFavorite(GBItem item) {
        if (item == null) {
            return false;
        }
        for (GBItem favorite : favorites().keySet()) {
            if (sameId(favorite, item.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Item -> section id, in the order they were added.
     */
    public synchronized Map<GBItem, String> getFavorites() {
        // Returns a copy, so callers can iterate while the favorites change.
        return new LinkedHashMap<GBItem, String>(favorites());
    }

    private boolean removeFavoriteById(String id) {
        boolean removed = false;
        // Every entry with that id is removed; a null id matches the items that have no id.
        for (Iterator<GBItem> it = favorites().keySet().iterator(); it.hasNext(); ) {
            if (sameId(it.next(), id)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static boolean sameId(GBItem item, String id) {
        return item.getId() == null ? id == null : item.getId().equals(id);
    }

    private LinkedHashMap<GBItem, String> favorites() {
        // Read on first use. An unreadable file gives an empty map, which the next save writes
        // over.
        if (mFavorites == null) {
            mFavorites = new LinkedHashMap<GBItem, String>();
            final JsonNode stored = parse(readString(new File(mContext.getFilesDir(), FAVORITES_FILE)));
            if (stored != null) {
                for (JsonNode entry : stored) {
                    try {
                        final GBItem item = GBItem.fromJson(entry.path("item"));
                        if (item != null) {
                            mFavorites.put(item, entry.path("sectionId").asText(""));
                        }
                    } catch (RuntimeException e) {
                        GBLog.w(TAG, "bad favorite skipped: " + e);
                    }
                }
            }
        }
        return mFavorites;
    }

    private void saveFavorites() {
        final ArrayNode array = mMapper.createArrayNode();
        for (Map.Entry<GBItem, String> entry : favorites().entrySet()) {
            final ObjectNode node = array.addObject();
            node.put("sectionId", entry.getValue());
            // The item's own JSON is stored, so favorites survive clearing the item caches.
            node.set("item", entry.getKey().getJson());
        }
        writeString(new File(mContext.getFilesDir(), FAVORITES_FILE), array.toString());
    }

    // ------------------------------------------------------------------ images, fonts, resources

    public void loadItemImage(String url, ImageView target, Bitmap placeholder) {
        loadItemImage(url, target, placeholder, false, false);
    }

    /**
     * Shows placeholder in target at once, then the image of url (memory, disk, then network).
     * Null-tolerant. The image is set only if target still waits for this url (recycled cells).
     * The two flags (fade-in, full size) have no effect here.
     */
    public void loadItemImage(final String url, final ImageView target, Bitmap placeholder, boolean fadeIn, boolean fullSize) {
        if (target == null) {
            return;
        }
        // A null or empty url means no image: the placeholder stays and any pending request for
        // target is dropped.
        final String absoluteUrl = url == null || url.length() == 0 ? null : getItemsAbsoluteUrl(url);
        final Bitmap cached = absoluteUrl == null ? null : mBitmapCache.get(absoluteUrl);
        // Set at once, so a recycled view never shows the previous row's image while it waits.
        target.setImageBitmap(cached != null ? cached : placeholder);
        if (absoluteUrl == null || cached != null) {
            // Forgets any older request, so its late result cannot replace this image.
            mImageViewUrls.remove(target);
            return;
        }
        // The latest request wins: an earlier pending url for target no longer matches.
        mImageViewUrls.put(target, absoluteUrl);
        mImageExecutor.execute(new Runnable() {
            @Override
            public void run() {
                waitIfPaused();
                final Bitmap bitmap = loadBitmap(absoluteUrl, cacheDir(IMAGES_CACHE_FOLDER));
                if (bitmap == null) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A mismatch here means the cell was recycled for another url in the
                        // meantime.
                        if (absoluteUrl.equals(mImageViewUrls.get(target))) {
                            mImageViewUrls.remove(target);
                            target.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads the photo (retrying up to n times), scales it down to maxWidth when wider, and
     * calls back with the local file path.
     */
    public void getItemPhoto(final String photoId, final String url, final IDataManager.ImageListener l,
                             final int maxWidth, final int n) {
        // An empty url returns without any callback.
        if (url == null || url.length() == 0) {
            return;
        }
        mImageExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String absoluteUrl = getItemsAbsoluteUrl(url);
                final File dir = cacheDir(PHOTOS_CACHE_FOLDER);
                File file = null;
                // Even n <= 0 makes one attempt, and n = 3 tries up to three times. download()
                // returns a file already on disk without a request.
                for (int attempt = 0; attempt < Math.max(1, n) && file == null; attempt++) {
                    file = download(absoluteUrl, dir);
                }
                // No callback is made when every attempt fails.
                if (file == null) {
                    GBLog.w(TAG, "photo not retrieved: " + absoluteUrl);
                    return;
                }
                // A maxWidth of 0 or less keeps the original size.
                if (maxWidth > 0) {
                    final BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
                    if (bounds.outWidth > maxWidth) {
                        final Bitmap full = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (full != null) {
                            // The height keeps the aspect ratio. For example, 2000x1500 scaled to
                            // maxWidth 800 gives 800x600.
                            final Bitmap scaled = Bitmap.createScaledBitmap(full, maxWidth,
                                    Math.max(1, full.getHeight() * maxWidth / full.getWidth()), true);
                            // A separate PNG is written for each maxWidth, the original stays on
                            // disk, and this copy is rewritten on every call.
                            final File small = new File(dir, file.getName() + "_" + maxWidth + ".png");
                            try {
                                final FileOutputStream out = new FileOutputStream(small);
                                try {
                                    scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
                                } finally {
                                    out.close();
                                }
                                file = small;
                            } catch (IOException e) {
                                // When the write fails, the unscaled file is the one reported.
                                GBLog.w(TAG, "photo not scaled: " + e);
                            }
                        }
                    }
                }
                final String path = file.getAbsolutePath();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.imageRetrieved(photoId, path);
                        }
                    }
                });
            }
        });
    }

    /**
     * Absolute form of a url of the settings or the feeds: relative urls get the backend base.
     */
    public String getItemsAbsoluteUrl(String url) {
        // Urls with a scheme, and data: urls, are returned unchanged. For example, "img/a.png" and
        // "/img/a.png" both become base + "/img/a.png".
        if (url == null || url.length() == 0 || url.contains("://") || url.startsWith("data:")) {
            return url;
        }
        return mBaseUrl + (url.startsWith("/") ? url : "/" + url);
    }

    /**
     * A settings image from the disk cache, or null; a missing image is downloaded in the
     * background so a later call finds it.
     */
    public Bitmap getSettingsBitmap(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        final String absoluteUrl = getItemsAbsoluteUrl(url);
        Bitmap bitmap = mSettingsBitmaps.get(absoluteUrl);
        if (bitmap != null) {
            return bitmap;
        }
        final File file = settingsFile(absoluteUrl);
        // When the file is missing, null is returned now and settingsFile has queued its download.
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // Only a decoded bitmap is remembered, so an unreadable file is tried again on the
            // next call.
            if (bitmap != null) {
                mSettingsBitmaps.put(absoluteUrl, bitmap);
            }
        }
        return bitmap;
    }

    public Drawable getSettingsDrawable(String url) {
        final Bitmap bitmap = getSettingsBitmap(url);
        return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
    }

    /**
     * The font of a settings font url, Typeface.DEFAULT while it is not downloaded yet.
     */
    public Typeface getTypeface(String fontUrl) {
        if (fontUrl == null || fontUrl.length() == 0) {
            return Typeface.DEFAULT;
        }
        final String absoluteUrl = getItemsAbsoluteUrl(fontUrl);
        Typeface typeface = mTypefaces.get(absoluteUrl);
        if (typeface != null) {
            return typeface;
        }
        final File file = settingsFile(absoluteUrl);
        // Not remembered, so the first call after the download finishes loads the real font.
        if (!file.exists()) {
            return Typeface.DEFAULT;
        }
        try {
            typeface = Typeface.createFromFile(file);
        } catch (RuntimeException e) {
            GBLog.w(TAG, "bad font " + absoluteUrl + ": " + e);
        }
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        // A font that fails to load is remembered as DEFAULT and never tried again.
        mTypefaces.put(absoluteUrl, typeface);
        return typeface;
    }

    public Bitmap getBitmapFromResources(int drawableRes) {
        return BitmapFactory.decodeResource(mContext.getResources(), drawableRes);
    }

    public String getStringFromResources(int rawRes) {
        try {
            return new String(readAll(mContext.getResources().openRawResource(rawRes)), UTF8);
        } catch (IOException e) {
            GBLog.w(TAG, "raw resource not read: " + e);
            // Returns an empty string, never null, when the resource cannot be read.
            return "";
        }
    }

    /**
     * The cached settings image of imageUrl, else a plain drawable of color.
     */
    public static Drawable getDefaultDrawable(String imageUrl, int color) {
        final Drawable drawable = instance().getSettingsDrawable(imageUrl);
        return drawable == null ? new ColorDrawable(color) : drawable;
    }

    /**
     * Same as getDefaultDrawable, the image scaled to the width x + w and cropped to the region
     * (x, y, w, h) (e.g. the navbar band of a 640 pixels wide effect image).
     */
    public static Drawable getDefaultDrawableRecized(String imageUrl, int color, int x, int y, int w, int h) {
        final DataManager dm = instance();
        Bitmap bitmap = dm.getSettingsBitmap(imageUrl);
        if (bitmap == null) {
            return new ColorDrawable(color);
        }
        if (w > 0 && h > 0) {
            // For example, a 640x1136 image with x = 0 and w = 320 is scaled to 320x568, then rows
            // y to y + h are cut out.
            final int width = x + w;
            final int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
            final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // When the crop would go past the bottom, the whole scaled image is used instead.
            if (y + h <= height) {
                bitmap = Bitmap.createBitmap(scaled, x, y, w, h);
            } else {
                bitmap = scaled;
            }
        }
        return new BitmapDrawable(dm.mContext.getResources(), bitmap);
    }

    /**
     * Disk file of a settings asset; starts its download in the background when missing.
     */
    private File settingsFile(final String absoluteUrl) {
        final File dir = cacheDir(SETTINGS_FILES_CACHE_FOLDER);
        // The file is named from the MD5 of the absolute url, so relative and absolute forms of a
        // url share one file.
        final File file = new File(dir, hash(absoluteUrl));
        // add() is false while a download for this url is already queued, so concurrent callers
        // start only one.
        if (!file.exists() && mPendingSettingsFiles.add(absoluteUrl)) {
            mImageExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    download(absoluteUrl, dir);
                    // The url is removed even after a failure, so a later call tries again.
                    mPendingSettingsFiles.remove(absoluteUrl);
                }
            });
        }
        return file;
    }

    /**
     * Bitmap of url from the memory cache, the disk cache dir, or the network (then stored).
     */
    private Bitmap loadBitmap(String absoluteUrl, File dir) {
        Bitmap bitmap = mBitmapCache.get(absoluteUrl);
        if (bitmap != null) {
            return bitmap;
        }
        final File file = download(absoluteUrl, dir);
        if (file == null) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Each side ends under 2 x MAX_IMAGE_SIDE. For example, a 4000x3000 image gets sample 2
        // and decodes to 2000x1500, while a 1500x1000 image keeps sample 1.
        while (options.outWidth / (sample * 2) >= MAX_IMAGE_SIDE || options.outHeight / (sample * 2) >= MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap != null) {
            mBitmapCache.put(absoluteUrl, bitmap);
        }
        return bitmap;
    }

    /**
     * The file of url in dir, downloaded first when missing; null on failure.
     */
    private File download(String absoluteUrl, File dir) {
        final File file = new File(dir, hash(absoluteUrl));
        if (file.exists()) {
            return file;
        }
        try {
            final byte[] bytes = httpGetBytes(absoluteUrl);
            // Written to a per-thread temp file and then renamed, so readers never see a partial
            // file.
            final File tmp = new File(dir, file.getName() + ".tmp" + Thread.currentThread().getId());
            writeBytes(tmp, bytes);
            // When the rename fails, the result depends on whether another thread already created
            // the file.
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
            return file.exists() ? file : null;
        } catch (IOException e) {
            GBLog.w(TAG, "download failed: " + absoluteUrl + " " + e);
            return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    private void post(Runnable r) {
        // Every callback runs on the main thread, whichever thread posts it.
        new Handler(Looper.getMainLooper()).post(r);
    }

    private File cacheDir(String name) {
        final File dir = new File(mContext.getCacheDir(), name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    private JsonNode parse(String json) {
        // Null, empty and non-JSON text all give null.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return mMapper.readTree(json);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * GET url as UTF-8 text; IOException on network failure or a status other than 2xx.
     */
    public static String httpGet(String url) throws IOException {
        return new String(httpGetBytes(url), UTF8);
    }

    static byte[] httpGetBytes(String url) throws IOException {
        return httpBytes(url, null);
    }

    /**
     * POST of a url-encoded form, answered as UTF-8 text; IOException as for httpGet.
     */
    public static String httpPost(String url, String form) throws IOException {
        return new String(httpBytes(url, form), UTF8);
    }

    /** GET url, or POST form to it when form is not null. */
    private static byte[] httpBytes(String url, String form) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 5 s to connect and 15 s per read; a timeout surfaces as an IOException.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(15000);
        try {
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                final OutputStream out = connection.getOutputStream();
                out.write(form.getBytes(UTF8));
                out.close();
            }
            final int code = connection.getResponseCode();
            // A non-2xx body is never read, so an error page is never cached as data.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String readString(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new String(readAll(new java.io.FileInputStream(file)), UTF8);
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeString(File file, String text) {
        try {
            // The parent folder is created first, so the first write into a new cache folder
            // works.
            file.getParentFile().mkdirs();
            writeBytes(file, text.getBytes(UTF8));
        } catch (IOException e) {
            GBLog.w(TAG, "not written: " + file + " " + e);
        }
    }

    private static void writeBytes(File file, byte[] bytes) throws IOException {
        final FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static void deleteDir(File dir) {
        // Empties dir recursively but keeps dir itself.
        final File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                }
                f.delete();
            }
        }
    }

    private static String safeName(String name) {
        // Every character outside letters, digits, "_" and "-" becomes "_". For example, "en.US"
        // becomes "en_US", and "a.b" and "a/b" map to the same name.
        return name.replaceAll("[^A-Za-z0-9_-]", "_");
    }

    private static String hash(String url) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(UTF8));
            final StringBuilder sb = new StringBuilder();
            // Two lowercase hex digits per byte, giving 32 characters for MD5.
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 is unavailable, the sanitised url is used as the file name.
            return safeName(url);
        }
    }
}
