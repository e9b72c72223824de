/*
 * Registers the admission routes on SchoolServer, and every route reads and writes the server's
 * shared Store collections. Routes behind a login get the request's session from userFor. An
 * admission belongs to the session whose "collection:id" text is saved in its owner field, and
 * owned() answers 404 for a missing or foreign one before updates, uploads, bookings and
 * cancellations. A slot is full once its non-canceled interview_requests reach
 * max_no_of_interviews, and a new booking first cancels the admission's live booking of that type.
 * view() attaches the guardian type, the embedded year level, school and year, the papers with any
 * upload keyed "admissionId:paperId", and the latest interview and test.
 */
package schoolstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static schoolstub.SchoolServer.API;
import static schoolstub.SchoolServer.WP;

/**
 * Routes of online admission: the pre-check (academic years, admission criteria,
 * waiting list), admission account registration, the form's lists (nationalities, religions,
 * work places, relationship statuses, previous schools, districts > areas > blocks > streets),
 * admissions (add, update, the owner's paged list), required papers and their upload, interview
 * and test schedules, slots, booking and cancelling, and the website's asked questions.
 * Seed collections: academic_years, admission_criteria, nationalities, religions, work_places,
 * relationship_statuses, previous_schools, districts, areas, blocks, streets, admission_papers,
 * admissions, interview_schedules, interview_slots, asked_questions; interview_requests and
 * paper_uploads fill at run time.
 */
final class AdmissionRoutes {

    private AdmissionRoutes() {
    }

    static void register(SchoolServer s) {
        Store store = s.store;

        // afterToday=true keeps the years that have not ended yet.
        s.get(API + "academic-years", req -> {
            String today = LocalDate.now().toString();
            boolean after = "true".equalsIgnoreCase(req.query("afterToday"));
            List<JsonObject> years = store.where("academic_years", o -> !after || Store.text(o, "to").compareTo(today) >= 0);
            return Reply.ok(null, Store.array(years));
        });

        // Open when the criteria of the year level and academic year hold the birth date in range
        // and seats are left.
        s.post(API + "year-level/criteria", req -> {
            String level = req.field("year_level_id");
            String year = req.field("academic_year_id");
            String birth = req.field("birthdate");
            List<JsonObject> found = store.where("admission_criteria", o ->
                    Store.text(o, "year_level_id").equals(level) && (year == null || Store.text(o, "academic_year_id").equals(year)));
            boolean exists = !found.isEmpty();
            boolean valid = false;
            for (JsonObject c : found) {
                boolean inRange = birth != null && birth.compareTo(Store.text(c, "born_from")) >= 0 && birth.compareTo(Store.text(c, "born_to")) <= 0;
                if (inRange && c.get("seats_left").getAsInt() > 0) valid = true;
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_valid", valid);
            data.addProperty("criteria_exists", exists);
            data.addProperty("is_waiting_list", false);
            return Reply.ok(valid ? "Admission is open." : "Admission is closed for this year level.", data);
        });

        // A year level goes to the waiting list when none of its criteria has seats left.
        s.post(API + "year-level/waiting-list", req -> {
            List<JsonObject> found = store.where("admission_criteria", "year_level_id", req.field("year_level_id"));
            boolean waiting = !found.isEmpty();
            for (JsonObject c : found) if (c.get("seats_left").getAsInt() > 0) waiting = false;
            JsonObject data = new JsonObject();
            data.addProperty("is_waiting_list", waiting);
            return Reply.ok(null, data);
        });

        s.post(API + "admissions/account/register", req -> {
            String name = req.required("name");
            String email = req.required("email").trim();
            String phone = req.required("phone");
            String password = req.required("password");
            if (!password.equals(req.field("password_confirmation"))) {
                throw Reply.invalid("password", "The password confirmation does not match.").fail();
            }
            JsonObject client = store.first("clients", "id", req.field("client_id"));
            if (client == null || !Store.text(client, "secret").equals(req.field("client_secret"))) {
                throw Reply.error(401, "Client authentication failed.").fail();
            }
            if (store.first("admission_users", "email", email) != null) {
                throw Reply.invalid("email", "The email has already been taken.").fail();
            }
            JsonObject account = new JsonObject();
            account.addProperty("name", name);
            account.addProperty("email", email);
            account.addProperty("mobile", phone);
            account.addProperty("password", password);
            account.addProperty("type", 1);
            account.add("parent", null);
            account = store.insert("admission_users", account);
            account.addProperty("code", "A" + (4000 + account.get("id").getAsLong()));
            account.addProperty("reference_number", 50000 + account.get("id").getAsLong());
            store.update("admission_users", account.get("id").getAsLong(), account);
            JsonObject view = Store.publicView(account);
            view.add("admissions", new JsonArray());
            JsonObject data = new JsonObject();
            data.add("user", view);
            data.addProperty("token_type", "Bearer");
            data.addProperty("access_token", s.issueToken("admission_users", account.get("id").getAsLong()));
            data.addProperty("refresh_token", s.randomHex(40));
            Reply reply = Reply.ok("Your account has been created.", data);
            reply.json.getAsJsonObject().add("reference_number", account.get("reference_number"));
            return reply;
        });

        // The form's lists: page 0 or none answers the whole list, a page number a Laravel page.
        for (String[] r : new String[][]{{"nationalities", "nationalities", null}, {"religions", "religions", null},
                {"work-places", "work_places", null}, {"relationship-statuses", "relationship_statuses", null},
                {"previous-schools", "previous_schools", null}, {"districts", "districts", null},
                {"areas", "areas", "district"}, {"blocks", "blocks", "area"}, {"streets", "streets", "block"}}) {
            s.get(API + r[0], req -> {
                List<JsonObject> items = store.all(r[1]);
                if (r[2] != null) items = Store.filter(items, r[2] + "_id", req.query(r[2]));
                String school = req.query("school");
                if (school != null) items.removeIf(o -> o.has("school_id") && !Store.text(o, "school_id").equals(school));
                if (req.intParam("page", 0) > 0) return Reply.json(200, Store.page(items, req, 15));
                return Reply.ok(null, Store.array(items));
            });
        }

        s.post(API + "admissions", req -> {
            SchoolServer.Session who = s.userFor(req);
            JsonObject body = checkAdmission(store, req.jsonObject());
            body.addProperty("owner", who.collection + ":" + who.id);
            body.addProperty("user_id", who.id);
            body.addProperty("status", 1);
            JsonObject stored = store.insert("admissions", body);
            return Reply.ok("Your admission request has been sent.", view(store, stored));
        });

        s.post(API + "admissions/{id}/update", req -> {
            JsonObject old = owned(s, req, req.id("id"));
            JsonObject body = checkAdmission(store, req.jsonObject());
            body.remove("id");
            JsonObject stored = store.update("admissions", old.get("id").getAsLong(), body);
            return Reply.ok("Your admission request has been updated.", view(store, stored));
        });

        // The token's own admissions (the user parameter must be the account's id), oldest first.
        s.get(API + "admissions", req -> {
            SchoolServer.Session who = s.userFor(req);
            String user = req.query("user");
            if (user != null && !user.equals(String.valueOf(who.id))) throw Reply.error(403, "Not your admissions.").fail();
            List<JsonObject> mine = store.where("admissions", "owner", who.collection + ":" + who.id);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : mine) out.add(view(store, a));
            return Reply.json(200, Store.page(out, req, 10));
        });

        s.get(API + "admissions-papers", req -> Reply.ok(null, Store.array(
                Store.filter(store.all("admission_papers"), "year_level_id", req.query("yearLevel")))));

        // Stores the file under admissions/ and records it as the admission's paper.
        s.post(API + "admissions/upload-paper", req -> {
            long admissionId = owned(s, req, req.id("admission_user_id")).get("id").getAsLong();
            long paperId = req.id("required_paper_id");
            if (store.find("admission_papers", paperId) == null) throw Reply.error(404, "No such paper.").fail();
            Req.Upload file = req.file("file");
            if (file == null) throw Reply.invalid("file", "The file field is required.").fail();
            String path = store.putFile("admissions", file.filename, file.contentType, file.bytes);
            JsonObject up = new JsonObject();
            up.addProperty("admission_id", admissionId);
            up.addProperty("required_paper_id", paperId);
            up.addProperty("mime", file.contentType);
            up.addProperty("url", path);
            up.addProperty("name", file.filename);
            JsonObject old = store.first("paper_uploads", "key", admissionId + ":" + paperId);
            up.addProperty("key", admissionId + ":" + paperId);
            JsonObject stored = old == null ? store.insert("paper_uploads", up) : store.update("paper_uploads", old.get("id").getAsLong(), up);
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.addProperty("message", "The paper has been uploaded.");
            JsonObject f = new JsonObject();
            f.add("id", stored.get("id"));
            f.add("mime", stored.get("mime"));
            f.add("url", stored.get("url"));
            f.add("name", stored.get("name"));
            o.add("file", f);
            return Reply.json(200, o);
        });

        s.get(API + "interview-schedule", req -> {
            s.userFor(req);
            return Reply.ok(null, Store.array(Store.filter(store.all("interview_schedules"), "year_level_id",
                    req.query("year_level_applying_for_id"))));
        });

        // Slots of a schedule of the asked type (1 interview, 2 test) that still have room.
        s.get(API + "interview-schedule/slots", req -> {
            s.userFor(req);
            String type = req.query("type");
            // the app's path already holds a bare "?interviewSchedule", so the id is the last value
            List<String> ids = req.query.getOrDefault("interviewSchedule", new ArrayList<>());
            String schedule = ids.isEmpty() ? null : ids.get(ids.size() - 1);
            List<JsonObject> slots = store.where("interview_slots", o ->
                    Store.text(o, "interview_schedule_id").equals(schedule)
                            && (type == null || Store.text(o.getAsJsonObject("type"), "id").equals(type))
                            && booked(store, o) < o.get("max_no_of_interviews").getAsInt());
            return Reply.ok(null, Store.array(slots));
        });

        // Books (or moves) the admission's interview (type 1) or test (type 2) to the slot.
        s.post(API + "interview", req -> {
            long admissionId = owned(s, req, req.id("admission_user_id")).get("id").getAsLong();
            JsonObject slot = store.find("interview_slots", req.id("interview_schedule_slot_id"));
            String type = req.required("interview_type");
            if (slot == null) throw Reply.error(404, "No such slot.").fail();
            if (booked(store, slot) >= slot.get("max_no_of_interviews").getAsInt()) throw Reply.error(422, "This slot is full.").fail();
            for (JsonObject old : store.where("interview_requests", o -> Store.text(o, "admission_id").equals(String.valueOf(admissionId))
                    && Store.text(o, "interview_type").equals(type) && !"canceled".equals(Store.text(o, "status")))) {
                JsonObject c = new JsonObject();
                c.addProperty("status", "canceled");
                store.update("interview_requests", old.get("id").getAsLong(), c);
            }
            JsonObject booking = new JsonObject();
            booking.addProperty("admission_id", admissionId);
            booking.add("slot_id", slot.get("id"));
            booking.addProperty("interview_type", type);
            booking.addProperty("status", "new");
            store.insert("interview_requests", booking);
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.addProperty("message", "1".equals(type) ? "Your interview has been booked." : "Your test has been booked.");
            return Reply.json(200, o);
        });

        s.post(API + "interview/{id}", req -> {
            JsonObject booking = store.find("interview_requests", req.id("id"));
            if (booking == null) throw Reply.error(404, "No such booking.").fail();
            owned(s, req, booking.get("admission_id").getAsLong());
            if (!"PUT".equalsIgnoreCase(req.field("_method"))) throw Reply.error(405, "Method not allowed.").fail();
            JsonObject c = new JsonObject();
            c.addProperty("status", "canceled");
            store.update("interview_requests", booking.get("id").getAsLong(), c);
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.addProperty("message", "The booking has been canceled.");
            return Reply.json(200, o);
        });

        s.get(WP + "asked_questions", req -> Store.wpPage(store.all("asked_questions"), req, 100));
    }

    /** 422 with each missing required field of the admission form, as Laravel would answer. */
    private static JsonObject checkAdmission(Store store, JsonObject body) {
        JsonObject errors = new JsonObject();
        for (String f : new String[]{"first_name_en", "first_name_ar", "birth_of_date", "year_level_applying_for_id",
                "school_id", "academic_year_id", "student_civil_id", "father", "mother"}) {
            JsonElement v = body.get(f);
            if (v == null || v.isJsonNull() || (v.isJsonPrimitive() && v.getAsString().trim().isEmpty())) {
                JsonArray m = new JsonArray();
                m.add("The " + f.replace('_', ' ') + " field is required.");
                errors.add(f, m);
            }
        }
        if (!errors.has("academic_year_id") && store.find("academic_years", body.get("academic_year_id").getAsLong()) == null) {
            JsonArray m = new JsonArray();
            m.add("The selected academic year is invalid.");
            errors.add("academic_year_id", m);
        }
        if (errors.size() > 0) {
            JsonObject o = new JsonObject();
            o.addProperty("status", 422);
            o.addProperty("message", "The given data was invalid.");
            o.add("errors", errors);
            throw Reply.json(422, o).fail();
        }
        return body.deepCopy();
    }

    /** The admission with this id when it belongs to the request's token; 401/404 otherwise. */
    private static JsonObject owned(SchoolServer s, Req req, long id) {
        SchoolServer.Session who = s.userFor(req);
        JsonObject a = s.store.find("admissions", id);
        if (a == null || !(who.collection + ":" + who.id).equals(Store.text(a, "owner"))) {
            throw Reply.error(404, "No admission " + id + ".").fail();
        }
        return a;
    }

    private static int booked(Store store, JsonObject slot) {
        return store.where("interview_requests", o -> Store.text(o, "slot_id").equals(Store.text(slot, "id"))
                && !"canceled".equals(Store.text(o, "status"))).size();
    }

    /** An admission as the app reads it: guardian type, year level, school, year, papers, bookings. */
    private static JsonObject view(Store store, JsonObject a) {
        JsonObject v = a.deepCopy();
        v.remove("owner");
        String gt = Store.text(a, "guardian_type");
        JsonObject type = new JsonObject();
        type.addProperty("id", gt == null ? 1 : Long.parseLong(gt));
        type.addProperty("name", "3".equals(gt) ? "Other" : "2".equals(gt) ? "Mother" : "Father");
        v.add("guardian_type", type);
        store.embed(v, "year_level_applying_for_id", "year_levels", "yearLevelApplyingFor");
        store.embed(v, "school_id", "schools", "school");
        store.embed(v, "academic_year_id", "academic_years", "academicYear");
        JsonArray papers = new JsonArray();
        for (JsonObject p : Store.filter(store.all("admission_papers"), "year_level_id", Store.text(a, "year_level_applying_for_id"))) {
            JsonObject up = store.first("paper_uploads", "key", Store.text(a, "id") + ":" + Store.text(p, "id"));
            JsonObject paper = new JsonObject();
            if (up != null) {
                JsonObject file = new JsonObject();
                file.add("id", up.get("id"));
                file.add("mime", up.get("mime"));
                file.add("url", up.get("url"));
                file.add("name", up.get("name"));
                paper.add("file", file);
            }
            paper.add("note", p.get("note"));
            p.add("paper", up == null ? null : paper);
            papers.add(p);
        }
        v.add("required_papers", papers);
        v.add("interview", booking(store, a, "1"));
        v.add("test", booking(store, a, "2"));
        return v;
    }

    /** The admission's latest booking of the type as an Interview object, or JSON null. */
    private static JsonElement booking(Store store, JsonObject a, String type) {
        List<JsonObject> list = store.where("interview_requests", o -> Store.text(o, "admission_id").equals(Store.text(a, "id"))
                && Store.text(o, "interview_type").equals(type));
        if (list.isEmpty()) return null;
        JsonObject b = list.get(list.size() - 1);
        JsonObject slot = store.find("interview_slots", b.get("slot_id").getAsLong());
        JsonObject i = slot.deepCopy();
        i.add("request_id", b.get("id"));
        i.add("status", b.get("status"));
        return i;
    }
}
