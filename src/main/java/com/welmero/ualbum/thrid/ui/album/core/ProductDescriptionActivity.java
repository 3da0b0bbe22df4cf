/*
 * Shows the details of one PhotoModel passed in as an intent extra: a toolbar with an up arrow,
 * the photo's small image, its name and its HTML content in a web view. When the content is empty,
 * a bundled placeholder page is loaded instead. The extra and the views are injected before
 * initViews runs. Pressing the home item or tapping the image both finish the activity through
 * appManager.
 */
package com.welmero.ualbum.thrid.ui.album.core;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.view.CustomWebView;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_product_description)
public class ProductDescriptionActivity extends BaseActivity {
    /**
     * Must be present by the time initViews runs, which dereferences it without a null check.
     */
    @Extra
    PhotoModel photoModel;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.riv_pic)
    RoundedImageView riv_pic;
    @ViewById(R.id.ftv_photo_name)
    FontTextView ftv_photo_name;
    @ViewById(R.id.customwebview)
    CustomWebView customWebView;

    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }

    @Override
    protected void initTheme() {
        // The status bar and the toolbar both take their colour from the theme manager, keyed on
        // the same main theme colour resource.
        int theme = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(theme);
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @AfterViews
    void initViews() {
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar was just given the injected toolbar.
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.header_product_description_title));
        ab.setDisplayHomeAsUpEnabled(true);
        // Runs after the toolbar is installed, since initTheme sets the toolbar background.
        initTheme();
        imageLoaderManager.displayImage(photoModel.getSmall_photo_url(), riv_pic);
        ftv_photo_name.setText(photoModel.getPhoto_name());
        // Both null and empty content fall through to the placeholder asset page.
        if (StringUtils.isNotEmpty(photoModel.getContent())) {
            customWebView.setHtmlData(photoModel.getContent());
        } else {
            customWebView.loadUrl("file:///android_asset/html/no_data.html");
        }

        riv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appManager.finishActivity();
            }
        });
    }

}
