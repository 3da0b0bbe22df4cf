/*
 * Searches news articles for the current company by keyword and shows them as a paged,
 * pull-to-refresh list whose rows open in a web page. A SearchResultEvent from the bus sets the
 * keyword, resets paging and calls handleArticleSearch; pull-to-refresh and reaching the list
 * bottom call the same method for the first or the next page. Each successful response replaces
 * the Page state with the server's and either replaces or extends newsModelList, which the adapter
 * displays directly. The bus subscription lasts from onCreateView to onDestroyView.
 */
package com.welmero.ualbum.thrid.ui.album.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.viewholders.NewsViewHolder;
import com.welmero.ualbum.thrid.event.SearchResultEvent;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.model.NewsModel;
import com.welmero.ualbum.thrid.ui.common.WebActivity_;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.layoutmanager.RecycleViewDivider;
import com.welmero.ualbum.thrid.view.layoutmanager.WrapContentLinearLayoutManager;
import com.welmero.ualbum.thrid.view.recyclerview.OnRcvScrollListener;
import com.welmero.ualbum.thrid.vo.Page;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索 -- 最新动态
 */
@SuppressLint("ValidFragment")
@EFragment(R.layout.fragment_search_dynamic)
public class SearchDynamicFragment extends SearchBaseFragment {

    /**
     * Created in initView over newsModelList itself, so changing that list and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    EfficientRecyclerAdapter<NewsModel> adapter;
    @ViewById(R.id.recyclerview)
    RecyclerView recyclerView;
    @ViewById(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The single backing list for the adapter; it is cleared and refilled in place and never
     * reassigned, which keeps the adapter bound to it.
     */
    private List<NewsModel> newsModelList = new ArrayList<>();
    /**
     * Paging state; it is overwritten by the Page parsed from each successful response, so
     * isFirstPage and isLastPage describe the last page the server returned.
     */
    Page page = new Page();

    SearchDynamicFragment() {
    }

    @Override
    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bus.register(this);
        return null;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops search events from reaching an adapter
        // whose views are gone.
        bus.unregister(this);
        super.onDestroyView();
    }


    @AfterViews
    public void initView() {
        final WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        wrapContentLinearLayoutManager.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        wrapContentLinearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        // Draws a 2-pixel divider in the line_bg colour between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.line_bg)));
        recyclerView.setItemAnimator(new FadeInLeftAnimator(new OvershootInterpolator(1f)));
        recyclerView.setHasFixedSize(true);

        // The adapter shares newsModelList rather than copying it, so later list changes must be
        // followed by a notify call.
        adapter = new EfficientRecyclerAdapter<>(R.layout.view_item_news, NewsViewHolder.class, newsModelList);

        adapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<NewsModel>() {
            @Override
            public void onItemClick(EfficientAdapter<NewsModel> parent, View view, NewsModel object, int position) {
                // Opens the tapped article's URL in the in-app web screen, using its title for the
                // header.
                WebActivity_.intent(SearchDynamicFragment.this.getContext())
                        .title(object.getTitle())
                        .url(object.getUrl())
                        .start();
            }
        });

        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color);

        // 刷新数据
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // 重置刷新的页面妆态
                page.setRefresh(true);
                // Resetting the page means the response is the first page, which makes the success
                // callback clear the old rows before adding the new ones.
                page.resetPage();
                handleArticleSearch();
            }
        });

        // 向下滑动，下载更多数据
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // 正式加载
                page.setRefresh(false);
                // Stops at the last page reported by the server; otherwise the page number is
                // advanced before the request, so the request asks for the next page.
                if (!page.isLastPage()) {
                    page.increasePage();
                    swipeRefreshLayout.setRefreshing(true);
                    handleArticleSearch();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is only enabled while the first row is visible, so a downward
                // swipe in the middle of the list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(wrapContentLinearLayoutManager.findFirstVisibleItemPosition() == 0);
            }
        });
    }

    private void handleArticleSearch() {
        // Nothing is requested until both a company and a non-empty keyword are set.
        if (companyModel == null || StringUtils.isEmpty(this.keyword)) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("companyId", companyModel.getUuid());
        // Sends the current page number from the Page state with the fixed default page size.
        params.put("page", page.getPageNumber());
        params.put("pageSize", Page.DEFAULT_PAGE_SIZE);
        params.put("searchName", keyword);
        postHttpManager.post(getContext(), API.BASE_API_PREFIX + API.ARTICLE_SEARCH,
                params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onStart(Request request) {
                        super.onStart(request);
                        swipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        if (baseApiResponse != null) {
                            try {
                                HashMap<String, Object> hashMap = jsonManager.fromJsonPage(baseApiResponse.getBody().toString(), NewsModel.class);

                                if (hashMap != null) {
                                    // The server's Page replaces the local one, carrying its page
                                    // number and whether more pages exist.
                                    page = (Page) hashMap.get("p");

                                    List<NewsModel> list = (List<NewsModel>) hashMap.get("l");
                                    if (list != null) {
                                        // A first page replaces the list; any later page is
                                        // appended. For example, after rows from page 1, loading
                                        // page 2 leaves isFirstPage false, so its rows go after
                                        // page 1's.
                                        if (page.isFirstPage()) {
                                            page.setRefresh(false);
                                            newsModelList.clear();
                                        }
                                        newsModelList.addAll(list);
                                    }

                                    // Notified even when no list came back, so the view always
                                    // matches newsModelList.
                                    SearchDynamicFragment.this.adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Parse or cast failures are caught and shown as a generic data
                                // error instead of crashing.
                                ToastUtils.show(SearchDynamicFragment.this.getContext(), R.string.common_data_error);
                            }

                        }
                        // The spinner is stopped after every success, including a null response or
                        // a parse error.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        // Shows the server's error message and stops the spinner.
                        ToastUtils.show(SearchDynamicFragment.this.getContext(), errmsg);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    @Subscribe
    public void onSearchResultEvent(SearchResultEvent event) {
        if (event != null) {
            Logger.i("=== onSearchResultEvent");
            if (this.newsModelList != null) {
                // Old results are removed at once so rows from the previous keyword do not stay
                // visible while the new search runs.
                this.newsModelList.clear();
                adapter.notifyDataSetChanged();
            }
            this.keyword = event.getResult();
            if (StringUtils.isNotEmpty(keyword) && this.companyModel != null) {
                // Resetting to the first page makes the response replace the list rather than
                // append to it.
                page.resetPage();
                handleArticleSearch();
            }
        }
    }
}
