package com.welmero.ualbum.thrid.ui.common;

// Shows a web page (title and URL, or both from a UrlInfo) in the app's CustomWebView.

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.view.CustomWebView;
import com.welmero.ualbum.thrid.vo.UrlInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_web)
public class WebActivity extends BaseActivity {
    @Extra
    String title;
    @Extra
    String url;
    /**
     * Callers that have a UrlInfo pass it instead of (or with) title and url; title and url win
     * when both are given.
     */
    @Extra
    UrlInfo info;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.customwebview)
    CustomWebView customWebView;

    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }

    @Override
    protected void initTheme() {
        int theme = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(theme);
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
    }

    @AfterViews
    void initViews() {
        if (info != null) {
            if (StringUtils.isEmpty(title)) {
                title = info.getTitle();
            }
            if (StringUtils.isEmpty(url)) {
                url = info.getUrl();
            }
        }
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(title != null ? title : "");
        ab.setDisplayHomeAsUpEnabled(true);
        initTheme();
        // No address shows the bundled placeholder page.
        if (StringUtils.isNotEmpty(url)) {
            customWebView.loadUrl(url);
        } else {
            customWebView.loadUrl("file:///android_asset/html/no_data.html");
        }
    }

    @Override
    protected void onPause() {
        customWebView.onStop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        customWebView.onDestroy();
        super.onDestroy();
    }
}
