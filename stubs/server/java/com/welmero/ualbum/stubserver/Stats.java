package com.welmero.ualbum.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * count/findCount: aggregates the counts recorded by count/add (and the seed's) for one company,
 * statistics type (accout_type) and range (accout_day: today, yesterday, week, month).
 */
final class Stats {

    private Stats() {
    }

    /** One time slot of the range: [start, end) in ms and its label. */
    private static final class Bucket {
        final long start;
        final long end;
        final String label;

        Bucket(long start, long end, String label) {
            this.start = start;
            this.end = end;
            this.label = label;
        }
    }

    static Object findCount(Store s, String companyId, String type, String day) {
        List<Bucket> buckets = buckets(day);
        long from = buckets.get(0).start;
        long to = buckets.get(buckets.size() - 1).end;
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject r : s.counts) {
            long t = r.getLongValue("time");
            if (companyId.equals(r.getString("company_id")) && t >= from && t < to) {
                records.add(r);
            }
        }
        switch (type) {
            case "area":
                return byArea(ofType(records, "albumPass"));
            case "direPass":
                return byCustomId(s, ofType(records, "direPass"), true);
            case "saleManshare":
                return byCustomId(s, ofType(records, "saleManshare"), false);
            case "system":
                return bySystem(ofType(records, "online"), buckets);
            case "albumShare":
                // The app records a share of the company album as "companyShare".
                List<JSONObject> shares = ofType(records, "albumShare");
                shares.addAll(ofType(records, "companyShare"));
                return byTime(shares, buckets, false);
            default:
                return byTime(ofType(records, type), buckets, "online".equals(type));
        }
    }

    private static List<Bucket> buckets(String day) {
        ZoneId zone = ZoneId.systemDefault();
        ZonedDateTime now = Instant.ofEpochMilli(Store.nowMillis()).atZone(zone);
        LocalDate today = now.toLocalDate();
        List<Bucket> out = new ArrayList<>();
        if ("today".equals(day) || "yesterday".equals(day)) {
            LocalDate date = "today".equals(day) ? today : today.minusDays(1);
            int hours = "today".equals(day) ? now.getHour() + 1 : 24;
            ZonedDateTime start = date.atStartOfDay(zone);
            for (int h = 0; h < hours; h++) {
                out.add(new Bucket(start.plusHours(h).toInstant().toEpochMilli(),
                        start.plusHours(h + 1).toInstant().toEpochMilli(), String.format("%02d:00", h)));
            }
        } else if ("week".equals(day) || "month".equals(day)) {
            int days = "week".equals(day) ? 7 : 30;
            for (int d = days - 1; d >= 0; d--) {
                LocalDate date = today.minusDays(d);
                out.add(new Bucket(date.atStartOfDay(zone).toInstant().toEpochMilli(),
                        date.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli(), date.toString()));
            }
        } else {
            throw new Api.Failure(Api.MISSING, "accout_day 无效");
        }
        return out;
    }

    private static List<JSONObject> ofType(List<JSONObject> records, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : records) {
            if (type.equals(r.getString("type"))) {
                out.add(r);
            }
        }
        return out;
    }

    private static String platform(JSONObject r) {
        String p = String.valueOf(r.getString("platform")).toLowerCase();
        if (p.contains("android")) {
            return "android";
        } else if (p.contains("ios") || p.contains("iphone") || p.contains("ipad")) {
            return "ios";
        }
        return "wap";
    }

    /** Visits per time slot; online users count each customId (session) once per slot and once in the total. */
    private static JSONObject byTime(List<JSONObject> records, List<Bucket> buckets, boolean distinct) {
        JSONArray list = new JSONArray();
        Set<String> seenInRange = new HashSet<>();
        int[] totals = new int[4];
        for (Bucket b : buckets) {
            Set<String> seenInSlot = new HashSet<>();
            int[] amounts = new int[4];
            for (JSONObject r : records) {
                long t = r.getLongValue("time");
                if (t < b.start || t >= b.end) {
                    continue;
                }
                String platform = platform(r);
                String who = platform + "/" + r.getString("customId");
                if (!distinct || seenInSlot.add(who)) {
                    amounts[slot(platform)]++;
                }
                if (!distinct || seenInRange.add(who)) {
                    totals[slot(platform)]++;
                }
            }
            list.add(row(b.label, amounts));
        }
        return dataList(totals, list, list);
    }

    /** Online users per platform in each slot, from the "online" counts. */
    private static JSONObject bySystem(List<JSONObject> records, List<Bucket> buckets) {
        return byTime(records, buckets, true);
    }

    private static int slot(String platform) {
        return "android".equals(platform) ? 1 : "ios".equals(platform) ? 2 : 3;
    }

    private static JSONObject row(String time, int[] amounts) {
        JSONObject row = new JSONObject(true);
        row.put("time", time);
        row.put("amount", amounts[1] + amounts[2] + amounts[3]);
        row.put("amount_android", amounts[1]);
        row.put("amount_ios", amounts[2]);
        row.put("amount_wap", amounts[3]);
        return row;
    }

    private static JSONObject dataList(int[] totals, JSONArray dataList, JSONArray graphicList) {
        JSONObject out = new JSONObject(true);
        out.put("total", totals[1] + totals[2] + totals[3]);
        out.put("total_android", totals[1]);
        out.put("total_ios", totals[2]);
        out.put("total_wap", totals[3]);
        out.put("data_list", dataList);
        out.put("graphic_list", graphicList);
        return out;
    }

    /** Counts per catalog (direPass) or per employee (saleManshare), most first. */
    private static JSONObject byCustomId(Store s, List<JSONObject> records, boolean catalog) {
        Map<String, Integer> amounts = new LinkedHashMap<>();
        int[] totals = new int[4];
        for (JSONObject r : records) {
            amounts.merge(String.valueOf(r.getString("customId")), 1, Integer::sum);
            totals[slot(platform(r))]++;
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(amounts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : entries) {
            JSONObject row = new JSONObject(true);
            if (catalog) {
                JSONObject d = s.catalog(e.getKey());
                row.put("dire_name", d == null ? e.getKey() : d.getString("dire_name"));
            } else {
                JSONObject emp = s.employee(e.getKey());
                row.put("name", emp == null ? e.getKey() : emp.getString("name"));
                row.put("job", emp == null ? "" : emp.getString("position"));
            }
            row.put("amount", e.getValue());
            list.add(row);
        }
        return dataList(totals, list, new JSONArray());
    }

    /** Album views by province, each with its cities. */
    private static JSONObject byArea(List<JSONObject> records) {
        Map<String, Map<String, Integer>> provinces = new LinkedHashMap<>();
        for (JSONObject r : records) {
            String province = r.getString("province") == null ? "未知地区" : r.getString("province");
            String city = r.getString("city") == null ? "未知地区" : r.getString("city");
            provinces.computeIfAbsent(province, k -> new LinkedHashMap<>()).merge(city, 1, Integer::sum);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> p : provinces.entrySet()) {
            List<JSONObject> cities = new ArrayList<>();
            int sum = 0;
            for (Map.Entry<String, Integer> c : p.getValue().entrySet()) {
                JSONObject city = new JSONObject(true);
                city.put("area", c.getKey());
                city.put("amount", c.getValue());
                cities.add(city);
                sum += c.getValue();
            }
            cities.sort((a, b) -> b.getIntValue("amount") - a.getIntValue("amount"));
            JSONObject row = new JSONObject(true);
            row.put("area", p.getKey());
            row.put("amount", sum);
            row.put("data_list", new JSONArray(new ArrayList<Object>(cities)));
            rows.add(row);
        }
        rows.sort((a, b) -> b.getIntValue("amount") - a.getIntValue("amount"));
        JSONObject out = new JSONObject(true);
        out.put("total", records.size());
        out.put("data_list", new JSONArray(new ArrayList<Object>(rows)));
        return out;
    }
}
