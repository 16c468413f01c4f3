// STAND-IN: part of the local backend replacement (see StubServer). The account's profile
// (/mofang/query, /mofang/modify), the monthly activities (/mofang/activity and their pages) and the
// exam news (/moduleview/, /categoryview/, /articleview/ pages), from data/users.json,
// data/month_active.json, data/news.json and the in-memory state.
package com.example.LFapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class MineNewsRoutes {

    private static final int PAGE_SIZE = 5;

    private MineNewsRoutes() {
    }

    static void register() {
        StubServer.route(StubServer.HTTP_PORT, "/mofang/query", r -> profile(r, false));
        StubServer.route(StubServer.HTTP_PORT, "/mofang/modify", r -> profile(r, true));
        StubServer.route(StubServer.HTTP_PORT, "/mofang/activity", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : StubServer.readJson("month_active.json").getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("sort_num", a.get("joined").getAsString());
                list.add(a);
            }
            JsonObject reply = status(200, null);
            reply.add("data", list);
            return reply.toString();
        });
        StubServer.route(StubServer.HTTP_PORT_CMS, "/activeview/*", MineNewsRoutes::activityPage);
        StubServer.route(StubServer.HTTP_PORT_CMS, "/moduleview/", r -> {
            JsonObject reply = new JsonObject();
            reply.add("module", news().get("module"));
            return reply.toString();
        });
        StubServer.route(StubServer.HTTP_PORT_CMS, "/categoryview/", r -> {
            int kind = toInt(r.param("kind"));
            int page = toInt(r.param("page"));
            JsonArray articles = new JsonArray();
            int index = 0;
            for (JsonElement e : news().getAsJsonArray("article")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("kind").getAsInt() == kind && index++ / PAGE_SIZE == page - 1) {
                    JsonObject item = new JsonObject();
                    item.add("id", a.get("id"));
                    item.add("title", a.get("title"));
                    articles.add(item);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("article", articles);
            return reply.toString();
        });
        StubServer.route(StubServer.HTTP_PORT_CMS, "/articleview/*", MineNewsRoutes::articlePage);
    }

    // the profile of r's username, created on first use; with modify, the given fields are changed first
    private static String profile(StubServer.Request r, boolean modify) {
        String username = r.param("username");
        if (username == null || username.isEmpty()) {
            return status(400, "缺少用户名").toString();
        }
        Map<String, JsonObject> profiles = StubServer.state("profiles", HashMap::new);
        JsonObject reply = status(200, null);
        synchronized (profiles) {
            JsonObject p = profiles.computeIfAbsent(username, u -> {
                JsonElement known = StubServer.readJson("users.json").getAsJsonObject().get(u);
                JsonObject created = known != null ? known.getAsJsonObject() : new JsonObject();
                created.addProperty("username", u);
                if (known == null) {
                    created.addProperty("nickname", "用户" + u.substring(Math.max(0, u.length() - 4)));
                    created.addProperty("exam", "未填写");
                    created.addProperty("province", "未填写");
                }
                return created;
            });
            for (String key : new String[]{"nickname", "exam", "province"}) {
                if (modify && r.param(key) != null && !r.param(key).isEmpty()) {
                    p.addProperty(key, r.param(key));
                }
            }
            reply.add("data", p.deepCopy());
        }
        return reply.toString();
    }

    // /activeview/{id}/: one activity's page
    private static String activityPage(StubServer.Request r) {
        String[] parts = r.path.split("/");
        int id = parts.length > 2 ? toInt(parts[2]) : 0;
        for (JsonElement e : StubServer.readJson("month_active.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsInt() == id) {
                return page(a.get("title").getAsString(), "<p>" + a.get("intro").getAsString() + "</p><p>"
                        + a.get("joined").getAsString() + "人已加入</p>");
            }
        }
        return page("活动不存在", "");
    }

    // /articleview/{id}/{user}/: the article, its readers counted per user, and the share link
    private static String articlePage(StubServer.Request r) {
        String[] parts = r.path.split("/");
        int id = parts.length > 2 ? toInt(parts[2]) : 0;
        String user = parts.length > 3 ? parts[3] : "";
        for (JsonElement e : news().getAsJsonArray("article")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsInt() == id) {
                Map<Integer, Set<String>> readers = StubServer.state("articleReaders", HashMap::new);
                int count;
                synchronized (readers) {
                    Set<String> set = readers.computeIfAbsent(id, k -> new HashSet<>());
                    set.add(user);
                    count = set.size();
                }
                String title = a.get("title").getAsString();
                return page(title, "<p>" + a.get("body").getAsString() + "</p><p>" + count + "人已读</p><p><a href=\"/share@@"
                        + title + "@@" + a.get("body").getAsString() + "\">分享</a></p>");
            }
        }
        return page("文章不存在", "");
    }

    private static JsonObject news() {
        return StubServer.readJson("news.json").getAsJsonObject();
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (message != null) {
            o.addProperty("message", message);
        }
        return o;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
