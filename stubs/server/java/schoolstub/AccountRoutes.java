package schoolstub;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.util.List;

import static schoolstub.SchoolServer.API;
import static schoolstub.SchoolServer.WP;

/**
 * Routes of the account, settings and notifications: forgotten password by email or by
 * mobile, change password, change email, a user's notifications, and the school website's social
 * links, contact message and terms page. Seed collections used: users, teachers, admission_users,
 * notifications, social_media (pages such as the terms are served from wp_pages by SchoolRoutes); password_resets and contact_messages are filled at run time.
 */
final class AccountRoutes {

    /** The forgotten-password form's user types, by the position the app sends. */
    private static final String[] ACCOUNTS = {"users", "teachers", "admission_users"};

    private AccountRoutes() {
    }

    static void register(SchoolServer s) {
        Store store = s.store;

        // Type 0 parent/student, 1 teacher, 2 admission: looks the email up among those accounts
        // and keeps a reset request for it.
        s.get(API + "forget-password/{email}/{type}", req -> {
            String email = req.pathParams.get("email").trim();
            int type = req.intParam("type", -1);
            if (type < 0 || type >= ACCOUNTS.length) return Reply.error(422, "Unknown user type.");
            JsonObject account = store.first(ACCOUNTS[type], "email", email);
            if (account == null) return Reply.error(404, "We can't find a user with that email address.");
            keepReset(s, ACCOUNTS[type], account, "email", email);
            return status(200, "We have emailed your password reset link to " + email + ".");
        });

        // The reset choice: the mobile number is looked up among every kind of account.
        s.get(API + "reset-password/{mobile}/{type}", req -> {
            String mobile = digits(req.pathParams.get("mobile"));
            for (String collection : ACCOUNTS) {
                List<JsonObject> found = store.where(collection, o -> !mobile.isEmpty()
                        && (mobile.equals(digits(Store.text(o, "mobile"))) || mobile.equals(digits(Store.text(o, "phone")))));
                if (!found.isEmpty()) {
                    keepReset(s, collection, found.get(0), "mobile", req.pathParams.get("mobile"));
                    return status(200, "A new password code has been sent to your mobile by SMS.");
                }
            }
            return Reply.error(404, "We can't find a user with that mobile number.");
        });

        // The logged-in account (parent, student, teacher or admission user) changes its password.
        s.post(API + "users/change-password", req -> {
            SchoolServer.Session session = s.userFor(req);
            JsonObject account = store.find(session.collection, session.id);
            String old = req.required("old_password");
            String password = req.required("password");
            if (!old.equals(Store.text(account, "password"))) return Reply.error(422, "The old password is incorrect.");
            if (!password.equals(req.field("password_confirmation"))) {
                return Reply.error(422, "The password confirmation does not match.");
            }
            JsonObject change = new JsonObject();
            change.addProperty("password", password);
            store.update(session.collection, session.id, change);
            return status(200, "Your password has been changed.");
        });

        // Edits the logged-in user's own record (sent as POST with _method=PUT): email, mobile, password.
        s.post(API + "users/{userId}", req -> {
            SchoolServer.Session session = s.userFor(req);
            if (!session.collection.equals("users") || session.id != req.id("userId")) {
                return Reply.error(403, "You may only edit your own profile.");
            }
            JsonObject change = new JsonObject();
            String email = req.field("email");
            if (email != null) {
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.error(422, "The email must be a valid email address.");
                for (JsonObject other : store.where("users", "email", email)) {
                    if (other.get("id").getAsLong() != session.id) return Reply.error(422, "The email has already been taken.");
                }
                change.addProperty("email", email);
            }
            if (req.field("mobile") != null) change.addProperty("mobile", req.field("mobile"));
            if (req.field("password") != null) change.addProperty("password", req.field("password"));
            store.update("users", session.id, change);
            return status(200, "Your profile has been updated.");
        });

        // The logged-in user's notifications, newest first, 10 a page.
        s.get(API + "notifications", req -> {
            SchoolServer.Session session = s.userFor(req);
            List<JsonObject> mine = store.where("notifications", o ->
                    session.collection.equals(Store.text(o, "to")) && String.valueOf(session.id).equals(Store.text(o, "user_id")));
            mine.sort((a, b) -> Store.text(b, "date").compareTo(Store.text(a, "date")));
            return Reply.json(200, Store.page(mine, req, 10));
        });

        s.get(WP + "social_media", req -> Reply.json(200, Store.array(store.all("social_media"))));

        // The app sends name, email and message as query parameters and reads back a JSON string.
        s.get(WP + "send_msg", req -> {
            JsonObject msg = new JsonObject();
            for (String f : new String[]{"name", "email", "message"}) {
                String v = req.query(f);
                if (v == null || v.trim().isEmpty()) return Reply.error(422, "The " + f + " field is required.");
                msg.addProperty(f, v);
            }
            msg.addProperty("locale", req.locale());
            msg.addProperty("received_at", LocalDateTime.now().withNano(0).toString());
            store.insert("contact_messages", msg);
            return Reply.json(200, new JsonPrimitive("Thank you " + req.query("name") + ", your message has been sent."));
        });
    }

    private static void keepReset(SchoolServer s, String collection, JsonObject account, String by, String value) {
        JsonObject reset = new JsonObject();
        reset.addProperty("account", collection);
        reset.addProperty("account_id", account.get("id").getAsLong());
        reset.addProperty(by, value);
        reset.addProperty("token", s.randomHex(32));
        reset.addProperty("created_at", LocalDateTime.now().withNano(0).toString());
        s.store.insert("password_resets", reset);
    }

    private static String digits(String v) {
        return v == null ? "" : v.replaceAll("[^0-9]", "");
    }

    private static Reply status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return Reply.json(status, o);
    }
}
