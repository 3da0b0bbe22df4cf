/*
 * Keeps the latest LocationInfo from a LocationProvider and supplies the current time in epoch
 * seconds. initLocation must run first: it registers a callback, starts updates and seeds the
 * stored location. The callback posts a RefreshTimeEvent with the fix's time and stops updates
 * each time it fires, until a fix with non-zero coordinates has been seen. getCurrentTime falls
 * back to the system clock when no usable time is available.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;
import android.util.Log;

import com.welmero.ualbum.thrid.event.RefreshTimeEvent;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.TimeUtils;
import com.welmero.ualbum.thrid.vo.LocationInfo;

import java.util.Date;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class LocationManager {

    private LocationProvider locationProvider;
    private LocationInfo station;
    /**
     * Set once a fix with non-zero coordinates has been seen. While it is false, each callback
     * posts the time and stops the provider.
     */
    private boolean isLocation = false;
    private Context context;

    @Bean(MainBus.class)
    MainBus bus;

    public LocationManager(Context context) {
        this.context = context;
    }

    public void initLocation(){
        locationProvider = new LocationProvider(context);
        locationProvider.setLocationCallBack(new LocationProvider.LocationCallBack() {
            @Override
            public void requestLocation(LocationInfo locationInfo) {
                station = locationInfo;
                if (!isLocation){
                    setCurrentTime();
                    bus.post(new RefreshTimeEvent(String.valueOf(station.time)));
                    locationProvider.stopLocation();
                }
            }
        });
        locationProvider.initLocation();
        locationProvider.startLocation();
        station = locationProvider.getLocation();
        setCurrentTime();
        // A fix known before this start is not the awaited one: the first callback still posts
        // its time and stops the updates.
        isLocation = false;
    }

    public LocationInfo getLocationInfo(){
        return station;
    }

    /**
     * Refreshes the location and returns its time in whole seconds, so 1,700,000,000,999 ms gives
     * 1,700,000,000. Without initLocation, a non-blank time or a parsable date, it divides
     * System.currentTimeMillis() the same way.
     */
    public long getCurrentTime() {
        if (locationProvider != null) {
            locationProvider.updateLocation();
            station = locationProvider.getLocation();
            if (station != null && StringUtils.isNotBlank(station.time)) {
                Date date = TimeUtils.toDate(String.valueOf(station.time));
                if (date != null) {
                    return date.getTime() / 1000;
                }
            }
        }
        return System.currentTimeMillis() / 1000;
    }


    /**
     * A zero latitude or longitude counts as no fix. Once isLocation is set, only a new
     * initLocation clears it.
     */
    private void setCurrentTime() {
        if (station.latitude == 0 || station.longitude == 0) {
        } else {
            isLocation = true;
            if (StringUtils.isNotBlank(station.time)) {
                Log.i("vita", "time = " + station.time + " longitude = " + station.longitude + " latitude = " + station.latitude);
            }
        }
    }
}
