// STAND-IN (part of the stub backend): the method exercises, reports, learning records and videos, and the
// method's exercise files, answered from data/methods.json, the files under files/ and in-memory state.
package com.example.LFapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * POST /mofang/exercise, /application/computing, /mofang/learning, /mofang/micro; TCP sessions 1303 (the
 * method's exercise files: files/&lt;methodType&gt;_N.xml) and 1114 (the method's lesson video, given when it is free
 * or the user has an order for it).
 * State: "method.learning" (user -> the /mofang/learning records) and "method.attempts" (user|method -> the
 * accuracy of each report).
 */
final class MethodExerciseRoutes {

    private MethodExerciseRoutes() {
    }

    static void register() {
        StubServer.route(StubServer.HTTP_PORT, "/mofang/exercise", r -> {
            JsonObject method = method(r.param("methodid"));
            return ok(method.has("exercises") ? method.get("exercises") : new JsonArray());
        });
        StubServer.route(StubServer.HTTP_PORT, "/mofang/learning", r -> {
            JsonObject record = new JsonObject();
            record.addProperty("methodid", r.param("methodid"));
            record.addProperty("Type", r.param("Type"));
            learning().computeIfAbsent(String.valueOf(r.param("username")), u -> new CopyOnWriteArrayList<>()).add(record);
            return ok(null);
        });
        StubServer.route(StubServer.HTTP_PORT, "/mofang/micro", r -> {
            JsonArray videos = new JsonArray();
            JsonObject method = method(r.param("MethodID"));
            for (JsonElement e : method.has("videos") ? method.getAsJsonArray("videos") : new JsonArray()) {
                JsonObject video = e.getAsJsonObject().deepCopy();
                // flag 1: the user may play it (free, or ordered)
                boolean mayPlay = video.get("price").getAsDouble() == 0
                        || LiveCourseRoutes.bought(r.param("username"), video.get("v_id").getAsString());
                video.addProperty("flag", mayPlay ? 1 : 0);
                videos.add(video);
            }
            return ok(videos);
        });
        StubServer.route(StubServer.HTTP_PORT, "/application/computing", MethodExerciseRoutes::report);
        StubServer.session("1303", req -> {
            String type = str(req, "methodType");
            String[] names = StubServer.file("").list();
            Arrays.sort(names);
            JsonArray topic = new JsonArray();
            for (String name : names) {
                if (name.startsWith(type + "_") && name.endsWith(".xml") && new File(StubServer.file(""), name).isFile()) {
                    JsonObject file = new JsonObject();
                    file.addProperty("filename", name);
                    topic.add(file);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("topic", topic);
            return reply;
        });
        StubServer.session("1114", req -> {
            JsonObject method = method(str(req, "MethodID"));
            JsonObject reply = new JsonObject();
            if (!method.has("lesson")) {
                reply.addProperty("returnType", "02");
                return reply;
            }
            JsonObject lesson = method.getAsJsonObject("lesson");
            // "00": free; "01": paid and bought (an order for its ClassID); "03": paid, not bought (no lesson data)
            boolean free = Double.parseDouble(lesson.get("price").getAsString()) == 0;
            boolean bought = LiveCourseRoutes.bought(str(req, "username"), str(lesson, "ClassID"));
            reply.addProperty("returnType", free ? "00" : bought ? "01" : "03");
            for (String key : free || bought ? lesson.keySet() : java.util.Set.of("price")) {
                reply.add(key, lesson.get(key));
            }
            return reply;
        });
    }

    /**
     * The report of one attempt: {"username","methodid","data":[{"content","correctAnswer","myAnswer"}]}.
     * Accuracy is this attempt's share of right answers; mastery is the mean accuracy of all the user's
     * attempts at the method. Status "203" when mastered (mastery of 60 or more), "204" when not yet,
     * "400" when there is nothing to grade.
     */
    private static String report(StubServer.Request r) {
        JsonObject reply = new JsonObject();
        JsonArray data = r.json != null && r.json.has("data") ? r.json.getAsJsonArray("data") : new JsonArray();
        if (data.size() == 0) {
            reply.addProperty("status", "400");
            return reply.toString();
        }
        int right = 0;
        JsonArray wrong = new JsonArray();
        for (JsonElement e : data) {
            JsonObject answer = e.getAsJsonObject();
            if (str(answer, "correctAnswer").equalsIgnoreCase(str(answer, "myAnswer"))) {
                right++;
            } else if (wrong.size() < 3) {
                wrong.add(str(answer, "content"));
            }
        }
        double accuracy = 100.0 * right / data.size();
        attempts(r.param("username"), r.param("methodid")).add(accuracy);
        double mastery = mastery(r.param("username"), r.param("methodid"));
        reply.addProperty("status", mastery >= MethodSummaryRoutes.MASTERED ? "203" : "204");
        reply.addProperty("returnAccury", String.format(Locale.US, "%.2f%%", accuracy));
        reply.addProperty("returnDeep", String.format(Locale.US, "%.2f", mastery));
        reply.add("questions", wrong);
        return reply.toString();
    }

    private static List<Double> attempts(String user, String method) {
        return StubServer.state("method.attempts", () -> new ConcurrentHashMap<String, List<Double>>())
                .computeIfAbsent(user + "|" + method, k -> new CopyOnWriteArrayList<>());
    }

    /** The mean accuracy of the user's attempts at the method (0 when none); mastered from 60 on. */
    static double mastery(String user, String method) {
        List<Double> attempts = attempts(user, method);
        double mastery = 0;
        for (double a : attempts) {
            mastery += a / attempts.size();
        }
        return mastery;
    }

    static Map<String, List<JsonObject>> learning() {
        return StubServer.state("method.learning", () -> new ConcurrentHashMap<String, List<JsonObject>>());
    }

    private static JsonObject method(String id) {
        JsonElement method = StubServer.readJson("methods.json").getAsJsonObject().get(String.valueOf(id));
        return method == null ? new JsonObject() : method.getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        if (data != null) {
            reply.add("data", data);
        }
        return reply.toString();
    }
}
