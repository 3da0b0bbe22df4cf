/*
 * Reads bundled data from the app's assets: one company model per asset directory, and internal
 * user records from the JSON files in the internal users folder. Each reader joins a directory and
 * file name into an asset path, loads the text, and parses it with the JSON manager. A file that
 * is empty or fails to parse is left out of the result and does not stop the scan.
 */
package com.welmero.ualbum.thrid.manager;

import com.welmero.ualbum.thrid.GlobalApplication;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.utils.FileUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.vo.InternalCompanyInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class InternalManager {
    @App
    GlobalApplication globalApplication;
    @Bean(JsonManager.class)
    JsonManager jsonManager;

    /**
     * Each asset directory is expected to hold a file named INTERNAL_USERS_NAME. A directory
     * without a parsable one adds nothing to the list.
     */
    public List<CompanyModel> getCompanyListFromAssets() {
        String[] dirs = FileUtils.getDriArrayFromAsserts(globalApplication);
        List<CompanyModel> companyModelList = new ArrayList<>();
        for (String s : dirs) {
            CompanyModel companyModel = getCompanyModel(s, Constants.INTERNAL_USERS_NAME);
            if (companyModel != null) {
                companyModelList.add(companyModel);
            }
        }
        return companyModelList;
    }

    /**
     * Only names ending in .json are read; other entries in the folder are skipped.
     */
    public List<InternalCompanyInfo> getInternalUesrInfoListFromAssets() {
        String[] dirs = FileUtils.getDriArrayFromAsserts(globalApplication, Constants.INTERNAL_USERS_FOLDER);
        List<InternalCompanyInfo> internalAlbumInfoList = new ArrayList<>();
        for (String s : dirs) {
            if (StringUtils.isNotBlank(s)) {
                if (s.endsWith(".json")) {
                    InternalCompanyInfo internalAlbumInfo = getInternalUserFromJson(Constants.INTERNAL_USERS_FOLDER, s);
                    if (internalAlbumInfo != null) {
                        internalAlbumInfoList.add(internalAlbumInfo);
                    }
                }
            }
        }
        return internalAlbumInfoList;
    }

    /**
     * The content is a response envelope whose body holds the user record, so it is parsed twice.
     * Returns null when the content is empty or parsing fails.
     */
    private InternalCompanyInfo getInternalUserFromJson(String dir, String fileName) {
        InternalCompanyInfo internalCompanyInfo = null;
        String path;
        if (StringUtils.isNotBlank(dir)) {
            path = dir + File.separator + fileName;
        } else {
            path = fileName;
        }
        String content = FileUtils.getFromAssets(globalApplication, path);
        try {
            if (StringUtils.isNotEmpty(content)) {
                BaseApiResponse baseApiResponse = jsonManager.fromJsonObject(content, BaseApiResponse.class);
                baseApiResponse.getRespCode();
                baseApiResponse.getRespMessage();
                internalCompanyInfo = jsonManager.fromJsonObject(baseApiResponse.getBody(), InternalCompanyInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return internalCompanyInfo;
    }

    /**
     * A blank dir means fileName alone is the asset path. Returns null when the file is blank or
     * cannot be parsed.
     */
    private CompanyModel getCompanyModel(String dir, String fileName) {
        CompanyModel companyModel = null;
        String path;
        if (StringUtils.isNotBlank(dir)) {
            path = dir + File.separator + fileName;
        } else {
            path = fileName;
        }
        String content = FileUtils.getFromAssets(globalApplication, path);
        try {
            if (StringUtils.isNotBlank(content)) {
                JsonManager jsonManager = JsonManager.getInstance();
                companyModel = jsonManager.fromJsonObject(content, CompanyModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return companyModel;
    }

    /**
     * Returns the text after the last occurrence, e.g. "a/b/c.json" with "/" gives "c.json". When
     * there is no occurrence, lastIndexOf gives -1, so the whole string is returned.
     */
    public static String getLastBySplit(String sourceString, String split) {
        return sourceString.substring(sourceString.lastIndexOf(split) + 1, sourceString.length());
    }
}
