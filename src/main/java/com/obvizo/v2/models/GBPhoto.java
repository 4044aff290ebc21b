package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Photo item ("photo"; gallery photos and Facebook photo posts).
 */
public class GBPhoto extends GBItem {

    public static final Parcelable.Creator<GBPhoto> CREATOR = new Parcelable.Creator<GBPhoto>() {
        @Override
        public GBPhoto createFromParcel(Parcel in) {
            return new GBPhoto(readNode(in));
        }

        @Override
        public GBPhoto[] newArray(int size) {
            return new GBPhoto[size];
        }
    };

    public GBPhoto(JsonNode node) {
        super(node);
    }

    @Override
    public SettingsConstants.ModuleType getItemType() {
        return SettingsConstants.ModuleType.PHOTO;
    }

    /**
     * Displayed image; never null: without an "image" object the thumbnail is used.
     */
    public GBItemPhoto getPhotoImage() {
        JsonNode image = mNode.path("image");
        // path never returns null: a missing field gives a missing node, which is not an object.
        if (image.isObject()) {
            return new GBItemPhoto(image);
        }
        // The fallback copies id and thumbnail. Jackson stores a null value as JSON null, which
        // GBItemPhoto reads back as null, so getUrl is null without a thumbnail.
        ObjectNode fallback = MAPPER.createObjectNode();
        fallback.put("id", getId());
        fallback.put("url", getThumbnail());
        return new GBItemPhoto(fallback);
    }

    /**
     * Original (full-size) image, or null.
     */
    public GBItemPhoto getOriginalImage() {
        JsonNode image = mNode.path("originalImage");
        // Anything other than an object, including an empty string, gives null.
        return image.isObject() ? new GBItemPhoto(image) : null;
    }

    /**
     * Url of the Facebook photo.
     */
    public String getUrlPhoto() {
        return getUrlField("urlPhoto");
    }
}
