/*
 * Sound item backed by a JSON node held by GBItem: getters read its fields, getImages turns its
 * "images" array into GBItemPhoto objects, and CREATOR rebuilds an item from a parcel through
 * readNode and the node constructor.
 */
package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Podcast sound item ("sound").
 */
public class GBSound extends GBItem {

    public static final Parcelable.Creator<GBSound> CREATOR = new Parcelable.Creator<GBSound>() {
        @Override
        public GBSound createFromParcel(Parcel in) {
            return new GBSound(readNode(in));
        }

        @Override
        public GBSound[] newArray(int size) {
            return new GBSound[size];
        }
    };

    public GBSound(JsonNode node) {
        super(node);
    }

    @Override
    public SettingsConstants.ModuleType getItemType() {
        return SettingsConstants.ModuleType.SOUND;
    }

    /**
     * Raw url of the audio file.
     */
    public String getSoundUrl() {
        return getUrlField("soundUrl");
    }

    public String getSmallThumbnail() {
        return getUrlField("smallThumbnail");
    }

    /**
     * Images of the content, or null when the item has none.
     */
    public List<GBItemPhoto> getImages() {
        // path never returns null, so a missing "images" key yields a missing node that fails
        // isArray and gives null rather than an empty list; an empty array gives an empty list.
        JsonNode images = mNode.path("images");
        if (!images.isArray()) {
            return null;
        }
        List<GBItemPhoto> photos = new ArrayList<GBItemPhoto>();
        for (JsonNode image : images) {
            photos.add(new GBItemPhoto(image));
        }
        return photos;
    }
}
