/*
 * Managers, including statisticsManager, are assigned before the superclass onCreate, and
 * activity_catalog is set afterwards. That call makes the notifier run onViewChanged, which binds
 * the three catalog lists, the search list and the two inputs. It then attaches the
 * submit-password click and the search watcher, and calls initViews last. No intent extras are
 * read at this level, and home-up goes to back.
 */
package com.welmero.ualbum.thrid.ui.album.core;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.manager.AppManager_;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.StatisticsManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.view.FontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects managers, sets activity_catalog, binds views, the password click and the search text
 * watcher, and routes home-up for CatalogActivity.
 */
public final class CatalogActivity_
        extends CatalogActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the current notifier, so onViewChangedNotifier_ is
        // installed first and the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding, listener setup and initViews all happen inside this call, after super.onCreate
        // has finished.
        setContentView(R.layout.activity_catalog);
    }

    private void init_(Bundle savedInstanceState) {
        // This must precede setContentView; a listener registered later would miss the binding
        // pass and leave every view field null.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.myPrefs = new MyPrefs_(this);
        this.appManager = AppManager_.getInstance_(this);
        this.bus = MainBus_.getInstance_(this);
        this.cacheManager = CacheManager_.getInstance_(this);
        this.companyManager = CompanyManager_.getInstance_(this);
        this.postHttpManager = PostHttpManager_.getInstance_(this);
        this.jsonManager = JsonManager_.getInstance_(this);
        this.imageLoaderManager = ImageLoaderManager_.getInstance_(this);
        this.themeManager = ThemeManager_.getInstance_(this);
        this.statisticsManager = StatisticsManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload reruns onViewChanged, so a new layout gets fresh bindings, fresh listeners
        // and another initViews pass.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; an id absent from the layout comes back as null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        this.leftRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.left_recyclerview));
        this.rlvOneLevelCatalog = ((RecyclerView) hasViews.internalFindViewById(R.id.rlv_one_level_catalog));
        this.ftvOneLevelCatalogName = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_one_level_catalog_name));
        this.ftvOneLevelCatalogRemark = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_one_level_catalog_remark));
        this.rlvTwoLevelCatalog = ((RecyclerView) hasViews.internalFindViewById(R.id.rlv_two_level_catalog));
        this.llHasOneLevelCatalog = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_has_one_level_catalog));
        this.llHasTwoLevelCatalog = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_has_two_level_catalog));
        this.llInputPassword = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_input_password));
        this.llNormalCatalog = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_normal_catalog));
        this.ftv_submit_password = ((TextView) hasViews.internalFindViewById(R.id.ftv_submit_password));
        this.etInputPassword = ((EditText) hasViews.internalFindViewById(R.id.et_input_password));
        this.etSearch = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        this.rlvSearch = ((RecyclerView) hasViews.internalFindViewById(R.id.rlv_search));
        this.rlSearchPhoto = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_search_photo));
        // The click is wired only when the button exists in the layout; tapping it calls
        // onInputPassword.
        if (this.ftv_submit_password != null) {
            this.ftv_submit_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The outer instance is named explicitly because inside the anonymous listener
                    // a bare this would mean the listener.
                    CatalogActivity_.this.onInputPassword();
                }
            });
        }
        {
            // This looks up et_search a second time, as a TextView, into a final local so the
            // anonymous watcher can hand that same view to searchAfterTextChange.
            final TextView view = ((TextView) hasViews.internalFindViewById(R.id.et_search));
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    // Only the after-change callback is forwarded. It fires on every edit,
                    // including text set from code, and editable holds the whole current content.
                    @Override
                    public void afterTextChanged(Editable editable) {
                        CatalogActivity_.this.searchAfterTextChange(editable, view);
                    }
                });
            }
        }
        // This runs after both listeners are attached, so any text initViews puts into et_search
        // already triggers searchAfterTextChange.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass handles the item first; home-up falls back to back, and any other id
        // returns false for default handling.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            back();
            return true;
        }
        return false;
    }
}
