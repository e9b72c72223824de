/*
 * Registers the chat routes on the given SchoolServer, and every route reads and writes the
 * server's shared Store. Each route first resolves the caller from the request's token through
 * userFor, accountFor or userId. request-chat looks for a channel between the two users in either
 * direction before it inserts one, so a pair of users keeps one channel. A new channel is named
 * "chat.<id>" only after the insert gives it an id. Message listing, sending and
 * /broadcasting/auth then check that the caller is that channel's from_user or to_user. Events go
 * to the "private-" names that /broadcasting/auth signs.
 */
package schoolstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static schoolstub.SchoolServer.API;

/**
 * Routes of the chat between parents and teachers: a student's teachers, the students of a class
 * or group with their parents (the year level, class and group lists are TeacherPeriodRoutes'), chat channels, their messages (paged, newest
 * first), file uploads, sending (which triggers "new.message" on the channel through the Pusher
 * stand-in; requesting a chat triggers "new.chat" on the other user's notification channel) and
 * /broadcasting/auth, which signs private channel subscriptions for their members.
 * Chat users are user ids: a parent's or student's users id, a teacher's user_id.
 * Seed collections used: users, parents, students, teachers, classes, class_teachers
 * (class_id, teacher_id, user_id, name, subject), student_groups (name, year_level_id, teacher_id,
 * student_ids), chat_channels (name, from_user, to_user), chat_messages (channel_id, from_user,
 * to_user, message, type 1 text / 2 file, file, created_at); chat_files is filled at run time.
 */
final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(SchoolServer s) {
        Store store = s.store;

        // The teachers of a student, for the student's parent (or the student).
        s.get(API + "students/{id}/teachers", req -> {
            JsonObject me = s.accountFor(req);
            JsonObject student = store.find("students", req.id("id"));
            if (student == null) return Reply.error(404, "No such student.");
            JsonObject parent = me.has("parent_id") ? store.find("parents", me.get("parent_id").getAsLong()) : null;
            boolean mine = parent != null ? Store.text(parent, "family_id").equals(Store.text(student, "family_id"))
                    : Store.text(student, "id").equals(Store.text(me, "student_id"));
            if (!mine) return Reply.error(403, "This student is not yours.");
            JsonArray data = new JsonArray();
            for (JsonObject t : store.where("class_teachers", "class_id", Store.text(student, "class_id"))) {
                JsonObject row = new JsonObject();
                row.add("id", t.get("id"));
                row.add("user_id", t.get("user_id"));
                row.add("name", t.get("name"));
                row.add("subject", t.get("subject"));
                data.add(row);
            }
            return Reply.ok(null, data);
        });

        // The students of a class or a group, each with the father's chat user.
        s.get(API + "classes/{id}", req -> {
            s.userFor(req);
            JsonObject c = store.find("classes", req.id("id"));
            if (c == null) return Reply.error(404, "No such class.");
            return students(store, store.where("students", "class_id", Store.text(c, "id")));
        });
        s.get(API + "students-group/{id}", req -> {
            s.userFor(req);
            JsonObject g = store.find("student_groups", req.id("id"));
            if (g == null) return Reply.error(404, "No such group.");
            List<JsonObject> members = new ArrayList<>();
            for (JsonElement id : g.getAsJsonArray("student_ids")) {
                JsonObject st = store.find("students", id.getAsLong());
                if (st != null) members.add(st);
            }
            return students(store, members);
        });

        // Opens (or finds) the private channel between the caller and to_user, and tells to_user.
        s.post(API + "messenger/request-chat", req -> {
            long me = userId(s, req);
            long from = Long.parseLong(req.required("from_user"));
            long to = Long.parseLong(req.required("to_user"));
            if (from != me) return Reply.error(403, "You can only open your own chats.");
            if (to == me || userView(store, to) == null) return Reply.invalid("to_user", "The selected to user is invalid.");
            JsonObject channel = channelBetween(store, from, to);
            if (channel == null) {
                JsonObject c = new JsonObject();
                c.addProperty("from_user", from);
                c.addProperty("to_user", to);
                c.addProperty("created_at", now());
                channel = store.insert("chat_channels", c);
                JsonObject named = new JsonObject();
                named.addProperty("name", "chat." + channel.get("id").getAsLong());
                channel = store.update("chat_channels", channel.get("id").getAsLong(), named);
            }
            JsonObject data = new JsonObject();
            data.addProperty("from_user", String.valueOf(from));
            data.addProperty("to_user", String.valueOf(to));
            data.addProperty("from_user_notification_channel", "notification.user." + from);
            data.addProperty("to_user_notification_channel", "notification.user." + to);
            data.add("channel", channelView(channel));
            JsonObject event = new JsonObject();
            event.add("data", data);
            s.pusher.trigger("private-notification.user." + to, "new.chat", event.toString());
            return Reply.ok("Chat ready.", data);
        });

        // A channel's messages, newest first, paged.
        s.get(API + "messenger/messages", req -> {
            JsonObject channel = memberChannel(s, req, req.required("channel"));
            List<JsonObject> messages = store.where("chat_messages", "channel_id", Store.text(channel, "id"));
            Comparator<JsonObject> byTime = Comparator.comparing(m -> Store.text(m, "created_at"));
            messages.sort(byTime.thenComparing(m -> m.get("id").getAsLong()));
            if (!"asc".equalsIgnoreCase(req.query("orderDir"))) java.util.Collections.reverse(messages);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : messages) out.add(messageView(m));
            return Reply.json(200, Store.page(out, req, 15));
        });

        // Keeps an uploaded file for a later file message.
        s.post(API + "messenger/upload", req -> {
            s.userFor(req);
            Req.Upload up = req.file("file");
            if (up == null || up.bytes.length == 0) return Reply.invalid("file", "The file field is required.");
            String path = store.putFile("chat", up.filename, up.contentType, up.bytes);
            JsonObject f = new JsonObject();
            f.addProperty("name", up.filename);
            f.addProperty("mime", up.contentType);
            f.add("width", JsonNull.INSTANCE);
            f.add("height", JsonNull.INSTANCE);
            f.addProperty("url", s.origin() + "/storage/" + path);
            f.addProperty("filename", path.substring(path.lastIndexOf('/') + 1));
            f = store.insert("chat_files", f);
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.addProperty("message", "File uploaded.");
            o.add("file", f);
            return Reply.json(200, o);
        });

        // Stores a text (type 1) or file (type 2) message and triggers it on the channel.
        s.post(API + "messenger/send-message", req -> {
            long me = userId(s, req);
            JsonObject channel = memberChannel(s, req, req.required("channel_id"));
            JsonObject body = req.jsonObject();
            if (body.has("from_user") && !body.get("from_user").isJsonNull() && body.get("from_user").getAsLong() != me) {
                return Reply.error(403, "You can only send as yourself.");
            }
            int type = req.intParam("type", 1);
            String text = req.field("message");
            JsonElement file = body.has("file") ? body.get("file") : JsonNull.INSTANCE;
            if (type == 2 && !file.isJsonObject()) return Reply.invalid("file", "The file field is required.");
            if (type != 2 && (text == null || text.trim().isEmpty())) return Reply.invalid("message", "The message field is required.");
            long other = channel.get("from_user").getAsLong() == me ? channel.get("to_user").getAsLong() : channel.get("from_user").getAsLong();
            JsonObject m = new JsonObject();
            m.add("channel_id", channel.get("id"));
            m.addProperty("from_user", me);
            m.addProperty("to_user", other);
            m.addProperty("message", type == 2 ? null : text);
            m.addProperty("type", type);
            m.add("file", type == 2 ? file : JsonNull.INSTANCE);
            m.addProperty("created_at", now());
            m = store.insert("chat_messages", m);
            JsonObject data = new JsonObject();
            data.addProperty("from_user", String.valueOf(me));
            data.addProperty("to_user", String.valueOf(other));
            data.addProperty("type", type);
            data.add("file", m.get("file"));
            data.add("channel", channelView(channel));
            data.add("message", m.get("message"));
            data.add("created_at", m.get("created_at"));
            JsonObject event = new JsonObject();
            event.add("data", data);
            s.pusher.trigger("private-" + Store.text(channel, "name"), "new.message", event.toString());
            return Reply.ok("Message sent.", messageView(m));
        });

        // The caller's earlier conversations: the other user and, for a parent, their children.
        s.get(API + "messenger/channel-users", req -> {
            long me = userId(s, req);
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> mine = store.where("chat_channels", c -> c.get("from_user").getAsLong() == me || c.get("to_user").getAsLong() == me);
            mine.sort(Comparator.comparing((JsonObject c) -> lastActivity(store, c)).reversed());
            for (JsonObject c : mine) {
                long other = c.get("from_user").getAsLong() == me ? c.get("to_user").getAsLong() : c.get("from_user").getAsLong();
                JsonObject row = channelView(c);
                JsonObject user = userView(store, other);
                row.add("user", user);
                JsonArray children = new JsonArray();
                JsonObject parent = user != null && user.has("parent_id") ? store.find("parents", user.get("parent_id").getAsLong()) : null;
                if (parent != null) {
                    for (JsonObject st : store.where("students", "family_id", Store.text(parent, "family_id"))) {
                        JsonObject child = new JsonObject();
                        child.add("id", st.get("id"));
                        child.add("name", st.get("name"));
                        children.add(child);
                    }
                }
                row.add("students", children);
                out.add(row);
            }
            return Reply.json(200, Store.page(out, req, 15));
        });

        // Pusher's channel authorisation: a user's own notification channel, or a chat channel of theirs.
        s.post("/broadcasting/auth", req -> {
            long me = userId(s, req);
            String socketId = req.required("socket_id");
            String name = req.required("channel_name");
            boolean allowed;
            if (name.startsWith("private-notification.user.")) {
                allowed = name.equals("private-notification.user." + me);
            } else {
                JsonObject c = name.startsWith("private-") ? store.first("chat_channels", "name", name.substring(8)) : null;
                allowed = c != null && (c.get("from_user").getAsLong() == me || c.get("to_user").getAsLong() == me);
            }
            if (!allowed) return Reply.error(403, "This channel is not yours.");
            JsonObject o = new JsonObject();
            o.addProperty("auth", PusherStandIn.sign(socketId, name));
            return Reply.json(200, o);
        });
    }

    /** The chat user id of the request's token: a users id, or a teacher's user_id. */
    static long userId(SchoolServer s, Req req) {
        SchoolServer.Session session = s.userFor(req);
        if (session.collection.equals("teachers")) return s.store.find("teachers", session.id).get("user_id").getAsLong();
        return session.id;
    }

    /** The account behind a chat user id, fit to send ({id, name, ...}), or null. */
    static JsonObject userView(Store store, long userId) {
        JsonObject user = store.find("users", userId);
        if (user != null) return Store.publicView(user);
        JsonObject t = store.first("teachers", "user_id", String.valueOf(userId));
        if (t == null) t = store.first("class_teachers", "user_id", String.valueOf(userId));
        if (t == null) return null;
        JsonObject view = new JsonObject();
        view.addProperty("id", userId);
        view.add("name", t.get("name"));
        return view;
    }

    private static Reply students(Store store, List<JsonObject> students) {
        JsonArray list = new JsonArray();
        for (JsonObject st : students) {
            JsonObject row = new JsonObject();
            row.add("id", st.get("id"));
            row.add("name", st.get("name"));
            JsonObject parent = store.first("parents", "family_id", Store.text(st, "family_id"));
            JsonObject user = parent == null ? null : store.first("users", "parent_id", Store.text(parent, "id"));
            if (parent == null) {
                row.add("father", JsonNull.INSTANCE);
            } else {
                JsonObject father = new JsonObject();
                father.add("id", parent.get("id"));
                father.add("user_id", user == null ? JsonNull.INSTANCE : user.get("id"));
                father.add("name", parent.get("name"));
                row.add("father", father);
            }
            list.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.add("students", list);
        return Reply.json(200, o);
    }

    private static JsonObject channelBetween(Store store, long a, long b) {
        List<JsonObject> found = store.where("chat_channels", c ->
                (c.get("from_user").getAsLong() == a && c.get("to_user").getAsLong() == b)
                        || (c.get("from_user").getAsLong() == b && c.get("to_user").getAsLong() == a));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The channel of this id if the caller is one of its two users; 404 or 403 otherwise. */
    private static JsonObject memberChannel(SchoolServer s, Req req, String id) {
        long me = userId(s, req);
        JsonObject c;
        try {
            c = s.store.find("chat_channels", Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            c = null;
        }
        if (c == null) throw Reply.error(404, "No such chat.").fail();
        if (c.get("from_user").getAsLong() != me && c.get("to_user").getAsLong() != me) {
            throw Reply.error(403, "This chat is not yours.").fail();
        }
        return c;
    }

    private static JsonObject channelView(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("name", c.get("name"));
        o.add("from_user", c.get("from_user"));
        o.add("to_user", c.get("to_user"));
        return o;
    }

    private static JsonObject messageView(JsonObject m) {
        JsonObject o = new JsonObject();
        o.add("id", m.get("id"));
        o.add("message", m.get("message"));
        o.add("type", m.get("type"));
        o.add("from_user", m.get("from_user"));
        o.add("to_user", m.get("to_user"));
        o.add("file", m.has("file") ? m.get("file") : JsonNull.INSTANCE);
        o.addProperty("from_user_notification_channel", "notification.user." + Store.text(m, "from_user"));
        o.addProperty("to_user_notification_channel", "notification.user." + Store.text(m, "to_user"));
        o.add("channelId", m.get("channel_id"));
        o.add("created_at", m.get("created_at"));
        return o;
    }

    private static String lastActivity(Store store, JsonObject channel) {
        String last = Store.text(channel, "created_at") == null ? "" : Store.text(channel, "created_at");
        for (JsonObject m : store.where("chat_messages", "channel_id", Store.text(channel, "id"))) {
            String t = Store.text(m, "created_at");
            if (t != null && t.compareTo(last) > 0) last = t;
        }
        return last;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
