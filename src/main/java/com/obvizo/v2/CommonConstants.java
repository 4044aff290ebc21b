/*
 * Holds the string keys, server paths, cache and preference names, link regexes and date
 * formatters that other code reads statically. A few values are read at class initialization from
 * application resources and from Settings, so they are fixed once the class loads and those
 * sources must be usable by then. Static fields and blocks run in textual order: the input
 * formatters are built first, then the output formatters, and after them FORMATERS collects the
 * input ones. DateTag captures the output formatter instances when it initializes. CommonFormater
 * builds its DateFormat only on first use, picking the locale from Settings at that moment and
 * keeping it afterwards.
 */
package com.obvizo.v2;

import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class CommonConstants {

    /**
     * Application base url.
     */
    public static final String BASE_URL = GBApplication.getAppContext().getString(R.string.base_url);

    /**
     * Short URL of submethods
     */
    public static final String WM_API_SHORT_URL = "/api/";
    /**
     * All paths start with a slash. GET_LASTITEMS_SHORT_URL also ends with one, unlike the others,
     * so text joined after it needs no separator.
     */
    public static final String GET_SETTINGS_SHORT_URL = "/apps/getSettings";
    public static final String GET_LANGUAGE_SHORT_URL = "/apps/getLanguage";
    public static final String GET_LASTITEMS_SHORT_URL = "/apps/getLastItems/";
    public static final String GET_INTERNAL_ADS_SHORT_URL = "/apps/getAdSettings";
    public static final String GET_PUBLISHEDFILE_SHORT_URL = "/apps/getPublishedFiles";
    public static final String GET_TOKEN_SHORT_URL = "/apps/getToken";


    /**
     * Params used by get methods
     */
    public static final String GET_LANGUAGE_PARAM_LG = "lg";
    public static final String GET_PLATFORM_PARAM_SETTINGS = "platform";


    /**
     * Number of authentication retries
     */
    public static final int NB_AUTHENT_RETRY = GBApplication.getAppResources().getInteger(R.integer.nb_connection_retry);


    public static final String TITLEFONTNAME = "titleFontName";


    /**
     * Cache filenames
     */
    public static final String LANGUAGES_CACHE_FOLDER = "languages";
    /**
     * The settings cache entries below have complete fixed names. The language entries are only
     * folder and suffixes, so their full names must be built from another part.
     */
    public static final String LANGUAGES_CACHE_SUFFIX = "_json";
    public static final String SETTINGS_CACHE_FOLDER = "settings";
    public static final String SETTINGS_CACHE_NAME = "settings_json";
    public static final String SETTINGS_CACHE_PLUGINS_URLS = "settings_plugin_urls";
    public static final String LANGUAGES_TIMESTAMP_CACHE_SUFFIX = "_timestamp";
    public static final String SETTINGS_TIMESTAMP_CACHE_NAME = "settings_timestamp";


    public static String SOCIAL_NETWORK_SHARED_PREFERENCES = "GB_social_network_preferences";
    public static String STAT_SHARED_PREFERENCES = "GB_stat_preferences";
    public static String FACEBOOK_SHARED_PREFERENCES = "facebook_had_been_logged";
    public static String TWITTER_SHARED_PREFERENCES = "twitter_had_been_logged";
    public static String TUMBLR_SHARED_PREFERENCES = "tumblr_had_been_logged";
    public static String LINKEDIN_SHARED_PREFERENCES = "linkedin_had_been_logged";
    public static String CURRENT_PLAYING_SHARED_PREFERENCES = "currentPlaying";
    public static final String SHARED_PREF_CURRENT_PLAYER = "GB_CURRENT_PLAYER_PLAYING";
    public static final String USER_PREFS_INFORMATIONS = "GB_USER_INFORMATIONS";
    public static final String USER_PREFS_SETTINGS_KEY = "GB_SETTINGS";
    public static final String USER_PREFS_LANGUAGE_TIMESTAMP_KEY = "GB_LANGUAGES_TIMESTAMP";
    public static final String USER_PREFS_SETTINGS_TIMESTAMP_KEY = "GB_SETTINGS_TIMESTAMP";
    public static final String SHARED_PREF_TEXTFONT_SIZE = "GB_TEXT_FONT_SIZE";

    /**
     * JSON params
     */
    public static final String USERNAME = "username";
    public static final String USERMAIL = "usermail";
    /**
     * GCMIntentService also uses this as the intent extra key for the section id taken from a push
     * message.
     */
    public static final String SECTION_ID = "sectionId";
    /**
     * Same value as GCMIntentService.URL, which that class uses as its notification intent extra
     * key.
     */
    public static final String URL = "url";
    public static final String CONTENT_URL = "contentUrl";

    /**
     * SQL format date used for parsing
     */
    public static CommonFormater DATE_INPUT_FORMATTER_GMT1;
    public static CommonFormater DATE_INPUT_FORMATTER_GMT2;
    public static CommonFormater DATE_INPUT_FORMATTER_WITHOUT_HOURS;
    static {
        // Z reads an offset such as +0100 after the seconds. The second pattern has no offset and
        // a space instead of the T, so one string fits only one of the two.
        DATE_INPUT_FORMATTER_GMT1 = new CommonFormater("yyyy'-'MM'-'dd'T'HH':'mm':'ssZ");
        DATE_INPUT_FORMATTER_GMT2 = new CommonFormater("yyyy'-'MM'-'dd' 'HH':'mm':'ss");
        // Reads the day part only. FORMATERS lists the three input formatters in this order.
        DATE_INPUT_FORMATTER_WITHOUT_HOURS = new CommonFormater("yyyy'-'MM'-'dd");

    }

    /**
     * Date format output
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMyyyy;
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMMMyyyy_HHmmUhr;
    public static CommonFormater DATE_OUTPUT_FORMATTER_yyyyMMdd;
    public static CommonFormater DATE_OUTPUT_FORMATTER_HHmm;
    public static CommonFormater DATE_OUTPUT_FORMATTER_hmmaa;
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMMMyyyy;
    public static CommonFormater DATE_OUTPUT_FORMATTER_MMyyyy;
    public static CommonFormater DATE_OUTPUT_FORMATTER_MMMMyyyy;
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMM;
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMMM;
    public static CommonFormater DATE_OUTPUT_FORMATTER_dd;
    public static CommonFormater DATE_OUTPUT_FORMATTER_EEEE;
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMyy_HHmm;
    public static CommonFormater DATE_OUTPUT_FORMATTER_EEEEddMMMMyy;
    public static CommonFormater DATE_OUTPUT_FORMATTER_EEEEMMMMddyy_EN;
    public static CommonFormater DATE_OUTPUT_FORMATTER_mmss;
    public static CommonFormater DATE_OUTPUT_FORMATTER_HHmmss;
    public static CommonFormater DATE_OUTPUT_FORMATTER_yyyyMMdd_HHmm;
    
    // Formats taken from the app settings
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATEHOUR;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT1;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT2;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT3;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT4;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT5;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT6;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT7;
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT8;
    
    static {
        DATE_OUTPUT_FORMATTER_ddMMyyyy = new CommonFormater("dd'/'MM'/'yyyy");
        // Uhr and the punctuation are quoted literal text, so they print unchanged after the hour
        // and minutes.
        DATE_OUTPUT_FORMATTER_ddMMMMyyyy_HHmmUhr = new CommonFormater("dd'. 'MMMM' 'yyyy', 'HH':'mm' Uhr'");
        DATE_OUTPUT_FORMATTER_yyyyMMdd = new CommonFormater("yyyy'/'MM'/'dd");
        DATE_OUTPUT_FORMATTER_HHmm = new CommonFormater("HH':'mm");
        // h gives the hour from 1 to 12 and aa the AM/PM marker, so 14:05 prints as 2:05PM with
        // the US locale.
        DATE_OUTPUT_FORMATTER_hmmaa = new CommonFormater("h':'mmaa");

        // MMMM prints the full month name and EEEE the full weekday name. Both use the locale
        // chosen in getDateFormat, not a fixed one.
        DATE_OUTPUT_FORMATTER_ddMMMMyyyy = new CommonFormater("dd' 'MMMM' 'yyyy");
        DATE_OUTPUT_FORMATTER_ddMM = new CommonFormater("dd'/'MM");
        DATE_OUTPUT_FORMATTER_MMyyyy = new CommonFormater("MM'/'yyyy");
        DATE_OUTPUT_FORMATTER_MMMMyyyy = new CommonFormater("MMMM' 'yyyy");
        DATE_OUTPUT_FORMATTER_ddMMMM = new CommonFormater("dd' 'MMMM");
        DATE_OUTPUT_FORMATTER_EEEE = new CommonFormater("EEEE");
        DATE_OUTPUT_FORMATTER_dd = new CommonFormater("dd");

        // The patterns from here use unquoted separators. Slash, colon, comma and space are not
        // pattern letters, so they print the same as the quoted forms above.
        DATE_OUTPUT_FORMATTER_ddMMyy_HHmm = new CommonFormater("dd/MM/yy HH:mm");
        DATE_OUTPUT_FORMATTER_EEEEddMMMMyy = new CommonFormater("EEEE dd MMMM yyyy");
        // Despite the _EN suffix, no English locale is forced here: the locale still comes from
        // getDateFormat.
        DATE_OUTPUT_FORMATTER_EEEEMMMMddyy_EN = new CommonFormater("EEEE, MMMM dd yyyy");
        // Only minutes and seconds are printed, so a time of 01:02:03 prints as 02:03.
        DATE_OUTPUT_FORMATTER_mmss = new CommonFormater("mm:ss");
        DATE_OUTPUT_FORMATTER_HHmmss = new CommonFormater("HH:mm:ss");
        DATE_OUTPUT_FORMATTER_yyyyMMdd_HHmm = new CommonFormater("yyyy/MM/dd HH:mm");
        // Read from Settings once, at class initialization. A later change to these settings does
        // not reach the formatters or the DateTag constants that hold them.
        DATE_OUTPUT_FORMATTER_GB_DATEHOUR = new CommonFormater(Settings.getGbsettingsDatelocalisationFormathour());
        // Each c in the settings pattern becomes E, so cccc is formatted as EEEE. The replace is
        // plain text, so a c inside quoted literal text is changed too.
        DATE_OUTPUT_FORMATTER_GB_DATETXT1 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt1().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT2 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt2().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT3 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt3().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT4 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt4().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT5 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt5().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT6 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt6().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT7 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt7().replace("c", "E"));
        DATE_OUTPUT_FORMATTER_GB_DATETXT8 = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt8().replace("c", "E"));
    }

    /**
     * Array of formaters
     */
    public static final CommonFormater[] FORMATERS = new CommonFormater[] {DATE_INPUT_FORMATTER_GMT1, DATE_INPUT_FORMATTER_GMT2, DATE_INPUT_FORMATTER_WITHOUT_HOURS};


    /**
     * Date placeholder tags with the formatter used for each
     */
    public static enum DateTag {
        /**
         * Each constant pairs a bracketed placeholder with its formatter. DATE and DATETXT4 share
         * one formatter, and HOUR and HEURE share another, so both tags of a pair produce the same
         * text.
         */
        DATE(DATE_OUTPUT_FORMATTER_GB_DATETXT4,"[DATE]"),
        HOUR(DATE_OUTPUT_FORMATTER_GB_DATEHOUR,"[HOUR]"),
        HEURE(DATE_OUTPUT_FORMATTER_GB_DATEHOUR,"[HEURE]"),
        DATETXT1(DATE_OUTPUT_FORMATTER_GB_DATETXT1,"[DATETXT1]"),
        DATETXT2(DATE_OUTPUT_FORMATTER_GB_DATETXT2,"[DATETXT2]"),
        DATETXT3(DATE_OUTPUT_FORMATTER_GB_DATETXT3,"[DATETXT3]"),
        DATETXT4(DATE_OUTPUT_FORMATTER_GB_DATETXT4,"[DATETXT4]"),
        DATETXT5(DATE_OUTPUT_FORMATTER_GB_DATETXT5,"[DATETXT5]"),
        DATETXT6(DATE_OUTPUT_FORMATTER_GB_DATETXT6,"[DATETXT6]"),
        DATETXT7(DATE_OUTPUT_FORMATTER_GB_DATETXT7,"[DATETXT7]"),
        DATETXT8(DATE_OUTPUT_FORMATTER_GB_DATETXT8,"[DATETXT8]");

        /**
         * The literal placeholder text, brackets included.
         */
        public final String tag;
        public final CommonFormater formater;
        /**
         * The arguments come as formatter then tag, the reverse of the field order. The formatter
         * reference is captured when the enum initializes, so reassigning the CommonConstants
         * field later leaves formater unchanged.
         */
        DateTag(CommonFormater formatter, String tag) {
            this.tag = tag;
            this.formater = formatter;

        }

    }



    /**
     * Wraps a pattern string and builds its DateFormat lazily, so creating one during class
     * loading never reads the locale setting.
     */
    public static class CommonFormater {

        public String mPattern;
        /**
         * Null until getDateFormat first runs. After that it holds the single instance returned to
         * every caller.
         */
        DateFormat mFormat;

        /**
         * Maps a short language code to a Locale by exact, case-sensitive match. Null, and any
         * code not listed such as "en" or "US", fall back to Locale.US, as does "us". "zh1"
         * selects Taiwan and "zh2" mainland China.
         */
        public Locale getLocale(final String pString){
            Locale iLocale;
            if ("us".equals(pString)){
                iLocale = Locale.US;
            } else if ("fr".equals(pString)){
                iLocale = Locale.FRANCE;
            }else if ("it".equals(pString)){
                iLocale = Locale.ITALY;
            }else if ("no".equals(pString)){
                // Built from language and country codes because Locale has no constant for this
                // pair, and likewise for es, nl and pt below.
                iLocale = new Locale("no", "NO");
            }else if ("es".equals(pString)){
                iLocale = new Locale("es", "ES");
            }else if ("nl".equals(pString)){
                iLocale = new Locale("nl", "NL");
            }else if ("de".equals(pString)){
                iLocale = Locale.GERMANY;
            }else if ("jp".equals(pString)){
                iLocale = Locale.JAPAN;
            } else if ("pt".equals(pString)){
                iLocale = new Locale("pt", "PT");
            }else if ("zh1".equals(pString)){
                iLocale = Locale.TAIWAN;
            }else if ("zh2".equals(pString)){
                iLocale = Locale.CHINA;
            }else {
                iLocale = Locale.US;
            }
            return iLocale;
        }


        /**
         * Only stores the pattern. A malformed pattern surfaces when getDateFormat builds the
         * SimpleDateFormat, whose constructor throws IllegalArgumentException.
         */
        public CommonFormater(String pFormat) {
            mPattern = pFormat;
        }

        public DateFormat getDateFormat(){
            if (mFormat == null){
                // The locale setting takes priority when it looks like a language_country pair.
                // Otherwise the code from Settings.getLang goes through getLocale.
                final String iLocaleString = Settings.getGbsettingsDatelocalisationLocale();

                // A five-character value containing an underscore is split around the third
                // character: "de_CH" gives language "de" and country "CH".
                if (iLocaleString.length() == 5 && iLocaleString.contains("_")){
                    mFormat = new SimpleDateFormat(mPattern, new Locale(iLocaleString.substring(0, 2), iLocaleString.substring(3)));
                } else {
                    mFormat = new SimpleDateFormat(mPattern, this.getLocale(Settings.getLang()));
                }
            }
            // Returns the cached instance, so later changes to either locale setting have no
            // effect on a formatter already used.
            return mFormat;
        }


    }

    /**
     * Regexes and replacements for links in text
     */
    public static final String EVENT_URL_REPLACEMENT = "<a href=\"$1\">$1</a>";
    /**
     * $1 is the first capture group of the paired regex. %23 is the URL-encoded '#', so "#news"
     * becomes a link searching for #news with the text #news.
     */
    public static final String TWITTER_HASHTAG_REPLACEMENT = "<a href=\"https://twitter.com/#!/search/%23$1\">#$1</a>";
    /**
     * Group 1 takes the tag without the '#'. Dots and spaces end it, so "#a.b" captures only "a".
     */
    public static final String TWITTER_HASHTAG_REGEX = "#([a-zA-Z0-9_-]+)";
    public static final String TWITTER_AUTHOR_REPLACEMENT = "<a href=\"https://twitter.com/#!/$1\">@$1</a>";
    public static final String TWITTER_AUTHOR_REGEX = "@([a-zA-Z0-9_]+)";
    public static final String TWITTER_URL_REPLACEMENT = "<a href=\"$1\">$1</a>";
    /**
     * Matches 2 to 256 allowed characters, a dot, two to four lowercase letters ending at a word
     * boundary, and an optional path. "example.com/x" matches in full, while "example.COM" has no
     * lowercase ending and does not match.
     */
    public static final String URL_REGEX = "([-a-zA-Z0-9@:%_\\+.~#?&//=]{2,256}\\.[a-z]{2,4}\\b(\\/?[-a-zA-Z0-9@:%_\\+.~#?&//=]*)?)";
    public static final String URL_REGEX_MATHEW = "(([hH][tT][tT][pP][sS]?):\\/\\/|[wW][wW][wW])[^ ,'\">\\]\\)<>?«»“”‘’\\n\\r]*[^\\. ,'\">\\]\\)«»“”‘’\\n\\r]";
    /**
     * Same as URL_REGEX, but the match must follow a space. The space is outside group 1, so a
     * replacement built only from $1 does not keep it.
     */
    public static final String URL_REGEX_WITH_SPACE = " ([-a-zA-Z0-9@:%_\\+.~#?&//=]{2,256}\\.[a-z]{2,4}\\b(\\/?[-a-zA-Z0-9@:%_\\+.~#?&//=]*)?)";


    public static final int SWIPE_DURATION = 300;

    /**
     * GCMIntentService passes the push notification id under this intent extra key to the activity
     * it starts.
     */
    public static final String NOTIF_ID = "notif_id";


    /**
     * Navigation bar back button types
     */
    public static final String NAVBAR_BACK_BUTTON_TYPE_NORMAL = "button-back";
    public static final String NAVBAR_BACK_BUTTON_TYPE_ARROW = "button-back-arrow";
    public static final String NAVBAR_BACK_BUTTON_TYPE_CHEVRON = "button-back-chevron";
    public static final String NAVBAR_BACK_BUTTON_TYPE_TRIANGLE = "button-back-triangle";


    /**
     * list item properties name
     */
    public static final String NB_ITEMS = "nbItems";
    public static final String LISTBACKGROUNDCOLOR = "listBackgroundColor";
    public static final String LISTBACKGROUNDOPACITY = "listBackgroundOpacity";
    
    public static final String TITLEFONT = "titleFont";
    public static final String TITLESIZE = "titleSize";
    public static final String TITLECOLOR = "titleColor";
    public static final String SUBTITLEFONT = "subtitleFont";
    public static final String SUBTITLESIZE = "subtitleSize";
    public static final String SUBTITLECOLOR = "subtitleColor";
    public static final String TEXTFONT = "textFont";
    public static final String TEXTSIZE = "textSize";
    public static final String TEXTCOLOR = "textColor";
    public static final String BORDER_COLOR = "borderColor";


    /**
     * These keys use hyphens, unlike the camelCase keys around them, so they must be matched
     * exactly as written.
     */
    public static final String MARGIN_BOTTOM = "margin-bottom";
    public static final String MARGIN_TOP = "margin-top";
    public static final String MARGIN_RIGHT = "margin-right";
    public static final String MARGIN_LEFT = "margin-left";

    public static final String SECTION_INDEX = "sectionIndex";

    /**
     * Internet radio
     */
    public static final String STREAMURL = "streamUrl";
    public static final String LIVE_OFF_DESCRIPTION = "liveOffDescription";
    public static final String LIVE_OFF_DESCRIPTION_HTML_ENABLED = "liveOffDescriptionHtmlEnabled";
    public static final String LIVE_OFF_DESCRIPTION_HTML = "liveOffDescriptionHtml";
    public static final String PLAYERTYPE = "playerType";
    public static final String NEED_RETURN_PAGE_NUMBER = "pageNumberReturn";
    public static final String LIVE_TITLE = "liveTitle";
    /**
     * The value is spelled with a capital L in "PLus". Keys compare as exact strings, so any
     * matching key must use the same casing.
     */
    public static final String ISLIVEPLUS = "isLivePLus";


    /**
     * Schedule params
     */
    public static final String SCHEDULING_ENABLED = "schedulingEnabled";
    public static final String SCHEDULING_FREQUENCY = "schedulingFrequency";
    public static final String SCHEDULING_DAYWEEK = "schedulingDayWeek";
    public static final String SCHEDULING_DAYMONTH = "schedulingDayMonth";
    public static final String SCHEDULING_BEGINNING_DATE = "schedulingBeginningDate";
    public static final String SCHEDULING_BEGINNING_HOUR = "schedulingBeginningHour";
    public static final String SCHEDULING_END_DATE = "schedulingEndDate";
    public static final String SCHEDULING_END_HOUR = "schedulingEndHour";
    public static final String IS_NOTIFICATION = "isNotification";
    public static final String PARAMS_FILENAME = "paramsFilename";
    public static final String ISFROMPLUGIN = "isFromPlugin"; 

    /* RoundedImageView Modes */

    public static enum RoundedImageViewMode {
        ROUNDED, // Draw a roundRect over the imageView
        CIRCLE, // Draw a circle over the imageView
        NONE
    }
    public static enum MinimalMode {
        COLOR,
        PICTURE,
    }

    public static final String HTML_FILES_URL_KEY = "sectionUrl";

    /**
     * Request code for the page index result
     */
    public static final int PAGE_INDEX_REQUEST = 555;


	//ADS constants
	public static final String ADS_TYPE_DFP = "dfp";
	public static final String ADS_TYPE_SOFIALYS = "sofialys";
	public static final String ADS_TYPE_AMAZON = "amazon";
	public static final String ADS_TYPE_MOBPARTNER = "mobpartner";
	public static final String ADS_TYPE_STARTADD = "startapp";
	public static final String ADS_TYPE_MOBFOX = "mobfox";
	public static final String ADS_TYPE_ADMOB = "admob";
    public static final String ADS_TYPE_SMART = "smart";
    public static final String ADS_TYPE_SWELEN = "swelen";
    public static final String ADS_TYPE_INTERNAL = "internal";
    public static final String ADS_TYPE_SMAATO = "smaato";
    public static final String ADS_GET_SPLASH = "splash";

    public static final String ADS_GET_BANNER = "banner";


	//Internal ADS constants
	public static final String ADS_GET_INTERNAL_CAMPAIGNS = "campains";
	public static final String ADS_GET_INTERNAL_IMAGE_URL = "imageUrl";
	public static final String ADS_GET_INTERNAL_LINK_URL = "linkUrl";
}
