package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * SoundCloud account infos of a feed ({"username","thumbnail","nbTracks","nbFollowers"}), carried in ItemsContainer.infos.
 */
public class GBSoundCloudPageInfos {

    private final JsonNode mNode;

    public GBSoundCloudPageInfos(JsonNode node) {
        // A null node becomes an empty object, so every getter returns null instead of throwing.
        mNode = node == null ? GBItem.MAPPER.createObjectNode() : node;
    }

    /**
     * Text of a field (numbers as text), null when missing.
     */
    private String text(String key) {
        JsonNode n = mNode.get(key);
        // A JSON null counts as missing. asText turns numbers into text, so 1200 gives "1200".
        return n == null || n.isNull() ? null : n.asText();
    }

    public String getUsername() {
        return text("username");
    }

    public String getThumbnail() {
        return text("thumbnail");
    }

    public String getNbTracks() {
        return text("nbTracks");
    }

    public String getNbFollowers() {
        return text("nbFollowers");
    }
}
