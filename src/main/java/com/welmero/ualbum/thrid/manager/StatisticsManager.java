/*
 * Builds statistics events and hands them to MainActivity.mService.loadStatistics. Each event
 * carries the platform "android", the company id from preferences, an event type string and the
 * caller's id. It also keeps a total count in preferences and caches typed statistics lists as
 * JSON through CacheManager under the key "statistics_account_total_" plus the type. Save and load
 * methods print and swallow every exception, so callers only ever see a missing value (null),
 * never an error. The constructor fills two static fields that all instances share.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import com.welmero.ualbum.thrid.GlobalApplication_;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.base.type.StatisticsType;
import com.welmero.ualbum.thrid.model.app.statistics.StatisticsDataModel;
import com.welmero.ualbum.thrid.ui.MainActivity;
import com.welmero.ualbum.thrid.utils.NetUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.vo.app.statistics.StatisticsAreaDataList;
import com.welmero.ualbum.thrid.vo.app.statistics.StatisticsDataList;
import com.welmero.ualbum.thrid.vo.app.statistics.StatisticsParamInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean(scope = EBean.Scope.Singleton)
public class StatisticsManager {
    @Pref
    MyPrefs_ myPrefs;
    @Bean(CacheManager.class)
    CacheManager cacheManager;
    @RootContext
    Context context;

    /**
     * Static, so it is shared by every instance and overwritten by each construction and by setIp.
     */
    private static String ip;
    /**
     * Static like ip; each construction replaces it with a fresh StringUtils.getUUID value, and
     * setUuid can replace it later.
     */
    private static String uuid;

    /**
     * Injected fields such as myPrefs are still null here, because StatisticsManager_.init_ sets
     * them only after this constructor returns. That is why only the static values are set at this
     * point.
     */
    public StatisticsManager() {
        ip = NetUtils.getIpAddress(GlobalApplication_.getInstance());
        uuid = StringUtils.getUUID();
    }


    /**
     * Needs myPrefs, so it must not run before injection. Each event method calls it first and
     * then adds the type and custom id to the object it returns.
     */
    private StatisticsParamInfo getBaseStatisticsParamInfo() {
        StatisticsParamInfo statisticsParamInfo = new StatisticsParamInfo();

        statisticsParamInfo.setPlatform("android");
        String companyId = myPrefs.companyId().get();
        statisticsParamInfo.setCompanyId(companyId);
        return statisticsParamInfo;
    }

    public static String getIp() {
        return ip;
    }

    public static void setIp(String ip) {
        StatisticsManager.ip = ip;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void setUuid(String uuid) {
        StatisticsManager.uuid = uuid;
    }

    /**
     * When MainActivity.mService is null the event is dropped. Nothing is queued or retried, and
     * the caller gets no signal.
     */
    public void albumPass(String albumId) {
        if (MainActivity.mService != null) {
            StatisticsParamInfo statisticsParamInfo = getBaseStatisticsParamInfo();
            statisticsParamInfo.setType("albumPass");
            statisticsParamInfo.setCustomId(albumId);
            MainActivity.mService.loadStatistics(statisticsParamInfo);
        }
    }

    public void direPass(String direId) {
        if (MainActivity.mService != null) {
            StatisticsParamInfo statisticsParamInfo = getBaseStatisticsParamInfo();
            statisticsParamInfo.setType("direPass");
            statisticsParamInfo.setCustomId(direId);
            MainActivity.mService.loadStatistics(statisticsParamInfo);
        }
    }

    /**
     * Same pattern as albumPass; the type string sent is exactly "atriclePass".
     */
    public void atriclePass(String atricleId) {
        if (MainActivity.mService != null) {
            StatisticsParamInfo statisticsParamInfo = getBaseStatisticsParamInfo();
            statisticsParamInfo.setType("atriclePass");
            statisticsParamInfo.setCustomId(atricleId);
            MainActivity.mService.loadStatistics(statisticsParamInfo);
        }
    }

    public void saleManshare(String saleManId) {
        if (MainActivity.mService != null) {
            StatisticsParamInfo statisticsParamInfo = getBaseStatisticsParamInfo();
            statisticsParamInfo.setType("saleManshare");
            statisticsParamInfo.setCustomId(saleManId);
            MainActivity.mService.loadStatistics(statisticsParamInfo);
        }
    }

    public void albumShare(String albumId) {
        if (MainActivity.mService != null) {
            StatisticsParamInfo statisticsParamInfo = getBaseStatisticsParamInfo();
            statisticsParamInfo.setType("albumShare");
            statisticsParamInfo.setCustomId(albumId);
            MainActivity.mService.loadStatistics(statisticsParamInfo);
        }
    }

    /**
     * The id stored as customId here is the caller's userId, not a company id.
     */
    public void companyShare(String userId) {
        if (MainActivity.mService != null) {
            StatisticsParamInfo statisticsParamInfo = getBaseStatisticsParamInfo();
            statisticsParamInfo.setType("companyShare");
            statisticsParamInfo.setCustomId(userId);
            MainActivity.mService.loadStatistics(statisticsParamInfo);
        }
    }

    /**
     * The total is kept as a String exactly as given; nothing parses or checks it.
     */
    public void saveStatisticsAccountTotal(String total) {
        myPrefs.statistics_account_total().put(total);
    }

    /**
     * Falls back to "0" when nothing has been stored yet.
     */
    public String getStatisticsAccountTotal() {
        return myPrefs.statistics_account_total().getOr("0");
    }

    /**
     * The key is the prefix joined with the type, so a StatisticsType whose getType() returns
     * "day" is stored under "statistics_account_total_day". The readers below rebuild the same key
     * by hand, so any change to the prefix must be made in all three places.
     */
    private StatisticsDataModel getStatisticsDataModel(String type, String value) {
        StatisticsDataModel statisticsDataModel = new StatisticsDataModel();
        statisticsDataModel.setKey("statistics_account_total_" + type);
        statisticsDataModel.setValue(value);
        return statisticsDataModel;
    }

    /**
     * Both overloads build the same key for a given StatisticsType. A list saved here and an area
     * list saved under the same type share one cache key, so each type must be read back with the
     * getter that matches what was stored.
     */
    public void saveStatisticsDataByType(StatisticsType statisticsType, StatisticsDataList statisticsDataList) {
        try {
            String jsonString = JSON.toJSONString(statisticsDataList);
            StatisticsDataModel statisticsDataModel = getStatisticsDataModel(statisticsType.getType(), jsonString);

            cacheManager.insertOrReplaceStatisticsData(statisticsDataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveStatisticsDataByType(StatisticsType statisticsType, StatisticsAreaDataList statisticsAreaDataList) {
        try {
            String jsonString = JSON.toJSONString(statisticsAreaDataList);
            StatisticsDataModel statisticsDataModel = getStatisticsDataModel(statisticsType.getType(), jsonString);

            cacheManager.insertOrReplaceStatisticsData(statisticsDataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no entry exists for the key, and also when the cache call or the JSON
     * parse throws. Null therefore does not tell "never saved" apart from "unreadable".
     */
    public StatisticsDataList getStatisticsDataByType(StatisticsType statisticsType) {
        try {
            StatisticsDataModel statisticsDataModel = cacheManager.loadStatisticsDataByKey("statistics_account_total_" + statisticsType.getType());
            if (statisticsDataModel != null) {
                return JSON.parseObject(statisticsDataModel.getValue(), new TypeReference<StatisticsDataList>() {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirror of getStatisticsDataByType that parses into StatisticsAreaDataList. Use it only for
     * types saved through the area overload.
     */
    public StatisticsAreaDataList getStatisticsAreaDataByType(StatisticsType statisticsType) {
        try {
            StatisticsDataModel statisticsDataModel = cacheManager.loadStatisticsDataByKey("statistics_account_total_" + statisticsType.getType());
            if (statisticsDataModel != null) {
                return JSON.parseObject(statisticsDataModel.getValue(), new TypeReference<StatisticsAreaDataList>() {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
