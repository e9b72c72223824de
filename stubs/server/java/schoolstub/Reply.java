package schoolstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** What a route answers: a status, a JSON body or raw bytes, and extra headers. */
public class Reply {

    /** Thrown by handlers (or helpers such as userFor) to answer at once with this reply. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final Reply reply;

        public Fail(Reply reply) {
            super("HTTP " + reply.status);
            this.reply = reply;
        }
    }

    public final int status;
    public final JsonElement json;
    public final byte[] bytes;
    public final String contentType;
    public final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, JsonElement json, byte[] bytes, String contentType) {
        this.status = status;
        this.json = json;
        this.bytes = bytes;
        this.contentType = contentType;
    }

    public static Reply json(int status, JsonElement body) {
        return new Reply(status, body, null, "application/json; charset=utf-8");
    }

    public static Reply bytes(int status, byte[] body, String contentType) {
        return new Reply(status, null, body, contentType);
    }

    /** {"status":200,"message":message,"data":data}; message may be null. */
    public static Reply ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return json(200, o);
    }

    /** The app's error shape, {"status":s,"message":m}, which Util.showErrorDialog reads. */
    public static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return json(status, o);
    }

    /** Laravel's 422 shape: "errors" maps each field to its messages. */
    public static Reply invalid(String field, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 422);
        o.addProperty("message", "The given data was invalid.");
        JsonObject errors = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        errors.add(field, list);
        o.add("errors", errors);
        return json(422, o);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Fail fail() {
        return new Fail(this);
    }
}
