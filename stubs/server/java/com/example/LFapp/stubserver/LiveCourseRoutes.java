// STAND-IN (part of the backend replacement, see StubServer): live and replay courses, the live-course
// detail, the order records and the 1803 "has the user bought this live course?" session, answered from
// data/live_courses.json and the orders recorded in memory (only /shop/order/manage records one).
package com.example.LFapp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class LiveCourseRoutes {

    private LiveCourseRoutes() {
    }

    public static void register() {
        StubServer.route(StubServer.HTTP_PORT, "/mofang/livelist", r -> list("live"));
        StubServer.route(StubServer.HTTP_PORT, "/mofang/reviewlist", r -> list("review"));
        StubServer.route(StubServer.HTTP_PORT, "/mofang/livecontent", r -> content(r.param("id")));
        StubServer.route(StubServer.HTTP_PORT, "/shop/order/manage", LiveCourseRoutes::order);
        StubServer.session("1803", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("returnType", bought(text(req, "username"), text(req, "MthodID")) ? "00" : "01");
            return reply;
        });
    }

    private static JsonObject data() {
        return StubServer.readJson("live_courses.json").getAsJsonObject();
    }

    private static String list(String key) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "200");
        reply.add("items", data().get(key));
        return reply.toString();
    }

    // the course's detail, with its room and teachers from the list; status 204 for an unknown id
    private static String content(String id) {
        JsonObject data = data();
        JsonObject reply = new JsonObject();
        JsonElement detail = data.getAsJsonObject("content").get(String.valueOf(id));
        if (detail == null) {
            reply.addProperty("status", "204");
            return reply.toString();
        }
        for (JsonElement course : data.getAsJsonArray("live")) {
            if (id.equals(course.getAsJsonObject().get("id").getAsString())) {
                for (String key : new String[]{"roomId", "livelink", "teacher"}) {
                    reply.add(key, course.getAsJsonObject().get(key));
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : detail.getAsJsonObject().entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        reply.addProperty("status", "200");
        return reply.toString();
    }

    private static List<Map<String, String>> orders() {
        return StubServer.state("orders", () -> Collections.synchronizedList(new ArrayList<Map<String, String>>()));
    }

    // records a paid order (phone, broadcast_id, broadcast_name, price, terminal, item = order number)
    private static String order(StubServer.Request r) {
        JsonObject reply = new JsonObject();
        boolean complete = r.param("phone") != null && r.param("broadcast_id") != null && r.param("item") != null;
        if (complete) {
            orders().add(Map.of("phone", r.param("phone"), "broadcast_id", r.param("broadcast_id"),
                    "item", r.param("item"), "price", String.valueOf(r.param("price"))));
        }
        reply.addProperty("status", complete ? "200" : "204");
        return reply.toString();
    }

    /** Whether an order of this phone for this course id was recorded. */
    static boolean bought(String phone, String courseId) {
        synchronized (orders()) {
            for (Map<String, String> o : orders()) {
                if (courseId.equals(o.get("broadcast_id")) && o.get("phone").equals(phone)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(JsonObject req, String key) {
        return req.has(key) ? req.get(key).getAsString() : "";
    }
}
