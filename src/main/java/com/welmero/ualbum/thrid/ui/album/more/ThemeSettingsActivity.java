/*
 * Shows a list of three colour themes and applies the one the user taps. initViews runs after the
 * views are injected. It sets up the toolbar with an up arrow, tints the status bar and toolbar
 * from themeManager, then calls initData. initData fills themeInfoList and binds it through an
 * EfficientRecyclerAdapter that uses ThemeViewHolder rows. A row tap saves that theme in
 * themeManager, finishes every activity appManager holds and starts the app again from the splash
 * screen.
 */
package com.welmero.ualbum.thrid.ui.album.more;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.viewholders.ThemeViewHolder;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.ui.SplashActivity_;
import com.welmero.ualbum.thrid.view.layoutmanager.RecycleViewDivider;
import com.welmero.ualbum.thrid.view.layoutmanager.WrapContentLinearLayoutManager;
import com.welmero.ualbum.thrid.vo.ThemeInfo;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

/**
 *
 * 描述: 主题设置界面
 */

@EActivity(R.layout.activity_theme_settings)
public class ThemeSettingsActivity extends BaseActivity {

	/**
	 * Injected by AndroidAnnotations only after the layout is set, so initTheme and initData,
	 * which use the injected views, must run from initViews and not earlier.
	 */
	@ViewById(R.id.recyclerview)
	RecyclerView recyclerview;

	@ViewById(R.id.toolbar)
	Toolbar toolbar;

	private EfficientRecyclerAdapter<ThemeInfo> adapter;
	private List<ThemeInfo> themeInfoList = new ArrayList<>();

	@Override
	protected void initTheme() {
		// The status bar and toolbar both resolve the main theme colour resource through
		// themeManager, so they follow whichever theme is currently stored there.
		tintManager.setStatusBarTintColor(themeManager.getThemeTextColor(R.color.main_theme_color));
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

	/**
	 * Bound to the up arrow that initViews turns on with setDisplayHomeAsUpEnabled.
	 */
	@OptionsItem(android.R.id.home)
	protected void back(){
		appManager.finishActivity();
	}

	@AfterViews
	void initViews() {
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setTitle(getString(R.string.setting_theme_title));
		ab.setDisplayHomeAsUpEnabled(true);

		// initTheme runs after setSupportActionBar so that the toolbar it recolours is already
		// injected and installed.
		initTheme();
		initData();
	}

	void initData() {
		// themeInfoList is only appended to and never cleared, so calling initData a second time
		// would show duplicate rows.
		themeInfoList.add(new ThemeInfo("red", getString(R.string.setting_theme_red), R.color.main_theme_color));
		themeInfoList.add(new ThemeInfo("black", getString(R.string.setting_theme_black), R.color.main_theme_color_black));
		themeInfoList.add(new ThemeInfo("blue", getString(R.string.setting_theme_blue), R.color.main_theme_color_blue));

		WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
		wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		wrapContentLinearLayoutManager.setReverseLayout(false);
		recyclerview.setLayoutManager(wrapContentLinearLayoutManager);
		recyclerview.setHasFixedSize(true);
		recyclerview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.line_bg)));

		// The adapter keeps a reference to themeInfoList, so rows come straight from that list and
		// appear in the order added above.
		adapter = new EfficientRecyclerAdapter<ThemeInfo>(R.layout.view_theme, ThemeViewHolder.class,themeInfoList);

		adapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<ThemeInfo>() {
			@Override
			public void onItemClick(EfficientAdapter<ThemeInfo> parent, View view, ThemeInfo object, int position) {
				// The chosen theme is saved before all activities are finished. The splash screen,
				// started from this context, then brings up screens that read the new theme.
				themeManager.setTheme(object.getThemePref());
				appManager.finishAllActivity();
				SplashActivity_.intent(ThemeSettingsActivity.this).start();
			}
		});

		recyclerview.setAdapter(adapter);
	}
}
