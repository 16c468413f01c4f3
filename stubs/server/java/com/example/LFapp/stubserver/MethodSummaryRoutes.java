// STAND-IN (part of the backend replacement, see StubServer): the method menu (TCP 1301 names files/menu.xml, and
// POST /version/control gives its version, a checksum of the file) and
// the user's learning summary (POST /mofang/practise, /mofang/master, TCP 1305), computed from the menu's methods
// and the learning records and report results that MethodExerciseRoutes keeps in memory.
package com.example.LFapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;

import javax.xml.parsers.DocumentBuilderFactory;

public final class MethodSummaryRoutes {

    static final String MENU = "menu.xml";
    static final double MASTERED = 60;

    private MethodSummaryRoutes() {
    }

    public static void register() {
        StubServer.session("1301", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("filename", MENU);
            return reply;
        });
        // data.version: changes whenever the menu file does
        StubServer.route(StubServer.HTTP_PORT, "/version/control", r -> {
            CRC32 crc = new CRC32();
            crc.update(Files.readAllBytes(StubServer.file(MENU).toPath()));
            JsonObject data = new JsonObject();
            data.addProperty("version", Long.toHexString(crc.getValue()));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.add("data", data);
            return reply.toString();
        });
        // learning: the learned methods; master: the share of the menu's methods that are mastered
        StubServer.route(StubServer.HTTP_PORT, "/mofang/practise", r -> {
            JsonObject s = summary(r.param("username"));
            JsonObject reply = new JsonObject();
            reply.addProperty("master", Math.round(100.0 * s.getAsJsonArray("master").size() / methods().size()) + "%");
            reply.add("learning", s.get("learning"));
            return reply.toString();
        });
        StubServer.route(StubServer.HTTP_PORT, "/mofang/master", r -> {
            JsonObject s = summary(r.param("username"));
            s.remove("learning");
            return s.toString();
        });
        // counts and "id*id" lists of the learned and the mastered methods
        StubServer.session("1305", req -> {
            JsonObject s = summary(MethodExerciseRoutes.str(req, "username"));
            JsonObject reply = new JsonObject();
            reply.addProperty("learned", String.valueOf(s.getAsJsonArray("learning").size()));
            reply.addProperty("mastered", String.valueOf(s.getAsJsonArray("master").size()));
            reply.addProperty("allearned", ids(s.getAsJsonArray("learning")));
            reply.addProperty("allmastered", ids(s.getAsJsonArray("master")));
            return reply;
        });
    }

    /** The menu's methods (elements with url_left) in order: method_id, method_name, url_left, url_right. */
    static List<JsonObject> methods() throws Exception {
        List<JsonObject> methods = new ArrayList<>();
        NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(StubServer.file(MENU))
                .getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            if (e.hasAttribute("url_left")) {
                JsonObject m = new JsonObject();
                m.addProperty("method_id", e.getAttribute("id"));
                m.addProperty("method_name", e.getAttribute("name"));
                m.addProperty("url_left", e.getAttribute("url_left"));
                m.addProperty("url_right", e.getAttribute("url_right"));
                methods.add(m);
            }
        }
        return methods;
    }

    /** learning: the methods with a learning record; master: those mastered, with learndeep; recommend: the rest. */
    private static JsonObject summary(String user) {
        Set<String> learned = new HashSet<>();
        for (JsonObject record : MethodExerciseRoutes.learning().getOrDefault(String.valueOf(user), new ArrayList<>())) {
            learned.add(MethodExerciseRoutes.str(record, "methodid"));
        }
        JsonObject s = new JsonObject();
        JsonArray learning = new JsonArray(), master = new JsonArray(), recommend = new JsonArray();
        try {
            for (JsonObject m : methods()) {
                String id = m.get("method_id").getAsString();
                double deep = MethodExerciseRoutes.mastery(String.valueOf(user), id);
                if (learned.contains(id)) {
                    learning.add(m);
                }
                if (deep >= MASTERED) {
                    JsonObject mastered = m.deepCopy();
                    mastered.addProperty("learndeep", deep);
                    master.add(mastered);
                } else {
                    recommend.add(m);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.add("learning", learning);
        s.add("master", master);
        s.add("recommend", recommend);
        return s;
    }

    private static String ids(JsonArray methods) {
        List<String> ids = new ArrayList<>();
        for (JsonElement m : methods) {
            ids.add(m.getAsJsonObject().get("method_id").getAsString());
        }
        return String.join("*", ids);
    }
}
