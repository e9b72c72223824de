package schoolstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;

import static schoolstub.SchoolServer.API;

/**
 * Routes of the teacher's period tools: the week timetable, subjects, class periods, lesson plans, homework (with the students' answers and
 * their correction), assessments, extra resources, and the uploads and file deletes they use.
 * Seed collections: classes, student_groups, students, teacher_subjects, teacher_timetable, teacher_files, teacher_lesson_plans, teacher_homework,
 * teacher_homework_answers, teacher_assessments, teacher_extra_resources.
 */
final class TeacherRoutes {

    private TeacherRoutes() {
    }

    static final String[] ASSESSMENT_TYPES = {"Assessment", "Quiz", "Exam"};
    static final String[] SEND_TO = {"All students", "Several students", "One student"};
    static final String[] CORRECTION = {"Degree", "Appreciation"};
    static final String[] APPRECIATIONS = {"Excellent", "Very good", "Good", "Needs improvement"};

    static void register(SchoolServer s) {
        Store store = s.store;

        // The week: day key ("0" Saturday .. "6" Friday) -> period key ("1" the AM slot) -> periods.
        s.get(API + "time-tables", req -> {
            long teacher = s.userFor(req).id;
            JsonObject days = new JsonObject();
            for (JsonObject p : store.where("teacher_timetable", "teacher_id", String.valueOf(teacher))) {
                String day = Store.text(p, "day"), key = Store.text(p, "period");
                if (!days.has(day)) days.add(day, new JsonObject());
                JsonObject periods = days.getAsJsonObject(day);
                if (!periods.has(key)) periods.add(key, new JsonArray());
                periods.getAsJsonArray(key).add(period(store, p));
            }
            return Reply.ok(null, days);
        });

        s.get(API + "subjects", req -> {
            s.userFor(req);
            String cls = req.query("classes");
            List<JsonObject> items = Store.filter(store.all("teacher_subjects"), "teacher_id", req.query("teacher"));
            if (cls != null && !cls.isEmpty()) items.removeIf(o -> !contains(o.get("class_ids"), cls));
            return list(items, req);
        });

        // The class's periods of this subject on the weekday of periodDate, as {id: period key, name}.
        s.post(API + "teacher/subject/periods", req -> {
            long teacher = s.userFor(req).id;
            String cls = req.required("class"), subject = req.required("subject");
            String day = String.valueOf(dayKey(parseDate(req.required("periodDate"))));
            JsonArray out = new JsonArray();
            List<JsonObject> rows = store.where("teacher_timetable", o -> String.valueOf(teacher).equals(Store.text(o, "teacher_id"))
                    && day.equals(Store.text(o, "day")) && cls.equals(Store.text(o, "class_id")) && subject.equals(Store.text(o, "subject_id")));
            rows.sort(Comparator.comparingInt(o -> o.get("period").getAsInt()));
            for (JsonObject p : rows) out.add(idName(p.get("period").getAsLong(), periodName(p.get("period").getAsInt())));
            return Reply.ok(null, out);
        });

        // ---- uploads and file deletes ----
        String[][] uploads = {{"lesson-plans/upload-attachments", "attachments"}, {"lesson-plans/upload-attachments-videos", "videos"},
                {"homework/upload-attachments", "attachments"}, {"extra-resources/upload-attachments", "attachments"},
                {"extra-resources/upload-attachments-videos", "videos"}};
        for (String[] u : uploads) {
            s.post(API + u[0], req -> {
                long teacher = s.userFor(req).id;
                Req.Upload f = req.file(u[1]);
                if (f == null) throw Reply.invalid(u[1], "The " + u[1] + " field is required.").fail();
                String path = store.putFile(u[0].substring(0, u[0].indexOf('/')), f.filename, f.contentType, f.bytes);
                JsonObject file = new JsonObject();
                file.addProperty("teacher_id", teacher);
                file.addProperty("name", f.filename);
                file.addProperty("mime", f.contentType);
                file.addProperty("path", path);
                file.addProperty("url", "{origin}/storage/" + path);
                JsonObject stored = store.insert("teacher_files", file);
                stored.addProperty("status", 200);
                stored.addProperty("message", "Uploaded.");
                return Reply.json(200, stored);
            });
        }

        s.delete(API + "files/{fileId}", req -> {
            s.userFor(req);
            JsonObject f = store.find("teacher_files", req.id("fileId"));
            if (f == null) return Reply.error(404, "No such file.");
            store.deleteFile(Store.text(f, "path"));
            store.delete("teacher_files", req.id("fileId"));
            return done("The file has been deleted.");
        });

        // ---- lesson plans (JSON bodies) ----
        s.get(API + "teacher/lesson-plans", req -> {
            long teacher = s.userFor(req).id;
            String subject = req.query("subject"), cls = req.query("classes"), group = req.query("studentsGroup");
            List<JsonObject> items = Store.filter(store.where("teacher_lesson_plans", "teacher_id", String.valueOf(teacher)), "subject_id", subject);
            if (cls != null && !cls.isEmpty()) items.removeIf(o -> !hasClass(o, cls));
            if (group != null && !group.isEmpty()) items.removeIf(o -> !contains(o.get("studentsGroups"), group));
            items.sort(Comparator.comparing((JsonObject o) -> Store.text(o, "date")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : items) out.add(plan(store, p));
            return list(out, req);
        });
        s.post(API + "teacher/lesson-plans", req -> {
            long teacher = s.userFor(req).id;
            JsonObject stored = store.insert("teacher_lesson_plans", planFields(req, teacher));
            return done("The lesson plan has been saved.", stored);
        });
        s.post(API + "teacher/lesson-plans/{planId}", req -> {
            long teacher = s.userFor(req).id;
            long id = req.id("planId");
            mine(store, "teacher_lesson_plans", id, teacher);
            return done("The lesson plan has been updated.", store.update("teacher_lesson_plans", id, planFields(req, teacher)));
        });
        s.delete(API + "teacher/lesson-plans/{planId}", req -> remove(s, req, "teacher_lesson_plans", "planId", "The lesson plan has been deleted."));

        // ---- homework (forms) ----
        s.get(API + "teacher/homework", req -> {
            long teacher = s.userFor(req).id;
            List<JsonObject> items = store.where("teacher_homework", "teacher_id", String.valueOf(teacher));
            items = Store.filter(items, "subject_id", req.query("subject"));
            items = Store.filter(items, "class_id", req.query("class"));
            items = Store.filter(items, "group_id", req.query("studentsGroup"));
            String date = req.query("date");
            if (date != null && !date.isEmpty()) {
                LocalDate d = parseDate(date);
                items.removeIf(o -> !d.equals(parseDate(Store.text(o, "publish_date"))));
            }
            String keyword = req.query("keyword");
            if (keyword != null && !keyword.trim().isEmpty()) {
                String k = keyword.trim().toLowerCase();
                items.removeIf(o -> !(String.valueOf(Store.text(o, "title")) + " " + Store.text(o, "note")).toLowerCase().contains(k));
            }
            items.sort(Comparator.comparing((JsonObject o) -> Store.text(o, "publish_date")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : items) out.add(homework(store, h));
            return Reply.json(200, Store.page(out, req, 10));
        });
        s.post(API + "teacher/new-store-homework", req -> {
            long teacher = s.userFor(req).id;
            JsonObject h = homeworkFields(req, teacher);
            List<String> classes = req.fields("classes[]");
            if (classes.isEmpty()) throw Reply.invalid("classes", "The classes field is required.").fail();
            JsonObject last = null;
            for (String c : classes) {
                h.addProperty("class_id", Long.parseLong(c));
                last = store.insert("teacher_homework", h);
            }
            return done("The homework has been saved.", last);
        });
        s.post(API + "teacher/homework/{Id}", req -> {
            long teacher = s.userFor(req).id;
            long id = req.id("Id");
            mine(store, "teacher_homework", id, teacher);
            JsonObject h = homeworkFields(req, teacher);
            h.addProperty("class_id", Long.parseLong(req.required("class")));
            return done("The homework has been updated.", store.update("teacher_homework", id, h));
        });
        s.delete(API + "teacher/homework/{Id}", req -> remove(s, req, "teacher_homework", "Id", "The homework has been deleted."));

        // The students of a homework by state: not sent yet, sent and waiting (pending), reviewed.
        s.get(API + "homework-details/{Id}", req -> {
            long teacher = s.userFor(req).id;
            JsonObject h = mine(store, "teacher_homework", req.id("Id"), teacher);
            JsonObject hw = homeworkBrief(store, h);
            List<JsonObject> answers = store.where("teacher_homework_answers", "homework_id", Store.text(h, "id"));
            JsonArray pending = new JsonArray(), reviewed = new JsonArray(), notSend = new JsonArray();
            List<String> answered = new ArrayList<>();
            for (JsonObject a : answers) {
                answered.add(Store.text(a, "student_id"));
                JsonObject row = answer(store, a, hw);
                if (a.has("has_evaluate") && a.get("has_evaluate").getAsBoolean()) reviewed.add(row);
                else pending.add(row);
            }
            for (JsonObject st : recipients(store, h)) {
                if (answered.contains(Store.text(st, "id"))) continue;
                JsonObject row = new JsonObject();
                row.add("id", JsonNull.INSTANCE);
                row.addProperty("has_evaluate", false);
                row.add("homework", hw);
                row.add("student", st);
                notSend.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("pending", pending);
            data.add("reviewed", reviewed);
            data.add("notSend", notSend);
            return Reply.ok(null, data);
        });

        // Corrects one answer (by its id): a degree for degree homework, else an appreciation grade (1-based).
        s.post(API + "homework-correction/{Id}", req -> {
            long teacher = s.userFor(req).id;
            long id = req.id("Id");
            JsonObject a = store.find("teacher_homework_answers", id);
            if (a == null) return Reply.error(404, "No such answer.");
            JsonObject h = mine(store, "teacher_homework", a.get("homework_id").getAsLong(), teacher);
            JsonObject changes = new JsonObject();
            if (Store.text(h, "correction") != null && h.get("correction").getAsInt() == 1) {
                String degree = blankToNull(req.field("degree"));
                if (degree == null) throw Reply.invalid("degree", "The degree field is required.").fail();
                changes.addProperty("degree", degree);
            } else {
                String grade = blankToNull(req.field("grade"));
                int g;
                try {
                    g = grade == null ? 0 : Integer.parseInt(grade);
                } catch (NumberFormatException e) {
                    g = 0;
                }
                if (g < 1 || g > APPRECIATIONS.length) throw Reply.invalid("grade", "The grade field is required.").fail();
                changes.addProperty("grade", String.valueOf(g));
                changes.addProperty("grade_name", APPRECIATIONS[g - 1]);
            }
            changes.addProperty("teacher_note", blankToNull(req.field("note")));
            changes.addProperty("has_evaluate", true);
            store.update("teacher_homework_answers", id, changes);
            return done("The correction has been saved.");
        });

        // ---- assessments and extra resources (forms) ----
        forms(s, "teacher/assessment", "teacher_assessments", "assessment", TeacherRoutes::assessment, TeacherRoutes::assessmentFields);
        forms(s, "teacher/extra-resources", "teacher_extra_resources", "extra resource", TeacherRoutes::resource, TeacherRoutes::resourceFields);
    }

    /** A teacher's list (by period, paged by 10), add, update and delete of one kind of form. */
    private static void forms(SchoolServer s, String path, String coll, String noun,
                              BiFunction<Store, JsonObject, JsonObject> view, BiFunction<Req, Long, JsonObject> fields) {
        Store store = s.store;
        s.get(API + path, req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : byPeriod(store, coll, s.userFor(req).id, req)) out.add(view.apply(store, o));
            return Reply.json(200, Store.page(out, req, 10));
        });
        s.post(API + path, req -> done("The " + noun + " has been saved.", store.insert(coll, fields.apply(req, s.userFor(req).id))));
        s.post(API + path + "/{Id}", req -> {
            long teacher = s.userFor(req).id;
            long id = req.id("Id");
            mine(store, coll, id, teacher);
            return done("The " + noun + " has been updated.", store.update(coll, id, fields.apply(req, teacher)));
        });
        s.delete(API + path + "/{Id}", req -> remove(s, req, coll, "Id", "The " + noun + " has been deleted."));
    }

    // ---- reading ----

    /** The whole list for page 0 or no page, else a Laravel page. */
    private static Reply list(List<JsonObject> items, Req req) {
        String page = req.query("page");
        if (page == null || page.equals("0")) return Reply.ok(null, Store.array(items));
        return Reply.json(200, Store.page(items, req, 15));
    }

    private static List<JsonObject> byPeriod(Store store, String coll, long teacher, Req req) {
        List<JsonObject> items = store.where(coll, "teacher_id", String.valueOf(teacher));
        items = Store.filter(items, "subject_id", req.query("subject"));
        items = Store.filter(items, "class_id", req.query("class"));
        items = Store.filter(items, "group_id", req.query("studentsGroup"));
        items.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Store.text(o, "date"))).reversed()
                .thenComparing(o -> -o.get("id").getAsLong()));
        return items;
    }

    private static JsonObject period(Store store, JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("subject", ref(store, "teacher_subjects", p, "subject_id"));
        o.add("class", ref(store, "classes", p, "class_id"));
        o.add("student_group", ref(store, "student_groups", p, "group_id"));
        o.add("yearLevel", ref(store, "year_levels", p, "year_level_id"));
        JsonObject timing = new JsonObject();
        timing.add("id", p.get("id"));
        timing.add("from", p.get("from"));
        timing.add("to", p.get("to"));
        timing.add("year_level_id", p.get("year_level_id"));
        o.add("timing", timing);
        return o;
    }

    private static JsonObject plan(Store store, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.add("subject", ref(store, "teacher_subjects", p, "subject_id"));
        JsonArray classes = new JsonArray();
        int n = 0;
        for (JsonElement e : array(p.get("classes"))) {
            JsonObject c = e.getAsJsonObject(), row = new JsonObject();
            row.addProperty("id", ++n);
            row.add("lessonClass", ref(store, "classes", c, "lessonClass"));
            row.add("date", c.get("lesson_date"));
            row.add("lesson_date", c.get("lesson_date"));
            String key = Store.text(c, "lesson_period_id");
            row.add("lesson_period_id", key == null ? JsonNull.INSTANCE : idName(Long.parseLong(key), periodName(Integer.parseInt(key))));
            classes.add(row);
        }
        o.add("classes", classes);
        o.add("studentsGroups", refs(store, "student_groups", p.get("studentsGroups")));
        o.add("attachments", refs(store, "teacher_files", p.get("attachments")));
        o.add("videos", refs(store, "teacher_files", p.get("videos")));
        return o;
    }

    private static JsonObject homeworkBrief(Store store, JsonObject h) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "title", "publish_date", "publish_time", "closing_date", "closing_time", "hyper_link", "correction", "note"}) {
            o.add(f, h.has(f) ? h.get(f) : JsonNull.INSTANCE);
        }
        o.add("date", h.get("publish_date"));
        o.add("due_date", h.get("submission_date"));
        o.add("due_time", h.get("submission_time"));
        o.addProperty("correction_name", correctionName(h));
        o.add("total_degree", h.get("degree"));
        o.add("instructions", h.get("note"));
        o.add("subject", ref(store, "teacher_subjects", h, "subject_id"));
        return o;
    }

    private static JsonObject homework(Store store, JsonObject h) {
        JsonObject o = homeworkBrief(store, h);
        o.add("degree", h.get("degree"));
        o.addProperty("type", "1");
        o.addProperty("type_name", "Homework");
        o.add("send_to", h.get("send_to"));
        o.add("class", ref(store, "classes", h, "class_id"));
        JsonArray files = refs(store, "teacher_files", h.get("attachments"));
        o.add("attachments", files);
        o.add("materials", files);
        o.add("students", refs(store, "students", h.get("students")));
        o.addProperty("has_evaluate", !store.where("teacher_homework_answers", a -> Store.text(h, "id").equals(Store.text(a, "homework_id"))
                && a.has("has_evaluate") && a.get("has_evaluate").getAsBoolean()).isEmpty());
        return o;
    }

    /** The homework's students: its chosen students, else every student of its class. */
    private static List<JsonObject> recipients(Store store, JsonObject h) {
        if (Store.text(h, "send_to") != null && h.get("send_to").getAsInt() != 1) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : array(h.get("students"))) {
                JsonObject st = store.find("students", e.getAsLong());
                if (st != null) out.add(st);
            }
            return out;
        }
        return store.where("students", "class_id", Store.text(h, "class_id"));
    }

    private static JsonObject answer(Store store, JsonObject a, JsonObject hw) {
        JsonObject o = new JsonObject();
        o.add("id", a.get("id"));
        o.addProperty("has_evaluate", a.has("has_evaluate") && a.get("has_evaluate").getAsBoolean());
        for (String f : new String[]{"degree", "grade", "grade_name", "teacher_note"}) o.add(f, a.has(f) ? a.get(f) : JsonNull.INSTANCE);
        o.add("attachment", ref(store, "teacher_files", a, "attachment_id"));
        o.add("homework", hw);
        o.add("student", ref(store, "students", a, "student_id"));
        return o;
    }

    private static JsonObject assessment(Store store, JsonObject a) {
        JsonObject o = a.deepCopy();
        int type = a.get("type").getAsInt();
        o.add("type", idName(type, type >= 1 && type <= 3 ? ASSESSMENT_TYPES[type - 1] : null));
        // The app shows and reads an assessment's date as "17 December 2026".
        o.addProperty("date", LocalDate.parse(Store.text(a, "date")).format(DateTimeFormatter.ofPattern("dd MMMM yyyy", java.util.Locale.ENGLISH)));
        o.add("subject", ref(store, "teacher_subjects", a, "subject_id"));
        o.add("class", ref(store, "classes", a, "class_id"));
        o.add("attachments", new JsonArray());
        return o;
    }

    private static JsonObject resource(Store store, JsonObject r) {
        JsonObject o = r.deepCopy();
        int sendTo = r.get("send_to").getAsInt();
        o.add("send_to", idName(sendTo, sendTo >= 1 && sendTo <= 3 ? SEND_TO[sendTo - 1] : null));
        o.add("students", refs(store, "students", r.get("students")));
        o.add("subject", ref(store, "teacher_subjects", r, "subject_id"));
        o.add("class", ref(store, "classes", r, "class_id"));
        o.add("attachments", refs(store, "teacher_files", r.get("attachments")));
        o.add("videos", refs(store, "teacher_files", r.get("videos")));
        return o;
    }

    // ---- writing ----

    private static JsonObject planFields(Req req, long teacher) {
        JsonObject b = req.jsonObject();
        String title = blankToNull(Store.text(b, "title")), objective = blankToNull(Store.text(b, "objective"));
        if (title == null) throw Reply.invalid("title", "The title field is required.").fail();
        if (objective == null) throw Reply.invalid("objective", "The objective field is required.").fail();
        JsonArray classes = array(b.get("classes"));
        JsonArray groups = array(b.get("studentsGroups"));
        if (classes.size() == 0 && groups.size() == 0) throw Reply.invalid("classes", "Choose a class or a group.").fail();
        JsonObject p = new JsonObject();
        p.addProperty("teacher_id", teacher);
        p.add("subject_id", b.get("subject"));
        p.add("period_id", b.get("period_id"));
        p.add("date", b.get("date"));
        p.addProperty("title", title);
        p.addProperty("objective", objective);
        p.add("note", b.get("note"));
        p.add("hyper_link", b.get("hyper_link"));
        p.add("classes", classes);
        p.add("studentsGroups", groups);
        p.add("attachments", array(b.get("attachments")));
        p.add("videos", array(b.get("videos")));
        return p;
    }

    private static JsonObject homeworkFields(Req req, long teacher) {
        JsonObject h = new JsonObject();
        h.addProperty("teacher_id", teacher);
        h.addProperty("title", req.required("title"));
        h.addProperty("subject_id", Long.parseLong(req.required("subject")));
        for (String f : new String[]{"publish_date", "closing_date", "submission_date"}) h.addProperty(f, parseDate(req.required(f)).toString());
        for (String f : new String[]{"publish_time", "closing_time", "submission_time", "hyper_link", "note", "degree"}) h.addProperty(f, blankToNull(req.field(f)));
        h.addProperty("correction", req.intParam("correction", 1));
        h.addProperty("send_to", req.intParam("send_to", 1));
        h.addProperty("type", req.intParam("type", 1));
        h.add("students", longs(req.fields("students[]")));
        if (h.get("send_to").getAsInt() != 1 && h.getAsJsonArray("students").size() == 0) {
            throw Reply.invalid("students", "Choose the students.").fail();
        }
        h.add("attachments", longs(req.fields("attachments[]")));
        return h;
    }

    private static JsonObject assessmentFields(Req req, long teacher) {
        JsonObject a = new JsonObject();
        a.addProperty("teacher_id", teacher);
        periodFields(req, a);
        a.addProperty("title", req.required("title"));
        int type = req.intParam("type", 0);
        if (type < 1 || type > 3) throw Reply.invalid("type", "The type field is required.").fail();
        a.addProperty("type", type);
        a.addProperty("date", parseDate(req.required("date")).toString());
        return a;
    }

    private static JsonObject resourceFields(Req req, long teacher) {
        JsonObject r = new JsonObject();
        r.addProperty("teacher_id", teacher);
        periodFields(req, r);
        r.addProperty("send_to", req.intParam("send_to", 1));
        r.addProperty("hyper_link", blankToNull(req.field("hyper_link")));
        r.addProperty("note", blankToNull(req.field("note")));
        r.add("students", longs(req.fields("students[]")));
        r.add("attachments", longs(req.fields("attachments[]")));
        r.add("videos", longs(req.fields("videos[]")));
        r.addProperty("date", LocalDate.now().toString());
        return r;
    }

    private static void periodFields(Req req, JsonObject o) {
        o.addProperty("subject_id", Long.parseLong(req.required("subject")));
        String cls = blankToNull(req.field("class")), group = blankToNull(req.field("studentsGroup"));
        if (cls == null && group == null) throw Reply.invalid("class", "The class field is required.").fail();
        o.addProperty("class_id", cls == null ? null : Long.parseLong(cls));
        o.addProperty("group_id", group == null ? null : Long.parseLong(group));
        o.addProperty("period_id", req.intParam("period_id", 0));
    }

    private static Reply remove(SchoolServer s, Req req, String coll, String idParam, String message) {
        long teacher = s.userFor(req).id;
        long id = req.id(idParam);
        mine(s.store, coll, id, teacher);
        s.store.delete(coll, id);
        return done(message);
    }

    /** The teacher's own record, else 404. */
    private static JsonObject mine(Store store, String coll, long id, long teacher) {
        JsonObject o = store.find(coll, id);
        if (o == null || !String.valueOf(teacher).equals(Store.text(o, "teacher_id"))) throw Reply.error(404, "No such record.").fail();
        return o;
    }

    private static Reply done(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("msg", message);
        o.addProperty("message", message);
        return Reply.json(200, o);
    }

    private static Reply done(String message, JsonObject data) {
        Reply r = done(message);
        r.json.getAsJsonObject().addProperty("id", data == null ? null : data.get("id").getAsLong());
        return r;
    }

    // ---- helpers ----

    private static JsonElement ref(Store store, String coll, JsonObject o, String idField) {
        String id = Store.text(o, idField);
        JsonObject found = id == null ? null : store.first(coll, "id", id);
        return found == null ? JsonNull.INSTANCE : found;
    }

    private static JsonArray refs(Store store, String coll, JsonElement ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(ids)) {
            JsonObject found = store.find(coll, e.getAsLong());
            if (found != null) out.add(found);
        }
        return out;
    }

    private static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static boolean contains(JsonElement list, String id) {
        for (JsonElement e : array(list)) if (e.getAsString().equals(id)) return true;
        return false;
    }

    private static boolean hasClass(JsonObject plan, String cls) {
        for (JsonElement e : array(plan.get("classes"))) if (cls.equals(Store.text(e.getAsJsonObject(), "lessonClass"))) return true;
        return false;
    }

    private static JsonArray longs(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) if (!v.trim().isEmpty()) a.add(Long.parseLong(v.trim()));
        return a;
    }

    private static JsonObject idName(long id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    /** Period key "1" is the morning (AM) slot; key n is period n - 1. */
    static String periodName(int key) {
        return key == 1 ? "AM" : "Period " + (key - 1);
    }

    private static String correctionName(JsonObject h) {
        String c = Store.text(h, "correction");
        return c == null ? null : CORRECTION[c.equals("1") ? 0 : 1];
    }

    private static String blankToNull(String v) {
        return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
    }

    /** Reads y-M-d dates, padded or not ("2026-12-5"); 422 otherwise. */
    static LocalDate parseDate(String v) {
        try {
            return LocalDate.parse(v.trim(), DateTimeFormatter.ofPattern("y-M-d"));
        } catch (RuntimeException e) {
            throw Reply.invalid("date", "The date " + v + " is not a valid date.").fail();
        }
    }

    /** The app's day key: 0 Saturday .. 6 Friday. */
    static int dayKey(LocalDate d) {
        return (d.getDayOfWeek().getValue() + 1) % 7;
    }
}
