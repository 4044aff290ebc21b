package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Facebook page infos of a feed ({"name","thumbnail","cover"}), carried in ItemsContainer.infos.
 */
public class GBFacebookPageinfo {

    private final JsonNode mNode;

    public GBFacebookPageinfo(JsonNode node) {
        // A null node becomes an empty object, so every getter then returns null.
        mNode = node == null ? GBItem.MAPPER.createObjectNode() : node;
    }

    /**
     * Text of a field (numbers as text), null when missing.
     */
    private String text(String key) {
        JsonNode n = mNode.get(key);
        // Unlike GBItem.getText, a missing field gives null rather than "". An empty string stays
        // "".
        return n == null || n.isNull() ? null : n.asText();
    }

    public String getName() {
        return text("name");
    }

    public String getThumbnail() {
        return text("thumbnail");
    }

    public String getCover() {
        return text("cover");
    }
}
