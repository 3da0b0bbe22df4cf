/*
 * Shows one page of a company's function apps as a four-column grid and launches the matching
 * screen, dialog or web page when an app is tapped. init reads the current company and hands its
 * uuid, with the page index and size, to the adapter. Clicks go through handlerUApp, which
 * dispatches on the app's source mark to an activity, a "not supported" toast, a customer-service
 * dialog or the VR launcher. The companyModel field cached in init is the shared state that every
 * handler reads.
 */
package com.welmero.ualbum.thrid.ui.album;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.UnityPlayerActivity;
import com.welmero.ualbum.thrid.adapter.UAppAdatper;
import com.welmero.ualbum.thrid.base.BaseFragment;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.CustomerModel;
import com.welmero.ualbum.thrid.model.UAppModel;
import com.welmero.ualbum.thrid.ui.app.albummanage.ManageAlbumActivity_;
import com.welmero.ualbum.thrid.ui.app.statistics.BusinessStatisticsActivity_;
import com.welmero.ualbum.thrid.ui.common.PushMessagesActivity_;
import com.welmero.ualbum.thrid.ui.common.WebActivity_;
import com.welmero.ualbum.thrid.utils.FileUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.dialog.CustomerServiceDialog;
import com.welmero.ualbum.thrid.view.dialog.view.CustomerServiceDialogView_;
import com.welmero.ualbum.thrid.vo.VRCompanyInfo;
import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.gridview)
public class FunctionItemFragment extends BaseFragment {

    /**
     * index and pageSize arrive as fragment arguments and are only passed, unchanged, to
     * adapter.initItemList together with the company uuid.
     */
    @FragmentArg
    int index;
    @FragmentArg
    int pageSize;

    @ViewById(R.id.gridview)
    GridView mGridView;

    @Bean
    UAppAdatper adapter;

    @Bean(value = EmployeeManager.class)
    EmployeeManager employeeManager;

    /**
     * Set once in init from companyManager. It can be null when there is no current company, which
     * is why the customer-service methods check it.
     */
    CompanyModel companyModel;

    /**
     * Runs after the views are bound. With no current company the grid gets neither adapter nor
     * click listener, so it stays empty and nothing can be tapped.
     */
    @AfterViews
    void init() {
        companyModel = companyManager.getCurCompanyModel();
        if (companyModel != null) {
            adapter.initItemList(companyModel.getUuid(), index, pageSize);
            // The listener reads the tapped item from the same adapter set on the grid below, so
            // the click position and the adapter index match.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UAppModel uAppModel = adapter.getItem(position);
                    handlerUApp(uAppModel);
                }
            });
            // The column count is fixed at four here rather than taken from pageSize.
            mGridView.setNumColumns(4);
            mGridView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initTheme() {

    }

    /**
     * 处理VR房间的配置
     */
    private void handleVRRoomConfig() {
        // Serialises the company uuid and name to JSON and writes it to the VR config file before
        // any launch. companyModel is not null-checked here, but this is only reached through the
        // click listener, which init sets only when a company exists.
        VRCompanyInfo vrCompanyInfo = new VRCompanyInfo(companyModel.getUuid(), companyModel.getCo_name());
        String json = JSON.toJSONString(vrCompanyInfo);
        Logger.d("===== json  = " + json);
        Logger.d("===== vr  = " + Constants.VR_COMPANY_FILE_NAME);
        FileUtils.writeFile(Constants.VR_COMPANY_FILE_NAME, json);

        // Rechecks the file after writing so UnityPlayerActivity starts only when the config is
        // actually on disk; if the write left no file, nothing happens and nothing is shown.
        if (FileUtils.isFileExist(Constants.VR_COMPANY_FILE_NAME)) {
            Intent intent = new Intent(getContext(), UnityPlayerActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Loads the company's "company_phone" contacts and shows them in a dialog titled with the
     * service-phone string. It runs inline on the caller's thread. A null list shows nothing, and
     * an SQLException is only printed, so the user sees no error.
     */
    void hanldeCsPhone() {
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

    void onClickCsQQ() {
        // Same lookup with type "online_qq" and the online-service title, but deferred through
        // MAIN_THREAD.post, so the query and the dialog run after the click callback returns
        // rather than inside it.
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

    /**
     * Dispatches on getSource_mark through an else-if chain, so the first equal constant wins. A
     * null item or a remark that fails StringUtils.isNotEmpty is ignored, as is any mark that
     * matches no constant.
     */
    private void handlerUApp(UAppModel uAppModel) {
        if (uAppModel != null) {
            String remark = uAppModel.getSource_mark();
            if (StringUtils.isNotEmpty(remark)) {
                if (remark.equals(Constants.UApp.NATIVE_APP_ACCOUNT)) {
                    BusinessStatisticsActivity_.intent(getContext()).start();
                } else if (remark.equals(Constants.UApp.NATIVE_APP_MOVIE)) {
                    ToastUtils.show(getActivity(), R.string.version_not_support_udpate_app);
                } else if (remark.equals(Constants.UApp.NATIVE_APP_PANORAMA)) {
                    ToastUtils.show(getActivity(), R.string.version_not_support_udpate_app);
                } else if (remark.equals(Constants.UApp.NATIVE_APP_SALESMAN)) {//员工账号管理
                } else if (remark.equals(Constants.UApp.NATIVE_APP_MESSAGE)) {
                    PushMessagesActivity_.intent(getContext()).start();
                } else if (remark.equals(Constants.UApp.NATIVE_APP_SALESMANTRACK)) {
                    ToastUtils.show(getActivity(), R.string.version_not_support_udpate_app);
                } else if (remark.equals(Constants.UApp.NATIVE_APP_PRICE)) {
                    ToastUtils.show(getActivity(), R.string.version_not_support_udpate_app);
                } else if (remark.equals(Constants.UApp.NATIVE_APP_ALBUM_MANAGE)) {
                    ManageAlbumActivity_.intent(getContext()).start();
                } else if (remark.equals(Constants.UApp.NATIVE_APP_VR)) {
                    handleVRRoomConfig();
                } else if (remark.equals(Constants.UApp.NATIVE_APP_CS_PHONE)) {// 联系电话
                    hanldeCsPhone();
                } else if (remark.equals(Constants.UApp.NATIVE_APP_CS_QQ)) {// 在线咨询
                    onClickCsQQ();
                } else if (remark.equals(Constants.UApp.WEBSITE_URL_ALIBABA) ||// 阿里巴巴
                    remark.equals(Constants.UApp.WEBSITE_URL_TAOBAO)||//淘宝
                    remark.equals(Constants.UApp.WEBSITE_URL_WEIDIAN) || //微店
                    remark.equals(Constants.UApp.WEBSITE_URL_TMALL) ||//天猫
                    remark.equals(Constants.UApp.WEBSITE_URL_COMPANY)|| //官网
                    remark.equals(Constants.UApp.WEBSITE_URL_JD)) { //京东
                    // All six web marks share this branch: the app name becomes the page title and
                    // getDownloadurl is the page address.
                    WebActivity_.intent(getContext()).title(uAppModel.getAppname()).url(uAppModel.getDownloadurl()).start();
                }
            }
        }
    }
}
