package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Twitter account infos of a feed ({"fullName","username","thumbnail","nbTweets","nbFollowers","nbFollowing"}), carried in ItemsContainer.infos.
 */
public class GBTwitterPageInfos {

    private final JsonNode mNode;

    public GBTwitterPageInfos(JsonNode node) {
        // A null node becomes an empty object, so every getter returns null instead of throwing.
        mNode = node == null ? GBItem.MAPPER.createObjectNode() : node;
    }

    /**
     * Text of a field (numbers as text), null when missing.
     */
    private String text(String key) {
        JsonNode n = mNode.get(key);
        // A JSON null counts as missing. Numbers come back as text, so 350 followers gives "350".
        return n == null || n.isNull() ? null : n.asText();
    }

    public String getFullName() {
        return text("fullName");
    }

    public String getUsername() {
        return text("username");
    }

    public String getThumbnail() {
        return text("thumbnail");
    }

    public String getNbTweets() {
        return text("nbTweets");
    }

    public String getNbFollowers() {
        return text("nbFollowers");
    }

    public String getNbFollowing() {
        return text("nbFollowing");
    }
}
