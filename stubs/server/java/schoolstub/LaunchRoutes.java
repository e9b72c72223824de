package schoolstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static schoolstub.SchoolServer.API;

/**
 * Routes of the launch flow: device client registration, the three logins, the school list and
 * logout. Seed collections used: schools, users (type 1 parent, 2 student), parents, students,
 * year_levels, classes, teachers, admission_users; clients is filled at run time.
 */
final class LaunchRoutes {

    private LaunchRoutes() {
    }

    static void register(SchoolServer s) {
        Store store = s.store;

        // Registers the device (once per device_id) and answers its OAuth client id and secret,
        // which the logins then send as client_id / client_secret.
        s.post(API + "clients", req -> {
            JsonObject device = new JsonObject();
            for (String f : new String[]{"device_id", "device_type", "os", "os_version", "app_version", "timezone", "fcm_token"}) {
                device.addProperty(f, req.field(f));
            }
            String deviceId = req.field("device_id");
            JsonObject client = deviceId == null || deviceId.isEmpty() ? null : store.first("clients", "device_id", deviceId);
            if (client == null) {
                device.addProperty("secret", s.randomHex(40));
                client = store.insert("clients", device);
            } else {
                client = store.update("clients", client.get("id").getAsLong(), device);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", client.get("id").getAsString());
            data.addProperty("secret", client.get("secret").getAsString());
            return Reply.ok("Client registered.", data);
        });

        // Parent (type 1) or student (type 2) by code or email.
        s.post(API + "login", req -> {
            JsonObject user = checkLogin(req, store, "users");
            JsonObject data = new JsonObject();
            JsonObject view = Store.publicView(user);
            store.embed(view, "school_id", "schools", "school");
            store.embed(view, "parent_id", "parents", "parent");
            List<JsonObject> students;
            if (view.get("parent").isJsonObject()) {
                students = store.where("students", "family_id", Store.text(view.getAsJsonObject("parent"), "family_id"));
            } else {
                students = store.where("students", "id", Store.text(user, "student_id"));
            }
            JsonArray list = new JsonArray();
            for (JsonObject st : students) list.add(student(store, st));
            data.add("user", view);
            data.add("students", list);
            return tokens(s, data, "users", user, "Logged in successfully.");
        });

        s.post(API + "teacher/login", req -> {
            JsonObject teacher = checkLogin(req, store, "teachers");
            JsonObject data = new JsonObject();
            data.add("teacher", store.embed(Store.publicView(teacher), "school_id", "schools", "school"));
            return tokens(s, data, "teachers", teacher, "Logged in successfully.");
        });

        // Admission (applicant) account by email or code.
        s.post(API + "account/login", req -> {
            JsonObject account = checkLogin(req, store, "admission_users");
            JsonObject data = new JsonObject();
            JsonObject view = Store.publicView(account);
            view.add("admissions", Store.array(store.where("admissions", "user_id", Store.text(account, "id"))));
            data.add("user", view);
            Reply reply = tokens(s, data, "admission_users", account, "Logged in successfully.");
            reply.json.getAsJsonObject().add("reference_number", account.get("reference_number"));
            return reply;
        });

        // The app asks with scope=micro and reads the whole list (no paging params are sent).
        s.get(API + "schools", req -> {
            List<JsonObject> schools = store.all("schools");
            if (req.query("page") != null) return Reply.json(200, Store.page(schools, req, 15));
            return Reply.ok(null, Store.array(schools));
        });

        s.post(API + "logout", req -> {
            s.userFor(req);
            s.revoke(req);
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.addProperty("msg", "Logged out.");
            o.addProperty("message", "You have been logged out.");
            return Reply.json(200, o);
        });
    }

    /**
     * Checks the client credentials and the username (code or email) and password against the
     * collection; answers 422 for missing fields and 401 in the app's error shape otherwise.
     */
    private static JsonObject checkLogin(Req req, Store store, String collection) {
        String username = req.required("username").trim();
        String password = req.required("password");
        String clientId = req.field("client_id");
        JsonObject client = clientId == null ? null : store.first("clients", "id", clientId);
        if (client == null || !Store.text(client, "secret").equals(req.field("client_secret"))) {
            throw Reply.error(401, "Client authentication failed.").fail();
        }
        List<JsonObject> found = store.where(collection, o ->
                username.equalsIgnoreCase(Store.text(o, "code")) || username.equalsIgnoreCase(Store.text(o, "email")));
        if (found.isEmpty() || !password.equals(Store.text(found.get(0), "password"))) {
            throw Reply.error(401, "The code or email and password do not match our records.").fail();
        }
        return found.get(0);
    }

    /** A student as the app reads it, with school, yearLevel and class filled in from their ids. */
    static JsonObject student(Store store, JsonObject st) {
        store.embed(st, "school_id", "schools", "school");
        store.embed(st, "year_level_id", "year_levels", "yearLevel");
        store.embed(st, "class_id", "classes", "class");
        return st;
    }

    private static Reply tokens(SchoolServer s, JsonObject data, String collection, JsonObject account, String message) {
        data.addProperty("token_type", "Bearer");
        data.addProperty("access_token", s.issueToken(collection, account.get("id").getAsLong()));
        data.addProperty("refresh_token", s.randomHex(40));
        return Reply.ok(message, data);
    }
}
