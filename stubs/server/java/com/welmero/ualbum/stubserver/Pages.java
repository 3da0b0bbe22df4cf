package com.welmero.ualbum.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Plain HTML pages for the links in the data: view/&lt;id&gt; (seed pages, notices, company info,
 * news, messages, tutorials), the share pages (share/company|catalog|photo/…) and app/download.
 */
final class Pages {

    private Pages() {
    }

    /** The page for path, or null when path is no page. */
    static String page(Store s, String path) {
        if (path.isEmpty()) {
            return html("Album stub server", "<p>Company-album service stand-in. Endpoints are POST forms under "
                    + esc(s.baseUrl) + ".</p>");
        }
        if (path.startsWith("view/")) {
            return view(s, path.substring("view/".length()));
        }
        if (path.equals("app/download")) {
            StringBuilder b = new StringBuilder("<ul>");
            for (Object o : s.versions) {
                JSONObject v = (JSONObject) o;
                b.append("<li>").append(esc(v.getString("platform"))).append(' ').append(esc(v.getString("version")))
                        .append(": <a href=\"").append(esc(v.getString("download_url"))).append("\">download</a></li>");
            }
            return html("Download the album app", b.append("</ul>").toString());
        }
        if (path.startsWith("share/company/")) {
            return shareCompany(s, path.substring("share/company/".length()));
        }
        if (path.startsWith("share/catalog/")) {
            String[] parts = path.substring("share/catalog/".length()).split("-", 2);
            return parts.length == 2 ? shareCatalog(s, parts[0], parts[1]) : null;
        }
        if (path.startsWith("share/photo/")) {
            String[] parts = path.substring("share/photo/".length()).split("-", 3);
            return parts.length == 3 ? sharePhoto(s, parts[0], parts[1], parts[2]) : null;
        }
        return null;
    }

    private static String view(Store s, String id) {
        JSONObject page = s.pages.getJSONObject(id);
        if (page != null) {
            return html(page.getString("title"), page.getString("html"));
        }
        for (JSONArray source : new JSONArray[]{s.notices, s.classes, s.news, s.messages, s.courses}) {
            JSONObject item = Store.find(source, "uuid", id);
            if (item != null) {
                String title = item.getString("title") != null ? item.getString("title") : item.getString("class_name");
                String cover = item.getString("cover");
                String body = (Store.isEmpty(cover) ? "" : "<img src=\"" + esc(cover) + "\">")
                        + (item.getString("content") == null ? "" : item.getString("content"));
                return html(title, body);
            }
        }
        return null;
    }

    private static JSONObject companyByCode(Store s, String code) {
        JSONObject c = Store.find(s.companies, "bus_exc_code", code);
        if (c == null) {
            JSONObject e = Store.find(s.employees, "bus_exc_code", code);
            c = e == null ? null : s.company(e.getString("company_id"));
        }
        return c;
    }

    private static String shareCompany(Store s, String code) {
        JSONObject c = companyByCode(s, code);
        if (c == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        b.append("<img src=\"").append(esc(c.getString("co_logo"))).append("\">");
        JSONObject e = Store.find(s.employees, "bus_exc_code", code);
        if (e != null) {
            b.append("<h2>").append(esc(e.getString("name"))).append(" · ").append(esc(e.getString("position"))).append("</h2>");
        }
        b.append("<p>").append(esc(c.getString("co_info"))).append("</p><ul>");
        for (JSONObject d : s.catalogsUnder(c.getString("uuid"), "0")) {
            b.append("<li><a href=\"").append(esc(s.url("share/catalog/" + code + "-" + d.getString("uuid")))).append("\">")
                    .append(esc(d.getString("dire_name"))).append("</a></li>");
        }
        return html(c.getString("co_name"), b.append("</ul>").toString());
    }

    private static String shareCatalog(Store s, String code, String catalogId) {
        JSONObject c = companyByCode(s, code);
        JSONObject d = s.catalog(catalogId);
        if (c == null || d == null || !c.getString("uuid").equals(d.getString("company_id"))) {
            return null;
        }
        StringBuilder b = new StringBuilder("<p>").append(esc(d.getString("remark"))).append("</p>");
        for (JSONObject p : s.photosOfCatalog(catalogId)) {
            b.append("<a href=\"").append(esc(s.url("share/photo/" + code + "-" + catalogId + "-" + p.getString("uuid"))))
                    .append("\"><img src=\"").append(esc(p.getString("small_photo_url"))).append("\" alt=\"")
                    .append(esc(p.getString("photo_name"))).append("\"></a>");
        }
        return html(c.getString("co_name") + " - " + d.getString("dire_name"), b.toString());
    }

    private static String sharePhoto(Store s, String code, String catalogId, String photoId) {
        JSONObject c = companyByCode(s, code);
        JSONObject p = s.photo(photoId);
        if (c == null || p == null || !catalogId.equals(p.getString("dire_id"))) {
            return null;
        }
        return html(p.getString("photo_name"), "<img src=\"" + esc(p.getString("photo_url")) + "\">"
                + (p.getString("content") == null ? "" : p.getString("content")));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
