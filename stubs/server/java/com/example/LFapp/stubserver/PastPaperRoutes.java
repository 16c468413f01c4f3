// STAND-IN (part of the stub backend, see StubServer): the past-paper and module-practice routes /real/* on port
// 8003. The tree, the papers, the modules and the questions come from data/real.json; each username's mistakes,
// collected questions and module totals are kept in memory. Success is status 203, as the app's presenters check.
package com.example.LFapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PastPaperRoutes {

    private PastPaperRoutes() {
    }

    public static void register() {
        StubServer.route(StubServer.HTTP_PORT, "/real/province", r -> reply(203, "information", data().get("information")).toString());
        StubServer.route(StubServer.HTTP_PORT, "/real/classification", r -> {
            JsonArray papers = new JsonArray();
            for (JsonElement p : data().getAsJsonArray("papers")) {
                if (p.getAsJsonObject().get("category").getAsInt() == intParam(r, "id")) {
                    JsonObject row = new JsonObject();
                    row.add("id", p.getAsJsonObject().get("id"));
                    row.add("name", p.getAsJsonObject().get("name"));
                    papers.add(row);
                }
            }
            return reply(203, "classification", papers).toString();
        });
        StubServer.route(StubServer.HTTP_PORT, "/real/paper", r -> {
            JsonObject paper = find("papers", intParam(r, "paper_id"));
            if (paper == null) {
                return reply(204, "classification", new JsonArray()).toString();
            }
            JsonArray questions = new JsonArray();
            for (JsonElement id : paper.getAsJsonArray("questions")) {
                questions.add(find("questions", id.getAsInt()));
            }
            return reply(203, "classification", questions).toString();
        });
        // the bare question; no body when the id is unknown
        StubServer.route(StubServer.HTTP_PORT, "/real/question", r -> {
            JsonObject q = find("questions", intParam(r, "questionId"));
            return q == null ? "" : q.toString();
        });
        // records the ids that belong to the paper as the user's mistakes
        StubServer.route(StubServer.HTTP_PORT, "/real/mistakes", r -> {
            JsonObject paper = find("papers", intParam(r, "paper_id"));
            String user = r.param("username");
            if (paper == null || user == null || r.json == null || !r.json.has("mistakes")) {
                return message(204, "参数错误");
            }
            int added = 0;
            for (JsonElement id : r.json.getAsJsonArray("mistakes")) {
                if (paper.getAsJsonArray("questions").contains(id)) {
                    mistakes(user).add(id.getAsInt());
                    added++;
                }
            }
            return message(203, "已记录" + added + "道错题");
        });
        StubServer.route(StubServer.HTTP_PORT, "/real/collection", r -> {
            int id = intParam(r, "questionId");
            if (r.param("username") == null || find("questions", id) == null) {
                return message(204, "题目不存在");
            }
            collections(r.param("username")).add(id);
            return message(203, "收藏成功");
        });
        StubServer.route(StubServer.HTTP_PORT, "/real/cancel", r -> r.param("username") != null
                && collections(r.param("username")).remove(intParam(r, "questionId"))
                ? message(203, "已取消收藏") : message(204, "该题未收藏"));
        StubServer.route(StubServer.HTTP_PORT, "/real/mycoll", r -> reply(203, "collection", questions(collections(r.param("username")))).toString());
        StubServer.route(StubServer.HTTP_PORT, "/real/mymistakes", r -> reply(203, "mistakes", questions(mistakes(r.param("username")))).toString());
        StubServer.route(StubServer.HTTP_PORT, "/real/cancelerror", r -> r.param("username") != null
                && mistakes(r.param("username")).remove(intParam(r, "questionId"))
                ? message(203, "已移出错题本") : message(204, "该题不在错题本中"));

        // the modules with the user's totals: right, wrong and seconds over all submitted practices
        StubServer.Handler modules = r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("modules")) {
                String name = e.getAsJsonObject().get("name").getAsString();
                int[] result = results(r.param("username")).getOrDefault(name, new int[3]);
                JsonObject row = new JsonObject();
                row.addProperty("name", name);
                row.addProperty("total", e.getAsJsonObject().getAsJsonArray("questions").size());
                row.addProperty("rightnum", result[0]);
                row.addProperty("wrongnum", result[1]);
                row.addProperty("time", result[2]);
                list.add(row);
            }
            return reply(203, "module", list).toString();
        };
        StubServer.route(StubServer.HTTP_PORT, "/real/module", modules);
        StubServer.route(StubServer.HTTP_PORT, "/real/androidmodule", modules);
        // the module's questions in a random order
        StubServer.route(StubServer.HTTP_PORT, "/real/random", r -> {
            JsonObject module = module(r.param("name"));
            JsonArray questions = new JsonArray();
            if (module != null) {
                List<Integer> ids = new ArrayList<>();
                for (JsonElement id : module.getAsJsonArray("questions")) {
                    ids.add(id.getAsInt());
                }
                Collections.shuffle(ids);
                questions = questions(ids);
            }
            return reply(questions.size() == 0 ? 204 : 203, "questions", questions).toString();
        });
        StubServer.route(StubServer.HTTP_PORT, "/real/mymodule", r -> {
            String kind = r.param("kind");
            if (r.param("username") == null || module(kind) == null) {
                return message(204, "模块不存在");
            }
            int[] result = results(r.param("username")).computeIfAbsent(kind, k -> new int[3]);
            synchronized (result) {
                result[0] += Math.max(0, intParam(r, "rightnum"));
                result[1] += Math.max(0, intParam(r, "wrongnum"));
                result[2] += Math.max(0, intParam(r, "time"));
            }
            return message(203, "练习已记录");
        });
        // records the ids that belong to the module as the user's mistakes
        StubServer.route(StubServer.HTTP_PORT, "/real/modulerror", r -> {
            JsonObject module = module(r.param("type"));
            String user = r.param("username");
            if (module == null || user == null || r.json == null || !r.json.has("mistakes")) {
                return message(204, "参数错误");
            }
            int added = 0;
            for (JsonElement id : r.json.getAsJsonArray("mistakes")) {
                if (module.getAsJsonArray("questions").contains(id)) {
                    mistakes(user).add(id.getAsInt());
                    added++;
                }
            }
            return message(203, "已记录" + added + "道错题");
        });
    }

    /** Each module's totals of the user: right, wrong, seconds. */
    public static Map<String, int[]> results(String username) {
        Map<String, Map<String, int[]>> all = StubServer.state("real.modules", ConcurrentHashMap::new);
        return all.computeIfAbsent(String.valueOf(username), u -> new ConcurrentHashMap<>());
    }

    private static JsonObject module(String name) {
        for (JsonElement e : data().getAsJsonArray("modules")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray questions(Iterable<Integer> ids) {
        JsonArray questions = new JsonArray();
        synchronized (ids) {
            for (int id : ids) {
                questions.add(find("questions", id));
            }
        }
        return questions;
    }

    /** The question ids the user got wrong, in the order recorded. */
    public static Set<Integer> mistakes(String username) {
        return perUser("real.mistakes", username);
    }

    /** The question ids the user collected, in the order collected. */
    public static Set<Integer> collections(String username) {
        return perUser("real.collections", username);
    }

    /** An element of "papers" or "questions" in real.json by id, or null. */
    public static JsonObject find(String list, int id) {
        for (JsonElement e : data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Set<Integer> perUser(String key, String username) {
        Map<String, Set<Integer>> all = StubServer.state(key, ConcurrentHashMap::new);
        return all.computeIfAbsent(String.valueOf(username), u -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private static JsonObject data() {
        return StubServer.state("real.data", () -> StubServer.readJson("real.json").getAsJsonObject());
    }

    private static int intParam(StubServer.Request r, String name) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject reply(int status, String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add(key, value);
        return o;
    }

    private static String message(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o.toString();
    }
}
