/*
 * Shows one employee's business card: avatar, name (the English name when CommonUtils.isEn reports
 * an English locale), position, the current company's name and a list of contact rows. initViews
 * sets up the toolbar and theme, reads the current company from companyManager, creates the
 * inflater and then calls fillView with the employee passed in the launching intent. fillView
 * builds a list of UserInfoModel entries and hands it to addUserInfoList, which inflates one cell
 * per entry and picks the title and the action icons by the entry's key. The share menu item opens
 * a share dialog for the same employee.
 */
package com.welmero.ualbum.thrid.ui.album.more.enterprise;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.base.OnNavilatlingClickListener;
import com.welmero.ualbum.thrid.base.type.ShareType;
import com.welmero.ualbum.thrid.manager.ShareManager;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.UserInfoModel;
import com.welmero.ualbum.thrid.ui.album.bussiness.CompanyQrActivity_;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.dialog.CustomShareDialog;
import com.welmero.ualbum.thrid.view.dialog.view.ShareDialogView_;
import com.welmero.ualbum.thrid.view.dialog.view.ShowPicDialogView_;
import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates a subclass, EmployeeInfoActivity_, that injects the annotated
 * views, extra and bean, and wires the layout, menu and options-item handlers named here.
 */
@EActivity(R.layout.activity_employee_info)
@OptionsMenu(R.menu.menu_employee_info)
public class EmployeeInfoActivity extends BaseActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.ftv_account)
    FontTextView ftv_account;
    @ViewById(R.id.ftv_job)
    FontTextView ftv_job;
    @ViewById(R.id.ftv_company)
    FontTextView ftv_company;
    @ViewById(R.id.ll_username)
    LinearLayout ll_username;
    @ViewById(R.id.riv_image)
    RoundedImageView riv_image;
    @ViewById(R.id.ll_business_card_info)
    LinearLayout ll_business_card_info;
    /**
     * Assigned in initViews before fillView runs, because addUserInfoList inflates every row with
     * it.
     */
    LayoutInflater layoutInflater;
    /**
     * Injected from the launching intent; when it is null, fillView clears the rows and shows
     * nothing else.
     */
    @Extra
    EmployeeModel employeeModel;
    /**
     * Taken from companyManager in initViews, not from the intent; fillView reads it without a
     * null check, so it must be set before fillView is called.
     */
    CompanyModel companyModel;
    /**
     * Layout inflated for each contact row; it must contain ft_title, ft_content and ll_function,
     * which addUserInfoList looks up in every cell.
     */
    public static final int LAYOUT_CELL_ID = R.layout.view_business_card_cell;
    @Bean(ShareManager.class)
    ShareManager shareManager;

    /**
     * Order matters here: companyModel and layoutInflater are assigned before fillView, which
     * depends on both.
     */
    @AfterViews
    void initViews() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.setting_employee_info_title));
        actionBar.setDisplayHomeAsUpEnabled(true);
        initTheme();
        companyModel=companyManager.getCurCompanyModel();
        layoutInflater = LayoutInflater.from(this);
        fillView(employeeModel);
    }

    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }

    @OptionsItem(R.id.share)
    protected void share() {
        // The dialog view receives ShareType.Employee and the employee shown on this screen, so
        // what is shared is the same data as the card.
        CustomShareDialog customShareDialog = new CustomShareDialog(new ShareDialogView_(EmployeeInfoActivity.this,
                ShareType.Employee, employeeModel));
        customShareDialog.show();
    }

    @Override
    protected void initTheme() {
        // The status bar and the toolbar are both tinted from the theme's version of
        // main_theme_color, so they match whichever theme is active.
        int statusColor = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(statusColor);
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clearing ll_business_card_info first means a repeat call replaces the rows instead of
     * appending to them. Row order is fixed: the exchange-code row, if any, then the company's
     * wechat_mp row, if any, then the employee's own entries. For example, an employee with an
     * exchange code and two entries, at a company with no wechat_mp, gets three rows.
     */
    public void fillView(EmployeeModel employeeModel) {
        ll_business_card_info.removeAllViews();
        if (employeeModel != null) {
            String name = employeeModel.getName();
            if (CommonUtils.isEn(this)) {
                name = employeeModel.getName_eng();
            }
            // imageLoaderManager loads the avatar into riv_image from the URL or path in
            // getAvatar.
            imageLoaderManager.displayImage(employeeModel.getAvatar(), riv_image);
            ftv_account.setText(name);
            ftv_job.setText(employeeModel.getPosition());
            ftv_company.setText(companyModel.getCo_name());

            // The two rows built here are not part of the employee's own list; both carry the
            // company uuid as their company id.
            List<UserInfoModel> userInfoList = new ArrayList<>();
            //add scan
            String busExcCode = employeeModel.getBus_exc_code();
            // An empty or missing exchange code adds no row, so the QR icon does not appear.
            if (StringUtils.isNotEmpty(busExcCode)) {
                UserInfoModel excCodeUserInfoModel = new UserInfoModel();
                excCodeUserInfoModel.setCompany_id(companyModel.getUuid());
                excCodeUserInfoModel.setKey("bus_exc_code");
                excCodeUserInfoModel.setValue(busExcCode);
                userInfoList.add(excCodeUserInfoModel);
            }

            //add p/n
            String wechat_mp = companyModel.getWechat_mp();
            if (StringUtils.isNotEmpty(wechat_mp)) {
                UserInfoModel wechartMpUserInfoModel = new UserInfoModel();
                wechartMpUserInfoModel.setCompany_id(companyModel.getUuid());
                wechartMpUserInfoModel.setKey("wechat_mp");
                wechartMpUserInfoModel.setValue(wechat_mp);
                // The row's extra holds the logo, which addUserInfoList later shows in a picture
                // dialog.
                wechartMpUserInfoModel.setExtra(companyModel.getWechat_mp_logo());
                userInfoList.add(wechartMpUserInfoModel);
            }


            userInfoList.addAll(employeeModel.getUserInfoList());
            addUserInfoList(userInfoList);
        }
    }


    /**
     * Each cell is added to ll_business_card_info in list order; a null list adds nothing. The
     * value always goes into ft_content, and the key decides the title text and which icons go
     * into ll_function.
     */
    private void addUserInfoList(List<UserInfoModel> userInfoList) {
        if (userInfoList != null) {
            for (int i = 0; i < userInfoList.size(); i++) {
                LinearLayout view = (LinearLayout) layoutInflater.inflate(LAYOUT_CELL_ID, null, false);
                FontTextView ft_title = (FontTextView) view.findViewById(R.id.ft_title);
                FontTextView ft_content = (FontTextView) view.findViewById(R.id.ft_content);
                LinearLayout ll_function = (LinearLayout) view.findViewById(R.id.ll_function);
                UserInfoModel userInfo = userInfoList.get(i);
                // Each row's view id is its index in the list.
                view.setId(i);

                // A null entry still adds an empty cell, with no title, value or icons.
                if (userInfo != null) {
                    String key = userInfo.getKey();
                    // Final because the click listeners below capture it.
                    final String content = userInfo.getValue();
                    ft_content.setText(content);
                    // A key that matches no branch gets no title and no icons, but its value is
                    // still shown.
                    if (key.equals("address")) {
                        // For an address the navigation listener receives the entry's extra, not
                        // the displayed value, and the icon and the text share that behaviour.
                        final String extra = userInfo.getExtra();
                        ft_title.setText(getResources().getText(R.string.business_card_address));
                        ImageView location = getFunctionImage(R.drawable.inc_location_selector);
                        location.setOnClickListener(new OnNavilatlingClickListener(EmployeeInfoActivity.this, true,
                                extra));
                        ft_content.setOnClickListener(new OnNavilatlingClickListener(EmployeeInfoActivity.this, true,
                                extra));
                        ll_function.addView(location);
                    } else if (key.equals("email")) {
                        ft_title.setText(getResources().getText(R.string.business_card_email));
                        ImageView email = getFunctionImage(R.drawable.inc_email_selector);
                        email.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The share is recorded through shareManager before the mail app
                                // is opened, on both the icon and the text.
                                shareManager.shareEmail(companyModel, content);
                                CommonUtils.openEmail(EmployeeInfoActivity.this, content);
                            }
                        });
                        ft_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareManager.shareEmail(companyModel, content);
                                CommonUtils.openEmail(EmployeeInfoActivity.this, content);
                            }
                        });
                        ll_function.addView(email);
                    } else if (key.equals("phone")) {
                        ft_title.setText(getResources().getText(R.string.business_card_phone));
                        // Phone rows get two icons, call and SMS, but tapping the text only places
                        // a call.
                        ImageView phone = getFunctionImage(R.drawable.inc_phone_selector);
                        phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.callPhone(EmployeeInfoActivity.this, content);
                            }
                        });
                        ft_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.callPhone(EmployeeInfoActivity.this, content);
                            }
                        });
                        ll_function.addView(phone);

                        ImageView sms = getFunctionImage(R.drawable.inc_msg_selector);
                        sms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.sendSMS(EmployeeInfoActivity.this, content);

                            }
                        });
                        ll_function.addView(sms);
                    } else if (key.equals("telephone")) {
                        ft_title.setText(getResources().getText(R.string.business_card_tel));
                        // Telephone rows behave like phone rows without the SMS icon.
                        ImageView tel = getFunctionImage(R.drawable.inc_tel_selector);
                        tel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.callPhone(EmployeeInfoActivity.this, content);
                            }
                        });
                        ft_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.callPhone(EmployeeInfoActivity.this, content);
                            }
                        });
                        ll_function.addView(tel);
                    } else if (key.equals("website")) {
                        ft_title.setText(getResources().getText(R.string.business_card_website));
                        ImageView website = getFunctionImage(R.drawable.inc_website_selector);
                        website.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.openWebSite(EmployeeInfoActivity.this, content);
                            }
                        });
                        ft_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.openWebSite(EmployeeInfoActivity.this, content);
                            }
                        });
                        ll_function.addView(website);
                    } else if (key.equals("wechat")) {
                        // The wechat, fax and whatsapp rows show a title and the value only, with
                        // no action attached.
                        ft_title.setText(getResources().getText(R.string.business_card_wechat));
                    } else if (key.equals("qq")) {
                        ft_title.setText(getResources().getText(R.string.business_card_qq));
                        ImageView qq = getFunctionImage(R.drawable.inc_qq_selector);
                        qq.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.openQQ(EmployeeInfoActivity.this,content);
                            }
                        });
                        ft_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.openQQ(EmployeeInfoActivity.this,content);
                            }
                        });
                        ll_function.addView(qq);
                    } else if (key.equals("fax")) {
                        ft_title.setText(getResources().getText(R.string.business_card_fax));
                    } else if (key.equals("whatsapp")) {
                        ft_title.setText(getResources().getText(R.string.business_card_whatsapp));
                    } else if (key.equals("bus_exc_code")) {
                        ft_title.setText(getResources().getText(R.string.business_card_employee_qr));
                        // The QR icon opens CompanyQrActivity_ with both the company and the
                        // employee; the text of this row has no listener.
                        ImageView qr = getFunctionImage(R.drawable.inc_qr_selector);
                        qr.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CompanyQrActivity_.intent(EmployeeInfoActivity.this).companyModel(companyModel)
                                        .employeeModel(employeeModel).start();
                            }
                        });
                        ll_function.addView(qr);
                    } else if (key.equals("wechat_mp")) {
                        ft_title.setText(getResources().getText(R.string.business_card_pn));
                        final String extra = userInfo.getExtra();
                        // The picture icon appears only when the row carries a logo; its dialog
                        // uses the row's value as the title and the logo as the picture.
                        if (StringUtils.isNotEmpty(extra)) {
                            ImageView pic = getFunctionImage(R.drawable.inc_pic_selector);
                            pic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showPicDialog(content, extra);
                                }
                            });
                            ll_function.addView(pic);
                        }
                    }
                }

                // Reached for every entry, including null ones and unknown keys, so the number of
                // cells always equals the list size.
                ll_business_card_info.addView(view);

            }
        }
    }


    /**
     * Builds a bare ImageView with dimen_5 padding on the left and right, and lets themeManager
     * map resId to the current theme's drawable. Listeners are attached by the caller.
     */
    private ImageView getFunctionImage(int resId) {
        ImageView imageView = new ImageView(this);
        int dimen = getResources().getDimensionPixelSize(R.dimen.dimen_5);
        imageView.setPadding(dimen, 0, dimen, 0);
        imageView.setImageResource(themeManager.getThemeResourceByResourceId(resId));
        return imageView;
    }

    /**
     * Shows a MaterialDialog whose custom view is ShowPicDialogView_ built from the URL; true
     * wraps that view in a scroll view, and the single OK button closes it.
     */
    private void showPicDialog(String title, String url) {
        new MaterialDialog.Builder(this)
                .title(title)
                .customView(ShowPicDialogView_.build(this, url), true)
                .positiveText(R.string.dialog_ok)
                .show();
    }

}
