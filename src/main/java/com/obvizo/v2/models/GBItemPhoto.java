/*
 * Wraps one image JSON object and exposes its id and url. It is parcelled as that object's JSON
 * string and re-parsed on read.
 */
package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Image of an item ({"id","url"}): the photo of a GBPhoto or an image of a GBSound.
 */
public class GBItemPhoto implements Parcelable {

    public static final Parcelable.Creator<GBItemPhoto> CREATOR = new Parcelable.Creator<GBItemPhoto>() {
        @Override
        public GBItemPhoto createFromParcel(Parcel in) {
            // readTree gives an empty object for an invalid or null string, so both getters then
            // return null.
            return new GBItemPhoto(GBItem.readTree(in.readString()));
        }

        @Override
        public GBItemPhoto[] newArray(int size) {
            return new GBItemPhoto[size];
        }
    };

    private final JsonNode mNode;

    public GBItemPhoto(JsonNode node) {
        // A null node becomes an empty object, so the getters return null instead of throwing.
        mNode = node == null ? GBItem.MAPPER.createObjectNode() : node;
    }

    public String getId() {
        return text("id");
    }

    /**
     * Raw image url (DataManager resolves relative urls).
     */
    public String getUrl() {
        return text("url");
    }

    private String text(String key) {
        JsonNode n = mNode.get(key);
        // A missing field, a JSON null and an empty string all give null. A number is returned as
        // its text.
        return n == null || n.isNull() || n.asText().length() == 0 ? null : n.asText();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNode.toString());
    }
}
