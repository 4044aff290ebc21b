package com.obvizo.v2.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Comment of an article ({"id","author","content","date"}).
 */
public class GBComment {

    private final JsonNode mNode;

    public GBComment(JsonNode node) {
        // A null node becomes an empty object, so every getter then returns "" instead of failing.
        mNode = node == null ? GBItem.MAPPER.createObjectNode() : node;
    }

    /**
     * @return null when node is not a JSON object
     */
    public static GBComment fromJson(JsonNode node) {
        // Arrays and scalars are rejected here, while the constructor accepts any node.
        return node != null && node.isObject() ? new GBComment(node) : null;
    }

    private String text(String key) {
        JsonNode n = mNode.get(key);
        return n == null || n.isNull() ? "" : n.asText();
    }

    public String getId() {
        return text("id");
    }

    public String getAuthor() {
        return text("author");
    }

    public String getContent() {
        return text("content");
    }

    /**
     * Raw date.
     */
    public String getDate() {
        return text("date");
    }

    /**
     * Date and hour with the settings' [DATE] and [HOUR] formats ("" when the date is invalid).
     */
    public String getFormattedDate() {
        // A missing or unparsable date gives "".
        return GBItem.dateAndHour(GBItem.parseDate(getDate()));
    }
}
