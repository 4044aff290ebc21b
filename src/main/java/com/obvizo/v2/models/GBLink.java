/*
 * A Facebook link item whose fields are read from its JSON node. It is rebuilt from its parcelled
 * JSON string by CREATOR.
 */
package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Facebook link post ("link").
 */
public class GBLink extends GBItem {

    public static final Parcelable.Creator<GBLink> CREATOR = new Parcelable.Creator<GBLink>() {
        @Override
        public GBLink createFromParcel(Parcel in) {
            return new GBLink(readNode(in));
        }

        @Override
        public GBLink[] newArray(int size) {
            return new GBLink[size];
        }
    };

    public GBLink(JsonNode node) {
        super(node);
    }

    @Override
    public SettingsConstants.ModuleType getItemType() {
        // Link posts report the Facebook module.
        return SettingsConstants.ModuleType.FACEBOOK;
    }

    /**
     * Shared link, or null.
     */
    public String getLink() {
        // Null when the field is missing, null or empty.
        return getUrlField("link");
    }

    public String getDescription() {
        // An empty string when missing or null, never null.
        return getText("description");
    }
}
