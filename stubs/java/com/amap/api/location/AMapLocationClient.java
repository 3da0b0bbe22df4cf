/*
 * Unlike AMap's client, which locates the device, this stub ignores its context and every option
 * but the address flag, and drops its single fix if stopLocation or onDestroy runs before the main
 * looper delivers it.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for the AMap location client (no location hardware or AMap service here).
 * startLocation delivers one fix to the listener on the main thread: a fixed place (the
 * coordinates and address below) stamped with the current time.
 */
public class AMapLocationClient {

    private static final double LATITUDE = 22.543099;
    private static final double LONGITUDE = 114.057868;
    private static final float ACCURACY = 30f;
    /** AMap's type code of a GPS fix. */
    private static final int LOCATION_TYPE_GPS = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            AMapLocationListener target = listener;
            if (started && target != null) {
                target.onLocationChanged(fix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix() {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setAccuracy(ACCURACY);
        location.setTime(System.currentTimeMillis());
        location.setLocationType(LOCATION_TYPE_GPS);
        location.setErrorCode(0);
        if (option == null || option.isNeedAddress()) {
            location.setCountry("中国");
            location.setProvince("广东省");
            location.setCity("深圳市");
            location.setAddress("广东省深圳市福田区深南大道");
        }
        return location;
    }
}
