/*
 * Applies a batch of server change records to the local cache; each record is a numeric code plus
 * a JSON or comma-separated payload. incrementalUpdate walks the records in order and routes each
 * one by code to the handler for photos, photo order, catalogs, company or employees, skipping
 * codes it does not know. Handlers parse payloads with jsonManager and write through cacheManager,
 * so both injected beans must be set before any call. Photo additions also check the local image
 * store and queue any missing large or small image with the download service when that service
 * exists.
 */
package com.welmero.ualbum.thrid.manager;

import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.ui.MainActivity;
import com.welmero.ualbum.thrid.utils.FileUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.vo.IncrementalUpdateInfo;
import com.welmero.ualbum.thrid.vo.PhotoInfo;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class IncrementalUpdateManager {

    @Bean(JsonManager.class)
    JsonManager jsonManager;
    @Bean(CacheManager.class)
    CacheManager cacheManager;

    /**
     * 相册图片（单张添加更新删除url）
     */
    public static final String U100 = "100";

    /**
     * 相册图片（添加多张更新url）
     */
    public static final String U101 = "101";

    /**
     * 相册图片（删除多张是）
     */
    public static final String U102 = "102";

    /**
     * 相册图片（更新图片排序）
     */
    public static final String U103 = "103";

    /**
     * 相册目录（添加一个更新url）
     */
    public static final String U104 = "104";

    /**
     * 相册目录（添加多个个更新url）
     */
    public static final String U105 = "105";

    /**
     * 相册目录（删除多个目录是）
     */
    public static final String U106 = "106";

    /**
     * 单位信息（更新信息）
     */
    public static final String U107 = "107";

    /**
     * 员工信息（更新一个或者多个员工信息）
     */
    public static final String U108 = "108";

    /**
     * 员工信息（删除多个员工信息）
     */
    public static final String U109 = "109";

    /**
     * A null list does nothing. Each record's code must be non-null because equals is called on
     * it. Records apply in list order, so a later record for the same item overwrites an earlier
     * one. An exception from a handler ends the loop, and records before it stay applied.
     */
    public void incrementalUpdate(List<IncrementalUpdateInfo> incrementalUpdateInfoList) throws Exception {
        if (incrementalUpdateInfoList == null) {
            return;
        }
        for (IncrementalUpdateInfo incrementalUpdateInfo : incrementalUpdateInfoList) {
            String code = incrementalUpdateInfo.getCode();
            String json = incrementalUpdateInfo.getJson();
            if (code.equals(U100) || code.equals(U101) || code.equals(U102)) {
                operatePhoto(code, json);
            } else if (code.equals(U103)) {
                operatePhotoOrder(code, json);
            } else if (code.equals(U104) || code.equals(U105) || code.equals(U106)) {
                operateDirectory(code, json);
            } else if (code.equals(U107)) {
                operateCompany(code, json);
            } else if (code.equals(U108) || code.equals(U109)) {
                operateEmployee(code, json);
            }
        }
    }

    /**
     * Only copies the new photo_index onto photos already in the cache. Photos not found locally
     * are ignored, not inserted.
     */
    public void operatePhotoOrder(String code, String json) throws Exception {
        if (StringUtils.isNotBlank(json)) {
            if (code.equals(U103)) {
                List<PhotoModel> photoList = jsonManager.fromJsonArray(json, PhotoModel.class);
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoModel photo = photoList.get(i);
                    PhotoModel oldPhoto = cacheManager.loadPhotoById(photo.getUuid());
                    if (oldPhoto != null) {
                        oldPhoto.setPhoto_index(photo.getPhoto_index());
                        cacheManager.insertOrReplacePhoto(oldPhoto);
                    }
                }
            }
        }
    }

    /**
     * U100 and U101 upsert photos, setting hasUpdate to 0 or 1 respectively. U102 deletes photos
     * by a comma-separated id list. A blank payload does nothing.
     */
    public void operatePhoto(String code, String json) throws Exception {
        if (StringUtils.isNotBlank(json)) {
            if (code.equals(U100) || code.equals(U101)) {
                List<PhotoModel> photoList = jsonManager.fromJsonArray(json, PhotoModel.class);
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoModel photo = photoList.get(i);
                    if (code.equals(U100)) {
                        photo.setHasUpdate(0);
                    } else if (code.equals(U101)) {
                        photo.setHasUpdate(1);
                    }
                    //判断大图是否已经下载，下载则设置为true，本地存在没有下载在这里一定为false，下载完成后在前台设置为true
                    if (StringUtils.isNotEmpty(photo.getPhoto_url())) {
                        // Files are named by the URL's hashCode, e.g. a URL of "abc" maps to
                        // IMG_SAVE_STORE + "96354". The same URL therefore always maps to the same
                        // file.
                        if (!FileUtils.isFileExists(Constants.IMG_SAVE_STORE + String.valueOf(photo.getPhoto_url().hashCode()))) {
                            Logger.i("--- handleNotDownloadPhotos = " + photo.getPhoto_url());
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setIsSmallPic(false);
                            photoInfo.setPhoto(photo);
                            // hasDownload stays false even when there is no service to queue the
                            // task.
                            photo.setHasDownload(false);
                            if (MainActivity.mService != null) {
                                MainActivity.mService.addDownloadPhotoTask(photoInfo);
                            }
                        } else {
                            photo.setHasDownload(true);
                        }
                    }
                    // Stored once the download flag is known.
                    cacheManager.insertOrReplacePhoto(photo);
                    //判断小图是否已经下载，不下载则下载下来
                    if (StringUtils.isNotBlank(photo.getSmall_photo_url())) {
                        // For the small image only a download task is queued. The record was
                        // already stored above, and hasDownload tracks only the large image.
                        if (!FileUtils.isFileExists(Constants.IMG_SAVE_STORE + String.valueOf(photo.getSmall_photo_url().hashCode()))) {
                            Logger.i("--- handleNotDownloadPhotos = " + photo.getSmall_photo_url());
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setIsSmallPic(true);
                            photoInfo.setPhoto(photo);
                            if (MainActivity.mService != null) {
                                MainActivity.mService.addDownloadPhotoTask(photoInfo);
                            }
                        }
                    }
                }
            } else if (code.equals(U102)) {
                // Here the payload is a comma-separated id list, not JSON.
                List<String> delArray = getDelArray(json);
                cacheManager.deletePhotoListById(delArray);
            }
        }
    }

    /**
     * U104 stores each catalog with insertOrReplaceCatalog, while U105 uses replaceCatalog. U106
     * deletes catalogs by a comma-separated id list.
     */
    public void operateDirectory(String code, String json) throws Exception {
        //构建本地数据
        if (code.equals(U104)) {
            List<CatalogModel> catalogModelList = jsonManager.fromJsonArray(json, CatalogModel.class);
            for (CatalogModel catalogModel : catalogModelList) {
                cacheManager.insertOrReplaceCatalog(catalogModel);
            }
        } else if (code.equals(U105)) {
            List<CatalogModel> catalogModelList = jsonManager.fromJsonArray(json, CatalogModel.class);
            for (CatalogModel catalogModel : catalogModelList) {
                cacheManager.replaceCatalog(catalogModel);
            }
        } else if (code.equals(U106)) {
            List<String> delArray = getDelArray(json);
            cacheManager.deleteCatalogListById(delArray);
        }

    }

    /**
     * Only U107 has an effect, and its payload is a single company object, not an array.
     */
    public void operateCompany(String code, String json) throws Exception {
        //构建本地数据
        if (code.equals(U107)) {
            CompanyModel company = jsonManager.fromJsonCompany(json);
            cacheManager.updateCompany(company);
        }
    }

    public void operateEmployee(String code, String json) throws Exception {
        //构建本地数据
        if (code.equals(U108)) {
            List<EmployeeModel> employeeModel = jsonManager.fromJsonEmployeeModelList(json);
            //有此方法则更新员工人员，没有则插入
            cacheManager.updateEmployeeList(employeeModel);
        } else if (code.equals(U109)) {
            List<String> delArray = getDelArray(json);
            //根据数据删除员工
            cacheManager.deleteEmployee(delArray);
        }
    }



    /**
     * Splits on commas without trimming: "a,b,c" gives [a, b, c] and "a, b" gives [a, " b"].
     * Trailing empty parts are dropped, so "a,b," gives [a, b]. Blank input gives an empty list.
     */
    private List<String> getDelArray(String json){
        List<String> stringList = new ArrayList<>();
        if(StringUtils.isNotBlank(json)){
            String[] array = json.split(",");
            for (int i = 0; i < array.length; i++) {
                stringList.add(array[i]);
            }
        }
        return stringList;
    }
}
