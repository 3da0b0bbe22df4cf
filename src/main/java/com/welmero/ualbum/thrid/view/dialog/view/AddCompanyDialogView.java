/*
 * Dialog content for binding a company by its numeric code. A code reaches the server either when
 * the grid input is filled or, at setup, when the clipboard holds it between two # marks. The
 * reply fills the shared newCompanyModel field and arms the add button. Clicking add stores a new
 * company, queues background tasks after a delay, posts a refresh event and may switch the theme,
 * which finishes every activity and starts the splash screen. Side links open web pages from
 * cached config or start WeChat login, and the owner gets keyboard and dismiss requests through
 * the listener given to setOnClickListener.
 */
package com.welmero.ualbum.thrid.view.dialog.view;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.AppStatic;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.base.type.WeixinLoginOperateType;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.manager.AppManager;
import com.welmero.ualbum.thrid.manager.CacheManager;
import com.welmero.ualbum.thrid.manager.CompanyManager;
import com.welmero.ualbum.thrid.manager.JsonManager;
import com.welmero.ualbum.thrid.manager.MainBus;
import com.welmero.ualbum.thrid.manager.PostHttpManager;
import com.welmero.ualbum.thrid.manager.ThemeManager;
import com.welmero.ualbum.thrid.manager.WeixinManager;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.IncrementalUpdateModel;
import com.welmero.ualbum.thrid.model.SystemConfigModel;
import com.welmero.ualbum.thrid.ui.MainActivity;
import com.welmero.ualbum.thrid.ui.SplashActivity_;
import com.welmero.ualbum.thrid.ui.common.WebActivity_;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.dialog.AddCompanyDialog;
import com.welmero.ualbum.thrid.view.dialog.Inflateable;
import com.alibaba.fastjson.JSONObject;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 绑定企业dialog
 */
@EViewGroup(R.layout.dialog_add_company)
public class AddCompanyDialogView extends LinearLayout implements Inflateable {

    @ViewById(R.id.ftv_user_protocol)
    FontTextView ftv_user_protocol;
    @ViewById(R.id.ftv_find_code)
    FontTextView ftv_find_code;
    @ViewById(R.id.gpv_passwod)
    GridPasswordView gpv_passwod;
    @ViewById(R.id.ftv_company_name)
    FontTextView ftv_company_name;
    @ViewById(R.id.ftv_add_company)
    FontTextView ftv_add_company;
    @ViewById(R.id.ll_bg_top)
    LinearLayout ll_bg_top;
    @ViewById(R.id.ll_add_company)
    LinearLayout ll_add_company;
    @ViewById(R.id.ll_wechat_login)
    LinearLayout ll_wechat_login;
    @ViewById(R.id.ftv_dialog_title)
    FontTextView ftv_dialog_title;
    @Pref
    MyPrefs_ myPrefs;

    @Bean(MainBus.class)
    MainBus mainBus;
    @Bean(ThemeManager.class)
    ThemeManager themeManager;
    @Bean(AppManager.class)
    AppManager appManager;
    @Bean(JsonManager.class)
    JsonManager jsonManager;
    @Bean(CacheManager.class)
    CacheManager cacheManager;
    @Bean(PostHttpManager.class)
    PostHttpManager postHttpManager;
    @Bean(CompanyManager.class)
    CompanyManager companyManager;
    @Bean(WeixinManager.class)
    WeixinManager weixinManager;

    /**
     * Controls whether the WeChat login row is shown in initView; the one-argument constructor
     * leaves it false, so that row is then hidden.
     */
    private boolean isShowWechat = false;
    ClipboardManager clipboard = null;
    /**
     * Replaces the layout's title only when non-empty; the one-argument constructor leaves it
     * null, which keeps the layout text.
     */
    String title;
    /**
     * Last company parsed from a successful lookup. The add button's listener reads this field at
     * click time, so a newer lookup replaces what gets bound, and a reply without a company sets
     * it to null.
     */
    CompanyModel newCompanyModel;

    /**
     * Owner callbacks: hideKeyBoard after a match and onDismiss after the add button is handled;
     * while null, both are skipped.
     */
    private AddCompanyDialog.OnClickListener onClickListener;
    /**
     * Context from the constructor, used for string lookups, the HTTP request and starting
     * activities.
     */
    Context context;

    public AddCompanyDialogView(Context context) {
        super(context);
        this.context = context;
    }

    public AddCompanyDialogView(Context context, String title, boolean isShowWechat) {
        super(context);
        this.context = context;
        this.title = title;
        this.isShowWechat = isShowWechat;
    }

    @Click(R.id.ll_wechat_login)
    public void onClickWechatLogin(){

        // The login type is set on the shared WeChat manager before login starts; without the app
        // installed only a toast is shown.
        if(CommonUtils.isWeixinAvilible(getContext())){
            weixinManager.weixinLoginOperateType = WeixinLoginOperateType.FIRST_LOGIN;
            weixinManager.wechatLogin();
            ToastUtils.show(getContext(), R.string.opening_wechat);
        }else{
            ToastUtils.show(getContext(),R.string.common_not_support_wechat);
        }
    }

    @Click(R.id.ftv_find_code)
    public void onClickFindCode() {
            try {
                // The page URL is the varconf of the cached abm_find_code config entry; a missing
                // entry does nothing and a database error is only printed.
                SystemConfigModel systemConfigModel = cacheManager.loadSystemConfigModel("abm_find_code");
                if(systemConfigModel != null){
                    WebActivity_.intent(getContext()).title(context.getString(R.string.how_find_business_code)).url(systemConfigModel.getVarconf()).start();
                }
            } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.ftv_user_protocol)
    public void onClickUserProtocol() {

        try {
            // Same flow as the find-code link, using the abm_user_agreement entry and the user
            // agreement title.
            SystemConfigModel systemConfigModel = cacheManager.loadSystemConfigModel("abm_user_agreement");
            if(systemConfigModel != null){
                WebActivity_.intent(getContext()).title(context.getString(R.string.user_agreement)).url(systemConfigModel.getVarconf()).start();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setOnClickListener(AddCompanyDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @AfterViews
    void initView() {
        // Runs once the child views are bound. Theme colours are applied first, and the clipboard
        // check runs last so every view it fills is ready.
        initTheme();
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing has to
        // be turned back on right after it; the same holds for the find-code link.
        ftv_user_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ftv_user_protocol.getPaint().setAntiAlias(true);
        ftv_find_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ftv_find_code.getPaint().setAntiAlias(true);

        // GONE rather than INVISIBLE, so the hidden row takes no space in the dialog.
        ll_wechat_login.setVisibility(isShowWechat ? VISIBLE : GONE);

        if(StringUtils.isNotEmpty(title)){
            ftv_dialog_title.setText(title);
        }

        // Digits are shown as typed instead of masked.
        gpv_passwod.setPasswordVisibility(true);
        gpv_passwod.setOnPasswordChangedListener(new GridPasswordView.
                OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // Only input of exactly the company code length starts a lookup; other input sends
                // no request.
                if (psw.length() == Constants.Common.COMPANY_CODE_LENGTH) {
                    handleCompanyGetInfoByCode(psw);
                } else {
                    if(ftv_add_company.getVisibility() != VISIBLE){
                        ftv_add_company.setVisibility(GONE);
                    }
                }
            }
        });

        checkClipboard();
    }

    // 检查剪切板
    private void checkClipboard(){
            // A code is taken only when the primary clip is plain text that starts and ends with
            // #. The inner part must have the company code length and pass StringUtils.isNumber;
            // for "#ab#" the substring keeps "ab". A match fills the grid and starts the lookup at
            // once, so a copied code needs no typing.
            clipboard = (ClipboardManager)getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
            if(clipboard.hasPrimaryClip()){
                // 若剪切板内容类型是普通文本类型
                if(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)){
                    // 得到ClipData对象
                    ClipData cdText = clipboard.getPrimaryClip();
                    // 从ClipData对象中取出数据
                    ClipData.Item item = cdText.getItemAt(0);
                    if(item.getText() != null) {
                        String data = item.getText().toString();
                        Logger.i("vita","clipboard data = "+data);
                        if(data.startsWith("#") && data.endsWith("#")){
                            String busCode = data.substring(1,data.length()-1);
                            if(busCode.length() == Constants.Common.COMPANY_CODE_LENGTH && StringUtils.isNumber(busCode)){
                                gpv_passwod.setPassword(busCode);
                                handleCompanyGetInfoByCode(busCode);
                            }
                        }
                    }
                }
            }
    }

    /**
     * Posts the code as ac_code to the company lookup endpoint. The name line switches to a
     * matching message when the request starts and to the company name or a failure message when
     * the reply arrives.
     */
    private void handleCompanyGetInfoByCode(String companyCode) {

            JSONObject params = new JSONObject();
            params.put("ac_code", companyCode);
                postHttpManager.post(context, API.BASE_API_PREFIX + API.COMPANY_GET_INFO_BY_CODE,
                        params, new CustomStringHttpRequestCallback() {

                            @Override
                            public void onStart(Request request) {
                                super.onStart(request);
                                ftv_company_name.setVisibility(VISIBLE);
                                ftv_company_name.setText(R.string.company_matching);
                            }

                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {

                        try {
                            // Company, versionTime and employee are read separately from the body.
                            // Any exception while parsing or updating views is printed and ends
                            // the handler, leaving the matching message shown.
                            String companyJsonObjectStr = jsonManager.fromJsonObjectByKey(baseApiResponse.getBody(), "company");
                            newCompanyModel = jsonManager.fromJsonCompany(companyJsonObjectStr);
                            String versionTime = jsonManager.fromJsonStringByKey(baseApiResponse.getBody(), "versionTime");
                            String employeeJsonObjectStr = jsonManager.fromJsonObjectByKey(baseApiResponse.getBody(), "employee");
                            final EmployeeModel employeeModel = jsonManager.fromJsonEmployeeModel(employeeJsonObjectStr);

                            if (newCompanyModel != null) {

                                // A non-empty versionTime is saved with the company uuid as an
                                // incremental-update record; an empty one saves nothing.
                                if(StringUtils.isNotEmpty(versionTime)){
                                    IncrementalUpdateModel incrementalUpdateModel = new IncrementalUpdateModel();
                                    incrementalUpdateModel.setCompany_id(newCompanyModel.getUuid());
                                    incrementalUpdateModel.setTime(versionTime);
                                    cacheManager.insertOrReplaceIncrementtalUpdate(incrementalUpdateModel);

                                }

                                ftv_company_name.setText(context.getString(R.string.company_matching_result,newCompanyModel.getCo_name()));
                                ll_add_company.setVisibility(VISIBLE);

                                // setOnClickListener replaces the listener of any earlier match,
                                // so a single bind action is armed. employeeModel is captured from
                                // this reply, while the company is read from the field when
                                // clicked.
                                ftv_add_company.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        long count = 0;
                                        try {
                                            // If the count query fails, count stays 0 and the
                                            // company is bound as new.
                                            count = cacheManager.loadCompanyOfCount(newCompanyModel.getUuid());
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }

                                        // Zero cached rows means a new company: it becomes
                                        // current, its save flag is set, its tasks are queued and
                                        // its primary directory list is cached in
                                        // AppStatic.catalogListCache under its uuid. Otherwise
                                        // only a toast is shown, but the theme check and dismiss
                                        // below run in both cases.
                                        if (count == 0) {
                                            companyManager.setCurCompanyModel(newCompanyModel);
                                            // 绑定企业时,默认企业是已记住密码
                                            myPrefs.isFristBoot().put(true);
                                            // A non-empty ac_psw sets the save flag to
                                            // Constants.Common.IS_SAVE_PWD; an empty one stores
                                            // "0".
                                            if(StringUtils.isNotEmpty(newCompanyModel.getAc_psw())){
                                                newCompanyModel.setIsSaveP(Constants.Common.IS_SAVE_PWD);
                                            }else{
                                                newCompanyModel.setIsSaveP("0");
                                            }
                                            addTaskCompanyData(newCompanyModel, employeeModel);
                                            AppStatic.catalogListCache.put(newCompanyModel.getUuid(), newCompanyModel.getPrimaryDireList());

                                            // Posting through a Handler on this thread runs the
                                            // refresh event only after this click handler,
                                            // including changeTheme and onDismiss, has returned.
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mainBus.post(new RefreshChangeCompanyEvent(newCompanyModel,true,true));
                                                }
                                            });
                                        } else {
                                            ToastUtils.show(getContext(),R.string.company_exist_company);
                                        }
                                        // Runs for new and already stored companies alike, so a
                                        // bound company with a different theme restarts the
                                        // screens either way.
                                        changeTheme(newCompanyModel);
                                        if (onClickListener != null) {
                                            onClickListener.onDismiss();
                                        }
                                    }
                                });

                                if (onClickListener != null) {
                                    onClickListener.hideKeyBoard();
                                }

                            } else {
                                // A null company in a logically successful reply is shown the same
                                // way as a failure, and the add row of an earlier match is hidden.
                                ftv_company_name.setText(R.string.company_matching_fail);
                                ll_add_company.setVisibility(GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        // Failure is shown both on the name line and as a toast; the add row keeps
                        // whatever visibility an earlier match gave it.
                        Log.e("AddCompanyDialogView",errmsg);
                        ftv_company_name.setText(R.string.company_matching_fail);
                        ToastUtils.show(context, R.string.company_matching_fail);
                    }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
    }

    /**
     * Work is queued 500 ms later, and MainActivity.mService is read only when it runs; if it is
     * null then, the catalog check and the company and employee tasks are all skipped. The
     * employee task is added only when the reply carried an employee.
     */
    void addTaskCompanyData(final CompanyModel companyModel, final EmployeeModel employeeModel){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(MainActivity.mService != null){

                    List<CatalogModel> catalogList = companyModel.getPrimaryDireList();

                    // 检查图片
                    MainActivity.mService.checkCatalogPhotoList(catalogList);

                    // 添加企业任务
                    MainActivity.mService.addCompanyTask(companyModel);

                    // 更新个人在公司数据
                    if(employeeModel != null) {
                        MainActivity.mService.addCurrentEmployeeTask(companyModel, employeeModel);
                    }
                }
            }
        }, 500L);
    }

    /**
     * Inflateable hook that defers to onFinishInflate, which in AddCompanyDialogView_ inflates the
     * layout once and binds the views.
     */
    @Override
    public void finishInflate() {
        onFinishInflate();
    }

    /**
     * Maps web_theme to a local theme name: default to red, black to black, navy to blue; other
     * values leave the name empty. When the name differs from the current theme it is saved, every
     * activity is finished and the splash screen is started.
     */
    private void changeTheme(CompanyModel companyModel){
        String webTheme = "";
        if (companyModel.getWeb_theme().equals("default")) {
            webTheme = "red";
        } else if (companyModel.getWeb_theme().equals("black")) {
            webTheme = "black";
        } else if (companyModel.getWeb_theme().equals("navy")) {
            webTheme = "blue";
        }

        if(!webTheme.equals(themeManager.getTheme())){
            //切换主题
            themeManager.setTheme(webTheme);
            appManager.finishAllActivity();

            SplashActivity_.intent(context).start();
        }
    }

    /**
     * Applies theme variants of the find-code text colour, the header background and the add
     * button background.
     */
    private void initTheme(){
        ftv_find_code.setTextColor(themeManager.getThemeTextColor(R.color.main_theme_color));
        ll_bg_top.setBackground(themeManager.getThemeDrawableByResourceId(R.drawable.dialog_bg_top));
        ftv_add_company.setBackgroundResource(themeManager.getThemeResourceByResourceId(R.drawable.shape_rect));
    }
}
