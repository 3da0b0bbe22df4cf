/*
 * Shows a QR card for an employee or a company, whichever extra was supplied, and uses the
 * employee when both are present. After the views are bound, the toolbar and theme are set up,
 * then initData fills in the name, code and image and encodes a share URL built from the code into
 * a square bitmap sized from a dimension resource. The generated bitmap is kept in a field so
 * onDestroy can recycle it.
 */
package com.welmero.ualbum.thrid.ui.album.bussiness;

import android.graphics.Bitmap;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.manager.ShareManager;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Hashtable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_company_qr)
public class CompanyQrActivity extends BaseActivity {
    /**
     * 用户本身
     **/
    @Extra
    EmployeeModel employeeModel;

    /**
     * 公司用户展示
     **/
    @Extra
    CompanyModel companyModel;


    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.riv_company_img)
    RoundedImageView riv_company_img;

    @ViewById(R.id.ftv_company_name)
    FontTextView ftv_company_name;

    @ViewById(R.id.iv_bus_code)
    ImageView iv_bus_code;

    @ViewById(R.id.ftv_code)
    FontTextView ftv_code;


    @ViewById(R.id.view_company_qr_bg)
    View view_company_qr_bg;
    @Bean
    ShareManager shareManager;
    // 图像宽度
    private int QR_WIDTH;
    // 图像高度
    private int QR_HEIGHT = QR_WIDTH;

    /**
     * Holds the last bitmap from createImage so that onDestroy can recycle it.
     */
    private Bitmap bitmap;


    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }

    @Override
    protected void initTheme() {
        tintManager.setStatusBarTintColor(themeManager.getThemeTextColor(R.color.main_theme_color));
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));

        view_company_qr_bg.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the QR bitmap's pixel memory once the screen is gone; the null and isRecycled
        // checks let this run safely when no code was generated.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;

        }
    }

    @AfterViews
    void initViews() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        ab.setTitle(getString(R.string.business_card_qr_title));
        ab.setDisplayHomeAsUpEnabled(true);
        initTheme();
        initData();
    }

    void initData() {

        // getDimension gives pixels as a float and the cast truncates it, so 180.6 becomes 180; a
        // negative result is made positive so the bitmap gets a valid size.
        QR_WIDTH = (int) getResources().getDimension(R.dimen.qr_height);
        if (QR_WIDTH < 0) {
            QR_WIDTH = Math.abs(QR_WIDTH);
        }
        QR_HEIGHT = QR_WIDTH;
        // Employee data wins when both extras are set; if neither is set, the views keep their
        // layout defaults and no code is drawn.
        if (employeeModel != null) {
            ftv_company_name.setText(employeeModel.getName());
            ftv_code.setText(employeeModel.getBus_exc_code());
            imageLoaderManager.displayImage(employeeModel.getAvatar(), riv_company_img);
            String shareUrl = shareManager.getShareEmployeeUrl(employeeModel.getBus_exc_code());
            Bitmap bitMap = createImage(shareUrl);
            // createImage returns null for an empty URL or an encoding error, and in that case the
            // image view is left unchanged.
            if (bitMap != null) {
                iv_bus_code.setImageBitmap(bitMap);
            }
        } else if (companyModel != null) {
            ftv_company_name.setText(companyModel.getCo_name());
            ftv_code.setText(companyModel.getBus_exc_code());
            imageLoaderManager.displayImage(companyModel.getCo_logo(), riv_company_img);
            String shareUrl = shareManager.getShareCompanyUrl(companyModel.getBus_exc_code());
            Bitmap bitMap = createImage(shareUrl);
            if (bitMap != null) {
                iv_bus_code.setImageBitmap(bitMap);
            }

        }


    }




    /**
     * Encodes the URL into a QR_WIDTH by QR_HEIGHT bit matrix with a UTF-8 character-set hint,
     * maps it to black and white ARGB pixels and builds the bitmap; it returns null for a null or
     * empty URL or on a WriterException.
     */
    private Bitmap createImage(String shareUrl) {
        try {
            // 判断URL合法性
            if (shareUrl == null || "".equals(shareUrl) || shareUrl.length() < 1) {
                return null;
            }
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            qrCodeWriter.encode(shareUrl,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符编码
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(shareUrl,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // Pixels are stored row by row: with a width of 300, the module at x 5, y 2
                    // lands at 2*300+5 = 605. Set modules become opaque black and clear ones
                    // opaque white.
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }

                }
            }
            // Stored in the field as well as returned, so the most recently generated image is the
            // one onDestroy recycles.
            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            // 通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;

        } catch (WriterException e) {
            return null;
        }
    }


}
