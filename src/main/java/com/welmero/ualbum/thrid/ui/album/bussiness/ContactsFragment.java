/*
 * Shows a business card for a company or one of its employees: a banner, a name, contact and job
 * rows, and one row per contact entry, each with buttons to dial, text, mail, open a site, open
 * QQ, show a QR code or show a picture. loadCacheContacts picks the employee to show and rebuilds
 * the company's entry list from cacheManager. It then calls refreshView, which records
 * curEmployeeModel and calls fillView; fillView builds the fixed rows and passes the rest to
 * addUserInfoList. Loads run on every onResume and on Otto refresh or company-change events, and
 * each load ends by posting RefreshAllDataDialogEvent. curEmployeeModel and isFirstAddress carry
 * state between loads, share clicks and QR clicks.
 */
package com.welmero.ualbum.thrid.ui.album.bussiness;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseFragment;
import com.welmero.ualbum.thrid.base.OnNavilatlingClickListener;
import com.welmero.ualbum.thrid.base.type.FunctionModule;
import com.welmero.ualbum.thrid.base.type.ShareType;
import com.welmero.ualbum.thrid.event.CompanyExpireEvent;
import com.welmero.ualbum.thrid.event.RefreshAllDataDialogEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.event.RefreshContactsEvent;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.manager.ShareManager;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.UserInfoModel;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.dialog.CustomShareDialog;
import com.welmero.ualbum.thrid.view.dialog.view.ShareDialogView_;
import com.welmero.ualbum.thrid.view.dialog.view.ShowPicDialogView_;
import com.welmero.ualbum.thrid.view.pullscrollview.PullScrollView;
import com.welmero.ualbum.thrid.vo.CompanyExpireInfo;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@EFragment(R.layout.main_fragment_contacts)
@RuntimePermissions
public class ContactsFragment extends BaseFragment implements PullScrollView.OnTurnListener {

    /**
     * Every card row, fixed or from the entry list, is inflated from this layout, which must
     * contain ft_title, ft_content and ll_function.
     */
    public static final int LAYOUT_CELL_ID = R.layout.view_business_card_cell;
    /**
     * Holds the card rows; both loadCacheContacts and fillView empty it before adding, so rows
     * never pile up across reloads.
     */
    @ViewById(R.id.ll_business_card_info)
    LinearLayout ll_business_card_info;
    /**
     * Banner filled from the company's contact_banner and also handed to mScrollView as its
     * header.
     */
    @ViewById(R.id.background_img)
    ImageView background_img;
    @ViewById(R.id.ftv_bussiness_card_name)
    FontTextView ftv_bussiness_card_name;
    @ViewById(R.id.scroll_view)
    PullScrollView mScrollView;
    @Bean(ShareManager.class)
    ShareManager shareManager;

    /**
     * Header address line: the first address entry of a load is shown here instead of as a row,
     * and clicking it runs an OnNavilatlingClickListener built with that entry's extra value.
     */
    @ViewById(R.id.ftv_bussiness_address)
    FontTextView ftv_bussiness_address;
    @ViewById(R.id.iv_contact_location)
    ImageView iv_contact_location;
    @ViewById(R.id.iv_share)
    ImageView iv_share;
    /**
     * Card area that onCompanyExpireEvent can hide and the refresh or company-change events make
     * visible again.
     */
    @ViewById(R.id.rl_contacts)
    RelativeLayout rl_contacts;

    /**
     * Set in initView; fillView and addUserInfoList use it for every row, so no load may run
     * before the views are set up.
     */
    LayoutInflater layoutInflater;
    /**
     * True until an address entry has been placed in the header; it is reset only when the company
     * changes, so later reloads of the same company match the header by text instead.
     */
    boolean isFirstAddress = true;
    /**
     * Employee whose card is shown, or null when the company card is shown; it decides the share
     * type, the QR row title and what the QR activity receives.
     */
    EmployeeModel curEmployeeModel;
    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;

    @SuppressLint("ValidFragment")
    ContactsFragment() {
    }

    /**
     * Shares the employee card only when the current employee's company_id equals the shown
     * company's uuid; a different company_id, or a null employee, shares the company card instead.
     * Both paths expect companyModel to be set.
     */
    @Click(R.id.iv_share)
    void iv_share() {
        CustomShareDialog shareDialog;
        if (curEmployeeModel != null) {
            if (curEmployeeModel.getCompany_id().equals(companyModel.getUuid()))
                shareDialog = new CustomShareDialog(new ShareDialogView_(getContext(), ShareType.Employee, curEmployeeModel));
            else
                shareDialog = new CustomShareDialog(new ShareDialogView_(getContext(), ShareType.Company, companyModel));
        } else {
            shareDialog = new CustomShareDialog(new ShareDialogView_(getContext(), ShareType.Company, companyModel));
        }
        shareDialog.show();
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bus.register(this);
        return null;
    }

    /**
     * Swaps the location icon for the current theme's version; init calls it before any rows are
     * built.
     */
    @Override
    protected void initTheme() {
        iv_contact_location.setImageDrawable(themeManager.getThemeDrawableByResourceId(R.drawable.inc_contact_location));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so @Subscribe handlers stop firing once the
        // views are torn down.
        bus.unregister(this);
    }

    /**
     * Runs once the injected views exist: the theme first, then view setup, which sets
     * layoutInflater before onResume triggers the first load.
     */
    @AfterViews
    void init() {
        initTheme();
        initView();
    }

    public void initView() {
        // Checks ACCESS_FINE_LOCATION and either runs showFindLocation, shows the rationale dialog
        // or asks the system; the answer comes back through onRequestPermissionsResult.
        ContactsFragmentPermissionsDispatcher.showFindLocationWithCheck(this);
        mScrollView.setHeader(background_img);
        mScrollView.setOnTurnListener(this);
        layoutInflater = LayoutInflater.from(getContext());
    }

    /**
     * Picks the employee to show, trying the current company's employee first and then the one
     * matching companyModel's uuid. It then attaches the cached entry list to companyModel and
     * renders through refreshView.
     */
    private void loadCacheContacts() {
        try {
            curEmployeeModel = employeeManager.getCurrentEmployeeByCurrentCompany();
            if (curEmployeeModel == null) {
                curEmployeeModel = employeeManager.getCurrentEmployeeByCompanyId(companyModel.getUuid());
            }
            List<UserInfoModel> userInfoModelList = null;
            if (StringUtils.isNotEmpty(companyModel.getUser_infos())) {
                userInfoModelList = jsonManager.getUserInfoListByJsonObject(JSON.parseObject(companyModel.getUser_infos()));
            }
            // Whether or not user_infos was parsed, the list is emptied here, so only the entries
            // cacheManager holds for this uuid are attached; for example, two parsed entries and
            // three cached ones leave three.
            if (userInfoModelList == null)
                userInfoModelList = new ArrayList<>();
            else
                userInfoModelList.clear();

            // Rows are cleared before the cache read, so an exception further down leaves an empty
            // card rather than the previous one.
            ll_business_card_info.removeAllViews();
            List<UserInfoModel> list = cacheManager.loadUserInfo(companyModel.getUuid());
            if (list != null) {
                userInfoModelList.addAll(list);
            }
            companyModel.setUserInfoModelList(userInfoModelList);
            // An employee whose company_id differs from the shown company falls back to the
            // company card, and that refreshView clears curEmployeeModel.
            if (curEmployeeModel != null) {
                if (curEmployeeModel.getCompany_id().equals(companyModel.getUuid()))
                    refreshView(curEmployeeModel, companyModel);
                else
                    refreshView(companyModel);
            } else {
                // With no employee, the company card is shown whenever companyModel is set.
                if (companyModel != null) {
                    refreshView(companyModel);
                }
            }
        } catch (Exception e) {
            // Any exception is only printed; the finally step still posts
            // RefreshAllDataDialogEvent for FunctionModule.Contact, so listeners get one post per
            // load even when it fails.
            e.printStackTrace();
        } finally {
            bus.post(new RefreshAllDataDialogEvent(FunctionModule.Contact));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the fragment shows the latest cached card.
        loadCacheContacts();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Company card only: every field comes from the company model.
     */
    public void fillView(CompanyModel model) {
        fillView(model, null);
    }

    /**
     * Rows are built in a fixed order: contact, job, QR code, wechat_mp, then the parsed
     * user_infos entries. With an employee, its name, position, bus_exc_code and user_infos
     * replace the company's; the banner, title, wechat_mp and the ids on the built entries always
     * come from the company.
     */
    public void fillView(CompanyModel model, EmployeeModel employeeModel) {
        if (model != null) {
            ll_business_card_info.removeAllViews();
            if (model != null) {
                String co_name = model.getCo_name();
                // When CommonUtils.isEn is true for the activity, co_name_eng replaces co_name in
                // the title.
                if (CommonUtils.isEn(getActivity())) {
                    co_name = model.getCo_name_eng();
                }
                imageLoaderManager.displayNoDefaultImage(model.getContact_banner(), background_img);
                ftv_bussiness_card_name.setText(co_name);

                //Contact cell
                LinearLayout ll_contact = (LinearLayout) layoutInflater.inflate(LAYOUT_CELL_ID, null, false);
                FontTextView ftTitle = (FontTextView) ll_contact.findViewById(R.id.ft_title);
                FontTextView ftContent = (FontTextView) ll_contact.findViewById(R.id.ft_content);
                ftTitle.setText(R.string.business_card_contact);
                String link_man = "";
                if (employeeModel != null)
                    link_man = employeeModel.getName();
                else
                    link_man = model.getLink_man();
                ftContent.setText(link_man);

                // The contact and job rows are always inflated but are attached only when their
                // text is non-empty.
                if (StringUtils.isNotEmpty(link_man))
                    ll_business_card_info.addView(ll_contact);

                //Job cell
                LinearLayout ll_job = (LinearLayout) layoutInflater.inflate(LAYOUT_CELL_ID, null, false);
                ftTitle = (FontTextView) ll_job.findViewById(R.id.ft_title);
                ftContent = (FontTextView) ll_job.findViewById(R.id.ft_content);
                ftTitle.setText(R.string.business_card_job);
                String position = "";
                if (employeeModel != null)
                    position = employeeModel.getPosition();
                else
                    position = model.getPosition();
                ftContent.setText(position);

                if (StringUtils.isNotEmpty(position))
                    ll_business_card_info.addView(ll_job);

                // Entries built here go through addUserInfoList together with the parsed ones, so
                // the QR and wechat_mp rows get the same row layout and click handling; their keys
                // must match the branches there.
                List<UserInfoModel> userInfoModelList = new ArrayList<>();
                String bus_exc_code = "";
                if (employeeModel != null)
                    bus_exc_code = employeeModel.getBus_exc_code();
                else
                    bus_exc_code = model.getBus_exc_code();
                //名片二维码
                if (StringUtils.isNotEmpty(bus_exc_code)) {
                    UserInfoModel userInfo = new UserInfoModel();
                    userInfo.setCompany_id(model.getUuid());
                    userInfo.setKey("bus_exc_code");
                    userInfo.setValue(bus_exc_code);
                    userInfoModelList.add(userInfo);
                }

                //微信公众号
                String wechat_mp = model.getWechat_mp();
                if (StringUtils.isNotEmpty(wechat_mp)) {
                    UserInfoModel userInfo = new UserInfoModel();
                    userInfo.setCompany_id(model.getUuid());
                    userInfo.setKey("wechat_mp");
                    userInfo.setValue(wechat_mp);
                    // The logo is stored as extra; addUserInfoList shows the picture button only
                    // when it is non-empty.
                    userInfo.setExtra(model.getWechat_mp_logo());
                    userInfoModelList.add(userInfo);
                }

                List<UserInfoModel> list = null;
                // Malformed user_infos JSON is caught here and printed. Rows added before it stay,
                // but addUserInfoList is skipped, so the QR and wechat_mp rows are missing too; an
                // exception inside addUserInfoList likewise keeps only the rows added before it.
                try {
                    if (employeeModel != null) {
                        if (StringUtils.isNotEmpty(employeeModel.getUser_infos()))
                            list = jsonManager.getUserInfoListByJsonObject(JSON.parseObject(employeeModel.getUser_infos()));
                    } else {
                        if (StringUtils.isNotEmpty(model.getUser_infos()))
                            list = jsonManager.getUserInfoListByJsonObject(JSON.parseObject(model.getUser_infos()));
                    }

                    if (list != null)
                        userInfoModelList.addAll(list);
                    addUserInfoList(userInfoModelList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds one row per entry and chooses its title and buttons by key. A null entry still gets an
     * empty row, and a key with no branch gets a row showing its value under the layout's own
     * title. A null key throws at the first equals.
     */
    private void addUserInfoList(final List<UserInfoModel> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                LinearLayout ll_cell = (LinearLayout) layoutInflater.inflate(LAYOUT_CELL_ID, null, false);
                FontTextView ftTitle = (FontTextView) ll_cell.findViewById(R.id.ft_title);
                FontTextView ftContent = (FontTextView) ll_cell.findViewById(R.id.ft_content);
                LinearLayout ll_function = (LinearLayout) ll_cell.findViewById(R.id.ll_function);

                final UserInfoModel model = list.get(i);
                ll_cell.setId(i);
                ImageView iv = null;
                if (model != null) {
                    String key = model.getKey();
                    final String content = model.getValue();
                    ftContent.setText(content);
                    if (key.equals("address")) {
                        final String extra = model.getExtra();
                        boolean reuseType = true;
                        // The first address of a load, or any later one equal to the header text,
                        // goes to the header and gets no row. Example: with entries A then B, the
                        // first load puts A in the header and B in a row. On a reload
                        // isFirstAddress is false, A matches the header text and is skipped again,
                        // and B stays a row.
                        if (isFirstAddress || ftv_bussiness_address.getText().toString().equals(content)) {
                            // The main address is shown in the header instead of as a cell
                            ftv_bussiness_address.setText(content);
                            ftv_bussiness_address.setOnClickListener(new OnNavilatlingClickListener(getContext(), reuseType, extra));
                            isFirstAddress = false;
                            // continue skips the addView at the end of the loop, so a header
                            // address takes no row.
                            continue;
                        } else {
                            ftTitle.setText(getResources().getText(R.string.business_card_address));
                            iv = getFunctionImage(R.drawable.inc_location_selector);
                            iv.setOnClickListener(new OnNavilatlingClickListener(getContext(), reuseType, extra));
                            ftContent.setOnClickListener(new OnNavilatlingClickListener(getContext(), reuseType, extra));
                            ll_function.addView(iv);
                        }
                    } else if (key.equals("email")) {
                        // Both the icon and the text first pass the address and the shown company
                        // to shareManager.shareEmail, then call CommonUtils.openEmail.
                        ftTitle.setText(getResources().getText(R.string.business_card_email));
                        iv = getFunctionImage(R.drawable.inc_email_selector);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareManager.shareEmail(companyModel, content);
                                CommonUtils.openEmail(getActivity(), content);
                            }
                        });
                        ftContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareManager.shareEmail(companyModel, content);
                                CommonUtils.openEmail(getActivity(), content);
                            }
                        });
                        ll_function.addView(iv);
                    } else if (key.equals("phone")) {
                        // Phone rows get two buttons, one calling callPhone and one calling
                        // sendSMS; tapping the text calls callPhone.
                        ftTitle.setText(getResources().getText(R.string.business_card_phone));
                        iv = getFunctionImage(R.drawable.inc_phone_selector);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.callPhone(getActivity(), content);
                            }
                        });
                        ftContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.callPhone(getActivity(), content);
                            }
                        });
                        ll_function.addView(iv);

                        iv = getFunctionImage(R.drawable.inc_msg_selector);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.sendSMS(getActivity(), content);
                            }
                        });
                        ll_function.addView(iv);
                    } else if (key.equals("telephone")) {
                        ftTitle.setText(getResources().getText(R.string.business_card_tel));
                        iv = getFunctionImage(R.drawable.inc_tel_selector);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.callPhone(getActivity(), content);
                            }
                        });
                        ftContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.callPhone(getActivity(), content);
                            }
                        });
                        ll_function.addView(iv);
                    } else if (key.equals("website")) {
                        ftTitle.setText(getResources().getText(R.string.business_card_website));
                        iv = getFunctionImage(R.drawable.inc_website_selector);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.openWebSite(getActivity(), content);
                            }
                        });
                        ftContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.openWebSite(getActivity(), content);
                            }
                        });
                        ll_function.addView(iv);
                    } else if (key.equals("wechat")) {
                        // The wechat, fax and whatsapp rows only get a title, with no buttons or
                        // click handling.
                        ftTitle.setText(getResources().getText(R.string.business_card_wechat));
                    } else if (key.equals("qq")) {
                        ftTitle.setText(getResources().getText(R.string.business_card_qq));
                        iv = getFunctionImage(R.drawable.inc_qq_selector);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.openQQ(getActivity(), content);
                            }
                        });
                        ftContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.openQQ(getActivity(), content);
                            }
                        });
                        ll_function.addView(iv);
                    } else if (key.equals("fax")) {
                        ftTitle.setText(getResources().getText(R.string.business_card_fax));
                    } else if (key.equals("whatsapp")) {
                        ftTitle.setText(getResources().getText(R.string.business_card_whatsapp));
                    } else if (key.equals("bus_exc_code")) {
                        // The title follows curEmployeeModel, which refreshView sets before
                        // fillView runs. The QR activity gets the company and, when set, the
                        // employee as it is at click time.
                        if (curEmployeeModel != null)
                            ftTitle.setText(getResources().getText(R.string.business_card_employee_qr));
                        else
                            ftTitle.setText(getResources().getText(R.string.business_card_qr));
                        iv = getFunctionImage(R.drawable.inc_qr_selector);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (curEmployeeModel != null)
                                    CompanyQrActivity_.intent(getContext()).companyModel(companyModel).employeeModel(curEmployeeModel).start();
                                else
                                    CompanyQrActivity_.intent(getContext()).companyModel(companyModel).start();
                            }
                        });
                        ll_function.addView(iv);
                    } else if (key.equals("wechat_mp")) {
                        // The picture button appears only when a logo was stored as extra; it
                        // opens showPicDialog with the account value as the title.
                        ftTitle.setText(getResources().getText(R.string.business_card_pn));
                        final String extra = model.getExtra();
                        if (StringUtils.isNotEmpty(extra)) {
                            iv = getFunctionImage(R.drawable.inc_pic_selector);
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showPicDialog(content, extra);
                                }
                            });
                            ll_function.addView(iv);
                        }
                    }
                }
                // Reached for every entry except header addresses, null entries included.
                ll_business_card_info.addView(ll_cell);
            }
        }
    }

    /**
     * Shows the picture at pic_url in a scroll-wrapped custom view under the given title, with a
     * single OK button.
     */
    private void showPicDialog(String title, String pic_url) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .title(title)
                .customView(ShowPicDialogView_.build(getContext(), pic_url), true)
                .positiveText(R.string.dialog_ok);
        builder.show();
    }

    /**
     * Builds an action icon for ll_function with dimen_5 of padding on the left and right and the
     * theme's version of resId.
     */
    private ImageView getFunctionImage(int resId) {
        ImageView iv = new ImageView(getActivity());
        int padding = getResources().getDimensionPixelSize(R.dimen.dimen_5);
        iv.setPadding(padding, 0, padding, 0);
        iv.setImageResource(themeManager.getThemeResourceByResourceId(resId));
        return iv;
    }

    /**
     * Clearing curEmployeeModel makes share and QR treat the card as the company's. A null model
     * only shows the error toast and leaves the current rows in place.
     */
    private void refreshView(CompanyModel model) {
        if (model == null) {
            ToastUtils.show(getActivity(), R.string.common_bussiness_card_error);
        } else {
            curEmployeeModel = null;
            fillView(model);
        }
    }

    /**
     * Shows the error toast only when both are null. Otherwise it records the employee and fills
     * the card, but a null company makes fillView do nothing.
     */
    private void refreshView(EmployeeModel employeeModel, CompanyModel model) {
        if (employeeModel == null && model == null) {
            ToastUtils.show(getActivity(), R.string.common_bussiness_card_error);
        } else {
            curEmployeeModel = employeeModel;
            fillView(model, employeeModel);
        }
    }


    @Override
    public void onTurn() {

    }

    /**
     * Reloads the card and makes it visible again, undoing a hide from onCompanyExpireEvent.
     */
    @Subscribe
    public void onRefreshContactsEvent(RefreshContactsEvent event) {
        if (event != null) {
            loadCacheContacts();
            rl_contacts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the card when expire is "0", or when expire is anything else and type is "0"; other
     * values leave the visibility unchanged.
     */
    @Subscribe
    public void onCompanyExpireEvent(CompanyExpireEvent event) {
        if (event != null) {
            Logger.i("=== onCompanyExpireEvent");
            CompanyExpireInfo companyExpireInfo = event.getExpireInfo();
            if (companyExpireInfo != null) {
                if (companyExpireInfo.getExpire().equals("0"))
                    rl_contacts.setVisibility(View.GONE);
                else {
                    if (companyExpireInfo.getType().equals("0"))
                        rl_contacts.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Switches the shown company and resets isFirstAddress before reloading, so the new company's
     * first address takes the header.
     */
    @Subscribe
    public void onRefreshChangeCompanyEvent(RefreshChangeCompanyEvent event) {
        if (event != null) {
            companyModel = event.getCompanyModel();
            isFirstAddress = true;
            loadCacheContacts();
            rl_contacts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once ACCESS_FINE_LOCATION is granted, reached through the dispatcher call in initView.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void showFindLocation() {
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForFindLocation(final PermissionRequest request) {
        // OK calls request.proceed(), which asks the system again; Cancel calls request.cancel(),
        // which leads to showDeniedForFindLocation.
        new AlertDialog.Builder(getContext(), R.style.ParkingTheme)
                .setTitle(R.string.permission_dialog_tip)
                .setMessage(R.string.permission_need_find_location)
                .setCancelable(true)
                .setPositiveButton(R.string.permission_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.permission_cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.cancel();
                    }
                })
                .show();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForFindLocation() {
        // A denial only shows a toast; the card is still loaded as usual.
        ToastUtils.show(getActivity(), R.string.permission_not_denied);
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForFindLocation() {
        // Shown instead of the request when the user has chosen not to be asked again.
        ToastUtils.show(getActivity(), R.string.permission_never_ask_again);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to the dispatcher routes it to showFindLocation or to the denied
        // and never-ask handlers.
        ContactsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
