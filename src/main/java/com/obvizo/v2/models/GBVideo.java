package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;

import java.util.Locale;

/**
 * Video item ("video").
 */
public class GBVideo extends GBItem {

    public static final Parcelable.Creator<GBVideo> CREATOR = new Parcelable.Creator<GBVideo>() {
        @Override
        public GBVideo createFromParcel(Parcel in) {
            return new GBVideo(readNode(in));
        }

        @Override
        public GBVideo[] newArray(int size) {
            return new GBVideo[size];
        }
    };

    public GBVideo(JsonNode node) {
        super(node);
    }

    @Override
    public SettingsConstants.ModuleType getItemType() {
        return SettingsConstants.ModuleType.VIDEO;
    }

    /**
     * Raw url of the video stream or page.
     */
    public String getVideoUrl() {
        return getUrlField("videoUrl");
    }

    /**
     * Full-size thumbnail.
     */
    public String getOriginalThumbnail() {
        return getUrlField("originalThumbnail");
    }

    /**
     * Display duration: the "duration" text as is ("03:12"), or a number of seconds formatted as
     * mm:ss (h:mm:ss from one hour).
     */
    public String getDuration() {
        JsonNode duration = mNode.path("duration");
        // Anything that is not a number (a string such as "03:12", or a missing field) goes to
        // getText unchanged.
        if (!duration.isNumber()) {
            return getText("duration");
        }
        long seconds = duration.asLong();
        long hours = seconds / 3600;
        // Locale.US keeps the digits ASCII. For 192 seconds this gives "03:12"; for 3725 it gives
        // hours 1 and "02:05".
        String minSec = String.format(Locale.US, "%02d:%02d", (seconds / 60) % 60, seconds % 60);
        // Hours are not padded and have no upper limit, so 3725 seconds shows as "1:02:05".
        return hours > 0 ? hours + ":" + minSec : minSec;
    }
}
