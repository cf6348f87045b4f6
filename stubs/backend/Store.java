/*
 * Part of the backend stand-in (see Backend): all its state, in memory, shared by every route
 * class. A table maps ids to records; a record is a JSON-like map whose keys are the field names
 * the app's beans read, so a route can answer with records as they are.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    private static final Map<String, Map<String, Map<String, Object>>> tables = new LinkedHashMap<>();
    private static final Map<String, Reply> files = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final AtomicLong ids = new AtomicLong(10000);

    private Store() {
    }

    /** The table of that name (id to record, in insertion order), made on first use. */
    public static synchronized Map<String, Map<String, Object>> table(String name) {
        Map<String, Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = Collections.synchronizedMap(new LinkedHashMap<>());
            tables.put(name, t);
        }
        return t;
    }

    /** A new unique id. */
    public static String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Inserts a record under a new id (kept in the record as idKey) and returns it. */
    public static Map<String, Object> insert(String table, String idKey, Map<String, Object> record) {
        String id = nextId();
        record.put(idKey, id);
        table(table).put(id, record);
        return record;
    }

    /** The user record of that uid, or null. */
    public static Map<String, Object> user(String uid) {
        return uid == null ? null : table("users").get(uid);
    }

    /** The user whose login token this is, or null. */
    public static Map<String, Object> userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        synchronized (table("users")) {
            for (Map<String, Object> u : table("users").values()) {
                if (token.equals(u.get("token"))) return u;
            }
        }
        return null;
    }

    /** Adds to (or, when negative, takes from) a user's int field such as "credits"; refuses to go below zero. */
    public static synchronized int add(Map<String, Object> user, String field, int amount) {
        int now = ((Number) user.getOrDefault(field, 0)).intValue() + amount;
        if (now < 0) throw new Fail(406, "余额不足");
        user.put(field, now);
        return now;
    }

    /** Keeps bytes under a path of this server and returns that path (served by GET). */
    public static String saveFile(String path, byte[] bytes, String type) {
        files.put(path, Reply.file(bytes, type));
        return path;
    }

    /**
     * Puts the records of a catalogue file into the tables: {"table": {"id": record, ...}, ...}, "{backend}" in it
     * standing for the server's address; its "files" table holds files by path (base64), kept as saveFile keeps them.
     */
    @SuppressWarnings("unchecked")
    public static void load(File catalogue) throws IOException {
        String text = new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8);
        JSONObject all = JSON.parseObject(text.replace("{backend}", Backend.url()), Feature.OrderedField);
        for (String name : all.keySet()) {
            for (Map.Entry<String, Object> row : all.getJSONObject(name).entrySet()) {
                if ("files".equals(name)) {
                    byte[] bytes = Base64.getDecoder().decode((String) row.getValue());
                    saveFile(row.getKey(), bytes, URLConnection.guessContentTypeFromName(row.getKey()));
                } else {
                    table(name).put(row.getKey(), new LinkedHashMap<>((Map<String, Object>) row.getValue()));
                }
            }
        }
    }

    static Reply file(String path) {
        return files.get(path);
    }
}
