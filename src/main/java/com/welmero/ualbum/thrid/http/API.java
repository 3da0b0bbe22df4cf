package com.welmero.ualbum.thrid.http;

import com.welmero.ualbum.thrid.base.config.Constants;

/**
 * Server addresses. Every endpoint is a path relative to BASE_API_PREFIX, which comes from the
 * system property "ualbum.api" (default http://127.0.0.1:8086/). Requests are POST forms answered
 * with a BaseApiResponse envelope.
 */
public class API {

    private API() {
    }

    /** A test build shows "(测试版)" after its version. */
    public static boolean isDebug = Boolean.getBoolean("ualbum.debug");

    /** Tutorial list type of this client: the company (not platform) edition. */
    public static int currentType = Constants.Global.TYPE_COMPANY;

    public static String BASE_API_PREFIX = withSlash(System.getProperty("ualbum.api", "http://127.0.0.1:8086/"));

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /** Landing page of the app, the default link when sharing. */
    public static String APP_URL = BASE_API_PREFIX + "app/download";

    /** Share pages; the codes are appended, e.g. SHARE_PHOTO + "C1-D2-P3". */
    public static String SHARE_COMPANY = BASE_API_PREFIX + "share/company/";
    public static String SHARE_CATALOG = BASE_API_PREFIX + "share/catalog/";
    public static String SHARE_PHOTO = BASE_API_PREFIX + "share/photo/";

    // company binding
    public static final String COMPANY_GET_INFO_BY_CODE = "company/getInfoByCode";
    public static final String COMPANY_GET_INFO_BY_WECHATID = "company/getInfoByWechatId";
    public static final String COMPANY_CHECK_EXPIRE = "company/checkExpire";

    // start-up data
    public static final String SYSTEM_FIND_CONFIG = "system/findConfig";
    public static final String INDUSTRY_GETLIST = "industry/getList";
    public static final String CUSTOMER_FIND_BY_ID = "customer/findById";
    public static final String INCREMENTAL_FIND_UPDATE = "incremental/findUpdate";
    public static final String CLIENT_FIND_UPDATE = "client/findUpdate";

    // album content
    public static final String PHOTO_GET_LIST_BY_DIREIDS = "photo/getListByDireIds";
    public static final String PHOTO_GET_FLAG_PHOTO_LIST = "photo/getFlagPhotoList";
    public static final String APP_FIND_BANNER_BY_USERID = "app/findBannerByUserId";
    public static final String APP_GET_LIST_BY_USERID = "app/getListByUserId";
    public static final String FIND_CLASS_BY_COMPANY_ID = "class/findByCompanyId";
    public static final String NOTICE_GET_LIST = "notice/getList";
    public static final String NOTICE_GET_TRADE = "notice/getTrade";
    public static final String NOTIFY_FIND_PAGE = "notify/findPage";
    public static final String ARTICLE_FIND_BY_ID = "article/findById";
    public static final String ARTICLE_FIND_LIST_BY_USER_ID = "article/findListByUserId";
    public static final String ARTICLE_SEARCH = "article/search";
    public static final String TUTORIAL_FIND_LIST = "tutorial/findList";
    public static final String FEEDBACK_ADD = "feedback/add";

    // employee
    public static final String EMPLOYEE_LOGINAPP = "employee/loginApp";
    public static final String EMPLOYEE_LOGIN_FOR_WC = "employee/loginForWc";
    public static final String EMPLOYEE_BIND_WC = "employee/bindWc";
    public static final String CONTACT_RECOVER = "contact/recover";

    // album management (employee token)
    public static final String MANAGER_COMPANY_QUERY = "manager/company/query";
    public static final String MANAGER_COMPANY_EDIT = "manager/company/edit";
    /** The company's directories in two levels, for the directory management screen. */
    public static final String MANAGER_DIRECTORY_QUERY = "manager/directory/query";
    public static final String MANAGER_PHOTO_QUERY = "manager/photo/query";
    public static final String MANAGER_PHOTO_UPLOAD = "manager/photo/upload";
    public static final String MANAGER_PHOTO_EDIT = "manager/photo/edit";
    public static final String MANAGER_PHOTO_DELETE = "manager/photo/delete";
    public static final String MANAGER_PHOTO_SAVINDEX = "manager/photo/saveIndex";

    // statistics
    public static final String COUNT_ADD = "count/add";
    public static final String COUNT_FIND_COUNT = "count/findCount";

    /**
     * WeChat OAuth: exchanges the sign-in code for an access token. Served on the same base by
     * the sign-in stand-in and answered in the BaseApiResponse envelope, the token object
     * ({access_token, openid, …} or {errcode, errmsg}) as its body.
     */
    public static String getAccessToken(String code) {
        return BASE_API_PREFIX + "sns/oauth2/access_token?appid=" + Constants.WX.APP_ID
                + "&secret=" + Constants.WX.APP_SECRET
                + "&code=" + code
                + "&grant_type=authorization_code";
    }

    /** WeChat OAuth: the signed-in user's profile for the token and open id. */
    public static String getUserinfo(String accessToken, String openId) {
        return BASE_API_PREFIX + "sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
    }
}
