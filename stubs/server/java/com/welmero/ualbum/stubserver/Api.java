/*
 * handle wraps the store and the request's form parameters in a one-shot Api. dispatch maps the
 * path to one endpoint method, or returns a private marker object for an unknown path so that
 * handle can return null. Endpoints read input through param and require, and many check the
 * company and the token's employee before acting. Any refusal is a thrown Failure, which handle
 * turns into an envelope with no body. Writes go straight into the Store's lists, and changes to
 * photos, catalogs, the company or an employee are also recorded with logChange, so
 * incremental/findUpdate can report them by code and id.
 */
package com.welmero.ualbum.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The album service's endpoints (paths relative to the app's API.BASE_API_PREFIX). Each answer is
 * a BaseApiResponse envelope {"respCode","respMessage","body"} computed from the store and the
 * request's form parameters.
 */
final class Api {

    static final String OK = "0000";
    static final String TIME_OUT = "M1000";
    static final String MISSING = "E1001";
    static final String NOT_FOUND = "E1002";
    static final String WRONG_PASSWORD = "E1003";
    static final String NO_PERMISSION = "E1004";
    static final String CONFLICT = "E1005";
    static final String LIMIT = "E1006";
    static final String BAD_IMAGE = "E1007";

    /** A failed request: the code and message go into the envelope. */
    static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Store s;
    private final Map<String, String> p;

    private Api(Store store, Map<String, String> params) {
        this.s = store;
        this.p = params;
    }

    static JSONObject envelope(String code, String message, Object body) {
        JSONObject out = new JSONObject(true);
        out.put("respCode", code);
        out.put("respMessage", message);
        if (body != null) {
            out.put("body", body);
        }
        return out;
    }

    /** The envelope for path, or null when path is no endpoint. */
    static JSONObject handle(Store store, String path, Map<String, String> params) {
        Api api = new Api(store, params);
        try {
            Object body = api.dispatch(path);
            if (body == NO_SUCH_PATH) {
                return null;
            }
            return envelope(OK, "成功", body);
        } catch (Failure f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    private static final Object NO_SUCH_PATH = new Object();

    private Object dispatch(String path) {
        switch (path) {
            case "company/getInfoByCode": return companyGetInfoByCode();
            case "company/getInfoByWechatId": return companyGetInfoByWechatId();
            case "company/checkExpire": return companyCheckExpire();
            case "system/findConfig": return copyAll(s.config, "uuid", "varname", "vartype", "varconf", "remark");
            case "industry/getList": return copyAll(s.industries, "uuid", "industry_name");
            case "customer/findById": return customerFindById();
            case "incremental/findUpdate": return incrementalFindUpdate();
            case "client/findUpdate": return clientFindUpdate();
            case "photo/getListByDireIds": return photoGetListByDireIds();
            case "photo/getFlagPhotoList": return photoGetFlagPhotoList();
            case "app/findBannerByUserId": return ofCompany(s.banners, "uuid", "photo_url", "company_id");
            case "app/getListByUserId": return appGetListByUserId();
            case "class/findByCompanyId": return ofCompany(s.classes, "uuid", "class_name", "class_logo", "url", "company_id");
            case "notice/getList": return ofCompany(s.notices, "uuid", "title", "url", "company_id");
            case "notice/getTrade": return noticeGetTrade();
            case "notify/findPage": return notifyFindPage();
            case "article/findById": return articleFindById();
            case "article/findListByUserId": return articleFindListByUserId();
            case "article/search": return articleSearch();
            case "tutorial/findList": return tutorialFindList();
            case "feedback/add": return feedbackAdd();
            case "employee/loginApp": return employeeLoginApp();
            case "employee/loginForWc": return employeeLoginForWc();
            case "employee/bindWc": return employeeBindWc();
            case "contact/recover": return contactRecover();
            case "manager/company/query": return managerCompanyQuery();
            case "manager/company/edit": return managerCompanyEdit();
            case "manager/directory/query": return managerDirectoryQuery();
            case "manager/photo/query": return managerPhotoQuery();
            case "manager/photo/upload": return managerPhotoUpload();
            case "manager/photo/edit": return managerPhotoEdit();
            case "manager/photo/delete": return managerPhotoDelete();
            case "manager/photo/saveIndex": return managerPhotoSaveIndex();
            case "count/add": return countAdd();
            case "count/findCount": return countFindCount();
            case "sns/oauth2/access_token": return wxAccessToken();
            default: return NO_SUCH_PATH;
        }
    }

    // ---- parameters ----

    private String param(String name) {
        String v = p.get(name);
        return v == null ? null : v.trim();
    }

    private String require(String name) {
        String v = param(name);
        if (Store.isEmpty(v)) {
            throw new Failure(MISSING, "缺少参数 " + name);
        }
        return v;
    }

    private int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private JSONObject requireCompany() {
        JSONObject c = s.company(require("companyId"));
        if (c == null) {
            throw new Failure(NOT_FOUND, "企业不存在");
        }
        return c;
    }

    /** The employee of the request's token; a missing or unknown token is a timed-out session. */
    private JSONObject requireEmployee() {
        JSONObject e = s.employeeByToken(param("token"));
        if (e == null) {
            throw new Failure(TIME_OUT, "登录已超时，请重新登录");
        }
        return e;
    }

    private JSONObject requireEmployeeOf(String companyId) {
        JSONObject e = requireEmployee();
        if (!companyId.equals(e.getString("company_id"))) {
            throw new Failure(NO_PERMISSION, "无权操作该企业");
        }
        return e;
    }

    // ---- helpers ----

    private static JSONArray copyAll(JSONArray src, String... fields) {
        JSONArray out = new JSONArray();
        for (Object o : src) {
            out.add(Store.pick((JSONObject) o, fields));
        }
        return out;
    }

    private JSONArray ofCompany(JSONArray src, String... fields) {
        String companyId = requireCompany().getString("uuid");
        JSONArray out = new JSONArray();
        for (JSONObject j : Store.filter(src, "company_id", companyId)) {
            out.add(Store.pick(j, fields));
        }
        return out;
    }

    /** The Page body JsonManager.fromJsonPage reads: list plus the paging fields. */
    private JSONObject page(List<JSONObject> all, String... fields) {
        int pageSize = Math.max(1, intParam("pageSize", 10));
        int pageNumber = Math.max(1, intParam("page", 1));
        int totalRow = all.size();
        int totalPage = Math.max(1, (totalRow + pageSize - 1) / pageSize);
        JSONArray list = new JSONArray();
        int from = (pageNumber - 1) * pageSize;
        for (int i = from; i < Math.min(totalRow, from + pageSize); i++) {
            list.add(Store.pick(all.get(i), fields));
        }
        JSONObject out = new JSONObject(true);
        out.put("list", list);
        out.put("pageNumber", pageNumber);
        out.put("pageSize", pageSize);
        out.put("totalRow", totalRow);
        out.put("totalPage", totalPage);
        out.put("firstPage", pageNumber == 1);
        out.put("lastPage", pageNumber >= totalPage);
        return out;
    }

    private static final String[] NEWS_FIELDS = {"uuid", "title", "remark", "cover", "url", "type", "company_id", "create_time"};
    private static final String[] MESSAGE_FIELDS = {"uuid", "title", "content", "type", "url", "cover", "create_time", "company_id"};

    private static void newestFirst(List<JSONObject> list) {
        list.sort(Comparator.comparing((JSONObject j) -> String.valueOf(j.getString("create_time"))).reversed());
    }

    // ---- company ----

    private Object companyGetInfoByCode() {
        String code = require("ac_code");
        JSONObject company = Store.find(s.companies, "bus_exc_code", code);
        JSONObject employee = null;
        if (company == null) {
            // An employee's card code brings the employee's company with the card.
            employee = Store.find(s.employees, "bus_exc_code", code);
            if (employee != null) {
                company = s.company(employee.getString("company_id"));
            }
        }
        if (company == null) {
            throw new Failure(NOT_FOUND, "没有匹配的企业");
        }
        JSONObject body = new JSONObject(true);
        body.put("company", s.companyJson(company));
        body.put("versionTime", String.valueOf(Store.nowSeconds()));
        if (employee != null) {
            body.put("employee", s.employeeJson(employee, null));
        }
        return body;
    }

    private Object companyGetInfoByWechatId() {
        String wechatId = require("wechatId");
        JSONObject employee = Store.find(s.employees, "wechatId", wechatId);
        JSONObject body = new JSONObject(true);
        if (employee != null) {
            body.put("company", s.companyJson(s.company(employee.getString("company_id"))));
            body.put("employee", s.employeeJson(employee, s.issueToken(employee)));
            body.put("loginType", "EMPLOYEE");
            return body;
        }
        JSONObject user = Store.find(s.wechatUsers, "openid", wechatId);
        JSONObject company = user == null ? null : s.company(user.getString("company_id"));
        if (company == null) {
            throw new Failure(NOT_FOUND, "该微信尚未关联企业");
        }
        body.put("company", s.companyJson(company));
        JSONObject card = s.employee(user.getString("employee_id"));
        if (card != null) {
            body.put("employee", s.employeeJson(card, null));
        }
        body.put("loginType", "VISITORS");
        return body;
    }

    private Object companyCheckExpire() {
        JSONObject c = requireCompany();
        boolean expired = false;
        String expireTime = c.getString("expire_time");
        if (!Store.isEmpty(expireTime)) {
            LocalDate today = LocalDate.now(ZoneId.systemDefault());
            expired = LocalDate.parse(expireTime.substring(0, 10)).isBefore(today);
        }
        JSONObject body = new JSONObject(true);
        body.put("expire", expired ? "0" : "1");
        body.put("company_id", c.getString("uuid"));
        body.put("type", c.getBooleanValue("enabled") ? "1" : "0");
        body.put("expire_time", expireTime);
        return body;
    }

    private Object customerFindById() {
        String companyId = requireCompany().getString("uuid");
        String employeeId = param("employeeId");
        JSONObject body = new JSONObject(true);
        for (String type : new String[]{"company_phone", "sell_phone", "sell_qq", "online_qq"}) {
            List<JSONObject> general = new ArrayList<>();
            List<JSONObject> own = new ArrayList<>();
            for (JSONObject c : Store.filter(s.customers, "company_id", companyId)) {
                if (!type.equals(c.getString("type"))) {
                    continue;
                }
                String owner = c.getString("employee_id");
                if (Store.isEmpty(owner)) {
                    general.add(c);
                } else if (owner.equals(employeeId)) {
                    own.add(c);
                }
            }
            // A salesman's own phone and QQ replace the general ones when the request names him.
            List<JSONObject> chosen = type.startsWith("sell_") && !own.isEmpty() ? own : general;
            JSONArray arr = new JSONArray();
            for (JSONObject c : chosen) {
                arr.add(Store.pick(c, "uuid", "name", "value", "type", "company_id"));
            }
            body.put(type, arr);
        }
        return body;
    }

    private Object incrementalFindUpdate() {
        long since;
        try {
            since = Long.parseLong(require("versionTime"));
        } catch (NumberFormatException e) {
            throw new Failure(MISSING, "versionTime 无效");
        }
        String companyId = requireCompany().getString("uuid");
        Map<String, Set<String>> ids = new TreeMap<>();
        for (JSONObject c : s.changes) {
            if (companyId.equals(c.getString("company_id")) && c.getLongValue("time") >= since) {
                ids.computeIfAbsent(c.getString("code"), k -> new LinkedHashSet<>()).add(c.getString("id"));
            }
        }
        JSONObject body = new JSONObject(true);
        for (Map.Entry<String, Set<String>> e : ids.entrySet()) {
            String code = e.getKey();
            switch (code) {
                case "100":
                case "101": {
                    JSONArray arr = new JSONArray();
                    for (String id : e.getValue()) {
                        JSONObject photo = s.photo(id);
                        if (photo != null) {
                            arr.add(s.photoJson(photo));
                        }
                    }
                    if (!arr.isEmpty()) {
                        body.put(code, arr);
                    }
                    break;
                }
                case "103": {
                    JSONArray arr = new JSONArray();
                    for (String id : e.getValue()) {
                        JSONObject photo = s.photo(id);
                        if (photo != null) {
                            arr.add(Store.pick(photo, "uuid", "dire_id", "photo_index"));
                        }
                    }
                    if (!arr.isEmpty()) {
                        body.put(code, arr);
                    }
                    break;
                }
                case "104":
                case "105": {
                    JSONArray arr = new JSONArray();
                    for (String id : e.getValue()) {
                        JSONObject d = s.catalog(id);
                        if (d != null) {
                            arr.add(s.catalogJson(d));
                        }
                    }
                    if (!arr.isEmpty()) {
                        body.put(code, arr);
                    }
                    break;
                }
                case "107":
                    body.put(code, s.companyJson(s.company(companyId)));
                    break;
                case "108": {
                    JSONArray arr = new JSONArray();
                    for (String id : e.getValue()) {
                        JSONObject emp = s.employee(id);
                        if (emp != null) {
                            arr.add(s.employeeJson(emp, null));
                        }
                    }
                    if (!arr.isEmpty()) {
                        body.put(code, arr);
                    }
                    break;
                }
                default:
                    // 102, 106, 109: the deleted ids, comma separated.
                    body.put(code, String.join(",", e.getValue()));
                    break;
            }
        }
        body.put("versionTime", String.valueOf(Store.nowSeconds()));
        return body;
    }

    private Object clientFindUpdate() {
        String platform = param("platform");
        JSONObject best = null;
        for (Object o : s.versions) {
            JSONObject v = (JSONObject) o;
            if (platform != null && !platform.equalsIgnoreCase(v.getString("platform"))) {
                continue;
            }
            if (best == null || v.getIntValue("build") > best.getIntValue("build")) {
                best = v;
            }
        }
        if (best == null) {
            throw new Failure(NOT_FOUND, "没有该平台的版本");
        }
        return Store.pick(best, "build", "version", "download_url", "content");
    }

    // ---- album content ----

    private Object photoGetListByDireIds() {
        JSONObject body = new JSONObject(true);
        for (String id : require("direIds").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JSONArray arr = new JSONArray();
            for (JSONObject photo : s.photosOfCatalog(id.trim())) {
                arr.add(s.photoJson(photo));
            }
            body.put(id.trim(), arr);
        }
        return body;
    }

    private Object photoGetFlagPhotoList() {
        String companyId = requireCompany().getString("uuid");
        int flag = intParam("flagId", 1);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject photo : s.photosOfCompany(companyId)) {
            if (photo.getIntValue("flag_id") == flag) {
                list.add(photo);
            }
        }
        list.sort(Comparator.comparingInt(j -> j.getIntValue("flag_order_id")));
        JSONArray out = new JSONArray();
        for (JSONObject photo : list) {
            out.add(s.photoJson(photo));
        }
        return out;
    }

    private Object appGetListByUserId() {
        String companyId = requireCompany().getString("uuid");
        JSONObject employee = s.employee(param("employeeId"));
        boolean loggedIn = employee != null && companyId.equals(employee.getString("company_id"));
        JSONArray out = new JSONArray();
        for (JSONObject app : Store.filter(s.apps, "company_id", companyId)) {
            if (app.getIntValue("app_status") != 1 || (app.getIntValue("is_login") == 1 && !loggedIn)) {
                continue;
            }
            out.add(Store.pick(app, "appid", "appname", "appname_eng", "alias", "logo", "source_mark", "description",
                    "downloadurl", "type", "is_login", "app_status", "company_id"));
        }
        return out;
    }

    private Object noticeGetTrade() {
        String companyId = requireCompany().getString("uuid");
        String type = require("type");
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.news) {
            JSONObject n = (JSONObject) o;
            String owner = n.getString("company_id");
            if (type.equals(n.getString("type")) && (Store.isEmpty(owner) || owner.equals(companyId))) {
                list.add(n);
            }
        }
        newestFirst(list);
        return page(list, NEWS_FIELDS);
    }

    private Object articleFindListByUserId() {
        String companyId = requireCompany().getString("uuid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : Store.filter(s.news, "company_id", companyId)) {
            if ("company_news".equals(n.getString("type"))) {
                list.add(n);
            }
        }
        newestFirst(list);
        return page(list, NEWS_FIELDS);
    }

    private Object articleSearch() {
        String companyId = requireCompany().getString("uuid");
        String keyword = param("searchName");
        String key = keyword == null ? "" : keyword.toLowerCase();
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.news) {
            JSONObject n = (JSONObject) o;
            String owner = n.getString("company_id");
            if (!(Store.isEmpty(owner) || owner.equals(companyId))) {
                continue;
            }
            String text = (n.getString("title") + " " + n.getString("remark")).toLowerCase();
            if (text.contains(key)) {
                list.add(n);
            }
        }
        newestFirst(list);
        return page(list, NEWS_FIELDS);
    }

    private Object notifyFindPage() {
        List<JSONObject> list = Store.filter(s.messages, "company_id", requireCompany().getString("uuid"));
        newestFirst(list);
        return page(list, MESSAGE_FIELDS);
    }

    private Object articleFindById() {
        String id = require("articleId");
        JSONObject m = Store.find(s.messages, "uuid", id);
        if (m != null) {
            return Store.pick(m, MESSAGE_FIELDS);
        }
        JSONObject n = Store.find(s.news, "uuid", id);
        if (n == null) {
            throw new Failure(NOT_FOUND, "文章不存在");
        }
        JSONObject out = Store.pick(n, "uuid", "title", "content", "url", "cover", "create_time", "company_id");
        out.put("type", "graphicText");
        return out;
    }

    private Object tutorialFindList() {
        String companyId = requireCompany().getString("uuid");
        int type = intParam("type", 0);
        JSONArray out = new JSONArray();
        for (Object o : s.courses) {
            JSONObject c = (JSONObject) o;
            String owner = c.getString("company_id");
            if (c.getIntValue("type") == type && (Store.isEmpty(owner) || owner.equals(companyId))) {
                out.add(Store.pick(c, "uuid", "title", "url"));
            }
        }
        return out;
    }

    private Object feedbackAdd() {
        String companyId = requireCompany().getString("uuid");
        JSONObject f = new JSONObject(true);
        f.put("uuid", Store.newId("f"));
        f.put("company_id", companyId);
        f.put("content", require("content"));
        f.put("email", param("email"));
        f.put("feedback_way", param("feedback_way"));
        f.put("time", Store.nowMillis());
        s.feedback.add(f);
        return Store.pick(f, "uuid");
    }

    // ---- employee ----

    private Object employeeLoginApp() {
        String companyId = requireCompany().getString("uuid");
        String account = require("account");
        String password = require("password");
        JSONObject employee = null;
        for (JSONObject e : Store.filter(s.employees, "company_id", companyId)) {
            if (account.equals(e.getString("account"))) {
                employee = e;
            }
        }
        if (employee == null) {
            throw new Failure(NOT_FOUND, "账号不存在");
        }
        if (!Store.md5(password).equalsIgnoreCase(employee.getString("password_md5"))) {
            throw new Failure(WRONG_PASSWORD, "密码错误");
        }
        return s.employeeJson(employee, s.issueToken(employee));
    }

    private Object employeeLoginForWc() {
        String companyId = requireCompany().getString("uuid");
        String wechatId = require("wechatId");
        for (JSONObject e : Store.filter(s.employees, "company_id", companyId)) {
            if (wechatId.equals(e.getString("wechatId"))) {
                return s.employeeJson(e, s.issueToken(e));
            }
        }
        throw new Failure(NOT_FOUND, "该微信未绑定本企业员工");
    }

    private Object employeeBindWc() {
        JSONObject employee = requireEmployee();
        String wechatId = require("wechatId");
        JSONObject other = Store.find(s.employees, "wechatId", wechatId);
        if (other != null && other != employee) {
            throw new Failure(CONFLICT, "该微信已绑定其他员工");
        }
        employee.put("wechatId", wechatId);
        employee.put("wechat_nickname", param("wechat_nickname"));
        employee.put("wechat_avatar", param("avatar"));
        s.logChange(employee.getString("company_id"), "108", employee.getString("uuid"));
        return s.employeeJson(employee, null);
    }

    private Object contactRecover() {
        JSONObject employee = requireEmployee();
        String employeeId = employee.getString("uuid");
        JSONArray groups = new JSONArray();
        for (JSONObject t : Store.filter(s.teams, "employee_id", employeeId)) {
            groups.add(Store.pick(t, "uuid", "group_name", "employee_id"));
        }
        JSONArray contacts = new JSONArray();
        for (JSONObject c : Store.filter(s.people, "employee_id", employeeId)) {
            contacts.add(Store.pick(c, "uuid", "group_id", "nickname", "short_name", "company", "position", "remark",
                    "avatar", "employee_id", "infos"));
        }
        JSONObject body = new JSONObject(true);
        body.put("groupList", groups);
        body.put("contactList", contacts);
        return body;
    }

    // ---- album management ----

    private JSONObject albumBaseInfo(JSONObject c) {
        JSONObject out = new JSONObject(true);
        out.put("company_id", c.getString("uuid"));
        out.put("co_name", c.getString("co_name"));
        out.put("co_name_eng", c.getString("co_name_eng"));
        out.put("co_cover", c.getString("co_cover"));
        out.put("ac_psw", c.getString("ac_psw"));
        out.put("pic_num", s.photosOfCompany(c.getString("uuid")).size());
        out.put("max_num", String.valueOf(c.getIntValue("max_num")));
        out.put("expire_time", c.getString("expire_time"));
        return out;
    }

    private Object managerCompanyQuery() {
        JSONObject c = requireCompany();
        requireEmployeeOf(c.getString("uuid"));
        return albumBaseInfo(c);
    }

    private Object managerCompanyEdit() {
        JSONObject c = requireCompany();
        requireEmployeeOf(c.getString("uuid"));
        String name = param("name");
        if (Store.isEmpty(name)) {
            throw new Failure(MISSING, "画册名称不能为空");
        }
        c.put("co_name", name);
        c.put("co_name_eng", param("name_eng") == null ? "" : param("name_eng"));
        c.put("ac_psw", param("psw") == null ? "" : param("psw"));
        s.logChange(c.getString("uuid"), "107", c.getString("uuid"));
        return albumBaseInfo(c);
    }

    private Object managerDirectoryQuery() {
        JSONObject c = requireCompany();
        requireEmployeeOf(c.getString("uuid"));
        JSONArray out = new JSONArray();
        for (JSONObject d : s.catalogsUnder(c.getString("uuid"), "0")) {
            out.add(s.catalogTreeJson(d));
        }
        return out;
    }

    /** The catalog named by direId, which must belong to the employee's company. */
    private JSONObject requireCatalogOf(JSONObject employee) {
        JSONObject d = s.catalog(require("direId"));
        if (d == null) {
            throw new Failure(NOT_FOUND, "目录不存在");
        }
        if (!d.getString("company_id").equals(employee.getString("company_id"))) {
            throw new Failure(NO_PERMISSION, "无权操作该目录");
        }
        return d;
    }

    private Object managerPhotoQuery() {
        JSONObject d = requireCatalogOf(requireEmployee());
        JSONArray out = new JSONArray();
        for (JSONObject photo : s.photosOfCatalog(d.getString("uuid"))) {
            out.add(s.photoJson(photo));
        }
        return out;
    }

    /** Decodes the base64 "upload" field, stores the image and its thumbnail; sets the photo's urls and sizes. */
    private void storeImage(JSONObject photo) {
        String data = require("upload");
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new Failure(BAD_IMAGE, "图片数据无效");
        }
        if (bytes.length == 0) {
            throw new Failure(BAD_IMAGE, "图片数据无效");
        }
        boolean png = bytes.length > 4 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String name = Store.newId("up-") + (png ? ".png" : ".jpg");
        String small = name.substring(0, name.lastIndexOf('.')) + "_s.png";
        s.files.put(name, bytes);
        BufferedImage image = Placeholders.read(bytes);
        if (image != null) {
            BufferedImage thumb = Placeholders.thumbnail(image, 160);
            s.files.put(small, Placeholders.encode(thumb, "png"));
            photo.put("photo_size", image.getWidth() + "*" + image.getHeight());
            photo.put("small_photo_size", thumb.getWidth() + "*" + thumb.getHeight());
        } else {
            s.files.put(small, bytes);
            photo.put("photo_size", "");
            photo.put("small_photo_size", "");
        }
        photo.put("photo_url", s.url("files/" + name));
        photo.put("small_photo_url", s.url("files/" + small));
    }

    private Object managerPhotoUpload() {
        JSONObject c = requireCompany();
        JSONObject employee = requireEmployeeOf(c.getString("uuid"));
        JSONObject d = requireCatalogOf(employee);
        if (s.photosOfCompany(c.getString("uuid")).size() >= c.getIntValue("max_num")) {
            throw new Failure(LIMIT, "图片数量已达上限");
        }
        int index = 0;
        for (JSONObject other : s.photosOfCatalog(d.getString("uuid"))) {
            index = Math.max(index, other.getIntValue("photo_index"));
        }
        JSONObject photo = new JSONObject(true);
        photo.put("uuid", Store.newId("p"));
        photo.put("dire_id", d.getString("uuid"));
        photo.put("pid", Store.isEmpty(param("pid")) ? "0" : param("pid"));
        photo.put("type", Store.isEmpty(param("type")) ? "1" : param("type"));
        photo.put("photo_name", param("photo_name") == null ? "" : param("photo_name"));
        photo.put("photo_name_eng", "");
        photo.put("photo_index", index + 1);
        photo.put("content", "");
        photo.put("flag_id", 0);
        photo.put("flag_order_id", 0);
        storeImage(photo);
        s.photos.add(photo);
        s.logChange(c.getString("uuid"), "100", photo.getString("uuid"));
        s.logChange(c.getString("uuid"), "105", d.getString("uuid"));
        return s.photoJson(photo);
    }

    /** The photo named by photoId, which must belong to the employee's company. */
    private JSONObject requirePhotoOf(JSONObject employee, String id) {
        JSONObject photo = s.photo(id);
        JSONObject d = photo == null ? null : s.catalog(photo.getString("dire_id"));
        if (d == null) {
            throw new Failure(NOT_FOUND, "图片不存在");
        }
        if (!d.getString("company_id").equals(employee.getString("company_id"))) {
            throw new Failure(NO_PERMISSION, "无权操作该图片");
        }
        return photo;
    }

    private Object managerPhotoEdit() {
        JSONObject c = requireCompany();
        JSONObject employee = requireEmployeeOf(c.getString("uuid"));
        JSONObject photo = requirePhotoOf(employee, require("photoId"));
        if (p.containsKey("photo_name")) {
            photo.put("photo_name", param("photo_name"));
        }
        if (p.containsKey("photo_name_eng")) {
            photo.put("photo_name_eng", param("photo_name_eng"));
        }
        if (!Store.isEmpty(param("upload"))) {
            storeImage(photo);
        }
        s.logChange(c.getString("uuid"), "101", photo.getString("uuid"));
        return s.photoJson(photo);
    }

    private Object managerPhotoDelete() {
        JSONObject c = requireCompany();
        JSONObject employee = requireEmployeeOf(c.getString("uuid"));
        List<JSONObject> doomed = new ArrayList<>();
        for (String id : require("photoIds").split(",")) {
            if (!id.trim().isEmpty()) {
                doomed.add(requirePhotoOf(employee, id.trim()));
            }
        }
        for (JSONObject photo : doomed) {
            s.photos.remove(photo);
            s.logChange(c.getString("uuid"), "102", photo.getString("uuid"));
            s.logChange(c.getString("uuid"), "105", photo.getString("dire_id"));
        }
        JSONObject body = new JSONObject(true);
        body.put("deleted", doomed.size());
        return body;
    }

    private Object managerPhotoSaveIndex() {
        JSONObject employee = requireEmployee();
        List<JSONObject> ordered = new ArrayList<>();
        for (String id : require("picList").split(",")) {
            if (!id.trim().isEmpty()) {
                ordered.add(requirePhotoOf(employee, id.trim()));
            }
        }
        for (int i = 0; i < ordered.size(); i++) {
            ordered.get(i).put("photo_index", i + 1);
            s.logChange(employee.getString("company_id"), "103", ordered.get(i).getString("uuid"));
        }
        JSONObject body = new JSONObject(true);
        body.put("count", ordered.size());
        return body;
    }

    // ---- statistics ----

    private Object countAdd() {
        String companyId = requireCompany().getString("uuid");
        JSONObject r = new JSONObject(true);
        r.put("company_id", companyId);
        r.put("type", require("type"));
        r.put("customId", param("customId"));
        r.put("platform", param("platform"));
        r.put("time", Store.nowMillis());
        r.put("province", Store.isEmpty(param("province")) ? "未知地区" : param("province"));
        r.put("city", Store.isEmpty(param("city")) ? "未知地区" : param("city"));
        s.counts.add(r);
        JSONObject body = new JSONObject(true);
        body.put("type", r.getString("type"));
        body.put("time", r.getLongValue("time"));
        return body;
    }

    private Object countFindCount() {
        String companyId = requireCompany().getString("uuid");
        requireEmployeeOf(companyId);
        return Stats.findCount(s, companyId, require("accout_type"), require("accout_day"));
    }

    // ---- WeChat sign-in stand-in ----

    private Object wxAccessToken() {
        JSONObject user = Store.find(s.wechatUsers, "code", param("code"));
        if (user == null) {
            throw new Failure("40029", "invalid code");
        }
        // The token stays in wxTokens with no expiry, so wxUserinfo keeps accepting it after the
        // 7200 seconds named in expires_in. WeChat rejects tokens after that time. The
        // refresh_token is not kept anywhere.
        String token = Store.newId("wxat-");
        s.wxTokens.put(token, user.getString("openid"));
        JSONObject body = new JSONObject(true);
        body.put("access_token", token);
        body.put("expires_in", 7200);
        body.put("refresh_token", Store.newId("wxrt-"));
        body.put("openid", user.getString("openid"));
        body.put("scope", "snsapi_userinfo");
        body.put("unionid", user.getString("unionid"));
        return body;
    }

    /** sns/userinfo answers like WeChat itself: the profile, or {errcode, errmsg}, no envelope. */
    static JSONObject wxUserinfo(Store s, Map<String, String> params) {
        String openid = s.wxTokens.get(params.get("access_token"));
        JSONObject out = new JSONObject(true);
        if (openid == null || !openid.equals(params.get("openid"))) {
            out.put("errcode", 40001);
            out.put("errmsg", "invalid credential, access_token is invalid or not latest");
            return out;
        }
        JSONObject user = Store.find(s.wechatUsers, "openid", openid);
        out.putAll(Store.pick(user, "openid", "nickname", "sex", "province", "city", "country", "headimgurl", "unionid"));
        out.put("privilege", new JSONArray());
        return out;
    }
}
