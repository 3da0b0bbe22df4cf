package com.amap.api.location;

// Receives location fixes, on the main thread.
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
