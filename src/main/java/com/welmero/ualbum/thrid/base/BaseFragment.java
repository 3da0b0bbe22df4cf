package com.welmero.ualbum.thrid.base;

// Base of the app's fragments: injected managers, current company, lazy first-visible callbacks.

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.manager.CacheManager;
import com.welmero.ualbum.thrid.manager.CompanyManager;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.manager.JsonManager;
import com.welmero.ualbum.thrid.manager.MainBus;
import com.welmero.ualbum.thrid.manager.PostHttpManager;
import com.welmero.ualbum.thrid.manager.ThemeManager;
import com.welmero.ualbum.thrid.manager.UserManager;
import com.welmero.ualbum.thrid.model.CompanyModel;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The generated subclass injects the fields and calls initCompanyData before onCreate. Subscribers
 * register the bus themselves (paired in onCreateView/onDestroyView), so the base does not.
 * Inside a ViewPager, onFirstVisible and onVisibilityChange follow the page's user-visible hint.
 */
@EFragment
public abstract class BaseFragment extends Fragment {

    @SuppressLint("HandlerLeak")
    protected static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

    @Pref
    protected MyPrefs_ myPrefs;
    @Bean(MainBus.class)
    protected MainBus bus;
    @Bean(UserManager.class)
    protected UserManager userManager;
    @Bean(JsonManager.class)
    protected JsonManager jsonManager;
    @Bean(PostHttpManager.class)
    protected PostHttpManager postHttpManager;
    @Bean(CacheManager.class)
    protected CacheManager cacheManager;
    @Bean(ImageLoaderManager.class)
    protected ImageLoaderManager imageLoaderManager;
    @Bean(CompanyManager.class)
    protected CompanyManager companyManager;
    @Bean(ThemeManager.class)
    protected ThemeManager themeManager;

    /**
     * The current company, null when none is bound yet.
     */
    protected CompanyModel companyModel;

    private boolean isFirstVisible = true;
    private boolean isFragmentVisible = false;
    private boolean isViewReady = false;

    @AfterInject
    protected void initCompanyData() {
        companyModel = companyManager.getCurCompanyModel();
    }

    /**
     * Applies the current theme colours to the fragment's views.
     */
    protected abstract void initTheme();

    /**
     * Runs after onViewCreated, so views are bound and @AfterViews has run.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewReady = true;
        if (getUserVisibleHint()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isViewReady) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else if (isFragmentVisible) {
            isFragmentVisible = false;
            onVisibilityChange(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewReady = false;
        isFragmentVisible = false;
    }

    private void dispatchVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstVisible();
        }
        if (!isFragmentVisible) {
            isFragmentVisible = true;
            onVisibilityChange(true);
        }
    }

    /**
     * Called the first time the fragment is shown to the user.
     */
    protected void onFirstVisible() {
    }

    /**
     * Called when the fragment becomes visible to the user or stops being so.
     */
    protected void onVisibilityChange(boolean isVisible) {
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }
}
