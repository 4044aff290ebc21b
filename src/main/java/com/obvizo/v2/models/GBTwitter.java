package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Tweet ("twitter"): getContent() is the tweet text, getThumbnail() its media.
 */
public class GBTwitter extends GBItem {

    public static final Parcelable.Creator<GBTwitter> CREATOR = new Parcelable.Creator<GBTwitter>() {
        @Override
        public GBTwitter createFromParcel(Parcel in) {
            return new GBTwitter(readNode(in));
        }

        @Override
        public GBTwitter[] newArray(int size) {
            return new GBTwitter[size];
        }
    };

    public GBTwitter(JsonNode node) {
        super(node);
    }

    @Override
    public SettingsConstants.ModuleType getItemType() {
        // Tweets are filed under the TWITTER module type.
        return SettingsConstants.ModuleType.TWITTER;
    }

    /**
     * Screen name of the author.
     */
    public String getAuthorAccount() {
        return getText("authorAccount");
    }

    /**
     * Raw tweet id (used to retweet).
     */
    public String getUnformattedId() {
        // Read through getUrlField like the url fields, unlike getAuthorAccount, which uses
        // getText.
        return getUrlField("unformattedId");
    }
}
