package com.welmero.ualbum.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stub server's data: the seed collections held in memory, the files they name, issued tokens,
 * recorded counts and the change log read by incremental/findUpdate. Callers lock on the store.
 */
final class Store {

    /** Seed text writes "${base}" where the server's own address goes. */
    static final String BASE_MARK = "${base}";

    private static final String[] COMPANY_FIELDS = {"uuid", "co_name", "co_name_eng", "co_short_name", "co_short_name_eng",
            "co_logo", "co_head_logo", "co_cover", "co_about_us", "co_info", "contact_banner", "industry_name", "link_man",
            "link_man_eng", "position", "bus_exc_code", "wechat_mp", "wechat_mp_logo", "ac_psw", "is_open", "web_theme",
            "share_title", "share_desc", "share_logo", "expire_time"};
    private static final String[] CATALOG_FIELDS = {"uuid", "company_id", "pid", "type", "dire_name", "dire_name_eng",
            "logo", "dire_index", "remark", "ac_psw", "is_open"};
    static final String[] PHOTO_FIELDS = {"uuid", "dire_id", "pid", "type", "photo_name", "photo_name_eng", "photo_url",
            "small_photo_url", "photo_size", "small_photo_size", "photo_index", "content", "flag_id", "flag_order_id",
            "atlasPicList"};
    private static final String[] EMPLOYEE_FIELDS = {"uuid", "company_id", "name", "name_eng", "avatar", "position",
            "bus_exc_code", "type", "wechatId"};

    final String baseUrl;
    final JSONArray companies, catalogs, photos, banners, notices, apps, classes, customers, employees, teams, people,
            news, messages, courses, industries, config, versions, wechatUsers;
    final JSONObject pages;
    /** Recorded counts: company_id, type, customId, platform, time (ms), province, city. */
    final List<JSONObject> counts = new ArrayList<>();
    final List<JSONObject> feedback = new ArrayList<>();
    /** Log of edits, read by incremental/findUpdate: time (s), company_id, code, id. */
    final List<JSONObject> changes = new ArrayList<>();
    /** Employee session tokens to employee uuid. */
    final Map<String, String> tokens = new HashMap<>();
    /** WeChat access tokens to open id. */
    final Map<String, String> wxTokens = new HashMap<>();
    /** Served files by name (under /files/). */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    Store(String seedText, String baseUrl) {
        this.baseUrl = baseUrl;
        String text = seedText.replace(BASE_MARK, baseUrl);
        JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
        companies = list(seed, "companies");
        catalogs = list(seed, "catalogs");
        photos = list(seed, "photos");
        banners = list(seed, "banners");
        notices = list(seed, "notices");
        apps = list(seed, "apps");
        classes = list(seed, "classes");
        customers = list(seed, "customers");
        employees = list(seed, "employees");
        teams = list(seed, "teams");
        people = list(seed, "people");
        news = list(seed, "news");
        messages = list(seed, "messages");
        courses = list(seed, "courses");
        industries = list(seed, "industries");
        config = list(seed, "config");
        versions = list(seed, "versions");
        wechatUsers = list(seed, "wechat_users");
        JSONObject p = seed.getJSONObject("pages");
        pages = p == null ? new JSONObject() : p;

        long now = nowMillis();
        for (Object o : list(seed, "counts")) {
            JSONObject c = (JSONObject) o;
            JSONObject r = new JSONObject(true);
            r.put("company_id", c.getString("company_id"));
            r.put("type", c.getString("type"));
            r.put("customId", c.getString("customId"));
            r.put("platform", c.getString("platform"));
            r.put("time", now - c.getLongValue("minutes_ago") * 60_000L);
            r.put("province", c.getString("province"));
            r.put("city", c.getString("city"));
            counts.add(r);
        }

        // One placeholder file for every file name the data refers to.
        Matcher m = Pattern.compile(Pattern.quote(baseUrl + "files/") + "([A-Za-z0-9_.\\-]+)").matcher(text);
        List<String> names = new ArrayList<>();
        while (m.find()) {
            if (!names.contains(m.group(1))) {
                names.add(m.group(1));
            }
        }
        for (int i = 0; i < names.size(); i++) {
            files.put(names.get(i), Placeholders.make(names.get(i), i));
        }
    }

    private static JSONArray list(JSONObject seed, String key) {
        JSONArray a = seed.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** Wall-clock time through java.time, so a host that fakes System.currentTimeMillis doesn't move it. */
    static long nowMillis() {
        return Instant.now().toEpochMilli();
    }

    static long nowSeconds() {
        return nowMillis() / 1000L;
    }

    static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JSONObject find(JSONArray array, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Object o : array) {
            JSONObject j = (JSONObject) o;
            if (value.equals(j.getString(key))) {
                return j;
            }
        }
        return null;
    }

    static List<JSONObject> filter(JSONArray array, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : array) {
            JSONObject j = (JSONObject) o;
            if (value != null && value.equals(j.getString(key))) {
                out.add(j);
            }
        }
        return out;
    }

    static JSONObject pick(JSONObject src, String... fields) {
        JSONObject out = new JSONObject(true);
        for (String f : fields) {
            if (src.containsKey(f) && src.get(f) != null) {
                out.put(f, src.get(f));
            }
        }
        return out;
    }

    String url(String path) {
        return baseUrl + path;
    }

    // ---- lookups ----

    JSONObject company(String uuid) {
        return find(companies, "uuid", uuid);
    }

    JSONObject catalog(String uuid) {
        return find(catalogs, "uuid", uuid);
    }

    JSONObject photo(String uuid) {
        return find(photos, "uuid", uuid);
    }

    JSONObject employee(String uuid) {
        return find(employees, "uuid", uuid);
    }

    /** The employee a session token belongs to, or null. */
    JSONObject employeeByToken(String token) {
        return isEmpty(token) ? null : employee(tokens.get(token));
    }

    String issueToken(JSONObject employee) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, employee.getString("uuid"));
        return token;
    }

    List<JSONObject> photosOfCatalog(String catalogId) {
        List<JSONObject> list = filter(photos, "dire_id", catalogId);
        list.sort(Comparator.comparingInt(p -> p.getIntValue("photo_index")));
        return list;
    }

    List<JSONObject> photosOfCompany(String companyId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : photos) {
            JSONObject p = (JSONObject) o;
            JSONObject d = catalog(p.getString("dire_id"));
            if (d != null && companyId.equals(d.getString("company_id"))) {
                out.add(p);
            }
        }
        return out;
    }

    /** The company's catalogs under pid, in dire_index order. */
    List<JSONObject> catalogsUnder(String companyId, String pid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : filter(catalogs, "company_id", companyId)) {
            if (pid.equals(d.getString("pid"))) {
                out.add(d);
            }
        }
        out.sort(Comparator.comparingInt(d -> d.getIntValue("dire_index")));
        return out;
    }

    // ---- shapes the app reads ----

    JSONObject catalogJson(JSONObject d) {
        JSONObject out = pick(d, CATALOG_FIELDS);
        out.put("pic_num", photosOfCatalog(d.getString("uuid")).size());
        return out;
    }

    /** A first-level catalog with its second level under twoLevelList. */
    JSONObject catalogTreeJson(JSONObject d) {
        JSONObject out = catalogJson(d);
        JSONArray two = new JSONArray();
        for (JSONObject c : catalogsUnder(d.getString("company_id"), d.getString("uuid"))) {
            two.add(catalogJson(c));
        }
        out.put("twoLevelList", two);
        return out;
    }

    JSONObject companyJson(JSONObject c) {
        JSONObject out = pick(c, COMPANY_FIELDS);
        JSONObject infos = c.getJSONObject("infos");
        out.put("infos", infos == null ? new JSONObject() : infos);
        JSONArray primary = new JSONArray();
        for (JSONObject d : catalogsUnder(c.getString("uuid"), "0")) {
            primary.add(catalogTreeJson(d));
        }
        out.put("primaryDireList", primary);
        return out;
    }

    JSONObject photoJson(JSONObject p) {
        return pick(p, PHOTO_FIELDS);
    }

    JSONObject employeeJson(JSONObject e, String token) {
        JSONObject out = pick(e, EMPLOYEE_FIELDS);
        JSONObject infos = e.getJSONObject("infos");
        out.put("infos", infos == null ? new JSONObject() : infos);
        if (token != null) {
            out.put("token", token);
        }
        return out;
    }

    // ---- change log ----

    void logChange(String companyId, String code, String id) {
        JSONObject c = new JSONObject(true);
        c.put("time", nowSeconds());
        c.put("company_id", companyId);
        c.put("code", code);
        c.put("id", id);
        changes.add(c);
    }
}
