/*
 * Builds share content for companies, employees, photos, catalogs, plain links and email, and
 * opens the OnekeyShare UI through showShare. Each share method assembles a CustomShareFields bag
 * (title, text, image and link) and picks English names when CommonUtils.isEn reports an English
 * locale. Share links are an API prefix followed by business codes and ids joined with "-".
 * showShare maps the bag onto OnekeyShare, filling gaps with string resources, API.APP_URL and the
 * static DEFAULT_IMAGE. That image path is set up by every constructor through initImagePath,
 * which writes the launcher icon to a JPEG file when none exists yet.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.CustomShareFields;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.welmero.ualbum.thrid.GlobalApplication_;
import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.vo.UrlInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ShareManager {

    public static String DEFAULT_IMAGE_URL;
    /**
     * Static and rewritten by each construction; it is null when image setup failed.
     */
    public static String DEFAULT_IMAGE;
    public static String DEFAULT_TEXT;
    /**
     * Separate from ShareManager_'s own singleton, so both access paths can create an instance,
     * and each one re-runs initImagePath.
     */
    private static ShareManager instance = null;
    private static final String FILE_NAME = "ualbum.jpg";
    private Context context;

    public static ShareManager getInstance() {
        if (instance == null) {
            // Built with the application context, so the share UI is shown through that context.
            instance = new ShareManager(GlobalApplication_.getInstance());
        }
        return instance;
    }


    public ShareManager(Context context) {
        this.context = context;
        initImagePath();
    }

    /**
     * For codes "C1", "7" and "p9" this yields API.SHARE_PHOTO + "C1-7-p9".
     */
    public String getSharePicUrl(String busExcCode, String catalogId, String picId) {
        StringBuffer sb = new StringBuffer();
        sb.append(API.SHARE_PHOTO).append(busExcCode).append("-").append(catalogId).append("-").append(picId);
        return sb.toString();
    }


    public String getShareCompanyUrl(String busExcCode) {
        StringBuffer sb = new StringBuffer();
        sb.append(API.SHARE_COMPANY).append(busExcCode);
        return sb.toString();
    }

    public String getShareCatalogUrl(String busExcCode, String catalogId) {
        StringBuffer sb = new StringBuffer();
        sb.append(API.SHARE_CATALOG).append(busExcCode).append("-").append(catalogId);
        return sb.toString();
    }

    /**
     * Uses the company prefix, so an employee link has the same form as a company link, with the
     * employee's code in place of the company's.
     */
    public String getShareEmployeeUrl(String employeeBusExcCode) {
        StringBuffer sb = new StringBuffer();
        sb.append(API.SHARE_COMPANY).append(employeeBusExcCode);
        return sb.toString();
    }

    /**
     * 分享公司
     *
     * @param companyModel 公司模型
     * @param platform     分享平台
     */
    public void shareCompany(CompanyModel companyModel, String platform) {
        // A null model makes the call do nothing, and no share UI appears.
        if(companyModel!=null){
            String url = getShareCompanyUrl(companyModel.getBus_exc_code());
            String shareDesc = companyModel.getShare_desc();
            String shareTitle = companyModel.getShare_title();
            String shareLogo = companyModel.getShare_logo();
            CustomShareFields customShareFields = new CustomShareFields();
            String enterprisename = companyModel.getCo_name();
            if(CommonUtils.isEn(context)){
                enterprisename = companyModel.getCo_name_eng();
            }
            if (StringUtils.isNotEmpty(shareTitle)) {
                customShareFields.setString("title", shareTitle);
            } else {
                customShareFields.setString("title", (enterprisename + context.getString(R.string.share_title)));
            }
            if (StringUtils.isNotEmpty(shareDesc)) {
                // The link is appended only for platforms listed in isAddUrl; for any other
                // platform the text ends with a trailing space and the link travels only in
                // shareUrl.
                customShareFields.setString("text",shareDesc + " "+(isAddUrl(platform) ? url : "" ));
            } else {
                customShareFields.setString("text", (enterprisename + context.getString(R.string.share_content) + (isAddUrl(platform) ? url : "" )));
            }
            // A blank share logo falls back to the company logo.
            if (StringUtils.isNotEmpty(shareLogo)) {
                customShareFields.setString("imageUrl", shareLogo);
            } else {
                customShareFields.setString("imageUrl", companyModel.getCo_logo());
            }
            // showShare uses this as the default for the title link, the URL, the site URL and the
            // install URL.
            customShareFields.setString("shareUrl", url);
            showShare(false, customShareFields, platform);
        }

    }

    /**
     * 分享E-mail
     *
     * @param companyModel 公司模型
     * @param email     邮箱地址
     */
    public void shareEmail(CompanyModel companyModel, String email) {
        if(companyModel!=null){
            // Unlike shareCompany, the link is always written into the text, and no shareUrl is
            // set, so showShare falls back to API.APP_URL for its link fields.
            String url = getShareCompanyUrl(companyModel.getBus_exc_code());
            String shareDesc = companyModel.getShare_desc();
            String shareTitle = companyModel.getShare_title();
            String shareLogo = companyModel.getShare_logo();
            CustomShareFields customShareFields = new CustomShareFields();
            String enterprisename = companyModel.getCo_name();
            if(CommonUtils.isEn(context)){
                enterprisename = companyModel.getCo_name_eng();
            }
            if (StringUtils.isNotEmpty(shareTitle)) {
                customShareFields.setString("title", shareTitle);
            } else {
                customShareFields.setString("title", (enterprisename+context.getString(R.string.share_title) ));
            }
            if (StringUtils.isNotEmpty(shareDesc)) {
                customShareFields.setString("text", shareDesc + " "+ url);
            } else {
                customShareFields.setString("text", enterprisename + context.getString(R.string.share_content)+"  "+url);
            }
            if (StringUtils.isNotEmpty(shareLogo)) {
                customShareFields.setString("imageUrl", shareLogo);
            } else {
                customShareFields.setString("imageUrl", companyModel.getCo_logo());
            }
            // Passed through to OnekeyShare's address field by showShare.
            customShareFields.setString("address", email);
            showShare(false, customShareFields, Constants.Share.EMAIL);
        }

    }


    /**
     * 分享员工
     *
     * @param companyModel 公司实体
     * @param employeeModel 员工实体
     * @param platform 平台
     */
    public void shareEmployee(CompanyModel companyModel, EmployeeModel employeeModel, String platform) {
        if(employeeModel!=null && companyModel !=null){
            // The link comes from the employee's code, while the title, text and logo still come
            // from the company.
            String url = getShareEmployeeUrl(employeeModel.getBus_exc_code());
            String shareDesc = companyModel.getShare_desc();
            String shareTitle = companyModel.getShare_title();
            String shareLogo = companyModel.getShare_logo();
            CustomShareFields customShareFields = new CustomShareFields();
            String enterprisename = companyModel.getCo_name();
            if(CommonUtils.isEn(context)){
                enterprisename = companyModel.getCo_name_eng();
            }
            if (StringUtils.isNotEmpty(shareTitle)) {
                customShareFields.setString("title", shareTitle);
            } else {
                customShareFields.setString("title", (enterprisename+context.getString(R.string.share_title) ));
            }
            if (StringUtils.isNotEmpty(shareDesc)) {
                customShareFields.setString("text", shareDesc +" " +(isAddUrl(platform)?url:""));
            } else {
                customShareFields.setString("text", (enterprisename + context.getString(R.string.share_content) +(isAddUrl(platform)?url:"")));
            }
            if (StringUtils.isNotEmpty(shareLogo)) {
                customShareFields.setString("imageUrl", shareLogo);
            } else {
                customShareFields.setString("imageUrl", companyModel.getCo_logo());
            }
            customShareFields.setString("shareUrl", url);
            showShare(false, customShareFields, platform);
        }

    }

    /**
     * 分享URL
     * @param urlInfo url链接
     * @param platform 平台
     */
    public void shareUrlInfo(UrlInfo urlInfo, String platform) {

        if(urlInfo!=null){
            String url = urlInfo
                .getUrl();
            CustomShareFields customShareFields = new CustomShareFields();
            customShareFields.setString("title", urlInfo.getTitle());
            // The short message text gets the title plus the link; other platforms get only the
            // remark and rely on shareUrl for the link.
            if(platform.equals("ShortMessage")){
                customShareFields.setString("text", urlInfo.getTitle() +" "+url);
            }else{
                customShareFields.setString("text", urlInfo.getRemark());
            }
            customShareFields.setString("imageUrl", urlInfo
                .getPicUrl());

            customShareFields.setString("shareUrl", url);
            showShare(false, customShareFields, platform);
        }

    }

    /**
     * 分享产品
     *
     * @param photoModel   产品图片实体
     * @param companyModel 企业实体
     * @param platform     分享平台
     */
    public void sharePic(CompanyModel companyModel, PhotoModel photoModel, String platform) {
        if(photoModel!=null && companyModel!=null){
            // The link combines the company code, the photo's directory id and the photo's uuid.
            String url = getSharePicUrl(companyModel.getBus_exc_code(), photoModel.getDire_id(), photoModel.getUuid());
            CustomShareFields customShareFields = new CustomShareFields();
            String photoName = photoModel.getPhoto_name();
            String enterpriseName = companyModel.getCo_name();
            if(CommonUtils.isEn(context)){
                photoName = photoModel.getPhoto_name_eng();
                enterpriseName = companyModel.getCo_name_eng();
            }
            // Both names fill the format arguments of the title resource, in enterprise-then-photo
            // order.
            customShareFields.setString("title", context.getString(R.string.share_pic_title, enterpriseName, photoName));
            customShareFields.setString("text", context.getString(R.string.share_pic_content, enterpriseName, photoName)+(isAddUrl(platform)?url:""));
            // The small photo is used as the share image; there is no fallback to a logo here.
            customShareFields.setString("imageUrl", photoModel.getSmall_photo_url());
            customShareFields.setString("shareUrl", url);
            showShare(false, customShareFields, platform);
        }

    }

    /**
     * 分享目录
     *
     * @param catalogModel 目录实体
     * @param companyModel 企业实体
     * @param platform     分享平台
     */
    public void shareCatalog(CompanyModel companyModel, CatalogModel catalogModel, String platform) {
        if(catalogModel!=null && companyModel!=null){
            String url = getShareCatalogUrl(companyModel.getBus_exc_code(), catalogModel.getUuid());
            CustomShareFields customShareFields = new CustomShareFields();
            String catalogName = catalogModel.getDire_name();
            String enterpriseName = companyModel.getCo_name();
            if(CommonUtils.isEn(context)){
                catalogName = catalogModel.getDire_name_eng();
                enterpriseName = companyModel.getCo_name_eng();
            }
            customShareFields.setString("title", context.getString(R.string.share_catalog_title, enterpriseName, catalogName));
            // Reuses the photo content resource for the text, with the catalog name in the photo
            // name's place.
            customShareFields.setString("text", context.getString(R.string.share_pic_content, enterpriseName, catalogName)+(isAddUrl(platform)?url:""));
            customShareFields.setString("imageUrl", catalogModel.getLogo());
            customShareFields.setString("shareUrl", url);
            showShare(false, customShareFields, platform);
        }

    }

    /**
     * 分享功能
     *
     * @param silent
     * @param customShareFields
     * @param platform
     */
    public void showShare(final boolean silent, CustomShareFields customShareFields, final String platform) {

        final OnekeyShare oks = new OnekeyShare();
        // API.APP_URL is the fallback when no shareUrl was set, as in shareEmail, and this value
        // then seeds the title URL, URL, site URL and install URL.
        String url = customShareFields.getString("shareUrl", API.APP_URL);

        oks.setTitle(customShareFields.getString("title", context.getString(
            R.string.share_title)));
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(customShareFields.getString("titleUrl", url));

        // text是分享文本，所有平台都需要这个字段
        String customText = customShareFields.getString("text", null);
        // A missing text falls back to the generic share content resource.
        if (customText != null) {
            oks.setText(customText);
        } else {
            oks.setText(context.getString(R.string.share_content));
        }

        // Short messages carry no image; other platforms use a non-blank imageUrl, else an
        // imagePath field, else DEFAULT_IMAGE, which may be null if image setup failed.
        if (!"ShortMessage".equals(platform)) {
            if (StringUtils.isNotBlank(customShareFields.getString("imageUrl", ""))) {
                oks.setImageUrl(customShareFields.getString("imageUrl", ""));
            } else {
                oks.setImagePath(customShareFields.getString("imagePath", DEFAULT_IMAGE));
            }
        }

        // Only shareEmail sets an address; every other share passes an empty string.
        oks.setAddress(customShareFields.getString("address", ""));

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(customShareFields.getString("url", url));

        // Defaults to the same local JPEG that serves as the image fallback.
        oks.setFilePath(customShareFields.getString("filePath",DEFAULT_IMAGE));
        // 评论框默认文本

        oks.setComment(customShareFields.getString("comment", context.getString(R.string.share_content)));

        // 分享者　默认是app_name
        oks.setSite(customShareFields.getString("site", context.getString(R.string.app_name)));

        String siteUrl = customShareFields.getString("siteUrl", url);
        // 分享者网站地址。对应微信包括朋友圈，微信收藏
        oks.setSiteUrl(siteUrl);

        // 是否直接分享
        oks.setSilent(silent);

        // 主题样式
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 初始化要分享到的平台
        if (platform != null) {
            oks.setPlatform(platform);
        }

        // Authorization does not use the platform app's single sign-on.
        oks.disableSSOWhenAuthorize();
        // 设置安装链接
        oks.setInstallUrl(url);
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * 获取应用路径
     */
    private void initImagePath() {
        try {
            // Uses Constants.DATA_STORE when external storage is mounted and present, otherwise
            // the app's internal files directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().exists()) {
                DEFAULT_IMAGE = Constants.DATA_STORE + FILE_NAME;
            } else {
                DEFAULT_IMAGE = GlobalApplication_.getInstance().getFilesDir().getAbsolutePath() + File.separator + FILE_NAME;
            }
            File file = new File(DEFAULT_IMAGE);
            // The file is written only when absent, so an existing image is reused by later
            // constructions.
            if (!file.exists()) {


                // createNewFile throws if the parent directory does not exist, and that failure
                // lands in the catch below.
                file.createNewFile();
                // The launcher icon is encoded as a JPEG at quality 100.
                Bitmap pic = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    // The stream is closed even if compression or flush throws.
                    fos.close();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Any failure leaves DEFAULT_IMAGE null instead of a half-made path, and no half-written
            // image for a later construction to keep.
            if (DEFAULT_IMAGE != null) {
                new File(DEFAULT_IMAGE).delete();
            }
            DEFAULT_IMAGE = null;
        }
    }

    /**
     * 判断是否需要增加url
     * @param platform
     * @return
     */
    private boolean isAddUrl(String platform) {
      // Matches are exact and case-sensitive against these five platform names; any other name
      // gets no link in the text.
      return  platform.equals("ShortMessage") || platform.equals("WhatsApp") ||  platform.equals("Line")  ||  platform.equals("Email")|| platform.equals("SinaWeibo");
    }


    /**
     * Turns a platform action code into a readable name; codes without a case here, apart from
     * Platform.ACTION_SHARE, give "UNKNOWN".
     */
    public static String actionToString(int action) {
        String s;
        switch (action) {
            case 1:
                s = "ACTION_AUTHORIZING";
                break;
            case 2:
                s = "ACTION_GETTING_FRIEND_LIST";
                break;
            case 6:
                s = "ACTION_FOLLOWING_USER";
                break;
            case 5:
                s = "ACTION_SENDING_DIRECT_MESSAGE";
                break;
            case 7:
                s = "ACTION_TIMELINE";
                break;
            case 8:
                s = "ACTION_USER_INFOR";
                break;
            case Platform.ACTION_SHARE:
                s = "ACTION_SHARE";
                break;
            default:
                s = "UNKNOWN";
        }
        return s;
    }


}
