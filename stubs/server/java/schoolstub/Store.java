package schoolstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stand-in server's in-memory data: named collections of JSON objects (each with a numeric
 * "id") and stored files, seeded from a JSON file. The seed's top-level arrays are collections;
 * its "files" object maps a storage path to {"content_type": ..., "base64": ...}.
 * Reads hand out copies, so callers may change what they get without touching the store.
 */
public class Store {

    /** A file kept under a storage path and served back under /storage/&lt;path&gt;. */
    public static class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private int fileCount;

    public Store(Path seedJson) throws IOException {
        String text = new String(Files.readAllBytes(seedJson), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement item : e.getValue().getAsJsonArray()) list.add(item.getAsJsonObject());
                collections.put(e.getKey(), list);
            }
        }
        if (seed.has("files")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
                JsonObject f = e.getValue().getAsJsonObject();
                files.put(e.getKey(), new StoredFile(f.get("content_type").getAsString(),
                        Base64.getDecoder().decode(f.get("base64").getAsString())));
            }
        }
    }

    private List<JsonObject> coll(String name) {
        List<JsonObject> list = collections.get(name);
        if (list == null) {
            list = new ArrayList<>();
            collections.put(name, list);
        }
        return list;
    }

    /** Copies of the collection's objects that pass the test, in stored order. */
    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : coll(name)) if (test.test(o)) out.add(o.deepCopy());
        return out;
    }

    public List<JsonObject> all(String name) {
        return where(name, o -> true);
    }

    /** Objects whose field, read as text, equals value (case-insensitive). */
    public List<JsonObject> where(String name, String field, String value) {
        return where(name, o -> value != null && value.equalsIgnoreCase(text(o, field)));
    }

    /** The first object whose field equals value, or null. */
    public JsonObject first(String name, String field, String value) {
        List<JsonObject> found = where(name, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject find(String name, long id) {
        return first(name, "id", String.valueOf(id));
    }

    /** Stores a copy of the object under the next free id and returns the stored copy. */
    public synchronized JsonObject insert(String name, JsonObject obj) {
        long max = 0;
        for (JsonObject o : coll(name)) if (o.has("id")) max = Math.max(max, o.get("id").getAsLong());
        JsonObject stored = obj.deepCopy();
        stored.addProperty("id", max + 1);
        coll(name).add(stored);
        return stored.deepCopy();
    }

    /** Merges the given fields into the object with this id; returns the result or null. */
    public synchronized JsonObject update(String name, long id, JsonObject changes) {
        for (JsonObject o : coll(name)) {
            if (isId(o, id)) {
                for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                    if (!e.getKey().equals("id")) o.add(e.getKey(), e.getValue().deepCopy());
                }
                return o.deepCopy();
            }
        }
        return null;
    }

    public synchronized boolean delete(String name, long id) {
        return coll(name).removeIf(o -> isId(o, id));
    }

    /** Keeps the bytes under dir/&lt;n&gt;-filename and returns that storage path. */
    public synchronized String putFile(String dir, String filename, String contentType, byte[] bytes) {
        String safe = (filename == null || filename.isEmpty() ? "file" : filename).replaceAll("[^A-Za-z0-9._-]", "_");
        String path = dir + "/" + (++fileCount) + "-" + safe;
        files.put(path, new StoredFile(contentType == null ? "application/octet-stream" : contentType, bytes));
        return path;
    }

    public synchronized StoredFile file(String path) {
        return files.get(path);
    }

    public synchronized boolean deleteFile(String path) {
        return files.remove(path) != null;
    }

    // ---- helpers for handlers ----

    /** The field as text, or null when absent or JSON null. */
    public static String text(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static boolean isId(JsonObject o, long id) {
        return o.has("id") && !o.get("id").isJsonNull() && o.get("id").getAsLong() == id;
    }

    /** Keeps the items whose field equals value; an absent or empty value keeps them all. */
    public static List<JsonObject> filter(List<JsonObject> items, String field, String value) {
        if (value == null || value.isEmpty()) return items;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) if (value.equalsIgnoreCase(text(o, field))) out.add(o);
        return out;
    }

    /** Sets o[as] to the object of the collection whose id is o[idField] (JSON null if none). */
    public JsonObject embed(JsonObject o, String idField, String collection, String as) {
        String id = text(o, idField);
        JsonObject found = id == null ? null : first(collection, "id", id);
        o.add(as, found == null ? JsonNull.INSTANCE : publicView(found));
        return o;
    }

    /** A copy without secrets (password), fit to send. */
    public static JsonObject publicView(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.remove("password");
        return copy;
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    /**
     * Laravel-style page of the items, read from the request's "page" and "per_page":
     * {"status":200,"data":[...],"links":{...},"meta":{"current_page","last_page","per_page","total",...}}.
     */
    public static JsonObject page(List<JsonObject> items, Req req, int defaultPerPage) {
        int perPage = Math.max(1, req.intParam("per_page", defaultPerPage));
        int total = items.size();
        int last = Math.max(1, (total + perPage - 1) / perPage);
        int current = Math.max(1, req.intParam("page", 1));
        int from = Math.min(total, (current - 1) * perPage);
        int to = Math.min(total, from + perPage);
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", current);
        meta.addProperty("from", to > from ? from + 1 : null);
        meta.addProperty("to", to > from ? to : null);
        meta.addProperty("last_page", last);
        meta.addProperty("per_page", perPage);
        meta.addProperty("total", total);
        meta.addProperty("path", "{origin}" + req.path);
        JsonObject links = new JsonObject();
        String base = "{origin}" + req.path + "?page=";
        links.addProperty("first", base + 1);
        links.addProperty("last", base + last);
        links.addProperty("prev", current > 1 ? base + (current - 1) : null);
        links.addProperty("next", current < last ? base + (current + 1) : null);
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        out.add("data", array(items.subList(from, to)));
        out.add("links", links);
        out.add("meta", meta);
        return out;
    }

    /** WordPress-style page: the bare array, with X-WP-Total and X-WP-TotalPages headers. */
    public static Reply wpPage(List<JsonObject> items, Req req, int defaultPerPage) {
        int perPage = Math.max(1, req.intParam("per_page", defaultPerPage));
        int pages = Math.max(1, (items.size() + perPage - 1) / perPage);
        int current = Math.max(1, req.intParam("page", 1));
        if (current > pages && !items.isEmpty()) {
            JsonObject err = new JsonObject();
            err.addProperty("code", "rest_post_invalid_page_number");
            err.addProperty("message", "The page number requested is larger than the number of pages available.");
            return Reply.json(400, err);
        }
        int from = Math.min(items.size(), (current - 1) * perPage);
        return Reply.json(200, array(items.subList(from, Math.min(items.size(), from + perPage))))
                .header("X-WP-Total", String.valueOf(items.size()))
                .header("X-WP-TotalPages", String.valueOf(pages));
    }
}
