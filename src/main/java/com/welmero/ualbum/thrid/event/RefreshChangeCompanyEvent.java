package com.welmero.ualbum.thrid.event;

import com.welmero.ualbum.thrid.model.CompanyModel;

/**
 * Posted when the current company changed or was reloaded. isHadPwdAllowExit lets the company
 * password dialog exit the app; isFirstAddToDB marks a company just added, whose data is still
 * loading.
 */
public class RefreshChangeCompanyEvent {
    private final CompanyModel companyModel;
    private final boolean isHadPwdAllowExit;
    private final boolean isFirstAddToDB;

    public RefreshChangeCompanyEvent(CompanyModel companyModel) {
        this(companyModel, false, false);
    }

    public RefreshChangeCompanyEvent(CompanyModel companyModel, boolean isHadPwdAllowExit) {
        this(companyModel, isHadPwdAllowExit, false);
    }

    public RefreshChangeCompanyEvent(CompanyModel companyModel, boolean isHadPwdAllowExit, boolean isFirstAddToDB) {
        this.companyModel = companyModel;
        this.isHadPwdAllowExit = isHadPwdAllowExit;
        this.isFirstAddToDB = isFirstAddToDB;
    }

    public CompanyModel getCompanyModel() {
        return companyModel;
    }

    public boolean isHadPwdAllowExit() {
        return isHadPwdAllowExit;
    }

    public boolean isFirstAddToDB() {
        return isFirstAddToDB;
    }
}
