/*
 * Shows the current company's tutorial list and two buttons that open customer-service contact
 * dialogs. After the views are bound, init tints the buttons, fills courseModelList from the
 * cache, attaches an adapter over that same list and requests a fresh list from the server. The
 * server result replaces both the cache and the list contents in place. From the bus, a company
 * change swaps companyModel and fetches again, and an expiry event may hide the service buttons.
 * The contact dialogs read the current company's customers from the cache by type.
 */
package com.welmero.ualbum.thrid.ui.album.cs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.viewholders.CourseViewHolder;
import com.welmero.ualbum.thrid.base.BaseFragment;
import com.welmero.ualbum.thrid.event.CompanyExpireEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.model.CourseModel;
import com.welmero.ualbum.thrid.model.CustomerModel;
import com.welmero.ualbum.thrid.ui.common.WebActivity_;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.dialog.CustomerServiceDialog;
import com.welmero.ualbum.thrid.view.dialog.view.CustomerServiceDialogView_;
import com.welmero.ualbum.thrid.view.layoutmanager.RecycleViewDivider;
import com.welmero.ualbum.thrid.view.layoutmanager.WrapContentLinearLayoutManager;
import com.welmero.ualbum.thrid.vo.CompanyExpireInfo;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 在线客服
 */

@EFragment(R.layout.main_fragment_customer_service)
public class CustomerServiceFragment extends BaseFragment {

    /**
     * Container for the two contact buttons; onCompanyExpireEvent may hide it.
     */
    @ViewById(R.id.ll_customer_service)
    LinearLayout ll_customer_service;

    @ViewById(R.id.recyclerview)
    RecyclerView recyclerview;

    @ViewById(R.id.ftv_cs_online)
    FontTextView ftv_cs_online;

    @ViewById(R.id.ftv_cs_phone)
    FontTextView ftv_cs_phone;

    /**
     * The adapter keeps a reference to this list object. After initView, refreshes must change it
     * in place with clear and addAll; assigning a new list would leave the adapter showing the old
     * rows.
     */
    private List<CourseModel> courseModelList = new ArrayList<>();

    private EfficientRecyclerAdapter<CourseModel> adapter;

    /**
     * Package-private no-argument constructor, with lint's ValidFragment warning suppressed.
     */
    @SuppressLint("ValidFragment")
    CustomerServiceFragment() {

    }

    @Click(R.id.ftv_cs_online)
    void onClickCsOnline(){
        // The lookup is queued on the main thread and runs after the click handler returns. It
        // shows customers of type "online_qq" for the current company. Nothing is shown when there
        // is no company or the cache returns null, while an empty list still opens the dialog.
        MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (companyModel != null) {
                        List<CustomerModel> customerModelList = cacheManager.loadCustomerListByCompanyIdAndType(companyModel.getUuid(), "online_qq");
                        if (customerModelList != null) {
                            CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(new CustomerServiceDialogView_(getContext(), getString(R.string.customer_service_online), customerModelList));
                            customerServiceDialog.show();
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Click(R.id.ftv_cs_phone)
    void onClickCsPhone(){
        // Same lookup as the online button but with type "company_phone", and it runs directly in
        // the click handler.
        try {
            if (companyModel != null) {
                List<CustomerModel> customerModelList = cacheManager.loadCustomerListByCompanyIdAndType(companyModel.getUuid(), "company_phone");
                if (customerModelList != null) {
                    CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(new CustomerServiceDialogView_(getContext(), getString(R.string.customer_service_phone), customerModelList));
                    customerServiceDialog.show();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the view is created and unregistered in onDestroyView, so bus events
        // arrive only while the view exists.
        bus.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initTheme() {
        // The themed icons go in the top drawable slot, above each button's text.
        ftv_cs_phone.setCompoundDrawablesWithIntrinsicBounds(null, themeManager.getThemeDrawableByResourceId(R.drawable.inc_cs_call), null ,null);
        ftv_cs_online.setCompoundDrawablesWithIntrinsicBounds(null, themeManager.getThemeDrawableByResourceId(R.drawable.inc_cs_online), null ,null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bus.unregister(this);
    }

    @AfterViews
    void init() {
        // Order matters: the cache load has to finish before initView, because the adapter wraps
        // courseModelList as it stands at that moment.
        initTheme();
        initData();
        initView();
    }

    void initData() {
        try {
            // If loading throws, the list stays as the initial empty ArrayList and the adapter
            // starts empty until the fetch returns.
            courseModelList = cacheManager.loadCourseList();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        WrapContentLinearLayoutManager recycleLayoutManager = new WrapContentLinearLayoutManager(getContext());
        recycleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleLayoutManager.setReverseLayout(false);
        recyclerview.setLayoutManager(recycleLayoutManager);
        recyclerview.setHasFixedSize(true);
        // Adds a divider in the line_bg color between rows.
        recyclerview.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.line_bg)));
        adapter = new EfficientRecyclerAdapter<CourseModel>(R.layout.view_course, CourseViewHolder.class, courseModelList);
        adapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CourseModel>() {

            @Override
            public void onItemClick(final EfficientAdapter<CourseModel> parent, final View view, final CourseModel object, final int position) {
                // Tapping a course opens WebActivity with that course's url and title.
                WebActivity_.intent(getContext()).url(object.getUrl()).title(object.getTitle()).start();
            }
        });
        recyclerview.setAdapter(adapter);
        // The fetch starts after the adapter is attached, so its success handler can notify that
        // adapter.
        handleTutorialFindList();
    }

    /**
     * Posts the current type and the company uuid to the tutorial list endpoint. companyModel must
     * be non-null, because its uuid is read unconditionally.
     */
    private void handleTutorialFindList() {
        JSONObject params = new JSONObject();
        params.put("type", API.currentType);
        params.put("companyId", companyModel.getUuid());
        postHttpManager.post(
                getContext(),
                API.BASE_API_PREFIX + API.TUTORIAL_FIND_LIST,
                params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        if (baseApiResponse != null) {
                            try {
                                List<CourseModel> list =
                                        jsonManager.fromJsonArray(baseApiResponse.getBody().toString(), CourseModel.class);
                                if (list != null) {
                                    // The cached courses are replaced as a whole, and only when
                                    // parsing produced a non-null list.
                                    cacheManager.deleteCourseList();
                                    cacheManager.insertOrReplaceCourse(list);
                                }
                                // Clearing and refilling in place keeps the adapter's reference
                                // valid. If the server returns 3 courses, the list then holds
                                // exactly those 3; a null parse result leaves it empty.
                                courseModelList.clear();
                                if (list != null) {
                                    courseModelList.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        // On a logic failure only the progress dialog is hidden; the list and the
                        // cache keep their previous contents.
                        hideProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }
        );
    }

    @Subscribe
    public void onCompanyExpireEvent(CompanyExpireEvent event) {
        if (event != null) {
            Logger.i("=== onCompanyExpireEvent");
            CompanyExpireInfo companyExpireInfo = event.getExpireInfo();
            if (companyExpireInfo != null) {
                // The block is hidden when expire is "0", or when expire is anything else and type
                // is "0". For example, expire "1" with type "0" hides it, while expire "1" with
                // type "1" leaves it unchanged. This handler never makes it visible again.
                if (companyExpireInfo.getExpire().equals("0")) {
                    ll_customer_service.setVisibility(View.GONE);
                } else {
                    if (companyExpireInfo.getType().equals("0")) {
                        ll_customer_service.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onRefreshChangeCompanyEvent(RefreshChangeCompanyEvent event) {
        if (event != null) {
            // Swaps in the new company, which later contact lookups and the refetch below both
            // use.
            companyModel = event.getCompanyModel();
            handleTutorialFindList();
        }
    }

}
