/*
 * Registers GET, POST and DELETE handlers on the SchoolServer that answer the teacher screens from
 * the Store's seeded collections: look-up lists are filtered by query parameters and answered
 * whole unless a page is asked for, while the teacher routes mostly call s.userFor or s.accountFor
 * first, read required fields, and throw a Reply failure on a missing, unknown or out-of-range
 * value. Writes go through store.insert and store.update. Reads take the copies that store.all
 * hands out, so the view helpers can add embedded objects and display text to them without
 * changing stored data. Grades are keyed by a derived grade-book-student id, studentId * 1000 +
 * columnId, so student 7 in column 3 gives 7003.
 */
package schoolstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static schoolstub.SchoolServer.API;

/**
 * Routes of the teacher's period and school tools: attendance, grades, merits, group and
 * individual meetings, incidents, pickup requests and trips, with the look-up lists they use
 * (stages, year levels, classes, student groups and students, which every area's forms share,
 * teachers, classrooms, buildings, locations, violations, colour groups, merit reasons, week
 * days). Seed collections read: year_levels, classes, student_groups, students, period_* and
 * teachers (the logged-in teacher).
 */
final class TeacherPeriodRoutes {

    private TeacherPeriodRoutes() {
    }

    static void register(SchoolServer s) {
        Store store = s.store;

        // ---- look-up lists (IdName shape, page 0 = the whole list) ----

        s.get(API + "stages", req -> list(req, filter(store.all("period_stages"), "school_id", req.query("school"))));
        s.get(API + "year-levels", req -> {
            List<JsonObject> items = filter(store.all("year_levels"), "school_id", req.query("school"));
            items = filter(items, "stage_id", req.query("stage"));
            String teacher = req.query("teacher");
            if (teacher != null && !teacher.isEmpty()) {
                items = keep(items, yl -> !store.where("classes", c -> Store.text(c, "year_level_id").equals(Store.text(yl, "id"))
                        && contains(c, "teacher_ids", teacher)).isEmpty());
            }
            return list(req, items);
        });
        s.get(API + "classes", req -> {
            List<JsonObject> items = filter(store.all("classes"), "year_level_id", req.query("yearLevel"));
            String teacher = req.query("teacher");
            if (teacher != null && !teacher.isEmpty()) items = keep(items, c -> contains(c, "teacher_ids", teacher));
            return list(req, items);
        });
        s.get(API + "students-group", req -> {
            s.userFor(req);
            List<JsonObject> items = filter(store.all("student_groups"), "teacher_id", req.query("teacher"));
            items = filter(items, "subject_id", req.query("subject"));
            return list(req, filter(items, "year_level_id", req.query("yearLevel")));
        });
        s.get(API + "teachers", req -> list(req, filter(store.all("period_teachers"), "school_id", req.query("school"))));
        s.get(API + "classrooms", req -> list(req, filter(store.all("period_classrooms"), "school_id", req.query("school"))));
        s.get(API + "buildings", req -> list(req, filter(store.all("period_buildings"), "school_id", req.query("school"))));
        s.get(API + "locations", req -> list(req, filter(store.all("period_locations"), "school_id", req.query("school"))));
        s.get(API + "violation-categories", req -> list(req, store.all("period_violation_categories")));
        s.get(API + "violations", req -> list(req, filter(store.all("period_violations"), "category_id", req.query("violationCategory"))));
        s.get(API + "color-group", req -> {
            s.userFor(req);
            return list(req, filter(store.all("period_color_groups"), "class_id", req.query("class")));
        });
        s.get(API + "merit-reason", req -> {
            s.userFor(req);
            return list(req, filter(store.all("period_merit_reasons"), "type", req.query("type")));
        });
        s.get(API + "teacher/individual-meeting/days", req -> {
            s.userFor(req);
            return list(req, store.all("period_week_days"));
        });

        // Students of a class, group or year levels; with attendanceDate/attendancePeriod each
        // carries its attendance record of that date and period (null when none is taken yet).
        s.get(API + "students", req -> {
            s.userFor(req);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject st : inGroup(store, filter(store.all("students"), "class_id", req.query("class")), req.query("studentsGroup"))) items.add(st.deepCopy());
            List<String> levels = req.query.get("yearLevel[]");
            if (levels != null) items = keep(items, st -> levels.contains(Store.text(st, "year_level_id")));
            String date = req.query("attendanceDate");
            String period = req.query("attendancePeriod");
            for (JsonObject st : items) {
                st.addProperty("student_id", st.get("id").getAsLong());
                if (date != null) {
                    JsonObject a = first(store.where("period_attendance", r -> Store.text(r, "student_id").equals(Store.text(st, "id"))
                            && date.equals(Store.text(r, "date")) && String.valueOf(period).equals(Store.text(r, "period"))));
                    st.add("attendance", a == null ? JsonNull.INSTANCE : a);
                }
            }
            return list(req, items);
        });

        // ---- attendance ----

        s.post(API + "teacher/attendance", req -> {
            s.userFor(req);
            JsonObject body = req.jsonObject();
            String date = req.required("date");
            String period = req.required("period");
            JsonArray students = body.has("students") && body.get("students").isJsonArray() ? body.getAsJsonArray("students") : new JsonArray();
            if (students.size() == 0) throw Reply.invalid("students", "The students field is required.").fail();
            for (JsonElement e : students) {
                JsonObject st = e.getAsJsonObject();
                String studentId = Store.text(st, "id");
                JsonObject code = st.has("attendance") && st.get("attendance").isJsonObject()
                        ? st.getAsJsonObject("attendance").getAsJsonObject("attendanceCode") : null;
                if (code == null || Store.text(code, "id") == null) continue; // no status chosen: nothing recorded
                JsonObject rec = new JsonObject();
                rec.addProperty("student_id", Long.parseLong(studentId));
                rec.addProperty("date", date);
                rec.addProperty("period", Integer.parseInt(period));
                rec.add("subject", body.get("subject"));
                rec.add("class", body.get("class"));
                rec.add("studentsGroup", body.get("studentsGroup"));
                rec.add("marking_period", body.get("markingPeriod"));
                JsonObject hw = new JsonObject();
                hw.addProperty("id", code.get("id").getAsLong());
                hw.add("name", code.get("name"));
                rec.add("attendance_hw_code", hw);
                JsonObject old = first(store.where("period_attendance", r -> studentId.equals(Store.text(r, "student_id"))
                        && date.equals(Store.text(r, "date")) && period.equals(Store.text(r, "period"))));
                if (old == null) store.insert("period_attendance", rec);
                else store.update("period_attendance", old.get("id").getAsLong(), rec);
            }
            return Reply.ok("Attendance saved.", null);
        });

        // ---- grades ----

        s.get(API + "teacher/grades", req -> {
            s.userFor(req);
            String subject = req.query("subject");
            List<JsonObject> columns = filter(store.all("period_grade_columns"), "subject_id", subject);
            List<JsonObject> students = inGroup(store, filter(store.all("students"), "class_id", req.query("class")), req.query("studentsGroup"));
            JsonArray out = new JsonArray();
            for (JsonObject st : students) {
                JsonObject row = new JsonObject();
                long sid = st.get("id").getAsLong();
                row.addProperty("id", sid);
                row.addProperty("student_id", sid);
                row.add("name", st.get("name"));
                row.add("full_name", st.get("full_name"));
                JsonArray cols = new JsonArray();
                for (JsonObject c : columns) {
                    long gbs = gradeBookStudentId(sid, c.get("id").getAsLong());
                    JsonObject sc = new JsonObject();
                    sc.addProperty("id", gbs);
                    sc.add("column_id", c.get("id"));
                    sc.add("grade_book_id", c.get("grade_book_id"));
                    sc.addProperty("student_id", sid);
                    sc.add("marking_period_id", c.get("marking_period_id"));
                    sc.add("grades", Store.array(store.where("period_grades", "grade_book_student_id", String.valueOf(gbs))));
                    cols.add(sc);
                }
                row.add("columns", cols);
                out.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("columns", Store.array(columns));
            data.add("students", out);
            return Reply.ok(null, data);
        });

        s.post(API + "teacher/grades", req -> {
            JsonObject teacher = s.accountFor(req);
            long studentId = Long.parseLong(req.required("student_id"));
            JsonObject column = store.first("period_grade_columns", "id", req.required("column_id"));
            if (column == null) throw Reply.error(404, "No such grade column.").fail();
            double grade = Double.parseDouble(req.required("grade"));
            checkGrade(column, grade);
            long gbs = gradeBookStudentId(studentId, column.get("id").getAsLong());
            if (store.where("period_grades", "grade_book_student_id", String.valueOf(gbs)).size() >= column.get("maximum_records").getAsInt()) {
                throw Reply.invalid("grade", "This column takes no more grades.").fail();
            }
            JsonObject g = new JsonObject();
            g.addProperty("grade", grade);
            g.addProperty("grade_book_student_id", gbs);
            g.add("user_id", teacher.get("user_id"));
            JsonObject stored = store.insert("period_grades", g);
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.addProperty("message", "Grade added.");
            o.add("grades", stored);
            return Reply.json(200, o);
        });

        s.post(API + "teacher/update/grades", req -> {
            s.userFor(req);
            JsonObject g = store.first("period_grades", "id", req.required("grade_id"));
            if (g == null || !Store.text(g, "grade_book_student_id").equals(req.required("grade_book_student_id"))) {
                throw Reply.error(404, "No such grade.").fail();
            }
            double value = Double.parseDouble(req.required("value"));
            checkGrade(store.first("period_grade_columns", "id", req.required("column_id")), value);
            JsonObject change = new JsonObject();
            change.addProperty("grade", value);
            store.update("period_grades", g.get("id").getAsLong(), change);
            return Reply.ok("Grade updated.", null);
        });

        // ---- merits ----

        s.get(API + "teacher/merits", req -> {
            s.userFor(req);
            List<JsonObject> items = filter(store.all("period_merits"), "class_id", req.query("class"));
            items = filter(items, "students_group_id", req.query("studentsGroup"));
            String keyword = req.query("keyword");
            if (keyword != null && !keyword.isEmpty()) {
                String k = keyword.toLowerCase();
                items = keep(items, m -> String.valueOf(Store.text(m, "student_name")).toLowerCase().contains(k)
                        || String.valueOf(Store.text(reason(store, m), "title")).toLowerCase().contains(k));
            }
            items.sort(Comparator.comparing((JsonObject m) -> String.valueOf(Store.text(m, "date_at"))).thenComparing(m -> m.get("id").getAsLong()));
            if (!"ASC".equalsIgnoreCase(req.query("orderDir"))) java.util.Collections.reverse(items);
            for (JsonObject m : items) meritView(store, m);
            return page(req, items);
        });

        s.post(API + "teacher/new-store-merit", req -> {
            JsonObject teacher = s.accountFor(req);
            List<String> refIds = req.fields("ref_ids[]");
            if (refIds.isEmpty()) throw Reply.invalid("ref_ids", "Choose at least one student or group.").fail();
            for (String refId : refIds) store.insert("period_merits", merit(store, req, teacher, refId));
            return Reply.ok("Merit added.", null);
        });

        s.post(API + "teacher/merits/{id}", req -> {
            JsonObject teacher = s.accountFor(req);
            JsonObject old = ownMerit(store, req, teacher);
            store.update("period_merits", old.get("id").getAsLong(), merit(store, req, teacher, req.required("ref_id")));
            return Reply.ok("Merit updated.", null);
        });

        s.delete(API + "teacher/merits/{id}", req -> {
            JsonObject teacher = s.accountFor(req);
            store.delete("period_merits", ownMerit(store, req, teacher).get("id").getAsLong());
            return Reply.ok("Merit deleted.", null);
        });

        // ---- group meetings ----

        s.get(API + "teacher/group-meeting", req -> {
            JsonObject teacher = s.accountFor(req);
            List<JsonObject> items = keep(store.all("period_group_meetings"), m -> Store.text(m, "teacher_id").equals(Store.text(teacher, "id")));
            return page(req, items);
        });

        // ---- individual meetings ----

        s.get(API + "teacher/individual-meeting", req -> {
            JsonObject teacher = s.accountFor(req);
            String from = req.query("dateFrom");
            String to = req.query("dateTo");
            // A daily or weekly meeting has no date of its own and passes the date filter.
            List<JsonObject> items = keep(store.all("period_individual_meetings"), m -> Store.text(m, "teacher_id").equals(Store.text(teacher, "id"))
                    && (isNull(m, "date") || inRange(Store.text(m, "date"), from, to)));
            items.sort(Comparator.comparing(m -> String.valueOf(Store.text(m, "date"))));
            if ("DESC".equalsIgnoreCase(req.query("orderDir"))) java.util.Collections.reverse(items);
            for (JsonObject m : items) meetingView(store, m);
            return page(req, items);
        });

        s.post(API + "teacher/individual-meeting", req -> {
            JsonObject teacher = s.accountFor(req);
            JsonObject body = req.jsonObject();
            String type = req.required("meeting_type");
            String periodically = "1".equals(type) ? req.required("periodically") : req.field("periodically");
            JsonObject m = new JsonObject();
            m.add("teacher_id", teacher.get("id"));
            m.addProperty("meeting_type", Integer.parseInt(type));
            m.add("periodically", num(periodically));
            m.add("classroom_id", body.get("classroom"));
            m.add("from_time", body.get("from_time"));
            m.add("to_time", body.get("to_time"));
            m.add("date", "2".equals(type) ? body.get("date") : JsonNull.INSTANCE); // only an appointment has a date
            m.add("weekly_days", body.has("weeklyDays") ? body.get("weeklyDays") : new JsonArray());
            if ("2".equals(periodically)) {
                JsonArray days = m.getAsJsonArray("weekly_days");
                if (days == null || days.size() == 0) throw Reply.invalid("weeklyDays", "Add at least one week day.").fail();
                JsonObject first = days.get(0).getAsJsonObject();
                m.add("day", first.get("day"));
                if (isNull(m, "from_time")) m.add("from_time", first.get("from_time"));
                if (isNull(m, "to_time")) m.add("to_time", first.get("to_time"));
                if (isNull(m, "classroom_id")) m.add("classroom_id", first.get("classroom"));
            } else if ("2".equals(type) && isNull(m, "date")) {
                throw Reply.invalid("date", "The date field is required.").fail();
            }
            if (isNull(m, "from_time") || isNull(m, "to_time")) throw Reply.invalid("from_time", "The times are required.").fail();
            store.insert("period_individual_meetings", m);
            return Reply.ok("Meeting added.", null);
        });

        // ---- incidents ----

        s.get(API + "teacher/discipline", req -> {
            JsonObject teacher = s.accountFor(req);
            String from = req.query("incidentFrom");
            String to = req.query("incidentTo");
            List<JsonObject> items = keep(store.all("period_incidents"), i -> Store.text(i, "user_id").equals(Store.text(teacher, "user_id"))
                    && inRange(Store.text(i, "date"), from, to));
            items = filter(items, "student_id", req.query("student"));
            items = filter(items, "year_level_id", req.query("yearLevel"));
            items = filter(items, "class_id", req.query("class"));
            items.sort(Comparator.comparing((JsonObject i) -> String.valueOf(Store.text(i, "date"))).reversed());
            for (JsonObject i : items) incidentView(store, i);
            return page(req, items);
        });

        s.post(API + "teacher/discipline", req -> {
            JsonObject teacher = s.accountFor(req);
            JsonObject i = new JsonObject();
            i.add("user_id", teacher.get("user_id"));
            i.addProperty("date", req.required("date"));
            for (String[] f : new String[][]{{"class", "class_id"}, {"year_level", "year_level_id"}, {"student", "student_id"},
                    {"violation", "violation_id"}, {"repeated", "repeated"}, {"location_type", "location_type"}}) {
                i.addProperty(f[1], Long.parseLong(req.required(f[0])));
            }
            if (store.first("students", "id", Store.text(i, "student_id")) == null) throw Reply.invalid("student", "No such student.").fail();
            if (store.first("period_violations", "id", Store.text(i, "violation_id")) == null) throw Reply.invalid("violation", "No such violation.").fail();
            i.add("class_room_id", num(req.field("class_room")));
            i.add("building_id", num(req.field("building")));
            i.add("location_id", num(req.field("location")));
            i.addProperty("description", req.field("description"));
            i.addProperty("notes", req.field("note"));
            store.insert("period_incidents", i);
            return Reply.ok("Incident added.", null);
        });

        // ---- pickup requests ----

        s.get(API + "teacher/pickup-requests", req -> {
            s.userFor(req);
            String from = req.query("fromDate");
            String to = req.query("toDate");
            List<JsonObject> items = keep(store.all("period_pickup_requests"), p -> inRange(Store.text(p, "date"), from, to));
            items.sort(Comparator.comparing((JsonObject p) -> String.valueOf(Store.text(p, "date"))).reversed());
            for (JsonObject p : items) {
                JsonObject st = store.first("students", "id", Store.text(p, "student_id"));
                if (st != null) store.embed(st, "class_id", "classes", "class");
                p.add("student", st == null ? JsonNull.INSTANCE : st);
            }
            return page(req, items);
        });

        s.post(API + "teacher/pickup-requests/{id}", req -> {
            s.userFor(req);
            long id = req.id("id");
            if (store.find("period_pickup_requests", id) == null) throw Reply.error(404, "No such pickup request.").fail();
            JsonObject change = new JsonObject();
            change.addProperty("admin_note", req.required("admin_note"));
            store.update("period_pickup_requests", id, change);
            return Reply.ok("Note saved.", null);
        });

        // ---- trips ----

        s.get(API + "teacher/trips", req -> {
            JsonObject teacher = s.accountFor(req);
            String name = req.query("name");
            String from = req.query("fromDate");
            String to = req.query("toDate");
            List<JsonObject> items = keep(store.all("period_trips"), t -> (contains(t, "teacher_ids", Store.text(teacher, "id"))
                    || Store.text(teacher, "id").equals(Store.text(t, "created_by")))
                    && inRange(Store.text(t, "going_date"), from, to)
                    && (name == null || String.valueOf(Store.text(t, "trip_name")).toLowerCase().contains(name.toLowerCase())));
            items.sort(Comparator.comparing((JsonObject t) -> String.valueOf(Store.text(t, "going_date"))).reversed());
            for (JsonObject t : items) tripView(store, t);
            return page(req, items);
        });

        s.post(API + "teacher/trips", req -> {
            JsonObject teacher = s.accountFor(req);
            JsonObject t = new JsonObject();
            t.addProperty("trip_name", req.required("trip_name"));
            t.addProperty("stage_id", Long.parseLong(req.required("stage")));
            t.add("year_level_ids", ids(req.fields("yearLevels[]")));
            t.add("teacher_ids", ids(req.fields("teachers[]")));
            if (t.getAsJsonArray("year_level_ids").size() == 0) throw Reply.invalid("yearLevels", "Choose at least one year level.").fail();
            if (t.getAsJsonArray("teacher_ids").size() == 0) throw Reply.invalid("teachers", "Choose at least one teacher.").fail();
            t.add("deleted_student_ids", ids(req.fields("deletedStudents[]")));
            t.addProperty("max_num_of_student", Integer.parseInt(req.required("max_num_of_student").trim()));
            t.addProperty("trip_fee_per_student", req.required("trip_fee_per_student"));
            for (String f : new String[]{"going_date", "return_date", "going_time", "return_time", "places"}) t.addProperty(f, req.required(f));
            if (t.get("return_date").getAsString().compareTo(t.get("going_date").getAsString()) < 0) {
                throw Reply.invalid("return_date", "The return date must be on or after the going date.").fail();
            }
            t.addProperty("description", req.field("description"));
            t.add("created_by", teacher.get("id"));
            t.addProperty("number_of_reservation", 0);
            t.addProperty("collected_amount", 0);
            t.addProperty("number_of_buses", 0);
            store.insert("period_trips", t);
            return Reply.ok("Trip added.", null);
        });
    }

    // ---- shapes ----

    private static JsonObject meritView(Store store, JsonObject m) {
        store.embed(m, "class_id", "classes", "class");
        // student_group is the merit's target, a student or a colour group, as the screens read it.
        JsonObject target = new JsonObject();
        target.add("id", m.get("ref_id"));
        target.add("name", m.get("student_name"));
        m.add("student_group", target);
        m.add("reason", reason(store, m));
        return m;
    }

    private static JsonObject reason(Store store, JsonObject m) {
        JsonObject r = store.first("period_merit_reasons", "id", Store.text(m, "reason_id"));
        return r == null ? new JsonObject() : r;
    }

    /** A merit from the add/edit form for one student or colour group id. */
    private static JsonObject merit(Store store, Req req, JsonObject teacher, String refId) {
        String ref = req.required("ref");
        String merit = req.required("merit");
        JsonObject reason = store.first("period_merit_reasons", "id", req.required("reason"));
        if (reason == null) throw Reply.invalid("reason", "No such reason.").fail();
        JsonObject target = store.first("ColorGroup".equals(ref) ? "period_color_groups" : "students", "id", refId);
        if (target == null) throw Reply.invalid("ref_ids", "No such " + ref + " " + refId + ".").fail();
        JsonObject m = new JsonObject();
        m.add("user_id", teacher.get("user_id"));
        m.addProperty("merit", merit);
        m.addProperty("type", "+1".equals(merit) ? "Merit" : "Demerit");
        m.addProperty("ref", ref);
        m.addProperty("ref_id", Long.parseLong(refId));
        m.add("student_name", target.get("name"));
        m.add("class_id", num(req.field("class")));
        m.add("students_group_id", num(req.field("studentsGroup")));
        m.add("reason_id", reason.get("id"));
        m.addProperty("date_at", req.required("date_at"));
        return m;
    }

    private static JsonObject ownMerit(Store store, Req req, JsonObject teacher) {
        JsonObject m = store.find("period_merits", req.id("id"));
        if (m == null) throw Reply.error(404, "No such merit.").fail();
        if (!Store.text(m, "user_id").equals(Store.text(teacher, "user_id"))) throw Reply.error(403, "This merit belongs to another teacher.").fail();
        return m;
    }

    private static JsonObject meetingView(Store store, JsonObject m) {
        int type = m.get("meeting_type").getAsInt();
        int periodically = m.has("periodically") && !m.get("periodically").isJsonNull() ? m.get("periodically").getAsInt() : 1;
        m.addProperty("meeting_type_text", type == 2 ? "Appointment" : "Individual");
        m.addProperty("periodically_text", periodically == 2 ? "Weekly" : "Daily");
        JsonObject day = store.first("period_week_days", "id", Store.text(m, "day"));
        m.add("day_text", day == null ? JsonNull.INSTANCE : day.get("name"));
        store.embed(m, "classroom_id", "period_classrooms", "classroom");
        return m;
    }

    private static JsonObject incidentView(Store store, JsonObject i) {
        JsonObject st = store.first("students", "id", Store.text(i, "student_id"));
        i.add("student", st == null ? JsonNull.INSTANCE : st.get("full_name"));
        JsonObject v = store.first("period_violations", "id", Store.text(i, "violation_id"));
        i.add("violation", v == null ? JsonNull.INSTANCE : v);
        if (v != null) store.embed(i, "category_id", "period_violation_categories", "category_violation");
        String type = Store.text(i, "location_type");
        String[] where = "1".equals(type) ? new String[]{"class_room_id", "period_classrooms"}
                : "2".equals(type) ? new String[]{"building_id", "period_buildings"} : new String[]{"location_id", "period_locations"};
        JsonObject place = store.first(where[1], "id", Store.text(i, where[0]));
        i.add("location_text", place == null ? JsonNull.INSTANCE : place.get("name"));
        return i;
    }

    private static JsonObject tripView(Store store, JsonObject t) {
        store.embed(t, "stage_id", "period_stages", "stage");
        t.add("yearLevels", byIds(store, "year_levels", t.getAsJsonArray("year_level_ids")));
        t.add("teachers", byIds(store, "period_teachers", t.getAsJsonArray("teacher_ids")));
        return t;
    }

    // ---- helpers ----

    private static long gradeBookStudentId(long studentId, long columnId) {
        return studentId * 1000 + columnId;
    }

    private static void checkGrade(JsonObject column, double grade) {
        if (column == null) throw Reply.error(404, "No such grade column.").fail();
        if (grade < 0 || grade > column.get("weight").getAsDouble()) {
            throw Reply.invalid("grade", "The grade must be between 0 and " + column.get("weight").getAsInt() + ".").fail();
        }
    }

    private static JsonArray byIds(Store store, String collection, JsonArray ids) {
        JsonArray out = new JsonArray();
        if (ids != null) for (JsonElement id : ids) {
            JsonObject o = store.first(collection, "id", id.getAsString());
            if (o != null) out.add(o);
        }
        return out;
    }

    private static JsonArray ids(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) if (!v.trim().isEmpty()) a.add(Long.parseLong(v.trim()));
        return a;
    }

    private static JsonElement num(String v) {
        if (v == null || v.trim().isEmpty()) return JsonNull.INSTANCE;
        return new com.google.gson.JsonPrimitive(Long.parseLong(v.trim()));
    }

    private static boolean isNull(JsonObject o, String f) {
        return !o.has(f) || o.get(f).isJsonNull() || o.get(f).getAsString().isEmpty();
    }

    private static boolean contains(JsonObject o, String arrayField, String value) {
        if (!o.has(arrayField) || !o.get(arrayField).isJsonArray()) return false;
        for (JsonElement e : o.getAsJsonArray(arrayField)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    /** Dates as yyyy-MM-dd compare as text; an empty bound is open. */
    private static boolean inRange(String date, String from, String to) {
        if (from != null && !from.isEmpty() && (date == null || date.compareTo(from) < 0)) return false;
        return to == null || to.isEmpty() || (date != null && date.compareTo(to) <= 0);
    }

    private static List<JsonObject> filter(List<JsonObject> items, String field, String value) {
        return Store.filter(items, field, value);
    }

    /** The students among items who are members of the group (all of them when no group is given). */
    private static List<JsonObject> inGroup(Store store, List<JsonObject> items, String group) {
        if (group == null || group.isEmpty()) return items;
        JsonObject g = store.first("student_groups", "id", group);
        return keep(items, st -> g != null && contains(g, "student_ids", Store.text(st, "id")));
    }

    private static List<JsonObject> keep(List<JsonObject> items, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) if (test.test(o)) out.add(o);
        return out;
    }

    private static JsonObject first(List<JsonObject> items) {
        return items.isEmpty() ? null : items.get(0);
    }

    /** Laravel page of 10; page 0 (as the app asks for whole look-up lists) answers all items. */
    private static Reply page(Req req, List<JsonObject> items) {
        return req.intParam("page", 1) != 0 ? Reply.json(200, Store.page(items, req, 10)) : page0(items);
    }

    private static Reply page0(List<JsonObject> items) {
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        out.add("data", Store.array(items));
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", 1);
        meta.addProperty("last_page", 1);
        meta.addProperty("total", items.size());
        out.add("meta", meta);
        return Reply.json(200, out);
    }

    /** A look-up list: whole when no page is asked for, else paged as above. */
    private static Reply list(Req req, List<JsonObject> items) {
        return req.query("page") == null ? page0(items) : page(req, items);
    }
}
