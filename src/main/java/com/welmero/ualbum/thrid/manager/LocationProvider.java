/*
 * Wraps an AMap location client so that each start yields one successful fix, which is copied into
 * a shared LocationInfo and passed to a shared callback. Callers construct the provider, call
 * initLocation to create the client, optionally register a callback, then call startLocation,
 * which applies fresh default options and registers this object as the listener. onLocationChanged
 * fills the static station on success and then stops the client, so continuous updates end after
 * the first good fix. Both the station and the callback are static, so every instance reads and
 * overwrites the same values.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welmero.ualbum.thrid.GlobalApplication_;
import com.welmero.ualbum.thrid.vo.LocationInfo;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.Random;

/**
 * 提供定位接口服务
 */

public class LocationProvider implements AMapLocationListener{
    /**
     * Static and shared by all instances; it holds default-constructed values until the first
     * successful fix, and later fixes overwrite it in place.
     */
    private static LocationInfo station = new LocationInfo();
    Context context;
    private AMapLocationClient locationClient = null;
    /**
     * Only resetOption edits this object; startLocation builds its own options through
     * getDefaultOption.
     */
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    private Random mRandom = new Random();
    /**
     * Static, so the callback set through any instance receives fixes from every instance, and the
     * last setter wins.
     */
    private static LocationCallBack locationCallBack;

    public LocationProvider(Context context) {
        this.context = context;
    }

    /**
     * 初始化定位
     */
    public void initLocation() {
        // The client is built on the application singleton rather than the stored context, so it
        // does not depend on the lifetime of the context passed in.
        locationClient = new AMapLocationClient(GlobalApplication_.getInstance());
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // Without a prior initLocation, or after destroyLocation, the client is null and this call
        // does nothing, so no callback ever fires.
        if (locationClient != null) {
            // Options are rebuilt on every start: high-accuracy continuous mode, a 2000 ms
            // interval, a 30 s HTTP timeout and address lookup.
            locationClient.setLocationOption(getDefaultOption());
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
    }

    /**
     * 设置回调接口
     */
    public void setLocationCallBack(LocationCallBack callBack) {
        locationCallBack = callBack;
    }

    /**
     * 销毁定位客户端
     */
    public void destroyLocation() {
        // The null check makes a second call harmless.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            // After this, resetOption can no longer be used on this instance, and initLocation
            // must run again before startLocation has any effect.
            locationOption = null;
        }
    }

    /**
     * 重置AMapLocationClientOption
     */
    public void resetOption() {
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
        locationOption.setLocationCacheEnable(true);
        locationOption.setOnceLocationLatest(false);

        // Parsed with Long.valueOf, so "2000" becomes an interval of 2000 ms; a non-numeric string
        // would be caught and logged, leaving the previous interval in place.
        String strInterval = "2000";
        if (!TextUtils.isEmpty(strInterval)) {
            try {
                locationOption.setInterval(Long.valueOf(strInterval));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        String strTimeout = "30000";
        if (!TextUtils.isEmpty(strTimeout)) {
            try {
                locationOption.setHttpTimeOut(Long.valueOf(strTimeout));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新定位
     */
    public void updateLocation() {
        // Detaches this listener, destroys the old client and replaces it with a new one. The new
        // client has no listener or options until startLocation runs.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
            initLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Requires a live client; onLocationChanged calls it after each successful fix.
        locationClient.stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Log.i("vita","=== onLocationChanged");
        // 定位成功回调信息，设置相关消息
        if ((amapLocation != null) && (amapLocation.getErrorCode() == 0)) {
            station.latitude = amapLocation.getLatitude();// 获取纬度
            station.longitude = amapLocation.getLongitude();// 获取经度
            station.time = amapLocation.getTime();
            station.province = amapLocation.getProvince();
            station.city = amapLocation.getCity();
            station.address = amapLocation.getAddress();// 地址，如果option中设置isNeedAddress为false，则没有此结果
            // Accuracy and location type are kept as strings, so an accuracy of 15.0f is stored as
            // "15.0".
            station.accuracy = String.valueOf(amapLocation.getAccuracy());
            station.locationType = String.valueOf(amapLocation.getLocationType());
            station.country = amapLocation.getCountry();
            // The callback runs before the client is stopped and receives the shared station
            // object itself.
            if (locationCallBack != null) locationCallBack.requestLocation(station);// 将回调的地址信息传递出去
            // Ends continuous locating after the first good fix, so each startLocation gives at
            // most one successful callback.
            stopLocation();
        } else {
            // 定位失败
            Log.e("AmapErr", "Location ERR:" + (amapLocation != null ? amapLocation.getErrorCode() : "null"));
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);// 可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);// 可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);// 可选，设置定位间隔。单位为毫秒，默认为2000ms。
        mOption.setNeedAddress(true);// 可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);// 可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);// 可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // This setter is static, so the HTTP protocol applies to every client, not just this
        // option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 可选，设置定位协议
        return mOption;
    }

    /**
     * Returns the shared instance, not a copy, so a later fix changes what earlier callers hold.
     */
    public LocationInfo getLocation() {
        return station;
    }

    /**
     * Invoked once per successful start, with the shared station object.
     */
    public interface LocationCallBack {
        /**
         * 回调接口，返回地址信息
         *
         * @param locationInfo
         */
        void requestLocation(LocationInfo locationInfo);
    }
}
