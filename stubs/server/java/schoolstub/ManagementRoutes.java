/*
 * Serves the parent and student school-life routes from the Store's collections: each handler
 * reads or writes JSON records there, answers through Reply, and pages its lists with Store.page.
 */
package schoolstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import static schoolstub.SchoolServer.API;

/**
 * Routes of the parent and student school life (management grid): a student's subjects, lesson
 * plans, attendance, assessments, disciplines, grade book, homework and answer uploads,
 * complaints, extra resources, merits, trips and pickup requests, school announcements, group and
 * individual meetings with their reservations, weekly plans and report cards. Every route checks
 * the Bearer token except complaint-types, which the app calls without one.
 * Seed collections: school_subjects, lesson_plans, week_days, timetable, period_attendance,
 * assessments, disciplines, grade_book, student_homework, complaint_types, extra_resources,
 * merits, medals, certificates, trips, school_ads, group_meetings, meeting_teachers,
 * individual_meetings, weekly_plans, report_cards; filled at run time: complaints,
 * pickup_requests, group_meeting_reservations, individual_meeting_reservations.
 * Attendance reads the dated marks of period_attendance, which the teacher's attendance writes
 * (matched by date and period); other past periods of the timetable are present, unmarked future
 * ones not yet taken.
 */
final class ManagementRoutes {

    private ManagementRoutes() {
    }

    static void register(SchoolServer s) {
        Store store = s.store;

        s.post(API + "student-subjects", req -> {
            s.userFor(req);
            return Reply.ok(null, Store.array(subjectsOf(store, student(store, req.required("student_id")))));
        });

        // A son's lesson plans, assessments and extra resources: paged by 5.
        for (String[] r : new String[][]{{"lesson-plans", "lesson_plans"}, {"assessment", "assessments"}, {"extra-resource", "extra_resources"}}) {
            s.post(API + r[0], req -> {
                s.userFor(req);
                return Reply.json(200, Store.page(studentList(store, r[1], req, "student_id"), req, 5));
            });
        }

        s.get(API + "weekly-plans", req -> {
            s.userFor(req);
            return Reply.json(200, Store.page(studentList(store, "weekly_plans", req, "student_id"), req, 10));
        });

        s.post(API + "discipline", req -> {
            s.userFor(req);
            return Reply.json(200, Store.page(store.where("disciplines", "student_id", req.required("student")), req, 5));
        });

        s.get(API + "students/{id}/gradebook", req -> {
            s.userFor(req);
            return Reply.json(200, Store.page(store.where("grade_book", "student_id", req.param("id")), req, 20));
        });

        s.post(API + "report-card", req -> {
            s.userFor(req);
            JsonObject page = Store.page(store.where("report_cards", "student_id", req.required("student_id")), req, 10);
            page.add("reports", page.remove("data"));
            return Reply.json(200, page);
        });

        // ---- homework and answer uploads ----

        s.post(API + "homework", req -> {
            s.userFor(req);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject o : store.where("student_homework", "student_id", req.required("student_id"))) {
                JsonObject hw = o.getAsJsonObject("homework");
                if (!matches(req.param("subject"), Store.text(hw, "subject_id"))) continue;
                if (!matches(req.param("date"), Store.text(hw, "date"))) continue;
                store.embed(hw, "subject_id", "school_subjects", "subject");
                items.add(o);
            }
            return Reply.json(200, Store.page(items, req, 10));
        });

        // The student's answer to a homework (plan_id is the student's homework record).
        s.post(API + "upload-student-attachments", req -> {
            s.userFor(req);
            long id = req.id("plan_id");
            Req.Upload up = req.file("attachments");
            if (store.find("student_homework", id) == null) throw Reply.error(404, "No such homework.").fail();
            if (up == null) throw Reply.invalid("attachments", "The attachments field is required.").fail();
            String path = store.putFile("homework-answers", up.filename, up.contentType, up.bytes);
            JsonObject att = new JsonObject();
            att.addProperty("id", id);
            att.addProperty("name", up.filename);
            att.addProperty("url", "{origin}/storage/" + path);
            att.addProperty("mime", up.contentType);
            JsonObject change = new JsonObject();
            change.add("attachment", att);
            store.update("student_homework", id, change);
            JsonObject reply = att.deepCopy();
            reply.addProperty("status", 200);
            reply.addProperty("message", "Answer uploaded.");
            return Reply.json(200, reply);
        });

        // ---- complaints ----

        s.get(API + "complaint-types", req ->
                Reply.ok(null, Store.array(store.where("complaint_types", "school_id", req.required("school")))));

        s.post(API + "complaints", req -> {
            s.userFor(req);
            JsonObject c = new JsonObject();
            c.addProperty("complaint_type_id", Long.parseLong(req.required("complaint_type_id")));
            c.addProperty("description", req.required("description"));
            c.addProperty("parent_id", req.field("parent_id"));
            c.addProperty("school_id", req.field("school_id"));
            store.insert("complaints", c);
            return status("Your complaint has been sent.");
        });

        // ---- attendance ----

        s.get(API + "attendance/{id}/absent-count", req -> {
            s.userFor(req);
            int count = 0;
            for (JsonObject m : store.where("period_attendance", "student_id", req.param("id"))) {
                String code = Store.text(m.getAsJsonObject("attendance_hw_code"), "id");
                if ("2".equals(code) || "4".equals(code)) count++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            return Reply.ok(null, data);
        });

        s.post(API + "scheduling-calendar", req -> {
            s.userFor(req);
            student(store, req.required("student_id"));
            JsonObject week = new JsonObject();
            week.add("working_days_names", Store.array(store.all("week_days")));
            JsonArray data = new JsonArray();
            data.add(week);
            return Reply.ok(null, data);
        });

        s.post(API + "attendance", req -> {
            s.userFor(req);
            JsonObject st = student(store, req.required("student_id"));
            LocalDate date;
            try {
                date = LocalDate.parse(req.required("date"));
            } catch (DateTimeParseException e) {
                throw Reply.invalid("date", "The date is not a valid date.").fail();
            }
            int weekDay = date.getDayOfWeek().getValue() % 7 + 1;   // Sunday 1 ... Friday 6
            if (date.getDayOfWeek() == DayOfWeek.SATURDAY) weekDay = 0;
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : store.where("timetable", "class_id", Store.text(st, "class_id"))) {
                if (!String.valueOf(weekDay).equals(Store.text(p, "week_day"))) continue;
                if (!matches(req.param("subject"), Store.text(p, "subject_id"))) continue;
                JsonObject row = new JsonObject();
                row.add("id", p.get("id"));
                row.addProperty("date", date.toString());
                JsonObject period = new JsonObject();
                period.add("id", p.get("period"));
                period.addProperty("name", "Period " + Store.text(p, "period"));
                row.add("period", period);
                store.embed(p, "teacher_id", "teachers", "teacher");
                row.add("teacher", p.get("teacher"));
                row.add("classrome", p.get("room"));
                store.embed(p, "subject_id", "school_subjects", "subject");
                row.add("subject", p.get("subject"));
                row.add("from", p.get("from"));
                row.add("to", p.get("to"));
                JsonObject mark = null;
                for (JsonObject m : store.where("period_attendance", "student_id", Store.text(st, "id"))) {
                    if (date.toString().equals(Store.text(m, "date")) && Store.text(p, "period").equals(Store.text(m, "period"))) mark = m;
                }
                row.add("attendance", mark == null && date.isAfter(LocalDate.now()) ? JsonNull.INSTANCE : attendance(store, mark));
                items.add(row);
            }
            return Reply.json(200, Store.page(items, req, 20));
        });

        // ---- merits ----

        s.post(API + "merits", req -> {
            s.userFor(req);
            return Reply.json(200, Store.page(store.where("merits", "student_id", req.required("refId")), req, 10));
        });

        s.get(API + "merits/{id}/new-count", req -> {
            s.userFor(req);
            String id = req.param("id");
            int merit = 0, demerit = 0;
            for (JsonObject m : store.where("merits", "student_id", id)) {
                if ("demerit".equalsIgnoreCase(Store.text(m, "type"))) demerit++;
                else merit++;
            }
            List<JsonObject> certificates = store.where("certificates", "student_id", id);
            JsonObject data = new JsonObject();
            data.addProperty("merit", merit);
            data.addProperty("demerit", demerit);
            data.addProperty("number_of_certificates", certificates.size());
            data.addProperty("number_of_medals", store.where("medals", "student_id", id).size());
            data.add("appreciation_certificate", Store.array(certificates));
            return Reply.ok(null, data);
        });

        // ---- trips and pickup requests ----

        s.post(API + "trips", req -> {
            s.userFor(req);
            String yearLevel = req.required("yearLevel");
            List<JsonObject> items = store.where("trips", o -> {
                for (JsonElement e : o.getAsJsonArray("year_level_ids")) if (e.getAsString().equals(yearLevel)) return true;
                return false;
            });
            for (JsonObject t : items) {
                JsonArray levels = new JsonArray();
                for (JsonElement e : t.getAsJsonArray("year_level_ids")) {
                    JsonObject yl = store.find("year_levels", e.getAsLong());
                    if (yl != null) levels.add(yl);
                }
                t.add("yearLevels", levels);
            }
            return Reply.json(200, Store.page(items, req, 10));
        });

        s.get(API + "pickup-requests", req -> {
            s.userFor(req);
            return Reply.json(200, Store.page(store.where("pickup_requests", "student_id", req.required("student")), req, 50));
        });

        s.post(API + "pickup-requests", req -> {
            s.userFor(req);
            JsonObject p = new JsonObject();
            p.addProperty("student_id", Long.parseLong(req.required("student_id")));
            p.addProperty("school_id", req.field("school_id"));
            p.addProperty("date", day(req.required("date")).toString());
            p.addProperty("note", req.required("note"));
            store.insert("pickup_requests", p);
            return status("Your pickup request has been sent.");
        });

        // ---- school announcements ----

        s.get(API + "school-ads", req -> {
            s.userFor(req);
            return Reply.json(200, Store.page(store.where("school_ads", "school_id", req.required("school")), req, 10));
        });

        // ---- group meetings ----

        s.get(API + "group-meeting/{student_id}", req -> {
            s.userFor(req);
            JsonObject st = student(store, req.param("student_id"));
            return Reply.json(200, Store.page(store.where("group_meetings", "year_level_id", Store.text(st, "year_level_id")), req, 20));
        });

        s.get(API + "group-meeting-teacher/{student_id}/{meeting_id}", req -> {
            s.userFor(req);
            student(store, req.param("student_id"));
            JsonObject meeting = store.find("group_meetings", req.id("meeting_id"));
            if (meeting == null) throw Reply.error(404, "No such meeting.").fail();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject mt : store.where("meeting_teachers", "meeting_id", Store.text(meeting, "id"))) {
                JsonObject row = new JsonObject();
                row.add("teacher", Store.publicView(store.find("teachers", mt.get("teacher_id").getAsLong())));
                JsonObject subject = store.find("school_subjects", mt.get("subject_id").getAsLong());
                row.add("subject", subject);
                JsonObject m = meeting.deepCopy();
                m.add("slots", slots(store, meeting, mt));
                row.add("meeting", m);
                items.add(row);
            }
            return Reply.json(200, Store.page(items, req, 20));
        });

        s.post(API + "group-meeting-reservation", req -> {
            JsonObject account = s.accountFor(req);
            JsonObject r = new JsonObject();
            r.addProperty("group_meeting_id", Long.parseLong(req.required("group_meeting_id")));
            r.addProperty("teacher_id", Long.parseLong(req.required("teacher_id")));
            r.addProperty("subject_id", Long.parseLong(req.required("subject_id")));
            r.addProperty("from_time", req.required("from_time"));
            r.addProperty("to_time", req.required("to_time"));
            r.addProperty("student_id", req.field("student_id"));
            r.add("parent_id", account.get("parent_id"));
            r.addProperty("canceled", 0);
            for (JsonObject o : store.where("group_meeting_reservations", "group_meeting_id", req.field("group_meeting_id"))) {
                if (Store.text(o, "teacher_id").equals(req.field("teacher_id")) && Store.text(o, "from_time").equals(req.field("from_time"))) {
                    throw Reply.error(422, "This slot is already reserved.").fail();
                }
            }
            JsonObject stored = store.insert("group_meeting_reservations", r);
            JsonObject out = new JsonObject();
            out.addProperty("status", 200);
            out.addProperty("message", "Meeting reserved.");
            out.add("data", stored);
            out.add("reservation", stored);
            return Reply.json(200, out);
        });

        s.delete(API + "group-meeting-reservation/{id}", req -> {
            s.userFor(req);
            if (!store.delete("group_meeting_reservations", req.id("id"))) throw Reply.error(404, "No such reservation.").fail();
            return status("Reservation cancelled.");
        });

        // ---- individual meetings ----

        s.get(API + "individual-meeting/{student_id}", req -> {
            s.userFor(req);
            JsonObject st = student(store, req.param("student_id"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject m : store.where("individual_meetings", "class_id", Store.text(st, "class_id"))) {
                JsonObject row = new JsonObject();
                row.add("subject", store.find("school_subjects", m.get("subject_id").getAsLong()));
                store.embed(m, "teacher_id", "teachers", "teacher");
                store.embed(m, "class_id", "classes", "classroom");
                JsonArray reservations = new JsonArray();
                for (JsonObject r : store.where("individual_meeting_reservations", "individual_meeting_id", Store.text(m, "id"))) {
                    store.embed(r, "parent_id", "parents", "parent");
                    reservations.add(r);
                }
                m.add("reservations", reservations);
                m.add("availableReservations", new JsonArray());
                row.add("meeting", m);
                items.add(row);
            }
            return Reply.json(200, Store.page(items, req, 20));
        });

        s.post(API + "individual-meeting-reservation", req -> {
            JsonObject account = s.accountFor(req);
            JsonObject meeting = store.find("individual_meetings", req.id("individual_meeting_id"));
            if (meeting == null) throw Reply.error(404, "No such meeting.").fail();
            LocalTime from = time(req.required("from_time")), to = time(req.required("to_time"));
            if (!from.isBefore(to)) throw Reply.error(422, "The end time must be after the start time.").fail();
            for (JsonObject o : store.where("individual_meeting_reservations", "individual_meeting_id", Store.text(meeting, "id"))) {
                if ("0".equals(Store.text(o, "canceled")) && from.isBefore(time(Store.text(o, "to_time"))) && time(Store.text(o, "from_time")).isBefore(to)) {
                    throw Reply.error(422, "This time is already reserved.").fail();
                }
            }
            JsonObject r = new JsonObject();
            r.add("individual_meeting_id", meeting.get("id"));
            r.addProperty("date", req.field("date"));
            r.addProperty("from_time", from.toString() + ":00");
            r.addProperty("to_time", to.toString() + ":00");
            r.addProperty("parent_note", req.field("parent_note"));
            r.add("parent_id", account.get("parent_id"));
            r.addProperty("canceled", 0);
            JsonObject stored = store.insert("individual_meeting_reservations", r);
            store.embed(stored, "parent_id", "parents", "parent");
            JsonObject out = new JsonObject();
            out.addProperty("status", 200);
            out.addProperty("message", "Meeting reserved.");
            out.add("reservation", stored);
            return Reply.json(200, out);
        });

        s.delete(API + "individual-meeting-reservation/{id}", req -> {
            s.userFor(req);
            if (!store.delete("individual_meeting_reservations", req.id("id"))) throw Reply.error(404, "No such reservation.").fail();
            return status("Reservation cancelled.");
        });
    }

    // ---- helpers ----

    private static Reply status(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("msg", message);
        o.addProperty("message", message);
        return Reply.json(200, o);
    }

    /** The student with this id, or 404. */
    private static JsonObject student(Store store, String id) {
        JsonObject st = id == null ? null : store.first("students", "id", id);
        if (st == null) throw Reply.error(404, "No such student.").fail();
        return st;
    }

    /** The subjects of the student's year level, as id and name. */
    private static List<JsonObject> subjectsOf(Store store, JsonObject student) {
        return store.where("school_subjects", "year_level_id", Store.text(student, "year_level_id"));
    }

    /** An absent or empty filter value lets every item through. */
    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equalsIgnoreCase(value);
    }

    /** The student's items of a collection, filtered by the request's subject and date, subject embedded. */
    private static List<JsonObject> studentList(Store store, String collection, Req req, String studentParam) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : store.where(collection, "student_id", req.required(studentParam))) {
            if (!matches(req.param("subject"), Store.text(o, "subject_id"))) continue;
            if (!matches(req.param("date"), Store.text(o, "date"))) continue;
            items.add(store.embed(o, "subject_id", "school_subjects", "subject"));
        }
        return items;
    }

    /** A period's attendance: the recorded mark, else present. */
    private static JsonObject attendance(Store store, JsonObject mark) {
        JsonObject a = new JsonObject();
        String code = mark == null ? "1" : Store.text(mark.getAsJsonObject("attendance_hw_code"), "id");
        JsonObject c = store.first("attendance_codes", "id", code);
        a.addProperty("id", mark == null ? 0 : mark.get("id").getAsLong());
        a.add("attendance_hw_code", c);
        a.add("attendance_type", mark == null ? JsonNull.INSTANCE : mark.get("type"));
        a.add("description", mark == null ? JsonNull.INSTANCE : mark.get("description"));
        a.add("actions", mark == null ? JsonNull.INSTANCE : mark.get("actions"));
        a.add("recomdations", mark == null ? JsonNull.INSTANCE : mark.get("recommendations"));
        a.addProperty("added_note", mark != null && mark.has("description") ? 1 : 0);
        return a;
    }

    /** The meeting's slots for one teacher, each with this teacher's reservations of it. */
    private static JsonArray slots(Store store, JsonObject meeting, JsonObject mt) {
        JsonArray out = new JsonArray();
        LocalTime t = time(Store.text(meeting, "from_time")), end = time(Store.text(meeting, "to_time"));
        int len = meeting.get("time_slot_length").getAsInt();
        List<JsonObject> reservations = store.where("group_meeting_reservations", "group_meeting_id", Store.text(meeting, "id"));
        while (!t.plusMinutes(len).isAfter(end)) {
            JsonObject slot = new JsonObject();
            slot.addProperty("from_time", t + ":00");
            slot.addProperty("to_time", t.plusMinutes(len) + ":00");
            JsonArray taken = new JsonArray();
            for (JsonObject r : reservations) {
                if (Store.text(r, "teacher_id").equals(Store.text(mt, "teacher_id")) && time(Store.text(r, "from_time")).equals(t)) taken.add(r);
            }
            slot.addProperty("is_reserved", taken.size() > 0 ? 1 : 0);
            slot.add("reservation", taken);
            out.add(slot);
            t = t.plusMinutes(len);
        }
        return out;
    }

    /** A date as the app sends it (year-month-day, months and days with or without a leading zero). */
    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text, DateTimeFormatter.ofPattern("y-M-d"));
        } catch (DateTimeParseException e) {
            throw Reply.invalid("date", "The date is not a valid date.").fail();
        }
    }

    private static LocalTime time(String text) {
        try {
            return LocalTime.parse(text.length() == 5 ? text : text.substring(0, 8));
        } catch (RuntimeException e) {
            throw Reply.invalid("from_time", "The time " + text + " is not a valid time.").fail();
        }
    }
}
