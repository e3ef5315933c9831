// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: the records (seeded from data.json) and what requests leave behind.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * All records live in one JSON object read from data.json (top-level lists by name: tenants,
 * users, h5Users, dictionaries...). Requests change them in memory; {@link Backend#reset()} reads
 * the file again. Also kept here: issued tokens, SMS codes sent, and one-off marks (e.g. "this
 * user's code was checked").
 */
public final class Records {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static JSONObject db = new JSONObject(true);
    private static final Map<String, JSONObject> TOKENS = new HashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, String> LAST_SENT = new HashMap<>();
    private static final Set<String> MARKS = new HashSet<>();

    private Records() {
    }

    /** Reads data.json: system property standin.data, else stubs/server/data.json from the
     *  working directory or one of its parents. Forgets tokens, codes and marks. */
    static void load() {
        Path file = dataFile();
        try {
            db = JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8),
                    Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in: cannot read " + file, e);
        }
        TOKENS.clear();
        CODES.clear();
        LAST_SENT.clear();
        MARKS.clear();
    }

    private static Path dataFile() {
        String named = System.getProperty("standin.data");
        if (named != null) return Paths.get(named);
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            Path candidate = d.resolve("stubs/server/data.json");
            if (Files.isRegularFile(candidate)) return candidate;
        }
        throw new IllegalStateException("stand-in: no stubs/server/data.json above " + dir
                + " (set -Dstandin.data=<file>)");
    }

    // ---- records ------------------------------------------------------------------------------

    /** The named top-level list (created empty when the file has none). */
    public static JSONArray list(String name) {
        JSONArray list = db.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            db.put(name, list);
        }
        return list;
    }

    /** The named top-level object (e.g. dictionaries), created empty when absent. */
    public static JSONObject object(String name) {
        JSONObject object = db.getJSONObject(name);
        if (object == null) {
            object = new JSONObject(true);
            db.put(name, object);
        }
        return object;
    }

    /** The named dictionary of "dictionaries": [{id, name}...] (empty when absent). */
    public static JSONArray dictionary(String name) {
        JSONArray items = object("dictionaries").getJSONArray(name);
        return items == null ? new JSONArray() : items;
    }

    /** The first record of the list that matches, or null. */
    public static JSONObject find(String list, Predicate<JSONObject> match) {
        for (int i = 0; i < list(list).size(); i++) {
            JSONObject record = list(list).getJSONObject(i);
            if (match.test(record)) return record;
        }
        return null;
    }

    /** The first record whose field equals value (compared as text), or null. */
    public static JSONObject find(String list, String field, String value) {
        return find(list, r -> value != null && value.equals(r.getString(field)));
    }

    /** The records of the list whose field equals value. */
    public static JSONArray of(String list, String field, String value) {
        JSONArray out = new JSONArray();
        for (Object o : Records.list(list)) {
            if (value.equals(((JSONObject) o).getString(field))) out.add(o);
        }
        return out;
    }

    /** The text as a long, or the fallback. */
    public static long number(String text, long fallback) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    /** A copy of the record without the named fields (e.g. password). */
    public static JSONObject without(JSONObject record, String... fields) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(record);
        for (String field : fields) copy.remove(field);
        return copy;
    }

    /** One more than the largest number in this field of the list (as text). */
    public static String nextId(String list, String field) {
        long max = 0;
        for (int i = 0; i < list(list).size(); i++) {
            try {
                max = Math.max(max, Long.parseLong(list(list).getJSONObject(i).getString(field)));
            } catch (NumberFormatException | NullPointerException ignored) {
                // not a number
            }
        }
        return String.valueOf(max + 1);
    }

    // ---- tokens -------------------------------------------------------------------------------

    /** A fresh random token of this kind ("token", "rsToken"...) that stands for the user record
     *  until reset. */
    public static String issue(String kind, JSONObject user) {
        String token = randomHex(16);
        TOKENS.put(kind + ":" + token, user);
        return token;
    }

    /** The user record a token of this kind was issued for, or null. */
    public static JSONObject holder(String kind, String token) {
        return token == null ? null : TOKENS.get(kind + ":" + token);
    }

    // ---- SMS codes ----------------------------------------------------------------------------

    /** "Sends" a random 6-digit code to recipient for purpose+key (replacing an earlier one). */
    public static String sendCode(String purpose, String key, String recipient) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        CODES.put(purpose + "|" + key, code);
        LAST_SENT.put(recipient, code);
        System.out.println("stand-in SMS to " + recipient + ": " + code);
        return code;
    }

    /** Null when code is the one sent for purpose+key (it is then used up), else the error. */
    public static String useCode(String purpose, String key, String code) {
        String sent = CODES.get(purpose + "|" + key);
        if (sent == null) return "请先获取验证码";
        if (!sent.equals(code)) return "验证码错误";
        CODES.remove(purpose + "|" + key);
        return null;
    }

    static String lastSentCode(String recipient) {
        return LAST_SENT.get(recipient);
    }

    // ---- marks --------------------------------------------------------------------------------

    public static void mark(String key) {
        MARKS.add(key);
    }

    /** Whether the mark was set; it is removed. */
    public static boolean takeMark(String key) {
        return MARKS.remove(key);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
