package schoolstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The school website's pages (WordPress API, /wp-json/wp/v2/...): about and section pages, photo
 * albums, creators, news, activities, ads with their categories, announcements, parent messages,
 * the events calendar, and the CV applications sent from the vacancies page.
 */
public class SchoolRoutes {

    static final String WP = SchoolServer.WP;
    /**
     * Page size is fixed at five, and a per_page query argument is ignored, whereas the WordPress
     * REST API defaults to ten items per page and honors per_page.
     */
    static final int PER_PAGE = 5;

    static void register(SchoolServer s) {
        Store store = s.store;

        s.get(WP + "pages/{id}", req -> one(store, "wp_pages", req));
        s.get(WP + "Opening-announcement", req -> list(store, "wp_social"));
        s.get(WP + "facilities", req -> list(store, "wp_facilities"));
        s.get(WP + "service", req -> list(store, "wp_services"));
        s.get(WP + "achievement", req -> list(store, "wp_achievements"));
        s.get(WP + "our_staff", req -> list(store, "wp_our_staff"));
        s.get(WP + "teaching_staff", req -> list(store, "wp_teaching_staff"));
        s.get(WP + "management", req -> list(store, "wp_management"));
        s.get(WP + "uniform_images", req -> list(store, "wp_uniform_images"));

        s.get(WP + "photo", req -> page(store.all("wp_photos"), req));
        s.get(WP + "photo/{id}", req -> one(store, "wp_photos", req));
        s.get(WP + "creative", req -> list(store, "wp_creators"));
        s.get(WP + "creative/{id}", req -> one(store, "wp_creators", req));

        s.get(WP + "news_catogries", req -> list(store, "wp_news_categories"));
        s.get(WP + "news", req -> page(store.all("wp_news"), req));
        s.get(WP + "news/{id}", req -> one(store, "wp_news", req));
        s.get(WP + "news_filter", req -> page(inCategory(store, "wp_news", "news_catogries", "wp_news_categories", req), req));

        s.get(WP + "activity_catogries", req -> list(store, "wp_activity_categories"));
        s.get(WP + "Activity", req -> page(store.all("wp_activities"), req));
        s.get(WP + "Activity/{id}", req -> one(store, "wp_activities", req));
        s.get(WP + "activity_filter", req -> page(inCategory(store, "wp_activities", "activity_catogries", "wp_activity_categories", req), req));

        s.get(WP + "advertisement_catogries", req -> list(store, "wp_ad_categories"));
        s.get(WP + "advertise", req -> page(store.all("wp_ads"), req));
        s.get(WP + "advertisement", req -> page(store.all("wp_school_ads"), req));
        s.get(WP + "advertise_filter", req -> page(inCategory(store, "wp_ads", "advertisement_catogries", "wp_ad_categories", req), req));

        s.get(WP + "announcements", req -> list(store, "wp_announcements"));
        s.get(WP + "parent_message", req -> page(store.all("wp_parent_messages"), req));
        s.get(WP + "calenderevent", req -> list(store, "wp_events"));
        s.get(WP + "event_category", req -> list(store, "wp_event_categories"));

        s.post(WP + "send_cv", req -> {
            JsonObject cv = new JsonObject();
            for (String f : new String[]{"name", "email", "mobile"}) cv.addProperty(f, partText(req.required(f)));
            Req.Upload file = req.file("uploadedFile");
            if (file == null) throw Reply.invalid("uploadedFile", "The uploaded file field is required.").fail();
            cv.addProperty("file", store.putFile("cv", file.filename, file.contentType, file.bytes));
            store.insert("cv_applications", cv);
            return Reply.json(200, new JsonPrimitive("Thank you, your CV has been sent."));
        });
    }

    private static Reply one(Store store, String collection, Req req) {
        JsonObject o = store.find(collection, req.id("id"));
        if (o == null) {
            JsonObject err = new JsonObject();
            err.addProperty("code", "rest_post_invalid_id");
            err.addProperty("message", "Invalid post ID.");
            // WordPress also adds "data":{"status":404} to this error body; this stub sends only
            // the code and the message.
            return Reply.json(404, err);
        }
        return Reply.json(200, o);
    }

    private static Reply list(Store store, String collection) {
        return Reply.json(200, Store.array(store.all(collection)));
    }

    /** The page of the request's "page" (bare array, X-WP-Total headers); past the end, an empty array. */
    private static Reply page(List<JsonObject> items, Req req) {
        int pages = Math.max(1, (items.size() + PER_PAGE - 1) / PER_PAGE);
        // A page past the end gives an empty array here (seven items, page 3: from = min(7, 10) =
        // 7, so the list is empty), whereas WordPress answers 400 with code
        // rest_post_invalid_page_number.
        int from = Math.min(items.size(), (Math.max(1, req.intParam("page", 1)) - 1) * PER_PAGE);
        return Reply.json(200, Store.array(items.subList(from, Math.min(items.size(), from + PER_PAGE))))
                .header("X-WP-Total", String.valueOf(items.size()))
                .header("X-WP-TotalPages", String.valueOf(pages));
    }

    /** The items whose category-name list holds the name of the category "cat_id". */
    private static List<JsonObject> inCategory(Store store, String collection, String field, String categories, Req req) {
        JsonObject cat = store.find(categories, req.id("cat_id"));
        List<JsonObject> out = new ArrayList<>();
        if (cat == null) return out;
        String name = Store.text(cat, "name");
        for (JsonObject o : store.all(collection)) {
            JsonElement names = o.get(field);
            if (names != null && names.isJsonArray() && names.getAsJsonArray().contains(new JsonPrimitive(name))) out.add(o);
        }
        return out;
    }

    /** A multipart text part; a part sent as JSON (a quoted string) is read as that string. */
    private static String partText(String v) {
        try {
            JsonElement e = JsonParser.parseString(v);
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return e.getAsString();
        } catch (RuntimeException ignored) {
        }
        return v;
    }
}
