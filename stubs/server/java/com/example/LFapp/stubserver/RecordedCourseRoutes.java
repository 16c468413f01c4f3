// STAND-IN (part of the backend replacement, see StubServer): the recorded courses, answered from
// data/recorded_courses.json, the orders LiveCourseRoutes records and the learning records kept in memory.
package com.example.LFapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GET /mofang/classify, /mofang/free, /mofang/broadcast_detail and /getplayinfo/v2/{appId}/{fileId}; POST
 * /mofang/classify_list {bct_id}, /mofang/my_courses {username}, /mofang/broadcastvideos {id} (the lessons),
 * /mofang/gm {username, classid} and /mofang/video_learning {username, classId}.
 * A course is the user's when an order of it was recorded (flag) or when it costs nothing (under).
 * State "course.learning": user -> the classIds of the lessons played.
 */
final class RecordedCourseRoutes {

    private RecordedCourseRoutes() {
    }

    static void register() {
        int port = StubServer.HTTP_PORT;
        StubServer.route(port, "/mofang/classify", r -> ok(data().get("classify")));
        StubServer.route(port, "/mofang/free", r -> courses("money", "0"));
        StubServer.route(port, "/mofang/classify_list", r -> courses("bct_id", r.param("bct_id")));
        StubServer.route(port, "/mofang/broadcast_detail", r -> ok(brief(course(data().get("banner").getAsString()))));
        StubServer.route(port, "/mofang/my_courses", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement c : data().getAsJsonArray("courses")) {
                if (LiveCourseRoutes.bought(String.valueOf(r.param("username")), str(c, "id"))) {
                    mine.add(brief(c.getAsJsonObject()));
                }
            }
            return ok(mine);
        });
        StubServer.route(port, "/mofang/broadcastvideos", r -> {
            JsonObject course = course(r.param("id"));
            return course == null ? status(204) : ok(course.get("lessons"));
        });
        StubServer.route(port, "/mofang/gm", r -> {
            JsonObject course = course(r.param("classid"));
            JsonObject reply = new JsonObject();
            reply.addProperty("flag", course != null && LiveCourseRoutes.bought(String.valueOf(r.param("username")), str(course, "id")));
            reply.addProperty("under", course != null && Double.parseDouble(str(course, "money")) == 0);
            return reply.toString();
        });
        StubServer.route(port, "/mofang/video_learning", r -> {
            if (lesson("classId", r.param("classId")) == null) {
                return status(204);
            }
            learning().computeIfAbsent(String.valueOf(r.param("username")), u -> new CopyOnWriteArrayList<>()).add(r.param("classId"));
            return status(200);
        });
        StubServer.route(port, "/getplayinfo/v2/*", r -> playInfo(r.path.substring(r.path.lastIndexOf('/') + 1)));
    }

    // the play info of a lesson video, as the player's video service gives it; code 1 for an unknown fileId
    private static String playInfo(String fileId) {
        JsonObject[] found = lesson("url", fileId);
        JsonObject reply = new JsonObject();
        if (found == null) {
            reply.addProperty("code", 1);
            reply.addProperty("message", "no video " + fileId);
            return reply.toString();
        }
        String base = "http://" + StubServer.HOST + ":" + StubServer.HTTP_PORT;
        JsonObject cover = new JsonObject();
        cover.addProperty("coverUrl", base + "/static/course/cover.png");
        JsonObject basic = new JsonObject();
        basic.addProperty("name", str(found[1], "name"));
        basic.addProperty("description", str(found[0], "name"));
        JsonObject source = new JsonObject();
        source.addProperty("url", base + "/video/" + fileId + ".mp4");
        source.add("duration", found[1].get("duration"));
        JsonObject video = new JsonObject();
        video.add("basicInfo", basic);
        video.add("sourceVideo", source);
        video.add("transcodeList", new JsonArray());
        reply.addProperty("code", 0);
        reply.add("coverInfo", cover);
        reply.add("videoInfo", video);
        return reply.toString();
    }

    private static JsonObject data() {
        return StubServer.readJson("recorded_courses.json").getAsJsonObject();
    }

    // the courses whose key has this value, without their lessons
    private static String courses(String key, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement c : data().getAsJsonArray("courses")) {
            if (str(c, key).equals(value)) {
                list.add(brief(c.getAsJsonObject()));
            }
        }
        return ok(list);
    }

    // a course by its id or by the classId of one of its lessons; null when there is none
    private static JsonObject course(String id) {
        JsonObject[] byLesson = lesson("classId", id);
        if (byLesson != null) {
            return byLesson[0];
        }
        for (JsonElement c : data().getAsJsonArray("courses")) {
            if (str(c, "id").equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    // {course, lesson} of the lesson whose key has this value; null when there is none
    private static JsonObject[] lesson(String key, String value) {
        for (JsonElement c : data().getAsJsonArray("courses")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lessons")) {
                if (str(l, key).equals(value)) {
                    return new JsonObject[]{c.getAsJsonObject(), l.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private static JsonObject brief(JsonObject course) {
        JsonObject copy = course.deepCopy();
        copy.remove("lessons");
        return copy;
    }

    private static Map<String, List<String>> learning() {
        return StubServer.state("course.learning", () -> new ConcurrentHashMap<String, List<String>>());
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String status(int status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply.toString();
    }

    private static String ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.add("data", data);
        return reply.toString();
    }
}
