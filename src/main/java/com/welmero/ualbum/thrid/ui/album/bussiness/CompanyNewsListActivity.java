/*
 * Shows a pull-to-refresh, endlessly scrolling list of news items for the current company, loaded
 * page by page from one of two server endpoints chosen by the newsType extra. After the views are
 * bound, init sets up the toolbar, adapter and listeners, applies the theme, then sends the first
 * request. The swipe and bottom-of-list listeners adjust the shared Page and call
 * handleNewsTypeAPI again. Both request methods follow one pattern: the server's Page replaces the
 * local one, the first page clears the list before appending, and a failed load-more steps the
 * page number back. Tapping an item opens it in WebActivity_.
 */
package com.welmero.ualbum.thrid.ui.album.bussiness;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.viewholders.NewsViewHolder;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.model.NewsModel;
import com.welmero.ualbum.thrid.ui.common.WebActivity_;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.layoutmanager.RecycleViewDivider;
import com.welmero.ualbum.thrid.view.layoutmanager.WrapContentLinearLayoutManager;
import com.welmero.ualbum.thrid.view.recyclerview.OnRcvScrollListener;
import com.welmero.ualbum.thrid.vo.Page;
import com.welmero.ualbum.thrid.vo.UrlInfo;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.request.base.Request;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_company_news_list)
public class CompanyNewsListActivity extends BaseActivity {


    /**
     * Selects both the title and the endpoint; only "hot", "sys" and "company_news" are acted on,
     * and any other non-null value leaves the title empty and loads nothing.
     */
    @Extra
    String newsType;//hot,sys,company_news

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewById(R.id.recyclerview)
    RecyclerView recyclerView;


    /**
     * Handed directly to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<NewsModel> newsModelList = new ArrayList<>();
    EfficientRecyclerAdapter<NewsModel> adapter;

    /**
     * Paging state shared by the refresh listener, the scroll listener and both response handlers;
     * each successful response replaces this object with the one parsed from the server.
     */
    Page page = new Page();


    @Override
    protected void initTheme() {
        int theme = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(theme);
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Order matters: initView assigns companyModel, which handleNewsTypeAPI reads for the hot and
     * sys requests, and it creates the adapter that the responses notify.
     */
    @AfterViews
    void init() {
        initView();
        initTheme();
        handleNewsTypeAPI();

    }

    /**
     * Sends the request for the current newsType using whatever page number the shared Page holds
     * at call time; hot and sys share one endpoint and differ only in the type parameter.
     */
    private void handleNewsTypeAPI() {
        if (newsType != null) {
            if (newsType.equals("hot")) {
                handleNoticeGetTrade(companyModel.getUuid(), "hot");
            } else if (newsType.equals("sys")) {
                handleNoticeGetTrade(companyModel.getUuid(), "sys");
            } else if (newsType.equals("company_news")) {
                handleArticleFindListByUserId();
            }
        }
    }

    void initView() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        String title = "";
        if (newsType.equals("hot")) {
            title = getString(R.string.main_hot_news);
        } else if (newsType.equals("sys")) {
            title = getString(R.string.main_system_news);

        } else if (newsType.equals("company_news")) {
            title = getString(R.string.main_company_news);

        }

        ab.setTitle(title);

        ab.setDisplayHomeAsUpEnabled(true);
        // Must run before any request, because both request paths read this model's uuid.
        companyModel = companyManager.getCurCompanyModel();
        adapter = new EfficientRecyclerAdapter<>(R.layout.view_item_news, NewsViewHolder.class,
                newsModelList);
        adapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<NewsModel>() {
            @Override
            public void onItemClick(EfficientAdapter<NewsModel> parent, View view, NewsModel object, int position) {
                // The tapped item is converted to a UrlInfo and passed to the web screen together
                // with its title and url.
                UrlInfo urlInfo = CommonUtils.getNewModel2UrlInfo(object);
                WebActivity_.intent(CompanyNewsListActivity.this).title(object.getTitle()).info(urlInfo).url(object.getUrl()).start();
            }
        });


        final WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        wrapContentLinearLayoutManager.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        wrapContentLinearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.line_bg)));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull marks the Page as a refresh and resets it, so the response replaces the
                // list instead of appending to it, and a failed request leaves the page number
                // untouched.
                swipeRefreshLayout.setRefreshing(true);

                //请求接口
                page.setRefresh(true);
                page.resetPage();
                CompanyNewsListActivity.this.handleNewsTypeAPI();

            }
        });

        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();

                // Load-more is not a refresh, so if the request fails the handlers subtract one
                // from the page number; for example, moving from page 2 to 3 and failing returns
                // it to 2, and the next time the bottom is reached page 3 is requested again. On
                // the last page nothing is requested.
                page.setRefresh(false);
                if (!page.isLastPage()) {
                    page.increasePage();
                    swipeRefreshLayout.setRefreshing(true);
                    CompanyNewsListActivity.this.handleNewsTypeAPI();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is allowed only while the first item is the first visible one,
                // so a downward swipe in the middle of the list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(wrapContentLinearLayoutManager.findFirstVisibleItemPosition() == 0);
            }
        });


    }


    /**
     * 公司新闻接口
     */
    private void handleArticleFindListByUserId() {
        // Without a current company nothing is sent.
        if (companyModel != null) {
            JSONObject params = new JSONObject();
            params.put("companyId", companyModel.getUuid());
            params.put("page", page.getPageNumber());
            params.put("pageSize", Page.DEFAULT_PAGE_SIZE);
            // onStart turns the indicator on, and each outcome path below turns it off again.
            postHttpManager.post(CompanyNewsListActivity.this, API.BASE_API_PREFIX + API.ARTICLE_FIND_LIST_BY_USER_ID, params, new CustomStringHttpRequestCallback() {
                @Override
                public void onStart(Request request) {
                    super.onStart(request);
                    swipeRefreshLayout.setRefreshing(true);
                }

                @Override
                public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                    try {
                        if (baseApiResponse != null) {
                            // The parsed map holds the Page under "p" and the item list under "l".
                            HashMap<String, Object> hashMap = jsonManager.fromJsonPage(baseApiResponse.getBody().toString(), NewsModel.class);
                            if (hashMap != null) {
                                // The parsed Page replaces the shared one, so its page number,
                                // first/last flags and refresh flag drive the next scroll and
                                // refresh.
                                page = (Page) hashMap.get("p");
                                List<NewsModel> list = (List<NewsModel>) hashMap.get("l");

                                if (list != null) {
                                    // On the first page, whether from the initial load or a
                                    // pull-to-refresh, the old items are cleared so the list holds
                                    // only the new results; later pages are appended.
                                    if (page.isFirstPage()) {
                                        page.setRefresh(false);

                                        newsModelList.clear();
                                    }
                                    newsModelList.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse or cast error is handled like a failed load-more: the page
                        // number moves back by one so the same page is asked for next time, and
                        // refreshes are left as they are.
                        if (!page.isRefresh()) {
                            page.setPageNumber(page.getPageNumber() - 1);
                        }
                    } finally {
                        // Runs on every path through this handler, so the indicator stops even
                        // when parsing throws.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                    // Shows the server's message, then undoes the load-more increment in the same
                    // way as the success handler's error path.
                    ToastUtils.show(CompanyNewsListActivity.this,errmsg);
                    if (!page.isRefresh()) {
                        page.setPageNumber(page.getPageNumber() - 1);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        }
    }


    /**
     * 热点/系统新闻接口
     */
    private void handleNoticeGetTrade(String id, String newType) {


        // Same request shape as the company news call plus a type field; the id passed in is the
        // current company's uuid.
        JSONObject params = new JSONObject();
        params.put("companyId", id);
        params.put("type", newType);
        params.put("page", page.getPageNumber());
        params.put("pageSize", Page.DEFAULT_PAGE_SIZE);
        postHttpManager.post(CompanyNewsListActivity.this, API.BASE_API_PREFIX + API.NOTICE_GET_TRADE, params, new CustomStringHttpRequestCallback() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                swipeRefreshLayout.setRefreshing(true);

            }

            @Override
            public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                try {
                    if (baseApiResponse != null) {
                        HashMap<String, Object> hashMap = jsonManager.fromJsonPage(baseApiResponse.getBody().toString(), NewsModel.class);
                        if (hashMap != null) {
                            List<NewsModel> list = (List<NewsModel>) hashMap.get("l");
                            page = (Page) hashMap.get("p");
                            if (list != null) {
                                // Same merge rule as the company news handler: the first page
                                // clears the list, and later pages append to it.
                                if (page.isFirstPage()) {
                                    page.setRefresh(false);
                                    newsModelList.clear();
                                }
                                newsModelList.addAll(list);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!page.isRefresh()) {
                        page.setPageNumber(page.getPageNumber() - 1);
                    }
                } finally {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                ToastUtils.show(CompanyNewsListActivity.this,errmsg);
                // Rolls back the page increment only for load-more, so the failed page is
                // requested again on the next scroll to the bottom.
                if (!page.isRefresh()) {
                    page.setPageNumber(page.getPageNumber() - 1);
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    @OptionsItem(android.R.id.home)
    protected void back() {
        // Closes this screen through appManager when the toolbar's up arrow is pressed.
        appManager.finishActivity();
    }


}
