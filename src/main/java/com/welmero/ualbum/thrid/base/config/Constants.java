package com.welmero.ualbum.thrid.base.config;

import com.welmero.ualbum.thrid.GlobalApplication_;
import com.welmero.ualbum.thrid.utils.FileUtils;
import com.welmero.ualbum.thrid.utils.StorageUtils;

import java.io.File;

public class Constants {
	/**
	 * 35 seconds expressed in milliseconds: 1000 * 35 = 35000.
	 */
	public static final int REQ_TIMEOUT = 1000 * 35;

    /**
     * The screen metrics are non-final and start at 0 (density 0.0), so values derived from them
     * before they are assigned come out as zero. Dividing by screenDensity before assignment
     * yields Infinity or NaN rather than throwing.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float screenDensity = 0;
    /**
     * Unlike the other metrics, this one starts non-zero, at 240.
     */
    public static int screenDensityDPI = 240;
    public static boolean isTabletPC = false;

    /**
     * Starts at 19 * 2 = 38; navigationBar starts at 0, and both are non-final.
     */
    public static int titleBar = 19 * 2;
    public static int navigationBar = 0;

	public static final String WEB_PATH = "webview";

    /**
     * Non-final, so a reassignment is seen by every later reader in the process.
     */
    public static String INTERNAL_USERS_NAME = "users.json";
    public static String INTERNAL_USERS_FOLDER = "user";

    public static class WX {
        private WX() {}
        public static final String APP_ID = "YOUR_WX_APP_ID";
        public static final String APP_SECRET = "YOUR_WX_APP_SECRET";
    }

    /** 语言环境 */
    public static class Language {
        private Language() {}

        /**
         * DEFAULT is -1, outside the 0 and 1 used for the two languages. MyPrefs.language() falls
         * back to 0, which equals CHINESE, not DEFAULT.
         */
        public static final int DEFAULT = -1;
        public static final int CHINESE = 0;
        public static final int ENGLISH = 1;
    }

    /**
     * These codes start at 1, so 0 matches none of them.
     */
    public static class ConnectType {
        public static final int CONNECT_TYPE_UNKNOW = 1;
        public static final int CONNECT_TYPE_VPN = 2;
        public static final int CONNECT_TYPE_WIFI = 3;
    }

    public static class UApp {
        private UApp() {}

        public static String UAAPP_PREFIX = "UAApp://";
        public static String NATIVE_APP = UAAPP_PREFIX + "native/app/";
        public static String WEBSITE_URL = UAAPP_PREFIX + "website/url/";
        public static String WEBSITE_PACKAGE = UAAPP_PREFIX + "website/package/";

        public static final String NATIVE_APP_ALBUM_MANAGE = NATIVE_APP + "album_manage";
        public static final String NATIVE_APP_VR = NATIVE_APP + "vr";
        public static final String NATIVE_APP_ACCOUNT = NATIVE_APP + "account";
        public static final String NATIVE_APP_CS_PHONE = NATIVE_APP + "cs_phone";
        public static final String NATIVE_APP_CS_QQ = NATIVE_APP + "cs_qq";
        public static final String NATIVE_APP_MESSAGE = NATIVE_APP + "message";
        public static final String NATIVE_APP_SALESMANTRACK = NATIVE_APP + "salesmanTrack";
        public static final String NATIVE_APP_PANORAMA = NATIVE_APP + "panorama";
        public static final String NATIVE_APP_SALESMAN = NATIVE_APP + "salesman";
        public static final String NATIVE_APP_PRICE = NATIVE_APP + "price";
        public static final String NATIVE_APP_MOVIE = NATIVE_APP + "movie";

        public static final String WEBSITE_URL_TAOBAO = WEBSITE_URL + "taobao";
        public static final String WEBSITE_URL_WEIDIAN = WEBSITE_URL + "weidian";
        public static final String WEBSITE_URL_ALIBABA = WEBSITE_URL + "alibaba";
        public static final String WEBSITE_URL_TMALL = WEBSITE_URL + "tmall";
        public static final String WEBSITE_URL_COMPANY = WEBSITE_URL + "company";
        public static final String WEBSITE_URL_JD = WEBSITE_URL + "jd";
    }

    public static class Theme {
        private Theme() {}

        /**
         * THEME_BLACK and WEB_THEME_BLACK hold the same "black", so an equality test cannot tell
         * which group a value came from. MyPrefs.theme() defaults to "red", the value of
         * THEME_RED.
         */
        public static final String THEME_BLACK = "black";
        public static final String THEME_BLUE = "blue";
        public static final String THEME_RED = "red";

        public static final String WEB_THEME_BLACK = "black";
        public static final String WEB_THEME_DEFAULT = "default";
        public static final String WEB_THEME_NAVY = "navy";
    }

    public static final class Common {
        private Common() {}

        /**
         * NONE_NUM and NONE below are both -1.
         */
        public static final int NONE_NUM = -1;
        public static final String OBJECT = "o";
        public static final String LIST = "l";
        public static final String PAGE = "p";
        public static final int COMPANY_CODE_LENGTH = 6;

        public static final String IS_SAVE_PWD = "1";

        /**
         * The lock flag is a string, "1" or "0", the same digits as STR_YES and STR_NO.
         */
        public static final String IS_LOCK = "1";
        public static final String IS_UNLOCK = "0";

        public static final String PRIMARY_ID_FLAG = "0";

        public static final String SEARCH_TYPE_ENTERPRISE = "1";
        public static final String SEARCH_TYPE_PRODUCT = "2";

        /**
         * NONE, YES and NO pair with STR_NONE, STR_YES and STR_NO as -1, 1 and 0. Crossing between
         * the int and string forms needs String.valueOf or Integer.parseInt.
         */
        public static final int NONE = -1;
        public static final int YES = 1;
        public static final int NO = 0;

        public static final String STR_NONE = "-1";
        public static final String STR_YES = "1";
        public static final String STR_NO = "0";

        /**
         * Gender codes start at 1, so 0 is neither.
         */
        public static final int MALE = 1;
        public static final int FEMALE = 2;

        public static final String HAVE_ONLY_DIR = "1";
        public static final String HAVE_SECONDARY_DIR = "0";

        /**
         * 24 * 60 * 60 * 1000 * 7 = 604,800,000 is computed in int arithmetic and then widened to
         * long. It fits below Integer.MAX_VALUE (2,147,483,647), but four weeks (2,419,200,000)
         * would overflow before widening unless one factor were made long.
         */
        public static final long WEEK_TIME = 24 * 60 * 60 * 1000 * 7;
    }

    public static final class FileInfo {
        /**
         * Same text as folderName below, "ualbum3".
         */
        public static final String ROOT_DIR = "ualbum3";

        public static final String DATA = "data";
        public static final String IMAGE = "img";
        public static final String TEMP ="tep";

        public static final String BEFORE = ".res";
        public static final String RES = ".res";
        public static final String USER = ".user";
    }

    public static final class Global {
        private Global() {}
        public static final int TYPE_PLATFORM = 1;
        public static final int TYPE_COMPANY = 0;
    }

    /**
     * Equal to FileInfo.ROOT_DIR but non-final, so the two differ if this one is reassigned.
     */
    public static String folderName = "ualbum3";

    /**
     * Built with File.separator, so on Android it reads "/Data/Client/", with separators at both
     * ends for joining.
     */
    public static String VR_CLIENT = File.separator + "Data" + File.separator + "Client"
            + File.separator;
    public static String VR_FILE_NAME = "CompanyInfo.json";
    /**
     * Computed once, during initialization of Constants, from StorageUtils and
     * GlobalApplication_.getInstance(). The application instance must exist before any
     * non-constant field of Constants is first read, and later storage changes are not reflected.
     */
    public static String VR_COMPANY_FILE_DIR = StorageUtils.getExternalFilesDir(GlobalApplication_.getInstance()) + VR_CLIENT;
    /**
     * The directory above followed by "CompanyInfo.json", with no separator added because
     * VR_CLIENT already ends in one.
     */
    public static String VR_COMPANY_FILE_NAME = VR_COMPANY_FILE_DIR + VR_FILE_NAME;

    /**
     * Like the path above, fixed at class initialization, here from FileUtils.getDir(). Each of
     * these three ends with a separator, e.g. TEMP_DIR is getDir() + "/tep/", so file names append
     * directly.
     */
    public static String TEMP_DIR = FileUtils.getDir() + File.separator
            + FileInfo.TEMP + File.separator;
    public static String DATA_STORE = FileUtils.getDir() + File.separator
            + FileInfo.DATA + File.separator;
    public static String IMG_SAVE_STORE = FileUtils.getDir() + File.separator
            + FileInfo.IMAGE + File.separator;

    public static class ErrorInfo {
        private ErrorInfo() {}
        /**
         * Fixed message texts, one for each failure category named by its field.
         */
        public static final String NETWORKERROR = "网络异常";
        public static final String NOCONNECTIONERROR = "连接断开" ;
        public static final String PARSEERROR = "解析错误" ;
        public static final String AUTHFAILUREERROR = "权限异常";
        public static final String SERVERERROR = "服务开小差";
        public static final String TIMEOUTERROR = "超时啦";
    }

    public static class Extra {
        private Extra() {}
        public static final String EXTRA_STATISTICS_NAME = "statistics_name";
        public static final String EXTRA_STATISTICS_TYPE = "statistics_type";
        public static final String EXTEA_TITLE = "title";
        public static final String EXTEA_MESSAGE = "message";
        public static final String EXTEA_URL_INFO = "url_info";
        public static final String EXTRA_GRAPHCHART_TYPE = "graphchart_type";
        public static final String EXTRA_NAVILATLNG = "extra_navilatlng";
        /**
         * EXTRA_URL shares the value "url" with JPush.KEY_URL, and EXTEA_TITLE shares "title" with
         * JPush.KEY_TITLE.
         */
        public static final String EXTRA_URL = "url";
        public static final String KEY_CONTACT = "contacts";
    }

	/**
	 * @Description: 三方分享类型
	 */
	public static class Share {
		public static final String SINA_WEIBO = "SinaWeibo";
		public static final String QQ = "QQ";
		public static final String WECHAT = "Wechat";
		public static final String WECHAT_MOMENTS = "WechatMoments";
		public static final String WECHAT_FAVORITE = "WechatFavorite";
		public static final String SHORT_MESSAGE = "ShortMessage";
		public static final String EMAIL = "Email";
		public static final String LINE = "Line";
		public static final String WHATSAPP = "WhatsApp";
	}

	public static class BusinessInfoIndex {
		private BusinessInfoIndex() {}

		/**
		 * The field is TELPHONE but its value is "telephone".
		 */
		public static final String ADDRESS = "address";
		public static final String TELPHONE = "telephone";
		public static final String FAX = "fax";
		public static final String EMAIL = "email";
		public static final String CONTACT = "contact";
		public static final String JOB = "job";
		public static final String PHONE = "phone";
		public static final String WEBSITE = "website";
		public static final String WHATSAPP = "whatsapp";
		public static final String QQ = "qq";
		public static final String WECHAT = "wechat";
		public static final String BUS_EXC_CODE = "bus_exc_code";
		public static final String WECHAT_MP = "wechat_mp";
	}

	public static class JPush {
		/**
		 * The action string sits under "com.welmero.ualbum.third", not this package's "thrid", so
		 * senders and receivers must use this constant rather than build it from the package name.
		 */
		public static final String MESSAGE_RECEIVED_ACTION = "com.welmero.ualbum.third.MESSAGE_RECEIVED_ACTION";
		public static final String KEY_TITLE = "title";
		public static final String KEY_MESSAGE = "message";
		public static final String KEY_TIP = "tip";
		public static final String KEY_NOTIFY_TYPE = "notifyType";
		public static final String KEY_EXTRAS = "extras";
        /**
         * KEY_URL, VALUE_URL and PushMessageType.URL are all "url", and KEY_GRAPHICTEXT equals
         * PushMessageType.GRAPHIC_TEXT.
         */
        public static final String KEY_URL = "url";
		public static final String VALUE_URL = "url";
        public static final String KEY_DOWNLOAD_URL = "downloadUrl";
        public static final String KEY_CONTENT = "content";
        public static final String KEY_GRAPHICTEXT = "graphicText";
        public static final String KEY_ARTICLE_ID = "articleid";
    }

    public static class Request {

        private Request() { }

        /** 工作人员登陆 */
        public static final int REQUEST_CODE_EMPLOYEE_LOGIN = 1;
    }

    public static class SystemConfigInfo {
        private SystemConfigInfo() {}

        public static final String TYPE_STRING = "string";
        public static final String TYPE_LIST = "list";

        public static final String APP_ABOUT_US = "app_about_us";
        public static final String ABM_USER_AGREEMENT = "abm_user_agreement";
        public static final String ABM_USER_TYPE = "abm_user_type";
        public static final String ABM_FIND_CODE = "abm_find_code";
    }

    public static class PushMessageType {
        private PushMessageType() {}

        public final static String URL = "url";
        public final static String GRAPHIC_TEXT = "graphicText";
        public final static String TEXT = "text";
    }

    public static class PhotoType {
        private PhotoType() {}

        public final static String RECOMMANDED = "1";
    }

    public static class NewsType {
        private NewsType() {}

        public final static String COMPANY_NEWS_TYPE = "company_news";
        public final static String HOT_TYPE = "hot";
        public final static String SYSTEM_TYPE = "sys";
    }

    public static class CustomerServiceType {
        private CustomerServiceType() {}

        public static final String COMPANY_PHONE = "company_phone";
        public static final String ONLINE_QQ = "online_qq";
        public static final String SELL_PHONE = "sell_phone";
        public static final String SELL_QQ = "sell_qq";
        public static final String NONE = "none";
    }

    public static class FileSelectArg {

        private FileSelectArg() {}

        /**
         * The ARG_ and RES_ keys carry the "com.welmero.ualbum.chooseimages" prefix, while the
         * EXTRA_ keys below are bare words.
         */
        public final static String ARG_PHOTO_LIST = "com.welmero.ualbum.chooseimages.ARG_PHOTO_LIST";
        public final static String ARG_ADD_PHOTOS = "com.welmero.ualbum.chooseimages.ARG_ADD_PHOTOS";
        public final static String ARG_DIR_ID = "com.welmero.ualbum.chooseimages.DIR_ID";
        public final static String ARG_DIR_NAME = "com.welmero.ualbum.chooseimages.DIR_NAME";

        public final static int UPLOAD_MAX_SIZE = 1;
        public final static String RES_PHOTO_LIST = "com.welmero.ualbum.chooseimages.RES_PHOTO_LIST";

        public static final String EXTRA_TYPE = "type";
        public static final String EXTRA_PICTURE_INFO = "picture_info";
        public static final String EXTRA_DIRECTORY_INFO = "directory_info";
        public static final String EXTRA_PHOTO_LIST = "extra_photo_list";

        /**
         * A limit separate from UPLOAD_MAX_SIZE: 9 here against 1 there.
         */
        public final static int BATCH_MAX_SIZE = 9;

        public final static int RESULT_CHANGE = 10010;
    }

    public static class PhotoUpdateState {
        private PhotoUpdateState() {}

        /**
         * NEW and NONE_UPDATE are both 0, so a stored 0 cannot tell them apart, and the two cannot
         * both be case labels in one switch. DEFAULT is -1.
         */
        public final static int UPDATE = 1;
        public final static int NEW = 0;
        public final static int NONE_UPDATE = 0;
        public final static int DEFAULT = -1;
    }

	public static class ManagePictureType {
		private ManagePictureType() {}

		public final static String PHOTO = "1";
		public final static String ATLAS = "0";
	}

    public static class StatisticsType {
        private StatisticsType() {}

        /**
         * Field names and values differ in case and spelling; for example,
         * statistics_type_saleman_share holds "saleManshare".
         */
        public static final String statistics_type_dire_pass = "direPass";
        public static final String statistics_type_pic_pass = "picPass";
        public static final String statistics_type_album_pass = "albumPass";

        public static final String statistics_type_album_share = "albumShare";
        public static final String statistics_type_atricle_pass = "atriclePass";

        public static final String statistics_type_company_share = "companyShare";
        public static final String statistics_type_saleman_share = "saleManshare";

        /**
         * STATISTICS_DATA is STATISTICS_ACCOUNT_TOTAL plus a trailing underscore, so appending
         * text gives keys like "statistics_account_total_" + suffix. STATISTICS_ACCOUNT_TOTAL
         * itself equals the MyPrefs key statistics_account_total.
         */
        public static final String STATISTICS_DATA = "statistics_account_total_";
        public static final String STATISTICS_ACCOUNT_TOTAL = "statistics_account_total";
    }

	/**
	 * Non-final; its trailing underscore separates it from any text appended after it.
	 */
	public static String SP_NAME = "UALBUM_";
}
