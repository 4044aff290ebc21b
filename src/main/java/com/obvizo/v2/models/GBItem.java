package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.GBLog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of every feed item. An item keeps its source JSON object and reads each field from it, so
 * it can be cached, stored as a favorite or parcelled as its JSON string.
 * <p>
 * Class loading never touches CommonConstants (its static init needs the settings): dates are
 * parsed with local copies of the CommonConstants.FORMATERS patterns. Only the display helpers
 * (formatSubtitle, getPostedOnString, getAgoString, replaceTagsInString...) use CommonConstants,
 * and they run after the settings are loaded.
 */
public abstract class GBItem implements Parcelable {

    private static final String TAG = GBItem.class.getSimpleName();

    /**
     * Shared JSON mapper (thread-safe once configured).
     */
    protected static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Same input patterns as CommonConstants.FORMATERS, tried in this order.
     */
    private static final String[] INPUT_PATTERNS = new String[] {
            "yyyy'-'MM'-'dd'T'HH':'mm':'ssZ", "yyyy'-'MM'-'dd' 'HH':'mm':'ss", "yyyy'-'MM'-'dd"};

    /**
     * Summary ellipsis added by getSummaryWithCesure.
     */
    private static final String ELLIPSIS = "\u2026";

    /**
     * Never null: the constructor substitutes an empty object.
     */
    protected final JsonNode mNode;

    protected GBItem(JsonNode node) {
        mNode = node == null ? MAPPER.createObjectNode() : node;
    }

    /**
     * Builds the model class matching the item's "type" (unknown types become articles).
     *
     * @return null when node is null or not a JSON object
     */
    public static GBItem fromJson(JsonNode node) {
        if (node == null || !node.isObject()) {
            return null;
        }
        // A missing "type" gives "", which falls to the default case.
        String type = node.path("type").asText("");
        // Matching is exact and case-sensitive, so "Video" becomes an article.
        switch (type) {
            case "video":
                return new GBVideo(node);
            case "photo":
                return new GBPhoto(node);
            case "sound":
                return new GBSound(node);
            case "event":
                return new GBEvent(node);
            case "status":
                return new GBStatus(node);
            case "link":
                return new GBLink(node);
            case "twitter":
                return new GBTwitter(node);
            case "soundcloud":
                return new GBSoundCloud(node);
            default:
                return new GBArticle(node);
        }
    }

    /**
     * Parses a JSON string; an invalid or null string gives an empty object.
     */
    protected static JsonNode readTree(String json) {
        // Never returns null. A parse failure is logged and gives an empty object.
        if (json != null) {
            try {
                return MAPPER.readTree(json);
            } catch (IOException e) {
                GBLog.w(TAG, "Invalid item JSON: " + e.getMessage());
            }
        }
        return MAPPER.createObjectNode();
    }

    /**
     * The source JSON object of the item.
     */
    public JsonNode getJson() {
        return mNode;
    }

    public String toJsonString() {
        return mNode.toString();
    }

    /**
     * Module of the item (used by the bookmarks to pick the detail screen).
     */
    public abstract SettingsConstants.ModuleType getItemType();

    // ---------------------------------------------------------------------------------------
    // Field access
    // ---------------------------------------------------------------------------------------

    /**
     * Text value of a field, "" when the field is missing or null.
     */
    protected String getText(String key) {
        JsonNode n = mNode.get(key);
        // Jackson's asText gives numbers as text (42 becomes "42") and gives "" for objects and
        // arrays.
        return n == null || n.isNull() ? "" : n.asText();
    }

    /**
     * Url-like value of a field, null when the field is missing, null or empty.
     */
    protected String getUrlField(String key) {
        String s = getText(key);
        // An empty string counts as absent.
        return s.length() == 0 ? null : s;
    }

    public String getId() {
        // Null when missing or empty, which makes equals fall back to identity.
        return getUrlField("id");
    }

    public String getTitle() {
        return getText("title");
    }

    /**
     * Raw item type ("article", "photo", "link"...).
     */
    public String getType() {
        return getText("type");
    }

    /**
     * Raw date, in one of the input formats.
     */
    public String getDate() {
        return getUrlField("date");
    }

    public String getAuthor() {
        return getText("author");
    }

    public String getSummary() {
        return getText("summary");
    }

    /**
     * HTML content (tweet text for tweets).
     */
    public String getContent() {
        return getText("content");
    }

    public String getThumbnail() {
        return getUrlField("thumbnail");
    }

    public String getLargeThumbnail() {
        return getUrlField("largeThumbnail");
    }

    // ---------------------------------------------------------------------------------------
    // Dates
    // ---------------------------------------------------------------------------------------

    /**
     * Parses a raw date with the input patterns of CommonConstants.FORMATERS.
     *
     * @return null when raw is null or matches no pattern
     */
    public static Date parseDate(String raw) {
        if (raw == null) {
            return null;
        }
        // Longest pattern first: SimpleDateFormat.parse ignores trailing text, so "yyyy-MM-dd"
        // alone would accept "2015-03-02 10:00:00" and drop the time.
        for (String pattern : INPUT_PATTERNS) {
            try {
                // A new SimpleDateFormat per attempt, since instances are not thread-safe.
                // Locale.US keeps parsing independent of the device locale.
                return new SimpleDateFormat(pattern, Locale.US).parse(raw);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        GBLog.w(TAG, "Unparsable date: " + raw);
        return null;
    }

    /**
     * Date object of a raw date string (see parseDate).
     */
    public Date getDateObject(String raw) {
        return parseDate(raw);
    }

    /**
     * Formats a raw date with f; "" when the date cannot be parsed.
     */
    public String getFormattedDate(CommonConstants.CommonFormater f, String raw) {
        return formatDate(f, parseDate(raw));
    }

    static String formatDate(CommonConstants.CommonFormater f, Date date) {
        // A null date gives "" rather than a formatted value.
        return date == null ? "" : f.getDateFormat().format(date);
    }

    /**
     * Date and hour of publication, with the settings' [DATE] and [HOUR] formats.
     */
    public String getPostedOnString() {
        return dateAndHour(parseDate(getDate()));
    }

    static String dateAndHour(Date date) {
        if (date == null) {
            return "";
        }
        return formatDate(CommonConstants.DateTag.DATE.formater, date) + " "
                + formatDate(CommonConstants.DateTag.HOUR.formater, date);
    }

    /**
     * Short relative age of the item: "5 min", "3 h", "2 d"; older than a week gives the [DATE]
     * format.
     */
    public String getAgoString() {
        Date date = parseDate(getDate());
        if (date == null) {
            return "";
        }
        // Whole minutes, rounded down. A date in the future gives a negative count and so "< 1
        // min".
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000L;
        if (minutes < 1) {
            return "< 1 min";
        } else if (minutes < 60) {
            // For example, 150 minutes gives "2 h" and 3000 minutes gives "2 d".
            return minutes + " min";
        } else if (minutes < 24 * 60) {
            return (minutes / 60) + " h";
        } else if (minutes < 7 * 24 * 60) {
            return (minutes / (24 * 60)) + " d";
        }
        return formatDate(CommonConstants.DateTag.DATE.formater, date);
    }

    // ---------------------------------------------------------------------------------------
    // Display helpers
    // ---------------------------------------------------------------------------------------

    /**
     * Infos line of the list cells: date and hour, then the author on a second line when known.
     * The settings carry no infos pattern, so the line is the same for every section.
     */
    public String formatSubtitle(int sectionIndex) {
        String subtitle = getPostedOnString();
        String author = getAuthor();
        // Without a date the subtitle is only the author; without an author it is only the date
        // and hour.
        if (author.length() > 0) {
            subtitle = subtitle.length() > 0 ? subtitle + "\n" + author : author;
        }
        return subtitle;
    }

    /**
     * Summary cut to at most maxChars characters on a word boundary, with "…" when cut.
     * maxChars &lt;= 0 means no cut.
     */
    public String getSummaryWithCesure(int maxChars) {
        String summary = getSummary().trim();
        // The summary is trimmed before measuring, so leading and trailing spaces never count
        // against maxChars.
        if (maxChars <= 0 || summary.length() <= maxChars) {
            return summary;
        }
        int cut = maxChars;
        // The word is complete when the character after the cut is a space.
        if (!Character.isWhitespace(summary.charAt(maxChars))) {
            int space = lastWhitespace(summary, maxChars);
            // A single word longer than maxChars has no earlier space, so it is cut mid-word at
            // maxChars.
            if (space > 0) {
                cut = space;
            }
        }
        // Trimming drops the space before the ellipsis. The result is at most maxChars + 1
        // characters.
        return summary.substring(0, cut).trim() + ELLIPSIS;
    }

    private static int lastWhitespace(String s, int end) {
        for (int i = end - 1; i >= 0; i--) {
            if (Character.isWhitespace(s.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fills an HTML template with the item: [TITLE], [CONTENT], [AUTHOR] and the date tags of
     * CommonConstants.DateTag ([DATE], [HOUR], [DATETXT1..8]...).
     */
    public String replaceTagsInString(String html) {
        if (html == null) {
            return null;
        }
        // Title and author are inserted before the date tags, so date tags written inside them are
        // replaced too.
        String result = html.replace("[TITLE]", getTitle())
                .replace("[AUTHOR]", getAuthor());
        Date date = parseDate(getDate());
        for (CommonConstants.DateTag dateTag : CommonConstants.DateTag.values()) {
            // Only tags present are formatted. With an invalid date each present tag becomes "".
            if (result.contains(dateTag.tag)) {
                result = result.replace(dateTag.tag, formatDate(dateTag.formater, date));
            }
        }
        // Content last, so tags written inside the content are left as they are.
        return result.replace("[CONTENT]", getContent());
    }

    // ---------------------------------------------------------------------------------------
    // Identity and Parcelable
    // ---------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GBItem)) {
            return false;
        }
        String id = getId();
        // Items without an id equal only themselves. Items of different subclasses with the same
        // id are equal.
        return id != null && id.equals(((GBItem) o).getId());
    }

    @Override
    public int hashCode() {
        String id = getId();
        // Matches equals: equal ids give equal hashes, and id-less items use identity.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getId() + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the JSON string; each concrete class re-parses it in its CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON is written. The class comes from the CREATOR the reader uses, not from
        // "type".
        dest.writeString(toJsonString());
    }

    /**
     * Reads the JSON written by writeToParcel.
     */
    protected static JsonNode readNode(Parcel in) {
        // A null or invalid string gives an empty object, so every field reads as absent.
        return readTree(in.readString());
    }
}
