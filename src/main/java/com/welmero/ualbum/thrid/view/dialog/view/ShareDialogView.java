/*
 * Share dialog body. From a ShareType and a Parcelable payload, initView picks which model to hold
 * and builds a share URL through ShareManager. It then renders that URL as a square QR code bitmap
 * with ZXing. Each platform button calls sharePlatform with a platform name, and sharePlatform
 * routes by the share type to the matching ShareManager call. As a ShareSDK
 * PlatformActionListener, this view turns its callbacks into Messages posted through UIHandler
 * back to handleMessage, which toasts the outcome. Cancel only notifies the CustomShareDialog
 * listener.
 */
package com.welmero.ualbum.thrid.view.dialog.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.base.type.ShareType;
import com.welmero.ualbum.thrid.manager.CompanyManager;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.manager.ShareManager;
import com.welmero.ualbum.thrid.manager.StatisticsManager;
import com.welmero.ualbum.thrid.manager.ThemeManager;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.dialog.CustomShareDialog;
import com.welmero.ualbum.thrid.view.dialog.Inflateable;
import com.welmero.ualbum.thrid.vo.UrlInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Hashtable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.dialog_share)
public class ShareDialogView extends LinearLayout implements Inflateable, PlatformActionListener, Handler.Callback {

    Context context;
    /**
     * Both sides start at zero. initView overwrites them with the qr_height dimension before
     * createImage reads them, so the code is always square.
     */
    private int QR_WIDTH;
    private int QR_HEIGHT = QR_WIDTH;
    /**
     * Of employee, urlInfo and catalog, initView sets from the payload only the field matching
     * shareType. A Company share also fills employee from the current company.
     */
    private EmployeeModel employee;
    private UrlInfo urlInfo;
    private CatalogModel catalog;

    @Bean(ThemeManager.class)
    ThemeManager themeManager;


    //二维码
    @ViewById(R.id.iv_qr_image)
    ImageView iv_qr_image;

    //微信好友
    @ViewById(R.id.ftv_wechat)
    FontTextView ftv_wechat;

    //朋友圈
    @ViewById(R.id.ftv_moment)
    FontTextView ftv_moment;

    //微信收藏
    @ViewById(R.id.ftv_wechat_collect)
    FontTextView ftv_wechat_collect;

    //QQ好友
    @ViewById(R.id.ftv_qq)
    FontTextView ftv_qq;

    //新浪微博
    @ViewById(R.id.ftv_weibo)
    FontTextView ftv_weibo;

    @ViewById(R.id.ftv_sms)
    FontTextView ftv_sms;

    @ViewById(R.id.ftv_whatsapp)
    FontTextView ftv_whatsapp;

    @ViewById(R.id.ftv_line)
    FontTextView ftv_line;

    //关闭
    @ViewById(R.id.ftv_cancle)
    FontTextView ftv_cancle;


    @Pref
    MyPrefs_ myPrefs;


    @Bean(ShareManager.class)
    ShareManager shareManager;

    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;


    @Bean(CompanyManager.class)
    CompanyManager companyManager;


    @Bean(StatisticsManager.class)
    StatisticsManager statisticsManager;

    /**
     * For Company, this comes from the payload. For Pic, Employee and Catalog, it is the current
     * company, and for Url it stays null.
     */
    private CompanyModel company;
    /**
     * Stays null if shareType matches none of the branches in initView. createImage then returns
     * null and no QR image is set.
     */
    private String shareUrl;

    private ShareType shareType;
    private PhotoModel photo;
    /**
     * Cast in initView according to shareType. A payload of the wrong class fails there with
     * ClassCastException.
     */
    private Parcelable parcelable;

    private CustomShareDialog.OnShareDialogListener listener;
    /**
     * Holds the most recently rendered QR code bitmap. createImage returns it.
     */
    private Bitmap bitmap;

    public ShareDialogView(Context context, ShareType shareType, Parcelable parcelable) {
        super(context);
        this.context = context;
        this.shareType = shareType;
        this.parcelable = parcelable;
    }

    //微信
    @Click(R.id.ftv_wechat)
    void onWechat() {
        // Every platform button works the same way: only the name string differs, and
        // sharePlatform decides what is shared from shareType.
        sharePlatform("Wechat");
    }

    //微信收藏
    @Click(R.id.ftv_wechat_collect)
    void clickWechatCollect() {
        sharePlatform("WechatFavorite");
    }

    //微信朋友圈
    @Click(R.id.ftv_moment)
    void clickMoment() {
        sharePlatform("WechatMoments");
    }

    //QQ好友
    @Click(R.id.ftv_qq)
    void clickQQ() {
        sharePlatform("QQ");
    }


    @Click(R.id.ftv_sms)
    void clickSms(){
        sharePlatform("ShortMessage");
    }


    @Click(R.id.ftv_whatsapp)
    void ClickWhatsApp(){
        sharePlatform("WhatsApp");
    }

    @Click(R.id.ftv_line)
    void ClickLine(){
        sharePlatform("Line");
    }


    //关闭
    @Click(R.id.ftv_cancle)
    void ClickCancle() {
        // Cancel only informs the listener. Closing the dialog is left to it.
        if (listener != null)
            listener.onCancle();
    }

    public void setListener(CustomShareDialog.OnShareDialogListener listener) {
        this.listener = listener;
    }

    void initTheme(){
        // The cancel button background comes from the theme drawable for main_theme_color, so it
        // follows the current theme.
        ftv_cancle.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
    }

    @AfterViews
    void initView() {
        initTheme();
        // The first pass casts the payload. For Pic, Employee and Catalog, a null payload shows
        // share_app_error_fail and returns before any URL or QR code is made, leaving the image
        // empty.
        if (shareType == ShareType.Company) {
            company = (CompanyModel) parcelable;
        } else if (shareType == ShareType.Pic) {
            photo = (PhotoModel) parcelable;
            company = companyManager.getCurCompanyModel();
            if (photo == null) {
                ToastUtils.show(context, R.string.share_app_error_fail);
                return;
            }
        } else if(shareType == ShareType.Url){
            urlInfo = (UrlInfo)parcelable;
        } else if (shareType == ShareType.Employee) {
            employee = (EmployeeModel) parcelable;
            company = companyManager.getCurCompanyModel();
            if (employee == null) {
                ToastUtils.show(context, R.string.share_app_error_fail);
                return;
            }
        } else if (shareType == ShareType.Catalog) {
            catalog = (CatalogModel) parcelable;
            company = companyManager.getCurCompanyModel();
            if (catalog == null) {
                ToastUtils.show(context, R.string.share_app_error_fail);
                return;
            }
        }
        // Company shares also pick up the current employee. When one exists, sharePlatform shares
        // as that employee instead of as the company.
        if (shareType == ShareType.Company) {
            employee = employeeManager.getCurrentEmployeeByCurrentCompany();
        }
        // getDimension returns pixels as a float, and the cast truncates it, so 200.7 becomes 200.
        // A negative result is made positive before it is used as a size.
        QR_WIDTH = (int) context.getResources().getDimension(R.dimen.qr_height);
        if (QR_WIDTH < 0) {
            QR_WIDTH = Math.abs(QR_WIDTH);
        }
        QR_HEIGHT = QR_WIDTH;
        // Falls back to an empty code when there is no current company. That value then goes into
        // the Pic, Company and Catalog URLs.
        String busExcCode = "";
        if (companyManager.getCurCompanyModel() != null)
            busExcCode = companyManager.getCurCompanyModel().getBus_exc_code();
        if (ShareType.Employee == shareType) {
            // Employee shares use the employee's own bus_exc_code, not the company's. This call
            // runs even when company is null.
            shareUrl = shareManager.getShareEmployeeUrl(employee.getBus_exc_code());
        } else if (ShareType.Pic == shareType) {
            shareUrl = shareManager.getSharePicUrl(busExcCode, photo.getDire_id(), photo.getUuid());
        } else if (ShareType.Company == shareType) {
            shareUrl = shareManager.getShareCompanyUrl(busExcCode);
        } else if (ShareType.Url == shareType) {
            shareUrl = urlInfo.getUrl();
        } else if (ShareType.Catalog == shareType) {
            shareUrl = shareManager.getShareCatalogUrl(busExcCode, catalog.getUuid());
        }
        Log.i("vita","shareUrl = " + shareUrl);
        // A null bitmap, from a missing URL or an encoding failure, leaves the image view as it
        // was.
        Bitmap bitMap = createImage();
        if (bitMap != null) {
            iv_qr_image.setImageBitmap(bitMap);
        }
    }

    private Bitmap createImage() {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            String text = shareUrl;
            // No URL means no QR code, and the caller then skips setting the image.
            if (text == null || "".equals(text) || text.length() < 1) {
                return null;
            }
            // 把输入的文本转化为二维码  
            writer.encode(text, BarcodeFormat.QR_CODE, QR_WIDTH,
                    QR_HEIGHT);
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint makes any non-ASCII characters in the URL encode the same way on
            // every device.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix martix = new QRCodeWriter().encode(text,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // Pixels are stored row by row, so module (x, y) sits at y * QR_WIDTH + x. With a
            // width of 200, (3, 2) lands at 403. Set modules become opaque black and all others
            // opaque white.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (martix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888  
            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            // The stride equals QR_WIDTH to match the row-major layout of pixels, so each row
            // lands on its own bitmap row.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        } catch (WriterException e) {
            return null;
        }
        return bitmap;
    }

    private void sharePlatform(String platName) {
        // Employee shares are recorded in statistics by the employee's uuid, but only when an
        // employee is present.
        if (shareType == ShareType.Employee) {
            shareManager.shareEmployee(company, employee, platName);
            if (employee != null) {
                statisticsManager.saleManshare(employee.getUuid());
            }
        } else if (shareType == ShareType.Company) {
            // A Company share goes out as the current employee when one was found, otherwise as
            // the company. Either way, the company uuid is counted when company is set.
            if (employee != null) {
                shareManager.shareEmployee(company, employee, platName);
            } else {
                shareManager.shareCompany(company, platName);
            }
            if (company != null) { statisticsManager.companyShare(company.getUuid()); }
        } else if (shareType == ShareType.Pic) {
            // Pic, Url and Catalog shares go straight to ShareManager and record no statistics.
            shareManager.sharePic(company, photo, platName);
        } else if(shareType == ShareType.Url){
            shareManager.shareUrlInfo(urlInfo, platName);
        } else if (shareType == ShareType.Catalog) {
            shareManager.shareCatalog(company, catalog, platName);
        }
    }

    /**
     * Message codes: arg1 is 1 for complete, 2 for error and 3 for cancel. arg2 carries the action
     * and obj the platform. Posting through UIHandler moves the toast out of the callback and into
     * handleMessage.
     */
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    public void onCancel(Platform palt, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    public void onError(Platform palt, int action, Throwable t) {
        // The error's stack trace is printed before the same kind of message is posted with code
        // 2.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The text starts as the action name and is prefixed by the platform name and outcome. For
        // example, code 3 gives "<name> canceled at <action>". Any other code leaves just the
        // action name.
        Platform plat = (Platform) msg.obj;
        String text = ShareManager.actionToString(msg.arg2);
        switch (msg.arg1) {
            case 1: {
                // 成功  
                text = plat.getName() + " completed at " + text;
            }
            break;
            case 2: {
                // 失败  
                text = plat.getName() + " caught error at " + text;
            }
            break;
            case 3: {
                // 取消  
                text = plat.getName() + " canceled at " + text;
            }
            break;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void finishInflate() {
        // This is the Inflateable hook: it runs onFinishInflate so the owning dialog can trigger
        // binding and initView.
        onFinishInflate();
    }

}
