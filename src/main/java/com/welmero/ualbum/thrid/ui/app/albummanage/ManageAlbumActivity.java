/*
 * Sets up a themed toolbar whose up button closes the screen, and on a row click opens the
 * base-info or directory screen without passing any extras.
 */
package com.welmero.ualbum.thrid.ui.app.albummanage;

// Album management hub: album information and directory management.

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_manage_album)
public class ManageAlbumActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }

    @Override
    protected void initTheme() {
        int themeColor = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(themeColor);
        toolbar.setBackgroundColor(themeColor);
    }

    @AfterViews
    void initView() {
        // setSupportActionBar comes first, so getSupportActionBar returns this toolbar's action
        // bar.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.album_manager_title));
        ab.setDisplayHomeAsUpEnabled(true);
        initTheme();
    }

    @Click(R.id.rl_album_info)
    void onAlbumInfo() {
        // Launches AlbumBaseInfoActivity_, the subclass that assigns managers and binds views; no
        // extras are put on the intent.
        AlbumBaseInfoActivity_.intent(this).start();
    }

    @Click(R.id.rl_directory_manage)
    void onDirectoryManage() {
        // Starts ManagerDirectoryActivity_ with an empty intent; no result is expected back.
        ManagerDirectoryActivity_.intent(this).start();
    }
}
