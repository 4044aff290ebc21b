// Stand-in for the publisher backend that serves an app's settings, languages, section feeds (paged, with search and
// subsections), comments, published files, web pages and image/font/sound files; it computes its answers from the data
// folder stubs/backend/data. The same server runs the stand-ins of the social services (SocialServices).
package com.obvizo.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small HTTP server on 127.0.0.1:8642 answering the app's endpoints from the data folder.
 */
public class Backend implements HttpHandler {

    public static final int DEFAULT_PORT = 8642;
    private static final int DEFAULT_PAGE_SIZE = 5;
    private static final Pattern SECTION = Pattern.compile("/api/sections/([\\w-]+)(?:/sub/([\\w-]+)|/(search))?/?");
    private static final Pattern COMMENTS = Pattern.compile("/api/comments/([\\w-]+)/?");
    private static final Pattern WEB = Pattern.compile("/web/([\\w-]+)/?");

    private static Backend sInstance;
    private static volatile boolean sDeactivated;

    private final ObjectMapper mMapper = new ObjectMapper();
    private final File mDataDir;
    private final Map<String, ArrayNode> mComments = new HashMap<String, ArrayNode>();

    public Backend(File dataDir) {
        mDataDir = dataDir;
    }

    /** Starts the backend once per JVM; if the port is already taken, a backend is assumed to run there. */
    public static synchronized void ensureStarted() {
        if (sInstance != null) {
            return;
        }
        Backend backend = new Backend(defaultDataDir());
        try {
            backend.start(DEFAULT_PORT, true);
        } catch (BindException e) {
            // another backend (another class loader or process) serves this port: try again next call
            return;
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start", e);
        }
        sInstance = backend;
    }

    /** Runs the backend until killed. Arguments: [port [dataDir]]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = args.length > 1 ? new File(args[1]) : defaultDataDir();
        new Backend(data).start(port, false);
        System.out.println("Backend serving " + data.getAbsolutePath() + " on http://127.0.0.1:" + port);
    }

    static File defaultDataDir() {
        File dir = new File("stubs/backend/data");
        String prop = System.getProperty("backend.data");
        return dir.isDirectory() || prop == null ? dir : new File(prop);
    }

    public void start(int port, final boolean daemon) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend");
                t.setDaemon(daemon);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", this);
        SocialServices social = new SocialServices();
        for (String service : new String[] {"/facebook/", "/pocket/", "/twitter/"}) {
            server.createContext(service, social);
        }
        server.start();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
        Matcher m;
        if (post && "/admin/deactivated".equals(path)) {
            sDeactivated = Boolean.parseBoolean(readBody(ex).trim());
            json(ex, 200, mMapper.createObjectNode().put("deactivated", sDeactivated));
        } else if ((m = COMMENTS.matcher(path)).matches()) {
            comments(ex, m.group(1), post);
        } else if (post) {
            notFound(ex);
        } else if ("/apps/getSettings".equals(path)) {
            jsonFile(ex, new File(mDataDir, "settings.json"));
        } else if ("/apps/getLanguage".equals(path)) {
            String lg = safeName(query.get("lg"));
            File file = new File(mDataDir, "languages/" + lg + ".json");
            jsonFile(ex, lg != null && file.isFile() ? file : new File(mDataDir, "languages/fr.json"));
        } else if ((m = SECTION.matcher(path)).matches()) {
            feed(ex, m.group(1), m.group(2), m.group(3) != null ? nonNull(query.get("q")) : null, query.get("page"));
        } else if ("/apps/getPublishedFiles".equals(path)) {
            JsonNode all = readJson(new File(mDataDir, "published_files.json"));
            JsonNode files = all == null ? null : all.get(nonNull(query.get("sectionId")));
            ObjectNode out = mMapper.createObjectNode();
            out.set("files", files != null ? files : mMapper.createArrayNode());
            json(ex, 200, out);
        } else if ("/apps/resolve".equals(path)) {
            resolve(ex, nonNull(query.get("url")));
        } else if (path.startsWith("/files/") && safeName(path.substring(7)) != null) {
            File file = new File(mDataDir, "files/" + path.substring(7));
            if (file.isFile()) {
                send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            } else {
                notFound(ex);
            }
        } else if ((m = WEB.matcher(path)).matches()) {
            web(ex, m.group(1));
        } else {
            notFound(ex);
        }
    }

    /** Answers one page of a section feed, of a subsection or of a search in the section. */
    private void feed(HttpExchange ex, String sectionId, String subId, String term, String pageParam) throws IOException {
        JsonNode data = readJson(new File(mDataDir, "feeds/" + sectionId + ".json"));
        JsonNode section = section(sectionId);
        if (data == null && section == null) {
            notFound(ex);
            return;
        }
        if (data == null) {
            data = mMapper.createObjectNode(); // a section of the settings with no feed data: no items
        }
        ObjectNode out = mMapper.createObjectNode();
        ArrayNode items = out.putArray("items");
        out.putNull("nextPage");
        if (sDeactivated) {
            out.putNull("infos");
            out.put("deactivated", true);
            json(ex, 200, out);
            return;
        }
        ArrayNode matching = mMapper.createArrayNode();
        for (JsonNode item : data.path("items")) {
            if (subId != null && !subId.equals(item.path("subsection").asText())) {
                continue;
            }
            if (term != null && !matches(item, term)) {
                continue;
            }
            matching.add(item);
        }
        int size = section != null && section.path("nbItems").asInt(0) > 0
                ? section.path("nbItems").asInt() : DEFAULT_PAGE_SIZE;
        int page = Math.max(1, parseInt(pageParam, 1));
        int from = Math.min((page - 1) * size, matching.size());
        int to = Math.min(from + size, matching.size());
        for (int i = from; i < to; i++) {
            items.add(matching.get(i));
        }
        if (to < matching.size()) {
            String base = "/api/sections/" + sectionId + (subId != null ? "/sub/" + subId : "");
            out.put("nextPage", term != null
                    ? base + "/search?q=" + URLEncoder.encode(term, "UTF-8") + "&page=" + (page + 1)
                    : base + "?page=" + (page + 1));
        }
        out.set("infos", data.has("infos") ? data.get("infos") : NullNode.getInstance());
        out.put("deactivated", false);
        json(ex, 200, out);
    }

    private static boolean matches(JsonNode item, String term) {
        String t = term.toLowerCase(Locale.ROOT);
        for (String field : new String[] {"title", "summary", "content"}) {
            if (item.path(field).asText().toLowerCase(Locale.ROOT).contains(t)) {
                return true;
            }
        }
        return false;
    }

    /** The section of the settings with this id, or null. */
    private JsonNode section(String sectionId) throws IOException {
        JsonNode settings = readJson(new File(mDataDir, "settings.json"));
        for (JsonNode section : settings == null ? mMapper.createArrayNode() : settings.path("gbsettings").path("sections")) {
            if (sectionId.equals(section.path("id").asText())) {
                return section;
            }
        }
        return null;
    }

    private void comments(HttpExchange ex, String itemId, boolean post) throws IOException {
        ObjectNode out = mMapper.createObjectNode();
        synchronized (mComments) {
            ArrayNode list = mComments.get(itemId);
            if (list == null) {
                JsonNode seed = readJson(new File(mDataDir, "comments/" + itemId + ".json"));
                list = seed != null && seed.path("comments").isArray()
                        ? (ArrayNode) seed.get("comments").deepCopy() : mMapper.createArrayNode();
                mComments.put(itemId, list);
            }
            if (post) {
                Map<String, String> form = parseForm(readBody(ex));
                String content = nonNull(form.get("content")).trim();
                if (content.isEmpty()) {
                    json(ex, 400, mMapper.createObjectNode().put("error", "empty comment"));
                    return;
                }
                ObjectNode comment = list.addObject();
                comment.put("id", "c" + (list.size()));
                comment.put("author", form.containsKey("author") ? form.get("author") : "");
                comment.put("content", content);
                comment.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            }
            out.set("comments", list.deepCopy());
        }
        json(ex, 200, out);
    }

    private void resolve(HttpExchange ex, String url) throws IOException {
        String path;
        try {
            path = new URI(url.trim()).getPath();
        } catch (Exception e) {
            path = null;
        }
        ObjectNode found = path == null || path.isEmpty() ? null : findItem(path);
        if (found == null) {
            notFound(ex);
            return;
        }
        json(ex, 200, found);
    }

    /** Looks an item up in all feeds by its url path or web page path; returns {"sectionId", "item"} or null. */
    private ObjectNode findItem(String path) throws IOException {
        File[] feeds = new File(mDataDir, "feeds").listFiles();
        if (feeds == null) {
            return null;
        }
        for (File feed : feeds) {
            JsonNode data = feed.getName().endsWith(".json") ? readJson(feed) : null;
            if (data == null) {
                continue;
            }
            for (JsonNode item : data.path("items")) {
                String url = item.path("url").asText("");
                String urlPath = url.isEmpty() ? "" : URI.create(url).getPath();
                if (path.equals(urlPath) || path.equals("/web/" + item.path("id").asText())) {
                    ObjectNode found = mMapper.createObjectNode().put("sectionId", feed.getName().replace(".json", ""));
                    found.set("item", item);
                    return found;
                }
            }
        }
        return null;
    }

    private void web(HttpExchange ex, String id) throws IOException {
        File page = new File(mDataDir, "web/" + id + ".html");
        if (page.isFile()) {
            send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
            return;
        }
        ObjectNode found = findItem("/web/" + id);
        if (found == null) {
            notFound(ex);
            return;
        }
        JsonNode item = found.get("item");
        String title = escape(item.path("title").asText(""));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + item.path("content").asText("") + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // --- helpers ---

    private JsonNode readJson(File file) throws IOException {
        return file.isFile() ? mMapper.readTree(file) : null;
    }

    private void jsonFile(HttpExchange ex, File file) throws IOException {
        if (file.isFile()) {
            send(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(file.toPath()));
        } else {
            notFound(ex);
        }
    }

    private void json(HttpExchange ex, int status, JsonNode node) throws IOException {
        send(ex, status, "application/json; charset=utf-8", mMapper.writeValueAsBytes(node));
    }

    private void notFound(HttpExchange ex) throws IOException {
        json(ex, 404, mMapper.createObjectNode().put("error", "not found"));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    /** A plain file name (no path separators, no ".."), or null. */
    private static String safeName(String name) {
        return name != null && name.matches("[\\w.-]+") && !name.contains("..") ? name : null;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        String[] types = {".png image/png", ".jpg image/jpeg", ".ttf font/ttf", ".mp3 audio/mpeg", ".wav audio/wav",
            ".html text/html", ".json application/json", ".pdf application/pdf"};
        for (String type : types) {
            if (n.endsWith(type.substring(0, type.indexOf(' ')))) {
                return type.substring(type.indexOf(' ') + 1);
            }
        }
        return "application/octet-stream";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
