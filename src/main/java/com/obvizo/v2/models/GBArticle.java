package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;

/**
 * Article item ("article", also the fallback of unknown types).
 */
public class GBArticle extends GBItem {

    public static final Parcelable.Creator<GBArticle> CREATOR = new Parcelable.Creator<GBArticle>() {
        @Override
        public GBArticle createFromParcel(Parcel in) {
            // Rebuilt from the JSON string written by GBItem.writeToParcel.
            return new GBArticle(readNode(in));
        }

        @Override
        public GBArticle[] newArray(int size) {
            return new GBArticle[size];
        }
    };

    public GBArticle(JsonNode node) {
        super(node);
    }

    @Override
    public SettingsConstants.ModuleType getItemType() {
        return SettingsConstants.ModuleType.ARTICLE;
    }

    /**
     * Absolute url of the item's web page (a relative url is prefixed with R.string.base_url).
     */
    public String getUrl() {
        String url = getUrlField("url");
        // Only a url starting with "/" is prefixed: "/news/1" becomes base_url + "/news/1".
        // Absolute and null urls are returned unchanged.
        if (url != null && url.startsWith("/")) {
            url = GBApplication.getAppContext().getString(R.string.base_url) + url;
        }
        return url;
    }

    public boolean isCommentsEnabled() {
        // A missing field gives false.
        return mNode.path("commentsEnabled").asBoolean(false);
    }

    public int getNbComments() {
        // A missing field gives 0.
        return mNode.path("nbComments").asInt(0);
    }

    /**
     * Raw url of the comments list.
     */
    public String getCommentsUrl() {
        return getUrlField("commentsUrl");
    }

    /**
     * Raw url where a new comment is posted.
     */
    public String getCommentsPostUrl() {
        return getUrlField("commentsPostUrl");
    }
}
