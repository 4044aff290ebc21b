// Stand-in for the social services that the app's sharers use and that can't be reached here: the likes of Facebook
// (/facebook), the read-later service Pocket (/pocket/v3) and Twitter's OAuth and REST API (/twitter). Their sign-ins
// are not rebuilt: each signs in one local account ("reader") at once, with no page to approve. What the app sends
// (likes, saved urls, tweets, follows) is kept in memory for the run.
package com.obvizo.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers /facebook, /pocket and /twitter for the Backend's server.
 */
public class SocialServices implements HttpHandler {

    private static final String ACCOUNT = "reader";
    private static final long ACCOUNT_ID = 1L;
    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final Pattern RETWEET = Pattern.compile("/twitter/1\\.1/statuses/retweet/(\\d+)\\.json");

    private final ObjectMapper mMapper = new ObjectMapper();
    /** Facebook: url -> the access tokens that like it. */
    private final Map<String, Set<String>> mLikes = new HashMap<String, Set<String>>();
    /** Pocket: request codes, and access token -> saved items. */
    private final Set<String> mPocketCodes = new HashSet<String>();
    private final Map<String, ArrayNode> mPocketItems = new HashMap<String, ArrayNode>();
    /** Twitter: request token -> callback url, request token -> verifier, access tokens, tweets (newest first), follows. */
    private final Map<String, String> mCallbacks = new HashMap<String, String>();
    private final Map<String, String> mVerifiers = new HashMap<String, String>();
    private final Set<String> mAccessTokens = new HashSet<String>();
    private final List<ObjectNode> mTweets = new ArrayList<ObjectNode>();
    private final Set<String> mFollows = new HashSet<String>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
            // the query, the form body and the OAuth header, as one parameter map
            Map<String, String> params = Backend.parseForm(ex.getRequestURI().getRawQuery());
            if (post) {
                params.putAll(Backend.parseForm(Backend.readBody(ex)));
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // Twitter checks each request's OAuth signature, timestamp and nonce; here the
            // header's parameters are only read, never checked, and they overwrite any query or
            // form parameter of the same name.
            for (Matcher m = OAUTH_PARAM.matcher(auth == null ? "" : auth); m.find(); ) {
                params.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
            }
            synchronized (this) {
                if (path.startsWith("/facebook/")) {
                    facebook(ex, path, post, params);
                } else if (path.startsWith("/pocket/")) {
                    pocket(ex, path, post, params);
                } else {
                    twitter(ex, path, post, params);
                }
            }
        } catch (Exception e) {
            Backend.send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // --- Facebook likes: GET /facebook/likes?url=&access_token= reads, POST likes, POST with method=delete unlikes ---

    private void facebook(HttpExchange ex, String path, boolean post, Map<String, String> p) throws IOException {
        String url = p.get("url");
        String token = p.get("access_token");
        if (!"/facebook/likes".equals(path) || url == null || url.isEmpty()) {
            error(ex, 400, "an url is needed");
            return;
        }
        Set<String> likers = mLikes.get(url);
        if (likers == null) {
            likers = new HashSet<String>();
            mLikes.put(url, likers);
        }
        if (post) {
            if (token == null || token.isEmpty()) {
                error(ex, 401, "an access token is needed");
                return;
            }
            if ("delete".equals(p.get("method"))) {
                likers.remove(token);
            } else {
                likers.add(token);
            }
        }
        json(ex, 200, mMapper.createObjectNode().put("url", url).put("count", likers.size())
                .put("liked", token != null && likers.contains(token)));
    }

    // --- Pocket: oauth/request gives a code, oauth/authorize its access token, add keeps an url, get lists them ---

    private void pocket(HttpExchange ex, String path, boolean post, Map<String, String> p) throws IOException {
        String key = p.get("consumer_key");
        if (!post || key == null || key.isEmpty()) {
            error(ex, 400, "a POST with a consumer key is needed");
        } else if ("/pocket/v3/oauth/request".equals(path)) {
            String code = newToken();
            mPocketCodes.add(code);
            form(ex, "code=" + code);
        } else if ("/pocket/v3/oauth/authorize".equals(path)) {
            if (!mPocketCodes.remove(p.get("code"))) {
                error(ex, 403, "unknown code");
                return;
            }
            String token = newToken();
            mPocketItems.put(token, mMapper.createArrayNode());
            form(ex, "access_token=" + token + "&username=" + ACCOUNT);
        } else {
            ArrayNode items = mPocketItems.get(p.get("access_token"));
            if (items == null) {
                error(ex, 401, "unknown access token");
            } else if ("/pocket/v3/add".equals(path) && p.get("url") != null) {
                ObjectNode item = items.addObject().put("item_id", String.valueOf(items.size())).put("given_url", p.get("url"));
                ObjectNode out = mMapper.createObjectNode().put("status", 1);
                out.set("item", item);
                json(ex, 200, out);
            } else if ("/pocket/v3/get".equals(path)) {
                ObjectNode out = mMapper.createObjectNode().put("status", 1);
                ObjectNode list = out.putObject("list");
                for (JsonNode item : items) {
                    list.set(item.path("item_id").asText(), item);
                }
                json(ex, 200, out);
            } else {
                error(ex, 400, "unknown request");
            }
        }
    }

    // --- Twitter: the three OAuth steps, then the REST calls the app makes, for the signed-in account ---

    private void twitter(HttpExchange ex, String path, boolean post, Map<String, String> p) throws IOException {
        String token = p.get("oauth_token");
        Matcher m;
        if ("/twitter/oauth/request_token".equals(path)) {
            String requestToken = newToken();
            mCallbacks.put(requestToken, p.containsKey("oauth_callback") ? p.get("oauth_callback") : "oob");
            form(ex, "oauth_token=" + requestToken + "&oauth_token_secret=" + newToken() + "&oauth_callback_confirmed=true");
        } else if ("/twitter/oauth/authorize".equals(path)) {
            // the local account approves at once: back to the callback with a verifier
            String callback = mCallbacks.get(token);
            if (callback == null) {
                error(ex, 401, "unknown request token");
                return;
            }
            String verifier = newToken();
            mVerifiers.put(token, verifier);
            ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
                    + "oauth_token=" + token + "&oauth_verifier=" + verifier);
            Backend.send(ex, 302, "text/plain", new byte[0]);
        } else if ("/twitter/oauth/access_token".equals(path)) {
            String verifier = mVerifiers.remove(token);
            if (verifier == null || !verifier.equals(p.get("oauth_verifier"))) {
                error(ex, 401, "the request token was not authorized");
                return;
            }
            mCallbacks.remove(token);
            String accessToken = newToken();
            mAccessTokens.add(accessToken);
            form(ex, "oauth_token=" + accessToken + "&oauth_token_secret=" + newToken() + "&user_id=" + ACCOUNT_ID
                    + "&screen_name=" + ACCOUNT);
        } else if (!mAccessTokens.contains(token)) {
            error(ex, 401, "Invalid or expired token.");
        } else if ("/twitter/1.1/users/show.json".equals(path)) {
            // Twitter shows any existing user; here only the one local account is found, by id 1
            // or its screen name, and every other user gets a 404.
            if (String.valueOf(ACCOUNT_ID).equals(p.get("user_id")) || ACCOUNT.equals(p.get("screen_name"))) {
                json(ex, 200, user(ACCOUNT_ID, ACCOUNT));
            } else {
                error(ex, 404, "User not found.");
            }
        } else if (post && "/twitter/1.1/statuses/update.json".equals(path)) {
            String text = p.get("status");
            if (text == null || text.trim().isEmpty()) {
                error(ex, 403, "Missing required parameter: status.");
                return;
            }
            ObjectNode tweet = tweet(text);
            if (p.get("in_reply_to_status_id") != null) {
                tweet.put("in_reply_to_status_id", Long.parseLong(p.get("in_reply_to_status_id")));
            }
            json(ex, 200, tweet);
        } else if (post && (m = RETWEET.matcher(path)).matches()) {
            long id = Long.parseLong(m.group(1));
            for (ObjectNode kept : mTweets) {
                if (kept.path("retweeted_status").path("id").asLong() == id) {
                    error(ex, 403, "You have already retweeted this Tweet.");
                    return;
                }
            }
            // Twitter refuses to retweet an id that matches no tweet; here any numeric id is
            // retweeted, with empty text in its retweeted_status.
            ObjectNode tweet = tweet("RT");
            tweet.putObject("retweeted_status").put("id", id).put("text", "");
            json(ex, 200, tweet);
        } else if ("/twitter/1.1/statuses/user_timeline.json".equals(path)) {
            // Twitter pages the timeline by count (20 by default), since_id and max_id and can
            // read any user's timeline; here those parameters are ignored and every kept tweet of
            // the one account comes back.
            ArrayNode out = mMapper.createArrayNode();
            out.addAll(mTweets);
            json(ex, 200, out);
        } else if ("/twitter/1.1/friendships/show.json".equals(path)) {
            String target = p.get("target_screen_name");
            ObjectNode out = mMapper.createObjectNode();
            ObjectNode relationship = out.putObject("relationship");
            relationship.putObject("source").put("id", ACCOUNT_ID).put("screen_name", ACCOUNT).put("following", mFollows.contains(target));
            relationship.putObject("target").put("screen_name", target).put("followed_by", mFollows.contains(target));
            json(ex, 200, out);
        } else if (post && path.matches("/twitter/1\\.1/friendships/(create|destroy)\\.json") && p.get("screen_name") != null) {
            String target = p.get("screen_name");
            if (path.contains("create")) {
                mFollows.add(target);
            } else {
                mFollows.remove(target);
            }
            // Twitter refuses to follow a screen name that no account has; here any name is
            // followed, with an id made from its hash code plus 2, so it never equals the local
            // account's id of 1.
            json(ex, 200, user(Math.abs((long) target.hashCode()) + 2, target));
        } else {
            error(ex, 404, "Sorry, that page does not exist.");
        }
    }

    /** A new tweet of the account, kept first. */
    private ObjectNode tweet(String text) {
        // Twitter's tweet ids are large numbers, unrelated to how many tweets exist; here they
        // count up from 1.
        ObjectNode tweet = mMapper.createObjectNode().put("id", mTweets.size() + 1L).put("text", text).put("created_at", date());
        tweet.set("user", user(ACCOUNT_ID, ACCOUNT));
        mTweets.add(0, tweet);
        return tweet;
    }

    private ObjectNode user(long id, String screenName) {
        return mMapper.createObjectNode().put("id", id).put("screen_name", screenName).put("name", screenName)
                .put("created_at", date());
    }

    private static String date() {
        // Twitter gives created_at in UTC (+0000); here the time is in the machine's own time
        // zone.
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // --- answers ---

    private void json(HttpExchange ex, int status, JsonNode node) throws IOException {
        Backend.send(ex, status, "application/json; charset=utf-8", mMapper.writeValueAsBytes(node));
    }

    private void error(HttpExchange ex, int status, String message) throws IOException {
        ObjectNode out = mMapper.createObjectNode();
        // Twitter adds a numeric code to each error, and Facebook and Pocket report errors in
        // other forms; here every service's error has this Twitter-like body, with only a message.
        out.putArray("errors").addObject().put("message", message);
        json(ex, status, out);
    }

    private static void form(HttpExchange ex, String body) throws IOException {
        Backend.send(ex, 200, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8));
    }
}
