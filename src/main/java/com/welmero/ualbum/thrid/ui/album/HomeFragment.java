/*
 * Builds the home screen for the selected company: a header showing a logo or name, a banner, a
 * paged grid of apps, a horizontal strip of company info links, a scrolling announcement marquee
 * and a two-column grid of recommended products. During setup, each section is first drawn from
 * cacheManager, and then initData sends one POST per section. Most success handlers replace the
 * cached rows and redraw the section from the cache, from the shared list its adapter already
 * holds, or from the response itself. The banner, notice and recommended-product requests post a
 * RefreshAllDataDialogEvent from onFinish, and the app request posts its event from
 * onLogicSuccess. Bus events either switch the company, which rebuilds every section, or report an
 * expired or disabled company, which hides the content behind a dialog.
 */
package com.welmero.ualbum.thrid.ui.album;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.viewholders.CompanyInfoViewHolder;
import com.welmero.ualbum.thrid.adapter.viewholders.RecommendedProductViewHolder;
import com.welmero.ualbum.thrid.base.BaseFragment;
import com.welmero.ualbum.thrid.base.config.CalculatorConfig;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.base.type.FunctionModule;
import com.welmero.ualbum.thrid.event.CompanyExpireEvent;
import com.welmero.ualbum.thrid.event.RefreshAllDataDialogEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.manager.StatisticsManager;
import com.welmero.ualbum.thrid.model.AnnouncementModel;
import com.welmero.ualbum.thrid.model.BannerModel;
import com.welmero.ualbum.thrid.model.CompanyInfoModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.model.UAppModel;
import com.welmero.ualbum.thrid.ui.album.core.NewsWebActivity_;
import com.welmero.ualbum.thrid.ui.album.core.ProductDetailActivity_;
import com.welmero.ualbum.thrid.ui.album.core.SelectCompanyActivity_;
import com.welmero.ualbum.thrid.ui.album.search.SearchActivity_;
import com.welmero.ualbum.thrid.ui.common.WebActivity_;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.NoticeMF;
import com.welmero.ualbum.thrid.view.banner.MainBannerView;
import com.welmero.ualbum.thrid.view.funtionpager.ChildViewPager;
import com.welmero.ualbum.thrid.view.funtionpager.MyPagerAdapter;
import com.welmero.ualbum.thrid.view.funtionpager.PointView;
import com.welmero.ualbum.thrid.view.layoutmanager.WrapContentLinearLayoutManager;
import com.welmero.ualbum.thrid.vo.CompanyExpireInfo;
import com.welmero.ualbum.thrid.vo.UrlInfo;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.main_fragment_home)
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @ViewById(R.id.rl_main_header)
    LinearLayout rl_main_header;
    @ViewById(R.id.fl_header)
    LinearLayout ll_header;

    @ViewById(R.id.iv_header_tile)
    ImageView iv_header_tile;
    @ViewById(R.id.ftv_header_title)
    FontTextView ftv_header_title;
    @ViewById(R.id.ftv_search_hint)
    FontTextView ftv_search_hint;

    @ViewById(R.id.pointview)
    PointView mPonitView;
    @ViewById(R.id.child_viewpager)
    ChildViewPager childViewPager;
    @ViewById(R.id.mbv_view)
    MainBannerView mainBannerView;
    @ViewById(R.id.mar_announcement)
    MarqueeView mar_announcement;
    @ViewById(R.id.rlv_company_info)
    RecyclerView rlv_company_info;
    @ViewById(R.id.rlv_recommended_products)
    RecyclerView rlv_recommended_products;

    @ViewById(R.id.ll_app_layout)
    LinearLayout ll_app_layout;
    @ViewById(R.id.ll_recommended_layout)
    LinearLayout ll_recommended_layout;

    @ViewById(R.id.sv_layout)
    ScrollView sv_layout;

    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;
    @Bean(StatisticsManager.class)
    StatisticsManager statisticsManager;

    /**
     * Number of apps per pager page. It sets the page count, is passed to each
     * FunctionItemFragment, and decides when the page dots appear.
     */
    private final int pageSize = 8;//每页应用数
    /**
     * Rebuilt on every initUAppViewPager call, with one fragment per page.
     */
    List<Fragment> mFragmentList;
    private EfficientRecyclerAdapter<CompanyInfoModel> companyInfoModelAdapter;
    private EfficientRecyclerAdapter<PhotoModel> recommendedProductModelAdapter;

    /**
     * The company-info adapter is built over whatever list object sits here when
     * initCompanyInfoList runs. After that, refreshes must change this same list in place rather
     * than reassign it.
     */
    private List<CompanyInfoModel> companyInfoModelList = new ArrayList<>();
    /**
     * Held by the recommended adapter for its lifetime; handleRecommendedProductList clears and
     * refills it in place.
     */
    private List<PhotoModel> recommendedProductModelList = new ArrayList<>();
    private List<BannerModel> bannerModelList = new ArrayList<>();
    private List<AnnouncementModel> announcementModelList = new ArrayList<>();
    /**
     * Null until the app-list response parses. The pager sizes itself from the cached count, not
     * from this list.
     */
    private List<UAppModel> uAppModelList;

    private int newsDefaultPageSize = 3;//默认显示条数


    @SuppressLint("ValidFragment")
    HomeFragment() {
    }

    @Click(R.id.ftv_header_title)
    void onHeaderTitle() {
        SelectCompanyActivity_.intent(getActivity()).start();
    }

    @Click(R.id.ll_search_layout)
    void onSearch() {
        // The current hint text becomes the search keyword; handleRecommendedProductList sets that
        // hint to the first recommended product's name, or clears it.
        SearchActivity_.intent(getActivity()).keyword(ftv_search_hint.getText().toString()).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flipping starts here and stops in onStop, so the marquee only animates while the
        // fragment is started.
        mar_announcement.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        mar_announcement.stopFlipping();
    }

    @Nullable
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroyView, so bus events arrive only
        // while a view exists. Returning null leaves inflation of the layout named in @EFragment
        // to the generated subclass.
        bus.register(this);
        return null;
    }

    @Override
    public void onDestroyView() {
        bus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @AfterViews
    void init() {
        // companyModel comes from BaseFragment. When it is null, nothing is built or requested
        // until onRefreshChangeCompanyEvent supplies a company and calls init again.
        if (companyModel != null) {
            // initView must run first, because it creates the adapters and the pager that the
            // callbacks started by initData later notify or rebuild.
            initView();
            initData();
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    protected void onVisibilityChange(boolean isVisible) {
        super.onVisibilityChange(isVisible);
    }

    void initData() {
        String companyId = companyModel.getUuid();

        // The five requests are sent back to back and each callback updates only its own section,
        // so they may complete in any order.
        handleAppFindBannerByCompanyId(companyId);
        handleNoticeGetList(companyId);
        // When there is no employee for the current company, null is passed and the app request
        // goes out without an employeeId.
        EmployeeModel employeeModel = employeeManager.getCurrentEmployeeByCurrentCompany();
        handleAppGetListByUserid(companyId, employeeModel != null ? employeeModel.getUuid() : null);
        handleFindClassByCompanyId(companyId);
        handleRecommendedProductList(companyId);
    }

    void initCompanyInfoList() {
        // On SQLException the previous list is kept and the adapter is built over it.
        try {
            companyInfoModelList = cacheManager.loadCompanyInfoList(companyModel.getUuid());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_company_info.setLayoutManager(wrapContentLinearLayoutManager);
        rlv_company_info.setHasFixedSize(true);
        // The adapter keeps this list instance; handleFindClassByCompanyId later clears and
        // refills it and then notifies.
        companyInfoModelAdapter = new EfficientRecyclerAdapter<>(R.layout.view_item_company_info, CompanyInfoViewHolder.class, companyInfoModelList);
        rlv_company_info.setAdapter(companyInfoModelAdapter);
        companyInfoModelAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CompanyInfoModel>() {
            @Override
            public void onItemClick(EfficientAdapter<CompanyInfoModel> parent, View view, CompanyInfoModel object, int position) {
                // The web page gets the entry's class name as its title, its URL, and the current
                // company's logo as its picture.
                UrlInfo urlInfo = new UrlInfo();
                urlInfo.setTitle(object.getClass_name());
                urlInfo.setUrl(object.getUrl());
                urlInfo.setPicUrl(companyModel.getCo_logo());
                NewsWebActivity_.intent(getContext()).info(urlInfo).start();
            }
        });
    }

    void initRecommendedProductList() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        rlv_recommended_products.setLayoutManager(manager);
        // Nested scrolling is turned off so the grid moves with the outer ScrollView rather than
        // scrolling on its own.
        rlv_recommended_products.setNestedScrollingEnabled(false);
        recommendedProductModelAdapter = new EfficientRecyclerAdapter<>(R.layout.view_item_recommended_product, RecommendedProductViewHolder.class, recommendedProductModelList);
        rlv_recommended_products.setAdapter(recommendedProductModelAdapter);
        recommendedProductModelAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<PhotoModel>() {
            @Override
            public void onItemClick(EfficientAdapter<PhotoModel> parent, View view, PhotoModel object, int position) {
                // Loads every cached photo in the tapped product's catalog, so the detail screen
                // can page through its siblings.
                try {
                    ArrayList<PhotoModel> photoModelList = new ArrayList<>();
                    photoModelList.addAll(cacheManager.loadPhotoByCatalogId(object.getDire_id()));
                    int curPostion = 0;
                    // Finds the tapped photo by uuid. If nothing matches, the index stays 0; if
                    // there are duplicates, the last match wins. For example, uuids [a, b, c] with
                    // b tapped give position 1.
                    for (int i = 0; i < photoModelList.size(); i++) {
                        if (photoModelList.get(i).getUuid().equals(object.getUuid())) {
                            curPostion = i;
                        }
                    }
                    ProductDetailActivity_.intent(getContext()).isSearch(true).position(curPostion).searchPhotoList(photoModelList).start();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void initView() {
        // Every section is drawn from cached data here, before any of initData's requests return.
        initTheme();
        initBanner();
        initUAppViewPager();
        initCompanyInfoList();
        initRecommendedProductList();
        initAnnouncement();
        refreshHeaderTitle(companyModel);
    }

    @Override
    protected void initTheme() {
        // The header background comes from the theme manager rather than a fixed color, so it
        // follows the active theme.
        rl_main_header.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
    }

    /**
     * Registered on the app pager in initUAppViewPager; none of the three page callbacks takes any
     * action.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private void handleAppFindBannerByCompanyId(String id) {
        JSONObject params = new JSONObject();
        params.put("companyId", id);
        postHttpManager.post(getContext(), API.BASE_API_PREFIX + API.APP_FIND_BANNER_BY_USERID, params, new CustomStringHttpRequestCallback() {
            @Override
            public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                if (baseApiResponse != null) {
                    try {
                        // The body is parsed as a JSON array of banners. Any parse or cache error
                        // is printed and stops this update, leaving the banner as it was.
                        List<BannerModel> list = jsonManager.fromJsonArray(baseApiResponse.getBody().toString(), BannerModel.class);
                        if (list != null) {
                            // A null parse leaves the cache untouched, while a parsed list, even
                            // an empty one, replaces the cached banners.
                            cacheManager.deleteBannerList();
                            cacheManager.insertOrReplaceBannerList(list);
                        }
                        // The in-memory list is emptied even when parsing yields null; the view is
                        // handed the parsed list directly.
                        bannerModelList.clear();
                        if (list != null) {
                            bannerModelList.addAll(list);
                        }
                        mainBannerView.update(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {

            }

            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFinish() {
                // Posted from onFinish rather than the success branch, so a caught parse error
                // still reports the Banner module.
                bus.post(new RefreshAllDataDialogEvent(FunctionModule.Banner));
            }
        });
    }

    private void handleNoticeGetList(String id) {
        JSONObject params = new JSONObject();
        params.put("companyId", id);
        postHttpManager.post(getContext(), API.BASE_API_PREFIX + API.NOTICE_GET_LIST, params, new CustomStringHttpRequestCallback() {
            @Override
            public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                if (baseApiResponse != null) {
                    try {
                        List<AnnouncementModel> list = jsonManager.fromJsonArray(baseApiResponse.getBody().toString(), AnnouncementModel.class);
                        if (list != null) {
                            // This company's cached notices are replaced before initAnnouncement
                            // runs, because initAnnouncement reads back from the cache. A null
                            // parse skips the replacement, and the marquee is rebuilt from the old
                            // rows.
                            cacheManager.deleteAnnouncementByCompanyId(id);
                            cacheManager.insertOrReplaceAnnouncementList(list);
                        }
                        initAnnouncement();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {

            }

            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFinish() {
                bus.post(new RefreshAllDataDialogEvent(FunctionModule.Notice));
            }
        });
    }

    private void handleAppGetListByUserid(String copmanyId, String employeeId) {
        JSONObject params = new JSONObject();
        params.put("companyId", copmanyId);
        // employeeId is added only when it is non-empty; otherwise the request is scoped by
        // company alone.
        if (StringUtils.isNotEmpty(employeeId)) {
            params.put("employeeId", employeeId);
        }
        postHttpManager.post(getContext(), API.BASE_API_PREFIX + API.APP_GET_LIST_BY_USERID, params, new CustomStringHttpRequestCallback() {
            @Override
            public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                if (baseApiResponse != null) {
                    try {
                        uAppModelList = jsonManager.fromJsonArray(baseApiResponse.getBody().toString(), UAppModel.class);
                        if (uAppModelList != null) {
                            // The cache must be replaced before initUAppViewPager runs, because
                            // the pager takes its count and pages from the cache rather than from
                            // uAppModelList.
                            cacheManager.deleteUAppListByCompanyId(companyModel.getUuid());
                            cacheManager.insertOrReplaceUAppList(uAppModelList);
                        }
                        initUAppViewPager();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // UApp is reported in finally and in the else branch, so every call to
                        // onLogicSuccess reports it, whether the parse succeeds, throws, or there
                        // is no response.
                        bus.post(new RefreshAllDataDialogEvent(FunctionModule.UApp));
                    }
                } else {
                    bus.post(new RefreshAllDataDialogEvent(FunctionModule.UApp));
                }

            }

            @Override
            public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {

            }
        });
    }

    private void handleRecommendedProductList(String id) {
        JSONObject params = new JSONObject();
        params.put("companyId", id);
        params.put("flagId", "1");
        postHttpManager.post(getContext(), API.BASE_API_PREFIX + API.PHOTO_GET_FLAG_PHOTO_LIST, params, new CustomStringHttpRequestCallback() {
            @Override
            public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                if (baseApiResponse != null) {
                    try {
                        List<PhotoModel> list = jsonManager.fromJsonArray(baseApiResponse.getBody().toString(), PhotoModel.class);
                        // An empty or null result hides the section and blanks the search hint,
                        // and these results are never cached. For example, with three products the
                        // section is shown, the shared list is refilled in place, and the hint
                        // becomes the first product's name.
                        if (list != null && list.size() > 0) {
                            ll_recommended_layout.setVisibility(View.VISIBLE);
                            recommendedProductModelList.clear();
                            recommendedProductModelList.addAll(list);
                            recommendedProductModelAdapter.notifyDataSetChanged();
                            ftv_search_hint.setText(list.get(0).getPhoto_name());
                        } else {
                            ftv_search_hint.setText("");
                            ll_recommended_layout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {

            }

            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFinish() {
                bus.post(new RefreshAllDataDialogEvent(FunctionModule.RecommendedProducts));
            }
        });
    }

    private void handleFindClassByCompanyId(String id) {
        JSONObject params = new JSONObject();
        params.put("companyId", id);
        postHttpManager.post(getContext(), API.BASE_API_PREFIX + API.FIND_CLASS_BY_COMPANY_ID, params, new CustomStringHttpRequestCallback() {
            @Override
            public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                if (baseApiResponse != null) {
                    if (baseApiResponse != null) {
                        try {
                            // This company's cached info rows are replaced, then the adapter's own
                            // list is refilled in place. The clear runs even when the parse gives
                            // null, which leaves the strip empty.
                            List<CompanyInfoModel> list = jsonManager.fromJsonArray(baseApiResponse.getBody().toString(), CompanyInfoModel.class);
                            if (list != null) {
                                cacheManager.deleteCompanyInfo(id);
                                cacheManager.insertOrReplaceComapnyInfoList(list);
                            }
                            companyInfoModelList.clear();
                            if (list != null) {
                                companyInfoModelList.addAll(list);
                            }
                            companyInfoModelAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {

            }

            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 营销宣传相关
     */
    private void initBanner() {
        // The height is 40.6% of the screen width. For example, a width of 1080 gives (int) 438.48
        // = 438.
        int bannerHeight = (int) (Constants.screenWidth * 0.406f);
        ViewGroup.LayoutParams lp = mainBannerView.getLayoutParams();
        lp.height = bannerHeight;
        // Only a non-empty cached list updates the view; an empty cache leaves whatever the banner
        // already showed.
        try {
            List<BannerModel> list = cacheManager.loadBannerList(companyModel.getUuid());
            bannerModelList.clear();
            if (list != null && list.size() != 0) {
                bannerModelList.addAll(list);
                mainBannerView.update(bannerModelList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用分页相关
     */
    private void initUAppViewPager() {
        // The count comes from the cache, so a count of zero or a failed load hides the pager and
        // builds no pages.
        long count = 0;
        try {
            count = cacheManager.loadUAppCount(companyModel.getUuid());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Ceiling division. With pageSize 8, 17 apps give (17 + 7) / 8 = 3 pages, 8 apps give 1
        // page, and 0 apps give 0.
        int page = (int) ((count + pageSize - 1) / pageSize);

        int childViewPagerHeight = 0;
        int llAppLayoutHeight = 0;
        if (count > 0) {
            // One to four apps use the smaller heights, and five or more use the larger ones. Zero
            // apps leave both heights at 0, which collapses the app layout.
            if (count > 4) {
                childViewPagerHeight = CalculatorConfig.getDimension(R.dimen.dimen_160);
                llAppLayoutHeight = CalculatorConfig.getDimension(R.dimen.dimen_190);
            } else {
                childViewPagerHeight = CalculatorConfig.getDimension(R.dimen.dimen_80);
                llAppLayoutHeight = CalculatorConfig.getDimension(R.dimen.dimen_100);
            }
            childViewPager.setVisibility(View.VISIBLE);
        } else {
            childViewPager.setVisibility(View.GONE);
        }
        // The dots appear only when there is more than one page, that is, when count exceeds 8.
        mPonitView.setVisibility(count > pageSize ? View.VISIBLE : View.GONE);

        ViewGroup.LayoutParams childViewLayoutParams = childViewPager.getLayoutParams();
        if (childViewLayoutParams != null) {
            childViewLayoutParams.height = childViewPagerHeight;
        }
        ViewGroup.LayoutParams llAppLayoutLayoutParams = ll_app_layout.getLayoutParams();
        if (llAppLayoutLayoutParams != null) {
            llAppLayoutLayoutParams.height = llAppLayoutHeight;
        }
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < page; i++) {
            // Each page fragment receives its index and the page size, and a fresh fragment list
            // is built on every call.
            FunctionItemFragment fragment = FunctionItemFragment_.builder().index(i).pageSize(pageSize).build();
            mFragmentList.add(fragment);
        }
        // With no pages, the pager keeps its earlier adapter but has already been hidden above.
        if (mFragmentList.size() == 0) return;
        childViewPager.setOnPageChangeListener(this);
        childViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), mFragmentList));
        mPonitView.setParams(childViewPager, 0);
    }


    /**
     * 公告公示相关
     */
    private void initAnnouncement() {

        try {
            // On SQLException the previous list is kept. A null result is swapped for an empty
            // list below, so the factory never receives null.
            announcementModelList = cacheManager.loadAnnouncementListByCompanyId(companyModel.getUuid());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A new factory is built on every call, so each notice refresh replaces both the marquee's
        // items and its click listener.
        MarqueeFactory<TextView, AnnouncementModel> marqueeFactory = new NoticeMF(getContext());
        marqueeFactory.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<TextView, AnnouncementModel>() {
            @Override
            public void onItemClickListener(MarqueeFactory.ViewHolder<TextView, AnnouncementModel> holder) {
                // Tapping an announcement opens a page only when it carries a URL; taps on others
                // do nothing.
                if (StringUtils.isNotEmpty(holder.data.getUrl())) {
                    WebActivity_.intent(getContext()).title(holder.data.getTitle()).url(holder.data.getUrl()).start();
                }
            }
        });
        if (announcementModelList == null) {
            announcementModelList = new ArrayList<>();
        }
        marqueeFactory.setData(announcementModelList);
        mar_announcement.setMarqueeFactory(marqueeFactory);
    }

    private void refreshHeaderTitle(CompanyModel companyModel) {
        if (companyModel != null) {
            // A non-empty header logo replaces the text title; otherwise the company name is shown
            // in its place.
            if (StringUtils.isNotEmpty(companyModel.getCo_head_logo())) {
                iv_header_tile.setVisibility(View.VISIBLE);
                ftv_header_title.setVisibility(View.GONE);
                imageLoaderManager.displayNoDefaultImage(companyModel.getCo_head_logo(), iv_header_tile);
            } else {
                iv_header_tile.setVisibility(View.GONE);
                ftv_header_title.setVisibility(View.VISIBLE);
                ftv_header_title.setText(companyModel.getCo_name());
            }
        }
    }

    /**
     * 监听事件
     */


    @Subscribe
    public void onRefreshChangeCompanyEvent(RefreshChangeCompanyEvent event) {
        if (event != null) {
            // Replaces the inherited companyModel, shows the content again if an expiry event hid
            // it, and runs init, which redraws every section from cache and sends all requests
            // again.
            companyModel = event.getCompanyModel();
            Logger.i("=== onRefreshChangeCompanyEvent");
            visibleAllView();
            init();
        }
    }

    @Subscribe
    public void onCompanyExpireEvent(CompanyExpireEvent event) {
        if (event != null) {
            Logger.i("=== onCompanyExpireEvent");
            CompanyExpireInfo companyExpireInfo = event.getExpireInfo();
            if (companyExpireInfo != null) {
                // Expiry is checked before type: an expire value of "0" shows the expired message,
                // and otherwise a type of "0" shows the disabled message. Any other combination
                // leaves the screen unchanged.
                if (companyExpireInfo.getExpire().equals("0")) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                            .title(R.string.dialog_exit_tip)
                            .content(R.string.company_expired)
                            .negativeText(R.string.dialog_cancle)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                    // The content stays hidden after the dialog closes; in this fragment only
                    // onRefreshChangeCompanyEvent shows it again.
                    goneAllView();
                } else if (companyExpireInfo.getType().equals("0")) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                            .title(R.string.dialog_exit_tip)
                            .content(R.string.company_disabled)
                            .negativeText(R.string.dialog_cancle)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                    goneAllView();
                }
            }
        }
    }

    private void goneAllView() {
        // Hiding the outer scroll view hides every home section at once; visibleAllView reverses
        // it.
        sv_layout.setVisibility(View.GONE);
    }

    private void visibleAllView() {
        sv_layout.setVisibility(View.VISIBLE);
    }


}
