package com.welmero.ualbum.thrid.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.model.MessagesModel;
import com.welmero.ualbum.thrid.model.NewsModel;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.service.MainService;
import com.welmero.ualbum.thrid.ui.MainActivity;
import com.welmero.ualbum.thrid.ui.common.WebActivity_;
import com.welmero.ualbum.thrid.view.dialog.GraphicTextDialog;
import com.welmero.ualbum.thrid.view.dialog.NormalPushTextDialog;
import com.welmero.ualbum.thrid.view.dialog.view.GraphicTextDialogView_;
import com.welmero.ualbum.thrid.view.dialog.view.NormalPushTextDialogView_;
import com.welmero.ualbum.thrid.vo.PhotoInfo;
import com.welmero.ualbum.thrid.vo.UrlInfo;

import java.util.List;

/**
 * App-wide helpers: language and font, contact actions (call, SMS, mail, website, QQ), push
 * message display and photo download queueing.
 */
public class CommonUtils {

    /** The app font, assets/font/fzltxh_gbk.ttf. */
    private static final String FONT_PATH = "font/fzltxh_gbk.ttf";
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private static Typeface typeface;

    private CommonUtils() {
    }

    /** True when the context's resources are set to English. */
    public static boolean isEn(Context context) {
        java.util.Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "en".equals(locale.getLanguage());
    }

    /** The app font, read once; the system default when the font file is not in the assets. */
    public static Typeface getTypefaceName(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    /** Gives an input field the app font. */
    public static void setFontStyle(TextView textView) {
        if (textView != null) {
            textView.setTypeface(getTypefaceName(textView.getContext()));
        }
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String phone) {
        startIntent(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone.trim()))));
    }

    /** Opens a new text message to the number (none when empty). */
    public static void sendSMS(Context context, String phone) {
        startIntent(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone.trim()))));
    }

    /** Opens a new mail to the address. */
    public static void openEmail(Context context, String email) {
        startIntent(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email == null ? "" : email.trim()))));
    }

    /** Opens the address in a browser; "http://" is added when it has no scheme. */
    public static void openWebSite(Context context, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        String address = url.trim();
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    /** Opens a QQ chat with the number. */
    public static void openQQ(Context context, String qq) {
        if (StringUtils.isBlank(qq)) {
            return;
        }
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq.trim();
        startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void startIntent(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** True when the WeChat app is installed. */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when a service of the given class name is running in this app's process list. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows a push message by its type: graphic text in a GraphicTextDialog, a URL in
     * WebActivity, anything else (plain text) in a NormalPushTextDialog.
     */
    public static void handlePushMessage(Activity activity, MessagesModel messagesModel) {
        if (activity == null || messagesModel == null || activity.isFinishing()) {
            return;
        }
        String type = messagesModel.getType();
        if (Constants.PushMessageType.GRAPHIC_TEXT.equals(type)) {
            GraphicTextDialogView_ view = (GraphicTextDialogView_) GraphicTextDialogView_.build(activity, messagesModel);
            new GraphicTextDialog(view).show();
        } else if (Constants.PushMessageType.URL.equals(type)) {
            UrlInfo urlInfo = new UrlInfo();
            urlInfo.setTitle(messagesModel.getTitle());
            urlInfo.setUrl(messagesModel.getUrl());
            WebActivity_.intent(activity).title(messagesModel.getTitle()).info(urlInfo).url(messagesModel.getUrl()).start();
        } else {
            NormalPushTextDialogView_ view = (NormalPushTextDialogView_) NormalPushTextDialogView_.build(activity,
                    messagesModel.getTitle(), messagesModel.getContent());
            new NormalPushTextDialog(view).show();
        }
    }

    /** A news item as the UrlInfo the web screen and sharing use. */
    public static UrlInfo getNewModel2UrlInfo(NewsModel newsModel) {
        UrlInfo urlInfo = new UrlInfo();
        if (newsModel != null) {
            urlInfo.setTitle(newsModel.getTitle());
            urlInfo.setUrl(newsModel.getUrl());
            urlInfo.setRemark(newsModel.getRemark());
            urlInfo.setPicUrl(newsModel.getCover());
        }
        return urlInfo;
    }

    /** The file path behind a file:// or content:// uri, or null when there is none. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * Queues on MainService the download of every large and small picture not yet saved in
     * Constants.IMG_SAVE_STORE (files named by the URL's hashCode). Nothing happens while the
     * service is not bound.
     */
    public static void downloadPhotoForUrl(List<PhotoModel> photoModelList) {
        MainService.ServiceInterface service = MainActivity.mService;
        if (photoModelList == null || service == null) {
            return;
        }
        for (PhotoModel photoModel : photoModelList) {
            if (StringUtils.isNotEmpty(photoModel.getPhoto_url())
                    && !FileUtils.isFileExists(Constants.IMG_SAVE_STORE + String.valueOf(photoModel.getPhoto_url().hashCode()))) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setIsSmallPic(false);
                photoInfo.setPhoto(photoModel);
                service.addDownloadPhotoTask(photoInfo);
            }
            if (StringUtils.isNotEmpty(photoModel.getSmall_photo_url())
                    && !FileUtils.isFileExists(Constants.IMG_SAVE_STORE + String.valueOf(photoModel.getSmall_photo_url().hashCode()))) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setIsSmallPic(true);
                photoInfo.setPhoto(photoModel);
                service.addDownloadPhotoTask(photoInfo);
            }
        }
    }
}
