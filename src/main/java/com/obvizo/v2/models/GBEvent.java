package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.data.SettingsConstants;

import java.util.Date;

/**
 * Agenda event ("event"), ordered by start date.
 */
public class GBEvent extends GBItem implements Comparable<GBEvent> {

    public static final Parcelable.Creator<GBEvent> CREATOR = new Parcelable.Creator<GBEvent>() {
        @Override
        public GBEvent createFromParcel(Parcel in) {
            return new GBEvent(readNode(in));
        }

        @Override
        public GBEvent[] newArray(int size) {
            return new GBEvent[size];
        }
    };

    public GBEvent(JsonNode node) {
        super(node);
    }

    @Override
    public SettingsConstants.ModuleType getItemType() {
        return SettingsConstants.ModuleType.EVENT;
    }

    /**
     * Raw end date; the start date when the event has none.
     */
    public String getEndDate() {
        // A missing or empty endDate falls back to the start date, which may itself be null.
        String end = getUrlField("endDate");
        return end != null ? end : getDate();
    }

    public boolean isAllDay() {
        return mNode.path("allDay").asBoolean(false);
    }

    public String getSubtitle() {
        return getText("subtitle");
    }

    public String getAddress() {
        return getText("address");
    }

    /**
     * Day label of the start date (settings format [DATETXT1]); events of one day share it.
     */
    public String getWhenString() {
        // An invalid or missing start date gives "".
        return formatDate(CommonConstants.DateTag.DATETXT1.formater, parseDate(getDate()));
    }

    /**
     * Earlier start first; events without a valid date go last.
     */
    @Override
    public int compareTo(GBEvent other) {
        // Both dates are re-parsed on each comparison.
        Date mine = parseDate(getDate());
        Date theirs = parseDate(other.getDate());
        if (mine == null || theirs == null) {
            // Both invalid gives 0. Only this one invalid gives 1 (after), only the other invalid
            // gives -1.
            return mine == theirs ? 0 : mine == null ? 1 : -1;
        }
        return mine.compareTo(theirs);
    }
}
