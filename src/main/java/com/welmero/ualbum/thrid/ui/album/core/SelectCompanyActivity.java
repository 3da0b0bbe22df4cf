/*
 * Lists the cached companies and lets the user switch to one or delete one. initViews sets up the
 * toolbar and calls initData, which loads the list from the cache and attaches an adapter whose
 * listener either selects a company directly or hands deletion to handleDelCompany on a background
 * thread. Both paths set the current company in companyManager and post a tag-refresh event and a
 * company-change event on the shared bus. This activity also subscribes to the change event and
 * closes when one arrives. The progress dialog is shown and hidden through MAIN_THREAD posts.
 */
package com.welmero.ualbum.thrid.ui.album.core;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.SelectCompanyAdapter;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.event.RefreshSetTagsEvent;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.ui.SplashADActivity_;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.view.dialog.AddCompanyDialog;
import com.welmero.ualbum.thrid.view.dialog.view.AddCompanyDialogView_;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@OptionsMenu(R.menu.menu_select_company)
@EActivity(R.layout.activity_select_company)
public class SelectCompanyActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Companies read from the cache in initData and read again after a deletion; the adapter
     * receives the list from the first load.
     */
    private List<CompanyModel> companyModelList;

    /**
     * Injected bean, used here only to log out the employee of a company that is being deleted.
     */
    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;

    @Override
    protected void initTheme() {
        // The theme text color drives the status bar tint, while the toolbar background comes from
        // the theme drawable for the same color resource.
        int theme = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(theme);
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the bus delivers events to this activity only
        // while it exists; onRefreshChangeCompanyEvent depends on this registration.
        bus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Hides any progress dialog still showing, such as the one a successful selection shows
        // before finishing without hiding it.
        hideProgressDialog();
        super.onPause();
    }

    @OptionsItem(android.R.id.home)
    protected void back() {
        // The toolbar's up arrow closes the screen through the app-wide activity manager.
        appManager.finishActivity();
    }

    @OptionsItem(R.id.action_add)
    protected void addCompany() {
        // The toolbar add action opens the add-company dialog, whose view is built with this
        // activity as its context.
        AddCompanyDialog addCompanyDialog = new AddCompanyDialog(new AddCompanyDialogView_(this));
        addCompanyDialog.show();
    }

    @AfterViews
    void initViews() {
        // setSupportActionBar must run before getSupportActionBar, or there is no action bar to
        // configure. initTheme comes next because it uses the toolbar, which is bound only once
        // the views are injected.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.header_select_company_title));
        ab.setDisplayHomeAsUpEnabled(true);
        initTheme();
        initData();
    }

    void initData() {
        try {
            // On SQLException the trace is printed and companyModelList keeps its previous value.
            companyModelList = cacheManager.loadCompanyList();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A fixed size lets RecyclerView skip re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        SelectCompanyAdapter mAdapter = new SelectCompanyAdapter(this, companyModelList);
        // No generic row-click handling; selection and deletion both arrive through the
        // select-company listener below.
        mAdapter.setOnItemClickListener(null);
        mAdapter.setSelectCompanyListener(new SelectCompanyAdapter.SelectCompanyListener() {
            @Override
            public void onAddCompanyListener(CompanyModel company) {
                // The show call is posted to the main thread so that it runs on the UI thread,
                // whatever thread fires this callback.
                MAIN_THREAD.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         showProgressDialog();
                                     }
                                 }
                );
                if (company != null) {
                    try {
                        // The company is reloaded from the cache by uuid, so the current company
                        // becomes the stored copy rather than the adapter's object.
                        CompanyModel companyModel = cacheManager.loadCompany(company.getUuid());
                        companyManager.setCurCompanyModel(companyModel);
                        // The tag refresh is posted before the change event. The change event also
                        // reaches onRefreshChangeCompanyEvent in this activity, which closes it.
                        bus.post(new RefreshSetTagsEvent(companyModel.getUuid()));
                        bus.post(new RefreshChangeCompanyEvent(companyModel));
                        appManager.finishActivity(SelectCompanyActivity.this);
                        // If the chosen company has a non-empty cover, the splash screen is
                        // started with isSkip(true) after this screen is asked to finish.
                        if (StringUtils.isNotEmpty(companyModel.getCo_cover())) {
                            SplashADActivity_.intent(SelectCompanyActivity.this).isSkip(true).start();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        // On a cache failure only the dialog is hidden, and the current company is
                        // left unchanged.
                        MAIN_THREAD.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 hideProgressDialog();
                                             }
                                         }
                        );
                    }
                }
            }

            @Override
            public void onDelCompanyListener(CompanyModel companyModel) {
                MAIN_THREAD.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         showProgressDialog();
                                     }
                                 }
                );
                // The show request is queued first, and the deletion work then continues on a
                // background thread.
                handleDelCompany(companyModel);
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * Logs out the company's employee, deletes the company from the cache and reloads the list. If
     * any company remains, the first one becomes current and the same two events as a selection
     * are posted. For example, if the reloaded list is [B, C], B becomes current. If no company
     * remains, companyManager keeps whatever company it held.
     */
    @Background
    void handleDelCompany(CompanyModel companyModel) {
        if (companyModel != null) {
            try {
                employeeManager.employeeLogout(companyModel.getUuid());
                cacheManager.deleteCompany(companyModel);
                companyModelList = cacheManager.loadCompanyList();
                if (companyModelList.size() > 0) {
                    CompanyModel c = companyModelList.get(0);
                    companyManager.setCurCompanyModel(c);
                    bus.post(new RefreshSetTagsEvent(c.getUuid()));
                    bus.post(new RefreshChangeCompanyEvent(c));
                }
                // This method runs off the UI thread, so the dialog is hidden through the main
                // thread on both the success path and the SQLException path.
                MAIN_THREAD.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         hideProgressDialog();
                                     }
                                 }
                );
            } catch (SQLException e) {
                e.printStackTrace();
                MAIN_THREAD.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         hideProgressDialog();
                                     }
                                 }
                );
            }
        }
    }

    /**
     * Logs only scroll-state changes; onScrolled just calls the parent implementation.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.e("ListView", "onScrollStateChanged");
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    /**
     * Any company-change event closes this screen, including the events posted by its own
     * selection and deletion handlers.
     */
    @Subscribe
    public void onRefreshChangeCompanyEvent(RefreshChangeCompanyEvent event) {
        if (event != null) {
            Logger.i("=== onRefreshChangeCompanyEvent");
            appManager.finishActivity();
        }
    }

}
