/*
 * Facebook status post that adds nothing to GBItem's fields beyond its module type; CREATOR
 * rebuilds it from a parcel by reading the JSON node with readNode and passing it to the
 * constructor.
 */
package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Facebook status post ("status"): content, author and age come from GBItem.
 */
public class GBStatus extends GBItem {

    public static final Parcelable.Creator<GBStatus> CREATOR = new Parcelable.Creator<GBStatus>() {
        @Override
        public GBStatus createFromParcel(Parcel in) {
            return new GBStatus(readNode(in));
        }

        @Override
        public GBStatus[] newArray(int size) {
            return new GBStatus[size];
        }
    };

    public GBStatus(JsonNode node) {
        super(node);
    }

    @Override
    public SettingsConstants.ModuleType getItemType() {
        // Status posts report FACEBOOK, not a status-specific type.
        return SettingsConstants.ModuleType.FACEBOOK;
    }
}
