/*
 * SoundCloud track backed by a JSON node held by GBItem and rebuilt from a parcel by CREATOR
 * through readNode; its getters read the stream url and the play and like counts, which are
 * returned as text.
 */
package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;

/**
 * SoundCloud track ("soundcloud").
 */
public class GBSoundCloud extends GBItem {

    public static final Parcelable.Creator<GBSoundCloud> CREATOR = new Parcelable.Creator<GBSoundCloud>() {
        @Override
        public GBSoundCloud createFromParcel(Parcel in) {
            return new GBSoundCloud(readNode(in));
        }

        @Override
        public GBSoundCloud[] newArray(int size) {
            return new GBSoundCloud[size];
        }
    };

    public GBSoundCloud(JsonNode node) {
        super(node);
    }

    @Override
    public SettingsConstants.ModuleType getItemType() {
        // Same SOUND type as GBSound, so code that branches on getItemType alone handles both
        // kinds of item alike.
        return SettingsConstants.ModuleType.SOUND;
    }

    /**
     * Raw url of the audio stream.
     */
    public String getStreamUrl() {
        return getUrlField("streamUrl");
    }

    /**
     * Number of plays, as text.
     */
    public String getPlaybacks() {
        return getText("playbacks");
    }

    /**
     * Number of likes, as text.
     */
    public String getLikes() {
        return getText("likes");
    }
}
