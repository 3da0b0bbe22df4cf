/*
 * Shows a company's push messages in a pull-to-refresh, paged list. Once the views are bound,
 * initView sets up the toolbar, the adapter over messageModelList, the divider and the swipe and
 * scroll listeners, then loads the first page. Each load posts the company id, page number and
 * page size. On success the returned Page replaces the page field, and a first page clears both
 * the list and the company's cached messages before the new items are tagged, cached and appended.
 * Pull-to-refresh resets paging, and reaching the bottom advances it unless the last page is
 * loaded.
 */
package com.welmero.ualbum.thrid.ui.common;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.viewholders.PushMessageViewHolder;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.model.MessagesModel;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.layoutmanager.RecycleViewDivider;
import com.welmero.ualbum.thrid.view.layoutmanager.WrapContentLinearLayoutManager;
import com.welmero.ualbum.thrid.view.recyclerview.OnRcvScrollListener;
import com.welmero.ualbum.thrid.vo.Page;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.request.base.Request;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_push_messages)
public class PushMessagesActivity extends BaseActivity {
    @ViewById(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * The adapter wraps messageModelList itself, so rows change only by mutating that list and
     * then calling notifyDataSetChanged.
     */
    EfficientRecyclerAdapter<MessagesModel> adapter;
    private List<MessagesModel> messageModelList = new ArrayList<MessagesModel>();
    /**
     * Paging state shared by the listeners and the request callback; each successful response
     * swaps in the server's Page, so the next increasePage counts from the number the server
     * reported.
     */
    Page page = new Page();

    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }

    @Override
    protected void initTheme() {
        // Needs the injected toolbar, so it is called from initView after views are bound rather
        // than from onCreate.
        int theme = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(theme);
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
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

    @AfterViews
    void initView() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.main_push_message_title));
        ab.setDisplayHomeAsUpEnabled(true);
        this.initTheme();
        // The adapter gets the same list instance that the response callback clears and fills.
        adapter = new EfficientRecyclerAdapter<MessagesModel>(R.layout.view_item_push_messages, PushMessageViewHolder.class, messageModelList);
        // A tapped row hands its MessagesModel to CommonUtils.handlePushMessage.
        adapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<MessagesModel>() {
            @Override
            public void onItemClick(EfficientAdapter<MessagesModel> parent, View view, MessagesModel object, int position) {
                CommonUtils.handlePushMessage(PushMessagesActivity.this,object);
            }
        });
        final WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.main_theme_color)));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page before the request makes it send the first page number, so
                // the response takes the first-page branch that clears the list and cache.
                swipeRefreshLayout.setRefreshing(true);
                page.setRefresh(true);
                page.resetPage();
                handleArticleFindListByUserId();
            }
        });
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // On the last page nothing is requested and the spinner is not turned on.
                page.setRefresh(false);
                if (!page.isLastPage()) {
                    page.increasePage();
                    swipeRefreshLayout.setRefreshing(true);
                    handleArticleFindListByUserId();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is allowed only while position 0 is the first visible item, so
                // pulling down mid-list scrolls instead of reloading.
                swipeRefreshLayout.setEnabled(wrapContentLinearLayoutManager.findFirstVisibleItemPosition() == 0);
            }
        });
        // Initial load uses the page as constructed, without resetPage.
        handleArticleFindListByUserId();
    }

    //获取所有推送的信息
    private void handleArticleFindListByUserId() {
        // Without a company nothing is posted, so the list stays as it is.
        if(companyModel != null) {
            JSONObject params = new JSONObject();
            params.put("companyId", companyModel.getUuid());
            params.put("page", page.getPageNumber());
            params.put("pageSize", Page.DEFAULT_PAGE_SIZE);
            postHttpManager.post(this, API.BASE_API_PREFIX + API.NOTIFY_FIND_PAGE, params, new CustomStringHttpRequestCallback() {
                @Override
                public void onStart(Request request) {
                    super.onStart(request);
                    swipeRefreshLayout.setRefreshing(true);
                }

                @Override
                public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                    if (baseApiResponse != null) {
                        try {
                            // The returned map carries the Page under "p" and the message list
                            // under "l".
                            HashMap<String, Object> hashMap = jsonManager.fromJsonPage(baseApiResponse.getBody().toString(), MessagesModel.class);
                            if (hashMap != null) {
                                page = (Page) hashMap.get("p");
                                @SuppressWarnings("unchecked")
                                List<MessagesModel> list = (List<MessagesModel>) hashMap.get("l");
                                if (list != null) {
                                    // A first page replaces both the shown list and the company's
                                    // cache; later pages only append, so paged results build up in
                                    // order.
                                    if (page.isFirstPage()) {
                                        page.setRefresh(false);
                                        messageModelList.clear();
                                        cacheManager.deleteMessageListByCompanyId(companyModel.getUuid());
                                    }
                                    for (MessagesModel model : list) {
                                        // Tagging each message with the company id before caching
                                        // ties the entries to the id that
                                        // deleteMessageListByCompanyId clears on the next first
                                        // page.
                                        model.setCompany_id(companyModel.getUuid());
                                    }
                                    //更新缓存
                                    cacheManager.insertOrReplaceMessageList(list);
                                    messageModelList.addAll(list);
                                }
                                // Runs even when the list is null, so the adapter redraws whatever
                                // the list holds.
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // A parse or cast failure leaves the list unchanged; the spinner is
                            // still turned off below.
                            e.printStackTrace();
                        }
                    }
                    // Reached on every success path, including a null response, so the spinner
                    // never stays on after a successful call.
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                    // Shows the server's error text; the page field keeps any value already
                    // advanced by onBottom.
                    ToastUtils.show(PushMessagesActivity.this.getContext(), errmsg);
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }
}
