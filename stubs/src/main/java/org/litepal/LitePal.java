/*
 * STAND-IN for LitePal (org.litepal), the database library: not served by Maven Central. Only what the app
 * calls, written from its calls: initialize reads assets/litepal.xml (dbname and the mapped classes), a mapped
 * model's save() adds a row, findAll reads the rows back in the order they were saved. The rows are stored
 * for real in a JSON file named after dbname in the app's database folder (a plain store rather than SQLite:
 * Robolectric's native SQLite has no Linux Arm build).
 */
package org.litepal;

import android.content.Context;
import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static final Gson gson = new Gson();
    private static final Set<String> mapped = new HashSet<>();
    private static Context context;
    private static String dbname;

    public static synchronized void initialize(Context c) {
        context = c.getApplicationContext();
        mapped.clear();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && "dbname".equals(p.getName())) {
                    dbname = p.getAttributeValue(null, "value");
                } else if (e == XmlPullParser.START_TAG && "mapping".equals(p.getName())) {
                    mapped.add(p.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml: " + e, e);
        }
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        for (JsonElement row : table(read(), modelClass)) {
            rows.add(gson.fromJson(row, modelClass));
        }
        return rows;
    }

    /** Adds a row of a mapped model (LitePalSupport.save). */
    public static synchronized boolean save(Object model) {
        JsonObject db = read();
        // The object is written as its fields stand and is left unchanged, whereas
        // LitePalSupport.save also gives the saved object the id of its new row.
        table(db, model.getClass()).add(gson.toJsonTree(model));
        File file = file();
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(db, out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // the rows of a model: a table exists only for the classes litepal.xml maps
    private static JsonArray table(JsonObject db, Class<?> modelClass) {
        if (!mapped.contains(modelClass.getName())) {
            throw new IllegalStateException(modelClass.getName() + " is not mapped in litepal.xml");
        }
        if (!db.has(modelClass.getName())) {
            db.add(modelClass.getName(), new JsonArray());
        }
        return db.getAsJsonArray(modelClass.getName());
    }

    private static JsonObject read() {
        File file = file();
        if (!file.isFile()) {
            return new JsonObject();
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return gson.fromJson(in, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException(file + ": " + e, e);
        }
    }

    private static File file() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize was not called");
        }
        return context.getDatabasePath(dbname + ".json");
    }
}
