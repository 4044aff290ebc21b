/*
 * Exposes one shared Jackson tree of app settings through static typed getters. load installs the
 * tree. Each getter walks from the "gbsettings" object with path() chains, so an absent branch
 * becomes a MissingNode rather than null. Small converters (str, integer, flt, bool, color, count)
 * then turn the leaf into a typed value with a default. Enum-valued keys pass through switch
 * tables or a name lookup that fall back to a fixed constant. Sections, map points, subsections
 * and per-position parameters are addressed by array index, and sectionIndexOfId turns a section
 * id into that index. Margins can be converted from dp to pixels using the system display density.
 */
package com.obvizo.v2.data;

import static com.obvizo.v2.data.SettingsConstants.*;

import android.content.res.Resources;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;

/**
 * Static read access to the app settings tree ({"gbsettings":{...}}), loaded by DataManager.
 * Every getter returns a default when the settings are not loaded or the key is missing:
 * 0 for numbers and colours, false for booleans, null for most Strings (the date formats,
 * the locale, the language and the html template are never null) and UNKNOWN/NONE/the first
 * value for enums. Colours "#RRGGBB" or "#AARRGGBB" are returned as ARGB ints.
 */
public class Settings {

    /**
     * Every path() taken from a MissingNode is again a MissingNode, so any getter called before
     * load falls through to its default instead of throwing.
     */
    private static JsonNode sRoot = MissingNode.getInstance();

    /**
     * Replaces the settings tree.
     * @param root the whole settings document {"gbsettings":{...}}, null clears it
     */
    public static void load(JsonNode root) {
        // Unlike the language store, the whole document is kept; g() descends into "gbsettings" on
        // every call.
        sRoot = root == null ? MissingNode.getInstance() : root;
    }

    /**
     * @return the "gbsettings" node, a MissingNode when nothing is loaded (read it with path())
     */
    public static JsonNode getGbsettingsNode() {
        // Lets screens read keys that have no getter here, typically combined with path() and the
        // public color(JsonNode, int).
        return g();
    }

    /**
     * @return the index of the section with this id, -1 when none (or id null)
     */
    public static int sectionIndexOfId(String id) {
        // A null id skips the scan entirely so equals is never called on null.
        if (id != null) {
            // The count is re-read from the tree on each iteration. The scan is linear and the
            // first section with a matching id wins, so a duplicated id resolves to its lowest
            // index.
            for (int i = 0; i < getGbsettingsSectionsCount(); i++) {
                if (id.equals(getGbsettingsSectionsId(i))) return i;
            }
        }
        // -1 also results when no settings are loaded, since the section count is then 0.
        return -1;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonNode g() { return sRoot.path(GBSETTINGS); }
    /**
     * The root-menu object that the root type, menu sizes, typo and slate getters read from.
     */
    private static JsonNode root() { return g().path(GBSETTINGS_ROOT); }
    private static JsonNode dateLoc() { return g().path(GBSETTINGS_DATELOCALISATION); }
    /** A MissingNode when the index is out of range (negative or past the end). */
    private static JsonNode section(int i) { return g().path(GBSETTINGS_SECTIONS).path(i); }
    /**
     * detail, navbar, minimal and point all start from section(i), so an out-of-range section
     * index makes every one of their getters return its default.
     */
    private static JsonNode detail(int i) { return section(i).path(GBSETTINGS_SECTIONS_DETAIL); }
    private static JsonNode navbar(int i) { return section(i).path(GBSETTINGS_SECTIONS_NAVBAR); }
    private static JsonNode minimal(int i) { return section(i).path(GBSETTINGS_SECTIONS_MINIMAL); }
    /**
     * Both indexes are bounds-free: a bad i or j gives a MissingNode point, read as 0 coordinates
     * and null strings.
     */
    private static JsonNode point(int i, int j) { return section(i).path(GBSETTINGS_SECTIONS_POINTS).path(j); }
    /**
     * Image entries are objects with the URL one level down. The result is MissingNode if either
     * the image object or its URL key is absent.
     */
    private static JsonNode imageUrl(JsonNode obj, String key) { return obj.path(key).path(IMAGE_IMAGEURL); }

    /** Text of a value node, null when missing or JSON null. */
    private static String str(JsonNode n) { return n.isValueNode() && !n.isNull() ? n.asText() : null; }
    /**
     * def replaces only a missing or JSON-null value. An empty string "" is a real value and is
     * returned unchanged.
     */
    private static String str(JsonNode n, String def) { String s = str(n); return s == null ? def : s; }
    /** Text used by the enum mappings: "" when missing. */
    private static String key(JsonNode n) { return str(n, ""); }
    /**
     * asInt(0) truncates decimals (2.9 gives 2), parses numeric text ("12" gives 12), maps
     * true/false to 1/0 and returns 0 for anything else.
     */
    private static int integer(JsonNode n) { return n.asInt(0); }
    /**
     * The double is narrowed to float, keeping about seven significant digits.
     */
    private static float flt(JsonNode n) { return (float) n.asDouble(0); }
    /**
     * asBoolean(false) keeps JSON booleans, treats non-zero numbers as true, and accepts the text
     * "true".
     */
    private static boolean bool(JsonNode n) { return n.asBoolean(false); }
    /**
     * Objects, scalars and missing nodes count as 0, so loops bounded by these counts simply do
     * not run.
     */
    private static int count(JsonNode n) { return n.isArray() ? n.size() : 0; }

    /** "#RRGGBB" (opaque) or "#AARRGGBB" -> ARGB int; 0 when missing or malformed. */
    static int color(JsonNode n) { return color(n, 0); }

    /**
     * A settings colour ("#RRGGBB" or "#AARRGGBB", "#" optional) as ARGB; fallback when absent or
     * malformed. Also for the screens that read colour keys with no getter.
     */
    public static int color(JsonNode n, int fallback) {
        // A JSON number is also accepted here, because str returns its text; 123456 would then be
        // parsed as the hex digits "123456".
        String s = str(n);
        if (s == null) return fallback;
        // Surrounding whitespace is dropped before the length test, so " #FFFFFF " still counts as
        // six digits.
        s = s.trim();
        if (s.startsWith("#")) s = s.substring(1);
        try {
            // Six digits get a forced alpha of FF: "#336699" becomes 0x336699 | 0xFF000000 =
            // 0xFF336699.
            if (s.length() == 6) return 0xFF000000 | Integer.parseInt(s, 16);
            // Long parsing is required because eight digits with alpha 0x80 or more exceed
            // Integer's range. For example "80FF0000" parses to 2164195328, and the cast keeps the
            // bits as -2130771968, which is ARGB 0x80FF0000.
            if (s.length() == 8) return (int) Long.parseLong(s, 16);
        } catch (NumberFormatException e) {
            // falls through to the fallback
        }
        // Any other length, such as a three-digit "#FFF" or an empty string, returns the fallback
        // without parsing.
        return fallback;
    }

    /**
     * Each font is an object under its own key. The URL, size, colour, type and align helpers each
     * re-walk to it, and a missing font yields null, 0, 0, null, null.
     */
    private static String fontUrl(JsonNode obj, String font) { return str(obj.path(font).path(FONT_URLFONT)); }
    private static int fontSize(JsonNode obj, String font) { return integer(obj.path(font).path(FONT_SIZE)); }
    private static int fontColor(JsonNode obj, String font) { return color(obj.path(font).path(FONT_COLOR)); }
    private static String fontType(JsonNode obj, String font) { return str(obj.path(font).path(FONT_FONTTYPE)); }
    private static String fontAlign(JsonNode obj, String font) { return str(obj.path(font).path(FONT_ALIGN)); }
    /**
     * The shadow settings live inside the navbar title font, not beside it.
     */
    private static JsonNode shadow(int i) { return navbar(i).path(NAVBAR_TITLEFONT).path(FONT_SHADOW); }

    /** Margin side in dp; converted to px when inPixels. */
    private static int margin(int i, String side, boolean inPixels) {
        // The stored value is in dp; a missing side reads as 0 in both units.
        int v = integer(section(i).path(GBSETTINGS_MARGIN).path(side));
        // Uses the system-wide display metrics rather than a Context's. For example 8 dp at
        // density 2.75 gives 22 px after rounding.
        return inPixels ? Math.round(v * Resources.getSystem().getDisplayMetrics().density) : v;
    }

    private static TemplateType template(String s) {
        // A switch on a String throws on null. Every caller passes key(), which turns a missing
        // value into "", and "" falls to the default.
        switch (s) {
            case TEMPLATE_LIST_ARTICLE_CLASSIC: return TemplateType.ARTICLE_LIST_CLASSIC;
            case TEMPLATE_LIST_ARTICLE_CLASSIC_UNE: return TemplateType.ARTICLE_LIST_CLASSIC_UNE;
            case TEMPLATE_LIST_ARTICLE_GRID: return TemplateType.ARTICLE_LIST_GRID_CLASSIC;
            case TEMPLATE_LIST_ARTICLE_GRID_UNE: return TemplateType.ARTICLE_LIST_UNEGRID;
            case TEMPLATE_LIST_ARTICLE_VISUELS: return TemplateType.ARTICLE_LIST_VISUELS;
            case TEMPLATE_LIST_ARTICLE_SLIDESHOW: return TemplateType.ARTICLE_LIST_SLIDESHOW;
            case TEMPLATE_LIST_ARTICLE_MINIMAL_COLOR: return TemplateType.ARTICLE_LIST_MINIMAL_COLOR;
            case TEMPLATE_LIST_ARTICLE_MINIMAL_PHOTOS: return TemplateType.ARTICLE_LIST_MINIMAL_PHOTOS;
            case TEMPLATE_LIST_VIDEO_CLASSIC: return TemplateType.VIDEO_LIST_CLASSIC;
            case TEMPLATE_LIST_VIDEO_CLASSIC_UNE: return TemplateType.VIDEO_LIST_CLASSIC_UNE;
            case TEMPLATE_LIST_VIDEO_GRID: return TemplateType.VIDEO_LIST_GRID_CLASSIC;
            case TEMPLATE_LIST_VIDEO_GRID_UNE: return TemplateType.VIDEO_LIST_UNEGRID;
            case TEMPLATE_LIST_VIDEO_VISUELS: return TemplateType.VIDEO_LIST_VISUELS;
            case TEMPLATE_LIST_VIDEO_SLIDESHOW: return TemplateType.VIDEO_LIST_SLIDESHOW;
            case TEMPLATE_LIST_VIDEO_MINIMAL_COLOR: return TemplateType.VIDEO_LIST_MINIMAL_COLOR;
            case TEMPLATE_LIST_VIDEO_MINIMAL_PHOTOS: return TemplateType.VIDEO_LIST_MINIMAL_PHOTOS;
            case TEMPLATE_LIST_PHOTO_CLASSIC: return TemplateType.PHOTO_LIST_CLASSIC;
            case TEMPLATE_LIST_PHOTO_PINTEREST: return TemplateType.PHOTO_LIST_PINTEREST;
            case TEMPLATE_LIST_PHOTO_INSTAGRAM: return TemplateType.PHOTO_LIST_INSTAGRAM;
            case TEMPLATE_MAP_LIST_CLASSIC: return TemplateType.MAP_LIST_CLASSIC;
            case TEMPLATE_AGENDA_LIST_EXPANDABLE: return TemplateType.AGENDA_LIST_EXPANDABLE;
            case TEMPLATE_AGENDA_LIST_CLASSIC: return TemplateType.AGENDA_LIST_CLASSIC;
            case TEMPLATE_FACEBOOK_LIST_CLASSIC: return TemplateType.FACEBOOK_LIST_CLASSIC;
            case TEMPLATE_FACEBOOK_LIST_OLD: return TemplateType.FACEBOOK_LIST_COVER;
            case TEMPLATE_TWITTER_LIST_CLASSIC: return TemplateType.TWITTER_LIST_CLASSIC;
            case TEMPLATE_TWITTER_LIST_PHOTO: return TemplateType.TWITTER_LIST_PHOTO;
            case TEMPLATE_TWITTER_LIST_SINGLE: return TemplateType.TWITTER_LIST_SINGLE;
            case TEMPLATE_SUBMIT_LIST_CLASSIC: return TemplateType.SUBMIT_LIST_CLASSIC;
            case TEMPLATE_SETTINGS_LIST_CLASSIC: return TemplateType.SETTINGS_LIST_CLASSIC;
            case TEMPLATE_SOUND_LIST_CLASSIC: return TemplateType.SOUND_LIST_CLASSIC;
            case TEMPLATE_BOOKMARKS_LIST_CLASSIC: return TemplateType.BOOKMARK_LIST_CLASSIC;
            case TEMPLATE_PLUGIN_CLASSIC: return TemplateType.PLUGIN_CLASSIC;
            case TEMPLATE_LIVE_LIST_CLASSIC: return TemplateType.LIVE_LIST_CLASSIC;
            // This case matches a literal string rather than a SettingsConstants name, so changing
            // that constant elsewhere will not affect it.
            case "GBDownloadsListTemplateTypeClassic": return TemplateType.DOWNLOADS_LIST_CLASSIC;
            case TEMPLATE_CUSTOM_CLASSIC: return TemplateType.CUSTOM_CLASSIQUE;
            // The same category-filter constant also appears in categoryTemplate, which maps it to
            // POPUP; the two switches are independent.
            case TEMPLATE_CATEGORIES_FILTERS: return TemplateType.CATEGORIES_FILTERS;
            case TEMPLATE_DETAIL_ARTICLE_CLASSIC: return TemplateType.ARTICLE_DETAIL_CLASSIC;
            case TEMPLATE_DETAIL_ARTICLE_TOOLBARUP: return TemplateType.ARTICLE_DETAIL_TOOLBARUP;
            case TEMPLATE_DETAIL_ARTICLE_TOOLBAR_SWIPE: return TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE;
            // The slide-toolbar constant maps to the ANDROID enum value, as does its video
            // counterpart below.
            case TEMPLATE_DETAIL_ARTICLE_TOOLBAR_SLIDE: return TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID;
            // video sections get VIDEO_DETAIL_* (ResultSearchList and BookmarkListClassic test these)
            case TEMPLATE_DETAIL_VIDEO_CLASSIC: return TemplateType.VIDEO_DETAIL_CLASSIC;
            case TEMPLATE_DETAIL_VIDEO_TOOLBARUP: return TemplateType.VIDEO_DETAIL_TOOLBARUP;
            case TEMPLATE_DETAIL_VIDEO_TOOLBAR_SWIPE: return TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE;
            case TEMPLATE_DETAIL_VIDEO_TOOLBAR_SLIDE: return TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID;
            case TEMPLATE_TWITTER_DETAIL_CLASSIC: return TemplateType.TWITTER_DETAIL_CLASSIC;
            case TEMPLATE_SUBMIT_DETAIL_CLASSIC: return TemplateType.SUBMIT_DETAIL_CLASSIC;
            case TEMPLATE_SOUND_DETAIL_CLASSIC: return TemplateType.SOUND_DETAIL_CLASSIC;
            case TEMPLATE_SETTINGS_DETAIL_CLASSIC: return TemplateType.SETTINGS_DETAIL_CLASSIC;
            // Every unmatched string, including "" from a missing template key, becomes UNKNOWN
            // rather than null.
            default: return TemplateType.UNKNOWN;
        }
    }

    private static ModuleType moduleType(String s) {
        // A missing or unrecognised section type becomes UNKNOWN.
        switch (s) {
            case MODULE_ARTICLE: return ModuleType.ARTICLE;
            case MODULE_VIDEO: return ModuleType.VIDEO;
            case MODULE_PHOTO: return ModuleType.PHOTO;
            case MODULE_TWITTER: return ModuleType.TWITTER;
            case MODULE_FACEBOOK: return ModuleType.FACEBOOK;
            case MODULE_MAP: return ModuleType.MAP;
            case MODULE_SUBMIT: return ModuleType.SUBMIT;
            case MODULE_SETTINGS: return ModuleType.SETTINGS;
            case MODULE_BOOKMARK: return ModuleType.BOOKMARK;
            case MODULE_CUSTOM: return ModuleType.CUSTOM;
            case MODULE_SOUND: return ModuleType.SOUND;
            case MODULE_EVENT: return ModuleType.EVENT;
            case MODULE_PLUGIN: return ModuleType.PLUGIN;
            case MODULE_LIVE: return ModuleType.LIVE;
            case MODULE_DOWNLOADS: return ModuleType.DOWNLOADS;
            default: return ModuleType.UNKNOWN;
        }
    }

    /** Unknown or missing service -> null ("wmpodcast" has no enum value). */
    private static Service service(String s) {
        // Because this can return null, a caller switching on the returned Service would throw a
        // NullPointerException, so the result must be compared or null-checked first.
        switch (s) {
            case SERVICE_SOUNDCLOUD: return Service.SOUNDCLOUD;
            case SERVICE_FLICKR: return Service.FLICKR;
            case SERVICE_FACEBOOK: return Service.FACEBOOK;
            case SERVICE_TWITTER: return Service.TWITTER;
            case SERVICE_YOUTUBE: return Service.YOUTUBE;
            case SERVICE_FACEBOOKEVENTS: return Service.FACEBOOK_EVENTS;
            case SERVICE_PODCAST: return Service.PODCAST;
            case SERVICE_WMARTICLE: return Service.WMARTICLE;
            case SERVICE_LIVERADIO: return Service.LIVERADIO;
            case SERVICE_LIVEVIDEO: return Service.LIVEVIDEO;
            case SERVICE_LIVEPLUS: return Service.LIVEPLUS;
            default: return null;
        }
    }

    private static RootType rootType(String s) {
        // A missing root type is not an error state: it lands in the default branch and yields
        // SWIPE.
        switch (s) {
            case TEMPLATE_ROOT_TYPE_TABBAR: return RootType.TABBAR;
            case TEMPLATE_ROOT_TYPE_TABBAR_CLASSIC: return RootType.TABBAR_CLASSIC;
            case TEMPLATE_ROOT_TYPE_TYPO: return RootType.TYPO;
            case TEMPLATE_ROOT_TYPE_GRID: return RootType.GRID;
            case TEMPLATE_ROOT_TYPE_SLATE: return RootType.SLATE;
            case TEMPLATE_ROOT_TYPE_LARGE_TYPO: return RootType.LARGE_TYPO;
            case TEMPLATE_ROOT_TYPE_LITTLE_SWIPE: return RootType.LITTLE_SWIPE;
            case TEMPLATE_ROOT_TYPE_FROM_SCRATCH: return RootType.FROM_SCRATCH;
            // the Facebook-like side menu is the swipe root
            default: return RootType.SWIPE;
        }
    }

    private static CategoryTemplate categoryTemplate(String s) {
        // A section with no categories object, or an unlisted template, gets NONE.
        switch (s) {
            case TEMPLATE_CATEGORIES_FILTERS: return CategoryTemplate.POPUP;
            case TEMPLATE_CATEGORIES_LIST: return CategoryTemplate.LIST;
            case TEMPLATE_CATEGORIES_CIRCLE_BAND: return CategoryTemplate.CIRCLEBAND;
            case TEMPLATE_CATEGORIES_EXPANDABLE: return CategoryTemplate.EXPANDABLE;
            default: return CategoryTemplate.NONE;
        }
    }

    private static NavbarType navbarType(String s) {
        // An unset navbar type reads as NORMAL.
        switch (s) {
            case NAVBAR_TYPE_APPLE: return NavbarType.APPLE;
            case NAVBAR_TYPE_RADIAL: return NavbarType.RADIAL;
            case NAVBAR_TYPE_LINEAR: return NavbarType.LINEAR;
            default: return NavbarType.NORMAL;
        }
    }

    private static NavbarEffect navbarEffect(String s) {
        // An unset navbar effect reads as NONE.
        switch (s) {
            case NAVBAR_EFFECT_HIDE: return NavbarEffect.HIDE;
            case NAVBAR_EFFECT_TRANSPARENT: return NavbarEffect.TRANSPARENT;
            default: return NavbarEffect.NONE;
        }
    }

    private static SeparatorType separatorType(String s) {
        // Anything other than dashed or dotted, including a missing value, is drawn as PLAIN.
        switch (s) {
            case SEPARATOR_TYPE_DASHED: return SeparatorType.DASHED;
            // The dotted constant maps to the enum value POINT.
            case SEPARATOR_TYPE_DOTTED: return SeparatorType.POINT;
            default: return SeparatorType.PLAIN;
        }
    }

    private static VideoItem videoItem(String s) {
        // PLAY is the default video overlay when the key is missing or unmatched.
        switch (s) {
            case VIDEO_ITEM_CAMERA: return VideoItem.CAMERA;
            case VIDEO_ITEM_DURATION: return VideoItem.DURATION;
            default: return VideoItem.PLAY;
        }
    }

    /** The expandable modes have no value strings: the data holds the enum names. */
    private static <E extends Enum<E>> E byName(E[] values, String s) {
        // The match is exact and case-sensitive against the constant names.
        for (E e : values) if (e.name().equals(s)) return e;
        // Missing or unknown text yields the first constant in declaration order. Reordering the
        // enum therefore changes this default, and an enum with no constants would make this index
        // throw.
        return values[0];
    }

    // ---------------------------------------------------------------- global

    public static String getLang() { return str(g().path(LG), "fr"); }
    /**
     * null when the key is absent.
     */
    public static String getMobileUrl() { return str(g().path(MOBILEURL)); }
    public static String getGbsettingsDisqusHtml() { return str(g().path(GBSETTINGS_DISQUSHTML)); }
    public static boolean getGbsettingsIsrtl() { return bool(g().path(GBSETTINGS_ISRTL)); }
    public static boolean getGbsettingsuseOriginalImageIfPossible() { return bool(g().path(GBSETTINGS_USEORIGINALIMAGEIFPOSSIBLE)); }
    public static int getGbsettingsLoadmoreTextcolor() { return color(g().path(GBSETTINGS_LOADMORE).path(GBSETTINGS_LOADMORE_TEXTCOLOR)); }
    public static int getGbsettingsNavbarPulltorefresh() { return color(g().path(GBSETTINGS_NAVBAR).path(NAVBAR_PULLTOREFRESH)); }
    /**
     * Tests only whether the URL key exists, so it is true even when imageUrl holds JSON null or
     * "" (both of which make the matching string getter return null or "").
     */
    public static boolean getGbsettingsNavbarEffectbackgroundimageImageUrlFieldExists() { return !imageUrl(g().path(GBSETTINGS_NAVBAR), NAVBAR_EFFECTBACKGROUNDIMAGE).isMissingNode(); }

    /**
     * The default is "", not null. As with every str default, an explicit empty value in the data
     * is also returned as "".
     */
    public static String getGbsettingsDatelocalisationLocale() { return str(dateLoc().path(GBSETTINGS_DATELOCALISATION_LOCALE), ""); }
    /**
     * Each date format falls back to its built-in pattern only when the key is missing or JSON
     * null.
     */
    public static String getGbsettingsDatelocalisationFormathour() { return str(dateLoc().path(GBSETTINGS_DATELOCALISATION_FORAMATHOUR), "HH:mm"); }
    public static String getGbsettingsDatelocalisationFormattxt1() { return str(dateLoc().path(GBSETTINGS_DATELOCALISATION_FORMATTXT1), "dd/MM/yyyy"); }
    public static String getGbsettingsDatelocalisationFormattxt2() { return str(dateLoc().path(GBSETTINGS_DATELOCALISATION_FORMATTXT2), "dd MMMM"); }
    public static String getGbsettingsDatelocalisationFormattxt3() { return str(dateLoc().path(GBSETTINGS_DATELOCALISATION_FORMATTXT3), "EEEE"); }
    public static String getGbsettingsDatelocalisationFormattxt4() { return str(dateLoc().path(GBSETTINGS_DATELOCALISATION_FORMATTXT4), "dd/MM/yy"); }
    public static String getGbsettingsDatelocalisationFormattxt5() { return str(dateLoc().path(GBSETTINGS_DATELOCALISATION_FORMATTXT5), "MMMM yyyy"); }
    public static String getGbsettingsDatelocalisationFormattxt6() { return str(dateLoc().path(GBSETTINGS_DATELOCALISATION_FORMATTXT6), "dd MMM"); }
    public static String getGbsettingsDatelocalisationFormattxt7() { return str(dateLoc().path(GBSETTINGS_DATELOCALISATION_FORMATTXT7), "EEEE"); }
    public static String getGbsettingsDatelocalisationFormattxt8() { return str(dateLoc().path(GBSETTINGS_DATELOCALISATION_FORMATTXT8), "yyyy"); }

    // ---------------------------------------------------------------- root menu

    public static RootType getGbsettingsRootType() { return rootType(key(root().path(GBSETTINGS_ROOT_TYPE))); }
    /**
     * asInt(-1) rather than integer() makes a missing value read as -1. Callers can then tell "not
     * set" from an explicit 0, which the other integer getters cannot.
     */
    public static int getGbsettingsRootHomemenunbitems() { return root().path(GBSETTINGS_ROOT_HOMEMENUNBITEM).asInt(-1); }
    /**
     * Missing width gives -1, as with the menu item count.
     */
    public static int getGbsettingsRootMenuWidth() { return root().path(GBSETTINGS_ROOT_MENU).path(GBSETTINGS_ROOT_MENU_WIDTH).asInt(-1); }
    /**
     * Missing cell height gives -1.
     */
    public static int getGbsettingsRootMenuCellheight() { return root().path(GBSETTINGS_ROOT_MENU).path(GBSETTINGS_ROOT_MENU_CELLHEIGHT).asInt(-1); }
    /**
     * A missing colour reads as 0, fully transparent black, which is indistinguishable from an
     * explicit "#00000000".
     */
    public static int getGbsettingsRootOtherBackgroundColorIfAny() { return color(root().path(GBSETTINGS_ROOT_OTHER).path(GBSETTINGS_ROOT_OTHER_BACKGROUNDCOLOR)); }
    /**
     * null when the root has no "other" background image.
     */
    public static String getGbsettingsRootOtherBackgroundimageImageurlIfAny() { return str(imageUrl(root().path(GBSETTINGS_ROOT_OTHER), GBSETTINGS_ROOT_OTHER_BACKGROUNDIMAGE)); }
    /** There is no typo "isRTL" key: the global one applies. */
    public static boolean getGbsettingsRootTypoIsrtl() { return getGbsettingsIsrtl(); }
    /**
     * position indexes the sectionParams array; a position past its end gives colour 0.
     */
    public static int getGbsettingsRootTypoSectionparamsColor(int position) { return color(root().path(GBSETTINGS_ROOT_TYPO).path(GBSETTINGS_ROOT_TYPO_SECTIONPARAMS).path(position).path(GBSETTINGS_ROOT_TYPO_SECTIONPARAMS_COLOR)); }
    /**
     * The root typo font is stored under the same text-font key name that sections use.
     */
    public static String getGbsettingsRootTypoTextfontUrl() { return fontUrl(root().path(GBSETTINGS_ROOT_TYPO), GBSETTINGS_SECTIONS_TEXTFONT); }
    public static int getGbsettingsRootTypoTextfontSize() { return fontSize(root().path(GBSETTINGS_ROOT_TYPO), GBSETTINGS_SECTIONS_TEXTFONT); }
    public static int getGbsettingsRootTypoTextfontColor() { return fontColor(root().path(GBSETTINGS_ROOT_TYPO), GBSETTINGS_SECTIONS_TEXTFONT); }
    /**
     * Reads the slate's own text font under root, independent of any section.
     */
    public static int getGbsettingsRootSlateTextfontSize() { return fontSize(root().path(GBSETTINGS_ROOT_SLATE), GBSETTINGS_ROOT_SLATE_TEXTFONT); }
    /** The slate text font sits in root>slate; the section index is not used. */
    public static String getGbsettingsSectionsSlateTextfontUrl(int i) { return fontUrl(root().path(GBSETTINGS_ROOT_SLATE), GBSETTINGS_ROOT_SLATE_TEXTFONT); }
    /**
     * As with the slate font URL, the index is ignored and the colour comes from root>slate.
     */
    public static int getGbsettingsSectionsSlateTextfontColor(int i) { return fontColor(root().path(GBSETTINGS_ROOT_SLATE), GBSETTINGS_ROOT_SLATE_TEXTFONT); }

    // ---------------------------------------------------------------- section identity

    public static int getGbsettingsSectionsCount() { return count(g().path(GBSETTINGS_SECTIONS)); }
    /** null when i is out of range (BookmarkListClassic reads one past the end). */
    public static String getGbsettingsSectionsId(int i) { return str(section(i).path(GBSETTINGS_SECTIONS_ID)); }
    /**
     * null when the section or its title is missing. The navbar title getter uses this as its
     * fallback.
     */
    public static String getGbsettingsSectionsTitle(int i) { return str(section(i).path(GBSETTINGS_SECTIONS_TITLE)); }
    /**
     * Mapped through moduleType, so a missing type gives UNKNOWN.
     */
    public static ModuleType getGbsettingsSectionsType(int i) { return moduleType(key(section(i).path(GBSETTINGS_SECTIONS_TYPE))); }
    /**
     * The list template; the detail template is read separately from the detail object.
     */
    public static TemplateType getGbsettingsSectionsTemplate(int i) { return template(key(section(i).path(GBSETTINGS_SECTIONS_TEMPLATE))); }
    /**
     * Returned as raw text without enum mapping, null when absent.
     */
    public static String getGbsettingsSectionsDefaulttemplate(int i) { return str(section(i).path(GBSETTINGS_SECTIONS_DEFAULTTEMPLATE)); }
    /**
     * May be null: see service() for the unmapped and missing cases.
     */
    public static Service getGbsettingsSectionsService(int i) { return service(key(section(i).path(GBSETTINGS_SECTIONS_SERVICE))); }
    public static String getGbsettingsSectionsUrl(int i) { return str(section(i).path(GBSETTINGS_SECTIONS_URL)); }
    public static boolean getGbsettingsSectionsHidenavbarbuttons(int i) { return bool(section(i).path(GBSETTINGS_SECTIONS_HIDENAVBARBUTTONS)); }
    public static boolean getGbsettingsSectionsScalespagetofit(int i) { return bool(section(i).path(GBSETTINGS_SECTIONS_SCALEPAGETOFIT)); }
    public static String getGbsettingsSectionsEmptytext(int i) { return str(section(i).path(GBSETTINGS_SECTIONS_EMPTYTEXT)); }
    public static String getGbsettingsSectionsDisqusshortname(int i) { return str(section(i).path(GBSETTINGS_SECTIONS_DISQUSSHORTNAME)); }
    public static boolean getGbsettingsSectionsSaveImageEnabled(int i) { return bool(section(i).path(GBSETTINGS_SECTIONS_SAVEIMGENABLED)); }
    public static String getGbsettingsSectionsContactEmail(int i) { return str(section(i).path(GBSETTINGS_SECTIONS_CONTACTEMAIL)); }
    /** The show flags may be JSON booleans or 0/1: both read as 1/0. */
    public static int getGbsettingsSectionsShowcredits(int i) { return integer(section(i).path(GBSETTINGS_SECTIONS_SHOWCREDITS)); }
    /**
     * Same 0/1 reading as the credits flag: true becomes 1, false or missing becomes 0.
     */
    public static int getGbsettingsSectionsShowcontact(int i) { return integer(section(i).path(GBSETTINGS_SECTIONS_SHOWCONTACT)); }
    public static int getGbsettingsSectionsShowrecommend(int i) { return integer(section(i).path(GBSETTINGS_SECTIONS_SHOWRECOMMAND)); }
    public static int getGbsettingsSectionsShowdisconnect(int i) { return integer(section(i).path(GBSETTINGS_SECTIONS_SHOWDISCONNECT)); }

    // ---------------------------------------------------------------- section list style

    /** The section "isRTL", else the global one. */
    public static boolean getGbsettingsSectionsIsrtl(int i) { JsonNode n = section(i).path(GBSETTINGS_ISRTL); return n.isMissingNode() ? getGbsettingsIsrtl() : bool(n); }
    /**
     * With inPixels false the stored dp value is returned untouched; see margin() for the
     * conversion.
     */
    public static int getGbsettingsSectionsMarginTop(int i, boolean inPixels) { return margin(i, MARGIN_TOP, inPixels); }
    public static int getGbsettingsSectionsMarginLeft(int i, boolean inPixels) { return margin(i, MARGIN_LEFT, inPixels); }
    public static int getGbsettingsSectionsMarginRight(int i, boolean inPixels) { return margin(i, MARGIN_RIGHT, inPixels); }
    public static int getGbsettingsSectionsMarginBottom(int i, boolean inPixels) { return margin(i, MARGIN_BOTTOM, inPixels); }
    /**
     * integer() turns a missing value into 0.
     */
    public static int getGbsettingsSectionsCesuresummary(int i) { return integer(section(i).path(GBSETTINGS_SECTIONS_CESURESUMMARY)); }
    /**
     * Size and colour for the same font come from the same sub-object via separate reads. A
     * section without this font gives null, size 0 and colour 0.
     */
    public static String getGbsettingsSectionsTitlefontUrl(int i) { return fontUrl(section(i), GBSETTINGS_SECTIONS_TITLEFONT); }
    public static int getGbsettingsSectionsTitlefontSize(int i) { return fontSize(section(i), GBSETTINGS_SECTIONS_TITLEFONT); }
    public static int getGbsettingsSectionsTitlefontColor(int i) { return fontColor(section(i), GBSETTINGS_SECTIONS_TITLEFONT); }
    public static String getGbsettingsSectionsSubtitlefontUrl(int i) { return fontUrl(section(i), GBSETTINGS_SECTIONS_SUBTITLEFONT); }
    public static int getGbsettingsSectionsSubtitlefontSize(int i) { return fontSize(section(i), GBSETTINGS_SECTIONS_SUBTITLEFONT); }
    public static int getGbsettingsSectionsSubtitlefontColor(int i) { return fontColor(section(i), GBSETTINGS_SECTIONS_SUBTITLEFONT); }
    public static String getGbsettingsSectionTextfontUrl(int i) { return fontUrl(section(i), GBSETTINGS_SECTIONS_TEXTFONT); }
    public static int getGbsettingsSectionTextfontSize(int i) { return fontSize(section(i), GBSETTINGS_SECTIONS_TEXTFONT); }
    public static int getGbsettingsSectionTextfontColor(int i) { return fontColor(section(i), GBSETTINGS_SECTIONS_TEXTFONT); }
    public static String getGbsettingsSectionsDatefontUrl(int i) { return fontUrl(section(i), GBSETTINGS_SECTIONS_DATEFONT); }
    public static int getGbsettingsSectionsDatefontSize(int i) { return fontSize(section(i), GBSETTINGS_SECTIONS_DATEFONT); }
    public static int getGbsettingsSectionsDatefontColor(int i) { return fontColor(section(i), GBSETTINGS_SECTIONS_DATEFONT); }
    public static String getGbsettingsSectionsUnefontUrl(int i) { return fontUrl(section(i), GBSETTINGS_SECTIONS_UNEFONT); }
    public static int getGbsettingsSectionsUnefontSize(int i) { return fontSize(section(i), GBSETTINGS_SECTIONS_UNEFONT); }
    public static int getGbsettingsSectionsUnefontColor(int i) { return fontColor(section(i), GBSETTINGS_SECTIONS_UNEFONT); }
    public static int getGbsettingsSectionsUnebackgroundcolor(int i) { return color(section(i).path(GBSETTINGS_SECTIONS_UNEBACKGROUNDCOLOR)); }
    /**
     * Missing opacities in this class read as 0.0, i.e. fully transparent. Only the pager opacity
     * getter uses a default of 1.
     */
    public static float getGbsettingsSectionsUneopacity(int i) { return flt(section(i).path(GBSETTINGS_SECTIONS_UNEOPACITY)); }
    public static String getGbsettingsSectionsTimelinefontFonturl(int i) { return fontUrl(section(i), GBSETTINGS_SECTIONS_TIMELINEFONT); }
    public static int getGbsettingsSectionsTimelinefontColor(int i) { return fontColor(section(i), GBSETTINGS_SECTIONS_TIMELINEFONT); }
    public static int getGbsettingsSectionsTimelineoncolor(int i) { return color(section(i).path(GBSETTINGS_SECTIONS_TIMELINEONCOLOR)); }
    public static String getGbsettingsSectionsInfostimelinefontUrl(int i) { return fontUrl(section(i), GBSETTINGS_SECTIONS_INFOSTIMELINEFONT); }
    public static int getGbsettingsSectionsInfostimelinefontColor(int i) { return fontColor(section(i), GBSETTINGS_SECTIONS_INFOSTIMELINEFONT); }
    public static int getGbsettingsSectionsInfosoncolor(int i) { return color(section(i).path(GBSETTINGS_SECTIONS_INFOSONCOLOR)); }
    public static int getGbsettingsSectionsCellselectedcolor(int i) { return color(section(i).path(GBSETTINGS_SECTIONS_CELLSELECTEDCOLOR)); }
    public static int getGbsettingsSectionsListbackgroundcolor(int i) { return color(section(i).path(GBSETTINGS_SECTIONS_LISTBACKGROUNDCOLOR)); }
    /**
     * 0.0 when absent, like the other flt-based opacities.
     */
    public static float getGbsettingsSectionsListbackgroundopacity(int i) { return flt(section(i).path(GBSETTINGS_SECTIONS_LISTBACKGROUNDOPACITY)); }
    public static int getGbsettingsSectionsBackgroundcolor(int i) { return color(section(i).path(GBSETTINGS_SECTIONS_BACKGROUNDCOLOR)); }
    /**
     * null when the section has no background image or the image has no URL.
     */
    public static String getGbsettingsSectionsBackgroundimageImageurl(int i) { return str(imageUrl(section(i), GBSETTINGS_SECTIONS_BACKGROUNDIMAGE)); }
    public static int getGbsettingsSectionsBordercolor(int i) { return color(section(i).path(GBSETTINGS_SECTIONS_BORDERCOLOR)); }
    /**
     * 0.0 when absent.
     */
    public static float getGbsettingsSectionsCornerRadius(int i) { return flt(section(i).path(GBSETTINGS_SECTIONS_CORNERRADIUS)); }
    public static SeparatorType getGbsettingsSectionsSeparatortype(int i) { return separatorType(key(section(i).path(GBSETTINGS_SECTIONS_SEPARATORTYPE))); }
    public static int getGbsettingsSectionsSeparatorcolor(int i) { return color(section(i).path(GBSETTINGS_SECTIONS_SEPARATORCOLOR)); }
    public static String getGbsettingsSectionsDefaultthumbImageUrl(int i) { return str(imageUrl(section(i), GBSETTINGS_SECTIONS_DEFAULTTHUMB)); }
    public static boolean getGbsettingsSectionsShowthumb(int i) { return bool(section(i).path(GBSETTINGS_SECTIONS_SHOWTHUMB)); }
    public static boolean getGbsettingsSectionsShowsummary(int i) { return bool(section(i).path(GBSETTINGS_SECTIONS_SHOWSUMMARY)); }
    public static boolean getGbsettingsSectionsShowinfos(int i) { return bool(section(i).path(GBSETTINGS_SECTIONS_SHOWINFOS)); }
    /**
     * Only an exact match with the 16:9 constant gives WIDE. A missing key, JSON null or any other
     * text gives SQUARE, and the constant-first equals handles a null str result.
     */
    public static ThumbFormat getGbsettingsSectionsThumbformat(int i) { return GBTHUMBFORMAT169.equals(str(section(i).path(GBSETTINGS_SECTIONS_THUMBFORMAT))) ? ThumbFormat.WIDE : ThumbFormat.SQUARE; }
    /**
     * Only the exact "right" constant gives RIGHT; everything else, including absence, gives LEFT.
     */
    public static ThumbPosition getGbsettingsSectionsThumbposition(int i) { return GBTHUMBPOSITIONRIGHT.equals(str(section(i).path(GBSETTINGS_SECTIONS_THUMBPOSITION))) ? ThumbPosition.RIGHT : ThumbPosition.LEFT; }
    public static VideoItem getGbsettingsSectionsVideoitem(int i) { return videoItem(key(section(i).path(GBSETTINGS_SECTIONS_VIDEOITEM))); }
    public static int getGbsettingsSectionsPagercolor(int i) { return color(section(i).path(GBSETTINGS_SECTIONS_PAGERCOLOR)); }
    public static int getGbsettingsSectionsPageroffcolor(int i) { return color(section(i).path(GBSETTINGS_SECTIONS_PAGEROFFCOLOR)); }
    /** Rounded: the caller takes an int (1 = opaque, 0 = transparent). */
    public static int getGbsettingsSectionsPageropacity(int i) { return (int) Math.round(section(i).path(GBSETTINGS_SECTIONS_PAGEROPACITY).asDouble(1)); }

    // ---------------------------------------------------------------- subsections, categories

    public static boolean getGbsettingsSectionsSubsectionsEnabled(int i) { return bool(section(i).path(GBSETTINGS_SECTIONS_SUBSECTIONSENABLED)); }
    /**
     * 0 when subsections is missing or not an array.
     */
    public static int getGbsettingsSectionsSubsectionsCount(int i) { return count(section(i).path(GBSETTINGS_SECTIONS_SUBSECTIONS)); }
    /**
     * An out-of-range sub index, or a subsection without a title, gives null.
     */
    public static String getGbsettingsSectionsSubsectionsTitle(int i, int sub) { return str(section(i).path(GBSETTINGS_SECTIONS_SUBSECTIONS).path(sub).path(GBSETTINGS_SECTIONS_SUBSECTIONS_TITLE)); }
    /**
     * Reads the template inside the section's categories object; see categoryTemplate for the NONE
     * default.
     */
    public static CategoryTemplate getGbsettingsSectionsCategoriesTemplate(int i) { return categoryTemplate(key(section(i).path(GBSETTINGS_SECTIONS_CATEGORIES).path(CATEGORIES_TEMPLATE))); }
    /**
     * DARK is the default: any value but the exact light constant, including a missing one,
     * selects it.
     */
    public static CategoryFilterType getGbsettingsSectionsCategoriesFilter(int i) { return FILTER_LIGHT.equals(str(section(i).path(GBSETTINGS_SECTIONS_CATEGORIES).path(CATEGORIES_FILTER))) ? CategoryFilterType.LIGHT : CategoryFilterType.DARK; }

    // ---------------------------------------------------------------- minimal layout

    public static boolean getGbsettingsSectionsMinimalShowinfos(int i) { return bool(minimal(i).path(GBSETTINGS_SECTIONS_MINIMAL_SHOWINFOS)); }
    /**
     * false when the section has no minimal object.
     */
    public static boolean getGbsettingsSectionsMinimalShowpager(int i) { return bool(minimal(i).path(GBSETTINGS_SECTIONS_MINIMAL_SHOWPAGER)); }
    public static boolean getGbsettingsSectionsMinimalShowuppercase(int i) { return bool(minimal(i).path(GBSETTINGS_SECTIONS_MINIMAL_SHOWUPPERCASE)); }
    public static int getGbsettingsSectionsMinimalTitlebackgroundcolor(int i) { return color(minimal(i).path(GBSETTINGS_SECTIONS_MINIMAL_TITLEBACKGROUNDCOLOR)); }
    public static int getGbsettingsSectionsMinimalSubtitlebackgroundcolor(int i) { return color(minimal(i).path(GBSETTINGS_SECTIONS_MINIMAL_SUBTITLEBACKGROUNDCOLOR)); }
    /**
     * Title and subtitle opacities read as 0.0 when missing.
     */
    public static float getGbsettingsSectionsMinimalTitleopacity(int i) { return flt(minimal(i).path(GBSETTINGS_SECTIONS_MINIMAL_TITLEOPACITY)); }
    public static float getGbsettingsSectionsMinimalSubtitleopacity(int i) { return flt(minimal(i).path(GBSETTINGS_SECTIONS_MINIMAL_SUBTITLEOPACITY)); }
    public static String getGbsettingsSectionsMinimalTitlefontUrl(int i) { return fontUrl(minimal(i), GBSETTINGS_SECTIONS_TITLEFONT); }
    public static int getGbsettingsSectionsMinimalTitlefontSize(int i) { return fontSize(minimal(i), GBSETTINGS_SECTIONS_TITLEFONT); }
    public static int getGbsettingsSectionsMinimalTitlefontColor(int i) { return fontColor(minimal(i), GBSETTINGS_SECTIONS_TITLEFONT); }
    public static String getGbsettingsSectionsMinimalSubtitlefontUrl(int i) { return fontUrl(minimal(i), GBSETTINGS_SECTIONS_SUBTITLEFONT); }
    public static int getGbsettingsSectionsMinimalSubtitlefontSize(int i) { return fontSize(minimal(i), GBSETTINGS_SECTIONS_SUBTITLEFONT); }
    public static int getGbsettingsSectionsMinimalSubtitlefontColor(int i) { return fontColor(minimal(i), GBSETTINGS_SECTIONS_SUBTITLEFONT); }
    /**
     * Bounds the k accepted by the articleParams getter below.
     */
    public static int getGbsettingsSectionsMinimalArticleparamsCount(int i) { return count(minimal(i).path(GBSETTINGS_SECTIONS_MINIMAL_ARTICLESPARAMS)); }

    /** A new object with the three colours of minimal>articleParams[k] (0 when missing). */
    public static MinimalArticlesParams getGbsettingsSectionsMinimalArticleparamsClass(int i, int k) {
        // A k past the end yields a MissingNode, so the returned object holds three zero colours
        // rather than null.
        JsonNode n = minimal(i).path(GBSETTINGS_SECTIONS_MINIMAL_ARTICLESPARAMS).path(k);
        // The fields are assigned directly and each call builds a fresh instance, so changing one
        // result does not affect later calls.
        MinimalArticlesParams p = new MinimalArticlesParams();
        p.mBackgroundColor = color(n.path(GBSETTINGS_SECTIONS_MINIMAL_ARTICLESPARAMS_BACKGROUNDCOLOR));
        p.mTitleColor = color(n.path(GBSETTINGS_SECTIONS_MINIMAL_ARTICLESPARAMS_TITLECOLOR));
        p.mSubtitleColor = color(n.path(GBSETTINGS_SECTIONS_MINIMAL_ARTICLESPARAMS_SUBTITLECOLOR));
        return p;
    }

    // ---------------------------------------------------------------- section navbar

    public static NavbarType getGbsettingsSectionsNavbarType(int i) { return navbarType(key(navbar(i).path(NAVBAR_TYPE))); }
    /**
     * 0 (transparent) when the navbar or its colour is missing.
     */
    public static int getGbsettingsSectionsNavbarBackgroundcolor(int i) { return color(navbar(i).path(NAVBAR_BACKGROUNDCOLOR)); }
    public static String getGbsettingsSectionsNavbarBackgroundimageImageUrl(int i) { return str(imageUrl(navbar(i), NAVBAR_BACKGROUNDIMAGE)); }
    public static String getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(int i) { return str(imageUrl(navbar(i), NAVBAR_EFFECTBACKGROUNDIMAGE)); }
    public static NavbarEffect getGbsettingsSectionsNavbarEffect(int i) { return navbarEffect(key(navbar(i).path(NAVBAR_EFFECT))); }
    public static float getGbsettingsSectionsNavbarOpacity(int i) { return flt(navbar(i).path(NAVBAR_OPACITY)); }
    /**
     * An absent or JSON-null navbar title falls back to the section title, which can itself be
     * null. An empty navbar title "" is kept as is.
     */
    public static String getGbsettingsSectionsNavbarTitle(int i) { return str(navbar(i).path(NAVBAR_TITLE), getGbsettingsSectionsTitle(i)); }
    public static String getGbsettingsSectionsNavbarTitleimageImageUrl(int i) { return str(imageUrl(navbar(i), NAVBAR_TITLEIMAGE)); }
    public static String getGbsettingsSectionsNavbarTitlefontUrl(int i) { return fontUrl(navbar(i), NAVBAR_TITLEFONT); }
    public static int getGbsettingsSectionsNavbarTitlefontSize(int i) { return fontSize(navbar(i), NAVBAR_TITLEFONT); }
    public static int getGbsettingsSectionsNavbarTitlefontColor(int i) { return fontColor(navbar(i), NAVBAR_TITLEFONT); }
    /**
     * The shadow colour, size and offsets all come from the navbar title font's shadow object and
     * read 0 when it is absent.
     */
    public static int getGbsettingsSectionsNavbarTitlefontShadowColor(int i) { return color(shadow(i).path(SHADOW_COLOR)); }
    public static float getGbsettingsSectionsNavbarTitlefontShadowSize(int i) { return flt(shadow(i).path(SHADOW_SIZE)); }
    public static float getGbsettingsSectionsNavbarTitlefontShadowOrientationleft(int i) { return flt(shadow(i).path(SHADOW_ORIENTATIONLEFT)); }
    public static float getGbsettingsSectionsNavbarTitlefontShadowOrientationtop(int i) { return flt(shadow(i).path(SHADOW_ORIENTATIONTOP)); }

    // ---------------------------------------------------------------- section detail

    public static TemplateType getGbsettingsSectionDetailTemplate(int i) { return template(key(detail(i).path(GBSETTINGS_SECTIONS_DETAIL_TEMPLATE))); }
    /**
     * When absent, the template consists only of the "[CONTENT]" token, so the default output is
     * never null.
     */
    public static String getGbsettingsSectionDetailHtmltemplate(int i) { return str(detail(i).path(GBSETTINGS_SECTIONS_DETAIL_HTMLTEMPLATE), "[CONTENT]"); }
    /**
     * null when no custom CSS is set.
     */
    public static String getGbsettingsSectionDetailCustomcss(int i) { return str(detail(i).path(GBSETTINGS_SECTIONS_DETAIL_CUSTOMCSS)); }
    public static String getGbsettingsSectionDetailTitlefontUrl(int i) { return fontUrl(detail(i), GBSETTINGS_SECTIONS_DETAIL_TITLEFONT); }
    public static int getGbsettingsSectionDetailTitlefontSize(int i) { return fontSize(detail(i), GBSETTINGS_SECTIONS_DETAIL_TITLEFONT); }
    public static int getGbsettingsSectionDetailTitlefontColor(int i) { return fontColor(detail(i), GBSETTINGS_SECTIONS_DETAIL_TITLEFONT); }
    /**
     * Font type and alignment are raw strings, null when missing; only detail fonts expose them.
     */
    public static String getGbsettingsSectionDetailTitlefontFonttype(int i) { return fontType(detail(i), GBSETTINGS_SECTIONS_DETAIL_TITLEFONT); }
    public static String getGbsettingsSectionDetailTitlefontAlign(int i) { return fontAlign(detail(i), GBSETTINGS_SECTIONS_DETAIL_TITLEFONT); }
    public static String getGbsettingsSectionDetailSubtitlefontUrl(int i) { return fontUrl(detail(i), GBSETTINGS_SECTIONS_DETAIL_SUBTITLEFONT); }
    public static int getGbsettingsSectionDetailSubtitlefontSize(int i) { return fontSize(detail(i), GBSETTINGS_SECTIONS_DETAIL_SUBTITLEFONT); }
    public static int getGbsettingsSectionDetailSubtitlefontColor(int i) { return fontColor(detail(i), GBSETTINGS_SECTIONS_DETAIL_SUBTITLEFONT); }
    public static String getGbsettingsSectionDetailSubtitlefontFonttype(int i) { return fontType(detail(i), GBSETTINGS_SECTIONS_DETAIL_SUBTITLEFONT); }
    public static String getGbsettingsSectionDetailSubtitlefontAlign(int i) { return fontAlign(detail(i), GBSETTINGS_SECTIONS_DETAIL_SUBTITLEFONT); }
    public static String getGbsettingsSectionDetailTextfontUrl(int i) { return fontUrl(detail(i), GBSETTINGS_SECTIONS_DETAIL_TEXTFONT); }
    public static int getGbsettingsSectionDetailTextfontSize(int i) { return fontSize(detail(i), GBSETTINGS_SECTIONS_DETAIL_TEXTFONT); }
    public static int getGbsettingsSectionDetailTextfontColor(int i) { return fontColor(detail(i), GBSETTINGS_SECTIONS_DETAIL_TEXTFONT); }
    public static String getGbsettingsSectionDetailTextfontFonttype(int i) { return fontType(detail(i), GBSETTINGS_SECTIONS_DETAIL_TEXTFONT); }
    public static String getGbsettingsSectionDetailTextfontAlign(int i) { return fontAlign(detail(i), GBSETTINGS_SECTIONS_DETAIL_TEXTFONT); }
    /**
     * Colour and opacity of the detail text background both default to 0 when absent.
     */
    public static int getGbsettingsSectionDetailTextBackgroundColor(int i) { return color(detail(i).path(GBSETTINGS_SECTIONS_DETAIL_TEXT_BACKGROUND_COLOR)); }
    public static float getGbsettingsSectionDetailTextBackgroundOpacity(int i) { return flt(detail(i).path(GBSETTINGS_SECTIONS_DETAIL_TEXT_BACKGROUND_OPACITY)); }

    // ---------------------------------------------------------------- map points, agenda modes

    public static int getGbsettingsSectionsPointsCount(int i) { return count(section(i).path(GBSETTINGS_SECTIONS_POINTS)); }
    /**
     * Coordinates are narrowed to float, about seven significant digits, and a missing point reads
     * as 0.0, 0.0.
     */
    public static float getGbsettingsSectionsPointsLatitude(int i, int j) { return flt(point(i, j).path(GBSETTINGS_SECTIONS_LATITUDE)); }
    public static float getGbsettingsSectionsPointsLongitude(int i, int j) { return flt(point(i, j).path(GBSETTINGS_SECTIONS_LONGITUDE)); }
    /**
     * Location and address are null when the point or the key is missing.
     */
    public static String getGbsettingsSectionsPointsLocation(int i, int j) { return str(point(i, j).path(GBSETTINGS_SECTIONS_LOCATION)); }
    public static String getGbsettingsSectionsPointsAddress(int i, int j) { return str(point(i, j).path(GBSETTINGS_SECTIONS_ADDRESS)); }
    /**
     * A missing mode gives "" from key(), which matches no name, so byName returns the first
     * StartExpandableMode constant.
     */
    public static StartExpandableMode getGbsettingsSectionsStartexpandablemode(int i) { return byName(StartExpandableMode.values(), key(section(i).path(GBSETTINGS_SECTIONS_STARTEXPANDABLEMODE))); }
    /**
     * Same name lookup: unknown or missing text gives the first ExpandableMode constant.
     */
    public static ExpandableMode getGbsettingsSectionsExpandablemode(int i) { return byName(ExpandableMode.values(), key(section(i).path(GBSETTINGS_SECTIONS_EXPANDABLEMODE))); }
}
