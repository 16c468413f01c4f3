// STAND-IN (part of the stub backend): the daily check-in and the lesson videos' file ids, answered from
// data/signin.json, the question files under files/daka/ and in-memory state.
package com.example.LFapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * POST /signin/check, /signin/click, /signin/finish ({"phone"}); TCP session 1111 (className -> fileID).
 * The day's question files and lesson are entry (epoch day mod count) of "days". State: "signin.days"
 * (phone -> the days it finished a check-in).
 */
final class SigninRoutes {

    private SigninRoutes() {
    }

    static void register() {
        // countinueSign: the finished days in a row up to today, or up to yesterday while today is still open
        StubServer.route(StubServer.HTTP_PORT, "/signin/check", r -> {
            Set<LocalDate> days = days(r.param("phone"));
            LocalDate day = days.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
            int count = 0;
            for (; days.contains(day); day = day.minusDays(1)) {
                count++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("countinueSign", count);
            return reply(200, data);
        });
        StubServer.route(StubServer.HTTP_PORT, "/signin/click", r -> days(r.param("phone")).contains(LocalDate.now())
                ? reply(410, null) : reply(200, today().get("files")));
        // records today (once); 202 with the day's lesson as the message, 200 when the day has none
        StubServer.route(StubServer.HTTP_PORT, "/signin/finish", r -> {
            days(r.param("phone")).add(LocalDate.now());
            JsonElement lesson = today().get("lesson");
            return lesson == null ? reply(200, null) : reply(202, lesson);
        });
        // "00" with the lesson's fileID; "02" when the class has no video yet
        StubServer.session("1111", req -> {
            JsonElement fileId = data().getAsJsonObject("lessons").get(req.has("className") ? req.get("className").getAsString() : "");
            JsonObject reply = new JsonObject();
            reply.addProperty("returnType", fileId == null ? "02" : "00");
            if (fileId != null) {
                reply.add("fileID", fileId);
            }
            return reply;
        });
    }

    private static JsonObject today() {
        JsonArray days = data().getAsJsonArray("days");
        return days.get((int) Math.floorMod(LocalDate.now().toEpochDay(), (long) days.size())).getAsJsonObject();
    }

    private static Set<LocalDate> days(String phone) {
        Map<String, Set<LocalDate>> all = StubServer.state("signin.days", ConcurrentHashMap::new);
        return all.computeIfAbsent(String.valueOf(phone), p -> new ConcurrentSkipListSet<>());
    }

    private static JsonObject data() {
        return StubServer.readJson("signin.json").getAsJsonObject();
    }

    private static String reply(int status, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        if (data != null) {
            reply.add("data", data);
        }
        return reply.toString();
    }
}
